/*
 * Empty ViewModel base that the app's view models can extend.
 */
package com.beltevel.topten10

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
}
