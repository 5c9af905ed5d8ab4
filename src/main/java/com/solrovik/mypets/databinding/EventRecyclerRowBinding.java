/*
 * Binds the event_recycler_row layout, a ConstraintLayout root holding a circular image and two
 * text views, to typed fields. The inflate overloads inflate the layout and pass its root to bind.
 * bind checks imgIcon, lblHeader and lblSummary in that order and throws, naming the first missing
 * id. Otherwise it returns a binding whose three view fields are all non-null.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class EventRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field here is set once, by bind through the private constructor, after a null
   * check.
   */
  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final TextView lblHeader;

  @NonNull
  public final TextView lblSummary;

  private EventRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgIcon, @NonNull TextView lblHeader, @NonNull TextView lblSummary) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lblHeader = lblHeader;
    this.lblSummary = lblSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the row layout params from that parent
    // without adding it, which suits callers that add the view themselves. Passing true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.event_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventRecyclerRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // If lblHeader is absent, imgIcon is found first, the break leaves id at R.id.lblHeader, and
    // lblSummary is never looked up.
    missingId: {
      id = R.id.imgIcon;
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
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

      // The cast throws ClassCastException for a root other than ConstraintLayout, even when all
      // three children were found.
      return new EventRecyclerRowBinding((ConstraintLayout) rootView, imgIcon, lblHeader,
          lblSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
