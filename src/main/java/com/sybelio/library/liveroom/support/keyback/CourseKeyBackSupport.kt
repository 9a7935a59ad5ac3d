/*
 * Routes back-key handler registration and dispatch to one of two stores. When the lifecycle data
 * reports supportKeyBackV2, its per-course keyBackSession is used; otherwise the shared
 * ON_BACKPRESS_LIST in LiveRoomLibraryConfig.SESSION_CONFIG is used. add, check and remove must be
 * given the same lifecycle data, so that a handler is removed from the store it was added to.
 */
package com.sybelio.library.liveroom.support.keyback

import com.sybelio.library.liveroom.common.config.IOnKeyBack
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData

object CourseKeyBackSupport {

    @JvmStatic
    fun add(keyBack: IOnKeyBack?, lifeCycleData: CourseLifeCycleData?) {
        if ((lifeCycleData != null) && lifeCycleData.supportKeyBackV2()) {
            lifeCycleData.keyBackSession.add(keyBack)
        } else {
            val sessionConfig = LiveRoomLibraryConfig.SESSION_CONFIG
            // Here the shared list is kept free of duplicates, unlike the session list.
            if (!sessionConfig.ON_BACKPRESS_LIST.contains(keyBack)) {
                sessionConfig.ON_BACKPRESS_LIST.add(keyBack!!)
            }
        }
    }

    @JvmStatic
    fun check(lifeCycleData: CourseLifeCycleData?): Boolean {
        if ((lifeCycleData != null) && lifeCycleData.supportKeyBackV2()) {
            return lifeCycleData.keyBackSession.exec()
        } else {
            // Handlers are asked in list order, and the first that returns true ends the search
            // with true. Unlike the session path, exceptions from a handler are not caught here.
            if (LiveRoomLibraryConfig.SESSION_CONFIG.ON_BACKPRESS_LIST.size > 0) {
                val handlers = LiveRoomLibraryConfig.SESSION_CONFIG.ON_BACKPRESS_LIST.toList()
                for (handler in handlers) {
                    if (handler.interceptOnKeyBackEvent()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun remove(keyBack: IOnKeyBack?, lifeCycleData: CourseLifeCycleData?) {
        if ((lifeCycleData != null) && lifeCycleData.supportKeyBackV2()) {
            lifeCycleData.keyBackSession.remove(keyBack)
        } else {
            if (keyBack != null) {
                LiveRoomLibraryConfig.SESSION_CONFIG.ON_BACKPRESS_LIST.remove(keyBack)
            }
        }
    }
}
