/*
 * Shows a full-screen lucky-bag reward pop-up over a translucent black overlay and fills it from a
 * LuckyBagModel. init inflates the layout into this view, caches the child views and wires the
 * click handlers; show(model) must run after init, because it dereferences the cached image views
 * with !!. Close-type clicks go to the host through LuckyBagPopCallback. The user-list and address
 * rows also post async empty messages through CourseMessageDispatch, so other observers can react.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagModel
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagObserver
import com.sybelio.library.liveroom.os.feature.luckybag.StarFlyAnim
import com.sybelio.library.liveroom.os.feature.luckybag.data.LuckyBagRewardInfo
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

/**
 * Every constructor only delegates to CourseRelativeLayout; none of them sets up views here, which
 * all happens in the init override.
 */
class LuckyBagPopView : CourseRelativeLayout {
    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)
    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(context, feature, messageData)
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    var iv_close: ImageView? = null

    var tv_bag_reward_root: RelativeLayout? = null
    var tv_bag_reward_fixed: LinearLayout? = null
    var tv_bag_reward_fixed_img: ImageView? = null
    var tv_bag_reward_fixed_name: TextView? = null
    var tv_bag_reward_fixed_count: TextView? = null

    var tv_bag_reward_probability: LinearLayout? = null
    var tv_bag_reward_probability_name: TextView? = null
    var tv_bag_reward_probability_img: ImageView? = null
    var tv_bag_reward_probability_count: TextView? = null

    var tv_bag_reward_address: TextView? = null
    var tv_bag_reward_address_tips: TextView? = null

    /**
     * Set by the host before the user can tap. While it is null, close clicks do nothing, but the
     * address and user-list messages are still sent.
     */
    var callback: LuckyBagPopCallback? = null

    override fun init(context: Context?) {
        super.init(context)
        // Because the layout is inflated with this as root, view is this view, and every
        // findViewById below searches its new children.
        val view = View.inflate(context, R.layout.live_os_common_lucky_reward_dialog, this)
        setBackgroundColor(Color.parseColor("#CC000000"))
        // A tap on the overlay that no child consumes closes the pop-up, just like the close icon.
        setOnClickListener { callback?.onClickClose() }
        iv_close = view.findViewById(R.id.iv_close)
        iv_close?.setOnClickListener { callback?.onClickClose() }

        tv_bag_reward_root = view.findViewById(R.id.tv_bag_reward_root)
        tv_bag_reward_fixed = view.findViewById(R.id.tv_bag_reward_fixed)
        tv_bag_reward_fixed_img = view.findViewById(R.id.tv_bag_reward_fixed_img)
        tv_bag_reward_fixed_name = view.findViewById(R.id.tv_bag_reward_fixed_name)
        tv_bag_reward_fixed_count = view.findViewById(R.id.tv_bag_reward_fixed_count)

        tv_bag_reward_probability = view.findViewById(R.id.tv_bag_reward_probability)
        tv_bag_reward_probability_name = view.findViewById(R.id.tv_bag_reward_probability_name)
        tv_bag_reward_probability_img = view.findViewById(R.id.tv_bag_reward_probability_img)
        tv_bag_reward_probability_count = view.findViewById(R.id.tv_bag_reward_probability_count)

        tv_bag_reward_address = view.findViewById(R.id.tv_bag_reward_address)
        tv_bag_reward_address_tips = view.findViewById(R.id.tv_bag_reward_address_tips)

        // This row is not cached in a field; its only role is to notify observers, and it does not
        // close the pop-up.
        view.findViewById<LinearLayout>(R.id.tv_bag_reward_user_list).setOnClickListener {
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LuckyBagObserver.NotifyClickUsers::class.java)
        }
        tv_bag_reward_address?.setOnClickListener {
            // The confirm-address message is queued before the host is asked to close, so it is
            // sent even if closing tears this view down.
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LuckyBagObserver.NotifyClickConfirmAddress::class.java)
            callback?.onClickClose()
        }
    }

    @SuppressLint("SetTextI18n")
    fun show(model: LuckyBagModel?) {
        val rewardInfo: LuckyBagRewardInfo? = model?.rewardByGet

        // A missing model or pet count counts as 0, which keeps the extra pet suffix off the count
        // text.
        val petRewardCount = model?.petRewardCount ?: 0

        // The amount arrives as a string: "12" gives 12, while "abc", null or a missing fixed
        // reward all end up as 0 in showStarCount.
        val starCount = rewardInfo?.fixed_reward?.amount?.toIntOrNull()
        val showStarCount = if (rewardInfo == null || rewardInfo.fixed_reward == null || rewardInfo.fixed_reward?.amount == null || starCount == null) {
            0
        } else {
            starCount
        }
        tv_bag_reward_fixed_name?.let {
            it.text = rewardInfo?.fixed_reward?.name ?: "海星"
        }
        tv_bag_reward_fixed_count?.let {
            it.text = "+$showStarCount"
        }
        // With 5 stars and 2 pet rewards the text reads "+5+2"; with 0 pets it stays "+5".
        if (petRewardCount > 0) {
            tv_bag_reward_fixed_count?.let {
                it.text = "+$showStarCount+$petRewardCount"
            }
        }
        // The star animation is attached to the parent of the reward root, so that view must exist
        // and have a ViewGroup parent, or the cast throws. It runs even when the count is 0.
        StarFlyAnim.showFlyStarAnim(context, tv_bag_reward_root?.parent as ViewGroup, showStarCount)
        // The star drawable is used both as the placeholder and as the fallback when the URL is
        // missing or fails to load.
        ImageSupport.loadURL(tv_bag_reward_fixed_img!!, rewardInfo?.fixed_reward?.url, R.drawable.live_os_common_star, R.drawable.live_os_common_star)

        // The chance-reward row is shown only when the reward info carries a probability reward. A
        // null amount is shown as "+1".
        if (rewardInfo?.probability_reward != null) {
            tv_bag_reward_probability?.visibility = View.VISIBLE
            tv_bag_reward_probability_count?.let {
                it.text = "+${rewardInfo.probability_reward?.amount ?: "1"}"
            }
            // New-style bags take their name and icon from the reward data. Older bags always show
            // the local head-frame icon and a fixed label.
            if (model?.isNewLuckBag() == true) {
                tv_bag_reward_probability_name?.let {
                    it.text = rewardInfo.probability_reward?.name ?: "幸运奖"
                }
                ImageSupport.loadURL(tv_bag_reward_probability_img!!, rewardInfo.probability_reward?.url, R.drawable.live_os_common_lucky_icon, R.drawable.live_os_common_lucky_icon)
            } else {
                ImageSupport.setImageResource(tv_bag_reward_probability_img!!, R.drawable.live_os_common_lucky_bag_icon_head)
                tv_bag_reward_probability_name?.let {
                    it.text = "头像框"
                }
            }
        } else {
            tv_bag_reward_probability?.visibility = GONE
        }
        // The address area appears only when reportAddress is true. An empty detail address shows
        // the tips text, while a filled one shows the confirm-address button instead. Otherwise
        // both are hidden.
        if (model != null && model.reportAddress == true) {
            if (model.addressInfo?.detailAddress.isNullOrEmpty()) {
                tv_bag_reward_address_tips?.visibility = VISIBLE
                tv_bag_reward_address?.visibility = GONE
            } else {
                tv_bag_reward_address_tips?.visibility = GONE
                tv_bag_reward_address?.visibility = View.VISIBLE
            }
        } else {
            tv_bag_reward_address?.visibility = GONE
            tv_bag_reward_address_tips?.visibility = GONE
        }
    }

    /**
     * Implemented by the host that owns this view; it decides how the pop-up is removed.
     */
    interface LuckyBagPopCallback {
        fun onClickClose()
    }

}
