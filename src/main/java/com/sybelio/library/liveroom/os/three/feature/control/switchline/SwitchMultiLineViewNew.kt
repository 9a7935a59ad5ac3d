/*
 * Provides the mini-size, two-button, multi-line picker. initView shows the second list's title
 * and list, builds an HD adapter and a STANDARD adapter for the two RecyclerViews, and sets the
 * tip text with a leading icon. It then posts a step that copies the first list's measured height
 * onto the second. The recycler fields are stored once in initView and reused by that posted step.
 * notifyList calls the inherited updateDefinitionAndLine and then redraws both lists, so it only
 * affects the adapters after initView has run.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils

/**
 * @desc 多线迷你双按钮
 **/
class SwitchMultiLineViewNew : SwitchLineViewNew {

    /**
     * Backs recyclerView1 with HD entries. It stays null until initView, so before then notifyList
     * leaves the adapters untouched.
     */
    private var adapter1: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    private var adapter2: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    private fun initTip(view: View) {
        val drawableResId: Int
        // Pad layouts use a separate tip drawable; every other layout uses the default one.
        if (LiveCourseGlobalConfig.isPadLayout) {
            drawableResId = R.drawable.live_os_common_switch_definition_tip_icon_pad
        } else {
            drawableResId = R.drawable.live_os_common_switch_definition_tip_icon
        }

        var mTvTip = view.findViewById<TextView>(R.id.switch_definition_tip)
        mTvTip.text = context.getString(R.string.live_os_three_switch_line_tip)
        // The drawable may be null, so bounds are only set when it loaded. The bounds match its
        // intrinsic size, so a 24x24 px icon gets (0, 0, 24, 24).
        var drawable: Drawable? = context?.resources?.getDrawable(drawableResId)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        var imageSpan = VerticalImageSpanUtils(drawable)
        var spannableString = SpannableString(mTvTip.text)
        // The span covers index 0 to 1, so the first character of the tip string is drawn as the
        // icon. A tip string shorter than one character would make setSpan throw.
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvTip.text = spannableString;
    }

    override fun getType(): SwitchLineType {
        return SwitchLineType.MULTI_SMALL
    }

    override fun getDoc(definition: LiveVideoDefinition): String {
        return SwitchLineManager.instance.getDefinitionDoc(definition)
    }

    override fun initView(view: View, listItemGap: Int) {
        view.findViewById<View>(R.id.switch_definition_title2).visibility = VISIBLE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = VISIBLE

        adapter1 = initAdapter(LiveVideoDefinition.HD)
        adapter2 = initAdapter(LiveVideoDefinition.STANDARD)

        recyclerView1 = view.findViewById(R.id.switch_definition_list1)
        recyclerView2 = view.findViewById(R.id.switch_definition_list2)

        // The !! makes a missing list view fail here, during setup, rather than later.
        initRecyclerView(
            recyclerView1!!,
            adapter1,
            listItemGap
        )
        initRecyclerView(
            recyclerView2!!,
            adapter2,
            listItemGap
        )

        // The tip is built after both lists are wired and before the height sync is posted.
        initTip(view)

        // Match the second list's height to the first once laid out
        this.post {
            // This is posted so that recyclerView1 has been measured first. For example, its
            // height of 300 px becomes recyclerView2's layout height, and requestLayout applies
            // it.
            recyclerView2?.layoutParams?.height = recyclerView1?.height ?: throw NullPointerException()
            recyclerView2?.requestLayout()
            recyclerView2?.invalidate()
        }
    }

    override fun notifyList() {
        LiveLog.d(
            SwitchMultiLineViewNew::class.java.simpleName,
            "notifyList() index:" + SwitchLineManager.instance.currentIndex
        )
        // This runs before notifyDataSetChanged so that both lists rebind against the updated
        // state.
        updateDefinitionAndLine()
        adapter1?.notifyDataSetChanged()
        adapter2?.notifyDataSetChanged()
    }
}
