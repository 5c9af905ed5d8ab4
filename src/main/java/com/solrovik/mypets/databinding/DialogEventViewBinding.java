/*
 * Binds the dialog_event_view layout: a ConstraintLayout root with a CheckBox, a CircleImageView
 * and six TextViews. inflate builds the tree and passes it to bind. bind looks up the eight
 * children in declaration order. It returns an instance holding all of them or throws a
 * NullPointerException naming the first id it could not find.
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
 * Created only through bind, because the constructor is private. A held instance therefore has
 * every field non-null.
 */
public final class DialogEventViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * R.id.chkRefund and R.id.imgIcon are the same constants that DialogEventEditBinding uses, since
   * both read one R class. Each binding searches only its own root, so the shared ids do not
   * collide.
   */
  @NonNull
  public final CheckBox chkRefund;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblEventCost;

  @NonNull
  public final TextView lblEventDate;

  @NonNull
  public final TextView lblEventDetails;

  @NonNull
  public final TextView lblEventType;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView textView53;

  /**
   * The argument order must match the call in bind. Five TextView parameters sit side by side
   * here, so a swap among them would compile and mix up the labels.
   */
  private DialogEventViewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox chkRefund,
      @NonNull CircleImageView imgIcon, @NonNull TextView lblEventCost,
      @NonNull TextView lblEventDate, @NonNull TextView lblEventDetails,
      @NonNull TextView lblEventType, @NonNull TextView textView52, @NonNull TextView textView53) {
    this.rootView = rootView;
    this.chkRefund = chkRefund;
    this.imgIcon = imgIcon;
    this.lblEventCost = lblEventCost;
    this.lblEventDate = lblEventDate;
    this.lblEventDetails = lblEventDetails;
    this.lblEventType = lblEventType;
    this.textView52 = textView52;
    this.textView53 = textView53;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only, and the root is attached in the next step when
    // attachToParent is true. That flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_event_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checks start with chkRefund and end with textView53. If imgIcon and lblEventCost were both
      // missing, the message would name imgIcon.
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

      id = R.id.lblEventCost;
      TextView lblEventCost = ViewBindings.findChildViewById(rootView, id);
      if (lblEventCost == null) {
        break missingId;
      }

      id = R.id.lblEventDate;
      TextView lblEventDate = ViewBindings.findChildViewById(rootView, id);
      if (lblEventDate == null) {
        break missingId;
      }

      id = R.id.lblEventDetails;
      TextView lblEventDetails = ViewBindings.findChildViewById(rootView, id);
      if (lblEventDetails == null) {
        break missingId;
      }

      id = R.id.lblEventType;
      TextView lblEventType = ViewBindings.findChildViewById(rootView, id);
      if (lblEventType == null) {
        break missingId;
      }

      id = R.id.textView52;
      TextView textView52 = ViewBindings.findChildViewById(rootView, id);
      if (textView52 == null) {
        break missingId;
      }

      id = R.id.textView53;
      TextView textView53 = ViewBindings.findChildViewById(rootView, id);
      if (textView53 == null) {
        break missingId;
      }

      // Every argument has passed its null check. The root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new DialogEventViewBinding((ConstraintLayout) rootView, chkRefund, imgIcon,
          lblEventCost, lblEventDate, lblEventDetails, lblEventType, textView52, textView53);
    }
    // For example, "com.solrovik.mypets:id/lblEventType" when that label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout variant lacking any of the eight ids fails as soon as it is
    // bound, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
