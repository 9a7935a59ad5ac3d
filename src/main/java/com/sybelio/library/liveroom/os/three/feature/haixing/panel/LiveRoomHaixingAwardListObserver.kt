/*
 * Subscribes to live room socket messages and local notifies, then routes each one to the award
 * list feature it was bound with. Red packet start or unfinished messages open the list as type 1
 * and bubble broadcasts update it. Stop or timeout events release the type 1 views. PK reward
 * broadcasts pass through the feature's 30 second window, and the PK stop message calls pkOver,
 * which shows the type 2 list and schedules its removal.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing.panel

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.MsgType.*
import com.sybelio.library.liveroom.os.socket.kodec.RedPacketBubbleBroadcast
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.callback.IInsertBubbleNotify
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.callback.IStartRedTimeOut

class LiveRoomHaixingAwardListObserver(
        iSubject: LiveRoomHaixingAwardListFeature?
) : AbstractCourseObserverAll<LiveRoomHaixingAwardListFeature, MsgType>(iSubject) {

    override fun bindingObserver(context: Context?) {
        // The six socket message types arrive in the first handleMessage, and the two notify
        // interfaces arrive in the second.
        CourseMessageDispatch.withMsg()
                .subscribe(this,
                        RED_PACKET_BUBBLE_BROADCAST,
                        STOP_RED_PACKET_BROADCAST,
                        GET_PK_REWARD_BROADCAST,
                        STOP_PK_BROADCAST,
                        START_RED_PACKET_BROADCAST,
                        RED_PACKET_NO_FINISH_P2P)
        CourseMessageDispatch.withNotify().subscribe(this, IInsertBubbleNotify::class.java, IStartRedTimeOut::class.java)
    }

    override fun handleMessage(what: MsgType?, iSubject: LiveRoomHaixingAwardListFeature?, response: Message<out Message<*, *>, out Message.Builder<*, *>>?, messageData: MessageData<MsgType>?) {
        // A null response drops every type, including start and stop messages whose payload is
        // never read.
        if (iSubject == null || response == null) {
            return
        }
        when (what) {
            // Both a fresh red packet and an unfinished one sent point to point open the list as
            // type 1.
            START_RED_PACKET_BROADCAST, RED_PACKET_NO_FINISH_P2P -> {
                // show red packet list
                iSubject.initView(1)
            }
            RED_PACKET_BUBBLE_BROADCAST -> {
                // The cast assumes this type always carries a RedPacketBubbleBroadcast; any other
                // class throws ClassCastException.
                iSubject.updateRedAwardList(response as RedPacketBubbleBroadcast)
            }
            STOP_RED_PACKET_BROADCAST -> {
                iSubject.releaseSpecifyView(1)
            }

            GET_PK_REWARD_BROADCAST -> {
                iSubject.updatePKBoxAwardList(response as GetPkRewardBroadcast)
            }
            // pk over
            STOP_PK_BROADCAST -> {
                iSubject.pkOver()
            }
            else -> {
            }
        }
    }

    override fun handleMessage(what: Class<out MessageNotify>?, iSubject: LiveRoomHaixingAwardListFeature?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        // The base handling runs first, even when the subject or class is null.
        super.handleMessage(what, iSubject, data, messageData)
        if (iSubject == null || what == null) {
            return
        }
        // Matching is by simple class name rather than class identity, so another notify class
        // with the same simple name would take the same branch.
        when (what.simpleName) {
            IInsertBubbleNotify::class.java.simpleName -> {
                // A null payload is ignored, so no bubble is inserted.
                data?.let {
                    iSubject.insertBubbleMessage(it)
                }
            }
            IStartRedTimeOut::class.java.simpleName -> {
                // remove view
                iSubject.releaseSpecifyView(1)
            }
        }
    }
}
