/*
 * Sends structured analytics events for the photo-taking flow through EventLogger under one fixed
 * module name. Each event carries the four FlowContext fields plus parameters specific to the
 * operation. Each typed method builds its own map, leaving out null optionals, and passes it to
 * report, which merges everything into the final event. reportStageResult also checks a
 * process-wide set of keys, so a stage is sent once per trace and page until clear empties the
 * set. ElapsedTimer measures monotonic durations, and sanitizeUrl cuts a URL down to scheme, host
 * and path.
 */
package app.drasaza

import android.net.Uri
import android.os.SystemClock
import analytics.EventLogger

/**
 * 拍照流程统计埋点工具类
 * 用于追踪拍照流程全链路的结构化事件
 */
object DrasaZaReporter {
    /**
     * Passed as the module argument of every logEvent call, so all events from this object land
     * under the same module.
     */
    private const val MODULE = "koala_photo_flow"

    // 用于去重的已上报阶段集合
    private val reportedStages = mutableSetOf<String>()

    /**
     * 清理去重缓存
     */
    fun clear() {
        // After this, any stage key already seen can be reported again. The set otherwise only
        // grows.
        reportedStages.clear()
    }

    /**
     * 流程上下文
     */
    data class FlowContext(
        val traceId: String,
        val bizType: String,
        val entrySource: String,
        val captureMode: String
    )

    /**
     * 通用上报方法
     */
    fun report(context: FlowContext, op: String, params: Map<String, Any> = emptyMap()) {
        val allParams = mutableMapOf<String, Any>()
        allParams["trace_id"] = context.traceId
        allParams["biz_type"] = context.bizType
        allParams["entry_source"] = context.entrySource
        allParams["capture_mode"] = context.captureMode
        /**
         * Caller params are merged last, so a key such as "trace_id" in params overwrites the
         * context value.
         */
        allParams.putAll(params)

        EventLogger.logEvent(MODULE, op, true, allParams)
    }

    /**
     * 上报流程开始
     */
    fun reportFlowStart(
        context: FlowContext,
        pageCount: Int? = null,
        taskId: String? = null,
        paperId: String? = null
    ) {
        val params = mutableMapOf<String, Any>()
        // Optionals are added only when non-null, because the map holds non-null Any values. An
        // absent count means no key at all, not a null value.
        pageCount?.let { params["page_count"] = it }
        taskId?.let { params["task_id"] = it }
        paperId?.let { params["paper_id"] = it }
        report(context, FlowConstants.OP_FLOW_START, params)
    }

    /**
     * 上报流程结束
     */
    fun reportFlowEnd(
        context: FlowContext,
        result: String,
        successCount: Int? = null,
        failedCount: Int? = null,
        errorType: String? = null,
        errorMessage: String? = null
    ) {
        val params = mutableMapOf<String, Any>()
        params["flow_result"] = result
        successCount?.let { params["success_count"] = it }
        failedCount?.let { params["failed_count"] = it }
        errorType?.let { params["error_type"] = it }
        // Only the first 200 characters are kept; shorter messages pass through unchanged.
        errorMessage?.let { params["error_message"] = it.take(200) }
        report(context, FlowConstants.OP_FLOW_END, params)
    }

    /**
     * 上报采集行为
     */
    fun reportCapture(
        context: FlowContext,
        action: String,
        result: String,
        pageCount: Int? = null,
        errorMessage: String? = null
    ) {
        val params = mutableMapOf<String, Any>()
        params["capture_action"] = action
        params["capture_result"] = result
        pageCount?.let { params["page_count"] = it }
        errorMessage?.let { params["error_message"] = it.take(200) }
        report(context, FlowConstants.OP_CAPTURE, params)
    }

    /**
     * 上报阶段结果（自动去重）
     */
    fun reportStageResult(
        context: FlowContext,
        stage: String,
        result: String,
        durationMs: Long,
        pageIndex: Int? = null,
        params: Map<String, Any> = emptyMap()
    ) {
        // 生成唯一标识用于去重
        val uniqueKey = "${context.traceId}_${stage}_${pageIndex ?: "all"}"
        // add returns false when the key is already present. For example, traceId "t1" with stage
        // "recognize" gives "t1_recognize_2" for page 2, or "t1_recognize_all" when pageIndex is
        // null.
        if (!reportedStages.add(uniqueKey)) {
            // 已上报过，跳过
            return
        }

        val allParams = mutableMapOf<String, Any>()
        allParams["stage"] = stage
        allParams["stage_result"] = result
        allParams["duration_ms"] = durationMs
        pageIndex?.let { allParams["page_index"] = it }
        // Extra params go in after the stage fields and can overwrite them, for example
        // "duration_ms".
        allParams.putAll(params)

        report(context, FlowConstants.OP_STAGE_RESULT, allParams)
    }

    /**
     * 上报重试行为
     */
    fun reportRetry(
        context: FlowContext,
        action: String,
        pageIndex: Int? = null,
        pageCount: Int? = null
    ) {
        val params = mutableMapOf<String, Any>()
        params["retry_action"] = action
        pageIndex?.let { params["page_index"] = it }
        pageCount?.let { params["page_count"] = it }
        report(context, FlowConstants.OP_RETRY, params)
    }

    /**
     * 计时器辅助类
     */
    class ElapsedTimer {
        /**
         * Captured once at construction. elapsedRealtime is monotonic, so wall-clock changes do
         * not skew the result.
         */
        private val startTime = SystemClock.elapsedRealtime()

        fun elapsedMillis(): Long = SystemClock.elapsedRealtime() - startTime
    }

    /**
     * 从 URL 提取协议+域名+路径（不带 query 参数）
     */
    fun sanitizeUrl(url: String): String {
        return try {
            val uri = Uri.parse(url)
            val scheme = uri.scheme ?: return ""
            val host = uri.host ?: return ""
            val path = uri.path ?: ""
            "$scheme://$host$path"
        } catch (e: Exception) {
            ""
        }
    }
}
