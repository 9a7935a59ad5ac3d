/*
 * Shows one row per RewardAnswerItem with an optional question number, the right answer and the
 * user's answer, colouring each of the user's choices by whether it counts as correct. setType
 * picks the rule: VOTE matches each choice against the whole right-answer list, VOICE_SCORE leaves
 * the answer views untouched, and any other type colours by the item's completeLevel.
 * setLineLength and setType take effect only on the next bind, which setList triggers.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

class NewUserRewardViewAdapter : RecyclerViewAdapter<NewUserRewardViewAdapter.RecyclerViewHolder>() {

    companion object{
        const val VOTE = 0x00
        const val VOICE_SCORE = 0x01
        const val COURSE_WARE = 0x02
    }

    /**
     * Defaults to VOTE; any value other than VOTE and VOICE_SCORE, COURSE_WARE included, takes the
     * completeLevel branch.
     */
    internal var type = VOTE

    private val dataList: MutableList<RewardAnswerItem>

    /**
     * When this is exactly 2, the question number is hidden on every row.
     */
    private var lineLength: Int = 0

    init {
        this.dataList = ArrayList()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setLineLength(length: Int) {
        lineLength = length
    }

    fun setType(type: Int) {
        this.type = type
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown until setList is called again.
     */
    fun setList(list: List<RewardAnswerItem>) {
        if (dataList.size > 0) {
            dataList.clear()
        }
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (dataList.size <= 0) return
        val item = dataList[position]
        //如果只有两道题目的时候，不显示题号
        if (lineLength == 2) {
            holder.tv_title_number.visibility = View.GONE
        } else {
            holder.tv_title_number.visibility = View.VISIBLE
            holder.tv_title_number.text = item.number
        }
        when (type) {
            VOTE -> {
                // Strips the brackets from the list's text form: ["A", "B"] prints as "[A, B]" and
                // shows as "A, B". Both answer lists must be non-null here.
                holder.tv_right_answer.text = item.rightAnswer!!.toString().subSequence(
                    1,
                    item.rightAnswer!!.toString().length - 1
                )
                holder.tv_my_answer.text =
                    item.myAnswer!!.toString().subSequence(1, item.myAnswer!!.toString().length - 1)
                val myAnswerStr = SpannableStringBuilder("")

                // Rebuilds my answer with commas and no spaces, colouring a choice #63AE1B if it
                // appears anywhere in the right answer and #DE4B4B if it doesn't. For mine
                // ["A","C"] against right ["A","B"], this gives "A," in the first colour and "C"
                // in the second.
                for (i in 0 until item.myAnswer!!.size) {
                    var str = item.myAnswer!![i]
                    if (i != item.myAnswer!!.size - 1) str += ","
                    val myAnswer = SpannableStringBuilder(str)
                    if (item.rightAnswer!!.contains(item.myAnswer!![i])) {
                        myAnswer.setSpan(
                            ForegroundColorSpan(Color.parseColor("#63AE1B")),
                            0,
                            str.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        myAnswer.setSpan(
                            ForegroundColorSpan(Color.parseColor("#DE4B4B")),
                            0,
                            str.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    myAnswerStr.append(myAnswer)
                }
                holder.tv_my_answer.text = myAnswerStr
            }
            VOICE_SCORE -> {
            }
            else -> {
                // Unlike VOTE, this branch shows a null right answer as empty text, but myAnswer
                // must still be non-null.
                if (item.rightAnswer == null) {
                    holder.tv_right_answer.text = ""
                } else {
                    holder.tv_right_answer.text = item.rightAnswer!!.toString()
                        .subSequence(1, item.rightAnswer!!.toString().length - 1)
                }
                val myAnswerStr = SpannableStringBuilder("")
                for (i in 0 until item.myAnswer!!.size) {
                    var str = item.myAnswer!![i]
                    if (i != item.myAnswer!!.size - 1) str += ","
                    val myAnswer = SpannableStringBuilder(str)
                    // PARTIAL_RIGHT compares the two lists position by position; a choice with no
                    // right entry at its index counts as wrong. With right ["A","B"] and mine
                    // ["A","C"], "A," gets #63AE1B and "C" gets #DE4B4B. ALL_RIGHT colours every
                    // choice #63AE1B, and any other level, null included, colours every choice
                    // #DE4B4B.
                    if (item.completeLevel === CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                        if (item.rightAnswer?.getOrNull(i) == item.myAnswer!![i]) {
                            myAnswer.setSpan(
                                ForegroundColorSpan(Color.parseColor("#63AE1B")),
                                0,
                                str.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        } else {
                            myAnswer.setSpan(
                                ForegroundColorSpan(Color.parseColor("#DE4B4B")),
                                0,
                                str.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                    } else if (item.completeLevel === CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                        myAnswer.setSpan(
                            ForegroundColorSpan(Color.parseColor("#63AE1B")),
                            0,
                            str.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        myAnswer.setSpan(
                            ForegroundColorSpan(Color.parseColor("#DE4B4B")),
                            0,
                            str.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    myAnswerStr.append(myAnswer)
                }
                holder.tv_my_answer.text = myAnswerStr

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.live_os_three_rv_new_reward_item,
            parent, false
        )
        return RecyclerViewHolder(view)
    }

    /**
     * Looks up the three text views once per inflated row, so binding doesn't search the layout
     * again.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_title_number: TextView = itemView.findViewById(R.id.tv_title_number)
        internal var tv_right_answer: TextView = itemView.findViewById(R.id.tv_right_answer)
        internal var tv_my_answer: TextView = itemView.findViewById(R.id.tv_my_answer)
    }

}
