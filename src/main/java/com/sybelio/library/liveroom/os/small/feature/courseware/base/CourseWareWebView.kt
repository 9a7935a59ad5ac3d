/*
 * Shows one courseware page in a web view, with a loading overlay and a refresh button, and
 * reports how each load goes to the statistics service. showVoiceGameView is the entry point: it
 * stamps a token and start times, creates the web view once and registers the JS bridge, sets up
 * the loader callbacks, then loads the courseware URL with its parameters. Later events all
 * measure time from those stamps, and every event carries mInitToken. A timeout or a refresh click
 * goes through reLoadWebView, which switches to another CDN URL. The page reports readiness
 * through onLoadJSPageFinished.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.base

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.CourseNetworkManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseWareData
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

class CourseWareWebView : CourseRelativeLayout {

    private val TAG = "CourseWareWebView"

    /**
     * Created only on the first initWebView call and reused after that; until then reload, release
     * and nativeCallJs do nothing.
     */
    private var mWebView: CourseWebView? = null
    /**
     * Non-null only while the overlay is on screen, so at most one overlay exists at a time.
     */
    private var mCourseLoadingView: CourseLoadingView? = null
    /**
     * The same object passed to showVoiceGameView; reLoadWebView overwrites its courseware_url, so
     * the loader callbacks, which hold that object, see the new CDN URL.
     */
    private var mCourseWareData: CourseWareData? = null

    private var mRefreshTv: TextView? = null

    /**
     * Called on a refresh click, before the reload, and only when the network is available.
     */
    var refreshListener: (() -> Unit)? = null

    /**
     * The setter keeps the refresh button's visibility in step with the flag; showLoadingView sets
     * it back to true each time.
     */
    var refreshEnable: Boolean = true
        set(value) {
            field = value
            mRefreshTv?.visibility = if (value) View.VISIBLE else View.GONE
        }

    private var mInitTime: Long = 0//视图初始化时间
    private var mStartLoadTime: Long = 0  //发起加载时间
    /**
     * Reset to false when a load starts and set from the local flag of onPageLoading;
     * onLoadJSPageFinished reports "local" or "online" from it.
     */
    private var mLoadLocal: Boolean = false
    /**
     * Built as userId + "_" + current millis for each showVoiceGameView call; every statistics
     * event of that load carries it.
     */
    private var mInitToken: String = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    /**
     * Inflates the layout and wires the refresh button. With a network, the click resets
     * mStartLoadTime so the next load time counts from the click, then calls the listener and
     * reloads; without one, it only shows a toast.
     */
    override fun init(context: Context?) {
        super.init(context)
        LayoutInflater.from(context).inflate(R.layout.live_os_small_courseware_web_view, this, true)
        mRefreshTv = findViewById(R.id.tv_course_ware_refresh)
        mRefreshTv?.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable()) {
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_refresh_click", mCourseWareData?.courseware_url)
                mStartLoadTime = System.currentTimeMillis()
                refreshListener?.invoke()
                reLoadWebView()
            } else {
                LiveCommonToast.getCustomToast(context, R.string.base_error_network_connect, 0).show()
            }
        }
    }

    /**
     * Puts all parameters after a '#', so they go in the URL fragment, not the query. Example: url
     * "a/index.html" and user 5 gives
     * "a/index.html#user_id=5&user_type=1&nickname=…&device_type=2&room_index=…&is_show_loading=true&live_id=…";
     * live_type is added only for three-screen or new-playback rooms.
     */
    private fun getUrlParams(courseWareData: CourseWareData): String {
        val studentInfo = LiveCourseGlobalConfig.COURSE_DATA

        val userId = "#user_id=" + studentInfo.userId
        val role = "&user_type=1"
        val nickName = "&nickname=" + StringEncodeUtil.getEncodeName()
        val source = "&device_type=2"
        val roomIndex = "&room_index=" + studentInfo.roomIndex
        val liveId = "&live_id=" + studentInfo.liveId
        val coursewareId = "&courseware_id=" + courseWareData.courseware_id
        val pageNum = "&page_num=" + courseWareData.page_num
        val questionNum = "&question_index=" + courseWareData.answerNum
        val isShowLoading = "&is_show_loading=true"
        val liveType = if (LiveCourseGlobalConfig.isThreeScreen || LiveCourseGlobalConfig.isNewPlayback) {
            "&live_type=tripleLive"
        } else {
            ""
        }

        return courseWareData.courseware_url + userId + role + nickName + source + roomIndex + isShowLoading + liveId +
                coursewareId + pageNum + questionNum + liveType
    }

    /**
     * Must run before loadUrl, so the first load already has its cache key, its 10000 ms timeout
     * and its match URL.
     */
    private fun initWebLoader(courseWareData: CourseWareData) {

        mWebView?.webViewLoader?.setCacheDirKey(courseWareData.courseware_url)

        mWebView?.webViewLoader?.setLoadTimeout(10 * 1000L)

        mWebView?.webViewLoader?.setMatchTagUrl(courseWareData.courseware_url)

        mWebView?.webViewLoader?.setCourseWebViewCallback(object : CourseWebViewCallback {

            override fun onPageLoadError(errorCode: Int, description: String?, failingUrl: String?) {

                LiveLog.e(TAG, "onPageLoadError = $failingUrl----$errorCode----$description")

                try {
                    // Only errors on the page itself (a URL ending in index.html or starting with
                    // the courseware URL) hide the web view and are reported; failed sub-resources
                    // from other hosts are only logged.
                    if (failingUrl != null
                            && (failingUrl.endsWith("index.html") || failingUrl.startsWith(courseWareData.courseware_url))) {
                        mWebView?.visibility = View.INVISIBLE
                        val now = System.currentTimeMillis()
                        val loadTime = (now - mStartLoadTime).toString()
                        val trackTime = (now - mInitTime).toString()
                        LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_error",
                                courseWareData.courseware_url, failingUrl, trackTime, loadTime,
                                errorCode.toString(), description, failingUrl, courseWareData.courseware_id,
                                courseWareData.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(),
                                mInitToken)
                    }
                } catch (e: Throwable) {

                }
            }

            override fun onPageLoadSuccess(url: String?) {
                LiveLog.e(TAG, "onPageLoadSuccess = $url")
                // Makes the view visible again after an earlier error hid it; trackTime counts
                // from showVoiceGameView and loadTime from the last start or refresh click.
                mWebView?.visibility = View.VISIBLE

                try {

                    val now = System.currentTimeMillis()
                    val loadTime = (now - mStartLoadTime).toString()
                    val trackTime = (now - mInitTime).toString()

                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_finished",
                            courseWareData.courseware_url, url, trackTime, loadTime, courseWareData.courseware_id,
                            courseWareData.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(),
                            mInitToken)

                } catch (e: Throwable) {

                }
            }

            // After reporting the timeout, it reloads from another CDN through reLoadWebView,
            // which also brings back the loading overlay.
            override fun onPageLoadTimeout(url: String?) {
                LiveLog.e(TAG, "onPageLoadTimeout = $url")
                val now = System.currentTimeMillis()
                val loadTime = (now - mStartLoadTime).toString()
                val trackTime = now - mInitTime
                LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_fail", courseWareData.courseware_url,
                        trackTime.toString(), trackTime, loadTime,
                        "COURSEWARE_LOAD_TIMEOUT",mInitToken)
                reLoadWebView()
            }

            override fun onPageLoading(url: String?, baseUrl: String?, local: Boolean) {
                LiveLog.e(TAG, "onPageLoading = $url----$baseUrl----$local")
                mLoadLocal = local
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_resource",
                        courseWareData.courseware_url,
                        if (local) "local" else "online",
                        courseWareData.courseware_id,
                        courseWareData.courseware_exercise_id,
                        CourseNetworkManager.getNetworkDesc(),
                        mInitToken)
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "ClickableViewAccessibility")
    private fun initWebView(jsInterface: JsCallNativeInterface) {
        if (mWebView == null) {

            mWebView = CourseWebView(context, null)
            mWebView?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    LiveCourseGlobalConfig.scheduleImmersiveTouch(activity)
                }
                false
            }
            val layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            mWebView?.layoutParams = layoutParams

            mWebView?.settings?.javaScriptEnabled = true

        }

        // One bridge object is exposed under three global names, so page scripts can reach native
        // code through any of them.
        mWebView?.addJavascriptInterface(jsInterface, "__zyLiveCoursewareNative")
        mWebView?.addJavascriptInterface(jsInterface, "webCourseware")
        mWebView?.addJavascriptInterface(jsInterface, "external")
    }

    /**
     *  与js交互
     */
    fun nativeCallJs(jsFunc: String, result: String) {
        LiveLog.d(TAG, "nativeCallJs: jsFunc: ${jsFunc}result: $result")
        if (TextUtils.isEmpty(result))
            NativeCallJsUtils.invokeJsFunction(mWebView, NativeCallJsFunctionName(jsFunc, "webCourseware"))
        else
            NativeCallJsUtils.invokeJsFunction(mWebView, NativeCallJsFunctionName(jsFunc, "webCourseware"), result)
    }

    /**
     * The null check makes repeated calls do nothing.
     */
    fun dismissLoading() {
        if (mCourseLoadingView != null) {
            mCourseLoadingView?.dismiss()
            removeView(mCourseLoadingView)
            mCourseLoadingView = null
        }
    }

    /**
     * js加载完毕
     */
    fun onLoadJSPageFinished() {
        dismissLoading()

        val now = System.currentTimeMillis()
        val loadTime = (now - mStartLoadTime).toString()
        val trackTime = now - mInitTime

        LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_success", mCourseWareData?.courseware_url,
                if (mLoadLocal) "local" else "online",
                trackTime.toString(), trackTime, loadTime,
                mInitToken)

        mWebView?.let {
            val webViewLoader = mWebView?.webViewLoader
            webViewLoader?.let {
                it.clearTimeout()
            }

            //检测当前的背景色
            val result = mWebView!!.isBlankWhiteScreen(false)
            if (mWebView!!.running) {
                if (result.onlyOnce) {
                    val blankColor = result.colorToHexString()
                    val url = mWebView!!.url
                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_white_screen",
                            url, blankColor, mCourseWareData?.courseware_id, mCourseWareData?.courseware_exercise_id,
                            CourseNetworkManager.getNetworkDesc(),
                            mInitToken)

                    LiveLog.d("CourseWareWebView", "onLoadJSPageFinished:显示一种颜色：" + blankColor)
                } else {
                    LiveLog.d("CourseWareWebView", "onLoadJSPageFinished:显示正常")
                }
            }
        }
    }


    /**
     * Shows the overlay, then asks for another CDN URL and stores it in the data and in
     * matchTagUrl, so error filtering follows it. It uses reloadIfNotBlank when the URL is
     * unchanged and loadUrl otherwise. This loads the bare courseware URL without the fragment
     * parameters that getUrlParams builds.
     */
    fun reLoadWebView() {
        mWebView?.let { webView ->
            showLoadingView()
            mCourseWareData?.let {
                var url = LiveRoomService.getAnotherCdnUrl(it.courseware_url).replaceCdnUrl()
                it.courseware_url = url
                webView.webViewLoader.setMatchTagUrl(url)
                if(url == webView.url){
                    webView.reloadIfNotBlank(url)
                }else{
                    webView.loadUrl(url)
                }
            }
        }
    }

    /**
     * Stops the web view before destroying it, then drops the overlay and the data, so a later
     * reLoadWebView finds nothing to load.
     */
    fun release() {
        mWebView?.run {
            onStop()
            onDestroy()
        }
        dismissLoading()
        mCourseWareData = null
    }

    /**
     * The overlay is added after the web view, which sits at index 0, so it draws on top; the
     * refresh button is turned back on as well.
     */
    fun showLoadingView() {
        if (mCourseLoadingView == null) {
            mCourseLoadingView = CourseLoadingView(context)
            val layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(mCourseLoadingView, layoutParams)
            mCourseLoadingView?.startLoadingAnim()
        }
        refreshEnable = true
    }

    fun showVoiceGameView(data: CourseWareData, jsInterface: JsCallNativeInterface) {
        val studentInfo = LiveCourseGlobalConfig.COURSE_DATA
        // The token and times are set before initWebView, so even the init-error events carry this
        // load's token.
        mInitToken = studentInfo.userId + "_" + System.currentTimeMillis()

        mCourseWareData = data
        mInitTime = System.currentTimeMillis()
        mStartLoadTime = System.currentTimeMillis()

        try {
            initWebView(jsInterface)
            // If the view could not be created, the failure is reported and the method stops
            // before anything is added or loaded.
            mWebView ?: run {
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error", data.courseware_url, "webview init err", data.courseware_id, data.courseware_exercise_id, mInitToken)
                return
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error", data.courseware_url, e.message, data.courseware_id, data.courseware_exercise_id, mInitToken)
            return
        }
        // 将加载的web页面加进去
        val layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Index 0 keeps the page below the refresh button and any loading overlay.
        addView(mWebView, 0, layoutParams)

        mLoadLocal = false

        initWebLoader(data)

        val url = getUrlParams(data)

        LiveRoomSdkStatisticsManager.onEventInfo("courseware_start_load", data.courseware_url, data.courseware_id, data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), mInitToken)
        mWebView?.loadUrl(url)
        // The refresh button is shown whenever a load starts, whatever refreshEnable was set to
        // before.
        mRefreshTv?.visibility = View.VISIBLE
    }

}
