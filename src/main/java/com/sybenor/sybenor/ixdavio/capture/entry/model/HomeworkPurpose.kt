/*
 * Two-value enum, Serializable so it can travel inside IxdavioCaptureEntryConfig.
 */
package com.sybenor.sybenor.ixdavio.capture.entry.model

import java.io.Serializable

/**
 * 作业摄入用途。
 */
enum class HomeworkPurpose : Serializable {
    WRONG_BOOK,
    GRADING
}
