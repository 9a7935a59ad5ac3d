/*
 * Holds playback statistics for the live stream in one shared instance reached through current.
 * start replaces it with a fresh object whose fields all read -1, meaning not yet measured, and
 * stop drops it. Readers must therefore handle null outside a session.
 */
package com.sybelio.library.liveroom.player.stat

/**
 * 直播统计数据
 */
class YQPlayerAnalyze {

    companion object {

        /**
         * 当前直播统计数据，开始时初始化、结束时清空
         */
        @JvmField
        var current: YQPlayerAnalyze? = null

        /**
         * 开始直播
         */
        fun start() {
            // Calling start again discards the earlier figures.
            current = YQPlayerAnalyze()
        }

        /**
         * 结束直播
         */
        fun stop() {
            current = null
        }

    }

    /**
     * 卡顿-累计次数
     */
    @JvmField
    var bufferCount: Int = -1

    /**
     * 卡顿-累计时长
     */
    @JvmField
    var bufferDuration:Float = -1f

    /**
     * 解码帧率：从播放到现在，平均每秒解码的帧数
     */
    @JvmField
    var decodeFrames:Float = -1f
    /**
     * 渲染帧率：从播放到现在，平均每秒渲染的帧数
     */
    @JvmField
    var outputFrames:Float = -1f

    /**
     * 域名解析时长
     */
    @JvmField
    var analyzeDnsTime: Int = -1

    /**
     * 连接时长
     */
    @JvmField
    var connectTime: Int = -1

    /**
     * 首帧时长
     */
    @JvmField
    var firstDataTime: Int = -1

    @JvmField
    var errorCode: Int = -1

    @JvmField
    var errorCodeDesc: Int = -1

}
