/*
 * Animates guide pages as ViewPager2 scrolls. transformPage gets each page and its offset from the
 * current page (0 is centered, ±1 is one page away) and cancels the pager's sideways slide. It
 * then looks up optional child views by id and fades or moves each one with its own scale. Views
 * missing from a page layout are skipped, so start and enter pages share one transformer. All
 * scales are constant fields, so each effect depends only on position and view size.
 */
package com.sybenor.sybenor.guide.view

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.sybenor.sybenor.R

import kotlin.math.abs

class GuideTransformer : ViewPager2.PageTransformer {
    /**
     * 滑动横向的缩放比例
     */
    private val slideX = -1.0f


    // 背景图，透明度参数
    private val bgAlphaScale = 1.0f

    // 小球，透明度参数
    private val ballAlphaScale = 2.0f

    // 顶部图片，位移参数
    private val topTranslateScale = 2.0f

    // 顶部图片，透明度参数
    private val topAlphaScale = 2.0f

    // 底部图片，位移参数
    private val bottomTranslateX = 2.0f
    private val bottomTranslateY = 2.0f

    // 透明度参数
    private val fadeAlphaScale = 2.0f

    // Enter界面 位移参数
    private val enterTranslateY = 3.0f
    private val enterAlphaScale = 2.0f
    override fun transformPage(v: View, position: Float) {
        // 横向滑动
        applySlide(v, position)
        val bg = v.findViewById<View>(R.id.bg)
        if (bg != null) {
            applyBgAlpha(bg, position)
        }
        val ball1 = v.findViewById<View>(R.id.ball1Img)
        if (ball1 != null) {
            applyBallAlpha(ball1, position)
        }
        val ball2 = v.findViewById<View>(R.id.ball2Img)
        if (ball2 != null) {
            applyBallAlpha(ball2, position)
        }
        val ball3 = v.findViewById<View>(R.id.ball3Img)
        if (ball3 != null) {
            applyBallAlpha(ball3, position)
        }
        val top = v.findViewById<View>(R.id.topImg)
        if (top != null) {
            applyTopMotion(top, position)
        }
        val bottom = v.findViewById<View>(R.id.bottomImg)
        if (bottom != null) {
            applyBottomTranslation(bottom, position)
        }
        val enter = v.findViewById<View>(R.id.enter)
        if (enter != null) {
            applyEnterFade(enter, position)
        }
    }

    /**
     * 左右滑动
     *
     * @param v        -
     * @param position -
     */
    private fun applySlide(v: View, position: Float) {
        // With slideX at -1 this moves the page back by exactly its pager offset, so pages stay
        // stacked and only their children animate. For example, position 0.5 on a 1000 px page
        // gives -500.
        v.translationX = v.width * position * slideX
        // Pages more than one page away are hidden.
        v.visibility = if (position >= -1 && position <= 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 背景图透明度变化（消失）
     *
     * @param v        -
     * @param position -
     */
    private fun applyBgAlpha(v: View, position: Float) {
        // 透明度
        v.alpha = 1 - bgAlphaScale * kotlin.math.abs(position)
    }

    /**
     * 透明度变化（消失）
     *
     * @param v        -
     * @param position -
     */
    private fun applyFadeAlpha(v: View, position: Float) {
        // 透明度
        v.alpha = 1 - fadeAlphaScale * kotlin.math.abs(position)
    }

    /**
     * 小球，透明度变化（消失）
     *
     * @param v        -
     * @param position -
     */
    private fun applyBallAlpha(v: View, position: Float) {
        // 透明度
        v.alpha = 1 - ballAlphaScale * kotlin.math.abs(position)
    }

    /**
     * 顶部图片样式变化（移动、透明度）
     *
     * @param v        视图对象
     * @param position -
     */
    private fun applyTopMotion(v: View, position: Float) {
        var transY = 0f
        // Within half a page of the center, the top image moves up when position is negative and
        // down when it is positive. For example, -0.25 on a 400 px view gives -200. Past ±0.5
        // neither branch matches, so translationY returns to 0.
        if (position >= -0.5f && position <= 0) {
            transY = -abs(position) * v.height * topTranslateScale
        } else if (position >= 0 && position <= 0.5f) {
            transY = abs(position) * v.height * topTranslateScale
        }
        v.translationY = transY
        // Alpha reaches 0 at position ±0.5; for example, 0.25 gives 0.5.
        v.alpha = 1 - topAlphaScale * abs(position)
    }

    /**
     * 底部图片变化（移动效果）
     *
     * @param v        -
     * @param position -
     */
    private fun applyBottomTranslation(v: View, position: Float) {
        // 左右移动
        v.translationX = abs(position) * v.width * bottomTranslateX
        // 上下移动
        v.translationY = abs(position) * v.height * bottomTranslateY
    }

    /**
     * 跳转按钮动画（移动、透明度）
     *
     * @param v        -
     * @param position -
     */
    private fun applyEnterFade(v: View, position: Float) {
        // 终点位置之间进行移动、透明度处理
        if (position >= 0f && position <= 0.5f) {
            // 位移
            v.translationY = abs(position) * v.height * enterTranslateY
            // 透明度
            v.alpha = 1 - enterAlphaScale * abs(position)
        } else {
            // Only positions 0 to 0.5 animate the enter button: it moves down by 3 view heights
            // times position and fades to 0 at 0.5. Any other position, negative ones included,
            // hides it.
            v.alpha = 0f
        }
    }
}
