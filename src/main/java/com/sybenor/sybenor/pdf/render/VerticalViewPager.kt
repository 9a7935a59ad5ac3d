package com.sybenor.sybenor.pdf.render

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Vertical scrolling ViewPager
 *
 *
 * 原理: 自定义一个ViewPager继承已有的ViewPager, 并设置ViewPager的滑动方向为竖直方向, 为ViewPager设置PageTransformer将左右滑动的动画效果取消
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    init {
        // Passing true draws the pages in reverse order.
        setPageTransformer(true, VerticalPageTransformer())
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * 拦截触摸事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The event is mutated in place. Swapping again restores the original coordinates for the
        // child views.
        val intercept = super.onInterceptTouchEvent(swapTouchEvent(ev))
        swapTouchEvent(ev)
        return intercept
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The event is consumed here, so it is not swapped back.
        return super.onTouchEvent(swapTouchEvent(ev))
    }

    /**
     * 将Y的坐标转成X, X的坐标转成Y
     *
     * @param ev MotionEvent
     * @return MotionEvent
     */
    private fun swapTouchEvent(ev: MotionEvent): MotionEvent {
        val width: Float = width.toFloat()
        val height: Float = height.toFloat()
        // Each axis is scaled onto the other. At 1080×1920, a touch at (0, 1920) becomes (1080,
        // 0).
        ev.setLocation((ev.y / height) * width, (ev.x / width) * height)
        return ev
    }

    /**
     * 竖直的 ViewPager.PageTransformer
     */
    private class VerticalPageTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            if (position < -1) {
                // [-Infinity, -1): This page is way off-screen to the left.
                page.alpha = 0f
            } else if (position <= 1) {
                // [-1, 1]: Cancel the horizontal slide and move the page vertically instead
                page.alpha = 1f
                // translationX cancels the pager's horizontal offset. At a position of 0.5, the
                // page shifts left by half its width and down by half its height.
                page.translationX = page.width * -position
                page.translationY = position * page.height
            } else {
                // (1, +Infinity]: This page is way off-screen to the right.
                page.alpha = 0f
            }
        }
    }
}
