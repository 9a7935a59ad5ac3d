/*
 * Forwards every call to SVGAParserHelper.Default and keeps no state of its own, so init and
 * onDestory act on that shared helper. The companion gives one lazily built instance and a static
 * decodeFromAsset that goes through it.
 */
package com.sybelio.library.liveroom.support.svga

import android.app.Activity
import com.opensource.svgaplayer.SVGAParser
import com.sybelio.library.liveroom.support.svga.v2.SVGAParserHelper
import kotlin.jvm.JvmStatic

/**
 * The one-name decodeFromAssets passes pluginFirst as true, the same as the overload's default, so
 * both ways of calling it behave alike.
 */
@Deprecated("废弃，使用 SVGAParserHelper")
internal class SVGAParserUtil {

    /**
     * 从 asset 解析
     */
    @Deprecated("废弃，使用 SVGAParserHelper.decodeFromAssets")
    fun decodeFromAssets(name: String?, callback: SVGAParser.ParseCompletion?) = SVGAParserHelper.Default.decodeFromAssets(name, callback, true)

    /**
     * 从 URL 解析
     */
    @Deprecated("废弃，使用 SVGAParserHelper.decodeFromURL")
    fun decodeFromURL(name: String?, callback: SVGAParser.ParseCompletion?) = SVGAParserHelper.Default.decodeFromURL(name, callback)

    /**
     * 初始化
     */
    @Deprecated("废弃，使用 SVGAParserHelper.init")
    fun init(activity: Activity) = SVGAParserHelper.Default.init(activity)

    /**
     * 销毁
     */
    @Deprecated("废弃，使用 SVGAParserHelper.onDestory")
    fun onDestory() = SVGAParserHelper.Default.onDestory()


    /**
     * 从 asset 解析
     */
    @Deprecated("废弃，使用 SVGAParserHelper.decodeFromAssets")
    fun decodeFromAssets(name: String?, callback: SVGAParser.ParseCompletion?, pluginFirst: Boolean = true) = SVGAParserHelper.Default.decodeFromAssets(name, callback, pluginFirst)

    /**
     * decodeFromAsset calls the two-argument decodeFromAssets, so pluginFirst is always true on
     * this path.
     */
    companion object {

        // The instance is built on first access under a lock, so threads that ask for it at the
        // same time all get the same object.
        @Deprecated("废弃，使用 SVGAParserHelper.Default")
        @JvmStatic
        val Default: SVGAParserUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SVGAParserUtil() }

        /**
         * 从 asset 解析
         */
        @Deprecated("废弃，使用 SVGAParserHelper.Default.decodeFromAssets")
        @JvmStatic
        fun decodeFromAsset(name: String?, callback: SVGAParser.ParseCompletion?) = Default.decodeFromAssets(name, callback)

    }
}
