/*
 * Ties the main screen's layout to typed fields. inflate() builds the view tree from
 * R.layout.activity_main and passes its root to bind(). bind() looks up each required child by id
 * and either builds the binding or throws, naming the first id it could not find. The root view is
 * also the drawerLayout field, so getRoot() and drawerLayout return the same DrawerLayout. Every
 * field is set once in the private constructor, so a binding can only come from inflate() or
 * bind().
 */
package com.solrovik.mypets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.mypets.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * Binds R.layout.activity_main: the DrawerLayout root (drawerLayout) with the toolbar, the
 * category chips, the pet list, the add fab and the navigation drawer.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView rcvPets;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatingActionButton fab,
      @NonNull NavigationView navView, @NonNull RecyclerView rcvPets, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.navView = navView;
    this.rcvPets = rcvPets;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and then added by hand below. With
    // attach true, inflate() would return the parent instead of the layout's root, and bind()
    // needs the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    // Each failed lookup breaks out of this labelled block to the code after it, which reports the
    // id set last. Full success returns from inside the block, so the code after it only runs on
    // failure.
    missingId: {
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // The root itself is drawerLayout, so it is cast, not searched.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.rcvPets;
      RecyclerView rcvPets = ViewBindings.findChildViewById(rootView, id);
      if (rcvPets == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a DrawerLayout or this cast throws.
      return new ActivityMainBinding((DrawerLayout) rootView, chipGroup, drawerLayout, fab, navView,
          rcvPets, toolbar);
    }
    // getResourceName returns the id's package-qualified name, so the message names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
