/*
 * Shows a pushed experiment page inside a WebView overlay, with an elapsed-time clock, a submit
 * button that unlocks after ten seconds, and confirm dialogs for submitting or refreshing.
 * showNobookEView drives a session: it reads the address, id and start time, resets the UI, shows
 * a loading dialog, reloads the reused WebView, and starts the one-second clock and the ten-second
 * unlock countdown. dismissView ends the session by undoing each of those steps. In live mode a
 * submit goes over the socket and starts a retry loop run by CustomizeHandler. In playback the
 * submit and refresh are handled only on the device.
 */
package com.sybelio.library.liveroom.os.green.feature.nobook;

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
import com.sybelio.library.liveroom.os.green.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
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

    private LinearLayout llBook;
    private TextView llBtn;
    private TextView llBottomTip;
    private CourseWebView webView;
    private LinearLayout webViewContainer;
    private OpenClassDialog dialog;

    /**
     * Runs only the elapsed-time clock. removeHandlerMsg sets it to null, and showNobookEView
     * creates a new one for each session.
     */
    private Handler mhandler = new Handler();
    private boolean isPause = false;
    private RelativeLayout rlTitle;
    private TextView tvTime;
    private ImageView ivRefresh;
    private TextView tvRefresh;
    private Context mCtx;
    private CoursewareLoadingDialog mLoadingDialog;
    private LiveCountDownManager countDownManager;

    /**
     * Reference point for the clock. In playback, showNobookEView turns it into the current time
     * minus the received start_time.
     */
    private long startTime = 0;// 开始时间
    /**
     * The clock's running "now": it is set to the current time at session start and then advanced
     * 1000 per tick, not read from the system again.
     */
    private long countTime = 0;//计时器
    /**
     * Seconds left before the next retry in the submit loop. It is written by reportCountDown and
     * removeCountDown, and decremented on every MSG_COUNTDOWN_TIME.
     */
    private int TOTAL_TIME_SEC = 3;//3S

    private static final int MSG_COUNTDOWN_TIME = 1155;
    private final long ONECE_TIME = 1000;

    private String nobookAdd;
    private String experimentation_id;
    private TextView tvTitle;
    /**
     * Counts how many times the retry countdown has expired. At 2 the loop stops and reports a
     * failure.
     */
    private int reportCount = 0;

    private NoBookPresenter presenter;
    /**
     * Carries the submit retry loop. It is separate from mhandler, so removeHandlerMsg never stops
     * the retries.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);

    /**
     * Each tick shows the interval between countTime and startTime, then adds one second to
     * countTime. It posts itself again until isPause is set.
     */
    private Runnable timeRunable = new Runnable() {

        @Override
        public void run() {
            tvTime.setText(Utils.calculatorTimeInterval(countTime, startTime));
            countTime += ONECE_TIME;
            if (!isPause) {
                mhandler.postDelayed(this, 1000);
            }
        }
    };

    private ViewGroup parent;

    /**
     * Stops the ten-second unlock countdown if one was started. The button then stays disabled.
     */
    private void cancelNobookCountDown() {
        if (countDownManager != null) {
            countDownManager.CancelTimer();
        }
    }

    public NoBookView(ViewGroup parent, Context context) {
        super(context);
        this.parent = parent;
    }

    /**
     * When the countdown in view reaches zero, the callback labels the button, makes it fully
     * opaque and enables it and both refresh controls. Until then init and showNobookEView keep
     * them unclickable and at half alpha.
     */
    private void noBookCountDown(TextView view, long countTimeMilliSecond) {
        countDownManager = new LiveCountDownManager(view, countTimeMilliSecond, () -> {
            llBtn.setText("提交");
            ImageSupport.setBackgroundResource(llBtn, R.drawable.live_os_green_bg_button_yellow_common);
            llBtn.setAlpha(1.0f);
            llBtn.setClickable(true);
            tvRefresh.setClickable(true);
            ivRefresh.setClickable(true);
        });
        countDownManager.startTimer();
    }

    /**
     * Clears the field only while the dialog is showing. showConfirmCommitDlg checks this field to
     * block a second dialog.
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

    /**
     * Undoes showNobookEView. The WebView is detached but kept, so the next session reuses it;
     * onReleaseAll is what destroys it.
     */
    public void dismissView() {
        if (llBook != null) {
            llBook.setVisibility(View.GONE);
        }

        if (webViewContainer != null) {
            if (webView != null && webView.getParent() != null) {
                webViewContainer.removeView(webView);
            }
        }

        dismissLoadingDlg();
        cancelNobookCountDown();
        removeHandlerMsg();
        removeCountDown();
        dismisSubmitDlg();
        // Unregisters the view from back-key handling, pairing with the add call in
        // showNobookEView.
        CourseKeyBackSupport.remove(this, courseSessionData());
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_os_green_push_nobook, this, true);
        mCtx = context;
        webViewContainer = rootView.findViewById(R.id.webview_container);
        llBook = rootView.findViewById(R.id.ll_nobook);
        rlTitle = rootView.findViewById(R.id.rl_title);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivRefresh = rootView.findViewById(R.id.iv_refresh);
        tvRefresh = rootView.findViewById(R.id.tv_refresh);
        // setOnClickListener makes a view clickable, so the setClickable(false) calls below must
        // come after the listeners. Otherwise refresh and submit would work before the countdown
        // ends.
        ivRefresh.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        // The title gets a listener, but onClick has no branch for it, so taps on it are consumed
        // and do nothing.
        rlTitle.setOnClickListener(this);
        tvRefresh.setClickable(false);
        ivRefresh.setClickable(false);
        llBtn = rootView.findViewById(R.id.ll_nobook_btn);
        llBtn.setOnClickListener(this);
        llBtn.setClickable(false);
        llBtn.setVisibility(View.GONE);
        llBottomTip = rootView.findViewById(R.id.ll_bottom_tip);

        //注册监听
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
    public void onClick(View v) {
        if (v == ivRefresh || v == tvRefresh) {
            showConfirmRefreshDlg();
        }
        if (v == llBtn) {
            showConfirmCommitDlg();
        }

    }

    @Override
    public void onCourseLocalStatusChange() {

    }

    /**
     * Destroys the WebView and removes it from its container. After this, showNobookEView builds a
     * new one.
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
     * Stops the retry loop and restores its counters to their starting values of 3 seconds and 0
     * attempts.
     */
    public void removeCountDown() {
        handler.removeCallbacks(mCountDownRunnable);
        TOTAL_TIME_SEC = 3;
        reportCount = 0;
    }

    /**
     * Safe to call twice: the first call nulls mhandler and later calls return early.
     */
    public void removeHandlerMsg() {
        if (mhandler == null) {
            return;
        }
        mhandler.removeCallbacks(timeRunable);
        mhandler = null;
    }

    /**
     * Starts or restarts the retry loop. Clearing pending callbacks first keeps a single
     * one-second chain running.
     */
    public void reportCountDown(int second) {
        TOTAL_TIME_SEC = second;
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, 1000);
    }

    public void showConfirmCommitDlg() {
        // A dialog already in the field blocks a second commit dialog.
        if (dialog != null) {
            return;
        }
        OpenClassDialog.Builder builder = new OpenClassDialog.Builder(mCtx);
        builder.setDialogTitle("是否确认提交").setCancelIsVisibility(true).setCancelText("再检查一下").setSubmitText("立即提交");
        dialog = builder.create();
        dialog.setOnSubmitClickListener(new OpenClassDialog.OnSubmitListener() {
            @Override
            public void onClick(@Nullable2 View view) {
                if (dialog != null && dialog.isShowing()) {
                    // Live submit: record the answered flag for this experiment, send the commit,
                    // then wait 3 seconds for the retry check. Playback never contacts the socket;
                    // it stops any retries and shows the submitted state straight away.
                    if (LiveCourseGlobalConfig.isLiving()) {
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

    /**
     * Unlike the commit dialog, there is no guard here, so the field is overwritten with the new
     * dialog. Live refresh asks the server through checkNoBookReq, while playback reloads the
     * WebView locally.
     */
    public void showConfirmRefreshDlg() {
        OpenClassDialog.Builder builder = new OpenClassDialog.Builder(mCtx);
        builder.setDialogTitle("是否确认刷新页面").setCancelIsVisibility(true).setDialogContent("刷新会清空当前页面的操作").setSubmitText("刷新");
        dialog = builder.create();
        dialog.setOnSubmitClickListener(new OpenClassDialog.OnSubmitListener() {
            @Override
            public void onClick(@Nullable2 View view) {
                if (dialog != null && dialog.isShowing()) {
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

    /**
     * The previous dialog is dismissed first, so only one is open at a time. It can't be cancelled
     * by the user. The page load success, error and timeout callbacks or dismissView close it.
     */
    public synchronized void showLoadingDialog(String title) {
        dismissLoadingDlg();
        mLoadingDialog = new CoursewareLoadingDialog(mCtx, title);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void showNobookEView(NoBookInfo info) {
        // isBroasCast selects which payload supplies the fields. The matching payload must be
        // non-null, or the call returns before any UI changes.
        if (info.broadCastData == null && info.data == null) {
            return;
        }
        if (info.isBroasCast) {
            if (info.broadCastData == null) {
                return;
            }
            nobookAdd = info.broadCastData.experimentation_addr;
            experimentation_id = info.broadCastData.experimentation_id;
            startTime = CourseToolSupport.changeLongTolong(info.broadCastData.start_time);
            // An empty name keeps whatever title is already shown.
            if (!TextUtils.isEmpty(info.broadCastData.experimentation_name)) {
                tvTitle.setText(info.broadCastData.experimentation_name);
            }
        } else {
            if (info.data == null) {
                return;
            }
            nobookAdd = info.data.experimentation_addr;
            experimentation_id = info.data.experimentation_id;
            startTime = CourseToolSupport.changeLongTolong(info.data.start_time);
            if (!TextUtils.isEmpty(info.data.experimentation_name)) {
                tvTitle.setText(info.data.experimentation_name);
            }
        }
        CourseKeyBackSupport.add(this, courseSessionData());
        llBottomTip.setVisibility(View.INVISIBLE);
        llBook.setVisibility(View.VISIBLE);
        // Hidden and at half alpha until the page loads. The unlock countdown then makes it
        // clickable and fully opaque.
        llBtn.setVisibility(View.INVISIBLE);
        ImageSupport.setBackgroundResource(llBtn, R.drawable.live_os_green_bg_button_yellow_common);
        llBtn.setAlpha(0.5f);
        llBtn.setClickable(false);
        tvRefresh.setClickable(false);
        ivRefresh.setClickable(false);
        removeHandlerMsg();
        cancelNobookCountDown();
        dismisSubmitDlg();
        showLoadingDialog("正在加载题目，请稍等…");
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Created and cache-cleared once, then reused across sessions. removeAllViews ensures the
        // container holds only this one child.
        if (webView == null) {
            webView = new CourseWebView(mCtx, null);
            webView.setLayoutParams(webViewParams);
            webView.clearCache(true);
        }
        webViewContainer.removeAllViews();
        webViewContainer.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getWebViewLoader().setCourseWebViewCallback(new CourseWebViewCallback() {
            @Override
            public void onPageLoadError(int errorCode, @Nullable2 String failingUrl, @Nullable2 String description) {
                dismissLoadingDlg();
            }

            @Override
            public void onPageLoadSuccess(@Nullable2 String url) {
                llBtn.setVisibility(View.VISIBLE);
                ImageSupport.setBackgroundResource(llBtn, R.drawable.live_os_green_bg_button_yellow_common);
                dismissLoadingDlg();
            }

            @Override
            public void onPageLoading(@Nullable2 String url, @Nullable2 String favicon, boolean isLoading) {
            }


            @Override
            public void onPageLoadTimeout(@Nullable2 String url) {
                dismissLoadingDlg();
            }
        });
        countTime = System.currentTimeMillis();
        if (LiveCourseGlobalConfig.isPlayback()) {
            // The received start_time is treated as an offset. For example, a current time of
            // 1,000,000 and a start_time of 30,000 give 970,000, so the clock starts at 30
            // seconds.
            startTime = countTime - startTime;
        }
        // removeHandlerMsg above left mhandler null, so a fresh handler is needed before the clock
        // is scheduled.
        mhandler = new Handler();
        mhandler.postDelayed(timeRunable, 1000);
        //过去开始10秒后可提交
        noBookCountDown(llBtn, 10 * 1000);
        // The suffix begins with "&", so the address is expected to already carry a query string.
        webView.loadUrl(nobookAdd + "&fullbtn-hidden=1");
    }

    /**
     * Only sends the message. The counting happens in CustomizeHandler.handleMessage, which posts
     * this runnable again.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(message);
        }
    };

    /**
     * Final state after a submit: the button is gone and refresh is locked. Only the next
     * showNobookEView makes the button visible again.
     */
    public void showViewAfterCommit() {
        llBtn.setVisibility(GONE);
        llBtn.setClickable(false);
        llBottomTip.setVisibility(VISIBLE);
        tvRefresh.setClickable(false);
        ivRefresh.setClickable(false);
    }


    /**
     * An inner class: it reads the outer fields directly rather than through the view argument.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<NoBookView> {

        public CustomizeHandler(NoBookView ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg, final NoBookView view) {
            if (msg.what == MSG_COUNTDOWN_TIME) {
                // Rescheduled first, so the loop ticks every second until a removeCallbacks below
                // or removeCountDown stops it.
                handler.postDelayed(mCountDownRunnable, 1000);
                // Trace from reportCountDown(3): ticks go 3, 2, 1, 0, -1. On the next tick the
                // value is below zero, so the commit is resent and the count restarts at 3. When
                // it expires again, reportCount reaches 2 and event 5001 is sent, about ten
                // seconds after the first commit.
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
                // Skipped after a reset in the branch above, so the restarted countdown starts
                // from the reset value.
                TOTAL_TIME_SEC--;

            }
        }
    }
}
