/*
 * Runs a submit timeout for the no-book panel on a weak-reference handler. reportCountDown starts
 * a one-second tick loop, and each tick reposts itself and lowers a seconds counter. When the
 * counter runs out the loop restarts once; a second timeout stops ticking and sends event 5001
 * with a resubmit prompt. removeCountDown halts and resets the loop, and onDestroy clears pending
 * messages and drops the handler.
 */
package com.sybelio.library.liveroom.os.green.feature.nobook;

import android.content.Context;
import android.os.Message;
import android.webkit.WebView;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.ExaminationInfo;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.recycleview.BasePresenter;

public class NoBookPresenter extends BasePresenter{
    public CustomizeHandler handler = new CustomizeHandler(this);
    private static final int MSG_COUNTDOWN_TIME = 1150;
    private int TOTAL_TIME_SEC = 3;
    private final long ONECE_TIME = 1000;
    private  ExaminationInfo info;
    /**
     * Number of timeouts seen in the current round; reset to 0 after the second one and by
     * removeCountDown.
     */
    private int reportCount=0;

    private WebView mSurveyWebView;
    private Context mContext;

    public NoBookPresenter(WebView webView, Context mContext , ExaminationInfo info){
        mSurveyWebView  = webView;
        this.mContext = mContext;
        this.info = info;
        handler = new CustomizeHandler(this);
    }

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        mSurveyWebView.addJavascriptInterface(null, "");
        if (handler.hasMessages(MSG_COUNTDOWN_TIME)) {
            handler.removeMessages(MSG_COUNTDOWN_TIME);
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }





    public class CustomizeHandler extends AbstractWeakReferenceHandler<NoBookPresenter> {
        public CustomizeHandler(NoBookPresenter host) {
            super(host);
        }

        @Override
        public void handleMessage(Message msg, final NoBookPresenter host) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME://提交答案超时机制
                    //倒计时逻辑--规定时间3s
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    // Trace from reportCountDown(3): the ticks that see 3, 2, 1 and 0 only
                    // decrement, and the fifth tick sees -1, so a timeout is detected about five
                    // seconds after the start.
                    if (TOTAL_TIME_SEC < 0) {
                        reportCount ++;
                        if (reportCount >= 2){ //已经超时2次了
                            reportCount = 0;
                            handler.removeCallbacks(mCountDownRunnable);
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "提交失败，请重新提交");
                        } else { //第一次超时
                            // Drops the repost made at the top of this tick before reportCountDown
                            // schedules a fresh one, leaving one pending runnable.
                            handler.removeCallbacks(mCountDownRunnable);
                            TOTAL_TIME_SEC = 3;
                            reportCountDown(TOTAL_TIME_SEC);
                            return;
                        }
                    }
                    // Skipped after a restart, so the next tick sees 3 and the second timeout
                    // comes five ticks later.
                    TOTAL_TIME_SEC --;
                    break;
            }
        }
    }

    public void removeCountDown() {
        handler.removeCallbacks(mCountDownRunnable);
        TOTAL_TIME_SEC = 3;
        reportCount  =0 ;
    }

    /**
     * @param reportSec 倒计时
     */
    public void reportCountDown(int reportSec) {
        TOTAL_TIME_SEC = reportSec;
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }

}
