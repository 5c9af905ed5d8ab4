/*
 * Gives typed access to the single TextView in the currency_recycler_row layout through a final
 * field. Either inflate method inflates the layout and passes the resulting root to bind; bind can
 * also be called directly on a view that is already inflated. bind looks the label up under the
 * root and builds an instance only when it is found, so every instance holds a non-null label;
 * otherwise bind throws.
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

public final class CurrencyRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblCurrencySymbol;

  private CurrencyRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblCurrencySymbol) {
    this.rootView = rootView;
    this.lblCurrencySymbol = lblCurrencySymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencyRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrencyRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout parameters, while the fixed false
    // defers attaching so that it happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.currency_recycler_row, parent, false);
    // A true flag requires a non-null parent, because addView is called on it; the one-argument
    // inflate passes false and never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrencyRecyclerRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id is stored before the search, so after a break it still names the view that was not
      // found.
      id = R.id.lblCurrencySymbol;
      TextView lblCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (lblCurrencySymbol == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new CurrencyRecyclerRowBinding((ConstraintLayout) rootView, lblCurrencySymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
