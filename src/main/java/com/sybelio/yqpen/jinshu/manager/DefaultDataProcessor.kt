/*
 * Turns single text lines into typed objects for three data types, then checks those objects.
 * parseLine picks a parser by DataType: stroke lines are JSON merged into a MsgPb.Msg builder, log
 * lines go to LogEntry.fromLine, and score lines become a JSONObject. validateData expects the
 * type parseLine made for the same DataType, so a mismatched object simply yields false. Both
 * methods catch exceptions, log them through PenLog, and return null or false instead of throwing.
 */
package com.sybelio.yqpen.jinshu.manager

import com.googlecode.protobuf.format.JsonFormat
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.utils.PenLog
import org.json.JSONObject

/**
 * 默认数据处理器
 *
 * 支持笔画数据、系统日志数据和批改数据的解析
 *
 */
class DefaultDataProcessor : IDataProcessor {

    companion object {
        private const val TAG = "DefaultDataProcessor"
    }

    override fun getSupportedDataTypes(): List<DataSyncConstants.DataType> =
        listOf(
            DataSyncConstants.DataType.PEN_STROKE_DATA,
            DataSyncConstants.DataType.QUESTION_SCORE_DATA,
            DataSyncConstants.DataType.SYSTEM_LOG_DATA
        )

    override fun parseLine(line: String, dataType: DataSyncConstants.DataType): Any? {
        // Empty or whitespace-only lines return null before any parser runs, and nothing is logged
        // for them.
        if (line.isBlank()) return null

        return try {
            when (dataType) {
                DataSyncConstants.DataType.PEN_STROKE_DATA -> {
                    MsgPb.Msg.newBuilder().apply {
                        // The builder is filled in place with an empty extension registry; a line
                        // JsonFormat cannot merge throws and ends up in the catch below.
                        JsonFormat().merge(line, com.google.protobuf.ExtensionRegistry.getEmptyRegistry(), this)
                    }.build()
                }
                DataSyncConstants.DataType.SYSTEM_LOG_DATA -> {
                    LogEntry.fromLine(line)
                }
                DataSyncConstants.DataType.QUESTION_SCORE_DATA -> {
                    JSONObject(line)
                }
            }
        } catch (e: Exception) {
            // Every parser failure ends here, so callers get null both for blank lines and for
            // unparseable ones.
            PenLog.e(TAG, "解析数据失败: ${e.message}, 数据类型: $dataType, 行内容: $line")
            null
        }
    }

    override fun validateData(dataObject: Any, dataType: DataSyncConstants.DataType): Boolean {
        return try {
            when (dataType) {
                DataSyncConstants.DataType.PEN_STROKE_DATA -> {
                    // A stroke message counts only if it holds at least one dot.
                    dataObject is MsgPb.Msg && dataObject.data.dotsCount > 0
                }
                DataSyncConstants.DataType.SYSTEM_LOG_DATA -> {
                    // fromLine replaces a non-numeric timestamp with the current time, so only an
                    // explicit value such as "0|INFO|t|m" fails this check.
                    dataObject is LogEntry && dataObject.timestamp > 0 && dataObject.message.isNotBlank()
                }
                DataSyncConstants.DataType.QUESTION_SCORE_DATA -> {
                    // Only the presence of both keys is checked; their values are not inspected.
                    dataObject is JSONObject && dataObject.has("questionId") && dataObject.has("score")
                }
            }
        } catch (e: Exception) {
            PenLog.e(TAG, "验证数据失败: ${e.message}")
            false
        }
    }

    /**
     * 日志条目数据类
     */
    data class LogEntry(
        val timestamp: Long,
        val level: String,
        val tag: String,
        val message: String
    ) {
        companion object {
            fun fromLine(line: String): LogEntry {
                // 解析格式: timestamp|level|tag|message
                val parts = line.split("|")
                // For "1234|ERROR|Net|a|b", parts has five entries, giving timestamp 1234, level
                // ERROR and tag Net; parts from index 3 are joined back into message "a|b". A line
                // with fewer than three separators falls to the else branch.
                return if (parts.size >= 4) {
                    LogEntry(
                        timestamp = parts[0].toLongOrNull() ?: System.currentTimeMillis(),
                        level = parts[1],
                        tag = parts[2],
                        message = parts.drop(3).joinToString("|")
                    )
                } else {
                    // 简单格式，整行作为消息
                    LogEntry(
                        timestamp = System.currentTimeMillis(),
                        level = "INFO",
                        tag = "Unknown",
                        message = line
                    )
                }
            }
        }
    }
}
