/*
 * Holds a five-second alert flag as LiveData, and isFiveSecondAlertFlag reads false while the
 * value is unset or false.
 */
package com.beltevel.topten10.ui.camera

import androidx.lifecycle.MutableLiveData
import com.beltevel.topten10.BaseViewModel

class CameraViewModel : BaseViewModel() {
    val fiveSecondAlertFlag = MutableLiveData<Boolean>()
    val isFiveSecondAlertFlag: Boolean
        get() = fiveSecondAlertFlag.value == true

    fun setFiveSecondAlertFlag(value: Boolean) {
        fiveSecondAlertFlag.value = value
    }



}
