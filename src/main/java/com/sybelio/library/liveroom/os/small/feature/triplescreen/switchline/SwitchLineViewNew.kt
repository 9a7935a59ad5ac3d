/*
 * Builds a panel that lists the available stream lines as a vertical RecyclerView, with one row
 * per StreamItem from the live config, and lets the user switch lines. init picks a pad or phone
 * layout, initView wires the list, and bindObserver registers an observer. show copies the
 * configured items into streamItemList and calls notifyList. notifyList first reads the current
 * definition and line index from SwitchLineManager, so the redrawn rows always show the manager's
 * state. Subclasses override initView, getDoc, getType and notifyList to show one list per
 * definition over the same streamItemList.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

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
import com.sybelio.library.liveroom.os.small.feature.answerpanel.view.AnswerPanelLeftView
import com.sybelio.library.liveroom.os.small.feature.triplescreen.utils.TripleScreenUtils
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

open class SwitchLineViewNew : CourseRelativeLayout, SwitchLineBase {

    override var definition: LiveVideoDefinition? = null
    /**
     * Row position to highlight. onBindViewHolder selects the row whose position equals this
     * value, so it must be refreshed through updateDefinitionAndLine before an adapter is
     * notified.
     */
    override var lineIndex: Int = 0
    /**
     * Shared by every adapter built in initAdapter, so each list has exactly one row per item.
     * show replaces the whole contents.
     */
    internal val streamItemList = ArrayList<StreamItem>()
    /**
     * Set by this class's initView. notifyList skips the refresh while it is null.
     */
    internal var adapter: RecyclerView.Adapter<SwitchLineViewHolder>? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    override fun init(context: Context?) {
        super.init(context)
        val view: View
        val listItemGap: Int
        // Pad layouts get a 20dp gap between rows and phones get 15dp. The gap is converted to
        // pixels and passed on to initRecyclerView.
        if (LiveCourseGlobalConfig.isPadLayout) {
            view = View.inflate(context, R.layout.live_os_small_switch_definition_window_pad, this)
            listItemGap = ScreenUtils.dp2px(getContext(), 20f)
        } else {
            view = View.inflate(context, R.layout.live_os_small_switch_definition_window, this)
            listItemGap = ScreenUtils.dp2px(getContext(), 15f)
        }
        initView(view, listItemGap)
        bindObserver()
    }

    /**
     * Uses the two-list layout as a single list. The tip, second title and second list are hidden,
     * and only list 1 gets an adapter, fixed to HD.
     */
    open fun initView(view: View, listItemGap: Int) {
        val title1View = view.findViewById<TextView>(R.id.switch_definition_title1)
        title1View.setText("线路")
        view.findViewById<View>(R.id.switch_definition_tip).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_title2).visibility = View.GONE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = View.GONE
        adapter = initAdapter(LiveVideoDefinition.HD)
        initRecyclerView(
            (view.findViewById<View>(R.id.switch_definition_list1)) as RecyclerView,
            adapter,
            listItemGap
        )
    }

    /**
     * The definition parameter shadows the definition property inside the adapter. Every row
     * therefore labels itself and compares against the value passed in, not the cached one.
     */
    open fun initAdapter(definition: LiveVideoDefinition): RecyclerView.Adapter<SwitchLineViewHolder> {
        return object : RecyclerView.Adapter<SwitchLineViewHolder>() {
            override fun getItemCount(): Int {
                return streamItemList.size
            }

            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(holder: SwitchLineViewHolder, position: Int) {
                // Taps are ignored until TripleScreenUtils.isReadyPlay is true, and while a mic
                // connection is active. Otherwise the row is highlighted at once, the switch is
                // requested, the lists are redrawn from the manager's new state, and a click event
                // is logged with the resulting line id.
                holder.itemView.setOnClickListener {
                    if (TripleScreenUtils.isReadyPlay().not()) {
                        return@setOnClickListener
                    }
                    if (LiveCourseGlobalConfig.LIVE_INFO.isConnectMicing()) {
                        return@setOnClickListener
                    }
                    holder.icon.isSelected = true
                    manualSwitchLine(definition, position)
                    notifyList()
                    LiveRoomSdkStatisticsManager.onEventInfo(
                        "circuitSwitching_click",
                        SwitchLineManager.instance.getCurrentLineId()
                    )
                }
                // The label is the getDoc text plus a 1-based number, so position 0 ends in " 1".
                holder.text.text =
                    getDoc(definition) + " ${position + 1}"
                // With multi-rate support, only the list whose definition is the manager's current
                // one highlights a row. For example, with lineIndex 1 and STANDARD current, the HD
                // list selects nothing and the STANDARD list selects its second row. Without
                // multi-rate support, every list highlights row lineIndex.
                if (SwitchLineManager.instance.isCurrentClassSupportMultiRate()) {
                    if (definition === SwitchLineManager.instance.currentDefinition) {
                        holder.icon.isSelected = lineIndex == position
                    } else {
                        holder.icon.isSelected = false
                    }
                } else {
                    holder.icon.isSelected = lineIndex == position
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): SwitchLineViewHolder {
                val view: View

                if (LiveCourseGlobalConfig.isPadLayout) {
                    view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.live_os_small_definition_list_item_pad, parent, false)
                } else {
                    view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.live_os_small_definition_list_item, parent, false)
                }
                return SwitchLineViewHolder(view)
            }

        }
    }

    open fun getDoc(definition: LiveVideoDefinition): String {
        return "线路"
    }

    open fun getType(): SwitchLineType {
        return SwitchLineType.SINGLE_SMALL
    }

    override fun manualSwitchLine(definition: LiveVideoDefinition, index: Int) {
        super.manualSwitchLine(definition, index)
    }


    /**
     * Each call adds another spacing decoration, so this runs once per RecyclerView.
     */
    internal fun initRecyclerView(
        recyclerView: RecyclerView,
        adapter: RecyclerView.Adapter<SwitchLineViewHolder>?,
        listItemGap: Int
    ) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(AnswerPanelLeftView.LinearSpaceItemDecoration(listItemGap))
        recyclerView.adapter = adapter
    }

    open fun notifyList() {
        LiveLog.d(
            this::class.java.simpleName,
            "notifyList() index:${SwitchLineManager.instance.currentIndex}"
        )
        // The manager's state is read before notifyDataSetChanged, so rebound rows see the new
        // lineIndex.
        updateDefinitionAndLine()
        adapter?.notifyDataSetChanged()
    }

    internal fun bindObserver() {
        bingingObserverHandler(SwitchLineObserver())
    }

    internal fun updateDefinitionAndLine() {
        definition = SwitchLineManager.instance.currentDefinition
        lineIndex = SwitchLineManager.instance.currentIndex
    }

    fun show() {

        // The manager's state is read here and again inside notifyList. When the config has no
        // stream_items, the old rows and highlight are left as they were.
        updateDefinitionAndLine()
        val list = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items
        if (list != null) {
            streamItemList.clear()
            streamItemList.addAll(list)
            notifyList()
        }
    }

}
