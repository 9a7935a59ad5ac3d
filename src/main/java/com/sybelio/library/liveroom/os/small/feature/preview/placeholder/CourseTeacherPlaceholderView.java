/*
 * Empty placeholder view that adds no fields or behaviour to CourseRelativeLayout. Its four
 * constructors pass their arguments unchanged to the matching superclass constructors, so it can
 * be built in code or inflated from XML with attributes and a style.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.placeholder;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 *  视频占位
 */
public class CourseTeacherPlaceholderView extends CourseRelativeLayout {

    public CourseTeacherPlaceholderView(Context context) {
        super(context);
    }

    public CourseTeacherPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseTeacherPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CourseTeacherPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
