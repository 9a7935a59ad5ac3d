package model

/**
 * What PDFGenerate hands the web page (generatePDFCallback, as JSON): whether the PDF was written,
 * and where.
 */
class BleResult {
    var success: Boolean = false
    var cacheFile: String? = null
}
