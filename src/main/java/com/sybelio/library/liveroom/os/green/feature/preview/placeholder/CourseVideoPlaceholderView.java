/*
 * Video placeholder layout that adds nothing to CourseRelativeLayout: every constructor only
 * forwards its arguments to the base constructor of the same shape, so any setup happens there.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.placeholder;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 * @Description 拉流过程中的视频占位图
 * @ClassName CourseVideoPlaceholderView
 */
public class CourseVideoPlaceholderView extends CourseRelativeLayout {

    public CourseVideoPlaceholderView(Context context) {
        super(context);
    }

    public CourseVideoPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseVideoPlaceholderView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This form passes a default style resource as well as the style attribute, both untouched.
     */
    public CourseVideoPlaceholderView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
