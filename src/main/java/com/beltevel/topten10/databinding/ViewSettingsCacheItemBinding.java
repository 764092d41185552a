/*
 * Binds view_settings_cache_item, a settings row with four texts: clear, current version, newest
 * version and update. As in the arrow row, the container field clSettingsCacheView is the root
 * itself, so only the four texts are searched for. bind stops at the first text it cannot find and
 * throws with that text's resource name. Otherwise it returns a binding whose fields never change.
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

public final class ViewSettingsCacheItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This points at the same object as rootView; this binding has no separate container view.
   */
  @NonNull
  public final LinearLayout clSettingsCacheView;

  @NonNull
  public final TextView tvSettingsCacheViewClear;

  @NonNull
  public final TextView tvSettingsCacheViewCurrentVersion;

  @NonNull
  public final TextView tvSettingsCacheViewNewestVersion;

  @NonNull
  public final TextView tvSettingsCacheViewUpdate;

  public ViewSettingsCacheItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clSettingsCacheView, @NonNull TextView tvSettingsCacheViewClear,
      @NonNull TextView tvSettingsCacheViewCurrentVersion,
      @NonNull TextView tvSettingsCacheViewNewestVersion,
      @NonNull TextView tvSettingsCacheViewUpdate) {
    this.rootView = rootView;
    this.clSettingsCacheView = clSettingsCacheView;
    this.tvSettingsCacheViewClear = tvSettingsCacheViewClear;
    this.tvSettingsCacheViewCurrentVersion = tvSettingsCacheViewCurrentVersion;
    this.tvSettingsCacheViewNewestVersion = tvSettingsCacheViewNewestVersion;
    this.tvSettingsCacheViewUpdate = tvSettingsCacheViewUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsCacheItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsCacheItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching is a separate step and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_settings_cache_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsCacheItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search so the error path below knows which lookup failed. The order
      // here decides which id is named when several are missing.
      id = R.id.tvSettingsCacheViewClear;
      TextView tvSettingsCacheViewClear = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsCacheViewClear == null) {
        break missingId;
      }

      id = R.id.tvSettingsCacheViewCurrentVersion;
      TextView tvSettingsCacheViewCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsCacheViewCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tvSettingsCacheViewNewestVersion;
      TextView tvSettingsCacheViewNewestVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsCacheViewNewestVersion == null) {
        break missingId;
      }

      id = R.id.tvSettingsCacheViewUpdate;
      TextView tvSettingsCacheViewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsCacheViewUpdate == null) {
        break missingId;
      }

      // Both root parameters receive the same cast root, and a root of another type throws
      // ClassCastException.
      return new ViewSettingsCacheItemBinding((LinearLayout) rootView, (LinearLayout) rootView,
          tvSettingsCacheViewClear, tvSettingsCacheViewCurrentVersion,
          tvSettingsCacheViewNewestVersion, tvSettingsCacheViewUpdate);
    }
    // This is reached only through a break, and the numeric id becomes its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
