/*
 * Works the same as hideToastFirst: it sets the toast view to INVISIBLE and skips a null view.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import android.view.View

fun BPenView.hideToastSecond() {
    toastView?.visibility = View.INVISIBLE
}
