/*
 * Declares the data binding type for the settings screen: final references to the back image, the
 * push settings entry, the toolbar, the title text and three plain views, set once through the
 * constructor. Each inflate overload and bind ends in ViewDataBinding with
 * R.layout.activity_settings. DataBindingUtil's default component is used when none is supplied.
 * The object returned is the subclass the library pairs with that layout.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltevel.topten10.R;
import com.beltevel.topten10.ui.view.SettingsArrowButtonItemView;

public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ibPushListBack;

  @NonNull
  public final SettingsArrowButtonItemView pushSetting;

  @NonNull
  public final Toolbar tbSettings;

  @NonNull
  public final TextView tvSettingsTitle;

  @NonNull
  public final View viewSettings1;

  @NonNull
  public final View viewSettings3;

  @NonNull
  public final View viewSettings4;

  /**
   * The superclass records the component, root and observable field count before the view
   * references are stored.
   */
  public ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ibPushListBack, SettingsArrowButtonItemView pushSetting, Toolbar tbSettings,
      TextView tvSettingsTitle, View viewSettings1, View viewSettings3, View viewSettings4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibPushListBack = ibPushListBack;
    this.pushSetting = pushSetting;
    this.tbSettings = tbSettings;
    this.tvSettingsTitle = tvSettingsTitle;
    this.viewSettings1 = viewSettings1;
    this.viewSettings3 = viewSettings3;
    this.viewSettings4 = viewSettings4;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides both which tree is inflated and which binding subclass is built for
    // it.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, component);
  }

  public static ActivitySettingsBinding bind(@NonNull View view) {
    // Binds a tree already inflated from activity_settings, without inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an activity_settings tree.
    return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
  }
}
