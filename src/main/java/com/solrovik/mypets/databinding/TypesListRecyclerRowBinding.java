/*
 * Ties the types_list_recycler_row layout to a holder. The holder exposes a delete image, an edit
 * image, a round icon and a type label. Each inflate overload ends in bind. bind resolves the four
 * children in the order delete, edit, icon, label, and returns a holder whose fields are all
 * non-null. Otherwise it throws with the first missing id. getRoot returns the top
 * ConstraintLayout.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TypesListRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblType;

  /**
   * Private, so the only way to build one is bind, after all four lookups have succeeded.
   */
  private TypesListRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgDelete, @NonNull ImageView imgEdit, @NonNull CircleImageView imgIcon,
      @NonNull TextView lblType) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.imgEdit = imgEdit;
    this.imgIcon = imgIcon;
    this.lblType = lblType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TypesListRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TypesListRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here. Attaching is done below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.types_list_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TypesListRecyclerRowBinding bind(@NonNull View rootView) {
    int id;
    // Storing each id before its lookup lets a break carry the failing id out of the block.
    // Without that, the report after the block could not tell which view was absent.
    missingId: {
      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      // The lookup's type comes from this variable, so a view with this id but another class gives
      // ClassCastException, not null.
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblType;
      TextView lblType = ViewBindings.findChildViewById(rootView, id);
      if (lblType == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException for any other root type.
      return new TypesListRecyclerRowBinding((ConstraintLayout) rootView, imgDelete, imgEdit,
          imgIcon, lblType);
    }
    // Example: if imgDelete and imgEdit are found but imgIcon is not, id holds R.id.imgIcon. The
    // thrown message then ends with that id's package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
