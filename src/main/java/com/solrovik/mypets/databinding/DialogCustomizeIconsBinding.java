/*
 * Gives typed access to the views of the dialog_customize_icons layout, so callers do not look up
 * ids themselves. Both inflate overloads build the view tree from that layout and hand it to bind.
 * bind looks up each required child by id in a fixed order. If a child is absent it stops at that
 * one and throws a NullPointerException naming it. Otherwise it wraps the root and the found
 * children in one instance whose fields are final. getRoot then returns that root as a
 * ConstraintLayout.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

/**
 * Instances come only from bind, because the constructor is private. Every public field therefore
 * refers to a view that bind found under the root, and none of them is null.
 */
public final class DialogCustomizeIconsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot to meet the ViewBinding interface. bind fills it with
   * the same view it searched, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two LinearLayout fields are looked up first in bind. If either is absent, the error names
   * it before any image view is checked.
   */
  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgAlbumDef;

  @NonNull
  public final ImageView imgAppointmentsDef;

  @NonNull
  public final ImageView imgCostsDef;

  /**
   * imgEdit0 through imgEdit7 are eight separate fields, not an array. Code that handles them as a
   * group must list each name, and bind checks them in ascending order of their suffix.
   */
  @NonNull
  public final ImageView imgEdit0;

  @NonNull
  public final ImageView imgEdit1;

  @NonNull
  public final ImageView imgEdit2;

  @NonNull
  public final ImageView imgEdit3;

  @NonNull
  public final ImageView imgEdit4;

  @NonNull
  public final ImageView imgEdit5;

  @NonNull
  public final ImageView imgEdit6;

  @NonNull
  public final ImageView imgEdit7;

  @NonNull
  public final ImageView imgEventsDef;

  @NonNull
  public final ImageView imgFeedDef;

  @NonNull
  public final ImageView imgHealthDef;

  @NonNull
  public final ImageView imgTrainingDef;

  @NonNull
  public final ImageView imgWeightDef;

  @NonNull
  public final TextView textView28;

  /**
   * The argument order must match the call at the end of bind. Many adjacent parameters share the
   * type ImageView, so swapping two of them would still compile but would bind the wrong views.
   */
  private DialogCustomizeIconsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout editLayout, @NonNull LinearLayout iconLayout,
      @NonNull ImageView imageView, @NonNull ImageView imgAlbumDef,
      @NonNull ImageView imgAppointmentsDef, @NonNull ImageView imgCostsDef,
      @NonNull ImageView imgEdit0, @NonNull ImageView imgEdit1, @NonNull ImageView imgEdit2,
      @NonNull ImageView imgEdit3, @NonNull ImageView imgEdit4, @NonNull ImageView imgEdit5,
      @NonNull ImageView imgEdit6, @NonNull ImageView imgEdit7, @NonNull ImageView imgEventsDef,
      @NonNull ImageView imgFeedDef, @NonNull ImageView imgHealthDef,
      @NonNull ImageView imgTrainingDef, @NonNull ImageView imgWeightDef,
      @NonNull TextView textView28) {
    this.rootView = rootView;
    this.editLayout = editLayout;
    this.iconLayout = iconLayout;
    this.imageView = imageView;
    this.imgAlbumDef = imgAlbumDef;
    this.imgAppointmentsDef = imgAppointmentsDef;
    this.imgCostsDef = imgCostsDef;
    this.imgEdit0 = imgEdit0;
    this.imgEdit1 = imgEdit1;
    this.imgEdit2 = imgEdit2;
    this.imgEdit3 = imgEdit3;
    this.imgEdit4 = imgEdit4;
    this.imgEdit5 = imgEdit5;
    this.imgEdit6 = imgEdit6;
    this.imgEdit7 = imgEdit7;
    this.imgEventsDef = imgEventsDef;
    this.imgFeedDef = imgFeedDef;
    this.imgHealthDef = imgHealthDef;
    this.imgTrainingDef = imgTrainingDef;
    this.imgWeightDef = imgWeightDef;
    this.textView28 = textView28;
  }

  /**
   * Narrows the return type from View to ConstraintLayout, so callers get the root's concrete type
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build LayoutParams from, so the root's
   * layout size attributes are dropped rather than applied.
   */
  @NonNull
  public static DialogCustomizeIconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because it is dereferenced at addView
   * when the flag is true.
   */
  @NonNull
  public static DialogCustomizeIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still supplying parent lets the inflater create LayoutParams suited to
    // parent without attaching. The attach is done once below, so the root is not added twice.
    View root = inflater.inflate(R.layout.dialog_customize_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required child is missing, the exception is thrown while
    // the root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required ids, for example one inflated elsewhere. The
   * root itself must also be a ConstraintLayout, or the cast at the end throws ClassCastException
   * after all lookups have succeeded.
   */
  @NonNull
  public static DialogCustomizeIconsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a break leaves this labeled block it still
    // holds the id that was not found. The return inside the block is the only path that skips the
    // throw below.
    missingId: {
      // Lookups run in field declaration order and the first absent id decides the message. If
      // both imgEdit3 and textView28 were missing, the message would name imgEdit3.
      id = R.id.editLayout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgAlbumDef;
      ImageView imgAlbumDef = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbumDef == null) {
        break missingId;
      }

      id = R.id.imgAppointmentsDef;
      ImageView imgAppointmentsDef = ViewBindings.findChildViewById(rootView, id);
      if (imgAppointmentsDef == null) {
        break missingId;
      }

      id = R.id.imgCostsDef;
      ImageView imgCostsDef = ViewBindings.findChildViewById(rootView, id);
      if (imgCostsDef == null) {
        break missingId;
      }

      id = R.id.imgEdit0;
      ImageView imgEdit0 = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit0 == null) {
        break missingId;
      }

      id = R.id.imgEdit1;
      ImageView imgEdit1 = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit1 == null) {
        break missingId;
      }

      id = R.id.imgEdit2;
      ImageView imgEdit2 = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit2 == null) {
        break missingId;
      }

      id = R.id.imgEdit3;
      ImageView imgEdit3 = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit3 == null) {
        break missingId;
      }

      id = R.id.imgEdit4;
      ImageView imgEdit4 = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit4 == null) {
        break missingId;
      }

      id = R.id.imgEdit5;
      ImageView imgEdit5 = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit5 == null) {
        break missingId;
      }

      id = R.id.imgEdit6;
      ImageView imgEdit6 = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit6 == null) {
        break missingId;
      }

      id = R.id.imgEdit7;
      ImageView imgEdit7 = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit7 == null) {
        break missingId;
      }

      id = R.id.imgEventsDef;
      ImageView imgEventsDef = ViewBindings.findChildViewById(rootView, id);
      if (imgEventsDef == null) {
        break missingId;
      }

      id = R.id.imgFeedDef;
      ImageView imgFeedDef = ViewBindings.findChildViewById(rootView, id);
      if (imgFeedDef == null) {
        break missingId;
      }

      id = R.id.imgHealthDef;
      ImageView imgHealthDef = ViewBindings.findChildViewById(rootView, id);
      if (imgHealthDef == null) {
        break missingId;
      }

      id = R.id.imgTrainingDef;
      ImageView imgTrainingDef = ViewBindings.findChildViewById(rootView, id);
      if (imgTrainingDef == null) {
        break missingId;
      }

      id = R.id.imgWeightDef;
      ImageView imgWeightDef = ViewBindings.findChildViewById(rootView, id);
      if (imgWeightDef == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      // Every local passed here has cleared its null check, which is what lets the fields carry
      // @NonNull.
      return new DialogCustomizeIconsBinding((ConstraintLayout) rootView, editLayout, iconLayout,
          imageView, imgAlbumDef, imgAppointmentsDef, imgCostsDef, imgEdit0, imgEdit1, imgEdit2,
          imgEdit3, imgEdit4, imgEdit5, imgEdit6, imgEdit7, imgEventsDef, imgFeedDef, imgHealthDef,
          imgTrainingDef, imgWeightDef, textView28);
    }
    // getResourceName returns the "package:type/entry" form. For example, a missing editLayout
    // gives "com.solrovik.mypets:id/editLayout" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, makes a layout without a required view fail at
    // binding time rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
