/*
 * Opens the album picker via AlbumSelectUtil and passes the returned data to the channel's
 * onPickResult with its album-pick callback.
 */
package com.sybenor.sybenor.flutter.plugin

import android.app.Activity
import com.sybenor.sybenor.utils.AlbumSelectUtil

class AlbumPickAction(private val activity: Activity, private val channel: YqxMethodChannel) {
    operator fun invoke() {
        AlbumSelectUtil.getInstance().pickImage(activity) { _, data ->
            channel.onPickResult(activity, data, channel.albumPickCallback())
        }
    }
}
