/*
 * Shows the small-class video strip: one tile for the local student, four tiles for teammates, and
 * an optional tile for a PK opponent. It reacts to socket messages, RTC events and in-app notifies
 * by updating the shared student list in LiveCourseGlobalConfig.LIVE_INFO, then telling each tile
 * to stage up, stage down, re-check or refresh. Team info arriving from the server starts the
 * camera/microphone permission flow. When permission later succeeds (event 106), the view resumes
 * the tile state check using the token it saved earlier. Layout changes resize and place the
 * strip, and public methods let outside callers start or stop PK, gesture and MVP/award overlays.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.squareup.wire.Message
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.manager.oss.OssStudentImgUpload
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoHideStateNotify
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoStopNotify
import com.sybelio.library.liveroom.os.notify.PermissionviewShowNotify
import com.sybelio.library.liveroom.os.notify.PermissonFirstApplyNotify
import com.sybelio.library.liveroom.os.notify.PermissonTipsGuideFirstNotify
import com.sybelio.library.liveroom.os.notify.PraiseAfterClassNotify
import com.sybelio.library.liveroom.os.notify.SmoothGuideIsShowNotify
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.ChangeSmallClassStudentVideoStatusBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.ChannelOpponentStudentInfo
import com.sybelio.library.liveroom.os.socket.kodec.ChannelStudentInfo
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamUnit
import com.sybelio.library.liveroom.os.socket.kodec.QuerySmallClassTeamInfoRes
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.RtcChannelInfo
import com.sybelio.library.liveroom.os.socket.kodec.ShengwangRtc
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType.SMALL_CLASS_FMVP
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType.SMALL_CLASS_MVP
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType.SMALL_CLASS_PROGRESS
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeamAssignFinishedBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeammateBroadcast
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_CHECK
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.webrtc.v2.session.RtcConnectRecord
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionRequestResult
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermission
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.utils.Utils

import java.util.ArrayList

/**
 * A layout observer, message observer, event observer, background observer and notify observer in
 * one view; the registrations made in init decide which of the three handleMessage overloads run.
 */
class SmallPreviewView : CourseRelativeLayout, CourseRefreshLayoutObserver,
    CourseMsgObserver<MsgType>, CourseEventObserver, CourseActivityEnterbackgroundObserver,
    CourseNotifyObserver {
    /**
     * The ratios size each tile from the strip's size: phone tiles take the strip width and 0.75
     * of it as height, and pad tiles take the strip height and 1.3333334 of it as width, so both
     * give a 4:3 tile.
     */
    companion object {

        /** 本地视频默认宽比例 */
        const val LOCAL_VIDEO_WIDTH = 1.0f

        /** 本地视频默认高比例 */
        const val LOCAL_VIDEO_HEIGHT = 0.75f

        /** pad分辨率宽 */
        const val PAD_LOCAL_VIDEO_WIDTH = 1.3333334f

        /** pad分辨率高 */
        const val PAD_LOCAL_VIDEO_HEIGHT = 1.0f

        /** 远端视频默认宽比例 */
        const val REMOTE_VIDEO_WIDTH = 1.0f

        /** 远端视频默认高比例 */
        const val REMOTE_VIDEO_HEIGHT = 0.75f

        /** pad分辨率宽 */
        const val PAD_REMOTE_VIDEO_WIDTH = 1.3333334f

        /** pad分辨率高 */
        const val PAD_REMOTE_VIDEO_HEIGHT = 1.0f

        /**
         * 消息处理码
         */
        const val MSG_COUNTDOWN_TIME = 0x4c9
    }

    /**
     * Container whose click schedules a touch switch; its background is dropped in onDestroy.
     */
    var root: RelativeLayout? = null
    /**
     * Parent of all tiles; updatePreivewLayout rewrites its margins and size, and dereferences it
     * with !!, so it must be found in init before the first layout pass.
     */
    var previewLayout: RelativeLayout? = null
    /**
     * Tile for the signed-in student; it is matched by COURSE_DATA.userId throughout the handlers.
     */
    var iv_local_video: SmallLocalVideoView? = null
    /**
     * Four teammate tiles in the order iv_remote_video1..4, so slot indexes 0..3 line up with
     * student list positions 1..4 in the team-info handlers.
     */
    var ivRemoteVideos: MutableList<SmallRemoteVideoView>? = null

    /**
     * Opponent tile; it exists only between startVideoPK and stopVideoPK, so every handler reaches
     * it through ?. and does nothing to it outside a PK.
     */
    var pkVideos: RtcVideoView? = null

    /**
     * Set once team info has passed every RTC check; onRefreshLayout uses it to decide whether
     * switching back to the small-class layout must re-run the permission check.
     */
    private var needRestore = false
    /**
     * Cleared when the layout leaves small class and RTC is torn down; together with needRestore,
     * it makes a return to small class call selfCheckState once.
     */
    private var rtcrunning = false


    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private val bucket: String = ""//上传的bucket
    private val directory: String = ""//目录


    /**
     * Connect record for the team session, created in init and released in onDestroy.
     */
    private var record: RtcConnectRecord? = null
    /**
     * Connect record for the PK session, created in startVideoPK and released in stopVideoPK.
     */
    private var videoRecord: RtcConnectRecord? = null


    /**
     * Inflates the pad or phone layout straight into this view, wires up the tiles, lays them out,
     * and then subscribes to messages, events and notifies. Subscribing last means that no handler
     * runs before iv_local_video and ivRemoteVideos are set.
     */
    override fun init(context: Context) {
        super.init(context)
        // The two layouts must both define root, preview_layout, iv_local_video and
        // iv_remote_video1..4, because the ids are looked up the same way for either one.
        val view = if (LiveCourseGlobalConfig.isPadLayout) { //pad布局

            LayoutInflater.from(context)
                .inflate(R.layout.live_os_small_open_class_small_class_pad_view, this, true)
        } else {
            LayoutInflater.from(context)
                .inflate(R.layout.live_os_small_open_class_small_class_view, this, true)
        }

        root = view.findViewById(R.id.root)
        previewLayout = view.findViewById(R.id.preview_layout)
        iv_local_video = view.findViewById(R.id.iv_local_video)

        //连接实例托管
        record = RtcFactory.connect()?.createConnectRecord("SESIION_SMALL_CLASS")

        // Slot order matters: the add calls below fix slot 0..3 to iv_remote_video1..4.
        ivRemoteVideos = ArrayList()

        ivRemoteVideos?.add(view.findViewById(R.id.iv_remote_video1))
        ivRemoteVideos?.add(view.findViewById(R.id.iv_remote_video2))
        ivRemoteVideos?.add(view.findViewById(R.id.iv_remote_video3))
        ivRemoteVideos?.add(view.findViewById(R.id.iv_remote_video4))

        // A tap anywhere on the root container goes to the global touch scheduler with the hosting
        // activity.
        root?.setOnClickListener {
            LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity())
        }
        // Runs after the views are found, because it reads previewLayout with !!.
        updatePreivewLayout()

        // Socket message types routed to the MsgType handleMessage overload; types missing from
        // this list never reach it.
        val msgtype = ArrayList<MsgType>()
        msgtype.add(MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES)
        msgtype.add(MsgType.SMALL_CLASS_TEAM_ASSIGN_FINISHED_BROADCAST)
        msgtype.add(MsgType.SMALL_CLASS_TEAMMATE_BROADCAST)
        msgtype.add(MsgType.GIVE_THE_THUMBS_UP_TO_CLASSMATE_P2P)
        msgtype.add(MsgType.GIVE_THE_THUMBS_UP_NUMBER_P2P)
        msgtype.add(MsgType.NOTIFY_STUDENT_REWARD_COUNT_P2P)
        msgtype.add(MsgType.NOTIFY_STUDENT_VIDEO_VIOLATION_P2P)
        msgtype.add(MsgType.CHANGE_SMALL_CLASS_STUDENT_VIDEO_STATUS_BROADCAST)
        msgtype.add(MsgType.GET_LIVE_CONFIG_RES)
        msgtype.add(MsgType.SMALL_CLASS_END_PK_BROADCAST)
        msgtype.add(MsgType.SMALL_CLASS_ROUND_PK_RESULT_P2P)
        msgtype.add(MsgType.USER_LIST_CHANGE_BROADCAST)
        msgtype.add(MsgType.REWARD_QUERY_RES)
        // The observer handler is registered before the message types are bound.
        bingingObserverHandler(CourseCommonSessionObserver(this))
        bindingMsgType(*msgtype.toTypedArray())
        // Event ids routed to the Int handleMessage overload.
        bindingEvent(
            CourseMessageEvent.CONTROL_RTC_VIDEO_NOTIFY,
            CourseMessageEvent.RTC_THREAD_ERROR,
            CourseMessageEvent.JOIN_RTC_CHANNEL_SUCCESS,
            CourseMessageEvent.RTC_USER_ONLINE,
            CourseMessageEvent.RTC_USER_OFFLINE,
            CourseMessageEvent.RTC_USER_PREPARED_VIDEO,
            CourseMessageEvent.RTC_USER_RENDER_VIDEO,
            CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS,
            CourseMessageEvent.RTC_USER_MUTE_VIDEO,
            CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST
        )
        // Notify classes routed to the Class handleMessage overload; SmoothGuideIsShowNotify and
        // the permission-guide notifies are only sent from here, not received.
        bindingNotify(
            ControlRtcVideoNotify::class.java,
            ControlRtcVideoHideStateNotify::class.java,
            ControlRtcVideoStopNotify::class.java,
            PraiseAfterClassNotify::class.java,
            PermissonFirstApplyNotify::class.java
        )
    }

    /**
     * Handles socket responses. response is cast to the type each message carries, and a branch
     * returns quietly when the cast fails.
     */
    override fun handleMessage(
        what: MsgType?,
        response: Message<out Message<*, *>, out Message.Builder<*, *>>?,
        messageData: MessageData<MsgType>?
    ) {
        when (what) {
            // Fills the tiles from the stored team list, asks for the reward count, and then
            // starts the permission guide only if RTC, PK team info and channel id all check out.
            MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES -> {
                LiveLog.i("KVO::SmallPreviewView", "QUERY_SMALL_CLASS_TEAM_INFO_RES Handler")
                // Clears the local tile first, so a list that no longer contains the local user
                // leaves it empty instead of showing old data.
                iv_local_video?.updateItemInfo(null)
                val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
                if (!liveInfo.channelStudentInfoList.isNullOrEmpty()) {
                    // A list entry at position i goes to remote slot i - 1. For example, with the
                    // list [self, B, C], self goes to the local tile, B to slot 0 and C to slot 1.
                    // The mapping lines up only when the local user comes first.
                    liveInfo.channelStudentInfoList?.forEachIndexed { index, channelStudentInfo ->
                        if (channelStudentInfo.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
                            iv_local_video?.updateItemInfo(channelStudentInfo)
                        } else {
                            updateItemInfo(index - 1, channelStudentInfo)
                        }
                    }
                }
                // The reward query is sent even when the RTC checks below fail; its reply comes
                // back as REWARD_QUERY_RES and refreshes the star count.
                LiveSocketManager.rewardQuery(1)

                val liveInfo2 = LiveCourseGlobalConfig.LIVE_INFO
                // Any failed check returns before needRestore and rtcrunning are set, so
                // onRefreshLayout will not retry permissions for this team.
                if (!liveInfo2.checkRtc()) {
                    return
                }

                if (!liveInfo2.checkGroupPkHasTeamInfo()) {
                    return
                }

                if (!liveInfo2.checkChannelId()) {
                    return
                }
                needRestore = true
                rtcrunning = true
                // Runs only once per foreground session, because it clears isFirst;
                // onActivityEnterBackground sets isFirst again.
                isFirstCheckPermissionGuide()
            }
            // Waits a random time, bounded by the broadcast's max_delay_time, before asking for
            // team info.
            MsgType.SMALL_CLASS_TEAM_ASSIGN_FINISHED_BROADCAST -> {
                LiveLog.i("KVO::SmallPreviewView", "SMALL_CLASS_TEAM_ASSIGN_FINISHED_BROADCAST Handler")
                val broadcast =
                    (response as? SmallClassTeamAssignFinishedBroadcast) ?: return
                // (Math.random() * 100 + 1) / 100 lies in [0.01, 1.01). With max_delay_time 2500,
                // the delay falls between 25 ms and just under 2525 ms.
                val maxTime = broadcast.max_delay_time.toFloat()
                // 在 1%~100% 的最大延迟内随机延迟后再查询组队信息
                val min = (maxTime * ((Math.random() * 100 + 1) / 100)).toLong()
                // A negative max_delay_time gives a negative delay, and then no query is posted.
                if (min >= 0) {
                    postDelayed({
                        LiveSocketManager.querySmallClassTeamInfoReq()
                    }, min)
                }
            }
            // Refreshes the tile of one teammate named in the broadcast, using the stored list
            // entry rather than the broadcast's own fields.
            MsgType.SMALL_CLASS_TEAMMATE_BROADCAST -> {
                LiveLog.i("KVO::SmallPreviewView", "SMALL_CLASS_TEAMMATE_BROADCAST Handler")
                val response = response as? SmallClassTeammateBroadcast
                val otherUserId = response?.user_id
                val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
                if (!liveInfo.channelStudentInfoList.isNullOrEmpty()) {
                    // Uses the same position-to-slot offset as team info: if the teammate is third
                    // in the stored list (index 2), remote slot 1 is updated and then re-checks
                    // its stage for that id.
                    liveInfo.channelStudentInfoList?.forEachIndexed { index, channelStudentInfo ->
                        if (channelStudentInfo.user_id == otherUserId) {
                            ivRemoteVideos?.forEachIndexed { index2, smallRemoteVideoView ->
                                if (index - 1 == index2) {
                                    smallRemoteVideoView.updateItemInfo(channelStudentInfo)
                                    smallRemoteVideoView.checkStage(otherUserId)
                                }
                            }
                        }
                    }
                }
            }
            // The star count shown comes from LIVE_INFO.classmateStar, not from the message body.
            MsgType.NOTIFY_STUDENT_REWARD_COUNT_P2P -> {
                LiveLog.i("KVO::SmallPreviewView", "NOTIFY_STUDENT_REWARD_COUNT_P2P Handler")
                iv_local_video?.updateStarHert(LiveCourseGlobalConfig.LIVE_INFO.classmateStar)
            }
            // video_status 1 re-enables a student's video; any other value disables it, and for
            // the local user it does so only when the reason is 1.
            MsgType.CHANGE_SMALL_CLASS_STUDENT_VIDEO_STATUS_BROADCAST -> {
                LiveLog.i("KVO::SmallPreviewView", "CHANGE_SMALL_CLASS_STUDENT_VIDEO_STATUS_BROADCAST Handler")
                val statusBroadcast =
                    (response as? ChangeSmallClassStudentVideoStatusBroadcast) ?: return
                if (1 == statusBroadcast.video_status) {
                    // Local user: clears the forbidden flag and refreshes the local tile; this
                    // runs even outside small class.
                    if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(statusBroadcast.user_id)) {
                        val filterStudent =
                            LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
                        filterStudent?.let {
                            it.forbidden = false
                        }

                        iv_local_video?.refreshState(LiveCourseGlobalConfig.COURSE_DATA.userId ?: "")

                    } else {
                        // Remote user: the stored flag is cleared for every class type, but the
                        // tiles change only in small class.
                        val filterStudent =
                            LiveCourseGlobalConfig.LIVE_INFO.filterStudent(statusBroadcast.user_id)
                        filterStudent?.let {
                            it.forbidden = false
                        }

                        if (!LiveCourseGlobalConfig.isSmallClass) {
                            return
                        }

                        // Every remote tile gets the id, and stageUp is expected to act only on
                        // the tile whose user matches.
                        ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                            smallRemoteVideoView.stageUp(statusBroadcast.user_id)
                        }

                        pkVideos?.stageUp(statusBroadcast.user_id)

                    }
                } else {
                    // For the local user, a status other than 1 is ignored unless the reason
                    // converts to 1.
                    if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(statusBroadcast.user_id)) {
                        if (1 == CourseToolSupport.changeIntegerToInt(statusBroadcast.reason)) {
                            val filterStudent =
                                LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
                            // Stores the reason with the flag so the local tile can read why video
                            // is off when it refreshes.
                            filterStudent?.let {
                                it.forbidden = true
                                it.forbiddenReason = statusBroadcast.reason
                            }
                            iv_local_video?.refreshState(
                                LiveCourseGlobalConfig.COURSE_DATA.userId ?: ""
                            )
                            if (!LiveCourseGlobalConfig.isSmallClass) {
                                return
                            }
                            // The small-class-only event 70028 follows the local forbid, the same
                            // as in NOTIFY_STUDENT_VIDEO_VIOLATION_P2P below.
                            CourseMessageDispatch.withEvent()
                                .sendEmptyMessage(CourseMessageEvent.SMALLCLAS_PREVIEW_TOAST)
                        }
                    } else {
                        // A remote user is marked forbidden whatever the reason; stageDown then
                        // takes the matching tile and the PK tile down.
                        val filterStudent =
                            LiveCourseGlobalConfig.LIVE_INFO.filterStudent(statusBroadcast.user_id)
                        filterStudent?.let {
                            it.forbidden = true
                            it.forbiddenReason = statusBroadcast.reason
                        }

                        if (!LiveCourseGlobalConfig.isSmallClass) {
                            return
                        }

                        ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                            smallRemoteVideoView.stageDown(statusBroadcast.user_id)
                        }

                        pkVideos?.stageDown(statusBroadcast.user_id)
                    }
                }
            }
            // Marks the local student forbidden without a reason, refreshes the local tile, and in
            // small class sends event 70028.
            MsgType.NOTIFY_STUDENT_VIDEO_VIOLATION_P2P -> {
                LiveLog.i("KVO::SmallPreviewView", "NOTIFY_STUDENT_VIDEO_VIOLATION_P2P Handler")
                val filterStudent =
                    LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
                filterStudent?.let {
                    it.forbidden = true
                }
                iv_local_video?.refreshState(LiveCourseGlobalConfig.COURSE_DATA.userId ?: "")

                if (!LiveCourseGlobalConfig.isSmallClass) {
                    return
                }
                CourseMessageDispatch.withEvent()
                    .sendEmptyMessage(CourseMessageEvent.SMALLCLAS_PREVIEW_TOAST)
            }
            MsgType.REWARD_QUERY_RES -> {
                LiveLog.i("KVO::SmallPreviewView", "REWARD_QUERY_RES Handler")
                iv_local_video?.updateStarHert(LiveCourseGlobalConfig.LIVE_INFO.classmateStar)
            }
            MsgType.GET_LIVE_CONFIG_RES -> {
                LiveLog.i("KVO::SmallPreviewView", "GET_LIVE_CONFIG_RES Handler")
                // Each live-config response queues a student image upload with the OSS helper.
                OssUploadHelper.getInstance().add(OssStudentImgUpload())
            }
            // Both the end-of-PK broadcast and a round result close the PK; stopVideoPK returns
            // early if none is running, so the second call does nothing.
            MsgType.SMALL_CLASS_END_PK_BROADCAST -> {
                LiveLog.i("KVO::SmallPreviewView", "SMALL_CLASS_END_PK_BROADCAST Handler")
                stopVideoPK()
            }
            MsgType.SMALL_CLASS_ROUND_PK_RESULT_P2P -> {
                LiveLog.i("KVO::SmallPreviewView", "SMALL_CLASS_ROUND_PK_RESULT_P2P Handler")
                stopVideoPK()
            }
            // Reacts only to students (user_type 1) entering the room; leaving and other user
            // types return here.
            MsgType.USER_LIST_CHANGE_BROADCAST -> {
                LiveLog.i("KVO::SmallPreviewView", "USER_LIST_CHANGE_BROADCAST Handler")
                val listChangeBroadcast =
                    (response as? ResponseMessage.UserListChangeBroadcast)
                // The null check on listChangeBroadcast must stay first, so the later fields are
                // read only on a valid broadcast.
                if (listChangeBroadcast == null || 1 != listChangeBroadcast.user_type?.toInt() || ResponseMessage.UserListChangeBroadcast.ChangeType.ENTER_ROOM != listChangeBroadcast.change_type) {
                    return
                }

                val filterStudent =
                    LiveCourseGlobalConfig.LIVE_INFO.filterStudent(listChangeBroadcast.user_id)
                filterStudent?.let {
                    it.online = true
                }

                // Event 70031 is sent asynchronously after the online flag changes, as in every
                // RTC online/offline branch.
                CourseMessageDispatch.withEvent()
                    .sendAsyncEmptyMessage(CourseMessageEvent.REFRESH_RTC_USER_STATE)

                // Refreshes every remote tile and the PK tile with the new id; a null id becomes
                // an empty string for the remote tiles.
                ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                    smallRemoteVideoView.refreshState(listChangeBroadcast.user_id ?: "")
                }

                pkVideos?.refreshState(listChangeBroadcast.user_id)
            }

            else -> {}
        }
    }

    /**
     * Handles the numeric events bound in init. Most RTC branches return at once outside small
     * class, and each tile receives a userId that is expected to be a String.
     */
    override fun handleMessage(
        what: Int,
        data: Any?,
        messageData: MessageData<Int>?
    ) {
        when (what) {
            // For the local user, either re-check the tile directly or, when the student should
            // show video, save the tile's token and ask for the stage-check permissions; event 106
            // then resumes with that token.
            CourseMessageEvent.CONTROL_RTC_VIDEO_NOTIFY -> {
                val userId = data as? String
                LiveLog.i("KVO::SmallPreviewView", "CONTROL_RTC_VIDEO_NOTIFY Handler = $userId")
                if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId)) {
                    val live = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
                    // A student who is missing from the list (null) is treated the same as one who
                    // should not show video.
                    if (live?.isShowVideo() == false || live?.isShowVideo() == null) {
                        iv_local_video?.checkStage(userId)
                    } else {
                        // checkToken must be copied before the permission request, because the
                        // success branch for event 106 passes it to continueStateCheck.
                        checkToken = iv_local_video?.checkToken ?: 0L
                        checkSmallClassStateCheck()
                    }
                }
                // Remote and PK tiles re-check for any id, not only when the id belongs to the
                // local user.
                ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->
                    smallRemoteVideoView.checkStage(userId)
                }

                pkVideos?.checkStage(userId)
            }
            // Permission-granted result. Stage-check types resume the local tile check; join-check
            // types put the local tile on stage directly.
            CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS -> {
                val type = data as? OpenClassPermissionState
                LiveLog.i("KVO::SmallPreviewView", "ACTIVITY_PREMISSION_SUCCESS Handler = $type")
                // Covers both the full stage check and the camera-only stage check requested from
                // checkSmallClassStateCheck.
                if (OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_CHECK == type || OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_CAMERA_CHECK == type) {
                    val live = LiveCourseGlobalConfig.LIVE_INFO
                    var localIsShowVideo =
                        live.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)?.isShowVideo()

                    // Only a student who should show video is marked as permitted; otherwise this
                    // branch does nothing.
                    if (localIsShowVideo == true) {
                        live.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)?.permission =
                            true
                        // RTC already running: once the camera is authorised, teammates are put
                        // back on stage and the local tile re-checks and resumes with the saved
                        // token. Otherwise, team RTC is started first.
                        if (RtcFactory.getRtc() != null && RtcFactory.getRtc()!!.isRunning()) {
                            val devicePermissions =
                                LiveRoomPermissionsChecker.getMediaDevicePermissions()
                            // Remote tiles are staged up again only when the camera is authorised;
                            // a missing permissions object counts as not authorised.
                            if (devicePermissions != null && devicePermissions.isAuthCameraAction()) {
                                ivRemoteVideos?.forEachIndexed { _, smallRemoteVideoView ->

                                    smallRemoteVideoView.stageUp(smallRemoteVideoView.userId)
                                }
                            }

                            iv_local_video?.checkStage(LiveCourseGlobalConfig.COURSE_DATA.userId)
                            // Resumes the local tile's state check with the token saved when the
                            // permission request was made.
                            iv_local_video?.continueStateCheck(checkToken)
                        } else {//rtc 未运行时开启小组rtc
                            RtcFactory.connect()?.checkTeam(true)
                            iv_local_video?.continueStateCheck(checkToken)

                        }
                    }
                }

                // Join-check results always stage the local user up; teammates are staged up as
                // well only when the camera is authorised.
                if (OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK == type || OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_JOIN_CAMERA_CHECK == type) {
                    val devicePermissions =
                        LiveRoomPermissionsChecker.getMediaDevicePermissions()
                    if (devicePermissions != null && devicePermissions.isAuthCameraAction()) {
                        ivRemoteVideos?.forEachIndexed { _, smallRemoteVideoView ->

                            smallRemoteVideoView.stageUp(smallRemoteVideoView.userId)
                        }
                    }

                    iv_local_video?.stageUp(LiveCourseGlobalConfig.COURSE_DATA.userId)
                }
            }
            // An RTC thread error in small class restarts the permission request, which leads back
            // to event 106 on success.
            CourseMessageEvent.RTC_THREAD_ERROR -> {
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    return
                }
                LiveLog.i("KVO::SmallPreviewView", "RTC_THREAD_ERROR Handler")
                checkSmallClassState()
            }
            // Local join to the RTC channel: shows the smooth guide, marks the student online,
            // sets the permission flag from the join check, refreshes the list, and may switch the
            // master view to full screen.
            CourseMessageEvent.JOIN_RTC_CHANNEL_SUCCESS -> {
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    return
                }
                CourseMessageDispatch.withNotify().sendAsyncMessage(
                    SmoothGuideIsShowNotify::class.java, true
                )
                // A non-String payload gives null; the permission-granted path below asserts the
                // id non-null with !!.
                val userId: String? = if (data is String) data else null
                LiveLog.i("KVO::SmallPreviewView", "JOIN_RTC_CHANNEL_SUCCESS Handler = $userId")
                //连上rtc 自己登陆成功
                val live = LiveCourseGlobalConfig.LIVE_INFO
                live.filterStudent(userId)?.let {
                    it.online = true
                }
                //再次重连 需要验证自己音频 视频权限
                if (checkSmallClassStateJoin()) {
                    // The join check both tests the permissions and, on success, marks the camera
                    // and microphone authorised; only then is the local tile staged up.
                    live.filterStudent(userId)?.let {
                        it.permission = true
                    }
                    iv_local_video?.stageUp(userId!!)
                } else {
                    live.filterStudent(userId)?.let {
                        it.permission = false
                    }
                }

                CourseMessageDispatch.withEvent()
                    .sendAsyncEmptyMessage(CourseMessageEvent.REFRESH_RTC_USER_STATE)
                // Must run after the student flags are set, because it can send a
                // ControlRtcVideoNotify that reads them.
                isShowMasterFullScreen()

                // A join that happens after the live has stopped asks RtcFactory to optimise RTC
                // at once.
                if (live.liveStatus == LiveStatus.LIVE_STATUS_STOP) {
                    RtcFactory.optimizeRtc()

                }
            }
            // A remote user coming online is marked both online and logged in; the tiles are not
            // touched here, only event 70031 is sent.
            CourseMessageEvent.RTC_USER_ONLINE -> {
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    return
                }
                val userId: String? = if (data is String) data else null
                LiveLog.i("KVO::SmallPreviewView", "RTC_USER_ONLINE Handler = $userId")

                val findCustomerInfo =
                    LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
                findCustomerInfo?.let {
                    it.online = true
                    it.logined = true
                }

                CourseMessageDispatch.withEvent()
                    .sendAsyncEmptyMessage(CourseMessageEvent.REFRESH_RTC_USER_STATE)
            }
            // A remote user going offline is marked offline and taken down from every remote tile
            // and the PK tile.
            CourseMessageEvent.RTC_USER_OFFLINE -> {
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    return
                }
                val userId = data as? String
                LiveLog.i("KVO::SmallPreviewView", "RTC_USER_OFFLINE Handler = $userId")
                LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)?.let {
                    it.online = false
                }

                ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                    smallRemoteVideoView.stageDown(userId)
                }

                pkVideos?.stageDown(userId)

                CourseMessageDispatch.withEvent()
                    .sendAsyncEmptyMessage(CourseMessageEvent.REFRESH_RTC_USER_STATE)
            }
            // Video prepared for a user: every remote tile and the PK tile are staged up, and the
            // local tile is not.
            CourseMessageEvent.RTC_USER_PREPARED_VIDEO -> {
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    return
                }
                val userId: String? = if (data is String) data else null
                LiveLog.i("KVO::SmallPreviewView", "RTC_USER_PREPARED_VIDEO Handler = $userId")

                ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                    smallRemoteVideoView.stageUp(userId)
                }

                pkVideos?.stageUp(userId)
            }
            // First video frame rendered: the local, remote and PK tiles are all told to show
            // video, so the matching tile can drop its placeholder.
            CourseMessageEvent.RTC_USER_RENDER_VIDEO -> {
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    return
                }
                val userId: String? = if (data is String) data else null
                LiveLog.i("KVO::SmallPreviewView", "RTC_USER_RENDER_VIDEO Handler = $userId")

                iv_local_video?.showVideo(userId)

                ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                    smallRemoteVideoView.showVideo(userId)
                }

                pkVideos?.showVideo(userId)

            }
            // Video muted: the local, remote and PK tiles are all told, in the same order as for
            // rendering.
            CourseMessageEvent.RTC_USER_MUTE_VIDEO -> {
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    return
                }
                val userId: String? = if (data is String) data else null
                LiveLog.i("KVO::SmallPreviewView", "RTC_USER_MUTE_VIDEO Handler = $userId")

                iv_local_video?.muteVideo(userId)

                ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                    smallRemoteVideoView.muteVideo(userId)
                }

                pkVideos?.muteVideo(userId)

            }
            // Runs in every class type, with no small-class guard, and maps the new live status to
            // an RTC switch in optimizeRtc.
            CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST -> {
                LiveLog.i("KVO::SmallPreviewView", "LOCAL_LIVE_STATUS_CHANGE_BROADCAST Handler")
                optimizeRtc()
            }
            else -> {}
        }
    }

    /**
     * First permission pass after team info. The isFirst flag makes it run once until the next
     * background. It picks a guide notify from a per-user preference and then starts the
     * permission check.
     */
    private fun isFirstCheckPermissionGuide() {
        if (LiveCourseGlobalConfig.isSmallClass && LiveCourseGlobalConfig.isLiving && isFirst) {
            isFirst = false

            // Checks all small-class stage permissions against the hosting activity.
            val isPermission = OpenClassPermissionsDispatcher.hasSelfPermissions(
                getActivity(), ALL_IN_SMALL_CLASS_STAGE
            )//验证小班课所有权限

            // The preference key is the user id plus "_PermissionviewShowNotify"; a missing key
            // reads as false, which selects the first-time guide.
            val s = LiveCourseGlobalConfig.COURSE_DATA.userId + "_PermissionviewShowNotify"
            val first = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(s, false)

            // Permissions missing: show a guide notify, then either go straight to
            // selfCheckStateFirst (permissions present and no guide active) or run selfCheckState
            // (guide active). Permissions present: run selfCheckState.
            if (isPermission == false) {
                if (!first) {
                    CourseMessageDispatch.withNotify().sendAsyncMessage(
                        PermissonTipsGuideFirstNotify::class.java,
                        true
                    )
                } else {
                    CourseMessageDispatch.withNotify().sendAsyncMessage(
                        PermissionviewShowNotify::class.java,
                        true
                    )
                }

                if (checkSmallClassStateInit() && !LiveCourseGlobalConfig.isPermissionGuide) {
                    selfCheckStateFirst()
                }

                if (LiveCourseGlobalConfig.isPermissionGuide) {
                    selfCheckState()
                }
            } else {
                selfCheckState()
            }
        }
    }

    /**
     * Switches the master view to full screen once, when full screen is on but the master is not
     * yet full screen. The empty ControlRtcVideoNotify that follows carries no Boolean, so its
     * handler takes the selfStateCheck path.
     */
    private fun isShowMasterFullScreen() {
        if (LiveCourseGlobalConfig.getIsFullScreen() && !LiveCourseGlobalConfig.isMasterFullScreen) {
            LiveCourseGlobalConfig.switchMasterFullScreen(true)
            CourseMessageDispatch.withNotify()
                .sendAsyncEmptyMessage(ControlRtcVideoNotify::class.java)
        }
    }

    /**
     * Handles the notify classes bound in init by comparing class identity; unknown classes fall
     * through every branch.
     */
    override fun handleMessage(
        what: Class<out MessageNotify?>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify?>?>?
    ) {
        // Small class only: lets the local and remote tiles re-evaluate their visibility for the
        // given id; the PK tile is not included.
        if (what == ControlRtcVideoHideStateNotify::class.java) {
            if (!LiveCourseGlobalConfig.isSmallClass) {
                return
            }

            val userId = if (data is String) data else null

            iv_local_video?.checkVisibility(userId)

            ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                smallRemoteVideoView.checkVisibility(userId)
            }
        } else if (what == ControlRtcVideoStopNotify::class.java) {
            // Runs only when RTC is neither running nor mock-running; it then takes every listed
            // student down on the local tile (own id only) and on all remote tiles.
            if (RtcFactory.getRtc()?.isRunning() != true && RtcFactory.getRtc()?.isMockRunning() != true) {
                val list = LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList
                list?.forEachIndexed { _, channelStudentInfo ->


                    val userId = channelStudentInfo.user_id

                    if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId)) {

                        iv_local_video?.stageDown(userId)
                    }

                    ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                        smallRemoteVideoView.stageDown(userId)
                    }
                }
            }

        } else if (what == ControlRtcVideoNotify::class.java) {
            // Re-evaluates every tile against the student list. The payload decides whether a
            // local student whose video should show but whose RTC is down gets the full permission
            // request (true) or the softer selfStateCheck (anything else).
            val flag = data as? Boolean
            val live = LiveCourseGlobalConfig.LIVE_INFO
            if (!live.channelStudentInfoList.isNullOrEmpty()) {
                live.channelStudentInfoList?.forEachIndexed { _, channelStudentInfo ->


                    val userId = channelStudentInfo.user_id
                    if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId)) {
                        val localIsShowVideo =
                            LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)?.isShowVideo()
                        if (localIsShowVideo == true) {
                            // RTC not running (real or mock) means the local tile cannot just
                            // re-check, so the token is saved for event 106 and permissions are
                            // checked again.
                            if (RtcFactory.getRtc()?.isRunning() != true && RtcFactory.getRtc()?.isMockRunning() != true) {
                                checkToken = iv_local_video?.checkToken ?: 0L
                                if (flag == true)
                                    checkSmallClassStateCheck()
                                else
                                    selfStateCheck()
                            } else {
                                // RTC running, or the local student should not show video: a plain
                                // stage re-check is enough.
                                iv_local_video?.checkStage(userId)
                            }

                        } else {
                            iv_local_video?.checkStage(userId)

                        }
                    }

                    ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                        smallRemoteVideoView.checkStage(userId)
                    }

                    pkVideos?.checkStage(userId)

                }
            }

            // Title refresh runs even when the student list is empty, after all stage checks.
            ivRemoteVideos?.forEach {
                it.isHaveOtherTitle()
            }

            val filterStudent =
                LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)

            iv_local_video?.isHaveOtherTitle(filterStudent)

        } else if (what == PraiseAfterClassNotify::class.java) {
            // The after-class praise notify only refreshes titles: the local tile with its own
            // student entry, and each remote tile.
            val filterStudent =
                LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)

            iv_local_video?.isHaveOtherTitle(filterStudent)

            ivRemoteVideos?.forEach {
                it.isHaveOtherTitle()
            }
        } else if (what == PermissonFirstApplyNotify::class.java) {
            // First-time permission apply from the guide goes through selfCheckState, so a stored
            // refusal reports failure instead of asking again.
            selfCheckState()
        }
    }

    /**
     * Starts a one-on-one PK. It opens a PK connect record and opponent RTC, builds a rounded
     * opponent tile inside remoteView, and moves the local RTC video view into localView.
     * startvideoPk makes repeat calls no-ops until stopVideoPK. remoteView must be non-null.
     */
    fun startVideoPK(localView: ViewGroup?, remoteView: ViewGroup?) {
        val live = LiveCourseGlobalConfig.LIVE_INFO
        if (live.startvideoPk) {
            return
        }
        // The record and checkOpponen(true) are set up before the flag, and stopVideoPK undoes
        // them in reverse: release, then checkOpponen(false).
        videoRecord = RtcFactory.connect()?.createConnectRecord("SESIION_SMALL_CLASS_VIDEO_PK")
        RtcFactory.connect()?.checkOpponen(true)
        live.startvideoPk = true

        val filterStudent =
            live.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)

        // The opponent tile uses remoteView's context; the !! here makes a null remoteView throw
        // before any view changes, although RTC state is already switched.
        pkVideos = RtcVideoView(remoteView!!.context)

        //构建对手数据
        pkVideos?.updateItemInfo(filterStudent?.opponenUserInfo)//PK
        pkVideos?.setContentText(filterStudent?.opponenUserInfo?.nickname ?: "")
        // Clips the opponent tile to an 8 dp rounded rectangle that follows the view's current
        // size; the radius comes from the view's own context.
        pkVideos?.let {
            it.clipToOutline = true
            it.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    if (context != null) {
                        outline.setRoundRect(
                            0, 0, view.width, view.height, Utils.dip2px(context, 8f).toFloat()
                        )
                    }
                }
            }
        }
        // The tile must be attached before stageUp, so the opponent's video has somewhere to
        // render.
        remoteView.addView(pkVideos)

        //对手加入
        pkVideos?.stageUp(filterStudent?.opponenUserInfo?.user_id)

        //本地视频移入PK布局
        iv_local_video?.removeVideoView()
        // The local video view must first be detached by removeVideoView, because an Android view
        // that still has a parent cannot be added to another one.
        localView?.addView(iv_local_video?.rtcVideoView)
        // The local video refreshes with the local student's id so it renders in its new parent.
        iv_local_video?.rtcVideoView?.refreshState(filterStudent?.user_id)

        // Remote tiles refresh with no id, so each one re-reads its own state now that the PK flag
        // is set.
        ivRemoteVideos?.forEachIndexed { _, smallRemoteVideoView ->

            smallRemoteVideoView.refreshState()
        }
    }

    /**
     * Ends the PK. It releases the PK record, stops opponent RTC, removes and drops the opponent
     * tile, and returns the local video to its own tile. It does nothing when no PK is running.
     */
    fun stopVideoPK() {
        val live = LiveCourseGlobalConfig.LIVE_INFO
        if (!live.startvideoPk) {
            return
        }

        RtcFactory.connect()?.releaseConnect(videoRecord)

        RtcFactory.connect()?.checkOpponen(false)
        live.startvideoPk = false

        val filterStudent =
            live.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)

        //对手划出
        pkVideos?.stageDown(filterStudent?.opponenUserInfo?.user_id)
        // The opponent tile is removed from whatever parent it has, so the method does not depend
        // on the remoteView passed to startVideoPK.
        pkVideos?.parent?.let {
            if (it is ViewGroup) {
                it.removeView(pkVideos)
            }
        }
        // Clearing the field makes every later pkVideos?. call in the handlers skip the opponent
        // tile.
        pkVideos = null

        //本地视频还原
        iv_local_video?.resetVideoView()
        iv_local_video?.rtcVideoView?.refreshState(filterStudent?.user_id)

        ivRemoteVideos?.forEachIndexed { _, smallRemoteVideoView ->

            smallRemoteVideoView.refreshState()
        }
    }

    /**
     * Returns the tile for a user id: the local tile for the signed-in user, otherwise the first
     * remote tile whose userId matches, or null when none does.
     */
    fun fetchRTCView(userId: String): SmallVideoView? {
        if (LiveCourseGlobalConfig.COURSE_DATA.userId == userId) {
            return iv_local_video
        }

        ivRemoteVideos?.forEachIndexed { _, rtcVideoView ->
            if (rtcVideoView.userId == userId) {
                return rtcVideoView
            }
        }

        return null
    }

    //获取本地RTC视图
    val localRTCView: SmallVideoView?
        get() = iv_local_video

    /**
     * True until the first permission guide has run; onActivityEnterBackground sets it again so
     * the guide can repeat after returning.
     */
    private var isFirst = true
    /**
     * On a real layout change, shows the strip and resumes permissions in small class, or hides it
     * and tears down RTC otherwise. The layout pass at the end runs on every call, even without a
     * change.
     */
    override fun onRefreshLayout(data: CourseActivityLayoutData, layoutChange: Boolean) {
        if (layoutChange) {
            if (LiveCourseGlobalConfig.isSmallClass) {
                visibility = View.VISIBLE
                // Re-checks permissions only when team info had enabled RTC earlier (needRestore)
                // and a later layout switch stopped it (rtcrunning false).
                if (needRestore && !rtcrunning) {
                    selfCheckState()
                    rtcrunning = true
                }
            } else {
                // INVISIBLE keeps the strip's space in the layout while it is hidden.
                visibility = View.INVISIBLE
                rtcrunning = false
                RtcFactory.onDestroyExt()
            }
        }
        updatePreivewLayout()
    }

    /**
     * The same as the observer callback with a layout change, but with no data: visibility and RTC
     * state are always re-evaluated.
     */
    fun onRefreshLayout() {
        if (LiveCourseGlobalConfig.isSmallClass) {
            visibility = View.VISIBLE
            if (needRestore && !rtcrunning) {
                selfCheckState()
                rtcrunning = true
            }
        } else {
            visibility = View.INVISIBLE
            rtcrunning = false
            RtcFactory.onDestroyExt()
        }
        updatePreivewLayout()
    }

    /**
     * If all stage permissions are held, runs the permission check; otherwise reports
     * ALL_IN_SMALL_CLASS_STAGE failure to the activity, when the activity accepts permission
     * results.
     */
    private fun selfCheckStateFirst() {
        if (checkSmallClassStateInit()) {
            checkSmallClassState()
            return
        }

        if (getActivity() is OpenClassPermissionRequestResult<*>) {
            @Suppress("UNCHECKED_CAST")
            (getActivity() as OpenClassPermissionRequestResult<LiveRoomPermission>).premissionFail(ALL_IN_SMALL_CLASS_STAGE)
        }
    }

    /**
     * START switches team RTC on; STOP has the user leave and then switches team RTC off; any
     * other status changes nothing.
     */
    private fun optimizeRtc() {
        if (LiveCourseGlobalConfig.LIVE_INFO.liveStatus == LiveStatus.LIVE_STATUS_START) {
            RtcFactory.connect()?.switchTeamRtc(true)
        } else if (LiveCourseGlobalConfig.LIVE_INFO.liveStatus == LiveStatus.LIVE_STATUS_STOP) {
            RtcFactory.connect()?.userLeave()
            RtcFactory.connect()?.switchTeamRtc(false)
        }
    }

    /**
     * Reads a per-user, per-live preference flag. When the flag is set and the permissions are
     * still missing, it reports failure instead of asking again; otherwise it goes through
     * checkWithPermission.
     */
    fun selfCheckState() {
        // The key is userId-liveId-smallpreview_chack; an absent key reads as false, which always
        // leads to the permission request.
        val first =
            LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(LiveCourseGlobalConfig.COURSE_DATA.userId + "-" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "-" + "smallpreview_chack", false)
        if (first && !checkSmallClassStateInit()) {
            if (getActivity() is OpenClassPermissionRequestResult<*>) {
                @Suppress("UNCHECKED_CAST")
                (getActivity() as OpenClassPermissionRequestResult<LiveRoomPermission>).premissionFail(
                    ALL_IN_SMALL_CLASS_STAGE
                )
            }
        } else {
            checkSmallClassState()
        }
    }


    /**
     * Going to the background switches the RTC role to audience, leaves the default channel,
     * clears the team check token, and mutes every listed student's tile.
     */
    override fun onActivityEnterBackground(data: CourseActivityLayoutData?) {
        //进入后台  设置为观众并离开默认通道
        if (RtcFactory.getRtc() != null) {
            RtcFactory.getRtc()?.setAudience()
            RtcFactory.getRtc()?.leaveDefaultChannel()
        }
        RtcFactory.connect()?.clearTeamCheckToken()

        val list = LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList
        list?.forEachIndexed { _, channelStudentInfo ->


            val userId = channelStudentInfo.user_id

            // The local user's id mutes only the local tile; every other id is sent to all remote
            // tiles, and each of them matches its own user.
            if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId, false)) {

                iv_local_video?.muteVideo(userId)
            } else {
                ivRemoteVideos?.forEachIndexed { index, smallRemoteVideoView ->

                    smallRemoteVideoView.muteVideo(userId)
                }
            }
        }

        // Lets isFirstCheckPermissionGuide run again when team info next arrives.
        isFirst = true
    }

    /**
     * Releases the team connect record created in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        root?.background = null
        RtcFactory.connect()?.releaseConnect(record)
    }

    //////////////////////////////////////////////////  获取权限后状态改变开始
    fun checkSmallClassStateInit(): Boolean {
        // Reports whether all small-class stage permissions are held. On success it also marks
        // camera and microphone authorised, so the call has a side effect even when used as a
        // test.
        val isSuccess = OpenClassPermissionsDispatcher.hasSelfPermissions(
            LiveCourseGlobalConfig.activcity, ALL_IN_SMALL_CLASS_STAGE
        )
        if (isSuccess) {
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authCamera()
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authMicPhone()
        }
        return isSuccess
    }

    /**
     * Starts the permission check or request for all stage permissions; the result comes back
     * through event 106 when it succeeds.
     */
    fun checkSmallClassState() {
        LiveLog.e("QUERY_SMALL_CLASS_TEAM_INFO_RES", "RtcType.AGORA")
        OpenClassPermissionsDispatcher.checkWithPermission(
            LiveCourseGlobalConfig.activcity,
            ALL_IN_SMALL_CLASS_STAGE
        )
    }

    /**
     * Camera-only check that also marks the camera authorised when the permission is held.
     */
    fun checkSmallClassCameraPermission(): Boolean {
        val isSuccess = OpenClassPermissionsDispatcher.hasSelfPermissions(
            LiveCourseGlobalConfig.activcity, OpenClassPermissionState.CAMERA_IN_ANLY
        )
        if (isSuccess) {
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authCamera()
        }
        return isSuccess
    }

    /**
     * Microphone-only check that also marks the microphone authorised when the permission is held.
     */
    fun checkSmallClassAudioPermission(): Boolean {
        val isSuccess = OpenClassPermissionsDispatcher.hasSelfPermissions(
            LiveCourseGlobalConfig.activcity, OpenClassPermissionState.AUDIO_IN_ANLY
        )
        if (isSuccess) {
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authMicPhone()
        }
        return isSuccess
    }

    /**
     * Voice-game microphone check, with the same authorise-on-success side effect.
     */
    fun checkVoiceGameAudioPermission(): Boolean {
        val isSuccess = OpenClassPermissionsDispatcher.hasSelfPermissions(
            LiveCourseGlobalConfig.activcity, OpenClassPermissionState.AUDIO_IN_VOICE_GAME
        )
        if (isSuccess) {
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authMicPhone()
        }
        return isSuccess
    }

    /**
     * Requests the stage-check permission set; success arrives as event 106 with
     * ALL_IN_SMALL_CLASS_STAGE_CHECK, which then uses checkToken.
     */
    fun checkSmallClassStateCheck() {
        OpenClassPermissionsDispatcher.checkWithPermission(
            LiveCourseGlobalConfig.activcity,
            ALL_IN_SMALL_CLASS_STAGE_CHECK
        )
    }


    /**
     * Join-time check used when the RTC channel join succeeds; on success it marks camera and
     * microphone authorised.
     */
    fun checkSmallClassStateJoin(): Boolean {
        val isSuccess = OpenClassPermissionsDispatcher.hasSelfPermissions(
            LiveCourseGlobalConfig.activcity, ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK
        )
        if (isSuccess) {
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authCamera()
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authMicPhone()
        }
        return isSuccess
    }

    /**
     * The same join-check permission set and side effects, used by selfStateCheck.
     */
    fun checkSmallClassStateCheckInfo(): Boolean {
        val isSuccess = OpenClassPermissionsDispatcher.hasSelfPermissions(
            LiveCourseGlobalConfig.activcity, ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK
        )
        if (isSuccess) {
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authCamera()
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authMicPhone()
        }
        return isSuccess
    }

    /**
     * Token copied from the local tile before a permission request and passed back to
     * continueStateCheck when event 106 reports success.
     */
    private var checkToken: Long = 0L

    /**
     * Like selfCheckState, but for the stage-check permission set: if the stored flag is set and
     * the join-check permissions are missing, it reports ALL_IN_SMALL_CLASS_STAGE_CHECK failure;
     * otherwise it asks again.
     */
    private fun selfStateCheck() {
        val first =
            LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(LiveCourseGlobalConfig.COURSE_DATA.userId + "-" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "-" + "smallpreview_chack", false)
        if (first && !checkSmallClassStateCheckInfo()) {
            if (getActivity() is OpenClassPermissionRequestResult<*>) {
                @Suppress("UNCHECKED_CAST")
                (getActivity() as OpenClassPermissionRequestResult<LiveRoomPermission>).premissionFail(
                    OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_CHECK
                )
            }
        } else {
            checkSmallClassStateCheck()
        }
    }
    //////////////////////////////////////////////////  获取权限后状态改变结束


    ////////////////////////////////////////////////// 视频组件操作开始

    private fun updatePreivewLayout() {
        // Places the strip beside the course video and sizes every tile to 4:3. On pad the strip
        // goes below the first video, so the tiles are laid out horizontally; on phone it goes to
        // the right, so they are laid out vertically.
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        val layoutSecondParams = previewLayout?.layoutParams as? RelativeLayout.LayoutParams
        val marginsSmall = data.secondVideoMarin
        val marginsCourse = data.courseVideoMarin
        // Pad: the top margin skips the first video's height plus the course margins. Phone: the
        // left margin skips its width, for example 10 + 800 + 5 + 5 = 820.
        if (LiveCourseGlobalConfig.isPadLayout) {  //平板
            layoutSecondParams?.leftMargin = marginsSmall.left
            layoutSecondParams?.topMargin =
                marginsSmall.top + data.landscapeFirstHeight + marginsCourse.top + marginsCourse.bottom
            layoutSecondParams?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else {
            layoutSecondParams?.topMargin = marginsSmall.top
            layoutSecondParams?.leftMargin =
                marginsSmall.left + data.landscapeFirstWidth + marginsCourse.left + marginsCourse.right
            // A rule value of 0 removes ALIGN_PARENT_BOTTOM, which a previous pad pass may have
            // added to the same params.
            layoutSecondParams?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
        }
        layoutSecondParams?.rightMargin = marginsSmall.right
        layoutSecondParams?.bottomMargin = marginsSmall.bottom

        // The strip takes exactly the second-video size from the session layout data.
        val width = data.landscapeSecondWidth
        val height = data.landscapeSecondHeight    // 小窗口的总宽高

        layoutSecondParams?.width = width
        layoutSecondParams?.height = height

        previewLayout?.layoutParams = layoutSecondParams

        var localWidth = 0
        var localHeight = 0
        var remoteWidth = 0
        var remoteHeight = 0
        // An 8 dp corner radius is shared by every tile.
        val radius = Utils.dip2px(previewLayout!!.context, 8f).toFloat()

        // Phone: tiles are sized from the strip width. For a 300 px width, each tile is 300 x 225.
        localWidth = (width * LOCAL_VIDEO_WIDTH).toInt()
        localHeight = (width * LOCAL_VIDEO_HEIGHT).toInt()
        remoteWidth = (width * REMOTE_VIDEO_WIDTH).toInt()
        remoteHeight = (width * REMOTE_VIDEO_HEIGHT).toInt()

        // Pad: tiles are sized from the strip height. For a 240 px height, each tile is 320 x 240.
        if (LiveCourseGlobalConfig.isPadLayout) {  //平板
            localWidth = (height * PAD_LOCAL_VIDEO_WIDTH).toInt()
            localHeight = (height * PAD_LOCAL_VIDEO_HEIGHT).toInt()
            remoteWidth = (height * PAD_REMOTE_VIDEO_WIDTH).toInt()
            remoteHeight = (height * PAD_REMOTE_VIDEO_HEIGHT).toInt()
        }
        // 设置本地学生的layoutParams（VideoView（外层）、VideoView（内层）1、VideoView（内层）2）
        var localLayoutParams = iv_local_video?.layoutParams as? LinearLayout.LayoutParams
        // The local tile has no left margin; the top margin is reset only on phone, so a pad keeps
        // whatever the layout file sets.
        localLayoutParams?.let {
            //最外层的VideoView
            it.width = localWidth
            it.height = localHeight

            it.leftMargin = 0
            if (!LiveCourseGlobalConfig.isPadLayout) {
                it.topMargin = 0
            }
            iv_local_video?.layoutParams = it
            iv_local_video?.setRadius(radius, localWidth, localHeight)
        }

        // Passes the strip size to the local tile so it can lay out its inner views.
        iv_local_video?.updatePreivewLayout(width, height)

        var startX = 0
        // Five tiles (local plus four remote) share the height, with the leftover split across
        // four gaps. For example, (1000 - 5 * 180) / 4 gives a 25 px gap above each remote tile.
        var topMargin = (data.landscapeSecondHeight - remoteHeight * 5) / 4
        if (LiveCourseGlobalConfig.isPadLayout) {  //平板
            remoteHeight = (height * PAD_REMOTE_VIDEO_HEIGHT).toInt()
            remoteWidth = (height * PAD_REMOTE_VIDEO_WIDTH).toInt()

            topMargin = 0
            // On pad the gaps are horizontal instead. For example, (1700 - 5 * 320) / 4 gives 25
            // px to the left of each remote tile, and the top margin is 0.
            startX = (data.landscapeSecondWidth - remoteWidth * 5) / 4
        }


        // 设置远程学生的layoutParams（VideoView（外层）、VideoView（内层）1、VideoView（内层）2）
        ivRemoteVideos?.forEachIndexed { _, smallRemoteVideoView ->
            val remoteLayoutParams =
                smallRemoteVideoView.layoutParams as LinearLayout.LayoutParams
            // The cast is not a safe cast, so each remote tile must sit in a LinearLayout.
            remoteLayoutParams.width = remoteWidth
            remoteLayoutParams.height = remoteHeight
            // Pad sets only the left gap; phone sets the vertical gap and a left margin of 0
            // (startX stays 0).
            if (LiveCourseGlobalConfig.isPadLayout) {  //平板
                remoteLayoutParams.leftMargin = startX
            } else {
                remoteLayoutParams.topMargin = topMargin
                remoteLayoutParams.leftMargin = startX
            }

            smallRemoteVideoView.layoutParams = remoteLayoutParams

            // The radius and size are passed so the tile can round its corners at the new
            // dimensions.
            smallRemoteVideoView.setRadius(radius, remoteWidth, remoteHeight)

            smallRemoteVideoView.updatePreivewLayout(width, height)
        }

    }

    /**
     * Sets the info on the remote slot at that index; indexes outside 0..3, such as -1, change
     * nothing.
     */
    fun updateItemInfo(index: Int, info: ChannelUserInfo) {
        ivRemoteVideos?.forEachIndexed { idx, smallRemoteVideoView ->
            if (index == idx) {
                smallRemoteVideoView.updateItemInfo(info)
            }
        }
    }

    /**
     * The star count only increases. With 5 stored, a total of 3 is ignored; a total of 7 is
     * stored and shown on the local tile.
     */
    fun updateStarCount(total: Int) {
        val live = LiveCourseGlobalConfig.LIVE_INFO

        if (live.classmateStar < total) {

            live.classmateStar = total
            iv_local_video?.updateStarHert(total)
        }
    }

    //视频上出现MVP动画
    private fun startMVPShowAnim(smallcls: View) {
        // Scales the MVP frame inside the given view from 0 to full size over 500 ms.
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)

        ObjectAnimator.ofPropertyValuesHolder(
            smallcls.findViewById<FrameLayout>(R.id.liveroom_smallcls_preivew_mvp_fl),
            scaleX,
            scaleY
        ).apply {
            // This 500 ms matches the 500 ms startDelay of the award animation, so the award
            // appears after the MVP frame has finished.
            duration = 500
            interpolator = AccelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {})
        }.start()
    }

    /**
     * Feeds a team-assign broadcast with a 2500 ms maximum delay into the socket session, to be
     * delivered after 10 seconds.
     */
    private fun mockTeamAssignFinished() {
        SocketSessionSupport.default.mockResponse(
            MsgType.SMALL_CLASS_TEAM_ASSIGN_FINISHED_BROADCAST,
            SmallClassTeamAssignFinishedBroadcast.Builder().apply {
                max_delay_time = 2500
            }.build(),
            10000L
        )
    }

    /**
     * After 10 seconds, feeds a team-info response with a sample channel, two students with
     * opponents, and two teams into the socket session as the reply to a team-info request.
     */
    private fun mockTeamInfoResponse() {
        postDelayed({
            val res = QuerySmallClassTeamInfoRes.Builder().apply {
                small_class_team_info = RtcChannelInfo.Builder().apply {
                    channel_id = "xxxxxxxx"
                    shengwang_rtc = ShengwangRtc.Builder().app_id("AGORA_APP_ID_PLACEHOLDER").build()
                    val list = ArrayList<ChannelStudentInfo>()
                    list.add(ChannelStudentInfo.Builder().apply {
                        user_id = "112233"
                        nickname = "\u961f\u53cb1"
                        avatar_url = ""
                        opponent_student = ChannelOpponentStudentInfo.Builder().apply {
                            user_id = "212233"
                            nickname = "\u961f\u53cb1\u7684\u5bf9\u624b"
                            avatar_url = ""
                        }.build()
                    }.build())
                    list.add(ChannelStudentInfo.Builder().apply {
                        user_id = "112244"
                        nickname = "\u961f\u53cb2"
                        avatar_url = ""
                        opponent_student = ChannelOpponentStudentInfo.Builder().apply {
                            user_id = "222244"
                            nickname = "\u961f\u53cb2\u7684\u5bf9\u624b"
                            avatar_url = ""
                        }.build()
                    }.build())
                    channel_student_list = list
                }.build()
                opponent_team_info = PKTeamUnit.Builder().apply {
                    team_id = 1122
                    team_name = "\u6b7b\u5bf9\u5934"
                }.build()
                team_info = PKTeamUnit.Builder().apply {
                    team_id = 1123
                    team_name = "\u81ea\u5df1\u4eba"
                }.build()
            }.build()
            SocketSessionSupport.default.mockResponseMsg(
                MsgType.QUERY_SMALL_CLASS_TEAM_INFO_REQ,
                ResponseMessage.Builder().apply {
                    query_small_class_team_info_res = res
                }.build(),
                res
            )
        }, 10000L)
    }

    /**
     * Feeds a teammate broadcast with a sample user and opponent into the socket session, to be
     * delivered after 10 seconds.
     */
    private fun mockTeammateBroadcast() {
        SocketSessionSupport.default.mockResponse(
            MsgType.SMALL_CLASS_TEAMMATE_BROADCAST,
            SmallClassTeammateBroadcast.Builder().apply {
                user_id = "1112"
                nickname = "\u54c8\u54c8"
                avatar_url = ""
                opponen_student = ChannelOpponentStudentInfo.Builder().apply {
                    user_id = "1112222"
                    nickname = "\u54c8\u54c8\u7684\u5bf9\u624b"
                    avatar_url = ""
                }.build()
            }.build(),
            10000L
        )
    }

    /**
     * Scales the award frame in the given view from 0 to full size over 300 ms; a view without
     * that frame is skipped.
     */
    private fun startAddHaixingAnim(from: View) {

        from.findViewById<FrameLayout>(R.id.liveroom_smallcls_preivew_mvp_award_fl)?.let { animView ->

            val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
            val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)

            ObjectAnimator.ofPropertyValuesHolder(animView, scaleX, scaleY).apply {
                duration = 300
                interpolator = AccelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {})
                // The delay holds the award back until the 500 ms MVP animation has ended.
                startDelay = 500
            }.start()
        }
    }

    /**
     * Adds a "+N" award badge to the local tile and to every remote tile, and animates each one;
     * for example, an awardCount of 3 shows "+3".
     */
    fun startAddHaixingAnim(awardCount: Int) {
        iv_local_video?.root?.let { root ->
            inflateMVPHaixingView(root).let { addHaixingFrom ->

                addHaixingFrom.findViewById<TextView>(R.id.liveroom_smallcls_preivew_mvp_award_num_tv)?.let {
                    // The text is built directly from the count, so 0 shows "+0" and negative
                    // values show "+-N".
                    it.text = "+${awardCount}"
                }
                root.addView(addHaixingFrom)
                startAddHaixingAnim(addHaixingFrom)
            }
        }

        // Remote badges are inflated against the tile for their layout params but added to the
        // tile's root, the same container that hideMVPBg clears.
        ivRemoteVideos?.forEachIndexed { _, smallRemoteVideoView ->

            inflateMVPHaixingView(smallRemoteVideoView).let { addHaixingFrom ->
                addHaixingFrom.findViewById<TextView>(R.id.liveroom_smallcls_preivew_mvp_award_num_tv)?.let {
                    it.text = "+${awardCount}"
                }
                smallRemoteVideoView.root?.addView(addHaixingFrom)
                startAddHaixingAnim(addHaixingFrom)
            }
        }
    }

    /**
     * Removes the MVP frame and the award frame from the local tile and from each remote tile.
     * findViewById returns the first match, so each call removes at most one of each per tile.
     */
    fun hideMVPBg() {
        iv_local_video?.root?.let { root ->
            val mvp = root.findViewById<View>(R.id.liveroom_smallcls_preivew_mvp_fl)
            val award = root.findViewById<View>(R.id.liveroom_smallcls_preivew_mvp_award_fl)
            root.removeView(mvp)
            root.removeView(award)
        }
        ivRemoteVideos?.forEachIndexed { _, smallRemoteVideoView ->
            val mvp = smallRemoteVideoView.root?.findViewById<View>(R.id.liveroom_smallcls_preivew_mvp_fl)
            // The remote award frame is looked up through the tile itself, which also finds it
            // inside the tile's root.
            val award = smallRemoteVideoView.findViewById<View>(R.id.liveroom_smallcls_preivew_mvp_award_fl)
            smallRemoteVideoView.root?.removeView(mvp)
            smallRemoteVideoView.root?.removeView(award)
        }
    }

    /**
     * Adds the MVP frame for the given type to the tile of the matching user, at child index 2,
     * and animates it.
     */
    fun showMVPBg(user_id: String, mvp_type: SmallClassMvpType) {
        if (LiveCourseGlobalConfig.COURSE_DATA.userId == user_id) {
            iv_local_video?.root?.run {

                // Index 2 places the frame above the root's first two children and below any later
                // ones; the root must already hold at least two children.
                inflateMVPView(this, mvp_type).let { smallcls ->

                    this.addView(smallcls, 2)
                    startMVPShowAnim(smallcls)
                }
            }
        } else {
            ivRemoteVideos?.forEachIndexed { _, smallRemoteVideoView ->

                if (smallRemoteVideoView.userId == user_id) {
                    // Each remote tile whose userId matches gets its own frame.
                    inflateMVPView(
                        smallRemoteVideoView,
                        mvp_type
                    ).let { smallcls ->

                        smallRemoteVideoView.root?.addView(smallcls, 2)
                        startMVPShowAnim(smallcls)
                    }
                }
            }
        }
    }

    /**
     * Inflates without attaching, so the caller picks the parent that the badge is added to.
     */
    private fun inflateMVPHaixingView(root: ViewGroup): View {

        return LayoutInflater.from(root.context)
            .inflate(R.layout.live_os_small_preview_mvp_addhaixing_bg, root, false)
    }

    /**
     * Inflates the MVP frame without attaching, so showMVPBg can insert it at a fixed child index,
     * and sets its label for the given type.
     */
    private fun inflateMVPView(
        root: ViewGroup, mvpType: SmallClassMvpType
    ): View {

        val view = LayoutInflater.from(root.context)
            .inflate(R.layout.live_os_small_cls_preview_mvp_bg, root, false)

        val img_label =
            view.findViewById<ImageView>(R.id.liveroom_smallcls_preivew_mvp_img_label)
        setImgLabel(img_label, mvpType)

        return view
    }

    /**
     * Maps the MVP type to its label drawable; any other type leaves the label without a
     * background.
     */
    private fun setImgLabel(img_label: ImageView, mvpType: SmallClassMvpType) {
        when (mvpType) {
            SMALL_CLASS_FMVP -> img_label.setBackgroundResource(R.drawable.live_os_small_smallcls_preview_kings_label)
            SMALL_CLASS_MVP -> img_label.setBackgroundResource(R.drawable.live_os_small_smallcls_preview_mvp_label)
            SMALL_CLASS_PROGRESS -> img_label.setBackgroundResource(R.drawable.live_os_small_smallcls_preview_growup_label)
            else -> {}
        }
    }
    ////////////////////////////////////////////////// 视频组件操作结束


    ////////////////////////////////////////////////// 手势视图开始
    fun startGestureSpot(localView: ViewGroup?, type: Int, questionId: String?) {
        // Starts gesture mode once; while the global gesture flag is set, later calls return
        // without touching the views.
        val live = LiveCourseGlobalConfig.LIVE_INFO
        if (live.isStartGesture) {
            return
        }
        // The gesture state is recorded first, so the smooth-mode stage check and the video model
        // refresh below see it.
        live.startGesture(type, questionId)

        // In smooth stream mode, the local tile re-checks its stage when gesture mode begins.
        isSmoothModeStartGestureLogic()

        // Moves the local student's video model under localView and refreshes it so it takes the
        // new parent's size and position; a null model skips both steps.
        val antimationInfo = RtcFactory.getVideoModel(
            live.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
        )

        //  动画相关操作   重新父亲布局  重新刷新布局位置变化 父亲改变 控件大小改变
        antimationInfo?.setCustomParentBy(localView)
        antimationInfo?.refreshState()
    }

    /**
     * Reverses startGestureSpot: clears the gesture state, takes the local video down in smooth
     * mode, and returns the video model to its own parent.
     */
    fun stopGestureSpot() {
        val live = LiveCourseGlobalConfig.LIVE_INFO
        if (!live.isStartGesture) {
            return
        }
        // The state is cleared before the model is reparented, so refreshState sees gesture mode
        // as off.
        live.stopGesture()

        isSmoothModeStopGestureLogic()

        val antimationInfo = RtcFactory.getVideoModel(
            live.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
        )

        //  动画相关操作   重新父亲布局  重新刷新布局位置变化 父亲改变 控件大小改变
        antimationInfo?.resetParentBy()
        antimationInfo?.refreshState()
    }

    /**
     * Only smooth stream mode needs the local stage re-checked at gesture start.
     */
    private fun isSmoothModeStartGestureLogic() {
        if (LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) {
            iv_local_video?.checkStage(LiveCourseGlobalConfig.COURSE_DATA.userId)
        }
    }

    /**
     * Smooth stream mode takes the local RTC video off stage when gesture mode ends.
     */
    private fun isSmoothModeStopGestureLogic() {
        if (LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) {
            iv_local_video?.rtcVideoView?.stageDown(LiveCourseGlobalConfig.COURSE_DATA.userId)
        }
    }
    ////////////////////////////////////////////////// 手势视图结束


}
