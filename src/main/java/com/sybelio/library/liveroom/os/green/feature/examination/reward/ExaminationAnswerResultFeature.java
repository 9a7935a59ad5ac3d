/*
 * Shows the reward popup after an exam. initialFeature registers an ExaminationRewardObserver that
 * calls showRewardView for each ExaminationRewardNotify. The popup is given this feature as its
 * close listener, and onCloseView releases and removes it.
 */
package com.sybelio.library.liveroom.os.green.feature.examination.reward;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardView;
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

import annotations.NotNull;
import annotations.Nullable2;

public class ExaminationAnswerResultFeature extends AbstractOpenFeature implements BaseRewardPopView.OnRewardViewClose {

    /**
     * The latest popup; each showRewardView call replaces the reference, and closing sets it to
     * null.
     */
    private RewardView mRewardView;

    public ExaminationAnswerResultFeature(Context activity, FeatureEnum feature) {
        super(activity, feature);
    }

    public ExaminationAnswerResultFeature(Context activity, FeatureEnum feature, int viewGroupId) {
        super(activity, feature, viewGroupId);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.EXAMINATION_REWARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Rewards can reach this feature only after initialFeature has run.
        bingingObserverHandler(new ExaminationRewardObserver(this));
    }

    @Override
    public void onCloseView(@NotNull BaseObserverView observer, @Nullable2 String closeTag) {
        observer.releaseView();
        removeView(observer);
        if (mRewardView != null) {
            mRewardView = null;
        }
    }

    public void showRewardView(ExaminationRewardNotifyData data) {
        // Old-style playback shows no reward; live sessions and new playback do.
        if (LiveCourseGlobalConfig.isPlayback() && !LiveCourseGlobalConfig.isNewPlayback())
            return;//之前的回放不展示奖励弹框
        if (data == null) return;

        // A fresh RewardView is built from the parent's context on every notify.
        mRewardView = new RewardView(parent.getContext());
        mRewardView.showExaminationReward(data.examination_id, data.rewardCount,
                data.petCount, data.mAnswerType, data.belongContinueRight, this);
        // The view is added to the container only when the popup produced one.
        if (mRewardView.getView() != null)
            addView(mRewardView.getView());
    }
}
