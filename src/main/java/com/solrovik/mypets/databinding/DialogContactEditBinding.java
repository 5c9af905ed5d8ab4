package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the `dialog_contact_edit.xml` layout file
 * Inside the view there are multiple views and UI elements that can be accessed through this class, making it possible to to interact with the views programmatically without manually finding them with findViewById.
 */
public final class DialogContactEditBinding implements ViewBinding {
  // The root view of the layout file the class binds to (returned by the getRoot() method)
  @NonNull
  private final ScrollView rootView;

  /**
   * A CircleImageView to display the profile image for a contact
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final CircleImageView imgIcon;

  /**
   * A TextView showing the action being taken on the contact
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblContactAction;

  /**
   * A Spinner for selecting the type of contact
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final Spinner spnType;

  /**
   * A TextView in the layout file
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView textView55;

  /**
   * A TextView in the layout file
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView textView56;

  /**
   * A TextView in the layout file
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView textView57;

  /**
   * A TextView in the layout file
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView textView58;

  /**
   * A TextView in the layout file
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView textView59;

  /**
   * A TextView in the layout file
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView textView60;

  /**
   * A TextView in the layout file
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView textView61;

  /**
   * An EditText for entering the contact's address
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final EditText txtAddress;

  /**
   * An EditText for entering comments about the contact
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final EditText txtComments;

  /**
   * An EditText for entering the contact's name
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final EditText txtContactName;

  /**
   * An EditText for entering the contact's email address
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final EditText txtEmail;

  /**
   * An EditText for entering the contact's phone number
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final EditText txtPhone;

  /**
   * An `EditText` view for entering the contact's web address or URL
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final EditText txtWeb;

  /**
   * Constructor for the `DialogContactEditBinding` class
   * @param rootView the root view of the layout file the class binds to
   * @param imgIcon A CircleImageView to display the profile image for a contact
   * @param lblContactAction A TextView showing the action being taken on the contact
   * @param spnType A Spinner for selecting the type of contact
   * @param textView55 A TextView in the layout file
   * @param textView56 A TextView in the layout file
   * @param textView57 A TextView in the layout file
   * @param textView58 A TextView in the layout file
   * @param textView59 A TextView in the layout file
   * @param textView60 A TextView in the layout file
   * @param textView61 A TextView in the layout file
   * @param txtAddress An EditText for entering the contact's address
   * @param txtComments An EditText for entering comments about the contact
   * @param txtContactName An EditText for entering the contact's name
   * @param txtEmail An EditText for entering the contact's email address
   * @param txtPhone An EditText for entering the contact's phone number
   * @param txtWeb An `EditText` view for entering the contact's web address or URL
   */
  private DialogContactEditBinding(@NonNull ScrollView rootView,
      @NonNull CircleImageView imgIcon, @NonNull TextView lblContactAction,
      @NonNull Spinner spnType, @NonNull TextView textView55, @NonNull TextView textView56,
      @NonNull TextView textView57, @NonNull TextView textView58, @NonNull TextView textView59,
      @NonNull TextView textView60, @NonNull TextView textView61, @NonNull EditText txtAddress,
      @NonNull EditText txtComments, @NonNull EditText txtContactName, @NonNull EditText txtEmail,
      @NonNull EditText txtPhone, @NonNull EditText txtWeb) {
    // Only references are stored; no view is created or copied here, so a change made through any
    // field is a change to the matching view inside rootView.
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lblContactAction = lblContactAction;
    this.spnType = spnType;
    this.textView55 = textView55;
    this.textView56 = textView56;
    this.textView57 = textView57;
    this.textView58 = textView58;
    this.textView59 = textView59;
    this.textView60 = textView60;
    this.textView61 = textView61;
    this.txtAddress = txtAddress;
    this.txtComments = txtComments;
    this.txtContactName = txtContactName;
    this.txtEmail = txtEmail;
    this.txtPhone = txtPhone;
    this.txtWeb = txtWeb;
  }

  /**
   * Gets the root view of the layout file
   * @return the root view of the layout file
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    // Every call returns the same ScrollView that bind() was given, never a new view.
    return rootView;
  }

  /**
   * Inflates the layout without a parent ViewGroup
   * @param inflater The LayoutInflater to use for inflating the layout
   * @return A new instance of the DialogContactEditBinding class
   */
  @NonNull
  public static DialogContactEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build LayoutParams from, so
    // layout_width, layout_height and margins set on the root in XML are not applied until the
    // view is added to a parent later.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the DialogContactEditBinding layout
   * @param inflater The LayoutInflater to use for inflating the layout
   * @param parent The ViewGroup to use as the parent of the inflated layout
   * @param attachToParent Whether or not to attach the inflated layout to the parent ViewGroup
   * @return A new instance of the DialogContactEditBinding class
   */
  @NonNull
  public static DialogContactEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's LayoutParams from parent
    // without attaching it. The attach is done separately below so bind() always gets the inflated
    // root; inflate(..., true) would return parent instead.
    View root = inflater.inflate(R.layout.dialog_contact_edit, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; a null parent throws
      // NullPointerException here, before any view is looked up.
      parent.addView(root);
    }
    // Binding runs after the optional addView, so if a view is missing the exception is thrown
    // while the root is already attached to parent.
    return bind(root);
  }

  /**
   * Static method for binding the `DialogContactEditBinding` class to the given root view
   * @param rootView The root view of the layout file to bind to the `DialogContactEditBinding` class
   * @return A new instance of the `DialogContactEditBinding` class bound to the given root view
   * @throws NullPointerException If any of the required views cannot be found in the layout file
   * @throws Resources.NotFoundException If a resource referenced in the layout file cannot be found
   */
  @NonNull
  public static DialogContactEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first id that was not
    // found. When several views are missing, this order decides which one the error names.
    missingId: {
      id = R.id.imgIcon;
      // The lookup result is cast to the declared type on assignment. A view with this id that is
      // not a CircleImageView throws ClassCastException instead of breaking out.
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblContactAction;
      TextView lblContactAction = ViewBindings.findChildViewById(rootView, id);
      if (lblContactAction == null) {
        break missingId;
      }

      id = R.id.spnType;
      // A view with this id that is not a Spinner fails the same way, with ClassCastException
      // rather than the missing-view error.
      Spinner spnType = ViewBindings.findChildViewById(rootView, id);
      if (spnType == null) {
        break missingId;
      }

      id = R.id.textView55;
      TextView textView55 = ViewBindings.findChildViewById(rootView, id);
      if (textView55 == null) {
        break missingId;
      }

      id = R.id.textView56;
      TextView textView56 = ViewBindings.findChildViewById(rootView, id);
      if (textView56 == null) {
        break missingId;
      }

      id = R.id.textView57;
      TextView textView57 = ViewBindings.findChildViewById(rootView, id);
      if (textView57 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.textView59;
      TextView textView59 = ViewBindings.findChildViewById(rootView, id);
      if (textView59 == null) {
        break missingId;
      }

      id = R.id.textView60;
      TextView textView60 = ViewBindings.findChildViewById(rootView, id);
      if (textView60 == null) {
        break missingId;
      }

      id = R.id.textView61;
      TextView textView61 = ViewBindings.findChildViewById(rootView, id);
      if (textView61 == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      EditText txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtComments;
      EditText txtComments = ViewBindings.findChildViewById(rootView, id);
      if (txtComments == null) {
        break missingId;
      }

      id = R.id.txtContactName;
      EditText txtContactName = ViewBindings.findChildViewById(rootView, id);
      if (txtContactName == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtPhone;
      EditText txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txtWeb;
      EditText txtWeb = ViewBindings.findChildViewById(rootView, id);
      if (txtWeb == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ScrollView. bind() accepts any View, so a root
      // of another type fails here with ClassCastException even when every child id was found.
      return new DialogContactEditBinding((ScrollView) rootView, imgIcon, lblContactAction, spnType,
          textView55, textView56, textView57, textView58, textView59, textView60, textView61,
          txtAddress, txtComments, txtContactName, txtEmail, txtPhone, txtWeb);
    }
    // This is reached only through a break. getResourceName turns the id into a
    // "package:type/entry" name, e.g. "com.solrovik.mypets:id/txtWeb", and throws
    // Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException even though nothing was dereferenced, so
    // callers that want to handle it must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
