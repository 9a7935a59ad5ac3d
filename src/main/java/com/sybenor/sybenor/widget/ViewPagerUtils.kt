/*
 * Resizes a ViewPager2 to fit its content by rewriting its layout-params height. Each public
 * helper posts this work to the pager's queue, so it runs after pending layout, when view widths
 * are known.
 */
package com.sybenor.sybenor.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.autoHeight(view: View) {
    post {
        applyMeasuredHeight(view, this)
    }
}

private fun applyMeasuredHeight(view: View, pager: ViewPager2) {
    // Measures at exactly the current width with unbounded height, so measuredHeight becomes the
    // full content height.
    view.measure(
            View.MeasureSpec.makeMeasureSpec(
                    view.width,
                    View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
            )
    )

    println(view.measuredHeight)

    // An unchanged height is skipped to avoid a needless relayout.
    if (pager.layoutParams.height != view.measuredHeight) {
        pager.layoutParams.apply {
            height = view.measuredHeight
            pager.layoutParams = this
            pager.requestLayout()
        }
    }
}

//设置内容的高度
fun autoHeightForItem(viewPager2: ViewPager2, childItem: Int) {
    // The pager's first child is cast to RecyclerView; childItem counts attached children, and if
    // no child exists the function returns quietly.
    val childView = ((viewPager2.getChildAt(0) as RecyclerView).layoutManager
            ?.getChildAt(childItem)) ?: return

    println(childView.measuredHeight)

    viewPager2.autoHeight(childView)
}

fun autoHeightForView(viewPager2: ViewPager2, view: View) {
    viewPager2.autoHeight(view)
}

fun setPagerHeight(viewPager2: ViewPager2?, height: Int) {
    if (viewPager2 != null) {
        viewPager2.post {
            viewPager2.applyHeight(height)
        }
    }
}

private fun ViewPager2.applyHeight(height: Int) {
    if (this.layoutParams.height != height) {
        this.layoutParams.apply {
            this.height = height
            this@applyHeight.layoutParams = this
            this@applyHeight.requestLayout()
        }
    }
}
