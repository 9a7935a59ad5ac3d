/*
 * Holds a WebView bridge and a one-second countdown that retries experiment submission.
 * addJavascriptInterface exposes one object under two JavaScript names. reportCountDown starts a
 * loop in which mCountDownRunnable posts MSG_COUNTDOWN_TIME to CustomizeHandler, and the handler
 * reposts the runnable and lowers TOTAL_TIME_SEC on each tick. The runnable and the handler share
 * the countdown state through the presenter's fields.
 */
package com.sybelio.library.liveroom.os.three.feature.nobook;

import android.content.Context;
import android.os.Message;
import android.webkit.WebView;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.three.feature.examination.ExaminationInfo;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.recycleview.BasePresenter;

public class NoBookPresenter extends BasePresenter {
    private Context mContext;
    private WebView mSurveyWebView;
    private ExaminationInfo info;
    public CustomizeHandler handler = new CustomizeHandler(this);
    private static final int MSG_COUNTDOWN_TIME = 1150;

    /**
     * Tick interval in milliseconds, used by every postDelayed.
     */
    private final long ONECE_TIME = 1000;
    /**
     * Seconds left in the current round; it is reset to 3 on a retry and by removeCountDown.
     */
    private  int TOTAL_TIME_SEC = 3;

    public NoBookPresenter(WebView mSurveyWebView,Context context,ExaminationInfo info) {
        this.mSurveyWebView = mSurveyWebView;
        this.mContext =context;
        this.info = info;
        handler = new CustomizeHandler(this);
    }

    public void addJavascriptInterface(Object object){
        mSurveyWebView.addJavascriptInterface(object,"__zyLiveNative2");
        mSurveyWebView.addJavascriptInterface(object,"external");
    }
    @Override
    public void onDestroy(){
        mSurveyWebView.removeJavascriptInterface("__zyLiveNative2");
        mSurveyWebView.removeJavascriptInterface("external");
        if(handler.hasMessages(MSG_COUNTDOWN_TIME)){
            handler.removeMessages(MSG_COUNTDOWN_TIME);
        }
        // removeCallbacksAndMessages(null) drops every pending message and runnable, including any
        // queued countdown tick.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void removeCountDown(){
        // Stops pending ticks and resets both counters, so the next reportCountDown starts with a
        // full round and a fresh retry count.
        handler.removeCallbacks(mCountDownRunnable);
        TOTAL_TIME_SEC = 3;
        reportCount = 0;
    }

    public void reportCountDown(int totalTime) {
        TOTAL_TIME_SEC = totalTime;
        // Removing pending callbacks first keeps a single tick chain alive when this is called
        // again.
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable,ONECE_TIME);
    }

    /**
     * Counts rounds that ran out; the second exhausted round ends the loop.
     */
    private int reportCount = 0;

    private Runnable mCountDownRunnable = new Runnable() {
        public void run() {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(msg);
        }
    };
    public class CustomizeHandler extends AbstractWeakReferenceHandler<NoBookPresenter> {
        public CustomizeHandler(NoBookPresenter activityWeakReference) {
            super(activityWeakReference);
        }

        @Override
        public void handleMessage(Message msg, NoBookPresenter android) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME :
                    // The next tick is queued before the checks, so each branch below has to
                    // remove it to stop or restart.
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    // Trace with reportCountDown(3): ticks at 1 to 4 s take the value from 3 to
                    // -1. At 5 s it counts round one, resets to 3 and restarts. Ticks at 6 to 9 s
                    // reach -1 again, and at 10 s the second round stops the loop and sends event
                    // 5001 with a prompt to submit again.
                    if (TOTAL_TIME_SEC < 0) {
                        reportCount++;
                        if(reportCount >= 2){
                            reportCount = 0;
                            handler.removeCallbacks(mCountDownRunnable);
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,"提交失败，请重新提交");
                        } else{
                            handler.removeCallbacks(mCountDownRunnable);
                            TOTAL_TIME_SEC = 3;
                            reportCountDown(TOTAL_TIME_SEC);
                            return;
                        }
                    }
                    // Skipped after the retry branch, so a restarted round begins at the reset
                    // value.
                    TOTAL_TIME_SEC --;
                    break;
            }
        }
    }
}
