/*
 * Declares the older contract for RTC video workers: create a render view for an RtcItemInfo, turn
 * its video and audio streams on or off, and mute its video. Every member is marked for removal,
 * so callers should be moved off it.
 */
package com.sybelio.library.liveroom.os.webrtc.base

import android.view.View

import com.sybelio.library.liveroom.entity.RtcItemInfo

@Deprecated("准备废弃")
interface ILiveVideoWorker {


    /**
     * 创建视频控制器
     */
    @Deprecated("准备废弃")
    fun createRtcView(liveItemInfo: RtcItemInfo? = null): View?

    /**
     * 禁止视频流
     */
    @Deprecated("准备废弃")
    fun disabledVideo(liveItemInfo: RtcItemInfo?, view: View?)


    /**
     * 支持视频流
     */
    @Deprecated("准备废弃")
    fun enableVideo(liveItemInfo: RtcItemInfo?, view: View?)


    /**
     * 禁止音频流
     */
    @Deprecated("准备废弃")
    fun disabledAudio(liveItemInfo: RtcItemInfo?)


    /**
     * 支持音频流
     */
    @Deprecated("准备废弃")
    fun enableAudio(liveItemInfo: RtcItemInfo?)

    /**
     * 切断视频流
     */
    @Deprecated("准备废弃")
    fun muteVideo(liveItemInfo: RtcItemInfo?, mute: Boolean)



}
