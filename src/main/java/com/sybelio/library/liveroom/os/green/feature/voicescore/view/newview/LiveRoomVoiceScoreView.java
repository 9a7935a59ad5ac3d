/*
 * Runs one spoken-reading check in a live or playback classroom: a countdown, a
 * microphone-permission check, a scored recording, up to two automatic retries, and finally a
 * submitted or locally mocked result. Control starts in showReadyGo, passes through startVoice and
 * startRecord, and stops either through the engine's own stop, a real-time silence rule, the 30 s
 * timeout or the teacher's stop broadcast. Engine callbacks are posted to mHandler, so
 * handleRecordError and handleRecordStopResult always run on the handler's looper. Shared flags
 * such as isRecording, isReceivedStopBroadcast, mRereadCount and isDetached decide whether a
 * result is retried, submitted or dropped. releaseView clears every pending message, and the
 * isDetached branches handle engine callbacks that still arrive after it.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.view.newview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.voicescore.LiveRoomVoiceScoreErrorBean;
import com.sybelio.library.liveroom.os.green.feature.voicescore.VoiceScoreFeature;
import com.sybelio.library.liveroom.os.green.feature.voicescore.anim.MicBounceInterpolator;
import com.sybelio.library.liveroom.os.green.feature.voicescore.callback.IVoiceScoreFV;
import com.sybelio.library.liveroom.os.green.feature.voicescore.view.LiveRoomVoiceScoreReadyGoView;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonPermissionNotify;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceQuestionType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.utils.FileLogTestUtil;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast;
import com.sybelio.library.recordengine.AudioRecordEngine;
import com.sybelio.library.recordengine.IEngineCallBack;
import com.sybelio.library.recordengine.IRealTimeResultCallBack;
import com.sybelio.library.recordengine.OralRecordBean;
import com.sybelio.library.recordengine.RecordEngineFactory;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;
import com.sybelio.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts at once as the engine's record callback and real-time result callback, as a layout-refresh
 * observer and as the feature-side view contract, so the same instance receives engine, session
 * and layout events.
 */
public class LiveRoomVoiceScoreView extends BaseObserverView implements IEngineCallBack,
        CourseRefreshLayoutObserver, IVoiceScoreFV, IRealTimeResultCallBack {
    private static final String TAG = "LiveRoomVoiceScoreView";
    /** 录音超时时间 **/
    private static final int DELAY_TIME_RECORD_TIMEOUT = 30 * 1000;
    /**
     * Message ids handled by mHandler; every delayed or cross-thread step in this view is one of
     * these five.
     */
    private static final int MSG_WHAT_LOOP_UPDATE_VOLUME = 9091;
    private static final int MSG_WHAT_RECORD_ERROR = 9092;
    private static final int MSG_WHAT_RECORD_STOP_RESULT = 9093;
    private static final int MSG_WHAT_REREAD = 9094;
    private static final int MSG_WHAT_TIMEOUT = 9095;
    /**
     * Number of retries after the first attempt, so a question gets at most three recordings; it
     * also feeds the attempt number in handleLOG.
     */
    private static final int MAX_REREAD_COUNT = 2;

    /**
     * Values sent with the VOICE_TEST_RECORD_START event, telling whether microphone permission
     * was present when startVoice ran.
     */
    private static final int LOG_MIC_STATUS_PERMIT = 1;
    private static final int LOG_MIC_STATUS_DENY = 2;

    private FrameLayout mMicLayout;
    private SVGAImageView mMicSVGAView;
    private LiveRoomVoiceScoreMicView mMicLeftView;
    private LiveRoomVoiceScoreMicView mMicRightView;
    private FrameLayout mTipsLayout;
    private FrameLayout mTipsBgLayout;
    private ImageView mTipsBgImg;
    private TextView mTipsTv;
    private SVGAImageView mTipsSVGA;

    /**
     * 录音引擎
     */
    private AudioRecordEngine mRecordEngine;
    /**
     * 试音view
     */
    private LiveRoomVoiceScoreQuesView mScoreQuesView;
    /**
     * 1，2，3
     */
    private LiveRoomVoiceScoreReadyGoView mReadyGoView;
    /**
     * 将试音feature层级剥离出来
     */
    private VoiceScoreFeature mFeature;
    /**
     * 当前音量大小，只在录音中有效
     */
    private int mVolume = 20;
    /**
     * 重读机会次数
     */
    private int mRereadCount = MAX_REREAD_COUNT;
    /**
     * 录音 音量控制
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_LOOP_UPDATE_VOLUME:
                    // 更新圆形动画
                    updateVolumeAnimValue();
                    break;
                case MSG_WHAT_RECORD_ERROR:
                    // The cast relies on onCallBackRecordError being the only sender of this id,
                    // and it always attaches a LiveRoomVoiceScoreErrorBean.
                    LiveRoomVoiceScoreErrorBean errorBean = (LiveRoomVoiceScoreErrorBean) msg.obj;
                    handleRecordError(errorBean);
                    break;
                case MSG_WHAT_RECORD_STOP_RESULT:
                    RecordEngineResult engineResult = (RecordEngineResult) msg.obj;
                    handleRecordStopResult(engineResult);
                    break;
                case MSG_WHAT_REREAD:
                    startReread();
                    break;
                case MSG_WHAT_TIMEOUT:
                    handleTimeout();
                    break;
            }
            // Returning true marks every message as consumed, including unknown ids.
            return true;
        }
    });

    /**
     * True from startRecord until the engine stops or reports an error; both startRecord and
     * stopRecord use it to ignore repeated calls.
     */
    private boolean isRecording = false;
    /** 是否接收到老师结束试音 **/
    private boolean isReceivedStopBroadcast = false;
    private SoundPool mSoundPool;
    /**
     * 按下开始录音时间戳
     **/
    private long downClickTime;
    /**
     * 录音时长时间戳
     **/
    private long mRecordTime;
    /**
     * 试音题数据
     **/
    private VoiceRead mVoiceRead;
    /**
     * sampleText and graphData are copied from the question in startVoice and read by startRecord
     * when it builds the record request.
     */
    private String sampleText;
    private String graphData;
    private String voiceQuestionId;
    /** 停止语音试读错误信息 **/
    private String mRereadErrorInfo = "";
    private int mRereadErrorCode = 0;
    /**
     * Low-scoring result held while the retry tip is shown, so releaseView can still submit it if
     * the user leaves during that wait.
     */
    private RecordEngineResult mTempEngineResult = null;

    /**
     * Kept together with mVoiceRead so permissionGranted can call startVoice again with the same
     * arguments.
     */
    private String mGraph;

    /**
     * The record engine is created only when the context is an Activity; otherwise mRecordEngine
     * stays null and every engine call below is skipped by its null check.
     */
    public LiveRoomVoiceScoreView(Context context, VoiceScoreFeature feature) {
        super(context);
        mFeature = feature;
        if (context instanceof Activity) {
            mRecordEngine = RecordEngineFactory.create((Activity) context, "Self_YQ", this);
            mRecordEngine.setRealTimeResultCallBack(this);
        }
        // 监听动态权限申请
        bingingObserverHandler(new CourseCommonPermissionNotify());
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    /**
     * 渲染试音题内容
     *
     * @param voiceRead
     */
    private void addQuesContentView(VoiceRead voiceRead) {
        if (mScoreQuesView != null) {
            return;
        }
        mScoreQuesView = new LiveRoomVoiceScoreQuesView(getContext());
        refreshQuesPanelLayoutParams();
        addView(mScoreQuesView, 0);
        if (voiceRead != null) {
            mScoreQuesView.setContentTv(voiceRead.sample_text);
        }
    }

    /**
     * Builds the question panel's params from the global course layout; it requires mScoreQuesView
     * to be non-null, which its only caller checks.
     */
    private RelativeLayout.LayoutParams generateLPSmallClass() {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);

        // In master full screen the panel fills the parent with no rounded outline; otherwise it
        // takes the first landscape area's size and the course video margins and is clipped to a
        // 28f-radius outline.
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            // 大班全屏模式，和ppt全屏模式只能使用左边距
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;

            mScoreQuesView.setOutlineProvider(null);

        } else {
            Rect rect = layoutData.getCourseVideoMarin();
            layoutParams.leftMargin = rect.left;
            layoutParams.rightMargin = rect.right;
            layoutParams.topMargin = rect.top;
            layoutParams.bottomMargin = rect.bottom;
            int width = layoutData.getLandscapeFirstWidth();
            int landscapeFirstHeight = layoutData.getLandscapeFirstHeight();
            mScoreQuesView.setClipToOutline(true);
            if (LiveCourseGlobalConfig.isPadLayout()) {
                mScoreQuesView.setOutlineProvider(new TextureViewRadiusProvider(28f, width, landscapeFirstHeight));
            } else {
                mScoreQuesView.setOutlineProvider(new TextureViewRadiusProvider(28f, width, landscapeFirstHeight));
            }
            layoutParams.width = width;
            layoutParams.height = landscapeFirstHeight;
        }
        return layoutParams;
    }

    /**
     * 开启音频权限提醒弹框
     *
     * @return
     */
    private LiveCommonDialog getMICPermssionDialog() {
        final Activity context = getActivity();
        LiveCommonDialog dialog = new LiveCommonDialog(context, R.style.dialog, getResources().getString(
                R.string.live_os_green_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (SystemUtil.isActivityInviladate(context)) { // 已销毁
                    return;
                }
                // 动态权限申请dispatcher
                OpenClassPermissionsDispatcher.checkWithPermission(context, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("好的");
        dialog.setIsSingleBtn(true);
        dialog.setBtnVisiable(View.VISIBLE, View.GONE);
        return dialog;
    }

    /**
     * 上传数据到LOG
     * @param errorInfo exception info
     * @param errorCode
     * @param score
     * @param resultJson
     * @param url
     * @param isReread
     */
    private void handleLOG(String errorInfo, int errorCode, int score, String resultJson, String url, boolean isReread) {
        double begin = 0;
        double end = 0;
        // 需要剔除subwords字段
        String optResultJson = "";
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            JSONArray jsonArray = jsonObject.optJSONArray("lines");
            if (jsonArray != null) {
                int jsonArrayLen = jsonArray.length();
                for (int i = 0; i < jsonArrayLen; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    begin = object.optDouble("begin");
                    end = object.optDouble("end");
                    // 删除整个数组words中所有subwords字段
                    JSONArray linesWords = object.optJSONArray("words");
                    if (linesWords != null) {
                        handleLOGDelSubwords(linesWords);
                    }
                }
            }
            // Serialised after the subwords removal, so the logged JSON is the trimmed version.
            optResultJson = jsonObject.toString();
        } catch (JSONException e) {
        }
        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_AI_FEEDBACK",
                voiceQuestionId,
                LiveCourseGlobalConfig.COURSE_DATA.liveId,
                end - begin,
                score,
                optResultJson,
                url,
                isReread,
                MAX_REREAD_COUNT - mRereadCount + 1,
                errorInfo,
                errorCode);
    }

    /**
     * LOG解析 删除所有subwords
     * @param linesWords
     */
    private void handleLOGDelSubwords(JSONArray linesWords) {
        if (linesWords == null) {
            return;
        }
        int len = linesWords.length();
        for (int j = 0; j < len; j++) {
            JSONObject wordsSubject = linesWords.optJSONObject(j);
            wordsSubject.remove("subwords");
        }
    }

    /**
     * 录音错误处理
     *
     * @param errorBean
     */
    private void handleRecordError(final LiveRoomVoiceScoreErrorBean errorBean) {
        FileLogTestUtil.getInstance().writeLog("handleRecordError()");
        LiveLog.i(TAG, "handleRecordError()");

        if (isDetached) {
            // 已经退出页面，直接释放
            releaseRecordEngine();
            handleLOG(errorBean.errorInfo, errorBean.errorCode, 0, "", "", false);
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this,
                        mVoiceRead,
                        voiceQuestionId,
                        errorBean.errorCode,
                        errorBean.errorInfo,
                        0,
                        "",
                        0,
                        0,
                        "",
                        VoiceQuestionType.VOICE_EVALUATION);
            }
            return;
        }

        // The engine has stopped on its own, so the flag is cleared; otherwise a later stopRecord
        // or startRecord would take the wrong branch.
        if (isRecording) {
            isRecording = false;
        }
        String tipsStr = "";
        // Only these two codes produce the permission toast and a non-empty tip text; any other
        // code reaches showRereadTips with an empty tip string.
        if (errorBean.errorCode == -1003
                || errorBean.errorCode == -1001) {
            tipsStr = "麦克风权限未开启";
            showVoiceErrorToast(tipsStr, "请系统设置中启用");
        }
        if (isReceivedStopBroadcast) {
            releaseRecordEngine();
            handleLOG(errorBean.errorInfo, errorBean.errorCode, 0, "", "", false);
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this,
                        mVoiceRead,
                        voiceQuestionId,
                        errorBean.errorCode,
                        errorBean.errorInfo,
                        0,
                        "",
                        0,
                        0,
                        "",
                        VoiceQuestionType.VOICE_EVALUATION);
            }
            return;
        }
        // Retries are used up: release the engine and submit with the engine error. This
        // case is checked after the stop broadcast case, so a teacher stop always wins.
        if (mRereadCount <= 0) {
            releaseRecordEngine();
            handleLOG(errorBean.errorInfo, errorBean.errorCode, 0, "", "", false);
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this,
                        mVoiceRead,
                        voiceQuestionId,
                        errorBean.errorCode,
                        errorBean.errorInfo,
                        0,
                        "",
                        0,
                        0,
                        "",
                        VoiceQuestionType.VOICE_EVALUATION);
            }
            return;
        }
        // 提示停止录音
        showRereadTips(tipsStr, errorBean.errorCode, 0, "", "");
    }


    /**
     * 录音结果回调
     * <p>
     * 1 判断错误或打分<3分，进行重读提示
     * 2 如果没有机会，则释放录音，提交结果
     * 3 提交
     */
    private void handleRecordStopResult(final RecordEngineResult engineResult) {
        FileLogTestUtil.getInstance().writeLog("handleRecordStopResult()" + "  isDetached = " + isDetached + " isReceivedStopBroadcast=" + isReceivedStopBroadcast);
        LiveLog.i(TAG, "handleRecordStopResult()" + "  isDetached = " + isDetached + " isReceivedStopBroadcast=" + isReceivedStopBroadcast);
        if (engineResult == null) {
            return;
        }
        if (isRecording) {
            isRecording = false;
        }

        int standardScore = 0;
        String uploadStr = "";
        String errorInfo = "";
        String version = "";
        try {
            JSONObject jsonObject = new JSONObject(engineResult.result);
            JSONArray jsonArray = jsonObject.optJSONArray("lines");
            // 读取分数，缺少lines时按解析异常处理
            JSONObject obj = jsonArray.getJSONObject(0);
            standardScore = obj.getInt("standardScore");
            version = jsonObject.optString("version");

            uploadStr = jsonObject.toString();
        } catch (Throwable t) {
            errorInfo = "json结果解析异常";
        }
        LiveLog.e(TAG, "standardScore:" + standardScore);

        // Example: first attempt, score 2, no stop received and mRereadCount 2, so the result is
        // stored and a tip shown. A score of 3 or more, a prior stop or timeout, or 0 retries left
        // all fall through to submission.
        if (!isDetached && !isReceivedStopBroadcast && standardScore < 3 && mRereadCount > 0) {
            // 需要重读,缓存engineResult,便于在释放时使用
            mTempEngineResult = engineResult;
            showRereadTips("standardScore=" + standardScore + " rereadCount=" + mRereadCount,
                    0,
                    standardScore,
                    uploadStr,
                    engineResult.url);
            return;
        }
        // 正常释放，打分完成
        releaseRecordEngine();
        handleLOG("", 0, standardScore, uploadStr, engineResult.url, false);

        // Example: version "x-mobile-1" gives type 1; an empty or missing version, or any version
        // without "mobile", gives type 2.
        int voiceScoreType = 2;
        if (!StringUtil.isEmpty(version)) {
            if (version.contains("mobile")) {
                voiceScoreType = 1;
            }
        }

        // In live mode the result goes to the feature. In playback it is turned into a locally
        // built report that is passed to mockResponse and then the view is removed. When neither
        // mode applies, nothing is submitted after the log.
        if (LiveCourseGlobalConfig.isLiving()) {
            // Duration runs from the latest startRecord to now, so it also includes the time spent
            // parsing and posting the result.
            mRecordTime = System.currentTimeMillis() - downClickTime;
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, 0, errorInfo, standardScore,
                        engineResult.url, mRecordTime, voiceScoreType, uploadStr, VoiceQuestionType.VOICE_EVALUATION);
            }
        } else if (LiveCourseGlobalConfig.isPlayback()) {
            mRecordTime = System.currentTimeMillis() - downClickTime;
            VoiceReadReport.Builder voiceReport = new VoiceReadReport.Builder();
            voiceReport.question_id = voiceQuestionId;
            voiceReport.code = 0;
            voiceReport.message = "";
            voiceReport.original_score = 5;  //--回放默认5分--
            voiceReport.voice_url = "";
            voiceReport.level = 1;
            voiceReport.score = 0;
            voiceReport.voice_duration = mRecordTime;
            voiceReport.is_local_score_enabled = false;
            voiceReport.pet_reward_count = 0;
            voiceReport.voice_score_type = voiceScoreType;
            VoiceReadReport reportTest = voiceReport.build();
            // Injected through the socket layer's mockResponse as a VOICE_READ_REPORT_RES response
            // instead of being sent to a server; the audio url is left empty in this report.
            SocketSessionSupport.getDefault().mockResponse(MsgType.VOICE_READ_REPORT_RES, reportTest);
            // 回放试音退出
            if (mFeature != null) {
                mFeature.removeSpecificView(this);
            }
        }
    }

    /**
     * 倒计时时间到
     */
    private void handleTimeout() {
        if (isDetached) {// 已退出页面
            return;
        }
        FileLogTestUtil.getInstance().writeLog("handleTimeout()");
        LiveLog.i(TAG, "handleTimeout()");
        isReceivedStopBroadcast = true;
        stopRecord();
    }

    /**
     * A single-stream pool that plays each sample as soon as it loads, at half volume with no
     * loop. So showRereadTips plays its sound simply by calling load; a failed load (non-zero
     * status) stays silent.
     */
    private void initSoundPool() {
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build())
                .build();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    soundPool.play(sampleId, 0.5f, 0.5f, 0, 0, 1);
                }
            }
        });
    }

    /**
     * 重读提示svga
     */
    private void parseTipsSVGA() {
        String svgaName = LiveCourseGlobalConfig.isThreeScreen() ? "liveroom_voice_score_abu_3s.svga" : "liveroom_voice_score_abu_smallcls.svga";
        SVGAParserUtil.getDefault().decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                if (isDetached) {
                    return;
                }
                if (mTipsSVGA != null) {
                    SVGADrawable drawable = new SVGADrawable(entity);
                    mTipsSVGA.setImageDrawable(drawable);
                    mTipsSVGA.startAnimation();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Applies the same sizing rules to the mic bar and the retry tip bar: both are as wide as the
     * first landscape area, centred in master full screen and left-aligned otherwise. The casts
     * require both views to sit directly inside a RelativeLayout.
     */
    private void refreshMicLayoutParam() {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        Rect pptMarin = layoutData.getSecondVideoMarin();
        Rect videoMarin = layoutData.getCourseVideoMarin();
        if (mMicLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMicLayout.getLayoutParams();
            layoutParams.width = layoutData.getLandscapeFirstWidth();
            if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                // Passing 0 as the subject removes a rule, so switching between full screen and
                // normal mode never leaves both alignment rules active.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            if (LiveCourseGlobalConfig.isThreeScreen()) {
                // 3s不使用margin数据
            } else {
                // 大班iPad ppt模式，底部margin为ppt区域顶部内margin+底部外margin+ppt高
                if (!LiveCourseGlobalConfig.isMasterFullScreen()) {
                    layoutParams.leftMargin = videoMarin.left;
                } else {
                    layoutParams.leftMargin = 0;
                }
                if (LiveCourseGlobalConfig.isPadLayout() && !LiveCourseGlobalConfig.isMasterFullScreen()) {
                    // Example: ppt margins top 20 and bottom 30 with a second-area height of 300
                    // give a bottom margin of 350, lifting the bar above the ppt area.
                    layoutParams.bottomMargin = pptMarin.bottom + pptMarin.top + layoutData.getLandscapeSecondHeight();
                } else {
                    layoutParams.bottomMargin = videoMarin.bottom;
                }
            }
            mMicLayout.setLayoutParams(layoutParams);
        }
        if (mTipsLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTipsLayout.getLayoutParams();
            layoutParams.width = layoutData.getLandscapeFirstWidth();
            if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            if (LiveCourseGlobalConfig.isThreeScreen()) {
                // 3s不使用margin数据
            } else {
                // 大班iPad ppt模式，底部margin为ppt区域顶部内margin+底部外margin+ppt高
                if (!LiveCourseGlobalConfig.isMasterFullScreen()) {
                    layoutParams.leftMargin = videoMarin.left;
                } else {
                    layoutParams.leftMargin = 0;
                }
                if (LiveCourseGlobalConfig.isPadLayout() && !LiveCourseGlobalConfig.isMasterFullScreen()) {
                    layoutParams.bottomMargin = pptMarin.bottom + pptMarin.top + layoutData.getLandscapeSecondHeight();
                } else {
                    layoutParams.bottomMargin = videoMarin.bottom;
                }
            }
            mTipsLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 关闭view
     */
    @Override
    public void dismissView() {
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflates into this view with attachToRoot true; the mic and tips views found here are
        // the ones laid out by refreshMicLayoutParam and animated later.
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_green_voice_score_view, this, true);
        mMicLayout = findViewById(R.id.liveroom_voice_score_mic_layout);
        mMicSVGAView = findViewById(R.id.liveroom_voice_score_mic_svga_view);
        mMicLeftView = findViewById(R.id.liveroom_voice_score_mic_left_view);
        mMicRightView = findViewById(R.id.liveroom_voice_score_mic_right_view);
        mTipsLayout = findViewById(R.id.liveroom_voice_score_reread_tips_layout);
        mTipsBgLayout = findViewById(R.id.liveroom_voice_score_reread_tips_bg_layout);
        mTipsBgImg = findViewById(R.id.liveroom_voice_score_reread_tips_bg_img);
        mTipsTv = findViewById(R.id.liveroom_voice_score_reread_tips_tv);
        mTipsSVGA = findViewById(R.id.liveroom_voice_score_reread_tips_svgaview);
    }

    /**
     * 是否在用户进行主动操作的时候显示
     */
    @Override
    public boolean isShowInModel() {
        return true;
    }

    /**
     * 音量回调
     *
     * @param value
     */
    @Override
    public void onCallBackAudioVolum(int value) {
        mVolume = value;
    }

    @Override
    public void onCallBackPalyRecordStop(String s) {
        FileLogTestUtil.getInstance().writeLog("onCallBackPalyRecordStop()" + "->" + s);
        LiveLog.i(TAG, "onCallBackPalyRecordStop()" + "->" + s);
    }

    @Override
    public void onCallBackRecordCancel() {
        FileLogTestUtil.getInstance().writeLog("onCallBackRecordCancel()" + "->");
        LiveLog.i(TAG, "onCallBackRecordCancel()" + "->");
        if (isDetached) {
            // 已经退出页面，直接释放
            releaseRecordEngine();
            handleLOG("onCallBackRecordCancel", 0, 0, "", "", false);
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this,
                        mVoiceRead,
                        voiceQuestionId,
                        mRereadErrorCode,
                        mRereadErrorInfo,
                        0,
                        "",
                        0,
                        0,
                        "",
                        VoiceQuestionType.VOICE_EVALUATION);
            }
        }
    }

    @Override
    public void onCallBackRecordError(final String s, AudioRecordStatus audioRecordStatus, int errorCode) {
        FileLogTestUtil.getInstance().writeLog("onCallBackRecordError()" + "->" + s);
        LiveLog.i(TAG, "onCallBackRecordError()" + "->" + s);
        // 打点
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.CUSTOMIZE_VOICE_SCORE_ENGIN_ERROR, s,
                "" + errorCode);
        // Posted to mHandler instead of being handled here, so the handling runs on the handler's
        // thread even when the engine reports from another thread.
        final LiveRoomVoiceScoreErrorBean errorBean = new LiveRoomVoiceScoreErrorBean(s, audioRecordStatus, errorCode);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WHAT_RECORD_ERROR;
        msg.obj = errorBean;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCallBackRecordStart(String s) {
        FileLogTestUtil.getInstance().writeLog("onCallBackRecordStart()" + "->" + s);
        LiveLog.i(TAG, "onCallBackRecordStart()" + "->" + s);
    }

    @Override
    public void onCallBackRecordStop(String s, String url, String s1, AudioRecordStatus audioRecordStatus) {
        FileLogTestUtil.getInstance()
                .writeLog("onCallBackRecordStop()" + "->" + s + "===url======" + url + "==result====" + s1);
        LiveLog.i(TAG, "onCallBackRecordStop()" + "->" + s + "===url======" + url + "==result====" + s1);
        // 监听停止回调后，取消监听
        if (mRecordEngine != null) {
            mRecordEngine.setRecordCallBack(null);
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WHAT_RECORD_STOP_RESULT;
        // s1 is the engine's JSON result and url the recorded audio location; both are carried to
        // handleRecordStopResult inside RecordEngineResult.
        msg.obj = new RecordEngineResult(s1, url);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        releaseView();
        super.onDestroy();
    }

    @Override
    public void onRealTimeResult(String s) {
        FileLogTestUtil.getInstance().writeLog("onRealTimeResult()" + "->" + s);
        LiveLog.i(TAG, "onRealTimeResult()" + "->" + s);
        // 实时返回结果
        try {
            JSONObject jsonObject = new JSONObject(s);
            double silenceTime = jsonObject.optDouble("silenceTime");
            JSONArray jsonArray = jsonObject.optJSONArray("lines");
            int integrity = 0;
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject obj = jsonArray.getJSONObject(0);
                integrity = obj.optInt("integrity");
            }
            if (silenceTime > 3f
                    || (integrity == 100 && silenceTime > 0)
                    || (integrity > 80 && silenceTime > 2f)) {
                // stopRecord ignores repeated calls through isRecording, so many partial results
                // that meet the rule still lead to a single stop.
                stopRecord();
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean init) {
        refreshQuesPanelLayoutParams();
        refreshMicLayoutParam();
    }

    /**
     * 试音svga
     *
     * @param svgaName
     */
    public void parseMicSVGA(String svgaName) {
        SVGAParserUtil.getDefault().decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                if (isDetached) {
                    return;
                }
                showMicAnim(entity);
            }

            @Override
            public void onError() {
                if (isDetached) {
                    return;
                }
                // 如果出现文件读取失败，使用简易的svga动画
                showMicAnim(null);
            }
        });
    }

    @Override
    public void permissionDeny() {
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    @Override
    public void permissionGranted() {
        if (mVoiceRead != null) {
            startVoice(mVoiceRead, mGraph);
        }
    }

    /**
     * 老师结束试音广播
     *
     * @param voice_score_id
     */
    @Override
    public void receiveVoiceStopBroadcast(String voice_score_id) {
        FileLogTestUtil.getInstance().writeLog("voiceReadStop()");
        LiveLog.i(TAG, "voiceReadStop()");
        isReceivedStopBroadcast = true;
        if (LiveCourseGlobalConfig.isLiving()) {
            this.voiceQuestionId = voice_score_id;
        }
        stopRecord();
    }

    /**
     * 释放掉 资源
     */
    @Override
    public void releaseView() {
        LiveLog.i(TAG, "releaseView() -- isDetached = " + isDetached);
        if (isDetached) {
            return;
        }
        isDetached = true;
        mHandler.removeCallbacksAndMessages(null);

        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }

        if (mReadyGoView != null) {
            mReadyGoView.release();
        }

        if (mMicSVGAView != null) {
            mMicSVGAView.stopAnimation();
        }

        if (mTipsSVGA != null) {
            mTipsSVGA.stopAnimation();
        }

        // 录音时，主动退出场景处理
        if (mReadyGoView != null || (mTipsLayout != null && mTipsLayout.getVisibility() == VISIBLE)) {
            if (mTempEngineResult != null) {
                // 有临时缓存则处理后释放
                handleRecordStopResult(mTempEngineResult);
            } else { // 释放
                releaseRecordEngine();
                handleLOG("录音未开始", 0, 0, "", "", false);
                // 提前release已打分情况
                if (mFeature != null) {
                    mFeature.submitVoiceScoreResult(this,
                            mVoiceRead,
                            voiceQuestionId,
                            mRereadErrorCode,
                            mRereadErrorInfo,
                            0,
                            "",
                            0,
                            0,
                            "",
                            VoiceQuestionType.VOICE_EVALUATION);
                }
            }
        }
    }

    /**
     * 发现新题型
     *
     * @param voiceRead
     */
    public void showReadyGo(@NonNull final VoiceRead voiceRead, String graph) {
        FileLogTestUtil.getInstance().init(getContext());
        mVoiceRead = voiceRead;
        mGraph = graph;
        initSoundPool();
        refreshMicLayoutParam();

        if (mReadyGoView != null) {
            // 防止之前的view未release
            if (mReadyGoView.getParent() != null) {
                removeView(mReadyGoView);
                mReadyGoView = null;
            }
            startVoice(voiceRead, graph);
            return;
        }
        mReadyGoView = new LiveRoomVoiceScoreReadyGoView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mReadyGoView.getParent() == null) {
            addView(mReadyGoView, layoutParams);
        }
        mReadyGoView.setCallback(new LiveRoomVoiceScoreReadyGoView.IReadyGoViewCallback() {
            @Override
            public void end() {
                // The view removes itself and clears the field when its countdown ends;
                // releaseView uses that null field to tell that the countdown is over.
                if (mReadyGoView.getParent() != null) {
                    removeView(mReadyGoView);
                    mReadyGoView = null;
                }
                startVoice(voiceRead, graph);
            }
        });
        mReadyGoView.showView();
    }

    /**
     * The toast text is the title and the info joined by a newline.
     */
    public void showVoiceErrorToast(String title, String info) {
        LiveCommonToast.getCustomToast(
                getContext(),
                R.drawable.live_voice_permission_denied,
                title + "\n" + info,
                1,
                true).show();
    }

    /**
     * 显示mic动画
     */
    private void showMicAnim(SVGAVideoEntity videoEntity) {
        FileLogTestUtil.getInstance().writeLog("showMicAnim()");
        LiveLog.i(TAG, "showMicAnim()");
        if (mMicLayout != null && mMicLayout.getVisibility() != VISIBLE) {
            mMicLayout.setVisibility(VISIBLE);
        }
        if (mMicLeftView != null) {
            mMicLeftView.setDefaultValue(10f);
        }
        if (mMicRightView != null) {
            mMicRightView.setDefaultValue(10f);
        }
        if (mMicSVGAView != null) {
            if (videoEntity != null) {
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                mMicSVGAView.setImageDrawable(drawable);
            }
            // With a null entity the SVGA view keeps its previous drawable, which is how
            // startReread reuses the animation already loaded.
            mMicSVGAView.startAnimation();
        }
        // Removing first keeps exactly one volume loop running, however often the mic bar is shown
        // again.
        mHandler.removeMessages(MSG_WHAT_LOOP_UPDATE_VOLUME);
        mHandler.sendEmptyMessage(MSG_WHAT_LOOP_UPDATE_VOLUME);

        if (mMicLayout != null && LiveCourseGlobalConfig.isPadLayout()) {
            CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
            mMicLayout.setPivotX(layoutData.getLandscapeFirstWidth() / 2f);
            mMicLayout.setPivotY(Utils.dip2px(getContext(), 80f));
            mMicLayout.setScaleX(1.45f);
            mMicLayout.setScaleY(1.45f);
        }
        PropertyValuesHolder translationYHolder =
                PropertyValuesHolder.ofFloat("translationY", Utils.dip2px(getContext(), 100f), 0f);
        PropertyValuesHolder alphaHolder =
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // 底部上滑动画
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mMicLayout, translationYHolder, alphaHolder);
        animator.setDuration(1000);
        animator.setInterpolator(new MicBounceInterpolator());
        animator.start();
    }

    /**
     * 构建重读提示
     */
    private void showRereadTips(String errorInfo, final int errorCode, final int score, final String resultJson, final String url) {
        FileLogTestUtil.getInstance().writeLog("showRereadTips()");
        LiveLog.i(TAG, "showRereadTips()");
        mRereadErrorInfo = errorInfo;
        mRereadErrorCode = errorCode;
        handleLOG(errorInfo,
                errorCode,
                score,
                resultJson,
                url,
                true);
        if (mRereadCount <= 0) {// 无重读机会
            handleRecordStopResult(mTempEngineResult);
            mTempEngineResult = null;
            return;
        }
        // 重读次数 -1
        mRereadCount--;
        // 隐藏录音动画
        if (mMicLayout != null) {
            mMicLayout.setVisibility(GONE);
        }
        // 展示重读布局
        if (mTipsLayout != null) {
            mTipsLayout.setVisibility(VISIBLE);
        }

        // 布局更新
        ImageSupport.setBackgroundResource(mTipsBgImg, R.drawable.live_os_common_voice_score_reread_tips_bg);

        if (mTipsSVGA != null) {
            if (mTipsSVGA.getDrawable() == null) { // 首次
                parseTipsSVGA();
            } else {
                mTipsSVGA.startAnimation();
            }
        }

        if (mTipsLayout != null && LiveCourseGlobalConfig.isPadLayout()) {
            CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
            mTipsLayout.setPivotX(layoutData.getLandscapeFirstWidth() / 2f);
            mTipsLayout.setPivotY(Utils.dip2px(getContext(), 100f));
            mTipsLayout.setScaleX(1.45f);
            mTipsLayout.setScaleY(1.45f);
        }

        // 播放音频
        if (mSoundPool != null) {
            // Playback starts from the OnLoadCompleteListener set in initSoundPool; load alone
            // would not play it.
            mSoundPool.load(getContext(), R.raw.live_os_common_voice_score_reread, 1);
        }
        // 2s后开始重读
        mHandler.removeMessages(MSG_WHAT_REREAD);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_REREAD, 2000);

        //  底部上滑动画
        int endHeight = Utils.dip2px(getContext(), 100f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTipsLayout, "translationY",
                endHeight, 0f);
        animator.setDuration(800);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    /**
     * 重读开始
     */
    private void startReread() {
        FileLogTestUtil.getInstance().writeLog("startReread()");
        LiveLog.i(TAG, "startReread()");
        if (isDetached) { // 退出
            return;
        }
        if (isReceivedStopBroadcast) {
            if (mTipsLayout != null) {
                mTipsLayout.setVisibility(GONE);
            }
            if (mTempEngineResult != null) {
                RecordEngineResult result = mTempEngineResult;
                mTempEngineResult = null;
                handleRecordStopResult(result);
            } else {
                releaseRecordEngine();
                if (mFeature != null) {
                    mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, mRereadErrorCode,
                            mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
                }
            }
            return;
        }
        mRereadErrorInfo = "";
        mRereadErrorCode = 0;
        if (mTipsLayout != null) {
            mTipsLayout.setVisibility(GONE);
        }
        if (mTipsSVGA != null) {
            mTipsSVGA.stopAnimation(false);
        }
        startRecord();
        showMicAnim(null);
    }

    /**
     * Copies the question fields used by startRecord and adds the question panel. If permission is
     * missing on a running activity, it logs a deny and shows the dialog. Otherwise, including
     * when no activity is found, it logs a permit, starts recording and loads the mic animation
     * for the current class type.
     */
    private void startVoice(VoiceRead voiceRead, final String graph) {
        voiceQuestionId = voiceRead.question_id;
        this.graphData = graph;
        sampleText = voiceRead.sample_text;
        addQuesContentView(voiceRead);
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()
                && !OpenClassPermissionsDispatcher.hasSelfPermissions(activity,
                OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_RECORD_START",
                    voiceQuestionId,
                    LiveCourseGlobalConfig.COURSE_DATA.liveId,
                    LOG_MIC_STATUS_DENY);
            // 无麦克风权限
            getMICPermssionDialog().show();
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_RECORD_START",
                    voiceQuestionId,
                    LiveCourseGlobalConfig.COURSE_DATA.liveId,
                    LOG_MIC_STATUS_PERMIT);
            startRecord();
            if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
                parseMicSVGA("liveroom_voice_score_mic_smallclass.svga");
            } else {
                parseMicSVGA("liveroom_voice_score_mic_3s.svga");
            }
        }
    }

    /**
     * 录音开始
     */
    public void startRecord() {
        // The 30 s timeout is re-armed before the isRecording guard, so even a repeated call
        // restarts the timeout window.
        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, DELAY_TIME_RECORD_TIMEOUT);

        FileLogTestUtil.getInstance().writeLog("startRecord()");
        LiveLog.i(TAG, "startRecord()");
        if (isRecording) {
            return;
        }
        downClickTime = System.currentTimeMillis();
        isRecording = true;
        try {
            OralRecordBean oralRecordBean = new OralRecordBean();
            oralRecordBean.model = "E";
            oralRecordBean.voiceCoefficient = "1.5";
            oralRecordBean.voiceEngine = "yiqi";
            oralRecordBean.voiceText = sampleText;
            oralRecordBean.vadEnable = true;
            oralRecordBean.vadTimeOutMs = 3000;// 一旦停止说话，3s后自动停止录音
            oralRecordBean.realTimeOfflineResult = true;
            try {
                // Offline scoring is requested only when startVoice received non-empty graph data.
                oralRecordBean.useOffline = StringUtil.isNotEmpty(graphData);
            } catch (Throwable e) {
                LiveLog.e("voice", "旧版本语音打分SDK，OralRecordBean对象graph参数不存在");
            }

            if (mRecordEngine != null) {
                mRecordEngine.setRecordCallBack(this);
                mRecordEngine.onClickRecordStart(oralRecordBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录音结束
     */
    public void stopRecord() {
        FileLogTestUtil.getInstance().writeLog("stopRecord()");
        LiveLog.i(TAG, "stopRecord()");
        if (!isRecording) {// 未录音
            return;
        }
        isRecording = false;
        if (mRecordEngine != null) {
            mRecordEngine.onClickRecordStop();
        }
    }

    @Override
    public void updateViewLayout() {

    }

    /**
     * 动态修改分数
     */
    private void updateVolumeAnimValue() {
        mHandler.removeMessages(MSG_WHAT_LOOP_UPDATE_VOLUME);
        if (mMicLeftView != null) {
            mMicLeftView.updateThreshold(mVolume);
        }
        if (mMicRightView != null) {
            mMicRightView.updateThreshold(mVolume);
        }
        // 100ms循环
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_LOOP_UPDATE_VOLUME, 100);
    }

    /**
     * 完成打分 录音引擎
     */
    private void releaseRecordEngine() {
        LiveLog.i(TAG, "releaseRecordEngine()->");
        if (mRecordEngine != null) {
            mRecordEngine.setRecordCallBack(null);
            mRecordEngine.setRealTimeResultCallBack(null);
            mRecordEngine.onClickRecordStop();
            mRecordEngine.onClickRecordRelease();
        }
    }

    /**
     * 提交后完成结果 时所用
     */
    private static final class RecordEngineResult {

        public RecordEngineResult(String result, String url) {
            this.result = result;
            this.url = url;
        }

        public String result;
        public String url;
    }

    /**
     * 更新题目ui
     */
    private void refreshQuesPanelLayoutParams() {
        if (mScoreQuesView != null) {
            RelativeLayout.LayoutParams layoutParams = generateLPSmallClass();
            mScoreQuesView.setLayoutParams(layoutParams);
        }
    }
}
