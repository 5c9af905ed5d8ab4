/*
 * Ties the weight_recycler_row layout to a holder with two text labels, one for a date and one for
 * a value. Inflation always goes through bind. bind finds both labels and wraps them with the root
 * ConstraintLayout, or throws a NullPointerException naming the first absent id.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class WeightRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblWeightDate;

  @NonNull
  public final TextView lblWeightValue;

  private WeightRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblWeightDate, @NonNull TextView lblWeightValue) {
    this.rootView = rootView;
    this.lblWeightDate = lblWeightDate;
    this.lblWeightValue = lblWeightValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeightRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeightRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters. addView below does the attaching, and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.weight_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeightRecyclerRowBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written before its lookup, so breaking out leaves id naming the label that was
    // not found.
    missingId: {
      id = R.id.lblWeightDate;
      TextView lblWeightDate = ViewBindings.findChildViewById(rootView, id);
      if (lblWeightDate == null) {
        break missingId;
      }

      id = R.id.lblWeightValue;
      TextView lblWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (lblWeightValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new WeightRecyclerRowBinding((ConstraintLayout) rootView, lblWeightDate,
          lblWeightValue);
    }
    // Example: a row lacking lblWeightDate breaks at the first lookup, so the message names that
    // id even if lblWeightValue is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
