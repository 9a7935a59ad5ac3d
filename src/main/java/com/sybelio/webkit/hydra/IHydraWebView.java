/*
 * Declares what callers need from a web view without naming an engine. Callers work through these
 * methods and the hydra request, response, value and custom-view types. The members fall into
 * groups: loading and navigation; placement in the view tree and full screen; page event hooks and
 * listener registration; jump filtering and local resources; and cookies with the user agent.
 */
package com.sybelio.webkit.hydra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.sybelio.webkit.OnInterceptloadurlListener;
import com.sybelio.webkit.OnLocalJsCallBack;
import com.sybelio.webkit.OnWebViewCallBack;
import com.sybelio.webkit.WebViewJumpFilter;

import java.io.InputStream;
import java.util.Map;

/**
 * The app's web view as its pages and bridges see it (BaseWebView is the one kind): loading and
 * navigation, its place in the view tree, the page's callbacks, cookies and user agent.
 */
public interface IHydraWebView {

    // loading and navigation
    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> extraHeaders);

    void postUrl(String url, byte[] postData);

    void reload();

    void stopLoading();

    String getUrl();

    boolean canGoBack();

    void goBack();

    void clearHistory();

    void onPause();

    void onResume();

    void destroy();

    // the view
    void addParentView(ViewGroup parent);

    /**
     * This variant takes explicit layout params, while the one-argument form leaves the params to
     * the implementation.
     */
    void addParentView(ViewGroup parent, ViewGroup.LayoutParams params);

    void removeParentView(ViewGroup parent);

    ViewParent getParent();

    void removeAllViews();

    Drawable getBackground();

    void setBackgroundColor(int color);

    void setOnTouchListener(View.OnTouchListener listener);

    void setSystemUiVisibility(int visibility);

    void setInterputeTounch(boolean interpute);

    void setFullScreen();

    void leaveFullscreen();

    void onFullscreenToggled(boolean enterFullscreen);

    boolean hasEnteredFullscreen();

    void attachActivity(Activity activity);

    /**
     * This method and getWebChromeClient return android.webkit types, so callers of these two
     * methods depend on the platform WebView's clients.
     */
    WebViewClient getWebViewClient();

    WebChromeClient getWebChromeClient();

    // the page's events
    void onLoadResource(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    /**
     * The error arrives as engine-neutral request and response objects, so a handler does not
     * depend on the platform's WebResourceRequest.
     */
    void onReceivedHttpError(IWebResourceRequest request, IWebResourceResponse errorResponse);

    /**
     * This method and the other listener setters take the app's own callback interfaces, so each
     * implementation maps its engine's events onto them.
     */
    void setOnLocalJsCallBackListener(OnLocalJsCallBack callback);

    void setOnWebViewCallBackListener(OnWebViewCallBack callBack);

    void addJavascriptInterface(Object object);

    // jump filtering and local resources
    void setOnFilterJumpListener(WebViewJumpFilter.onFilterJumpLinkListener listener);

    void setOpenFilterUrl(boolean openFilterUrl);

    String[] getFilterUrls();

    void stOnInterceptloadurlListener(OnInterceptloadurlListener listener);

    void setWebviewRefer(String url);

    boolean isOpenLoadLocalRes();

    /**
     * The uri comes from android.net, and the returned InputStream must be closed by whoever reads
     * it.
     */
    InputStream getLocalInputStream(Uri uri);

    // cookies and user agent
    void syncCookies(String url);

    /**
     * The result is an array of strings, and its exact format is up to the implementation.
     */
    String[] syncExtCookes();

    void syncUserAgent();

    String appendUserAgent();
}
