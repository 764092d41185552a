/*
 * Binds the start fragment's layout, which exposes only its root FrameLayout. inflate builds the
 * tree from R.layout.fragment_start and bind wraps the root without any child lookups.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beltevel.topten10.R;

public final class FragmentStartBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FragmentStartBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the next branch, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartBinding bind(@NonNull View rootView) {
    // No child is looked up, so this cannot throw the missing-ID error; it fails only with
    // ClassCastException if the root is not a FrameLayout.
    return new FragmentStartBinding((FrameLayout) rootView);
  }
}
