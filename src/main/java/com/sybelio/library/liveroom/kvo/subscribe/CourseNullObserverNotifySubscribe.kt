/*
 * The same no-op pattern as the integer-keyed variant, but for MessageObserverNotifySubscribe,
 * where messages are keyed by a MessageNotify subclass instead of an int. Subscriptions are never
 * recorded, sends never reach an observer, and removal and finishedMessage calls change nothing.
 * Without fields there is no shared state, so calls may arrive in any order with identical
 * results.
 */
package com.sybelio.library.liveroom.kvo.subscribe

import com.sybelio.library.liveroom.kvo.message.BaseMessageObserverSubscribe
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.message.MessageObserver
import com.sybelio.library.liveroom.kvo.message.MessageObserverNotifySubscribe

class CourseNullObserverNotifySubscribe : MessageObserverNotifySubscribe {


    override fun subscribe(messageObserverSubscribeData: BaseMessageObserverSubscribe.ObserverSubscribeData) {

    }

    override fun unsubscribe(observer: MessageObserver) {
    }


    /**
     * The class key is not inspected or instantiated, and data may be null. Like every send
     * overload, it returns the same constant string whatever the input.
     */
    override fun sendMessage(key: Class<out MessageNotify>, data: Any?): String {
        return ""
    }


    override fun sendMessageDelayed(key: Class<out MessageNotify>, data: Any?, delayMillis: Long): String {
        return ""
    }


    override fun sendAsyncMessage(key: Class<out MessageNotify>, data: Any?): String {
        return ""
    }


    override fun sendEmptyMessage(key: Class<out MessageNotify>): String {
        return ""
    }


    override fun sendEmptyMessageDelayed(key: Class<out MessageNotify>, delayMillis: Long): String {
        return ""
    }


    override fun sendAsyncEmptyMessage(key: Class<out MessageNotify>): String {
        return ""
    }


    override fun removeMessages(key: Class<out MessageNotify>) {

    }

    /**
     * The keys are dropped, so a later send with the same class still reaches no one. An empty
     * vararg behaves the same.
     */
    override fun subscribe(observer: MessageObserver, vararg keys: Class<out MessageNotify>) {

    }

    override fun unsubscribe(observer: MessageObserver, vararg keys: Class<out MessageNotify>) {

    }


    override fun sendMessage(key: Class<out MessageNotify>, data: Any?, queue: Int): String {
        return ""
    }

    override fun sendAsyncMessage(key: Class<out MessageNotify>, data: Any?, token: String?): String {
        return ""
    }


    override fun sendEmptyMessage(key: Class<out MessageNotify>, queue: Int): String {
        return ""
    }


    override fun removeMessages(queue: Int, key: Class<out MessageNotify>) {

    }


    /**
     * A null or non-null token makes no difference, because there is no queue to search.
     */
    override fun removeMessages(queue: Int, key: Class<out MessageNotify>, token: String?) {

    }

    override fun finishedMessage(queue: Int) {

    }

    /**
     * Accepts any queue number, including ones never used, and does nothing.
     */
    override fun finishedMessage(queue: Int, token: String) {
    }
}
