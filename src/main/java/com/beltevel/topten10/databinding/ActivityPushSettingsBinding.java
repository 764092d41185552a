/*
 * Declares the data binding type for the push settings screen: public final references to its
 * toggle items, device notification view, dividers, back button and toolbar, filled once through
 * the constructor. Every static inflate and bind overload ends in ViewDataBinding with
 * R.layout.activity_push_settings. DataBindingUtil's default component is used when none is given.
 * The object returned is the subclass the data binding library pairs with that layout.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltevel.topten10.R;
import com.beltevel.topten10.ui.view.SettingsDeviceNotiView;
import com.beltevel.topten10.ui.view.SettingsToggleItemView;

public abstract class ActivityPushSettingsBinding extends ViewDataBinding {
  @NonNull
  public final SettingsToggleItemView alarmSetting;

  @NonNull
  public final View alarmSettingBottomViewDivider;

  @NonNull
  public final View alarmSettingTopViewDivider;

  @NonNull
  public final SettingsDeviceNotiView deviceNotiSetting;

  @NonNull
  public final SettingsToggleItemView eventSetting;

  @NonNull
  public final View eventSettingViewDivider;

  @NonNull
  public final ImageButton ibPushSettingsBack;

  @NonNull
  public final SettingsToggleItemView nightNoticeSetting;

  @NonNull
  public final View nightNoticeSettingViewDivider;

  @NonNull
  public final SettingsToggleItemView storeSetting;

  @NonNull
  public final View storeSettingViewDivider;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; it goes to
   * ViewDataBinding together with the component and root before the view references are stored.
   */
  public ActivityPushSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingsToggleItemView alarmSetting, View alarmSettingBottomViewDivider,
      View alarmSettingTopViewDivider, SettingsDeviceNotiView deviceNotiSetting,
      SettingsToggleItemView eventSetting, View eventSettingViewDivider,
      ImageButton ibPushSettingsBack, SettingsToggleItemView nightNoticeSetting,
      View nightNoticeSettingViewDivider, SettingsToggleItemView storeSetting,
      View storeSettingViewDivider, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmSetting = alarmSetting;
    this.alarmSettingBottomViewDivider = alarmSettingBottomViewDivider;
    this.alarmSettingTopViewDivider = alarmSettingTopViewDivider;
    this.deviceNotiSetting = deviceNotiSetting;
    this.eventSetting = eventSetting;
    this.eventSettingViewDivider = eventSettingViewDivider;
    this.ibPushSettingsBack = ibPushSettingsBack;
    this.nightNoticeSetting = nightNoticeSetting;
    this.nightNoticeSettingViewDivider = nightNoticeSettingViewDivider;
    this.storeSetting = storeSetting;
    this.storeSettingViewDivider = storeSettingViewDivider;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, the same as the two-argument form with the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass through unchanged; when attachToRoot is true the inflated tree is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil, which maps the layout id to its binding
    // type; the generic argument only fixes the return type.
    return ViewDataBinding.<ActivityPushSettingsBinding>inflateInternal(inflater, R.layout.activity_push_settings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPushSettingsBinding>inflateInternal(inflater, R.layout.activity_push_settings, null, false, component);
  }

  public static ActivityPushSettingsBinding bind(@NonNull View view) {
    // Binds a tree that already exists, for example one set by setContentView, without inflating
    // it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPushSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an activity_push_settings tree; the layout id lets
    // the library pick the matching binding class.
    return (ActivityPushSettingsBinding)bind(component, view, R.layout.activity_push_settings);
  }
}
