/*
 * Base activity that reports a stats event describing its window mode and screen size: once at
 * creation if it already starts in multi-window or picture-in-picture, and again on every change
 * into or out of either mode.
 */
package com.sybenor.sybenor.pen.mutil;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.helper.StatsHelper;

import java.util.HashMap;
import java.util.Map;

public class XueBaseWindowModeActivity extends XueBaseActivity {
    private void reportWindowMode() {
        try {
            Map<String, Object> representDataMap = new HashMap<>();
            // The two mode flags are added only from API 24, where these Activity methods exist;
            // older devices still report the size fields.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                representDataMap.put("mutil_model", isInMultiWindowMode());
                representDataMap.put("pip_model", isInPictureInPictureMode());
            }
            representDataMap.put("display_width", getResources().getDisplayMetrics().widthPixels);
            representDataMap.put("display_height", getResources().getDisplayMetrics().heightPixels);
            // Sends the display's full real size alongside the resource metrics above, so the app
            // area can be compared with the whole screen.
            WindowManager windowManager = getWindowManager();
            Point size = new Point();
            windowManager.getDefaultDisplay().getRealSize(size);
            representDataMap.put("real_width", size.x);
            representDataMap.put("real_height", size.y);
            StatsHelper.reportJsonEvent("app_window_mode", "app_window_mode_info", true, representDataMap);
        } catch (Throwable v) {
            v.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInMultiWindowMode() || isInPictureInPictureMode()) {
                reportWindowMode();
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Reports on both entering and leaving the mode.
        reportWindowMode();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        reportWindowMode();
    }


}
