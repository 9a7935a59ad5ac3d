/*
 * A ViewPager whose finger paging can be switched off: while setPagingEnabled(false) is in force,
 * both touch hooks return false, so the pager neither takes gestures from its children nor handles
 * its own, and pages change only through code.
 */
package com.sybenor.sybenor.course.list.season_course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.sybenor.sybenor.common.titlebar.DisplayUtils;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private int screenWidth;
    private Boolean animStarted = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    public CustomViewPager(Context context) {
        super(context);
        initScreenWidth();
    }

    private void initScreenWidth() {
        screenWidth = DisplayUtils.getScreenLongSide(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(this.pagingEnabled){
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false here lets child views keep every touch while paging is off.
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setAnimStarted(Boolean mAnimStarted){
        animStarted = mAnimStarted;
    }

    public void setPagingEnabled(boolean enabled){
        this.pagingEnabled = enabled;
    }

}
