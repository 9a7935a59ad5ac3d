package com.sybenor.sybenor.ixdavio.capture.entry.model

import java.io.Serializable

/**
 * Held in IxdavioCaptureEntryConfig.mode, whose factories set per-mode count limits.
 */
enum class CaptureMode : Serializable {
    MULTI_PAGE_HOMEWORK,
    SINGLE_PANORAMA,
    PAPER
}
