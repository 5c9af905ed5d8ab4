/*
 * Ties the feed_recycler_row layout to typed fields: a round icon, three text labels and a seek
 * bar. Both inflate overloads end in bind, and bind can also take a row that is already inflated.
 * bind looks up each required child by id and builds the immutable holder, or throws naming the
 * first id it could not find. getRoot returns the top ConstraintLayout that serves as the row's
 * view.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FeedRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblFoodType;

  @NonNull
  public final TextView lblHeader;

  @NonNull
  public final TextView lblSummary;

  @NonNull
  public final SeekBar seekPercentEaten;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private FeedRecyclerRowBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView imgIcon,
      @NonNull TextView lblFoodType, @NonNull TextView lblHeader, @NonNull TextView lblSummary,
      @NonNull SeekBar seekPercentEaten) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lblFoodType = lblFoodType;
    this.lblHeader = lblHeader;
    this.lblSummary = lblSummary;
    this.seekPercentEaten = seekPercentEaten;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root's own layout_ attributes have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout parameters.
    // Attaching is done by hand below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedRecyclerRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this labelled block leaves it holding the id
    // that failed. The label may share its name with a later local because Java keeps labels in a
    // separate namespace.
    missingId: {
      id = R.id.imgIcon;
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblFoodType;
      TextView lblFoodType = ViewBindings.findChildViewById(rootView, id);
      if (lblFoodType == null) {
        break missingId;
      }

      id = R.id.lblHeader;
      TextView lblHeader = ViewBindings.findChildViewById(rootView, id);
      if (lblHeader == null) {
        break missingId;
      }

      id = R.id.lblSummary;
      TextView lblSummary = ViewBindings.findChildViewById(rootView, id);
      if (lblSummary == null) {
        break missingId;
      }

      id = R.id.seekPercentEaten;
      SeekBar seekPercentEaten = ViewBindings.findChildViewById(rootView, id);
      if (seekPercentEaten == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new FeedRecyclerRowBinding((ConstraintLayout) rootView, imgIcon, lblFoodType, lblHeader,
          lblSummary, seekPercentEaten);
    }
    // Example: if imgIcon and lblFoodType are found but lblHeader is not, id still holds
    // R.id.lblHeader, and the message ends with that id's full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
