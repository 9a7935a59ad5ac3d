/*
 * Relays the outcome of one cached resource download to a PDFGenerate.FileContinuationHolder,
 * resuming the suspended caller with the file or with null; progress reports are ignored.
 */
package com.sybenor.sybenor.pdf

import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.statuscode.StatusMessage

internal class CacheResourceObserver(private val holder: PDFGenerate.FileContinuationHolder) :
  GetResourcesObserver {
  override fun onProgress(progress: Int, msg: String?) {
  }

  /**
   * A completion that carries no file counts as a failure.
   */
  override fun onResourcesCompleted(url: String?, completedResource: CompletedResource?) {
    val file = completedResource?.completeFile
    if (file != null) {
      holder.complete(file)
    } else {
      holder.complete(null)
    }
  }

  override fun onResourcesError(msg: String?, status: StatusMessage?) {
    holder.complete(null)
  }
}
