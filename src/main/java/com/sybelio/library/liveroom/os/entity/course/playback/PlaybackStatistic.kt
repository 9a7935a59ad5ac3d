/*
 * Holds one playback log record: app, user and course identity, session and CDN, stall start and
 * end times, lag and effective playback durations, the played URL and error codes. The fields are
 * plain mutable properties that Java sees as public fields. level starts as "debug" and the
 * numbers start at zero until a caller fills them.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import kotlin.jvm.JvmField

class PlaybackStatistic {
    // 版本号
    @JvmField
    var app_version: String? = null

    // 应用名称
    @JvmField
    var app_name: String? = null

    // 日志记录时间（时间戳）
    @JvmField
    var log_time: Long = 0

    var error_code = 0

    // 日志等级
    @JvmField
    var level = "debug"

    // 播放会话id
    @JvmField
    var session_id: String? = null

    // cdn节点
    @JvmField
    var cdn: String? = null

    // 用户id
    @JvmField
    var user_id: String? = null

    // 课程id
    @JvmField
    var live_id: String? = null

    // 课程名称
    @JvmField
    var live_name: String? = null

    //播放速度
    @JvmField
    var speed: String? = null

    // 卡顿开始时间点
    @JvmField
    var begin_time: Long = 0

    // 卡顿结束时间点
    @JvmField
    var end_time: Long = 0

    // 客户端本地时间
    @JvmField
    var client_time: Long = 0

    // 客户端IP
    @JvmField
    var client_ip: String? = null

    // 卡顿原因
    @JvmField
    var stop_reason = 0

    // 卡顿时间（s）
    @JvmField
    var duration_lag: Long = 0

    // 有效播放时间(s)
    @JvmField
    var duration_playback: Long = 0

    // 当此次播放时视频文件开始的时间戳
    @JvmField
    var video_begin: Long = 0

    // 当此次播放时视频文件结束的时间戳
    @JvmField
    var video_end: Long = 0

    // 此次播放的视频地址
    @JvmField
    var current_play_url: String? = null

    // 端
    @JvmField
    var data_flag = 0

    // 错误码
    @JvmField
    var errorWhat = 0

    /**
     * These are const vals, which are inlined into calling code at compile time, so changing one
     * needs the callers rebuilt.
     */
    companion object {
        const val MODULE = "statistics"
        const val CATEGORY = "video_playback"
        const val VIDEO_PROBE = "video_probe"
        const val CDN_PROBE = "cdn_probe"
        const val CLIENT_TYPE = 2
    }
}
