/*
 * Immutable, Serializable launch settings for a capture session; the companion factories pick the
 * mode, clamp maxCount to a per-mode floor and set only the fields that mode uses.
 */
package com.sybenor.sybenor.ixdavio.capture.entry.model

import java.io.Serializable
import kotlin.ranges.coerceAtLeast

data class IxdavioCaptureEntryConfig(
    val mode: CaptureMode,
    val maxCount: Int,
    val paperContextJson: String = "",
    val purpose: HomeworkPurpose = HomeworkPurpose.WRONG_BOOK,
) : Serializable {

    companion object {
        const val MULTI_PAGE_MAX_COUNT = 9
        const val PANORAMA_MAX_COUNT = 5
        const val DEFAULT_PAPER_MAX_COUNT = 12

        /**
         * Multi-page needs at least two pages: maxCount 0 or 1 becomes 2, while 9 stays 9.
         */
        fun createMultiPage(maxCount: Int = MULTI_PAGE_MAX_COUNT, purpose: HomeworkPurpose = HomeworkPurpose.WRONG_BOOK) =
            IxdavioCaptureEntryConfig(
                mode = CaptureMode.MULTI_PAGE_HOMEWORK,
                maxCount = maxCount.coerceAtLeast(2),
                purpose = purpose,
            )

        /**
         * Purpose is not passed here or in createPaper, so panorama and paper configs keep the
         * WRONG_BOOK default; a maxCount below 1 becomes 1.
         */
        fun createPanorama(maxCount: Int = PANORAMA_MAX_COUNT) =
            IxdavioCaptureEntryConfig(
                mode = CaptureMode.SINGLE_PANORAMA,
                maxCount = maxCount.coerceAtLeast(1),
            )

        fun createPaper(paperContextJson: String, maxCount: Int = DEFAULT_PAPER_MAX_COUNT) =
            IxdavioCaptureEntryConfig(
                mode = CaptureMode.PAPER,
                maxCount = maxCount.coerceAtLeast(1),
                paperContextJson = paperContextJson,
            )
    }
}
