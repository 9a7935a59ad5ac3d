/*
 * Runs one spoken-answer question: a countdown view, then a microphone check, then recording
 * through AudioRecordEngine, then scoring and reporting. showReadyGo adds the countdown, and its
 * end callback calls startVoice. startVoice either shows a permission dialog or calls startRecord
 * and starts the mic animation. Engine callbacks post messages to mHandler, which routes them to
 * handleRecordStopResult or handleRecordError. Low scores and errors loop through showRereadTips
 * and startReread up to MAX_REREAD_COUNT times before one final submit through VoiceScoreFeature.
 * isDetached, isRecording, isReceivedStopBroadcast and mTempEngineResult are shared across these
 * paths, so once a view is released its late callbacks go straight to submission.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore.view.newview;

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
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonPermissionNotify;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.small.feature.voicescore.LiveRoomVoiceScoreErrorBean;
import com.sybelio.library.liveroom.os.small.feature.voicescore.VoiceScoreFeature;
import com.sybelio.library.liveroom.os.small.feature.voicescore.anim.MicBounceInterpolator;
import com.sybelio.library.liveroom.os.small.feature.voicescore.callback.IVoiceScoreFV;
import com.sybelio.library.liveroom.os.small.feature.voicescore.view.LiveRoomVoiceScoreReadyGoView;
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
 * 语音测评，发音练习
 */
public class LiveRoomVoiceScoreView extends BaseObserverView implements IEngineCallBack, CourseRefreshLayoutObserver, IVoiceScoreFV, IRealTimeResultCallBack {


	private static final String TAG = "LiveRoomVoiceScoreView";
	/**
	 * Recording watchdog of 30 * 1000 = 30000 ms, scheduled by startRecord and handled by
	 * handleTimeout as if a stop broadcast had arrived.
	 */
	private static final int DELAY_TIME_RECORD_TIMEOUT = 30 * 1000;
	/**
	 * Message codes for mHandler; each maps to one handler method in the callback below.
	 */
	private static final int MSG_WHAT_LOOP_UPDATE_VOLUME = 9091;
	private static final int MSG_WHAT_RECORD_ERROR = 9092;
	private static final int MSG_WHAT_RECORD_STOP_RESULT = 9093;
	private static final int MSG_WHAT_REREAD = 9094;
	private static final int MSG_WHAT_TIMEOUT = 9095;
	/**
	 * Extra attempts allowed after the first recording, so a student gets at most 1 + 2 = 3
	 * recordings per question.
	 */
	private static final int MAX_REREAD_COUNT = 2;
	/**
	 * Passed as the last argument of the VOICE_TEST_RECORD_START statistics event to record
	 * whether the microphone permission was present.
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
	private LiveRoomVoiceScoreQuesView mScoreQuesView;

	/**
	 * Latest level from onCallBackAudioVolum, read every 100 ms by updateVolumeAnimValue; until
	 * the engine reports a value, the bars use 20.
	 */
	private int mVolume = 20;
	/**
	 * Rereads still available; showRereadTips decrements it, and handleLOG derives the attempt
	 * number as MAX_REREAD_COUNT - mRereadCount + 1.
	 */
	private int mRereadCount = MAX_REREAD_COUNT;

	/**
	 * Created only when the constructor gets an Activity context; every use is null-guarded so the
	 * view still works without an engine.
	 */
	private AudioRecordEngine mRecordEngine;
	/**
	 * Guards against double start and double stop; set in startRecord, cleared in stopRecord and
	 * in both result handlers.
	 */
	private boolean isRecording = false;
	private boolean isReceivedStopBroadcast = false; // 已收到停止作答（或录音超时）

	private VoiceScoreFeature mFeature;
	private SoundPool mSoundPool;
	private LiveRoomVoiceScoreReadyGoView mReadyGoView;
	/**
	 * Start time of the current attempt; a reread resets it, so mRecordTime measures only the last
	 * recording.
	 */
	private long downClickTime;
	private long mRecordTime;

	/**
	 * Kept so permissionGranted can restart startVoice with the same question after the dialog.
	 */
	private VoiceRead mVoiceRead;
	private String mGraph;

	/**
	 * Copied from the VoiceRead in startVoice; a live stop broadcast may overwrite voiceQuestionId
	 * with the server's id.
	 */
	private String voiceQuestionId;
	private String graphData;
	private String sampleText;

	/**
	 * Error reported with a reread tip; submitted if the flow ends before the next attempt, and
	 * reset to empty and 0 by startReread.
	 */
	private String mRereadErrorInfo = "";
	private int mRereadErrorCode = 0;

	/**
	 * Engine callbacks only post messages here, so results, errors, timeouts and the volume loop
	 * are all handled on this handler's looper thread; releaseView clears every pending message at
	 * once.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_WHAT_LOOP_UPDATE_VOLUME:
					updateVolumeAnimValue();
					break;
				case MSG_WHAT_RECORD_ERROR:
					LiveRoomVoiceScoreErrorBean errorBean = (LiveRoomVoiceScoreErrorBean) msg.obj;
					handleRecordError(errorBean);
					break;
				case MSG_WHAT_RECORD_STOP_RESULT:
					RecordEngineResult result = (RecordEngineResult) msg.obj;
					handleRecordStopResult(result);
					break;
				case MSG_WHAT_REREAD:
					startReread();
					break;
				case MSG_WHAT_TIMEOUT:
					handleTimeout();
					break;
			}
			return true;
		}
	});

	/**
	 * Adds the question panel only once and puts it at child index 0, so the mic, tips and
	 * countdown layers draw above it.
	 */
	private void addQuesContentView(VoiceRead voiceRead) {

		if (mScoreQuesView != null) {
			return;
		}

		mScoreQuesView = new LiveRoomVoiceScoreQuesView(getContext());
		refreshQuesPanelLayoutParams();

		// 第0层
		addView(mScoreQuesView, 0);

		if (voiceRead != null) {
			mScoreQuesView.setContentTv(voiceRead.sample_text);
		}
	}

	/**
	 * Three-screen panel layout: the first landscape area's width at full height, centred when the
	 * master video is full screen, otherwise left-aligned.
	 */
	private RelativeLayout.LayoutParams generateLP3Screen() {

		CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) layoutData.getLandscapeFirstWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
		if (LiveCourseGlobalConfig.isMasterFullScreen()) {
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		return params;
	}

	/**
	 * Requires mScoreQuesView to be non-null, which refreshQuesPanelLayoutParams checks before
	 * calling this.
	 */
	private RelativeLayout.LayoutParams generateLPSmallClass() {

		CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
		// In full screen the panel fills the parent with no margins, and the outline provider is
		// removed so no rounded clip applies.
		if (LiveCourseGlobalConfig.isMasterFullScreen()) {
			params.setMargins(0, 0, 0, 0);
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.leftMargin = 0;
			params.rightMargin = 0;
			params.topMargin = 0;
			params.bottomMargin = 0;
			 mScoreQuesView.setOutlineProvider(null);
		} else {
			// Otherwise the panel takes the course video's margins and the first landscape area's
			// size, clipped to a rounded outline with radius 28.
			Rect videoMarin = layoutData.getCourseVideoMarin();
			params.leftMargin = videoMarin.left;
			params.rightMargin = videoMarin.right;
			params.topMargin = videoMarin.top;
			params.bottomMargin = videoMarin.bottom;
			int drawWidth = layoutData.getLandscapeFirstWidth();
			int drawHeight = layoutData.getLandscapeFirstHeight();
			mScoreQuesView.setClipToOutline(true);

			if (LiveCourseGlobalConfig.isPadLayout()) {
				mScoreQuesView.setOutlineProvider(new TextureViewRadiusProvider(28, drawWidth, drawHeight));
			} else {
				mScoreQuesView.setOutlineProvider(new TextureViewRadiusProvider(28, drawWidth, drawHeight));
			}
			params.width = drawWidth;
			params.height = drawHeight;
		}

		return params;
	}

	/**
	 * Used for the three-screen layout unless the session is green-screen or small-class; re-run
	 * on every layout refresh.
	 */
	private void refreshQuesPanelLayoutParams() {
		if (mScoreQuesView != null) {
			RelativeLayout.LayoutParams params;
			if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
				params = generateLP3Screen();
			} else {
				params = generateLPSmallClass();
			}
			mScoreQuesView.setLayoutParams(params);
		}
	}

	/**
	 * Single-button dialog; tapping it asks the dispatcher to check the microphone permission
	 * again, and does nothing if the activity is no longer valid.
	 */
	private LiveCommonDialog getMICPermssionDialog() {
		final Activity activity = getActivity();
		LiveCommonDialog mPermissionDialog = new LiveCommonDialog(activity, R.style.dialog, getResources().getString(R.string.live_os_small_mic_permission_text),
				new LiveCommonDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {

						if (SystemUtil.isActivityInviladate(activity)) {
							return;
						}
						OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
						dialog.dismiss();

					}
				});
		mPermissionDialog.setPositiveButton("好的");
		mPermissionDialog.setIsSingleBtn(true);
		mPermissionDialog.setBtnVisiable(View.VISIBLE, View.GONE);
		return mPermissionDialog;
	}

	/**
	 * Registers this view as the engine's record callback and as its real-time callback, then
	 * binds the permission and session observers that deliver the IVoiceScoreFV events.
	 */
	public LiveRoomVoiceScoreView(Context context, VoiceScoreFeature feature) {
		super(context);
		mFeature = feature;
		if (context instanceof Activity) {
			mRecordEngine = RecordEngineFactory.create((Activity) context, "Self_YQ", this);
			mRecordEngine.setRealTimeResultCallBack(this);
		}
		bingingObserverHandler(new CourseCommonPermissionNotify());
		bingingObserverHandler(new CourseCommonSessionObserver(this));
	}

	/**
	 * Inflates the voice score layout into this view and caches the mic, volume-bar and reread-tip
	 * views; every later use of these fields is null-guarded.
	 */
	@Override
	public void init(Context context) {
		super.init(context);
		LayoutInflater.from(getContext()).inflate(R.layout.live_os_small_class_voice_score_view, this, true);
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
	 * Stores the question first so permissionGranted can restart it later, and builds a fresh
	 * SoundPool and mic layout on every call.
	 */
	public void showReadyGo(@NonNull VoiceRead voiceRead, String graph) {
		FileLogTestUtil.getInstance().init(getContext());
		mVoiceRead = voiceRead;
		mGraph = graph;

		initSoundPool();

		refreshMicLayoutParam();

		// A second call while the countdown is still attached removes the countdown and starts
		// answering at once, instead of running a second countdown.
		if (mReadyGoView != null) {

			// 避免重复执行
			if (mReadyGoView.getParent() != null) {
				removeView(mReadyGoView);
				mReadyGoView = null;
			}
			startVoice(voiceRead, graph);

			return;
		}

		// The end callback detaches the countdown and sets mReadyGoView to null; releaseView reads
		// a non-null reference as "countdown still showing".
		mReadyGoView = new LiveRoomVoiceScoreReadyGoView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		if (mReadyGoView.getParent() == null) {
			addView(mReadyGoView, params);
		}

		mReadyGoView.setCallback(new LiveRoomVoiceScoreReadyGoView.IReadyGoViewCallback() {
			@Override
			public void end() {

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
	 * Copies the question data that startRecord reads (sample text and graph), then records only
	 * if the microphone permission is held.
	 */
	private void startVoice(VoiceRead voiceRead, String graph) {
		voiceQuestionId = voiceRead.question_id;
		graphData = graph;
		sampleText = voiceRead.sample_text;

		addQuesContentView(voiceRead);

		Activity act = getActivity();
		// The permission check is skipped when there is no live activity, so in that case
		// recording starts directly.
		if (act != null && !act.isFinishing() && !OpenClassPermissionsDispatcher.hasSelfPermissions(act, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {

			LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_RECORD_START", voiceQuestionId, LiveCourseGlobalConfig.COURSE_DATA.liveId, LOG_MIC_STATUS_DENY);

			getMICPermssionDialog().show();
			return;
		}

		LiveRoomSdkStatisticsManager
				.onEventAnyInfo("VOICE_TEST_RECORD_START", voiceQuestionId, LiveCourseGlobalConfig.COURSE_DATA.liveId, LOG_MIC_STATUS_PERMIT);

		startRecord();

		// Green-screen and small-class sessions use a different mic animation asset from
		// three-screen sessions.
		if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
			parseMicSVGA("liveroom_voice_score_mic_smallclass.svga");
		} else {
			parseMicSVGA("liveroom_voice_score_mic_3s.svga");
		}
	}

	/**
	 * Decodes the asset asynchronously; on error the mic animation still runs, without a new
	 * drawable, and a completed decode is dropped once the view is detached.
	 */
	public void parseMicSVGA(String fileName) {
		SVGAParserUtil.getDefault().decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
			@Override
			public void onComplete(@NonNull SVGAVideoEntity videoItem) {
				if (isDetached) {
					return;
				}
				showMicAnim(videoItem);
			}

			@Override
			public void onError() {
				if (isDetached) {
					return;
				}
				showMicAnim(null);
			}
		});
	}

	/**
	 * Loaded lazily: showRereadTips decodes it only while the tips view has no drawable, and later
	 * tips restart the existing animation.
	 */
	private void parseTipsSVGA() {
		String fileName;
		if (LiveCourseGlobalConfig.isThreeScreen()) {
			fileName = "liveroom_voice_score_abu_3s.svga";
		} else {
			fileName = "liveroom_voice_score_abu_smallcls.svga";
		}

		SVGAParserUtil.getDefault().decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
			@Override
			public void onComplete(@NonNull SVGAVideoEntity videoItem) {
				if (isDetached) {
					return;
				}

				if (mTipsSVGA != null) {
					SVGADrawable drawable = new SVGADrawable(videoItem);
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
	 * The timeout is rescheduled before the isRecording check, so a repeated call still resets the
	 * 30000 ms window.
	 */
	public void startRecord() {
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
			// Engine settings for one attempt: the sample text is what gets scored, and the
			// offline flag is turned on only when graph data was supplied.
			OralRecordBean oralRecordBean = new OralRecordBean();
			oralRecordBean.model = "E";
			oralRecordBean.voiceCoefficient = "1.5";
			oralRecordBean.voiceEngine = "yiqi";
			oralRecordBean.voiceText = sampleText;

			oralRecordBean.vadEnable = true;
			// Voice-activity detection with a 3000 ms limit; onRealTimeResult adds its own stop
			// rules on top of it.
			oralRecordBean.vadTimeOutMs = 3000;
			oralRecordBean.realTimeOfflineResult = true;
			try {
				oralRecordBean.useOffline = StringUtil.isNotEmpty(graphData);
			} catch (Throwable e) {

				// 旧版本打分SDK的OralRecordBean可能缺少该属性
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
	 * Only the first call after a start reaches the engine; the result arrives later through
	 * onCallBackRecordStop.
	 */
	public void stopRecord() {
		FileLogTestUtil.getInstance().writeLog("stopRecord()");
		LiveLog.i(TAG, "stopRecord()");

		// 避免重复停止录音
		if (!isRecording) {
			return;
		}
		isRecording = false;
		if (mRecordEngine != null) {
			mRecordEngine
					.onClickRecordStop();
		}
	}

	/**
	 * Sets the stop flag before stopping, so the result that follows is submitted even if the
	 * score is low.
	 */
	private void handleTimeout() {
		if (isDetached) {
			return;
		}
		FileLogTestUtil.getInstance().writeLog("handleTimeout()");
		LiveLog.i(TAG, "handleTimeout()");
		isReceivedStopBroadcast = true;
		stopRecord();
	}

	/**
	 * When detached, the error is submitted at once, together with this error's code and text.
	 */
	private void handleRecordError(LiveRoomVoiceScoreErrorBean result) {

		FileLogTestUtil.getInstance().writeLog("handleRecordError()");
		LiveLog.i(TAG, "handleRecordError()");

		// 页面已退出时直接提交结果，不再重录
		if (isDetached) {

			releaseRecordEngine();

			handleLOG(result.errorInfo, result.errorCode, 0, "", "", false);

			if (mFeature != null) {
				mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, result.errorCode, result.errorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
			}

			return;
		}

		// For a live view, the isRecording flag is cleared so the next startRecord can run.
		isRecording = false;

		String errInfo = "";
		// The two codes this switch groups as a microphone permission problem get a long toast;
		// other codes show nothing and keep errInfo empty.
		switch (result.errorCode) {
			// 麦克风权限异常
			case -1003:
			case -1001:
				errInfo = "麦克风权限未开启";
				showVoiceErrorToast(errInfo, "请系统设置中启用");
				break;
			default:
				break;
		}

		// The final submit and the log both send this error's own code and info.
		if (isReceivedStopBroadcast || mRereadCount <= 0) {//已经收到停止录音广播时发生录音异常不再触发重新录制

			releaseRecordEngine();

			handleLOG(result.errorInfo, result.errorCode, 0, "", "", false);
			if (mFeature != null) {
				mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, result.errorCode, result.errorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
			}
		} else {
			showRereadTips(errInfo, result.errorCode, 0, "", "");
		}
	}

	/**
	 * 上报语音打分信息
	 *
	 * @param errorInfo  错误信息
	 * @param errorCode  错误码
	 * @param score      打分分数
	 * @param resultJson 评测结果json
	 * @param url        录音url
	 */
	private void handleLOG(String errorInfo, int errorCode, int score, String resultJson, String url, boolean isReread) {
		// Duration comes from the begin and end of the last entry in "lines"; e.g. begin 0.4 and
		// end 2.9 report 2.5. If resultJson does not parse, nothing is stripped, the posted JSON
		// stays empty and the duration is 0.
		double begin = 0, end = 0;
		String postJson = "";
		try {
			JSONObject postObj = new JSONObject(resultJson);
			JSONArray lines = postObj.optJSONArray("lines");
			if (lines != null) {
				int length = lines.length();
				for (int i = 0; i < length; i++) {
					JSONObject line = lines.getJSONObject(i);
					begin = line.optDouble("begin");
					end = line.optDouble("end");
					JSONArray words = line.optJSONArray("words");
					if (words != null) {
						handleLOGDelSubwords(words);
					}
				}
			}
			postJson = postObj.toString();
		} catch (JSONException e) {
		}

		// Attempt number: with 2 rereads left it is 2 - 2 + 1 = 1, and after both rereads are used
		// it is 3.
		LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_AI_FEEDBACK", voiceQuestionId, LiveCourseGlobalConfig.COURSE_DATA.liveId, Double.valueOf(end - begin), score, postJson, url, isReread, MAX_REREAD_COUNT - mRereadCount + 1, errorInfo, errorCode);

	}

	/**
	 * Strips "subwords" from every word object in place, so the posted JSON only keeps word-level
	 * data.
	 */
	private void handleLOGDelSubwords(JSONArray words) {
		if (words == null) {
			return;
		}
		int length = words.length();
		for (int i = 0; i < length; i++) {
			JSONObject wordJSONObj = words.optJSONObject(i);
			wordJSONObj.remove("subwords");//删除不需要上传的子音素信息
		}
	}

	/**
	 * 处理录音停止后的结果
	 * <p>
	 * 评分取 lines[0].standardScore，低于3分且可重读时重新录制
	 */
	private void handleRecordStopResult(RecordEngineResult result) {
		// A null result returns before anything is changed; showRereadTips relies on this when
		// mTempEngineResult is empty.
		FileLogTestUtil.getInstance().writeLog("handleRecordStopResult()  isDetached = " + isDetached + " isReceivedStopBroadcast=" + isReceivedStopBroadcast);
		LiveLog.i(TAG, "handleRecordStopResult()  isDetached = " + isDetached + " isReceivedStopBroadcast=" + isReceivedStopBroadcast);
		if (result == null) {
			return;
		}
		isRecording = false;
		String errorInfoDesc = "";
		String resultSource = "";
		int standardScore = 0;
		String version = "";
		try {
			// Only lines[0].standardScore is used; a parse failure leaves the score at 0 and sets
			// errorInfoDesc, so unreadable JSON counts as a low score.
			JSONObject resultObj = new JSONObject(result.result);
			JSONArray lines = resultObj.getJSONArray("lines");
			JSONObject line = lines.getJSONObject(0);
			standardScore = line.getInt("standardScore");
			version = resultObj.optString("version");
			resultSource = resultObj.toString();
		} catch (JSONException e) {
			errorInfoDesc = "json结果解析异常";
		}
		LiveLog.e(TAG, "standardScore:" + standardScore);
		// Example: scores of 2, then 1, with 2 rereads trigger two retries; a third low score is
		// submitted because mRereadCount is then 0.
		if (!isDetached && !isReceivedStopBroadcast && standardScore < 3 && mRereadCount > 0) {// 最低需要达到3星，不然会重新录制
			mTempEngineResult = result;
			showRereadTips("standardScore=" + standardScore + " rereadCount=" + mRereadCount, 0, standardScore, resultSource, result.url);
			return;
		}

		// From here on the attempt is final: the engine is released, and whether it was live or
		// playback decides how the score is reported.
		releaseRecordEngine();

		handleLOG("", 0, standardScore, resultSource, result.url, false);

		// voiceType is 1 when the result's version contains "mobile", and 2 otherwise, including
		// when there is no version.
		int voiceType = 2;
		if (!StringUtil.isEmpty(version) && version.contains("mobile")) {
			voiceType = 1;
		}
		// Live and new-playback sessions submit the real score, URL and duration through the
		// feature.
		if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {
			mRecordTime = System.currentTimeMillis() - downClickTime;
			if (mFeature != null) {
				mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, 0, errorInfoDesc, standardScore, result.url, mRecordTime, voiceType, resultSource, VoiceQuestionType.VOICE_EVALUATION);
			}
		} else if (LiveCourseGlobalConfig.isPlayback()) {
			// Old playback submits nothing to the server: it posts a locally built
			// VOICE_READ_REPORT_RES through the socket session and then removes this view.
			mRecordTime = System.currentTimeMillis() - downClickTime;
			VoiceReadReport.Builder builder = new VoiceReadReport.Builder();
			builder.question_id = voiceQuestionId;
			builder.code = 0;
			builder.message = "";
			builder.original_score = 5;
			builder.voice_url = "";
			builder.level = 1;
			builder.score = 0;
			builder.voice_duration = mRecordTime;
			builder.is_local_score_enabled = false;
			builder.pet_reward_count = 0;
			builder.voice_score_type = voiceType;
			VoiceReadReport report = builder.build();
			SocketSessionSupport.getDefault().mockResponse(MsgType.VOICE_READ_REPORT_RES, report);

			if (mFeature != null) {
				mFeature.removeSpecificView(this);
			}
		}
	}

	/**
	 * Early stop rules on the engine's interim result, in order: silence over 3 s; full integrity
	 * with any silence; integrity above 80 with silence over 2 s. For example, integrity 90 with
	 * 2.5 s of silence stops, but integrity 80 with the same silence does not.
	 */
	@Override
	public void onRealTimeResult(String result) {
		FileLogTestUtil.getInstance().writeLog("onRealTimeResult()->" + result);
		LiveLog.i(TAG, "onRealTimeResult()->" + result);
		try {
			JSONObject resultObj = new JSONObject(result);
			double silenceTime = resultObj.optDouble("silenceTime");
			JSONArray lineArray = resultObj.optJSONArray("lines");
			int integrity = 0;
			if (lineArray != null && lineArray.length() > 0) {
				JSONObject line = lineArray.getJSONObject(0);
				integrity = line.optInt("integrity");
			}
			if (silenceTime > 3) {
				stopRecord();
			} else if (integrity == 100 && silenceTime > 0) {
				stopRecord();
			} else if (integrity > 80 && silenceTime > 2) {
				stopRecord();
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Only logs the recording path; the attempt's start time was already taken in startRecord.
	 */
	@Override
	public void onCallBackRecordStart(String filePath) {
		FileLogTestUtil.getInstance().writeLog("onCallBackRecordStart()->" + filePath);
		LiveLog.i(TAG, "onCallBackRecordStart()->" + filePath);
	}

	/**
	 * Called by the engine; it only stores the value, and the handler loop applies it to the bars.
	 */
	@Override
	public void onCallBackAudioVolum(int value) {
		mVolume = value;
	}

	/**
	 * s1 is the recording URL and s2 the result JSON; they are wrapped in that order into
	 * RecordEngineResult(result, url).
	 */
	@Override
	public void onCallBackRecordStop(String s, String s1, String s2, AudioRecordStatus recordStatus) {
		FileLogTestUtil.getInstance().writeLog("onCallBackRecordStop()->" + s + "===url======" + s1 + "==result===="
				+ s2);
		LiveLog.i(TAG, "onCallBackRecordStop()->" + s + "===url======" + s1 + "==result===="
				+ s2);
		// The record callback is cleared before the result is posted to mHandler.
		if (mRecordEngine != null) {
			mRecordEngine.setRecordCallBack(null);
		}

		Message message = mHandler.obtainMessage();
		message.what = MSG_WHAT_RECORD_STOP_RESULT;
		message.obj = new RecordEngineResult(s2, s1);

		mHandler.sendMessage(message);
	}

	/**
	 * A cancel only matters once the view is detached; it then releases the engine and submits the
	 * stored reread error, so the question still gets a result.
	 */
	@Override
	public void onCallBackRecordCancel() {
		FileLogTestUtil.getInstance().writeLog("onCallBackRecordCancel()->");
		LiveLog.i(TAG, "onCallBackRecordCancel()->");

		if (isDetached) {
			releaseRecordEngine();

			handleLOG("onCallBackRecordCancel", 0, 0, "", "", false);
			if (mFeature != null) {
				mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, mRereadErrorCode, mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
			}

		}
	}

	@Override
	public void onCallBackPalyRecordStop(String s) {
		FileLogTestUtil.getInstance().writeLog("onCallBackPalyRecordStop()->" + s);
		LiveLog.i(TAG, "onCallBackPalyRecordStop()->" + s);
	}

	/**
	 * Reports the engine error to statistics at once, then hands the status and errno to
	 * handleRecordError on the handler thread.
	 */
	@Override
	public void onCallBackRecordError(String errorInfo, AudioRecordStatus audioRecordStatus, int errno) {

		FileLogTestUtil.getInstance().writeLog("onCallBackRecordError()->" + errorInfo);
		LiveLog.i(TAG, "onCallBackRecordError()->" + errorInfo);

		LiveRoomSdkStatisticsManager.onEventInfo(
				LiveLogReportType.CUSTOMIZE_VOICE_SCORE_ENGIN_ERROR, errorInfo, errno + "");

		Message message = mHandler.obtainMessage();
		message.what = MSG_WHAT_RECORD_ERROR;
		message.obj = new LiveRoomVoiceScoreErrorBean(errorInfo, audioRecordStatus, errno);
		mHandler.sendMessage(message);
	}

	/**
	 * Removing pending loop messages first keeps a single loop running, so the bars update every
	 * 100 ms (10 times a second) until releaseView clears the handler.
	 */
	private void updateVolumeAnimValue() {
		mHandler.removeMessages(MSG_WHAT_LOOP_UPDATE_VOLUME);

		if (mMicLeftView != null) {
			mMicLeftView.updateThreshold(mVolume);
		}

		if (mMicRightView != null) {
			mMicRightView.updateThreshold(mVolume);
		}

		mHandler.sendEmptyMessageDelayed(MSG_WHAT_LOOP_UPDATE_VOLUME, 100);
	}

	/**
	 * The mic and tips layouts get identical rules so that the tips replace the mic in the same
	 * spot.
	 */
	private void refreshMicLayoutParam() {
		CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;

		Rect secondVideoMarin = layoutData.getSecondVideoMarin();

		Rect videoMarin = layoutData.getCourseVideoMarin();
		// 话筒布局
		if (mMicLayout != null) {
			RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mMicLayout.getLayoutParams();
			mainParams.width = (int) layoutData.getLandscapeFirstWidth();

			if (LiveCourseGlobalConfig.isMasterFullScreen()) {
				// Setting a rule to 0 removes it, so toggling full screen never leaves
				// CENTER_HORIZONTAL and ALIGN_PARENT_LEFT set together.
				mainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				mainParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			} else {
				mainParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				mainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}

			// Three-screen mode keeps the margins from the XML; other modes align with the course
			// video.
			if (!LiveCourseGlobalConfig.isThreeScreen()) {
				if (!LiveCourseGlobalConfig.isMasterFullScreen()) {
					mainParams.leftMargin = videoMarin.left;
				} else {
					mainParams.leftMargin = 0;
				}
				if (LiveCourseGlobalConfig.isPadLayout() && !LiveCourseGlobalConfig.isMasterFullScreen()) {
					// On a pad that is not in full screen the layouts sit above the second video;
					// e.g. margins 10 and 10 with height 200 give a bottom margin of 220.
					mainParams.bottomMargin = secondVideoMarin.bottom + secondVideoMarin.top + layoutData.getLandscapeSecondHeight();
				} else {
					mainParams.bottomMargin = videoMarin.bottom;
				}
			}
			mMicLayout.setLayoutParams(mainParams);
		}

		// 重读提示布局
		if (mTipsLayout != null) {
			RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mTipsLayout.getLayoutParams();
			mainParams.width = (int) layoutData.getLandscapeFirstWidth();

			if (LiveCourseGlobalConfig.isMasterFullScreen()) {
				mainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				mainParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			} else {
				mainParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				mainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}

			if (!LiveCourseGlobalConfig.isThreeScreen()) {
				if (!LiveCourseGlobalConfig.isMasterFullScreen()) {
					mainParams.leftMargin = videoMarin.left;
				} else {
					mainParams.leftMargin = 0;
				}
				if (LiveCourseGlobalConfig.isPadLayout() && !LiveCourseGlobalConfig.isMasterFullScreen()) {
					mainParams.bottomMargin = secondVideoMarin.bottom + secondVideoMarin.top + layoutData.getLandscapeSecondHeight();
				} else {
					mainParams.bottomMargin = videoMarin.bottom;
				}
			}
			mTipsLayout.setLayoutParams(mainParams);
		}
	}

	/**
	 * Callbacks are detached before stop and release, so neither can call back into this view
	 * afterwards.
	 */
	private void releaseRecordEngine() {
		LiveLog.i(TAG, "releaseRecordEngine()->");
		if (mRecordEngine != null) {
			mRecordEngine.setRecordCallBack(null);
			mRecordEngine.setRealTimeResultCallBack(null);
			mRecordEngine
					.onClickRecordStop();
			mRecordEngine.onClickRecordRelease();
		}
	}

	/**
	 * One-stream pool whose load listener plays each successfully loaded sample once at half
	 * volume; showRereadTips triggers that load.
	 */
	private void initSoundPool() {
		mSoundPool = new SoundPool.Builder()
				.setMaxStreams(1)
				.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build())
				.build();

		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Status 0 means the load succeeded; a failed load plays nothing.
				if (status == 0) {
					soundPool.play(sampleId, 0.5f, 0.5f, 0, 0, 1);
				}
			}
		});
	}

	/**
	 * 显示重读提示，2秒后重新录音
	 */
	private void showRereadTips(String errorInfo, int errorCode, int score, String json, String url) {
		// Logs every attempt as a reread before deciding anything, so the statistics include
		// attempts that end up being submitted.
		FileLogTestUtil.getInstance().writeLog("showRereadTips()");
		LiveLog.i(TAG, "showRereadTips()");

		// Saved for the submit paths in handleRecordError, onCallBackRecordCancel and releaseView,
		// which run if the flow ends before the next attempt.
		mRereadErrorInfo = errorInfo;
		mRereadErrorCode = errorCode;

		handleLOG(errorInfo, errorCode, score, json, url, true);

		// With no rereads left, the stored low-score result is submitted instead; a null stored
		// result makes handleRecordStopResult return at once.
		if (mRereadCount <= 0) {
			handleRecordStopResult(mTempEngineResult);
			mTempEngineResult = null;
			return;
		}
		// Decremented before the tips appear, so a release during the 2 s wait already counts this
		// reread as used.
		mRereadCount--;

		if (mMicLayout != null) {
			mMicLayout.setVisibility(GONE);
		}
		if (mTipsLayout != null) {
			mTipsLayout.setVisibility(VISIBLE);
		}

		ImageSupport.setBackgroundResource(mTipsBgImg, R.drawable.live_os_common_voice_score_reread_tips_bg);
		if (mTipsSVGA != null) {
			if (mTipsSVGA.getDrawable() == null) {
				parseTipsSVGA();
			} else {
				mTipsSVGA.startAnimation();
			}
		}

		// On a pad, the tips are scaled by 1.45 around the horizontal centre; e.g. a width of 1000
		// gives pivotX 500.
		if (mTipsLayout != null && LiveCourseGlobalConfig.isPadLayout()) {
			CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
			mTipsLayout.setPivotX((float) layoutData.getLandscapeFirstWidth() / 2.0f);
			mTipsLayout.setPivotY(Utils.dip2px(getContext(), 100f));
			mTipsLayout.setScaleX(1.45f);
			mTipsLayout.setScaleY(1.45f);
		}

		// Loading the reread sound fires the pool's listener, which plays it once.
		if (mSoundPool != null) {
			mSoundPool.load(getContext(), R.raw.live_os_common_voice_score_reread, 1);
		}

		// After 2000 ms, startReread hides the tips and records again, while the bounce animation
		// below runs for 800 ms.
		mHandler.removeMessages(MSG_WHAT_REREAD);
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_REREAD, 2 * 1000);

		int animHeight = Utils.dip2px(getContext(), 100f);
		ObjectAnimator tipsAnim = ObjectAnimator.ofFloat(mTipsLayout, "translationY", animHeight, 0);
		tipsAnim.setDuration(800);
		tipsAnim.setInterpolator(new BounceInterpolator());
		tipsAnim.start();
	}

	/**
	 * 开始重新复读
	 */
	private void startReread() {
		// Nothing happens if the view was released meanwhile, although releaseView also clears
		// this message.
		FileLogTestUtil.getInstance().writeLog("startReread()");
		LiveLog.i(TAG, "startReread()");
		if (isDetached) {
			return;
		}
		if (isReceivedStopBroadcast) {
			if (mTipsLayout != null) {
				mTipsLayout.setVisibility(GONE);
			}
			if (mTempEngineResult != null) {
				RecordEngineResult engineResult = mTempEngineResult;
				mTempEngineResult = null;
				handleRecordStopResult(engineResult);
			} else {
				releaseRecordEngine();
				if (mFeature != null) {
					mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, mRereadErrorCode, mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
				}
			}
			return;
		}
		// Clearing the saved error means an exit during the new attempt submits code 0 with empty
		// info.
		mRereadErrorInfo = "";
		mRereadErrorCode = 0;
		if (mTipsLayout != null) {
			mTipsLayout.setVisibility(GONE);
		}
		if (mTipsSVGA != null) {
			mTipsSVGA.stopAnimation(false);
		}
		// Recording restarts before the mic animation, and startRecord also restarts the 30 s
		// timeout.
		startRecord();
		showMicAnim(null);
	}

	/**
	 * Reapplies both the panel layout and the mic and tips layouts with the current global layout
	 * data; the passed arguments are not read.
	 */
	@Override
	public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean isMasterFullScreen) {
		refreshQuesPanelLayoutParams();
		refreshMicLayoutParam();
	}

	@Override
	public boolean isShowInModel() {
		return true;
	}

	/**
	 * Re-enters startVoice with the stored question and graph, which checks the permission again
	 * before recording.
	 */
	@Override
	public void permissionGranted() {

		// 获得麦克风权限后开始作答
		if (mVoiceRead != null) {
			startVoice(mVoiceRead, mGraph);
		}
	}

	/**
	 * Without the microphone nothing can be scored, so the view is removed through the feature.
	 */
	@Override
	public void permissionDeny() {
		if (mFeature != null) {
			mFeature.removeSpecificView(this);
		}
	}

	/**
	 * Later errors and low scores submit directly instead of rereading; in live sessions the
	 * broadcast's question id replaces the local one.
	 */
	@Override
	public void receiveVoiceStopBroadcast(String questionId) {

		FileLogTestUtil.getInstance().writeLog("voiceReadStop()");
		LiveLog.i(TAG, "voiceReadStop()");
		isReceivedStopBroadcast = true; // 收到停止作答后，录音异常或评分低于3时不再重录
		if (LiveCourseGlobalConfig.isLiving()) {

			// 设置有效的问题ID
			voiceQuestionId = questionId;
		}
		stopRecord();
	}

	/**
	 * Runs only once because of isDetached, and every later callback checks that flag.
	 */
	@Override
	public void releaseView() {
		LiveLog.i(TAG, "releaseView() -- isDetached = " + isDetached);
		if (isDetached) {
			return;
		}
		isDetached = true;
		// Drops the pending timeout, reread and volume-loop messages together.
		mHandler.removeCallbacksAndMessages(null);
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
		// mReadyGoView is still non-null here only while the countdown is showing, which is what
		// the submit check below relies on.
		if (mReadyGoView != null) {
			mReadyGoView.release();
		}
		if (mMicSVGAView != null) {
			mMicSVGAView.stopAnimation();
		}

		if (mTipsSVGA != null) {
			mTipsSVGA.stopAnimation();
		}

		// 倒计时或重读提示展示中退出时，释放引擎并提交当前结果
		if (mReadyGoView != null || (mTipsLayout != null && mTipsLayout.getVisibility() == VISIBLE)) {

			// Released during reread tips with a stored low-score result: that result is submitted
			// as final, because the view is already marked detached.
			if (mTempEngineResult != null) {

				handleRecordStopResult(mTempEngineResult);
				return;
			}

			// Otherwise no result exists, so the engine is released and an empty result is
			// submitted with the saved reread error; a release while the mic is recording submits
			// nothing here.
			releaseRecordEngine();

			handleLOG("录音未开始", 0, 0, "", "", false);
			if (mFeature != null) {
				mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, mRereadErrorCode, mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
			}
		}
	}

	/**
	 * Removal goes through the feature rather than this view.
	 */
	@Override
	public void dismissView() {
		if (mFeature != null) {
			mFeature.removeSpecificView(this);
		}
	}

	@Override
	public void updateViewLayout() {

	}

	/**
	 * Runs releaseView before the base class teardown, so the handler, sounds and engine are
	 * cleaned up first.
	 */
	@Override
	public void onDestroy() {
		releaseView();
		super.onDestroy();
	}

	/**
	 * Shows the mic layer, resets both volume bars to 10, starts the SVGA animation, and restarts
	 * the volume loop.
	 */
	private void showMicAnim(SVGAVideoEntity videoItem) {
		FileLogTestUtil.getInstance().writeLog("showMicAnim()");
		LiveLog.i(TAG, "showMicAnim()");
		if (mMicLayout != null) {
			if (mMicLayout.getVisibility() != VISIBLE) {
				mMicLayout.setVisibility(View.VISIBLE);
			}
		}

		if (mMicLeftView != null) {
			mMicLeftView.setDefaultValue(10);
		}
		if (mMicRightView != null) {
			mMicRightView.setDefaultValue(10);
		}

		// A null item keeps the current drawable, so a reread replays the animation decoded
		// earlier.
		if (mMicSVGAView != null) {
			if (videoItem != null) {
				SVGADrawable drawable = new SVGADrawable(videoItem);
				mMicSVGAView.setImageDrawable(drawable);
			}
			mMicSVGAView.startAnimation();
		}

		mHandler.removeMessages(MSG_WHAT_LOOP_UPDATE_VOLUME);
		mHandler.sendEmptyMessage(MSG_WHAT_LOOP_UPDATE_VOLUME);

		// On a pad, the mic is scaled by 1.45 around its horizontal centre, with the pivot 80 dp
		// from the top.
		if (mMicLayout != null && LiveCourseGlobalConfig.isPadLayout()) {
			CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
			mMicLayout.setPivotX((float) layoutData.getLandscapeFirstWidth() / 2.0f);
			mMicLayout.setPivotY(Utils.dip2px(getContext(), 80f));
			mMicLayout.setScaleX(1.45f);
			mMicLayout.setScaleY(1.45f);
		}

		// Slides up 100 dp while fading in over 1000 ms.
		PropertyValuesHolder Holder1 = PropertyValuesHolder.ofFloat("translationY", Utils.dip2px(getContext(), 100), 0.0f);
		PropertyValuesHolder Holder2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
		ObjectAnimator objAnim = ObjectAnimator.ofPropertyValuesHolder(mMicLayout, Holder1, Holder2);
		objAnim.setDuration(1000);
		objAnim.setInterpolator(new MicBounceInterpolator());
		objAnim.start();
	}

	/**
	 * Title and description are shown on two lines in a long toast with the permission-denied
	 * icon.
	 */
	public void showVoiceErrorToast(String title, String desc) {
		LiveCommonToast.getCustomToast(getContext(), R.drawable.live_voice_permission_denied, title + "\n" + desc, Toast.LENGTH_LONG, true).show();
	}

	/**
	 * Pairs the engine's result JSON with its recording URL, so both travel in a single handler
	 * message.
	 */
	private static final class RecordEngineResult {

		public String result;
		public String url;

		public RecordEngineResult(String result, String url) {
			this.result = result;
			this.url = url;
		}
	}

	/**
	 * Low-score result held during reread tips; it is submitted if the rereads run out or the view
	 * is released while the tips are visible.
	 */
	private RecordEngineResult mTempEngineResult = null;
}
