/*
 * Keeps a first-in, first-out queue of message blocks, each pairing a MsgType with a Wire message,
 * shared through INSTANCE. Blocks are added at the tail and taken from the head, and null blocks
 * and null fields are accepted.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import java.util.LinkedList

class MsgBlockQueue {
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

    val isEmpty: Boolean
        get() = list.isEmpty()

    /**
     * Reads the head without removing it, so the queue must not be empty, unlike poll, which
     * returns null in that case.
     */
    fun peek(): MsgBlock? {
        return list.first
    }

    fun poll(): MsgBlock? {
        return if (!list.isEmpty()) list.removeFirst() else null
    }

    fun add(msgWhat: MsgType?, msgRes: Message<*, *>?) {
        add(MsgBlock(msgWhat, msgRes))
    }

    private object SingletonHolder {
        val INSTANCE = MsgBlockQueue()
    }

    companion object {
        @JvmField
        val INSTANCE = SingletonHolder.INSTANCE
    }
}
