/*
 * Shows the student's small-class team in the live-room nav bar as a team icon, a team name and a
 * win counter for this team against the opponent. It listens on three channels bound in init:
 * numbered course events, socket MsgType messages and SmallPKScoreNotify notifications. Every path
 * ends in refreshGroupName, which reads shared state from LiveCourseGlobalConfig.LIVE_INFO, or in
 * refreshScore, which writes the two counters. The P2P user-and-group push is the only handler
 * here that writes LIVE_INFO (smallClassUnit, smallClassStatus) before refreshing, so later
 * refreshes triggered by other messages see its values.
 */
package com.sybelio.library.liveroom.os.small.feature.nav

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.wire.Message
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ClickShowPkRecordNotify
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.GroupPkScoreBean
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify.SmallPKScoreNotify
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify.SmallPKScoreUpdate
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseImageView
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

/**
 * 小班课导航栏 - 分组信息
 */
class SmallClassGroupInfoNavView : CourseRelativeLayout, CourseEventObserver,
    CourseMsgObserver<MsgType>, CourseNotifyObserver {
    /**
     * 分组Icon
     */
    private var groupIconView : CourseImageView? = null

    /**
     * 分组信息 例如: 我的小队
     */
    private var groupInfoView : TextView? = null

    /**
     * 小队PK比赛分数
     */
    private var tvGroupPkVsLeft: TextView? = null
    private var tvGroupPkVsRight: TextView? = null
    private var tvGroupPkVsLayout:ConstraintLayout? = null
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Inflates the layout into this view and caches its children first, so the fields are set
     * before the bindings below register any handler.
     */
    override fun init(context: Context?) {
        super.init(context)
        var layout =
            View.inflate(context, R.layout.live_os_small_open_class_smallclass_group_info_view, this)
        groupIconView = layout.findViewById(R.id.iv_icon)
        groupInfoView = layout.findViewById(R.id.iv_group_title)
        tvGroupPkVsLeft = layout.findViewById(R.id.tv_group_pk_vs_left)
        tvGroupPkVsRight = layout.findViewById(R.id.tv_group_pk_vs_right)
        tvGroupPkVsLayout = layout.findViewById(R.id.tv_group_pk_vs_layout)
        // DIVIDE_GROUP_SUCCESS: 显示分组名称, REFRES_PK_GROUP_SCORE: 能量值变化
        bindingEvent(CourseMessageEvent.DIVIDE_GROUP_SUCCESS, CourseMessageEvent.REFRES_PK_GROUP_SCORE)

        bindingMsgType(MsgType.SMALL_CLASS_TEAM_UNIT_BROADCAST, MsgType.PUSH_USER_AND_GROUP_INFO_P2P, MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES)

        bindingNotify(SmallPKScoreNotify::class.java)

        // Starts hidden. Only refreshGroupName can make the whole view visible, and only once
        // LIVE_INFO.smallClassUnit is true, so the call just below may show it at once.
        visibility = View.GONE
        tvGroupPkVsLayout?.visibility = View.GONE
        setUserEnergyScore(0)
        refreshGroupName()
        // The notify is sent asynchronously and carries no payload from this view.
        tvGroupPkVsLayout?.setOnClickListener {
            // 点击弹出比赛分数图表
            CourseMessageDispatch.withNotify()
                    .sendAsyncEmptyMessage(ClickShowPkRecordNotify::class.java)

        }
        // Seeds both counters so they read 0 : 0 until a score arrives.
        refreshScore(0,0)
    }

    /**
     * 更新小队PK比赛分数
     */
    private fun refreshScore(scoreL:Int,scoreR:Int) {
        // Left is this team and right is the opponent, matching the P2P handler, which passes
        // team_score first and opponent_team_score second.
        tvGroupPkVsLeft?.text = scoreL.toString()
        tvGroupPkVsRight?.text = scoreR.toString()
    }

    /**
     * Socket-message handler. A null or unmatched type falls through the when with no effect.
     */
    override fun handleMessage(
        what: MsgType?,
        response: Message<out Message<*, *>, out Message.Builder<*, *>>?,
        messageData: MessageData<MsgType>?
    ) {
        when (what) {
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                // Nullable cast: a null response leaves body null, and every later access is
                // null-safe.
                val body = response as UserAndGroupInfo?
                if (body?.small_class_pk_info?.small_class_has_unit_team == true) {
                    // 小班PK能量条显示
                    LiveCourseGlobalConfig.LIVE_INFO.smallClassUnit = true
                    // The flag set above is what lets refreshGroupName show the view, and the
                    // stored status is kept for readers of LIVE_INFO.
                    LiveCourseGlobalConfig.LIVE_INFO.smallClassStatus =
                        body.small_class_pk_info?.small_class_pk_status
                    refreshGroupName()
                }

                // 设置能量条的数值(自己的能量值)
                if (body?.small_class_pk_info?.small_class_pk_status == SmallClassPKStatus.HAS_IN_PROCESSING || body?.small_class_pk_info?.small_class_pk_status == SmallClassPKStatus.HAS_OVER) {
                    // Both team scores must be present, even though only this team's total_score
                    // is used.
                    if (body.small_class_pk_info?.team_score != null && body.small_class_pk_info?.opponent_team_score != null) {
                        var myTeamScore = body.small_class_pk_info?.team_score
                        var myScore = 0
                        myScore = myTeamScore?.total_score ?:0
                        setUserEnergyScore(myScore)
                    }
                }
                // Runs for every P2P push, whatever the PK status is. A missing side shows 0: a
                // team win_round_count of 3 with no opponent score gives 3 : 0.
                refreshScore(body?.small_class_pk_info?.team_score?.win_round_count ?:0,body?.small_class_pk_info?.opponent_team_score?.win_round_count ?:0)
            }
            MsgType.SMALL_CLASS_TEAM_UNIT_BROADCAST -> {
                // 收到小班的pk消息，更新小班的PK名称
                refreshGroupName()
            }
            MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES -> {
                //进入教室请求教室信息，当没有教室信息时加载默认隐藏
                refreshGroupName()
            }
            else -> {}
        }
    }

    /**
     * Handler for the numeric events bound in init.
     */
    override fun handleMessage(
        what: Int,
        data: Any?,
        messageData: MessageData<Int>?
    ) {
        when (what) {
            CourseMessageEvent.DIVIDE_GROUP_SUCCESS -> {
                //进入教室请求教室信息，当没有教室信息时加载默认隐藏
                refreshGroupName()
            }
            CourseMessageEvent.REFRES_PK_GROUP_SCORE -> {
                // Safe cast: a payload of another type becomes null and is treated as score 0.
                val myTeamScore = data as? GroupPkScoreBean
                // Energy updates are dropped until LIVE_INFO reports team info.
                if (!LiveCourseGlobalConfig.LIVE_INFO.checkGroupPkHasTeamInfo()) {
                    return
                }
                setUserEnergyScore(myTeamScore?.team_score ?: 0)
            }
        }
    }
    /**
     * Notification handler. A SmallPKScoreUpdate with scoreL 2 and scoreR 1 shows 2 : 1, while a
     * missing or wrongly typed payload resets the counter to 0 : 0.
     */
    override fun handleMessage(what: Class<out MessageNotify>?, message: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        if (what == SmallPKScoreNotify::class.java) {
            var massage = message as? SmallPKScoreUpdate
            refreshScore(massage?.scoreL ?:0,massage?.scoreR ?: 0)
        }
    }

    /**
     * 更新分组名称
     */
    private fun refreshGroupName() {

        // This only ever turns the view on. With smallClassUnit false, a hidden view stays hidden
        // and a shown one stays shown.
        val show = LiveCourseGlobalConfig.LIVE_INFO.smallClassUnit
        if (show) {
            visibility = View.VISIBLE
        }
        // The score area follows isNewPk on every refresh, so unlike the whole view it can be
        // hidden again.
        if (LiveCourseGlobalConfig.LIVE_INFO.isNewPk) {
            tvGroupPkVsLayout?.visibility = View.VISIBLE
        } else {
            tvGroupPkVsLayout?.visibility = View.GONE
        }
        // Defaults kept when LIVE_INFO has no team info.
        var groupIconUrl = ""
        var groupName = ""
        //没有队伍信息加载默认头像
        val myTeamInfo = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo
        if (myTeamInfo != null) {
            groupName = myTeamInfo.team_name ?:""
            groupIconUrl = myTeamInfo.img_addr ?:""
        }
        // Passes the team icon URL to groupIconView, with the default header drawable given as the
        // fallback resource.
        ImageSupport.loadURL(
            groupIconView,
            groupIconUrl,
            R.drawable.live_os_small_liveroom_default_small_header,
            false
        )

        // The 我的小队 label replaces the team name when the name is empty or smallClassUnit is false,
        // so a real team name appears only once smallClassUnit has been set.
        if (StringUtil.isEmpty(groupName) || !LiveCourseGlobalConfig.LIVE_INFO.smallClassUnit) {
            groupName = "我的小队"
        }
        groupInfoView?.text = groupName
    }

    /**
     * 设置个人能量值
     */
    fun setUserEnergyScore(myScore:Int){

    }
}
