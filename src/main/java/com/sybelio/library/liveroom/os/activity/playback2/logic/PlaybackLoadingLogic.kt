/*
 * Drives the playback room's course loading, from the first permission check to the data requests
 * made once loading succeeds. onActivityStartFinished checks file permission and always goes on to
 * startLoading. startLoading builds a course loading manager that reports back through
 * courseLoadingSuccess or courseLoadingFail. On success, HTTP requests and mocked socket responses
 * fill in what a live class would have pushed, such as PK rounds, star counts, team info and
 * next-class status. Results go into the global LiveCourseGlobalConfig, are fed through
 * SocketSessionSupport.mockResponse, or are posted via CourseMessageDispatch. onRestart runs the
 * same loading again with new login data.
 */
package com.sybelio.library.liveroom.os.activity.playback2.logic

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.kvo.session.CourseRestartObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.activity.base.logic.BaseFragmentLogic
import com.sybelio.library.liveroom.os.activity.playback2.PlaybackLoadingDelayNotify
import com.sybelio.library.liveroom.os.activity.playback2.PlaybackOsRoomActivity
import com.sybelio.library.liveroom.os.activity.playback2.PlaybackOsRoomFragment
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackBaseStatusData
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackGroupPKInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackNewGroupPKInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSmallAutoPKInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSmallPKInfo
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackGroupPKInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackHandingCollectionInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackInteractiveQuestionInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackNewGroupPKInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackNoteDisplayInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackSmallAutoPKInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackSmallPKInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackSpeakAudioInfoLoader
import com.sybelio.library.liveroom.os.feature.danmuku.config.DanmukuConfigMgr
import com.sybelio.library.liveroom.os.kvo.notify.PlaybackLyckyBagLoadingFinishedNotify
import com.sybelio.library.liveroom.os.kvo.notify.PlaybackSignUpInfoResultNotify
import com.sybelio.library.liveroom.os.loading.CourseLoadingListener
import com.sybelio.library.liveroom.os.manager.loading.CourseLoadingManger
import com.sybelio.library.liveroom.os.manager.playbacktime.PlaybackVideoTimeSupport
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.three.feature.contract.ContractHttpUtils
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.FindAnswerCallback
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker
import com.sybelio.view.toast.YQZYToast
import com.sybelio.utils.GsonUtils
import org.json.JSONObject

/**
 * Every fragment access goes through getFragment() with safe calls, so each step is skipped if no
 * fragment is returned.
 */
class PlaybackLoadingLogic(activity: PlaybackOsRoomFragment)
    : BaseFragmentLogic<PlaybackOsRoomFragment>(activity),CourseLoadingListener,CourseRestartObserver{
    /**
     * On success the count is stored in LIVE_INFO.classmateStar and wrapped in a built
     * REWARD_QUERY_RES, which is injected with mockResponse so handlers of that socket message
     * receive it as they would in a live class.
     */
    private fun searchSeaStarCount() {
        PlaybackHttpManager.searchSeaStarCount(object : GetSeaStarCallback {
            override fun onSuccess(count: Int, petCount: Int) {
                LiveCourseGlobalConfig.LIVE_INFO.classmateStar = count
                val rewardQueryRes: ResponseMessage.RewardQueryRes.Builder = ResponseMessage.RewardQueryRes.Builder()
                rewardQueryRes.user_count = count
                SocketSessionSupport.default
                    .mockResponse(MsgType.REWARD_QUERY_RES, rewardQueryRes.build())
            }

            // On failure only the stack trace is printed; classmateStar keeps its previous value
            // and no message is mocked.
            override fun onFailure(throwable: Throwable?) {
                throwable?.printStackTrace()
            }
        })
    }

    /**
     * 开始加载
     */
    private fun startLoading() {
        // Without login course data nothing can be loaded, so the else branch shows a toast and
        // closes the activity instead.
        if (fragment?.loginCourseData != null) {
            // The course info data helper is initialised before the loading manager is created and
            // started.
            CourseInfoDataManager.initHelper()
            // This logic is passed as the listener, so the manager's result comes back through
            // courseLoadingSuccess or courseLoadingFail. The session is null if the host activity
            // is not a PlaybackOsRoomActivity.
            fragment?.courseLoading = CourseLoadingManger.createLoading(
                fragment?.activity,
                this,
                fragment?.loginCourseData,
                (fragment?.activity as? PlaybackOsRoomActivity)?.courseSession
            )
            PlaybackVideoTimeSupport.init(fragment?.activity)
            // Loading starts only after PlaybackVideoTimeSupport has been initialised with the
            // activity.
            fragment?.courseLoading?.startCourseLoading()
            val activityCreateTime = System.currentTimeMillis()
            // Logs the time since activityStartTime, for example 1450 − 1000 = 450 ms. If no
            // fragment is returned, 0 is used and the log shows the raw current time.
            LiveLog.d(
                "SESSION",
                ("onCreate loading时间："
                        + (activityCreateTime - (fragment?.activityStartTime ?: 0L)))
            )
        } else {
            YQZYToast.getCustomToast("回看数据不完整，无法观看回看")
                .show()
            fragment?.activity?.finish()
        }
    }

    /**
     * The exception is stored on the activity's course session before the dialog is dismissed, the
     * activity is finished and a toast is shown.
     */
    override fun courseLoadingFail(e: Exception?) {
        (fragment?.activity as? PlaybackOsRoomActivity)?.courseSession?.throwable = e
        fragment?.dismissLoadingDialog()
        fragment?.activity?.finish()
        YQZYToast.getCustomToast("无法进行回看").show()
    }

    /**
     * The fragment is told first, then each follow-up request is fired without waiting for the
     * others.
     */
    override fun courseLoadingSuccess(courseSessionCreateSuccess: Boolean) {
        fragment?.courseLoadingSuccess(courseSessionCreateSuccess)
        if (LiveCourseGlobalConfig.isThreeScreen) {
            //加载弹幕相关元素配置
            DanmukuConfigMgr.instance.init()
        }
        PlaybackHttpManager.getLuckyBagInfo()
        // Both callbacks are empty, so the outcome of this request is not handled here.
        PlaybackHttpManager.findStudentAnswer(object : FindAnswerCallback {
            override fun onSuccess() {}
            override fun onFailure(e: Throwable?) {}
        })
        // Team info already held in PAYBACK_INFO is replayed as a QUERY_SMALL_CLASS_TEAM_INFO_RES
        // socket message.
        SocketSessionSupport.default.mockResponse(
            MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES,
            LiveCourseGlobalConfig.PAYBACK_INFO.smallClassTeamInfoRes
        )
        loadingPkRound()
        searchSeaStarCount()
        // Only three-screen and small-class courses ask for next-class info. loadBaseStatus runs
        // even when that lookup fails, with empty strings.
        if ((LiveCourseGlobalConfig.isThreeScreen || LiveCourseGlobalConfig.isSmallClass)) {
            getNextClassInfo { nextSegmentLessonId, nextLiveId ->
                loadBaseStatus(nextSegmentLessonId,nextLiveId)
            }
        }
        PlaybackHttpManager.listKnowledge()
    }

    /**
     * Calls onFinish exactly once on every path. On success it passes the parsed ids. On a request
     * failure or any parse exception it passes ("", ""), including when "data" is missing, since
     * data.optInt then throws on null. Example: {"data":{"nextSegmentLessonId":12,"liveId":"L1"}}
     * gives ("12", "L1"). A missing nextSegmentLessonId becomes "0" through optInt.
     */
    fun getNextClassInfo(onFinish: (nextSegmentLessonId: String, nextLiveId: String) -> Unit) {
        ContractHttpUtils.getNextCourseInfo(object : HttpCallback<String> {
            override fun onFailure(exception: Exception?) {
                exception?.printStackTrace()
                onFinish("", "")
            }

            override fun onSuccess(json: String?) {
                try {
                    val config: JSONObject = JSONObject(json)
                    config.optBoolean("success")
                    val data = config.optJSONObject("data")
                    val nextSegmentLessonId = data.optInt("nextSegmentLessonId").toString()
                    val nextLiveId = data.optString("liveId")
                    onFinish(nextSegmentLessonId, nextLiveId)
                } catch (ignore: Throwable) {
                    ignore.printStackTrace()
                    onFinish("", "")
                }
            }
        })
    }

    /**
     * Parses the response with Gson and posts PlaybackSignUpInfoResultNotify asynchronously only
     * when its data field is non-null. Parse errors and request failures are only logged.
     */
    fun loadBaseStatus(
        nextSegmentLessonId: String,
        nextLiveId: String
    ) {
        PlaybackHttpManager.loadBaseStatus(nextSegmentLessonId,nextLiveId,object : HttpCallback<String> {
            override fun onSuccess(json: String?) {
                try {
                    LiveLog.d(
                        PlaybackHttpManager.TAG,
                        "loadBaseStatus onSuccess=$json"
                    )
                    val baseStatusData: PlaybackBaseStatusData =
                        GsonUtils.getGsson().fromJson(json, PlaybackBaseStatusData::class.java)
                    if (baseStatusData.data != null) {
                        CourseMessageDispatch.withNotify().sendAsyncMessage(
                            PlaybackSignUpInfoResultNotify::class.java, baseStatusData
                        )
                    }
                } catch (ignore: Throwable) {
                    ignore.printStackTrace()
                }
            }

            override fun onFailure(exception: Exception?) {
                LiveLog.d(
                    PlaybackHttpManager.TAG,
                    "loadBaseStatus onFailure=" + exception?.message
                )
            }
        })
    }

    /**
     * Praise and encourage data is requested for every course type. The three-screen and
     * small-class branches add their own loaders and requests.
     */
    fun loadingPkRound() {
        PlaybackHttpManager.loadStudentPraise()
        PlaybackHttpManager.loadGroupPraise()
        PlaybackHttpManager.loadEncourageGroup()
        //三分屏需要加载小组pk、学生答题当前点赞榜单信息、部落pk、主讲音视频的信息、手写信息、课堂测评和随堂笔记
        if (LiveCourseGlobalConfig.isThreeScreen) {
            (PlaybackInteractionInfoFactory.default
                .getParseLoader(PlaybackGroupPKInfo.KEY) as? PlaybackGroupPKInfoLoader)?.syncSaveAllData()
            (PlaybackInteractionInfoFactory.default
                .getParseLoader(PlaybackNewGroupPKInfo.KEY) as? PlaybackNewGroupPKInfoLoader)?.syncSaveAllData()
            (PlaybackInteractionInfoFactory.default
                .getParseLoader("video_speech_start") as? PlaybackSpeakAudioInfoLoader)?.syncSaveAllData()
            (PlaybackInteractionInfoFactory.default
                .getParseLoader("handwriting_collect_start") as? PlaybackHandingCollectionInfoLoader)?.syncSaveAllData()
            (PlaybackInteractionInfoFactory.default
                .getParseLoader("interactive_question_start") as? PlaybackInteractiveQuestionInfoLoader)?.syncSaveAllData()
            (PlaybackInteractionInfoFactory.default
                .getParseLoader("note_display_start") as? PlaybackNoteDisplayInfoLoader)?.syncSaveAllData()
            // Listeners get PlaybackLoadingDelayNotify 1000 ms later. The small-class branch sends
            // the same delayed message.
            CourseMessageDispatch.withNotify().sendEmptyMessageDelayed(
                PlaybackLoadingDelayNotify::class.java,
                1000L
            )
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(
                PlaybackLyckyBagLoadingFinishedNotify::class.java
            )
        }
        // User and group info from PAYBACK_INFO is mocked as a PUSH_USER_AND_GROUP_INFO_P2P
        // message for every course type.
        SocketSessionSupport.default.mockResponse(
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
            LiveCourseGlobalConfig.PAYBACK_INFO.userAndGroupInfo
        )
        //小班课请求相关接口
        if (LiveCourseGlobalConfig.isSmallClass) {
            PlaybackHttpManager.loadAfterSmallClassStudentList()
            // Both loaders are looked up before the request is made. A failed cast yields null,
            // and calls on that loader are then skipped.
            val smallAutoPkInfoLoader = PlaybackInteractionInfoFactory
                .default.getParseLoader(PlaybackSmallAutoPKInfo.KEY) as? PlaybackSmallAutoPKInfoLoader
            val smallPkInfoLoader = PlaybackInteractionInfoFactory
                .default.getParseLoader(PlaybackSmallPKInfo.KEY) as? PlaybackSmallPKInfoLoader
            // isNewPk is read once here, so the callback uses the value from request time to
            // choose between the auto PK loader and the classic PK loader.
            val isNewPk: Boolean = LiveCourseGlobalConfig.LIVE_INFO.isNewPk
            // On every outcome the chosen loader receives action data and then syncSaveAllData. A
            // missing "data" array passes null through optJSONArray.
            PlaybackHttpManager.pkRound(object : HttpCallback<String> {
                override fun onSuccess(json: String?) {
                    try {
                        LiveLog.d(
                            PlaybackHttpManager.TAG,
                            "pkRound onSuccess=$json"
                        )
                        val config: JSONObject = JSONObject(json)
                        val jsonArray = config.optJSONArray("data")
                        if (isNewPk) {
                            smallAutoPkInfoLoader?.loadActionData(jsonArray)
                        } else {
                            smallPkInfoLoader?.loadActionData(jsonArray)
                        }
                    } catch (e: Throwable) {
                        // If parsing or loadActionData throws, the loader is loaded again with
                        // null before the finally block saves it.
                        e.printStackTrace()
                        if (isNewPk) {
                            // 加载小班课小组pk信息（自由）
                            smallAutoPkInfoLoader?.loadActionData(null)
                        } else {
                            // 加载小班课小组pk信息
                            smallPkInfoLoader?.loadActionData(null)
                        }
                    } finally {
                        // The finally block makes the save run after both the normal path and the
                        // exception path.
                        if (isNewPk) {
                            // 加载小班课小组pk信息（自由）
                            smallAutoPkInfoLoader?.syncSaveAllData()
                        } else {
                            // 加载小班课小组pk信息
                            smallPkInfoLoader?.syncSaveAllData()
                        }
                    }
                }

                // A request failure mirrors the exception path: the loader is loaded with null and
                // saved at once.
                override fun onFailure(exception: Exception?) {
                    LiveLog.d(
                        PlaybackHttpManager.TAG,
                        "pkRound onFailure=" + exception?.message
                    )
                    if (isNewPk) {
                        // 加载小班课小组pk信息（自由）
                        smallAutoPkInfoLoader?.loadActionData(null)
                        smallAutoPkInfoLoader?.syncSaveAllData()
                    } else {
                        // 加载小班课小组pk信息
                        smallPkInfoLoader?.loadActionData(null)
                        smallPkInfoLoader?.syncSaveAllData()
                    }
                }
            })
            CourseMessageDispatch.withNotify().sendEmptyMessageDelayed(
                PlaybackLoadingDelayNotify::class.java,
                1000L
            )
        }
    }

    /**
     * Checks file permission when the activity starts. Loading begins whether or not the
     * permission is granted.
     */
    fun onActivityStartFinished() {
        //检测文件权限
        LiveRoomPermissionsChecker.checkPermissions(
            OpenClassPermissionState.FILE_IN_ACTIVITY_CREATE,
            object : LiveRoomPermissionCallback {
                override fun premissionSuccess() {
                    //开始加载
                    startLoading()
                }

                // Returning false tells the checker not to intercept the denial, after loading has
                // already been started.
                override fun premissionFail(): Boolean {
                    // 当没有权限时，执行的方法
                    startLoading()
                    //不拦截
                    return false
                }
            })
    }

    /**
     * New login data replaces the fragment's copy only when it is non-null.
     * LiveCourseGlobalConfig.reinit still receives the value even if it is null. Loading then
     * restarts with the same checks as the first start.
     */
    override fun onRestart(loginCourseData: LoginCourseData<*>?) {
        if (loginCourseData != null) {
            fragment?.loginCourseData = loginCourseData
        }
        LiveCourseGlobalConfig.reinit(loginCourseData)
        startLoading()
    }
}
