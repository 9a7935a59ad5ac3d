/*
 * Reacts to socket messages and permission events for the camera-tips feature, storing
 * avatar-decoration and medal-label state in the shared LiveCourseGlobalConfig.isHeaddressConfig
 * and asking the subject feature to show tips or dismiss views. bindingObserver must run first: it
 * subscribes to four socket message types, events 106 and 107, and four notify classes, and each
 * kind then reaches its own handleMessage overload. The socket handlers write decoration enable
 * flags, a per-user support map and current and previous labels, and isHaveShow reads those same
 * fields to decide whether tips are refreshed. The permission handlers switch stream mode, record
 * camera status and post PraiseAfterClassNotify.
 */
package com.sybelio.library.liveroom.os.small.feature.opencameratips

import android.content.Context
import android.text.TextUtils

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoHideStateNotify
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.notify.PraiseAfterClassNotify
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.SmallClassStateInvisibilityNotify
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.SmallClassStateVisibilityNotify
import com.sybelio.library.liveroom.os.socket.kodec.AvatarDecorationBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.AvatarDecorationLiveInfoP2P
import com.sybelio.library.liveroom.os.socket.kodec.DecorationSupportBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.utils.Themis

import java.util.LinkedHashMap

/**
 * Holds no fields of its own, so every value it reads or writes lives in LiveCourseGlobalConfig
 * and is shared with any other code that uses that config.
 */
class OpenCameraTipObserver(iSubject: OpenCameraTipsFeature) : AbstractCourseObserverAll<OpenCameraTipsFeature, MsgType>(iSubject) {

  override fun bindingObserver(context: Context?) {
    CourseMessageDispatch.withMsg().subscribe(
      this,
      MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES, //小组信息
      MsgType.AVATAR_DECORATION_BROADCAST, //开启道具装饰
      MsgType.AVATAR_DECORATION_LIVE_INFO_P2P, //获取当前课程装饰信息
      MsgType.DECORATION_SUPPORT_BROADCAST //小组成员是否支持头饰
    )

    // ACTIVITY_PREMISSION_SUCCESS, ACTIVITY_PREMISSION_FAIL
    bindingEvent(
      CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS,
      CourseMessageEvent.ACTIVITY_PREMISSION_FAIL
    )

    // These notify classes are routed to the Class-keyed handleMessage at the end of the class.
    bindingNotify(
      ControlRtcVideoNotify::class.java,
      ControlRtcVideoHideStateNotify::class.java,
      SmallClassStateVisibilityNotify::class.java,
      SmallClassStateInvisibilityNotify::class.java
    )
  }

  override fun handleMessage(
    what: MsgType?,
    iSubject: OpenCameraTipsFeature?,
    response: Message<*, *>?,
    messageData: MessageData<MsgType>?
  ) {
    // A null or unlisted what falls through the when without effect.
    when (what) {
      // The response body is not read; the local user's entry is looked up in LIVE_INFO by userId
      // and turned into the previous label.
      MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES -> {
        LiveLog.i(TAG, "QUERY_SMALL_CLASS_TEAM_INFO_RES Handler")
        //查找本组的队员信息
        val teamInfo = LiveCourseGlobalConfig.LIVE_INFO
          .filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
        LiveLog.d("OpenCameraTipsView", "小队信息")
        setLocalLable(teamInfo)
      }

      MsgType.AVATAR_DECORATION_BROADCAST -> {
        LiveLog.i(TAG, "AVATAR_DECORATION_BROADCAST Handler")
        // A response of another type makes the safe cast yield null, and the message is then
        // dropped with no state change.
        val haveApSinfo = response as? AvatarDecorationBroadcast
        if (haveApSinfo != null) {
          LiveLog.d("OpenCameraTipsView", "获取的道具装饰开关---${haveApSinfo}")
          LiveCourseGlobalConfig.isHeaddressConfig.setEnableAvatarDecoration(haveApSinfo.enable)
          // The enable flag just stored reaches the view only when isHaveShow finds some medal or
          // label; otherwise the tips are left as they were.
          if (isHaveShow() && iSubject != null) {
            iSubject.isShowTips(LiveCourseGlobalConfig.isHeaddressConfig.isEnableAvatarDecoration())
          }
          // PraiseAfterClassNotify is posted with true whenever the broadcast parses, whether or
          // not the tips were updated.
          CourseMessageDispatch.withNotify().sendAsyncMessage(
            PraiseAfterClassNotify::class.java,
            true
          )
        }
      }

      MsgType.AVATAR_DECORATION_LIVE_INFO_P2P -> {
        LiveLog.i(TAG, "AVATAR_DECORATION_LIVE_INFO_P2P Handler")
        var avatar = response as? AvatarDecorationLiveInfoP2P
        if (avatar != null) {
          LiveLog.d("OpenCameraTipsView", "获取当前课程的装饰信息---${avatar}")
          //获取当前是否开启头饰状态
          LiveCourseGlobalConfig.isHeaddressConfig.setEnableAvatarDecoration(avatar.enable)
          // Labels and medal lists must be written before the isHaveShow check below, because that
          // check reads exactly what currentCourseLable stores.
          currentCourseLable(avatar)
          if (isHaveShow() && iSubject != null) {
            iSubject.isShowTips(LiveCourseGlobalConfig.isHeaddressConfig.isEnableAvatarDecoration())
          }
          LiveSocketManager.isSupportHeadAdress(Themis.isSupportHardware())
          // The support map is created lazily and only when at least one unsupported user is
          // listed; the loop then marks each listed user false. For example, users [a, b] leave
          // a=false and b=false next to any earlier entries.
          if ((avatar.decoration_unsupport_users?.size ?: 0) > 0) {
            if (LiveCourseGlobalConfig.isHeaddressConfig.isOtherSupportMap == null) {
              LiveCourseGlobalConfig.isHeaddressConfig.isOtherSupportMap = LinkedHashMap()
            }
          }
          for (i in 0 until (avatar.decoration_unsupport_users?.size ?: 0)) {
            LiveCourseGlobalConfig.isHeaddressConfig.isOtherSupportMap?.put(
              avatar?.decoration_unsupport_users?.get(i) ?: "", false
            )
          }
          CourseMessageDispatch.withNotify().sendAsyncMessage(
            PraiseAfterClassNotify::class.java,
            true
          )
        }
      }
      MsgType.DECORATION_SUPPORT_BROADCAST -> {
        LiveLog.i(TAG, "DECORATION_SUPPORT_BROADCAST Handler")
        val isSupport = response as? DecorationSupportBroadcast
        if (isSupport != null) {
          LiveLog.d("OpenCameraTipsView", "收到小组成员是否支持头饰${isSupport}")
          // Each broadcast sets one user's entry, so a later broadcast can overwrite a false
          // written from the live-info list; the map is created on first use.
          if (LiveCourseGlobalConfig.isHeaddressConfig.isOtherSupportMap == null) {
            LiveCourseGlobalConfig.isHeaddressConfig.isOtherSupportMap = LinkedHashMap()
          }
          LiveCourseGlobalConfig.isHeaddressConfig.isOtherSupportMap?.put(
            isSupport.user_id ?: "",
            isSupport.enable
          )

        }
      }
        else -> {}
    }
  }

  /**
   * Takes the first matching flag in the order mvp, fmvp, progress, giving labels 4, 5, 6; a user
   * with both is_mvp and is_fmvp gets 4. Null info leaves the previous label unchanged, and a user
   * with no flag gets 0.
   */
  private fun setLocalLable(teamInfo: ChannelUserInfo?) {
    if (teamInfo != null) {
      if (teamInfo.is_mvp) {
        LiveCourseGlobalConfig.isHeaddressConfig.setPreviousLocalLable(4)
      } else if (teamInfo.is_fmvp) {
        LiveCourseGlobalConfig.isHeaddressConfig.setPreviousLocalLable(5)
      } else if (teamInfo.is_progress) {
        LiveCourseGlobalConfig.isHeaddressConfig.setPreviousLocalLable(6)
      } else {
        LiveCourseGlobalConfig.isHeaddressConfig.setPreviousLocalLable(0)
      }
    }
  }


  /**
   * 获取当前的课堂状态
   */
  private fun currentCourseLable(avatar: AvatarDecorationLiveInfoP2P?) {
    // Icon and label are overwritten only when non-empty, so an empty value keeps the last stored
    // one. The current label is reset to 0 only for a non-null avatar.
    val uid = LiveCourseGlobalConfig.COURSE_DATA.userId
    if (avatar != null) {
      if (!TextUtils.isEmpty(avatar.icon)) {
        LiveCourseGlobalConfig.isHeaddressConfig.setRemoteIcon(avatar.icon)
      }
      if (!TextUtils.isEmpty(avatar.label)) {
        LiveCourseGlobalConfig.isHeaddressConfig.isRemoteLable = avatar.label
      }
      //先赋值默认值
      LiveCourseGlobalConfig.isHeaddressConfig.setCurrentLocalLable(0)
    }
    val hasRank = avatar?.has_ranked
    val mvp_users = avatar?.mvp_users?.size ?: 0
    val fmvp_users = avatar?.fmvp_users?.size ?: 0
    val progress_users = avatar?.progress_users?.size ?: 0
    // Unless has_ranked is true, no medal list is stored or checked and the lists from earlier
    // messages stay in config.
    if (hasRank == true) {
      //是否获取勋章
      val mvpUsers = avatar?.mvp_users
      // The lists are checked and stored in order, and the method returns at the first one holding
      // uid. For example, a uid in both mvp_users and progress_users gets label 4, and
      // isCurrentProgress keeps its old value because that list is never reached.
      if (mvpUsers != null) {
        LiveCourseGlobalConfig.isHeaddressConfig.isCurrentMvp = mvpUsers
        if (mvpUsers.isNotEmpty() && mvpUsers.contains(uid)) {
          LiveCourseGlobalConfig.isHeaddressConfig.setCurrentLocalLable(4)
          return
        }
      }
      val fmvpUsers = avatar?.fmvp_users
      if (fmvpUsers != null) {
        LiveCourseGlobalConfig.isHeaddressConfig.isCurrentFMvp = fmvpUsers
        if (fmvpUsers.isNotEmpty() && fmvpUsers.contains(uid)) {
          LiveCourseGlobalConfig.isHeaddressConfig.setCurrentLocalLable(5)
          return
        }
      }
      val progressUsers = avatar?.progress_users
      if (progressUsers != null) {
        LiveCourseGlobalConfig.isHeaddressConfig.isCurrentProgress = progressUsers
        if (progressUsers.isNotEmpty() && progressUsers.contains(uid)) {
          LiveCourseGlobalConfig.isHeaddressConfig.setCurrentLocalLable(6)
          return
        }
      }

    }
  }

  /**
   *  判断当前用户是否有勋章或标签
   */
  fun isHaveShow(): Boolean {
    val liveConfig = LiveCourseGlobalConfig.isHeaddressConfig
    val uid = LiveCourseGlobalConfig.COURSE_DATA.userId
    // True when any stored medal list holds the user, either label is nonzero, or the remote label
    // is non-empty; a null list counts as not holding the user.
    val mvp = liveConfig.isCurrentMvp?.contains(uid) ?: false
    val fmvp = liveConfig.isCurrentFMvp?.contains(uid) ?: false
    val progress = liveConfig.isCurrentProgress?.contains(uid) ?: false
    val preVious = liveConfig.isPreviousLocalLable()
    val currentLabel = liveConfig.isCurrentLocalLable()
    val remoteLable = !TextUtils.isEmpty(liveConfig.isRemoteLable)
    return mvp || fmvp || progress || preVious != 0 || currentLabel != 0 || remoteLable
  }


  override fun handleMessage(
    what: Int,
    iSubject: OpenCameraTipsFeature?,
    data: Any?,
    messageData: MessageData<Int>?
  ) {
    // 106 and 107 are the events bound in bindingObserver, named in the code's own comments.
    when (what) {
      // ACTIVITY_PREMISSION_SUCCESS
      CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS -> {
        // Without a tips view the success event is ignored entirely, including the camera-status
        // update.
        if (iSubject?.openCameraTipsView == null) {
          return
        }
        LiveLog.i(TAG, "ACTIVITY_PREMISSION_SUCCESS Handler")
        // Only the ALL_IN_OPEN_CAMERA_TIPS state in limit stream mode switches to NORMAL, unchecks
        // the switch, logs the click and posts ControlRtcVideoNotify with true; other states go
        // straight to the camera-status step.
        if (OpenClassPermissionState.ALL_IN_OPEN_CAMERA_TIPS == data as? OpenClassPermissionState) {
          var haveApSinfo = LiveCourseGlobalConfig.streamMode.isLimitStreamMode()
          if (haveApSinfo) {
            LiveLog.d("OpenCameraTipsView", "------" + haveApSinfo)
            LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.NORMAL)
            iSubject?.openCameraTipsView?.settingSwitchView?.isChecked = false
            LiveRoomSdkStatisticsManager.onEventInfo("video_quickmodel_on_click")
            CourseMessageDispatch.withNotify().sendAsyncMessage(
              ControlRtcVideoNotify::class.java,
              true
            )
          }
        }
        //当前设备是不是全厘
        LiveCourseGlobalConfig.isHeaddressConfig.IS_CAMERA_STATUS = iSubject?.isHasPersion() ?: false
        LiveLog.d("OpenCameraTipsView", "当前设备的全叿～～${LiveCourseGlobalConfig.isHeaddressConfig.IS_CAMERA_STATUS}")
        // The preview is reset after IS_CAMERA_STATUS is taken from isHasPersion, which gives
        // false when the subject is null.
        iSubject?.openCameraTipsView?.resetPreview()
        // The owner view is dismissed and the "1" click event is logged only when Themis reports
        // hardware support.
        if (Themis.isSupportHardware()) {
          iSubject?.disMissOwnerView()
        }
        LiveCourseGlobalConfig.LIVE_INFO
          .filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
        CourseMessageDispatch.withNotify().sendAsyncMessage(
          PraiseAfterClassNotify::class.java,
          true
        )
        if (Themis.isSupportHardware()) {
          LiveRoomSdkStatisticsManager.onEventAnyInfo(
            "decoration_openvedio_click",
            "1"
          )
        }
      }
      // ACTIVITY_PREMISSION_FAIL
      CourseMessageEvent.ACTIVITY_PREMISSION_FAIL -> {
        // The state is checked before the view, so a fail event for another permission state
        // returns even when the view exists; only this path clears IS_CAMERA_STATUS and logs "2"
        // with its reason.
        if (OpenClassPermissionState.ALL_IN_OPEN_CAMERA_TIPS != data as? OpenClassPermissionState) {
          return
        }
        if (iSubject?.openCameraTipsView == null) {
          return
        }
        LiveLog.i(TAG, "ACTIVITY_PREMISSION_FAIL Handler")
        iSubject?.disMissOwnerView()
        LiveCourseGlobalConfig.isHeaddressConfig.IS_CAMERA_STATUS = false
        LiveRoomSdkStatisticsManager.onEventAnyInfo("decoration_openvedio_click", "2")
        LiveRoomSdkStatisticsManager.onEventAnyInfo("decoration_openvedio_failreason", "未授权权限")
      }
    }
  }


  /**
   * Notify messages subscribed in bindingObserver arrive here and cause no action.
   */
  override fun handleMessage(
    what: Class<out MessageNotify>?,
    data: Any?,
    messageData: MessageData<Class<out MessageNotify>>?
  ) {
  }

  companion object {
    /**
     * Used for the Info logs; the debug logs in this class pass their own literal tag.
     */
    private const val TAG = "KVO::OpenCameraTipObserver"
  }
}
