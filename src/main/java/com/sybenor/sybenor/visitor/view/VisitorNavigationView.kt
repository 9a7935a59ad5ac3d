/*
 * Provides a three-item bottom navigation bar that keeps one item checked and can drive a
 * ViewPager2 to the matching page. Whether the device counts as a pad picks both the inflated
 * layout and the binding class from which the lazy item properties are read. The init block
 * registers this view as the click handler of all three items. Each click reads the position from
 * the tapped item's tag and moves the selection and pager only when the position changes. The
 * listener is notified on every click. The pager is found only after setUpWithViewPager runs, so
 * it should be called once the bar is attached.
 */
package com.sybenor.sybenor.visitor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.VisitorNavigationViewBinding
import com.sybenor.sybenor.databinding.VisitorNavigationViewLandBinding

/**
 * 底部导航控件
 */
class VisitorNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle), View.OnClickListener {
    var mVp: ViewPager2? = null
    var mSmoothScroll = false
    var mOnItemClickListener: OnItemClickListener? = null

    /**
     * The isPad check here must agree with the checks in the lazy item getters, because each
     * getter casts this binding to the matching generated class.
     */
    private val binding: ViewDataBinding =
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(getContext()) , if (DisplayUtils.isPad(getContext())) R.layout.visitor_navigation_view_land else R.layout.visitor_navigation_view, this, true)

    /**
     * Starts at -1 so that the first click on any item is never treated as a repeat.
     */
    var mCurrentItemPosition = -1

    private val mNavi0: VisitorNavigationItemView by lazy {
        if (DisplayUtils.isPad(getContext())) {
           (binding as VisitorNavigationViewLandBinding).courseItem
        } else {
            (binding as VisitorNavigationViewBinding).firstItemView
        }
    }
    private val mNavi1: VisitorNavigationItemView by lazy {
        if (DisplayUtils.isPad(getContext())) {
             (binding as VisitorNavigationViewLandBinding).studyItem
        } else {
            (binding as VisitorNavigationViewBinding).secondItemView
        }
    }
    private val mNavi2: VisitorNavigationItemView by lazy {
        if (DisplayUtils.isPad(getContext())) {
            (binding as VisitorNavigationViewLandBinding).mineItem
        } else {
            (binding as VisitorNavigationViewBinding).thirdItemView
        }
    }
    /**
     * Reading the lazy properties here resolves all three items while the view is being built.
     */
    init {
        ViewBindingAdapters.setOnClick(mNavi0, this)
        ViewBindingAdapters.setOnClick(mNavi1, this)
        ViewBindingAdapters.setOnClick(mNavi2, this)
    }

    /**
     * Positions outside 0..2 fall back to the first item, e.g. 5 returns mNavi0.
     */
    fun getNaviItem(position: Int): VisitorNavigationItemView {
        return when (position) {
            0 -> mNavi0
            1 -> mNavi1
            2 -> mNavi2
            else -> mNavi0
        }
    }

    override fun onClick(v: View) {
        // Each item's tag must be a String holding an integer, otherwise the cast or toInt throws.
        val position = (v.tag as String).toInt()
        val isRepeat = mCurrentItemPosition == position
        if (!isRepeat) {
            setCurrentItem(position)
        }

        // Runs even for repeats: tapping item 1 twice sends isRepeat = true the second time
        // without moving the pager.
        mOnItemClickListener?.onItemClick(position, getNaviItem(position), isRepeat)
    }

    /**
     * For 0..2 exactly one item ends up checked. Any other value unchecks all three and leaves the
     * pager unchanged, yet is still stored as current.
     */
    fun setCurrentItem(position: Int) {
        mCurrentItemPosition = position
        mNavi0.isChecked = (position == 0)
        mNavi1.isChecked = (position == 1)
        mNavi2.isChecked = (position == 2)
        when (position) {
            0 -> {
                mVp?.setCurrentItem(0, mSmoothScroll)
            }
            1 -> {
                mVp?.setCurrentItem(1, mSmoothScroll)
            }
            2 -> {
                mVp?.setCurrentItem(2, mSmoothScroll)
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    fun setSmoothScroll(smoothScroll: Boolean) {
        this.mSmoothScroll = smoothScroll
    }

    /**
     * Searches the grandparent for the pager. Before the view is attached that deep, or if the id
     * is absent, mVp becomes null and setCurrentItem only updates the checked states.
     */
    fun setUpWithViewPager(@IdRes id: Int) {
        mVp = parent?.parent?.let { (it as? ViewGroup)?.findViewById<ViewPager2>(id) }
    }

    interface OnItemClickListener {
        /**
         * item is the navigation item view for that position, as returned by getNaviItem.
         */
        fun onItemClick(position: Int, item: View, isRepeat: Boolean)
    }
}
