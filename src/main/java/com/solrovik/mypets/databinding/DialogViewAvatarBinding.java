/*
 * Binds the dialog_view_avatar layout, a ConstraintLayout root holding a single ImageView, to
 * typed fields. The inflate overloads inflate the layout and pass its root to bind. bind either
 * returns a binding with imgPetAvatar set or throws an exception that names the missing id.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class DialogViewAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found in bind by R.id.imgPetAvatar and checked for null before the private constructor stores
   * it, so it is never null on a returned binding.
   */
  @NonNull
  public final ImageView imgPetAvatar;

  private DialogViewAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgPetAvatar) {
    this.rootView = rootView;
    this.imgPetAvatar = imgPetAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added to parent below only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_view_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewAvatarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imgPetAvatar;
      ImageView imgPetAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgPetAvatar == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root throws ClassCastException
      // even though the image was found.
      return new DialogViewAvatarBinding((ConstraintLayout) rootView, imgPetAvatar);
    }
    // Reached only when the single lookup failed, so id here is always R.id.imgPetAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
