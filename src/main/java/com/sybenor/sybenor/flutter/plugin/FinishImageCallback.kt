/*
 * Hides the loading indicator first, then adds the photo only when an output path exists.
 */
package com.sybenor.sybenor.flutter.plugin

import android.content.Context

suspend fun YqxMethodChannel.finishImageCallback(context: Context, outPutPath: String?) {
    dismissLoading(context)
    outPutPath?.let {
        addPhotoAfterTakeImg(context, it)
    }
}
