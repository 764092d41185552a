/*
 * A ContextWrapper whose getResources override passes straight through to the wrapped context's
 * resources.
 */
package com.beltevel.topten10.config

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources

class FixedDensityContextWrapper(base: Context) : ContextWrapper(base) {
    override fun getResources(): Resources {
        return super.getResources()
    }
}
