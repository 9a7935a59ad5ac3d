/*
 * Runs the gift feature inside the live room layout. A status view opens the gift list on a click,
 * and the list is filled from GiftModel. Sending a gift is limited to one accepted tap every two
 * seconds. A sent gift charges the balance over HTTP; on success it issues a socket gift request,
 * starts an SVGA animation, posts a chat message and updates the per-gift send counts kept in
 * GiftModel. When the counts reach the model's frequency, the send button is disabled. Child views
 * are created on first use, re-attached each time they are shown, and torn down in onDestroy.
 */
package com.sybelio.library.liveroom.os.feature.gift

import android.content.Context
import android.widget.RelativeLayout
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.DanmukuChatMsg
import com.sybelio.library.liveroom.os.feature.gift.data.GiftData
import com.sybelio.library.liveroom.os.feature.gift.view.GiftListView
import com.sybelio.library.liveroom.os.feature.gift.view.GiftStatusView
import com.sybelio.library.liveroom.os.feature.gift.view.GiftThankView
import com.sybelio.library.liveroom.os.http.CommodityHttpUtils
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.GiftDetail
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.svga.SvgaFileLoader
import com.squareup.wire.Message
import org.json.JSONObject

class GiftLogicView : AbstractLogicRelativeLayout<GiftLogicAgent> {

    constructor(feature: AbstractLogicFeature?) : super(feature)
    constructor(context: Context?, logicAgent: GiftLogicAgent) : super(context, logicAgent)
    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: GiftLogicAgent) : super(
            context,
            messageData,
            logicAgent
    )
    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(feature, messageData)

    /**
     * Created on the first showGiftListView and kept until onDestroy.
     */
    private var giftListView: GiftListView? = null
    private var svgaFileLoader: SvgaFileLoader? = null
    /**
     * Millisecond time of the last accepted send; onSendAAction ignores taps within 2000 ms of it.
     */
    var cliclTime = 0L
    /**
     * 礼物状态UI
     */
    private var giftStatusView: GiftStatusView? = null

    /**
     * Children are removed before both child views are destroyed and nulled, so the next show call
     * builds fresh ones.
     */
    override fun onDestroy() {
        removeAllViews()
        giftStatusView?.onDestroy()
        giftStatusView = null

        giftListView?.onDestroy()
        giftListView = null

        svgaFileLoader?.callback = null
        svgaFileLoader = null

        super.onDestroy()
    }

    /**
     * Detaching first and then re-adding leaves the list as the last child, drawn above the status
     * view, which sits at index 0.
     */
    private fun showGiftListView() {
        if (giftListView?.parent != null) {
            removeView(giftListView)
        }
        if (giftListView == null) {
            giftListView = GiftListView(logicAgent!!.feature)
            giftListView?.callback = object : GiftListView.GiftListCallback {
                override fun onSendGift(giftData: GiftData?) {
                   // A null selection is ignored; otherwise the selected gift's deatil is sent
                   // through onSendAAction.
                   giftData?.also {
                       onSendAAction(it.deatil)
                   }
                }
            }
        }
        if (giftListView?.parent == null) {
            addView(giftListView, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ))
        }
    }

    /**
     * Each call attaches a new GiftThankView to the feature's parent; if the agent, feature or
     * parent is null, the view is still created but never attached.
     */
    fun showGiftThankView(data: GiftDetail, svg_content: String) {
        val giftThankView = GiftThankView(context).also {
            (logicAgent?.feature?.parent)?.addView(it)
        }
        giftThankView.showGiftThankView(svg_content)
    }

    private fun playSvgaView(data: GiftDetail) {
        val giftThankView = GiftThankView(context).also {
            (logicAgent?.feature?.parent)?.addView(it)
        }
        giftThankView.playSvgaView(data)
    }

    /**
     * The earlier loader's callback is cleared first, so a superseded download cannot start
     * playback.
     */
    private fun prepareSvgaView(data: GiftDetail) {
        svgaFileLoader?.let { loader ->
            loader.callback = null
            svgaFileLoader = null
        }
        svgaFileLoader = SvgaFileLoader(System.currentTimeMillis().toString(), object :
                SvgaFileLoader.Callback {
            // Playback runs on both success and failure, so an animation is attempted even when
            // the download fails.
            override fun onDownloadSuccess(path: String, token: String) {
                playSvgaView(data)
            }

            override fun onDownloadFailed(path: String, token: String) {
                playSvgaView(data)
            }
        }).also {
            // A null dynamic url is passed as an empty string.
            it.loadSvga(data.gift_dynamic_url ?: "")
        }
    }

    /**
     * 展示礼物赠送弹窗
     */
    fun showGiftSendView(data: GiftDetail){
            // The socket response is not handled here, so animation loading starts right after the
            // request is sent.
            data?.run {
                LiveSocketManager.sendGiftsReq(
                    (this@GiftLogicView.logicAgent?.model as? GiftModel)?.presentGiftId.toString(),
                    mutableListOf(this),
                    object : LiveSocketManager.SocketCallback {
                        override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
                        }
                    })
                prepareSvgaView(this)
            }
    }

    /**
     * 送老师动画动画
     */
    private fun onSendAAction(giftDetail: GiftDetail) {
        // Example: a send accepted at 10000 ms blocks a tap at 11500 (difference 1500), while a
        // tap at 12001 passes because the check is strictly greater than 2000.
        if (System.currentTimeMillis() - cliclTime > 2000) {
            cliclTime = System.currentTimeMillis()
            val amount = giftDetail.gift_price
            // A gift id of 7 sent at 12345 ms gives "7:12345", so repeated sends of one gift get
            // distinct ids.
            val transactionId = giftDetail.id + ":" + System.currentTimeMillis()
            // The seller is the teacher's user id, or an empty string when the config lacks it.
            val sellerId = LiveCourseGlobalConfig.LIVE_INFO.liveConfig?.teacher_data?.user_id ?: ""
            CommodityHttpUtils.consumeBalance(
                    amount,
                    transactionId,
                    sellerId,
                    object : HttpCallback<String> {
                        override fun onFailure(exception: Exception?) {
                            // Failures are posted as async event SHOW_TOAST together with the
                            // exception message.
                            CourseMessageDispatch.withEvent().sendAsyncMessage(
                                    CourseMessageEvent.SHOW_TOAST, "献礼失败:" + exception?.message
                            )
                        }

                        override fun onSuccess(data: String?) {
                            try {
                                val dataJson = JSONObject(data)
                                val dataObj = dataJson.optJSONObject("data")
                                // The charge counts as accepted only when a "data" object exists
                                // and its "success" is true.
                                if (dataObj != null && dataObj.optBoolean("success")) {
                                    // Defaults to 0 when the field is absent.
                                    val remainCount = dataObj.optInt("remainCount")
                                    giftListView?.apply {
                                        resetSeaStar(remainCount)
                                    }
                                    // The gift request and animation follow only a confirmed
                                    // charge.
                                    showGiftSendView(giftDetail)
                                    val baseDanmukuMsg = DanmukuChatMsg("送老师${giftDetail.name}")
                                    baseDanmukuMsg.avatarFrame = giftDetail.gift_url
                                    // Gift name and image go out as a chat message under code
                                    // SEND_ANY_SYSTEM_DANMU.
                                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_ANY_SYSTEM_DANMU, baseDanmukuMsg)
                                    //当前id袋中和使用的个数
                                    val presentHaveCount =
                                            (logicAgent?.model as? GiftModel)?.send?.get(
                                                    giftDetail.id ?: ""
                                            ) ?: 0
                                    (logicAgent?.model as? GiftModel)?.send?.put(
                                            giftDetail.id ?: "",
                                            presentHaveCount + 1
                                    )

                                    // Counts {a:2, b:1} with frequency 3 give true; a missing
                                    // GiftModel gives false.
                                    val overFlow =
                                            (logicAgent?.model as? GiftModel)?.checkOverflow() == true
                                    if (overFlow) {
                                        giftListView?.apply {
                                            setSendBtn(false)
                                        }
                                        CourseMessageDispatch.withEvent().sendAsyncMessage(
                                                CourseMessageEvent.SHOW_TOAST,
                                                "本轮献礼次数已全部用完"
                                        )
                                    }
                                } else {
                                    // The server's info text is shown, and the list reloads its
                                    // count from source.
                                    val info = dataJson.optString("info")
                                    dataJson.optInt("errorCode")
                                    CourseMessageDispatch.withEvent().sendAsyncMessage(
                                            CourseMessageEvent.SHOW_TOAST, "献礼失败:$info"
                                    )
                                    giftListView?.apply {
                                        reloadSeaStar()
                                    }
                                }
                            } catch (e: Exception) {
                                // JSON parse errors are caught and only printed.
                                e.printStackTrace()
                            }
                        }
                    })
        }
    }

    /**
     *
     * 展示当前可发送礼物列表
     */
    private fun showGiftData() {
        // Each GiftDetail is wrapped in a GiftData; a missing model or gift list yields an empty
        // list.
        val giftData = mutableListOf<GiftData>()
        (logicAgent?.model as? GiftModel)?.gifts?.forEach { detail ->
            val data = GiftData()
            data.deatil = detail
            giftData.add(data)
        }
        giftListView?.apply {
            setGiftList(giftData)
        }
    }

    /**
     * 展示礼物状态UI
     */
    fun showGiftStatusView() {
        // The view is re-inserted at index 0 so it stays behind the gift list.
        if (giftStatusView?.parent != null) {
            removeView(giftStatusView)
        }
        if (giftStatusView == null) {
            giftStatusView = GiftStatusView(context)

            // The click listener is attached only when the view is created.
            giftStatusView?.rlBagStatusRoot?.setOnClickListener {
                LiveCourseGlobalConfig.switchImmersive(true)
                // The list is attached before it is filled; showGiftListView guarantees it exists.
                showGiftListView()
                showGiftData()
            }
        }
        if (giftStatusView?.parent == null) {
            addView(
                    giftStatusView, 0, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            )
            )
        }
    }
}
