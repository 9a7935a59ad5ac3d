/*
 * Builds a live-room profile card for one user from the logic agent's dunDunCardBean and lets the
 * viewer follow that user. init inflates the layout into this view, looks up every child, wires
 * the close and follow buttons, then fills the avatar, title, honor rows and like and fan counts
 * from the bean. Tapping follow calls a live-room service. On success it marks the bean as
 * followed, records the user id in the shared extend data, refreshes the button, posts a message
 * and clears the card. reloadView and loadIcon need the views found in init, so they run after the
 * lookups.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduncard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicConstraintLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.liveroom.support.image.ImageSupport

import org.json.JSONObject

class DunDunCardView : AbstractLogicConstraintLayout<DunDunCardLogicAgent> {

    private var mRootView: View? = null

    private var cardPanel: ConstraintLayout? = null

    private var clCardRank: ConstraintLayout? = null
    private var clCardLearningCapacity: ConstraintLayout? = null
    private var clCardMedal: ConstraintLayout? = null
    private var ivCardImg: ImageView? = null
    private var cardTitle: TextView? = null
    private var tvCardRank: TextView? = null
    private var tvCardLearningCapacity: TextView? = null
    private var tvCardMedal: TextView? = null
    private var tvCardLikeCount: TextView? = null
    private var tvCardFanCount: TextView? = null
    private var cardClose: ImageView? = null
    private var cardBtn : ImageView? = null


    /**
     * With attachToRoot true, inflate adds the layout under this view and returns this view, so
     * mRootView is the card itself.
     */
    override fun init(context: Context) {
        super.init(context)
        mRootView = LayoutInflater.from(context)
            .inflate(R.layout.live_os_three_dundun_card_view, this, true)

        cardPanel = mRootView?.findViewById(R.id.card_panel)
        clCardRank = mRootView?.findViewById(R.id.cl_card_rank)
        clCardLearningCapacity = mRootView?.findViewById(R.id.cl_card_learning_capacity)
        clCardMedal = mRootView?.findViewById(R.id.cl_card_medal)

        ivCardImg = mRootView?.findViewById(R.id.iv_card_img)
        cardTitle = mRootView?.findViewById(R.id.card_title)
        tvCardRank = mRootView?.findViewById(R.id.tv_card_rank)
        tvCardLearningCapacity = mRootView?.findViewById(R.id.tv_card_learning_capacity)
        tvCardMedal = mRootView?.findViewById(R.id.tv_card_medal)

        tvCardLikeCount = mRootView?.findViewById(R.id.tv_card_like_count)
        tvCardFanCount = mRootView?.findViewById(R.id.tv_card_fan_count)
        cardClose = mRootView?.findViewById(R.id.card_close)
        cardBtn = mRootView?.findViewById(R.id.card_btn)
        cardBtn?.setOnClickListener {
            follow()
        }

        // Closing removes the card's children but leaves this container in place.
        cardClose?.setOnClickListener {
            removeAllViews()
        }

        // Sets the follow button's enabled state and background before the bean's other fields are
        // shown.
        reloadView()

        loadIcon()

        // Falls back to the user id when the name is null or empty.
        cardTitle?.text = if (StringUtil.isEmpty(logicAgent?.model?.dunDunCardBean?.userName)) {
            "${logicAgent?.model?.dunDunCardBean?.userId}"
        } else {
            logicAgent?.model?.dunDunCardBean?.userName
        }

        // Each honor row is shown only when honorType contains its key, with a missing value shown
        // as 0. A missing bean or honorType hides the row.
        val contains = logicAgent?.model?.dunDunCardBean?.honorType?.contains("RANK") ?: false
        if (contains) {
            tvCardRank?.text = "${logicAgent?.model?.dunDunCardBean?.rank ?: 0}"
            clCardRank?.visibility = View.VISIBLE
        } else {
            clCardRank?.visibility = View.GONE
        }

        val containsLearning =
            logicAgent?.model?.dunDunCardBean?.honorType?.contains("LEARNING_CAPACITY") ?: false
        if (containsLearning) {
            tvCardLearningCapacity?.text =
                "${logicAgent?.model?.dunDunCardBean?.learningCapacity ?: 0}"
            clCardLearningCapacity?.visibility = View.VISIBLE
        } else {
            clCardLearningCapacity?.visibility = View.GONE
        }

        val containsMedal =
            logicAgent?.model?.dunDunCardBean?.honorType?.contains("MEDAL") ?: false
        if (containsMedal) {
            tvCardMedal?.text = "${logicAgent?.model?.dunDunCardBean?.medalCount ?: 0}"
            clCardMedal?.visibility = View.VISIBLE
        } else {
            clCardMedal?.visibility = View.GONE
        }

        // Missing counts become 0 before formatting, so both labels always get text.
        tvCardLikeCount?.text = coverValue(logicAgent?.model?.dunDunCardBean?.likeCount ?: 0L)
        tvCardFanCount?.text = coverValue(logicAgent?.model?.dunDunCardBean?.fanCount ?: 0L)

        // A card for the current course user hides the follow button, so nobody can follow
        // themselves.
        if ("${logicAgent?.model?.dunDunCardBean?.userId}" ==  LiveCourseGlobalConfig.COURSE_DATA.userId){
            cardBtn?.visibility = View.GONE
        }
    }

    /**
     * Uses ivCardImg!!, so it must run after init has found the image view. A missing avatar is
     * passed as an empty string, and the same drawable is given for both fallback arguments.
     */
    fun loadIcon(){
        val tmpImgUrl = logicAgent?.model?.dunDunCardBean?.cardAvatar ?: ""
        ImageSupport.loadURL(ivCardImg!!, tmpImgUrl, R.drawable.live_os_three_dundun_card_noset_bg, R.drawable.live_os_three_dundun_card_noset_bg)
    }

    /**
     * A followed user gets a disabled button with the followed background. Otherwise, including
     * when the bean is absent, the button is enabled with the follow background.
     */
    fun reloadView(){
        if (logicAgent?.model?.dunDunCardBean?.follow == true){
            cardBtn?.isEnabled = false
            cardBtn?.setBackgroundResource(R.drawable.live_os_three_dundun_card_unflow)
        }else{
            cardBtn?.isEnabled = true
            cardBtn?.setBackgroundResource(R.drawable.live_os_three_dundun_card_flow)
        }
    }

    /**
     * Values above 9999 are shown in units of ten thousand with one decimal. For example, 12345
     * becomes 1.2345 and then "1.2", while 9999 stays "9999". The default locale decides the
     * decimal mark.
     */
    private fun coverValue(num: Long): String {
        return if (num > 9999) {
            String.format("%.1f", (num * 1.0) / 10000)
        } else {
            num.toString()
        }
    }

    /**
     * Sends the card's user id as dd_fm_user_id. A null or unsuccessful reply shows the same
     * failure message, and so does any throwable raised while building or sending the call.
     */
    private fun follow() {
        try {
            val invokeParams = JSONObject()
            invokeParams.put(
                "dd_fm_user_id",
                "${logicAgent?.model?.dunDunCardBean?.userId}"
            )
            LiveRoomService.call(
                "DD_FM_FOLLOW_FRIEND",
                invokeParams
            ) { params ->
                if (params != null) {
                    if (params.optBoolean("success")) {
                        // The success steps run in this order: the bean and the shared follow list
                        // are updated first, reloadView then disables the button, and finally the
                        // card's children are cleared.
                        logicAgent?.model?.dunDunCardBean?.follow = true
                        LiveCourseGlobalConfig.commonExtendData?.fmFollowIds?.add("${logicAgent?.model?.dunDunCardBean?.userId}")
                        reloadView()
                        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "关注成功！")
                        removeAllViews()
                    } else {
                        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "网络异常，关注失败")
                    }
                } else {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "网络异常，关注失败")
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "网络异常，关注失败")
        }
    }

    /**
     * All constructors only forward to the base layout. The inflation and data binding happen in
     * init.
     */
    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: DunDunCardLogicAgent) : super(
        context,
        messageData,
        logicAgent
    )

    constructor(context: Context?, logicAgent: DunDunCardLogicAgent) : super(
        context,
        logicAgent
    )

    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(
        feature,
        messageData
    )

    constructor(feature: AbstractLogicFeature?) : super(feature)
}
