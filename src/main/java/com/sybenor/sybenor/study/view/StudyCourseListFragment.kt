/*
 * Shows a course list made of a horizontal tab strip, a second strip of course types under it, and
 * a view pager of child fragments, all driven by LiveData in the view model. Data moves in a
 * chain: loadTabs fills tabs, the tabs observer posts the selected tab to currentTab, the
 * currentTab observer fills the type strip and pager and sets currentType, and the currentType
 * observer moves the pager and scrolls the type strip. Strip clicks and page swipes send
 * selections back to the view model. Visibility is kept in a flag by the lifecycle callbacks and
 * passed on to the child fragments.
 */
package com.sybenor.sybenor.study.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.study.model.StudyCourseTab
import com.sybenor.sybenor.study.model.StudyCourseType
import com.sybenor.sybenor.study.view.adapter.FragmentPagerAdapter
import com.sybenor.sybenor.study.view.adapter.StudyCourseTabAdapter
import com.sybenor.sybenor.study.view.adapter.StudyCourseTypeAdapter
import com.sybenor.sybenor.study.viewmodel.StudyCourseListFragmentVideModel
import com.sybenor.sybenor.widget.FixedViewPager

/**
 * Listens for event 40331, which it registers in onCreate and removes in onDestroy, and answers it
 * by returning the pager to its first page.
 */
class StudyCourseListFragment() : BaseFragment(), EventCenterManager.OnHandleEventListener {

    var viewPager: FixedViewPager? = null
    var pagerAdapter: FragmentPagerAdapter? = null
    var tabAdapter: StudyCourseTabAdapter? = null
    var courseTabView: RecyclerView? = null
    var typeAdapter: StudyCourseTypeAdapter? = null
    var typeRecyclerView: RecyclerView? = null
    private val viewModel by viewModels<StudyCourseListFragmentVideModel>()
    /**
     * Set only by markVisible and markInvisible; onResumeFromParent reads it so that a hide still
     * reaches this fragment after isFragmentVisible has turned false.
     */
    private var visible = false
    companion object {
        @JvmStatic
        fun create() = StudyCourseListFragment()
    }

    /**
     * True only when this fragment is visible and the given fragment sits at the pager's current
     * index in the current tab's children; for example, currentItem 2 with two children gives null
     * from getOrNull, so the answer is false.
     */
    override fun shouldShowChild(fragment: Fragment): Boolean {
        if (!isFragmentVisible()) return false
        val vp = viewPager ?: return false
        return viewModel.currentTab.value?.children?.getOrNull(vp.currentItem)?.fragment == fragment
    }

    override fun onResumeFromParent(hidden: Boolean) {
        super.onResumeFromParent(hidden)
        // Either check lets a hide clear the flag even when the fragment no longer reports itself
        // visible.
        if (isFragmentVisible()||visible) {
            if (!hidden) markVisible()
            else markInvisible()
        }
        if (isFragmentVisible()) {
            val vp = viewPager
            if (vp != null) {
                val currentPosition = vp.currentItem
                var size = viewModel.currentTab.value?.children?.size ?: 0
                // The bounds check keeps the index inside the children list before the displayed
                // child's hint is set to the opposite of hidden.
                if (size > currentPosition && currentPosition > -1) {
                    (viewModel.currentTab.value?.children?.getOrNull(currentPosition)?.fragment as? StudyCourseFragment)?.setUserVisibleHint(!hidden)
                }
            }
        }
        (pagerAdapter != null).takeIf { it } ?: return
        // Passes the state to every child of the current tab, not only the one on screen.
        viewModel.currentTab.value?.children?.forEach {
            (it?.fragment as? BaseFragment)?.onResumeFromParent(hidden)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.study_course_list_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventCenterManager.addEventListener(40331, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenterManager.deleteEventListener(40331, this)
    }

    override fun onHandleEvent(eventMessage: EventCenterManager.EventMessage) {
        if (eventMessage.mEvent == 40331) {
            // If the page changes, onPageSelected then calls selectType(0, false), so the type
            // strip follows.
            viewPager?.currentItem = 0
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) markInvisible() else markVisible()
    }

    override fun onPause() {
        super.onPause()
        if (isFragmentVisible()) {
            markInvisible()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFragmentVisible()){
            markVisible()
            // Takes the child from currentType rather than from the pager's current item.
            val fragment = viewModel.currentType.value?.fragment;
            if(fragment is StudyCourseFragment){
                fragment.viewModel.onResume()
            }
        }
    }

    fun markInvisible() {
        println("TabVisible StudyCourseListFragment onInVisible")
        visible = false;
    }

    fun markVisible() {
        println("TabVisible StudyCourseListFragment onVisible")
        visible = true;
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists the flag is left unchanged; the hint still reaches the child once
        // viewPager is set.
        if(isViewCreated()){
            if(isVisibleToUser) {
                markVisible()
            } else {
                markInvisible()
            }
        }
        val vp = viewPager ?: return
        val currentPosition = vp.currentItem
        var size = viewModel.currentTab.value?.children?.size ?: 0
        if (size > currentPosition && currentPosition > -1) {
            (viewModel.currentTab.value?.children?.getOrNull(currentPosition)?.fragment as? StudyCourseFragment).let {
                // The child first gets onResumeFromParent with the inverse flag, then its hint;
                // both are skipped when the child is not a StudyCourseFragment.
                it?.onResumeFromParent(!isVisibleToUser)
                it?.setUserVisibleHint(isVisibleToUser)
            }
        }
    }
    override fun onViewReady(view: View) {
        courseTabView = view.findViewById(R.id.course_tab)
        // Pad devices get a 60dp strip; assigning layoutParams again makes the new height take
        // effect.
        if (DisplayUtils.isPadDevice()) {
            courseTabView?.layoutParams?.apply {
                height = DisplayUtils.dpToPxApp(60f)
                courseTabView?.layoutParams = this
            }
        }
        courseTabView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tabAdapter = StudyCourseTabAdapter(requireActivity())
        // A tab click only tells the view model; the strip and pager change later through the
        // observers.
        tabAdapter?.setListener { _, position ->
            viewModel.selectTab(position)
        }
        courseTabView?.adapter = tabAdapter

        typeRecyclerView = view.findViewById(R.id.course_type)
        if (DisplayUtils.isPadDevice()) {
            typeRecyclerView?.layoutParams?.apply {
                height = DisplayUtils.dpToPxApp(40f)
                typeRecyclerView?.layoutParams = this
            }
        }
        typeRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        typeAdapter = StudyCourseTypeAdapter(requireActivity())
        typeAdapter?.setListener { _, position ->
            viewModel.selectType(position)
        }
        typeRecyclerView?.adapter = typeAdapter

        viewPager = view.findViewById<FixedViewPager>(R.id.view_pager)?.also {
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Logs a stats event for the first two pages only, then syncs the selected type to
                // the page.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> StatsUtil.logRealTimeEvent("Study_MyCourseTab_UnfinishedTab_Click")
                        1 -> StatsUtil.logRealTimeEvent("Study_MyCourseTab_FinishedTab_Click")
                        else -> {
                        }
                    }
                    // Passes false here, while a click on the type strip uses the one-argument
                    // form.
                    viewModel.selectType(position, false)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        view.findViewById<View>(R.id.return_view).setOnClickListener {
            requireActivity().finish()
        }
        view.findViewById<TextView>(R.id.title_text).setText(R.string.study_course_list_title)
        view.findViewById<View>(R.id.recentCourseEntry)?.setOnClickListener{
            // Does nothing when the fragment has no context.
            StudyCourseRecentListActivity.start(context?:return@setOnClickListener)
        }
        viewPager?.offscreenPageLimit = 0
        viewPager?.let {
            pagerAdapter = FragmentPagerAdapter(childFragmentManager)
            it.adapter = pagerAdapter
        }
        // These observers use the activity as lifecycle owner, so they can fire after this
        // fragment is detached; the isAdded checks stop that.
        viewModel.tabs.observe(requireActivity()) { tabs ->
            if (!isAdded) return@observe
            tabAdapter?.replaceItems(tabs, true)
            tabAdapter?.notifyDataSetChanged()
            // Picks the first tab marked selected, or null if none; postValue delivers it to
            // currentTab on a later main-thread pass.
            val selectedTab: StudyCourseTab? = tabs?.firstOrNull { it.selected }
            (viewModel.currentTab as MutableLiveData).postValue(selectedTab)
        }
        viewModel.currentTab.observe(requireActivity()) {
            if (!isAdded) return@observe
            val types = it?.children
            // Null or empty children leave the type strip, pager and currentType unchanged.
            if (types.isNullOrEmpty()) return@observe
            typeAdapter?.replaceItems(types, true)
            typeAdapter?.notifyDataSetChanged()
            val currentType: StudyCourseType? = types.firstOrNull { type -> type.selected }
            // The pager gets new data only when the selected type has refresh set to true.
            if (currentType?.refresh == true) {
                pagerAdapter?.setData(types, true)
                pagerAdapter?.notifyDataSetChanged()
            }
            (viewModel.currentType as MutableLiveData).setValue(currentType)
        }
        viewModel.currentType.observe(requireActivity()) {
            if (!isAdded) return@observe
            // The pager jumps only on refresh, but the type strip always scrolls, to position 0
            // when the type is null.
            if (it?.refresh == true) {
                viewPager?.currentItem = (it.position)
            }
            typeRecyclerView?.scrollToPosition(it?.position ?: 0)
        }
        // Runs after the observers are registered, so the loaded tabs flow through the chain
        // above.
        viewModel.loadTabs(requireContext())
        activity?.let {
            // Only a true value shows the recent-course entry; false or null hides it.
            viewModel.mIsShowRecentEntry.observe(it) { show ->
                if(show == true){
                    view.findViewById<View>(R.id.recentCourseEntry).visibility = View.VISIBLE
                } else{
                    view.findViewById<View>(R.id.recentCourseEntry).visibility = View.GONE
                }
            }
        }
    }
}
