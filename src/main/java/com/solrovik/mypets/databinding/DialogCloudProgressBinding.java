/*
 * Binds the dialog_cloud_progress layout, exposing its text label and ProgressBar as final fields.
 * The inflate methods inflate the layout and pass the root to bind, which looks up the label and
 * then the bar. An instance is built only when both are found; otherwise a NullPointerException
 * names the missing one.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class DialogCloudProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblProgress;

  @NonNull
  public final ProgressBar pbProgress;

  private DialogCloudProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblProgress, @NonNull ProgressBar pbProgress) {
    this.rootView = rootView;
    this.lblProgress = lblProgress;
    this.pbProgress = pbProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCloudProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCloudProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives layout parameters, and attaching happens only through the addView below
    // when attachToParent is true; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cloud_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCloudProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is set before each search, so a break carries it to the throw. For example, if
    // lblProgress is found but pbProgress is missing, the message names pbProgress.
    missingId: {
      id = R.id.lblProgress;
      TextView lblProgress = ViewBindings.findChildViewById(rootView, id);
      if (lblProgress == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a different root type raises a
      // ClassCastException.
      return new DialogCloudProgressBinding((ConstraintLayout) rootView, lblProgress, pbProgress);
    }
    // The resource name in "package:type/entry" form becomes the suffix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
