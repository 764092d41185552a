/*
 * Subclasses BaseViewModel without adding any state or methods of its own.
 */
package com.beltevel.topten10.ui.main

import com.beltevel.topten10.BaseViewModel

class MainViewModel : BaseViewModel() {

}
