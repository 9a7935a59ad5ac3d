/*
 * Runs the in-class examination board: it requests examination data over the socket, shows or
 * tears down a single ExaminationView, and forwards scoring, refresh and result calls to that
 * view, doing nothing when no view exists. It also counts answers that are right and belong to the
 * total-right streak, and sends that count as a TotalRightNotify when the board closes. A flag in
 * LiveCourseGlobalConfig.LIVE_INFO tracks whether the board is showing; it is set on show and
 * cleared in dismissFeatureView.
 */
package com.sybelio.library.liveroom.os.green.feature.examination;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.green.feature.examination.observer.ExaminationObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;

public class ExaminationFeature extends AbstractOpenFeature {

    private ExaminationView view;

    public ExaminationFeature(Context context,  FeatureEnum featureEnum,int groupId) {
        super(context, featureEnum, groupId);
    }

    public ExaminationFeature(Context context,  FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    @Override
    public void initialFeature(ViewGroup viewGroup) {
        super.initialFeature(viewGroup);

        bingingObserverHandler(new ExaminationObserver(this));

        exclusiveFeature(FeatureEnum.GREEN_SWITCH_SPEED, FeatureEnum.GREEN_SWITCH_LINE, FeatureEnum.GREEN_RANK ,FeatureEnum.SPEECH_RECOGNIZER , FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.EXAMINATION_BORAD;
    }

    @Override
    public void dismissFeatureView(boolean animate) {
        // Cleared before the base dismissal runs; showExaminationView is the only place here that
        // sets it back to true.
        LiveCourseGlobalConfig.LIVE_INFO.isExaminationShow = false;
        super.dismissFeatureView(animate);
    }


    /**
     * 新连对数据累计
     */
    private int totalRightCount = 0;

    /**
     * 累计连对数
     */
    public void accumulateTotalRight() {
        // Nothing is sent while the count is zero; otherwise the count goes out once and is reset,
        // e.g. three counted answers send 3 and a second call sends nothing.
        if (totalRightCount > 0) {
            CourseMessageDispatch.withNotify().sendMessage(
                    TotalRightNotify.class,
                    new TotalRightNotifyData(ExaminationView.class.getSimpleName(), totalRightCount));
            totalRightCount = 0;
        }
    }

    /**
     * 处理累计连对信息
     *
     * @param reportExaminationResultRes
     */
    public void saveTotalRightData(ResponseMessage.ReportExaminationResultRes reportExaminationResultRes) {
        // A null response, or an is_right or belong_total_right that is false or null, leaves the
        // count unchanged, because Boolean.TRUE.equals treats null as false.
        if (reportExaminationResultRes != null) {
            if (Boolean.TRUE.equals(reportExaminationResultRes.is_right)) {
                if (Boolean.TRUE.equals(reportExaminationResultRes.belong_total_right)) {
                    totalRightCount++;
                }
            }
        }
    }

    /**
     * 关闭课堂测试板
     */
    public void dismissExaminationView() {
        // The streak count is flushed before the view is dismissed, and view is nulled so the next
        // showExaminationView builds a new one.
        accumulateTotalRight();
        if (view != null) {
            view.dismissExaminationView();
            removeView(view);
            view = null;
        }
    }

    /**
     * 获取课堂测试数据
     */
    public void getExaminationById(String exanimationId) {
        // Only sends the request; the data does not come back as a return value here.
        LiveSocketManager.INSTANCE.getExanimationByIdReq(exanimationId);
    }

    /**
     * 显示课堂测试板
     *
     * @param data
     */
    public void showExaminationView(ExaminationInfo data) {
        // An existing view is reused; removeViewNotDestroy detaches it without destroying it so
        // that addView can attach it again.
        if (parent != null && view == null) {
            view = new ExaminationView(parent, parent.getContext());
        }

        removeViewNotDestroy(view);
        addView(view);
        LiveCourseGlobalConfig.LIVE_INFO.isExaminationShow = true;

        view.showExaminationView(data);
    }

    /**
     * 显示点赞板
     *
     * @param reportExaminationResultRes
     * @param rightPercent
     * @param rank
     */
    public void showVoteScoreView(ResponseMessage.ReportExaminationResultRes reportExaminationResultRes, int rightPercent, int rank) {
        if (view != null) {
            view.showVoteScoreView(reportExaminationResultRes, rightPercent, rank, 0);
        }
    }

    /**
     * 从SP读取课堂测试ID
     */
    public String getExamintionIdFromSP() {
        // Reads the id stored under the "examination_id" key.
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getString("examination_id");
    }

    /**
     * 保存精灵得分
     *
     * @param examinationId
     * @param starCount
     */
    public void saveExaminationPetStarCount(String examinationId, int starCount) {
        if (view != null) {
            view.saveExaminationPetStarCount(examinationId, starCount);
        }
    }

    /**
     * 是否是刷新
     *
     * @return
     */
    public boolean checkIfFromRefresh() {
        if (view != null) {
            return view.checkIfFromRefresh();
        }

        // Without a view, the board counts as not coming from a refresh.
        return false;
    }

    /**
     * 处理刷新
     *
     * @param time
     */
    public void completeExaminationCallJs(long time) {
        if (view != null) {
            view.completeExaminationCallJs(time);
        }
    }

    /**
     * 重置刷新状态
     */
    public void resetFromRefreshStatu() {
        if (view != null) {
            view.resetFromRefreshStatu();
        }
    }

    /**
     * 初始化精灵得分
     *
     * @param examinationId
     */
    public void initExaminationSeeStarCount(String examinationId) {
        // Writes 0 only when the stored value is 0 or absent, so a nonzero count already saved is
        // never overwritten. The key is the raw examinationId whenever no view exists.
        if (LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationSaveId(examinationId), 0) != 0) {
            return;
        }
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getExaminationSaveId(examinationId), 0);
    }

    public void saveExaminationSeeStarCount(String examinationId, int starsCount) {
        if (view != null) {
            view.saveExaminationSeeStarCount(examinationId, starsCount);
        }
    }

    public void setAnsweredQuestionCount() {
        if (view != null) {
            view.setAnsweredQuestionCount();
        }
    }

    public void reportResultToJs() {
        if (view != null) {
            view.reportResultToJs();
        }
    }

    public String getExaminationSaveId(String examinationId) {
        if (view != null) {
            return view.getExaminationSaveId(examinationId);
        }

        // Without a view the id itself is the save key, so keys obtained with and without a view
        // can differ.
        return examinationId;
    }
}
