/*
 * Sets the display-cutout mode on window layout params as given, without checking the value.
 */
package com.sybenor.sybenor.guide.view;

import android.view.WindowManager;

public final class LayoutParamsUtil {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int cutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = cutoutMode;
    }
}
