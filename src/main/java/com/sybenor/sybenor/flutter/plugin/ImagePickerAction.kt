/*
 * Takes a photo after the permission step and passes the returned data to the channel's
 * onPickResult with its image-pick callback.
 */
package com.sybenor.sybenor.flutter.plugin

import android.app.Activity
import com.sybenor.sybenor.imagepicker.ImagePickerHelper

class ImagePickerAction(private val activity: Activity, private val channel: YqxMethodChannel) {
    operator fun invoke() {
        ImagePickerHelper.getInstance().takePhotoWithPermission(activity, 0, true) { _, data ->
            channel.onPickResult(activity, data, channel.imagePickCallback())
        }
    }
}
