/*
 * Holds a ViewPager2 fragment adapter that must be assigned before anything reads it.
 */
package com.sybenor.sybenor.visitor.viewmodel

import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sybenor.sybenor.base.mvvm.BaseViewModel

class VisitorMainViewModel : BaseViewModel() {
    lateinit var adapter: FragmentStateAdapter
}
