/*
 * Abstract base for the switch-line panels. It holds the line data, the current definition and
 * line index, and the adapter that single-list subclasses bind. show fills streamItemList from the
 * live config's stream items or from playback line info, then calls notifyList. Subclasses build
 * adapters that read streamItemList and call manualSwitchLine, and initRecyclerView wires each
 * list with a vertical layout and row spacing.
 */
package com.sybelio.library.liveroom.os.green.feature.switchline.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

abstract class SwitchLineViewNew : CourseRelativeLayout, SwitchLineBase {

    /**
     * Set only by single-list subclasses. The multi-definition panel keeps its own two adapters
     * and leaves this null.
     */
    internal var adapter: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    override var lineIndex: Int = 0

    override var definition: LiveVideoDefinition? = null

    /**
     * 线路的数据
     */
    internal val streamItemList = ArrayList<StreamItem>()

    abstract fun getType(): SwitchLineType

    abstract fun notifyList()

    abstract fun getDoc(definition: LiveVideoDefinition): String

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)


    /**
     * Lays the list out vertically, with listItemGap pixels before every row except the first.
     */
    internal fun initRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<SwitchLineViewHolder>?, listItemGap: Int) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(LinearSpaceItemDecoration(listItemGap))
        recyclerView.adapter = adapter
    }

    /**
     * 每次准备好显示的时候都需要经过以下步骤:
     * 1.更新定义与参数
     * 2.更新切换线路数据
     */
    fun show() {
        // If the chosen data source is null, streamItemList keeps its previous entries and no
        // refresh happens, though the fields are still updated.
        updateDefinitionAndLine()
        if (LiveCourseGlobalConfig.isLiving) {
            val streamItems = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items
            if (streamItems != null) {
                // Clearing first prevents duplicated rows when show runs again.
                streamItemList.clear()
                streamItemList.addAll(streamItems)
                notifyList()
            }
        } else {
            val playbackLineInfoList = LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList
            if (playbackLineInfoList != null) {
                streamItemList.clear()
                streamItemList.addAll(playbackLineInfoList)
                notifyList()
            }
        }
    }

    /**
     * Called by show and by every notifyList, so these fields mirror SwitchLineManager after each
     * refresh.
     */
    internal fun updateDefinitionAndLine() {
        //保存当前的清晰度与线路
        definition = SwitchLineManager.instance.currentDefinition
        lineIndex = SwitchLineManager.instance.currentIndex
    }

    /**
     * 用来给 RecyclerView item 设置间距
     */
    class LinearSpaceItemDecoration(
            var offset: Int
    ) : RecyclerView.ItemDecoration() {

        /**
         * Example: with offset 24 in a vertical list, row 0 gets no inset and rows 1 onward get a
         * 24-pixel top inset. Layout managers other than LinearLayoutManager get no spacing at
         * all.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            //不给第一个位置设置间距
            if (parent.getChildLayoutPosition(view) != 0) {
                val layoutManager = parent.layoutManager

                if (layoutManager is LinearLayoutManager) {
                    if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                        outRect.set(offset, 0, 0, 0)
                    } else {
                        outRect.set(0, offset, 0, 0)
                    }
                }
            }
        }
    }
}
