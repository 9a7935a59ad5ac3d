package com.sybenor.sybenor.course.masterlesson

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder

class MasterLessonTotalHolder(parent: View) : BaseRecyclerViewHolder<MasterLessonTotalBody>(parent!!) {

    private var recyclerView : RecyclerView? = null
    private var adapter : MasterLessonListAdapter?= null
    private var loadedBody : MasterLessonTotalBody? = null

    init {
        recyclerView = parent.findViewById(R.id.xueStuHolderMasterLessonRcy)
        // Vertical and not reversed, so lessons show top to bottom in list order.
        recyclerView?.layoutManager = LinearLayoutManager(parent.context,LinearLayoutManager.VERTICAL,false)
        adapter = MasterLessonListAdapter()
        recyclerView?.adapter = adapter
    }

    override fun bind(itemData: MasterLessonTotalBody) {
        super.bind(itemData)
        val mList = itemData.listBody.result.mList
        // The inner list is loaded only once per body in each holder. A null list or a body
        // already loaded into this holder leaves the current items in place.
        if (mList != null && (!itemData.isOld || loadedBody !== itemData)) {
            adapter?.replaceItems(mList, true)
            adapter?.notifyDataSetChanged()
            itemData.isOld = true
            loadedBody = itemData
        }
    }
}
