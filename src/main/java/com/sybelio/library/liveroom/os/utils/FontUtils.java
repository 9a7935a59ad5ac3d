/*
 * Sets the medium-weight system font on a live-room text.
 */
package com.sybelio.library.liveroom.os.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontUtils {

    private FontUtils() {
    }

    public static void setMediumFont(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }
}
