/*
 * Hosts a courseware web page inside a relative layout. showVoiceGameView creates or reuses a
 * CourseWebView, registers the JS bridge, sets the loader callbacks and loads the courseware URL
 * with session values appended after a '#'. A loading overlay covers the page until
 * onLoadJSPageFinished removes it; nothing in this class calls that method. mInitTime,
 * mStartLoadTime and mInitToken are shared by every statistics event, so all reports from one
 * session carry the same token and comparable durations. Timeouts and the refresh button both lead
 * to reLoadWebView, and release stops and destroys the web view and drops the data.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.base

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
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseWareData
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.utils.StringEncodeUtil
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.JsCallNativeInterface
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewCallback
import com.sybelio.network.NetworkUtils
import com.sybelio.webkit.NativeCallJsFunctionName
import com.sybelio.webkit.NativeCallJsUtils

class CourseWareWebView : CourseRelativeLayout {

    private val TAG: String = "CourseWareWebView"

    /**
     * Created lazily by initWebView and kept across later calls to showVoiceGameView, so those
     * calls reuse the same instance.
     */
    private var mWebView: CourseWebView? = null
    private var mRefreshTv: TextView? = null
    /**
     * Non-null only while the overlay is attached. showLoadingView checks it so it never adds a
     * second overlay, and dismissLoading resets it.
     */
    private var mCourseLoadingView: CourseLoadingView? = null
    /**
     * Set by showVoiceGameView and cleared by release. After release, reLoadWebView shows the
     * overlay but skips the reload, and refresh reports carry a null URL.
     */
    private var mCourseWareData: CourseWareData? = null
    /**
     * Reset to false for each session and set from isOnlyCache by onPageLoading. It becomes the
     * "local"/"online" field of the success event.
     */
    private var mLoadLocal = false
    private var mInitTime: Long = 0
    /**
     * Unlike mInitTime, this is also reset on a refresh click. For example, a session starting at
     * 0 ms, refreshed at 4000 ms and finished at 6000 ms reports costTime 2000 and initDuration
     * 6000. A reload triggered by a timeout leaves it unchanged.
     */
    private var mStartLoadTime: Long = 0
    /**
     * Built as userId + "_" + start millis in showVoiceGameView and attached to each event, so
     * reports from one session can be grouped.
     */
    private var mInitToken: String = ""

    var refreshEnable : Boolean = true
        set(value) {
            // The setter keeps the refresh button's visibility in step with the flag.
            // showLoadingView sets the flag back to true on every call.
            field = value
            mRefreshTv?.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Called on a refresh click, after the timestamp reset and before the reload starts.
     */
    var refreshListener: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun init(context: Context?) {
        super.init(context)
        // Attaches the inflated layout to this view, so the findViewById on the next line finds
        // the refresh button among its children.
        LayoutInflater.from(context).inflate(R.layout.live_os_green_courseware_web_view, this, true)

        mRefreshTv = findViewById(R.id.tv_course_ware_refresh)
        mRefreshTv?.setOnClickListener{
            // When offline, the click only shows a toast. Timestamps, listener and page are left
            // untouched.
            if (NetworkUtils.isNetworkAvailable()) {
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_refresh_click", mCourseWareData?.courseware_url)

                // 重置加载开始时间
                mStartLoadTime = System.currentTimeMillis()
                refreshListener?.invoke()
                // 开始loading，并加载网页
                reLoadWebView()
            } else {
                val toast = LiveCommonToast.getCustomToast(context, R.string.base_error_network_connect, Toast.LENGTH_SHORT)
                toast?.show()
            }

        }
    }

    /**
     * The session values follow a '#', so they form the URL fragment. Browsers do not send the
     * fragment in the HTTP request; only scripts in the page can read it. The result looks like
     * courseware_url#user_id=...&question_index=....
     */
    private fun getUrlParams(coursewareData : CourseWareData): String {
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        val sb = StringBuilder()
        sb.append(coursewareData.courseware_url)
            .append("#user_id=").append(courseData.userId)
            .append("&user_type=").append(1)
            .append("&nickname=").append(StringEncodeUtil.getEncodeName())
            .append("&device_type=").append(2)
            .append("&room_index=").append(courseData.roomIndex)
            .append("&is_show_loading=").append(true)
            .append("&live_id=").append(courseData.liveId)
            .append("&courseware_id=").append(coursewareData.courseware_id)
            .append("&page_num=").append(coursewareData.page_num) //是课件的第几页
            .append("&question_index=").append(coursewareData.answerNum) //目前第几道题
        // The live_type value is added only in three-screen or new-playback mode.
        if (LiveCourseGlobalConfig.isThreeScreen || LiveCourseGlobalConfig.isNewPlayback) {
            sb.append("&live_type=").append("tripleLive")
        }
        return sb.toString()
    }

    /**
     * Both the cache key and the match tag use courseware_url. The callbacks capture
     * coursewareData rather than reading mCourseWareData, so their reports keep this session's
     * values even after release clears the field.
     */
    private fun initWebLoader(coursewareData: CourseWareData) {
        val webViewLoader = mWebView?.webViewLoader
        webViewLoader?.setCacheDirKey(coursewareData.courseware_url)
        // When this timeout expires, the loader calls onPageLoadTimeout, which reports the failure
        // and reloads.
        webViewLoader?.setLoadTimeout(10000)
        webViewLoader?.setMatchTagUrl(coursewareData.courseware_url)
        webViewLoader?.setCourseWebViewCallback(object : CourseWebViewCallback {
            override fun onPageLoading(url: String?, cachePath: String?, isOnlyCache: Boolean) {
                LiveLog.e(TAG, "onPageLoading = " + url + "----" + cachePath + "----" + isOnlyCache)
                mLoadLocal = isOnlyCache
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_resource",
                        coursewareData.courseware_url, if(isOnlyCache) "local" else "online",
                        coursewareData.courseware_id, coursewareData.courseware_exercise_id,
                        CourseNetworkManager.getNetworkDesc(), mInitToken
                )
            }

            override fun onPageLoadSuccess(url: String?) {
                LiveLog.e(TAG, "onPageLoadSuccess = $url")

                // Any exception raised while building or sending the report is swallowed, so this
                // callback never throws back into the loader.
                try {
                    // 上报加载成功
                    var nowTime = System.currentTimeMillis()
                    var costTime = (nowTime - mStartLoadTime).toString()
                    var initDuration = (nowTime - mInitTime).toString()

                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_finished",
                        coursewareData.courseware_url, url, initDuration, costTime,
                        coursewareData.courseware_id, coursewareData.courseware_exercise_id,
                        CourseNetworkManager.getNetworkDesc(), mInitToken
                    )
                } catch (e : Throwable) {
                }
            }

            override fun onPageLoadTimeout(url: String?) {
                LiveLog.e(TAG, "onPageLoadTimeout = $url")

                // 上报加载超时
                var nowTime = System.currentTimeMillis()
                var costTime = (nowTime - mStartLoadTime).toString()
                var initDuration = nowTime - mInitTime

                LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_fail",
                    coursewareData.courseware_url, initDuration.toString(), initDuration, costTime,
                    "COURSEWARE_LOAD_TIMEOUT", mInitToken
                )

                // The qualified this names the outer view, since a bare this here is the anonymous
                // callback.
                this@CourseWareWebView.reLoadWebView()
            }

            override fun onPageLoadError(errorCode: Int, description: String?, failingUrl: String?) {
                LiveLog.e(TAG, "onPageLoadError = " + failingUrl + "----" + errorCode + "----" + description)

                // A null failing URL is logged but not reported.
                if (failingUrl == null) return
                // Only URLs ending in index.html, or starting with courseware_url, are reported.
                // If courseware_url is null, the !! throws for any other URL, and the empty catch
                // absorbs it.
                try {
                    // 只统计课件本身地址的加载失败
                    if (failingUrl.endsWith("index.html") || failingUrl.startsWith(coursewareData.courseware_url!!)) {
                        // 上报加载失败+原因
                        var nowTime = System.currentTimeMillis()
                        var costTime = (nowTime - mStartLoadTime).toString()
                        var initDuration = (nowTime - mInitTime).toString()

                        LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_error",
                            coursewareData.courseware_url, failingUrl, initDuration, costTime, errorCode.toString(), description, failingUrl,
                            coursewareData.courseware_id, coursewareData.courseware_exercise_id,
                            CourseNetworkManager.getNetworkDesc(), mInitToken
                        )
                    }
                } catch (e : Throwable) {
                }


            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "ClickableViewAccessibility")
    private fun initWebView(jsInterface: JsCallNativeInterface) {
        // The web view is built only once. Its touch listener returns false, so touches still
        // reach the page; on ACTION_UP it schedules immersive mode for the activity.
        if (mWebView == null) {
            mWebView = CourseWebView(context, null)
                .apply {
                    setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            LiveCourseGlobalConfig.scheduleImmersiveTouch(activity)
                        }
                        false
                    }
                }
                .also {
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )

                    it?.layoutParams = params
                    it?.settings?.javaScriptEnabled = true
                }
        }
        //jsInterface处理
        mWebView?.addJavascriptInterface(jsInterface, "__zyLiveCoursewareNative")
        mWebView?.addJavascriptInterface(jsInterface, "webCourseware")
        mWebView?.addJavascriptInterface(jsInterface, "external")
    }

    /**
     * Does nothing when no overlay is attached, so the calls from onLoadJSPageFinished and release
     * may come in any order.
     */
    fun dismissLoading() {
        mCourseLoadingView?.let {
            it?.dismiss()
            removeView(mCourseLoadingView)
            mCourseLoadingView = null
        }
    }

    /**
     * Calls the page function inside the "webCourseware" namespace. An empty result sends no
     * argument at all, rather than an empty string.
     */
    fun nativeCallJs(jsFunc: String, result: String) {
        LiveLog.d(TAG, "nativeCallJs: jsFunc: " + jsFunc + "result: " + result)
        val jsFunctionName = NativeCallJsFunctionName(
            jsFunc,
            "webCourseware"
        )
        val args: Array<String> =
            if (TextUtils.isEmpty(result)) emptyArray() else arrayOf(result)
        NativeCallJsUtils.invokeJsFunction(mWebView, jsFunctionName, *args)
    }

    fun onLoadJSPageFinished() {
        dismissLoading()

        // 统计
        var nowTime = System.currentTimeMillis()
        var costTime = (nowTime - mStartLoadTime).toString()
        var initDuration = nowTime - mInitTime

        LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_success",
            mCourseWareData?.courseware_url, if (mLoadLocal) "local" else "online", initDuration.toString(), initDuration, costTime, mInitToken
        )

        //清除webLoader的加载超时监听
        mWebView?.webViewLoader?.clearTimeout()
        // The white-screen sample is taken before the running check. It is reported only while the
        // web view is running and only when onlyOnce is set.
        val whiteData = mWebView?.isBlankWhiteScreen(false)
        if (mWebView?.running == true) {
            if (whiteData != null && whiteData.onlyOnce) {
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_white_screen",
                    mWebView?.url, "${whiteData.colorToHexString()}", mCourseWareData?.courseware_id,
                mCourseWareData?.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), mInitToken)
                LiveLog.d(
                    TAG,
                    "onLoadJSPageFinished:显示一种颜色：" + whiteData.colorToHexString()
                )
            } else {
                LiveLog.d(TAG, "onLoadJSPageFinished:显示正常")
            }
        }
    }

    /**
     * This reloads the bare courseware_url, not the URL from getUrlParams. Nothing happens when
     * the web view has not been created.
     */
    fun reLoadWebView() {
        mWebView?.apply {
            // 展示loading
            showLoadingView()
            // 开始加载网页
            mCourseWareData?.apply {
                reloadIfNotBlank(courseware_url)
            }
        }
    }

    /**
     * The web view is stopped and destroyed before the overlay goes. mWebView itself is kept.
     */
    fun release() {
        mWebView?.apply {
            onStop()
            onDestroy()
        }
        dismissLoading()
        mCourseWareData = null
    }

    /**
     * The overlay is appended last, so it draws above the web view, which showVoiceGameView
     * inserts at index 0.
     */
    fun showLoadingView() {
        if (mCourseLoadingView==null) {
            mCourseLoadingView = CourseLoadingView(context).also {
                addView(it, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))

                it.startLoadingAnim()
            }
        }
        refreshEnable = true
    }

    /**
     * Both timestamps are taken before the web view is built, so initDuration includes setup time.
     * On either failure path, the error is reported and the method returns before anything is
     * added or loaded.
     */
    fun showVoiceGameView(data: CourseWareData, jsInterface: JsCallNativeInterface) {
        // 生成初始化的token
        mInitToken = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + System.currentTimeMillis()

        mCourseWareData = data

        mInitTime = System.currentTimeMillis()
        mStartLoadTime = System.currentTimeMillis()

        val webView = try {
            initWebView(jsInterface)

            mWebView ?: run {
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error", data.courseware_url, "webview init err",
                    data.courseware_id, data.courseware_exercise_id, mInitToken)
                return
            }
        } catch (e: Throwable) {
            e.printStackTrace()

            LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error", data.courseware_url, e.message,
                data.courseware_id, data.courseware_exercise_id, mInitToken)
            return
        }

        // Index 0 places the page beneath the inflated children, so the refresh button stays on
        // top.
        addView(webView, 0, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))

        // The flag is reset before the loader callbacks are set, so only this session's
        // onPageLoading can set it.
        mLoadLocal = false
        initWebLoader(data)
        val loadUrl = getUrlParams(data)
        LiveRoomSdkStatisticsManager.onEventInfo("courseware_start_load", data.courseware_url, data.courseware_id,
            data.courseware_exercise_id, CourseNetworkManager.getNetworkDesc(), mInitToken)
        // Loading starts only after the callbacks and the start event are in place, so early
        // loader events are not missed.
        mWebView?.loadUrl(loadUrl)

        // 刷新按钮
        mRefreshTv?.visibility = View.VISIBLE
    }
}
