/*
 * Base activity that reports each lifecycle step to the shared ActivityManager and gives every
 * instance a logger named after its concrete class. It also records screen info once per process.
 * On each resume, unless disabled, it shows the app update dialog and installs a listener that
 * shows it again when update data arrives. onPause clears that listener.
 */
package com.sybelio.library.checknetwork;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.sybelio.activity.ActivityManager;
import com.sybelio.download.update.manager.AppBaseUpdateManager;
import com.sybelio.download.update.request.UpdateStateConfigureListener;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.DeviceInfo;

public class MyBaseActivity extends Activity {
    protected YrLogger mYrLogger;
    private static ActivityManager sManager = ActivityManager.getInstance();
    /**
     * Static, so DeviceInfo.setScreenInfo runs only for the first activity created in the process.
     */
    private static boolean sIsInitScreenInfo = false;
    private boolean mIsShowUpdateDialog = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Both finish and onDestroy notify the manager, so an activity that finishes reports to
        // onFinishOrDestroy from both places.
        sManager.onFinishOrDestroy(this);
        super.finish();
    }

    public void initUpdateShowDialog() {
        AppBaseUpdateManager.getInstance().setConfigureListener(new UpdateStateConfigureListener() {
            @Override
            public void onDataReceived(int position, Object extra) {
                AppBaseUpdateManager.getInstance().showUpdateDialog(MyBaseActivity.this);
            }
        });
        AppBaseUpdateManager.getInstance().showUpdateDialog(this);
    }

    @Override
    public void onBackPressed() {
        // Subclasses override onHandleBackPressed and return true to consume the back press;
        // otherwise the activity finishes through finish.
        if (onHandleBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sManager.onCreate(this);
        mYrLogger = new YrLogger(getClass().getName());
        if (!sIsInitScreenInfo) {
            sIsInitScreenInfo = true;
            DeviceInfo.setScreenInfo(this);
        }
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
        super.onPause();
        sManager.onPause(this);
        AppBaseUpdateManager.getInstance().setConfigureListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sManager.onResume(this);
        YrLogger.e("force MyBaseActivity", "onResume " + getClass());
        if (mIsShowUpdateDialog) {
            initUpdateShowDialog();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sManager.onStop(this);
    }

    /**
     * Read only in onResume, so a change takes effect from the next resume.
     */
    public void setIsShowUpdateDialog(boolean isShowDialog) {
        this.mIsShowUpdateDialog = isShowDialog;
    }

}
