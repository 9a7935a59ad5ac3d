/*
 * Web view that forwards page load progress from its chrome client to an optional listener,
 * records the URL of the last finished page, and supplies the domain list returned as filter URLs.
 * Its chrome client also handles web permission requests for camera and microphone. Local resource
 * loading is reported as off, while local streams are still served from SourceLoader by path.
 */
package com.sybenor.sybenor.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.urls.AppConfig;

import com.sybelio.library.source.SourceLoader;
import com.sybelio.library.whitepage.StaticResourceDataManager;
import com.sybelio.webkit.BaseWebChromeClient;
import com.sybelio.webkit.BaseWebView;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

public class CommonWebView extends BaseWebView {
    /**
     * Static and shared by every instance. getFilterUrls adds more entries into it, and because it
     * is a set, repeated calls add no duplicates.
     */
    private static final HashSet<String> allowedDomains = new HashSet<>(Arrays.asList(
            ".learnsite.example", "qiyukf.", ".liveclass.example", ".studyhub.example", ".cloudoffice.example"));
    private String currentUrl;
    private LoadingProgressListener loadingProgressListener;

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Turns on remote debugging for all WebViews in the process, but only in the test
        // environment.
        if (AppConfig.isTestEnv()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The view is passed as both the JS callback target and the WebView. Progress reaches
        // onPageLoadProgress and from there the listener.
        PermissionWebChromeClient permissionWebChromeClient = new PermissionWebChromeClient(this, new BaseWebChromeClient.AbstractWebClientCallback() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                CommonWebView.this.onPageLoadProgress(newProgress);
            }
        }, this);
        permissionWebChromeClient.setContext(context);
        setWebChromeClient(permissionWebChromeClient);

        // A minimum of 1 lets pages render text as small as they set it.
        getSettings().setMinimumFontSize(1);
        getSettings().setMinimumLogicalFontSize(1);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public String[] getFilterUrls() {
        allowedDomains.addAll(Arrays.asList(StaticResourceDataManager.DOMAIN_WHITE_ARRAY));
        return allowedDomains.toArray(new String[0]);
    }

    @Override
    public InputStream getLocalInputStream(Uri uri) {
        return SourceLoader.getInstance().getInputStreamForLocal(uri.getPath());
    }

    @Override
    public boolean isOpenLoadLocalRes() {
        // CommonWebView 不支持离线 H5
        return false;
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        // Set after the parent handles the event, so getCurrentUrl stays null until the first page
        // finishes.
        currentUrl = url;
    }

    @Override
    public void onPageLoadProgress(int progress) {
        if (loadingProgressListener != null) {
            loadingProgressListener.onProgress(progress);
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // On a pad, a URL containing hw_id switches the screen to portrait.
        if (DisplayUtils.isPad(getContext()) && !TextUtils.isEmpty(url) && url.contains("hw_id")) {
            DisplayUtils.setPortrait(getContext());
        }
    }

    public void setLoadingProgressListener(LoadingProgressListener listener) {
        this.loadingProgressListener = listener;
    }

    @Override
    public void syncCookies(String url) {
        super.syncCookies(url);
    }

    public interface LoadingProgressListener {
        void onProgress(int progress);
    }
}
