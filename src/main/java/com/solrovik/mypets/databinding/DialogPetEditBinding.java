/*
 * Gives typed, final references to the views of the dialog_pet_edit layout, including its EditText
 * and Spinner inputs; reading and writing their values is left to callers. inflate creates the
 * layout and hands its root to bind, which looks up each view by id and only then calls the
 * private constructor, so any instance has every field set. The root is a ScrollView, and bind
 * requires the inflated root to be of that type.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogPetEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CircleImageView imgPet;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final TextView lblBirthDate;

  @NonNull
  public final TextView lblCategory;

  @NonNull
  public final Spinner spnCategory;

  /**
   * Like spnCategory, only the Spinner reference is held; adapters and the selection belong to
   * whoever uses the binding.
   */
  @NonNull
  public final Spinner spnSpecies;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final EditText txtBreed;

  @NonNull
  public final EditText txtChip;

  @NonNull
  public final EditText txtNotes;

  @NonNull
  public final EditText txtPetName;

  /**
   * Private, so bind is the only path to an instance and all thirteen view arguments are already
   * checked for null.
   */
  private DialogPetEditBinding(@NonNull ScrollView rootView, @NonNull CircleImageView imgPet,
      @NonNull ImageView imgSex, @NonNull TextView lblBirthDate, @NonNull TextView lblCategory,
      @NonNull Spinner spnCategory, @NonNull Spinner spnSpecies, @NonNull TextView textView5,
      @NonNull TextView textView7, @NonNull TextView textView9, @NonNull EditText txtBreed,
      @NonNull EditText txtChip, @NonNull EditText txtNotes, @NonNull EditText txtPetName) {
    this.rootView = rootView;
    this.imgPet = imgPet;
    this.imgSex = imgSex;
    this.lblBirthDate = lblBirthDate;
    this.lblCategory = lblCategory;
    this.spnCategory = spnCategory;
    this.spnSpecies = spnSpecies;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.textView9 = textView9;
    this.txtBreed = txtBreed;
    this.txtChip = txtChip;
    this.txtNotes = txtNotes;
    this.txtPetName = txtPetName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPetEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and without attaching, so the returned root is free to be placed
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the result is the layout root itself; parent, if given, only provides the
    // layout params.
    View root = inflater.inflate(R.layout.dialog_pet_edit, parent, false);
    // The view is added by hand instead, and this branch requires a non-null parent because it
    // calls addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPetEditBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Each null lookup breaks out of this labeled block, jumping past the return to the error path
    // with id left on the failed id.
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

      id = R.id.lblBirthDate;
      TextView lblBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (lblBirthDate == null) {
        break missingId;
      }

      id = R.id.lblCategory;
      TextView lblCategory = ViewBindings.findChildViewById(rootView, id);
      if (lblCategory == null) {
        break missingId;
      }

      id = R.id.spnCategory;
      Spinner spnCategory = ViewBindings.findChildViewById(rootView, id);
      if (spnCategory == null) {
        break missingId;
      }

      id = R.id.spnSpecies;
      Spinner spnSpecies = ViewBindings.findChildViewById(rootView, id);
      if (spnSpecies == null) {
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

      id = R.id.txtBreed;
      EditText txtBreed = ViewBindings.findChildViewById(rootView, id);
      if (txtBreed == null) {
        break missingId;
      }

      id = R.id.txtChip;
      EditText txtChip = ViewBindings.findChildViewById(rootView, id);
      if (txtChip == null) {
        break missingId;
      }

      id = R.id.txtNotes;
      EditText txtNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtNotes == null) {
        break missingId;
      }

      id = R.id.txtPetName;
      EditText txtPetName = ViewBindings.findChildViewById(rootView, id);
      if (txtPetName == null) {
        break missingId;
      }

      // Runs only when all thirteen views are found; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new DialogPetEditBinding((ScrollView) rootView, imgPet, imgSex, lblBirthDate,
          lblCategory, spnCategory, spnSpecies, textView5, textView7, textView9, txtBreed, txtChip,
          txtNotes, txtPetName);
    }
    // Example: with no spnSpecies view, the five lookups up to spnCategory succeed, id is
    // R.id.spnSpecies at the break, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
