/*
 * Binds reward answer rows to a RecyclerView, one row per RewardAnswerItem. setList copies the
 * given items into the backing list and refreshes every row. setLineLength and setType are read on
 * every bind, so set them before setList for the first draw to use them. onBindViewHolder picks
 * the layout by type. Vote rows color each of my answers by whether it appears among the right
 * answers. Speaking rows show only the number. All other rows color my answers by completion
 * level.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

internal class NewUserRewardViewAdapter : RecyclerViewAdapter<NewUserRewardViewAdapter.RecyclerViewHolder>() {

    /**
     * Backing rows: setList replaces them all at once, and they are never edited one by one.
     */
    private val dataList = ArrayList<RewardAnswerItem>()

    /**
     * When this equals 2, the question number column is hidden; any other value shows it.
     */
    private var lineLength: Int = 0

    //0：投票
    //1：开口说
    //2：课件
    internal var type: Int = 0

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setLineLength(length: Int) {
        lineLength = length
    }

    fun setList(list: List<RewardAnswerItem>) {
        // Clearing and then adding keeps the adapter's own list, so later changes to the caller's
        // list do not reach the rows until setList is called again.
        if (dataList.size > 0) {
            dataList.clear()
        }
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setType(type: Int) {
        this.type = type
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (dataList.size <= 0) {
            return
        }
        val item = dataList[position]
        if (lineLength == 2) {
            holder.tv_title_number.visibility = View.GONE
        } else {
            holder.tv_title_number.visibility = View.VISIBLE
            holder.tv_title_number.text = item.number
        }

        when (type) {
            VOTE -> {//投票
                // List.toString gives a bracketed form, so dropping its first and last characters
                // turns [A, B] into A, B. Both answer lists must be non-null here.
                holder.tv_right_answer.text =
                    item.rightAnswer!!.toString().subSequence(1, item.rightAnswer!!.toString().length - 1)
                holder.tv_my_answer.text =
                    item.myAnswer!!.toString().subSequence(1, item.myAnswer!!.toString().length - 1)
                val builder = SpannableStringBuilder("")
                // Builds my answer piece by piece; every piece except the last gets a trailing
                // comma, and the comma takes that piece's color.
                for (i in item.myAnswer!!.indices) {
                    var tv = item.myAnswer!![i]
                    if (i != item.myAnswer!!.size - 1) {
                        tv += ","
                    }
                    val spannable = SpannableStringBuilder(tv)
                    // This tests membership, not position: with right [A, C] and mine [A, B], the
                    // piece A, gets #63AE1B and B gets #DE4B4B.
                    if (item.rightAnswer!!.contains(item.myAnswer!![i])) {
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#63AE1B")),
                            0,
                            tv.length,
                            SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#DE4B4B")),
                            0,
                            tv.length,
                            SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    builder.append(spannable)
                }
                holder.tv_my_answer.text = builder
            }

            // Speaking rows set no answer text; only the number column above is bound.
            VOICE_SCORE -> {//开口说不显示答案通过结构判断
            }

            else -> {//随堂测
                // A null right-answer list shows as empty text, and the partial-right branch below
                // then colors every piece #DE4B4B.
                if (item.rightAnswer == null) {
                    holder.tv_right_answer.text = ""
                } else {
                    holder.tv_right_answer.text =
                        item.rightAnswer!!.toString().subSequence(1, item.rightAnswer!!.toString().length - 1)
                }
                val builder = SpannableStringBuilder("")
                for (i in item.myAnswer!!.indices) {
                    var tv = item.myAnswer!![i]
                    if (i != item.myAnswer!!.size - 1) {
                        tv += ","
                    }
                    val spannable = SpannableStringBuilder(tv)
                    // Partial right compares position by position; a piece with no right entry at
                    // its position counts as wrong. With right [A, B] and mine [A, C], A, gets
                    // #63AE1B and C gets #DE4B4B.
                    if (item.completeLevel == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                        if (item.rightAnswer?.getOrNull(i) == item.myAnswer!![i]) {
                            spannable.setSpan(
                                ForegroundColorSpan(Color.parseColor("#63AE1B")),
                                0,
                                tv.length,
                                SPAN_INCLUSIVE_INCLUSIVE
                            )
                        } else {
                            spannable.setSpan(
                                ForegroundColorSpan(Color.parseColor("#DE4B4B")),
                                0,
                                tv.length,
                                SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                    } else if (item.completeLevel == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                        // At the all-right level, every piece gets #63AE1B.
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#63AE1B")),
                            0,
                            tv.length,
                            SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        // Any other level, null included, gives every piece #DE4B4B.
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#DE4B4B")),
                            0,
                            tv.length,
                            SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    builder.append(spannable)
                }
                holder.tv_my_answer.text = builder
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Inflates the row without attaching it, since the RecyclerView attaches rows itself.
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.live_os_green_rv_new_reward_item, parent, false)
        return RecyclerViewHolder(v)
    }

    companion object {
        /**
         * These are the values of type; COURSE_WARE is never compared directly and falls into the
         * else branch.
         */
        const val VOTE = 0
        const val VOICE_SCORE = 1
        const val COURSE_WARE = 2
    }

    /**
     * Holds the three text views found once in the row layout, so binding does no view lookups.
     */
    internal inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_title_number: TextView = itemView.findViewById(R.id.tv_title_number)
        internal var tv_right_answer: TextView = itemView.findViewById(R.id.tv_right_answer)
        internal var tv_my_answer: TextView = itemView.findViewById(R.id.tv_my_answer)
    }

}
