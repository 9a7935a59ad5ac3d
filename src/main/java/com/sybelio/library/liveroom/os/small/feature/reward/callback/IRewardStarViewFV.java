/*
 * Callbacks to report a reward count with its type, start a fly-star animation from a point, and
 * remove a given view.
 */
package com.sybelio.library.liveroom.os.small.feature.reward.callback;

import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;

public interface IRewardStarViewFV {

    void reportRewardCount(int rewardCount, String rewardType);

    void showFlyStarAnim(int startX, int startY);

    void removeSpecificView(BaseObserverView view);
}
