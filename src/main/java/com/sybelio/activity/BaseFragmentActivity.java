/*
 * A single shared ActivityManager hears each lifecycle step of every subclass. onCreate fixes the
 * orientation before calling super. An activity that OrientationFix flags as translucent or
 * floating ignores later orientation requests.
 */
package com.sybelio.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.sybelio.logger.YrLogger;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.utils.OrientationFix;

/**
 * BaseActivity's twin for screens with fragments: it reports the activity's life to
 * ActivityManager and ends the page timer on pause.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private static ActivityManager sManager = ActivityManager.getInstance();
    protected YrLogger mYrLogger;

    @Override
    public void finish() {
        // Both finish and onDestroy call onFinishOrDestroy, so the manager can hear about the same
        // activity twice.
        sManager.onFinishOrDestroy(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationFix.fixActivityOrientation(this);
        super.onCreate(savedInstanceState);
        sManager.onCreate(this);
        mYrLogger = new YrLogger(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        sManager.onFinishOrDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        sManager.onPause(this);
        // The page timer ends on every pause, before super.onPause, not only when the activity
        // finishes.
        LogHandlerManager.onPageTimeEnd();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sManager.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sManager.onStop(this);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // For such activities the request is dropped entirely, so an orientation a subclass asks
        // for has no effect.
        if (OrientationFix.isFixTranslucentOrFloatingActivity(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
