/*
 * Builds a slide-out answer-panel overlay for a live classroom, with a left data view, a danmu
 * strip and a like/cheer interaction view, and reports taps and closes through the feature's logic
 * agent. The views are inflated and wired in onInitView, filled from the model in onActiveView,
 * and sized for pad or phone layouts from LiveCourseGlobalConfig. showPanel and the control image
 * both go through controlPanel, which toggles open/closed state only when its translate animation
 * finishes. setLikeStateStyle stores isRight, which later decides whether incoming like lists are
 * shown at all.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.logic.base.BaseLogicRelativeLayout
import com.sybelio.library.liveroom.os.small.feature.answerpanel.AnswerPanelFeature
import com.sybelio.library.liveroom.os.small.feature.answerpanel.AnswerPanelFeatureLogicAgent
import com.sybelio.library.liveroom.os.small.feature.answerpanel.AnswerPanelModel
import com.sybelio.library.liveroom.os.small.feature.answerpanel.data.LikeUIConfig
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo

open class SmallClassPanelView(feature: AnswerPanelFeature) : BaseLogicRelativeLayout<AnswerPanelFeatureLogicAgent, AnswerPanelModel>(feature) {
    private var mLeftView: AnswerPanelLeftView? = null
    var mDanmuView: AnswerPanelDanmuView? = null
    var mLikeInteractView: LikeInteractView? = null
    var mControlPanel: ImageView? = null
    /**
     * Changed only in onAnimationEnd, so during a slide it still holds the state the panel is
     * leaving.
     */
    private var mIsOpen = false
    var mTitle: TextView? = null
    var mLineH: View? = null
    private var mPanelContent: RelativeLayout? = null
    /**
     * Stays null until setLikeStateStyle runs; fetchPanelLikeData treats null the same as true.
     */
    private var isRight: Boolean? = null

    init {
        mLikeInteractView?.setFeature(feature)
    }

    override fun onInitView(context: Context) {
        initLayout(context)
        mPanelContent = findViewById(R.id.panel_content)
        mLikeInteractView = findViewById(R.id.like_interact_view)
        mLeftView = findViewById(R.id.left_view)
        mDanmuView = findViewById(R.id.danmu)
        // A tap toggles the panel with a no-op end callback, so only the visibility and icon
        // changes in controlPanel apply.
        mControlPanel = findViewById<ImageView>(R.id.panel_control_img)?.also { imageView ->
            imageView.setOnClickListener {
                controlPanel({})
            }
        }

        mLikeInteractView?.apply {
            setLikeUIConfig(createLikeUIConfig())
            setOnLikeClickListener(object : LikeInteractView.OnLikeClickListener {
                override fun onLikeClick(view: View, position: Int) {
                    (logicAgent as? AnswerPanelFeatureLogicAgent)?.reportUserLike(position)
                }
            })
        }

        // Closing is handed to the logic agent; the view itself does not hide or reset mIsOpen
        // here.
        findViewById<View>(R.id.close).setOnClickListener {
            logicAgent?.dismiss()
            LiveRoomSdkStatisticsManager.onEventInfo("click_datapanel_close")
        }
        mTitle = findViewById(R.id.left_view_title)
        mLineH = findViewById(R.id.h_line)

        refreshTitleSize()
    }

    /**
     * Applied once at the end of onInitView, after mTitle and mDanmuView are bound; calling it
     * earlier would find them null and change nothing.
     */
    open fun refreshTitleSize() {
        val isPadLayout: Boolean = LiveCourseGlobalConfig.isPadLayout;
        if (isPadLayout) {
            (mTitle?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.topMargin = ScreenUtils.dp2px(context, 24.0f)
                it.bottomMargin = ScreenUtils.dp2px(context, 24.0f)
                mTitle?.textSize = 20f
            }
            mDanmuView?.layoutParams?.apply {
                height = ScreenUtils.dp2px(context, 56.0f)
            }
        } else {
            (mTitle?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.topMargin = ScreenUtils.dp2px(context, 16.0f)
                it.bottomMargin = ScreenUtils.dp2px(context, 12.0f)
                mTitle?.textSize = 16f
            }
            mDanmuView?.layoutParams?.apply {
                height = ScreenUtils.dp2px(context, 35.0f)
            }
        }
    }

    // Slides the panel content out to the left when open, back in when closed
    private fun controlPanel(onShowEnd: (isOpen: Boolean) -> Unit, callback: (() -> Unit)? = null) {
        LiveLog.d(javaClass.simpleName, "controlPanel() start: ${mPanelContent?.animation?.hasStarted()} end: ${mPanelContent?.animation?.hasEnded()}")
        // With no animation attached, the safe call yields null, which is not equal to false, so
        // the toggle proceeds; a started but unfinished slide makes this true and the tap is
        // ignored.
        val isAnimating = mPanelContent?.animation?.hasEnded() == false
        if (isAnimating) {
            return
        }
        val start: Float
        val end: Float
        // The offset is minus the view's own width, e.g. left 0 and right 300 gives -300, so
        // closing slides the content from 0 to -300 and opening slides it from -300 back to 0.
        if (mIsOpen) {
            start = 0f
            end = (this.left - this.right).toFloat()
        } else {
            start = (this.left - this.right).toFloat()
            end = 0f
        }
        val animation = TranslateAnimation(start, end, 0f, 0f)
        animation.duration = 400
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // The animation keeps no fill after it ends, so on closing the content would jump back
            // to 0; setting it GONE here hides that jump.
            override fun onAnimationEnd(animation: Animation?) {
                if (mIsOpen) {
                    mLikeInteractView?.dismissPop()
                    mIsOpen = false
                    mPanelContent?.visibility = View.GONE
                } else {
                    mIsOpen = true
                    mControlPanel?.visibility = View.VISIBLE
                }
                refreshControlImage(mIsOpen, mControlPanel)
                // Called with the new state, after mIsOpen has been flipped and the control icon
                // refreshed, then the optional callback runs.
                onShowEnd.invoke(mIsOpen)
                callback?.invoke()
                LiveRoomSdkStatisticsManager.onEventInfo("click_datapanel_unfold")
            }

            override fun onAnimationStart(animation: Animation?) {
                // Content must be visible before an opening slide starts, since a closed panel was
                // left GONE.
                mPanelContent?.visibility = View.VISIBLE
                if (mIsOpen) {
                    mLikeInteractView?.dismissPop()
                }
            }
        })
        mPanelContent?.startAnimation(animation)
    }

    /**
     * Open shows the close drawable and closed shows the open drawable; subclasses can override to
     * use other images.
     */
    open fun refreshControlImage(isOpen: Boolean, controlImage: ImageView?) {
        if (isOpen) {
            controlImage?.setImageResource(R.drawable.live_os_common_class_panel_close)
        } else {
            controlImage?.setImageResource(R.drawable.live_os_common_class_panel_open)
        }
    }

    /**
     * Pad layouts get larger sizes and margins than phone layouts, while both use the same title
     * and nickname colours.
     */
    open fun createLikeUIConfig(): LikeUIConfig {
        val likeUIConfig = LikeUIConfig()
        val isPadLayout: Boolean = LiveCourseGlobalConfig.isPadLayout;
        if (isPadLayout) {
            likeUIConfig.headMarginLeft = 100f
            likeUIConfig.headHeight = 38f
            likeUIConfig.itemHeight = 64f
            likeUIConfig.nickTextSize = 18f
            likeUIConfig.titleMarginTop = 24f
            likeUIConfig.likeImageHeight = 30f
            likeUIConfig.listMarginTop = 16f
            likeUIConfig.titleSize = 20f
        } else {
            likeUIConfig.headMarginLeft = 70f
            likeUIConfig.titleMarginTop = 16f
            likeUIConfig.headHeight = 30f
            likeUIConfig.itemHeight = 46f
            likeUIConfig.nickTextSize = 14f
            likeUIConfig.likeImageHeight = 24.5f
            likeUIConfig.listMarginTop = 6f
            likeUIConfig.titleSize = 16f
        }
        likeUIConfig.titleColor = "#895026"
        likeUIConfig.nickColor = "#B26B36"
        return likeUIConfig
    }

    override fun onActiveView(layoutChange: Boolean, anyData: Any?) {
        // The left data holder's bean is replaced with the current dashboard P2P data each time
        // the view is activated, before it is handed to mLeftView.
        model?.leftDataHolder?.bean = model?.dashBoardP2PData
        mLeftView?.data = model?.leftDataHolder
        mDanmuView?.data = model?.danmuDataHolder
        LiveRoomLayoutHelper.layoutMatchTeacherArea(this)
    }

    open fun initLayout(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.live_os_small_answer_panel, this, true)
    }

    fun showPanel(onShowEnd: (isOpen: Boolean) -> Unit) {
        // Posting runs the toggle after pending layout, when left and right hold a real width;
        // before layout they are equal and the slide offset would be zero.
        post {
            // Only an explicit false gets the encourage view, shown once the slide ends; true or
            // null uses the plain toggle. showPanel toggles rather than forcing open, so calling
            // it while open closes the panel.
            if (logicAgent?.isRight == false) {
                controlPanel(onShowEnd) {
                    mLikeInteractView?.showEncourageView()
                }
            } else {
                controlPanel(onShowEnd)
            }
            mLeftView?.refreshData()
        }
    }

    fun fetchPanelLikeData(studentList: List<StudentDashboardUserInfo>) {
        LiveLog.d(javaClass.simpleName, "Answer-fetchPanelLikeData() list:${studentList.size}")
        // Only an explicit false from setLikeStateStyle drops the list; before that call, lists
        // are still passed to mLikeInteractView.
        if (isRight != false) {
            mLikeInteractView?.setDataList(studentList)
        }
    }

    fun onReceiveDanmu(thumbUp: StudentDashboardThumbUpP2P) {
        LiveLog.d(javaClass.simpleName, "onReceiveDanmu() name:${thumbUp.thumb_ups?.get(0)?.nickname}, id:${thumbUp.thumb_ups?.get(0)?.user_id}")
        mDanmuView?.onReceiveDanmu(thumbUp)
    }

    fun changeLayoutMatch() {
        LiveRoomLayoutHelper.layoutMatchTeacherArea(this)
    }

    override fun onDestroy() {
        // The like popup is dismissed before the base teardown runs.
        mLikeInteractView?.dismissPop()
        super.onDestroy()
    }

    fun setLikeStateStyle(isEnableLike: Boolean, isRight: Boolean) {
        LiveLog.d(javaClass.simpleName, "Answer-setLikeStateStyle() isEnableLike:${isEnableLike}, isRight:$isRight")
        // Stored for fetchPanelLikeData, so calling this before like lists arrive decides whether
        // they are shown.
        this.isRight = isRight
        val icons = getThumbIcons(isRight)
        mLikeInteractView?.setLikeStateData(isEnableLike, isRight, icons)
    }

    /**
     * Returns a two-item list of drawables, the like pair when isRight is true and the cheer pair
     * otherwise, which is passed unchanged to setLikeStateData.
     */
    open fun getThumbIcons(isRight: Boolean): ArrayList<Int> {
        return if (isRight) {
            arrayListOf(R.drawable.live_os_small_class_like, R.drawable.live_os_small_class_liked)
        } else {
            arrayListOf(R.drawable.live_os_small_class_cheer, R.drawable.live_os_small_class_cheered)
        }
    }
}
