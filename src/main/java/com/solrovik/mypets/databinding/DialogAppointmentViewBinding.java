/*
 * Binds the views of the dialog_appointment_view layout: a checkbox, a circular image, eight
 * appointment labels and five numbered text views under a ConstraintLayout root. The inflate
 * methods inflate the layout and pass its root to bind. bind looks up all fifteen children in a
 * fixed order and calls the private constructor only when every lookup has found a view. The first
 * missing child stops the lookups and produces a NullPointerException naming its resource.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The constructor is private, so bind is the only way to create an instance, and each final field
 * refers to one view of a single inflated layout.
 */
public final class DialogAppointmentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chkRefund;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblAppointmentCost;

  @NonNull
  public final TextView lblAppointmentDate;

  @NonNull
  public final TextView lblAppointmentDetails;

  @NonNull
  public final TextView lblAppointmentDuration;

  @NonNull
  public final TextView lblAppointmentLocation;

  @NonNull
  public final TextView lblAppointmentReminder;

  @NonNull
  public final TextView lblAppointmentTime;

  @NonNull
  public final TextView lblAppointmentType;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView8;

  /**
   * Parameters are assigned unchanged. Most of them are TextViews, so bind must pass its arguments
   * in exactly this order; a mismatch would compile but wire the wrong labels.
   */
  private DialogAppointmentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chkRefund, @NonNull CircleImageView imgIcon,
      @NonNull TextView lblAppointmentCost, @NonNull TextView lblAppointmentDate,
      @NonNull TextView lblAppointmentDetails, @NonNull TextView lblAppointmentDuration,
      @NonNull TextView lblAppointmentLocation, @NonNull TextView lblAppointmentReminder,
      @NonNull TextView lblAppointmentTime, @NonNull TextView lblAppointmentType,
      @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView20, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.chkRefund = chkRefund;
    this.imgIcon = imgIcon;
    this.lblAppointmentCost = lblAppointmentCost;
    this.lblAppointmentDate = lblAppointmentDate;
    this.lblAppointmentDetails = lblAppointmentDetails;
    this.lblAppointmentDuration = lblAppointmentDuration;
    this.lblAppointmentLocation = lblAppointmentLocation;
    this.lblAppointmentReminder = lblAppointmentReminder;
    this.lblAppointmentTime = lblAppointmentTime;
    this.lblAppointmentType = lblAppointmentType;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView20 = textView20;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppointmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means no parent layout parameters are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppointmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_appointment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("donotremove")
  public static DialogAppointmentViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps past the return to the throw, carrying the last assigned id. For example, if
    // the first fourteen views exist but textView8 does not, all fourteen lookups still run and
    // the message names textView8.
    missingId: {
      // findChildViewById searches beneath rootView and returns null when no view there has the
      // id.
      id = R.id.chkRefund;
      CheckBox chkRefund = ViewBindings.findChildViewById(rootView, id);
      if (chkRefund == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblAppointmentCost;
      TextView lblAppointmentCost = ViewBindings.findChildViewById(rootView, id);
      if (lblAppointmentCost == null) {
        break missingId;
      }

      id = R.id.lblAppointmentDate;
      TextView lblAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (lblAppointmentDate == null) {
        break missingId;
      }

      id = R.id.lblAppointmentDetails;
      TextView lblAppointmentDetails = ViewBindings.findChildViewById(rootView, id);
      if (lblAppointmentDetails == null) {
        break missingId;
      }

      id = R.id.lblAppointmentDuration;
      TextView lblAppointmentDuration = ViewBindings.findChildViewById(rootView, id);
      if (lblAppointmentDuration == null) {
        break missingId;
      }

      id = R.id.lblAppointmentLocation;
      TextView lblAppointmentLocation = ViewBindings.findChildViewById(rootView, id);
      if (lblAppointmentLocation == null) {
        break missingId;
      }

      id = R.id.lblAppointmentReminder;
      TextView lblAppointmentReminder = ViewBindings.findChildViewById(rootView, id);
      if (lblAppointmentReminder == null) {
        break missingId;
      }

      id = R.id.lblAppointmentTime;
      TextView lblAppointmentTime = ViewBindings.findChildViewById(rootView, id);
      if (lblAppointmentTime == null) {
        break missingId;
      }

      id = R.id.lblAppointmentType;
      TextView lblAppointmentType = ViewBindings.findChildViewById(rootView, id);
      if (lblAppointmentType == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and raises a ClassCastException for any other
      // root type.
      return new DialogAppointmentViewBinding((ConstraintLayout) rootView, chkRefund, imgIcon,
          lblAppointmentCost, lblAppointmentDate, lblAppointmentDetails, lblAppointmentDuration,
          lblAppointmentLocation, lblAppointmentReminder, lblAppointmentTime, lblAppointmentType,
          textView11, textView12, textView13, textView20, textView8);
    }
    // The name is given as "package:type/entry" and is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
