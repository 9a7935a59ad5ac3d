/*
 * Sizes and places its children as fixed 48dp by 35dp tiles separated by 16dp gaps. Normally they
 * sit in a single row. On a phone layout with seven or more children, when master full screen is
 * off, they wrap into two rows: four on top and the rest below. onMeasure calls setpMeasure to
 * size the group and then measures every child exactly. onLayout tests the same condition, so the
 * measured size and the tile positions use the same arrangement.
 */
package com.sybelio.library.liveroom.os.three.feature.vote.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils.dp2px
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class SmallVoteViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Group width in pixels, filled by setpMeasure and reported by onMeasure, where null is
     * treated as 0.
     */
    var width: Int? = 0

    /**
     * Group height in pixels, filled and read the same way as width.
     */
    var height: Int? = 0


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        // Must run before setMeasuredDimension, because it fills the width and height that the
        // next line reports.
        setpMeasure(childCount)
        setMeasuredDimension(width ?: 0, height ?: 0)

        (0 until childCount).forEach { i ->
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(dp2px(context, 48f),MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(dp2px(context, 35f),MeasureSpec.EXACTLY)
            )
        }

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // one row unless a phone layout has 7 or more children outside master full screen
        if ((!LiveCourseGlobalConfig.isPadLayout && (getChildCount() < 7 || LiveCourseGlobalConfig.isMasterFullScreen)) || LiveCourseGlobalConfig.isPadLayout) {
            (0 until getChildCount()).forEach { i ->
                val left = i * dp2px(context, 48f) + i * dp2px(context, 16f)
                // Tile i starts at i*(48+16)dp, so child 2 starts at 128dp and ends at 176dp.
                val right = left + dp2px(context, 48f)
                val top = 0
                val bottom = dp2px(context, 35f)

                getChildAt(i).layout(left, top, right, bottom)
            }
        } else {
            (0 until 4).forEach { i ->
                val left = i * dp2px(context, 48f) + i * dp2px(context, 16f)
                val right = left + dp2px(context, 48f)
                val top = 0
                val bottom = dp2px(context, 35f)

                getChildAt(i).layout(left, top, right, bottom)
            }

            (0 until   getChildCount() - 4).forEach { i ->
                val left = i * dp2px(context, 48f) + i * dp2px(context, 16f)
                val right = left + dp2px(context, 48f)
                // The second row starts at 45dp, which leaves a 10dp gap under the 35dp first row.
                // Its index restarts at 0, so child i+4 lines up under child i.
                val top = dp2px(context, 45f)
                val bottom = dp2px(context, 80f)

                getChildAt(i+4).layout(left, top, right, bottom)
            }
        }
    }

    fun setpMeasure(childCount: Int) {

        if ((!LiveCourseGlobalConfig.isPadLayout && (childCount < 7 || LiveCourseGlobalConfig.isMasterFullScreen)) || LiveCourseGlobalConfig.isPadLayout) {
            // The row is as wide as its tiles plus the gaps between them. For 3 children that is
            // 3*48 + 2*16 = 176dp.
            width = dp2px(context, 48f) * childCount + (childCount - 1).coerceAtLeast(0) * dp2px(context, 16f)
            height = dp2px(context, 35f)
        } else {
            // The width fits the wider row: four tiles and three gaps (4*48 + 3*16 = 240dp) for the
            // top row, or more when the second row holds more than four. 80dp is the bottom edge of
            // the second row.
            val tiles = maxOf(4, childCount - 4)
            width = dp2px(context, 48f) * tiles + (tiles - 1) * dp2px(context, 16f)
            height = dp2px(context, 80f)
        }

    }


}
