/*
 * Simulates claiming a lucky bag during playback. exec reads the bag's reward settings from the
 * local course database, then draws a fixed star count and whether an avatar (probability) reward
 * is won. It asks PlaybackHttpManager to grant the stars. Once that grant succeeds, it either
 * replies at once or, when the avatar draw won, requests the free pendant and records the current
 * user at the head of the bag's reward-user list in the shared playback info before replying.
 * Builder binds the class to the lucky-bag reward request and response types.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.LuckyBagInfo
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackLuckyBagData
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagFixedReward
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagProbabilityReward
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUser
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback
import com.sybelio.library.liveroom.os.trans.callback.LuckyBagGetHeadCallback

import java.util.Random

/**
 *
 *  红包奖励请求
 *
 */
class LuckyBagRewardTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {
    override fun exec() {
        val message = requestMessage?.lucky_bag_reward_req

        // These defaults apply when the database row or its reward objects are missing: with min =
        // max = 0 the star draw yields 0, and with probability 0 the avatar draw never wins.
        var min = 0
        var max = 0

        var probability = 0

        // 从数据库中去拿红包数据
        val questionDeatil = CourseInfoDataManager.getDataHelper()?.findInterInfoByToken(message?.lucky_bag_id)
        val data = questionDeatil?.dataJSON
        val luckyBagReward = data?.optJSONObject("lucky_bag_reward")
        // 固定奖励
        luckyBagReward?.optJSONObject("fixed_reward")?.run {
            min = optInt("min")
            max = optInt("max")
        }
        // 激动奖励概率
        luckyBagReward?.optJSONObject("probability_reward")?.run {
            // The stored fraction is scaled to a whole percent and truncated, so 0.255 becomes 25
            // and 1.0 becomes 100.
            probability = (optDouble("probability") * 100).toInt()
        }
        // nextInt(max - min + 1) returns 0..max-min, so the count is uniform over min..max
        // inclusive; for min 5 and max 10 it is one of 5 to 10. max must not be below min, because
        // nextInt requires a positive bound.
        val random = Random()
        // 固定红包的随机奖励数
        val starNum = min + random.nextInt(max - min + 1)
        // 随机概率
        var isProbability = random.nextInt(100) < probability
        // 获取随机概率获得头像的随机数据
        var luckyBagData: PlaybackLuckyBagData? = null
        // The avatar is chosen uniformly from the shared candidate list before any request is
        // made; when the list is empty the win is cancelled, because there is nothing to give.
        if (!LiveCourseGlobalConfig.PAYBACK_INFO.playbackLuckyBagDataList.isEmpty()) {
            val index = random.nextInt(LiveCourseGlobalConfig.PAYBACK_INFO.playbackLuckyBagDataList.size)
            luckyBagData = LiveCourseGlobalConfig.PAYBACK_INFO.playbackLuckyBagDataList[index]
        } else {
            isProbability = false
        }
        var channelName = LiveCourseGlobalConfig.PAYBACK_INFO.plybackLuckyBagInfo.channel_name ?: ""
        // 获得海星请求
        PlaybackHttpManager.getSeaStar(message?.lucky_bag_id ?: "", channelName, starNum, null, null, object : GetSeaStarCallback {
            override fun onFailure(error: Throwable?) {
                // A failed star grant replies with no message and a false flag, and the avatar
                // step never runs.
                callbackResponse(null, false)
            }

            // This starNum shadows the drawn one, so the response reports the amount returned by
            // the server rather than the local draw.
            override fun onSuccess(starNum: Int, petNum: Int) {
                val fixedReward = LuckyBagFixedReward.Builder().apply {
                    amount(starNum)
                }.build()
                // The builder is kept unbuilt so that the avatar branch can add probability_reward
                // before the final build.
                val resMessageBuild = LuckyBagRewardRes.Builder().apply {
                    lucky_bag_id(message?.lucky_bag_id)
                    fixed_reward(fixedReward)
                }
                // 当前奖励未触发概率获得头像
                if (!isProbability) {
                    callbackResponse(resMessageBuild.build(), true)
                    return
                }
                // 获得头像数据
                val id = luckyBagData?.commodity_id ?: ""
                val head = luckyBagData?.src_url ?: ""
                // 赠送头像
                PlaybackHttpManager.giveFreePendant(id, object : LuckyBagGetHeadCallback {
                    override fun onFailure(throwable: Throwable?) {
                        callbackResponse(resMessageBuild.build(), true)
                    }

                    override fun onSuccess() {
                        // The probability reward is a single avatar carrying the chosen image URL.
                        resMessageBuild.probability_reward(
                            LuckyBagProbabilityReward.Builder()
                                .amount(1)
                                .url(head)
                                .build()
                        )
                        // 触发头像获取，展示第一个头像
                        var info = LiveCourseGlobalConfig.PAYBACK_INFO.plybackLuckyBagInfo.infos.get(message?.lucky_bag_id)
                        // When the bag has no entry yet, one is created and stored in the shared
                        // map under the bag id, or under an empty key if the id is null, so the
                        // record below is kept.
                        if (info == null) {
                            info = LuckyBagInfo()
                            LiveCourseGlobalConfig.PAYBACK_INFO.plybackLuckyBagInfo.infos.put(message?.lucky_bag_id ?: "", info)
                        }
                        // Inserting at index 0 places the current user first in the bag's
                        // reward-user list, ahead of any earlier winners.
                        info.probability_reward_user_list.add(
                            0,
                            LuckyBagRewardUser.Builder()
                                .name(LiveCourseGlobalConfig.COURSE_DATA.nickname)
                                .avatar_url(LiveCourseGlobalConfig.COURSE_DATA.avatarUrl)
                                .probability_reward(
                                    LuckyBagProbabilityReward.Builder()
                                        .id(luckyBagData?.commodity_id)
                                        .url(head)
                                        .amount(1)
                                        .build()
                                ).build()
                        )
                        // The reply is sent only after the shared list is updated, so a listener
                        // reading that list on this response sees the new entry.
                        callbackResponse(resMessageBuild.build(), true)
                    }
                })
            }
        })
    }

    /**
     * Declares the request type this transaction handles and the response type it produces; build
     * passes the raw request and the callback straight to the constructor.
     */
    class Builder : ISocketTransBuilder<LuckyBagRewardTransHttp> {
        override fun requestType(): MsgType = MsgType.LUCKY_BAG_REWARD_REQ

        override fun responseType(): MsgType = MsgType.LUCKY_BAG_REWARD_RES

        override fun build(
            builder: RequestMessage, callback: LiveSocketManager.SocketCallback?
        ): LuckyBagRewardTransHttp = LuckyBagRewardTransHttp(requestType(), responseType(), builder, callback)
    }
}
