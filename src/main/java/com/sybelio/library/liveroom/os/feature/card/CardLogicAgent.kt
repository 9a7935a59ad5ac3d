/*
 * Drives the card UI from three sources: socket broadcasts for start, stop, praise notice and
 * check result, integer event ACTIVITY_ENTER_BACKGROUND, and the NotifyDisMissEnter notification.
 * All subscriptions happen in init, so they are live as soon as CardFeature builds the agent. Start
 * and check-result messages reset the shared CardModel, copy the card and game fields into it and
 * show the entry on a CardView. The event, the notification and the stop broadcast only close the
 * entry. A praise notice asks the server through CardUtil.queryNotice and shows an alert only when
 * the reply allows it.
 */
package com.sybelio.library.liveroom.os.feature.card

import com.squareup.wire.Message
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.http.CardUtil
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.LegendCardCheckRes
import com.sybelio.library.liveroom.os.socket.kodec.LegendCardPraiseNoticeBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.LegendCardStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.LegendCardStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import org.json.JSONObject

class CardLogicAgent(feature: CardFeature?) :
    AbstractLogicFeatureAgent<CardFeature, CardModel>(feature),
    CourseMsgObserver<MsgType>, CourseNotifyObserver, CourseEventObserver {

    /**
     * The CardView is removed before the base class handles dismissal, so the view is gone
     * whatever the base call returns.
     */
    override fun dismissFeatureView(exclusive: Boolean): Boolean {
        dismissMainView()
        return super.dismissFeatureView(exclusive)
    }

    /**
     * 关闭界面
     */
    fun dismissMainView() {
        // Any exception from finding or removing the view is swallowed; when the main view is not
        // a CardView, the cast yields null and null is passed to removeView.
        try {
            removeView(findMainView() as? CardView)
        } catch (e: Throwable) {
        }
    }

    init {
        // 订阅socket消息
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.LEGEND_CARD_START_BROADCAST,
            MsgType.LEGEND_CARD_STOP_BROADCAST,
            MsgType.LEGEND_CARD_PRAISE_NOTICE_BROADCAST,
            MsgType.LEGEND_CARD_CHECK_RES
        )
        //订阅事件消息
        CourseMessageDispatch.withEvent().subscribe(
            this,
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND,
        )
        // 订阅通知消息
        CourseMessageDispatch.withNotify().subscribe(
            this,
            CardObserver.NotifyDisMissEnter::class.java
        );
    }

    override fun handleMessage(
        msgType: Int,
        message: Any?,
        messageData: MessageData<Int>?
    ) {
        when (msgType) {
            // Event ACTIVITY_ENTER_BACKGROUND and NotifyDisMissEnter both only close the entry;
            // with no CardView present the call does nothing.
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND -> {
                // 关闭入口
                (findMainView() as? CardView)?.closeEnter();
            }

        }
    }

    override fun handleMessage(
        msgType: Class<out MessageNotify>?,
        message: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        when (msgType) {
            CardObserver.NotifyDisMissEnter::class.java -> {
                // 关闭入口
                (findMainView() as? CardView)?.closeEnter();
            }

        }
    }

    override fun handleMessage(
        msgType: MsgType?,
        message: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        when (msgType) {
            // 开始
            MsgType.LEGEND_CARD_START_BROADCAST -> {
                // A payload of the wrong type ends the branch without touching the model or view.
                val data =
                    (message as? LegendCardStartBroadcast) ?: return
                // An attached older CardView is removed and a new one is built, so each start
                // begins with a fresh view. The model is reset before the new fields are written,
                // so fields this broadcast does not carry, such as duration, return to their reset
                // values (-1 for duration).
                val cardView = findMainView() as? CardView?
                if (cardView?.parent != null) {
                    removeView(cardView)
                }
                model?.reset()
                model?.legendCardId = data.legend_card_id
                model?.gameId = data.game_id
                model?.levelName = data.level_name
                model?.gameBaseId = data.game_base_id
                model?.gameUrl = data.game_url
                CardView(feature).apply {
                    addMainView(this)
                    showEnter()
                }

            }
            // 结束
            MsgType.LEGEND_CARD_STOP_BROADCAST -> {
                // Stop only closes the entry; the view and the model stay until a later start,
                // check result or dismiss.
                if (message !is LegendCardStopBroadcast) return
                (findMainView() as? CardView?)?.closeEnter()
            }
            // 待提醒
            MsgType.LEGEND_CARD_PRAISE_NOTICE_BROADCAST -> {
                val data =
                    (message as? LegendCardPraiseNoticeBroadcast) ?: return
                // A missing game_base_id is sent as an empty string, and request failures are
                // ignored.
                CardUtil.queryNotice(
                    data.game_base_id ?: "",
                    data.type,
                    object : HttpCallback<String> {
                        override fun onFailure(e: Exception?) {
                        }

                        override fun onSuccess(t: String?) {
                            // The alert shows only when data.canNotice is exactly true; a missing
                            // data object or key counts as false. An existing CardView is reused,
                            // otherwise one is created and attached, so an alert can appear even
                            // when no entry was started.
                            if (JSONObject(t).optJSONObject("data")
                                    ?.optBoolean("canNotice") == true
                            ) {
                                val cardView = findMainView() as? CardView
                                    ?: CardView(feature).apply {
                                        addMainView(this)
                                    }
                                cardView.showAlert(data.type)
                            }
                        }
                    }
                )
            }
            // 检查结果
            MsgType.LEGEND_CARD_CHECK_RES -> {
                val data =
                    (message as? LegendCardCheckRes) ?: return
                // The result is skipped only when duration is zero or less and legend_card_id is
                // also null or empty; for example, duration 0 with id "c1" still shows the entry.
                if (data.duration <= 0 && data.legend_card_id.isNullOrEmpty()) {
                    return
                }
                // Unlike the start branch, an existing CardView is reused rather than replaced,
                // and duration is copied into the model as well.
                val cardView = findMainView() as? CardView?
                    ?: CardView(feature).apply {
                        addMainView(this)
                    }
                model?.reset()
                model?.legendCardId = data.legend_card_id
                model?.gameId = data.game_id
                model?.levelName = data.level_name
                model?.gameBaseId = data.game_base_id
                model?.duration = data.duration
                model?.gameUrl = data.game_url;
                cardView.showEnter()
            }

            else -> {}
        }
    }
}
