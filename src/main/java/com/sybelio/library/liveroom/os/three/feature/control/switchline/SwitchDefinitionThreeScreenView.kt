/*
 * A two-row HD/standard picker for the three-screen style, reusing the parent's flow with its own
 * layouts, row gaps and item views. init inflates a pad or phone layout, shows the description and
 * title, then calls initRecyclerView, which builds the adapter. Row clicks go through
 * switchDefinition from SwitchDefinitionBase and then rebind all rows. Unlike the parent, clicks
 * are not blocked during a mic connection.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.three.feature.answerpanel.view.AnswerPanelLeftView
import com.sybelio.library.liveroom.os.three.feature.control.utils.TripleScreenUtils

/**
 * 切换视频清晰度 样式三  标清 高清 2档
 */
class SwitchDefinitionThreeScreenView : SwitchDefinitionView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * This overrides the parent's property with its own backing field, so the inherited show()
     * reads and writes this one. It starts null, so no row is marked until show() or a click.
     */
    override var definition: LiveVideoDefinition? = null

    override val definitionCount: Int = 2

    override fun getType(): SwitchDefinitionType {
        return SwitchDefinitionType.MULTI_THREE_SCREEN
    }

    override fun init(context: Context?) {
        LiveLog.d("switchLine-" + this::class.java.simpleName, "init()")
        // columnHeight becomes the gap of the spacing decoration: 28dp on pad and 24dp on phone,
        // converted to pixels.
        var columnHeight = 0
        val view = if (LiveCourseGlobalConfig.isPadLayout) {
            columnHeight = ScreenUtils.dp2px(getContext(), 28f)
            View.inflate(context, R.layout.live_os_three_switch_definition_window_three_pad, this)
        } else {
            columnHeight = ScreenUtils.dp2px(getContext(), 24f)
            View.inflate(context, R.layout.live_os_three_switch_definition_window_three, this)
        }
        val recyclerView: RecyclerView = view.findViewById(R.id.switch_definition_list1)
                initRecyclerView(recyclerView, columnHeight)
        val textDesc1 : View = view.findViewById(R.id.switch_definition_desc1)
        // The description is forced visible here whatever the layout declares; the parent never
        // touches this view.
        textDesc1.visibility = View.VISIBLE
        val textTitle1 : TextView = view.findViewById(R.id.switch_definition_title1)
        textTitle1.text = "清晰度"
    }

    override fun initAdapter() {
        adapter = object : RecyclerView.Adapter<SwitchLineViewHolder>() {
            override fun getItemCount(): Int {
                return definitionCount
            }

            override fun onBindViewHolder(holder: SwitchLineViewHolder, position: Int) {
                // The listener is reattached on every bind and captures that bind's position. Taps
                // do nothing until TripleScreenUtils.isReadyPlay() returns true.
                holder.itemView.setOnClickListener {
                    if (!TripleScreenUtils.isReadyPlay()) {
                        return@setOnClickListener
                    }
                    // The tapped row is marked at once; notifyDataSetChanged then rebinds every
                    // row from definition. For example, tapping row 1 while on HD sets STANDARD
                    // and unmarks row 0.
                    holder.icon.isSelected = true
                    switchDefinition(position)
                    notifyDataSetChanged()
                    // The statistics value is the row's label text, which was set during this
                    // bind.
                    LiveRoomSdkStatisticsManager.onEventInfo("sharpnessSwitch_click", holder.text.text.toString())
                }
                when (position) {
                    0 -> holder.text.text = "高清"
                    1 -> holder.text.text = "标清"
                }
                // A row is selected only when its position matches the stored definition; a null
                // or any other definition leaves both rows unselected.
                holder.icon.isSelected = when {
                    definition == LiveVideoDefinition.HD && position == 0 -> true
                    definition == LiveVideoDefinition.STANDARD && position == 1 -> true
                    else -> false
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchLineViewHolder {
                val inflate = if (LiveCourseGlobalConfig.isPadLayout) {
                    LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_definition_list_item_three_pad, parent, false)
                } else {
                    LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_definition_list_item_three, parent, false)
                }
                return SwitchLineViewHolder(inflate)
            }
        }
    }

    /**
     * initAdapter runs after the layout manager and decoration are set, so the adapter field is
     * filled before it is attached below.
     */
    override fun initRecyclerView(recyclerView: RecyclerView, listItemGap: Int) {
        recyclerView.layoutManager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(AnswerPanelLeftView.LinearSpaceItemDecoration(listItemGap))
        initAdapter()
        recyclerView.adapter = adapter
    }
}
