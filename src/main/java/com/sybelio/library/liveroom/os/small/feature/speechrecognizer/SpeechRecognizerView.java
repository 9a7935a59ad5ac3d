/*
 * Shows a voice-input panel that records speech through one of two recognizer adapters, counts
 * down the recording time, shows the recognized text and sends it as a chat message. init inflates
 * the layout and wires both buttons, and startRecognizer resets the panel and starts the adapter.
 * The adapter's callbacks come back as handler messages, and the handler moves buttonType from
 * recording to finished or retry. onClick reads buttonType to decide whether the start button
 * stops, sends or retries. dismissView releases the adapter and the animation.
 */
package com.sybelio.library.liveroom.os.small.feature.speechrecognizer;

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
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.DanmukuChatMsg;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenRes;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class SpeechRecognizerView extends BaseObserverView implements View.OnClickListener {
    private static String TAG = "SpeechRecognizerView";
    private ViewGroup parent;
    private RelativeLayout rlRoot;
    private TextView ivTime;
    private TextView btnCancel;
    private TextView tvResult;
    private SVGAImageView ivRecorder;
    private TextView btnStart;
    /**
     * Seconds left in the countdown. closeCountDown resets it, and each countdown tick shows it
     * and then decrements it; a value below zero ends recording.
     */
    private int TOTAL_TIME_SEC = 10;
    private final long ONECE_TIME = 1000;
    /**
     * Every recognizer callback and countdown tick goes through this handler, so all UI changes
     * run on the handler's thread whatever thread the adapter calls back on.
     */
    private CustomizeHandler handler = new CustomizeHandler(this);
    private static final int MSG_COUNTDOWN_TIME = 1229;
    private static final int RECOGNIZER_SUCCESS = 1230;
    private static final int RECOGNIZER_FAIL = 1231;
    private static final int RECOGNIZER_START = 1232;
    private static final int RECOGNIZER_FINISHED = 1233;
    private String result = null;

    /**
     * Chosen at construction. It picks which adapter startRecognizer creates, which JSON shape
     * recognizeComplete parses, and whether cancel calls cancelRecognize or stopRecognizer.
     */
    private boolean useEngineYQ = true;

    private ISpeechRecognize recognizeAdapter;

    /**
     * The state of the start button. onClick acts only in BTN_RECORDING, BTN_FINISHED and
     * BTN_RETRY, so a click in NO_START (before the engine reports it has started) does nothing.
     */
    enum ButtonType {
        NO_START,
        BTN_START,
        BTN_RECORDING,
        BTN_RETRY,
        BTN_FINISHED
    }

    private ButtonType buttonType = ButtonType.NO_START;

    public SpeechRecognizerView(ViewGroup parent, Context context, boolean useEngineYQ) {
        super(context);
        this.parent = parent;
        this.useEngineYQ = useEngineYQ;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View view;
        // The pad layout is used only when the device is a pad and the class is a small class;
        // every other case uses the default layout.
        if (LiveCourseGlobalConfig.isPadLayout() && LiveCourseGlobalConfig.isSmallClass()) {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_speech_recognizer_pad, this,
                    true);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_speech_recognizer, this,
                    true);
        }
        rlRoot = (RelativeLayout) view.findViewById(R.id.root);
        ivTime = (TextView) view.findViewById(R.id.tv_time);
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnStart = (TextView) view.findViewById(R.id.btn_start);
        tvResult = (TextView) view.findViewById(R.id.tv_result);
        ivRecorder = (SVGAImageView) view.findViewById(R.id.iv_recorder);

        btnCancel.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        // Runs after the views are looked up, because it touches ivRecorder, tvResult, ivTime and
        // btnStart.
        initResutUI();

        tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Sizes rlRoot from the session's course layout data, so that data must be present before
        // init runs.
        setSmallClassVoteLayoutParmerts();
    }

    /**
     * Puts the panel back into its recording look: the wave animation is shown, the result text is
     * hidden, the time label reads the full 10 seconds, and buttonType is NO_START until the
     * engine reports it has started.
     */
    public void initResutUI() {
        ivRecorder.setVisibility(View.VISIBLE);
        // The animation is decoded asynchronously. Until onComplete runs, ivRecorder is visible
        // but has no drawable, and a decode error is only logged.
        SVGAParserUtil.getDefault().decodeFromAssets(
                "liveroom_smallclass_new_voicewave.svga",
                new SVGAParser.ParseCompletion() {
                    public void onComplete(SVGAVideoEntity entity) {
                        ivRecorder.setVisibility(View.VISIBLE);
                        SVGADrawable drawable = new SVGADrawable(entity);
                        ivRecorder.setImageDrawable(drawable);
                        ivRecorder.startAnimation();
                        // Keeps the last frame on screen when the animation is stopped, instead of
                        // clearing it.
                        ivRecorder.setClearsAfterStop(false);
                    }

                    public void onError() {
                        LiveLog.e("debugVoice", "decode svga error");
                    }
                });
        tvResult.setVisibility(View.GONE);
        ivTime.setText("录音中(10s)");
        buttonType = ButtonType.NO_START;
        btnStart.setText("说完了");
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
            // The YQ engine has a distinct cancel call. The other engine is stopped the same way
            // as when the user finishes speaking.
            if (useEngineYQ) {
                cancelRecognize();
            } else {
                stopRecognizer();
            }
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_CANCEL);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.HIDE_VOICE_ROCOGNIZER);
            return;
        }
        if (v.getId() == R.id.btn_start) {
            // While recording, this press ends recording early. The result then arrives later as a
            // RECOGNIZER_SUCCESS or RECOGNIZER_FAIL message, which changes buttonType.
            if (buttonType == ButtonType.BTN_RECORDING) {
                stopRecognizer();
                ivTime.setText("正在识别");
                btnStart.setText("说完了");
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_SUBMIT);
                if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT && LiveCourseGlobalConfig
                        .isSmallClass()) {
                    LiveRoomSdkStatisticsManager.onEventInfo("chat_privatevoicestart_click");
                }
            } else if (buttonType == ButtonType.BTN_FINISHED) {
                stopRecognizer();
                if (LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled && LiveCourseGlobalConfig.isGroupChatType()) {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,
                            "老师已关闭聊天，认真听讲吧");
                } else if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT,
                            ChatSendManager.getDEFAULT().buildDanMuMsg(result));
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_LOCAL_DANMU,
                            new DanmukuChatMsg(result));
                } else {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT,
                            ChatSendManager.getDEFAULT().buildMsg(result));
                }
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_SEND);
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.HIDE_VOICE_ROCOGNIZER);
                if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT && LiveCourseGlobalConfig
                        .isSmallClass()) {
                    LiveRoomSdkStatisticsManager.onEventInfo("chat_privatevoicetransmission_click");
                }
            } else if (buttonType == ButtonType.BTN_RETRY) { // 重新录音
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_RETRY);
                startRecognizer();
                if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT && LiveCourseGlobalConfig
                        .isSmallClass()) {
                    LiveRoomSdkStatisticsManager.onEventInfo("chat_privatererecording_click");
                }
            }
        }
    }

    public void onReleaseAll() {
        dismissView();
    }

    /**
     * 开始录音
     */
    public void startRecognizer() {
        initResutUI();
        // The non-YQ engine needs a token already stored in LIVE_INFO. Without one, a notice is
        // posted and nothing starts, although initResutUI has already reset the panel.
        if (!useEngineYQ) {
            GetSmallClassAliVoiceTokenRes aliVoiceTokenRes = LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes;
            if (aliVoiceTokenRes == null || aliVoiceTokenRes.token == null) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,
                        "获取阿里语音识别Token失败");
                return;
            }
        }

        // The adapter is created and its callbacks registered only once, then reused on every
        // retry. Because of this, useEngineYQ must not change after the first start.
        if (recognizeAdapter == null) {
            if (useEngineYQ) {
                recognizeAdapter = new SpeechRecognizeYQAdapter();
            } else {
                recognizeAdapter = new SpeechRecognizeALiAdapter();
            }
            // The recognized JSON string travels in message.obj to the handler, which passes it to
            // recognizeComplete.
            Function1<String, Unit> callbackSuccess = new Function1<String, Unit>() {
                @Override
                public Unit invoke(String result) {
                    Message message = handler.obtainMessage(RECOGNIZER_SUCCESS);
                    message.obj = result;
                    handler.sendMessage(message);
                    return null;
                }
            };
            Function0 callbackFail = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Message message = handler.obtainMessage(RECOGNIZER_FAIL);
                    handler.sendMessage(message);
                    return null;
                }
            };
            // The adapter calls this when recording actually begins. Only then does the handler
            // switch to BTN_RECORDING and start the countdown.
            Function0 callbackStart = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Message message = handler.obtainMessage(RECOGNIZER_START);
                    handler.sendMessage(message);
                    return null;
                }
            };
            recognizeAdapter.registerCallback(callbackSuccess, callbackFail, callbackStart);
        }

        recognizeAdapter.startRecognize();
    }

    /**
     * 取消录音
     */
    public void cancelRecognize() {
        if (recognizeAdapter != null) {
            recognizeAdapter.cancelRecognize();
        }
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
        }
    }

    /**
     * 结束录音
     */
    public void stopRecognizer() {
        if (recognizeAdapter != null) {
            recognizeAdapter.stopRecognize();
        }
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
        }
    }

    /**
     * After release, the adapter object is kept. A later startRecognizer reuses it without
     * registering the callbacks again.
     */
    public void dismissView() {
        if (recognizeAdapter != null) {
            recognizeAdapter.release();
        }
        if (ivRecorder != null) {
            ivRecorder.stopAnimation();
            ivRecorder.setImageDrawable(null);
        }
    }

    /**
     * Each run posts one MSG_COUNTDOWN_TIME tick. The handler re-posts this runnable, so the ticks
     * keep coming once per second until someone removes it.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Despite its name, this starts the countdown. It sets the remaining seconds and schedules the
     * first tick one second later, removing any pending tick first so that two chains never run
     * together.
     */
    public void closeCountDown(int seconds) {
        TOTAL_TIME_SEC = seconds;
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
            handler.postDelayed(mCountDownRunnable, ONECE_TIME);
        }
    }

    public class CustomizeHandler extends AbstractWeakReferenceHandler<SpeechRecognizerView> {
        public CustomizeHandler(SpeechRecognizerView object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg, SpeechRecognizerView object) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME:
                    if (handler == null) {
                        return;
                    }
                    // Schedules the next tick before checking the time. In the expired branch,
                    // stopRecognizer then removes that tick, so the chain ends there. Example
                    // after closeCountDown(10): the label shows 10s at 1s, 0s at 11s, and at 12s
                    // the value is -1, so recording stops and auto-submits.
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    if (TOTAL_TIME_SEC >= 0) {
                        ivTime.setText("录音中(" + TOTAL_TIME_SEC + "s)");
                    } else if (TOTAL_TIME_SEC < 0) {
                        stopRecognizer();
                        ivTime.setText("正在识别");
                        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_AUTOSUBMIT);
                    }
                    TOTAL_TIME_SEC--;
                    break;
                case RECOGNIZER_START: // 开始录音时处理
                {
                    buttonType = ButtonType.BTN_RECORDING;
                    // Every start restarts the countdown at 10 seconds, including retries.
                    closeCountDown(10);
                }
                break;
                case RECOGNIZER_SUCCESS: {
                    if (handler != null) {
                        handler.removeCallbacks(mCountDownRunnable);
                    }
                    String jsonStr = (String) msg.obj;
                    recognizeComplete(jsonStr);
                }
                break;
                case RECOGNIZER_FAIL: {

                    // Stops the countdown so a late tick cannot overwrite the failure text or call
                    // stopRecognizer again.
                    if (handler != null) {
                        handler.removeCallbacks(mCountDownRunnable);
                    }
                    onRecognizeFail();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Switches to the retry state. The start button then restarts recording, and the result area
     * shows a failure message in place of the animation.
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

    private void recognizeComplete(String jsonStr) {
        // The YQ engine's JSON counts as success only when code is 200. For example,
        // {"code":200,"result":{"voiceText":"hi"}} shows "hi", while code 500 goes to the retry
        // state. A missing "result" object throws inside the try, and that also ends in failure.
        if (useEngineYQ) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    String voiceText = jsonObject.optJSONObject("result").optString("voiceText");
                    showResult(voiceText);
                    statisticsYQEngineSuccess(jsonObject);
                } else {
                    onRecognizeFail();
                    LiveLog.e("debugVoiceYQ", "Speech recognize callback onStop, code: " + code);
                }
            } catch (Throwable e) {
                onRecognizeFail();
                LiveLog.e("debugVoiceYQ", "Speech recognize callback onStop error: " + e.getMessage() + ", when parse " +
                        "json: " + jsonStr);
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The other engine's text is read from payload.result. A missing payload throws
                // and is treated as a failure, but an empty text still goes to showResult.
                String textStr = jsonObject.optJSONObject("payload").optString("result");
                showResult(textStr);
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_SUCCESS);
            } catch (Throwable e) {
                onRecognizeFail();
                LiveLog.e("debugVoiceALi", "Speech recognize callback onStop error when parse json: " + jsonStr);
            }
        }
    }

    /**
     * Stores the text that a later send press uses. Empty or null text leads to the retry state
     * with a "didn't hear you" prompt. Any other text moves to BTN_FINISHED with the button
     * reading send.
     */
    private void showResult(String result) {
        this.result = result;
        ivRecorder.setVisibility(View.GONE);
        tvResult.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(this.result)) {
            tvResult.setText("好像没有听到你说话哦，请重新录音");
            ivTime.setText("提示");
            btnStart.setText("重新录音");
            buttonType = ButtonType.BTN_RETRY;
        } else {
            tvResult.setText(this.result);
            ivTime.setText("识别结果");
            btnStart.setText("发送");
            buttonType = ButtonType.BTN_FINISHED;
        }
    }

    private void statisticsYQEngineSuccess(JSONObject jsonObject) {
        String voiceText = jsonObject.optJSONObject("result").optString("voiceText");
        String voiceURI = jsonObject.optString("voiceURI");
        String source;
        String versionStr = jsonObject.optString("version");
        // Source is "2" when the version string contains "ali", and "1" otherwise. This includes a
        // missing version, because optString then returns an empty string.
        if (versionStr.contains("ali")) {
            source = "2";
        } else {
            source = "1";
        }

        LiveRoomSdkStatisticsManager.onEventInfo("voice_input_success",
                source, voiceURI, voiceText);
        LiveLog.d("debugVoice", "statistics: source: " + source + ", url: " + voiceURI + ", text: " + voiceText);
    }

    /**
     * 根据主播视频是否全屏调整布局
     */
    public void setSmallClassVoteLayoutParmerts() {
        // The layout is chosen once, from the full-screen flag at the time of the call. Call this
        // again if that flag changes.
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            setSmallClassVoteLayoutParmertsFullScreen();
        } else {
            setSmallClassVoteLayoutParmertsNormal();
        }
    }

    public void setSmallClassVoteLayoutParmertsNormal() {
        CourseActivityLayoutData courseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;

        RelativeLayout.LayoutParams layoutLandParams = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
        layoutLandParams.width = courseActivityLayoutData.getLandscapeFirstWidth();
        Rect rect2 = courseActivityLayoutData.getSecondVideoMarin();
        layoutLandParams.leftMargin = courseActivityLayoutData.getCourseVideoMarin().left;

        if (LiveCourseGlobalConfig.isPadLayout()) {
            // On a pad, the panel sits above the second video: its bottom margin is that video's
            // top and bottom margins plus its height. For example, margins of 10 and 20 with a
            // height of 300 give 330.
            layoutLandParams.bottomMargin = rect2.bottom + rect2.top + courseActivityLayoutData.getLandscapeSecondHeight();
        } else {
            layoutLandParams.bottomMargin = courseActivityLayoutData.getCourseVideoMarin().bottom;
        }
        rlRoot.setLayoutParams(layoutLandParams);
    }

    public void setSmallClassVoteLayoutParmertsFullScreen() {
        CourseActivityLayoutData courseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;

        RelativeLayout.LayoutParams layoutLandParams = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so in full screen the panel spans its
        // parent's width and keeps its existing margins.
        layoutLandParams.width = -1;
        courseActivityLayoutData.getSecondVideoMarin();

        rlRoot.setLayoutParams(layoutLandParams);
    }
}
