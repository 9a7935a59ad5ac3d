/*
 * Binds the list's header row by writing the item's count into the count view through a formatted
 * string resource.
 */
package com.sybenor.sybenor.mine.school

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.model.SchoolListTitleInfo
import com.sybenor.sybenor.utils.ViewUtils

class SchoolListTitleHolder(parent: View) : BaseRecyclerViewHolder<SchoolListTitleInfo?>(parent) {
    private val context: Context = parent.context
    private val countView: TextView = parent.findViewById(R.id.count)

    override fun bind(info: SchoolListTitleInfo?) {
        super.bind(info)
        // A null item skips the text update, so the count view keeps whatever text it already
        // shows.
        if (info == null) return
        ViewUtils.setTextSafely(countView, context.resources.getString(R.string.school_list_title_desc, info.count.toString()))
    }
}
