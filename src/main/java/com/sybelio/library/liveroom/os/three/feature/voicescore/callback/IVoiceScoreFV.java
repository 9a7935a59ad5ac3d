/*
 * Callbacks for a voice-score view: a stop broadcast for a question id, and dismissal.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore.callback;

public interface IVoiceScoreFV {

    void receiveVoiceStopBroadcast(String question_id);

    // 弹窗消失
    void dismissView();


}
