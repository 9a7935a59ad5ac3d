/*
 * Holds the string values used as DrasaZaReporter context fields and event parameters, grouped by
 * the key they fill. The values reach logged events verbatim, so editing one changes what gets
 * logged.
 */
package app.drasaza

/**
 * 拍照流程相关常量
 */
object FlowConstants {
    // ========== biz_type ==========
    const val BIZ_TYPE_PHOTO_CORRECTION = "photo_correction"
    /**
     * Passed as FlowContext.bizType by callers.
     */
    const val BIZ_TYPE_MISTAKE_ENTRY = "mistake_entry"

    // ========== entry_source ==========
    const val ENTRY_SOURCE_HOME_AI_TASK = "home_ai_task"
    const val ENTRY_SOURCE_TAB_CAMERA = "tab_camera"
    const val ENTRY_SOURCE_CAMERA_TAB_ROOT = "camera_tab_root"

    // ========== capture_mode ==========
    const val CAPTURE_MODE_FULL_PAGE = "full_page"
    const val CAPTURE_MODE_CROSS_PAGE = "cross_page"

    // ========== operation_type ==========
    const val OP_FLOW_START = "flow_start"
    /**
     * Each OP_ value is the op of exactly one reporter method: reportFlowStart, reportFlowEnd,
     * reportCapture, reportStageResult and reportRetry.
     */
    const val OP_FLOW_END = "flow_end"
    const val OP_CAPTURE = "capture"
    const val OP_STAGE_RESULT = "stage_result"
    const val OP_RETRY = "retry"

    // ========== capture_action ==========
    const val ACTION_CAMERA = "camera"
    const val ACTION_ALBUM = "album"
    const val ACTION_CAMERA_PERMISSION = "camera_permission"
    const val ACTION_ALBUM_PERMISSION = "album_permission"
    const val ACTION_ALBUM_SELECT = "album_select"
    const val ACTION_CAMERA_SHUTTER = "camera_shutter"

    // ========== stage ==========
    const val STAGE_IMAGE_UPLOAD = "image_upload"
    const val STAGE_RECOGNIZE = "recognize"
    const val STAGE_SUBMIT = "submit"
    /**
     * A stage value becomes part of the deduplication key in reportStageResult, so each one is
     * reported at most once per trace and page.
     */
    const val STAGE_RESULT = "result"

    // ========== retry_action ==========
    const val ACTION_RETAKE = "retake"
    /**
     * These share the ACTION_ prefix with the capture_action group but belong to retry_action,
     * passed to reportRetry.
     */
    const val ACTION_FAILED_PAGE = "failed_page"
    const val ACTION_RETURN_TO_CAPTURE = "return_to_capture"

    // ========== flow_result ==========
    const val RESULT_SUCCESS = "success"
    /**
     * Passed as the result of reportFlowEnd, where it becomes "flow_result".
     */
    const val RESULT_PARTIAL_SUCCESS = "partial_success"
    const val RESULT_FAIL = "fail"
    const val RESULT_CANCEL = "cancel"

    // ========== error_type ==========
    const val ERROR_TYPE_PERMISSION = "permission"
    const val ERROR_TYPE_NETWORK = "network"
    /**
     * Sent as "error_type" by reportFlowEnd only when given.
     */
    const val ERROR_TYPE_BUSINESS = "business"
    const val ERROR_TYPE_CANCELLED = "cancelled"
    const val ERROR_TYPE_LOCAL = "local"
    const val ERROR_TYPE_TIMEOUT = "timeout"
}
