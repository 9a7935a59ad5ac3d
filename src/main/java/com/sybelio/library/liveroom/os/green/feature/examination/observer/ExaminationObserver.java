/*
 * Drives an oral-arithmetic exam from socket messages and two page-teardown events, calling an
 * ExaminationFeature to show, time, score and close the exam. A start broadcast or a fetch-by-id
 * response stores the exam id, question count and payload in the shared fields and opens the view.
 * Completion and result responses pass timing and reward counts back to the feature. The stop
 * broadcast emits a score event and an empty reward notify when the exam is unfinished, then
 * closes the view. "Finished" compares totalQuestionCount with a counter in shared preferences, so
 * examinationId must be set before results or stop arrive.
 */
package com.sybelio.library.liveroom.os.green.feature.examination.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.examination.ExaminationFeature;
import com.sybelio.library.liveroom.os.green.feature.examination.ExaminationInfo;
import com.sybelio.library.liveroom.os.green.feature.examination.reward.ExaminationRewardNotify;
import com.sybelio.library.liveroom.os.green.feature.examination.reward.ExaminationRewardNotifyData;
import com.sybelio.library.liveroom.os.green.feature.newreward.AnswerType;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;

/**
 * 口算考试
 */
public class ExaminationObserver extends IAnswerReportBase<ExaminationFeature, MsgType> {

    /**
     * 口算考试,广播保存的数据
     */
    private ExaminationInfo mData = new ExaminationInfo();

    private long examStartTime = 0;//考试服务器开始时间
    /**
     * In playback, the local time between the start broadcast and the completion response is added
     * to examStartTime to get the reported time.
     */
    private long mPlaybackStartTime = 0;//回放及时考试开始时间
    private long mPlaybackendTime = 0;//回放及时考试结束时间

    /**
     * Stays empty until a start broadcast or a fetch-by-id response sets it, so keys built before
     * then end with a bare "-".
     */
    private String examinationId = "";

    /**
     * Updated only when a question list arrives, so without one it keeps the previous exam's
     * count, or 0.
     */
    private int totalQuestionCount = 0;

    public ExaminationObserver(ExaminationFeature feature) {
        super(feature);
    }

    /**
     * Registers the socket message types for the MsgType overload of handleMessage and the integer
     * events for the int overload.
     */
    @Override
    public void bindingObserver(Context owner) {
        //口算考试
        bindingMsgType(MsgType.START_EXAMINATION_BROADCAST, //有口算考试任务下发
                MsgType.STUDENT_COMPLETE_EXAMINATION_RES, //验证口算考试是否完成
                MsgType.REPORT_EXAMINATION_RESULT_RES,//上传口算考试结果
                MsgType.STOP_EXAMINATION_BROADCAST, //考试结束
                MsgType.CHECK_EXAMINATION_STATUS_RES,//是否有口算考试进行中
                MsgType.GET_EXAMINATION_BY_ID_RES);//是否有口算考试部分完成
        // Both events lead to the same dismissal in the int handleMessage.
        bindingEvent(
                CourseMessageEvent.COMPLETION_PLAYER,//页面被销毁,不允许操作口算泡泡
                CourseMessageEvent.CLOSE_EXAMINATION_WINDOW//在JS销毁的时候移除口算考试的气泡
        );
    }


    /**
     * Preference key for the stored exam score, for example token "abc" and id "e1" give "abc-e1".
     */
    public String getExaminationSaveId(String examiantionId) {
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + examiantionId;
    }

    /**
     * Same as the score key with "_pet" appended, for example "abc-e1_pet".
     */
    public String getExaminationPetId(String examiantionId) {
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + examiantionId + "_pet";
    }


    /**
     * Same as the score key with "_count" appended, for example "abc-e1_count", holding how many
     * questions were answered.
     */
    public String getAnsweredExaminationCount(String examiantionId) {
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + examiantionId + "_count";
    }


    /**
     * Example: 10 questions and a stored count of 10 gives true. A missing key reads as 0, so with
     * no question list and no stored count this is also true.
     */
    public boolean checkAnsweredFinished() {
        return totalQuestionCount == LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getAnsweredExaminationCount(examinationId), 0);
    }

    @Override
    public void handleMessage(MsgType what, ExaminationFeature feature, Message<?, ?> msg, MessageData<MsgType> messageData) {
        switch (what) {
            case START_EXAMINATION_BROADCAST: { //有口算考试任务下发
                LiveLog.i("KVO::ExaminationObserver", "START_EXAMINATION_BROADCAST Handler");
                // A null conversion result ends handling without changing any state.
                ResponseMessage.StartExaminationBroadcast data = SocketSupport.fixedValue(msg, ResponseMessage.StartExaminationBroadcast.class);
                if (data == null) {
                    return;
                }
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_GETMSG_PUSH, data.examination_id);
                //为空后续的数据可能会出现异常
                if (mData == null) {
                    return;
                }

                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);

                // Marks the view data as coming from a broadcast and records both the server start
                // time and the local clock, which the playback branch of the completion case uses.
                mData.isBroasCast = true;
                mData.broadCastData = data;
                examStartTime = data.examination_start_time;
                mPlaybackStartTime = System.currentTimeMillis();
                examinationId = data.examination_id;

                feature.showExaminationView(mData);
                feature.initExaminationSeeStarCount(data.examination_id);

                // The count is replaced only when a list is present, and answering starts with the
                // full question count.
                if (data.question_index_list != null) {
                    totalQuestionCount = data.question_index_list.size();
                    startAnswerForBD(data.question_index_list.size());
                }
            }
            break;
            case STUDENT_COMPLETE_EXAMINATION_RES: { //验证口算考试是否完成
                LiveLog.i("KVO::ExaminationObserver", "STUDENT_COMPLETE_EXAMINATION_RES Handler");
                // If serialisation throws, the statistics event is still sent with an empty
                // payload.
                String fixedMsg = "";
                try {
                    fixedMsg = GsonUtils.getGsson().toJson(msg);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_SUBMIT_RES, examinationId, fixedMsg);
                ResponseMessage.StudentCompleteExaminationRes data = SocketSupport
                        .fixedValue(msg, ResponseMessage.StudentCompleteExaminationRes.class);
                if (data == null) {
                    return;
                }
                // Example for playback: examStartTime 5000, local start 100000 and local end
                // 160000 give 160000 - 100000 + 5000 = 65000. Live sessions use the server's
                // duration instead.
                if (LiveCourseGlobalConfig.isPlayback()) {
                    mPlaybackendTime = System.currentTimeMillis();
                    long time = mPlaybackendTime - mPlaybackStartTime + examStartTime;
                    feature.completeExaminationCallJs(time);
                } else {
                    feature.completeExaminationCallJs(CourseToolSupport.changeLongTolong(data.examination_duration));
                }

            }
            break;
            case REPORT_EXAMINATION_RESULT_RES: {
                LiveLog.i("KVO::ExaminationObserver", "REPORT_EXAMINATION_RESULT_RES Handler");
                // In playback the response body is not read. Only the JS result report runs, and
                // rewards and reportAnswer are skipped.
                if (LiveCourseGlobalConfig.isPlayback()) {
                    //callJS获得结果，进行解析
                    feature.reportResultToJs();
                    return;
                }

                ResponseMessage.ReportExaminationResultRes data = SocketSupport
                        .fixedValue(msg, ResponseMessage.ReportExaminationResultRes.class);
                if (data == null) {
                    return;
                }
                // The reward and pet counts are unboxed to int before they are saved under the
                // response's exam id.
                int iSeeEn = CourseToolSupport.changeIntegerToInt(data.reward_count);
                int petEn = CourseToolSupport.changeIntegerToInt(data.pet_reward_count);
                feature.saveExaminationSeeStarCount(data.examination_id, iSeeEn);
                feature.saveExaminationPetStarCount(data.examination_id, petEn);
                // Runs before the finished check below, which compares against the stored answered
                // count.
                feature.setAnsweredQuestionCount();
                //收到结果
                feature.saveTotalRightData(data);
                //全部做完
                if (checkAnsweredFinished()) {
                    // Only when every question is answered: the show flag is cleared and the score
                    // view gets the score and pet totals read back from preferences.
                    LiveCourseGlobalConfig.LIVE_INFO.isExaminationShow = false;
                    feature.showVoteScoreView(data, LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationSaveId(examinationId), 0),
                            LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationPetId(examinationId), 0));
                }
                //刷新口算题库
                feature.reportResultToJs();


                //发送上报
                reportAnswer();
            }
            break;
            case STOP_EXAMINATION_BROADCAST://考试结束
                LiveLog.i("KVO::ExaminationObserver", "STOP_EXAMINATION_BROADCAST Handler");
                // Runs before the checks, so it happens whether or not the exam is finished.
                feature.accumulateTotalRight();
                //如果没有全部做完
                if (!checkAnsweredFinished()) {
                    // An unfinished exam with a non-zero stored score sends event 70041 carrying
                    // that score. A score of 0 sends nothing.
                    int examinationScore = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationSaveId(examinationId), 0);
                    if (examinationScore != 0) {
                        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_EXAMINATION_REWARD_FROM_STOP, examinationScore);
                    }
                }

                // The notify goes to ExaminationRewardObserver with zero counts, AnswerType.NONE
                // and false.
                if (!checkAnsweredFinished()) {
                    ExaminationRewardNotifyData rewardNotifyData = new ExaminationRewardNotifyData(examinationId, 0, 0, AnswerType.NONE, false);
                    CourseMessageDispatch.withNotify().sendAsyncMessage(ExaminationRewardNotify.class, rewardNotifyData);
                }

                // The view is dismissed and the stop is reported on every stop broadcast, finished
                // or not.
                feature.dismissExaminationView();
                stopAnswerForBD(examinationId);
                break;
            case CHECK_EXAMINATION_STATUS_RES: { //是否有口算考试（主动获取）
                LiveLog.i("KVO::ExaminationObserver", "CHECK_EXAMINATION_STATUS_RES Handler");
                ResponseMessage.CheckExaminationStatusRes data = SocketSupport
                        .fixedValue(msg, ResponseMessage.CheckExaminationStatusRes.class);
                // A missing response or an empty id means there is no running exam, so the view is
                // closed and nothing is fetched.
                if (data == null || Utils.isStringEmpty(data.examination_id)) {
                    feature.dismissExaminationView();
                    return;
                }

                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);

                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_GETMSG_PULL, data.examination_id);
                // After a refresh, details are fetched only when the id differs from the one kept
                // in preferences. Otherwise any non-empty id is fetched.
                if (feature.checkIfFromRefresh()) {
                    if (!Utils.isStringEmpty(data.examination_id) && !data.examination_id.equals(feature.getExamintionIdFromSP())) {
                        feature.getExaminationById(data.examination_id);
                    }
                } else {
                    if (!Utils.isStringEmpty(data.examination_id)) {
                        feature.getExaminationById(data.examination_id);
                    }
                }

                // Runs for every non-empty id, whether or not a fetch was issued, and clears the
                // refresh flag for the next status check.
                feature.initExaminationSeeStarCount(data.examination_id);
                feature.resetFromRefreshStatu();
            }
            break;
            case GET_EXAMINATION_BY_ID_RES: { //获取口算考试详情
                LiveLog.i("KVO::ExaminationObserver", "GET_EXAMINATION_BY_ID_RES Handler");
                ResponseMessage.GetExaminationByIdRes data = SocketSupport
                        .fixedValue(msg, ResponseMessage.GetExaminationByIdRes.class);
                if (data == null) {
                    return;
                }
                // Marks the view data as fetched rather than broadcast.
                mData.isBroasCast = false;
                mData.data = data;

                examinationId = data.examination_id;
                examStartTime = 0;
                mPlaybackStartTime = System.currentTimeMillis();

                if (data.question_index_list != null) {
                    totalQuestionCount = data.question_index_list.size();
                }
                // Example: 10 questions with 10 answers stops here and shows nothing. A missing
                // question or answer list also stops here.
                if (mData.data.question_index_list == null || mData.data.examination_answers == null
                        || mData.data.examination_answers.size() == totalQuestionCount) {
                    break;
                }
                //显示够极其继续作答的量
                feature.showExaminationView(mData);
                feature.initExaminationSeeStarCount(data.examination_id);

                // Example: 10 questions and 4 answers start answering with 10 - 4 = 6 remaining.
                if (data.question_index_list != null
                        && mData.data.examination_answers != null) {
                    //口算开始作答
                    startAnswerForSearch(data.question_index_list.size() - mData.data.examination_answers.size());
                }
            }
            break;
        }
    }

    @Override
    public void handleMessage(int what, ExaminationFeature feature, Object msg, MessageData<Integer> container) {
        // Both teardown events only dismiss the exam view.
        switch (what) {
            case CourseMessageEvent.COMPLETION_PLAYER: //页面被销毁,不允许操作口算泡泡
            case CourseMessageEvent.CLOSE_EXAMINATION_WINDOW:
                LiveLog.i("KVO::ExaminationObserver", "dismissExaminationView Handler");
                feature.dismissExaminationView();
                break;
        }
    }
}
