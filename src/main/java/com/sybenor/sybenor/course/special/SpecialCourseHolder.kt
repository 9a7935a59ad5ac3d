/*
 * Binds one special-course section: a title, a view-all button and a nested vertical list of
 * courses fed through a SpecialCourseAdapter. Views and the nested adapter are created once in
 * init and reused across binds. Each bind updates the title and button, and reloads the nested
 * list only when isOld and the last-loaded reference call for it. Tapping view-all opens the
 * response URL in a web view and reports a stats event.
 */
package com.sybenor.sybenor.course.special

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

/**
 * The view is force-unwrapped, so a null parent throws at construction.
 */
class SpecialCourseHolder(parent: View?) : BaseRecyclerViewHolder<SpecialCourseResponse>(parent!!) {
    private var recyclerView: RecyclerView? = null

    private var adapter: SpecialCourseAdapter? = null

    private var loadedData: SpecialCourseResponse? = null

    private var titleView: TextView? = null

    private var viewAllButton: TextView? = null

    init {
        recyclerView = parent!!.findViewById(R.id.specialCourseRcy)
        recyclerView?.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.VERTICAL, false)

        adapter = SpecialCourseAdapter()
        recyclerView?.adapter = adapter

        titleView = parent.findViewById(R.id.courseListTitle)
        viewAllButton = parent.findViewById(R.id.view_all_button)
    }

    override fun bind(itemData: SpecialCourseResponse) {
        super.bind(itemData)

        titleView?.text = itemData.title
        // INVISIBLE rather than GONE keeps the button's layout space when there are no more
        // courses.
        viewAllButton?.visibility = if (itemData.info.hasMore == true) View.VISIBLE else View.INVISIBLE
        viewAllButton?.setOnClickListener { onViewAllClick(this, itemData, it) }

        itemData.info.courses
        // Courses are loaded when the response is new or differs from the one this holder last showed.
        // Rebinding the same response skips the replace. Setting isOld changes the shared response itself.
        if (!itemData.isOld || loadedData !== itemData) {
            adapter?.replaceItems(itemData.info.courses, true)
            adapter?.notifyDataSetChanged()
            // Both are set only after the replace, so a later bind of this same object skips
            // reloading.
            itemData.isOld = true
            loadedData = itemData
        }
    }

    private fun onViewAllClick(holder: SpecialCourseHolder, itemData: SpecialCourseResponse, view: View) {
        CommonWebViewActivity.openUrl(holder.itemView.context, itemData.url)
        StatsHelper.reportKibanaEvent("m_y3KlIibran", "o_2sY4RndCuf", true)
    }
}
