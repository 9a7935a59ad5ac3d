/*
 * Collects the settings shared by every reward popup: energy, reward and pet counts, a
 * continue-right flag, a close callback and a question id. Each subclass adds its own fields and
 * turns the collected data into a popup view in build(). showInOnce posts this data object itself,
 * not a built view, as a NotifyRewardViewShow message.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.data

import android.content.Context
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardObserver
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.BaseRewardPopView

/**
 * The self-type T lets each shared setter return the concrete subclass, so a call chain can still
 * reach the subclass setters.
 */
abstract class RewardData<T : RewardData<T>>(val context: Context) {

    var energyCount = 0
    var rewardCount = 0
    var petCount = 0
    var belongContinueRight = false
    var rewardViewClose: BaseRewardPopView.OnRewardViewClose? = null
    var questionId = ""

    abstract fun build(): BaseObserverView

    fun showInOnce() {
        // The message carries this object and is sent with a delay of 1000.
        CourseMessageDispatch.withNotify().sendMessageDelayed(RewardObserver.NotifyRewardViewShow::class.java, this, 1000)
    }

    /**Java code start */

    fun rewardCount(rewardCount: Int) = apply {
        // The unchecked cast holds only when T is the declaring subclass itself.
        this.rewardCount = rewardCount
    } as T

    fun energyCount(energyCount: Int) = apply {
        this.energyCount = energyCount
    } as T

    fun petCount(petCount: Int) = apply {
        this.petCount = petCount
    } as T

    fun belongContinueRight(belongContinueRight: Boolean) = apply {
        this.belongContinueRight = belongContinueRight
    } as T

    fun rewardViewClose(rewardViewClose: BaseRewardPopView.OnRewardViewClose) = apply {
        this.rewardViewClose = rewardViewClose
    } as T

    fun questionId(questionId: String) = apply {
        this.questionId = questionId
    } as T

    /** Java code End */

}
