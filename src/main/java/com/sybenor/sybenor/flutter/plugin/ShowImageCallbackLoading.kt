/*
 * Shows the loading indicator for image callback work in the given context.
 */
package com.sybenor.sybenor.flutter.plugin

import com.sybenor.sybenor.ext.showLoading
import android.content.Context

suspend fun YqxMethodChannel.showImageCallbackLoading(context: Context) {
    showLoading(context)
}
