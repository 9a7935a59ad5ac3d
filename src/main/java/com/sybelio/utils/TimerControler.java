package com.sybelio.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One countdown for the whole app, ticking once a second on the main thread: start(delay) begins
 * after delay ms, reports the seconds passed to changeDuration on each tick, and calls timeOut once
 * the duration has passed. isTimeOut is true while no countdown runs.
 */
public final class TimerControler {

    public interface OnChangeDurationLinter {
        void changeDuration(long timer);

        void stop();

        void timeOut();
    }

    private static final TimerControler INSTANCE = new TimerControler();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnChangeDurationLinter mListener;
    private long mDuration;
    private long mSeconds;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mListener != null) {
                mListener.changeDuration(mSeconds);
            }
            if (mSeconds * 1000 >= mDuration) {
                mRunning = false;
                if (mListener != null) {
                    mListener.timeOut();
                }
                return;
            }
            mSeconds++;
            mHandler.postDelayed(this, 1000);
        }
    };

    private TimerControler() {
    }

    public static TimerControler getInstance() {
        return INSTANCE;
    }

    public void setOnChangeDurationLinter(OnChangeDurationLinter listener) {
        mListener = listener;
    }

    /** The countdown's length in ms. */
    public void setDuration(long duration) {
        mDuration = duration;
    }

    public boolean isTimeOut() {
        return !mRunning;
    }

    public void start(long delay) {
        mHandler.removeCallbacks(mTick);
        mSeconds = 0;
        mRunning = true;
        mHandler.postDelayed(mTick, delay);
    }
}
