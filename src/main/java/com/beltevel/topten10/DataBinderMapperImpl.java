/*
 * Maps the two data-binding layouts to their binding classes, and maps a root-view tag back to its
 * layout id. Both the layout id and the tag must match; any other pair yields null.
 */
package com.beltevel.topten10;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.topten10.databinding.ActivityPushSettingsBindingImpl;
import com.beltevel.topten10.databinding.ActivitySettingsBindingImpl;

// What the data-binding compiler would generate for the app's two data-binding layouts.
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    if (tag == null) {
      // A root with no tag throws here, rather than returning null the way an unknown layout does.
      throw new RuntimeException("view must have a tag");
    }
    if (layoutId == R.layout.activity_settings && "layout/activity_settings_0".equals(tag)) {
      return new ActivitySettingsBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_push_settings && "layout/activity_push_settings_0".equals(tag)) {
      return new ActivityPushSettingsBindingImpl(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views are never bound here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_settings_0".equals(tag)) {
      return R.layout.activity_settings;
    }
    if ("layout/activity_push_settings_0".equals(tag)) {
      return R.layout.activity_push_settings;
    }
    // 0 means the tag matches neither layout.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 has a name, "_all"; every other id gives null.
    return id == 0 ? "_all" : null;
  }
}
