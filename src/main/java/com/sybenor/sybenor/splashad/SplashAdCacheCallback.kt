/*
 * Runs when the splash image download finishes. On success it stores the cached file's path on the
 * ad, makes that ad current in SplashAdManager and saves it for the next start. A failure changes
 * nothing.
 */
package com.sybenor.sybenor.splashad

import com.sybelio.download.CacheManager
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.utils.AppLogger
import app.prefs.AppConfigStore

class SplashAdCacheCallback(private val adInfo: AdvertData.BeList.AdInfo, private val imgUrl: String) : ((Boolean) -> Unit) {

    override fun invoke(success: Boolean) {
        if (success) {
            val localFile = CacheManager.getInstance().getCacheFile(imgUrl)
            val path = localFile?.absolutePath
            adInfo.localPath = if (path == null) "" else path
            SplashAdManager.getInstance().adInfo = adInfo
            AppConfigStore.saveLastSplashAd(adInfo)
            AppLogger.infoTagged("SplashManager", "success")
        }
    }
}
