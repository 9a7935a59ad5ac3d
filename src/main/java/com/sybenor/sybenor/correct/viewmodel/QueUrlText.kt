/*
 * Maps a QueDetail to its queUrl, returning an empty string when the detail or URL is null.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.JztCorrectOcrData

object QueUrlText : ((JztCorrectOcrData.QueDetail?) -> CharSequence) {
    override fun invoke(detail: JztCorrectOcrData.QueDetail?): CharSequence {
        return detail?.queUrl ?: ""
    }
}
