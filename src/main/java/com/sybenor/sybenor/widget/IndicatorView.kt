/*
 * Draws one rounded bar per page in a centred row and highlights the current one. The pager feeds
 * it through setCount, onPageScrolled and onPageSelected, which store count, position and offset
 * and then remeasure or redraw. onMeasure and onDraw derive the row width with the same formula,
 * so they must change together.
 */
package com.sybenor.sybenor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Page dots under a pager: one dot a page, the current one in the selector colour. With style 3
 * the current dot is a pill [selectedRatio] times as wide; it slides with the pager's scroll.
 * Sizes are given in dp.
 */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle), PageChangeListener {

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var position = 0
    private var offset = 0f
    private var radius = 3 * density
    private var spacing = 6 * density
    private var selectedRatio = 1f
    private var style = 0
    /**
     * ARGB white with alpha 0x80, so unselected dots are half transparent.
     */
    private var color = 0x80FFFFFF.toInt()
    private var selectorColor = Color.WHITE

    fun setIndicatorColor(color: String) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        this.color = Color.parseColor(color)
        invalidate()
    }

    fun setIndicatorSelectorColor(color: Int) {
        selectorColor = color
        invalidate()
    }

    fun setIndicatorRadius(radiusDp: Float) {
        radius = radiusDp * density
        requestLayout()
    }

    fun setIndicatorSpacing(spacingDp: Float) {
        spacing = spacingDp * density
        requestLayout()
    }

    fun setIndicatorSelectedRatio(ratio: Float) {
        selectedRatio = ratio
        requestLayout()
    }

    fun setIndicatorStyle(style: Int) {
        this.style = style
        requestLayout()
    }

    /**
     * Example: with radius 6 px and ratio 2, style 3 gives a 24 px pill; any other style keeps a
     * 12 px circle.
     */
    private fun selectedWidth() = if (style == 3) 2 * radius * selectedRatio else 2 * radius

    override fun setCount(pagerCount: Int) {
        count = pagerCount
        requestLayout()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        this.position = position
        offset = 0f
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 3 pages, radius 6, spacing 12, style 3, ratio 2 give 2 * (12 + 12) + 24 = 72 px
        // plus padding.
        val w = if (count > 0) (count - 1) * (2 * radius + spacing) + selectedWidth() else 0f
        setMeasuredDimension(
            resolveSize((w + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((2 * radius + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (count <= 0) return
        val total = (count - 1) * (2 * radius + spacing) + selectedWidth()
        var x = (width - total) / 2f
        val cy = height / 2f
        // The highlight jumps to the next page once the scroll passes halfway; the modulo wraps
        // it, so page 4 of 5 at offset 0.6 highlights dot 0.
        val current = if (offset > 0.5f) (position + 1) % count else position
        for (i in 0 until count) {
            val w = if (i == current) selectedWidth() else 2 * radius
            paint.color = if (i == current) selectorColor else color
            // A corner radius of half the height gives a circle at width 2r and a pill when wider.
            canvas.drawRoundRect(RectF(x, cy - radius, x + w, cy + radius), radius, radius, paint)
            x += w + spacing
        }
    }
}
