/*
 * Declares paired start and stop calls for two separate timeouts, one for first-screen loading and
 * one for buffering.
 */
package com.sybelio.library.liveroom.os.player;

public interface CoursePlayerTimeoutTimer {

    /**
     * 开始 首屏 超时计时器
     * */
    void startFirstScreenTimeoutTimer();

    /**
     * 结束 首屏 超时计时器
     * */
    void stopFirstScreenTimeoutTimer();

    /**
     * 开始 缓冲 超时计时器
     * */
    void startBufferTimeoutTimer();

    /**
     * 结束 缓冲 超时计时器
     * */
    void stopBufferTimeoutTimer();

}
