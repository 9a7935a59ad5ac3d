/*
 * Appends display query parameters to H5 page URLs, returning null input and URLs that already
 * carry the parameter unchanged.
 */
package com.sybelio.library.liveroom.common.utils.system

import kotlin.jvm.JvmStatic

/**
 * H5 展示样式的工具类
 */
object CourseUrlUtils {

    /**
     * 添加 H5 自身 Header 显示参数 navBarIsShow=true
     * @return 返回结果后的 URL
     */
    @JvmStatic
    fun addHideBar(url: String?): String? {
        if (url == null) {
            return url
        }
        // Any existing value counts, so "a?navBarIsShow=false" is returned as is.
        if (url.contains("?navBarIsShow=") || url.contains("&navBarIsShow=")) {
            return url
        }
        // "a.html" becomes "a.html?navBarIsShow=true", and "a.html?x=1" becomes
        // "a.html?x=1&navBarIsShow=true".
        if (url.contains("?")) {
            return "$url&navBarIsShow=true"
        } else {
            return "$url?navBarIsShow=true"
        }
    }

    /**
     * 添加横屏样式参数 orientation=landscape
     * @return 返回结果后的 URL
     */
    @JvmStatic
    fun addLandscape(url: String?): String? {
        if (url == null) {
            return url
        }
        // addLandscape and addPortrait share this check, so a URL already set to portrait stays
        // portrait here.
        if (url.contains("?orientation=") || url.contains("&orientation=")) {
            return url
        }
        if (url.contains("?")) {
            return "$url&orientation=landscape"
        } else {
            return "$url?orientation=landscape"
        }
    }

    /**
     * 添加竖屏样式参数 orientation=portrait
     * @return 返回结果后的 URL
     */
    @JvmStatic
    fun addPortrait(url: String?): String? {
        if (url == null) {
            return url
        }
        // Likewise, a URL already set to landscape passes through addPortrait unchanged.
        if (url.contains("?orientation=") || url.contains("&orientation=")) {
            return url
        }
        if (url.contains("?")) {
            return "$url&orientation=portrait"
        } else {
            return "$url?orientation=portrait"
        }
    }

}
