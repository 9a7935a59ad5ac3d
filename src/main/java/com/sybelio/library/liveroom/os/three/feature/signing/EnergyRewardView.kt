/*
 * Shows a reward panel with energy rows for check-in, contract, playback and popularity entries,
 * or a single correct-answer streak row, then flies the total energy into the parent view,
 * broadcasts the new total and removes itself. Both show methods fill the inflated row layouts and
 * leave the sum in mTotalEnergy. animationFly reads that sum twice: once for the fly count and
 * once for the notification. The row fields stay null until init(context) runs, and until then the
 * show methods skip every row through their null-safe calls.
 */
package com.sybelio.library.liveroom.os.three.feature.signing

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.DanmukuChatMsg
import com.sybelio.library.liveroom.os.kvo.notify.NativeEnergyNumUpdateNotify
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicConstraintLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.three.feature.energy.event.EnergyNumChangeEvent
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFlyAnim
import com.sybelio.library.liveroom.os.socket.kodec.EnergyResult
import com.sybelio.library.liveroom.os.socket.kodec.EnergyType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnergyRewardView(feature: AbstractLogicFeature?) : AbstractLogicConstraintLayout<SigningLogicAgent>(feature) {

    private var mRootView: View? = null
    private var signingRewardLayout: View? = null
    private var contractRewardLayout: View? = null
    private var playbackRewardLayout: View? = null
    private var popularityRewardLayout: View? = null
    /**
     * Running sum of displayed energy. showEnergyReward adds to it without resetting, so two calls
     * on one view sum both lists, while showTotalRightEnergyReward overwrites it.
     */
    var mTotalEnergy = 0
    /**
     * Becomes true once dismissEnergyReward has run.
     */
    var mIsClose = false


    init {
        initView()
    }
    fun initView(){
    }

    override fun init(context: Context?) {
        super.init(context)
        // Inflating with attachToRoot true adds the layout's contents to this view and returns
        // this view, so mRootView refers to the EnergyRewardView itself.
        mRootView = LayoutInflater.from(context)
            .inflate(R.layout.live_os_three_energy_reward_view, this, true)
        signingRewardLayout = mRootView?.findViewById(R.id.signingRewardLayout)
        contractRewardLayout = mRootView?.findViewById(R.id.contractRewardLayout)
        playbackRewardLayout = mRootView?.findViewById(R.id.playbackRewardLayout)
        popularityRewardLayout = mRootView?.findViewById(R.id.popularityRewardLayout)
    }

    override fun onDestroy() {
        removeAllViews()
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    fun showEnergyReward(energyList: MutableList<EnergyResult>) {
        // Each entry is matched by type to one row, and an entry matching none of the four types
        // is skipped without touching the total. Example: sign-in 5 and contract 3 show rows of 5
        // and 3 and leave a total of 8, which the fly animation later uses. A second entry of the
        // same type rewrites that row's text and adds to the total again.
        energyList?.onEach {
            if (it?.type?: "" == EnergyType.ENERGY_SIGN_IN) {
                // Zero or negative energy hides the row and ends only this entry's iteration, so
                // it neither adds to the total nor posts a chat message.
                if (it.energy <= 0) {
                    signingRewardLayout?.visibility = View.GONE
                    return@onEach
                }
                mTotalEnergy += it.energy
                signingRewardLayout?.visibility = View.VISIBLE
                signingRewardLayout?.findViewById<TextView>(R.id.energyRewardNum)
                    ?.let { textView ->
                        textView.text = it.energy.toString()
                    }
                signingRewardLayout?.findViewById<TextView>(R.id.energyRewardType)
                    ?.let { textView ->
                        textView.text = it.energy_type.toString()
                    }
                // The chat message is posted only outside playback.
                if (!LiveCourseGlobalConfig.isPlayback){
                    CourseMessageDispatch.withEvent()
                        .sendMessage(
                            CourseMessageEvent.SEND_SYSTEM_DANMU, DanmukuChatMsg("签到成功"+"⚡️+"+it.energy+" ")
                        )
                }
            } else if(it?.type?: "" == EnergyType.ENERGY_CONTRACT){
                if (it.energy <= 0) {
                    contractRewardLayout?.visibility = View.GONE
                    return@onEach
                }
                mTotalEnergy += it.energy
                contractRewardLayout?.visibility = View.VISIBLE
                contractRewardLayout?.findViewById<TextView>(R.id.energyRewardNum)
                    ?.let { textView ->
                        textView.text = it.energy.toString()
                    }
                contractRewardLayout?.findViewById<TextView>(R.id.energyRewardType)
                    ?.let { textView ->
                        textView.text = it.energy_type.toString()
                    }
                if (!LiveCourseGlobalConfig.isPlayback){ CourseMessageDispatch.withEvent()
                    .sendMessage(
                        CourseMessageEvent.SEND_SYSTEM_DANMU, DanmukuChatMsg("契约达成"+"⚡️+"+it.energy+" ")
                    )
                }
            } else if(it?.type?: "" == EnergyType.ENERGY_PLAYBACK){
                if (it.energy <= 0) {
                    playbackRewardLayout?.visibility = View.GONE
                    return@onEach
                }
                mTotalEnergy += it.energy
                playbackRewardLayout?.visibility = View.VISIBLE
                playbackRewardLayout?.findViewById<TextView>(R.id.energyRewardNum)
                    ?.let { textView ->
                        textView.text = it.energy.toString()
                    }
                playbackRewardLayout?.findViewById<TextView>(R.id.energyRewardType)
                    ?.let { textView ->
                        textView.text = it.energy_type.toString()
                    }
                if (!LiveCourseGlobalConfig.isPlayback){ CourseMessageDispatch.withEvent()
                    .sendMessage(
                        CourseMessageEvent.SEND_SYSTEM_DANMU, DanmukuChatMsg("参与回放"+"⚡️+"+it.energy+" ")
                    )
                }
            } else if(it?.type?: "" == EnergyType.ENERGY_POPULAR){
                // Popularity entries fill their row and count toward the total but never post a
                // chat message.
                if (it.energy <= 0) {
                    popularityRewardLayout?.visibility = View.GONE
                    return@onEach
                }
                mTotalEnergy += it.energy
                popularityRewardLayout?.visibility = View.VISIBLE
                popularityRewardLayout?.findViewById<TextView>(R.id.energyRewardNum)
                    ?.let { textView ->
                        textView.text = it.energy.toString()
                    }
                popularityRewardLayout?.findViewById<TextView>(R.id.energyRewardType)
                    ?.let { textView ->
                        textView.text = it.energy_type.toString()
                    }
            }
        }
        // Runs once per call, even when every entry was skipped.
        animationFly()
    }



    @SuppressLint("SetTextI18n")
    fun showTotalRightEnergyReward(energy:Int,right_num:Int,totalRight:Boolean){
        // Replaces any earlier total instead of adding to it. Only the sign-in row is reused,
        // showing right_num with a suffix chosen by totalRight.
        mTotalEnergy = energy
        signingRewardLayout?.visibility = View.VISIBLE
        signingRewardLayout?.findViewById<TextView>(R.id.energyRewardNum)
            ?.let {
                it.text = mTotalEnergy.toString()
            }
        if(totalRight){
            signingRewardLayout?.findViewById<TextView>(R.id.energyRewardType)
                ?.let {
                    it.text = "${right_num}"+"累对"
                }
        }else{
            signingRewardLayout?.findViewById<TextView>(R.id.energyRewardType)
                ?.let {
                    it.text = "${right_num}"+"连对"
                }
        }
        animationFly()
    }

    /**
     * 延时后播放能量飞行动画，再通知能量数更新并关闭
     */
    private fun animationFly() {
        // The sequence is a two-second pause, the fly animation, another two-second pause, then
        // the notification and dismissal, about four seconds in all.
        commonLiveScope.launch {
            val ioDispatcher = Dispatchers.IO
            withContext(ioDispatcher) {
                delay(2000L)}
            val mainDispatcher = Dispatchers.Main
            withContext(mainDispatcher) {
                // The animation is attached to the parent, so it is skipped when this view has no
                // ViewGroup parent, but the notification and dismissal still follow.
                if (this@EnergyRewardView.parent is ViewGroup) {
                    RewardFlyAnim.Builder(this@EnergyRewardView.parent as ViewGroup).count(mTotalEnergy).energy().fly()
                }
                val waitDispatcher = Dispatchers.IO
                withContext(waitDispatcher) {
                    delay(2000L)}
                val notifyDispatcher = Dispatchers.Main
                withContext(notifyDispatcher) {
                    // mTotalEnergy is read here, after both delays, so a show call made in the
                    // meantime changes the value sent.
                    CourseMessageDispatch.withNotify().sendAsyncMessage(NativeEnergyNumUpdateNotify::class.java,
                        EnergyNumChangeEvent(mTotalEnergy)
                    )
                    dismissEnergyReward()}
            }}
    }
    internal fun dismissEnergyReward() {
        // The flag is set before removeView is called.
        mIsClose = true
        removeView()
    }
}
