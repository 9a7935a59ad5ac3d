/*
 * Shows a panel for choosing video definition, with a tip line, the title "清晰度" and a vertical
 * list of two rows, "高清" and "标清". init picks the pad or phone layout, icon and row spacing, sets
 * up the tip, then builds the adapter and attaches it to the list. The tick on each row is worked
 * out from the definition field on every bind. A tap calls switchDefinition and rebinds the rows.
 * show() reloads the definition from SwitchLineManager and rebinds, so the rows match the
 * manager's current state.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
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
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils

/**
 * 切换清晰度view
 */
open class SwitchDefinitionView : CourseRelativeLayout, SwitchDefinitionBase {

    /**
     * Stays null until show() copies it from SwitchLineManager; while it is null, neither row is
     * ticked.
     */
    override var definition: LiveVideoDefinition? = null

    /**
     * The adapter reports this as its item count, so it must match the two labels assigned in
     * onBindViewHolder.
     */
    override fun getDefinitionCount(): Int = 2

    //recyclerView适配器
    internal var adapter: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    /**
     * Fixed to MULTI_SMALL here; subclasses can override it.
     */
    open val type: SwitchDefinitionType
        get() = SwitchDefinitionType.MULTI_SMALL

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Pad and phone differ only in the layout, the tip icon and the gap between rows (20dp on pad,
     * 15dp on phone). Everything after the branch is shared.
     */
    override fun init(context: Context?) {
        LiveLog.d("switchLine-" + javaClass.simpleName, "init()")
        var res: Int
        var spaceHeight: Int
        var definitionView: View

        if (LiveCourseGlobalConfig.isPadLayout) {
            definitionView = View.inflate(context, R.layout.live_os_small_switch_definition_window_pad, this)
            res = R.drawable.live_os_common_switch_definition_tip_icon_pad
            spaceHeight = ScreenUtils.dp2px(getContext(), 20f)
        } else {
            definitionView = View.inflate(context, R.layout.live_os_small_switch_definition_window, this)
            res = R.drawable.live_os_common_switch_definition_tip_icon
            spaceHeight = ScreenUtils.dp2px(getContext(), 15f)
        }

        //设置tip
        initTip(definitionView, res)

        //设置切换清晰度布局
        val recyclerView1 = definitionView.findViewById<View>(R.id.switch_definition_list1) as RecyclerView
        // The gap goes to a LinearSpaceItemDecoration. The adapter is created inside
        // initRecyclerView, so adapter is null until this line has run.
        initRecyclerView(recyclerView1, spaceHeight)

        val title1 = definitionView.findViewById<TextView>(R.id.switch_definition_title1)
        title1.text = "清晰度"
    }

    /**
     * 设置tip图标居中
     */
    private fun initTip(definitionView: View, res: Int) {
        val tip = definitionView.findViewById<TextView>(R.id.switch_definition_tip)
        tip.text = context.getString(R.string.live_os_small_switch_definition_tip)
        // If no drawable comes back, setBounds is skipped and the span gets a null drawable.
        var drawable: Drawable? = context.takeIf { context != null }?.resources?.getDrawable(res)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = VerticalImageSpanUtils(drawable)
        val spannableString = SpannableString(tip.text)
        // The span covers only the first character of the tip string, so the icon takes that
        // character's place. The string resource must be non-empty, or setSpan fails on the range
        // 0..1.
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tip.text = spannableString
    }

    /**
     * Open so subclasses can supply their own rows. initRecyclerView reads the adapter field right
     * after this returns.
     */
    open fun initAdapter() {
        adapter = object : RecyclerView.Adapter<SwitchLineViewHolder>() {
            override fun getItemCount(): Int = getDefinitionCount()

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchLineViewHolder {
                val view: View
                if (LiveCourseGlobalConfig.isPadLayout) {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.live_os_small_definition_list_item_pad, parent, false)
                } else {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.live_os_small_definition_list_item, parent, false)
                }
                return SwitchLineViewHolder(view)
            }

            override fun onBindViewHolder(holder: SwitchLineViewHolder, position: Int) {
                holder.itemView.setOnClickListener {
                    // Taps are ignored until TripleScreenUtils.isReadyPlay() is true, and while
                    // LIVE_INFO.isConnectMicing is set.
                    if (!TripleScreenUtils.isReadyPlay()) {
                        return@setOnClickListener
                    }
                    if (LiveCourseGlobalConfig.LIVE_INFO.isConnectMicing) {
                        return@setOnClickListener
                    }
                    // This tick shows at once. The notifyDataSetChanged below then rebinds every
                    // row, and each row's tick is worked out again from definition, so the lasting
                    // state depends on what switchDefinition stores. The statistics event then
                    // records the tapped row's label.
                    holder.icon.isSelected = true
                    switchDefinition(position)
                    notifyDataSetChanged()
                    //切换清晰度点击
                    LiveRoomSdkStatisticsManager.onEventInfo("sharpnessSwitch_click", holder.text.text.toString())
                }
                when (position) {
                    0 -> holder.text.text = "高清"
                    1 -> holder.text.text = "标清"
                }
                // Row 0 means HD and row 1 means STANDARD. For example, with definition STANDARD
                // only row 1 is ticked, and with null or any other value neither row is.
                holder.icon.isSelected = (LiveVideoDefinition.HD == definition && position == 0) || (LiveVideoDefinition.STANDARD == definition && position == 1)
            }
        }
    }

    open fun initRecyclerView(recyclerView: RecyclerView, listItemGap: Int) {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(AnswerPanelLeftView.LinearSpaceItemDecoration(listItemGap))
        initAdapter()
        recyclerView.adapter = adapter
    }

    /**
     * Does nothing to the list if the adapter has not been created yet; definition is still
     * updated.
     */
    fun show() {
        LiveLog.d("switchLine-" + javaClass.simpleName, "show()")
        definition = SwitchLineManager.instance.currentDefinition
        adapter?.notifyDataSetChanged()
    }
}
