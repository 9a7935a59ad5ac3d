/*
 * Part of the live-room server replacement (written for this app, not the product's real server).
 * The server's own copy of the few parts of the app's socket protocol it speaks, written from the app's Wire
 * classes in com.sybelio.library.liveroom.os.socket.kodec (this module is built before the app, so it cannot
 * use them): the frame layout of NettyTcpClientImpl/LiveSocketBaseClient and LiveSocketManager.onResponseByte,
 * the message type numbers of MsgType, and the field numbers of the messages below. Keep it in step with them.
 */
package com.sybenor.liveserver;

final class Wire {
    private Wire() {
    }

    // ---- frames: [length:4, big-endian][head:2][body]; head byte 0 = gzip bit 0x80 | probe tag << 4 ----
    static final int GZIP = 0x80;
    /** Probe tags: 0 a RequestPackage/ResponsePackage (MsgHandler), 1 a Cmd (CmdHandler). */
    static final int TAG_PACKAGE = 0, TAG_CMD = 1;

    // ---- Cmd (tp 1, d 2), Cmd.Type, Cmd.Ping (groupId 1), Cmd.Pong (userSize 1) ----
    static final int CMD_TP = 1, CMD_D = 2;
    static final int PING = 0, PONG = 1, LEAVEROOM = 2, KICK = 3, UNAUTHORIZED = 4;
    static final int PING_GROUP_ID = 1, PONG_USER_SIZE = 1;

    // ---- RequestPackage (head_frame 1, logical_frame 2: RequestMessage bytes), ResponsePackage (+ result_frame 3) ----
    static final int PKG_HEAD = 1, PKG_LOGICAL = 2, PKG_RESULT = 3;
    // ---- CommunicationFrame ----
    static final int HEAD_MSG_TYPE = 1, HEAD_MSG_NO = 2, HEAD_FROM = 3, HEAD_TO = 4, HEAD_EXTENDED = 9;
    // ---- Result ----
    static final int RESULT_CODE = 1, RESULT_MSG = 2;

    // ---- MsgType ----
    static final int CHAT_BROADCAST = 13;
    static final int GET_CHAT_RECORD_REQ = 61, GET_CHAT_RECORD_RES = 62;
    static final int GET_GROUP_COMPETITION_STUDENT_CONFIG_REQ = 71, GET_GROUP_COMPETITION_STUDENT_CONFIG_RES = 72;
    static final int GET_LIVE_CONFIG_REQ = 73, GET_LIVE_CONFIG_RES = 74;
    static final int GET_PRIVATE_MSG_BY_UID_REQ = 78, GET_PRIVATE_MSG_BY_UID_RES = 79;
    static final int GET_TEACHER_ONLINE_LIST_REQ = 84, GET_TEACHER_ONLINE_LIST_RES = 85;
    static final int JOIN_ROOM_REQ = 113, JOIN_ROOM_RES = 114;
    static final int NOTICE_QUERY_REQ = 173, NOTICE_QUERY_RES = 174;
    static final int QUERY_ASISTANT_STAGE_STATUS_REQ = 203, QUERY_ASISTANT_STAGE_STATUS_RES = 204;
    static final int QUERY_SMALL_CLASS_TEAM_INFO_REQ = 206, QUERY_SMALL_CLASS_TEAM_INFO_RES = 207;
    static final int REWARD_QUERY_REQ = 227, REWARD_QUERY_RES = 228;
    static final int RE_JOIN_REQ = 231, RE_JOIN_RES = 232;
    static final int STUDENT_CHAT_BROADCAST = 311, STUDENT_CHAT_REQ = 312, STUDENT_CHAT_RES = 313;
    static final int STUDENT_QUERY_OPEN_MOUTH_INFO_REQ = 322, STUDENT_QUERY_OPEN_MOUTH_INFO_RES = 323;

    static final int SUBMIT_VOTE_REQ = 339, SUBMIT_VOTE_RES = 340, VOTE_START_BROADCAST = 357, VOTE_STOP_BROADCAST = 359;
    // ResponseMessage.VoteStartBroadcast (options_array 3, question_id 4, type 6) and its VoteOption (is_right 3, option_name 4)
    static final int RES_VOTE_START_BROADCAST = 220, VS_OPTIONS = 3, VS_QUESTION_ID = 4, VS_TYPE = 6, OPT_IS_RIGHT = 3, OPT_NAME = 4;
    // ResponseMessage.VoteStopBroadcast (question_id 1, rank_list 2) and its VoteUserRank (avatar_url 1, nickname 2)
    static final int RES_VOTE_STOP_BROADCAST = 222, VT_QUESTION_ID = 1, VT_RANK_LIST = 2, RANK_AVATAR_URL = 1, RANK_NICKNAME = 2;
    // ResponseMessage.VoteSubmitRes
    static final int RES_VOTE_SUBMIT_RES = 208, VR_BELONG_TOTAL_RIGHT = 2, VR_ENERGY = 3, VR_REWARD_COUNT = 5, VR_TYPE = 6;
    // RequestMessage.VoteSubmit (option_names 2, question_id 3, type 4)
    static final int REQ_SUBMIT_VOTE = 99, SUBMIT_OPTION_NAMES = 2, SUBMIT_QUESTION_ID = 3, SUBMIT_TYPE = 4;

    static final int PRAISE_LIST_BROADCAST = 182;
    // ResponseMessage.PraiseListBroadcast (mvp_list 2) and its MvpPraiseList (avatar 1, is_mvp 2, position 3, right_count 4,
    // user_id 5, name 6)
    static final int RES_PRAISE_LIST_BROADCAST = 109, PL_MVP_LIST = 2, MVP_AVATAR = 1, MVP_IS_MVP = 2, MVP_POSITION = 3,
            MVP_RIGHT_COUNT = 4, MVP_USER_ID = 5, MVP_NAME = 6;

    static final int LOTTERY_BROADCAST = 130;
    // ResponseMessage.LotteryBroadcast (reward_count 2, user_list 4, name 5)
    static final int RES_LOTTERY_BROADCAST = 81, LB_REWARD_COUNT = 2, LB_USER_LIST = 4, LB_NAME = 5;

    static final int START_RED_PACKET_BROADCAST = 305, STOP_RED_PACKET_BROADCAST = 309, SUBMIT_RED_PACKET_REQ = 336,
            SUBMIT_RED_PACKET_RES = 337;
    // ResponseMessage.start_red_packet_broadcast (max_num 1, min_num 2, question_id 3), submit_red_packet_res (pet_reward_count 1)
    static final int RES_START_RED_PACKET_BROADCAST = 189, RP_MAX_NUM = 1, RP_MIN_NUM = 2, RP_QUESTION_ID = 3,
            RES_SUBMIT_RED_PACKET_RES = 207, RPR_PET_REWARD_COUNT = 1;
    // RequestMessage.submit_red_packet_req (question_id 1, type 2, used_time 3, value 4)
    static final int REQ_SUBMIT_RED_PACKET = 97, RPQ_QUESTION_ID = 1, RPQ_VALUE = 4;

    static final int SMALL_CLASS_RED_RAIN_START_BROADCAST = 268, SMALL_CLASS_RED_RAIN_STOP_BROADCAST = 269,
            SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_BROADCAST = 270, SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_REQ = 271,
            SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_RES = 272;
    // ResponseMessage.SmallClassRedRainStartBroadcast (red_rain_id 1, red_rain_user_config 4: max_red_envelop_num 1,
    // max_star_num 2, min_star_num 3) and SmallClassRedRainStopBroadcast (red_rain_id 3)
    static final int RES_RED_RAIN_START = 161, RES_RED_RAIN_STOP = 162, RR_ID = 1, RR_USER_CONFIG = 4, RRU_MAX_ENVELOPES = 1,
            RRU_MAX_STARS = 2, RRU_MIN_STARS = 3, RR_STOP_ID = 3;
    // RequestMessage.SmallClassRedRainSubmitResultReq (red_envelope_count 1, red_rain_id 2, star_count 3)
    static final int REQ_RED_RAIN_SUBMIT = 80, RRQ_ENVELOPES = 1, RRQ_ID = 2, RRQ_STARS = 3;
    // ResponseMessage.SmallClassRedRainSubmitResultRes (success 1, pet_reward_count 2, red_rain_id 3, red_envelope_count 4,
    // star_count 5) and SmallClassRedRainSubmitResultBroadcast (avatar_url 1, nickname 2, red_rain_id 3,
    // user_submit_info 6: avatar_url 1, nickname 2, total_star_num 3, user_id 4)
    static final int RES_RED_RAIN_SUBMIT_RES = 164, RRS_SUCCESS = 1, RRS_ID = 3, RRS_ENVELOPES = 4, RRS_STARS = 5,
            RES_RED_RAIN_SUBMIT_BROADCAST = 163, RRB_AVATAR_URL = 1, RRB_NICKNAME = 2, RRB_ID = 3, RRB_USER_SUBMIT_INFO = 6,
            RRI_AVATAR_URL = 1, RRI_NICKNAME = 2, RRI_TOTAL_STARS = 3, RRI_USER_ID = 4;

    static final int GIFTS_END_BROADCAST = 188, GIFTS_START_BROADCAST = 189, SEND_GIFTS_REQ = 237;
    // ResponseMessage.PresentGiftsStartBroadcast (gifts 1, frequency 2, present_gift_id 3) and its GiftDetail (gift_price 2,
    // id 4, name 5); RequestMessage.SendGiftsReq (gifts 1, present_gift_id 2)
    static final int RES_GIFTS_START = 116, GS_GIFTS = 1, GS_FREQUENCY = 2, GS_ID = 3, GIFT_PRICE = 2, GIFT_ID = 4, GIFT_NAME = 5,
            REQ_SEND_GIFTS = 69, SG_GIFTS = 1, SG_ID = 2;

    static final int SMALL_CLASS_END_PK_BROADCAST = 259, GET_SMALL_CLASS_PK_REWARD_REQ = 82, GET_SMALL_CLASS_PK_REWARD_RES = 83;
    // ResponseMessage.SmallClassEndPKBroadcast (opponent_team_score 1, pk_id 2, team_score 3) and its PKTeamScore
    // (total_score 3); RequestMessage.GetSmallClassPKRewardReq (pk_id 2); ResponseMessage.GetSmallClassPKRewardRes (pk_id 1,
    // reward_count 2, reward_type 3, number_of_rewards 4, reward_picked_count 5)
    static final int RES_END_PK = 156, EP_OPPONENT_SCORE = 1, EP_PK_ID = 2, EP_TEAM_SCORE = 3, PTS_TOTAL = 3,
            REQ_PK_REWARD = 28, PKQ_ID = 2, RES_PK_REWARD = 50, PKR_ID = 1, PKR_COUNT = 2, PKR_TYPE = 3, PKR_NUMBER = 4,
            PKR_PICKED = 5;
    // a member's sea stars of the room: MsgType.NOTIFY_STUDENT_REWARD_COUNT_P2P, ResponseMessage.notify_student_reward_count_p2p
    // (NotifyStudentRewardCountP2P: reward_count 1)
    static final int NOTIFY_STUDENT_REWARD_COUNT_P2P = 175, RES_NOTIFY_STUDENT_REWARD_COUNT = 226, NSR_REWARD_COUNT = 1;

    // ---- RequestMessage ----
    static final int REQ_CHAT = 1, REQ_GET_CHAT_RECORD = 18, REQ_JOIN_ROOM = 35, REQ_RE_JOIN = 61, REQ_TOKEN = 100;
    // RequestMessage.JoinRoom and RequestMessage.ReJoin
    static final int JOIN_APP_ID = 1, JOIN_AVATAR_URL = 2, JOIN_LIVE_ID = 3, JOIN_NICKNAME = 4, JOIN_ROOM_INDEX = 5,
            JOIN_SIGN = 6, JOIN_TIMESTAMP = 7, JOIN_USER_ID = 8, JOIN_USER_TYPE = 9;
    // RequestMessage.GetChatRecord
    static final int RECORD_BEGIN_ID = 1, RECORD_PAGE_SIZE = 2;

    // ---- ResponseMessage ----
    static final int RES_CHAT_BROADCAST = 10, RES_CHAT_RES = 12, RES_GET_CHAT_RECORD_RES = 39,
            RES_GET_GROUP_COMPETITION_STUDENT_CONFIG_RES = 44, RES_GET_LIVE_CONFIG_RES = 45, RES_GET_PRIVATE_MSG_BY_UID_RES = 48,
            RES_GET_TEACHER_ONLINE_LIST_RES = 51, RES_JOIN_ROOM = 70, RES_QUERY_ASISTANT_STAGE_STATUS_RES = 127,
            RES_QUERY_SMALL_CLASS_TEAM_INFO_RES = 129, RES_REWARD_QUERY_RES = 140, RES_RE_JOIN = 141,
            RES_STUDENT_QUERY_OPEN_MOUTH_INFO_RES = 201;
    // ResponseMessage.JoinRoom
    static final int JR_CHAT_DISABLED = 3, JR_DATE = 5, JR_LAYOUT_TYPE = 8, JR_LIVE_INFO = 9, JR_LIVE_STATUS = 10,
            JR_STATE_COLLECTION = 12, JR_TOKEN = 13, JR_VIDEO_SOURCE_TYPE = 14;
    // ResponseMessage.ReJoin
    static final int RJ_DATE = 3, RJ_LAYOUT_TYPE = 7, RJ_LIVE_STATUS = 8, RJ_STATE_COLLECTION = 9, RJ_TOKEN = 10,
            RJ_VIDEO_SOURCE_TYPE = 11;
    // LiveInfo
    static final int LI_BEGIN_TIME = 2, LI_COURSE_NAME = 4, LI_END_TIME = 7, LI_IS_LONG_TERM_COURSE = 12, LI_IS_PET_ENABLED = 13,
            LI_SCHOOL_STAGE = 15, LI_SUBJECT_TYPE = 16, LI_TYPE = 18, LI_USER_RATIO = 19;
    // the room's study pet: MsgType.PUSH_PET_STATES_P2P, ResponseMessage.pet_states_p2p (PetStates: pet_states_config_json 1)
    static final int PUSH_PET_STATES_P2P = 201, RES_PET_STATES_P2P = 125, PS_CONFIG_JSON = 1;
    // Chat (the app's generated Chat: chat_id 1, content 2, user_id 4, nickname 5, avatar_url 6, user_type 7, chat_type 21)
    static final int CHAT_ID = 1, CHAT_CONTENT = 2, CHAT_USER_ID = 4, CHAT_NICKNAME = 5, CHAT_AVATAR_URL = 6,
            CHAT_USER_TYPE = 7, CHAT_EMOTICON_URL = 24, CHAT_TYPE = 21;
    // ResponseMessage.ChatRes
    static final int CHAT_RES_CHAT_ID = 1, CHAT_RES_NICKNAME = 2, CHAT_RES_USER_ID = 3;
    // ResponseMessage.ChatRecord (records 1, total_num 2) and its Record
    static final int CR_RECORDS = 1, CR_TOTAL_NUM = 2;
    static final int REC_AVATAR_URL = 1, REC_CHAT_ID = 2, REC_CHAT_TYPE = 3, REC_CONTENT = 4, REC_EMOTICON_URL = 5,
            REC_NICKNAME = 6, REC_USER_ID = 7;
    // LiveConfig (the app's generated LiveConfig) and StreamItem
    static final int LC_STREAM_ITEMS = 1, LC_LOGICAL_SHORT_BASE_URL = 19, LC_AREA_NAME_TAG = 27, LC_MICRO_DOMAINS = 31,
            LC_TITLE_DESC = 49;
    static final int SI_ID = 3, SI_LINE_ID = 7, SI_LINE_TYPE = 8, SI_RTMP_PLAY_URL = 12, SI_NAME = 16;
    // ResponseMessage.QueryAsistantStageStatusRes
    static final int QA_IS_STAGE_UP = 1;
    // ResponseMessage.GetPrivateMsgByUidRes
    static final int PM_TOTAL_NUM = 4;
    // ResponseMessage.RewardQueryRes
    static final int RQ_SELF_ENERGY = 1, RQ_USER_COUNT = 2;
    // ResponseMessage.QuerySmallClassTeamInfoRes (opponent_team_info 11, small_class_team_info 16, team_info 18), its
    // RtcChannelInfo (channel_id 1, channel_student_list 2, shengwang_rtc 4, team_id 6, student_status_list 8, team_name 9),
    // ChannelStudentInfo (avatar_url 1, nickname 6, user_id 8), RtcChannelInfo.StudentStatus (user_id 1, status 2),
    // ShengwangRtc (app_id 1) and PKTeamUnit (team_id 4, team_name 5)
    static final int QT_OPPONENT_TEAM = 11, QT_CHANNEL = 16, QT_TEAM = 18, RC_CHANNEL_ID = 1, RC_STUDENTS = 2, RC_SHENGWANG = 4,
            RC_TEAM_ID = 6, RC_STATUS = 8, RC_TEAM_NAME = 9, CS_AVATAR_URL = 1, CS_NICKNAME = 6, CS_USER_ID = 8, SS_USER_ID = 1,
            SS_STATUS = 2, SW_APP_ID = 1, PK_TEAM_ID = 4, PK_TEAM_NAME = 5;
    // ResponseMessage.StudentQueryOpenMouthInfoRes
    static final int OM_OPEN_MOUTH_NUM = 1, OM_OPEN_MOUTH_TIME = 2;

    // ---- enums ----
    /** LiveStatus */
    static final int LIVE_STATUS_NOT_START = 0, LIVE_STATUS_STOP = 1, LIVE_STATUS_START = 2;
    /** LayoutType */
    static final int LAYOUT_NORMAL = 1, LAYOUT_THREE_SCREEN = 2;

    /** VideoSourceType by its name without the VIDEO_SOURCE_ prefix (the seed's names); OTHER (0) for any other. */
    static int videoSource(String name) {
        switch (name) {
            case "HALF_LIVE_SMALL_CLASS":
                return 1;
            case "GREEN_SCREEN":
                return 2;
            case "SMALL_STOVE_CLASS":
                return 3;
            case "DUNDUN_LIVE":
                return 4;
            case "ACCOMPANY_LIVE":
                return 5;
            default:
                return 0;
        }
    }
}
