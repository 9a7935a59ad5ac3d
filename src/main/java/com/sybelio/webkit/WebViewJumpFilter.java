/*
 * Decides what happens when a web page navigates to a URL. In filter mode, only hosts on a match
 * list pass. Otherwise, network URLs are left to load, while intent: URLs, known app schemes and
 * other schemes are turned into ACTION_VIEW intents started from the stored context. A static
 * scheme-prefix table pins known schemes to a fixed package. Failed launches may load a network
 * fallback URL into the web view and are logged. After a launch, handlePageClose can finish the
 * hosting activity, and URLs starting with tel first go through a confirm dialog kept in a field
 * so only one is shown at a time.
 */
package com.sybelio.webkit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sybelio.activity.ActivityManager;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.utils.Utils;
import com.sybelio.webkit.hydra.IHydraWebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WebViewJumpFilter {
    /**
     * Keys keep their trailing colon, so a scheme matches only its own key and not a longer one
     * with the same start (a17parent: against a17parentgsmob:). Hence at most one key fits any
     * URL, and HashMap iteration order does not matter.
     */
    private static final Map<String, String> SCHEME_PACKAGE_MAP = new HashMap<>();

    static {
        SCHEME_PACKAGE_MAP.put("jinshuparent:", "com.jinshu.jzt");
        SCHEME_PACKAGE_MAP.put("a17parent:", "com.sybelio.jzt");
        SCHEME_PACKAGE_MAP.put("a17parentgsmob:", "com.sybelio.jzt");
        SCHEME_PACKAGE_MAP.put("yqxueba:", "com.sybenor.sybenor");
        SCHEME_PACKAGE_MAP.put("yqyunketang:", "com.sybenor.sybenor");
        SCHEME_PACKAGE_MAP.put("hxstudent:", "com.hx.student");
        SCHEME_PACKAGE_MAP.put("aixuestudent:", "com.aixue.student");
        SCHEME_PACKAGE_MAP.put("a17zuoye:", "com.A17zuoye.mobile.homework");
        SCHEME_PACKAGE_MAP.put("a17teacher:", "com.sybelio.teacher");
        SCHEME_PACKAGE_MAP.put("a17teachergsmob:", "com.sybelio.teacher");
        SCHEME_PACKAGE_MAP.put("a17middlestudent:", "com.shensz.student");
        SCHEME_PACKAGE_MAP.put("a17middleteacher:", "com.shensz.teacher");
        SCHEME_PACKAGE_MAP.put("magicshow:", "com.xue.magicShow");
        SCHEME_PACKAGE_MAP.put("ddcode:", "com.ddcode.student");
        SCHEME_PACKAGE_MAP.put("ddspeak:", "com.dd.speak");
    }

    private Context mContext = null;
    private OnInterceptloadurlListener mListener = null;
    /**
     * When true, shouldOverrideUrlLoadingImp applies only the host filter and skips all scheme
     * handling.
     */
    private boolean mOpenFilterUrl = false;
    /**
     * Host fragments matched case-insensitively by substring; null means no host passes in filter
     * mode.
     */
    private String[] mFilterUrls = null;
    private onFilterJumpLinkListener mOnFilterJumpListener;
    /**
     * The tel confirmation currently shown, dismissed before a new one replaces it.
     */
    private Dialog dialog;
    /**
     * Hosts whose jumps are not logged; null ignores none.
     */
    private Set<String> mTraceIgnoreHosts = null;

    public interface onFilterJumpLinkListener {
        void onFilterJumpLink(String url);
    }

    public WebViewJumpFilter(Context context) {
        this.mContext = context;
    }

    public void setOnInterceptloadurlListener(OnInterceptloadurlListener listener) {
        mListener = listener;
    }

    public void setFilterUrls(String[] filterUrls) {
        mFilterUrls = filterUrls;
    }

    public void setOnFilterJumpListener(onFilterJumpLinkListener listener) {
        mOnFilterJumpListener = listener;
    }

    public void setOpenFilterUrl(boolean flag) {
        mOpenFilterUrl = flag;
    }

    public void setTraceIgnoreHosts(Set<String> hosts) {
        mTraceIgnoreHosts = hosts;
    }

    /**
     * Same as the two-argument form with no web view, so fallback URLs are never loaded from here.
     */
    public boolean shouldOverrideUrlLoadingImp(String url) {
        return shouldOverrideUrlLoadingImp(null, url);
    }

    public boolean shouldOverrideUrlLoadingImp(IHydraWebView webView, String url) {

        if (mOpenFilterUrl) {
            return isFilterJumpLink(url);

        } else {
            if (Utils.isStringEmpty(url)) {
                return true;
            }

            if (url.startsWith("wvjbscheme://")) {
                return false;
            }
            Utils.filterNoHttps17Zuoye(url);
            String urlLowerCase = url.toLowerCase(Locale.getDefault());

            // Only the scheme and its colon are checked here, unlike isNetworkUrl, which also
            // requires the two slashes.
            if (urlLowerCase.startsWith("http:")||urlLowerCase.startsWith("https:")||urlLowerCase.startsWith("ftp:")||urlLowerCase.startsWith("ftps:")) {
                // A network URL containing new_page anywhere is handed to the listener instead of
                // loading.
                if (mListener != null && url.contains("new_page")) {
                    mListener.onInterceptUrl(url);
                    return true;
                }
                return false;
            } else if (url.startsWith("intent:")) {
                try {
                    Map<String, String> intentMap = new HashMap<String, String>();
                    String[] params = url.split("\\;");
                    Uri originalUri = Uri.parse(params[0]);

                    for (int i = 1; i < params.length; i++) {
                        String[] map = params[i].split("\\=", 2);
                        if (map.length == 2) {
                            intentMap.put(map[0], map[1]);
                        }
                    }
                    String scheme = intentMap.get("scheme");
                    String packageName = intentMap.get("package");
                    String typePath = intentMap.get("S.type_path");
                    // Looked up only for the log entry; the launch uses the package named in the
                    // URL.
                    String matchedPackageName = Utils.isStringEmpty(scheme) ? null : findPackageForScheme(scheme + ":");
                    Uri u = null;
                    Uri.Builder builder = new Uri.Builder();
                    if (!Utils.isStringEmpty(typePath)) {
                        Uri parsedTypePath = Uri.parse(typePath);
                        u = builder.scheme(scheme)
                                .authority(originalUri.getAuthority())
                                .path(parsedTypePath.getPath())
                                .encodedQuery(parsedTypePath.getEncodedQuery())
                                .build();
                    } else {
                        u = builder.scheme(scheme)
                                .authority(originalUri.getHost())
                                .path(originalUri.getPath())
                                .encodedQuery(originalUri.getEncodedQuery())
                                .build();
                    }
                    try {
                        // A null package leaves the intent unrestricted to any app.
                        jumpUri(u, packageName);
                        reportIntentSchemeJump("started", scheme, packageName, matchedPackageName, null);
                    } catch (Exception e) {
                        reportIntentSchemeJump("failed", scheme, packageName, matchedPackageName, e);
                        // Tried only after a failed launch and only when a web view was given;
                        // non-network fallbacks are ignored.
                        String browserFallbackUrl = intentMap.get("S.browser_fallback_url");
                        if (webView != null && !Utils.isStringEmpty(browserFallbackUrl)) {
                            String decodedFallbackUrl = URLDecoder.decode(browserFallbackUrl);
                            if (isNetworkUrl(decodedFallbackUrl)) {
                                reportWebViewJump("intent_fallback", decodedFallbackUrl, webView.getUrl(), url);
                                webView.loadUrl(decodedFallbackUrl);
                            }
                        }
                    }
                    // Counted as handled whether the app or the fallback opened, so the web view
                    // never loads the raw intent: URL.
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For a known app scheme, the launch is pinned to its package. If that throws, for
                // example because no such app is present, control falls through to an unpinned
                // launch below.
                String packageName = findPackageForScheme(url);
                if (packageName != null && mContext != null) {
                    if (jumpSchemeWithPackage(url, packageName)) {
                        return true;
                    }
                }
            }

            // Without a context nothing is launched, but the URL still counts as handled.
            if (mContext != null) {
                try {
                    final Uri uri = Uri.parse(url);
                    try {
                        // 拨号，弹框提示是否拨打电话
                        if (url.startsWith("tel") && ActivityManager.getInstance().getTopActivity() != null) {
                            // Dismiss any earlier prompt so repeated taps do not stack dialogs.
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // Only the second listener dials; the first just closes the prompt. A
                            // failure inside that click is only printed, with no fallback.
                            dialog = Utils.getAlertDialog(ActivityManager.getInstance().getTopActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    try {
                                        jumpUri(uri);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.show();

                        } else {
                            jumpUri(uri);
                        }
                    } catch (Exception e) {
                        // getQueryParameter throws for opaque URIs such as mailto:, which the
                        // outer catch absorbs, so those URIs get no fallback.
                        String browserFallbackUrl = uri.getQueryParameter("browser_fallback_url");
                        if (webView != null && !Utils.isStringEmpty(browserFallbackUrl)) {
                            String decodedFallbackUrl = URLDecoder.decode(browserFallbackUrl);
                            if (isNetworkUrl(decodedFallbackUrl)) {
                                reportWebViewJump("scheme_fallback", decodedFallbackUrl, webView.getUrl(), url);
                                webView.loadUrl(decodedFallbackUrl);
                            }
                        }
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private boolean isFilterJumpLink(String url) {
        if (null != mFilterUrls) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();

                for (int i = 0; i < mFilterUrls.length; i++) {
                    String filterUrl = mFilterUrls[i];

                    if (host.toLowerCase().contains(filterUrl.toLowerCase())) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != mOnFilterJumpListener) {
            mOnFilterJumpListener.onFilterJumpLink(url);
        }
        return true;
    }

    /**
     * Any throwable, such as no activity in that package, becomes false so the caller can retry
     * without the package.
     */
    private boolean jumpSchemeWithPackage(String url, String packageName) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(packageName);
            mContext.startActivity(intent);
            handlePageClose(uri);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Exceptions propagate to the caller, which decides on any fallback.
     */
    private void jumpUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
        // Runs only after startActivity returns, so a failed launch never closes the page.
        handlePageClose(uri);
    }

    private void jumpUri(Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        mContext.startActivity(intent);
        handlePageClose(uri);
    }

    /**
     * Case-insensitive prefix match; a URL without a known scheme prefix gives null.
     */
    private String findPackageForScheme(String url) {
        String lowerUrl = url.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, String> entry : SCHEME_PACKAGE_MAP.entrySet()) {
            if (lowerUrl.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Finishes the hosting activity only when the context is an Activity and either page_close is
     * exactly 1 or close_page is present and not false or 0 in any case (for example
     * close_page=yes). Opaque URIs such as tel: throw in getQueryParameter, and the catch keeps
     * the page open.
     */
    private void handlePageClose(Uri uri) {
        try {
            if (Utils.isStringEquals(uri.getQueryParameter("page_close"), "1")
                    && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            } else if (uri.getBooleanQueryParameter("close_page", false)
                    && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty values are logged as empty strings; the exception contributes only its simple
     * class name.
     */
    private void reportIntentSchemeJump(String result, String scheme, String packageName, String matchedPackageName, Exception exception) {
        try {
            LogHandlerManager.onEventInfo("global",
                    "webview_intent_scheme_jump",
                    result,
                    Utils.isStringEmpty(scheme) ? "" : scheme,
                    Utils.isStringEmpty(packageName) ? "" : packageName,
                    Utils.isStringEmpty(matchedPackageName) ? "" : matchedPackageName,
                    exception == null ? "" : exception.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs only network targets whose host is not ignored; any throwable is swallowed so logging
     * never disturbs navigation.
     */
    private void reportWebViewJump(String actionType, String targetUrl, String sourceUrl, String rawUrl) {
        try {
            if (!isNetworkUrl(targetUrl)) {
                return;
            }
            Uri uri = Uri.parse(targetUrl);
            String host = uri == null ? "" : uri.getHost();
            if (isTraceIgnoredHost(host)) {
                return;
            }
            LogHandlerManager.onEventInfoReal("global",
                    "webview_url_trace",
                    actionType,
                    Utils.isStringEmpty(targetUrl) ? "" : targetUrl,
                    Utils.isStringEmpty(host) ? "" : host,
                    Utils.isStringEmpty(sourceUrl) ? "" : sourceUrl,
                    Utils.isStringEmpty(rawUrl) ? "" : rawUrl);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private boolean isNetworkUrl(String url) {
        if (Utils.isStringEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase(Locale.ROOT);
        return lowerUrl.startsWith("http://")
                || lowerUrl.startsWith("https://")
                || lowerUrl.startsWith("ftp://")
                || lowerUrl.startsWith("ftps://");
    }

    private boolean isTraceIgnoredHost(String host) {
        if (Utils.isStringEmpty(host) || mTraceIgnoreHosts == null) {
            return false;
        }
        String normalizedHost = host.toLowerCase(Locale.ROOT);
        for (String ignoreHost : mTraceIgnoreHosts) {
            // Matches the exact host or any subdomain: with entry example.com, cdn.example.com
            // matches but badexample.com does not. Entries are not lowercased, so they must
            // already be lower case.
            if (normalizedHost.equals(ignoreHost) || normalizedHost.endsWith("." + ignoreHost)) {
                return true;
            }
        }
        return false;
    }
}
