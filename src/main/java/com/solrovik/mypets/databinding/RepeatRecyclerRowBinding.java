/*
 * Ties the repeat_recycler_row layout to a holder with a check box and a date-time text label.
 * inflate builds the tree and delegates to bind. bind finds both children and returns the holder,
 * or throws a NullPointerException naming the first absent id. The root ConstraintLayout is
 * exposed through getRoot.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class RepeatRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chkCompleted;

  @NonNull
  public final TextView lblRepeatDateTime;

  private RepeatRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chkCompleted, @NonNull TextView lblRepeatDateTime) {
    this.rootView = rootView;
    this.chkCompleted = chkCompleted;
    this.lblRepeatDateTime = lblRepeatDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RepeatRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepeatRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the parent only shapes the layout parameters. Attaching,
    // when asked for, is a separate addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.repeat_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepeatRecyclerRowBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the child that was not found.
    // The label and the later local share a name legally, because labels have their own namespace.
    missingId: {
      id = R.id.chkCompleted;
      CheckBox chkCompleted = ViewBindings.findChildViewById(rootView, id);
      if (chkCompleted == null) {
        break missingId;
      }

      id = R.id.lblRepeatDateTime;
      TextView lblRepeatDateTime = ViewBindings.findChildViewById(rootView, id);
      if (lblRepeatDateTime == null) {
        break missingId;
      }

      return new RepeatRecyclerRowBinding((ConstraintLayout) rootView, chkCompleted,
          lblRepeatDateTime);
    }
    // Example: when chkCompleted is present but lblRepeatDateTime is not, id still holds
    // R.id.lblRepeatDateTime, and the message ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
