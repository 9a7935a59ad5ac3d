/*
 * Reads strings, colors, dimensions and drawables from whichever Activity LiveRoomLibraryConfig
 * returns at the time of each call, through one shared instance, Default. Nothing is cached, since
 * every getter fetches the activity again, so results follow that activity's current
 * configuration. If no activity is available, each getter throws a NullPointerException from its
 * !!.
 */
package com.sybelio.library.liveroom.theme

import android.graphics.drawable.Drawable
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.support.image.CourseImageLoader

/**
 * 从当前 Activity 获取颜色和资源
 */
class CourseResources private constructor() {

    /**
     * 重新加载
     */
    fun load() {

    }

    /**
     * 资源文件
     */
    fun getString(resId: Int): String {
        val activity = LiveRoomLibraryConfig.getActivity()
        return activity!!.getString(resId)
    }

    /**
     * 资源文件
     */
    fun getString(resId: Int, vararg formatArgs: Any): String {
        val activity = LiveRoomLibraryConfig.getActivity()
        // formatArgs are spread into the activity's formatter, so getString(id, 3) fills the first
        // placeholder with 3.
        return activity!!.getString(resId, *formatArgs)
    }

    /**
     * 资源文件
     */
    fun getColor(resId: Int): Int {
        val activity = LiveRoomLibraryConfig.getActivity()
        return activity!!.resources.getColor(resId)
    }

    /**
     * 资源文件
     */
    fun getDimension(resId: Int): Float {
        val activity = LiveRoomLibraryConfig.getActivity()
        return activity!!.resources.getDimension(resId)
    }

    /**
     * 资源文件
     */
    fun getDrawable(resId: Int): Drawable {
        val activity = LiveRoomLibraryConfig.getActivity()
        // Delegates the lookup to CourseImageLoader.getDrawableCompat with the current activity.
        return CourseImageLoader.getDrawableCompat(
            activity!!,
            resId
        )
    }

    companion object {
        /**
         * 应用资源定义类
         */
        @JvmStatic
        val Default: CourseResources by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CourseResources()
        }
    }
}
