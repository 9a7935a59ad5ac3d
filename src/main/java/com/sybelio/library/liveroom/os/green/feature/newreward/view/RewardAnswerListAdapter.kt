/*
 * Binds rows of reward answers into a vertical list. Each row can show a question number, and
 * always has the correct answer and the learner's answer, with each of the learner's entries
 * coloured green or red. The owning view picks the colouring rule through setType and whether the
 * number column shows through setLineLength, then passes the rows in through setList. Both
 * settings are read only when rows are bound, so they should be set before setList triggers a
 * rebind.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.view

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardAnswerItem
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

class RewardAnswerListAdapter : RecyclerViewAdapter<RewardAnswerListAdapter.RecyclerViewHolder>() {
    private val dataList: ArrayList<RewardAnswerItem> = ArrayList()
    /**
     * Column count of a row: 2 hides the question number, and any other value shows it.
     */
    private var lineLength: Int = 0
    /**
     * Colouring rule, one of VOTE, VOICE_SCORE or COURSE_WARE; any value other than the first two
     * falls to the COURSE_WARE rule, and VOICE_SCORE binds no answer text.
     */
    internal var type: Int = 0

    fun setLineLength(lineLength: Int) {
        this.lineLength = lineLength
    }

    fun setType(type: Int) {
        this.type = type
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.live_os_green_item_answer_list_view, parent, false)
        return RecyclerViewHolder(view)
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list
     * show only after another setList.
     */
    fun setList(list: List<RewardAnswerItem>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (dataList.size <= 0) return
        // The first row has no divider above it; every later row shows one.
        if (position == 0) {
            holder.v_line.visibility = View.GONE
        } else {
            holder.v_line.visibility = View.VISIBLE
        }
        val item = dataList[position]
        if (lineLength == 2) {
            holder.tv_title_number.visibility = View.GONE
        } else {
            holder.tv_title_number.visibility = View.VISIBLE
            holder.tv_title_number.text = item.number
        }
        when (type) {
            VOTE -> {
                // Drops the first and last characters of the answer's string form, so a list
                // printed as [A, B] shows as A, B.
                holder.tv_right_answer.text = item.rightAnswer!!.toString().subSequence(1, item.rightAnswer!!.toString().length - 1)
                holder.tv_my_answer.text = item.myAnswer!!.toString().subSequence(1, item.myAnswer!!.toString().length - 1)

                val ssb = SpannableStringBuilder("")
                // Rebuilds the learner's answer entry by entry, joined by single spaces; an empty
                // entry adds no space, so entries "A", "" and "C" show as "A C".
                item.myAnswer!!.forEachIndexed { index, value ->
                    var addValue: String = value
                    if (index != item.myAnswer!!.size - 1) {
                        addValue = "$value"
                    }
                    //字符串为空，不拼接空格
                    if (ssb.isNotEmpty() && TextUtils.isEmpty(addValue).not()) {
                        ssb.append(" ")
                    }
                    val ss = SpannableStringBuilder(addValue)
                    // A vote entry is green when it appears anywhere in the correct answers,
                    // whatever its position, so learner B, A against correct A, B colours both
                    // green.
                    if (item.rightAnswer!!.contains(item.myAnswer!![index])) {
                        ss.setSpan(ForegroundColorSpan(Color.parseColor("#63AE1B")), 0, addValue.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    } else {
                        ss.setSpan(ForegroundColorSpan(Color.parseColor("#DE4B4B")), 0, addValue.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    ssb.append(ss)
                }
                holder.tv_my_answer.text = ssb
            }
            VOICE_SCORE -> {
            }
            else -> {
                // A missing correct answer shows as blank text, while the learner's answer is
                // still asserted non-null below.
                if (item.rightAnswer == null) {
                    holder.tv_right_answer.text = ""
                } else {
                    holder.tv_right_answer.text = item.rightAnswer!!.toString().subSequence(1, item.rightAnswer!!.toString().length - 1)
                }

                val ssb = SpannableStringBuilder("")
                item.myAnswer!!.forEachIndexed { index, value ->
                    var addValue: String = value
                    if (index != item.myAnswer!!.size - 1) {
                        addValue = "$value"
                    }
                    //字符串为空，不拼接空格
                    if (ssb.isNotEmpty() && TextUtils.isEmpty(addValue).not()) {
                        ssb.append(" ")
                    }
                    val ss = SpannableStringBuilder(addValue)
                    // Partially right: each entry is compared with the correct answer at the same
                    // index, so learner A, C against correct A, B colours A green and C red.
                    if (item.completeLevel == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                        if (item.rightAnswer?.getOrNull(index) == item.myAnswer!![index]) {
                            ss.setSpan(ForegroundColorSpan(Color.parseColor("#63AE1B")), 0, addValue.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        } else {
                            ss.setSpan(ForegroundColorSpan(Color.parseColor("#DE4B4B")), 0, addValue.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        }
                    } else {
                        // Otherwise the whole answer takes one colour: green when fully right, red
                        // for any other completion level.
                        if (item.completeLevel == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                            ss.setSpan(ForegroundColorSpan(Color.parseColor("#63AE1B")), 0, addValue.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        } else {
                            ss.setSpan(ForegroundColorSpan(Color.parseColor("#DE4B4B")), 0, addValue.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        }
                    }
                    ssb.append(ss)
                }
                holder.tv_my_answer.text = ssb
            }
        }
    }

    companion object {
        const val VOTE: Int = 0
        const val VOICE_SCORE: Int = 1
        const val COURSE_WARE: Int = 2
    }

    /**
     * Holds the row's number, correct-answer and learner-answer texts plus the divider, looked up
     * once when the row is created.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_title_number: TextView = itemView.findViewById(R.id.tv_title_number)
        internal var tv_right_answer: TextView = itemView.findViewById(R.id.tv_right_answer)
        internal var tv_my_answer: TextView = itemView.findViewById(R.id.tv_my_answer)
        internal var v_line: View = itemView.findViewById(R.id.v_line)
    }

}
