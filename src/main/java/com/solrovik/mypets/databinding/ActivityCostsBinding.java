/*
 * Gives the costs screen its chart, list and toolbar as typed fields. inflate creates the layout
 * and hands its root to bind. bind finds costsChart, rcvCosts and toolbar in that order and fails
 * at the first absent one, naming it.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Binds R.layout.activity_costs: toolbar, the PieChart of cost groups and their list.
 */
public final class ActivityCostsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found by id and cast to PieChart on assignment in bind, so a view of another type under that
   * id throws ClassCastException there.
   */
  @NonNull
  public final PieChart costsChart;

  @NonNull
  public final RecyclerView rcvCosts;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after all three lookups succeed.
   */
  private ActivityCostsBinding(@NonNull CoordinatorLayout rootView, @NonNull PieChart costsChart,
      @NonNull RecyclerView rcvCosts, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.costsChart = costsChart;
    this.rcvCosts = rcvCosts;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCostsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_costs, parent, false);
    // The root is added by hand only when asked, and with a null parent this branch throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCostsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    // A break here skips the constructor and lands on the error path, which reports the view whose
    // id was set last.
    missingId: {
      id = R.id.costsChart;
      PieChart costsChart = ViewBindings.findChildViewById(rootView, id);
      if (costsChart == null) {
        break missingId;
      }

      id = R.id.rcvCosts;
      RecyclerView rcvCosts = ViewBindings.findChildViewById(rootView, id);
      if (rcvCosts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws.
      return new ActivityCostsBinding((CoordinatorLayout) rootView, costsChart, rcvCosts, toolbar);
    }
    // The resource name, such as com.solrovik.mypets:id/costsChart, reads more clearly in the
    // message than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
