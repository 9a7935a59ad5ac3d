/*
 * Handles playback records that come as start/stop pairs, keeping their decoded messages in two
 * separate lists. decode parses jsonObject or dataStr and, by op, fills startData for op 1 or
 * stopData for any other op, with no separate sync case. dispatchEvent reads op again to choose
 * which list to replay through mockResponse, so it must follow decode on the same object. A start
 * replay first switches the layout to immersive.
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
 * 功能：ACTION 数据
 */
abstract class AbstractPlaybackOperation : AbstractPlaybackInfo {

    /******* 启动数据 */
    var startData: List<MessageBuilder>? = null
    /******* 结束数据 */
    var stopData: List<MessageBuilder>? = null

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
        if (json == null) {
            return
        }

        // Only one list is written per call; the other keeps whatever an earlier decode put there.
        if (CourseToolSupport.changeIntegerToInt(op) == 1) {
           this.startData = decodeStartData(json,positionTime)

        } else {
            this.stopData = decodeStopData(json) // 处理结束数据
        }
    }

    /**
     * 开启操作时的数据
     */
    abstract fun decodeStartData(jsonObject: JSONObject?,time: Int): List<MessageBuilder>?

    /**
     * 关闭操作时的数据
     */
    abstract fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>?

    override fun dispatchEvent() {
        // Because op picks the list, an op 1 record replays startData even if stopData was set
        // earlier.
        if (CourseToolSupport.changeIntegerToInt(op) == 1) {
            startData?.let {
                // Touch scheduling is cancelled before going immersive, and both steps are skipped
                // when the layout is already immersive.
                if (!LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.isImmersive()){
                    LiveCourseGlobalConfig.unschedulerDelayedTouch()
                    LiveCourseGlobalConfig.switchImmersive(true)
                }
                it.forEach {
                    if (LiveCourseGlobalConfig.isTest) {
                        LiveRoomAspect.default.receiveSocketResponse(it.msgType, it.data)
                    }
                    SocketSessionSupport.default.mockResponse(it.msgType, it.data)
                }
            }
        } else {
            stopData?.forEach {
                if (LiveCourseGlobalConfig.isTest) {
                    LiveRoomAspect.default.receiveSocketResponse(it.msgType, it.data)
                }
                SocketSessionSupport.default.mockResponse(it.msgType, it.data)
            }
        }
    }

    /**
     * Same conversion as the action class: optInt turns non-numeric elements into 0, and a null
     * array returns an empty list.
     */
    fun jsonArrayIntToListInt(jsonArray: JSONArray?): MutableList<Int>{
        var result = mutableListOf<Int>()
        jsonArray?.let {
            var i = 0
            val len = jsonArray.length()
            while (i<len) {
                result.add(jsonArray.optInt(i))
                i++
            }
        }
        return result
    }
}
