/*
 * Binds the dialog_weight_edit layout, a ConstraintLayout root holding four text views and two
 * edit texts, to typed fields. The inflate overloads inflate the layout and give its root to bind.
 * bind resolves the six views in a fixed order, and the first one missing ends the lookup with an
 * exception naming its id. A returned binding therefore has every field non-null, and the fields
 * never change after construction.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class DialogWeightEditBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot and cast from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblWeightDate;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final EditText txtWeight;

  @NonNull
  public final EditText txtWeightComments;

  /**
   * Private, so instances come only from bind. The arguments arrive in the same order bind looks
   * them up, already checked for null.
   */
  private DialogWeightEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblWeightDate, @NonNull TextView textView,
      @NonNull TextView textView50, @NonNull TextView textView51, @NonNull EditText txtWeight,
      @NonNull EditText txtWeightComments) {
    this.rootView = rootView;
    this.lblWeightDate = lblWeightDate;
    this.textView = textView;
    this.textView50 = textView50;
    this.textView51 = textView51;
    this.txtWeight = txtWeight;
    this.txtWeightComments = txtWeightComments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWeightEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with a null parent and no attachment. The
    // root then carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWeightEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind always receives the layout root. The manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_weight_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWeightEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // On a failed lookup, id still holds that view's id when the break leaves the block. For
    // example, if txtWeight is absent, lblWeightDate, textView, textView50 and textView51 are
    // found first, the exception names txtWeight, and txtWeightComments is never looked up.
    missingId: {
      id = R.id.lblWeightDate;
      TextView lblWeightDate = ViewBindings.findChildViewById(rootView, id);
      if (lblWeightDate == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView50;
      TextView textView50 = ViewBindings.findChildViewById(rootView, id);
      if (textView50 == null) {
        break missingId;
      }

      id = R.id.textView51;
      TextView textView51 = ViewBindings.findChildViewById(rootView, id);
      if (textView51 == null) {
        break missingId;
      }

      id = R.id.txtWeight;
      EditText txtWeight = ViewBindings.findChildViewById(rootView, id);
      if (txtWeight == null) {
        break missingId;
      }

      id = R.id.txtWeightComments;
      EditText txtWeightComments = ViewBindings.findChildViewById(rootView, id);
      if (txtWeightComments == null) {
        break missingId;
      }

      // Reached only when all six views were found. A root that is not a ConstraintLayout still
      // fails here with ClassCastException.
      return new DialogWeightEditBinding((ConstraintLayout) rootView, lblWeightDate, textView,
          textView50, textView51, txtWeight, txtWeightComments);
    }
    // getResourceName converts the failing id to a package:id/entry name, so the exception message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
