/*
 * Turns one stored playback record into socket messages and replays them. decode parses
 * jsonObject, or dataStr when jsonObject is null. It then picks a subclass decoder by op: 1 gives
 * start data, 2 gives stop data, and anything else gives sync data, stored in data. dispatchEvent
 * must run after decode, because it only walks data and feeds each message to the socket session's
 * mockResponse. On op 1 it first switches the layout to immersive.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info.base

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect

import org.json.JSONArray
import org.json.JSONObject

/**
 * 功能：操作类 类型(action op sync op)
 */
abstract class AbstractPlaybackActionOperation : AbstractPlaybackInfo {

    var data: List<MessageBuilder>? = null

    constructor() : super()
    /**
     * Copies the stored record's fields so that decode and dispatchEvent can read dataStr and op.
     */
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
        // A preset jsonObject takes priority over dataStr; a dataStr that fails to parse is logged
        // and leaves json null.
        if (json == null && dataStr != null) {
            try {
                json = JSONObject(dataStr)
            } catch (err: Throwable) {
                err.printStackTrace()
            }
        }
        // With no usable JSON, data keeps its previous value, so dispatchEvent replays that or
        // nothing.
        if (json == null) {
            return
        }

        if (CourseToolSupport.changeIntegerToInt(op) == 1) {
            this.data = decodeStartData(json,positionTime)

        } else if (CourseToolSupport.changeIntegerToInt(op) == 2) {
            this.data = decodeStopData(json) // 处理结束数据

        } else {
            // Any op value other than 1 or 2 is treated as sync data.
            this.data = decodeActionData(json,positionTime)
        }
    }


    /**
     * 开启操作时的数据
     */
    abstract fun decodeStartData(jsonObject: JSONObject?,time:Int): List<MessageBuilder>?

    /**
     * 关闭操作时的数据
     */
    abstract fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>?

    /**
     * sync数据 ,这时不是op=1、=2
     */
    abstract fun decodeActionData(jsonObject: JSONObject?,time:Int): List<MessageBuilder>?

    override fun dispatchEvent() {
        if (CourseToolSupport.changeIntegerToInt(op) == 1) {

            data?.let {
                // Immersive mode is switched on only if it is not already on, after cancelling the
                // delayed touch schedule.
                if (!LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.isImmersive()) {
                    LiveCourseGlobalConfig.unschedulerDelayedTouch()
                    LiveCourseGlobalConfig.switchImmersive(true)
                }
                it.forEach {
                    // In test mode each message is also reported to LiveRoomAspect before it is
                    // replayed.
                    if (LiveCourseGlobalConfig.isTest) {
                        LiveRoomAspect.default.receiveSocketResponse(it.msgType, it.data)
                    }
                    SocketSessionSupport.default
                        .mockResponse(it.msgType, it.data)
                }
            }
        } else {
            data?.forEach {
                if (LiveCourseGlobalConfig.isTest) {
                    LiveRoomAspect.default.receiveSocketResponse(it.msgType, it.data)
                }
                SocketSessionSupport.default
                    .mockResponse(it.msgType, it.data)
            }
        }
    }

    /**
     * Reads every element with optInt, so a non-numeric element becomes 0, and a null array gives
     * an empty list.
     */
    fun jsonArrayIntToListInt(jsonArray: JSONArray?): MutableList<Int> {
        val result = mutableListOf<Int>()
        if (jsonArray != null) {
            var i = 0
            val len = jsonArray.length()
            while (i < len) {
                result.add(jsonArray.optInt(i))
                i++
            }
        }
        return result
    }
}
