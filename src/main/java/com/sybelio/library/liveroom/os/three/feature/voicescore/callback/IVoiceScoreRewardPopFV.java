/*
 * Exposes a reward pop-up's root view and the question id it belongs to.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore.callback;

import android.view.ViewGroup;

public interface IVoiceScoreRewardPopFV {

    ViewGroup getView();

    String getQuestionId();
}
