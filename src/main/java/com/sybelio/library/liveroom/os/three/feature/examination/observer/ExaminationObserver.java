/*
 * Turns socket messages and two local events about an examination round into calls on
 * ExaminationFeature. A start broadcast or a by-id reply stores the round's id and question count
 * in this observer's fields and opens the answering view. Result replies save reward counts under
 * SharedPreferences keys built by the static helpers. The round counts as finished when the stored
 * answered count equals the question count. A check-status reply may request the round by id,
 * whose answer comes back as GET_EXAMINATION_BY_ID_RES. The stop broadcast and the bound events
 * close the view.
 */
package com.sybelio.library.liveroom.os.three.feature.examination.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.SharedPreferencesUtils;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.examination.ExaminationFeature;
import com.sybelio.library.liveroom.os.three.feature.examination.ExaminationInfo;
import com.sybelio.library.liveroom.os.three.feature.examination.reward.ExaminationRewardNotify;
import com.sybelio.library.liveroom.os.three.feature.examination.reward.ExaminationRewardNotifyData;
import com.sybelio.library.liveroom.os.three.feature.newreward.AnswerType;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;

/**
 * One instance keeps state across messages, so each handler reads the id, times and question count
 * that earlier messages left in the fields.
 */
public class ExaminationObserver extends IAnswerReportBase<ExaminationFeature, MsgType> {

    /**
     * Created once here and never reassigned in this class, so its isBroasCast flag and payload
     * fields are overwritten by each start broadcast or by-id reply.
     */
    private ExaminationInfo mData = new ExaminationInfo();
    //发校次时的时间
    private long examStartTime = 0;
    //播放当前测试开始的时间
    private long mPlaybackStartTime = 0;
    //播放当前测试完成的时间
    private long mPlaybackendTime = 0;
    /**
     * Replaced by each start broadcast and by-id reply. Every SharedPreferences key read in this
     * class is built from it.
     */
    public String examinationId = "";
    /**
     * Set to the size of question_index_list and kept when that list is null. If it stays 0 and no
     * answered count is stored, checkAnsweredFinished compares 0 with the default 0 and returns
     * true.
     */
    private int totalQuestionCount = 0;

    public ExaminationObserver(ExaminationFeature feature) {
        super(feature);
    }

    /**
     * The key is the user token, "-", the id, then "_count". For id "e1" that gives
     * token-e1_count. The other helpers differ only in suffix.
     */
    public static String getAnsweredExaminationCount(String id) {
        String pre = LiveCourseGlobalConfig.userShowPKStartToken();
        String medium = "-";
        String end = "_count";
        return pre + medium + id + end;
    }

    public static String getExaminationEnergyId(String id) {
        String pre = LiveCourseGlobalConfig.userShowPKStartToken();
        String medium = "-";
        String end = "_energy";
        return pre + medium + id + end;
    }

    public static String getExaminationPetId(String id) {
        String pre = LiveCourseGlobalConfig.userShowPKStartToken();
        String medium = "-";
        String end = "_pet";
        return pre + medium + id + end;
    }

    /**
     * Same prefix as the other keys but with no suffix. The result and stop handlers read the star
     * count under this key.
     */
    public static String getExaminationSaveId(String id) {
        String pre = LiveCourseGlobalConfig.userShowPKStartToken();
        String medium = "-";
        return pre + medium + id;
    }

    /**
     * Each listed MsgType is routed to the message overload of handleMessage, and the two event
     * ids to the int overload.
     */
    @Override
    public void bindingObserver(Context bindTo) {
        // 需要绑定的消息
        bindingMsgType(new MsgType[]{
                MsgType.START_EXAMINATION_BROADCAST,
                MsgType.STUDENT_COMPLETE_EXAMINATION_RES,
                MsgType.REPORT_EXAMINATION_RESULT_RES,
                MsgType.STOP_EXAMINATION_BROADCAST,
                MsgType.CHECK_EXAMINATION_STATUS_RES,
                MsgType.GET_EXAMINATION_BY_ID_RES});
        // 需要绑定的事件
        bindingEvent(CourseMessageEvent.COMPLETION_PLAYER, CourseMessageEvent.CLOSE_EXAMINATION_WINDOW);
    }

    /**
     * 计算校次是否完成
     */
    public boolean checkAnsweredFinished() {
        // 获取当前课次已答题数目，如果等于校次数目，则答题结束
        SharedPreferencesUtils sp = LiveCourseGlobalConfig.SHARED_REFERENCES;
        // The answered count is read from the key for the current examinationId.
        String countId = getAnsweredExaminationCount(examinationId);
        int countSp = sp.getInt(countId, 0);
        // With 5 questions and a stored count of 5 this returns true. With no stored count the
        // default 0 makes it false unless totalQuestionCount is also 0.
        return totalQuestionCount == countSp;
    }

    @Override
    public void handleMessage(MsgType msgType,
                              ExaminationFeature feature, Message<?, ?> t, MessageData<MsgType> messageData) {
        switch (msgType) {
            case START_EXAMINATION_BROADCAST:
                LiveLog.i("KVO::ExaminationObserver",
                        "START_EXAMINATION_BROADCAST Handler");
                // 推送校次
                ResponseMessage.StartExaminationBroadcast examinationBroadcast = SocketSupport
                        .fixedValue(t, ResponseMessage.StartExaminationBroadcast.class);
                // If the payload cannot be converted, nothing is logged, reported or changed.
                if (examinationBroadcast == null) {
                    return;
                }
                //统计上传
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_GETMSG_PUSH, examinationBroadcast.examination_id);
                if (mData == null) {
                    return;
                }
                // 计算end
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                // 推送标记
                mData.isBroasCast = true;
                // fixedBroadCast
                mData.broadCastData = examinationBroadcast;
                // The server start time and the local receive time are kept together so the
                // old-playback completion path can shift local elapsed time onto the server's
                // timeline.
                examStartTime = examinationBroadcast.examination_start_time;
                mPlaybackStartTime = System.currentTimeMillis();
                // 推送的examinationId
                examinationId = examinationBroadcast.examination_id;
                // 展示答题界面
                feature.showExaminationView(mData);
                //设置为新回放模式的话，就清空已经答题的数据
                if (LiveCourseGlobalConfig.isNewPlayback()) {
                    //清空
                    feature.resetExaminationAnsweredData(examinationId);
                }
                // 初始化教室奖励数量
                feature.initExaminationSeeStarCount(examinationBroadcast.examination_id);
                // When the list is null, the question count keeps its previous value and
                // startAnswerForBD is not called.
                if (examinationBroadcast.question_index_list != null) {
                    // 设置教室总题数
                    totalQuestionCount = examinationBroadcast.question_index_list.size();
                    // 设置回答中状态
                    startAnswerForBD(examinationBroadcast.question_index_list.size());
                }
                break;
            case STUDENT_COMPLETE_EXAMINATION_RES:
                LiveLog.i("KVO::ExaminationObserver",
                        "STUDENT_COMPLETE_EXAMINATION_RES Handler");
                // Stays empty if Gson serialization throws, so the statistics event is still sent.
                String originMsg = "";
                try {
                    originMsg = GsonUtils.getGsson().toJson(t);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                //统计上传
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_SUBMIT_RES, examinationId, originMsg);
                ResponseMessage.StudentCompleteExaminationRes smExaminationRes = SocketSupport
                        .fixedValue(t, ResponseMessage.StudentCompleteExaminationRes.class);
                if (smExaminationRes == null) {
                    return;
                }
                // Old playback derives the completion time locally, while other modes pass the
                // duration from the reply.
                if (LiveCourseGlobalConfig.isOldPlayback()) {
                    // 发送学生答题完成信息给js
                    mPlaybackendTime = System.currentTimeMillis();
                    // Receive time 1000000, completion time 1030000 and examStartTime 500 give
                    // 1030000 - 1000000 + 500 = 30500.
                    long completeTime = mPlaybackendTime - mPlaybackStartTime + examStartTime;
                    feature.completeExaminationCallJs(completeTime);
                } else {
                    // 发送学生答题完成信息给js
                    feature.completeExaminationCallJs(CourseToolSupport
                            .changeLongTolong(smExaminationRes.examination_duration));
                }
                break;
            case REPORT_EXAMINATION_RESULT_RES:
                LiveLog.i("KVO::ExaminationObserver",
                        "REPORT_EXAMINATION_RESULT_RES Handler");
                // Old playback skips parsing and saving the reply and only notifies js.
                if (LiveCourseGlobalConfig.isOldPlayback()) {
                    feature.reportResultToJs();
                } else {
                    ResponseMessage.ReportExaminationResultRes rmExaminationResultRes = SocketSupport.fixedValue(
                            t, ResponseMessage.ReportExaminationResultRes.class);
                    if (rmExaminationResultRes == null) {
                        return;
                    }
                    // The boxed counts are converted to primitives before being saved under the
                    // reply's examination_id.
                    int getMyStarCount = CourseToolSupport.changeIntegerToInt(rmExaminationResultRes.reward_count);
                    int getMyPetStarCount = CourseToolSupport.changeIntegerToInt(rmExaminationResultRes.pet_reward_count);
                    int getMyEnergyCount = CourseToolSupport.changeIntegerToInt(rmExaminationResultRes.energy);
                    //保存答题结束的数据
                    feature.saveExaminationSeeStarCount(rmExaminationResultRes.examination_id, getMyStarCount);
                    feature.saveExaminationPetStarCount(rmExaminationResultRes.examination_id, getMyPetStarCount);
                    feature.saveExaminationEnergyCount(rmExaminationResultRes.examination_id, getMyEnergyCount);
                    //保存 累积答题的正确数据
                    feature.setAnsweredQuestionCount();
                    feature.saveTotalRightData(rmExaminationResultRes);
                    // 全部题目都已作答时展示结果
                    if (checkAnsweredFinished()) {
                        // 答题中->没答题
                        LiveCourseGlobalConfig.LIVE_INFO.isExaminationShow = false;
                        // These reads use the examinationId field, not the reply's examination_id
                        // that the save calls above used.
                        SharedPreferencesUtils sp = LiveCourseGlobalConfig.SHARED_REFERENCES;
                        String saveId = getExaminationSaveId(examinationId);
                        int spSeeStarCount = sp.getInt(
                                saveId, 0);
                        String petId = getExaminationPetId(examinationId);
                        int spSeePetStarCount = sp.getInt(
                                petId, 0);
                        String energyId = getExaminationEnergyId(examinationId);
                        int spSeeEnergyCount = sp.getInt(
                                energyId, 0);
                        //展示答对结束的 答题
                        feature.showVoteScoreView(rmExaminationResultRes, spSeeStarCount, spSeePetStarCount, spSeeEnergyCount);
                    }
                    // 发送回答结果给js
                    feature.reportResultToJs();
                    //答题统计的上传
                    reportAnswer();
                }
                break;
            case STOP_EXAMINATION_BROADCAST:
                LiveLog.i("KVO::ExaminationObserver",
                        "STOP_EXAMINATION_BROADCAST Handler");
                // Runs on every stop, before either finished check.
                feature.accumulateTotalRight();
                // 校次结束答题还有星星剩余的话,上报剩余的星星数
                if (!checkAnsweredFinished()) {
                    // 检查当前用户获得的奖励数
                    int seeStarCount = LiveCourseGlobalConfig.SHARED_REFERENCES
                            .getInt(getExaminationSaveId(examinationId), 0);
                    // A leftover star count is sent with event 70041 only when it is non-zero.
                    if (seeStarCount != 0) {
                        CourseMessageDispatch.withEvent().sendAsyncMessage(
                                CourseMessageEvent.SHOW_EXAMINATION_REWARD_FROM_STOP,
                                seeStarCount);
                    }
                }
                // 告知教室校次结束状态
                if (!checkAnsweredFinished()) {
                    // 这里就用答题的通知了
                    CourseMessageDispatch
                            .withNotify()
                            .sendAsyncMessage(
                                    ExaminationRewardNotify.class,
                                    new ExaminationRewardNotifyData(
                                            examinationId, 0, 0, 0, AnswerType.NONE, false));
                }
                // 取消舞台内容
                feature.dismissExaminationView();
                // Runs after the view is dismissed, whatever the finished state.
                stopAnswerForBD(examinationId);
                break;
            case CHECK_EXAMINATION_STATUS_RES:
                LiveLog.i("KVO::ExaminationObserver",
                        "CHECK_EXAMINATION_STATUS_RES Handler");
                // 检查校次状态的回复
                ResponseMessage.CheckExaminationStatusRes checkExaminationStatusRes = SocketSupport
                        .fixedValue(t, ResponseMessage.CheckExaminationStatusRes.class);
                // A missing reply or an empty id closes the view and returns early. Statistics,
                // star-count init and resetFromRefreshStatu are all skipped.
                if (checkExaminationStatusRes == null || Utils.isStringEmpty(checkExaminationStatusRes.examination_id)) {
                    feature.dismissExaminationView();
                    return;
                }

                // 计算end
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);

                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_GETMSG_PULL, checkExaminationStatusRes.examination_id);
                // After a refresh, the round is fetched only when its id differs from the one the
                // feature stored. Otherwise any non-empty id is fetched.
                if (feature.checkIfFromRefresh()) {
                    //如果是来自 刷新，并且id还为空或者说加入的 不是经过sp保存过的id，就说明是漏了的校次，
                    if (!Utils.isStringEmpty(checkExaminationStatusRes.examination_id) && !checkExaminationStatusRes.examination_id.equals(feature.getExamintionIdFromSP())) {
                        feature.getExaminationById(checkExaminationStatusRes.examination_id);
                    }
                } else {
                    if (!Utils.isStringEmpty(checkExaminationStatusRes.examination_id)) {
                        feature.getExaminationById(checkExaminationStatusRes.examination_id);
                    }
                }
                //初始化本节课的可领取数量
                feature.initExaminationSeeStarCount(checkExaminationStatusRes.examination_id);
                feature.resetFromRefreshStatu();
                break;
            case GET_EXAMINATION_BY_ID_RES:
                LiveLog.i("KVO::ExaminationObserver",
                        "GET_EXAMINATION_BY_ID_RES Handler");
                // 根据id获取校次的回复
                ResponseMessage.GetExaminationByIdRes getExaminationByIdRes = SocketSupport
                        .fixedValue(t, ResponseMessage.GetExaminationByIdRes.class);
                if (getExaminationByIdRes == null) {
                    return;
                }
                // 推送标记
                mData.isBroasCast = false;
                // fixedBroadCast
                mData.data = getExaminationByIdRes;
                // 推送的examinationId
                examinationId = getExaminationByIdRes.examination_id;
                examStartTime = 0;
                mPlaybackStartTime = System.currentTimeMillis();
                // examinationId is already updated even if this branch is skipped or returns
                // early.
                if (getExaminationByIdRes.question_index_list != null) {
                    // 设置教室总题数
                    totalQuestionCount = getExaminationByIdRes.question_index_list.size();
                    // Missing answers or a fully answered round exits without showing the view or
                    // starting answering. For example, 4 questions with 4 answers returns here.
                    if ((mData.data.examination_answers == null) || (mData.data.examination_answers.size() == totalQuestionCount)) {
                        return;
                    }
                    // 展示答题界面
                    feature.showExaminationView(mData);
                    // 初始化教室奖励数量
                    feature.initExaminationSeeStarCount(getExaminationByIdRes.examination_id);
                    if ((getExaminationByIdRes.examination_answers != null)
                            && (getExaminationByIdRes.question_index_list != null)) {
                        // The remaining question count is passed on. With 4 questions and 1 answer
                        // this is 3.
                        startAnswerForSearch(getExaminationByIdRes.question_index_list.size() - mData.data.examination_answers.size());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both bound event ids only close the examination view. The update payload is ignored.
     */
    @Override
    public void handleMessage(int eventId, ExaminationFeature feature,
                              Object update, MessageData<Integer> messageData) {
        switch (eventId) {
            case CourseMessageEvent.COMPLETION_PLAYER:
            case CourseMessageEvent.CLOSE_EXAMINATION_WINDOW:
                LiveLog.i("KVO::ExaminationObserver",
                        "dismissExaminationView Handler");
                // 取消舞台内容
                feature.dismissExaminationView();
                break;
            default:
                break;
        }
    }
}
