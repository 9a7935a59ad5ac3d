/*
 * Binds one MvpPraiseList entry to a rank row: the name, the MVP badge, the "答对 N" correct count,
 * and a medal or rank number. The current user's row gets orange, bold text; other rows get grey
 * count text with a darker span over the number. Rank display depends on rows being bound in
 * order. mLastRank and mLastIndex carry state between calls within a list, so rows with equal
 * positions share the index of the first such row. onCreateViewHolder picks the pad or phone
 * layout, and RecyclerViewHolder looks up the row's five views once.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.MvpPraiseList
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

import java.util.Locale

class LiveRoomScoreRankGrade3ScreenAdapter {
    /**
     * The position value of the previously bound row. It starts at 0, so the first row with a
     * nonzero position always updates it.
     */
    private var mLastRank = 0
    /**
     * The adapter position where mLastRank was first seen; it is shown as the rank text for
     * positions other than 1 to 3.
     */
    private var mLastIndex = 0
    /**
     * Set only when the row at adapter position 4 is bound; for example, a right_count of 120
     * gives 3.
     */
    var mMaxLength = 0
    /**
     * One span instance is shared by all rows: it is applied to other users' rows and removed from
     * the current user's row before that row's text is replaced.
     */
    private var mPrefixColorSpan: ForegroundColorSpan? = ForegroundColorSpan(Color.parseColor("#333333"))
    fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, info: MvpPraiseList) {
        if (position == 4) {
            val maxString = info.right_count.toString()
            mMaxLength = maxString.length
        }
        // A null or empty name shows as blank text.
        holder.tv_user_name.text = if (TextUtils.isEmpty(info.name)) "" else info.name
        val notShowMvp = !info.is_mvp
        if (notShowMvp) {
            holder.mvpView.visibility = View.GONE
        } else {
            holder.mvpView.visibility = View.VISIBLE
        }
        holder.itemView.context
            .resources.getString(R.string.live_os_three_space_blank)
        val rightCount = info.right_count.toString()
        // For example, a right_count of 12 gives "答对 12", whose first three characters are the
        // label and space.
        val showRightCountString = String.format(Locale.SIMPLIFIED_CHINESE, "答对 %s", rightCount)
        // Rows are recycled, so both branches set every color and bold flag explicitly.
        if (info.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
            holder.tv_user_name.setTextColor(Color.parseColor("#FF9123"))
            holder.ranNumTv.setTextColor(Color.parseColor("#FF9123"))
            holder.correctNumTv.setTextColor(Color.parseColor("#FF9123"))
            holder.tv_user_name.paint.isFakeBoldText = true
            holder.correctNumTv.paint.isFakeBoldText = true
            // This strips the shared span from text a recycled row kept from an earlier bind as
            // another user.
            if (holder.correctNumTv.text != null && holder.correctNumTv.text is Spannable) {
                val spannable = holder.correctNumTv.text as Spannable
                spannable.removeSpan(mPrefixColorSpan)
            }
            holder.correctNumTv.text = showRightCountString
        } else {
            holder.tv_user_name.setTextColor(Color.parseColor("#333333"))
            holder.ranNumTv.setTextColor(Color.parseColor("#333333"))
            holder.correctNumTv.setTextColor(Color.parseColor("#999999"))
            holder.tv_user_name.paint.isFakeBoldText = false
            holder.correctNumTv.paint.isFakeBoldText = false
            if (showRightCountString.length > 0) {
                val spannableStringBuilder = SpannableStringBuilder(showRightCountString)
                // The span runs from index 3 to the end, which is just the number, and colors it
                // #333333 against the #999999 label; in "答对 12" it covers indices 3 to 5.
                spannableStringBuilder.setSpan(mPrefixColorSpan, 3, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.correctNumTv.text = spannableStringBuilder
            } else {
                holder.correctNumTv.text = showRightCountString
            }
        }
        // Only a change of position, or a list's first row (adapter position 4), moves mLastIndex.
        // For example, rows at adapter positions 5 and 6 that both carry position 6 both show "5".
        var rank = info.position
        if (rank != mLastRank || position == 4) {
            mLastRank = rank
            mLastIndex = position
        }
        rank = mLastRank
        // Positions 1 to 3 get a medal image and empty text; any other value shows mLastIndex as
        // text.
        when (rank) {
            1 -> {
                holder.ranNumTv.text = ""
                ImageSupport.setBackgroundBitmapResource(holder.ranNumImg, R.drawable.live_os_three_afterclass_ic_top_medal_1)
            }
            2 -> {
                holder.ranNumTv.text = ""
                ImageSupport.setBackgroundBitmapResource(holder.ranNumImg, R.drawable.live_os_three_afterclass_ic_top_medal_2)
            }
            3 -> {
                holder.ranNumTv.text = ""
                ImageSupport.setBackgroundBitmapResource(holder.ranNumImg, R.drawable.live_os_three_afterclass_ic_top_medal_3)
            }
            else -> {
                // Clearing the background removes a medal left on a recycled row.
                holder.ranNumImg.background = null
                holder.ranNumTv.text = mLastIndex.toString()
            }
        }
    }

    fun onCreateViewHolder(parent: ViewGroup): RecyclerViewHolder {
        var view: View? = null
        // Both layouts must contain the five ids that RecyclerViewHolder looks up.
        view = if (LiveCourseGlobalConfig.isPadLayout) {
            LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_rank_3screen_item_pad, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.live_os_three_rank_3screen_item, parent, false)
        }
        return RecyclerViewHolder(view)
    }

    /**
     * Resolves the row's views once at creation, so binding does no view lookups.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        var ranNumImg: ImageView
        var ranNumTv: TextView
        var tv_user_name: TextView
        var correctNumTv: TextView
        var mvpView: TextView

        init {
            ranNumImg = itemView.findViewById(R.id.praise_rank_grade_list_item_rank_img)
            ranNumTv = itemView.findViewById(R.id.praise_rank_grade_list_item_rank_tv)
            tv_user_name = itemView.findViewById(R.id.praise_rank_grade_list_item_nickname)
            correctNumTv = itemView.findViewById(R.id.praise_rank_grade_list_item_num_tv)
            mvpView = itemView.findViewById(R.id.praise_rank_grade_list_item_mvp)
        }
    }
}
