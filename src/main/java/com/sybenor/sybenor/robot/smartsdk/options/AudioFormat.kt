package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 编码格式
 * 1:G711A
 * 2:PCM
 * 3:G711U
 */
enum class AudioFormat(val format: Int) {
    /**
     * Codes start at 1, so format is always one above ordinal.
     */
    G711A(1),
    PCM(2),
    G711U(3)
}
