/*
 * Shows an in-class exercise as a web page inside this layout and relays its loading, answer and
 * reward events to the rest of the live room. showExaminationView records the exercise id, builds
 * a presenter around the web view, shows a loading dialog, builds the page URL from live or
 * playback config, and starts the load. Before loading, it collects paper ids from the exercise
 * JSON to key the loader's cache. Most public methods forward to the presenter and do nothing
 * while it is null, so they only take effect between showExaminationView and
 * dismissExaminationView. A shared-preferences flag, "examination_from_refresh", is cleared on
 * each show and read back by checkIfFromRefresh.
 */
package com.sybelio.library.liveroom.os.three.feature.examination;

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
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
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
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.support.widget.CoursewareLoadingDialog;
import com.sybelio.library.liveroom.os.three.feature.examination.reward.ExaminationRewardNotify;
import com.sybelio.library.liveroom.os.three.feature.examination.reward.ExaminationRewardNotifyData;
import com.sybelio.library.liveroom.os.three.feature.newreward.AnswerType;
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.three.feature.vote.view.OpenClassVoteErrorView;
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
 * 课堂练习题
 */

public class ExaminationView extends CourseRelativeLayout implements CourseLocalStatusChangeObserver,
        ExaminationRewardObserver, ExaminationErrorObserver {

    /**
     * Taken from the broadcast data or the direct data on each show. It keys the stored exercise
     * id, statistics events, answered counts, the praise record and the reward notice.
     */
    private String examinationId;
    private CoursewareLoadingDialog mLoadingDialog;
    private OpenClassVoteErrorView voteErrorView;

    private ExaminationPresenter presenter;
    private RelativeLayout llDialog;
    private CourseWebView webView;
    private RelativeLayout llExamination;
    private Context mCtx;
    /**
     * Set from broadcast data on each show and cleared once a reward notice is sent, so each value
     * travels with at most one notice.
     */
    private boolean mBelongContinueRight = false;

    private ViewGroup parent;

    public ExaminationView(Context context) {
        super(context);
    }

    public ExaminationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExaminationView(ViewGroup parent, Context context) {
        super(context);
        this.parent = parent;
    }

    public ExaminationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ExaminationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Returns whatever follows "html_name=" in the URL, adding ".html" when it is missing. For
     * example, "base?html_name=quiz" gives "quiz.html", and "base?html_name=quiz&x=1" gives
     * "quiz&x=1.html". A null URL, a URL without the marker, a URL with the marker twice, or a
     * blank name all give ".html".
     */
    private String filterHtmlName(String webUrl) {
        String htmlName = ".html";
        if (webUrl != null) {
            // String.split drops trailing empty strings, so a URL ending in "html_name=" yields
            // one element and falls back to the default.
            String[] arr = webUrl.split("html_name=");
            if (arr.length == 2 && arr[1].trim().length() > 0) {
                if (arr[1].contains(".html")) {
                    htmlName = arr[1];
                } else {
                    htmlName = arr[1] + ".html";
                }
            }
        }
        return htmlName;
    }

    /**
     * Drops a positive numeric suffix after a single dash: "abc-3" becomes "abc". "abc-0", "a-b-2"
     * and "abc" are kept as they are, and "abc-x" is also kept, because the NumberFormatException
     * is caught.
     */
    private String fixPaperId(String paperId) {
        try {
            String[] arr = paperId.split("-");
            if (arr.length == 2 && Integer.parseInt(arr[1]) > 0 && arr[0].length() > 0) {
                paperId = arr[0];
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        LiveLog.d("fixPaperId", paperId);
        return paperId;
    }


    /**
     * Nothing in this class writes true here. showExaminationView and resetFromRefreshStatu only
     * write false.
     */
    public boolean checkIfFromRefresh() {
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean("examination_from_refresh");
    }

    /**
     * The duration must reach the presenter before the JS callback fires, so the page-side
     * callback can use it.
     */
    public void completeExaminationCallJs(long duration) {
        if (presenter != null) {
            presenter.setExaminagtionDuration(duration);
            presenter.nativeCallJs("examinationCompleteCallback");
        }
    }

    /**
     * Tears down in order: hide the container, clear the overlays, hide the keyboard while the
     * presenter still exists, then destroy and drop the presenter so later forwarded calls become
     * no-ops. The web view is kept, so another exercise can be shown later.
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
     * Nulling the field makes repeated calls harmless and lets showLoadingDialog build a fresh
     * dialog.
     */
    @Override
    public void dismissLoadingDlg() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * llDialog is the one overlay container, so this also removes the error view if it is showing.
     */
    public void dismissScoreView() {
        if (llDialog != null) {
            llDialog.removeAllViews();
        }
    }

    /**
     * Guarded by voteErrorView, so a second call does nothing. This covers the delayed timer
     * firing after a manual dismiss, or the reverse.
     */
    public void dismissVoteErrorView() {
        if (null != voteErrorView) {
            voteErrorView.onDestroy();
            llDialog.removeAllViews();
            voteErrorView = null;
        }
    }

    public boolean getExaminationResult() {
        return presenter.getExaminationResult();
    }

    public String getExaminationSaveId(String userName) {
        String examination_id = userName;
        if (presenter != null) {
            return presenter.getExaminationSaveId(examination_id);
        }
        return examination_id;
    }

    public int getExaminationSeeStarCount(String userId) {
        if (presenter != null) {
            return presenter.getExaminationSeeStarCount(userId);
        }
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Because attachToRoot is true, the inflated layout becomes children of this view, and the
        // lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_three_push_examination_question, this, true);
        mCtx = context;
        webView = (CourseWebView) view.findViewById(R.id.examination_webview);
        llExamination = (RelativeLayout) view.findViewById(R.id.ll_examination);

        // The exercise page is a script-driven web page that the presenter talks to through
        // nativeCallJs, so JavaScript has to be on.
        webView.getSettings().setJavaScriptEnabled(true);

        llDialog = (RelativeLayout) view.findViewById(R.id.ll_dialog);

    }

    @Override
    public boolean isEnableKeyBoard() {
        return false;
    }

    /**
     * The no-argument isActive() reports whether any view is active in the input method. Hiding
     * then uses this view's window token.
     */
    public void onAskHideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm != null && imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    @Override
    public void onCourseLocalStatusChange() {
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
            return;
        }

        if (LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            return;
        }
    }

    /**
     * Releases the web view for good, unlike dismissExaminationView, which keeps it for the next
     * exercise.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
    }

    public void reLoadWebView(String url, String msg) {
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_FAIL, url, webView.getLoadTime() + "", msg);
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Fires the report callback on the page, then stops the presenter's countdown.
     */
    public void reportResultToJs() {
        presenter.nativeCallJs("examinationReportCallback");
        presenter.removeCountDown();
    }

    public void resetExaminationAnsweredData(String userId) {
        if (presenter != null) {
            presenter.resetExaminationAnsweredData(userId);
        }
    }

    /**
     * Clears the refresh flag in shared preferences, the same value showExaminationView clears.
     */
    public void resetFromRefreshStatu() {
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean("examination_from_refresh", false);
    }

    public void saveExaminationEnergyCount(String userId, int count) {
        if (presenter != null) {
            presenter.saveExaminationEnergyCount(userId, count);
        }
    }

    public void saveExaminationPetStarCount(String userId, int count) {
        if (presenter != null) {
            presenter.saveExaminationPetStarCount(userId, count);
        }
    }

    public void saveExaminationSeeStarCount(String userId, int count) {
        if (presenter != null) {
            presenter.saveExaminationSeeStarCount(userId, count);
        }
    }

    /**
     * Passes the id captured by the latest showExaminationView.
     */
    public void setAnsweredQuestionCount() {
        if (presenter == null) {
            return;
        }
        presenter.setAnsweredQuestionCount(examinationId);
    }

    public void showExaminationView(ExaminationInfo examinationInfo) {
        // Registers this view with a new session observer on every show.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // Broadcast messages carry their fields in broadCastData; other messages carry them in
        // data.
        if (examinationInfo.isBroasCast) {
            examinationId = examinationInfo.broadCastData.examination_id;
        } else {
            examinationId = examinationInfo.data.examination_id;
        }

        // Only broadcast data can set this flag; exercises without broadcast data always start
        // with false.
        if (examinationInfo.broadCastData != null) {
            mBelongContinueRight = CourseToolSupport.changeBooleanToBool(examinationInfo.broadCastData.belong_continue_right);
        } else {
            mBelongContinueRight = false;
        }
        onAskHideKeyboard();
        // Persists the current id and clears the refresh flag before anything is loaded.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putString("examination_id", examinationId);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean("examination_from_refresh", false);
        webView.setVisibility(View.VISIBLE);
        // A new presenter is built for each exercise. An earlier one is only released by
        // dismissExaminationView.
        presenter = new ExaminationPresenter(webView, mCtx, examinationInfo);
        llExamination.setVisibility(View.VISIBLE);
        // The dialog stays up until dismissLoadingDlg is called, including through the observer
        // interface this class implements.
        showLoadingDialog();
        String baseUrl = "";
        if (LiveCourseGlobalConfig.isPlayback()) {
            baseUrl = LiveCourseGlobalConfig.PAYBACK_INFO.examinationBaseUrl;
        } else {
            baseUrl = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.examination_student_web;
        }
        // A missing base URL becomes empty, so the string building below still runs.
        if (baseUrl == null) {
            baseUrl = "";
        }
        // Picks the query separator from the base URL: "base" becomes "base?", "base?a=1" becomes
        // "base?a=1&", and an empty base becomes "?".
        String urlPrefix = baseUrl + (baseUrl.contains("?") ? "&" : "?");
        String webUrl;
        // Playback URLs add the page name and the playback marker themselves, while live URLs add
        // only the live and user ids.
        if (LiveCourseGlobalConfig.isPlayback()) {
            //html_name=student_examination&is_playback=true
            webUrl = urlPrefix + "html_name=student_examination&is_playback=true&live_id="
                    + LiveCourseGlobalConfig.COURSE_DATA.liveId + "&user_id=" + LiveCourseGlobalConfig.COURSE_DATA.userId;
        } else {
            webUrl = urlPrefix + "live_id=" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "&user_id=" + LiveCourseGlobalConfig.COURSE_DATA.userId;
        }

        LiveLog.d("showExaminationView", "finalBaseUrl=" + baseUrl);

        // A set removes duplicates after suffixes are stripped: "p1-2" and "p1-3" both become
        // "p1".
        Set<String> paperIds = new HashSet<>();
        // Any parse failure is caught, and the loader then gets whatever ids were gathered before
        // it, possibly none.
        try {
            String examination = "";
            if (null != examinationInfo.broadCastData) {
                examination = examinationInfo.broadCastData.examination;
            } else if (null != examinationInfo.data) {
                examination = examinationInfo.data.examination;
            }

            LiveLog.d("showExaminationView", "examination=" + examination);
            // The exercise text is expected to be a JSON array of objects, each with an optional
            // "paperIds" array of strings.
            if (!TextUtils.isEmpty(examination)) {
                JSONArray array = new JSONArray(examination);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    JSONArray ids = o.optJSONArray("paperIds");
                    if (ids != null) {
                        for (int j = 0; j < ids.length(); j++) {
                            String k = ids.optString(j);
                            if (StringUtil.isNotEmpty(k)) {
                                paperIds.add(fixPaperId(k));
                            }
                        }
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        CourseWebViewLoader loader = webView.getWebViewLoader();
        // The paper ids become the loader's cache directory keys.
        loader.setCacheDirKey(paperIds.toArray(new String[paperIds.size()]));
        // After 10 seconds the loader calls onPageLoadTimeout, which reloads the page.
        loader.setLoadTimeout(10000L);
        // Matching uses the base URL's html_name, not the full page URL. So in live mode the name
        // must already be in the configured base URL, otherwise the match tag is just ".html".
        loader.setMatchTagUrl(filterHtmlName(baseUrl), false);
        // The anonymous callback needs an effectively final copy of the base URL.
        final String finalBaseUrl = baseUrl;
        loader.setCourseWebViewCallback(new CourseWebViewCallback() {
            @Override
            public void onPageLoadSuccess(@Nullable2 String url) {

            }

            @Override
            public void onPageLoadError(int errCode, @Nullable2 String ex, @Nullable2 String rawUrl) {
                // Only failures whose URL starts with the exercise base URL are reported, so
                // errors from other addresses are not logged here.
                if (rawUrl != null && rawUrl.startsWith(finalBaseUrl)) {
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_FAIL, examinationId, webView.getLoadTime()
                            + "", ex, CourseNetworkManager.getNetworkDesc());
                }
            }

            @Override
            public void onPageLoading(@Nullable2 String rawUrl, @Nullable2 String realUrl, boolean isLoadLocalJs) {
                // Tells the presenter whether the page scripts came from local storage or the
                // network.
                if (presenter != null) {
                    presenter.setLoadResType(
                            isLoadLocalJs ?
                                    "local" :
                                    "online");
                }

                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_LOAD_RESOURCE,
                        rawUrl,
                        isLoadLocalJs ?
                                "local" :
                                "online",
                        examinationId,
                        CourseNetworkManager.getNetworkDesc());
            }

            @Override
            public void onPageLoadTimeout(@Nullable2 String rawUrl) {
                // Logs the timeout through reLoadWebView, then reloads the same page.
                ExaminationView.this.reLoadWebView(rawUrl, "LOAD_TIMEOUT");
            }
        });


        // The callback is installed first, so no loading event is lost. The start event is logged
        // after the load request is made.
        webView.loadUrl(webUrl);
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VENUS_START_LOAD, webUrl, examinationId, CourseNetworkManager.getNetworkDesc());
    }


    /**
     * Closes any existing dialog first, so only one is ever shown. Making it non-cancelable keeps
     * the back key from closing it.
     */
    public synchronized void showLoadingDialog() {
        dismissLoadingDlg();
        mLoadingDialog = new CoursewareLoadingDialog(mCtx, "\u6b63\u5728\u52a0\u8f7d\u9898\u76ee\uff0c\u8bf7\u7a0d\u7b49\u2026");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    /**
     * Replaces any current error view with a new one. The timer is posted on the error view itself
     * and removes it after 3000 milliseconds.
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
        }, 3000);
    }

    /**
     * Clears the overlays, then sends nothing for an answer of type NONE. RIGHT and PARTY_RIGHT
     * answers also record a praise entry keyed by exercise id and "answer". Then the counts,
     * answer type and continue flag go out as one reward notice, and the flag is reset.
     */
    @Override
    public void showVoteScoreView(ResponseMessage.ReportExaminationResultRes res, int petStarCount, int seeStarCount, int energyCount) {
        dismissScoreView();
        if (presenter != null && presenter.getAnswerType() != null) {
            if (AnswerType.NONE.equals(presenter.getAnswerType())) {
                return;
            }
            //答对才记录
            if (AnswerType.RIGHT.equals(presenter.getAnswerType()) || AnswerType.PARTY_RIGHT.equals(presenter.getAnswerType())) {
                PraiseHistorySP.getInstance().putBoolean(getContext(), PraiseFeatureKt.generatePraiseSpKey(examinationId,
                        "answer"), true);
            }
            // The notice goes through CourseMessageDispatch to subscribers of
            // ExaminationRewardNotify.
            MessageObserverNotifySubscribe o = CourseMessageDispatch.withNotify();
            ExaminationRewardNotifyData notifyData = new ExaminationRewardNotifyData(examinationId, petStarCount, seeStarCount, energyCount, presenter.getAnswerType(), mBelongContinueRight);
            o.sendMessage(ExaminationRewardNotify.class, notifyData);
            mBelongContinueRight = false;
        }
    }
}
