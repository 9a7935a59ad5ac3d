/*
 * Shortens strings for display, through the truncate extension or by cutting to count characters
 * plus "...".
 */
package com.sybenor.sybenor.utils

import android.text.TextUtils
import com.sybenor.sybenor.ext.truncate

object TextEllipsisUtil {

    /**
     * 按 count 截取字符串，截取规则见 truncate
     */
    fun truncateText(sourceString: String?, count: Int): String? = sourceString?.truncate(count)

    /**
     * 根据字符数截取字符串
     */
    fun ellipsizeText(string: String?, count: Int) = if (TextUtils.isEmpty(string)) "" else {
        // E.g. "abcdef" with count 4 gives "abcd...", seven characters; a string of exactly count
        // characters is returned unchanged.
        if ((string?.length ?: 0) > count) {
            StringBuilder().append(string?.substring(0, count)).append("...").toString()
        } else string ?: ""
    }
}
