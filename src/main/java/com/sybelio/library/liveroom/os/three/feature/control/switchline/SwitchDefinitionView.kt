/*
 * A RecyclerView panel that lets the user pick HD or standard definition. init inflates a pad or
 * phone layout, puts an icon into the tip text, and builds the list through the open
 * initRecyclerView and initAdapter, which subclasses override. Row clicks call switchDefinition
 * from SwitchDefinitionBase, which updates definition and SwitchLineManager; the adapter then
 * rebinds so the selection follows definition. show() pulls the manager's current definition so
 * the rows match before display.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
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
import com.sybelio.library.liveroom.os.three.feature.answerpanel.view.AnswerPanelLeftView
import com.sybelio.library.liveroom.os.three.feature.control.utils.TripleScreenUtils
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils

/**
 * 切换视频清晰度 样式首页和连麦 列表是 标清 高清
 */
open class SwitchDefinitionView : CourseRelativeLayout, SwitchDefinitionBase {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override var definition: LiveVideoDefinition? = null

    /**
     * The adapter is null until initAdapter runs; show() uses a null-checked call, so a refresh
     * before init does nothing.
     */
    internal var adapter: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    /**
     * This must match the index cases in switchDefinition; clicks on any extra row would be
     * ignored.
     */
    override val definitionCount: Int = 2

    /**
     * Subclasses override this to report their style; this class reports MULTI_SMALL.
     */
    open fun getType(): SwitchDefinitionType {
        return SwitchDefinitionType.MULTI_SMALL
    }

    override fun init(context: Context?) {
        LiveLog.d("switchLine-" + this::class.java.simpleName, "init()")
        // The row gap is 20dp on pad and 15dp on phone, in pixels. iconRes picks the matching tip
        // icon for the same layout.
        var columnHeight = 0
        var iconRes = 0
        val view = if (LiveCourseGlobalConfig.isPadLayout) {
            columnHeight = ScreenUtils.dp2px(getContext(), 20f)
            iconRes = R.drawable.live_os_common_switch_definition_tip_icon_pad
            View.inflate(context, R.layout.live_os_three_switch_definition_window_pad, this)
        } else {
            columnHeight = ScreenUtils.dp2px(getContext(), 15f)
            iconRes = R.drawable.live_os_common_switch_definition_tip_icon
            View.inflate(context, R.layout.live_os_three_switch_definition_window, this)
        }
        // Both the tip and the list look up their views in the layout just inflated into this
        // container.
        initTip(view, iconRes)
        val recyclerView: RecyclerView = view.findViewById(R.id.switch_definition_list1)
        initRecyclerView(recyclerView, columnHeight)
        val textTitle1 : TextView = view.findViewById(R.id.switch_definition_title1)
        textTitle1.text = "清晰度"
    }

    private fun initTip(view: View, iconRes: Int) {
        val tipText: TextView = view.findViewById(R.id.switch_definition_tip)
        tipText.setText(context.getString(R.string.live_os_three_switch_definition_tip))
        // Bounds are set to the drawable's intrinsic size so the image span has a size to draw
        // with.
        val drawable = context?.resources?.getDrawable(iconRes)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val verticalImageSpan = VerticalImageSpanUtils(drawable)
        val spannableString = SpannableString(tipText.text)
        // The icon replaces the first character of the tip string, so that string needs at least
        // one character for the span range 0–1.
        spannableString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tipText.text = spannableString
    }

    open fun initAdapter() {
        adapter = object : RecyclerView.Adapter<SwitchLineViewHolder>() {
            override fun getItemCount(): Int {
                return definitionCount
            }

            override fun onBindViewHolder(holder: SwitchLineViewHolder, position: Int) {
                // Taps are ignored while playback is not ready or while a mic connection is
                // active, leaving definition and the manager unchanged.
                holder.itemView.setOnClickListener {
                    if (!TripleScreenUtils.isReadyPlay()) {
                        return@setOnClickListener
                    }
                    // 连麦时
                    if (LiveCourseGlobalConfig.LIVE_INFO.isConnectMicing) {
                        return@setOnClickListener
                    }
                    // The tapped row is marked immediately; the following notifyDataSetChanged
                    // rebinds all rows from the updated definition and clears the previous mark.
                    holder.icon.isSelected = true
                    switchDefinition(position)
                    notifyDataSetChanged()
                    LiveRoomSdkStatisticsManager.onEventInfo("sharpnessSwitch_click", holder.text.text.toString())
                }
                when (position) {
                    0 -> holder.text.text = "高清"
                    1 -> holder.text.text = "标清"
                }
                // Position 0 is selected only for HD and position 1 only for STANDARD; a null
                // definition selects neither.
                holder.icon.isSelected = (LiveVideoDefinition.HD == definition && position == 0)
                        || (LiveVideoDefinition.STANDARD == definition && position == 1)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchLineViewHolder {
                val inflate = if (LiveCourseGlobalConfig.isPadLayout) {
                    LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_definition_list_item_pad, parent, false)
                } else {
                    LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_definition_list_item, parent, false)
                }
                return SwitchLineViewHolder(inflate)
            }
        }
    }

    /**
     * listItemGap is applied as vertical spacing through LinearSpaceItemDecoration. Because
     * initAdapter is open, a subclass override builds the adapter that is attached here.
     */
    open fun initRecyclerView(recyclerView: RecyclerView, listItemGap: Int) {
        recyclerView.layoutManager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(AnswerPanelLeftView.LinearSpaceItemDecoration(listItemGap))
        initAdapter()
        recyclerView.adapter = adapter
    }

    fun show() {
        LiveLog.d("switchLine-" + this::class.java.simpleName, "show()")
        // 同步当前清晰度并刷新列表
        definition = SwitchLineManager.instance.currentDefinition
        adapter?.notifyDataSetChanged()
    }

    /**
     * This delegates unchanged to the interface default, and subclasses inherit the same path.
     */
    override fun switchDefinition(index: Int) {
        super<SwitchDefinitionBase>.switchDefinition(index)
    }
}
