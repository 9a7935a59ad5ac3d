/*
 * Shows a post-class praise ranking panel with two lists: an MVP list showing answer counts and a
 * progress list showing ranks gained, plus a tap-to-praise button and a sliding encouragement tip.
 * showPraiseRankView drives the display: it sorts each list by position, runs a tracking pass that
 * fills the top-three header beans and sets inRank and isMvp, then fills the header views and adds
 * adapter rows for the rest, up to ten entries per list. Taps are counted locally and sent in
 * batches by a one-second Handler loop. showTipsView reads isMvp and inRank, so it must run after
 * the tracking passes. onReleaseAll clears all pending Handler work.
 */
package com.sybelio.library.liveroom.feature.praiserank3screen

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.http.HttpRequestManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.InspireWords
import com.sybelio.library.liveroom.os.socket.kodec.MvpPraiseList
import com.sybelio.library.liveroom.os.socket.kodec.UpPraiseList
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.LiveRoomScoreRank3ScreenFeature
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.adapter.LiveRoomScoreRankGrade3ScreenAdapter
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.adapter.LiveRoomScoreRankProgressive3ScreenAdapter
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.view.LiveRoomAfterClassRankTop3View
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.view.LiveRoomFloatPraiseHelper
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.view.LiveRoomFloatingPraiseView
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.utils.Utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

import kotlin.random.Random

/**
 * 三分屏点赞排行页面，展示MVP榜与进步榜
 */
class LiveRoomScoreRank3ScreenView(context: Context) :
    BaseObserverView(context),
    CourseRefreshLayoutObserver {

    /**
     * Its width is recomputed from the layout scale in updateLayout.
     */
    private var mListParentLayout: LinearLayout? = null //list的父布局
    /**
     * Child 0 is kept as the list header; each bind removes only the children after it, and the
     * no-data view hides the header instead of removing it.
     */
    private var mGradeListParent: LinearLayout? = null //grade列表父布局
    /**
     * Same structure as the grade parent: child 0 is the header and rows are appended after it.
     */
    private var mProgressiveParent: LinearLayout? = null //progressive列表父布局
    /**
     * Set on every showPraiseRankView call; until then it is null and the close button does
     * nothing.
     */
    private var mFeature: LiveRoomScoreRank3ScreenFeature? = null
    private var mGradeAdapter: LiveRoomScoreRankGrade3ScreenAdapter? = null
    private var mProgressiveAdapter: LiveRoomScoreRankProgressive3ScreenAdapter? = null
    /**
     * Owns the floating praise animation and its running tempCount, which updateLikeCount compares
     * against before changing the shown number.
     */
    private var mFloatPraiseHelper: LiveRoomFloatPraiseHelper? = null
    private var mFloatingPraiseView: LiveRoomFloatingPraiseView? = null
    private var isPraiseUser = false
    /**
     * Set to true on the first tap and not reset in this class, so the upload loop is started only
     * once; after that the Handler callback keeps it going.
     */
    private var mStartLoop = false
    /**
     * Cleared to zero by uploadPraiseCount right after it takes a snapshot, so taps made during a
     * request count toward the next batch.
     */
    private var mUploadPraiseCount = 0 //本地记录点击次数，批量上传
    /**
     * Time of the last upload; uploadPraiseCount skips any tick within 900 ms of it.
     */
    private var mLastTimemill: Long = 0

    private var mPraiseLL: FrameLayout? = null
    private var mLikeCountLayout: LinearLayout? = null
    private var mLikeCountTv: TextView? = null

    private var mTipsLayout: FrameLayout? = null //提示布局
    private var mTipsTv: TextView? = null //提示语
    private var mTipsImg: ImageView? = null //提示背景

    /**
     * Holds the three MVP header slots, found inside it by the top1, top2 and top3 ids.
     */
    private var mMVPTop3View: View? = null
    private var mUpTop3View: View? = null
    /**
     * Filled by trackSortMVPSelfData and trimmed to three in bindMvpListView; beans equal to these
     * are removed from the row list so no one is shown twice.
     */
    private var mMvpTop3BeanList: MutableList<MvpPraiseList> = mutableListOf()
    private var mUpTop3BeanList: MutableList<UpPraiseList> = mutableListOf()

    /**
     * 是否为MVP用户
     */
    var isMvp: Boolean = false

    /**
     * 是否在排行榜前10名
     */
    var inRank: Boolean = false
    /**
     * One-shot flag: the first updateLikeCount recenters the like-count layout, and later calls
     * skip that step.
     */
    private var needUpdatePosition = true

    companion object {
        /**
         * removeMessages in loopUploadPraise uses this code, so at most one upload tick is pending
         * at a time.
         */
        private const val MSG_WHAT_UPLOAD_PRAISE_COUNT = 1001 //上传点赞次数
    }

    /**
     * Each tick uploads any pending taps and then schedules the next tick. Once started, it runs
     * every second until onReleaseAll removes the messages. Returning true marks the message as
     * handled.
     */
    private val mHandler = Handler {
        when (it.what) {
            MSG_WHAT_UPLOAD_PRAISE_COUNT -> {
                if (mUploadPraiseCount > 0) {
                    uploadPraiseCount()
                }
                loopUploadPraise()
            }
        }
        true
    }

    /**
     * Inflates the pad or phone layout, looks up the views, creates both row adapters and wires
     * the close and praise buttons. Every later method reads the fields set here, so it must run
     * first.
     */
    override fun init(context: Context?) {
        super.init(context)
        if (LiveCourseGlobalConfig.isPadLayout) {
            LayoutInflater.from(context).inflate(R.layout.live_os_three_score_rank_3screen_view_pad, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.live_os_three_score_rank_3screen_view, this, true)
        }
        mFloatPraiseHelper = LiveRoomFloatPraiseHelper()
        mListParentLayout = findViewById(R.id.liveroom_score_rank_list_parent_ll)
        mProgressiveParent =
            findViewById(R.id.liveroom_score_rank_progressive_list_ll)
        mGradeListParent =
            findViewById(R.id.liveroom_score_rank_grade_list_ll)
        mMVPTop3View = findViewById(R.id.liveroom_scorerank_3s_grade_top3_view)
        mUpTop3View = findViewById(R.id.liveroom_scorerank_3s_up_top3_view)
        mPraiseLL = findViewById(R.id.liveroom_score_rank_praise_btn_layout)
        // In playback mode the praise button and floating view are hidden, so no taps are counted
        // and no upload loop starts.
        mPraiseLL?.visibility = if (LiveCourseGlobalConfig.isPlayback) View.GONE else View.VISIBLE
        mFloatingPraiseView =
            findViewById(R.id.liveroom_score_rank_praise_floating_view)
        mFloatingPraiseView?.visibility = if (LiveCourseGlobalConfig.isPlayback) View.GONE else View.VISIBLE
        mLikeCountLayout = findViewById(R.id.liveroom_score_rank_praise_nums_layout)
        mLikeCountTv = findViewById(R.id.liveroom_score_rank_praise_nums_tv)
        mTipsLayout = findViewById(R.id.liveroom_score_rank_self_tips_layout)
        mTipsTv = findViewById(R.id.liveroom_score_rank_self_tips_tv)
        mTipsImg = findViewById(R.id.liveroom_score_rank_self_tips_img)
        mGradeAdapter = LiveRoomScoreRankGrade3ScreenAdapter()
        mProgressiveAdapter = LiveRoomScoreRankProgressive3ScreenAdapter()

        // The helper gets the floating view before any tap can reach onReceivePraise.
        mFloatPraiseHelper?.init(mFloatingPraiseView)

        val closeBtn = findViewById<ImageView>(R.id.liveroom_score_rank_panel_close_btn)
        closeBtn.setOnClickListener {
            mFeature?.dismissView()
        }

        // Each tap adds one pending upload, plays one self praise in the helper, and shows the
        // helper's tempCount. For example, three taps within a second leave mUploadPraiseCount at
        // 3, which is sent as a single request on the next tick.
        mPraiseLL?.setOnClickListener {
            mUploadPraiseCount++
            mFloatPraiseHelper?.onReceivePraise(1, true)
            updateLikeCount(mFloatPraiseHelper?.tempCount)
            if (!mStartLoop) {
                mStartLoop = true
                loopUploadPraise()
            }
        }
    }

    override fun isShowInModel() = false

    override fun updateViewLayout() {
    }

    override fun onRefreshLayout(data: CourseActivityLayoutData?, layoutChange: Boolean) {
        updateLayout()
    }

    override fun releaseView() {
    }

    /**
     * 页面释放相关
     */
    fun onReleaseAll() {
        // Removes the upload ticks and the posted tip slide-in and slide-out runnables, so none of
        // them run after release.
        mHandler.removeCallbacksAndMessages(null)
        dismissView()
    }

    /**
     * Stops the float animation and the tip animation only. The upload loop keeps running until
     * onReleaseAll clears the Handler.
     */
    fun dismissView() {
        isPraiseUser = false
        mFloatPraiseHelper?.stop()
        mTipsLayout?.animation?.cancel()
        mTipsLayout?.clearAnimation()
    }

    /**
     * Binds both rankings and the tip. The inputs are copied and sorted by position, and each
     * tracking pass runs before its bind because the bind reads the header beans the pass
     * collects. Only the first ten entries of each list become rows or header slots.
     */
    fun showPraiseRankView(
        feature: LiveRoomScoreRank3ScreenFeature,
        mvpList: List<MvpPraiseList>?,
        upList: List<UpPraiseList>?, inspireWords: InspireWords?
    ) {
        val cloneZfl: View? = findViewById(R.id.liveroom_afterclass_rank_bg_img)
        ImageSupport.setBackgroundResource(
            cloneZfl,
            R.drawable.live_os_three_afterclass_rank_bg
        )
        val mvpTitleImg: View? = findViewById(R.id.liveroom_after_class_rank_mvp_label_top_img)
        ImageSupport.setBackgroundResource(
            mvpTitleImg,
            R.drawable.live_os_three_after_class_rank_mvp_label
        )
        val upTitleImg: View? = findViewById(R.id.liveroom_after_class_rank_groupup_label_top_img)
        ImageSupport.setBackgroundResource(
            upTitleImg,
            R.drawable.live_os_three_after_class_rank_groupup_label
        )
        updateLayout()
        // Copies the inputs, so the sorting, swapping and removal below never change the caller's
        // lists.
        val mutableUpList = upList?.toMutableList()
        val mutableMvpList = mvpList?.toMutableList()
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SCORE_RANK_MVP_VISIBLE_CHANGE, true)
        this.mFeature = feature
        mMvpTop3BeanList = mutableListOf()
        mUpTop3BeanList = mutableListOf()
        inRank = false
        isMvp = false
        // Sorting comes first because the tracking pass treats the first ten indices as the
        // visible ranks and groups neighbouring equal positions.
        if (!mutableMvpList.isNullOrEmpty()) {
            // MVP排行榜 列表
            if (mutableMvpList.size > 1) {
                mutableMvpList.sortBy {
                    it.position
                }
            }
            trackSortMVPSelfData(mutableMvpList)
            // For more than ten entries, the overflow label is shown and only indices 0..9 are
            // bound. subList is a view backed by the copy, so removeAll in the bind changes the
            // copy too.
            if (mutableMvpList.size > 10) {
                val tipsPraisesTv: View? = findViewById(R.id.liveroom_score_rank_overs_label_tv)
                tipsPraisesTv?.visibility = View.VISIBLE
                bindMvpListView(mutableMvpList.subList(0, 10))
            } else {
                bindMvpListView(mutableMvpList)
            }
        } else {
            // Null lets the bind decide between showing the header alone and showing the no-data
            // view.
            bindMvpListView(null)
        }
        // 进步排行榜 列表
        if (!mutableUpList.isNullOrEmpty()) {
            if (mutableUpList.size > 1) {
                mutableUpList.sortBy {
                    it.position
                }
            }
            // Runs after the MVP pass; only the MVP pass sets inRank and isMvp.
            trackSortUpSelfData(mutableUpList)
            if (mutableUpList.size > 10) {
                bindUpPraiseListView(mutableUpList.subList(0, 10))
            } else {
                bindUpPraiseListView(mutableUpList)
            }
        } else {
            bindUpPraiseListView(null)
        }
        // 显示提示语
        showTipsView(inspireWords)
    }

    /**
     * 更新列表view与点赞区域的布局大小
     */
    fun updateLayout() {
        // Sizes this view to the landscape first area, centred in full-screen master mode and
        // left-aligned otherwise. It then scales the list and label widths from the 720-high
        // design.
        val currentLayoutConfig = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        val mFirstParams =
            RelativeLayout.LayoutParams(
                currentLayoutConfig.getLandscapeFirstWidth(),
                currentLayoutConfig.getLandscapeFirstHeight()
            )
        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            mFirstParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        } else {
            mFirstParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }
        layoutParams = mFirstParams
        // Worked example: with a first-area height of 540, scale is 0.75, so the list width is
        // (901 × 0.75).toInt() = 675 px.
        val scale = currentLayoutConfig.getLandscapeFirstHeight() / 720f
        //上面的scale是指以720高度的ui稿的比例
        // 列表区域宽度为901
        mListParentLayout?.let {
            val layoutParams = it.layoutParams
            if (layoutParams != null) {
                layoutParams.width = (901 * scale).toInt()
                mListParentLayout?.layoutParams = layoutParams
            }
        }
        // The star label row matches the list width plus a gap. With the 0.75 example on a phone,
        // that is 675 px plus dip2px(8).
        val rankLayout: ViewGroup? = findViewById(R.id.liveroom_afterclass_rank_star_label_layout)
        rankLayout?.let {
            val layoutParams = it.layoutParams
            if (layoutParams != null) {
                if (LiveCourseGlobalConfig.isPadLayout) {
                    // pad布局，列表区域宽度为901, 需要额外增加15dp的间隔
                    layoutParams.width = (901 * scale).toInt() + Utils.dip2px(context, 15f)
                } else {
                    layoutParams.width = (901 * scale).toInt() + Utils.dip2px(context, 8f)
                }
                it.layoutParams = layoutParams
            }
        }
    }

    /**
     * Clears the rows after the header, fills up to three header slots from mUpTop3BeanList,
     * removes those beans from the input, and adds one adapter row per remaining bean. Rows are
     * numbered from 4 because ranks 1 to 3 are in the header.
     */
    private fun bindUpPraiseListView(upPraiseList: MutableList<UpPraiseList>?) {
        mProgressiveParent?.let {
            it.getChildAt(0)?.visibility = View.VISIBLE
            //清空列表
            if (it.childCount > 1) {
                it.removeViews(1, it.childCount - 1)
            }
            if (mUpTop3BeanList.size > 0) { // 刷新头部前三名
                // The tracking pass can insert the current user into a full header, which makes
                // four beans; only the first three are shown. Index 0 goes to the top1 slot, index
                // 1 to top2, and index 2 to top3.
                if (mUpTop3BeanList.size > 3) {
                    mUpTop3BeanList = mUpTop3BeanList.subList(0, 3)
                }
                mUpTop3BeanList.forEachIndexed { index, upBean ->
                    var top3View: LiveRoomAfterClassRankTop3View? = null
                    when (index) {
                        0 -> {
                            top3View = mUpTop3View?.findViewById(R.id.liveroom_scorerank_3s_top1_view)
                        }
                        1 -> {
                            top3View = mUpTop3View?.findViewById(R.id.liveroom_scorerank_3s_top2_view)
                        }
                        else -> {
                            top3View = mUpTop3View?.findViewById(R.id.liveroom_scorerank_3s_top3_view)
                        }
                    }
                    // 刷新list信息
                    val rank = upBean.position
                    top3View?.setRank(rank)
                    if (upBean.name != null) {
                        top3View?.setUserName(upBean.name)
                    }
                    top3View?.setUserHead(upBean.avatar ?: "")
                    val groupUpCount = upBean.up_count
                    val space =
                        context.resources.getString(R.string.live_os_three_space_blank)
                    // Builds "进步", a space, the count, a space and "名". The span starts at offset
                    // 3 and ends two characters before the end. With a one-character space this
                    // colours only the number: for a count of 5 the text has 6 characters and the
                    // span is [3,4).
                    val tipContent = String.format(
                        Locale.SIMPLIFIED_CHINESE, "进步" + space + "%d" + space + "名", groupUpCount
                    )
                    val spannableStringBuilder = SpannableStringBuilder(tipContent)
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#333333"))
                    spannableStringBuilder.setSpan(
                        colorSpan, 3, spannableStringBuilder.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    top3View?.setTipContent(spannableStringBuilder)
                }
            }
            // Removes every element equal to a header bean, so a user already shown in the header
            // does not also get a row.
            upPraiseList?.removeAll(mUpTop3BeanList)
            // With no rows left, the no-data view is used only if the header is also empty; it
            // then replaces every row and hides the header.
            if (upPraiseList.isNullOrEmpty()) {
                //数据为空
                if (mUpTop3BeanList.size == 0) {
                    val emptyView = LayoutInflater.from(context).inflate(R.layout.live_os_three_afterclass_rank_no_data, null)
                    it.getChildAt(0)?.visibility = View.GONE
                    // Pad layouts shrink the no-data view: 14 sp text, a 93×78 dp image and a 104
                    // dp top margin.
                    if (LiveCourseGlobalConfig.isPadLayout) {
                        val noDataRootLayout = emptyView.findViewById<View>(R.id.liveroom_afterclass_nodata_layout)
                        val noDataImg = emptyView.findViewById<ImageView>(R.id.liveroom_afterclass_nodata_img)
                        val noDataTv = emptyView.findViewById<TextView>(R.id.liveroom_afterclass_nodata_tips_tv)
                        noDataTv.setTextSize(14f)
                        val layoutParams = noDataImg.layoutParams
                        layoutParams.width = Utils.dip2px(noDataImg.context, 93f)
                        layoutParams.height = Utils.dip2px(noDataImg.context, 78f)
                        val marginLayoutParams = noDataRootLayout.layoutParams as FrameLayout.LayoutParams
                        marginLayoutParams.topMargin = Utils.dip2px(noDataRootLayout.context, 104f)
                    }
                    emptyView.layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    it.addView(emptyView)
                }
            } else {
                // i runs from 1 to size and reads element i - 1, passing i + 3 as the shown rank.
                // For example, 7 remaining beans become ranks 4 to 10. The adapter is created in
                // init, which the !! relies on.
                for (i in 1..upPraiseList.size) {
                    val holder = mProgressiveAdapter?.onCreateViewHolder(it)
                    holder!!.itemView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    it.addView(holder.itemView)
                    mProgressiveAdapter?.onBindViewHolder(holder, i + 3, upPraiseList[i - 1])
                }
            }
        }
    }

    /**
     * Same flow as bindUpPraiseListView for the MVP list. It also passes each header bean's is_mvp
     * flag to its slot and shows the answer count instead of ranks gained.
     */
    private fun bindMvpListView(mvpPraiseList: MutableList<MvpPraiseList>?) {
        mGradeListParent?.let {
            it.getChildAt(0)?.visibility = View.VISIBLE
            //清空列表
            if (it.childCount > 1) {
                it.removeViews(1, it.childCount - 1)
            }

            if (mMvpTop3BeanList.size > 0) { // 刷新头部前三名
                if (mMvpTop3BeanList.size > 3) {
                    mMvpTop3BeanList = mMvpTop3BeanList.subList(0, 3)
                }
                mMvpTop3BeanList.forEachIndexed { index, mvpBean ->
                    var top3View: LiveRoomAfterClassRankTop3View? = null
                    when (index) {
                        0 -> {
                            top3View = mMVPTop3View?.findViewById(R.id.liveroom_scorerank_3s_top1_view)
                        }
                        1 -> {
                            top3View = mMVPTop3View?.findViewById(R.id.liveroom_scorerank_3s_top2_view)
                        }
                        else -> {
                            top3View = mMVPTop3View?.findViewById(R.id.liveroom_scorerank_3s_top3_view)
                        }
                    }
                    // 刷新list信息
                    val vip = mvpBean.is_mvp
                    top3View?.isMVP(vip)
                    val rank = mvpBean.position
                    top3View?.setRank(rank)
                    if (mvpBean.name != null) {
                        top3View?.setUserName(mvpBean.name)
                    }
                    top3View?.setUserHead(mvpBean.avatar ?: "")
                    val rightCount = mvpBean.right_count
                    // Builds "答对", a space and the count, then colours from offset 3 to the end.
                    // For a count of 12 the span is [3,5), which covers "12" when the space is one
                    // character.
                    val tipContent = String.format(
                        Locale.SIMPLIFIED_CHINESE, "答对" + context.resources.getString(R.string.live_os_three_space_blank) + "%d", rightCount
                    )
                    val spannableStringBuilder = SpannableStringBuilder(tipContent)
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#333333"))
                    spannableStringBuilder.setSpan(colorSpan, 3, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    top3View?.setTipContent(spannableStringBuilder)
                }
            }
            mvpPraiseList?.removeAll(mMvpTop3BeanList)
            if (mvpPraiseList.isNullOrEmpty()) {
                //数据为空
                if (mMvpTop3BeanList.size == 0) {
                    val emptyView = LayoutInflater.from(context).inflate(R.layout.live_os_three_afterclass_rank_no_data, null)
                    it.getChildAt(0)?.visibility = View.GONE
                    if (LiveCourseGlobalConfig.isPadLayout) {
                        val noDataRootLayout = emptyView.findViewById<View>(R.id.liveroom_afterclass_nodata_layout)
                        val noDataImg = emptyView.findViewById<ImageView>(R.id.liveroom_afterclass_nodata_img)
                        val noDataTv = emptyView.findViewById<TextView>(R.id.liveroom_afterclass_nodata_tips_tv)
                        noDataTv.setTextSize(14f)
                        val layoutParams = noDataImg.layoutParams
                        layoutParams.width = Utils.dip2px(noDataImg.context, 93f)
                        layoutParams.height = Utils.dip2px(noDataImg.context, 78f)
                        val marginLayoutParams = noDataRootLayout.layoutParams as FrameLayout.LayoutParams
                        marginLayoutParams.topMargin = Utils.dip2px(noDataRootLayout.context, 104f)
                    }
                    emptyView.layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    it.addView(emptyView)
                }
            } else {
                for (i in 1..mvpPraiseList.size) {
                    val holder = mGradeAdapter?.onCreateViewHolder(it)
                    holder!!.itemView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    it.addView(holder.itemView)
                    mGradeAdapter?.onBindViewHolder(holder, i + 3, mvpPraiseList[i - 1])
                }
            }
        }
    }

    /**
     * 点赞力度，更新用户点赞数目数量
     */
    fun updateLikeCount(currentCount: Int?) {
        // A null count does nothing. If the helper's running tempCount is already above the given
        // count, the shown number is left alone so it never drops below the animation. Otherwise
        // the count goes to the helper as a non-self praise and is formatted.
        currentCount?.let { count ->
            if (needUpdatePosition) {
                needUpdatePosition = false
                mLikeCountLayout?.let {
                    // The cast requires the like-count layout's parent to be a FrameLayout.
                    val params: FrameLayout.LayoutParams =
                        it.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.CENTER
                    params.topMargin = 0
                }
            }
            if (mLikeCountTv?.visibility != View.VISIBLE) {
                mLikeCountTv?.visibility = View.VISIBLE
            }
            // The helper is created in init, so this must not run before init.
            val floatCount = mFloatPraiseHelper?.tempCount!!
            if (floatCount > count) { //点赞动画大于接口返回的数量，不刷新
                return
            }
            mFloatPraiseHelper?.onReceivePraise(count, false)
            // Below 10000 the count is shown as is. Up to 990000 it is shown as tens of thousands
            // with one decimal, rounded half-up: 12345 becomes "1.2万" and 985000 becomes "98.5万".
            // Anything higher is capped at "99万+".
            if (count < 10000) {
                mLikeCountTv?.text = count.toString()
            } else if (count < 990000) {
                val df = DecimalFormat("#.#万")
                df.roundingMode = RoundingMode.HALF_UP
                mLikeCountTv?.text = df.format(count / 10000f)
            } else {
                mLikeCountTv?.text = "99万+"
            }
        }
    }

    /**
     * Walks the sorted list once. It sets inRank and isMvp when the current user is at position 10
     * or better, and fills the header with the first three beans among indices 0..9, placing the
     * user by position. A user beyond index 9 who ties with the last visible group is swapped to
     * that group's start index.
     */
    private fun trackSortMVPSelfData(selfDataMvpList: MutableList<MvpPraiseList>) {
        // 将记录检出，放到列表前三名，将会改变传进来的列表的顺序
        var repeatPraiseIndex = -1 //当前名次
        var repeatStartIndex = 0 //前10条之外，与当前名次并列的用户记录所在下标
        var mStartIndex = 0 //当前名次在列表中的起始下标
        var repeatPraiseBean: MvpPraiseList = selfDataMvpList[0]
        selfDataMvpList.forEachIndexed { index, dataBean ->
            if (dataBean.position <= 10 && LiveCourseGlobalConfig.COURSE_DATA.userId == dataBean.user_id) {
                this.inRank = true
                this.isMvp = dataBean.is_mvp
            }
            // Past index 9, the only action is to catch the current user tying with the last
            // visible position. repeatPraiseIndex then holds the position of the group that ends
            // at index 9.
            if (index > 9) {
                if (dataBean.position == repeatPraiseIndex && LiveCourseGlobalConfig.COURSE_DATA.userId == dataBean.user_id) {
                    if (dataBean.position == mMvpTop3BeanList[2].position) {
                        if (mMvpTop3BeanList[1].position == 2) {
                            mMvpTop3BeanList.add(1, dataBean)
                        } else {
                            mMvpTop3BeanList.add(2, dataBean)
                        }
                    }
                    repeatStartIndex = index
                    repeatPraiseBean = dataBean
                }
                return@forEachIndexed
            }
            // Records where each run of equal positions starts, so the final swap knows which slot
            // in the visible ten to take.
            if (dataBean.position != repeatPraiseIndex) {
                repeatPraiseIndex = dataBean.position
                mStartIndex = index
            }
            if (LiveCourseGlobalConfig.COURSE_DATA.userId == dataBean.user_id) {
                // The header holds fewer than three beans here, and the user is placed by
                // position: 1 goes to the front, 2 to slot 1, and any other position to the end.
                if (mMvpTop3BeanList.size < 3) {
                    when (dataBean.position) {
                        1 -> {
                            mMvpTop3BeanList.add(0, dataBean)
                        }
                        2 -> {
                            mMvpTop3BeanList.add(1, dataBean)
                        }
                        else -> {
                            mMvpTop3BeanList.add(dataBean)
                        }
                    }
                } else if (dataBean.position == mMvpTop3BeanList[2].position) {
                    when (dataBean.position) {
                        1 -> {
                            mMvpTop3BeanList.add(0, dataBean)
                        }
                        2 -> {
                            if (mMvpTop3BeanList[1].position == 2) {
                                mMvpTop3BeanList.add(1, dataBean)
                            } else {
                                mMvpTop3BeanList.add(2, dataBean)
                            }
                        }
                        else -> {
                            mMvpTop3BeanList.add(2, dataBean)
                        }
                    }
                }
            } else if (mMvpTop3BeanList.size < 3) {
                mMvpTop3BeanList.add(dataBean)
            }
        }
        // Applies the swap only when the recorded bean belongs to the last visible group. For
        // example, a user at index 12 tied with a group starting at index 7 trades places with
        // index 7 and ends up inside the bound ten. With no tail match, the defaults keep the list
        // unchanged or swap index 0 with itself.
        if (repeatPraiseBean.position == repeatPraiseIndex) {
            selfDataMvpList[repeatStartIndex] = selfDataMvpList[mStartIndex]
            selfDataMvpList[mStartIndex] = repeatPraiseBean
        }
    }

    /**
     * Same header filling as the MVP pass, but groups neighbouring entries by up_count and does
     * not touch inRank or isMvp. A matching user past index 9 is added to a header of fewer than
     * three without a position check. At the end the user's bean overwrites the group start slot
     * rather than being swapped.
     */
    private fun trackSortUpSelfData(selfDataUpList: MutableList<UpPraiseList>) {
        var repeatPraiseIndex = -1 //当前进步数
        var mStartIndex = 0 //当前进步数在列表中的起始下标
        var repeatPraiseBean: UpPraiseList = selfDataUpList[0]
        selfDataUpList.forEachIndexed { index, dataBean ->
            if (index > 9) {
                if (dataBean.up_count == repeatPraiseIndex && LiveCourseGlobalConfig.COURSE_DATA.userId == dataBean.user_id) {
                    if (mUpTop3BeanList.size < 3) {
                        mUpTop3BeanList.add(dataBean)
                    } else if (dataBean.position == mUpTop3BeanList[2].position) {
                        if (mUpTop3BeanList[1].position == 2) {
                            mUpTop3BeanList.add(1, dataBean)
                        } else {
                            mUpTop3BeanList.add(2, dataBean)
                        }
                    }
                    repeatPraiseBean = dataBean
                }
            } else {
                if (dataBean.up_count != repeatPraiseIndex) {
                    repeatPraiseIndex = dataBean.up_count
                    mStartIndex = index
                }
                if (LiveCourseGlobalConfig.COURSE_DATA.userId == dataBean.user_id) {
                    if (mUpTop3BeanList.size < 3) {
                        when (dataBean.position) {
                            1 -> {
                                mUpTop3BeanList.add(0, dataBean)
                            }
                            2 -> {
                                mUpTop3BeanList.add(1, dataBean)
                            }
                            else -> {
                                mUpTop3BeanList.add(dataBean)
                            }

                        }
                    } else if (dataBean.position == mUpTop3BeanList[2].position) {
                        when (dataBean.position) {
                            1 -> {
                                mUpTop3BeanList.add(0, dataBean)
                            }
                            2 -> {
                                if (mUpTop3BeanList[1].position == 2) {
                                    mUpTop3BeanList.add(1, dataBean)
                                } else {
                                    mUpTop3BeanList.add(2, dataBean)
                                }
                            }
                            else -> {
                                mUpTop3BeanList.add(2, dataBean)
                            }
                        }
                    }
                } else if (mUpTop3BeanList.size < 3) {
                    mUpTop3BeanList.add(dataBean)
                }

            }
        }
        // Only the slot at mStartIndex is overwritten. The bean that was there leaves the list,
        // and the user's bean also stays at its original index past the visible ten.
        if (repeatPraiseBean.up_count == repeatPraiseIndex) {
            selfDataUpList[mStartIndex] = repeatPraiseBean
        }
    }

    /**
     * 点赞力度，循环上传点赞数目
     */
    private fun loopUploadPraise() {
        mHandler.removeMessages(MSG_WHAT_UPLOAD_PRAISE_COUNT)
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPLOAD_PRAISE_COUNT, 1000)
    }

    /**
     * Does nothing for a null tip. MVP users only send the words out through the message dispatch.
     * Everyone else sees the tip slide in after 500 ms and slide out 3500 ms after the call, with
     * a random line chosen by inRank.
     */
    private fun showTipsView(inspireWordsBean: InspireWords?) {
        if (inspireWordsBean == null) {
            return
        }
        if (isMvp) { //MVP用户的提示语通过消息分发出去
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SCORE_RANK_MVP_ANIM_NOTIFY, inspireWordsBean)
        } else {
            mHandler.postDelayed({
                mTipsLayout?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.live_os_three_slide_in_from_left))
                mTipsLayout?.visibility = View.VISIBLE
            }, 500)
            // In this branch isMvp is false, so only inRank decides the selected state and the tip
            // background image.
            if (!isMvp && !inRank) {
                mTipsTv?.isSelected = true
                ImageSupport.setBackgroundBitmapResource(
                    mTipsImg,
                    R.drawable.live_os_three_score_rank_3screen_mvp_tips_img2
                )
            } else {
                mTipsTv?.isSelected = false
                ImageSupport.setBackgroundBitmapResource(
                    mTipsImg,
                    R.drawable.live_os_three_score_rank_3screen_mvp_tips_img
                )
            }

            mTipsTv?.let {
                if (isMvp) {
                    val size = inspireWordsBean.mvps?.size
                    if (size != null && size > 0) {
                        // nextInt(size) returns 0..size-1, which is always a valid index. An empty
                        // or null list hides the text instead.
                        val random = Random.nextInt(size)
                        it.text = inspireWordsBean.mvps?.get(random)
                    } else {
                        it.visibility = View.INVISIBLE
                    }
                } else {
                    if (inRank) {
                        val size = inspireWordsBean.kings?.size
                        if (size != null && size > 0) {
                            val random = Random.nextInt(size)
                            it.text = inspireWordsBean.kings?.get(random)
                        } else {
                            it.visibility = View.INVISIBLE
                        }
                    } else {
                        val size = inspireWordsBean.normals?.size
                        if (size != null && size > 0) {
                            val random = Random.nextInt(size)
                            it.text = inspireWordsBean.normals?.get(random)
                        } else {
                            it.visibility = View.INVISIBLE
                        }
                    }
                }
            }

            // Scheduled 3500 ms from the call, about three seconds after the slide-in starts. The
            // end listener clears the animation and hides the layout so the tip does not reappear
            // once the animation ends.
            mHandler.postDelayed({
                val slideOut: Animation = AnimationUtils.loadAnimation(context, R.anim.live_os_three_slide_out_left)
                slideOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        mTipsLayout?.clearAnimation()
                        mTipsLayout?.visibility = View.INVISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                mTipsLayout?.startAnimation(slideOut)
            }, 3500)
        }
    }

    /**
     * 点赞力度，上传点赞次数到服务端
     */
    private fun uploadPraiseCount() {
        if (mUploadPraiseCount == 0) {
            return
        }
        val timeMillis = System.currentTimeMillis()
        if (timeMillis - mLastTimemill < 900) {
            //时间短，延迟到下一秒上传
            return
        }
        mLastTimemill = timeMillis
        // Takes the batch and resets the counter before the request, so taps made meanwhile go
        // into the next batch. For example, 4 pending taps become one request carrying 4, and the
        // counter restarts at 0.
        val beginCount = mUploadPraiseCount
        mUploadPraiseCount = 0
        val infoDto = LiveCourseGlobalConfig.COURSE_DATA
        HttpRequestManager.uploadPraiseCount(
            beginCount,
            infoDto.userId,
            infoDto.roomIndex,
            infoDto.liveId,
            LiveCourseGlobalConfig.LIVE_INFO.joinroom_token,
            null
        )
    }
}
