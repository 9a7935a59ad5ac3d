/*
 * Single-list variant of the line picker for the three-screen layout. It reuses a two-list layout,
 * hides the second list, and fills the first with one row per entry in streamItemList, all tied to
 * HD. A tap switches the line through manualSwitchLine with the row position as the line index,
 * then refreshes the list. The ticks come from lineIndex and, when the class supports multiple
 * rates, from the manager's current definition.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.small.feature.triplescreen.utils.TripleScreenUtils

/**
 * 三分屏切换线路view
 */
open class SwitchLineThreeScreenViewNew : SwitchLineViewNew {

    /**
     * This view keeps its own copies of the fields that manualSwitchLine writes.
     */
    override var definition: LiveVideoDefinition? = null

    /**
     * Starts at 0, so the first row is ticked before any switch has been made.
     */
    override var lineIndex: Int = 0

    override fun getType(): SwitchLineType = SwitchLineType.SINGLE_THREE_SCREEN

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * The pad layout uses a 28dp row gap and the phone layout 24dp. initView runs before
     * bindObserver, so the adapter exists before any refresh notify can reach notifyList.
     */
    override fun init(context: Context?) {
        var definitionView: View
        var spaceHeight: Int
        if (LiveCourseGlobalConfig.isPadLayout) {
            definitionView = View.inflate(context, R.layout.live_os_small_switch_definition_window_three_pad, this)
            spaceHeight = ScreenUtils.dp2px(getContext(), 28f)
        } else {
            definitionView = View.inflate(context, R.layout.live_os_small_switch_definition_window_three, this)
            spaceHeight = ScreenUtils.dp2px(getContext(), 24f)
        }
        initView(definitionView, spaceHeight)
        bindObserver()
    }

    /**
     * definition is captured by the adapter. The row count follows streamItemList, so that list
     * must be filled before a rebind.
     */
    override fun initAdapter(definition: LiveVideoDefinition): RecyclerView.Adapter<SwitchLineViewHolder> {
        return object : RecyclerView.Adapter<SwitchLineViewHolder>() {
            override fun getItemCount(): Int = streamItemList.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchLineViewHolder {
                var view: View
                if (LiveCourseGlobalConfig.isPadLayout) {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.live_os_small_definition_list_item_three_pad, parent, false)
                } else {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.live_os_small_definition_list_item_three, parent, false)
                }
                return SwitchLineViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(holder: SwitchLineViewHolder, position: Int) {
                // Only the playback-ready check gates taps here.
                holder.itemView.setOnClickListener {
                    if (!TripleScreenUtils.isReadyPlay()) {
                        return@setOnClickListener
                    }
                    holder.icon.isSelected = true
                    manualSwitchLine(definition, position)
                    notifyList()
                    //切换线路点击
                    LiveRoomSdkStatisticsManager.onEventInfo("circuitSwitching_click", SwitchLineManager.instance.getCurrentLineId())
                }
                // The label is the getDoc text for the definition, a space, then the 1-based row
                // number; position 1 shows number 2.
                holder.text.text = "${getDoc(definition)} ${position + 1}"
                val supportMultiRate = SwitchLineManager.instance.isCurrentClassSupportMultiRate()
                // With multiple rates, a row is ticked only if this adapter's definition equals
                // the manager's current one and lineIndex matches. Because initView builds the
                // adapter for HD, a current definition of STANDARD leaves every row unticked.
                // Without multiple rates, lineIndex alone decides.
                if (supportMultiRate) {
                    if (definition == SwitchLineManager.instance.currentDefinition) {
                        holder.icon.isSelected = lineIndex == position
                    } else {
                        holder.icon.isSelected = false
                    }
                } else {
                    holder.icon.isSelected = lineIndex == position
                }
            }
        }
    }

    /**
     * The second title, description, spacer and list are hidden, so only list 1 is shown, titled
     * "线路".
     */
    override fun initView(view: View, listItemGap: Int) {
        val title = view.findViewById<TextView>(R.id.switch_definition_title1)
        title.text = "线路"

        view.findViewById<View>(R.id.switch_definition_title2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_desc2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_space2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = View.GONE

        // The adapter field is set before it is passed on, so it already exists when notifyList is
        // called later.
        adapter = initAdapter(LiveVideoDefinition.HD)
        val recyclerView1 = view.findViewById<View>(R.id.switch_definition_list1) as RecyclerView
        initRecyclerView(recyclerView1, adapter, listItemGap)
    }
}
