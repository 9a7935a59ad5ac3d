/*
 * Base ViewPager2 page adapter with a nullable, mutable viewPager reference that stays null until
 * a caller assigns it.
 */
package com.sybenor.sybenor.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

abstract class CommonViewPager2Adapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {
    var viewPager: ViewPager2? = null
}
