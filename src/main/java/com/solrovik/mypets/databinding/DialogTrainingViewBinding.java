/*
 * Holds typed references to the views of the dialog_training_view layout: a ScrollView root with a
 * check box, a circular image, a rating bar, a seek bar and eleven text views. Unlike
 * DialogTrainingEditBinding, it has no EditText or Spinner: lblTrainingCost, lblTrainingComments,
 * lblTrainingLocation and lblTrainingType are all TextViews. The inflate overloads inflate the
 * layout and pass its root to bind. bind resolves every view by id and throws at the first id it
 * cannot find, so a returned binding never carries a null field.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogTrainingViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind searches for the children below it and
   * casts it to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is filled only by bind through the private constructor, after a
   * non-null check. The fields are final, so the references stay fixed for the life of the
   * binding.
   */
  @NonNull
  public final CheckBox chkRefund;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblScore;

  @NonNull
  public final TextView lblTrainingComments;

  @NonNull
  public final TextView lblTrainingCost;

  @NonNull
  public final TextView lblTrainingDate;

  @NonNull
  public final TextView lblTrainingLocation;

  @NonNull
  public final TextView lblTrainingType;

  @NonNull
  public final RatingBar rbRating;

  @NonNull
  public final SeekBar sbScore;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView44;

  /**
   * Private and unchecked. It relies on bind having verified every reference, and its parameter
   * order matches the lookup order in bind.
   */
  private DialogTrainingViewBinding(@NonNull ScrollView rootView, @NonNull CheckBox chkRefund,
      @NonNull CircleImageView imgIcon, @NonNull TextView lblScore,
      @NonNull TextView lblTrainingComments, @NonNull TextView lblTrainingCost,
      @NonNull TextView lblTrainingDate, @NonNull TextView lblTrainingLocation,
      @NonNull TextView lblTrainingType, @NonNull RatingBar rbRating, @NonNull SeekBar sbScore,
      @NonNull TextView textView37, @NonNull TextView textView40, @NonNull TextView textView41,
      @NonNull TextView textView42, @NonNull TextView textView44) {
    this.rootView = rootView;
    this.chkRefund = chkRefund;
    this.imgIcon = imgIcon;
    this.lblScore = lblScore;
    this.lblTrainingComments = lblTrainingComments;
    this.lblTrainingCost = lblTrainingCost;
    this.lblTrainingDate = lblTrainingDate;
    this.lblTrainingLocation = lblTrainingLocation;
    this.lblTrainingType = lblTrainingType;
    this.rbRating = rbRating;
    this.sbScore = sbScore;
    this.textView37 = textView37;
    this.textView40 = textView40;
    this.textView41 = textView41;
    this.textView42 = textView42;
    this.textView44 = textView44;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The root returned here is the ScrollView itself, not a parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static DialogTrainingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is built without parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrainingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and the root is added to parent afterwards only if attachToParent
    // is set. Either way, bind gets the layout's own root. attachToParent set to true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_training_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrainingViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // id always holds the id of the lookup in progress, so leaving the block by break points at
    // the first missing view. For example, if rbRating is absent, the eight lookups before it
    // succeed and the exception names rbRating, while sbScore and the later views are never looked
    // up.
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

      id = R.id.lblScore;
      TextView lblScore = ViewBindings.findChildViewById(rootView, id);
      if (lblScore == null) {
        break missingId;
      }

      id = R.id.lblTrainingComments;
      TextView lblTrainingComments = ViewBindings.findChildViewById(rootView, id);
      if (lblTrainingComments == null) {
        break missingId;
      }

      id = R.id.lblTrainingCost;
      TextView lblTrainingCost = ViewBindings.findChildViewById(rootView, id);
      if (lblTrainingCost == null) {
        break missingId;
      }

      id = R.id.lblTrainingDate;
      TextView lblTrainingDate = ViewBindings.findChildViewById(rootView, id);
      if (lblTrainingDate == null) {
        break missingId;
      }

      id = R.id.lblTrainingLocation;
      TextView lblTrainingLocation = ViewBindings.findChildViewById(rootView, id);
      if (lblTrainingLocation == null) {
        break missingId;
      }

      id = R.id.lblTrainingType;
      TextView lblTrainingType = ViewBindings.findChildViewById(rootView, id);
      if (lblTrainingType == null) {
        break missingId;
      }

      id = R.id.rbRating;
      RatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.sbScore;
      SeekBar sbScore = ViewBindings.findChildViewById(rootView, id);
      if (sbScore == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups found their views. If the root is not a ScrollView,
      // the cast throws ClassCastException rather than the missing-view exception.
      return new DialogTrainingViewBinding((ScrollView) rootView, chkRefund, imgIcon, lblScore,
          lblTrainingComments, lblTrainingCost, lblTrainingDate, lblTrainingLocation,
          lblTrainingType, rbRating, sbScore, textView37, textView40, textView41, textView42,
          textView44);
    }
    // getResourceName gives a package:id/entry name for the id that failed, so the error message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
