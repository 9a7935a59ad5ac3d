/*
 * Shows a list of InterInfo entries as rows with a description and a formatted time, alternates
 * the row background colour, and passes row taps to an optional listener. setDataList replaces the
 * held list and refreshes the view. onCreateViewHolder records the parent's context, and
 * onBindViewHolder binds nothing until that context exists.
 */
package com.sybelio.library.liveroom.os.feature.playbacktag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

class PlaybackTagAdapter : RecyclerViewAdapter<PlaybackTagAdapter.RecyclerViewHolder>() {
    /**
     * Backing rows for getItemCount and onBindViewHolder, replaced wholesale by setDataList.
     */
    private val mInterInfoList = ArrayList<InterInfo>()
    /**
     * Stays null until the first view holder is created.
     */
    private var mContext: Context? = null
    /**
     * Optional, and while it is null row taps do nothing.
     */
    var onItemClickStateListener: OnItemClickStateListener? = null

    // Formats a duration in seconds as h:mm:ss, or mm:ss when under an hour.
    private fun timeStr(time: Long): String {
        var result = ""
        val hour = (time / 3600)
        val min = (time % 3600 / 60)
        val sec = (time % 3600 % 60)
        // For example, 3725 gives hour 1, min 2, sec 5, so "1:02:05", while 125 gives "02:05".
        result = if (hour > 0) {
            String.format("%d:%02d:%02d", hour, min, sec)
        } else {
            String.format("%02d:%02d", min, sec)
        }
        return result
    }

    override fun getItemCount(): Int {
        return mInterInfoList.size
    }

    fun setDataList(studentList: List<InterInfo>) {
        // Clearing and then adding all entries copies the caller's entries into this adapter's own
        // list, and the refresh rebinds every row.
        if (mInterInfoList.size > 0) {
            mInterInfoList.clear()
        }
        mInterInfoList.addAll(studentList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Skips binding until onCreateViewHolder has set mContext, or while there is no data.
        if (mInterInfoList.isEmpty() || mContext == null) {
            return
        }
        val interInfo: InterInfo = mInterInfoList[position]
        holder.tv_name.setText(interInfo.desc)
        // offsetTime is read as a count of seconds for timeStr.
        holder.tv_time.setText(timeStr((interInfo.offsetTime).toLong()))
        // Even and odd positions get different background colours.
        if (position % 2 == 0) {
            holder.tv_content.setBackgroundColor(-0x333334)
        } else {
            holder.tv_content.setBackgroundColor(-0x1)
        }
        // The lambda captures the position at bind time and reports that to the listener.
        holder.tv_content.setOnClickListener(View.OnClickListener {
            onItemClickStateListener?.onClick(it, position)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        mContext = parent.context
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.live_os_common_playback_tag_item_view, parent, false)
        return RecyclerViewHolder(view)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_content: LinearLayout
        internal var tv_name: TextView
        internal var tv_time: TextView

        init {
            tv_content = itemView.findViewById<LinearLayout>(R.id.tv_content)
            tv_name = itemView.findViewById<TextView>(R.id.tv_name)
            tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        }
    }

    interface OnItemClickStateListener {
        fun onClick(view: View, position: Int)
    }
}
