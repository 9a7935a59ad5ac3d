package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 协议版本
 * 1:V1
 * 2:V2
 */
enum class CameraProtocolVersion(val version: Int) {
    /**
     * version starts at 1, so it is one above ordinal.
     */
    V1(1),
    V2(2)
}
