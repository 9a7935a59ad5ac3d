/*
 * The logical frame of a request: the token and one field per request type.
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * A frame of optional sub-requests, each a nullable field with its own tag from 1 to 103, plus the
 * string token at tag 100. Tags follow the alphabetical order of the field names, which is why
 * token sits between submit_vote (99) and voice_game_answer_req (101). The constructor copies
 * whatever the builder holds, so nothing here stops a frame from carrying two sub-requests at
 * once. A new request type needs an unused tag, because the receiving side matches fields by
 * number, not by name or by position in the class.
 */
public final class RequestMessage extends Message<RequestMessage, RequestMessage.Builder> {
    public static final ProtoAdapter<RequestMessage> ADAPTER = ProtoAdapter.newMessageAdapter(RequestMessage.class);

    /**
     * Message is Serializable. Pinning the UID at 0 stops Java from deriving it from the class
     * shape, which would change whenever a field is added or removed and would make earlier
     * serialized forms fail to load.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 15 get a one-byte key. For chat the key is (1 << 3) | 2 = 0x0A, with wire type 2
     * because a nested message is length-delimited. A null chat adds no bytes, which is how a
     * frame shows it carries no chat.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Chat#ADAPTER")
    public Chat chat;

    /**
     * The adapter string names a class in this package and, after the #, its static ADAPTER field.
     * The runtime loads it by name, so moving or renaming CheckCornerAdReq means editing this
     * string by hand, because the compiler does not check it.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckCornerAdReq#ADAPTER")
    public CheckCornerAdReq check_corner_ad_req;

    /**
     * Key (3 << 3) | 2 = 0x1A. The length written after the key is the nested message's encoded
     * size as a varint, followed by the nested bytes. A reader can therefore skip the whole field
     * by length if it has no binding for tag 3.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusReq#ADAPTER")
    public CheckCoursewareExerciseStatusReq check_courseware_exercise_status_req;

    /**
     * The $ is needed because the nested class's binary name is
     * RequestMessage$CheckExaminationStatusReq, and that is the name class loading expects. The
     * type has no fields, so a built instance writes only its key 0x22, which is (4 << 3) | 2, and
     * a zero length. Those two bytes are the whole request, while null writes nothing.
     */
    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$CheckExaminationStatusReq#ADAPTER")
    public RequestMessage.CheckExaminationStatusReq check_examination_status_req;

    @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckHandwritingCollectReq#ADAPTER")
    public CheckHandwritingCollectReq check_handwriting_collect_req;

    @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckInteractiveQuestionReq#ADAPTER")
    public CheckInteractiveQuestionReq check_interactive_question_req;

    @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckLotteryActivityReq#ADAPTER")
    public CheckLotteryActivityReq check_lottery_activity_req;

    /**
     * Another field-less nested type. Setting it to a freshly built instance writes 0x42 0x00,
     * while null leaves tag 8 out entirely. Those are the only two states a reader can tell apart.
     */
    @WireField(tag = 8, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$CheckNobookExperimentationStatusReq#ADAPTER")
    public RequestMessage.CheckNobookExperimentationStatusReq check_nobook_experimentation_status_req;

    @WireField(tag = 9, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckNoteDisplayReq#ADAPTER")
    public CheckNoteDisplayReq check_note_display_req;

    @WireField(tag = 10, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckSmallClassSpokeTogetherStudentReq#ADAPTER")
    public CheckSmallClassSpokeTogetherStudentReq check_small_class_spoke_together_student_req;

    @WireField(tag = 11, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckSpokeTogetherReq#ADAPTER")
    public CheckSpokeTogetherReq check_spoke_together_req;

    /**
     * Key (12 << 3) | 2 = 0x62. PrivateMsgReq has no field with this name, so this sub-request has
     * a slot only in this frame among the messages shown.
     */
    @WireField(tag = 12, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameReq#ADAPTER")
    public CheckVoiceGameReq check_voice_game_req;

    /**
     * The same CommitLiveNobookExperimentationReq type appears in PrivateMsgReq, but there at tag
     * 12. A field's tag cannot be carried over from one message to the other by its name.
     */
    @WireField(tag = 13, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$CommitLiveNobookExperimentationReq#ADAPTER")
    public RequestMessage.CommitLiveNobookExperimentationReq commit_live_nobook_experimentation_req;

    /**
     * Nests the largest request type in this file, with four repeated string lists. PrivateMsgReq
     * has no field for it.
     */
    @WireField(tag = 14, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$CoursewareQuestionReportReq#ADAPTER")
    public RequestMessage.CoursewareQuestionReportReq courseware_question_report_req;

    /**
     * Tag 15 is the last tag with a single-byte key, (15 << 3) | 2 = 0x7A. From the next field on,
     * every key needs two bytes.
     */
    @WireField(tag = 15, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CreateTagReq#ADAPTER")
    public CreateTagReq create_tag_req;

    /**
     * Key (16 << 3) | 2 = 130 does not fit in seven bits, so it goes out as the varint 0x82 0x01.
     * Keys stay at two bytes up to tag 2047, which covers every field in this message.
     */
    @WireField(tag = 16, adapter = "com.sybelio.library.liveroom.os.socket.kodec.DecorationSupportReq#ADAPTER")
    public DecorationSupportReq decoration_support_req;

    /**
     * PrivateMsgReq also has a field named energy_list_req at tag 17, but there it is a plain
     * int32 with wire type 0. Bytes from one cannot be read as the other, and the two values
     * cannot be assigned across.
     */
    @WireField(tag = 17, adapter = "com.sybelio.library.liveroom.os.socket.kodec.EnergyListReq#ADAPTER")
    public EnergyListReq energy_list_req;

    /**
     * For example, begin_id 300 and page_size 20 encode inside as 08 AC 02 10 14, which is five
     * bytes. The outer key is (18 << 3) | 2 = 146, the varint 0x92 0x01, then the length 0x05
     * comes before the body, so this field takes eight bytes.
     */
    @WireField(tag = 18, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetChatRecord#ADAPTER")
    public RequestMessage.GetChatRecord get_chat_record;

    @WireField(tag = 19, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetDeepParticipateRewardReq#ADAPTER")
    public GetDeepParticipateRewardReq get_deep_participate_reward_req;

    /**
     * GetExaminationByIdReq holds one string id. PrivateMsgReq holds the same type at tag 20 too,
     * one of the fields whose tag matches across the two messages.
     */
    @WireField(tag = 20, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetExaminationByIdReq#ADAPTER")
    public RequestMessage.GetExaminationByIdReq get_examination_by_id_req;

    /**
     * GetForbidChatTime has no fields, so presence is the whole request. Among the shown messages
     * only this frame refers to it, because PrivateMsgReq has no get_forbid_chat_time.
     */
    @WireField(tag = 21, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetForbidChatTime#ADAPTER")
    public RequestMessage.GetForbidChatTime get_forbid_chat_time;

    /**
     * Also field-less. PrivateMsgReq keeps the same type under the same name but at tag 21 rather
     * than 22, so a tag cannot be inferred from a name when moving between the two messages.
     */
    @WireField(tag = 22, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetForbidList#ADAPTER")
    public RequestMessage.GetForbidList get_forbid_list;

    @WireField(tag = 23, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetGroupCompetitionStudentConfigReq#ADAPTER")
    public GetGroupCompetitionStudentConfigReq get_group_competition_student_config_req;

    /**
     * An empty GetLiveConfig marks the request. PrivateMsgReq holds the same type at tag 23, one
     * lower than here.
     */
    @WireField(tag = 24, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetLiveConfig#ADAPTER")
    public RequestMessage.GetLiveConfig get_live_config;

    /**
     * Here a nested message at tag 25. PrivateMsgReq has a field of the same name that is an int32
     * at tag 24, so the two differ in both type and tag.
     */
    @WireField(tag = 25, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardReq#ADAPTER")
    public GetPkRewardReq get_pk_reward_req;

    /**
     * The field is named get_private_msg_by_uid_req while its type is GetPrivateMsgByUid. The
     * Builder field and setter follow the field name, because that is what the reflective binding
     * matches. In PrivateMsgReq the same name is a plain string.
     */
    @WireField(tag = 26, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetPrivateMsgByUid#ADAPTER")
    public RequestMessage.GetPrivateMsgByUid get_private_msg_by_uid_req;

    @WireField(tag = 27, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenReq#ADAPTER")
    public GetSmallClassAliVoiceTokenReq get_small_class_ali_voice_token_req;

    @WireField(tag = 28, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassPKRewardReq#ADAPTER")
    public GetSmallClassPKRewardReq get_small_class_pk_reward_req;

    @WireField(tag = 29, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GiftsDataReq#ADAPTER")
    public GiftsDataReq gifts_data_req;

    @WireField(tag = 30, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectSubmitReq#ADAPTER")
    public HandwritingCollectSubmitReq handwriting_collect_submit_req;

    @WireField(tag = 31, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingReportReq#ADAPTER")
    public HandwritingReportReq handwriting_report_req;

    @WireField(tag = 32, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallGetStarReq#ADAPTER")
    public HomeworkPhotoWallGetStarReq homework_photo_wall_get_star_req;

    @WireField(tag = 33, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureSubmitReq#ADAPTER")
    public InteractiveGestureSubmitReq interactive_gesture_submit_req;

    @WireField(tag = 34, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionSubmitReq#ADAPTER")
    public InteractiveQuestionSubmitReq interactive_question_submit_req;

    /**
     * Key (35 << 3) | 2 = 282, written as the varint 0x9A 0x02. JoinRoom and ReJoin (tag 61)
     * declare the same nine tags and types, so their bodies are byte-for-byte interchangeable.
     * Only this outer tag says which one was sent.
     */
    @WireField(tag = 35, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$JoinRoom#ADAPTER")
    public RequestMessage.JoinRoom join_room;

    /**
     * JoinRtcRoom holds a single int32 at tag 1. PrivateMsgReq carries the same type at tag 34
     * instead of 36.
     */
    @WireField(tag = 36, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$JoinRtcRoom#ADAPTER")
    public RequestMessage.JoinRtcRoom join_rtc_room;

    @WireField(tag = 37, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LegendCardCheckReq#ADAPTER")
    public LegendCardCheckReq legend_card_check_req;

    @WireField(tag = 38, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LotteryActivitySubmitReq#ADAPTER")
    public LotteryActivitySubmitReq lottery_activity_submit_req;

    /**
     * PrivateMsgReq has no lucky_bag_partake_number_req. Of the lucky-bag fields there, only
     * lucky_bag_partake_req stays a message, and the rest are int32.
     */
    @WireField(tag = 39, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPartakeNumberReq#ADAPTER")
    public LuckyBagPartakeNumberReq lucky_bag_partake_number_req;

    @WireField(tag = 40, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPartakeReq#ADAPTER")
    public LuckyBagPartakeReq lucky_bag_partake_req;

    @WireField(tag = 41, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardReportReq#ADAPTER")
    public LuckyBagRewardReportReq lucky_bag_reward_report_req;

    @WireField(tag = 42, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardReq#ADAPTER")
    public LuckyBagRewardReq lucky_bag_reward_req;

    @WireField(tag = 43, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUsersListReq#ADAPTER")
    public LuckyBagRewardUsersListReq lucky_bag_reward_users_list_req;

    @WireField(tag = 44, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagStatusReq#ADAPTER")
    public LuckyBagStatusReq lucky_bag_status_req;

    @WireField(tag = 45, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmHandsDownReq#ADAPTER")
    public McmHandsDownReq mcm_hands_down_req;

    @WireField(tag = 46, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmHandsUpReq#ADAPTER")
    public McmHandsUpReq mcm_hands_up_req;

    /**
     * One of two mcm fields with no counterpart in PrivateMsgReq. The other is
     * mcm_student_report_network_req at tag 51.
     */
    @WireField(tag = 47, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmJoinAgoraFailReq#ADAPTER")
    public McmJoinAgoraFailReq mcm_join_agora_fail_req;

    @WireField(tag = 48, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmNoFinishCheckReq#ADAPTER")
    public McmNoFinishCheckReq mcm_no_finish_check_req;

    @WireField(tag = 49, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmNotHandsUpPermissionsReq#ADAPTER")
    public McmNotHandsUpPermissionsReq mcm_not_hands_up_permissions_req;

    @WireField(tag = 50, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmReportEquipmentPermissionsReq#ADAPTER")
    public McmReportEquipmentPermissionsReq mcm_report_equipment_permissions_req;

    @WireField(tag = 51, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmStudentReportNetworkReq#ADAPTER")
    public McmStudentReportNetworkReq mcm_student_report_network_req;

    @WireField(tag = 52, adapter = "com.sybelio.library.liveroom.os.socket.kodec.NoteDisplaySubmitReq#ADAPTER")
    public NoteDisplaySubmitReq note_display_submit_req;

    /**
     * NoticeQuery has no fields, and a non-null value alone asks the question. PrivateMsgReq holds
     * the same type at tag 48.
     */
    @WireField(tag = 53, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$NoticeQuery#ADAPTER")
    public RequestMessage.NoticeQuery notice_query;

    @WireField(tag = 54, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PkEnergyPanelReq#ADAPTER")
    public PkEnergyPanelReq pk_energy_panel_req;

    /**
     * Nests PrivateMsgReq, which reuses many of this frame's field names under its own tag
     * numbers. Its bytes form one length-delimited block under key (55 << 3) | 2 = 442, the varint
     * 0xBA 0x03.
     */
    @WireField(tag = 55, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$PrivateMsgReq#ADAPTER")
    public RequestMessage.PrivateMsgReq private_msg_req;

    /**
     * The field name ends in _req while its type is PublicClassHandsUp. The setter follows the
     * field name. In PrivateMsgReq the same name is a string at tag 50.
     */
    @WireField(tag = 56, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$PublicClassHandsUp#ADAPTER")
    public RequestMessage.PublicClassHandsUp public_class_hands_up_req;

    /**
     * Type PublicClassUserStageUp under a field name ending in _req. PrivateMsgReq uses the same
     * name for a string at tag 51.
     */
    @WireField(tag = 57, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$PublicClassUserStageUp#ADAPTER")
    public RequestMessage.PublicClassUserStageUp public_class_user_stage_up_req;

    /**
     * The spelling query_asistant appears in the type, the field and the setter alike. These must
     * stay identical, because the codec binds them by name. In PrivateMsgReq the same name is an
     * int32 at tag 52.
     */
    @WireField(tag = 58, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$QueryAsistantStageStatus#ADAPTER")
    public RequestMessage.QueryAsistantStageStatus query_asistant_stage_status_req;

    @WireField(tag = 59, adapter = "com.sybelio.library.liveroom.os.socket.kodec.QuerySmallClassTeamInfoReq#ADAPTER")
    public QuerySmallClassTeamInfoReq query_small_class_team_info_req;

    /**
     * QuestionnaireAnswerReq carries a repeated list of QuestionnaireAnswer records. PrivateMsgReq
     * holds the same type at tag 54.
     */
    @WireField(tag = 60, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$QuestionnaireAnswerReq#ADAPTER")
    public RequestMessage.QuestionnaireAnswerReq questionnaire_answer_req;

    /**
     * ReJoin has the same nine fields and tags as JoinRoom at tag 35. A builder filled for one can
     * be rebuilt as the other field for field, with only the outer tag changing.
     */
    @WireField(tag = 61, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$ReJoin#ADAPTER")
    public RequestMessage.ReJoin re_join;

    /**
     * The same ReadSentenceSubmit type sits at tag 55 in PrivateMsgReq.
     */
    @WireField(tag = 62, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$ReadSentenceSubmit#ADAPTER")
    public RequestMessage.ReadSentenceSubmit read_sentence_submit;

    /**
     * The field name reads reoport_last_read_chat_id_req while the type is ReportLastReadChatId.
     * The name is what binds the Builder field and setter. In PrivateMsgReq the same name is a
     * plain string at tag 56.
     */
    @WireField(tag = 63, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$ReportLastReadChatId#ADAPTER")
    public RequestMessage.ReportLastReadChatId reoport_last_read_chat_id_req;

    /**
     * The same ReportExaminationResultReq type appears in PrivateMsgReq at tag 57.
     */
    @WireField(tag = 64, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$ReportExaminationResultReq#ADAPTER")
    public RequestMessage.ReportExaminationResultReq report_examination_result_req;

    /**
     * RewardQuery and VoteRankReq (tag 103) each hold one int32 at tag 1, so their bodies cannot
     * be told apart on the wire. Only the outer tag, 65 or 103, decides which class decodes them.
     */
    @WireField(tag = 65, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$RewardQuery#ADAPTER")
    public RequestMessage.RewardQuery reward_query;

    /**
     * RewardReport nests a further PetReward message. In PrivateMsgReq, reward_report is an int32
     * at tag 58 instead.
     */
    @WireField(tag = 66, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$RewardReport#ADAPTER")
    public RequestMessage.RewardReport reward_report;

    @WireField(tag = 67, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RTCChannelEventReportReq#ADAPTER")
    public RTCChannelEventReportReq rtc_channel_event_report_req;

    @WireField(tag = 68, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RTCChannelInAndOutJudgmentReq#ADAPTER")
    public RTCChannelInAndOutJudgmentReq rtc_channel_in_and_out_judgment_req;

    /**
     * PrivateMsgReq has gifts_data_req but no send_gifts_req, so this request exists only at this
     * level.
     */
    @WireField(tag = 69, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SendGiftsReq#ADAPTER")
    public SendGiftsReq send_gifts_req;

    @WireField(tag = 70, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SendPhotoToAssistantReq#ADAPTER")
    public SendPhotoToAssistantReq send_photo_to_assistant_req;

    /**
     * Type SetCameraStatusReq wraps one int32. PrivateMsgReq's field of this name is a bare int32
     * at tag 64 with no wrapper message.
     */
    @WireField(tag = 71, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$SetCameraStatusReq#ADAPTER")
    public RequestMessage.SetCameraStatusReq set_camera_status_req;

    /**
     * Type SetRtcChannelStatusReq wraps one int32. PrivateMsgReq's field of this name is a bare
     * int32 at tag 65.
     */
    @WireField(tag = 72, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$SetRtcChannelStatusReq#ADAPTER")
    public RequestMessage.SetRtcChannelStatusReq set_rtc_channel_status_req;

    @WireField(tag = 73, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpReportReq#ADAPTER")
    public SignUpReportReq sign_up_report_req;

    @WireField(tag = 74, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpSignReq#ADAPTER")
    public SignUpSignReq sign_up_sign_req;

    @WireField(tag = 75, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpStakeRewardReq#ADAPTER")
    public SignUpStakeRewardReq sign_up_stake_reward_req;

    @WireField(tag = 76, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassCheckOpponentOnlineStatusReq#ADAPTER")
    public SmallClassCheckOpponentOnlineStatusReq small_class_check_opponent_online_status_req;

    @WireField(tag = 77, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassGetPhotoWallRewardReq#ADAPTER")
    public SmallClassGetPhotoWallRewardReq small_class_get_photo_wall_reward_req;

    @WireField(tag = 78, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallGroupImageListReq#ADAPTER")
    public SmallClassPhotoWallGroupImageListReq small_class_photo_wall_group_image_list_req;

    @WireField(tag = 79, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallLikeToReq#ADAPTER")
    public SmallClassPhotoWallLikeToReq small_class_photo_wall_like_to_req;

    @WireField(tag = 80, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainSubmitResultReq#ADAPTER")
    public SmallClassRedRainSubmitResultReq small_class_red_rain_submit_result_req;

    @WireField(tag = 81, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStudentRewardReq#ADAPTER")
    public SmallClassSpokeTogetherStudentRewardReq small_class_spoke_together_student_reward_req;

    @WireField(tag = 82, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassStealthReq#ADAPTER")
    public SmallClassStealthReq small_class_stealth_req;

    @WireField(tag = 83, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStoveAgreeConnectReq#ADAPTER")
    public SmallStoveAgreeConnectReq small_stove_agree_connect_req;

    @WireField(tag = 84, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStoveGiveAuthorityReq#ADAPTER")
    public SmallStoveGiveAuthorityReq small_stove_give_authority_req;

    /**
     * Type SpecialAwardReport under a field name ending in _req. In PrivateMsgReq the same name is
     * a string at tag 76.
     */
    @WireField(tag = 85, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$SpecialAwardReport#ADAPTER")
    public RequestMessage.SpecialAwardReport special_award_report_req;

    @WireField(tag = 86, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStudentFileReportReq#ADAPTER")
    public SpokeTogetherStudentFileReportReq spoke_together_student_file_report_req;

    @WireField(tag = 87, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStudentRewardReq#ADAPTER")
    public SpokeTogetherStudentRewardReq spoke_together_student_reward_req;

    @WireField(tag = 88, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StakeRewardReportReq#ADAPTER")
    public StakeRewardReportReq stake_reward_report_req;

    @WireField(tag = 89, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$StudentCompleteExaminationReq#ADAPTER")
    public RequestMessage.StudentCompleteExaminationReq student_complete_examination_req;

    @WireField(tag = 90, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$StudentQueryOpenMouthInfoReq#ADAPTER")
    public RequestMessage.StudentQueryOpenMouthInfoReq student_query_open_mouth_info_req;

    /**
     * Field-less type, and presence alone reports the event. PrivateMsgReq holds it at tag 82, and
     * the leave report below at tag 83.
     */
    @WireField(tag = 91, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$StudentReportBackLiveReq#ADAPTER")
    public RequestMessage.StudentReportBackLiveReq student_report_back_live_req;

    @WireField(tag = 92, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$StudentReportLeaveLiveReq#ADAPTER")
    public RequestMessage.StudentReportLeaveLiveReq student_report_leave_live_req;

    @WireField(tag = 93, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentUseCardReq#ADAPTER")
    public StudentUseCardReq student_use_card_req;

    /**
     * No field with this name exists in PrivateMsgReq.
     */
    @WireField(tag = 94, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentVoteAtmosphereInfoReq#ADAPTER")
    public StudentVoteAtmosphereInfoReq student_vote_atmosphere_info_req;

    @WireField(tag = 95, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$SubjectivePhoneticSubmitReq#ADAPTER")
    public RequestMessage.SubjectivePhoneticSubmitReq subjective_phonetic_submit_req;

    /**
     * The field name submit_contest reverses the words of its type ContestSubmit. The setter
     * follows the field name. PrivateMsgReq has no counterpart.
     */
    @WireField(tag = 96, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$ContestSubmit#ADAPTER")
    public RequestMessage.ContestSubmit submit_contest;

    /**
     * PrivateMsgReq has no field for this request.
     */
    @WireField(tag = 97, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SubmitRedPacketReq#ADAPTER")
    public SubmitRedPacketReq submit_red_packet_req;

    @WireField(tag = 98, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SubmitSmallClassMvpRewardReq#ADAPTER")
    public SubmitSmallClassMvpRewardReq submit_small_class_mvp_reward_req;

    /**
     * Type VoteSubmit under the name submit_vote. Its key is (99 << 3) | 2 = 794, the varint 0x9A
     * 0x06.
     */
    @WireField(tag = 99, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$VoteSubmit#ADAPTER")
    public RequestMessage.VoteSubmit submit_vote;

    /**
     * Encoded with the built-in STRING adapter as UTF-8 under key (100 << 3) | 2 = 802, the varint
     * 0xA2 0x06. It sits beside the sub-requests rather than inside them, so one token goes with
     * whatever sub-request the frame carries. A null token is left out.
     */
    @WireField(tag = 100, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String token;

    /**
     * PrivateMsgReq has voice_read_report but no voice_game_answer_req, so this request exists
     * only at this level.
     */
    @WireField(tag = 101, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswerReq#ADAPTER")
    public VoiceGameAnswerReq voice_game_answer_req;

    @WireField(tag = 102, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport#ADAPTER")
    public VoiceReadReport voice_read_report;

    /**
     * Tag 103 is the highest here, giving key 826, the varint 0xBA 0x06. In PrivateMsgReq,
     * vote_rank_req is a bare int32 at tag 89.
     */
    @WireField(tag = 103, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$VoteRankReq#ADAPTER")
    public RequestMessage.VoteRankReq vote_rank_req;

    /**
     * Called from Builder.build(), which is also how decoding finishes. Each builder reference is
     * stored as is, without copying. No field at this level is repeated, so none needs the
     * Internal.immutableCopyOf step that the list-carrying nested types use.
     */
    public RequestMessage(Builder builder, ByteString unknownFields) {
        // Passes the adapter used for encoding and toString, plus the unknown-field bytes gathered
        // while decoding. Keeping those bytes means tags this class does not declare are written
        // out again when the message is re-encoded.
        super(ADAPTER, unknownFields);
        this.chat = builder.chat;
        this.check_corner_ad_req = builder.check_corner_ad_req;
        this.check_courseware_exercise_status_req = builder.check_courseware_exercise_status_req;
        this.check_examination_status_req = builder.check_examination_status_req;
        this.check_handwriting_collect_req = builder.check_handwriting_collect_req;
        this.check_interactive_question_req = builder.check_interactive_question_req;
        this.check_lottery_activity_req = builder.check_lottery_activity_req;
        this.check_nobook_experimentation_status_req = builder.check_nobook_experimentation_status_req;
        this.check_note_display_req = builder.check_note_display_req;
        this.check_small_class_spoke_together_student_req = builder.check_small_class_spoke_together_student_req;
        this.check_spoke_together_req = builder.check_spoke_together_req;
        this.check_voice_game_req = builder.check_voice_game_req;
        this.commit_live_nobook_experimentation_req = builder.commit_live_nobook_experimentation_req;
        this.courseware_question_report_req = builder.courseware_question_report_req;
        this.create_tag_req = builder.create_tag_req;
        this.decoration_support_req = builder.decoration_support_req;
        this.energy_list_req = builder.energy_list_req;
        this.get_chat_record = builder.get_chat_record;
        this.get_deep_participate_reward_req = builder.get_deep_participate_reward_req;
        this.get_examination_by_id_req = builder.get_examination_by_id_req;
        this.get_forbid_chat_time = builder.get_forbid_chat_time;
        this.get_forbid_list = builder.get_forbid_list;
        this.get_group_competition_student_config_req = builder.get_group_competition_student_config_req;
        this.get_live_config = builder.get_live_config;
        this.get_pk_reward_req = builder.get_pk_reward_req;
        this.get_private_msg_by_uid_req = builder.get_private_msg_by_uid_req;
        this.get_small_class_ali_voice_token_req = builder.get_small_class_ali_voice_token_req;
        this.get_small_class_pk_reward_req = builder.get_small_class_pk_reward_req;
        this.gifts_data_req = builder.gifts_data_req;
        this.handwriting_collect_submit_req = builder.handwriting_collect_submit_req;
        this.handwriting_report_req = builder.handwriting_report_req;
        this.homework_photo_wall_get_star_req = builder.homework_photo_wall_get_star_req;
        this.interactive_gesture_submit_req = builder.interactive_gesture_submit_req;
        this.interactive_question_submit_req = builder.interactive_question_submit_req;
        this.join_room = builder.join_room;
        this.join_rtc_room = builder.join_rtc_room;
        this.legend_card_check_req = builder.legend_card_check_req;
        this.lottery_activity_submit_req = builder.lottery_activity_submit_req;
        this.lucky_bag_partake_number_req = builder.lucky_bag_partake_number_req;
        this.lucky_bag_partake_req = builder.lucky_bag_partake_req;
        this.lucky_bag_reward_report_req = builder.lucky_bag_reward_report_req;
        this.lucky_bag_reward_req = builder.lucky_bag_reward_req;
        this.lucky_bag_reward_users_list_req = builder.lucky_bag_reward_users_list_req;
        this.lucky_bag_status_req = builder.lucky_bag_status_req;
        this.mcm_hands_down_req = builder.mcm_hands_down_req;
        this.mcm_hands_up_req = builder.mcm_hands_up_req;
        this.mcm_join_agora_fail_req = builder.mcm_join_agora_fail_req;
        this.mcm_no_finish_check_req = builder.mcm_no_finish_check_req;
        this.mcm_not_hands_up_permissions_req = builder.mcm_not_hands_up_permissions_req;
        this.mcm_report_equipment_permissions_req = builder.mcm_report_equipment_permissions_req;
        this.mcm_student_report_network_req = builder.mcm_student_report_network_req;
        this.note_display_submit_req = builder.note_display_submit_req;
        this.notice_query = builder.notice_query;
        this.pk_energy_panel_req = builder.pk_energy_panel_req;
        this.private_msg_req = builder.private_msg_req;
        this.public_class_hands_up_req = builder.public_class_hands_up_req;
        this.public_class_user_stage_up_req = builder.public_class_user_stage_up_req;
        this.query_asistant_stage_status_req = builder.query_asistant_stage_status_req;
        this.query_small_class_team_info_req = builder.query_small_class_team_info_req;
        this.questionnaire_answer_req = builder.questionnaire_answer_req;
        this.re_join = builder.re_join;
        this.read_sentence_submit = builder.read_sentence_submit;
        this.reoport_last_read_chat_id_req = builder.reoport_last_read_chat_id_req;
        this.report_examination_result_req = builder.report_examination_result_req;
        this.reward_query = builder.reward_query;
        this.reward_report = builder.reward_report;
        this.rtc_channel_event_report_req = builder.rtc_channel_event_report_req;
        this.rtc_channel_in_and_out_judgment_req = builder.rtc_channel_in_and_out_judgment_req;
        this.send_gifts_req = builder.send_gifts_req;
        this.send_photo_to_assistant_req = builder.send_photo_to_assistant_req;
        this.set_camera_status_req = builder.set_camera_status_req;
        this.set_rtc_channel_status_req = builder.set_rtc_channel_status_req;
        this.sign_up_report_req = builder.sign_up_report_req;
        this.sign_up_sign_req = builder.sign_up_sign_req;
        this.sign_up_stake_reward_req = builder.sign_up_stake_reward_req;
        this.small_class_check_opponent_online_status_req = builder.small_class_check_opponent_online_status_req;
        this.small_class_get_photo_wall_reward_req = builder.small_class_get_photo_wall_reward_req;
        this.small_class_photo_wall_group_image_list_req = builder.small_class_photo_wall_group_image_list_req;
        this.small_class_photo_wall_like_to_req = builder.small_class_photo_wall_like_to_req;
        this.small_class_red_rain_submit_result_req = builder.small_class_red_rain_submit_result_req;
        this.small_class_spoke_together_student_reward_req = builder.small_class_spoke_together_student_reward_req;
        this.small_class_stealth_req = builder.small_class_stealth_req;
        this.small_stove_agree_connect_req = builder.small_stove_agree_connect_req;
        this.small_stove_give_authority_req = builder.small_stove_give_authority_req;
        this.special_award_report_req = builder.special_award_report_req;
        this.spoke_together_student_file_report_req = builder.spoke_together_student_file_report_req;
        this.spoke_together_student_reward_req = builder.spoke_together_student_reward_req;
        this.stake_reward_report_req = builder.stake_reward_report_req;
        this.student_complete_examination_req = builder.student_complete_examination_req;
        this.student_query_open_mouth_info_req = builder.student_query_open_mouth_info_req;
        this.student_report_back_live_req = builder.student_report_back_live_req;
        this.student_report_leave_live_req = builder.student_report_leave_live_req;
        this.student_use_card_req = builder.student_use_card_req;
        this.student_vote_atmosphere_info_req = builder.student_vote_atmosphere_info_req;
        this.subjective_phonetic_submit_req = builder.subjective_phonetic_submit_req;
        this.submit_contest = builder.submit_contest;
        this.submit_red_packet_req = builder.submit_red_packet_req;
        this.submit_small_class_mvp_reward_req = builder.submit_small_class_mvp_reward_req;
        this.submit_vote = builder.submit_vote;
        this.token = builder.token;
        this.voice_game_answer_req = builder.voice_game_answer_req;
        this.voice_read_report = builder.voice_read_report;
        this.vote_rank_req = builder.vote_rank_req;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder. For example,
     * msg.newBuilder().token(t).build() yields a frame that differs from msg only in token. The
     * original is left untouched, because the Builder holds its own set of references.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat = chat;
        builder.check_corner_ad_req = check_corner_ad_req;
        builder.check_courseware_exercise_status_req = check_courseware_exercise_status_req;
        builder.check_examination_status_req = check_examination_status_req;
        builder.check_handwriting_collect_req = check_handwriting_collect_req;
        builder.check_interactive_question_req = check_interactive_question_req;
        builder.check_lottery_activity_req = check_lottery_activity_req;
        builder.check_nobook_experimentation_status_req = check_nobook_experimentation_status_req;
        builder.check_note_display_req = check_note_display_req;
        builder.check_small_class_spoke_together_student_req = check_small_class_spoke_together_student_req;
        builder.check_spoke_together_req = check_spoke_together_req;
        builder.check_voice_game_req = check_voice_game_req;
        builder.commit_live_nobook_experimentation_req = commit_live_nobook_experimentation_req;
        builder.courseware_question_report_req = courseware_question_report_req;
        builder.create_tag_req = create_tag_req;
        builder.decoration_support_req = decoration_support_req;
        builder.energy_list_req = energy_list_req;
        builder.get_chat_record = get_chat_record;
        builder.get_deep_participate_reward_req = get_deep_participate_reward_req;
        builder.get_examination_by_id_req = get_examination_by_id_req;
        builder.get_forbid_chat_time = get_forbid_chat_time;
        builder.get_forbid_list = get_forbid_list;
        builder.get_group_competition_student_config_req = get_group_competition_student_config_req;
        builder.get_live_config = get_live_config;
        builder.get_pk_reward_req = get_pk_reward_req;
        builder.get_private_msg_by_uid_req = get_private_msg_by_uid_req;
        builder.get_small_class_ali_voice_token_req = get_small_class_ali_voice_token_req;
        builder.get_small_class_pk_reward_req = get_small_class_pk_reward_req;
        builder.gifts_data_req = gifts_data_req;
        builder.handwriting_collect_submit_req = handwriting_collect_submit_req;
        builder.handwriting_report_req = handwriting_report_req;
        builder.homework_photo_wall_get_star_req = homework_photo_wall_get_star_req;
        builder.interactive_gesture_submit_req = interactive_gesture_submit_req;
        builder.interactive_question_submit_req = interactive_question_submit_req;
        builder.join_room = join_room;
        builder.join_rtc_room = join_rtc_room;
        builder.legend_card_check_req = legend_card_check_req;
        builder.lottery_activity_submit_req = lottery_activity_submit_req;
        builder.lucky_bag_partake_number_req = lucky_bag_partake_number_req;
        builder.lucky_bag_partake_req = lucky_bag_partake_req;
        builder.lucky_bag_reward_report_req = lucky_bag_reward_report_req;
        builder.lucky_bag_reward_req = lucky_bag_reward_req;
        builder.lucky_bag_reward_users_list_req = lucky_bag_reward_users_list_req;
        builder.lucky_bag_status_req = lucky_bag_status_req;
        builder.mcm_hands_down_req = mcm_hands_down_req;
        builder.mcm_hands_up_req = mcm_hands_up_req;
        builder.mcm_join_agora_fail_req = mcm_join_agora_fail_req;
        builder.mcm_no_finish_check_req = mcm_no_finish_check_req;
        builder.mcm_not_hands_up_permissions_req = mcm_not_hands_up_permissions_req;
        builder.mcm_report_equipment_permissions_req = mcm_report_equipment_permissions_req;
        builder.mcm_student_report_network_req = mcm_student_report_network_req;
        builder.note_display_submit_req = note_display_submit_req;
        builder.notice_query = notice_query;
        builder.pk_energy_panel_req = pk_energy_panel_req;
        builder.private_msg_req = private_msg_req;
        builder.public_class_hands_up_req = public_class_hands_up_req;
        builder.public_class_user_stage_up_req = public_class_user_stage_up_req;
        builder.query_asistant_stage_status_req = query_asistant_stage_status_req;
        builder.query_small_class_team_info_req = query_small_class_team_info_req;
        builder.questionnaire_answer_req = questionnaire_answer_req;
        builder.re_join = re_join;
        builder.read_sentence_submit = read_sentence_submit;
        builder.reoport_last_read_chat_id_req = reoport_last_read_chat_id_req;
        builder.report_examination_result_req = report_examination_result_req;
        builder.reward_query = reward_query;
        builder.reward_report = reward_report;
        builder.rtc_channel_event_report_req = rtc_channel_event_report_req;
        builder.rtc_channel_in_and_out_judgment_req = rtc_channel_in_and_out_judgment_req;
        builder.send_gifts_req = send_gifts_req;
        builder.send_photo_to_assistant_req = send_photo_to_assistant_req;
        builder.set_camera_status_req = set_camera_status_req;
        builder.set_rtc_channel_status_req = set_rtc_channel_status_req;
        builder.sign_up_report_req = sign_up_report_req;
        builder.sign_up_sign_req = sign_up_sign_req;
        builder.sign_up_stake_reward_req = sign_up_stake_reward_req;
        builder.small_class_check_opponent_online_status_req = small_class_check_opponent_online_status_req;
        builder.small_class_get_photo_wall_reward_req = small_class_get_photo_wall_reward_req;
        builder.small_class_photo_wall_group_image_list_req = small_class_photo_wall_group_image_list_req;
        builder.small_class_photo_wall_like_to_req = small_class_photo_wall_like_to_req;
        builder.small_class_red_rain_submit_result_req = small_class_red_rain_submit_result_req;
        builder.small_class_spoke_together_student_reward_req = small_class_spoke_together_student_reward_req;
        builder.small_class_stealth_req = small_class_stealth_req;
        builder.small_stove_agree_connect_req = small_stove_agree_connect_req;
        builder.small_stove_give_authority_req = small_stove_give_authority_req;
        builder.special_award_report_req = special_award_report_req;
        builder.spoke_together_student_file_report_req = spoke_together_student_file_report_req;
        builder.spoke_together_student_reward_req = spoke_together_student_reward_req;
        builder.stake_reward_report_req = stake_reward_report_req;
        builder.student_complete_examination_req = student_complete_examination_req;
        builder.student_query_open_mouth_info_req = student_query_open_mouth_info_req;
        builder.student_report_back_live_req = student_report_back_live_req;
        builder.student_report_leave_live_req = student_report_leave_live_req;
        builder.student_use_card_req = student_use_card_req;
        builder.student_vote_atmosphere_info_req = student_vote_atmosphere_info_req;
        builder.subjective_phonetic_submit_req = subjective_phonetic_submit_req;
        builder.submit_contest = submit_contest;
        builder.submit_red_packet_req = submit_red_packet_req;
        builder.submit_small_class_mvp_reward_req = submit_small_class_mvp_reward_req;
        builder.submit_vote = submit_vote;
        builder.token = token;
        builder.voice_game_answer_req = voice_game_answer_req;
        builder.voice_read_report = voice_read_report;
        builder.vote_rank_req = vote_rank_req;
        // Without this step, fields that came in under tags this class does not declare would be
        // lost when a decoded frame is changed and rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Its public fields are named exactly like the message fields, because decoding writes into
     * them reflectively by those names. A fresh Builder has every field null, so build() on it
     * gives a frame that encodes to no bytes at all.
     */
    public static final class Builder extends Message.Builder<RequestMessage, Builder> {
        public Chat chat;
        public CheckCornerAdReq check_corner_ad_req;
        public CheckCoursewareExerciseStatusReq check_courseware_exercise_status_req;
        public RequestMessage.CheckExaminationStatusReq check_examination_status_req;
        public CheckHandwritingCollectReq check_handwriting_collect_req;
        public CheckInteractiveQuestionReq check_interactive_question_req;
        public CheckLotteryActivityReq check_lottery_activity_req;
        public RequestMessage.CheckNobookExperimentationStatusReq check_nobook_experimentation_status_req;
        public CheckNoteDisplayReq check_note_display_req;
        public CheckSmallClassSpokeTogetherStudentReq check_small_class_spoke_together_student_req;
        public CheckSpokeTogetherReq check_spoke_together_req;
        public CheckVoiceGameReq check_voice_game_req;
        public RequestMessage.CommitLiveNobookExperimentationReq commit_live_nobook_experimentation_req;
        public RequestMessage.CoursewareQuestionReportReq courseware_question_report_req;
        public CreateTagReq create_tag_req;
        public DecorationSupportReq decoration_support_req;
        public EnergyListReq energy_list_req;
        public RequestMessage.GetChatRecord get_chat_record;
        public GetDeepParticipateRewardReq get_deep_participate_reward_req;
        public RequestMessage.GetExaminationByIdReq get_examination_by_id_req;
        public RequestMessage.GetForbidChatTime get_forbid_chat_time;
        public RequestMessage.GetForbidList get_forbid_list;
        public GetGroupCompetitionStudentConfigReq get_group_competition_student_config_req;
        public RequestMessage.GetLiveConfig get_live_config;
        public GetPkRewardReq get_pk_reward_req;
        public RequestMessage.GetPrivateMsgByUid get_private_msg_by_uid_req;
        public GetSmallClassAliVoiceTokenReq get_small_class_ali_voice_token_req;
        public GetSmallClassPKRewardReq get_small_class_pk_reward_req;
        public GiftsDataReq gifts_data_req;
        public HandwritingCollectSubmitReq handwriting_collect_submit_req;
        public HandwritingReportReq handwriting_report_req;
        public HomeworkPhotoWallGetStarReq homework_photo_wall_get_star_req;
        public InteractiveGestureSubmitReq interactive_gesture_submit_req;
        public InteractiveQuestionSubmitReq interactive_question_submit_req;
        public RequestMessage.JoinRoom join_room;
        public RequestMessage.JoinRtcRoom join_rtc_room;
        public LegendCardCheckReq legend_card_check_req;
        public LotteryActivitySubmitReq lottery_activity_submit_req;
        public LuckyBagPartakeNumberReq lucky_bag_partake_number_req;
        public LuckyBagPartakeReq lucky_bag_partake_req;
        public LuckyBagRewardReportReq lucky_bag_reward_report_req;
        public LuckyBagRewardReq lucky_bag_reward_req;
        public LuckyBagRewardUsersListReq lucky_bag_reward_users_list_req;
        public LuckyBagStatusReq lucky_bag_status_req;
        public McmHandsDownReq mcm_hands_down_req;
        public McmHandsUpReq mcm_hands_up_req;
        public McmJoinAgoraFailReq mcm_join_agora_fail_req;
        public McmNoFinishCheckReq mcm_no_finish_check_req;
        public McmNotHandsUpPermissionsReq mcm_not_hands_up_permissions_req;
        public McmReportEquipmentPermissionsReq mcm_report_equipment_permissions_req;
        public McmStudentReportNetworkReq mcm_student_report_network_req;
        public NoteDisplaySubmitReq note_display_submit_req;
        public RequestMessage.NoticeQuery notice_query;
        public PkEnergyPanelReq pk_energy_panel_req;
        public RequestMessage.PrivateMsgReq private_msg_req;
        public RequestMessage.PublicClassHandsUp public_class_hands_up_req;
        public RequestMessage.PublicClassUserStageUp public_class_user_stage_up_req;
        public RequestMessage.QueryAsistantStageStatus query_asistant_stage_status_req;
        public QuerySmallClassTeamInfoReq query_small_class_team_info_req;
        public RequestMessage.QuestionnaireAnswerReq questionnaire_answer_req;
        public RequestMessage.ReJoin re_join;
        public RequestMessage.ReadSentenceSubmit read_sentence_submit;
        public RequestMessage.ReportLastReadChatId reoport_last_read_chat_id_req;
        public RequestMessage.ReportExaminationResultReq report_examination_result_req;
        public RequestMessage.RewardQuery reward_query;
        public RequestMessage.RewardReport reward_report;
        public RTCChannelEventReportReq rtc_channel_event_report_req;
        public RTCChannelInAndOutJudgmentReq rtc_channel_in_and_out_judgment_req;
        public SendGiftsReq send_gifts_req;
        public SendPhotoToAssistantReq send_photo_to_assistant_req;
        public RequestMessage.SetCameraStatusReq set_camera_status_req;
        public RequestMessage.SetRtcChannelStatusReq set_rtc_channel_status_req;
        public SignUpReportReq sign_up_report_req;
        public SignUpSignReq sign_up_sign_req;
        public SignUpStakeRewardReq sign_up_stake_reward_req;
        public SmallClassCheckOpponentOnlineStatusReq small_class_check_opponent_online_status_req;
        public SmallClassGetPhotoWallRewardReq small_class_get_photo_wall_reward_req;
        public SmallClassPhotoWallGroupImageListReq small_class_photo_wall_group_image_list_req;
        public SmallClassPhotoWallLikeToReq small_class_photo_wall_like_to_req;
        public SmallClassRedRainSubmitResultReq small_class_red_rain_submit_result_req;
        public SmallClassSpokeTogetherStudentRewardReq small_class_spoke_together_student_reward_req;
        public SmallClassStealthReq small_class_stealth_req;
        public SmallStoveAgreeConnectReq small_stove_agree_connect_req;
        public SmallStoveGiveAuthorityReq small_stove_give_authority_req;
        public RequestMessage.SpecialAwardReport special_award_report_req;
        public SpokeTogetherStudentFileReportReq spoke_together_student_file_report_req;
        public SpokeTogetherStudentRewardReq spoke_together_student_reward_req;
        public StakeRewardReportReq stake_reward_report_req;
        public RequestMessage.StudentCompleteExaminationReq student_complete_examination_req;
        public RequestMessage.StudentQueryOpenMouthInfoReq student_query_open_mouth_info_req;
        public RequestMessage.StudentReportBackLiveReq student_report_back_live_req;
        public RequestMessage.StudentReportLeaveLiveReq student_report_leave_live_req;
        public StudentUseCardReq student_use_card_req;
        public StudentVoteAtmosphereInfoReq student_vote_atmosphere_info_req;
        public RequestMessage.SubjectivePhoneticSubmitReq subjective_phonetic_submit_req;
        public RequestMessage.ContestSubmit submit_contest;
        public SubmitRedPacketReq submit_red_packet_req;
        public SubmitSmallClassMvpRewardReq submit_small_class_mvp_reward_req;
        public RequestMessage.VoteSubmit submit_vote;
        public String token;
        public VoiceGameAnswerReq voice_game_answer_req;
        public VoiceReadReport voice_read_report;
        public RequestMessage.VoteRankReq vote_rank_req;

        /**
         * Nothing is seeded here because no field of this frame is repeated. By contrast, the
         * Builder of CoursewareQuestionReportReq must create its lists up front.
         */
        public Builder() {
        }

        /**
         * Each setter returns this so calls can chain. Passing null clears a sub-request set
         * earlier on the same Builder.
         */
        public Builder chat(Chat chat) {
            this.chat = chat;
            return this;
        }

        public Builder check_corner_ad_req(CheckCornerAdReq check_corner_ad_req) {
            this.check_corner_ad_req = check_corner_ad_req;
            return this;
        }

        public Builder check_courseware_exercise_status_req(CheckCoursewareExerciseStatusReq check_courseware_exercise_status_req) {
            this.check_courseware_exercise_status_req = check_courseware_exercise_status_req;
            return this;
        }

        public Builder check_examination_status_req(RequestMessage.CheckExaminationStatusReq check_examination_status_req) {
            this.check_examination_status_req = check_examination_status_req;
            return this;
        }

        public Builder check_handwriting_collect_req(CheckHandwritingCollectReq check_handwriting_collect_req) {
            this.check_handwriting_collect_req = check_handwriting_collect_req;
            return this;
        }

        public Builder check_interactive_question_req(CheckInteractiveQuestionReq check_interactive_question_req) {
            this.check_interactive_question_req = check_interactive_question_req;
            return this;
        }

        public Builder check_lottery_activity_req(CheckLotteryActivityReq check_lottery_activity_req) {
            this.check_lottery_activity_req = check_lottery_activity_req;
            return this;
        }

        public Builder check_nobook_experimentation_status_req(RequestMessage.CheckNobookExperimentationStatusReq check_nobook_experimentation_status_req) {
            this.check_nobook_experimentation_status_req = check_nobook_experimentation_status_req;
            return this;
        }

        public Builder check_note_display_req(CheckNoteDisplayReq check_note_display_req) {
            this.check_note_display_req = check_note_display_req;
            return this;
        }

        public Builder check_small_class_spoke_together_student_req(CheckSmallClassSpokeTogetherStudentReq check_small_class_spoke_together_student_req) {
            this.check_small_class_spoke_together_student_req = check_small_class_spoke_together_student_req;
            return this;
        }

        public Builder check_spoke_together_req(CheckSpokeTogetherReq check_spoke_together_req) {
            this.check_spoke_together_req = check_spoke_together_req;
            return this;
        }

        public Builder check_voice_game_req(CheckVoiceGameReq check_voice_game_req) {
            this.check_voice_game_req = check_voice_game_req;
            return this;
        }

        public Builder commit_live_nobook_experimentation_req(RequestMessage.CommitLiveNobookExperimentationReq commit_live_nobook_experimentation_req) {
            this.commit_live_nobook_experimentation_req = commit_live_nobook_experimentation_req;
            return this;
        }

        public Builder courseware_question_report_req(RequestMessage.CoursewareQuestionReportReq courseware_question_report_req) {
            this.courseware_question_report_req = courseware_question_report_req;
            return this;
        }

        public Builder create_tag_req(CreateTagReq create_tag_req) {
            this.create_tag_req = create_tag_req;
            return this;
        }

        public Builder decoration_support_req(DecorationSupportReq decoration_support_req) {
            this.decoration_support_req = decoration_support_req;
            return this;
        }

        public Builder energy_list_req(EnergyListReq energy_list_req) {
            this.energy_list_req = energy_list_req;
            return this;
        }

        public Builder get_chat_record(RequestMessage.GetChatRecord get_chat_record) {
            this.get_chat_record = get_chat_record;
            return this;
        }

        public Builder get_deep_participate_reward_req(GetDeepParticipateRewardReq get_deep_participate_reward_req) {
            this.get_deep_participate_reward_req = get_deep_participate_reward_req;
            return this;
        }

        public Builder get_examination_by_id_req(RequestMessage.GetExaminationByIdReq get_examination_by_id_req) {
            this.get_examination_by_id_req = get_examination_by_id_req;
            return this;
        }

        public Builder get_forbid_chat_time(RequestMessage.GetForbidChatTime get_forbid_chat_time) {
            this.get_forbid_chat_time = get_forbid_chat_time;
            return this;
        }

        public Builder get_forbid_list(RequestMessage.GetForbidList get_forbid_list) {
            this.get_forbid_list = get_forbid_list;
            return this;
        }

        public Builder get_group_competition_student_config_req(GetGroupCompetitionStudentConfigReq get_group_competition_student_config_req) {
            this.get_group_competition_student_config_req = get_group_competition_student_config_req;
            return this;
        }

        public Builder get_live_config(RequestMessage.GetLiveConfig get_live_config) {
            this.get_live_config = get_live_config;
            return this;
        }

        public Builder get_pk_reward_req(GetPkRewardReq get_pk_reward_req) {
            this.get_pk_reward_req = get_pk_reward_req;
            return this;
        }

        public Builder get_private_msg_by_uid_req(RequestMessage.GetPrivateMsgByUid get_private_msg_by_uid_req) {
            this.get_private_msg_by_uid_req = get_private_msg_by_uid_req;
            return this;
        }

        public Builder get_small_class_ali_voice_token_req(GetSmallClassAliVoiceTokenReq get_small_class_ali_voice_token_req) {
            this.get_small_class_ali_voice_token_req = get_small_class_ali_voice_token_req;
            return this;
        }

        public Builder get_small_class_pk_reward_req(GetSmallClassPKRewardReq get_small_class_pk_reward_req) {
            this.get_small_class_pk_reward_req = get_small_class_pk_reward_req;
            return this;
        }

        public Builder gifts_data_req(GiftsDataReq gifts_data_req) {
            this.gifts_data_req = gifts_data_req;
            return this;
        }

        public Builder handwriting_collect_submit_req(HandwritingCollectSubmitReq handwriting_collect_submit_req) {
            this.handwriting_collect_submit_req = handwriting_collect_submit_req;
            return this;
        }

        public Builder handwriting_report_req(HandwritingReportReq handwriting_report_req) {
            this.handwriting_report_req = handwriting_report_req;
            return this;
        }

        public Builder homework_photo_wall_get_star_req(HomeworkPhotoWallGetStarReq homework_photo_wall_get_star_req) {
            this.homework_photo_wall_get_star_req = homework_photo_wall_get_star_req;
            return this;
        }

        public Builder interactive_gesture_submit_req(InteractiveGestureSubmitReq interactive_gesture_submit_req) {
            this.interactive_gesture_submit_req = interactive_gesture_submit_req;
            return this;
        }

        public Builder interactive_question_submit_req(InteractiveQuestionSubmitReq interactive_question_submit_req) {
            this.interactive_question_submit_req = interactive_question_submit_req;
            return this;
        }

        public Builder join_room(RequestMessage.JoinRoom join_room) {
            this.join_room = join_room;
            return this;
        }

        public Builder join_rtc_room(RequestMessage.JoinRtcRoom join_rtc_room) {
            this.join_rtc_room = join_rtc_room;
            return this;
        }

        public Builder legend_card_check_req(LegendCardCheckReq legend_card_check_req) {
            this.legend_card_check_req = legend_card_check_req;
            return this;
        }

        public Builder lottery_activity_submit_req(LotteryActivitySubmitReq lottery_activity_submit_req) {
            this.lottery_activity_submit_req = lottery_activity_submit_req;
            return this;
        }

        public Builder lucky_bag_partake_number_req(LuckyBagPartakeNumberReq lucky_bag_partake_number_req) {
            this.lucky_bag_partake_number_req = lucky_bag_partake_number_req;
            return this;
        }

        public Builder lucky_bag_partake_req(LuckyBagPartakeReq lucky_bag_partake_req) {
            this.lucky_bag_partake_req = lucky_bag_partake_req;
            return this;
        }

        public Builder lucky_bag_reward_report_req(LuckyBagRewardReportReq lucky_bag_reward_report_req) {
            this.lucky_bag_reward_report_req = lucky_bag_reward_report_req;
            return this;
        }

        public Builder lucky_bag_reward_req(LuckyBagRewardReq lucky_bag_reward_req) {
            this.lucky_bag_reward_req = lucky_bag_reward_req;
            return this;
        }

        public Builder lucky_bag_reward_users_list_req(LuckyBagRewardUsersListReq lucky_bag_reward_users_list_req) {
            this.lucky_bag_reward_users_list_req = lucky_bag_reward_users_list_req;
            return this;
        }

        public Builder lucky_bag_status_req(LuckyBagStatusReq lucky_bag_status_req) {
            this.lucky_bag_status_req = lucky_bag_status_req;
            return this;
        }

        public Builder mcm_hands_down_req(McmHandsDownReq mcm_hands_down_req) {
            this.mcm_hands_down_req = mcm_hands_down_req;
            return this;
        }

        public Builder mcm_hands_up_req(McmHandsUpReq mcm_hands_up_req) {
            this.mcm_hands_up_req = mcm_hands_up_req;
            return this;
        }

        public Builder mcm_join_agora_fail_req(McmJoinAgoraFailReq mcm_join_agora_fail_req) {
            this.mcm_join_agora_fail_req = mcm_join_agora_fail_req;
            return this;
        }

        public Builder mcm_no_finish_check_req(McmNoFinishCheckReq mcm_no_finish_check_req) {
            this.mcm_no_finish_check_req = mcm_no_finish_check_req;
            return this;
        }

        public Builder mcm_not_hands_up_permissions_req(McmNotHandsUpPermissionsReq mcm_not_hands_up_permissions_req) {
            this.mcm_not_hands_up_permissions_req = mcm_not_hands_up_permissions_req;
            return this;
        }

        public Builder mcm_report_equipment_permissions_req(McmReportEquipmentPermissionsReq mcm_report_equipment_permissions_req) {
            this.mcm_report_equipment_permissions_req = mcm_report_equipment_permissions_req;
            return this;
        }

        public Builder mcm_student_report_network_req(McmStudentReportNetworkReq mcm_student_report_network_req) {
            this.mcm_student_report_network_req = mcm_student_report_network_req;
            return this;
        }

        public Builder note_display_submit_req(NoteDisplaySubmitReq note_display_submit_req) {
            this.note_display_submit_req = note_display_submit_req;
            return this;
        }

        public Builder notice_query(RequestMessage.NoticeQuery notice_query) {
            this.notice_query = notice_query;
            return this;
        }

        public Builder pk_energy_panel_req(PkEnergyPanelReq pk_energy_panel_req) {
            this.pk_energy_panel_req = pk_energy_panel_req;
            return this;
        }

        public Builder private_msg_req(RequestMessage.PrivateMsgReq private_msg_req) {
            this.private_msg_req = private_msg_req;
            return this;
        }

        public Builder public_class_hands_up_req(RequestMessage.PublicClassHandsUp public_class_hands_up_req) {
            this.public_class_hands_up_req = public_class_hands_up_req;
            return this;
        }

        public Builder public_class_user_stage_up_req(RequestMessage.PublicClassUserStageUp public_class_user_stage_up_req) {
            this.public_class_user_stage_up_req = public_class_user_stage_up_req;
            return this;
        }

        public Builder query_asistant_stage_status_req(RequestMessage.QueryAsistantStageStatus query_asistant_stage_status_req) {
            this.query_asistant_stage_status_req = query_asistant_stage_status_req;
            return this;
        }

        public Builder query_small_class_team_info_req(QuerySmallClassTeamInfoReq query_small_class_team_info_req) {
            this.query_small_class_team_info_req = query_small_class_team_info_req;
            return this;
        }

        public Builder questionnaire_answer_req(RequestMessage.QuestionnaireAnswerReq questionnaire_answer_req) {
            this.questionnaire_answer_req = questionnaire_answer_req;
            return this;
        }

        public Builder re_join(RequestMessage.ReJoin re_join) {
            this.re_join = re_join;
            return this;
        }

        public Builder read_sentence_submit(RequestMessage.ReadSentenceSubmit read_sentence_submit) {
            this.read_sentence_submit = read_sentence_submit;
            return this;
        }

        public Builder reoport_last_read_chat_id_req(RequestMessage.ReportLastReadChatId reoport_last_read_chat_id_req) {
            this.reoport_last_read_chat_id_req = reoport_last_read_chat_id_req;
            return this;
        }

        public Builder report_examination_result_req(RequestMessage.ReportExaminationResultReq report_examination_result_req) {
            this.report_examination_result_req = report_examination_result_req;
            return this;
        }

        public Builder reward_query(RequestMessage.RewardQuery reward_query) {
            this.reward_query = reward_query;
            return this;
        }

        public Builder reward_report(RequestMessage.RewardReport reward_report) {
            this.reward_report = reward_report;
            return this;
        }

        public Builder rtc_channel_event_report_req(RTCChannelEventReportReq rtc_channel_event_report_req) {
            this.rtc_channel_event_report_req = rtc_channel_event_report_req;
            return this;
        }

        public Builder rtc_channel_in_and_out_judgment_req(RTCChannelInAndOutJudgmentReq rtc_channel_in_and_out_judgment_req) {
            this.rtc_channel_in_and_out_judgment_req = rtc_channel_in_and_out_judgment_req;
            return this;
        }

        public Builder send_gifts_req(SendGiftsReq send_gifts_req) {
            this.send_gifts_req = send_gifts_req;
            return this;
        }

        public Builder send_photo_to_assistant_req(SendPhotoToAssistantReq send_photo_to_assistant_req) {
            this.send_photo_to_assistant_req = send_photo_to_assistant_req;
            return this;
        }

        public Builder set_camera_status_req(RequestMessage.SetCameraStatusReq set_camera_status_req) {
            this.set_camera_status_req = set_camera_status_req;
            return this;
        }

        public Builder set_rtc_channel_status_req(RequestMessage.SetRtcChannelStatusReq set_rtc_channel_status_req) {
            this.set_rtc_channel_status_req = set_rtc_channel_status_req;
            return this;
        }

        public Builder sign_up_report_req(SignUpReportReq sign_up_report_req) {
            this.sign_up_report_req = sign_up_report_req;
            return this;
        }

        public Builder sign_up_sign_req(SignUpSignReq sign_up_sign_req) {
            this.sign_up_sign_req = sign_up_sign_req;
            return this;
        }

        public Builder sign_up_stake_reward_req(SignUpStakeRewardReq sign_up_stake_reward_req) {
            this.sign_up_stake_reward_req = sign_up_stake_reward_req;
            return this;
        }

        public Builder small_class_check_opponent_online_status_req(SmallClassCheckOpponentOnlineStatusReq small_class_check_opponent_online_status_req) {
            this.small_class_check_opponent_online_status_req = small_class_check_opponent_online_status_req;
            return this;
        }

        public Builder small_class_get_photo_wall_reward_req(SmallClassGetPhotoWallRewardReq small_class_get_photo_wall_reward_req) {
            this.small_class_get_photo_wall_reward_req = small_class_get_photo_wall_reward_req;
            return this;
        }

        public Builder small_class_photo_wall_group_image_list_req(SmallClassPhotoWallGroupImageListReq small_class_photo_wall_group_image_list_req) {
            this.small_class_photo_wall_group_image_list_req = small_class_photo_wall_group_image_list_req;
            return this;
        }

        public Builder small_class_photo_wall_like_to_req(SmallClassPhotoWallLikeToReq small_class_photo_wall_like_to_req) {
            this.small_class_photo_wall_like_to_req = small_class_photo_wall_like_to_req;
            return this;
        }

        public Builder small_class_red_rain_submit_result_req(SmallClassRedRainSubmitResultReq small_class_red_rain_submit_result_req) {
            this.small_class_red_rain_submit_result_req = small_class_red_rain_submit_result_req;
            return this;
        }

        public Builder small_class_spoke_together_student_reward_req(SmallClassSpokeTogetherStudentRewardReq small_class_spoke_together_student_reward_req) {
            this.small_class_spoke_together_student_reward_req = small_class_spoke_together_student_reward_req;
            return this;
        }

        public Builder small_class_stealth_req(SmallClassStealthReq small_class_stealth_req) {
            this.small_class_stealth_req = small_class_stealth_req;
            return this;
        }

        public Builder small_stove_agree_connect_req(SmallStoveAgreeConnectReq small_stove_agree_connect_req) {
            this.small_stove_agree_connect_req = small_stove_agree_connect_req;
            return this;
        }

        public Builder small_stove_give_authority_req(SmallStoveGiveAuthorityReq small_stove_give_authority_req) {
            this.small_stove_give_authority_req = small_stove_give_authority_req;
            return this;
        }

        public Builder special_award_report_req(RequestMessage.SpecialAwardReport special_award_report_req) {
            this.special_award_report_req = special_award_report_req;
            return this;
        }

        public Builder spoke_together_student_file_report_req(SpokeTogetherStudentFileReportReq spoke_together_student_file_report_req) {
            this.spoke_together_student_file_report_req = spoke_together_student_file_report_req;
            return this;
        }

        public Builder spoke_together_student_reward_req(SpokeTogetherStudentRewardReq spoke_together_student_reward_req) {
            this.spoke_together_student_reward_req = spoke_together_student_reward_req;
            return this;
        }

        public Builder stake_reward_report_req(StakeRewardReportReq stake_reward_report_req) {
            this.stake_reward_report_req = stake_reward_report_req;
            return this;
        }

        public Builder student_complete_examination_req(RequestMessage.StudentCompleteExaminationReq student_complete_examination_req) {
            this.student_complete_examination_req = student_complete_examination_req;
            return this;
        }

        public Builder student_query_open_mouth_info_req(RequestMessage.StudentQueryOpenMouthInfoReq student_query_open_mouth_info_req) {
            this.student_query_open_mouth_info_req = student_query_open_mouth_info_req;
            return this;
        }

        public Builder student_report_back_live_req(RequestMessage.StudentReportBackLiveReq student_report_back_live_req) {
            this.student_report_back_live_req = student_report_back_live_req;
            return this;
        }

        public Builder student_report_leave_live_req(RequestMessage.StudentReportLeaveLiveReq student_report_leave_live_req) {
            this.student_report_leave_live_req = student_report_leave_live_req;
            return this;
        }

        public Builder student_use_card_req(StudentUseCardReq student_use_card_req) {
            this.student_use_card_req = student_use_card_req;
            return this;
        }

        public Builder student_vote_atmosphere_info_req(StudentVoteAtmosphereInfoReq student_vote_atmosphere_info_req) {
            this.student_vote_atmosphere_info_req = student_vote_atmosphere_info_req;
            return this;
        }

        public Builder subjective_phonetic_submit_req(RequestMessage.SubjectivePhoneticSubmitReq subjective_phonetic_submit_req) {
            this.subjective_phonetic_submit_req = subjective_phonetic_submit_req;
            return this;
        }

        public Builder submit_contest(RequestMessage.ContestSubmit submit_contest) {
            this.submit_contest = submit_contest;
            return this;
        }

        public Builder submit_red_packet_req(SubmitRedPacketReq submit_red_packet_req) {
            this.submit_red_packet_req = submit_red_packet_req;
            return this;
        }

        public Builder submit_small_class_mvp_reward_req(SubmitSmallClassMvpRewardReq submit_small_class_mvp_reward_req) {
            this.submit_small_class_mvp_reward_req = submit_small_class_mvp_reward_req;
            return this;
        }

        public Builder submit_vote(RequestMessage.VoteSubmit submit_vote) {
            this.submit_vote = submit_vote;
            return this;
        }

        /**
         * Sets the frame-level token beside any sub-request. Calling it again replaces the earlier
         * value, and null removes it from the encoding.
         */
        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder voice_game_answer_req(VoiceGameAnswerReq voice_game_answer_req) {
            this.voice_game_answer_req = voice_game_answer_req;
            return this;
        }

        public Builder voice_read_report(VoiceReadReport voice_read_report) {
            this.voice_read_report = voice_read_report;
            return this;
        }

        public Builder vote_rank_req(RequestMessage.VoteRankReq vote_rank_req) {
            this.vote_rank_req = vote_rank_req;
            return this;
        }

        /**
         * buildUnknownFields returns the bytes gathered through addUnknownFields. A Builder
         * obtained from newBuilder() therefore keeps the unknown tags of the message it came from.
         */
        @Override
        public RequestMessage build() {
            return new RequestMessage(this, super.buildUnknownFields());
        }
    }

    /**
     * One int32 at tag 1. The same layout as VoteRankReq means bytes of one decode cleanly as the
     * other. Left unset, query_range is 0 from the Java default.
     */
    public static final class RewardQuery extends Message<RewardQuery, RewardQuery.Builder> {
        /**
         * The parent's adapter string RequestMessage$RewardQuery#ADAPTER resolves to this static
         * field by name. Renaming it breaks only the parent's lookup, at run time.
         */
        public static final ProtoAdapter<RewardQuery> ADAPTER = ProtoAdapter.newMessageAdapter(RewardQuery.class);

        private static final long serialVersionUID = 0L;

        /**
         * For example, query_range 3 encodes as 08 03: key (1 << 3) | 0 and then the varint. A
         * negative int32 is sign-extended and takes ten bytes.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int query_range;

        /**
         * Copies the one scalar from the Builder and hands the unknown bytes to Message. Nothing
         * is checked, so any int value is accepted.
         */
        public RewardQuery(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.query_range = builder.query_range;
        }

        /**
         * Round-trips the value and unknown bytes, so rebuilding with a new query_range keeps any
         * extra tags that arrived with the original.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.query_range = query_range;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<RewardQuery, Builder> {
            public int query_range;

            public Builder() {
            }

            public Builder query_range(int query_range) {
                this.query_range = query_range;
                return this;
            }

            @Override
            public RewardQuery build() {
                return new RewardQuery(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * No fields. Being present inside RequestMessage at tag 4 is the whole request. Its body can
     * hold only unknown fields, which is why the class still carries them.
     */
    public static final class CheckExaminationStatusReq extends Message<CheckExaminationStatusReq, CheckExaminationStatusReq.Builder> {
        public static final ProtoAdapter<CheckExaminationStatusReq> ADAPTER = ProtoAdapter.newMessageAdapter(CheckExaminationStatusReq.class);

        private static final long serialVersionUID = 0L;

        /**
         * The unknown bytes are the only state this class stores.
         */
        public CheckExaminationStatusReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        /**
         * With no declared fields, the copy consists only of the unknown bytes, so tags from a
         * richer peer survive a rebuild.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CheckExaminationStatusReq, Builder> {
            public Builder() {
            }

            @Override
            public CheckExaminationStatusReq build() {
                return new CheckExaminationStatusReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Field-less like CheckExaminationStatusReq. Inside RequestMessage its non-null presence at
     * tag 8 is the signal.
     */
    public static final class CheckNobookExperimentationStatusReq extends Message<CheckNobookExperimentationStatusReq, CheckNobookExperimentationStatusReq.Builder> {
        public static final ProtoAdapter<CheckNobookExperimentationStatusReq> ADAPTER = ProtoAdapter.newMessageAdapter(CheckNobookExperimentationStatusReq.class);

        private static final long serialVersionUID = 0L;

        public CheckNobookExperimentationStatusReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CheckNobookExperimentationStatusReq, Builder> {
            public Builder() {
            }

            @Override
            public CheckNobookExperimentationStatusReq build() {
                return new CheckNobookExperimentationStatusReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * A single string at tag 1, the same layout as ContestSubmit, GetExaminationByIdReq and
     * PublicClassHandsUp, so their bodies are interchangeable on the wire. RequestMessage holds it
     * at tag 13 and PrivateMsgReq at tag 12.
     */
    public static final class CommitLiveNobookExperimentationReq extends Message<CommitLiveNobookExperimentationReq, CommitLiveNobookExperimentationReq.Builder> {
        public static final ProtoAdapter<CommitLiveNobookExperimentationReq> ADAPTER = ProtoAdapter.newMessageAdapter(CommitLiveNobookExperimentationReq.class);

        private static final long serialVersionUID = 0L;

        /**
         * For example, "ab" encodes as 0A 02 61 62: key (1 << 3) | 2, length 2, then the UTF-8
         * bytes. A null value is left out.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_id;

        public CommitLiveNobookExperimentationReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.experimentation_id = builder.experimentation_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.experimentation_id = experimentation_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CommitLiveNobookExperimentationReq, Builder> {
            public String experimentation_id;

            public Builder() {
            }

            public Builder experimentation_id(String experimentation_id) {
                this.experimentation_id = experimentation_id;
                return this;
            }

            @Override
            public CommitLiveNobookExperimentationReq build() {
                return new CommitLiveNobookExperimentationReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Reached through RequestMessage.submit_contest at tag 96. The body is one string under key
     * 0x0A.
     */
    public static final class ContestSubmit extends Message<ContestSubmit, ContestSubmit.Builder> {
        public static final ProtoAdapter<ContestSubmit> ADAPTER = ProtoAdapter.newMessageAdapter(ContestSubmit.class);

        private static final long serialVersionUID = 0L;

        /**
         * Stored as given, and nothing checks its form. A null question_id leaves the body empty.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        public ContestSubmit(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.question_id = builder.question_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.question_id = question_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ContestSubmit, Builder> {
            public String question_id;

            public Builder() {
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            @Override
            public ContestSubmit build() {
                return new ContestSubmit(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * The widest nested request here: seventeen fields, four of them repeated string lists. Those
     * lists follow a copy rule. The Builder owns a mutable list, build() snapshots it into an
     * immutable one, and newBuilder() hands back a fresh mutable copy, so a built message is never
     * changed through its Builder.
     */
    public static final class CoursewareQuestionReportReq extends Message<CoursewareQuestionReportReq, CoursewareQuestionReportReq.Builder> {
        public static final ProtoAdapter<CoursewareQuestionReportReq> ADAPTER = ProtoAdapter.newMessageAdapter(CoursewareQuestionReportReq.class);

        private static final long serialVersionUID = 0L;

        /**
         * An enum-backed field whose adapter comes from the CoursewareCompleteLevel class. Null
         * means the field is not written.
         */
        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel#ADAPTER")
        public CoursewareCompleteLevel complete_level;

        /**
         * A repeated string is written as one tag-2 record per element rather than packed, and
         * order is kept. For example, ["a","b"] encodes as 12 01 61 12 01 62. An empty list writes
         * nothing.
         */
        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> courseware_exercise_answers;

        /**
         * An independent list. Nothing in this class ties its length to
         * courseware_exercise_answers, so the two can differ in size.
         */
        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> courseware_exercise_answers_voice_addr;

        /**
         * Plain string under key (4 << 3) | 2 = 0x22. It is not related by code to courseware_id
         * at tag 7.
         */
        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_exercise_id;

        /**
         * Like the other repeated strings, each element becomes its own record under key (5 << 3)
         * | 2 = 0x2A, so a three-element list writes three keys.
         */
        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> courseware_exercise_right_answers;

        /**
         * An int64 varint under key (6 << 3) | 0 = 0x30. Its size grows with magnitude, up to ten
         * bytes. For example, 1000 encodes as 30 E8 07.
         */
        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long courseware_exercise_start_time;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_id;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_question_type;

        /**
         * A bool under key (9 << 3) | 0 = 0x48, with true written as 0x01. The Java default is
         * false.
         */
        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_small_class_1v1;

        /**
         * Carried as an opaque string. The codec does not parse or check the JSON.
         */
        @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String original_answer_json;

        /**
         * An int32 under key 0x58. Like question_index (0x60) and retry_times (0x68), it defaults
         * to 0 when the Builder never sets it.
         */
        @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int page_num;

        @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int question_index;

        @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int retry_times;

        @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String right_answer_text;

        /**
         * An enum-backed field via CoursewareExerciseSubmitType's adapter. Null means the field is
         * left out.
         */
        @WireField(tag = 15, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType#ADAPTER")
        public CoursewareExerciseSubmitType submit_type;

        @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_answer_text;

        /**
         * The last repeated list, under key (17 << 3) | 2 = 138, the varint 0x8A 0x01, repeated
         * once per element.
         */
        @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> wrong_answer_history;

        /**
         * Scalars and strings are copied straight across. Each list goes through
         * Internal.immutableCopyOf, which throws NullPointerException naming the field if the
         * Builder's list is null. It also snapshots the list, so later edits to the Builder, or to
         * a list handed to a setter, do not reach this message.
         */
        public CoursewareQuestionReportReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.complete_level = builder.complete_level;
            // The name string passed here is only used in the exception message when the list is
            // null. It matches the field name so the failure points at the right field.
            this.courseware_exercise_answers = Internal.immutableCopyOf("courseware_exercise_answers", builder.courseware_exercise_answers);
            this.courseware_exercise_answers_voice_addr = Internal.immutableCopyOf("courseware_exercise_answers_voice_addr", builder.courseware_exercise_answers_voice_addr);
            this.courseware_exercise_id = builder.courseware_exercise_id;
            this.courseware_exercise_right_answers = Internal.immutableCopyOf("courseware_exercise_right_answers", builder.courseware_exercise_right_answers);
            this.courseware_exercise_start_time = builder.courseware_exercise_start_time;
            this.courseware_id = builder.courseware_id;
            this.courseware_question_type = builder.courseware_question_type;
            this.is_small_class_1v1 = builder.is_small_class_1v1;
            this.original_answer_json = builder.original_answer_json;
            this.page_num = builder.page_num;
            this.question_index = builder.question_index;
            this.retry_times = builder.retry_times;
            this.right_answer_text = builder.right_answer_text;
            this.submit_type = builder.submit_type;
            this.user_answer_text = builder.user_answer_text;
            this.wrong_answer_history = Internal.immutableCopyOf("wrong_answer_history", builder.wrong_answer_history);
        }

        /**
         * Internal.copyOf gives each list in the new Builder its own mutable copy. Appending to
         * builder.wrong_answer_history, for example, leaves this message's immutable list
         * unchanged.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.complete_level = complete_level;
            builder.courseware_exercise_answers = Internal.copyOf("courseware_exercise_answers", courseware_exercise_answers);
            builder.courseware_exercise_answers_voice_addr = Internal.copyOf("courseware_exercise_answers_voice_addr", courseware_exercise_answers_voice_addr);
            builder.courseware_exercise_id = courseware_exercise_id;
            builder.courseware_exercise_right_answers = Internal.copyOf("courseware_exercise_right_answers", courseware_exercise_right_answers);
            builder.courseware_exercise_start_time = courseware_exercise_start_time;
            builder.courseware_id = courseware_id;
            builder.courseware_question_type = courseware_question_type;
            builder.is_small_class_1v1 = is_small_class_1v1;
            builder.original_answer_json = original_answer_json;
            builder.page_num = page_num;
            builder.question_index = question_index;
            builder.retry_times = retry_times;
            builder.right_answer_text = right_answer_text;
            builder.submit_type = submit_type;
            builder.user_answer_text = user_answer_text;
            builder.wrong_answer_history = Internal.copyOf("wrong_answer_history", wrong_answer_history);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Four of its public fields are lists that decoding appends to element by element, so they
         * must be non-null and mutable whenever the adapter uses this Builder.
         */
        public static final class Builder extends Message.Builder<CoursewareQuestionReportReq, Builder> {
            public CoursewareCompleteLevel complete_level;
            public List<String> courseware_exercise_answers;
            public List<String> courseware_exercise_answers_voice_addr;
            public String courseware_exercise_id;
            public List<String> courseware_exercise_right_answers;
            public long courseware_exercise_start_time;
            public String courseware_id;
            public String courseware_question_type;
            public boolean is_small_class_1v1;
            public String original_answer_json;
            public int page_num;
            public int question_index;
            public int retry_times;
            public String right_answer_text;
            public CoursewareExerciseSubmitType submit_type;
            public String user_answer_text;
            public List<String> wrong_answer_history;

            /**
             * Seeds each list with Internal.newMutableList() because decoding adds each repeated
             * element to the Builder's existing list. A null list would fail on the first element,
             * and build() would reject a null list anyway.
             */
            public Builder() {
                courseware_exercise_answers = Internal.newMutableList();
                courseware_exercise_answers_voice_addr = Internal.newMutableList();
                courseware_exercise_right_answers = Internal.newMutableList();
                wrong_answer_history = Internal.newMutableList();
            }

            public Builder complete_level(CoursewareCompleteLevel complete_level) {
                this.complete_level = complete_level;
                return this;
            }

            /**
             * Internal.checkElementsNotNull throws NullPointerException for a null list or any
             * null element, before anything is stored. The caller's list is then kept by reference
             * until build() copies it, so changing that list before build() changes what gets
             * built.
             */
            public Builder courseware_exercise_answers(List<String> courseware_exercise_answers) {
                Internal.checkElementsNotNull(courseware_exercise_answers);
                this.courseware_exercise_answers = courseware_exercise_answers;
                return this;
            }

            /**
             * Same checks as the other list setters: for example, Arrays.asList("x", null) throws
             * here rather than at build().
             */
            public Builder courseware_exercise_answers_voice_addr(List<String> courseware_exercise_answers_voice_addr) {
                Internal.checkElementsNotNull(courseware_exercise_answers_voice_addr);
                this.courseware_exercise_answers_voice_addr = courseware_exercise_answers_voice_addr;
                return this;
            }

            public Builder courseware_exercise_id(String courseware_exercise_id) {
                this.courseware_exercise_id = courseware_exercise_id;
                return this;
            }

            /**
             * Replaces the whole list rather than appending. To add one item, call the setter with
             * a new list or add to the public field directly.
             */
            public Builder courseware_exercise_right_answers(List<String> courseware_exercise_right_answers) {
                Internal.checkElementsNotNull(courseware_exercise_right_answers);
                this.courseware_exercise_right_answers = courseware_exercise_right_answers;
                return this;
            }

            public Builder courseware_exercise_start_time(long courseware_exercise_start_time) {
                this.courseware_exercise_start_time = courseware_exercise_start_time;
                return this;
            }

            public Builder courseware_id(String courseware_id) {
                this.courseware_id = courseware_id;
                return this;
            }

            public Builder courseware_question_type(String courseware_question_type) {
                this.courseware_question_type = courseware_question_type;
                return this;
            }

            public Builder is_small_class_1v1(boolean is_small_class_1v1) {
                this.is_small_class_1v1 = is_small_class_1v1;
                return this;
            }

            public Builder original_answer_json(String original_answer_json) {
                this.original_answer_json = original_answer_json;
                return this;
            }

            public Builder page_num(int page_num) {
                this.page_num = page_num;
                return this;
            }

            public Builder question_index(int question_index) {
                this.question_index = question_index;
                return this;
            }

            public Builder retry_times(int retry_times) {
                this.retry_times = retry_times;
                return this;
            }

            public Builder right_answer_text(String right_answer_text) {
                this.right_answer_text = right_answer_text;
                return this;
            }

            public Builder submit_type(CoursewareExerciseSubmitType submit_type) {
                this.submit_type = submit_type;
                return this;
            }

            public Builder user_answer_text(String user_answer_text) {
                this.user_answer_text = user_answer_text;
                return this;
            }

            /**
             * Checked for null elements like the other three lists. An empty list is accepted and
             * encodes to nothing.
             */
            public Builder wrong_answer_history(List<String> wrong_answer_history) {
                Internal.checkElementsNotNull(wrong_answer_history);
                this.wrong_answer_history = wrong_answer_history;
                return this;
            }

            /**
             * Returns a new message each call. Because build() snapshots the lists, later edits to
             * this Builder do not change messages already built.
             */
            @Override
            public CoursewareQuestionReportReq build() {
                return new CoursewareQuestionReportReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Two int32 fields at tags 1 and 2, the same layout as GetPrivateMsgByUid, so the two bodies
     * are interchangeable on the wire. Both RequestMessage and PrivateMsgReq hold this type at tag
     * 18.
     */
    public static final class GetChatRecord extends Message<GetChatRecord, GetChatRecord.Builder> {
        public static final ProtoAdapter<GetChatRecord> ADAPTER = ProtoAdapter.newMessageAdapter(GetChatRecord.class);

        private static final long serialVersionUID = 0L;

        /**
         * For example, begin_id 300 encodes as 08 AC 02: key (1 << 3) | 0, then a two-byte varint
         * because 300 exceeds 127.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int begin_id;

        /**
         * An int32 under key 0x10. For example, 20 encodes as 10 14. Unset, it is 0 from the Java
         * default.
         */
        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int page_size;

        /**
         * Copies the two ints as given. No range is checked, so zero or negative values pass
         * through unchanged.
         */
        public GetChatRecord(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.begin_id = builder.begin_id;
            this.page_size = builder.page_size;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.begin_id = begin_id;
            builder.page_size = page_size;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetChatRecord, Builder> {
            public int begin_id;
            public int page_size;

            public Builder() {
            }

            public Builder begin_id(int begin_id) {
                this.begin_id = begin_id;
                return this;
            }

            public Builder page_size(int page_size) {
                this.page_size = page_size;
                return this;
            }

            @Override
            public GetChatRecord build() {
                return new GetChatRecord(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Carries one string id at tag 1 under key 0x0A. A null id leaves the body empty, and the
     * parent still writes its key and a zero length.
     */
    public static final class GetExaminationByIdReq extends Message<GetExaminationByIdReq, GetExaminationByIdReq.Builder> {
        public static final ProtoAdapter<GetExaminationByIdReq> ADAPTER = ProtoAdapter.newMessageAdapter(GetExaminationByIdReq.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_id;

        public GetExaminationByIdReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.examination_id = builder.examination_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.examination_id = examination_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetExaminationByIdReq, Builder> {
            public String examination_id;

            public Builder() {
            }

            public Builder examination_id(String examination_id) {
                this.examination_id = examination_id;
                return this;
            }

            @Override
            public GetExaminationByIdReq build() {
                return new GetExaminationByIdReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * No fields, so a non-null value in RequestMessage at tag 21 is the entire request.
     */
    public static final class GetForbidChatTime extends Message<GetForbidChatTime, GetForbidChatTime.Builder> {
        public static final ProtoAdapter<GetForbidChatTime> ADAPTER = ProtoAdapter.newMessageAdapter(GetForbidChatTime.class);

        private static final long serialVersionUID = 0L;

        public GetForbidChatTime(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetForbidChatTime, Builder> {
            public Builder() {
            }

            @Override
            public GetForbidChatTime build() {
                return new GetForbidChatTime(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Field-less, and used in RequestMessage at tag 22 and in PrivateMsgReq at tag 21.
     */
    public static final class GetForbidList extends Message<GetForbidList, GetForbidList.Builder> {
        public static final ProtoAdapter<GetForbidList> ADAPTER = ProtoAdapter.newMessageAdapter(GetForbidList.class);

        private static final long serialVersionUID = 0L;

        public GetForbidList(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetForbidList, Builder> {
            public Builder() {
            }

            @Override
            public GetForbidList build() {
                return new GetForbidList(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Field-less. Presence at tag 24 in RequestMessage, or at tag 23 in PrivateMsgReq, is the
     * request.
     */
    public static final class GetLiveConfig extends Message<GetLiveConfig, GetLiveConfig.Builder> {
        public static final ProtoAdapter<GetLiveConfig> ADAPTER = ProtoAdapter.newMessageAdapter(GetLiveConfig.class);

        private static final long serialVersionUID = 0L;

        public GetLiveConfig(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetLiveConfig, Builder> {
            public Builder() {
            }

            @Override
            public GetLiveConfig build() {
                return new GetLiveConfig(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Same two int32 tags as GetChatRecord. Bytes made by one decode as the other with identical
     * values.
     */
    public static final class GetPrivateMsgByUid extends Message<GetPrivateMsgByUid, GetPrivateMsgByUid.Builder> {
        public static final ProtoAdapter<GetPrivateMsgByUid> ADAPTER = ProtoAdapter.newMessageAdapter(GetPrivateMsgByUid.class);

        private static final long serialVersionUID = 0L;

        /**
         * An int32 varint under key 0x08. Negative values take ten bytes because int32 is
         * sign-extended on the wire.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int begin_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int page_size;

        public GetPrivateMsgByUid(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.begin_id = builder.begin_id;
            this.page_size = builder.page_size;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.begin_id = begin_id;
            builder.page_size = page_size;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetPrivateMsgByUid, Builder> {
            public int begin_id;
            public int page_size;

            public Builder() {
            }

            public Builder begin_id(int begin_id) {
                this.begin_id = begin_id;
                return this;
            }

            public Builder page_size(int page_size) {
                this.page_size = page_size;
                return this;
            }

            @Override
            public GetPrivateMsgByUid build() {
                return new GetPrivateMsgByUid(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Nine fields, tags 1 to 9 in alphabetical order. ReJoin declares the same tags and types, so
     * code that fills one can fill the other field by field.
     */
    public static final class JoinRoom extends Message<JoinRoom, JoinRoom.Builder> {
        public static final ProtoAdapter<JoinRoom> ADAPTER = ProtoAdapter.newMessageAdapter(JoinRoom.class);

        private static final long serialVersionUID = 0L;

        /**
         * Strings here, and in the rest of this type, are length-delimited with keys (tag << 3) |
         * 2, so app_id uses 0x0A and avatar_url uses 0x12.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String app_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String avatar_url;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String live_id;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        /**
         * An int32 varint under key (5 << 3) | 0 = 0x28. The Java default is 0.
         */
        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int room_index;

        /**
         * Stored as an opaque string. Nothing in this class computes or checks it against the
         * other fields.
         */
        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String sign;

        /**
         * An int64 under key (7 << 3) | 0 = 0x38. For example, 1000 encodes as 38 E8 07. Larger
         * values grow the varint up to ten bytes.
         */
        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long timestamp;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        /**
         * An int32 under key 0x48. Unset, it is 0.
         */
        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int user_type;

        /**
         * Copies all nine values straight from the Builder. There are no lists, so no immutable
         * copies are needed.
         */
        public JoinRoom(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.app_id = builder.app_id;
            this.avatar_url = builder.avatar_url;
            this.live_id = builder.live_id;
            this.nickname = builder.nickname;
            this.room_index = builder.room_index;
            this.sign = builder.sign;
            this.timestamp = builder.timestamp;
            this.user_id = builder.user_id;
            this.user_type = builder.user_type;
        }

        /**
         * Returns a Builder primed with every field and the unknown bytes. Rebuilding it unchanged
         * gives a message equal field by field to this one.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.app_id = app_id;
            builder.avatar_url = avatar_url;
            builder.live_id = live_id;
            builder.nickname = nickname;
            builder.room_index = room_index;
            builder.sign = sign;
            builder.timestamp = timestamp;
            builder.user_id = user_id;
            builder.user_type = user_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<JoinRoom, Builder> {
            public String app_id;
            public String avatar_url;
            public String live_id;
            public String nickname;
            public int room_index;
            public String sign;
            public long timestamp;
            public String user_id;
            public int user_type;

            public Builder() {
            }

            public Builder app_id(String app_id) {
                this.app_id = app_id;
                return this;
            }

            public Builder avatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
                return this;
            }

            public Builder live_id(String live_id) {
                this.live_id = live_id;
                return this;
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder room_index(int room_index) {
                this.room_index = room_index;
                return this;
            }

            public Builder sign(String sign) {
                this.sign = sign;
                return this;
            }

            public Builder timestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            public Builder user_type(int user_type) {
                this.user_type = user_type;
                return this;
            }

            @Override
            public JoinRoom build() {
                return new JoinRoom(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * A single int32 at tag 1. PublicClassUserStageUp also uses tag 1 for an int32
     * channel_user_id, so a JoinRtcRoom body decodes there with only channel_user_id set.
     */
    public static final class JoinRtcRoom extends Message<JoinRtcRoom, JoinRtcRoom.Builder> {
        public static final ProtoAdapter<JoinRtcRoom> ADAPTER = ProtoAdapter.newMessageAdapter(JoinRtcRoom.class);

        private static final long serialVersionUID = 0L;

        /**
         * For example, 7 encodes as 08 07. With the value left at the default 0, the Java field
         * cannot show whether the sender set it.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int channel_user_id;

        public JoinRtcRoom(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.channel_user_id = builder.channel_user_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.channel_user_id = channel_user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<JoinRtcRoom, Builder> {
            public int channel_user_id;

            public Builder() {
            }

            public Builder channel_user_id(int channel_user_id) {
                this.channel_user_id = channel_user_id;
                return this;
            }

            @Override
            public JoinRtcRoom build() {
                return new JoinRtcRoom(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Field-less. Both RequestMessage (tag 53) and PrivateMsgReq (tag 48) use a non-null instance
     * as the request itself.
     */
    public static final class NoticeQuery extends Message<NoticeQuery, NoticeQuery.Builder> {
        public static final ProtoAdapter<NoticeQuery> ADAPTER = ProtoAdapter.newMessageAdapter(NoticeQuery.class);

        private static final long serialVersionUID = 0L;

        public NoticeQuery(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<NoticeQuery, Builder> {
            public Builder() {
            }

            @Override
            public NoticeQuery build() {
                return new NoticeQuery(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Reuses many RequestMessage field names, but its tags run 1 to 89 in its own alphabetical
     * order, and several same-named fields change type. For example,
     * check_courseware_exercise_status_req is a message at tag 3 in RequestMessage and an int32 at
     * tag 3 here. Fields that only it has are chat_type, content, emoticon_url, scene_id,
     * scene_type, source_type and to_user_id. Nothing here checks which fields are set, so a
     * caller may fill several.
     */
    public static final class PrivateMsgReq extends Message<PrivateMsgReq, PrivateMsgReq.Builder> {
        public static final ProtoAdapter<PrivateMsgReq> ADAPTER = ProtoAdapter.newMessageAdapter(PrivateMsgReq.class);

        private static final long serialVersionUID = 0L;

        /**
         * An enum-backed field under key (1 << 3) | 0 = 0x08, since enums travel as varints. Null
         * means the field is not written.
         */
        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PrivateChatType#ADAPTER")
        public PrivateChatType chat_type;

        @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckCornerAdReq#ADAPTER")
        public CheckCornerAdReq check_corner_ad_req;

        /**
         * Here a bare int32, varint key (3 << 3) | 0 = 0x18, while RequestMessage's field of this
         * name is a length-delimited message at the same tag. Bytes from one cannot be read as the
         * other.
         */
        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int check_courseware_exercise_status_req;

        /**
         * An int32 under key 0x20, where RequestMessage has an empty message at tag 4. The value
         * defaults to 0.
         */
        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int check_examination_status_req;

        @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckHandwritingCollectReq#ADAPTER")
        public CheckHandwritingCollectReq check_handwriting_collect_req;

        @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckInteractiveQuestionReq#ADAPTER")
        public CheckInteractiveQuestionReq check_interactive_question_req;

        @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckLotteryActivityReq#ADAPTER")
        public CheckLotteryActivityReq check_lottery_activity_req;

        /**
         * An int32 under key 0x40. In RequestMessage the same name is an empty message at tag 8.
         */
        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int check_nobook_experimentation_status_req;

        @WireField(tag = 9, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckNoteDisplayReq#ADAPTER")
        public CheckNoteDisplayReq check_note_display_req;

        @WireField(tag = 10, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckSmallClassSpokeTogetherStudentReq#ADAPTER")
        public CheckSmallClassSpokeTogetherStudentReq check_small_class_spoke_together_student_req;

        @WireField(tag = 11, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckSpokeTogetherReq#ADAPTER")
        public CheckSpokeTogetherReq check_spoke_together_req;

        /**
         * The same nested type as RequestMessage's field, reached through the $ form in the
         * adapter string, but at tag 12 here instead of 13.
         */
        @WireField(tag = 12, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$CommitLiveNobookExperimentationReq#ADAPTER")
        public RequestMessage.CommitLiveNobookExperimentationReq commit_live_nobook_experimentation_req;

        /**
         * A string under key (13 << 3) | 2 = 0x6A, written as UTF-8. Null leaves it out.
         */
        @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String content;

        @WireField(tag = 14, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CreateTagReq#ADAPTER")
        public CreateTagReq create_tag_req;

        @WireField(tag = 15, adapter = "com.sybelio.library.liveroom.os.socket.kodec.DecorationSupportReq#ADAPTER")
        public DecorationSupportReq decoration_support_req;

        /**
         * From tag 16 on, keys need two bytes. emoticon_url's key (16 << 3) | 2 = 130 encodes as
         * 0x82 0x01.
         */
        @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String emoticon_url;

        /**
         * An int32 at tag 17 with key 136, the varint 0x88 0x01. In RequestMessage the same name
         * and tag hold a message instead.
         */
        @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int energy_list_req;

        /**
         * Same GetChatRecord type and same tag 18 as in RequestMessage, one of the few fields
         * whose tag lines up across the two messages.
         */
        @WireField(tag = 18, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetChatRecord#ADAPTER")
        public RequestMessage.GetChatRecord get_chat_record;

        @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int get_deep_participate_reward_req;

        @WireField(tag = 20, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetExaminationByIdReq#ADAPTER")
        public RequestMessage.GetExaminationByIdReq get_examination_by_id_req;

        @WireField(tag = 21, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetForbidList#ADAPTER")
        public RequestMessage.GetForbidList get_forbid_list;

        @WireField(tag = 22, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetGroupCompetitionStudentConfigReq#ADAPTER")
        public GetGroupCompetitionStudentConfigReq get_group_competition_student_config_req;

        @WireField(tag = 23, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$GetLiveConfig#ADAPTER")
        public RequestMessage.GetLiveConfig get_live_config;

        @WireField(tag = 24, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int get_pk_reward_req;

        /**
         * A string here at tag 25, unlike the GetPrivateMsgByUid message that RequestMessage keeps
         * under this name at tag 26.
         */
        @WireField(tag = 25, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String get_private_msg_by_uid_req;

        @WireField(tag = 26, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenReq#ADAPTER")
        public GetSmallClassAliVoiceTokenReq get_small_class_ali_voice_token_req;

        @WireField(tag = 27, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int get_small_class_pk_reward_req;

        @WireField(tag = 28, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GiftsDataReq#ADAPTER")
        public GiftsDataReq gifts_data_req;

        @WireField(tag = 29, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectSubmitReq#ADAPTER")
        public HandwritingCollectSubmitReq handwriting_collect_submit_req;

        @WireField(tag = 30, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingReportReq#ADAPTER")
        public HandwritingReportReq handwriting_report_req;

        @WireField(tag = 31, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int homework_photo_wall_get_star_req;

        @WireField(tag = 32, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureSubmitReq#ADAPTER")
        public InteractiveGestureSubmitReq interactive_gesture_submit_req;

        @WireField(tag = 33, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionSubmitReq#ADAPTER")
        public InteractiveQuestionSubmitReq interactive_question_submit_req;

        @WireField(tag = 34, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$JoinRtcRoom#ADAPTER")
        public RequestMessage.JoinRtcRoom join_rtc_room;

        @WireField(tag = 35, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LegendCardCheckReq#ADAPTER")
        public LegendCardCheckReq legend_card_check_req;

        @WireField(tag = 36, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LotteryActivitySubmitReq#ADAPTER")
        public LotteryActivitySubmitReq lottery_activity_submit_req;

        @WireField(tag = 37, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPartakeReq#ADAPTER")
        public LuckyBagPartakeReq lucky_bag_partake_req;

        /**
         * This and the next three lucky-bag fields are int32 values at tags 38 to 41.
         * RequestMessage keeps them as separate message types.
         */
        @WireField(tag = 38, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int lucky_bag_reward_report_req;

        @WireField(tag = 39, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int lucky_bag_reward_req;

        @WireField(tag = 40, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int lucky_bag_reward_users_list_req;

        @WireField(tag = 41, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int lucky_bag_status_req;

        @WireField(tag = 42, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmHandsDownReq#ADAPTER")
        public McmHandsDownReq mcm_hands_down_req;

        @WireField(tag = 43, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmHandsUpReq#ADAPTER")
        public McmHandsUpReq mcm_hands_up_req;

        @WireField(tag = 44, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmNoFinishCheckReq#ADAPTER")
        public McmNoFinishCheckReq mcm_no_finish_check_req;

        @WireField(tag = 45, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmNotHandsUpPermissionsReq#ADAPTER")
        public McmNotHandsUpPermissionsReq mcm_not_hands_up_permissions_req;

        @WireField(tag = 46, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmReportEquipmentPermissionsReq#ADAPTER")
        public McmReportEquipmentPermissionsReq mcm_report_equipment_permissions_req;

        @WireField(tag = 47, adapter = "com.sybelio.library.liveroom.os.socket.kodec.NoteDisplaySubmitReq#ADAPTER")
        public NoteDisplaySubmitReq note_display_submit_req;

        /**
         * The same field-less NoticeQuery type as in RequestMessage, here at tag 48. A non-null
         * value is the only signal it carries.
         */
        @WireField(tag = 48, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$NoticeQuery#ADAPTER")
        public RequestMessage.NoticeQuery notice_query;

        @WireField(tag = 49, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int pk_energy_panel_req;

        /**
         * A string at tag 50, while RequestMessage holds a PublicClassHandsUp message under the
         * same name at tag 56.
         */
        @WireField(tag = 50, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String public_class_hands_up_req;

        @WireField(tag = 51, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String public_class_user_stage_up_req;

        @WireField(tag = 52, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int query_asistant_stage_status_req;

        @WireField(tag = 53, adapter = "com.sybelio.library.liveroom.os.socket.kodec.QuerySmallClassTeamInfoReq#ADAPTER")
        public QuerySmallClassTeamInfoReq query_small_class_team_info_req;

        @WireField(tag = 54, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$QuestionnaireAnswerReq#ADAPTER")
        public RequestMessage.QuestionnaireAnswerReq questionnaire_answer_req;

        @WireField(tag = 55, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$ReadSentenceSubmit#ADAPTER")
        public RequestMessage.ReadSentenceSubmit read_sentence_submit;

        /**
         * The same field name as in RequestMessage, but a string at tag 56 rather than a
         * ReportLastReadChatId message at tag 63.
         */
        @WireField(tag = 56, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String reoport_last_read_chat_id_req;

        @WireField(tag = 57, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$ReportExaminationResultReq#ADAPTER")
        public RequestMessage.ReportExaminationResultReq report_examination_result_req;

        /**
         * An int32 at tag 58, while RequestMessage's reward_report is a RewardReport message at
         * tag 66.
         */
        @WireField(tag = 58, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int reward_report;

        @WireField(tag = 59, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RTCChannelEventReportReq#ADAPTER")
        public RTCChannelEventReportReq rtc_channel_event_report_req;

        @WireField(tag = 60, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RTCChannelInAndOutJudgmentReq#ADAPTER")
        public RTCChannelInAndOutJudgmentReq rtc_channel_in_and_out_judgment_req;

        /**
         * A string under key (61 << 3) | 2 = 490, the varint 0xEA 0x03.
         */
        @WireField(tag = 61, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String scene_id;

        /**
         * An enum-backed varint under key (62 << 3) | 0 = 496, written as 0xF0 0x03.
         */
        @WireField(tag = 62, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType#ADAPTER")
        public PrivateChatSceneType scene_type;

        @WireField(tag = 63, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SendPhotoToAssistantReq#ADAPTER")
        public SendPhotoToAssistantReq send_photo_to_assistant_req;

        @WireField(tag = 64, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int set_camera_status_req;

        @WireField(tag = 65, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int set_rtc_channel_status_req;

        @WireField(tag = 66, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpReportReq#ADAPTER")
        public SignUpReportReq sign_up_report_req;

        @WireField(tag = 67, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpSignReq#ADAPTER")
        public SignUpSignReq sign_up_sign_req;

        @WireField(tag = 68, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int sign_up_stake_reward_req;

        @WireField(tag = 69, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int small_class_check_opponent_online_status_req;

        @WireField(tag = 70, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int small_class_get_photo_wall_reward_req;

        @WireField(tag = 71, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallGroupImageListReq#ADAPTER")
        public SmallClassPhotoWallGroupImageListReq small_class_photo_wall_group_image_list_req;

        @WireField(tag = 72, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallLikeToReq#ADAPTER")
        public SmallClassPhotoWallLikeToReq small_class_photo_wall_like_to_req;

        @WireField(tag = 73, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStoveAgreeConnectReq#ADAPTER")
        public SmallStoveAgreeConnectReq small_stove_agree_connect_req;

        @WireField(tag = 74, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStoveGiveAuthorityReq#ADAPTER")
        public SmallStoveGiveAuthorityReq small_stove_give_authority_req;

        /**
         * An enum-backed varint under key (75 << 3) | 0 = 600, written as 0xD8 0x04.
         */
        @WireField(tag = 75, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSourceType#ADAPTER")
        public PrivateChatSourceType source_type;

        /**
         * A string at tag 76, unlike RequestMessage's SpecialAwardReport message at tag 85.
         */
        @WireField(tag = 76, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String special_award_report_req;

        @WireField(tag = 77, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStudentFileReportReq#ADAPTER")
        public SpokeTogetherStudentFileReportReq spoke_together_student_file_report_req;

        @WireField(tag = 78, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int spoke_together_student_reward_req;

        @WireField(tag = 79, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int stake_reward_report_req;

        @WireField(tag = 80, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$StudentCompleteExaminationReq#ADAPTER")
        public RequestMessage.StudentCompleteExaminationReq student_complete_examination_req;

        @WireField(tag = 81, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$StudentQueryOpenMouthInfoReq#ADAPTER")
        public RequestMessage.StudentQueryOpenMouthInfoReq student_query_open_mouth_info_req;

        @WireField(tag = 82, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$StudentReportBackLiveReq#ADAPTER")
        public RequestMessage.StudentReportBackLiveReq student_report_back_live_req;

        @WireField(tag = 83, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$StudentReportLeaveLiveReq#ADAPTER")
        public RequestMessage.StudentReportLeaveLiveReq student_report_leave_live_req;

        @WireField(tag = 84, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentUseCardReq#ADAPTER")
        public StudentUseCardReq student_use_card_req;

        @WireField(tag = 85, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$SubjectivePhoneticSubmitReq#ADAPTER")
        public RequestMessage.SubjectivePhoneticSubmitReq subjective_phonetic_submit_req;

        @WireField(tag = 86, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int submit_small_class_mvp_reward_req;

        /**
         * A string under key (87 << 3) | 2 = 698, the varint 0xBA 0x05. ReportLastReadChatId has
         * its own to_user_id at tag 2.
         */
        @WireField(tag = 87, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String to_user_id;

        @WireField(tag = 88, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport#ADAPTER")
        public VoiceReadReport voice_read_report;

        /**
         * The highest tag here. It is an int32, whereas RequestMessage keeps a VoteRankReq message
         * under this name at tag 103.
         */
        @WireField(tag = 89, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int vote_rank_req;

        /**
         * Copies all eighty-nine values from the Builder, references and scalars alike. No field
         * is repeated, so no list copy is made.
         */
        public PrivateMsgReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.chat_type = builder.chat_type;
            this.check_corner_ad_req = builder.check_corner_ad_req;
            this.check_courseware_exercise_status_req = builder.check_courseware_exercise_status_req;
            this.check_examination_status_req = builder.check_examination_status_req;
            this.check_handwriting_collect_req = builder.check_handwriting_collect_req;
            this.check_interactive_question_req = builder.check_interactive_question_req;
            this.check_lottery_activity_req = builder.check_lottery_activity_req;
            this.check_nobook_experimentation_status_req = builder.check_nobook_experimentation_status_req;
            this.check_note_display_req = builder.check_note_display_req;
            this.check_small_class_spoke_together_student_req = builder.check_small_class_spoke_together_student_req;
            this.check_spoke_together_req = builder.check_spoke_together_req;
            this.commit_live_nobook_experimentation_req = builder.commit_live_nobook_experimentation_req;
            this.content = builder.content;
            this.create_tag_req = builder.create_tag_req;
            this.decoration_support_req = builder.decoration_support_req;
            this.emoticon_url = builder.emoticon_url;
            this.energy_list_req = builder.energy_list_req;
            this.get_chat_record = builder.get_chat_record;
            this.get_deep_participate_reward_req = builder.get_deep_participate_reward_req;
            this.get_examination_by_id_req = builder.get_examination_by_id_req;
            this.get_forbid_list = builder.get_forbid_list;
            this.get_group_competition_student_config_req = builder.get_group_competition_student_config_req;
            this.get_live_config = builder.get_live_config;
            this.get_pk_reward_req = builder.get_pk_reward_req;
            this.get_private_msg_by_uid_req = builder.get_private_msg_by_uid_req;
            this.get_small_class_ali_voice_token_req = builder.get_small_class_ali_voice_token_req;
            this.get_small_class_pk_reward_req = builder.get_small_class_pk_reward_req;
            this.gifts_data_req = builder.gifts_data_req;
            this.handwriting_collect_submit_req = builder.handwriting_collect_submit_req;
            this.handwriting_report_req = builder.handwriting_report_req;
            this.homework_photo_wall_get_star_req = builder.homework_photo_wall_get_star_req;
            this.interactive_gesture_submit_req = builder.interactive_gesture_submit_req;
            this.interactive_question_submit_req = builder.interactive_question_submit_req;
            this.join_rtc_room = builder.join_rtc_room;
            this.legend_card_check_req = builder.legend_card_check_req;
            this.lottery_activity_submit_req = builder.lottery_activity_submit_req;
            this.lucky_bag_partake_req = builder.lucky_bag_partake_req;
            this.lucky_bag_reward_report_req = builder.lucky_bag_reward_report_req;
            this.lucky_bag_reward_req = builder.lucky_bag_reward_req;
            this.lucky_bag_reward_users_list_req = builder.lucky_bag_reward_users_list_req;
            this.lucky_bag_status_req = builder.lucky_bag_status_req;
            this.mcm_hands_down_req = builder.mcm_hands_down_req;
            this.mcm_hands_up_req = builder.mcm_hands_up_req;
            this.mcm_no_finish_check_req = builder.mcm_no_finish_check_req;
            this.mcm_not_hands_up_permissions_req = builder.mcm_not_hands_up_permissions_req;
            this.mcm_report_equipment_permissions_req = builder.mcm_report_equipment_permissions_req;
            this.note_display_submit_req = builder.note_display_submit_req;
            this.notice_query = builder.notice_query;
            this.pk_energy_panel_req = builder.pk_energy_panel_req;
            this.public_class_hands_up_req = builder.public_class_hands_up_req;
            this.public_class_user_stage_up_req = builder.public_class_user_stage_up_req;
            this.query_asistant_stage_status_req = builder.query_asistant_stage_status_req;
            this.query_small_class_team_info_req = builder.query_small_class_team_info_req;
            this.questionnaire_answer_req = builder.questionnaire_answer_req;
            this.read_sentence_submit = builder.read_sentence_submit;
            this.reoport_last_read_chat_id_req = builder.reoport_last_read_chat_id_req;
            this.report_examination_result_req = builder.report_examination_result_req;
            this.reward_report = builder.reward_report;
            this.rtc_channel_event_report_req = builder.rtc_channel_event_report_req;
            this.rtc_channel_in_and_out_judgment_req = builder.rtc_channel_in_and_out_judgment_req;
            this.scene_id = builder.scene_id;
            this.scene_type = builder.scene_type;
            this.send_photo_to_assistant_req = builder.send_photo_to_assistant_req;
            this.set_camera_status_req = builder.set_camera_status_req;
            this.set_rtc_channel_status_req = builder.set_rtc_channel_status_req;
            this.sign_up_report_req = builder.sign_up_report_req;
            this.sign_up_sign_req = builder.sign_up_sign_req;
            this.sign_up_stake_reward_req = builder.sign_up_stake_reward_req;
            this.small_class_check_opponent_online_status_req = builder.small_class_check_opponent_online_status_req;
            this.small_class_get_photo_wall_reward_req = builder.small_class_get_photo_wall_reward_req;
            this.small_class_photo_wall_group_image_list_req = builder.small_class_photo_wall_group_image_list_req;
            this.small_class_photo_wall_like_to_req = builder.small_class_photo_wall_like_to_req;
            this.small_stove_agree_connect_req = builder.small_stove_agree_connect_req;
            this.small_stove_give_authority_req = builder.small_stove_give_authority_req;
            this.source_type = builder.source_type;
            this.special_award_report_req = builder.special_award_report_req;
            this.spoke_together_student_file_report_req = builder.spoke_together_student_file_report_req;
            this.spoke_together_student_reward_req = builder.spoke_together_student_reward_req;
            this.stake_reward_report_req = builder.stake_reward_report_req;
            this.student_complete_examination_req = builder.student_complete_examination_req;
            this.student_query_open_mouth_info_req = builder.student_query_open_mouth_info_req;
            this.student_report_back_live_req = builder.student_report_back_live_req;
            this.student_report_leave_live_req = builder.student_report_leave_live_req;
            this.student_use_card_req = builder.student_use_card_req;
            this.subjective_phonetic_submit_req = builder.subjective_phonetic_submit_req;
            this.submit_small_class_mvp_reward_req = builder.submit_small_class_mvp_reward_req;
            this.to_user_id = builder.to_user_id;
            this.voice_read_report = builder.voice_read_report;
            this.vote_rank_req = builder.vote_rank_req;
        }

        /**
         * Primes a Builder with every field and the unknown bytes. Changing one field and building
         * again keeps the others and any undeclared tags.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.chat_type = chat_type;
            builder.check_corner_ad_req = check_corner_ad_req;
            builder.check_courseware_exercise_status_req = check_courseware_exercise_status_req;
            builder.check_examination_status_req = check_examination_status_req;
            builder.check_handwriting_collect_req = check_handwriting_collect_req;
            builder.check_interactive_question_req = check_interactive_question_req;
            builder.check_lottery_activity_req = check_lottery_activity_req;
            builder.check_nobook_experimentation_status_req = check_nobook_experimentation_status_req;
            builder.check_note_display_req = check_note_display_req;
            builder.check_small_class_spoke_together_student_req = check_small_class_spoke_together_student_req;
            builder.check_spoke_together_req = check_spoke_together_req;
            builder.commit_live_nobook_experimentation_req = commit_live_nobook_experimentation_req;
            builder.content = content;
            builder.create_tag_req = create_tag_req;
            builder.decoration_support_req = decoration_support_req;
            builder.emoticon_url = emoticon_url;
            builder.energy_list_req = energy_list_req;
            builder.get_chat_record = get_chat_record;
            builder.get_deep_participate_reward_req = get_deep_participate_reward_req;
            builder.get_examination_by_id_req = get_examination_by_id_req;
            builder.get_forbid_list = get_forbid_list;
            builder.get_group_competition_student_config_req = get_group_competition_student_config_req;
            builder.get_live_config = get_live_config;
            builder.get_pk_reward_req = get_pk_reward_req;
            builder.get_private_msg_by_uid_req = get_private_msg_by_uid_req;
            builder.get_small_class_ali_voice_token_req = get_small_class_ali_voice_token_req;
            builder.get_small_class_pk_reward_req = get_small_class_pk_reward_req;
            builder.gifts_data_req = gifts_data_req;
            builder.handwriting_collect_submit_req = handwriting_collect_submit_req;
            builder.handwriting_report_req = handwriting_report_req;
            builder.homework_photo_wall_get_star_req = homework_photo_wall_get_star_req;
            builder.interactive_gesture_submit_req = interactive_gesture_submit_req;
            builder.interactive_question_submit_req = interactive_question_submit_req;
            builder.join_rtc_room = join_rtc_room;
            builder.legend_card_check_req = legend_card_check_req;
            builder.lottery_activity_submit_req = lottery_activity_submit_req;
            builder.lucky_bag_partake_req = lucky_bag_partake_req;
            builder.lucky_bag_reward_report_req = lucky_bag_reward_report_req;
            builder.lucky_bag_reward_req = lucky_bag_reward_req;
            builder.lucky_bag_reward_users_list_req = lucky_bag_reward_users_list_req;
            builder.lucky_bag_status_req = lucky_bag_status_req;
            builder.mcm_hands_down_req = mcm_hands_down_req;
            builder.mcm_hands_up_req = mcm_hands_up_req;
            builder.mcm_no_finish_check_req = mcm_no_finish_check_req;
            builder.mcm_not_hands_up_permissions_req = mcm_not_hands_up_permissions_req;
            builder.mcm_report_equipment_permissions_req = mcm_report_equipment_permissions_req;
            builder.note_display_submit_req = note_display_submit_req;
            builder.notice_query = notice_query;
            builder.pk_energy_panel_req = pk_energy_panel_req;
            builder.public_class_hands_up_req = public_class_hands_up_req;
            builder.public_class_user_stage_up_req = public_class_user_stage_up_req;
            builder.query_asistant_stage_status_req = query_asistant_stage_status_req;
            builder.query_small_class_team_info_req = query_small_class_team_info_req;
            builder.questionnaire_answer_req = questionnaire_answer_req;
            builder.read_sentence_submit = read_sentence_submit;
            builder.reoport_last_read_chat_id_req = reoport_last_read_chat_id_req;
            builder.report_examination_result_req = report_examination_result_req;
            builder.reward_report = reward_report;
            builder.rtc_channel_event_report_req = rtc_channel_event_report_req;
            builder.rtc_channel_in_and_out_judgment_req = rtc_channel_in_and_out_judgment_req;
            builder.scene_id = scene_id;
            builder.scene_type = scene_type;
            builder.send_photo_to_assistant_req = send_photo_to_assistant_req;
            builder.set_camera_status_req = set_camera_status_req;
            builder.set_rtc_channel_status_req = set_rtc_channel_status_req;
            builder.sign_up_report_req = sign_up_report_req;
            builder.sign_up_sign_req = sign_up_sign_req;
            builder.sign_up_stake_reward_req = sign_up_stake_reward_req;
            builder.small_class_check_opponent_online_status_req = small_class_check_opponent_online_status_req;
            builder.small_class_get_photo_wall_reward_req = small_class_get_photo_wall_reward_req;
            builder.small_class_photo_wall_group_image_list_req = small_class_photo_wall_group_image_list_req;
            builder.small_class_photo_wall_like_to_req = small_class_photo_wall_like_to_req;
            builder.small_stove_agree_connect_req = small_stove_agree_connect_req;
            builder.small_stove_give_authority_req = small_stove_give_authority_req;
            builder.source_type = source_type;
            builder.special_award_report_req = special_award_report_req;
            builder.spoke_together_student_file_report_req = spoke_together_student_file_report_req;
            builder.spoke_together_student_reward_req = spoke_together_student_reward_req;
            builder.stake_reward_report_req = stake_reward_report_req;
            builder.student_complete_examination_req = student_complete_examination_req;
            builder.student_query_open_mouth_info_req = student_query_open_mouth_info_req;
            builder.student_report_back_live_req = student_report_back_live_req;
            builder.student_report_leave_live_req = student_report_leave_live_req;
            builder.student_use_card_req = student_use_card_req;
            builder.subjective_phonetic_submit_req = subjective_phonetic_submit_req;
            builder.submit_small_class_mvp_reward_req = submit_small_class_mvp_reward_req;
            builder.to_user_id = to_user_id;
            builder.voice_read_report = voice_read_report;
            builder.vote_rank_req = vote_rank_req;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * int fields start at 0 and the rest at null. A PrivateMsgReq built without setters
         * encodes to no bytes, unless an int field counts as set when its value is 0.
         */
        public static final class Builder extends Message.Builder<PrivateMsgReq, Builder> {
            public PrivateChatType chat_type;
            public CheckCornerAdReq check_corner_ad_req;
            public int check_courseware_exercise_status_req;
            public int check_examination_status_req;
            public CheckHandwritingCollectReq check_handwriting_collect_req;
            public CheckInteractiveQuestionReq check_interactive_question_req;
            public CheckLotteryActivityReq check_lottery_activity_req;
            public int check_nobook_experimentation_status_req;
            public CheckNoteDisplayReq check_note_display_req;
            public CheckSmallClassSpokeTogetherStudentReq check_small_class_spoke_together_student_req;
            public CheckSpokeTogetherReq check_spoke_together_req;
            public RequestMessage.CommitLiveNobookExperimentationReq commit_live_nobook_experimentation_req;
            public String content;
            public CreateTagReq create_tag_req;
            public DecorationSupportReq decoration_support_req;
            public String emoticon_url;
            public int energy_list_req;
            public RequestMessage.GetChatRecord get_chat_record;
            public int get_deep_participate_reward_req;
            public RequestMessage.GetExaminationByIdReq get_examination_by_id_req;
            public RequestMessage.GetForbidList get_forbid_list;
            public GetGroupCompetitionStudentConfigReq get_group_competition_student_config_req;
            public RequestMessage.GetLiveConfig get_live_config;
            public int get_pk_reward_req;
            public String get_private_msg_by_uid_req;
            public GetSmallClassAliVoiceTokenReq get_small_class_ali_voice_token_req;
            public int get_small_class_pk_reward_req;
            public GiftsDataReq gifts_data_req;
            public HandwritingCollectSubmitReq handwriting_collect_submit_req;
            public HandwritingReportReq handwriting_report_req;
            public int homework_photo_wall_get_star_req;
            public InteractiveGestureSubmitReq interactive_gesture_submit_req;
            public InteractiveQuestionSubmitReq interactive_question_submit_req;
            public RequestMessage.JoinRtcRoom join_rtc_room;
            public LegendCardCheckReq legend_card_check_req;
            public LotteryActivitySubmitReq lottery_activity_submit_req;
            public LuckyBagPartakeReq lucky_bag_partake_req;
            public int lucky_bag_reward_report_req;
            public int lucky_bag_reward_req;
            public int lucky_bag_reward_users_list_req;
            public int lucky_bag_status_req;
            public McmHandsDownReq mcm_hands_down_req;
            public McmHandsUpReq mcm_hands_up_req;
            public McmNoFinishCheckReq mcm_no_finish_check_req;
            public McmNotHandsUpPermissionsReq mcm_not_hands_up_permissions_req;
            public McmReportEquipmentPermissionsReq mcm_report_equipment_permissions_req;
            public NoteDisplaySubmitReq note_display_submit_req;
            public RequestMessage.NoticeQuery notice_query;
            public int pk_energy_panel_req;
            public String public_class_hands_up_req;
            public String public_class_user_stage_up_req;
            public int query_asistant_stage_status_req;
            public QuerySmallClassTeamInfoReq query_small_class_team_info_req;
            public RequestMessage.QuestionnaireAnswerReq questionnaire_answer_req;
            public RequestMessage.ReadSentenceSubmit read_sentence_submit;
            public String reoport_last_read_chat_id_req;
            public RequestMessage.ReportExaminationResultReq report_examination_result_req;
            public int reward_report;
            public RTCChannelEventReportReq rtc_channel_event_report_req;
            public RTCChannelInAndOutJudgmentReq rtc_channel_in_and_out_judgment_req;
            public String scene_id;
            public PrivateChatSceneType scene_type;
            public SendPhotoToAssistantReq send_photo_to_assistant_req;
            public int set_camera_status_req;
            public int set_rtc_channel_status_req;
            public SignUpReportReq sign_up_report_req;
            public SignUpSignReq sign_up_sign_req;
            public int sign_up_stake_reward_req;
            public int small_class_check_opponent_online_status_req;
            public int small_class_get_photo_wall_reward_req;
            public SmallClassPhotoWallGroupImageListReq small_class_photo_wall_group_image_list_req;
            public SmallClassPhotoWallLikeToReq small_class_photo_wall_like_to_req;
            public SmallStoveAgreeConnectReq small_stove_agree_connect_req;
            public SmallStoveGiveAuthorityReq small_stove_give_authority_req;
            public PrivateChatSourceType source_type;
            public String special_award_report_req;
            public SpokeTogetherStudentFileReportReq spoke_together_student_file_report_req;
            public int spoke_together_student_reward_req;
            public int stake_reward_report_req;
            public RequestMessage.StudentCompleteExaminationReq student_complete_examination_req;
            public RequestMessage.StudentQueryOpenMouthInfoReq student_query_open_mouth_info_req;
            public RequestMessage.StudentReportBackLiveReq student_report_back_live_req;
            public RequestMessage.StudentReportLeaveLiveReq student_report_leave_live_req;
            public StudentUseCardReq student_use_card_req;
            public RequestMessage.SubjectivePhoneticSubmitReq subjective_phonetic_submit_req;
            public int submit_small_class_mvp_reward_req;
            public String to_user_id;
            public VoiceReadReport voice_read_report;
            public int vote_rank_req;

            /**
             * Nothing to seed, because no field of this type is repeated.
             */
            public Builder() {
            }

            public Builder chat_type(PrivateChatType chat_type) {
                this.chat_type = chat_type;
                return this;
            }

            public Builder check_corner_ad_req(CheckCornerAdReq check_corner_ad_req) {
                this.check_corner_ad_req = check_corner_ad_req;
                return this;
            }

            /**
             * Takes a primitive int. There is no null, so this field cannot be cleared back to an
             * unset state except by leaving it at 0.
             */
            public Builder check_courseware_exercise_status_req(int check_courseware_exercise_status_req) {
                this.check_courseware_exercise_status_req = check_courseware_exercise_status_req;
                return this;
            }

            public Builder check_examination_status_req(int check_examination_status_req) {
                this.check_examination_status_req = check_examination_status_req;
                return this;
            }

            public Builder check_handwriting_collect_req(CheckHandwritingCollectReq check_handwriting_collect_req) {
                this.check_handwriting_collect_req = check_handwriting_collect_req;
                return this;
            }

            public Builder check_interactive_question_req(CheckInteractiveQuestionReq check_interactive_question_req) {
                this.check_interactive_question_req = check_interactive_question_req;
                return this;
            }

            public Builder check_lottery_activity_req(CheckLotteryActivityReq check_lottery_activity_req) {
                this.check_lottery_activity_req = check_lottery_activity_req;
                return this;
            }

            public Builder check_nobook_experimentation_status_req(int check_nobook_experimentation_status_req) {
                this.check_nobook_experimentation_status_req = check_nobook_experimentation_status_req;
                return this;
            }

            public Builder check_note_display_req(CheckNoteDisplayReq check_note_display_req) {
                this.check_note_display_req = check_note_display_req;
                return this;
            }

            public Builder check_small_class_spoke_together_student_req(CheckSmallClassSpokeTogetherStudentReq check_small_class_spoke_together_student_req) {
                this.check_small_class_spoke_together_student_req = check_small_class_spoke_together_student_req;
                return this;
            }

            public Builder check_spoke_together_req(CheckSpokeTogetherReq check_spoke_together_req) {
                this.check_spoke_together_req = check_spoke_together_req;
                return this;
            }

            public Builder commit_live_nobook_experimentation_req(RequestMessage.CommitLiveNobookExperimentationReq commit_live_nobook_experimentation_req) {
                this.commit_live_nobook_experimentation_req = commit_live_nobook_experimentation_req;
                return this;
            }

            /**
             * Stores the text to send. Null removes it, and any string, including one with
             * non-ASCII characters, is written as UTF-8.
             */
            public Builder content(String content) {
                this.content = content;
                return this;
            }

            public Builder create_tag_req(CreateTagReq create_tag_req) {
                this.create_tag_req = create_tag_req;
                return this;
            }

            public Builder decoration_support_req(DecorationSupportReq decoration_support_req) {
                this.decoration_support_req = decoration_support_req;
                return this;
            }

            public Builder emoticon_url(String emoticon_url) {
                this.emoticon_url = emoticon_url;
                return this;
            }

            public Builder energy_list_req(int energy_list_req) {
                this.energy_list_req = energy_list_req;
                return this;
            }

            public Builder get_chat_record(RequestMessage.GetChatRecord get_chat_record) {
                this.get_chat_record = get_chat_record;
                return this;
            }

            public Builder get_deep_participate_reward_req(int get_deep_participate_reward_req) {
                this.get_deep_participate_reward_req = get_deep_participate_reward_req;
                return this;
            }

            public Builder get_examination_by_id_req(RequestMessage.GetExaminationByIdReq get_examination_by_id_req) {
                this.get_examination_by_id_req = get_examination_by_id_req;
                return this;
            }

            public Builder get_forbid_list(RequestMessage.GetForbidList get_forbid_list) {
                this.get_forbid_list = get_forbid_list;
                return this;
            }

            public Builder get_group_competition_student_config_req(GetGroupCompetitionStudentConfigReq get_group_competition_student_config_req) {
                this.get_group_competition_student_config_req = get_group_competition_student_config_req;
                return this;
            }

            public Builder get_live_config(RequestMessage.GetLiveConfig get_live_config) {
                this.get_live_config = get_live_config;
                return this;
            }

            public Builder get_pk_reward_req(int get_pk_reward_req) {
                this.get_pk_reward_req = get_pk_reward_req;
                return this;
            }

            public Builder get_private_msg_by_uid_req(String get_private_msg_by_uid_req) {
                this.get_private_msg_by_uid_req = get_private_msg_by_uid_req;
                return this;
            }

            public Builder get_small_class_ali_voice_token_req(GetSmallClassAliVoiceTokenReq get_small_class_ali_voice_token_req) {
                this.get_small_class_ali_voice_token_req = get_small_class_ali_voice_token_req;
                return this;
            }

            public Builder get_small_class_pk_reward_req(int get_small_class_pk_reward_req) {
                this.get_small_class_pk_reward_req = get_small_class_pk_reward_req;
                return this;
            }

            public Builder gifts_data_req(GiftsDataReq gifts_data_req) {
                this.gifts_data_req = gifts_data_req;
                return this;
            }

            public Builder handwriting_collect_submit_req(HandwritingCollectSubmitReq handwriting_collect_submit_req) {
                this.handwriting_collect_submit_req = handwriting_collect_submit_req;
                return this;
            }

            public Builder handwriting_report_req(HandwritingReportReq handwriting_report_req) {
                this.handwriting_report_req = handwriting_report_req;
                return this;
            }

            public Builder homework_photo_wall_get_star_req(int homework_photo_wall_get_star_req) {
                this.homework_photo_wall_get_star_req = homework_photo_wall_get_star_req;
                return this;
            }

            public Builder interactive_gesture_submit_req(InteractiveGestureSubmitReq interactive_gesture_submit_req) {
                this.interactive_gesture_submit_req = interactive_gesture_submit_req;
                return this;
            }

            public Builder interactive_question_submit_req(InteractiveQuestionSubmitReq interactive_question_submit_req) {
                this.interactive_question_submit_req = interactive_question_submit_req;
                return this;
            }

            public Builder join_rtc_room(RequestMessage.JoinRtcRoom join_rtc_room) {
                this.join_rtc_room = join_rtc_room;
                return this;
            }

            public Builder legend_card_check_req(LegendCardCheckReq legend_card_check_req) {
                this.legend_card_check_req = legend_card_check_req;
                return this;
            }

            public Builder lottery_activity_submit_req(LotteryActivitySubmitReq lottery_activity_submit_req) {
                this.lottery_activity_submit_req = lottery_activity_submit_req;
                return this;
            }

            public Builder lucky_bag_partake_req(LuckyBagPartakeReq lucky_bag_partake_req) {
                this.lucky_bag_partake_req = lucky_bag_partake_req;
                return this;
            }

            public Builder lucky_bag_reward_report_req(int lucky_bag_reward_report_req) {
                this.lucky_bag_reward_report_req = lucky_bag_reward_report_req;
                return this;
            }

            public Builder lucky_bag_reward_req(int lucky_bag_reward_req) {
                this.lucky_bag_reward_req = lucky_bag_reward_req;
                return this;
            }

            public Builder lucky_bag_reward_users_list_req(int lucky_bag_reward_users_list_req) {
                this.lucky_bag_reward_users_list_req = lucky_bag_reward_users_list_req;
                return this;
            }

            public Builder lucky_bag_status_req(int lucky_bag_status_req) {
                this.lucky_bag_status_req = lucky_bag_status_req;
                return this;
            }

            public Builder mcm_hands_down_req(McmHandsDownReq mcm_hands_down_req) {
                this.mcm_hands_down_req = mcm_hands_down_req;
                return this;
            }

            public Builder mcm_hands_up_req(McmHandsUpReq mcm_hands_up_req) {
                this.mcm_hands_up_req = mcm_hands_up_req;
                return this;
            }

            public Builder mcm_no_finish_check_req(McmNoFinishCheckReq mcm_no_finish_check_req) {
                this.mcm_no_finish_check_req = mcm_no_finish_check_req;
                return this;
            }

            public Builder mcm_not_hands_up_permissions_req(McmNotHandsUpPermissionsReq mcm_not_hands_up_permissions_req) {
                this.mcm_not_hands_up_permissions_req = mcm_not_hands_up_permissions_req;
                return this;
            }

            public Builder mcm_report_equipment_permissions_req(McmReportEquipmentPermissionsReq mcm_report_equipment_permissions_req) {
                this.mcm_report_equipment_permissions_req = mcm_report_equipment_permissions_req;
                return this;
            }

            public Builder note_display_submit_req(NoteDisplaySubmitReq note_display_submit_req) {
                this.note_display_submit_req = note_display_submit_req;
                return this;
            }

            public Builder notice_query(RequestMessage.NoticeQuery notice_query) {
                this.notice_query = notice_query;
                return this;
            }

            public Builder pk_energy_panel_req(int pk_energy_panel_req) {
                this.pk_energy_panel_req = pk_energy_panel_req;
                return this;
            }

            public Builder public_class_hands_up_req(String public_class_hands_up_req) {
                this.public_class_hands_up_req = public_class_hands_up_req;
                return this;
            }

            public Builder public_class_user_stage_up_req(String public_class_user_stage_up_req) {
                this.public_class_user_stage_up_req = public_class_user_stage_up_req;
                return this;
            }

            public Builder query_asistant_stage_status_req(int query_asistant_stage_status_req) {
                this.query_asistant_stage_status_req = query_asistant_stage_status_req;
                return this;
            }

            public Builder query_small_class_team_info_req(QuerySmallClassTeamInfoReq query_small_class_team_info_req) {
                this.query_small_class_team_info_req = query_small_class_team_info_req;
                return this;
            }

            public Builder questionnaire_answer_req(RequestMessage.QuestionnaireAnswerReq questionnaire_answer_req) {
                this.questionnaire_answer_req = questionnaire_answer_req;
                return this;
            }

            public Builder read_sentence_submit(RequestMessage.ReadSentenceSubmit read_sentence_submit) {
                this.read_sentence_submit = read_sentence_submit;
                return this;
            }

            public Builder reoport_last_read_chat_id_req(String reoport_last_read_chat_id_req) {
                this.reoport_last_read_chat_id_req = reoport_last_read_chat_id_req;
                return this;
            }

            public Builder report_examination_result_req(RequestMessage.ReportExaminationResultReq report_examination_result_req) {
                this.report_examination_result_req = report_examination_result_req;
                return this;
            }

            public Builder reward_report(int reward_report) {
                this.reward_report = reward_report;
                return this;
            }

            public Builder rtc_channel_event_report_req(RTCChannelEventReportReq rtc_channel_event_report_req) {
                this.rtc_channel_event_report_req = rtc_channel_event_report_req;
                return this;
            }

            public Builder rtc_channel_in_and_out_judgment_req(RTCChannelInAndOutJudgmentReq rtc_channel_in_and_out_judgment_req) {
                this.rtc_channel_in_and_out_judgment_req = rtc_channel_in_and_out_judgment_req;
                return this;
            }

            public Builder scene_id(String scene_id) {
                this.scene_id = scene_id;
                return this;
            }

            public Builder scene_type(PrivateChatSceneType scene_type) {
                this.scene_type = scene_type;
                return this;
            }

            public Builder send_photo_to_assistant_req(SendPhotoToAssistantReq send_photo_to_assistant_req) {
                this.send_photo_to_assistant_req = send_photo_to_assistant_req;
                return this;
            }

            public Builder set_camera_status_req(int set_camera_status_req) {
                this.set_camera_status_req = set_camera_status_req;
                return this;
            }

            public Builder set_rtc_channel_status_req(int set_rtc_channel_status_req) {
                this.set_rtc_channel_status_req = set_rtc_channel_status_req;
                return this;
            }

            public Builder sign_up_report_req(SignUpReportReq sign_up_report_req) {
                this.sign_up_report_req = sign_up_report_req;
                return this;
            }

            public Builder sign_up_sign_req(SignUpSignReq sign_up_sign_req) {
                this.sign_up_sign_req = sign_up_sign_req;
                return this;
            }

            public Builder sign_up_stake_reward_req(int sign_up_stake_reward_req) {
                this.sign_up_stake_reward_req = sign_up_stake_reward_req;
                return this;
            }

            public Builder small_class_check_opponent_online_status_req(int small_class_check_opponent_online_status_req) {
                this.small_class_check_opponent_online_status_req = small_class_check_opponent_online_status_req;
                return this;
            }

            public Builder small_class_get_photo_wall_reward_req(int small_class_get_photo_wall_reward_req) {
                this.small_class_get_photo_wall_reward_req = small_class_get_photo_wall_reward_req;
                return this;
            }

            public Builder small_class_photo_wall_group_image_list_req(SmallClassPhotoWallGroupImageListReq small_class_photo_wall_group_image_list_req) {
                this.small_class_photo_wall_group_image_list_req = small_class_photo_wall_group_image_list_req;
                return this;
            }

            public Builder small_class_photo_wall_like_to_req(SmallClassPhotoWallLikeToReq small_class_photo_wall_like_to_req) {
                this.small_class_photo_wall_like_to_req = small_class_photo_wall_like_to_req;
                return this;
            }

            public Builder small_stove_agree_connect_req(SmallStoveAgreeConnectReq small_stove_agree_connect_req) {
                this.small_stove_agree_connect_req = small_stove_agree_connect_req;
                return this;
            }

            public Builder small_stove_give_authority_req(SmallStoveGiveAuthorityReq small_stove_give_authority_req) {
                this.small_stove_give_authority_req = small_stove_give_authority_req;
                return this;
            }

            public Builder source_type(PrivateChatSourceType source_type) {
                this.source_type = source_type;
                return this;
            }

            public Builder special_award_report_req(String special_award_report_req) {
                this.special_award_report_req = special_award_report_req;
                return this;
            }

            public Builder spoke_together_student_file_report_req(SpokeTogetherStudentFileReportReq spoke_together_student_file_report_req) {
                this.spoke_together_student_file_report_req = spoke_together_student_file_report_req;
                return this;
            }

            public Builder spoke_together_student_reward_req(int spoke_together_student_reward_req) {
                this.spoke_together_student_reward_req = spoke_together_student_reward_req;
                return this;
            }

            public Builder stake_reward_report_req(int stake_reward_report_req) {
                this.stake_reward_report_req = stake_reward_report_req;
                return this;
            }

            public Builder student_complete_examination_req(RequestMessage.StudentCompleteExaminationReq student_complete_examination_req) {
                this.student_complete_examination_req = student_complete_examination_req;
                return this;
            }

            public Builder student_query_open_mouth_info_req(RequestMessage.StudentQueryOpenMouthInfoReq student_query_open_mouth_info_req) {
                this.student_query_open_mouth_info_req = student_query_open_mouth_info_req;
                return this;
            }

            public Builder student_report_back_live_req(RequestMessage.StudentReportBackLiveReq student_report_back_live_req) {
                this.student_report_back_live_req = student_report_back_live_req;
                return this;
            }

            public Builder student_report_leave_live_req(RequestMessage.StudentReportLeaveLiveReq student_report_leave_live_req) {
                this.student_report_leave_live_req = student_report_leave_live_req;
                return this;
            }

            public Builder student_use_card_req(StudentUseCardReq student_use_card_req) {
                this.student_use_card_req = student_use_card_req;
                return this;
            }

            public Builder subjective_phonetic_submit_req(RequestMessage.SubjectivePhoneticSubmitReq subjective_phonetic_submit_req) {
                this.subjective_phonetic_submit_req = subjective_phonetic_submit_req;
                return this;
            }

            public Builder submit_small_class_mvp_reward_req(int submit_small_class_mvp_reward_req) {
                this.submit_small_class_mvp_reward_req = submit_small_class_mvp_reward_req;
                return this;
            }

            /**
             * Sets the recipient id string at tag 87. No check ties it to scene_id or chat_type.
             */
            public Builder to_user_id(String to_user_id) {
                this.to_user_id = to_user_id;
                return this;
            }

            public Builder voice_read_report(VoiceReadReport voice_read_report) {
                this.voice_read_report = voice_read_report;
                return this;
            }

            public Builder vote_rank_req(int vote_rank_req) {
                this.vote_rank_req = vote_rank_req;
                return this;
            }

            /**
             * Builds a new PrivateMsgReq from the current Builder fields and the gathered unknown
             * bytes.
             */
            @Override
            public PrivateMsgReq build() {
                return new PrivateMsgReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * One string at tag 1. Its bytes match those of PublicClassUserStageUp only in having no tag 1
     * string, since that type keeps stage_id at tag 2.
     */
    public static final class PublicClassHandsUp extends Message<PublicClassHandsUp, PublicClassHandsUp.Builder> {
        public static final ProtoAdapter<PublicClassHandsUp> ADAPTER = ProtoAdapter.newMessageAdapter(PublicClassHandsUp.class);

        private static final long serialVersionUID = 0L;

        /**
         * A string under key 0x0A. In PublicClassUserStageUp the same name sits at tag 2, so the
         * values do not line up on the wire.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String stage_id;

        public PublicClassHandsUp(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.stage_id = builder.stage_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.stage_id = stage_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<PublicClassHandsUp, Builder> {
            public String stage_id;

            public Builder() {
            }

            public Builder stage_id(String stage_id) {
                this.stage_id = stage_id;
                return this;
            }

            @Override
            public PublicClassHandsUp build() {
                return new PublicClassHandsUp(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * channel_user_id at tag 1 matches JoinRtcRoom's single field. Decoding these bytes as
     * JoinRtcRoom keeps stage_id and teacher_id as unknown fields.
     */
    public static final class PublicClassUserStageUp extends Message<PublicClassUserStageUp, PublicClassUserStageUp.Builder> {
        public static final ProtoAdapter<PublicClassUserStageUp> ADAPTER = ProtoAdapter.newMessageAdapter(PublicClassUserStageUp.class);

        private static final long serialVersionUID = 0L;

        /**
         * An int32 varint under key 0x08. Defaults to 0.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int channel_user_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String stage_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        /**
         * Copies the three values as given. No field is checked for null or range.
         */
        public PublicClassUserStageUp(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.channel_user_id = builder.channel_user_id;
            this.stage_id = builder.stage_id;
            this.teacher_id = builder.teacher_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.channel_user_id = channel_user_id;
            builder.stage_id = stage_id;
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<PublicClassUserStageUp, Builder> {
            public int channel_user_id;
            public String stage_id;
            public String teacher_id;

            public Builder() {
            }

            public Builder channel_user_id(int channel_user_id) {
                this.channel_user_id = channel_user_id;
                return this;
            }

            public Builder stage_id(String stage_id) {
                this.stage_id = stage_id;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public PublicClassUserStageUp build() {
                return new PublicClassUserStageUp(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * The name keeps the spelling Asistant, and presence is the whole request. RequestMessage
     * holds it at tag 58.
     */
    public static final class QueryAsistantStageStatus extends Message<QueryAsistantStageStatus, QueryAsistantStageStatus.Builder> {
        public static final ProtoAdapter<QueryAsistantStageStatus> ADAPTER = ProtoAdapter.newMessageAdapter(QueryAsistantStageStatus.class);

        private static final long serialVersionUID = 0L;

        public QueryAsistantStageStatus(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<QueryAsistantStageStatus, Builder> {
            public Builder() {
            }

            @Override
            public QueryAsistantStageStatus build() {
                return new QueryAsistantStageStatus(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * The element type of QuestionnaireAnswerReq.questionnaire_answer. It is not a field of
     * RequestMessage by itself.
     */
    public static final class QuestionnaireAnswer extends Message<QuestionnaireAnswer, QuestionnaireAnswer.Builder> {
        public static final ProtoAdapter<QuestionnaireAnswer> ADAPTER = ProtoAdapter.newMessageAdapter(QuestionnaireAnswer.class);

        private static final long serialVersionUID = 0L;

        /**
         * A bool under key 0x08, with true written as 0x01.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_answer;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        /**
         * An int32 under key (4 << 3) | 0 = 0x20. For example, question_type 2 encodes as 20 02.
         */
        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int question_type;

        /**
         * Copies the four values as given. One such record with is_right true, question_answer
         * "a", question_id "q" and question_type 2 encodes to 08 01 12 01 61 1A 01 71 20 02, which
         * is ten bytes.
         */
        public QuestionnaireAnswer(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.is_right = builder.is_right;
            this.question_answer = builder.question_answer;
            this.question_id = builder.question_id;
            this.question_type = builder.question_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.is_right = is_right;
            builder.question_answer = question_answer;
            builder.question_id = question_id;
            builder.question_type = question_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<QuestionnaireAnswer, Builder> {
            public boolean is_right;
            public String question_answer;
            public String question_id;
            public int question_type;

            public Builder() {
            }

            public Builder is_right(boolean is_right) {
                this.is_right = is_right;
                return this;
            }

            public Builder question_answer(String question_answer) {
                this.question_answer = question_answer;
                return this;
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder question_type(int question_type) {
                this.question_type = question_type;
                return this;
            }

            @Override
            public QuestionnaireAnswer build() {
                return new QuestionnaireAnswer(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Wraps a repeated list of QuestionnaireAnswer records with identifying strings and two ints.
     * The list follows the same Builder-owns, message-snapshots rule as the other repeated fields
     * in this file.
     */
    public static final class QuestionnaireAnswerReq extends Message<QuestionnaireAnswerReq, QuestionnaireAnswerReq.Builder> {
        public static final ProtoAdapter<QuestionnaireAnswerReq> ADAPTER = ProtoAdapter.newMessageAdapter(QuestionnaireAnswerReq.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String live_id;

        /**
         * Each element is written as its own length-delimited record under key 0x12. The ten-byte
         * answer shown for QuestionnaireAnswer travels as 12 0A followed by those bytes.
         */
        @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$QuestionnaireAnswer#ADAPTER", label = WireField.Label.REPEATED)
        public List<RequestMessage.QuestionnaireAnswer> questionnaire_answer;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String questionnaire_id;

        /**
         * An int32 under key 0x20. Nothing in this class compares it with the size of
         * questionnaire_answer.
         */
        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int questionnaire_num;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int questionnaire_type;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        /**
         * Internal.immutableCopyOf throws NullPointerException if the Builder's list is null.
         * Otherwise it snapshots the list, so later Builder edits cannot change this message.
         */
        public QuestionnaireAnswerReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.live_id = builder.live_id;
            this.questionnaire_answer = Internal.immutableCopyOf("questionnaire_answer", builder.questionnaire_answer);
            this.questionnaire_id = builder.questionnaire_id;
            this.questionnaire_num = builder.questionnaire_num;
            this.questionnaire_type = builder.questionnaire_type;
            this.teacher_id = builder.teacher_id;
            this.user_id = builder.user_id;
        }

        /**
         * Gives the new Builder a mutable copy of the list so that elements can be added without
         * touching this message.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.live_id = live_id;
            builder.questionnaire_answer = Internal.copyOf("questionnaire_answer", questionnaire_answer);
            builder.questionnaire_id = questionnaire_id;
            builder.questionnaire_num = questionnaire_num;
            builder.questionnaire_type = questionnaire_type;
            builder.teacher_id = teacher_id;
            builder.user_id = user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<QuestionnaireAnswerReq, Builder> {
            public String live_id;
            public List<RequestMessage.QuestionnaireAnswer> questionnaire_answer;
            public String questionnaire_id;
            public int questionnaire_num;
            public int questionnaire_type;
            public String teacher_id;
            public String user_id;

            /**
             * The list must exist before decoding, because the adapter appends each decoded
             * QuestionnaireAnswer to it one at a time.
             */
            public Builder() {
                questionnaire_answer = Internal.newMutableList();
            }

            public Builder live_id(String live_id) {
                this.live_id = live_id;
                return this;
            }

            /**
             * Rejects a null list or a null element with NullPointerException. The list is then
             * stored by reference until build() copies it.
             */
            public Builder questionnaire_answer(List<RequestMessage.QuestionnaireAnswer> questionnaire_answer) {
                Internal.checkElementsNotNull(questionnaire_answer);
                this.questionnaire_answer = questionnaire_answer;
                return this;
            }

            public Builder questionnaire_id(String questionnaire_id) {
                this.questionnaire_id = questionnaire_id;
                return this;
            }

            public Builder questionnaire_num(int questionnaire_num) {
                this.questionnaire_num = questionnaire_num;
                return this;
            }

            public Builder questionnaire_type(int questionnaire_type) {
                this.questionnaire_type = questionnaire_type;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            @Override
            public QuestionnaireAnswerReq build() {
                return new QuestionnaireAnswerReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Declares the same nine tags and types as JoinRoom, so JoinRoom bytes decode here unchanged.
     * RequestMessage tells them apart only by its outer tags, 35 and 61.
     */
    public static final class ReJoin extends Message<ReJoin, ReJoin.Builder> {
        public static final ProtoAdapter<ReJoin> ADAPTER = ProtoAdapter.newMessageAdapter(ReJoin.class);

        private static final long serialVersionUID = 0L;

        /**
         * Key 0x0A for a string at tag 1. The keys of the other string fields follow the same (tag
         * << 3) | 2 rule.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String app_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String avatar_url;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String live_id;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int room_index;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String sign;

        /**
         * An int64 under key 0x38. For example, 1000 encodes as 38 E8 07.
         */
        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long timestamp;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int user_type;

        /**
         * Copies each of the nine values from the Builder without any checks.
         */
        public ReJoin(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.app_id = builder.app_id;
            this.avatar_url = builder.avatar_url;
            this.live_id = builder.live_id;
            this.nickname = builder.nickname;
            this.room_index = builder.room_index;
            this.sign = builder.sign;
            this.timestamp = builder.timestamp;
            this.user_id = builder.user_id;
            this.user_type = builder.user_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.app_id = app_id;
            builder.avatar_url = avatar_url;
            builder.live_id = live_id;
            builder.nickname = nickname;
            builder.room_index = room_index;
            builder.sign = sign;
            builder.timestamp = timestamp;
            builder.user_id = user_id;
            builder.user_type = user_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ReJoin, Builder> {
            public String app_id;
            public String avatar_url;
            public String live_id;
            public String nickname;
            public int room_index;
            public String sign;
            public long timestamp;
            public String user_id;
            public int user_type;

            public Builder() {
            }

            public Builder app_id(String app_id) {
                this.app_id = app_id;
                return this;
            }

            public Builder avatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
                return this;
            }

            public Builder live_id(String live_id) {
                this.live_id = live_id;
                return this;
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder room_index(int room_index) {
                this.room_index = room_index;
                return this;
            }

            public Builder sign(String sign) {
                this.sign = sign;
                return this;
            }

            public Builder timestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            public Builder user_type(int user_type) {
                this.user_type = user_type;
                return this;
            }

            @Override
            public ReJoin build() {
                return new ReJoin(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Seven fields covering an audio link, an error pair, an id, a recording time, a teacher id
     * and text. Its tags differ from SubjectivePhoneticSubmitReq's for the shared names
     * question_id, record_time and teacher_id, so the two bodies are not interchangeable.
     */
    public static final class ReadSentenceSubmit extends Message<ReadSentenceSubmit, ReadSentenceSubmit.Builder> {
        public static final ProtoAdapter<ReadSentenceSubmit> ADAPTER = ProtoAdapter.newMessageAdapter(ReadSentenceSubmit.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String audio_url;

        /**
         * An int32 under key 0x10. A negative value such as -1 encodes as 10 followed by FF FF FF
         * FF FF FF FF FF FF 01, because int32 is sign-extended to ten bytes.
         */
        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int err_code;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String err_msg;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        /**
         * An int64 under key (5 << 3) | 0 = 0x28, while SubjectivePhoneticSubmitReq's record_time
         * uses tag 2.
         */
        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long record_time;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String text;

        /**
         * Copies all seven values straight across. No list is involved, so no copy is made.
         */
        public ReadSentenceSubmit(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.audio_url = builder.audio_url;
            this.err_code = builder.err_code;
            this.err_msg = builder.err_msg;
            this.question_id = builder.question_id;
            this.record_time = builder.record_time;
            this.teacher_id = builder.teacher_id;
            this.text = builder.text;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.audio_url = audio_url;
            builder.err_code = err_code;
            builder.err_msg = err_msg;
            builder.question_id = question_id;
            builder.record_time = record_time;
            builder.teacher_id = teacher_id;
            builder.text = text;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ReadSentenceSubmit, Builder> {
            public String audio_url;
            public int err_code;
            public String err_msg;
            public String question_id;
            public long record_time;
            public String teacher_id;
            public String text;

            public Builder() {
            }

            public Builder audio_url(String audio_url) {
                this.audio_url = audio_url;
                return this;
            }

            public Builder err_code(int err_code) {
                this.err_code = err_code;
                return this;
            }

            public Builder err_msg(String err_msg) {
                this.err_msg = err_msg;
                return this;
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder record_time(long record_time) {
                this.record_time = record_time;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            public Builder text(String text) {
                this.text = text;
                return this;
            }

            @Override
            public ReadSentenceSubmit build() {
                return new ReadSentenceSubmit(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * One field, examination_options, is repeated. Its list is seeded in the Builder, checked in
     * the setter and snapshotted in the constructor.
     */
    public static final class ReportExaminationResultReq extends Message<ReportExaminationResultReq, ReportExaminationResultReq.Builder> {
        public static final ProtoAdapter<ReportExaminationResultReq> ADAPTER = ProtoAdapter.newMessageAdapter(ReportExaminationResultReq.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_answer;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_id;

        /**
         * Each option is written as its own record under key 0x1A. For example, ["A","B"] encodes
         * as 1A 01 41 1A 01 42.
         */
        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> examination_options;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_right;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int question_index;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        /**
         * immutableCopyOf fails with NullPointerException if the Builder's examination_options is
         * null. Otherwise the message keeps an unmodifiable snapshot.
         */
        public ReportExaminationResultReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.examination_answer = builder.examination_answer;
            this.examination_id = builder.examination_id;
            this.examination_options = Internal.immutableCopyOf("examination_options", builder.examination_options);
            this.is_right = builder.is_right;
            this.question_id = builder.question_id;
            this.question_index = builder.question_index;
            this.teacher_id = builder.teacher_id;
        }

        /**
         * copyOf gives the Builder a mutable list of its own, independent of this message's
         * immutable one.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.examination_answer = examination_answer;
            builder.examination_id = examination_id;
            builder.examination_options = Internal.copyOf("examination_options", examination_options);
            builder.is_right = is_right;
            builder.question_id = question_id;
            builder.question_index = question_index;
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ReportExaminationResultReq, Builder> {
            public String examination_answer;
            public String examination_id;
            public List<String> examination_options;
            public boolean is_right;
            public String question_id;
            public int question_index;
            public String teacher_id;

            /**
             * Seeds examination_options so that decoding can append options as they arrive.
             */
            public Builder() {
                examination_options = Internal.newMutableList();
            }

            public Builder examination_answer(String examination_answer) {
                this.examination_answer = examination_answer;
                return this;
            }

            public Builder examination_id(String examination_id) {
                this.examination_id = examination_id;
                return this;
            }

            /**
             * A null list or a null element throws NullPointerException here. An empty list is
             * accepted and encodes to nothing.
             */
            public Builder examination_options(List<String> examination_options) {
                Internal.checkElementsNotNull(examination_options);
                this.examination_options = examination_options;
                return this;
            }

            public Builder is_right(boolean is_right) {
                this.is_right = is_right;
                return this;
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder question_index(int question_index) {
                this.question_index = question_index;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public ReportExaminationResultReq build() {
                return new ReportExaminationResultReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Two fields: an int32 chat_id under key 0x08 and a string to_user_id under key 0x12.
     * PrivateMsgReq carries a plain string under this request's field name instead of this type.
     */
    public static final class ReportLastReadChatId extends Message<ReportLastReadChatId, ReportLastReadChatId.Builder> {
        public static final ProtoAdapter<ReportLastReadChatId> ADAPTER = ProtoAdapter.newMessageAdapter(ReportLastReadChatId.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int chat_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String to_user_id;

        public ReportLastReadChatId(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.chat_id = builder.chat_id;
            this.to_user_id = builder.to_user_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.chat_id = chat_id;
            builder.to_user_id = to_user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ReportLastReadChatId, Builder> {
            public int chat_id;
            public String to_user_id;

            public Builder() {
            }

            public Builder chat_id(int chat_id) {
                this.chat_id = chat_id;
                return this;
            }

            public Builder to_user_id(String to_user_id) {
                this.to_user_id = to_user_id;
                return this;
            }

            @Override
            public ReportLastReadChatId build() {
                return new ReportLastReadChatId(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Carries a count, an optional nested PetReward and two id strings. Leaving pet_reward null
     * omits tag 2 entirely.
     */
    public static final class RewardReport extends Message<RewardReport, RewardReport.Builder> {
        public static final ProtoAdapter<RewardReport> ADAPTER = ProtoAdapter.newMessageAdapter(RewardReport.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int count;

        /**
         * The adapter string needs two $ because PetReward is nested two levels deep, giving the
         * binary name RequestMessage$RewardReport$PetReward.
         */
        @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RequestMessage$RewardReport$PetReward#ADAPTER")
        public RequestMessage.RewardReport.PetReward pet_reward;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String reward_id;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        /**
         * Copies the four values as given. The nested PetReward is stored by reference.
         */
        public RewardReport(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.count = builder.count;
            this.pet_reward = builder.pet_reward;
            this.reward_id = builder.reward_id;
            this.teacher_id = builder.teacher_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.count = count;
            builder.pet_reward = pet_reward;
            builder.reward_id = reward_id;
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<RewardReport, Builder> {
            public int count;
            public RequestMessage.RewardReport.PetReward pet_reward;
            public String reward_id;
            public String teacher_id;

            public Builder() {
            }

            public Builder count(int count) {
                this.count = count;
                return this;
            }

            public Builder pet_reward(RequestMessage.RewardReport.PetReward pet_reward) {
                this.pet_reward = pet_reward;
                return this;
            }

            public Builder reward_id(String reward_id) {
                this.reward_id = reward_id;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public RewardReport build() {
                return new RewardReport(this, super.buildUnknownFields());
            }
        }

        /**
         * Lives inside RewardReport, so its Builder is found as
         * RequestMessage$RewardReport$PetReward$Builder when the adapter resolves it by name.
         */
        public static final class PetReward extends Message<PetReward, PetReward.Builder> {
            public static final ProtoAdapter<PetReward> ADAPTER = ProtoAdapter.newMessageAdapter(PetReward.class);

            private static final long serialVersionUID = 0L;

            @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
            public String pet_id;

            /**
             * An int32 under key 0x10. Together with pet_type under 0x18, both default to 0 when
             * unset.
             */
            @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
            public int pet_reward_count;

            @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
            public int pet_type;

            /**
             * Copies the three values from the Builder unchecked.
             */
            public PetReward(Builder builder, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.pet_id = builder.pet_id;
                this.pet_reward_count = builder.pet_reward_count;
                this.pet_type = builder.pet_type;
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.pet_id = pet_id;
                builder.pet_reward_count = pet_reward_count;
                builder.pet_type = pet_type;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            public static final class Builder extends Message.Builder<PetReward, Builder> {
                public String pet_id;
                public int pet_reward_count;
                public int pet_type;

                public Builder() {
                }

                public Builder pet_id(String pet_id) {
                    this.pet_id = pet_id;
                    return this;
                }

                public Builder pet_reward_count(int pet_reward_count) {
                    this.pet_reward_count = pet_reward_count;
                    return this;
                }

                public Builder pet_type(int pet_type) {
                    this.pet_type = pet_type;
                    return this;
                }

                @Override
                public PetReward build() {
                    return new PetReward(this, super.buildUnknownFields());
                }
            }
        }
    }

    /**
     * One int32 at tag 1. For example, camera_status 1 encodes as 08 01. This body has the same
     * layout as SetRtcChannelStatusReq, RewardQuery and VoteRankReq.
     */
    public static final class SetCameraStatusReq extends Message<SetCameraStatusReq, SetCameraStatusReq.Builder> {
        public static final ProtoAdapter<SetCameraStatusReq> ADAPTER = ProtoAdapter.newMessageAdapter(SetCameraStatusReq.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int camera_status;

        public SetCameraStatusReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.camera_status = builder.camera_status;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.camera_status = camera_status;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<SetCameraStatusReq, Builder> {
            public int camera_status;

            public Builder() {
            }

            public Builder camera_status(int camera_status) {
                this.camera_status = camera_status;
                return this;
            }

            @Override
            public SetCameraStatusReq build() {
                return new SetCameraStatusReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Also a single int32 at tag 1, which RequestMessage places under tag 72.
     */
    public static final class SetRtcChannelStatusReq extends Message<SetRtcChannelStatusReq, SetRtcChannelStatusReq.Builder> {
        public static final ProtoAdapter<SetRtcChannelStatusReq> ADAPTER = ProtoAdapter.newMessageAdapter(SetRtcChannelStatusReq.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int channel_status;

        public SetRtcChannelStatusReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.channel_status = builder.channel_status;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.channel_status = channel_status;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<SetRtcChannelStatusReq, Builder> {
            public int channel_status;

            public Builder() {
            }

            public Builder channel_status(int channel_status) {
                this.channel_status = channel_status;
                return this;
            }

            @Override
            public SetRtcChannelStatusReq build() {
                return new SetRtcChannelStatusReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Three fields: an award resolved through SpecialAward's adapter, an id string and a teacher
     * id string. A null award leaves out tag 1.
     */
    public static final class SpecialAwardReport extends Message<SpecialAwardReport, SpecialAwardReport.Builder> {
        public static final ProtoAdapter<SpecialAwardReport> ADAPTER = ProtoAdapter.newMessageAdapter(SpecialAwardReport.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SpecialAward#ADAPTER")
        public SpecialAward award;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String special_award_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        /**
         * Copies the three values as given, with no null checks.
         */
        public SpecialAwardReport(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.award = builder.award;
            this.special_award_id = builder.special_award_id;
            this.teacher_id = builder.teacher_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.award = award;
            builder.special_award_id = special_award_id;
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<SpecialAwardReport, Builder> {
            public SpecialAward award;
            public String special_award_id;
            public String teacher_id;

            public Builder() {
            }

            public Builder award(SpecialAward award) {
                this.award = award;
                return this;
            }

            public Builder special_award_id(String special_award_id) {
                this.special_award_id = special_award_id;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public SpecialAwardReport build() {
                return new SpecialAwardReport(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Carries an answer string, an id, an int32 score under key 0x18 and an int64 start time under
     * key 0x20.
     */
    public static final class StudentCompleteExaminationReq extends Message<StudentCompleteExaminationReq, StudentCompleteExaminationReq.Builder> {
        public static final ProtoAdapter<StudentCompleteExaminationReq> ADAPTER = ProtoAdapter.newMessageAdapter(StudentCompleteExaminationReq.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_answer;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int examination_score;

        /**
         * An int64 varint. For example, 1000 encodes as 20 E8 07.
         */
        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long examination_start_time;

        /**
         * Copies the four values straight from the Builder.
         */
        public StudentCompleteExaminationReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.examination_answer = builder.examination_answer;
            this.examination_id = builder.examination_id;
            this.examination_score = builder.examination_score;
            this.examination_start_time = builder.examination_start_time;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.examination_answer = examination_answer;
            builder.examination_id = examination_id;
            builder.examination_score = examination_score;
            builder.examination_start_time = examination_start_time;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StudentCompleteExaminationReq, Builder> {
            public String examination_answer;
            public String examination_id;
            public int examination_score;
            public long examination_start_time;

            public Builder() {
            }

            public Builder examination_answer(String examination_answer) {
                this.examination_answer = examination_answer;
                return this;
            }

            public Builder examination_id(String examination_id) {
                this.examination_id = examination_id;
                return this;
            }

            public Builder examination_score(int examination_score) {
                this.examination_score = examination_score;
                return this;
            }

            public Builder examination_start_time(long examination_start_time) {
                this.examination_start_time = examination_start_time;
                return this;
            }

            @Override
            public StudentCompleteExaminationReq build() {
                return new StudentCompleteExaminationReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Field-less, so presence at tag 90 in RequestMessage is the whole request.
     */
    public static final class StudentQueryOpenMouthInfoReq extends Message<StudentQueryOpenMouthInfoReq, StudentQueryOpenMouthInfoReq.Builder> {
        public static final ProtoAdapter<StudentQueryOpenMouthInfoReq> ADAPTER = ProtoAdapter.newMessageAdapter(StudentQueryOpenMouthInfoReq.class);

        private static final long serialVersionUID = 0L;

        public StudentQueryOpenMouthInfoReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StudentQueryOpenMouthInfoReq, Builder> {
            public Builder() {
            }

            @Override
            public StudentQueryOpenMouthInfoReq build() {
                return new StudentQueryOpenMouthInfoReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Field-less. RequestMessage uses it at tag 91 and PrivateMsgReq at tag 82.
     */
    public static final class StudentReportBackLiveReq extends Message<StudentReportBackLiveReq, StudentReportBackLiveReq.Builder> {
        public static final ProtoAdapter<StudentReportBackLiveReq> ADAPTER = ProtoAdapter.newMessageAdapter(StudentReportBackLiveReq.class);

        private static final long serialVersionUID = 0L;

        public StudentReportBackLiveReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StudentReportBackLiveReq, Builder> {
            public Builder() {
            }

            @Override
            public StudentReportBackLiveReq build() {
                return new StudentReportBackLiveReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Field-less. RequestMessage uses it at tag 92 and PrivateMsgReq at tag 83.
     */
    public static final class StudentReportLeaveLiveReq extends Message<StudentReportLeaveLiveReq, StudentReportLeaveLiveReq.Builder> {
        public static final ProtoAdapter<StudentReportLeaveLiveReq> ADAPTER = ProtoAdapter.newMessageAdapter(StudentReportLeaveLiveReq.class);

        private static final long serialVersionUID = 0L;

        public StudentReportLeaveLiveReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StudentReportLeaveLiveReq, Builder> {
            public Builder() {
            }

            @Override
            public StudentReportLeaveLiveReq build() {
                return new StudentReportLeaveLiveReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Shares three field names with ReadSentenceSubmit but at tags 1 to 3. A ReadSentenceSubmit
     * body decoded here would leave question_id unset, because that type puts question_id at tag
     * 4.
     */
    public static final class SubjectivePhoneticSubmitReq extends Message<SubjectivePhoneticSubmitReq, SubjectivePhoneticSubmitReq.Builder> {
        public static final ProtoAdapter<SubjectivePhoneticSubmitReq> ADAPTER = ProtoAdapter.newMessageAdapter(SubjectivePhoneticSubmitReq.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        /**
         * An int64 under key 0x10. For example, 1000 encodes as 10 E8 07.
         */
        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long record_time;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        /**
         * Copies the three values unchecked.
         */
        public SubjectivePhoneticSubmitReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.question_id = builder.question_id;
            this.record_time = builder.record_time;
            this.teacher_id = builder.teacher_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.question_id = question_id;
            builder.record_time = record_time;
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<SubjectivePhoneticSubmitReq, Builder> {
            public String question_id;
            public long record_time;
            public String teacher_id;

            public Builder() {
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder record_time(long record_time) {
                this.record_time = record_time;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public SubjectivePhoneticSubmitReq build() {
                return new SubjectivePhoneticSubmitReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * The same single-int32 layout as RewardQuery. RequestMessage decides which class decodes the
     * body from its outer tag, 103 here.
     */
    public static final class VoteRankReq extends Message<VoteRankReq, VoteRankReq.Builder> {
        public static final ProtoAdapter<VoteRankReq> ADAPTER = ProtoAdapter.newMessageAdapter(VoteRankReq.class);

        private static final long serialVersionUID = 0L;

        /**
         * An int32 under key 0x08, defaulting to 0.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int query_range;

        public VoteRankReq(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.query_range = builder.query_range;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.query_range = query_range;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<VoteRankReq, Builder> {
            public int query_range;

            public Builder() {
            }

            public Builder query_range(int query_range) {
                this.query_range = query_range;
                return this;
            }

            @Override
            public VoteRankReq build() {
                return new VoteRankReq(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Seven fields, with option_names repeated. Its tags run in the listed order, with type at tag
     * 4 ahead of teacher_id at tag 5. The wire depends on those numbers, not on the alphabetical
     * order of the names.
     */
    public static final class VoteSubmit extends Message<VoteSubmit, VoteSubmit.Builder> {
        public static final ProtoAdapter<VoteSubmit> ADAPTER = ProtoAdapter.newMessageAdapter(VoteSubmit.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_right;

        /**
         * Each name is written as its own record under key 0x12. For example, ["A","B"] encodes as
         * 12 01 41 12 01 42, and an empty list writes nothing.
         */
        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> option_names;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        /**
         * Enum-backed through VoteType's adapter, as a varint under key (4 << 3) | 0 = 0x20. Null
         * leaves it out.
         */
        @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteType#ADAPTER")
        public VoteType type;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        /**
         * Enum-backed varint under key 0x30. It is independent of vote_source_from under key 0x38.
         */
        @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType#ADAPTER")
        public VoteSceneType vote_scene_type;

        @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom#ADAPTER")
        public VoteSourceFrom vote_source_from;

        /**
         * immutableCopyOf throws NullPointerException for a null option_names. Otherwise it stores
         * an unmodifiable snapshot, and the remaining fields are copied as given.
         */
        public VoteSubmit(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.is_right = builder.is_right;
            this.option_names = Internal.immutableCopyOf("option_names", builder.option_names);
            this.question_id = builder.question_id;
            this.type = builder.type;
            this.teacher_id = builder.teacher_id;
            this.vote_scene_type = builder.vote_scene_type;
            this.vote_source_from = builder.vote_source_from;
        }

        /**
         * copyOf gives the Builder a mutable list of its own, so edits to it do not reach this
         * message.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.is_right = is_right;
            builder.option_names = Internal.copyOf("option_names", option_names);
            builder.question_id = question_id;
            builder.type = type;
            builder.teacher_id = teacher_id;
            builder.vote_scene_type = vote_scene_type;
            builder.vote_source_from = vote_source_from;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<VoteSubmit, Builder> {
            public boolean is_right;
            public List<String> option_names;
            public String question_id;
            public VoteType type;
            public String teacher_id;
            public VoteSceneType vote_scene_type;
            public VoteSourceFrom vote_source_from;

            /**
             * Seeds option_names because decoding appends each name to this list as it is read.
             */
            public Builder() {
                option_names = Internal.newMutableList();
            }

            public Builder is_right(boolean is_right) {
                this.is_right = is_right;
                return this;
            }

            /**
             * Rejects a null list or a null element with NullPointerException. The caller's list
             * is kept by reference until build() copies it.
             */
            public Builder option_names(List<String> option_names) {
                Internal.checkElementsNotNull(option_names);
                this.option_names = option_names;
                return this;
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder type(VoteType type) {
                this.type = type;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            public Builder vote_scene_type(VoteSceneType vote_scene_type) {
                this.vote_scene_type = vote_scene_type;
                return this;
            }

            public Builder vote_source_from(VoteSourceFrom vote_source_from) {
                this.vote_source_from = vote_source_from;
                return this;
            }

            /**
             * Returns a new VoteSubmit built from the current Builder state and the gathered
             * unknown bytes.
             */
            @Override
            public VoteSubmit build() {
                return new VoteSubmit(this, super.buildUnknownFields());
            }
        }
    }
}
