/*
 * Connects an exam web page in a WebView to the live-room socket layer and keeps per-user exam
 * tallies in shared preferences. The page calls in through the bridges registered in the
 * constructor, and sendMessage routes each message type on the UI thread. Those routes report an
 * answer, complete the exam, refresh its status or reply to "ready" with the init payload that
 * nativeCallJs builds. In live or new playback mode, answers and completion go out as socket
 * requests; in old playback they are answered by mocked responses. A handler-driven countdown
 * resends an unconfirmed answer once and then raises a failure event.
 */
package com.sybelio.library.liveroom.os.three.feature.examination;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCompleteExaminationInfo;
import com.sybelio.library.liveroom.os.entity.interaction.LiveReportExaminationInfo;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.newreward.AnswerType;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.recycleview.BasePresenter;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;
import com.sybelio.library.liveroom.support.widget.webkit.IExaminationWebView;
import com.sybelio.library.liveroom.support.widget.webkit.LiveNativeCallJsFunctionName;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.ExaminationBridgeInterface;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.ExternalJsCallNativeBridge;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.JsCallNativeInterface;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.LiveJsCallNativeInterface;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;
import com.sybelio.webkit.NativeCallJsUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExaminationPresenter extends BasePresenter implements IExaminationWebView, LiveJsCallNativeInterface, ExaminationBridgeInterface {
    /**
     * Replaced in the constructor, set to null in onDestroy, and rebuilt by reportCountDown when
     * it is null.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);
    private JsCallNativeInterface jsCallNativeInterface;
    private CourseWebView mSurveyWebView;
    private Context mContext;
    /**
     * Stays empty until the constructor copies the id from either the broadcast data or the normal
     * data.
     */
    private String examinationId = "";
    private String teacherId;
    /**
     * Combined correctness of all answers reported in this session; reportExamination moves it
     * away from NONE.
     */
    private AnswerType answerType = AnswerType.NONE;
    private ExaminationInfo info;
    private static final int MSG_COUNTDOWN_TIME = 1150;//倒计时消息

    /**
     * Countdown ticks left before a resend; the handler decrements it, and it is reset to 3 after
     * a retry or by removeCountDown.
     */
    private int TOTAL_TIME_SEC = 3;
    private final long ONECE_TIME = 1 * 1000;
    /**
     * Number of countdown expiries seen; the second one ends the retry cycle.
     */
    private int reportCount = 0;
    /**
     * Raw payload of the most recent answer report from the page; the countdown resends it through
     * reportExamination.
     */
    private String mJsData;
    /**
     * Correctness of the latest reported answer; defaults to true before any report.
     */
    private boolean mIsright = true;
    /**
     * Set from the latest report and echoed back in examinationReportCallback.
     */
    private int questionIndex;
    /**
     * Set only through setExaminagtionDuration and sent in the complete and close callbacks.
     */
    private long duration = 0;
    private int dragTime = 0;
    /**
     * startTime is taken in the constructor and endTime when the page reports ready; their
     * difference is logged as load time.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Passed through unchanged to the load-success statistic.
     */
    private String mLoadResType = "";

    public void setLoadResType(String loadResType) {
        this.mLoadResType = loadResType;
    }

    public void setExaminagtionDuration(long n) {
        duration = n;
    }

    public String getAnsweredExaminationCount(String examinationId) {
        // Keys are built as token-"-"-id plus a suffix, so a token "t" with id "e1" gives
        // "t-e1_count"; the star, pet and energy keys use the same prefix.
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + examinationId + "_count";
    }

    public String getExaminationSaveId(String examinationId) {
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + examinationId;
    }

    public String getExaminationPetId(String examinationId) {
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + examinationId + "_pet";
    }

    public String getExaminationEnergyId(String examinationId) {
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + examinationId + "_energy";
    }

    /**
     * 累加保存能量数
     */
    public void saveExaminationEnergyCount(String examinationId, int n) {
        // A missing key reads as 0, so the first save stores n; saving 2 on top of a stored 3
        // gives 5.
        int score = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationEnergyId(examinationId), 0);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getExaminationEnergyId(examinationId), score + n);
    }


    //保存已答题目数量
    public void setAnsweredQuestionCount(String examinationId) {
        // The pre-increment stores the old count plus one, so each call records one more answered
        // question.
        int count = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(this.getAnsweredExaminationCount(examinationId), 0);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(this.getAnsweredExaminationCount(examinationId), ++count);
    }

    /**
     * 累加保存星数
     */
    public void saveExaminationSeeStarCount(String examinationId, int n) {
        int score = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationSaveId(examinationId), 0);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getExaminationSaveId(examinationId), score + n);
    }

    /**
     * 累加保存宠物星数
     */
    public void saveExaminationPetStarCount(String examinationId, int n) {
        int score = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationPetId(examinationId), 0);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getExaminationPetId(examinationId), score + n);
    }

    public int getExaminationSeeStarCount(String examinationId) {
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationSaveId(examinationId), 0);
    }

    public int getExaminationPetStarCount(String examinationId) {
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationPetId(examinationId), 0);
    }

    /**
     * Zeroes the answered count and the star and pet totals; the energy total is not touched here.
     */
    public void resetExaminationAnsweredData(String examinationId) {
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getAnsweredExaminationCount(examinationId), 0);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getExaminationSaveId(examinationId), 0);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getExaminationPetId(examinationId), 0);
    }

    /**
     * The bridges are registered before anything else, and isBroasCast decides whether teacher and
     * exam ids come from broadCastData or data.
     */
    public ExaminationPresenter(CourseWebView surveyWebView, Context context, ExaminationInfo info) {
        mSurveyWebView = surveyWebView;
        mContext = context;
        this.info = info;
        jsCallNativeInterface = new JsCallNativeInterface(this);
        addJavascriptInterface(jsCallNativeInterface);
        handler = new CustomizeHandler(this);
        if (info.isBroasCast) {
            teacherId = info.broadCastData.teacher_id;
            examinationId = info.broadCastData.examination_id;
        } else {
            teacherId = info.data.teacher_id;
            examinationId = info.data.examination_id;
        }
        startTime = System.currentTimeMillis();
    }


    @Override
    public void addJavascriptInterface(Object object) {
        // Registers two JS names on the same WebView: the presenter bridge and an external bridge
        // that also calls back into this presenter.
        mSurveyWebView.addJavascriptInterface(object, "__zyLiveNative2");
        mSurveyWebView.addJavascriptInterface(new ExternalJsCallNativeBridge(this), "external");
    }

    @Override
    public void sendMessage(String data) {

    }

    @Override
    public void sendMessage(String key, String msgType, String data) {
        // Only an answer report's payload is stored, before the UI-thread hop, as the copy that a
        // countdown resend uses.
        if (mContext != null && mSurveyWebView != null) {
            if (Utils.isStringEquals(msgType, "examinationReportResult")) {
                this.mJsData = data;
            }
            // Messages from a non-Activity context, or from a finishing Activity, are dropped
            // without any action.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //上报答案
                        if (Utils.isStringEquals(msgType, "examinationReportResult")) {
                            reportExamination(data);
                            if (LiveCourseGlobalConfig.isLiving()) {
                                reportCountDown(3);
                            }
                        }

                        //任务完成
                        if (Utils.isStringEquals(msgType, "examinationComplete")) {
                            // Completion and the close request both post event 70040 to the course
                            // dispatcher.
                            finishExamination(data);
                            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_EXAMINATION_WINDOW);
                        }

                        //刷新测验状态
                        if (Utils.isStringEquals(msgType, "examinationRefresh")) {
                            refreshExamination();
                            // The flag is written after the status request is issued and records
                            // that the check came from a refresh.
                            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean("examination_from_refresh", true);
                        }
                        //网页加载完成，发送初始化数据
                        if (Utils.isStringEquals(msgType, "examinationReady")) {
                            LiveLog.d("===sendMessage", msgType + ":" + data);
                            if (mSurveyWebView != null && mSurveyWebView.getWebViewLoader() != null) {
                                mSurveyWebView.getWebViewLoader().clearTimeout();
                            }
                            endTime = System.currentTimeMillis();
                            nativeCallJs("examinationInit");
                        }
                        if (Utils.isStringEquals(msgType, "examinationCloseWebview")) {
                            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_EXAMINATION_WINDOW);
                        }

                    }
                });
            }
        }
    }

    @Override
    public String getInitParams() {
        // Gives the page a JSON object holding only the device id; any exception yields an empty
        // string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", DeviceInfoManager.getDeviceInfo().getDeviceId());
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void openSecondWebview(String url) {

    }

    /**
     * 按消息类型向网页发送消息
     */
    @Override
    public void nativeCallJs(String msgType) {
        JSONObject jsonObject = new JSONObject();
        LiveLog.d("nativeCallJs", msgType);
        // Init chooses its payload by the broadcast flag. If the matching data object is null,
        // nothing is sent, but event 70005 is still posted.
        if ("examinationInit".equals(msgType)) {
            // The broadcast payload carries id, content, start time, type and the optional lists,
            // but no reward or previous answers.
            if (info.isBroasCast && info.broadCastData != null) {
                try {
                    jsonObject.put("msg_type", msgType);
                    JSONObject data = new JSONObject();
                    data.put("examination_id", info.broadCastData.examination_id);
                    data.put("examination", info.broadCastData.examination);
                    // In playback the page receives the time elapsed since start: a current time
                    // of 10,000 and a converted start of 4,000 give 6,000. Live sends the
                    // converted start time itself.
                    if (LiveCourseGlobalConfig.isPlayback()) {
                        data.put("examination_start_time", Calendar.getInstance().getTimeInMillis() - CourseToolSupport.changeLongTolong(info.broadCastData.examination_start_time));
                    } else {
                        data.put("examination_start_time", CourseToolSupport.changeLongTolong(info.broadCastData.examination_start_time));
                    }
                    data.put("examination_type", info.broadCastData.examination_type);
                    // Each list is added only when non-null and non-empty, so an empty list leaves
                    // the key absent.
                    if (info.broadCastData.question_index_list != null && info.broadCastData.question_index_list.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < info.broadCastData.question_index_list.size(); i++) {
                            array.put(info.broadCastData.question_index_list.get(i));
                        }
                        data.put("question_index_list", array);
                    }
                    if (info.broadCastData.question_type_list != null && info.broadCastData.question_type_list.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < info.broadCastData.question_type_list.size(); i++) {
                            array.put(info.broadCastData.question_type_list.get(i));
                        }
                        data.put("question_type_list", array);
                    }
                    jsonObject.put("data", data);
                    // Load time is endTime minus startTime: created at 1,000 and ready at 3,500
                    // reports "2500".
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_SUCCESS, info.broadCastData.examination_id, String.valueOf(endTime - startTime), mLoadResType);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_SEND_INIT, info.broadCastData.examination_id, jsonObject.toString());
                } catch (Exception e) {

                }
                // Any exception above is swallowed, so a partly filled object is still sent.
                NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{jsonObject.toString()});
            } else if (!info.isBroasCast && info.data != null) {//发送初始化
                try {
                    jsonObject.put("msg_type", msgType);
                    JSONObject data = new JSONObject();
                    data.put("examination_id", info.data.examination_id);
                    data.put("examination", info.data.examination);
                    data.put("examination_start_time", info.data.examination_start_time);
                    data.put("examination_type", info.data.examination_type);
                    // These raw values are overwritten below with JSONArray copies when the lists
                    // are non-empty.
                    data.put("question_index_list", info.data.question_index_list);
                    data.put("question_type_list", info.data.question_type_list);
                    // Reward is the star total plus the pet total for this exam: 3 stars and 2 pet
                    // stars send 5.
                    data.put("examination_reward", getExaminationSeeStarCount(examinationId) + getExaminationPetStarCount(examinationId));
                    if (info.data.question_index_list != null && info.data.question_index_list.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < info.data.question_index_list.size(); i++) {
                            array.put(info.data.question_index_list.get(i));
                        }
                        data.put("question_index_list", array);
                    }
                    if (info.data.question_type_list != null && info.data.question_type_list.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < info.data.question_type_list.size(); i++) {
                            array.put(info.data.question_type_list.get(i));
                        }
                        data.put("question_type_list", array);
                    }

                    // Each previous answer becomes an object with index, options, is_right and
                    // answer; a missing options list becomes an empty array.
                    if (info.data.examination_answers != null && info.data.examination_answers.size() > 0) {
                        JSONArray answersArray = new JSONArray();
                        JSONArray answersopterray;
                        for (int i = 0; i < info.data.examination_answers.size(); i++) {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("question_index", info.data.examination_answers.get(i).question_index);
                            answersopterray = new JSONArray();
                            if (info.data.examination_answers.get(i).examination_options != null && info.data.examination_answers.get(i).examination_options.size() > 0) {
                                for (int w = 0; w < info.data.examination_answers.get(i).examination_options.size(); w++) {
                                    answersopterray.put(info.data.examination_answers.get(i).examination_options.get(w));
                                }
                            }
                            jsonObj.put("examination_options", answersopterray);
                            jsonObj.put("is_right", info.data.examination_answers.get(i).is_right);
                            jsonObj.put("examination_answer", info.data.examination_answers.get(i).examination_answer);
                            answersArray.put(jsonObj);
                        }
                        data.put("examination_answers", answersArray);
                    }

                    data.put("examination_duration", info.data.examination_duration);
                    jsonObject.put("data", data);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_SUCCESS, info.data.examination_id, String.valueOf(endTime - startTime), mLoadResType);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_SEND_INIT, info.data.examination_id, jsonObject.toString());
                } catch (Exception e) {

                }
                NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{jsonObject});
            }
            // Posted after either init branch, or when neither branch applies.
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DISMIS_EXAMINATION_LOADING);
        } else if ("examinationRefreshCallback".equals(msgType)) {
            try {
                JSONObject data = new JSONObject();
                jsonObject.put("msg_type", msgType);
                data.put("examination_id", info.data.examination_id);
                jsonObject.put("data", data);
            } catch (Exception e) {

            }
            NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{jsonObject.toString()});
        } else if ("examinationReportCallback".equals(msgType)) {
            try {
                JSONObject data = new JSONObject();
                jsonObject.put("msg_type", msgType);
                data.put("question_index", questionIndex);
                jsonObject.put("data", data);
            } catch (Exception e) {

            }
            NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{jsonObject});
        } else if ("examinationCompleteCallback".equals(msgType)) {
            try {
                JSONObject data = new JSONObject();
                jsonObject.put("msg_type", msgType);
                data.put("examination_duration", duration);
                data.put("examination_reward", getExaminationSeeStarCount(examinationId) + getExaminationPetStarCount(examinationId));
                jsonObject.put("data", data);
            } catch (Exception e) {

            }
            NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{jsonObject});
        } else if ("examinationCloseWebview".equals(msgType)) {
            try {
                JSONObject data = new JSONObject();
                data.put("msg_type", msgType);
                data.put("examination_duration", duration);
                jsonObject.put("data", data);
            } catch (Exception e) {

            }
            NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{jsonObject});
        }
    }

    @Override
    public void liveroomDisMissView(String data) {

    }

    @Override
    public void checkExaminationStatu() {
        if (LiveCourseGlobalConfig.isLiving()) {
            LiveSocketManager.INSTANCE.checkExanimationStatuReq();
        } else if (LiveCourseGlobalConfig.isPlayback()) {

        }
    }

    @Override
    public void getExanimationById(String examinationId) {
        if (LiveCourseGlobalConfig.isLiving()) {
            LiveSocketManager.INSTANCE.getExanimationByIdReq(examinationId);
        } else if (LiveCourseGlobalConfig.isPlayback()) {

        }
    }

    @Override
    public void reportExamination(String data) {
        LiveReportExaminationInfo info = GsonUtils.getGsson().fromJson(data, LiveReportExaminationInfo.class);
        questionIndex = info.getQuestion_index();
        mIsright = info.getIs_right();
        // Live and new playback update the aggregate answer type, log the submit click and send
        // the result over the socket.
        if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {
            if (info.getIs_right()) {
                // The first answer sets RIGHT or WRONG, and a later answer of the other kind gives
                // PARTY_RIGHT. Right then wrong gives PARTY_RIGHT, and PARTY_RIGHT never changes
                // back.
                if (AnswerType.NONE.equals(answerType)) {
                    answerType = AnswerType.RIGHT;
                } else if (AnswerType.WRONG.equals(answerType)) {
                    answerType = AnswerType.PARTY_RIGHT;
                }
            } else {
                if (AnswerType.NONE.equals(answerType)) {
                    answerType = AnswerType.WRONG;
                } else if (AnswerType.RIGHT.equals(answerType)) {
                    answerType = AnswerType.PARTY_RIGHT;
                }
            }
            LiveRoomSdkStatisticsManager.onEventInfo("Submit_Venus_Click", info.getExamination_id(), info.getQuestion_id());
            LiveSocketManager.INSTANCE.reportExaminationResultReq(info.getExamination_id(), info.getQuestion_index(), info.getIs_right(), info.getExamination_options(), teacherId, info.getExamination_answer_id(), info.getQuestion_id());
        } else if (LiveCourseGlobalConfig.isOldPlayback()) {
            ResponseMessage.ReportExaminationResultRes.Builder builder = new ResponseMessage.ReportExaminationResultRes.Builder();
            builder.examination_id = info.getExamination_id();
            builder.question_index = info.getQuestion_index();
            builder.reward_count = 0;
            ResponseMessage.ReportExaminationResultRes res = builder.build();
            SocketSessionSupport.getDefault().mockResponse(MsgType.REPORT_EXAMINATION_RESULT_RES, res);
        }
    }

    /**
     * Sets the tick budget and schedules the first tick one second later. Starting from 3, ticks
     * at 1 s to 4 s count down to -1, and the resend happens at about 5 s.
     */
    public void reportCountDown(int seconds) {
        TOTAL_TIME_SEC = seconds;
        if (handler == null) {
            handler = new CustomizeHandler(this);
        }
        // Removing the pending runnable first keeps repeated calls from running two tick chains at
        // once.
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }

    /**
     * Cancels the pending tick and restores the defaults of 3 ticks and no retries.
     */
    public void removeCountDown() {
        handler.removeCallbacks(mCountDownRunnable);
        TOTAL_TIME_SEC = 3;
        this.reportCount = 0;
    }

    @Override
    public void finishExamination(String data) {

        LiveCompleteExaminationInfo info = GsonUtils.getGsson().fromJson(data, LiveCompleteExaminationInfo.class);
        if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {
            LiveSocketManager.INSTANCE.completeExanimationReq(
                    info.getExamination_id(),
                    info.getExamination_Answer(),
                    info.getExamination_score(),
                    info.getExamination_start_time()
            );
        } else if (LiveCourseGlobalConfig.isOldPlayback()) {
            // The mocked completion carries a zero duration.
            ResponseMessage.StudentCompleteExaminationRes.Builder builder = new ResponseMessage.StudentCompleteExaminationRes.Builder();
            builder.examination_duration = 0L;
            ResponseMessage.StudentCompleteExaminationRes res = builder.build();
            SocketSessionSupport.getDefault().mockResponse(MsgType.STUDENT_COMPLETE_EXAMINATION_RES, res);
        }
    }

    @Override
    public void refreshExamination() {
        // A refresh only issues a status check, so it has no effect outside live mode.
        checkExaminationStatu();
    }

    /**
     * Returns the correctness of the latest reported answer, or true if none has been reported.
     */
    public boolean getExaminationResult() {
        return mIsright;
    }

    /**
     * Each tick is turned into a handler message, so the countdown logic runs in handleMessage.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(MSG_COUNTDOWN_TIME);//发送消息
            handler.sendMessage(message);
        }
    };

    /**
     * The presenter is passed to the weak-reference base, but the body uses the enclosing
     * presenter's fields and handler directly.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<ExaminationPresenter> {

        public CustomizeHandler(ExaminationPresenter target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg, ExaminationPresenter outer) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME:
                    // The next tick is posted before the checks, so the chain continues unless a
                    // branch below removes it.
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    // 倒计时结束仍未收到结果时重新上报，第二次超时则提示提交失败
                    if (TOTAL_TIME_SEC < 0) {
                        reportCount++;
                        if (reportCount >= 2) {
                            reportCount = 0;
                            handler.removeCallbacks(mCountDownRunnable);
                            // After the second expiry the retry counter resets, the tick chain
                            // stops, and event 5001 is posted with a fixed message.
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4");
                        } else {
                            handler.removeCallbacks(mCountDownRunnable);
                            TOTAL_TIME_SEC = 3;
                            reportExamination(mJsData);
                            reportCountDown(TOTAL_TIME_SEC);
                            return;
                        }
                    }
                    // The decrement runs on every tick except the one that just resent, including
                    // the one that gave up.
                    TOTAL_TIME_SEC--;

                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        mSurveyWebView.removeJavascriptInterface("__zyLiveNative2");
        mSurveyWebView.removeJavascriptInterface("external");
        if (handler.hasMessages(MSG_COUNTDOWN_TIME)) {
            handler.removeMessages(MSG_COUNTDOWN_TIME);
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Returns the combined result built up by reportExamination, or NONE if no answer has been
     * reported.
     */
    public AnswerType getAnswerType() {
        return answerType;
    }

}
