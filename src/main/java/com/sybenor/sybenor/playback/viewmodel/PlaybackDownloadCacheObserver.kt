/*
 * Observes cache resource loading and logs each progress, completion and error callback with its
 * URL or message.
 */
package com.sybenor.sybenor.playback.viewmodel

import com.sybelio.download.CacheResource
import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.statuscode.StatusMessage
import com.sybelio.logger.YrLogger

class PlaybackDownloadCacheObserver internal constructor() : GetResourcesObserver {

    override fun onProgress(progress: Int, message: String) {
        YrLogger.d("CacheResource onProgress", "$progress    $message")
    }

    /**
     * Before logging, completion also asks the CacheResource singleton for the cached file of this
     * URL.
     */
    override fun onResourcesCompleted(url: String, completedResource: CompletedResource) {
        CacheResource.getInstance().getCacheFile(url)
        YrLogger.d("CacheResource onResourcesCompleted", "$url    $completedResource")
        completedResource.completeFile
    }

    override fun onResourcesError(url: String, statusMessage: StatusMessage) {
        YrLogger.d("CacheResource onResourcesError", "$url    $statusMessage")
    }
}
