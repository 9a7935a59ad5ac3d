/*
 * Three-screen version of the definition picker, a vertical two-row list offering HD and standard
 * definition. The pad or phone layout is chosen by LiveCourseGlobalConfig.isPadLayout. init
 * inflates the window into this view, then initRecyclerView sets the layout manager and spacing
 * decoration and builds the adapter through initAdapter. When playback is ready, a row tap runs
 * the inherited switchDefinition, which updates definition, and then rebinds every row so only the
 * matching row's icon stays selected.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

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
import com.sybelio.library.liveroom.os.small.feature.answerpanel.view.AnswerPanelLeftView
import com.sybelio.library.liveroom.os.small.feature.triplescreen.utils.TripleScreenUtils

class SwitchDefinitionThreeScreenView : SwitchDefinitionView {
    /**
     * Fixed at two rows, matching the two indices that switchDefinition accepts.
     */
    override fun getDefinitionCount(): Int {
        return 2
    }

    /**
     * Starts as null, so no row shows as selected until something sets it.
     */
    override var definition: LiveVideoDefinition? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context,attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet,defStyleAttr)

    override val type: SwitchDefinitionType
        get() = SwitchDefinitionType.MULTI_THREE_SCREEN

    override fun init(context: Context?) {
        LiveLog.d("switchLine-" + SwitchDefinitionThreeScreenView::class.java.simpleName, "init()")
        val inflate: View
        // Row spacing is 28dp on pad and 24dp on phone, converted to pixels.
        if (LiveCourseGlobalConfig.isPadLayout) {
            inflate = View.inflate(context, R.layout.live_os_small_switch_definition_window_three_pad, this)
            initRecyclerView(inflate.findViewById(R.id.switch_definition_list1), ScreenUtils.dp2px(getContext(), 28f))
        } else {
            inflate = View.inflate(context, R.layout.live_os_small_switch_definition_window_three, this)
            initRecyclerView(inflate.findViewById(R.id.switch_definition_list1), ScreenUtils.dp2px(getContext(), 24f))
        }

        // Both layouts must contain the description and title views under these ids, or these
        // lookups fail.
        inflate.findViewById<View>(R.id.switch_definition_desc1).visibility = View.VISIBLE
        inflate.findViewById<TextView>(R.id.switch_definition_title1).text = "清晰度"
    }

    override fun initAdapter() {
        adapter = object : RecyclerView.Adapter<SwitchLineViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchLineViewHolder {
                var view: View? = null
                if (LiveCourseGlobalConfig.isPadLayout) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_small_definition_list_item_three_pad, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_small_definition_list_item_three, parent, false);
                }
                return SwitchLineViewHolder(view)
            }

            override fun onBindViewHolder(holder: SwitchLineViewHolder, position: Int) {
                holder.itemView.setOnClickListener l@{
                    // Taps are ignored until TripleScreenUtils.isReadyPlay returns true, so
                    // nothing switches before playback is ready.
                    if (!TripleScreenUtils.isReadyPlay()) return@l
                    // This immediate selection is overwritten by the rebind below, which
                    // recomputes every icon from definition.
                    holder.icon.setSelected(true)
                    switchDefinition(position)
                    //通知全部更新
                    notifyDataSetChanged()
                    // The statistics event records the tapped row's label, such as 高清.
                    LiveRoomSdkStatisticsManager.onEventInfo("sharpnessSwitch_click",holder.text.getText().toString());
                }
                // Row 0 is labeled 高清 and row 1 标清, in the same order as switchDefinition's index
                // mapping.
                when (position) {
                    0 -> holder.text.text = "高清"
                    1 -> holder.text.text = "标清"
                }
                // A row is selected only when the stored definition matches it, HD for row 0 and
                // STANDARD for row 1; a null definition leaves both rows unselected.
                holder.icon.setSelected((LiveVideoDefinition.HD == definition && position == 0) || (
                        LiveVideoDefinition.STANDARD == definition && position == 1
                        ))
            }

            override fun getItemCount(): Int {
                return getDefinitionCount()
            }
        }

    }

    override fun initRecyclerView(recyclerView: RecyclerView, listItemGap: Int) {
        recyclerView.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(AnswerPanelLeftView.LinearSpaceItemDecoration(listItemGap))
        // initAdapter creates the adapter, so it must run before the adapter is attached on the
        // next line.
        initAdapter()
        recyclerView.adapter = adapter
    }
}
