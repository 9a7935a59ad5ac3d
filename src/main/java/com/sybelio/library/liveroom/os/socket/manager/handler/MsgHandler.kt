/*
 * Decodes each incoming socket frame, drops or logs it, sends failed results to the shared error
 * path, and handles join and rejoin replies before handing every other frame on. parseData is the
 * entry point: it decodes the body into a ResponsePackage, returns early for frames with no
 * message type or ones the session support skips, and then calls parseResponseData.
 * parseResponseData writes the payload of each known message type into the global
 * LiveCourseGlobalConfig.LIVE_INFO. It then always calls SocketSessionSupport.reciveMsg, so later
 * consumers read LIVE_INFO after it has been updated.
 */
package com.sybelio.library.liveroom.os.socket.manager.handler

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.LiveErrorMessage
import com.sybelio.library.liveroom.entity.meta.TeacherType
import com.sybelio.library.liveroom.log.LoggerWriter
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponsePackage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect
import com.sybelio.library.liveroom.socket.manager.LiveSocketBaseClient

class MsgHandler(liveSocketManager: LiveSocketManager?) : AbsSocketHandler(liveSocketManager) {
    /**
     * Only tag 0 counts as a probe tag for this handler.
     */
    override fun isProbeTag(tag: Int) = tag == 0

    override fun parseData(body: ByteArray?) {
        // Without a manager the frame is not decoded at all, so join results would have nobody to
        // notify.
        if (liveSocketManager == null) {
            return
        }
        // Nothing here catches a decode exception, so a malformed body makes the exception leave
        // parseData.
        val response = ResponsePackage.ADAPTER.decode(body)
        // A frame without a head frame or msg_type is logged and dropped. The log goes to LiveLog
        // when socket logging is supported, otherwise to LoggerWriter.
        val msgType = response.head_frame?.msg_type ?: run {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                LiveLog.e("SOCKET::MSG", "msgType null , response:$response")
            } else {
                LoggerWriter.e("SOCKET::MSG", "msgType null , response:$response")
            }
            return
        }
        // Skipped types are neither logged nor stored, and they never reach reciveMsg.
        if (SocketSessionSupport.default.igornMessage(response.head_frame?.msg_type)) {
            return // 是否得忽略
        }
        // The parsed logical frame can be null; the log then uses the REQ label and omits the
        // logical frame.
        val logicalFrame = SocketSessionSupport.default.parseMessage(response)
        if (logicalFrame != null) {
            LiveLog.i("SOCKET::MSG", "RECEIVE ######${response.head_frame?.msg_no ?: ""}######\n head_frame <====== ${response.head_frame}\n logical_frame <====== ${logicalFrame}\n result_frame <====== ${response.result_frame}\n ")
        } else {
            LiveLog.i("SOCKET::MSG", "REQ ######${response.head_frame?.msg_no ?: ""}######\n head_frame <====== ${response.head_frame}\n result_frame <====== ${response.result_frame}\n ")
        }
        // The response is passed to the aspect only in the test configuration.
        if (LiveCourseGlobalConfig.isTest) {
            LiveRoomAspect.default.receiveSocketResponse(response.head_frame?.msg_type, logicalFrame)
        }
        val result = response.result_frame
        // A result with a non-null code other than 0 ends processing through reciveErrorMsg. Join
        // and rejoin replies are the exception and fall through so their branches can report
        // failure. Example: NOTICE_QUERY_RES with code 5 leaves the notice unchanged and never
        // reaches reciveMsg, while JOIN_ROOM_RES with code 5 goes on to the join branch.
        if (result?.code != null) {
            when {
                result == null || result.code != 0 -> when (msgType) {
                    MsgType.JOIN_ROOM_RES, MsgType.RE_JOIN_RES -> {
                    }
                    else -> {
                        SocketSessionSupport.default.reciveErrorMsg(response, logicalFrame)
                        return
                    }
                }
            }
        }

        when (msgType) {
            // Success depends on a token being present, not on the result code. A reply with code
            // 0 but no token is still a failure and is logged as "join res token null".
            MsgType.JOIN_ROOM_RES -> {
                if (response.logical_frame?.join_room?.token != null) {
                    LiveSocketBaseClient.onEventInfo("socket_join_room_success", response.head_frame?.msg_no ?: "")
                    // LIVE_INFO is updated from the join payload before the manager is told, so
                    // the state is already in place when joinRoomSuccess runs.
                    LiveCourseGlobalConfig.LIVE_INFO.parseJoinRoom(response.logical_frame?.join_room)
                    liveSocketManager?.joinRoomSuccess(response.logical_frame?.join_room?.token)
                } else {
                    if (result != null && result.code == 0) {
                        LiveSocketBaseClient.onEventInfo("socket_join_room_fail", response.head_frame?.msg_no ?: "", "join res token null", result?.code.toString())
                    } else {
                        LiveSocketBaseClient.onEventInfo("socket_join_room_fail", response.head_frame?.msg_no ?: "", result?.msg, result?.code.toString())
                    }
                    // If there is no result frame, the error carries code -1, and a missing
                    // message becomes "error". Example: code 0 with no token gives
                    // LiveErrorMessage(0, msg or "error").
                    val errorMessage = LiveErrorMessage(result?.code ?: -1, result?.msg
                            ?: "error")
                    liveSocketManager?.joinRoomError(errorMessage)
                }
            }
            // This mirrors the join branch, but on failure it only records the event and the
            // manager is not notified.
            MsgType.RE_JOIN_RES -> {
                if (response.logical_frame?.re_join?.token != null) {
                    LiveSocketBaseClient.onEventInfo("socket_rejoin_room_success", response.head_frame?.msg_no ?: "")
                    LiveCourseGlobalConfig.LIVE_INFO.parseJoinRoom(response.logical_frame?.re_join)
                    liveSocketManager?.rejoinRoomSuccess(response.logical_frame?.re_join?.token)
                } else {
                    if (result != null && result.code == 0) {
                        LiveSocketBaseClient.onEventInfo("socket_rejoin_room_fail", response.head_frame?.msg_no ?: "", "rejoin res token null", result?.code.toString())
                    } else {
                        LiveSocketBaseClient.onEventInfo("socket_rejoin_room_fail", response.head_frame?.msg_no ?: "", result?.msg, result?.code.toString())
                    }
                    // TODO 现在没有errorMessage回调，建议加上
                }
            }
            else -> {
            }
        }
        // Join and rejoin replies, whether they succeeded or failed, also continue into the
        // per-type handling below.
        parseResponseData(response.head_frame?.msg_type, response, logicalFrame)
    }

    /**
     * Stores each known payload in LIVE_INFO and then forwards the response. The message argument
     * is the parsed logical frame, passed on unchanged to reciveMsg. Unknown types skip the
     * storing step but are still forwarded.
     */
    fun parseResponseData(msg_type: MsgType?, response: ResponsePackage, message: Message<*, *>?) {
        when (msg_type) {
            MsgType.JOIN_ROOM_BROADCAST -> {
                response.logical_frame?.let {
                    // The let only checks that a logical frame exists; the broadcast field inside
                    // it may still be null when it is parsed.
                    LiveCourseGlobalConfig.LIVE_INFO.parseJoinBroadcast(response.logical_frame?.join_room_broadcast)
                }
            }
            MsgType.NOTICE_PUBLISH_BROADCAST -> {
                val notice = response.logical_frame?.notice_publish_broadcast
                // A publish sets the notice and a delete clears it. Because the payload is not
                // null-checked, a publish without one also clears the notice.
                LiveCourseGlobalConfig.LIVE_INFO.notice = notice
            }
            MsgType.NOTICE_DELETE_BROADCAST -> {
                LiveCourseGlobalConfig.LIVE_INFO.notice = null
            }
            MsgType.NOTICE_QUERY_RES -> {
                // A query reply replaces the notice in the same way as a publish.
                val notice = response.logical_frame?.notice_query_res
                LiveCourseGlobalConfig.LIVE_INFO.notice = notice
            }
            MsgType.COME_TO_CLASS_REWARD_P2P -> {
                val notice = response.logical_frame?.come2class_reward_p2p
                LiveCourseGlobalConfig.LIVE_INFO.come2ClassReward = notice
            }
            MsgType.VOICE_NO_FINISH_P2P -> {
                val notice = response.logical_frame?.voice_no_finish_p2p
                LiveCourseGlobalConfig.LIVE_INFO.voiceRead = notice
            }
            MsgType.VOTE_NO_FINISH_P2P -> {
                val notice = response.logical_frame?.vote_no_finish_p2p
                LiveCourseGlobalConfig.LIVE_INFO.voteStartBroadcast = notice
            }
            MsgType.SENTENCE_NO_FINISH_P2P -> {
                val notice = response.logical_frame?.sentence_no_finish_p2p
                LiveCourseGlobalConfig.LIVE_INFO.readSentenceNoFinishP2p = notice
            }
            MsgType.ASISTANT_STAGE_UP_BROADCAST -> {
                val b = response.logical_frame?.asistant_stage_up_broadcast
                val info = LiveCourseGlobalConfig.LIVE_INFO
                // The assistant stage info is updated on every broadcast. The teacher type
                // switches to assistant only when that feature is supported and the live class has
                // not started or has stopped.
                info.ASISTANT_TEACHER_STAGE_INFO.setAsistantTeacherStageInfo(b)
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState) {
                    val liveStatus = info.liveStatus
                    if (liveStatus == LiveStatus.LIVE_STATUS_NOT_START || liveStatus == LiveStatus.LIVE_STATUS_STOP) {
                        info.teacherType= TeacherType.ASISTANT_TEACHER
                    }
                }
            }
            MsgType.QUERY_ASISTANT_STAGE_STATUS_RES -> {
                val b = response.logical_frame?.query_asistant_stage_status_res
                val info = LiveCourseGlobalConfig.LIVE_INFO.ASISTANT_TEACHER_STAGE_INFO
                info.parseAsistantTeacherStageInfo(b)
            }
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                response.logical_frame?.let {
                    LiveCourseGlobalConfig.LIVE_INFO.parseMVPBroadcast(it.user_data_group_info_p2p)
                    val info = LiveCourseGlobalConfig.LIVE_INFO
                    val homeworkPhotoWall = it.user_data_group_info_p2p?.homework_photo_wall
                    // The homework flag changes only when the photo wall is present; otherwise the
                    // earlier value is kept.
                    if (homeworkPhotoWall != null) {
                        info.stuHasHomework = homeworkPhotoWall.stu_has_homework
                    }
                }
            }
            MsgType.GIVE_THE_THUMBS_UP_NUMBER_P2P -> {
                response.logical_frame?.let {
                    val tum = it.give_the_thumbs_up_number_p2p
                    // A missing payload or like count resets classmateHert to 0.
                    LiveCourseGlobalConfig.LIVE_INFO.classmateHert = tum?.likes_number ?: 0
                }
            }
            MsgType.REWARD_QUERY_RES -> {
                response.logical_frame?.let {
                    val res = it.reward_query_res
                    val star = LiveCourseGlobalConfig.LIVE_INFO.classmateStar
                    val count = res?.user_count ?: 0
                    // classmateStar only grows. Example: with a stored 3, a user_count of 5 sets
                    // it to 5, while 2 leaves it at 3. The reward-count message below follows the
                    // same rule.
                    if (star < count) {
                        LiveCourseGlobalConfig.LIVE_INFO.classmateStar = count
                    }
                }
            }
            MsgType.GET_LIVE_CONFIG_RES-> {
                val liveConfig=response.logical_frame?.get_live_config_res
                LiveCourseGlobalConfig.LIVE_INFO.liveConfig = liveConfig
            }
            MsgType.NOTIFY_STUDENT_REWARD_COUNT_P2P -> {
                response.logical_frame?.let {
                    val res = it.notify_student_reward_count_p2p
                    val star = LiveCourseGlobalConfig.LIVE_INFO.classmateStar
                    val count = res?.reward_count ?: 0
                    // The same only-raise rule applies here with reward_count, so whichever
                    // message reports the higher value wins.
                    if (star < count) {
                        LiveCourseGlobalConfig.LIVE_INFO.classmateStar = count
                    }
                }
            }
            MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES -> {
                response.logical_frame?.let {
                    val res = it.query_small_class_team_info_res
                    // The three team loads each receive their field as is, which may be null when
                    // the reply has no payload.
                    LiveCourseGlobalConfig.LIVE_INFO.loadSmallClassTeamInfo(res?.small_class_team_info)
                    LiveCourseGlobalConfig.LIVE_INFO.loadSmallClassMyTeamInfo(res?.team_info)
                    LiveCourseGlobalConfig.LIVE_INFO.loadSmallClassOpponentInfo(res?.opponent_team_info)
                }
            }
            MsgType.SMALL_CLASS_TEAMMATE_BROADCAST -> {
                response.logical_frame?.let {
                    val info = it.small_class_teammate_broadcast
                    LiveCourseGlobalConfig.LIVE_INFO.updateSmallClassTeamUserInfo(info)
                }
            }
            MsgType.SIGN_UP_START_BROADCAST -> {
                response.logical_frame?.let {
                    val broadcast = it.sign_up_start_broadcast
                    // This broadcast only records a statistics event with its sign_up_id, or an
                    // empty string, and changes no state.
                    LiveRoomSdkStatisticsManager.onEventInfo("sign_up_start_broadcast", broadcast?.sign_up_id
                            ?: "")
                }
            }
            MsgType.CONTINUE_RIGHT_P2P -> {
                response.logical_frame?.let {
                    val continueRight = it.continue_right_p2p
                    // A missing payload or count sets the continue-right number to 0.
                    LiveCourseGlobalConfig.LIVE_INFO.setServerContinueRightNumber(continueRight?.continue_right_num
                            ?: 0)
                }
            }
            else -> {
            }
        }
        // Every frame that reaches this point is forwarded, whether or not its type was handled
        // above.
        SocketSessionSupport.default.reciveMsg(response, message)
    }
}
