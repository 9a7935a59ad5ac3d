/*
 * A modal voice-input panel records speech through one of two recognizer adapters, runs a
 * ten-second countdown, shows the recognized text and sends it as a chat message. Adapter
 * callbacks are turned into messages on CustomizeHandler, so every view update happens inside
 * handleMessage. The buttonType field is the shared state that decides what the start button does
 * on each click. The order is: init inflates the layout and resets the UI, startRecognizer creates
 * the adapter and begins recording, RECOGNIZER_START starts the countdown, and a success or fail
 * message moves the panel to its result or retry state.
 */
package com.sybelio.library.liveroom.os.green.feature.speechrecognizer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class SpeechRecognizerView extends BaseObserverView implements View.OnClickListener {

    private static String TAG = "SpeechRecognizerView";

    private TextView ivTime;
    private TextView btnCancel;
    private TextView btnStart;
    private TextView tvResult;
    private RelativeLayout rlRoot;
    private ViewGroup parent;

    private static final int MSG_COUNTDOWN_TIME = 1229;

    private static final int RECOGNIZER_SUCCESS = 1230;
    private static final int RECOGNIZER_FAIL = 1231;
    private static final int RECOGNIZER_START = 1232;
    private static final int RECOGNIZER_FINISHED = 1233;

    /**
     * Remaining seconds of the countdown, reset by closeCountDown and decremented once per tick,
     * so after recording starts it reads 10, 9, …, 0 and then -1, which triggers the automatic
     * stop.
     */
    private int TOTAL_TIME_SEC = 10;

    /**
     * Tick interval of the countdown in milliseconds.
     */
    private final long ONECE_TIME = 1000;

    private CustomizeHandler handler = new CustomizeHandler(this);

    private SVGAImageView ivRecorder;

    /**
     * Last recognized text. It is kept so that a later click on the start button in the finished
     * state can send exactly what was shown.
     */
    private String result = null;

    /**
     * Chooses the start button's action in onClick. NO_START makes clicks do nothing until the
     * adapter reports that recording began.
     */
    private ButtonType buttonType = ButtonType.NO_START;
    enum ButtonType {
        NO_START,BTN_START,BTN_RECORDING,BTN_RETRY,BTN_FINISHED
    }

    // true：使用YQ引擎语音识别；false：使用阿里云语音识别
    private boolean useEngineYQ = true;
    /**
     * Created lazily on the first startRecognizer call and reused afterwards, so its callbacks are
     * registered only once.
     */
    private ISpeechRecognize recognizeAdapter;

    public SpeechRecognizerView(ViewGroup parent, Context context, boolean useEngineYQ){
        super(context);
        this.parent = parent;
        this.useEngineYQ = useEngineYQ;
    }

    /**
     * Runs the countdown ticks and the recognizer results on one handler, so the counter and the
     * views change in a single sequence.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<SpeechRecognizerView> {

        public CustomizeHandler(SpeechRecognizerView target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg, SpeechRecognizerView target) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME:
                    // 添加倒计时 start 默认1000ms
                    if(handler == null){
                        return;
                    }
                    // The next tick is posted before the counter is checked. On the stopping tick,
                    // stopRecognizer removes this freshly posted runnable again, so the chain ends
                    // there.
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    if(TOTAL_TIME_SEC >= 0){
                        ivTime.setText("录音中("+TOTAL_TIME_SEC+"s)");
                    }else if(TOTAL_TIME_SEC < 0){
                        stopRecognizer();
                        ivTime.setText("正在识别");
                        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_AUTOSUBMIT);
                    }
                    TOTAL_TIME_SEC --;
                    break;

                case RECOGNIZER_SUCCESS:
                    if(handler !=null){
                        handler.removeCallbacks(mCountDownRunnable);
                    }
                    recognizeComplete((String) msg.obj);
                    break;
                case RECOGNIZER_FAIL:
                    // Stops the countdown so a failed recognition doesn't later auto-stop or
                    // overwrite the failure text.
                    if(handler !=null){
                        handler.removeCallbacks(mCountDownRunnable);
                    }
                    onRecognizeFail();
                    break;
                case RECOGNIZER_START:
                    // Recording has really begun, so the start button now means "finish". The
                    // label set by initResutUI already reads 10s, which matches the value passed
                    // here.
                    buttonType = ButtonType.BTN_RECORDING;
                    closeCountDown(10);
                    break;
                case RECOGNIZER_FINISHED:
                    break;
            }
        }
    }

    /**
     * Puts the panel into the retry state. The next click on the start button calls
     * startRecognizer again.
     */
    private void onRecognizeFail() {
        buttonType = ButtonType.BTN_RETRY;
        ivTime.setText("提示");
        btnStart.setText("重新录音");
        tvResult.setVisibility(View.VISIBLE);
        tvResult.setText("刚才发生了一点小问题，请重新录音");
        ivRecorder.setVisibility(View.GONE);
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_FAIL);
    }

    /**
     * Both branches catch Throwable, so malformed JSON or a missing nested object (org.json's
     * optJSONObject returns null, and the next call then throws) ends in the retry state instead
     * of a crash.
     */
    private void recognizeComplete(String resultJson) {
        if (useEngineYQ) {
            // YQ语音引擎
            try {
                JSONObject jsonRoot = new JSONObject(resultJson);
                int statusCode = jsonRoot.optInt("code");
                // Only code 200 counts as success. A reply without a code reads as 0 and fails.
                if (statusCode == 200) {
                    showResult(jsonRoot.optJSONObject("result").optString("voiceText"));
                    statisticsYQEngineSuccess(jsonRoot);
                } else {
                    onRecognizeFail();
                    LiveLog.e("debugVoiceYQ", "Speech recognize callback onStop, code: " + statusCode);
                }
            } catch (Throwable throwable) {
                onRecognizeFail();
                LiveLog.e("debugVoiceYQ", "Speech recognize callback onStop error: " + throwable.getMessage()
                            + ", when parse json: " + resultJson);
            }
        } else {
            // 阿里语音引擎
            try {
                JSONObject jsonRoot = new JSONObject(resultJson);
                // The other engine's reply carries no status code, so any parseable JSON with a
                // payload object is treated as success. An empty result string still lands in the
                // retry state through showResult.
                showResult(jsonRoot.optJSONObject("payload").optString("result"));
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_SUCCESS);
            } catch (Throwable throwable) {
                onRecognizeFail();
                LiveLog.e("debugVoiceALi", "Speech recognize callback onStop error when parse json: " + resultJson);
            }
        }
    }

    /**
     * An empty or null text gives the retry state rather than sending an empty chat message.
     * Otherwise the button becomes "发送" and buttonType becomes BTN_FINISHED.
     */
    private void showResult(String resultText) {
        result = resultText;
        ivRecorder.setVisibility(View.GONE);
        tvResult.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(result)) {
            tvResult.setText("好像没有听到你说话哦，请重新录音");
            ivTime.setText("提示");
            btnStart.setText("重新录音");
            buttonType = ButtonType.BTN_RETRY;
        } else {
            tvResult.setText(result);
            ivTime.setText("识别结果");
            btnStart.setText("发送");
            buttonType = ButtonType.BTN_FINISHED;
        }
    }

    /**
     * Reports the source of the success as "2" when the version string contains "ali" and "1"
     * otherwise. A missing version gives "" from optString and so "1".
     */
    private void statisticsYQEngineSuccess(JSONObject jsonRoot) {
        String voiceText = jsonRoot.optJSONObject("result").optString("voiceText");
        String voiceURI = jsonRoot.optString("voiceURI");
        String type;
        String version = jsonRoot.optString("version");
        if (version.contains("ali")) {
            type = "2";
        } else {
            type = "1";
        }
        LiveRoomSdkStatisticsManager.onEventInfo("voice_input_success", type, voiceURI, voiceText);
        LiveLog.d("debugVoice", "statistics: source: " + type + ", url: " + voiceURI
                + ", text: " + voiceText);
    }

    /**
     * It only posts a message, so the tick's work always runs in handleMessage, where it can
     * repost itself.
     */
    private Runnable mCountDownRunnable = new Runnable() {

        @Override
        public void run() {
            if(handler != null){
                Message countDownMsg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
                handler.sendMessage(countDownMsg);
            }
        }
    };

    @Override
    public void init(Context context) {
        super.init(context);
        // With attachToRoot true the layout is inflated into this view, and the lookups below
        // search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_green_speech_recognizer, this, true);
        rlRoot = view.findViewById(R.id.root);
        ivTime = view.findViewById(R.id.tv_time);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnStart = view.findViewById(R.id.btn_start);
        tvResult = view.findViewById(R.id.tv_result);
        ivRecorder = view.findViewById(R.id.iv_recorder);
        btnCancel.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        // Must come after the findViewById calls, because it touches ivRecorder, tvResult, ivTime
        // and btnStart.
        initResutUI();
        tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
        setSmallClassVoteLayoutParmerts();
    }


    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void updateViewLayout() {

    }

    @Override
    public void releaseView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // 取消
            if (useEngineYQ) {
                cancelRecognize();
            } else {
                stopRecognizer();
            }
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_CANCEL);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.HIDE_VOICE_ROCOGNIZER);
        } else if (v.getId() == R.id.btn_start) {
            // 完成 或者 发送
            if (buttonType == ButtonType.BTN_RECORDING) {
                // 完成
                stopRecognizer();
                ivTime.setText("正在识别");
                btnStart.setText("说完了");
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_SUBMIT);
            } else if (buttonType == ButtonType.BTN_FINISHED) {
                // 发送

                stopRecognizer();

                // When chat is disabled in a group-chat session, the text is not sent and a notice
                // is shown instead. The panel still closes through 70022 in both cases.
                if(LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled && LiveCourseGlobalConfig.isGroupChatType()){
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师已关闭聊天，认真听讲吧");
                }else{
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT,
                            ChatSendManager.getDEFAULT().buildMsg(result));
                }
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_SEND);
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.HIDE_VOICE_ROCOGNIZER);
            } else if (buttonType == ButtonType.BTN_RETRY) {
                // 重新录音
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_RETRY);
                // startRecognizer resets the UI and buttonType to NO_START, so the button stays
                // inert until RECOGNIZER_START arrives again.
                startRecognizer();
            }
        }
    }

    public void onReleaseAll(){
        dismissView();
    }

    /**
     * Removes any pending tick before posting a new one, so at most one runnable chain is ever
     * ticking and the countdown cannot run at double speed.
     */
    public void closeCountDown(int time_sec){
        this.TOTAL_TIME_SEC = time_sec;
        if(handler != null){
            handler.removeCallbacks(mCountDownRunnable);
            handler.postDelayed(mCountDownRunnable, ONECE_TIME);
        }
    }

    /**
     * Differs from stopRecognizer only in the adapter call. Both stop the countdown immediately.
     */
    public void cancelRecognize(){
        if (recognizeAdapter != null) {
            recognizeAdapter.cancelRecognize();
        }
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
        }
    }

    public void stopRecognizer(){
        if (recognizeAdapter != null) {
            recognizeAdapter.stopRecognize();
        }
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
        }
    }

    /**
     * The UI is reset before the token check, so a missing token leaves the panel in its initial
     * state with only a notice shown.
     */
    public void startRecognizer() {
        initResutUI();
        if (!useEngineYQ && (LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes == null
                || LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes.token == null)) {
            CourseMessageDispatch.withEvent().
                    sendMessage(CourseMessageEvent.SHOW_TOAST, "获取阿里语音识别Token失败");
            return;
        }
        if (recognizeAdapter == null) {
            if (useEngineYQ) {
                recognizeAdapter = new SpeechRecognizeYQAdapter();
            } else {
                recognizeAdapter = new SpeechRecognizeALiAdapter();
            }
            // The three callbacks report success with the result JSON, failure, and the start of
            // recording. Each one only posts a message, so the handler does all state changes.
            recognizeAdapter.registerCallback(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String resultJson) {
                    Message msg = handler.obtainMessage(RECOGNIZER_SUCCESS);
                    msg.obj = resultJson;
                    handler.sendMessage(msg);
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    handler.sendMessage(handler.obtainMessage(RECOGNIZER_FAIL));
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    handler.sendMessage(handler.obtainMessage(RECOGNIZER_START));
                    return null;
                }
            });
        }
        // Runs on every call, including retries, with the adapter created on the first call.
        recognizeAdapter.startRecognize();
    }

    /**
     * Releases the adapter and frees the animation drawable. Called through onReleaseAll when the
     * panel goes away.
     */
    public void dismissView(){
        if(recognizeAdapter != null){
            recognizeAdapter.release();
        }
        if (ivRecorder != null) {
            ivRecorder.stopAnimation();
            ivRecorder.setImageDrawable(null);
        }
    }

    public void initResutUI(){
        ivRecorder.setVisibility(View.VISIBLE);
        // Decoding is asynchronous, so the wave animation may appear after the texts below are
        // already reset. A decode error only logs and leaves the recorder view empty.
        SVGAParserUtil.getDefault().decodeFromAssets("liveroom_smallclass_new_voicewave.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                ivRecorder.setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                ivRecorder.setImageDrawable(drawable);
                ivRecorder.startAnimation();
                // Keeps the last frame visible after the animation stops instead of clearing the
                // image.
                ivRecorder.setClearsAfterStop(false);
            }

            @Override
            public void onError() {
                LiveLog.e("debugVoice", "decode svga error");
            }
        });
        tvResult.setVisibility(View.GONE);
        ivTime.setText("录音中(10s)");
        buttonType = ButtonType.NO_START;
        btnStart.setText("说完了");
    }

    /**
     * 设置小班课语音投票布局参数
     */
    public void setSmallClassVoteLayoutParmerts() {
        // Picks one of two layouts. Both center the panel and lift it above the second video area,
        // and they differ only in width.
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            setSmallClassVoteLayoutParmertsFullScreen();
        } else {
            setSmallClassVoteLayoutParmertsNormal();
        }
    }

    public void setSmallClassVoteLayoutParmertsFullScreen() {
        CourseActivityLayoutData courseLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        // The cast expects this root to sit inside a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Rect secondVideoMarin = courseLayoutData.getSecondVideoMarin();
        // Bottom margin is the second video's top margin plus its bottom margin plus its landscape
        // height. For example, 8 + 8 + 200 = 216 px.
        layoutParams.bottomMargin = secondVideoMarin.bottom + secondVideoMarin.top + courseLayoutData.getLandscapeSecondHeight();

        rlRoot.setLayoutParams(layoutParams);
    }

    public void setSmallClassVoteLayoutParmertsNormal() {
        CourseActivityLayoutData courseLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
        // In the normal mode the panel is as wide as the first video area instead of the full
        // parent.
        layoutParams.width = courseLayoutData.getLandscapeFirstWidth();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Rect secondVideoMarin = courseLayoutData.getSecondVideoMarin();
        layoutParams.bottomMargin = secondVideoMarin.bottom + secondVideoMarin.top + courseLayoutData.getLandscapeSecondHeight();
        rlRoot.setLayoutParams(layoutParams);
    }
}
