/*
 * Wraps a countdown timer that writes the remaining seconds into a TextView as a submit label on
 * every tick, then re-enables that view and calls an optional finish listener when time runs out.
 * Callers build it, call startTimer, and call CancelTimer or onDestory to stop it early.
 */
package com.sybelio.library.liveroom.os.small.feature.nobook;

import android.widget.TextView;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.support.os.CountDownTimerCopyFromAPI26AndFixs;

public class LiveCountDownManager {
    private final CountDownTimerCopyFromAPI26AndFixs timer;
    private OnCountDownFinishLinstener countDownFinishLinstener;

    public void CancelTimer() {
        this.timer.cancel();
    }

    public void onDestory() {
        CancelTimer();
        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy~~~~");
    }

    public void startTimer() {
        this.timer.start();
    }

    public LiveCountDownManager(TextView countDownView, long needAdd) {
        this(countDownView, needAdd, 1000);
    }

    /**
     * Rounds to the nearest whole second, so 4600 ms shows as 5 and 4400 ms as 4.
     */
    private long roundSecond(long secondMillis) {
        return Math.round(((double) ((1.0d * ((double) secondMillis)) / 1000.0d)));
    }

    /**
     * needAdd and secondMillis go to the timer unchanged; the two shorter constructors use a 1000
     * ms tick.
     */
    public LiveCountDownManager(final TextView textView, long needAdd, long secondMillis) {
        this.timer = new CountDownTimerCopyFromAPI26AndFixs(needAdd, secondMillis) {
            public void onTick(long millisUntilFinished) {
                textView.setText("提交（" + roundSecond(millisUntilFinished) + "s）");
                new StringBuilder(String.valueOf(millisUntilFinished)).append("");
            }

            public void onFinish() {
                textView.setEnabled(true);
                // The listener is read only at finish time, so one set after construction still
                // fires; without one only the view is re-enabled.
                if (LiveCountDownManager.this.countDownFinishLinstener != null) {
                    LiveCountDownManager.this.countDownFinishLinstener.onCountDownFinish();
                }
            }
        };
    }

    public LiveCountDownManager(TextView countDownView, long needAdd, OnCountDownFinishLinstener linstener) {
        this(countDownView, needAdd);
        this.countDownFinishLinstener = linstener;
    }

    public interface OnCountDownFinishLinstener {
        void onCountDownFinish();
    }
}
