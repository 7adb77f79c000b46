/*
 * Wraps the barebone_view_screen layout, exposing its FrameLayout root and the screen_body frame
 * as typed fields. Both inflate overloads inflate the layout and pass the result to bind, which
 * can also be called on an already inflated view. bind fails with a NullPointerException naming
 * screen_body if that child is absent.
 */
package com.jalsavex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavex.core.R;

/**
 * View binding for the barebone_view_screen layout.
 */
public final class BareboneViewScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout screenBody;

  private BareboneViewScreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout screenBody) {
    this.rootView = rootView;
    this.screenBody = screenBody;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BareboneViewScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BareboneViewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, with parent used only
    // for layout params. attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.barebone_view_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BareboneViewScreenBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and reports the ID last stored in id.
    missingId: {
      id = R.id.screen_body;
      FrameLayout screenBody = ViewBindings.findChildViewById(rootView, id);
      if (screenBody == null) {
        break missingId;
      }

      return new BareboneViewScreenBinding((FrameLayout) rootView, screenBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
