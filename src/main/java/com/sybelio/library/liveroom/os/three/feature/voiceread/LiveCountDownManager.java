/*
 * Drives a countdown that writes the remaining time into a TextView as whole seconds on each tick,
 * then re-enables that view and calls an optional listener when time runs out. Callers build it,
 * call startTimer, and stop it with CancelTimer or onDestory.
 */
package com.sybelio.library.liveroom.os.three.feature.voiceread;

import android.widget.TextView;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.support.os.CountDownTimerCopyFromAPI26AndFixs;

public class LiveCountDownManager {

    private final CountDownTimerCopyFromAPI26AndFixs timer;
    private OnCountDownFinishLinstener countDownFinishLinstener;

    public interface OnCountDownFinishLinstener {
        void onCountDownFinish();
    }

    /**
     * Rounds to the nearest second, so 2500 ms shows 3 and 1499 ms shows 1.
     */
    private long roundSecond(long ms) {
        return Math.round((ms * 1.0) / 1000d);
    }

    public void CancelTimer() {
        timer.cancel();
    }

    public void onDestory() {
        CancelTimer();
        LiveLog.d(getClass().getSimpleName(), " onDestroy~~~~");
    }

    public void startTimer() {
        timer.start();
    }

    public LiveCountDownManager(TextView textView, long millisInFuture) {
        this(textView, millisInFuture, 1000);
    }

    public LiveCountDownManager(TextView textView, long millisInFuture, OnCountDownFinishLinstener onCountDownFinishLinstener) {
        this(textView, millisInFuture, 1000);
        // Set after the delegated constructor builds the timer; onFinish reads the field when it
        // fires, so it still sees this listener.
        this.countDownFinishLinstener = onCountDownFinishLinstener;
    }

    /**
     * countDownInterval is the tick period in milliseconds; the other constructors pass 1000.
     */
    public LiveCountDownManager(TextView textView, long millisInFuture, long countDownInterval) {
        timer = new CountDownTimerCopyFromAPI26AndFixs(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 4600 ms remaining shows "5s".
                textView.setText(roundSecond(millisUntilFinished) + "s");
                new StringBuilder().append(millisUntilFinished).append("");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                if (countDownFinishLinstener != null) {
                    countDownFinishLinstener.onCountDownFinish();
                }
            }
        };
    }

}
