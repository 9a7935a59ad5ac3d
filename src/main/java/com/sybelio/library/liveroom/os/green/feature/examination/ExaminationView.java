/*
 * Shows a pushed examination as a web page inside this layout and reports the student's answer
 * back into the live room. showExaminationView records the exam id and the continue-right flag,
 * creates a presenter bound to the web view, builds the page URL from live or playback config,
 * turns paper ids into cache keys and starts the load. Timeouts reload the page and load errors
 * are reported to statistics. Results come in through showVoteScoreView, which broadcasts a reward
 * notification, and errors come in through showVoteErrorView, which shows a three-second overlay
 * in llDialog. The presenter exists only between showExaminationView and dismissExaminationView,
 * so most calls check it for null.
 */
package com.sybelio.library.liveroom.os.green.feature.examination;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.SharedPreferencesUtils;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.http.CourseNetworkManager;
import com.sybelio.library.liveroom.kvo.message.MessageObserverNotifySubscribe;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP;
import com.sybelio.library.liveroom.os.entity.examination.ExaminationErrorObserver;
import com.sybelio.library.liveroom.os.entity.examination.ExaminationRewardObserver;
import com.sybelio.library.liveroom.os.green.feature.examination.reward.ExaminationRewardNotify;
import com.sybelio.library.liveroom.os.green.feature.examination.reward.ExaminationRewardNotifyData;
import com.sybelio.library.liveroom.os.green.feature.newreward.AnswerType;
import com.sybelio.library.liveroom.os.green.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassVoteErrorView;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.support.widget.CoursewareLoadingDialog;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewCallback;
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewLoader;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import annotations.Nullable2;

/**
 * 题目展示
 */

public class ExaminationView extends CourseRelativeLayout implements CourseLocalStatusChangeObserver, ExaminationRewardObserver, ExaminationErrorObserver {
    /**
     * Set in init and used to build the loading dialog, the error view and the presenter.
     */
    private Context mCtx;
    private CourseWebView webView;
    private RelativeLayout llExamination;
    private OpenClassVoteErrorView voteErrorView;
    /**
     * A new presenter is created on every showExaminationView call and is set to null by
     * dismissExaminationView.
     */
    private ExaminationPresenter presenter;
    /**
     * Holds the overlay views (error view or score view); every dismiss method clears all of its
     * children.
     */
    private RelativeLayout llDialog;
    /**
     * Id of the exam now on screen, taken from the broadcast or the direct data. It keys the
     * praise flag, the reward notification, the answered count and the statistics events.
     */
    private String examinationId;
    private CoursewareLoadingDialog mLoadingDialog;
    /**
     * Taken from the broadcast data when the exam is shown and passed into exactly one reward
     * notification, then set back to false so a later result does not carry it.
     */
    private boolean mBelongContinueRight = false;
    private ViewGroup parent;


    public ExaminationView(Context context) {
        super(context);
    }

    public ExaminationView(ViewGroup vg, Context ctx) {
        super(ctx);
        parent = vg;
    }

    public ExaminationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ExaminationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ExaminationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context ctx) {
        super.init(ctx);
        // attachToRoot is true, so the returned view is this layout itself and the lookups below
        // search its inflated children.
        View view = LayoutInflater.from(ctx).inflate(R.layout.live_os_green_push_examination_question, this, true);
        mCtx = ctx;
        webView = (CourseWebView) view.findViewById(R.id.examination_webview);
        llExamination = (RelativeLayout) view.findViewById(R.id.ll_examination);
        // The exam page runs its own script, and the presenter calls into it by callback name, so
        // JavaScript must be on.
        webView.getSettings().setJavaScriptEnabled(true);
        llDialog = (RelativeLayout) view.findViewById(R.id.ll_dialog);
    }

    public boolean getExaminationResult() {
        return presenter.getExaminationResult();
    }

    public String getExaminationSaveId(String type) {
        if (presenter != null) {
            return presenter.getExaminationSaveId(type);
        }

        return type;
    }

    public int getExaminationSeeStarCount(String type) {
        if (presenter != null) {
            return presenter.getExaminationSeeStarCount(type);
        }

        return 0;
    }

    public void saveExaminationSeeStarCount(String type, int num) {
        if (presenter != null) {
            presenter.saveExaminationSeeStarCount(type, num);
        }
    }

    public void saveExaminationPetStarCount(String type, int num) {
        if (presenter != null) {
            presenter.saveExaminationPetStarCount(type, num);
        }
    }

    /**
     * Any earlier dialog is dismissed first so at most one is referenced. The dialog can't be
     * cancelled, so only dismissLoadingDlg closes it.
     */
    public synchronized void showLoadingDialog() {
        dismissLoadingDlg();
        mLoadingDialog = new CoursewareLoadingDialog(mCtx, "正在加载题目，请稍等…");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    /**
     * Replaces whatever llDialog holds with a fresh error view, which removes itself after 3 ×
     * 1000 = 3000 ms.
     */
    @Override
    public void showVoteErrorView() {
        dismissVoteErrorView();
        voteErrorView = new OpenClassVoteErrorView(mCtx);
        llDialog.removeAllViews();
        llDialog.addView(voteErrorView);
        voteErrorView.updateViewLayout();
        final OpenClassVoteErrorView errorView = voteErrorView;
        voteErrorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (voteErrorView != errorView) {
                    return;
                }
                dismissVoteErrorView();
            }
        }, 3l * 1000l);
    }

    /**
     * Does nothing when there is no presenter, when its answer type is null, or when the type is
     * NONE. A RIGHT or PARTY_RIGHT answer also stores a praise flag keyed by the exam id and
     * "answer". The right count and star income then go out as an ExaminationRewardNotify message
     * for other listeners to display.
     */
    @Override
    public void showVoteScoreView(ResponseMessage.ReportExaminationResultRes dataRes, int answeredRightCount, int lastIncomeStar, int addBonus) {
        dismissScoreView();
        if (presenter != null && presenter.getAnswerType() != null) {
            if (AnswerType.NONE.equals(presenter.getAnswerType())) {
                return;
            }
            if (AnswerType.RIGHT.equals(presenter.getAnswerType()) || AnswerType.PARTY_RIGHT.equals(presenter.getAnswerType())) {
                PraiseHistorySP.getInstance().putBoolean(getContext(),
                        PraiseFeatureKt.generatePraiseSpKey(examinationId, "answer"), true);
            }
            MessageObserverNotifySubscribe observerNotifySubscribe = CourseMessageDispatch.withNotify();
            ExaminationRewardNotifyData examinationRewardNotifyData =
                    new ExaminationRewardNotifyData(examinationId, answeredRightCount, lastIncomeStar, presenter.getAnswerType(), mBelongContinueRight);
            observerNotifySubscribe.sendMessage(ExaminationRewardNotify.class, examinationRewardNotifyData);
            // Cleared after use so the flag applies only to the first result of this exam.
            mBelongContinueRight = false;
        }
    }

    @Override
    public void dismissLoadingDlg() {
        // Null-safe and clears the field, so repeated calls are harmless.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Also removes every other child of llDialog, not only the error view.
     */
    public void dismissVoteErrorView() {
        if (voteErrorView != null) {
            voteErrorView.onDestroy();
            llDialog.removeAllViews();
            voteErrorView = null;
        }
    }

    public void dismissScoreView() {
        if (llDialog != null) {
            llDialog.removeAllViews();
        }
    }

    @Override
    public void onCourseLocalStatusChange() {
        if (!LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) &&
                !LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {

        }
    }

    public void showExaminationView(ExaminationInfo data) {
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        //save examinationId
        if (data.isBroasCast) {
            examinationId = data.broadCastData.examination_id;
        } else {
            examinationId = data.data.examination_id;
        }
        // Only broadcast data carries the continue-right flag; direct data always leaves it false.
        if (data.broadCastData != null) {
            mBelongContinueRight = CourseToolSupport.changeBooleanToBool(data.broadCastData.belong_continue_right);
        } else {
            mBelongContinueRight = false;
        }
        //hide keyboard
        onAskHideKeyboard();

        // Persists the current exam id and clears the refresh flag that checkIfFromRefresh reads
        // later.
        SharedPreferencesUtils sp = LiveCourseGlobalConfig.SHARED_REFERENCES;
        sp.putString("examination_id", examinationId);
        sp.putBoolean("examination_from_refresh", false);
        webView.setVisibility(View.VISIBLE);
        // The presenter is bound to this web view and this exam's data; dismissExaminationView is
        // where it is destroyed.
        presenter = new ExaminationPresenter(webView, mCtx, data);
        llExamination.setVisibility(View.VISIBLE);

        showLoadingDialog();
        String baseUrl;
        if (LiveCourseGlobalConfig.isPlayback()) {
            baseUrl = LiveCourseGlobalConfig.PAYBACK_INFO.examinationBaseUrl;
        } else {
            baseUrl = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.examination_student_web;
        }
        // A missing base becomes an empty string so the contains and startsWith calls below don't
        // throw; the URL is then only the query part.
        if (baseUrl == null) {
            baseUrl = "";
        }
        final String finalBaseUrl = baseUrl;
        // Picks the separator from the base: "exam.html" becomes "exam.html?" and "exam.html?a=1"
        // becomes "exam.html?a=1&".
        String finalUrl = baseUrl + (baseUrl.contains("?") ? "&" : "?");
        // Playback also names the page and sets is_playback=true; live mode sends only the live
        // and user ids.
        if (LiveCourseGlobalConfig.isPlayback()) {
            LoginCourseData courseData = LiveCourseGlobalConfig.COURSE_DATA;
            finalUrl = finalUrl + "html_name=student_examination&is_playback=true&live_id=" + courseData.liveId + "&user_id=" + courseData.userId;
        } else {
            LoginCourseData courseData = LiveCourseGlobalConfig.COURSE_DATA;
            finalUrl = finalUrl + "live_id=" + courseData.liveId + "&user_id=" + courseData.userId;
        }
        LiveLog.d("showExaminationView", "finalBaseUrl=" + baseUrl);
        // A set removes duplicates; fixPaperId maps "p1-2" and "p1-3" to the same key "p1", so
        // they add one entry.
        Set<String> examPeriods = new HashSet<>();
        // Any parse failure is caught and printed, and loading goes on with the keys gathered so
        // far.
        try {
            String quesitons = "";
            // Broadcast data is used whenever it is present, whatever isBroasCast says.
            if (data.broadCastData != null) {
                quesitons = data.broadCastData.examination;
            } else if (data.data != null) {
                quesitons = data.data.examination;
            }
            LiveLog.d("showExaminationView", "examination=" + quesitons);
            if (!TextUtils.isEmpty(quesitons)) {
                JSONArray questionsJA = new JSONArray(quesitons);
                for (int i = 0; i < questionsJA.length(); i++) {
                    JSONObject dataJO = questionsJA.optJSONObject(i);
                    // Each element is read as an object with an optional paperIds array; elements
                    // without one add nothing.
                    JSONArray paperIdsJA = dataJO.optJSONArray("paperIds");
                    if (paperIdsJA != null) {
                        for (int j = 0; j < paperIdsJA.length(); j++) {
                            String paperId = paperIdsJA.optString(j);
                            if (StringUtil.isNotEmpty(paperId)) {
                                examPeriods.add(fixPaperId(paperId));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        CourseWebViewLoader loader = webView.getWebViewLoader();
        // The distinct paper ids become the loader's cache directory keys.
        loader.setCacheDirKey(examPeriods.toArray(new String[examPeriods.size()]));
        // After 10 × 1000 = 10000 ms without a load, onPageLoadTimeout fires and the page is
        // reloaded.
        loader.setLoadTimeout(10l * 1000l);
        // The match tag comes from the html_name query value of the base URL, or ".html" when
        // there is none.
        loader.setMatchTagUrl(filterHtmlName(baseUrl), false);
        loader.setCourseWebViewCallback(new CourseWebViewCallback() {
            @Override
            public void onPageLoadSuccess(@Nullable2 String url) {

            }

            @Override
            public void onPageLoadTimeout(@Nullable2 String url) {
                // A timeout reloads the whole page and logs the reason LOAD_TIMEOUT.
                reLoadWebView(url, "LOAD_TIMEOUT");
            }

            @Override
            public void onPageLoadError(int errorCode, @Nullable2 String description, @Nullable2 String failingUrl) {
                // Only failures on URLs under the exam base are reported; with an empty base,
                // every failing URL matches.
                if (failingUrl != null && failingUrl.startsWith(finalBaseUrl)) {
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_FAIL,
                            examinationId, webView.getLoadTime() + "", description, CourseNetworkManager.getNetworkDesc());
                }
            }

            @Override
            public void onPageLoading(@Nullable2 String url, @Nullable2 String path, boolean isLocal) {
                // Records whether the page was served from local cache or from the network, for
                // the presenter and for statistics.
                if (presenter != null) {
                    presenter.setLoadResType(isLocal ? "local" : "online");
                }
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_RESOURCE, url, (isLocal ? "local" : "online"),
                        examinationId, CourseNetworkManager.getNetworkDesc());
            }
        });
        webView.loadUrl(finalUrl);

        // The start event is logged after loadUrl with the full URL and the network description.
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_START_LOAD, finalUrl, examinationId, CourseNetworkManager.getNetworkDesc());
    }

    /**
     * Hides the exam and clears the overlays, then hides the keyboard and destroys the presenter.
     * Because the presenter becomes null, later result or completion calls do nothing until the
     * next showExaminationView.
     */
    public void dismissExaminationView() {
        if (llExamination != null) {
            llExamination.setVisibility(View.GONE);
        }
        if (llDialog != null) {
            llDialog.removeAllViews();
        }
        if (presenter != null) {
            onAskHideKeyboard();
            presenter.onDestroy();
            presenter = null;
        }
        dismissScoreView();
        dismissVoteErrorView();
        dismissLoadingDlg();
    }

    /**
     * Adds one to a counter in shared preferences under a key the presenter derives from the exam
     * id. A missing count starts at 0, so the first call stores 1 and the next stores 2. Does
     * nothing without a presenter.
     */
    public void setAnsweredQuestionCount() {
        if (presenter == null) {
            return;
        }
        SharedPreferencesUtils sp = LiveCourseGlobalConfig.SHARED_REFERENCES;
        int count = sp.getInt(presenter.getAnsweredExaminationCount(examinationId), 0);
        count = count + 1;
        sp.putInt(presenter.getAnsweredExaminationCount(examinationId), count);
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed and released here, after the parent's teardown.
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
    }

    @Override
    public boolean isEnableKeyBoard() {
        return false;
    }

    /**
     * Hides the soft keyboard from this view's window, and only when the input method is active.
     */
    public void onAskHideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            //hide keyboard
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * Strips a positive numeric suffix: "abc-3" gives "abc". "abc-0", "-3" and "a-b-c" stay
     * unchanged. "abc-x" fails to parse, is caught, and stays unchanged.
     */
    private String fixPaperId(String id) {
        try {
            String[] ids = id.split("-");
            if (ids.length == 2 && Integer.parseInt(ids[1]) > 0 && ids[0].length() > 0) {
                id = ids[0];
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        LiveLog.d("fixPaperId", id);
        return id;
    }

    /**
     * Runs the page's report callback and then removes the presenter's countdown; a presenter must
     * exist.
     */
    public void reportResultToJs() {
        presenter.nativeCallJs("examinationReportCallback");
        presenter.removeCountDown();
    }

    /**
     * The duration is handed to the presenter before the completion callback runs. Does nothing
     * after dismissal.
     */
    public void completeExaminationCallJs(long duration) {
        if (presenter != null) {
            presenter.setExaminagtionDuration(duration);
            presenter.nativeCallJs("examinationCompleteCallback");
        }
    }

    /**
     * Logs the failure with the web view's load time and the reason, then reloads the current
     * page.
     */
    public void reLoadWebView(String url, String loadFailReason) {
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_FAIL, url, webView.getLoadTime() + "",
                loadFailReason);
        if (webView != null) {
            this.webView.reload();
        }
    }

    /**
     * Both showExaminationView and resetFromRefreshStatu store false here.
     */
    public boolean checkIfFromRefresh() {
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean("examination_from_refresh");
    }

    public void resetFromRefreshStatu() {
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean("examination_from_refresh", false);
    }

    /**
     * Takes the text after "html_name=" as the page tag and adds ".html" when it is missing, so
     * "x?html_name=student_examination" gives "student_examination.html". A null URL, a missing or
     * repeated marker, or an empty value gives ".html".
     */
    private String filterHtmlName(String url) {
        if (url == null) {
            return ".html";
        }
        String[] values = url.split("html_name=");
        if (values.length != 2 || values[1].trim().length() <= 0) {
            return ".html";
        }
        return values[1].contains(".html") ? values[1] : values[1] + ".html";
    }
}
