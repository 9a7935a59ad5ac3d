/*
 * Maps a QueDetail to its _ossErrorCodeMessage, returning an empty string when the detail or
 * message is null.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.JztCorrectOcrData

object OssErrorCodeMessageText : ((JztCorrectOcrData.QueDetail?) -> CharSequence) {
    override fun invoke(detail: JztCorrectOcrData.QueDetail?): CharSequence {
        return detail?._ossErrorCodeMessage ?: ""
    }
}
