package com.sybelio.download.update.manager;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The upgrade check's clock: once started it calls the listener every hour on the main thread,
 * with the time of day ("HH:mm").
 */
final class TimerUpdateControler {

    interface OnChangeTimeLinter {
        void getCurrentTime(String currentTime);
    }

    private static final long PERIOD = 60L * 60 * 1000;
    private static final TimerUpdateControler INSTANCE = new TimerUpdateControler();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnChangeTimeLinter mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.getCurrentTime(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
            }
            mHandler.postDelayed(this, PERIOD);
        }
    };

    private TimerUpdateControler() {
    }

    static TimerUpdateControler getInstance() {
        return INSTANCE;
    }

    void setOnChangeDurationLinter(OnChangeTimeLinter listener) {
        mListener = listener;
    }

    /** Starts the hourly calls (a second start restarts the clock). */
    void getUpdateTimeStart() {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, PERIOD);
    }
}
