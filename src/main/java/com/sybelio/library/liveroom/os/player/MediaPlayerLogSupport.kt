/*
 * Tracks recent player stall events to judge whether playback is stuck, and reports buffer
 * statistics for the current player. stat records each stall-type event under its info type and
 * isStuck counts recent entries across all types; those two, initLogContext and release all lock
 * the class object around the shared map. player must be set for currentPosition, speed and
 * reportPlayerCacheData to give real values.
 */
package com.sybelio.library.liveroom.os.player

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.player.YQMediaPlayerLog
import com.sybelio.library.liveroom.player.media.IMediaPlayer
import org.json.JSONObject

object MediaPlayerLogSupport {

    class EventData {
        var time: Long = 0L
        var tag : String = ""
    }

    /**
     * Keyed by info_type; a type's list is pruned of old timestamps only when that same type is
     * recorded again.
     */
    private var EVENT_MAP: MutableMap<String, MutableList<EventData>> = mutableMapOf()

    /**
     * Window length in milliseconds; together with MAX_STACK_COUNT, three events within the last
     * 5000 ms count as stuck.
     */
    const val STACK_TIME = 5000
    const val MAX_STACK_COUNT = 3

    // Reads the wrapped player held in the private "mediaPlayer" field of the given player.
    private fun privateMediaPlayer(mediaPlayer: IMediaPlayer?) : IMediaPlayer? {
        // getDeclaredField throws NoSuchFieldException when the runtime class declares no such
        // field, and nothing here catches it.
        val field = mediaPlayer?.javaClass?.getDeclaredField("mediaPlayer")
        field?.isAccessible = true
        val value = field?.get(mediaPlayer)
        if (value is IMediaPlayer) {
            return value
        }
        return null
    }

    val currentPosition : Long get() = player?.currentPosition ?: 0L

    val speed : Float get()  {
        // Goes two levels into the preview player, then reads that object's private field by
        // reflection; a null anywhere along the way gives 0f.
        return privateMediaPlayer(player?.mediaPlayer?.mediaPlayer)?.speed ?: 0f
    }

    var player : CoursePreiewPlayer ? = null

    @JvmStatic
    fun stat(jsonObject: JSONObject) {
        LiveLog.d("mcmnet stat=", jsonObject.toString())
        LiveLog.d("mcmnet isStuck()=", isStuck().toString())
        synchronized(MediaPlayerLogSupport::class.java) {
                try {
                    val longTime: Long = System.currentTimeMillis() - STACK_TIME
                    val infoType = jsonObject.optString("info_type")
                    val log = jsonObject.optString("log")
                LiveLog.d("mcmnet info_type=", infoType)
                    // Only the stall and delay types, or logs starting with the read_thread
                    // prefix, are recorded; anything else is ignored.
                    if (infoType == "event_stuck" || infoType == "event_display_stuck" || infoType == "event_delay" || log.startsWith("INFO : read_thread")) {
                    LiveLog.d("mcmnet stat delay=", infoType)
                        // For example, at a current time of 7000 with STACK_TIME 5000, longTime is
                        // 2000, so an entry at 1000 is dropped and one at 4000 is kept.
                        val dataList = (EVENT_MAP[infoType] ?: mutableListOf()).filter {
                            it.time > longTime
                        }.toMutableList()
                        val data = EventData().apply {
                            time = System.currentTimeMillis()
                            tag = infoType
                        }
                        dataList.add(data)
                        EVENT_MAP[infoType] = dataList
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
        }
    }

    fun initLogContext() {
        synchronized(MediaPlayerLogSupport::class.java) {
            EVENT_MAP.clear()
        }
    }

    fun isStuck() : Boolean {
        synchronized(MediaPlayerLogSupport::class.java) {
                val longTime: Long = System.currentTimeMillis() - STACK_TIME
                // Flattens every type's list, so three events of different types within the window
                // are enough; stale entries left in other types are filtered out here by time.
                val sumAll = EVENT_MAP.entries.run {
                    val list = mutableListOf<EventData>()
                    for (entry in this) {
                        list.addAll(entry.value)
                    }
                    list
                }.count {
                    it.time > longTime
                }
                return sumAll >= MAX_STACK_COUNT
        }
    }

    fun release() {
        synchronized(MediaPlayerLogSupport::class.java) {
            EVENT_MAP.clear()
        }
        YQMediaPlayerLog.release()
    }

    fun reportPlayerCacheData(option: String) {
        // Nothing is reported when getQosInfo returns null, and the url is empty when there is no
        // player.
        val info = YQMediaPlayerLog.getQosInfo(player?.mediaPlayer)
        val url = player?.mediaPlayer?.playUrl ?: ""
        info?.let {
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                option, url,
                info.audioBufferByteLength,
                info.audioBufferTimeLength,
                info.audioTotalDataSize,
                info.videoBufferByteLength,
                info.videoBufferTimeLength,
                info.videoTotalDataSize,
                info.totalDataSize,
                info.videoDecodeFPS,
                info.videoRefreshFPS
            )
        }
    }
}
