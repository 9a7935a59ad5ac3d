/*
 * Process-wide FIFO of socket messages, each paired with its MsgType, where callers add at the
 * tail and take from the head.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

import java.util.LinkedList

class MsgBlockQueue {

    companion object {
        @JvmField
        val INSTANCE: MsgBlockQueue = SingletonHolder.INSTANCE
    }

    /**
     * The holder object is created on first access, so the single instance is built lazily.
     */
    private object SingletonHolder {
        val INSTANCE = MsgBlockQueue()
    }

    private val list = LinkedList<MsgBlock?>()

    fun add(msgWhat: MsgType?, msgRes: Message<*, *>?) {
        add(MsgBlock(msgWhat, msgRes))
    }

    fun add(msgBlock: MsgBlock?) {
        // Null blocks are accepted and count toward the length.
        list.addLast(msgBlock)
    }

    fun clear(){
        list.clear()
    }

    fun getLength(): Int {
        return list.size
    }

    fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    fun peek(): MsgBlock? {
        // Unlike poll, this throws NoSuchElementException when the queue is empty.
        return list.first
    }

    fun poll(): MsgBlock? {
        return if (list.isNotEmpty()) {
            list.removeFirst()
        } else {
            null
        }
    }

    class MsgBlock(
        val msgWhat: MsgType?,
        val msgRes: Message<*, *>?,
    )

}
