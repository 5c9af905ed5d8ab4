/*
 * Binds the dialog_types_list layout, whose ConstraintLayout root holds one RecyclerView, to typed
 * fields. The inflate overloads inflate the layout and hand its root to bind. bind looks up
 * rcvTypes and either builds the binding or throws an exception naming the missing id.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class DialogTypesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set only through bind after a non-null check. This class attaches no adapter or layout manager
   * to it.
   */
  @NonNull
  public final RecyclerView rcvTypes;

  private DialogTypesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvTypes) {
    this.rootView = rootView;
    this.rcvTypes = rcvTypes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTypesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTypesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added to parent afterwards. The
    // binding's root is therefore the layout root whichever flag is used, and a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_types_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTypesListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rcvTypes;
      RecyclerView rcvTypes = ViewBindings.findChildViewById(rootView, id);
      if (rcvTypes == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException, even when
      // rcvTypes was found.
      return new DialogTypesListBinding((ConstraintLayout) rootView, rcvTypes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
