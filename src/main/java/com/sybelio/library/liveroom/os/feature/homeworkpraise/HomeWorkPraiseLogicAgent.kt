/*
 * Handles the photo-wall messages a student receives during class and keeps the current wall in a
 * shared model: the current photo_wall_id plus a show map of walls whose praise board has already
 * opened. A start broadcast resets the model and records the wall id. If the student has homework,
 * it also asks the socket for the star count, shows a reward view and then pushes the new star
 * total to the screen layout in use. Praise broadcasts and P2P messages open the encouragement
 * board at most once per wall, and a stop broadcast for the current wall resets the model.
 */
package com.sybelio.library.liveroom.os.feature.homeworkpraise

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.feature.encourage.IEncourage
import com.sybelio.library.liveroom.os.feature.event.NativeHaixingUpdateEvent
import com.sybelio.library.liveroom.os.feature.reward.IRewardStarFeature
import com.sybelio.library.liveroom.os.feature.reward.RewardStarView
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingPhotoWallPraiseP2p
import com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallGetStarRes
import com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallPraiseBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallPraiseP2p
import com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 作业星星常驻feature
 * 显示礼物和鼓励
 */
class HomeWorkPraiseLogicAgent(feature: HomeWorkPraiseFeature?)
    : AbstractLogicFeatureAgent<HomeWorkPraiseFeature, HomeWorkPraiseModel>(feature),
        CourseMsgObserver<MsgType> {

    init {
        // Subscription happens in the constructor, so handleMessage receives only these five
        // types; any other type would fall through its when unhandled.
        CourseMessageDispatch.withMsg().subscribe(this,
                MsgType.HOMEWORK_PHOTO_WALL_START_BROADCAST,
                MsgType.HOMEWORK_PHOTO_WALL_STOP_BROADCAST,
                MsgType.HOMEWORK_PHOTO_WALL_PRAISE_BROADCAST,
                MsgType.HOMEWORK_PHOTO_WALL_PRAISE_P2P,
                MsgType.HANDWRITING_PHOTO_WALL_PRAISE_P2P)
    }

    /**
     * 收到笔迹墙 执行点赞弹窗
     */
    private fun execStuHasHandwritingP2P() {
        (CourseFeatureManager.with().loadFeature(FeatureEnum.ENCOURAG_PRAISE_BOARD.name) as? IEncourage)?.showEncourageP2P()
    }

    /**
     * 收到 P2P消息 执行点赞弹窗
     */
    private fun execStuHasHomeworkP2P() {
        // The statistics event is tagged with the current wall id, or an empty string when the
        // model or the id is missing.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("home_work_photo_wall_praise", model?.photo_wall_id ?: "")
        (CourseFeatureManager.with().loadFeature(FeatureEnum.ENCOURAG_PRAISE_BOARD.name) as? IEncourage)?.showEncourageP2P()
    }

    /**
     * 获取笔迹墙上海星信息
     */
    private fun execStuHasHomeworkStar(photoWallId: String) {
        // The socket callback is not assumed to run on the main thread, so the work is relaunched
        // in commonLiveScope and switched to Dispatchers.Main before any view is added.
        LiveSocketManager.homeworkWallGetStar(photoWallId, object : LiveSocketManager.SocketCallback {
            override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
                commonLiveScope.launch {
                    try {
                        withContext(Dispatchers.Main) {
                            (response as? HomeworkPhotoWallGetStarRes)?.apply {
                                // A count of zero or less logs nothing and shows no reward, and a
                                // response that is not a HomeworkPhotoWallGetStarRes is skipped
                                // entirely.
                                if (this.count > 0) {
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo("home_work_photo_wall_star",
                                            this@HomeWorkPraiseLogicAgent.model?.photo_wall_id ?: "", this.count)
                                    // The reward view is built only when the REWARD_BOARD feature
                                    // loads and implements IRewardStarFeature; otherwise it is
                                    // null.
                                    val rewardFeature: RewardStarView? = (CourseFeatureManager.with().loadFeature(
                                            FeatureEnum.REWARD_BOARD.name) as? IRewardStarFeature)
                                            ?.buildRewardStarView(context!!, true)
                                    addView(rewardFeature)
                                    // After the reward shows, the star total is refreshed with
                                    // count plus pet_reward_count. For example, count 3 and pet 2
                                    // sends 5 in the three-screen event. In two-screen layout,
                                    // classmateStar 10 becomes 15 in the notify.
                                    rewardFeature?.showClassmateContent(this.count, this.pet_reward_count, "笔记上墙海星奖励") {
                                        if (LiveCourseGlobalConfig.isThreeScreen) {
                                            // 三分屏 刷新上海星总数
                                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE
                                                    , NativeHaixingUpdateEvent(this.count + this.pet_reward_count))
                                        } else {
                                            // 二分屏 刷新上海星总数
                                            CourseMessageDispatch.withNotify().sendAsyncMessage(SmallClassRefreshStarNotify::class.java,
                                                    LiveCourseGlobalConfig.LIVE_INFO.classmateStar + this.count + this.pet_reward_count)
                                        }
                                    }
                                }


                            }
                        }

                    } catch (e: Throwable) {
                        // Any failure while handling the response is only printed, so the student
                        // sees no reward for that wall.
                        e.printStackTrace()
                    }

                }
            }
        })
    }


    // 处理KVO内容，消息类型为<T>
    override fun handleMessage(msgType: MsgType?, message: Message<*, *>?, messageData: MessageData<MsgType>?) {
        // A null msgType matches no branch and does nothing.
        when (msgType) {
            MsgType.HOMEWORK_PHOTO_WALL_START_BROADCAST -> {
                LiveLog.i("KVO::HomeWorkPraiseLogicAgent", "HOMEWORK_PHOTO_WALL_START_BROADCAST Handler")
                // The model is reset before the new id is stored. A message that is not a
                // HomeworkPhotoWallStartBroadcast leaves the id null, so no star request follows.
                model?.reset()
                model?.photo_wall_id = (message as? HomeworkPhotoWallStartBroadcast)?.photo_wall_id
                LiveRoomSdkStatisticsManager.onEventAnyInfo("home_work_photo_wall_start", model?.photo_wall_id
                        ?: "", LiveCourseGlobalConfig.LIVE_INFO.stuHasHomework)
                if (LiveCourseGlobalConfig.LIVE_INFO.stuHasHomework) {
                    //如果学生有作业 发送上海星请求
                    model?.photo_wall_id?.let { execStuHasHomeworkStar(it) }
                }
            }
            MsgType.HOMEWORK_PHOTO_WALL_STOP_BROADCAST -> {
                LiveLog.i("KVO::HomeWorkPraiseLogicAgent", "HOMEWORK_PHOTO_WALL_STOP_BROADCAST Handler")
                val photo_wall_id = (message as? HomeworkPhotoWallStopBroadcast)?.photo_wall_id
                // If no wall is current, for example because the start was missed, the stop's own
                // id is adopted so the check below passes and the model resets.
                if (model?.photo_wall_id.isNullOrEmpty()) {
                    model?.photo_wall_id = photo_wall_id
                }
                // Elvis binds tighter than !=, so the stop id is compared with the model id, or
                // with "--" when there is none; a stop for another wall is ignored.
                if (photo_wall_id != model?.photo_wall_id ?: "--") return
                model?.reset()
            }
            MsgType.HOMEWORK_PHOTO_WALL_PRAISE_BROADCAST -> {
                LiveLog.i("KVO::HomeWorkPraiseLogicAgent", "HOMEWORK_PHOTO_WALL_PRAISE_BROADCAST Handler")
                // Praise is shown only to students who have homework.
                if (!LiveCourseGlobalConfig.LIVE_INFO.stuHasHomework) return
                // A missing id becomes an empty string here, while the P2P branches keep null.
                val photo_wall_id = (message as? HomeworkPhotoWallPraiseBroadcast)?.photo_wall_id ?: ""
                if (model?.photo_wall_id.isNullOrEmpty()) {
                    model?.photo_wall_id = photo_wall_id
                }
                if (photo_wall_id != model?.photo_wall_id ?: "--") return
                // The show map prevents a second board for the same wall. Two praise messages for
                // wall "A" open the board once, and it can open again only after a reset.
                if (model?.show?.containsKey(photo_wall_id) == true) return
                model?.show?.put(photo_wall_id, photo_wall_id)
                execStuHasHomeworkP2P()
            }
            MsgType.HOMEWORK_PHOTO_WALL_PRAISE_P2P -> {
                LiveLog.i("KVO::HomeWorkPraiseLogicAgent", "HOMEWORK_PHOTO_WALL_PRAISE_P2P Handler")
                if (!LiveCourseGlobalConfig.LIVE_INFO.stuHasHomework) return
                // A null id never reaches the board. The model id is set to null, then null is
                // compared with "--", which differs, so the branch returns.
                val photo_wall_id = (message as? HomeworkPhotoWallPraiseP2p)?.photo_wall_id
                if (model?.photo_wall_id.isNullOrEmpty()) {
                    model?.photo_wall_id = photo_wall_id
                }
                if (photo_wall_id != model?.photo_wall_id ?: "--") return
                if (model?.show?.containsKey(photo_wall_id) == true) return
                model?.show?.put(photo_wall_id ?: "", photo_wall_id ?: "")
                execStuHasHomeworkP2P()
            }
            MsgType.HANDWRITING_PHOTO_WALL_PRAISE_P2P -> {
                LiveLog.i("KVO::HomeWorkPraiseLogicAgent", "HANDWRITING_PHOTO_WALL_PRAISE_P2P Handler")
                // Handwriting walls share the same model id and show map as homework walls, and
                // this branch has no homework check.
                val photo_wall_id = (message as? HandwritingPhotoWallPraiseP2p)?.handwriting_photo_wall_id
                if (model?.photo_wall_id.isNullOrEmpty()) {
                    model?.photo_wall_id = photo_wall_id
                }
                if (photo_wall_id != model?.photo_wall_id ?: "--") return
                if (model?.show?.containsKey(photo_wall_id) == true) return
                model?.show?.put(photo_wall_id ?: "", photo_wall_id ?: "")
                // Opens the same encouragement board as homework praise, but without recording a
                // statistics event.
                execStuHasHandwritingP2P()
            }
            else -> {}
        }

    }


}
