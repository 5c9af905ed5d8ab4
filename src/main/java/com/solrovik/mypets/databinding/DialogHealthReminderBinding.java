/*
 * Binds the dialog_health_reminder layout to typed references for two check boxes, a circular
 * image and six text views. Both inflate methods build the view tree and pass its root to bind,
 * and bind also works on a tree inflated elsewhere. Every path ends in bind, so a layout that
 * lacks any of the nine ids fails the same way: a NullPointerException naming the first id not
 * found. The references are set once in the private constructor and never change afterwards.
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

public final class DialogHealthReminderBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is typed as ConstraintLayout because bind
   * casts the root it receives to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chkReminderCompleted;

  @NonNull
  public final CheckBox chkReminderRefund;

  @NonNull
  public final CircleImageView imgReminderIcon;

  @NonNull
  public final TextView lblReminderCost;

  @NonNull
  public final TextView lblReminderDate;

  @NonNull
  public final TextView lblReminderDetails;

  @NonNull
  public final TextView lblReminderType;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView27;

  private DialogHealthReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chkReminderCompleted, @NonNull CheckBox chkReminderRefund,
      @NonNull CircleImageView imgReminderIcon, @NonNull TextView lblReminderCost,
      @NonNull TextView lblReminderDate, @NonNull TextView lblReminderDetails,
      @NonNull TextView lblReminderType, @NonNull TextView textView10,
      @NonNull TextView textView27) {
    this.rootView = rootView;
    this.chkReminderCompleted = chkReminderCompleted;
    this.chkReminderRefund = chkReminderRefund;
    this.imgReminderIcon = imgReminderIcon;
    this.lblReminderCost = lblReminderCost;
    this.lblReminderDate = lblReminderDate;
    this.lblReminderDetails = lblReminderDetails;
    this.lblReminderType = lblReminderType;
    this.textView10 = textView10;
    this.textView27 = textView27;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHealthReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHealthReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, so
    // bind always gets the tree it expects. The parent is used only to build layout parameters,
    // and attaching is left to the next step.
    View root = inflater.inflate(R.layout.dialog_health_reminder, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHealthReminderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id holding exactly the id that
    // failed. Views are checked in this fixed order, and only the first absent one is reported,
    // even when several are missing.
    missingId: {
      id = R.id.chkReminderCompleted;
      // findChildViewById searches the views below the root, not the root view itself.
      CheckBox chkReminderCompleted = ViewBindings.findChildViewById(rootView, id);
      if (chkReminderCompleted == null) {
        break missingId;
      }

      id = R.id.chkReminderRefund;
      CheckBox chkReminderRefund = ViewBindings.findChildViewById(rootView, id);
      if (chkReminderRefund == null) {
        break missingId;
      }

      id = R.id.imgReminderIcon;
      CircleImageView imgReminderIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgReminderIcon == null) {
        break missingId;
      }

      id = R.id.lblReminderCost;
      TextView lblReminderCost = ViewBindings.findChildViewById(rootView, id);
      if (lblReminderCost == null) {
        break missingId;
      }

      id = R.id.lblReminderDate;
      TextView lblReminderDate = ViewBindings.findChildViewById(rootView, id);
      if (lblReminderDate == null) {
        break missingId;
      }

      id = R.id.lblReminderDetails;
      TextView lblReminderDetails = ViewBindings.findChildViewById(rootView, id);
      if (lblReminderDetails == null) {
        break missingId;
      }

      id = R.id.lblReminderType;
      TextView lblReminderType = ViewBindings.findChildViewById(rootView, id);
      if (lblReminderType == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new DialogHealthReminderBinding((ConstraintLayout) rootView, chkReminderCompleted,
          chkReminderRefund, imgReminderIcon, lblReminderCost, lblReminderDate, lblReminderDetails,
          lblReminderType, textView10, textView27);
    }
    // For example, if chkReminderRefund is absent, id still holds R.id.chkReminderRefund.
    // getResourceName turns it into the form package:id/chkReminderRefund, and the message is the
    // fixed prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
