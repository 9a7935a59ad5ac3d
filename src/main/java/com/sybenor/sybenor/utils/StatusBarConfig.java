package com.sybenor.sybenor.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * What a page's status bar looks like once {@link StatusBarHelper} has set it up: the tint colour
 * it draws and the bar's height.
 */
public final class StatusBarConfig {

    private StatusBarConfig() {
    }

    /** The status bar height in pixels (the system's status_bar_height dimension, 0 if unknown). */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The tint colour (an ARGB value, 0 while tinting is off) and the bar's height. */
    public static final class StatusBarInfo {
        private final int tintColor;
        private final int height;

        public StatusBarInfo(int tintColor, int height) {
            this.tintColor = tintColor;
            this.height = height;
        }

        public int getTintColor() {
            return tintColor;
        }

        public int height() {
            return height;
        }
    }
}
