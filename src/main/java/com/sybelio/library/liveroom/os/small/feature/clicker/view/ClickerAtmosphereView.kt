/*
 * Shows a fading clicker vote panel in which the student picks one or several options, submits,
 * and then sees each option's share of the class vote as a percentage. buildView resets all
 * per-question state and draws one option view per VoteOption. Option taps feed onOptionClick, and
 * the submit button calls onSubmit, which locks the panel, reports the choice through
 * SubmitCallBack and replays any vote counts that arrived early. updateStatistics turns incoming
 * counts into percentages only after submission and only for the current question. The companion
 * object keeps the last question's state in shared preferences per live and user, so
 * buildFromCacheSmall and resumeViewFromRefreshBroadcast can rebuild an answered or pending panel.
 */
package com.sybelio.library.liveroom.os.small.feature.clicker.view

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
import com.sybelio.library.liveroom.os.small.feature.widget.AddressToast
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteOptionCount
import com.sybelio.library.liveroom.os.socket.kodec.StudentVoteAtmosphereInfoRes
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.os.utils.FontUtils
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses supply the layout, margins and concrete option views, and all vote logic lives here.
 * Call buildView (or one of the restore paths) before the panel becomes visible, because the root
 * stays GONE until then.
 */
abstract class ClickerAtmosphereView(context: Context, feature: IFeature) : CourseRelativeLayout(context, feature), CourseRefreshLayoutObserver {


    /**
     * Decides whether a new tap replaces the previous choice (SINGLE) or adds to it (MULTIPLE).
     */
    private enum class Type {
        SINGLE, MULTIPLE
    }

    /**
     * Collects the fade and slide animations started here, so buildView can cancel them before
     * starting new ones and onDestroy can release them.
     */
    private val cancelTools = CancelTools()

    /**
     * 回答全部选项
     */
    private val allOptionsViews = mutableMapOf<String, ClickerAtmosphereOptionsView>()

    /**
     * 所有选项列表
     */
    private val allOptions = mutableListOf<VoteOption>()


    /**
     * 当前类型
     */
    private var curType = Type.SINGLE

    /**
     * 选中的选项列表
     */
    private val selectedOptionView = mutableListOf<ClickerAtmosphereOptionsView>()

    /**
     * 正确选项列表
     */
    private val rightOptions = mutableListOf<String>()

    /**
     * Set on every buildView, and onSubmit reports through it; before the first buildView it is
     * null and submission is reported to nobody.
     */
    private var mSubmitCallBack: SubmitCallBack? = null
    /**
     * Duration in milliseconds shared by every fade and slide in this view.
     */
    private val ANIMA_DURATION = 260L


    /**
     * The view fields are found by id in init, so the layout from getLayoutId must contain all
     * five ids or findViewById fails during construction.
     */
    private var rLayoutClickerRoot: View
    private var lLayoutClickerOptionsRoot: RelativeLayout
    private var txtClickerTag: TextView
    private var lLayoutClickerOptions: LinearLayout
    private var imgClickerSubmit: ImageView

    /**
     * Identifies the question on screen; updateStatistics ignores counts whose question id differs
     * from it.
     */
    private var voteQuestionId = ""
    private var voteTeacherId: String? = null
    private var voteType: VoteType? = VoteType.SIGNLE_RIGHT_FOUR_CHOICE
    private var voteLabel: String = "单选"
    private var voteSourceFrom: VoteSourceFrom? = null
    /**
     * Holds the last counts received, including those that arrive before the student submits, so
     * onSubmit can apply them right away.
     */
    private var saveStudentDashboardVoteOptionCounts = mutableListOf<StudentDashboardVoteOptionCount>()
    /**
     * Once true, option taps are ignored and updateStatistics may show percentages.
     */
    private var hasSubmit = false
    /**
     * The highest total vote count shown so far for this question; a broadcast with a smaller
     * total is dropped so percentages never step back to older data. Reset to 0 in buildView.
     */
    private var lastVoteSum: Int = 0

    /**
     * Layout inflated into this view and filled to match its size.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int
    /**
     * Called in init before the layout is inflated, while the subclass's own fields are not yet
     * initialized.
     */
    protected abstract fun setMargin()

    /**
     * Creates the view for one option; its imgOptions receives the tap listener here.
     */
    protected abstract fun getOptionsView(context: Context, optionData: ClickerOptionData): ClickerAtmosphereOptionsView

    /**
     * Registers the session observer first, then builds the view tree. Children are added in
     * order, so the inflated layout draws above the mask.
     */
    init {
        bingingObserverHandler(CourseCommonSessionObserver(this))

        // A clickable view 150dp high along the bottom edge takes the touches that land there, so
        // they do not reach views behind the panel.
        val maskView = View(context)
        maskView.isClickable = true
        val maskLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 150f))
        maskLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        addView(maskView, maskLayoutParams)

        setMargin()
        addView(LayoutInflater.from(context).inflate(getLayoutId(), null), RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ))


        // The layout views are looked up here, and none may be missing.
        rLayoutClickerRoot = findViewById(R.id.rLayoutClickerRoot)
        lLayoutClickerOptionsRoot = findViewById(R.id.lLayoutClickerOptionsRoot)
        txtClickerTag = findViewById(R.id.txtClickerTag)
        FontUtils.setMediumFont(txtClickerTag)
        lLayoutClickerOptions = findViewById(R.id.lLayoutClickerOptions)
        imgClickerSubmit = findViewById(R.id.imgClickerSubmit)
        // Hidden until buildView shows it and fades it in.
        rLayoutClickerRoot.visibility = View.GONE
        // The button's selected state mirrors whether any option is chosen (see onOptionClick).
        // Tapping it with nothing chosen only shows a hint toast.
        imgClickerSubmit.setOnClickListener {
            if (!it.isSelected) {
                AddressToast.show(activity?.baseContext, "请先选择选项哦")
            } else {
                onSubmit()
            }
        }
    }


    /**
     * Receives the final answer once per submission. selectedOptions and rightOptions are option
     * names, and a null name becomes "".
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


    /**
     * Maps the server vote type to the selection mode. SIGNLE_RIGHT_FOUR_CHOICE, null and any
     * unlisted type give SINGLE, and both MULTIPLE_CHOICE and NO_RIGHT_CHOICE_MULTI give MULTIPLE.
     */
    private fun getLiveVoteType(voteType: VoteType?): Type {
        val liveVoteType: Type
        if (voteType == null) {
            return Type.SINGLE
        }
        when (voteType) {
            VoteType.SIGNLE_RIGHT_FOUR_CHOICE -> {
                liveVoteType = Type.SINGLE
            }
            VoteType.MULTIPLE_CHOICE -> {
                liveVoteType = Type.MULTIPLE
            }
            VoteType.NO_RIGHT_CHOICE_MULTI -> {
                liveVoteType = Type.MULTIPLE
            }
            else -> {
                liveVoteType = Type.SINGLE
            }
        }
        return liveVoteType
    }

    /**
     * Toggles one option. Nothing changes after submission.
     */
    private fun onOptionClick(optionsView: ClickerAtmosphereOptionsView) {
        if (hasSubmit) {
            return
        }
        // Tapping a selected option clears it in both modes.
        if (optionsView.isOptionSelected()) {
            optionsView.updateSelected(false)
            selectedOptionView.remove(optionsView)
        } else {
            // In SINGLE mode the list holds at most one view, so clearing its first entry and then
            // the list swaps the choice. For example, tapping B while A is chosen leaves only B.
            if (curType == Type.SINGLE) {

                selectedOptionView.firstOrNull()?.updateSelected(false)
                selectedOptionView.clear()
            }
            optionsView.updateSelected(true)
            selectedOptionView.add(optionsView)
        }
        // Keeps the submit gate in step: the button counts as selected only while at least one
        // option is chosen.
        imgClickerSubmit.isSelected = selectedOptionView.size > 0
    }

    /**
     * Submits the current choice. Order matters: hasSubmit is set first so that updateStatistics,
     * called at the end, will render percentages instead of only storing them.
     */
    private fun onSubmit() {
        hasSubmit = true
        // Disabling the button at once blocks a second submission while it fades out. It is set to
        // GONE only when the fade ends.
        imgClickerSubmit.isEnabled = false
        val animationAlphaIn = AlphaAnimation(1f, 0f)
        animationAlphaIn.duration = ANIMA_DURATION
        animationAlphaIn.fillAfter = true
        cancelTools.add(animationAlphaIn)
        imgClickerSubmit.startAnimation(animationAlphaIn)
        animationAlphaIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                imgClickerSubmit.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })

        //选中的数据
        val selectedOptions = allOptionsViews.values.map { it.optionData }.filter { it.isSelected }.map {
            // The selection is read from each option's data flag, in the order the options were
            // added (mutableMapOf keeps insertion order), and a null name becomes "".
            it.option.option_name ?: ""
        }

        // In open-class playback the options are not switched to the finished state here; that
        // happens only when updateStatistics renders counts.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
            allOptionsViews.forEach {
                it.value.answerOver()
            }
        }
        // Writes the question as submitted with the chosen names, so a rebuild from the cache
        // shows it as answered. A missing source defaults to VOTE_FROM_TEACH, both here and in the
        // callback.
        saveCache(
            voteQuestionId,
            voteTeacherId,
            voteType,
            voteLabel,
            allOptions,
            selectedOptions,
            true,
            voteSourceFrom ?: VoteSourceFrom.VOTE_FROM_TEACH
        )
        // The callback gets the live allOptions list rather than a copy.
        mSubmitCallBack?.onSubmit(
            voteQuestionId,
            voteTeacherId,
            voteType,
            allOptions,
            selectedOptions,
            rightOptions,
            voteSourceFrom ?: VoteSourceFrom.VOTE_FROM_TEACH
        )

        // Counts that arrived before submission were only stored. A copy is passed because
        // updateStatistics clears and refills the saved list from its argument.
        if (saveStudentDashboardVoteOptionCounts.isNotEmpty()) {
            //处理返回的报文
            updateStatistics(
                voteQuestionId,
                saveStudentDashboardVoteOptionCounts.toMutableList()
            )
        }

    }


    /**
     * 完整界面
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

        // Shows a new question and resets all per-question state. Restore paths pass isSaveCache =
        // false because they write the cache themselves afterwards.
        LiveLog.d("ClickerAtmosphereView", "buildView-->voteQuestionId:$voteQuestionId  options:${options.joinToString{
            it.toString()
        }}")
        // Records the question as not yet submitted before the fields below are replaced.
        if (isSaveCache) {
            saveCache(
                voteQuestionId,
                voteTeacherId,
                voteType,
                voteLabel,
                options,
                emptyList(),
                false,
                voteSourceFrom
            )
        }
        // Sends a show event whose name depends on whether the course is open-class playback.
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
        // Every question field is overwritten, so a panel reused for a new question keeps none of
        // the old identifiers.
        mSubmitCallBack = callBack
        this.voteQuestionId = voteQuestionId
        this.voteTeacherId = voteTeacherId
        this.voteType = voteType
        this.voteLabel = voteLabel
        this.voteSourceFrom = voteSourceFrom

        // Must run before any tap, because onOptionClick checks curType.
        curType = getLiveVoteType(voteType)
        // Stops animations still running from an earlier question before new ones start.
        cancelTools.cancel()
        allOptionsViews.clear()
        selectedOptionView.clear()
        this.allOptions.clear()
        this.allOptions.addAll(options)
        // A new question starts its totals from zero, so its first count broadcast is not rejected
        // as smaller than the previous question's total.
        lastVoteSum = 0

        rLayoutClickerRoot.visibility = View.VISIBLE;
        lLayoutClickerOptions.removeAllViews()
        txtClickerTag.text = voteLabel
        val animationAlphaIn = AlphaAnimation(0f, 1f)
        animationAlphaIn.duration = ANIMA_DURATION
        animationAlphaIn.fillAfter = true
        cancelTools.add(animationAlphaIn)
        rLayoutClickerRoot.startAnimation(animationAlphaIn)
        // Right answers are kept as option names; a list with no right option tells each option
        // view that there is no correct answer to mark.
        rightOptions.clear()
        options.forEach {
            if (it.is_right) {
                rightOptions.add(it.option_name ?: "")
            }
        }


        // Option views are built in list order. getOptionsViewLayoutParams receives the whole list
        // and the index so it can lay out each view by position.
        options.forEachIndexed { index, x ->
            val optionData = ClickerOptionData(x)
            val optionsView = getOptionsView(context, optionData)
            // Views are keyed by option name, which is how counts, cached selections and user
            // answers find them. Two options with the same name, or two null names mapped to "",
            // leave only the last view in the map, though both are still added to the layout.
            allOptionsViews[x.option_name ?: ""] = optionsView
            // Only the option image takes taps.
            optionsView.imgOptions.setOnClickListener {
                onOptionClick(optionsView)
            }
            optionsView.hasRightOption = rightOptions.isNotEmpty()
            lLayoutClickerOptions.addView(
                    optionsView,
                    optionsView.getOptionsViewLayoutParams(options, index)
            )
        }


        // The options block slides up 70dp to its resting place while fading in, both over
        // ANIMA_DURATION.
        val animator = ObjectAnimator.ofFloat(
                lLayoutClickerOptionsRoot,
                "translationY",
                ScreenUtils.dp2px(context, 70f).toFloat(),
                0f
        )
        animator.duration = ANIMA_DURATION
        val animatorAlphaIn =
                ObjectAnimator.ofFloat(lLayoutClickerOptionsRoot, "alpha", 0f, 1f)
        animatorAlphaIn.duration = ANIMA_DURATION
        val animatorSet = AnimatorSet()
        cancelTools.add(animatorSet)
        animatorSet.playTogether(animator, animatorAlphaIn)
        animatorSet.start()


    }

    /**
     * Releases the tracked animations when the view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTools.clear()
    }

    /**
     * Rebuilds the panel from a server refresh: the options come from the broadcast counts, and
     * the right answers and the user's earlier answers come from resp.
     */
    fun resumeViewFromRefreshBroadcast(
            resp: StudentVoteAtmosphereInfoRes,
            broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast,
            callBack: SubmitCallBack
    ) {
        // Each count entry becomes one option, marked right when resp.right_answers contains its
        // name. A null count list gives no options.
        val options = mutableListOf<VoteOption>()
        broadcast.vote_option_counts?.forEach {
            val optionBuilder = VoteOption.Builder().option_name(it.option_name)
            options.add(
                    optionBuilder.is_right(resp.right_answers?.contains(it.option_name) == true).build()
            )
        }

        // A missing question id becomes "", and the same value is used for the counts check in
        // updateStatistics.
        val voteQuestionId = broadcast.question_id?:""
        // No cache write here (false), and the teacher id is null because the server response
        // carries none.
        buildView(
                voteQuestionId,
                null,
                options,
                resp.vote_type,
                resp.vote_label ?: "单选",
                VoteSourceFrom.VOTE_FROM_TEACH,
                callBack,
                false
        )
        val selectedOptions = resp.user_answers ?: emptyList<String>()
        // A non-empty user_answers list means the user answered earlier. Those options are
        // re-marked by name, names with no matching view are skipped, and the panel is locked with
        // the submit button hidden.
        if (selectedOptions.size > 0) {
            selectedOptions.forEach {
                val opView = allOptionsViews[it]
                opView?.updateSelected(true)
            }
            hasSubmit = true
            imgClickerSubmit.visibility = View.GONE;
            allOptionsViews.forEach{
                it.value.answerOver()
            }
        }
        // Percentages are drawn here only if the panel was locked above; otherwise the counts are
        // only stored.
        updateStatistics(voteQuestionId, broadcast.vote_option_counts ?: emptyList())
        // Writes the cache, submitted only when resp has answers, using the fields buildView just
        // assigned and the answers from resp.
        saveCache(
                voteQuestionId,
                voteTeacherId,
                voteType,
                voteLabel,
                options,
                selectedOptions,
                selectedOptions.isNotEmpty(),
                VoteSourceFrom.VOTE_FROM_TEACH
        )
    }

    /**
     * 更新统计数据
     */
    fun updateStatistics(
            voteQuestionId: String,
            studentDashboardVoteOptionCounts: List<StudentDashboardVoteOptionCount>
    ) {
        // The question id passed in is compared with the one on screen, so counts for another
        // question are stored but never drawn.
        LiveLog.d("ClickerAtmosphereView", "updateStatistics-->voteQuestionId:$voteQuestionId  studentDashboardVoteOptionCounts:${
            studentDashboardVoteOptionCounts.joinToString {
                it.toString()
            }
        }")
        // An empty count list changes nothing, not even the stored counts.
        if (studentDashboardVoteOptionCounts.isEmpty()) {
            return
        }
        // In open-class playback, once submitted, one vote is added in place to each option the
        // student has selected, and the caller's objects are changed too.
        if (hasSubmit && CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType) {
            studentDashboardVoteOptionCounts.forEach {
                val view = this.allOptionsViews[it.option_name]
                if (view?.isOptionSelected() == true) {
                    it.option_count += 1
                }
            }
        }
        // The latest counts are always kept, even when they are not drawn below.
        this.saveStudentDashboardVoteOptionCounts.clear()
        this.saveStudentDashboardVoteOptionCounts.addAll(studentDashboardVoteOptionCounts)
        // Percentages appear only for the question on screen and only after submission; before
        // that, onSubmit uses the stored counts.
        if (this.voteQuestionId != voteQuestionId || !hasSubmit) {
            return
        }

        // The total of all option counts is the denominator for every percentage.
        val count = studentDashboardVoteOptionCounts.map { studentDashboardVoteOptionCount ->
            studentDashboardVoteOptionCount.option_count
        }.sum()
        // A zero total would divide by zero, and a total smaller than one already shown means
        // stale data, so both are skipped. An equal total still redraws.
        if (lastVoteSum > count || 0 == count) {
            return;
        }

        // The total is remembered before drawing, so later broadcasts are compared against it.
        lastVoteSum = count
        var percent = 0
        // Integer percentages are floored for every entry but the last, which gets the remainder
        // so the values add up to 100. For counts 1, 1, 1 the total is 3, giving 33, 33 and 100 −
        // 66 = 34.
        for (i in studentDashboardVoteOptionCounts.indices) {
            val studentDashboardVoteOptionCount = studentDashboardVoteOptionCounts[i]
            val optionsView = allOptionsViews[studentDashboardVoteOptionCount.option_name]
            // An entry with no matching view adds nothing to percent, so the last option's
            // remainder also takes its share.
            if (i != studentDashboardVoteOptionCounts.size - 1) {
                if (optionsView != null) {
                    val currentPercent =
                            studentDashboardVoteOptionCount.option_count * 100 / count
                    percent += currentPercent
                    optionsView.updateVoteNum(currentPercent)
                }
            } else {
                // The last entry's view gets the remainder, computed from the entries before it
                // that have views.
                if (optionsView != null) {
                    optionsView.updateVoteNum(100 - percent)
                }
            }
            // Any option not yet in the finished state is switched to it after its number is set;
            // this is the only place that happens in open-class playback.
            if (optionsView?.isAnswerOver == false) {
                optionsView.answerOver()
            }
        }

    }

    /**
     * Cache of one question per live and user, stored as a JSON string in shared preferences.
     */
    companion object {
        private const val KEY_VOTE_QUESTION_ID = "KEY_VOTE_QUESTION_ID"
        private const val KEY_VOTE_TEACHER_ID = "KEY_VOTE_TEACHER_ID"
        private const val KEY_VOTE_TYPE = "KEY_VOTE_TYPE"
        private const val KEY_VOTE_LABEL = "KEY_VOTE_LABEL"
        private const val KEY_SOURCE_FROM = "KEY_SOURCE_FROM"
        private const val KEY_IS_SUBMIT_OVER = "KEY_IS_SUBMIT_OVER"
        private const val KEY_SELECTED_OPTIONS = "KEY_SELECTED_OPTIONS"
        private const val KEY_ALL_OPTIONS = "KEY_ALL_OPTIONS"
        /**
         * Built from the live id and user id, so each saveCache call replaces the previous
         * question's entry for that live and user.
         */
        private fun getKey(): String {
            val courseData = LiveCourseGlobalConfig.COURSE_DATA
            return "SAVE_CLICKER_ATMOSPHERE_${courseData.liveId}_${courseData.userId}"
        }
        /**
         * Serializes the question, its submission state, the selected names and every option's
         * name, right flag and description into one JSON object.
         */
        private fun saveCache(
            voteQuestionId: String,
            voteTeacherId: String?,
            voteType: VoteType?,
            voteLabel: String,
            allOptions: List<VoteOption>,
            selectedOptions: List<String>,
            isSubmitOver: Boolean,
            sourceFrom: VoteSourceFrom
        ) {
            // Nothing is cached in open-class playback, so buildFromCache only restores live
            // sessions.
            if (CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType) {
                return
            }
            // The whole entry is written at once; no earlier contents are merged in.
            LiveCourseGlobalConfig.SHARED_REFERENCES.putString(getKey(), JSONObject().apply {
                put(KEY_VOTE_QUESTION_ID, voteQuestionId)
                put(KEY_VOTE_TEACHER_ID, voteTeacherId)
                put(KEY_VOTE_TYPE, voteType?.value)
                put(KEY_IS_SUBMIT_OVER, isSubmitOver)
                put(KEY_VOTE_LABEL, voteLabel)
                put(KEY_SOURCE_FROM, sourceFrom.value)
                val selectedArray = JSONArray()
                selectedOptions.forEach {
                    selectedArray.put(it)
                }
                put(KEY_SELECTED_OPTIONS, selectedArray)
                val allOptionsArray = JSONArray()
                allOptions.forEach {
                    allOptionsArray.put(
                        JSONObject()
                            .put("option_name", it.option_name)
                            .put("is_right", it.is_right)
                            .put("description", it.description)
                    )
                }
                put(KEY_ALL_OPTIONS, allOptionsArray)
            }.toString())
        }

        /**
         * Restores a panel when the cache matches the broadcast's question. It returns null when
         * there is no cache, the ids differ, the cache has no options, or any step throws.
         */
        private fun buildFromCache(context: Context, feature: IFeature, broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast, callBack: SubmitCallBack, isSmallClass: Boolean): ClickerAtmosphereView? {
            LiveLog.d("ClickerAtmosphereView", "buildFromCache-->${broadcast.question_id}")
            // Without a stored entry there is nothing to restore.
            val keyCache = LiveCourseGlobalConfig.SHARED_REFERENCES.getString(getKey(), null)
            if (keyCache == null) {
                return null
            }

            return try {
                val json = JSONObject(keyCache)
                val voteQuestionId = json.optString(KEY_VOTE_QUESTION_ID)
                // A cache for a different question is ignored, so a stale answer is never shown on
                // a new one.
                if (voteQuestionId != broadcast.question_id) {
                    return null
                }
                // Every field is read with opt* calls, so missing keys give defaults. A missing
                // array, however, makes the length() call throw, and the catch below then returns
                // null.
                val voteTeacherId = json.optString(KEY_VOTE_TEACHER_ID)
                val voteType = VoteType.fromValue(json.optInt(KEY_VOTE_TYPE))
                val voteLabel = json.optString(KEY_VOTE_LABEL)
                val isSubmitOver = json.optBoolean(KEY_IS_SUBMIT_OVER)
                val selectedOptions = mutableListOf<String>()
                val selectedOptionsArray = json.optJSONArray(KEY_SELECTED_OPTIONS)
                // Selected names are read back in the order they were written.
                for (index in 0 until selectedOptionsArray.length()) {
                    selectedOptions.add(selectedOptionsArray.optString(index))
                }


                val voteSourceFrom = VoteSourceFrom.fromValue(json.optInt(KEY_SOURCE_FROM))

                val allOptions = mutableListOf<VoteOption>()
                val allOptionsArray = json.optJSONArray(KEY_ALL_OPTIONS)
                for (index in 0 until allOptionsArray.length()) {
                    val item = allOptionsArray.optJSONObject(index)
                    allOptions.add(
                        VoteOption.Builder()
                            .description(item.optString("description"))
                            .is_right(item.optBoolean("is_right"))
                            .option_name(item.optString("option_name")).build()
                    )
                }

                // A cache with no options cannot rebuild a panel.
                if (allOptions.isEmpty()) {
                    return null
                }
                // The restored panel is always an AtmosphereSmallView.
                val view: ClickerAtmosphereView = AtmosphereSmallView(context, feature)

                // Passing false keeps buildView from overwriting the cache that is being read.
                view.buildView(voteQuestionId, voteTeacherId, allOptions, voteType, voteLabel, voteSourceFrom, callBack, false)

                // The panel is locked when the cache says it was submitted or holds any selection;
                // each cached name re-selects its view when one exists.
                if (isSubmitOver || selectedOptions.size > 0) {
                    selectedOptions.forEach {
                        val opView = view.allOptionsViews[it]
                        opView?.updateSelected(true)
                    }
                    view.hasSubmit = true
                    view.imgClickerSubmit.visibility = View.GONE;
                    view.allOptionsViews.forEach{
                        it.value.answerOver()
                    }

                }
                // Percentages are drawn here only if the panel was locked above; otherwise the
                // counts are stored and drawn once the student submits, through onSubmit.
                view.updateStatistics(voteQuestionId, broadcast.vote_option_counts ?: emptyList())

                LiveLog.d("ClickerAtmosphereView", "buildFromCache--有缓存，从缓存读取 " + broadcast.question_id)
                view
            } catch (e: Exception) {
                e.printStackTrace()
                LiveLog.d("ClickerAtmosphereView", "buildFromCache--无缓存 " + broadcast.question_id)
                null
            }
        }


        /**
         * Small-class entry point; the cast holds because buildFromCache only ever creates
         * AtmosphereSmallView or returns null.
         */
        fun buildFromCacheSmall(
            context: Context,
            feature: IFeature,
            broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast,
            callBack: SubmitCallBack
        ): AtmosphereSmallView? {
            return buildFromCache(context, feature, broadcast, callBack, true) as AtmosphereSmallView?

        }

        /**
         * Removes this live and user's cached question, after which buildFromCache returns null.
         */
        fun clearCache() {
            LiveCourseGlobalConfig.SHARED_REFERENCES.remove(getKey())
        }
    }


}
