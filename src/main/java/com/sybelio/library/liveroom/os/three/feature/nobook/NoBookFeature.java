/*
 * Hosts the experiment board in the live room. It builds a NoBookView on demand under the
 * feature's parent and shows experiment info that comes from either a status query or a broadcast.
 * After a commit it decides whether to raise a total-right notification. Experiment ids marked
 * belong_total_right are cached in mCacheTotalRight when shown, and one cached entry is consumed
 * by the matching commit. initialFeature must run first: it binds NoBookObserver and declares the
 * recommend board exclusive with this feature, and in playback the star-answer line board as well.
 */
package com.sybelio.library.liveroom.os.three.feature.nobook;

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
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.nobook.observer.NoBookObserver;

import java.util.ArrayList;

public class NoBookFeature extends AbstractOpenFeature {
    private NoBookView view;
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    public NoBookFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public NoBookFeature(Context context, FeatureEnum feature, int flag) {
        super(context, feature, flag);
    }

    @Override
    public void dismissFeatureView(boolean isClean) {
        NoBookView releasing = view;
        dismissView();
        if (releasing != null) {
            releasing.onReleaseAll();
        }
        super.dismissFeatureView(isClean);
    }

    /**
     * 关闭实验页面
     */
    public void dismissView() {
        if (null != view) {
            view.dismissView();
            // Clearing view after removing it makes the next showNobookEView build a fresh
            // NoBookView.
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
        if(LiveCourseGlobalConfig.isPlayback()) {
            exclusiveFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD);
        }
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }
    public void removeCountDown(){
        if(view != null){
            view.removeCountDown();
        }
    }

    /**
     * 展示实验信息
     */
    public void showNobookEView(NoBookInfo info) {
        // The method returns unless the source chosen by isBroasCast has data: a broadcast needs
        // broadCastData, and a query result needs data with a non-zero start_time. For example,
        // data whose start_time converts to 0 shows nothing.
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
        // An existing view is reused, so repeated shows update the same board instead of stacking
        // new ones.
        if (parent != null && view == null) {
            view = new NoBookView(parent, parent.getContext());
        }
        // Event 2001 is sent on every show that passes the checks above, before the view is
        // attached.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        // The view is detached without being destroyed, so the addView below attaches the same
        // instance again.
        removeViewNotDestroy(view);
        if(info.isBroasCast){
            // The total-right id is taken from the same source that passed the checks; showing the
            // same experiment twice caches its id twice.
            if(CourseToolSupport.changeBooleanToBool(info.broadCastData.belong_total_right)){
                mCacheTotalRight.add(info.broadCastData.experimentation_id);
            }
        }else {
            if(CourseToolSupport.changeBooleanToBool(info.data.belong_total_right)){
                mCacheTotalRight.add(info.data.experimentation_id);
            }
        }
        addView(view);
        view.showNobookEView(info);
    }

    /**
     * 提交后刷新实验页面
     */
    public void showViewAfterCommit(ResponseMessage.CommitLiveNobookExperimentationRes response) {
        // List.remove(Object) returns true only when the id was cached, and it removes one
        // occurrence. A commit for an unmarked experiment, or a later commit after the entry is
        // used up, sends no notification.
        if(response != null && mCacheTotalRight.remove(response.experimentation_id)){
            if(LiveCourseGlobalConfig.isPlayback()){
                // In playback the id is also stored with the value 1 in PAYBACK_INFO.TOTAL_RIGHT.
                LiveCourseGlobalConfig.PAYBACK_INFO.TOTAL_RIGHT.store(response.experimentation_id,1);
            }
            CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class,  new TotalRightNotifyData(NoBookFeature.class.getSimpleName()));
        }
        // The view refresh runs whatever the cache result was, including when response is null.
        if (view != null) {
            view.showViewAfterCommit();
        }
    }
}
