/*
 * Shows one dot per banner in a row and highlights the dot for the current page. setBanners
 * rebuilds all dots from a copy of the given list, with the first one selected. updateSelection
 * then re-tints every dot from a page number that may exceed the banner count. Both methods share
 * the banners copy and dotViews, which stay the same length because setBanners fills them
 * together.
 */
package com.sybenor.sybenor.course.list.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.positionad.AdvertData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseBannerIndicator extends LinearLayout {

    /**
     * One ImageView per banner, in banner order, so index i here matches banners.get(i).
     */
    private ArrayList<ImageView> dotViews = new ArrayList<>();

    private List<AdvertData.BeList.AdInfo> banners = new ArrayList<>();

    public CourseBannerIndicator(Context context) {
        super(context);
    }

    public CourseBannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseBannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBanners (List<AdvertData.BeList.AdInfo> mBanners) {
        // A null or empty list is ignored and the old dots stay. Otherwise both lists and all
        // child views are cleared first, so repeated calls never stack extra dots.
        if (mBanners == null || mBanners.size() == 0) {
            return;
        }
        banners.clear();
        banners.addAll(mBanners);
        dotViews.clear();
        removeAllViews();

        int size = banners.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            if (i == 0) {
                //第一个默认为选中状态
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.banner_dot_selected));
            } else {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.banner_dot_unselected));
            }

            ViewGroup.MarginLayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each dot gets 4dp on its left and right, so neighbouring dots sit 8dp apart.
            params.setMargins(DisplayUtils.dpToPx(getContext(), 4), 0, DisplayUtils.dpToPx(getContext(), 4), 0);
            addView(imageView, params);
            dotViews.add(imageView);
        }
    }

    /**
     * 设置选中的位置改变
     */
    public void updateSelection(int currentPage) {
        // With no banners set there are no dots to tint, so the call does nothing.
        if (banners == null || banners.size() == 0) {
            return;
        }

        int size = banners.size();
        for (int i = 0; i < size; i++) {
            // The page is reduced modulo the banner count, so an index that keeps growing wraps
            // around. For example, with 3 banners page 7 selects dot 1. Every dot is reset, so
            // exactly one ends up selected.
            if (i == currentPage % size) {
                dotViews.get(i).setImageDrawable(getContext().getResources().getDrawable(R.drawable.banner_dot_selected));
            } else {
                dotViews.get(i).setImageDrawable(getContext().getResources().getDrawable(R.drawable.banner_dot_unselected));
            }
        }
    }

    public int getIndicatorSize () {
        // Returns the dot count built by the last accepted setBanners call.
        return Collections.unmodifiableList(dotViews).size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
