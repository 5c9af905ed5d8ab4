/*
 * Holds direct references to the views of the activity_purchase2 layout, so callers need no
 * repeated id lookups. Both inflate overloads turn the layout resource into a view tree and pass
 * its root to bind. bind resolves sixteen child views by id in a fixed order and hands them, with
 * the root, to the private constructor only when all are found. An absent view stops the lookups
 * and raises an exception naming its id, so a binding that exists always has every field filled.
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ActivityPurchase2Binding implements ViewBinding {
  /**
   * The top view of the layout, cast to CoordinatorLayout in bind and reachable only through
   * getRoot, while each child view is a public final field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnAboutSubs;

  @NonNull
  public final Button btnManageSubs;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chp3Monthly;

  @NonNull
  public final Chip chp6Monthly;

  @NonNull
  public final Chip chpLifetime;

  @NonNull
  public final Chip chpMonthly;

  @NonNull
  public final Chip chpYearly;

  @NonNull
  public final TextView lblMore1;

  @NonNull
  public final TextView lblSubInfo;

  @NonNull
  public final TextView lblSubPrice;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes each argument after checking it is
   * non-null; the constructor itself only stores the references.
   */
  private ActivityPurchase2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnAboutSubs, @NonNull Button btnManageSubs, @NonNull Button btnSubscribe,
      @NonNull ChipGroup chipGroup, @NonNull Chip chp3Monthly, @NonNull Chip chp6Monthly,
      @NonNull Chip chpLifetime, @NonNull Chip chpMonthly, @NonNull Chip chpYearly,
      @NonNull TextView lblMore1, @NonNull TextView lblSubInfo, @NonNull TextView lblSubPrice,
      @NonNull MaterialCardView materialCardView, @NonNull NestedScrollView scrollView,
      @NonNull TextView textView23, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnAboutSubs = btnAboutSubs;
    this.btnManageSubs = btnManageSubs;
    this.btnSubscribe = btnSubscribe;
    this.chipGroup = chipGroup;
    this.chp3Monthly = chp3Monthly;
    this.chp6Monthly = chp6Monthly;
    this.chpLifetime = chpLifetime;
    this.chpMonthly = chpMonthly;
    this.chpYearly = chpYearly;
    this.lblMore1 = lblMore1;
    this.lblSubInfo = lblSubInfo;
    this.lblSubPrice = lblSubPrice;
    this.materialCardView = materialCardView;
    this.scrollView = scrollView;
    this.textView23 = textView23;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_ attributes, and the caller must add
   * the returned root to a container itself.
   */
  @NonNull
  public static ActivityPurchase2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchase2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams for
    // parent's type without attaching it. addView then attaches it only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, but rootView must itself be a CoordinatorLayout, or the
   * final cast throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivityPurchase2Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    // Any failed lookup breaks out of this labelled block straight to the error path below, so the
    // return can only be reached with all sixteen views non-null.
    missingId: {
      id = R.id.btnAboutSubs;
      // findChildViewById yields null when no view under rootView has the id. Its generic result
      // is cast on assignment, so a view of the wrong class fails with ClassCastException here.
      Button btnAboutSubs = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutSubs == null) {
        break missingId;
      }

      // Because lookups run in this order, the first missing view decides the message. If
      // btnAboutSubs is found but btnManageSubs is not, id holds R.id.btnManageSubs at the break
      // and the remaining fourteen lookups never run.
      id = R.id.btnManageSubs;
      Button btnManageSubs = ViewBindings.findChildViewById(rootView, id);
      if (btnManageSubs == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chp3Monthly;
      Chip chp3Monthly = ViewBindings.findChildViewById(rootView, id);
      if (chp3Monthly == null) {
        break missingId;
      }

      id = R.id.chp6Monthly;
      Chip chp6Monthly = ViewBindings.findChildViewById(rootView, id);
      if (chp6Monthly == null) {
        break missingId;
      }

      id = R.id.chpLifetime;
      Chip chpLifetime = ViewBindings.findChildViewById(rootView, id);
      if (chpLifetime == null) {
        break missingId;
      }

      id = R.id.chpMonthly;
      Chip chpMonthly = ViewBindings.findChildViewById(rootView, id);
      if (chpMonthly == null) {
        break missingId;
      }

      id = R.id.chpYearly;
      Chip chpYearly = ViewBindings.findChildViewById(rootView, id);
      if (chpYearly == null) {
        break missingId;
      }

      id = R.id.lblMore1;
      TextView lblMore1 = ViewBindings.findChildViewById(rootView, id);
      if (lblMore1 == null) {
        break missingId;
      }

      id = R.id.lblSubInfo;
      TextView lblSubInfo = ViewBindings.findChildViewById(rootView, id);
      if (lblSubInfo == null) {
        break missingId;
      }

      id = R.id.lblSubPrice;
      TextView lblSubPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblSubPrice == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPurchase2Binding((CoordinatorLayout) rootView, btnAboutSubs,
          btnManageSubs, btnSubscribe, chipGroup, chp3Monthly, chp6Monthly, chpLifetime, chpMonthly,
          chpYearly, lblMore1, lblSubInfo, lblSubPrice, materialCardView, scrollView, textView23,
          toolbar);
    }
    // Turns the int id into its resource name, of the form package:id/entry, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
