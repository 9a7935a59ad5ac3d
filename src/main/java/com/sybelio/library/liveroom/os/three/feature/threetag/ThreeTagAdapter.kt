/*
 * Feeds a RecyclerView with tag rows built from SmallTagData items. setDataList replaces the
 * backing list and refreshes everything. onCreateViewHolder inflates each row and stores the
 * context. onBindViewHolder writes the title, stripes the background and forwards clicks with the
 * row position to the listener.
 */
package com.sybelio.library.liveroom.os.three.feature.threetag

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

class ThreeTagAdapter : RecyclerViewAdapter<ThreeTagAdapter.RecyclerViewHolder>() {
    /**
     * Set by the first onCreateViewHolder; binding does nothing while it is still null.
     */
    private var mContext: Context? = null
    var onItemClickStateListener: OnItemClickStateListener? = null
    private val mInterInfoList = ArrayList<SmallTagData>()
    override fun getItemCount(): Int {
        return mInterInfoList.size
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list appear
     * only after the next call; an empty input clears all rows.
     */
    fun setDataList(studentList: List<SmallTagData>) {
        if (mInterInfoList.size > 0) {
            mInterInfoList.clear()
        }
        mInterInfoList.addAll(studentList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (mInterInfoList.isEmpty() ||
                null == mContext) {
            return
        }
        val studentName = mInterInfoList[position]
        holder.tv_name.text = studentName.title
        // Even positions get light gray and odd ones white, e.g. rows 0 and 2 are gray and row 1
        // is white.
        if (position % 2 == 0) {
            holder.tv_content.setBackgroundColor(Color.LTGRAY)
        } else {
            holder.tv_content.setBackgroundColor(Color.WHITE)
        }
        holder.tv_content.setOnClickListener {
            // The position is the one captured when the row was bound.
            onItemClickStateListener?.onClick(it, position)

        }
    }

    interface OnItemClickStateListener {
        fun onClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_live_tag_item_view, parent, false)
        return RecyclerViewHolder(view)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_content: LinearLayout= itemView.findViewById(R.id.tv_content)

        internal var tv_name: TextView = itemView.findViewById(R.id.tv_name)
    }

    /**
     * Subclasses must supply notifyMsg; key and title are copied from the constructor and may be
     * null.
     */
    abstract class SmallTagData(key: String?, title: String?) {
        var key: String? = null
        var title: String? = null
        abstract fun notifyMsg()

        init {
            this.key = key
            this.title = title
        }
    }
}
