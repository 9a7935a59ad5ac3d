/*
 * A ViewPager whose height follows the page view registered for its current position. Pages are
 * registered with setObjectForPosition. onMeasure measures the current page with an unbounded
 * height, then measures the pager at exactly that height and keeps the result in pageHeight.
 * refreshHeight records the new position and copies the last measured pageHeight into the layout
 * params. With setScrollble(false), both touch hooks return false, so swipes neither reach the
 * pager nor are taken from its children.
 */
package com.sybenor.sybenor.course.list.season_course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutoHeightViewPager extends ViewPager {


    public AutoHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public AutoHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return scrollEnabled;
    }

    private int pageHeight = 0;
    private int currentPage;
    private HashMap<Integer, View> viewsByPosition = new LinkedHashMap<>();
    private boolean scrollEnabled = true;

    public void refreshHeight(int currentPage) {
        this.currentPage = currentPage;
        // The guard compares the count of registered views with the position: with views at 0, 1
        // and 2, page 2 passes and page 3 does not.
        if (viewsByPosition.size() > currentPage) {
            // The cast needs the parent to be a ConstraintLayout; any other params type throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            } else {
                layoutParams.height = pageHeight;
            }
            // Setting the params requests a new layout, which runs onMeasure again for the new
            // page.
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewsByPosition.size() > currentPage) {
            View currentPageView = viewsByPosition.get(currentPage);
            if (currentPageView != null) {
                currentPageView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                pageHeight = currentPageView.getMeasuredHeight();
            }
        }
        // With no view for the current page, pageHeight keeps its last value, which is 0 before
        // any page has been measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setObjectForPosition(View fragHolderView, int position) {
        viewsByPosition.put(position, fragHolderView);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollEnabled = scrollble;
    }
}
