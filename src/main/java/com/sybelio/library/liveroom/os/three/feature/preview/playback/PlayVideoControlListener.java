package com.sybelio.library.liveroom.os.three.feature.preview.playback;

/**
 * 播放视频控制接口
 */
public interface PlayVideoControlListener {

    /**
     * 用户主动（非指令控制）控制视屏进度
     *
     * @param newSeek
     * @param curSecond
     * @param second
     */
    void onControlVideoTime(long newSeek, long curSecond, boolean second);

    /**
     * 用户控制播放状态
     */
    boolean onUserToggleVideoPLay();

    /**
     * 结束视频拖动时控制播放状态
     */
    boolean onSeekPauseVideo();

    /**
     * 用户设置视频播放速度
     *
     * @param speed   播放速度
     * @param message 播放速度对应的文本描述
     */
    boolean onControlVideoSpeed(float speed, String message);

}
