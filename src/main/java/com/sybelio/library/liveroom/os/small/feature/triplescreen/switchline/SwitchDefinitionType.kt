/*
 * Names the two definition picker styles: small multi and three-screen.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

/**
 * 清晰度的样式
 */
enum class SwitchDefinitionType {
    MULTI_SMALL,

    MULTI_THREE_SCREEN
}
