/*
 * Shows one student's quiz result: an accuracy ring with a right/total count, a horizontal strip
 * of numbered buttons when there is more than one answer, and the details of the selected answer.
 * A caller assigns data and then calls refreshData, which fills the summary and shows the first
 * answer. Tapping a button updates data.currentIndex and goes through switchAnswer to
 * refreshOneAnswer, which chooses the level (scored speech) layout or the normal (right/wrong)
 * layout by show_type. The adapter reads data live instead of copying it, and detaching from the
 * window clears data, so later taps and refreshes do nothing.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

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

/**
 * JvmOverloads generates the one-, two- and three-argument View constructors, so the view can be
 * built in code or inflated from XML.
 */
class AnswerPanelLeftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val tag = AnswerPanelLeftView::class.java.simpleName

    // 听读说
    private var mVoiceContentTv: TextView? = null

    private var chooseView: RecyclerView? = null
    private var accuracyGraph: AccuracyRing? = null
    private var accuracyText: TextView? = null
    private var rightCount: TextView? = null
    private var isRight: TextView? = null
    private var yourAnswer: TextView? = null
    private var rightAnswer: TextView? = null

    /**
     * Kept across calls and across answers: a leading punctuation token in a new transcript takes
     * the color of the last word of the previous one, and it stays null until the first colored
     * word, so punctuation before that gets no span.
     */
    private var mLastSpan: ForegroundColorSpan? = null

    /**
     * The style flags are assigned before initView, which is the first call into
     * AnswerPanelLeftUIStyle's view-building methods.
     */
    init {
        AnswerPanelLeftUIStyle.smallClass = LiveCourseGlobalConfig.isSmallClass
        AnswerPanelLeftUIStyle.pad = LiveCourseGlobalConfig.isPadLayout
        initView(context)
    }

    // <<< if it too long, shrink text size
    fun fitTextSize(textLength: Int): Float {
        LiveCourseGlobalConfig.isThreeScreen
        // Pad layout always gets 20 whatever the length; otherwise 61 or more characters drops to
        // 12 and shorter text uses 16, e.g. 45 characters gives 16. The value is applied through
        // TextView.textSize, so it is in scaled pixels.
        return when {
            LiveCourseGlobalConfig.isPadLayout -> 20F
            textLength > 60 -> 12F
            else -> 16F
        }
    }
    // >>> if it too long, shrink text size

    /**
     * 拼接答案的结果脚本
     */
    private fun formatVoiceScoreResultStr(string: String) {
        val ss = SpannableStringBuilder()
        // 非字母 符号或空格 正则
        val notWordRegex = "[^a-zA-Z\\s]".toRegex()

        // Only the JSONObject constructor can throw here, because the opt calls return null or
        // defaults. On malformed input ss stays empty and the text view is cleared.
        try {
            var startIndex = 0
            // Parse all words of all lines
            JSONObject(string).optJSONArray("lines")?.let { lines ->
                var i = 0
                while (i < lines.length()) {
                    lines.optJSONObject(i)?.optJSONArray("words")?.let { words ->
                        var j = 0
                        while (j < words.length()) {
                            words.optJSONObject(j)?.let { word ->
                                val text = word.optString("text")
                                val score = word.optDouble("score")
                                val coloring = word.optBoolean("coloring")
                                // An empty token appends nothing, so skipping it without moving
                                // startIndex keeps later offsets correct.
                                if (text.isNullOrEmpty()) {
                                    return@let
                                }

                                ss.append(text)

                                // Skip space
                                if (!text.isBlank()) {
                                    // Not letter word will use last color
                                    val span = if (text.matches(notWordRegex)) {
                                        // matches must cover the whole string and the class
                                        // matches one character, so only a single non-letter,
                                        // non-whitespace token such as "." reuses the last color;
                                        // longer tokens fall through to the coloring flag.
                                        mLastSpan
                                    } else if (coloring) {
                                        ForegroundColorSpan(Color.parseColor("#FF3333"))
                                    } else {
                                        ForegroundColorSpan(Color.parseColor("#6CC24A"))
                                    }
                                    if (span != null) {
                                        ss.setSpan(span, startIndex, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        // A span object can cover only one range in a Spannable,
                                        // so setting the same object again would move it. A fresh
                                        // copy with the same color is stored so the next reuse
                                        // attaches a new object.
                                        mLastSpan = ForegroundColorSpan(span.foregroundColor)
                                    }
                                }
                                startIndex += text.length
                            }
                            j++
                        }
                    }
                    i++
                }
            }
        } catch (exception: JSONException) {
            mVoiceContentTv?.text = ""
        }
        // Nothing is written when no word was parsed, leaving the earlier text and size in place.
        if (ss.isNotEmpty()) {
            val textSize = fitTextSize(ss.length)
            mVoiceContentTv?.textSize = textSize
            mVoiceContentTv?.text = ss
        }
    }

    /**
     * The adapter reads data on every call, so its item count is 0 while data, bean or answers is
     * null.
     */
    private fun initChooseView() {
        chooseView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        chooseView?.addItemDecoration(LinearSpaceItemDecoration(30))
        chooseView?.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun getItemCount(): Int {
                return data?.bean?.answers?.size ?: 0
            }

            override fun onBindViewHolder(holder: Holder, position: Int) {
                AnswerPanelLeftUIStyle.setNavigationItemBg(holder.textView)
                AnswerPanelLeftUIStyle.select(holder.textView, position == data?.currentIndex)
                holder.textView.text = (position + 1).toString()
                holder.textView.setOnClickListener {
                    LiveLog.d(tag, "onClickItem: $position")
                    // Example: with currentIndex 0, tapping item 2 stores 2, rebinds item 0 so it
                    // draws unselected, marks this holder selected directly and shows answer 2.
                    // The button labels are 1-based.
                    data?.let { dataHolder ->
                        val old = dataHolder.currentIndex
                        dataHolder.currentIndex = position
                        notifyItemChanged(old)
                        AnswerPanelLeftUIStyle.select(holder.textView, position == dataHolder.currentIndex)
                        switchAnswer(position)
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                // Both item layouts must contain R.id.navigation_item, because Holder looks it up.
                val holder = if (LiveCourseGlobalConfig.isPadLayout) {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.live_os_small_answer_panel_navigation_item_pad,
                        parent,
                        false
                    )
                    Holder(view)
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.live_os_small_answer_panel_navigation_item_phone,
                        parent,
                        false
                    )
                    Holder(view)
                }
                return holder
            }
        }
    }

    private fun initView(context: Context) {
        // The root comes from AnswerPanelLeftUIStyle and is added first; the findViewById calls
        // below then search that subtree.
        val root = AnswerPanelLeftUIStyle.getView(context)
        addView(root)
        gravity = Gravity.CENTER_HORIZONTAL
        chooseView = findViewById(R.id.recycler_view)
        accuracyGraph = findViewById(R.id.right_rate_graph)
        accuracyText = findViewById(R.id.right_rate_text)
        rightCount = findViewById(R.id.right_count)
        chooseView = findViewById(R.id.recycler_view)
        isRight = findViewById(R.id.is_right)
        yourAnswer = findViewById(R.id.your_answer)
        rightAnswer = findViewById(R.id.right_answer)
        // INVISIBLE hides the text but keeps its layout space.
        accuracyText?.visibility = View.INVISIBLE
        AnswerPanelLeftUIStyle.accuracyTextColor(accuracyGraph)
        AnswerPanelLeftUIStyle.ringWidth(accuracyGraph)

        mVoiceContentTv = findViewById(R.id.liveroom_answer_panel_left_voice_tv)
        // Runs last because it configures chooseView through safe calls, which would be skipped
        // while chooseView is still null.
        initChooseView()
    }

    /**
     * Assign this before calling refreshData. The navigation adapter and click handler read bean
     * and currentIndex from it.
     */
    var data: AnswerPanelLeftDataHolder? = null

    private fun refreshAnswerLevelType(answer: StudentDashboardAnswerInfo) {
        // Level answers show a spoken-score line and transcript instead of the your-answer and
        // right-answer texts.
        yourAnswer?.visibility = View.GONE
        rightAnswer?.visibility = View.GONE
        mVoiceContentTv?.visibility = View.VISIBLE
        isRight?.visibility = View.VISIBLE

        val level = answer.level

        if (level != null) {
            val levelValue = level.level

            isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightIcon(), 0, 0, 0)

            // Example: level 5 or more gives Perfect and level 4 gives Great. Lower levels get a
            // wording that depends on small-class mode, and every case uses rightIcon. When level
            // is null the result text and transcript keep their previous values.
            val levelText = when {
                levelValue >= 5 -> "本题：Perfect"
                levelValue >= 4 -> "本题：Great"
                else -> {
                    if (LiveCourseGlobalConfig.isSmallClass) {
                        "本题：Try next time"
                    } else {
                        "本题：Come on"
                    }
                }
            }
            isRight?.text = levelText
        }
        level?.ai_json_result?.let { json -> formatVoiceScoreResultStr(json) }
    }

    private fun refreshAnswerNormalType(answer: StudentDashboardAnswerInfo) {
        // 隐藏听读说
        mVoiceContentTv?.visibility = View.GONE
        isRight?.visibility = View.VISIBLE

        // A null result or an unlisted value leaves isRight's text and icon as the previous answer
        // set them.
        answer.answer_result?.let { result ->
            when (result) {
                StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT -> {
                    isRight?.text = "本题正确"
                    isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightIcon(), 0, 0, 0)
                }
                StudentDashboardAnswerInfo.AnswerResult.ALL_WRONG -> {
                    isRight?.text = "本题错误"
                    isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getWrongIcon(), 0, 0, 0)
                }
                StudentDashboardAnswerInfo.AnswerResult.PARTIAL_RIGHT -> {
                    isRight?.text = "本题半对"
                    isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightWrongIcon(), 0, 0, 0)
                }
                else -> {
                }
            }
        }

        // When normal is null, both answer texts keep the visibility the previously shown answer
        // left.
        answer.normal?.let {
            if (it.is_show_user_answer) {
                yourAnswer?.visibility = View.VISIBLE
                AnswerPanelLeftUIStyle.answerBold(yourAnswer, "你的答案\n${answer.normal?.user_answers}")
            } else {
                yourAnswer?.visibility = View.GONE
            }

            if (it.is_show_right_answer) {
                rightAnswer?.visibility = View.VISIBLE
                AnswerPanelLeftUIStyle.answerBold(rightAnswer, "正确答案\n${answer.normal?.right_answers}")
            } else {
                rightAnswer?.visibility = View.GONE
            }
        }
    }

    private fun refreshOneAnswer(answer: StudentDashboardAnswerInfo) {
        // A null or unlisted show_type changes nothing.
        when (answer.show_type) {
            StudentDashboardAnswerInfo.ShowType.LEVEL_TYPE -> refreshAnswerLevelType(answer)
            StudentDashboardAnswerInfo.ShowType.NORMAL_TYPE -> refreshAnswerNormalType(answer)
            StudentDashboardAnswerInfo.ShowType.OTHER_TYPE -> {
                yourAnswer?.visibility = View.GONE
                rightAnswer?.visibility = View.GONE
                isRight?.visibility = View.GONE
                // 隐藏听读说
                mVoiceContentTv?.visibility = View.GONE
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
        data?.bean?.answers?.let { answers ->
            if (answers.size > index) {
                refreshOneAnswer(answers[index])
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing data here makes later clicks and refreshData calls no-ops until data is
        // assigned again.
        release()
    }

    @SuppressLint("SetTextI18n")
    fun refreshData() {
        data?.bean?.let { bean ->
            val right = bean.right_question
            val total = bean.total_question
            // A total of 0 gives a rate of 0 instead of dividing by zero. Example: 7 right of 9
            // gives 0.7778, rounded to progress 78.
            val rate = if (total == 0) 0f else right * 1f / total
            AnswerPanelLeftUIStyle.accuracyTextSize(accuracyGraph)
            accuracyGraph?.progress = (Math.round(rate * 100))
            accuracyGraph?.play()
            rightCount?.text = "共测验 ${bean.total_question} 题，答对 ${bean.right_question} 题"
            bean.answers?.let { answers ->
                if (answers.isNotEmpty()) {
                    // Only the first answer is shown here; other answers are reached through the
                    // navigation strip.
                    refreshOneAnswer(answers[0])
                }
            }
            val size = bean.answers?.size ?: 0
            // The strip appears only when there are at least two answers to switch between.
            if (size > 1) {
                chooseView?.visibility = View.VISIBLE
            } else {
                chooseView?.visibility = View.GONE
            }
        }
    }

    /**
     * Adds offset pixels before every item except the first: on the left for horizontal lists and
     * on top for vertical ones. Other layout managers get no gap.
     */
    class LinearSpaceItemDecoration(var offset: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildLayoutPosition(view) == 0) {
                return
            }
            val layoutManager = parent.layoutManager
            if (layoutManager is LinearLayoutManager) {
                if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                    // The indexed set is Rect.set(left, top, right, bottom), so only the leading
                    // edge gets the offset.
                    outRect[offset, 0, 0] = 0
                } else {
                    outRect[0, offset, 0] = 0
                }
            }
        }
    }

    /**
     * Caches the numbered TextView so binding does not search the item view again.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView

        init {
            textView = itemView.findViewById(R.id.navigation_item)
        }
    }

}
