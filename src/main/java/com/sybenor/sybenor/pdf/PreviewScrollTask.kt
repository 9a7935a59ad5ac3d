/*
 * Scrolls the fragment's WebView through every page, pausing 50 ms on each, then returns to the
 * top and waits 300 ms before logging.
 */
package com.sybenor.sybenor.pdf

import android.util.Log

internal class PreviewScrollTask(
    private val totalPages: Int,
    private val pageHeight: Int,
    private val fragment: WebViewPdfFragment
) {
    suspend fun execute(): Int {
        // 逐页滚动，预渲染所有页面
        for (i in 0 until totalPages) {
            // Page i starts at i * pageHeight, for example page 2 of height 1000 starts at y 2000.
            val scrollY = i * pageHeight
            fragment.getWebViewOf().scrollTo(0, scrollY)
            // 每页等待50ms
            kotlinx.coroutines.delay(50)
        }
        // 滚动回顶部
        fragment.getWebViewOf().scrollTo(0, 0)
        // 等待300ms后再开始生成PDF
        kotlinx.coroutines.delay(300)
        return Log.d(
            "WebViewPdfFragment",
            "预渲染完成，开始生成PDF"
        )
    }
}
