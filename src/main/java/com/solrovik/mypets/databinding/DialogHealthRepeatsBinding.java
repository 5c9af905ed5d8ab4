/*
 * Binds the dialog_health_repeats layout to a circular header image, two text views and a
 * RecyclerView. The inflate methods create the view tree and hand its root to bind, which looks up
 * each of the four views by id. On success bind stores them, with the root, in final fields. If
 * any view is absent, bind throws a NullPointerException naming the first missing id.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogHealthRepeatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgRepeatHeader;

  @NonNull
  public final TextView lblRepeatDetails;

  @NonNull
  public final TextView lblRepeatType;

  @NonNull
  public final RecyclerView rvRepeats;

  private DialogHealthRepeatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgRepeatHeader, @NonNull TextView lblRepeatDetails,
      @NonNull TextView lblRepeatType, @NonNull RecyclerView rvRepeats) {
    this.rootView = rootView;
    this.imgRepeatHeader = imgRepeatHeader;
    this.lblRepeatDetails = lblRepeatDetails;
    this.lblRepeatType = lblRepeatType;
    this.rvRepeats = rvRepeats;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHealthRepeatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHealthRepeatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root even when a parent is supplied.
    // Here the parent only shapes layout parameters.
    View root = inflater.inflate(R.layout.dialog_health_repeats, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHealthRepeatsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order imgRepeatHeader, lblRepeatDetails, lblRepeatType, rvRepeats. If
    // both lblRepeatType and rvRepeats were absent, only lblRepeatType would be reported.
    missingId: {
      id = R.id.imgRepeatHeader;
      CircleImageView imgRepeatHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgRepeatHeader == null) {
        break missingId;
      }

      id = R.id.lblRepeatDetails;
      TextView lblRepeatDetails = ViewBindings.findChildViewById(rootView, id);
      if (lblRepeatDetails == null) {
        break missingId;
      }

      id = R.id.lblRepeatType;
      TextView lblRepeatType = ViewBindings.findChildViewById(rootView, id);
      if (lblRepeatType == null) {
        break missingId;
      }

      id = R.id.rvRepeats;
      RecyclerView rvRepeats = ViewBindings.findChildViewById(rootView, id);
      if (rvRepeats == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogHealthRepeatsBinding((ConstraintLayout) rootView, imgRepeatHeader,
          lblRepeatDetails, lblRepeatType, rvRepeats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
