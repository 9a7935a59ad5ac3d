/*
 * Drives the speak-together prompt in the live room from server messages. On creation it
 * subscribes to three socket message types and two course events. Start broadcasts and check
 * responses fill the model and show a SpeakAudioVideoView; a stop broadcast or event
 * ACTIVITY_ENTER_BACKGROUND closes it. The model's id is written before show because realShow uses
 * it to decide whether to skip the view. speakTogetherView holds the one shown view and is nulled
 * on hide.
 */
package com.sybelio.library.liveroom.os.feature.speakaudiovideo

import com.squareup.wire.Message
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.CheckSpokeTogetherRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStopBroadcast
import com.sybelio.utils.SharedPreferencesManager

class SpeakAudioVideoLogicAgent(feature: SpeakAudioVideoFeature?) :
    AbstractLogicFeatureAgent<SpeakAudioVideoFeature, SpeakAudioVideoModel>(feature),
    CourseMsgObserver<MsgType?>,
    CourseNotifyObserver, CourseEventObserver {
    /**
     * Non-null only between a show and the next hide; hide checks it to see whether a view is
     * shown.
     */
    var speakTogetherView: SpeakAudioVideoView? = null

    init {
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.SPOKE_TOGETHER_START_BROADCAST,
            MsgType.SPOKE_TOGETHER_STOP_BROADCAST,
            MsgType.CHECK_SPOKE_TOGETHER_RES
        )
        CourseMessageDispatch.withEvent().subscribe(
            this,
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND,
            CourseMessageEvent.GET_LIVE_CONFIG_INFO
        )
    }

    /**
     * Closes any shown view as neither a click nor a server close, the same call event
     * ACTIVITY_ENTER_BACKGROUND makes.
     */
    fun dismissView() {
        hide(false, false, -1000)
    }

    override fun handleMessage(
        type: Class<out MessageNotify?>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {

    }

    /**
     * Does nothing when no view is shown. Otherwise it closes the view with the given flags, calls
     * removeDelay and drops the reference, so a second hide in a row is a no-op.
     */
    fun hide(click: Boolean, fromServer: Boolean, random_time: Int) {
        if (speakTogetherView != null) {
            speakTogetherView?.close(click, fromServer, random_time)
            speakTogetherView?.removeDelay()
            speakTogetherView = null
        }
    }

    fun realShow(is_enable_video: Boolean, left_voice_time: Long, left_time: Long) {
        // While living, a stored flag can suppress the view: for userId 42 and model id "abc" the
        // key is "42-abc", and if that boolean is true in "shared_preferences_set", nothing is
        // shown.
        if (LiveCourseGlobalConfig.isLiving) {
            val key: String = (LiveCourseGlobalConfig.COURSE_DATA.userId.toString() + "" + "-"
                    + model?.id)
            if (SharedPreferencesManager.getBoolean("shared_preferences_set", key, false)) {
                return
            }
        }
        // The view is built from the owning feature and added as a main view with the argument 2,
        // then checkStart gets the video flag and both remaining times.
        speakTogetherView = SpeakAudioVideoView(feature!!)
        addMainView(
            speakTogetherView, 2
        )
        speakTogetherView?.checkStart(is_enable_video, left_voice_time, left_time)
    }

    fun show(is_enable_video: Boolean, left_voice_time: Long, left_time: Long) {
        realShow(is_enable_video, left_voice_time, left_time)
    }

    override fun handleMessage(what: MsgType?, message: Message<*, *>?, messageData: MessageData<MsgType?>?) {
        when (what) {
            MsgType.SPOKE_TOGETHER_START_BROADCAST -> {
                // Cleared first so that a message of an unexpected class leaves an empty id rather
                // than the previous session's.
                model?.id = ""
                val startBroadcast: SpokeTogetherStartBroadcast? =
                    if (message is SpokeTogetherStartBroadcast) message else null
                if (null != startBroadcast) {
                    model?.id = startBroadcast.spoke_together_id ?: ""
                    model?.is_enable_video = startBroadcast.is_enable_video
                    // hasCamera is reset to false for every new session before the view is shown.
                    model?.hasCamera = false
                    // Logged with the source "broadcast", the video flag as 1 or 0, and left_time.
                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                        "receive_video_speaktogether",
                        (model?.id ?: ""),
                        "broadcast",
                        if (startBroadcast.is_enable_video) 1 else 0,
                        startBroadcast.left_time
                    )
                    show(
                        startBroadcast.is_enable_video,
                        startBroadcast.left_voice_time.toLong(),
                        startBroadcast.left_time.toLong()
                    )
                }
            }

            MsgType.SPOKE_TOGETHER_STOP_BROADCAST -> {
                val stopBroadcast: SpokeTogetherStopBroadcast? =
                    if (message is SpokeTogetherStopBroadcast) message else null
                if (null != stopBroadcast) {
                    // Server-initiated close: click is false, fromServer is true and the
                    // broadcast's random_time goes to the view.
                    hide(false, true, stopBroadcast.random_time)
                }
            }

            // Same steps as the start broadcast, applied to a check response; only the statistics
            // source differs ("res").
            MsgType.CHECK_SPOKE_TOGETHER_RES -> {
                model?.id = ""
                val res: CheckSpokeTogetherRes? =
                    if (message is CheckSpokeTogetherRes) message else null
                if (null != res) {
                    model?.id = res.spoke_together_id ?: ""
                    model?.is_enable_video = res.is_enable_video
                    model?.hasCamera = false

                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                        "receive_video_speaktogether",
                        (model?.id ?: ""),
                        "res",
                        if (res.is_enable_video) 1 else 0,
                        res.left_time
                    )
                    show(res.is_enable_video, res.left_voice_time.toLong(), res.left_time.toLong())
                }
            }

            else -> {}
        }
    }

    override fun handleMessage(what: Int, data: Any?, messageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND -> {
                // Closes the view with -1000 as random_time, the same call dismissView makes.
                hide(false, false, -1000)
            }

            else -> {}
        }
    }
}
