/*
 * Holder for the footer row: a click on its more control posts an event with code 5006 through
 * EventCenterManager instead of acting within the list.
 */
package com.sybenor.sybenor.mine.school

import android.view.View
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.model.CommonEmptyInfo

class SchoolListMoreHolder(parent: View) : BaseRecyclerViewHolder<CommonEmptyInfo>(parent), View.OnClickListener {
    init {
        setChildClickListener(R.id.more, this)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.more ->{
                EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(5006))
            }
        }
    }
}
