/*
 * Binds cost_details_recycler_row, a ConstraintLayout root with three TextViews. inflate builds
 * the tree and delegates to bind. bind checks lblCostDetailCost, lblCostDetailDate and
 * lblCostDetailDetails in that order and returns a binding only when all three exist. Otherwise
 * the first missing id goes into the exception message.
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

public final class CostDetailsRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblCostDetailCost;

  @NonNull
  public final TextView lblCostDetailDate;

  @NonNull
  public final TextView lblCostDetailDetails;

  /**
   * Stores references only, with no lookup or check, so bind is the one place where the non-null
   * guarantee is enforced.
   */
  private CostDetailsRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblCostDetailCost, @NonNull TextView lblCostDetailDate,
      @NonNull TextView lblCostDetailDetails) {
    this.rootView = rootView;
    this.lblCostDetailCost = lblCostDetailCost;
    this.lblCostDetailDate = lblCostDetailDate;
    this.lblCostDetailDetails = lblCostDetailDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CostDetailsRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CostDetailsRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached even when parent is given; addView below attaches it only on
    // request.
    View root = inflater.inflate(R.layout.cost_details_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CostDetailsRecyclerRowBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.lblCostDetailCost;
      TextView lblCostDetailCost = ViewBindings.findChildViewById(rootView, id);
      if (lblCostDetailCost == null) {
        break missingId;
      }

      id = R.id.lblCostDetailDate;
      TextView lblCostDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (lblCostDetailDate == null) {
        break missingId;
      }

      // The last of the three lookups; reaching the return below means all three TextViews were
      // found.
      id = R.id.lblCostDetailDetails;
      TextView lblCostDetailDetails = ViewBindings.findChildViewById(rootView, id);
      if (lblCostDetailDetails == null) {
        break missingId;
      }

      return new CostDetailsRecyclerRowBinding((ConstraintLayout) rootView, lblCostDetailCost,
          lblCostDetailDate, lblCostDetailDetails);
    }
    // Reached only by a break. getResourceName turns the saved int id into a name like
    // package:id/entry, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
