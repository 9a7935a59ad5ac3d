/*
 * Holds the settings for one real-time audio/video session: engine and environment codes, app
 * credentials, channel ids, user identity, course layout and remote-playback flags. context,
 * appID, defaultChannelId and userId are lateinit, so reading any of them before it is assigned
 * throws UninitializedPropertyAccessException. The companion constants number local audio and
 * video stream states 0 to 3: stopped, capturing, encoding, failed.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import android.content.Context
import com.sybelio.library.liveroom.entity.meta.CourseLayout
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class RtcConfig {

    object EngineType {
        const val AGORA = 1
    }

    object Env {
        const val ENV_ONLINE = 0
        const val ENV_DEV = 1
    }

    companion object {
        const val LOCAL_AUDIO_STREAM_STATE_STOPPED = 0
        const val LOCAL_AUDIO_STREAM_STATE_CAPTURING = 1
        const val LOCAL_AUDIO_STREAM_STATE_ENCODING = 2
        const val LOCAL_AUDIO_STREAM_STATE_FAILED = 3

        const val LOCAL_VIDEO_STREAM_STATE_STOPPED = 0
        const val LOCAL_VIDEO_STREAM_STATE_CAPTURING = 1
        const val LOCAL_VIDEO_STREAM_STATE_ENCODING = 2
        const val LOCAL_VIDEO_STREAM_STATE_FAILED = 3
    }

    lateinit var context: Context
    var engine: Int = EngineType.AGORA
    var environment: Int = Env.ENV_ONLINE

    lateinit var appID: String
    var appCert: String? = null

    lateinit var defaultChannelId: String
    /**
     * Starts empty; extra channel ids are appended beside defaultChannelId.
     */
    var otherChannelId: MutableList<String> = mutableListOf()

    lateinit var userId: String
    // Always derived from the global course data; the stored value is not read back
    var userIntId: Long = 0L
        get() {
            var userId: Long = 0L
            try {
                // A null course userId yields 0, and "123" yields 123L.
                userId = LiveCourseGlobalConfig.COURSE_DATA.userId?.toLong() ?: 0L
            }catch (e:Throwable) {
                e.printStackTrace()
            }
            return userId
        }
        set(value) {
            field = value
        }
    var userName: String? = null
    var currentLayout: CourseLayout = CourseLayout.NONE

    var defaultMuteAllRemoteAudioStreams: Boolean = false
    var enableRemoteViewMirror: Boolean = false
}
