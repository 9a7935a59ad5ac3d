/*
 * Placeholder view with no state or logic of its own beyond CourseRelativeLayout. Each constructor
 * forwards unchanged to the superclass overload with the same parameters; the four-argument form
 * also takes defStyleRes, so any styling comes from the layout or the parent class.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.placeholder;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 *  视频占位
 */
public class CourseVideoPlaceholderView extends CourseRelativeLayout {

    public CourseVideoPlaceholderView(Context context) {
        super(context);
    }

    public CourseVideoPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseVideoPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CourseVideoPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
