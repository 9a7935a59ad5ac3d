/*
 * Renders a vertical list of answer rows, each showing an optional question number, the correct
 * answer and the learner's answer, with each entry of the learner's answer colored by whether it
 * counts as right. The owning view sets the line length and type, then passes the items to
 * setList, which replaces the stored rows and redraws. onBindViewHolder reads all three pieces of
 * state on every bind, so line length and type should be set before setList. VOTE judges entries
 * by membership in the correct set, the courseware type judges them by completion level and
 * position, and VOICE_SCORE fills in no answer text.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.view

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
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardAnswerItem
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

class RewardAnswerListAdapter : RecyclerViewAdapter<RewardAnswerListAdapter.RecyclerViewHolder>() {

    /**
     * Values for type, which picks the coloring rule in onBindViewHolder; any value other than
     * VOTE and VOICE_SCORE falls into the courseware branch.
     */
    companion object{
        const val VOTE = 0
        const val VOICE_SCORE = 1
        const val COURSE_WARE = 2
    }

    /**
     * A value of 2 hides the per-row number; any other value shows it. It starts at 0, so numbers
     * show until it is set.
     */
    private var lineLength=0
    private val dataList = ArrayList<RewardAnswerItem>()

    internal var type = VOTE

    override fun getItemCount(): Int {
        return  dataList.size
    }

    fun setLineLength(length:Int){
        lineLength = length
    }
    /**
     * Copies the given items instead of keeping the caller's list, so later changes to that list
     * reach the adapter only through another setList call.
     */
    fun setList(list: List<RewardAnswerItem>){
        if (dataList.size>0){
            dataList.clear()
        }
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setType(type:Int){
        this.type = type
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (dataList.size <= 0) {
            return
        }
        // The divider sits above every row except the first, so separators appear only between
        // rows.
        if (position == 0){
            holder.v_line.visibility = View.GONE
        }else{
            holder.v_line.visibility = View.VISIBLE
        }
        val item = dataList[position]
        if (lineLength == 2){
            holder.tv_title_number.visibility = View.GONE
        }else{
            holder.tv_title_number.visibility = View.VISIBLE
            holder.tv_title_number.text = item.number
        }

        when(type){
            // Both rightAnswer and myAnswer must be non-null here, because they are dereferenced
            // with !!.
            RewardAnswerListAdapter.VOTE ->{
                // Strip the brackets of the list's string form
                holder.tv_right_answer.text = item.rightAnswer!!.toString().subSequence(1,item.rightAnswer!!.toString().length - 1)
                // This plain text is replaced at the end of the branch by the colored version
                // built below.
                holder.tv_my_answer.text = item.myAnswer!!.toString().subSequence(1,item.myAnswer!!.toString().length - 1)
                val ssb = SpannableStringBuilder("")
                for (i in 0 until item.myAnswer!!.size) {
                    var content:CharSequence = item.myAnswer!![i]
                    if (i != item.myAnswer!!.size - 1) {
                        content = content.toString()
                    }
                    // A space goes only between non-empty entries. For example, myAnswer [A, C]
                    // with rightAnswer [A, B] builds "A C", with A in the matching color and C in
                    // the other color.
                    if (ssb.isNotEmpty() && !TextUtils.isEmpty(content)) {
                        ssb.append(" ")
                    }
                    val builder = SpannableStringBuilder(content)
                    // Membership test, so order does not matter for votes: an entry counts as
                    // matched if it appears anywhere in the correct set.
                    if (item.rightAnswer!!.contains(item.myAnswer!![i])) {
                        builder.setSpan(
                            ForegroundColorSpan(
                                Color.parseColor("#63AE1B")
                            ),
                            0,
                            content.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        builder.setSpan(
                            ForegroundColorSpan(
                                Color.parseColor("#DE4B4B")
                            ),
                            0,
                            content.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    ssb.append(builder)
                }
                holder.tv_my_answer.text = ssb
            }

            // For this type, only the divider and the number are bound.
            RewardAnswerListAdapter.VOICE_SCORE->{

            }

            else ->{
                // A missing correct answer shows empty text, but myAnswer must still be non-null.
                if (item.rightAnswer == null) {
                    holder.tv_right_answer.text = ""
                } else {
                    holder.tv_right_answer.text = item.rightAnswer!!.toString().subSequence(1,item.rightAnswer!!.toString().length - 1)
                }
                val ssb = SpannableStringBuilder("")
                for (i in 0 until item.myAnswer!!.size) {
                    var content:CharSequence = item.myAnswer!![i]
                    if (i != item.myAnswer!!.size - 1) {
                        content = content.toString()
                    }
                    if (ssb.isNotEmpty() && !TextUtils.isEmpty(content)) {
                        ssb.append(" ")
                    }
                    val builder = SpannableStringBuilder(content)
                    // For partial completion, each entry is compared with the correct answer at
                    // the same index, so [A, B] against [A, C] colors A as matched and B as not.
                    // Fully right colors every entry as matched, and any other level colors every
                    // entry as unmatched.
                    if(item.completeLevel== CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT){
                        if (item.rightAnswer?.getOrNull(i) == item.myAnswer!![i]) {
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#63AE1B")
                                ),
                                0,
                                content.length,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        } else {
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#DE4B4B")
                                ),
                                0,
                                content.length,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                    }else if(item.completeLevel== CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT){
                        builder.setSpan(
                            ForegroundColorSpan(
                                Color.parseColor("#63AE1B")
                            ),
                            0,
                            content.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }else{
                        builder.setSpan(
                            ForegroundColorSpan(
                                Color.parseColor("#DE4B4B")
                            ),
                            0,
                            content.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    ssb.append(builder)
                }
                holder.tv_my_answer.text = ssb
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.live_os_small_item_answer_list_view, parent, false)
        return RecyclerViewHolder(view)
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the hierarchy
     * again.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_title_number: TextView = itemView.findViewById(R.id.tv_title_number)
        internal var tv_right_answer: TextView = itemView.findViewById(R.id.tv_right_answer)
        internal var tv_my_answer: TextView = itemView.findViewById(R.id.tv_my_answer)
        internal var v_line: View = itemView.findViewById(R.id.v_line)
    }
}
