/*
 * Builds each fragment view from one shared layout and hands its container to the subclass before
 * the view is returned. It also reads things from the host activity.
 */
package com.jalsavex.core.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalsavex.core.databinding.CommonFragmentBinding;

/**
 * A fragment whose view is common_fragment; subclasses fill its container in initContent.
 */
public class GFragment extends Fragment {
  private CommonFragmentBinding binding;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The root is not attached here, because the fragment manager adds the returned view itself.
    binding = CommonFragmentBinding.inflate(inflater, container, false);
    // This runs on every view creation, so the subclass content is rebuilt whenever the view is
    // recreated.
    initContent(getGActivity(), binding.container);
    return binding.getRoot();
  }

  public void initContent(GActivity activity, GScreenContainer container) {}

  /** The hosting activity's intent extras. */
  public Args getArgs() {
    return new Args(requireActivity().getIntent().getExtras());
  }

  public GActivity getGActivity() {
    // The cast throws if the host is not a GActivity, and the result is null before the fragment
    // is attached.
    return (GActivity) getActivity();
  }

  @Nullable
  public GScreen getScreen() {
    return getActivity() instanceof GScreen ? (GScreen) getActivity() : null;
  }

  public LaunchHelper getLaunch() {
    // A new helper is made on each call, and requireActivity throws when the fragment is detached.
    return new LaunchHelper(requireActivity());
  }

  /** Null before the view is created. */
  @Nullable
  public GScreenContainer getContainer() {
    return binding == null ? null : binding.container;
  }
}
