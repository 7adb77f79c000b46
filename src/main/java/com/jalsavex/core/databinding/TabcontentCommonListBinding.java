/*
 * Wraps the tabcontent_common_list layout, which exposes no child views, so the binding holds only
 * its LinearLayout root. inflate inflates the layout and passes it to bind, which casts the root
 * into the binding.
 */
package com.jalsavex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalsavex.core.R;

/**
 * View binding for the tabcontent_common_list layout.
 */
public final class TabcontentCommonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TabcontentCommonListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabcontentCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabcontentCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tabcontent_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabcontentCommonListBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, this explicit check is what rejects a null rootView. A
    // root that is not a LinearLayout instead throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TabcontentCommonListBinding((LinearLayout) rootView);
  }
}
