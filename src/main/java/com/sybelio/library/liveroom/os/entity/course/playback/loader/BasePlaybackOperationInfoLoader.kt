/*
 * Loader base for events that span a start and a stop offset. saveOperationData checks the range
 * and skips ranges it has already seen. It records the stop as the answer time for the token, then
 * stores an op 1 row at the start and an op 2 row at the stop, both with the same data.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackInfo
import org.json.JSONObject

/**
 * 类说明：开启定点回放数据实现类,用于存储某个阶段的回放数据
 */
abstract class BasePlaybackOperationInfoLoader<T : AbstractPlaybackInfo> : BasePlaybackInfoLoader<T>() {

    override fun dataActionKey(): String {
        return dataSaveKey()
    }

    open fun saveOperationData(token: String, start: Long, stop: Long, data: JSONObject) {
        // 检测 参数正确性
        if (stop <= start) {
            // A zero-length or reversed range, such as start 420 with stop 300, saves nothing.
            return
        }
        // 查重 数据
        val uniqueKey = "${start}_$stop"
        if (keyValues.contains(uniqueKey)) {
            return
        }
        keyValues.add(uniqueKey)
        // 标记最后一个 已完成的题目
        PlaybackDataHelper.saveAnswerTime(token, stop)
        // 缓存 策略数据
        saveData(1, dataSaveKey(), start, token, data)
        saveData(2, dataSaveKey(), stop, token, data)
    }
}
