/*
 * Opens and closes the no-book vocabulary panel inside the live room feature framework.
 * NoBookObserver, bound at init, feeds showNobookEView with either a broadcast or a status
 * response. The panel view is created lazily, re-attached on each show and dropped by dismissView.
 * Experiment ids flagged belong_total_right are remembered on show and consumed by
 * showViewAfterCommit, which raises a TotalRightNotify when a committed id was among them.
 */
package com.sybelio.library.liveroom.os.green.feature.nobook;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.green.feature.nobook.observer.NoBookObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

import java.util.ArrayList;

/**
 * Description : 无书词汇表
 *
 */

public class NoBookFeature extends AbstractOpenFeature {
    private NoBookView view;
    /**
     * Experiment ids waiting for a commit result; it may hold duplicates, since each qualifying
     * show adds one entry and each commit removes one.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    public NoBookFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.NOBOOK_BORAD;
    }

    @Override
    public void initialFeature(ViewGroup parentContainer) {
        super.initialFeature(parentContainer);
        bingingObserverHandler(new NoBookObserver(this));
        // During playback the panel also shuts out the speed, line and rank features; the
        // recommend board is excluded in every mode.
        if (LiveCourseGlobalConfig.isPlayback()) {
            exclusiveFeature(FeatureEnum.GREEN_SWITCH_SPEED, FeatureEnum.GREEN_SWITCH_LINE, FeatureEnum.GREEN_RANK);
        }
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * 显示无书词汇表
     *
     * @param info isBroasCast为true 用broadCastData 无书词汇表开始广播内容解析数据，false用data无书词汇表考试状态返回内容解析数据
     */
    public void showNobookEView(NoBookInfo info) {
        if (info.broadCastData == null && info.data == null) {
            return;
        }
        // Broadcast input needs broadCastData; status input needs data whose start_time, as
        // converted by CourseToolSupport, is not 0, otherwise nothing is shown.
        if (info.isBroasCast) {
            if (info.broadCastData == null) {
                return;
            }
        } else {
            if (info.data == null || CourseToolSupport.changeLongTolong(info.data.start_time) == 0) {
                return;
            }
        }
        if (parent != null && view == null) {
            view = new NoBookView(parent, parent.getContext());
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        // Detaching before addView lets an already shown view be reused without adding it to the
        // container twice.
        removeViewNotDestroy(view);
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
     * 提交后调用
     *
     * @param data 提交返回内容
     */
    public void showViewAfterCommit(ResponseMessage.CommitLiveNobookExperimentationRes data) {
        if (data != null) {
            // ArrayList.remove returns true only if the id was cached, so the notification fires
            // once per cached entry.
            if (mCacheTotalRight.remove(data.experimentation_id)) {
                //        remove  所有词汇全对后通知
                CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class,
                        new TotalRightNotifyData(NoBookFeature.class.getSimpleName()));
            }
        }
        if (view != null) {
            view.showViewAfterCommit();
        }
    }

    @Override
    public void dismissFeatureView(boolean checkIsControllerOnShow) {
        NoBookView releasing = view;
        dismissView();
        if (releasing != null) {
            releasing.onReleaseAll();
        }
        super.dismissFeatureView(checkIsControllerOnShow);
    }

    /**
     * 隐藏无书词汇表
     */
    public void dismissView() {
        if (view == null) {
            return;
        }
        // Clearing the field makes the next show build a new NoBookView.
        view.dismissView();
        removeView(view);
        view = null;
    }

    public void removeCountDown() {
        if (view != null) {
            view.removeCountDown();
        }
    }

}
