package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the `dialog_contact_view.xml` layout file
 * This is a class that binds to the dialog_contact_view.xml layout file to handle and control it's contents.
 * Inside the view there are multiple views and UI elements that can be accessed through this class, making it possible to to interact with the views programmatically without manually finding them with findViewById.
 */
public final class DialogContactViewBinding implements ViewBinding {
  // The root view of the layout file the class binds to (returned by the getRoot() method)
  @NonNull
  private final ScrollView rootView;

  /**
   * A CircleImageView for displaying the contact's icon
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final CircleImageView imgIcon;

  /**
   * A TextView for displaying the contact's address
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblContactAddress;

  /**
   * A TextView for displaying the contact's comments
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblContactComments;

  /**
   * A TextView to display the contact's email
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblContactEmail;

  /**
   * A TextView for displaying the contact's name
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblContactName;

  /**
   * A TextView to display the contact's phone number
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblContactPhone;

  /**
   * A TextView to display the contact's type
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblContactType;

  /**
   * A TextView to display the contact's web address
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblContactWeb;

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
   * Constructor for the binding class for the `dialog_contact_view.xml` layout file
   * @param rootView The root view of the layout file
   * @param imgIcon A CircleImageView for displaying the contact's icon
   * @param lblContactAddress A TextView for displaying the contact's address
   * @param lblContactComments A TextView for displaying the contact's comments
   * @param lblContactEmail A TextView to display the contact's email
   * @param lblContactName A TextView for displaying the contact's name
   * @param lblContactPhone A TextView to display the contact's phone number
   * @param lblContactType A TextView to display the contact's type
   * @param lblContactWeb A TextView to display the contact's web address
   * @param textView56 A TextView in the layout file
   * @param textView57 A TextView in the layout file
   * @param textView58 A TextView in the layout file
   * @param textView59 A TextView in the layout file
   * @param textView60 A TextView in the layout file
   * @param textView61 A TextView in the layout file
   */
  private DialogContactViewBinding(@NonNull ScrollView rootView, @NonNull CircleImageView imgIcon,
      @NonNull TextView lblContactAddress, @NonNull TextView lblContactComments,
      @NonNull TextView lblContactEmail, @NonNull TextView lblContactName,
      @NonNull TextView lblContactPhone, @NonNull TextView lblContactType,
      @NonNull TextView lblContactWeb, @NonNull TextView textView56, @NonNull TextView textView57,
      @NonNull TextView textView58, @NonNull TextView textView59, @NonNull TextView textView60,
      @NonNull TextView textView61) {
    // Fields only alias views already in rootView's tree. Text set through lblContactName, for
    // example, shows up directly in that tree.
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lblContactAddress = lblContactAddress;
    this.lblContactComments = lblContactComments;
    this.lblContactEmail = lblContactEmail;
    this.lblContactName = lblContactName;
    this.lblContactPhone = lblContactPhone;
    this.lblContactType = lblContactType;
    this.lblContactWeb = lblContactWeb;
    this.textView56 = textView56;
    this.textView57 = textView57;
    this.textView58 = textView58;
    this.textView59 = textView59;
    this.textView60 = textView60;
    this.textView61 = textView61;
  }

  /**
   * Gets the root view of the layout file
   * @return The root view of the layout file
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    // The same ScrollView instance is returned on every call; nothing is inflated again.
    return rootView;
  }

  /**
   * Overloaded method for inflating the layout file
   * @param inflater The LayoutInflater to use to inflate the layout file
   * @return A new instance of the DialogContactViewBinding class
   */
  @NonNull
  public static DialogContactViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout_* attributes have no LayoutParams to land in and
    // stay unused until the view is placed in a container.
    return inflate(inflater, null, false);
  }

  /**
   * Overloaded static method for inflating the layout file for the `DialogContactViewBinding` class
   * @param inflater The `LayoutInflater` object to inflate the layout file
   * @param parent The parent view to attach the inflated layout file to
   * @param attachToParent A boolean indicating whether to attach the inflated layout file to the parent view
   * @return A new instance of the `DialogContactViewBinding` class with the inflated layout file
   */
  @NonNull
  public static DialogContactViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive LayoutParams here. Attaching is left to the step below so the
    // returned binding wraps the inflated root and not parent.
    View root = inflater.inflate(R.layout.dialog_contact_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    // If bind() throws, the root stays attached to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Static method for binding the `DialogContactViewBinding` class to the provided `View` object
   * This is a generated method and the body of this method is designed to optimize the generated bytecode for size and performance.
   * @param rootView The `View` object to bind the `DialogContactViewBinding` class to
   * @return A new instance of the `DialogContactViewBinding` class bound to the provided `View` object
   * @throws Resources.NotFoundException If a requested resource does not exist
   * @throws NullPointerException If the root view is null, or a requested view is not found within the layout file
   */
  @NonNull
  public static DialogContactViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup so that after a break it still names the view that was not
    // found. Reordering these steps changes which id is reported when more than one is absent.
    missingId: {
      id = R.id.imgIcon;
      // The generic result is cast to CircleImageView on assignment, so a different view class
      // under this id raises ClassCastException, not the missing-view error.
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblContactAddress;
      // A view under this id that is not a TextView also fails with ClassCastException at this
      // assignment.
      TextView lblContactAddress = ViewBindings.findChildViewById(rootView, id);
      if (lblContactAddress == null) {
        break missingId;
      }

      id = R.id.lblContactComments;
      TextView lblContactComments = ViewBindings.findChildViewById(rootView, id);
      if (lblContactComments == null) {
        break missingId;
      }

      id = R.id.lblContactEmail;
      TextView lblContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblContactEmail == null) {
        break missingId;
      }

      id = R.id.lblContactName;
      TextView lblContactName = ViewBindings.findChildViewById(rootView, id);
      if (lblContactName == null) {
        break missingId;
      }

      id = R.id.lblContactPhone;
      TextView lblContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (lblContactPhone == null) {
        break missingId;
      }

      id = R.id.lblContactType;
      TextView lblContactType = ViewBindings.findChildViewById(rootView, id);
      if (lblContactType == null) {
        break missingId;
      }

      id = R.id.lblContactWeb;
      TextView lblContactWeb = ViewBindings.findChildViewById(rootView, id);
      if (lblContactWeb == null) {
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

      // rootView must itself be a ScrollView; any other root type throws ClassCastException here
      // after all fourteen lookups succeeded.
      return new DialogContactViewBinding((ScrollView) rootView, imgIcon, lblContactAddress,
          lblContactComments, lblContactEmail, lblContactName, lblContactPhone, lblContactType,
          lblContactWeb, textView56, textView57, textView58, textView59, textView60, textView61);
    }
    // The name has the form "package:type/entry", e.g. "com.solrovik.mypets:id/lblContactWeb".
    // An id unknown to rootView's resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as NullPointerException; callers must catch that type to handle
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
