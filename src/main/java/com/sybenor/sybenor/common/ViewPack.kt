/*
 * Wraps a View so its size can be set through properties. Each setter writes layoutParams and
 * requests layout, but the getter returns the laid-out size, which can differ until layout runs.
 */
package com.sybenor.sybenor.common

import android.view.View
import androidx.annotation.Keep

class ViewPack(var view: View) {

    var height: Int
        get() = view.height
        @Keep set(height) {
            view.layoutParams.height = height
            view.requestLayout()
        }

    var width: Int
        get() = view.width
        @Keep set(width) {
            view.layoutParams.width = width
            view.requestLayout()
        }

}
