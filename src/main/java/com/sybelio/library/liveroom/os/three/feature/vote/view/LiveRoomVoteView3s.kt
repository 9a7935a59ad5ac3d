/*
 * Shows a one-row vote panel for a live class and sends the student's choice back to VoteFeature.
 * A vote-start broadcast comes in through one of the two buildItems overloads. That call stores
 * the question details and the names of the correct options, then builds one square toggle per
 * option. Each toggle's tag holds its LiveVoteOption, so a click changes both the view and the
 * model. The submit button is enabled once any option is selected, and submitting hands optionList
 * and rightOptions to the feature. buildItems uses views found in init, so init must run first.
 */
package com.sybelio.library.liveroom.os.three.feature.vote.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.LiveVoteOption
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.os.common.IFVView
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.three.feature.vote.VoteFeature
import com.sybelio.utils.Utils

/**
 * Implements CourseRefreshLayoutObserver so the panel's horizontal gravity follows course layout
 * refreshes.
 */
class LiveRoomVoteView3s(ctx: Context?, var mFeature: VoteFeature) : BaseObserverView(ctx), IFVView, CourseRefreshLayoutObserver {

    private var mRootView: View? = null
    private var mVoteView: View? = null
    private var mBackLayout: View? = null
    private var mLabelTv: TextView? = null
    private var mItemsLayout: LinearLayout? = null
    private var mSubmitTv: TextView? = null

    private var mCollapseLayout: LinearLayout? = null

    /**
     * Question details copied from the broadcast and passed unchanged to statistics and
     * onVoteSubmit.
     */
    private var voteQuestionId: String? = null
    private var voteSceneType: VoteSceneType? = null
    private var voteSourceFrom: VoteSourceFrom? = null
    private var voteType: Int? = null

    /**
     * Derived from voteType; it picks single or multiple selection behaviour and the item
     * background.
     */
    private var liveVoteType: OpenClassVoteView.LiveVoteType? = null
    private var voteTeacherId: String? = null

    /**
     * One entry per broadcast option, in broadcast order, all starting unselected; clicks flip
     * isSelected on these objects, and the whole list is what gets submitted.
     */
    private val optionList: MutableList<LiveVoteOption> = ArrayList()
    /**
     * Names of the options the broadcast marks as correct; only appended to, by buildItems.
     */
    private val rightOptions: MutableList<String> = ArrayList()

    private fun buildView() {
        // Playback and live sessions log the show event under different event names.
        if (LiveCourseGlobalConfig.courseVideoType == CourseVideoType.OPEN_CLASS_PLAYBACK) {//回放统计
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_show", voteQuestionId,
                    voteSourceFrom?.value,
                    voteSceneType?.value)
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_show", voteQuestionId,
                    voteSourceFrom?.value,
                    voteSceneType?.value)
        }


        // Items are square, 36dp on pad and 30dp on phone, and the same value is used for width
        // and height.
        val width =
                if (LiveCourseGlobalConfig.isPadLayout) Utils.dip2px(context, 36F) else Utils.dip2px(
                        context, 30F)

        if (optionList.size > 0) {
            for (liveVoteOption in optionList) {
                val text = TextView(context)
                text.textSize = if (LiveCourseGlobalConfig.isPadLayout) 16F else 14F
                // A color state list lets the text color follow the view's selected state, which
                // itemClick toggles.
                text.setTextColor(context!!.resources.getColorStateList(R.color.live_os_three_vote_view_item_tx_color_3s))
                text.background = getSelectDrawable()
                text.gravity = Gravity.CENTER
                // The tag is how itemClick and resetChoice get from a view back to its option
                // model.
                text.tag = liveVoteOption
                text.text = liveVoteOption.option ?: ""
                text.setOnClickListener {
                    itemClick(it)
                    checkCanSubmit()
                }
                val lp = LinearLayout.LayoutParams(width, width)
                lp.gravity = Gravity.CENTER_VERTICAL
                // With eight or more options the right margin halves. For example, eight phone
                // items take 8×(30+8)=304dp instead of 8×(30+16)=368dp.
                val marginLeft = if (optionList.size >= 8) 8F else 16F
                lp.setMargins(0, 0, Utils.dip2px(context, marginLeft), 0)
                mItemsLayout?.addView(text, lp)
            }
        }
    }

    /**
     * Returns early on the first selected option; the submit view's selected state is what gates
     * its click handler in init.
     */
    private fun checkCanSubmit() {
        var canSubmit = false
        for (liveVoteOption in optionList) {
            if (liveVoteOption.isSelected) {
                canSubmit = true
                break
            }
        }
        mSubmitTv?.isSelected = canSubmit
    }

    private fun fitPadSize() {
        if (LiveCourseGlobalConfig.isPadLayout) {
            mLabelTv?.textSize = 16F
            mSubmitTv?.textSize = 16F
        } else {
            mLabelTv?.textSize = 13F
            mSubmitTv?.textSize = 13F
        }
    }

    /**
     * A null type counts as single choice; only MULTIPLE_CHOICE and NO_RIGHT_CHOICE_MULTI give
     * multiple, and every other value falls back to single.
     */
    private fun getLiveVoteType(voteType: Int?): OpenClassVoteView.LiveVoteType? {
        if (null == voteType) {
            return OpenClassVoteView.LiveVoteType.SINGLE
        }

        return when (voteType) {
            VoteType.MULTIPLE_CHOICE.value -> {
                OpenClassVoteView.LiveVoteType.MULTIPLE
            }
            VoteType.NO_RIGHT_CHOICE_MULTI.value -> {
                OpenClassVoteView.LiveVoteType.MULTIPLE
            }
            else -> {
                OpenClassVoteView.LiveVoteType.SINGLE
            }
        }
    }

    private fun getSelectDrawable(): Drawable? {
        return if (isSingleChoose()) {
            context!!.resources.getDrawable(R.drawable.live_os_three_vote_view_item_bg_3s)
        } else {
            context!!.resources.getDrawable(R.drawable.live_os_three_vote_view_item_multice_bg_3s)
        }
    }

    private fun isSingleChoose(): Boolean {
        return liveVoteType == OpenClassVoteView.LiveVoteType.SINGLE
    }

    /**
     * In single mode every item is cleared first, so tapping the already-selected item gives reset
     * to false, then !false = true: it stays selected and cannot be deselected. In multiple mode
     * the tap simply toggles.
     */
    private fun itemClick(v: View) {
        if (isSingleChoose()) {
            resetChoice(v)
        }

        var selected = !v.isSelected
        v.isSelected = selected
        var tag = v.tag
        if (tag is LiveVoteOption) {
            tag.isSelected = selected
        }
    }

    /**
     * Clears the selected flag on every child view and on its tagged option, so view and model
     * stay in step.
     */
    private fun resetChoice(v: View) {
        mItemsLayout?.let {
            val count = it.childCount
            for (i in 0 until count) {
                val child = it.getChildAt(i)
                child.isSelected = false
                val tag = child.tag
                if(tag is LiveVoteOption) {
                    tag.isSelected = false
                }
            }
        }
    }

    /**
     * The panel removes itself before reporting. A stored voteType of null is passed on as a null
     * VoteType instead of going through fromValue.
     */
    private fun submit() {
        mFeature.removeSpecificView(this)
        val type = if (null == voteType) null else VoteType.fromValue(voteType!!)
        mFeature.onVoteSubmit(optionList, type, rightOptions,voteTeacherId,voteQuestionId,voteSceneType)
    }

    /**
     * Legacy broadcast whose type is a raw Int. Correct options without a name are skipped, and
     * this variant also applies the pad or phone text sizes.
     */
    fun buildItems(msg: ResponseMessage.VoteStartBroadcast) {
        voteSceneType = msg.vote_scene_type
        voteQuestionId = msg.question_id
        voteTeacherId = msg.teacher_id
        voteType = msg.type
        liveVoteType = getLiveVoteType(voteType)
        voteSourceFrom = msg.vote_source_from
        val voteOptions = msg.options_array

        voteOptions?.forEach {
            if (it.is_right) {
                it.option_name?.let { name -> rightOptions.add(name) }
            }

            optionList.add(LiveVoteOption(it.option_name, false))
        }

        mLabelTv?.text = if (isSingleChoose()) "单选" else "多选"

        fitPadSize()

        buildView()
    }


    /**
     * The layout is inflated without attaching, its parameters are adjusted, and it is added as a
     * child only at the end.
     */
    override fun init(context: Context?) {
        super.init(context)
        mRootView =
                LayoutInflater.from(context).inflate(R.layout.live_os_three_vote_view_3s, this, false)
        // An empty listener makes the root clickable, so taps on the panel are consumed and don't
        // reach views underneath.
        mRootView?.findViewById<View?>(R.id.liveroom_voice_read_root_layout)?.setOnClickListener {
            // 占位
        }
        mVoteView = mRootView?.findViewById(R.id.liveroom_vote_view_root_layout_3s)
        mBackLayout = mVoteView?.findViewById(R.id.liveroom_vote_view_back_layout_3s)
        mLabelTv = mVoteView?.findViewById(R.id.liveroom_vote_view_label_tv_3s)
        mItemsLayout = mVoteView?.findViewById(R.id.liveroom_vote_view_item_layout_3s)
        mSubmitTv = mVoteView?.findViewById(R.id.liveroom_vote_view_submit_tv_3s)

        mCollapseLayout = mVoteView?.findViewById(R.id.liveroom_vote_view_collapse_layout)
        // Switches the collapsible area between VISIBLE and INVISIBLE; if it is GONE it stays
        // unchanged. The arrow still rotates another 180 degrees on every tap.
        mBackLayout?.setOnClickListener {
            if (mCollapseLayout?.visibility == View.VISIBLE) {
                mCollapseLayout?.visibility = View.INVISIBLE
            } else {
                if (mCollapseLayout?.visibility == View.INVISIBLE) {
                    mCollapseLayout?.visibility = View.VISIBLE
                }
            }

            mBackLayout?.rotation = (mBackLayout?.rotation ?: 0F) + 180
        }
        // Submission happens only while checkCanSubmit has marked the button selected, meaning at
        // least one option is chosen.
        mSubmitTv?.setOnClickListener {
            val isSelected = it.isSelected
            if (isSelected) {
                submit()
            }
        }

        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // The cast requires the panel's container layout to give FrameLayout params. Width follows
        // the course layout's landscapeFirstWidth, and height is 69dp on pad or 53dp on phone.
        val voteLp = mVoteView?.layoutParams as FrameLayout.LayoutParams
        voteLp.width = data.landscapeFirstWidth
        voteLp.height =
                if (LiveCourseGlobalConfig.isPadLayout) Utils.dip2px(context, 69F) else Utils.dip2px(
                        context, 53F)
        mVoteView?.layoutParams = voteLp
        updateViewLayout()

        val backLp = mBackLayout?.layoutParams
        backLp?.width =
                if (LiveCourseGlobalConfig.isPadLayout) Utils.dip2px(context, 48F) else Utils.dip2px(
                        context, 36F)

        // Only on pad is the back arrow image resized, to 24dp square; on phone it keeps its
        // layout size.
        val backImg: ImageView? = mVoteView?.findViewById(R.id.liveroom_voice_view_back_img)
        val backImgLp = backImg?.layoutParams
        backImgLp?.let {
            if (LiveCourseGlobalConfig.isPadLayout) {
                it.width = Utils.dip2px(context, 24F)
            }
        }
        backImgLp?.let {
            if (LiveCourseGlobalConfig.isPadLayout) {
                it.height = Utils.dip2px(context, 24F)
            }
        }

        backImg?.let {
            if (LiveCourseGlobalConfig.isPadLayout) {
                it.layoutParams = backImgLp
            }
        }

        mBackLayout?.layoutParams = backLp

        addView(mRootView)
    }

    /**
     * Gravity is reapplied on every refresh, whether or not layoutChange is set.
     */
    override fun onRefreshLayout(data: CourseActivityLayoutData?, layoutChange: Boolean) {
        updateViewLayout()
    }

    override fun release() {

    }

    /**
     * Centered horizontally while the master video is full screen, otherwise left-aligned.
     */
    override fun updateViewLayout() {
        val lp = mVoteView?.layoutParams as FrameLayout.LayoutParams
        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            lp.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            lp.gravity = Gravity.LEFT
        }
        mVoteView?.layoutParams = lp
    }

    /**
     * Newer broadcast whose type is an enum, so its value is stored. Every option marked correct
     * must have a non-null name here.
     */
    fun buildItems(msg: ResponseMessage.VoteStartNewBroadcast) {
        voteSceneType = msg.vote_scene_type
        voteQuestionId = msg.question_id
        voteTeacherId = msg.teacher_id
        voteType = msg.type?.value
        liveVoteType = getLiveVoteType(voteType)
        voteSourceFrom = msg.vote_source_from
        val voteOptions = msg.options_array

        voteOptions?.forEach {
            if (it.is_right) {
                rightOptions.add(it.option_name!!)
            }

            optionList.add(LiveVoteOption(it.option_name, false))
        }

        mLabelTv?.text = if (isSingleChoose()) "单选" else "多选"

        buildView()
    }
    override fun releaseView() {

    }
}
