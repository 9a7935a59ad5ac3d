/*
 * The grey-release switches the grayscale service gives this room (GrayscaleConfig.getGrayConfig):
 * the nullable ones are null until the service answers. low_performance marks a device too weak for the heavier
 * courseware effects.
 */
package com.sybelio.library.liveroom.os.common.config

class GrayConfig {
    @JvmField
    var small_class_focus_mode: Boolean? = null

    @JvmField
    var student_question_dashboard: Boolean? = null

    @JvmField
    var new_voice_test: Boolean? = null

    @JvmField
    var android_msg_optimize: Boolean? = null

    @JvmField
    var rtc_channel_in_and_out_limit: Boolean = false

    @JvmField
    var rtc_event_report_limit: Boolean = false

    @JvmField
    var low_performance: Boolean = false

    var uploadCpuMem: Boolean = false

    fun onDestroy() {
        small_class_focus_mode = null
        student_question_dashboard = null
        new_voice_test = null
        android_msg_optimize = null
        rtc_channel_in_and_out_limit = false
        rtc_event_report_limit = false
        low_performance = false
        uploadCpuMem = false
    }
}
