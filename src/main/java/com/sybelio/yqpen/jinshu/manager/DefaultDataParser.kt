/*
 * Turns one text line from a sync file into a typed object according to DataType, and separately
 * checks whether a line looks like that type. Stroke lines pass through
 * PenCommonUtil.convertDotsXYToInt and protobuf JsonFormat into MsgPb.Msg. Score lines are mapped
 * by Gson to QuestionScoreModel, and log lines stay trimmed text. Parse failures are logged and
 * return null instead of throwing, so a caller can skip a bad line and carry on. validateFormat
 * only inspects the string's shape and never parses it.
 */
package com.sybelio.yqpen.jinshu.manager

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.googlecode.protobuf.format.JsonFormat
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.draw.model.QuestionScoreModel
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil

/**
 * 默认数据解析器
 *
 * 职责：
 * 1. 实现IDataParser和IDataProcessor接口
 * 2. 按数据类型解析数据（笔迹、题目分数、系统日志）
 * 3. 验证数据格式的正确性
 */
class DefaultDataParser : IDataParser, IDataProcessor {

    companion object {
        private const val TAG = "DefaultDataParser"
    }

    private val gson = Gson()

    /**
     * Returns every enum value, so this parser claims all three data types.
     */
    override fun getSupportedDataTypes(): List<DataSyncConstants.DataType> {
        return DataSyncConstants.DataType.values().toList()
    }

    /**
     * A blank line returns null before dispatch. The outer catch also covers exceptions the
     * private parsers do not catch, such as Gson errors other than JsonSyntaxException. The when
     * covers every enum value, so it needs no else branch.
     */
    override fun parseLine(lineData: String, dataType: DataSyncConstants.DataType): Any? {
        if (lineData.isBlank()) {
            return null
        }

        return try {
            when (dataType) {
                DataSyncConstants.DataType.PEN_STROKE_DATA -> parsePenStrokeData(lineData)
                DataSyncConstants.DataType.QUESTION_SCORE_DATA -> parseQuestionScoreData(lineData)
                DataSyncConstants.DataType.SYSTEM_LOG_DATA -> parseSystemLogData(lineData)
            }
        } catch (e: Exception) {
            PenLog.e(TAG, "解析数据失败: ${e.message}, 数据: $lineData")
            null
        }
    }

    override fun validateData(dataObject: Any, dataType: DataSyncConstants.DataType): Boolean {
        return false
    }

    /**
     * A blank line fails for every type before the per-type check runs.
     */
    override fun validateFormat(lineData: String, dataType: DataSyncConstants.DataType): Boolean {
        if (lineData.isBlank()) {
            return false
        }

        return when (dataType) {
            DataSyncConstants.DataType.PEN_STROKE_DATA -> validatePenStrokeFormat(lineData)
            DataSyncConstants.DataType.QUESTION_SCORE_DATA -> validateQuestionScoreFormat(lineData)
            DataSyncConstants.DataType.SYSTEM_LOG_DATA -> validateSystemLogFormat(lineData)
        }
    }
    /**
     * 解析笔迹数据
     */
    private fun parsePenStrokeData(lineData: String): MsgPb.Msg? {
        return try {
            val builder = MsgPb.Msg.newBuilder()
            // The JSON is passed through PenCommonUtil.convertDotsXYToInt before it is merged into
            // the builder. The empty registry means no protobuf extensions are resolved.
            JsonFormat().merge(PenCommonUtil.convertDotsXYToInt(lineData), com.google.protobuf.ExtensionRegistry.getEmptyRegistry(), builder)
            val msg = builder.build()

            PenLog.d(TAG, "成功解析笔迹数据: id=${msg.id}")
            msg
        } catch (e: Exception) {
            // Only the first 100 characters of the line are logged.
            PenLog.e(TAG, "解析笔迹数据失败: ${e.message}, 数据: ${lineData.take(100)}...")
            null
        }
    }

    /**
     * 解析题目分数数据
     */
    private fun parseQuestionScoreData(lineData: String): QuestionScoreModel? {
        return try {
            // Only JsonSyntaxException is caught here; other Gson exceptions reach parseLine's
            // catch, which also returns null.
            gson.fromJson(lineData, QuestionScoreModel::class.java)
        } catch (e: JsonSyntaxException) {
            PenLog.e(TAG, "解析题目分数数据失败: ${e.message}")
            null
        }
    }

    /**
     * 解析系统日志数据
     */
    private fun parseSystemLogData(lineData: String): String {
        // Always succeeds, so any non-blank log line parses.
        return lineData.trim()
    }


    /**
     * 验证笔迹数据格式
     */
    private fun validatePenStrokeFormat(lineData: String): Boolean {
        return try {
            // 检查是否包含JSON格式的笔迹数据
            val trimmed = lineData.trim()
            // A substring test only: {"id":5} passes and {"x":1} fails, but an "id" key nested
            // deeper, or the text "id" in quotes as a value, also passes.
            trimmed.startsWith("{") && trimmed.endsWith("}") && trimmed.contains("\"id\"")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 验证题目分数数据格式
     */
    private fun validateQuestionScoreFormat(lineData: String): Boolean {
        return try {
            val trimmed = lineData.trim()
            // For example, {"judge":true} passes without a score key, and a bare JSON array fails
            // because it does not start with a brace.
            trimmed.startsWith("{") && trimmed.endsWith("}") &&
            (trimmed.contains("\"score\"") || trimmed.contains("\"judge\""))
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 验证系统日志数据格式
     */
    private fun validateSystemLogFormat(lineData: String): Boolean {
        // 系统日志格式比较宽松，只要不为空且不是纯空白字符即可
        return !TextUtils.isEmpty(lineData.trim())
    }
}
