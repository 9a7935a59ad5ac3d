/*
 * Uploads each topic's bitmap in list order and writes the returned url and error message back
 * onto that topic.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadTopics(submitTopics: ArrayList<JztCorrectOcrData.QueDetail?>) {
    submitTopics.forEach {
        // only topics carrying a bitmap are uploaded
        if (it?.queBitmap != null) {
            // Runs on Main, and the loop waits for each upload to finish before the next.
            val ossData = withContext(Dispatchers.Main) {
                uploadQueBitmap(it)
            }
            it.queUrl = ossData.url
            it._ossErrorCodeMessage = ossData.errorCodeMessage
        }
    }
}
