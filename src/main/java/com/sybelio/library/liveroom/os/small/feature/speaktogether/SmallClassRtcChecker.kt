/*
 * Reports through CheckCallback whether the small-class RTC is ready. If RtcFactory's RTC is
 * running and the preview view says its state is initialised, the callback fires at once with
 * (true, true). Otherwise a one-shot RtcAdapterListener is added, the preview view is asked to
 * restore its state, and the callback fires on onInitialed with running false and permission read
 * from the preview view again.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether

import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewView
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory

object SmallClassRtcChecker {
    interface CheckCallback {
        fun onCallback(running: Boolean, permission: Boolean)
    }

    fun checkAndRunningRtc(callback: CheckCallback?) {
        val preview =
            CourseFeatureManager.with(LiveCourseGlobalConfig.activcity).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
        val previewView: SmallPreviewView? = preview?.smallPreviewView
        val rtc = RtcFactory.getRtc()
        // A missing preview feature, view or RTC all lead to the recovery branch, because each
        // comparison with true then fails.
        if (rtc?.isRunning() == true && previewView?.checkSmallClassStateInit() == true) {
            callback?.onCallback(true, true)
        } else {
            //恢复RTC
            RtcFactory.addEventHandler(object : RtcAdapterListener {
                override fun onInitialed(isChannelApp: Boolean) {
                    callback?.onCallback(
                        false,
                        previewView?.checkSmallClassStateInit() ?: false
                    )
                    // The listener removes itself after its first onInitialed, so a later
                    // initialisation does not call the callback a second time.
                    RtcFactory.removeEventHandler(this)
                }
            })
            previewView?.checkSmallClassState()
        }
    }
}
