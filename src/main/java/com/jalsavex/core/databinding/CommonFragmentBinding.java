/*
 * Wraps the common_fragment layout, whose CoordinatorLayout root holds a GScreenContainer and a
 * SwipeRefreshLayout, as typed fields. inflate inflates the layout and passes it to bind. bind
 * looks up container, then layout_refresh, and builds the binding only when both are found. If a
 * lookup fails, the exception names the first missing ID, since id holds whichever lookup ran
 * last.
 */
package com.jalsavex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavex.core.R;
import com.jalsavex.core.screen.GScreenContainer;

/**
 * View binding for the common_fragment layout.
 */
public final class CommonFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final GScreenContainer container;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  private CommonFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull GScreenContainer container, @NonNull SwipeRefreshLayout layoutRefresh) {
    this.rootView = rootView;
    this.container = container;
    this.layoutRefresh = layoutRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_fragment, parent, false);
    // The view is added here rather than by the inflater, so the binding is built from the layout
    // root either way. A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      GScreenContainer container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      SwipeRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; a root of another type throws
      // ClassCastException here.
      return new CommonFragmentBinding((CoordinatorLayout) rootView, container, layoutRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
