/*
 * Chooses the row layout for each item in the nearby-schools list by the item's runtime type. A
 * title info gets the header holder, a school gets the item holder, and an empty info whose type
 * is 1 gets the more footer. getFactoryForPosition only returns a factory; the base adapter calls
 * it later with the parent group, and each create method then inflates its layout and wraps it in
 * the matching holder.
 */
package com.sybenor.sybenor.mine.school

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.model.CommonEmptyInfo
import com.sybenor.sybenor.model.SchoolListTitleInfo
import com.sybenor.sybenor.model.Schools

class SchoolNearListAdapter : BasePageAdapter<Any>() {
    override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        val data = getItem(position)
        if (data is SchoolListTitleInfo) {
            return BaseRecyclerViewAdapter.ViewHolderFactory {
                return@ViewHolderFactory createTitleHolder(it)
            }
        } else if (data is Schools.School) {
            return BaseRecyclerViewAdapter.ViewHolderFactory {
                return@ViewHolderFactory createItemHolder(it)
            }
        } else if (data is CommonEmptyInfo && data.type == 1) {
            return BaseRecyclerViewAdapter.ViewHolderFactory {
                return@ViewHolderFactory createMoreHolder(it)
            }
        }
        return null
    }

    fun onPositionChanged(fd: Int?) {
    }

    private fun createTitleHolder(group: ViewGroup): BaseRecyclerViewHolder<*> {
        val inflater = LayoutInflater.from(group.context)
        // attachToRoot is false because the RecyclerView attaches the returned row itself; the
        // parent is still passed so that the layout's own params apply.
        val contentView = inflater.inflate(R.layout.school_near_list_title_layout, group, false)
        return SchoolListTitleHolder(contentView)
    }

    private fun createItemHolder(group: ViewGroup): BaseRecyclerViewHolder<*>{
        val inflater = LayoutInflater.from(group.context)
        val contentView = inflater.inflate(R.layout.school_near_list_item_layout, group, false)
        return SchoolListItemHolder(contentView)
    }

    private fun createMoreHolder(group: ViewGroup): BaseRecyclerViewHolder<*>{
        val inflater = LayoutInflater.from(group.context)
        val contentView = inflater.inflate(R.layout.school_near_list_more_layout, group, false)
        return SchoolListMoreHolder(contentView)
    }
}
