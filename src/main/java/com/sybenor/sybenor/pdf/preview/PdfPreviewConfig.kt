/*
 * Serializable value carried between activities as an intent extra. create takes pdfPath first,
 * with empty defaults, and reorders the arguments to (id, pdfPath, name).
 */
package com.sybenor.sybenor.pdf.preview

import java.io.Serializable

/**
 * PDF预览配置类
 */
data class PdfPreviewConfig(
    var id: String="",
    var pdfPath: String="", // PDF文件路径
    var name: String="",             // PDF文档名称
) : Serializable {
    companion object Factory{
        @JvmStatic
        fun create(pdfPath: String,name: String = "",id: String = ""): PdfPreviewConfig {
          return  PdfPreviewConfig(id,pdfPath, name)

        }
    }
}
