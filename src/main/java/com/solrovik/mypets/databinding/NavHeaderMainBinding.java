/*
 * Ties the nav_header_main layout, a LinearLayout root with a single image view, to a holder. Both
 * inflate overloads pass the result to bind, which rejects a tree lacking that image.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDrawer;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgDrawer) {
    this.rootView = rootView;
    this.imgDrawer = imgDrawer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout parameters. The view is added to it by hand only when
    // attachToParent is true, which then needs that parent to be non-null.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // With one required view, the code throws straight away instead of breaking out of a labelled
    // block. The message names the id's full resource name.
    int id = R.id.imgDrawer;
    ImageView imgDrawer = ViewBindings.findChildViewById(rootView, id);
    if (imgDrawer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException when the root is not a LinearLayout.
    return new NavHeaderMainBinding((LinearLayout) rootView, imgDrawer);
  }
}
