/*
 * Declares what an RTC adapter offers callers. It covers lifecycle, joining and leaving a default
 * channel or other channels by id, and per-user and all-remote mute controls. It also covers
 * switching between audience and broadcaster, preview, an audio frame observer, a video/audio
 * profile, local and remote canvases and snapshots. Callers work with channel ids as plain
 * strings, and per-channel state lives in the implementation.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.adapter

import com.sybelio.library.liveroom.os.webrtc.v2.IRtcAudioFrameObserver
import com.sybelio.library.liveroom.os.webrtc.v2.IRtcSnapshotListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcCanvas
import com.sybelio.library.liveroom.os.webrtc.v2.RtcVideoAudioProfile
import com.sybelio.library.liveroom.os.webrtc.v2.RtcViewConfig

/*
 * desc: 连接适配器接口
 */
interface IWebRtcAdapter {
    // 设置绑定
    fun createRtcCanvas(config: RtcViewConfig): RtcCanvas?
    fun onDestroy()
    /**
     * BaseRtcAdapter does not override initRtc or release, so every concrete adapter must provide
     * them.
     */
    fun initRtc()
    fun release()
    // 进入房间
    fun joinDefaultChannel()
    fun joinOtherChannel(channelId: String)
    // 离开房间
    fun leaveDefaultChannel()
    fun leaveOtherChannel(channelId: String)
    /**
     * In BaseRtcAdapter this leaves the default channel and then each id in
     * rtcConfig.otherChannelId.
     */
    fun leaveAllChannel()
    // mute功能
    fun muteAudioStream(channelId: String = "", uid : String, mute: Boolean)
    fun muteVideoStream(channelId: String = "", uid : String, mute: Boolean)
    // mute播放
    fun setDefaultMuteAllRemoteAudioStreams(channelId: String = "", mute: Boolean)
    fun setDefaultMuteAllRemoteVideoStreams(channelId: String = "", mute: Boolean)
    fun setMuteAllRemoteAudioStreams(channelId: String = "", mute: Boolean)
    fun setMuteAllRemoteVideoStreams(channelId: String = "", mute: Boolean)
    // audience & boardcast
    fun setAudience()
    fun setBroadCaster()
    // 预览
    fun startPreview(): Boolean
    fun stopPreview(): Boolean
    // filter
    fun setAudioFrameObserver(audioFrameObserver: IRtcAudioFrameObserver?): Boolean
    // profile
    fun setLocalVideoAudioProfile(videoProfile: RtcVideoAudioProfile)
    // 绑定view
    fun setLocalVideoCanvas(canvas: RtcCanvas?): Boolean
    fun setRemoteVideoCanvas(canvas: RtcCanvas?): Boolean
    // Snapshot
    fun takeSnapshot(timeout: Int, uid: String, listener: IRtcSnapshotListener?)

}
