/*
 * Carries every PDF preview setting in one serializable object so it can travel in an intent
 * extra. The factory methods fill either url or htmlContent and leave every other setting at its
 * default.
 */
package com.sybenor.sybenor.pdf

import java.io.Serializable

/**
 * PDF 预览的配置数据类
 * 在 Activity 和 Fragment 之间传递参数
 */
data class WebViewPdfConfig(
    var url: String = "",
    var name: String = "",
    var questionCount: Int = 0,
    var htmlContent: String = "",
    var pageSize: Pair<Int, Int> = Pair(1050, 1485),
    var watermarkText: String = "",
    var watermarkAlpha: Int = 50,
    var delayMillis: Long = 2000L
) : Serializable {
    companion object {
        @JvmStatic
        fun fromUrl(url: String): WebViewPdfConfig {
            return WebViewPdfConfig(url = url)
        }

        /**
         * fromHtml leaves url empty, so htmlContent is the only content source set.
         */
        @JvmStatic
        fun fromHtml(htmlContent: String, watermarkText: String = ""): WebViewPdfConfig {
            return WebViewPdfConfig(htmlContent = htmlContent, watermarkText = watermarkText)
        }

        @JvmStatic
        fun fromUrlWithWatermark(url: String, watermarkText: String, watermarkAlpha: Int = 50): WebViewPdfConfig {
            return WebViewPdfConfig(url = url, watermarkText = watermarkText, watermarkAlpha = watermarkAlpha)
        }
    }
}
