package com.sybenor.sybenor.splashad

import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.ext.nullIfEmptyList
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SplashManager {

    /**
     * Returns the first position with a matching id, or null when the list is null or nothing
     * matches.
     */
    fun List<AdvertData.BeList>?.findPositionById(adPositionId: String): AdvertData.BeList? {
        this?.let { nullIfEmptyList(it) }?.forEach {
            if (it.id == adPositionId) {
                return it
            }
        }
        return null
    }

    fun loadSplash(){
        // Caching only happens for a logged-in profile, and it runs on IO, not tied to any screen.
        GlobalScope.launch {
            if (LoginUtils.getProfile() != null) {
                withContext(Dispatchers.IO){
                    cacheSplashImage()
                }
            }
        }
    }
}
