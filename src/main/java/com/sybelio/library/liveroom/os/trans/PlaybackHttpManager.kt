/*
 * Sends the HTTP requests that back a recorded live lesson and adapts their replies for the
 * playback features. Every request reads the user's token, userId and liveId from
 * LiveCourseGlobalConfig.COURSE_DATA when it is sent, so identity changes take effect on the next
 * call. Two request styles are used: url() builds a proxy address that names an interface and
 * method in the query and sends a JSON body, while the other calls target fixed paths with a
 * parameter map. Each reply goes to one of the named HttpCallbacks of this package (PendantCallback,
 * GetSeaStarHttpCallback, ...), which parses it and turns it into a feature callback. The
 * instance side holds a PlaybackHttpClient that init creates and onDestory releases, and the
 * socket forwarding methods need that client.
 */
package com.sybelio.library.liveroom.os.trans

import android.os.Build
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.aspect.AspectRequestHelper
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback
import com.sybelio.library.liveroom.os.trans.callback.FindAnswerCallback
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback
import com.sybelio.library.liveroom.os.trans.callback.LoadPendantCallback
import com.sybelio.library.liveroom.os.trans.callback.LuckyBagGetHeadCallback
import com.sybelio.library.liveroom.os.trans.callback.SubmitStudentAnswerCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * The companion holds the stateless request helpers, and each instance owns one socket client
 * whose lifetime is controlled by init and onDestory.
 */
class PlaybackHttpManager {

    /**
     * Null until init and again after onDestory. The forwarding methods use safe calls, so they
     * quietly do nothing while it is null.
     */
    var tcpClient: PlaybackHttpClient? = null

    companion object {
        const val interfaceKey: String = ""

        /**
         * A single shared instance, built on first access under a lock so that concurrent first
         * reads get the same object. Its tcpClient still stays null until someone calls init on
         * it.
         */
        @JvmStatic
        val Default: PlaybackHttpManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PlaybackHttpManager() }

        val TAG = "playbackhttp"

        /**
         * Null identity fields become empty strings, so every query key is always present. For
         * example, with a null token, url("pk.PBPkLoader", "pkRound") yields
         * ".../i/playback?interface=pk.PBPkLoader&method=pkRound&token=&liveId=...".
         */
        fun url(inter: String, method: String): String {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            return "${LiveCourseGlobalConfig.HTTP_CONFIG.PLAYBACK_PROXY_DOMAIN_URL}" +
                    "/i/playback?interface=$inter&method=$method&token=${data.token ?: ""}&liveId=${data.liveId ?: ""}&userId=${data.userId ?: ""}"
        }

        @JvmStatic
        fun loadBaseStatus(nextSegmentLessonId: String, nextLiveId: String, callback: HttpCallback<String>?) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val param = HashMap<String, Any?>()
            param["token"] = data.token
            param["user_id"] = data.userId ?: ""
            param["userId"] = data.userId ?: ""
            param["liveId"] = data.liveId ?: ""
            param["live_id"] = data.liveId ?: ""
            param["lesson_segment_id"] = data.segmentLessonId ?: ""
            param["next_lesson_segment_id"] = nextSegmentLessonId
            param["next_live_id"] = nextLiveId

            AspectRequestHelper.get(
                LiveCourseGlobalConfig.HTTP_CONFIG.PLAYBACK_PROXY_DOMAIN_URL +
                        "/i/live/v1/playback/base-status", param, null, false, callback, false, 5000
            )
        }

        @JvmStatic
        fun listKnowledge() {
            val json = JSONObject()
            json.put("live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId ?: "")
            AspectRequestHelper.post(
                url("knowledge.PBKnowledgeLoader", "listKnowledge"),
                json.toString(), null, false, ListKnowledgeHttpCallback(), false, 5000
            )
        }

        @JvmStatic
        fun userSignUp(nextSegmentLessonId: String, nextLiveId: String, callback: HttpCallback<String>?) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val param = HashMap<String, Any?>()
            param["token"] = data.token
            param["user_id"] = data.userId ?: ""
            param["userId"] = data.userId ?: ""
            param["live_id"] = data.liveId ?: ""
            param["liveId"] = data.liveId ?: ""
            param["next_lesson_segment_id"] = nextSegmentLessonId
            param["next_live_id"] = nextLiveId
            AspectRequestHelper.post(
                "${LiveCourseGlobalConfig.HTTP_CONFIG.PLAYBACK_PROXY_DOMAIN_URL}/i/live/v1/playback/sign-up?token=${data.token ?: ""}&userId=${data.userId ?: ""}&liveId=${data.liveId
                    ?: ""}",
                param, null, false, callback, false, 5000
            )
        }


        @JvmStatic
        fun loadBasicInfo(callback: HttpCallback<String>?) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("user_id", data.userId ?: "")
            json.put("live_id", data.liveId ?: "")
            AspectRequestHelper.post(
                url("user.PBUserLoader", "loadBasicInfo"),
                json.toString(), null, false, callback, false, 5000
            )
        }

        @JvmStatic
        fun userStake(nextSegmentLessonId: String, nextLiveId: String, onReport: (Boolean, String) -> Unit) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val param = HashMap<String, Any?>()
            param["token"] = data.token
            param["user_id"] = data.userId ?: ""
            param["userId"] = data.userId ?: ""
            param["live_id"] = data.liveId ?: ""
            param["liveId"] = data.liveId ?: ""
            param["next_lesson_segment_id"] = nextSegmentLessonId
            param["next_live_id"] = nextLiveId

            AspectRequestHelper.post(
                "${LiveCourseGlobalConfig.HTTP_CONFIG.PLAYBACK_PROXY_DOMAIN_URL}/i/live/v1/playback/stake?token=${data.token ?: ""}&userId=${data.userId ?: ""}&liveId=${data.liveId
                    ?: ""}",
                param, null, false, UserStakeCallback(onReport), false, 5000
            )
        }

        @JvmStatic
        fun userStakeReward(callback: HttpCallback<String>?) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val param = HashMap<String, Any?>()
            param["token"] = data.token
            param["user_id"] = data.userId ?: ""
            param["userId"] = data.userId ?: ""
            param["live_id"] = data.liveId ?: ""
            param["liveId"] = data.liveId ?: ""
            param["lesson_segment_id"] = data.segmentLessonId ?: ""

            AspectRequestHelper.post(
                "${LiveCourseGlobalConfig.HTTP_CONFIG.PLAYBACK_PROXY_DOMAIN_URL}/i/live/v1/playback/stake-reward?token=${data.token ?: ""}&userId=${data.userId ?: ""}&liveId=${data.liveId
                    ?: ""}",
                param, null, false, callback, false, 5000
            )
        }

        @JvmStatic
        fun loadEncourageGroup() {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("user_id", data.userId ?: "")
            json.put("live_id", data.liveId ?: "")
            json.put("group_id", data.groupId ?: "")
            json.put("playback_time", LiveCourseGlobalConfig.PAYBACK_INFO.playback_time)
            AspectRequestHelper.post(
                url("praise.PBPraiseLoader", "encourageGroup"),
                json.toString(), null, false, EncourageGroupHttpCallback(), false, 5000
            )
        }

        @JvmStatic
        fun loadAfterSmallClassStudentList() {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("user_id", data.userId ?: "")
            json.put("live_id", data.liveId ?: "")
            json.put("group_id", data.groupId ?: "")
            json.put("playback_time", LiveCourseGlobalConfig.PAYBACK_INFO.playback_time)
            AspectRequestHelper.post(
                url("praise.PBPraiseLoader", "afterClassList"),
                json.toString(), null, false, AfterSmallClassStudentListHttpCallback(), false, 5000
            )
        }

        @JvmStatic
        fun loadGroupPraise() {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("user_id", data.userId ?: "")
            json.put("live_id", data.liveId ?: "")
            json.put("group_id", data.groupId ?: "")
            json.put("playback_time", LiveCourseGlobalConfig.PAYBACK_INFO.playback_time)
            AspectRequestHelper.post(
                url("praise.PBPraiseLoader", "group"),
                json.toString(), null, false, GroupPraiseCallback(), false, 5000
            )
        }

        @JvmStatic
        fun loadStudentPraise() {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("user_id", data.userId ?: "")
            json.put("live_id", data.liveId ?: "")
            json.put("playback_time", LiveCourseGlobalConfig.PAYBACK_INFO.playback_time)
            AspectRequestHelper.post(
                url("praise.PBPraiseLoader", "student"),
                json.toString(), null, false, StudentPraiseCallback(), false, 5000
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun loadPendant(callback: LoadPendantCallback?) {
            val json = JSONObject()
            json.put("studentId", LiveCourseGlobalConfig.COURSE_DATA.userId ?: "")
            AspectRequestHelper.post(
                url("starfish.service.StudentGetStarfishService", "loadPendant"),
                json.toString(), null, false, PendantCallback(callback)
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun giveFreePendant(commodityId: String, callback: LuckyBagGetHeadCallback?) {
            val json = JSONObject()
            json.put("studentId", LiveCourseGlobalConfig.COURSE_DATA.userId ?: "")
            json.put("commodityId", commodityId)
            AspectRequestHelper.post(
                url("starfish.service.StudentGetStarfishService", "giveFreePendant"),
                json.toString(), null, false, GiveFreePendantHttpCallback(callback)
            )
        }

        @JvmStatic
        fun searchSeaStarCount(callback: GetSeaStarCallback?) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("student_id", data.userId ?: "")
            json.put("live_id", data.liveId ?: "")
            AspectRequestHelper.post(
                url("starfish.service.StudentGetStarfishService", "loadStudentGetLiveStarfishBySId"),
                json.toString(), null, SeaStarCountCallback(callback), false, 5000
            )
        }

        @JvmStatic
        fun findStudentAnswer(callback: FindAnswerCallback?) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("user_id", data.userId ?: "")
            json.put("live_id", data.liveId ?: "")
            json.put("env", LiveCourseGlobalConfig.PAYBACK_INFO.env)
            json.put("haveSpen", LiveCourseGlobalConfig.commonExtendData?.haveSpen?:false)
            AspectRequestHelper.post(
                url("answer.PBAnswerLoader", "findStudentAnswer"),
                json.toString(), null, FindStudentAnswerHttpCallback(callback), false, 5000
            )
        }

        @JvmStatic
        fun checkSeaStar(uniqueKey: String, callback: CheckSeaStarCallback?) {
            // Keys already known locally need no request
            if (LiveCourseGlobalConfig.PAYBACK_INFO.checkSeaStar(uniqueKey)) {
                callback?.onFinished(true)
                return
            }
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("student_id", data.userId ?: "")
            json.put("live_id", data.liveId ?: "")
            json.put("unique_key", uniqueKey)
            AspectRequestHelper.post(
                url("starfish.service.StarfishUniqueKeyService", "existenceUniqueKeyByKey"),
                json.toString(), null, CheckSeaStarHttpCallback(callback, uniqueKey), 5000
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getSeaStar(
            uniqueKey: String,
            currency_channel_name: String?,
            count: Int?,
            pet_reward_count: Int?,
            petId: Int?,
            callback: GetSeaStarCallback?
        ) {
            // Without a channel name nothing is sent, and the caller gets a failure right away, in
            // the same call.
            if (currency_channel_name == null) {
                callback?.onFailure(Throwable("没有海星渠道"))
                return
            }
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("student_id", data.userId ?: "")
            json.put("live_id", data.liveId ?: "")
            json.put("currency_channel_name", currency_channel_name)
            json.put("playback", 1)
            json.put("unique_key", uniqueKey)
            // The optional values count, pet_reward_count and petId are added only when non-null,
            // so the server sees those keys as absent, not as null.
            count?.let {
                json.put("count", count)
            }

            pet_reward_count?.let {
                json.put("pet_reward_count", pet_reward_count)
            }
            petId?.let {
                json.put("petId", petId)
            }
            val requestUrl = url("starfish.service.StudentGetStarfishService", "gainStarfish")
            // Exceptions thrown by post itself while the request is being made reach onFailure
            // here. Errors reported later come through the HttpCallback onFailure. Either way the caller sees a
            // single failure path.
            try {
                AspectRequestHelper.post(
                    requestUrl,
                    json.toString(), null, GetSeaStarHttpCallback(callback, uniqueKey), 5000
                )
            } catch (e: Throwable) {
                callback?.onFailure(e)
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun submitStudentAnswer(submitData: StudentAnswerData, callback: SubmitStudentAnswerCallback?, isPen: Boolean = false) {
            val json = submitData.jsonObject
            json.put("message_type", submitData.messageType)
            json.put("whether_gain_star", submitData.whether_gain_star)
            submitData.currency_channel_name?.let {
                json.put("currency_channel_name", submitData.currency_channel_name)
            }
            submitData.gain_star_count?.let {
                json.put("gain_star_count", submitData.gain_star_count)
            }
            json.put("env", LiveCourseGlobalConfig.PAYBACK_INFO.env)
            AspectRequestHelper.post(
                url("answer.PBAnswerLoader", "submitStudentAnswer"),
                json.toString(), null, SubmitStudentAnswerHttpCallback(callback, isPen, submitData), 5000
            )
        }

        @JvmStatic
        fun getOssConfig(callback: HttpCallback<String>?) {
            val param = HashMap<String, Any?>()
            val data = LiveCourseGlobalConfig.COURSE_DATA
            AspectRequestHelper.get(
                "${LiveCourseGlobalConfig.HTTP_CONFIG.PLAYBACK_PROXY_DOMAIN_URL}/i/get-oss-sts-config" +
                        "?token=${data.token ?: ""}&userId=${data.userId ?: ""}&liveId=${data.liveId ?: ""}",
                param, null, false, callback, false, 5000
            )
        }

        @JvmStatic
        fun getGrayScaleConfig(callback: HttpCallback<String>?) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val param = HashMap<String, Any?>()
            param["live_id"] = data.liveId + ""
            param["user_type"] = "1"
            param["student_device_type"] = "3"
            param["timestamp"] = System.currentTimeMillis().toString() + ""
            param["os_version"] = Build.VERSION.RELEASE
            AspectRequestHelper.get(
                "${LiveCourseGlobalConfig.HTTP_CONFIG.PLAYBACK_PROXY_DOMAIN_URL}/i/grayscale/i/client/grayscale/query" +
                        "?token=${data.token ?: ""}&userId=${data.userId ?: ""}&liveId=${data.liveId
                    ?: ""}" + '&',
                param, null, false, callback, false, 5000
            )
        }

        @JvmStatic
        fun getLuckyBagInfo() {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val param = HashMap<String, Any?>()
            param["live_id"] = data.liveId
            param["group_id"] = data.groupId
            param["uid"] = data.userId
            param["token"] = data.token
            param["version"] = "1"
            AspectRequestHelper.get(
                LiveCourseGlobalConfig.HTTP_CONFIG.PLAYBACK_DOMAIN_URL + "/v4/get-lucky-bag-info",
                param, null, false, LuckyBagInfoHttpCallback(), false, 5000
            )
        }

        @JvmStatic
        fun rewardQueryAndVoteRank(type: Int) {
            rewardQueryAndVoteRank(type, null)
        }

        fun rewardQueryAndVoteRank(type: Int, callback: HttpCallback<Any>?) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val param = HashMap<String, Any?>()
            param["token"] = data.token ?: ""
            param["version"] = 1
            param["uid"] = data.userId ?: ""
            param["live_id"] = data.liveId ?: ""
            // In small-class mode the group is the team_id of LIVE_INFO.myTeamInfo, or "" if there
            // is no team. Otherwise it is COURSE_DATA.groupId, or "" when that is null.
            param["group_id"] = if (LiveCourseGlobalConfig.isSmallClass) {
                val myTeamInfo = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo
                if (myTeamInfo != null) myTeamInfo.team_id else ""
            } else data.groupId
                ?: ""
            param["type"] = type
            // playback position in seconds, at least 1
            val offset = (MediaPlayerLogSupport.player?.currentPosition ?: 0L) / 1000
            param["offset"] = if (offset < 2) 1L else offset
            AspectRequestHelper.get(
                LiveCourseGlobalConfig.HTTP_CONFIG.PLAYBACK_DOMAIN_URL + "/v4/get-rank-list-info"
                , param, null, false, RewardQueryRankCallback(type, callback), false, 5000
            )
        }


        @JvmStatic
        fun addStudentTag(callback: (boolean: Boolean, offset: Int) -> Unit) {
            // Returns without a request or a callback when there is no player, or when the
            // position is under one second (0 after dividing by 1000). The callback therefore runs
            // only once a request has been sent.
            val position = MediaPlayerLogSupport.player?.currentPosition?.div(1000)?.toInt() ?: return
            if (position == 0) {
                return
            }
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val param = HashMap<String, Any?>()
            param["live_id"] = data.liveId ?: ""
            param["uid"] = data.userId ?: ""
            param["token"] = data.token ?: ""
            param["nickname"] = data.nickname ?: ""
            param["user_type"] = "1"
            // The position captured before sending is the one passed back to the callback, even if
            // playback has moved on by the time the reply arrives.
            param["offset"] = position
            AspectRequestHelper.get(
                LiveCourseGlobalConfig.HTTP_CONFIG.sAddStudentTagUrl
                , param, null, false, AddStudentTagHttpCallback(callback, position), false, 5000
            )
        }

        @JvmStatic
        fun pkRound(callback: HttpCallback<String>) {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            val json = JSONObject()
            json.put("live_id", data.liveId ?: "")
            val info = LiveCourseGlobalConfig.PAYBACK_INFO
            // The team and opponent ids come from PAYBACK_INFO.smallClassTeamInfoRes, and each
            // falls back to "" when that data is missing.
            val teamInfo = info.smallClassTeamInfoRes?.team_info
            json.put("team_id", if (teamInfo != null) teamInfo.team_id else "")
            val opponentTeamInfo = info.smallClassTeamInfoRes?.opponent_team_info
            json.put("opponent_team_id", if (opponentTeamInfo != null) opponentTeamInfo.team_id else "")
            // Put without a default. With org.json, a null userId removes the student_id key
            // instead of sending a null value.
            json.put("student_id", data.userId)
            AspectRequestHelper.post(
                url("pk.PBPkLoader", "pkRound"),
                json.toString(), null, false, callback, false, 5000
            )
        }
    }

    /**
     * Lets the client shut down first, then drops the reference. Later addTrans, removeTrans and
     * sendRequest calls do nothing until init runs again.
     */
    fun onDestory() {
        tcpClient?.onDestory()
        tcpClient = null
    }

    fun init() {
        // Each call builds a new client and overwrites the reference. Releasing a client is done
        // only by onDestory.
        tcpClient = PlaybackHttpClient()
    }

    fun addTrans(transHttp: SocketTransHttp) {
        // Registers the handler with the current client. Before init or after onDestory the
        // handler is not registered anywhere.
        tcpClient?.addTrans(transHttp)
    }

    fun removeTrans(transHttp: SocketTransHttp) {
        tcpClient?.removeTrans(transHttp)
    }

    fun sendRequest(msgType: MsgType, builder: RequestMessage.Builder, callback: LiveSocketManager.SocketCallback? = null) {
        // Hands the message to the client with the chosen type. The callback defaults to null, so
        // callers that need no reply can leave it out.
        tcpClient?.sendRequestByType(msgType, builder, callback)
    }


}
