/*
 * Holds typed references to the views of the dialog_training_edit layout: a ScrollView root and,
 * under it, a check box, a circular image, a rating bar, a seek bar, a spinner, three edit texts
 * and ten text views. Callers use one of the inflate overloads, which inflate the layout and hand
 * its root to bind, or they call bind directly on a tree that is already inflated. bind looks up
 * each child by id and throws at the first one that is absent, so a binding that is returned has
 * every field set.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogTrainingEditBinding implements ViewBinding {
  /**
   * The layout's outermost view, which bind casts to ScrollView and getRoot returns. The child
   * lookups in bind search below this view, and it is not itself one of the looked-up views.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is a view found under the root by its matching R.id. The private
   * constructor is called only from bind, and bind checks every lookup for null first, so none of
   * these fields is null on a built binding.
   */
  @NonNull
  public final CheckBox chkRefund;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblScore;

  @NonNull
  public final TextView lblTrainingAction;

  @NonNull
  public final TextView lblTrainingDate;

  @NonNull
  public final RatingBar rbRating;

  @NonNull
  public final SeekBar sbScore;

  @NonNull
  public final Spinner spnTrainingType;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final EditText txtTrainingComments;

  @NonNull
  public final EditText txtTrainingCost;

  @NonNull
  public final EditText txtTrainingLocation;

  /**
   * Private, so bind is the only way to build an instance. The argument order follows the order in
   * which bind looks the views up, and the constructor stores the references without checking
   * them.
   */
  private DialogTrainingEditBinding(@NonNull ScrollView rootView, @NonNull CheckBox chkRefund,
      @NonNull CircleImageView imgIcon, @NonNull TextView lblScore, @NonNull TextView lblTrainingAction,
      @NonNull TextView lblTrainingDate, @NonNull RatingBar rbRating, @NonNull SeekBar sbScore,
      @NonNull Spinner spnTrainingType, @NonNull TextView textView33, @NonNull TextView textView43,
      @NonNull TextView textView45, @NonNull TextView textView46, @NonNull TextView textView47,
      @NonNull TextView textView48, @NonNull TextView textView49, @NonNull EditText txtTrainingComments,
      @NonNull EditText txtTrainingCost, @NonNull EditText txtTrainingLocation) {
    this.rootView = rootView;
    this.chkRefund = chkRefund;
    this.imgIcon = imgIcon;
    this.lblScore = lblScore;
    this.lblTrainingAction = lblTrainingAction;
    this.lblTrainingDate = lblTrainingDate;
    this.rbRating = rbRating;
    this.sbScore = sbScore;
    this.spnTrainingType = spnTrainingType;
    this.textView33 = textView33;
    this.textView43 = textView43;
    this.textView45 = textView45;
    this.textView46 = textView46;
    this.textView47 = textView47;
    this.textView48 = textView48;
    this.textView49 = textView49;
    this.txtTrainingComments = txtTrainingComments;
    this.txtTrainingCost = txtTrainingCost;
    this.txtTrainingLocation = txtTrainingLocation;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use scroll methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attachment. With a null parent the inflater cannot build layout
   * params for the root, so layout_ attributes on the root element have no effect until the view
   * is added somewhere.
   */
  @NonNull
  public static DialogTrainingEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added here only when asked. That
   * keeps bind working on the layout root rather than on the parent. parent is still passed so the
   * root gets layout params that suit it. If attachToParent is true, parent must be non-null,
   * because addView is called on it.
   */
  @NonNull
  public static DialogTrainingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_training_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrainingEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The labelled block is the single exit for failure: the first null lookup breaks out with id
    // still holding that view's id. For example, if only textView45 is absent, the ten lookups
    // before it succeed, id is R.id.textView45 at the break, and the views after it are never
    // looked up.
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

      id = R.id.lblTrainingAction;
      TextView lblTrainingAction = ViewBindings.findChildViewById(rootView, id);
      if (lblTrainingAction == null) {
        break missingId;
      }

      id = R.id.lblTrainingDate;
      TextView lblTrainingDate = ViewBindings.findChildViewById(rootView, id);
      if (lblTrainingDate == null) {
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

      id = R.id.spnTrainingType;
      Spinner spnTrainingType = ViewBindings.findChildViewById(rootView, id);
      if (spnTrainingType == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.txtTrainingComments;
      EditText txtTrainingComments = ViewBindings.findChildViewById(rootView, id);
      if (txtTrainingComments == null) {
        break missingId;
      }

      id = R.id.txtTrainingCost;
      EditText txtTrainingCost = ViewBindings.findChildViewById(rootView, id);
      if (txtTrainingCost == null) {
        break missingId;
      }

      id = R.id.txtTrainingLocation;
      EditText txtTrainingLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtTrainingLocation == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a ScrollView, and none of the null checks above catch that case.
      return new DialogTrainingEditBinding((ScrollView) rootView, chkRefund, imgIcon, lblScore,
          lblTrainingAction, lblTrainingDate, rbRating, sbScore, spnTrainingType, textView33,
          textView43, textView45, textView46, textView47, textView48, textView49,
          txtTrainingComments, txtTrainingCost, txtTrainingLocation);
    }
    // Turns the numeric id into a readable name of the form package:id/entry, so the message ends
    // with something like id/textView45 instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time, rather than producing a partial binding whose null
    // field would only fail later when first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
