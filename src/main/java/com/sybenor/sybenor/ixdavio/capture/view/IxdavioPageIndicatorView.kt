/*
 * Draws a row of page dots, enlarging and highlighting the current one. Each call to setPage
 * rebuilds every dot from scratch, so it can be called again whenever the page count or position
 * changes.
 */
package com.sybenor.sybenor.ixdavio.capture.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.sybenor.sybenor.R

class IxdavioPageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val selectedSize = dpToPx(8)
    private val normalSize = dpToPx(6)
    private val dotGap = dpToPx(6)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    private fun dpToPx(value: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 6dp gives
        // 16.5 + 0.5 = 17 px.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    fun setPage(total: Int, current: Int) {
        removeAllViews()
        // With zero or one page the indicator hides itself, and because the old dots were already
        // removed, nothing is left behind.
        if (total <= 1) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        for (index in 0 until total) {
            // If current is outside 0 until total, no dot is marked as selected.
            val selected = index == current
            val dot = View(context)
            dot.setBackgroundResource(
                if (selected) R.drawable.kaola_page_dot_selected else R.drawable.kaola_page_dot_unselected
            )
            val params = LayoutParams(
                if (selected) selectedSize else normalSize,
                if (selected) selectedSize else normalSize
            ).apply {
                // The gap goes only before the second and later dots, so the row stays centred
                // with no leading margin.
                if (index > 0) marginStart = dotGap
            }
            addView(dot, params)
        }
    }
}
