/*
 * Binds view_settings_device_info_item, a LinearLayout row with a device-info text and an OS-info
 * text. The container field is the root itself, so bind searches only for the two texts and fails
 * on the first one it cannot find. Inflating takes the same path as the other bindings: inflate,
 * optionally attach to parent, then bind.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class ViewSettingsDeviceInfoItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final LinearLayout clSettingsDeviceInfo;

  @NonNull
  public final TextView tvSettingsDeviceInfoViewDeviceInfo;

  @NonNull
  public final TextView tvSettingsDeviceInfoViewOsInfo;

  public ViewSettingsDeviceInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clSettingsDeviceInfo,
      @NonNull TextView tvSettingsDeviceInfoViewDeviceInfo,
      @NonNull TextView tvSettingsDeviceInfoViewOsInfo) {
    this.rootView = rootView;
    this.clSettingsDeviceInfo = clSettingsDeviceInfo;
    this.tvSettingsDeviceInfoViewDeviceInfo = tvSettingsDeviceInfoViewDeviceInfo;
    this.tvSettingsDeviceInfoViewOsInfo = tvSettingsDeviceInfoViewOsInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsDeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsDeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws at addView, because parent is only passed to
    // the inflater for layout params.
    View root = inflater.inflate(R.layout.view_settings_device_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsDeviceInfoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the device-info text is missing, the OS-info text is never searched for, and the
      // message names only the first.
      id = R.id.tvSettingsDeviceInfoViewDeviceInfo;
      TextView tvSettingsDeviceInfoViewDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsDeviceInfoViewDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tvSettingsDeviceInfoViewOsInfo;
      TextView tvSettingsDeviceInfoViewOsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsDeviceInfoViewOsInfo == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException before any binding is
      // returned.
      return new ViewSettingsDeviceInfoItemBinding((LinearLayout) rootView, (LinearLayout) rootView,
          tvSettingsDeviceInfoViewDeviceInfo, tvSettingsDeviceInfoViewOsInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
