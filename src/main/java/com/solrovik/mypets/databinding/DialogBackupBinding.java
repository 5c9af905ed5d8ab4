/*
 * Binds the views of the dialog_backup layout: a label, a radio group and three radio buttons, a
 * spinner and a SwitchCompat under a ConstraintLayout root. The inflate methods inflate the layout
 * and pass the root to bind, which looks up the seven children in turn. It builds an instance only
 * when all of them are found; otherwise it throws a NullPointerException naming the first one that
 * is missing.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class DialogBackupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblEvery;

  /**
   * The radio buttons and rbGroup are looked up separately by id, and this class does not link
   * them to each other.
   */
  @NonNull
  public final RadioButton rbDays;

  @NonNull
  public final RadioGroup rbGroup;

  @NonNull
  public final RadioButton rbHours;

  @NonNull
  public final RadioButton rbWeeks;

  @NonNull
  public final Spinner spnInterval;

  @NonNull
  public final SwitchCompat swAutoBackup;

  private DialogBackupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblEvery,
      @NonNull RadioButton rbDays, @NonNull RadioGroup rbGroup, @NonNull RadioButton rbHours,
      @NonNull RadioButton rbWeeks, @NonNull Spinner spnInterval,
      @NonNull SwitchCompat swAutoBackup) {
    this.rootView = rootView;
    this.lblEvery = lblEvery;
    this.rbDays = rbDays;
    this.rbGroup = rbGroup;
    this.rbHours = rbHours;
    this.rbWeeks = rbWeeks;
    this.spnInterval = spnInterval;
    this.swAutoBackup = swAutoBackup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching waits for addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup starts from rootView independently, so the order affects only which missing id
    // is reported. If lblEvery and rbDays exist but rbGroup does not, the break leaves id equal to
    // R.id.rbGroup, and the remaining four views are never searched.
    missingId: {
      id = R.id.lblEvery;
      TextView lblEvery = ViewBindings.findChildViewById(rootView, id);
      if (lblEvery == null) {
        break missingId;
      }

      id = R.id.rbDays;
      RadioButton rbDays = ViewBindings.findChildViewById(rootView, id);
      if (rbDays == null) {
        break missingId;
      }

      id = R.id.rbGroup;
      RadioGroup rbGroup = ViewBindings.findChildViewById(rootView, id);
      if (rbGroup == null) {
        break missingId;
      }

      id = R.id.rbHours;
      RadioButton rbHours = ViewBindings.findChildViewById(rootView, id);
      if (rbHours == null) {
        break missingId;
      }

      id = R.id.rbWeeks;
      RadioButton rbWeeks = ViewBindings.findChildViewById(rootView, id);
      if (rbWeeks == null) {
        break missingId;
      }

      id = R.id.spnInterval;
      Spinner spnInterval = ViewBindings.findChildViewById(rootView, id);
      if (spnInterval == null) {
        break missingId;
      }

      id = R.id.swAutoBackup;
      SwitchCompat swAutoBackup = ViewBindings.findChildViewById(rootView, id);
      if (swAutoBackup == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and fails with a ClassCastException otherwise.
      return new DialogBackupBinding((ConstraintLayout) rootView, lblEvery, rbDays, rbGroup,
          rbHours, rbWeeks, spnInterval, swAutoBackup);
    }
    // getResourceName yields "package:type/entry", which is joined to the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
