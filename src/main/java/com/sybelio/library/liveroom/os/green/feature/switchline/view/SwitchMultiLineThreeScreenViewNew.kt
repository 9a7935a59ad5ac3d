/*
 * Two-column variant of the three-screen panel, with one list per definition: HD in the first
 * column and STANDARD in the second, both over the same streamItemList. The inherited init calls
 * this initView, so the single adapter field stays unused. notifyList refreshes both adapters
 * after re-reading the manager's state. Row labels come from SwitchLineManager's definition text,
 * and selection in each column follows the base adapter's multi-rate rule.
 */
package com.sybelio.library.liveroom.os.green.feature.switchline.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager

class SwitchMultiLineThreeScreenViewNew : SwitchLineThreeScreenViewNew {

    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null

    private var adapter1: RecyclerView.Adapter<SwitchLineViewHolder>? = null
    private var adapter2: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Shows the second column's title, description, spacer and list, which the base initView would
     * hide.
     */
    override fun initView(view: View, listItemGap: Int) {
        view.findViewById<View>(R.id.switch_definition_title2).visibility = View.VISIBLE
        view.findViewById<View>(R.id.switch_definition_desc2).visibility = View.VISIBLE
        view.findViewById<View>(R.id.switch_definition_space2).visibility = View.VISIBLE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = View.VISIBLE

        // 初始化adapter
        adapter1 = initAdapter(LiveVideoDefinition.HD)
        adapter2 = initAdapter(LiveVideoDefinition.STANDARD)

        // Kept in fields so the posted height sync below can reach both lists.
        recyclerView1 = view.findViewById(R.id.switch_definition_list1)
        recyclerView2 = view.findViewById(R.id.switch_definition_list2)
        val recyclerView1 = view.findViewById<RecyclerView>(R.id.switch_definition_list1)
        initRecyclerView(recyclerView1, adapter1, listItemGap)
        val recyclerView2 = view.findViewById<RecyclerView>(R.id.switch_definition_list2)
        initRecyclerView(recyclerView2, adapter2, listItemGap)

        // 动态拉高recycleView2的高度,让两个RecyclerView高度显示一样
        val thisView = this
        // Posted so it runs after layout, when recyclerView1 has a measured height. The second
        // list then gets that same height so both columns match.
        this.post {
            thisView.recyclerView2?.layoutParams?.height = thisView.recyclerView1?.height!!
            thisView.recyclerView2?.requestLayout()
            thisView.recyclerView2?.invalidate()
        }
    }

    /**
     * Both columns are rebound because a switch in one can change the selection shown in the other
     * under multi-rate support.
     */
    override fun notifyList() {
        LiveLog.d(SwitchMultiLineThreeScreenViewNew::class.java.simpleName, "notifyList() index:${SwitchLineManager.instance.currentIndex}")
        updateDefinitionAndLine()
        adapter1?.notifyDataSetChanged()
        adapter2?.notifyDataSetChanged()
    }

    override fun getType(): SwitchLineType {
        return SwitchLineType.MULTI_THREE_SCREEN
    }

    override fun getDoc(definition: LiveVideoDefinition): String {
        return SwitchLineManager.instance.getDefinitionDoc(definition)
    }
}
