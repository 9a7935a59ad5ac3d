/*
 * Turns course events into danmaku items for one shared DanmukuLogicView and shows or hides that
 * view. At construction it adds the view to the agent's views and subscribes to a fixed set of
 * event codes, which then reach handleMessage. Live chat messages, replayed chat records and the
 * user's own sent danmaku each fill a DanmakuCreateBean. DanmakuItemsBeanHelper turns the bean
 * into an item, and the view queues it. Most paths read shared state from LiveCourseGlobalConfig:
 * the danmaku switch, live status, the current user's id and avatar, and the grading style config.
 */
package com.sybelio.library.liveroom.os.feature.danmuku

import android.text.TextUtils

import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.DanmukuChatMsg
import com.sybelio.library.liveroom.os.entity.course.chat.ChatEntryInfo
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuCreateBean
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBeanHelper
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.Chat
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus

import java.util.Locale

/**
 * @description:
 *     弹幕模块处理逻辑
 */
class DanmukuLogicAgent(feature: DanmukuFeature?) :
    AbstractLogicFeatureAgent<DanmukuFeature,FeatureModel>(feature), CourseEventObserver {

    /**
     * One view instance for the life of the agent; every case below drives it through null-safe
     * calls.
     */
    private var danmukuLogicView: DanmukuLogicView? = DanmukuLogicView(this.feature)

    init {
        //添加视图到视图管理中
        addView(danmukuLogicView)
        // Only these codes are delivered to handleMessage; a new case in the when block needs its
        // code added here too.
        CourseMessageDispatch.withEvent().subscribe(
            this,
            CourseMessageEvent.SEND_LOCAL_DANMU,
            CourseMessageEvent.SEND_REMOTE_DANMU,
            CourseMessageEvent.SEND_PLAYBACK_LOCAL_DANMU,
            CourseMessageEvent.SEND_SYSTEM_DANMU,
            CourseMessageEvent.SEND_SYSTEM_REMOTE_DANMU,
            CourseMessageEvent.SEND_ANY_SYSTEM_DANMU,
            CourseMessageEvent.RESRESH_DANMU,
            CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST,
            CourseMessageEvent.RELOAD_DANMU)
    }

    override fun handleMessage(
        what: Int,
        data: Any?,
        messageData: MessageData<Int>?
    ) {
        when (what) {
            // 聊天消息，弹幕开启时展示
            CourseMessageEvent.SEND_REMOTE_DANMU -> {
                // The return leaves handleMessage entirely, so nothing is built while the danmaku
                // switch is off.
                if(!LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()){
                    return
                }
                try {
                    // A payload that is not a Chat is dropped silently.
                    val msg = (data as? Chat) ?: return
                    val barrage = msg.chat_barrage
                    // Marks the item as the current user's own; TextUtils.equals also treats two
                    // null ids as equal.
                    val isOwnData = TextUtils.equals(msg.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)
                    val danmakuCreateBean = DanmakuCreateBean()
                    danmakuCreateBean.userId = msg.user_id
                    // flow is only true in three-screen mode when the follow-id list contains the
                    // sender; a missing extend data or list gives null, and the == true comparison
                    // turns that into false.
                    if (LiveCourseGlobalConfig.isThreeScreenDunDun) {
                        danmakuCreateBean.flow = LiveCourseGlobalConfig.commonExtendData?.fmFollowIds
                            ?.contains(msg.user_id) == true
                    }
                    danmakuCreateBean.text = msg.content
                    var checkAvatarFrame = false
                    // Avatar choice: a non-empty extended_fields url wins, otherwise avatar_url is
                    // used, e.g. url "" with avatar_url "a.png" gives "a.png".
                    if(msg.extended_fields?.url.isNullOrEmpty()){
                        checkAvatarFrame = true
                    }
                    if (!checkAvatarFrame) {
                        danmakuCreateBean.avatar = msg.extended_fields?.url
                    } else {
                        danmakuCreateBean.avatar = msg.avatar_url
                    }
                    if (LiveCourseGlobalConfig.isThreeScreenDunDun) {
                        danmakuCreateBean.flow =
                            LiveCourseGlobalConfig.commonExtendData?.fmFollowIds
                                ?.contains(msg.user_id + "") == true
                    }
                    if (checkAvatarFrame) danmakuCreateBean.avatar = msg.avatar_url
                    danmakuCreateBean.owner = isOwnData
                    // Frame and bubble styling come only from the message's chat_barrage; without
                    // it the bean keeps its default style fields.
                    if (barrage != null) {
                        danmakuCreateBean.avatarFrame = barrage.avatar_frame_url
                        danmakuCreateBean.boxPre = barrage.front_barrage_image
                        danmakuCreateBean.boxEnd = barrage.back_barrage_image
                        danmakuCreateBean.boxRgb = barrage.color
                    }
                    danmukuLogicView?.addDanmakuItemsBean(
                        DanmakuItemsBeanHelper.createDanmakuItemBean(
                            danmakuCreateBean
                        )
                    )
                } catch (e: Exception) {
                    // Any exception while building the item is printed, and this one message is
                    // skipped without affecting later events.
                    e.printStackTrace()
                }
            }
            // 聊天消息
            CourseMessageEvent.SEND_SYSTEM_REMOTE_DANMU -> {
                // Builds items the same way as the case above, but with no danmaku-switch check,
                // so these messages are shown whatever the switch says.
                try {
                    val msg = (data as? Chat) ?: return
                    val barrage = msg.chat_barrage
                    val isOwnData = TextUtils.equals(msg.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)
                    val danmakuCreateBean = DanmakuCreateBean()
                    danmakuCreateBean.userId = msg.user_id
                    if (LiveCourseGlobalConfig.isThreeScreenDunDun) {
                        danmakuCreateBean.flow = LiveCourseGlobalConfig.commonExtendData?.fmFollowIds
                            ?.contains(msg.user_id) == true
                    }
                    danmakuCreateBean.text = msg.content
                    var checkAvatarFrame = false
                    if(msg.extended_fields?.url.isNullOrEmpty()){
                        checkAvatarFrame = true
                    }
                    if (!checkAvatarFrame) {
                        danmakuCreateBean.avatar = msg.extended_fields?.url
                    } else {
                        danmakuCreateBean.avatar = msg.avatar_url
                    }
                    danmakuCreateBean.owner = isOwnData
                    if (barrage != null) {
                        danmakuCreateBean.avatarFrame = barrage.avatar_frame_url
                        danmakuCreateBean.boxPre = barrage.front_barrage_image
                        danmakuCreateBean.boxEnd = barrage.back_barrage_image
                        danmakuCreateBean.boxRgb = barrage.color
                    }
                    danmukuLogicView?.addDanmakuItemsBean(
                        DanmakuItemsBeanHelper.createDanmakuItemBean(
                            danmakuCreateBean
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // 按弹幕开关显示或隐藏
            CourseMessageEvent.RESRESH_DANMU, CourseMessageEvent.RELOAD_DANMU -> {
                // Reads the switch at the moment the event arrives, so the view follows its latest
                // value.
                if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
                    danmukuLogicView?.show()
                } else {
                    danmukuLogicView?.hide()
                }
            }
            // 直播中弹幕关闭时隐藏
            CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST -> {
                // Only hides, and only when the live has started and the switch is off; in any
                // other state the view is left as it is.
                if (LiveStatus.LIVE_STATUS_START == LiveCourseGlobalConfig.LIVE_INFO.liveStatus
                    && !LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
                    danmukuLogicView?.hide()
                }
            }
            // 回放时加载历史弹幕
            CourseMessageEvent.SEND_PLAYBACK_LOCAL_DANMU -> {
                val info = LiveCourseGlobalConfig.LIVE_INFO
                // The switch is checked before the payload is even looked at.
                if (!info.checkDanmuku()) {
                    return
                }
                try {
                    var danmuList : List<*>? = null
                    // A payload that is not a List leaves danmuList null, and the forEach below
                    // then does nothing.
                    if(data is List<*>) danmuList = data
                    // Runs only during playback; in a live session this event adds nothing.
                    if(LiveCourseGlobalConfig.isPlayback && info.checkDanmuku()){
                        danmuList?.forEach {
                            // Each element must be a Number holding a chat id. A non-number throws
                            // ClassCastException, which the catch below handles, and that also
                            // stops the rest of the list.
                            val chatInfo = CourseInfoDataManager.getDataHelper()
                                .findChatById((it as Number).toLong(), ChatEntryInfo::class.java)
                            chatInfo?.apply {
                                // Keeps records at or after the last time danmaku was switched on,
                                // e.g. lastDanmuOpenTime 5000 keeps offsetTime 5000 and drops
                                // 4999.
                                val compareTime = this.offsetTime >= LiveCourseGlobalConfig.PAYBACK_INFO.lastDanmuOpenTime
                                // Only records whose msgType equals 2 are shown.
                                if (2 == this.msgType) {
                                    if (compareTime) {
                                        val isOwnData =
                                            TextUtils.equals(this.userId, LiveCourseGlobalConfig.COURSE_DATA.userId)
                                        val danmakuCreateBean = DanmakuCreateBean()
                                        if (LiveCourseGlobalConfig.isThreeScreenDunDun) {
                                            danmakuCreateBean.flow = LiveCourseGlobalConfig.commonExtendData?.fmFollowIds
                                                ?.contains(this.userId) == true
                                        }
                                        danmakuCreateBean.userId = this.userId
                                        danmakuCreateBean.text = this.content
                                        danmakuCreateBean.avatar = this.avatarUrl
                                        danmakuCreateBean.owner = isOwnData
                                        danmakuCreateBean.avatarFrame = this.avatarFrameUrl
                                        danmakuCreateBean.boxPre = this.boxPre
                                        danmakuCreateBean.boxEnd = this.boxEnd
                                        danmakuCreateBean.boxRgb = this.boxRgb
                                        // Items are added one by one in list order, and each
                                        // record is looked up separately.
                                        danmukuLogicView?.addDanmakuItemsBean(
                                            DanmakuItemsBeanHelper.createDanmakuItemBean(danmakuCreateBean)
                                        )
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // 本人发送的弹幕，弹幕开启时展示
            CourseMessageEvent.SEND_LOCAL_DANMU -> {
                // The user's own danmaku is shown only when the switch is on.
                if(!LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()){
                    return
                }
                val msg = (data as? DanmukuChatMsg) ?: return
                // Frame and bubble styling come from GRADING_CONFIG, not from the message.
                val config = LiveCourseGlobalConfig.GRADING_CONFIG
                val avatarFrame = config.avatarFrame
                val danmakuCreateBean = DanmakuCreateBean()
                if (LiveCourseGlobalConfig.isThreeScreenDunDun) {
                    danmakuCreateBean.flow = LiveCourseGlobalConfig.commonExtendData?.fmFollowIds
                        ?.contains(msg.userId) == true
                }
                danmakuCreateBean.userId = msg.userId
                // msg.avatarFrame is used as the avatar when non-empty; otherwise the current
                // user's course avatarUrl is used.
                if (!msg.avatarFrame.isNullOrEmpty()) {
                    danmakuCreateBean.avatar = msg.avatarFrame
                } else {
                    danmakuCreateBean.avatar = LiveCourseGlobalConfig.COURSE_DATA.avatarUrl
                }
                danmakuCreateBean.avatarFrame = avatarFrame
                danmakuCreateBean.boxPre = config.boxPre
                danmakuCreateBean.boxEnd = config.boxEnd
                danmakuCreateBean.boxRgb = config.boxRgb
                // Always marked as the user's own, with no id comparison.
                danmakuCreateBean.owner = true
                danmakuCreateBean.text = msg.text
                // Unlike the other two own-message cases, this one goes through
                // addDanmakuItemsBean rather than addDanmakuItemsSelfBean.
                danmukuLogicView?.addDanmakuItemsBean(
                    DanmakuItemsBeanHelper.createDanmakuItemBean(
                        danmakuCreateBean
                    )
                )
            }
            // 未开播时本人发送的弹幕
            CourseMessageEvent.SEND_SYSTEM_DANMU -> {
                val info = LiveCourseGlobalConfig.LIVE_INFO
                // Both must hold: the current time is not past beginTime and the status is not
                // started. Once either changes, the event is ignored; the danmaku switch is not
                // consulted.
                if (System.currentTimeMillis() <= info.beginTime
                    && LiveStatus.LIVE_STATUS_NOT_START == info.liveStatus) {
                    // Only the frame comes from GRADING_CONFIG here; no bubble styling or flow is
                    // set.
                    val msg = (data as? DanmukuChatMsg) ?: return
                    val avatarFrame = LiveCourseGlobalConfig.GRADING_CONFIG.avatarFrame
                    val danmakuCreateBean = DanmakuCreateBean()
                    danmakuCreateBean.userId = msg.userId
                    if (LiveCourseGlobalConfig.isThreeScreenDunDun) {
                        danmakuCreateBean.flow = LiveCourseGlobalConfig.commonExtendData?.fmFollowIds
                            ?.contains(msg.userId) == true
                    }
                    if (!msg.avatarFrame.isNullOrEmpty()) {
                        danmakuCreateBean.avatar = msg.avatarFrame
                    } else {
                        danmakuCreateBean.avatar = LiveCourseGlobalConfig.COURSE_DATA.avatarUrl
                    }
                    danmakuCreateBean.avatarFrame = avatarFrame
                    danmakuCreateBean.owner = true
                    danmakuCreateBean.text = msg.text
                    danmukuLogicView?.addDanmakuItemsSelfBean(
                        DanmakuItemsBeanHelper.createDanmakuItemBean(
                            danmakuCreateBean
                        )
                    )
                }
            }
            // 本人发送的弹幕
            CourseMessageEvent.SEND_ANY_SYSTEM_DANMU -> {
                // No switch, live-status or flow checks: every DanmukuChatMsg with this code is
                // queued.
                val msg = (data as? DanmukuChatMsg) ?: return
                val avatarFrame = LiveCourseGlobalConfig.GRADING_CONFIG.avatarFrame
                val danmakuCreateBean = DanmakuCreateBean()
                danmakuCreateBean.userId = msg.userId
                if (!msg.avatarFrame.isNullOrEmpty()) {
                    danmakuCreateBean.avatar = msg.avatarFrame
                } else {
                    danmakuCreateBean.avatar = LiveCourseGlobalConfig.COURSE_DATA.avatarUrl
                }
                danmakuCreateBean.avatarFrame = avatarFrame
                danmakuCreateBean.owner = true
                danmakuCreateBean.text = msg.text
                danmukuLogicView?.addDanmakuItemsSelfBean(
                    DanmakuItemsBeanHelper.createDanmakuItemBean(
                        danmakuCreateBean
                    )
                )
            }
            else -> {

            }
        }
    }

    fun isUrl(string: String?): Boolean {
        val value = string.orEmpty()
        if (value.lowercase(Locale.getDefault()).startsWith("http://")) {
            return true
        }
        if (value.lowercase(Locale.getDefault()).startsWith("https://")) {
            return true
        }
        return false
    }
}
