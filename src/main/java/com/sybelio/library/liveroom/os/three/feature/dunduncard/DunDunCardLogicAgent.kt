/*
 * Opens a user card when a danmaku card is clicked. The agent subscribes to DanmakuCardClickNotify
 * on creation, takes the clicked user id from the notify data and asks LiveRoomService for follow
 * info. A successful reply is parsed into DunDunCardBean, stored in the model and shown by
 * replacing any attached DunDunCardView with a new one. Every failure is instead sent as async
 * event 5001 with a message.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduncard

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuCardClickNotify
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.service.LiveRoomService

import org.json.JSONObject

/**
 *
 *  描述：嘟嘟卡的事件处理
 *
 * */
class DunDunCardLogicAgent(feature: DunDunCardFeature?) : AbstractLogicFeatureAgent<DunDunCardFeature, DunDunCardModel>(feature), CourseNotifyObserver {

    init {
        CourseMessageDispatch.withNotify().subscribe(this, DanmakuCardClickNotify::class.java)
    }

    override fun handleMessage(what: Class<out MessageNotify>, data: Any, messageData: MessageData<Class<out MessageNotify>>) {
        if (what == DanmakuCardClickNotify::class.java) {
            LiveLog.i("KVO::DunDunCardLogicAgent", "DanmakuCardClickNotify Handler")

            // Data that is not a String becomes null instead of throwing, and the query still
            // runs.
            val userId = data as? String
            loadFollowInfo(userId)
        }
    }

    private var dunDunCardView: DunDunCardView? = null

    /**
     * Only an attached view is removed and forgotten; a view without a parent keeps its reference
     * until the next assignment.
     */
    private fun dismissDunDunCardView() {
        val cardView = dunDunCardView
        if (cardView != null) {
            if (cardView.parent != null) {
                removeView(dunDunCardView)
                dunDunCardView = null
            }
        }
    }

    private fun loadFollowInfo(userId: String?) {
        try {
            val args = JSONObject()
            // JSONObject.put with a null value removes the key, so a null userId sends the query
            // without dd_fm_user_id.
            args.put("dd_fm_user_id", userId)
            //查询关注信息
            LiveRoomService.call("DD_FM_GET_FOLLOW", args) { response ->
                if (response == null) {
                    // A null reply, a reply without success true, a bean that fails to parse and
                    // an exception while making the call all end in event 5001.
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "网络异常，查询信息失败")
                    return@call
                }
                if (response.optBoolean("success")) {
                    LiveLog.i("KVO::DunDunCardLogicAgent", "loadFollowInfo:" + response)
                    val dunDunCardBean = DunDunCardBean.fromJson(response)
                    model?.dunDunCardBean = dunDunCardBean
                    if (model?.dunDunCardBean != null) {
                        // Removing the old card first keeps one card on screen per successful
                        // query.
                        dismissDunDunCardView()

                        dunDunCardView = DunDunCardView(feature)
                        addMainView(dunDunCardView)

                    } else {
                        //查询信息失败
                        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "查询信息失败")
                    }
                } else {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "网络异常，查询信息失败")
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "网络异常，查询信息失败")
        }
    }


}
