/*
 * Enumerates the two audio sample rates, each holding its value in hertz.
 */
package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 音量采样率
 * 0:8000
 * 1:16000
 */
enum class AudioRate constructor(val rate: Int) {
    RATE_8K(8000),
    RATE_16K(16000)
}
