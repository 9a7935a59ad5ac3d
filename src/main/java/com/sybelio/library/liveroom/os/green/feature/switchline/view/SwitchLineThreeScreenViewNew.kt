/*
 * Shows a single-list line picker for the three-screen layout and serves as the base of the
 * two-column multi-definition panel. init inflates the pad or phone layout, hides the second
 * column, and binds one HD adapter over the shared streamItemList. Tapping a row runs
 * manualSwitchLine, and notifyList then re-reads the current definition and index from
 * SwitchLineManager and rebinds every row. Row selection therefore always follows the manager's
 * state, not the tap itself.
 */
package com.sybelio.library.liveroom.os.green.feature.switchline.view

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
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager

open class SwitchLineThreeScreenViewNew : SwitchLineViewNew {
    override var lineIndex: Int = 0
    override var definition: LiveVideoDefinition? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Pad layouts get a 28dp gap between rows and phone layouts 24dp, converted to pixels for the
     * item decoration.
     */
    override fun init(context: Context?) {
        val view: View
        val gapValue: Int
        if (LiveCourseGlobalConfig.isPadLayout) {
            view = View.inflate(context, R.layout.live_os_green_switch_definition_window_pad, this)
            gapValue = ScreenUtils.dp2px(getContext(), 28F)
        } else {
            view = View.inflate(context, R.layout.live_os_green_switch_definition_window, this)
            gapValue = ScreenUtils.dp2px(getContext(), 24F)
        }
        initView(view, gapValue)
    }

    /**
     * Open so the multi-definition subclass can replace it entirely, showing the second column and
     * binding two adapters.
     */
    open fun initView(view: View, listItemGap: Int) {
        view.findViewById<TextView>(R.id.switch_definition_title1).text = "线路"
        view.findViewById<View>(R.id.switch_definition_title2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_desc2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_space2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = View.GONE

        // 第一个list默认操作高清
        adapter = initAdapter(LiveVideoDefinition.HD)
        val recyclerView1 = view.findViewById<RecyclerView>(R.id.switch_definition_list1)
        initRecyclerView(recyclerView1, adapter, listItemGap)
    }


    /**
     * Each row is one entry of streamItemList bound to the given definition. The row position
     * doubles as the line index passed to manualSwitchLine.
     */
    open fun initAdapter(definition: LiveVideoDefinition): RecyclerView.Adapter<SwitchLineViewHolder> {
        val adapter = object : RecyclerView.Adapter<SwitchLineViewHolder>() {
            override fun getItemCount(): Int {
                return streamItemList.size
            }

            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(holder: SwitchLineViewHolder, position: Int) {
                // During a live class a tap is ignored until isReadyPlay is true, and also while
                // isConnectMicing is true. During playback every tap switches.
                holder.itemView.setOnClickListener {
                    if (LiveCourseGlobalConfig.isLiving) { //直播
                        //只有正在进入直课后才能进行清晰度切换
                        if (!LiveCourseGlobalConfig.LIVE_INFO.isReadyPlay) {
                            return@setOnClickListener
                        }
                        if(LiveCourseGlobalConfig.LIVE_INFO.isConnectMicing){
                            return@setOnClickListener
                        }
                    }
                    // Marks the tapped row at once. The notifyList call below rebinds all rows
                    // from the manager's state, which clears the previous selection.
                    holder.icon.isSelected = true
                    manualSwitchLine(definition, position)
                    notifyList()
                    LiveRoomSdkStatisticsManager.onEventInfo("circuitSwitching_click", SwitchLineManager.instance.getCurrentLineId())
                }
                // The label is getDoc plus the 1-based position. For example, position 0 gives "线路
                // 1" in this class.
                holder.text.text = getDoc(definition) + " " + (position + 1)
                //多清晰度直播的线路和多清晰度是处理方案是统一的
                if (SwitchLineManager.instance.isCurrentClassSupportMultiRate()) {
                    //和当前清晰度一致的情况下才判断线路,否则不用管线路
                    if (definition == SwitchLineManager.instance.currentDefinition) {
                        holder.icon.isSelected = lineIndex == position
                    } else {
                        holder.icon.isSelected = false
                    }
                } else {
                    //单清晰度时只按线路单选就可以了
                    holder.icon.isSelected = lineIndex == position
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchLineViewHolder {
                val layout: Int
                // The item layout follows the same pad/phone choice as init.
                if (LiveCourseGlobalConfig.isPadLayout) {
                    layout = R.layout.live_os_green_definition_list_item_pad
                } else {
                    layout = R.layout.live_os_green_definition_list_item
                }
                val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
                return SwitchLineViewHolder(view)
            }
        }
        return adapter
    }

    /**
     * Refreshes the panel fields from SwitchLineManager before rebinding, so rows reflect the
     * manager's current definition and index.
     */
    override fun notifyList() {
        LiveLog.d(javaClass.simpleName, "notifyList() index:${SwitchLineManager.instance.currentIndex}")
        updateDefinitionAndLine()
        adapter?.notifyDataSetChanged()
    }

    override fun getType(): SwitchLineType {
        return SwitchLineType.SINGLE_THREE_SCREEN
    }

    override fun getDoc(definition: LiveVideoDefinition): String {
        return "线路"
    }
}
