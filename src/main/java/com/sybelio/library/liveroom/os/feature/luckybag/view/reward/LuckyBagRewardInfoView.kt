/*
 * A panel that shows a lucky bag's rewards and its round status: counting down with a claim
 * button, waiting for the draw, or drawn with a winners link. init inflates the layout into this
 * view, caches the child views in the nullable fields and makes this view their click listener.
 * The show methods then only switch visibility and text on those cached views, so init must have
 * run before any of them. Callers pick a state by calling showInfo for the reward rows, one of
 * showNotReward, showWaitReward or showGetReward for the status, and showDownTime to refresh the
 * countdown. Taps are matched by view id in onClick and passed to the optional callback.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.view.reward

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.utils.system.CourseTimeExecutor
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagModel
import com.sybelio.library.liveroom.os.feature.luckybag.data.LuckyBagRewardInfo
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class LuckyBagRewardInfoView : CourseRelativeLayout, View.OnClickListener {

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)

    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(context, feature, messageData)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Cached child views, filled in by init and null before it; each use goes through a safe call,
     * except the two images, which need init to have run.
     */
    var ll_bag_status_rules : LinearLayout? = null
    var tv_bag_status_start_time : TextView? = null
    var tv_bag_status_users : TextView? = null
    var tv_bag_reward_fixed_img : ImageView? = null
    var tv_bag_reward_fixed_name : TextView? = null
    var tv_bag_reward_fixed_count : TextView? = null
    var tv_bag_reward_probability_img : ImageView? = null
    var tv_bag_reward_probability_name : TextView? = null
    var tv_bag_reward_probability_count : TextView? = null
    var tv_bag_reward_next_time : TextView? = null
    var tv_bag_reward_get_bt : TextView? = null

    override fun init(context: Context?) {
        super.init(context)

        // Passing this as the root attaches the layout's children to this view, so contentView is
        // this view itself.
        val contentView = View.inflate(context, R.layout.live_os_common_lucky_bag_reward_view, this)
        ll_bag_status_rules = contentView.findViewById(R.id.ll_bag_status_rules)
        tv_bag_status_start_time = contentView.findViewById(R.id.tv_bag_status_start_time)
        tv_bag_status_users = contentView.findViewById(R.id.tv_bag_status_users)
        tv_bag_reward_fixed_img = contentView.findViewById(R.id.tv_bag_reward_fixed_img)
        tv_bag_reward_fixed_name = contentView.findViewById(R.id.tv_bag_reward_fixed_name)
        tv_bag_reward_fixed_count = contentView.findViewById(R.id.tv_bag_reward_fixed_count)
        tv_bag_reward_probability_img = contentView.findViewById(R.id.tv_bag_reward_probability_img)
        tv_bag_reward_probability_name = contentView.findViewById(R.id.tv_bag_reward_probability_name)
        tv_bag_reward_probability_count = contentView.findViewById(R.id.tv_bag_reward_probability_count)
        tv_bag_reward_next_time = contentView.findViewById(R.id.tv_bag_reward_next_time)
        tv_bag_reward_get_bt = contentView.findViewById(R.id.tv_bag_reward_get_bt)

        tv_bag_reward_get_bt?.run {
            setOnClickListener(this@LuckyBagRewardInfoView)
        }
        ll_bag_status_rules?.run {
            setOnClickListener(this@LuckyBagRewardInfoView)
        }
        // Taps on the panel itself match no branch in onClick, so they do nothing.
        contentView.setOnClickListener(this@LuckyBagRewardInfoView)
        // The winners link stays hidden until showGetReward makes it visible.
        tv_bag_status_users?.run {
            visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun showInfo(model: LuckyBagModel?){
        LiveLog.i("KVO::LuckyBagLogicAgent","LuckyBagRewardInfoView showInfo:$model")

        // The claim button is hidden and the hint line shown; showNotReward switches them the
        // other way.
        tv_bag_reward_get_bt?.run {
            visibility = View.GONE
        }
        tv_bag_reward_next_time?.run {
            visibility = View.VISIBLE
        }

        // Any step of this chain may be null, and every later use of reward has its own fallback
        // for that.
        val reward: LuckyBagRewardInfo? = model?.luckyBagStatus?.lucky_bag_reward

        // The star drawable is both the placeholder and the error image, so the slot always shows
        // something when the URL is null or fails.
        ImageSupport.loadURL(tv_bag_reward_fixed_img!!,reward?.fixed_reward?.url, R.drawable.live_os_common_star, R.drawable.live_os_common_star)

        // Newer bags take their names and images from the server and hide both counts. Other bags
        // show fixed labels and a built-in image. Their fixed count is "x" plus the amount, so 5
        // gives "x5" and a missing amount gives "x0", and the second reward always reads "x1".
        if (model?.isNewLuckBag() == true) {
            ImageSupport.loadURL(tv_bag_reward_probability_img!!,reward?.probability_reward?.url, R.drawable.live_os_common_lucky_icon, R.drawable.live_os_common_lucky_icon)

            tv_bag_reward_fixed_name?.run {
                text = reward?.fixed_reward?.name ?: "海星"
            }
            tv_bag_reward_probability_name?.run {
                text = reward?.probability_reward?.name ?: "幸运奖"
            }

            tv_bag_reward_fixed_count?.run {
                visibility = View.GONE
            }

            tv_bag_reward_probability_count?.run {
                visibility = View.GONE
            }
        } else {
            ImageSupport.setImageResource(tv_bag_reward_probability_img!!, R.drawable.live_os_common_lucky_bag_icon_head)
            tv_bag_reward_fixed_name?.run {
                text = "海星"
            }
            tv_bag_reward_probability_name?.run {
                text = "头像框"
            }
            tv_bag_reward_fixed_count?.run {
                text = "x" + (reward?.fixed_reward?.amount ?: "0")
            }
            tv_bag_reward_probability_count?.run {
                text = "x" + 1
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showGetReward() {
        tv_bag_reward_get_bt?.run {
            visibility = View.GONE
        }
        tv_bag_reward_next_time?.run {
            visibility = View.VISIBLE
        }
        // The winners link becomes visible here, after the draw, and its listener is attached
        // further down.
        tv_bag_status_users?.run {
            visibility = View.VISIBLE
        }
        tv_bag_status_start_time?.run {
            text = "本轮福袋已开奖"
        }
        tv_bag_status_users?.run {
            text = "获奖名单"
            setTextColor(Color.parseColor("#ffc59f57"))
        }
        // The hint line stays visible but is emptied, so it shows no text.
        tv_bag_reward_next_time?.run {
            text = ""
        }

        tv_bag_status_users?.run {
            setOnClickListener(this@LuckyBagRewardInfoView)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showNotReward(model: LuckyBagModel?) {
        tv_bag_reward_get_bt?.run {
            visibility = View.VISIBLE
        }
        tv_bag_reward_next_time?.run {
            visibility = View.GONE
        }
        // A null model counts as a countdown of 0 before it is formatted.
        var time = CourseTimeExecutor.showRecordTime(model?.curCountdown ?: 0)
        tv_bag_status_start_time?.run {
            text = "${time}后福袋开启"
        }
    }

    @SuppressLint("SetTextI18n")
    fun showWaitReward(model: LuckyBagModel?) {

        // Same countdown text as showNotReward, but the claim button is hidden and the hint line
        // tells the user to stay for the draw.
        tv_bag_reward_get_bt?.run {
            visibility = View.GONE
        }
        tv_bag_reward_next_time?.run {
            visibility = View.VISIBLE
        }

        var time = CourseTimeExecutor.showRecordTime(model?.curCountdown ?: 0)
        tv_bag_status_start_time?.run {
            text = "${time}后福袋开启"
        }

        tv_bag_reward_next_time?.run {
            text = "即将开奖，不要离开直播间"
        }
    }

    @SuppressLint("SetTextI18n")
    fun showDownTime(time: Int){
        // Only a negative time switches the label to the drawn message; zero still shows a
        // formatted countdown.
        if (time < 0){
            tv_bag_status_start_time?.run {
                text = "本轮福袋已开奖"
            }
        } else {
            tv_bag_status_start_time?.run {
                text = "${CourseTimeExecutor.showRecordTime(time)} 后福袋开启"
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun showRewardUsers(model: LuckyBagModel?) {
        // 中奖记录
        model?.curState
    }

    /**
     * Implemented by the owner of this view to handle the claim button, the rules row and the
     * winners link.
     */
    interface LuckyBagRewardCallback {
        fun onClickGet()
        fun onClickRules()
        fun onClickUsers()
    }

    /**
     * While null, every tap is ignored.
     */
    var callback: LuckyBagRewardCallback? = null

    /**
     * Dispatch is by id, so a click on a view with any other id falls through with no effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_bag_reward_get_bt -> {
                callback?.onClickGet()
            }
            R.id.tv_bag_status_users -> {
                callback?.onClickUsers()
            }
            R.id.ll_bag_status_rules -> {
                callback?.onClickRules()
            }
        }
    }
}
