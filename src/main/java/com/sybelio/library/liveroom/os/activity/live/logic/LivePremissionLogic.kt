/*
 * Routes the outcome of a runtime permission request to room actions, keyed by the
 * OpenClassPermissionState that started the request. The activity side calls
 * onActivityPremissionSuccess or onActivityPremissionFail with that state. Success mostly resumes
 * staging, audio or camera work through LIVE_INFO, RtcFactory and course event messages. Failure
 * shows a toast, withdraws the student's stage permission or finishes the activity. Both paths
 * share the LIVE_INFO and COURSE_DATA globals and a per-user, per-live preference flag that the
 * small class branches read and write.
 */
package com.sybelio.library.liveroom.os.activity.live.logic

import android.Manifest
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.activity.base.logic.BaseActivityLogic
import com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.COURSE_DATA
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.LIVE_INFO
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.VoiceGameAudioPermissionFailNotify
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_ACCEPT_STAGE
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_ACTIVITY_CREATE
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_FOURCE_STAGE
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_CAMERA_CHECK
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_CHECK
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_JOIN_CAMERA_CHECK
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_SMALL_STOVE_CLASS_CHECK
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_VOICE_GAME
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_SMALL_STOVE_FORCE_AUDIO_CHECK
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_SMALL_STOVE_FORCE_CHECK
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.AUDIO_IN_VOICE_GAME
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.AUDIO_IN_VOICE_READ
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.AUDIO_IN_VOICE_SCORE
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.AUDIO_IN_VOICE_SPEEACH_RECOGNIZER
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.FILE_IN_ACTIVITY_CREATE
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.support.permission.PermissionUtils
import com.sybelio.view.toast.YQZYToast

@Deprecated(message = "不应该有这个逻辑存在")
class LivePremissionLogic(activity: LiveOsRoomActivity?) : BaseActivityLogic<LiveOsRoomActivity>(activity) {

    /**
     * Dispatches through an else-if chain, so at most one branch runs; states with an empty
     * branch, or not listed at all, cause no action on success.
     */
    fun onActivityPremissionSuccess(permissionState: OpenClassPermissionState) {
        if (ALL_IN_ACTIVITY_CREATE == permissionState) {

        } else if (ALL_IN_SMALL_STOVE_CLASS_CHECK == permissionState) {
            //小火炉补回摄像头权限
            LIVE_INFO.setStageOnlyAudio(false)
            // The failure path sends this same event number after falling back to audio only, so
            // both outcomes continue the same small stove stage flow and differ only in the
            // stage-only-audio flag set just before.
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SMALL_STOVE_GIVE_AUTH)
        } else if (ALL_SMALL_STOVE_FORCE_CHECK == permissionState
                || ALL_SMALL_STOVE_FORCE_AUDIO_CHECK == permissionState) {
            //补麦克风权限
            LIVE_INFO.run {
                // RTC is started only when a small stove mic connection is pending, and the
                // pending flag is cleared before the start.
                if (isWillShowSmallStoveConnectMic()) {
                    disableShowSmallStoveConnectMic()
                    RtcFactory.startRtc()
                }
            }
        } else if (ALL_IN_ACCEPT_STAGE == permissionState) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PUBLIC_CLASS_START_STAGE_UP_ACCEPT_BROADCAST)
        } else if (AUDIO_IN_VOICE_READ == permissionState || AUDIO_IN_VOICE_SCORE == permissionState) {

        } else if (AUDIO_IN_VOICE_SPEEACH_RECOGNIZER == permissionState) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.VOICE_PERMISSION_SPEEC_RECOGNIZER)
        }else if(ALL_IN_FOURCE_STAGE == permissionState) {
            LIVE_INFO.run {
                // Same pending-flag pattern as the small stove branch, here for a student picked
                // from raised hands to go on stage.
                if (isWillShowPickHandsUpUserToStage()) {
                    disableShowPickHandsUpUserToStage()
                    RtcFactory.startRtc()
                }
            }
        } else if (ALL_IN_SMALL_CLASS_STAGE == permissionState
        || ALL_IN_VOICE_GAME == permissionState
        ) {
            // Marks permission as handled for this user and live; for userId 12 and liveId 34 the
            // key is "12-34-smallpreview_chack". The failure path reads the same key to decide
            // whether to show its toast.
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(
                "${COURSE_DATA.userId}-${COURSE_DATA.liveId}-smallpreview_chack",
                true
            )
            LIVE_INFO.run {
                // filterStudent may return null, and then only the pick-to-stage flag is cleared.
                filterStudent(COURSE_DATA.userId)?.apply {
                    permission = true
                }
                disableShowPickHandsUpUserToStage()
            }
            // Only the small class stage state runs a team check; the voice game state shares the
            // rest of this branch. If connect() returns null, no check is made.
            if (ALL_IN_SMALL_CLASS_STAGE == permissionState) {
                RtcFactory.connect()?.checkTeam(true)
            }
        }else if (
            ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK == permissionState
        || ALL_IN_SMALL_CLASS_STAGE_JOIN_CAMERA_CHECK == permissionState
        || ALL_IN_SMALL_CLASS_STAGE_CHECK == permissionState
        || ALL_IN_SMALL_CLASS_STAGE_CAMERA_CHECK == permissionState
        ) {
            // The join and stage check states only mark the current student as permitted and start
            // nothing.
            LIVE_INFO.filterStudent(COURSE_DATA.userId)?.apply {
                permission = true
            }
        } else if (AUDIO_IN_VOICE_GAME == permissionState) {

        }
    }


    /**
     * Unlike the success handler, this is a run of separate if blocks, each testing its own state;
     * the two returns end the handler once a microphone-based fallback has been taken.
     */
    fun onActivityPremissionFail(permissionState: OpenClassPermissionState) {
        // Failure at activity creation ends the session: after the toast the activity is finished,
        // so the live cannot be watched.
        if (FILE_IN_ACTIVITY_CREATE == permissionState) {
            YQZYToast.getCustomToast("发现您未同意部分权限，无法观看直播").show();
            activity?.finish()
        }

        if (ALL_IN_ACCEPT_STAGE == permissionState) {
            YQZYToast.getCustomToast("发现您未同意部分权限，无法上台直播").show();
        }

        if (ALL_IN_SMALL_STOVE_CLASS_CHECK == permissionState) {
            // If the microphone is granted, the student goes on stage with audio only instead of
            // failing; otherwise a toast says the video mic link cannot be completed.
            if (PermissionUtils.hasSelfPermissions(
                    activity,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                //只有麦克风权限时仅用音频上台
                LIVE_INFO.setStageOnlyAudio(true)
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SMALL_STOVE_GIVE_AUTH)
                return
            } else {
                YQZYToast.getCustomToast("发现您未同意部分权限，无法完成视频连麦").show()
            }
        }

        // Local helper that withdraws the current student's stage permission and, in small class
        // mode, reports camera state -1 and sets the camera state off.
        fun closeStageForFail() {
            LIVE_INFO.run {
                filterStudent(COURSE_DATA.userId)?.apply {
                    permission = false
                }
                if (LiveCourseGlobalConfig.isSmallClass) {
                    reportRtcCameraState(-1)
                    setCameraState(false)
                }
            }
        }

        // Same as closeStageForFail but also clears the pending pick-to-stage flag, as the success
        // path does for these states.
        fun closeSmallClassStageForFail() {
            LIVE_INFO.run {
                filterStudent(COURSE_DATA.userId)?.apply {
                    permission = false
                }
                if (LiveCourseGlobalConfig.isSmallClass) {
                    reportRtcCameraState(-1)
                    setCameraState(false)
                }
                disableShowPickHandsUpUserToStage()
            }
        }

        // Join check failures and stage check failures both withdraw permission without clearing
        // the pick-to-stage flag.
        if(ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK == permissionState
        ||ALL_IN_SMALL_CLASS_STAGE_JOIN_CAMERA_CHECK == permissionState){
            closeStageForFail()
        }

        if(ALL_IN_SMALL_CLASS_STAGE_CHECK == permissionState
        || ALL_IN_SMALL_CLASS_STAGE_CAMERA_CHECK == permissionState){
            closeStageForFail()
        }

        if(ALL_IN_SMALL_CLASS_STAGE == permissionState
        ||ALL_IN_VOICE_GAME == permissionState){
            // The toast appears only if no earlier success or failure for this user and live has
            // set the flag. The flag is then set, so later failures stay silent.
            val isBubPremission = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(
                "${LiveCourseGlobalConfig.COURSE_DATA.userId}-${LiveCourseGlobalConfig.COURSE_DATA.liveId}-smallpreview_chack",
                false
            )
            if (isBubPremission.not()) {
                YQZYToast.getCustomToast("发现您未同意部分权限，无法推流只能查看小组成员视频").show()
            }
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(
                "${LiveCourseGlobalConfig.COURSE_DATA.userId}-${LiveCourseGlobalConfig.COURSE_DATA.liveId}-smallpreview_chack",
                true
            )
            // As on success, the small class stage state still runs the team check after the
            // student's permission is withdrawn.
            closeSmallClassStageForFail()
            if (ALL_IN_SMALL_CLASS_STAGE == permissionState) {
                RtcFactory.connect()?.checkTeam(true)
            }
        }

        if(ALL_IN_FOURCE_STAGE == permissionState) {
            YQZYToast.getCustomToast("发现您未同意部分权限，无法上台直播").show();
        }


        if (ALL_SMALL_STOVE_FORCE_CHECK == permissionState
            || ALL_SMALL_STOVE_FORCE_AUDIO_CHECK == permissionState
        ) {
            // With the microphone granted, this follows the same steps as the success branch for
            // these states and returns; without it only a toast is shown.
            if (PermissionUtils.hasSelfPermissions(
                    activity,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                //补麦克风权限
                LIVE_INFO.run {
                    if (isWillShowSmallStoveConnectMic()) {
                        disableShowSmallStoveConnectMic()
                        RtcFactory.startRtc()
                    }
                }
                return
            } else {
                YQZYToast.getCustomToast("发现您未同意部分权限，无法上台直播").show()
            }
        }

        if (AUDIO_IN_VOICE_READ == permissionState) {
            YQZYToast.getCustomToast("发现您未同意部分权限，无法发音").show()
        }

        // Besides the toast, a VoiceGameAudioPermissionFailNotify is posted on the notify channel
        // so other listeners can react to the missing microphone.
        if (AUDIO_IN_VOICE_GAME == permissionState) {
            YQZYToast.getCustomToast("麦克风未授权将影响语音题作答").show();
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(VoiceGameAudioPermissionFailNotify::class.java)
        }

    }
}
