/*
 * Avatar URL helpers: one keeps only non-null entries with an http or https scheme, the other adds
 * an x-oss-process query that fills the image to 100x100 and rounds it into a PNG circle.
 */
package com.sybelio.library.liveroom.os.common.utils

import kotlin.jvm.JvmStatic

object AvatarUtil {

    @JvmStatic
    fun filterHttpUrl(urls: MutableCollection<String?>): List<String> {
        return urls.filterNotNull().filter { it.startsWith("http://") || it.startsWith("https://") }.toList()
    }

    @JvmStatic
    fun fixAvatarRounded(avatar: String): String {
        return when {
            "" == avatar -> ""
            "blank" == avatar -> ""
            // An existing x-oss-process parameter and everything after it is replaced; otherwise
            // the rounding is appended after the existing query with &.
            avatar.contains("?") -> {
                val x = avatar.indexOf("x-oss-process")
                when {
                    x != -1 -> avatar.substring(0, x) + "x-oss-process=image/resize,m_fill,w_100,h_100/rounded-corners,r_50/format,png"
                    else -> avatar + "&x-oss-process=image/resize,m_fill,w_100,h_100/rounded-corners,r_50/format,png"
                }
            }
            else -> avatar + "?x-oss-process=image/resize,m_fill,w_100,h_100/rounded-corners,r_50/format,png"
        }
    }
}
