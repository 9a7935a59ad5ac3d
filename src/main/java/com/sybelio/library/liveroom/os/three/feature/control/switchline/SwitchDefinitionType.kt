/*
 * Tells the small picker styles apart from the three-screen definition picker.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

enum class SwitchDefinitionType {
    /**
     * 样式1和样式2
     */
    MULTI_SMALL,

    /**
     * 样式3, 切换清晰度
     */
    MULTI_THREE_SCREEN
}
