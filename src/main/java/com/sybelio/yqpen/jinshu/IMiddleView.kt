/*
 * Exposes the views of a middle drawing area, a photo view, a draw view and their layouts, and can
 * show an empty state.
 */
package com.sybelio.yqpen.jinshu

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.chrisbanes.photoview.PhotoView
import com.sybelio.yqpen.draw.DrawView

    interface IMiddleView {
        /**
         * Pager, list and scroll containers are nullable; implementations may lack them.
         */
        val viewPager: ViewPager2?
        val recyclerView: RecyclerView?
        fun showEmpty()
        val drawAllLayoutView: View
        val photoView: PhotoView
        val drawView: DrawView
        val drawFraLayoutView: View
        val scrollView: NestedScrollView?
    }
