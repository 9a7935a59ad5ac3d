/*
 * Abstract base for reward star views. It extends BaseObserverView and passes every constructor
 * through unchanged, including those taking message data or a feature. Subclasses decide how
 * classmate reward content is shown, either from separate counts with a callback or from a decoded
 * socket reward message.
 */
package com.sybelio.library.liveroom.os.feature.reward

import android.content.Context
import android.util.AttributeSet

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage

abstract class RewardStarView : BaseObserverView {

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)
    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(
        context,
        feature,
        messageData
    )

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Shows a classmate reward from star and pet counts plus tips. The subclass receives the
     * callback to report back through.
     */
    abstract fun showClassmateContent(
        starRewardCount: Int,
        petRewardCount: Int,
        tips: String?,
        rewardStarCallback: IRewardStarCallback
    )

    /**
     * Overload that takes a decoded Come2ClassReward socket message instead of separate counts,
     * and has no callback.
     */
    abstract fun showClassmateContent(info: ResponseMessage.Come2ClassReward, tips: String?)

}
