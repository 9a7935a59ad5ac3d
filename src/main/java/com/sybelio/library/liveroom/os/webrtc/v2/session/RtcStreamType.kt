/*
 * Classifies streams for RtcStreamState.type, with NONE marking a stream that has not been
 * classified yet.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.session

enum class RtcStreamType {
    /**
     * 未设置
     */
    NONE,

    /**
     * 老师当前主流
     */
    DEFAULT,

    /**
     * 当前组课，队友的流
     */
    TEAM,

    /**
     * 当前组课，对手的流
     */
    OPPONEN,


    /**
     * 小游戏state流
     */
    GAME
}
