/*
 * Handles room session events delivered through the implemented observer interfaces: kick, lost
 * authorization, player start failure, requests for immersive mode or exit, bad network pops and
 * the listen-carefully warning. Terminal events show a toast and finish the activity, while the
 * others adjust LiveCourseGlobalConfig or LIVE_INFO. The warning dialog keeps its own state in
 * mDialog and two timestamps, so showWarnStudentDialog has to run before dissMisDialog for the
 * reported duration to make sense.
 */
package com.sybelio.library.liveroom.os.activity.live.logic

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.kvo.session.CourseAskExitRoomObserver
import com.sybelio.library.liveroom.kvo.session.CourseAskImmersiveObserver
import com.sybelio.library.liveroom.kvo.session.CourseFrontBackSwitchObserver
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopShowObserver
import com.sybelio.library.liveroom.kvo.session.CoursePlayerInitFailObserver
import com.sybelio.library.liveroom.kvo.session.CourseUserKickObserver
import com.sybelio.library.liveroom.kvo.session.CourseUserUnauthorizedObserver
import com.sybelio.library.liveroom.os.activity.base.logic.BaseActivityLogic
import com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.COURSE_DATA
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.EXIT_ROOM_CONFIG
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.LIVE_INFO
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration
import com.sybelio.library.liveroom.os.http.LiveLogReportManager
import com.sybelio.library.liveroom.support.widget.CourseSwitchTipDialog
import com.sybelio.view.toast.YQZYToast

class LiveStateLogic(activity: LiveOsRoomActivity?) : BaseActivityLogic<LiveOsRoomActivity>(activity)
        , CourseUserKickObserver
        , CourseUserUnauthorizedObserver
        ,CourseAskImmersiveObserver
        ,CourseNetworkBadpopShowObserver
        ,CourseAskExitRoomObserver
        ,CoursePlayerInitFailObserver
        ,CourseFrontBackSwitchObserver{

    // Only the kick path stops the live duration count before finishing; the unauthorized and
    // player failure paths finish without stopping it.
    override fun onUserKickRoom() {
        LiveLog.d("LiveStateLogic", "onUserKickRoom");
        UserLiveDuration.stopCountLiveDuration()
        YQZYToast.getCustomToast(activity?.getString(R.string.live_user_is_kick_tip)).show()
        activity?.finish()
    }

    override fun onUserUnauthorized() {
        LiveLog.d("LiveStateLogic", "onUserUnauthorized");
        YQZYToast.getCustomToast(activity?.getString(R.string.live_user_unauthorized)).show()
        activity?.finish()
    }

    override fun onAskImmersive() {
        LiveLog.d("LiveStateLogic","onAskImmersive")
        LiveCourseGlobalConfig.switchImmersive(true)
    }

    override fun onNetworkBadStatePopShow() {
        LiveLog.d("LiveStateLogic","onNetworkBadStatePopShow")
        // Bad network events that arrive before the first load has finished are ignored.
        if(LiveCourseGlobalConfig.isFirstLoadingFinished.not()){
            return
        }
        LIVE_INFO.run {
            // Clears the pending P2P data for hands-up stage picks and for small stove
            // connections.
            pickHandsUpUserToStageP2p = null
            smallStoveConnectStudentsP2P = null
        }
    }

    override fun onAskExitRoom() {
        LiveLog.d("LiveStateLogic","onAskExitRoom")
        // Each registered interrupt is asked in list order; the first one that returns true
        // cancels the exit, and the ones after it are not asked. With an empty list the back
        // action always runs.
        for(interrupt in EXIT_ROOM_CONFIG.list()){
            if(interrupt.interruptExitRoom()){
                return
            }
        }
        (activity as? LiveOsRoomActivity)?.onActivityBackAction();
    }

    private var mDialog: CourseSwitchTipDialog? = null
    private var popEndTime: Long = 0
    private var popStartTime: Long = 0
    // activity!! throws if the activity is null. The OK button closes the dialog through
    // dissMisDialog, which reports how long the dialog was up.
    override fun showWarnStudentDialog() {
        popStartTime = System.currentTimeMillis()
        LiveLogReportManager.reportReportLog(LiveLogReportType.SHOW_LISTEN_CAREFULLY, COURSE_DATA.nickname)
        mDialog = CourseSwitchTipDialog.Builder(activity!!).create()
        mDialog?.setOnButtonClickListener(object : CourseSwitchTipDialog.OnButtonClickListener {
            override fun onOkClick() {
                dissMisDialog()
            }
        })

    }

    fun dissMisDialog() {
        // Only a dialog that is still showing is closed and reported, so a repeat call after
        // mDialog is cleared does nothing. The duration is in milliseconds: shown at 1000 and
        // closed at 4500, it reports "3500".
        if (mDialog != null && mDialog!!.isShowing()) {
            popEndTime = System.currentTimeMillis()
            LiveLogReportManager.reportReportLog(LiveLogReportType.CLOSE_LISTEN_CAREFULLY, COURSE_DATA.nickname, (popEndTime - popStartTime).toString())
            // The listener is removed and the reference dropped, so this object no longer holds
            // the dialog or its anonymous listener.
            mDialog?.setOnButtonClickListener(null)
            mDialog?.dismiss()
            mDialog = null
        }
    }

    override fun onPlayerInitFail() {
        YQZYToast.getCustomToast("播放器启动失败，请清理手机内存或者重装软件后重试").show()
        activity?.finish()
    }
}
