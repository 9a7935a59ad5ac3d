/*
 * Returns the fragment's PDF generation result, possibly null.
 */
package com.sybenor.sybenor.pdf

internal class PdfPathTask(private val fragment: WebViewPdfFragment) {
    fun execute(): String? {
        return fragment.generatePdfFromWebViewFor()
    }
}
