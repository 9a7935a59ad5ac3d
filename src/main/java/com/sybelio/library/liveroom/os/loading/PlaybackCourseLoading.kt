/*
 * Loads everything a recorded-class playback needs, in a fixed order. startCourseLoading fetches
 * basic team, group and pet info, then always calls getExtendInfo. getExtendInfo parses the
 * extend-info response into the shared LiveCourseGlobalConfig.PAYBACK_INFO and LIVE_INFO objects:
 * CDN lines, layout, marks, interactions, rewards and answer statistics. It then pages chat
 * history into the local database through getChatInfo. Progress is reported only by handler
 * messages 15003 and 15004. The isLoading flag, set by startCourseLoading and cleared by
 * endCourseLoading, stops any chat paging still in progress.
 */
package com.sybelio.library.liveroom.os.loading

import android.app.Activity
import android.app.Fragment
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.chat.ContinueRightImageLoader
import com.sybelio.library.liveroom.os.chat.EmojiHelper
import com.sybelio.library.liveroom.os.chat.TotalRightImageLoader
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.chat.ChatEntryInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackComeClassInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory
import com.sybelio.library.liveroom.os.http.PlaybackImageLoading
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineManager
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.socket.kodec.ChatType
import com.sybelio.library.liveroom.os.socket.kodec.ContinueRightData
import com.sybelio.library.liveroom.os.socket.kodec.HotUpdateConfiguration
import com.sybelio.library.liveroom.os.socket.kodec.LayoutType
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamUnit
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem
import com.sybelio.library.liveroom.os.socket.kodec.VideoSourceType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.aspect.AspectRequestHelper
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import org.json.JSONArray
import org.json.JSONObject

class PlaybackCourseLoading(activity: Activity?, loadingListener: CourseLoadingListener?, loginCourseData: LoginCourseData<*>?, courseSession: CourseSession?) : BaseCourseLoading(activity, loadingListener, loginCourseData, courseSession) {

    /**
     * Set to true by startCourseLoading and to false by endCourseLoading. getChatInfo checks it
     * before each request, so a chat chain already running stops at its next step once loading
     * ends.
     */
    private var isLoading = false

    //日志
    private var courseLoadingLog = CourseLoadingLog()

    /**
     * getExtendInfo skips chat loading when this is null. getChatInfo dereferences it with !!, so
     * it must be non-null before any chunk is fetched.
     */
    internal var chatInfoDataHelper: CourseInfoDataHelper? = CourseInfoDataManager.getDataHelper()

    /**
     * Fetches chat chunk number index from host plus paths[index] and saves every entry. It then
     * calls itself with index + 1 from the success callback, so chunks load strictly one after
     * another. Example: with three paths, indices 0, 1 and 2 are requested, and the call with
     * index 3 ends the chain.
     */
    internal fun getChatInfo(host: String, paths: JSONArray, index: Int) {
        // Message 15003 is posted and image preloading starts once the first chunk has been
        // handled (index 1) or when there are no paths at all. This lets playback begin while
        // later chunks keep loading. The check runs before the isLoading test, so it fires even
        // after loading has ended.
        if (index == 1 || paths.length() == 0) {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                LiveLog.d("PlaybackLoading", "load chat data contine, playback start")
            }
            handler.sendEmptyMessageDelayed(15003, 500)
            PlaybackImageLoading.startLoading(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo)
        }
        if (!isLoading) return
        // With an empty path list, index 0 equals length 0, so the chain ends here right after the
        // block above posted 15003.
        if (paths.length() == index) {//结束
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                LiveLog.d("PlaybackLoading", "load chat data finished")
            }
            return
        }

        // The path is appended to host directly, with no separator added.
        val url = host + paths.optString(index)
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
            LiveLog.d("PlaybackLoading", "load chat data==>:" + index + " path:" + url)
        }

        AspectRequestHelper.get(url, null, null, object : HttpCallback<String> {
            // A failed request does not recurse, so the chunks after it are never fetched.
            override fun onFailure(e: Exception?) {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                    LiveLog.d("PlaybackLoading", "load chat data error path==>:" + url)
                }
                // endCourseLoading clears loadingListener, so nothing is posted for failures that
                // happen after loading has ended.
                if (loadingListener != null) {
                    handler.sendEmptyMessageDelayed(15003, 500)
                    PlaybackImageLoading.startLoading(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo)
                }
            }

            override fun onSuccess(json: String?) {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                    LiveLog.d("PlaybackLoading", "load chat data success path==>:" + url)
                }
                try {
                    // The body must be a JSON array of objects. A parse error, or an element that
                    // is not an object (the cast below throws), jumps to the catch. The rest of
                    // this chunk is then skipped, but entries saved before the error stay in the
                    // database.
                    val jsonObject = JSONArray(json)
                    val length = jsonObject.length()
                    for (i in 0 until length) {
                        val obj = jsonObject.opt(i) as JSONObject
                        val liveId: String = obj.optString("live_id")
                        val userId: String = obj.optString("user_id")
                        val avatarUrl: String = obj.optString("avatar_url")
                        val nickname: String = obj.optString("nickname")
                        val content: String = obj.optString("content")
                        val roomIndex: Int = obj.optInt("room_index")
                        val userType: Int = obj.optInt("user_type")
                        val offsetTime: Int = obj.optInt("offset_time")
                        val chatType: Int = obj.optInt("chat_type")
                        val emoticonUrl = obj.optString("emoticon_url")
                        val continueRightNum = obj.optInt("continue_right_num")
                        val totalRightNum = obj.optInt("total_right_num")
                        val chatEntryInfo = ChatEntryInfo()
                        // Only chat_type 1 becomes msgType 2; every other value, for example 3,
                        // becomes 0.
                        chatEntryInfo.msgType = if (1 == chatType) 2 else 0
                        chatEntryInfo.liveId = liveId
                        chatEntryInfo.userId = (userId)
                        chatEntryInfo.avatarUrl = avatarUrl
                        chatEntryInfo.nickname = nickname
                        chatEntryInfo.content = content
                        chatEntryInfo.roomIndex = roomIndex
                        chatEntryInfo.userType = userType
                        chatEntryInfo.offsetTime = offsetTime
                        chatEntryInfo.continueRightNum = continueRightNum
                        chatEntryInfo.totalRightNum = totalRightNum
                        // For emoticon entries, the emoji URL is also cached, keyed by the message
                        // content.
                        if (ChatType.CHAT_EMOTICON.value == chatType) {
                            chatEntryInfo.isEmoji = true
                            chatEntryInfo.emoticonUrl = emoticonUrl
                            EmojiHelper.cacheEmoji(content, emoticonUrl)
                        }
                        val chatbarrage = obj.optJSONObject("chat_barrage")
                        // avatarFrameUrl stays null when chat_barrage is absent.
                        chatEntryInfo.avatarFrameUrl = chatbarrage?.optString("avatar_frame_url")

                        // Entries are saved one at a time, so a failure partway through keeps the
                        // earlier ones.
                        chatInfoDataHelper!!.save(chatEntryInfo)
                    }
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                        LiveLog.d("PlaybackLoading", " chatInfoDao.count():" + chatInfoDataHelper!!.countChat())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                        LiveLog.d("PlaybackLoading", "load chat data json error==>:" + url)
                    }
                    if (loadingListener != null) {
                        handler.sendEmptyMessageDelayed(15003, 500)
                        PlaybackImageLoading.startLoading(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo)
                    }
                }
                // This recursion runs after both a clean parse and a caught parse error, so a
                // malformed chunk is skipped rather than ending the chain.
                getChatInfo(host, paths, index + 1)//递归，继续加载下一个
            }
        }, false, 10000)
    }

    /**
     * Reads only the first element of come_to_class_reward_config.data. When that array is missing
     * or empty, comeClassInfo is left unchanged. A missing reward_count becomes 0.
     */
    private fun getComeClass(data: JSONObject) {
        val comeClassData = data.optJSONObject("come_to_class_reward_config")?.optJSONArray("data")
        if (comeClassData != null && comeClassData.length() > 0) {
            val obj = comeClassData.optJSONObject(0)
            val arrivalBeLate = obj?.optJSONObject("arrival_be_late")
            val channelName = arrivalBeLate?.optString("channel_name")
            val rewardCount = arrivalBeLate?.optInt("reward_count") ?: 0
            LiveCourseGlobalConfig.PAYBACK_INFO.comeClassInfo = PlaybackComeClassInfo().apply {
                this.channel_name = channelName
                reward_count = rewardCount
            }
        }
    }

    /**
     * Builds ContinueRightData items from the first element of continue_right_config.data. A
     * missing continue_right value becomes -1. It also sets the question statistic type,
     * title_desc and isNewQuestionStatistic, then hands the list to an image loader.
     */
    private fun getContinueRightData(data: JSONObject) {
        try {
            val config = data.optJSONObject("continue_right_config")
            val continueData = config?.optJSONArray("data")
            val dataObj = continueData?.optJSONObject(0)
            val rightDatas = dataObj?.optJSONArray("continue_right_data")
            val continueRightDatas = ArrayList<ContinueRightData>()
            rightDatas?.let {
                for (i in 0 until rightDatas.length()) {
                    val obj = rightDatas.optJSONObject(i)
                    val builder = ContinueRightData.Builder()

                    val id = obj?.optString("id")
                    val continueRight = obj?.optInt("continue_right", -1) ?: -1
                    val picUrl = obj?.optString("pic_url")
                    val title = obj?.optString("title")
                    builder.id(id).pic_url(picUrl).continue_right(continueRight).title(title)
                    val rightData = builder.build()
                    continueRightDatas.add(rightData)
                }
            }
            val configuration = dataObj?.optJSONObject("configuration")
            // optInt returns 0 for a missing key, so this is null only when the configuration
            // object itself is absent, which selects CONTINUE_RIGHT.
            val questionStatisticType = configuration?.optInt("question_statistic_type")
            if(questionStatisticType != null) {
                LiveCourseGlobalConfig.LIVE_INFO.mQuestionStatisticType = HotUpdateConfiguration.QuestionStatisticType.fromValue(questionStatisticType)
            }else {
                LiveCourseGlobalConfig.LIVE_INFO.mQuestionStatisticType = HotUpdateConfiguration.QuestionStatisticType.CONTINUE_RIGHT
            }
            LiveCourseGlobalConfig.LIVE_INFO.title_desc = dataObj?.optString("title_desc") ?: ""

            // isNewQuestionStatistic is true exactly when title_desc is non-empty; a missing
            // title_desc becomes "" and gives false.
            LiveCourseGlobalConfig.PAYBACK_INFO.isNewQuestionStatistic = LiveCourseGlobalConfig.LIVE_INFO.title_desc.isNotEmpty()
            // LIVE_INFO.isContinueRight picks the loader. When no right data exists, an empty list
            // is still passed.
            if(LiveCourseGlobalConfig.LIVE_INFO.isContinueRight){
                ContinueRightImageLoader.prepareLoad(continueRightDatas)
            }else {
                TotalRightImageLoader.prepareLoad(continueRightDatas)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Starts the chat chain at index 0 when both host and paths exist. Otherwise it posts 15003
     * and starts image preloading straight away.
     */
    private fun onLoaderFinished(chatHost: String?, chatPaths: JSONArray?) {
        if (chatHost == null || chatPaths == null) {//结束解析host or path 为空
            handler.sendEmptyMessageDelayed(15003, 500)
            PlaybackImageLoading.startLoading(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo)
        } else {
            getChatInfo(chatHost, chatPaths, 0)
        }
    }

    /**
     * Synchronized together with startCourseLoading, so the isLoading flag and the listener are
     * not changed by both methods at the same moment.
     */
    @Synchronized
    override fun endCourseLoading() {
        super.endCourseLoading()
        isLoading = (false)
        loadingListener?.let { loadingListener = null }
    }

    /**
     * Builds the extend-info request from loginCourseData, which must be non-null because of the
     * !! calls, and registers the callback that parses the response.
     */
    fun getExtendInfo() {
        val mMap = HashMap<String, Any?>()
        mMap["live_id"] = loginCourseData!!.liveId
        mMap["group_id"] = loginCourseData!!.groupId
        mMap["uid"] = loginCourseData!!.userId
        mMap["token"] = (loginCourseData!!.token)
        val myTeamInfo: PKTeamUnit? = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo
        // team_id is sent only when it is positive. A missing team, or team id 0, leaves the key
        // out.
        if ((myTeamInfo?.team_id?:0) > 0) {
            mMap["team_id"] = myTeamInfo?.team_id?:0
        }
        val VERSION_TAG = "version"
        // The request always asks for version 1.
        mMap[VERSION_TAG] = 1
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
            LiveLog.d("PlaybackLoading", "start loading playback course data!!")
        }
        getExtendInfo(mMap, object : HttpCallback<String> {
            override fun onSuccess(responseInfo: String?) {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                    LiveLog.d("PlaybackLoading", "loading playback course data success!!!")
                }
                // an unparsable response continues as an empty object
                val json: JSONObject = try {
                    JSONObject(responseInfo)
                } catch (e: Throwable) {
                    JSONObject()
                }
                try {
                    val cdnInfo = json.optJSONArray("cdn_info")
                    // The list is cleared before refilling, so lines from an earlier load do not
                    // pile up. When cdn_info is missing, the list stays empty.
                    LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList.clear()
                    cdnInfo?.let {
                        for (i in 0 until it.length()) {
                            // A cdn_info element that is not an object throws here, and the outer
                            // catch records a failure and posts 15003.
                            val obj = it.opt(i) as JSONObject
                            val cdnType = obj.optString("cdn")
                            val name = obj.optString("name")
                            val builder = StreamItem.Builder()
                            builder.name = name
                            builder.line_type = cdnType
                            builder.is_http_dns_enabled = false
                            builder.is_auto_switch_enabled = true
                            // The line id is the same value as the CDN type.
                            builder.line_id = cdnType
                            val item = builder.build()
                            LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList.add(item)
                        }
                    }
                    LiveCourseGlobalConfig.PAYBACK_INFO.onCheckPlaybackLineInfoList()
                    LiveCourseGlobalConfig.PAYBACK_INFO.subjectType = json.optInt("subject", 0)
                    // Auto line switching is set up only when at least one line exists. The order
                    // is init, then setStreamItems, then restore, and CDN is read from the manager
                    // after restore.
                    if (LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList.size != 0) {
                        AutomaticSwitchLineManager.getInstance().init()

                        val switchLineManager: SwitchLineManager = AutomaticSwitchLineManager.getInstance()
                        switchLineManager.setStreamItems(LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList)
                        AutomaticSwitchLineManager.getInstance().restore()
                        LiveLog.d("PlaybackLoading", "AutoLineSwitch loading 上一次的index: " + AutomaticSwitchLineManager.getInstance().currentIndex)
                        LiveCourseGlobalConfig.PAYBACK_INFO.CDN = AutomaticSwitchLineManager.getInstance().getCurrentLineType()
                    }

                    val data = json.optJSONObject("data")
                    // Without a data object, message 15004 is posted after 500 ms with
                    // courseSession.message set. Nothing else is parsed, and
                    // courseLoadingLog.success is not called.
                    if (data == null) {
                        courseSession.message = "/v4/get-extend-info response json data null"
                        val msg = handler.obtainMessage()
                        msg.what = 15004
                        handler.sendMessageDelayed(msg, 500)
                    } else {
                        // lastPlaySite becomes the resume offset, defaulting to 0.
                        LiveCourseGlobalConfig.PAYBACK_INFO.lastOffsetTime = data.optLong("lastPlaySite", 0)

                        val pkType = data.optInt("pk_type", 0)
                        // isNewPk is true only for pk_type 2.
                        LiveCourseGlobalConfig.LIVE_INFO.isNewPk = pkType == 2

                        // If looking up the fragment throws, checkTrans skips the transform check
                        // entirely. lastOffsetTime then keeps the lastPlaySite value.
                        var checkTrans = false
                        var transFrag: Fragment? = null
                        try {
                            transFrag = LiveCourseGlobalConfig.activcity?.fragmentManager?.findFragmentByTag("liveroom_fragment")
                        } catch (e: Throwable) {
                            checkTrans = true
                        }

                        if (!checkTrans) {
                            //检查是否是转本
                            try {
                                // The IS_TRANSFORM_SWITCH flag comes from the activity intent when
                                // no liveroom_fragment is found, and from the fragment's arguments
                                // otherwise. When the flag is true, the offset is reset to 0, so
                                // playback starts from the beginning.
                                if (transFrag == null) {
                                    if (LiveCourseGlobalConfig.activcity?.intent?.getBooleanExtra("IS_TRANSFORM_SWITCH", false) == true) {
                                        LiveCourseGlobalConfig.PAYBACK_INFO.lastOffsetTime = 0
                                    }
                                } else {
                                    val bundle = transFrag.arguments
                                    if (bundle != null) {
                                        val isTrans = bundle.getBoolean("IS_TRANSFORM_SWITCH", false)
                                        if (isTrans)
                                            LiveCourseGlobalConfig.PAYBACK_INFO.lastOffsetTime = 0
                                    }
                                }
                            } catch (e: Throwable) {
                            }

                        }

                        val class_info = data.optJSONObject("class_info")

                        val version = data.optInt("version")
                        // isNewApi is true only when version is 1. The same version is also passed
                        // to parseInterJSON below.
                        LiveCourseGlobalConfig.PAYBACK_INFO.isNewApi = version == 1

                        LiveCourseGlobalConfig.PAYBACK_INFO.playback_message = data.optString("message")
                        LiveCourseGlobalConfig.PAYBACK_INFO.playback_time = data.optJSONObject("playback_time")

                        // Traced: class_type 9 gives NORMAL layout with the green-screen source. 8
                        // gives NORMAL with the half-live small-class source. Every other value, 5
                        // included, ends with THREE_SCREEN, source OTHER, and GLES and video split
                        // disabled. When class_info is missing, env, layout and source are left
                        // unchanged.
                        class_info?.let {
                            LiveCourseGlobalConfig.PAYBACK_INFO.env = it.optString("env")
                            //layouttype
                            val class_type = it.optInt("class_type")
                            if (class_type == 5) {
                                LiveCourseGlobalConfig.PAYBACK_INFO.videoLayoutType = LayoutType.LAYOUT_THREE_SCREEN
                            } else {
                                LiveCourseGlobalConfig.PAYBACK_INFO.videoLayoutType = LayoutType.LAYOUT_NORMAL
                            }
                            if (class_type == 9) {
                                LiveCourseGlobalConfig.PAYBACK_INFO.videoSourceType = VideoSourceType.VIDEO_SOURCE_GREEN_SCREEN
                            } else {
                                if (class_type == 8) {
                                    LiveCourseGlobalConfig.PAYBACK_INFO.videoSourceType = VideoSourceType.VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS
                                } else {
                                    LiveCourseGlobalConfig.SUPPORT_CONFIG.disableGlesAndVideoSplit()
                                    LiveCourseGlobalConfig.PAYBACK_INFO.videoSourceType = VideoSourceType.VIDEO_SOURCE_OTHER
                                    LiveCourseGlobalConfig.PAYBACK_INFO.videoLayoutType = LayoutType.LAYOUT_THREE_SCREEN
                                }
                            }
                        }

                        // Runs after layout and source have been assigned, so the refresh sees the
                        // values just set.
                        LiveCourseGlobalConfig.PAYBACK_INFO.refreshLayout()
                        //重置灰度配置
                        LiveCourseGlobalConfig.PAYBACK_INFO.resetGrayConfig()

                        PlaybackInteractionInfoFactory.default.parseInterJSON(data, version)

                        getComeClass(data)

                        getContinueRightData(data)
                        val imageInfo = data?.optJSONObject("image_info")
                        imageInfo?.let {
                            LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo.fromJSONObject(imageInfo)
                        }
                        // When isGreenScreen() is true, marks and chat are both skipped. The chat
                        // branch below then posts 15003 directly.
                        val mark_info = if (LiveCourseGlobalConfig.isGreenScreen) null else data.optJSONObject("mark_info")
                        // The key uses a hyphen, unlike the other keys.
                        val chatinfo = if (LiveCourseGlobalConfig.isGreenScreen) null else data.optJSONObject("chat-info")
                        val pptpageTime = data?.optJSONObject("pptpage_time")

                        mark_info?.let {
                            LiveCourseGlobalConfig.PAYBACK_INFO.palybackMarkInfoList.fromJSONObject(mark_info)
                        }

                        pptpageTime?.let {
                            LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo.fromJSONObject(pptpageTime)
                        }


                        // With no database helper or no chat-info, playback is signalled at once:
                        // 15003 after 500 ms plus image preloading.
                        if (chatInfoDataHelper == null || chatinfo == null) {
                            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                                LiveLog.d("PlaybackLoading", "no chat data!!!!!")
                            }
                            handler.sendEmptyMessageDelayed(15003, 500)
                            PlaybackImageLoading.startLoading(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo)
                        } else {
                            val path = chatinfo.optString("host")
                            val array = chatinfo.optJSONArray("path")
                            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                                LiveLog.d("PlaybackLoading", "load chat data size==>:" + array?.length())
                            }
                            onLoaderFinished(path, array)
                        }

                        // Success is logged as soon as the first chat request has been issued,
                        // because getChatInfo returns before its callbacks run. It is not delayed
                        // until the chain finishes.
                        courseLoadingLog.success()
                    }

                } catch (e: Throwable) {
                    courseLoadingLog.fail(e.message, "/v4/get-extend-info")
                    handler.sendEmptyMessageDelayed(15003, 500)
                }

            }

            // A transport failure posts 15004 after 500 ms, with the error attached as msg.obj and
            // courseSession.message set.
            override fun onFailure(error: Exception?) {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog) {
                    LiveLog.d("PlaybackLoading", "loading playback course error!!")
                }
                courseSession.message = "/v4/get-extend-info fail"
                val msg = handler.obtainMessage()
                msg.obj = error
                msg.what = 15004
                handler.sendMessageDelayed(msg, 500)
                courseLoadingLog.fail(error?.message, "/v4/get-extend-info")
            }
        })
    }

    /**
     * Disconnects the socket and posts 15004 immediately, with no delay, carrying a loadingTimeout
     * exception.
     */
    override fun loadingTimeout() {
        LiveSocketManager.disconnect()
        val msg = handler.obtainMessage()
        msg.obj = Exception("loadingTimeout")
        msg.what = 15004
        handler.sendMessage(msg)
    }

    /**
     * Each start resets isLoading and creates a fresh CourseLoadingLog before requesting basic
     * info. Both callbacks then call getExtendInfo, so basic info never blocks entry.
     */
    @Synchronized
    override fun startCourseLoading() {
        super.startCourseLoading()
        isLoading = (true)
        courseLoadingLog = CourseLoadingLog()
        courseLoadingLog.start()
        PlaybackHttpManager.loadBasicInfo(object : HttpCallback<String> {
            override fun onSuccess(json: String?) {
                try {
                    val jsonObject = JSONObject(json)
                    LiveLog.d(PlaybackHttpManager.TAG, "loadBasicInfo onSuccess =" + json)
                    val data = jsonObject?.optJSONObject("data")
                    val teamInfo = data?.optJSONObject("team_info")
                    // Team, group and pet info are parsed before getExtendInfo runs, in the order
                    // team, group, pet.
                    LiveCourseGlobalConfig.PAYBACK_INFO.parseTeamInfo(teamInfo)
                    val petInfo = data?.optJSONObject("pet_info")
                    val groupInfo = data?.optJSONObject("group_info")
                    LiveCourseGlobalConfig.PAYBACK_INFO.parseGroupInfo(groupInfo)
                    LiveCourseGlobalConfig.PAYBACK_INFO.parsePetInfo(petInfo)

                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // finally makes sure getExtendInfo still runs when the basic-info body fails
                    // to parse.
                    getExtendInfo()
                }
            }

            override fun onFailure(exception: Exception?) {
                //团队信息拉取失败，不会影响直播间的正常进入
                LiveCourseGlobalConfig.PAYBACK_INFO.parseTeamInfo(null)
                getExtendInfo()
            }
        })
    }

    /**
     * Sends a GET to sGetExtendInfoUrl with the given params; the response goes to callback.
     */
    private fun getExtendInfo(params: Map<String, Any?>, callback: HttpCallback<String>) {
        AspectRequestHelper.get(LiveCourseGlobalConfig.HTTP_CONFIG.sGetExtendInfoUrl, params, null, callback)
    }
}
