/*
 * Opens an order page in the common web view with an empty title; its URL is AppConfig.ORDER_URL
 * with the tab number appended directly, so tab 2 gives ORDER_URL + "2".
 */
package com.sybenor.sybenor.webkit.utils

import android.content.Context
import app.urls.AppConfig
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

class WebPageOpener {
    companion object {
        fun openPage(context: Context?, tab: Int) {
            var url = AppConfig.ORDER_URL + tab;
            CommonWebViewActivity.openPageWithTitle(context, url, "")
        }
    }
}
