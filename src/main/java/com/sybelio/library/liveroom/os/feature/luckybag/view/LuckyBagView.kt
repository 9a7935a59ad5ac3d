/*
 * Hosts a live room's lucky-bag widgets in one relative layout, and swaps a status badge, a pop
 * panel and a reward panel in and out as the logic agent calls in. Most children are created
 * lazily, kept in a field and added only when their parent is null, so repeated calls never attach
 * a view twice. showLuckyBagRewardView is the exception: it always builds a fresh reward panel.
 * Data comes from logicAgent.model on each show call, and joined-user counts are requested through
 * LiveSocketManager.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.view

import android.content.Context
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagLogicAgent
import com.sybelio.library.liveroom.os.feature.luckybag.view.reward.LuckyBagAddressDialog
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

class LuckyBagView : AbstractLogicRelativeLayout<LuckyBagLogicAgent>,
    LuckyBagPopView.LuckyBagPopCallback {
    constructor(
        context: Context?,
        messageData: MessageData<*>?,
        logicAgent: LuckyBagLogicAgent
    ) : super(
        context,
        messageData,
        logicAgent
    )

    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(
        feature,
        messageData
    )

    constructor(feature: AbstractLogicFeature?) : super(feature)
    constructor(context: Context?, logicAgent: LuckyBagLogicAgent) : super(context, logicAgent)

    /**
     * Kept so that dismisSubmitDlg, or a later showAddressView, can dismiss the open dialog before
     * it is replaced.
     */
    private var dialog: LuckyBagAddressDialog? = null
    private var mLuckyBagStatusView: LuckyBagStatusView? = null
    private var mLuckyBagPopView: LuckyBagPopView? = null
    private var mLuckyBagRewardView: LuckyBagRewardView? = null
    /**
     * Removing the reward panel first leaves the badge shown alone.
     */
    fun showLuckyBagStatusView() {
        if (mLuckyBagRewardView?.parent != null) {
            removeView(mLuckyBagRewardView)
        }

        if (mLuckyBagStatusView == null) {
            mLuckyBagStatusView = LuckyBagStatusView(context).apply {
                // A tap opens a fresh reward panel. When the status is 2, the get-reward state is
                // applied on top of whatever showLuckyBagRewardView chose, and then the
                // joined-user count is requested. A missing id falls back to an empty string.
                rlBagStatusRoot?.setOnClickListener {
                    LiveCourseGlobalConfig.switchImmersive(true)
                    showLuckyBagRewardView()
                    if (logicAgent?.model?.luckyBagStatus?.status == 2) {
                        showGetRewardView()
                    }
                    LiveSocketManager.getLuckyBagUserCount(
                        logicAgent?.model?.luckyBagStatus?.lucky_bag_id ?: ""
                    )
                }
            }
        }
        if (mLuckyBagStatusView?.parent == null) {
            // Index 0 places the badge beneath any pop or reward view added later. The -1, -1
            // params are MATCH_PARENT for both width and height.
            addView(mLuckyBagStatusView, 0, LayoutParams(-1, -1))
        }
    }

    fun hideInfo() {
        mLuckyBagStatusView?.apply {
            if (parent != null) {
                this@LuckyBagView.removeView(this)
            }
        }
    }

    fun showLuckyBagPopView() {
        if (mLuckyBagRewardView?.parent != null) {
            removeView(mLuckyBagRewardView)
        }

        if (mLuckyBagPopView == null) {
            mLuckyBagPopView = LuckyBagPopView(context).apply {
                callback = this@LuckyBagView
            }
        }
        if (mLuckyBagPopView?.parent == null) {
            addView(mLuckyBagPopView, LayoutParams(-1, -1))
        }
        // Data is pushed from the model on every call, including when the panel was already
        // attached.
        mLuckyBagPopView?.show(logicAgent?.model)
    }


    /**
     * Builds and attaches the badge if it was never created, so shaking can start before any
     * explicit show. If the badge exists but is detached, it is not re-added.
     */
    fun shakeLuckyBagStatusView(shake: Boolean) {
        if (mLuckyBagStatusView == null) {
            showLuckyBagStatusView()
        }
        if (shake) {
            mLuckyBagStatusView?.startShake()
        } else {
            mLuckyBagStatusView?.stopShake()
        }
    }

    /**
     * Sends the same countdown to the badge and the reward panel. Each call is skipped when that
     * view does not exist.
     */
    fun setLuckyBagStatusViewTime(countdown: Int) {
        mLuckyBagStatusView?.showDownTime(countdown)
        mLuckyBagRewardView?.showDownTime(countdown)
    }

    fun showInfo() {
        LiveLog.i("KVO::LuckyBagLogicAgent", "LuckyBagView showInfo:${mLuckyBagRewardView}")
        mLuckyBagRewardView?.showInfo(logicAgent?.model)
    }

    private fun createRewardView(): LuckyBagRewardView {
        return LuckyBagRewardView(context).apply {
            setOnClickListener {
                dismissLuckyBagRewardView()
            }
        }
    }

    /**
     * Only detaches the panel. The field keeps the instance, so showRules and onClickUsers can
     * attach it again.
     */
    private fun dismissLuckyBagRewardView() {
        mLuckyBagRewardView?.let {
            removeView(it)
        }
    }

    /**
     * The branch order matters. curState 0 with the user not joined shows not-reward; curState 0
     * otherwise shows waiting; curState 1 shows get-reward. Any other state, or a null model,
     * leaves only the info shown.
     */
    private fun showLuckyBagRewardView() {
        if (mLuckyBagRewardView?.parent != null) {
            removeView(mLuckyBagRewardView)
        }
        mLuckyBagRewardView = createRewardView()

        // Small-class rooms get full-size params. Otherwise addView uses the layout's default
        // params.
        if (LiveCourseGlobalConfig.isSmallClass) {
            addView(mLuckyBagRewardView, LayoutParams(-1, -1))
        } else {
            addView(mLuckyBagRewardView)
        }
        mLuckyBagRewardView?.showInfo(logicAgent?.model)

        if (logicAgent?.model?.curState == 0 && logicAgent?.model?.isCurJoin == false) {
            showNotRewardView()
        } else if (logicAgent?.model?.curState == 0) {
            showWaitRewardView()
        } else if (logicAgent?.model?.curState == 1) {
            showGetRewardView()
        }
    }

    fun showGetRewardView() {
        mLuckyBagRewardView?.showGetReward()
    }

    fun showNotRewardView() {
        mLuckyBagRewardView?.showNotReward(logicAgent?.model)
        LiveSocketManager.getLuckyBagUserCount(logicAgent?.model?.luckyBagStatus?.lucky_bag_id ?: "")
    }

    fun showWaitRewardView() {
        mLuckyBagRewardView?.showWaitReward(logicAgent?.model)
        LiveSocketManager.getLuckyBagUserCount(logicAgent?.model?.luckyBagStatus?.lucky_bag_id ?: "")
    }


    fun showRewardUsers() {
        mLuckyBagRewardView?.showRewardUsers(logicAgent?.model)
    }

    /** 关闭福袋弹窗 */
    override fun onClickClose() {
        mLuckyBagPopView?.let {
            removeView(it)
        }
    }

    /** 展示福袋规则 */
    fun showRules() {
        if (mLuckyBagRewardView == null) {
            mLuckyBagRewardView = createRewardView()
        }
        if (mLuckyBagRewardView?.parent == null) {
            if (LiveCourseGlobalConfig.isSmallClassVideoSource) {
                addView(mLuckyBagRewardView, LayoutParams(-1, -1))
            } else {
                addView(mLuckyBagRewardView)
            }
        }
        mLuckyBagRewardView?.showRules(logicAgent?.model)
    }

    /** 获奖用户点击事件 */
    fun onClickUsers() {
        mLuckyBagPopView?.let {
            if (it.parent != null) {
                removeView(it)
            }
        }

        if (mLuckyBagRewardView == null) {
            mLuckyBagRewardView = createRewardView()
        }
        if (mLuckyBagRewardView?.parent == null) {
            if (LiveCourseGlobalConfig.isSmallClassVideoSource) {
                addView(mLuckyBagRewardView, LayoutParams(-1, -1))
            } else {
                addView(mLuckyBagRewardView)
            }
        }
        mLuckyBagRewardView?.showUserList(logicAgent?.model)
    }

    /**
     * Follows the same attach path as onClickUsers, but leaves the pop panel in place.
     */
    fun reloadUserList() {
        if (mLuckyBagRewardView == null) {
            mLuckyBagRewardView = createRewardView()
        }
        if (mLuckyBagRewardView?.parent == null) {
            if (LiveCourseGlobalConfig.isSmallClassVideoSource) {
                addView(mLuckyBagRewardView, LayoutParams(-1, -1))
            } else {
                addView(mLuckyBagRewardView)
            }
        }
        mLuckyBagRewardView?.showUserList(logicAgent?.model)
    }

    /**
     * Clearing the field makes the next showAddressView start with a new dialog.
     */
    fun dismisSubmitDlg() {
        mLuckyBagPopView?.apply {
            if (parent != null) {
                removeView(this)
            }
        }
        dialog?.dismisSubmitDlg()
        dialog = null
    }

    fun showAddressView() {
        showConfirmCommitDlg()
    }

    /**
     * 弹出填写信息的对话框
     */
    private fun showConfirmCommitDlg() {
        // Dismisses any earlier dialog so that only one address dialog is open at a time.
        dialog?.dismisSubmitDlg()
        dialog = LuckyBagAddressDialog()
        dialog?.showConfirmCommitDlg(logicAgent?.model)
    }

    override fun onDestroy() {
        // Children are detached before each one's onDestroy runs. Their fields are nulled, so any
        // later show call builds new views. super.onDestroy runs last.
        removeAllViews()

        mLuckyBagStatusView?.onDestroy()
        mLuckyBagStatusView = null

        mLuckyBagRewardView?.onDestroy()
        mLuckyBagRewardView = null

        mLuckyBagPopView?.onDestroy()
        mLuckyBagPopView = null

        super.onDestroy()
    }
}
