/*
 * A single callback that the bottom sheet fires after either push choice.
 */
package com.beltevel.topten10.ui.dialog

interface AppPushBottomSheetDialogListener {
    fun onClick()
}
