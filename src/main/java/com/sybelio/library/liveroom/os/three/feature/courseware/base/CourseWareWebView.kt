/*
 * Hosts a courseware web page in a web view that is created once, with a loading overlay and a
 * refresh button on top. showVoiceGameView is the entry point: it stamps a session token and start
 * times, builds the web view with its JavaScript bridges, wires the loader callbacks and loads the
 * courseware URL with user and room parameters appended. The loader callbacks and
 * onLoadJSPageFinished report load timings measured from mInitTime and mStartLoadTime, and every
 * report carries mInitToken. A loader timeout or a refresh tap goes through reLoadWebView, which
 * swaps the stored courseware URL for another CDN address and loads it again. release stops and
 * destroys the web view and drops the courseware data.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.base

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.CourseNetworkManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseWareData
import com.sybelio.library.liveroom.os.utils.StringEncodeUtil
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.JsCallNativeInterface
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewCallback
import com.sybelio.network.NetworkUtils
import com.sybelio.webkit.NativeCallJsFunctionName
import com.sybelio.webkit.NativeCallJsUtils

/**
 * A layout that holds one courseware page at a time; the web view is inserted below the views
 * inflated in init.
 */
class CourseWareWebView : CourseRelativeLayout {

    /**
     * Null until the first showVoiceGameView; initWebView creates it only once and reuses it on
     * later calls.
     */
    private var mWebView: CourseWebView? = null
    /**
     * The current courseware. reLoadWebView overwrites its courseware_url with the CDN
     * alternative, so each reload starts from the URL the previous reload chose.
     */
    private var mCourseWareData: CourseWareData? = null
    private var mCourseLoadingView: CourseLoadingView? = null
    private var mRefreshTv: TextView? = null
    /**
     * Set to "userId_millis" by showVoiceGameView and passed to every statistics event, so the
     * events of one load can be grouped.
     */
    private var mInitToken = ""
    private val TAG: String = "CourseWareWebView"
    /**
     * Set once per showVoiceGameView, so "from_init" durations always count from the original
     * open.
     */
    private var mInitTime: Long = 0
    /**
     * Also reset by a refresh tap, so "from_load" durations count from the latest refresh.
     */
    private var mStartLoadTime: Long = 0
    /**
     * Cleared before each first load and set by onPageLoading; onLoadJSPageFinished reads it to
     * label the success event "local" or "online".
     */
    private var mLoadLocal = false
    /**
     * The setter shows or hides the refresh button; showLoadingView sets it back to true on every
     * call.
     */
    var refreshEnable: Boolean = true
        set(value) {
            mRefreshTv?.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun getUrlParams(courseWareData: CourseWareData): String {
        val loginCourseData = LiveCourseGlobalConfig.COURSE_DATA
        // The parameters follow "#", so they travel in the URL fragment. A base ending in
        // index.html becomes index.html#user_id=…&page_num=…, with "&live_type=tripleLive" added
        // in three-screen or new-playback mode. Only the nickname is passed through an encoder.
        val parmesJ = ("#user_id=" + loginCourseData.userId
                + "&user_type=1"
                + "&nickname=" + StringEncodeUtil.getEncodeName()
                + "&device_type=2"
                + "&room_index=" + loginCourseData.roomIndex
                + "&is_show_loading=true"
                + "&live_id=" + loginCourseData.liveId + "&courseware_id="
                + courseWareData.courseware_id + "&page_num="
                + courseWareData.page_num + "&question_index="
                + courseWareData.answerNum
                + if ((LiveCourseGlobalConfig.isThreeScreen || LiveCourseGlobalConfig.isNewPlayback) == true) "&live_type=tripleLive" else "")
        return courseWareData.courseware_url + parmesJ
    }

    /**
     * Configures the web view's loader for this courseware. The base URL serves as both the cache
     * key and the match tag. The callbacks close over the same CourseWareData object that
     * mCourseWareData holds, so a URL changed by reLoadWebView appears in later events.
     */
    private fun initWebLoader(courseWareData: CourseWareData) {
        val webLoader = mWebView?.webViewLoader
        webLoader?.let {
            webLoader.setCacheDirKey(courseWareData.courseware_url)
        }
        webLoader?.let {
            // The timeout is 10000 ms. When it expires, onPageLoadTimeout reports the failure and
            // reloads from another CDN. onLoadJSPageFinished clears the timer.
            webLoader.setLoadTimeout(10000L)
        }
        webLoader?.let {
            webLoader.setMatchTagUrl(courseWareData.courseware_url)
        }
        webLoader?.setCourseWebViewCallback(object : CourseWebViewCallback {
            override fun onPageLoading(url: String?, baseUrl: String?, local: Boolean) {
                LiveLog.e(TAG, "onPageLoading = $url----$baseUrl----$local")
                mLoadLocal = local
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_resource"
                        , courseWareData.courseware_url
                        , if (local) "local" else "online"
                        , courseWareData.courseware_id
                        , courseWareData.courseware_exercise_id
                        , CourseNetworkManager.getNetworkDesc()
                        , mInitToken)
            }

            override fun onPageLoadSuccess(url: String?) {
                LiveLog.e(TAG, "onPageLoadSuccess = $url")
                // A successful load makes the view visible; a main-page error hides it.
                mWebView?.visibility = View.VISIBLE
                // Any throwable from the statistics call is swallowed so reporting can never break
                // the loader callback.
                try {
                    val loadCostTime = System.currentTimeMillis()
                    val from_init_to_load = (loadCostTime - mInitTime).toString()
                    // Example: init and load start at t=1000 and success arrives at t=4500, so
                    // both values are 3500. After a refresh at t=6000 with success at t=7000, they
                    // become 6000 and 1000.
                    val from_load_to_load_finished = (loadCostTime - mStartLoadTime).toString()
                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_finished"
                            , courseWareData.courseware_url
                            , url
                            , from_init_to_load
                            , from_load_to_load_finished
                            , courseWareData.courseware_id
                            , courseWareData.courseware_exercise_id
                            , CourseNetworkManager.getNetworkDesc()
                            , mInitToken
                    )
                } catch (e: Throwable) {
                }
            }

            override fun onPageLoadError(errorCode: Int, description: String?, failingUrl: String?) {
                LiveLog.e(TAG, "onPageLoadError = $failingUrl----$errorCode----$description")
                try {
                    // Only errors on the main document are reported and hide the view: the URL
                    // ends in index.html or starts with the courseware base. Failures of other
                    // resources are only logged.
                    if (failingUrl?.endsWith("index.html") == true || failingUrl?.startsWith(courseWareData.courseware_url) == true) {
                        mWebView?.visibility = View.INVISIBLE
                        val loadCostTime = System.currentTimeMillis()
                        val from_init_to_load = (loadCostTime - mInitTime).toString()
                        val from_load_to_load_finished = (loadCostTime - mStartLoadTime).toString()
                        LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_error"
                                , courseWareData.courseware_url
                                , failingUrl
                                , from_init_to_load
                                , from_load_to_load_finished
                                , errorCode.toString()
                                , description
                                , failingUrl
                                , courseWareData.courseware_id
                                , courseWareData.courseware_exercise_id
                                , CourseNetworkManager.getNetworkDesc()
                                , mInitToken
                        )
                    }
                } catch (e: Throwable) {
                }
            }

            override fun onPageLoadTimeout(url: String?) {
                LiveLog.e(TAG, "onPageLoadTimeout = $url")
                val loadCostTime = System.currentTimeMillis()
                val from_load_to_load_finished = (loadCostTime - mStartLoadTime).toString()
                // Kept as a Long and passed both as a string and as a number to onEventAnyInfo.
                val from_init_to_load = loadCostTime - mInitTime
                LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_fail"
                        , courseWareData.courseware_url
                        , from_init_to_load.toString()
                        , from_init_to_load
                        , from_load_to_load_finished, "COURSEWARE_LOAD_TIMEOUT"
                        , mInitToken)

                // The timeout always triggers a CDN switch and reload, which shows the loading
                // view again.
                reLoadWebView()
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "ClickableViewAccessibility")
    private fun initWebView(jsInterface: JsCallNativeInterface) {
        // The view, touch listener, layout params and JavaScript setting are applied only on
        // creation, but the bridges below are re-added on every call.
        if (mWebView == null) {
            mWebView = CourseWebView(context, null)
            // The listener returns false so the web view still handles the touch; on finger lift
            // it schedules immersive mode for the activity.
            mWebView?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    LiveCourseGlobalConfig.scheduleImmersiveTouch(activity)
                }
                false
            }
            mWebView!!.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            mWebView?.settings?.javaScriptEnabled = true
        }
        // One interface object is exposed under three names, so page scripts that use any of these
        // names reach the same native handler.
        mWebView?.addJavascriptInterface(jsInterface, "__zyLiveCoursewareNative")
        mWebView?.addJavascriptInterface(jsInterface, "webCourseware")
        mWebView?.addJavascriptInterface(jsInterface, "external")
    }

    /**
     * Can be called repeatedly; after the first call the null check makes it do nothing.
     */
    fun dismissLoading() {
        if (mCourseLoadingView != null) {
            mCourseLoadingView?.dismiss()
            removeView(mCourseLoadingView)
            mCourseLoadingView = null
        }
    }

    /**
     * Inflates the refresh button. With a network, a tap resets the load start time, runs
     * refreshListener and then reloads. Without a network it only shows a toast.
     */
    override fun init(context: Context?) {
        super.init(context)
        LayoutInflater.from(context).inflate(R.layout.live_os_three_courseware_web_view, this, true)
        mRefreshTv = findViewById(R.id.tv_course_ware_refresh)
        mRefreshTv?.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable()) {
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_refresh_click", mCourseWareData?.courseware_url)
                mStartLoadTime = System.currentTimeMillis()
                refreshListener?.invoke()
                reLoadWebView()
            } else {
                LiveCommonToast.getCustomToast(context, R.string.base_error_network_connect, Toast.LENGTH_SHORT)?.show()
            }
        }
    }

    /**
     * Calls jsFunc under the "webCourseware" namespace. An empty result sends the call with no
     * arguments; otherwise result is the single argument.
     */
    fun nativeCallJs(jsFunc: String, result: String) {
        LiveLog.d(TAG, "nativeCallJs: jsFunc: $jsFunc" + "result: $result")
        val funcName = NativeCallJsFunctionName(jsFunc, "webCourseware")
        var params: Array<String> = arrayOf()
        if (!TextUtils.isEmpty(result)) {
            params = arrayOf(result)
        }
        NativeCallJsUtils.invokeJsFunction(mWebView, funcName, *params)
    }

    /**
     * Hides the loading view and reports success with both durations. It then clears the loader
     * timeout, so onPageLoadTimeout cannot fire for this load, and checks whether the page is a
     * single colour.
     */
    fun onLoadJSPageFinished() {
        dismissLoading()
        val loadCostTime = System.currentTimeMillis()


        val from_load_to_load_finished = (loadCostTime - mStartLoadTime).toString()
        val from_init_to_load_finished = loadCostTime - mInitTime
        LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "courseware_load_success"
                ,mCourseWareData?.courseware_url
                , if (mLoadLocal) "local" else "online"
                , from_init_to_load_finished.toString()
                , from_init_to_load_finished
                , from_load_to_load_finished
                , mInitToken)

        mWebView?.run {
            this.webViewLoader.clearTimeout()
            // When onlyOnce is true, the screen shows a single colour; it is reported with its hex
            // value, and only while the web view is running.
            val blankWhiteScreen = this.isBlankWhiteScreen(false)
            if (this.running) {
                if (blankWhiteScreen.onlyOnce) {
                    LiveRoomSdkStatisticsManager.onEventInfo(
                            "courseware_white_screen"
                            , this.url
                            , "" + blankWhiteScreen.colorToHexString()
                            , mCourseWareData?.courseware_id
                            , mCourseWareData?.courseware_exercise_id
                            , CourseNetworkManager.getNetworkDesc()
                            , mInitToken)
                    LiveLog.d(TAG, "onLoadJSPageFinished:" + "显示一种颜色：" + blankWhiteScreen.colorToHexString())
                } else {
                    LiveLog.d(TAG, "onLoadJSPageFinished:" + "显示正常")
                }
            }
        }
    }

    /**
     * Does nothing without both a web view and courseware data, for example after release. It
     * shows the loading view, asks LiveRoomService for another CDN address, stores it and updates
     * the match tag so the loader callbacks recognise the new URL.
     */
    fun reLoadWebView() {
        mWebView?.let {
            showLoadingView()
            mCourseWareData?.let {
                val url = LiveRoomService.getAnotherCdnUrl(it.courseware_url).replaceCdnUrl()
                it.courseware_url = url
                mWebView?.webViewLoader?.setMatchTagUrl(url)
                val oldUrl = mWebView?.url
                if (url == oldUrl) {
                    // Same URL: reload only when the page is not blank
                    mWebView!!.reloadIfNotBlank(url)
                } else {
                    mWebView?.loadUrl(url)
                }
            }
        }
    }

    /**
     * Stops and destroys the web view, then removes the loading view. Clearing the data makes
     * later reLoadWebView calls do nothing.
     */
    fun release() {
        mWebView?.onStop()
        mWebView?.onDestroy()
        dismissLoading()
        mCourseWareData = null
    }

    /**
     * Adds and animates a full-size loading view only if none is showing, and re-enables the
     * refresh button every time.
     */
    fun showLoadingView() {
        if (mCourseLoadingView == null) {
            mCourseLoadingView = CourseLoadingView(context)
            addView(mCourseLoadingView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            mCourseLoadingView?.startLoadingAnim()
        }
        refreshEnable = true
    }



    /**
     * Entry point for opening a courseware page. It resets the token and both timers before
     * anything is created, so failure events carry fresh values.
     */
    fun showVoiceGameView(courseWareData: CourseWareData, jsInterface: JsCallNativeInterface) {
        mInitToken = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + System.currentTimeMillis()
        mCourseWareData = courseWareData
        mInitTime = System.currentTimeMillis()
        mStartLoadTime = System.currentTimeMillis()

        var webView: CourseWebView?
        try {
            initWebView(jsInterface)
            webView = mWebView
            // If creation yields no view or throws, a webview error is reported and the method
            // returns without adding a view or starting a load.
            if (webView == null) {
                LiveRoomSdkStatisticsManager.onEventInfo(
                        "courseware_webview_error"
                        , courseWareData.courseware_url
                        , "webview init err"
                        , courseWareData.courseware_id
                        , courseWareData.courseware_exercise_id
                        , mInitToken
                )
                return
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LiveRoomSdkStatisticsManager.onEventInfo(
                    "courseware_webview_error"
                    , courseWareData.courseware_url
                    , e.message
                    , courseWareData.courseware_id
                    , courseWareData.courseware_exercise_id
                    , mInitToken
            )
            return
        }
        // Index 0 places the web view under the inflated refresh button and any loading view, so
        // they stay on top.
        addView(webView, 0, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        mLoadLocal = false
        initWebLoader(courseWareData)
        // Only this first load carries the fragment parameters built by getUrlParams.
        val url = getUrlParams(courseWareData)
        LiveRoomSdkStatisticsManager.onEventInfo("courseware_start_load"
                , courseWareData.courseware_url
                , courseWareData.courseware_id
                , courseWareData.courseware_exercise_id
                , CourseNetworkManager.getNetworkDesc()
                , mInitToken)
        mWebView?.loadUrl(url)
        // The refresh button is shown as soon as loading begins.
        mRefreshTv?.visibility = View.VISIBLE
    }

    /**
     * Invoked on a refresh tap, just before reLoadWebView.
     */
    var refreshListener: (() -> Unit)?=null
}
