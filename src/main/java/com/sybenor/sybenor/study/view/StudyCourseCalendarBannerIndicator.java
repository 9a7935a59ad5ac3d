/*
 * Row of dot images, one per banner, where exactly one dot is shown as selected. setBanners
 * rebuilds the dots from a banner list, and selectDot moves the highlight. The banner list and the
 * dot list are always rebuilt together to the same size, which selectDot relies on when it indexes
 * dots.
 */
package com.sybenor.sybenor.study.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.positionad.AdvertData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudyCourseCalendarBannerIndicator extends LinearLayout {
    /**
     * Kept in step with the child views: both are cleared and refilled together in setBanners.
     */
    private ArrayList<ImageView> dots = new ArrayList<>();
    private List<AdvertData.BeList.AdInfo> banners = new ArrayList<>();

    public StudyCourseCalendarBannerIndicator(Context context) {
        super(context);
    }

    public StudyCourseCalendarBannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyCourseCalendarBannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBanners(List<AdvertData.BeList.AdInfo> mBanners) {
        // A null or empty list is ignored, so the previous dots stay on screen.
        if (mBanners != null && mBanners.size() != 0) {
            banners.clear();
            banners.addAll(mBanners);
            dots.clear();
            removeAllViews();
            ImageView d;
            int num = banners.size();
            for (int i = 0; i < num; i++) {
                d = new ImageView(getContext());
                // The first dot starts selected and all others unselected.
                d.setImageDrawable(i == 0 ? getContext().getResources().getDrawable(R.drawable.banner_dot_selected) :
                        getContext().getResources().getDrawable(R.drawable.banner_dot_unselected));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Adds 4dp of space on the left and right of each dot.
                layoutParams.setMargins(DisplayUtils.dpToPx(getContext(), 4.0F), 0, DisplayUtils.dpToPx(getContext(), 4.0F), 0);
                addView(d, layoutParams);
                dots.add(d);
            }
        }
    }

    public void selectDot(int index) {
        if (banners == null || banners.size() == 0) {
            return;
        }
        int num = banners.size();
        for (int i = 0; i < num; i++) {
            // The index wraps by modulo. With 3 banners, index 4 selects dot 1. A negative index
            // gives a negative remainder, so no dot is selected.
            if (i == index % num) {
                dots.get(i).setImageDrawable(getContext().getResources().getDrawable(R.drawable.banner_dot_selected));
            } else {
                dots.get(i).setImageDrawable(getContext().getResources().getDrawable(R.drawable.banner_dot_unselected));
            }
        }
    }

    public int getIndicatorSize() {
        // Returns the number of dots created by the last accepted setBanners call.
        return Collections.unmodifiableList(dots).size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
