/*
 * Bridges a courseware web page and the live-room socket. It registers a JavaScript interface on
 * the WebView, handles the page's messages by key, and sends answers on to the server. A submitted
 * answer arrives as JSON in reportCourseResult, which parses it into info and records the result.
 * In live or new playback it then schedules reportCourseRecordResult on the handler after the
 * submit delay; in old playback it builds the report response locally instead. Recording addresses
 * gathered by courseVoiceCallback are kept in mVoiceAddrList and attached to the next report, and
 * init must run first so the report carries the exercise ids, page number and start time.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.recycleview.BasePresenter;
import com.sybelio.library.liveroom.support.widget.webkit.LiveNativeCallJsFunctionName;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.JsCallNativeInterface;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.LiveJsCallNativeInterface;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;
import com.sybelio.webkit.NativeCallJsFunctionName;
import com.sybelio.webkit.NativeCallJsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseWarePresenter extends BasePresenter implements LiveJsCallNativeInterface {
    public static final String TAG = "CourseWarePresenter";

    /**
     * Message code the handler uses to trigger reportCourseRecordResult.
     */
    private static final int MSG_REPORT_RESULT = 1138;
    public String courseware_exercise_id;
    public String courseware_id;
    /**
     * One recording address per answer or per layer, filled by courseVoiceCallback and padded at
     * report time; created on the first voice callback.
     */
    private List<String> mVoiceAddrList;
    private LiveCourseWareInfo info;
    private long startTime = 0;
    /**
     * Completion level of the latest parsed result; keeps this default until reportCourseResult
     * parses one.
     */
    private CoursewareCompleteLevel courseResult = CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
    public CustomizeHandler handler = new CustomizeHandler(this);
    private WebView mWebView;
    private Context mContext;
    private JsCallNativeInterface jsCallNativeInterface;
    /**
     * Raw message of the last submission, sent as original_answer_json.
     */
    private String msg = "";
    private ArrayList<String> wrongList;
    private String h5ResutlJson;
    /**
     * True from the moment reportCourseResult schedules a report until reportCourseRecordResult
     * sends it or a later unparsable answer cancels it.
     */
    private boolean isPlayAnima = false;
    private int page_num;


    public CourseWarePresenter(WebView mWebView, Context mContext) {
        this.mContext = mContext;
        this.mWebView = mWebView;
        // The same wrapper object receives page calls under every name registered in
        // addJavascriptInterface.
        jsCallNativeInterface = new JsCallNativeInterface(this);
        addJavascriptInterface(jsCallNativeInterface);
    }

    public void init(String _courseware_exercise_id, String _courseware_id, int pageNum, long startTime) {
        courseware_exercise_id = _courseware_exercise_id;
        courseware_id = _courseware_id;
        this.startTime = startTime;
        this.page_num = pageNum;
    }

    /**
     * Runs on the handler after the submit delay and builds the request from info, so
     * reportCourseResult must have parsed a result before the message fires.
     */
    private void reportCourseRecordResult() {
        LiveLog.d(TAG, "reportCourseRecordResult");
        // Clears the pending flag read by getReportAnswerStatu.
        isPlayAnima = false;
        RequestMessage.CoursewareQuestionReportReq.Builder builder = new RequestMessage.CoursewareQuestionReportReq.Builder();
        builder.courseware_exercise_id = courseware_exercise_id;
        builder.courseware_id = courseware_id;

        builder.question_index = info.getQuestion_index();

        builder.courseware_exercise_answers = info.getUser_answer();
        builder.courseware_exercise_right_answers = info.getRight_answer();
        builder.user_answer_text = info.getUser_answer_text();
        builder.right_answer_text = info.getRight_answer_text();
        builder.courseware_question_type = info.getQuestion_type();
        builder.complete_level = CoursewareCompleteLevel.fromValue(info.getComplete_level());
        builder.page_num = page_num;
        builder.original_answer_json = msg;
        builder.retry_times = info.getRetry_times();
        builder.wrong_answer_history = wrongList;// h5返回
        builder.submit_type = CoursewareExerciseSubmitType.fromValue(info.getSubmit_type());
        builder.courseware_exercise_start_time = startTime;

        // An absent or empty list leaves the voice address field of the request unset.
        if (mVoiceAddrList != null && mVoiceAddrList.size() > 0) {
            // Pads the voice addresses up to the answer count: 3 answers with 1 address adds two
            // "[]" entries. The padding is written into mVoiceAddrList itself, so it stays until
            // clearVoiceAddrData or the next choice callback.
            int dif = info.getUser_answer().size() - mVoiceAddrList.size();
            if (dif > 0) { //h5选择题时上报多份空数据
                for (int i = 0; i < dif; i++) {
                    mVoiceAddrList.add("[]");
                }
            }

            builder.courseware_exercise_answers_voice_addr = mVoiceAddrList;
        }
        LiveSocketManager.INSTANCE.courseWareAnswerReq(builder);
        LiveRoomSdkStatisticsManager.onEventInfo("courseware_submit", courseware_id, courseware_exercise_id);
    }

    private void saveUserAnswerStatusForPraise(String courseware_exercise_id, LiveCourseWareInfo data) {
        // Stores the flag unless the submit type is 1 or 2 and the complete level is 1. For
        // example, submit type 1 with level 2 stores it, while submit type 1 with level 1 does
        // not.
        if ((data.getSubmit_type() != 1 && data.getSubmit_type() != 2) || data.getComplete_level() != 1) {
            PraiseHistorySP.getInstance().putBoolean(
                    mContext,
                    PraiseFeatureKt.generatePraiseSpKey(courseware_exercise_id, "answer"),
                    true);
        }
    }


    public CoursewareCompleteLevel getCourseResult() {
        return courseResult;
    }

    public String getH5AnswerResultJson() {
        return h5ResutlJson;
    }


    /**
     * 当前课件作答结果上报状态
     */
    public boolean getReportAnswerStatu() {
        return isPlayAnima;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object obj) {
        // Registers the same object under three names, so the page can call whichever name it
        // uses; nativeCallJs calls back into the webCourseware namespace.
        mWebView.addJavascriptInterface(obj, "__zyLiveCoursewareNative");
        mWebView.addJavascriptInterface(obj, "webCourseware");
        mWebView.addJavascriptInterface(obj, "external");

    }

    public void clearVoiceAddrData() {
        if (mVoiceAddrList != null) {
            mVoiceAddrList.clear();
        }
    }


    /**
     * native调用js语音交互接口
     */
    public void courseVoiceCallback(CourseVoiceAnswer _data) {
        if (_data == null) return;
        // The page callback runs before the address is stored, and it still runs even if storing
        // fails.
        nativeCallJs(_data.callJsFunc, _data.callJsContent);
        if (mVoiceAddrList == null) {
            mVoiceAddrList = new ArrayList<>();
        }
        try {
            // A choice question keeps only the latest recording, replacing any earlier ones.
            if (_data.courseVoiceType == 1) {//选择题
                mVoiceAddrList.clear();
                mVoiceAddrList.add(_data.voiceAddr);
            } else if (_data.courseVoiceType == 2) {//通关题
                // For a climb question, a layer past the last index is appended at the end;
                // otherwise that layer's slot is overwritten. With two stored addresses, layer 1
                // replaces the second entry, while layer 2 and layer 5 both append at index 2.
                if (_data.layerNum > mVoiceAddrList.size() - 1) {
                    mVoiceAddrList.add(_data.voiceAddr);
                } else {
                    mVoiceAddrList.set(_data.layerNum, _data.voiceAddr);
                }
            }
        } catch (Exception e) {
            // Exceptions here, such as set with a negative layer, are only printed, and the list
            // keeps its previous contents.
            e.printStackTrace();
        }
    }


    public void dealySendReportResult(int delaySecond) {
        // Drops every pending message first, so a second submission within the delay replaces the
        // first and only the latest report is sent.
        handler.removeCallbacksAndMessages(null);
        Message message = handler.obtainMessage(MSG_REPORT_RESULT);
        handler.sendMessageDelayed(message, delaySecond);
    }

    public class CustomizeHandler extends AbstractWeakReferenceHandler<CourseWarePresenter> {

        public CustomizeHandler(CourseWarePresenter mActivity) {
            super(mActivity);
        }

        @Override
        public void handleMessage(Message msg, CourseWarePresenter presenter) {
            switch (msg.what) {
                case MSG_REPORT_RESULT:
                    // Calls the outer presenter's reportCourseRecordResult directly rather than
                    // through the presenter argument.
                    reportCourseRecordResult();
                    break;

            }
        }
    }

    public void nativeCallJs(String jsFunc, String result) {
        LiveLog.d(TAG, "nativeCallJs: jsFunc: " + jsFunc + "result: " + result);
        NativeCallJsFunctionName functionName = new NativeCallJsFunctionName(jsFunc, "webCourseware");
        // An empty or null result calls the function with no arguments instead of one empty
        // string.
        Object[] args = TextUtils.isEmpty(result) ? new Object[0] : new Object[]{result};
        NativeCallJsUtils.invokeJsFunction(mWebView, functionName, args);
    }

    public void nativeCallJs(String msgType) {
        // Only "innerSubmitComplete" is sent, with question_index always 0; any other type does
        // nothing.
        if ("innerSubmitComplete".equals(msgType)) {
            JSONObject json = new JSONObject();
            try {
                json.put("msg_type", msgType);
                json.put("question_index", 0);
            } catch (Exception e) {
            }
            NativeCallJsUtils.invokeJsFunction(mWebView, LiveNativeCallJsFunctionName.sendMsg2JsCourseWare, new Object[]{json.toString()});
        }
    }

    public void nativeKeyboardShow(boolean status) {
        if (mWebView != null) {
            try {
                JSONObject json = new JSONObject();
                if (status) {
                    json.put("result", "show");
                } else {
                    json.put("result", "hidden");
                }
                // The JSON is wrapped in brackets, so the page receives [{"result":"show"}] or
                // [{"result":"hidden"}].
                nativeCallJs("nativeKeyboardShow", "[" + json.toString() + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void sendMessage(String message, String key, String param) {
        if (mContext == null || mWebView == null) {
            return;
        }
        LiveLog.d(TAG, "sendMessage msg= " + message);
        // Messages are dropped unless the context is an Activity that is not finishing.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }

        // Submit and init keys must match exactly, while the recording keys only need to contain
        // the text; both stop keys post the same event, 2017.
        if (Utils.isStringEquals(key, "reactive_submit_answer")) {
            try {
                // Any Throwable from parsing or reporting is swallowed, so a bad answer payload is
                // ignored.
                reportCourseResult(message, param);
            } catch (Throwable e) {

            }
        } else if (Utils.isStringEquals(key, "reactive_init_finished")) {
            LiveLog.d("courseWare", "H5 response REACTIVE_INIT_FINISHED ");
            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.REACTIVE_INIT_FINISHED);
        } else if (Utils.isStringContains(key, "start_record_multiple_choice")) {
            CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.REACTIVE_MULTIPLE_START_RECORD, param);
        } else if (Utils.isStringContains(key, "stop_record_multiple_choice")) {
            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.REACTIVE_STOP_RECORD);
        } else if (Utils.isStringContains(key, "start_record_climb_choice")) {//通关题
            CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.REACTIVE_CLIMB_START_RECORD, param);
        } else if (Utils.isStringContains(key, "stop_record_climb_choice")) {
            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.REACTIVE_STOP_RECORD);
        }
    }

    /**
     * @注释 结果处理
     */
    public void reportCourseResult(String data, String resultData) {
        // The raw result and an empty wrong list are stored before parsing, so they change even
        // when parsing yields null, which only cancels any pending report.
        h5ResutlJson = resultData;
        wrongList = new ArrayList<String>();
        info = GsonUtils.getGsson().fromJson(resultData, LiveCourseWareInfo.class);
        if (info == null) {
            handler.removeCallbacksAndMessages(null);
            isPlayAnima = false;
            return;
        }
        msg = data;
        courseResult = CoursewareCompleteLevel.fromValue(info.getComplete_level());

        // The stored question count is -1 when absent. A 0-based index one below the count marks
        // the last question, for example index 4 of 5, and in that case the submit delay is posted
        // as text.
        final int num = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt("courseware_question_num", -1);
        if (info.getQuestion_index() + 1 == num) {
            CourseMessageDispatch
                    .withEvent()
                    .sendAsyncMessage(CourseMessageEvent.COURSEWARE_ANSWER_FINISH, String.valueOf(info.getSubmit_delay()));
        }
        // Without a history from the page, the report sends the empty list.
        if (info.getWrong_answer_history() != null) {
            wrongList = info.getWrong_answer_history();
        }
        if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {
            saveUserAnswerStatusForPraise(courseware_exercise_id, info);
            CourseMessageDispatch
                    .withEvent()
                    .sendAsyncEmptyMessage(CourseMessageEvent.COURSEWAR_ANSWER_REQ);

            // The handler sends the report later, and isPlayAnima marks it as pending in the
            // meantime.
            dealySendReportResult(info.getSubmit_delay());
            isPlayAnima = true;
        } else if (LiveCourseGlobalConfig.isOldPlayback()) {
            // Old playback sends nothing to the server. A report response for this exercise and
            // question is fed into the socket session locally, then one of two events is posted
            // depending on whether every answer was right.
            ResponseMessage.CoursewareQuestionReportRes.Builder builder = new ResponseMessage.CoursewareQuestionReportRes.Builder();
            builder.courseware_exercise_id = courseware_exercise_id;
            builder.question_index = info.getQuestion_index();
            ResponseMessage.CoursewareQuestionReportRes res = builder.build();
            SocketSessionSupport.getDefault().mockResponse(MsgType.COURSEWARE_QUESTION_REPORT_RES, res);
            if (courseResult == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                CourseMessageDispatch
                        .withEvent()
                        .sendAsyncEmptyMessage(CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_RIGHT);
            } else {
                CourseMessageDispatch
                        .withEvent()
                        .sendAsyncEmptyMessage(CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_ERROR);
            }
        }
    }

}
