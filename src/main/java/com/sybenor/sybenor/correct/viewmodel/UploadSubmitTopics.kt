package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Uploads the bitmap of every topic that has no url yet and stores the upload result on it
suspend fun JztCorrectPreviewFragmentViewModel.uploadSubmitTopics(submitTopics: ArrayList<JztCorrectOcrData.QueDetail?>) {
    submitTopics.forEach {
        // Null entries and topics that already have a url are skipped, so a rerun only uploads
        // what is still missing.
        if (it?.queUrl.isNullOrEmpty() && it?.queBitmap != null) {
            // Uploads run one at a time, in list order, and each waits for the previous one.
            val ossData = withContext(Dispatchers.Main) {
                uploadSubmitTopic(it)
            }
            it.queUrl = ossData.url
            it._ossErrorCodeMessage = ossData.errorCodeMessage
        }
    }
}
