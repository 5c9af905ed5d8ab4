/*
 * Binds the dialog_image_viewer layout to three floating action buttons, an image view and a
 * caption text view. inflate creates the tree and passes its root to bind. bind finds each view by
 * id beneath the root, in fixed order, and stores them with the root in final fields. A missing
 * view makes bind throw a NullPointerException naming the first absent id.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialogImageViewerBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. bind casts the root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabClose;

  @NonNull
  public final FloatingActionButton fabNext;

  @NonNull
  public final FloatingActionButton fabPrev;

  @NonNull
  public final ImageView imgItem;

  @NonNull
  public final TextView lblCaption;

  /**
   * Called only by bind once all five views are found, so none of the fields can be null.
   */
  private DialogImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabClose, @NonNull FloatingActionButton fabNext,
      @NonNull FloatingActionButton fabPrev, @NonNull ImageView imgItem,
      @NonNull TextView lblCaption) {
    this.rootView = rootView;
    this.fabClose = fabClose;
    this.fabNext = fabNext;
    this.fabPrev = fabPrev;
    this.imgItem = imgItem;
    this.lblCaption = lblCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the result, and the parent only supplies layout parameters.
    // Attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_image_viewer, parent, false);
    // A true flag requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageViewerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups go fabClose, fabNext, fabPrev, imgItem, lblCaption, and the first null stops the
    // block.
    missingId: {
      id = R.id.fabClose;
      FloatingActionButton fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.fabNext;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      id = R.id.fabPrev;
      FloatingActionButton fabPrev = ViewBindings.findChildViewById(rootView, id);
      if (fabPrev == null) {
        break missingId;
      }

      id = R.id.imgItem;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.lblCaption;
      TextView lblCaption = ViewBindings.findChildViewById(rootView, id);
      if (lblCaption == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new DialogImageViewerBinding((ConstraintLayout) rootView, fabClose, fabNext, fabPrev,
          imgItem, lblCaption);
    }
    // If fabNext and imgItem were both missing, the break after fabNext leaves id as R.id.fabNext.
    // Only fabNext then appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
