/*
 * Events raised at each stage of video playback and at the start and end of loading; pause, stop
 * and flip carry triggerByUser so user actions can be told apart from automatic ones.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.playback;

/**
 * @Description 视频播放各个流程的事件回调
 * @ClassName PlayVideoListener
 */
public interface PlayVideoListener {

    /**
     * 重置播放流程，回到起始状态
     */
    void onVideoResetPlay();


    /**
     * 开始播放
     */
    void onVideoPlay();

    void onVideoPause(boolean triggerByUser);

    /**
     * 重播
     */
    void onVideoReplay();

    void onVideoStop(boolean triggerByUser);

    /**
     * 视频进度改变了
     */
    void onVideoPlayTime(long beforeTime, long afterTime);

    void onFlip(float touchX, boolean isMoved, boolean triggerByUser);

    // ////////////////////视频加载状态///////////////////////

    void onVideoLoadingStart();

    void onVideoLoadingEnd();
}
