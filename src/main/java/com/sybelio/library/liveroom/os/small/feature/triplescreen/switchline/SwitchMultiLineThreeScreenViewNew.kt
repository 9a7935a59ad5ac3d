/*
 * Shows two line lists side by side, one for HD and one for STANDARD, each with its own adapter
 * over the same stream items, so both always have the same number of rows. Row labels come from
 * the manager's per-definition text. notifyList reads the manager's current definition and index,
 * then redraws both lists so the highlight can move from one column to the other.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager

class SwitchMultiLineThreeScreenViewNew : SwitchLineThreeScreenViewNew {

    /**
     * Kept as fields so the posted block can read list 1's measured height and apply it to list 2.
     */
    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null

    private var adapter1: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    private var adapter2: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Makes the second-column views visible, then builds one adapter per definition and sets up
     * each list with the same row gap.
     */
    override fun initView(view: View, listItemGap: Int) {

        view.findViewById<View>(R.id.switch_definition_title2).visibility = View.VISIBLE
        view.findViewById<View>(R.id.switch_definition_desc2).visibility = View.VISIBLE
        view.findViewById<View>(R.id.switch_definition_space2).visibility = View.VISIBLE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = View.VISIBLE
        adapter1 = initAdapter(LiveVideoDefinition.HD)
        adapter2 = initAdapter(LiveVideoDefinition.STANDARD)
        recyclerView1 = view.findViewById(R.id.switch_definition_list1)
        recyclerView2 = view.findViewById(R.id.switch_definition_list2)
        initRecyclerView((view.findViewById<View>(R.id.switch_definition_list1)) as RecyclerView, adapter1, listItemGap)
        initRecyclerView((view.findViewById<View>(R.id.switch_definition_list2)) as RecyclerView, adapter2, listItemGap)
        // match the second list's height to the first once laid out
        post {
            // Runs from the message queue after the pending layout pass, when recyclerView1 has a
            // real height. requestLayout applies the copied height and invalidate redraws.
            recyclerView2?.layoutParams?.height = recyclerView1!!.height
            recyclerView2?.requestLayout()
            recyclerView2?.invalidate()
        }
    }

    override fun getType(): SwitchLineType {
        return SwitchLineType.MULTI_THREE_SCREEN
    }

    override fun getDoc(definition: LiveVideoDefinition): String {
        return SwitchLineManager.instance.getDefinitionDoc(definition)
    }

    /**
     * Both adapters are notified because, in multi-rate mode, a change of current definition moves
     * the highlight from one list to the other.
     */
    override fun notifyList() {
        LiveLog.d(
            this::class.java.simpleName,
            "notifyList() index:${SwitchLineManager.instance.currentIndex}"
        )
        updateDefinitionAndLine()
        adapter1?.notifyDataSetChanged()
        adapter2?.notifyDataSetChanged()
    }

}
