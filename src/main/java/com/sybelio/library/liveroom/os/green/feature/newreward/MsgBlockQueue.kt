/*
 * Keeps one shared, first-in-first-out queue of pairs, each a message type and a Wire protobuf
 * message. INSTANCE is the only instance, and the private holder object builds it on first use.
 * Producers append at the tail with either add overload. Consumers read the head with peek or
 * remove it with poll.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

import java.util.LinkedList

class MsgBlockQueue {

    companion object {
        @JvmField
        val INSTANCE: MsgBlockQueue = SingletonHolder.INSTANCE
    }

    // 单例持有者，延迟创建队列实例
    private object SingletonHolder {
        val INSTANCE = MsgBlockQueue()
    }

    class MsgBlock(val msgWhat: MsgType?, val msgRes: Message<*, *>?)

    private val list = LinkedList<MsgBlock?>()

    fun add(msgBlock: MsgBlock?) {
        list.addLast(msgBlock)
    }

    fun clear() {
        list.clear()
    }

    val length: Int
        get() = list.size

    fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    /**
     * Unlike poll, LinkedList.first throws when the queue is empty, so check isEmpty before
     * calling this.
     */
    fun peek(): MsgBlock? {
        return list.first
    }

    /**
     * Returns null on an empty queue. Null blocks can also be queued, so a null result does not
     * prove the queue was empty.
     */
    fun poll(): MsgBlock? {
        if (list.isNotEmpty()) {
            return list.removeFirst()
        }
        return null
    }

    fun add(msgWhat: MsgType?, msgRes: Message<*, *>?) {
        add(MsgBlock(msgWhat, msgRes))
    }
}
