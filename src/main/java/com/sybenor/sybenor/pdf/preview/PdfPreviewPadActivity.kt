package com.sybenor.sybenor.pdf.preview

/**
 * PAD专用PDF预览页面
 */
class PdfPreviewPadActivity : PdfPreviewActivity()
