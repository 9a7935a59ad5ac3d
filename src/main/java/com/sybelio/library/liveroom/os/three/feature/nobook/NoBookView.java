/*
 * Shows a pushed Nobook experiment page inside an overlay, with an elapsed-time clock, a refresh
 * action and a submit button. showNobookEView fills the id, address and start time from either a
 * broadcast or a status-check response, loads the page in a reused CourseWebView and starts two
 * timers. One timer updates the clock every second, and the other keeps submit and refresh
 * disabled for ten seconds. Submitting goes through a confirm dialog, and in live mode a
 * three-tick report countdown resends the commit once before showing a failure message.
 * dismissView and onReleaseAll tear this down, and only onReleaseAll destroys the web view.
 */
package com.sybelio.library.liveroom.os.three.feature.nobook;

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
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.ui.OpenClassDialog;
import com.sybelio.library.liveroom.os.support.widget.CoursewareLoadingDialog;
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.three.feature.voiceread.LiveCountDownManager;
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
     * Message code that CustomizeHandler uses for each tick of the report countdown.
     */
    private static final int MSG_COUNTDOWN_TIME = 1155;

    private Context mCtx;
    private LinearLayout webViewContainer;
    private LinearLayout llBook;
    private RelativeLayout rlTitle;
    private CoursewareLoadingDialog mLoadingDialog;
    private OpenClassDialog dialog;

    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvRefresh;
    private ImageView ivRefresh;
    private TextView llBtn;
    private TextView llBottomTip;
    private ViewGroup parent;
    /**
     * Ten-second countdown that unlocks submit and refresh once it finishes; it is replaced on
     * every showNobookEView.
     */
    private LiveCountDownManager countDownManager;

    /**
     * Drives timeRunable. removeHandlerMsg sets it to null, so showNobookEView creates a new one
     * before it posts again.
     */
    private Handler mhandler = new Handler();
    private boolean isPause = false;
    /**
     * Reference time handed to the clock formatter; in playback it is rewritten as the current
     * time minus the received start_time.
     */
    private long startTime = 0;
    private long countTime = 0;
    /**
     * Remaining report ticks before the resubmit check fires. removeCountDown resets it to 3.
     */
    private int TOTAL_TIME_SEC = 3;
    private final long ONECE_TIME = 1000;

    private CourseWebView webView;
    private NoBookPresenter presenter;
    private String nobookAdd;
    private String experimentation_id;
    /**
     * Number of times the report countdown has expired since the last reset; the second expiry
     * ends in the failure message.
     */
    private int reportCount = 0;

    public NoBookView(ViewGroup parent, Context ctx) {
        super(ctx);
        this.parent = parent;
    }

    /**
     * Safe to call before any countdown was created, because it does nothing while
     * countDownManager is null.
     */
    private void cancelNobookCountDown() {
        if (countDownManager != null) {
            countDownManager.CancelTimer();
        }
    }

    private void noBookCountDown(TextView tvMsg, long millisInFuture) {
        countDownManager = new LiveCountDownManager(tvMsg, millisInFuture, new LiveCountDownManager.OnCountDownFinishLinstener() {

            @Override
            public void onCountDownFinish() {
                llBtn.setText("提交");
                ImageSupport.setBackgroundResource(llBtn, R.drawable.live_os_three_bg_button_yellow_common);
                llBtn.setAlpha(1f);
                llBtn.setClickable(true);
                tvRefresh.setClickable(true);
                ivRefresh.setClickable(true);
            }
        });
        countDownManager.startTimer();
    }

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

    /**
     * Hides the overlay and detaches the web view without destroying it, so a later
     * showNobookEView can reuse it. It also stops the clock, the unlock countdown, the retry loop
     * and any dialog, and unregisters the back-key interception.
     */
    public void dismissView() {
        if (llBook != null) {
            llBook.setVisibility(GONE);
        }
        if (webViewContainer != null && webView != null) {
            // The parent check avoids removing a view that is already detached.
            if (webView.getParent() != null)
                webViewContainer.removeView(webView);
        }
        dismissLoadingDlg();
        cancelNobookCountDown();
        removeHandlerMsg();
        removeCountDown();
        dismisSubmitDlg();
        CourseKeyBackSupport.remove(this, courseSessionData());
    }

    @Override
    public void init(Context ctx) {
        super.init(ctx);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.live_os_three_push_nobook, this, true);
        mCtx = ctx;
        webViewContainer = view.findViewById(R.id.webview_container);
        llBook = view.findViewById(R.id.ll_nobook);
        rlTitle = view.findViewById(R.id.rl_title);
        tvTime = view.findViewById(R.id.tv_time);
        tvTitle = view.findViewById(R.id.tv_title);
        ivRefresh = view.findViewById(R.id.iv_refresh);
        tvRefresh = view.findViewById(R.id.tv_refresh);

        // setOnClickListener makes a view clickable, so the setClickable(false) calls have to come
        // after it to keep refresh and submit locked until the unlock countdown ends.
        ivRefresh.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        rlTitle.setOnClickListener(this);
        tvRefresh.setClickable(false);
        ivRefresh.setClickable(false);

        llBtn = view.findViewById(R.id.ll_nobook_btn);
        llBtn.setOnClickListener(this);
        llBtn.setClickable(false);
        llBtn.setVisibility(GONE);
        llBottomTip = view.findViewById(R.id.ll_bottom_tip);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    @Override
    public boolean interceptOnKeyBackEvent() {
        // Always consumes the back key while this view is registered with CourseKeyBackSupport,
        // between showNobookEView and dismissView.
        return true;
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == ivRefresh || v == tvRefresh)
            showConfirmRefreshDlg();
        if (v == llBtn)
            showConfirmCommitDlg();
    }

    @Override
    public void onCourseLocalStatusChange() {
    }

    /**
     * Full release: the presenter and the web view are destroyed and nulled. A later
     * showNobookEView then builds a fresh CourseWebView.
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
     * Stops the report countdown and resets its tick budget and expiry count, so the next
     * reportCountDown starts from a clean state.
     */
    public void removeCountDown() {
        handler.removeCallbacks(mCountDownRunnable);
        TOTAL_TIME_SEC = 3;
        reportCount = 0;
    }

    /**
     * Removes the pending clock tick and sets the handler to null. The null check lets dismissView
     * and showNobookEView both call this safely, in any order.
     */
    public void removeHandlerMsg() {
        if (mhandler == null) {
            return;
        }
        mhandler.removeCallbacks(timeRunable);
        mhandler = null;
    }

    /**
     * Restarts the report countdown with ReportSec ticks. Removing callbacks first keeps only one
     * tick chain pending, with the first tick one second later.
     */
    public void reportCountDown(int ReportSec) {
        TOTAL_TIME_SEC = ReportSec;
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }

    public void showConfirmCommitDlg() {
        // Returns while any dialog is stored in the shared field, so repeated taps never stack
        // commit dialogs.
        if (dialog != null) {
            return;
        }
        OpenClassDialog.Builder builder = new OpenClassDialog.Builder(mCtx);
        builder.setDialogTitle("是否确认提交").setCancelIsVisibility(true).setCancelText("再检查一下").setSubmitText("立即提交");
        dialog = builder.create();
        dialog.setOnSubmitClickListener(new OpenClassDialog.OnSubmitListener() {
            @Override
            public void onClick(@Nullable2 View v) {
                if (dialog != null && dialog.isShowing()) {
                    // Live mode records the answered flag, sends the commit and arms a three-tick
                    // resend watchdog. New playback only records and sends. Old playback sends
                    // nothing and switches straight to the submitted state.
                    if (LiveCourseGlobalConfig.isLiving()) {
                        PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(experimentation_id, "answer"), true);
                        LiveSocketManager.INSTANCE.commitNoBookReq(experimentation_id);
                        reportCountDown(3);
                        dismisSubmitDlg();
                    } else if (LiveCourseGlobalConfig.isNewPlayback()) {
                        PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(experimentation_id, "answer"), true);
                        LiveSocketManager.INSTANCE.commitNoBookReq(experimentation_id);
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
            public void onClick(@Nullable2 View v) {
                dismisSubmitDlg();
            }
        });
        dialog.show();
    }

    /**
     * This dialog has no early return and overwrites the shared dialog field that dismisSubmitDlg
     * clears.
     */
    public void showConfirmRefreshDlg() {
        OpenClassDialog.Builder builder = new OpenClassDialog.Builder(mCtx);
        builder.setDialogTitle("是否确认刷新页面").setCancelIsVisibility(true).setDialogContent("刷新会清空当前页面的操作").setSubmitText("刷新");
        dialog = builder.create();
        dialog.setOnSubmitClickListener(new OpenClassDialog.OnSubmitListener() {
            @Override
            public void onClick(@Nullable2 View v) {
                if (dialog != null && dialog.isShowing()) {
                    // In live mode the refresh is a status check sent over the socket. In playback
                    // the page is simply reloaded, and nothing happens if no web view exists.
                    if (LiveCourseGlobalConfig.isLiving()) {
                        LiveSocketManager.INSTANCE.checkNoBookReq();
                        dismisSubmitDlg();
                    } else if (LiveCourseGlobalConfig.isPlayback() && webView != null) {
                        webView.reload();
                        dismisSubmitDlg();
                    }
                }
            }
        });
        dialog.setOnCancleClickListener(new OpenClassDialog.OnCancelListener() {
            @Override
            public void onClick(@Nullable2 View v) {
                dismisSubmitDlg();
            }
        });
        dialog.show();
    }

    /**
     * Replaces any existing loading dialog, so only one is ever shown. The dialog cannot be
     * cancelled and stays until the page loads, fails or times out, or the view is dismissed.
     */
    public synchronized void showLoadingDialog(String loadingText) {
        dismissLoadingDlg();
        mLoadingDialog = new CoursewareLoadingDialog(mCtx, loadingText);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }


    public void showNobookEView(NoBookInfo noBookInfo) {
        ResponseMessage.PushLiveNobookExperimentationBroadCast bc = noBookInfo.broadCastData;
        ResponseMessage.CheckNobookExperimentationStatusRes checkNoBook = noBookInfo.data;
        // Returns silently when neither payload is present, or when the payload chosen by
        // isBroasCast is null, leaving the current UI untouched.
        if (bc == null && checkNoBook == null) {
            return;
        }
        if (noBookInfo.isBroasCast) {
            if (bc == null)
                return;
            nobookAdd = bc.experimentation_addr;
            experimentation_id = bc.experimentation_id;
            startTime = CourseToolSupport.changeLongTolong(bc.start_time);
            if (!TextUtils.isEmpty(noBookInfo.broadCastData.experimentation_name))
                tvTitle.setText(noBookInfo.broadCastData.experimentation_name);
        } else {
            if (checkNoBook == null)
                return;
            nobookAdd = checkNoBook.experimentation_addr;
            experimentation_id = checkNoBook.experimentation_id;
            startTime = CourseToolSupport.changeLongTolong(checkNoBook.start_time);
            if (!TextUtils.isEmpty(noBookInfo.data.experimentation_name))
                tvTitle.setText(noBookInfo.data.experimentation_name);
        }
        // Before loading, the UI is reset to a pending state: the tip is hidden and the button is
        // invisible at half opacity. The previous clock and dialog are cleared.
        CourseKeyBackSupport.add(this, courseSessionData());
        llBottomTip.setVisibility(INVISIBLE);
        llBook.setVisibility(VISIBLE);
        llBtn.setVisibility(INVISIBLE);
        ImageSupport.setBackgroundResource(llBtn, R.drawable.live_os_three_bg_button_yellow_common);
        llBtn.setAlpha(0.5f);
        llBtn.setClickable(false);
        tvRefresh.setClickable(false);
        ivRefresh.setClickable(false);
        removeHandlerMsg();
        cancelNobookCountDown();
        dismisSubmitDlg();
        showLoadingDialog("正在加载题目，请稍等…");
        LinearLayout.LayoutParams mWebViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The web view is created once and kept across shows; its cache is cleared only on that
        // first creation.
        if (webView == null) {
            webView = new CourseWebView(mCtx, null);
            webView.setLayoutParams(mWebViewParams);
            webView.clearCache(true);
        }
        // Clears the container before adding, so attaching the reused web view cannot fail because
        // it already has a parent.
        webViewContainer.removeAllViews();
        webViewContainer.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getWebViewLoader().setCourseWebViewCallback(new CourseWebViewCallback() {
            @Override
            public void onPageLoadError(int errorCode, @Nullable2 String description, @Nullable2 String failingUrl) {
                dismissLoadingDlg();
            }

            @Override
            public void onPageLoadSuccess(@Nullable2 String url) {
                // The button becomes visible only after a successful load, but it stays
                // unclickable until the ten-second countdown ends.
                llBtn.setVisibility(VISIBLE);
                ImageSupport.setBackgroundResource(llBtn, R.drawable.live_os_three_bg_button_yellow_common);
                dismissLoadingDlg();
            }

            @Override
            public void onPageLoadTimeout(@Nullable2 String url) {
                dismissLoadingDlg();
            }

            @Override
            public void onPageLoading(@Nullable2 String url, @Nullable2 String progress, boolean existNetState) {

            }
        });
        // Example for playback: if start_time is 30000, startTime becomes the current time minus
        // 30000, and the clock begins from that offset.
        countTime = System.currentTimeMillis();
        if (LiveCourseGlobalConfig.isPlayback())
            startTime = countTime-startTime;
        mhandler = new Handler();
        mhandler.postDelayed(timeRunable, 1000);
        // Both timers start here, before loadUrl, so the unlock countdown runs even while the page
        // is still loading.
        noBookCountDown(llBtn, 10 * 1000);
        // The flag is appended with a leading ampersand, so the received address is expected to
        // already contain a query string.
        webView.loadUrl(nobookAdd + "&fullbtn-hidden=1");
    }

    /**
     * Each tick formats the interval between countTime and startTime, then advances countTime by a
     * fixed 1000 ms instead of reading the system clock again.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(Utils.calculatorTimeInterval(countTime, startTime));
            countTime = countTime + 1000;
            // Reposts itself every second while isPause is false; removeHandlerMsg is what stops
            // it.
            if (!isPause) {
                mhandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Final submitted state: the submit button is gone, the bottom tip is shown, and refresh is
     * locked again.
     */
    public void showViewAfterCommit() {
        llBtn.setVisibility(GONE);
        llBtn.setClickable(false);
        llBottomTip.setVisibility(VISIBLE);
        tvRefresh.setClickable(false);
        ivRefresh.setClickable(false);
    }

    /**
     * Only forwards a tick into CustomizeHandler; the countdown logic runs in handleMessage.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(msg);
        }
    };
    public CustomizeHandler handler = new CustomizeHandler(this);

    /**
     * The view is held through a weak reference, while the handler reads the outer view's fields
     * directly.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<NoBookView> {

        public CustomizeHandler(NoBookView noBookView) {
            super(noBookView);
        }

        @Override
        public void handleMessage(Message msg, NoBookView noBookView) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME:
                    // The next tick is scheduled first, and the branches below remove it when they
                    // stop or restart the chain.
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    // When the countdown expires, resubmit once; on the second expiry report the failure
                    if (TOTAL_TIME_SEC < 0) {
                        reportCount++;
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
                    // Skipped right after a restart, so the second round begins at 3.
                    TOTAL_TIME_SEC--;
                    break;
            }
        }
    }
}
