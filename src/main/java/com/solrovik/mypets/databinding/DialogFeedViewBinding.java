/*
 * Gives typed access to the views of the dialog_feed_view layout: a check box, an image, several
 * labels, a seek bar, a switch and a percentage text. inflate creates the layout and passes its
 * root to bind, while bind can also be called on an existing tree. bind finds each child by ID
 * under the root, stops at the first one absent, and otherwise builds an instance whose final
 * fields point at the found views.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fields are assigned once in the private constructor, so the shape of the layout is checked
 * before any instance exists.
 */
public final class DialogFeedViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox chkRefund;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblFeedCost;

  @NonNull
  public final TextView lblFeedDateTime;

  @NonNull
  public final TextView lblFeedDetails;

  @NonNull
  public final TextView lblFoodType;

  @NonNull
  public final SeekBar seekProgressPercent;

  @NonNull
  public final SwitchCompat swAte;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextView textView63;

  @NonNull
  public final TextView txtPercentEaten;

  /**
   * Receives only views that bind has already confirmed are present.
   */
  private DialogFeedViewBinding(@NonNull ScrollView rootView, @NonNull CheckBox chkRefund,
      @NonNull CircleImageView imgIcon, @NonNull TextView lblFeedCost,
      @NonNull TextView lblFeedDateTime, @NonNull TextView lblFeedDetails,
      @NonNull TextView lblFoodType, @NonNull SeekBar seekProgressPercent,
      @NonNull SwitchCompat swAte, @NonNull TextView textView52, @NonNull TextView textView53,
      @NonNull TextView textView63, @NonNull TextView txtPercentEaten) {
    this.rootView = rootView;
    this.chkRefund = chkRefund;
    this.imgIcon = imgIcon;
    this.lblFeedCost = lblFeedCost;
    this.lblFeedDateTime = lblFeedDateTime;
    this.lblFeedDetails = lblFeedDetails;
    this.lblFoodType = lblFoodType;
    this.seekProgressPercent = seekProgressPercent;
    this.swAte = swAte;
    this.textView52 = textView52;
    this.textView53 = textView53;
    this.textView63 = textView63;
    this.txtPercentEaten = txtPercentEaten;
  }

  /**
   * Returns the ScrollView that contains every bound child, the view to place wherever this layout
   * is shown.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root is neither attached nor given container layout parameters.
   */
  @NonNull
  public static DialogFeedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by LayoutInflater here; the addView below does that, so bind
    // always gets the layout's own root.
    View root = inflater.inflate(R.layout.dialog_feed_view, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView cannot run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView that holds each required ID somewhere beneath it.
   */
  @NonNull
  public static DialogFeedViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming exactly the view that was
    // not found.
    missingId: {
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

      id = R.id.lblFeedCost;
      TextView lblFeedCost = ViewBindings.findChildViewById(rootView, id);
      if (lblFeedCost == null) {
        break missingId;
      }

      id = R.id.lblFeedDateTime;
      TextView lblFeedDateTime = ViewBindings.findChildViewById(rootView, id);
      if (lblFeedDateTime == null) {
        break missingId;
      }

      id = R.id.lblFeedDetails;
      TextView lblFeedDetails = ViewBindings.findChildViewById(rootView, id);
      if (lblFeedDetails == null) {
        break missingId;
      }

      id = R.id.lblFoodType;
      TextView lblFoodType = ViewBindings.findChildViewById(rootView, id);
      if (lblFoodType == null) {
        break missingId;
      }

      id = R.id.seekProgressPercent;
      SeekBar seekProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (seekProgressPercent == null) {
        break missingId;
      }

      id = R.id.swAte;
      SwitchCompat swAte = ViewBindings.findChildViewById(rootView, id);
      if (swAte == null) {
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

      id = R.id.textView63;
      TextView textView63 = ViewBindings.findChildViewById(rootView, id);
      if (textView63 == null) {
        break missingId;
      }

      id = R.id.txtPercentEaten;
      TextView txtPercentEaten = ViewBindings.findChildViewById(rootView, id);
      if (txtPercentEaten == null) {
        break missingId;
      }

      // The cast needs the root to be a ScrollView; a different root type throws
      // ClassCastException here even though every child was found.
      return new DialogFeedViewBinding((ScrollView) rootView, chkRefund, imgIcon, lblFeedCost,
          lblFeedDateTime, lblFeedDetails, lblFoodType, seekProgressPercent, swAte, textView52,
          textView53, textView63, txtPercentEaten);
    }
    // Example: with lblFeedCost absent, the first two lookups pass, id holds R.id.lblFeedCost, and
    // the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
