/*
 * The logical frame of a response or push: one field per message type, named after it.
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class ResponseMessage extends Message<ResponseMessage, ResponseMessage.Builder> {
    public static final ProtoAdapter<ResponseMessage> ADAPTER = ProtoAdapter.newMessageAdapter(ResponseMessage.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$AsistantStage#ADAPTER")
    public ResponseMessage.AsistantStage asistant_stage_down_broadcast;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$AsistantStage#ADAPTER")
    public ResponseMessage.AsistantStage asistant_stage_up_broadcast;

    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.AutoPkResultBroadcast#ADAPTER")
    public AutoPkResultBroadcast auto_pk_result_broadcast;

    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.AutoStartPkBroadcast#ADAPTER")
    public AutoStartPkBroadcast auto_start_pk_broadcast;

    @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.AutoStopPkBroadcast#ADAPTER")
    public AutoStopPkBroadcast auto_stop_pk_broadcast;

    @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.AvatarDecorationBroadcast#ADAPTER")
    public AvatarDecorationBroadcast avatar_decoration_broadcast;

    @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.AvatarDecorationLiveInfoP2P#ADAPTER")
    public AvatarDecorationLiveInfoP2P avatar_decoration_live_info_p2p;

    @WireField(tag = 8, adapter = "com.sybelio.library.liveroom.os.socket.kodec.BlockChatP2p#ADAPTER")
    public BlockChatP2p block_chat_p2p;

    @WireField(tag = 9, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChangeSmallClassStudentVideoStatusBroadcast#ADAPTER")
    public ChangeSmallClassStudentVideoStatusBroadcast change_small_class_student_video_status_broadcast;

    @WireField(tag = 10, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Chat#ADAPTER")
    public Chat chat_broadcast;

    @WireField(tag = 11, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChatControl#ADAPTER")
    public ChatControl chat_control_broadcast;

    @WireField(tag = 12, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$ChatRes#ADAPTER")
    public ResponseMessage.ChatRes chat_res;

    @WireField(tag = 13, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckCornerAdRes#ADAPTER")
    public CheckCornerAdRes check_corner_ad_res;

    @WireField(tag = 14, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes#ADAPTER")
    public CheckCoursewareExerciseStatusRes check_courseware_exercise_status_res;

    @WireField(tag = 15, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$CheckExaminationStatusRes#ADAPTER")
    public ResponseMessage.CheckExaminationStatusRes check_examination_status_res;

    @WireField(tag = 16, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckHandwritingCollectRes#ADAPTER")
    public CheckHandwritingCollectRes check_handwriting_collect_res;

    @WireField(tag = 17, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckInteractiveQuestionRes#ADAPTER")
    public CheckInteractiveQuestionRes check_interactive_question_res;

    @WireField(tag = 18, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$CheckNobookExperimentationStatusRes#ADAPTER")
    public ResponseMessage.CheckNobookExperimentationStatusRes check_nobook_experimentation_status_res;

    @WireField(tag = 19, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckNoteDisplayRes#ADAPTER")
    public CheckNoteDisplayRes check_note_display_res;

    @WireField(tag = 20, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckSmallClassSpokeTogetherStudentRes#ADAPTER")
    public CheckSmallClassSpokeTogetherStudentRes check_small_class_spoke_together_student_res;

    @WireField(tag = 21, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckSpokeTogetherRes#ADAPTER")
    public CheckSpokeTogetherRes check_spoke_together_res;

    @WireField(tag = 22, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes#ADAPTER")
    public CheckVoiceGameRes check_voice_game_res;

    @WireField(tag = 23, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Contest#ADAPTER")
    public Contest close_contest_broadcast;

    @WireField(tag = 24, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ClosePanelBroadcast#ADAPTER")
    public ClosePanelBroadcast close_panel_broadcast;

    @WireField(tag = 25, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ClosePraiseStudentListBroadcast#ADAPTER")
    public ClosePraiseStudentListBroadcast close_praise_student_list_broadcast;

    @WireField(tag = 26, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$Come2ClassReward#ADAPTER")
    public ResponseMessage.Come2ClassReward come2class_reward_p2p;

    @WireField(tag = 27, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$CommitLiveNobookExperimentationRes#ADAPTER")
    public ResponseMessage.CommitLiveNobookExperimentationRes commit_live_nobook_experimentation_res;

    @WireField(tag = 28, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ContinueRightP2P#ADAPTER")
    public ContinueRightP2P continue_right_p2p;

    @WireField(tag = 29, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CornerAdChangeBroadcast#ADAPTER")
    public CornerAdChangeBroadcast corner_ad_change_broadcast;

    @WireField(tag = 30, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CornerAdStartBroadcast#ADAPTER")
    public CornerAdStartBroadcast corner_ad_start_broadcast;

    @WireField(tag = 31, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CornerAdStopBroadcast#ADAPTER")
    public CornerAdStopBroadcast corner_ad_stop_broadcast;

    @WireField(tag = 32, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$CoursewareExerciseStartBroadcast#ADAPTER")
    public ResponseMessage.CoursewareExerciseStartBroadcast courseware_exercise_start_broadcast;

    @WireField(tag = 33, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$CoursewareExerciseStopBroadcast#ADAPTER")
    public ResponseMessage.CoursewareExerciseStopBroadcast courseware_exercise_stop_broadcast;

    @WireField(tag = 34, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$CoursewareQuestionReportRes#ADAPTER")
    public ResponseMessage.CoursewareQuestionReportRes courseware_question_report_res;

    @WireField(tag = 35, adapter = "com.sybelio.library.liveroom.os.socket.kodec.DecorationSupportBroadcast#ADAPTER")
    public DecorationSupportBroadcast decoration_support_broadcast;

    @WireField(tag = 36, adapter = "com.sybelio.library.liveroom.os.socket.kodec.DoRushRewardRes#ADAPTER")
    public DoRushRewardRes do_rush_reward_res;

    @WireField(tag = 37, adapter = "com.sybelio.library.liveroom.os.socket.kodec.EncouragePraiseGroup#ADAPTER")
    public EncouragePraiseGroup encourage_praise_group_broadcast;

    @WireField(tag = 38, adapter = "com.sybelio.library.liveroom.os.socket.kodec.EnergyListRes#ADAPTER")
    public EnergyListRes energy_list_res;

    @WireField(tag = 39, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$ChatRecord#ADAPTER")
    public ResponseMessage.ChatRecord get_chat_record_res;

    @WireField(tag = 40, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetDeepParticipateRewardRes#ADAPTER")
    public GetDeepParticipateRewardRes get_deep_participate_reward_res;

    @WireField(tag = 41, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$GetExaminationByIdRes#ADAPTER")
    public ResponseMessage.GetExaminationByIdRes get_examination_by_id_res;

    @WireField(tag = 42, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$GetForbidChatTimeRes#ADAPTER")
    public ResponseMessage.GetForbidChatTimeRes get_forbid_chat_time_res;

    @WireField(tag = 43, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$GetForbidListWithInfoRes#ADAPTER")
    public ResponseMessage.GetForbidListWithInfoRes get_forbid_list_with_info_res;

    @WireField(tag = 44, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetGroupCompetitionStudentConfigRes#ADAPTER")
    public GetGroupCompetitionStudentConfigRes get_group_competition_student_config_res;

    @WireField(tag = 45, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveConfig#ADAPTER")
    public LiveConfig get_live_config_res;

    @WireField(tag = 46, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$GetLiveInfo#ADAPTER")
    public ResponseMessage.GetLiveInfo get_live_info;

    @WireField(tag = 47, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardRes#ADAPTER")
    public GetPkRewardRes get_pk_reward_res;

    @WireField(tag = 48, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$GetPrivateMsgByUidRes#ADAPTER")
    public ResponseMessage.GetPrivateMsgByUidRes get_private_msg_by_uid_res;

    @WireField(tag = 49, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenRes#ADAPTER")
    public GetSmallClassAliVoiceTokenRes get_small_class_ali_voice_token_res;

    @WireField(tag = 50, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassPKRewardRes#ADAPTER")
    public GetSmallClassPKRewardRes get_small_class_pk_reward_res;

    @WireField(tag = 51, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$GetTeacherOnlineList#ADAPTER")
    public ResponseMessage.GetTeacherOnlineList get_teacher_online_list_res;

    @WireField(tag = 52, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GiftsDataRes#ADAPTER")
    public GiftsDataRes gifts_data_res;

    @WireField(tag = 53, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupCompetitionRewardStudentBroadcast#ADAPTER")
    public GroupCompetitionRewardStudentBroadcast group_competition_reward_student_broadcast;

    @WireField(tag = 54, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectStartBroadcast#ADAPTER")
    public HandwritingCollectStartBroadcast handwriting_collect_start_broadcast;

    @WireField(tag = 55, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectStopBroadcast#ADAPTER")
    public HandwritingCollectStopBroadcast handwriting_collect_stop_broadcast;

    @WireField(tag = 56, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectSubmitRes#ADAPTER")
    public HandwritingCollectSubmitRes handwriting_collect_submit_res;

    @WireField(tag = 57, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingPhotoWallPraiseP2p#ADAPTER")
    public HandwritingPhotoWallPraiseP2p handwriting_photo_wall_praise_p2p;

    @WireField(tag = 58, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallPraiseBroadcast#ADAPTER")
    public HomeworkPhotoWallPraiseBroadcast homework_photo_wall_praise_broadcast;

    @WireField(tag = 59, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallPraiseP2p#ADAPTER")
    public HomeworkPhotoWallPraiseP2p homework_photo_wall_praise_p2p;

    @WireField(tag = 60, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallStartBroadcast#ADAPTER")
    public HomeworkPhotoWallStartBroadcast homework_photo_wall_start_broadcast;

    @WireField(tag = 61, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallStopBroadcast#ADAPTER")
    public HomeworkPhotoWallStopBroadcast homework_photo_wall_stop_broadcast;

    @WireField(tag = 62, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureEndBroadcast#ADAPTER")
    public InteractiveGestureEndBroadcast interactive_gesture_end_broadcast;

    @WireField(tag = 63, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureStartBroadcast#ADAPTER")
    public InteractiveGestureStartBroadcast interactive_gesture_no_finish_p2p;

    @WireField(tag = 64, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureStartBroadcast#ADAPTER")
    public InteractiveGestureStartBroadcast interactive_gesture_start_broadcast;

    @WireField(tag = 65, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureSubmitRes#ADAPTER")
    public InteractiveGestureSubmitRes interactive_gesture_submit_res;

    @WireField(tag = 66, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionStartBroadcast#ADAPTER")
    public InteractiveQuestionStartBroadcast interactive_question_start_broadcast;

    @WireField(tag = 67, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionStopBroadcast#ADAPTER")
    public InteractiveQuestionStopBroadcast interactive_question_stop_broadcast;

    @WireField(tag = 68, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionSubmitRes#ADAPTER")
    public InteractiveQuestionSubmitRes interactive_question_submit_res;

    @WireField(tag = 69, adapter = "com.sybelio.library.liveroom.os.socket.kodec.JoinRoomBroadcast#ADAPTER")
    public JoinRoomBroadcast join_room_broadcast;

    @WireField(tag = 70, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$JoinRoom#ADAPTER")
    public ResponseMessage.JoinRoom join_room;

    @WireField(tag = 71, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LegendCardCheckRes#ADAPTER")
    public LegendCardCheckRes legend_card_check_res;

    @WireField(tag = 72, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LegendCardPraiseNoticeBroadcast#ADAPTER")
    public LegendCardPraiseNoticeBroadcast legend_card_praise_notice_broadcast;

    @WireField(tag = 73, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LegendCardStartBroadcast#ADAPTER")
    public LegendCardStartBroadcast legend_card_start_broadcast;

    @WireField(tag = 74, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LegendCardStopBroadcast#ADAPTER")
    public LegendCardStopBroadcast legend_card_stop_broadcast;

    @WireField(tag = 75, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveMiddleAd#ADAPTER")
    public LiveMiddleAd live_middle_ad_show_broadcast;

    @WireField(tag = 76, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LivePopWindow#ADAPTER")
    public LivePopWindow show_live_pop_window_broadcast;

    @WireField(tag = 77, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChangeLiveStatus#ADAPTER")
    public ChangeLiveStatus live_status_change;

    @WireField(tag = 78, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindowP2p#ADAPTER")
    public LiveStudentPopUpWindowP2p live_student_pop_up_window_p2p;

    @WireField(tag = 79, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast#ADAPTER")
    public LotteryActivityStartBroadcast lottery_activity_start_broadcast;

    @WireField(tag = 80, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStopBroadcast#ADAPTER")
    public LotteryActivityStopBroadcast lottery_activity_stop_broadcast;

    @WireField(tag = 81, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$LotteryBroadcast#ADAPTER")
    public ResponseMessage.LotteryBroadcast lottery_broadcast;

    @WireField(tag = 82, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPartakeNumberRes#ADAPTER")
    public LuckyBagPartakeNumberRes lucky_bag_partake_number_res;

    @WireField(tag = 83, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPartakeRes#ADAPTER")
    public LuckyBagPartakeRes lucky_bag_partake_res;

    @WireField(tag = 84, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPublishBroadcast#ADAPTER")
    public LuckyBagPublishBroadcast lucky_bag_publish_broadcast;

    @WireField(tag = 85, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardRes#ADAPTER")
    public LuckyBagRewardRes lucky_bag_reward_res;

    @WireField(tag = 86, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUsersListRes#ADAPTER")
    public LuckyBagRewardUsersListRes lucky_bag_reward_users_list_res;

    @WireField(tag = 87, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagStatusRes#ADAPTER")
    public LuckyBagStatusRes lucky_bag_status_res;

    @WireField(tag = 88, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmControlVoiceP2P#ADAPTER")
    public McmControlVoiceP2P mcm_control_voice_p2p;

    @WireField(tag = 89, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmExitBroadcast#ADAPTER")
    public McmExitBroadcast mcm_exit_broadcast;

    @WireField(tag = 90, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmNoFinishCheckRes#ADAPTER")
    public McmNoFinishCheckRes mcm_no_finish_check_res;

    @WireField(tag = 91, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmOpenBroadcast#ADAPTER")
    public McmOpenBroadcast mcm_open_broadcast;

    @WireField(tag = 92, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmRankingChangeP2P#ADAPTER")
    public McmRankingChangeP2P mcm_ranking_change_p2p;

    @WireField(tag = 93, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmReportEquipmentPermissionsRes#ADAPTER")
    public McmReportEquipmentPermissionsRes mcm_report_equipment_permissions_res;

    @WireField(tag = 94, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmSelectNotHandsUpStudentP2P#ADAPTER")
    public McmSelectNotHandsUpStudentP2P mcm_select_not_hands_up_student_p2p;

    @WireField(tag = 95, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmSelectOrKickStudentP2P#ADAPTER")
    public McmSelectOrKickStudentP2P mcm_select_or_kick_student_p2p;

    @WireField(tag = 96, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmStudentNetworkRefreshBroadcast#ADAPTER")
    public McmStudentNetworkRefreshBroadcast mcm_student_network_refresh_broadcast;

    @WireField(tag = 97, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmStudentReportNetworkRes#ADAPTER")
    public McmStudentReportNetworkRes mcm_student_report_network_res;

    @WireField(tag = 98, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmTotalRefreshBroadcast#ADAPTER")
    public McmTotalRefreshBroadcast mcm_total_refresh_broadcast;

    @WireField(tag = 99, adapter = "com.sybelio.library.liveroom.os.socket.kodec.MVPBroadcast#ADAPTER")
    public MVPBroadcast mvp_broadcast;

    @WireField(tag = 100, adapter = "com.sybelio.library.liveroom.os.socket.kodec.NoteDisplayStartBroadcast#ADAPTER")
    public NoteDisplayStartBroadcast note_display_start_broadcast;

    @WireField(tag = 101, adapter = "com.sybelio.library.liveroom.os.socket.kodec.NoteDisplayStopBroadcast#ADAPTER")
    public NoteDisplayStopBroadcast note_display_stop_broadcast;

    @WireField(tag = 102, adapter = "com.sybelio.library.liveroom.os.socket.kodec.NoteDisplaySubmitRes#ADAPTER")
    public NoteDisplaySubmitRes note_display_submit_res;

    @WireField(tag = 103, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StartPkBroadcast#ADAPTER")
    public StartPkBroadcast notice_delete_broadcast;

    @WireField(tag = 104, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Notice#ADAPTER")
    public Notice notice_publish_broadcast;

    @WireField(tag = 105, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Notice#ADAPTER")
    public Notice notice_query_res;

    @WireField(tag = 106, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Contest#ADAPTER")
    public Contest contest_open_res;

    @WireField(tag = 107, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PkEnergyPanelRes#ADAPTER")
    public PkEnergyPanelRes pk_energy_panel_res;

    @WireField(tag = 108, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PraiseGroupBroadcast#ADAPTER")
    public PraiseGroupBroadcast praise_group_broadcast;

    @WireField(tag = 109, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PraiseListBroadcast#ADAPTER")
    public PraiseListBroadcast praise_list_broadcast;

    @WireField(tag = 110, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PraiseListLikeCountBroadcast#ADAPTER")
    public PraiseListLikeCountBroadcast praise_list_like_count_broadcast;

    @WireField(tag = 111, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PraiseListStopBroadcast#ADAPTER")
    public PraiseListStopBroadcast praise_list_stop_broadcast;

    @WireField(tag = 112, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PraiseRightStudentBroadcast#ADAPTER")
    public PraiseRightStudentBroadcast praise_right_student_broadcast;

    @WireField(tag = 113, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast#ADAPTER")
    public PraiseStudentListBroadcast praise_student_list_broadcast;

    @WireField(tag = 114, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentP2P#ADAPTER")
    public PraiseStudentP2P praise_student_p2p;

    @WireField(tag = 115, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PresentGiftsEndBroadcast#ADAPTER")
    public PresentGiftsEndBroadcast present_gifts_end_broadcast;

    @WireField(tag = 116, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PresentGiftsStartBroadcast#ADAPTER")
    public PresentGiftsStartBroadcast present_gifts_start_broadcast;

    @WireField(tag = 117, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PrivateChat#ADAPTER")
    public PrivateChat private_msg_p2p;

    @WireField(tag = 118, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$PrivateMsgRes#ADAPTER")
    public ResponseMessage.PrivateMsgRes private_msg_res;

    @WireField(tag = 119, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PublicClassLetUserStageDown#ADAPTER")
    public PublicClassLetUserStageDown public_class_let_user_stage_down_broadcast;

    @WireField(tag = 120, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$PublicClassPickHandsUpUserToStageP2p#ADAPTER")
    public ResponseMessage.PublicClassPickHandsUpUserToStageP2p public_class_pick_hands_up_user_to_stage_p2p;

    @WireField(tag = 121, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PublicClassStartStageUp#ADAPTER")
    public PublicClassStartStageUp public_class_start_stage_up_broadcast;

    @WireField(tag = 122, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PublicClassStopStageUp#ADAPTER")
    public PublicClassStopStageUp public_class_stop_stage_up_broadcast;

    @WireField(tag = 123, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$PublicClassUserStageUpBroadcast#ADAPTER")
    public ResponseMessage.PublicClassUserStageUpBroadcast public_class_user_stage_up_broadcast;

    @WireField(tag = 124, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$PushLiveNobookExperimentationBroadCast#ADAPTER")
    public ResponseMessage.PushLiveNobookExperimentationBroadCast push_live_nobook_experimentation_broadcast;

    @WireField(tag = 125, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PetStates#ADAPTER")
    public PetStates pet_states_p2p;

    @WireField(tag = 126, adapter = "com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo#ADAPTER")
    public UserAndGroupInfo user_data_group_info_p2p;

    @WireField(tag = 127, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$QueryAsistantStageStatusRes#ADAPTER")
    public ResponseMessage.QueryAsistantStageStatusRes query_asistant_stage_status_res;

    @WireField(tag = 128, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Contest#ADAPTER")
    public Contest contest_query_res;

    @WireField(tag = 129, adapter = "com.sybelio.library.liveroom.os.socket.kodec.QuerySmallClassTeamInfoRes#ADAPTER")
    public QuerySmallClassTeamInfoRes query_small_class_team_info_res;

    @WireField(tag = 130, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$QuestionnaireBroadcast#ADAPTER")
    public ResponseMessage.QuestionnaireBroadcast questionnaire_broadcast;

    @WireField(tag = 131, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$ReadSentenceStartBroadcast#ADAPTER")
    public ResponseMessage.ReadSentenceStartBroadcast read_sentence_start_broadcast;

    @WireField(tag = 132, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ReadSentenceStop#ADAPTER")
    public ReadSentenceStop read_sentence_stop_broadcast;

    @WireField(tag = 133, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$ReadSentenceSubmitRes#ADAPTER")
    public ResponseMessage.ReadSentenceSubmitRes read_sentence_submit_res;

    @WireField(tag = 134, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RedPacketBubbleBroadcast#ADAPTER")
    public RedPacketBubbleBroadcast red_packet_bubble_broadcast;

    @WireField(tag = 135, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StartRedPacketBroadcast#ADAPTER")
    public StartRedPacketBroadcast red_packet_no_finish_p2p;

    @WireField(tag = 136, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$ReportExaminationResultRes#ADAPTER")
    public ResponseMessage.ReportExaminationResultRes report_examination_result_res;

    @WireField(tag = 137, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RewardEveryone#ADAPTER")
    public RewardEveryone reward_everyone_broadcast;

    @WireField(tag = 138, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RewardIndividual#ADAPTER")
    public RewardIndividual reward_individual_broadcast;

    @WireField(tag = 139, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RewardIndividual#ADAPTER")
    public RewardIndividual reward_individual_p2p;

    @WireField(tag = 140, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$RewardQueryRes#ADAPTER")
    public ResponseMessage.RewardQueryRes reward_query_res;

    @WireField(tag = 141, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$ReJoin#ADAPTER")
    public ResponseMessage.ReJoin re_join;

    @WireField(tag = 142, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RTCJoinChannelP2p#ADAPTER")
    public RTCJoinChannelP2p rtc_join_channel_p2p;

    @WireField(tag = 143, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SendRemindP2P#ADAPTER")
    public SendRemindP2P send_remind_p2p;

    @WireField(tag = 144, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$SendSpecialAwardBroadcast#ADAPTER")
    public ResponseMessage.SendSpecialAwardBroadcast send_special_award_broadcast;

    @WireField(tag = 145, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SendStickerBroadcast#ADAPTER")
    public SendStickerBroadcast send_sticker_broadcast;

    @WireField(tag = 146, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpReportRes#ADAPTER")
    public SignUpReportRes sign_up_report_res;

    @WireField(tag = 147, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast#ADAPTER")
    public SignUpRewardAllBroadcast sign_up_reward_all_broadcast;

    @WireField(tag = 148, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpSignRes#ADAPTER")
    public SignUpSignRes sign_up_sign_res;

    @WireField(tag = 149, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpStakeRewardRes#ADAPTER")
    public SignUpStakeRewardRes sign_up_stake_reward_res;

    @WireField(tag = 150, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpStartBroadcast#ADAPTER")
    public SignUpStartBroadcast sign_up_start_broadcast;

    @WireField(tag = 151, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClass1V1P2P#ADAPTER")
    public SmallClass1V1P2P small_class_1v1_p2p;

    @WireField(tag = 152, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoPKRoundResultP2P#ADAPTER")
    public SmallClassAutoPKRoundResultP2P small_class_auto_pk_round_result_p2p;

    @WireField(tag = 153, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStartPkBroadcast#ADAPTER")
    public SmallClassAutoStartPkBroadcast small_class_auto_start_pk_broadcast;

    @WireField(tag = 154, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStopPkBroadcast#ADAPTER")
    public SmallClassAutoStopPkBroadcast small_class_auto_stop_pk_broadcast;

    @WireField(tag = 155, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassCheckOpponentOnlineStatusRes#ADAPTER")
    public SmallClassCheckOpponentOnlineStatusRes small_class_check_opponent_online_status_res;

    @WireField(tag = 156, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassEndPKBroadcast#ADAPTER")
    public SmallClassEndPKBroadcast small_class_end_pk_broadcast;

    @WireField(tag = 157, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassGetPhotoWallRewardRes#ADAPTER")
    public SmallClassGetPhotoWallRewardRes small_class_get_photo_wall_reward_res;

    @WireField(tag = 158, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpProgessBroadcast#ADAPTER")
    public SmallClassMvpProgessBroadcast small_class_mvp_progress_broadcast;

    @WireField(tag = 159, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallGroupImageListRes#ADAPTER")
    public SmallClassPhotoWallGroupImageListRes small_class_photo_wall_group_image_list_res;

    @WireField(tag = 160, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallLikeToP2P#ADAPTER")
    public SmallClassPhotoWallLikeToP2P small_class_photo_wall_like_to_p2p;

    @WireField(tag = 161, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStartBroadcast#ADAPTER")
    public SmallClassRedRainStartBroadcast small_class_red_rain_start_broadcast;

    @WireField(tag = 162, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStopBroadcast#ADAPTER")
    public SmallClassRedRainStopBroadcast small_class_red_rain_stop_broadcast;

    @WireField(tag = 163, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainSubmitResultBroadcast#ADAPTER")
    public SmallClassRedRainSubmitResultBroadcast small_class_red_rain_submit_result_broadcast;

    @WireField(tag = 164, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainSubmitResultRes#ADAPTER")
    public SmallClassRedRainSubmitResultRes small_class_red_rain_submit_result_res;

    @WireField(tag = 165, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRoundPKResultP2P#ADAPTER")
    public SmallClassRoundPKResultP2P small_class_round_pk_result_p2p;

    @WireField(tag = 166, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStartBroadcast#ADAPTER")
    public SmallClassSpokeTogetherStartBroadcast small_class_spoke_together_start_broadcast;

    @WireField(tag = 167, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStopBroadcast#ADAPTER")
    public SmallClassSpokeTogetherStopBroadcast small_class_spoke_together_stop_broadcast;

    @WireField(tag = 168, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStudentRewardRes#ADAPTER")
    public SmallClassSpokeTogetherStudentRewardRes small_class_spoke_together_student_reward_res;

    @WireField(tag = 169, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassStartPhotoWallBroadcast#ADAPTER")
    public SmallClassStartPhotoWallBroadcast small_class_start_photo_wall_broadcast;

    @WireField(tag = 170, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassStartPKBroadcast#ADAPTER")
    public SmallClassStartPKBroadcast small_class_start_pk_broadcast;

    @WireField(tag = 171, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassStartPKRes#ADAPTER")
    public SmallClassStartPKRes small_class_start_pk_res;

    @WireField(tag = 172, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassStopPhotoWallBroadcast#ADAPTER")
    public SmallClassStopPhotoWallBroadcast small_class_stop_photo_wall_broadcast;

    @WireField(tag = 173, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeammateBroadcast#ADAPTER")
    public SmallClassTeammateBroadcast small_class_teammate_broadcast;

    @WireField(tag = 174, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeamAssignFinishedBroadcast#ADAPTER")
    public SmallClassTeamAssignFinishedBroadcast small_class_team_assign_finished_broadcast;

    @WireField(tag = 175, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeamUnitBroadcast#ADAPTER")
    public SmallClassTeamUnitBroadcast small_class_team_unit_broadcast;

    @WireField(tag = 176, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStoveAskAuthorityBroadcast#ADAPTER")
    public SmallStoveAskAuthorityBroadcast small_stove_ask_authority_broadcast;

    @WireField(tag = 177, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStoveConnectStopBroadcast#ADAPTER")
    public SmallStoveConnectStopBroadcast small_stove_connect_stop_broadcast;

    @WireField(tag = 178, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStoveConnectStudentsP2P#ADAPTER")
    public SmallStoveConnectStudentsP2P small_stove_connect_students_p2p;

    @WireField(tag = 179, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStoveDisconnectStudentsP2P#ADAPTER")
    public SmallStoveDisconnectStudentsP2P small_stove_disconnect_students_p2p;

    @WireField(tag = 180, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStoveEncourageP2P#ADAPTER")
    public SmallStoveEncourageP2P small_stove_encourage_p2p;

    @WireField(tag = 181, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallStovePraiseP2P#ADAPTER")
    public SmallStovePraiseP2P small_stove_praise_p2p;

    @WireField(tag = 182, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStartBroadcast#ADAPTER")
    public SpokeTogetherStartBroadcast spoke_together_start_broadcast;

    @WireField(tag = 183, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStopBroadcast#ADAPTER")
    public SpokeTogetherStopBroadcast spoke_together_stop_broadcast;

    @WireField(tag = 184, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStudentRewardRes#ADAPTER")
    public SpokeTogetherStudentRewardRes spoke_together_student_reward_res;

    @WireField(tag = 185, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$StageNotificationRes#ADAPTER")
    public ResponseMessage.StageNotificationRes stage_notification_broadcast;

    @WireField(tag = 186, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$StageUpBroadcast#ADAPTER")
    public ResponseMessage.StageUpBroadcast stage_up_broadcast;

    @WireField(tag = 187, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$StartExaminationBroadcast#ADAPTER")
    public ResponseMessage.StartExaminationBroadcast start_examination_broadcast;

    @WireField(tag = 188, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StartPkBroadcast#ADAPTER")
    public StartPkBroadcast start_pk_broadcast;

    @WireField(tag = 189, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StartRedPacketBroadcast#ADAPTER")
    public StartRedPacketBroadcast start_red_packet_broadcast;

    @WireField(tag = 190, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$StopExaminationBroadcast#ADAPTER")
    public ResponseMessage.StopExaminationBroadcast stop_examination_broadcast;

    @WireField(tag = 191, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$StopLiveNobookExperimentationBroadCast#ADAPTER")
    public ResponseMessage.StopLiveNobookExperimentationBroadCast stop_live_nobook_experimentation_broadcast;

    @WireField(tag = 192, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StopPkBroadcast#ADAPTER")
    public StopPkBroadcast stop_pk_broadcast;

    @WireField(tag = 193, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StopRedPacketBroadcast#ADAPTER")
    public StopRedPacketBroadcast stop_red_packet_broadcast;

    @WireField(tag = 194, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$StudentCompleteExaminationRes#ADAPTER")
    public ResponseMessage.StudentCompleteExaminationRes student_complete_examination_res;

    @WireField(tag = 195, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardDotMatrixPenP2P#ADAPTER")
    public StudentDashboardDotMatrixPenP2P student_dashboard_dot_matrix_pen_p2p;

    @WireField(tag = 196, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P#ADAPTER")
    public StudentDashboardP2P student_dashboard_p2p;

    @WireField(tag = 197, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardStopBroadcast#ADAPTER")
    public StudentDashboardStopBroadcast student_dashboard_stop_broadcast;

    @WireField(tag = 198, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P#ADAPTER")
    public StudentDashboardThumbUpP2P student_dashboard_thumb_up_p2p;

    @WireField(tag = 199, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereP2P#ADAPTER")
    public StudentDashboardVoteAtmosphereP2P student_dashboard_vote_atmosphere_p2p;

    @WireField(tag = 200, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast#ADAPTER")
    public StudentDashboardVoteAtmosphereRefreshBroadcast student_dashboard_vote_atmosphere_refresh_broadcast;

    @WireField(tag = 201, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$StudentQueryOpenMouthInfoRes#ADAPTER")
    public ResponseMessage.StudentQueryOpenMouthInfoRes student_query_open_mouth_info_res;

    @WireField(tag = 202, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentVoteAtmosphereInfoRes#ADAPTER")
    public StudentVoteAtmosphereInfoRes student_vote_atmosphere_info_res;

    @WireField(tag = 203, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$SubjectivePhoneticStartBroadcast#ADAPTER")
    public ResponseMessage.SubjectivePhoneticStartBroadcast subjective_phonetic_start_broadcast;

    @WireField(tag = 204, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$SubjectivePhoneticStopBroadcast#ADAPTER")
    public ResponseMessage.SubjectivePhoneticStopBroadcast subjective_phonetic_stop_broadcast;

    @WireField(tag = 205, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$SubjectivePhoneticSubmitRes#ADAPTER")
    public ResponseMessage.SubjectivePhoneticSubmitRes subjective_phonetic_submit_res;

    @WireField(tag = 206, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Contest#ADAPTER")
    public Contest contest_submit_res;

    @WireField(tag = 207, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SubmitRedPacketRes#ADAPTER")
    public SubmitRedPacketRes submit_red_packet_res;

    @WireField(tag = 208, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$VoteSubmitRes#ADAPTER")
    public ResponseMessage.VoteSubmitRes vote_submit_res;

    @WireField(tag = 209, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$SysPushCommodity#ADAPTER")
    public ResponseMessage.SysPushCommodity sys_push_commodity_p2p;

    @WireField(tag = 210, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ThankStudentsBroadcast#ADAPTER")
    public ThankStudentsBroadcast thank_students_broadcast;

    @WireField(tag = 211, adapter = "com.sybelio.library.liveroom.os.socket.kodec.TotalRightP2P#ADAPTER")
    public TotalRightP2P total_right_p2p;

    @WireField(tag = 212, adapter = "com.sybelio.library.liveroom.os.socket.kodec.UpdatePkResultBroadcast#ADAPTER")
    public UpdatePkResultBroadcast update_pk_result_broadcast;

    @WireField(tag = 213, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$UserListChangeBroadcast#ADAPTER")
    public ResponseMessage.UserListChangeBroadcast user_list_change;

    @WireField(tag = 214, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswerBroadcast#ADAPTER")
    public VoiceGameAnswerBroadcast voice_game_answer_broadcast;

    @WireField(tag = 215, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswerRes#ADAPTER")
    public VoiceGameAnswerRes voice_game_answer_res;

    @WireField(tag = 216, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceRead#ADAPTER")
    public VoiceRead voice_no_finish_p2p;

    @WireField(tag = 217, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport#ADAPTER")
    public VoiceReadReport voice_read_report_res;

    @WireField(tag = 218, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceRead#ADAPTER")
    public VoiceRead voice_read_start_broadcast;

    @WireField(tag = 219, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceReadStop#ADAPTER")
    public VoiceReadStop voice_read_stop_broadcast;

    @WireField(tag = 220, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$VoteStartBroadcast#ADAPTER")
    public ResponseMessage.VoteStartBroadcast vote_start_broadcast;

    @WireField(tag = 221, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$VoteStartNewBroadcast#ADAPTER")
    public ResponseMessage.VoteStartNewBroadcast vote_start_new_broadcast;

    @WireField(tag = 222, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$VoteStopBroadcast#ADAPTER")
    public ResponseMessage.VoteStopBroadcast vote_stop_broadcast;

    @WireField(tag = 223, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$VoteStartBroadcast#ADAPTER")
    public ResponseMessage.VoteStartBroadcast vote_no_finish_p2p;

    @WireField(tag = 224, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$ReadSentenceStartBroadcast#ADAPTER")
    public ResponseMessage.ReadSentenceStartBroadcast sentence_no_finish_p2p;

    @WireField(tag = 225, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GiveTheThumbsUpNumberP2P#ADAPTER")
    public GiveTheThumbsUpNumberP2P give_the_thumbs_up_number_p2p;

    @WireField(tag = 226, adapter = "com.sybelio.library.liveroom.os.socket.kodec.NotifyStudentRewardCountP2P#ADAPTER")
    public NotifyStudentRewardCountP2P notify_student_reward_count_p2p;

    public ResponseMessage(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.asistant_stage_down_broadcast = builder.asistant_stage_down_broadcast;
        this.asistant_stage_up_broadcast = builder.asistant_stage_up_broadcast;
        this.auto_pk_result_broadcast = builder.auto_pk_result_broadcast;
        this.auto_start_pk_broadcast = builder.auto_start_pk_broadcast;
        this.auto_stop_pk_broadcast = builder.auto_stop_pk_broadcast;
        this.avatar_decoration_broadcast = builder.avatar_decoration_broadcast;
        this.avatar_decoration_live_info_p2p = builder.avatar_decoration_live_info_p2p;
        this.block_chat_p2p = builder.block_chat_p2p;
        this.change_small_class_student_video_status_broadcast = builder.change_small_class_student_video_status_broadcast;
        this.chat_broadcast = builder.chat_broadcast;
        this.chat_control_broadcast = builder.chat_control_broadcast;
        this.chat_res = builder.chat_res;
        this.check_corner_ad_res = builder.check_corner_ad_res;
        this.check_courseware_exercise_status_res = builder.check_courseware_exercise_status_res;
        this.check_examination_status_res = builder.check_examination_status_res;
        this.check_handwriting_collect_res = builder.check_handwriting_collect_res;
        this.check_interactive_question_res = builder.check_interactive_question_res;
        this.check_nobook_experimentation_status_res = builder.check_nobook_experimentation_status_res;
        this.check_note_display_res = builder.check_note_display_res;
        this.check_small_class_spoke_together_student_res = builder.check_small_class_spoke_together_student_res;
        this.check_spoke_together_res = builder.check_spoke_together_res;
        this.check_voice_game_res = builder.check_voice_game_res;
        this.close_contest_broadcast = builder.close_contest_broadcast;
        this.close_panel_broadcast = builder.close_panel_broadcast;
        this.close_praise_student_list_broadcast = builder.close_praise_student_list_broadcast;
        this.come2class_reward_p2p = builder.come2class_reward_p2p;
        this.commit_live_nobook_experimentation_res = builder.commit_live_nobook_experimentation_res;
        this.continue_right_p2p = builder.continue_right_p2p;
        this.corner_ad_change_broadcast = builder.corner_ad_change_broadcast;
        this.corner_ad_start_broadcast = builder.corner_ad_start_broadcast;
        this.corner_ad_stop_broadcast = builder.corner_ad_stop_broadcast;
        this.courseware_exercise_start_broadcast = builder.courseware_exercise_start_broadcast;
        this.courseware_exercise_stop_broadcast = builder.courseware_exercise_stop_broadcast;
        this.courseware_question_report_res = builder.courseware_question_report_res;
        this.decoration_support_broadcast = builder.decoration_support_broadcast;
        this.do_rush_reward_res = builder.do_rush_reward_res;
        this.encourage_praise_group_broadcast = builder.encourage_praise_group_broadcast;
        this.energy_list_res = builder.energy_list_res;
        this.get_chat_record_res = builder.get_chat_record_res;
        this.get_deep_participate_reward_res = builder.get_deep_participate_reward_res;
        this.get_examination_by_id_res = builder.get_examination_by_id_res;
        this.get_forbid_chat_time_res = builder.get_forbid_chat_time_res;
        this.get_forbid_list_with_info_res = builder.get_forbid_list_with_info_res;
        this.get_group_competition_student_config_res = builder.get_group_competition_student_config_res;
        this.get_live_config_res = builder.get_live_config_res;
        this.get_live_info = builder.get_live_info;
        this.get_pk_reward_res = builder.get_pk_reward_res;
        this.get_private_msg_by_uid_res = builder.get_private_msg_by_uid_res;
        this.get_small_class_ali_voice_token_res = builder.get_small_class_ali_voice_token_res;
        this.get_small_class_pk_reward_res = builder.get_small_class_pk_reward_res;
        this.get_teacher_online_list_res = builder.get_teacher_online_list_res;
        this.gifts_data_res = builder.gifts_data_res;
        this.group_competition_reward_student_broadcast = builder.group_competition_reward_student_broadcast;
        this.handwriting_collect_start_broadcast = builder.handwriting_collect_start_broadcast;
        this.handwriting_collect_stop_broadcast = builder.handwriting_collect_stop_broadcast;
        this.handwriting_collect_submit_res = builder.handwriting_collect_submit_res;
        this.handwriting_photo_wall_praise_p2p = builder.handwriting_photo_wall_praise_p2p;
        this.homework_photo_wall_praise_broadcast = builder.homework_photo_wall_praise_broadcast;
        this.homework_photo_wall_praise_p2p = builder.homework_photo_wall_praise_p2p;
        this.homework_photo_wall_start_broadcast = builder.homework_photo_wall_start_broadcast;
        this.homework_photo_wall_stop_broadcast = builder.homework_photo_wall_stop_broadcast;
        this.interactive_gesture_end_broadcast = builder.interactive_gesture_end_broadcast;
        this.interactive_gesture_no_finish_p2p = builder.interactive_gesture_no_finish_p2p;
        this.interactive_gesture_start_broadcast = builder.interactive_gesture_start_broadcast;
        this.interactive_gesture_submit_res = builder.interactive_gesture_submit_res;
        this.interactive_question_start_broadcast = builder.interactive_question_start_broadcast;
        this.interactive_question_stop_broadcast = builder.interactive_question_stop_broadcast;
        this.interactive_question_submit_res = builder.interactive_question_submit_res;
        this.join_room_broadcast = builder.join_room_broadcast;
        this.join_room = builder.join_room;
        this.legend_card_check_res = builder.legend_card_check_res;
        this.legend_card_praise_notice_broadcast = builder.legend_card_praise_notice_broadcast;
        this.legend_card_start_broadcast = builder.legend_card_start_broadcast;
        this.legend_card_stop_broadcast = builder.legend_card_stop_broadcast;
        this.live_middle_ad_show_broadcast = builder.live_middle_ad_show_broadcast;
        this.show_live_pop_window_broadcast = builder.show_live_pop_window_broadcast;
        this.live_status_change = builder.live_status_change;
        this.live_student_pop_up_window_p2p = builder.live_student_pop_up_window_p2p;
        this.lottery_activity_start_broadcast = builder.lottery_activity_start_broadcast;
        this.lottery_activity_stop_broadcast = builder.lottery_activity_stop_broadcast;
        this.lottery_broadcast = builder.lottery_broadcast;
        this.lucky_bag_partake_number_res = builder.lucky_bag_partake_number_res;
        this.lucky_bag_partake_res = builder.lucky_bag_partake_res;
        this.lucky_bag_publish_broadcast = builder.lucky_bag_publish_broadcast;
        this.lucky_bag_reward_res = builder.lucky_bag_reward_res;
        this.lucky_bag_reward_users_list_res = builder.lucky_bag_reward_users_list_res;
        this.lucky_bag_status_res = builder.lucky_bag_status_res;
        this.mcm_control_voice_p2p = builder.mcm_control_voice_p2p;
        this.mcm_exit_broadcast = builder.mcm_exit_broadcast;
        this.mcm_no_finish_check_res = builder.mcm_no_finish_check_res;
        this.mcm_open_broadcast = builder.mcm_open_broadcast;
        this.mcm_ranking_change_p2p = builder.mcm_ranking_change_p2p;
        this.mcm_report_equipment_permissions_res = builder.mcm_report_equipment_permissions_res;
        this.mcm_select_not_hands_up_student_p2p = builder.mcm_select_not_hands_up_student_p2p;
        this.mcm_select_or_kick_student_p2p = builder.mcm_select_or_kick_student_p2p;
        this.mcm_student_network_refresh_broadcast = builder.mcm_student_network_refresh_broadcast;
        this.mcm_student_report_network_res = builder.mcm_student_report_network_res;
        this.mcm_total_refresh_broadcast = builder.mcm_total_refresh_broadcast;
        this.mvp_broadcast = builder.mvp_broadcast;
        this.note_display_start_broadcast = builder.note_display_start_broadcast;
        this.note_display_stop_broadcast = builder.note_display_stop_broadcast;
        this.note_display_submit_res = builder.note_display_submit_res;
        this.notice_delete_broadcast = builder.notice_delete_broadcast;
        this.notice_publish_broadcast = builder.notice_publish_broadcast;
        this.notice_query_res = builder.notice_query_res;
        this.contest_open_res = builder.contest_open_res;
        this.pk_energy_panel_res = builder.pk_energy_panel_res;
        this.praise_group_broadcast = builder.praise_group_broadcast;
        this.praise_list_broadcast = builder.praise_list_broadcast;
        this.praise_list_like_count_broadcast = builder.praise_list_like_count_broadcast;
        this.praise_list_stop_broadcast = builder.praise_list_stop_broadcast;
        this.praise_right_student_broadcast = builder.praise_right_student_broadcast;
        this.praise_student_list_broadcast = builder.praise_student_list_broadcast;
        this.praise_student_p2p = builder.praise_student_p2p;
        this.present_gifts_end_broadcast = builder.present_gifts_end_broadcast;
        this.present_gifts_start_broadcast = builder.present_gifts_start_broadcast;
        this.private_msg_p2p = builder.private_msg_p2p;
        this.private_msg_res = builder.private_msg_res;
        this.public_class_let_user_stage_down_broadcast = builder.public_class_let_user_stage_down_broadcast;
        this.public_class_pick_hands_up_user_to_stage_p2p = builder.public_class_pick_hands_up_user_to_stage_p2p;
        this.public_class_start_stage_up_broadcast = builder.public_class_start_stage_up_broadcast;
        this.public_class_stop_stage_up_broadcast = builder.public_class_stop_stage_up_broadcast;
        this.public_class_user_stage_up_broadcast = builder.public_class_user_stage_up_broadcast;
        this.push_live_nobook_experimentation_broadcast = builder.push_live_nobook_experimentation_broadcast;
        this.pet_states_p2p = builder.pet_states_p2p;
        this.user_data_group_info_p2p = builder.user_data_group_info_p2p;
        this.query_asistant_stage_status_res = builder.query_asistant_stage_status_res;
        this.contest_query_res = builder.contest_query_res;
        this.query_small_class_team_info_res = builder.query_small_class_team_info_res;
        this.questionnaire_broadcast = builder.questionnaire_broadcast;
        this.read_sentence_start_broadcast = builder.read_sentence_start_broadcast;
        this.read_sentence_stop_broadcast = builder.read_sentence_stop_broadcast;
        this.read_sentence_submit_res = builder.read_sentence_submit_res;
        this.red_packet_bubble_broadcast = builder.red_packet_bubble_broadcast;
        this.red_packet_no_finish_p2p = builder.red_packet_no_finish_p2p;
        this.report_examination_result_res = builder.report_examination_result_res;
        this.reward_everyone_broadcast = builder.reward_everyone_broadcast;
        this.reward_individual_broadcast = builder.reward_individual_broadcast;
        this.reward_individual_p2p = builder.reward_individual_p2p;
        this.reward_query_res = builder.reward_query_res;
        this.re_join = builder.re_join;
        this.rtc_join_channel_p2p = builder.rtc_join_channel_p2p;
        this.send_remind_p2p = builder.send_remind_p2p;
        this.send_special_award_broadcast = builder.send_special_award_broadcast;
        this.send_sticker_broadcast = builder.send_sticker_broadcast;
        this.sign_up_report_res = builder.sign_up_report_res;
        this.sign_up_reward_all_broadcast = builder.sign_up_reward_all_broadcast;
        this.sign_up_sign_res = builder.sign_up_sign_res;
        this.sign_up_stake_reward_res = builder.sign_up_stake_reward_res;
        this.sign_up_start_broadcast = builder.sign_up_start_broadcast;
        this.small_class_1v1_p2p = builder.small_class_1v1_p2p;
        this.small_class_auto_pk_round_result_p2p = builder.small_class_auto_pk_round_result_p2p;
        this.small_class_auto_start_pk_broadcast = builder.small_class_auto_start_pk_broadcast;
        this.small_class_auto_stop_pk_broadcast = builder.small_class_auto_stop_pk_broadcast;
        this.small_class_check_opponent_online_status_res = builder.small_class_check_opponent_online_status_res;
        this.small_class_end_pk_broadcast = builder.small_class_end_pk_broadcast;
        this.small_class_get_photo_wall_reward_res = builder.small_class_get_photo_wall_reward_res;
        this.small_class_mvp_progress_broadcast = builder.small_class_mvp_progress_broadcast;
        this.small_class_photo_wall_group_image_list_res = builder.small_class_photo_wall_group_image_list_res;
        this.small_class_photo_wall_like_to_p2p = builder.small_class_photo_wall_like_to_p2p;
        this.small_class_red_rain_start_broadcast = builder.small_class_red_rain_start_broadcast;
        this.small_class_red_rain_stop_broadcast = builder.small_class_red_rain_stop_broadcast;
        this.small_class_red_rain_submit_result_broadcast = builder.small_class_red_rain_submit_result_broadcast;
        this.small_class_red_rain_submit_result_res = builder.small_class_red_rain_submit_result_res;
        this.small_class_round_pk_result_p2p = builder.small_class_round_pk_result_p2p;
        this.small_class_spoke_together_start_broadcast = builder.small_class_spoke_together_start_broadcast;
        this.small_class_spoke_together_stop_broadcast = builder.small_class_spoke_together_stop_broadcast;
        this.small_class_spoke_together_student_reward_res = builder.small_class_spoke_together_student_reward_res;
        this.small_class_start_photo_wall_broadcast = builder.small_class_start_photo_wall_broadcast;
        this.small_class_start_pk_broadcast = builder.small_class_start_pk_broadcast;
        this.small_class_start_pk_res = builder.small_class_start_pk_res;
        this.small_class_stop_photo_wall_broadcast = builder.small_class_stop_photo_wall_broadcast;
        this.small_class_teammate_broadcast = builder.small_class_teammate_broadcast;
        this.small_class_team_assign_finished_broadcast = builder.small_class_team_assign_finished_broadcast;
        this.small_class_team_unit_broadcast = builder.small_class_team_unit_broadcast;
        this.small_stove_ask_authority_broadcast = builder.small_stove_ask_authority_broadcast;
        this.small_stove_connect_stop_broadcast = builder.small_stove_connect_stop_broadcast;
        this.small_stove_connect_students_p2p = builder.small_stove_connect_students_p2p;
        this.small_stove_disconnect_students_p2p = builder.small_stove_disconnect_students_p2p;
        this.small_stove_encourage_p2p = builder.small_stove_encourage_p2p;
        this.small_stove_praise_p2p = builder.small_stove_praise_p2p;
        this.spoke_together_start_broadcast = builder.spoke_together_start_broadcast;
        this.spoke_together_stop_broadcast = builder.spoke_together_stop_broadcast;
        this.spoke_together_student_reward_res = builder.spoke_together_student_reward_res;
        this.stage_notification_broadcast = builder.stage_notification_broadcast;
        this.stage_up_broadcast = builder.stage_up_broadcast;
        this.start_examination_broadcast = builder.start_examination_broadcast;
        this.start_pk_broadcast = builder.start_pk_broadcast;
        this.start_red_packet_broadcast = builder.start_red_packet_broadcast;
        this.stop_examination_broadcast = builder.stop_examination_broadcast;
        this.stop_live_nobook_experimentation_broadcast = builder.stop_live_nobook_experimentation_broadcast;
        this.stop_pk_broadcast = builder.stop_pk_broadcast;
        this.stop_red_packet_broadcast = builder.stop_red_packet_broadcast;
        this.student_complete_examination_res = builder.student_complete_examination_res;
        this.student_dashboard_dot_matrix_pen_p2p = builder.student_dashboard_dot_matrix_pen_p2p;
        this.student_dashboard_p2p = builder.student_dashboard_p2p;
        this.student_dashboard_stop_broadcast = builder.student_dashboard_stop_broadcast;
        this.student_dashboard_thumb_up_p2p = builder.student_dashboard_thumb_up_p2p;
        this.student_dashboard_vote_atmosphere_p2p = builder.student_dashboard_vote_atmosphere_p2p;
        this.student_dashboard_vote_atmosphere_refresh_broadcast = builder.student_dashboard_vote_atmosphere_refresh_broadcast;
        this.student_query_open_mouth_info_res = builder.student_query_open_mouth_info_res;
        this.student_vote_atmosphere_info_res = builder.student_vote_atmosphere_info_res;
        this.subjective_phonetic_start_broadcast = builder.subjective_phonetic_start_broadcast;
        this.subjective_phonetic_stop_broadcast = builder.subjective_phonetic_stop_broadcast;
        this.subjective_phonetic_submit_res = builder.subjective_phonetic_submit_res;
        this.contest_submit_res = builder.contest_submit_res;
        this.submit_red_packet_res = builder.submit_red_packet_res;
        this.vote_submit_res = builder.vote_submit_res;
        this.sys_push_commodity_p2p = builder.sys_push_commodity_p2p;
        this.thank_students_broadcast = builder.thank_students_broadcast;
        this.total_right_p2p = builder.total_right_p2p;
        this.update_pk_result_broadcast = builder.update_pk_result_broadcast;
        this.user_list_change = builder.user_list_change;
        this.voice_game_answer_broadcast = builder.voice_game_answer_broadcast;
        this.voice_game_answer_res = builder.voice_game_answer_res;
        this.voice_no_finish_p2p = builder.voice_no_finish_p2p;
        this.voice_read_report_res = builder.voice_read_report_res;
        this.voice_read_start_broadcast = builder.voice_read_start_broadcast;
        this.voice_read_stop_broadcast = builder.voice_read_stop_broadcast;
        this.vote_start_broadcast = builder.vote_start_broadcast;
        this.vote_start_new_broadcast = builder.vote_start_new_broadcast;
        this.vote_stop_broadcast = builder.vote_stop_broadcast;
        this.vote_no_finish_p2p = builder.vote_no_finish_p2p;
        this.sentence_no_finish_p2p = builder.sentence_no_finish_p2p;
        this.give_the_thumbs_up_number_p2p = builder.give_the_thumbs_up_number_p2p;
        this.notify_student_reward_count_p2p = builder.notify_student_reward_count_p2p;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.asistant_stage_down_broadcast = asistant_stage_down_broadcast;
        builder.asistant_stage_up_broadcast = asistant_stage_up_broadcast;
        builder.auto_pk_result_broadcast = auto_pk_result_broadcast;
        builder.auto_start_pk_broadcast = auto_start_pk_broadcast;
        builder.auto_stop_pk_broadcast = auto_stop_pk_broadcast;
        builder.avatar_decoration_broadcast = avatar_decoration_broadcast;
        builder.avatar_decoration_live_info_p2p = avatar_decoration_live_info_p2p;
        builder.block_chat_p2p = block_chat_p2p;
        builder.change_small_class_student_video_status_broadcast = change_small_class_student_video_status_broadcast;
        builder.chat_broadcast = chat_broadcast;
        builder.chat_control_broadcast = chat_control_broadcast;
        builder.chat_res = chat_res;
        builder.check_corner_ad_res = check_corner_ad_res;
        builder.check_courseware_exercise_status_res = check_courseware_exercise_status_res;
        builder.check_examination_status_res = check_examination_status_res;
        builder.check_handwriting_collect_res = check_handwriting_collect_res;
        builder.check_interactive_question_res = check_interactive_question_res;
        builder.check_nobook_experimentation_status_res = check_nobook_experimentation_status_res;
        builder.check_note_display_res = check_note_display_res;
        builder.check_small_class_spoke_together_student_res = check_small_class_spoke_together_student_res;
        builder.check_spoke_together_res = check_spoke_together_res;
        builder.check_voice_game_res = check_voice_game_res;
        builder.close_contest_broadcast = close_contest_broadcast;
        builder.close_panel_broadcast = close_panel_broadcast;
        builder.close_praise_student_list_broadcast = close_praise_student_list_broadcast;
        builder.come2class_reward_p2p = come2class_reward_p2p;
        builder.commit_live_nobook_experimentation_res = commit_live_nobook_experimentation_res;
        builder.continue_right_p2p = continue_right_p2p;
        builder.corner_ad_change_broadcast = corner_ad_change_broadcast;
        builder.corner_ad_start_broadcast = corner_ad_start_broadcast;
        builder.corner_ad_stop_broadcast = corner_ad_stop_broadcast;
        builder.courseware_exercise_start_broadcast = courseware_exercise_start_broadcast;
        builder.courseware_exercise_stop_broadcast = courseware_exercise_stop_broadcast;
        builder.courseware_question_report_res = courseware_question_report_res;
        builder.decoration_support_broadcast = decoration_support_broadcast;
        builder.do_rush_reward_res = do_rush_reward_res;
        builder.encourage_praise_group_broadcast = encourage_praise_group_broadcast;
        builder.energy_list_res = energy_list_res;
        builder.get_chat_record_res = get_chat_record_res;
        builder.get_deep_participate_reward_res = get_deep_participate_reward_res;
        builder.get_examination_by_id_res = get_examination_by_id_res;
        builder.get_forbid_chat_time_res = get_forbid_chat_time_res;
        builder.get_forbid_list_with_info_res = get_forbid_list_with_info_res;
        builder.get_group_competition_student_config_res = get_group_competition_student_config_res;
        builder.get_live_config_res = get_live_config_res;
        builder.get_live_info = get_live_info;
        builder.get_pk_reward_res = get_pk_reward_res;
        builder.get_private_msg_by_uid_res = get_private_msg_by_uid_res;
        builder.get_small_class_ali_voice_token_res = get_small_class_ali_voice_token_res;
        builder.get_small_class_pk_reward_res = get_small_class_pk_reward_res;
        builder.get_teacher_online_list_res = get_teacher_online_list_res;
        builder.gifts_data_res = gifts_data_res;
        builder.group_competition_reward_student_broadcast = group_competition_reward_student_broadcast;
        builder.handwriting_collect_start_broadcast = handwriting_collect_start_broadcast;
        builder.handwriting_collect_stop_broadcast = handwriting_collect_stop_broadcast;
        builder.handwriting_collect_submit_res = handwriting_collect_submit_res;
        builder.handwriting_photo_wall_praise_p2p = handwriting_photo_wall_praise_p2p;
        builder.homework_photo_wall_praise_broadcast = homework_photo_wall_praise_broadcast;
        builder.homework_photo_wall_praise_p2p = homework_photo_wall_praise_p2p;
        builder.homework_photo_wall_start_broadcast = homework_photo_wall_start_broadcast;
        builder.homework_photo_wall_stop_broadcast = homework_photo_wall_stop_broadcast;
        builder.interactive_gesture_end_broadcast = interactive_gesture_end_broadcast;
        builder.interactive_gesture_no_finish_p2p = interactive_gesture_no_finish_p2p;
        builder.interactive_gesture_start_broadcast = interactive_gesture_start_broadcast;
        builder.interactive_gesture_submit_res = interactive_gesture_submit_res;
        builder.interactive_question_start_broadcast = interactive_question_start_broadcast;
        builder.interactive_question_stop_broadcast = interactive_question_stop_broadcast;
        builder.interactive_question_submit_res = interactive_question_submit_res;
        builder.join_room_broadcast = join_room_broadcast;
        builder.join_room = join_room;
        builder.legend_card_check_res = legend_card_check_res;
        builder.legend_card_praise_notice_broadcast = legend_card_praise_notice_broadcast;
        builder.legend_card_start_broadcast = legend_card_start_broadcast;
        builder.legend_card_stop_broadcast = legend_card_stop_broadcast;
        builder.live_middle_ad_show_broadcast = live_middle_ad_show_broadcast;
        builder.show_live_pop_window_broadcast = show_live_pop_window_broadcast;
        builder.live_status_change = live_status_change;
        builder.live_student_pop_up_window_p2p = live_student_pop_up_window_p2p;
        builder.lottery_activity_start_broadcast = lottery_activity_start_broadcast;
        builder.lottery_activity_stop_broadcast = lottery_activity_stop_broadcast;
        builder.lottery_broadcast = lottery_broadcast;
        builder.lucky_bag_partake_number_res = lucky_bag_partake_number_res;
        builder.lucky_bag_partake_res = lucky_bag_partake_res;
        builder.lucky_bag_publish_broadcast = lucky_bag_publish_broadcast;
        builder.lucky_bag_reward_res = lucky_bag_reward_res;
        builder.lucky_bag_reward_users_list_res = lucky_bag_reward_users_list_res;
        builder.lucky_bag_status_res = lucky_bag_status_res;
        builder.mcm_control_voice_p2p = mcm_control_voice_p2p;
        builder.mcm_exit_broadcast = mcm_exit_broadcast;
        builder.mcm_no_finish_check_res = mcm_no_finish_check_res;
        builder.mcm_open_broadcast = mcm_open_broadcast;
        builder.mcm_ranking_change_p2p = mcm_ranking_change_p2p;
        builder.mcm_report_equipment_permissions_res = mcm_report_equipment_permissions_res;
        builder.mcm_select_not_hands_up_student_p2p = mcm_select_not_hands_up_student_p2p;
        builder.mcm_select_or_kick_student_p2p = mcm_select_or_kick_student_p2p;
        builder.mcm_student_network_refresh_broadcast = mcm_student_network_refresh_broadcast;
        builder.mcm_student_report_network_res = mcm_student_report_network_res;
        builder.mcm_total_refresh_broadcast = mcm_total_refresh_broadcast;
        builder.mvp_broadcast = mvp_broadcast;
        builder.note_display_start_broadcast = note_display_start_broadcast;
        builder.note_display_stop_broadcast = note_display_stop_broadcast;
        builder.note_display_submit_res = note_display_submit_res;
        builder.notice_delete_broadcast = notice_delete_broadcast;
        builder.notice_publish_broadcast = notice_publish_broadcast;
        builder.notice_query_res = notice_query_res;
        builder.contest_open_res = contest_open_res;
        builder.pk_energy_panel_res = pk_energy_panel_res;
        builder.praise_group_broadcast = praise_group_broadcast;
        builder.praise_list_broadcast = praise_list_broadcast;
        builder.praise_list_like_count_broadcast = praise_list_like_count_broadcast;
        builder.praise_list_stop_broadcast = praise_list_stop_broadcast;
        builder.praise_right_student_broadcast = praise_right_student_broadcast;
        builder.praise_student_list_broadcast = praise_student_list_broadcast;
        builder.praise_student_p2p = praise_student_p2p;
        builder.present_gifts_end_broadcast = present_gifts_end_broadcast;
        builder.present_gifts_start_broadcast = present_gifts_start_broadcast;
        builder.private_msg_p2p = private_msg_p2p;
        builder.private_msg_res = private_msg_res;
        builder.public_class_let_user_stage_down_broadcast = public_class_let_user_stage_down_broadcast;
        builder.public_class_pick_hands_up_user_to_stage_p2p = public_class_pick_hands_up_user_to_stage_p2p;
        builder.public_class_start_stage_up_broadcast = public_class_start_stage_up_broadcast;
        builder.public_class_stop_stage_up_broadcast = public_class_stop_stage_up_broadcast;
        builder.public_class_user_stage_up_broadcast = public_class_user_stage_up_broadcast;
        builder.push_live_nobook_experimentation_broadcast = push_live_nobook_experimentation_broadcast;
        builder.pet_states_p2p = pet_states_p2p;
        builder.user_data_group_info_p2p = user_data_group_info_p2p;
        builder.query_asistant_stage_status_res = query_asistant_stage_status_res;
        builder.contest_query_res = contest_query_res;
        builder.query_small_class_team_info_res = query_small_class_team_info_res;
        builder.questionnaire_broadcast = questionnaire_broadcast;
        builder.read_sentence_start_broadcast = read_sentence_start_broadcast;
        builder.read_sentence_stop_broadcast = read_sentence_stop_broadcast;
        builder.read_sentence_submit_res = read_sentence_submit_res;
        builder.red_packet_bubble_broadcast = red_packet_bubble_broadcast;
        builder.red_packet_no_finish_p2p = red_packet_no_finish_p2p;
        builder.report_examination_result_res = report_examination_result_res;
        builder.reward_everyone_broadcast = reward_everyone_broadcast;
        builder.reward_individual_broadcast = reward_individual_broadcast;
        builder.reward_individual_p2p = reward_individual_p2p;
        builder.reward_query_res = reward_query_res;
        builder.re_join = re_join;
        builder.rtc_join_channel_p2p = rtc_join_channel_p2p;
        builder.send_remind_p2p = send_remind_p2p;
        builder.send_special_award_broadcast = send_special_award_broadcast;
        builder.send_sticker_broadcast = send_sticker_broadcast;
        builder.sign_up_report_res = sign_up_report_res;
        builder.sign_up_reward_all_broadcast = sign_up_reward_all_broadcast;
        builder.sign_up_sign_res = sign_up_sign_res;
        builder.sign_up_stake_reward_res = sign_up_stake_reward_res;
        builder.sign_up_start_broadcast = sign_up_start_broadcast;
        builder.small_class_1v1_p2p = small_class_1v1_p2p;
        builder.small_class_auto_pk_round_result_p2p = small_class_auto_pk_round_result_p2p;
        builder.small_class_auto_start_pk_broadcast = small_class_auto_start_pk_broadcast;
        builder.small_class_auto_stop_pk_broadcast = small_class_auto_stop_pk_broadcast;
        builder.small_class_check_opponent_online_status_res = small_class_check_opponent_online_status_res;
        builder.small_class_end_pk_broadcast = small_class_end_pk_broadcast;
        builder.small_class_get_photo_wall_reward_res = small_class_get_photo_wall_reward_res;
        builder.small_class_mvp_progress_broadcast = small_class_mvp_progress_broadcast;
        builder.small_class_photo_wall_group_image_list_res = small_class_photo_wall_group_image_list_res;
        builder.small_class_photo_wall_like_to_p2p = small_class_photo_wall_like_to_p2p;
        builder.small_class_red_rain_start_broadcast = small_class_red_rain_start_broadcast;
        builder.small_class_red_rain_stop_broadcast = small_class_red_rain_stop_broadcast;
        builder.small_class_red_rain_submit_result_broadcast = small_class_red_rain_submit_result_broadcast;
        builder.small_class_red_rain_submit_result_res = small_class_red_rain_submit_result_res;
        builder.small_class_round_pk_result_p2p = small_class_round_pk_result_p2p;
        builder.small_class_spoke_together_start_broadcast = small_class_spoke_together_start_broadcast;
        builder.small_class_spoke_together_stop_broadcast = small_class_spoke_together_stop_broadcast;
        builder.small_class_spoke_together_student_reward_res = small_class_spoke_together_student_reward_res;
        builder.small_class_start_photo_wall_broadcast = small_class_start_photo_wall_broadcast;
        builder.small_class_start_pk_broadcast = small_class_start_pk_broadcast;
        builder.small_class_start_pk_res = small_class_start_pk_res;
        builder.small_class_stop_photo_wall_broadcast = small_class_stop_photo_wall_broadcast;
        builder.small_class_teammate_broadcast = small_class_teammate_broadcast;
        builder.small_class_team_assign_finished_broadcast = small_class_team_assign_finished_broadcast;
        builder.small_class_team_unit_broadcast = small_class_team_unit_broadcast;
        builder.small_stove_ask_authority_broadcast = small_stove_ask_authority_broadcast;
        builder.small_stove_connect_stop_broadcast = small_stove_connect_stop_broadcast;
        builder.small_stove_connect_students_p2p = small_stove_connect_students_p2p;
        builder.small_stove_disconnect_students_p2p = small_stove_disconnect_students_p2p;
        builder.small_stove_encourage_p2p = small_stove_encourage_p2p;
        builder.small_stove_praise_p2p = small_stove_praise_p2p;
        builder.spoke_together_start_broadcast = spoke_together_start_broadcast;
        builder.spoke_together_stop_broadcast = spoke_together_stop_broadcast;
        builder.spoke_together_student_reward_res = spoke_together_student_reward_res;
        builder.stage_notification_broadcast = stage_notification_broadcast;
        builder.stage_up_broadcast = stage_up_broadcast;
        builder.start_examination_broadcast = start_examination_broadcast;
        builder.start_pk_broadcast = start_pk_broadcast;
        builder.start_red_packet_broadcast = start_red_packet_broadcast;
        builder.stop_examination_broadcast = stop_examination_broadcast;
        builder.stop_live_nobook_experimentation_broadcast = stop_live_nobook_experimentation_broadcast;
        builder.stop_pk_broadcast = stop_pk_broadcast;
        builder.stop_red_packet_broadcast = stop_red_packet_broadcast;
        builder.student_complete_examination_res = student_complete_examination_res;
        builder.student_dashboard_dot_matrix_pen_p2p = student_dashboard_dot_matrix_pen_p2p;
        builder.student_dashboard_p2p = student_dashboard_p2p;
        builder.student_dashboard_stop_broadcast = student_dashboard_stop_broadcast;
        builder.student_dashboard_thumb_up_p2p = student_dashboard_thumb_up_p2p;
        builder.student_dashboard_vote_atmosphere_p2p = student_dashboard_vote_atmosphere_p2p;
        builder.student_dashboard_vote_atmosphere_refresh_broadcast = student_dashboard_vote_atmosphere_refresh_broadcast;
        builder.student_query_open_mouth_info_res = student_query_open_mouth_info_res;
        builder.student_vote_atmosphere_info_res = student_vote_atmosphere_info_res;
        builder.subjective_phonetic_start_broadcast = subjective_phonetic_start_broadcast;
        builder.subjective_phonetic_stop_broadcast = subjective_phonetic_stop_broadcast;
        builder.subjective_phonetic_submit_res = subjective_phonetic_submit_res;
        builder.contest_submit_res = contest_submit_res;
        builder.submit_red_packet_res = submit_red_packet_res;
        builder.vote_submit_res = vote_submit_res;
        builder.sys_push_commodity_p2p = sys_push_commodity_p2p;
        builder.thank_students_broadcast = thank_students_broadcast;
        builder.total_right_p2p = total_right_p2p;
        builder.update_pk_result_broadcast = update_pk_result_broadcast;
        builder.user_list_change = user_list_change;
        builder.voice_game_answer_broadcast = voice_game_answer_broadcast;
        builder.voice_game_answer_res = voice_game_answer_res;
        builder.voice_no_finish_p2p = voice_no_finish_p2p;
        builder.voice_read_report_res = voice_read_report_res;
        builder.voice_read_start_broadcast = voice_read_start_broadcast;
        builder.voice_read_stop_broadcast = voice_read_stop_broadcast;
        builder.vote_start_broadcast = vote_start_broadcast;
        builder.vote_start_new_broadcast = vote_start_new_broadcast;
        builder.vote_stop_broadcast = vote_stop_broadcast;
        builder.vote_no_finish_p2p = vote_no_finish_p2p;
        builder.sentence_no_finish_p2p = sentence_no_finish_p2p;
        builder.give_the_thumbs_up_number_p2p = give_the_thumbs_up_number_p2p;
        builder.notify_student_reward_count_p2p = notify_student_reward_count_p2p;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ResponseMessage, Builder> {
        public ResponseMessage.AsistantStage asistant_stage_down_broadcast;
        public ResponseMessage.AsistantStage asistant_stage_up_broadcast;
        public AutoPkResultBroadcast auto_pk_result_broadcast;
        public AutoStartPkBroadcast auto_start_pk_broadcast;
        public AutoStopPkBroadcast auto_stop_pk_broadcast;
        public AvatarDecorationBroadcast avatar_decoration_broadcast;
        public AvatarDecorationLiveInfoP2P avatar_decoration_live_info_p2p;
        public BlockChatP2p block_chat_p2p;
        public ChangeSmallClassStudentVideoStatusBroadcast change_small_class_student_video_status_broadcast;
        public Chat chat_broadcast;
        public ChatControl chat_control_broadcast;
        public ResponseMessage.ChatRes chat_res;
        public CheckCornerAdRes check_corner_ad_res;
        public CheckCoursewareExerciseStatusRes check_courseware_exercise_status_res;
        public ResponseMessage.CheckExaminationStatusRes check_examination_status_res;
        public CheckHandwritingCollectRes check_handwriting_collect_res;
        public CheckInteractiveQuestionRes check_interactive_question_res;
        public ResponseMessage.CheckNobookExperimentationStatusRes check_nobook_experimentation_status_res;
        public CheckNoteDisplayRes check_note_display_res;
        public CheckSmallClassSpokeTogetherStudentRes check_small_class_spoke_together_student_res;
        public CheckSpokeTogetherRes check_spoke_together_res;
        public CheckVoiceGameRes check_voice_game_res;
        public Contest close_contest_broadcast;
        public ClosePanelBroadcast close_panel_broadcast;
        public ClosePraiseStudentListBroadcast close_praise_student_list_broadcast;
        public ResponseMessage.Come2ClassReward come2class_reward_p2p;
        public ResponseMessage.CommitLiveNobookExperimentationRes commit_live_nobook_experimentation_res;
        public ContinueRightP2P continue_right_p2p;
        public CornerAdChangeBroadcast corner_ad_change_broadcast;
        public CornerAdStartBroadcast corner_ad_start_broadcast;
        public CornerAdStopBroadcast corner_ad_stop_broadcast;
        public ResponseMessage.CoursewareExerciseStartBroadcast courseware_exercise_start_broadcast;
        public ResponseMessage.CoursewareExerciseStopBroadcast courseware_exercise_stop_broadcast;
        public ResponseMessage.CoursewareQuestionReportRes courseware_question_report_res;
        public DecorationSupportBroadcast decoration_support_broadcast;
        public DoRushRewardRes do_rush_reward_res;
        public EncouragePraiseGroup encourage_praise_group_broadcast;
        public EnergyListRes energy_list_res;
        public ResponseMessage.ChatRecord get_chat_record_res;
        public GetDeepParticipateRewardRes get_deep_participate_reward_res;
        public ResponseMessage.GetExaminationByIdRes get_examination_by_id_res;
        public ResponseMessage.GetForbidChatTimeRes get_forbid_chat_time_res;
        public ResponseMessage.GetForbidListWithInfoRes get_forbid_list_with_info_res;
        public GetGroupCompetitionStudentConfigRes get_group_competition_student_config_res;
        public LiveConfig get_live_config_res;
        public ResponseMessage.GetLiveInfo get_live_info;
        public GetPkRewardRes get_pk_reward_res;
        public ResponseMessage.GetPrivateMsgByUidRes get_private_msg_by_uid_res;
        public GetSmallClassAliVoiceTokenRes get_small_class_ali_voice_token_res;
        public GetSmallClassPKRewardRes get_small_class_pk_reward_res;
        public ResponseMessage.GetTeacherOnlineList get_teacher_online_list_res;
        public GiftsDataRes gifts_data_res;
        public GroupCompetitionRewardStudentBroadcast group_competition_reward_student_broadcast;
        public HandwritingCollectStartBroadcast handwriting_collect_start_broadcast;
        public HandwritingCollectStopBroadcast handwriting_collect_stop_broadcast;
        public HandwritingCollectSubmitRes handwriting_collect_submit_res;
        public HandwritingPhotoWallPraiseP2p handwriting_photo_wall_praise_p2p;
        public HomeworkPhotoWallPraiseBroadcast homework_photo_wall_praise_broadcast;
        public HomeworkPhotoWallPraiseP2p homework_photo_wall_praise_p2p;
        public HomeworkPhotoWallStartBroadcast homework_photo_wall_start_broadcast;
        public HomeworkPhotoWallStopBroadcast homework_photo_wall_stop_broadcast;
        public InteractiveGestureEndBroadcast interactive_gesture_end_broadcast;
        public InteractiveGestureStartBroadcast interactive_gesture_no_finish_p2p;
        public InteractiveGestureStartBroadcast interactive_gesture_start_broadcast;
        public InteractiveGestureSubmitRes interactive_gesture_submit_res;
        public InteractiveQuestionStartBroadcast interactive_question_start_broadcast;
        public InteractiveQuestionStopBroadcast interactive_question_stop_broadcast;
        public InteractiveQuestionSubmitRes interactive_question_submit_res;
        public JoinRoomBroadcast join_room_broadcast;
        public ResponseMessage.JoinRoom join_room;
        public LegendCardCheckRes legend_card_check_res;
        public LegendCardPraiseNoticeBroadcast legend_card_praise_notice_broadcast;
        public LegendCardStartBroadcast legend_card_start_broadcast;
        public LegendCardStopBroadcast legend_card_stop_broadcast;
        public LiveMiddleAd live_middle_ad_show_broadcast;
        public LivePopWindow show_live_pop_window_broadcast;
        public ChangeLiveStatus live_status_change;
        public LiveStudentPopUpWindowP2p live_student_pop_up_window_p2p;
        public LotteryActivityStartBroadcast lottery_activity_start_broadcast;
        public LotteryActivityStopBroadcast lottery_activity_stop_broadcast;
        public ResponseMessage.LotteryBroadcast lottery_broadcast;
        public LuckyBagPartakeNumberRes lucky_bag_partake_number_res;
        public LuckyBagPartakeRes lucky_bag_partake_res;
        public LuckyBagPublishBroadcast lucky_bag_publish_broadcast;
        public LuckyBagRewardRes lucky_bag_reward_res;
        public LuckyBagRewardUsersListRes lucky_bag_reward_users_list_res;
        public LuckyBagStatusRes lucky_bag_status_res;
        public McmControlVoiceP2P mcm_control_voice_p2p;
        public McmExitBroadcast mcm_exit_broadcast;
        public McmNoFinishCheckRes mcm_no_finish_check_res;
        public McmOpenBroadcast mcm_open_broadcast;
        public McmRankingChangeP2P mcm_ranking_change_p2p;
        public McmReportEquipmentPermissionsRes mcm_report_equipment_permissions_res;
        public McmSelectNotHandsUpStudentP2P mcm_select_not_hands_up_student_p2p;
        public McmSelectOrKickStudentP2P mcm_select_or_kick_student_p2p;
        public McmStudentNetworkRefreshBroadcast mcm_student_network_refresh_broadcast;
        public McmStudentReportNetworkRes mcm_student_report_network_res;
        public McmTotalRefreshBroadcast mcm_total_refresh_broadcast;
        public MVPBroadcast mvp_broadcast;
        public NoteDisplayStartBroadcast note_display_start_broadcast;
        public NoteDisplayStopBroadcast note_display_stop_broadcast;
        public NoteDisplaySubmitRes note_display_submit_res;
        public StartPkBroadcast notice_delete_broadcast;
        public Notice notice_publish_broadcast;
        public Notice notice_query_res;
        public Contest contest_open_res;
        public PkEnergyPanelRes pk_energy_panel_res;
        public PraiseGroupBroadcast praise_group_broadcast;
        public PraiseListBroadcast praise_list_broadcast;
        public PraiseListLikeCountBroadcast praise_list_like_count_broadcast;
        public PraiseListStopBroadcast praise_list_stop_broadcast;
        public PraiseRightStudentBroadcast praise_right_student_broadcast;
        public PraiseStudentListBroadcast praise_student_list_broadcast;
        public PraiseStudentP2P praise_student_p2p;
        public PresentGiftsEndBroadcast present_gifts_end_broadcast;
        public PresentGiftsStartBroadcast present_gifts_start_broadcast;
        public PrivateChat private_msg_p2p;
        public ResponseMessage.PrivateMsgRes private_msg_res;
        public PublicClassLetUserStageDown public_class_let_user_stage_down_broadcast;
        public ResponseMessage.PublicClassPickHandsUpUserToStageP2p public_class_pick_hands_up_user_to_stage_p2p;
        public PublicClassStartStageUp public_class_start_stage_up_broadcast;
        public PublicClassStopStageUp public_class_stop_stage_up_broadcast;
        public ResponseMessage.PublicClassUserStageUpBroadcast public_class_user_stage_up_broadcast;
        public ResponseMessage.PushLiveNobookExperimentationBroadCast push_live_nobook_experimentation_broadcast;
        public PetStates pet_states_p2p;
        public UserAndGroupInfo user_data_group_info_p2p;
        public ResponseMessage.QueryAsistantStageStatusRes query_asistant_stage_status_res;
        public Contest contest_query_res;
        public QuerySmallClassTeamInfoRes query_small_class_team_info_res;
        public ResponseMessage.QuestionnaireBroadcast questionnaire_broadcast;
        public ResponseMessage.ReadSentenceStartBroadcast read_sentence_start_broadcast;
        public ReadSentenceStop read_sentence_stop_broadcast;
        public ResponseMessage.ReadSentenceSubmitRes read_sentence_submit_res;
        public RedPacketBubbleBroadcast red_packet_bubble_broadcast;
        public StartRedPacketBroadcast red_packet_no_finish_p2p;
        public ResponseMessage.ReportExaminationResultRes report_examination_result_res;
        public RewardEveryone reward_everyone_broadcast;
        public RewardIndividual reward_individual_broadcast;
        public RewardIndividual reward_individual_p2p;
        public ResponseMessage.RewardQueryRes reward_query_res;
        public ResponseMessage.ReJoin re_join;
        public RTCJoinChannelP2p rtc_join_channel_p2p;
        public SendRemindP2P send_remind_p2p;
        public ResponseMessage.SendSpecialAwardBroadcast send_special_award_broadcast;
        public SendStickerBroadcast send_sticker_broadcast;
        public SignUpReportRes sign_up_report_res;
        public SignUpRewardAllBroadcast sign_up_reward_all_broadcast;
        public SignUpSignRes sign_up_sign_res;
        public SignUpStakeRewardRes sign_up_stake_reward_res;
        public SignUpStartBroadcast sign_up_start_broadcast;
        public SmallClass1V1P2P small_class_1v1_p2p;
        public SmallClassAutoPKRoundResultP2P small_class_auto_pk_round_result_p2p;
        public SmallClassAutoStartPkBroadcast small_class_auto_start_pk_broadcast;
        public SmallClassAutoStopPkBroadcast small_class_auto_stop_pk_broadcast;
        public SmallClassCheckOpponentOnlineStatusRes small_class_check_opponent_online_status_res;
        public SmallClassEndPKBroadcast small_class_end_pk_broadcast;
        public SmallClassGetPhotoWallRewardRes small_class_get_photo_wall_reward_res;
        public SmallClassMvpProgessBroadcast small_class_mvp_progress_broadcast;
        public SmallClassPhotoWallGroupImageListRes small_class_photo_wall_group_image_list_res;
        public SmallClassPhotoWallLikeToP2P small_class_photo_wall_like_to_p2p;
        public SmallClassRedRainStartBroadcast small_class_red_rain_start_broadcast;
        public SmallClassRedRainStopBroadcast small_class_red_rain_stop_broadcast;
        public SmallClassRedRainSubmitResultBroadcast small_class_red_rain_submit_result_broadcast;
        public SmallClassRedRainSubmitResultRes small_class_red_rain_submit_result_res;
        public SmallClassRoundPKResultP2P small_class_round_pk_result_p2p;
        public SmallClassSpokeTogetherStartBroadcast small_class_spoke_together_start_broadcast;
        public SmallClassSpokeTogetherStopBroadcast small_class_spoke_together_stop_broadcast;
        public SmallClassSpokeTogetherStudentRewardRes small_class_spoke_together_student_reward_res;
        public SmallClassStartPhotoWallBroadcast small_class_start_photo_wall_broadcast;
        public SmallClassStartPKBroadcast small_class_start_pk_broadcast;
        public SmallClassStartPKRes small_class_start_pk_res;
        public SmallClassStopPhotoWallBroadcast small_class_stop_photo_wall_broadcast;
        public SmallClassTeammateBroadcast small_class_teammate_broadcast;
        public SmallClassTeamAssignFinishedBroadcast small_class_team_assign_finished_broadcast;
        public SmallClassTeamUnitBroadcast small_class_team_unit_broadcast;
        public SmallStoveAskAuthorityBroadcast small_stove_ask_authority_broadcast;
        public SmallStoveConnectStopBroadcast small_stove_connect_stop_broadcast;
        public SmallStoveConnectStudentsP2P small_stove_connect_students_p2p;
        public SmallStoveDisconnectStudentsP2P small_stove_disconnect_students_p2p;
        public SmallStoveEncourageP2P small_stove_encourage_p2p;
        public SmallStovePraiseP2P small_stove_praise_p2p;
        public SpokeTogetherStartBroadcast spoke_together_start_broadcast;
        public SpokeTogetherStopBroadcast spoke_together_stop_broadcast;
        public SpokeTogetherStudentRewardRes spoke_together_student_reward_res;
        public ResponseMessage.StageNotificationRes stage_notification_broadcast;
        public ResponseMessage.StageUpBroadcast stage_up_broadcast;
        public ResponseMessage.StartExaminationBroadcast start_examination_broadcast;
        public StartPkBroadcast start_pk_broadcast;
        public StartRedPacketBroadcast start_red_packet_broadcast;
        public ResponseMessage.StopExaminationBroadcast stop_examination_broadcast;
        public ResponseMessage.StopLiveNobookExperimentationBroadCast stop_live_nobook_experimentation_broadcast;
        public StopPkBroadcast stop_pk_broadcast;
        public StopRedPacketBroadcast stop_red_packet_broadcast;
        public ResponseMessage.StudentCompleteExaminationRes student_complete_examination_res;
        public StudentDashboardDotMatrixPenP2P student_dashboard_dot_matrix_pen_p2p;
        public StudentDashboardP2P student_dashboard_p2p;
        public StudentDashboardStopBroadcast student_dashboard_stop_broadcast;
        public StudentDashboardThumbUpP2P student_dashboard_thumb_up_p2p;
        public StudentDashboardVoteAtmosphereP2P student_dashboard_vote_atmosphere_p2p;
        public StudentDashboardVoteAtmosphereRefreshBroadcast student_dashboard_vote_atmosphere_refresh_broadcast;
        public ResponseMessage.StudentQueryOpenMouthInfoRes student_query_open_mouth_info_res;
        public StudentVoteAtmosphereInfoRes student_vote_atmosphere_info_res;
        public ResponseMessage.SubjectivePhoneticStartBroadcast subjective_phonetic_start_broadcast;
        public ResponseMessage.SubjectivePhoneticStopBroadcast subjective_phonetic_stop_broadcast;
        public ResponseMessage.SubjectivePhoneticSubmitRes subjective_phonetic_submit_res;
        public Contest contest_submit_res;
        public SubmitRedPacketRes submit_red_packet_res;
        public ResponseMessage.VoteSubmitRes vote_submit_res;
        public ResponseMessage.SysPushCommodity sys_push_commodity_p2p;
        public ThankStudentsBroadcast thank_students_broadcast;
        public TotalRightP2P total_right_p2p;
        public UpdatePkResultBroadcast update_pk_result_broadcast;
        public ResponseMessage.UserListChangeBroadcast user_list_change;
        public VoiceGameAnswerBroadcast voice_game_answer_broadcast;
        public VoiceGameAnswerRes voice_game_answer_res;
        public VoiceRead voice_no_finish_p2p;
        public VoiceReadReport voice_read_report_res;
        public VoiceRead voice_read_start_broadcast;
        public VoiceReadStop voice_read_stop_broadcast;
        public ResponseMessage.VoteStartBroadcast vote_start_broadcast;
        public ResponseMessage.VoteStartNewBroadcast vote_start_new_broadcast;
        public ResponseMessage.VoteStopBroadcast vote_stop_broadcast;
        public ResponseMessage.VoteStartBroadcast vote_no_finish_p2p;
        public ResponseMessage.ReadSentenceStartBroadcast sentence_no_finish_p2p;
        public GiveTheThumbsUpNumberP2P give_the_thumbs_up_number_p2p;
        public NotifyStudentRewardCountP2P notify_student_reward_count_p2p;

        public Builder() {
        }

        public Builder asistant_stage_down_broadcast(ResponseMessage.AsistantStage asistant_stage_down_broadcast) {
            this.asistant_stage_down_broadcast = asistant_stage_down_broadcast;
            return this;
        }

        public Builder asistant_stage_up_broadcast(ResponseMessage.AsistantStage asistant_stage_up_broadcast) {
            this.asistant_stage_up_broadcast = asistant_stage_up_broadcast;
            return this;
        }

        public Builder auto_pk_result_broadcast(AutoPkResultBroadcast auto_pk_result_broadcast) {
            this.auto_pk_result_broadcast = auto_pk_result_broadcast;
            return this;
        }

        public Builder auto_start_pk_broadcast(AutoStartPkBroadcast auto_start_pk_broadcast) {
            this.auto_start_pk_broadcast = auto_start_pk_broadcast;
            return this;
        }

        public Builder auto_stop_pk_broadcast(AutoStopPkBroadcast auto_stop_pk_broadcast) {
            this.auto_stop_pk_broadcast = auto_stop_pk_broadcast;
            return this;
        }

        public Builder avatar_decoration_broadcast(AvatarDecorationBroadcast avatar_decoration_broadcast) {
            this.avatar_decoration_broadcast = avatar_decoration_broadcast;
            return this;
        }

        public Builder avatar_decoration_live_info_p2p(AvatarDecorationLiveInfoP2P avatar_decoration_live_info_p2p) {
            this.avatar_decoration_live_info_p2p = avatar_decoration_live_info_p2p;
            return this;
        }

        public Builder block_chat_p2p(BlockChatP2p block_chat_p2p) {
            this.block_chat_p2p = block_chat_p2p;
            return this;
        }

        public Builder change_small_class_student_video_status_broadcast(ChangeSmallClassStudentVideoStatusBroadcast change_small_class_student_video_status_broadcast) {
            this.change_small_class_student_video_status_broadcast = change_small_class_student_video_status_broadcast;
            return this;
        }

        public Builder chat_broadcast(Chat chat_broadcast) {
            this.chat_broadcast = chat_broadcast;
            return this;
        }

        public Builder chat_control_broadcast(ChatControl chat_control_broadcast) {
            this.chat_control_broadcast = chat_control_broadcast;
            return this;
        }

        public Builder chat_res(ResponseMessage.ChatRes chat_res) {
            this.chat_res = chat_res;
            return this;
        }

        public Builder check_corner_ad_res(CheckCornerAdRes check_corner_ad_res) {
            this.check_corner_ad_res = check_corner_ad_res;
            return this;
        }

        public Builder check_courseware_exercise_status_res(CheckCoursewareExerciseStatusRes check_courseware_exercise_status_res) {
            this.check_courseware_exercise_status_res = check_courseware_exercise_status_res;
            return this;
        }

        public Builder check_examination_status_res(ResponseMessage.CheckExaminationStatusRes check_examination_status_res) {
            this.check_examination_status_res = check_examination_status_res;
            return this;
        }

        public Builder check_handwriting_collect_res(CheckHandwritingCollectRes check_handwriting_collect_res) {
            this.check_handwriting_collect_res = check_handwriting_collect_res;
            return this;
        }

        public Builder check_interactive_question_res(CheckInteractiveQuestionRes check_interactive_question_res) {
            this.check_interactive_question_res = check_interactive_question_res;
            return this;
        }

        public Builder check_nobook_experimentation_status_res(ResponseMessage.CheckNobookExperimentationStatusRes check_nobook_experimentation_status_res) {
            this.check_nobook_experimentation_status_res = check_nobook_experimentation_status_res;
            return this;
        }

        public Builder check_note_display_res(CheckNoteDisplayRes check_note_display_res) {
            this.check_note_display_res = check_note_display_res;
            return this;
        }

        public Builder check_small_class_spoke_together_student_res(CheckSmallClassSpokeTogetherStudentRes check_small_class_spoke_together_student_res) {
            this.check_small_class_spoke_together_student_res = check_small_class_spoke_together_student_res;
            return this;
        }

        public Builder check_spoke_together_res(CheckSpokeTogetherRes check_spoke_together_res) {
            this.check_spoke_together_res = check_spoke_together_res;
            return this;
        }

        public Builder check_voice_game_res(CheckVoiceGameRes check_voice_game_res) {
            this.check_voice_game_res = check_voice_game_res;
            return this;
        }

        public Builder close_contest_broadcast(Contest close_contest_broadcast) {
            this.close_contest_broadcast = close_contest_broadcast;
            return this;
        }

        public Builder close_panel_broadcast(ClosePanelBroadcast close_panel_broadcast) {
            this.close_panel_broadcast = close_panel_broadcast;
            return this;
        }

        public Builder close_praise_student_list_broadcast(ClosePraiseStudentListBroadcast close_praise_student_list_broadcast) {
            this.close_praise_student_list_broadcast = close_praise_student_list_broadcast;
            return this;
        }

        public Builder come2class_reward_p2p(ResponseMessage.Come2ClassReward come2class_reward_p2p) {
            this.come2class_reward_p2p = come2class_reward_p2p;
            return this;
        }

        public Builder commit_live_nobook_experimentation_res(ResponseMessage.CommitLiveNobookExperimentationRes commit_live_nobook_experimentation_res) {
            this.commit_live_nobook_experimentation_res = commit_live_nobook_experimentation_res;
            return this;
        }

        public Builder continue_right_p2p(ContinueRightP2P continue_right_p2p) {
            this.continue_right_p2p = continue_right_p2p;
            return this;
        }

        public Builder corner_ad_change_broadcast(CornerAdChangeBroadcast corner_ad_change_broadcast) {
            this.corner_ad_change_broadcast = corner_ad_change_broadcast;
            return this;
        }

        public Builder corner_ad_start_broadcast(CornerAdStartBroadcast corner_ad_start_broadcast) {
            this.corner_ad_start_broadcast = corner_ad_start_broadcast;
            return this;
        }

        public Builder corner_ad_stop_broadcast(CornerAdStopBroadcast corner_ad_stop_broadcast) {
            this.corner_ad_stop_broadcast = corner_ad_stop_broadcast;
            return this;
        }

        public Builder courseware_exercise_start_broadcast(ResponseMessage.CoursewareExerciseStartBroadcast courseware_exercise_start_broadcast) {
            this.courseware_exercise_start_broadcast = courseware_exercise_start_broadcast;
            return this;
        }

        public Builder courseware_exercise_stop_broadcast(ResponseMessage.CoursewareExerciseStopBroadcast courseware_exercise_stop_broadcast) {
            this.courseware_exercise_stop_broadcast = courseware_exercise_stop_broadcast;
            return this;
        }

        public Builder courseware_question_report_res(ResponseMessage.CoursewareQuestionReportRes courseware_question_report_res) {
            this.courseware_question_report_res = courseware_question_report_res;
            return this;
        }

        public Builder decoration_support_broadcast(DecorationSupportBroadcast decoration_support_broadcast) {
            this.decoration_support_broadcast = decoration_support_broadcast;
            return this;
        }

        public Builder do_rush_reward_res(DoRushRewardRes do_rush_reward_res) {
            this.do_rush_reward_res = do_rush_reward_res;
            return this;
        }

        public Builder encourage_praise_group_broadcast(EncouragePraiseGroup encourage_praise_group_broadcast) {
            this.encourage_praise_group_broadcast = encourage_praise_group_broadcast;
            return this;
        }

        public Builder energy_list_res(EnergyListRes energy_list_res) {
            this.energy_list_res = energy_list_res;
            return this;
        }

        public Builder get_chat_record_res(ResponseMessage.ChatRecord get_chat_record_res) {
            this.get_chat_record_res = get_chat_record_res;
            return this;
        }

        public Builder get_deep_participate_reward_res(GetDeepParticipateRewardRes get_deep_participate_reward_res) {
            this.get_deep_participate_reward_res = get_deep_participate_reward_res;
            return this;
        }

        public Builder get_examination_by_id_res(ResponseMessage.GetExaminationByIdRes get_examination_by_id_res) {
            this.get_examination_by_id_res = get_examination_by_id_res;
            return this;
        }

        public Builder get_forbid_chat_time_res(ResponseMessage.GetForbidChatTimeRes get_forbid_chat_time_res) {
            this.get_forbid_chat_time_res = get_forbid_chat_time_res;
            return this;
        }

        public Builder get_forbid_list_with_info_res(ResponseMessage.GetForbidListWithInfoRes get_forbid_list_with_info_res) {
            this.get_forbid_list_with_info_res = get_forbid_list_with_info_res;
            return this;
        }

        public Builder get_group_competition_student_config_res(GetGroupCompetitionStudentConfigRes get_group_competition_student_config_res) {
            this.get_group_competition_student_config_res = get_group_competition_student_config_res;
            return this;
        }

        public Builder get_live_config_res(LiveConfig get_live_config_res) {
            this.get_live_config_res = get_live_config_res;
            return this;
        }

        public Builder get_live_info(ResponseMessage.GetLiveInfo get_live_info) {
            this.get_live_info = get_live_info;
            return this;
        }

        public Builder get_pk_reward_res(GetPkRewardRes get_pk_reward_res) {
            this.get_pk_reward_res = get_pk_reward_res;
            return this;
        }

        public Builder get_private_msg_by_uid_res(ResponseMessage.GetPrivateMsgByUidRes get_private_msg_by_uid_res) {
            this.get_private_msg_by_uid_res = get_private_msg_by_uid_res;
            return this;
        }

        public Builder get_small_class_ali_voice_token_res(GetSmallClassAliVoiceTokenRes get_small_class_ali_voice_token_res) {
            this.get_small_class_ali_voice_token_res = get_small_class_ali_voice_token_res;
            return this;
        }

        public Builder get_small_class_pk_reward_res(GetSmallClassPKRewardRes get_small_class_pk_reward_res) {
            this.get_small_class_pk_reward_res = get_small_class_pk_reward_res;
            return this;
        }

        public Builder get_teacher_online_list_res(ResponseMessage.GetTeacherOnlineList get_teacher_online_list_res) {
            this.get_teacher_online_list_res = get_teacher_online_list_res;
            return this;
        }

        public Builder gifts_data_res(GiftsDataRes gifts_data_res) {
            this.gifts_data_res = gifts_data_res;
            return this;
        }

        public Builder group_competition_reward_student_broadcast(GroupCompetitionRewardStudentBroadcast group_competition_reward_student_broadcast) {
            this.group_competition_reward_student_broadcast = group_competition_reward_student_broadcast;
            return this;
        }

        public Builder handwriting_collect_start_broadcast(HandwritingCollectStartBroadcast handwriting_collect_start_broadcast) {
            this.handwriting_collect_start_broadcast = handwriting_collect_start_broadcast;
            return this;
        }

        public Builder handwriting_collect_stop_broadcast(HandwritingCollectStopBroadcast handwriting_collect_stop_broadcast) {
            this.handwriting_collect_stop_broadcast = handwriting_collect_stop_broadcast;
            return this;
        }

        public Builder handwriting_collect_submit_res(HandwritingCollectSubmitRes handwriting_collect_submit_res) {
            this.handwriting_collect_submit_res = handwriting_collect_submit_res;
            return this;
        }

        public Builder handwriting_photo_wall_praise_p2p(HandwritingPhotoWallPraiseP2p handwriting_photo_wall_praise_p2p) {
            this.handwriting_photo_wall_praise_p2p = handwriting_photo_wall_praise_p2p;
            return this;
        }

        public Builder homework_photo_wall_praise_broadcast(HomeworkPhotoWallPraiseBroadcast homework_photo_wall_praise_broadcast) {
            this.homework_photo_wall_praise_broadcast = homework_photo_wall_praise_broadcast;
            return this;
        }

        public Builder homework_photo_wall_praise_p2p(HomeworkPhotoWallPraiseP2p homework_photo_wall_praise_p2p) {
            this.homework_photo_wall_praise_p2p = homework_photo_wall_praise_p2p;
            return this;
        }

        public Builder homework_photo_wall_start_broadcast(HomeworkPhotoWallStartBroadcast homework_photo_wall_start_broadcast) {
            this.homework_photo_wall_start_broadcast = homework_photo_wall_start_broadcast;
            return this;
        }

        public Builder homework_photo_wall_stop_broadcast(HomeworkPhotoWallStopBroadcast homework_photo_wall_stop_broadcast) {
            this.homework_photo_wall_stop_broadcast = homework_photo_wall_stop_broadcast;
            return this;
        }

        public Builder interactive_gesture_end_broadcast(InteractiveGestureEndBroadcast interactive_gesture_end_broadcast) {
            this.interactive_gesture_end_broadcast = interactive_gesture_end_broadcast;
            return this;
        }

        public Builder interactive_gesture_no_finish_p2p(InteractiveGestureStartBroadcast interactive_gesture_no_finish_p2p) {
            this.interactive_gesture_no_finish_p2p = interactive_gesture_no_finish_p2p;
            return this;
        }

        public Builder interactive_gesture_start_broadcast(InteractiveGestureStartBroadcast interactive_gesture_start_broadcast) {
            this.interactive_gesture_start_broadcast = interactive_gesture_start_broadcast;
            return this;
        }

        public Builder interactive_gesture_submit_res(InteractiveGestureSubmitRes interactive_gesture_submit_res) {
            this.interactive_gesture_submit_res = interactive_gesture_submit_res;
            return this;
        }

        public Builder interactive_question_start_broadcast(InteractiveQuestionStartBroadcast interactive_question_start_broadcast) {
            this.interactive_question_start_broadcast = interactive_question_start_broadcast;
            return this;
        }

        public Builder interactive_question_stop_broadcast(InteractiveQuestionStopBroadcast interactive_question_stop_broadcast) {
            this.interactive_question_stop_broadcast = interactive_question_stop_broadcast;
            return this;
        }

        public Builder interactive_question_submit_res(InteractiveQuestionSubmitRes interactive_question_submit_res) {
            this.interactive_question_submit_res = interactive_question_submit_res;
            return this;
        }

        public Builder join_room_broadcast(JoinRoomBroadcast join_room_broadcast) {
            this.join_room_broadcast = join_room_broadcast;
            return this;
        }

        public Builder join_room(ResponseMessage.JoinRoom join_room) {
            this.join_room = join_room;
            return this;
        }

        public Builder legend_card_check_res(LegendCardCheckRes legend_card_check_res) {
            this.legend_card_check_res = legend_card_check_res;
            return this;
        }

        public Builder legend_card_praise_notice_broadcast(LegendCardPraiseNoticeBroadcast legend_card_praise_notice_broadcast) {
            this.legend_card_praise_notice_broadcast = legend_card_praise_notice_broadcast;
            return this;
        }

        public Builder legend_card_start_broadcast(LegendCardStartBroadcast legend_card_start_broadcast) {
            this.legend_card_start_broadcast = legend_card_start_broadcast;
            return this;
        }

        public Builder legend_card_stop_broadcast(LegendCardStopBroadcast legend_card_stop_broadcast) {
            this.legend_card_stop_broadcast = legend_card_stop_broadcast;
            return this;
        }

        public Builder live_middle_ad_show_broadcast(LiveMiddleAd live_middle_ad_show_broadcast) {
            this.live_middle_ad_show_broadcast = live_middle_ad_show_broadcast;
            return this;
        }

        public Builder show_live_pop_window_broadcast(LivePopWindow show_live_pop_window_broadcast) {
            this.show_live_pop_window_broadcast = show_live_pop_window_broadcast;
            return this;
        }

        public Builder live_status_change(ChangeLiveStatus live_status_change) {
            this.live_status_change = live_status_change;
            return this;
        }

        public Builder live_student_pop_up_window_p2p(LiveStudentPopUpWindowP2p live_student_pop_up_window_p2p) {
            this.live_student_pop_up_window_p2p = live_student_pop_up_window_p2p;
            return this;
        }

        public Builder lottery_activity_start_broadcast(LotteryActivityStartBroadcast lottery_activity_start_broadcast) {
            this.lottery_activity_start_broadcast = lottery_activity_start_broadcast;
            return this;
        }

        public Builder lottery_activity_stop_broadcast(LotteryActivityStopBroadcast lottery_activity_stop_broadcast) {
            this.lottery_activity_stop_broadcast = lottery_activity_stop_broadcast;
            return this;
        }

        public Builder lottery_broadcast(ResponseMessage.LotteryBroadcast lottery_broadcast) {
            this.lottery_broadcast = lottery_broadcast;
            return this;
        }

        public Builder lucky_bag_partake_number_res(LuckyBagPartakeNumberRes lucky_bag_partake_number_res) {
            this.lucky_bag_partake_number_res = lucky_bag_partake_number_res;
            return this;
        }

        public Builder lucky_bag_partake_res(LuckyBagPartakeRes lucky_bag_partake_res) {
            this.lucky_bag_partake_res = lucky_bag_partake_res;
            return this;
        }

        public Builder lucky_bag_publish_broadcast(LuckyBagPublishBroadcast lucky_bag_publish_broadcast) {
            this.lucky_bag_publish_broadcast = lucky_bag_publish_broadcast;
            return this;
        }

        public Builder lucky_bag_reward_res(LuckyBagRewardRes lucky_bag_reward_res) {
            this.lucky_bag_reward_res = lucky_bag_reward_res;
            return this;
        }

        public Builder lucky_bag_reward_users_list_res(LuckyBagRewardUsersListRes lucky_bag_reward_users_list_res) {
            this.lucky_bag_reward_users_list_res = lucky_bag_reward_users_list_res;
            return this;
        }

        public Builder lucky_bag_status_res(LuckyBagStatusRes lucky_bag_status_res) {
            this.lucky_bag_status_res = lucky_bag_status_res;
            return this;
        }

        public Builder mcm_control_voice_p2p(McmControlVoiceP2P mcm_control_voice_p2p) {
            this.mcm_control_voice_p2p = mcm_control_voice_p2p;
            return this;
        }

        public Builder mcm_exit_broadcast(McmExitBroadcast mcm_exit_broadcast) {
            this.mcm_exit_broadcast = mcm_exit_broadcast;
            return this;
        }

        public Builder mcm_no_finish_check_res(McmNoFinishCheckRes mcm_no_finish_check_res) {
            this.mcm_no_finish_check_res = mcm_no_finish_check_res;
            return this;
        }

        public Builder mcm_open_broadcast(McmOpenBroadcast mcm_open_broadcast) {
            this.mcm_open_broadcast = mcm_open_broadcast;
            return this;
        }

        public Builder mcm_ranking_change_p2p(McmRankingChangeP2P mcm_ranking_change_p2p) {
            this.mcm_ranking_change_p2p = mcm_ranking_change_p2p;
            return this;
        }

        public Builder mcm_report_equipment_permissions_res(McmReportEquipmentPermissionsRes mcm_report_equipment_permissions_res) {
            this.mcm_report_equipment_permissions_res = mcm_report_equipment_permissions_res;
            return this;
        }

        public Builder mcm_select_not_hands_up_student_p2p(McmSelectNotHandsUpStudentP2P mcm_select_not_hands_up_student_p2p) {
            this.mcm_select_not_hands_up_student_p2p = mcm_select_not_hands_up_student_p2p;
            return this;
        }

        public Builder mcm_select_or_kick_student_p2p(McmSelectOrKickStudentP2P mcm_select_or_kick_student_p2p) {
            this.mcm_select_or_kick_student_p2p = mcm_select_or_kick_student_p2p;
            return this;
        }

        public Builder mcm_student_network_refresh_broadcast(McmStudentNetworkRefreshBroadcast mcm_student_network_refresh_broadcast) {
            this.mcm_student_network_refresh_broadcast = mcm_student_network_refresh_broadcast;
            return this;
        }

        public Builder mcm_student_report_network_res(McmStudentReportNetworkRes mcm_student_report_network_res) {
            this.mcm_student_report_network_res = mcm_student_report_network_res;
            return this;
        }

        public Builder mcm_total_refresh_broadcast(McmTotalRefreshBroadcast mcm_total_refresh_broadcast) {
            this.mcm_total_refresh_broadcast = mcm_total_refresh_broadcast;
            return this;
        }

        public Builder mvp_broadcast(MVPBroadcast mvp_broadcast) {
            this.mvp_broadcast = mvp_broadcast;
            return this;
        }

        public Builder note_display_start_broadcast(NoteDisplayStartBroadcast note_display_start_broadcast) {
            this.note_display_start_broadcast = note_display_start_broadcast;
            return this;
        }

        public Builder note_display_stop_broadcast(NoteDisplayStopBroadcast note_display_stop_broadcast) {
            this.note_display_stop_broadcast = note_display_stop_broadcast;
            return this;
        }

        public Builder note_display_submit_res(NoteDisplaySubmitRes note_display_submit_res) {
            this.note_display_submit_res = note_display_submit_res;
            return this;
        }

        public Builder notice_delete_broadcast(StartPkBroadcast notice_delete_broadcast) {
            this.notice_delete_broadcast = notice_delete_broadcast;
            return this;
        }

        public Builder notice_publish_broadcast(Notice notice_publish_broadcast) {
            this.notice_publish_broadcast = notice_publish_broadcast;
            return this;
        }

        public Builder notice_query_res(Notice notice_query_res) {
            this.notice_query_res = notice_query_res;
            return this;
        }

        public Builder contest_open_res(Contest contest_open_res) {
            this.contest_open_res = contest_open_res;
            return this;
        }

        public Builder pk_energy_panel_res(PkEnergyPanelRes pk_energy_panel_res) {
            this.pk_energy_panel_res = pk_energy_panel_res;
            return this;
        }

        public Builder praise_group_broadcast(PraiseGroupBroadcast praise_group_broadcast) {
            this.praise_group_broadcast = praise_group_broadcast;
            return this;
        }

        public Builder praise_list_broadcast(PraiseListBroadcast praise_list_broadcast) {
            this.praise_list_broadcast = praise_list_broadcast;
            return this;
        }

        public Builder praise_list_like_count_broadcast(PraiseListLikeCountBroadcast praise_list_like_count_broadcast) {
            this.praise_list_like_count_broadcast = praise_list_like_count_broadcast;
            return this;
        }

        public Builder praise_list_stop_broadcast(PraiseListStopBroadcast praise_list_stop_broadcast) {
            this.praise_list_stop_broadcast = praise_list_stop_broadcast;
            return this;
        }

        public Builder praise_right_student_broadcast(PraiseRightStudentBroadcast praise_right_student_broadcast) {
            this.praise_right_student_broadcast = praise_right_student_broadcast;
            return this;
        }

        public Builder praise_student_list_broadcast(PraiseStudentListBroadcast praise_student_list_broadcast) {
            this.praise_student_list_broadcast = praise_student_list_broadcast;
            return this;
        }

        public Builder praise_student_p2p(PraiseStudentP2P praise_student_p2p) {
            this.praise_student_p2p = praise_student_p2p;
            return this;
        }

        public Builder present_gifts_end_broadcast(PresentGiftsEndBroadcast present_gifts_end_broadcast) {
            this.present_gifts_end_broadcast = present_gifts_end_broadcast;
            return this;
        }

        public Builder present_gifts_start_broadcast(PresentGiftsStartBroadcast present_gifts_start_broadcast) {
            this.present_gifts_start_broadcast = present_gifts_start_broadcast;
            return this;
        }

        public Builder private_msg_p2p(PrivateChat private_msg_p2p) {
            this.private_msg_p2p = private_msg_p2p;
            return this;
        }

        public Builder private_msg_res(ResponseMessage.PrivateMsgRes private_msg_res) {
            this.private_msg_res = private_msg_res;
            return this;
        }

        public Builder public_class_let_user_stage_down_broadcast(PublicClassLetUserStageDown public_class_let_user_stage_down_broadcast) {
            this.public_class_let_user_stage_down_broadcast = public_class_let_user_stage_down_broadcast;
            return this;
        }

        public Builder public_class_pick_hands_up_user_to_stage_p2p(ResponseMessage.PublicClassPickHandsUpUserToStageP2p public_class_pick_hands_up_user_to_stage_p2p) {
            this.public_class_pick_hands_up_user_to_stage_p2p = public_class_pick_hands_up_user_to_stage_p2p;
            return this;
        }

        public Builder public_class_start_stage_up_broadcast(PublicClassStartStageUp public_class_start_stage_up_broadcast) {
            this.public_class_start_stage_up_broadcast = public_class_start_stage_up_broadcast;
            return this;
        }

        public Builder public_class_stop_stage_up_broadcast(PublicClassStopStageUp public_class_stop_stage_up_broadcast) {
            this.public_class_stop_stage_up_broadcast = public_class_stop_stage_up_broadcast;
            return this;
        }

        public Builder public_class_user_stage_up_broadcast(ResponseMessage.PublicClassUserStageUpBroadcast public_class_user_stage_up_broadcast) {
            this.public_class_user_stage_up_broadcast = public_class_user_stage_up_broadcast;
            return this;
        }

        public Builder push_live_nobook_experimentation_broadcast(ResponseMessage.PushLiveNobookExperimentationBroadCast push_live_nobook_experimentation_broadcast) {
            this.push_live_nobook_experimentation_broadcast = push_live_nobook_experimentation_broadcast;
            return this;
        }

        public Builder pet_states_p2p(PetStates pet_states_p2p) {
            this.pet_states_p2p = pet_states_p2p;
            return this;
        }

        public Builder user_data_group_info_p2p(UserAndGroupInfo user_data_group_info_p2p) {
            this.user_data_group_info_p2p = user_data_group_info_p2p;
            return this;
        }

        public Builder query_asistant_stage_status_res(ResponseMessage.QueryAsistantStageStatusRes query_asistant_stage_status_res) {
            this.query_asistant_stage_status_res = query_asistant_stage_status_res;
            return this;
        }

        public Builder contest_query_res(Contest contest_query_res) {
            this.contest_query_res = contest_query_res;
            return this;
        }

        public Builder query_small_class_team_info_res(QuerySmallClassTeamInfoRes query_small_class_team_info_res) {
            this.query_small_class_team_info_res = query_small_class_team_info_res;
            return this;
        }

        public Builder questionnaire_broadcast(ResponseMessage.QuestionnaireBroadcast questionnaire_broadcast) {
            this.questionnaire_broadcast = questionnaire_broadcast;
            return this;
        }

        public Builder read_sentence_start_broadcast(ResponseMessage.ReadSentenceStartBroadcast read_sentence_start_broadcast) {
            this.read_sentence_start_broadcast = read_sentence_start_broadcast;
            return this;
        }

        public Builder read_sentence_stop_broadcast(ReadSentenceStop read_sentence_stop_broadcast) {
            this.read_sentence_stop_broadcast = read_sentence_stop_broadcast;
            return this;
        }

        public Builder read_sentence_submit_res(ResponseMessage.ReadSentenceSubmitRes read_sentence_submit_res) {
            this.read_sentence_submit_res = read_sentence_submit_res;
            return this;
        }

        public Builder red_packet_bubble_broadcast(RedPacketBubbleBroadcast red_packet_bubble_broadcast) {
            this.red_packet_bubble_broadcast = red_packet_bubble_broadcast;
            return this;
        }

        public Builder red_packet_no_finish_p2p(StartRedPacketBroadcast red_packet_no_finish_p2p) {
            this.red_packet_no_finish_p2p = red_packet_no_finish_p2p;
            return this;
        }

        public Builder report_examination_result_res(ResponseMessage.ReportExaminationResultRes report_examination_result_res) {
            this.report_examination_result_res = report_examination_result_res;
            return this;
        }

        public Builder reward_everyone_broadcast(RewardEveryone reward_everyone_broadcast) {
            this.reward_everyone_broadcast = reward_everyone_broadcast;
            return this;
        }

        public Builder reward_individual_broadcast(RewardIndividual reward_individual_broadcast) {
            this.reward_individual_broadcast = reward_individual_broadcast;
            return this;
        }

        public Builder reward_individual_p2p(RewardIndividual reward_individual_p2p) {
            this.reward_individual_p2p = reward_individual_p2p;
            return this;
        }

        public Builder reward_query_res(ResponseMessage.RewardQueryRes reward_query_res) {
            this.reward_query_res = reward_query_res;
            return this;
        }

        public Builder re_join(ResponseMessage.ReJoin re_join) {
            this.re_join = re_join;
            return this;
        }

        public Builder rtc_join_channel_p2p(RTCJoinChannelP2p rtc_join_channel_p2p) {
            this.rtc_join_channel_p2p = rtc_join_channel_p2p;
            return this;
        }

        public Builder send_remind_p2p(SendRemindP2P send_remind_p2p) {
            this.send_remind_p2p = send_remind_p2p;
            return this;
        }

        public Builder send_special_award_broadcast(ResponseMessage.SendSpecialAwardBroadcast send_special_award_broadcast) {
            this.send_special_award_broadcast = send_special_award_broadcast;
            return this;
        }

        public Builder send_sticker_broadcast(SendStickerBroadcast send_sticker_broadcast) {
            this.send_sticker_broadcast = send_sticker_broadcast;
            return this;
        }

        public Builder sign_up_report_res(SignUpReportRes sign_up_report_res) {
            this.sign_up_report_res = sign_up_report_res;
            return this;
        }

        public Builder sign_up_reward_all_broadcast(SignUpRewardAllBroadcast sign_up_reward_all_broadcast) {
            this.sign_up_reward_all_broadcast = sign_up_reward_all_broadcast;
            return this;
        }

        public Builder sign_up_sign_res(SignUpSignRes sign_up_sign_res) {
            this.sign_up_sign_res = sign_up_sign_res;
            return this;
        }

        public Builder sign_up_stake_reward_res(SignUpStakeRewardRes sign_up_stake_reward_res) {
            this.sign_up_stake_reward_res = sign_up_stake_reward_res;
            return this;
        }

        public Builder sign_up_start_broadcast(SignUpStartBroadcast sign_up_start_broadcast) {
            this.sign_up_start_broadcast = sign_up_start_broadcast;
            return this;
        }

        public Builder small_class_1v1_p2p(SmallClass1V1P2P small_class_1v1_p2p) {
            this.small_class_1v1_p2p = small_class_1v1_p2p;
            return this;
        }

        public Builder small_class_auto_pk_round_result_p2p(SmallClassAutoPKRoundResultP2P small_class_auto_pk_round_result_p2p) {
            this.small_class_auto_pk_round_result_p2p = small_class_auto_pk_round_result_p2p;
            return this;
        }

        public Builder small_class_auto_start_pk_broadcast(SmallClassAutoStartPkBroadcast small_class_auto_start_pk_broadcast) {
            this.small_class_auto_start_pk_broadcast = small_class_auto_start_pk_broadcast;
            return this;
        }

        public Builder small_class_auto_stop_pk_broadcast(SmallClassAutoStopPkBroadcast small_class_auto_stop_pk_broadcast) {
            this.small_class_auto_stop_pk_broadcast = small_class_auto_stop_pk_broadcast;
            return this;
        }

        public Builder small_class_check_opponent_online_status_res(SmallClassCheckOpponentOnlineStatusRes small_class_check_opponent_online_status_res) {
            this.small_class_check_opponent_online_status_res = small_class_check_opponent_online_status_res;
            return this;
        }

        public Builder small_class_end_pk_broadcast(SmallClassEndPKBroadcast small_class_end_pk_broadcast) {
            this.small_class_end_pk_broadcast = small_class_end_pk_broadcast;
            return this;
        }

        public Builder small_class_get_photo_wall_reward_res(SmallClassGetPhotoWallRewardRes small_class_get_photo_wall_reward_res) {
            this.small_class_get_photo_wall_reward_res = small_class_get_photo_wall_reward_res;
            return this;
        }

        public Builder small_class_mvp_progress_broadcast(SmallClassMvpProgessBroadcast small_class_mvp_progress_broadcast) {
            this.small_class_mvp_progress_broadcast = small_class_mvp_progress_broadcast;
            return this;
        }

        public Builder small_class_photo_wall_group_image_list_res(SmallClassPhotoWallGroupImageListRes small_class_photo_wall_group_image_list_res) {
            this.small_class_photo_wall_group_image_list_res = small_class_photo_wall_group_image_list_res;
            return this;
        }

        public Builder small_class_photo_wall_like_to_p2p(SmallClassPhotoWallLikeToP2P small_class_photo_wall_like_to_p2p) {
            this.small_class_photo_wall_like_to_p2p = small_class_photo_wall_like_to_p2p;
            return this;
        }

        public Builder small_class_red_rain_start_broadcast(SmallClassRedRainStartBroadcast small_class_red_rain_start_broadcast) {
            this.small_class_red_rain_start_broadcast = small_class_red_rain_start_broadcast;
            return this;
        }

        public Builder small_class_red_rain_stop_broadcast(SmallClassRedRainStopBroadcast small_class_red_rain_stop_broadcast) {
            this.small_class_red_rain_stop_broadcast = small_class_red_rain_stop_broadcast;
            return this;
        }

        public Builder small_class_red_rain_submit_result_broadcast(SmallClassRedRainSubmitResultBroadcast small_class_red_rain_submit_result_broadcast) {
            this.small_class_red_rain_submit_result_broadcast = small_class_red_rain_submit_result_broadcast;
            return this;
        }

        public Builder small_class_red_rain_submit_result_res(SmallClassRedRainSubmitResultRes small_class_red_rain_submit_result_res) {
            this.small_class_red_rain_submit_result_res = small_class_red_rain_submit_result_res;
            return this;
        }

        public Builder small_class_round_pk_result_p2p(SmallClassRoundPKResultP2P small_class_round_pk_result_p2p) {
            this.small_class_round_pk_result_p2p = small_class_round_pk_result_p2p;
            return this;
        }

        public Builder small_class_spoke_together_start_broadcast(SmallClassSpokeTogetherStartBroadcast small_class_spoke_together_start_broadcast) {
            this.small_class_spoke_together_start_broadcast = small_class_spoke_together_start_broadcast;
            return this;
        }

        public Builder small_class_spoke_together_stop_broadcast(SmallClassSpokeTogetherStopBroadcast small_class_spoke_together_stop_broadcast) {
            this.small_class_spoke_together_stop_broadcast = small_class_spoke_together_stop_broadcast;
            return this;
        }

        public Builder small_class_spoke_together_student_reward_res(SmallClassSpokeTogetherStudentRewardRes small_class_spoke_together_student_reward_res) {
            this.small_class_spoke_together_student_reward_res = small_class_spoke_together_student_reward_res;
            return this;
        }

        public Builder small_class_start_photo_wall_broadcast(SmallClassStartPhotoWallBroadcast small_class_start_photo_wall_broadcast) {
            this.small_class_start_photo_wall_broadcast = small_class_start_photo_wall_broadcast;
            return this;
        }

        public Builder small_class_start_pk_broadcast(SmallClassStartPKBroadcast small_class_start_pk_broadcast) {
            this.small_class_start_pk_broadcast = small_class_start_pk_broadcast;
            return this;
        }

        public Builder small_class_start_pk_res(SmallClassStartPKRes small_class_start_pk_res) {
            this.small_class_start_pk_res = small_class_start_pk_res;
            return this;
        }

        public Builder small_class_stop_photo_wall_broadcast(SmallClassStopPhotoWallBroadcast small_class_stop_photo_wall_broadcast) {
            this.small_class_stop_photo_wall_broadcast = small_class_stop_photo_wall_broadcast;
            return this;
        }

        public Builder small_class_teammate_broadcast(SmallClassTeammateBroadcast small_class_teammate_broadcast) {
            this.small_class_teammate_broadcast = small_class_teammate_broadcast;
            return this;
        }

        public Builder small_class_team_assign_finished_broadcast(SmallClassTeamAssignFinishedBroadcast small_class_team_assign_finished_broadcast) {
            this.small_class_team_assign_finished_broadcast = small_class_team_assign_finished_broadcast;
            return this;
        }

        public Builder small_class_team_unit_broadcast(SmallClassTeamUnitBroadcast small_class_team_unit_broadcast) {
            this.small_class_team_unit_broadcast = small_class_team_unit_broadcast;
            return this;
        }

        public Builder small_stove_ask_authority_broadcast(SmallStoveAskAuthorityBroadcast small_stove_ask_authority_broadcast) {
            this.small_stove_ask_authority_broadcast = small_stove_ask_authority_broadcast;
            return this;
        }

        public Builder small_stove_connect_stop_broadcast(SmallStoveConnectStopBroadcast small_stove_connect_stop_broadcast) {
            this.small_stove_connect_stop_broadcast = small_stove_connect_stop_broadcast;
            return this;
        }

        public Builder small_stove_connect_students_p2p(SmallStoveConnectStudentsP2P small_stove_connect_students_p2p) {
            this.small_stove_connect_students_p2p = small_stove_connect_students_p2p;
            return this;
        }

        public Builder small_stove_disconnect_students_p2p(SmallStoveDisconnectStudentsP2P small_stove_disconnect_students_p2p) {
            this.small_stove_disconnect_students_p2p = small_stove_disconnect_students_p2p;
            return this;
        }

        public Builder small_stove_encourage_p2p(SmallStoveEncourageP2P small_stove_encourage_p2p) {
            this.small_stove_encourage_p2p = small_stove_encourage_p2p;
            return this;
        }

        public Builder small_stove_praise_p2p(SmallStovePraiseP2P small_stove_praise_p2p) {
            this.small_stove_praise_p2p = small_stove_praise_p2p;
            return this;
        }

        public Builder spoke_together_start_broadcast(SpokeTogetherStartBroadcast spoke_together_start_broadcast) {
            this.spoke_together_start_broadcast = spoke_together_start_broadcast;
            return this;
        }

        public Builder spoke_together_stop_broadcast(SpokeTogetherStopBroadcast spoke_together_stop_broadcast) {
            this.spoke_together_stop_broadcast = spoke_together_stop_broadcast;
            return this;
        }

        public Builder spoke_together_student_reward_res(SpokeTogetherStudentRewardRes spoke_together_student_reward_res) {
            this.spoke_together_student_reward_res = spoke_together_student_reward_res;
            return this;
        }

        public Builder stage_notification_broadcast(ResponseMessage.StageNotificationRes stage_notification_broadcast) {
            this.stage_notification_broadcast = stage_notification_broadcast;
            return this;
        }

        public Builder stage_up_broadcast(ResponseMessage.StageUpBroadcast stage_up_broadcast) {
            this.stage_up_broadcast = stage_up_broadcast;
            return this;
        }

        public Builder start_examination_broadcast(ResponseMessage.StartExaminationBroadcast start_examination_broadcast) {
            this.start_examination_broadcast = start_examination_broadcast;
            return this;
        }

        public Builder start_pk_broadcast(StartPkBroadcast start_pk_broadcast) {
            this.start_pk_broadcast = start_pk_broadcast;
            return this;
        }

        public Builder start_red_packet_broadcast(StartRedPacketBroadcast start_red_packet_broadcast) {
            this.start_red_packet_broadcast = start_red_packet_broadcast;
            return this;
        }

        public Builder stop_examination_broadcast(ResponseMessage.StopExaminationBroadcast stop_examination_broadcast) {
            this.stop_examination_broadcast = stop_examination_broadcast;
            return this;
        }

        public Builder stop_live_nobook_experimentation_broadcast(ResponseMessage.StopLiveNobookExperimentationBroadCast stop_live_nobook_experimentation_broadcast) {
            this.stop_live_nobook_experimentation_broadcast = stop_live_nobook_experimentation_broadcast;
            return this;
        }

        public Builder stop_pk_broadcast(StopPkBroadcast stop_pk_broadcast) {
            this.stop_pk_broadcast = stop_pk_broadcast;
            return this;
        }

        public Builder stop_red_packet_broadcast(StopRedPacketBroadcast stop_red_packet_broadcast) {
            this.stop_red_packet_broadcast = stop_red_packet_broadcast;
            return this;
        }

        public Builder student_complete_examination_res(ResponseMessage.StudentCompleteExaminationRes student_complete_examination_res) {
            this.student_complete_examination_res = student_complete_examination_res;
            return this;
        }

        public Builder student_dashboard_dot_matrix_pen_p2p(StudentDashboardDotMatrixPenP2P student_dashboard_dot_matrix_pen_p2p) {
            this.student_dashboard_dot_matrix_pen_p2p = student_dashboard_dot_matrix_pen_p2p;
            return this;
        }

        public Builder student_dashboard_p2p(StudentDashboardP2P student_dashboard_p2p) {
            this.student_dashboard_p2p = student_dashboard_p2p;
            return this;
        }

        public Builder student_dashboard_stop_broadcast(StudentDashboardStopBroadcast student_dashboard_stop_broadcast) {
            this.student_dashboard_stop_broadcast = student_dashboard_stop_broadcast;
            return this;
        }

        public Builder student_dashboard_thumb_up_p2p(StudentDashboardThumbUpP2P student_dashboard_thumb_up_p2p) {
            this.student_dashboard_thumb_up_p2p = student_dashboard_thumb_up_p2p;
            return this;
        }

        public Builder student_dashboard_vote_atmosphere_p2p(StudentDashboardVoteAtmosphereP2P student_dashboard_vote_atmosphere_p2p) {
            this.student_dashboard_vote_atmosphere_p2p = student_dashboard_vote_atmosphere_p2p;
            return this;
        }

        public Builder student_dashboard_vote_atmosphere_refresh_broadcast(StudentDashboardVoteAtmosphereRefreshBroadcast student_dashboard_vote_atmosphere_refresh_broadcast) {
            this.student_dashboard_vote_atmosphere_refresh_broadcast = student_dashboard_vote_atmosphere_refresh_broadcast;
            return this;
        }

        public Builder student_query_open_mouth_info_res(ResponseMessage.StudentQueryOpenMouthInfoRes student_query_open_mouth_info_res) {
            this.student_query_open_mouth_info_res = student_query_open_mouth_info_res;
            return this;
        }

        public Builder student_vote_atmosphere_info_res(StudentVoteAtmosphereInfoRes student_vote_atmosphere_info_res) {
            this.student_vote_atmosphere_info_res = student_vote_atmosphere_info_res;
            return this;
        }

        public Builder subjective_phonetic_start_broadcast(ResponseMessage.SubjectivePhoneticStartBroadcast subjective_phonetic_start_broadcast) {
            this.subjective_phonetic_start_broadcast = subjective_phonetic_start_broadcast;
            return this;
        }

        public Builder subjective_phonetic_stop_broadcast(ResponseMessage.SubjectivePhoneticStopBroadcast subjective_phonetic_stop_broadcast) {
            this.subjective_phonetic_stop_broadcast = subjective_phonetic_stop_broadcast;
            return this;
        }

        public Builder subjective_phonetic_submit_res(ResponseMessage.SubjectivePhoneticSubmitRes subjective_phonetic_submit_res) {
            this.subjective_phonetic_submit_res = subjective_phonetic_submit_res;
            return this;
        }

        public Builder contest_submit_res(Contest contest_submit_res) {
            this.contest_submit_res = contest_submit_res;
            return this;
        }

        public Builder submit_red_packet_res(SubmitRedPacketRes submit_red_packet_res) {
            this.submit_red_packet_res = submit_red_packet_res;
            return this;
        }

        public Builder vote_submit_res(ResponseMessage.VoteSubmitRes vote_submit_res) {
            this.vote_submit_res = vote_submit_res;
            return this;
        }

        public Builder sys_push_commodity_p2p(ResponseMessage.SysPushCommodity sys_push_commodity_p2p) {
            this.sys_push_commodity_p2p = sys_push_commodity_p2p;
            return this;
        }

        public Builder thank_students_broadcast(ThankStudentsBroadcast thank_students_broadcast) {
            this.thank_students_broadcast = thank_students_broadcast;
            return this;
        }

        public Builder total_right_p2p(TotalRightP2P total_right_p2p) {
            this.total_right_p2p = total_right_p2p;
            return this;
        }

        public Builder update_pk_result_broadcast(UpdatePkResultBroadcast update_pk_result_broadcast) {
            this.update_pk_result_broadcast = update_pk_result_broadcast;
            return this;
        }

        public Builder user_list_change(ResponseMessage.UserListChangeBroadcast user_list_change) {
            this.user_list_change = user_list_change;
            return this;
        }

        public Builder voice_game_answer_broadcast(VoiceGameAnswerBroadcast voice_game_answer_broadcast) {
            this.voice_game_answer_broadcast = voice_game_answer_broadcast;
            return this;
        }

        public Builder voice_game_answer_res(VoiceGameAnswerRes voice_game_answer_res) {
            this.voice_game_answer_res = voice_game_answer_res;
            return this;
        }

        public Builder voice_no_finish_p2p(VoiceRead voice_no_finish_p2p) {
            this.voice_no_finish_p2p = voice_no_finish_p2p;
            return this;
        }

        public Builder voice_read_report_res(VoiceReadReport voice_read_report_res) {
            this.voice_read_report_res = voice_read_report_res;
            return this;
        }

        public Builder voice_read_start_broadcast(VoiceRead voice_read_start_broadcast) {
            this.voice_read_start_broadcast = voice_read_start_broadcast;
            return this;
        }

        public Builder voice_read_stop_broadcast(VoiceReadStop voice_read_stop_broadcast) {
            this.voice_read_stop_broadcast = voice_read_stop_broadcast;
            return this;
        }

        public Builder vote_start_broadcast(ResponseMessage.VoteStartBroadcast vote_start_broadcast) {
            this.vote_start_broadcast = vote_start_broadcast;
            return this;
        }

        public Builder vote_start_new_broadcast(ResponseMessage.VoteStartNewBroadcast vote_start_new_broadcast) {
            this.vote_start_new_broadcast = vote_start_new_broadcast;
            return this;
        }

        public Builder vote_stop_broadcast(ResponseMessage.VoteStopBroadcast vote_stop_broadcast) {
            this.vote_stop_broadcast = vote_stop_broadcast;
            return this;
        }

        public Builder vote_no_finish_p2p(ResponseMessage.VoteStartBroadcast vote_no_finish_p2p) {
            this.vote_no_finish_p2p = vote_no_finish_p2p;
            return this;
        }

        public Builder sentence_no_finish_p2p(ResponseMessage.ReadSentenceStartBroadcast sentence_no_finish_p2p) {
            this.sentence_no_finish_p2p = sentence_no_finish_p2p;
            return this;
        }

        public Builder give_the_thumbs_up_number_p2p(GiveTheThumbsUpNumberP2P give_the_thumbs_up_number_p2p) {
            this.give_the_thumbs_up_number_p2p = give_the_thumbs_up_number_p2p;
            return this;
        }

        public Builder notify_student_reward_count_p2p(NotifyStudentRewardCountP2P notify_student_reward_count_p2p) {
            this.notify_student_reward_count_p2p = notify_student_reward_count_p2p;
            return this;
        }

        @Override
        public ResponseMessage build() {
            return new ResponseMessage(this, super.buildUnknownFields());
        }
    }

    public static final class GetTeacherOnlineList extends Message<GetTeacherOnlineList, GetTeacherOnlineList.Builder> {
        public static final ProtoAdapter<GetTeacherOnlineList> ADAPTER = ProtoAdapter.newMessageAdapter(GetTeacherOnlineList.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.User#ADAPTER", label = WireField.Label.REPEATED)
        public List<User> users;

        public GetTeacherOnlineList(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.users = Internal.immutableCopyOf("users", builder.users);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.users = Internal.copyOf("users", users);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetTeacherOnlineList, Builder> {
            public List<User> users;

            public Builder() {
                users = Internal.newMutableList();
            }

            public Builder users(List<User> users) {
                Internal.checkElementsNotNull(users);
                this.users = users;
                return this;
            }

            @Override
            public GetTeacherOnlineList build() {
                return new GetTeacherOnlineList(this, super.buildUnknownFields());
            }
        }
    }

    public static final class QueryAsistantStageStatusRes extends Message<QueryAsistantStageStatusRes, QueryAsistantStageStatusRes.Builder> {
        public static final ProtoAdapter<QueryAsistantStageStatusRes> ADAPTER = ProtoAdapter.newMessageAdapter(QueryAsistantStageStatusRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_stage_up;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String asistant_user_id;

        @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LayoutType#ADAPTER")
        public LayoutType layout_type;

        public QueryAsistantStageStatusRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.layout_type = builder.layout_type;
            this.asistant_user_id = builder.asistant_user_id;
            this.is_stage_up = builder.is_stage_up;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.layout_type = layout_type;
            builder.asistant_user_id = asistant_user_id;
            builder.is_stage_up = is_stage_up;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<QueryAsistantStageStatusRes, Builder> {
            public LayoutType layout_type;

            public String asistant_user_id;

            public boolean is_stage_up;

            public Builder() {
            }

            public Builder is_stage_up(boolean is_stage_up) {
                this.is_stage_up = is_stage_up;
                return this;
            }

            public Builder asistant_user_id(String asistant_user_id) {
                this.asistant_user_id = asistant_user_id;
                return this;
            }

            public Builder layout_type(LayoutType layout_type) {
                this.layout_type = layout_type;
                return this;
            }

            @Override
            public QueryAsistantStageStatusRes build() {
                return new QueryAsistantStageStatusRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class StageUpBroadcast extends Message<StageUpBroadcast, StageUpBroadcast.Builder> {
        public static final ProtoAdapter<StageUpBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(StageUpBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        public StageUpBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.nickname = builder.nickname;
            this.user_id = builder.user_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.nickname = nickname;
            builder.user_id = user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StageUpBroadcast, Builder> {
            public String nickname;
            public String user_id;

            public Builder() {
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            @Override
            public StageUpBroadcast build() {
                return new StageUpBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class AsistantStage extends Message<AsistantStage, AsistantStage.Builder> {
        public static final ProtoAdapter<AsistantStage> ADAPTER = ProtoAdapter.newMessageAdapter(AsistantStage.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String asistant_user_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_stage_up;

        @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LayoutType#ADAPTER")
        public LayoutType layout_type;

        public AsistantStage(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.asistant_user_id = builder.asistant_user_id;
            this.is_stage_up = builder.is_stage_up;
            this.layout_type = builder.layout_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.asistant_user_id = asistant_user_id;
            builder.is_stage_up = is_stage_up;
            builder.layout_type = layout_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<AsistantStage, Builder> {
            public String asistant_user_id;
            public boolean is_stage_up;
            public LayoutType layout_type;

            public Builder() {
            }

            public Builder asistant_user_id(String asistant_user_id) {
                this.asistant_user_id = asistant_user_id;
                return this;
            }

            public Builder is_stage_up(boolean is_stage_up) {
                this.is_stage_up = is_stage_up;
                return this;
            }

            public Builder layout_type(LayoutType layout_type) {
                this.layout_type = layout_type;
                return this;
            }

            @Override
            public AsistantStage build() {
                return new AsistantStage(this, super.buildUnknownFields());
            }
        }
    }

    public static final class ChatRecord extends Message<ChatRecord, ChatRecord.Builder> {
        public static final ProtoAdapter<ChatRecord> ADAPTER = ProtoAdapter.newMessageAdapter(ChatRecord.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$ChatRecord$Record#ADAPTER", label = WireField.Label.REPEATED)
        public List<Record> records;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int total_num;

        public ChatRecord(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.records = Internal.immutableCopyOf("records", builder.records);
            this.total_num = builder.total_num;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.records = Internal.copyOf("records", records);
            builder.total_num = total_num;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ChatRecord, Builder> {
            public List<Record> records;
            public int total_num;

            public Builder() {
                records = Internal.newMutableList();
            }

            public Builder records(List<Record> records) {
                Internal.checkElementsNotNull(records);
                this.records = records;
                return this;
            }

            public Builder total_num(int total_num) {
                this.total_num = total_num;
                return this;
            }

            @Override
            public ChatRecord build() {
                return new ChatRecord(this, super.buildUnknownFields());
            }
        }

        public static final class Record extends Message<Record, Record.Builder> {
            public static final ProtoAdapter<Record> ADAPTER = ProtoAdapter.newMessageAdapter(Record.class);

            private static final long serialVersionUID = 0L;

            @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
            public String avatar_url;

            @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
            public int chat_id;

            @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChatType#ADAPTER")
            public ChatType chat_type;

            @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
            public String content;

            @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
            public String emoticon_url;

            @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
            public String nickname;

            @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
            public String user_id;

            public Record(Builder builder, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.avatar_url = builder.avatar_url;
                this.chat_id = builder.chat_id;
                this.chat_type = builder.chat_type;
                this.content = builder.content;
                this.emoticon_url = builder.emoticon_url;
                this.nickname = builder.nickname;
                this.user_id = builder.user_id;
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.avatar_url = avatar_url;
                builder.chat_id = chat_id;
                builder.chat_type = chat_type;
                builder.content = content;
                builder.emoticon_url = emoticon_url;
                builder.nickname = nickname;
                builder.user_id = user_id;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            public static final class Builder extends Message.Builder<Record, Builder> {
                public String avatar_url;
                public int chat_id;
                public ChatType chat_type;
                public String content;
                public String emoticon_url;
                public String nickname;
                public String user_id;

                public Builder() {
                }

                public Builder avatar_url(String avatar_url) {
                    this.avatar_url = avatar_url;
                    return this;
                }

                public Builder chat_id(int chat_id) {
                    this.chat_id = chat_id;
                    return this;
                }

                public Builder chat_type(ChatType chat_type) {
                    this.chat_type = chat_type;
                    return this;
                }

                public Builder content(String content) {
                    this.content = content;
                    return this;
                }

                public Builder emoticon_url(String emoticon_url) {
                    this.emoticon_url = emoticon_url;
                    return this;
                }

                public Builder nickname(String nickname) {
                    this.nickname = nickname;
                    return this;
                }

                public Builder user_id(String user_id) {
                    this.user_id = user_id;
                    return this;
                }

                @Override
                public Record build() {
                    return new Record(this, super.buildUnknownFields());
                }
            }
        }
    }

    public static final class ChatRes extends Message<ChatRes, ChatRes.Builder> {
        public static final ProtoAdapter<ChatRes> ADAPTER = ProtoAdapter.newMessageAdapter(ChatRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int chat_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        public ChatRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.chat_id = builder.chat_id;
            this.nickname = builder.nickname;
            this.user_id = builder.user_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.chat_id = chat_id;
            builder.nickname = nickname;
            builder.user_id = user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ChatRes, Builder> {
            public int chat_id;
            public String nickname;
            public String user_id;

            public Builder() {
            }

            public Builder chat_id(int chat_id) {
                this.chat_id = chat_id;
                return this;
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            @Override
            public ChatRes build() {
                return new ChatRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class CheckExaminationStatusRes extends Message<CheckExaminationStatusRes, CheckExaminationStatusRes.Builder> {
        public static final ProtoAdapter<CheckExaminationStatusRes> ADAPTER = ProtoAdapter.newMessageAdapter(CheckExaminationStatusRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_id;

        public CheckExaminationStatusRes(Builder builder, ByteString unknownFields) {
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

        public static final class Builder extends Message.Builder<CheckExaminationStatusRes, Builder> {
            public String examination_id;

            public Builder() {
            }

            public Builder examination_id(String examination_id) {
                this.examination_id = examination_id;
                return this;
            }

            @Override
            public CheckExaminationStatusRes build() {
                return new CheckExaminationStatusRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class CheckNobookExperimentationStatusRes extends Message<CheckNobookExperimentationStatusRes, CheckNobookExperimentationStatusRes.Builder> {
        public static final ProtoAdapter<CheckNobookExperimentationStatusRes> ADAPTER = ProtoAdapter.newMessageAdapter(CheckNobookExperimentationStatusRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_addr;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long start_time;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_name;

        public CheckNobookExperimentationStatusRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.experimentation_addr = builder.experimentation_addr;
            this.experimentation_id = builder.experimentation_id;
            this.start_time = builder.start_time;
            this.belong_total_right = builder.belong_total_right;
            this.experimentation_name = builder.experimentation_name;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.experimentation_addr = experimentation_addr;
            builder.experimentation_id = experimentation_id;
            builder.start_time = start_time;
            builder.belong_total_right = belong_total_right;
            builder.experimentation_name = experimentation_name;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CheckNobookExperimentationStatusRes, Builder> {
            public String experimentation_name;
            public boolean belong_total_right;
            public String experimentation_addr;
            public String experimentation_id;
            public long start_time;

            public Builder() {
            }

            public Builder experimentation_addr(String experimentation_addr) {
                this.experimentation_addr = experimentation_addr;
                return this;
            }

            public Builder experimentation_id(String experimentation_id) {
                this.experimentation_id = experimentation_id;
                return this;
            }

            public Builder start_time(long start_time) {
                this.start_time = start_time;
                return this;
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder experimentation_name(String experimentation_name) {
                this.experimentation_name = experimentation_name;
                return this;
            }

            @Override
            public CheckNobookExperimentationStatusRes build() {
                return new CheckNobookExperimentationStatusRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class Come2ClassReward extends Message<Come2ClassReward, Come2ClassReward.Builder> {
        public static final ProtoAdapter<Come2ClassReward> ADAPTER = ProtoAdapter.newMessageAdapter(Come2ClassReward.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$Come2ClassReward$ArriveClassRewardType#ADAPTER")
        public ArriveClassRewardType arrive_class_reward_type;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> classmate_name_list;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int classmate_num;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_ontime;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int reward_count;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String school_name;

        public Come2ClassReward(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.arrive_class_reward_type = builder.arrive_class_reward_type;
            this.classmate_name_list = Internal.immutableCopyOf("classmate_name_list", builder.classmate_name_list);
            this.classmate_num = builder.classmate_num;
            this.is_ontime = builder.is_ontime;
            this.reward_count = builder.reward_count;
            this.school_name = builder.school_name;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.arrive_class_reward_type = arrive_class_reward_type;
            builder.classmate_name_list = Internal.copyOf("classmate_name_list", classmate_name_list);
            builder.classmate_num = classmate_num;
            builder.is_ontime = is_ontime;
            builder.reward_count = reward_count;
            builder.school_name = school_name;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<Come2ClassReward, Builder> {
            public ArriveClassRewardType arrive_class_reward_type;
            public List<String> classmate_name_list;
            public int classmate_num;
            public boolean is_ontime;
            public int reward_count;
            public String school_name;

            public Builder() {
                classmate_name_list = Internal.newMutableList();
            }

            public Builder arrive_class_reward_type(ArriveClassRewardType arrive_class_reward_type) {
                this.arrive_class_reward_type = arrive_class_reward_type;
                return this;
            }

            public Builder classmate_name_list(List<String> classmate_name_list) {
                Internal.checkElementsNotNull(classmate_name_list);
                this.classmate_name_list = classmate_name_list;
                return this;
            }

            public Builder classmate_num(int classmate_num) {
                this.classmate_num = classmate_num;
                return this;
            }

            public Builder is_ontime(boolean is_ontime) {
                this.is_ontime = is_ontime;
                return this;
            }

            public Builder reward_count(int reward_count) {
                this.reward_count = reward_count;
                return this;
            }

            public Builder school_name(String school_name) {
                this.school_name = school_name;
                return this;
            }

            @Override
            public Come2ClassReward build() {
                return new Come2ClassReward(this, super.buildUnknownFields());
            }
        }

        public enum ArriveClassRewardType implements WireEnum {
            REWARD_BEFORE_FIFTEEN_MINUTE(0);

            public static final ProtoAdapter<ArriveClassRewardType> ADAPTER = ProtoAdapter.newEnumAdapter(ArriveClassRewardType.class);

            private final int value;

            ArriveClassRewardType(int value) {
                this.value = value;
            }

            /** The constant for value, or null. */
            public static ArriveClassRewardType fromValue(int value) {
                for (ArriveClassRewardType c : values()) {
                    if (c.value == value) return c;
                }
                return null;
            }

            @Override
            public int getValue() {
                return value;
            }
        }
    }

    public static final class CommitLiveNobookExperimentationRes extends Message<CommitLiveNobookExperimentationRes, CommitLiveNobookExperimentationRes.Builder> {
        public static final ProtoAdapter<CommitLiveNobookExperimentationRes> ADAPTER = ProtoAdapter.newMessageAdapter(CommitLiveNobookExperimentationRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_id;

        public CommitLiveNobookExperimentationRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_total_right = builder.belong_total_right;
            this.experimentation_id = builder.experimentation_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_total_right = belong_total_right;
            builder.experimentation_id = experimentation_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CommitLiveNobookExperimentationRes, Builder> {
            public boolean belong_total_right;
            public String experimentation_id;

            public Builder() {
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder experimentation_id(String experimentation_id) {
                this.experimentation_id = experimentation_id;
                return this;
            }

            @Override
            public CommitLiveNobookExperimentationRes build() {
                return new CommitLiveNobookExperimentationRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class CountDownStatus extends Message<CountDownStatus, CountDownStatus.Builder> {
        public static final ProtoAdapter<CountDownStatus> ADAPTER = ProtoAdapter.newMessageAdapter(CountDownStatus.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long start_time;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long wait_time;

        public CountDownStatus(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.start_time = builder.start_time;
            this.wait_time = builder.wait_time;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.start_time = start_time;
            builder.wait_time = wait_time;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CountDownStatus, Builder> {
            public long start_time;
            public long wait_time;

            public Builder() {
            }

            public Builder start_time(long start_time) {
                this.start_time = start_time;
                return this;
            }

            public Builder wait_time(long wait_time) {
                this.wait_time = wait_time;
                return this;
            }

            @Override
            public CountDownStatus build() {
                return new CountDownStatus(this, super.buildUnknownFields());
            }
        }
    }

    public static final class CoursewareExerciseStartBroadcast extends Message<CoursewareExerciseStartBroadcast, CoursewareExerciseStartBroadcast.Builder> {
        public static final ProtoAdapter<CoursewareExerciseStartBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(CoursewareExerciseStartBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_continue_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int countdown_seconds;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_exercise_id;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long courseware_exercise_start_time;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_id;

        @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion#ADAPTER", label = WireField.Label.REPEATED)
        public List<CoursewareQuestion> courseware_questions;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_url;

        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_small_class_1v1;

        @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int max_voice_time;

        @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int page_num;

        @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int questions_count;

        @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
        public List<Integer> score_level_list;

        public CoursewareExerciseStartBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_continue_right = builder.belong_continue_right;
            this.belong_total_right = builder.belong_total_right;
            this.countdown_seconds = builder.countdown_seconds;
            this.courseware_exercise_id = builder.courseware_exercise_id;
            this.courseware_exercise_start_time = builder.courseware_exercise_start_time;
            this.courseware_id = builder.courseware_id;
            this.courseware_questions = Internal.immutableCopyOf("courseware_questions", builder.courseware_questions);
            this.courseware_url = builder.courseware_url;
            this.is_small_class_1v1 = builder.is_small_class_1v1;
            this.max_voice_time = builder.max_voice_time;
            this.page_num = builder.page_num;
            this.questions_count = builder.questions_count;
            this.score_level_list = Internal.immutableCopyOf("score_level_list", builder.score_level_list);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_continue_right = belong_continue_right;
            builder.belong_total_right = belong_total_right;
            builder.countdown_seconds = countdown_seconds;
            builder.courseware_exercise_id = courseware_exercise_id;
            builder.courseware_exercise_start_time = courseware_exercise_start_time;
            builder.courseware_id = courseware_id;
            builder.courseware_questions = Internal.copyOf("courseware_questions", courseware_questions);
            builder.courseware_url = courseware_url;
            builder.is_small_class_1v1 = is_small_class_1v1;
            builder.max_voice_time = max_voice_time;
            builder.page_num = page_num;
            builder.questions_count = questions_count;
            builder.score_level_list = Internal.copyOf("score_level_list", score_level_list);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CoursewareExerciseStartBroadcast, Builder> {
            public boolean belong_continue_right;
            public boolean belong_total_right;
            public int countdown_seconds;
            public String courseware_exercise_id;
            public long courseware_exercise_start_time;
            public String courseware_id;
            public List<CoursewareQuestion> courseware_questions;
            public String courseware_url;
            public boolean is_small_class_1v1;
            public int max_voice_time;
            public int page_num;
            public int questions_count;
            public List<Integer> score_level_list;

            public Builder() {
                courseware_questions = Internal.newMutableList();
                score_level_list = Internal.newMutableList();
            }

            public Builder belong_continue_right(boolean belong_continue_right) {
                this.belong_continue_right = belong_continue_right;
                return this;
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder countdown_seconds(int countdown_seconds) {
                this.countdown_seconds = countdown_seconds;
                return this;
            }

            public Builder courseware_exercise_id(String courseware_exercise_id) {
                this.courseware_exercise_id = courseware_exercise_id;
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

            public Builder courseware_questions(List<CoursewareQuestion> courseware_questions) {
                Internal.checkElementsNotNull(courseware_questions);
                this.courseware_questions = courseware_questions;
                return this;
            }

            public Builder courseware_url(String courseware_url) {
                this.courseware_url = courseware_url;
                return this;
            }

            public Builder is_small_class_1v1(boolean is_small_class_1v1) {
                this.is_small_class_1v1 = is_small_class_1v1;
                return this;
            }

            public Builder max_voice_time(int max_voice_time) {
                this.max_voice_time = max_voice_time;
                return this;
            }

            public Builder page_num(int page_num) {
                this.page_num = page_num;
                return this;
            }

            public Builder questions_count(int questions_count) {
                this.questions_count = questions_count;
                return this;
            }

            public Builder score_level_list(List<Integer> score_level_list) {
                Internal.checkElementsNotNull(score_level_list);
                this.score_level_list = score_level_list;
                return this;
            }

            @Override
            public CoursewareExerciseStartBroadcast build() {
                return new CoursewareExerciseStartBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class CoursewareExerciseStopBroadcast extends Message<CoursewareExerciseStopBroadcast, CoursewareExerciseStopBroadcast.Builder> {
        public static final ProtoAdapter<CoursewareExerciseStopBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(CoursewareExerciseStopBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_exercise_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_small_class_1v1;

        public CoursewareExerciseStopBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.courseware_exercise_id = builder.courseware_exercise_id;
            this.is_small_class_1v1 = builder.is_small_class_1v1;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.courseware_exercise_id = courseware_exercise_id;
            builder.is_small_class_1v1 = is_small_class_1v1;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CoursewareExerciseStopBroadcast, Builder> {
            public String courseware_exercise_id;
            public boolean is_small_class_1v1;

            public Builder() {
            }

            public Builder courseware_exercise_id(String courseware_exercise_id) {
                this.courseware_exercise_id = courseware_exercise_id;
                return this;
            }

            public Builder is_small_class_1v1(boolean is_small_class_1v1) {
                this.is_small_class_1v1 = is_small_class_1v1;
                return this;
            }

            @Override
            public CoursewareExerciseStopBroadcast build() {
                return new CoursewareExerciseStopBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class CoursewareQuestionReportRes extends Message<CoursewareQuestionReportRes, CoursewareQuestionReportRes.Builder> {
        public static final ProtoAdapter<CoursewareQuestionReportRes> ADAPTER = ProtoAdapter.newMessageAdapter(CoursewareQuestionReportRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_continue_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel#ADAPTER")
        public CoursewareCompleteLevel complete_level;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> courseware_exercise_answers;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_exercise_answers_voice_addr;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_exercise_id;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_exercise_right_answers;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long courseware_exercise_start_time;

        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_id;

        @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_question_type;

        @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int energy;

        @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_right;

        @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_small_class_1v1;

        @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int level;

        @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String original_answer_json;

        @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int page_num;

        @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int pet_reward_count;

        @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int question_index;

        @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int retry_times;

        @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int reward_count;

        @WireField(tag = 21, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String right_answer_text;

        @WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int submit_type;

        @WireField(tag = 23, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_answer_text;

        @WireField(tag = 24, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String wrong_answer_history;

        @WireField(tag = 25, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int small_class_1v1_energy;

        public CoursewareQuestionReportRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_continue_right = builder.belong_continue_right;
            this.belong_total_right = builder.belong_total_right;
            this.complete_level = builder.complete_level;
            this.courseware_exercise_answers = Internal.immutableCopyOf("courseware_exercise_answers", builder.courseware_exercise_answers);
            this.courseware_exercise_answers_voice_addr = builder.courseware_exercise_answers_voice_addr;
            this.courseware_exercise_id = builder.courseware_exercise_id;
            this.courseware_exercise_right_answers = builder.courseware_exercise_right_answers;
            this.courseware_exercise_start_time = builder.courseware_exercise_start_time;
            this.courseware_id = builder.courseware_id;
            this.courseware_question_type = builder.courseware_question_type;
            this.energy = builder.energy;
            this.is_right = builder.is_right;
            this.is_small_class_1v1 = builder.is_small_class_1v1;
            this.level = builder.level;
            this.original_answer_json = builder.original_answer_json;
            this.page_num = builder.page_num;
            this.pet_reward_count = builder.pet_reward_count;
            this.question_index = builder.question_index;
            this.retry_times = builder.retry_times;
            this.reward_count = builder.reward_count;
            this.right_answer_text = builder.right_answer_text;
            this.submit_type = builder.submit_type;
            this.user_answer_text = builder.user_answer_text;
            this.wrong_answer_history = builder.wrong_answer_history;
            this.small_class_1v1_energy = builder.small_class_1v1_energy;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_continue_right = belong_continue_right;
            builder.belong_total_right = belong_total_right;
            builder.complete_level = complete_level;
            builder.courseware_exercise_answers = Internal.copyOf("courseware_exercise_answers", courseware_exercise_answers);
            builder.courseware_exercise_answers_voice_addr = courseware_exercise_answers_voice_addr;
            builder.courseware_exercise_id = courseware_exercise_id;
            builder.courseware_exercise_right_answers = courseware_exercise_right_answers;
            builder.courseware_exercise_start_time = courseware_exercise_start_time;
            builder.courseware_id = courseware_id;
            builder.courseware_question_type = courseware_question_type;
            builder.energy = energy;
            builder.is_right = is_right;
            builder.is_small_class_1v1 = is_small_class_1v1;
            builder.level = level;
            builder.original_answer_json = original_answer_json;
            builder.page_num = page_num;
            builder.pet_reward_count = pet_reward_count;
            builder.question_index = question_index;
            builder.retry_times = retry_times;
            builder.reward_count = reward_count;
            builder.right_answer_text = right_answer_text;
            builder.submit_type = submit_type;
            builder.user_answer_text = user_answer_text;
            builder.wrong_answer_history = wrong_answer_history;
            builder.small_class_1v1_energy = small_class_1v1_energy;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CoursewareQuestionReportRes, Builder> {
            public boolean belong_continue_right;
            public boolean belong_total_right;
            public CoursewareCompleteLevel complete_level;
            public List<String> courseware_exercise_answers;
            public String courseware_exercise_answers_voice_addr;
            public String courseware_exercise_id;
            public String courseware_exercise_right_answers;
            public long courseware_exercise_start_time;
            public String courseware_id;
            public String courseware_question_type;
            public int energy;
            public boolean is_right;
            public boolean is_small_class_1v1;
            public int level;
            public String original_answer_json;
            public int page_num;
            public int pet_reward_count;
            public int question_index;
            public int retry_times;
            public int reward_count;
            public String right_answer_text;
            public int submit_type;
            public String user_answer_text;
            public String wrong_answer_history;
            public int small_class_1v1_energy;

            public Builder() {
                courseware_exercise_answers = Internal.newMutableList();
            }

            public Builder belong_continue_right(boolean belong_continue_right) {
                this.belong_continue_right = belong_continue_right;
                return this;
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder complete_level(CoursewareCompleteLevel complete_level) {
                this.complete_level = complete_level;
                return this;
            }

            public Builder courseware_exercise_answers(List<String> courseware_exercise_answers) {
                Internal.checkElementsNotNull(courseware_exercise_answers);
                this.courseware_exercise_answers = courseware_exercise_answers;
                return this;
            }

            public Builder courseware_exercise_answers_voice_addr(String courseware_exercise_answers_voice_addr) {
                this.courseware_exercise_answers_voice_addr = courseware_exercise_answers_voice_addr;
                return this;
            }

            public Builder courseware_exercise_id(String courseware_exercise_id) {
                this.courseware_exercise_id = courseware_exercise_id;
                return this;
            }

            public Builder courseware_exercise_right_answers(String courseware_exercise_right_answers) {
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

            public Builder energy(int energy) {
                this.energy = energy;
                return this;
            }

            public Builder is_right(boolean is_right) {
                this.is_right = is_right;
                return this;
            }

            public Builder is_small_class_1v1(boolean is_small_class_1v1) {
                this.is_small_class_1v1 = is_small_class_1v1;
                return this;
            }

            public Builder level(int level) {
                this.level = level;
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

            public Builder pet_reward_count(int pet_reward_count) {
                this.pet_reward_count = pet_reward_count;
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

            public Builder reward_count(int reward_count) {
                this.reward_count = reward_count;
                return this;
            }

            public Builder right_answer_text(String right_answer_text) {
                this.right_answer_text = right_answer_text;
                return this;
            }

            public Builder submit_type(int submit_type) {
                this.submit_type = submit_type;
                return this;
            }

            public Builder user_answer_text(String user_answer_text) {
                this.user_answer_text = user_answer_text;
                return this;
            }

            public Builder wrong_answer_history(String wrong_answer_history) {
                this.wrong_answer_history = wrong_answer_history;
                return this;
            }

            public Builder small_class_1v1_energy(int small_class_1v1_energy) {
                this.small_class_1v1_energy = small_class_1v1_energy;
                return this;
            }

            @Override
            public CoursewareQuestionReportRes build() {
                return new CoursewareQuestionReportRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class GetExaminationByIdRes extends Message<GetExaminationByIdRes, GetExaminationByIdRes.Builder> {
        public static final ProtoAdapter<GetExaminationByIdRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetExaminationByIdRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ExaminationAnswer#ADAPTER", label = WireField.Label.REPEATED)
        public List<ExaminationAnswer> examination_answers;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long examination_duration;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_id;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long examination_start_time;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int pet_reward_count;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> question_index_list;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int reward_count;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination;

        @WireField(tag = 10, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ExaminationType#ADAPTER")
        public ExaminationType examination_type;

        @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
        public List<Integer> question_type_list;

        public GetExaminationByIdRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.question_type_list = Internal.immutableCopyOf("question_type_list", builder.question_type_list);
            this.examination_type = builder.examination_type;
            this.examination = builder.examination;
            this.examination_answers = Internal.immutableCopyOf("examination_answers", builder.examination_answers);
            this.examination_duration = builder.examination_duration;
            this.examination_id = builder.examination_id;
            this.examination_start_time = builder.examination_start_time;
            this.pet_reward_count = builder.pet_reward_count;
            this.question_index_list = Internal.immutableCopyOf("question_index_list", builder.question_index_list);
            this.reward_count = builder.reward_count;
            this.teacher_id = builder.teacher_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.question_type_list = Internal.copyOf("question_type_list", question_type_list);
            builder.examination_type = examination_type;
            builder.examination = examination;
            builder.examination_answers = Internal.copyOf("examination_answers", examination_answers);
            builder.examination_duration = examination_duration;
            builder.examination_id = examination_id;
            builder.examination_start_time = examination_start_time;
            builder.pet_reward_count = pet_reward_count;
            builder.question_index_list = Internal.copyOf("question_index_list", question_index_list);
            builder.reward_count = reward_count;
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetExaminationByIdRes, Builder> {
            public List<Integer> question_type_list;
            public ExaminationType examination_type;
            public String examination;
            public List<ExaminationAnswer> examination_answers;
            public long examination_duration;
            public String examination_id;
            public long examination_start_time;
            public int pet_reward_count;
            public List<String> question_index_list;
            public int reward_count;
            public String teacher_id;

            public Builder() {
                question_type_list = Internal.newMutableList();
                examination_answers = Internal.newMutableList();
                question_index_list = Internal.newMutableList();
            }

            public Builder question_type_list(List<Integer> question_type_list) {
                Internal.checkElementsNotNull(question_type_list);
                this.question_type_list = question_type_list;
                return this;
            }

            public Builder examination_type(ExaminationType examination_type) {
                this.examination_type = examination_type;
                return this;
            }

            public Builder examination(String examination) {
                this.examination = examination;
                return this;
            }

            public Builder examination_answers(List<ExaminationAnswer> examination_answers) {
                Internal.checkElementsNotNull(examination_answers);
                this.examination_answers = examination_answers;
                return this;
            }

            public Builder examination_duration(long examination_duration) {
                this.examination_duration = examination_duration;
                return this;
            }

            public Builder examination_id(String examination_id) {
                this.examination_id = examination_id;
                return this;
            }

            public Builder examination_start_time(long examination_start_time) {
                this.examination_start_time = examination_start_time;
                return this;
            }

            public Builder pet_reward_count(int pet_reward_count) {
                this.pet_reward_count = pet_reward_count;
                return this;
            }

            public Builder question_index_list(List<String> question_index_list) {
                Internal.checkElementsNotNull(question_index_list);
                this.question_index_list = question_index_list;
                return this;
            }

            public Builder reward_count(int reward_count) {
                this.reward_count = reward_count;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public GetExaminationByIdRes build() {
                return new GetExaminationByIdRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class GetForbidChatTimeRes extends Message<GetForbidChatTimeRes, GetForbidChatTimeRes.Builder> {
        public static final ProtoAdapter<GetForbidChatTimeRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetForbidChatTimeRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long forbid_chat_end_time;

        public GetForbidChatTimeRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.forbid_chat_end_time = builder.forbid_chat_end_time;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.forbid_chat_end_time = forbid_chat_end_time;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetForbidChatTimeRes, Builder> {
            public long forbid_chat_end_time;

            public Builder() {
            }

            public Builder forbid_chat_end_time(long forbid_chat_end_time) {
                this.forbid_chat_end_time = forbid_chat_end_time;
                return this;
            }

            @Override
            public GetForbidChatTimeRes build() {
                return new GetForbidChatTimeRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class GetForbidListWithInfoRes extends Message<GetForbidListWithInfoRes, GetForbidListWithInfoRes.Builder> {
        public static final ProtoAdapter<GetForbidListWithInfoRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetForbidListWithInfoRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ForbidChat#ADAPTER", label = WireField.Label.REPEATED)
        public List<ForbidChat> forbid_list;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int operation;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int timeout;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        public GetForbidListWithInfoRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.forbid_list = Internal.immutableCopyOf("forbid_list", builder.forbid_list);
            this.operation = builder.operation;
            this.timeout = builder.timeout;
            this.user_id = builder.user_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.forbid_list = Internal.copyOf("forbid_list", forbid_list);
            builder.operation = operation;
            builder.timeout = timeout;
            builder.user_id = user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetForbidListWithInfoRes, Builder> {
            public List<ForbidChat> forbid_list;
            public int operation;
            public int timeout;
            public String user_id;

            public Builder() {
                forbid_list = Internal.newMutableList();
            }

            public Builder forbid_list(List<ForbidChat> forbid_list) {
                Internal.checkElementsNotNull(forbid_list);
                this.forbid_list = forbid_list;
                return this;
            }

            public Builder operation(int operation) {
                this.operation = operation;
                return this;
            }

            public Builder timeout(int timeout) {
                this.timeout = timeout;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            @Override
            public GetForbidListWithInfoRes build() {
                return new GetForbidListWithInfoRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class GetLiveInfo extends Message<GetLiveInfo, GetLiveInfo.Builder> {
        public static final ProtoAdapter<GetLiveInfo> ADAPTER = ProtoAdapter.newMessageAdapter(GetLiveInfo.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String course_name;

        public GetLiveInfo(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.course_name = builder.course_name;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.course_name = course_name;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetLiveInfo, Builder> {
            public String course_name;

            public Builder() {
            }

            public Builder course_name(String course_name) {
                this.course_name = course_name;
                return this;
            }

            @Override
            public GetLiveInfo build() {
                return new GetLiveInfo(this, super.buildUnknownFields());
            }
        }
    }

    public static final class GetPrivateMsgByUidRes extends Message<GetPrivateMsgByUidRes, GetPrivateMsgByUidRes.Builder> {
        public static final ProtoAdapter<GetPrivateMsgByUidRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetPrivateMsgByUidRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PrivateChat#ADAPTER", label = WireField.Label.REPEATED)
        public List<PrivateChat> data;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int my_last_read_chat_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int other_side_last_read_chat_id;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int total_num;

        public GetPrivateMsgByUidRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.data = Internal.immutableCopyOf("data", builder.data);
            this.my_last_read_chat_id = builder.my_last_read_chat_id;
            this.other_side_last_read_chat_id = builder.other_side_last_read_chat_id;
            this.total_num = builder.total_num;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.data = Internal.copyOf("data", data);
            builder.my_last_read_chat_id = my_last_read_chat_id;
            builder.other_side_last_read_chat_id = other_side_last_read_chat_id;
            builder.total_num = total_num;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<GetPrivateMsgByUidRes, Builder> {
            public List<PrivateChat> data;
            public int my_last_read_chat_id;
            public int other_side_last_read_chat_id;
            public int total_num;

            public Builder() {
                data = Internal.newMutableList();
            }

            public Builder data(List<PrivateChat> data) {
                Internal.checkElementsNotNull(data);
                this.data = data;
                return this;
            }

            public Builder my_last_read_chat_id(int my_last_read_chat_id) {
                this.my_last_read_chat_id = my_last_read_chat_id;
                return this;
            }

            public Builder other_side_last_read_chat_id(int other_side_last_read_chat_id) {
                this.other_side_last_read_chat_id = other_side_last_read_chat_id;
                return this;
            }

            public Builder total_num(int total_num) {
                this.total_num = total_num;
                return this;
            }

            @Override
            public GetPrivateMsgByUidRes build() {
                return new GetPrivateMsgByUidRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class JoinRoom extends Message<JoinRoom, JoinRoom.Builder> {
        public static final ProtoAdapter<JoinRoom> ADAPTER = ProtoAdapter.newMessageAdapter(JoinRoom.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String adornment_url;

        @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$JoinRoom$AssistantInfo#ADAPTER")
        public ResponseMessage.JoinRoom.AssistantInfo assistant_info;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean chat_disabled;

        @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$CountDownStatus#ADAPTER")
        public CountDownStatus count_down;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long date;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_block_chat;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_forbidden;

        @WireField(tag = 8, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LayoutType#ADAPTER")
        public LayoutType layout_type;

        @WireField(tag = 9, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveInfo#ADAPTER")
        public LiveInfo live_info;

        @WireField(tag = 10, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveStatus#ADAPTER")
        public LiveStatus live_status;

        @WireField(tag = 11, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PptBoardStatus#ADAPTER")
        public PptBoardStatus ppt_board_status;

        @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int state_collection;

        @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String token;

        @WireField(tag = 14, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VideoSourceType#ADAPTER")
        public VideoSourceType video_source_type;

        public JoinRoom(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.adornment_url = builder.adornment_url;
            this.assistant_info = builder.assistant_info;
            this.chat_disabled = builder.chat_disabled;
            this.count_down = builder.count_down;
            this.date = builder.date;
            this.is_block_chat = builder.is_block_chat;
            this.is_forbidden = builder.is_forbidden;
            this.layout_type = builder.layout_type;
            this.live_info = builder.live_info;
            this.live_status = builder.live_status;
            this.ppt_board_status = builder.ppt_board_status;
            this.state_collection = builder.state_collection;
            this.token = builder.token;
            this.video_source_type = builder.video_source_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.adornment_url = adornment_url;
            builder.assistant_info = assistant_info;
            builder.chat_disabled = chat_disabled;
            builder.count_down = count_down;
            builder.date = date;
            builder.is_block_chat = is_block_chat;
            builder.is_forbidden = is_forbidden;
            builder.layout_type = layout_type;
            builder.live_info = live_info;
            builder.live_status = live_status;
            builder.ppt_board_status = ppt_board_status;
            builder.state_collection = state_collection;
            builder.token = token;
            builder.video_source_type = video_source_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<JoinRoom, Builder> {
            public String adornment_url;
            public ResponseMessage.JoinRoom.AssistantInfo assistant_info;
            public boolean chat_disabled;
            public CountDownStatus count_down;
            public long date;
            public boolean is_block_chat;
            public boolean is_forbidden;
            public LayoutType layout_type;
            public LiveInfo live_info;
            public LiveStatus live_status;
            public PptBoardStatus ppt_board_status;
            public int state_collection;
            public String token;
            public VideoSourceType video_source_type;

            public Builder() {
            }

            public Builder adornment_url(String adornment_url) {
                this.adornment_url = adornment_url;
                return this;
            }

            public Builder assistant_info(ResponseMessage.JoinRoom.AssistantInfo assistant_info) {
                this.assistant_info = assistant_info;
                return this;
            }

            public Builder chat_disabled(boolean chat_disabled) {
                this.chat_disabled = chat_disabled;
                return this;
            }

            public Builder count_down(CountDownStatus count_down) {
                this.count_down = count_down;
                return this;
            }

            public Builder date(long date) {
                this.date = date;
                return this;
            }

            public Builder is_block_chat(boolean is_block_chat) {
                this.is_block_chat = is_block_chat;
                return this;
            }

            public Builder is_forbidden(boolean is_forbidden) {
                this.is_forbidden = is_forbidden;
                return this;
            }

            public Builder layout_type(LayoutType layout_type) {
                this.layout_type = layout_type;
                return this;
            }

            public Builder live_info(LiveInfo live_info) {
                this.live_info = live_info;
                return this;
            }

            public Builder live_status(LiveStatus live_status) {
                this.live_status = live_status;
                return this;
            }

            public Builder ppt_board_status(PptBoardStatus ppt_board_status) {
                this.ppt_board_status = ppt_board_status;
                return this;
            }

            public Builder state_collection(int state_collection) {
                this.state_collection = state_collection;
                return this;
            }

            public Builder token(String token) {
                this.token = token;
                return this;
            }

            public Builder video_source_type(VideoSourceType video_source_type) {
                this.video_source_type = video_source_type;
                return this;
            }

            @Override
            public JoinRoom build() {
                return new JoinRoom(this, super.buildUnknownFields());
            }
        }

        public static final class AssistantInfo extends Message<AssistantInfo, AssistantInfo.Builder> {
            public static final ProtoAdapter<AssistantInfo> ADAPTER = ProtoAdapter.newMessageAdapter(AssistantInfo.class);

            private static final long serialVersionUID = 0L;

            @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
            public String assistant_avatar_url;

            @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
            public String assistant_id;

            @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
            public String assistant_nickname;

            public AssistantInfo(Builder builder, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.assistant_avatar_url = builder.assistant_avatar_url;
                this.assistant_id = builder.assistant_id;
                this.assistant_nickname = builder.assistant_nickname;
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.assistant_avatar_url = assistant_avatar_url;
                builder.assistant_id = assistant_id;
                builder.assistant_nickname = assistant_nickname;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            public static final class Builder extends Message.Builder<AssistantInfo, Builder> {
                public String assistant_avatar_url;
                public String assistant_id;
                public String assistant_nickname;

                public Builder() {
                }

                public Builder assistant_avatar_url(String assistant_avatar_url) {
                    this.assistant_avatar_url = assistant_avatar_url;
                    return this;
                }

                public Builder assistant_id(String assistant_id) {
                    this.assistant_id = assistant_id;
                    return this;
                }

                public Builder assistant_nickname(String assistant_nickname) {
                    this.assistant_nickname = assistant_nickname;
                    return this;
                }

                @Override
                public AssistantInfo build() {
                    return new AssistantInfo(this, super.buildUnknownFields());
                }
            }
        }
    }

    public static final class LotteryBroadcast extends Message<LotteryBroadcast, LotteryBroadcast.Builder> {
        public static final ProtoAdapter<LotteryBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(LotteryBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LotteryType#ADAPTER")
        public LotteryType lottery_type;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int reward_count;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String reward_image;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> user_list;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String name;

        public LotteryBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.lottery_type = builder.lottery_type;
            this.reward_count = builder.reward_count;
            this.reward_image = builder.reward_image;
            this.user_list = Internal.immutableCopyOf("user_list", builder.user_list);
            this.name = builder.name;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.lottery_type = lottery_type;
            builder.reward_count = reward_count;
            builder.reward_image = reward_image;
            builder.user_list = Internal.copyOf("user_list", user_list);
            builder.name = name;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<LotteryBroadcast, Builder> {
            public LotteryType lottery_type;
            public int reward_count;
            public String reward_image;
            public List<String> user_list;
            public String name;

            public Builder() {
                user_list = Internal.newMutableList();
            }

            public Builder lottery_type(LotteryType lottery_type) {
                this.lottery_type = lottery_type;
                return this;
            }

            public Builder reward_count(int reward_count) {
                this.reward_count = reward_count;
                return this;
            }

            public Builder reward_image(String reward_image) {
                this.reward_image = reward_image;
                return this;
            }

            public Builder user_list(List<String> user_list) {
                Internal.checkElementsNotNull(user_list);
                this.user_list = user_list;
                return this;
            }

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            @Override
            public LotteryBroadcast build() {
                return new LotteryBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class PrivateMsgRes extends Message<PrivateMsgRes, PrivateMsgRes.Builder> {
        public static final ProtoAdapter<PrivateMsgRes> ADAPTER = ProtoAdapter.newMessageAdapter(PrivateMsgRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int chat_id;

        public PrivateMsgRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.chat_id = builder.chat_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.chat_id = chat_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<PrivateMsgRes, Builder> {
            public int chat_id;

            public Builder() {
            }

            public Builder chat_id(int chat_id) {
                this.chat_id = chat_id;
                return this;
            }

            @Override
            public PrivateMsgRes build() {
                return new PrivateMsgRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class PublicClassPickHandsUpUserToStageP2p extends Message<PublicClassPickHandsUpUserToStageP2p, PublicClassPickHandsUpUserToStageP2p.Builder> {
        public static final ProtoAdapter<PublicClassPickHandsUpUserToStageP2p> ADAPTER = ProtoAdapter.newMessageAdapter(PublicClassPickHandsUpUserToStageP2p.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String channel_teacher_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String stage_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        public PublicClassPickHandsUpUserToStageP2p(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.teacher_id = builder.teacher_id;
            this.channel_teacher_id = builder.channel_teacher_id;
            this.stage_id = builder.stage_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.teacher_id = teacher_id;
            builder.channel_teacher_id = channel_teacher_id;
            builder.stage_id = stage_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<PublicClassPickHandsUpUserToStageP2p, Builder> {
            public String teacher_id;
            public String channel_teacher_id;
            public String stage_id;

            public Builder() {
            }

            public Builder channel_teacher_id(String channel_teacher_id) {
                this.channel_teacher_id = channel_teacher_id;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            public Builder stage_id(String stage_id) {
                this.stage_id = stage_id;
                return this;
            }

            @Override
            public PublicClassPickHandsUpUserToStageP2p build() {
                return new PublicClassPickHandsUpUserToStageP2p(this, super.buildUnknownFields());
            }
        }
    }

    public static final class PublicClassUserStageUpBroadcast extends Message<PublicClassUserStageUpBroadcast, PublicClassUserStageUpBroadcast.Builder> {
        public static final ProtoAdapter<PublicClassUserStageUpBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(PublicClassUserStageUpBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.User#ADAPTER")
        public User user_info;

        public PublicClassUserStageUpBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.user_info = builder.user_info;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.user_info = user_info;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<PublicClassUserStageUpBroadcast, Builder> {
            public User user_info;

            public Builder() {
            }

            public Builder user_info(User user_info) {
                this.user_info = user_info;
                return this;
            }

            @Override
            public PublicClassUserStageUpBroadcast build() {
                return new PublicClassUserStageUpBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class PushLiveNobookExperimentationBroadCast extends Message<PushLiveNobookExperimentationBroadCast, PushLiveNobookExperimentationBroadCast.Builder> {
        public static final ProtoAdapter<PushLiveNobookExperimentationBroadCast> ADAPTER = ProtoAdapter.newMessageAdapter(PushLiveNobookExperimentationBroadCast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_addr;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_id;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_img;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_name;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long start_time;

        public PushLiveNobookExperimentationBroadCast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_total_right = builder.belong_total_right;
            this.experimentation_addr = builder.experimentation_addr;
            this.experimentation_id = builder.experimentation_id;
            this.experimentation_img = builder.experimentation_img;
            this.experimentation_name = builder.experimentation_name;
            this.start_time = builder.start_time;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_total_right = belong_total_right;
            builder.experimentation_addr = experimentation_addr;
            builder.experimentation_id = experimentation_id;
            builder.experimentation_img = experimentation_img;
            builder.experimentation_name = experimentation_name;
            builder.start_time = start_time;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<PushLiveNobookExperimentationBroadCast, Builder> {
            public boolean belong_total_right;
            public String experimentation_addr;
            public String experimentation_id;
            public String experimentation_img;
            public String experimentation_name;
            public long start_time;

            public Builder() {
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder experimentation_addr(String experimentation_addr) {
                this.experimentation_addr = experimentation_addr;
                return this;
            }

            public Builder experimentation_id(String experimentation_id) {
                this.experimentation_id = experimentation_id;
                return this;
            }

            public Builder experimentation_img(String experimentation_img) {
                this.experimentation_img = experimentation_img;
                return this;
            }

            public Builder experimentation_name(String experimentation_name) {
                this.experimentation_name = experimentation_name;
                return this;
            }

            public Builder start_time(long start_time) {
                this.start_time = start_time;
                return this;
            }

            @Override
            public PushLiveNobookExperimentationBroadCast build() {
                return new PushLiveNobookExperimentationBroadCast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class QuestionnaireBroadcast extends Message<QuestionnaireBroadcast, QuestionnaireBroadcast.Builder> {
        public static final ProtoAdapter<QuestionnaireBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(QuestionnaireBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int questionnaire_num;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String questionnaire_url;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        public QuestionnaireBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.questionnaire_num = builder.questionnaire_num;
            this.questionnaire_url = builder.questionnaire_url;
            this.teacher_id = builder.teacher_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.questionnaire_num = questionnaire_num;
            builder.questionnaire_url = questionnaire_url;
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<QuestionnaireBroadcast, Builder> {
            public int questionnaire_num;
            public String questionnaire_url;
            public String teacher_id;

            public Builder() {
            }

            public Builder questionnaire_num(int questionnaire_num) {
                this.questionnaire_num = questionnaire_num;
                return this;
            }

            public Builder questionnaire_url(String questionnaire_url) {
                this.questionnaire_url = questionnaire_url;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public QuestionnaireBroadcast build() {
                return new QuestionnaireBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class ReJoin extends Message<ReJoin, ReJoin.Builder> {
        public static final ProtoAdapter<ReJoin> ADAPTER = ProtoAdapter.newMessageAdapter(ReJoin.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean chat_disabled;

        @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$CountDownStatus#ADAPTER")
        public CountDownStatus count_down;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long date;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean has_pk;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_block_chat;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_forbidden;

        @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LayoutType#ADAPTER")
        public LayoutType layout_type;

        @WireField(tag = 8, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveStatus#ADAPTER")
        public LiveStatus live_status;

        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int state_collection;

        @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String token;

        @WireField(tag = 11, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VideoSourceType#ADAPTER")
        public VideoSourceType video_source_type;

        public ReJoin(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.chat_disabled = builder.chat_disabled;
            this.count_down = builder.count_down;
            this.date = builder.date;
            this.has_pk = builder.has_pk;
            this.is_block_chat = builder.is_block_chat;
            this.is_forbidden = builder.is_forbidden;
            this.layout_type = builder.layout_type;
            this.live_status = builder.live_status;
            this.state_collection = builder.state_collection;
            this.token = builder.token;
            this.video_source_type = builder.video_source_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.chat_disabled = chat_disabled;
            builder.count_down = count_down;
            builder.date = date;
            builder.has_pk = has_pk;
            builder.is_block_chat = is_block_chat;
            builder.is_forbidden = is_forbidden;
            builder.layout_type = layout_type;
            builder.live_status = live_status;
            builder.state_collection = state_collection;
            builder.token = token;
            builder.video_source_type = video_source_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ReJoin, Builder> {
            public boolean chat_disabled;
            public CountDownStatus count_down;
            public long date;
            public boolean has_pk;
            public boolean is_block_chat;
            public boolean is_forbidden;
            public LayoutType layout_type;
            public LiveStatus live_status;
            public int state_collection;
            public String token;
            public VideoSourceType video_source_type;

            public Builder() {
            }

            public Builder chat_disabled(boolean chat_disabled) {
                this.chat_disabled = chat_disabled;
                return this;
            }

            public Builder count_down(CountDownStatus count_down) {
                this.count_down = count_down;
                return this;
            }

            public Builder date(long date) {
                this.date = date;
                return this;
            }

            public Builder has_pk(boolean has_pk) {
                this.has_pk = has_pk;
                return this;
            }

            public Builder is_block_chat(boolean is_block_chat) {
                this.is_block_chat = is_block_chat;
                return this;
            }

            public Builder is_forbidden(boolean is_forbidden) {
                this.is_forbidden = is_forbidden;
                return this;
            }

            public Builder layout_type(LayoutType layout_type) {
                this.layout_type = layout_type;
                return this;
            }

            public Builder live_status(LiveStatus live_status) {
                this.live_status = live_status;
                return this;
            }

            public Builder state_collection(int state_collection) {
                this.state_collection = state_collection;
                return this;
            }

            public Builder token(String token) {
                this.token = token;
                return this;
            }

            public Builder video_source_type(VideoSourceType video_source_type) {
                this.video_source_type = video_source_type;
                return this;
            }

            @Override
            public ReJoin build() {
                return new ReJoin(this, super.buildUnknownFields());
            }
        }
    }

    public static final class ReadSentenceStartBroadcast extends Message<ReadSentenceStartBroadcast, ReadSentenceStartBroadcast.Builder> {
        public static final ProtoAdapter<ReadSentenceStartBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(ReadSentenceStartBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_right;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long max_record_time;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String text;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String uri;

        public ReadSentenceStartBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_total_right = builder.belong_total_right;
            this.is_right = builder.is_right;
            this.max_record_time = builder.max_record_time;
            this.question_id = builder.question_id;
            this.teacher_id = builder.teacher_id;
            this.text = builder.text;
            this.uri = builder.uri;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_total_right = belong_total_right;
            builder.is_right = is_right;
            builder.max_record_time = max_record_time;
            builder.question_id = question_id;
            builder.teacher_id = teacher_id;
            builder.text = text;
            builder.uri = uri;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ReadSentenceStartBroadcast, Builder> {
            public boolean belong_total_right;
            public boolean is_right;
            public long max_record_time;
            public String question_id;
            public String teacher_id;
            public String text;
            public String uri;

            public Builder() {
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder is_right(boolean is_right) {
                this.is_right = is_right;
                return this;
            }

            public Builder max_record_time(long max_record_time) {
                this.max_record_time = max_record_time;
                return this;
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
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

            public Builder uri(String uri) {
                this.uri = uri;
                return this;
            }

            @Override
            public ReadSentenceStartBroadcast build() {
                return new ReadSentenceStartBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class ReadSentenceSubmitRes extends Message<ReadSentenceSubmitRes, ReadSentenceSubmitRes.Builder> {
        public static final ProtoAdapter<ReadSentenceSubmitRes> ADAPTER = ProtoAdapter.newMessageAdapter(ReadSentenceSubmitRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_right;

        public ReadSentenceSubmitRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_total_right = builder.belong_total_right;
            this.is_right = builder.is_right;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_total_right = belong_total_right;
            builder.is_right = is_right;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ReadSentenceSubmitRes, Builder> {
            public boolean belong_total_right;
            public boolean is_right;

            public Builder() {
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder is_right(boolean is_right) {
                this.is_right = is_right;
                return this;
            }

            @Override
            public ReadSentenceSubmitRes build() {
                return new ReadSentenceSubmitRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class ReportExaminationResultRes extends Message<ReportExaminationResultRes, ReportExaminationResultRes.Builder> {
        public static final ProtoAdapter<ReportExaminationResultRes> ADAPTER = ProtoAdapter.newMessageAdapter(ReportExaminationResultRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int energy;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int examination_duration;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_id;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_right;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int pet_reward_count;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int question_index;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int reward_count;

        public ReportExaminationResultRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_total_right = builder.belong_total_right;
            this.energy = builder.energy;
            this.examination_duration = builder.examination_duration;
            this.examination_id = builder.examination_id;
            this.is_right = builder.is_right;
            this.pet_reward_count = builder.pet_reward_count;
            this.question_index = builder.question_index;
            this.reward_count = builder.reward_count;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_total_right = belong_total_right;
            builder.energy = energy;
            builder.examination_duration = examination_duration;
            builder.examination_id = examination_id;
            builder.is_right = is_right;
            builder.pet_reward_count = pet_reward_count;
            builder.question_index = question_index;
            builder.reward_count = reward_count;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ReportExaminationResultRes, Builder> {
            public boolean belong_total_right;
            public int energy;
            public int examination_duration;
            public String examination_id;
            public boolean is_right;
            public int pet_reward_count;
            public int question_index;
            public int reward_count;

            public Builder() {
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder energy(int energy) {
                this.energy = energy;
                return this;
            }

            public Builder examination_duration(int examination_duration) {
                this.examination_duration = examination_duration;
                return this;
            }

            public Builder examination_id(String examination_id) {
                this.examination_id = examination_id;
                return this;
            }

            public Builder is_right(boolean is_right) {
                this.is_right = is_right;
                return this;
            }

            public Builder pet_reward_count(int pet_reward_count) {
                this.pet_reward_count = pet_reward_count;
                return this;
            }

            public Builder question_index(int question_index) {
                this.question_index = question_index;
                return this;
            }

            public Builder reward_count(int reward_count) {
                this.reward_count = reward_count;
                return this;
            }

            @Override
            public ReportExaminationResultRes build() {
                return new ReportExaminationResultRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class RewardQueryRes extends Message<RewardQueryRes, RewardQueryRes.Builder> {
        public static final ProtoAdapter<RewardQueryRes> ADAPTER = ProtoAdapter.newMessageAdapter(RewardQueryRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int self_energy;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int user_count;

        @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.UserEnergyList#ADAPTER", label = WireField.Label.REPEATED)
        public List<UserEnergyList> user_energy_list;

        @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$RewardUser#ADAPTER", label = WireField.Label.REPEATED)
        public List<ResponseMessage.RewardUser> user_list;

        public RewardQueryRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.self_energy = builder.self_energy;
            this.user_count = builder.user_count;
            this.user_energy_list = Internal.immutableCopyOf("user_energy_list", builder.user_energy_list);
            this.user_list = Internal.immutableCopyOf("user_list", builder.user_list);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.self_energy = self_energy;
            builder.user_count = user_count;
            builder.user_energy_list = Internal.copyOf("user_energy_list", user_energy_list);
            builder.user_list = Internal.copyOf("user_list", user_list);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<RewardQueryRes, Builder> {
            public int self_energy;
            public int user_count;
            public List<UserEnergyList> user_energy_list;
            public List<ResponseMessage.RewardUser> user_list;

            public Builder() {
                user_energy_list = Internal.newMutableList();
                user_list = Internal.newMutableList();
            }

            public Builder self_energy(int self_energy) {
                this.self_energy = self_energy;
                return this;
            }

            public Builder user_count(int user_count) {
                this.user_count = user_count;
                return this;
            }

            public Builder user_energy_list(List<UserEnergyList> user_energy_list) {
                Internal.checkElementsNotNull(user_energy_list);
                this.user_energy_list = user_energy_list;
                return this;
            }

            public Builder user_list(List<ResponseMessage.RewardUser> user_list) {
                Internal.checkElementsNotNull(user_list);
                this.user_list = user_list;
                return this;
            }

            @Override
            public RewardQueryRes build() {
                return new RewardQueryRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class RewardUser extends Message<RewardUser, RewardUser.Builder> {
        public static final ProtoAdapter<RewardUser> ADAPTER = ProtoAdapter.newMessageAdapter(RewardUser.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String adornment_url;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String avatar_url;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int count;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int energy;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int rank;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        public RewardUser(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.adornment_url = builder.adornment_url;
            this.avatar_url = builder.avatar_url;
            this.count = builder.count;
            this.energy = builder.energy;
            this.nickname = builder.nickname;
            this.rank = builder.rank;
            this.user_id = builder.user_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.adornment_url = adornment_url;
            builder.avatar_url = avatar_url;
            builder.count = count;
            builder.energy = energy;
            builder.nickname = nickname;
            builder.rank = rank;
            builder.user_id = user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<RewardUser, Builder> {
            public String adornment_url;
            public String avatar_url;
            public int count;
            public int energy;
            public String nickname;
            public int rank;
            public String user_id;

            public Builder() {
            }

            public Builder adornment_url(String adornment_url) {
                this.adornment_url = adornment_url;
                return this;
            }

            public Builder avatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
                return this;
            }

            public Builder count(int count) {
                this.count = count;
                return this;
            }

            public Builder energy(int energy) {
                this.energy = energy;
                return this;
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder rank(int rank) {
                this.rank = rank;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            @Override
            public RewardUser build() {
                return new RewardUser(this, super.buildUnknownFields());
            }
        }
    }

    public static final class SelfScore extends Message<SelfScore, SelfScore.Builder> {
        public static final ProtoAdapter<SelfScore> ADAPTER = ProtoAdapter.newMessageAdapter(SelfScore.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String avatar_url;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int count;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        public SelfScore(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.avatar_url = builder.avatar_url;
            this.count = builder.count;
            this.nickname = builder.nickname;
            this.user_id = builder.user_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.avatar_url = avatar_url;
            builder.count = count;
            builder.nickname = nickname;
            builder.user_id = user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<SelfScore, Builder> {
            public String avatar_url;
            public int count;
            public String nickname;
            public String user_id;

            public Builder() {
            }

            public Builder avatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
                return this;
            }

            public Builder count(int count) {
                this.count = count;
                return this;
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            @Override
            public SelfScore build() {
                return new SelfScore(this, super.buildUnknownFields());
            }
        }
    }

    public static final class SendSpecialAwardBroadcast extends Message<SendSpecialAwardBroadcast, SendSpecialAwardBroadcast.Builder> {
        public static final ProtoAdapter<SendSpecialAwardBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SendSpecialAwardBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SpecialAward#ADAPTER")
        public SpecialAward award;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String special_award_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        public SendSpecialAwardBroadcast(Builder builder, ByteString unknownFields) {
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

        public static final class Builder extends Message.Builder<SendSpecialAwardBroadcast, Builder> {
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
            public SendSpecialAwardBroadcast build() {
                return new SendSpecialAwardBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class StageNotificationRes extends Message<StageNotificationRes, StageNotificationRes.Builder> {
        public static final ProtoAdapter<StageNotificationRes> ADAPTER = ProtoAdapter.newMessageAdapter(StageNotificationRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean operate_type;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int user_type;

        public StageNotificationRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.nickname = builder.nickname;
            this.operate_type = builder.operate_type;
            this.user_id = builder.user_id;
            this.user_type = builder.user_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.nickname = nickname;
            builder.operate_type = operate_type;
            builder.user_id = user_id;
            builder.user_type = user_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StageNotificationRes, Builder> {
            public String nickname;
            public boolean operate_type;
            public String user_id;
            public int user_type;

            public Builder() {
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder operate_type(boolean operate_type) {
                this.operate_type = operate_type;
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
            public StageNotificationRes build() {
                return new StageNotificationRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class StartExaminationBroadcast extends Message<StartExaminationBroadcast, StartExaminationBroadcast.Builder> {
        public static final ProtoAdapter<StartExaminationBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(StartExaminationBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_id;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long examination_start_time;

        @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ExaminationType#ADAPTER")
        public ExaminationType examination_type;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
        public List<Integer> question_index_list;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
        public List<Integer> question_type_list;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_continue_right;

        public StartExaminationBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_continue_right = builder.belong_continue_right;
            this.belong_total_right = builder.belong_total_right;
            this.examination = builder.examination;
            this.examination_id = builder.examination_id;
            this.examination_start_time = builder.examination_start_time;
            this.examination_type = builder.examination_type;
            this.question_index_list = Internal.immutableCopyOf("question_index_list", builder.question_index_list);
            this.question_type_list = Internal.immutableCopyOf("question_type_list", builder.question_type_list);
            this.teacher_id = builder.teacher_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_continue_right = belong_continue_right;
            builder.belong_total_right = belong_total_right;
            builder.examination = examination;
            builder.examination_id = examination_id;
            builder.examination_start_time = examination_start_time;
            builder.examination_type = examination_type;
            builder.question_index_list = Internal.copyOf("question_index_list", question_index_list);
            builder.question_type_list = Internal.copyOf("question_type_list", question_type_list);
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StartExaminationBroadcast, Builder> {
            public boolean belong_continue_right;
            public boolean belong_total_right;
            public String examination;
            public String examination_id;
            public long examination_start_time;
            public ExaminationType examination_type;
            public List<Integer> question_index_list;
            public List<Integer> question_type_list;
            public String teacher_id;

            public Builder() {
                question_index_list = Internal.newMutableList();
                question_type_list = Internal.newMutableList();
            }

            public Builder belong_continue_right(boolean belong_continue_right) {
                this.belong_continue_right = belong_continue_right;
                return this;
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder examination(String examination) {
                this.examination = examination;
                return this;
            }

            public Builder examination_id(String examination_id) {
                this.examination_id = examination_id;
                return this;
            }

            public Builder examination_start_time(long examination_start_time) {
                this.examination_start_time = examination_start_time;
                return this;
            }

            public Builder examination_type(ExaminationType examination_type) {
                this.examination_type = examination_type;
                return this;
            }

            public Builder question_index_list(List<Integer> question_index_list) {
                Internal.checkElementsNotNull(question_index_list);
                this.question_index_list = question_index_list;
                return this;
            }

            public Builder question_type_list(List<Integer> question_type_list) {
                Internal.checkElementsNotNull(question_type_list);
                this.question_type_list = question_type_list;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public StartExaminationBroadcast build() {
                return new StartExaminationBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class StopExaminationBroadcast extends Message<StopExaminationBroadcast, StopExaminationBroadcast.Builder> {
        public static final ProtoAdapter<StopExaminationBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(StopExaminationBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_id;

        public StopExaminationBroadcast(Builder builder, ByteString unknownFields) {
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

        public static final class Builder extends Message.Builder<StopExaminationBroadcast, Builder> {
            public String examination_id;

            public Builder() {
            }

            public Builder examination_id(String examination_id) {
                this.examination_id = examination_id;
                return this;
            }

            @Override
            public StopExaminationBroadcast build() {
                return new StopExaminationBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class StopLiveNobookExperimentationBroadCast extends Message<StopLiveNobookExperimentationBroadCast, StopLiveNobookExperimentationBroadCast.Builder> {
        public static final ProtoAdapter<StopLiveNobookExperimentationBroadCast> ADAPTER = ProtoAdapter.newMessageAdapter(StopLiveNobookExperimentationBroadCast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_addr;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_id;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_img;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String experimentation_name;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long start_time;

        public StopLiveNobookExperimentationBroadCast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_total_right = builder.belong_total_right;
            this.experimentation_addr = builder.experimentation_addr;
            this.experimentation_id = builder.experimentation_id;
            this.experimentation_img = builder.experimentation_img;
            this.experimentation_name = builder.experimentation_name;
            this.start_time = builder.start_time;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_total_right = belong_total_right;
            builder.experimentation_addr = experimentation_addr;
            builder.experimentation_id = experimentation_id;
            builder.experimentation_img = experimentation_img;
            builder.experimentation_name = experimentation_name;
            builder.start_time = start_time;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StopLiveNobookExperimentationBroadCast, Builder> {
            public boolean belong_total_right;
            public String experimentation_addr;
            public String experimentation_id;
            public String experimentation_img;
            public String experimentation_name;
            public long start_time;

            public Builder() {
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder experimentation_addr(String experimentation_addr) {
                this.experimentation_addr = experimentation_addr;
                return this;
            }

            public Builder experimentation_id(String experimentation_id) {
                this.experimentation_id = experimentation_id;
                return this;
            }

            public Builder experimentation_img(String experimentation_img) {
                this.experimentation_img = experimentation_img;
                return this;
            }

            public Builder experimentation_name(String experimentation_name) {
                this.experimentation_name = experimentation_name;
                return this;
            }

            public Builder start_time(long start_time) {
                this.start_time = start_time;
                return this;
            }

            @Override
            public StopLiveNobookExperimentationBroadCast build() {
                return new StopLiveNobookExperimentationBroadCast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class StudentCompleteExaminationRes extends Message<StudentCompleteExaminationRes, StudentCompleteExaminationRes.Builder> {
        public static final ProtoAdapter<StudentCompleteExaminationRes> ADAPTER = ProtoAdapter.newMessageAdapter(StudentCompleteExaminationRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long examination_duration;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String examination_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int question_index;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int reward_count;

        public StudentCompleteExaminationRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.examination_duration = builder.examination_duration;
            this.examination_id = builder.examination_id;
            this.question_index = builder.question_index;
            this.reward_count = builder.reward_count;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.examination_duration = examination_duration;
            builder.examination_id = examination_id;
            builder.question_index = question_index;
            builder.reward_count = reward_count;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StudentCompleteExaminationRes, Builder> {
            public long examination_duration;
            public String examination_id;
            public int question_index;
            public int reward_count;

            public Builder() {
            }

            public Builder examination_duration(long examination_duration) {
                this.examination_duration = examination_duration;
                return this;
            }

            public Builder examination_id(String examination_id) {
                this.examination_id = examination_id;
                return this;
            }

            public Builder question_index(int question_index) {
                this.question_index = question_index;
                return this;
            }

            public Builder reward_count(int reward_count) {
                this.reward_count = reward_count;
                return this;
            }

            @Override
            public StudentCompleteExaminationRes build() {
                return new StudentCompleteExaminationRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class StudentQueryOpenMouthInfoRes extends Message<StudentQueryOpenMouthInfoRes, StudentQueryOpenMouthInfoRes.Builder> {
        public static final ProtoAdapter<StudentQueryOpenMouthInfoRes> ADAPTER = ProtoAdapter.newMessageAdapter(StudentQueryOpenMouthInfoRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long open_mouth_num;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long open_mouth_time;

        public StudentQueryOpenMouthInfoRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.open_mouth_num = builder.open_mouth_num;
            this.open_mouth_time = builder.open_mouth_time;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.open_mouth_num = open_mouth_num;
            builder.open_mouth_time = open_mouth_time;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<StudentQueryOpenMouthInfoRes, Builder> {
            public long open_mouth_num;
            public long open_mouth_time;

            public Builder() {
            }

            public Builder open_mouth_num(long open_mouth_num) {
                this.open_mouth_num = open_mouth_num;
                return this;
            }

            public Builder open_mouth_time(long open_mouth_time) {
                this.open_mouth_time = open_mouth_time;
                return this;
            }

            @Override
            public StudentQueryOpenMouthInfoRes build() {
                return new StudentQueryOpenMouthInfoRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class SubjectivePhoneticStartBroadcast extends Message<SubjectivePhoneticStartBroadcast, SubjectivePhoneticStartBroadcast.Builder> {
        public static final ProtoAdapter<SubjectivePhoneticStartBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SubjectivePhoneticStartBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long start_time;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        public SubjectivePhoneticStartBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_total_right = builder.belong_total_right;
            this.question_id = builder.question_id;
            this.start_time = builder.start_time;
            this.teacher_id = builder.teacher_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_total_right = belong_total_right;
            builder.question_id = question_id;
            builder.start_time = start_time;
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<SubjectivePhoneticStartBroadcast, Builder> {
            public boolean belong_total_right;
            public String question_id;
            public long start_time;
            public String teacher_id;

            public Builder() {
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder start_time(long start_time) {
                this.start_time = start_time;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public SubjectivePhoneticStartBroadcast build() {
                return new SubjectivePhoneticStartBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class SubjectivePhoneticStopBroadcast extends Message<SubjectivePhoneticStopBroadcast, SubjectivePhoneticStopBroadcast.Builder> {
        public static final ProtoAdapter<SubjectivePhoneticStopBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SubjectivePhoneticStopBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int max_delay_report_ms;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long start_time;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long stop_time;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        public SubjectivePhoneticStopBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.max_delay_report_ms = builder.max_delay_report_ms;
            this.question_id = builder.question_id;
            this.start_time = builder.start_time;
            this.stop_time = builder.stop_time;
            this.teacher_id = builder.teacher_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.max_delay_report_ms = max_delay_report_ms;
            builder.question_id = question_id;
            builder.start_time = start_time;
            builder.stop_time = stop_time;
            builder.teacher_id = teacher_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<SubjectivePhoneticStopBroadcast, Builder> {
            public int max_delay_report_ms;
            public String question_id;
            public long start_time;
            public long stop_time;
            public String teacher_id;

            public Builder() {
            }

            public Builder max_delay_report_ms(int max_delay_report_ms) {
                this.max_delay_report_ms = max_delay_report_ms;
                return this;
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder start_time(long start_time) {
                this.start_time = start_time;
                return this;
            }

            public Builder stop_time(long stop_time) {
                this.stop_time = stop_time;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            @Override
            public SubjectivePhoneticStopBroadcast build() {
                return new SubjectivePhoneticStopBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class SubjectivePhoneticSubmitRes extends Message<SubjectivePhoneticSubmitRes, SubjectivePhoneticSubmitRes.Builder> {
        public static final ProtoAdapter<SubjectivePhoneticSubmitRes> ADAPTER = ProtoAdapter.newMessageAdapter(SubjectivePhoneticSubmitRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long record_time;

        public SubjectivePhoneticSubmitRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.question_id = builder.question_id;
            this.record_time = builder.record_time;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.question_id = question_id;
            builder.record_time = record_time;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<SubjectivePhoneticSubmitRes, Builder> {
            public String question_id;
            public long record_time;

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

            @Override
            public SubjectivePhoneticSubmitRes build() {
                return new SubjectivePhoneticSubmitRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class SysPushCommodity extends Message<SysPushCommodity, SysPushCommodity.Builder> {
        public static final ProtoAdapter<SysPushCommodity> ADAPTER = ProtoAdapter.newMessageAdapter(SysPushCommodity.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String reward_image;

        public SysPushCommodity(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.reward_image = builder.reward_image;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.reward_image = reward_image;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<SysPushCommodity, Builder> {
            public String reward_image;

            public Builder() {
            }

            public Builder reward_image(String reward_image) {
                this.reward_image = reward_image;
                return this;
            }

            @Override
            public SysPushCommodity build() {
                return new SysPushCommodity(this, super.buildUnknownFields());
            }
        }
    }

    public static final class UserListChangeBroadcast extends Message<UserListChangeBroadcast, UserListChangeBroadcast.Builder> {
        public static final ProtoAdapter<UserListChangeBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(UserListChangeBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$UserListChangeBroadcast$ChangeType#ADAPTER")
        public ResponseMessage.UserListChangeBroadcast.ChangeType change_type;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int user_type;

        public UserListChangeBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.change_type = builder.change_type;
            this.user_id = builder.user_id;
            this.user_type = builder.user_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.change_type = change_type;
            builder.user_id = user_id;
            builder.user_type = user_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<UserListChangeBroadcast, Builder> {
            public ResponseMessage.UserListChangeBroadcast.ChangeType change_type;
            public String user_id;
            public int user_type;

            public Builder() {
            }

            public Builder change_type(ResponseMessage.UserListChangeBroadcast.ChangeType change_type) {
                this.change_type = change_type;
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
            public UserListChangeBroadcast build() {
                return new UserListChangeBroadcast(this, super.buildUnknownFields());
            }
        }

        public enum ChangeType implements WireEnum {
            ENTER_ROOM(0),
            LEAVE_ROOM(1);

            public static final ProtoAdapter<ChangeType> ADAPTER = ProtoAdapter.newEnumAdapter(ChangeType.class);

            private final int value;

            ChangeType(int value) {
                this.value = value;
            }

            /** The constant for value, or null. */
            public static ChangeType fromValue(int value) {
                for (ChangeType c : values()) {
                    if (c.value == value) return c;
                }
                return null;
            }

            @Override
            public int getValue() {
                return value;
            }
        }
    }

    public static final class UserRank extends Message<UserRank, UserRank.Builder> {
        public static final ProtoAdapter<UserRank> ADAPTER = ProtoAdapter.newMessageAdapter(UserRank.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String adornment_url;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String avatar_url;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int count;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        public UserRank(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.adornment_url = builder.adornment_url;
            this.avatar_url = builder.avatar_url;
            this.count = builder.count;
            this.nickname = builder.nickname;
            this.user_id = builder.user_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.adornment_url = adornment_url;
            builder.avatar_url = avatar_url;
            builder.count = count;
            builder.nickname = nickname;
            builder.user_id = user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<UserRank, Builder> {
            public String adornment_url;
            public String avatar_url;
            public int count;
            public String nickname;
            public String user_id;

            public Builder() {
            }

            public Builder adornment_url(String adornment_url) {
                this.adornment_url = adornment_url;
                return this;
            }

            public Builder avatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
                return this;
            }

            public Builder count(int count) {
                this.count = count;
                return this;
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            @Override
            public UserRank build() {
                return new UserRank(this, super.buildUnknownFields());
            }
        }
    }

    public static final class VoteRank extends Message<VoteRank, VoteRank.Builder> {
        public static final ProtoAdapter<VoteRank> ADAPTER = ProtoAdapter.newMessageAdapter(VoteRank.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$SelfScore#ADAPTER")
        public ResponseMessage.SelfScore self_score;

        @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$UserRank#ADAPTER", label = WireField.Label.REPEATED)
        public List<ResponseMessage.UserRank> user_list;

        public VoteRank(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.self_score = builder.self_score;
            this.user_list = Internal.immutableCopyOf("user_list", builder.user_list);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.self_score = self_score;
            builder.user_list = Internal.copyOf("user_list", user_list);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<VoteRank, Builder> {
            public ResponseMessage.SelfScore self_score;
            public List<ResponseMessage.UserRank> user_list;

            public Builder() {
                user_list = Internal.newMutableList();
            }

            public Builder self_score(ResponseMessage.SelfScore self_score) {
                this.self_score = self_score;
                return this;
            }

            public Builder user_list(List<ResponseMessage.UserRank> user_list) {
                Internal.checkElementsNotNull(user_list);
                this.user_list = user_list;
                return this;
            }

            @Override
            public VoteRank build() {
                return new VoteRank(this, super.buildUnknownFields());
            }
        }
    }

    public static final class VoteStartBroadcast extends Message<VoteStartBroadcast, VoteStartBroadcast.Builder> {
        public static final ProtoAdapter<VoteStartBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(VoteStartBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_continue_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteOption#ADAPTER", label = WireField.Label.REPEATED)
        public List<VoteOption> options_array;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int type;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String vote_description;

        @WireField(tag = 8, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType#ADAPTER")
        public VoteSceneType vote_scene_type;

        @WireField(tag = 9, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom#ADAPTER")
        public VoteSourceFrom vote_source_from;

        @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String vote_label;

        public VoteStartBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_continue_right = builder.belong_continue_right;
            this.belong_total_right = builder.belong_total_right;
            this.options_array = Internal.immutableCopyOf("options_array", builder.options_array);
            this.question_id = builder.question_id;
            this.teacher_id = builder.teacher_id;
            this.type = builder.type;
            this.vote_description = builder.vote_description;
            this.vote_scene_type = builder.vote_scene_type;
            this.vote_source_from = builder.vote_source_from;
            this.vote_label = builder.vote_label;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_continue_right = belong_continue_right;
            builder.belong_total_right = belong_total_right;
            builder.options_array = Internal.copyOf("options_array", options_array);
            builder.question_id = question_id;
            builder.teacher_id = teacher_id;
            builder.type = type;
            builder.vote_description = vote_description;
            builder.vote_scene_type = vote_scene_type;
            builder.vote_source_from = vote_source_from;
            builder.vote_label = vote_label;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<VoteStartBroadcast, Builder> {
            public boolean belong_continue_right;
            public boolean belong_total_right;
            public List<VoteOption> options_array;
            public String question_id;
            public String teacher_id;
            public int type;
            public String vote_description;
            public VoteSceneType vote_scene_type;
            public VoteSourceFrom vote_source_from;
            public String vote_label;

            public Builder() {
                options_array = Internal.newMutableList();
            }

            public Builder belong_continue_right(boolean belong_continue_right) {
                this.belong_continue_right = belong_continue_right;
                return this;
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder options_array(List<VoteOption> options_array) {
                Internal.checkElementsNotNull(options_array);
                this.options_array = options_array;
                return this;
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            public Builder type(int type) {
                this.type = type;
                return this;
            }

            public Builder vote_description(String vote_description) {
                this.vote_description = vote_description;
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

            public Builder vote_label(String vote_label) {
                this.vote_label = vote_label;
                return this;
            }

            @Override
            public VoteStartBroadcast build() {
                return new VoteStartBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class VoteStartNewBroadcast extends Message<VoteStartNewBroadcast, VoteStartNewBroadcast.Builder> {
        public static final ProtoAdapter<VoteStartNewBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(VoteStartNewBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_continue_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChannelName#ADAPTER")
        public ChannelName currency_channel_name;

        @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteOption#ADAPTER", label = WireField.Label.REPEATED)
        public List<VoteOption> options_array;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_id;

        @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteType#ADAPTER")
        public VoteType type;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String vote_description;

        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String vote_label;

        @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int vote_option_counts;

        @WireField(tag = 11, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType#ADAPTER")
        public VoteSceneType vote_scene_type;

        @WireField(tag = 12, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom#ADAPTER")
        public VoteSourceFrom vote_source_from;

        public VoteStartNewBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_continue_right = builder.belong_continue_right;
            this.belong_total_right = builder.belong_total_right;
            this.currency_channel_name = builder.currency_channel_name;
            this.options_array = Internal.immutableCopyOf("options_array", builder.options_array);
            this.question_id = builder.question_id;
            this.teacher_id = builder.teacher_id;
            this.type = builder.type;
            this.vote_description = builder.vote_description;
            this.vote_label = builder.vote_label;
            this.vote_option_counts = builder.vote_option_counts;
            this.vote_scene_type = builder.vote_scene_type;
            this.vote_source_from = builder.vote_source_from;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_continue_right = belong_continue_right;
            builder.belong_total_right = belong_total_right;
            builder.currency_channel_name = currency_channel_name;
            builder.options_array = Internal.copyOf("options_array", options_array);
            builder.question_id = question_id;
            builder.teacher_id = teacher_id;
            builder.type = type;
            builder.vote_description = vote_description;
            builder.vote_label = vote_label;
            builder.vote_option_counts = vote_option_counts;
            builder.vote_scene_type = vote_scene_type;
            builder.vote_source_from = vote_source_from;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<VoteStartNewBroadcast, Builder> {
            public boolean belong_continue_right;
            public boolean belong_total_right;
            public ChannelName currency_channel_name;
            public List<VoteOption> options_array;
            public String question_id;
            public String teacher_id;
            public VoteType type;
            public String vote_description;
            public String vote_label;
            public int vote_option_counts;
            public VoteSceneType vote_scene_type;
            public VoteSourceFrom vote_source_from;

            public Builder() {
                options_array = Internal.newMutableList();
            }

            public Builder belong_continue_right(boolean belong_continue_right) {
                this.belong_continue_right = belong_continue_right;
                return this;
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder currency_channel_name(ChannelName currency_channel_name) {
                this.currency_channel_name = currency_channel_name;
                return this;
            }

            public Builder options_array(List<VoteOption> options_array) {
                Internal.checkElementsNotNull(options_array);
                this.options_array = options_array;
                return this;
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder teacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
                return this;
            }

            public Builder type(VoteType type) {
                this.type = type;
                return this;
            }

            public Builder vote_description(String vote_description) {
                this.vote_description = vote_description;
                return this;
            }

            public Builder vote_label(String vote_label) {
                this.vote_label = vote_label;
                return this;
            }

            public Builder vote_option_counts(int vote_option_counts) {
                this.vote_option_counts = vote_option_counts;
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

            @Override
            public VoteStartNewBroadcast build() {
                return new VoteStartNewBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class VoteStopBroadcast extends Message<VoteStopBroadcast, VoteStopBroadcast.Builder> {
        public static final ProtoAdapter<VoteStopBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(VoteStopBroadcast.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String question_id;

        @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage$VoteUserRank#ADAPTER", label = WireField.Label.REPEATED)
        public List<ResponseMessage.VoteUserRank> rank_list;

        @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteType#ADAPTER")
        public VoteType type;

        @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType#ADAPTER")
        public VoteSceneType vote_scene_type;

        public VoteStopBroadcast(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.question_id = builder.question_id;
            this.rank_list = Internal.immutableCopyOf("rank_list", builder.rank_list);
            this.type = builder.type;
            this.vote_scene_type = builder.vote_scene_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.question_id = question_id;
            builder.rank_list = Internal.copyOf("rank_list", rank_list);
            builder.type = type;
            builder.vote_scene_type = vote_scene_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<VoteStopBroadcast, Builder> {
            public String question_id;
            public List<ResponseMessage.VoteUserRank> rank_list;
            public VoteType type;
            public VoteSceneType vote_scene_type;

            public Builder() {
                rank_list = Internal.newMutableList();
            }

            public Builder question_id(String question_id) {
                this.question_id = question_id;
                return this;
            }

            public Builder rank_list(List<ResponseMessage.VoteUserRank> rank_list) {
                Internal.checkElementsNotNull(rank_list);
                this.rank_list = rank_list;
                return this;
            }

            public Builder type(VoteType type) {
                this.type = type;
                return this;
            }

            public Builder vote_scene_type(VoteSceneType vote_scene_type) {
                this.vote_scene_type = vote_scene_type;
                return this;
            }

            @Override
            public VoteStopBroadcast build() {
                return new VoteStopBroadcast(this, super.buildUnknownFields());
            }
        }
    }

    public static final class VoteSubmitRes extends Message<VoteSubmitRes, VoteSubmitRes.Builder> {
        public static final ProtoAdapter<VoteSubmitRes> ADAPTER = ProtoAdapter.newMessageAdapter(VoteSubmitRes.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_continue_right;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean belong_total_right;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int energy;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int pet_reward_count;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int reward_count;

        @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteType#ADAPTER")
        public VoteType type;

        @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType#ADAPTER")
        public VoteSceneType vote_scene_type;

        public VoteSubmitRes(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.belong_continue_right = builder.belong_continue_right;
            this.belong_total_right = builder.belong_total_right;
            this.energy = builder.energy;
            this.pet_reward_count = builder.pet_reward_count;
            this.reward_count = builder.reward_count;
            this.type = builder.type;
            this.vote_scene_type = builder.vote_scene_type;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.belong_continue_right = belong_continue_right;
            builder.belong_total_right = belong_total_right;
            builder.energy = energy;
            builder.pet_reward_count = pet_reward_count;
            builder.reward_count = reward_count;
            builder.type = type;
            builder.vote_scene_type = vote_scene_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<VoteSubmitRes, Builder> {
            public boolean belong_continue_right;
            public boolean belong_total_right;
            public int energy;
            public int pet_reward_count;
            public int reward_count;
            public VoteType type;
            public VoteSceneType vote_scene_type;

            public Builder() {
            }

            public Builder belong_continue_right(boolean belong_continue_right) {
                this.belong_continue_right = belong_continue_right;
                return this;
            }

            public Builder belong_total_right(boolean belong_total_right) {
                this.belong_total_right = belong_total_right;
                return this;
            }

            public Builder energy(int energy) {
                this.energy = energy;
                return this;
            }

            public Builder pet_reward_count(int pet_reward_count) {
                this.pet_reward_count = pet_reward_count;
                return this;
            }

            public Builder reward_count(int reward_count) {
                this.reward_count = reward_count;
                return this;
            }

            public Builder type(VoteType type) {
                this.type = type;
                return this;
            }

            public Builder vote_scene_type(VoteSceneType vote_scene_type) {
                this.vote_scene_type = vote_scene_type;
                return this;
            }

            @Override
            public VoteSubmitRes build() {
                return new VoteSubmitRes(this, super.buildUnknownFields());
            }
        }
    }

    public static final class VoteUserRank extends Message<VoteUserRank, VoteUserRank.Builder> {
        public static final ProtoAdapter<VoteUserRank> ADAPTER = ProtoAdapter.newMessageAdapter(VoteUserRank.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String avatar_url;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        public VoteUserRank(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.avatar_url = builder.avatar_url;
            this.nickname = builder.nickname;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.avatar_url = avatar_url;
            builder.nickname = nickname;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<VoteUserRank, Builder> {
            public String avatar_url;
            public String nickname;

            public Builder() {
            }

            public Builder avatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
                return this;
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            @Override
            public VoteUserRank build() {
                return new VoteUserRank(this, super.buildUnknownFields());
            }
        }
    }
}
