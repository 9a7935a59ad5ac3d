package com.sybenor.sybenor.pdf

/**
 * PAD专用WebView PDF页面
 */
class WebViewPdfPadActivity : WebViewPdfActivity() {
    // 继承WebViewPdfActivity的所有功能，无需特殊处理
}
