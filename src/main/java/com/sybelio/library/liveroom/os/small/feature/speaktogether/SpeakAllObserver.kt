/*
 * Reacts to speak-together socket messages for the small class and drives SpeakTogetherFeature.
 * bindingObserver subscribes to the start broadcast, the stop broadcast and the student check
 * response; handleMessage decodes each with SocketSupport.fixedValue and drops it when the decode
 * or spoke_together_id is null. Start and check both end in startSpeakTogether, normally only
 * after SpeakTogetherAudioControl.checkAudioPermission calls back; the check path first skips ids
 * the user closed by hand, stored in shared preferences under SpeakTogetherView.getCloseSpKey.
 * Stop clears that flag, stops the feature and cancels any permission check still pending for the
 * id.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.small.feature.speaktogether.view.SpeakTogetherView
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.CheckSmallClassSpokeTogetherStudentRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStopBroadcast

private const val TAG = "SpeakAllObserver"

class SpeakAllObserver(iSubject: SpeakTogetherFeature) :
    AbstractCourseObserverAll<SpeakTogetherFeature, MsgType>(iSubject) {
    /**
     * No message reaches handleMessage until this subscription is made, and only these three types
     * are routed here.
     */
    override fun bindingObserver(context: Context) {
        CourseMessageDispatch.withMsg().subscribe(
            this, MsgType.SMALL_CLASS_SPOKE_TOGETHER_START_BROADCAST,
            MsgType.SMALL_CLASS_SPOKE_TOGETHER_STOP_BROADCAST,
            MsgType.CHECK_SMALL_CLASS_SPOKE_TOGETHER_STUDENT_RES
        )
    }

    override fun handleMessage(
        what: MsgType?,
        iSubject: SpeakTogetherFeature?,
        response: Message<*, *>?,
        data: MessageData<MsgType>?
    ) {
        LiveLog.d(TAG, "what:" + what?.name + "  data:" + response)
        when (what) {
            MsgType.SMALL_CLASS_SPOKE_TOGETHER_START_BROADCAST -> {
                LiveLog.i(
                    "KVO::$TAG",
                    "SMALL_CLASS_SPOKE_TOGETHER_START_BROADCAST Handler"
                )
                (SocketSupport.fixedValue(
                    response,
                    SmallClassSpokeTogetherStartBroadcast::class.java
                ))?.run {
                    // run and let are inline, so this return, like the later ones, leaves
                    // handleMessage itself and not just the lambda.
                    val id = this.spoke_together_id ?: return
                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                        "receive_speaktogether", id,
                        LiveCourseGlobalConfig.COURSE_DATA.liveId
                    )
                    LiveLog.d(TAG, "开始同时发言")
                    iSubject?.let {
                        // Playback and preview-only rooms start straight away without the audio
                        // permission check; the early return keeps the permission path from
                        // starting the session a second time.
                        if (LiveCourseGlobalConfig.isPlayback) {
                            it.startSpeakTogether(id, left_voice_time)
                            return
                        } else if (LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
                            LiveLog.e(TAG, "无小队信息")
                            it.startSpeakTogether(id, left_voice_time)
                            return
                        }
                        //先检查录音权限再开始同时发言
                        SpeakTogetherAudioControl.checkAudioPermission(id) {
                            it.startSpeakTogether(id, left_voice_time)
                        }
                    }

                }

            }
            MsgType.CHECK_SMALL_CLASS_SPOKE_TOGETHER_STUDENT_RES -> {
                LiveLog.i(
                    "KVO::$TAG",
                    "CHECK_SMALL_CLASS_SPOKE_TOGETHER_STUDENT_RES Handler"
                )
                (SocketSupport.fixedValue(
                    response,
                    CheckSmallClassSpokeTogetherStudentRes::class.java
                ))?.run {
                    val id = this.spoke_together_id ?: return
                    LiveLog.d(TAG, "恢复同时发言")
                    val has =
                        LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(
                            SpeakTogetherView.getCloseSpKey(id),
                            false
                        )
                    // A stored true for this id means the student closed it; the default false
                    // lets the session resume when no entry exists.
                    if (has) {
                        LiveLog.d(TAG, "已经手动关闭了 不进行全员发言 spokeTogetherId：$id")
                        return
                    }
                    iSubject?.let {
                        // Unlike the start broadcast, this path has no playback branch, so in
                        // playback it still goes through the permission check unless the room is
                        // preview-only.
                        if (LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
                            LiveLog.e(TAG, "无小队信息")
                            it.startSpeakTogether(id, left_voice_time)
                            return
                        }
                        //先检查录音权限再开始同时发言
                        SpeakTogetherAudioControl.checkAudioPermission(id) {
                            it.startSpeakTogether(id, left_voice_time)
                        }
                    }

                }

            }
            MsgType.SMALL_CLASS_SPOKE_TOGETHER_STOP_BROADCAST -> {
                LiveLog.i(
                    "KVO::$TAG",
                    "SMALL_CLASS_SPOKE_TOGETHER_STOP_BROADCAST Handler"
                )
                (SocketSupport.fixedValue(
                    response,
                    SmallClassSpokeTogetherStopBroadcast::class.java
                ))?.run {
                    val id = this.spoke_together_id ?: return
                    LiveLog.d(TAG, "结束同时发言")
                    // Removing the close flag when the session ends means a later session with the
                    // same id is not blocked by an old manual close.
                    LiveCourseGlobalConfig.SHARED_REFERENCES.remove(
                        SpeakTogetherView.getCloseSpKey(
                            id
                        )
                    )
                    iSubject?.stopSpeakTogether(id, random_time)
                    // Drops any permission check still pending for this id after the feature has
                    // been stopped.
                    SpeakTogetherAudioControl.cancelCheckAudioPermission(id)

                }
            }
            else -> {}
        }
    }
}
