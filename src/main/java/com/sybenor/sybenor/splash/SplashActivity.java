/*
 * Splash screen that sends app start to visitor mode, to a licence and young-licence consent flow,
 * or straight on to the main entry. Each exit waits 2500 ms on the handler before it leaves.
 * initAppOnce starts the cert update, the ad prefetch, the preload and the privacy-gated SDK
 * setup, and it is called only once consent is stored or given. startMain turns server log upload
 * back on and calls enterApp, which routes to the guide, to sign-in or to the splash ad.
 */
package com.sybenor.sybenor.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.liveroom.service.LiveRoomService;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.network.https.UpdateCertManager;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.guide.view.GuideActivity;
import com.sybenor.sybenor.guide.view.LayoutParamsUtil;
import com.sybenor.sybenor.licence.LicenceView;
import com.sybenor.sybenor.licence.young.YoungLicenceDialog;
import com.sybenor.sybenor.signin.SignInComponentActivity;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.splashad.SplashAdManager;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.SDKInitRepository;
import com.sybenor.sybenor.utils.WeakRefHandler;
import com.sybenor.sybenor.visitor.view.VisitorActivity;
import app.prefs.AppConfigStore;

public class SplashActivity extends XueBaseActivity {

    /**
     * Used here only to post the delayed exits; it is null before onCreate creates it and after
     * onDestroy.
     */
    private SplashHandler handler;
    private static class SplashHandler extends WeakRefHandler<SplashActivity> {
        SplashHandler(SplashActivity page) {
            super(page);
        }

        @Override
        public void onMessage(Message msg, SplashActivity page) {

        }
    }

    private SplashViewModel viewModel;

    /**
     * initAppOnce can be reached from onCreate, from licence agreement and from the young-licence
     * dialog; this flag makes the cert update, ad prefetch, preload and the privacy-gated SDK start
     * (once both consents are given) run only once.
     */
    private boolean dataRequested;    // internal：只需要进行一次下列接口的请求

    private void showLicence() {
        LicenceView licenceView = (LicenceView) findViewById(R.id.licenceView);
        // Agreeing moves the flow on. Disagreeing only hides the view and schedules nothing, so
        // the activity stays on the splash layout.
        licenceView.setConfirmNextOperationListener(() -> onLicenceAgreed(licenceView));
        licenceView.setConfirmDisAgreeListener(() -> onLicenceDisagreed(licenceView));
        licenceView.setVisibility(View.VISIBLE);
    }

    private void checkLicence() {
        //关闭服务器日志收集
        LogHandlerManager.setUploadLogStatus(false);
        // Reached only when the two consents are not both stored. A missing licence shows the
        // licence view; otherwise only the young-licence choice is missing.
        if (!AppConfigStore.isLicenceShown()) {
            // 用户未勾选"我已阅读同意协议"
            showLicence();
        } else {
            //没有设置过少儿隐私设置，对话框选择
            showYoungLicenceDialog();
        }
    }

    private void onLicenceAgreed(LicenceView licenceView) {
        licenceView.setVisibility(View.GONE);
        // If the young-licence choice is already stored, the app starts directly. Otherwise the
        // dialog's listener later runs the same init and the delayed startMain through
        // startAfterYoungLicence.
        if (AppConfigStore.isYoungLicence()) {
            initAppOnce();
            handler.postDelayed(this::startMain, 2500);
        } else {
            showYoungLicenceDialog();
        }
    }

    private static void onLicenceDisagreed(LicenceView licenceView) {
        licenceView.setVisibility(View.GONE);
    }

    private void startAfterYoungLicence() {
        initAppOnce();
        handler.postDelayed(this::startMain, 2500);
    }

    private void initAppOnce() {
        // Returns without setting dataRequested, so a later call made once the ViewModel exists
        // can still do the work.
        if (viewModel == null) {
            return;
        }
        if (dataRequested) {
            return;
        }
        if (!BaseAppInfoConfig.isTestEnv()) {
            UpdateCertManager.INSTANCE.requestUpdate();
        }
        viewModel.preRequestSplashAd();
        viewModel.startPreload();
        // This is checked against the stored flags at the first full call. Because dataRequested
        // is set either way, a later call does not retry the SDK setup.
        if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            SDKInitRepository.Companion.init3rdPrivatePolicy(getApplication());
        }
        dataRequested = true;
    }

    public static void enterApp(final Activity activity) {
        // Three exits. The guide opens when the app is disabled by default, and sign-in opens when
        // the user is not logged in; both finish the caller. Otherwise the course download starts
        // for the current student id, and the activity is handed to the splash ad manager without
        // being finished here.
        if (AppConfigStore.isDisabledByDefault()) {
            GuideActivity.start(activity);
            activity.finish();
        } else {
            LoginUtils loginUtils = LoginUtils.INSTANCE;
            if (!loginUtils.isLoggedIn()) {
                SignInComponentActivity.start(activity, 0, false, null, false);
                activity.finish();
            } else {
                LiveRoomService.startCourseDownloadWithWIFI(activity, String.valueOf(loginUtils.getStudentId()));
                SplashAdManager.getInstance().showSplashAd(activity);
            }
        }
    }

    private void showYoungLicenceDialog() {
        YoungLicenceDialog youngLicenceDialog = YoungLicenceDialog.newInstance();
        youngLicenceDialog.show(getSupportFragmentManager(), "YoungLicenceDialog");
        youngLicenceDialog.setNextOperationListener(this::startAfterYoungLicence);
    }

    /**
     * 跳转主页面
     */
    @SuppressLint("CheckResult")
    public void startMain() {
        // Turns back on the log upload that checkLicence turned off, before routing through
        // enterApp.
        LogHandlerManager.setUploadLogStatus(true);
        StatsUtil.logKeyEvent("StartAPP");
        enterApp(this);
    }

    public void goVisitor() {
        VisitorActivity.Companion.start(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so they are already in place when the base class's onCreate
        // runs.
        customConfigStatusBar = true;
        transBackground = true;
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            LayoutParamsUtil.setLayoutInDisplayCutoutMode(lp, 1);
            getWindow().setAttributes(lp);
        }

        Intent intent = getIntent();
        // A launch that only brought an existing task to the front finishes at once. viewModel and
        // handler stay null, and both initAppOnce and onDestroy handle that.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        setContentView(R.layout.splash_activity);
        handler = new SplashHandler(this);
        // Visitor mode applies only while logged out; a logged-in user goes through the consent
        // branches instead.
        if (AppConfigStore.isVisitorMode() && !LoginUtils.INSTANCE.isLoggedIn()) {
            LogHandlerManager.setUploadLogStatus(false);
            // visitor mode should not be restricted by licence
            handler.postDelayed(this::goVisitor, 2500);
        } else if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            initAppOnce();
            handler.postDelayed(this::startMain, 2500);
        } else {
            // check licence
            checkLicence();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != handler) {
            // Drops any pending startMain or goVisitor, so none of them runs after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

}
