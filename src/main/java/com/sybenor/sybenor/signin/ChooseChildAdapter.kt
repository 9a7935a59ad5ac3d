/*
 * RecyclerView adapter that lists StudentInfo children with single selection. Tapping a row stores
 * that item in selectedChild and rebinds every row, so only the row whose id matches gets the
 * checked background. It then passes the id to the optional listener.
 */
package com.sybenor.sybenor.signin

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.ext.getDrawableById
import com.sybenor.sybenor.signin.model.StudentInfo

class ChooseChildAdapter(private val listener: ChildSelectListener?) :
    BaseRecyclerViewAdapter<StudentInfo, BaseRecyclerViewHolder<StudentInfo>>() {

    /**
     * Compared by id, not by reference, so a fresh list object with the same id stays highlighted.
     * Null means no row is highlighted.
     */
    private var selectedChild: StudentInfo? = null

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<StudentInfo>, position: Int) {
        val data = getItem(position)
        holder.bind(data)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder<StudentInfo> {
        return ChildViewHolder(parent)
    }

    /**
     * Returns no factory. onCreateViewHolder always builds a ChildViewHolder, so every row uses
     * the same layout.
     */
    override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        return null
    }

    private inner class ChildViewHolder(parent: ViewGroup) :
        BaseRecyclerViewHolder<StudentInfo>(
            parent,
            R.layout.item_choose_children
        ), View.OnClickListener {

        private val avatarView: ImageView = itemView.findViewById(R.id.item_choose_children_avatar)
        private val nameView: TextView = itemView.findViewById(R.id.item_choose_children_name)
        private val layoutView: LinearLayout = itemView.findViewById(R.id.item_child_layout)

        override fun bind(info: StudentInfo) {
            nameView.text = info.name
            ImageLoaderHelper.loadSafely(
                info.avatar,
                avatarView,
                R.drawable.avatar_default_icon
            )
            // The else branch clears the background because holders are recycled. Without it, a
            // reused row would keep the highlight of the item it showed before.
            if (selectedChild != null && selectedChild!!.id == info.id) {
                layoutView.background = getDrawableById(R.drawable.shape_check_child_checked_bg)
            } else {
                layoutView.background = null
            }
            // The tag carries the bound item, so onClick gets the row's current data from the
            // clicked view instead of from an adapter position.
            itemView.tag = info
        }

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val tag = v.tag
            if (tag != null && tag is StudentInfo) {
                selectedChild = tag
                // Every row is rebound because the previously selected row's position is not
                // tracked.
                notifyDataSetChanged()
                // Tapping the already selected child reports the same id again. With a null
                // listener, a tap only moves the highlight.
                listener?.onChildSelected(selectedChild!!.id)
            }
        }
    }

    interface ChildSelectListener {
        fun onChildSelected(id: Long)
    }
}
