/*
 * Serialises dispatch per numbered queue, where each queue is an insertion-ordered map of messages
 * keyed by token and only the oldest unexpired message is sent at a time. sendQueueMessage adds a
 * message and calls fire. fire drops expired messages from the front and dispatches the first one
 * not yet sent. finishedMessage marks a message expired and calls fire, which removes it and sends
 * the next one. A message that was sent but never finished blocks its queue.
 */
package com.sybelio.library.liveroom.kvo.queue

import androidx.collection.ArrayMap
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch

class CourseMessageQueueSupport {

    private val lock = Any()

    //所有的队列
    private val arrayMap = ArrayMap<Int, LinkedHashMap<String, QueueData>>()

    /**
     * Returns the message's token, which is later passed to finishedMessage; a null message adds
     * nothing and returns null.
     */
    fun sendQueueMessage(queue: Int, data: QueueData?): String? {
        data?.let { d ->
            synchronized(lock) {
                var list = arrayMap.get(queue)
                if (list == null) {
                    list = LinkedHashMap<String, QueueData>()
                    arrayMap[queue] = list
                }
                // Re-sending the same QueueData keeps its original position, since LinkedHashMap
                // put on an existing key does not change the order.
                list?.put(d.token, d)
                LiveLog.d(TAG, "add queue:$queue key:${d.key} size:${list?.size}")
                fire(queue)
            }
        }
        return data?.token
    }

    fun removeQueueMessages(queue: Int, data: QueueData?) {
        data?.let { d ->
            synchronized(lock) {
                arrayMap.get(queue)?.let { arrayList ->
                    if (arrayList.values.removeAll { it.type == d.type && it.key == d.key }) {
                        LiveLog.d(TAG, "remove queue:$queue key:${d.key}")
                    }
                }
            }
        }
    }

    /**
     * Removes the message only when the given token is a queued message's own token and that
     * message has data's type and key.
     */
    fun removeQueueMessages(queue: Int, data: QueueData?, token: String) {
        data?.let { d ->
            synchronized(lock) {
                arrayMap.get(queue)?.let { arrayList ->
                    if (arrayList[token]?.let { it.type == d.type && it.key == d.key } == true) {
                        arrayList?.remove(token)
                        LiveLog.d(TAG, "remove queue:$queue key:${d.key}")
                    }
                }
            }
        }
    }

    fun finishedMessage(queue: Int) {
        synchronized(lock) {
            val arrayList = arrayMap.get(queue)
            val data = arrayList?.let {
                // Takes the head entry, the oldest one still in the map. For example, with A
                // running and B waiting, A is expired, and the fire below removes A and sends B.
                arrayList.keys.firstOrNull()?.let { arrayList[it] }
            }
            data?.let { d ->
                d!!.expire = true
                LiveLog.d(TAG, "expire queue:$queue key:${d.key}")
            }
            fire(queue)
        }
    }

    fun finishedMessage(queue: Int,token: String) {
        synchronized(lock) {
            arrayMap.get(queue)?.let { arrayList ->
                val data = arrayList[token]
                data?.let { d ->
                    d.expire = true
                    LiveLog.d("MessageQueue", "expire queue:$queue key:${d.key}")
                }
            }
            fire(queue)
        }
    }

    @Synchronized
    fun fire(queue: Int) {
        val arrayList = arrayMap.get(queue)
        val keys = arrayList?.keys ?: emptySet()
        // Iterates over a copy of the keys because expired entries are removed from the map inside
        // the loop.
        for (key: String in ArrayList(keys)) {
            val data: QueueData? = arrayList?.get(key)
            if (data == null) {
                LiveLog.d(TAG, "continue  queue:$queue count:${arrayList?.size}")
                continue
            }
            if (data.expire) {
                arrayList?.remove(data.token)
                continue
            }
            LiveLog.d(TAG, "execute:${data.execute}")
            if (!data.execute) {
                data.execute = true
                when (data.type) {
                    QueueDataType.MsgType -> {
                        LiveLog.d(TAG, "send async queue:$queue key:${data.key}")
                        CourseMessageDispatch.withMsgIfNotNull()
                            .sendAsyncMessage(data.key, data.data, data.token)
                    }
                    QueueDataType.Notify -> {
                        LiveLog.d(TAG, "send async queue:$queue key:${data.key}")
                        CourseMessageDispatch.withNotifyIfNotNull()
                            .sendAsyncMessage(data.key as? Class<out MessageNotify>, data.data, data.token)
                    }
                    QueueDataType.Event -> {
                        LiveLog.d(TAG, "send async queue:$queue key:${data.key}")
                        CourseMessageDispatch.withEventIfNotNull()
                            .sendAsyncMessage(data.key as Int, data.data, data.token)
                    }
                    else -> {

                    }
                }
                // Stops after one dispatch so the next message waits until this one is finished.
                break
            }
            LiveLog.d(TAG, "continue  queue:$queue count:${arrayList?.size}")
            // the head message is still running; wait until it is finished
            break
        }
    }

    fun onDestroy() {
        arrayMap.clear()
    }

    companion object {
        private const val TAG = "MessageQueue"
    }
}
