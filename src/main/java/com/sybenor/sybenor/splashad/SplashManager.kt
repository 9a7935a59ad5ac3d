/*
 * Fetches the start-up ad in the background for a signed-in user and passes its image to the cache
 * loader, whose callback keeps the ad for the next splash.
 */
package com.sybenor.sybenor.splashad

import app.study.api.StudyCourseApi
import app.urls.AppConstants
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.ext.nullIfEmptyList
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SplashManager {

    /**
     * A linear search that returns the first position with a matching id; a null or empty list
     * gives null.
     */
    fun List<AdvertData.BeList>?.findPositionById(adPositionId: String): AdvertData.BeList? {
        this.nullIfEmptyList()?.forEach {
            if (it.id == adPositionId) {
                return it
            }
        }
        return null
    }

    fun loadSplash(){
        // The profile check runs on the launch's default dispatcher, and only the network fetch
        // and image caching move to IO.
        GlobalScope.launch {
            if (LoginUtils.getProfile() != null) {
                withContext(Dispatchers.IO){
                    cacheSplashImage()
                }
            }
        }
    }

    /**
     * Asks for the start-up ad of the user's grade and caches its image; SplashAdCacheCallback
     * then keeps the ad for the next start. Without an ad nothing changes.
     */
    private fun cacheSplashImage() {
        val position = AppConstants.MENU_ID_HELP.toString()
        // Only the first recalled ad of the matching position is used. A missing result, position
        // or ad returns early.
        val adInfo = StudyCourseApi.getAdvert(LoginUtils.getGrade(), position).result?.beList
            .findPositionById(position)?.recallResp?.firstOrNull() ?: return
        // The material URL is both the download source and the key the callback later uses to find
        // the cached file.
        ImageLoaderHelper.loadCacheResource(adInfo.materialUrl, SplashAdCacheCallback(adInfo, adInfo.materialUrl))
    }
}
