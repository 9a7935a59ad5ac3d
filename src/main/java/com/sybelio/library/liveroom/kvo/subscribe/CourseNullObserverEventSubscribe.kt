/*
 * A no-op implementation of the integer-keyed MessageObserverEventSubscribe contract. Every
 * subscribe, unsubscribe, removeMessages and finishedMessage call returns without effect. Every
 * send variant returns the same constant string and delivers or schedules nothing. The class holds
 * no state, so the order of calls never changes later behaviour, and an observer registered here
 * never receives a message.
 */
package com.sybelio.library.liveroom.kvo.subscribe

import com.sybelio.library.liveroom.kvo.message.BaseMessageObserverSubscribe
import com.sybelio.library.liveroom.kvo.message.MessageObserver
import com.sybelio.library.liveroom.kvo.message.MessageObserverEventSubscribe

@Deprecated("废弃")
class CourseNullObserverEventSubscribe : MessageObserverEventSubscribe {

    override fun subscribe(messageObserverSubscribeData: BaseMessageObserverSubscribe.ObserverSubscribeData) {

    }

    override fun unsubscribe(observer: MessageObserver) {

    }

    /**
     * The key, data, delay, queue and token arguments are all ignored. Every overload returns the
     * same literal, so callers cannot tell two sends apart by their results.
     */
    override fun sendMessage(key: Int, data: Any?): String {
        return ""
    }


    override fun sendMessageDelayed(key: Int, data: Any?, delayMillis: Long): String {
        return ""
    }


    override fun sendAsyncMessage(key: Int, data: Any?): String {
        return ""
    }


    override fun sendEmptyMessage(key: Int): String {
        return ""
    }


    override fun sendEmptyMessageDelayed(key: Int, delayMillis: Long): String {
        return ""
    }


    override fun sendAsyncEmptyMessage(key: Int): String {
        return ""
    }


    /**
     * Nothing is ever queued, so every removeMessages overload has nothing to cancel.
     */
    override fun removeMessages(key: Int) {

    }

    override fun subscribe(observer: MessageObserver, vararg keys: Int) {

    }

    override fun unsubscribe(observer: MessageObserver, vararg keys: Int) {

    }


    override fun sendMessage(key: Int, data: Any?, queue: Int): String {
        return ""
    }

    override fun sendAsyncMessage(key: Int, data: Any?, token: String?): String {
        return ""
    }


    override fun sendEmptyMessage(key: Int, queue: Int): String {
        return ""
    }


    override fun removeMessages(queue: Int, key: Int) {

    }



    override fun removeMessages(queue: Int, key: Int, token: String?) {

    }

    override fun finishedMessage(queue: Int) {

    }

    override fun finishedMessage(queue: Int, token: String) {
    }
}
