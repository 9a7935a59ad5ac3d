/*
 * Gives three entry points into the WebView-to-PDF screen, each of which builds a WebViewPdfConfig
 * and passes it to WebViewPdfActivity.start. The config comes from a fixed page URL, from that
 * same URL plus a watermark text, or from inline HTML with a title.
 */
package com.sybenor.sybenor.pdf

import android.content.Context

/**
 * WebView PDF功能启动器
 * 提供便捷的启动方法
 */
object WebViewPdfLauncher {

    /**
     * 启动WebView页面转PDF功能
     * @param context 上下文
     */
    fun openMistakeNotebook(context: Context) {
        // The same URL literal appears again in openMistakeNotebookWithTitle, so changing it here
        // does not change the other method.
        val config = WebViewPdfConfig.fromUrl("https://www.pdf-preview.example/views/m/mistake_notebook/preview.vpage")
        WebViewPdfActivity.start(context, config)
    }

    /**
     * 启动WebView页面转PDF功能（带水印文字）
     * @param context 上下文
     */
    fun openMistakeNotebookWithTitle(context: Context) {
        // The arguments are positional: URL, watermark text, then 50, which is passed through to
        // fromUrlWithWatermark as is.
        val config = WebViewPdfConfig.fromUrlWithWatermark(
            "https://www.pdf-preview.example/views/m/mistake_notebook/preview.vpage",
            "错题本",
            50
        )
        WebViewPdfActivity.start(context, config)
    }

    /**
     * 示例：加载HTML内容并转PDF
     * @param context 上下文
     */
    fun openSampleHtml(context: Context) {
        // trimIndent removes the common leading indentation, so the markup reaches the WebView
        // without the source code's indent.
        val sampleHtml = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>
                    body { font-family: Arial, sans-serif; padding: 20px; }
                    h1 { color: #333; }
                </style>
            </head>
            <body>
                <h1>错题本</h1>
                <p>这是一个HTML内容示例</p>
            </body>
            </html>
        """.trimIndent()
        
        val config = WebViewPdfConfig.fromHtml(sampleHtml, "示例文档")
        WebViewPdfActivity.start(context, config)
    }
}
