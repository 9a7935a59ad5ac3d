/*
 * Routes a touch gesture on a parent to one of several child views, each registered in
 * delegateViewMap with the rectangle, in parent coordinates, that triggers it. The target is
 * chosen on ACTION_DOWN and kept for later events until ACTION_CANCEL or the next ACTION_DOWN.
 * Each event is moved to the target's center before dispatch. When rectangles overlap, the first
 * matching entry in map iteration order wins.
 */
package com.sybelio.library.liveroom.os.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

class MultiTouchDelegate(bound: Rect? = null, delegateView: View) : TouchDelegate(bound, delegateView) {
    private var delegateView: View? = null
    val delegateViewMap = mutableMapOf<View, Rect>()

    private fun findDelegateViewUnder(x: Int, y: Int): View? {
        delegateViewMap.forEach { entry ->
            if (entry.value.contains(x, y)) {
                return entry.key
            }
        }
        return null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        when (event.actionMasked) {
            // A down outside every rectangle leaves no target, so the whole gesture returns false.
            MotionEvent.ACTION_DOWN -> this.delegateView = findDelegateViewUnder(x, y)
            MotionEvent.ACTION_CANCEL -> this.delegateView = null
        }

        return delegateView?.run {
            // Moving the event to the view's center keeps it inside the view; a 100×40 view, for
            // example, receives it at (50, 20).
            event.setLocation(width / 2f, height / 2f)
            dispatchTouchEvent(event)
        } ?: false
    }
}
