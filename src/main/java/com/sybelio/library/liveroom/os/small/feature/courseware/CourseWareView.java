/*
 * Shows one courseware exercise as an H5 page in a lazily created web view, with an mm:ss
 * countdown, a refresh button and a loading dialog. showCourseWareView takes a CourseWareData,
 * builds the page URL with a parameter fragment and loads it; the loader callbacks and
 * onLoadJSPageFinished then report load statistics under one initToken and start the presenter
 * once. Timeouts and refresh clicks reload the page from another CDN address through the same
 * steps. mhandler drives the on-screen countdown and the delayed close, handler drives the submit
 * retry countdown, and the presenter passes answers, voice and keyboard events to the page. init
 * must run before showCourseWareView, showCourseWareView before any refresh or reload, and
 * onReleaseAll last.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.IOnKeyBack;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.http.CourseNetworkManager;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.os.support.widget.CoursewareLoadingDialog;
import com.sybelio.library.liveroom.os.utils.StringEncodeUtil;
import com.sybelio.library.liveroom.service.LiveRoomService;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewCallback;
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewLoader;

import annotations.Nullable2;

public class CourseWareView extends CourseRelativeLayout implements CourseLocalStatusChangeObserver, IOnKeyBack, View.OnClickListener {

	private static final String BLANK_URL = "about:blank";

	private static final int MSG_COUNTDOWN_TIME = 1158;

	/**
	 * Tick length in milliseconds, shared by both countdowns.
	 */
	private final long ONECE_TIME = 1000;

	private RelativeLayout countDownContent;
	private TextView tvCountdownMinTen;
	private TextView tvCountdownMin;
	private TextView tvCountdownSecTen;
	private TextView tvCountdownSec;
	private TextView tvRefresh;

	public CustomizeHandler handler = new CustomizeHandler(this);
	/**
	 * Seconds left before the submit countdown counts an attempt as timed out; reset to 3 on each
	 * retry.
	 */
	private int TOTAL_TIME_SEC = 3;
	/**
	 * Timed-out submit attempts; the second one ends the countdown with a failure message.
	 */
	private int reportCount = 0;

	/**
	 * Runs timeRunable and showViewRunable; removeHandlerMsg sets it to null, so
	 * showCourseWareView and setFinishView create a new one before posting.
	 */
	private Handler mhandler = new Handler();
	/**
	 * Seconds still shown on the countdown, decremented once per tick by timeRunable.
	 */
	private int startTime = 0;
	private int mTotalTime = 0;
	public int questionTotalIndex = 0;
	private int answerNumber = 0;
	private RelativeLayout llCourseware;
	private LinearLayout rlWebView;
	private CourseWebView webView;
	private CourseWarePresenter mPrenter;

	private long initTime = 0;
	private long startLoadTime = 0;
	/**
	 * userId plus load start time, sent with every statistics event of one load so those events
	 * can be matched to each other.
	 */
	private String initToken = "";
	private boolean loadLocal = false;
	/**
	 * Full loaded URL including the parameter fragment; an empty value makes the next
	 * showCourseWareView call load instead of reload.
	 */
	private String webviewURL = null;
	/**
	 * Base courseware address on the CDN currently in use, without parameters; each retry replaces
	 * it.
	 */
	private String logURL = null;
	private Context mCtx;
	private TextView ivTip;
	
	private CoursewareLoadingDialog mLoadingDialog;

	private CourseWareData courseWareData = null;
	/**
	 * First URL reported loaded for the current attempt; set to null before each load so the
	 * finished event is logged once per attempt.
	 */
	private String webviewLoadFinishedURL = null;
	private ViewGroup parent = null;

	public CourseWareView(Context context) {
		super(context);
	}

	public CourseWareView(ViewGroup parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CourseWareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Holds the presenter's init arguments until the page reports ready, since the presenter can
	 * only call into the page after it has loaded.
	 */
	public static class SessionData {
		public String courseware_exercise_id;
		public String courseware_id;
		public long startTime;
		public int page_num;

		public SessionData(String courseware_exercise_id, String courseware_id, long startTime, int page_num) {
			this.courseware_exercise_id = courseware_exercise_id;
			this.courseware_id = courseware_id;
			this.startTime = startTime;
			this.page_num = page_num;
		}
	}

	private SessionData sessionData;

	@Override
	public void init(Context context) {
		super.init(context);
		// Inflated with attachToRoot true, so the layout's views are children of this view.
		View view = LayoutInflater.from(context).inflate(R.layout.live_os_small_courseware_green, this, true);
		mCtx = context;
		llCourseware = (RelativeLayout) view.findViewById(R.id.ll_courseware);
		rlWebView = (LinearLayout) view.findViewById(R.id.rl_webview);
		countDownContent = (RelativeLayout) view.findViewById(R.id.countdown_tent);
		tvCountdownMinTen = (TextView) view.findViewById(R.id.tv_countdown_min_ten);
		tvCountdownMin = (TextView) view.findViewById(R.id.tv_countdown_min);
		tvCountdownSecTen = (TextView) view.findViewById(R.id.tv_countdown_sec_ten);
		tvCountdownSec = (TextView) view.findViewById(R.id.tv_countdown_sec);
		tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
		tvRefresh.setOnClickListener(this);
		tvRefresh.setVisibility(View.VISIBLE);
		ivTip = (TextView) findViewById(R.id.iv_tip);
		bingingObserverHandler(new CourseCommonSessionObserver(this));
	}

	/**
	 * Builds the "#..." fragment appended to the courseware URL, for example
	 * "#user_id=42&...&courseware_id=c1&page_num=3&question_index=2". Every user field comes from
	 * LiveCourseGlobalConfig.COURSE_DATA, so that data must be set first.
	 */
	private String getUrlParams(String coursewareId, int pageNum, int questionIndex) {
		LoginCourseData courseData = LiveCourseGlobalConfig.COURSE_DATA;
		return "" + "#user_id=" + courseData.userId + "&user_type=" + 1 + "&nickname=" + StringEncodeUtil.getEncodeName() + "&device_type=2" + "&room_index=" + courseData.roomIndex + "&is_show_loading=true" + "&live_id=" + courseData.liveId + "&courseware_id=" + coursewareId
				+ "&page_num=" + pageNum + "&question_index=" + questionIndex;
	}

	/**
	 * Creates the web view and its presenter only once; later shows reuse both, and only
	 * onReleaseAll sets them back to null.
	 */
	private void initWebView() {
		if (webView == null) {
			webView = new CourseWebView(mCtx, null);
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the web view still receive every touch, while a finger
					// lift also schedules immersive mode again.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						LiveCourseGlobalConfig.scheduleImmersiveTouch(getActivity());
					}
					return false;
				}
			});
			webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			webView.getSettings().setJavaScriptEnabled(true);
			mPrenter = new CourseWarePresenter(webView, mCtx);
		}
	}

	public void clearVoiceAddrList() {
		if (mPrenter != null) {
			mPrenter.clearVoiceAddrData();
		}
	}

	public void courseVoiceCallback(CourseVoiceAnswer answer) {
		if (mPrenter == null) {
			return;
		}
		mPrenter.courseVoiceCallback(answer);
	}

	/**
	 * Hides the courseware and stops the page, but keeps webView and mPrenter so a later show can
	 * add the same view again. The URLs are emptied so the next show loads the page fresh instead
	 * of reloading it.
	 */
	public void dismissCourseWareView() {
		if (llCourseware != null) {
			llCourseware.setVisibility(View.GONE);
		}
		if (mPrenter != null) {
			mPrenter.onDestroy();
		}
		if (webView != null) {
			webView.onStop();
			rlWebView.removeView(webView);
		}
		tvRefresh.setVisibility(View.VISIBLE);
		dismissLoadingDlg();
		//重置倒计时条为显示状态
		countDownContent.setVisibility(View.VISIBLE);
		// Undoes the back-key registration from showCourseWareView, so this view stops taking back
		// presses.
		CourseKeyBackSupport.remove(this, courseSessionData());
		webviewURL = "";
		logURL = "";
		// In playback the whole feature view is removed as well; when live it only stays hidden.
		if (LiveCourseGlobalConfig.isPlayback()) {
			CourseFeatureManager.with(this).loadFeature(FeatureEnum.COURSE_WARE.name()).removeView(this);
		}
	}

	public void dismissLoadingDlg() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	/**
	 * With no presenter (before the first show or after onReleaseAll) the result is
	 * COURSEWARE_COMPLETE_OTHER.
	 */
	public CoursewareCompleteLevel getCourseResult() {
		if (mPrenter == null) {
			return CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
		}
		return mPrenter.getCourseResult();
	}

	public String getH5AnswerResultJson() {
		if (mPrenter == null) {
			return "";
		}
		return mPrenter.getH5AnswerResultJson();
	}

	public boolean getReportAnswerStatu() {
		if (mPrenter != null) {
			return mPrenter.getReportAnswerStatu();
		}
		return false;
	}

	@Override
	public boolean interceptOnKeyBackEvent() {
		return true;
	}

	@Override
	public boolean isEnableInput() {
		return false;
	}

	public void nativeKeyboardShow(boolean show) {
		if (mPrenter == null) {
			return;
		}
		mPrenter.nativeKeyboardShow(show);
	}

	@Override
	public void onCourseLocalStatusChange() {
	}

	/**
	 * Retries the load from another CDN address. courseWareData must already be set by
	 * showCourseWareView. The live branch also resets the finished URL and the load start time for
	 * statistics; the playback branch does not.
	 */
	@Override
	public void onClick(View v) {
		if (v == tvRefresh) {

			LiveRoomSdkStatisticsManager.onEventInfo("courseware_refresh_click", webviewURL);

			tvRefresh.setVisibility(View.VISIBLE);
			if (mLoadingDialog == null) {
				showLoadingDialog();
			}
			if (LiveCourseGlobalConfig.isLiving()) {
				if (webView != null) {
					webviewLoadFinishedURL = null;
					startLoadTime = System.currentTimeMillis();
					// The match tag follows the new base URL, so the loader keeps recognising the
					// page as the courseware after the CDN switch.
					logURL = LiveRoomService.getAnotherCdnUrl(logURL).replaceCdnUrl();
					webviewURL = logURL + getUrlParams(courseWareData.courseware_id, courseWareData.page_num, courseWareData.answerNum);
					webView.getWebViewLoader().setMatchTagUrl(logURL);
					// Reloads when the built URL equals the loaded one, otherwise loads the new
					// address.
					if (webviewURL.equals(webView.getUrl())) {
						webView.reloadIfNotBlank(webviewURL);
					} else {
						webView.loadUrl(webviewURL);
					}
				}
			} else if (LiveCourseGlobalConfig.isPlayback()) {
				if (webView != null) {
					logURL = LiveRoomService.getAnotherCdnUrl(logURL).replaceCdnUrl();
					webviewURL = logURL + getUrlParams(courseWareData.courseware_id, courseWareData.page_num, courseWareData.answerNum);
					webView.getWebViewLoader().setMatchTagUrl(logURL);
					if (webviewURL.equals(webView.getUrl())) {
						webView.reloadIfNotBlank(webviewURL);
					} else {
						webView.loadUrl(webviewURL);
					}
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (rlWebView != null && webView != null && webView.getParent() != null) {
			rlWebView.removeView(webView);
		}
	}

	/**
	 * Called when the page's script side is ready. It starts the presenter if onPageLoadSuccess
	 * has not, stops the loader timeout, logs the load time and checks the page for a one-colour
	 * screen.
	 */
	public void onLoadJSPageFinished() {
		if (sessionData != null) {
			mPrenter.init(sessionData.courseware_exercise_id, sessionData.courseware_id, sessionData.page_num, sessionData.startTime);
			sessionData = null;
		}
		if (webView != null && webView.getWebViewLoader() != null) {
			webView.getWebViewLoader().clearTimeout();
		}
		long currentTime = System.currentTimeMillis();
		// Time since the latest load attempt began, kept apart from totalTime, which counts from
		// the first show and so includes retries.
		String lcFirstNS = String.valueOf(currentTime - startLoadTime);
		long totalTime = currentTime - initTime;
		LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_success", logURL, loadLocal ? "local" : "online", String.valueOf(totalTime), totalTime, lcFirstNS, "" + initToken);
		dismissLoadingDlg();
		if (webView != null || mPrenter != null) {
			CourseWebView.ScreenColor color = webView.isBlankWhiteScreen(false);
			boolean running = webView.getRunning();
			if (running) {
				// getOnlyOnce marks a page drawn in a single colour; it is logged as a white
				// screen together with that colour.
				if (color.getOnlyOnce()) {
					LiveRoomSdkStatisticsManager.onEventInfo("courseware_white_screen", webView.getUrl(), "" + color.colorToHexString(), mPrenter.courseware_id, mPrenter.courseware_exercise_id,
							CourseNetworkManager.getNetworkDesc(), "" + initToken);
					LiveLog.d("CourseWareView", "onLoadJSPageFinished:显示一种颜色：" + color.colorToHexString());
				} else {
					LiveLog.d("CourseWareView", "onLoadJSPageFinished:显示正常");
				}
			}
		}
	}

	/**
	 * Final teardown. After this the handlers are null, so both countdowns and reportCountDown do
	 * nothing, and a later show builds a new web view and presenter.
	 */
	public void onReleaseAll() {
		dismissLoadingDlg();
		if (webView != null) {
			webView.onDestroy();
			webView = null;
		}
		if (mPrenter != null) {
			mPrenter.onDestroy();
			mPrenter = null;
		}
		if (mhandler != null) {
			mhandler.removeCallbacksAndMessages(null);
			mhandler = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * 重新加载webview
	 */
	public void reLoadWebView(String errorMsg) {
		// Logs the failed attempt first, so its timings are measured before startLoadTime is reset
		// for the retry.
		long currentTime = System.currentTimeMillis();
		String lcFirstNS = String.valueOf(currentTime - startLoadTime);
		long totalTime = currentTime - initTime;
		LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_fail", logURL, String.valueOf(totalTime), totalTime, lcFirstNS, errorMsg, "" + initToken);
		if (mLoadingDialog == null) {
			showLoadingDialog();
		}
		if (webView != null) {
			webviewLoadFinishedURL = null;
			startLoadTime = System.currentTimeMillis();
			logURL = LiveRoomService.getAnotherCdnUrl(logURL).replaceCdnUrl();
			webviewURL = logURL + getUrlParams(courseWareData.courseware_id, courseWareData.page_num, courseWareData.answerNum);
			webView.getWebViewLoader().setMatchTagUrl(logURL);
			if (webviewURL.equals(webView.getUrl())) {
				webView.reloadIfNotBlank(webviewURL);
			} else {
				webView.loadUrl(webviewURL);
			}
		}
	}

	/**
	 * Stops the on-screen countdown and any pending close, then drops mhandler. timeRunable is a
	 * field set at construction, so the check passes whenever mhandler exists.
	 */
	public void removeHandlerMsg() {
		if (mhandler != null && timeRunable != null) {
			mhandler.removeCallbacks(timeRunable);
			mhandler.removeCallbacks(showViewRunable);
			mhandler.removeCallbacksAndMessages(null);
			mhandler = null;
		}
	}

	/**
	 * Starts or restarts the submit countdown: any pending tick is removed and a new one is posted
	 * one second later.
	 */
	public void reportCountDown(int reportCountTime) {
		TOTAL_TIME_SEC = reportCountTime;
		if (handler != null) {
			handler.removeCallbacks(mCountDownRunnable);
			handler.postDelayed(mCountDownRunnable, ONECE_TIME);
		}
	}

	public void reportResultToJs() {
		if (mPrenter == null) {
			return;
		}
		mPrenter.nativeCallJs("innerSubmitComplete");
	}

	/**
	 * Closes the courseware after delayTime milliseconds, or 3000 when 0 is passed; a close
	 * already pending is cancelled first.
	 */
	public void setFinishView(long delayTime) {
		removeHandlerMsg();
		if (mhandler == null) {
			mhandler = new Handler();
		}
		if (delayTime == 0) {
			delayTime = 3 * 1000;
		}
		mhandler.postDelayed(showViewRunable, delayTime);
	}

	/**
	 * Splits minutes and seconds into four digit views, for example show(7, 42) sets "0", "7",
	 * "4", "2".
	 */
	public void show(int min, int sec) {
		int minTen = min / 10;
		int minOne = min % 10;
		int secTen = sec / 10;
		int secOne = sec % 10;
		tvCountdownMinTen.setText("" + minTen);
		tvCountdownMin.setText("" + minOne);
		tvCountdownSecTen.setText("" + secTen);
		tvCountdownSec.setText("" + secOne);
	}

	/**
	 * Entry point for a new exercise. It resets timing and token state, registers for back
	 * presses, makes sure the web view exists, computes the remaining countdown, then sets up the
	 * loader and loads or reloads the page.
	 */
	public void showCourseWareView(final CourseWareData data) {

		courseWareData = data;
		initTime = System.currentTimeMillis();
		initToken = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + System.currentTimeMillis();
		startLoadTime = System.currentTimeMillis();
		logURL = data.courseware_url;
		CourseKeyBackSupport.add(this, courseSessionData());

		removeHandlerMsg();

		mTotalTime = data.countdown_seconds;
		// A countdown of 0 hides the countdown bar; dismissCourseWareView shows it again.
		if (mTotalTime == 0) {
			countDownContent.setVisibility(View.GONE);
		}
		webviewLoadFinishedURL = null;
		loadLocal = false;
		try {
			initWebView();
			// If the web view cannot be made the error is logged and nothing is shown, and the
			// back-key registration above is undone.
			if (webView == null) {
				LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error", logURL, "webview init err", data.courseware_id, data.courseware_exercise_id, "" + initToken);
				CourseKeyBackSupport.remove(this, courseSessionData());
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error", logURL, e.getMessage(), data.courseware_id, data.courseware_exercise_id, "" + initToken);
			CourseKeyBackSupport.remove(this, courseSessionData());
			return;
		}
		if (webView.getParent() == null) {
			rlWebView.addView(webView);
		}
		if (LiveCourseGlobalConfig.isPlayback()) {
			//回看课件，取相对课堂开始时间
			startTime = mTotalTime - (int) (data.courseware_exercise_start_time / 1000);
		} else {
			// Live: countdown minus the seconds elapsed since the exercise started, for example
			// 300 with a start 45000 ms ago gives 255, shown as 04:15.
			startTime = mTotalTime - (int) (System.currentTimeMillis() - (data.courseware_exercise_start_time)) / 1000;
		}
		llCourseware.setVisibility(View.VISIBLE);
		showLoadingDialog();

		questionTotalIndex = data.questionNum;
		LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("courseware_question_num", questionTotalIndex);
		answerNumber = data.answerNum;
		// When every question is already answered the view closes at once and no page is loaded.
		if (data.questionNum == answerNumber) {
			removeHandlerMsg();
			dismissCourseWareView();
			return;
		}

		if (mhandler == null) {
			mhandler = new Handler();
		}
		if (timeRunable != null) {
			// Starts the on-screen countdown now; timeRunable reposts itself each second.
			mhandler.postDelayed(timeRunable, 0);
		}

		final String url = data.courseware_url + getUrlParams(data.courseware_id, data.page_num, data.answerNum);

		sessionData = new SessionData(data.courseware_exercise_id, data.courseware_id, data.courseware_exercise_start_time, data.page_num);
		LiveLog.d("coursewareview", "courseware_url = " + data.courseware_url);
		CourseWebViewLoader webViewLoader = webView.getWebViewLoader();
		webViewLoader.setCacheDirKey(data.courseware_url);
		// After 10 seconds without a finished load the loader calls onPageLoadTimeout, which
		// retries on another CDN address; onLoadJSPageFinished clears this timeout.
		webViewLoader.setLoadTimeout(10 * 1000);
		webViewLoader.setMatchTagUrl(data.courseware_url);
		webViewLoader.setCourseWebViewCallback(new CourseWebViewCallback() {
			@Override
			public void onPageLoadError(int errorCode, @Nullable2 String description, @Nullable2 String failingUrl) {
				LiveLog.e("coursewareview", "onPageLoadError=" + failingUrl + "-" + errorCode + "-" + description);
				try {
					// Only failures of the main page (ending in index.html or under the current
					// base URL) hide the page and are logged; other resource errors are ignored. A
					// null failingUrl throws here and the catch below swallows it.
					if (failingUrl.endsWith("index.html") || failingUrl.startsWith(logURL)) {
						webView.setVisibility(View.INVISIBLE);
						long currentTime = System.currentTimeMillis();
						String lcFirstNS = String.valueOf(currentTime - startLoadTime);
						LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_error", logURL, failingUrl, String.valueOf(currentTime - initTime), lcFirstNS, String.valueOf(errorCode), description, failingUrl,
								data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), "" + initToken);
					}
				} catch (Throwable t) {
				}
			}

			@Override
			public void onPageLoadSuccess(@Nullable2 String url) {
				LiveLog.e("coursewareview", "onPageLoadSuccess=" + url);
				webView.setVisibility(View.VISIBLE);
				// The presenter is started once per show, by whichever comes first of this
				// callback and onLoadJSPageFinished; both null sessionData afterwards.
				if (sessionData != null) {
					mPrenter.init(sessionData.courseware_exercise_id, sessionData.courseware_id, sessionData.page_num, sessionData.startTime);
					sessionData = null;
				}
				if (data.questionNum == data.answerNum) {
					show(0, 0);
					tvRefresh.setVisibility(View.INVISIBLE);
				}
				// Repeated success calls for the same URL stop here, after the presenter and
				// answered-state steps, so the finished event is logged only once per attempt.
				if (url.equals(webviewLoadFinishedURL)) {
					return;
				}
				if (webviewLoadFinishedURL == null) {
					webviewLoadFinishedURL = url;
				}
				try {
					long currentTime = System.currentTimeMillis();
					String lcFirstNS = String.valueOf(currentTime - startLoadTime);
					LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_finished", logURL, url, String.valueOf(currentTime - initTime), lcFirstNS, data.courseware_id,
							data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), "" + initToken);
				} catch (Throwable t) {
				}
			}

			@Override
			public void onPageLoadTimeout(@Nullable2 String url) {
				LiveLog.d("coursewareview", "onPageLoadTimeout");
				reLoadWebView("COURSEWARE_LOAD_TIMEOUT");
			}

			@Override
			public void onPageLoading(@Nullable2 String localUrl, @Nullable2 String url, boolean load) {
				LiveLog.d("coursewareview", "onPageLoading");
				// Records whether the loader served the page from the local cache or online;
				// onLoadJSPageFinished reports the same flag.
				loadLocal = load;
				LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_resource", logURL, loadLocal ? "local" : "online", data.courseware_id, data.courseware_exercise_id,
						CourseNetworkManager.getNetworkDesc(), "" + initToken);
			}
		});
		LiveRoomSdkStatisticsManager.onEventInfo("courseware_start_load", logURL, data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), "" + initToken);
		// Showing the same exercise again while the same URL is still loaded reloads the page
		// instead of loading it again.
		if (!StringUtil.isEmpty(webviewURL) && url.equals(webviewURL)) {
			webView.reloadIfNotBlank(webviewURL);
		} else {
			webviewURL = url;
			webView.loadUrl(url);
		}
	}

	/**
	 * Replaces any open dialog, so at most one loading dialog exists; it cannot be cancelled and
	 * closes only through dismissLoadingDlg.
	 */
	public synchronized void showLoadingDialog() {
		dismissLoadingDlg();
		mLoadingDialog = new CoursewareLoadingDialog(mCtx, "正在加载课件，请稍等…");
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();
	}

	public void showTip(int type) {
		// Type 0 shows the low-recording-volume hint; any other type hides it.
		if (type == 0) {
			ivTip.setVisibility(View.VISIBLE);
			ImageSupport.setBackgroundBitmapResource(ivTip, R.drawable.live_os_common_iv_record_voice_low);
		} else {
			ivTip.setVisibility(View.GONE);
		}
	}

	public class CustomizeHandler extends AbstractWeakReferenceHandler<CourseWareView> {

		public CustomizeHandler(CourseWareView parentObj) {
			super(parentObj);
		}

		@Override
		public void handleMessage(Message msg, CourseWareView parentObj) {

			if (msg.what == MSG_COUNTDOWN_TIME) {
				// After onReleaseAll the handler is null, so a queued message ends the loop.
				if (handler == null) {
					return;
				}
				handler.postDelayed(mCountDownRunnable, ONECE_TIME);
				if (TOTAL_TIME_SEC < 0) {
					reportCount += 1;
					if (reportCount >= 2) {
						reportCount = 0;
						handler.removeCallbacks(mCountDownRunnable);
                        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "提交失败，请重新提交");
					} else {
						handler.removeCallbacks(mCountDownRunnable);
						TOTAL_TIME_SEC = 3;
						reportCountDown(TOTAL_TIME_SEC);
						return;
					}
				}
				TOTAL_TIME_SEC = TOTAL_TIME_SEC - 1;
			}
		}
	}

	/**
	 * Turns each delayed tick into a MSG_COUNTDOWN_TIME message for CustomizeHandler.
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

	private Runnable timeRunable = new Runnable() {
		
		@Override
		public void run() {
			// Splits startTime into minutes and seconds, for example 125 gives 2 and 5. At 0, or
			// below it (-5 gives 0 and -5), the display shows 00:00 and the countdown stops.
			int min_i = (int) (startTime / 60);
			int sec_i = (int) (startTime - (min_i * 60));
			if (min_i >= 0 && sec_i >= 0 && (min_i != 0 || sec_i != 0)) {
				show(min_i, sec_i);
				startTime = startTime - 1;
				if (mhandler != null) {
					mhandler.postDelayed(this, ONECE_TIME);
				}
			} else {
				show(0, 0);
				removeHandlerMsg();
			}
		}
	};

	/**
	 * Runs after setFinishView's delay: it zeroes the display, hides refresh and closes the
	 * courseware.
	 */
	private Runnable showViewRunable = new Runnable() {
		@Override
		public void run() {
			show(0, 0);
			tvRefresh.setVisibility(View.INVISIBLE);
			LiveLog.d("CourseWareView", "dismissCourseWareView");
			dismissCourseWareView();
		}
	};

	/**
	 * Sends a named event with a JSON payload to the page through the presenter; nothing is sent
	 * without a presenter.
	 */
	public void reportResultToJs(String event, String json) {
		if (mPrenter == null) {
			return;
		}
		mPrenter.nativeCallJs(event, json);
	}
}
