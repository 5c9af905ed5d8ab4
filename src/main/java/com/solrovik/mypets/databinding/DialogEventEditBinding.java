/*
 * Binds the dialog_event_edit layout, whose root is a ScrollView rather than a ConstraintLayout.
 * It exposes twelve required children: a CheckBox, a FloatingActionButton, a CircleImageView, a
 * Spinner, two EditTexts and six TextViews. inflate builds the tree and passes it to bind. bind
 * looks up each child in declaration order. It either returns one instance holding them all or
 * throws a NullPointerException naming the first id it could not find.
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

public final class DialogEventEditBinding implements ViewBinding {
  /**
   * A ScrollView root means getRoot hands back the scrolling container. The fields below sit
   * somewhere inside it, and findChildViewById looks for them under this root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox chkRefund;

  /**
   * FloatingActionButton comes from Material Components. The view with id fabAddFor must be that
   * class, since the lookup's result is cast to the declared type.
   */
  @NonNull
  public final FloatingActionButton fabAddFor;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblEventAction;

  @NonNull
  public final TextView lblEventDate;

  /**
   * Stored as a plain Spinner. Any adapter and selection handling are left to the code that holds
   * this binding.
   */
  @NonNull
  public final Spinner spnEventType;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final EditText txtEventCost;

  @NonNull
  public final EditText txtEventDetails;

  /**
   * Thirteen parameters in a fixed order that must match the call in bind. Several neighbours,
   * such as textView2 through textView6 and the two EditTexts, share a type, so a swap would
   * compile and bind the wrong views.
   */
  private DialogEventEditBinding(@NonNull ScrollView rootView, @NonNull CheckBox chkRefund,
      @NonNull FloatingActionButton fabAddFor, @NonNull CircleImageView imgIcon,
      @NonNull TextView lblEventAction, @NonNull TextView lblEventDate,
      @NonNull Spinner spnEventType, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView6, @NonNull EditText txtEventCost,
      @NonNull EditText txtEventDetails) {
    this.rootView = rootView;
    this.chkRefund = chkRefund;
    this.fabAddFor = fabAddFor;
    this.imgIcon = imgIcon;
    this.lblEventAction = lblEventAction;
    this.lblEventDate = lblEventDate;
    this.spnEventType = spnEventType;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.txtEventCost = txtEventCost;
    this.txtEventDetails = txtEventDetails;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for LayoutParams but false for attaching, and the single attach
    // happens below when requested. parent must therefore be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_event_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups start with chkRefund and end with txtEventDetails. If the spinner and a label are
      // both absent, the message names spnEventType, because it is checked before the textView
      // ids.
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

      id = R.id.lblEventAction;
      TextView lblEventAction = ViewBindings.findChildViewById(rootView, id);
      if (lblEventAction == null) {
        break missingId;
      }

      id = R.id.lblEventDate;
      TextView lblEventDate = ViewBindings.findChildViewById(rootView, id);
      if (lblEventDate == null) {
        break missingId;
      }

      id = R.id.spnEventType;
      Spinner spnEventType = ViewBindings.findChildViewById(rootView, id);
      if (spnEventType == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.txtEventCost;
      EditText txtEventCost = ViewBindings.findChildViewById(rootView, id);
      if (txtEventCost == null) {
        break missingId;
      }

      id = R.id.txtEventDetails;
      EditText txtEventDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtEventDetails == null) {
        break missingId;
      }

      // The cast is to ScrollView, matching the root of this layout. Reusing bind on a tree with a
      // different root type throws ClassCastException here, after every child lookup has passed.
      return new DialogEventEditBinding((ScrollView) rootView, chkRefund, fabAddFor, imgIcon,
          lblEventAction, lblEventDate, spnEventType, textView2, textView3, textView4, textView6,
          txtEventCost, txtEventDetails);
    }
    // For example, a missing cost field yields "Missing required view with ID:
    // com.solrovik.mypets:id/txtEventCost".
    String missingId = rootView.getResources().getResourceName(id);
    // No partially filled binding is ever returned: either all twelve children are present or this
    // throw happens.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
