/*
 * Gives typed, final references to the views of the dialog_pet_details layout, so callers read and
 * fill them without repeated id lookups. An instance comes from inflate, which creates the layout
 * and passes its root to bind, or from bind called directly on a view that is already inflated.
 * bind finds each child by id and fails before any instance exists, so a binding never holds a
 * null view. Every field is set once in the private constructor, so one binding always describes
 * the same inflated tree.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogPetDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgPet;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final TextView lblAge;

  @NonNull
  public final TextView lblBirthDate;

  @NonNull
  public final TextView lblBreed;

  @NonNull
  public final TextView lblCatHeader;

  @NonNull
  public final TextView lblCategory;

  @NonNull
  public final TextView lblChip;

  @NonNull
  public final TextView lblNotes;

  @NonNull
  public final TextView lblPetName;

  @NonNull
  public final TextView lblSpecies;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so bind is the only way to build an instance and every argument has already passed
   * its null check; arguments follow field order.
   */
  private DialogPetDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgPet, @NonNull ImageView imgSex, @NonNull TextView lblAge,
      @NonNull TextView lblBirthDate, @NonNull TextView lblBreed, @NonNull TextView lblCatHeader,
      @NonNull TextView lblCategory, @NonNull TextView lblChip, @NonNull TextView lblNotes,
      @NonNull TextView lblPetName, @NonNull TextView lblSpecies, @NonNull TextView textView5,
      @NonNull TextView textView7, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.imgPet = imgPet;
    this.imgSex = imgSex;
    this.lblAge = lblAge;
    this.lblBirthDate = lblBirthDate;
    this.lblBreed = lblBreed;
    this.lblCatHeader = lblCatHeader;
    this.lblCategory = lblCategory;
    this.lblChip = lblChip;
    this.lblNotes = lblNotes;
    this.lblPetName = lblPetName;
    this.lblSpecies = lblSpecies;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPetDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller places getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPetDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's own root and not parent; a
    // non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.dialog_pet_details, parent, false);
    // Adding by hand keeps the root in hand for bind; attachToParent true requires a non-null
    // parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPetDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out of this labeled block to the error path below, skipping the
    // constructor call while id still holds the id just searched.
    missingId: {
      id = R.id.imgPet;
      CircleImageView imgPet = ViewBindings.findChildViewById(rootView, id);
      if (imgPet == null) {
        break missingId;
      }

      id = R.id.imgSex;
      ImageView imgSex = ViewBindings.findChildViewById(rootView, id);
      if (imgSex == null) {
        break missingId;
      }

      id = R.id.lblAge;
      TextView lblAge = ViewBindings.findChildViewById(rootView, id);
      if (lblAge == null) {
        break missingId;
      }

      id = R.id.lblBirthDate;
      TextView lblBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (lblBirthDate == null) {
        break missingId;
      }

      id = R.id.lblBreed;
      TextView lblBreed = ViewBindings.findChildViewById(rootView, id);
      if (lblBreed == null) {
        break missingId;
      }

      id = R.id.lblCatHeader;
      TextView lblCatHeader = ViewBindings.findChildViewById(rootView, id);
      if (lblCatHeader == null) {
        break missingId;
      }

      id = R.id.lblCategory;
      TextView lblCategory = ViewBindings.findChildViewById(rootView, id);
      if (lblCategory == null) {
        break missingId;
      }

      id = R.id.lblChip;
      TextView lblChip = ViewBindings.findChildViewById(rootView, id);
      if (lblChip == null) {
        break missingId;
      }

      id = R.id.lblNotes;
      TextView lblNotes = ViewBindings.findChildViewById(rootView, id);
      if (lblNotes == null) {
        break missingId;
      }

      id = R.id.lblPetName;
      TextView lblPetName = ViewBindings.findChildViewById(rootView, id);
      if (lblPetName == null) {
        break missingId;
      }

      id = R.id.lblSpecies;
      TextView lblSpecies = ViewBindings.findChildViewById(rootView, id);
      if (lblSpecies == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new DialogPetDetailsBinding((ConstraintLayout) rootView, imgPet, imgSex, lblAge,
          lblBirthDate, lblBreed, lblCatHeader, lblCategory, lblChip, lblNotes, lblPetName,
          lblSpecies, textView5, textView7, textView9);
    }
    // Example: with no lblBreed view in the tree, the lookups for imgPet, imgSex, lblAge and
    // lblBirthDate succeed, id is R.id.lblBreed at the break, and getResourceName turns it into
    // the package-qualified name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the same type as a null dereference, but the message names
    // the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
