/*
 * Receives one page's load progress: the first matched request, then success, timeout, or an
 * error.
 */
package com.sybelio.library.liveroom.support.widget.webkit.loader

interface CourseWebViewCallback {

    fun onPageLoading(url: String?, baseUrl: String?, local: Boolean)

    fun onPageLoadSuccess(url: String?)

    fun onPageLoadTimeout(url: String?)

    fun onPageLoadError(errorCode: Int, description: String?, failingUrl: String?)
}
