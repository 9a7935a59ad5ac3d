/*
 * Shows the loading indicator for photo work in the given context.
 */
package com.sybenor.sybenor.flutter.plugin

import com.sybenor.sybenor.ext.showLoading
import android.content.Context

suspend fun YqxMethodChannel.showPhotoLoading(context: Context) {
    showLoading(context)
}
