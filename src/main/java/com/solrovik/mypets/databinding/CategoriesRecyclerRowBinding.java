/*
 * Binds categories_recycler_row, a ConstraintLayout root with one TextView, lblCategory. inflate
 * produces the tree and calls bind. bind returns a binding only when lblCategory is found and
 * otherwise throws with that id's resource name.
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

public final class CategoriesRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblCategory;

  /**
   * Reached only from bind, after lblCategory is known to be non-null.
   */
  private CategoriesRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblCategory) {
    this.rootView = rootView;
    this.lblCategory = lblCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoriesRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoriesRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.categories_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesRecyclerRowBinding bind(@NonNull View rootView) {
    // Holds R.id.lblCategory whenever the error path runs, since it is the only id looked up.
    int id;
    missingId: {
      id = R.id.lblCategory;
      TextView lblCategory = ViewBindings.findChildViewById(rootView, id);
      if (lblCategory == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException rather than
      // the missing-view error.
      return new CategoriesRecyclerRowBinding((ConstraintLayout) rootView, lblCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
