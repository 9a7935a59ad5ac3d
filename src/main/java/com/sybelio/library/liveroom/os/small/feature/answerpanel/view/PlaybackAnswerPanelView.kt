/*
 * Displays a student's graded answers during playback, one answer per page, inside a
 * bottom-anchored panel that can slide in and out. setData stores the list and calls
 * updatePage(0); updatePage records the page, refreshPage redraws the pager arrows and counter,
 * and refreshAnswer fills the text views according to the answer's show_type. Taps on the control
 * icon and the two arrows arrive through onClick: arrows go through the bounds check in pageClick,
 * and the icon runs the slide animation. Every child view is looked up once in init and used
 * through ?. so a view missing from the inflated layout is skipped rather than failing.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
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

import org.json.JSONException
import org.json.JSONObject

/**
 * The three clickable children register this view as their listener, so every tap is dispatched by
 * view id in onClick.
 */
class PlaybackAnswerPanelView(context: Context) : CourseRelativeLayout(context), View.OnClickListener {

    private val tag = PlaybackAnswerPanelView::class.java.simpleName

    // 保存各个子项信息
    private var controlIcon: ImageView? = null
    private var isRight: TextView? = null
    private var yourAnswer: TextView? = null
    private var rightAnswer: TextView? = null
    private var pageText: TextView? = null
    private var leftPage: ImageView? = null
    private var rightPage: ImageView? = null
    private var pageLayout: ViewGroup? = null
    private var panelLayout: ViewGroup? = null

    // 当前页数和数据来源
    private var page = 0
    /**
     * Null and empty lists both give answerSize() 0, which hides the pager and makes updatePage
     * change no views.
     */
    private var answers: List<StudentDashboardAnswerInfo>? = null

    // 展开折叠动画相关
    private var isExpand = true // 是否展开显示答案面板
    /**
     * Set when an animation starts and cleared in onAnimationEnd, so taps in between are dropped.
     */
    private var isAnimating = false // 动画中

    // 语音打分的颜色复用
    private var mLastSpan: ForegroundColorSpan? = null

    override fun init(context: Context?) {
        super.init(context)
        // Keeps the inflated content at the bottom edge, which is where the panel slides down to
        // and back from.
        gravity = Gravity.BOTTOM

        // The pad and phone layouts must both define the ids looked up below, or the matching
        // fields stay null.
        if (LiveCourseGlobalConfig.isPadLayout) {
            LayoutInflater.from(context).inflate(R.layout.live_os_small_playback_answer_panel_pad, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.live_os_small_playback_answer_panel, this)
        }

        // A missing id gives null here, and every later call on that field is skipped.
        controlIcon = findViewById(R.id.answer_panel_control_img) as ImageView?
        isRight = findViewById(R.id.is_right) as TextView?
        yourAnswer = findViewById(R.id.your_answer) as TextView?
        rightAnswer = findViewById(R.id.right_answer) as TextView?
        pageText = findViewById(R.id.answer_panel_page_text) as TextView?
        leftPage = findViewById(R.id.answer_panel_page_left) as ImageView?
        rightPage = findViewById(R.id.answer_panel_page_right) as ImageView?
        pageLayout = findViewById(R.id.answer_panel_page_layout) as ViewGroup?
        panelLayout = findViewById(R.id.answer_panel_content) as ViewGroup?

        controlIcon?.run { setOnClickListener(this@PlaybackAnswerPanelView) }
        // Arrows only move one page at a time; refreshPage disables the arrow at either end, and
        // pageClick checks the range again.
        leftPage?.run { setOnClickListener(this@PlaybackAnswerPanelView) }
        rightPage?.run { setOnClickListener(this@PlaybackAnswerPanelView) }
    }

    /**
     * Clicks from any other view fall through and do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.answer_panel_control_img -> showExpandAnim()
            R.id.answer_panel_page_left -> pageClick(-1)
            R.id.answer_panel_page_right -> pageClick(1)
        }
    }

    /**
     * Moves panelLayout and controlIcon together by the panel's measured height. For example, with
     * height 300 an expanded panel animates 0→300 and slides below the bottom edge, and a
     * collapsed one animates 300→0; the icon moves the same amount so it stays with the panel.
     */
    private fun showExpandAnim() {
        if (isAnimating) {
            return
        }

        // With no panel view nothing runs and isAnimating stays false.
        panelLayout?.let {
            isAnimating = true
            val startY: Int
            val endY: Int
            if (isExpand) {
                startY = 0
                // measuredHeight is 0 before the first measure pass, so the animation then moves
                // nothing but still flips isExpand.
                endY = it.measuredHeight
            } else {
                startY = it.measuredHeight
                endY = 0
            }
            val move = ObjectAnimator.ofFloat(it, "translationY", startY.toFloat(), endY.toFloat())
            val arrow = ObjectAnimator.ofFloat(controlIcon, "translationY", startY.toFloat(), endY.toFloat())
            val animatorSet = AnimatorSet()
            animatorSet.run {
                playTogether(move, arrow)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    // The state flip and icon swap happen only here, so isExpand always describes
                    // where the panel ended up.
                    override fun onAnimationEnd(animation: Animator?) {
                        isAnimating = false
                        isExpand = !isExpand

                        refreshExpandIcon()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
                start()
            }
        }
    }

    /**
     * Called after isExpand has flipped, so it shows the icon for the new state; the icon before
     * the first toggle comes from the layout.
     */
    private fun refreshExpandIcon() {
        if (isExpand) {
            controlIcon?.setImageResource(R.drawable.live_os_small_playback_answer_panel_control_open_icon)
        } else {
            controlIcon?.setImageResource(R.drawable.live_os_small_playback_answer_panel_control_close_icon)
        }
    }

    /**
     * For example, with 3 answers on page 2, offset +1 gives 3, which is ≥ size and is only
     * logged; offset -1 from page 0 gives -1 and is also only logged.
     */
    private fun pageClick(offset: Int) {
        val newPage = page + offset
        if (newPage < 0) {
            LiveLog.e(tag, "pageClick() error: <0")
        } else if (newPage >= answerSize()) {
            LiveLog.e(tag, "pageClick() error: >size: ${answerSize()}, newPage:$newPage")
        } else {
            updatePage(newPage)
        }
    }

    /**
     * page is stored even when answers is null or empty, and in that case the views keep whatever
     * they last showed.
     */
    private fun updatePage(newPage: Int) {
        LiveLog.d(tag, "updatePage() page:$newPage, answers:${answerSize()}")
        page = newPage

        answers?.run {
            if (isEmpty()) {
                return
            }
            refreshPage(newPage)
            // Always true for pages that pass pageClick or come from setData with a non-empty
            // list; it guards the list index.
            if (size > newPage) {
                refreshAnswer(this[newPage])
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPage(newPage: Int) {
        // With zero or one answer there is nothing to page through, so the pager is hidden.
        if (answerSize() <= 1) {
            pageLayout?.visibility = View.GONE
        } else {
            pageLayout?.visibility = View.VISIBLE

            // Page 0 is checked first, so with two answers page 0 takes this branch and page 1
            // takes the last-page branch. For example, with 3 answers page 2 enables only the left
            // arrow and shows "3/3".
            if (newPage == 0) {
                leftPage?.setImageResource(R.drawable.live_os_small_playback_answer_panel_page_left_disable_icon)
                rightPage?.setImageResource(R.drawable.live_os_small_playback_answer_panel_page_right_icon)
                leftPage?.isEnabled = false
                rightPage?.isEnabled = true
            } else if (newPage == answerSize() - 1) {
                leftPage?.setImageResource(R.drawable.live_os_small_playback_answer_panel_page_left_icon)
                rightPage?.setImageResource(R.drawable.live_os_small_playback_answer_panel_page_right_disable_icon)
                leftPage?.isEnabled = true
                rightPage?.isEnabled = false
            } else {
                leftPage?.setImageResource(R.drawable.live_os_small_playback_answer_panel_page_left_icon)
                rightPage?.setImageResource(R.drawable.live_os_small_playback_answer_panel_page_right_icon)
                leftPage?.isEnabled = true
                rightPage?.isEnabled = true
            }

            // The counter is 1-based while page is 0-based.
            pageText?.text = "${newPage + 1}/${answerSize()}"
        }
    }

    private fun refreshAnswer(data: StudentDashboardAnswerInfo) {
        LiveLog.d(tag, "refreshAnswer() show_type:" + data.show_type)

        // A show_type outside these three leaves every view as the previous page set it.
        when (data.show_type) {
            StudentDashboardAnswerInfo.ShowType.NORMAL_TYPE -> refreshAnswerNormalType(data)
            StudentDashboardAnswerInfo.ShowType.LEVEL_TYPE -> refreshAnswerLevelType(data)
            StudentDashboardAnswerInfo.ShowType.OTHER_TYPE -> {
                yourAnswer?.visibility = View.GONE
                rightAnswer?.visibility = View.GONE
                isRight?.visibility = View.GONE
            }
            else -> {}
        }

        // A redraw is requested only when paging is possible.
        if (answerSize() > 1) {
            invalidate()
        }
    }

    /**
     * 普通类型答案的展示
     */
    private fun refreshAnswerNormalType(answer: StudentDashboardAnswerInfo) {
        LiveLog.d(tag, "refreshAnswerNormalType() result:" + answer.answer_result
                + " yourAnswer:" + answer.normal?.user_answers
                + " rightAnswer:" + answer.normal?.right_answers)

        // A null result leaves isRight's text and icon from the previously shown answer.
        answer.answer_result?.let {
            isRight?.visibility = View.VISIBLE
            when (it) {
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
                else -> {}
            }
        }


        // If normal is null, both answer views keep their previous visibility and text.
        answer.normal?.run {
            // A fully right answer never shows the student's own answer, whatever
            // is_show_user_answer says.
            if (StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT == answer.answer_result) {
                yourAnswer?.visibility = View.GONE
            } else if (is_show_user_answer) {
                yourAnswer?.visibility = View.VISIBLE
                AnswerPanelLeftUIStyle.answerPlaybackStyle(yourAnswer, "你的答案\n$user_answers")
            } else {
                yourAnswer?.visibility = View.GONE
            }

            if (is_show_right_answer) {
                rightAnswer?.visibility = View.VISIBLE
                AnswerPanelLeftUIStyle.answerPlaybackStyle(rightAnswer, "正确答案\n$right_answers")
            } else {
                rightAnswer?.visibility = View.GONE
            }
        }
    }

    /**
     * 语音打分的场景
     */
    private fun refreshAnswerLevelType(answer: StudentDashboardAnswerInfo) {
        LiveLog.d(tag, "refreshAnswerLevelType() level:" + answer.level?.level
                + " score:" + answer.level?.original_score
                + " show:" + answer.level?.is_show_ai_json_result
                + " \n json:" + answer.level?.ai_json_result)
        // Both views are hidden first; yourAnswer becomes visible again only when an AI result
        // string exists.
        yourAnswer?.visibility = View.GONE
        rightAnswer?.visibility = View.GONE
        answer.level?.run {
            isRight?.visibility = View.VISIBLE
            // For example, level 5 or more gives "Perfect", 4 gives "Great", and 3 gives "Try next
            // time" in small class or "Come on" otherwise.
            isRight?.text = when {
                level >= 5 -> "本题：Perfect"
                level >= 4 -> "本题：Great"
                else -> if (LiveCourseGlobalConfig.isSmallClass) "本题：Try next time" else "本题：Come on"
            }

            // The same icon is used at every level.
            isRight?.setCompoundDrawablesWithIntrinsicBounds(AnswerPanelLeftUIStyle.getRightIcon(), 0, 0, 0)
        }

        answer.level?.ai_json_result?.run {
            yourAnswer?.visibility = View.VISIBLE
            formatVoiceScoreResultStr(this, yourAnswer)
        }
    }

    /**
     * Walks lines[].words[] in the JSON and appends each word's text to one builder, coloring each
     * word by its coloring flag. index marks where the current word starts in the builder, so each
     * span covers only that word.
     */
    private fun formatVoiceScoreResultStr(str: String, answerView: TextView?) {
        val resultSb = SpannableStringBuilder()
        // matches() tests the whole string, so this is true only for text made entirely of
        // characters other than letters and whitespace, such as ",". That text takes the previous
        // word's color instead of its own.
        val nonText = Regex("[^a-zA-Z\\s]+")
        try {
            val optJSONObject = JSONObject(str)
            val optJSONArray = optJSONObject.optJSONArray("lines")
            if (optJSONArray != null) {
                var index = 0
                for (lineIndex in 0 until optJSONArray.length()) {
                    val lineObj = optJSONArray.optJSONObject(lineIndex)
                    if (lineObj != null) {
                        val wordArray = lineObj.optJSONArray("words")
                        if (wordArray != null) {
                            for (wordIndex in 0 until wordArray.length()) {
                                val word = wordArray.optJSONObject(wordIndex)
                                if (word != null) {
                                    val text = word.optString("text")
                                    val score = word.optDouble("score")
                                    val coloring = word.optBoolean("coloring")
                                    val length = text?.length ?: 0
                                    // optString returns "" for a missing key, so words without
                                    // text add nothing and do not move index.
                                    if (text != null && length != 0) {
                                        resultSb.append(text)
                                        // Blank text is appended without a span, but index still
                                        // advances past it.
                                        if (!text.isBlank()) {
                                            var colorSpan: ForegroundColorSpan? = mLastSpan
                                            if (!nonText.matches(text)) {
                                                // coloring true picks one color and false picks the
                                                // other.
                                                colorSpan = if (coloring) {
                                                    ForegroundColorSpan(Color.parseColor("#FF3333"))
                                                } else {
                                                    ForegroundColorSpan(Color.parseColor("#6CC24A"))
                                                }
                                            }
                                            colorSpan?.let {
                                                // For example, words "Hi" then "," give spans 0..2
                                                // and 2..3, with the comma reusing the color of
                                                // "Hi".
                                                resultSb.setSpan(colorSpan, index, resultSb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                                // A fresh copy is stored because setSpan with a span
                                                // object already in the builder would move it rather
                                                // than add a second one. The stored color outlives
                                                // this call, so punctuation at the start of a later
                                                // result takes the last color used; before any word
                                                // has been colored it is null and such text stays
                                                // uncolored.
                                                mLastSpan = ForegroundColorSpan(it.foregroundColor)
                                            }
                                        }
                                        index += length
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ignore: JSONException) {
            answerView?.visibility = View.GONE
        }

        // If parsing fails the view is hidden; otherwise an empty result leaves the view's
        // previous text in place.
        if (resultSb.isNotEmpty() && answerView != null) {
            answerView.text = resultSb
        }
    }

    /**
     * 设置展示的答案
     */
    fun setData(data: List<StudentDashboardAnswerInfo>?) {
        // Each new list restarts at the first page.
        LiveLog.d(tag, "setData() data.size:" + data?.size)
        answers = data
        updatePage(0)
    }

    /**
     * 最大的页数
     */
    private fun answerSize(): Int {
        // Null counts as zero answers.
        return answers?.size ?: 0
    }

    /**
     * 调整答案高度一致
     */
    private fun answerSameHeight() {
        // The post delays the measurement until after layout so measuredHeight has real values; a
        // missing view counts as -1. For example, heights 80 and 120 set both layout heights to
        // 120, while two equal heights or a maximum of 0 or less change nothing.
        rightAnswer?.run {
            post(Runnable {
                val rightHeight = rightAnswer?.measuredHeight ?: -1
                val yourHeight = yourAnswer?.measuredHeight ?: -1
                val maxHeight = maxOf(rightHeight, yourHeight)
                // 高度不一致且已获取到有效高度时才统一
                if (rightHeight != yourHeight && maxHeight > 0) {
                    rightAnswer?.run {
                        layoutParams?.height = maxHeight
                    }

                    yourAnswer?.run {
                        layoutParams?.height = maxHeight
                    }
                }
            })
        }
    }
}
