/*
 * Contract for a voice-read view that handles the reading-stop push, where the question ID may be
 * null, and can close itself.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.callback;

public interface IVoiceScoreFV {

    /**
     * 接收广播推送，播放结束的广播推送。
     * @param questionId 播放结束的这次朗读的ID。
     *                   允许传null
     */
    void receiveVoiceStopBroadcast(String questionId);

    /**
     * 关闭视图
     */
    void dismissView();
}
