package com.sybenor.sybenor.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Tints one activity's status bar: the colour (a colour resource), dark or light icons, and
 * tinting on or off. With tinting off the bar is transparent.
 */
public class StatusBarHelper {

    private final Activity activity;
    private boolean tintEnabled = true;
    /** The last colour asked for, as ARGB. */
    private int tintColor;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /** Sets the bar to the colour resource {@code colorRes}; shown only while tinting is on. */
    public void setStatusBarColor(Activity activity, int colorRes) {
        tintColor = ContextCompat.getColor(activity, colorRes);
        apply(activity);
    }

    /** Same as {@link #setStatusBarColor}; the name the Flutter pages call. */
    public void setStatusBarColor2(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes);
    }

    /** Dark icons and text on the bar when {@code darkFont} (for light bar colours). */
    public void setDarkMode(Activity activity, boolean darkFont) {
        Window window = activity.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(darkFont);
    }

    public boolean isTintEnabled() {
        return tintEnabled;
    }

    /** Turning tinting off leaves a transparent bar; turning it on shows the last colour again. */
    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        apply(activity);
    }

    /** The colour drawn now (0 while tinting is off) and the bar height. */
    public StatusBarConfig.StatusBarInfo getTintConfig() {
        return new StatusBarConfig.StatusBarInfo(tintEnabled ? tintColor : 0,
                StatusBarConfig.getStatusBarHeight(activity));
    }

    private void apply(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(tintEnabled ? tintColor : Color.TRANSPARENT);
    }
}
