/*
 * Holds message codes and delays shared by the video player handler. CourseVideoPlayerHandler
 * dispatches the codes 101 to 107 and 122, and they must stay distinct because it switches on
 * them. Constants named DELAYED or DELAY hold millisecond durations, not codes.
 */
package com.sybelio.library.liveroom.os.player.video;

public class CourseVideoPlayerMsg {

    /**
     * 延时开始播放视频 处理 播放异常(不影响 继续播放)
     * */
    public static final int MSG_PLAY_ERROR_DELAYED = 3000;

    /**
     * 延时开始播放视频 处理 播放异常(影响 继续播放)
     * */
    public static final int MSG_PLAY_ERROR_IMMEDIATE = 105;

    /**
     * 首屏加载超时
     * */
    public static final int MSG_FIRST_SCREEN_TIMEOUT = 101;

    /**
     * 缓冲区加载超时
     * */
    public static final int MSG_BUFFER_LOADING_TIMEOUT = 102;

    /**
     * 播放器播放错误
     * */
    public static final int MSG_PLAY_ERROR = 103;

    /**
     * 开始播放
     * */
    public static final int MSG_START_PLAYER = 104;

    /**
     * 恢复播放 视频加载 超时 重新调用播放器功能
     * 恢复播放 超时 timer
     * */
    public static final int MSG_LIVE_PAUSE_LOADING_TIMEOUT = 106;

    /**
     * 设置每个视频的 超时 时间
     * */
    public static final int MSG_TIMEOUT_DELAYED = 10 * 1000;

    /**
     * This has the same value as MSG_TIMEOUT_DELAYED, 10,000 ms.
     */
    public static final int MSG_LONG_TIMEOUT_DELAYED = 10 * 1000;


    /**
     * 定时器 状态消息
     * */
    public static final int MSG_TIME_OUT_TO_SWITCH_DEFINITION_TIMER = 107;
    /**
     * 1 × 60 × 1000 = 60,000 ms, declared long unlike the int delays.
     */
    public static final long  MSG_TIME_OUT_TO_SWITCH_DEFINITION_TIMER_DELAY =  1 * 60 * 1000;

    /**
     * 恢复播放 超时 timer
     * */
    public static final int MSG_LIVE_PAUSE_TIMEOUT_DELAYED = 30 * 1000;

    /**
     * 加载视频流时间的定时器 状态消息
     */
    public static final int MSG_RUN_LOOP_LOAD_TIME = 122;

    /**
     * Codes 1001 and 1002 have no case in CourseVideoPlayerHandler, so that handler ignores them.
     */
    @Deprecated
    public static final int MSG_STOP_PLAYER_CALLBACK = 1001;
    @Deprecated
    public static final int MSG_START_PLAYER_CALLBACK = 1002;
}
