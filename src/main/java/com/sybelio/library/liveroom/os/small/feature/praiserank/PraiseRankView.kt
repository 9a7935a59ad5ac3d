/*
 * Shows a praise ranking overlay in the live classroom, built from a broadcast list of praised
 * students. receiveRankBroadcast checks whether the current user is in the list. If so, it shows
 * that name in a special row and plays an SVGA celebration before revealing a grid of the other
 * names. Otherwise it shows the grid at once, and an empty list shows a "no user" text instead.
 * updateLayout sizes and positions everything from the global course layout data, and it runs
 * after every broadcast and on every layout refresh callback. The isPraiseUser flag is shared
 * state: the broadcast handler sets it afresh for each non-empty list, the list and animation
 * read it, and dismissView clears it.
 */
package com.sybelio.library.liveroom.os.small.feature.praiserank

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.TeacherType
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.library.liveroom.support.widget.MaxHeightRecyclerView
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider
import com.sybelio.utils.Utils

/**
 * Registered as a course layout observer, so every layout refresh re-runs updateLayout.
 */
class PraiseRankView : BaseObserverView, CourseRefreshLayoutObserver {
    private var mCtx: Context? = null
    private var mAdapter: PraiseRankViewAdapter? = null
    /**
     * Set by showPraise and only read when an animation finishes with no list, to ask the feature
     * to dismiss its view.
     */
    internal var mFeature: PraiseRankFeature? = null
    private var root: RelativeLayout? = null
    private var root_dlg: RelativeLayout? = null
    private var rlSpecialUser: RelativeLayout? = null
    private var rlRootDlg: RelativeLayout? = null
    private var flSvga: FrameLayout? = null
    private var rlList: RelativeLayout? = null
    private var mRecycleView: MaxHeightRecyclerView? = null
    private var tvUserName: TextView? = null
    private var tvNoUser: TextView? = null
    private var llRecycleview: RelativeLayout? = null
    private var ivSvgaBg: SVGAImageView? = null
    private var ivRewardHeader: ImageView? = null

    private val parent: ViewGroup

    /**
     * Recomputed by receiveRankBroadcast for each non-empty list; dismissView also resets it.
     */
    internal var isPraiseUser: Boolean = false

    constructor(parent: ViewGroup, context: Context) : super(context) {
        this.parent = parent
    }

    /**
     * Only clears the praise flag; no view visibility is changed here.
     */
    fun dismissView() {
        isPraiseUser = false
    }

    /**
     * Inflates the layout into this view first, because every findViewById below depends on it.
     * Each cast throws if the layout's view type differs. The session observer handler is bound
     * after all views are looked up.
     */
    override fun init(context: Context) {
        super.init(context)
        LayoutInflater.from(context).inflate(R.layout.live_os_small_praise_rank_view, this, true)
        mCtx = context

        root = findViewById(R.id.root) as RelativeLayout
        mRecycleView = findViewById(R.id.rv_view) as MaxHeightRecyclerView
        rlSpecialUser = findViewById(R.id.rl_special_user) as RelativeLayout
        root_dlg = findViewById(R.id.root_dlg) as RelativeLayout
        rlRootDlg = findViewById(R.id.rl_dlg) as RelativeLayout
        rlList = findViewById(R.id.rl_list) as RelativeLayout
        tvUserName = findViewById(R.id.tv_username) as TextView
        tvNoUser = findViewById(R.id.tv_nouser) as TextView
        llRecycleview = findViewById(R.id.ll_recycleview) as RelativeLayout
        ivSvgaBg = findViewById(R.id.iv_svga_bg) as SVGAImageView
        ivRewardHeader = findViewById(R.id.iv_reward_answer) as ImageView
        flSvga = findViewById(R.id.fl_svga) as FrameLayout
        mAdapter = PraiseRankViewAdapter()
        // Returning true consumes every touch, so the RecyclerView's own touch handling never
        // runs. On finger-up it only schedules the global switch-touch action.
        mRecycleView?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                LiveCourseGlobalConfig.scheduleSwitchTouch(activity)
            }
            true
        }

        bingingObserverHandler(CourseCommonSessionObserver(this))
    }

    override fun isShowInModel(): Boolean {
        return false
    }

    /**
     * Ignores both arguments and always recomputes the layout.
     */
    override fun onRefreshLayout(data: CourseActivityLayoutData?, layoutChange: Boolean) {
        updateLayout()
    }

    override fun updateViewLayout() {

    }

    override fun releaseView() {

    }

    /**
     * Logs the close event with the current user id before clearing the praise flag.
     */
    fun onReleaseAll() {
        LiveRoomSdkStatisticsManager.onEventInfo("Commendation_List_Close_Successful", LiveCourseGlobalConfig.COURSE_DATA.userId)
        dismissView()
    }

    fun receiveRankBroadcast(data1: List<PraiseStudentListBroadcast.PraiseStudentInfo>) {
        // Works on a mutable copy, so removing the current user below never alters the caller's
        // list.
        val group = data1.toMutableList()
        ImageSupport.setBackgroundResource(root, R.drawable.live_os_small_iv_praise_rank_bg)
        ivRewardHeader?.visibility = View.GONE
        if (LiveCourseGlobalConfig.isSmallClass) {
            flSvga?.visibility = View.VISIBLE
        } else {
            flSvga?.visibility = View.GONE
        }
        // An empty broadcast hides the list area and shows the no-user text with the header image.
        // No event is logged in this case.
        if (group.isEmpty()) {
            mRecycleView!!.visibility = View.GONE
            rlList!!.visibility = View.GONE
            tvNoUser!!.visibility = View.VISIBLE
            ivRewardHeader?.visibility = View.VISIBLE
        } else {
            rlList!!.visibility = View.VISIBLE
            isPraiseUser = false
            rlSpecialUser!!.visibility = View.GONE
            // Only the first entry matching the current user id is handled. The break keeps
            // removeAt from shifting indices under the loop. Example: [A, me, B] puts my nickname
            // in the special row and leaves [A, B] for the grid.
            for (index in group.indices) {
                if (group[index].user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
                    rlSpecialUser!!.visibility = View.VISIBLE
                    tvUserName!!.text = group[index].nickname
                    isPraiseUser = true
                    group.removeAt(index)
                    break
                }
            }

            // A praised user sees the animation first, and its onFinished callback then shows the
            // remaining group.
            if (isPraiseUser) {
                showPraiseSvgaView(group)
            } else {
                showPraiseRankList(group, isPraiseUser)
            }
            LiveRoomSdkStatisticsManager.onEventInfo("Commendation_List_Load_Successful", LiveCourseGlobalConfig.COURSE_DATA.userId)
        }
        updateLayout()
    }

    fun showPraise(feature: PraiseRankFeature?) {
        this.mFeature = feature
        root?.setBackgroundResource(R.color.live_mask_background)
        showPraiseSvgaView(null)

    }

    /**
     * data1 must be non-null. In both branches an extra 10 px top margin (raw pixels, not dp) is
     * added when the special user row is shown.
     */
    fun showPraiseRankList(data1: List<PraiseStudentListBroadcast.PraiseStudentInfo>?, isPraiseUser: Boolean) {
        val group = data1!!.toMutableList()
        rlRootDlg?.visibility = View.VISIBLE
        ivRewardHeader?.visibility = View.VISIBLE
        flSvga?.visibility = View.VISIBLE
        // Assistant teachers get an 8-column grid capped at 80 names, which is ten full rows.
        // Example: 95 entries show only the first 80.
        if (LiveCourseGlobalConfig.LIVE_INFO.teacherType == TeacherType.ASISTANT_TEACHER) {

            var mLeftMargin = resources.getDimension(R.dimen.live_os_small_asistant_praise_margin).toInt()
            var mRightMargin = resources.getDimension(R.dimen.live_os_small_asistant_praise_margin).toInt()
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            if (isPraiseUser) {
                lp.setMargins(mLeftMargin, 10, mRightMargin, 0)
            } else {
                lp.setMargins(mLeftMargin, 0, mRightMargin, 0)
            }
            llRecycleview!!.layoutParams = lp

            mRecycleView!!.layoutManager = GridLayoutManager(mCtx, 8)
            mRecycleView!!.adapter = mAdapter
            // subList is a view over the local copy, so the adapter receives the first 80 entries
            // without a new list being built.
            if (group.size <= 80) {
                mAdapter!!.setList(group)
            } else {
                mAdapter!!.setList(group.subList(0, 80))
            }

        } else {
            // Other roles get a 5-column grid capped at 30 names (six rows), placed below the
            // special user row. Only this branch adds that BELOW rule.
            var mLeftMargin = resources.getDimension(R.dimen.live_os_small_teacher_praise_margin).toInt()
            var mRightMargin = resources.getDimension(R.dimen.live_os_small_teacher_praise_margin).toInt()
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            if (isPraiseUser) {
                lp.setMargins(mLeftMargin, 10, mRightMargin, 0)
            } else {
                lp.setMargins(mLeftMargin, 0, mRightMargin, 0)
            }
            lp.addRule(RelativeLayout.BELOW, R.id.rl_special_user)
            llRecycleview!!.layoutParams = lp
            mRecycleView!!.layoutManager = GridLayoutManager(mCtx, 5)
            mRecycleView!!.adapter = mAdapter
            if (group.size <= 30) {
                mAdapter!!.setList(group)
            } else {
                mAdapter!!.setList(group.subList(0, 30))
            }
        }
    }

    /**
     * With a non-null list, finishing the animation shows the ranking grid. With null (from
     * showPraise), finishing dismisses the whole feature view. The callback is set before
     * decoding, so it is already in place when playback starts.
     */
    fun showPraiseSvgaView(data1: List<PraiseStudentListBroadcast.PraiseStudentInfo>?) {
        ivSvgaBg?.setCallback(object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
                if (data1 != null) {
                    showPraiseRankList(data1.toMutableList(), isPraiseUser)
                } else {
                    mFeature?.dismissFeatureView()
                }
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

        })
        // INVISIBLE keeps the dialog's space in the layout while hiding it until the animation
        // ends.
        rlRootDlg?.visibility = View.INVISIBLE
        SVGAParserUtil.Default.decodeFromAssets("liveroom_praise_good.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                ivSvgaBg?.visibility = View.VISIBLE
                val dynamicEntity = SVGADynamicEntity()
                val drawable = SVGADrawable(videoItem, dynamicEntity)
                ivSvgaBg?.setImageDrawable(drawable)
                ivSvgaBg?.startAnimation()
                // Clears the last frame once playback stops, so the animation image does not
                // remain over the list.
                ivSvgaBg?.setClearsAfterStop(true)
            }

            override fun onError() {

            }
        })
    }

    fun updateLayout() {
        // Height defaults to MATCH_PARENT. Only the windowed small-class branch below replaces it
        // with the video height.
        val courseRefreshLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        val layoutParams = (root?.getLayoutParams()) as? RelativeLayout.LayoutParams
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

        if (LiveCourseGlobalConfig.isSmallClass) {
            // In full-screen small class, the overlay covers the whole parent with no margins and
            // no rounded clipping.
            if (LiveCourseGlobalConfig.isMasterFullScreen) {
                layoutParams?.setMargins(0, 0, 0, 0)
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams?.leftMargin = 0
                layoutParams?.rightMargin = 0
                layoutParams?.topMargin = 0
                layoutParams?.bottomMargin = 0
                root?.outlineProvider = null

            } else {
                // In windowed small class, the overlay takes the course video margins and the
                // first landscape area's size. It is clipped to rounded corners of radius 28 over
                // that size.
                layoutParams?.leftMargin = courseRefreshLayoutData.getCourseVideoMarin().left
                layoutParams?.rightMargin = courseRefreshLayoutData.getCourseVideoMarin().right
                layoutParams?.topMargin = courseRefreshLayoutData.getCourseVideoMarin().top
                layoutParams?.bottomMargin = courseRefreshLayoutData.getCourseVideoMarin().bottom

            // Passing 0 removes CENTER_VERTICAL, so pad layouts end up uncentered. Phone layouts
            // remove the rule and then add it back.
            if (LiveCourseGlobalConfig.isPadLayout){
                layoutParams?.addRule(RelativeLayout.CENTER_VERTICAL,0)
            }else{
                layoutParams?.addRule(RelativeLayout.CENTER_VERTICAL,0)
                layoutParams?.addRule(RelativeLayout.CENTER_VERTICAL)
            }

                val videoWidth = courseRefreshLayoutData.getLandscapeFirstWidth()
                val videoHeight = courseRefreshLayoutData.getLandscapeFirstHeight()

                root?.clipToOutline = true
                root?.outlineProvider = TextureViewRadiusProvider(28f, videoWidth, videoHeight)

                layoutParams?.width = videoWidth
                layoutParams?.height = videoHeight

            }
        } else {
            if (LiveCourseGlobalConfig.isMasterFullScreen) {
                layoutParams?.setMargins(0, 0, 0, 0)
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT

            } else {
                // The right margin equals the second landscape area's width, so the overlay covers
                // only the first area and leaves the second uncovered.
                layoutParams?.setMargins(0, 0, courseRefreshLayoutData.getLandscapeSecondWidth(), 0)
                layoutParams?.width = courseRefreshLayoutData.getLandscapeFirstWidth()

            }
        }
        root?.layoutParams = layoutParams


        // The header's size and its negative top margin are given in dp and converted to pixels.
        // The negative margin pulls the header up past the top edge of its place in the layout.
        // The small class uses a smaller header.
        val ivRewardHeaderParams = (ivRewardHeader?.getLayoutParams()) as? RelativeLayout.LayoutParams
        if (LiveCourseGlobalConfig.isSmallClass) {
            ivRewardHeaderParams?.width = Utils.dip2px(root!!.context, 209F)
            ivRewardHeaderParams?.height = Utils.dip2px(root!!.context, 112F)
            ivRewardHeaderParams?.setMargins(0, Utils.dip2px(root!!.context,-2F), 0, 0)
        } else {
            ivRewardHeaderParams?.width = Utils.dip2px(root!!.context, 259F)
            ivRewardHeaderParams?.height = Utils.dip2px(root!!.context, 140F)
            ivRewardHeaderParams?.setMargins(0, Utils.dip2px(root!!.context,-15F), 0, 0)
        }
        ivRewardHeader?.layoutParams = ivRewardHeaderParams


        // The dialog sits lower in large class (45 dp) than in small class (25 dp), which leaves
        // room for the taller header image.
        val rootDlgLayoutParams = (root_dlg?.getLayoutParams()) as? RelativeLayout.LayoutParams
        if (LiveCourseGlobalConfig.isSmallClass) {
            rootDlgLayoutParams?.setMargins(0, Utils.dip2px(root!!.context,25F), 0, 0)
        } else {
            rootDlgLayoutParams?.setMargins(0, Utils.dip2px(root!!.context,45F), 0, 0)
        }
        root_dlg?.layoutParams = rootDlgLayoutParams

        // Negative left and bottom margins push the animation frame partly outside its slot toward
        // the lower left.
        val flRootParams = (flSvga?.getLayoutParams()) as? RelativeLayout.LayoutParams
        if (LiveCourseGlobalConfig.isSmallClass) {
            flRootParams?.setMargins(Utils.dip2px(root!!.context,-44F), 0, 0, Utils.dip2px(root!!.context,-18F))
        } else {
            flRootParams?.setMargins(Utils.dip2px(root!!.context,-35F), 0, 0, Utils.dip2px(root!!.context,-20F))
        }


        flSvga?.layoutParams = flRootParams
    }

}
