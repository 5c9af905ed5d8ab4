package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the `dialog_cost_details.xml` layout file.
 * Inside the view there are multiple views and UI elements that can be accessed through this class, making it possible to to interact with the views programmatically without manually finding them with findViewById.
 */
public final class DialogCostDetailsBinding implements ViewBinding {
  // The root ConstraintLayout of the layout file (returned by the getRoot() method)
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CircleImageView to display an image of the cost group
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final CircleImageView imgCostGroup;

  /**
   * A TextView to display the name of the cost group
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblCostGroup;

  /**
   * A TextView to display the total of the cost group
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblCostGroupTotal;

  /**
   * A RecyclerView to display the details of the cost group
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final RecyclerView rvCostDetails;

  /**
   * Constructor for binding the UI elements in the `dialog_cost_details.xml` layout
   * @param rootView - the root ConstraintLayout view
   * @param imgCostGroup - the CircleImageView for the cost group image
   * @param lblCostGroup - the TextView for the cost group name
   * @param lblCostGroupTotal - the TextView for the cost group total
   * @param rvCostDetails - the RecyclerView for the cost group details
   */
  private DialogCostDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgCostGroup, @NonNull TextView lblCostGroup,
      @NonNull TextView lblCostGroupTotal, @NonNull RecyclerView rvCostDetails) {
    // Only references are kept. rvCostDetails is the RecyclerView in the tree, so an adapter set
    // through it is set on the displayed list.
    this.rootView = rootView;
    this.imgCostGroup = imgCostGroup;
    this.lblCostGroup = lblCostGroup;
    this.lblCostGroupTotal = lblCostGroupTotal;
    this.rvCostDetails = rvCostDetails;
  }

  /**
   * Gets the root view of the layout file
   * @return the root ConstraintLayout view
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the ConstraintLayout passed to bind(), the same instance on every call.
    return rootView;
  }

  /**
   * Overloaded static method to create and inflate a new instance of the `DialogCostDetailsBinding` class.
   * This method is used to create a new instance of the `DialogCostDetailsBinding` class, without attaching it to a parent ViewGroup.
   * It calls the full inflate() method, passing in null for the parent and false for the attachToParent parameter.
   * @param inflater The LayoutInflater used to inflate the layout file for the `DialogCostDetailsBinding` class.
   * @return A new instance of the `DialogCostDetailsBinding` class, inflated from the `dialog_cost_details.xml` layout file.
   * @throws InflateException If the layout file cannot be inflated for some reason.
   */
  @NonNull
  public static DialogCostDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout_* attributes get no LayoutParams at inflation
    // time.
    return inflate(inflater, null, false);
  }

  /**
   * A static method to create a new instance of this class and inflate the layout file.
   * @param inflater A LayoutInflater to inflate the layout file.
   * @param parent A ViewGroup to attach the inflated layout file to, or null if no parent is required.
   * @param attachToParent A boolean value indicating whether or not to attach the inflated layout file to the provided parent ViewGroup.
   * @return A new instance of this class with the inflated layout file.
   */
  @NonNull
  public static DialogCostDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Attaching happens below so bind() receives the inflated
    // root rather than parent.
    View root = inflater.inflate(R.layout.dialog_cost_details, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given view to the `dialog_cost_details.xml` layout and returns an instance of `DialogCostDetailsBinding`.
   * @param rootView The root view of the `dialog_cost_details.xml` layout.
   * @return An instance of `DialogCostDetailsBinding` for interacting with the views in the layout.
   * @throws NullPointerException If a required view is missing from the layout.
   */
  @NonNull
  public static DialogCostDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Setting id before each lookup means a break leaves id naming the first view not found, in
    // this lookup order.
    missingId: {
      id = R.id.imgCostGroup;
      CircleImageView imgCostGroup = ViewBindings.findChildViewById(rootView, id);
      if (imgCostGroup == null) {
        break missingId;
      }

      id = R.id.lblCostGroup;
      TextView lblCostGroup = ViewBindings.findChildViewById(rootView, id);
      if (lblCostGroup == null) {
        break missingId;
      }

      id = R.id.lblCostGroupTotal;
      TextView lblCostGroupTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblCostGroupTotal == null) {
        break missingId;
      }

      id = R.id.rvCostDetails;
      // The result is cast to RecyclerView on assignment; a different class under this id throws
      // ClassCastException.
      RecyclerView rvCostDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvCostDetails == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new DialogCostDetailsBinding((ConstraintLayout) rootView, imgCostGroup, lblCostGroup,
          lblCostGroupTotal, rvCostDetails);
    }
    // The resource name reads like "com.solrovik.mypets:id/rvCostDetails". An id that
    // rootView's resources cannot resolve throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, not as a checked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
