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

/**
 * A view binding class for the `dialog_currency.xml` layout file
 * This class has generated methods and fields for accessing views
 */
public final class DialogCurrencyBinding implements ViewBinding {
  // The root view of the layout file
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A TextView to display information about the currency
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final TextView lblCurrencyInfo;

  /**
   * A RecyclerView to display information about the currency
   * This field is a non-null reference to the view object in the layout.
   */
  @NonNull
  public final RecyclerView rcvCurrency;

  /**
   * Constructor for initializing views in the `dialog_currency.xml` layout of the application.
   * @param rootView The root view of the layout file.
   * @param lblCurrencyInfo TextView for displaying currency information.
   * @param rcvCurrency RecyclerView for displaying a list of currencies.
   */
  private DialogCurrencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblCurrencyInfo, @NonNull RecyclerView rcvCurrency) {
    this.rootView = rootView;
    this.lblCurrencyInfo = lblCurrencyInfo;
    this.rcvCurrency = rcvCurrency;
  }

  // Returns the root ConstraintLayout of the layout file
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same ConstraintLayout given to bind() is returned each time.
    return rootView;
  }

  // inflate method that takes an inflater as a param. This is a convenience function that simplifies the process of inflating the layout file without having to deal with the root view's parent and attachToParent parameters.
  @NonNull
  public static DialogCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the `dialog_currency.xml` layout for the DialogCurrencyBinding class.
   * @param inflater The LayoutInflater object used to inflate the layout.
   * @param parent The parent view that will contain the inflated layout.
   * @param attachToParent True if the layout should be attached to the parent view, false otherwise.
   * @return The instance of the DialogCurrencyBinding class with the inflated layout.
   */
  @NonNull
  public static DialogCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams; attaching is done below so bind() gets the
    // inflated root.
    View root = inflater.inflate(R.layout.dialog_currency, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given root view to the DialogCurrencyBinding instance.
   * @param rootView The root view to bind to the DialogCurrencyBinding instance.
   * @return An instance of the DialogCurrencyBinding class with the given root view.
   * @throws Resources.NotFoundException If the required resource is not found.
   */
  @NonNull
  public static DialogCurrencyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so after a break it names the first view not found.
    missingId: {
      id = R.id.lblCurrencyInfo;
      TextView lblCurrencyInfo = ViewBindings.findChildViewById(rootView, id);
      if (lblCurrencyInfo == null) {
        break missingId;
      }

      id = R.id.rcvCurrency;
      RecyclerView rcvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (rcvCurrency == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogCurrencyBinding((ConstraintLayout) rootView, lblCurrencyInfo, rcvCurrency);
    }
    // This name reads like "com.solrovik.mypets:id/rcvCurrency"; an unknown id throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
