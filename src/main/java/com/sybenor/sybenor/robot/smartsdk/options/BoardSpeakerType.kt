package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 扬声器类型
 * 0: onboard 
 * 1: USB audio uac
 */
enum class BoardSpeakerType(val type: Int) {
    /**
     * type codes match declaration order: ONBOARD 0, UAC 1.
     */
    ONBOARD(0),
    UAC(1)
}
