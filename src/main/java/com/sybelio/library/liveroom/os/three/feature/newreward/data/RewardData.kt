/*
 * Base builder for reward pop payloads. Callers chain setters and then call showInOnce, which
 * posts this object as a NotifyRewardViewShow message. The receiving feature sets rewardViewClose
 * and calls build to get the view it adds.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward.data

import android.content.Context

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardObserver
import com.sybelio.library.liveroom.os.three.feature.newreward.pop.BaseRewardPopView

/**
 * The self-referencing type parameter lets each setter return the subclass. For example,
 * PenRewardData(ctx).rewardCount(3).penRewardCount(2) stays a PenRewardData. The unchecked this as
 * T holds because every subclass passes itself as T.
 */
abstract class RewardData<T:RewardData<T>>(val context:Context) {

    var questionId:String = ""
    var rewardCount:Int = 0
    var petCount: Int = 0
    var energyCount: Int = 0
    var belongContinueRight = false
    var rewardViewClose:BaseRewardPopView.OnRewardViewClose? = null

    fun rewardCount(rewardCount:Int):T{
        this.rewardCount = rewardCount
        return this as T
    }

    fun questionId(questionId:String):T{
        this.questionId = questionId
        return this as T
    }

    fun petCount(petCount:Int):T{
        this.petCount = petCount
        return this as T
    }

    fun energyCount(energyCount:Int):T{
        this.energyCount = energyCount
        return this as T
    }

    fun belongContinueRight(belongContinueRight:Boolean):T{
        this.belongContinueRight = belongContinueRight
        return this as T
    }

    fun rewardViewClose(rewardViewClose:BaseRewardPopView.OnRewardViewClose):T{
        this.rewardViewClose = rewardViewClose
        return this as T
    }

    /**
     * The message is sent asynchronously, so the view is built later on the subscriber side, not
     * inside this call.
     */
    fun showInOnce(){
        CourseMessageDispatch.withNotify().sendAsyncMessage(RewardObserver.NotifyRewardViewShow::class.java,this)
    }

    abstract fun build():BaseObserverView

}
