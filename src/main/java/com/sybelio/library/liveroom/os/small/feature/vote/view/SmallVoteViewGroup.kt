/*
 * Places vote option children in one row or in two rows of fixed 48 by 35dp slots with 16dp gaps.
 * onMeasure ignores the parent's specs: setpMeasure stores the group size in width and height, and
 * every child is then measured at exactly the slot size. onLayout repeats setpMeasure's row test,
 * so both must change together.
 */
package com.sybelio.library.liveroom.os.small.feature.vote.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

import kotlin.jvm.JvmOverloads

class SmallVoteViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context,
        attrs, defStyleAttr) {
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // One row is used on pad layout, with fewer than 7 children, or when the master is full
        // screen. Otherwise the two-row branch runs, so it always has at least 7 children.
        if ((!LiveCourseGlobalConfig.isPadLayout &&
                (childCount < 7
                        || LiveCourseGlobalConfig.isMasterFullScreen))
                || LiveCourseGlobalConfig.isPadLayout) {
            //横向
            for (i in 0 until childCount) {
                // Each slot advances by 48dp plus 16dp, so child 2 spans 128dp to 176dp.
                val l1: Int = i * ScreenUtils.dp2px(context, 48f) + ScreenUtils.dp2px(context, 16f) * i
                val r1: Int = l1 + ScreenUtils.dp2px(context, 48f)
                getChildAt(i).layout(l1, 0, r1, ScreenUtils.dp2px(context, 35f))
            }
        } else {
            //多行
            for (i in 0 until 4) {
                val l1: Int = i * ScreenUtils.dp2px(context, 48f) + ScreenUtils.dp2px(context, 16f) * i
                val r1: Int = l1 + ScreenUtils.dp2px(context, 48f)
                getChildAt(i).layout(l1, 0, r1, ScreenUtils.dp2px(context, 35f))
            }
            var i = 0
            // The remaining children restart at the left in a row from 45dp to 80dp. With 7
            // children, children 4 to 6 take slots 0 to 2.
            while (i < childCount - 4) {
                val l1: Int = i * ScreenUtils.dp2px(context, 48f) + ScreenUtils.dp2px(context, 16f) * i
                val r1: Int = l1 + ScreenUtils.dp2px(context, 48f)
                getChildAt(i + 4).layout(l1, ScreenUtils.dp2px(context, 45f), r1, ScreenUtils.dp2px(context, 80f))
                i++
            }
        }
    }

    /**
     * Written by setpMeasure and read in onMeasure, where null becomes 0.
     */
    var width: Int? = 0
    var height: Int? = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        setpMeasure(count)
        setMeasuredDimension(width ?: 0, height ?: 0)
        //重新设置每个view的大小
        for (i in 0 until count) {
            val child = getChildAt(i)
            child.measure(MeasureSpec.makeMeasureSpec(ScreenUtils.dp2px(context, 48f), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ScreenUtils.dp2px(context, 35f), MeasureSpec.EXACTLY))
        }
    }

    fun setpMeasure(childCount: Int) {
        //测量总的ViewGroup 大小
        if ((!LiveCourseGlobalConfig.isPadLayout &&
                (childCount < 7
                        || LiveCourseGlobalConfig.isMasterFullScreen))
                || LiveCourseGlobalConfig.isPadLayout) {
            // For example, 3 children give 3 x 48 + 2 x 16 = 176dp wide by 35dp high.
            width = childCount * ScreenUtils.dp2px(context, 48f) + (childCount - 1).coerceAtLeast(0) * ScreenUtils.dp2px(context, 16f)
            height = ScreenUtils.dp2px(context, 35f)
        } else {
            // The width fits the wider row: onLayout's four slots on top, or more when the second
            // row holds more than four. The height matches the second row's 80dp bottom.
            val tiles = maxOf(4, childCount - 4)
            width = tiles * ScreenUtils.dp2px(context, 48f) + (tiles - 1) * ScreenUtils.dp2px(context, 16f)
            height = ScreenUtils.dp2px(context, 80f)
        }
    }
}
