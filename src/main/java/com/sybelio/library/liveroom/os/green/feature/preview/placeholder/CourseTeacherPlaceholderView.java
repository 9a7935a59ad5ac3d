/*
 * Teacher placeholder layout with no behaviour of its own: each constructor hands its arguments
 * straight to the matching CourseRelativeLayout constructor, so all setup lives in that base
 * class.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.placeholder;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 * @Description 拉流过程中的教师占位图
 * @ClassName CourseTeacherPlaceholderView
 */
public class CourseTeacherPlaceholderView extends CourseRelativeLayout {

    public CourseTeacherPlaceholderView(Context context) {
        super(context);
    }

    public CourseTeacherPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseTeacherPlaceholderView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument form also takes a default style resource and forwards both style values
     * unchanged.
     */
    public CourseTeacherPlaceholderView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
