/*
 * Gives a reward pop-up's root view group and the question ID it belongs to.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.callback;

import android.view.ViewGroup;

public interface IVoiceScoreRewardPopFV {

    ViewGroup getView();

    String getQuestionId();
}
