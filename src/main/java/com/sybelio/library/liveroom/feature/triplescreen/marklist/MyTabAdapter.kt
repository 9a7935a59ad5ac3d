/*
 * Pager adapter that shows the given fragments as pages in list order, with the page count equal
 * to the list size.
 */
package com.sybelio.library.liveroom.feature.triplescreen.marklist

import androidx.fragment.app.FragmentManager
import com.sybelio.library.liveroom.support.app.Fragment
import com.sybelio.library.liveroom.support.app.FragmentStatePagerAdapter

class MyTabAdapter(fm: FragmentManager, list: ArrayList<Fragment>) :
    FragmentStatePagerAdapter(fm) {
    private var mFragmentList = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    init {
        // The caller's list is kept by reference, not copied.
        mFragmentList = list
    }
}
