/*
 * Serializes chat list refreshes. resetData drops any pending request, queues one reset and posts
 * a pull message. handleMessage handles one request at a time, guarded by isReload. It swaps the
 * adapter list and notifies the view, then posts a delayed step. That step may auto-scroll, clears
 * the flag and re-posts the pull message to drain the queue. Timestamps from the scroll listener
 * and from startRefresh/endRefresh, with -1 meaning "in progress", decide whether the list may
 * jump to the end.
 */
package com.sybelio.library.liveroom.os.three.feature.chat

import android.annotation.SuppressLint
import android.os.Message

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.os.three.feature.chat.adapter.BaseOpenClassChatAdapter
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler
import com.sybelio.library.liveroom.support.widget.recycleview.PullRefreshRecyclerView

import java.util.concurrent.ConcurrentLinkedQueue

class OpenChatRecyclerViewHelper(
    private var mRecycleView: PullRefreshRecyclerView?,
    private var mAdapter: BaseOpenClassChatAdapter?
) {

    val handler = CourseLoadingCheckPlayerTimerHandler(this)
    /**
     * Set to -1 between startRefresh and endRefresh; otherwise it holds the time the last
     * pull-refresh ended.
     */
    private var lastRefreshTime: Long = 0L
    var isReload = false

    companion object {
        val RESET_DATA = 1001
        val ADD_DATA = 1003
        val MSG_PULL_TAG = 10001
    }

    /**
     * Because resetData clears before adding, at most one pending reset is kept and only the
     * newest list is applied.
     */
    private val dataQueue = ConcurrentLinkedQueue<Data>()
    private val lock = Any()
    /**
     * -1 while the user drags or the list settles, otherwise the time scrolling went idle; 0 means
     * no scroll yet.
     */
    private var lastScrollTime: Long = 0L

    /**
     * Passes each message to the helper's handleMessage; nothing happens when the helper reference
     * is null.
     */
    class CourseLoadingCheckPlayerTimerHandler(r: OpenChatRecyclerViewHelper) :
        AbstractThreadWeakReferenceHandler<OpenChatRecyclerViewHelper>(r, true) {
        override fun handleMessage(msg: Message?, r: OpenChatRecyclerViewHelper?) {
            r?.handleMessage(msg)
        }
    }

    class Data(val tag: Int, val list: List<Long>, val isFromStart: Boolean = false)

    init {
        mRecycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> lastScrollTime = -1
                    RecyclerView.SCROLL_STATE_IDLE -> lastScrollTime = System.currentTimeMillis()
                    RecyclerView.SCROLL_STATE_SETTLING -> lastScrollTime = -1
                }
            }
        })
    }

    fun resetData(list: List<Long>, isFromStart: Boolean = false) {
        // The lock makes clear-then-add atomic against another resetData call.
        synchronized(lock) {
            dataQueue.clear()
            dataQueue.add(Data(tag = RESET_DATA, list = list, isFromStart = isFromStart))
            handler.sendEmptyMessage(MSG_PULL_TAG)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun handleMessage(msg: Message?) {

        // isReload stays true until the delayed step runs, so a message arriving meanwhile is
        // dropped; the re-posted pull message later picks up the queued data.
        if (isReload) {
            return
        }
        isReload = true

        val data = dataQueue.poll() ?: run {
            isReload = false
            return
        }

        if (data.tag == RESET_DATA) {
            val list = data.list.toMutableList()
            mAdapter?.setList(list)
            mRecycleView?.notifyDataSetChanged()
            // With no view, the flag is cleared and no further pull is posted.
            mRecycleView ?: run {
                isReload = false
                return
            }
            mRecycleView?.postDelayed({
                if (data.isFromStart) {
                    mRecycleView?.scrollToPosition(0)
                } else if (lastScrollTime != -1L && lastRefreshTime != -1L) {
                    var currentTime = System.currentTimeMillis()
                    // Example: idle at 10000, refresh ended at 9000, now 10600 passes the 500 ms
                    // scroll gap but not the 2000 ms refresh gap, so no jump; from 11001 on, both
                    // pass.
                    if (currentTime > lastScrollTime + 500 && currentTime > lastRefreshTime + 2000) {
                        mRecycleView?.scrollToPosition(list.size)
                    }
                }
                isReload = false
                handler.sendEmptyMessage(MSG_PULL_TAG)
            }, 1L)
        }
    }

    /**
     * Only a refresh started by startRefresh gets an end time; repeated calls keep the first one.
     */
    fun endRefresh() {
        if (lastRefreshTime == -1L) {
            lastRefreshTime = System.currentTimeMillis()
        }
    }

    fun release() {
        mRecycleView = null
        mAdapter = null
    }

    fun startRefresh() {
        lastRefreshTime = -1L
    }
}
