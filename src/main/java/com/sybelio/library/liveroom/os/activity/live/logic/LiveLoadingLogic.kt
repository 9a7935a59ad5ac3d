/*
 * Drives the live room's loading lifecycle for its activity. Coming to the foreground starts the
 * duration count and checks permissions. It then starts a fresh course loading, or builds a new
 * one and resumes it, depending on whether the activity already holds a loading. The activity
 * holds the shared state (loginCourseData, courseSession and the courseLoading reference), which
 * this logic creates, pauses on background and destroys on stop. The loading reports back through
 * the listener callbacks: failure closes the room with a toast, and success is passed on and
 * followed by danmaku and emoji data setup.
 */
package com.sybelio.library.liveroom.os.activity.live.logic

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver
import com.sybelio.library.liveroom.os.activity.base.logic.BaseActivityLogic
import com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity
import com.sybelio.library.liveroom.os.chat.EmojiHelper
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration
import com.sybelio.library.liveroom.os.feature.danmuku.config.DanmukuConfigMgr
import com.sybelio.library.liveroom.os.loading.CourseLoadingListener
import com.sybelio.library.liveroom.os.manager.loading.CourseLoadingManger
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker
import com.sybelio.view.toast.YQZYToast

class LiveLoadingLogic(
        activity: LiveOsRoomActivity) : BaseActivityLogic<LiveOsRoomActivity>(activity),
        CourseLoadingListener,CourseActivityEnterFrontandObserver,CourseActivityEnterbackgroundObserver
{

    /**
     *  直播间加载失败，关闭直播间。
     */
    override fun courseLoadingFail(throwable: Exception?) {
        activity?.courseSession?.throwable = throwable
        activity?.dismessLoadingDialog()
        // When throwable or its message is null, the fixed fallback text is shown instead.
        YQZYToast.getCustomToast(throwable?.message ?: "加入直播间失败！").show()
        activity?.finish()
    }

    /**
     * 开始课程成功加载
     * @param loadingFirst
     */
    override fun courseLoadingSuccess(loadingFirst: Boolean) {
        activity?.courseLoadingSuccess(loadingFirst)
        // The danmaku config is initialised before its frame is requested; getFrame and loadData
        // are both passed null, so nothing here handles their results.
        DanmukuConfigMgr.instance.init()
        DanmukuConfigMgr.instance.getFrame(null)
        EmojiHelper.loadData(null)
    }

    /**
     * 进入前台：检查权限后开始或恢复加载
     */
    override fun onActivityEnterFrontand(data: CourseActivityLayoutData?) {
        // 开始计算时长
        UserLiveDuration.startCountLiveDuration()
        // A non-null courseLoading means the activity was already set up, so the resume-time
        // permission state is checked and loading resumes; otherwise the create-time state is
        // checked and a fresh load starts.
        if (activity?.courseLoading != null) {
            //说明页面已经启动才走这儿的
            LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.FILE_IN_ACTIVITY_RESUME,object :
                    LiveRoomPermissionCallback {
                // Nothing loads when permission fails; only the success callbacks go on to
                // loading.
                override fun premissionFail(): Boolean {
                    return false
                }

                override fun premissionSuccess() {
                    restartLoading()
                }

            })
        } else {
            LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.FILE_IN_ACTIVITY_CREATE,object :
                    LiveRoomPermissionCallback {
                override fun premissionFail(): Boolean {
                    return false
                }

                override fun premissionSuccess() {
                    startLoading()
                }

            })
        }
    }

    // Builds a new loading from the same login data and session but calls resumeCourseLoading
    // rather than startCourseLoading, and skips CourseInfoDataManager.initHelper. Without login
    // data it records a message on the session, shows a toast and closes the room.
    protected fun restartLoading() {
        //跟start有区别：恢复加载，而不是重新开始加载
        if (activity?.loginCourseData != null){
            activity?.courseLoading = CourseLoadingManger.createLoading(activity,this@LiveLoadingLogic,activity?.loginCourseData,activity?.courseSession)
            activity?.courseLoading?.resumeCourseLoading()
        }else{
            // OPEN_CLASS_LIVE selects the live wording; every other video type selects the
            // playback wording.
            if (CourseVideoType.OPEN_CLASS_LIVE == LiveCourseGlobalConfig.courseVideoType) {
                activity?.courseSession?.message = "直播数据不完整，无法观看直播"
                YQZYToast.getCustomToast("直播数据不完整，无法观看直播").show()
            } else {
                activity?.courseSession?.message = "回看数据不完整，无法观看直播"
                YQZYToast.getCustomToast("回看数据不完整，无法观看回看").show()
            }
            activity?.finish()
        }
    }

    protected fun startLoading() {
        if (activity?.loginCourseData != null) {
            // The data helper is initialised before the loading is created and started.
            CourseInfoDataManager.initHelper()
            activity?.courseLoading = CourseLoadingManger.createLoading(activity,this@LiveLoadingLogic,activity?.loginCourseData,activity?.courseSession)
            activity?.courseLoading?.startCourseLoading()
            // Logs the milliseconds since activityStartTime; if the activity is null the start
            // falls back to 0.
            LiveLog.d("SESSION","onCreate loading时间：${System.currentTimeMillis() - (activity?.activityStartTime ?: 0L)}")
        }else{
            if (CourseVideoType.OPEN_CLASS_LIVE == LiveCourseGlobalConfig.courseVideoType) {
                activity?.courseSession?.message = "直播数据不完整，无法观看直播"
                YQZYToast.getCustomToast("直播数据不完整，无法观看直播").show()
            } else {
                activity?.courseSession?.message = "回看数据不完整，无法观看直播"
                YQZYToast.getCustomToast("回看数据不完整，无法观看回看").show()
            }
            activity?.finish()
        }
    }

    override fun onActivityEnterBackground(data: CourseActivityLayoutData?) {
        // 停止计算时长
        UserLiveDuration.stopCountLiveDuration()
        // Pauses whatever loading the activity holds, which may be null, after stopping the
        // duration count and before the global config's onStop.
        CourseLoadingManger.pauseLoading(activity?.courseLoading)
        LiveCourseGlobalConfig.onStop()
    }

    override fun startLogic() {
        super.startLogic()
    }

    override fun stopLogic() {
        super.stopLogic()

        // 销毁CourseLoading
        CourseLoadingManger.onDestroy(activity?.courseLoading)
        // Clearing the reference after destroying it means the next foreground entry takes the
        // create path and starts a fresh load.
        activity?.courseLoading = null
    }
}
