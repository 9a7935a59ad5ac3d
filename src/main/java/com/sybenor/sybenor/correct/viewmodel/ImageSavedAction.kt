/*
 * Wraps the stored output Uri in a JztCorrectImageData tagged from "0". On the main thread it then
 * logs a status-true event, passes the data to processImage and clears takingPhoto.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.net.Uri
import android.view.View
import com.sybenor.sybenor.correct.model.JztCorrectImageData
import com.sybenor.sybenor.correct.utils.EventLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageSavedAction(
    private val outputUri: Uri,
    private val model: JztCorrectOcrFragmentViewModel,
    private val view: View
) : suspend () -> Unit {
    override suspend fun invoke() {
        val imageData = JztCorrectImageData()
        imageData.from = "0"
        imageData.imageUri = outputUri
        // The three steps share one main-thread block, so takingPhoto is reset only after
        // processImage returns.
        withContext(Dispatchers.Main) {
            EventLogger.logEvent("m_yHSr4rvBff", "o_VRgAqhtxHm", hashMapOf("status" to true))
            model.processImage(view, imageData)
            model.takingPhoto = false
        }

    }
}
