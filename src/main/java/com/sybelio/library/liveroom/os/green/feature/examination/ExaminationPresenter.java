/*
 * Connects an exam page shown in a course WebView to the live-room socket layer. The page calls in
 * through the two registered JavaScript bridges and reaches sendMessage(key, msgType, data), which
 * on the UI thread routes ready, report, complete, refresh and close messages. The presenter
 * answers through nativeCallJs, which builds a JSON message from the ExaminationInfo given at
 * construction and passes it to the page's sendMsg2Js function. In live mode, answers and
 * completions go out as socket requests; in playback they are answered with locally built mock
 * responses. Each live answer report starts a one-second countdown on CustomizeHandler that
 * resends the last report once and then shows a toast, unless removeCountDown is called first.
 */
package com.sybelio.library.liveroom.os.green.feature.examination;

import android.annotation.SuppressLint;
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
import com.sybelio.library.liveroom.os.green.feature.newreward.AnswerType;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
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

/**
 * Serves as the WebView's bridge target through three interfaces. answerType, questionIndex,
 * mIsright and duration hold state from the latest page messages and feed later callbacks.
 */
public class ExaminationPresenter extends BasePresenter implements IExaminationWebView,LiveJsCallNativeInterface,ExaminationBridgeInterface {

    /**
     * Message code posted by the countdown runnable and checked in CustomizeHandler; onDestroy
     * removes pending messages with this code.
     */
    private static final int MSG_COUNTDOWN_TIME = 1150;
    private CourseWebView mSurveyWebView;
    private Context mContext;
    private JsCallNativeInterface jsCallNativeInterface;
    private ExaminationInfo info;
    private long startTime;
    private long endTime;
    /**
     * Running summary over all live-mode reports: NONE at first, RIGHT or WRONG after the first
     * report, and PARTY_RIGHT once both results have been seen.
     */
    private AnswerType answerType = AnswerType.NONE;

    /**
     * Load resource type sent with the load-success event; empty until setLoadResType is called.
     */
    private String mLoadResType = "";


    /**
     * Registers the bridges and creates the handler first. It then takes the teacher and exam ids
     * from the broadcast payload when isBroasCast is set, or from the get-by-id response
     * otherwise, so the matching payload must not be null. startTime marks the start of the load
     * time that is reported at init.
     */
    public ExaminationPresenter(CourseWebView webView, Context context, ExaminationInfo examinationInfo) {
        this.mSurveyWebView = webView;
        this.mContext = context;
        this.info = examinationInfo;
        jsCallNativeInterface = new JsCallNativeInterface(this);
        addJavascriptInterface(jsCallNativeInterface);
        handler = new CustomizeHandler(ExaminationPresenter.this);
        if (info.isBroasCast){
            ResponseMessage.StartExaminationBroadcast data = examinationInfo.broadCastData;
            teacherId = data.teacher_id;
            examinationId = data.examination_id;
        }else {
            ResponseMessage.GetExaminationByIdRes data = examinationInfo.data;
            teacherId = data.teacher_id;
            examinationId = data.examination_id;
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object) {
        // These names must match the ones removed in onDestroy, or the bridges stay attached to
        // the WebView.
        mSurveyWebView.addJavascriptInterface(object, "__zyLiveNative2");
        mSurveyWebView.addJavascriptInterface(new ExternalJsCallNativeBridge(this), "external");
    }

    @Override
    public void checkExaminationStatu() {
        // Only live mode asks the server for status; in playback nothing is sent.
        if (LiveCourseGlobalConfig.isLiving()) {
            LiveSocketManager.INSTANCE.checkExanimationStatuReq();
        } else if (LiveCourseGlobalConfig.isPlayback()) {

        }
    }

    @Override
    public void finishExamination(String data) {
        /*
          完成试题
         */
        LiveCompleteExaminationInfo examinationInfo = GsonUtils.getGsson().fromJson(data, LiveCompleteExaminationInfo.class);
        // Live mode sends the answer, score and start time parsed from the page JSON. Playback
        // instead builds a completion response with zero duration and hands it to mockResponse.
        if (LiveCourseGlobalConfig.isLiving()) {
            LiveSocketManager.INSTANCE.completeExanimationReq(examinationInfo.getExamination_id(), examinationInfo.getExamination_Answer(), examinationInfo.getExamination_score(), examinationInfo.getExamination_start_time());
        } else if (LiveCourseGlobalConfig.isPlayback()) {
            ResponseMessage.StudentCompleteExaminationRes.Builder builder = new ResponseMessage.StudentCompleteExaminationRes.Builder();
            builder.examination_duration = 0L;
            ResponseMessage.StudentCompleteExaminationRes json = builder.build();
            SocketSessionSupport.getDefault().mockResponse(MsgType.STUDENT_COMPLETE_EXAMINATION_RES, json);
        }
    }

    public AnswerType getAnswerType() {
        return answerType;
    }

    /**
     * Key format example: token T and id 42 give T-42_count.
     */
    public String getAnsweredExaminationCount(String id) {
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + id + "_count";
    }

    /**
     * Pet-star key, for example T-42_pet; both the pet-star read and the pet-star accumulate
     * methods use it.
     */
    public String getExaminationPetId(String id) {
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + id + "_pet";
    }

    /**
     * Returns 0 when no count has been stored for this exam.
     */
    public int getExaminationPetStarCount(String id) {
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationPetId(id), 0);
    }

    /**
     * Correctness of the most recent report; true before any report arrives.
     */
    public boolean getExaminationResult() {
        return mIsright;
    }

    /**
     * Base key with no suffix, for example T-42, used for the seen-star count.
     */
    public String getExaminationSaveId(String id) {
        return LiveCourseGlobalConfig.userShowPKStartToken() + "-" + id;
    }

    public int getExaminationSeeStarCount(String id) {
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationSaveId(id), 0);
    }

    @Override
    public void getExanimationById(String examId) {
        // As with the status check, playback sends nothing here.
        if (LiveCourseGlobalConfig.isLiving()) {
            LiveSocketManager.INSTANCE.getExanimationByIdReq(examId);
        } else if (LiveCourseGlobalConfig.isPlayback()) {

        }
    }

    /**
     * 获取H5初始化参数
     */
    @Override
    public String getInitParams() {
        // Gives the page the device id under "uuid". Any exception while building it returns an
        // empty string instead of JSON.
        try {
            JSONObject object = new JSONObject();
            object.put("uuid", DeviceInfoManager.getDeviceInfo().getDeviceId());
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void liveroomDisMissView(String data) {

    }

    /**
     * Builds the JSON message for one native-to-page event and sends it through sendMsg2Js; an
     * unknown msgType sends nothing. Exceptions while filling the JSON are swallowed, so the page
     * still receives whatever was built before the failure.
     */
    @Override
    public void nativeCallJs(String msgType) {
        JSONObject js = new JSONObject();
        LiveLog.d("nativeCallJs", msgType);
        // Init picks the payload that matches how the presenter was built. If that payload is null
        // nothing is sent, but the loading-dismiss event below still fires.
        if ("examinationInit".equals(msgType)) {
            if (info.isBroasCast && info.broadCastData != null) {
                try {
                    js.put("msg_type", msgType);
                    JSONObject dataJs = new JSONObject();
                    dataJs.put("examination_id", info.broadCastData.examination_id);
                    dataJs.put("examination", info.broadCastData.examination);
                    // In playback, the start time sent is now minus the broadcast value: 10000
                    // minus 4000 gives 6000. In live mode the value is passed through unchanged.
                    if (LiveCourseGlobalConfig.isPlayback()) {
                        dataJs.put("examination_start_time", Calendar.getInstance().getTimeInMillis()
                                - CourseToolSupport.changeLongTolong(info.broadCastData.examination_start_time));
                    } else {
                        dataJs.put("examination_start_time", CourseToolSupport.changeLongTolong(info.broadCastData.examination_start_time));
                    }
                    dataJs.put("examination_type", info.broadCastData.examination_type);
                    // Lists are copied into a JSONArray only when they are non-empty; otherwise
                    // their keys are left out.
                    if (info.broadCastData.question_index_list != null && info.broadCastData.question_index_list.size() > 0) {
                        JSONArray questionIndexList = new JSONArray();
                        for (int i = 0; i < info.broadCastData.question_index_list.size(); i++) {
                            questionIndexList.put(info.broadCastData.question_index_list.get(i));
                        }
                        dataJs.put("question_index_list", questionIndexList);
                    }
                    if (info.broadCastData.question_type_list != null && info.broadCastData.question_type_list.size() > 0) {
                        JSONArray questionTypeList = new JSONArray();
                        for (int i = 0; i < info.broadCastData.question_type_list.size(); i++) {
                            questionTypeList.put(info.broadCastData.question_type_list.get(i));
                        }
                        dataJs.put("question_type_list", questionTypeList);
                    }
                    js.put("data", dataJs);
                    // Load time is endTime minus startTime, that is, from construction until
                    // examinationReady set endTime.
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_SUCCESS, info.broadCastData.examination_id, String.valueOf(endTime - startTime), mLoadResType);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_SEND_INIT, info.broadCastData.examination_id, js.toString());
                } catch (Exception e) {
                }
                NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{js.toString()});
            } else if (!info.isBroasCast && info.data != null) {
                try {
                    js.put("msg_type", msgType);
                    JSONObject dataJs = new JSONObject();
                    dataJs.put("examination_id", info.data.examination_id);
                    dataJs.put("examination", info.data.examination);
                    dataJs.put("examination_start_time", info.data.examination_start_time);
                    dataJs.put("examination_type", info.data.examination_type);
                    // The raw lists are put first; non-empty ones are then replaced below by
                    // JSONArray copies under the same keys.
                    dataJs.put("question_index_list", info.data.question_index_list);
                    dataJs.put("question_type_list", info.data.question_type_list);
                    // Reward is the sum of the stored seen and pet stars for this exam, each 0
                    // when absent: 2 plus 1 sends 3.
                    dataJs.put("examination_reward", getExaminationSeeStarCount(examinationId) + getExaminationPetStarCount(examinationId));
                    if (info.data.question_index_list != null && info.data.question_index_list.size() > 0) {
                        JSONArray questionIndexList = new JSONArray();
                        for (int i = 0; i < info.data.question_index_list.size(); i++) {
                            questionIndexList.put(info.data.question_index_list.get(i));
                        }
                        dataJs.put("question_index_list", questionIndexList);
                    }
                    if (info.data.question_type_list != null && info.data.question_type_list.size() > 0) {
                        JSONArray questionTypeList = new JSONArray();
                        for (int i = 0; i < info.data.question_type_list.size(); i++) {
                            questionTypeList.put(info.data.question_type_list.get(i));
                        }
                        dataJs.put("question_type_list", questionTypeList);
                    }
                    // Earlier answers are rebuilt per question with index, chosen options (an
                    // empty array when there are none), correctness and answer text.
                    if (info.data.examination_answers != null && info.data.examination_answers.size() > 0){
                        JSONArray questionAnswerList = new JSONArray();
                        for (int i = 0; i < info.data.examination_answers.size(); i++) {
                            JSONArray questionAnswerList2 = new JSONArray();
                            JSONObject questionJs = new JSONObject();
                            questionJs.put("question_index",info.data.examination_answers.get(i).question_index);
                            if (info.data.examination_answers.get(i).examination_options!=null && info.data.examination_answers.get(i).examination_options.size() > 0){
                                for (int j = 0; j < info.data.examination_answers.get(i).examination_options.size(); j++) {
                                    questionAnswerList2.put(info.data.examination_answers.get(i).examination_options.get(j));
                                }
                            }
                            questionJs.put("examination_options",questionAnswerList2);
                            questionJs.put("is_right",info.data.examination_answers.get(i).is_right);
                            questionJs.put("examination_answer",info.data.examination_answers.get(i).examination_answer);
                            questionAnswerList.put(questionJs);
                        }
                        dataJs.put("examination_answers",questionAnswerList);
                    }
                    dataJs.put("examination_duration", info.data.examination_duration);
                    js.put("data", dataJs);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_SUCCESS, info.data.examination_id, String.valueOf(endTime - startTime), mLoadResType);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_SEND_INIT, info.data.examination_id, js.toString());
                } catch (Exception e) {
                }
                NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{js});
            }
            // Sent after every init attempt, whichever branch ran or if neither did.
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DISMIS_EXAMINATION_LOADING);
        } else if ("examinationRefreshCallback".equals(msgType)) {
            try {
                JSONObject dataJs = new JSONObject();
                js.put("msg_type", msgType);
                dataJs.put("examination_id", info.data.examination_id);
                js.put("data", dataJs);
            } catch (Exception e) {
            }
            NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{js.toString()});
        }else if ("examinationReportCallback".equals(msgType)) {
            try {
                JSONObject dataJs = new JSONObject();
                js.put("msg_type", msgType);
                // questionIndex is the index from the latest reportExamination call.
                dataJs.put("question_index", questionIndex);
                js.put("data", dataJs);
            } catch (Exception e) {
            }
            NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{js});
        } else if ("examinationCompleteCallback".equals(msgType)) {
            try {
                JSONObject dataJs = new JSONObject();
                js.put("msg_type", msgType);
                // duration is whatever setExaminagtionDuration last stored, or 0 if it was never
                // set.
                dataJs.put("examination_duration", duration);
                dataJs.put("examination_reward", getExaminationSeeStarCount(examinationId) + getExaminationPetStarCount(examinationId));
                js.put("data", dataJs);
            } catch (Exception e) {
            }
            NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{js});
        } else if ("examinationCloseWebview".equals(msgType)) {
            try {
                JSONObject dataJs = new JSONObject();
                // Unlike the other callbacks, msg_type sits inside the data object here, and the
                // outer object holds only data.
                dataJs.put("msg_type", msgType);
                dataJs.put("examination_duration", duration);
                js.put("data", dataJs);
            } catch (Exception e) {
            }
            NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.sendMsg2Js, new Object[]{js});
        }
    }

    @Override
    public void onDestroy() {
        // Removes both bridges under the names used in addJavascriptInterface, drops every pending
        // countdown message and runnable, then nulls the handler. reportCountDown creates a new
        // one if it is called later.
        mSurveyWebView.removeJavascriptInterface("__zyLiveNative2");
        mSurveyWebView.removeJavascriptInterface("external");
        if (handler.hasMessages(MSG_COUNTDOWN_TIME)) {
            handler.removeMessages(MSG_COUNTDOWN_TIME);
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void openSecondWebview(String url) {

    }

    @Override
    public void refreshExamination() {
        // Refresh only re-requests the exam status, so it acts in live mode only.
        checkExaminationStatu();
    }

    //回答验证开始
    private final long ONECE_TIME = 1000;
    /**
     * ONECE_TIME is the tick interval in milliseconds. TOTAL_TIME_SEC counts remaining ticks and
     * must fall below zero before a timeout counts.
     */
    private int TOTAL_TIME_SEC = 3;
    /**
     * Number of timeouts since the last reset; the second one ends the retry cycle.
     */
    private int reportCount = 0;
    public CustomizeHandler handler;
    /**
     * Last examinationReportResult payload, kept so that a timeout can resend the same report.
     */
    private String mJsData;
    private int questionIndex;
    private boolean mIsright = true;
    private long duration = 0;
    private int dragTime = 0;
    private String examinationId = "";
    private String teacherId;

    /**
     * Each run posts one countdown message. CustomizeHandler reposts this runnable, so a single
     * post keeps the ticks going until the callbacks are removed.
     */
    private Runnable mCountDownRunnable = new Runnable() {

        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(msg);
        }
    };

    /**
     * Stops the ticks and resets both counters, so the next report starts a fresh cycle of three
     * ticks and two timeouts.
     */
    public void removeCountDown() {
        handler.removeCallbacks(mCountDownRunnable);
        TOTAL_TIME_SEC = 3;
        reportCount = 0;
    }

    /**
     * Sets the tick count and restarts ticking one second later. Pending posts are removed first,
     * so repeated calls restart the countdown instead of running several at once.
     */
    public void reportCountDown(int totalTimeSec) {
        TOTAL_TIME_SEC = totalTimeSec;
        if (handler == null) {
            handler = new CustomizeHandler(this);
        }
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }

    /**
     * Parses the page's report JSON and records the index and correctness before the mode check,
     * so both are set in either mode.
     */
    @Override
    public void reportExamination(String data) {
        /*
          回答试题验证
         */
        LiveReportExaminationInfo examinationInfo = GsonUtils.getGsson().fromJson(data, LiveReportExaminationInfo.class);
        questionIndex = examinationInfo.getQuestion_index();
        mIsright = examinationInfo.getIs_right();
        if (LiveCourseGlobalConfig.isLiving()) {
            // NONE moves to RIGHT or WRONG. A different result after that gives PARTY_RIGHT. A
            // repeated result, or an existing PARTY_RIGHT, leaves the value as is, so resending
            // the same payload does not change it.
            if (examinationInfo.getIs_right()) {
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
            LiveRoomSdkStatisticsManager.onEventInfo("Submit_Venus_Click", examinationInfo.getExamination_id(), examinationInfo.getQuestion_id());
            LiveSocketManager.INSTANCE.reportExaminationResultReq(examinationInfo.getExamination_id(), examinationInfo.getQuestion_index(), examinationInfo.getIs_right(), examinationInfo.getExamination_options(), teacherId, examinationInfo.getExamination_answer_id(), examinationInfo.getQuestion_id());
        } else if (LiveCourseGlobalConfig.isPlayback()) {
            ResponseMessage.ReportExaminationResultRes.Builder builder = new ResponseMessage.ReportExaminationResultRes.Builder();
            builder.examination_id = examinationInfo.getExamination_id();
            builder.question_index = examinationInfo.getQuestion_index();
            builder.reward_count = 0;
            ResponseMessage.ReportExaminationResultRes json = builder.build();
            SocketSessionSupport.getDefault().mockResponse(MsgType.REPORT_EXAMINATION_RESULT_RES, json);
        }
    }

    /**
     * Adds to the stored total rather than replacing it: stored 2 plus count 3 stores 5, and a
     * negative count lowers it.
     */
    public void saveExaminationPetStarCount(String id, int count) {
        int reward = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationPetId(id), 0);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getExaminationPetId(id), reward + count);
    }

    /**
     * Same accumulation, on the unsuffixed seen-star key.
     */
    public void saveExaminationSeeStarCount(String id, int count) {
        int reward = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(getExaminationSaveId(id), 0);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(getExaminationSaveId(id), reward + count);
    }

    @Override
    public void sendMessage(String data) {
    }

    /**
     * The stored value is read by the complete and close-webview callbacks in nativeCallJs.
     */
    public void setExaminagtionDuration(long d) {
        duration = d;
    }

    public void setLoadResType(String loadResType) {
        mLoadResType = loadResType;
    }

    /**
     * Holds the presenter through AbstractWeakReferenceHandler, but reads the outer fields
     * handler, TOTAL_TIME_SEC and reportCount directly.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<ExaminationPresenter> {

        public CustomizeHandler(ExaminationPresenter reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg, ExaminationPresenter reference) {
            // Trace starting at 3: ticks at 1 to 4 s bring the count to -1. At 5 s the first
            // timeout resends mJsData and restarts at 3. Five ticks later the second timeout stops
            // ticking and shows the failure toast, about 10 s after the first report.
            if (msg.what == MSG_COUNTDOWN_TIME) {
                // Reposting first keeps the ticks going; the timeout branches remove the post
                // again when they stop or restart.
                handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                if (TOTAL_TIME_SEC < 0) {
                    reportCount++;
                    // On the second timeout the counter resets and ticking stops. Control then
                    // falls through to the decrement below, which leaves the count under zero
                    // until the next reportCountDown.
                    if (reportCount >= 2) {
                        reportCount = 0;
                        handler.removeCallbacks(mCountDownRunnable);
                        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4");
                    } else {
                        // On the first timeout the stored payload is reported again and the
                        // countdown restarts. return skips the decrement, so the new cycle really
                        // starts from 3.
                        handler.removeCallbacks(mCountDownRunnable);
                        TOTAL_TIME_SEC = 3;
                        reportExamination(mJsData);
                        reportCountDown(TOTAL_TIME_SEC);
                        return;
                    }
                }
                TOTAL_TIME_SEC--;
            }
        }
    }

    /**
     * Returns early when the context or WebView is missing. The report payload is stored before
     * the Activity check, so a retry can still use it. All routing then runs on the UI thread, and
     * it is skipped when the context is not an Activity or the Activity is finishing.
     */
    @Override
    public void sendMessage(String key, final String msgType, final String data) {
        if (mContext == null || mSurveyWebView == null) {
            return;
        }
        if (Utils.isStringEquals(msgType, "examinationReportResult")) {
            mJsData = data;
        }
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The msgType checks are separate ifs, but any single value matches at most one of
                // them.
                if (Utils.isStringEquals(msgType, "examinationRefresh")) {
                    refreshExamination();
                    // Records in shared preferences that a refresh was requested.
                    LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean("examination_from_refresh", true);
                }
                if (Utils.isStringEquals(msgType, "examinationReady")) {
                    LiveLog.d("===sendMessage", msgType + ":" + data);
                    // Clears the loader timeout once the page reports ready, then records endTime
                    // for the load-time statistic before init is sent.
                    if (mSurveyWebView != null && mSurveyWebView.getWebViewLoader() != null) {
                        mSurveyWebView.getWebViewLoader().clearTimeout();
                    }
                    endTime = System.currentTimeMillis();
                    nativeCallJs("examinationInit");
                }
                if (Utils.isStringEquals(msgType, "examinationReportResult")) {
                    reportExamination(data);
                    // Only live mode starts the retry countdown; playback answers straight away
                    // with a mock response.
                    if (LiveCourseGlobalConfig.isLiving()) {
                        reportCountDown(3);
                    }
                }
                // Completion sends the result first, then asks for the exam window to close.
                if (Utils.isStringEquals(msgType, "examinationComplete")) {
                    finishExamination(data);
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_EXAMINATION_WINDOW);
                }
                if (Utils.isStringEquals(msgType, "examinationCloseWebview")) {
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_EXAMINATION_WINDOW);
                }
            }
        });
    }
}
