/*
 * Binds the views of the dialog_health_edit layout, three spinners, two editable text fields, a
 * check box, a floating button, an image and a set of labels, to named final fields. The usual
 * path is inflate, which builds the layout from resources and then calls bind on its root; bind
 * also accepts an existing tree. bind checks each required child in turn and builds the instance
 * only when all of them exist, otherwise it throws a NullPointerException naming the first absent
 * ID. The binding holds no state beyond these view references and the root ScrollView.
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
 * Instances come only from bind, through the private constructor, so each field refers to a view
 * confirmed present in the layout.
 */
public final class DialogHealthEditBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which hands back the ScrollView enclosing all
   * bound views.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox chkRefund;

  @NonNull
  public final FloatingActionButton fabAddFor;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblHealthAction;

  @NonNull
  public final TextView lblHealthStart;

  @NonNull
  public final TextView lblHealthTime;

  @NonNull
  public final TextView lblHealthUntil;

  @NonNull
  public final Spinner spnHealthReminder;

  @NonNull
  public final Spinner spnHealthType;

  @NonNull
  public final Spinner spnRepeats;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final EditText txtHealthCost;

  @NonNull
  public final EditText txtHealthDetails;

  /**
   * bind passes the views in the same order it found them; a reordered call here would put views
   * of the same type, such as the spinners or the TextViews, into the wrong fields without any
   * compile error.
   */
  private DialogHealthEditBinding(@NonNull ScrollView rootView, @NonNull CheckBox chkRefund,
      @NonNull FloatingActionButton fabAddFor, @NonNull CircleImageView imgIcon,
      @NonNull TextView lblHealthAction, @NonNull TextView lblHealthStart,
      @NonNull TextView lblHealthTime, @NonNull TextView lblHealthUntil,
      @NonNull Spinner spnHealthReminder, @NonNull Spinner spnHealthType,
      @NonNull Spinner spnRepeats, @NonNull TextView textView29, @NonNull TextView textView31,
      @NonNull TextView textView32, @NonNull TextView textView34, @NonNull TextView textView35,
      @NonNull TextView textView36, @NonNull TextView textView38, @NonNull TextView textView39,
      @NonNull EditText txtHealthCost, @NonNull EditText txtHealthDetails) {
    this.rootView = rootView;
    this.chkRefund = chkRefund;
    this.fabAddFor = fabAddFor;
    this.imgIcon = imgIcon;
    this.lblHealthAction = lblHealthAction;
    this.lblHealthStart = lblHealthStart;
    this.lblHealthTime = lblHealthTime;
    this.lblHealthUntil = lblHealthUntil;
    this.spnHealthReminder = spnHealthReminder;
    this.spnHealthType = spnHealthType;
    this.spnRepeats = spnRepeats;
    this.textView29 = textView29;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView38 = textView38;
    this.textView39 = textView39;
    this.txtHealthCost = txtHealthCost;
    this.txtHealthDetails = txtHealthDetails;
  }

  /**
   * Always the same ScrollView instance that bind cast and stored.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument inflate with no parent and no attachment, leaving the
   * returned root detached.
   */
  @NonNull
  public static DialogHealthEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because the root is then added to it.
   */
  @NonNull
  public static DialogHealthEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not the parent; a non-null
    // parent still supplies layout parameters for it.
    View root = inflater.inflate(R.layout.dialog_health_edit, parent, false);
    // Attaching after inflation keeps the return value fixed to the layout root, which bind
    // expects to be the ScrollView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the root goes through the same checks as a direct bind call.
    return bind(root);
  }

  /**
   * rootView must be this layout's ScrollView root with each required ID beneath it; anything less
   * throws instead of returning.
   */
  @NonNull
  public static DialogHealthEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break skips the constructor and falls through to the error path, with
    // id still set to the last ID tried, which is the missing one.
    missingId: {
      id = R.id.chkRefund;
      // findChildViewById looks only beneath rootView and returns null when no descendant has the
      // ID.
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

      id = R.id.lblHealthAction;
      TextView lblHealthAction = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthAction == null) {
        break missingId;
      }

      id = R.id.lblHealthStart;
      TextView lblHealthStart = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthStart == null) {
        break missingId;
      }

      id = R.id.lblHealthTime;
      TextView lblHealthTime = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthTime == null) {
        break missingId;
      }

      id = R.id.lblHealthUntil;
      TextView lblHealthUntil = ViewBindings.findChildViewById(rootView, id);
      if (lblHealthUntil == null) {
        break missingId;
      }

      id = R.id.spnHealthReminder;
      // The three spinners are fetched in a row; a missing one stops the scan there, so views
      // after it are never looked up on that call.
      Spinner spnHealthReminder = ViewBindings.findChildViewById(rootView, id);
      if (spnHealthReminder == null) {
        break missingId;
      }

      id = R.id.spnHealthType;
      Spinner spnHealthType = ViewBindings.findChildViewById(rootView, id);
      if (spnHealthType == null) {
        break missingId;
      }

      id = R.id.spnRepeats;
      Spinner spnRepeats = ViewBindings.findChildViewById(rootView, id);
      if (spnRepeats == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.txtHealthCost;
      EditText txtHealthCost = ViewBindings.findChildViewById(rootView, id);
      if (txtHealthCost == null) {
        break missingId;
      }

      id = R.id.txtHealthDetails;
      EditText txtHealthDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtHealthDetails == null) {
        break missingId;
      }

      // Reached only if every lookup succeeded; a root of another type than ScrollView fails this
      // cast with ClassCastException.
      return new DialogHealthEditBinding((ScrollView) rootView, chkRefund, fabAddFor, imgIcon,
          lblHealthAction, lblHealthStart, lblHealthTime, lblHealthUntil, spnHealthReminder,
          spnHealthType, spnRepeats, textView29, textView31, textView32, textView34, textView35,
          textView36, textView38, textView39, txtHealthCost, txtHealthDetails);
    }
    // Example: if the lookups pass up to spnRepeats and it is absent, id holds R.id.spnRepeats
    // here and getResourceName yields its full package:id/spnRepeats name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries that one resource name; views after the missing one are not checked,
    // so fixing it may expose the next absent ID on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
