/*
 * Binds the views of the dialog_appointment_edit layout, whose root is a ScrollView: a checkbox, a
 * floating action button, a circular image, labels, two spinners, three edit fields and numbered
 * text views. The inflate methods inflate the layout and pass the root to bind. bind looks up each
 * of the twenty children by id in a fixed order and calls the private constructor only after every
 * lookup has succeeded. The first child that is missing stops the sequence and leads to a
 * NullPointerException naming its resource, so a returned instance never contains a null field.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind because the constructor is private, and all view fields are final,
 * so they are set once per inflated layout.
 */
public final class DialogAppointmentEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox chkRefund;

  @NonNull
  public final FloatingActionButton fabAddFor;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblApptAction;

  @NonNull
  public final TextView lblApptDate;

  @NonNull
  public final TextView lblApptDuration;

  @NonNull
  public final TextView lblApptTime;

  @NonNull
  public final Spinner spnApptReminder;

  @NonNull
  public final Spinner spnApptType;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final EditText txtApptCost;

  @NonNull
  public final EditText txtApptDetails;

  @NonNull
  public final EditText txtApptLocation;

  /**
   * The arguments are stored unchanged. Many parameters share the TextView type, so the argument
   * order in bind's constructor call must match this parameter list; a swap would still compile
   * but would bind the wrong views to these fields.
   */
  private DialogAppointmentEditBinding(@NonNull ScrollView rootView, @NonNull CheckBox chkRefund,
      @NonNull FloatingActionButton fabAddFor, @NonNull CircleImageView imgIcon,
      @NonNull TextView lblApptAction, @NonNull TextView lblApptDate,
      @NonNull TextView lblApptDuration, @NonNull TextView lblApptTime,
      @NonNull Spinner spnApptReminder, @NonNull Spinner spnApptType, @NonNull TextView textView14,
      @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView17,
      @NonNull TextView textView18, @NonNull TextView textView19, @NonNull TextView textView21,
      @NonNull TextView textView22, @NonNull EditText txtApptCost,
      @NonNull EditText txtApptDetails, @NonNull EditText txtApptLocation) {
    this.rootView = rootView;
    this.chkRefund = chkRefund;
    this.fabAddFor = fabAddFor;
    this.imgIcon = imgIcon;
    this.lblApptAction = lblApptAction;
    this.lblApptDate = lblApptDate;
    this.lblApptDuration = lblApptDuration;
    this.lblApptTime = lblApptTime;
    this.spnApptReminder = spnApptReminder;
    this.spnApptType = spnApptType;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.txtApptCost = txtApptCost;
    this.txtApptDetails = txtApptDetails;
    this.txtApptLocation = txtApptLocation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppointmentEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root receives no layout parameters from a container, and it
    // is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppointmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred here, and the addView below does it only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_appointment_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("donotremove")
  public static DialogAppointmentEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so when a search returns null and breaks out of the
    // block, id names that view. For example, if chkRefund is found but fabAddFor is not, the
    // later lookups are skipped and id equals R.id.fabAddFor at the throw.
    missingId: {
      // findChildViewById searches the views beneath the root and returns null when none has this
      // id.
      id = R.id.chkRefund;
      CheckBox chkRefund = ViewBindings.findChildViewById(rootView, id);
      if (chkRefund == null) {
        break missingId;
      }

      id = R.id.fabAddFor;
      FloatingActionButton fabAddFor = ViewBindings.findChildViewById(rootView, id);
      if (fabAddFor == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblApptAction;
      TextView lblApptAction = ViewBindings.findChildViewById(rootView, id);
      if (lblApptAction == null) {
        break missingId;
      }

      id = R.id.lblApptDate;
      TextView lblApptDate = ViewBindings.findChildViewById(rootView, id);
      if (lblApptDate == null) {
        break missingId;
      }

      id = R.id.lblApptDuration;
      TextView lblApptDuration = ViewBindings.findChildViewById(rootView, id);
      if (lblApptDuration == null) {
        break missingId;
      }

      id = R.id.lblApptTime;
      TextView lblApptTime = ViewBindings.findChildViewById(rootView, id);
      if (lblApptTime == null) {
        break missingId;
      }

      id = R.id.spnApptReminder;
      Spinner spnApptReminder = ViewBindings.findChildViewById(rootView, id);
      if (spnApptReminder == null) {
        break missingId;
      }

      id = R.id.spnApptType;
      Spinner spnApptType = ViewBindings.findChildViewById(rootView, id);
      if (spnApptType == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.txtApptCost;
      EditText txtApptCost = ViewBindings.findChildViewById(rootView, id);
      if (txtApptCost == null) {
        break missingId;
      }

      id = R.id.txtApptDetails;
      EditText txtApptDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtApptDetails == null) {
        break missingId;
      }

      id = R.id.txtApptLocation;
      EditText txtApptLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtApptLocation == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; another root type raises a
      // ClassCastException here, even after all twenty lookups have succeeded.
      return new DialogAppointmentEditBinding((ScrollView) rootView, chkRefund, fabAddFor, imgIcon,
          lblApptAction, lblApptDate, lblApptDuration, lblApptTime, spnApptReminder, spnApptType,
          textView14, textView15, textView16, textView17, textView18, textView19, textView21,
          textView22, txtApptCost, txtApptDetails, txtApptLocation);
    }
    // The resource name has the form "package:type/entry" and becomes the end of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
