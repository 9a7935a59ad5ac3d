/*
 * Hosts one participant's video view in a FrameLayout and drives the RTC engine to put that
 * participant on or off stage. Callers pass new ChannelUserInfo through updateChannelUserInfo and
 * then call checkStage. checkStage runs stageUp when audio or video should show but the view is
 * not attached, only refreshes if it is attached, and runs stageDown otherwise. stageUp creates
 * and attaches the view, enables or disables each stream according to the flags and, for the local
 * user, device permissions, and then sets the local user's engine role. Every state-changing path
 * ends by reporting the userId through Callback.
 */
package com.sybelio.library.liveroom.webrtc.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker

/**
 * 用来渲染视频
 */
class RtcRenderView : FrameLayout {
    private var liveItemInfo: RtcItemInfo? = null
    private var studentInfo: ChannelUserInfo? = null
    /**
     * Created lazily in stageUp and reused afterwards; the other methods treat a non-null parent
     * as "this user is on stage".
     */
    private var surfaceView: View? = null

    /**
     * Told after each stage or visibility change, with the userId from liveItemInfo.
     */
    var callback: Callback? = null

    interface Callback {
        fun refreshState(userId: String?)
    }

    /**
     * The context is asserted non-null, so a null context throws here.
     */
    constructor(context: Context?, liveItemInfo: RtcItemInfo?, userInfo: ChannelUserInfo?) : super(context!!) {
        this.liveItemInfo = liveItemInfo
        studentInfo = userInfo
    }

    private fun prepareVideo() {
        // The engine role is only changed for the local user's own tile; for anyone else the view
        // is set invisible.
        if (LiveCourseGlobalConfig.COURSE_DATA.userId == liveItemInfo?.userId) {
            //self
            if (studentInfo?.canOpenRtcByLiveStatus() != true
                    && LiveCourseGlobalConfig.isSmallClass) {
                //如果上课状态还没开始认为还在预览阶段
                val workerInstance = AgoraWorkerManager.instance
                workerInstance?.configEngine(2)
                // Returning right after preview leaves the role unset until the class status
                // allows RTC.
                val rtcEngine = AgoraWorkerManager.instance?.rtcEngine
                rtcEngine?.startPreview()
                return
            }
            // The local user broadcasts if either stream is shown, otherwise it becomes an
            // audience member.
            if (studentInfo?.isShowVideo == true
                    || studentInfo?.isShowAudio == true) {
                RtcFactory.getRtc()?.setBroadCaster()
            } else {
                //如果不上麦的话则设置为听众
                RtcFactory.getRtc()?.also { it.setAudience() }
            }
        } else {
            surfaceView?.visibility = INVISIBLE
        }
    }

    /**
     * 用来校验是否需要调整上下麦
     */
    fun checkStage() {
        // checkStage is the entry point after updateChannelUserInfo, because the stage methods
        // read studentInfo at call time.
        if (studentInfo?.isShowVideo == true
                || studentInfo?.isShowAudio == true) {
            //没有容器的话该用户根本不可见
            if (surfaceView?.parent == null) {
                stageUp()
            } else {
                refreshState()
            }
        } else {
            //由于一些情况导致用户存在不可见的视频
            stageDown()
        }
    }

    /**
     * 用来检查用户全布有没有被挂载上
     */
    fun isValid(): Boolean {
        // Requires the view to be both attached and visible; a detached but visible view counts as
        // not valid.
        return surfaceView?.parent != null
                && surfaceView?.visibility == View.VISIBLE
    }

    /**
     * 用来禁用某个布局
     */
    fun muteVideo() {
        if (surfaceView?.parent == null) {
            //如果还没有上麦的话直接return;就可以了
            return
        }
        // The engine mute is only sent when the flag says video is off, but the view is hidden in
        // every case that gets past the guard above. It stays attached, so the user stays on stage
        // and showVideo can show it again.
        if (studentInfo?.isShowVideo != true) {
            RtcFactory.getRtc()?.muteVideo(liveItemInfo, true)
        }
        surfaceView?.visibility = View.INVISIBLE
        refreshState()

    }

    /**
     * 用来放开某个禁用
     */
    fun showVideo() {
        if (surfaceView?.parent == null) {
            //如果还没有上麦的话直接return;就可以了
            return
        }
        // Missing permission info counts as no camera permission.
        val authedCamera: Boolean = LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authedCamera
                ?: false
        if (studentInfo?.isSelf == true && authedCamera == false) {
            //如果是自己的话并且没有权限那么就不需要展示了
            return
        }

        // If the flag is off, the view stays attached but is hidden.
        if (studentInfo?.isShowVideo == true) {
            //上手了需要放开视频渲染
            RtcFactory.getRtc()?.muteVideo(liveItemInfo, false)
            surfaceView?.visibility = View.VISIBLE
        } else {
            surfaceView?.visibility = View.INVISIBLE
        }
        refreshState()
    }

    /**
     * 用来确保某个用户下台
     */
    fun stageDown() {
        // A second stageDown still resets the local role and notifies, so callers can repeat it
        // without checking state.
        if (null == surfaceView?.parent) {
            //重复的下麦直接结束
            resetVideo()
            refreshState()
            return
        }
        // Both streams are disabled before the view is detached.
        RtcFactory.getRtc()?.disabledAudio(liveItemInfo)
        RtcFactory.getRtc()?.disabledVideo(liveItemInfo, surfaceView)
        if (null != surfaceView && surfaceView?.parent != null) {
            (surfaceView?.parent as? ViewGroup)?.removeView(surfaceView)
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog) {
            LiveLog.e("PlayTrackLive", "用户下台了 ：" + studentInfo?.user_id)
        }

        resetVideo()
        refreshState()
    }

    fun stageUp() {
        // Stage up with both flags off behaves like a stage down, except in the local preview-only
        // mode, where nothing is changed.
        if (studentInfo?.isShowVideo != true
                && studentInfo?.isShowAudio != true) {
            //关闭音频和视频
            if (studentInfo?.isSelf == true
                    && LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
                //这里自己并且开启了只预览模式的话，直接return，不用管理
            } else {
                RtcFactory.getRtc()?.disabledAudio(liveItemInfo)
                RtcFactory.getRtc()?.disabledVideo(liveItemInfo, surfaceView)
                if (surfaceView?.parent != null) {
                    (surfaceView?.parent as? ViewGroup)?.removeView(surfaceView)
                }
                surfaceView?.visibility = View.INVISIBLE
            }
            refreshState()
            return
        } else {
            if (studentInfo?.isShowVideo == true) {
                // The view is only created when video is shown; an audio-only user has none
                // attached.
                if (surfaceView == null) {
                    surfaceView = RtcFactory.getRtc()?.createRtcView(liveItemInfo)
                }
                // If creation failed, this returns without touching audio or notifying the
                // callback.
                if (surfaceView == null) {
                    return
                }
                // A view can have only one parent, so it is detached from any earlier container
                // before addView.
                if (surfaceView?.parent != null) {
                    (surfaceView?.parent as? ViewGroup)?.removeView(surfaceView)
                }
                // -1 is MATCH_PARENT, so the video fills this layout.
                addView(surfaceView, LayoutParams(-1, -1))
            }
            if (studentInfo?.isShowAudio == true) {
                // Audio is always enabled for remote users; for the local user it needs microphone
                // permission.
                if (LiveRoomPermissionsChecker.getMediaDevicePermissions()
                                ?.authedMicPhone == true
                        || studentInfo?.isSelf != true) {
                    //没有权限不准开启音频
                    RtcFactory.getRtc()?.enableAudio(liveItemInfo)
                } else {
                    //禁用音频
                    RtcFactory.getRtc()?.disabledAudio(liveItemInfo)
                }
            } else {
                RtcFactory.getRtc()?.disabledAudio(liveItemInfo)
            }
            if (studentInfo?.isShowVideo == true) {
                // The same rule applies to video with camera permission; when it is denied, the
                // view stays attached but is hidden.
                if (LiveRoomPermissionsChecker.getMediaDevicePermissions()
                                ?.authedCamera == true
                        || studentInfo?.isSelf != true) {
                    //没有权限不准开启视频
                    RtcFactory.getRtc()?.enableVideo(liveItemInfo, surfaceView)
                } else {
                    //没有权限那么关闭视频
                    RtcFactory.getRtc()?.disabledVideo(liveItemInfo, surfaceView)
                    surfaceView?.visibility = View.INVISIBLE
                }
            } else {
                // When no view exists there is nothing to disable.
                surfaceView?.let {
                    RtcFactory.getRtc()?.disabledVideo(liveItemInfo, surfaceView)
                    surfaceView?.visibility = View.INVISIBLE
                }
            }
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog) {
            LiveLog.e("PlayTrackLive", "用户上台了 ：" + studentInfo?.user_id)
        }
        //这里是针对于有预览模式的处理的
        prepareVideo()
        // The callback runs last, after prepareVideo may have changed the role or visibility.
        refreshState()
    }


    private fun refreshState() {
        callback?.refreshState(liveItemInfo?.userId)
    }

    private fun resetVideo() {
        // Only the local user is switched back to audience; remote users need no role change.
        if (LiveCourseGlobalConfig.COURSE_DATA.userId == liveItemInfo?.userId) {
            //self
            RtcFactory.getRtc()?.setAudience()
        }
    }

    /**
     * 更新频道用户信息
     */
    fun updateChannelUserInfo(studentInfo: ChannelUserInfo?) {
        // Only stores the info; nothing is applied until checkStage or a stage method runs.
        this.studentInfo = studentInfo
    }
}
