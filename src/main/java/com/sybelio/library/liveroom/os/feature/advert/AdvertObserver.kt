/*
 * Routes live-room advert socket broadcasts and one integer event to the AdvertFeature subject,
 * which shows or hides the advert view. bindingObserver must run first: it subscribes the four
 * MsgType broadcasts and event CLOSE_ADVERT_VIEW. After that, the dispatcher calls the matching
 * handleMessage overload, MsgType messages in the first and integer events in the second. Start
 * broadcasts decode their payload and call showAdvertView, while end broadcasts and the event
 * dismiss the view.
 */
package com.sybelio.library.liveroom.os.feature.advert

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.AdType
import com.sybelio.library.liveroom.os.socket.kodec.LiveMiddleAd
import com.sybelio.library.liveroom.os.socket.kodec.LivePopWindowShowBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

/**
 * @des 广告观察者
 */
class AdvertObserver(iSubject: AdvertFeature) :
    AbstractCourseObserverAll<AdvertFeature, MsgType>(iSubject) {

    override fun bindingObserver(context: Context?) {
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.LIVE_MIDDLE_AD_SHOW_BROADCAST,
            MsgType.LIVE_MIDDLE_AD_SHOW_END_BROADCAST,
            MsgType.LIVE_POP_WINDOW_SHOW_BROADCAST,
            MsgType.LIVE_POP_WINDOW_SHOW_END_BROADCAST
        )
        // Integer event CLOSE_ADVERT_VIEW is delivered to the Int overload of handleMessage, not to
        // the MsgType one.
        bindingEvent(
            CourseMessageEvent.CLOSE_ADVERT_VIEW,
        );
    }

    override fun handleMessage(
        what: MsgType?,
        iSubject: AdvertFeature?,
        response: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        when (what) {
            MsgType.LIVE_MIDDLE_AD_SHOW_BROADCAST -> {
                LiveLog.i(
                    "KVO::AdvertObserver",
                    "LIVE_MIDDLE_AD_SHOW_BROADCAST Handler"
                )
                // fixedValue gives a LiveMiddleAd or null, and on null nothing is shown; isVoucher
                // is false for plain middle adverts.
                val data = SocketSupport.fixedValue(response, LiveMiddleAd::class.java)
                data?.let { iSubject?.showAdvertView(it, false) }
            }
            MsgType.LIVE_POP_WINDOW_SHOW_BROADCAST -> {
                LiveLog.i(
                    "KVO::AdvertObserver",
                    "LIVE_POP_WINDOW_SHOW_BROADCAST Handler"
                )
                val dataPop = SocketSupport.fixedValue(response, LivePopWindowShowBroadcast::class.java)
                // Only pop windows whose pop_info.ad_type is H5_AD are shown, using their nested
                // middle_ad with stats set to true; other ad types, or a null payload,
                // pop_info or middle_ad, are ignored.
                if (dataPop?.pop_info?.ad_type == AdType.H5_AD) dataPop.pop_info?.middle_ad?.let {
                    iSubject?.showAdvertView(it, true)
                }
            }
            // Both end broadcasts share this branch, so the end of a pop window also dismisses a
            // middle advert on screen, and the reverse.
            MsgType.LIVE_MIDDLE_AD_SHOW_END_BROADCAST, MsgType.LIVE_POP_WINDOW_SHOW_END_BROADCAST -> {
                LiveLog.i(
                    "KVO::AdvertObserver",
                    "$what Handler"
                )
                // 隐藏广告视图
                iSubject?.dismissFeatureView()
            }
            else -> {
            }
        }
    }

    override fun handleMessage(
        what: Int,
        iSubject: AdvertFeature?,
        message: Any?,
        messageData: MessageData<Int>?
    ) {
        // Event IDs other than CLOSE_ADVERT_VIEW fall through with no effect.
        when (what) {
            CourseMessageEvent.CLOSE_ADVERT_VIEW -> {
                iSubject?.dismissFeatureView();
            }
        }
    }
}
