/*
 * Parses the JSON reply to a strategy-lesson sign-in reward request and, when it reports success
 * with a positive reward, forwards that reward to both the UI and the socket layer.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import org.json.JSONObject

/**
 * 策略课签到奖励回调
 */
internal class StrategyLessonSignRewardCallback : HttpCallback<String> {
    override fun onFailure(e: Exception?) {
        e?.printStackTrace()
    }

    override fun onSuccess(res: String?) {
        try {
            val resJson = JSONObject(res)
            // Missing keys read as false and 0, so an incomplete reply dispatches nothing, while
            // invalid JSON throws and ends in the catch.
            val success = resJson.optBoolean("success")
            val reward = resJson.optInt("reward")
            if (success && reward > 0) {
                // 通知ui层
                CourseMessageDispatch
                    .withEvent()
                    .sendAsyncMessage(CourseMessageEvent.EVENT_MESSAGE_REWARD_STRATEGY, reward)
                // inf积分增加
                LiveSocketManager.stakeRewardReportReq(reward)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
