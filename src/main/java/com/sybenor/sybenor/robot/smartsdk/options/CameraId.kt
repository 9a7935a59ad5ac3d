package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 摄像头id
 * 65014:UVC
 * 1:DVP
 */
enum class CameraId(val id: Int) {
    /**
     * id is unrelated to ordinal; UVC is 65014, DVP is 1.
     */
    UVC(65014),
    DVP(1)
}
