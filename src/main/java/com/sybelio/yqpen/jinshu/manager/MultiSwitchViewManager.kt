/*
 * Fills JinshuMiddleView's RecyclerView with a PageImageAdapter built from an ordered map of page
 * configs, and passes item selections to a registered OnPageChangedListener along with the page's
 * pageId. The adapter exists only after onInitConfig runs, so setCurrentPage has no effect before
 * that. The listener is read at selection time, so it can be set before or after init. release
 * clears the stored map and hides navigation controls, but it leaves the adapter attached.
 */
package com.sybelio.yqpen.jinshu.manager

import android.content.Context
import android.util.TypedValue
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import unnamed.PageImageAdapter
import unnamed.PageImageItemDecoration

/**
 * 多页面切换视图管理器
 * 负责管理 JinshuMiddleView 中的页面切换功能
 */
class MultiSwitchViewManager(
    private val context: Context,
    private val middleView: JinshuMiddleView?
) {

    private val TAG = "MultiSwitchViewManager"

    // 页面适配器
    internal var adapter: PageImageAdapter? = null

    // 页面配置
    private var pageConfigs: LinkedHashMap<String, PageViewConfig> = linkedMapOf()

    // 页面切换监听器
    private var pageChangedListener: OnPageChangedListener? = null

    /**
     * 初始化页面配置
     * @param pageConfigMap 页面配置
     */
    fun onInitConfig(pageConfigMap: LinkedHashMap<String, PageViewConfig>?) {
        // A null map leaves the previous configuration and adapter untouched.
        if (pageConfigMap == null) return

        // The caller's map object itself is kept, so release() empties that same map. The adapter
        // works on a separate list copied below, so its positions keep resolving to pageIds after
        // release.
        pageConfigs = pageConfigMap

        // 确保RecyclerView已初始化
        middleView?.initRecyclerView()

        // 获取RecyclerView实例
        val recyclerView = middleView?.recyclerView ?: return

        // 将 Map 转换为 List 供适配器使用
        val configList = pageConfigs.values.toList()

        // 设置RecyclerView样式和装饰
        recyclerView.apply {
            // 添加项目间距装饰
            val spacingDp = 8f // 8dp间距
            // Converts 8dp to whole pixels using display density; at density 2.0 this gives 16px,
            // and toInt drops any fraction.
            val spacingPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                spacingDp,
                this.context.resources.displayMetrics
            ).toInt()
            addItemDecoration(PageImageItemDecoration(spacingPx))
        }

        // 初始化适配器
        adapter = PageImageAdapter(
            items = configList,
            selectedIndex = 0,
            onSelect = { position ->
                // 通知页面切换监听器
                pageChangedListener?.onPageChanged(position, configList[position].pageId)
            }
        )

        // 设置适配器到RecyclerView
        recyclerView.adapter = adapter
    }

    /**
     * 释放资源
     */
    fun release() {
        // 清理资源
        pageConfigs.clear()
        middleView?.hideNavigationControls()
    }

    /**
     * 设置当前页面
     * @param index 页面索引
     */
    fun setCurrentPage(index: Int) {
        // Safe-call makes this a no-op until onInitConfig has built the adapter.
        adapter?.setSelectedIndex(index)
    }

    /**
     * 设置页面切换监听器
     * @param listener 页面切换监听器
     */
    fun setOnPageChangedListener(listener: OnPageChangedListener) {
        // Only one listener is held; a new call replaces the previous one.
        pageChangedListener = listener
    }

    /**
     * 页面切换监听器接口
     */
    interface OnPageChangedListener {
        /**
         * 页面切换回调
         * @param selectedIndex 当前页面索引
         * @param pageId 当前页面ID
         */
        fun onPageChanged(selectedIndex: Int, pageId: String = "")
    }
}
