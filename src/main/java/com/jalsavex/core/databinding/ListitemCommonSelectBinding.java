/*
 * Wraps the listitem_common_select layout, a RelativeLayout row with a label_message TextView and
 * a toggle_select CheckBox, as typed fields. inflate inflates the row and calls bind. bind
 * resolves the label, then the checkbox, and constructs the binding only after both lookups
 * succeed.
 */
package com.jalsavex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavex.core.R;

/**
 * View binding for the listitem_common_select layout.
 */
public final class ListitemCommonSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelMessage;

  @NonNull
  public final CheckBox toggleSelect;

  private ListitemCommonSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView labelMessage, @NonNull CheckBox toggleSelect) {
    this.rootView = rootView;
    this.labelMessage = labelMessage;
    this.toggleSelect = toggleSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCommonSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCommonSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the returned view is the row root even when parent is given;
    // parent only supplies layout params. The addView below requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_common_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCommonSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the label is missing, the checkbox is never searched for and the error names
      // label_message.
      id = R.id.label_message;
      TextView labelMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelMessage == null) {
        break missingId;
      }

      id = R.id.toggle_select;
      CheckBox toggleSelect = ViewBindings.findChildViewById(rootView, id);
      if (toggleSelect == null) {
        break missingId;
      }

      return new ListitemCommonSelectBinding((RelativeLayout) rootView, labelMessage, toggleSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
