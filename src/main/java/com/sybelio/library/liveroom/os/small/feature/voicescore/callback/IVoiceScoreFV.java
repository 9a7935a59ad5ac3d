/*
 * Callback contract a voice-score feature uses to make its view close, either at once or after a
 * stop broadcast.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore.callback;

/**
 * Voice Score Callback Between Feature and View
 *
 *
 */
public interface IVoiceScoreFV {

    void dismissView();

    /**
     * 收到语音播报结束，准备结束
     * View应该播放关闭动画，然后结束
     *
     * @param questionID
     */
    void receiveVoiceStopBroadcast(String questionID);
}
