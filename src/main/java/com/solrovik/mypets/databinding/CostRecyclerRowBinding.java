/*
 * Binds cost_recycler_row: a ConstraintLayout root holding a plain View named divider3 and two
 * TextViews, lblCostTotal and lblCostType. inflate creates the tree and forwards its root to bind.
 * bind looks the three views up in that order and creates the binding only if all are found,
 * otherwise throwing with the first missing id.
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

public final class CostRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with id divider3 satisfies bind, but it is still
   * required.
   */
  @NonNull
  public final View divider3;

  @NonNull
  public final TextView lblCostTotal;

  @NonNull
  public final TextView lblCostType;

  private CostRecyclerRowBinding(@NonNull ConstraintLayout rootView, @NonNull View divider3,
      @NonNull TextView lblCostTotal, @NonNull TextView lblCostType) {
    this.rootView = rootView;
    this.divider3 = divider3;
    this.lblCostTotal = lblCostTotal;
    this.lblCostType = lblCostType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CostRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CostRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the root's layout params come from parent's type;
    // addView then attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.cost_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CostRecyclerRowBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // This order fixes which id is reported. A layout missing both divider3 and lblCostType
      // names divider3, since the first break ends the block.
      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.lblCostTotal;
      TextView lblCostTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblCostTotal == null) {
        break missingId;
      }

      id = R.id.lblCostType;
      TextView lblCostType = ViewBindings.findChildViewById(rootView, id);
      if (lblCostType == null) {
        break missingId;
      }

      return new CostRecyclerRowBinding((ConstraintLayout) rootView, divider3, lblCostTotal,
          lblCostType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
