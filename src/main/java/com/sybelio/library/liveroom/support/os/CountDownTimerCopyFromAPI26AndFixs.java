/*
 * A count-down that ticks every interval until the time is up: Android's CountDownTimer as of API
 * 26, with the fix that cancel() is final (no tick or finish arrives after it, even from inside
 * onTick).
 */
package com.sybelio.library.liveroom.support.os;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down on the main looper. start sets a fixed stop time from elapsedRealtime and posts the
 * first message at once. Each handled message then either calls onFinish or calls onTick and
 * reposts itself. The handler body and both public methods lock the timer, and mCancelled is
 * checked before and after onTick, so a cancel made inside onTick ends the chain.
 */
public abstract class CountDownTimerCopyFromAPI26AndFixs {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    public CountDownTimerCopyFromAPI26AndFixs(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized final CountDownTimerCopyFromAPI26AndFixs start() {
        mCancelled = false;
        // A zero or negative length calls onFinish synchronously inside start, with no tick and no
        // message.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerCopyFromAPI26AndFixs.this) {
                if (mCancelled) {
                    return;
                }
                // The time left comes from the fixed stop time, so slow ticks do not stretch the
                // whole count.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    if (mCancelled) {
                        return;
                    }
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // Near the end, the last wait is aimed at the stop time itself. For example,
                    // 300 ms left with a 1000 ms interval and a 20 ms tick waits 280 ms.
                    if (millisLeft < mCountdownInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // A tick longer than the interval skips ahead to the next interval
                        // boundary. With a 1000 ms interval and a 2300 ms tick, -1300 becomes -300
                        // and then 700.
                        delay = mCountdownInterval - lastTickDuration;
                        while (delay < 0) delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
