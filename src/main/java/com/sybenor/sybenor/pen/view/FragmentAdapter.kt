/*
 * Supplies the two pages of a ViewPager2. Position 0 is a pen note fragment built from the pen
 * data and page id. Position 1 is a web view fragment for the url.
 */
package com.sybenor.sybenor.pen.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sybelio.yqpen.simple.SimplePenNoteFragment
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment

class FragmentAdapter(
    fragmentActivity: FragmentActivity,
    private val penData: String,
    private val url: String,
    private val pageId: String? = ""
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Null until page 0 is created. It is replaced each time createFragment(0) runs.
     */
    var penFragment: SimplePenNoteFragment? = null
        private set

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                // A null pageId is passed on as "".
                SimplePenNoteFragment.newInstance(penData, pageId ?: "").also {
                    penFragment = it
                }
            }
            1 -> {
                CommonWebViewFragment.newInstance(url)
            }
            else -> {
                // Only positions 0 and 1 exist, matching getItemCount.
                throw IllegalArgumentException("Invalid position")
            }
        }


    }
}
