/*
 * Enumerates rotation choices, each holding its angle in degrees: 0, 90, 180 or 270.
 */
package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 旋转角度
 * 0:0
 * 1:90
 * 2:180
 * 3:270
 */
enum class Rotate(val rotate: Int) {
    ROTATE_0(0),
    ROTATE_90(90),
    ROTATE_180(180),
    ROTATE_270(270)
}
