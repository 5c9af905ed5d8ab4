/*
 * Binds the dialog_edit_icon layout: a ConstraintLayout root with a Button, an ImageView, a
 * Material Components SwitchMaterial and a TextView. inflate builds the tree and passes it to
 * bind. bind looks up all four children in declaration order. It returns a fully populated
 * instance or throws a NullPointerException naming the first id it could not find.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class DialogEditIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDefaultIcon;

  @NonNull
  public final ImageView imgIconPic;

  /**
   * Typed as SwitchMaterial, not a plain Switch. The view under R.id.swShowIcon must be that
   * class, because findChildViewById returns it through an unchecked generic cast.
   */
  @NonNull
  public final SwitchMaterial swShowIcon;

  @NonNull
  public final TextView textView54;

  /**
   * The parameter order has to match the call in bind. Each field is assigned once here, and
   * getRoot returns the stored root.
   */
  private DialogEditIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDefaultIcon, @NonNull ImageView imgIconPic,
      @NonNull SwitchMaterial swShowIcon, @NonNull TextView textView54) {
    this.rootView = rootView;
    this.btnDefaultIcon = btnDefaultIcon;
    this.imgIconPic = imgIconPic;
    this.swShowIcon = swShowIcon;
    this.textView54 = textView54;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to build LayoutParams. Attaching happens in the next step,
    // and only when the caller asks for it.
    View root = inflater.inflate(R.layout.dialog_edit_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The checks run button, image, switch, then text. If both btnDefaultIcon and textView54 are
      // absent, the message names btnDefaultIcon.
      id = R.id.btnDefaultIcon;
      Button btnDefaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnDefaultIcon == null) {
        break missingId;
      }

      id = R.id.imgIconPic;
      ImageView imgIconPic = ViewBindings.findChildViewById(rootView, id);
      if (imgIconPic == null) {
        break missingId;
      }

      id = R.id.swShowIcon;
      SwitchMaterial swShowIcon = ViewBindings.findChildViewById(rootView, id);
      if (swShowIcon == null) {
        break missingId;
      }

      id = R.id.textView54;
      TextView textView54 = ViewBindings.findChildViewById(rootView, id);
      if (textView54 == null) {
        break missingId;
      }

      // Reached only after all four lookups are non-null. The root must be a ConstraintLayout for
      // this cast to succeed.
      return new DialogEditIconBinding((ConstraintLayout) rootView, btnDefaultIcon, imgIconPic,
          swShowIcon, textView54);
    }
    // Example message: "Missing required view with ID: com.solrovik.mypets:id/swShowIcon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
