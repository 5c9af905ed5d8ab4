/*
 * Binds contacts_recycler_row: a ConstraintLayout root holding a CircleImageView, three ImageViews
 * and a TextView. inflate creates the view tree and passes the root to bind. bind looks up
 * imgIcon, imgMail, imgPhone, imgWeb and lblContactName in that order. It builds the binding only
 * when all five are found; the first missing one ends the search and is named in the thrown
 * exception.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactsRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as CircleImageView from the hdodenhof circleimageview library, so the view with id
   * imgIcon must be of that class for bind's assignment to succeed.
   */
  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final ImageView imgMail;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final ImageView imgWeb;

  @NonNull
  public final TextView lblContactName;

  private ContactsRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgIcon, @NonNull ImageView imgMail, @NonNull ImageView imgPhone,
      @NonNull ImageView imgWeb, @NonNull TextView lblContactName) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.imgMail = imgMail;
    this.imgPhone = imgPhone;
    this.imgWeb = imgWeb;
    this.lblContactName = lblContactName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for the root's layout params. Attachment happens below through
    // addView and only if asked, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.contacts_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsRecyclerRowBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.imgIcon;
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgMail;
      ImageView imgMail = ViewBindings.findChildViewById(rootView, id);
      if (imgMail == null) {
        break missingId;
      }

      // For example, with imgIcon and imgMail present and imgPhone absent, the break leaves id at
      // R.id.imgPhone. The message names imgPhone, and imgWeb and lblContactName are never looked
      // up.
      id = R.id.imgPhone;
      ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.imgWeb;
      ImageView imgWeb = ViewBindings.findChildViewById(rootView, id);
      if (imgWeb == null) {
        break missingId;
      }

      id = R.id.lblContactName;
      TextView lblContactName = ViewBindings.findChildViewById(rootView, id);
      if (lblContactName == null) {
        break missingId;
      }

      return new ContactsRecyclerRowBinding((ConstraintLayout) rootView, imgIcon, imgMail, imgPhone,
          imgWeb, lblContactName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
