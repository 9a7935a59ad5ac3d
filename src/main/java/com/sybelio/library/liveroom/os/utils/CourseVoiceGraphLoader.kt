/*
 * Fetches a graph JSON from graphAddr and passes its graph and sentence to a one-shot callback.
 * The request races a 3-second timeout sent over the course message bus as event
 * LOAD_GRAPH_TIMEOUT, whose data is the address. Each constructor subscribes to LOAD_GRAPH_TIMEOUT,
 * and loadGraph starts the request and posts the delayed message. Whichever result arrives first
 * goes through call, which clears the callback so later results are dropped. stopLoad detaches the
 * callback and removes every pending LOAD_GRAPH_TIMEOUT message.
 */
package com.sybelio.library.liveroom.os.utils

import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.http.RequestTools
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

import org.json.JSONObject

/**
 * 描述 : 上课版语音提问标注图加载
 */
class CourseVoiceGraphLoader : CourseEventObserver {
    var graphAddr: String? = null
    var mQuestionId: String? = null
    var callback: Callback? = null

    interface Callback {
        fun finished(graph: String?, words: String?, timeout: Boolean, msg: String?)
    }

    constructor(graphAddr: String?, callback: Callback?) {
        this.graphAddr = graphAddr
        this.callback = callback
        CourseMessageDispatch.withEvent().subscribe(this,
                CourseMessageEvent.LOAD_GRAPH_TIMEOUT)
    }

    constructor(questionId: String?, graphAddr: String?, callback: Callback?) {
        this.graphAddr = graphAddr
        this.callback = callback
        mQuestionId = questionId
        CourseMessageDispatch.withEvent().subscribe(this,
                CourseMessageEvent.LOAD_GRAPH_TIMEOUT)
    }

    /**
     * Fires the callback at most once: it is set to null right after use, so a success after a
     * timeout, or a timeout after a success, is ignored.
     */
    private fun call(graph: String?, words: String?, timeout: Boolean, msg: String?) {
        callback?.also {
            it.finished(graph, words, timeout, msg)
            callback = null
        }
    }

    override fun handleMessage(what: Int, data: Any?, messageData: MessageData<Int>?) {
        if (CourseMessageEvent.LOAD_GRAPH_TIMEOUT == what) {
            // A timeout counts only if the message data equals this loader's address, so another
            // loader's LOAD_GRAPH_TIMEOUT does not end this one; a null address never times out.
            val timeout = graphAddr?.equals(data) ?: false
            if (timeout) {
                call(null, null, true, "下载超时")
            }
        }
    }

    fun loadGraph() {
        try {
            // A null address is requested as an empty string.
            RequestTools.get(graphAddr ?: "", null, null, false, object : HttpCallback<String> {
                override fun onFailure(e1: Exception?) {
                    call(null, null, false, e1?.message?.let {
                        it
                    } ?: "failure")
                }

                override fun onSuccess(t: String?) {
                    if (t != null) {
                        val graphInfo = try {
                            JSONObject(t).optJSONObject("graph-info")
                        } catch (e: Exception) {
                            null
                        }
                        if (graphInfo == null) {
                            call(null, null, false, "failure")
                            return
                        }
                        // optString gives an empty string when "graph" or "sentence" is missing.
                        call(graphInfo.optString("graph"), graphInfo.optString("sentence"), false, null)
                    } else {
                        call(null, null, false, "未返回数据")
                    }
                }
            })
            // 请求超时 3 秒
            CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.LOAD_GRAPH_TIMEOUT, graphAddr, 3000L)
        } catch (e: Throwable) {
            // An exception thrown while starting the request is reported as a non-timeout failure,
            // with its message or "failure" when the message is null.
            callback?.also {
                it.finished(null, null, false, e.message?.let {
                    it
                } ?: "failure")
            }
        }
    }

    fun stopLoad(){
        callback = null
        CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.LOAD_GRAPH_TIMEOUT)
    }
}
