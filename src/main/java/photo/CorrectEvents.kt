/*
 * Holds string constants for the correction feature: log IDs for its page and its capture, submit
 * and result steps, plus event names.
 */
package photo

object CorrectEvents {

    const val CORRECT_PAGE_LOG_ID = "m_yHSr4rvBff"

    const val CORRECT_CAPTURE_LOG_ID = "o_m4Py93rw7y"
    const val CORRECT_SUBMIT_LOG_ID = "o_WzXdyYgjnh"
    const val CORRECT_RESULT_LOG_ID = "o_VRgAqhtxHm"

    const val EVENT_CORRECT_CAMERA_INFO = "EVENT_CORRECT_CAMERA_INFO"
    const val EVENT_CORRECT_OSS_UPLOAD = "EVENT_CORRECT_OSS_UPLOAD"
    const val EVENT_CORRECT_CAMERA_INIT = "EVENT_CORRECT_CAMERA_INIT"
}
