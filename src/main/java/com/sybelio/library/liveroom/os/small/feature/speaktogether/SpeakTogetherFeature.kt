/*
 * Hosts the speak-together view inside the course feature system. startSpeakTogether replaces any
 * shown view, leaves master full screen and records that in isNeedEnterFullMode. It then adds a
 * playback or live view depending on the course mode. stopSpeakTogether ends only the view showing
 * the matching round. Releasing the feature also releases SpeakTogetherAudioControl.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.small.feature.speaktogether.view.ISpeakTogetherView
import com.sybelio.library.liveroom.os.small.feature.speaktogether.view.PlayBackSpeakTogetherView
import com.sybelio.library.liveroom.os.small.feature.speaktogether.view.SpeakTogetherView

class SpeakTogetherFeature : AbstractOpenFeature {

    private var speakTogetherView: ISpeakTogetherView? = null
    /**
     * True only when the latest start had to leave master full screen; every start resets it
     * first.
     */
    var isNeedEnterFullMode = false
    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)
    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    override fun feature() = FeatureEnum.SPEAK_ALL

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(SpeakAllObserver(this))
    }

    override fun releaseFeature() {
        super.releaseFeature()
        SpeakTogetherAudioControl.release()
    }

    fun startSpeakTogether(spoke_together_id: String, left_voice_time: Int) {
        // The old view is removed before the new one is added, so at most one speak-together view
        // is attached.
        isNeedEnterFullMode = false
        speakTogetherView?.let {
            removeView(it.getView())
            speakTogetherView = null
        }
        // Leave master full screen, remembering to restore it later
        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            isNeedEnterFullMode = true
            LiveCourseGlobalConfig.switchMasterFullScreen(false)
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ControlRtcVideoNotify::class.java)
        }

        // Sent on every start, even when no activity is available and no view gets created.
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN)

        val activity = activity
        if (activity != null) {
            // Playback courses get PlayBackSpeakTogetherView, live ones SpeakTogetherView; both
            // receive this feature and are shown through ISpeakTogetherView.
            val speakTogetherView: ISpeakTogetherView = if (LiveCourseGlobalConfig.isPlayback) {
                PlayBackSpeakTogetherView(activity, this)
            } else {
                SpeakTogetherView(activity, this)
            }
            this.speakTogetherView = speakTogetherView
            addView(speakTogetherView.getView())
            speakTogetherView.show(spoke_together_id, left_voice_time)
        }
    }

    fun stopSpeakTogether(spoke_together_id: String, random_time: Int) {
        speakTogetherView?.let {
            // A stop for a different id, or with no view shown, is ignored.
            if (it.getSpeakTogetherId() == spoke_together_id) {
                it.over(random_time)
            }
        }
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        super.dismissFeatureView(exclusive)
        // Only the reference is dropped here; the view's removal is left to the superclass call.
        speakTogetherView = null
    }
}
