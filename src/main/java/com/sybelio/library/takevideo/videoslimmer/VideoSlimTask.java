package com.sybelio.library.takevideo.videoslimmer;

import android.os.Handler;
import android.os.Looper;

/**
 * One compression run of {@link VideoSlimmer}: it works on its own thread and reports to the
 * listener on the main thread (onStart, onProgress with 0..100, then onFinish or onError).
 * {@link #cancel(boolean)} stops it; a cancelled run reports nothing more and leaves no output.
 */
public class VideoSlimTask {

    private final String mSrcPath;
    private final String mDestPath;
    private final VideoSlimmer.ProgressListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled;
    private Thread mThread;

    VideoSlimTask(String srcPath, String destPath, VideoSlimmer.ProgressListener listener) {
        mSrcPath = srcPath;
        mDestPath = destPath;
        mListener = listener;
    }

    /** Starts the run: onStart is called right away on the main thread. */
    VideoSlimTask execute() {
        post(() -> {
            if (mListener != null) {
                mListener.onStart();
            }
        });
        mThread = new Thread(this::run, "VideoSlimTask");
        mThread.start();
        return this;
    }

    private void run() {
        VideoSlimEncoder encoder = new VideoSlimEncoder();
        boolean ok;
        String error = null;
        try {
            ok = encoder.convert(mSrcPath, mDestPath, this::isCancelled, percent -> post(() -> {
                if (mListener != null && !mCancelled) {
                    mListener.onProgress(percent);
                }
            }));
        } catch (Throwable t) {
            ok = false;
            error = t.getMessage() != null ? t.getMessage() : t.toString();
        }
        if (mCancelled) {
            FileUtil.delete(mDestPath);
            return;
        }
        if (!ok) {
            FileUtil.delete(mDestPath);
        }
        final boolean result = ok;
        final String message = error;
        post(() -> {
            if (mListener == null || mCancelled) {
                return;
            }
            if (message != null) {
                mListener.onError(message);
            } else {
                mListener.onFinish(result);
            }
        });
    }

    /** Stops the run. [mayInterruptIfRunning] also interrupts the worker thread. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mCancelled) {
            return false;
        }
        mCancelled = true;
        if (mayInterruptIfRunning && mThread != null) {
            mThread.interrupt();
        }
        return true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    private void post(Runnable r) {
        mMainHandler.post(r);
    }
}
