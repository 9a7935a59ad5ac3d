/*
 * Hosts one web page fragment in an activity with a custom title bar, a load progress bar and
 * share support. The static open methods wrap private launch helpers in H5Helper.enterWebPage.
 * Each helper builds an Intent for this class, or for the landscape subclass on pads, carrying
 * extras such as load_url and middle_title. onCreate reads those extras back into fields and
 * derives hideNavBar and fullScreen from the URL query; initView then picks the window mode and
 * adds the CommonWebViewFragment. The back key and the title bar's left button both go through
 * goBack, and event 4017 updates the title between onCreate and onDestroy.
 */
package com.sybenor.sybenor.webkit.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.Callback2;

import com.sybelio.library.share.YQShareManager;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.common.titlebar.CustomTitleBar;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.common.titlebar.TitleBarHelper;
import com.sybenor.sybenor.helper.H5Helper;
import com.sybenor.sybenor.share.ShareTool;
import com.sybenor.sybenor.utils.SystemUtils;
import com.sybenor.sybenor.utils.TaskExecutor;
import com.sybenor.sybenor.utils.ThirdAppCheckUtil;
import com.sybenor.sybenor.webkit.CommonWebView;
import com.sybenor.sybenor.webkit.model.JShareBody;

import java.util.List;

import kotlin.Unit;

/**
 * WebView
 *
 */
public class CommonWebViewActivity extends XueBaseActivity implements EventCenterManager.OnHandleEventListener,
                                                                         YQShareManager.OnShareSuccessLinsenter {
    private CustomTitleBar titleBar;
    public CommonWebViewFragment webViewFragment;
    /**
     * Starts as an empty string, but onCreate overwrites it with the load_url extra, which is null
     * when the launcher left it out.
     */
    private String loadUrl = "";
    private String middleTitle;
    public boolean isSpenWeb = false;
    private boolean isTopic;

    /**
     * Both flags are settled in onCreate from the load URL's query before initView and onResume
     * read them; fullScreen takes precedence over hideNavBar wherever both are checked.
     */
    protected boolean hideNavBar = false;
    protected boolean fullScreen = false;
    private boolean filterUrls;

    private ProgressBar progressBar;
    /**
     * webviewTarget, keyParams, filterUrls and loadParams come from intent extras and are handed
     * to CommonWebViewFragment.createFragment in initView.
     */
    private int webviewTarget;
    private String keyParams;
    /**
     * Read from the custom_title extra, which defaults to true, so initView applies the launch
     * title only when a launcher explicitly passes false.
     */
    private boolean customTitle;
    private String loadParams;

    /**
     * The only entry point that sets filter_urls_flag to true; the others leave it absent, which
     * onCreate reads as false.
     */
    public static void openPage(Context context, String url, String title) {
        H5Helper.INSTANCE.enterWebPage(() -> launchPage(context, url, title));
    }

    public static void openTopicPage(Context context, String url, boolean isTopic) {
        H5Helper.INSTANCE.enterWebPage(() -> launchTopicPage(context, url, isTopic));
    }

    /**
     * A null or empty URL returns here without ever calling enterWebPage.
     */
    public static void openUrl(Context context, String url) {
        if (url != null && !url.isEmpty()) {
            H5Helper.INSTANCE.enterWebPage(() -> launchUrlPage(context, url));
        }
    }

    /**
     * A null context is dropped before enterWebPage, so the deferred launch never runs with it.
     */
    public static void openPageWithTitle(Context context, String url, String middleTitle) {
        if (context == null) {
            return;
        }
        H5Helper.INSTANCE.enterWebPage(() -> launchTitledPage(context, url, middleTitle));
    }

    public static void openPageWithTarget(Context context, String url, String middleTitle, int target) {
        H5Helper.INSTANCE.enterWebPage(() -> launchPageTarget(context, url, middleTitle, target));
    }

    /**
     * The parameters are ordered title, then URL, but the helper takes URL, then title. keyParams
     * travels as the load_params extra, not key_params.
     */
    public static void openPageWithTitleAndParams(Context context, String middleTitle, String url, String keyParams) {
        H5Helper.INSTANCE.enterWebPage(() -> launchPageWithParams(context, url, middleTitle, keyParams));
    }

    public static void openPageWithCustomTitle(Context context, String url, String middleTitle, boolean customTitle) {
        H5Helper.INSTANCE.enterWebPage(() -> launchCustomTitlePage(context, url, middleTitle, customTitle));
    }

    public static void openSpenPage(Context context, String url, boolean isSpenWeb) {
        if (url != null && !url.isEmpty()) {
            H5Helper.INSTANCE.enterWebPage(() -> launchSpenPage(context, url, isSpenWeb));
        }
    }

    public static void openParamsPage(Context context, String url, String params) {
        H5Helper.INSTANCE.enterWebPage(() -> launchParamsPage(context, url, params));
    }

    /**
     * Set from outside through setShareBody; while it is null, shareCurrentPage does nothing.
     */
    private JShareBody shareBody;

    /**
     * Shared back logic for the back key and the title bar's left button: it either finishes the
     * activity or pops one fragment and restores that page's title.
     */
    private void handleBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        if (fragmentManager.isDestroyed()) {
            return;
        }
        // With one fragment or fewer, the root web page is all that remains. Popping it would
        // leave an empty screen, so the activity is closed instead, through the fragment when one
        // exists.
        if (fragmentManager.getFragments().size() <= 1) {
            if (webViewFragment != null) {
                webViewFragment.finishActivity();
            } else {
                finish();
            }
        } else {
            // Once state is saved, popBackStackImmediate throws IllegalStateException, so the back
            // press is ignored instead.
            if (fragmentManager.isStateSaved()) {
                return;
            }
            try {
                fragmentManager.popBackStackImmediate();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // After the pop, the new top fragment's "title" argument becomes the middle title; an
            // empty or missing title leaves the current one shown.
            if (fragmentManager.getFragments().size() != 0) {
                final Fragment fragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
                if (fragment != null && fragment.getArguments() != null &&
                        !TextUtils.isEmpty(fragment.getArguments().getString("title"))) {
                    setMiddleTitle(fragment.getArguments().getString("title"));
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Must run after setContentView, because it looks up views, and after onCreate has set
     * fullScreen and hideNavBar.
     */
    private void initView() {

        if (fullScreen) {
            setFullScreenWindow();
        } else if (hideNavBar) {
            setImmersiveWindow();
        } else {
            setNormalWindow();
        }

        titleBar = findViewById(R.id.titleBar);
        if (hideNavBar || fullScreen) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
        titleBar.showCloseButton();

        progressBar = findViewById(R.id.progressbar);

        // The fragment is built from the fields onCreate filled from the intent extras.
        webViewFragment = CommonWebViewFragment.createFragment(loadUrl, keyParams, webviewTarget, filterUrls, loadParams);
        webViewFragment.setCustomTitle(customTitle);
        // With the default customTitle of true this is skipped, so the launch title is shown only
        // for launches that pass custom_title false.
        if (!customTitle && !TextUtils.isEmpty(middleTitle)) {
            setMiddleTitle(middleTitle);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment, webViewFragment);
        // The root fragment is put on the back stack too, so handleBack counts it;
        // commitAllowingStateLoss avoids an exception if state has already been saved.
        ft.addToBackStack(webViewFragment.toString());
        ft.commitAllowingStateLoss();

        titleBar.setTitleClickListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onRightClick() {
                // The activity shows its own share UI first, then the fragment is told about the
                // click.
                shareCurrentPage();
                if (webViewFragment != null) {
                    webViewFragment.onShareClick();
                }
            }

            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightImageClick() {
                TitleBarHelper.attachListener(this);
            }
        });

        webViewFragment.setLoadingProgressListener(new CommonWebView.LoadingProgressListener() {
            @Override
            public void onProgress(int loadingProgress) {
                if (progressBar == null) {
                    return;
                }
                // For example, a progress of 40 shows the bar at 40, and 100 or more hides it
                // until the next load reports a lower value.
                if (loadingProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(loadingProgress);
                }
            }
        });
    }

    /**
     * Returns null typed as kotlin.Unit so the call fits the lambda passed to enterWebPage. Any
     * exception from building or starting the Intent is printed and swallowed.
     */
    private static Unit launchPage (Context context, String url, String title) {
        try {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            if (DisplayUtils.isPad(context)) {
                intent = new Intent(context, CommonLandWebViewActivity.class);
            }
            intent.putExtra("load_url", url);
            intent.putExtra("middle_title", title);
            intent.putExtra("filter_urls_flag", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    /**
     * isTopic is later passed by shareCurrentPage to the share dialog.
     */
    private static Unit launchTopicPage (Context context, String url, boolean isTopic) {
        try {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            if (DisplayUtils.isPad(context)) {
                intent = new Intent(context, CommonLandWebViewActivity.class);
            }
            intent.putExtra("load_url", url);
            intent.putExtra("isTopic", isTopic);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    private static Unit launchTitledPage (Context context, String url, String title) {
        try {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            if (DisplayUtils.isPad(context)) {
                intent = new Intent(context, CommonLandWebViewActivity.class);
            }
            intent.putExtra("load_url", url);
            intent.putExtra("middle_title", title);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    /**
     * The target is read back in onCreate with a default of 0.
     */
    private static Unit launchPageTarget (Context context, String url, String title, int target) {
        try {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            if (DisplayUtils.isPad(context)) {
                intent = new Intent(context, CommonLandWebViewActivity.class);
            }
            intent.putExtra("load_url", url);
            intent.putExtra("middle_title", title);
            intent.putExtra("webview_target", target);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    private static Unit launchUrlPage (Context context, String url) {
        try {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            if (DisplayUtils.isPad(context)) {
                intent = new Intent(context, CommonLandWebViewActivity.class);
            }
            intent.putExtra("load_url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    private static Unit launchSpenPage (Context context, String url, boolean isSpenWeb) {
        try {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            if (DisplayUtils.isPad(context)) {
                intent = new Intent(context, CommonLandWebViewActivity.class);
            }
            intent.putExtra("load_url", url);
            intent.putExtra("is_spen_web", isSpenWeb);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    /**
     * Title extras are added only for a non-empty title. An empty title leaves custom_title
     * absent, which onCreate still reads as true.
     */
    private static Unit launchPageWithParams (Context context, String url, String title, String keyParams) {
        try {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            if (DisplayUtils.isPad(context)) {
                intent = new Intent(context, CommonLandWebViewActivity.class);
            }
            intent.putExtra("load_url", url);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("middle_title", title);
                intent.putExtra("custom_title", true);
            }
            intent.putExtra("load_params", keyParams);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    /**
     * The only launcher that passes custom_title through as given; false here is what lets
     * initView show the title.
     */
    private static Unit launchCustomTitlePage (Context context, String url, String title, boolean customTitle) {
        try {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            if (DisplayUtils.isPad(context)) {
                intent = new Intent(context, CommonLandWebViewActivity.class);
            }
            intent.putExtra("load_url", url);
            intent.putExtra("middle_title", title);
            intent.putExtra("custom_title", customTitle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    private static Unit launchParamsPage (Context context, String url, String params) {
        try {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            if (DisplayUtils.isPad(context)) {
                intent = new Intent(context, CommonLandWebViewActivity.class);
            }
            intent.putExtra("load_url", url);
            intent.putExtra("load_params", params);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    /**
     * 切换/重置全屏、非全屏（导航栏隐藏、导航栏显示）
     */
    public void updateScreenMode(boolean forceFullScreen, boolean forceImmersive) {

        // A forced full screen wins; otherwise the hideNavBar field picks immersive or normal.
        if (forceFullScreen) {
            setFullScreenWindow();
        } else if (hideNavBar) {
            setImmersiveWindow();
        } else {
            setNormalWindow();
        }
    }

    public void reapplyScreenMode(boolean forceFullScreen, boolean forceImmersive) {
        if (forceFullScreen) {
            setFullScreenWindow();
        } else if (hideNavBar) {
            setImmersiveWindow();
        } else {
            setNormalWindow();
        }
    }

    /**
     * Both paths end in handleBack, which does its own fragment counting.
     */
    public void goBack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            handleBack();
        } else {
            handleBack();
        }
    }

    public void shareCurrentPage() {
        Intent intent = getIntent();
        if (intent != null && (shareBody != null)) {
            // The SHOW_NATIVE_WEB type opens shareBody.url in a new web page instead of sharing
            // it; an empty URL there is ignored by openUrl.
            if ("SHOW_NATIVE_WEB".equals(shareBody.type)) {
                CommonWebViewActivity.openUrl(this, shareBody.url);
            } else {
                // The body is handed to ShareTool before the dialog opens, and this activity is
                // passed as the listener that receives shareResult.
                ShareTool.setShareBody(shareBody);
                ShareTool.showShareDialog(this, -1, shareBody.title, shareBody.url,
                        shareBody.content, shareBody.shareImage, isTopic,this);
            }
        }
    }

    public void setShareBody(JShareBody mJShareBody) {
        this.shareBody = mJShareBody;
    }


    public void setRightImage(int resId) {
        if (titleBar == null) {
            return;
        }
        titleBar.setRightImage(resId);
    }

    public void setRightTitle(String title) {
        if (titleBar == null) {
            return;
        }
        titleBar.setRightTitle(title);
    }

    public void setMiddleTitle(String title) {
        // An empty argument falls back to the launch title, so setMiddleTitle("") shows
        // middle_title again.
        titleBar.setMiddleTitle(TextUtils.isEmpty(title) ? middleTitle : title);
    }

    /**
     * Written by the background install check in checkShareApps and read when the share icon is
     * chosen; it stays null until that check has run.
     */
    ThirdAppCheckUtil.AppInstalled appInstalled = null;
    public void setFullScreenWindow()
    {
        //activity全屏显示，且状态栏被隐藏覆盖掉。
        Window window = getWindow();
        // The system UI flags hide both the status bar and the navigation bar in sticky immersive
        // mode and let content lay out beneath them. FLAG_FULLSCREEN is cleared because hiding is
        // driven by these flags.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

    }

    public void checkShareApps(boolean showShareIcon) {
        // The install check runs in onSuccess, and the icon decision in onFailure. That decision
        // reads appInstalled as left by any earlier check and returns early while it is still
        // null.
        TaskExecutor.INSTANCE.execGlobalTask(new Callback2() {
            @Override
            public void onSuccess() {
                appInstalled = ThirdAppCheckUtil.checkInstalledApps(CommonWebViewActivity.this);
            }

            @Override
            public void onFailure() {
                if (showShareIcon) {
                    if (appInstalled == null) {
                        return;
                    }
                    if (appInstalled.qqInstalled || appInstalled.wechatInstalled) {
                        setRightImage(R.drawable.iv_course_detail_share);
                    }
                } else {
                    // A resource id of 0 is passed when showShareIcon is false.
                    setRightImage(0);
                }
            }
        });
    }
    public void setNormalWindow() {
        Window window = getWindow();
        // Dark status bar icons on white bars; LAYOUT_STABLE without the layout flags keeps
        // content below the bars.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        window.setNavigationBarColor(Color.WHITE);
    }

    public void hideTitleBar() {
        // No effect when hideNavBar is set, because initView has already hidden the bar and the
        // window mode belongs to setImmersiveWindow.
        if (!hideNavBar) {
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
            setStatusBarEnabled(false);
            SystemUtils.setFullScreen(this, true);
        }
    }

    public void showTitleBar() {
        if (!hideNavBar) {
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
            setStatusBarEnabled(true);
            SystemUtils.setFullScreen(this, false);
        }
    }

    public CustomTitleBar getTitleBar() {
        return titleBar;
    }

    public void setImmersiveWindow() {
        Window window = getWindow();
        // Hides only the navigation bar, sticky immersive. The status bar stays visible, white
        // with dark icons, and the navigation bar colour is left untouched.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    public void registerEventListener() {
        // Registered once from onCreate and removed in onDestroy, so title events are received
        // only in between.
        EventCenterManager.addEventListener(4017, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base onCreate runs.
        customConfigStatusBar = true;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            middleTitle = intent.getStringExtra("middle_title");
            loadUrl = intent.getStringExtra("load_url");
            isSpenWeb = intent.getBooleanExtra("is_spen_web", false);
            keyParams = intent.getStringExtra("key_params");
            isTopic = intent.getBooleanExtra("isTopic", false);
            filterUrls = intent.getBooleanExtra("filter_urls_flag", false);
            // A missing custom_title counts as true, and a missing webview_target as 0.
            customTitle = intent.getBooleanExtra("custom_title", true);
            loadParams = intent.getStringExtra("load_params");
            webviewTarget = intent.getIntExtra("webview_target", 0);
        }
        //屏蔽导航栏逻辑
        try {
            // When load_url is missing, loadUrl is null and Uri.parse throws; the catch then keeps
            // both flags at false.
            Uri uri = Uri.parse(loadUrl);

            String navBarIsShow = uri.getQueryParameter("navBarIsShow");
            if (!Utils.isStringEmpty(navBarIsShow)) {
                // The inverse of navBarIsShow: "?navBarIsShow=false" sets hideNavBar to true, and
                // any value other than false or 0 sets it to false.
                hideNavBar = !uri.getBooleanQueryParameter("navBarIsShow", true);
            }

            String hideSystemNavigationBar = uri.getQueryParameter("hideSystemNavigation");
            if (!Utils.isStringEmpty(hideSystemNavigationBar)) {
                // Each later parameter that is present overrides the earlier result. For
                // "?navBarIsShow=false&landscapeNavBarIsShow=false", hideNavBar first becomes true
                // and then ends up false.
                hideNavBar = uri.getBooleanQueryParameter("hideSystemNavigation", false);
            }

            String hideLandscapeNavBar = uri.getQueryParameter("landscapeNavBarIsShow");
            if (!Utils.isStringEmpty(hideLandscapeNavBar)) {
                hideNavBar = uri.getBooleanQueryParameter("landscapeNavBarIsShow", false);
            }

            //全屏逻辑
            String fullscreenStr = uri.getQueryParameter("fullScreen");
            // Either spelling can turn fullScreen on, and nothing here turns it off, so
            // fullScreen=true&fullscreen=false still ends full screen.
            if (!Utils.isStringEmpty(fullscreenStr) && uri.getBooleanQueryParameter("fullScreen", false)) {
                fullScreen = true;
            }
            fullscreenStr = uri.getQueryParameter("fullscreen");
            if (!Utils.isStringEmpty(fullscreenStr) && uri.getBooleanQueryParameter("fullscreen", false)) {
                fullScreen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout must be in place before initView looks up titleBar and adds the fragment.
        setContentView(R.layout.activity_webview);
        initView();
        registerEventListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareTool.doNothing();
        // Removes the listener added in registerEventListener, so a finished activity stops
        // getting title updates.
        EventCenterManager.deleteEventListener(4017, this);
    }

    @Override
    public void onHandleEvent(EventCenterManager.EventMessage message) {
        // Only a String payload is used; any other object type is ignored.
        if (message != null && message.mEvent == 4017) {
            if (message.mObject != null && (message.mObject instanceof String)) {
                String pageTitle = (String) message.mObject;
                titleBar.setMiddleTitle(pageTitle);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is always consumed, so the system never finishes the activity directly;
            // handleBack decides what happens.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title bar visibility and window mode are reapplied on each resume, with fullScreen
        // passed as the forcing flag.
        if (hideNavBar || fullScreen) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
        updateScreenMode(fullScreen, fullScreen);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        int count = fragments.size();
        if (count > 0) {
            // Walks the fragments from top to bottom and lets every CommonWebViewFragment process
            // its queued page work.
            for (int i = count - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof CommonWebViewFragment) {
                    ((CommonWebViewFragment) fragment).processPageQueueNew();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public boolean hasHwIdParam() {
        // A plain substring test, so "hw_id" anywhere in the URL counts, whether in a query key, a
        // value or the path.
        return !TextUtils.isEmpty(loadUrl) && loadUrl.contains("hw_id");
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Landscape adds FLAG_FULLSCREEN to hide the status bar; any other orientation clears it
        // before the request is passed on.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//横屏显示时全屏
            super.setRequestedOrientation(requestedOrientation);
        } else {
            boolean isPad = DisplayUtils.isPadDevice();
            if (!isPad) {   // 手机
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//恢复状态栏显示
                super.setRequestedOrientation(requestedOrientation);
            } else {        // 平板
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//恢复状态栏显示
                super.setRequestedOrientation(requestedOrientation);
            }
        }
    }

    @Override
    public void shareResult(boolean result, int platform) {
        // Called back by the share manager, since this activity is the listener handed to
        // showShareDialog.
        ShareTool.showShareSuccessToast(result, platform);
    }

}
