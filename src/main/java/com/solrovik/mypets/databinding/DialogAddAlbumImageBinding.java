/*
 * Wraps the dialog_add_album_image layout, exposing its image view and caption edit field as final
 * fields. The inflate methods inflate the layout and hand the root to bind, which looks up the two
 * children in order. The constructor is reached only when both lookups succeed, so every instance
 * has both fields set. A missing child ends bind with a NullPointerException naming that child's
 * resource.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class DialogAddAlbumImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final EditText txtCaption;

  private DialogAddAlbumImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgImage, @NonNull EditText txtCaption) {
    this.rootView = rootView;
    this.imgImage = imgImage;
    this.txtCaption = txtCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddAlbumImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddAlbumImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout parameters from the parent, and false defers attaching to the
    // addView call below, which runs only when attachToParent is true and therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_album_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("donotremove")
  public static DialogAddAlbumImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order, and a break skips the return. For example, if imgImage is found but
    // txtCaption is not, id holds R.id.txtCaption when control reaches the throw.
    missingId: {
      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.txtCaption;
      EditText txtCaption = ViewBindings.findChildViewById(rootView, id);
      if (txtCaption == null) {
        break missingId;
      }

      return new DialogAddAlbumImageBinding((ConstraintLayout) rootView, imgImage, txtCaption);
    }
    // getResourceName returns the id as "package:type/entry", which becomes the suffix of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
