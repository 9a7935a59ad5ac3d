/*
 * Turns recorded corner-ad events from playback JSON into socket broadcast messages, picking the
 * start or stop decoder by matching the inherited infoType against START_KEY and STOP_KEY. The
 * start path builds a CornerAdStartBroadcast with status and ad details and records it in
 * PlaybackDataHelper under the ad id. The stop path carries only the ad id. Each path returns a
 * one-element list of MessageBuilder tagged with the matching MsgType.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdInfo
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdStatus
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import org.json.JSONObject

/**
 * @FileName:
 *        com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackNewAdv
 */
class PlaybackNewAdv : AbstractPlaybackOffset {
    constructor(interInfo: InterInfo) : super(interInfo)

    /**
     * Keys compared against infoType in decodeData to choose the start or stop decoder.
     */
    companion object {
        val START_KEY = "corner_ad_start"
        val STOP_KEY = "corner_ad_end"
    }


    /**
     * Any infoType other than the two keys yields an empty list, so unrelated records produce no
     * messages rather than null.
     */
    override fun decodeData(jsonObject: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        return when (infoType) {
            START_KEY -> {
                decodeStartData(jsonObject, time)
            }

            STOP_KEY -> {
                decodeStopData(jsonObject)
            }

            else -> {
                object : ArrayList<MessageBuilder>() {}
            }
        }
    }

    fun decodeStartData(jsonObject: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        val builder = CornerAdStartBroadcast.Builder()
        val adId = jsonObject?.optString("ad_id")
        // A null jsonObject leaves adId null and status 0, and a missing status field also reads
        // as 0.
        val adStatus = jsonObject?.optInt("status") ?: 0
        builder.ad_id(adId)
        // fromValue can throw for a number with no matching CornerAdStatus; the status then falls
        // back to AD_DEFAULT so the broadcast is still built.
        try {
            builder.status(
                CornerAdStatus.fromValue(
                    adStatus
                )
            )
        } catch (e: Throwable) {
            builder.status(CornerAdStatus.AD_DEFAULT)
            e.printStackTrace()
        }


        // Without an ad_info object every detail field stays null, but a CornerAdInfo is still
        // attached.
        val adInfo = jsonObject?.optJSONObject("ad_info")
        val adName = adInfo?.optString("ad_name")
        val adUrl = adInfo?.optString("ad_url")
        val adImage = adInfo?.optString("ad_image")
        val adCover = adInfo?.optString("ad_cover")
        builder.ad_info(
            CornerAdInfo.Builder()
                .ad_name(adName)
                .ad_url(adUrl)
                .ad_image(adImage)
                .ad_cover(adCover)
                .build()
        )

        // Built once, so the same instance is both stored in PlaybackDataHelper and sent.
        val startBroadcast = builder.build()
        //更新单次推送数据
        PlaybackDataHelper.refreshStartBroadcastData(adId, startBroadcast)

        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.CORNER_AD_START_BROADCAST,
                        startBroadcast
                    )
                )
            }
        }
    }

    /**
     * 解析互动结束数据
     */
    fun decodeStopData(jsonObject: JSONObject?): MutableList<MessageBuilder>? {
        val builder = CornerAdStopBroadcast.Builder()

        // Only the id is sent on stop, and a null jsonObject gives a null id.
        builder.ad_id(jsonObject?.optString("ad_id"))

        var stopBroadcast = builder.build()

        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.CORNER_AD_STOP_BROADCAST,
                        stopBroadcast
                    )
                )
            }
        }
    }


}
