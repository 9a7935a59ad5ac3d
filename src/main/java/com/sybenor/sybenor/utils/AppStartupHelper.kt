package com.sybenor.sybenor.utils

import android.util.Log

/**
 * The log of the app's start and of its pages showing and hiding (tag "AppStartup").
 */
object AppStartupHelper {
    private const val TAG = "AppStartup"

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }
}
