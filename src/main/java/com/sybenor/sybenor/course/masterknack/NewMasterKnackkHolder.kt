/*
 * Binds a master-knack section made of a title, a view-all button and a two-column grid of items
 * fed to a MasterKanckAdapter. The grid and its adapter are built once in init. Each bind sets the
 * title and button, then reloads the inner adapter only when the body is new to this holder or not
 * yet marked as loaded. Clicking view-all opens the body's url in a web view and reports a stats
 * event.
 */
package com.sybenor.sybenor.course.masterknack

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

class NewMasterKnackkHolder(parent: View) : BaseRecyclerViewHolder<MasterKnackResponseBody>(parent!!) {
    private var recyclerView : RecyclerView? = null
    private var adapter : MasterKanckAdapter?= null
    private var titleView : TextView? = null
    private var viewAllButton : TextView? = null
    private var boundData : MasterKnackResponseBody? = null


    init {
        //初始化recyclerview
        recyclerView = parent.findViewById(R.id.newUserPreferentialRcy)

        // Two columns, so the items are laid out in pairs per row.
        recyclerView?.layoutManager = GridLayoutManager(parent.context,2)

        adapter = MasterKanckAdapter()
        recyclerView?.adapter = adapter
        titleView = parent.findViewById(R.id.courseListTitle)
        viewAllButton = parent.findViewById(R.id.view_all_button)
    }

    private fun onMoreClick(
        holder: NewMasterKnackkHolder,
        itemData: MasterKnackResponseBody,
        view: View
    ) {
        CommonWebViewActivity.openUrl(holder.itemView.context, itemData.url)
        StatsHelper.reportKibanaEvent("m_y3KlIibran", "o_qxpK4FOnxF", true,"PARENT_XUE_COURSE_MASTER_KNACK_MORE_CLICK",DealGradeUtil.getCourseGrade())
    }

    override fun bind(itemData: MasterKnackResponseBody) {
        super.bind(itemData)
        titleView?.text = itemData.title
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not shift
        // when there is no more content.
        viewAllButton?.visibility = if (itemData.hasMore){View.VISIBLE}else{View.INVISIBLE}

        // The listener is set again on each bind so that a recycled holder opens the url of the
        // body it shows now.
        viewAllButton?.setOnClickListener {
            onMoreClick(this, itemData, it)
        }

        val info = itemData.info

        // isOld marks a body whose info is already in the inner adapter, so binding the same body
        // again to this holder skips the full reload. A new body with isOld false replaces all items.
        if (!itemData.isOld || boundData !== itemData) {
            boundData = itemData
            adapter?.replaceItems(info,true)
            adapter?.notifyDataSetChanged()
            itemData.isOld = true
        }

    }
}
