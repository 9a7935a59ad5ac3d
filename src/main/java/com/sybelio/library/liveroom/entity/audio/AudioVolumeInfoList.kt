/*
 * Carries a total volume and an optional per-stream list of volume entries, exposed as plain Java
 * fields.
 */
package com.sybelio.library.liveroom.entity.audio

import com.sybelio.library.liveroom.os.webrtc.v2.AudioVolumeInfo
import kotlin.jvm.JvmField

class AudioVolumeInfoList {
    @JvmField
    var totalVolume:Int = 0 // 总音量

    @JvmField
    var volumeInfoList:MutableList<AudioVolumeInfo>? = null // 各路音频的音量信息
}
