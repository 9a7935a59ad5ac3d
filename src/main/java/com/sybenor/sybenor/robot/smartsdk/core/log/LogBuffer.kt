/*
 * Keeps the most recent log lines in memory, up to 500, as timestamped strings. BKSmartLog feeds
 * them in, and callers read them back in write order through snapshot.
 */
package com.sybenor.sybenor.robot.smartsdk.core.log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

object LogBuffer {

    /** 最大保留条目数 */
    private const val MAX_ENTRIES = 500

    private val entries = ConcurrentLinkedQueue<String>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    /**
     * 追加一条日志。由 BKSmartLog 在 enabled=true 时自动调用，外部一般无需直接使用。
     *
     * @param level 日志级别
     * @param tag   日志标签
     * @param message 日志内容
     */
    fun append(level: LogLevel, tag: String, message: String) {
        // Once the cap is reached, the oldest line is removed before the new one is added, so the
        // 501st append evicts the first.
        if (entries.size >= MAX_ENTRIES) {
            entries.poll()
        }
        // SimpleDateFormat is not thread-safe, so formatting is synchronized on the one shared
        // instance. Each line reads like "[timestamp] [WARN] [tag] message".
        val line = "[${synchronized(dateFormat) { dateFormat.format(Date()) }}] [${level.name}] [$tag] $message"
        entries.offer(line)
    }

    /** 清空所有缓存的日志 */
    fun clear() {
        entries.clear()
    }

    /** 获取当前所有日志条目的快照（按写入顺序） */
    fun snapshot(): List<String> {
        return entries.toList()
    }

    /** 当前缓存的日志条目数量 */
    fun size(): Int = entries.size
}
