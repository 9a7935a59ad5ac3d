/*
 * Clears the activity's cache through CacheUtils and returns that call's Boolean outcome.
 */
package com.sybenor.sybenor.flutter.plugin

import android.app.Activity
import com.sybenor.sybenor.setting.utils.CacheUtils

fun YqxMethodChannel.isCacheCleared(activity: Activity): Boolean {
    return CacheUtils.clearCache(activity)
}
