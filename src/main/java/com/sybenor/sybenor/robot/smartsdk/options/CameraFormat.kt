package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 视频格式
 * 0:mjpeg
 * 1:h264
 * 2:h265
 */
enum class CameraFormat(val format: Int) {
    /**
     * Declared out of code order: H264 has ordinal 0 but format 1.
     */
    H264(1),
    MJPEG(0),
    H265(2)
}
