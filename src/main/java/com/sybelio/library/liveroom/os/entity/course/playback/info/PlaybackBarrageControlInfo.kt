/*
 * Applies recorded bullet-chat on/off switches to the shared live configuration during playback.
 * decodeData reads the switch and its offset_time, then calls one of two configuration methods on
 * LiveCourseGlobalConfig.LIVE_INFO. It emits no messages.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import org.json.JSONObject
import kotlin.math.abs

class PlaybackBarrageControlInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {

    companion object {
        val KEY = "chatControl_info"
    }

    override fun decodeData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        val lastOffsetTime = jsonObject?.optLong("offset_time") ?: 0L
        val dataObj = jsonObject?.optJSONObject("data")
        val control = dataObj?.optInt("bullet_chat_op")

        with(LiveCourseGlobalConfig.LIVE_INFO) {

            val inInitDataTime = abs(time - lastOffsetTime)
            // A missing data object or key leaves control null, which counts as closed.
            val dataSourceOpened = (control == 1)
            // Both values are whole numbers, so this holds only when time equals offset_time. For
            // example, time 30 with offset 30 gives 0 < 1.
            val isAutoControl = (inInitDataTime < 1L)

            // This holds when offset_time is 0 or missing and time lies in -2..2. For example,
            // time 2 gives 2 < 3, which routes to configServerDanmuBy with true.
            val isInitData = (lastOffsetTime == 0L && abs(time - lastOffsetTime) < 3L)

            if (isInitData) {
                this.configServerDanmuBy(dataSourceOpened, true)
            } else {
                this.configServerDanmu(dataSourceOpened, isAutoControl)
            }
        }
        // The list is always empty; the effect of this decode is the configuration call above.
        return object : ArrayList<MessageBuilder>() {}
    }

}
