/*
 * Binds view_settings_device_noti, a layout whose only view is an ImageView root. bind searches
 * for nothing and can never report a missing id. It only casts, so ivDeviceNotiOn and rootView are
 * always the same ImageView.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beltevel.topten10.R;

public final class ViewSettingsDeviceNotiBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView ivDeviceNotiOn;

  public ViewSettingsDeviceNotiBinding(@NonNull ImageView rootView,
      @NonNull ImageView ivDeviceNotiOn) {
    this.rootView = rootView;
    this.ivDeviceNotiOn = ivDeviceNotiOn;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsDeviceNotiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsDeviceNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_settings_device_noti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsDeviceNotiBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException, and no resource name is reported.
    return new ViewSettingsDeviceNotiBinding((ImageView) rootView, (ImageView) rootView);
  }
}
