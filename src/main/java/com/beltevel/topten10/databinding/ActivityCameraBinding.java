/*
 * Binds activity_camera, whose root is itself the FragmentContainerView, so bind looks up no
 * children. Both inflate overloads inflate without attaching, add the root to parent when asked,
 * and then call bind.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.beltevel.topten10.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  public ActivityCameraBinding(@NonNull FragmentContainerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params without attaching; parent must not be
    // null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException.
    return new ActivityCameraBinding((FragmentContainerView) rootView);
  }
}
