/*
 * Reacts to a settings flow finishing by showing a loading indicator for the held activity, using
 * a coroutine started through the channel's launchCoroutine.
 */
package com.sybenor.sybenor.flutter.plugin

import com.sybenor.sybenor.ext.showLoading
import android.app.Activity
import com.sybenor.sybenor.setting.SettingRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class YqxFinishListener(private val channel: YqxMethodChannel, private val activity: Activity) :
    SettingRouter.OnFinishListener {

    override fun onFinish(finish: Boolean) {
        channel.launchCoroutine({
            // showLoading touches the UI, so it is switched onto Main inside the launched
            // coroutine.
            withContext(Dispatchers.Main) {
                showLoading(activity)
            }
        })
    }
}
