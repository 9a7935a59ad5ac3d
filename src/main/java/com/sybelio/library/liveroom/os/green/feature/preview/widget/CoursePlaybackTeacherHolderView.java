/*
 * Placeholder panel for playback: it reuses the layout from CourseTeacherHolderView and only picks
 * the message shown for each LiveStatus.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class CoursePlaybackTeacherHolderView extends CourseTeacherHolderView {
    public CoursePlaybackTeacherHolderView(Context context) {
        super(context);
    }

    public CoursePlaybackTeacherHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursePlaybackTeacherHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showSlaverStatus(LiveStatus status) {
        // Only LIVE_STATUS_STOP gets the playback-ended message, and every other status shows the
        // loading message. txPlaceholderMsg is assigned in init, so it is null until then.
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            txPlaceholderMsg.setText("\u56de\u770b\u5df2\u7ed3\u675f\u301c");
        } else {
            txPlaceholderMsg.setText("\u89c6\u9891\u6b63\u5728\u52a0\u8f7d\u4e2d\u2026");
        }
    }
}
