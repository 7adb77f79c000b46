/*
 * Wraps the list_refreshable layout, whose root is itself a SwipeRefreshLayout holding a Toolbar
 * with ID list_common. inflate inflates the layout and calls bind. bind takes the refresh layout
 * straight from the root and looks up only the toolbar, throwing a NullPointerException that names
 * list_common if it is absent.
 */
package com.jalsavex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavex.core.R;

/**
 * View binding for the list_refreshable layout.
 */
public final class ListRefreshableBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /** The root view itself serves as the refresh layout. */
  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final Toolbar listCommon;

  private ListRefreshableBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout layoutRefresh, @NonNull Toolbar listCommon) {
    this.rootView = rootView;
    this.layoutRefresh = layoutRefresh;
    this.listCommon = listCommon;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRefreshableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRefreshableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_refreshable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRefreshableBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up because findChildViewById searches the root's
    // descendants, not the root itself. A root of another type throws ClassCastException before
    // any lookup runs.
    SwipeRefreshLayout layoutRefresh = (SwipeRefreshLayout) rootView;

    int id;
    missingId: {
      id = R.id.list_common;
      Toolbar listCommon = ViewBindings.findChildViewById(rootView, id);
      if (listCommon == null) {
        break missingId;
      }

      // The same object is passed as both rootView and layoutRefresh, so getRoot and the
      // layoutRefresh field return one view.
      return new ListRefreshableBinding((SwipeRefreshLayout) rootView, layoutRefresh, listCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
