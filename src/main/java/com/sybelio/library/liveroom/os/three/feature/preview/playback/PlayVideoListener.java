/*
 * Callbacks that a video player side uses to report loading, play, pause, stop, replay, flip and
 * time progress. Pause and stop carry a jumpToPPT flag, and onVideoPlayTime passes newSeek with
 * second; the interface only declares methods.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.playback;

/**
 * 播放（加载、播放、停止）视频监听接口
 */
public interface PlayVideoListener {

    /**
     * 视频开始加载
     */
    void onVideoLoadingStart();

    /**
     * 视频加载结束
     */
    void onVideoLoadingEnd();

    /**
     * 视频开始播放
     */
    void onVideoPlay();

    /**
     * 重新播放视频
     */
    void onVideoResetPlay();

    /**
     * 视频暂停
     */
    void onVideoPause(boolean jumpToPPT);

    /**
     * 视频播放完成
     */
    void onVideoStop(boolean jumpToPPT);

    /**
     * 视频重播
     */
    void onVideoReplay();

    void onFlip(float rotation, boolean rotationY, boolean rotationX);

    /**
     * 视频播放时间更新
     *
     * @param newSeek
     * @param second
     */
    void onVideoPlayTime(long newSeek, long second);

}
