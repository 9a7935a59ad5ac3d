/*
 * Callback for the reward star view: fly a teacher's stars, remove a given observer view, and
 * report reward counts.
 */
package com.sybelio.library.liveroom.os.three.feature.reward.callback;

import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;

public interface IRewardStarViewFV {
    void showFlyStarAnim(int teacherUid, int num);
    void removeSpecificView(BaseObserverView view);
    void reportRewardCount(int reward_type, String store_id, int count);
}
