/*
 * Shows a red-packet reward view in the live room, driven by messages that LiveRoomStarRedObserver
 * routes here. initialFeature binds that observer and declares this feature exclusive with the
 * recommend board. showRedNew or showRed creates the view lazily, attaches it, caches the
 * broadcast and starts its animation, while a 30-second timer posts a timeout notification.
 * closeRed and reportGrabResultSucc forward to the view only while it exists; dismissView releases
 * and detaches it, and dismissFeatureView also clears every pending timer.
 */
package com.sybelio.library.liveroom.os.three.feature.starred;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.StartRedPacketBroadcast;
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.callback.IStartRedTimeOut;
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager;
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback;

public class LiveRoomStarRedFeature extends AbstractOpenFeature {
    /**
     * Bound to the looper of the thread that builds the feature; it holds the delayed timeout
     * callbacks that dismissFeatureView clears all at once.
     */
    private Handler mHandler = new Handler();
    /**
     * Created lazily by addView and reset to null by dismissView, so null means no view is
     * attached and the forwarding methods do nothing.
     */
    private LiveRoomStarRedView view;

    public LiveRoomStarRedFeature(Context context, FeatureEnum name) {
        super(context, name);
    }

    public LiveRoomStarRedFeature(Context context, FeatureEnum name, int id) {
        super(context, name, id);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STAR_RED;
    }

    private void addView() {
        if (view == null)
            view = new LiveRoomStarRedView(parent.getContext());
        // Removing before adding keeps a single attached copy when a second packet arrives while
        // the view is already shown.
        removeView(view, false);
        addView(view);
    }

    /**
     * 提醒可领取
     */
    public void showRed(StartRedPacketBroadcast redPacketBroadcast) {

        // In new playback mode a question already recorded locally posts message 5001 and returns
        // before any view or timer is created.
        if (LiveCourseGlobalConfig.isNewPlayback()) {//回放需要校验海星领取过程
            if (LiveCourseGlobalConfig.PAYBACK_INFO.checkSeaStar(redPacketBroadcast.question_id)) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "该红包已领取过");
                return;
            }
        }

        LiveRoomSdkStatisticsManager.onEventInfo("receive_fishstar_redpack");
        if (null == redPacketBroadcast)
            return;
        addView();

        // Each call schedules its own 30 000 ms timeout; earlier pending ones are not cancelled
        // here, only in dismissFeatureView.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CourseMessageDispatch.withNotify().sendEmptyMessage(IStartRedTimeOut.class);
            }
        }, 30 * 1000);


        view.setCacheRedPacket(redPacketBroadcast);
        view.showRedAim(false);
    }


    public void showRedNew(StartRedPacketBroadcast redPacketBroadcast) {
        if (LiveCourseGlobalConfig.isNewPlayback()) {//回放请求服务器校验是否领取过
            // The server request is asynchronous; showRed runs once it finishes, and the repeat
            // decision is left to the local check inside showRed.
            PlaybackHttpManager.checkSeaStar(redPacketBroadcast.question_id, new CheckSeaStarCallback() {
                @Override
                public void onFinished(boolean isRepeatReceive) {
                    showRed(redPacketBroadcast);
                }
            });
        } else {
            showRed(redPacketBroadcast);
        }
    }

    public void closeRed() {
        if (view == null)
            return;
        view.closeRed();
    }


    //抓取结束，提醒结果
    public void reportGrabResultSucc(int sum) {
        if (view == null)
            return;
        view.reportGrabResultSucc(sum);
    }

    /**
     * 移除视图
     */
    public void dismissView() {
        if (view != null) {
            view.onReleaseAll();
            removeView(view);
            view = null;
        }
    }

    /**
     * 销毁feature
     */
    @Override
    public void dismissFeatureView(boolean isMgr) {
        // The view is released and detached first, then pending timeouts are dropped so no
        // IStartRedTimeOut notification fires after teardown.
        dismissView();
        mHandler.removeCallbacksAndMessages(null);
        super.dismissFeatureView(isMgr);
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // The observer subscribes to the red-packet message types and calls back into this feature
        // for each one.
        bingingObserverHandler(new LiveRoomStarRedObserver(this));
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }
}
