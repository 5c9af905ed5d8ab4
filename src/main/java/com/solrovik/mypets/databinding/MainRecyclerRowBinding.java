/*
 * Ties the main_recycler_row layout to a holder of typed view references for one row. The row has
 * a card, a horizontal scroller with its inner LinearLayout, a round avatar, a row of image views
 * and three text views. inflate creates the view tree and hands it to bind. bind resolves every
 * child in a fixed order and either returns a fully populated instance or throws naming the first
 * missing id. Callers reach the views through the public final fields, and reach the top
 * ConstraintLayout through getRoot.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MainRecyclerRowBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. Its type matches the cast in bind, so the layout's
   * root must stay a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView crdPet;

  @NonNull
  public final HorizontalScrollView hsv;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final ImageView imgAlbum;

  @NonNull
  public final ImageView imgAlerts;

  @NonNull
  public final ImageView imgAppointments;

  /**
   * The only CircleImageView among the image fields. The others are plain ImageView, so changing
   * this view's class in the layout requires changing this type too.
   */
  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final ImageView imgBirthday;

  @NonNull
  public final ImageView imgCosts;

  @NonNull
  public final ImageView imgEvents;

  @NonNull
  public final ImageView imgFeed;

  @NonNull
  public final ImageView imgHealth;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final ImageView imgTraining;

  @NonNull
  public final ImageView imgWeight;

  @NonNull
  public final TextView lblArrows;

  @NonNull
  public final TextView txtPetName;

  @NonNull
  public final TextView txtSpecies;

  private MainRecyclerRowBinding(@NonNull ConstraintLayout rootView, @NonNull CardView crdPet,
      @NonNull HorizontalScrollView hsv, @NonNull LinearLayout iconLayout,
      @NonNull ImageView imgAlbum, @NonNull ImageView imgAlerts, @NonNull ImageView imgAppointments,
      @NonNull CircleImageView imgAvatar, @NonNull ImageView imgBirthday,
      @NonNull ImageView imgCosts, @NonNull ImageView imgEvents, @NonNull ImageView imgFeed,
      @NonNull ImageView imgHealth, @NonNull ImageView imgSex, @NonNull ImageView imgTraining,
      @NonNull ImageView imgWeight, @NonNull TextView lblArrows, @NonNull TextView txtPetName,
      @NonNull TextView txtSpecies) {
    this.rootView = rootView;
    this.crdPet = crdPet;
    this.hsv = hsv;
    this.iconLayout = iconLayout;
    this.imgAlbum = imgAlbum;
    this.imgAlerts = imgAlerts;
    this.imgAppointments = imgAppointments;
    this.imgAvatar = imgAvatar;
    this.imgBirthday = imgBirthday;
    this.imgCosts = imgCosts;
    this.imgEvents = imgEvents;
    this.imgFeed = imgFeed;
    this.imgHealth = imgHealth;
    this.imgSex = imgSex;
    this.imgTraining = imgTraining;
    this.imgWeight = imgWeight;
    this.lblArrows = lblArrows;
    this.txtPetName = txtPetName;
    this.txtSpecies = txtSpecies;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the row root's layout_ attributes are not applied, and the caller must
    // attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout parameters. Attaching is a separate
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.main_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRecyclerRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up. A break therefore leaves id naming the view
    // that was missing, and the code after the block can report it. The lookups run in the order
    // of the fields, so a layout missing several views reports only the first.
    missingId: {
      id = R.id.crdPet;
      CardView crdPet = ViewBindings.findChildViewById(rootView, id);
      if (crdPet == null) {
        break missingId;
      }

      id = R.id.hsv;
      HorizontalScrollView hsv = ViewBindings.findChildViewById(rootView, id);
      if (hsv == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.imgAlbum;
      ImageView imgAlbum = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbum == null) {
        break missingId;
      }

      id = R.id.imgAlerts;
      ImageView imgAlerts = ViewBindings.findChildViewById(rootView, id);
      if (imgAlerts == null) {
        break missingId;
      }

      id = R.id.imgAppointments;
      ImageView imgAppointments = ViewBindings.findChildViewById(rootView, id);
      if (imgAppointments == null) {
        break missingId;
      }

      // The lookup is generic, and its return type is taken from this variable. A view with this
      // id but of another class causes ClassCastException rather than a null result.
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgBirthday;
      ImageView imgBirthday = ViewBindings.findChildViewById(rootView, id);
      if (imgBirthday == null) {
        break missingId;
      }

      id = R.id.imgCosts;
      ImageView imgCosts = ViewBindings.findChildViewById(rootView, id);
      if (imgCosts == null) {
        break missingId;
      }

      id = R.id.imgEvents;
      ImageView imgEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgEvents == null) {
        break missingId;
      }

      id = R.id.imgFeed;
      ImageView imgFeed = ViewBindings.findChildViewById(rootView, id);
      if (imgFeed == null) {
        break missingId;
      }

      id = R.id.imgHealth;
      ImageView imgHealth = ViewBindings.findChildViewById(rootView, id);
      if (imgHealth == null) {
        break missingId;
      }

      id = R.id.imgSex;
      ImageView imgSex = ViewBindings.findChildViewById(rootView, id);
      if (imgSex == null) {
        break missingId;
      }

      id = R.id.imgTraining;
      ImageView imgTraining = ViewBindings.findChildViewById(rootView, id);
      if (imgTraining == null) {
        break missingId;
      }

      id = R.id.imgWeight;
      ImageView imgWeight = ViewBindings.findChildViewById(rootView, id);
      if (imgWeight == null) {
        break missingId;
      }

      id = R.id.lblArrows;
      TextView lblArrows = ViewBindings.findChildViewById(rootView, id);
      if (lblArrows == null) {
        break missingId;
      }

      id = R.id.txtPetName;
      TextView txtPetName = ViewBindings.findChildViewById(rootView, id);
      if (txtPetName == null) {
        break missingId;
      }

      // This is the last required lookup. Passing it means every local is non-null, and the
      // constructor call below is reachable.
      id = R.id.txtSpecies;
      TextView txtSpecies = ViewBindings.findChildViewById(rootView, id);
      if (txtSpecies == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when every child was
      // found.
      return new MainRecyclerRowBinding((ConstraintLayout) rootView, crdPet, hsv, iconLayout,
          imgAlbum, imgAlerts, imgAppointments, imgAvatar, imgBirthday, imgCosts, imgEvents, imgFeed,
          imgHealth, imgSex, imgTraining, imgWeight, lblArrows, txtPetName, txtSpecies);
    }
    // Example: a layout lacking both imgCosts and txtSpecies breaks at imgCosts, which comes
    // first. The message names only that id, using its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
