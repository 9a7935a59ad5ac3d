/*
 * Shows a pen-writing screen with two tabs, "我的" and "作业报告", over a ViewPager2 whose pages come
 * from a FragmentAdapter built with the pen data, url and page id. The companion launch writes the
 * EXTRA_* keys and picks this class on pads or PenPhoneWriteShowActivity elsewhere, and onCreate
 * reads those keys back, using "" for anything missing. TabLayoutMediator builds each tab's view
 * through TabItemFactory. A selection listener, plus one sync posted from onCreate, keeps the
 * tabs' selected styling in step with the current tab. finish clears the PenWriteSupport page id
 * and the data view of the adapter's penFragment.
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
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.ActivityPenWritingShowBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.pen.mutil.XueBaseWindowModeActivity
import com.sybenor.sybenor.pen.viewmodel.PenWriteShowActivityViewModel

/**
 * 基于 ViewPager2 + TabLayout 的展示页
 */
open class PenWriteShowActivity : XueBaseWindowModeActivity() {
    private val viewModel by lazy {
        ViewModelProvider(this)[PenWriteShowActivityViewModel::class.java]
    }
    /**
     * Kept so finish can reach the adapter's penFragment; null until onCreate sets it.
     */
    private var adapter: FragmentAdapter? = null
    /**
     * Each holds its intent extra after onCreate, or "" when the extra is absent.
     */
    var sessionId = ""
    var lessonName = ""
    var courseId = ""
    var courseName = ""
    var penData = ""
    var pageId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. 绑定布局
        val binding = DataBindingUtil.setContentView<ActivityPenWritingShowBinding>(
            this,
            R.layout.activity_pen_writing_show
        )
        // 49: 布局中 ViewModel 变量的 BR id
        binding.setVariable(49, viewModel)
        // Lets LiveData bound in the layout follow this activity's lifecycle.
        binding.lifecycleOwner = this

        // 2. 初始化 UI 组件句柄
        val tabLayout = binding.tabLayout
        val viewPager = binding.viewPager

        // 3. 解析参数
        penData = intent.getStringExtra(EXTRA_PEN_DATA) ?: ""
        // url is only handed to the adapter and is not kept in a field.
        val url = intent.getStringExtra(EXTRA_URL) ?: ""

        sessionId = intent.getStringExtra(EXTRA_SESSION_ID) ?: ""
        lessonName = intent.getStringExtra(EXTRA_LESSON_NAME) ?: ""
        courseId = intent.getStringExtra(EXTRA_COURSE_ID) ?: ""
        courseName = intent.getStringExtra(EXTRA_COURSE_NAME) ?: ""
        pageId = intent.getStringExtra(EXTRA_PAGE_ID) ?: ""

        // 4. 设置 ViewPager 适配器
        adapter = FragmentAdapter(
            this,
            penData,
            url,
            pageId
        )
        viewPager.adapter = adapter
        viewPager.isUserInputEnabled = false // 禁用滑动，仅通过 Tab 切换

        // 5. 关联 TabLayout 与 ViewPager
        val tabTitles = listOf("我的", "作业报告")
        // The mediator calls configureTab once per adapter page; attach needs viewPager.adapter to
        // be set already, because it reads the page count from the adapter.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(tabTitles, tabLayout, tab, position)
        }.attach()

        // 6. 监听 Tab 选中状态改变
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = updateTabView(tab, true)
            override fun onTabUnselected(tab: TabLayout.Tab) = updateTabView(tab, false)
            // Reselecting leaves the selected state unchanged, so no tab needs restyling.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // 7. 通过 post 同步初始 Tab 的选中状态
        tabLayout.post {
            // Posting defers the sync until the rest of onCreate has run on the main thread, so
            // every tab the mediator built is styled from the real selected position.
            syncTabSelection(tabLayout, this)
        }

        // 8. 注册到 PenWriteSupport 并打点
        PenWriteSupport.instance.bindActivity(this)

        StatsHelper.reportJsonEvent(
            "m_DCpdhEWUSw",
            "o_L46CUc0H8n",
            true,
            hashMapOf(
                "courseId" to courseId,
                "courseName" to courseName,
                "segmentLessonId" to sessionId,
                "segmentLessonName" to lessonName,
                "subtype_num" to "1"
            )
        )
    }

    override fun finish() {
        super.finish()
        PenWriteSupport.instance.clearCurrentPageId()
        // The safe calls make this a no-op if onCreate never built the adapter or the adapter
        // holds no penFragment.
        adapter?.penFragment?.cleanDataView()
    }

    /**
     * 更新单个 Tab 的 UI 样式
     */
    private fun updateTabView(tab: TabLayout.Tab, isSelected: Boolean) {
        // Both the tab root and its text view are flagged, so state-dependent drawables on either
        // view switch; tabs without a custom view are skipped by the safe calls.
        tab.customView?.isSelected = isSelected
        tab.customView?.findViewById<TextView>(R.id.tvTabText)?.isSelected = isSelected
    }

    companion object ShowLauncher {
        // 常量定义
        const val EXTRA_SESSION_ID = "session_id"
        const val EXTRA_LESSON_NAME = "lessonName"
        const val EXTRA_COURSE_ID = "courseId"
        const val EXTRA_COURSE_NAME = "courseName"
        const val EXTRA_PAGE_ID = "page_id"
        const val EXTRA_PEN_DATA = "pen_data"
        const val EXTRA_SHOW_SUBMIT = "show_submit"
        const val EXTRA_URL = "url"

        @JvmStatic
        fun launch(
            context: Context?,
            lessonId: String,
            lessonName: String,
            courseId: String,
            courseName: String,
            penData: String = "",
            url: String = "",
            pageId: String = ""
        ) {
            // Any start failure is logged and not rethrown, and a null context is a no-op.
            try {
                // Pads get this class and every other device gets PenPhoneWriteShowActivity, with
                // the same extras.
                val intent = if (DisplayUtils.isPadDevice()) {
                    Intent(context, PenWriteShowActivity::class.java)
                } else {
                    Intent(context, PenPhoneWriteShowActivity::class.java)
                }
                // Required for startActivity to work from a context that is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(EXTRA_SESSION_ID, lessonId)
                intent.putExtra(EXTRA_LESSON_NAME, lessonName)
                intent.putExtra(EXTRA_COURSE_ID, courseId)
                intent.putExtra(EXTRA_COURSE_NAME, courseName)
                intent.putExtra(EXTRA_PAGE_ID, pageId)
                intent.putExtra(EXTRA_PEN_DATA, penData)
                intent.putExtra(EXTRA_URL, url)
                context?.startActivity(intent)
            } catch (throwable: Throwable) {
                // 启动失败时记录日志
                Log.e("PenWriteShowActivity", "Failed to start pen writing show screen", throwable)
            }
        }

        /**
         * 配置单个 Tab，设置标题和自定义视图
         */
        private fun configureTab(
            tabTitles: List<String>,
            tabLayout: TabLayout,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // A position past the end of tabTitles gets an empty title instead of an exception;
            // with the two titles given, position 1 yields "作业报告".
            val title = tabTitles.getOrNull(position) ?: ""
            tab.text = title
            // Only position 0 starts selected, which matches ViewPager2's first page; if a
            // different tab ends up selected, the posted syncTabSelection corrects the styling.
            tab.customView = TabItemFactory.create(
                tabLayout.context,
                title,
                position,
                position == 0
            )
        }

        /**
         * 同步初始 Tab 的选中状态 (初始化阶段用)
         */
        private fun syncTabSelection(tabLayout: TabLayout, activity: PenWriteShowActivity) {
            // selectedTabPosition is -1 when no tab is selected, and that is mapped to 0; for
            // example, with 2 tabs and nothing selected, tab 0 is styled selected and tab 1
            // unselected.
            val currentSelected = tabLayout.selectedTabPosition.takeIf { it != -1 } ?: 0
            for (i in 0 until tabLayout.tabCount) {
                tabLayout.getTabAt(i)?.let { activity.updateTabView(it, i == currentSelected) }
            }
        }
    }

}
