/*
 * Scrolls a RecyclerView smoothly so the target item ends up centred in the list. Each call builds
 * a fresh CenterSmoothScroller, which aims for the centre of the list and sets the scroll's pace.
 */
package com.sybenor.sybenor.widget.recyclerview

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smoothScrollToPosition brings the item to the centre of the list.
 */
class SmoothScrollCenterLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = CenterSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Moves the view's centre onto the box's centre. A view at 100..200 in a box of 0..1000
         * gives 500 - 150 = 350. snapPreference is ignored, so the item is centred whichever side
         * it comes from.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

        /**
         * Milliseconds per pixel, giving 100 ms per inch at any density: at 400 dpi that is 0.25
         * ms per pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = 100f / displayMetrics.densityDpi
    }
}
