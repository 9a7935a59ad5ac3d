/*
 * Shows an experiment web page in a panel with an elapsed-time clock, a refresh control and a
 * submit button, and sends the submission over the live socket. showNobookEView takes the address,
 * id and start time from the pushed NoBookInfo, shows a loading dialog, attaches one reused
 * CourseWebView, and starts both the one-second clock on mhandler and a ten-second countdown that
 * unlocks submit and refresh. Submitting goes through a confirmation dialog: in live or new
 * playback it sends commitNoBookReq and starts a retry loop on handler, which resends once and
 * then dispatches a failure message; plain playback goes straight to the submitted state.
 * dismissView hides the panel, stops the timers and unregisters back-key handling, and
 * onReleaseAll destroys the web view.
 */
package com.sybelio.library.liveroom.os.small.feature.nobook;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.IOnKeyBack;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.ui.OpenClassDialog;
import com.sybelio.library.liveroom.os.support.widget.CoursewareLoadingDialog;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewCallback;
import com.sybelio.library.liveroom.utils.Utils;

import annotations.Nullable2;

public class NoBookView extends CourseRelativeLayout implements CourseLocalStatusChangeObserver, View.OnClickListener, IOnKeyBack {

    /**
     * Message code posted once per second by mCountDownRunnable and handled by CustomizeHandler
     * while a submit is waiting.
     */
    private static final int MSG_COUNTDOWN_TIME = 1155;
    private LiveCountDownManager countDownManager;
    private Context mCtx;
    private RelativeLayout rlTitle;
    private CourseWebView webView;
    private LinearLayout llBook;
    private TextView llBtn;
    private TextView llBottomTip;
    /**
     * Drives the elapsed-time clock; removeHandlerMsg sets it to null and showNobookEView builds a
     * new one, so the clock restarts only through showNobookEView.
     */
    private Handler mhandler = new Handler();
    /**
     * Runs the submit retry loop, which is separate from the clock on mhandler.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);
    private boolean isPause = false;
    private TextView tvTime;
    private TextView tvTitle, tvRefresh;
    private ImageView ivRefresh;
    /**
     * Start of the experiment in milliseconds; in playback it is rewritten to the current time
     * minus the received value.
     */
    private long startTime = 0;
    /**
     * Clock position in milliseconds; it starts at the current time and grows by 1000 on every
     * tick.
     */
    private long countTime = 0;
    private NoBookPresenter presenter;
    private CoursewareLoadingDialog mLoadingDialog;
    private LinearLayout webViewContainer;
    private OpenClassDialog dialog;
    /**
     * Seconds left before the current submit attempt times out; each retry tick lowers it by one.
     */
    private int TOTAL_TIME_SEC = 3;
    private final long ONECE_TIME = 1000;
    /**
     * Timed-out attempts in the current retry loop; when it reaches 2 the loop stops with a
     * failure message.
     */
    private int reportCount = 0;
    private String nobookAdd;
    private String experimentation_id;
    private ViewGroup parent;

    public NoBookView(ViewGroup parent, Context context) {
        super(context);

        this.parent = parent;
    }

    /**
     * Shows the interval between countTime and startTime, then moves countTime one second ahead
     * and posts itself again on mhandler.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {

            tvTime.setText(Utils.calculatorTimeInterval(countTime, startTime));

            countTime += 1000;
            if (!isPause) {
                mhandler.postDelayed(this, 1000);
            }

        }
    };

    private void cancelNobookCountDown() {
        if (countDownManager != null) {
            countDownManager.CancelTimer();
        }

    }

    /**
     * Builds a new countdown on the given view; when it finishes, the submit button turns opaque
     * and clickable with its label set, and both refresh controls become clickable.
     */
    private void noBookCountDown(final TextView tv, long countDownTime) {
        countDownManager = new LiveCountDownManager(tv, countDownTime, new LiveCountDownManager.OnCountDownFinishLinstener() {
            @Override
            public void onCountDownFinish() {
                llBtn.setText("提交");
                ImageSupport.setBackgroundResource(llBtn, R.drawable.live_os_small_bg_button_yellow_common);
                llBtn.setAlpha(1.0f);
                llBtn.setClickable(true);
                tvRefresh.setClickable(true);
                ivRefresh.setClickable(true);
            }
        });

        countDownManager.startTimer();
    }


    /**
     * One field holds both the submit and the refresh dialog, so this closes whichever is showing
     * and clears the field only if it was showing.
     */
    public void dismisSubmitDlg() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismissLoadingDlg() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void dismissView() {
        if (llBook != null) {
            llBook.setVisibility(View.GONE);
        }
        // Only detaches the web view; the instance is kept and reattached by the next
        // showNobookEView.
        if (webViewContainer != null && webView != null && webView.getParent() != null) {
            webViewContainer.removeView(webView);
        }
        dismissLoadingDlg();
        cancelNobookCountDown();
        removeHandlerMsg();
        removeCountDown();

        dismisSubmitDlg();

        // Undoes the add in showNobookEView, so this view stops taking back-key events.
        CourseKeyBackSupport.remove(this, courseSessionData());
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflates with attachToRoot true, so the layout becomes this view's content.
        View root = LayoutInflater.from(context).inflate(R.layout.live_os_small_push_nobook, this, true);
        mCtx = context;
        webViewContainer = root.findViewById(R.id.webview_container);
        llBook = root.findViewById(R.id.ll_nobook);
        rlTitle = root.findViewById(R.id.rl_title);
        tvTime = root.findViewById(R.id.tv_time);
        tvTitle = root.findViewById(R.id.tv_title);
        ivRefresh = root.findViewById(R.id.iv_refresh);
        tvRefresh = root.findViewById(R.id.tv_refresh);
        ivRefresh.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        rlTitle.setOnClickListener(this);
        // Refresh and submit stay locked until the ten-second countdown in noBookCountDown
        // finishes.
        tvRefresh.setClickable(false);
        ivRefresh.setClickable(false);
        llBtn = root.findViewById(R.id.ll_nobook_btn);
        llBtn.setOnClickListener(this);
        llBtn.setClickable(false);
        llBtn.setVisibility(GONE);
        llBottomTip = root.findViewById(R.id.ll_bottom_tip);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    @Override
    public boolean interceptOnKeyBackEvent() {
        return true;
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The image and the text both act as the refresh control and open the same confirmation.
        if (view == ivRefresh || view == tvRefresh) {
            showConfirmRefreshDlg();
        }
        if (view == llBtn) {
            showConfirmCommitDlg();
        }
    }

    /**
     * Destroys the web view and detaches it; a later showNobookEView builds a new one because
     * webView is then null.
     */
    public void onReleaseAll() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (webView != null) {
            webView.onDestroy();
            webViewContainer.removeView(webView);
            webView = null;
        }
    }

    /**
     * Ends the retry loop and resets it to three seconds and zero attempts.
     */
    public void removeCountDown() {
        handler.removeCallbacks(mCountDownRunnable);
        TOTAL_TIME_SEC = 3;
        reportCount = 0;
    }


    public void removeHandlerMsg() {
        if (mhandler == null)
            return;
        mhandler.removeCallbacks(timeRunable);
        // Nulling the handler lets the null check above make repeated calls harmless.
        mhandler = null;
    }

    /**
     * Restarts the timeout for one attempt; the first tick comes one second later.
     */
    public void reportCountDown(int countDownSec ) {
        TOTAL_TIME_SEC = countDownSec;
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }


    private Runnable mCountDownRunnable = new Runnable() { //每秒发送一次倒计时消息，超时仍未提交成功则重新提交
        @Override
        public void run() {
            Message message = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(message);
        }
    };


    /**
     * Returns at once while a dialog is held, so a second tap cannot stack another submit dialog.
     */
    public void showConfirmCommitDlg() {
        if (dialog != null) {
            return;
        }
        OpenClassDialog.Builder builder = new OpenClassDialog.Builder(mCtx);
        builder.setDialogTitle("是否确认提交").
                setCancelIsVisibility(true).
                setCancelText("再检查一下").
                setSubmitText("立即提交");

        dialog = builder.create();
        dialog.setOnSubmitClickListener(new OpenClassDialog.OnSubmitListener() {
            @Override
            public void onClick(@Nullable2 View view) {

                if (dialog != null && dialog.isShowing()) {
                    // Records the answer under a praise key built from the experiment id, sends
                    // the submit and starts the three-second timeout; closing the dialog comes
                    // last.
                    if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {
                        PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(experimentation_id, "answer"), true);
                        LiveSocketManager.INSTANCE.commitNoBookReq(experimentation_id);
                        reportCountDown(3);
                        dismisSubmitDlg();
                    } else if (LiveCourseGlobalConfig.isPlayback()) {
                        removeCountDown();
                        showViewAfterCommit();
                        dismisSubmitDlg();
                    }
                }
            }
        });

        dialog.setOnCancleClickListener(new OpenClassDialog.OnCancelListener() {
            @Override
            public void onClick(@Nullable2 View view) {
                dismisSubmitDlg();
            }
        });

        dialog.show();
    }

    public void showConfirmRefreshDlg() {
        OpenClassDialog.Builder builder = new OpenClassDialog.Builder(mCtx);
        builder.setDialogTitle("是否确认刷新页面").
                setCancelIsVisibility(true).
                setDialogContent("刷新会清空当前页面的操作").
                setSubmitText("刷新");

        // This overwrites the shared dialog field without checking it first, unlike the submit
        // dialog.
        dialog = builder.create();
        dialog.setOnSubmitClickListener(new OpenClassDialog.OnSubmitListener() {
            @Override
            public void onClick(@Nullable2 View view) {

                if (dialog != null && dialog.isShowing()) {
                    // Live mode asks over the socket with checkNoBookReq, playback reloads the
                    // page directly; no other mode is handled here.
                    if (LiveCourseGlobalConfig.isLiving()) {
                        LiveSocketManager.INSTANCE.checkNoBookReq();
                        dismisSubmitDlg();
                    } else if (LiveCourseGlobalConfig.isPlayback()) {
                        if (webView != null) {
                            webView.reload();
                            dismisSubmitDlg();
                        }
                    }
                }
            }
        });

        dialog.setOnCancleClickListener(new OpenClassDialog.OnCancelListener() {
            @Override
            public void onClick(@Nullable2 View view) {
                dismisSubmitDlg();
            }
        });

        dialog.show();
    }

    @Override
    public void onCourseLocalStatusChange() {

    }


    /**
     * Closes any earlier loading dialog first, so at most one is held; it cannot be cancelled by
     * the user.
     */
    public synchronized void showLoadingDialog(String message) {
        dismissLoadingDlg();
        mLoadingDialog = new CoursewareLoadingDialog(mCtx, message);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    /**
     * Returns without a change when neither payload is present; isBroasCast picks which of the two
     * payloads is read.
     */
    public void showNobookEView(NoBookInfo data) {
        if (data.broadCastData == null && data.data == null)
            return;
        if (data.isBroasCast) {
            if (data.broadCastData == null)
                return;
            nobookAdd = data.broadCastData.experimentation_addr;
            experimentation_id = data.broadCastData.experimentation_id;
            startTime = CourseToolSupport.changeLongTolong(data.broadCastData.start_time);
            // An empty name keeps the title from the previous experiment.
            if (!TextUtils.isEmpty(data.broadCastData.experimentation_name)) {
                tvTitle.setText(data.broadCastData.experimentation_name);
            }
        } else {
            if (data.data == null)
                return;
            nobookAdd = data.data.experimentation_addr;
            experimentation_id = data.data.experimentation_id;
            startTime = CourseToolSupport.changeLongTolong(data.data.start_time);
            if (!TextUtils.isEmpty(data.data.experimentation_name)) {
                tvTitle.setText(data.data.experimentation_name);
            }
        }

        // Registers for back-key events; dismissView removes this registration.
        CourseKeyBackSupport.add(this, courseSessionData());
        llBottomTip.setVisibility(INVISIBLE);
        llBook.setVisibility(VISIBLE);
        llBtn.setVisibility(INVISIBLE);
        ImageSupport.setBackgroundResource(llBtn, R.drawable.live_os_small_bg_button_yellow_common);
        // Half-transparent until the countdown finishes; the button stays invisible until the page
        // loads.
        llBtn.setAlpha(0.5f);
        cancelNobookCountDown();
        llBtn.setClickable(false);
        tvRefresh.setClickable(false);
        ivRefresh.setClickable(false);

        // Stops any clock left from an earlier show before a new handler is created below.
        removeHandlerMsg();


        dismisSubmitDlg();

        showLoadingDialog("正在加载题目，请稍等…");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Reuses the existing web view if there is one; only a newly built one has its cache
        // cleared.
        if (webView == null) {
            webView = new CourseWebView(mCtx, null);
            webView.setLayoutParams(params);
            webView.clearCache(true);
        }
        // Clears the container first, so adding the reused view never fails for already having
        // this parent.
        webViewContainer.removeAllViews();
        webViewContainer.addView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        // With no caching, each load and each reload fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getWebViewLoader().setCourseWebViewCallback(new CourseWebViewCallback() {
            @Override
            public void onPageLoading(@Nullable2 String url, @Nullable2 String title, boolean isLoading) {

            }

            @Override
            public void onPageLoadSuccess(@Nullable2 String url) {
                llBtn.setVisibility(VISIBLE);
                ImageSupport.setBackgroundResource(llBtn, R.drawable.live_os_small_bg_button_yellow_common);
                dismissLoadingDlg();
            }

            @Override
            public void onPageLoadError(int errorCode, @Nullable2 String failingUrl, @Nullable2 String description) {
                dismissLoadingDlg();
            }

            @Override
            public void onPageLoadTimeout(@Nullable2 String url) {
                dismissLoadingDlg();
            }
        });
        countTime = System.currentTimeMillis();
        // In playback the received start time is used as an offset, for example 60000 becomes now
        // minus 60000, so the clock starts one minute in.
        if (LiveCourseGlobalConfig.isPlayback()) {    //回放
            startTime = countTime - startTime;
        }

        mhandler = new Handler();
        mhandler.postDelayed(timeRunable, 1000);

        // Ten seconds, given in milliseconds, before submitting and refreshing are allowed.
        noBookCountDown(llBtn, 10 * 1000);
        // Adds the parameter with '&', so it joins a query string the address is expected to carry
        // already.
        webView.loadUrl(nobookAdd + "&fullbtn-hidden=1");
    }


    /**
     * Submitted state: the submit button goes away, the bottom tip shows, and refresh is locked
     * again.
     */
    public void showViewAfterCommit() {
        llBtn.setVisibility(View.GONE);
        llBtn.setClickable(false);
        llBottomTip.setVisibility(View.VISIBLE);
        tvRefresh.setClickable(false);
        ivRefresh.setClickable(false);
    }

    /**
     * Reads and writes the view's fields directly instead of using the container argument.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<NoBookView> {
        public CustomizeHandler(NoBookView container) {
            super(container);
        }

        @Override
        public void handleMessage(Message msg, NoBookView container) {
            switch (msg.what) {

                case MSG_COUNTDOWN_TIME:
                    // Posts the next tick first, so the loop keeps going unless a branch below
                    // removes that tick again.
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    // Traced from reportCountDown(3): ticks take the count 3 to 2, 1, 0 and -1,
                    // then the fifth tick sees -1, sets reportCount to 1 and resubmits; the second
                    // round starts at 3, so five ticks later the count is -1 again, reportCount
                    // reaches 2, and failure event 5001 is dispatched.
                    if (TOTAL_TIME_SEC < 0) {
                        reportCount += 1;
                        if (reportCount >= 2) {
                            reportCount = 0;
                            handler.removeCallbacks(mCountDownRunnable);
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "提交失败，请重新提交");
                        } else {
                            handler.removeCallbacks(mCountDownRunnable);
                            TOTAL_TIME_SEC = 3;
                            LiveSocketManager.INSTANCE.commitNoBookReq(experimentation_id);
                            reportCountDown(TOTAL_TIME_SEC);
                            return;
                        }
                    }
                    // Skipped after a resubmit, so the second round starts from 3.
                    TOTAL_TIME_SEC--;
                    break;
                default:
                    break;
            }
        }
    }
}
