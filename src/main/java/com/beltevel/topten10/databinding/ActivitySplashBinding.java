/*
 * Gives typed access to the splash screen's views: a root FrameLayout, two ImageViews and an
 * ExoPlayer PlayerView. inflate builds the tree from R.layout.activity_splash and passes its root
 * to bind, and bind can also be called on a tree inflated elsewhere. bind looks up each child by
 * ID and throws before construction if any is absent, so an instance always holds non-null views
 * from one tree.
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
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivDefaultSplash;

  @NonNull
  public final ImageView ivSplash;

  @NonNull
  public final PlayerView vvSplash;

  public ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDefaultSplash,
      @NonNull ImageView ivSplash, @NonNull PlayerView vvSplash) {
    this.rootView = rootView;
    this.ivDefaultSplash = ivDefaultSplash;
    this.ivSplash = ivSplash;
    this.vvSplash = vvSplash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be generated from it, while false leaves
    // attaching to the branch below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps out of this labeled block to the shared error path with id still
    // set to the missing ID; a layout without ivSplash reports ivSplash even though
    // ivDefaultSplash was found.
    missingId: {
      id = R.id.ivDefaultSplash;
      ImageView ivDefaultSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultSplash == null) {
        break missingId;
      }

      id = R.id.ivSplash;
      ImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivSplash == null) {
        break missingId;
      }

      id = R.id.vvSplash;
      PlayerView vvSplash = ViewBindings.findChildViewById(rootView, id);
      if (vvSplash == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a FrameLayout throws
      // ClassCastException here after all three lookups succeed.
      return new ActivitySplashBinding((FrameLayout) rootView, ivDefaultSplash, ivSplash, vvSplash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
