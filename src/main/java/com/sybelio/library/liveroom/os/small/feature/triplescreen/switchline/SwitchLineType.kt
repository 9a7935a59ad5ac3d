package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

/**
 * 切换清晰度类型
 */
enum class SwitchLineType {
    /**
     * 单视频切换清晰度
     */
    SINGLE_SMALL,

    /**
     * 单视频三分屏切换线路
     */
    SINGLE_THREE_SCREEN,

    /**
     * 双视频切换清晰度
     */
    MULTI_SMALL,

    /**
     * 双视频三分屏切换线路
     */
    MULTI_THREE_SCREEN
}
