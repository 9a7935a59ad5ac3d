/*
 * Shows each page known to MultiViewManager as a full-size gray TextView in a RecyclerView, one
 * item per global index. The item count and the bound text are both read from the manager on every
 * call, so the list reflects the manager's current data whenever the adapter is notified.
 */
package com.sybelio.yqpen.jinshu.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.PenJinshuManager
import com.sybelio.yqpen.jinshu.manager.MultiViewManager

/**
 * 简化的多视图适配器
 *
 * 直接使用 ViewHolder 模式
 */
class SimpleMultiViewAdapter(
    private val penManager: PenJinshuManager,
    private val multiViewManager: MultiViewManager,
    private val context: Context
) : RecyclerView.Adapter<SimpleMultiViewAdapter.ViewHolder>() {

    /**
     * Uses the same log tag as MultiViewAdapter, so entries from both adapters appear under one
     * tag.
     */
    private val TAG = "MultiViewAdapter"

    /**
     * ViewHolder
     */
    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount(): Int {
        return multiViewManager.getTotalViewCount()
    }

    /**
     * Every view type gets the same kind of TextView, with MATCH_PARENT in both directions so each
     * item is sized to fill its parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
            textSize = 24f
            setBackgroundColor(Color.LTGRAY)
            setTextColor(Color.BLACK)
        }
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position the manager cannot resolve still gets an item, showing the page line and a
        // no-page-info notice, with the other detail lines left empty.
        val viewInfo = multiViewManager.getViewInfoByGlobalIndex(position)
        
        // The position is shown 1-based, so position 0 of 3 reads 1/3, and trimIndent strips the
        // literal's shared leading indent.
        holder.textView.text = """
            页面 ${position + 1}/${itemCount}

            ${viewInfo?.let { "PageId: ${it.pageId}" } ?: "无页面信息"}
            ${viewInfo?.let { "坐标索引: ${it.coordinateIndex}" } ?: ""}
            ${viewInfo?.let { "全局索引: ${it.globalIndex}" } ?: ""}

            多视图测试页面
        """.trimIndent()

        // 日志
        PenLog.d(TAG, "绑定页面: $position, pageId: ${viewInfo?.pageId}")
    }

    /**
     * 清空缓存（当前仅输出日志）
     */
    fun clearAllCache() {
        PenLog.d(TAG, "清空缓存")
    }
}
