/*
 * Adapter for master-knack items that gives each non-null item a factory inflating the knack item
 * layout into a MasterKnackHolder; a position with no item gets no factory.
 */
package com.sybenor.sybenor.course.masterknack

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder

class MasterKanckAdapter : BasePageAdapter<MasterKnackResponseBody.MasterKnackItemBody>() {

    private fun createHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.xue_stu_item_course_master_knack, parent, false)
        return MasterKnackHolder(v)
    }

    override
    fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        //从数据判断
        val data = getItem(position)
        // A null item yields no factory, so a holder type is chosen only for positions that hold
        // data.
        data ?: return null

        //创建holder
        return BaseRecyclerViewAdapter.ViewHolderFactory {
            createHolder(it)
        }
    }
}
