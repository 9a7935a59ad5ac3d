/*
 * Shows and hides the NoBook experiment panel in live or playback lessons. NoBookObserver, bound
 * in initialFeature, passes NoBookInfo to showNobookEView. That method checks the info, creates
 * one NoBookView on first use, and records the ids of experiments that count toward the
 * whole-lesson reward. When the commit response arrives, showViewAfterCommit removes that id and,
 * if it was recorded, sends a TotalRightNotify before switching the view to its post-commit state.
 */
package com.sybelio.library.liveroom.os.small.feature.nobook;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.nobook.observer.NoBookObserver;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

import java.util.ArrayList;

public class NoBookFeature extends AbstractOpenFeature {

    private NoBookView view;
    /**
     * Duplicates are allowed: each show flagged belong_total_right adds one entry, and each
     * matching commit removes one, so the notify fires once per recorded show.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();  //缓存整课获得的礼物

    public NoBookFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public NoBookFeature(Context context, FeatureEnum featureEnum, int dockingPosition) {
        super(context, featureEnum, dockingPosition);
    }

    /**
     * 重写消失方法
     */
    @Override
    public void dismissFeatureView(boolean animation) {
        NoBookView releasing = view;
        dismissView();
        if (releasing != null) {
            releasing.onReleaseAll();
        }
        super.dismissFeatureView(animation);
    }

    /**
     * Clearing the reference after removal makes the next showNobookEView build a fresh
     * NoBookView.
     */
    public void dismissView() {
        if (view != null) {
            view.dismissView();
            removeView(view);
            view = null;
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.NOBOOK_BORAD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new NoBookObserver(this));

        //回放
        if (LiveCourseGlobalConfig.isPlayback()) {
            exclusiveFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD);
        }

        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * 移除倒计时
     */
    public void removeCountDown() {
        if (view != null) {
            view.removeCountDown();
        }
    }

    /**
     * 显示无书的state
     */
    public void showNobookEView(NoBookInfo info) {

        // Live mode needs broadCastData; otherwise data must exist with a non-zero start_time. If
        // the check fails, nothing is shown and no event is sent.
        if (info.broadCastData == null && info.data == null) {
            return;
        }

        if (info.isBroasCast) {
            if (info.broadCastData == null) {
                return;
            }
        } else {
            if (info.data == null || CourseToolSupport.changeLongTolong(info.data.start_time) == 0) {
                return;
            }
        }

        // The view is created only once a parent exists, and later shows reuse it.
        if (parent != null && view == null) {
            view = new NoBookView(parent, parent.getContext());
        }

        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);

        // The current view is detached with removeViewNotDestroy and then added again below, so a
        // repeated show reuses the same NoBookView.
        removeViewNotDestroy(view);

        //是否是整课礼物的缓存处理
        if (info.isBroasCast) {
            if (CourseToolSupport.changeBooleanToBool(info.broadCastData.belong_total_right)) {
                mCacheTotalRight.add(info.broadCastData.experimentation_id);
            }
        } else {
            if (CourseToolSupport.changeBooleanToBool(info.data.belong_total_right)) {
                mCacheTotalRight.add(info.data.experimentation_id);
            }
        }

        addView(view);

        view.showNobookEView(info);
    }

    /**
     * 额外处理当结束的时候在显示一个提交后的状态
     */
    public void showViewAfterCommit(ResponseMessage.CommitLiveNobookExperimentationRes data) {

        if (data != null) {
            //检查是否在缓存中存在整课礼物，然后处理
            if (mCacheTotalRight.remove(data.experimentation_id)) {
                CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(NoBookFeature.class.getSimpleName()));
            }
        }

        // The post-commit state is shown whenever a view exists, even when data is null.
        if (view != null) {
            view.showViewAfterCommit();
        }
    }

}
