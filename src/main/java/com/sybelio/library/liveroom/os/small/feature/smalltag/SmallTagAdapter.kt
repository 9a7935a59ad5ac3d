/*
 * Binds a list of tag entries into RecyclerView rows that show each entry's title, and passes row
 * taps to a listener along with the row position. Callers replace the whole list through
 * setDataList, which redraws every row. The listener resolves that position against its own list,
 * so both lists must keep the same order. Binding depends on the context captured when a holder is
 * created.
 */
package com.sybelio.library.liveroom.os.small.feature.smalltag

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

class SmallTagAdapter : RecyclerViewAdapter<SmallTagAdapter.RecyclerViewHolder>() {
    private val mInterInfoList = ArrayList<SmallTagData>()
    private var mContext: Context? = null
    var onItemClickStateListener: OnItemClickStateListener? = null

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list are
     * not shown until this is called again.
     */
    fun setDataList(studentList: List<SmallTagData>) {
        if (mInterInfoList.size > 0) {
            mInterInfoList.clear()
        }
        mInterInfoList.addAll(studentList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mInterInfoList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (mInterInfoList.isNotEmpty()) {
            if (mContext == null) {
                return
            }
            val dataItem = mInterInfoList[position]
            holder.tv_name.text = dataItem.title
            // Rows are striped by position: position 0 is light gray, 1 is white, 2 is gray again.
            if (position % 2 == 0) {
                holder.tv_content.setBackgroundColor(Color.LTGRAY)
            } else {
                holder.tv_content.setBackgroundColor(Color.WHITE)
            }

            // The lambda captures the position at bind time, and the next bind of this holder
            // replaces it.
            holder.tv_content.setOnClickListener {
                onItemClickStateListener?.onClick(it, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        mContext = parent.context
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.live_os_small_live_tag_item_view, parent, false)
        return RecyclerViewHolder(inflate)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_content: LinearLayout
        internal var tv_name: TextView

        init {
            tv_content = itemView.findViewById(R.id.tv_content)
            tv_name = itemView.findViewById(R.id.tv_name)
        }
    }

    interface OnItemClickStateListener {
        fun onClick(view: View, position: Int)
    }

    /**
     * The constructor stores only title, so key stays null unless it is assigned later; notifyMsg
     * is the action run when the entry is tapped.
     */
    abstract class SmallTagData(key: String?, title: String?) {
        var title: String? = null
        var key: String? = null

        abstract fun notifyMsg()

        init {
            this.title = title
        }
    }
}
