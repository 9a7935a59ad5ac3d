/*
 * Runs a countdown that writes the remaining whole seconds into a given TextView on each tick and
 * calls an optional listener when time runs out. Callers construct it, call startTimer, and call
 * onDestory when the screen goes away so the timer stops and the listener is dropped.
 */
package com.sybelio.library.liveroom.os.small.feature.reward.seastar;

import android.widget.TextView;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.support.os.CountDownTimerCopyFromAPI26AndFixs;

public class RewardCountDownManager {

    private final CountDownTimerCopyFromAPI26AndFixs timer;
    private OnCountDownFinishLinstener countDownFinishLinstener;

    /**
     * The listener is assigned after the delegated constructor builds the timer; this is harmless
     * because onFinish reads the field when it fires.
     */
    public RewardCountDownManager(TextView textView, long totalTime, OnCountDownFinishLinstener countDownFinishLinstener) {
        this(textView, totalTime);
        this.countDownFinishLinstener = countDownFinishLinstener;
    }

    public RewardCountDownManager(TextView textView, long totalTime) {
        this(textView, totalTime, 1000);
    }

    /**
     * Interval is the tick period in milliseconds; the two-argument constructor uses 1000.
     */
    public RewardCountDownManager(TextView textView, long totalTime, long interval) {
        timer = new CountDownTimerCopyFromAPI26AndFixs(totalTime, interval) {
            @Override
            public void onFinish() {
                if (countDownFinishLinstener != null) {
                    countDownFinishLinstener.onCountDownFinish();
                }
            }

            @Override
            public void onTick(long millisLeftTime) {
                // Integer division drops the fraction, so 9500 ms left shows 9.
                textView.setText("收取（" + millisLeftTime / 1000 + "s）");
            }
        };
    }

    public interface OnCountDownFinishLinstener {
        /**
         * 倒计时结束
         */
        void onCountDownFinish();
    }

    /**
     * 开始倒计时
     */
    public void startTimer() {
        timer.start();
    }


    /**
     * 取消倒计时
     */
    public void CancelTimer() {
        timer.cancel();
    }

    /**
     * 界面销毁时调用
     */
    public void onDestory() {
        // Cancels first so no tick or finish arrives after the listener is cleared.
        CancelTimer();
        if (countDownFinishLinstener != null)
            countDownFinishLinstener = null;
        LiveLog.d("SESSION", this.getClass().getSimpleName() + " onDestroy~~~~");
    }

}
