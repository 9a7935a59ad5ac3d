/*
 * Bridges a courseware page in a WebView to the live-room socket and message bus. The page calls
 * in through a JS interface registered under three names, and its messages arrive in sendMessage.
 * There a submitted answer is parsed into a LiveCourseWareInfo, kept in fields and, depending on
 * the playback mode, either reported to the server after a delay or answered with a locally mocked
 * response. The delayed report runs through CustomizeHandler, which reads the info, wrongList, msg
 * and voice-address list stored earlier. So init and a parsed submission must come before the
 * report fires. Native-to-JS calls go out through NativeCallJsUtils.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware;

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
import com.sybelio.library.liveroom.os.small.feature.praise.PraiseFeatureKt;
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
     * Delivers the delayed MSG_REPORT_RESULT; it is created in the constructor and shared by every
     * submission.
     */
    public CustomizeHandler handler;
    public String courseware_exercise_id;//课件答题ID
    public String courseware_id;//课件id
    private JsCallNativeInterface jsCallNativeInterface;
    private WebView  mWebView;
    private Context  mContext;
    /**
     * Raw JSON of the last submission from the page, kept for getH5AnswerResultJson.
     */
    private String   h5ResutlJson;
    private long     startTime                = 0;//开始时间
    private int      page_num;//页码
    /**
     * Updated on each parsed submission; until then it reports the "other" level.
     */
    private CoursewareCompleteLevel courseResult     = CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;//答题结果
    private LiveCourseWareInfo      info;//答题数据
    /**
     * Replaced with a new empty list on every submission, then with the page's history when one is
     * present.
     */
    private ArrayList<String>    wrongList;//错误答案历史
    private static final int MSG_REPORT_RESULT    = 1138;
    /**
     * Raw data string of the last submission, sent as original_answer_json.
     */
    private       String    msg                  = "";
    /**
     * Recording addresses, one per answer position, filled by courseVoiceCallback and attached to
     * the next report.
     */
    private List<String>    mVoiceAddrList;
    /**
     * True from a live submission until its delayed report is actually sent or a later
     * unparsable answer cancels it.
     */
    private boolean isPlayAnima = false;

    /**
     * The handler and the bridge are set up and the bridge is registered at once, so the page can
     * call in before init has supplied the exercise ids.
     */
    public CourseWarePresenter(WebView webView, Context mContext) {
        this.mContext = mContext;
        this.mWebView = webView;
        handler = new CustomizeHandler(this);
        jsCallNativeInterface = new JsCallNativeInterface(this);
        addJavascriptInterface(jsCallNativeInterface);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object jsCallNativeInterface) {
        // The same bridge object is registered under three global names, so a page using any of
        // them reaches the same methods.
        mWebView.addJavascriptInterface(jsCallNativeInterface, "__zyLiveCoursewareNative");
        mWebView.addJavascriptInterface(jsCallNativeInterface, "webCourseware");
        mWebView.addJavascriptInterface(jsCallNativeInterface, "external");
    }

    public void init(String courseware_exercise_id, String courseware_id, int page_num, long startTime) {
        this.courseware_exercise_id = courseware_exercise_id;
        this.courseware_id = courseware_id;
        this.startTime = startTime;
        this.page_num = page_num;

    }

    /**
     * 通知H5软键盘显示或隐藏
     */
    public void nativeKeyboardShow(boolean isShow) {
        if (mWebView != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (isShow) {
                    jsonObject.put("result", "show");
                } else {
                    jsonObject.put("result", "hidden");
                }
                // The JSON object is wrapped in brackets so the page gets it as a one-element
                // array, e.g. [{"result":"show"}].
                nativeCallJs("nativeKeyboardShow", "[" + jsonObject.toString() + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void nativeCallJs(String methodName) {
        // Only innerSubmitComplete is handled; any other name is silently ignored.
        if ("innerSubmitComplete".equals(methodName)) {
            JSONObject data = new JSONObject();
            try {
                data.put("msg_type", methodName);
                // The question index is always sent as 0, whatever question is current.
                data.put("question_index", 0);
            } catch (Exception e) {
            }
            NativeCallJsUtils.invokeJsFunction(mWebView, LiveNativeCallJsFunctionName.sendMsg2JsCourseWare, new Object[]{data.toString()});
        }
    }

    public void nativeCallJs(String methodName, String content) {
        LiveLog.d(TAG, "nativeCallJs: jsFunc: " + methodName + "result: " + content);
        NativeCallJsFunctionName jsFunctionName = new NativeCallJsFunctionName(methodName, "webCourseware");
        // An empty or null content calls the JS function with no arguments instead of one empty
        // argument.
        Object[] objects = TextUtils.isEmpty(content) ? new Object[]{} : new Object[]{content};
        NativeCallJsUtils.invokeJsFunction(mWebView, jsFunctionName, objects);
    }

    public void clearVoiceAddrData(){
        if (mVoiceAddrList != null){
            mVoiceAddrList.clear();
        }
    }

    /**
     * The JS call is forwarded first, and the address is recorded after it. Type 1 resets the list
     * to this one address. Type 2 writes at layerNum: with a list of size 2, layerNum 1 replaces
     * the second entry, while layerNum 2 or higher appends at position 2. Any other type only
     * makes the JS call. Exceptions from the list update are caught and printed.
     */
    public void courseVoiceCallback(CourseVoiceAnswer courseVoiceAnswer) {
        if (courseVoiceAnswer == null) {
            return;
        }
        nativeCallJs(courseVoiceAnswer.callJsFunc, courseVoiceAnswer.callJsContent);
        if (mVoiceAddrList == null) {
            mVoiceAddrList = new ArrayList<>();
        }
        try {
            if (courseVoiceAnswer.courseVoiceType == 1) {
                mVoiceAddrList.clear();
                mVoiceAddrList.add(courseVoiceAnswer.voiceAddr);
            } else if (courseVoiceAnswer.courseVoiceType == 2) {
                if (courseVoiceAnswer.layerNum > (mVoiceAddrList.size() - 1)) {
                    mVoiceAddrList.add(courseVoiceAnswer.voiceAddr);
                } else {
                    mVoiceAddrList.set(courseVoiceAnswer.layerNum, courseVoiceAnswer.voiceAddr);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 延迟发送答题结果
     * @param delay 延迟毫秒数
     */
    public void dealySendReportResult(int delay){
        // Clearing all pending messages first means that several submissions within the delay lead
        // to a single report, built from the latest stored info.
        handler.removeCallbacksAndMessages(null);
        Message msg=handler.obtainMessage(MSG_REPORT_RESULT);
        handler.sendMessageDelayed(msg,delay);
    }


    public CoursewareCompleteLevel getCourseResult() {
        return courseResult;
    }

    /**
     * 获取答题数据
     */
    public String getH5AnswerResultJson() {
        return h5ResutlJson;
    }


    public boolean getReportAnswerStatu(){
        return isPlayAnima;
    }

    /**
     * 发送答题结果
     */
    private void reportCourseRecordResult() {
        LiveLog.d(TAG, "reportCourseRecordResult");
        // Clearing the flag here marks the end of the window that getReportAnswerStatu reports.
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
        // The level is recomputed from info into a local variable; the field of the same name is
        // not touched.
        CoursewareCompleteLevel courseResult = CoursewareCompleteLevel.fromValue(info.getComplete_level());
        builder.complete_level = courseResult;

        builder.page_num =page_num;

        builder.original_answer_json = msg;

        // Carries the stored wrongList, which is the page's history or an empty list.
        builder.retry_times = info.getRetry_times();
        builder.wrong_answer_history = wrongList;
        builder.submit_type = CoursewareExerciseSubmitType.fromValue(info.getSubmit_type());

        builder.courseware_exercise_start_time = startTime;

        // Voice addresses are attached only when at least one was recorded.
        if(mVoiceAddrList != null && mVoiceAddrList.size() > 0){

            // 录音地址数量不足答案数量时用"[]"补齐
            int addSize = info.getUser_answer().size() - mVoiceAddrList.size();
            if(addSize > 0){
                for(int i = 0; i < addSize; i ++){
                    mVoiceAddrList.add("[]");
                }
            }

            builder.courseware_exercise_answers_voice_addr = mVoiceAddrList;
        }
        LiveSocketManager.INSTANCE.courseWareAnswerReq(builder);
        LiveRoomSdkStatisticsManager.onEventInfo("courseware_submit",courseware_id,courseware_exercise_id);
    }


    /** 记录答题情况，用于点赞展示
     * @param praiseId 点赞唯一id
     * @param info 答题数据
     */
    private void saveUserAnswerStatusForPraise(String praiseId,LiveCourseWareInfo info){
        // The flag is skipped only when submit type is 1 or 2 and completion level is 1; every
        // other combination stores true under the exercise's praise key.
        if ((info.getSubmit_type() == 1 || info.getSubmit_type() == 2) && info.getComplete_level() == 1) {
        } else {
            PraiseHistorySP.getInstance().putBoolean(mContext,PraiseFeatureKt.generatePraiseSpKey(praiseId,"answer"),true);
        }
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void sendMessage(String data, String type, String elem) {
        // Nothing is handled without a context and a WebView. The page's messages are also dropped
        // when the context is not an Activity or its Activity is finishing.
        if (mContext == null || mWebView == null) return;
        LiveLog.d(TAG, "sendMessage msg= "+data);
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            // The submit type must match exactly, while the recording types below only need to
            // appear inside the type string.
            if (Utils.isStringEquals(type, "reactive_submit_answer")) {
                try {
                    // Any Throwable from parsing or reporting is swallowed, so a bad submission
                    // never reaches the JS bridge thread.
                    reportCourseResult(data, elem);
                } catch (Throwable t) {

                }
            } else if (Utils.isStringEquals(type,"reactive_init_finished")){
                LiveLog.d("courseWare","H5 response REACTIVE_INIT_FINISHED ");
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.REACTIVE_INIT_FINISHED);
            } else if (Utils.isStringContains(type, "start_record_multiple_choice")){
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.REACTIVE_MULTIPLE_START_RECORD,elem);
            } else if (Utils.isStringContains(type,"stop_record_multiple_choice")){
                // The two stop types send the same event code.
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.REACTIVE_STOP_RECORD);
            } else if (Utils.isStringContains(type,"start_record_climb_choice")){
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.REACTIVE_CLIMB_START_RECORD,elem);
            } else if (Utils.isStringContains(type,"stop_record_climb_choice")){
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.REACTIVE_STOP_RECORD);
            }
        }
    }



    /**
     * Parses the page's answer JSON, and returns early on a null parse, cancelling any pending
     * report and leaving only h5ResutlJson and an emptied wrongList changed. Live and new-playback
     * modes record the praise flag, send an event and schedule the server report after the page's
     * submit delay. Old playback instead
     * injects a fake report response locally and sends one of two events, depending on whether
     * every answer was right.
     */
    public void reportCourseResult(String data, String elem) {
        h5ResutlJson = elem;
        wrongList = new ArrayList<>();
        info = GsonUtils.getGsson().fromJson(h5ResutlJson, LiveCourseWareInfo.class);
        if (info == null) {
            handler.removeCallbacksAndMessages(null);
            isPlayAnima = false;
            return;
        }
        msg = data;

        courseResult = CoursewareCompleteLevel.fromValue(info.getComplete_level());

        // The zero-based index becomes a count: index 4 with a stored count of 5 marks the last
        // question, which sends its submit delay as text. When the key is missing, the fallback -1
        // never matches a non-negative index.
        int questionNum = info.getQuestion_index() + 1;
        int courseNum = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt("courseware_question_num",-1);

        if (questionNum == courseNum) {//最后一题
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.COURSEWARE_ANSWER_FINISH,String.valueOf(info.getSubmit_delay()));
        }


        if (info.getWrong_answer_history() != null) {
            wrongList = info.getWrong_answer_history();
        }

        if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {
            saveUserAnswerStatusForPraise(courseware_exercise_id,info);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSEWAR_ANSWER_REQ);
            // The delay comes from the page, so the report and isPlayAnima depend on its
            // submit_delay value.
            dealySendReportResult(info.getSubmit_delay());
            isPlayAnima = true;
        } else if(LiveCourseGlobalConfig.isOldPlayback()){
            ResponseMessage.CoursewareQuestionReportRes.Builder builder = new ResponseMessage.CoursewareQuestionReportRes.Builder();
            builder.courseware_exercise_id = courseware_exercise_id;
            builder.question_index = info.getQuestion_index();
            ResponseMessage.CoursewareQuestionReportRes res = builder.build();
            // The mocked response carries only the exercise id and question index; no request goes
            // to the server in this mode.
            SocketSessionSupport.getDefault().mockResponse(MsgType.COURSEWARE_QUESTION_REPORT_RES,res);
            if (courseResult== CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT){
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_RIGHT);
            } else{
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_ERROR);
            }
        }

    }


    /**
     * As an inner class, it calls the enclosing presenter's reportCourseRecordResult directly and
     * does not use the presenter passed to handleMessage.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<CourseWarePresenter> {
        public CustomizeHandler(CourseWarePresenter courseWarePresenter) {
            super(courseWarePresenter);
        }

        @Override
        public void handleMessage(Message msg, CourseWarePresenter courseWarePresenter) {
            switch (msg.what){
                case MSG_REPORT_RESULT:
                    reportCourseRecordResult();
                    break;
                default:
                    break;
            }
        }
    }
}
