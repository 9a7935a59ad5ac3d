/*
 * Where to show a pop-up window for an anchor view: right-aligned on the screen, just below the
 * anchor, or just above it when the room below the anchor is less than the window's height.
 */
package com.sybelio.library.liveroom.common.utils.context;

import android.util.DisplayMetrics;
import android.view.View;

public class ViewLocationUtil {

    /** Screen x and y (left, top) for the content view, measured unbounded. */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        DisplayMetrics dm = anchorView.getContext().getResources().getDisplayMetrics();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        windowPos[0] = dm.widthPixels - windowWidth;
        if (dm.heightPixels - anchorLoc[1] - anchorHeight < windowHeight) {
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
