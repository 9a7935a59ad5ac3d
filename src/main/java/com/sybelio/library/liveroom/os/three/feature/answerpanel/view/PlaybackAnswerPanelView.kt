/*
 * Shows a collapsible panel at the bottom of a playback screen that pages through a student's
 * answers, one StudentDashboardAnswerInfo per page. setData stores the list and calls
 * updatePage(0); the page arrows go through pageClick, which checks bounds and then calls
 * updatePage. updatePage updates the page controls with refreshPage and then picks a renderer by
 * show_type. The control icon slides the content area sideways with an animator, and isAnimating
 * blocks a second slide until the first one ends. The last word colour in mLastSpan is kept across
 * words and across calls.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles its own clicks: init sets this view as the listener for the control icon and both page
 * arrows.
 */
class PlaybackAnswerPanelView(context: Context) : CourseRelativeLayout(context), View.OnClickListener {
    /**
     * 答题面板数据
     */
    private var answers: List<StudentDashboardAnswerInfo>? = null

    /**
     * 当前页的下标
     */
    private var page = 0

    /**
     * True while the content sits at translationX 0. It flips only when a slide animation ends, so
     * it always describes where the content came to rest.
     */
    private var isExpand = true
    /**
     * Set before an animation starts and cleared in onAnimationEnd, so taps on the control icon
     * during a slide are dropped.
     */
    private var isAnimating = false

    private var controlIcon: ImageView? = null
    private var isRight: TextView? = null
    private var yourAnswer: TextView? = null
    private var rightAnswer: TextView? = null

    private var pageText: TextView? = null
    private var leftPage: ImageView? = null
    private var rightPage: ImageView? = null
    private var pageLayout: ViewGroup? = null
    private var panelLayout: ViewGroup? = null
    /**
     * Shown instead of the page controls when there is at most one answer, and hidden whenever the
     * controls are shown.
     */
    private var panelLayoutViewHolder: View? = null

    private val tag = PlaybackAnswerPanelView::class.java.simpleName

    /**
     * Holds a copy of the colour span on the last coloured word, so that a following single
     * punctuation character gets the same colour. It is never reset, so it can carry over from an
     * earlier call.
     */
    private var mLastSpan: ForegroundColorSpan? = null

    /**
     * Inflates the pad or phone layout into this view depending on LiveCourseGlobalConfig, then
     * looks up the child views. Both layouts must provide every id used below, and the lookups
     * only work after inflation.
     */
    override fun init(context: Context?) {
        super.init(context)
        gravity = Gravity.BOTTOM
        if (LiveCourseGlobalConfig.isPadLayout) {
            LayoutInflater.from(context).inflate(R.layout.live_os_three_playback_answer_panel_pad_v2, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.live_os_three_playback_answer_panel_v2, this)
        }

        controlIcon = findViewById(R.id.answer_panel_control_img)
        isRight = findViewById(R.id.is_right)
        yourAnswer = findViewById(R.id.your_answer)
        rightAnswer = findViewById(R.id.right_answer)
        pageText = findViewById(R.id.answer_panel_page_text)
        leftPage = findViewById(R.id.answer_panel_page_left)
        rightPage = findViewById(R.id.answer_panel_page_right)
        pageLayout = findViewById(R.id.answer_panel_page_layout)
        panelLayout = findViewById(R.id.answer_panel_content)
        panelLayoutViewHolder = findViewById(R.id.answer_panel_page_placeholder)

        controlIcon?.setOnClickListener(this@PlaybackAnswerPanelView)
        leftPage?.setOnClickListener(this)
        rightPage?.setOnClickListener(this)
        findViewById<View?>(R.id.answer_panel_page_left_click)?.setOnClickListener(this)
        findViewById<View?>(R.id.answer_panel_page_right_click)?.setOnClickListener(this)
    }

    /**
     * Only the control icon, the two arrow image ids and their enlarged click areas are dispatched
     * here; a click on any other view does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.answer_panel_control_img -> showExpandAnim()
            R.id.answer_panel_page_left, R.id.answer_panel_page_left_click -> pageClick(-1)
            R.id.answer_panel_page_right, R.id.answer_panel_page_right_click -> pageClick(1)
        }
    }

    /**
     * 设置数据并更新页面
     */
    fun setData(data: List<StudentDashboardAnswerInfo>?) {
        LiveLog.d(tag, "setData() data.size:${data?.size}")
        this.answers = data
        // Always starts from the first page. A null or empty list stores page 0 but leaves
        // whatever was shown before on screen.
        updatePage(0)
    }

    private fun showExpandAnim() {
        if (isAnimating) {
            return
        }

        panelLayout?.let { layout ->

            isAnimating = true

            // The content slides left by its own measured width. For example, with a width of 300
            // an expanded panel animates from 0 to -300, and a collapsed one animates from -300
            // back to 0.
            val (fromTranslationX, toTranslationX) = if (isExpand) {
                0 to -layout.measuredWidth
            } else {
                -layout.measuredWidth to 0
            }
            val objectAnimator = ObjectAnimator
                .ofFloat(layout, "translationX", fromTranslationX.toFloat(), toTranslationX.toFloat())
            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                // The state flips and the icon is refreshed only here, after the slide has
                // finished, so the next tap reverses the right direction.
                override fun onAnimationEnd(animation: Animator?) {
                    isAnimating = false
                    isExpand = !isExpand
                    refreshExpandIcon()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            objectAnimator.start()
        }
    }

    /**
     * Picks the open or closed icon from isExpand, using the pad set of drawables when the pad
     * layout is in use.
     */
    private fun refreshExpandIcon() {
        if (LiveCourseGlobalConfig.isPadLayout) {
            if (isExpand) {
                controlIcon?.setImageResource(R.drawable.live_os_three_playback_answer_panel_control_open_icon_pad)
            } else {
                controlIcon?.setImageResource(R.drawable.live_os_three_playback_answer_panel_control_close_icon_pad)
            }
        } else {
            if (isExpand) {
                controlIcon?.setImageResource(R.drawable.live_os_three_playback_answer_panel_control_open_icon)
            } else {
                controlIcon?.setImageResource(R.drawable.live_os_three_playback_answer_panel_control_close_icon)
            }
        }
    }

    private fun pageClick(increase: Int) {

        // Bounds are checked against the list size. For example, on index 2 of 3 answers a right
        // tap gives 3, which is >= 3, so it is logged and ignored.
        val newPage = page + increase
        if (newPage < 0) {
            LiveLog.e(tag, "pageClick() error: <0")
            return
        }
        if (newPage >= answerSize()) {
            LiveLog.e(tag, "pageClick() error: >size: ${answerSize()}, newPage:$newPage")
            return
        }

        updatePage(newPage)
    }

    private fun updatePage(newPage: Int) {

        LiveLog.d(tag, "updatePage() page:$newPage, answers:${answerSize()}")
        // The page index is saved before the null and empty checks, so it changes even when
        // nothing is drawn.
        this.page = newPage
        answers?.also { answers ->
            if (answers.isEmpty()) {
                return
            }

            refreshPage(newPage)

            // This guard protects the list index if newPage is out of range when it comes from
            // outside pageClick.
            if (answers.size > newPage) {
                refreshAnswer(answers[newPage])
            }

        }
    }

    private fun refreshAnswer(answer: StudentDashboardAnswerInfo) {
        LiveLog.d(tag, "refreshAnswer() show_type:${answer.show_type}")
        // OTHER_TYPE hides all three answer rows. Any other unmatched type changes nothing, so the
        // previous page's content stays visible.
        when (answer.show_type) {
            StudentDashboardAnswerInfo.ShowType.NORMAL_TYPE -> {
                refreshAnswerNormalType(answer)
            }

            StudentDashboardAnswerInfo.ShowType.LEVEL_TYPE -> {
                refreshAnswerLevelType(answer)
            }

            StudentDashboardAnswerInfo.ShowType.OTHER_TYPE -> {
                yourAnswer?.visibility = View.GONE
                rightAnswer?.visibility = View.GONE
                isRight?.visibility = View.GONE
            }

            else -> {}
        }
        if (answerSize() > 1) {
            invalidate()
        }
    }

    private fun refreshAnswerNormalType(answer: StudentDashboardAnswerInfo) {
        LiveLog.d(
            tag,
            "refreshAnswerNormalType() result:${answer.answer_result} yourAnswer:${answer.normal?.user_answers} rightAnswer:${answer.normal?.right_answers}"
        )
        // When answer_result is null or not one of the three results, isRight keeps the text and
        // icon from the previous page.
        answer.answer_result?.also { answerResult ->
            isRight?.visibility = View.VISIBLE
            when (answerResult) {
                StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT -> {
                    isRight?.text = "本题正确"
                    isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightIcon(), 0, 0, 0)
                }

                StudentDashboardAnswerInfo.AnswerResult.PARTIAL_RIGHT -> {
                    isRight?.text = "本题半对"
                    isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightWrongIcon(), 0, 0, 0)
                }

                StudentDashboardAnswerInfo.AnswerResult.ALL_WRONG -> {
                    isRight?.text = "本题错误"
                    isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getWrongIcon(), 0, 0, 0)
                }

                else -> {}
            }
        }

        answer.normal?.also { normal ->

            if (StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT == answer.answer_result) {
                yourAnswer?.visibility = View.GONE
            } else {
                if (normal.is_show_user_answer) {
                    yourAnswer?.visibility = View.VISIBLE
                    AnswerPanelLeftUIStyle.answerBold(
                        yourAnswer, "你的答案\n${answer.normal?.user_answers}"
                    )
                } else {
                    yourAnswer?.visibility = View.GONE
                }
            }

            if (normal.is_show_right_answer) {
                rightAnswer?.visibility = View.VISIBLE
                AnswerPanelLeftUIStyle.answerBold(
                    rightAnswer, "正确答案\n${answer.normal?.right_answers}"
                )
            } else {
                rightAnswer?.visibility = View.GONE
            }
        }
    }

    /**
     * The level sets the label: 5 or more gives Perfect, 4 gives Great, and anything lower gives a
     * message that depends on isSmallClass. The right-answer icon is used in every case.
     */
    private fun refreshAnswerLevelType(answer: StudentDashboardAnswerInfo) {
        LiveLog.d(
            tag,
            "refreshAnswerLevelType() level:${answer.level?.level} score:${answer.level?.original_score} show:${answer.level?.is_show_ai_json_result} \n json:${answer.level?.ai_json_result}"
        )
        yourAnswer?.visibility = View.GONE
        rightAnswer?.visibility = View.GONE
        answer.level?.also { level ->
            isRight?.visibility = View.VISIBLE
            val result = when {
                level.level >= 5 -> {
                    "本题：Perfect"
                }
                level.level >= 4 -> {
                    "本题：Great"
                }
                else -> {
                    if (LiveCourseGlobalConfig.isSmallClass) "本题：Try next time" else "本题：Come on"
                }
            }
            isRight?.text = result
            isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightIcon(), 0, 0, 0)
        }

        // When ai_json_result is present, the user-answer row is shown and filled with coloured
        // words. If parsing fails the row is hidden; if it yields no text, the row keeps its previous text.
        answer.level?.also { level ->
            level.ai_json_result?.apply {
                yourAnswer?.visibility = View.VISIBLE
                formatVoiceScoreResultStr(this, yourAnswer)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPage(newPage: Int) {
        // With zero or one answer the arrows and counter are hidden and the placeholder takes
        // their place.
        if (answerSize() <= 1) {
            pageLayout?.visibility = View.GONE
            panelLayoutViewHolder?.visibility = View.VISIBLE
        } else {
            pageLayout?.visibility = View.VISIBLE
            panelLayoutViewHolder?.visibility = View.GONE

            // This branch is only reached when there are at least two answers, so index 0 and the
            // last index are never equal. For example, with 3 answers, index 0 disables the left
            // arrow, index 2 disables the right arrow, and index 1 enables both.
            when (newPage) {
                0 -> {
                    leftPage?.setImageResource(R.drawable.live_os_three_playback_answer_panel_page_left_disable_icon)
                    rightPage?.setImageResource(R.drawable.live_os_three_playback_answer_panel_page_right_icon)

                    leftPage?.isEnabled = false
                    rightPage?.isEnabled = true
                }
                answerSize() - 1 -> {
                    rightPage?.setImageResource(R.drawable.live_os_three_playback_answer_panel_page_right_disable_icon)
                    leftPage?.setImageResource(R.drawable.live_os_three_playback_answer_panel_page_left_icon)

                    rightPage?.isEnabled = false
                    leftPage?.isEnabled = true
                }
                else -> {
                    leftPage?.setImageResource(R.drawable.live_os_three_playback_answer_panel_page_left_icon)
                    rightPage?.setImageResource(R.drawable.live_os_three_playback_answer_panel_page_right_icon)

                    leftPage?.isEnabled = true
                    rightPage?.isEnabled = true
                }
            }

            // The counter is 1-based, so index 1 of 3 answers shows "2/3".
            pageText?.text = "${(newPage + 1)}/${answerSize()}"
        }
    }

    /**
     * Reads a JSON object with a "lines" array, where each line holds a "words" array of objects
     * with "text" and "coloring". The words are joined into one spannable string, and each
     * non-blank word gets a colour chosen by its coloring flag.
     */
    private fun formatVoiceScoreResultStr(voiceScoreResultStr: String, most: TextView?) {
        val sb = SpannableStringBuilder()
        var wordCount = 0
        val resultRegex = "[^a-zA-Z\\s]+".toRegex()
        try {
            val resultJSONObject = JSONObject(voiceScoreResultStr)
            val linesJsonArray = resultJSONObject.optJSONArray("lines") ?: return
            // Looping to length-1 gives an empty range for an empty array, because 0..-1 has no
            // elements.
            val linesCount = linesJsonArray.length() - 1
            for (i in 0..linesCount) {
                val lineJsonObject = linesJsonArray.optJSONObject(i)
                if (lineJsonObject != null) {
                    val wordsJsonArray = lineJsonObject.optJSONArray("words") ?: continue
                    val wordsCount = wordsJsonArray.length() - 1
                    for (j in 0..wordsCount) {
                        val wordJsonObject = wordsJsonArray.optJSONObject(j) ?: continue
                        val text = wordJsonObject.optString("text") ?: continue
                        wordJsonObject.optDouble("score")
                        val coloring = wordJsonObject.optBoolean("coloring")
                        if (TextUtils.isEmpty(text)) {
                            continue
                        }
                        // Before this append, wordCount equals the previous length of sb. That
                        // makes the span below cover only this word; for example, "Hi", " ", "yo"
                        // get spans 0..2 and 3..5, while the blank word gets no span.
                        sb.append(text)

                        if (!text.isBlank()) {
                            val span: ForegroundColorSpan?
                            if (!resultRegex.matches(text)) {
                                if (coloring) {
                                    span = ForegroundColorSpan(Color.parseColor("#FF3333"))
                                } else {
                                    span = ForegroundColorSpan(Color.parseColor("#6CC24A"))
                                }
                            } else {
                                span = mLastSpan
                            }

                            if (span != null) {
                                sb.setSpan(span, wordCount, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // 记下颜色，后面的标点沿用
                                mLastSpan = ForegroundColorSpan(span.foregroundColor)
                            }
                        }
                        wordCount += text.length
                    }
                }
            }
        } catch (ignored: JSONException) {
            most?.visibility = View.GONE
        }

        // Empty output leaves the target TextView's current text in place.
        if (sb.isNotEmpty()) {
            most?.text = sb
        }
    }

    /**
     * Posting waits until a layout pass has measured both rows. The height of each row is then set
     * to the larger of the two, but only when they differ and at least one height is positive.
     */
    private fun answerSameHeight() {
        rightAnswer?.post {
            val rightHeight = rightAnswer?.measuredHeight ?: -1
            val yourHeight = yourAnswer?.measuredHeight ?: -1
            val max = rightHeight.coerceAtLeast(yourHeight)
            if (rightHeight != yourHeight && max > 0) {
                rightAnswer?.layoutParams?.height = max
                yourAnswer?.layoutParams?.height = max
            }
        }
    }

    /**
     * A null list counts as size 0, so the bounds checks and page controls treat it like an empty
     * list.
     */
    private fun answerSize() = answers?.size ?: 0
}
