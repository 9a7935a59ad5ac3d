/*
 * Enumerates video encoding protocol types, each mapped to integer code 1 or 2.
 */
package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 视频编码协议类型
 * 1:beken 
 * 2:other
 */
enum class ImageEncodingProtocolType(val type: Int) {
    BEKEN(1),
    OTHER(2)
}
