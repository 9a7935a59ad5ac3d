/*
 * Placeholder panel for the live course: it reuses the layout from CourseTeacherHolderView and
 * only picks the message shown for each LiveStatus.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class CourseLiveTeacherHolderView extends CourseTeacherHolderView {
    public CourseLiveTeacherHolderView(Context context) {
        super(context);
    }

    public CourseLiveTeacherHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseLiveTeacherHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showSlaverStatus(LiveStatus status){
        // Only LIVE_STATUS_STOP gets the ended message, and every other status shows the waiting
        // message. txPlaceholderMsg is assigned in init, so it is null until then.
        if(status == LiveStatus.LIVE_STATUS_STOP){
            txPlaceholderMsg.setText("\u8bfe\u7a0b\u5df2\u7ecf\u7ed3\u675f\u4e86\u301c");
        }else {
            txPlaceholderMsg.setText("\u8001\u5e08\u6b63\u5728\u8d76\u5f80\u76f4\u64ad\u95f4\u2026");
        }
    }
}
