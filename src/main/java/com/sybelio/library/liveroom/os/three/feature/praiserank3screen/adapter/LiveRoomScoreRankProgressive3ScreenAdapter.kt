/*
 * Fills rows of a ranked list of users by how many places they moved up. Each row shows a name, a
 * "进步 N 名" label, and either a medal for ranks 1–3 or a rank number. onCreateViewHolder picks a
 * pad or phone layout, and onBindViewHolder fills the holder from one UpPraiseList entry. The last
 * rank and row index carry over from one bind to the next in a list, so rows that share a rank
 * show the same number only while rows are bound in ascending order.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.UpPraiseList
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder
import java.util.Locale

class LiveRoomScoreRankProgressive3ScreenAdapter {

    /**
     * One span instance is shared by all rows; it colors the number in other users' labels and is
     * detached before the current user's row is written.
     */
    private var mPrefixColorSpan: ForegroundColorSpan? = ForegroundColorSpan(Color.parseColor("#333333"))

    /**
     * Rank of the previously bound row; it starts at 0, so the first bind always opens a new
     * group.
     */
    private var mLastRank = 0

    /**
     * Row position where the current rank group began, shown as the number for ranks above 3.
     */
    private var mLastIndex = 0

    /**
     * Digit count of up_count for the row bound at position 4; it stays 0 until that row binds.
     */
    var mMaxLength: Int = 0


    internal var type: Int = 0


    fun onCreateViewHolder(parent: ViewGroup): RecyclerViewHolder {
        val itemView: View

        if (LiveCourseGlobalConfig.isPadLayout) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_rank_3screen_item_pad, parent, false)
        } else {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_rank_3screen_item, parent, false)
        }
        return RecyclerViewHolder(itemView)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        var ranNumImg = itemView.findViewById(R.id.praise_rank_grade_list_item_rank_img) as ImageView
        var ranNumTv = itemView.findViewById(R.id.praise_rank_grade_list_item_rank_tv) as TextView
        var tv_user_name = itemView.findViewById(R.id.praise_rank_grade_list_item_nickname) as TextView
        var correctNumTv = itemView.findViewById(R.id.praise_rank_grade_list_item_num_tv) as TextView
        var mvpView = itemView.findViewById(R.id.praise_rank_grade_list_item_mvp) as TextView
    }

    fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, info: UpPraiseList) {

        if(position == 4){
            val upcount = info.up_count.toString()
            mMaxLength = upcount.length
        }
        holder.tv_user_name.text = info.name
        holder.itemView.context.resources.getString(R.string.live_os_three_space_blank)
        val upcount = info.up_count.toString()
        val scoreContent = String.format(Locale.CHINA, "进步 %s 名", upcount)
        // The current user's row is matched by user id. Views are recycled, so both branches set
        // colors and bold explicitly.
        if (info.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
            holder.tv_user_name.setTextColor(Color.parseColor("#24A2F8"))
            holder.ranNumTv.setTextColor(Color.parseColor("#24A2F8"))
            holder.correctNumTv.setTextColor(Color.parseColor("#24A2F8"))
            holder.tv_user_name.paint.isFakeBoldText = true
            holder.correctNumTv.paint.isFakeBoldText = true
            val spannableString = holder.correctNumTv.text
            if (spannableString is Spannable) {
                spannableString.removeSpan(mPrefixColorSpan)
            }
            holder.correctNumTv.text = scoreContent

        } else {
            holder.tv_user_name.setTextColor(Color.parseColor("#333333"))
            holder.ranNumTv.setTextColor(Color.parseColor("#333333"))
            holder.correctNumTv.setTextColor(Color.parseColor("#999999"))
            holder.tv_user_name.paint.isFakeBoldText = false
            holder.correctNumTv.paint.isFakeBoldText = false
            if (scoreContent.isNotEmpty()) {
                val word = SpannableStringBuilder(scoreContent)
                // The span skips the three-character prefix and the two-character suffix of the
                // format, so only the number is colored: up_count 12 gives a 7-character label and
                // a span from 3 to 5.
                word.setSpan(mPrefixColorSpan, 3, word.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.correctNumTv.text = word
            } else {
                holder.correctNumTv.text = scoreContent
            }
        }
        val rank = info.position
        // An equal rank keeps the earlier index, so rows at positions 5 and 6 that both have
        // position 9 both show 5; a list's first row (position 4) starts a new group.
        if (rank != mLastRank || position == 4) {
            mLastRank = rank
            mLastIndex = position
        }
        // Any rank other than 1–3 clears the background, since a recycled row may still carry a
        // medal, and shows the group's starting row position rather than info.position.
        when (mLastRank) {
            1 -> {
                holder.ranNumTv.text = ""
                holder.ranNumImg.setBackgroundResource(R.drawable.live_os_three_afterclass_ic_top_medal_1)
            }
            2 -> {
                holder.ranNumTv.text = ""
                holder.ranNumImg.setBackgroundResource(R.drawable.live_os_three_afterclass_ic_top_medal_2)

            }
            3 -> {
                holder.ranNumTv.text = ""
                holder.ranNumImg.setBackgroundResource(R.drawable.live_os_three_afterclass_ic_top_medal_3)

            }
            else -> {
                holder.ranNumImg.background = null
                holder.ranNumTv.text = mLastIndex.toString()
            }
        }
    }

}
