/*
 * Pages over a fixed list of fragments supplied by the caller, holding that list by reference. The
 * page count and each page come straight from that list.
 */
package com.sybelio.library.liveroom.os.three.feature.control.marklist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MyTabAdapter(fm: FragmentManager, list:java.util.ArrayList<Fragment>) : FragmentStatePagerAdapter(fm) {

    /**
     * The empty initial list is replaced in init by the caller's list, so later changes the caller
     * makes to that list change the page count.
     */
    private var mFragmentList:java.util.ArrayList<Fragment> = ArrayList<Fragment>()

    init {
        mFragmentList = list;
    }

    override fun getCount(): Int {

        return mFragmentList.size

    }

    override fun getItem(position: Int): Fragment {

        // Throws IndexOutOfBoundsException when position is outside the list.
        return mFragmentList.get(position)

    }

}
