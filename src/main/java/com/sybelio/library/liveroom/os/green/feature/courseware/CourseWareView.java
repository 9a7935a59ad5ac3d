/*
 * Shows an HTML5 courseware page in a web view during a live or playback lesson, with a countdown
 * of the time left and a refresh button. showCourseWareView builds the page URL and starts a
 * per-second countdown on mhandler. It loads the page through the web view's CourseWebViewLoader,
 * whose callbacks log statistics and reload on timeout. It passes the exercise data to
 * CourseWarePresenter once, when either the loader or the page's JavaScript reports the page
 * ready. A separate CustomizeHandler runs a retry countdown for answer submission.
 * dismissCourseWareView hides and detaches everything for the next show, and onReleaseAll frees
 * the web view, presenter and both handlers.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware;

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
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewCallback;
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewLoader;

import annotations.Nullable2;

public class CourseWareView extends CourseRelativeLayout implements CourseLocalStatusChangeObserver, IOnKeyBack, View.OnClickListener {
    /**
     * Stored but never read in this class.
     */
    private static final String BLANK_URL = "about:blank";
    /**
     * 父容器
     */
    private ViewGroup parent;

    private LinearLayout rlWebView;
    private CourseWebView webView;
    private CoursewareLoadingDialog mLoadingDialog;

    private RelativeLayout llCourseware;
    private CourseWarePresenter mPrenter;
    private Context mCtx;
    private TextView ivTip;


    //倒计时控件
    private RelativeLayout countDownContent;
    private TextView tvCountdownMinTen;
    private TextView tvCountdownMin;
    private TextView tvCountdownSecTen;
    private TextView tvCountdownSec;

    private SessionData sessionData;

    private TextView tvRefresh;

    /**
     * handler相关
     */
    public CustomizeHandler handler = new CustomizeHandler(this);
    private static final int MSG_COUNTDOWN_TIME = 1158;
    private final long ONECE_TIME = 1000l;
    /**
     * Seconds left in the current submit retry round, reduced by one on each CustomizeHandler
     * tick; reportCountDown overwrites it.
     */
    private int TOTAL_TIME_SEC = 3;//提交test最多重复3次

    /**
     * Counts retry rounds that ran past zero; it goes back to 0 only after the failure message is
     * sent.
     */
    private int reportCount = 0;
    /**
     * Drives timeRunable and showViewRunable; removeHandlerMsg sets it to null, so every path that
     * posts to it recreates it first.
     */
    private Handler mhandler = new Handler();
    /**
     * Seconds left on the visible countdown, reduced by one each time timeRunable runs.
     */
    private int startTime = 0;

    private int mTotalTime = 0;//总时间
    public int questionTotalIndex = 0;//总题数
    private int answerNumber = 0;//已答题数

    /**
     * initTime, startLoadTime and initToken feed every statistics event for one show; the token is
     * the user id plus the show time in ms, so all events of one load can be matched together.
     */
    private long initTime = 0;
    private long startLoadTime = 0;
    private String initToken = "";
    /**
     * Set by onPageLoading and reported as "local" or "online" when the JavaScript signals load
     * success.
     */
    private boolean loadLocal = false;
    /**
     * The last URL loaded; showCourseWareView compares against it to choose between a fresh load
     * and a reload, and dismissCourseWareView sets it to "".
     */
    private String webviewURL = null;
    private String logURL = null;
    /**
     * The first URL reported by onPageLoadSuccess since the last load start; a repeat of it is not
     * logged again.
     */
    private String webviewLoadFinishedURL = null;

    public CourseWareView(Context context) {
        super(context);
    }

    public CourseWareView(ViewGroup parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @TargetApi(21)
    public CourseWareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
    }

    /**
     * Returns a fragment starting with "#" that is appended to the courseware URL, so the
     * parameters reach the page's script rather than the server. The answered count is passed as
     * question_index.
     */
    private String getUrlParams(String courseware_id, int page_num, int question_index) {
        LoginCourseData loginCourseData = LiveCourseGlobalConfig.COURSE_DATA;
        StringBuilder sb = new StringBuilder();

        sb.append("#user_id=" + loginCourseData.userId)
                .append("&user_type=1")
                .append("&nickname=" + StringEncodeUtil.getEncodeName())
                .append("&device_type=" + "2")
                .append("&room_index=" + loginCourseData.roomIndex)
                .append("&is_show_loading=true")
                .append("&live_id=" + loginCourseData.liveId)
                .append("&courseware_id=" + courseware_id)
                .append("&page_num=" + page_num)
                .append("&question_index=" + question_index);
        return sb.toString();
    }


    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.live_os_green_courseware_green, this, true);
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
        tvRefresh.setVisibility(VISIBLE);
        ivTip = (TextView) findViewById(R.id.iv_tip);

        this.bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    /**
     * Creates the web view and presenter only once; later shows reuse the same pair until
     * onReleaseAll sets webView back to null.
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
                    // Returning false leaves the touch to the web view, so the page still receives
                    // the tap.
                    return false;
                }
            });
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            webView.getSettings().setJavaScriptEnabled(true);
            mPrenter = new CourseWarePresenter(webView, mCtx);
        }
    }

    /**
     * Called once for each courseware shown. If every question is already answered it only stops
     * the countdown and dismisses the view; otherwise it attaches the web view, starts the
     * countdown and loads or reloads the page.
     */
    public void showCourseWareView(final CourseWareData data) {
        initTime = System.currentTimeMillis();
        initToken = (LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + System.currentTimeMillis());
        startLoadTime = System.currentTimeMillis();
        logURL = data.courseware_url;
        CourseKeyBackSupport.add(this, courseSessionData());
        // Clears any countdown or finish runnable left from an earlier show; this also sets
        // mhandler to null, which is recreated below.
        removeHandlerMsg();

        mTotalTime = data.countdown_seconds;
        // A zero countdown hides the timer; dismissCourseWareView makes it visible again for the
        // next show.
        if (mTotalTime == 0) {
            countDownContent.setVisibility(View.GONE);
        }
        webviewLoadFinishedURL = null;
        loadLocal = false;
        CourseWebView webView = null;
        try {
            initWebView();
            webView = this.webView;
            // If the web view can't be created, the failure is logged, nothing is shown or
            // loaded, and the back-key registration above is undone.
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
        // Attached unless a show while already shown left it attached; dismissCourseWareView
        // removes it again.
        if (webView.getParent() == null) {
            this.rlWebView.addView(webView);
        }
        // In playback the start time is read as an offset in ms, e.g. countdown 300 s and start
        // time 45000 give 255 s left. Live, the seconds since the start are subtracted, e.g. 300 s
        // started 20 s ago gives 280 s.
        if (LiveCourseGlobalConfig.isPlayback()) {
            startTime = mTotalTime - (int) (data.courseware_exercise_start_time / 1000);
        } else {
            startTime = mTotalTime - (int) (System.currentTimeMillis() - data.courseware_exercise_start_time) / 1000;
        }
        llCourseware.setVisibility(VISIBLE);
        showLoadingDialog();

        questionTotalIndex = data.questionNum;
        // Saves the question count in shared preferences under "courseware_question_num".
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("courseware_question_num", questionTotalIndex);
        answerNumber = data.answerNum;

        // Equal counts mean every question has been answered, so the page is not loaded (see the
        // else branch).
        if (data.questionNum != this.answerNumber) {
            if (mhandler == null) {
                mhandler = new Handler();
            }
            if (timeRunable != null) {
                // Starts the countdown now; timeRunable then posts itself again every second.
                mhandler.postDelayed(timeRunable, 0);
            }
            String webviewURL = data.courseware_url + getUrlParams(data.courseware_id, data.page_num, data.answerNum);
            // Kept until the first page-ready signal, which hands it to the presenter and then
            // clears it.
            sessionData = new SessionData(data.courseware_exercise_id, data.courseware_id, data.courseware_exercise_start_time, data.page_num);
            LiveLog.d("coursewareview", "courseware_url = " + data.courseware_url);
            // The load is keyed by the bare courseware URL for cache and tag matching, without the
            // fragment parameters, and times out after 10 s.
            CourseWebViewLoader loader = this.webView.getWebViewLoader();
            loader.setCacheDirKey(data.courseware_url);
            loader.setLoadTimeout(10000l);
            loader.setMatchTagUrl(data.courseware_url);
            loader.setCourseWebViewCallback(new CourseWebViewCallback() {
                @Override
                public void onPageLoading(@Nullable2 String url, @Nullable2 String source, boolean load_local) {
                    LiveLog.d("coursewareview", "onPageLoading");
                    loadLocal = load_local;
                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_resource", logURL, (load_local ? "local" : "online"), data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), "" + initToken);
                }

                @Override
                public void onPageLoadSuccess(@Nullable2 String url) {
                    LiveLog.e("coursewareview", "onPageLoadSuccess=" + url);
                    if (sessionData != null) {
                        mPrenter.init(sessionData.courseware_exercise_id, sessionData.courseware_id, sessionData.page_num, sessionData.startTime);
                        sessionData = null;
                    }
                    // When all questions are already answered, the timer shows 00:00 and refresh
                    // is hidden.
                    if ((data.questionNum == data.answerNum)) {
                        show(0, 0);
                        tvRefresh.setVisibility(INVISIBLE);
                    }
                    // A repeat success for the first finished URL returns here before the
                    // load-finished event is logged.
                    if (url.equals(webviewLoadFinishedURL)) {
                        return;
                    }
                    if (webviewLoadFinishedURL == null) {
                        webviewLoadFinishedURL = url;
                    }
                    try {
                        long current = System.currentTimeMillis();
                        LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_finished", logURL, url, (String.valueOf(current - initTime)), (String.valueOf(current - startLoadTime)), data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), "" + initToken);
                    } catch (Throwable e) {

                    }
                }

                @Override
                public void onPageLoadTimeout(@Nullable2 String url) {
                    LiveLog.d("coursewareview", "onPageLoadTimeout");
                    reLoadWebView("COURSEWARE_LOAD_TIMEOUT");
                }

                @Override
                public void onPageLoadError(int errorCode, @Nullable2 String description, @Nullable2 String failingUrl) {
                    LiveLog.e("coursewareview", "onPageLoadError=" + failingUrl + "-" + errorCode + "-" + description);
                    try {
                        // Logs only errors for a URL ending in index.html or starting with the
                        // courseware URL; errors on other resources are skipped.
                        if (!failingUrl.endsWith("index.html") && !failingUrl.startsWith(logURL)) {
                            return;
                        }
                        long current = System.currentTimeMillis();
                        LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_error", logURL, failingUrl, (String.valueOf(current - initTime)), (String.valueOf(current - startLoadTime)), String.valueOf(errorCode), description, failingUrl, data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), "" + initToken);
                    } catch (Throwable e) {

                    }
                }
            });
            LiveRoomSdkStatisticsManager.onEventInfo("courseware_start_load", logURL, data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), "" + initToken);
            // A new URL is loaded fresh; the same URL again is reloaded instead, using the same
            // method as the refresh button.
            if (StringUtil.isEmpty(this.webviewURL) || !webviewURL.equals(this.webviewURL)) {
                this.webviewURL = webviewURL;
                this.webView.loadUrl(webviewURL);
            } else {
                this.webView.reloadIfNotBlank(this.webviewURL);
            }
        } else {
            removeHandlerMsg();
            dismissCourseWareView();
        }
    }

    /**
     * Dismisses any existing dialog first, so at most one loading dialog is held; the user can't
     * cancel it.
     */
    public synchronized void showLoadingDialog() {
        dismissLoadingDlg();
        mLoadingDialog = new CoursewareLoadingDialog(mCtx, "正在加载课件，请稍等…");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void dismissLoadingDlg() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Hides the courseware, destroys the presenter, and stops and detaches the web view without
     * destroying it. It then resets refresh and countdown visibility and drops the back-key
     * registration. Clearing webviewURL makes the next show load its URL fresh. In playback the
     * view is also removed through the feature manager.
     */
    public void dismissCourseWareView() {
        if (llCourseware != null) {
            llCourseware.setVisibility(GONE);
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


    /**
     * Starts or restarts the submit retry countdown: count seconds, with the first tick one second
     * from now, e.g. reportCountDown(3) lets four ticks pass before the count drops below zero.
     */
    public void reportCountDown(int count) {
        TOTAL_TIME_SEC = count;
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
            handler.postDelayed(mCountDownRunnable, ONECE_TIME);
        }
    }

    /**
     * Only turns the delay into a MSG_COUNTDOWN_TIME message, so the retry logic runs in
     * CustomizeHandler.handleMessage.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != handler) {
                Message m = handler.obtainMessage(MSG_COUNTDOWN_TIME);
                handler.sendMessage(m);
            }
        }
    };

    @Override
    public boolean interceptOnKeyBackEvent() {
        return true;
    }

    @Override
    public boolean isEnableInput() {
        return false;
    }

    @Override
    public void onCourseLocalStatusChange() {

    }

    /**
     * Splits startTime into minutes and seconds, e.g. 125 gives 2 and 5, shown as 02:05. At zero
     * or below it shows 00:00 and clears mhandler, which ends the ticking.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            int minute = startTime / 60;
            int second = startTime - minute * 60;
            if (minute < 0 || second < 0 || (minute == 0 && second == 0)) {
                show(0, 0);
                removeHandlerMsg();
                return;
            } else {
                show(minute, second);
            }
            startTime--;
            if (mhandler != null) {
                mhandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Posted by setFinishView: sets the timer to 00:00, hides refresh and closes the courseware.
     */
    private Runnable showViewRunable = new Runnable() {
        @Override
        public void run() {
            show(0, 0);
            tvRefresh.setVisibility(INVISIBLE);
            LiveLog.d("CourseWareView", "dismissCourseWareView");
            dismissCourseWareView();
        }
    };

    /**
     * Writes the tens and units of each value into the four digit views, e.g. show(12, 7) gives 1,
     * 2, 0, 7; values above 99 minutes put more than one digit in the tens view.
     */
    public void show(int minute, int second) {
        int minuteTen = minute / 10;
        int minuteUnit = minute % 10;

        int sceconTen = second / 10;
        int scconUnit = second % 10;

        tvCountdownMinTen.setText(minuteTen + "");
        tvCountdownMin.setText(minuteUnit + "");
        tvCountdownSecTen.setText(sceconTen + "");
        tvCountdownSec.setText(scconUnit + "");
    }

    /**
     * Drops every pending callback on mhandler, the countdown and the delayed finish alike, and
     * sets mhandler to null.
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

    /**
     * With no presenter the result is COURSEWARE_COMPLETE_OTHER.
     */
    public CoursewareCompleteLevel getCourseResult() {
        if (mPrenter == null) {
            return CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
        }
        return mPrenter.getCourseResult();
    }

    /**
     * Full teardown: destroys the web view and presenter and stops both handlers. After this,
     * initWebView creates a new pair on the next show.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rlWebView != null && webView != null && webView.getParent() != null) {
            rlWebView.removeView(webView);
        }
    }

    /**
     * Inner, non-static class that reads and writes the outer view's retry fields directly.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<CourseWareView> {

        public CustomizeHandler(CourseWareView reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg, final CourseWareView reference) {
            if (msg.what == MSG_COUNTDOWN_TIME) {
                // Stops if onReleaseAll has already set handler to null.
                if (handler == null) {
                    return;
                }
                handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                if (TOTAL_TIME_SEC < 0) {
                    reportCount++;
                    if (reportCount >= 2) {
                        reportCount = 0;
                        handler.removeCallbacks(mCountDownRunnable);
                        CourseMessageDispatch.withEvent().sendMessage(
                                CourseMessageEvent.SHOW_TOAST,
                                "提交失败，请重新提交");
                    } else {
                        handler.removeCallbacks(mCountDownRunnable);
                        TOTAL_TIME_SEC = 3;
                        reportCountDown(TOTAL_TIME_SEC);
                        return;
                    }
                }
                TOTAL_TIME_SEC--;
            }
        }
    }

    public boolean getReportAnswerStatu() {
        if (mPrenter != null) {
            return mPrenter.getReportAnswerStatu();
        }
        return false;
    }

    public String getH5AnswerResultJson() {
        if (mPrenter == null) {
            return "";
        }
        return mPrenter.getH5AnswerResultJson();
    }

    /**
     * 调用js通知加载完成，可开始调用其它接口
     */
    public void onLoadJSPageFinished() {
        if (sessionData != null) {
            mPrenter.init(sessionData.courseware_exercise_id, sessionData.courseware_id, sessionData.page_num, sessionData.startTime);
            sessionData = null;
        }
        if (this.webView != null && this.webView.getWebViewLoader() != null) {
            // Cancels the loader timeout, so onPageLoadTimeout won't reload a page that already
            // reported ready.
            this.webView.getWebViewLoader().clearTimeout();
        }
        long current = System.currentTimeMillis();
        LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_success", logURL, loadLocal ? "local" : "online", String.valueOf(current - initTime), current - initTime, String.valueOf(current - startLoadTime), ("" + initToken));
        dismissLoadingDlg();
        if (this.webView != null || mPrenter != null) {
            // After loading, checks whether the page shows one single colour and logs that colour
            // if so, only while the web view is running.
            CourseWebView.ScreenColor screenColor = this.webView.isBlankWhiteScreen(false);
            if (this.webView.getRunning()) {
                if (screenColor.getOnlyOnce()) {
                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_white_screen", webView.getUrl(), "" + screenColor.colorToHexString(), mPrenter.courseware_id, mPrenter.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), "" + initToken);
                    LiveLog.d("CourseWareView", "onLoadJSPageFinished:显示一种颜色：" + screenColor.colorToHexString());
                } else {
                    LiveLog.d("CourseWareView", "onLoadJSPageFinished:显示正常");
                }
            }
        }
    }

    /**
     * Logs the failure with reportCode, shows the dialog if none is up, and reloads the last URL.
     * Resetting webviewLoadFinishedURL and startLoadTime lets the next success be logged and timed
     * from this reload.
     */
    public void reLoadWebView(String reportCode) {
        long current = System.currentTimeMillis();
        LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_fail", logURL, (String.valueOf(current - initTime)), current - initTime, String.valueOf(current - startLoadTime), reportCode, initToken + "");
        if (mLoadingDialog == null) {
            showLoadingDialog();
        }
        if (webView != null) {
            webviewLoadFinishedURL = null;
            startLoadTime = System.currentTimeMillis();
            webView.reloadIfNotBlank(webviewURL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvRefresh) {
            LiveRoomSdkStatisticsManager.onEventInfo("courseware_refresh_click", webviewURL);
            tvRefresh.setVisibility(VISIBLE);
            if (null == mLoadingDialog) {
                showLoadingDialog();
            }
            if (LiveCourseGlobalConfig.isLiving()) {
                if (webView != null) {
                    webviewLoadFinishedURL = null;
                    startLoadTime = System.currentTimeMillis();
                    webView.reloadIfNotBlank(webviewURL);
                }
            } else if (LiveCourseGlobalConfig.isPlayback()) {
                if (null != webView)
                    webView.reloadIfNotBlank(webviewURL);
            }

        }
    }

    /**
     * A mic input level of 0 shows the low-voice hint image; any other level hides it.
     */
    public void showTip(int micInputLevel) {
        if (micInputLevel == 0) {
            ivTip.setVisibility(View.VISIBLE);
            ImageSupport.setBackgroundBitmapResource(ivTip, R.drawable.live_os_common_iv_record_voice_low);
        } else {
            ivTip.setVisibility(View.GONE);
        }
    }

    public void nativeKeyboardShow(boolean isShow) {
        if (mPrenter == null) {
            return;
        }
        mPrenter.nativeKeyboardShow(isShow);
    }


    public void courseVoiceCallback(CourseVoiceAnswer courseVoice) {
        if (mPrenter == null) {
            return;
        }
        mPrenter.courseVoiceCallback(courseVoice);
    }

    public void clearVoiceAddrList() {
        if (mPrenter != null) {
            mPrenter.clearVoiceAddrData();
        }
    }

    /**
     * Cancels the countdown and any pending finish, then closes the courseware after delay ms; 0
     * means the default 3000 ms.
     */
    public void setFinishView(long delay) {
        removeHandlerMsg();
        if (mhandler == null) {
            mhandler = new Handler();
        }
        if (delay == 0) {
            delay = 3000l;
        }
        mhandler.postDelayed(showViewRunable, delay);
    }

    /**
     * Both overloads forward to the presenter's JavaScript bridge and do nothing when there is no
     * presenter.
     */
    public void reportResultToJs(final String event, final String data) {
        if (mPrenter == null) {
            return;
        }
        mPrenter.nativeCallJs(event, data);
    }

    public void reportResultToJs() {
        if (mPrenter == null) {
            return;
        }
        mPrenter.nativeCallJs("innerSubmitComplete");
    }

    /**
     * Holds the presenter init values between the start of a load and the first ready signal;
     * startTime is the exercise start time from CourseWareData, not the countdown.
     */
    public static class SessionData {
        public SessionData(String courseware_exercise_id, String courseware_id, long startTime, int page_num) {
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
}
