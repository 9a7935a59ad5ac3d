package com.sybelio.library.takevideo.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The countdown shown while recording: {@link #initTime(long)} sets the seconds allowed and shows
 * them as mm:ss, {@link #start()} counts down once a second to 00:00, {@link #stop()} halts.
 * {@link #getDuration()} is the number of whole seconds counted since the last start.
 */
public class TakeVideoAnticlockwise extends AppCompatTextView {

    /** Told when the countdown reaches zero. */
    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private long mTotalSeconds;
    private long mStartedAt;
    private long mElapsedSeconds;
    private boolean mRunning;
    private OnTimeCompleteListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mElapsedSeconds = (SystemClock.elapsedRealtime() - mStartedAt) / 1000;
            if (mElapsedSeconds >= mTotalSeconds) {
                mElapsedSeconds = mTotalSeconds;
                show(0);
                mRunning = false;
                if (mListener != null) {
                    mListener.onTimeComplete();
                }
                return;
            }
            show(mTotalSeconds - mElapsedSeconds);
            long next = 1000 - (SystemClock.elapsedRealtime() - mStartedAt) % 1000;
            postDelayed(this, next);
        }
    };

    public TakeVideoAnticlockwise(Context context) {
        super(context);
    }

    public TakeVideoAnticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeVideoAnticlockwise(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the seconds to count down from and shows them; a running countdown stops. */
    public void initTime(long totalSeconds) {
        stop();
        mTotalSeconds = Math.max(0, totalSeconds);
        mElapsedSeconds = 0;
        show(mTotalSeconds);
    }

    /** Starts counting down from the time set by {@link #initTime(long)}. */
    public void start() {
        removeCallbacks(mTick);
        mRunning = true;
        mElapsedSeconds = 0;
        mStartedAt = SystemClock.elapsedRealtime();
        show(mTotalSeconds);
        postDelayed(mTick, 1000);
    }

    /** Halts the countdown; the text and {@link #getDuration()} keep their values. */
    public void stop() {
        if (mRunning) {
            mElapsedSeconds = Math.min(mTotalSeconds, (SystemClock.elapsedRealtime() - mStartedAt) / 1000);
        }
        mRunning = false;
        removeCallbacks(mTick);
    }

    /** Whole seconds counted since the last {@link #start()}. */
    public long getDuration() {
        if (mRunning) {
            return Math.min(mTotalSeconds, (SystemClock.elapsedRealtime() - mStartedAt) / 1000);
        }
        return mElapsedSeconds;
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
        mRunning = false;
    }

    private void show(long seconds) {
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
