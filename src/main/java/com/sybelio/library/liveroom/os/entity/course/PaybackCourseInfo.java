/*
 * Holds the state of one recorded-lesson playback session: stream lines, per-question answer and
 * submission caches, progress offsets, and parsed group, pet and team data. The player calls
 * reportPlayTime with the current position in milliseconds, and that one call drives three things:
 * jump detection, offset reporting in 180-second buckets, and a playback log at each 30-second
 * boundary. The parse methods turn server JSON into builder objects and publish them into
 * LiveCourseGlobalConfig. reset() clears per-session data before a new playback. onDestroy()
 * clears all of that plus the stream, image, mark and layout data.
 */
package com.sybelio.library.liveroom.os.entity.course;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.course.ICourseInfo;
import com.sybelio.library.liveroom.entity.meta.CourseLayout;
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackAnswerHistory;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackComeClassInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackImageInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackKnowledgeListInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackMarkListInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackTotalRight;
import com.sybelio.library.liveroom.os.entity.course.playback.PlybackLuckyBagInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.data.AnswerTimeData;
import com.sybelio.library.liveroom.os.entity.course.playback.data.PLaybackCacheSocketData;
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackGroupInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackLuckyBagData;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomAutoPkNotify;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.player.CoursePreiewPlayer;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.socket.kodec.ChannelOpponentStudentInfo;
import com.sybelio.library.liveroom.os.socket.kodec.ChannelStudentInfo;
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo;
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKStatus;
import com.sybelio.library.liveroom.os.socket.kodec.HotUpdateConfiguration;
import com.sybelio.library.liveroom.os.socket.kodec.LayoutType;
import com.sybelio.library.liveroom.os.socket.kodec.LiveConfig;
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamUnit;
import com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig;
import com.sybelio.library.liveroom.os.socket.kodec.QuerySmallClassTeamInfoRes;
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RtcChannelInfo;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKInfo;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo;
import com.sybelio.library.liveroom.os.socket.kodec.VideoSourceType;
import com.sybelio.library.liveroom.os.support.aspect.AspectRequestHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ICourseInfo. parseTeamInfo stores its result on LiveCourseGlobalConfig.PAYBACK_INFO
 * rather than on this object, so the two are assumed to be the same instance.
 */
public class PaybackCourseInfo implements ICourseInfo {
    /*播放地址信息*/
    public final List<StreamItem> playbackLineInfoList = new ArrayList<>();
    /**
     * Cleared by reset() but not by onDestroy().
     */
    public String CDN = null;
    /**
     * reset() replaces this with the current time in milliseconds as a string. reportPlayTime
     * sends it with every playback_times log, so logs from different sessions can be told apart.
     */
    public String token = "";
    /*标签数据和时间数据*/
    public boolean isFirstTag = false;
    /**
     * Wall-clock time of the last playback_times log. reportPlayTime skips a new log unless more
     * than 2000 ms have passed since this time.
     */
    public long tagSystemTime = 0;
    /**
     * Position in whole seconds from the previous reportPlayTime call. Its remainder modulo 30
     * tells whether a 30-second boundary has just been crossed.
     */
    public long lastPlayTime = 0;
    /*图片数据*/
    public final PlaybackImageInfo playbackImageInfo = new PlaybackImageInfo();
    /*socket数据*/
    public final PLaybackCacheSocketData pLaybackCacheSocketData = new PLaybackCacheSocketData();
    /*标签数据*/
    public final PlaybackMarkListInfo palybackMarkInfoList = new PlaybackMarkListInfo();

    public final PlaybackKnowledgeListInfo playbackKnowledgeListInfo = new PlaybackKnowledgeListInfo();

    /*录播视频的基本信息视频类型*/
    public VideoSourceType videoSourceType;
    /*录播视频的基本信息<视频尺寸>*/
    public LayoutType videoLayoutType;
    /*判断播放器历史报错*/
    public int playerErrorCount;
    /*GLES错误*/
    public int glesErrorCount;
    /*播放进度记录*/
    private long _lastOffsetTime = 0L;
    /**
     * Last whole second seen by checkFlashJump. Neither reset() nor onDestroy() clears it, so jump
     * detection carries on from the last checked second.
     */
    private long _lastCheckOffsetTime = 0L;
    /**
     * Index of the current 180-second bucket (offset seconds / 180). A negative value switches off
     * repoortPlayOffset until setLastOffsetTime is called.
     */
    private long _lastOffset = -1L;
    /*弹幕开启时间*/
    public long lastDanmuOpenTime = -1;

    public int subjectType;//学科类型
    /**
     * Keyed by the plain question id, and also by "questionId-solutionIndex" when a solution index
     * above zero is saved.
     */
    public final HashMap<String, PlaybackAnswerHistory> answerHistoryHashMap = new HashMap<>();
    public final Set<String> seaStarSet = new HashSet<>();
    /**
     * Holds a snapshot written by reset(questionId). Later saveAnswer calls do not update it.
     */
    public final HashMap<String, Boolean> hasAnsweredMap = new HashMap<>();//判定是否答题标志
    /**
     * One entry per question. Saving again for the same question replaces the earlier entry.
     */
    public final HashMap<String, AnswerTimeData> answerStopTimeMap = new HashMap<>();//记录答题时长
    /**
     * Maps question id to answer text to request. Saving the same answer text again for a question
     * replaces the earlier request.
     */
    public final HashMap<String, HashMap<String, RequestMessage.ReportExaminationResultReq>> examinationMap = new HashMap<>();//用于缓存质检提交答案
    /**
     * Although it is a set, addQuestion clears it first, so it holds at most one question id when
     * only addQuestion adds to it.
     */
    public final Set<String> showQuestionMap = new HashSet<>();
    public String playback_message;
    public String env;
    public JSONObject playback_time;//用于记录录播本地答题数据
    public String examinationBaseUrl;//题目接口地址

    /**
     * Maps question id to solution index to request. A repeated index replaces the earlier
     * request.
     */
    public final HashMap<String, HashMap<Integer, RequestMessage.CoursewareQuestionReportReq>> courseWareMap = new HashMap<>();//用于缓存质检提交课件题答案
    public boolean isNewApi = false;//判断是不是新接口
    public QuerySmallClassTeamInfoRes smallClassTeamInfoRes = null;//存放小班小组大炮台信息
    public PlaybackGroupInfo groupInfo = null;//存放小班小组信息
    public UserAndGroupInfo userAndGroupInfo = null;//用户和分组与pk信息

    public PlybackLuckyBagInfo plybackLuckyBagInfo;
    public PlaybackComeClassInfo comeClassInfo;
    public final List<PlaybackLuckyBagData> playbackLuckyBagDataList = new ArrayList<>();
    /**
     * reload() calls its reload, while reset() and onDestroy() call its clear.
     */
    public final PlaybackTotalRight TOTAL_RIGHT = new PlaybackTotalRight();

    //沉浸播放
    public boolean isImmersiveMode = true;//是否是沉浸模式
    /**
     * Change it through updateAutoPk so listeners are notified. reset() sets it to false and
     * onDestroy() sets it to true, and neither sends a notification.
     */
    public boolean hasAutoPk = false;//是否自动PK

    public boolean isNewQuestionStatistic = false;//正确率协议新旧 true:新协议

    /*正确率重置使用*/
    public void reload() {
        // Only resets the accuracy counters. All other session state is left untouched.
        TOTAL_RIGHT.reload();
    }

    public void updateAutoPk(boolean has) {
        hasAutoPk = has;
        // Sent after the field is assigned, so any listener that reads hasAutoPk gets the new
        // value. The message carries no payload.
        CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LiveRoomAutoPkNotify.class);
    }

    /**
     * Clears everything reset() clears except CDN and token. It also drops the stream line list,
     * the mark, knowledge and image data, the video type and layout, the subject and the error
     * counters.
     */
    public void onDestroy() {
        playbackLineInfoList.clear();
        palybackMarkInfoList.onDestory();
        playbackKnowledgeListInfo.onDestory();
        playbackImageInfo.onDestory();
        pLaybackCacheSocketData.clearAll();
        videoSourceType = null;
        examinationBaseUrl = "";
        subjectType = 0;


        playerErrorCount = 0;
        glesErrorCount = 0;

        _lastOffsetTime = 0L;
        _lastOffset = -1L;

        isFirstTag = false;
        videoLayoutType = null;
        isNewApi = false;
        answerHistoryHashMap.clear();
        seaStarSet.clear();
        examinationMap.clear();
        showQuestionMap.clear();
        hasAnsweredMap.clear();
        answerStopTimeMap.clear();
        smallClassTeamInfoRes = null;
        groupInfo = null;
        userAndGroupInfo = null;
        playback_message = null;
        lastDanmuOpenTime = -1;
        env = null;
        playback_time = null;
        plybackLuckyBagInfo = null;
        comeClassInfo = null;
        playbackLuckyBagDataList.clear();
        TOTAL_RIGHT.clear();
        isImmersiveMode = true;
        hasAutoPk = true;
        isNewQuestionStatistic = false;
    }

    /**
     * A positive solutionIndex checks the composite key, for example "q1-2". Zero or a negative
     * index checks the plain id only.
     */
    public boolean checkHasAnwser(String questionId, int solutionIndex) {
        if (solutionIndex > 0) {
            return answerHistoryHashMap.containsKey(questionId + "-" + solutionIndex);
        }
        return answerHistoryHashMap.containsKey(questionId);
    }

    /**
     * The plain-id entry is always written, even when a composite entry is also written. So after
     * saving "q1" with index 2, checkHasAnwser("q1") is true, and the plain entry holds whichever
     * solution was saved last.
     */
    public void saveAnswer(String questionId, int solutionIndex, String answer) {
        if (solutionIndex > 0) {
            answerHistoryHashMap.put(questionId + "-" + solutionIndex, new PlaybackAnswerHistory(questionId, solutionIndex, answer));
        }
        answerHistoryHashMap.put(questionId, new PlaybackAnswerHistory(questionId, answer));
    }

    public boolean checkSeaStar(String questionId) {
        return seaStarSet.contains(questionId);
    }

    public void saveSeaStar(String questionId) {
        seaStarSet.add(questionId);
    }

    public void saveExaminationResultReq(String questionId, String answer, RequestMessage.ReportExaminationResultReq ans) {
        HashMap<String, RequestMessage.ReportExaminationResultReq> ansMap = examinationMap.get(questionId);

        // Creates the inner map the first time a question is seen, so later answers for the same
        // question land in the same map.
        if (ansMap == null) {
            ansMap = new HashMap<>();
            examinationMap.put(questionId, ansMap);
        }
        ansMap.put(answer, ans);
    }

    public List<RequestMessage.ReportExaminationResultReq> getExaminationResultList(String questionId) {
        HashMap<String, RequestMessage.ReportExaminationResultReq> results = examinationMap.get(questionId);
        // Returns a new list of the cached requests, in HashMap order, or null when nothing is
        // cached for the question.
        return results != null ? new ArrayList<>(results.values()) : null;
    }

    public void clearExaminationResultList(String questionId) {
        // After this call, getExaminationResultList returns null for the question until a new
        // result is saved.
        examinationMap.remove(questionId);
    }

    public void saveCourseWareResultReq(String questionId, int solutionIndex, RequestMessage.CoursewareQuestionReportReq ans) {
        HashMap<Integer, RequestMessage.CoursewareQuestionReportReq> ansMap = courseWareMap.get(questionId);
        if (ansMap == null) {
            ansMap = new HashMap<>();
            courseWareMap.put(questionId, ansMap);
        }
        ansMap.put(solutionIndex, ans);
    }

    public HashMap<Integer, RequestMessage.CoursewareQuestionReportReq> getCourseWareResultReq(String questionId) {
        // Returns the cached inner map itself, not a copy, so a caller that changes it changes the
        // cache. Returns null when nothing is cached.
        return courseWareMap.get(questionId);
    }

    public void clearCourseWareResultReqList(String questionId) {
        courseWareMap.remove(questionId);
    }

    public void addQuestion(String questionId) {
        // Clearing first makes the newest question the only one that hasQuestion and checkQuestion
        // will see.
        showQuestionMap.clear();
        showQuestionMap.add(questionId);
    }

    public void removeQuestion(String questionId) {
        showQuestionMap.remove(questionId);
    }

    public boolean hasQuestion() {
        return showQuestionMap.size() > 0;
    }

    public boolean hasAnswered(String questionId) {
        // Returns false for a question that reset(questionId) has not recorded yet.
        if (hasAnsweredMap.containsKey(questionId))
            return CourseToolSupport.changeBooleanToBool(hasAnsweredMap.get(questionId));
        return false;
    }

    public void reset(String questionId) {
        // Records whether any plain-id answer exists right now. hasAnswered returns this recorded
        // value until reset is called again for the same question.
        hasAnsweredMap.put(questionId, answerHistoryHashMap.containsKey(questionId));
    }

    public void saveAnswerTime(String questionId, long enterTime) {
        answerStopTimeMap.put(questionId, new AnswerTimeData(questionId, enterTime));
    }

    public AnswerTimeData getAnswerTime(String questionId) {
        return answerStopTimeMap.get(questionId);
    }

    /**
     * Overload that stores no answer text. It uses the same key scheme as the three-argument
     * saveAnswer, so both checkHasAnwser overloads see these entries.
     */
    public void saveAnswer(String questionId, int solutionIndex) {
        if (solutionIndex > 0) {
            answerHistoryHashMap.put(questionId + "-" + solutionIndex, new PlaybackAnswerHistory(questionId, solutionIndex));
        }
        answerHistoryHashMap.put(questionId, new PlaybackAnswerHistory(questionId));
    }

    public boolean checkHasAnwser(String questionId) {
        return answerHistoryHashMap.containsKey(questionId);
    }

    public boolean checkQuestion(String questionId) {
        return showQuestionMap.contains(questionId);
    }

    public void clearQuestion() {
        showQuestionMap.clear();
    }

    /*检测播放跳帧，播放中出现跳帧时上报并切换到EXO播放器*/
    public void checkFlashJump(long playTime) {
        // Works in whole seconds and returns at once when the second has not changed since the
        // last check. A 4-second or larger forward step counts as a jump: for example, 10 s
        // followed by 15 s gives py = 5. A backward seek gives a negative py and is ignored.
        long cs = playTime / 1000;
        if (cs - _lastCheckOffsetTime == 0) return;
        long pre = _lastCheckOffsetTime;
        _lastCheckOffsetTime = cs;
        long py = cs - pre;
        if (py >= 4) {
            LiveLog.d("PLAYBACK_INFO", "checkFlashJump:" + pre + " pre:" + _lastCheckOffsetTime + " py:" + py);
            CoursePreiewPlayer player = MediaPlayerLogSupport.INSTANCE.getPlayer();
            if (player == null) return;
            CoursePreiewPlayer.StateData stateData = player.getStateData();
            if (stateData == null) return;
            // Age of the player's last recorded state. A jump counts only if the player is playing
            // and its state has been unchanged for more than 5000 ms, so jumps caused by recent
            // seeks or state changes are not reported.
            long ms = System.currentTimeMillis() - stateData.getTime();
            if (stateData.isPlaying() && ms > 5000) {
                LiveLog.d("PLAYBACK_INFO", "checkFlashJump need report~~");
                LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_flash_jump", pre, cs);
                CoursePlayerType type = CoursePlayerType.EXO_VIDEO;
                // Switches the global player type and sends the two events only when the type is
                // not already EXO_VIDEO. Later jumps are still logged but do not switch again.
                if (!type.equals(LiveCourseGlobalConfig.getCoursePlayerType())) {
                    LiveCourseGlobalConfig.setCoursePlayerType(type);
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST);
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.NOTIFY_PLAYER_SWITCH);
                }
            }
        }
    }

    public void refreshLayout() {
        // Video source is checked first, so green-screen and half-live small-class sources win
        // over a three-screen layout type. Anything else falls back to NORMAL.
        if (VideoSourceType.VIDEO_SOURCE_GREEN_SCREEN.equals(videoSourceType)) {
            LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.FULL_SCREEN);
        } else if (VideoSourceType.VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS.equals(videoSourceType)) {
            LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.SMALL_CLASS);
        } else if (videoLayoutType == LayoutType.LAYOUT_THREE_SCREEN) {
            LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.THREE_SCREEN_NORMAL);
        } else {
            LiveCourseGlobalConfig.setCurrentLayout(CourseLayout.NORMAL);
        }
    }

    //设置播放进度历史记录
    public void setLastOffsetTime(long lastOffsetTime) {
        // Takes seconds, since getLastOffsetTime multiplies by 1000 to return milliseconds. For
        // example, 400 gives bucket 2. Setting a non-negative bucket also switches on
        // repoortPlayOffset.
        this._lastOffsetTime = lastOffsetTime;
        _lastOffset = lastOffsetTime / 180;
        LiveLog.d("PLAYBACK_INFO", "currentPosition: setLastOffsetTime _lastOffsetTime:" + _lastOffsetTime + " _lastOffset:" + _lastOffset);
    }

    public long getLastOffsetTime() {
        return _lastOffsetTime * 1000;
    }

    /*上报播放进度历史记录*/
    public void repoortPlayOffset(long pt, boolean stop, boolean force) {
        // pt is in milliseconds. A non-forced call reports only when the 180-second bucket
        // changes: with a stored bucket of 2, pt = 540000 gives c = 540 and bucket 3, so offset
        // 540 is sent. Moving into bucket 0 updates the state but sends nothing. force always
        // sends the exact second. stop sends offset 0 and sets the bucket to 0, so a later
        // non-forced call within the first 180 seconds returns early.
        if (_lastOffset < 0) return;
        LiveLog.d("PLAYBACK_INFO", "currentPosition:" + pt + " end:" + stop + " force:" + force);
        long offset = 0L;
        if (!stop) {
            long c = pt / 1000;
            if (force) {
                offset = c;
                _lastOffsetTime = c;
                _lastOffset = offset / 180;
            } else {
                long pos = c / 180;
                offset = c;
                if (_lastOffset == pos) return;
                _lastOffsetTime = c;
                _lastOffset = pos;
                if (_lastOffset == 0) {
                    LiveLog.d("PLAYBACK_INFO", "currentPosition: return; " + pt + " _lastOffset:" + _lastOffset + ", _lastOffsetTime:" + _lastOffsetTime);
                    return;
                }
            }
        } else {
            _lastOffsetTime = 0;
            _lastOffset = 0;
        }
        LiveLog.d("PLAYBACK_INFO", "currentPosition:" + pt + " _lastOffsetTime:" + _lastOffsetTime + " _lastOffset:" + _lastOffset + " reportOffset:" + offset);
        // Parameters come from the global course data. Both callbacks are empty, so a failed
        // report is neither retried nor logged.
        Map<String, Object> params = new HashMap<>();
        params.put("live_id", LiveRoomLibraryConfig.COURSE_DATA.liveId);
        params.put("uid", LiveRoomLibraryConfig.COURSE_DATA.userId);
        params.put("token", LiveRoomLibraryConfig.COURSE_DATA.token);
        params.put("offset", offset);
        AspectRequestHelper.get(LiveCourseGlobalConfig.HTTP_CONFIG.sSetPlaySiteUrl, params, null, new HttpCallback<String>() {
            @Override
            public void onFailure(@Nullable Exception e) {

            }

            @Override
            public void onSuccess(@Nullable String content) {

            }
        }, 3000L);
    }

    //测试跳帧检测
    public void testJump() {
        // Moving the checkpoint back by 10 seconds makes the next checkFlashJump call in a new
        // second see a step of at least 10, which goes down the jump path.
        _lastCheckOffsetTime -= 10;
    }

    //上报播放时间打点
    public void reportPlayTime(long pt, boolean stop) {
        // Each step has its own try block, so an exception in jump detection or offset reporting
        // cannot stop the other step or the tick logging that follows.
        try {
            checkFlashJump(pt);
        } catch (Throwable ignored) {
        }
        try {
            repoortPlayOffset(pt, stop, false);
        } catch (Throwable ignored) {
        }
        long time = pt / 1000;
        long tim = time % 30;
        long rm = lastPlayTime % 30;
        lastPlayTime = time;
        //精度在2s以内，容错
        boolean hasScale = (rm >= 28 && tim < 2) || (rm == 0) || stop;
        // Floors to the 30-second mark, so 61 becomes 60. On stop, the exact second is logged
        // instead.
        long rtime = time / 30 * 30;
        if (stop) {
            rtime = time;
        }
        // The first call after a reset logs as soon as a tick is due. Because lastPlayTime starts
        // at 0, rm is 0 and that first tick is usually due at once.
        if (!isFirstTag) {
            isFirstTag = true;
            if (hasScale) {
                LiveRoomSdkStatisticsManager.onEventSyncLog("playback_times", "playback_times", token, "" + rtime, "30", "" + MediaPlayerLogSupport.INSTANCE.getSpeed());
                tagSystemTime = System.currentTimeMillis();
            }
        } else {
            long tr = System.currentTimeMillis() - tagSystemTime;
            // The 2-second gap stops repeated logs for the same boundary. Consecutive calls at 60
            // and then 61 both see rm == 0, but the second call comes too soon after the first
            // log.
            if (tr > 2000 && hasScale) {
                LiveRoomSdkStatisticsManager.onEventSyncLog("playback_times", "playback_times", token, "" + rtime, "30", "" + MediaPlayerLogSupport.INSTANCE.getSpeed());
                tagSystemTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Prepares for a new playback of the same course. Stream lines, layout, image, mark and
     * knowledge data, and error counters are kept. It issues a new token and sets the bucket to
     * -1, so offset reporting stays off until setLastOffsetTime is called.
     */
    public void reset() {
        CDN = null;    //重置CDN
        token = "" + System.currentTimeMillis();
        isFirstTag = false;
        isNewApi = false;
        hasAutoPk = false;
        answerHistoryHashMap.clear();
        seaStarSet.clear();
        examinationMap.clear();
        hasAnsweredMap.clear();
        showQuestionMap.clear();
        answerStopTimeMap.clear();//清除答题历史
        pLaybackCacheSocketData.clearAll();
        smallClassTeamInfoRes = null;
        groupInfo = null;
        _lastOffsetTime = 0L;
        _lastOffset = -1L;
        userAndGroupInfo = null;
        playback_message = null;
        env = null;
        lastDanmuOpenTime = -1;
        playback_time = null;
        plybackLuckyBagInfo = null;
        comeClassInfo = null;
        playbackLuckyBagDataList.clear();
        TOTAL_RIGHT.clear();
        isImmersiveMode = true;
        isNewQuestionStatistic = false;
    }

    public void resetGrayConfig() {
        // Replaces the global LiveConfig with a freshly built one. Three-screen is checked before
        // small class, and other course types get no statistic type set.
        LiveConfig.Builder builder = new LiveConfig.Builder();
        HotUpdateConfiguration.Builder configuration = new HotUpdateConfiguration.Builder();
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            configuration.question_statistic_type(HotUpdateConfiguration.QuestionStatisticType.TOTAL_RIGHT);
        } else if (LiveCourseGlobalConfig.isSmallClass()) {
            configuration.question_statistic_type(HotUpdateConfiguration.QuestionStatisticType.CONTINUE_RIGHT);
        }
        builder.configuration(configuration.build());
        LiveCourseGlobalConfig.LIVE_INFO.liveConfig = builder.build();
        //对一些灰度进行处理,所有类型默认开启学生看板
        LiveCourseGlobalConfig.grayConfig.small_class_focus_mode = true;
        LiveCourseGlobalConfig.grayConfig.student_question_dashboard = true;
        LiveCourseGlobalConfig.grayConfig.new_voice_test = true;
    }

    /*解析小班小组数据*/
    public void parseGroupInfo(JSONObject groupObj) {
        // A null object returns early and keeps the previous groupInfo and userAndGroupInfo.
        // Missing keys become 0 or an empty string through optInt and optString.
        if (groupObj == null) return;
        groupInfo = new PlaybackGroupInfo();
        groupInfo.group_id = groupObj.optInt("group_id");
        groupInfo.group_name = groupObj.optString("group_name");
        groupInfo.asistant_user_id = groupObj.optInt("asistant_user_id");
        groupInfo.asistant_user_nickname = groupObj.optString("asistant_user_nickname");
        // The server's vs_group fields are stored as the opponent group.
        groupInfo.opponent_group_id = groupObj.optInt("vs_group_id");
        groupInfo.opponent_group_name = groupObj.optString("vs_group_name");
        UserAndGroupInfo.Builder builder = new UserAndGroupInfo.Builder();
        // Both small-class and group PK start out as not started. The group PK carries the ids and
        // names just parsed.
        builder.small_class_pk_info(new SmallClassPKInfo.Builder().small_class_pk_status(SmallClassPKStatus.HAS_NOT_STARTED).build());
        builder.group_pk_info(new GroupPKInfo.Builder().pk_status(GroupPKStatus.GROUP_PK_HAS_NOT_STARTED)
                .group_id(groupInfo.group_id).group_name(groupInfo.group_name).opponent_group_id(groupInfo.opponent_group_id).opponent_group_name(groupInfo.opponent_group_name).build());
        userAndGroupInfo = builder.build();
    }

    /*解析pet数据*/
    public void parsePetInfo(JSONObject petObj) {
        // A null object returns early and leaves the previously published pet config in place.
        if (petObj == null) return;
        String code = petObj.optString("code");
        JSONArray stateArr = petObj.optJSONArray("pet_states");
        List<PetInfoConfig.PetState> state = new ArrayList<>();
        if (stateArr != null) {
            JSONObject object = null;
            for (int i = 0; i < stateArr.length(); i++) {
                object = stateArr.optJSONObject(i);
                String stateName = object.optString("state_name");
                String resource = object.optString("resource");
                state.add(new PetInfoConfig.PetState.Builder().state_name(stateName).resource(resource).build());
            }
        }
        JSONArray petAllArr = petObj.optJSONArray("channel_names");
        int petRewardAll = 0;
        if (petAllArr != null) {
            JSONObject object = null;
            for (int i = 0; i < petAllArr.length(); i++) {
                object = petAllArr.optJSONObject(i);
                String channelName = object.optString("channel_name");
                int addValue = object.optInt("add_value", 0);
                // Only the TEACHER_REWARD_ALL channel is used. If it appears more than once, the
                // last value wins, and it stays 0 when it is absent.
                if ("TEACHER_REWARD_ALL".equals(channelName)) {
                    petRewardAll = addValue;
                }
            }
        }
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        liveCourseInfo.petType = code;
        PetInfoConfig.Builder builder = new PetInfoConfig.Builder();
        builder.pet_reward_all = petRewardAll;
        builder.is_show_pet = code != null && !code.isEmpty();
        builder.pet_states = state;
        liveCourseInfo.setPetInfoConfig(builder.build());
    }

    /*解析team数据*/
    public void parseTeamInfo(JSONObject obj) {
        QuerySmallClassTeamInfoRes.Builder builder = new QuerySmallClassTeamInfoRes.Builder();
        RtcChannelInfo.Builder smallClassInfoBuilder = new RtcChannelInfo.Builder();
        PKTeamUnit.Builder teamInfoBuilder = new PKTeamUnit.Builder();
        PKTeamUnit.Builder opponentTeamInfoBuilder = new PKTeamUnit.Builder();
        //无数据时加载空的队伍信息
        if (obj == null) {
            LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            liveCourseInfo.loadSmallClassTeamInfo(smallClassInfoBuilder.build());
            liveCourseInfo.loadSmallClassMyTeamInfo(teamInfoBuilder.build());
            liveCourseInfo.loadSmallClassOpponentInfo(opponentTeamInfoBuilder.build());
            LiveCourseGlobalConfig.PAYBACK_INFO.smallClassTeamInfoRes = builder.build();
            return;
        }
        //获取自己队伍的信息
        int my_team_id = obj.optInt("team_id");
        String my_team_name = obj.optString("team_name");
        String assistant_name = obj.optString("assistant_name");
        String my_img_addr = obj.optString("img_addr");
        String my_svga_addr = obj.optString("svga_addr");
        //组装自己队伍基础数据
        teamInfoBuilder.team_id = my_team_id;
        teamInfoBuilder.team_name = my_team_name;
        teamInfoBuilder.assistant_name = assistant_name;
        teamInfoBuilder.img_addr = my_img_addr;
        teamInfoBuilder.svga_addr = my_svga_addr;
        // When opponent_team is absent, the opponent builder stays empty, but an opponent object
        // is still built and published.
        JSONObject opObj = obj.optJSONObject("opponent_team");
        if (opObj != null) {
            int team_id = opObj.optInt("team_id");
            String team_name = opObj.optString("team_name");
            String assistantName = opObj.optString("assistant_name");
            String img_addr = opObj.optString("img_addr");
            String svga_addr = opObj.optString("svga_addr");
            //组装对手队伍基础数据
            opponentTeamInfoBuilder.team_id = team_id;
            opponentTeamInfoBuilder.team_name = team_name;
            opponentTeamInfoBuilder.assistant_name = assistantName;
            opponentTeamInfoBuilder.img_addr = img_addr;
            opponentTeamInfoBuilder.svga_addr = svga_addr;
        }
        //组装教学班级信息
        smallClassInfoBuilder.team_id = my_team_id;
        smallClassInfoBuilder.team_name = my_team_name;
        //获取小班队伍成员
        JSONArray studentArr = obj.optJSONArray("students");
        if (studentArr != null) {
            JSONObject object = null;
            List<ChannelStudentInfo> list = new ArrayList<>();
            for (int i = 0; i < studentArr.length(); i++) {
                object = studentArr.optJSONObject(i);
                String user_id = object.optString("user_id");
                String nickname = object.optString("nickname");
                String avatar_url = object.optString("avatar_url");
                JSONObject opJson = object.optJSONObject("opponent");
                // Students without an opponent object are left out of the channel list altogether.
                if (opJson != null) {
                    String op_user_id = opJson.optString("user_id");
                    String op_nickname = opJson.optString("nickname");
                    String op_avatar_url = opJson.optString("avatar_url");
                    //获取小班对手队员
                    ChannelOpponentStudentInfo opponentStudentInfo = new ChannelOpponentStudentInfo.Builder()
                            .user_id(op_user_id).nickname(op_nickname).avatar_url(op_avatar_url).build();
                    //返回小班队员
                    ChannelStudentInfo info = new ChannelStudentInfo.Builder()
                            .user_id(user_id).nickname(nickname).avatar_url(avatar_url).opponent_student(opponentStudentInfo).build();
                    list.add(info);
                }
            }
            smallClassInfoBuilder.channel_student_list(list);
        }
        // Each builder is built twice: once for the stored response and once for LIVE_INFO. The
        // two get separately built objects with the same content.
        builder.small_class_team_info(smallClassInfoBuilder.build());
        builder.team_info(teamInfoBuilder.build());
        builder.opponent_team_info(opponentTeamInfoBuilder.build());
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        liveCourseInfo.loadSmallClassTeamInfo(smallClassInfoBuilder.build());
        liveCourseInfo.loadSmallClassMyTeamInfo(teamInfoBuilder.build());
        liveCourseInfo.loadSmallClassOpponentInfo(opponentTeamInfoBuilder.build());
        // Writes to the global PAYBACK_INFO rather than this field, matching the null branch
        // above.
        LiveCourseGlobalConfig.PAYBACK_INFO.smallClassTeamInfoRes = builder.build();
    }

    public void onCheckPlaybackLineInfoList() {
        //无线路时添加默认线路
        if (playbackLineInfoList.size() == 0) {
            StreamItem.Builder builder = new StreamItem.Builder();
            builder.name = "\u7ebf\u8def\u4e00";
            builder.is_http_dns_enabled = false;
            builder.is_auto_switch_enabled = true;
            StreamItem item = builder.build();
            playbackLineInfoList.add(item);
        }
    }

    public List<AnswerTimeData> sortAnswerByTime() {
        // Sorts a copy of the recorded answer times in ascending order of offset time. The map
        // itself is not reordered.
        List<AnswerTimeData> ls = new ArrayList<>(answerStopTimeMap.values());
        Collections.sort(ls, new Comparator<AnswerTimeData>() {
            @Override
            public int compare(AnswerTimeData o1, AnswerTimeData o2) {
                return (int) (o1.getOffsetTime() - o2.getOffsetTime());
            }
        });
        return ls;
    }
}
