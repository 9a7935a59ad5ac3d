/*
 * Drives a gesture-answering round by turning socket messages and internal event ids into calls on
 * the GestureSpotFeature subject. Messages for start, submit result, end and still-unfinished
 * rounds arrive in the first handleMessage overload, and events for permission results, the leader
 * view, RTC rendering and forced stop arrive in the second. The three properties are the state
 * shared across messages: isFirstRtcReady decides whether a start is shown at once or after a
 * delay, startGestureData carries the active broadcast to the scanning view, and isCommit records
 * whether a submit result came before the end. Neither handler fires until bindingObserver has
 * subscribed.
 */
package com.sybelio.library.liveroom.os.small.feature.gesturespot

import android.Manifest
import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.notify.CourseNavSwitchLimitModeNotify
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureEndBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureSubmitRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher
import com.sybelio.library.liveroom.support.permission.PermissionUtils

class GestureSpotObserver(iSubject: GestureSpotFeature) : AbstractCourseObserverAll<GestureSpotFeature, MsgType>(iSubject) {

    /**
     * Set to true only by event 60138 in small classes, and never reset here; until then each
     * start broadcast is shown 2000 ms late.
     */
    var isFirstRtcReady = false
    /**
     * Cleared on every start broadcast and set by a submit response; the end broadcast reads it to
     * decide whether to send the subject's msg.
     */
    var isCommit = false
    /**
     * Held from a start or unfinished broadcast until isStopGesture clears it; permission and
     * leader events pass it to showScaningView, so events after a stop pass null.
     */
    var startGestureData: InteractiveGestureStartBroadcast? = null


    /**
     * Ends the camera side of a round. Preview is reset and stopped only when the gesture-spot
     * camera permission is granted and the current user's student entry pulls and pushes video; a
     * null entry counts as false. The live-info isStartGesture flag triggers another stop, and the
     * held broadcast is always cleared.
     */
    private fun isStopGesture() {

        val hasSelfPermissions = OpenClassPermissionsDispatcher.hasSelfPermissions(
                iSubject.activity,
                OpenClassPermissionState.ALL_IN_SMALL_CLASS_GESTURE_SPOT_CAMERA)
        val filterStudent = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(
                LiveCourseGlobalConfig.COURSE_DATA.userId)
        var startGesture =   LiveCourseGlobalConfig.LIVE_INFO.isStartGesture
        if (hasSelfPermissions && filterStudent?.pullAndPushVideo() == true) {
            iSubject.resetPreview()
            iSubject.stopPreview()
        }
        LiveLog.d("GestureSpotView", "手势结束。标志结束没。$startGesture")
        if (startGesture){
            iSubject.stopPreview()
        }
        startGestureData = null
    }

    /**
     * Logs a statistic with the broadcast's type value, or 0 if the broadcast or its type is null,
     * then hands the broadcast to the subject to display.
     */
    private fun startGesture(it: InteractiveGestureStartBroadcast?) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("gesture_recognition_receive", it?.type?.value ?: 0)
        iSubject?.showGestureSpotView(it)
    }

    /**
     * Each message type and event id listed here is routed to the matching branch of one of the
     * two handleMessage overloads.
     */
    override fun bindingObserver(context: Context?) {
        CourseMessageDispatch.withMsg().subscribe(this,
                MsgType.SMALL_CLASS_TEAM_UNIT_BROADCAST,
                MsgType.INTERACTIVE_GESTURE_START_BROADCAST,
                MsgType.INTERACTIVE_GESTURE_SUBMIT_RES,
                MsgType.INTERACTIVE_GESTURE_END_BROADCAST,
                MsgType.INTERACTIVE_GESTURE_NO_FINISH_P2P)
        // permission success, permission fail, show gesture leader, rtc user render video, show gesture no real stop
        bindingEvent(CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS,
                CourseMessageEvent.ACTIVITY_PREMISSION_FAIL,
                CourseMessageEvent.SHOW_GESTURE_LEADER,
                CourseMessageEvent.RTC_USER_RENDER_VIDEO,
                CourseMessageEvent.SHOW_GESTURE_NO_REAL_STOP
        )
    }

    /**
     * Acts only when the focus-mode gray flag is on, the teacher is full screen and the camera is
     * granted. It then leaves full screen, switches to NORMAL unless smooth stream mode is active,
     * and notifies RTC video control.
     */
    fun closeMaster(){ //关闭老师全屏
        if (LiveCourseGlobalConfig.grayConfig.small_class_focus_mode == true && LiveCourseGlobalConfig.isMasterFullScreen && isHasPermission() == true) {
            LiveRoomSdkStatisticsManager.onEventInfo("focusmodel_cancel", "2")
            LiveCourseGlobalConfig.switchMasterFullScreen(false)
            if (LiveCourseGlobalConfig.grayConfig.small_class_focus_mode == true && !LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) {
                LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.NORMAL)
            }
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ControlRtcVideoNotify::class.java)
        }
    }
    /**
     * A null result compares unequal to true in closeMaster, so it counts as no permission.
     */
    fun isHasPermission(): Boolean? = PermissionUtils.hasSelfPermissions(LiveCourseGlobalConfig.activcity, Manifest.permission.CAMERA)


    override fun handleMessage(what: MsgType?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {
        when (what) {
            MsgType.INTERACTIVE_GESTURE_START_BROADCAST -> {
                LiveLog.i("KVO::GestureSpotObserver", "INTERACTIVE_GESTURE_START_BROADCAST Handler")
                // Runs before the cast, so any message routed here dismisses the current view.
                iSubject?.dismissView()
                val broadcast = response as? InteractiveGestureStartBroadcast
                if (broadcast != null) {
                    LiveLog.d("GestureSpotView", "开始手势答题。。$broadcast")
                    // During playback the broadcast only goes to isPlayBack, and no observer state
                    // changes.
                    if (LiveCourseGlobalConfig.isPlayback) {
                        iSubject?.isPlayBack(broadcast)
                        return
                    }
                    startGestureData = broadcast
                    closeMaster()
                    // If render event 60138 has not arrived, the subject's own view is added and
                    // the start runs 2000 ms later with the same broadcast. If the subject's
                    // handler is null, that delayed start is never posted.
                    if (isFirstRtcReady) {
                        startGesture(broadcast)
                    } else {
                        LiveLog.d("GestureSpotView", "预览流没准备好")
                        iSubject.addMyView()
                        iSubject.getHandler()?.postDelayed({
                            startGesture(broadcast)
                        }, 2000)

                    }
                    isCommit = false
                }

            }
            MsgType.INTERACTIVE_GESTURE_SUBMIT_RES -> {
                LiveLog.i("KVO::GestureSpotObserver", "INTERACTIVE_GESTURE_SUBMIT_RES Handler")
                val res = response as? InteractiveGestureSubmitRes
                if (res != null) {
                    LiveLog.d("GestureSpotView", "手势答题返回。。$res")
                    // Stars are added to live info before the subject shows the reward, so the
                    // count is already updated when getStarReward runs.
                    LiveCourseGlobalConfig.LIVE_INFO.plusStar(res.reward_count)
                    iSubject?.getStarReward(res)
                    isCommit = true
                }
            }
            MsgType.INTERACTIVE_GESTURE_END_BROADCAST -> {
                LiveLog.i("KVO::GestureSpotObserver", "INTERACTIVE_GESTURE_END_BROADCAST Handler")
                val broadcast = response as? InteractiveGestureEndBroadcast
                if (broadcast != null) {
                    LiveLog.d("GestureSpotView", "手势结束。。$response")
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("gesture_recognition_receive_finished", "")
                    if (LiveCourseGlobalConfig.isPlayback) {
                        iSubject?.dismissView()
                        return
                    }
                    // Stores the ended question_id so that a later unfinished broadcast for the
                    // same question is ignored.
                    isStopGesture()
                    LiveCourseGlobalConfig.SHARED_REFERENCES.put("live_room_questi_id", broadcast.question_id)
                    // When no submit response arrived since the last start, the subject's msg is
                    // sent as event 5001, the id ToastUtils.showToast uses. An empty string is
                    // sent when the subject or msg is null.
                    if (!isCommit) {
                        isCommit = false

                        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, iSubject?.getMsg()?:"")
                    }
                    iSubject?.dismissView()
                }
            }
            MsgType.INTERACTIVE_GESTURE_NO_FINISH_P2P -> {
                LiveLog.i("KVO::GestureSpotObserver", "INTERACTIVE_GESTURE_NO_FINISH_P2P Handler")
                // The payload of this message is a start broadcast.
                val broadcast = response as? InteractiveGestureStartBroadcast
                if (broadcast != null) {
                    // Runs before the question check, so even an already-ended question clears
                    // teacher full screen.
                    closeMaster()
                    // Compares against the id stored by the last end broadcast, which defaults to
                    // "0" if none was stored.
                    if (LiveCourseGlobalConfig.SHARED_REFERENCES.get("live_room_questi_id", "0") == broadcast.question_id) {
                        return
                    }
                    LiveLog.d("GestureSpotView", "手势答题未结束。。$response")
                    // Unlike a normal start, this shows the round at once without checking
                    // isFirstRtcReady and leaves isCommit unchanged.
                    startGesture(broadcast)
                    startGestureData = broadcast
                }
            }
            else -> {}
        }
    }


    /**
     * The iSubject parameter shadows the class property inside this handler.
     */
    override fun handleMessage(what: Int, iSubject: GestureSpotFeature?, data: Any?, messageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS -> {
                LiveLog.i("KVO::GestureSpotObserver", "ACTIVITY_PREMISSION_SUCCESS Handler")
                // Permission success matters only while the gesture view exists, and only for the
                // ALL_IN_SMALL_CLASS_GESTURE_SPOT state.
                if (null == iSubject?.gestureSpotView) {
                    return
                }
                val state = if (data is OpenClassPermissionState) data else null
                if (OpenClassPermissionState.ALL_IN_SMALL_CLASS_GESTURE_SPOT == state) {
                    closeMaster()
                    iSubject?.resetPreview()
                    iSubject?.showScaningView(startGestureData)
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("gesture_recognition_vedio_open", "1", "1")

                }
            }
            CourseMessageEvent.ACTIVITY_PREMISSION_FAIL -> {
                // A permission failure is handled only for ordinary gestures; a null subject
                // counts as not ordinary.
                if (!(iSubject?.isOrdinaryGesture() ?: false)) {
                    return
                }
                LiveLog.i("KVO::GestureSpotObserver", "ACTIVITY_PREMISSION_FAIL Handler")
                iSubject?.showScaningView(startGestureData)
                iSubject?.forbiddenPermission()
            }
            CourseMessageEvent.SHOW_GESTURE_LEADER -> {
                LiveLog.i("KVO::GestureSpotObserver", "SHOW_GESTURE_LEADER Handler")
                // Leaves full screen without the focus-mode and permission checks used by
                // closeMaster.
                if (LiveCourseGlobalConfig.isMasterFullScreen) {
                    LiveCourseGlobalConfig.switchMasterFullScreen(false)
                }
                LiveRoomSdkStatisticsManager.onEventAnyInfo("gesture_recognition_vedio_open", "1", "1")

                // Limit stream mode is switched to NORMAL, with both notifications sent and video
                // control given true. Otherwise event 70023 carries the user id.
                if (LiveCourseGlobalConfig.streamMode.isLimitStreamMode()) {
                    LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.NORMAL)
                    CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(CourseNavSwitchLimitModeNotify::class.java)
                    LiveRoomSdkStatisticsManager.onEventInfo("video_quickmodel_off_click")
                    CourseMessageDispatch.withNotify().sendAsyncMessage(ControlRtcVideoNotify::class.java,true)
                }
                else{
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.CONTROL_RTC_VIDEO_NOTIFY, LiveCourseGlobalConfig.COURSE_DATA.userId)
                }
                iSubject?.showScaningView(startGestureData)
            }
            CourseMessageEvent.SHOW_GESTURE_NO_REAL_STOP -> {
                LiveLog.i("KVO::GestureSpotObserver", "SHOW_GESTURE_NO_REAL_STOP Handler")
                // Uses the same teardown as an end broadcast but stores no question id, so a later
                // unfinished broadcast can restart the round.
                isStopGesture()
                iSubject?.dismissView()
            }

            CourseMessageEvent.RTC_USER_RENDER_VIDEO -> {
                // Outside small classes, rendering never marks the preview as ready.
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    return
                }
                LiveLog.i("KVO::GestureSpotObserver", "RTC_USER_RENDER_VIDEO Handler")
                LiveLog.d("GestureSpotView", "预览流")
                isFirstRtcReady = true

            }
        }
    }


}
