/*
 * Holds the RtcVideoModel of each small-class student, one per channel user id, created on first
 * request. As an RtcAdapterListener of RtcFactory it passes the engine's events on to the model of
 * the user they concern: a decoded first frame makes the remote video ready, a user leaving makes
 * it unready, and mute changes or joins only refresh the tile. Leaving the default channel makes
 * every remote stream unready.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.model

import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener
import java.util.concurrent.ConcurrentHashMap

class RtcVideoModelHelper : RtcAdapterListener {

    private val models = ConcurrentHashMap<String, RtcVideoModel>()

    /**
     * The model for the item's channel user id, created if needed; null only for no item. The empty seats of a
     * roster (no user yet, id "") share one model, since LiveCourseInfo updates every seat's model, empty or not.
     */
    fun getVideoModel(rtcItemInfo: RtcItemInfo?): RtcVideoModel? {
        if (rtcItemInfo == null) return null
        val key = rtcItemInfo.channelUserId ?: ""
        return models.getOrPut(key) { RtcVideoModel(rtcItemInfo) }
    }

    fun getVideoModel(channelUserInfo: ChannelUserInfo?): RtcVideoModel? {
        return getVideoModel(channelUserInfo?.rtcItemInfo)
    }

    fun removeVideoModel(rtcItemInfo: RtcItemInfo?) {
        val key = rtcItemInfo?.channelUserId ?: return
        models.remove(key)?.release()
    }

    fun removeAllVideoModel() {
        val all = models.values.toList()
        models.clear()
        all.forEach { it.release() }
    }

    override fun onRemoteVideoPrepared(uid: String, width: Int, height: Int) {
        models[uid]?.onRemoteVideoPrepared()
    }

    override fun onUserLeave(uid: String) {
        models[uid]?.onUserLeave()
    }

    override fun onUserJoined(uid: String) {
        models[uid]?.refresh()
    }

    override fun onUserVideoMuted(uid: String, muted: Boolean, localReason: Boolean) {
        models[uid]?.refresh()
    }

    override fun onUserAudioMuted(uid: String, muted: Boolean, localReason: Boolean) {
        models[uid]?.refresh()
    }

    override fun onLeaveChannel(channelId: String) {
        models.values.forEach { it.onUserLeave() }
    }
}
