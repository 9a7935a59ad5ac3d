/*
 * Shows the loading indicator on the given activity through the showLoading extension.
 */
package com.sybenor.sybenor.flutter.plugin

import android.app.Activity
import com.sybenor.sybenor.ext.showLoading

fun YqxMethodChannel.showProgress(activity: Activity) {
    activity.showLoading()
}
