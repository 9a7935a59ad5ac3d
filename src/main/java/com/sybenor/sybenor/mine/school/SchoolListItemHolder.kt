/*
 * Binds one school row, showing its short name and its distance formatted into a string resource.
 */
package com.sybenor.sybenor.mine.school

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.model.Schools
import com.sybenor.sybenor.utils.ViewUtils

class SchoolListItemHolder(viewItem: View) : BaseRecyclerViewHolder<Schools.School?>(viewItem) {
    private val context: Context = viewItem.context

    private val nameView: TextView = viewItem.findViewById(R.id.name)
    private val distanceView: TextView = viewItem.findViewById(R.id.distance)
    /**
     * A null school leaves the row's views untouched after the base bind.
     */
    override fun bind(data: Schools.School?) {
        super.bind(data)
        data?.let {
            ViewUtils.setTextSafely(nameView, it.shortName)
            // genDistance fills the placeholder in R.string.school_distance_desc.
            ViewUtils.setTextSafely(
                distanceView, context.resources.getString(
                    R.string.school_distance_desc,
                    it.genDistance
                )
            )
        }
    }
}
