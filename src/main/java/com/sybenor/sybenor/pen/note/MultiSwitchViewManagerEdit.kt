/*
 * Builds a horizontal strip of page thumbnails in a RecyclerView from an ordered map of page
 * configs and reports taps to a listener. onInitConfig must run before selectPage, since the
 * adapter is null until then and selectPage does nothing. The listener can be set before or after
 * init, because the tap handler reads it only when a tap happens.
 */
package com.sybenor.sybenor.pen.note

import android.content.Context
import android.util.TypedValue

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.yqpen.jinshu.data.PageViewConfig

import unnamed.PageImageAdapter
import unnamed.PageImageItemDecoration

class MultiSwitchViewManagerEdit constructor(private val context: Context) {


    internal var adapter: PageImageAdapter? = null
    private val tag = "MultiSwitchViewManager"
    private var pageConfigMap: LinkedHashMap<String, PageViewConfig> = LinkedHashMap()

    private var listener: PageChangeListener? = null


    fun onInitConfig(pageConfigMap: LinkedHashMap<String, PageViewConfig>,
        recyclerView: RecyclerView) {
        this.pageConfigMap = pageConfigMap
        // Copies the values in the map's insertion order; indexes sent to the listener refer to
        // this copy, so later changes to the map are not seen.
        val pageConfigList = this.pageConfigMap.values.toList()

        // Converts 8dp to whole pixels for the screen density, for example 8 × 2.0 = 16px; toInt
        // drops any fraction.
        val pageImageMarginPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            recyclerView.context.resources.displayMetrics
        ).toInt()
        recyclerView.addItemDecoration(PageImageItemDecoration(pageImageMarginPx))

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        adapter = PageImageAdapter(
            items = pageConfigList,
            selectedIndex = 0,
            onSelect = { index ->
                listener?.onPageChanged(index, pageConfigList[index].pageId)
            }
        )
        recyclerView.adapter = adapter

    }



    fun selectPage(index: Int) {
        adapter?.setSelectedIndex(index)
    }

    fun setPageChangeListener(listener: PageChangeListener) {
        this.listener = listener
    }



    interface PageChangeListener {
        fun onPageChanged(selectedIndex: Int, pageId: String = "")
    }
}
