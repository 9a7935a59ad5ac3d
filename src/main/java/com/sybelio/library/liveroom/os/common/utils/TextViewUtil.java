/*
 * Written for the build (no source survived): the height a TextView's current text takes when laid out
 * at the given width, with the view's paint and line spacing.
 */
package com.sybelio.library.liveroom.os.common.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

public class TextViewUtil {

    public static int getTextViewHeight(TextView textView, int width) {
        CharSequence text = textView.getText() == null ? "" : textView.getText();
        StaticLayout layout = new StaticLayout(text, textView.getPaint(), Math.max(0, width),
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        return layout.getHeight();
    }
}
