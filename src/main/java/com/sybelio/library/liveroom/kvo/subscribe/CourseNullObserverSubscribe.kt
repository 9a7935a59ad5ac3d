/*
 * A generic no-op MessageObserverSubscribe for any key type T. It has the same shape as the int
 * and class-keyed variants: subscriptions are discarded, sends return a constant string, and
 * queue, token and delay handling is absent. T carries no bound, so it can be instantiated for any
 * key type.
 */
package com.sybelio.library.liveroom.kvo.subscribe

import com.sybelio.library.liveroom.kvo.message.MessageObserver
import com.sybelio.library.liveroom.kvo.message.MessageObserverSubscribe

class CourseNullObserverSubscribe<T>: MessageObserverSubscribe<T> {

    /**
     * Observers and keys are not stored, so unsubscribe overloads have nothing to remove.
     */
    override fun subscribe(observer: MessageObserver, vararg keys: T) {

    }

    override fun unsubscribe(observer: MessageObserver) {

    }


    override fun sendMessage(key: T, data: Any?): String {
        return ""
    }


    override fun sendMessageDelayed(key: T, data: Any?, delayMillis: Long): String {
        return ""
    }


    override fun sendAsyncMessage(key: T, data: Any?): String {
        return ""
    }


    override fun sendEmptyMessage(key: T): String {
        return ""
    }


    override fun sendEmptyMessageDelayed(key: T, delayMillis: Long): String {
        return ""
    }


    override fun sendAsyncEmptyMessage(key: T): String {
        return ""
    }


    override fun removeMessages(key: T) {

    }

    override fun unsubscribe(observer: MessageObserver, vararg keys: T) {

    }


    /**
     * The queue index is ignored, so ordering between queues never applies.
     */
    override fun sendMessage(key: T, data: Any?, queue: Int): String {
        return ""
    }

    override fun sendAsyncMessage(key: T, data: Any?, token: String?): String {
        return ""
    }


    override fun sendEmptyMessage(key: T, queue: Int): String {
        return ""
    }


    override fun removeMessages(queue: Int, key: T) {

    }


    override fun removeMessages(queue: Int, key: T, token: String?) {

    }

    override fun finishedMessage(queue: Int) {

    }

    override fun finishedMessage(queue: Int, token: String) {
    }
}
