/*
 * Shows a web page inside a live room panel and reports how its load went. LoadWebView builds a
 * CourseWebView on first use, with JavaScript on and a bridge named "external". It adds the view
 * to the container and loads either the given URL or the course recommend URL with the room id
 * appended. init must run first, because it inflates the container and stores the context that
 * initWebView uses. Load results go to statistics, and page-level errors and timeouts go to the
 * FreeWebViewLoadListener. onDestroy detaches and destroys the web view, so the next load builds a
 * new one.
 */
package com.sybelio.library.liveroom.os.feature.recommend.newfree

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.CourseUrlUtils
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.ExaminationBridgeInterface
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.ExternalJsCallNativeBridge
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewCallback
import com.sybelio.manager.DeviceInfoManager

import org.json.JSONObject

class FreeAdvertisingWebView : CourseRelativeLayout, CourseLocalStatusChangeObserver, ExaminationBridgeInterface,
    View.OnClickListener {
    private var mContext: Context? = null
    private var webView: CourseWebView? = null
    private var freeWebViewListener: FreeWebViewLoadListener? = null
    /**
     * Last URL passed to loadUrl; the next LoadWebView compares against it to choose reload over a
     * fresh load.
     */
    private var webviewURL: String? = null
    private var liveroom_os_free_webview_parent: RelativeLayout? = null
    private var view: View? = null
    private var liveroom_os_free_webview_parent_tv_refresh: ImageView? = null
    private var loadLocal = false
    private var initTime: Long = 0
    private var initToken: String = ""
    /**
     * Set at the start of each load and read by the callbacks to report elapsed seconds.
     */
    private var startLoadTime: Long = 0
    private var logURL: String? = null


    constructor(context: Context?) : super(context)

    @SuppressLint("ClickableViewAccessibility", "AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView() {
        // Builds the view only once; later calls keep the existing instance until onDestroy clears
        // it.
        if (webView == null) {
            webView = CourseWebView(mContext, null)
            webView?.setOnTouchListener(View.OnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    LiveCourseGlobalConfig.scheduleImmersiveTouch(activity)
                }
                // Returning false leaves the touch to the web view; the listener only schedules
                // immersive mode when the finger lifts.
                false
            })
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            webView?.layoutParams = layoutParams
            val settings: WebSettings? = webView?.settings
            if (settings != null) {
                settings.javaScriptEnabled = true
            }
            // Page scripts reach this view's ExaminationBridgeInterface methods through the
            // "external" object.
            webView?.addJavascriptInterface(ExternalJsCallNativeBridge(this), "external");
        }
    }

    /**
     * 加载webView
     * @param pageURL
     */
    fun LoadWebView(pageURL: String = "") {
        initTime = System.currentTimeMillis()
        val liveData = LiveCourseGlobalConfig.COURSE_DATA
        // Token joins user id and current millis, e.g. user "42" gives "42_" followed by the
        // timestamp.
        initToken = liveData.userId + "_" + System.currentTimeMillis()
        var pageURL = pageURL
        startLoadTime = System.currentTimeMillis()
        val webView: CourseWebView? = try {
            initWebView()
            this.webView
        } catch (ex: Throwable) {
            ex.printStackTrace()
            // A failure while building the web view ends the load after printing the stack trace.
            return
        }
        if (webView == null) {
            return
        }
        // The container comes from init, so the view is only shown after init has run.
        liveroom_os_free_webview_parent?.addView(webView)
        // URL prefix used to decide whether a load error belongs to this page
        var baseURL = ""
        // Example: with an empty pageURL, recommendUrl "a/p?x=1" and liveId 7, the load URL is
        // "a/p?x=1&roomId=7", or "a/p?roomId=7" without a "?". baseURL keeps the value without
        // roomId.
        pageURL = if (StringUtil.isNotEmpty(pageURL)) {
            baseURL = pageURL
            pageURL
        } else {
            val recommendUrls = liveData.recommendUrl ?: ""
            baseURL = recommendUrls
            (if (recommendUrls.contains("?")) {
                "$recommendUrls&roomId=${liveData.liveId}"
            } else {
                "$recommendUrls?roomId=${liveData.liveId}"
            })
        }
        // The callback is set again on every load, so it reads this load's baseURL and
        // startLoadTime.
        this.webView?.webViewLoader?.setCourseWebViewCallback(object : CourseWebViewCallback {
            override fun onPageLoading(realUrl: String?, baseUrl: String?, isLocal: Boolean) {}

            override fun onPageLoadTimeout(realUrl: String?) {
                freeWebViewListener?.loadError()
            }

            override fun onPageLoadError(errorCode: Int, description: String?, failingUrl: String?) {
                // Errors for resources outside baseURL that don't end in index.html are ignored.
                // Only page-level failures are logged with result "2" and forwarded.
                if (failingUrl!!.endsWith("index.html") || failingUrl.startsWith(baseURL)) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                        "advertisingpage_show",
                        "2",
                        (System.currentTimeMillis() - startLoadTime) / 1000
                    )
                    freeWebViewListener?.loadError()
                }
            }

            override fun onPageLoadSuccess(realUrl: String?) {
                // A successful load is logged as result "1" with the same elapsed-seconds measure.
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "advertisingpage_show",
                    "1",
                    (System.currentTimeMillis() - startLoadTime) / 1000
                )
            }
        })
        // The same URL as the last load is reloaded; any other URL is stored and loaded fresh.
        if (!StringUtil.isEmpty(webviewURL) && pageURL == webviewURL) {
            this.webView?.reloadIfNotBlank(webviewURL ?: "")
        } else {
            webviewURL = pageURL
            this.webView?.loadUrl(pageURL)
        }
    }

    override fun init(context: Context?) {
        super.init(context)
        val flater = LayoutInflater.from(context)
        // Inflating with attachToRoot true adds the layout to this view, so the lookups below
        // search this view's own children.
        view = flater.inflate(R.layout.live_os_common_free_advertising_webview, this, true)
        liveroom_os_free_webview_parent_tv_refresh =
            view?.findViewById(R.id.liveroom_os_free_webview_parent_tv_refresh)
        liveroom_os_free_webview_parent = view?.findViewById(R.id.liveroom_os_free_webview_parent)
        mContext = context
        //绑定观察者
        bingingObserverHandler(CourseCommonSessionObserver(this))
        liveroom_os_free_webview_parent_tv_refresh?.setOnClickListener(this)
    }

    override fun liveroomDisMissView(message: String?) {}
    override fun openSecondWebview(content: String?) {
        try {
            // Expects JSON with a "url" field. The URL gets the portrait marker and opens with the
            // course recommend text; bad JSON is only printed.
            val obj = JSONObject(content)
            val openURL = CourseUrlUtils.addPortrait(obj.optString("url"))
            SystemUtil.openWebView(activity, openURL, LiveCourseGlobalConfig.COURSE_DATA.recommendText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.liveroom_os_free_webview_parent_tv_refresh -> {
                // The click is logged with the current page URL before the button is disabled.
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_refresh_click", this.webviewURL ?: "")
                liveroom_os_free_webview_parent_tv_refresh?.isClickable = false
                refreshWebView()
            }
        }
    }

    /**
     * 刷新当前页面
     */
    fun reLoadWebView() {
        // Reloads the last loaded URL, and does nothing if the web view was never built or was
        // destroyed.
        webView?.reloadIfNotBlank(webviewURL ?: "")
    }

    fun refreshWebView() {

    }

    override fun onCourseLocalStatusChange() {

    }

    /**
     * Tells the bridge page that keyboard and text input are not offered here.
     */
    override fun isEnableKeyBoard(): Boolean {
        return false
    }

    override fun isEnableInput(): Boolean {
        return false
    }

    override fun getInitParams(): String {
        return try {
            val jsonObject = JSONObject()
            // Gives the page a JSON object holding the device id under "uuid"; any exception
            // yields an empty string.
            jsonObject.put("uuid", DeviceInfoManager.getDeviceInfo().deviceId)
            jsonObject.toString()
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    override fun sendMessage(message: String?) {}

    override fun onDestroy() {
        super.onDestroy()
        // The view is removed from its parent before being destroyed, then set to null so a later
        // load starts over.
        val webViewParent: ViewParent? = webView?.parent
        if (webViewParent is ViewGroup) {
            webViewParent?.removeView(webView)
        }
        webView?.onDestroy()
        webView = null
    }

    fun setFreeWebViewLoadListener(listener: FreeWebViewLoadListener?) {
        freeWebViewListener = listener
    }

    /**
     * loadError is called on timeout and on page-level load errors.
     */
    interface FreeWebViewLoadListener {
        fun loadError()
        fun loadTimeOut()
    }
}
