/*
 * Appends a query string to a URL, joining with & when the URL already contains ? and with ?
 * otherwise.
 */
package com.sybenor.sybenor.correct.utils

import com.sybelio.view.toast.YQZYToast

object UrlUtils {

    @JvmStatic
    fun appendParams(url: String?, params: String = ""): String? {
        return if (!url.isNullOrEmpty()) {
            try {
                // For example "a/b" with "x=1" gives "a/b?x=1", and "a?y=2" with "x=1" gives
                // "a?y=2&x=1".
                val newUrl = if(url.contains("?")) {
                    "${url}&${params}"
                } else {
                    "${url}?${params}"
                }
                newUrl
            } catch (e: Exception) {
                e.printStackTrace()
                url
            }
        } else {
            // A null or empty URL shows a restart toast and is returned as it is.
            YQZYToast.getCustomToast("未获取到配置地址，请重启app重试～").show()
            url
        }
    }
}
