/*
 * Connects a courseware WebView page to the live-room socket and event bus. The constructor
 * exposes a bridge object to page scripts. Page actions arrive in sendMessage, which routes a
 * submitted answer to reportCourseResult and turns recording actions into bus events. For live or
 * new playback, a submitted answer is parsed and kept in info, and the socket report is delayed on
 * the handler. reportCourseRecordResult then builds the request from that shared state. Before
 * that, init must have set the exercise ids, page and start time. Voice recordings gathered
 * through courseVoiceCallback are attached to the same request. Old playback instead fakes the
 * server reply locally and announces the result at once.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware;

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
import com.sybelio.library.liveroom.os.green.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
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

    public static final String TAG = CourseWarePresenter.class.getSimpleName();

    /**
     * Stays COURSEWARE_COMPLETE_OTHER until reportCourseResult parses a result, and then holds
     * that result's completion level.
     */
    private CoursewareCompleteLevel courseResult = CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
    private WebView mWebView;
    private Context mContext;
    private LiveCourseWareInfo info;
    private JsCallNativeInterface jsCallNativeInterface;
    /**
     * The only what-code handled by CustomizeHandler.
     */
    private static final int MSG_REPORT_RESULT = 1138;
    public String courseware_exercise_id;
    public String courseware_id;
    private int page_num;
    /**
     * Raw JSON of the last submitted answer, kept even when parsing it yields nothing.
     */
    private String h5ResutlJson;
    /**
     * One entry per layer or a single entry, depending on the voice type. It is created lazily by
     * courseVoiceCallback and padded just before a report.
     */
    private List<String> mVoiceAddrList;
    /**
     * Replaced on every reportCourseResult call, so wrong-answer history never carries over
     * between submissions.
     */
    private ArrayList<String> wrongList;
    private long startTime = 0;

    public CustomizeHandler handler = new CustomizeHandler(this);

    /**
     * Original page message of the last submission, sent as original_answer_json.
     */
    private String msg = "";
    /**
     * True from the moment a report is scheduled until reportCourseRecordResult runs or a later
     * unparsable answer cancels it. It is read through getReportAnswerStatu.
     */
    private boolean isPlayAnima = false;

    /**
     * Inner, non-static handler, so it calls the enclosing presenter's report directly rather than
     * through the weakly held argument.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<CourseWarePresenter> {

        public CustomizeHandler(CourseWarePresenter activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, CourseWarePresenter activity) {
            switch (msg.what) {
                case MSG_REPORT_RESULT:
                    reportCourseRecordResult();
                    break;
            }
        }
    }

    /**
     * Wraps this presenter in a JsCallNativeInterface and registers it with the WebView. The
     * WebView must therefore be non-null here.
     */
    public CourseWarePresenter(WebView webView, Context context) {
        mContext = context;
        mWebView = webView;
        jsCallNativeInterface = new JsCallNativeInterface(this);
        addJavascriptInterface(jsCallNativeInterface);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object jsCallNativeInterface) {
        // The same bridge object is registered under three script names, so pages using any of
        // these names reach the same native methods.
        mWebView.addJavascriptInterface(jsCallNativeInterface, "__zyLiveCoursewareNative");
        mWebView.addJavascriptInterface(jsCallNativeInterface, "webCourseware");
        mWebView.addJavascriptInterface(jsCallNativeInterface, "external");
    }

    /**
     * 清理录音临时存储的数据
     */
    public void clearVoiceAddrData() {
        // Empties the list in place rather than dropping it, so the next recording reuses it.
        if (mVoiceAddrList != null) {
            mVoiceAddrList.clear();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Sends the answer held in info over the socket. It runs only through the delayed handler
     * message, so info must already be set by reportCourseResult.
     */
    private void reportCourseRecordResult() {
        LiveLog.d(TAG, "reportCourseRecordResult");
        isPlayAnima = false;
        RequestMessage.CoursewareQuestionReportReq.Builder builder = new RequestMessage.CoursewareQuestionReportReq.Builder();
        builder.courseware_exercise_id = this.courseware_exercise_id;
        builder.courseware_id = this.courseware_id;
        // All answer fields come from the parsed page JSON. The exercise ids, page number and
        // start time come from init.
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
        builder.wrong_answer_history = wrongList;
        builder.submit_type = CoursewareExerciseSubmitType.fromValue(info.getSubmit_type());
        builder.courseware_exercise_start_time = startTime;

        /*用于保存语音题语音地址信息*/
        if (mVoiceAddrList != null && mVoiceAddrList.size() > 0) {
            // Pads the voice list so it has at least one entry per user answer. For example, 3
            // answers and 1 recording give 2 extra "[]" entries, 3 in total. The padding changes
            // mVoiceAddrList itself.
            int outSize = info.getUser_answer().size() - mVoiceAddrList.size();
            if (outSize > 0) {
                for (int i = 0; i < outSize; i++) {
                    mVoiceAddrList.add("[]");
                }
            }
            builder.courseware_exercise_answers_voice_addr = mVoiceAddrList;
        }

        LiveSocketManager.INSTANCE.courseWareAnswerReq(builder);
        LiveRoomSdkStatisticsManager.onEventInfo("courseware_submit", this.courseware_id, this.courseware_exercise_id);
    }

    /**
     * 记录该习题的作答状态用于点赞：
     * 除 submit_type 为 1 或 2 且 complete_level 为 1 的情况外都记录
     *
     * @param exerciseId
     * @param courseWareInfo
     */
    private void saveUserAnswerStatusForPraise(final String exerciseId, LiveCourseWareInfo courseWareInfo) {
        // For example, submit_type 2 with complete_level 3 is recorded, and submit_type 0 is
        // recorded whatever its level.
        if (courseWareInfo.getSubmit_type() == 1 || courseWareInfo.getSubmit_type() == 2) {
            if (courseWareInfo.getComplete_level() != 1) {
                PraiseHistorySP.getInstance()
                        .putBoolean(mContext, PraiseFeatureKt.generatePraiseSpKey(exerciseId, "answer"), true);
            }
        } else {
            PraiseHistorySP.getInstance()
                    .putBoolean(mContext, PraiseFeatureKt.generatePraiseSpKey(exerciseId, "answer"), true);
        }
    }

    /*延时调用上报*/
    public void dealySendReportResult(int delayTime) {
        // Clears every pending message on the handler first, so only the latest report fires. Two
        // calls 500 ms apart, each with a 1000 ms delay, send a single report.
        handler.removeCallbacksAndMessages(null);
        Message msg = handler.obtainMessage(MSG_REPORT_RESULT);
        handler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 初始化所需要的信息
     *
     * @param courseware_exercise_id
     * @param courseware_id
     */
    public void init(String courseware_exercise_id,
                     String courseware_id, int page_num, long startTime) {
        this.courseware_exercise_id = courseware_exercise_id;
        this.courseware_id = courseware_id;
        this.startTime = startTime;
        this.page_num = page_num;
    }

    public CoursewareCompleteLevel getCourseResult() {
        return courseResult;
    }

    /**
     * Forwards the result to the page first, then records the voice address. This happens even if
     * recording the address fails, because that step's exceptions are caught.
     */
    public void courseVoiceCallback(CourseVoiceAnswer courseVoiceAnswer) {
        if (courseVoiceAnswer == null) {
            return;
        }

        nativeCallJs(courseVoiceAnswer.callJsFunc, courseVoiceAnswer.callJsContent);
        if (mVoiceAddrList == null) {
            mVoiceAddrList = new ArrayList<>();
        }

        // 生成对应的上传录音文件列表
        try {
            // Type 1 keeps only the newest recording. Type 2 keys by layer. Any other type leaves
            // the list unchanged.
            if (courseVoiceAnswer.courseVoiceType == 1) {
                // 1:一个题目只有一个录音
                mVoiceAddrList.clear();
                mVoiceAddrList.add(courseVoiceAnswer.voiceAddr);
            } else if (courseVoiceAnswer.courseVoiceType == 2) {
                // 2:按层保存录音
                if (courseVoiceAnswer.layerNum > mVoiceAddrList.size() - 1) {
                    mVoiceAddrList.add(courseVoiceAnswer.voiceAddr);
                } else {
                    mVoiceAddrList.set(courseVoiceAnswer.layerNum, courseVoiceAnswer.voiceAddr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the page's answer JSON into info. If parsing gives null, it cancels any pending report
     * and stops after clearing wrongList and storing the raw JSON, and msg and courseResult keep
     * their previous values.
     */
    public void reportCourseResult(String msg, String json) {
        h5ResutlJson = json;
        wrongList = new ArrayList<>();
        info = GsonUtils.getGsson().fromJson(h5ResutlJson, LiveCourseWareInfo.class);
        /*没有数据*/
        if (info == null) {
            handler.removeCallbacksAndMessages(null);
            isPlayAnima = false;
            return;
        }
        this.msg = msg;
        courseResult = CoursewareCompleteLevel.fromValue(info.getComplete_level());
        // Compares the 1-based position with the stored question count to detect the last
        // question. For example, index 4 with 5 questions sends event 60176 carrying the submit
        // delay as text. A missing count gives -1, which no index of 0 or more matches.
        if (info.getQuestion_index() + 1 == LiveCourseGlobalConfig.SHARED_REFERENCES.getInt("courseware_question_num", -1)) {
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.COURSEWARE_ANSWER_FINISH, String.valueOf(info.getSubmit_delay()));
        }
        if (info.getWrong_answer_history() != null) {
            wrongList = info.getWrong_answer_history();
        }
        // Live and new playback send a real report after the page-supplied delay. Old playback
        // never calls reportCourseRecordResult.
        if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {
            saveUserAnswerStatusForPraise(courseware_exercise_id, info);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSEWAR_ANSWER_REQ);
            dealySendReportResult(info.getSubmit_delay());
            isPlayAnima = true;
        } else if (LiveCourseGlobalConfig.isOldPlayback()) {
            //老播放器逻辑，直接自己返回一个包，然后通知自己的答题结束逻辑
            ResponseMessage.CoursewareQuestionReportRes.Builder builder = new ResponseMessage.CoursewareQuestionReportRes.Builder();
            builder.courseware_exercise_id = courseware_exercise_id;
            builder.question_index = info.getQuestion_index();
            ResponseMessage.CoursewareQuestionReportRes res = builder.build();
            SocketSessionSupport.getDefault().mockResponse(MsgType.COURSEWARE_QUESTION_REPORT_RES, res);
            // Event 60195 follows a fully right answer and 60196 any other level. Both are sent
            // after the mocked reply.
            if (this.courseResult == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_RIGHT);
            } else {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_ERROR);
            }
        }
    }

    @Override
    public void sendMessage(String msg, String action, String retryJsonParam) {
        // Ignores page calls once the context is gone, is not an Activity, or is finishing.
        if (mContext == null || mWebView == null) {
            return;
        }
        LiveLog.d(TAG, "sendMessage msg= " + msg);
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        // Submission uses an exact match, while the recording actions match by substring. Any
        // exception from reportCourseResult is swallowed, so a bad payload never reaches the page
        // bridge.
        if (Utils.isStringEquals(action, "reactive_submit_answer")) {
            try {
                reportCourseResult(msg, retryJsonParam);
            } catch (Throwable e) {

            }
        } else if (Utils.isStringEquals(action, "reactive_init_finished")) {
            LiveLog.d("course", "H5 response REACTIVE_INIT_FINISHED ");
            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.REACTIVE_INIT_FINISHED);
        } else if (Utils.isStringContains(action, "start_record_multiple_choice")) {
            CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.REACTIVE_MULTIPLE_START_RECORD, retryJsonParam);
        } else if (Utils.isStringContains(action, "stop_record_multiple_choice")) {
            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.REACTIVE_STOP_RECORD);
        } else if (Utils.isStringContains(action, "start_record_climb_choice")) {
            //开始录音爬坡
            CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.REACTIVE_CLIMB_START_RECORD, retryJsonParam);
        } else if (Utils.isStringContains(action, "stop_record_climb_choice")) {
            //结束录音爬坡
            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.REACTIVE_STOP_RECORD);
        }
    }

    /**
     * Calls the named function in the webCourseware namespace. Empty or null data passes no
     * arguments instead of an empty string.
     */
    public void nativeCallJs(String functionName, String data) {
        LiveLog.d(TAG, "nativeCallJs: jsFunc: " + functionName + "result: " + data);
        NativeCallJsFunctionName nativeCallJsFunctionName = new NativeCallJsFunctionName(functionName, "webCourseware");
        NativeCallJsUtils.invokeJsFunction(mWebView, nativeCallJsFunctionName, TextUtils.isEmpty(data) ? new Object[]{} : new Object[]{data});
    }

    public String getH5AnswerResultJson() {
        return h5ResutlJson;
    }

    public boolean getReportAnswerStatu() {
        return this.isPlayAnima;
    }

    /**
     * Sends the keyboard state as a one-element JSON array string, such as [{"result":"show"}].
     */
    public void nativeKeyboardShow(boolean isShow) {
        if (mWebView != null) {
            try {
                JSONObject obj = new JSONObject();
                if (isShow) {
                    obj.put("result", "show");
                } else {
                    obj.put("result", "hidden");
                }
                nativeCallJs("nativeKeyboardShow", "[" + obj.toString() + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only "innerSubmitComplete" is handled, and question_index is always sent as 0. Any other
     * type does nothing.
     */
    public void nativeCallJs(String msgType) {
        if ("innerSubmitComplete".equals(msgType)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("msg_type", msgType);
                obj.put("question_index", 0);
            } catch (Exception e) {

            }
            NativeCallJsUtils.invokeJsFunction(mWebView, LiveNativeCallJsFunctionName.sendMsg2JsCourseWare, new Object[]{obj.toString()});
        }
    }
}
