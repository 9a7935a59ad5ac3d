/*
 * Hosts a courseware page in a CourseWebView that is created lazily inside the inflated layout. It
 * shows a blocking loading dialog while the page loads, and it reports each load stage through
 * empty hook methods that subclasses override. showCourseWareView starts a session: it records
 * timing and the URL, registers for back-key handling, wires a loader callback and starts the
 * load. Timeouts and the refresh button reload through a URL switched to another CDN.
 * onLoadJSPageFinished stops the loader timeout and checks the screen for a single colour.
 * dismissView ends a session, and onReleaseAll frees the web view, bridge and handler.
 */
package com.sybelio.library.liveroom.os.webkit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.IOnKeyBack;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.os.support.widget.CoursewareLoadingDialog;
import com.sybelio.library.liveroom.service.LiveRoomService;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewCallback;
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewLoader;

import annotations.Nullable2;

/**
 * 动态课件
 */
public abstract class CommonWebView<T> extends CourseRelativeLayout implements IOnKeyBack, View.OnClickListener {
    /**
     * Set only in init, and used to build the web view and the loading dialog, so init must run
     * before showCourseWareView.
     */
    protected Context mCtx;

    // 加载loading对话框
    protected CoursewareLoadingDialog mLoadingDialog;

    protected LinearLayout rlWebView; // 容纳webview
    protected TextView tvRefresh; // 刷新按钮
    protected RelativeLayout llCourseware;

    protected CourseWebView webView; // 课件展示
    /**
     * Carries the delayed close posted by setFinishView; onReleaseAll nulls it, and setFinishView
     * creates a new one if needed.
     */
    protected Handler mhandler = new Handler();

    protected CommonWebData<T> commonWebData;

    /**
     * initTime marks the start of the session in showCourseWareView, while startLoadTime marks the
     * latest load attempt; hooks receive milliseconds measured from each.
     */
    protected long initTime = 0;
    protected long startLoadTime = 0;
    protected String initToken = "";
    /**
     * Copied from the local flag reported by onPageLoading.
     */
    protected boolean loadLocal = false;

    // js调用java方法
    protected CommonWebCall commonWebCall;

    /**
     * webviewURL is what was last given to the web view after buildURL; logURL is the raw
     * courseware URL, swapped to another CDN on reload and used to attribute load errors;
     * webviewLoadFinishedURL is the first URL reported loaded since the last reset.
     */
    protected String webviewURL = null;
    protected String logURL = null;
    protected String webviewLoadFinishedURL = null;

    public CommonWebView(Context paramContext) {
        super(paramContext);
    }

    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init (Context mCtx) {
        super.init(mCtx);

        LayoutInflater li = LayoutInflater.from(mCtx);
        View root_view = li.inflate(R.layout.live_os_common_courseware_view, this, true);
        this.mCtx = mCtx;

        llCourseware = (RelativeLayout) root_view.findViewById(R.id.ll_courseware);
        rlWebView = (LinearLayout) root_view.findViewById(R.id.rl_webview);
        tvRefresh = (TextView) root_view.findViewById(R.id.tv_refresh);
        tvRefresh.setOnClickListener(this);
        // The refresh button is visible from the start and is hidden only by the delayed close
        // runnable.
        tvRefresh.setVisibility(View.VISIBLE);
    }

    @SuppressLint ({ "ClickableViewAccessibility", "SetJavaScriptEnabled" })
    private void initWebView(@Nullable2 CommonWebCall call) {
        // Only the first call builds the view and bridge; later sessions reuse them, and the call
        // argument is then ignored.
        if (webView == null) {
            webView = new CourseWebView(mCtx, null);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP schedules the immersive-mode refresh; returning false leaves
                    // the event to the web view, so taps and scrolling still reach the page.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        LiveCourseGlobalConfig.scheduleImmersiveTouch(getActivity());
                    }
                    return false;
                }
            });

            LinearLayout.LayoutParams lp_webView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(lp_webView);
            webView.getSettings().setJavaScriptEnabled(true);

            // Without a caller-supplied bridge a default CommonWebCall is built on this view; a
            // supplied one is given the new web view instead.
            if (call == null) {
                commonWebCall = new CommonWebCall(this);
            } else {
                call.setWebView(webView);
                commonWebCall = call;
            }
        }
    }

    @Override
    public boolean interceptOnKeyBackEvent() {
        // 拦截返回事件
        return true;
    }

    @Override
    public boolean isEnableInput() {
        return false;
    }

    /**
     * Description 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == tvRefresh) {
            refreshClickTag();

            tvRefresh.setVisibility(View.VISIBLE);
            // An existing dialog is kept, so repeated taps do not replace it.
            if (mLoadingDialog == null) {
               showLoadingDialog();
            }

            // The live branch clears the finish URL and restarts the load timer before reloading;
            // the playback branch leaves both as they were.
            if (LiveCourseGlobalConfig.isLiving()) {
                if (webView != null) {
                    webviewLoadFinishedURL = null;
                    startLoadTime = System.currentTimeMillis();
                    // Each refresh moves logURL to another CDN host before buildURL runs; the
                    // loader's match tag follows the new host so it still recognises the page.
                    logURL = LiveRoomService.getAnotherCdnUrl(logURL).replaceCdnUrl();//cdn分流
                    webviewURL = buildURL(logURL);

                    webView.getWebViewLoader().setMatchTagUrl(logURL);//cdn分流

                    // If the web view already shows this exact URL it is reloaded rather than
                    // loaded again.
                    if (webviewURL.equals(webView.getUrl())) {
                        webView.reloadIfNotBlank(webviewURL);
                    } else {
                        webView.loadUrl(webviewURL);
                    }

                }
            } else if (LiveCourseGlobalConfig.isPlayback()) {
                if (webView != null) {
                    logURL = LiveRoomService.getAnotherCdnUrl(logURL).replaceCdnUrl();//cdn分流
                    webviewURL = buildURL(logURL);

                    webView.getWebViewLoader().setMatchTagUrl(logURL);//cdn分流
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
        // The web view is removed only while it is still attached.
        if (rlWebView != null && webView != null) {
            if (webView.getParent() != null) {
               rlWebView.removeView(webView);
            }
        }
        dismissLoadingDlg();
    }

    /**
     * 课件页面JS加载完成
     */
    public void onLoadJSPageFinished() {
        if (webView != null) {
            webView.getWebViewLoader().clearTimeout(); // 清空加载超时定时器,防止后续误报加载失败
        }

        // For example, with initTime 1000, startLoadTime 4000 and now 6500, loadSuccessTag
        // receives 5500 and 2500.
        long current_time = System.currentTimeMillis();
        long timeout = current_time - startLoadTime;

        loadSuccessTag(current_time - initTime, timeout);

        dismissLoadingDlg();

        if (webView != null || commonWebCall != null) {
            // isBlankWhiteScreen(false) samples the screen; getOnlyOnce true means one colour
            // fills it, and that colour is reported as hex only while the web view is running.
            CourseWebView.ScreenColor sc = webView.isBlankWhiteScreen(false);
            if (webView.getRunning()) {
                if (sc.getOnlyOnce()) {
                    whiteScreenTag(sc.colorToHexString());
                    LiveLog.d("WebKitView", "onLoadJSPageFinished:显示一种颜色：" + sc.colorToHexString());
                } else {
                    LiveLog.d("WebKitView", "onLoadJSPageFinished:显示正常");
                }
            }
        }
    }

    /**
     * 课件展示webview
     */
    public void showCourseWareView(CommonWebData<T> commonWebData) {
        showCourseWareView(commonWebData, null);
    }

    /**
     * Reached from the loader timeout; it reports the failure with both elapsed times, then
     * reloads from another CDN the same way the live refresh does.
     */
    public void reLoadWebView(String error) {
        long currentTime = System.currentTimeMillis();
        long loadTime = currentTime - startLoadTime;
        loadFailTag(currentTime - initTime, loadTime, error);

        if (mLoadingDialog == null) {
            showLoadingDialog();
        }

        if (webView != null) {
            webviewLoadFinishedURL = null;
            startLoadTime = System.currentTimeMillis();
            logURL = LiveRoomService.getAnotherCdnUrl(logURL).replaceCdnUrl();//cdn分流
            webviewURL = buildURL(logURL);

            webView.getWebViewLoader().setMatchTagUrl(logURL);//cdn分流

            if (webviewURL.equals(webView.getUrl())) {
                webView.reloadIfNotBlank(webviewURL);
            } else {
                webView.loadUrl(webviewURL);
            }
        }
    }

    // 延时关闭课件view
    private final Runnable showViewRunable = new Runnable() {
        public void run() {
            tvRefresh.setVisibility(View.INVISIBLE);
            LiveLog.d("WebKitView", "dismissCourseWareView");
            dismissView();
        }
    };

    /**
     * 构建加载URL，子类可重写
     */
    protected String buildURL(String coursewareUrl) {
        return coursewareUrl;
    }

    /**
     * Description 消失课件view
     */
    public void dismissView() {
        // The web view object is stopped and detached but kept, so the next showCourseWareView
        // reuses it.
        if (llCourseware != null) {
            llCourseware.setVisibility(View.GONE);
        }
        if (commonWebCall != null) {
            commonWebCall.onDestroy();
        }
        if (webView != null) {
            webView.onStop();
            rlWebView.removeView(webView);
        }
        tvRefresh.setVisibility(View.VISIBLE);

        dismissLoadingDlg();

        // Undoes the back-key registration made in showCourseWareView.
        CourseKeyBackSupport.remove(this, courseSessionData());

        // Clearing webviewURL makes the next session's reuse check fall through to loadUrl.
        webviewURL = "";
        logURL = "";

        // Only in playback is this view removed from the courseware feature.
        if (LiveCourseGlobalConfig.isPlayback()) {
            CourseFeatureManager.with(this).loadFeature(FeatureEnum.COURSE_WARE.name()).removeView(this);
        }
    }

    public CoursewareCompleteLevel getCourseResult() {
        // Without a bridge the result is always COURSEWARE_COMPLETE_OTHER.
        if (commonWebCall == null) return CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
        return commonWebCall.getCourseResult();
    }

    /**
     * 通知JS提交完成
     */
    public void reportResultToJs() {
        if (commonWebCall == null) return;
        commonWebCall.nativeCallJs("innerSubmitComplete");
    }

    /**
     * 调用JS方法并传入数据
     */
    public void reportResultToJs(String fromWhere, String data) {
        if (commonWebCall == null) return;
        commonWebCall.nativeCallJs(fromWhere, data);
    }

    /**
     * 设置定时关闭webview页面
     */
    public void setFinishView (long closeTime) {
        if (mhandler == null) {
            mhandler = new Handler();
        }
        // A closeTime of 0 means 3000 ms; any other value is used as given.
        long delayTime = closeTime == 0 ? 3000 : closeTime;
        // The same runnable is posted each time, so two calls close twice; onReleaseAll cancels
        // every pending run.
        mhandler.postDelayed(showViewRunable, delayTime);
    }

    /**
     * Description 显示课件View
     */
    public void showCourseWareView(CommonWebData<T> commonWebData, @Nullable2 CommonWebCall call) {

        this.commonWebData = commonWebData;
        initTime = System.currentTimeMillis();
        initToken = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + System.currentTimeMillis();

        startLoadTime = System.currentTimeMillis();

        logURL = commonWebData.url;

        // Registered before the web view is built, so back presses are intercepted from here on.
        CourseKeyBackSupport.add(this, courseSessionData());

        webviewLoadFinishedURL = null;
        loadLocal = false;

        // Any Throwable while building the web view goes to webErrorTag and ends the call before
        // anything is added to the layout.
        try {
            initWebView(call);
            if (webView == null) {
                webErrorTag("webview init err");
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            webErrorTag(t.getMessage());
            return;
        }

        // Added every session, so the view must have been detached by dismissView first, since a
        // view that still has a parent cannot be added again.
        rlWebView.addView(webView);
        llCourseware.setVisibility(View.VISIBLE);

        showLoadingDialog();
        String url = buildURL(commonWebData.url);
        LiveLog.d("WebKitView", "courseware_url = " + commonWebData.url);
        CourseWebViewLoader webViewLoader = webView.getWebViewLoader();
        // The cache key and match tag use the raw URL, not the buildURL result. The 10000 ms
        // timeout leads to onPageLoadTimeout and then reLoadWebView.
        webViewLoader.setCacheDirKey(commonWebData.url); // 设置H5课件缓存目录key
        webViewLoader.setLoadTimeout(10000);
        webViewLoader.setMatchTagUrl(commonWebData.url);
        webViewLoader.setCourseWebViewCallback(new CourseWebViewCallback() {
            @Override
            public void onPageLoadError(int errorCode, @Nullable2 String description, @Nullable2 String failingUrl) {
                LiveLog.e("WebKitView", "onPageLoadError=" + failingUrl + "-" + errorCode + "-" + description);
                if (failingUrl != null) {
                    try {
                        // Only failures of the main page, a URL ending in index.html or starting
                        // with the current logURL, hide the view and reach loadErrorTag; other
                        // resource failures are only logged.
                        if (failingUrl.endsWith("index.html")
                                || failingUrl.startsWith(logURL)) {
                            webView.setVisibility(View.INVISIBLE);

                            long time = System.currentTimeMillis();
                            loadErrorTag(errorCode, description, failingUrl, time - initTime,
                                    time - startLoadTime);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageLoadSuccess(@Nullable2 String url) {
                LiveLog.e("WebKitView", "onPageLoadSuccess=" + url);
                // Shows the view again after an error hid it.
                webView.setVisibility(View.VISIBLE);
                // Only repeats of the first reported URL are skipped: success for A stores A and
                // fires; A again is skipped; B fires, and fires again on each repeat.
                if (url != null && !url.equals(webviewLoadFinishedURL)) {
                    if (webviewLoadFinishedURL == null) {
                        webviewLoadFinishedURL = url;
                    }

                    try {
                        long time = System.currentTimeMillis();
                        long loadTime = time - startLoadTime;
                        loadFinishTag(url, time - initTime, loadTime);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onPageLoadTimeout(@Nullable2 String url) {
                LiveLog.d("WebKitView", "onPageLoadTimeout");
                // Each timeout counts as a failure and retries on another CDN host.
                reLoadWebView("COURSEWARE_LOAD_TIMEOUT");
            }

            @Override
            public void onPageLoading(@Nullable2 String base, @Nullable2 String history,
                    boolean local) {
                LiveLog.d("WebKitView", "onPageLoading");
                loadLocal = local;
                loadResourceTag();
            }
        });
        loadStartTag();

        // webviewURL still holds the previous session's URL unless dismissView cleared it; a
        // matching URL is reloaded instead of loaded.
        if (!StringUtil.isEmpty(webviewURL) && url.equals(webviewURL)) {
            webView.reloadIfNotBlank(webviewURL);
        } else {
            webviewURL = url;
            webView.loadUrl(url);
        }
    }

    /**
     * Always replaces any dialog already shown; it is not cancellable, so it stays until
     * dismissLoadingDlg runs on page finish, dismissView or onDestroy.
     */
    public synchronized void showLoadingDialog() {
        dismissLoadingDlg();

        mLoadingDialog = new CoursewareLoadingDialog(mCtx, "正在加载，请稍等…");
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
     * Afterwards showCourseWareView builds a fresh web view and bridge, and setFinishView creates
     * a new handler.
     */
    public void onReleaseAll() {
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
        if (commonWebCall != null) {
            commonWebCall.onDestroy();
            commonWebCall = null;
        }

        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }
    }

    /**
     * 以下几个方法是供子类使用
     */
    public void loadErrorTag(int error, String description, String failingUrl, long init, long loadtime) {

    }

    public void loadFailTag(long currentTime, long loadTime, String error) {

    }

    public void webErrorTag(String message) {

    }

    public void loadResourceTag() {

    }

    public void loadStartTag() {

    }

    public void whiteScreenTag(String error) {

    }

    public void loadSuccessTag(long init, long loadtime) {

    }

    public void loadFinishTag(String url, long init, long loadtime) {

    }

    public void refreshClickTag() {

    }
}
