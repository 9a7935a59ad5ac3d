/*
 * A WebView subclass whose constructor configures settings and installs its own WebViewClient,
 * chrome client and download listener, then routes their events to overridable hook methods and to
 * the registered OnWebViewCallBack and OnLocalJsCallBack listeners. Page loads go through loadUrl,
 * which may add one header taken from the refer JSON, reports a trace event, copies cookies into
 * CookieManager and only then loads. Two flags are shared by the client callbacks: mIsDestroy, set
 * by destroy, stops several of them from forwarding, and mIsOpenUrlError, set by onReceivedError
 * and cleared by each loadUrl, suppresses the success callback. The proxy choice made in the
 * constructor is reconciled again in onResume, and subclasses supply local resources, filter URLs,
 * extra cookies, a user-agent suffix and trace-ignore hosts by overriding hooks that return null,
 * false or empty here.
 */
package com.sybelio.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.CacheManager;
import com.sybelio.logger.YrLogger;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.network.NetConnManHelper;
import com.sybelio.network.NetConnSwitchManager;
import com.sybelio.network.cookie.PersistentCookieJar;
import com.sybelio.network.https.UpdateCertManager;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.webkit.hydra.ICustomViewCallback;
import com.sybelio.webkit.hydra.IHydraWebView;
import com.sybelio.webkit.hydra.IValueCallback;
import com.sybelio.webkit.hydra.IWebResourceRequest;
import com.sybelio.webkit.hydra.IWebResourceResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebView extends WebView implements IHydraWebView, OnLocalJsCallBack {

	/**
	 * Name under which addJavascriptInterface(Object) exposes the given object to page scripts.
	 */
	public static final String JAVASCRIP_EXTERNAL = "external";
	/**
	 * Hosts excluded from URL trace events by default; after lowercasing they match a host exactly
	 * or as a parent domain in isTraceIgnoredHost.
	 */
	private static final List<String> DEFAULT_TRACE_IGNORE_HOSTS = Arrays.asList("learnco.example", "learnco-cn.example", "learnco-net.example", "studyapp.example", "mathapp.example", "talkapp.example", "schoolapp.example", "supportdesk.example");
	private YrLogger mLogger = new YrLogger("WebViewForFlash");
	private Context mContext;
	private Activity mActivity;
	private BaseWebChromeClient mBaseWebChromeClient;
	private OnWebViewCallBack mOnWebViewCallBack = null;
	private OnLocalJsCallBack mLocalJsCallFunction = null;
	private static boolean mGoOnLoaded = false;
	/**
	 * Set by onReceivedError and reset at the start of each loadUrl(url, headers); while true,
	 * onPageFinished skips onPageLoadSuccess.
	 */
	private boolean mIsOpenUrlError = false;
	/**
	 * When true, dispatchTouchEvent returns false before any handling, so this view ignores every
	 * touch.
	 */
	private boolean mInterputeTounch = false;

	/**
	 * Set in destroy before super.destroy; onLoadResource, onPageFinished, onReceivedError and
	 * onReceivedSslError in the client return early once it is true, while onPageStarted does not
	 * check it.
	 */
	public boolean mIsDestroy = false;// 增加防止网页加载的时候退出页面时崩溃

	private WebViewClient mWebViewClient;
	private WebViewJumpFilter mJumpFilter;
	private Dialog mDialog;
	/**
	 * -1 means no proxy; otherwise the local port that was in effect when the proxy was last
	 * applied, which onResume compares with the current port.
	 */
	private int mProxyPort = -1;
	private boolean mIsUseProxy = false;// 标记本次是否使用代理。
	/**
	 * Expected to hold JSON text whose first key and value become an extra request header in
	 * loadUrl(String); empty means no header.
	 */
	private String mWebviewRefer = "";
	/**
	 * Off by default; reportWebViewJump does nothing until enableUrlTrace is called.
	 */
	private boolean mEnableUrlTrace = false;
	/**
	 * Lowercased, de-duplicated set built by setTraceIgnoreHosts; the same instance is handed to
	 * the jump filter.
	 */
	private Set<String> mTraceIgnoreHosts;

	/**
	 * When set, it takes over render-process-gone handling instead of the detach-and-destroy
	 * default.
	 */
	private OnRenderProcessGoneListener mOnRenderProcessGoneListener;

	/**
	 * Order matters here: mJumpFilter must exist before setTraceIgnoreHosts, which pushes the set
	 * into it. getFilterUrls, getTraceIgnoreHosts and the hooks called via syncUserAgent are
	 * overridable and run from this constructor, so a subclass override executes before that
	 * subclass's own field initializers.
	 */
	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Only an Activity context fills mActivity here; otherwise it stays null until
		// attachActivity is called.
		if(mContext instanceof Activity){
			mActivity = (Activity)mContext;
		}
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
		settings.setLoadWithOverviewMode(true);
		// 提高渲染的优先级
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setTextZoom(100);//设置字体大小
        
		// 支持http/https混合请求
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

		// The app cache path is set only when CacheManager reports a directory.
		if(CacheManager.getInstance().getCacheDirectory()!=null){
			settings.setAppCachePath(CacheManager.getInstance().getCacheDirectory().getAbsolutePath());
		}

		// 设置userAgent
		syncUserAgent();

		if (Utils.isCloseHardwareAccelerator()) {
			// 关闭硬件加速
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Returning true consumes every long press, so the WebView's own long-press handling never
		// runs.
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		mJumpFilter = new WebViewJumpFilter(context);
		mJumpFilter.setFilterUrls(getFilterUrls());
		setTraceIgnoreHosts(getTraceIgnoreHosts());

		// 设置滚动条样式
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

		// The chrome client gets this view both as its WebView and, as the last argument, as the
		// local JS callback, so title, custom-view and file-chooser events come back through this
		// class; progress goes to onPageLoadProgress.
		mBaseWebChromeClient = new BaseWebChromeClient(this, new BaseWebChromeClient.AbstractWebClientCallback() {

		    @Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
		        BaseWebView.this.onPageLoadProgress(newProgress);
            }
		}
		, this);
		mWebViewClient = new WebViewClient() {

			@Override
			public void onLoadResource(android.webkit.WebView view, String url) {
				if(mIsDestroy){
					return;
				}
				BaseWebView.this.onLoadResource(url);
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				mLogger.e("___________________onPageFinished ");
				if(mIsDestroy){
					return;
				}
				BaseWebView.this.onPageFinished(url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				// Forwarded even after destroy, because this callback does not check mIsDestroy.
				BaseWebView.this.onPageStarted(url, favicon);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
					String failingUrl) {
				mLogger.e("___________________onReceivedError ");
				if(mIsDestroy){
					return;
				}
				BaseWebView.this.onReceivedError(errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				// Request and response are wrapped into the hydra interface types before reaching
				// the hook, which does nothing here.
				BaseWebView.this.onReceivedHttpError(new WebViewResourceRequest(request), new WebViewResourceResponse(errorResponse));
			}


			@Override
			public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
				if(mIsDestroy){

					return;
				}
				// The current page URL is reported as both target and refer; extra is the primary
				// error code as text, or empty when error is null.
				reportWebViewJump("ssl_error", getUrl(), getUrl(), error == null ? "" : String.valueOf(error.getPrimaryError()));
				mLogger.e("-----------onReceivedSslError ");
				// 证书校验失败时不继续加载
				handler.cancel();
				// handler.cancel() has already run, so the load never continues; the error hook
				// with code 3006 fires only when this flag is true, otherwise the failure reaches
				// no callback.
				if (UpdateCertManager.INSTANCE.isHttpsCert()) {
					BaseWebView.this.onReceivedError(3006, "该网站的安全证书存在问题(可能由于设备系统时间不正确导致,请先校验设备系统时间)", getUrl());
				}
			}

			/**
			 * WebView渲染进程挂掉时的处理：
			 * 若设置了监听则交由监听处理，否则将该WebView从父布局中移除并Destroy，避免再次使用。
			 */
			@Override
			public boolean onRenderProcessGone(android.webkit.WebView view, final RenderProcessGoneDetail detail) {
				// Logging is wrapped so a failure reading detail cannot stop the handling below.
				try {
					mLogger.e("render process gone, didCrash=" + detail.didCrash());
				} catch (final Throwable e) {
				}

				// The listener's result is returned; if it throws, true is returned anyway.
				// Returning false from this platform callback lets the system end the app process.
				if (mOnRenderProcessGoneListener != null) {
					try {
						return mOnRenderProcessGoneListener.onRenderProcessGone(BaseWebView.this, detail);
					} catch (final Throwable e) {
						// ignore
					}
					return true;
				}

				// Without a listener the view is detached from its parent and destroyed, which
				// also sets mIsDestroy; any throwable is swallowed and true is still returned.
				try {
					ViewParent parent = BaseWebView.this.getParent();
					if (parent instanceof ViewGroup) {
						((ViewGroup) parent).removeView(BaseWebView.this);
					}
					BaseWebView.this.destroy();
				} catch (Throwable e) {
					// ignore
				}

				return true;
			}

			// 这个方法不在主线程中运行，要避免和主线程交互。
			@Override
			public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
				try {
					Uri uri = request.getUrl();
					Utils.filterNoHttps17Zuoye(uri.toString());
					// The local path runs only when isOpenLoadLocalRes returns true and
					// getLocalInputStream yields a stream; both defaults here make every request
					// go to the network.
					if (isOpenLoadLocalRes()) {
						Map<String, String> headers = request.getRequestHeaders();
						InputStream inputStream = getLocalInputStream(uri);
						YrLogger.i(getClass().getName(), "inputStream========>" + inputStream + "===" + uri.getPath() );
						if (inputStream != null) {
							request.getRequestHeaders().put("Access-Control-Allow-Origin", "*");
							String accept = headers.get("Accept");
							String path = uri.getPath();
                            String fileType;
							if (!Utils.isStringEmpty(accept)) {
                                if(accept.contains("text/html")){
                                    fileType = "text/html";
                                }else if(path.endsWith(".svg")){
                                    fileType = "image/svg+xml";
                                }else{
                                    fileType = accept;
                                }
                            } else {
                                if(path.endsWith(".svg")){
                                    fileType = "image/svg+xml";
                                }else{
                                    fileType = "*/*";
                                }
                            }
							// The response reports status 200 "OK" with UTF-8 encoding, and the
							// WebView reads the stream from it.
							return new WebResourceResponse(fileType, "UTF-8", 200, "OK", request.getRequestHeaders(), inputStream);
						}
					}
				} catch (final Exception e) {
				}
				// Reached when local loading is off, no stream exists or any exception occurred,
				// such as a null path.
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				Utils.filterNoHttps17Zuoye(url);
				// Trace event with the new URL as target and the current page as refer, sent
				// before cookies are synced.
				reportWebViewJump("override", url, getUrl(), "");
				//同步cookie修改
				sync17zuoyeCookies(url);
				// The filter's verdict is combined with the default using a non-short-circuit OR,
				// so both run and true from either stops the WebView from loading the URL itself.
				boolean ret = mJumpFilter.shouldOverrideUrlLoadingImp(BaseWebView.this, url);
				return super.shouldOverrideUrlLoading(view, url) | ret;
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
				// Older string overload: only the URL check runs, then default handling.
				Utils.filterNoHttps17Zuoye(url);
				return super.shouldInterceptRequest(view, url);
			}
		};
		setWebChromeClient(mBaseWebChromeClient);
		setWebViewClient(mWebViewClient);
		
		// Downloads are not handled in the view; the URL goes to an ACTION_VIEW intent, and any
		// failure, for example no activity to handle it, is caught and printed.
		setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				try{
					mLogger.e("-----------onDownloadStart ");
					reportWebViewJump("download", url, getUrl(), mimetype);
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
					getContext().startActivity(intent);  
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
		});

		
		//设置代理
        if(!Utils.isStringEmpty(SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", ""))){
	        	// Proxy settings are applied only when a login user id is stored; otherwise
	        	// setProxy is not called and mProxyPort stays -1.
	        	mIsUseProxy = NetConnSwitchManager.getInstance().isUseProxy();
	        	if(mIsUseProxy){
		        	mProxyPort = NetConnManHelper.proxyLocalPort();
		        	NetConnManHelper.setProxy(this, true);
	        	}else{
	        		NetConnManHelper.setProxy(this, false);
	        		mProxyPort = -1;
	        	}
        }
        
    	setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * getCurrentWebViewPackage exists only from Android O, hence the version check. The provider
	 * is cached once as "package/version", for example "pkg.name/1.2", or just the package name
	 * when versionName is empty; any exception leaves nothing cached.
	 */
	private void cacheWebViewProvider() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}

		if (!Utils.isStringEmpty(LogHandlerManager.getCachedWebViewProvider())) {
			return;
		}

		try {
			PackageInfo pkgInfo = WebView.getCurrentWebViewPackage();
			if (pkgInfo == null || Utils.isStringEmpty(pkgInfo.packageName)) {
				return;
			}

			String provider = pkgInfo.packageName;
			if (!Utils.isStringEmpty(pkgInfo.versionName)) {
				provider = provider + "/" + pkgInfo.versionName;
			}
			LogHandlerManager.cacheWebViewProvider(provider);
		} catch (Exception e) {
		}
	}

	@Override
	public void attachActivity(Activity context) {
		mActivity = context;
	}
	
	/**
	 * 注册一个基本的js外部回调，对象名称为 external
	 * @param object 外部对象接口
	 */
	@Override
	public void addJavascriptInterface(Object object) {
		// A null object is ignored rather than registered.
		if(object != null){
			addJavascriptInterface(object, JAVASCRIP_EXTERNAL);
		}
	}
	
	protected void enableUrlTrace() {
		mEnableUrlTrace = true;
	}

	protected void disableUrlTrace() {
		mEnableUrlTrace = false;
	}

	/**
	 * Subclass hook; null or an empty list means only the defaults are used.
	 */
	protected List<String> getExtraTraceIgnoreHosts() {
		return null;
	}

	/**
	 * With no extras the shared default list itself is returned, a fixed-size list that callers
	 * must not add to; with extras a new list is built, for example 8 defaults plus 2 extras gives
	 * 10 entries.
	 */
	public List<String> getTraceIgnoreHosts() {
		List<String> extraHosts = getExtraTraceIgnoreHosts();
		if (extraHosts == null || extraHosts.isEmpty()) {
			return DEFAULT_TRACE_IGNORE_HOSTS;
		}
		List<String> traceIgnoreHosts = new ArrayList<>(DEFAULT_TRACE_IGNORE_HOSTS);
		traceIgnoreHosts.addAll(extraHosts);
		return traceIgnoreHosts;
	}

	public void setTraceIgnoreHosts(List<String> hosts) {
		mTraceIgnoreHosts = normalizeTraceIgnoreHosts(hosts);
		mJumpFilter.setTraceIgnoreHosts(mTraceIgnoreHosts);
	}

	/**
	 * Null gives an empty set; null or empty entries are skipped and the rest lowercased, so
	 * ["A.Test", "", "a.test"] becomes {"a.test"}.
	 */
	private Set<String> normalizeTraceIgnoreHosts(final List<String> hosts) {
		final Set<String> normalizedHosts = new HashSet<String>();
		if (hosts == null) {
			return normalizedHosts;
		}
		for (String host : hosts) {
			if (Utils.isStringEmpty(host)) {
				continue;
			}
			normalizedHosts.add(host.toLowerCase());
		}
		return normalizedHosts;
	}

	public void setOnRenderProcessGoneListener(OnRenderProcessGoneListener listener) {
		mOnRenderProcessGoneListener = listener;
	}
	
	/**
	 * Null means the jump filter gets no filter URLs.
	 */
	@Override
	public String[] getFilterUrls() {
		return null;
	}
	/**
	 * 不能在主线程中调用
	 * @param uri
	 * @return
	 */
	@Override
	public InputStream getLocalInputStream(Uri uri) {
		return null;
    }

	/**
	 * False here, so shouldInterceptRequest never serves local resources unless a subclass
	 * overrides it.
	 */
	@Override
	public boolean isOpenLoadLocalRes() {
		return false;
	}

	protected boolean isOpenLoadLocalResBelow21() {
		return false;
	}

	@Override
	public boolean canGoBack() {
			return super.canGoBack();
	}
	
	@Override
	public void goBack() {
		super.goBack();
	}
	
	@Override
	public void onHideCustomView() {
		// The local JS callbacks in this group forward only when a listener is registered;
		// otherwise the event is dropped.
		if(mLocalJsCallFunction != null){
			mLocalJsCallFunction.onHideCustomView();
		}
	}

	@Override
	public void onLoadResource(String url) {
	}



	@Override
	public void onPageFinished(String url) {
		// Success is reported only when no error has arrived since the last loadUrl and a callback
		// is set, yet the load log is always written with success true, even after an error.
		if(!mIsOpenUrlError && mOnWebViewCallBack != null){
			mOnWebViewCallBack.onPageLoadSuccess(url);
			mLogger.e("-----------onPageFinished " + url);
		}
		LogHandlerManager.loadUrlLog(url, "", true);
		
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
	}
	
	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		// Marking the error first is what keeps the following onPageFinished from reporting
		// success. The log message joins code and description with no separator, so code -2 and
		// "net::ERR_X" give "message=-2net::ERR_X".
		mIsOpenUrlError = true;
		if(mOnWebViewCallBack != null){
			mOnWebViewCallBack.onPageLoadError(failingUrl);
			mLogger.e("-----------onReceivedError " + errorCode);
		}
		LogHandlerManager.loadUrlLog(failingUrl, "message=" + errorCode + description, false);
	}
	
	@Override
	public void onReceivedHttpError(IWebResourceRequest request, IWebResourceResponse errorResponse) {
		
	}

	@Override
	public void onReceivedTitle(String title) {
		if(mLocalJsCallFunction != null){
			mLocalJsCallFunction.onReceivedTitle(title);
		}
	}

	@Override
	public void onShowCustomView(View view, ICustomViewCallback callback) {
		if(mLocalJsCallFunction != null){
			mLocalJsCallFunction.onShowCustomView(view, callback);
		}
	}

	@Override
	public void openFileChooser(IValueCallback<Uri[]> uploadFile) {
		if(mLocalJsCallFunction != null){
			mLocalJsCallFunction.openFileChooser(uploadFile);
		}
	}

	@Override
	public void openFileChooser(IValueCallback<Uri> uploadFile, String acceptType) {
		if(mLocalJsCallFunction != null){
			mLocalJsCallFunction.openFileChooser(uploadFile, acceptType);
		}
	}
	
	@Override
	public void postUrl(String url, byte[] postData){
		super.postUrl(url, postData);
	}
	
	@Override
	public void removeParentView(ViewGroup parent) {
		// A null parent falls back to this view's current parent; if there is none, nothing
		// happens.
		if (parent == null) {
			parent = (ViewGroup) this.getParent();
		}
		if (parent != null) {
			parent.removeView(this);
		}
	}
	
	/**
	 * requestFocus is posted so it runs after the messages already queued on the UI thread, once
	 * focusability has been set.
	 */
	public void requestFocusable(){
        setFocusable(true);
		setFocusableInTouchMode(true);
        this.post(new Runnable() {
            @Override
            public void run() {
                requestFocus();
            }
        });
	}
	
    @Override
	public void leaveFullscreen() {

	}

	@Override
	public void setFullScreen() {
		// Layout-stable and layout-fullscreen let content extend behind the system bars, and
		// SYSTEM_UI_FLAG_FULLSCREEN hides the status bar.
		int uiOption = SYSTEM_UI_FLAG_LAYOUT_STABLE |
				SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				SYSTEM_UI_FLAG_FULLSCREEN;
		setSystemUiVisibility(uiOption);
	}
	
	@Override
	public void setInterputeTounch(boolean interpute) {
		mInterputeTounch = interpute;
	}
	
	@Override
	public void setOnFilterJumpListener(WebViewJumpFilter.onFilterJumpLinkListener listener) {
		mJumpFilter.setOnFilterJumpListener(listener);
	}
	
	@Override
	public void setOnLocalJsCallBackListener(OnLocalJsCallBack callback) {
		mLocalJsCallFunction = callback;
	}

	@Override
	public void setOnWebViewCallBackListener(OnWebViewCallBack callBack) {
		mOnWebViewCallBack = callBack;
	}
	
	@Override
	public void setOpenFilterUrl(boolean openFilterUrl) {
		mJumpFilter.setOpenFilterUrl(openFilterUrl);
	}
	
	@Override
	public void setWebviewRefer(String url){
		mWebviewRefer = url;
	}

	@Override
	public void stOnInterceptloadurlListener(
			OnInterceptloadurlListener interceptloadurlListener) {
		mJumpFilter.setOnInterceptloadurlListener(interceptloadurlListener);
	}

	private boolean isNetworkUrl(String url){
        if (Utils.isStringEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        return lowerUrl.startsWith("http://")
                || lowerUrl.startsWith("https://")
                || lowerUrl.startsWith("ftp://")
                || lowerUrl.startsWith("ftps://");
    }
	
	/**
	 * Matches the host exactly or any subdomain: with "a.test" ignored, "A.TEST" and "m.a.test"
	 * match but "ba.test" does not, because the suffix must include the dot.
	 */
	private boolean isTraceIgnoredHost(String host) {
		if (Utils.isStringEmpty(host) || mTraceIgnoreHosts == null) {
			return false;
		}
		String lowerHost = host.toLowerCase();
		for (String ignoreHost : mTraceIgnoreHosts) {
			if (lowerHost.equals(ignoreHost) || lowerHost.endsWith("." + ignoreHost)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Steps in order: trace must be enabled, the target must be a network URL, and its host must
	 * not be ignored; then empty fields are sent as "". Any throwable is caught, so tracing never
	 * interrupts loading.
	 */
	private void reportWebViewJump(String eventType, String targetUrl, String referUrl, String extra) {
		try{
			if(!mEnableUrlTrace){
				return;
			}

			if(!isNetworkUrl(targetUrl)){
				return;
			}

			Uri groupUri = Uri.parse(targetUrl);
			String host = "";
			if(groupUri == null){
			}else{
				host = groupUri.getHost();
			}
			if (isTraceIgnoredHost(host)) {
				return;
			}
			
			 
			 String target = Utils.isStringEmpty(targetUrl)?"":targetUrl;
			 String domain = Utils.isStringEmpty(host)?"":host;
			 String refer = Utils.isStringEmpty(referUrl)?"":referUrl;
			 String other = Utils.isStringEmpty(extra)?"":extra;
			 
			LogHandlerManager.onEventInfoReal("global", "webview_url_trace", eventType,target , domain, refer, other);
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	private void sync17zuoyeCookies(String url){
		// Only URLs starting with "http", case-insensitive, get cookies copied, so http and https
		// pages do and "file:" or "about:" URLs do not.
		if(Utils.isStringEmpty(url) || !url.toLowerCase().startsWith("http")){
			return;
		}
		syncCookies(url);
	}
	//同步全局cookies
	@Override
	public void syncCookies(String url) {
		try{
			if(Utils.isStringEmpty(url)){
				return;
			}
			// Built only to check whether the cookies carry the user id; with no stored id it is
			// "uid=", which matches any cookie string containing "uid=".
			String uid = "uid=" + SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", "");
			// Cookie sources in order of precedence: the persistent jar for this URL, then
			// CookieManager's own cookies, then the stored shared cookie string; each fallback
			// logs an event.
			String shareCookies = PersistentCookieJar.getsIntance().getCookieByUrl(url);
			if (Utils.isStringEmpty(shareCookies)) {
				 shareCookies= CookieManager.getInstance().getCookie(url);
				 LogHandlerManager.onEventInfoReal("global", "operation_manager_web_jar", shareCookies, url);
			}
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			if(Utils.isStringEmpty(shareCookies)){
				shareCookies = SharedPreferencesManager.getString("shared_preferences_set", "shared_user_cookies", "");
				LogHandlerManager.onEventInfoReal("global", "operation_share_web_jar", shareCookies, url);
			}
			if(!Utils.isStringEmpty(shareCookies)){
				// Each ";" piece is written separately to the URL's domain as
				// Utils.getCurrentDomain gives it; pieces keep their leading space, so "a=1; b=2"
				// yields "a=1" and " b=2".
				String[] cookies = shareCookies.split(";");
				for(String cookie : cookies){
					cookieManager.setCookie(Utils.getCurrentDomain(url), cookie);
				}
			}

			// 同步扩展 cookie
			String[] extCookies = syncExtCookes();
			// Extension cookies are written after the shared ones, for the same domain.
			if (extCookies != null) {
				for (final String cookie : extCookies) {
					cookieManager.setCookie(Utils.getCurrentDomain(url), cookie);
				}
			}

			// flush persists the cookies written above before the page loads.
			cookieManager.flush();
			if(Utils.isStringEmpty(shareCookies)){
				LogHandlerManager.onEventInfoReal("global", "operate_cookie_empty", shareCookies, url);
			}else {
				// cookie中缺少uid时做数据收集
				if (!shareCookies.contains(uid)) {
					if (!Utils.isStringEmpty(url) && url.contains("learnco")) {
						LogHandlerManager.onEventInfoReal("global", "operate_cookie_unavailable", shareCookies, url, uid);
					}
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
	}
	
	/**
	 * The user agent becomes default + " " + app key + " " + version name + " " +
	 * appendUserAgent(), leaving a trailing space when the suffix is empty. Each call starts from
	 * the current string, so it is meant to run once per view, as the constructor does; the cache
	 * receives the string before the suffix.
	 */
	@Override
	public void syncUserAgent() {
		//修改userAgent
		String userAgent = getSettings().getUserAgentString();
		LogHandlerManager.cacheWebViewUserAgent(userAgent);
		cacheWebViewProvider();
		String ygrafterUserAgent = appendUserAgent();
		StringBuffer sb = new StringBuffer(userAgent);
		sb.append(" ")
			.append(BaseAppInfoConfig.getAppKey())
			.append(" ")
			.append(Utils.getVersionName(mContext))
			.append(" ")
			.append(ygrafterUserAgent);
		getSettings().setUserAgentString(sb.toString());
	}
	
	@Override
	public String appendUserAgent() {
		return "";
	}
	
	/**
	 * Returns the client created in the constructor, even if setWebViewClient was later called
	 * with another one.
	 */
	@Override
	public WebViewClient getWebViewClient() {
		return mWebViewClient;
	}
	
	@Override
	public WebChromeClient getWebChromeClient() {
		return mBaseWebChromeClient;
	}
	
	@Override
	public void addParentView(ViewGroup parent, ViewGroup.LayoutParams params){
		parent.addView(this, params);
	}

	@Override
	public void addParentView(ViewGroup parent){
		// Adds the view filling the parent in both directions.
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * The flag is set before super.destroy so client callbacks arriving during teardown are
	 * dropped; an Exception is printed and an Error is swallowed.
	 */
	@Override
	public void destroy() {
		mLogger.e("CommonWebView destroy ");
		try {
			mIsDestroy = true;
			super.destroy();
			mLogger.e("--------------------------------------CommonWebView destroy ");
		} catch(Exception e) {
		    e.printStackTrace();
		} catch(Error e) {
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false reports the touch as unhandled, and neither this view nor the page sees
		// it.
		if(mInterputeTounch){
			return  false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void loadUrl(String url) {
		String refer = mWebviewRefer;
		Map<String, String> extraHeaders = new HashMap<String, String>();
		if (!Utils.isStringEmpty(refer)) {
			try {
				JSONObject js = new JSONObject(mWebviewRefer);
				Iterator<String> keys = js.keys();
				if (keys.hasNext()) {
					String key = keys.next();
					extraHeaders.put(key, js.optString(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		loadUrl(url, extraHeaders);
	}

	@Override
	public void loadUrl(String url, Map<String, String> extraHeaders) {
		// Cleared before anything else so an error from the previous page cannot hide this page's
		// success.
		mIsOpenUrlError=false;
		try{
			Utils.filterNoHttps17Zuoye(url);
			reportWebViewJump("load_url", url, getUrl(), "");
			//同步cookie修改
			sync17zuoyeCookies(url);
			// An exception thrown by the check, the trace or the cookie sync is printed and this
			// load is skipped.
			super.loadUrl(url, extraHeaders);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onFullscreenToggled(boolean enterFullscreen) {

	}
	
	/**
	 * Null here means no extension cookies are added in syncCookies.
	 */
	@Override
	public String[] syncExtCookes() {
		return null;
	}

	@Override
	public boolean hasEnteredFullscreen() {
		return false;
	}
	
	/**
	 * Called from the chrome client with the page's load progress; empty here for subclasses.
	 */
	public void onPageLoadProgress(int progress) {
		
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// 重置代理
		if(!Utils.isStringEmpty(SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", ""))){
			boolean b = NetConnSwitchManager.getInstance().isUseProxy();
			if (!mIsUseProxy && !b) {
				mIsUseProxy = false;
				mProxyPort = -1;
			}

			if (!mIsUseProxy && b) {
				mIsUseProxy = true;
				mProxyPort = NetConnManHelper.proxyLocalPort();
				NetConnManHelper.setProxy(this, true);
			}

			if (mIsUseProxy && !b) {
				mIsUseProxy = false;
				mProxyPort = -1;
				NetConnManHelper.setProxy(this, false);
			}

			if (mIsUseProxy && b) {
				// 代理端口变化时重新设置代理
				if (mProxyPort != NetConnManHelper.proxyLocalPort()) {
					NetConnManHelper.setProxy(this, true);
				}
				mIsUseProxy = true;
				mProxyPort = NetConnManHelper.proxyLocalPort();
			}
		}
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Mouse input is replaced by a finger-like copy for the WebView, which is recycled
			// after use; any throwable falls back to the original event.
			if (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {//鼠标点触屏幕，转换为手指事件兼容处理
				MotionEvent fakeEvent = obtainTouchEvent(event);
				boolean handled = super.onTouchEvent(fakeEvent);
				fakeEvent.recycle();
				return handled;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Copies every pointer's properties and coordinates, plus times, action, meta and button
	 * state, changing only tool type and source.
	 */
	private MotionEvent obtainTouchEvent(MotionEvent event) {
		final int pointerCount = event.getPointerCount();
		MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[pointerCount];
		MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[pointerCount];
		for (int i = 0; i < pointerCount; i++) {
			MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
			event.getPointerProperties(i, p);
			p.toolType = 1;//此字段非常重要，可以造成假象，模拟手指触动
			pointerProperties[i] = p;
			MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
			event.getPointerCoords(i, c);
			pointerCoords[i] = c;
		}
		MotionEvent obtain = MotionEvent.obtain(
				event.getDownTime(),
				event.getEventTime(),
				event.getAction(),
				pointerCount,
				pointerProperties,
				pointerCoords,
				event.getMetaState(),
				event.getButtonState(),
				event.getXPrecision(),
				event.getYPrecision(),
				event.getDeviceId(),
				event.getEdgeFlags(),
				InputDevice.SOURCE_TOUCHSCREEN,//此字段非常重要，可以造成假象，模拟手指触动
				event.getFlags()
		);
		return obtain;
	}

	/**
	 * Its result becomes the return value of onRenderProcessGone, so false lets the system end the
	 * app process.
	 */
	public interface OnRenderProcessGoneListener {
		boolean onRenderProcessGone(BaseWebView webView, RenderProcessGoneDetail detail);
	}
}
