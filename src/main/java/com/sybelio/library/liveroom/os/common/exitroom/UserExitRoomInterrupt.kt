package com.sybelio.library.liveroom.os.common.exitroom

/**
 * 用户退出直播间的回调
 */
interface UserExitRoomInterrupt {
    /**
     * true: 拦截住，用户若要退出则需要直播间处理 finish()
     * false: 不拦截，用户关闭直播间
     *
     * @return true: 拦截住用户关闭直播间行为
     */
    fun interruptExitRoom(): Boolean
}
