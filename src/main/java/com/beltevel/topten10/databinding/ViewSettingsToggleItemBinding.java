/*
 * Binds view_settings_toggle_item, a LinearLayout row with a SwitchCompat and title and
 * description texts. Unlike the other settings rows, the root fills only rootView. Each of the
 * three children is searched for by id, switch first, and the first missing one makes bind throw
 * with its resource name.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class ViewSettingsToggleItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The layout must declare SwitchCompat, or a subclass of it, under this id; otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat scOnOff;

  @NonNull
  public final TextView tvSettingItemDesc;

  @NonNull
  public final TextView tvSettingItemTitle;

  public ViewSettingsToggleItemBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat scOnOff, @NonNull TextView tvSettingItemDesc,
      @NonNull TextView tvSettingItemTitle) {
    this.rootView = rootView;
    this.scOnOff = scOnOff;
    this.tvSettingItemDesc = tvSettingItemDesc;
    this.tvSettingItemTitle = tvSettingItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsToggleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsToggleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.view_settings_toggle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsToggleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scOnOff;
      // The result is null when no view with id scOnOff exists under the root, and the code then
      // breaks out with id still naming it.
      SwitchCompat scOnOff = ViewBindings.findChildViewById(rootView, id);
      if (scOnOff == null) {
        break missingId;
      }

      id = R.id.tvSettingItemDesc;
      TextView tvSettingItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingItemDesc == null) {
        break missingId;
      }

      id = R.id.tvSettingItemTitle;
      TextView tvSettingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingItemTitle == null) {
        break missingId;
      }

      // Reached only after all three searches succeed; the root cast throws if the layout root is
      // not a LinearLayout.
      return new ViewSettingsToggleItemBinding((LinearLayout) rootView, scOnOff, tvSettingItemDesc,
          tvSettingItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
