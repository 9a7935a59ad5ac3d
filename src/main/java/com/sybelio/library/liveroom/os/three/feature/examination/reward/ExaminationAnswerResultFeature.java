/*
 * Shows a reward popup when an answer-result notification arrives during a class. initialFeature
 * binds an ExaminationRewardObserver, and that observer passes each message's data to
 * showRewardView. showRewardView builds an examination reward view through RewardDataBuilder,
 * keeps it in mRewardView and adds it to the feature. Because this feature is registered as the
 * close listener, onCloseView later releases and removes the view and clears the reference. No
 * data reaches showRewardView until initialFeature has bound the observer.
 */
package com.sybelio.library.liveroom.os.three.feature.examination.reward;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder;
import com.sybelio.library.liveroom.os.three.feature.newreward.data.ExaminationRewardData;
import com.sybelio.library.liveroom.os.three.feature.newreward.pop.BaseRewardPopView;

import annotations.NotNull;
import annotations.Nullable;

/**
 * 答题结果 Feature 入口
 *
 */
public class ExaminationAnswerResultFeature extends AbstractOpenFeature implements BaseRewardPopView.OnRewardViewClose {

    /**
     * 当前展示的 View 对象
     */
    private BaseObserverView mRewardView;

    public ExaminationAnswerResultFeature(Context context, FeatureEnum type) {
        super(context, type);
    }

    public ExaminationAnswerResultFeature(Context context, FeatureEnum type, int i) {
        super(context, type, i);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.EXAMINATION_REWARD;
    }

    @Override
    public void initialFeature(ViewGroup root) {
        super.initialFeature(root);
        // The observer keeps this feature as its target, and its handleMessage calls
        // showRewardView with the reward data.
        bingingObserverHandler(new ExaminationRewardObserver(this));
    }

    @Override
    public void onCloseView(@NotNull BaseObserverView view, @Nullable String tag) {
        // The view is released first and then detached. The tag argument is not used.
        view.releaseView();
        removeView(view);

        // The reference is cleared whichever view closed, because mRewardView only tracks the most
        // recently built view.
        if (mRewardView != null) {
            mRewardView = null;
        }
    }

    public void showRewardView(ExaminationRewardNotifyData rewardData) {
        // Only old-style playback is skipped; live classes and new playback still show the popup.
        if (LiveCourseGlobalConfig.isPlayback() && !LiveCourseGlobalConfig.isNewPlayback()) {
            // 旧版回放情况下不展示
            return;
        }
        if (rewardData == null) {
            return;
        }

        // rewardViewClose(this) makes onCloseView the popup's close callback.
        BaseObserverView rewardView = ((ExaminationRewardData) RewardDataBuilder.examination(parent.getContext())
                .questionId(rewardData.examination_id)
                .rewardCount(rewardData.rewardCount)
                .petCount(rewardData.petCount)
                .energyCount(rewardData.energyCount)
                .answerType(rewardData.mAnswerType)
                .rewardViewClose(this))
                .build();

        // This is assigned before the null check, so a null build result also replaces the earlier
        // reference.
        mRewardView = rewardView;

        if (rewardView != null) {
            addView(rewardView);
        }
    }
}
