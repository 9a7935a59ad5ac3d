/*
 * Keeps the shared live-room info in LiveCourseGlobalConfig.LIVE_INFO in step with socket messages
 * about live status, teacher presence, room configuration, group competition and pet states.
 * startLogic subscribes this observer to seven message types. handleMessage switches on the type,
 * checks the response class, writes the result into the global live info, and then fires follow-up
 * events or socket requests. The config response starts a LiveRoomPlayerCheck whose callback does
 * most of the setup and may ask for the teacher online list. That list response then asks for the
 * assistant stage status, whose response only sends event LOCAL_LIVE_STATUS_CHANGE_BROADCAST, the
 * same event many other branches send after a state change.
 */
package com.sybelio.library.liveroom.os.activity.live.logic

import android.text.TextUtils
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState
import com.sybelio.library.liveroom.entity.meta.LiveUserGroupType
import com.sybelio.library.liveroom.http.DownloadTools
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.activity.base.logic.BaseActivityLogic
import com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity
import com.sybelio.library.liveroom.os.chat.ContinueRightImageLoader
import com.sybelio.library.liveroom.os.chat.TotalRightImageLoader
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.http.LiveRoomPlayerCheck
import com.sybelio.library.liveroom.os.loading.ConfigLoading
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.SwitchDefinitionRefreshUINotify
import com.sybelio.library.liveroom.os.service.PassCardService
import com.sybelio.library.liveroom.os.socket.kodec.ChangeLiveStatus
import com.sybelio.library.liveroom.os.socket.kodec.GetGroupCompetitionStudentConfigRes
import com.sybelio.library.liveroom.os.socket.kodec.LiveConfig
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.MsgType.GET_GROUP_COMPETITION_STUDENT_CONFIG_RES
import com.sybelio.library.liveroom.os.socket.kodec.MsgType.GET_LIVE_CONFIG_RES
import com.sybelio.library.liveroom.os.socket.kodec.MsgType.GET_TEACHER_ONLINE_LIST_RES
import com.sybelio.library.liveroom.os.socket.kodec.MsgType.LIVE_STATUS_CHANGE_BROADCAST
import com.sybelio.library.liveroom.os.socket.kodec.MsgType.PUSH_PET_STATES_P2P
import com.sybelio.library.liveroom.os.socket.kodec.MsgType.QUERY_ASISTANT_STAGE_STATUS_RES
import com.sybelio.library.liveroom.os.socket.kodec.MsgType.USER_LIST_CHANGE_BROADCAST
import com.sybelio.library.liveroom.os.socket.kodec.PetStates
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage.UserListChangeBroadcast
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory

class LiveInfoLogic(activity: LiveOsRoomActivity?) : BaseActivityLogic<LiveOsRoomActivity>(activity),
    CourseMsgObserver<MsgType> {

    /**
     * Holds the check started by the latest config response. Each new config response destroys the
     * previous check before creating a new one, so only one check from this class is live at a
     * time.
     */
    private var playerCheck: LiveRoomPlayerCheck? = null

    private val TAG: String = "LiveInfoLogic"

    /**
     * handleMessage only receives the types listed here, so a new message case also needs its type
     * added to this subscription.
     */
    override fun startLogic() {
        super.startLogic()
        // 增加消息分发类
        CourseMessageDispatch.withMsg()
            .subscribe(
                this,
                LIVE_STATUS_CHANGE_BROADCAST,
                USER_LIST_CHANGE_BROADCAST,
                GET_LIVE_CONFIG_RES,
                GET_TEACHER_ONLINE_LIST_RES,
                QUERY_ASISTANT_STAGE_STATUS_RES,
                GET_GROUP_COMPETITION_STUDENT_CONFIG_RES,
                PUSH_PET_STATES_P2P
            )
    }

    override fun stopLogic() {
        super.stopLogic()
    }

    override fun handleMessage(
        what: MsgType?,
        response: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        // A null type matches no branch, and the call does nothing. Each branch also checks the
        // response class, so a payload of the wrong class is ignored.
        when (what) {
            LIVE_STATUS_CHANGE_BROADCAST -> {
                if (response is ChangeLiveStatus) {
                    val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
                    val currentStatus: LiveStatus? = liveInfo.liveStatus
                    // Only a real change clears the team check token and sends
                    // LOCAL_LIVE_STATUS_CHANGE_BROADCAST, so repeated broadcasts of the same status
                    // do not repeat them. A null stored status counts as different from any
                    // non-null one.
                    if (currentStatus != response.status) {
                        //直播状态变动，同时改变主播状态
                        liveInfo.setLiveStatus(response.status)
                        RtcFactory.connect()?.clearTeamCheckToken()
                        CourseMessageDispatch.withEvent()
                            .sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                    }
                    // This sits outside the change check, so the jump URL checks run on every stop
                    // broadcast, even when the stored status was already stop.
                    if (LiveStatus.LIVE_STATUS_STOP == response.status) {
                        liveInfo.checkJumpUrl()
                        liveInfo.checkSummerLowerLiveJumpUrl(false)
                    }
                    // The limit applies only while the live is started. For example, START with a
                    // speedLimit of 200 passes 200, while STOP or NOT_START passes 0L.
                    DownloadTools.limitSpeed =
                        if (LiveStatus.LIVE_STATUS_START == response.status) LiveCourseGlobalConfig.COURSE_DATA.speedLimit.toLong() else 0L

                    // < a stove class
                    if ((LiveStatus.LIVE_STATUS_START == response.status)
                        && LiveCourseGlobalConfig.isSmallClassVideoSource
                        && liveInfo.checkNeedSmallTeamInfo()
                    ) {
                        // query small class info
                        LiveSocketManager.querySmallClassTeamInfoReq()
                    }
                    // /> a stove class
                }
            }

            USER_LIST_CHANGE_BROADCAST -> {
                if (response is UserListChangeBroadcast) {
                    // Only entries with user_type 3 change state. Broadcasts for any other user
                    // type fall through with no effect.
                    if (response.user_type == 3) { // teacher
                        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
                        if (UserListChangeBroadcast.ChangeType.ENTER_ROOM == response.change_type) {
                            // The online flag is stored whatever the live status is. The token
                            // clear and event follow only while the status is neither NOT_START
                            // nor STOP, which includes a null status.
                            liveInfo.teacherOnline()
                            val currentStatus: LiveStatus? = liveInfo.liveStatus
                            if (currentStatus != LiveStatus.LIVE_STATUS_NOT_START
                                && currentStatus != LiveStatus.LIVE_STATUS_STOP
                            ) {
                                // 直播未开始或者结束，没有主播状态变动
                                RtcFactory.connect()?.clearTeamCheckToken()
                                CourseMessageDispatch.withEvent()
                                    .sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                            }
                        } else if (UserListChangeBroadcast.ChangeType.LEAVE_ROOM == response.change_type) {
                            // Leaving mirrors entering, except that no team check token is
                            // cleared.
                            liveInfo.teacherOffline()
                            val currentStatus: LiveStatus? = liveInfo.liveStatus
                            if (currentStatus != LiveStatus.LIVE_STATUS_NOT_START
                                && currentStatus != LiveStatus.LIVE_STATUS_STOP
                            ) {
                                // 直播未开始或者结束，没有主播状态变动
                                CourseMessageDispatch.withEvent()
                                    .sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                            }
                        }
                    }
                }
            }

            GET_LIVE_CONFIG_RES -> {
                if (response is LiveConfig) {
                    val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
                    // The safe call stores null when the response has no configuration.
                    liveInfo.mQuestionStatisticType =
                            response.configuration?.question_statistic_type
                    // A missing title is stored as an empty string, not as null.
                    liveInfo.title_desc = response.title_desc ?: ""

                    // The same continue_right_data goes to exactly one of the two loaders, chosen
                    // by isContinueRight.
                    if (liveInfo.isContinueRight()) {
                        // prepare continue right
                        ContinueRightImageLoader.prepareLoad(response.continue_right_data)
                    } else {
                        TotalRightImageLoader.prepareLoad(response.continue_right_data)
                    }

                    // The old check is destroyed first, so its callback cannot run setup alongside
                    // the new one.
                    playerCheck?.onDestroy()
                    playerCheck = null
                    playerCheck = LiveRoomPlayerCheck().also {
                        // This runs when the player check finishes. It reads liveConfig from the
                        // global LIVE_INFO, not from this response, and skips all setup below if
                        // that is null.
                        it.checkPlayerConfig {
                            val liveConfig = LiveCourseGlobalConfig.LIVE_INFO.liveConfig ?: return@checkPlayerConfig
                            // Inside this block, it refers to LIVE_INFO, not to the player check.
                            LiveCourseGlobalConfig.LIVE_INFO.also {
                                // The flag is first taken from the config. The small stove check
                                // below may then force it off, so this order decides the final
                                // value.
                                LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState =
                                    CourseToolSupport.changeBooleanToBool(liveConfig.is_assistant_stage_enabled)
                                if (LiveCourseGlobalConfig.isSmallStoveVideoSource) {
                                    // <= add a stove class, close support assitant up
                                    LiveCourseGlobalConfig.SUPPORT_CONFIG.disableSupportAssistandUpState()
                                    // =/>
                                }
                                // get ali token
                                it.aliVoiceTokenRes = response.speech_to_text_token
                                // The speech token assigned just above comes from this message's
                                // response, not from LIVE_INFO.liveConfig.
                                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.COURSE_INFO_UPDATE)

                                // Both teacher states are reset before the presence logic below,
                                // so the comparisons with OFFLINE start from NONE.
                                it.teacherState = LiveTeacherState.NONE
                                it.asistantTeacherState = LiveTeacherState.NONE

                                // prepare auto switch line
                                AutomaticSwitchLineManager.getInstance().init()
                                // stream_items must be non-null here, because !! throws otherwise.
                                // init runs before the items are set, and restore runs only after
                                // them.
                                AutomaticSwitchLineManager.getInstance().setStreamItems(
                                    it.liveConfig.stream_items!!
                                )
                                // < update summer jump url
                                it.checkSmallClassJumpUrl()
                                // This passes true here, while the stop broadcast passes false.
                                it.checkSummerLowerLiveJumpUrl(true)
                                it.checkLongTerm()
                                // /> update summer jump url

                                // restore definition
                                AutomaticSwitchLineManager.getInstance().restore()
                                // The UI refresh is sent after restore, so it follows the restored
                                // definition.
                                CourseMessageDispatch.withNotify()
                                    .sendEmptyMessage(SwitchDefinitionRefreshUINotify::class.java)

                                // <= load emotion info
                                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.GET_LIVE_CONFIG_INFO)
                                // Face config is loaded from the config's logical_short_base_url.
                                ConfigLoading.loadFaceConfig(it.liveConfig.logical_short_base_url)
                                // =/> load emotion info

                                if (it.checkSocketCollection(0) || LiveCourseGlobalConfig.isThreeScreenDunDun) {
                                    // get teacher list
                                    LiveSocketManager.teacherOnlineList
                                } else {
                                    // When socket collection 0 is off and the room is not
                                    // three-screen DunDun, no teacher list is asked for, and the
                                    // teacher is marked offline unless already OFFLINE.
                                    if (LiveTeacherState.OFFLINE != it.teacherState) {
                                        it.teacherOffline()
                                        if (LiveCourseGlobalConfig.SUPPORT_CONFIG
                                                .isSupportAssistandUpState
                                        ) {
                                            // With assistant stage support,
                                            // LOCAL_LIVE_STATUS_CHANGE_BROADCAST arrives later
                                            // through the stage status response. Without it,
                                            // LOCAL_LIVE_STATUS_CHANGE_BROADCAST is sent at once.
                                            LiveSocketManager.assistantTeacherStageUpStatus
                                        } else {
                                            CourseMessageDispatch.withEvent()
                                                .sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                                        }
                                    } else {
                                        // An already-offline teacher sends no event here, but
                                        // still triggers the stage query when it is supported.
                                        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState) {
                                            LiveSocketManager.assistantTeacherStageUpStatus
                                        }
                                    }
                                }
                                //将sessionId存储给学情卡
                                PassCardService.syncSessionId()
                            }
                        }
                    }
                }
            }

            GET_TEACHER_ONLINE_LIST_RES -> {
                if (response is ResponseMessage.GetTeacherOnlineList) {
                    // In three-screen DunDun rooms the teacher counts as always online. The return
                    // skips storing the list, the report-back and the stage query below.
                    if (LiveCourseGlobalConfig.isThreeScreenDunDun) {
                        // 主播恒在
                        LiveCourseGlobalConfig.LIVE_INFO.teacherOnline()
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                        return
                    }
                    val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
                    // The list is stored before its size is checked. users must be non-null,
                    // because the !! below throws otherwise.
                    liveInfo.teacherOnlineList = response.users
                    // Events follow only on a change of state. An empty list with the teacher
                    // already OFFLINE only triggers the stage query when it is supported.
                    if (response.users!!.isEmpty()) {
                        if (LiveTeacherState.OFFLINE != liveInfo.teacherState) {
                            liveInfo.teacherOffline()
                            if (LiveCourseGlobalConfig.SUPPORT_CONFIG
                                    .isSupportAssistandUpState
                            ) {
                                LiveSocketManager.assistantTeacherStageUpStatus
                            } else {
                                CourseMessageDispatch.withEvent()
                                    .sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                            }
                        } else {
                            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState) {
                                LiveSocketManager.assistantTeacherStageUpStatus
                            }
                        }
                    } else if (response.users!!.isNotEmpty()) {
                        // A non-empty list while the teacher is already ONLINE changes nothing
                        // here.
                        if (LiveTeacherState.ONLINE != liveInfo.teacherState) {
                            liveInfo.teacherOnline()
                            if (LiveCourseGlobalConfig.SUPPORT_CONFIG
                                    .isSupportAssistandUpState
                            ) {
                                LiveSocketManager.assistantTeacherStageUpStatus
                            } else {
                                // The team check token is cleared only when the teacher comes
                                // online without assistant stage support.
                                RtcFactory.connect()?.clearTeamCheckToken()
                                CourseMessageDispatch.withEvent()
                                    .sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                            }
                        }
                    }
                    // The report-back request goes out only when confirmActiveUserBack holds,
                    // whatever the list contained.
                    if (LiveCourseGlobalConfig.confirmActiveUserBack()) {
                        LiveSocketManager.studentReportBackLiveReq()
                    }
                    // This query goes out for every non-DunDun list response, on top of any sent
                    // in the branches above. Each response of this query sends
                    // LOCAL_LIVE_STATUS_CHANGE_BROADCAST.
                    LiveSocketManager.assistantTeacherStageUpStatus
                }
            }

            // The response body is not read. Arrival alone triggers the event.
            QUERY_ASISTANT_STAGE_STATUS_RES -> {
                // update logic
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
            }

            GET_GROUP_COMPETITION_STUDENT_CONFIG_RES -> {
                if (response is GetGroupCompetitionStudentConfigRes) {
                    // Both config and group_one must be present. group_color is then assumed
                    // non-null, because !! throws otherwise.
                    if (response.group_competition_config != null &&
                        response.group_competition_config!!.group_one != null
                    ) {
                        // The group color is mapped through its integer value into
                        // LiveUserGroupType.
                        LiveCourseGlobalConfig.LIVE_INFO.USE_PK_GROUP_TYPE =
                                LiveUserGroupType.fromValue(
                                    response.group_competition_config!!.group_one!!.group_color!!.getValue()
                                )
                        LiveCourseGlobalConfig.LIVE_INFO.PK_ASISTANT_NAME =
                                response.group_competition_config!!.group_one!!.asistant_user_nickname
                    }
                }
            }

            PUSH_PET_STATES_P2P -> {
                if (response is PetStates) {
                    // A null or empty JSON string returns early and leaves any previously parsed
                    // pet config in place.
                    if (TextUtils.isEmpty(response.pet_states_config_json)) {
                        return
                    }
                    LiveCourseGlobalConfig.LIVE_INFO.parseStudyPetConfig(response.pet_states_config_json)
                }
            }
            else -> {}
        }
    }
}
