/*
 * Applies receive rules and event reporting for a three-screen live room on Agora. Joining mutes
 * all remote streams by default, and later callbacks unmute selectively. Video is received only
 * from users whose uid equals `LIVE_INFO.channel_teacher_id` or `new_channel_teacher_id`. Student
 * audio is muted until `new_channel_teacher_id` is set. Teachers' streams are unmuted on join
 * unless the stage is down with an invalid small stove. Init, join, leave and stream-added events
 * are reported against `LIVE_INFO.stage_id`, the init and stream-added ones only for
 * `OPEN_CLASS_LIVE` courses.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.state

import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.http.LiveLogReportManager
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.BaseRtcAdapter
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.AgoraStateListener

class AgoraThreeScreenStateListener(adapter: BaseRtcAdapter?) : AgoraStateListener(adapter) {

    override fun onInitRtc() {
        // Reports init only when no session is yet stored for the default channel, so a repeated
        // init while a session exists does not report again; super is not called.
        if (adapter?.sessions?.get(adapter?.rtcConfig?.defaultChannelId) == null) {
            if (CourseVideoType.OPEN_CLASS_LIVE == LiveCourseGlobalConfig.courseVideoType) {
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_AGORA_INIT, LiveCourseGlobalConfig.LIVE_INFO.stage_id)
            }
        }
    }

    override fun onJoinChannelSuccessful(channel: String, uid: String) {
        super.onJoinChannelSuccessful(channel, uid)
        RtcLog.d("ThreeScreen onJoinChannelSuccessful setDefaultMuteAllRemoteAudioStreams:false")
        AgoraWorkerManager.instance?.rtcEngine?.setDefaultMuteAllRemoteAudioStreams(true)
        AgoraWorkerManager.instance?.rtcEngine?.setDefaultMuteAllRemoteVideoStreams(true)
    }

    override fun onRemoteAudioPrepared(uid: String) {
        super.onRemoteAudioPrepared(uid)
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        // A non-teacher's audio is muted only while `new_channel_teacher_id` is null or empty;
        // once it is set, this callback leaves student audio alone. `equals` with a null teacher
        // id is always false, so a null id matches no uid.
        if (!uid.equals(liveInfo.channel_teacher_id) && !uid.equals(liveInfo.new_channel_teacher_id) && liveInfo.new_channel_teacher_id.isNullOrEmpty()) {
            RtcLog.d("ThreeScreen onRemoteAudioPrepared muteRemoteAudioStream:true ${uid.toLong()}")
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)
        }
    }

    override fun onRemoteVideoPrepared(uid: String, width: Int, height: Int) {
        super.onRemoteVideoPrepared(uid, width, height)
        if (CourseVideoType.OPEN_CLASS_LIVE == LiveCourseGlobalConfig.courseVideoType) {
            LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_STREAM_ADDED, LiveCourseGlobalConfig.LIVE_INFO.stage_id)
        }
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        // Unlike audio, any non-teacher's video is muted whatever `new_channel_teacher_id` holds.
        if (!uid.equals(liveInfo.channel_teacher_id) && !uid.equals(liveInfo.new_channel_teacher_id)) {
            RtcLog.d("ThreeScreen onRemoteVideoPrepared muteRemoteVideoStream:true ${uid.toLong()}")
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), true)
        }
    }

    override fun onStartJoinChannel(channel: String, uid: String) {
        super.onStartJoinChannel(channel, uid)
        // Join and leave events go to `LiveRoomSdkStatisticsManager` for every course type, unlike
        // the init and stream-added reports.
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.PUBLIC_CLASS_STAGE_CLIENT_JOIN, LiveCourseGlobalConfig.LIVE_INFO.stage_id)
    }

    override fun onStartLeaveChannel(channelId: String) {
        // Records the leave event only; super is not called.
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.PUBLIC_CLASS_STAGE_CLIENT_LEAVE, LiveCourseGlobalConfig.LIVE_INFO.stage_id)
    }

    override fun onUserJoined(uid: String) {
        super.onUserJoined(uid)
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        if (!uid.equals(liveInfo.channel_teacher_id) && !uid.equals(liveInfo.new_channel_teacher_id)) {
            // With a second teacher id set, students are heard but not seen; for example, with
            // `new_channel_teacher_id` "2001", a joining uid "3005" gets video muted and audio
            // unmuted.
            if (liveInfo.new_channel_teacher_id.isNullOrEmpty()) {
                RtcLog.d("ThreeScreen onUserJoined muteRemoteVideoStream:true ${uid.toLong()}")
                RtcLog.d("ThreeScreen onUserJoined muteRemoteAudioStream:true ${uid.toLong()}")
                // `toLong().toInt()` needs a numeric uid string and keeps only its low 32 bits.
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), true)
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), true)
            } else {
                RtcLog.d("ThreeScreen onUserJoined muteRemoteVideoStream:true ${uid.toLong()}")
                RtcLog.d("ThreeScreen onUserJoined muteRemoteAudioStream:false ${uid.toLong()}")
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), true)
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), false)
            }
        } else if (!liveInfo.isStageDown || !liveInfo.isSmallStoveInvalid) {
            // a teacher joined: receive both streams unless the stage is down and the small stove is invalid
            RtcLog.d("ThreeScreen onUserJoined muteRemoteVideoStream:false ${uid.toLong()}")
            RtcLog.d("ThreeScreen onUserJoined muteRemoteAudioStream:false ${uid.toLong()}")
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(uid.toLong().toInt(), false)
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(uid.toLong().toInt(), false)
        }
    }
}
