/*
 * Plugs the native energy feature into the feature framework. It reports NATIVE_ENERGY_NUM as its
 * type and builds two parts: a NativeEnergyLogicAgent, which holds and republishes the energy
 * total, and an empty NativeEnergyModel. The constructors pass straight through to
 * AbstractLogicFeature. A private helper drives the reward display and the energy total by hand.
 */
package com.sybelio.library.liveroom.os.three.feature.energy

import android.content.Context
import android.os.Handler
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder

class NativeEnergyNumFeature : AbstractLogicFeature {
    constructor(parent: IFeature?, level: Int) : super(parent, level)
    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)
    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level)

    override fun feature(): FeatureEnum = FeatureEnum.NATIVE_ENERGY_NUM
    
    /**
     * The agent subscribes to messages in its constructor, so it starts listening as soon as it is
     * built here.
     */
    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> = NativeEnergyLogicAgent(this)

    override fun buildFeatureModel(): FeatureModel = NativeEnergyModel()
    
    override fun initial() {
        super.initial()
    }

    /***
     * 测试体力值数值变化（包括飞体力值、展示数值）
     */
    private fun testEnergy(){
        // Runs three seconds later on the current thread's Looper. It shows a vote reward with 10
        // energy, then adds 100 to the agent directly. Last, it mocks a SUBMIT_VOTE_RES carrying
        // 10, which the agent adds two seconds later. From zero, the agent's total goes to 100,
        // then 110.
        Handler().postDelayed({
            RewardDataBuilder.vote(parent!!.context).apply {
                questionId = "11111"
                this.rewardCount = 0
                this.petCount = 0
                this.energyCount = 10
                myAnswer = mutableListOf("A","B","C")
                isRight = false
                rightAnswer = mutableListOf("A","B","C")
            }.showInOnce()

            (logicAgent as? NativeEnergyLogicAgent)?.updateEnergyNum(100)


            SocketSessionSupport.default.mockResponse(
                MsgType.SUBMIT_VOTE_RES,
                ResponseMessage.VoteSubmitRes.Builder().apply { energy = 10 }.build()
            )

        },3000)

    }
}
