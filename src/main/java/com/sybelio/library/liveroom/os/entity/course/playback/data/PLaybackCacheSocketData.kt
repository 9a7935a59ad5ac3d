/*
 * Keeps two in-memory maps of Wire protobuf messages keyed by string, one for start broadcasts and
 * one for stop broadcasts. Saving under an existing key replaces the earlier message, and clearAll
 * empties both maps.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.data

import com.squareup.wire.Message
import java.util.HashMap

class PLaybackCacheSocketData {
    val startBroadcastHashMap = HashMap<String, Message<*, *>>()

    val stopBroadcastHashMap = HashMap<String, Message<*, *>>()

    fun clearAll() {
        startBroadcastHashMap.clear()
        stopBroadcastHashMap.clear()
    }

    //使用泛型，在前端继续转换
    fun <T> loadStartBroadcastData(data_key: String?): T? {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result; a
        // missing or null key returns null.
        return startBroadcastHashMap[data_key] as T?
    }

    fun <T> loadStopBroadcastData(data_key: String?): T? {
        return stopBroadcastHashMap[data_key] as T?
    }

    fun saveStartBroadcastData(data_key: String, data: Message<*, *>) {
        startBroadcastHashMap[data_key] = data
    }

    fun saveStopBroadcastData(data_key: String, data: Message<*, *>) {
        stopBroadcastHashMap[data_key] = data
    }
}
