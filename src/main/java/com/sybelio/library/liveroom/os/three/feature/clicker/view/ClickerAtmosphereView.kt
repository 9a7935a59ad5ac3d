/*
 * Defines the base overlay for an in-class quick-answer vote. The question arrives through
 * buildView, the student picks options, and the submit button sends the choice. Live option counts
 * from the teacher's broadcast are then shown as percentages. Subclasses supply the layout, the
 * margins and the per-option view. Each option view is keyed by option name in allOptionsViews,
 * which click handling, submission, statistics and restore all read. The companion keeps one JSON
 * snapshot per live room and user in shared preferences, so a rebuilt screen can restore the
 * question, the selections and whether they were submitted.
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteOptionCount
import com.sybelio.library.liveroom.os.socket.kodec.StudentVoteAtmosphereInfoRes
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.support.ui.AddressToast
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.os.utils.FontUtils
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

import org.json.JSONArray
import org.json.JSONObject

/**
 * Declaration order matters: Kotlin runs the init blocks and property initializers from top to
 * bottom. The layout is inflated in the second init block, so the findViewById-backed properties
 * below it can resolve only because they are declared after it.
 */
abstract class ClickerAtmosphereView(context: Context, feature: IFeature) :
    CourseRelativeLayout(context, feature), CourseRefreshLayoutObserver {

    /**
     * Registers this view with a session observer, so it receives the CourseRefreshLayoutObserver
     * callbacks it implements.
     */
    init {
        bingingObserverHandler(CourseCommonSessionObserver(this))
    }

    /**
     * Collects every animation started here, so that building a new question cancels the previous
     * question's running fades and slides before new ones start.
     */
    private val cancelTools = CancelTools()

    /**
     * Option views keyed by option name, with a null name stored as an empty string. Two options
     * with the same name share one key, and the later view replaces the earlier one.
     */
    private val allOptionsViews = mutableMapOf<String, ClickerAtmosphereOptionsView>()

    /**
     * The option list of the current question, replaced as a whole by each buildView call and
     * passed unchanged to saveCache and to the submit callback.
     */
    private val allOptions = mutableListOf<VoteOption>()

    //当前竞猜题类型
    private enum class Type {
        SINGLE,     //单选
        MULTIPLE    //多选
    }

    /**
     * Decides whether choosing an option clears the previous choice. It is set from the vote type
     * in buildView.
     */
    private var curType = Type.SINGLE

    /**
     * The option views currently chosen, in click order. In SINGLE mode it holds at most one view.
     */
    private var selectedOptionView = mutableListOf<ClickerAtmosphereOptionsView>()
    /**
     * Names of the options flagged is_right, with a null name added as an empty string. They are
     * passed to the submit callback and tell each option view whether the question has a correct
     * answer.
     */
    private val rightOptions = mutableListOf<String>()
    /**
     * Duration in milliseconds shared by every fade and slide in this view.
     */
    private val ANIMA_DURATION = 260L

    init {
        run {
            // Adds a clickable blank view 150dp high along the bottom edge, so touches in that
            // strip are taken by this overlay instead of reaching the views behind it.
            val view = View(context)
            view.isClickable = true
            addView(
                view,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(context, 150f)
                ).also { it.addRule(ALIGN_PARENT_BOTTOM) }
            )
        }
        // getLayoutId and setMargin are called from this constructor, so a subclass override runs
        // before that subclass's own property initializers.
        setMargin()
        // Inflates the subclass layout at full size over the touch strip. Every findViewById below
        // depends on this call having run first.
        addView(
            LayoutInflater.from(context).inflate(getLayoutId(), null),
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    //布局号
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    //左右margin
    protected abstract fun setMargin()

    //获取根布局
    private var rLayoutClickerRoot: View = findViewById(R.id.rLayoutClickerRoot)

    //选项跟布局
    private var lLayoutClickerOptionsRoot: RelativeLayout =
        findViewById(R.id.lLayoutClickerOptionsRoot)

    //单双标签
    private var txtClickerTag: TextView = findViewById<TextView>(R.id.txtClickerTag).also {
        // Applies the medium font to the tag label once, while the view is built.
        FontUtils.setMediumFont(it)
    }

    //选项布局
    private var lLayoutClickerOptions: LinearLayout = findViewById(R.id.lLayoutClickerOptions)

    //提交
    protected var imgClickerSubmit: ImageView =
        findViewById<ImageView>(R.id.imgClickerSubmit).also { view ->
            rLayoutClickerRoot.visibility = View.GONE
            // The submit button's selected state stands for "at least one option chosen", and
            // onOptionClick keeps it up to date. An unselected button only shows a hint toast and
            // does not submit.
            view.setOnClickListener {
                if (!view.isSelected) {
                    AddressToast.show(activity?.baseContext, "请先选择选项哦")
                    return@setOnClickListener
                }
                onSubmit()
            }
        }

    /**
     * The question fields below are overwritten on every buildView call. The defaults only matter
     * before the first call.
     */
    private var voteQuestionId: String = ""
    private var voteLabel: String = "单选"
    private var voteType: VoteType? = VoteType.SIGNLE_RIGHT_FOUR_CHOICE
    private var voteSourceFrom: VoteSourceFrom? = null
    private var voteTeacherId: String? = null
    /**
     * The last option counts received from the broadcast, kept so that onSubmit can show
     * percentages straight away without waiting for the next broadcast.
     */
    private var saveStudentDashboardVoteOptionCounts: ArrayList<StudentDashboardVoteOptionCount> =
        arrayListOf()

    /**
     * Replaced on every buildView call. It receives the submission once the student confirms.
     */
    private var mSubmitCallBack: SubmitCallBack? = null

    //竞猜题选项
    protected abstract fun getOptionsView(
        context: Context,
        optionData: ClickerOptionData
    ): ClickerAtmosphereOptionsView

    /**
     * Maps the server vote type to the selection mode. Only the two multiple-choice types allow
     * several picks; a null or unknown type falls back to SINGLE.
     */
    private fun getLiveVoteType(voteType: VoteType?) = when (voteType) {
        VoteType.SIGNLE_RIGHT_FOUR_CHOICE -> {
            Type.SINGLE
        }
        VoteType.THINKING_STATE -> {
            Type.SINGLE
        }
        VoteType.NO_RIGHT_CHOICE_SINGLE -> {
            Type.SINGLE
        }
        VoteType.JUDGMENT -> {
            Type.SINGLE
        }
        VoteType.MULTIPLE_CHOICE -> {
            Type.MULTIPLE
        }
        VoteType.NO_RIGHT_CHOICE_MULTI -> {
            Type.MULTIPLE
        }
        else -> {
            Type.SINGLE
        }
    }

    /**
     * After submission, clicks are ignored. Clicking a chosen option unchooses it. In SINGLE mode,
     * choosing an option first clears the previous one, so picking B after A leaves only B chosen,
     * while in MULTIPLE mode both stay chosen. The submit button is then selected only while
     * something is chosen.
     */
    private fun onOptionClick(optionsView: ClickerAtmosphereOptionsView) {
        if (hasSubmit) return
        if (optionsView.isOptionSelected()) {
            optionsView.updateSelected(false)
            selectedOptionView.remove(optionsView)
        } else {
            if (curType == Type.SINGLE) {
                selectedOptionView.firstOrNull()?.updateSelected(false)
                selectedOptionView.clear()
            }
            optionsView.updateSelected(true)
            selectedOptionView.add(optionsView)
        }
        imgClickerSubmit.isSelected = selectedOptionView.isNotEmpty()
    }

    private fun onSubmit() {
        //隐藏按钮
        hasSubmit = true
        // Disabling the button first stops a second tap from submitting again while it fades out.
        imgClickerSubmit.isEnabled = false
        // fillAfter keeps the button fully transparent after the fade. The end listener then sets
        // it to GONE so it no longer takes up layout space.
        val animation = AlphaAnimation(1f, 0f).also {
            it.duration = ANIMA_DURATION
            it.fillAfter = true
            cancelTools.add(it)
        }
        imgClickerSubmit.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                imgClickerSubmit.visibility = View.GONE
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })
        // Selected names are read from each view's option data, not from selectedOptionView, and a
        // null name is recorded as an empty string.
        val option = mutableListOf<String>().also { list ->
            allOptionsViews.values.map {
                it.optionData
            }.forEach {
                if (it.isSelected) {
                    list.add(it.option.option_name ?: "")
                }
            }
        }

        // In playback the views are not switched to the answered state here. The statistics path
        // below can still switch them once counts are known.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
            allOptionsViews.forEach { (_, view) ->
                view.answerOver()
            }
        }
        // Overwrites the cached snapshot for this room and user with the chosen options and a
        // submitted flag, so a rebuilt screen comes back in the answered state.
        saveCache(
            voteQuestionId,
            voteTeacherId,
            voteType,
            voteLabel,
            allOptions,
            option,
            true,
            voteSourceFrom ?: VoteSourceFrom.VOTE_FROM_TEACH
        )
        mSubmitCallBack?.onSubmit(
            voteQuestionId,
            voteTeacherId,
            voteType,
            allOptions,
            option,
            rightOptions,
            voteSourceFrom ?: VoteSourceFrom.VOTE_FROM_TEACH,
        )
        // Passes a copy because updateStatistics clears saveStudentDashboardVoteOptionCounts
        // before refilling it from its argument. Passing the field itself would empty the list
        // before it was read.
        if (saveStudentDashboardVoteOptionCounts.isNotEmpty()) {
            val list: ArrayList<StudentDashboardVoteOptionCount> = arrayListOf()
            list.addAll(saveStudentDashboardVoteOptionCounts)
            updateStatistics(voteQuestionId, list)
        }
    }

    /**
     * The largest vote total shown so far for the current question. It is reset to 0 by buildView.
     */
    private var lastVoteSum = 0

    /**
     * 构建界面
     */
    fun buildView(
        voteQuestionId: String,
        voteTeacherId: String?,
        options: List<VoteOption>,
        voteType: VoteType?,
        voteLabel: String,
        voteSourceFrom: VoteSourceFrom,
        callBack: SubmitCallBack,
        isSaveCache: Boolean = true
    ) {
        // Sets up the view for a new question. It caches first, then logs a show event, then
        // stores the question fields and resets all selection state. Next it fades the panel in,
        // creates one option view per option and slides the option area up. Callers restoring from
        // a cache pass isSaveCache=false so the stored snapshot is not overwritten with an empty
        // selection.
        LiveLog.d("ClickerAtmosphereView", "buildView-->voteQuestionId:${voteQuestionId}  options:${options.joinToString { it.toString() }}")
        if (isSaveCache) {
            //先进行缓存
            saveCache(
                voteQuestionId,
                voteTeacherId,
                voteType,
                voteLabel,
                options,
                listOf(),
                false,
                voteSourceFrom
            )
        }

        // Playback and live sessions report the show under different event names. Both carry the
        // question id, the source and the atmosphere scene value.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "playback_ques_show",
                voteQuestionId,
                voteSourceFrom.value,
                VoteSceneType.VOTE_SCENE_ATMOSPHERE.value
            )
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "choice_ques_show",
                voteQuestionId,
                voteSourceFrom.value,
                VoteSceneType.VOTE_SCENE_ATMOSPHERE.value
            )
        }

        mSubmitCallBack = callBack
        this.voteQuestionId = voteQuestionId
        this.voteTeacherId = voteTeacherId
        this.voteType = voteType
        this.voteLabel = voteLabel
        this.voteSourceFrom = voteSourceFrom

        curType = getLiveVoteType(voteType)

        // Cancels the previous question's animations before the maps and lists are cleared, so no
        // old fade finishes on top of the new question.
        cancelTools.cancel()
        allOptionsViews.clear()
        selectedOptionView.clear()
        rightOptions.clear()
        allOptions.clear()
        allOptions.addAll(options)
        lastVoteSum = 0

        // The root was hidden when the submit button was initialized. It becomes visible only once
        // a question is built.
        rLayoutClickerRoot.visibility = View.VISIBLE
        lLayoutClickerOptions.removeAllViews()
        txtClickerTag.text = voteLabel

        AlphaAnimation(0f, 1f).also {
            it.duration = ANIMA_DURATION
            it.fillAfter = true
            cancelTools.add(it)
        }.also {

            rLayoutClickerRoot.startAnimation(it);
        }

        // The right options are collected before the option views are created, because each view
        // is told whether any right option exists.
        options.forEach {
            if (it.is_right) {
                rightOptions.add(it.option_name ?: "")
            }
        }
        //组合选项布局
        options.forEachIndexed { index, voteOption ->
            val view = getOptionsView(context, ClickerOptionData(voteOption))
            allOptionsViews[voteOption.option_name ?: ""] = view
            // Only the option's image is clickable. Taps on the rest of the option view do not
            // change the selection.
            view.imgOptions.setOnClickListener {
                onOptionClick(view)
            }
            view.hasRightOption = rightOptions.isNotEmpty()
            // Each subclass option view chooses its own layout params from the full option list
            // and its index, for example to space four options differently from two.
            lLayoutClickerOptions.addView(view, view.getOptionsViewLayoutParams(options.toMutableList(), index))
        }

        //动画
        val slideUpAnimator =
            ObjectAnimator.ofFloat(
                lLayoutClickerOptionsRoot,
                "translationY",
                ScreenUtils.dp2px(context, 70f).toFloat(),
                0f
            ).also {
                // The option area slides up from 70dp below its place while fading from 0 to 1.
                // Both animations run together for the shared duration.
                it.duration = ANIMA_DURATION
            }
        val fadeInAnimator =
            ObjectAnimator.ofFloat(lLayoutClickerOptionsRoot, "alpha", 0f, 1f).also {
                it.duration = ANIMA_DURATION
            }

        val animatorSet = AnimatorSet()
        // The set is registered for cancellation before it starts, so a quick second buildView
        // stops it.
        cancelTools.add(animatorSet)
        animatorSet.playTogether(slideUpAnimator, fadeInAnimator)
        animatorSet.start()

    }

    /**
     * Returns the live map, not a copy. Callers that change it change the lookup used for clicks,
     * submission and statistics.
     */
    protected fun getAllOptionsViews(): MutableMap<String, ClickerAtmosphereOptionsView> {
        return allOptionsViews
    }

    /**
     * Once true, option clicks are ignored and updateStatistics may show percentages. buildView
     * does not set it back to false.
     */
    protected var hasSubmit = false

    /**
     * Clears the tracked animations when the view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTools.clear()
    }

    /**
     * Rebuilds the question from a refresh broadcast and the server's atmosphere info. Option
     * names come from the broadcast counts, and an option is marked right when the server's
     * right_answers list contains it. If the server reports answers for this user, they are
     * reselected and the view is put in the submitted state.
     */
    fun resumeViewFromRefreshBroadcast(
        resp: StudentVoteAtmosphereInfoRes,
        broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast,
        callBack: SubmitCallBack,
    ) {
        val options = mutableListOf<VoteOption>()
        broadcast.vote_option_counts?.forEach {
            options.add(
                VoteOption.Builder()
                    .option_name(it.option_name)
                    .is_right(resp.right_answers?.contains(it.option_name) ?: false)
                    .build()
            )
        }
        val questionId = broadcast.question_id ?: ""
        // isSaveCache is false here. The snapshot is written once at the end, with the server's
        // answers, instead of with an empty selection.
        buildView(
            questionId,
            null,
            options,
            resp.vote_type,
            resp.vote_label ?: "单选",
            VoteSourceFrom.VOTE_FROM_TEACH,
            callBack,
            false
        )

        val answers = resp.user_answers ?: emptyList()
        if (answers.isNotEmpty()) {
            answers.forEach {
                // Answers naming an option that has no view are skipped.
                val optionsView = getAllOptionsViews()[it]
                optionsView ?: return@forEach
                optionsView.updateSelected(true)
            }
            hasSubmit = true
            imgClickerSubmit.visibility = View.GONE

            allOptionsViews.forEach {
                it.value.answerOver()
            }
        }
        // Percentages are drawn here only if the panel was locked above; otherwise this call
        // stores the counts.
        updateStatistics(questionId, broadcast.vote_option_counts ?: emptyList())
        // The snapshot is stored as submitted only when the server returned answers.
        saveCache(
            questionId,
            voteTeacherId,
            voteType,
            voteLabel,
            options,
            answers,
            answers.isNotEmpty(),
            VoteSourceFrom.VOTE_FROM_TEACH
        )

    }

    /**
     * Stores the latest broadcast counts and, once this question has been submitted, shows each
     * option's share in percent. The last option gets the remainder, so the shown values add up to
     * 100.
     */
    fun updateStatistics(
        voteQuestionId: String,
        studentDashboardVoteOptionCounts: List<StudentDashboardVoteOptionCount>
    ) {
        LiveLog.d(
            "ClickerAtmosphereView",
            "updateStatistics-->voteQuestionId:${voteQuestionId}  studentDashboardVoteOptionCounts:${studentDashboardVoteOptionCounts.joinToString { it.toString() }}"
        )
        //无数据
        if (studentDashboardVoteOptionCounts.isEmpty()) {
            return
        }
        //回看的时候，需要加上用户的选择结果在进去里面
        if (hasSubmit && CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType) {
            // Playback counts do not include this student's own choice, so once submitted one is
            // added to every option the student has chosen. This changes the passed count objects
            // in place.
            studentDashboardVoteOptionCounts.forEach {
                val optionsView = getAllOptionsViews()[it.option_name]
                if (optionsView != null && optionsView.isOptionSelected()) {
                    it.option_count = it.option_count + 1
                }
            }
        }

        //缓存一下刚刚老师端广播的竞猜题消息里的选项数据，这个会在自己点击提交竞猜题后使用，进行统计
        saveStudentDashboardVoteOptionCounts.clear()
        saveStudentDashboardVoteOptionCounts.addAll(studentDashboardVoteOptionCounts)

        // Counts for another question, or for a question not yet submitted, are only stored for
        // later.
        if (this.voteQuestionId != voteQuestionId || !hasSubmit) return
        // Safe from an empty list because empty input returned above.
        val sum =
            studentDashboardVoteOptionCounts.map { it.option_count }.reduce { a, b -> a + b }
        // A total lower than one already shown is ignored, which keeps an older broadcast from
        // replacing newer figures. A total of 0 is also skipped, which avoids dividing by zero.
        if (lastVoteSum <= sum && sum != 0) {
            lastVoteSum = sum
            var total = 0
            //百分比
            studentDashboardVoteOptionCounts.forEachIndexed { index, it ->
                val optionsView = getAllOptionsViews()[it.option_name]
                if (index != studentDashboardVoteOptionCounts.size - 1) {
                    if (optionsView != null) {
                        // Integer division rounds down. With counts 1, 1 and 1 (sum 3), the first
                        // two options each get 33, total reaches 66, and the last gets 100 - 66 =
                        // 34. If a non-last option has no view, its share is not added to total
                        // and falls to the last option.
                        val p = (it.option_count * 100) / sum
                        total += p
                        optionsView.updateVoteNum(p)
                    }
                } else {
                    optionsView?.updateVoteNum(100 - total)
                }
                // Puts any option view not yet marked answered into the answered state when
                // percentages first arrive.
                if (optionsView != null && !optionsView.isAnswerOver) {
                    optionsView.answerOver()
                }
            }
        }
    }

    /**
     * Receives one submission: the question identity, the full option list, the names the student
     * picked, the names marked right and the source. A null source is sent as VOTE_FROM_TEACH.
     */
    interface SubmitCallBack {
        fun onSubmit(
            voteQuestionId: String,
            voteTeacherId: String?,
            voteType: VoteType?,
            allOptions: List<VoteOption>,
            selectedOptions: List<String>,
            rightOptions: List<String>,
            voteSourceFrom: VoteSourceFrom
        )
    }

    companion object {

        /**
         * JSON field names of the cached snapshot, shared by saveCache and buildFromCache.
         */
        private const val KEY_ALL_OPTIONS = "KEY_ALL_OPTIONS"
        private const val KEY_VOTE_QUESTION_ID = "KEY_VOTE_QUESTION_ID"
        private const val KEY_VOTE_TEACHER_ID = "KEY_VOTE_TEACHER_ID"
        private const val KEY_VOTE_TYPE = "KEY_VOTE_TYPE"
        private const val KEY_SELECTED_OPTIONS = "KEY_SELECTED_OPTIONS"
        private const val KEY_VOTE_LABEL = "KEY_VOTE_LABEL"
        private const val KEY_IS_SUBMIT_OVER = "KEY_IS_SUBMIT_OVER"
        private const val KEY_SOURCE_FROM = "KEY_SOURCE_FROM"

        /**
         * One cache entry per live room and user. Each save replaces the previous question's
         * snapshot.
         */
        private fun getKey(): String {
            val course = LiveCourseGlobalConfig.COURSE_DATA
            return "SAVE_CLICKER_ATMOSPHERE_${course.liveId}_${course.userId}"
        }

        /**
         * Restores a view only when a cached snapshot exists for the same question id as the
         * broadcast and lists at least one option. Any JSON error also returns null, after the
         * stack trace is printed. The view is always built as an AtmosphereThreeScreenView.
         */
        private fun buildFromCache(
            context: Context,
            feature: IFeature,
            broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast,
            callBack: SubmitCallBack,
            isSmallClass: Boolean,
        ): ClickerAtmosphereView? {
            LiveLog.d("ClickerAtmosphereView", "buildFromCache-->${broadcast.question_id}")
            val string =
                LiveCourseGlobalConfig.SHARED_REFERENCES.getString(getKey(), null) ?: return null
            try {
                val jsonObject = JSONObject(string)
                val questionId = jsonObject.optString(KEY_VOTE_QUESTION_ID)
                if (questionId != broadcast.question_id) return null
                val voteTeacherId = jsonObject.optString(KEY_VOTE_TEACHER_ID)
                // A missing type or source field reads as 0 through optInt before it is mapped
                // back to an enum.
                val voteType = VoteType.fromValue(jsonObject.optInt(KEY_VOTE_TYPE))
                val voteLabel = jsonObject.optString(KEY_VOTE_LABEL)
                val isSubmitOver = jsonObject.optBoolean(KEY_IS_SUBMIT_OVER)
                val selectedOptions: ArrayList<String> = arrayListOf()
                val optionJSONArray = jsonObject.optJSONArray(KEY_SELECTED_OPTIONS)
                (0 until optionJSONArray.length()).forEach { index ->
                    val selectOptionName = optionJSONArray.optString(index)
                    selectedOptions.add(selectOptionName)
                }
                val voteSourceFrom = VoteSourceFrom.fromValue(jsonObject.optInt(KEY_SOURCE_FROM))

                val allOptions: MutableList<VoteOption> = mutableListOf()
                val allOptionsJSONArray = jsonObject.optJSONArray(KEY_ALL_OPTIONS)
                (0 until allOptionsJSONArray.length()).forEach { index ->
                    val voteOption = allOptionsJSONArray.optJSONObject(index)
                    allOptions.add(
                        VoteOption.Builder()
                            .description(voteOption.optString("description"))
                            .is_right(voteOption.optBoolean("is_right"))
                            .option_name(voteOption.optString("option_name"))
                            .build()
                    )
                }
                if (allOptions.isEmpty()) {
                    return null
                }

                val view: ClickerAtmosphereView = AtmosphereThreeScreenView(context, feature)

                // isSaveCache is false, so rebuilding from the cache does not overwrite the
                // snapshot being read.
                view.buildView(
                    questionId,
                    voteTeacherId,
                    allOptions,
                    voteType,
                    voteLabel,
                    voteSourceFrom,
                    callBack,
                    false
                )
                // Either a submitted flag or any stored selection puts the view in the answered
                // state. The chosen options are reselected, clicks are disabled and the submit
                // button is hidden.
                if (isSubmitOver || selectedOptions.size > 0) {
                    selectedOptions.forEach {
                        val optionsView = view.getAllOptionsViews()[it]
                        optionsView ?: return@forEach
                        optionsView.updateSelected(true)
                    }
                    view.hasSubmit = true
                    view.imgClickerSubmit.visibility = View.GONE

                    view.getAllOptionsViews().forEach {
                        it.value.answerOver()
                    }
                }
                // Percentages are drawn here only if the view was locked above; otherwise this
                // stores the broadcast counts for later use.
                view.updateStatistics(
                    questionId,
                    broadcast.vote_option_counts ?: emptyList(),
                )
                LiveLog.d("ClickerAtmosphereView", "buildFromCache--有缓存，从缓存读取 ${broadcast.question_id}")
                return view
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LiveLog.d("ClickerAtmosphereView", "buildFromCache--无缓存 ${broadcast.question_id}")
            return null
        }

        /**
         * Public entry point for the three-screen layout. The cast holds because buildFromCache
         * only creates AtmosphereThreeScreenView.
         */
        fun buildFromCacheThreeScreen(
            context: Context,
            feature: IFeature,
            broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast,
            callBack: SubmitCallBack,
        ): AtmosphereThreeScreenView? {
            return buildFromCache(
                context,
                feature,
                broadcast,
                callBack,
                false,
            ) as AtmosphereThreeScreenView?
        }

        /**
         * Writes the full question state as a JSON string under getKey(). Nothing is written in
         * playback, so a playback session never creates or changes a snapshot.
         */
        private fun saveCache(
            voteQuestionId: String,
            voteTeacherId: String?,
            voteType: VoteType?,
            voteLabel: String,
            allOptions: List<VoteOption>,
            selectedOptions: List<String>,
            isSubmitOver: Boolean,
            sourceFrom: VoteSourceFrom,
        ) {

            if (CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType) {
                return
            }

            val json = JSONObject()
            json.put(KEY_VOTE_QUESTION_ID, voteQuestionId)
            json.put(KEY_VOTE_TEACHER_ID, voteTeacherId)
            // JSONObject.put with a null value removes the key, so a null type is left out and
            // later read back as 0.
            json.put(KEY_VOTE_TYPE, voteType?.value)
            json.put(KEY_IS_SUBMIT_OVER, isSubmitOver)
            json.put(KEY_VOTE_LABEL, voteLabel)
            json.put(KEY_SOURCE_FROM, sourceFrom.value)

            val selectOptionJSONArray = JSONArray()
            selectedOptions.forEach {
                selectOptionJSONArray.put(it)
            }
            json.put(KEY_SELECTED_OPTIONS, selectOptionJSONArray)

            // Only option_name, is_right and description are kept for each option. These are the
            // three fields buildFromCache reads back.
            val allOptionsJSONArray = JSONArray()
            allOptions.forEach {
                allOptionsJSONArray.put(
                    JSONObject()
                        .put("option_name", it.option_name)
                        .put("is_right", it.is_right)
                        .put("description", it.description)
                )
            }
            json.put(KEY_ALL_OPTIONS, allOptionsJSONArray)

            LiveCourseGlobalConfig.SHARED_REFERENCES.putString(getKey(), json.toString())

        }

        /**
         * Drops the snapshot for the current room and user, after which buildFromCache returns
         * null.
         */
        fun clearCache() {
            LiveCourseGlobalConfig.SHARED_REFERENCES.remove(getKey())
        }
    }
}
