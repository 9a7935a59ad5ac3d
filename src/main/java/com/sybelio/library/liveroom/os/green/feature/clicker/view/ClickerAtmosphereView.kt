/*
 * Runs an in-class vote panel: it draws one view per option, lets the student pick one or several,
 * submits the choice, and then shows each option's share of the class vote as a percentage. Each
 * question's state is stored as JSON in shared preferences, keyed by live id and user id, so the
 * panel can be rebuilt after a refresh through buildFromCache or resumeViewFromRefreshBroadcast.
 * buildView must run first for each question, because it resets the option views, the selection
 * and the vote totals. updateStatistics always stores incoming counts, but it only draws
 * percentages once hasSubmit is true. Subclasses supply the layout, the margins and the option
 * view type.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.view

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
 * Abstract base for the vote panel. A subclass provides getLayoutId, setMargin and getOptionsView.
 * The inflated layout must contain the root, options root, tag, options container and submit ids
 * that are looked up in the init blocks.
 */
abstract class ClickerAtmosphereView(context: Context, feature: IFeature) : CourseRelativeLayout(context, feature), CourseRefreshLayoutObserver {
    companion object {

        private const val TAG = "ClickerAtmosphereView"

        /**
         * Recomputed from the global course data on every access, so each live and user pair has
         * its own single cache slot; a new question overwrites the previous one.
         */
        private val key: String get() {
            val courseData = LiveCourseGlobalConfig.COURSE_DATA
            return "SAVE_CLICKER_ATMOSPHERE_${courseData.liveId}_${courseData.userId}"
        }

        /**
         * Returns null when nothing is stored, the stored question differs from the broadcast, no
         * options were stored, or reading throws. It always builds an AtmosphereThreeScreenView
         * and passes isSaveCache false, so rebuilding does not overwrite the stored selection.
         */
        private fun buildFromCache(
            context: Context,
            feature: IFeature,
            broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast,
            callBack: SubmitCallBack,
            isSmallClass : Boolean
        ): ClickerAtmosphereView? {
            LiveLog.d(TAG, "buildFromCache-->${broadcast.question_id}")
            val cache = LiveCourseGlobalConfig.SHARED_REFERENCES.getString(key, null) ?: return null
            try {
                val jsonObject = JSONObject(cache)
                val voteQuestionId = jsonObject.optString(KEY_VOTE_QUESTION_ID)
                // A different question id means the stored entry belongs to an earlier question
                // and must not be restored.
                if (voteQuestionId != broadcast.question_id) {
                    return null
                }

                val voteTeacherId = jsonObject.optString(KEY_VOTE_TEACHER_ID)
                val voteType = VoteType.fromValue(jsonObject.optInt(KEY_VOTE_TYPE))
                val voteLabel = jsonObject.optString(KEY_VOTE_LABEL)
                val isSubmitOver = jsonObject.optBoolean(KEY_IS_SUBMIT_OVER)

                val selectedOptions = mutableListOf<String>()
                jsonObject.optJSONArray(KEY_SELECTED_OPTIONS).let {
                    for (i in 0 until it.length()) {
                        val option = it.optString(i)
                        selectedOptions.add(option)
                    }
                }

                val voteSourceFrom = VoteSourceFrom.fromValue(jsonObject.optInt(KEY_SOURCE_FROM))

                val allOptions = mutableListOf<VoteOption>()
                jsonObject.optJSONArray(KEY_ALL_OPTIONS).let {
                    for (i in 0 until it.length()) {
                        val optionObj = it.optJSONObject(i)
                        val option = VoteOption.Builder()
                            .description(optionObj.optString("description"))
                            .is_right(optionObj.optBoolean("is_right"))
                            .option_name(optionObj.optString("option_name"))
                            .build()
                        allOptions.add(option)
                    }
                }

                // With no options there is nothing to draw, so the caller gets null, as if there
                // were no cache.
                if (allOptions.isEmpty()) {
                    return null
                }

                val atmosphereView: ClickerAtmosphereView =
                    AtmosphereThreeScreenView(context, feature)

                atmosphereView.buildView(
                    voteQuestionId,
                    voteTeacherId,
                    allOptions,
                    voteType,
                    voteLabel,
                    voteSourceFrom,
                    callBack,
                    false
                )

                // Restores the submitted state: saved option names are highlighted, further clicks
                // are blocked by hasSubmit, and the submit button is hidden. Names with no
                // matching view are skipped by the null-safe call.
                if (isSubmitOver || selectedOptions.size > 0) {
                    selectedOptions.map { atmosphereView.allOptionsViews[it] }.forEach {
                        it?.updateSelected(true)
                    }
                    atmosphereView.hasSubmit = true
                    atmosphereView.imgClickerSubmit.visibility = View.GONE
                    atmosphereView.allOptionsViews.values.forEach {
                        it.answerOver()
                    }
                }
                // Percentages are drawn here only if the panel was locked above; otherwise the
                // counts are just stored.
                val voteOptionCounts = broadcast.vote_option_counts
                atmosphereView.updateStatistics(voteQuestionId, voteOptionCounts ?: emptyList())
                LiveLog.d(TAG, "buildFromCache--有缓存，从缓存读取 ${broadcast.question_id}")
                return atmosphereView
            } catch (e: Exception) {
                e.printStackTrace()
                LiveLog.d(TAG, "buildFromCache--无缓存 ${broadcast.question_id}")
                return null
            }
        }

        /**
         * The cast always holds because buildFromCache only ever creates an
         * AtmosphereThreeScreenView or returns null.
         */
        fun buildFromCacheThreeScreen(context: Context, feature: IFeature, broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast, callBack: SubmitCallBack): AtmosphereThreeScreenView? {
            return buildFromCache(context, feature, broadcast, callBack, false) as AtmosphereThreeScreenView?
        }

        /**
         * Writes the whole question state as one JSON object under key, replacing any earlier
         * entry. A null teacher id or vote type removes that key from the object, so
         * buildFromCache reads back an empty string or 0 for it.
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
            // Open-class playback never writes the cache, so answers given during playback are not
            // restored later.
            if (CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType) {
                return
            }
            val jsonObject = JSONObject()
            jsonObject.put(KEY_VOTE_QUESTION_ID, voteQuestionId)
            jsonObject.put(KEY_VOTE_TEACHER_ID, voteTeacherId)
            jsonObject.put(KEY_VOTE_TYPE, voteType?.value)
            jsonObject.put(KEY_IS_SUBMIT_OVER, isSubmitOver)
            jsonObject.put(KEY_VOTE_LABEL, voteLabel)
            jsonObject.put(KEY_SOURCE_FROM, sourceFrom.value)

            val selectedOptionsJSONArray = JSONArray()
            selectedOptions.forEach {
                selectedOptionsJSONArray.put(it)
            }
            jsonObject.put(KEY_SELECTED_OPTIONS, selectedOptionsJSONArray)
            val allOptionsJSONArray = JSONArray()
            allOptions.forEach {
                allOptionsJSONArray.put(JSONObject().put("option_name", it.option_name).put("is_right", it.is_right).put("description", it.description))
            }
            jsonObject.put(KEY_ALL_OPTIONS, allOptionsJSONArray)
            LiveCourseGlobalConfig.SHARED_REFERENCES.putString(key, jsonObject.toString())
        }

        /**
         * Drops the stored question for the current live and user, so the next buildFromCache
         * returns null.
         */
        fun clearCache() {
            LiveCourseGlobalConfig.SHARED_REFERENCES.remove(key)
        }

        /**
         * Field names inside the cached JSON object; saveCache and buildFromCache must use the
         * same names.
         */
        private const val KEY_VOTE_QUESTION_ID = "KEY_VOTE_QUESTION_ID"
        private const val KEY_VOTE_TEACHER_ID = "KEY_VOTE_TEACHER_ID"
        private const val KEY_VOTE_TYPE = "KEY_VOTE_TYPE"
        private const val KEY_VOTE_LABEL = "KEY_VOTE_LABEL"
        private const val KEY_IS_SUBMIT_OVER = "KEY_IS_SUBMIT_OVER"
        private const val KEY_SELECTED_OPTIONS = "KEY_SELECTED_OPTIONS"
        private const val KEY_ALL_OPTIONS = "KEY_ALL_OPTIONS"
        private const val KEY_SOURCE_FROM = "KEY_SOURCE_FROM"
    }

    /**
     * Binds the session observer with this view as its target. Kotlin runs init blocks and
     * property initializers in the order they are declared.
     */
    init {
        bingingObserverHandler(CourseCommonSessionObserver(this))
    }

    /**
     * Once true, option taps are ignored and updateStatistics draws percentages. It is public so
     * that cache restore can set it directly. buildView never resets it.
     */
    var hasSubmit = false
    /**
     * Highest vote total drawn so far; buildView sets it back to 0 for each question.
     */
    private var lastVoteSum = 0

    /**
     * Receives the result of a submit. rightOptions holds the names of the options marked
     * is_right.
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

    private var mSubmitCallBack: SubmitCallBack? = null
    private var voteTeacherId: String? = null
    private var voteSourceFrom: VoteSourceFrom? = null
    private val cancelTools: CancelTools = CancelTools()
    /**
     * Option views keyed by option_name, with a null name stored as "". A repeated name replaces
     * the earlier view in the map, although both views stay in the layout.
     */
    val allOptionsViews: MutableMap<String, ClickerAtmosphereOptionsView> = mutableMapOf()
    private val allOptions: MutableList<VoteOption> = mutableListOf()

    private enum class Type {
        SINGLE,
        MULTIPLE
    }

    /**
     * Chooses between replace-on-tap (SINGLE) and toggle-many (MULTIPLE) selection in
     * onOptionClick.
     */
    private var curType = Type.SINGLE

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun setMargin()

    /**
     * Creates the view for one option; the subclass decides its look and its layout params.
     */
    protected abstract fun getOptionsView(context: Context, optionData: ClickerOptionData): ClickerAtmosphereOptionsView

    /**
     * Only the two multiple-choice vote types allow several picks; null and every other type are
     * treated as single choice.
     */
    private fun getLiveVoteType(voteType: VoteType?): Type {
        if (voteType == null) {
            return Type.SINGLE
        }
        return when (voteType) {
            VoteType.MULTIPLE_CHOICE, VoteType.NO_RIGHT_CHOICE_MULTI -> Type.MULTIPLE
            else -> Type.SINGLE
        }
    }

    /**
     * Views the student has selected, in the order they were tapped.
     */
    private var selectedOptionView: MutableList<ClickerAtmosphereOptionsView> = mutableListOf()
    /**
     * Names of the options marked is_right; buildView adds to this list.
     */
    private val rightOptions = mutableListOf<String>()
    private var voteQuestionId: String = ""
    private var voteLabel: String = "单选"
    private var voteType: VoteType? = VoteType.SIGNLE_RIGHT_FOUR_CHOICE

    /**
     * The 150dp clickable strip is added first, so it sits under the inflated layout at the bottom
     * and consumes taps there. setMargin is a subclass hook that runs during base construction.
     */
    init {
        val v = View(context)
        v.isClickable = true
        val layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 150f))
        layoutParams.addRule(ALIGN_PARENT_BOTTOM)
        addView(v, layoutParams)
        setMargin()
        addView(
            LayoutInflater.from(context).inflate(getLayoutId(), null),
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
    }

    private val ANIMA_DURATION = 260L

    private val rLayoutClickerRoot: View
    private val lLayoutClickerOptionsRoot: RelativeLayout
    private val txtClickerTag: TextView
    private val lLayoutClickerOptions: LinearLayout
    var imgClickerSubmit: ImageView

    /**
     * These lookups need the layout inflated by the previous init block. The panel stays hidden
     * until buildView shows it.
     */
    init {
        rLayoutClickerRoot = findViewById(R.id.rLayoutClickerRoot)
        lLayoutClickerOptionsRoot = findViewById(R.id.lLayoutClickerOptionsRoot)
        txtClickerTag = findViewById(R.id.txtClickerTag)
        FontUtils.setMediumFont(this.txtClickerTag)
        lLayoutClickerOptions = findViewById(R.id.lLayoutClickerOptions)
        imgClickerSubmit = findViewById(R.id.imgClickerSubmit)
        rLayoutClickerRoot.visibility = View.GONE
        // onOptionClick sets the button's selected state while at least one option is chosen.
        // Tapping it with nothing chosen shows a toast instead of submitting.
        imgClickerSubmit.setOnClickListener {
            if (it.isSelected) {
                onSubmit()
            } else {
                AddressToast.show(activity?.baseContext, "请先选择选项哦")
            }
        }
    }

    /**
     * Single choice example: A is selected and the student taps B, so A is cleared and B selected.
     * Tapping B again leaves nothing selected, and the submit button returns to unselected.
     */
    private fun onOptionClick(optionsView: ClickerAtmosphereOptionsView) {
        if (hasSubmit) {
            return
        }

        val isSelected = optionsView.isOptionSelected()
        if (isSelected) {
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

        this.imgClickerSubmit.isSelected = selectedOptionView.size > 0
    }

    /**
     * Locks input, fades out the submit button, collects the selected names, caches them as
     * submitted, notifies the callback, and then draws any counts that arrived before the submit.
     */
    private fun onSubmit() {
        hasSubmit = true
        imgClickerSubmit.isEnabled = false

        // fillAfter keeps the button invisible until the end callback sets it GONE. Registering
        // the animation with cancelTools lets buildView and onDestroy stop it.
        val imageViewAnima = AlphaAnimation(1f, 0f)
        imageViewAnima.duration = ANIMA_DURATION
        imageViewAnima.fillAfter = true
        this.cancelTools.add(imageViewAnima)
        imgClickerSubmit.startAnimation(imageViewAnima)
        imageViewAnima.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                imgClickerSubmit.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })

        // Selected names come from each view's option data rather than from selectedOptionView; a
        // null name becomes "".
        val selectedOptions = mutableListOf<String>()
        val allOptionsViewData = allOptionsViews.map { it.value.optionData }
        allOptionsViewData
                .forEach { optionData ->
                    if (optionData.isSelected) {
                        selectedOptions.add(optionData.option.option_name ?: "")
                    }
                }
        // In open-class playback the option views are not switched to the answered state here.
        if(CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType){
            allOptionsViews.forEach {
                it.value.answerOver()
            }
        }

        // The cache is written as submitted before the callback, so a rebuild after this point
        // restores the locked state.
        saveCache(voteQuestionId, voteTeacherId, voteType, voteLabel, allOptions, selectedOptions, true, this.voteSourceFrom ?: VoteSourceFrom.VOTE_FROM_TEACH)
        mSubmitCallBack?.onSubmit(voteQuestionId, voteTeacherId, voteType, allOptions, selectedOptions, rightOptions, this.voteSourceFrom ?: VoteSourceFrom.VOTE_FROM_TEACH)

        // updateStatistics clears this list and then refills it from its argument, so passing the
        // list itself would empty it first; the copy keeps the counts.
        if (saveStudentDashboardVoteOptionCounts.isNotEmpty()) {
            updateStatistics(voteQuestionId, ArrayList(saveStudentDashboardVoteOptionCounts))
        }
    }

    /**
     * Resets all per-question state and draws the options with enter animations. Restore paths
     * pass isSaveCache false so the stored selection survives.
     */
    fun buildView(
        voteQuestionId: String,
        voteTeacherId: String?,
        options: MutableList<VoteOption>,
        voteType: VoteType?,
        voteLabel: String,
        voteSourceFrom: VoteSourceFrom,
        callBack: SubmitCallBack,
        isSaveCache:Boolean = true
    ) {
        LiveLog.d(
            TAG,
            "buildView-->voteQuestionId:$voteQuestionId  options:${options.joinToString { it.toString() }}"
        )
        // Stores the question as not submitted with no selections.
        if(isSaveCache){
            saveCache(voteQuestionId, voteTeacherId, voteType, voteLabel, options, emptyList(), false,voteSourceFrom)
        }
        // Playback and live sessions report the panel being shown under different event names.
        if(CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType){
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_show",voteQuestionId,voteSourceFrom.value,VoteSceneType.VOTE_SCENE_ATMOSPHERE.value)
        }else{
            LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_show",voteQuestionId,voteSourceFrom.value,VoteSceneType.VOTE_SCENE_ATMOSPHERE.value)
        }
        this.mSubmitCallBack = callBack
        this.voteQuestionId = voteQuestionId
        this.voteTeacherId = voteTeacherId
        this.voteType = voteType
        this.voteLabel = voteLabel
        this.voteSourceFrom = voteSourceFrom
        curType = getLiveVoteType(voteType)
        // Stops animations still running from a previous question before the views are replaced.
        cancelTools.cancel()
        allOptionsViews.clear()
        selectedOptionView.clear()
        rightOptions.clear()
        allOptions.clear()
        allOptions.addAll(options)
        // Without this reset, a new question whose totals are lower than the last one would be
        // ignored by updateStatistics.
        lastVoteSum = 0

        rLayoutClickerRoot.visibility = View.VISIBLE
        lLayoutClickerOptions.removeAllViews()
        txtClickerTag.text = voteLabel
        val voteRootAnima = AlphaAnimation(0f, 1f)
        voteRootAnima.duration = ANIMA_DURATION
        voteRootAnima.fillAfter = true
        this.cancelTools.add(voteRootAnima)
        rLayoutClickerRoot.startAnimation(voteRootAnima)
        //记录标记为 is_right 的选项

        options.forEach {
            if (it.is_right) {
                rightOptions.add(it.option_name ?: "")
            }
        }

        // Taps are handled on the option's image only. Each view learns whether the question has
        // any right answer, and it gets its layout params from the full option list and its index.
        options.forEachIndexed { index, voteOption ->
            val optionsView = getOptionsView(context, ClickerOptionData(voteOption))
            allOptionsViews[voteOption.option_name ?: ""] = optionsView
            optionsView.imgOptions.setOnClickListener {
                onOptionClick(optionsView)
            }
            optionsView.hasRightOption = rightOptions.isNotEmpty()

            lLayoutClickerOptions.addView(optionsView, optionsView.getOptionsViewLayoutParams(options, index))
        }
        // The options block slides up 70dp while fading in, both over the same duration.
        val rootObjAnima = ObjectAnimator.ofFloat(lLayoutClickerOptionsRoot, "translationY", ScreenUtils.dp2px(context, 70f).toFloat(), 0f)
        rootObjAnima.duration = ANIMA_DURATION
        val alphaAnima = ObjectAnimator.ofFloat(lLayoutClickerOptionsRoot, "alpha", 0f, 1f)
        alphaAnima.duration = ANIMA_DURATION
        val aniSet = AnimatorSet()
        this.cancelTools.add(aniSet)
        aniSet.playTogether(rootObjAnima, alphaAnima)
        aniSet.start()
    }

    /**
     * Clears the pending animations so none run after the view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTools.clear()
    }


    /**
     * Rebuilds the panel from a server response. Options come from the broadcast counts in their
     * order, with is_right taken from right_answers. There is no description, the teacher id is
     * null, and the source is VOTE_FROM_TEACH.
     */
    fun resumeViewFromRefreshBroadcast(
        resp: StudentVoteAtmosphereInfoRes,
        broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast,
        callBack: SubmitCallBack
    ) {
        val allOptions = mutableListOf<VoteOption>()
        broadcast.vote_option_counts?.forEach {
            val option = VoteOption.Builder()
                .option_name(it.option_name)
                .is_right(resp.right_answers?.contains(it.option_name) ?: false)
                .build()
            allOptions.add(option)
        }
        val voteQuestionId = broadcast.question_id ?: ""
        val voteType = resp.vote_type
        val voteLabel = resp.vote_label ?: "单选"
        this.buildView(
            voteQuestionId,
            null,
            allOptions,
            voteType,
            voteLabel,
            VoteSourceFrom.VOTE_FROM_TEACH,
            callBack,
            false
        )
        // Answers already recorded on the server mean the student submitted, so the panel is
        // locked the same way buildFromCache does it.
        val selectedOptions = resp.user_answers ?: emptyList()
        if (selectedOptions.size > 0) {
            selectedOptions.map { allOptionsViews[it] }.forEach {
                it?.updateSelected(true)
            }
            hasSubmit = true
            imgClickerSubmit.visibility = View.GONE
            allOptionsViews.values.forEach {
                it.answerOver()
            }
        }
        // Percentages are drawn here only if the panel was locked above; otherwise the counts are
        // just stored.
        this.updateStatistics(voteQuestionId, broadcast.vote_option_counts ?: emptyList())

        // isSubmitOver is written as true only when there are answers, so a later
        // buildFromCache restores this question in the same locked or open state.
        ClickerAtmosphereView.saveCache(
            voteQuestionId,
            null,
            voteType,
            voteLabel,
            allOptions,
            selectedOptions,
            selectedOptions.isNotEmpty(),
            VoteSourceFrom.VOTE_FROM_TEACH
        )
    }

    /**
     * Turns raw option counts into whole-number percentages whose total is exactly 100. Counts for
     * another question, or counts that arrive before a submit, are stored but not drawn.
     */
    fun updateStatistics(voteQuestionId: String, studentDashboardVoteOptionCounts: List<StudentDashboardVoteOptionCount>) {
        LiveLog.d(TAG, "updateStatistics-->voteQuestionId:$voteQuestionId  studentDashboardVoteOptionCounts:${studentDashboardVoteOptionCounts.joinToString { it.toString() }}")
        if (studentDashboardVoteOptionCounts.isEmpty()) {
            return
        }
        //回放时把自己选中的选项计入票数
        if(hasSubmit && CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType){
            // The increment changes the passed count objects themselves.
            studentDashboardVoteOptionCounts.forEach {
                val optionView = allOptionsViews[it.option_name]
                if(optionView?.isOptionSelected() == true){
                    it.option_count++
                }
            }
        }
        // The counts are stored before the question and submit checks, so onSubmit can draw them
        // later.
        saveStudentDashboardVoteOptionCounts.clear()
        saveStudentDashboardVoteOptionCounts.addAll(studentDashboardVoteOptionCounts)
        if (this.voteQuestionId != voteQuestionId) {
            return
        }
        if (!hasSubmit) {
            return
        }
        // reduce cannot fail here, because an empty list has already returned.
        val sum = studentDashboardVoteOptionCounts.map { it.option_count }.reduce { acc, i -> acc + i }
        // A total lower than one already drawn is ignored. For example, after 10 votes are shown,
        // a later broadcast with 8 changes nothing.
        if (lastVoteSum > sum) {
            return
        }
        // A zero total would divide by zero in the percentage below.
        if (sum == 0) {
            return
        }
        lastVoteSum = sum
        var calcPercentSum = 0
        // Example with counts 3, 3, 1 and sum 7: 300/7 gives 42, then 42 again, and the last
        // option gets 100 − 84 = 16. An entry with no matching view adds nothing to
        // calcPercentSum.
        studentDashboardVoteOptionCounts.forEachIndexed { index, studentDashboardVoteOptionCount ->
            val optionView = allOptionsViews[studentDashboardVoteOptionCount.option_name]
            //最后一个选项取剩余百分比，保证总和为100
            if (index == studentDashboardVoteOptionCounts.size - 1) {
                optionView?.updateVoteNum(100 - calcPercentSum)
            } else {
                if (optionView != null) {
                    val percent = studentDashboardVoteOptionCount.option_count * 100 / sum
                    calcPercentSum += percent
                    optionView.updateVoteNum(percent)
                }
            }
            // Puts each matched view into its answered state if it is not already there.
            if (optionView != null && !optionView.isAnswerOver) {
                optionView.answerOver()
            }
        }

    }

    /**
     * Latest counts passed to updateStatistics, kept so that onSubmit can draw them right after
     * submitting.
     */
    private val saveStudentDashboardVoteOptionCounts: MutableList<StudentDashboardVoteOptionCount> = mutableListOf()
}
