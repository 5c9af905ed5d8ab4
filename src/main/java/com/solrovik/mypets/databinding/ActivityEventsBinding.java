/*
 * Gives the screens that use the events layout typed handles on its fab, list and toolbar. inflate
 * creates the view tree and passes it to bind. bind must find fab, rcvEvents and toolbar, in that
 * order, or it throws an error naming the first one it lacks.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds R.layout.activity_events: toolbar, the list rcvEvents and the add fab, all required.
 * Shared by the feed, events, appointments, health and training screens.
 */
public final class ActivityEventsBinding implements ViewBinding {
  /**
   * getRoot returns it as a CoordinatorLayout, narrowing the View type of the ViewBinding
   * interface.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView rcvEvents;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only by bind, with every view already found.
   */
  private ActivityEventsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView rcvEvents,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fab = fab;
    this.rcvEvents = rcvEvents;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the layout params during inflation, but the root joins it only
    // when attachToParent is true. True with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    // Breaking from this block is the only way to reach the throw; a complete set of views returns
    // inside it.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.rcvEvents;
      RecyclerView rcvEvents = ViewBindings.findChildViewById(rootView, id);
      if (rcvEvents == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws.
      return new ActivityEventsBinding((CoordinatorLayout) rootView, fab, rcvEvents, toolbar);
    }
    // The message carries the resource name, such as com.solrovik.mypets:id/rcvEvents, rather than
    // the int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
