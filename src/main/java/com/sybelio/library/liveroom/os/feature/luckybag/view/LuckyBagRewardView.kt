/*
 * Shows the lucky bag reward panel as a fixed-width side strip and swaps one of three child panes
 * into it: the reward info pane, the rules pane or the winners list pane. init builds the inner
 * container once, and each show method clears it and attaches the pane it needs. Pane instances
 * are kept in fields and reused, so switching panes keeps their state. Clicks inside the panes are
 * not handled here; they go out as async empty notify messages through CourseMessageDispatch.
 * showDownTime, showNotReward, showWaitReward, showRewardUsers and showGetReward only update an
 * info pane that showInfo has already created, so showInfo must run first.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagModel
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagObserver
import com.sybelio.library.liveroom.os.feature.luckybag.view.reward.LuckyBagRewardInfoView
import com.sybelio.library.liveroom.os.feature.luckybag.view.reward.LuckyBagRewardRulesView
import com.sybelio.library.liveroom.os.feature.luckybag.view.reward.LuckyBagRewardUsersView
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class LuckyBagRewardView : CourseRelativeLayout, LuckyBagRewardInfoView.LuckyBagRewardCallback, LuckyBagRewardRulesView.LuckyBagRulesCallback {

    /**
     * Inner container that holds exactly one pane at a time; it is sized and aligned in init.
     */
    var rootView: CourseRelativeLayout? = null
    var rewardInfoView: LuckyBagRewardInfoView? = null
    var rewardRulesView: LuckyBagRewardRulesView? = null
    var rewardUsersView: LuckyBagRewardUsersView? = null

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)
    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(context, feature, messageData)
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

    override fun init(context: Context?) {
        super.init(context)
        rootView = CourseRelativeLayout(context)
        // The panel is 240dp wide and fills the parent's height. A null context throws here
        // because of the non-null assertion.
        val windowWidth = ScreenUtils.dp2px(context!!, 240f)
        val layoutParams = RelativeLayout.LayoutParams(windowWidth, RelativeLayout.LayoutParams.MATCH_PARENT)
        // Outside small class the panel sits on the right; in small class it sits on the left.
        if (!LiveCourseGlobalConfig.isSmallClass) {
            //居右
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            // Both the absolute rule and the start/end rule are added, so the side holds whichever
            // one RelativeLayout applies for the layout direction.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        } else {
            //居左
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        }
        // The first hex pair is alpha, so the panel is a partly transparent black.
        rootView?.setBackgroundColor(Color.parseColor("#cc000000"))
        addView(rootView, layoutParams)
    }

    /**
     * 点击返回事件
     */
    override fun onClickBack() {
        // Goes back to the info pane kept from showInfo, with its last shown state. Its callback
        // is set again because showRules and showUserList clear it.
        rootView?.removeAllViews()
        rewardInfoView?.callback = this
        rootView?.addView(rewardInfoView)
    }

    /**
     * 点击使用规则事件
     */
    override fun onClickRules() {
        // Only posts a notification. The pane switch happens when a receiver calls showRules.
        CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LuckyBagObserver.NotifyClickRules::class.java)
    }

    /**
     * 点击获奖名单事件
     */
    override fun onClickUsers() {
        // Only posts a notification; the winners list is shown through showUserList.
        CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LuckyBagObserver.NotifyClickUsers::class.java)
    }

    /**
     * 点击去拿奖励按钮
     */
    override fun onClickGet() {
        CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LuckyBagObserver.NotifyClickGet::class.java)
    }

    /**
     * 显示拆红包奖励
     */
    fun showInfo(luckyBagModel: LuckyBagModel?) {
        LiveLog.i("KVO::LuckyBagLogicAgent", "LuckyBagRewardView showInfo:" + rootView)
        // Clears whichever pane was shown before. The info pane is created only on the first call
        // and reused after that.
        rootView?.removeAllViews()
        if (null == rewardInfoView) {
            rewardInfoView = LuckyBagRewardInfoView(context)
        }
        rootView?.addView(rewardInfoView)
        // The callback is set again on every call because showRules and showUserList set it to
        // null.
        rewardInfoView?.callback = this
        rewardInfoView?.showInfo(luckyBagModel)
    }

    /**
     * 显示拆红包点击时间
     */
    fun showDownTime(downTime: Int) {
        // This does not attach the info pane. If the rules or winners pane is showing, the update
        // goes to the detached info pane.
        rewardInfoView?.callback = this
        rewardInfoView?.showDownTime(downTime)
    }

    /**
     * 显示无红包奖励
     */
    fun showNotReward(luckyBagModel: LuckyBagModel?) {
        rewardInfoView?.callback = this
        rewardInfoView?.showNotReward(luckyBagModel)

    }

    /**
     * 显示等待别的同学领奖
     */
    fun showWaitReward(luckyBagModel: LuckyBagModel?) {
        rewardInfoView?.callback = this
        rewardInfoView?.showWaitReward(luckyBagModel)
    }

    /**
     * 显示有奖同学信息
     */
    fun showRewardUsers(luckyBagModel: LuckyBagModel?) {
        rewardInfoView?.callback = this
        rewardInfoView?.showRewardUsers(luckyBagModel)
    }

    /**
     * 显示使用规则
     */
    fun showRules(luckyBagModel: LuckyBagModel?) {
        rootView?.removeAllViews()
        // Unhooks the hidden info pane so it cannot fire click events while another pane is shown.
        rewardInfoView?.callback = null
        if (null == rewardRulesView) {
            rewardRulesView = LuckyBagRewardRulesView(context)
            // The rules pane's callback is set only once, when the pane is created. Its back click
            // leads to onClickBack.
            rewardRulesView?.callback = this
        }
        rootView?.addView(rewardRulesView)
        rewardRulesView?.showRules(luckyBagModel)
    }

    /**
     * 显示获奖名单
     */
    fun showUserList(luckyBagModel: LuckyBagModel?) {
        rootView?.removeAllViews()
        rewardInfoView?.callback = null
        if (null == rewardUsersView) {
            // No callback is set on the winners pane here.
            rewardUsersView = LuckyBagRewardUsersView(context)
        }
        rootView?.addView(rewardUsersView)
        rewardUsersView?.showUsers(luckyBagModel)
    }

    fun showGetReward() {
        // Same pattern as the other info-state methods: it only updates an existing info pane.
        rewardInfoView?.callback = this
        rewardInfoView?.showGetReward()
    }

}
