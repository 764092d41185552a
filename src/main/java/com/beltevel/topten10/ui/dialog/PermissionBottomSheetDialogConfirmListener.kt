/*
 * Callback that the permission sheet's confirm button calls before the sheet dismisses.
 */
package com.beltevel.topten10.ui.dialog

interface PermissionBottomSheetDialogConfirmListener {
    fun onConfirm()
}
