/*
 * Callback for taps on push list rows, split into notice-row taps and event or coupon taps.
 */
package com.beltevel.topten10.ui.pushlist

import com.beltevel.topten10.model.PushDetails

interface OnPushClickListener {

    fun onRestClick(msgTag: String?, mode: String?, labelCode: String?, link: String?)

    fun onEventClick(msgTag: String?, mode: String?, labelCode: String?, push: PushDetails)
}
