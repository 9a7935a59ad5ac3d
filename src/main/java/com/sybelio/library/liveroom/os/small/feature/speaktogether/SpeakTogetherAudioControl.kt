/*
 * Coordinates the microphone side of a speak-together round. checkAudioPermission switches to
 * broadcaster and asks SmallClassRtcChecker for a running or permitted microphone. A permitted but
 * not yet running microphone parks the success callback in allTask, keyed by round id, and
 * registers this object as an RTC event handler. The callbacks are flushed once
 * onLocalAudioStateChanged reports RUNNING. cancelCheckAudioPermission, release and
 * rtcAudioControl(false) undo the broadcaster role and refresh the settings switch. The map and
 * the registration flag are shared across these paths.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether

import android.os.Handler
import android.os.Looper

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.nav.SettingView
import com.sybelio.library.liveroom.os.small.feature.triplescreen.TripeScreenNavFeature
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAudioVolumeListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState

private const val TAG = "SpeakTogetherAudioControl"

internal object SpeakTogetherAudioControl : RtcAdapterListener {

    /**
     * Pending success callbacks by speak-together id; a second check with the same id replaces the
     * earlier callback instead of queuing both.
     */
    private val allTask = mutableMapOf<String, () -> Unit>()

    /** The callback of each round whose check has not reported yet; a cancel removes it. */
    private val allChecking = mutableMapOf<String, () -> Unit>()
    private val mMainHandler = Handler(Looper.getMainLooper())

    fun checkAudioPermission(speakTogetherId: String, successCallBack: () -> Unit) {
        val audioModel = LiveCourseGlobalConfig.streamMode
        // Switch to broadcaster unless the engine is already in client role 1
        if (RtcStreamMode.LIMIT == audioModel || RtcStreamMode.SMOOTH == audioModel || AgoraWorkerManager.instance?.engineConfig?.mClientRole != 1) {
            // Runs when the stream mode is LIMIT or SMOOTH, or when the client role is not 1, so
            // in those two modes setBroadCaster is called even if the role is already 1.
            RtcFactory.getRtc()?.setBroadCaster()
            LiveLog.d(TAG, "turnOnTeamAudio() setBroadCaster")
        }
        LiveCourseGlobalConfig.isSpeakTogetherUsingRtc = true

        // Refresh after the RTC flag is set so the settings switch reflects the speak-together
        // state.
        getSettingSwitchView()?.refreshState()
        LiveLog.d(TAG, "checkAudioPermission  speakTogetherId:$speakTogetherId")
        allChecking[speakTogetherId] = successCallBack
        SmallClassRtcChecker.checkAndRunningRtc(object : SmallClassRtcChecker.CheckCallback {
            override fun onCallback(running: Boolean, permission: Boolean) {
                LiveLog.d(TAG, "checkAudioPermission-->onCallBack running:$running  permission:$permission")
                // The checker result is handed to the main thread, so allTask is filled here on
                // the main looper, the same thread that flushes it in onLocalAudioStateChanged.
                mMainHandler.post {
                    // A round cancelled, or checked again, while this check was pending takes no
                    // result.
                    if (!allChecking.remove(speakTogetherId, successCallBack)) return@post
                    if (running) {
                        successCallBack.invoke()
                    } else if (permission) {
                        allTask[speakTogetherId] = successCallBack
                        // The flag keeps this object registered as an event handler at most once,
                        // however many rounds are waiting.
                        if (!hasAddEventHandler) {
                            hasAddEventHandler = true
                            RtcFactory.addEventHandler(this@SpeakTogetherAudioControl)
                        }
                    } else {
                        // Neither running nor permitted: report the event and undo the broadcaster
                        // setup; successCallBack is never invoked on this path.
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(
                            "show_speaktogether",
                            speakTogetherId,
                            LiveCourseGlobalConfig.COURSE_DATA.liveId,
                            2
                        )
                        LiveCourseGlobalConfig.isSpeakTogetherUsingRtc = false
                        val audioModel = LiveCourseGlobalConfig.streamMode
                        if (RtcStreamMode.LIMIT == audioModel || RtcStreamMode.SMOOTH == audioModel) {
                            RtcFactory.getRtc()?.setAudience()
                        }
                        getSettingSwitchView()?.refreshState()
                    }
                }
            }
        })
    }

    /**
     * Always reverts the RTC flag and the audience role, even when no callback is pending, and
     * drops the result of a check still pending for the id. The handler is unregistered only once
     * the last pending id is removed.
     */
    fun cancelCheckAudioPermission(speakTogetherId: String) {
        LiveLog.d(TAG, "cancelCheckAudioPermission-->speakTogetherId:$speakTogetherId ")
        LiveCourseGlobalConfig.isSpeakTogetherUsingRtc = false
        val audioModel = LiveCourseGlobalConfig.streamMode
        if (RtcStreamMode.LIMIT == audioModel || RtcStreamMode.SMOOTH == audioModel) {
            RtcFactory.getRtc()?.setAudience()
        }
        getSettingSwitchView()?.refreshState()
        allChecking.remove(speakTogetherId)
        if (!hasAddEventHandler) return
        allTask.remove(speakTogetherId)
        if (allTask.isEmpty()) {
            RtcFactory.removeEventHandler(this)
            hasAddEventHandler = false
        }
    }

    /**
     * Returns null when the activity is invalid, or when the feature loaded under
     * STAR_ANSWER_LINE_BOARD is not a TripeScreenNavFeature.
     */
    fun getSettingSwitchView(): SettingView? =
        if (SystemUtil.isActivityInviladate(LiveCourseGlobalConfig.activcity)) {
            null
        } else {
            CourseFeatureManager.with(LiveCourseGlobalConfig.activcity)
                .loadFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD.name).let {
                    if (it is TripeScreenNavFeature) {
                        it
                    } else {
                        null
                    }
                }?.settingView
        }

    override fun onLocalAudioStateChanged(state: MicPhoneState) {
        LiveLog.d(TAG, "onLocalAudioStateChanged-->state:$state ")
        // Only the RUNNING state releases the waiting callbacks; every other state is logged and
        // ignored.
        if (state != MicPhoneState.RUNNING) {
            return
        }
        // Posted to the main thread. Every pending callback runs once, then the handler is removed
        // and the map cleared, so a later RUNNING event finds nothing to run.
        mMainHandler.post {
            allTask.forEach {
                it.value.invoke()
            }
            RtcFactory.removeEventHandler(this)
            hasAddEventHandler = false
            allTask.clear()
        }
    }

    /**
     * Volatile because it is read and written both inside main-thread posts and directly in
     * cancelCheckAudioPermission and release.
     */
    @Volatile
    private var hasAddEventHandler = false

    /**
     * Drops pending callbacks and checks without invoking them and unregisters the handler only if
     * it was added.
     */
    fun release() {
        LiveLog.d(TAG, "release")
        LiveCourseGlobalConfig.isSpeakTogetherUsingRtc = false
        val audioModel = LiveCourseGlobalConfig.streamMode
        if (RtcStreamMode.LIMIT == audioModel || RtcStreamMode.SMOOTH == audioModel) {
            RtcFactory.getRtc()?.setAudience()
        }
        getSettingSwitchView()?.refreshState()
        allTask.clear()
        allChecking.clear()
        if (hasAddEventHandler) {
            RtcFactory.removeEventHandler(this)
            hasAddEventHandler = false
        }
    }

    /**
     * Opening sets the flag, adds the volume observer, enables volume indication, plays audio for
     * every student with a non-blank user_id and starts recording to audioFilePath. Closing undoes
     * these steps in the same order, then returns to audience in LIMIT or SMOOTH mode.
     */
    fun rtcAudioControl(isOpen: Boolean, audioFilePath: String, handler: RtcAudioVolumeListener) {
        LiveLog.d(TAG, "rtcAudioControl  isOpen:$isOpen")
        if (isOpen) {
            LiveCourseGlobalConfig.isSpeakTogetherUsingRtc = true
            RtcFactory.addAudioVolumeObserver(handler)
            AgoraWorkerManager.instance?.rtcEngine?.enableAudioVolumeIndication(250, 3, false)
            LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList.orEmpty().filter {
                it.user_id.isNotBlank()
            }.forEach {
                RtcFactory.getVideoModel(it)?.playAudio()
            }
            AgoraWorkerManager.instance?.rtcEngine?.startAudioRecording(audioFilePath, 1)
        } else {
            RtcFactory.removeAudioVolumeObserver(handler)
            AgoraWorkerManager.instance?.rtcEngine?.enableAudioVolumeIndication(-1, 3, false)
            LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList.orEmpty().filter {
                it.user_id.isNotBlank()
            }.forEach {
                RtcFactory.getVideoModel(it)?.stopAudio()
            }
            AgoraWorkerManager.instance?.rtcEngine?.stopAudioRecording()
            LiveCourseGlobalConfig.isSpeakTogetherUsingRtc = false
            val audioModel = LiveCourseGlobalConfig.streamMode
            if (RtcStreamMode.LIMIT == audioModel || RtcStreamMode.SMOOTH == audioModel) {
                RtcFactory.getRtc()?.setAudience()
            }
        }
        // Runs for both branches so the switch always matches the flag just set.
        getSettingSwitchView()?.refreshState()
    }
}
