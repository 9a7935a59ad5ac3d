/*
 * Supplies a reward popup with the current question ID and the container that hosts it.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore.callback;

import android.view.ViewGroup;

public interface IVoiceScoreRewardPopFV {

    /**
     * 获取QuestionID
     * @return
     */
    String getQuestionId();

    /**
     * 获取View来显示弹窗
     * @return
     */
    ViewGroup getView();

}
