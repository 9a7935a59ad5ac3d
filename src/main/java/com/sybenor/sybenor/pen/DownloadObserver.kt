/*
 * Bridges a download's outcome to a BooleanCallback. On success it resumes with whether the
 * finished file could be moved to targetPath, on error it resumes with false, and progress updates
 * are ignored.
 */
package com.sybenor.sybenor.pen

import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.statuscode.StatusMessage
import java.io.File

class DownloadObserver(private val continuation: PenWriteSupport.BooleanCallback, private val targetPath: String) :
    GetResourcesObserver {

    override fun onProgress(progress: Int, msg: String?) {

    }

    // Moves the downloaded file to the target path and reports whether it got there
    override fun onResourcesCompleted(url: String?, completedResource: CompletedResource?) {
        val result = if (completedResource?.completeFile != null) {
            // renameTo returns false instead of throwing when the move fails, so that failure also
            // reaches the callback.
            completedResource.completeFile.renameTo(File(targetPath))
        } else {
            false
        }
        continuation.resume(result)
    }

    override fun onResourcesError(msg: String?, status: StatusMessage?) {
        continuation.resume(false)
    }
}
