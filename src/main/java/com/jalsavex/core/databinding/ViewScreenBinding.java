/*
 * Wraps the view_screen layout as typed fields: a FrameLayout root holding a progress container,
 * the screen body, a DrawerLayout, a Toolbar, and left and right NavigationViews. inflate inflates
 * the layout and passes it to bind. bind looks up the six children in a fixed order and constructs
 * the binding only when every lookup succeeds. On the first failure the remaining lookups are
 * skipped and a NullPointerException names the missing ID.
 */
package com.jalsavex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavex.core.R;
import com.google.android.material.navigation.NavigationView;

/**
 * View binding for the view_screen layout.
 */
public final class ViewScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout circularProgress;

  @NonNull
  public final FrameLayout screenBody;

  @NonNull
  public final DrawerLayout screenDrawer;

  @NonNull
  public final Toolbar screenToolbar;

  @NonNull
  public final NavigationView viewNavigationLeft;

  @NonNull
  public final NavigationView viewNavigationRight;

  private ViewScreenBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout circularProgress, @NonNull FrameLayout screenBody,
      @NonNull DrawerLayout screenDrawer, @NonNull Toolbar screenToolbar,
      @NonNull NavigationView viewNavigationLeft, @NonNull NavigationView viewNavigationRight) {
    this.rootView = rootView;
    this.circularProgress = circularProgress;
    this.screenBody = screenBody;
    this.screenDrawer = screenDrawer;
    this.screenToolbar = screenToolbar;
    this.viewNavigationLeft = viewNavigationLeft;
    this.viewNavigationRight = viewNavigationRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the FrameLayout itself.
    // Attaching is done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block always leaves
    // id holding the view that was not found. For example, if screen_toolbar is absent,
    // circular_progress, screen_body and screen_drawer have already been found and the message
    // names screen_toolbar.
    missingId: {
      id = R.id.circular_progress;
      LinearLayout circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.screen_body;
      FrameLayout screenBody = ViewBindings.findChildViewById(rootView, id);
      if (screenBody == null) {
        break missingId;
      }

      id = R.id.screen_drawer;
      DrawerLayout screenDrawer = ViewBindings.findChildViewById(rootView, id);
      if (screenDrawer == null) {
        break missingId;
      }

      id = R.id.screen_toolbar;
      Toolbar screenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (screenToolbar == null) {
        break missingId;
      }

      id = R.id.view_navigation_left;
      NavigationView viewNavigationLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationLeft == null) {
        break missingId;
      }

      id = R.id.view_navigation_right;
      NavigationView viewNavigationRight = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationRight == null) {
        break missingId;
      }

      // All six children are non-null at this point, matching the NonNull fields.
      return new ViewScreenBinding((FrameLayout) rootView, circularProgress, screenBody,
          screenDrawer, screenToolbar, viewNavigationLeft, viewNavigationRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
