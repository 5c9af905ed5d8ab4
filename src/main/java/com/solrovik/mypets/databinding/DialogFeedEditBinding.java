/*
 * Holds direct references to the views of the dialog_feed_edit layout so callers can reach its
 * check box, floating button, image, labels, seek bar, spinner, switch and text fields without
 * repeated ID lookups. Callers either call inflate, which builds the layout from resources and
 * hands its root to bind, or call bind on a view tree they already have. bind looks up each
 * required child under the root and, only when all are found, stores them with the root ScrollView
 * in final fields. The first missing ID aborts with a NullPointerException that names it.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field is final and set once by the private constructor, so instances come only from
 * inflate or bind, which check each view first.
 */
public final class DialogFeedEditBinding implements ViewBinding {
  /**
   * Outermost view of the layout, exposed only through getRoot; bind casts the root it is given to
   * ScrollView before it lands here.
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
  public final TextView lblFeedAction;

  @NonNull
  public final TextView lblFeedDate;

  @NonNull
  public final TextView lblFeedTime;

  @NonNull
  public final SeekBar seekPercentAte;

  @NonNull
  public final Spinner spnFoodType;

  @NonNull
  public final SwitchCompat swAte;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView62;

  @NonNull
  public final EditText txtFeedCost;

  @NonNull
  public final EditText txtFeedDetails;

  @NonNull
  public final TextView txtPercentEaten;

  private DialogFeedEditBinding(@NonNull ScrollView rootView, @NonNull CheckBox chkRefund,
      @NonNull FloatingActionButton fabAddFor, @NonNull CircleImageView imgIcon,
      @NonNull TextView lblFeedAction, @NonNull TextView lblFeedDate, @NonNull TextView lblFeedTime,
      @NonNull SeekBar seekPercentAte, @NonNull Spinner spnFoodType, @NonNull SwitchCompat swAte,
      @NonNull TextView textView19, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView6, @NonNull TextView textView62,
      @NonNull EditText txtFeedCost, @NonNull EditText txtFeedDetails,
      @NonNull TextView txtPercentEaten) {
    this.rootView = rootView;
    this.chkRefund = chkRefund;
    this.fabAddFor = fabAddFor;
    this.imgIcon = imgIcon;
    this.lblFeedAction = lblFeedAction;
    this.lblFeedDate = lblFeedDate;
    this.lblFeedTime = lblFeedTime;
    this.seekPercentAte = seekPercentAte;
    this.spnFoodType = spnFoodType;
    this.swAte = swAte;
    this.textView19 = textView19;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textView62 = textView62;
    this.txtFeedCost = txtFeedCost;
    this.txtFeedDetails = txtFeedDetails;
    this.txtPercentEaten = txtPercentEaten;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds the layout with no parent, so the root gets no container layout parameters and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static DialogFeedEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the new root is added to it with
   * addView.
   */
  @NonNull
  public static DialogFeedEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching the root itself while a non-null parent
    // still supplies layout parameters; with true it would return the parent instead of the
    // layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_feed_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so breaking out leaves it holding the ID that failed;
    // lookups stop at the first missing view, so one call reports at most one absent ID.
    missingId: {
      id = R.id.chkRefund;
      // findChildViewById searches beneath rootView and yields null when nothing there has this
      // ID, which is the case each check below tests.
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

      id = R.id.lblFeedAction;
      TextView lblFeedAction = ViewBindings.findChildViewById(rootView, id);
      if (lblFeedAction == null) {
        break missingId;
      }

      id = R.id.lblFeedDate;
      TextView lblFeedDate = ViewBindings.findChildViewById(rootView, id);
      if (lblFeedDate == null) {
        break missingId;
      }

      id = R.id.lblFeedTime;
      TextView lblFeedTime = ViewBindings.findChildViewById(rootView, id);
      if (lblFeedTime == null) {
        break missingId;
      }

      id = R.id.seekPercentAte;
      SeekBar seekPercentAte = ViewBindings.findChildViewById(rootView, id);
      if (seekPercentAte == null) {
        break missingId;
      }

      id = R.id.spnFoodType;
      Spinner spnFoodType = ViewBindings.findChildViewById(rootView, id);
      if (spnFoodType == null) {
        break missingId;
      }

      id = R.id.swAte;
      SwitchCompat swAte = ViewBindings.findChildViewById(rootView, id);
      if (swAte == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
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

      id = R.id.textView62;
      TextView textView62 = ViewBindings.findChildViewById(rootView, id);
      if (textView62 == null) {
        break missingId;
      }

      id = R.id.txtFeedCost;
      EditText txtFeedCost = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedCost == null) {
        break missingId;
      }

      id = R.id.txtFeedDetails;
      EditText txtFeedDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedDetails == null) {
        break missingId;
      }

      id = R.id.txtPercentEaten;
      TextView txtPercentEaten = ViewBindings.findChildViewById(rootView, id);
      if (txtPercentEaten == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; a root that is not a ScrollView makes this cast
      // throw ClassCastException rather than the missing-view error.
      return new DialogFeedEditBinding((ScrollView) rootView, chkRefund, fabAddFor, imgIcon,
          lblFeedAction, lblFeedDate, lblFeedTime, seekPercentAte, spnFoodType, swAte, textView19,
          textView2, textView3, textView4, textView6, textView62, txtFeedCost, txtFeedDetails,
          txtPercentEaten);
    }
    // Example: if chkRefund is found but fabAddFor is not, id still holds R.id.fabAddFor here, and
    // getResourceName turns it into the full package:id/fabAddFor name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
