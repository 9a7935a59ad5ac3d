/*
 * The RTC picture and sound of one small-class student, keyed by the student's RtcItemInfo. A
 * preview tile lends it a parent view (setDefaultParentBy); playVideo puts the student's video
 * surface into that parent and binds it to the engine (the local camera for the student using the
 * app, the remote stream otherwise), stopVideo takes it out and mutes the stream. Audio is muted and
 * unmuted the same way. stageUp and stageDown record whether the student is on stage; checkStage
 * plays or stops video and audio as the student's ChannelUserInfo allows. Every change ends in the
 * tile's refreshState. setCustomParentBy lends the surface to another parent until resetParentBy.
 * RtcVideoModelHelper creates the models and feeds them the engine's events.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.model

import android.view.View
import android.view.ViewGroup
import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.v2.RtcCanvas
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.webrtc.v2.RtcViewConfig
import java.lang.ref.WeakReference

class RtcVideoModel(val itemInfo: RtcItemInfo) {

    /** The tile showing this student; told to refresh whenever the model's state changes. */
    interface Callback {
        fun refreshState(userId: String?)
    }

    private var parentRef: WeakReference<ViewGroup>? = null
    /** A parent lent for a while (setCustomParentBy, e.g. the gesture animation); it wins over parentRef. */
    private var customParentRef: WeakReference<ViewGroup>? = null
    private var callbackRef: WeakReference<Callback>? = null
    private var canvas: RtcCanvas? = null

    /** The student's roster entry, as updateChannelUserInfo last gave it. */
    var studentInfo: ChannelUserInfo? = null

    /** Whether the student is on stage, as stageUp and stageDown last said. */
    var isStageUp = false
        private set

    /** Whether video was asked to play and has not been stopped since. */
    var isVideoPlaying = false
        private set

    /** Whether audio was asked to play and has not been stopped since. */
    var isAudioPlaying = false
        private set

    /** Whether the engine has decoded a frame of this remote student since it joined. */
    var isRemoteVideoReady = false
        internal set

    val userId: String
        get() = itemInfo.channelUserId

    private val channelId: String
        get() = itemInfo.channelId

    val isLocal: Boolean
        get() = userId == LiveCourseGlobalConfig.COURSE_DATA.userId

    /**
     * Makes parent the place of the video surface and callback the tile to refresh. A surface that
     * is already showing moves into the new parent.
     */
    fun setDefaultParentBy(parent: ViewGroup?, callback: Callback?) {
        parentRef = parent?.let { WeakReference(it) }
        callbackRef = callback?.let { WeakReference(it) }
        if (isVideoPlaying) {
            attachSurface()
        }
    }

    /**
     * True while the student's video is playing into a parent, and for a remote student only once
     * the engine has its stream.
     */
    fun isRtcValid(): Boolean {
        val view = canvas?.view ?: return false
        val parent = currentParent() ?: return false
        return isVideoPlaying && view.parent === parent && (isLocal || isRemoteVideoReady)
    }

    fun stageUp() {
        isStageUp = true
        checkStage()
    }

    fun stageDown() {
        isStageUp = false
        stopVideo()
        stopAudio()
    }

    /**
     * Plays or stops video and audio as the student's entry in the live info allows
     * (isShowVideo, isShowAudio); a student without an entry, or off stage, gets neither.
     */
    fun checkStage() {
        val info = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
        RtcLog.d("RtcVideoModel checkStage $userId stageUp:$isStageUp info:${info != null}")
        if (info == null || !isStageUp && !isLocal) {
            stopVideo()
            stopAudio()
            return
        }
        if (info.isShowVideo) playVideo() else stopVideo()
        if (info.isShowAudio) playAudio() else stopAudio()
    }

    /** The student's roster entry changed: video and audio follow it again. */
    fun updateChannelUserInfo(info: ChannelUserInfo?) {
        studentInfo = info
        checkStage()
    }

    /** Shows the video surface in parent instead of the tile's until resetParentBy. */
    fun setCustomParentBy(parent: ViewGroup?) {
        customParentRef = parent?.let { WeakReference(it) }
        if (isVideoPlaying) {
            attachSurface()
        }
    }

    /** Gives the video surface back to the tile's parent. */
    fun resetParentBy() {
        customParentRef = null
        if (isVideoPlaying) {
            attachSurface()
        }
    }

    /** Puts a playing surface into the current parent again and tells the tile to refresh. */
    fun refreshState() {
        if (isVideoPlaying) {
            attachSurface()
        }
        refresh()
    }

    fun playVideo() {
        isVideoPlaying = true
        attachSurface()
        RtcFactory.muteVideoStream(channelId, userId, false)
        refresh()
    }

    fun stopVideo() {
        isVideoPlaying = false
        RtcFactory.muteVideoStream(channelId, userId, true)
        detachSurface()
        refresh()
    }

    fun playAudio() {
        isAudioPlaying = true
        RtcFactory.muteAudioStream(channelId, userId, false)
        refresh()
    }

    fun stopAudio() {
        isAudioPlaying = false
        RtcFactory.muteAudioStream(channelId, userId, true)
        refresh()
    }

    /** Called when the engine reports this student's first remote frame. */
    internal fun onRemoteVideoPrepared() {
        isRemoteVideoReady = true
        if (isVideoPlaying && !isLocal) {
            RtcFactory.setRemoteVideoCanvas(canvas)
        }
        refresh()
    }

    /** Called when the student leaves the channel: the stream is gone until it is prepared again. */
    internal fun onUserLeave() {
        isRemoteVideoReady = false
        refresh()
    }

    internal fun refresh() {
        callbackRef?.get()?.refreshState(userId)
    }

    /** Takes the surface out of its parent and forgets parent, tile and surface. */
    fun release() {
        detachSurface()
        canvas = null
        parentRef = null
        customParentRef = null
        callbackRef = null
    }

    private fun currentParent(): ViewGroup? = customParentRef?.get() ?: parentRef?.get()

    private fun attachSurface() {
        val parent = currentParent() ?: return
        var current = canvas
        if (current == null) {
            current = RtcFactory.createRtcView(RtcViewConfig(userId, channelId, isLocal)) ?: return
            canvas = current
        }
        val view = current.view ?: return
        if (view.parent !== parent) {
            (view.parent as? ViewGroup)?.removeView(view)
            parent.addView(view, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        view.visibility = View.VISIBLE
        if (isLocal) {
            RtcFactory.setLocalVideoCanvas(current)
        } else {
            RtcFactory.setRemoteVideoCanvas(current)
        }
    }

    private fun detachSurface() {
        val view = canvas?.view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
