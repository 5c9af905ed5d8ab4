/*
 * Gives typed, final references to the dialog_print_options views: a RadioGroup with radAll and
 * radBetween, and the lblFromDate and lblToDate labels. inflate creates the layout and hands its
 * root to bind; bind resolves all five views by id before the private constructor runs, so an
 * instance never holds a null view. The binding only holds references; handling a selection and
 * filling the date labels are left to callers.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class DialogPrintOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblFromDate;

  @NonNull
  public final TextView lblToDate;

  @NonNull
  public final RadioButton radAll;

  @NonNull
  public final RadioButton radBetween;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Only bind calls this, after each of the five views has been found.
   */
  private DialogPrintOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblFromDate, @NonNull TextView lblToDate, @NonNull RadioButton radAll,
      @NonNull RadioButton radBetween, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.lblFromDate = lblFromDate;
    this.lblToDate = lblToDate;
    this.radAll = radAll;
    this.radBetween = radBetween;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result as the layout root; attaching, if asked for, happens on the next
    // lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_print_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out of this labeled block to the throw, with id naming the view not
    // found.
    missingId: {
      id = R.id.lblFromDate;
      TextView lblFromDate = ViewBindings.findChildViewById(rootView, id);
      if (lblFromDate == null) {
        break missingId;
      }

      id = R.id.lblToDate;
      TextView lblToDate = ViewBindings.findChildViewById(rootView, id);
      if (lblToDate == null) {
        break missingId;
      }

      id = R.id.radAll;
      RadioButton radAll = ViewBindings.findChildViewById(rootView, id);
      if (radAll == null) {
        break missingId;
      }

      id = R.id.radBetween;
      RadioButton radBetween = ViewBindings.findChildViewById(rootView, id);
      if (radBetween == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new DialogPrintOptionsBinding((ConstraintLayout) rootView, lblFromDate, lblToDate,
          radAll, radBetween, radioGroup);
    }
    // Example: radioGroup is looked up last, so if only it is missing, the four earlier lookups
    // succeed and the message names radioGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
