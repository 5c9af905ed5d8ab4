/*
 * Binds the activity_weights layout: a CoordinatorLayout root with a MovableFloatingActionButton,
 * a Guideline, a RecyclerView, a Toolbar and a LineChart from the MPAndroidChart library. Both
 * inflate overloads end in bind. bind finds the five children by id in the order fab, guideline,
 * rcvWeights, toolbar, weightChart. It either builds the binding with all of them or throws for
 * the first absent one.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.MovableFloatingActionButton;
import com.solrovik.mypets.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ActivityWeightsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as the app's own MovableFloatingActionButton, so the view with id fab must be that class
   * or a subclass, or bind fails when assigning it.
   */
  @NonNull
  public final MovableFloatingActionButton fab;

  /**
   * A Guideline only positions other views under constraints, yet it is still required here, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RecyclerView rcvWeights;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LineChart weightChart;

  private ActivityWeightsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MovableFloatingActionButton fab, @NonNull Guideline guideline,
      @NonNull RecyclerView rcvWeights, @NonNull Toolbar toolbar, @NonNull LineChart weightChart) {
    this.rootView = rootView;
    this.fab = fab;
    this.guideline = guideline;
    this.rcvWeights = rcvWeights;
    this.toolbar = toolbar;
    this.weightChart = weightChart;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams suited to parent's
    // type, and the caller's flag decides whether addView attaches it.
    View root = inflater.inflate(R.layout.activity_weights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.fab;
      MovableFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.rcvWeights;
      RecyclerView rcvWeights = ViewBindings.findChildViewById(rootView, id);
      if (rcvWeights == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weightChart;
      LineChart weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      // Reached only with all five views non-null; the cast narrows the root to CoordinatorLayout
      // for getRoot.
      return new ActivityWeightsBinding((CoordinatorLayout) rootView, fab, guideline, rcvWeights,
          toolbar, weightChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
