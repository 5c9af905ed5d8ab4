/*
 * Gives typed, final references to the two RadioGroup and six RadioButton views of the
 * dialog_pet_sort layout. inflate creates the layout and passes its root to bind, which resolves
 * every view by id before the private constructor stores them, so no instance exists with a
 * missing view. The binding checks only that each id is present, not which group holds which
 * button; reading or setting the checked state is up to callers.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;

public final class DialogPetSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final RadioButton rbAdded;

  @NonNull
  public final RadioButton rbAscending;

  @NonNull
  public final RadioButton rbDescending;

  @NonNull
  public final RadioButton rbName;

  @NonNull
  public final RadioButton rbSex;

  @NonNull
  public final RadioButton rbSpecies;

  /**
   * Private, so bind is the only path to an instance; all eight view arguments have already passed
   * their null checks.
   */
  private DialogPetSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup radioGroup1, @NonNull RadioGroup radioGroup2,
      @NonNull RadioButton rbAdded, @NonNull RadioButton rbAscending,
      @NonNull RadioButton rbDescending, @NonNull RadioButton rbName, @NonNull RadioButton rbSex,
      @NonNull RadioButton rbSpecies) {
    this.rootView = rootView;
    this.radioGroup1 = radioGroup1;
    this.radioGroup2 = radioGroup2;
    this.rbAdded = rbAdded;
    this.rbAscending = rbAscending;
    this.rbDescending = rbDescending;
    this.rbName = rbName;
    this.rbSex = rbSex;
    this.rbSpecies = rbSpecies;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPetSortBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPetSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and parent only supplies its layout
    // params.
    View root = inflater.inflate(R.layout.dialog_pet_sort, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPetSortBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // A missing view breaks out of this labeled block to the throw below, with id still set to the
    // id that failed.
    missingId: {
      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.radioGroup2;
      RadioGroup radioGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = R.id.rbAdded;
      RadioButton rbAdded = ViewBindings.findChildViewById(rootView, id);
      if (rbAdded == null) {
        break missingId;
      }

      id = R.id.rbAscending;
      RadioButton rbAscending = ViewBindings.findChildViewById(rootView, id);
      if (rbAscending == null) {
        break missingId;
      }

      id = R.id.rbDescending;
      RadioButton rbDescending = ViewBindings.findChildViewById(rootView, id);
      if (rbDescending == null) {
        break missingId;
      }

      id = R.id.rbName;
      RadioButton rbName = ViewBindings.findChildViewById(rootView, id);
      if (rbName == null) {
        break missingId;
      }

      id = R.id.rbSex;
      RadioButton rbSex = ViewBindings.findChildViewById(rootView, id);
      if (rbSex == null) {
        break missingId;
      }

      id = R.id.rbSpecies;
      RadioButton rbSpecies = ViewBindings.findChildViewById(rootView, id);
      if (rbSpecies == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; a root that is not a ConstraintLayout makes
      // the cast throw ClassCastException.
      return new DialogPetSortBinding((ConstraintLayout) rootView, radioGroup1, radioGroup2,
          rbAdded, rbAscending, rbDescending, rbName, rbSex, rbSpecies);
    }
    // Example: with no rbName view, the five lookups from radioGroup1 to rbDescending succeed, id
    // is R.id.rbName at the break, and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
