/*
 * Identifies each panel variant: single or multi definition, in a small or three-screen layout.
 * Each view returns one from getType.
 */
package com.sybelio.library.liveroom.os.green.feature.switchline.view

/**
 * 包含单清晰度与多清晰度两大类
 * 以及横竖屏切换两大类
 */
enum class SwitchLineType {
    /**
     * 普通班的切换线路
     */
    SINGLE_SMALL,
    SINGLE_THREE_SCREEN,

    /**
     * 多清晰度竖屏切换线路面板
     */
    MULTI_SMALL,
    /**
     * 多清晰度横屏切换线路面板
     */
    MULTI_THREE_SCREEN
}
