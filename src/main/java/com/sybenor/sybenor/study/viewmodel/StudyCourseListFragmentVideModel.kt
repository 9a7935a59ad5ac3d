/*
 * Keeps the selection state for a course list screen: two fixed tabs, each holding course types
 * read from StudyApi's cache. loadTabs builds the tabs and loads types for the first one.
 * selectTab and selectType change selected flags in place and re-post LiveData so observers
 * redraw. applyCourseTypes turns cached data into StudyCourseType entries, each with its own
 * StudyCourseFragment. selectType acts on the tab held in currentTab and does nothing while that
 * is null.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.repository.StudyApi
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.study.model.StudyCourseListData
import com.sybenor.sybenor.study.model.StudyCourseTab
import com.sybenor.sybenor.study.model.StudyCourseType
import com.sybenor.sybenor.study.view.StudyCourseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StudyCourseListFragmentVideModel: BaseViewModel() {

    // 课程Tabs
    val tabs: MutableLiveData<List<StudyCourseTab>> by lazy { MutableLiveData<List<StudyCourseTab>>() }

    // 当前Tab
    val currentTab: MutableLiveData<StudyCourseTab> by lazy { MutableLiveData<StudyCourseTab>() }

    // 当前Type
    val currentType: MutableLiveData<StudyCourseType> by lazy { MutableLiveData<StudyCourseType>() }

    // 是否显示最近课程入口
    val mIsShowRecentEntry: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * The recent-course check starts as soon as the view model is created, so callers need not
     * trigger it.
     */
    init {
        getRecentEntryData()
    }

    /**
     * 加载tabs
     */
    fun loadTabs(context: Context) {
        val tabList = arrayListOf<StudyCourseTab>()
        val tab1 = StudyCourseTab()
        tab1.type = "UNFINISHED"
        tab1.title = context.resources.getString(R.string.study_course_state_unfinished)
        tab1.selected = true
        tabList.add(tab1)
        val tab2 = StudyCourseTab()
        tab2.type = "FINISHED"
        tab2.title = context.resources.getString(R.string.study_course_state_finished)
        tab2.selected = false
        tabList.add(tab2)
        // The tabs are posted before their types arrive, so observers first see tabs with no
        // children.
        tabList.first().let { tab ->
            tab.selected = true
            tabs.value = tabList
            reloadTypeList(tab)
        }
    }

    fun selectTab(position: Int) {
        val _tabs = tabs.value
        // A position out of range yields null, which deselects every tab, and reloadTypeList then
        // returns early.
        val tab = _tabs?.getOrNull(position)
        _tabs?.forEach {
            it.selected = (it == tab)
        }
        // Types load only once per tab. Later selections reuse them and flag every child for
        // refresh.
        if (tab?.children.isNullOrEmpty()) {
            reloadTypeList(tab)
        } else {
            tab?.children?.forEach {
                it.refresh = true
            }
        }
        // The same list is reassigned so observers are told about the flags changed in place.
        tabs.value = _tabs
    }

    fun selectType(position: Int, refresh: Boolean = true) {
        val tab = currentTab.value
        // A position out of range deselects all types and leaves refresh untouched.
        val type = tab?.children?.getOrNull(position)
        tab?.children?.forEach {
            it.selected = (it == type)
        }
        type?.refresh = refresh
        currentTab.value = tab
    }

    /**
     * 加载课程类型数据
     */
    private fun reloadTypeList(tab: StudyCourseTab?) {
        if (tab == null) return
        launchInViewModel({
            // Both cache calls run in order on the IO dispatcher, and only the second call's
            // result is used.
            val list = withContext(Dispatchers.IO) {
                StudyApi.instance.loadCourseListCache(tab.type)
                StudyApi.instance.getCachedCourseTypes(tab.type)
            }
            withContext(Dispatchers.Main) {
                applyCourseTypes(tab, list)
            }
        })
    }

    fun getRecentEntryData() {
        launchInViewModel({
            val result = withContext(Dispatchers.IO) {
                StudyApi.instance.hasRecentCourse()
            }
            withContext(Dispatchers.Main) {
                // The entry is shown whenever the API result holds a non-null value.
                mIsShowRecentEntry.value = result.result != null
            }
        })
    }

    /**
     * 应用课程类型分类
     * @param tab 当前tab
     * @param courseTypes 课程分类对象
     */
    private fun applyCourseTypes(tab: StudyCourseTab, courseTypes: ArrayList<StudyCourseListData.StudyCourseTypeData>?) {
        val types = arrayListOf<StudyCourseType>()
        var index = 0
        val count = courseTypes?.size ?: 0
        var selected = false
        while (index < count) {
            val data = courseTypes!![index]
            val type = StudyCourseType()
            type.fragment = StudyCourseFragment.newInstance(tab.type, data.type)
            type.title = data.type
            type.position = index
            // The first type with courses is selected. For example, if the types have course
            // counts [0, 3, 2], the type at index 1 is chosen.
            if (!data.courseList.isNullOrEmpty() && !selected) {
                type.selected = true
                type.refresh = true
                selected = true
            } else {
                type.selected = false
                type.refresh = false
            }
            types.add(type)
            ++index
        }
        tab.children = types
        // 选中第一个
        if (!selected) {
            tab.children?.firstOrNull()?.selected = true
            tab.children?.firstOrNull()?.refresh = true
        }
        // The tab lives inside the tabs list, so re-posting that list notifies observers of its
        // new children.
        tabs.value = tabs.value
    }

}
