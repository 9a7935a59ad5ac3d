package com.sybenor.sybenor.robot.smartsdk.options

/**
 * 表情格式
 * 0:RGB565 
 * 1:RGB888
 */
enum class LcdFormat(val format: Int) {
    /**
     * format matches ordinal: RGB565 0, RGB888 1.
     */
    RGB565(0),
    RGB888(1)
}
