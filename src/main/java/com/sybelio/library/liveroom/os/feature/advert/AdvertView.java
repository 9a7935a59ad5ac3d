/*
 * An advert overlay with an image, a close button and a self-closing countdown. showAdvertView
 * stores the link, loads the image, starts a 120-second countdown and reports a show event when
 * statistics are on. Each second a runnable posts a message to a weak-reference handler. The
 * handler reschedules the runnable and decrements the remaining seconds, and at zero it sends
 * message CLOSE_ADVERT_VIEW. Clicking the image or the close button sends the same
 * CLOSE_ADVERT_VIEW. dismissView and releaseView both cancel pending ticks, but only dismissView
 * reports the close event.
 */
package com.sybelio.library.liveroom.os.feature.advert;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseUrlUtils;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.LiveMiddleAd;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.ImageSupport;

public class AdvertView extends BaseObserverView implements View.OnClickListener {

    private static final int MSG_COUNTDOWN_TIME = 1267;

    private ViewGroup parent;
    private ImageView ivAdvert;
    private ImageView ivClose;
    /**
     * Seconds left before auto-close; closeCountDown resets it and every tick lowers it by one.
     */
    private int TOTAL_TIME_SEC = 120;
    private String link;
    private boolean mStats;
    private String name;
    private RelativeLayout root;
    private Context mCtx;
    /**
     * The countdown runnable and the inner handler both use this field, which is why every use
     * checks it for null.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);
    private final long ONECE_TIME = 1000;

    public AdvertView(ViewGroup parent, Context context) {
        super(context);
        this.parent = parent;
    }

    /**
     * Removing pending callbacks before posting keeps a single tick chain. A second call restarts
     * the countdown instead of running two side by side, and the first tick comes 1000 ms later.
     */
    public void closeCountDown(int time_sec) {
        this.TOTAL_TIME_SEC = time_sec;
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
            handler.postDelayed(mCountDownRunnable, ONECE_TIME);
        }
    }

    /**
     * A non-static inner class, so it reads the outer view's fields through AdvertView.this rather
     * than through ref.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<AdvertView> {

        public CustomizeHandler(AdvertView view) {
            super(view);
        }

        @Override
        public void handleMessage(Message msg, AdvertView ref) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME:
                    // Ticks once per second; closes the advert at zero and stops below zero
                    if (AdvertView.this.handler == null) {
                        return;
                    }
                    // The next tick is posted before the checks, which keeps the chain alive; a
                    // negative count then removes the tick that was just posted.
                    AdvertView.this.handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    // Trace from 120: the tick at k seconds sees 121 minus k. The tick at 121 s
                    // sees 0, sends CLOSE_ADVERT_VIEW once and drops to -1. The next tick sees -1,
                    // removes the runnable and ends the chain.
                    if (AdvertView.this.TOTAL_TIME_SEC == 0) {
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_ADVERT_VIEW);
                    } else if (AdvertView.this.TOTAL_TIME_SEC < 0) {
                        if (AdvertView.this.handler == null) {
                            return;
                        }
                        AdvertView.this.handler.removeCallbacks(mCountDownRunnable);
                    }
                    AdvertView.this.TOTAL_TIME_SEC--;
                    break;
            }
        }
    }

    /**
     * Only turns the delayed post into a message, so the real work happens in handleMessage on the
     * handler's thread.
     */
    private Runnable mCountDownRunnable = new Runnable() {

        @Override
        public void run() {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
                handler.sendMessage(msg);
            }
        }
    };

    public void dismissView() {
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
            // Clearing all messages also drops a tick message already in the queue, which
            // removeCallbacks alone would leave behind.
            handler.removeCallbacksAndMessages(null);
        }
        // Uses the same test as the show report, so a close is only recorded for adverts whose
        // show could be recorded.
        if (mStats && !TextUtils.isEmpty(name)) {
            LiveRoomSdkStatisticsManager
                    .onEventInfo(LiveLogReportType.MIDDLE_ADVERTISEMENT_CLOSE, name);
        }
    }

    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root_view = inflater.inflate(R.layout.live_os_common_advert_view, this, true);
        mCtx = context;
        root = root_view.findViewById(R.id.root);
        ivAdvert = root_view.findViewById(R.id.iv_advert);
        ivAdvert.setOnClickListener(this);
        ivClose = root_view.findViewById(R.id.iv_btn_close);
        ivClose.setOnClickListener(this);
        // mutate lets the alpha change, 190 of 255, apply only to this view's background and not
        // to other users of the same drawable.
        root.getBackground().mutate().setAlpha(190);
    }

    @Override
    public void onClick(View v) {
        if (v == ivAdvert) {
            String url = CourseUrlUtils.addPortrait(link);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_ADVERT_VIEW);
            SystemUtil.openWebView(getActivity(), url,
                    LiveCourseGlobalConfig.COURSE_DATA.getRecommendText());
        } else if (v == ivClose) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_ADVERT_VIEW);
        }
    }

    @Override
    public void updateViewLayout() {

    }

    @Override
    public void releaseView() {
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void showAdvertView(LiveMiddleAd middleAd, boolean stats) {
        // The link is only replaced when the new one is non-empty, so an advert without a link
        // keeps the previous one.
        if (!TextUtils.isEmpty(middleAd.link)) {
            link = middleAd.link;
        }
        if (StringUtil.isNotEmpty(middleAd.img)) {
            LiveLog.e("AdvertView", "广告位地址 ：" + middleAd.img);
            LiveLog.e("AdvertView", "广告位地址链接 ：" + middleAd.link);
            // Loaded at 240 by 180; failures are only printed.
            ImageSupport.loadURL(ivAdvert, middleAd.img, 240, 180,
                    new com.sybelio.library.liveroom.support.image.Callback() {
                @Override
                public void onLoadFailed(Exception ex) {
                    ex.printStackTrace();
                }

                @Override
                public void onResourceReady(Object resource) {
                }
            });
        }
        // Every show restarts the countdown at 120 seconds, whatever was left from an earlier
        // advert.
        closeCountDown(120);
        this.name = middleAd.name;
        // Kept so dismissView can decide whether to report the close event.
        this.mStats = stats;

        if (stats && !TextUtils.isEmpty(name)) {
            LiveRoomSdkStatisticsManager
                    .onEventInfo(LiveLogReportType.MIDDLE_ADVERTISEMENT_SHOW, name);
        }
    }
}
