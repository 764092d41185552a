/*
 * Implements the settings binding: the constructor collects the tree into an 8-slot array with
 * mapBindings, passes the slots to the superclass fields, and sets the single dirty bit. That bit
 * makes the first rebind write the push setting entry's texts. Slots 2 to 7 are found through
 * sViewsWithIds; slot 0 is the root and slot 1 is pushSetting, the two views whose tags are
 * cleared after mapping. executeBindings takes and clears mDirtyFlags under the instance lock and,
 * when bit 0 was set, applies a title, subtitle and description from string resources.
 */
package com.beltevel.topten10.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltevel.topten10.R;

@SuppressWarnings("unchecked")
public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot map; for example, R.id.tbSettings maps to 2, so bindings[2] becomes tbSettings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbSettings, 2);
        sViewsWithIds.put(R.id.tvSettingsTitle, 3);
        sViewsWithIds.put(R.id.ibPushListBack, 4);
        sViewsWithIds.put(R.id.viewSettings1, 5);
        sViewsWithIds.put(R.id.viewSettings3, 6);
        sViewsWithIds.put(R.id.viewSettings4, 7);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots cover indexes 0 to 7, the highest being viewSettings4 at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow constructor order, not slot order; for example, ibPushListBack comes
        // first but sits in slot 4. The local field count is 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.beltevel.topten10.ui.view.SettingsArrowButtonItemView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags on the two views found by tag, the root and pushSetting.
        this.pushSetting.setTag(null);
        setRootTag(root);
        // Runs after every field is set, because the rebind it requests reads pushSetting.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag executeBindings checks.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // With no observable fields, nothing here can trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock keeps an invalidateAll that
        // arrives during the text updates from being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After one pass the flags are 0, so repeated calls leave the texts as they are until
        // invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            this.pushSetting.setSettingItemTitle(pushSetting.getResources().getString(R.string.settings_noti_title));
            this.pushSetting.setSettingItemSubTitle(pushSetting.getResources().getString(R.string.settings_noti_sub_title));
            this.pushSetting.setSettingItemDesc(pushSetting.getResources().getString(R.string.settings_noti_desc));
        }
    }
    // bit 0 marks the static text bindings as pending
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
