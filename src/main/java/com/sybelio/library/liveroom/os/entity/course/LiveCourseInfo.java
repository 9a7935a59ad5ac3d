/*
 * Holds the mutable state of one live classroom session and turns server join, rejoin and
 * broadcast messages into that state. A full or repeated join fills in timing, status, video
 * source and chat flags. refreshLayout then picks the global course layout and, for most sources,
 * sets the RTC app id. Later broadcasts adjust the small-class roster, the stage and connect-mic
 * ids, the pet config, the answer-streak counters and the camera reporting fields. Many methods
 * read or write the shared LiveCourseGlobalConfig objects (COURSE_DATA, LIVE_INFO, SUPPORT_CONFIG)
 * and post events through CourseMessageDispatch, so the order of the parse calls matters. reset,
 * onStop and onDestroy each clear a different subset of fields, and onDestroy first writes
 * per-student visibility to shared preferences.
 */
package com.sybelio.library.liveroom.os.entity.course;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.SharedPreferencesUtils;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.course.ICourseInfo;
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.entity.meta.CourseLayout;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.entity.meta.LiveUserGroupType;
import com.sybelio.library.liveroom.entity.meta.MicType;
import com.sybelio.library.liveroom.entity.meta.TeacherType;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.AvatarUtil;
import com.sybelio.library.liveroom.os.entity.course.live.AliUploadInfo;
import com.sybelio.library.liveroom.os.entity.course.live.JoinRoomLiveInfo;
import com.sybelio.library.liveroom.os.entity.course.live.StateCollection;
import com.sybelio.library.liveroom.os.entity.interaction.AsistantTeacherStageInfo;
import com.sybelio.library.liveroom.os.entity.meta.SchoolStage;
import com.sybelio.library.liveroom.os.face.GestureHelper;
import com.sybelio.library.liveroom.os.feature.notice.observer.LongTermNotify;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomTeacherTypeNotify;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.ChannelOpponentStudentInfo;
import com.sybelio.library.liveroom.os.socket.kodec.ChannelStudentInfo;
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenRes;
import com.sybelio.library.liveroom.os.socket.kodec.HotUpdateConfiguration;
import com.sybelio.library.liveroom.os.socket.kodec.JoinRoomBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.LayoutType;
import com.sybelio.library.liveroom.os.socket.kodec.LiveConfig;
import com.sybelio.library.liveroom.os.socket.kodec.LiveInfo;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.Notice;
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamUnit;
import com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig;
import com.sybelio.library.liveroom.os.socket.kodec.PptBoardStatus;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RtcChannelInfo;
import com.sybelio.library.liveroom.os.socket.kodec.ShengwangRtc;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeammateBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveConnectStudentsP2P;
import com.sybelio.library.liveroom.os.socket.kodec.User;
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo;
import com.sybelio.library.liveroom.os.socket.kodec.VideoSourceType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.ZeGoRtc;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.utils.AsistantStateUtils;
import com.sybelio.library.liveroom.os.utils.SVGACacheUtil;
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory;
import com.sybelio.library.liveroom.support.file.FileCacheLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import annotations.Nullable2;

/**
 * Session state shared through LiveCourseGlobalConfig.LIVE_INFO. Several methods, such as
 * switchLayout and isConnectMicing, act on that global instance instead of on the receiver, so
 * they only behave as expected when called on the shared object.
 */
public class LiveCourseInfo implements ICourseInfo {
    /**
     * buildNormalRtc uses AG_APP_ID outside test builds and dev config, and AG_TEST_APP_ID in
     * either of those cases.
     */
    public static final String AG_APP_ID = "YOUR_AGORA_APP_ID";
    public static final String AG_TEST_APP_ID = "YOUR_AGORA_APP_ID";
    public AliUploadInfo aLiUploadInfo;
    public GetSmallClassAliVoiceTokenRes aliVoiceTokenRes;
    public LayoutType asistantLayoutType;
    public String baseUrlAfterLive;
    public long beginTime;
    public String channelId;
    /**
     * Small-class roster that the loaders keep at five slots with the current user first. Empty
     * slots have user_id "" and nodata true. onDestroy leaves this field null, whereas reset
     * leaves an empty list.
     */
    public List<ChannelUserInfo> channelStudentInfoList;
    public String channel_teacher_id;
    public ResponseMessage.Come2ClassReward come2ClassReward;
    public long endTime;
    public boolean greenChatShowLock;
    public LiveConfig liveConfig;
    public String liveDuration;
    public LiveStatus liveStatus;
    /**
     * Device clock reading taken right after a full join stores the server date in
     * COURSE_DATA.timestamp. checkLiveStatus and isLiveEnd subtract the gap between the two to map
     * the device clock onto server time.
     */
    public long localTime;
    public HotUpdateConfiguration.QuestionStatisticType mQuestionStatisticType;
    public PKTeamUnit myTeamInfo;
    public String new_channel_teacher_id;
    public Notice notice;
    public PKTeamUnit opponentTeamInfo;
    public boolean petEnable;
    private PetInfoConfig petInfoConfig;
    public String petType;
    public String photo_wall_id;
    public boolean photo_wall_upload;
    public ResponseMessage.PublicClassPickHandsUpUserToStageP2p pickHandsUpUserToStageP2p;
    public PptBoardStatus pptBoardStatus;
    public ResponseMessage.ReadSentenceStartBroadcast readSentenceNoFinishP2p;

    @Nullable2
    public String scene_id;

    @Nullable2
    public PrivateChatSceneType scene_type;
    public ShengwangRtc shengwangRtc;
    public SmallStoveConnectStudentsP2P smallStoveConnectStudentsP2P;
    public String stage_id;
    public boolean student_like_enabled;
    public LayoutType teacherLayoutType;
    public String title_desc;
    public VideoSourceType videoSourceType;
    public VoiceRead voiceRead;
    public ResponseMessage.VoteStartBroadcast voteStartBroadcast;
    /**
     * Countdown left at join time, in milliseconds, derived from the server count_down. It is 0
     * when no countdown is sent and can be negative when the countdown has already run out.
     */
    public long waitTime;
    public ZeGoRtc zegoRtc;
    public boolean isPrivateChatForbidden = false;
    public String privateChatForbiddenTip = "";
    public boolean sIsForBidden = false;
    public String sForBiddenTip = "";
    public boolean sChatDisabled = false;
    public boolean sChatBlocked = false;
    private boolean sChatDanmuku = false;
    private boolean sChatDanmukuLocal = false;
    public boolean sChatShow = true;
    /**
     * Default of 4, which reset and onDestroy both restore.
     */
    public int chatEntry = 4;
    public LiveTeacherState teacherState = LiveTeacherState.NONE;
    public LiveTeacherState asistantTeacherState = LiveTeacherState.NONE;
    public LiveUserGroupType USE_PK_GROUP_TYPE = LiveUserGroupType.GROUP_COMPETITION_OTHER;
    public String PK_ASISTANT_NAME = "";
    /**
     * Stays 0 until an RTC config exists and becomes 2 when shengwangRtc is set by
     * loadSmallClassTeamInfo or buildNormalRtc. checkRtc and getRtcAppId only report an app id
     * while it is 2.
     */
    public int rtcType = 0;
    private String mvpUserId = "";
    /**
     * continueRightNumber is the streak in use. serverContinueRightNumber is the latest positive
     * server value, which setContinueRightNumber uses as a floor while the class is live.
     * lastContinueRightNumber keeps the last nonzero streak seen outside courseware answering.
     */
    private int continueRightNumber = 0;
    public int serverContinueRightNumber = 0;
    private int mTotalRightNumber = 0;
    private int lastContinueRightNumber = 0;
    private boolean isCourseWareAnswer = false;
    private boolean isContinueCardShow = false;
    public int classmateStar = 0;
    public int classmateEnergy = 0;
    public int classmateHert = 0;
    /**
     * Stays "0" until a join or rejoin copies the server token.
     */
    public String joinroom_token = "0";
    public String teamId = "";
    public List<User> teacherOnlineList = null;
    /**
     * Mapped camera states (1 or 2) already sent as the initial-state report, so each is reported
     * at most once until reset or onDestroy clears the set.
     */
    public Set<Integer> cameraKeySet = new HashSet<>();
    /**
     * Set when the camera reports open; localRtcCameraVideoTime reads it and then sets it back to
     * 0.
     */
    public long localRenderTime = 0;
    /**
     * Correlation mark of the form userId_millis shared by paired camera reports. localCameraMark
     * hands it out once and then clears it.
     */
    public String pairMark = "";
    /** Whether the small-class RTC engine set up the local camera picture (its setup returned 0). */
    public boolean cameraState = false;
    public long lastShowChatTime = 0;
    public boolean userOpenAction = false;
    /**
     * -1 means unknown, so the first setCameraState call always reaches the socket. After that, 1
     * means open and 0 means closed.
     */
    public int cameraStatus = -1;
    public StateCollection STATE_COLLECTION = new StateCollection();
    public boolean smallClassUnit = false;
    public SmallClassPKStatus smallClassStatus = SmallClassPKStatus.HAS_NOT_STARTED;
    public boolean hasSmallClassTeamInfo = false;
    public boolean isExaminationShow = false;
    public boolean isCourseWareShow = false;
    public boolean startvideoPk = false;
    private boolean startGesture = false;
    public boolean isNewPk = false;
    public boolean stuHasHomework = false;
    public boolean imageSelecter = false;
    /**
     * Question ids for which a card has been used. isUserCard and userCard read and write it, and
     * reset and onDestroy clear it.
     */
    public Set<String> userCardQuestion = new HashSet<>();
    public ResponseMessage.JoinRoom.AssistantInfo assistantInfo = null;
    public boolean isLongTermCourse = false;
    public SchoolStage schoolStage = SchoolStage.NONE;
    /**
     * Final, so reset calls its onDestroy instead of replacing the object.
     */
    public final AsistantTeacherStageInfo ASISTANT_TEACHER_STAGE_INFO = new AsistantTeacherStageInfo();
    public MicType micType = MicType.NORMAL;
    private boolean willShowPickHandsUpUserToStage = false;
    private boolean willShowSmallStoveConnectMic = false;
    public boolean enableDeepParticipateReward = false;
    public boolean enableUseKeepContinueRightCard = false;
    public boolean stageOnlyAudio = false;
    public boolean isDelayedExitRoom = false;
    /**
     * Filled from live_info by a full join. Its endTime drives the end-of-live checks for dundun
     * sources.
     */
    public JoinRoomLiveInfo info = new JoinRoomLiveInfo();
    public TeacherType teacherType = null;
    /**
     * True only when assistant info is present and its assistant_id is non-empty.
     */
    public boolean isSupportAssistant() {
        ResponseMessage.JoinRoom.AssistantInfo assistantInfo = this.assistantInfo;
        if (assistantInfo == null || !StringUtil.isNotEmpty(assistantInfo.assistant_id)) {
            return false;
        }
        return true;
    }

    /**
     * Applies a rejoin: chat flags, status, video source, layout, token, pk flag and the state
     * collection. Unlike the full join, it leaves localTime and the live_info timing untouched. It
     * then runs the source-specific adjustments, refreshLayout, the timestamp and countdown
     * update, and finally sets the server danmu flag from the refreshed state collection.
     */
    public void parseJoinRoom(ResponseMessage.ReJoin reJoin) {
        if (reJoin != null) {
            this.sIsForBidden = reJoin.is_forbidden;
            this.sChatDisabled = reJoin.chat_disabled;
            this.sChatBlocked = reJoin.is_block_chat;
            setLiveStatus(reJoin.live_status);
            this.videoSourceType = reJoin.video_source_type;
            this.teacherLayoutType = reJoin.layout_type;
            this.joinroom_token = reJoin.token;
            this.isNewPk = reJoin.has_pk;
            this.STATE_COLLECTION.set(reJoin.state_collection);
        }
        // Dundun live counts as started as soon as it is joined. checkLiveStatus(false) can then
        // move it to STOP and leave the room without posting the stop event. At this point
        // COURSE_DATA.timestamp still holds the value from the earlier join, because the rejoin
        // date is written further down.
        if (VideoSourceType.VIDEO_SOURCE_DUNDUN_LIVE.equals(this.videoSourceType)) {
            setLiveStatus(LiveStatus.LIVE_STATUS_START);
            checkLiveStatus(false);
        }
        VideoSourceType videoSourceType = this.videoSourceType;
        // Green-screen video always uses the normal teacher layout, whatever layout the server
        // sent.
        if (videoSourceType == VideoSourceType.VIDEO_SOURCE_GREEN_SCREEN) {
            this.teacherLayoutType = LayoutType.LAYOUT_NORMAL;
        }
        // Small-stove classes turn assistant stage-up support off and every other source turns it
        // back on, so a rejoin with a different source restores support.
        if (VideoSourceType.VIDEO_SOURCE_SMALL_STOVE_CLASS.equals(videoSourceType)) {
            LiveCourseGlobalConfig.SUPPORT_CONFIG.disableSupportAssistandUpState();
        } else {
            LiveCourseGlobalConfig.SUPPORT_CONFIG.enableSupportAssistandUpState();
        }
        // Must come after the videoSourceType and layout assignments above, because refreshLayout
        // branches on them and may build the RTC config.
        refreshLayout();
        ResponseMessage.CountDownStatus countDownStatus = reJoin.count_down;
        long date = reJoin.date;
        LiveCourseGlobalConfig.COURSE_DATA.timestamp = date;
        if (countDownStatus != null) {
            // Worked case: wait_time 60, start_time 1,000,000 and date 1,020,000 give 60,000 -
            // 20,000 = 40,000 ms left.
            this.waitTime = (countDownStatus.wait_time * 1000) - (date - countDownStatus.start_time);
        } else {
            this.waitTime = 0L;
        }
        // Runs after STATE_COLLECTION.set so the danmu flag reflects the rejoin. The one-argument
        // overload posts its event with notify true.
        configServerDanmu(this.STATE_COLLECTION.isDanmuku());
    }

    /**
     * Handles a join broadcast that changes the video source and layout; a null broadcast is
     * ignored. Unlike the join paths, it only turns assistant stage-up support off, never back on,
     * and it does not call checkLiveStatus. Event LOCAL_LIVE_STATUS_CHANGE_BROADCAST is posted
     * after the layout refresh.
     */
    public void parseJoinBroadcast(JoinRoomBroadcast joinRoomBroadcast) {
        if (joinRoomBroadcast != null) {
            VideoSourceType videoSourceType = joinRoomBroadcast.video_source_type;
            this.videoSourceType = videoSourceType;
            this.teacherLayoutType = joinRoomBroadcast.layout_type;
            if (videoSourceType == VideoSourceType.VIDEO_SOURCE_GREEN_SCREEN) {
                this.teacherLayoutType = LayoutType.LAYOUT_NORMAL;
            }
            if (VideoSourceType.VIDEO_SOURCE_SMALL_STOVE_CLASS.equals(videoSourceType)) {
                LiveCourseGlobalConfig.SUPPORT_CONFIG.disableSupportAssistandUpState();
            }
            if (VideoSourceType.VIDEO_SOURCE_DUNDUN_LIVE.equals(this.videoSourceType)) {
                setLiveStatus(LiveStatus.LIVE_STATUS_START);
            }
            refreshLayout();
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST);
        }
    }

    /**
     * Reads "code" from a JSON config string into petType. An empty or null string leaves petType
     * unchanged, malformed JSON is silently ignored, and a missing key stores "".
     */
    public void parseStudyPetConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                this.petType = new JSONObject(config).optString("code", "");
                LiveLog.e("COURSE_INFO", " received LIVE_INFO.petType=" + LiveCourseGlobalConfig.LIVE_INFO.petType);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * A null broadcast does nothing. A null mvp id is stored as "". The streak goes through
     * setContinueRightNumberBy, so the server floor in setContinueRightNumber is not applied.
     * Setting the pet config also triggers the pet resource preload.
     */
    public void parseMVPBroadcast(UserAndGroupInfo userAndGroupInfo) {
        if (userAndGroupInfo != null) {
            String mvpUserId = userAndGroupInfo.mvp_user_id;
            if (mvpUserId == null) {
                mvpUserId = "";
            }
            setMvpUserId(mvpUserId);
            setPetInfoConfig(userAndGroupInfo.pet_info_config);
            setContinueRightNumberBy(CourseToolSupport.changeIntegerToInt(userAndGroupInfo.continue_right_num));
        }
    }

    /**
     * Stores the team unit and starts prefetching its image. A null team keeps the previous value.
     */
    public void loadSmallClassMyTeamInfo(PKTeamUnit teamInfo) {
        if (teamInfo != null) {
            this.myTeamInfo = teamInfo;
            // The image address must be non-empty and non-blank. The single-entry list passes
            // through AvatarUtil.filterHttpUrl before the loader starts.
            if (StringUtil.isNotEmpty(teamInfo.img_addr) && !StringUtil.isBlank(teamInfo.img_addr)) {
                FileCacheLoader.Companion.startLoad(AvatarUtil.filterHttpUrl(new ArrayList<String>() {
                    {
                        add(teamInfo.img_addr);
                    }
                }));
            }
        }
    }

    /**
     * Same as loadSmallClassMyTeamInfo, but stores the opponent team and prefetches its image.
     */
    public void loadSmallClassOpponentInfo(PKTeamUnit teamInfo) {
        if (teamInfo != null) {
            this.opponentTeamInfo = teamInfo;
            if (StringUtil.isNotEmpty(teamInfo.img_addr) && !StringUtil.isBlank(teamInfo.img_addr)) {
                FileCacheLoader.Companion.startLoad(AvatarUtil.filterHttpUrl(new ArrayList<String>() {
                    {
                        add(teamInfo.img_addr);
                    }
                }));
            }
        }
    }

    /**
     * Rebuilds the roster from RTC channel info. It copies the RTC config, channel id and team id,
     * then indexes the old roster by user id. It builds entries from channel_student_list,
     * carrying over visibility and permission and marking online users. It puts the current user
     * in slot 0 and pads to five. Saved visibility from preferences is applied on top. Finally it
     * prefetches avatar variants, pushes each entry to its video model, and sets rtcType from
     * shengwangRtc.
     */
    public void loadSmallClassTeamInfo(RtcChannelInfo channelInfo) {
        if (channelInfo != null) {
            this.shengwangRtc = channelInfo.shengwang_rtc;
            this.channelId = channelInfo.channel_id;
            LiveLog.d("channelId change33", this.channelId);
            // The team id goes through changeIntegerToInt before being turned into text.
            this.teamId = "" + CourseToolSupport.changeIntegerToInt(channelInfo.team_id);
            List<RtcChannelInfo.StudentStatus> studentStatusList = channelInfo.student_status_list;
            // A missing status list is treated as empty, so no entry is marked online by this
            // call.
            if (studentStatusList == null) {
                studentStatusList = new ArrayList<>();
            }
            // previous entries by user id, so visibility and permission survive the reload
            Map<String, ChannelUserInfo> previousUsers = new HashMap<>();
            // Only the roster from before this call is consulted; it is replaced by a fresh list
            // right after.
            List<ChannelUserInfo> previousList = this.channelStudentInfoList;
            if (previousList != null) {
                for (ChannelUserInfo userInfo : previousList) {
                    previousUsers.put(userInfo.user_id, userInfo);
                }
            }
            this.channelStudentInfoList = new ArrayList<>();
            List<ChannelStudentInfo> channelStudentList = channelInfo.channel_student_list;
            if (channelStudentList != null) {
                for (ChannelStudentInfo studentInfo : channelStudentList) {
                    ChannelUserInfo userInfo = new ChannelUserInfo(studentInfo, channelInfo.forbidden_video_user_list,
                            channelInfo.forbidden_reason);
                    ChannelUserInfo previous = previousUsers.get(userInfo.user_id);
                    // Placeholder entries (nodata) are skipped, so only real earlier students pass
                    // on their visibility and permission.
                    if (previous != null && previous.user_id.equals(studentInfo.user_id) && !previous.nodata) {
                        userInfo.visibility = previous.visibility;
                        userInfo.permission = previous.permission;
                    }
                    // An entry becomes online when any status row names its user id. Rows with a
                    // null user_id are skipped. Entries with no matching row keep the
                    // ChannelUserInfo default.
                    for (RtcChannelInfo.StudentStatus status : studentStatusList) {
                        String userId = status.user_id;
                        if (userId == null || !userInfo.user_id.equals(userId)) {
                            continue;
                        }
                        userInfo.online = true;
                    }
                    // The current user's entry goes to index 0. Adding to an empty list also puts
                    // it at 0, so both branches leave it first.
                    if (userInfo.user_id.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                        if (this.channelStudentInfoList.size() > 0) {
                            this.channelStudentInfoList.add(0, userInfo);
                            continue;
                        }
                        this.channelStudentInfoList.add(userInfo);
                        continue;
                    }
                    this.channelStudentInfoList.add(userInfo);
                }
            } else if (LiveCourseGlobalConfig.isSmallClass()) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("class_stoped_or_no_team_info");
            }
        } else if (LiveCourseGlobalConfig.isSmallClass()) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("class_stoped_or_no_team_info");
        }
        if (this.channelStudentInfoList == null) {
            this.channelStudentInfoList = new ArrayList<>();
        }
        // the current user always takes the first slot
        if (this.channelStudentInfoList.size() > 0) {
            // If slot 0 belongs to someone else because the server list left out the current user,
            // a built entry is put in front. It uses the login avatar, the fixed nickname literal
            // and visibility true. For example, [B, C] becomes [self, B, C].
            ChannelUserInfo first = this.channelStudentInfoList.get(0);
            LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
            if (!data.userId.equals(first.user_id)) {
                ChannelUserInfo self = new ChannelUserInfo();
                self.user_id = data.userId;
                self.avatar_url = data.avatarUrl;
                self.nickname = "\u6211";
                self.visibility = true;
                this.channelStudentInfoList.add(0, self);
            }
        } else {
            // An empty roster gets only the built self entry, which the padding below grows to
            // five.
            ChannelUserInfo self = new ChannelUserInfo();
            LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
            self.user_id = data.userId;
            self.avatar_url = data.avatarUrl;
            self.nickname = "\u6211";
            self.visibility = true;
            this.channelStudentInfoList.add(self);
        }
        // pad the team to five slots with empty entries
        if (this.channelStudentInfoList.size() != 5) {
            // Example: [self, B, C] gives missing = 2, so two placeholders are appended. A list
            // already longer than five gives a negative count and the loop adds nothing.
            int missing = 5 - this.channelStudentInfoList.size();
            for (int i = 0; i < missing; i++) {
                ChannelUserInfo empty = new ChannelUserInfo();
                empty.user_id = "";
                empty.nickname = "";
                empty.nodata = true;
                this.channelStudentInfoList.add(empty);
            }
        }
        // Saved visibility, keyed by user id, overrides both carried-over and default values. A
        // value that is not a boolean is logged and skipped. Placeholder entries are looked up
        // under their empty id as well.
        JSONObject savedVisibility = resetStudentListInfo();
        for (ChannelUserInfo userInfo : this.channelStudentInfoList) {
            try {
                if (savedVisibility.has(userInfo.user_id)) {
                    userInfo.visibility = savedVisibility.getBoolean(userInfo.user_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A set, so an avatar shared by several entries is only queued once.
        Set<String> avatarUrls = new HashSet<>();
        List<ChannelUserInfo> studentList = this.channelStudentInfoList;
        if (studentList != null) {
            for (ChannelUserInfo userInfo : studentList) {
                String avatarUrl = userInfo.avatar_url;
                if (avatarUrl != null && !TextUtils.isEmpty(avatarUrl) && !StringUtil.isBlank(userInfo.avatar_url)) {
                    avatarUrls.add(userInfo.avatar_url);
                    avatarUrls.add(AvatarUtil.fixAvatarRounded(userInfo.avatar_url));
                    // Worked case: for "p.png?x-oss-process=image/resize" the index is 6. Stepping
                    // back one drops the '?', so substring(0, 5) is "p.png" and
                    // "p.png?x-oss-process=image/circle,r_4096" is queued. A URL without
                    // processing gets the suffix appended directly. The unchanged URL and the
                    // AvatarUtil rounded variant are queued too.
                    int index = userInfo.avatar_url.indexOf("x-oss-process");
                    if (index != -1) {
                        String url = userInfo.avatar_url;
                        index--;
                        avatarUrls.add(url.substring(0, index) + "?x-oss-process=image/circle,r_4096");
                    } else {
                        avatarUrls.add(userInfo.avatar_url + "?x-oss-process=image/circle,r_4096");
                    }
                }
                // The opponent avatar is trimmed the same way, but the trimmed URL is queued in
                // place of the unchanged one, along with the circle and AvatarUtil rounded
                // variants.
                ChannelUserInfo opponenUserInfo = userInfo.opponenUserInfo;
                if (opponenUserInfo != null) {
                    String opponentUrl = opponenUserInfo.avatar_url;
                    if (!TextUtils.isEmpty(opponentUrl) && !StringUtil.isBlank(opponentUrl)) {
                        avatarUrls.add(AvatarUtil.fixAvatarRounded(opponentUrl));
                        int index = opponentUrl.indexOf("x-oss-process");
                        if (index != -1) {
                            index--;
                            opponentUrl = opponentUrl.substring(0, index);
                        }
                        String roundedUrl = opponentUrl + "?x-oss-process=image/circle,r_4096";
                        avatarUrls.add(opponentUrl);
                        avatarUrls.add(roundedUrl);
                        LiveLog.d("123456", "\u5bf9\u624b\u7684url=$newOpponenUrl");
                    }
                }
                // Every entry, placeholders included, is pushed to its video model so the views
                // match the rebuilt roster.
                RtcFactory.getVideoModel(userInfo).updateChannelUserInfo(userInfo);
            }
        }
        FileCacheLoader.Companion.startLoad(AvatarUtil.filterHttpUrl(avatarUrls));
        // rtcType follows the config from this message: 2 when shengwangRtc is present, and 0 when
        // it is absent, even if buildNormalRtc had set 2 before.
        if (this.shengwangRtc != null) {
            this.rtcType = 2;
        } else {
            this.rtcType = 0;
        }
    }

    /**
     * Placeholder roster used before team info arrives: the current user in slot 0 with the login
     * avatar and nodata true, then four empty slots, always five in total. It replaces the current
     * roster without saving its visibility first.
     */
    public void loadStudentListInfo() {
        this.channelStudentInfoList = new ArrayList<>();
        ChannelUserInfo self = new ChannelUserInfo();
        LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
        self.user_id = data.userId;
        self.nickname = "\u6211";
        self.nodata = true;
        self.avatar_url = data.avatarUrl;
        this.channelStudentInfoList.add(self);
        JSONObject savedVisibility = resetStudentListInfo();
        try {
            // Only the self entry can have saved visibility here; the empty slots keep their
            // defaults.
            if (savedVisibility.has(self.user_id)) {
                self.visibility = savedVisibility.getBoolean(self.user_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 4; i++) {
            ChannelUserInfo empty = new ChannelUserInfo();
            empty.user_id = "";
            empty.nickname = "";
            empty.nodata = true;
            this.channelStudentInfoList.add(empty);
        }
    }

    /**
     * Returns null when the roster is null or the index is not below its size.
     */
    public ChannelUserInfo loadByIndex(int index) {
        List<ChannelUserInfo> channelStudentInfoList = this.channelStudentInfoList;
        if (channelStudentInfoList != null && channelStudentInfoList.size() > index) {
            return this.channelStudentInfoList.get(index);
        }
        return null;
    }

    /**
     * Searches only the opponent links and returns the opponent entry, not the teammate slot that
     * holds it. A null or empty id returns null without searching.
     */
    public ChannelUserInfo filterOpponenStudent(String userId) {
        if (this.channelStudentInfoList != null && StringUtil.isNotEmpty(userId)) {
            for (ChannelUserInfo userInfo : this.channelStudentInfoList) {
                ChannelUserInfo opponenUserInfo = userInfo.opponenUserInfo;
                if (opponenUserInfo != null && userId.equals(opponenUserInfo.user_id)) {
                    return userInfo.opponenUserInfo;
                }
            }
        }
        return null;
    }

    /**
     * Looks through slots in order and checks each slot's own id before its opponent. An empty id
     * returns null up front, so placeholder slots with empty ids never match.
     */
    public ChannelUserInfo filterStudent(String userId) {
        if (this.channelStudentInfoList != null && StringUtil.isNotEmpty(userId)) {
            for (ChannelUserInfo userInfo : this.channelStudentInfoList) {
                if (userId.equals(userInfo.user_id)) {
                    return userInfo;
                }
                ChannelUserInfo opponenUserInfo = userInfo.opponenUserInfo;
                if (opponenUserInfo != null && userId.equals(opponenUserInfo.user_id)) {
                    return userInfo.opponenUserInfo;
                }
            }
        }
        return null;
    }

    /**
     * Like filterStudent, but ignores opponent links and matches teammates only.
     */
    public ChannelUserInfo filterTeamStudent(String userId) {
        if (this.channelStudentInfoList != null && StringUtil.isNotEmpty(userId)) {
            for (ChannelUserInfo userInfo : this.channelStudentInfoList) {
                if (userId.equals(userInfo.user_id)) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    public LiveStatus getLiveStatus() {
        return this.liveStatus;
    }

    public void setLiveStatus(LiveStatus liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Acts only on dundun sources. When the status is START and the corrected server time has
     * reached info.endTime, it sets STOP, leaves the room through the socket manager, and posts
     * event LOCAL_LIVE_STATUS_CHANGE_BROADCAST if notifyStop is set. Every other case only logs the
     * clock values.
     */
    public void checkLiveStatus(boolean notifyStop) {
        if (VideoSourceType.VIDEO_SOURCE_DUNDUN_LIVE.equals(this.videoSourceType)) {
            long currentTimeMillis = System.currentTimeMillis();
            LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
            // Maps the device clock onto server time. With timestamp 1,000,000 and localTime
            // 1,000,500, a current reading of 1,010,500 gives 1,010,000.
            long fixLocalTime = currentTimeMillis - (this.localTime - data.timestamp);
            if (!LiveStatus.LIVE_STATUS_START.equals(this.liveStatus)) {
                StringBuilder sb = new StringBuilder();
                sb.append("serverTime:");
                sb.append(data.timestamp);
                sb.append(" localTime:");
                sb.append(this.localTime);
                sb.append(" currentTime:");
                sb.append(currentTimeMillis);
                sb.append(" fixLocalTime:");
                sb.append(fixLocalTime);
                sb.append(" endTime:");
                sb.append(this.info.endTime);
                sb.append(" status:");
                sb.append(this.liveStatus.name());
                LiveLog.d("checkLiveStatus", sb.toString());
            } else if (this.info.endTime <= fixLocalTime) {
                // Once STOP is set, later calls take the first branch and only log, so the room is
                // left at most once per START.
                this.liveStatus = LiveStatus.LIVE_STATUS_STOP;
                LiveSocketManager.INSTANCE.leaveRoom();
                StringBuilder sb = new StringBuilder();
                sb.append("serverTime:");
                sb.append(data.timestamp);
                sb.append(" localTime:");
                sb.append(this.localTime);
                sb.append(" currentTime:");
                sb.append(currentTimeMillis);
                sb.append(" fixLocalTime:");
                sb.append(fixLocalTime);
                sb.append(" endTime:");
                sb.append(this.info.endTime);
                sb.append(" status:");
                sb.append(this.liveStatus.name());
                LiveLog.d("checkLiveStatus", sb.toString());
                if (notifyStop) {
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST);
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("serverTime:");
                sb.append(data.timestamp);
                sb.append(" localTime:");
                sb.append(this.localTime);
                sb.append(" currentTime:");
                sb.append(currentTimeMillis);
                sb.append(" fixLocalTime:");
                sb.append(fixLocalTime);
                sb.append(" endTime:");
                sb.append(this.info.endTime);
                sb.append(" status:");
                sb.append(this.liveStatus.name());
                LiveLog.d("checkLiveStatus", sb.toString());
            }
        }
    }

    /**
     * Uses the same clock correction as checkLiveStatus but has no side effects. True only while
     * the status is START and the end has been reached; any other status, including null, gives
     * false.
     */
    public boolean isLiveEnd() {
        long fixLocalTime = System.currentTimeMillis() - (this.localTime - LiveCourseGlobalConfig.COURSE_DATA.timestamp);
        return LiveStatus.LIVE_STATUS_START.equals(this.liveStatus) && this.info.endTime <= fixLocalTime;
    }

    /**
     * Schedules the long-term conflict notice from the conflict window in COURSE_DATA. After the
     * window ends nothing happens. Inside the window the notice is sent at once. Before the window
     * it is delayed until three minutes before the start, or sent at once if less than that
     * remains.
     */
    public void checkLongTerm() {
        LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
        long conflictEndTime = data.conflict_end_time;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis >= conflictEndTime) {
            return;
        }
        long conflictStartTime = data.conflict_start_time;
        if (currentTimeMillis > conflictStartTime) {
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LongTermNotify.class);
            return;
        }
        // notify three minutes before the conflicting lesson starts
        long leftTime = (conflictStartTime - currentTimeMillis) - 180000;
        new StringBuilder().append("checkLongTerm leftTime= ").append(leftTime);
        // Example: a conflict starting ten minutes from now gives 600,000 - 180,000 = 420,000 ms
        // of delay. A start two minutes away gives a negative value and an immediate notice.
        if (leftTime > 0) {
            CourseMessageDispatch.withNotify().sendEmptyMessageDelayed(LongTermNotify.class, leftTime);
        } else {
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LongTermNotify.class);
        }
    }

    /**
     * Ends the session. It saves roster visibility first, because the roster is set to null
     * further down. It resets the state collection, clears most per-lesson fields and releases
     * aLiUploadInfo. It leaves mvpUserId, the team units, the total-right count, rtcType and info
     * to reset, so clearing everything needs both methods.
     */
    public void onDestroy() {
        saveStudentListInfo();
        this.STATE_COLLECTION.reset();
        this.cameraStatus = -1;
        this.teamId = "";
        this.sForBiddenTip = "";
        this.liveStatus = null;
        this.cameraKeySet.clear();
        this.cameraState = false;
        this.videoSourceType = null;
        this.teacherLayoutType = null;
        this.asistantLayoutType = null;
        this.pptBoardStatus = null;
        this.photo_wall_id = null;
        this.student_like_enabled = false;
        this.photo_wall_upload = false;
        this.chatEntry = 4;
        this.come2ClassReward = null;
        this.readSentenceNoFinishP2p = null;
        this.voteStartBroadcast = null;
        this.voiceRead = null;
        this.sIsForBidden = false;
        this.sChatDisabled = false;
        this.sChatBlocked = false;
        this.sChatDanmuku = false;
        this.sChatDanmukuLocal = false;
        // One NONE value is assigned to both teacher states.
        LiveTeacherState liveTeacherState = LiveTeacherState.NONE;
        this.asistantTeacherState = liveTeacherState;
        this.teacherState = liveTeacherState;
        this.liveDuration = null;
        this.liveConfig = null;
        this.willShowPickHandsUpUserToStage = false;
        this.pickHandsUpUserToStageP2p = null;
        this.stageOnlyAudio = false;
        this.userCardQuestion.clear();
        this.schoolStage = SchoolStage.NONE;
        this.startvideoPk = false;
        this.isNewPk = false;
        this.stuHasHomework = false;
        this.imageSelecter = false;
        this.isLongTermCourse = false;
        this.assistantInfo = null;
        this.title_desc = null;
        this.mQuestionStatisticType = null;
        this.willShowSmallStoveConnectMic = false;
        this.smallStoveConnectStudentsP2P = null;
        this.stage_id = null;
        this.channel_teacher_id = null;
        this.new_channel_teacher_id = null;
        this.notice = null;
        this.waitTime = 0L;
        this.continueRightNumber = 0;
        this.serverContinueRightNumber = 0;
        this.scene_type = null;
        this.scene_id = null;
        this.userOpenAction = false;
        this.smallClassUnit = false;
        this.teacherOnlineList = null;
        this.classmateStar = 0;
        this.classmateHert = 0;
        this.PK_ASISTANT_NAME = "";
        this.USE_PK_GROUP_TYPE = LiveUserGroupType.GROUP_COMPETITION_OTHER;
        this.petType = "";
        this.petInfoConfig = null;
        this.channelStudentInfoList = null;
        LiveLog.d("OpenCameraTipsView", "消除数据---");
        this.shengwangRtc = null;
        this.channelId = "";
        // The upload helper is released through its own onDestory before the reference is dropped.
        AliUploadInfo aliUploadInfo = this.aLiUploadInfo;
        if (aliUploadInfo != null) {
            aliUploadInfo.onDestory();
            this.aLiUploadInfo = null;
        }
        this.greenChatShowLock = false;
        this.isDelayedExitRoom = false;
        this.lastShowChatTime = 0L;
        this.isExaminationShow = false;
        this.isCourseWareShow = false;
        this.hasSmallClassTeamInfo = false;
    }

    /**
     * Clears only the two teacher states and the three pending broadcast payloads. The roster,
     * live status and chat flags are kept.
     */
    public void onStop() {
        LiveTeacherState liveTeacherState = LiveTeacherState.NONE;
        this.asistantTeacherState = liveTeacherState;
        this.teacherState = liveTeacherState;
        this.come2ClassReward = null;
        this.readSentenceNoFinishP2p = null;
        this.voteStartBroadcast = null;
    }

    /**
     * Clears per-session helper state: info, the assistant stage info, AsistantStateUtils, the
     * state collection, streak counters, danmu flags, RTC config and rtcType, and camera
     * bookkeeping. The roster becomes an empty list rather than null. It does not save visibility
     * and leaves liveStatus, videoSourceType and the layout types as they are.
     */
    public void reset() {
        this.info.onDestory();
        this.ASISTANT_TEACHER_STAGE_INFO.onDestroy();
        this.teacherType = null;
        this.mvpUserId = "";
        this.teamId = "";
        this.opponentTeamInfo = null;
        this.myTeamInfo = null;
        this.sChatDanmuku = false;
        this.sChatDanmukuLocal = false;
        this.continueRightNumber = 0;
        this.serverContinueRightNumber = 0;
        this.mTotalRightNumber = 0;
        this.lastContinueRightNumber = 0;
        this.isCourseWareAnswer = false;
        this.isContinueCardShow = false;
        this.stuHasHomework = false;
        this.cameraKeySet.clear();
        this.cameraState = false;
        this.userOpenAction = false;
        this.sChatShow = true;
        this.isNewPk = false;
        this.scene_type = null;
        this.scene_id = null;
        this.chatEntry = 4;
        this.schoolStage = SchoolStage.NONE;
        this.isLongTermCourse = false;
        this.imageSelecter = false;
        this.assistantInfo = null;
        AsistantStateUtils.INSTANCE.reset();
        this.STATE_COLLECTION.reset();
        this.classmateStar = 0;
        this.classmateHert = 0;
        this.channelStudentInfoList = new ArrayList<>();
        this.shengwangRtc = null;
        this.channelId = "";
        this.rtcType = 0;
        this.userCardQuestion.clear();
        this.cameraStatus = -1;
        this.mQuestionStatisticType = null;
        this.photo_wall_id = null;
        this.student_like_enabled = false;
        this.photo_wall_upload = false;
        this.isDelayedExitRoom = false;
        this.teacherOnlineList = null;
        this.title_desc = null;
        this.smallClassUnit = false;
        this.startvideoPk = false;
        this.startGesture = false;
    }

    public JSONObject resetStudentListInfo() {
        try {
            SharedPreferencesUtils sharedPreferencesUtils = LiveCourseGlobalConfig.SHARED_REFERENCES;
            LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
            // Only reads. The key is "userId-liveId" with "{}" as the default. Any failure, such
            // as malformed stored JSON, returns a new empty object, so callers always get a
            // non-null object.
            return new JSONObject(sharedPreferencesUtils.getString(data.userId + "-" + data.liveId, "{}"));
        } catch (Throwable e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Merges current visibility into the stored object, so entries for students no longer on the
     * roster are kept. Placeholder slots all write under their empty id, and the last one wins. A
     * null roster writes nothing, and errors are logged without being thrown.
     */
    public void saveStudentListInfo() {
        if (this.channelStudentInfoList != null) {
            try {
                JSONObject jSONObject = resetStudentListInfo();
                if (jSONObject == null) {
                    jSONObject = new JSONObject();
                }
                for (ChannelUserInfo channelUserInfo : this.channelStudentInfoList) {
                    jSONObject.put(channelUserInfo.user_id, channelUserInfo.visibility);
                }
                SharedPreferencesUtils sharedPreferencesUtils = LiveCourseGlobalConfig.SHARED_REFERENCES;
                LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
                sharedPreferencesUtils.put(data.userId + "-" + data.liveId, jSONObject.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the raw device clock with beginTime from the join, without the server offset. At
     * exact equality both this and isBeforeBeginTime return false.
     */
    public boolean isAfterBeginTime() {
        return System.currentTimeMillis() > this.beginTime;
    }

    public boolean isBeforeBeginTime() {
        return System.currentTimeMillis() < this.beginTime;
    }

    /**
     * True once a team channel id has been set by loadSmallClassTeamInfo or the small-stove
     * connect message.
     */
    public boolean checkChannelId() {
        return !StringUtil.isEmpty(this.channelId);
    }

    /**
     * Danmu shows only when the server flag, the local toggle and the group chat type all hold.
     */
    public boolean checkDanmuku() {
        return this.sChatDanmuku && this.sChatDanmukuLocal && ChatType.GROUP_CHAT == LiveCourseGlobalConfig.getChatType();
    }

    /**
     * Both team units must be present with team ids above zero.
     */
    public boolean checkGroupPkHasTeamInfo() {
        PKTeamUnit myTeam = this.myTeamInfo;
        if (myTeam != null) {
            PKTeamUnit opponentTeam = this.opponentTeamInfo;
            if (opponentTeam != null && myTeam.team_id > 0 && opponentTeam.team_id > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True means small-class team info is still needed. It returns false only when the RTC config
     * is usable, both team units have ids, and the roster holds at least five named teammates and
     * five named opponents. For example, four students plus a placeholder counts 4 and returns
     * true.
     */
    public boolean checkNeedSmallTeamInfo() {
        if (!checkRtc()) {
            return true;
        }
        if (!checkGroupPkHasTeamInfo()) {
            return true;
        }
        ArrayList<String> teammateIds = new ArrayList<>();
        ArrayList<String> opponentIds = new ArrayList<>();
        for (ChannelUserInfo channelUserInfo : this.channelStudentInfoList) {
            if (StringUtil.isNotEmpty(channelUserInfo.user_id)) {
                teammateIds.add(channelUserInfo.user_id);
            }
            ChannelUserInfo opponentInfo = channelUserInfo.opponenUserInfo;
            if (opponentInfo != null && StringUtil.isNotEmpty(opponentInfo.user_id)) {
                opponentIds.add(channelUserInfo.opponenUserInfo.user_id);
            }
        }
        if (teammateIds.size() >= 5 && opponentIds.size() >= 5) {
            return false;
        }
        return true;
    }

    /**
     * Usable only with rtcType 2 and a non-empty app id.
     */
    public boolean checkRtc() {
        if (2 == this.rtcType) {
            ShengwangRtc shengwangRtc = this.shengwangRtc;
            if (shengwangRtc == null || !StringUtil.isNotEmpty(shengwangRtc.app_id)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A small class with no channel id yet is treated as preview only.
     */
    public boolean checkRtcOnlyPreview() {
        return LiveCourseGlobalConfig.isSmallClass() && StringUtil.isEmpty(this.channelId);
    }

    /**
     * Picks the production id unless this is a test build or dev config is supported. It always
     * sets rtcType 2, so checkRtc then depends only on the app id being non-empty. refreshLayout
     * calls it for every source except half-live small class.
     */
    public void buildNormalRtc() {
        if (!LiveCourseGlobalConfig.isTest() && !LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportDevConfig()) {
            this.shengwangRtc = new ShengwangRtc.Builder().app_id(AG_APP_ID).build();
        } else {
            this.shengwangRtc = new ShengwangRtc.Builder().app_id(AG_TEST_APP_ID).build();
        }
        this.rtcType = 2;
    }

    /**
     * Returns "" unless rtcType is 2 and a config exists.
     */
    public String getRtcAppId() {
        if (2 == this.rtcType) {
            ShengwangRtc shengwangRtc = this.shengwangRtc;
            if (shengwangRtc != null) {
                return shengwangRtc.app_id;
            }
        }
        return "";
    }

    /**
     * Turns the server delay from seconds into milliseconds, falling back to 10,000 when there is
     * no config or the value is 0. For example, 3 gives 3,000.
     */
    public long getRtcLeaveChannelDelay() {
        LiveConfig liveConfig = this.liveConfig;
        if (liveConfig == null) {
            return 10000L;
        }
        int leaveChannelDelay = liveConfig.rtc_leave_channel_delay;
        if (leaveChannelDelay == 0) {
            return 10000L;
        }
        return leaveChannelDelay * 1000L;
    }

    @Deprecated
    public boolean checkSocketCollection(int key) {
        return this.STATE_COLLECTION.checkSocketCollection(key);
    }

    /**
     * Always posts with notify true.
     */
    public void configServerDanmu(boolean enable) {
        configServerDanmu(enable, true);
    }

    /**
     * Sets the server danmu flag and posts event RESRESH_DANMU carrying notify. A three-screen
     * dundun layout forces it on.
     */
    public void configServerDanmu(boolean enable, boolean notify) {
        if (LiveCourseGlobalConfig.isThreeScreenDunDun()) {
            enable = true;
        }
        // During playback an unchanged value returns early and posts nothing; live always posts
        // again.
        if (LiveCourseGlobalConfig.isPlayback() && this.sChatDanmuku == enable) {
            return;
        }
        this.sChatDanmuku = enable;
        // Turning the server flag on also turns the local toggle on. Turning it off leaves the
        // local toggle as it was.
        if (enable) {
            this.sChatDanmukuLocal = true;
        }
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.RESRESH_DANMU, Boolean.valueOf(notify));
    }

    /**
     * Same as configServerDanmu but without the playback early return, so it always posts.
     */
    public void configServerDanmuBy(boolean enable, boolean notify) {
        if (LiveCourseGlobalConfig.isThreeScreenDunDun()) {
            enable = true;
        }
        this.sChatDanmuku = enable;
        if (enable) {
            this.sChatDanmukuLocal = true;
        }
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.RESRESH_DANMU, Boolean.valueOf(notify));
    }

    /**
     * Flips only the local toggle and always posts event RESRESH_DANMU with false.
     */
    public void switchLocalDanmu() {
        this.sChatDanmukuLocal = !this.sChatDanmukuLocal;
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.RESRESH_DANMU, Boolean.FALSE);
    }

    public boolean isLocalDanmu() {
        return this.sChatDanmukuLocal;
    }

    public boolean isServerDanmu() {
        return this.sChatDanmuku;
    }

    public String getMvpUserId() {
        return this.mvpUserId;
    }

    /**
     * The value is stored as given, null included; parseMVPBroadcast passes "" for null itself.
     */
    public void setMvpUserId(String mvpUserId) {
        this.mvpUserId = mvpUserId;
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog()) {
            LiveLog.d("COURSE_INFO", "setMvpUserId:" + mvpUserId);
        }
    }

    /**
     * Skips the server floor by going straight to setContinueRightNumberBy.
     */
    public void forceContinueRightNumber(int number) {
        setContinueRightNumberBy(number);
    }

    public int getContinueRightNumber() {
        return this.continueRightNumber;
    }

    /**
     * While live, the larger of the server value and the argument wins. For example, server 5 and
     * argument 3 give 5, and argument 7 gives 7. When not live, the argument is used as is.
     */
    public void setContinueRightNumber(int number) {
        if (LiveCourseGlobalConfig.isLiving()) {
            int serverNumber = this.serverContinueRightNumber;
            if (serverNumber > number) {
                setContinueRightNumberBy(serverNumber);
                return;
            } else {
                setContinueRightNumberBy(number);
                return;
            }
        }
        setContinueRightNumberBy(number);
    }

    /**
     * A zero streak never overwrites lastContinueRightNumber, and while courseware answering is on
     * it is frozen. For example, 3 outside answering sets last to 3, and a later 0 leaves it at 3.
     */
    public void setContinueRightNumberBy(int number) {
        this.continueRightNumber = number;
        if (number != 0 && !this.isCourseWareAnswer) {
            this.lastContinueRightNumber = number;
            LiveLog.d("COURSE_INFO", "同步lastContinueRightNumber= " + number);
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog()) {
            LiveLog.d("COURSE_INFO", "setContinueRightNumber:" + number);
        }
    }

    /**
     * Zero or negative values are ignored, so the server cannot clear the floor this way. Any
     * positive value replaces it, even a smaller one.
     */
    public void setServerContinueRightNumber(int serverContinueRightNumber) {
        if (serverContinueRightNumber > 0) {
            this.serverContinueRightNumber = serverContinueRightNumber;
        }
    }

    /**
     * True only when the hot-update statistic type is CONTINUE_RIGHT; a null type gives false.
     */
    public boolean isContinueRight() {
        return HotUpdateConfiguration.QuestionStatisticType.CONTINUE_RIGHT.equals(this.mQuestionStatisticType);
    }

    public int getTotalRightNumber() {
        return this.mTotalRightNumber;
    }

    public void setTotalRightNumber(int number) {
        setTotalRightNumberBy(number);
    }

    public void setTotalRightNumberBy(int number) {
        this.mTotalRightNumber = number;
    }

    /**
     * True for a dundun video source or when the common extend data says so. An exception while
     * reading the extend data is logged and gives false.
     */
    public boolean isDunDun() {
        if (VideoSourceType.VIDEO_SOURCE_DUNDUN_LIVE.equals(this.videoSourceType)) {
            return true;
        }
        try {
            return LiveCourseGlobalConfig.getCommonExtendData().isDunDun();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getLastContinueRightNumber() {
        return this.lastContinueRightNumber;
    }

    public void setLastContinueRightNumber(int number) {
        this.lastContinueRightNumber = number;
    }

    public boolean isCourseWareAnswer() {
        return this.isCourseWareAnswer;
    }

    /**
     * Copies the current streak into lastContinueRightNumber on both true and false, so the value
     * setContinueRightNumberBy froze during answering is overwritten.
     */
    public void setCourseWareAnswer(boolean courseWareAnswer) {
        this.isCourseWareAnswer = courseWareAnswer;
        this.lastContinueRightNumber = this.continueRightNumber;
    }

    public boolean isContinueCardShow() {
        return this.isContinueCardShow;
    }

    public void setContinueCardShow(boolean show) {
        this.isContinueCardShow = show;
    }

    /**
     * Adds to the running star count; a negative argument lowers it.
     */
    public void plusStar(int star) {
        this.classmateStar += star;
    }

    public boolean isUserCard(String questionId) {
        return this.userCardQuestion.contains(questionId);
    }

    public void userCard(String questionId) {
        this.userCardQuestion.add(questionId);
    }

    /**
     * Returns the id of the first online user whose user_type converts to 2, or "" when there is
     * none or the list is null.
     */
    public String assistandTeacherId() {
        List<User> teacherOnlineList = this.teacherOnlineList;
        if (teacherOnlineList != null) {
            for (User user : teacherOnlineList) {
                if (CourseToolSupport.changeIntegerToInt(Integer.valueOf(user.user_type)) == 2) {
                    return user.user_id;
                }
            }
        }
        return "";
    }

    /**
     * Posts event COURSE_ASSISTAND_TEACHER_STATUS_CHANGE for assistant changes; the teacher methods
     * below post COURSE_TEACHER_STATUS_CHANGE for both online and offline.
     */
    public void assistandTeacherOffline() {
        this.asistantTeacherState = LiveTeacherState.OFFLINE;
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE);
    }

    public void teacherOffline() {
        this.teacherState = LiveTeacherState.OFFLINE;
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE);
    }

    public void teacherOnline() {
        this.teacherState = LiveTeacherState.ONLINE;
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE);
    }

    /**
     * Stage-up only counts while the live status is NOT_START or STOP.
     */
    public boolean isAsistantInStage() {
        AsistantTeacherStageInfo stageInfo = this.ASISTANT_TEACHER_STAGE_INFO;
        return stageInfo != null && stageInfo.is_stage_up && (LiveStatus.LIVE_STATUS_NOT_START.equals(this.liveStatus)
                || LiveStatus.LIVE_STATUS_STOP.equals(this.liveStatus));
    }

    /**
     * Needs either teacher online and a status of START or ONLINE.
     */
    public boolean isInClass() {
        LiveTeacherState online = LiveTeacherState.ONLINE;
        if (online == this.teacherState || online == this.asistantTeacherState) {
            LiveStatus liveStatus = this.liveStatus;
            if (LiveStatus.LIVE_STATUS_START == liveStatus || LiveStatus.LIVE_STATUS_ONLINE == liveStatus) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before start or after stop, playback waits on the assistant being online; during START it
     * waits on the main teacher. Any other status, including null, gives false.
     */
    public boolean isReadyPlay() {
        if (!LiveStatus.LIVE_STATUS_NOT_START.equals(this.liveStatus) && !LiveStatus.LIVE_STATUS_STOP.equals(this.liveStatus)) {
            if (LiveStatus.LIVE_STATUS_START.equals(this.liveStatus)) {
                return LiveTeacherState.ONLINE.equals(this.teacherState);
            }
            return false;
        }
        return LiveTeacherState.ONLINE.equals(this.asistantTeacherState);
    }

    /**
     * Half-live small class picks a layout from teacher type and assistant state. With an online
     * assistant the layout depends on asistantLayoutType; in every other case it is SMALL_CLASS,
     * and no RTC config is built. Green screen builds the normal RTC config and uses full screen.
     * Every other source, including null, builds the normal RTC config and uses three-screen
     * normal.
     */
    public void refreshLayout() {
        if (VideoSourceType.VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS.equals(this.videoSourceType)) {
            TeacherType teacherType = this.teacherType;
            if (teacherType != null && teacherType == TeacherType.ASISTANT_TEACHER) {
                if (this.asistantTeacherState == LiveTeacherState.ONLINE) {
                    if (this.asistantLayoutType == LayoutType.LAYOUT_THREE_SCREEN) {
                        LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.THREE_SCREEN_NORMAL);
                        return;
                    } else {
                        LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.NORMAL);
                        return;
                    }
                }
                LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.SMALL_CLASS);
                return;
            }
            LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.SMALL_CLASS);
            return;
        }
        if (VideoSourceType.VIDEO_SOURCE_GREEN_SCREEN.equals(this.videoSourceType)) {
            buildNormalRtc();
            LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.FULL_SCREEN);
            return;
        }
        buildNormalRtc();
        LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.THREE_SCREEN_NORMAL);
    }

    /**
     * Works on the global LIVE_INFO, not on the receiver. It sets the assistant teacher type and
     * three-screen assistant layout, then toggles the assistant between online and offline. Under
     * half-live small class this moves the layout between THREE_SCREEN_NORMAL and SMALL_CLASS.
     */
    public void switchLayout() {
        LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
        liveInfo.teacherType = TeacherType.ASISTANT_TEACHER;
        liveInfo.asistantLayoutType = LayoutType.LAYOUT_THREE_SCREEN;
        LiveTeacherState online = LiveTeacherState.ONLINE;
        if (liveInfo.asistantTeacherState == online) {
            liveInfo.asistantTeacherState = LiveTeacherState.OFFLINE;
        } else {
            liveInfo.asistantTeacherState = online;
        }
        liveInfo.refreshLayout();
    }

    /**
     * The argument must be non-null because equals is called on it. The notify is posted only when
     * the type actually changes.
     */
    public void switchTeacherType(TeacherType teacherType) {
        if (!teacherType.equals(this.teacherType)) {
            this.teacherType = teacherType;
            CourseMessageDispatch.withNotify().sendEmptyMessage(LiveRoomTeacherTypeNotify.class);
        }
    }

    /**
     * Hands out the pending mark once and clears it; later calls return "" until
     * sequenceCameraMark runs again.
     */
    public String localCameraMark() {
        String mark = this.pairMark;
        if (StringUtil.isEmpty(mark)) {
            return "";
        }
        this.pairMark = "";
        return mark;
    }

    /**
     * Maps the RTC state to 1 when it is 0 and to 2 otherwise, and records the open time for 1. An
     * armed user action sends one click report with a new mark. Each mapped state then gets a
     * single initial-state report.
     */
    public void reportRtcCameraState(int state) {
        int cameraState = state == 0 ? 1 : 2;
        if (cameraState == 1) {
            this.localRenderTime = System.currentTimeMillis();
        }
        if (this.userOpenAction) {
            this.userOpenAction = false;
            // Environment support forces 1; otherwise the mapped camera state is reported.
            int envState = LiveCourseGlobalConfig.ENV.isEnvSupportCamera() ? 1 : cameraState;
            sequenceCameraMark();
            LiveRoomSdkStatisticsManager.onEventAnyInfo(LiveLogReportType.SELFCAMERA_OPEN_CLICK, Integer.valueOf(cameraState), Integer.valueOf(envState), this.pairMark);
        }
        // Each mapped state is sent as the initial state only once, which keeps repeated RTC
        // callbacks from flooding the statistics.
        if (this.cameraKeySet.contains(Integer.valueOf(cameraState))) {
            return;
        }
        this.cameraKeySet.add(Integer.valueOf(cameraState));
        // Example: an RTC state of 5 on a device without camera support maps to 2 and reports
        // environment state 2. State 0 always reports 1.
        int envState = 1;
        if (!LiveCourseGlobalConfig.ENV.isEnvSupportCamera() && cameraState != 1) {
            envState = 2;
        }
        // Reuses the mark a click report just made, so the two reports share one pair mark.
        if (StringUtil.isEmpty(this.pairMark)) {
            sequenceCameraMark();
        }
        LiveRoomSdkStatisticsManager.onEventAnyInfo(LiveLogReportType.CAMERA_INITIAL_STATE, Integer.valueOf(cameraState), Integer.valueOf(envState), this.pairMark);
    }

    /**
     * Returns whole seconds since the camera opened and sets the start back to 0, so a second call
     * returns 0. For example, 2,500 ms gives 2.
     */
    public long localRtcCameraVideoTime() {
        if (this.localRenderTime > 0) {
            long renderMillis = System.currentTimeMillis() - this.localRenderTime;
            this.localRenderTime = 0L;
            return renderMillis / 1000;
        }
        return 0L;
    }

    /**
     * Repeated calls with the same value return early; only a real change is sent to the socket
     * manager.
     */
    public void setCameraState(boolean open) {
        if (open) {
            if (this.cameraStatus == 1) {
                return;
            }
            this.cameraStatus = 1;
        } else {
            if (this.cameraStatus == 0) {
                return;
            }
            this.cameraStatus = 0;
        }
        if (this.cameraStatus == 0) {
            LiveSocketManager.INSTANCE.setCameraStatus(false);
        } else {
            LiveSocketManager.INSTANCE.setCameraStatus(true);
        }
    }

    /**
     * Arms a one-shot flag that the next reportRtcCameraState call consumes.
     */
    public void willReportOpenAction() {
        this.userOpenAction = true;
    }

    public void closeReportOpenAction() {
        this.userOpenAction = false;
    }

    /**
     * A new mark for every call; reportRtcCameraState only asks for one when none is pending or a
     * click is reported.
     */
    public void sequenceCameraMark() {
        this.pairMark = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + System.currentTimeMillis();
    }

    /**
     * Copies live_info into info, using the CourseToolSupport converters to turn boxed nulls into
     * primitives. A school_stage of 1, 2 or 3 maps to SMALL, MIDDLE or HIGHT; any other value
     * keeps the current stage. Stream passwords are copied only when both config and stream are
     * present.
     */
    private void parseJoinRoomLiveInfo(LiveInfo liveInfo) {
        if (liveInfo == null) {
            return;
        }
        this.info.courseName = liveInfo.course_name;
        this.info.beginTime = CourseToolSupport.changeLongTolong(liveInfo.begin_time);
        this.info.endTime = CourseToolSupport.changeLongTolong(liveInfo.end_time);
        this.info.type = CourseToolSupport.changeIntegerToInt(liveInfo.type);
        this.isLongTermCourse = CourseToolSupport.changeBooleanToBool(liveInfo.is_long_term_course);
        int schoolStageValue = CourseToolSupport.changeIntegerToInt(liveInfo.school_stage);
        if (schoolStageValue == 1) {
            this.schoolStage = SchoolStage.SMALL;
        }
        if (schoolStageValue == 2) {
            this.schoolStage = SchoolStage.MIDDLE;
        }
        if (schoolStageValue == 3) {
            this.schoolStage = SchoolStage.HIGHT;
        }
        LiveInfo.Config config = liveInfo.config;
        if (config != null) {
            this.info.provider = CourseToolSupport.changeIntegerToInt(config.provider);
            this.info.thirdId = config.third_id;
            LiveInfo.Stream stream = config.stream;
            if (stream != null) {
                this.info.teacherPass = stream.teacher_pass;
                this.info.studentPass = stream.student_pass;
                this.info.assistantPass = stream.assistant_pass;
                this.info.patrolPass = stream.patrol_pass;
            }
        }
        this.info.isActivity = CourseToolSupport.changeBooleanToBool(liveInfo.is_activity);
        this.info.userRatio = CourseToolSupport.changeFloatTofloat(liveInfo.user_ratio);
        this.info.subjectType = CourseToolSupport.changeIntegerToInt(liveInfo.subject_type);
    }

    /**
     * Applies a full join. joinRoom.live_info must be non-null, because fields are read from it
     * directly after the helper call. It sets chat flags, status, source, layout, board status,
     * assistant info and the state collection. It records the server date and device time
     * together, copies begin, end, pet and reward flags, adjusts per source, refreshes the layout,
     * formats the duration and computes the countdown.
     */
    public void parseJoinRoom(ResponseMessage.JoinRoom joinRoom) {
        parseJoinRoomLiveInfo(joinRoom.live_info);
        this.sIsForBidden = joinRoom.is_forbidden;
        this.sChatDisabled = joinRoom.chat_disabled;
        this.sChatBlocked = joinRoom.is_block_chat;
        setLiveStatus(joinRoom.live_status);
        this.videoSourceType = joinRoom.video_source_type;
        this.teacherLayoutType = joinRoom.layout_type;
        this.pptBoardStatus = joinRoom.ppt_board_status;
        this.assistantInfo = joinRoom.assistant_info;
        this.STATE_COLLECTION.set(joinRoom.state_collection);
        // Runs right after STATE_COLLECTION.set so the danmu flag reflects this join.
        configServerDanmu(this.STATE_COLLECTION.isDanmuku());
        LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
        data.setAdornmentUrl(joinRoom.adornment_url);
        long date = joinRoom.date;
        data.timestamp = date;
        // Captured right after the server date is stored, so the clock offset used by
        // checkLiveStatus and isLiveEnd is as tight as possible.
        this.localTime = System.currentTimeMillis();
        LiveInfo liveInfo = joinRoom.live_info;
        long begin = liveInfo.begin_time;
        this.beginTime = begin;
        this.isNewPk = liveInfo.has_pk;
        long end = liveInfo.end_time;
        this.endTime = end;
        this.petEnable = CourseToolSupport.changeBooleanToBool(liveInfo.is_pet_enabled);
        this.joinroom_token = joinRoom.token;
        this.enableDeepParticipateReward = liveInfo.enable_deep_participate_reward;
        this.enableUseKeepContinueRightCard = liveInfo.enable_use_keep_continue_right_card;
        VideoSourceType videoSourceType = this.videoSourceType;
        if (videoSourceType == VideoSourceType.VIDEO_SOURCE_GREEN_SCREEN) {
            this.teacherLayoutType = LayoutType.LAYOUT_NORMAL;
        }
        // Dundun is forced to START, and checkLiveStatus then uses the timestamp and localTime
        // just stored.
        if (VideoSourceType.VIDEO_SOURCE_DUNDUN_LIVE.equals(videoSourceType)) {
            setLiveStatus(LiveStatus.LIVE_STATUS_START);
            checkLiveStatus(false);
        }
        if (VideoSourceType.VIDEO_SOURCE_SMALL_STOVE_CLASS.equals(this.videoSourceType)) {
            LiveCourseGlobalConfig.SUPPORT_CONFIG.disableSupportAssistandUpState();
        } else {
            LiveCourseGlobalConfig.SUPPORT_CONFIG.enableSupportAssistandUpState();
        }
        refreshLayout();
        // Formatted in the device default time zone. For example, a 09:00 begin and 09:45 end give
        // "09:00 - 09:45".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        data.courseType = joinRoom.live_info.type;
        this.liveDuration = simpleDateFormat.format(Long.valueOf(begin)) + " - " + simpleDateFormat.format(Long.valueOf(end));
        ResponseMessage.CountDownStatus countDownStatus = joinRoom.count_down;
        if (countDownStatus != null) {
            // Same countdown rule as the rejoin path: wait_time seconds minus the time already
            // elapsed on the server.
            this.waitTime = (countDownStatus.wait_time * 1000) - (date - countDownStatus.start_time);
        } else {
            this.waitTime = 0L;
        }
        // A small class that is already stopped at join logs the same statistics event as a
        // missing team list.
        if (this.liveStatus == LiveStatus.LIVE_STATUS_STOP && LiveCourseGlobalConfig.isSmallClass()) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("class_stoped_or_no_team_info");
        }
    }

    /**
     * The flag is set only when GestureHelper accepts the gesture; a refusal leaves an earlier
     * true value as it was.
     */
    public void startGesture(final int gestureType, final String gestureId) {
        if (GestureHelper.INSTANCE.startGesture(gestureType, gestureId)) {
            this.startGesture = true;
        }
    }

    public void stopGesture() {
        GestureHelper.INSTANCE.stopGesture();
        this.startGesture = false;
    }

    public boolean isStartGesture() {
        return this.startGesture;
    }

    /**
     * Places a teammate broadcast into the roster. Broadcasts about the current user are ignored.
     * If the opponent lookup finds an entry, the teammate slot linked to it takes the broadcast
     * user fields. Otherwise the first empty-id slot is filled, or a new entry is
     * appended while there are fewer than five. The list is then padded to five.
     */
    public void updateSmallClassTeamUserInfo(SmallClassTeammateBroadcast smallClassTeammateBroadcast) {
        if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(smallClassTeammateBroadcast.user_id)) {
            return;
        }
        ChannelOpponentStudentInfo channelOpponentStudentInfo = smallClassTeammateBroadcast.opponen_student;
        if (channelOpponentStudentInfo != null) {
            ChannelUserInfo filterOpponenStudent = filterOpponenStudent(channelOpponentStudentInfo.user_id);
            if (filterOpponenStudent != null) {
                for (ChannelUserInfo channelUserInfo : this.channelStudentInfoList) {
                    if (channelUserInfo.opponenUserInfo == filterOpponenStudent) {
                        channelUserInfo.updateInfo(smallClassTeammateBroadcast.user_id, smallClassTeammateBroadcast.nickname, smallClassTeammateBroadcast.avatar_url);
                        loadAvatar(channelUserInfo);
                        return;
                    }
                }
            }
        }
        // The new opponent takes its fields from opponen_student, or stays empty when that is
        // null.
        ChannelUserInfo opponentInfo = new ChannelUserInfo();
        ChannelOpponentStudentInfo opponentStudent = smallClassTeammateBroadcast.opponen_student;
        if (opponentStudent != null) {
            opponentInfo.updateInfo(opponentStudent.user_id, opponentStudent.nickname, opponentStudent.avatar_url);
        }
        Iterator<ChannelUserInfo> it = this.channelStudentInfoList.iterator();
        while (it.hasNext()) {
            ChannelUserInfo next = it.next();
            // Reusing the first empty slot keeps the roster at five without growing it.
            if (StringUtil.isEmpty(next.user_id)) {
                next.updateInfo(smallClassTeammateBroadcast.user_id, smallClassTeammateBroadcast.nickname, smallClassTeammateBroadcast.avatar_url);
                next.opponenUserInfo = opponentInfo;
                loadAvatar(next);
                return;
            }
        }
        // Appending is allowed only below five. A full roster with no empty slot drops the
        // broadcast, and the padding loop then adds nothing.
        if (this.channelStudentInfoList.size() < 5) {
            ChannelUserInfo teammateInfo = new ChannelUserInfo();
            teammateInfo.updateInfo(smallClassTeammateBroadcast.user_id, smallClassTeammateBroadcast.nickname, smallClassTeammateBroadcast.avatar_url);
            teammateInfo.opponenUserInfo = opponentInfo;
            this.channelStudentInfoList.add(teammateInfo);
            loadAvatar(teammateInfo);
        }
        if (this.channelStudentInfoList.size() != 5) {
            int size = 5 - this.channelStudentInfoList.size();
            for (int i = 0; i < size; i++) {
                ChannelUserInfo placeholder = new ChannelUserInfo();
                placeholder.user_id = "";
                placeholder.nodata = true;
                placeholder.nickname = "";
                this.channelStudentInfoList.add(placeholder);
            }
        }
    }

    /**
     * Prefetches the unchanged URL, a circle variant and the AvatarUtil rounded variant, without
     * trimming existing processing as loadSmallClassTeamInfo does. The video model is updated even
     * when the URL is empty.
     */
    private void loadAvatar(ChannelUserInfo channelUserInfo) {
        List<String> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(channelUserInfo.avatar_url)) {
            String roundedUrl = channelUserInfo.avatar_url + "?x-oss-process=image/circle,r_4096";
            arrayList.add(channelUserInfo.avatar_url);
            arrayList.add(roundedUrl);
            arrayList.add(AvatarUtil.fixAvatarRounded(channelUserInfo.avatar_url));
            LiveLog.d("123456", "对手的url=$newOpponenUrl");
        }
        RtcFactory.getVideoModel(channelUserInfo).updateChannelUserInfo(channelUserInfo);
        FileCacheLoader.Companion.startLoad(AvatarUtil.filterHttpUrl(arrayList));
    }

    /**
     * Ignored unless the source is small stove. A message sets the stage id, channel id and
     * channel teacher id. Null clears them, with channelId becoming "".
     */
    public void setSmallStoveConnectStudentP2p(SmallStoveConnectStudentsP2P smallStoveConnectStudentsP2P) {
        LiveLog.d("channelId change999", "igora...");
        if (!LiveCourseGlobalConfig.isSmallStoveVideoSource()) {
            return;
        }
        this.smallStoveConnectStudentsP2P = smallStoveConnectStudentsP2P;
        if (smallStoveConnectStudentsP2P != null) {
            this.stage_id = smallStoveConnectStudentsP2P.stage_id;
            this.channelId = smallStoveConnectStudentsP2P.channel_id;
            this.channel_teacher_id = smallStoveConnectStudentsP2P.teacher_id;
            LiveLog.d("channelId change11", "channelId:" + this.channelId + " channel_teacher_id:" + this.channel_teacher_id);
        } else {
            this.stage_id = null;
            this.channelId = "";
            LiveLog.d("channelId change22", "");
            this.channel_teacher_id = null;
        }
        // The connect-mic prompt is armed only when a stage id is present.
        this.willShowSmallStoveConnectMic = (smallStoveConnectStudentsP2P == null || smallStoveConnectStudentsP2P.stage_id == null) ? false : true;
    }

    public void disableShowSmallStoveConnectMic() {
        this.willShowSmallStoveConnectMic = false;
    }

    public boolean isWillShowSmallStoveConnectMic() {
        return this.willShowSmallStoveConnectMic;
    }

    /**
     * Invalid when there is no message or its stage id is null.
     */
    public boolean isSmallStoveInvalid() {
        SmallStoveConnectStudentsP2P smallStoveConnectStudentsP2P = this.smallStoveConnectStudentsP2P;
        return smallStoveConnectStudentsP2P == null || smallStoveConnectStudentsP2P.stage_id == null;
    }

    /**
     * Reads the global LIVE_INFO and counts as connected unless both the small-stove message and
     * the pick-to-stage message lack a stage id.
     */
    public boolean isConnectMicing() {
        LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
        return (liveInfo.isSmallStoveInvalid() && liveInfo.isStageDown()) ? false : true;
    }

    public void disableShowPickHandsUpUserToStage() {
        this.willShowPickHandsUpUserToStage = false;
    }

    /**
     * Stores the pick-to-stage message and its stage and teacher ids; null clears both ids. The
     * teacher id goes through String.valueOf. The prompt is armed only when a stage id is present.
     */
    public void setPickHandsUpUserToStageP2p(ResponseMessage.PublicClassPickHandsUpUserToStageP2p publicClassPickHandsUpUserToStageP2p) {
        this.pickHandsUpUserToStageP2p = publicClassPickHandsUpUserToStageP2p;
        if (publicClassPickHandsUpUserToStageP2p == null) {
            this.stage_id = null;
            this.channel_teacher_id = null;
        } else {
            this.stage_id = publicClassPickHandsUpUserToStageP2p.stage_id;
            this.channel_teacher_id = String.valueOf(publicClassPickHandsUpUserToStageP2p.channel_teacher_id);
        }
        this.willShowPickHandsUpUserToStage = (publicClassPickHandsUpUserToStageP2p == null || publicClassPickHandsUpUserToStageP2p.stage_id == null) ? false : true;
    }

    public boolean isWillShowPickHandsUpUserToStage() {
        return this.willShowPickHandsUpUserToStage;
    }

    /**
     * Down when there is no pick message or its stage id is null.
     */
    public boolean isStageDown() {
        ResponseMessage.PublicClassPickHandsUpUserToStageP2p publicClassPickHandsUpUserToStageP2p = this.pickHandsUpUserToStageP2p;
        return publicClassPickHandsUpUserToStageP2p == null || publicClassPickHandsUpUserToStageP2p.stage_id == null;
    }

    public void setStageOnlyAudio(boolean stageOnlyAudio) {
        this.stageOnlyAudio = stageOnlyAudio;
    }

    public void setPhotoWallInfo(String photoWallId, boolean likeEnabled) {
        this.student_like_enabled = likeEnabled;
        this.photo_wall_id = photoWallId;
    }

    public void setSmallClassStatus(SmallClassPKStatus smallClassPKStatus) {
        this.smallClassStatus = smallClassPKStatus;
    }

    /**
     * Stores the config and preloads the ENCOURAGE and SCREEN_ENCOURAGE resources, putting the one
     * for the current class type first. A null config, or one without states, preloads nothing.
     */
    public void setPetInfoConfig(PetInfoConfig petInfoConfig) {
        this.petInfoConfig = petInfoConfig;
        if (petInfoConfig != null) {
            LiveLog.d("petanim", petInfoConfig.toString());
        }
        if (LiveCourseGlobalConfig.isSmallClass()) {
            preLoadPetResource(getSmallClassPetState());
            preLoadPetResource(getThreeScreenPetState());
            return;
        }
        preLoadPetResource(getThreeScreenPetState());
        preLoadPetResource(getSmallClassPetState());
    }

    private void preLoadPetResource(PetInfoConfig.PetState petState) {
        if (petState != null) {
            SVGACacheUtil.preLoad(petState.resource);
        }
    }

    /**
     * Returns the first state whose name matches, compared with the null-safe TextUtils.equals, or
     * null when none matches.
     */
    private PetInfoConfig.PetState takePetState(List<PetInfoConfig.PetState> list, String stateName) {
        for (PetInfoConfig.PetState petState : list) {
            if (TextUtils.equals(petState.state_name, stateName)) {
                return petState;
            }
        }
        return null;
    }

    /**
     * Same lookup as getSmallClassPetState: the first ENCOURAGE state, or null for a missing or
     * empty list.
     */
    public PetInfoConfig.PetState getPetState() {
        List<PetInfoConfig.PetState> list;
        PetInfoConfig petInfoConfig = this.petInfoConfig;
        if (petInfoConfig == null || (list = petInfoConfig.pet_states) == null || list.size() == 0) {
            return null;
        }
        for (PetInfoConfig.PetState petState : this.petInfoConfig.pet_states) {
            if (TextUtils.equals(petState.state_name, "ENCOURAGE")) {
                return petState;
            }
        }
        return null;
    }

    public PetInfoConfig.PetState getSmallClassPetState() {
        List<PetInfoConfig.PetState> list;
        PetInfoConfig petInfoConfig = this.petInfoConfig;
        if (petInfoConfig == null || (list = petInfoConfig.pet_states) == null || list.isEmpty()) {
            return null;
        }
        return takePetState(this.petInfoConfig.pet_states, "ENCOURAGE");
    }

    public PetInfoConfig.PetState getThreeScreenPetState() {
        List<PetInfoConfig.PetState> list;
        PetInfoConfig petInfoConfig = this.petInfoConfig;
        if (petInfoConfig == null || (list = petInfoConfig.pet_states) == null || list.isEmpty()) {
            return null;
        }
        return takePetState(this.petInfoConfig.pet_states, "SCREEN_ENCOURAGE");
    }

    /**
     * False without a config; otherwise a null is_show_pet converts to the converter's default.
     */
    public boolean isShowPet() {
        PetInfoConfig petInfoConfig = this.petInfoConfig;
        if (petInfoConfig == null) {
            return false;
        }
        return CourseToolSupport.changeBooleanToBool(petInfoConfig.is_show_pet);
    }

    /**
     * Returns 0 without a config; otherwise the boxed reward total is converted to int.
     */
    public int getPetRewardAll() {
        PetInfoConfig petInfoConfig = this.petInfoConfig;
        if (petInfoConfig == null) {
            return 0;
        }
        return CourseToolSupport.changeIntegerToInt(petInfoConfig.pet_reward_all);
    }

    public boolean getSmallClassUnit() {
        return this.smallClassUnit;
    }

    public void setSmallClassUnit(boolean smallClassUnit) {
        this.smallClassUnit = smallClassUnit;
    }

    public SmallClassPKStatus getSmallClassStatus() {
        return this.smallClassStatus;
    }

    @Nullable2
    public PetInfoConfig getPetInfoConfig() {
        return this.petInfoConfig;
    }

    /**
     * Schedules the after-live jump for "after_live" lessons and returns at once for "local_live".
     * It needs a live config, a next room id above zero and a non-empty base URL, and only acts
     * within ten minutes of the scheduled end.
     */
    public void checkJumpUrl() {
        LoginCourseData course_data = LiveCourseGlobalConfig.COURSE_DATA;
        if ("local_live".equals(course_data.getLessonType())) {
            return;
        }
        if (this.liveConfig != null && "after_live".equals(course_data.getLessonType()) && course_data.getNextClazzRoomId() > 0 && StringUtil.isNotEmpty(this.liveConfig.base_url_after_live)) {
            // live_jump_delay is in seconds; 3 becomes 3,000 ms.
            long jumpDelay = this.liveConfig.live_jump_delay * 1000L;
            // jump only within ten minutes of the scheduled end
            if (this.endTime - System.currentTimeMillis() <= 600000L) {
                // Example: with the end eight minutes away, 480,000 <= 600,000 and the jump is
                // scheduled. A time past the end is negative and qualifies as well.
                String jumpUrl;
                // The room id is added with '&' when the base already has a query and with '?'
                // otherwise. For example, "p/after" becomes "p/after?next_clazz_room_id=42" and
                // "p/after?a=1" becomes "p/after?a=1&next_clazz_room_id=42".
                if (this.liveConfig.base_url_after_live.contains("?")) {
                    jumpUrl = this.liveConfig.base_url_after_live + "&next_clazz_room_id=" + course_data.getNextClazzRoomId();
                    if (jumpDelay > 0) {
                        // Only a positive delay sets isDelayedExitRoom and posts event
                        // DELAYED_EXIT_ROOM at once. Event IMMEDIATE_EXIT_ROOM with the URL is
                        // always posted, after the delay.
                        this.isDelayedExitRoom = true;
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DELAYED_EXIT_ROOM);
                    }
                    CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.IMMEDIATE_EXIT_ROOM, jumpUrl, jumpDelay);
                } else {
                    jumpUrl = this.liveConfig.base_url_after_live + "?next_clazz_room_id=" + course_data.getNextClazzRoomId();
                    if (jumpDelay > 0) {
                        this.isDelayedExitRoom = true;
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DELAYED_EXIT_ROOM);
                    }
                    CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.IMMEDIATE_EXIT_ROOM, jumpUrl, jumpDelay);
                }
            }
        }
    }

    /**
     * Schedules the jump for "local_live" small classes with a next room id and a base URL. The
     * delay is COURSE_DATA.getLeftTime() when positive, passed straight as the delay value;
     * otherwise event IMMEDIATE_EXIT_ROOM is posted at once.
     */
    public void checkSmallClassJumpUrl() {
        String jumpUrl;
        LiveConfig liveConfig = this.liveConfig;
        if (liveConfig == null) {
            return;
        }
        LoginCourseData course_data = LiveCourseGlobalConfig.COURSE_DATA;
        if ("local_live".equals(course_data.getLessonType()) && course_data.getNextClazzRoomId() > 0 && StringUtil.isNotEmpty(this.liveConfig.base_url_after_live)) {
            if (liveConfig.base_url_after_live.contains("?")) {
                jumpUrl = liveConfig.base_url_after_live + "&next_clazz_room_id=" + course_data.getNextClazzRoomId();
            } else {
                jumpUrl = liveConfig.base_url_after_live + "?next_clazz_room_id=" + course_data.getNextClazzRoomId();
            }
            if (course_data.getLeftTime() > 0) {
                CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.IMMEDIATE_EXIT_ROOM, jumpUrl, course_data.getLeftTime());
                return;
            }
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.IMMEDIATE_EXIT_ROOM, jumpUrl);
        }
    }

    /**
     * Handles "summer_lower_live". On first entry with no time left it jumps after the configured
     * delay. With the live stopped and within ten minutes of the end it does the same. On first
     * entry with time left it delays by the left time plus the jump delay. Any other call
     * schedules nothing.
     */
    public void checkSummerLowerLiveJumpUrl(boolean isFirstIn) {
        LoginCourseData course_data = LiveCourseGlobalConfig.COURSE_DATA;
        long nextClazzRoomId = course_data.getNextClazzRoomId();
        // These locals only feed the diagnostic log; the checks below read the config again.
        String baseUrl = this.liveConfig == null ? null : this.liveConfig.base_url_after_live;
        String lessonType = course_data.getLessonType();
        int leftTime = course_data.getLeftTime();
        LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
        StringBuilder sb = new StringBuilder();
        sb.append("checkSummerLowerLiveJumpUrl-->isFirstIn:");
        sb.append(isFirstIn);
        sb.append("  nextClazzRoomId:");
        sb.append(nextClazzRoomId);
        sb.append("  base_url_after_live:");
        sb.append(baseUrl);
        sb.append("  lessonType:");
        sb.append(lessonType);
        sb.append("  left_time:");
        sb.append(leftTime);
        sb.append("  liveStatus:");
        sb.append(liveInfo.liveStatus);
        sb.append("  endTime:");
        sb.append(this.endTime);
        sb.append("  curTime:");
        sb.append(System.currentTimeMillis());
        LiveLog.d("checkSummerLowerLiveJumpUrl", sb.toString());
        if (this.liveConfig != null && "summer_lower_live".equals(course_data.getLessonType()) && course_data.getNextClazzRoomId() > 0 && !StringUtil.isEmpty(this.liveConfig.base_url_after_live)) {
            long jumpDelay = this.liveConfig.live_jump_delay * 1000L;
            String jumpUrl = this.liveConfig.base_url_after_live.contains("?") ? this.liveConfig.base_url_after_live + "&next_clazz_room_id=" + course_data.getNextClazzRoomId() : this.liveConfig.base_url_after_live + "?next_clazz_room_id=" + course_data.getNextClazzRoomId();
            LiveLog.d("checkSummerLowerLiveJumpUrl", "checkSummerLowerLiveJumpUrl-->jumpUrl:" + jumpUrl);
            int leftTime2 = course_data.getLeftTime();
            // First case: no time left on first entry, so only the configured jump delay applies.
            if (isFirstIn && leftTime2 <= 0) {
                LiveLog.d("checkSummerLowerLiveJumpUrl", "leftTime：" + leftTime2 + "小于等于零，直接跳转 ");
                if (jumpDelay > 0) {
                    this.isDelayedExitRoom = true;
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DELAYED_EXIT_ROOM);
                }
                CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.IMMEDIATE_EXIT_ROOM, jumpUrl, jumpDelay);
                return;
            }
            // Second case: needs a stopped live and the same ten-minute window as checkJumpUrl,
            // regardless of isFirstIn.
            if (LiveStatus.LIVE_STATUS_STOP.equals(liveInfo.liveStatus)) {
                LiveLog.d("checkSummerLowerLiveJumpUrl", "直状态停止");
                if (this.endTime - System.currentTimeMillis() <= 600000) {
                    LiveLog.d("checkSummerLowerLiveJumpUrl", "直播状态已停止 并且当前时间，在课程结束时间前十分钟之后，直接跳转");
                    if (jumpDelay > 0) {
                        this.isDelayedExitRoom = true;
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DELAYED_EXIT_ROOM);
                    }
                    CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.IMMEDIATE_EXIT_ROOM, jumpUrl, jumpDelay);
                    return;
                }
            }
            // Third case: the left time is added to the millisecond jump delay. For example,
            // 30,000 plus a 5-second delay gives 35,000.
            if (isFirstIn) {
                LiveLog.d("checkSummerLowerLiveJumpUrl", "leftTime大于0情况，延迟跳转。 left_time:" + leftTime2);
                if (jumpDelay > 0) {
                    this.isDelayedExitRoom = true;
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DELAYED_EXIT_ROOM);
                }
                CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.IMMEDIATE_EXIT_ROOM, jumpUrl, leftTime2 + jumpDelay);
            }
        }
    }
}
