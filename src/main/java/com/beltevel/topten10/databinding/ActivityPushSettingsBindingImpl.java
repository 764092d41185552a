/*
 * Implements the push settings binding: the constructor walks the inflated tree once with
 * mapBindings into a 13-slot array, hands the slots to the superclass fields, and marks its one
 * dirty bit. That bit makes the first rebind fill in the static texts. Slots 5 to 12 are found by
 * id through sViewsWithIds; slots 0 to 4 are the root and the four toggle items, which are located
 * by their binding tags. executeBindings reads and clears mDirtyFlags under the instance lock and,
 * when bit 0 was set, writes titles and descriptions from string resources into the four toggle
 * items.
 */
package com.beltevel.topten10.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltevel.topten10.R;

@SuppressWarnings("unchecked")
public class ActivityPushSettingsBindingImpl extends ActivityPushSettingsBinding {

    /**
     * Null because mapBindings gets no included binding layouts to resolve here.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot for views found by id alone. For example, R.id.toolbar maps to 5,
     * so bindings[5] becomes the toolbar field.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.ibPushSettingsBack, 6);
        sViewsWithIds.put(R.id.deviceNotiSetting, 7);
        sViewsWithIds.put(R.id.alarmSettingTopViewDivider, 8);
        sViewsWithIds.put(R.id.alarmSettingBottomViewDivider, 9);
        sViewsWithIds.put(R.id.eventSettingViewDivider, 10);
        sViewsWithIds.put(R.id.storeSettingViewDivider, 11);
        sViewsWithIds.put(R.id.nightNoticeSettingViewDivider, 12);
    }
    /**
     * The root ConstraintLayout from slot 0, kept so its binding tag can be cleared.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPushSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count, one more than the highest index, 12, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityPushSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order, so each cast must stay matched to its
        // parameter; for example, alarmSettingBottomViewDivider is slot 9 and
        // alarmSettingTopViewDivider is slot 8. The local field count is 0.
        super(bindingComponent, root, 0
            , (com.beltevel.topten10.ui.view.SettingsToggleItemView) bindings[1]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[8]
            , (com.beltevel.topten10.ui.view.SettingsDeviceNotiView) bindings[7]
            , (com.beltevel.topten10.ui.view.SettingsToggleItemView) bindings[2]
            , (android.view.View) bindings[10]
            , (android.widget.ImageButton) bindings[6]
            , (com.beltevel.topten10.ui.view.SettingsToggleItemView) bindings[4]
            , (android.view.View) bindings[12]
            , (com.beltevel.topten10.ui.view.SettingsToggleItemView) bindings[3]
            , (android.view.View) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // Clears the tags that mapping used to find these views, leaving each view's tag free.
        this.alarmSetting.setTag(null);
        this.eventSetting.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nightNoticeSetting.setTag(null);
        this.storeSetting.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding on that view can return
        // it.
        setRootTag(root);
        // Comes last because it sets bit 0 and requests a rebind, and executeBindings reads the
        // fields assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, the one bit executeBindings tests, replacing the all-ones
                // starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the flags; for example, it
            // is true while the flags are 0x1 after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can report a change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means an invalidateAll after this point
        // sets the bit again and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With the flags at 0, a later call writes nothing; the texts are written again only after
        // invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            this.alarmSetting.setAllSettingsToggleItemView(alarmSetting.getResources().getString(R.string.settings_alarm_title));
            this.alarmSetting.setSettingItemDesc(alarmSetting.getResources().getString(R.string.settings_alarm_description));
            this.alarmSetting.setSettingItemTitle(alarmSetting.getResources().getString(R.string.settings_alarm_title));
            this.eventSetting.setSettingItemDesc(eventSetting.getResources().getString(R.string.settings_event_description));
            this.eventSetting.setSettingItemTitle(eventSetting.getResources().getString(R.string.settings_event_title));
            this.nightNoticeSetting.setSettingItemDesc(nightNoticeSetting.getResources().getString(R.string.settings_night_notice_description));
            this.nightNoticeSetting.setSettingItemTitle(nightNoticeSetting.getResources().getString(R.string.settings_night_notice_title));
            this.storeSetting.setSettingItemDesc(storeSetting.getResources().getString(R.string.settings_store_description));
            this.storeSetting.setSettingItemTitle(storeSetting.getResources().getString(R.string.settings_store_title));
        }
    }
    // bit 0 marks the static text bindings as pending
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
