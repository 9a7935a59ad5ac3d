/*
 * Callbacks a playback controller raises for speed changes, seeks, user play toggles and pauses on
 * seek; all but the seek callback return a boolean to the caller.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.playback;

/**
 * @Description 播放控制监听器
 * @ClassName PlayVideoControlListener
 */
public interface PlayVideoControlListener {

    boolean onControlVideoSpeed(float speed, String type);

    // triggerByUser 表示跳转是否由用户触发
    void onControlVideoTime(long beforeTime, long afterTime,
            boolean triggerByUser);

    boolean onUserToggleVideoPLay();

    boolean onSeekPauseVideo();
}
