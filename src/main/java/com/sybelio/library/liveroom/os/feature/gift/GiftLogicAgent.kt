/*
 * Runs the gift-sending flow in a live room by reacting to four course socket messages. The
 * constructor subscribes the agent to the message dispatcher, and handleMessage sends each typed
 * payload to start, restart, thank or end. Start and restart store the session id, frequency and
 * gift list in the model, show a single GiftLogicView with its status view, and preload each
 * gift's gift_dynamic_url through FileCacheLoader. A thank is checked against the model's send map
 * and thanks set before the view shows it. End clears the model and removes the view.
 */
package com.sybelio.library.liveroom.os.feature.gift

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.GiftsDataRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PresentGiftsEndBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.PresentGiftsStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.ThankStudentsBroadcast
import com.sybelio.library.liveroom.support.file.FileCacheLoader

class GiftLogicAgent(feature: GiftFeature) :
    AbstractLogicFeatureAgent<GiftFeature, GiftModel>(feature), CourseMsgObserver<MsgType> {

    private var tag = "KVO::GiftLogicAgent"
    /**
     * Null whenever no gift view is attached; showGiftView and dismissGiftView keep it in step
     * with the added view.
     */
    private var giftLogicView: GiftLogicView? = null

    init {
        // Subscribing at construction means messages of these four types reach handleMessage from
        // then on.
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.GIFTS_DATA_RES,
            MsgType.PRESENT_GIFTS_START_BROADCAST,
            MsgType.THANK_STUDENTS_BROADCAST,
            MsgType.PRESENT_GIFTS_END_BROADCAST
        )
    }

    private fun showGiftView() {
        // An existing view is reused, so a repeated start or restart does not add a second view.
        if (null != this.giftLogicView) {
            return
        }
        this.dismissGiftView()
        val view = GiftLogicView(this.feature)
        this.giftLogicView = view
        this.feature?.addView(view)
    }

    private fun dismissGiftView() {
        this.giftLogicView?.apply {
            // Any failure from removeView is swallowed, so the reference below is still cleared.
            runCatching {
                this@GiftLogicAgent.removeView(this@apply)
            }
            this@GiftLogicAgent.giftLogicView = null
        }
    }

    private fun thankGift(data: ThankStudentsBroadcast) {
        val send = this.model?.send
        // Only gifts this student sent are thanked; for example, if send holds only gift A, a
        // thank for gift B returns here.
        if (send == null || !send.containsKey(data.gift?.id)) {
            return
        }
        // 同一次送礼物只感谢一次
        if (!(this.model?.thanks ?: emptySet<Any>()).isNullOrEmpty() && this.model?.presentGiftId == data.present_gift_id) {
            return
        }
        this.model?.thanks?.add(data.gift?.id ?: "")
        // The broadcast must carry both gift and svg_content at this point.
        this.giftLogicView?.showGiftThankView(data.gift!!, data.svg_content!!)
    }

    private fun endGift(data: PresentGiftsEndBroadcast) {
        CourseMessageDispatch.withEvent()
            .sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "老师关闭了送礼物")
        model?.onDestroy()
        this.dismissGiftView()
    }

    private fun startGift(data: PresentGiftsStartBroadcast) {
        CourseMessageDispatch.withEvent()
            .sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "老师开启了送礼物")
        // Stores the session id that thankGift later compares against.
        this.model?.presentGiftId = data.present_gift_id
        this.model?.frequency = data.frequency
        this.model?.gifts = data.gifts?.toMutableList()
        this.showGiftView()
        this.giftLogicView?.showGiftStatusView()
        val urls = arrayListOf<String>()
        // Gifts without a URL are skipped; for example, three gifts with one URL missing pass two
        // URLs to startLoad.
        data.gifts?.forEach {
            urls.add(it.gift_dynamic_url ?: return@forEach)
        }
        FileCacheLoader.startLoad(urls)
    }

    /**
     * Handles a GIFTS_DATA_RES reply the way startGift handles a start, but posts no notice event.
     * It does nothing when the session id or the gift list is empty.
     */
    private fun restartGift(data: GiftsDataRes) {
        if (data.present_gift_id.isNullOrEmpty()) {
            return
        }
        val gifts = data.gifts
        if (null == gifts || gifts.isEmpty()) {
            return
        }
        this.model?.presentGiftId = data.present_gift_id
        this.model?.frequency = data.frequency
        this.model?.gifts = gifts.toMutableList()
        this.showGiftView()
        this.giftLogicView?.showGiftStatusView()
        val url = arrayListOf<String>()
        gifts.forEach {
            url.add(it.gift_dynamic_url ?: return@forEach)
        }
        FileCacheLoader.startLoad(url)
    }

    override fun handleMessage(msgType: MsgType?, message: Message<*, *>?, messageData: MessageData<MsgType>?) {
        // Null types or payloads are ignored. Each case also checks the payload's class, so a
        // mismatched message is dropped.
        msgType ?: return
        message ?: return
        when (msgType) {
            MsgType.GIFTS_DATA_RES -> if (message is GiftsDataRes) {
                restartGift(message)
            }
            MsgType.PRESENT_GIFTS_START_BROADCAST -> {
                LiveLog.i(tag, "PRESENT_GIFTS_START_BROADCAST Handler")
                if (message is PresentGiftsStartBroadcast) {
                    this.startGift(message)
                }
            }
            MsgType.THANK_STUDENTS_BROADCAST -> {
                LiveLog.i(tag, "THANK_STUDENTS_BROADCAST Handler")
                if (message is ThankStudentsBroadcast) {
                    this.thankGift(message)
                }
            }
            MsgType.PRESENT_GIFTS_END_BROADCAST -> {
                LiveLog.i(tag, "PRESENT_GIFTS_END_BROADCAST Handler")
                if (message is PresentGiftsEndBroadcast) {
                    this.endGift(message)
                }
            }
            else -> {
                // DO NOTHING
            }
        }
    }

}
