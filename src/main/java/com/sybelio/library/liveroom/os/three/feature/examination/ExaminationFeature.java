/*
 * Shows one examination view inside the feature's parent and passes answer, refresh, JS and
 * star-count calls to it whenever it exists. It also counts results that are both right and marked
 * as belonging to the total-right tally. That count is flushed as a TotalRightNotify when the view
 * is dismissed, and in playback it is also stored under the observer's examination id.
 * initialFeature must run first, because it creates the observer that the flush reads.
 */
package com.sybelio.library.liveroom.os.three.feature.examination;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.examination.observer.ExaminationObserver;

public class ExaminationFeature extends AbstractOpenFeature {

    private ExaminationView view;

    private ExaminationObserver observer;

    /**
     * Counts qualifying results since the last flush. It is cleared by
     * resetExaminationAnsweredData and after each flush in accumulateTotalRight.
     */
    private int totalRightCount = 0;

    public ExaminationFeature(Context context, FeatureEnum mFeature) {
        super(context, mFeature);
    }

    public ExaminationFeature(Context context, FeatureEnum mFeature, int mFeatureZIndex) {
        super(context, mFeature, mFeatureZIndex);
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // accumulateTotalRight reads observer.examinationId, so this must run before any dismissal
        // that has a nonzero count.
        observer = new ExaminationObserver(this);
        bingingObserverHandler(observer);
        exclusiveFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.RECOMMEND_BOARD);
    }

    public void showExaminationView(ExaminationInfo info) {
        // The view is built only while a parent exists and none is held yet, so later calls reuse
        // the same instance.
        if (parent != null && view == null) {
            view = new ExaminationView(parent, parent.getContext());
        }
        // Detaching the view before addView lets a repeated show re-attach the existing instance.
        removeViewNotDestroy(view);
        addView(view);
        // The global flag is set here and cleared in dismissFeatureView.
        LiveCourseGlobalConfig.LIVE_INFO.isExaminationShow = true;
        view.showExaminationView(info);
    }

    public void showVoteScoreView(ResponseMessage.ReportExaminationResultRes starExaminationData, int i, int cRoomType, int cPosition) {
        if (view != null) {
            view.showVoteScoreView(starExaminationData, i, cRoomType, cPosition);
        }
    }

    public void getExaminationById(String examinationId) {
        LiveSocketManager.INSTANCE.getExanimationByIdReq(examinationId);
    }

    public String getExaminationSaveId(String examinationId) {
        // Without a view, the raw id itself is returned as the save key.
        return view != null ? view.getExaminationSaveId(examinationId) : examinationId;
    }

    public String getExamintionIdFromSP() {
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getString("examination_id");
    }

    public void resetExaminationAnsweredData(String id) {
        totalRightCount = 0;
        if (view != null) {
            view.resetExaminationAnsweredData(id);
        }
    }

    public void setAnsweredQuestionCount() {
        if (view != null) {
            view.setAnsweredQuestionCount();
        }
    }

    public void dismissExaminationView() {
        // The count is flushed before the view is torn down, so it is sent even when no view is
        // held.
        accumulateTotalRight();
        if (view != null) {
            view.dismissExaminationView();
            removeView(view);
            // Clearing the field makes the next showExaminationView build a fresh view.
            view = null;
        }
    }


    public void resetFromRefreshStatu() {
        if (view != null) {
            view.resetFromRefreshStatu();
        }
    }

    public boolean checkIfFromRefresh() {
        if (null != view) {
            return view.checkIfFromRefresh();
        }
        return false;
    }

    public void reportResultToJs() {
        if (null != view) {
            view.reportResultToJs();
        }
    }

    public void accumulateTotalRight() {
        // Nothing is sent at zero. For example, after two qualifying results one notify carries 2,
        // and the count returns to 0, so a second call sends nothing.
        if (totalRightCount > 0) {
            if (LiveCourseGlobalConfig.isPlayback()) {
                LiveCourseGlobalConfig.PAYBACK_INFO.TOTAL_RIGHT.store(observer.examinationId, totalRightCount);
            }
            CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(ExaminationView.class.getSimpleName(), totalRightCount));
            totalRightCount = 0;
        }
    }

    public void saveTotalRightData(ResponseMessage.ReportExaminationResultRes data) {
        // Both flags must equal Boolean.TRUE, so a null or false value is not counted.
        if (null != data && Boolean.TRUE.equals(data.is_right) && Boolean.TRUE.equals(data.belong_total_right)) {
            totalRightCount++;
        }
    }

    /**
     * 未保存过时将星星数量初始化为0
     */
    public void initExaminationSeeStarCount(String examId) {
        // The key depends on getExaminationSaveId, so it can differ depending on whether a view is
        // present.
        int sObject = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationSaveId(examId), 0);
        // Any nonzero stored count is kept; only an absent or zero entry is written as 0.
        if (sObject != 0) return;
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getExaminationSaveId(examId), 0);
    }

    public void completeExaminationCallJs(long examinationId) {
        if (null != view) {
            view.completeExaminationCallJs(examinationId);
        }
    }

    /**保存能量瓶的数量*/
    public void saveExaminationEnergyCount(String examinationId,int energyCount){
        if (null != view) {
            view.saveExaminationEnergyCount(examinationId,energyCount);
        }
    }

    /**保存宠物星星的数量*/
    public void saveExaminationPetStarCount(String examinationId,int petStarCount){
        if (null != view) {
            view.saveExaminationPetStarCount(examinationId,petStarCount);
        }
    }

    /**保存星星的数量*/
    public void saveExaminationSeeStarCount(String examinationId,int seeStarCount){
        if (null != view) {
            view.saveExaminationSeeStarCount(examinationId,seeStarCount);
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.EXAMINATION_BORAD;
    }

    @Override
    public void dismissFeatureView(boolean hideAnim) {
        // The global flag is cleared before the superclass dismisses the view.
        LiveCourseGlobalConfig.LIVE_INFO.isExaminationShow = false;
        super.dismissFeatureView(hideAnim);
    }
}
