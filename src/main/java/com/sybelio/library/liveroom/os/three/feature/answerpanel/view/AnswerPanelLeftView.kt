/*
 * Shows a student's quiz results in one panel: an accuracy ring with a right-versus-total count, a
 * horizontal strip of numbered buttons for picking a question, and a detail area for the picked
 * question. A caller sets data and then calls refreshData. That draws the ring and shows the first
 * answer. Tapping a button in the strip goes through switchAnswer into refreshOneAnswer. That
 * method routes by show_type to either the level branch (spoken answers, with colored words parsed
 * from a JSON result) or the normal branch (result text plus optional "your answer" and "right
 * answer" lines). Detaching from the window drops data, so refreshData does nothing until data is
 * set again.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo
import org.json.JSONException
import org.json.JSONObject

class AnswerPanelLeftView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    /**
     * Log tag shared by the click and switch logs; it is the class's simple name.
     */
    private val tag = AnswerPanelLeftView::class.java.simpleName

    /**
     * Adds offset pixels before every item except the first, on the leading edge: left when
     * horizontal, top when vertical. Layout managers other than LinearLayoutManager get no
     * spacing.
     */
    class LinearSpaceItemDecoration(var offset: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            if (parent.getChildLayoutPosition(view) == 0) return // 第一个没有间隔，从第二个开始有
            parent.layoutManager.apply {
                if (this is LinearLayoutManager) {
                    if (orientation == LinearLayoutManager.HORIZONTAL) {
                        outRect.set(offset, 0, 0, 0) // 后三个参数没使用
                    } else {
                        outRect.set(0, offset, 0, 0)
                    }
                }
            }

        }
    }

    /**
     * Holds the numbered label of one navigation button.
     */
    class Holder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.navigation_item)
    }

    /**
     * Must be assigned before refreshData. Its currentIndex marks the selected navigation button
     * and is changed by clicks in the strip.
     */
    var data: AnswerPanelLeftDataHolder? = null

    private var chooseView: RecyclerView? = null
    private var accuracyGraph: AccuracyRing? = null
    private var accuracyText: TextView? = null
    private var rightCount: TextView? = null

    private var yourAnswer: TextView? = null
    private var rightAnswer: TextView? = null
    private var isRight: TextView? = null
    private var mVoiceContentTv: TextView? = null
    /**
     * Color of the last colored word, kept across calls so that a following punctuation mark can
     * reuse it.
     */
    private var mLastSpan: ForegroundColorSpan? = null

    /**
     * The small-class and pad flags are stored on the style helper before initView builds the
     * layout through it.
     */
    init {
        AnswerPanelLeftUIStyle.setSmallClass(LiveCourseGlobalConfig.isSmallClass)
        AnswerPanelLeftUIStyle.setPad(LiveCourseGlobalConfig.isPadLayout)
        initView(context)
    }

    /**
     * Builds one colored string from the words of every line in the JSON. A word gets the first
     * color when its coloring flag is true and the second color otherwise. For example, "Hi" then
     * "!" gives "Hi" colored over 0..2, and "!" takes the same color over 2..3.
     */
    private fun formatVoiceScoreResultStr(str: String) {
        // Start index of the current word inside builder; builder.length is its end.
        var offset = 0;
        val builder = SpannableStringBuilder()
        val notEChnRegex = "[^a-zA-Z\\s]".toRegex()      //非英文字符
        try {
            val obj = JSONObject(str)
            val lines = obj.optJSONArray("lines")
            if (lines != null) {
                // The inclusive range runs one past the last index. optJSONObject returns null
                // there, and the null check skips it.
                for (item in 0..lines.length()) {
                    val line = lines.optJSONObject(item)
                    if (line != null) {
                        val itemArr = line.optJSONArray("words")
                        itemArr?.let {
                            for (i in 0..it.length()) {
                                var span: ForegroundColorSpan?
                                val wordObj = it.optJSONObject(i)
                                if (wordObj != null) {
                                    val text = wordObj.optString("text")
                                    val score = wordObj.optDouble("score")
                                    val coloring = wordObj.optBoolean("coloring")
                                    if (!text.isNullOrEmpty()) {
                                        builder.append(text)
                                        //处理空格span边界触发，无意义span的结尾获取
                                        if (!text.isNullOrBlank()) {
                                            // matches needs the whole text to fit one character of
                                            // the class, so only a single non-letter, non-space
                                            // character reuses the previous color. If no color
                                            // came before, it stays uncolored.
                                            if (notEChnRegex.matches(text)) {
                                                span = mLastSpan     //非字母结尾的span
                                            } else {
                                                span = if (coloring) ForegroundColorSpan(Color.parseColor("#FF3333")) else ForegroundColorSpan(Color.parseColor("#6CC24A"))
                                            }
                                            span?.let {
                                                builder.setSpan(it, offset, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                                // A span object set again on the same builder would
                                                // only move to the new range. A fresh copy is kept
                                                // so the earlier word keeps its color.
                                                mLastSpan = ForegroundColorSpan(it.foregroundColor)
                                            }
                                        }
                                        offset += text.length
                                    }
                                }

                            }
                        }
                    }
                }
            }

        } catch (e: JSONException) {
            mVoiceContentTv?.text = ""
        }
        // If parsing throws part way, the words built so far are still shown. An empty result
        // leaves the text view unchanged.
        if (builder.isNotEmpty()){
            val fitTextSize = fitTextSize(builder.length)
            mVoiceContentTv?.textSize = fitTextSize
            mVoiceContentTv?.text = builder
        }
    }

    private fun initChooseView() {
        // Horizontal strip with 30 px between buttons; one button per answer.
        chooseView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        chooseView?.addItemDecoration(LinearSpaceItemDecoration(30))
        chooseView?.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun getItemCount(): Int {
                return data?.bean?.answers?.size ?: 0
            }

            override fun onBindViewHolder(holder: Holder, position: Int) {
                AnswerPanelLeftUIStyle.setNavigationItemBg(holder.textView)
                // Rebinding draws the button as selected only when its position equals
                // data.currentIndex.
                AnswerPanelLeftUIStyle.select(holder.textView, position == data?.currentIndex)
                holder.textView.text = (position + 1).toString()
                holder.textView.setOnClickListener {
                    LiveLog.d(tag, "onClickItem: $position")
                    data?.apply {
                        // The old index is kept so that notifyItemChanged rebinds the previously
                        // selected button, which then draws as unselected. The tapped button is
                        // selected directly, without waiting for a rebind.
                        val oldIndex = currentIndex
                        currentIndex = position
                        notifyItemChanged(oldIndex)
                        AnswerPanelLeftUIStyle.select(holder.textView, position == currentIndex)
                        switchAnswer(position)
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                // Pad layouts inflate a different item layout from phones; both must contain
                // navigation_item.
                if (LiveCourseGlobalConfig.isPadLayout) {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.live_os_three_answer_panel_navigation_item_pad, parent, false)
                    return Holder(view)
                } else {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.live_os_three_answer_panel_navigation_item_phone, parent, false)
                    return Holder(view)
                }
            }
        }
    }

    private fun initView(context: Context) {
        addView(AnswerPanelLeftUIStyle.getView(context))
        gravity = Gravity.CENTER_HORIZONTAL
        chooseView = findViewById(R.id.recycler_view)
        accuracyGraph = findViewById(R.id.right_rate_graph)
        accuracyText = findViewById(R.id.right_rate_text)
        rightCount = findViewById(R.id.right_count)
        chooseView = findViewById(R.id.recycler_view)
        isRight = findViewById(R.id.is_right)
        yourAnswer = findViewById(R.id.your_answer)
        rightAnswer = findViewById(R.id.right_answer)
        // The percentage text starts hidden; the ring is configured through the style helper.
        accuracyText?.visibility = View.INVISIBLE

        AnswerPanelLeftUIStyle.accuracyTextColor(accuracyGraph)
        AnswerPanelLeftUIStyle.ringWidth(accuracyGraph)
        mVoiceContentTv=this.findViewById(R.id.liveroom_answer_panel_left_voice_tv)
        initChooseView()
    }

    /**
     * Spoken-answer display hides both answer lines and shows the voice text. The label comes from
     * the level: 5 or above gives Perfect, 4 gives Great, and lower gives one of two phrases
     * depending on small class. It always uses the right icon.
     */
    private fun refreshAnswerLevelType(answer: StudentDashboardAnswerInfo) {
        yourAnswer?.visibility = View.GONE
        rightAnswer?.visibility = View.GONE
        mVoiceContentTv?.visibility= View.VISIBLE
        isRight?.visibility = View.VISIBLE
        answer.level?.let {
            val level = it.level
            val text = when {
                level >= 5 -> {
                     "本题：Perfect"
                }
                level >= 4 -> {
                    "本题：Great"
                }
                else -> {
                   if (LiveCourseGlobalConfig.isSmallClass) "本题：Try next time" else "本题：Come on"
                }
            }
            isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightIcon(), 0, 0, 0)
            isRight?.text = text
        }
        // Only when a JSON result is present is the voice text rebuilt; otherwise it keeps its
        // earlier content.
        answer.level?.ai_json_result?.let {
            formatVoiceScoreResultStr(it)
        }
    }

    private fun refreshAnswerNormalType(answer: StudentDashboardAnswerInfo) {
        mVoiceContentTv?.visibility= View.GONE
        isRight?.visibility = View.VISIBLE
        // A result outside the three cases, or a null one, leaves the label and icon as they were.
        answer.answer_result?.let {
            when (it) {
                StudentDashboardAnswerInfo.AnswerResult.ALL_WRONG -> {
                    isRight?.text = "本题错误"
                    isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getWrongIcon(), 0, 0, 0)
                }
                StudentDashboardAnswerInfo.AnswerResult.PARTIAL_RIGHT -> {
                    isRight?.text = "本题半对"
                    isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightWrongIcon(), 0, 0, 0)
                }
                StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT -> {
                    isRight?.text = "本题正确"
                    isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightIcon(), 0, 0, 0)
                }
                else -> {
                }
            }
        }

        answer.normal?.apply {
            // Comparing with true treats a null flag as false, hiding the line.
            if (true == is_show_user_answer) {
                yourAnswer?.visibility = View.VISIBLE
                AnswerPanelLeftUIStyle.answerBold(yourAnswer, "你的答案\n${answer.normal?.user_answers}")
            } else {
                yourAnswer?.visibility = View.GONE
            }
            if (true == is_show_right_answer) {
                rightAnswer?.visibility = View.VISIBLE
                AnswerPanelLeftUIStyle.answerBold(rightAnswer, "正确答案\n${answer.normal?.right_answers}")
            } else {
                rightAnswer?.visibility = View.GONE
            }
        }
    }

    private fun refreshOneAnswer(answer: StudentDashboardAnswerInfo) {
        // A null or unknown show_type leaves every view as it was.
        when (answer.show_type) {
            StudentDashboardAnswerInfo.ShowType.LEVEL_TYPE -> {
                refreshAnswerLevelType(answer)
            }
            StudentDashboardAnswerInfo.ShowType.NORMAL_TYPE -> {
                refreshAnswerNormalType(answer)
            }
            StudentDashboardAnswerInfo.ShowType.OTHER_TYPE -> {
                yourAnswer?.visibility = View.GONE
                rightAnswer?.visibility = View.GONE
                isRight?.visibility = View.GONE
                mVoiceContentTv?.visibility= View.GONE
            }
            else -> {

            }
        }
    }

    private fun release() {
        data = null
    }

    private fun switchAnswer(index: Int) {
        LiveLog.d(tag, "switchAnswer: $index")
        data?.apply {
            bean?.apply {
                answers?.apply {
                    // An index at or past the end of answers, or missing data, does nothing.
                    if (size > index) {
                        refreshOneAnswer(this[index])
                    }
                }
            }
        }
    }

    /**
     * Clearing data on detach makes later clicks and refreshData calls no-ops until data is set
     * again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    @SuppressLint("SetTextI18n")
    fun refreshData() {
        data?.bean?.apply {
            val rate: Float
            // A total of zero gives 0 instead of dividing by zero. For example, 3 right of 4 gives
            // 0.75, which becomes progress 75.
            rate = if (total_question == 0) {
                0f
            } else {
                (right_question.toFloat() / total_question.toFloat())
            }
            AnswerPanelLeftUIStyle.accuracyTextSize(accuracyGraph)
            accuracyGraph?.progress = Math.round(rate * 100)
            accuracyGraph?.play()
            rightCount?.text = "共测验 $total_question 题，答对 $right_question 题"
            // Only the first answer is shown here, whatever data.currentIndex holds.
            answers?.apply {
                if (isNotEmpty()) {
                    refreshOneAnswer(this[0])
                }
            }
            // The navigation strip appears only when there are at least two answers.
            if ((data?.bean?.answers?.size ?: 0) > 1) {
                chooseView?.visibility= View.VISIBLE
            } else {
                chooseView?.visibility= View.GONE
            }
        }

    }

    /**
     * Pad layouts always use 20. Phones use 12 when the text is longer than 60 characters, so 61
     * characters gives 12, and 16 otherwise.
     */
    fun fitTextSize(textLength:Int):Float{
        LiveCourseGlobalConfig.isThreeScreen
        return if (LiveCourseGlobalConfig.isPadLayout){
            20f
        }else{
            if (textLength>60)12f else 16f
        }
    }
}
