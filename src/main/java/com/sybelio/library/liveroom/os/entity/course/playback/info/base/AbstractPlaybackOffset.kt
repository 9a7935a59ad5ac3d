/*
 * Handles playback records whose payload is decoded the same way whatever op is. decode parses
 * jsonObject or dataStr and stores the subclass's decodeData result in data. dispatchEvent then
 * replays each message through the socket session's mockResponse.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info.base

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect

import org.json.JSONObject

/**
 * 功能：OFFSET数据
 */
abstract class AbstractPlaybackOffset : AbstractPlaybackInfo {
    var data: List<MessageBuilder>? = null

    constructor() : super()
    constructor(interInfo: InterInfo) : this() {
        this.id = interInfo.id
        this.liveId = interInfo.liveId
        this.userId = interInfo.userId
        this.offsetTime = interInfo.offsetTime
        this.infoType = interInfo.infoType
        this.dataStr = interInfo.dataStr
        this.op = interInfo.op
    }


    override fun decode(positionTime: Int) {

        var json = jsonObject
        if (json == null && dataStr != null) {
            try {
                json = JSONObject(dataStr)
            } catch (err: Throwable) {
                err.printStackTrace()
            }
        }
        // Unparseable or absent JSON returns early, leaving data unchanged from any earlier
        // decode.
        if (json == null) {
            return
        }
        data = decodeData(json,positionTime)
    }

    abstract fun decodeData(jsonObject: JSONObject?,time: Int): List<MessageBuilder>?


    override fun dispatchEvent() {
        // Unlike the operation classes, no immersive switch happens here; messages are replayed in
        // list order, with an extra report to LiveRoomAspect in test mode.
        data?.forEach {
            if (LiveCourseGlobalConfig.isTest) {
                LiveRoomAspect.default.receiveSocketResponse(it.msgType, it.data)
            }
            SocketSessionSupport.default.mockResponse(it.msgType, it.data)
        }
    }

}
