/*
 * Enumerates one-way (0) and two-way (1) audio/video transfer modes as integer codes.
 */
package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 音视频模式
 * 1:双向音/视频数据传输
 * 0：单向音/视频数据传输
 */
enum class Stream(val stream: Int) {
    SINGLE_STREAM(0),
    DUAL_STREAM(1)
}
