/*
 * Holds one channel member's display and media state, built from a ChannelStudentInfo and always
 * paired with an opponent record that points back to it. The constructor turns null text into
 * empty strings, shortens nicknames and marks muted users from the forbidden list; updateInfo
 * later fills a placeholder opponent. isShowAudio and isShowVideo combine this record's flags with
 * global LiveCourseGlobalConfig state and device permissions. They go through pullAndPushAudio and
 * pullAndPushVideo, so their answers change whenever that shared state changes.
 */
package com.sybelio.library.liveroom.os.entity.course;

import androidx.annotation.Nullable;

import annotations.NotNull;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.RtcItemInfo;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.ModeSteamUtilSP;
import com.sybelio.library.liveroom.os.socket.kodec.ChannelOpponentStudentInfo;
import com.sybelio.library.liveroom.os.socket.kodec.ChannelStudentInfo;
import com.sybelio.library.liveroom.os.socket.kodec.FORBIDDEN_REASON;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.webrtc.RtcLog;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomDevicePermissions;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker;

import java.util.List;

public class ChannelUserInfo {

    /**
     * 用户显示成员基础数据
     */
    @NotNull
    public String user_id;
    @NotNull
    public String nickname;

    @NotNull
    public String avatar_url;

    //队长
    public boolean isTeamLeader;

    //直播品 本课星
    public boolean is_mvp;

    //fmvp
    public boolean is_fmvp;
    //正在答题
    public boolean is_progress;

    /**
     * Builds an empty record whose text fields stay null until set; user_id must be set before any
     * method that calls user_id.equals.
     */
    public ChannelUserInfo() {
    }

    /**
     * channelstudent must not be null; either list may be null, and a null list means no one is
     * muted.
     */
    public ChannelUserInfo(ChannelStudentInfo channelstudent, List<String> forbidenUser,List<FORBIDDEN_REASON> forbidReason) {
        //1.用户用户ID
        user_id = channelstudent.user_id == null ? "" : channelstudent.user_id;
        nickname = channelstudent.nickname == null ? "" : channelstudent.nickname;

        // An empty nickname falls back to the user id.
        if (StringUtil.isEmpty(nickname)) {
            nickname = user_id;
        }

        // Nicknames longer than four characters are cut: "abcdefg" becomes "abcd...", while "abcd"
        // stays as it is.
        if (nickname.length() > 4) {
            nickname = nickname.substring(0, 4) + "...";
        }
        avatar_url = channelstudent.avatar_url == null ? "" : channelstudent.avatar_url;
        // A user is muted only when a non-null id appears in forbidenUser.
        if (channelstudent.user_id != null && forbidenUser != null && forbidenUser.contains(channelstudent.user_id)) {
            // If the listed id is the current user, muting also needs FORBIDDEN_ASSISTANT among
            // the reasons; any other listed id is muted by being in the list.
            if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(channelstudent.user_id)) { //说明是助教
                if (forbidReason != null && forbidReason.contains(FORBIDDEN_REASON.FORBIDDEN_ASSISTANT)) {
                    forbidden = true; //禁言
                }
            } else {
                forbidden = true; //禁言
            }
        }

        // Flags from the wire are turned into primitive booleans through CourseToolSupport.
        isTeamLeader = CourseToolSupport.changeBooleanToBool(channelstudent.is_team_leader);
        is_mvp = CourseToolSupport.changeBooleanToBool(channelstudent.is_mvp);
        is_fmvp = CourseToolSupport.changeBooleanToBool(channelstudent.is_fmvp);
        is_progress = CourseToolSupport.changeBooleanToBool(channelstudent.is_progress);

        // Others get permission and the current user does not, so showVisibility hides the user's
        // own record until permission is set elsewhere.
        if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(channelstudent.user_id)) {
            permission = false;
        } else {
            permission = true;
        }
        // A real opponent gets the same text handling, but its muting skips the reason check and
        // it is marked opponenUser.
        ChannelOpponentStudentInfo opponent_student = channelstudent.opponent_student;
        if (opponent_student != null) {
            ChannelUserInfo opponent = new ChannelUserInfo();
            opponent.user_id = opponent_student.user_id == null ? "" : opponent_student.user_id;
            opponent.nickname = opponent_student.nickname == null ? "" : opponent_student.nickname;
            if (StringUtil.isEmpty(opponent.nickname)) {
                opponent.nickname = opponent.user_id;
            }
            if (opponent.nickname.length() > 4) {
                opponent.nickname = opponent.nickname.substring(0, 4) + "...";
            }
            opponent.avatar_url = opponent_student.avatar_url == null ? "" : opponent_student.avatar_url;
            if (opponent_student.user_id != null && forbidenUser != null && forbidenUser.contains(opponent_student.user_id)) {
                opponent.forbidden = true;
            }

            // Links the pair both ways, so each record reaches the other through opponenUserInfo.
            opponent.opponenUserInfo = this;
            opponent.opponenUser = true;
            opponent.visibility = true;
            opponenUserInfo = opponent;
        } else {
            // Without opponent data, a placeholder with empty fields and nodata true fills the
            // slot; opponenUser stays false.
            ChannelUserInfo opponent = new ChannelUserInfo();
            opponent.user_id = "";
            opponent.nickname = "";
            opponent.avatar_url = "";

            opponent.opponenUserInfo = this;
            opponent.visibility = true;
            opponent.nodata = true;
            opponenUserInfo = opponent;
        }
    }


    /**
     * Fills a record with the same null, empty and length rules as the constructor, and clears
     * nodata; muting and the pair link are left as they are.
     */
    public void updateInfo(String userId, String nickName, String avatarUrl) {
        this.user_id = userId == null ? "" : userId;
        this.nickname = nickName == null ? "" : nickName;
        if (StringUtil.isEmpty(nickname)) {
            this.nickname = this.user_id;
        }
        if (nickname.length() > 4) {
            this.nickname = nickname.substring(0, 4) + "...";
        }
        this.avatar_url = avatarUrl == null ? "" : avatarUrl;
        this.nodata = false;
    }

    /**
     * True for every live status except LIVE_STATUS_STOP.
     */
    public boolean canOpenRtcByLiveStatus() {
        return LiveCourseGlobalConfig.LIVE_INFO.getLiveStatus() != LiveStatus.LIVE_STATUS_STOP;
    }

    /**
     * Passes user_id as both arguments.
     */
    public RtcItemInfo getRtcItemInfo() {
        return RtcItemInfo.create(user_id, user_id);
    }

    @Nullable
    public ChannelUserInfo opponenUserInfo;

    /**
     * True only when uid is not this record's id and equals the paired record's id; uid must not
     * be null.
     */
    public boolean isOpponen(@NotNull String uid) {
        if (!uid.equals(user_id)) {
            return opponenUserInfo != null && uid.equals(opponenUserInfo.user_id);
        }
        return false;
    }

    public boolean nodata = false; //无学生数据

    /**
     * Cleared when the student leaves; it hides other users' media and is also needed by
     * showVisibility.
     */
    public boolean visibility = true; //该学生从参加用户中移除则设置消失隐藏
    public boolean permission = false; //权限:用户真实身份才有

    /**
     * True only on records built from opponent_student; pullAndPushVideo uses it for the video PK
     * branch.
     */
    public boolean opponenUser = false;

    public boolean isSelf() {
        return LiveCourseGlobalConfig.COURSE_DATA.userId.equals(user_id);
    }

    //基础属性
    public boolean logined = false; //登陆
    public boolean online = false;  //上下麦

    /**
     * Set by the constructor; isShowAudio and isShowVideo ignore it for the current user.
     */
    public boolean forbidden = false; //禁言 YES.学生禁言，同时影响本身;他人，未决，再定

    public boolean catpure = false; // 免提 暂时未修改相应逻辑处理

    public int forbiddenReason = 0; //禁言原因

    /**
     * True only in three-screen mode with this client selected and a permissions object that
     * grants the microphone; any missing step gives false.
     */
    private boolean isThreeScreenAudio() {
        boolean authed = false;
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            boolean currentUser = LiveCourseGlobalConfig.isSelected();
            if (currentUser) {
                LiveRoomDevicePermissions mediaDevicePermissions = LiveRoomPermissionsChecker.getMediaDevicePermissions();
                if (mediaDevicePermissions != null) {
                    authed = mediaDevicePermissions.getAuthedMicPhone();
                }
            }
        }
        return authed;
    }

    /**
     * Same chain as isThreeScreenAudio, but it checks the camera grant.
     */
    private boolean isThreeScreenVideo() {
        boolean authed = false;
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            boolean currentUser = LiveCourseGlobalConfig.isSelected();
            if (currentUser) {
                LiveRoomDevicePermissions mediaDevicePermissions = LiveRoomPermissionsChecker.getMediaDevicePermissions();
                if (mediaDevicePermissions != null) {
                    authed = mediaDevicePermissions.getAuthedCamera();
                }
            }
        }
        return authed;
    }


    /**
     * In three-screen mode the answer needs the stage, online and the microphone. Otherwise the
     * current user needs only online, pull-push and no catpure, while others need no muting and
     * visibility instead of the catpure check.
     */
    public boolean isShowAudio() {
        RtcLog.i("isShowAudio user_id:" + user_id + " isOnStage:" + LiveCourseGlobalConfig.isOnStage() + " online:" + online + " forbidden:" + forbidden + " visibility:" + visibility + " catpure:" + catpure);
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            return LiveCourseGlobalConfig.isOnStage() && online && isThreeScreenAudio();
        } else {
            if (user_id.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                return online && pullAndPushAudio() && !catpure;
            } else {
                return online && pullAndPushAudio() && !forbidden && visibility;
            }
        }
    }


    /**
     * Unlike audio, three-screen video checks isSelected rather than isOnStage.
     */
    public boolean isShowVideo() {
        RtcLog.i("isShowVideo user_id:" + user_id + " isSelected:" + LiveCourseGlobalConfig.isSelected() + " isOnStage:" + LiveCourseGlobalConfig.isOnStage() + " online:" + online + " forbidden:" + forbidden + " visibility:" + visibility + " catpure:" + catpure);

        if (LiveCourseGlobalConfig.isThreeScreen()) {
            return LiveCourseGlobalConfig.isSelected() && online && isThreeScreenVideo();
        } else {
            if (user_id.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                return online && pullAndPushVideo() && !catpure;
            } else {
                return online && pullAndPushVideo() && !forbidden && visibility;
            }
        }
    }

    /**
     * Needs the microphone grant and RTC in use by either the voice game or speak-together; a null
     * permissions object gives false.
     */
    public boolean pullAndPushAudio() {
        boolean mediaControl;

        LiveRoomDevicePermissions mediaDevicePermissions = LiveRoomPermissionsChecker.getMediaDevicePermissions();
        if (mediaDevicePermissions != null) {
            mediaControl = mediaDevicePermissions.getAuthedMicPhone();
        } else {
            mediaControl = false;
        }

        RtcLog.i("pullAndPushAudio user_id:" + user_id + " mediaControl:" + mediaControl + " isVoiceGameUsingRtc:" + LiveCourseGlobalConfig.isVoiceGameUsingRtc() + " isSpeakTogetherUsingRtc:" + LiveCourseGlobalConfig.isSpeakTogetherUsingRtc() + " isOnStage :" + LiveCourseGlobalConfig.isOnStage());
        return mediaControl && ((LiveCourseGlobalConfig.isVoiceGameUsingRtc() || LiveCourseGlobalConfig.isSpeakTogetherUsingRtc()));
    }


    public boolean pullAndPushVideo() {
        // Sets the gray flag to false when it is null, so unboxing it in the third branch cannot
        // throw NullPointerException.
        if (LiveCourseGlobalConfig.grayConfig.small_class_focus_mode == null) {
            LiveCourseGlobalConfig.grayConfig.small_class_focus_mode = false;
        }
        RtcLog.i("pullAndPushVideo user_id:" + user_id + " isSmoothStreamMode:" + LiveCourseGlobalConfig.streamMode.isSmoothStreamMode() + " isStartGesture:" + LiveCourseGlobalConfig.LIVE_INFO.isStartGesture() + " isCloseStreamMode:" + ModeSteamUtilSP.getIsCloseStreamMode() + " isSmoothStreamMode:" + LiveCourseGlobalConfig.streamMode.isSmoothStreamMode() + " small_class_focus_mode:" + LiveCourseGlobalConfig.grayConfig.small_class_focus_mode + " " + "" +
                "ssFullScreen:" + LiveCourseGlobalConfig.getIsFullScreen() + " opponenUser:" + opponenUser + " startvideoPk:" + LiveCourseGlobalConfig.LIVE_INFO.startvideoPk + " isNormalStreamMode:" + LiveCourseGlobalConfig.streamMode.isNormalStreamMode() + " isMasterFullScreen:" + LiveCourseGlobalConfig.isMasterFullScreen());
        // Branches are tried in order and the first match wins, so the user's own video in smooth
        // mode with gestures on is kept before smooth mode shuts video off.
        if (LiveCourseGlobalConfig.streamMode.isSmoothStreamMode() && LiveCourseGlobalConfig.LIVE_INFO.isStartGesture() && user_id.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) { //只处理自己的视频,流畅手势没关闭
            return true;
        } else if (!ModeSteamUtilSP.getIsCloseStreamMode() && LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) { //非手势关闭流畅模式的未关闭,直接关闭
            // Smooth mode with the close-stream flag false gives false for everyone else, and for
            // the user when gestures are off.
            return false;
        } else if (LiveCourseGlobalConfig.grayConfig.small_class_focus_mode && user_id.equals(LiveCourseGlobalConfig.COURSE_DATA.userId) && LiveCourseGlobalConfig.getIsFullScreen()) {
            // In focus mode with full screen on, only the user's own video is allowed here.
            return true;
        } else if (opponenUser && LiveCourseGlobalConfig.LIVE_INFO.startvideoPk) {
            // During video PK, the opponent's video shows unless the master view is full screen.
            return !LiveCourseGlobalConfig.isMasterFullScreen();
        } else {
            // Otherwise video needs normal stream mode and no full-screen master; for example,
            // normal mode with the master full screen gives false.
            return LiveCourseGlobalConfig.streamMode.isNormalStreamMode() && !LiveCourseGlobalConfig.isMasterFullScreen();
        }
    }


    /**
     * The current user's record also needs permission, which the constructor sets false for self.
     */
    public boolean showVisibility() {
        if (user_id.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
            return visibility && permission;
        } else {
            return visibility;
        }
    }
}
