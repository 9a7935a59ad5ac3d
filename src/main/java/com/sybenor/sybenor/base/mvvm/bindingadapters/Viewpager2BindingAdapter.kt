/*
 * Binding adapters for ViewPager2 that install an adapter once and then refresh it, jump to a page
 * without animation, and link the pager to an indicator view found by id within its parent. The
 * indicator binding registers a page-change callback on each call. That callback passes scroll
 * state to an optional listener and passes scroll state, scrolled positions and selected positions
 * to the indicator when it implements PageChangeListener. With vp2IsInfinite, raw positions are
 * folded modulo the indicator count, so a looping adapter maps onto a fixed set of positions.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sybenor.sybenor.widget.PageChangeListener

class Viewpager2BindingAdapter {

    interface PageStateListener {
        fun onPageStateChanged(v: ViewPager2, state: Int)
    }

    companion object {

        @JvmStatic
        @BindingAdapter(value = ["vp2Adapter"])
        fun setVp2Adapter(v: ViewPager2, adapter: RecyclerView.Adapter<*>) {
            // The first adapter is kept, and later bindings only notify it. Unlike the
            // RecyclerView adapter, the notify call is not wrapped in runCatching, so exceptions
            // propagate.
            if (v.adapter == null) {
                v.adapter = adapter
            } else {
                v.adapter?.notifyDataSetChanged()
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["vp2CurrentItemNoSmooth"])
        fun setVp2CurrentItemNoSmooth(v: ViewPager2, position: Int) {
            // Passing false jumps straight to the page without a smooth-scroll animation.
            v.setCurrentItem(position, false)
        }

        @JvmStatic
        @BindingAdapter(
            value = ["vp2IndicatorRes", "vp2IndicatorCount", "vp2IsInfinite", "vp2OnPageScrollStateChanged"],
            requireAll = false
        )
        fun setVp2Indicator(v: ViewPager2, @IdRes vp2IndicatorRes: Int, vp2IndicatorCount: Int, vp2IsInfinite: Boolean, vp2OnPageScrollStateChanged: PageStateListener?) {
            // If the parent is null, the id is unset or not found, or the view is not a
            // PageChangeListener, every indicator call below does nothing.
            val view = (v.parent as ViewGroup?)?.findViewById<View>(vp2IndicatorRes)
            if (view == null || view is PageChangeListener) {
                (view as? PageChangeListener)?.setCount(vp2IndicatorCount)
            }
            v.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int, ) {
                    super.onPageScrollStateChanged(state)
                    vp2OnPageScrollStateChanged?.onPageStateChanged(v, state)
                    if (view == null || view is PageChangeListener) {
                        (view as? PageChangeListener)?.onPageScrollStateChanged(state)
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // A count of 0 or less suppresses indicator updates, which also keeps the
                    // modulo below from dividing by zero.
                    if (vp2IndicatorCount > 0) {
                        val currentPosition: Int = if (vp2IsInfinite) {
                            // With a count of 4 in infinite mode, page 9 becomes 9 % 4 = 1.
                            position % vp2IndicatorCount
                        } else {
                            position
                        }
                        // The base callback receives the folded position, not the raw one.
                        super.onPageScrolled(currentPosition, positionOffset, positionOffsetPixels)
                        if (view == null || view is PageChangeListener) {
                            (view as? PageChangeListener)?.onPageScrolled(currentPosition, positionOffset, positionOffsetPixels)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Selection uses the same gating and folding as scrolling, so the indicator
                    // always sees positions in 0 until count in infinite mode.
                    if (vp2IndicatorCount > 0) {
                        val currentPosition: Int = if (vp2IsInfinite) {
                            position % vp2IndicatorCount
                        } else {
                            position
                        }
                        if (view == null || view is PageChangeListener) {
                            (view as? PageChangeListener)?.onPageSelected(currentPosition)
                        }

                    }
                }
            })
        }


    }

}
