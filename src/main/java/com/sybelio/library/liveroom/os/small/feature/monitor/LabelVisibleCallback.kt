/*
 * Makes the label view visible once its screen position has been reported.
 */
package com.sybelio.library.liveroom.os.small.feature.monitor

import android.view.View

internal object LabelVisibleCallback : (Int, Int, View) -> Unit {

    override fun invoke(x: Int, y: Int, v: View) {
        v.visibility = View.VISIBLE
    }
}
