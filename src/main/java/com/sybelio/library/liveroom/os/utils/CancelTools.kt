/*
 * Collects objects that need tearing down so they can all be cancelled in one pass. add keeps only
 * weak references, so a tracked object can still be garbage-collected before cancel runs. cancel
 * copies the list under the lock, tears each object down by its runtime type outside the lock,
 * then removes the copied entries from the list. clear is the same as cancel.
 */
package com.sybelio.library.liveroom.os.utils

import android.animation.Animator
import android.os.Handler
import android.view.View
import android.view.animation.Animation

import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.os.support.image.ImageAsyncLoader
import com.sybelio.library.liveroom.support.handler.AbstractHandler
import com.sybelio.library.liveroom.support.widget.CourseBaseConstraintlayout
import com.sybelio.library.liveroom.support.widget.CourseBaseLinearLayout
import com.sybelio.library.liveroom.support.widget.CourseBaseRelativeLayout

import java.lang.ref.WeakReference

/**
 * 描述 : 加载方法让CancelTools add操作，之后统一cancel
 */
class CancelTools {
    /**
     * Weak references to registered objects; read and written only while holding lock.
     */
    private val needCancelObj = mutableListOf<WeakReference<Any>>()
    private val lock = Any()
    /**
     * A null argument is ignored; adding the same object twice keeps two entries, so it is torn
     * down twice.
     */
    fun add(obj: Any?) {
        obj?.also {
            synchronized(lock) {
                needCancelObj.add(WeakReference(it))
            }
        }
    }

    fun cancel() {
        // Working on a copy lets the teardown calls run without holding the lock, so add from
        // another thread is not blocked meanwhile.
        val removeObj = mutableListOf<WeakReference<Any>>()
        synchronized(lock) {
            removeObj.addAll(needCancelObj)
        }
        for (obj in removeObj) {
            // when takes the first matching branch, so an object that matches several of these
            // types gets only that branch's teardown; a referent that has already been collected
            // comes back null and is skipped.
            when (val originObj = obj.get()) {
                null -> {

                }
                is AbstractHandler -> {
                    originObj.onDestroy()
                }
                is CourseBaseRelativeLayout -> {
                    originObj.onDestroy()
                    originObj.getHandler()?.removeCallbacksAndMessages(null)
                }
                is CourseBaseLinearLayout -> {
                    originObj.onDestroy()
                    originObj.getHandler()?.removeCallbacksAndMessages(null)
                }
                is CourseBaseConstraintlayout -> {
                    originObj.onDestroy()
                    originObj.getHandler()?.removeCallbacksAndMessages(null)
                }
                is SVGAImageView -> {
                    originObj.handler?.removeCallbacksAndMessages(null)
                    originObj.stopAnimation()
                }
                is View -> {
                    originObj.handler?.removeCallbacksAndMessages(null)
                }
                is Animation -> {
                    originObj.cancel()
                }
                is Animator -> {
                    originObj.cancel()
                }
                is Handler -> {
                    originObj.removeCallbacksAndMessages(null)
                }
                is ImageAsyncLoader -> {
                    originObj.onDestory()
                }
                else -> {
                }
            }
        }
        // The copied entries are removed only after every one of them has been handled.
        synchronized(lock) {
            needCancelObj.removeAll(removeObj)
        }
    }

    fun clear() {
        cancel()
    }
}
