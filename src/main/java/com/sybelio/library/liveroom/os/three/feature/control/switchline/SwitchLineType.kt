/*
 * Tells which switch-line panel variant a view is, by stream count and screen.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

enum class SwitchLineType {
    SINGLE_SMALL, // 单路视音频，第二屏
    SINGLE_THREE_SCREEN, // 单路视音频，第三屏
    MULTI_SMALL, // 多路视音频，第二屏
    MULTI_THREE_SCREEN //多路视音频，第三屏
}
