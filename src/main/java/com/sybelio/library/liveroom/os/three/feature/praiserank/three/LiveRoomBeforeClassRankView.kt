/*
 * Shows the pre-class praise ranking as a grid of praised students, or a no-data panel when the
 * broadcast list is empty. The owning feature calls receiveRankBroadcast, which stores the feature
 * and the list, sizes the root and picks a branch. If the current user is in the list, a personal
 * SVGA animation plays first, and its end or a decode failure posts MSG_SVGA_FINISH to mHandler,
 * which then draws the grid from the stored list. updateLayout is also re-run on every course
 * layout refresh so the panel keeps the first landscape width.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank.three

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.TeacherType
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.os.common.SimpleSVGACallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast
import com.sybelio.library.liveroom.os.three.feature.praiserank.PraiseRankFeature
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.utils.Utils

class LiveRoomBeforeClassRankView(context: Context) : BaseObserverView(context), CourseRefreshLayoutObserver {

    private var mListLayoutParent: ViewGroup? = null
    private var mListRoot: ViewGroup? = null
    private var mListView: RecyclerView? = null
    private var mListAdapter: LiveRoomBeforeClassRankAdapter3s? = null
    // 确认点赞是自己
    private var isPraiseUser: Boolean = false
    private var mSelfLayout: ViewGroup? = null
    private var mSelfPraiseSVGA: SVGAImageView? = null
    /**
     * Holds the latest broadcast list so the handler can build the grid after the animation; if it
     * is null when the message arrives, the feature view is dismissed instead.
     */
    private var mPraiseListData: MutableList<PraiseStudentListBroadcast.PraiseStudentInfo>? = null
    /**
     * Kept from the last broadcast only so the handler can ask the feature to dismiss itself.
     */
    private var mFeature: PraiseRankFeature? = null

    companion object {
        private const val MSG_SVGA_FINISH = 404
    }

    /**
     * Built with no explicit Looper, so messages run on the looper of the thread that created this
     * view, which serializes the SVGA callbacks with the rest of the view code.
     */
    private val mHandler = Handler(Handler.Callback {

        when (it.what) {
            MSG_SVGA_FINISH -> {
                val data = mPraiseListData
                if (data == null) {
                    mFeature?.dismissFeatureView()
                } else {
                    showPraiseRankList(data, isPraiseUser)
                }
            }
        }

        true
    })

    override fun init(context: Context?) {
        super.init(context)
        if(LiveCourseGlobalConfig.isPadLayout){
            LayoutInflater.from(context).inflate(R.layout.live_os_three_beforeclass_rank_view_3s_pad, this, true)
        }else{
            LayoutInflater.from(context).inflate(R.layout.live_os_three_beforeclass_rank_view_3s, this, true)
        }
        mListRoot = findViewById(R.id.liveroom_beforclass_rank_list_root)
        mListLayoutParent = findViewById(R.id.liveroom_beforclass_rank_list_parent)

        mSelfLayout = findViewById(R.id.liveroom_beforclass_rank_self_layout)
        mListView = findViewById(R.id.liveroom_beforclass_rank_list_view)
        mSelfPraiseSVGA = findViewById(R.id.liveroom_beforclass_rank_svga_view)

        val bgTopImageView = findViewById<View>(R.id.liveroom_beforclass_bg_top_img)
        ImageSupport.setBackgroundResource(bgTopImageView, R.drawable.live_os_three_beforeclass_rank_top_label)

        // Returning true consumes every touch, so the RecyclerView never gets the events and
        // cannot be scrolled by the user; only the release of a touch is passed on to
        // scheduleSwitchTouch.
        mListView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                LiveCourseGlobalConfig.scheduleSwitchTouch(activity)
            }
            true
        }
    }

    override fun isShowInModel(): Boolean {
        return false
    }

    @SuppressLint("CheckResult")
    private fun showPraiseSvgaView() {
        // The callback is set before decoding starts so a finished animation always posts
        // MSG_SVGA_FINISH.
        mSelfPraiseSVGA?.callback = object : SimpleSVGACallback() {
            override fun onFinished() {
                mHandler.sendEmptyMessage(MSG_SVGA_FINISH)
            }
        }
        SVGAParserUtil.Default.decodeFromAssets("liveroom_praise_personal_three_new.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Decoding is asynchronous, so the result is dropped if the view was detached in
                // the meantime.
                if (this@LiveRoomBeforeClassRankView.isDetached) {
                    return
                }
                val starkDynamicEntity = SVGADynamicEntity()
                val drawable = SVGADrawable(videoItem, starkDynamicEntity)
                // With clears-after-stop set, the last frame is removed when the animation stops,
                // here or in releaseView.
                mSelfPraiseSVGA?.setClearsAfterStop(true)
                mSelfPraiseSVGA?.setImageDrawable(drawable)
                mSelfPraiseSVGA?.startAnimation()
            }

            override fun onError() {
                if (this@LiveRoomBeforeClassRankView.isDetached) {
                    return
                }
                // A decode failure takes the same path as a finished animation, so the grid still
                // appears without the animation.
                mHandler.sendEmptyMessage(MSG_SVGA_FINISH)
            }
        }
        )
    }

    override fun onRefreshLayout(data: CourseActivityLayoutData?, layoutChange: Boolean) {
        // The arguments are ignored; any layout refresh re-applies the width and alignment rules.
        updateLayout()
    }

    override fun updateViewLayout() {

    }

    fun receiveRankBroadcast(feature: PraiseRankFeature, data: MutableList<PraiseStudentListBroadcast.PraiseStudentInfo>?) {
        mFeature = feature
        mPraiseListData = data
        val bg = R.drawable.live_os_three_beforeclass_rank_bg
        ImageSupport.setBackgroundResource(mListRoot, bg)
        updateLayout()
        // A null or empty list replaces everything under the list parent with the no-data view; no
        // statistics event is logged on this path.
        if (data == null || data.isEmpty()) {
            mListRoot?.visibility = View.VISIBLE
            mSelfPraiseSVGA?.visibility = View.GONE
            mListLayoutParent?.removeAllViews()
            // Inflated without a parent, so the XML root layout params are dropped and
            // MATCH_PARENT params are set explicitly below.
            val view = LayoutInflater.from(context).inflate(R.layout.live_os_three_beforeclass_rank_no_data, null)

            if(LiveCourseGlobalConfig.isPadLayout){
                // The float overload of setTextSize uses sp units, so pad layouts get 22sp.
                view.findViewById<TextView>(R.id.liveroom_beforecls_rank_no_data_tv).textSize = 22F
            }

            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            view.layoutParams = params
            mListLayoutParent?.addView(view)
        } else {

            val praiseList = arrayListOf<PraiseStudentListBroadcast.PraiseStudentInfo>()

            // isPraiseUser only ever becomes true here, when any entry's user_id matches the
            // logged-in user; praiseList is a plain copy of data.
            data.forEach {
                if (it.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
                    this.isPraiseUser = true
                }
                praiseList.add(it)
            }

            // When the user is in the list, the grid waits for the animation to end and is then
            // drawn by the handler from mPraiseListData.
            if (this.isPraiseUser) {
                mSelfLayout?.visibility = View.VISIBLE
                mSelfLayout?.findViewById<TextView>(R.id.liveroom_beforclass_rank_self_name_tv)?.text = LiveCourseGlobalConfig.COURSE_DATA.nickname
                showPraiseSvgaView()
            } else {
                // The margin is applied only if the list sits in a LinearLayout; a different
                // parent makes the cast null and the margin is skipped.
                val lp = mListView?.layoutParams as? LinearLayout.LayoutParams
                lp?.apply {
                    this.topMargin = if(LiveCourseGlobalConfig.isPadLayout){
                        Utils.dip2px(context, 40f)
                    }else{
                        Utils.dip2px(context, 22f)
                    }
                    mListView?.layoutParams = this
                }

                showPraiseRankList(data, isPraiseUser)
            }

            LiveRoomSdkStatisticsManager.onEventInfo("Commendation_List_Load_Successful", LiveCourseGlobalConfig.COURSE_DATA.userId)

        }
    }

    override fun releaseView() {
        LiveRoomSdkStatisticsManager.onEventInfo("Commendation_List_Close_Successful", LiveCourseGlobalConfig.COURSE_DATA.userId)
        mSelfPraiseSVGA?.stopAnimation()
    }

    /**
     * The isPraiseUser parameter is not read; hiding the SVGA view here ends the personal
     * animation display while the self layout stays as it was.
     */
    fun showPraiseRankList(data: MutableList<PraiseStudentListBroadcast.PraiseStudentInfo>, isPraiseUser: Boolean) {
        mListRoot?.visibility = View.VISIBLE
        mSelfPraiseSVGA?.visibility = View.GONE

        // Assistant teachers get 8 columns capped at 80 entries (10 rows), others 5 columns capped
        // at 30 (6 rows); for example, 95 entries show the first 80 or first 30.
        if (LiveCourseGlobalConfig.LIVE_INFO.teacherType == TeacherType.ASISTANT_TEACHER) {
            mListView?.layoutManager = GridLayoutManager(context, 8)
            // A new adapter and layout manager are created on every call, so repeated broadcasts
            // rebuild the grid from scratch.
            mListAdapter = LiveRoomBeforeClassRankAdapter3s(8)
            mListView?.adapter = mListAdapter
            if (data.size <= 80) {
                mListAdapter?.setList(data)
            } else {
                // subList is a view backed by data, so later changes to that list show through it.
                mListAdapter?.setList(data.subList(0, 80))
            }

        } else {
            mListView?.layoutManager = GridLayoutManager(context, 5)
            mListAdapter = LiveRoomBeforeClassRankAdapter3s(5)
            mListView?.adapter = mListAdapter
            if (data.size <= 30) {
                mListAdapter?.setList(data)
            } else {
                mListAdapter?.setList(data.subList(0, 30))
            }

        }
    }

    fun updateLayout() {
        val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA

        // The cast yields null if the root is not in a RelativeLayout, and then none of the rule
        // or size changes are made.
        val lp = mListRoot?.layoutParams as? RelativeLayout.LayoutParams
        lp?.height = RelativeLayout.LayoutParams.MATCH_PARENT
        // Both branches use the first landscape width; full screen centers the panel horizontally,
        // otherwise it is pinned left, and passing 0 to addRule removes the opposing rule so the
        // two never stay set together.
        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            lp?.width = layoutData.landscapeFirstWidth
            lp?.addRule(RelativeLayout.CENTER_HORIZONTAL)
            lp?.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
        } else {
            lp?.addRule(RelativeLayout.CENTER_HORIZONTAL, 0)
            lp?.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            lp?.width = layoutData.landscapeFirstWidth
        }
        // Assigning the params again makes the view request a new layout with the changed width
        // and rules.
        mListRoot?.layoutParams = lp

    }

}
