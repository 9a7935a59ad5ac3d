/*
 * A sliding answer-result panel for a live class. onInitView inflates the layout, wires the
 * collapse button, like clicks and the close button to the logic agent, and sizes the title and
 * danmu strip for pad or phone. onActiveView binds the model's data holders and fits the view to
 * the teacher area. showPanel then slides the content in on the next frame. setLikeStateStyle
 * records whether the answer was right, which picks like or cheer icons and gates incoming like
 * lists, while controlPanel owns the open state and changes it only when its slide animation ends.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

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
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.library.liveroom.os.three.feature.answerpanel.AnswerPanelFeature
import com.sybelio.library.liveroom.os.three.feature.answerpanel.AnswerPanelFeatureLogicAgent
import com.sybelio.library.liveroom.os.three.feature.answerpanel.AnswerPanelModel
import com.sybelio.library.liveroom.os.three.feature.answerpanel.data.LikeUIConfig

open class SmallClassPanelView(feature: AnswerPanelFeature) : BaseLogicRelativeLayout<AnswerPanelFeatureLogicAgent, AnswerPanelModel>(feature) {


    /**
     * Flips only in onAnimationEnd, so while a slide is running it still holds the state from
     * before that slide.
     */
    private var mIsOpen = false //记录开关
    /**
     * 点赞
     * 欢呼
     */
    private var isRight: Boolean? = null

    /**
     * The view that slides; after a close it is set to GONE, and it is made visible again when the
     * next slide starts.
     */
    private var mPanelContent: RelativeLayout? = null

    var mTitle: TextView? = null
    var mLineH: View? = null

    // 点赞面板的折叠按钮
    var mControlPanel: ImageView? = null


    var mLikeInteractView: LikeInteractView? = null

    var mLeftView: AnswerPanelLeftView? = null
    var mDanmuView: AnswerPanelDanmuView? = null

    init {
        mLikeInteractView?.setFeature(feature)
    }

    /**
     * Open, so a subclass may inflate another layout, which must still carry every id looked up in
     * onInitView.
     */
    open fun initLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.live_os_three_answer_panel, this, true)
    }

    override fun onInitView(context: Context) {
        initLayout(context)

        mPanelContent = findViewById(R.id.panel_content)

        mLikeInteractView = findViewById(R.id.like_interact_view)
        mLeftView = findViewById(R.id.left_view)
        mDanmuView = findViewById(R.id.danmu)

        mControlPanel = findViewById(R.id.panel_control_img)
        // fromUser = true is what lets this button close an open panel; the calls from showPanel
        // can only open it.
        mControlPanel?.setOnClickListener {
            // 控制面板显示与隐藏
            controlPanel({}, fromUser = true)
        }

        // The pad or phone config is built only here, once per view; a later layout switch does
        // not rebuild it.
        mLikeInteractView?.setLikeUIConfig(createLikeUIConfig())

        // 点赞的点击监听事件
        mLikeInteractView?.setOnLikeClickListener(object : LikeInteractView.OnLikeClickListener {
            override fun onLikeClick(view: View, positon: Int) {
                // 执行点赞
                logicAgent?.reportUserLike(positon)
            }
        })

        // Close only asks the logic agent to dismiss and logs the click; no slide-out animation
        // runs here.
        findViewById<View>(R.id.close).setOnClickListener {
            logicAgent?.dismiss()
            LiveRoomSdkStatisticsManager.onEventInfo("click_datapanel_close")
        }

        mTitle = findViewById(R.id.left_view_title)
        mLineH = findViewById(R.id.h_line)

        // Must run after mTitle and mDanmuView are found; before that both are null and nothing
        // would be resized.
        refreshTitleSize()
    }


    open fun createLikeUIConfig(): LikeUIConfig {

        // The pad values are larger throughout, for example itemHeight 64 against 46, while both
        // colors stay the same.
        return if (LiveCourseGlobalConfig.isPadLayout) {
            LikeUIConfig().apply {
                titleSize = 20f
                titleMarginTop = 24f
                listMarginTop = 16f
                nickTextSize = 18f
                headMarginLeft = 100f
                headHeight = 38f
                itemHeight = 64f
                likeImageHeight = 30f
                titleColor = "#895026"
                nickColor = "#B26B36"
            }
        } else {
            LikeUIConfig().apply {
                titleSize = 16f
                titleMarginTop = 16f
                listMarginTop = 6f
                nickTextSize = 14f
                headMarginLeft = 70f
                headHeight = 30f
                itemHeight = 46f
                likeImageHeight = 24.5f
                titleColor = "#895026"
                nickColor = "#B26B36"
            }
        }


    }

    /**
     * Called with the state that holds after a slide ends: true shows the close drawable, false
     * the open drawable.
     */
    open fun refreshControlImage(openState: Boolean, imageView: ImageView?) {

        if (openState) {
            imageView?.setImageResource(R.drawable.live_os_three_answer_panel_control_close)
        } else {
            imageView?.setImageResource(R.drawable.live_os_three_answer_panel_control_open)

        }
    }

    open fun refreshTitleSize() {
        if (LiveCourseGlobalConfig.isPadLayout) {
            // 设置标题边距与字体
            val layoutParams = mTitle?.layoutParams
            // The text size is also inside this check, so a title not held by a RelativeLayout
            // keeps both its margins and its size.
            if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.topMargin = ScreenUtils.dp2px(context, 24f)
                layoutParams.bottomMargin = ScreenUtils.dp2px(context, 24f)
                mTitle?.setTextSize(20f)
            }
            // The danmu strip height is 56 dp on pad and 35 dp on phone.
            val danmuParams = mDanmuView?.layoutParams
            danmuParams?.let {
                danmuParams.height = ScreenUtils.dp2px(context, 56f)
            }


        } else {
            // 设置标题边距与字体
            val layoutParams = mTitle?.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.topMargin = ScreenUtils.dp2px(context, 16f)
                layoutParams.bottomMargin = ScreenUtils.dp2px(context, 12f)
                mTitle?.setTextSize(16f)
            }

            val danmuParams = mDanmuView?.layoutParams
            danmuParams?.let {
                danmuParams.height = ScreenUtils.dp2px(context, 35f)
            }

        }
    }

    override fun onActiveView(layoutChange: Boolean, anyData: Any?) {
        // The left holder gets the latest dashBoardP2PData before the left view binds it, so the
        // view renders current data.
        model?.leftDataHolder?.bean = model?.dashBoardP2PData
        mLeftView?.data = model?.leftDataHolder
        mDanmuView?.data = model?.danmuDataHolder

        changeLayoutMatch()
    }

    fun changeLayoutMatch() {
        LiveRoomLayoutHelper.layoutMatchTeacherArea(this)
    }

    fun showPanel(onShowEnd: (isOpen: Boolean) -> Unit) {

        // Posting defers the slide until after layout, so left and right are measured; before
        // layout both are 0 and the start offset would be 0, giving no visible slide.
        this.post {


            // A wrong answer adds a callback that shows the encourage view once the panel is open;
            // a null agent falls to the else branch, because null == false is false.
            if (logicAgent?.isRight == false) {
                controlPanel(onShowEnd = onShowEnd, callback = {
                    mLikeInteractView?.showEncourageView()
                })
            } else {

                controlPanel(onShowEnd = onShowEnd)
            }

            // Runs right after the slide is requested, not when it ends.
            mLeftView?.refreshData()
        }

    }

    /**
     * 设置点赞按钮点击后的状态
     */
    fun setLikeStateStyle(isEnableLike: Boolean, isRight: Boolean) {
        LiveLog.d(javaClass.simpleName, "Answer-setLikeStateStyle() isEnableLike:$isEnableLike, isRight:$isRight")
        // Kept for fetchPanelLikeData, which drops like lists once this is false.
        this.isRight = isRight
        val thumbIcons = getThumbIcons(isRight)
        mLikeInteractView?.setLikeStateData(isEnableLike, isRight, thumbIcons)
    }

    /**
     * @param isRight true 时为点赞图标，否则为欢呼图标
     */
    open fun getThumbIcons(isRight: Boolean): ArrayList<Int> {

        // Order matters: the plain icon comes first, then its done-state icon, for both like and
        // cheer.
        return if (isRight) {
            arrayListOf(R.drawable.live_os_three_answer_panel_like, R.drawable.live_os_three_answer_panel_liked)
        } else {
            arrayListOf(R.drawable.live_os_three_answer_panel_cheer, R.drawable.live_os_three_answer_panel_cheered)

        }
    }


    /**
     * 点赞列表的数据接收
     */
    fun fetchPanelLikeData(studentList: MutableList<StudentDashboardUserInfo>) {
        LiveLog.d(javaClass.simpleName, "Answer-fetchPanelLikeData() list:${studentList.size}")
        // Both null (before any setLikeStateStyle) and true let the list through; only false drops
        // it.
        if (isRight != false) {
            mLikeInteractView?.setDataList(studentList)
        }
    }

    fun onReceiveDanmu(thumbUp: StudentDashboardThumbUpP2P) {
        // Only the first thumb-up entry is logged; the whole message is passed on to the danmu
        // view.
        LiveLog.d(javaClass.simpleName, "onReceiveDanmu() name:${thumbUp.thumb_ups?.get(0)?.nickname}, id:${thumbUp.thumb_ups?.get(0)?.user_id}")
        mDanmuView?.onReceiveDanmu(thumbUp)
    }

    /**
     * 打开并且执行动画
     */
    private fun controlPanel(onShowEnd: (isOpen: Boolean) -> Unit, callback: (() -> Unit)? = null, fromUser: Boolean = false) {
        LiveLog.d(javaClass.simpleName, "controlPanel() start: ${mPanelContent?.animation?.hasStarted()} end: ${mPanelContent?.animation?.hasEnded()}")
        // With no animation ever set, hasEnded() yields null, which is not false, so the slide
        // proceeds; while one is running the call returns and onShowEnd is never invoked.
        if (mPanelContent?.animation?.hasEnded() == false) {
            // 动画没有结束 不执行新的
            return
        }
        // Automatic calls only open: a non-user call on an already open panel returns without
        // calling onShowEnd.
        if (!fromUser && mIsOpen) {
            return
        }

        var x0: Float
        var x1: Float
        // Offsets are the negative view width. With left = 100 and right = 500, opening slides
        // from x = -400 to 0 and closing from 0 to -400.
        if (!mIsOpen) {
            x0 = left.toFloat() - right
            x1 = 0f
        } else {
            x0 = 0f
            x1 = left.toFloat() - right
        }
        // Nothing holds the end position, so after a close the content would snap back; setting it
        // to GONE in onAnimationEnd hides it instead.
        var animation = TranslateAnimation(x0, x1, 0f, 0f)
        animation?.apply {
            duration = 400
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationStart(animation: Animation?) {
                    // Made visible at the start so the opening slide is drawn; on a close, open
                    // pops are dismissed at once.
                    mPanelContent?.visibility = View.VISIBLE
                    if (mIsOpen) {
                        mLikeInteractView?.dismissPop()
                    }
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // mIsOpen still holds the old state here, so true means a closing slide just
                    // finished.
                    if (mIsOpen) {
                        mLikeInteractView?.dismissPop()
                        mIsOpen = false
                        mPanelContent?.visibility = View.GONE
                    } else {
                        mIsOpen = true
                        // The control button is shown after the first completed open.
                        mControlPanel?.visibility = View.VISIBLE
                    }

                    refreshControlImage(mIsOpen, mControlPanel)
                    // callback
                    onShowEnd.invoke(mIsOpen)
                    callback?.invoke()

                    // The same unfold event is logged after both opening and closing slides.
                    LiveRoomSdkStatisticsManager.onEventInfo("click_datapanel_unfold")
                }

            })

            mPanelContent?.startAnimation(this)
        }
    }

    override fun onDestroy() {
        // Pops are dismissed before the base destroy runs, so none outlives the panel.
        mLikeInteractView?.dismissPop()
        super.onDestroy()
    }
}
