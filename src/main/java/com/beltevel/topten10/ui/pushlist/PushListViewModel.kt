/*
 * Declares a push-list ViewModel that adds nothing to BaseViewModel.
 */
package com.beltevel.topten10.ui.pushlist

import com.beltevel.topten10.BaseViewModel

class PushListViewModel : BaseViewModel()
