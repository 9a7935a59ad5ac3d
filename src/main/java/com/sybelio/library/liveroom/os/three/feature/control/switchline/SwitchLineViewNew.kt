/*
 * Builds the second-screen line-picker panel: a vertical list with one row per entry of
 * streamItemList. Each row is labelled by getDoc plus a 1-based number and is ticked when it
 * matches the manager's current line. init inflates the pad or phone layout, initView sets up a
 * single list bound to HD, and bindObserver registers a SwitchLineObserver. show() copies
 * stream_items from the live config into the list and refreshes it; a row click requests a switch
 * and refreshes again. definition and lineIndex hold the manager's state between refreshes and are
 * read while binding rows.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

import android.annotation.SuppressLint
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
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem
import com.sybelio.library.liveroom.os.three.feature.answerpanel.view.AnswerPanelLeftView
import com.sybelio.library.liveroom.os.three.feature.control.utils.TripleScreenUtils
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

open class SwitchLineViewNew : CourseRelativeLayout, SwitchLineBase {
    override var definition: LiveVideoDefinition? = null
    override var lineIndex: Int = 0
    /**
     * Created in initView and reused by notifyList. While it is null, notifyList only updates the
     * cached fields.
     */
    internal var adapter: RecyclerView.Adapter<SwitchLineViewHolder>? = null
    /**
     * Backing data for the adapter. Only show() replaces it, and it clears the list first so
     * repeated calls do not duplicate rows.
     */
    internal val streamItemList = ArrayList<StreamItem>()
    
    constructor(context: Context) : super(context)
    
    /**
     * Label prefix for each row; the base version ignores definition.
     */
    open fun getDoc(definition: LiveVideoDefinition): String {
        return "线路"
    }
    
    open fun getType(): SwitchLineType{
        return SwitchLineType.SINGLE_SMALL
    }
    
    /**
     * super.init runs first, then the layout is inflated into this view. The pad layout uses a
     * 20dp list gap and the phone layout 15dp, converted to pixels, and initView wires the list
     * before bindObserver runs.
     */
    override fun init(context: Context?) {
        super.init(context)
        val view: View
        val descPaddingTop: Int
        if (LiveCourseGlobalConfig.isPadLayout) {
            view = inflate(context, R.layout.live_os_three_switch_definition_window_pad, this)
            descPaddingTop = ScreenUtils.dp2px(getContext(), 20f)
        } else {
            view = inflate(context, R.layout.live_os_three_switch_definition_window, this)
            descPaddingTop = ScreenUtils.dp2px(getContext(), 15f)
        }
        initView(view, descPaddingTop)
        bindObserver()
    }
    
    /**
     * The definition captured here is the one passed to manualSwitchLine on click and compared
     * with the manager's current definition when ticking rows.
     */
    open fun initAdapter(definition: LiveVideoDefinition): RecyclerView.Adapter<SwitchLineViewHolder> {
        return object : RecyclerView.Adapter<SwitchLineViewHolder>() {
            override fun getItemCount(): Int {
                return streamItemList.size
            }
            
            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(holder: SwitchLineViewHolder, position: Int) {
                holder.itemView.setOnClickListener {
                    // A click does nothing until the player is ready, and does nothing while
                    // connect-mic is active. Otherwise it ticks the icon at once, requests the
                    // switch, rebinds all rows from the manager and logs the event with the
                    // manager's current line id.
                    if (!TripleScreenUtils.isReadyPlay()) return@setOnClickListener
                    if (LiveCourseGlobalConfig.LIVE_INFO.isConnectMicing) return@setOnClickListener
                    holder.icon.isSelected = true
                    manualSwitchLine(definition, position)
                    notifyList()
                    LiveRoomSdkStatisticsManager.onEventInfo("circuitSwitching_click", SwitchLineManager.instance.getCurrentLineId())
                }
                holder.text.text = getDoc(definition) + " ${position + 1}"
                val switchLineManager = SwitchLineManager.instance
                // With several stream sets, a row is ticked only when this list's definition is
                // the current one and its position equals lineIndex; for example, current HD with
                // lineIndex 1 ticks row 1. With one set, definition is ignored.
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
            
            /**
             * The row layout follows the pad flag. Rows are inflated without attaching to parent;
             * the RecyclerView attaches them.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchLineViewHolder {
                val itemView: View = if (LiveCourseGlobalConfig.isPadLayout) {
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.live_os_three_definition_list_item_pad, parent, false)
                } else {
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.live_os_three_definition_list_item, parent, false)
                }
                return SwitchLineViewHolder(itemView)
            }
        }
    }
    
    /**
     * addItemDecoration stacks, so calling this again on the same list adds a second gap of
     * listItemGap pixels between rows.
     */
    internal fun initRecyclerView(recyclerView: RecyclerView,
                                  adapter: RecyclerView.Adapter<SwitchLineViewHolder>?, listItemGap: Int) {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(AnswerPanelLeftView.LinearSpaceItemDecoration(listItemGap))
        recyclerView.adapter = adapter
    }

    internal fun bindObserver() {
        // Registers a new SwitchLineObserver through the inherited handler each time it is called.
        bingingObserverHandler(SwitchLineObserver())
    }

    /**
     * Shows only the first list, titled "线路", and hides the tip and the second title and list. The
     * single adapter is bound to HD.
     */
    open fun initView(view: View, listItemGap: Int) {
        val alertDesc1: TextView = view.findViewById(R.id.switch_definition_title1)
        alertDesc1.text = "线路"
        view.findViewById<View>(R.id.switch_definition_tip).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_title2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = View.GONE
        adapter = initAdapter(LiveVideoDefinition.HD)
        val recyclerView: RecyclerView = view.findViewById(R.id.switch_definition_list1)
        initRecyclerView(recyclerView, adapter, listItemGap)
    }

    override fun manualSwitchLine(definition: LiveVideoDefinition, index: Int) {
        super.manualSwitchLine(definition, index)
    }

    /**
     * Re-reads the current definition and index before notifyDataSetChanged so every visible row
     * is rebound against fresh state.
     */
    open fun notifyList() {
        val switchLineManager = SwitchLineManager.instance
        LiveLog.d(this::class.java.simpleName,
            "notifyList() index:" + switchLineManager.currentIndex)
        updateDefinitionAndLine()
        adapter?.notifyDataSetChanged()
    }

    /**
     * If stream_items is null, the list keeps its previous rows and no rebind happens, although
     * definition and lineIndex are still updated.
     */
    fun show() {
        updateDefinitionAndLine()
        val streamItems = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items
        if (streamItems != null) {
            streamItemList.clear()
            streamItemList.addAll(streamItems)
            notifyList()
        }
    }

    /**
     * Copies both values from the manager; row binding reads these cached copies, not the manager
     * directly.
     */
    internal fun updateDefinitionAndLine(){
        definition = SwitchLineManager.instance.currentDefinition
        lineIndex = SwitchLineManager.instance.currentIndex
    }
    
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )
}
