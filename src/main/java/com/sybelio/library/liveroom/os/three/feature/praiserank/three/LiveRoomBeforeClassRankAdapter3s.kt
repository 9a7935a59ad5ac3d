/*
 * Adapter for the before-class rank grid. setList replaces the stored student list, and each bound
 * cell shows one student's nickname, with every other row shaded. columnNum is the number of cells
 * per row and is used only to work out which row a position falls in. onCreateViewHolder picks the
 * pad or phone cell layout from the global config.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank.three

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

class LiveRoomBeforeClassRankAdapter3s(//一行显示的数据
        private var columnNum: Int) : RecyclerViewAdapter<LiveRoomBeforeClassRankAdapter3s.RecyclerViewHolder>() {

    /**
     * Created empty in init and never set to null here, so the !! dereferences below hold.
     */
    private var dataList: MutableList<PraiseStudentListBroadcast.PraiseStudentInfo>? = null
    internal var type: Int = 0

    private var lineLength: Int = 0


    init {
        dataList = ArrayList()
    }


    public override fun getItemCount(): Int {
        return dataList!!.size
    }


    /**
     * 添加数据情况list
     */
    fun setList(list: List<PraiseStudentListBroadcast.PraiseStudentInfo>) {

        // Clears before adding, so a new broadcast replaces the old list rather than appending to
        // it; an empty list leaves the grid empty.
        if (dataList!!.size > 0) {
            dataList!!.clear()
        }
        dataList!!.addAll(list)
        notifyDataSetChanged()
    }


    public override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {


        //如果数据为空
        if (dataList!!.size <= 0) {
            return
        }

        // 设置数据
        val desData = dataList!!.get(position)

        //第几行
        val line = position / columnNum

        //奇数行
        if (line % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFAF4"))
        }


        //名字
        holder.tv_user_name.text = desData.nickname

    }

    public override fun onCreateViewHolder(parent: ViewGroup,
                                           viewType: Int): RecyclerViewHolder {

        val view: View
        // Checked each time a holder is created, so every cell uses whatever isPadLayout returns
        // at the moment it is inflated.
        if (LiveCourseGlobalConfig.isPadLayout) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_beforeclass_rank_item_3s_pad, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_beforeclass_rank_item_3s, parent, false)
        }
        return RecyclerViewHolder(view)
    }


    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {

        //名字
        internal var tv_user_name: TextView

        init {
            // Looked up once per holder and then reused on every bind.
            this.tv_user_name = itemView.findViewById(R.id.liveroom_beforeclass_rank_item_3s_name_tv) as TextView
        }
    }
}
