/*
 * Callbacks a reward star view uses to report a collected reward, remove itself, and start the
 * flying-star animation.
 */
package com.sybelio.library.liveroom.os.green.feature.reward.callback;

import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;

public interface IRewardStarViewFV {

    void reportRewardCount(int type, String rewardId);

    void removeSpecificView(BaseObserverView view);

    void showFlyStarAnim(int rewardType, int rewardCount);
}
