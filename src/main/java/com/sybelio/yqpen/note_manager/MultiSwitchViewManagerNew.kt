/*
 * Builds a horizontal RecyclerView strip of page images from an ordered map of page configs and
 * reports each selection to a listener with its index and page id. The adapter exists only after
 * onInitConfig has run with a non-null RecyclerView, so setCurrentPage does nothing before then.
 * The listener may be set before or after setup, because the select callback reads the field when
 * it fires.
 */
package com.sybelio.yqpen.note_manager

import android.content.Context
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import unnamed.PageImageAdapter
import unnamed.PageImageItemDecoration

class MultiSwitchViewManagerNew(private val context: Context) {


    private val TAG = "MultiSwitchViewManager"
    private var pageConfigs: LinkedHashMap<String, PageViewConfig> = LinkedHashMap()

    internal var adapter: PageImageAdapter? = null
    private var pageChangedListener: OnPageChangedListener? = null

    fun onInitConfig(
        pageConfigMap: LinkedHashMap<String, PageViewConfig>?,
        recyclerView: RecyclerView?
    ) {
        // A null map keeps the configs already stored. The list is a snapshot in insertion order,
        // so adapter index i maps to the i-th inserted config.
        pageConfigMap?.let { this.pageConfigs = it }
        val list = pageConfigs.values.toList()
        recyclerView?:return
        // Converts 8dp to pixels with the screen density, truncating the result; at density 2.75
        // this gives 22.0, so the spacing is 22px.
        val decoration = PageImageItemDecoration(
            spaceSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                recyclerView.context.resources.displayMetrics
            ).toInt()
        )
        recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // The callback indexes the captured snapshot list, so a later change to pageConfigs does
        // not shift the page ids it reports.
        adapter = PageImageAdapter(
            items = list,
            selectedIndex = 0,
            onSelect = { index ->
                pageChangedListener?.onPageChanged(index, list[index].pageId)
            }
        )
        recyclerView.adapter = adapter
    }


    fun setCurrentPage(index : Int){
        adapter?.setSelectedIndex(index)
    }

    interface OnPageChangedListener {
        fun onPageChanged(selectedIndex: Int, pageId: String = "")
    }

    fun setOnPageChangedListener(listener: OnPageChangedListener) {
        pageChangedListener = listener
    }
}
