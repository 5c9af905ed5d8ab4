/*
 * Binds the dialog_health_view layout to one button, one check box, one circular image and
 * fourteen text views, looked up by id and stored with the root in final fields. Both inflate
 * overloads end in bind, which can also be called directly on a tree inflated elsewhere. Lookups
 * happen in a fixed order. The first id that cannot be found ends binding with a
 * NullPointerException carrying that id's resource name, so a partly filled binding is never
 * returned.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogHealthViewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. Its type matches the cast that bind applies to the
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRepeats;

  @NonNull
  public final CheckBox chkRefund;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblHealthCost;

  @NonNull
  public final TextView lblHealthDetails;

  @NonNull
  public final TextView lblHealthFinish;

  @NonNull
  public final TextView lblHealthFrom;

  @NonNull
  public final TextView lblHealthReminder;

  @NonNull
  public final TextView lblHealthRepeat;

  @NonNull
  public final TextView lblHealthTime;

  @NonNull
  public final TextView lblHealthType;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView30;

  private DialogHealthViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRepeats,
      @NonNull CheckBox chkRefund, @NonNull CircleImageView imgIcon,
      @NonNull TextView lblHealthCost, @NonNull TextView lblHealthDetails,
      @NonNull TextView lblHealthFinish, @NonNull TextView lblHealthFrom,
      @NonNull TextView lblHealthReminder, @NonNull TextView lblHealthRepeat,
      @NonNull TextView lblHealthTime, @NonNull TextView lblHealthType, @NonNull TextView textView10,
      @NonNull TextView textView24, @NonNull TextView textView25, @NonNull TextView textView26,
      @NonNull TextView textView27, @NonNull TextView textView30) {
    this.rootView = rootView;
    this.btnRepeats = btnRepeats;
    this.chkRefund = chkRefund;
    this.imgIcon = imgIcon;
    this.lblHealthCost = lblHealthCost;
    this.lblHealthDetails = lblHealthDetails;
    this.lblHealthFinish = lblHealthFinish;
    this.lblHealthFrom = lblHealthFrom;
    this.lblHealthReminder = lblHealthReminder;
    this.lblHealthRepeat = lblHealthRepeat;
    this.lblHealthTime = lblHealthTime;
    this.lblHealthType = lblHealthType;
    this.textView10 = textView10;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView30 = textView30;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHealthViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHealthViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here means the inflater returns the layout's root, not the parent. The parent, when
    // given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_health_view, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHealthViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every step assigns id before its search, so the break leaves id pointing at the view that
    // was not found. Later views are not checked once one fails.
    missingId: {
      id = R.id.btnRepeats;
      // findChildViewById looks only at views below the root, so the root itself can never match
      // one of these ids.
      Button btnRepeats = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeats == null) {
        break missingId;
      }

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

      id = R.id.lblHealthCost;
      TextView lblHealthCost = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthCost == null) {
        break missingId;
      }

      id = R.id.lblHealthDetails;
      TextView lblHealthDetails = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthDetails == null) {
        break missingId;
      }

      id = R.id.lblHealthFinish;
      TextView lblHealthFinish = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthFinish == null) {
        break missingId;
      }

      id = R.id.lblHealthFrom;
      TextView lblHealthFrom = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthFrom == null) {
        break missingId;
      }

      id = R.id.lblHealthReminder;
      TextView lblHealthReminder = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthReminder == null) {
        break missingId;
      }

      id = R.id.lblHealthRepeat;
      TextView lblHealthRepeat = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthRepeat == null) {
        break missingId;
      }

      id = R.id.lblHealthTime;
      TextView lblHealthTime = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthTime == null) {
        break missingId;
      }

      id = R.id.lblHealthType;
      TextView lblHealthType = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthType == null) {
        break missingId;
      }

      // textView10 through textView30 are required just like the labelled views, and a missing one
      // fails bind the same way.
      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a ConstraintLayout.
      return new DialogHealthViewBinding((ConstraintLayout) rootView, btnRepeats, chkRefund,
          imgIcon, lblHealthCost, lblHealthDetails, lblHealthFinish, lblHealthFrom,
          lblHealthReminder, lblHealthRepeat, lblHealthTime, lblHealthType, textView10, textView24,
          textView25, textView26, textView27, textView30);
    }
    // If only textView30 is missing, sixteen lookups succeed and id ends at R.id.textView30. The
    // message then ends with a name in the form package:id/textView30.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
