/*
 * Binds the dialog_edit_type layout: a ConstraintLayout root holding a CircleImageView from the
 * de.hdodenhof library and an EditText. inflate builds the view tree and forwards it to bind. bind
 * looks up both children by id and returns an instance holding them, or throws a
 * NullPointerException naming the first one missing.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogEditTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as CircleImageView, so the view with id imgIcon in this layout must be that class. A
   * plain ImageView there would fail with a ClassCastException at the lookup.
   */
  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final EditText txtTypeName;

  private DialogEditTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgIcon, @NonNull EditText txtTypeName) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.txtTypeName = txtTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogEditTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // imgIcon is checked before txtTypeName. When both are absent, the message names imgIcon.
      id = R.id.imgIcon;
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.txtTypeName;
      EditText txtTypeName = ViewBindings.findChildViewById(rootView, id);
      if (txtTypeName == null) {
        break missingId;
      }

      return new DialogEditTypeBinding((ConstraintLayout) rootView, imgIcon, txtTypeName);
    }
    // The message reads, for example, "Missing required view with ID:
    // com.solrovik.mypets:id/txtTypeName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
