/*
 * Enlarges a view's touchable area by putting a MultiTouchDelegate on its parent and registering
 * with it the view's bounds, grown by dx on each horizontal side and dy on each vertical side.
 */
@file:JvmName("UiUtilsKt")

package com.sybelio.library.liveroom.os.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.ViewGroupUtils

fun View.expandClickArea(dx:Int,dy:Int){
    val parentView = this.parent
    val parentViewGroup = parentView as? ViewGroup?: return
    // An existing delegate is kept, and it is shared by every child expanded under this parent.
    if (parentViewGroup.touchDelegate == null) {
        parentViewGroup.touchDelegate = MultiTouchDelegate(delegateView = this)
    }

    // Deferred with post so the bounds are read after pending layout has run.
    post {
        val rect = Rect()
        ViewGroupUtils.getDescendantRect(parentViewGroup, this@expandClickArea, rect)
        // A negative inset grows the rect: dx = 10 widens it by 10 px on each side.
        rect.inset(-dx, -dy)
        val touchDelegate = parentViewGroup.touchDelegate as? MultiTouchDelegate
        touchDelegate?.let {
            it.delegateViewMap?.put(this@expandClickArea, rect)
        }
    }
}
