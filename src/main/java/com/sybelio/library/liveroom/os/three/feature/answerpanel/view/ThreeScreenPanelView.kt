/*
 * Three-screen small-class variant of the answer panel view: it inherits behaviour from
 * SmallClassPanelView and overrides the layout, icons and sizes. initLayout inflates the view tree
 * into this view, and onInitView then finds the pen view in it. Each onActiveView shows either the
 * student's handwriting images or the P2P dashboard data on the left side. It then passes danmu
 * data on and aligns the panel to the teacher area. Sizes and the like-list config come in a pad
 * set and a phone set, chosen by LiveCourseGlobalConfig.isPadLayout().
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.three.feature.answerpanel.AnswerPanelFeature
import com.sybelio.library.liveroom.os.three.feature.answerpanel.data.LikeUIConfig

/**
 * 答题小组件三屏小班UI
 */
class ThreeScreenPanelView(feature: AnswerPanelFeature): SmallClassPanelView(feature) {

    /**
     * Shows handwriting images; null until onInitView finds it, and every call on it is a safe
     * call that does nothing while it is null.
     */
    private var mLeftPenView: AnswerPanelLeftPenView? = null

    override fun initLayout(context: Context) {
        // attachToRoot is true, so the inflated views become children of this view and onInitView
        // can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.live_os_three_answer_panel, this, true)
    }

    override fun onInitView(context: Context) {
        super.onInitView(context)
        mLeftPenView = findViewById(R.id.left_pen_view)
    }

    override fun onActiveView(layoutChange: Boolean, anyData: Any?) {
        super.onActiveView(layoutChange, anyData)
        // Pen data takes priority: when present, the pen view replaces the left view; otherwise
        // the left data holder gets the P2P dashboard bean.
        if (model?.dashBoardDotMatrixPenP2P != null) {
            // 展示学生手写
            mLeftPenView?.showImage(model?.dashBoardDotMatrixPenP2P?.handwriting_pics)
            // INVISIBLE rather than GONE keeps the left view's space in the layout, so the pen
            // view can take its place without neighbours shifting.
            mLeftView?.visibility = View.INVISIBLE
            mLeftPenView?.visibility = View.VISIBLE
        } else {
            mLeftView?.visibility = View.VISIBLE
            mLeftPenView?.visibility = View.GONE
            model?.leftDataHolder?.bean = model?.dashBoardP2PData
        }
        mDanmuView?.data = model?.danmuDataHolder
        // Called after the visibility changes, so the alignment applies to the views as they will
        // be shown.
        LiveRoomLayoutHelper.layoutMatchTeacherArea(this)
    }

    /**
     * Always returns two drawables in fixed order, the plain one first and the "-ed" one second;
     * isRight picks the like pair, otherwise the cheer pair.
     */
    override fun getThumbIcons(isRight: Boolean): ArrayList<Int> {
        return if (isRight) {
            arrayListOf(R.drawable.live_os_three_answer_panel_like, R.drawable.live_os_three_answer_panel_liked)
        } else {
            arrayListOf(R.drawable.live_os_three_answer_panel_cheer, R.drawable.live_os_three_answer_panel_cheered)
        }
    }

    /**
     * An open state shows the control_close drawable and a closed state shows control_open; a null
     * imageView is skipped.
     */
    override fun refreshControlImage(openState: Boolean, imageView: ImageView?) {
        if (openState) {
            imageView?.setImageResource(R.drawable.live_os_three_answer_panel_control_close)
        } else {
            imageView?.setImageResource(R.drawable.live_os_three_answer_panel_control_open)
        }
    }

    /**
     * Pad values are larger: title 20sp with 24/32dp margins, danmu 60dp high, control 50x60dp;
     * the phone values are 16sp, 24/16dp, 44dp and 36x44dp.
     */
    override fun refreshTitleSize() {
        if (LiveCourseGlobalConfig.isPadLayout) {
            (mTitle?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.topMargin = ScreenUtils.dp2px(context, 24f)
                it.bottomMargin = ScreenUtils.dp2px(context, 32f)
                // The text size is set inside let, so if the title's params are not RelativeLayout
                // params, both the margins and the size stay unchanged.
                mTitle?.textSize = 20f
            }

            mDanmuView?.layoutParams?.height = ScreenUtils.dp2px(context, 60f)

            mControlPanel?.layoutParams?.width = ScreenUtils.dp2px(context, 50f)
            mControlPanel?.layoutParams?.height = ScreenUtils.dp2px(context, 60f)
        } else {
            (mTitle?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.topMargin = ScreenUtils.dp2px(context, 24f)
                it.bottomMargin = ScreenUtils.dp2px(context, 16f)
                mTitle?.textSize = 16f
            }

            mDanmuView?.layoutParams?.height = ScreenUtils.dp2px(context, 44f)

            mControlPanel?.layoutParams?.width = ScreenUtils.dp2px(context, 36f)
            mControlPanel?.layoutParams?.height = ScreenUtils.dp2px(context, 44f)
        }
    }

    /**
     * Builds a fresh config on each call; pad values are roughly 1.5 times the phone ones, for
     * example an item height of 78 against 48.
     */
    override fun createLikeUIConfig(): LikeUIConfig {
        val likeUIConfig : LikeUIConfig
        if (LiveCourseGlobalConfig.isPadLayout) {
            likeUIConfig = LikeUIConfig().apply {
                headMarginLeft = 80f
                headHeight = 42f
                itemHeight = 78f
                nickTextSize = 18f
                titleMarginTop = 24f
                likeImageHeight = 30f
                listMarginTop = 25f
                titleSize = 20f
            }
        } else {
            likeUIConfig = LikeUIConfig().apply {
                headMarginLeft = 47f
                titleMarginTop = 24f
                headHeight = 28f
                itemHeight = 48f
                nickTextSize = 14f
                likeImageHeight = 20.5f
                listMarginTop = 14f
                titleSize = 16f
            }
        }

        // The colours are applied after the branch, so both layouts share them.
        return likeUIConfig.apply {
            titleColor = "#333333"
            nickColor = "#666666"
        }
    }
}
