/*
 * The course timer of the live room's control strips: from onStart on, it shows in its TextView
 * how long the student has been in class, as minutes and seconds, refreshed every second.
 * onDestroy stops it. showRecordTime is the shared mm:ss format, also used for countdowns.
 */
package com.sybelio.library.liveroom.os.common.utils.system;

import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;

public class CourseTimeExecutor {

    private static final int MSG_REFRESH = 1;
    private static final long REFRESH_DELAYED = 1000L;

    private TextView timeView;
    private long startTime;
    private TimeHandler handler;

    public CourseTimeExecutor(TextView timeView) {
        this.timeView = timeView;
    }

    /**
     * Splits whole seconds into zero padded minutes and seconds: 125 gives "02:05"; minutes are
     * not capped at 59.
     */
    public static String showRecordTime(int time) {
        int minutes = time / 60;
        int seconds = time % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /** Starts counting from zero; a second call restarts the count. */
    public void onStart() {
        if (handler == null) {
            handler = new TimeHandler(this);
        }
        handler.removeMessages(MSG_REFRESH);
        startTime = SystemClock.elapsedRealtime();
        refresh();
    }

    /** Stops the ticks and lets go of the view; nothing is shown afterwards. */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        timeView = null;
    }

    private void refresh() {
        if (timeView == null || handler == null) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - startTime;
        timeView.setText(showRecordTime((int) (cost / 1000)));
        handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAYED);
    }

    private static class TimeHandler extends AbstractWeakReferenceHandler<CourseTimeExecutor> {
        TimeHandler(CourseTimeExecutor executor) {
            super(executor);
        }

        @Override
        public void handleMessage(Message msg, CourseTimeExecutor executor) {
            if (msg.what == MSG_REFRESH) {
                executor.refresh();
            }
        }
    }
}
