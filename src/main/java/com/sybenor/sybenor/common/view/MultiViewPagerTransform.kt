package com.sybenor.sybenor.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * A banner pager whose side pages peek in, a little smaller than the page in front.
 */
class MultiViewPagerTransform @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    init {
        clipChildren = false
        clipToPadding = false
        setPageTransformer(false) { page, position ->
            val scale = 1f - MIN_SCALE_LOSS * minOf(abs(position), 1f)
            page.scaleX = scale
            page.scaleY = scale
        }
    }

    private companion object {
        const val MIN_SCALE_LOSS = 0.1f
    }
}
