/*
 * Gives the custom-icons screen typed references to its layout's views. inflate builds the layout
 * and passes it to bind. bind looks up the eight children in a fixed order and throws at the first
 * missing one, naming its id. Once bound, every field is final and non-null, so callers need no
 * checks.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;
import com.canhub.cropper.CropImageView;

/**
 * Binds R.layout.activity_custom_icons: toolbar, the CropImageView, its five action images and
 * the grid of saved custom icons.
 */
public final class ActivityCustomIconsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A view of any other type under R.id.cropImageView makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final CropImageView cropImageView;

  /**
   * The five action images are typed only as ImageView, so any ImageView subclass with the right
   * id binds.
   */
  @NonNull
  public final ImageView imgAddPhoto;

  @NonNull
  public final ImageView imgAddPic;

  @NonNull
  public final ImageView imgCrop;

  @NonNull
  public final ImageView imgSaveCrop;

  @NonNull
  public final ImageView imgUndo;

  @NonNull
  public final RecyclerView rcvIcons;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, with the arguments in alphabetical field order after the root. Only bind calls it,
   * once all eight views are found.
   */
  private ActivityCustomIconsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull ImageView imgAddPhoto,
      @NonNull ImageView imgAddPic, @NonNull ImageView imgCrop, @NonNull ImageView imgSaveCrop,
      @NonNull ImageView imgUndo, @NonNull RecyclerView rcvIcons, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.imgAddPhoto = imgAddPhoto;
    this.imgAddPic = imgAddPic;
    this.imgCrop = imgCrop;
    this.imgSaveCrop = imgSaveCrop;
    this.imgUndo = imgUndo;
    this.rcvIcons = rcvIcons;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomIconsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_custom_icons, parent, false);
    // Only now is the root added. Passing true with a null parent throws a NullPointerException
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomIconsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    // Lookups run in the order cropImageView, imgAddPhoto, imgAddPic, imgCrop, imgSaveCrop,
    // imgUndo, rcvIcons, toolbar. If both imgCrop and rcvIcons are missing, the error names
    // imgCrop, the first one reached.
    missingId: {
      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.imgAddPhoto;
      ImageView imgAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgAddPhoto == null) {
        break missingId;
      }

      id = R.id.imgAddPic;
      ImageView imgAddPic = ViewBindings.findChildViewById(rootView, id);
      if (imgAddPic == null) {
        break missingId;
      }

      id = R.id.imgCrop;
      ImageView imgCrop = ViewBindings.findChildViewById(rootView, id);
      if (imgCrop == null) {
        break missingId;
      }

      id = R.id.imgSaveCrop;
      ImageView imgSaveCrop = ViewBindings.findChildViewById(rootView, id);
      if (imgSaveCrop == null) {
        break missingId;
      }

      id = R.id.imgUndo;
      ImageView imgUndo = ViewBindings.findChildViewById(rootView, id);
      if (imgUndo == null) {
        break missingId;
      }

      id = R.id.rcvIcons;
      RecyclerView rcvIcons = ViewBindings.findChildViewById(rootView, id);
      if (rcvIcons == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws.
      return new ActivityCustomIconsBinding((CoordinatorLayout) rootView, cropImageView,
          imgAddPhoto, imgAddPic, imgCrop, imgSaveCrop, imgUndo, rcvIcons, toolbar);
    }
    // Maps the numeric id to its name, such as com.solrovik.mypets:id/imgCrop, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing-view error is a NullPointerException, so callers cannot catch a more specific
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
