/*
 * Makes the toast view invisible while it keeps its layout space, and does nothing when toastView
 * is null.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import android.view.View

fun BPenView.hideToastFirst() {
    toastView?.visibility = View.INVISIBLE
}
