/*
 * Shows a two-tab pen screen for one homework, "我的" and "作业报告", over a ViewPager2. Its pages come
 * from a FragmentAdapter built with the pen data, report url and page id read from the launch
 * extras. Swiping is turned off, so pages change only through the tabs. TabLayoutMediator gives
 * each tab a custom view, and a selection listener plus a posted sync pass keep each custom view's
 * selected state, and its title's, matching the selected tab. launch picks this class or its phone
 * subclass by device type, and finish clears the current page id and the pen fragment's data view.
 */
package com.sybenor.sybenor.pen.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.ActivityPenPaperWritingShowBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.pen.viewmodel.PenPaperWriteShowActivityViewModel

open class PenPaperWriteShowActivity : XueBaseActivity() {
    /**
     * Kept so finish can reach the pen fragment through it; null until onCreate assigns it.
     */
    private var adapter: FragmentAdapter? = null
    private val viewModel by lazy {
        ViewModelProvider(this)[PenPaperWriteShowActivityViewModel::class.java]
    }

    var penData: String = ""
    var homeworkId: String = ""
    var pageId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityPenPaperWritingShowBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_pen_paper_writing_show)
        binding.setVariable(49, viewModel)
        binding.lifecycleOwner = this

        val tabLayout = binding.tabLayout
        val viewPager = binding.viewPager
        penData = intent.getStringExtra(PEN_DATA_KEY) ?: ""
        val url = intent.getStringExtra(URL_KEY) ?: ""
        homeworkId = intent.getStringExtra(HOMEWORK_ID_KEY) ?: ""
        pageId = intent.getStringExtra(PAGE_ID_KEY) ?: ""

        adapter = FragmentAdapter(this, penData, url, pageId)

        viewPager.adapter = adapter
        viewPager.isUserInputEnabled = false

        val tabTitles = listOf("我的", "作业报告")
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(tabTitles, tabLayout, tab, position)
        }.attach()

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) = Unit

            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabView(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabView(tab, false)
            }
        })

        // The listener was added after attach(), so the selection made during attach never reached
        // it. This posted pass runs after attach and layout and applies that initial selection to
        // the custom views.
        tabLayout.post {
            syncTabSelection(tabLayout, this)
        }

        PenWriteSupport.instance.autoConnectIfEnabled(this)
        StatsHelper.reportJsonEvent(
            "m_DCpdhEWUSw",
            "o_L46CUc0H8n",
            true,
            hashMapOf("homeworkId" to homeworkId, "subtype_num" to "1")
        )
    }

    override fun finish() {
        super.finish()
        PenWriteSupport.instance.clearCurrentPageId()
        adapter?.penFragment?.cleanDataView()
    }

    private fun configureTab(
        tabTitles: List<String>,
        tabLayout: TabLayout,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // getOrNull falls back to an empty title when the position has no entry; a third page at
        // position 2 would get "".
        tab.text = tabTitles.getOrNull(position).orEmpty()
        // Only the tab at position 0 is created with true as the last argument.
        tab.customView = TabItemFactory.create(
            tabLayout.context,
            tabTitles.getOrNull(position).orEmpty(),
            position,
            position == 0
        )
    }

    private fun updateTabView(tab: TabLayout.Tab, selected: Boolean) {
        val customView = tab.customView
        // Both the container and its tvTabText title get the flag, so a selector on either can
        // react; a tab with no custom view is skipped by the safe calls.
        customView?.isSelected = selected
        val title = customView?.findViewById<TextView>(R.id.tvTabText)
        title?.isSelected = selected
    }

    private fun syncTabSelection(tabLayout: TabLayout, activity: PenPaperWriteShowActivity) {
        // INVALID_POSITION (no tab selected) falls back to 0. For example, with 2 tabs and tab 1
        // selected, tab 0 gets false and tab 1 gets true.
        val selectedPosition = tabLayout.selectedTabPosition.takeIf { it != TabLayout.Tab.INVALID_POSITION } ?: 0
        for (index in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(index)?.let { tab -> activity.updateTabView(tab, index == selectedPosition) }
        }
    }

    companion object {
        /**
         * Extra keys shared by launch, which writes them, and onCreate, which reads them back; a
         * missing extra is read as "".
         */
        const val HOMEWORK_ID_KEY = "homework_id"
        const val PAGE_ID_KEY = "page_id"
        const val URL_KEY = "url"
        const val PEN_DATA_KEY = "pen_data"

        @JvmStatic
        fun launch(
            context: Context?,
            homeworkId: String,
            penData: String = "",
            url: String = "",
            pageId: String = ""
        ) {
            try {
                // Pads open this class; other devices open PenPhonePaperWriteShowActivity, which
                // overrides nothing.
                val drift = if (DisplayUtils.isPadDevice())
                    Intent(context, PenPaperWriteShowActivity::class.java)
                else
                    Intent(context, PenPhonePaperWriteShowActivity::class.java)

                drift.apply {
                    // Needed when context is not an activity, because Android then requires a new
                    // task to start one.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(HOMEWORK_ID_KEY, homeworkId)
                    putExtra(PAGE_ID_KEY, pageId)
                    putExtra(PEN_DATA_KEY, penData)
                    putExtra(URL_KEY, url)
                }

                // A null context starts nothing, and failures are logged instead of thrown to the
                // caller.
                context?.startActivity(drift)
            } catch (e: Throwable) {
                Log.e("PenPaperWriteShowActivity", "Failed to start show activity", e)
            }
        }
    }
}
