/*
 * Holds the survey WebView, exposes a native object to its scripts under two names, and runs a
 * retry countdown for reporting answers. reportCountDown posts a runnable every second through a
 * weak-reference handler. Each tick decrements TOTAL_TIME_SEC; once the value drops below zero,
 * the tick either restarts the countdown or, on the second expiry, raises a failure event.
 * removeCountDown stops it and resets both counters.
 */
package com.sybelio.library.liveroom.os.small.feature.nobook;

import android.content.Context;
import android.os.Message;
import android.webkit.WebView;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.ExaminationInfo;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.recycleview.BasePresenter;

public class NoBookPresenter extends BasePresenter {
    private WebView mSurveyWebView;
    private int TOTAL_TIME_SEC = 3;
    private final long ONECE_TIME = 1000;
    private Context mContext;
    private ExaminationInfo info;
    private int reportCount = 0;
    public CustomizeHandler handler;
    private static final int MSG_COUNTDOWN_TIME = 1150;

    public NoBookPresenter(WebView mSurveyWebView, Context context, ExaminationInfo examInfo) {
        this.mSurveyWebView = mSurveyWebView;
        this.mContext = context;
        this.info = examInfo;
        handler = new CustomizeHandler(this);
    }

    public void addJavascriptInterface(Object obj) {

        // The same object is registered as both __zyLiveNative2 and external, so page scripts can
        // reach it under either name.
        mSurveyWebView.addJavascriptInterface(obj, "__zyLiveNative2");

        mSurveyWebView.addJavascriptInterface(obj, "external");
    }

    @Override
    public void onDestroy() {
        mSurveyWebView.removeJavascriptInterface("__zyLiveNative2");
        mSurveyWebView.removeJavascriptInterface("external");
        if (handler.hasMessages(MSG_COUNTDOWN_TIME)) {
            handler.removeMessages(MSG_COUNTDOWN_TIME);
        }
        // Passing null removes every pending callback and message, including the countdown
        // runnable.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void removeCountDown() {
        handler.removeCallbacks(mCountDownRunnable);
        TOTAL_TIME_SEC = 3;
        reportCount = 0;
    }

    /**
     * 报告服务器答案倒计时
     */
    public void reportCountDown(int second) {

        TOTAL_TIME_SEC = second;
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);

    }

    private Runnable mCountDownRunnable = new Runnable() {

        @Override
        public void run() {
            // The runnable only forwards to the handler, so all countdown logic runs in
            // handleMessage.
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(msg);
        }
    };

    public class CustomizeHandler extends AbstractWeakReferenceHandler<NoBookPresenter> {
        public CustomizeHandler(NoBookPresenter noBookPresenter) {
            super(noBookPresenter);
        }

        @Override
        public void handleMessage(Message msg, NoBookPresenter noBookPresenter) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME:
                    // The next tick is queued first, so the countdown keeps going unless a branch
                    // below removes it.
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    // With second 3 the value runs 3→2→1→0→-1. The fifth tick, about 5 s in,
                    // restarts at 3, so the second expiry comes about 5 s later, roughly 10 s in,
                    // and sends the failure event.
                    if (TOTAL_TIME_SEC < 0) {
                        reportCount++;
                        if (reportCount >= 2) {
                            //当多次上报失败后，变成请重新提交
                            reportCount = 0;
                            handler.removeCallbacks(mCountDownRunnable);
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "提交失败，请重新提交");
                        } else {
                            handler.removeCallbacks(mCountDownRunnable);
                            TOTAL_TIME_SEC = 3;
                            reportCountDown(TOTAL_TIME_SEC);
                            return;
                        }

                    }

                    TOTAL_TIME_SEC--;

                    break;
                default:
                    break;
            }
        }
    }

}
