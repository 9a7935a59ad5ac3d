/*
 * Shows a courseware page in a web view, overlays a minute/second countdown, and reports load
 * progress, errors and timeouts as statistics events. `showCourseWareView` builds the URL from the
 * course data and starts the load. Loader callbacks and `onLoadJSPageFinished` then initialise the
 * presenter once from `sessionData` and close the loading dialog. Timeouts and the refresh button
 * retry through another CDN address. Two handlers run timers: `mhandler` drives the visible
 * countdown and the delayed close, and `handler` drives a separate answer-report retry countdown.
 * `dismissCourseWareView` tears the page down and resets state for the next show.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware;

import android.annotation.TargetApi;
import android.content.Context;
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

/**
 * Consumes back-key events while it is registered with `CourseKeyBackSupport`. Registration
 * happens in `showCourseWareView` and ends in `dismissCourseWareView`.
 */
public class CourseWareView extends CourseRelativeLayout implements CourseLocalStatusChangeObserver, IOnKeyBack,
        View.OnClickListener {

    /**
     * Message code that the `mCountDownRunnable` tick sends to `handler`.
     */
    private static final int MSG_COUNTDOWN_TIME = 1158;//倒计时获取答案
    private static final String BLANK_URL = "about:blank";

    /**
     * Context saved in `init`. `initWebView` and `showLoadingDialog` need it, so neither may run
     * before `init`.
     */
    private Context mCtx;

    /**
     * webview
     */
    private LinearLayout rlWebView;
    private CourseWebView webView;
    /**
     * Created together with the web view in `initWebView`. It is null until the first
     * `showCourseWareView`, which is why the delegating methods below check it first.
     */
    private CourseWarePresenter mPrenter;

    private CoursewareLoadingDialog mLoadingDialog;

    /**
     * 倒计时
     */
    private final long ONECE_TIME = 1000;

    /**
     * Starts or restarts the report countdown at `value` seconds, with the first tick one second
     * later. Removing the pending runnable first means repeated calls never stack tick chains.
     * `reportCount` is not reset here.
     */
    public void reportCountDown(int value) {
        this.TOTAL_TIME_SEC = value;
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }

    /**
     * Seconds left before the current report round expires. It is decremented once per tick and
     * may go negative.
     */
    private int TOTAL_TIME_SEC = 3;

    public CustomizeHandler handler = new CustomizeHandler(this);

    public class CustomizeHandler extends AbstractWeakReferenceHandler<CourseWareView> {

        public CustomizeHandler(CourseWareView courseView) {
            super(courseView);
        }

        @Override
        public void handleMessage(Message msg, CourseWareView courseView) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME:
                    if (courseView.handler == null) {
                        return;
                    }
                    courseView.handler.postDelayed(courseView.mCountDownRunnable, courseView.ONECE_TIME);
                    // A negative value means a whole round ran out with no one stopping the chain.
                    if (courseView.TOTAL_TIME_SEC < 0) {
                        courseView.reportCount++;
                        if (courseView.reportCount >= 2) {
                            courseView.reportCount = 0;
                            courseView.handler.removeCallbacks(courseView.mCountDownRunnable);
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "提交失败，请重新提交");
                        } else {
                            courseView.handler.removeCallbacks(courseView.mCountDownRunnable);
                            courseView.TOTAL_TIME_SEC = 3;
                            courseView.reportCountDown(courseView.TOTAL_TIME_SEC);
                        }
                    }
                    // Runs on every branch, including right after a reset, so a restarted round
                    // begins one second lower than the value written.
                    courseView.TOTAL_TIME_SEC -= 1;
                    break;
            }
        }
    }

    private RelativeLayout llCourseware;
    private TextView tvRefresh;
    private TextView tvCountdownMinTen;
    private TextView tvCountdownMin;
    private TextView tvCountdownSecTen;
    private TextView tvCountdownSec;
    private RelativeLayout countDownContent;
    /**
     * Number of report rounds that have expired, from 0 to 2. It is cleared only when the failure
     * message is sent.
     */
    private int reportCount = 0;
    private TextView ivTip;

    public CourseWareView(Context context) {
        super(context);
    }

    @TargetApi(21)
    public CourseWareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private ViewGroup parent;

    public CourseWareView(ViewGroup parent, Context context) {
        super(context);
        this.parent = parent;
    }

    /**
     * Holds the ids and start time of the exercise between the start of the load and the first
     * page-ready signal. Whichever of `onPageLoadSuccess` and `onLoadJSPageFinished` comes first
     * passes it to the presenter and sets it to null, so the presenter is initialised once per
     * load.
     */
    public static class SessionData {
        public SessionData(String courseware_exercise_id, String courseware_id,
                    long startTime, int page_num) {
            this.courseware_exercise_id = courseware_exercise_id;
            this.courseware_id = courseware_id;
            this.startTime = startTime;
            this.page_num = page_num;
        }

        public String courseware_exercise_id;
        public String courseware_id;
        public long startTime;
        public int page_num;
    }

    private SessionData sessionData;
    /**
     * Inflates the layout straight into this view and stores the widgets. The refresh button
     * starts out visible.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        View mainView = LayoutInflater.from(context).inflate(R.layout.live_os_three_courseware_green,
                this, true);
        mCtx = context;

        llCourseware = mainView.findViewById(R.id.ll_courseware);
        rlWebView = (LinearLayout) mainView.findViewById(R.id.rl_webview);
        countDownContent = mainView.findViewById(R.id.countdown_tent);
        tvCountdownMinTen = mainView.findViewById(R.id.tv_countdown_min_ten);
        tvCountdownMin = mainView.findViewById(R.id.tv_countdown_min);
        tvCountdownSecTen = mainView.findViewById(R.id.tv_countdown_sec_ten);
        tvCountdownSec = mainView.findViewById(R.id.tv_countdown_sec);
        tvRefresh = mainView.findViewById(R.id.tv_refresh);
        tvRefresh.setOnClickListener(this);
        tvRefresh.setVisibility(VISIBLE);

        // Looked up on this view instead of `mainView`. The layout is already attached here, so
        // the lookup reaches it.
        ivTip = (TextView) findViewById(R.id.iv_tip);

        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    /**
     * Refresh loads the page again from another CDN address, like a timeout retry. In live mode it
     * also clears the finished-URL marker and the load start time, so the next success is logged
     * with fresh timing. The playback branch keeps both.
     */
    @Override
    public void onClick(View v) {
        if (v == tvRefresh) {
            LiveRoomSdkStatisticsManager.onEventInfo("courseware_refresh_click",
                    webviewURL);
            tvRefresh.setVisibility(VISIBLE);
            // A dialog that is still showing is reused instead of replaced.
            if (mLoadingDialog == null) {
                showLoadingDialog();
            }
            if (LiveCourseGlobalConfig.isLiving()) {
                if (webView != null) {
                    webviewLoadFinishedURL = null;
                    startLoadTime = System.currentTimeMillis();
                    logURL = LiveRoomService.getAnotherCdnUrl(logURL).replaceCdnUrl();
                    webviewURL = logURL + getUrlParams(courseWareData.courseware_id, courseWareData.page_num, courseWareData.answerNum);
                    webView.getWebViewLoader().setMatchTagUrl(logURL);

                    // The same URL is reloaded instead of loaded again. A changed CDN base
                    // produces a new URL and so a full `loadUrl`.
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

    /**
     * Returning true swallows the back key while the courseware is shown.
     */
    @Override
    public boolean interceptOnKeyBackEvent() {
        return true;
    }

    /**
     * @方法名：removeHandlerMsg
     * @功能描述：移除handler消息
     */
    public void removeHandlerMsg() {
        if (mhandler != null) {
            if (timeRunable != null) {
                mhandler.removeCallbacks(timeRunable);
                mhandler.removeCallbacks(showViewRunable);
                mhandler.removeCallbacksAndMessages(null);
                mhandler = null;
            }
        }
    }

    @Override
    public boolean isEnableInput() {
        return false;
    }

    public void nativeKeyboardShow(boolean isShow) {
        if (mPrenter == null) {
            return;
        }
        mPrenter.nativeKeyboardShow(isShow);
    }

    public void clearVoiceAddrList() {
        if (mPrenter != null) {
            mPrenter.clearVoiceAddrData();
        }
    }

    public void reportResultToJs() {
        if (mPrenter == null) {
            return;
        }
        mPrenter.nativeCallJs("innerSubmitComplete");
    }

    public void courseVoiceCallback(CourseVoiceAnswer answer) {
        if (mPrenter == null) {
            return;
        }
        mPrenter.courseVoiceCallback(answer);
    }


    /**
     * Code 0 shows the tip with the low-voice drawable; any other code hides it.
     */
    public void showTip(int code) {
        if (code == 0) {
            ivTip.setVisibility(View.VISIBLE);
            ImageSupport.setBackgroundBitmapResource(ivTip, R.drawable.live_os_common_iv_record_voice_low);

        } else {
            ivTip.setVisibility(View.GONE);
        }
    }


    /**
     * 倒计时
     */
    private Handler mhandler = new Handler();
    private int startTime = 0;
    private int mTotalTime = 0;

    /**
     * Ticks once a second. It splits `startTime` into minutes and seconds, shows them and counts
     * down. For example, 125 shows 02:05 and then becomes 124. At zero or below it shows 00:00 and
     * stops. With −1, integer division gives min 0 and sec −1, which the sign check catches.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {

            final int min = startTime / 60;
            int sec = startTime - (min * 60);
            if (min < 0 || sec < 0 || (min == 0 && sec == 0)) {
                show(0, 0);
                removeHandlerMsg();
                return;
            }
            show(min, sec);
            startTime--;

            // `mhandler` may have been nulled by `removeHandlerMsg` while this tick ran, so the
            // chain ends quietly.
            if (mhandler != null) {
                mhandler.postDelayed(timeRunable, ONECE_TIME);
            }
        }
    };

    /**
     * @方法名：show
     * @功能描述：界面展示
     * @参数：min分钟，sec秒钟
     */
    public void show(final int min, final int sec) {
        // Splits each value into tens and units digits for the four boxes, e.g. min 7, sec 42
        // gives 0, 7, 4, 2. Minutes of 100 or more would put two digits in the tens box.
        int minTen = min / 10;
        int minNo = min % 10;
        int secTen = sec / 10;
        int secNo = sec % 10;

        tvCountdownMinTen.setText(minTen + "");
        tvCountdownMin.setText(minNo + "");
        tvCountdownSecTen.setText(secTen + "");
        tvCountdownSec.setText(secNo + "");
    }

    public int questionTotalIndex = 0;
    private int answerNumber = 0;
    private String webviewURL = null;
    private String logURL = null;
    private CourseWareData courseWareData = null;

    /**
     * 加载 课件 view
     *
     * @param data 课件实体类
     */
    public void showCourseWareView(CourseWareData data) {
        courseWareData = data;
        initTime = System.currentTimeMillis();
        // Token made of the user id and current milliseconds. It ties together every statistics
        // event of this load.
        initToken = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + System.currentTimeMillis();
        startLoadTime = System.currentTimeMillis();
        logURL = data.courseware_url;

        CourseKeyBackSupport.add(this, courseSessionData());
        removeHandlerMsg();
        mTotalTime = data.countdown_seconds;
        // A zero countdown hides the panel. `dismissCourseWareView` makes it visible again for the
        // next session.
        if (mTotalTime == 0) {
            countDownContent.setVisibility(View.GONE);
        }

        webviewLoadFinishedURL = null;
        loadLocal = false;
        CourseWebView temp;
        // Setup failures log an event, undo the back-key registration and return early, so no
        // page loads.
        try {
            initWebView();
            temp = webView;
            if (temp == null) {
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error", logURL, "webview init err", data.courseware_id, data.courseware_exercise_id, initToken + "");
                CourseKeyBackSupport.remove(this, courseSessionData());
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error", logURL, e.getMessage(), data.courseware_id, data.courseware_exercise_id, initToken + "");
            CourseKeyBackSupport.remove(this, courseSessionData());
            return;
        }

        if (temp.getParent() == null) {
            rlWebView.addView(temp);
        }
        // Seconds left on the countdown. In playback the start time is used as an offset in
        // milliseconds: a total of 300 and 60000 ms give 240. Live mode subtracts the time elapsed
        // since that start: 300 with 20000 ms elapsed gives 280. A negative result shows 00:00 on
        // the first tick.
        if (LiveCourseGlobalConfig.isPlayback()) {
            startTime = mTotalTime - (int) (data.courseware_exercise_start_time / 1000);
        } else {
            startTime = mTotalTime - (int) (System.currentTimeMillis() - data.courseware_exercise_start_time) / 1000;
        }

        llCourseware.setVisibility(VISIBLE);
        showLoadingDialog();
        //题目个数
        questionTotalIndex = data.questionNum;
        // Saves the question count under `courseware_question_num` in the shared preferences.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("courseware_question_num", questionTotalIndex);
        answerNumber = data.answerNum;

        if (data.questionNum != answerNumber) {
            if (mhandler == null) {
                mhandler = new Handler();
            }
            if (timeRunable != null) {
                // A zero delay shows the first countdown value on the next loop pass instead of
                // after a second.
                mhandler.postDelayed(timeRunable, 0);
            }
            String tempURL = data.courseware_url + getUrlParams(data.courseware_id, data.page_num, data.answerNum);
            sessionData = new SessionData(data.courseware_exercise_id, data.courseware_id, data.courseware_exercise_start_time, data.page_num);

            LiveLog.d("coursewareview", "courseware_url = " + data.courseware_url);
            final CourseWebViewLoader webViewLoader = webView.getWebViewLoader();
            webViewLoader.setCacheDirKey(data.courseware_url);
            // After 10 seconds without completion the loader calls `onPageLoadTimeout`, which
            // retries through another CDN address.
            webViewLoader.setLoadTimeout(10 * 1000);
            // The match tag is the bare courseware URL. The retry paths replace it whenever
            // `logURL` moves to another CDN.
            webViewLoader.setMatchTagUrl(data.courseware_url);
            webViewLoader.setCourseWebViewCallback(new CourseWebViewCallback() {

                @Override
                public void onPageLoading(@Nullable2 String requestUrl, @Nullable2 String resourceUrl,
                                          boolean isLocalResource) {
                    LiveLog.d("coursewareview", "onPageLoading");
                    loadLocal = isLocalResource;
                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_resource",
                            logURL, isLocalResource ? "local" : "online", data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), initToken + "");
                }


                @Override
                public void onPageLoadError(int code, @Nullable2 String description, @Nullable2 String requestUrl) {
                    LiveLog.e("coursewareview", "onPageLoadError=" + requestUrl + "-" + code + "-" + description);

                    try {
                        if (requestUrl.endsWith("index.html") || requestUrl.startsWith(logURL)) {
                            webView.setVisibility(View.INVISIBLE);
                            long tempEndTime = System.currentTimeMillis();
                            String eventName;
                            String webLoadTime = String.valueOf(tempEndTime - startLoadTime);
                            eventName = "courseware_load_error";
                            LiveRoomSdkStatisticsManager.onEventInfo(
                                    eventName, logURL, requestUrl, String.valueOf(tempEndTime - initTime),
                                    webLoadTime, String.valueOf(code), description, requestUrl,
                                    data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), initToken + "");
                        }
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onPageLoadSuccess(@Nullable2 String url) {
                    LiveLog.e("coursewareview", "onPageLoadSuccess=" + url);
                    webView.setVisibility(View.VISIBLE);
                    if (sessionData != null) {
                        mPrenter.init(sessionData.courseware_exercise_id, sessionData.courseware_id,
                                sessionData.page_num, sessionData.startTime);
                        sessionData = null;
                    }
                    if (data.questionNum == data.answerNum) {
                        show(0, 0);
                        tvRefresh.setVisibility(INVISIBLE);
                    }

                    if (url.equals(webviewLoadFinishedURL)) {
                        return;
                    }
                    if (webviewLoadFinishedURL == null) {
                        webviewLoadFinishedURL = url;
                    }
                    try {
                        long tempEndTime = System.currentTimeMillis();
                        String eventName;
                        String webLoadTime = String.valueOf(tempEndTime - startLoadTime);
                        eventName = "courseware_load_finished";
                        LiveRoomSdkStatisticsManager.onEventInfo(
                                eventName, logURL, url, String.valueOf(tempEndTime - initTime),
                                webLoadTime, data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), initToken + "");
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onPageLoadTimeout(@Nullable2 String url) {
                    LiveLog.d("coursewareview", "onPageLoadTimeout");
                    reLoadWebView("COURSEWARE_LOAD_TIMEOUT");
                }
            });
            LiveRoomSdkStatisticsManager.onEventInfo("courseware_start_load", logURL, data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), initToken + "");

            // Reloads when the URL matches the last one loaded. Otherwise it records and loads the
            // new one. `dismissCourseWareView` empties `webviewURL`, so a fresh session takes the
            // load path.
            if (!StringUtil.isEmpty(webviewURL) && tempURL.equals(webviewURL)) {
                webView.reloadIfNotBlank(webviewURL);
            } else {
                webviewURL = tempURL;
                webView.loadUrl(tempURL);
            }
        } else {
            removeHandlerMsg();
            dismissCourseWareView();
        }
    }

    /**
     * 返回初始化参数
     */
    private String getUrlParams(String courseware_id, int page_num, int answerNum) {
        LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;

        return "#user_id=" + data.userId
                + "&user_type=" + 1 + "&nickname=" + StringEncodeUtil.getEncodeName() +
                "&device_type=" + 2 +
                "&room_index=" + data.roomIndex +
                "&is_show_loading=true" +
                "&live_id=" + data.liveId +
                "&courseware_id=" + courseware_id +
                "&page_num=" + page_num +
                "&question_index=" + answerNum;
    }

    /**
     * Closes any existing dialog before making a new, non-cancelable one, so at most one dialog is
     * ever held.
     */
    public synchronized void showLoadingDialog() {
        dismissLoadingDlg();
        mLoadingDialog = new CoursewareLoadingDialog(mCtx, "正在加载课件，请稍等…");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    /**
     * Creates the web view and its presenter once. Later sessions reuse both after they are
     * removed from and re-added to `rlWebView`.
     */
    private void initWebView() {
        if (webView == null) {
            webView = new CourseWebView(mCtx, null);
            webView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        LiveCourseGlobalConfig.scheduleImmersiveTouch(getActivity());
                    }
                    // Returning false lets the web view still receive the touch. Only the
                    // immersive-mode refresh is scheduled on ACTION_UP.
                    return false;
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);

            webView.getSettings().setJavaScriptEnabled(true);

            mPrenter = new CourseWarePresenter(webView, mCtx);
        }
    }


    private long initTime = 0;
    private long startLoadTime = 0;
    private String initToken = "";

    private boolean loadLocal = false;

    /**
     * URL of the first successful load since the last reset. It dedupes `courseware_load_finished`
     * events.
     */
    private String webviewLoadFinishedURL = null;

    /**
     * 关闭 课件页面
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


        tvRefresh.setVisibility(VISIBLE);
        dismissLoadingDlg();
        countDownContent.setVisibility(VISIBLE);
        CourseKeyBackSupport.remove(this, courseSessionData());
        webviewURL = "";
        logURL = "";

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
     * Puts the report countdown tick through `handler`'s message queue, so `handleMessage` does
     * the counting.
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


    @Override
    public void onCourseLocalStatusChange() {

    }

    /**
     * Returns an empty string when no presenter exists yet.
     */
    public String getH5AnswerResultJson() {
        if (mPrenter == null) {
            return "";
        }
        return mPrenter.getH5AnswerResultJson();
    }

    /**
     * 通知 js 结果
     */
    public void reportResultToJs(String json, String type) {
        if (mPrenter == null) {
            return;
        }
        mPrenter.nativeCallJs(json, type);
    }


    /**
     * Full teardown: destroys the web view and presenter and stops both handlers; initWebView
     * creates a new pair on the next show.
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
     * Detaches the web view only if it is still attached to a parent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rlWebView != null && webView != null && webView.getParent() != null) {
            rlWebView.removeView(webView);
        }
    }

    /**
     * Logs the failure with the time since `initTime` and since the load started, shows a dialog
     * if none is up, then reloads from another CDN address. It updates the match tag and load
     * start time the same way the refresh button does. `courseWareData` must already be set by
     * `showCourseWareView`.
     */
    public void reLoadWebView(String desc) {
        long tempEndTime = System.currentTimeMillis();
        String eventName;
        String webLoadTime = String.valueOf(tempEndTime - startLoadTime);
        eventName = "courseware_load_fail";
        LiveRoomSdkStatisticsManager.onEventAnyInfo(eventName, logURL,
                String.valueOf(tempEndTime - initTime), tempEndTime - initTime, webLoadTime, desc, initToken + "");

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
     * 页面展示指定时间后关闭，默认3s
     */
    public void setFinishView(long start) {
        removeHandlerMsg();
        if (mhandler == null) {
            mhandler = new Handler();
        }
        if (start == 0) {
            start = 3000;
        }
        mhandler.postDelayed(showViewRunable, start);
    }

    /**
     * Final close: freezes the display at 00:00, hides refresh and dismisses the courseware.
     */
    private Runnable showViewRunable = new Runnable() {
        @Override
        public void run() {
            show(0, 0);
            tvRefresh.setVisibility(INVISIBLE);
            LiveLog.d(CourseWareView.class.getSimpleName(), "dismissCourseWareView");
            dismissCourseWareView();
        }
    };

    public boolean getReportAnswerStatu() {
        if (mPrenter != null) {
            return mPrenter.getReportAnswerStatu();
        }
        return false;
    }

    /**
     * `COURSEWARE_COMPLETE_OTHER` is the default before any presenter exists.
     */
    public CoursewareCompleteLevel getCourseResult() {
        if (mPrenter == null) {
            return CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
        } else {
            return mPrenter.getCourseResult();
        }
    }

    /**
     * Marks the page as ready from the JavaScript side. It initialises the presenter if the loader
     * callback has not already done so, and clears the loader timeout so no retry follows. It logs
     * the load as local or online, closes the dialog, then samples the screen. A single-colour
     * result while the web view is running is reported as a white screen together with that
     * colour.
     */
    public void onLoadJSPageFinished() {

        if (sessionData != null) {
            mPrenter.init(sessionData.courseware_exercise_id, sessionData.courseware_id,
                    sessionData.page_num, sessionData.startTime);
            sessionData = null;
        }

        if (webView != null && webView.getWebViewLoader() != null) {
            webView.getWebViewLoader().clearTimeout();
        }

        long endTime = System.currentTimeMillis();

        String webLoadTime = String.valueOf(endTime - startLoadTime);
        LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_success", logURL,
                loadLocal ? "local" : "online", String.valueOf(endTime - initTime), endTime - initTime, webLoadTime, initToken + "");
        dismissLoadingDlg();

        if (webView != null || mPrenter != null) {

            CourseWebView.ScreenColor screenInfo = webView.isBlankWhiteScreen(false);
            if (webView.getRunning()) {
                if (screenInfo.getOnlyOnce()) {
                    // 课件白屏上报
                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_white_screen",
                            webView.getUrl(), "" + screenInfo.colorToHexString(), mPrenter.courseware_id, mPrenter.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), initToken + "");
                    LiveLog.d("CourseWareView", "onLoadJSPageFinished:显示一种颜色：" + screenInfo.colorToHexString());
                } else {
                    LiveLog.d("CourseWareView", "onLoadJSPageFinished:显示正常");
                }
            }
        }
    }
}
