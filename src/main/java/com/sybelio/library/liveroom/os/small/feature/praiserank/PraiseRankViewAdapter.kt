/*
 * Backs the ranking list shown in a RecyclerView. setList replaces the adapter's own copy of the
 * students and refreshes every row. onCreateViewHolder inflates one of two row layouts, and
 * onBindViewHolder writes each student's nickname into its row.
 */
package com.sybelio.library.liveroom.os.small.feature.praiserank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.meta.TeacherType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

class PraiseRankViewAdapter : RecyclerViewAdapter<PraiseRankViewAdapter.RecyclerViewHolder>() {

    private val dataList = arrayListOf<PraiseStudentListBroadcast.PraiseStudentInfo>()

    private var lineLength: Int = 0

    internal var type: Int = 0

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Returns early when the list is empty. With zero items getItemCount is 0, so RecyclerView
        // does not normally ask to bind a row.
        if (dataList.size <= 0) {
            return
        }
        val info = dataList[position]
        holder.tv_user_name.text = info.nickname
    }


    override fun getItemCount(): Int = dataList.size

    /**
     * Copies the elements into dataList, so later changes to the caller's list do not show until
     * setList is called again. For example, passing three students makes getItemCount return 3 and
     * redraws all rows.
     */
    fun setList(list: MutableList<PraiseStudentListBroadcast.PraiseStudentInfo>) {
        if (dataList.size > 0) {
            dataList.clear()
        }
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // viewType is ignored. The layout depends only on the teacher type in the global config
        // when the holder is created, so every row uses the assistant layout when that type is
        // ASISTANT_TEACHER.
        return if (LiveCourseGlobalConfig.LIVE_INFO.teacherType == TeacherType.ASISTANT_TEACHER) {
            RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_os_small_praise_rank_item_asistant, parent, false))
        } else {
            RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_os_small_praise_rank_item, parent, false))
        }

    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_user_name: TextView = itemView.findViewById(R.id.tv_user_name)

    }
}
