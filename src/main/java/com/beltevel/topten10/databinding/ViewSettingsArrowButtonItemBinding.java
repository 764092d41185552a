/*
 * Binds the view_settings_arrow_button_item layout, a settings row with an arrow image and title,
 * subtitle and description texts. bind never looks up clSettingsArrowView; it passes the root
 * itself for that field. As a result clSettingsArrowView and rootView are one object, and a change
 * made through either, such as a click listener, affects the same view. The four child views are
 * looked up in order, and the first missing one ends bind with an exception naming it.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class ViewSettingsArrowButtonItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the same LinearLayout as rootView, because bind fills both from the one root cast.
   */
  @NonNull
  public final LinearLayout clSettingsArrowView;

  @NonNull
  public final ImageView ivSettingsArrowView;

  @NonNull
  public final TextView tvSettingsArrowViewDesc;

  @NonNull
  public final TextView tvSettingsArrowViewSubTitle;

  @NonNull
  public final TextView tvSettingsArrowViewTitle;

  public ViewSettingsArrowButtonItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clSettingsArrowView, @NonNull ImageView ivSettingsArrowView,
      @NonNull TextView tvSettingsArrowViewDesc, @NonNull TextView tvSettingsArrowViewSubTitle,
      @NonNull TextView tvSettingsArrowViewTitle) {
    this.rootView = rootView;
    this.clSettingsArrowView = clSettingsArrowView;
    this.ivSettingsArrowView = ivSettingsArrowView;
    this.tvSettingsArrowViewDesc = tvSettingsArrowViewDesc;
    this.tvSettingsArrowViewSubTitle = tvSettingsArrowViewSubTitle;
    this.tvSettingsArrowViewTitle = tvSettingsArrowViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsArrowButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsArrowButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The attach happens in the next step when requested,
    // and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.view_settings_arrow_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsArrowButtonItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: image, description, subtitle, title. If both the image and the
      // title are missing, only the image's id is reported.
      id = R.id.ivSettingsArrowView;
      ImageView ivSettingsArrowView = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsArrowView == null) {
        break missingId;
      }

      id = R.id.tvSettingsArrowViewDesc;
      TextView tvSettingsArrowViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsArrowViewDesc == null) {
        break missingId;
      }

      id = R.id.tvSettingsArrowViewSubTitle;
      TextView tvSettingsArrowViewSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsArrowViewSubTitle == null) {
        break missingId;
      }

      id = R.id.tvSettingsArrowViewTitle;
      TextView tvSettingsArrowViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsArrowViewTitle == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for clSettingsArrowView. A root that is
      // not a LinearLayout fails here with ClassCastException.
      return new ViewSettingsArrowButtonItemBinding((LinearLayout) rootView,
          (LinearLayout) rootView, ivSettingsArrowView, tvSettingsArrowViewDesc,
          tvSettingsArrowViewSubTitle, tvSettingsArrowViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
