/*
 * Binds the dialog_icon_picker layout to a RecyclerView and a TabLayout, and exposes the root
 * ConstraintLayout a second time as dlgLayout. The inflate methods build the tree and hand its
 * root to bind. bind throws a NullPointerException naming the first of the two child ids it cannot
 * find. Once built, the binding never changes its references.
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
import com.google.android.material.tabs.TabLayout;

public final class DialogIconPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final ConstraintLayout dlgLayout;

  @NonNull
  public final RecyclerView rcvIcons;

  @NonNull
  public final TabLayout tabIcons;

  private DialogIconPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dlgLayout, @NonNull RecyclerView rcvIcons,
      @NonNull TabLayout tabIcons) {
    this.rootView = rootView;
    this.dlgLayout = dlgLayout;
    this.rcvIcons = rcvIcons;
    this.tabIcons = tabIcons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIconPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIconPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_icon_picker, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIconPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken by cast rather than looked up, because findChildViewById searches only
      // below the root. A root that is not a ConstraintLayout throws ClassCastException here,
      // before any id is checked.
      ConstraintLayout dlgLayout = (ConstraintLayout) rootView;

      id = R.id.rcvIcons;
      RecyclerView rcvIcons = ViewBindings.findChildViewById(rootView, id);
      if (rcvIcons == null) {
        break missingId;
      }

      id = R.id.tabIcons;
      TabLayout tabIcons = ViewBindings.findChildViewById(rootView, id);
      if (tabIcons == null) {
        break missingId;
      }

      // rootView and dlgLayout receive the same object, cast twice.
      return new DialogIconPickerBinding((ConstraintLayout) rootView, dlgLayout, rcvIcons, tabIcons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
