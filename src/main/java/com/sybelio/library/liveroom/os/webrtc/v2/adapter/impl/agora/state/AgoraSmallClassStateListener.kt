/*
 * Decides which remote users' audio and video this client receives in a small-class live room.
 * After the channel is joined, every remote stream is muted by default, and the per-user callbacks
 * then unmute streams selectively. Each callback finds the local user's team through
 * `LIVE_INFO.filterTeamStudent` with the local `userId`, then compares the remote uid against that
 * team and against the team's `opponenUserInfo.user_id`. Teammates are seen but not heard, and the
 * PK opponent is seen only while `startvideoPk` is set. Everyone else stays muted on both streams.
 * Every callback reads the global `LIVE_INFO` at call time, so decisions follow the PK state it
 * holds when each event fires.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.state

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.BaseRtcAdapter
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.AgoraStateListener
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker

class AgoraSmallClassStateListener(adapter: BaseRtcAdapter?) : AgoraStateListener(adapter) {

    override fun onJoinChannelSuccessful(channel: String, uid: String) {
        super.onJoinChannelSuccessful(channel, uid)
        RtcLog.d("SmallClass onJoinChannelSuccessful setDefaultMuteAllRemoteAudioStreams:false")
        // Turning on default mute before any remote user is handled means a remote stream is
        // received only after a later callback explicitly unmutes it.
        AgoraWorkerManager.instance?.rtcEngine?.setDefaultMuteAllRemoteAudioStreams(true)
        AgoraWorkerManager.instance?.rtcEngine?.setDefaultMuteAllRemoteVideoStreams(true)
    }

    override fun onRemoteAudioPrepared(uid: String) {
        super.onRemoteAudioPrepared(uid)
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        // `team` is the local user's team entry; `opponent` is non-null exactly when
        // `filterTeamStudent` finds uid, which the `onUserJoined` comment treats as a teammate.
        val team = liveInfo.filterTeamStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
        val opponent = liveInfo.filterTeamStudent(uid)
        // Together the two checks mute audio for every non-teammate, except the team's PK opponent
        // while `startvideoPk` is true; for example, the opponent's uid with `startvideoPk` false
        // passes the first test but is muted by the second.
        if (opponent == null && uid != team?.opponenUserInfo?.user_id) {
            RtcLog.d("SmallClass opponen onRemoteAudioPrepared muteRemoteAudioStream:true ${uid.toLong()}")
            // uid must be a decimal string or `toLong` throws `NumberFormatException`; `toInt`
            // keeps only the low 32 bits, so "4294967295" becomes -1.
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)
        }
        if (!liveInfo.startvideoPk && opponent == null) {
            RtcLog.d("SmallClass opponen onRemoteAudioPrepared muteRemoteAudioStream:true ${uid.toLong()}")
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)
        }
    }

    override fun onRemoteVideoPrepared(uid: String, width: Int, height: Int) {
        super.onRemoteVideoPrepared(uid, width, height)
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        val team = liveInfo.filterTeamStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
        val opponent = liveInfo.filterTeamStudent(uid)
        // The same two-step rule as for audio, but a match mutes both streams, so a non-teammate
        // whose video arrives is also muted on audio.
        if (opponent == null && uid != team?.opponenUserInfo?.user_id) {
            RtcLog.d("SmallClass opponen onRemoteVideoPrepared muteRemoteVideoStream:true ${uid.toLong()}")
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), true)
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)

        }
        if (!liveInfo.startvideoPk && opponent == null) {
            RtcLog.d("SmallClass opponen onRemoteVideoPrepared muteRemoteVideoStream:true ${uid.toLong()}")
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), true)
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)

        }
    }

    override fun onUserJoined(uid: String) {
        super.onUserJoined(uid)

        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        val team = liveInfo.filterTeamStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
        val opponent = liveInfo.filterTeamStudent(uid)
        // neither a teammate nor the PK opponent: mute both streams
        if (opponent == null && uid != team?.opponenUserInfo?.user_id) {
            RtcLog.d("SmallClass opponen onUserJoined muteRemoteVideoStream:true ${uid.toLong()}")
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), true)
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)
            return
        }

        // A teammate's video is unmuted but its audio stays muted; the camera-permission block
        // below repeats this only when the camera is authorised.
        if (opponent != null) {
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), false)
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)
        }

        val p = LiveRoomPermissionsChecker.getMediaDevicePermissions()
        if (p != null && p.authedCamera && liveInfo.filterTeamStudent(uid) != null) {
            RtcLog.d("SmallClass onUserJoined muteRemoteVideoStream:false ${uid.toLong()}")
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), false)
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)
        }

        // Later engine calls override earlier ones; for the PK opponent only video is switched
        // here, so its audio keeps the default mute set in `onJoinChannelSuccessful`.
        if (liveInfo.startvideoPk) {
            if (uid == team?.opponenUserInfo?.user_id) {
                RtcLog.d("SmallClass opponen onUserJoined muteRemoteVideoStream:false ${uid.toLong()}")
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), false)
            }
        } else {
            if (uid == team?.opponenUserInfo?.user_id) {
                RtcLog.d("SmallClass opponen onUserJoined muteRemoteVideoStream:true ${uid.toLong()}")
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), true)
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)
            }
        }
    }
}
