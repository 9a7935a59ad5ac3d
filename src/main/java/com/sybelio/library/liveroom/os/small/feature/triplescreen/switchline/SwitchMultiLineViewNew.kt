/*
 * Two-column line panel: an HD list and a STANDARD list share the stream items held by the parent
 * view, with a tip line above them that carries an inline icon. initView builds both adapters,
 * sets up both lists, fills the tip, and then matches the list heights once layout has happened.
 * notifyList refreshes both lists from the manager's current definition and line index, and getDoc
 * labels rows with the manager's per-definition text.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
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

class SwitchMultiLineViewNew : SwitchLineViewNew {

    private var adapter1: RecyclerView.Adapter<SwitchLineViewHolder>? = null

    private var adapter2: RecyclerView.Adapter<SwitchLineViewHolder>? = null


    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * The parent's single adapter field is left unset here, so all refreshes go through adapter1
     * and adapter2 in the overridden notifyList. The tip is kept visible, unlike in the
     * single-list panel.
     */
    override fun initView(view: View, listItemGap: Int) {
        view.findViewById<View>(R.id.switch_definition_title2).visibility = View.VISIBLE
        view.findViewById<View>(R.id.switch_definition_list2).visibility = View.VISIBLE
        adapter1 = initAdapter(LiveVideoDefinition.HD)
        adapter2 = initAdapter(LiveVideoDefinition.STANDARD)
        recyclerView1 = view.findViewById(R.id.switch_definition_list1)
        recyclerView2 = view.findViewById(R.id.switch_definition_list2)
        initRecyclerView(recyclerView1!!, adapter1, listItemGap)
        initRecyclerView(recyclerView2!!, adapter2, listItemGap)
        initTip(view)

        // match the second list's height to the first once laid out
        post {
            // Posted so it runs after layout, when recyclerView1 has its measured height.
            // requestLayout makes list 2 take that height.
            recyclerView2?.layoutParams?.height = recyclerView1!!.height
            recyclerView2?.requestLayout()
            recyclerView2?.invalidate()
        }
    }

    override fun getType(): SwitchLineType {
        return SwitchLineType.MULTI_SMALL
    }

    override fun getDoc(definition: LiveVideoDefinition): String {
        return SwitchLineManager.instance.getDefinitionDoc(definition)
    }

    /**
     * Both lists must be redrawn, since either one may hold the highlighted row.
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

    /**
     * The pad layout uses the pad icon. The tip text comes from a string resource, and the icon is
     * drawn over part of that text.
     */
    private fun initTip(view: View) {
        val tipDrawableId =
            if (LiveCourseGlobalConfig.isPadLayout) R.drawable.live_os_common_switch_definition_tip_icon_pad else R.drawable.live_os_common_switch_definition_tip_icon
        val tipView = view.findViewById<TextView>(R.id.switch_definition_tip)

        tipView.text = getContext().getString(R.string.live_os_small_switch_line_tip)


        val drawable = context?.resources?.getDrawable(tipDrawableId)




        // Bounds are set to the intrinsic size so the span has an area to draw in. This is skipped
        // when the context or drawable is null.
        drawable?.setBounds(
            0,
            0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        val span = VerticalImageSpanUtils(drawable)

        val spannableString = SpannableString(tipView.text)
        // The span covers index 0 to 1, only the first character of the tip string. The icon takes
        // that character's place, and the rest of the text is left as it is.
        spannableString.setSpan(
            span,
            0,
            1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        ) //用ImageSpan对象替换你指定的字符串
        tipView.text = spannableString
    }
}
