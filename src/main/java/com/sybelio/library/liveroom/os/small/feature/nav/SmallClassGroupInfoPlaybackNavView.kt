/*
 * Playback counterpart of the nav-bar team view: it shows only the PK win counter and reacts only
 * to notifications. Its visibility depends on LiveCourseGlobalConfig.PAYBACK_INFO.hasAutoPk, which
 * is checked in init and again when LiveRoomAutoPkNotify arrives. Scores come from
 * SmallPKScoreUpdate or PlaybackPkRoundData payloads, and the round-result-none notify sets both
 * counters back to zero.
 */
package com.sybelio.library.liveroom.os.small.feature.nav

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackPkRoundData
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomAutoPkNotify
import com.sybelio.library.liveroom.os.kvo.notify.PLaybackPkRoundResultNoneNotify
import com.sybelio.library.liveroom.os.kvo.notify.PLaybackPkRoundResultNotify
import com.sybelio.library.liveroom.os.notify.ClickShowPkRecordNotify
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify.SmallPKScoreNotify
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify.SmallPKScoreUpdate
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

/**
 * 小班课回放导航栏 - 分组信息
 */
class SmallClassGroupInfoPlaybackNavView : CourseRelativeLayout, CourseNotifyObserver {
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
     * Inflates the playback layout and caches the score views before binding the four notify
     * classes handled below.
     */
    override fun init(context: Context?) {
        super.init(context)
        var layout =
            View.inflate(context, R.layout.live_os_small_playback_group_info_view, this)
        tvGroupPkVsLeft = layout.findViewById(R.id.tv_group_pk_vs_left)
        tvGroupPkVsRight = layout.findViewById(R.id.tv_group_pk_vs_right)
        tvGroupPkVsLayout = layout.findViewById(R.id.tv_group_pk_vs_layout)
        // All four classes go to the single handleMessage, which tells them apart by class.
        bindingNotify(SmallPKScoreNotify::class.java, LiveRoomAutoPkNotify::class.java, PLaybackPkRoundResultNoneNotify::class.java, PLaybackPkRoundResultNotify::class.java)
        // Hides the view when hasAutoPk is false and otherwise leaves its visibility unchanged.
        // LiveRoomAutoPkNotify can show it later.
        if (!LiveCourseGlobalConfig.PAYBACK_INFO.hasAutoPk) {
            visibility = View.GONE
        }

        // Same click path as the live view: an empty ClickShowPkRecordNotify sent asynchronously.
        tvGroupPkVsLayout?.setOnClickListener {
            // 点击弹出比赛分数图表
            CourseMessageDispatch.withNotify()
                    .sendAsyncEmptyMessage(ClickShowPkRecordNotify::class.java)

        }
        // Counters read 0 : 0 until a notify arrives.
        refreshScore(0,0)
    }

    /**
     * 更新小队PK比赛分数
     */
    private fun refreshScore(scoreL:Int, scoreR:Int) {
        // Left is this team's score and right is the opponent's.
        tvGroupPkVsLeft?.text = scoreL.toString()
        tvGroupPkVsRight?.text = scoreR.toString()
    }

    /**
     * 重置小队PK比赛分数
     */
    private fun resetScore(scoreL:Int, scoreR:Int) {
        // Writes the same two fields as refreshScore and is called only for the reset notify.
        tvGroupPkVsLeft?.text = scoreL.toString()
        tvGroupPkVsRight?.text = scoreR.toString()
    }

    /**
     * Branches by notify class, and any other class is ignored.
     */
    override fun handleMessage(
            what: Class<out MessageNotify>?,
            message: Any?,
            messageData: MessageData<Class<out MessageNotify>>?
    ) {
        if (what == SmallPKScoreNotify::class.java) {
            val massage = message as? SmallPKScoreUpdate
            refreshScore(massage?.scoreL ?:0,massage?.scoreR ?: 0)
        } else if (what == LiveRoomAutoPkNotify::class.java) {
            // Shows the view only if hasAutoPk is true at that moment. This branch never sets
            // GONE.
            if (LiveCourseGlobalConfig.PAYBACK_INFO.hasAutoPk) {
                visibility = View.VISIBLE
            }
        } else if (what == PLaybackPkRoundResultNotify::class.java) {
            // This local shadows the message parameter. A payload of another type gives 0 : 0,
            // while score 4 with opponent_score 2 shows 4 : 2.
            val message = message as? PlaybackPkRoundData
            refreshScore(message?.score?:0,message?.opponent_score?:0)
        } else if (what == PLaybackPkRoundResultNoneNotify::class.java) {
            // A round with no result clears the counter to 0 : 0.
            resetScore(0,0)
        }
    }
}
