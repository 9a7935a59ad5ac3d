/*
 * Shows the line-picker panel on the third screen. It follows the same flow as SwitchLineViewNew,
 * but uses its own layouts, wider list gaps, and a click handler that does not check the
 * connect-mic state. init inflates the pad or phone layout. initView hides the second column and
 * attaches one list bound to LiveVideoDefinition.HD, and bindObserver registers the observer. Rows
 * come from the inherited streamItemList, which show() fills. A row click asks the manager to
 * switch lines and then rebinds every row from the manager's current definition and index.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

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
import com.sybelio.library.liveroom.os.three.feature.control.utils.TripleScreenUtils

open class SwitchLineThreeScreenViewNew : SwitchLineViewNew {
    /**
     * These fields are redeclared here, so the inherited code that reads or writes definition and
     * lineIndex, such as updateDefinitionAndLine and the row binding, uses these fields.
     */
    override var definition: LiveVideoDefinition? = null
    override var lineIndex: Int = 0
    constructor(context: Context) : super(context)
    
    /**
     * Reports this panel as the single-stream, third-screen kind.
     */
    override fun getType(): SwitchLineType{
        return SwitchLineType.SINGLE_THREE_SCREEN
    }
    
    /**
     * Unlike the base init, this does not call super.init, so only the third-screen layout is
     * inflated. The pad layout gets a 28dp list gap and the phone layout 24dp; the value is
     * converted to pixels and passed to initView.
     */
    override fun init(context: Context?) {
        val view: View
        val descPaddingTop: Int
        if (LiveCourseGlobalConfig.isPadLayout) {
            view = inflate(context, R.layout.live_os_three_switch_definition_window_three_pad, this)
            descPaddingTop = ScreenUtils.dp2px(getContext(),28f)
        } else {
            view = inflate(context, R.layout.live_os_three_switch_definition_window_three, this)
            descPaddingTop = ScreenUtils.dp2px(getContext(),24f)
        }
        initView(view, descPaddingTop)
        bindObserver()
    }
    
    /**
     * Binds rows the same way as the base adapter, but uses the third-screen row layouts and skips
     * the connect-mic check on click.
     */
    override fun initAdapter(definition: LiveVideoDefinition): RecyclerView.Adapter<SwitchLineViewHolder> {
        return object : RecyclerView.Adapter<SwitchLineViewHolder>() {
            override fun getItemCount(): Int {
                return streamItemList.size
            }
            
            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(holder: SwitchLineViewHolder, position: Int) {
                holder.itemView.setOnClickListener {
                    // Clicks are ignored until TripleScreenUtils reports the player ready. The
                    // icon is ticked at once, then the switch is requested, then notifyList
                    // rebinds all rows from the manager so the tick lands on the row the manager
                    // now reports.
                    if (!TripleScreenUtils.isReadyPlay()) return@setOnClickListener
                    holder.icon.isSelected = true
                    manualSwitchLine(definition, position)
                    notifyList()
                    LiveRoomSdkStatisticsManager.onEventInfo("circuitSwitching_click", SwitchLineManager.instance.getCurrentLineId())
                }
                // getDoc is not overridden here, so row 0 reads "线路 1" and row 1 reads "线路 2".
                holder.text.text = getDoc(definition) + " ${position + 1}"
                val switchLineManager = SwitchLineManager.instance
                // With several stream sets, definition here is HD. If the manager's current
                // definition is HD and lineIndex is 2, only row 2 is ticked; if the current
                // definition is anything else, no row is ticked.
                if (switchLineManager.isCurrentClassSupportMultiRate()) { // 有几套音视频流
                    if (definition == switchLineManager.currentDefinition) {
                        holder.icon.isSelected = lineIndex == position
                    } else {
                        holder.icon.isSelected = false
                    }
                } else { // 只有一套音视频流
                    holder.icon.isSelected = lineIndex == position
                }
            }
            
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchLineViewHolder {
                val itemView: View = if (LiveCourseGlobalConfig.isPadLayout) {
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.live_os_three_definition_list_item_three_pad, parent, false)
                } else {
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.live_os_three_definition_list_item_three, parent, false)
                }
                return SwitchLineViewHolder(itemView)
            }
        }
    }
    
    /**
     * Hides the second title, description, spacer and list so only the first list shows.
     * listItemGap is the pixel gap chosen in init.
     */
    override fun initView(view: View, listItemGap: Int) {
        val alertDesc1: TextView = view.findViewById(R.id.switch_definition_title1)
        alertDesc1.text = "线路"
        view.findViewById<View>(R.id.switch_definition_title2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_desc2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_space2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = View.GONE
        adapter = initAdapter(LiveVideoDefinition.HD)
        val recyclerView: RecyclerView = view.findViewById(R.id.switch_definition_list1)
        initRecyclerView(recyclerView, adapter, listItemGap)
    }
    
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )
}
