/*
 * Turns recorded course data into the UI state a playback session needs at a given time, and holds
 * the question bookkeeping that playback relies on. Question calls pass straight through to
 * LiveCourseGlobalConfig.PAYBACK_INFO, so they all share that one global state.
 * findInterInfoByMaxTime rebuilds advert visibility and the PK score for a playback offset,
 * looking up stored interaction records and sending notifications through CourseMessageDispatch.
 * checkAnswering inspects the feature views attached to a ViewGroup to decide whether an answer or
 * reward screen is showing. getChannelName resolves a name from a JSON asset that is read once and
 * then cached in a field.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import android.content.Context
import android.view.ViewGroup
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackPkRoundData
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackGroupPKInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackNewAdv
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackNewGroupPKInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSmallAutoPKInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSmallPKInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.feature.newadv.NewAdvCloseNotify
import com.sybelio.library.liveroom.os.feature.recommend.newfree.FreeAdvertisingView
import com.sybelio.library.liveroom.os.kvo.notify.PLaybackPkRoundResultNoneNotify
import com.sybelio.library.liveroom.os.kvo.notify.PLaybackPkRoundResultNotify
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardStopBroadcast
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object PlaybackDataHelper {

    /**
     * Stays null until getChannelName parses the asset. It also stays null after a parse failure,
     * so every later call tries to load it again.
     */
    var currency_channel_name_json: JSONObject? = null

    @JvmStatic
    fun checkDashboardStop(data_key: String?) {
        // Builds a StudentDashboardStopBroadcast whose question_id is the given key and hands it
        // to mockResponse on the default socket session with 5000 as the third argument. A null
        // key is passed through unchanged.
        SocketSessionSupport.default.mockResponse(
                MsgType.STUDENT_DASHBOARD_STOP_BROADCAST,
                StudentDashboardStopBroadcast.Builder()
                        .question_id(data_key)
                        .build(),
                5000)
    }

    /**
     * 添加题目
     */
    @JvmStatic
    fun addQuestion(data_key: String?) {
        // A null key is ignored, so PAYBACK_INFO is never asked to store a null id.
        data_key?.let {
            LiveCourseGlobalConfig.PAYBACK_INFO.addQuestion(it)
        }
    }

    /**
     * 通过id移除题目
     */
    @JvmStatic
    fun removeQuestion(data_key: String?) {
        data_key?.let {
            LiveCourseGlobalConfig.PAYBACK_INFO.removeQuestion(it)
        }
    }

    /**
     * 移除所有题目
     */
    @JvmStatic
    fun clearQuestion() {
        // Empties the whole question set. hasQuestion returns false after this until addQuestion
        // is called again.
        LiveCourseGlobalConfig.PAYBACK_INFO.clearQuestion()
    }

    @JvmStatic
    fun hasQuestion(): Boolean {
        // checkAnswering uses this value to choose between checking the answer boards and checking
        // the reward board.
        return LiveCourseGlobalConfig.PAYBACK_INFO.hasQuestion()
    }

    /**
     * 根据id检测是否弹题
     * @return 如果弹题了 则返回true;反之返回false
     */
    @JvmStatic
    fun checkQuestion(data_key: String?): Boolean {
        // Returns PAYBACK_INFO's answer for a non-null key; a null key always gives false.
        data_key?.let {
            return LiveCourseGlobalConfig.PAYBACK_INFO.checkQuestion(it)
        }
        return false
    }


    @JvmStatic
    fun saveAnswerTime(data_key: String?, time: Long) {
        // The time is stored only when a key is present, so a null key drops it silently.
        data_key?.let {
            LiveCourseGlobalConfig.PAYBACK_INFO.saveAnswerTime(it, time)
        }
    }
    @JvmStatic
    fun refreshStartBroadcastData(data_key: String?, data: Message<*, *>) {
        // A null key returns before anything is touched. Otherwise the key's state is reset first
        // and then its start broadcast is cached, so stale state for that key never sits beside
        // new data.
        data_key ?: return

        LiveCourseGlobalConfig.PAYBACK_INFO.reset(data_key)
        LiveCourseGlobalConfig.PAYBACK_INFO.pLaybackCacheSocketData.saveStartBroadcastData(data_key, data)
    }

    /**
     * The cast to T is not checked here; the caller must ask for the same message type that was
     * saved under this key.
     */
    @JvmStatic
    fun <T> loadStartBroadcastData(data_key: String?): T? {
        return LiveCourseGlobalConfig.PAYBACK_INFO.pLaybackCacheSocketData.loadStartBroadcastData(data_key)
    }

    /**
     * 按key逐级查找渠道名，某一级找不到时取该级的default
     */
    @JvmStatic
    fun getChannelName(vararg key: String): String? {
        // Parses the asset lazily. Only JSONException is caught, so a null
        // LiveCourseGlobalConfig.activcity still throws from the !!. A missing asset gives getJson
        // an empty string, which fails to parse and leaves the field null.
        try {
            if (currency_channel_name_json == null) {
                currency_channel_name_json = JSONObject(getJson("currency_channel_name_map.json",
                        LiveCourseGlobalConfig.activcity!!))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var id_json = currency_channel_name_json
        // A final "default" step follows the caller's keys. That way a walk that ends on an object
        // can still resolve that object's default entry. For key "a" and the map
        // {"a":{"default":"Y"}}, the walk goes a → object, then default → "Y".
        for (id in key.map { it }.plus("default")) {
            // At each level a missing key falls back to that level's "default". For keys ("c") and
            // the map {"default":"Z"}, "c" is absent, so "Z" is returned at once.
            var obj = id_json?.opt(id) ?: id_json?.opt("default")
            // An object means go one level deeper, and a string is the answer. Anything else,
            // including no value at either key or a null map, ends the walk and the method returns
            // null.
            if (obj is JSONObject) {
                id_json = obj
            } else if (obj is String) {
                return obj
            } else {
                break
            }
        }
        return null
    }


    @JvmStatic
    fun checkAnswering(viewGroup: ViewGroup): Boolean {
        LiveLog.d("checkAnswering", "checkAnswering onFlip: hasQuestion:" + hasQuestion())
        // While a question is active, the method checks the board container and then the status
        // board. With no question, it checks only the reward board.
        if (hasQuestion()) {
            val featureViewContainer = CourseFeatureManager.with(viewGroup).loadFeature(FeatureEnum.CONTAINER_BOARD.name)
            if (featureViewContainer != null) {
                LiveLog.d("checkAnswering", "onFlip: featureViewCount:" + featureViewContainer.featureViewCount())
                LiveLog.d("checkAnswering", "onFlip: getChildCount:" + featureViewContainer.findFirstView()?.childCount)
                val findFirstView = featureViewContainer.findFirstView()
                // An advert child counts toward the container's children, so its presence raises
                // every threshold below by one.
                val checkHasAdvert = checkHasAdvert(findFirstView)
                if (findFirstView != null) {
                    // Three-screen layouts allow one more resting child than other layouts.
                    // Example: not three-screen, advert present, 3 children → 3 > 2 returns true.
                    // With 2 children the check falls through to the status board.
                    if (LiveCourseGlobalConfig.isThreeScreen) {
                        if (checkHasAdvert) {
                            if (findFirstView.childCount > 3) {
                                return true
                            }
                        } else {
                            if (findFirstView.childCount > 2) {
                                return true
                            }
                        }
                    } else {
                        if (checkHasAdvert) {
                            if (findFirstView.childCount > 2) {
                                return true
                            }
                        } else {
                            if (findFirstView.childCount > 1) {
                                return true
                            }
                        }
                    }

                }
            }
            // Reached when the container check does not return true. Any child at all in the
            // status board's first view counts as answering.
            val statusBoard = CourseFeatureManager.with(viewGroup).loadFeature(FeatureEnum.STATUS_BOARD.name)
            if (statusBoard != null) {
                LiveLog.d("checkAnswering", "onFlip: featureViewCount:" + statusBoard.featureViewCount())
                LiveLog.d("checkAnswering", "onFlip: getChildCount:" + statusBoard.findFirstView()?.childCount)
                val statusBoardChild = statusBoard.findFirstView()
                if (statusBoardChild != null && statusBoardChild.childCount > 0) {
                    return true
                }
            }
        } else {
            val rewardFrameLayout = CourseFeatureManager.with(viewGroup).loadFeature(FeatureEnum.REWARD_BOARD.name)
            if (rewardFrameLayout != null) {
                val currentViews = rewardFrameLayout.currentViews()
                LiveLog.d("checkAnswering", "onFlip: REWARD_BOARD currentViews.size:" + currentViews.size)
                // Only reward views still attached to a parent are counted. Views the feature
                // still tracks after they were detached do not count as showing.
                if (currentViews.size > 0) {
                    var count = 0
                    for (currentView in currentViews) {
                        if (currentView?.parent != null) {
                            count++
                        }
                    }
                    LiveLog.d("checkAnswering", "onFlip: REWARD_BOARD getChildCount:$count")
                    if (count > 0) {
                        return true
                    }
                }
            }
        }
        return false
    }


    /**
     * Restores playback UI state for offsetTime, for example after a seek. It first shows or
     * closes the advert, then builds a PK score from the matching records and sends it as
     * PLaybackPkRoundResultNotify. startCheck only affects the old-PK paths.
     */
    @JvmStatic
    fun findInterInfoByMaxTime(offsetTime: Long, startCheck: Boolean = true) {
        val on_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackNewAdv.START_KEY, offsetTime)
        val off_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackNewAdv.STOP_KEY, offsetTime)

        // The advert is shown only when a start record exists and either no stop record exists or
        // the start's offsetTime is strictly later. Example: start 120 and stop 90 shows the
        // advert; start 90 and stop 90 closes it. Every other case sends NewAdvCloseNotify.
        if (off_info == null) {
            if (on_info != null) {
                val offset: AbstractPlaybackOffset = PlaybackNewAdv(on_info)
                offset.decode(offsetTime.toInt())
                offset.dispatchEvent()
            } else {
                CourseMessageDispatch.withNotify().sendEmptyMessage(NewAdvCloseNotify::class.java)
            }
        } else if (on_info == null) {
            CourseMessageDispatch.withNotify().sendEmptyMessage(NewAdvCloseNotify::class.java)
        } else if (on_info.offsetTime.toLong() > off_info.offsetTime.toLong()) {
            val offset: AbstractPlaybackOffset = PlaybackNewAdv(on_info)
            offset.decode(offsetTime.toInt())
            offset.dispatchEvent()
        } else {
            CourseMessageDispatch.withNotify().sendEmptyMessage(NewAdvCloseNotify::class.java)
        }

        // Stays null on paths that find no usable data, and then no score notification is sent.
        var notifyMessage: PlaybackPkRoundData? = null
        if (LiveCourseGlobalConfig.isSmallClass) {
            if (!LiveCourseGlobalConfig.isNewPk) {
                val small_pk_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackSmallPKInfo.RESULT_KEY, offsetTime)
                var dataJSON = small_pk_info?.dataJSON
                // With startCheck set and no result data, the method returns early, sending
                // nothing, when no start record is found. If a start record exists, or startCheck
                // is false, a 0:0 score is sent.
                if (dataJSON == null) {
                    if (startCheck) {
                        CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackGroupPKInfo.KEY, offsetTime)
                                ?: return
                    }
                }
                notifyMessage = PlaybackPkRoundData().apply {
                    // optInt gives 0 for a missing key, and the elvis gives 0 when there is no
                    // data, so the score is never null.
                    score = dataJSON?.optInt("total_score") ?: 0
                    opponent_score = dataJSON?.optInt("opponent_total_score") ?: 0
                }
            } else {
                // New small-class PK prefers the latest applicable record: stop, then result, then
                // start. Each kind keeps its win_round_count under a different JSON layout.
                val small_pk_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackSmallAutoPKInfo.STOP_KEY, offsetTime)
                if (small_pk_info != null) {
                    var dataJSON = small_pk_info?.dataJSON
                    if (dataJSON != null) {
                        notifyMessage = PlaybackPkRoundData().apply {
                            val pk_info_obj = dataJSON.optJSONObject("small_class_end_round_pk_result")
                            val team_energy_obj = pk_info_obj?.optJSONObject("team_energy")
                            val opponent_team_energy_obj = pk_info_obj?.optJSONObject("opponent_team_energy")
                            score = team_energy_obj?.optInt("win_round_count") ?: 0
                            opponent_score = opponent_team_energy_obj?.optInt("win_round_count") ?: 0
                        }
                    }
                } else {
                    val small_pk_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackSmallAutoPKInfo.RESULT_KEY, offsetTime)
                    if (small_pk_info != null) {
                        var dataJSON = small_pk_info?.dataJSON
                        if (dataJSON != null) {
                            notifyMessage = PlaybackPkRoundData().apply {
                                score = dataJSON.optInt("win_round_count")
                                opponent_score = dataJSON.optInt("opponent_win_round_count")
                            }
                        }
                    } else {
                        // With no stop, result or start record, the round-result view is told
                        // there is nothing to show, and the method returns without sending a
                        // score.
                        val small_pk_start_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackSmallAutoPKInfo.KEY, offsetTime)
                                ?: run {
                                    CourseMessageDispatch.withNotify().sendEmptyMessage(PLaybackPkRoundResultNoneNotify::class.java)
                                    return
                                }
                        var dataJSON = small_pk_start_info?.dataJSON
                        if (dataJSON != null) {
                            notifyMessage = PlaybackPkRoundData().apply {
                                val pk_info_obj = dataJSON.optJSONObject("small_class_first_round_pk_result")
                                val team_energy_obj = pk_info_obj?.optJSONObject("team_energy")
                                val opponent_team_energy_obj = pk_info_obj?.optJSONObject("opponent_team_energy")
                                score = team_energy_obj?.optInt("win_round_count") ?: 0
                                opponent_score = opponent_team_energy_obj?.optInt("win_round_count") ?: 0
                            }
                        }
                    }
                }
            }
        } else {
            if (!LiveCourseGlobalConfig.isNewPk) {
                // Old group PK returns with no notification at all when no result record exists.
                // This differs from the small-class path, which still sends a score.
                val group_pk_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackGroupPKInfo.RESULT_KEY, offsetTime)
                        ?: return
                val dataJSON = group_pk_info?.dataJSON
                // With startCheck set and no result data, a missing start record sends
                // PLaybackPkRoundResultNoneNotify and returns. Otherwise a 0:0 score follows.
                if (dataJSON == null) {
                    if (startCheck) {
                        CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackGroupPKInfo.KEY, offsetTime)
                                ?: run {
                                    CourseMessageDispatch.withNotify().sendEmptyMessage(PLaybackPkRoundResultNoneNotify::class.java)
                                    return
                                }
                    }
                }
                notifyMessage = PlaybackPkRoundData().apply {
                    score = dataJSON?.optInt("score") ?: 0
                    opponent_score = dataJSON?.optInt("opponent_score") ?: 0
                }
            } else {
                // New group PK follows the same stop, then result, then start order as the
                // small-class case. Its keys are the group_energy and group_pk_result fields.
                val small_pk_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackNewGroupPKInfo.STOP_KEY, offsetTime)
                if (small_pk_info != null) {
                    var dataJSON = small_pk_info?.dataJSON
                    if (dataJSON != null) {
                        notifyMessage = PlaybackPkRoundData().apply {
                            val pk_info_obj = dataJSON.optJSONObject("end_round_pk_result")
                            val team_energy_obj = pk_info_obj?.optJSONObject("group_energy")
                            val opponent_team_energy_obj = pk_info_obj?.optJSONObject("opponent_group_energy")
                            score = team_energy_obj?.optInt("win_round_count") ?: 0
                            opponent_score = opponent_team_energy_obj?.optInt("win_round_count") ?: 0
                        }
                    }
                } else {
                    // The result record stores the two sides as sibling objects at the top level,
                    // not under one round-result object.
                    val small_pk_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackNewGroupPKInfo.RESULT_KEY, offsetTime)
                    if (small_pk_info != null) {
                        var dataJSON = small_pk_info?.dataJSON
                        if (dataJSON != null) {
                            notifyMessage = PlaybackPkRoundData().apply {
                                val pk_info_obj = dataJSON.optJSONObject("group_pk_result")
                                val opponent_pk_info_obj = dataJSON.optJSONObject("opponent_group_pk_result")
                                score = pk_info_obj?.optInt("win_round_count") ?: 0
                                opponent_score = opponent_pk_info_obj?.optInt("win_round_count") ?: 0
                            }
                        }
                    } else {
                        val small_pk_start_info = CourseInfoDataManager.getDataHelper()?.findOperationInterInfoByTypeAndMaxOffsetTime(PlaybackNewGroupPKInfo.KEY, offsetTime)
                                ?: run {
                                    CourseMessageDispatch.withNotify().sendEmptyMessage(PLaybackPkRoundResultNoneNotify::class.java)
                                    return
                                }
                        var dataJSON = small_pk_start_info?.dataJSON
                        if (dataJSON != null) {
                            notifyMessage = PlaybackPkRoundData().apply {
                                val pk_info_obj = dataJSON.optJSONObject("first_round_pk_result")
                                val team_energy_obj = pk_info_obj?.optJSONObject("group_energy")
                                val opponent_team_energy_obj = pk_info_obj?.optJSONObject("opponent_group_energy")
                                score = team_energy_obj?.optInt("win_round_count") ?: 0
                                opponent_score = opponent_team_energy_obj?.optInt("win_round_count") ?: 0
                            }
                        }
                    }
                }
            }
        }
        // Sent asynchronously, and only once per call, after the advert notification was sent
        // synchronously above.
        if (notifyMessage != null) {
            CourseMessageDispatch.withNotify().sendAsyncMessage(PLaybackPkRoundResultNotify::class.java, notifyMessage)
        }
    }


    /**
     * Reads an asset file into one string, joining lines with no separators. On an IOException it
     * logs the error and returns whatever was read so far, an empty string if the open failed, and
     * never null.
     */
    fun getJson(fileName: String?, context: Context): String? {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        try { //获取assets资源管理器
            val assetManager = context.assets //通过管理器打开文件并读取
            val bf = BufferedReader(InputStreamReader(
                    assetManager.open(fileName ?: "")))
            bf.use {
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            LiveLog.d("DataHelper", "$fileName 配置文件丢失！")
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }


    /**
     * Checks only direct children of the given view. A null view counts as having no advert, which
     * keeps the lower thresholds in checkAnswering.
     */
    private fun checkHasAdvert(featureViewContainer: ViewGroup?): Boolean {
        if (featureViewContainer == null) {
            return false
        }
        val childCount = featureViewContainer.childCount
        for (i in 0 until childCount) {
            val child = featureViewContainer.getChildAt(i)
            if (child is FreeAdvertisingView) {
                return true
            }
        }
        return false
    }
}
