/*
 * Loader base for events tied to a single offset time. The start, end and action keys all equal
 * the save key, and saveOperationData stores each new offset once as an op 0 row.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackInfo
import org.json.JSONObject

/**
 * 类说明：offset时间定点回放数据实现类,用于存储定点回放数据
 */
abstract class BasePlaybackOffsetInfoLoader<T : AbstractPlaybackInfo> : BasePlaybackInfoLoader<T>() {

    override fun dataStartKey(): String {
        return dataSaveKey()
    }

    override fun dataEndKey(): String {
        return dataSaveKey()
    }

    override fun dataActionKey(): String {
        return dataSaveKey()
    }

    open fun saveOperationData(token: String, offset: Long, data: JSONObject) {
        val offsetKey = "$offset"
        // Dedupe is by offset alone, so a second item at offset 120 is dropped even if its token
        // differs.
        if (!keyValues.contains(offsetKey)) {
            keyValues.add(offsetKey)
            saveData(0, dataSaveKey(), offset, token, data)
        }
    }
}
