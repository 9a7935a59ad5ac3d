/*
 * Base activity that reports its lifecycle to the shared ActivityManager, ends page timing on
 * pause, and gives each instance a logger named after its concrete class. Orientation is fixed on
 * creation, and orientation requests are passed through OrientationFix before they are applied.
 */
package com.sybelio.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sybelio.logger.YrLogger;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.utils.OrientationFix;

public class BaseActivity extends Activity {
    private static ActivityManager sManager = ActivityManager.getInstance();
    protected YrLogger mYrLogger;

    @Override
    public void finish() {
        // Both finish and onDestroy report removal; the second removal finds nothing and leaves
        // the list unchanged.
        sManager.onFinishOrDestroy(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Subclasses return true from onHandleBackPressed to consume back; otherwise the activity
        // finishes.
        if (onHandleBackPressed())
            return;
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the superclass onCreate.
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

    protected boolean onHandleBackPressed() {
        return false;
    }

    @Override
    protected void onPause() {
        sManager.onPause(this);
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
        // The request is dropped entirely when OrientationFix flags this activity.
        if (OrientationFix.isFixTranslucentOrFloatingActivity(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
