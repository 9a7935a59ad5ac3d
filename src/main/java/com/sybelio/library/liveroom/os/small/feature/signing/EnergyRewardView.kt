/*
 * Shows an overlay of energy rewards in a live classroom and removes itself after a fixed delay.
 * init inflates one layout into this view and keeps four reward sections. Each section holds an
 * energyRewardNum text and an energyRewardType text. showEnergyReward fills sections for a batch
 * of rewards and adds their amounts to mTotalEnergy, while showContinueRightEnergyReward replaces
 * that total and fills only the signing section. Both paths launch a coroutine on the common live
 * scope that waits and then calls dismissEnergyReward on the main thread.
 */
package com.sybelio.library.liveroom.os.small.feature.signing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.DanmukuChatMsg
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicConstraintLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.EnergyResult
import com.sybelio.library.liveroom.os.socket.kodec.EnergyType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class EnergyRewardView(abstractLogicFeature: AbstractLogicFeature?) : AbstractLogicConstraintLayout<SigningLogicAgent>(abstractLogicFeature) {

    /**
     * The four sections are looked up once in init and stay null until then; every later access
     * uses safe calls, so a section that was never found is skipped without error.
     */
    private var signingRewardLayout:View? = null
    private var contractRewardLayout:View? = null
    private var playbackRewardLayout:View? = null
    private var popularityRewardLayout:View? = null
    private var  mRootView:View? = null

    /**
     * Running sum for this popup: showEnergyReward adds each positive amount without resetting, so
     * batches of 5 and then 3 leave 8, while showContinueRightEnergyReward overwrites it outright.
     */
    var mTotalEnergy:Int = 0
    /**
     * Set to true only by dismissEnergyReward, so other code can check whether the popup has
     * already removed itself.
     */
    var mIsClose:Boolean = false

    init {
        initView()
    }

    override fun init(context: Context?) {
        super.init(context)
        // With attachToRoot true the inflated layout becomes a child of this view and the call
        // returns this view, so the lookups below search within it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.live_os_small_energy_reward_view, this, true)
        signingRewardLayout = mRootView?.findViewById(R.id.signingRewardLayout)
        contractRewardLayout = mRootView?.findViewById(R.id.contractRewardLayout)
        playbackRewardLayout = mRootView?.findViewById(R.id.playbackRewardLayout)
        popularityRewardLayout = mRootView?.findViewById(R.id.popularityRewardLayout)
    }

    fun initView() {

    }
    /**
     * Auto-dismiss for the batch path: the two-second delay suspends rather than blocks, then the
     * code switches to Dispatchers.Main because views must be removed on the UI thread.
     */
    private fun animationFly() {
        // wait, then remove the reward view on the main thread
        commonLiveScope.launch {
            withContext(Dispatchers.IO) {
                delay(2000L)
            }
            withContext(Dispatchers.Main) {
                dismissEnergyReward()
            }
        }
    }

    /**
     * Sets the flag before removing, so the flag is already true by the time removal runs.
     */
    private fun dismissEnergyReward() {
        mIsClose = true
        removeView()
    }


    /**
     * Shows a right-answer reward in the signing section. energy replaces the total instead of
     * adding to it. right_num gets the suffix 连对 when the live info reports continuous-right mode
     * and 累对 otherwise, so 3 becomes "3连对" in that mode. This path dismisses after three seconds,
     * one second longer than the batch path.
     */
    fun showContinueRightEnergyReward(energy:Int,right_num:Int){
        mTotalEnergy = energy
        signingRewardLayout?.visibility = VISIBLE
        val energyRewardNum : TextView? = signingRewardLayout?.findViewById(R.id.energyRewardNum)
        energyRewardNum?.text = mTotalEnergy.toString()
        if (LiveCourseGlobalConfig.LIVE_INFO.isContinueRight()){//是否是连对
            val energyRewardType : TextView? = signingRewardLayout?.findViewById(R.id.energyRewardType)
            energyRewardType?.text = right_num.toString() + "连对"
        }else{
            val energyRewardType : TextView? = signingRewardLayout?.findViewById(R.id.energyRewardType)
            energyRewardType?.text = right_num.toString() + "累对"
        }

        commonLiveScope.launch {
            withContext(Dispatchers.IO) {
                delay(3000L)
            }
            withContext(Dispatchers.Main) {
                dismissEnergyReward()
            }
        }
    }

    /**
     * Null entries are skipped, and a null type maps to an empty string, which matches no branch,
     * so such entries change nothing. For each known type, a non-positive amount hides its
     * section. A positive amount shows the section, adds to mTotalEnergy and sets the number and
     * energy_type texts. Entries are handled in list order, so a later entry of the same type
     * overwrites the earlier text while both amounts are summed.
     */
    fun showEnergyReward(energyList: List<EnergyResult?>) {
        energyList.forEach { energyItem->
            if (energyItem == null) {
                return@forEach
            }
            when(energyItem.type ?: ""){
                EnergyType.ENERGY_SIGN_IN -> {
                    if (energyItem.energy <= 0){//没有累计的能量不显示
                        signingRewardLayout?.visibility = View.GONE
                    }else{
                        mTotalEnergy += energyItem.energy
                        signingRewardLayout?.visibility = VISIBLE
                        val energyRewardNum : TextView? = signingRewardLayout?.findViewById(R.id.energyRewardNum)
                        energyRewardNum?.text = energyItem.energy.toString()
                        val energyRewardType : TextView? = signingRewardLayout?.findViewById(R.id.energyRewardType)
                        energyRewardType?.text = energyItem.energy_type.toString()
                        // Outside playback, sign-in, contract and playback rewards also post a
                        // chat message with the amount as event 10023; popularity rewards never
                        // post one.
                        if (!LiveCourseGlobalConfig.isPlayback) {
                            CourseMessageDispatch.withEvent().sendMessage(
                                CourseMessageEvent.SEND_SYSTEM_DANMU,
                                DanmukuChatMsg("签到成功⚡️+${energyItem.energy} ")
                            )
                        }
                    }
                }
                EnergyType.ENERGY_CONTRACT -> {
                    if (energyItem.energy <= 0){//没有累计的能量不显示
                        contractRewardLayout?.visibility = View.GONE
                    }else{
                        mTotalEnergy += energyItem.energy
                        contractRewardLayout?.visibility = VISIBLE
                        val energyRewardNum : TextView? = contractRewardLayout?.findViewById(R.id.energyRewardNum)
                        energyRewardNum?.text = energyItem.energy.toString()
                        val energyRewardType : TextView? = contractRewardLayout?.findViewById(R.id.energyRewardType)
                        energyRewardType?.text = energyItem.energy_type.toString()
                        if (!LiveCourseGlobalConfig.isPlayback) {
                            CourseMessageDispatch.withEvent().sendMessage(
                                CourseMessageEvent.SEND_SYSTEM_DANMU,
                                DanmukuChatMsg("契约达成⚡️+${energyItem.energy} ")
                            )
                        }
                    }
                }
                EnergyType.ENERGY_PLAYBACK -> {
                    if (energyItem.energy <= 0){//没有累计的能量不显示
                        playbackRewardLayout?.visibility = View.GONE
                    }else{
                        mTotalEnergy += energyItem.energy
                        playbackRewardLayout?.visibility = VISIBLE
                        val energyRewardNum : TextView? = playbackRewardLayout?.findViewById(R.id.energyRewardNum)
                        energyRewardNum?.text = energyItem.energy.toString()
                        val energyRewardType : TextView? = playbackRewardLayout?.findViewById(R.id.energyRewardType)
                        energyRewardType?.text = energyItem.energy_type.toString()
                        if (!LiveCourseGlobalConfig.isPlayback) {
                            CourseMessageDispatch.withEvent().sendMessage(
                                CourseMessageEvent.SEND_SYSTEM_DANMU,
                                DanmukuChatMsg("参与回放⚡️+${energyItem.energy} ")
                            )
                        }
                    }
                }
                EnergyType.ENERGY_POPULAR -> {
                    if (energyItem.energy <= 0){//没有累计的能量不显示
                        popularityRewardLayout?.visibility = View.GONE
                    }else{
                        mTotalEnergy += energyItem.energy
                        popularityRewardLayout?.visibility = VISIBLE
                        val energyRewardNum : TextView? = popularityRewardLayout?.findViewById(R.id.energyRewardNum)
                        energyRewardNum?.text = energyItem.energy.toString()
                        val energyRewardType : TextView? = popularityRewardLayout?.findViewById(R.id.energyRewardType)
                        energyRewardType?.text = energyItem.energy_type.toString()
                    }
                }
            }
        }
        // The dismiss timer starts once per call, even when every entry was skipped or hidden or
        // the list was empty.
        animationFly()
    }

    override fun onDestroy() {
        // Child views are dropped before the parent's own cleanup runs.
        removeAllViews()
        super.onDestroy()
    }
}
