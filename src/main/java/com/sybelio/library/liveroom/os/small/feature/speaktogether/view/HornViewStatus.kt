/*
 * Horn commands: SHOW and HIDE act on every horn view, while START and STOP act only on the view
 * whose user id matches.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether.view

enum class HornViewStatus {
    /**
     * 显示
     */
    SHOW,

    /**
     * 隐藏
     */
    HIDE,

    /**
     * 神口开始了
     */
    START,

    /**
     * 神口结束了
     */
    STOP
}
