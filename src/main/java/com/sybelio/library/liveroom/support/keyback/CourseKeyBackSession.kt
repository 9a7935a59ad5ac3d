/*
 * Collects back-key handlers in registration order and offers each back press to them in turn,
 * stopping at the first that intercepts it. add and remove ignore nulls, exec walks the list, and
 * releaseAll empties it.
 */
package com.sybelio.library.liveroom.support.keyback

import android.view.View

import com.sybelio.library.liveroom.common.config.IOnKeyBack

class CourseKeyBackSession {

    /**
     * Order matters because exec asks earlier-added handlers first. Duplicates are not filtered,
     * so a handler added twice appears twice.
     */
    var onKeyBackList: MutableList<IOnKeyBack?> = mutableListOf()

    /**
     * 添加 IOnKeyBack
     * @param data IOnKeyBack?
     */
    fun add(data: IOnKeyBack?) {
        if ((null != data)) {
            onKeyBackList.add(data)
        }
    }

    /**
     * 移除 IOnKeyBack
     * @param data IOnKeyBack?
     */
    fun remove(data: IOnKeyBack?) {
        if ((null != data)) {
            onKeyBackList.remove(data)
        }
    }

    fun exec(): Boolean {
        var result = false
        // The size is read once before the loop, and getOrNull gives null instead of throwing if
        // entries are removed during the walk.
        val size = onKeyBackList.size
        for (i in 0 until size) {
            val keyBack = onKeyBackList.getOrNull(i)
            if (keyBack != null) {
                // A handler that is a View is asked only while it has a parent, so a detached view
                // is skipped. An exception from any handler is printed and the loop moves on to
                // the next one.
                if (keyBack is View) {
                    val parent = keyBack.parent
                    if (null != parent) {
                        try {
                            if (keyBack.interceptOnKeyBackEvent()) {
                                result = true
                                break
                            }
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                        }
                    }
                } else {
                    try {
                        if (keyBack.interceptOnKeyBackEvent()) {
                            result = true
                            break
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            }
        }
        return result
    }

    /**
     * release resources
     */
    fun releaseAll() {
        onKeyBackList.clear()
    }
}
