/*
 * Page callbacks have empty default bodies, so an implementer overrides only what it needs;
 * setCount must always be implemented.
 */
package com.sybenor.sybenor.widget

import androidx.annotation.Px

interface PageChangeListener {

    fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            @Px positionOffsetPixels: Int
    ) {
    }

    fun onPageSelected(position: Int) {
    }

    fun onPageScrollStateChanged(state: Int) {

    }

    fun setCount(pagerCount: Int)
}
