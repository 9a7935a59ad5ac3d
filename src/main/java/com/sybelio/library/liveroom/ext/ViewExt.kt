/*
 * Adds null-tolerant helpers to views: clearing an SVGA image, reading screen or window
 * coordinates, and casting layout params.
 */
package com.sybelio.library.liveroom.ext

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView

/**
 * 清除 SVGAImageView 的图片资源
 *
 * @receiver SVGAImageView?
 */
fun SVGAImageView?.destroySVGAImageView() {
    this?.setImageDrawable(null)
}

val View?.location: IntArray?
    get() {
        // The array is created before the null check, so a null view still returns [0, 0] and
        // these getters never return null.
        val point = IntArray(2)
        this?.getLocationOnScreen(point)
        return point
    }

val View?.locationAtWindow: IntArray?
    get() {
        val point = IntArray(2)
        this?.getLocationInWindow(point)
        return point
    }


fun View?.layoutParams(): ConstraintLayout.LayoutParams? {
    // Returns null when the view is null or when its params are not ConstraintLayout params.
    return this?.layoutParams as? ConstraintLayout.LayoutParams
}
