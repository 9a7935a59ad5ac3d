/*
 * Serves pager pages from a list of course types, each carrying its own fragment, which setData
 * fills or replaces. Only the visible page is resumed, and the others stop at STARTED.
 */
package com.sybenor.sybenor.study.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.sybenor.sybenor.study.model.StudyCourseType

class FragmentPagerAdapter(fragmentManager: FragmentManager?) : FragmentStatePagerAdapter(fragmentManager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val courseTypes = mutableListOf<StudyCourseType>()

    fun getCourseTypes(): List<StudyCourseType> = courseTypes
    
    /**
     * With refresh the list is cleared first, otherwise data is appended; null or empty data adds
     * nothing.
     */
    fun setData(data: List<StudyCourseType>?, refresh: Boolean) {
        if (refresh) {
            courseTypes.clear()
        }

        if (data != null) {
            if (data.isNotEmpty()) {
                courseTypes.addAll(data)
            }
        }
    }

    override fun getCount(): Int {
        return courseTypes.size
    }

    override fun getItem(position: Int): Fragment {
        return courseTypes.getOrNull(position)?.fragment!!
    }

    /**
     * A fragment matching no stored type gets POSITION_NONE, so the pager removes it after
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        val courseType = courseTypes.firstOrNull { it.fragment == `object` }
        return courseType?.position ?: POSITION_NONE
    }
}
