/*
 * Serves live-room requests during playback by running each socket-style request as a short
 * HTTP-style transaction instead of sending it over a socket. At construction a table maps each
 * MsgType to the builder that makes its transaction. sendRequestByType then builds the message,
 * looks up the builder, creates the transaction with the optional callback and runs it at once.
 * The connection and room lifecycle methods of RequestDataClient are accepted but do nothing here.
 * The builder table and the request cache share this instance's lock, and after onDestory empties
 * both, every request only logs an error.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.socket.manager.RequestDataClient
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect
import com.sybelio.library.liveroom.os.trans.base.ISocketTrans
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.impl.ContractSignUpReportTrans
import com.sybelio.library.liveroom.os.trans.impl.CourseWareTransHttp
import com.sybelio.library.liveroom.os.trans.impl.ExaminationReportTransHttp
import com.sybelio.library.liveroom.os.trans.impl.ExaminationTransHttp
import com.sybelio.library.liveroom.os.trans.impl.HandwritingCollectTransHttp
import com.sybelio.library.liveroom.os.trans.impl.InteractiveQuestionTransHttp
import com.sybelio.library.liveroom.os.trans.impl.LuckyBagPartakeNumberTrans
import com.sybelio.library.liveroom.os.trans.impl.LuckyBagRewardTransHttp
import com.sybelio.library.liveroom.os.trans.impl.LuckyBagRewardUsersListTrans
import com.sybelio.library.liveroom.os.trans.impl.NobookTransHttp
import com.sybelio.library.liveroom.os.trans.impl.NoteDisplayTransHttp
import com.sybelio.library.liveroom.os.trans.impl.PkEnergyPanelTrans
import com.sybelio.library.liveroom.os.trans.impl.PkRewardTransHttp
import com.sybelio.library.liveroom.os.trans.impl.ReadTransHttp
import com.sybelio.library.liveroom.os.trans.impl.RedPacketTransHttp
import com.sybelio.library.liveroom.os.trans.impl.RedRainTransHttp
import com.sybelio.library.liveroom.os.trans.impl.RewardQueryTransHttp
import com.sybelio.library.liveroom.os.trans.impl.RewardTransHttp
import com.sybelio.library.liveroom.os.trans.impl.SignUpSignTrans
import com.sybelio.library.liveroom.os.trans.impl.SmallPkRewardTransHttp
import com.sybelio.library.liveroom.os.trans.impl.SpeakAudioTransHttp
import com.sybelio.library.liveroom.os.trans.impl.SpeaktogetherTransHttp
import com.sybelio.library.liveroom.os.trans.impl.VoiceTransHttp
import com.sybelio.library.liveroom.os.trans.impl.VoteTransHttp
import com.sybelio.library.liveroom.socket.manager.LiveSocketClientListener

class PlaybackHttpClient : RequestDataClient {
    /**
     * tryCount and token are only stored and returned for the interface; nothing else in this
     * class reads them.
     */
    override var tryCount = 0

    override var token: String? = ""

    override fun initSocketClientListener(mListener: LiveSocketClientListener?) {
    }

    override fun releaseAll() {
    }

    override fun onDestoryPool() {
    }

    override fun connect(host: String, port: Int) {
    }

    override fun disconect() {
    }

    /**
     * Variant with no callback; the return value is always an empty string, because no request id
     * is tracked.
     */
    override fun sendRequestByType(
        msgType: MsgType,
        builder: RequestMessage.Builder
    ): String {
        val message = builder.build()
        // In test configuration the aspect may take over the request; when it returns true the
        // request counts as handled and no transaction is built or run.
        if (LiveCourseGlobalConfig.isTest) {
            if (LiveRoomAspect.default.sendSocketRequest(msgType, message, null)) {
                return ""
            }
        }
        var trans: ISocketTrans? = null
        // The lookup holds the same lock as init and onDestory, so a build never overlaps a clear
        // of the builder table.
        synchronized(this) {
            trans = transBuilders[msgType]?.build(message, null)
        }
        // A missing builder means the type has no short-connection adapter or the client was
        // already destroyed; the request is logged with its type name and dropped.
        trans ?: run {
            LiveLog.e("PlaybackHttpClient", "请求没有实现短连接适配接口 msgType：${msgType.name}")
        }
        trans?.run {
            // exec runs on the caller's thread, and any Throwable is caught and printed, so a
            // failing transaction never reaches the caller.
            try {
                exec()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Same path as the overload above, except the callback goes to both the test aspect and the
     * builder, so the transaction can report its result through it.
     */
    override fun sendRequestByType(
        msgType: MsgType,
        builder: RequestMessage.Builder,
        callback: LiveSocketManager.SocketCallback?
    ): String {
        val message = builder.build()
        if (LiveCourseGlobalConfig.isTest) {
            if (LiveRoomAspect.default.sendSocketRequest(msgType, message, callback)) {
                return ""
            }
        }
        var trans: ISocketTrans? = null
        synchronized(this) {
            trans = transBuilders[msgType]?.build(message, callback)
        }
        trans ?: run {
            LiveLog.e("PlaybackHttpClient", "请求没有实现短连接适配接口 msgType：${msgType.name}")
        }
        trans?.run {
            try {
                exec()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return ""
    }

    override fun leaveRoom() {

    }

    override fun exitRoom() {
    }

    override fun removeReqTimeout() {
    }

    /**
     * Clears both collections under the lock; later requests find no builder and end in the error
     * log.
     */
    override fun onDestory() {
        synchronized(this) {
            requestCaches.clear()
            transBuilders.clear()
        }
    }

    override fun notifyJoinRoomSuccess(token: String?) {

    }

    override fun notifyRejoinRoomSuccess(token: String?) {

    }

    /**
     * Holds transactions registered through addTrans; in this class only removeTrans and onDestory
     * touch it besides that.
     */
    private val requestCaches = mutableListOf<ISocketTrans>()

    fun addTrans(transHttp: SocketTransHttp) {
        synchronized(this) {
            requestCaches.add(transHttp)
        }
    }

    fun removeTrans(transHttp: SocketTransHttp) {
        synchronized(this) {
            requestCaches.remove(transHttp)
        }
    }

    /**
     * Keyed by each builder's requestType(), so at most one builder serves a given message type.
     */
    private val transBuilders = mutableMapOf<MsgType, ISocketTransBuilder<*>>()

    /**
     * Property initializers and init blocks run in source order, so this block must stay below the
     * transBuilders declaration, or the map would still be null when it runs.
     */
    init {
        mutableListOf<ISocketTransBuilder<*>>().apply {
            add(VoteTransHttp.Builder())
            add(VoiceTransHttp.Builder())
            add(ExaminationTransHttp.Builder())
            add(ExaminationReportTransHttp.Builder())
            add(CourseWareTransHttp.Builder())
            add(RewardTransHttp.Builder())
            add(RedPacketTransHttp.Builder())
            add(RedRainTransHttp.Builder())
            add(SpeaktogetherTransHttp.Builder())
            add(RewardQueryTransHttp.Builder())
            add(ReadTransHttp.Builder())
            add(NobookTransHttp.Builder())
            add(PkRewardTransHttp.Builder())
            add(SmallPkRewardTransHttp.Builder())
            add(SmallPkRewardTransHttp.Builder())
            add(LuckyBagRewardTransHttp.Builder())
            add(LuckyBagRewardUsersListTrans.Builder())
            add(LuckyBagPartakeNumberTrans.Builder())
            add(SignUpSignTrans.Builder())
            add(ContractSignUpReportTrans.Builder())
            add(PkEnergyPanelTrans.Builder())
            add(SpeakAudioTransHttp.Builder())
            add(NobookTransHttp.Builder())
            add(NoteDisplayTransHttp.Builder())
            add(HandwritingCollectTransHttp.Builder())
            add(InteractiveQuestionTransHttp.Builder())
        }.let {
            // Builders are inserted in list order, so when two report the same requestType the
            // later one replaces the earlier; a builder listed twice leaves a single entry.
            synchronized(this) {
                transBuilders.clear()
                it.forEach { builder ->
                    transBuilders[builder.requestType()] = builder
                }
            }
        }
    }
}
