/*
 * Sets up a definition picker with two side-by-side lists: one adapter is built for HD and one for
 * STANDARD, each in its own RecyclerView. initView shows the second column's title, description,
 * spacer and list, then wires both lists. After layout, it copies the first list's height onto the
 * second. notifyList calls the inherited updateDefinitionAndLine and then redraws both adapters.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager

/**
 * @desc 多线标清高清双按钮
 **/
class SwitchMultiLineThreeScreenViewNew : SwitchLineThreeScreenViewNew {

    /**
     * Stays null until initView runs, which is why notifyList reaches both adapters through safe
     * calls.
     */
    private var mAdapterHD: RecyclerView.Adapter<SwitchLineViewHolder>? = null
    private var mAdapterSD: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun getType(): SwitchLineType {
        return SwitchLineType.MULTI_THREE_SCREEN
    }

    /**
     * The label for each definition comes from the shared SwitchLineManager singleton, not from
     * this view.
     */
    override fun getDoc(definition: LiveVideoDefinition): String {
        return SwitchLineManager.instance.getDefinitionDoc(definition)
    }

    override fun initView(view: View, listItemGap: Int) {
        // These second-column views are made visible here because this variant shows a
        // standard-definition column next to the HD one.
        view.findViewById<View>(R.id.switch_definition_title2).visibility = VISIBLE
        view.findViewById<View>(R.id.switch_definition_desc2).visibility = VISIBLE
        view.findViewById<View>(R.id.switch_definition_space2).visibility = VISIBLE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = VISIBLE

        mAdapterHD = initAdapter(LiveVideoDefinition.HD)
        mAdapterSD = initAdapter(LiveVideoDefinition.STANDARD)

        recyclerView1 = view.findViewById(R.id.switch_definition_list1)
        recyclerView2 = view.findViewById(R.id.switch_definition_list2)

        initRecyclerView(
            view.findViewById(R.id.switch_definition_list1),
            mAdapterHD,
            listItemGap
        )
        initRecyclerView(
            view.findViewById(R.id.switch_definition_list2),
            mAdapterSD,
            listItemGap
        )
        // Match the second list's height to the first once laid out
        this.post {
            // This runs in a posted block because recyclerView1.height is still 0 before the first
            // layout pass. If the first list is null, the elvis throws instead of leaving the
            // height unset.
            recyclerView2?.layoutParams?.height = recyclerView1?.height ?: throw NullPointerException()
            recyclerView2?.requestLayout()
            recyclerView2?.invalidate()
        }
    }

    override fun notifyList() {
        LiveLog.d(
            SwitchMultiLineThreeScreenViewNew::class.java.simpleName,
            "notifyList() index:" + SwitchLineManager.instance.currentIndex
        )
        // This is called before notifyDataSetChanged so that rebinding sees whatever
        // updateDefinitionAndLine has changed.
        updateDefinitionAndLine()
        mAdapterHD?.notifyDataSetChanged()
        mAdapterSD?.notifyDataSetChanged()
    }
}
