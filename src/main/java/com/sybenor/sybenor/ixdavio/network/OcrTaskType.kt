/*
 * Task-type strings for the OCR operations: scanning a file, recognising text and removing
 * handwriting. The current values end in _async, while the deprecated V1 constants keep the older
 * names and point to their replacements.
 */
package com.sybenor.sybenor.ixdavio.network

object OcrTaskType {

    /** 扫描文件 */
    const val SCAN_FILE = "sc_scan_file_async"

    /** 文字识别 */
    const val OCR_QUIZ = "sc_ocr_quiz_async"

    /** 手写擦除 */
    const val HANDWRITING_REMOVER = "sc_ocr_handwriting_remover_async"

    // ---- v1 旧值 ----

    @Deprecated("v2 已改为 SCAN_FILE (sc_scan_file_async)", ReplaceWith("SCAN_FILE"))
    const val V1_SCAN_FILE = "sc_scan_file"

    @Deprecated("v2 已改为 OCR_QUIZ (sc_ocr_quiz_async)", ReplaceWith("OCR_QUIZ"))
    const val V1_OCR_QUIZ = "sc_ocr_quiz_llm_hw"

    @Deprecated("v2 已改为 HANDWRITING_REMOVER (sc_ocr_handwriting_remover_async)", ReplaceWith("HANDWRITING_REMOVER"))
    const val V1_HANDWRITING_REMOVER = "sc_ocr_handwriting_remover"
}
