/*
 * Binds the loading fragment's layout: a root FrameLayout with two ImageViews, civLoading and
 * ivLoadingProgressBar. inflate builds the tree from R.layout.fragment_loading and passes it to
 * bind, which requires both images before constructing the binding, so both fields of an instance
 * are non-null.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView civLoading;

  @NonNull
  public final ImageView ivLoadingProgressBar;

  public FragmentLoadingBinding(@NonNull FrameLayout rootView, @NonNull ImageView civLoading,
      @NonNull ImageView ivLoadingProgressBar) {
    this.rootView = rootView;
    this.civLoading = civLoading;
    this.ivLoadingProgressBar = ivLoadingProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only in the next branch, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    int id;
    // civLoading is checked before ivLoadingProgressBar, so a layout missing both reports
    // civLoading.
    missingId: {
      id = R.id.civLoading;
      ImageView civLoading = ViewBindings.findChildViewById(rootView, id);
      if (civLoading == null) {
        break missingId;
      }

      id = R.id.ivLoadingProgressBar;
      ImageView ivLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingProgressBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups
      // succeed.
      return new FragmentLoadingBinding((FrameLayout) rootView, civLoading, ivLoadingProgressBar);
    }
    // Names the missing ID in package:type/entry form and throws instead of returning a partial
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
