/*
 * Hosts an H5 courseware page in a WebView for the one-on-one video PK feature, and passes the
 * page's answer results on to the socket server. showVideoPkCourseWareView creates the WebView if
 * needed, attaches a load callback, and loads or reloads a URL whose fragment carries user, room
 * and question parameters. The page calls back through sendMessage. A "reactive_submit_answer"
 * message is parsed into info, stored on the feature, checked for praise and submitted after the
 * page's delay. saveUserAnswerData then adds a per-question record on the main thread. The refresh
 * button rebuilds the page at the current question index, and load timeouts switch to another CDN
 * URL; fields such as data, bean, info, startLoadTime and initToken are shared by these paths and
 * their timing logs.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.http.CourseNetworkManager
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.small.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.small.feature.praise.generatePraiseSpKey
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKFeature
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.utils.StringEncodeUtil
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.support.widget.dialog.CommonLoadingDialog
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView
import com.sybelio.library.liveroom.support.widget.webkit.LiveNativeCallJsFunctionName
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.JsCallNativeInterface
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.LiveJsCallNativeInterface
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewCallback
import com.sybelio.utils.GsonUtils
import com.sybelio.webkit.NativeCallJsFunctionName
import com.sybelio.webkit.NativeCallJsUtils
import org.json.JSONObject

class VideoPkCourseWareView(context:Context?,feature: IFeature?) : CourseRelativeLayout(context, feature),
        CourseLocalStatusChangeObserver, LiveJsCallNativeInterface,
        View.OnClickListener {
    private var mContext: Context? = null
    private var webView: CourseWebView? = null
    /**
     * Copy of the broadcast's ids taken when a load starts; it is cleared when the page reports
     * load success or initialization.
     */
    private var sessionData:SessionData? = null
    /**
     * Read only by onLoadJSPageFinished, to label the load as "local" or "online" in the success
     * log.
     */
    private var loadLocal: Boolean = false
    /**
     * initTime and startLoadTime are both set when showVideoPkCourseWareView starts a load; every
     * load log reports the elapsed time since them.
     */
    private var initTime: Long = 0
    private var startLoadTime: Long = 0
    /**
     * Built as userId + "_" + current millis for each load attempt, so all logs of one attempt
     * share a tag.
     */
    private var initToken: String = ""
    /**
     * Base courseware URL without parameters; reLoadWebView replaces it with another CDN address
     * and it also serves as the loader's cache key.
     */
    private var logURL: String? =null
    /**
     * Full URL last handed to the WebView (base URL plus fragment); compared with new URLs to
     * decide between reload and loadUrl.
     */
    private var webviewURL: String? = null
    /**
     * Last result parsed from the page; refreshWebView reads its question index to decide where to
     * resume.
     */
    private var info: LiveCourseWareInfo? = null
    var userAnswerList: MutableList<AnswerQuestionBean> = mutableListOf()
    /**
     * Wrong-answer history sent with each submission; each new non-null history replaces the whole
     * list.
     */
    private var wrongList: MutableList<String>? = ArrayList()
    private var courseResult = CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER
    private var mLoadingDialog: CommonLoadingDialog? = null
    private var jsCallNativeInterface: JsCallNativeInterface? = null
    /**
     * Raw JSON of the last result, parsed again by saveUserAnswerData.
     */
    private var h5ResutlJson: String? = null
    /**
     * Raw message of the last result, sent as original_answer_json.
     */
    private var msg: String = ""
    var liveroom_videopk_coureseview_tv_refresh: View? = null
    var liveroom_videopk_coureseview_default: View? = null
    var liveroom_videopl_courseview_lin_webview: RelativeLayout? = null
    /**
     * Set at the very start of showVideoPkCourseWareView, even when that call returns early;
     * submissions and reLoadWebView read ids from it.
     */
    var data: ResponseMessage.CoursewareExerciseStartBroadcast? = null
    /**
     * Set only after the WebView is attached; refreshWebView rebuilds the page from it.
     */
    var bean: ResponseMessage.CoursewareExerciseStartBroadcast? = null
    val answerList: MutableList<AnswerQuestionBean>
        get() = userAnswerList
    /**
     * Question index written into the URL as question_index; reLoadWebView reuses it.
     */
    private var answerNum: Int? = 0

    private fun dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * Posts to the view's handler so the image change runs on the main thread, and skips it if the
     * activity is no longer valid; it marks the left PK panel with the answered drawable.
     */
    private fun finshQuestion() {
        handler?.post {
            if (SystemUtil.isActivityInviladate(activity)) {
                return@post
            }
            val videopkFeature = feature as? VideoPKFeature
            videopkFeature?.matchVideoAndPKView?.apply {
                liveroom_1v1_pk_panel_left_iv?.setImageResource(R.drawable.live_os_small_vieopk_courese_answered)
            }
        }
    }

    /**
     * Plain holder for the ids and start data of the load in progress.
     */
    class SessionData(var courseware_exercise_id:String?,var courseware_id:String?, var startTime:Long?,var page_num:Int?)

    /**
     * Builds the "#"-prefixed fragment added to the courseware URL, so the parameters reach the
     * page script rather than the HTTP request. Example: courseware "c1", pageNum 5, answerNum 2
     * ends with "&courseware_id=c1&page_num=5&question_index=2". A null Int is written as the text
     * "null".
     */
    private fun getUrlParams(coursewareId:String?, pageNum:Int?, answerNum:Int?):String {
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        return "#user_id=" + courseData.userId + "&user_type=1" +
                "&nickname=" + StringEncodeUtil.getEncodeName() +
                "&device_type=2" + "&room_index=" + courseData.roomIndex +
                "&is_show_loading=true" + "&live_id=" + courseData.liveId +
                "&courseware_id=" + coursewareId +
                "&page_num=" + pageNum + "&question_index=" + answerNum
    }

    /**
     * Creates the WebView only once and keeps it for later loads. The touch listener returns
     * false, so the WebView still gets every touch, and ACTION_UP only schedules immersive mode. A
     * new bridge object is created and registered on every call.
     */
    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    private fun initWebView() {
        if (null == webView) {
            val tmp = CourseWebView(mContext, null)
            webView = tmp
            tmp.setOnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_UP) {
                    LiveCourseGlobalConfig.scheduleImmersiveTouch(activity)
                }
                false
            }
            val params= RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
            webView?.layoutParams = params
            webView?.settings?.javaScriptEnabled = true
        }
        jsCallNativeInterface = JsCallNativeInterface(this)
        addJavascriptInterface(jsCallNativeInterface)
    }

    /**
     * Fills the submission request from the page result, taking the ids, page number and start
     * time from data (page_num falls back to 0). Sending waits for the result's submit delay and
     * checks that the activity is still valid. When question_index + 1 equals page_num (for
     * example index 4 of 5 pages), the refresh button is disabled first.
     */
    private fun reportCourseRecordResult(info: LiveCourseWareInfo) {
        val submitRequest = RequestMessage.CoursewareQuestionReportReq.Builder().apply {
            courseware_exercise_id = data?.courseware_exercise_id
            courseware_id = data?.courseware_id
            question_index = info.getQuestion_index()
            courseware_exercise_answers = info.getUser_answer()
            courseware_exercise_right_answers = info.getRight_answer()
            user_answer_text = info.getUser_answer_text()
            right_answer_text = info.getRight_answer_text()
            courseware_question_type = info.getQuestion_type()
            complete_level = CoursewareCompleteLevel.fromValue(info.getComplete_level())
            page_num = data?.page_num ?: 0
            original_answer_json = msg
            retry_times = info.getRetry_times()
            wrong_answer_history = wrongList
            is_small_class_1v1 = true
            submit_type = CoursewareExerciseSubmitType.fromValue(info.getSubmit_type())
            courseware_exercise_start_time = data?.courseware_exercise_start_time ?: 0L
        }
        val delayTime = info.getSubmit_delay()
        // 最后一题无法点击
        if ((info.getQuestion_index() + 1) == info.getPage_num()){
            liveroom_videopk_coureseview_tv_refresh?.isClickable = false
        }
        handler?.postDelayed({
            if (SystemUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            LiveSocketManager.courseWareAnswerReq(submitRequest)
            LiveRoomSdkStatisticsManager.onEventInfo("courseware_submit",
                    submitRequest.courseware_id,submitRequest.courseware_exercise_id)
        }, delayTime.toLong())
    }

    /**
     * Parses the result. On a null parse it returns after keeping only the raw JSON, so msg,
     * wrongList and the feature are left unchanged. Otherwise it stores the result on the feature,
     * replaces the wrong history when one is present, records praise state under the exercise id,
     * and schedules the submission.
     */
    private fun reportCourseResult(msg: String?, result: String?) {
        h5ResutlJson = result
        info = GsonUtils.getGsson()?.fromJson(result?: "", LiveCourseWareInfo::class.java)
        LiveLog.d("COURESE_1V1_PK_TAG","h5返回-题目的结果---$info")
        if (info == null) return
        this.msg = msg ?: ""
        (feature as? VideoPKFeature)?.saveOwnCourseInfo(info!!)
        if(info?.getWrong_answer_history() != null) {
            wrongList?.clear()
            wrongList?.addAll(info!!.getWrong_answer_history())
        }

        if (data?.courseware_id != null && info != null) {
            saveUserAnswerStatusForPraise(
                data?.courseware_exercise_id!!,
                info!!
            )
        }
        // 上报答题结果
        reportCourseRecordResult(info!!)
    }

    // 保存答题状态
    private fun saveUserAnswerData() {
        // Parses the stored JSON again instead of using info, and appends exactly one record per
        // call. Duplicates are not filtered. When index + 1 equals questions_count (for example
        // index 2 of 3), the panel is marked answered and refresh is disabled.
        if (TextUtils.isEmpty(h5ResutlJson)) {
            return
        }
        info = GsonUtils.getGsson().fromJson(h5ResutlJson, LiveCourseWareInfo::class.java)
        val model = AnswerQuestionBean().apply {
            question_index = info?.getQuestion_index() ?: 0
            complete_level = CoursewareCompleteLevel.fromValue(info?.getComplete_level()?: 0)
            user_answer = info?.getUser_answer()
            question_type = info?.getQuestion_type()
            submit_type = info?.getSubmit_type() ?: 0
        }
        userAnswerList.add(model)
        // 当前已经是最后一题，不可点击切换
        if (info?.getQuestion_index()?.plus(1) == (data?.questions_count ?: 0)) {
            finshQuestion()
            liveroom_videopk_coureseview_tv_refresh?.isClickable = false
        }
    }

    /**
     *  判断是否可以发起赞
     */
    private fun saveUserAnswerStatusForPraise(
        courseware_id:String,
        info:LiveCourseWareInfo
    ) {
        // Saves the "answer" flag unless the submit type is 1 or 2 and the complete level is 1 at
        // the same time. For example, submit_type 1 with level 1 saves nothing, while submit_type
        // 0 or level 2 saves true.
        if ((info.getSubmit_type() != 1 && info.getSubmit_type() != 2) || info.getComplete_level() != 1) {
            // 保存提交答案状态
            PraiseHistorySP.getInstance().putBoolean(
                context,
                generatePraiseSpKey(courseware_id,
                    "answer"
                ), true
            )
        }
    }

    /**
     * 注入js Jave 接口
     */
    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface(bridge: Any?) {
        // The same bridge is registered under three names, so the page can reach native code
        // through any of them; a null bridge registers nothing.
        if (bridge != null) {
            webView?.addJavascriptInterface(bridge, "__zyLiveCoursewareNative")
            webView?.addJavascriptInterface(bridge, "webCourseware")
            webView?.addJavascriptInterface(bridge, "external")
        }
    }

    /**
     * Runs coureseOnFinish on the main thread, and skips it if the activity has become invalid.
     */
    fun answerQuestionFinsh() {
        handler?.post {
            if (SystemUtil.isActivityInviladate(activity)) {
                return@post
            }
            coureseOnFinish()
        }
    }

    /**
     * INVISIBLE keeps the web container's layout space while the default view covers it; the
     * refresh button is removed with GONE, and the feature is told to update its finished
     * background.
     */
    fun coureseOnFinish() {
        liveroom_videopl_courseview_lin_webview?.visibility = View.INVISIBLE
        liveroom_videopk_coureseview_tv_refresh?.visibility = View.GONE
        liveroom_videopk_coureseview_default?.visibility = View.VISIBLE
        val videopkFeature = feature as? VideoPKFeature
        videopkFeature?.ownCourseOnFinshBg()
    }

    /**
     * Inflates the layout directly into this view and caches its child views. The stored context
     * is later used to create the WebView and the loading dialog.
     */
    override fun init(context: Context?) {
        super.init(context)
        val view = LayoutInflater.from(context).inflate(R.layout.live_os_small_videopk_courseware, this, true)
        liveroom_videopk_coureseview_tv_refresh = view.findViewById(R.id.liveroom_videopk_coureseview_tv_refresh)
        liveroom_videopk_coureseview_default = view.findViewById(R.id.liveroom_videopk_coureseview_default)
        liveroom_videopl_courseview_lin_webview = view.findViewById(R.id.liveroom_videopl_courseview_lin_webview)
        mContext = context
        liveroom_videopk_coureseview_tv_refresh?.setOnClickListener(this)
    }

    override fun isEnableInput(): Boolean {
        return false
    }

    /**
     * Only "innerSubmitComplete" is forwarded to the page, always with question_index 0; other
     * types are ignored.
     */
    fun nativeCallJs(msg_type:String) {
        if ("innerSubmitComplete" == msg_type) {
            val httpRequest = JSONObject()
            try {
                httpRequest.put("msg_type", msg_type)
                httpRequest.put("question_index", 0)
            } catch (e: Exception) {
            }
            NativeCallJsUtils.invokeJsFunction(
                    webView, LiveNativeCallJsFunctionName.sendMsg2JsCourseWare,
                    httpRequest.toString()
            )
        }
    }

    /**
     * 键盘显隐原生调用H5
     */
    fun nativeKeyboardShow(show: Boolean) {
        // Does nothing before the WebView exists. The JSON is wrapped in "[...]" to form the
        // argument list of the webCourseware.nativeKeyboardShow call, and any failure is only
        // printed.
        webView?.run {
            try {
                val jo = JSONObject()
                if (show) {
                    jo.put("result", "show")
                } else {
                    jo.put("result", "hidden")
                }
                val funcName = NativeCallJsFunctionName("nativeKeyboardShow", "webCourseware")
                NativeCallJsUtils.invokeJsFunction(this,
                    funcName,
                    "[$jo]")
            } catch (e:Exception) {
               e.printStackTrace()
            }

        }
    }

    /**
     * 刷新
     */
    override fun onClick(v: View?) {
        // The refresh button stays unclickable until the load callback's success, error or timeout
        // handler enables it again, so a load cannot be restarted while one is running.
        when(v?.id) {
            R.id.liveroom_videopk_coureseview_tv_refresh-> {
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_refresh_click",webviewURL)
                liveroom_videopk_coureseview_tv_refresh?.isClickable = false
                refreshWebView()
            }
            else -> {}
        }
    }

    override fun onCourseLocalStatusChange() {

    }

    /**
     * The WebView is removed from its parent before it is destroyed, and the field is cleared, so
     * later safe calls on it do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        val parent = webView?.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }
        webView?.onDestroy()
        webView = null
    }

    /**
     * Called when the page sends "reactive_init_finished". It stops the loader's timeout and logs
     * two durations: since startLoadTime and since initTime. A white-screen check that returns
     * "only once" logs the single detected color; otherwise it logs a normal display.
     */
    fun onLoadJSPageFinished() {
        if (sessionData != null) {
            sessionData = null
        }
        webView?.webViewLoader?.clearTimeout()
        val endLoadTime = System.currentTimeMillis()
        val dtStr = (endLoadTime - startLoadTime).toString() // 加载时间
        val wdtStr = (endLoadTime - initTime) // 加载-打开
        LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_success"
            ,webviewURL, if (loadLocal) "local" else "online", wdtStr.toString(),wdtStr,dtStr,initToken.toString())
        // 测试空白屏幕日志
        webView?.isBlankWhiteScreen(false)?.let {
            if (it.onlyOnce) {
                LiveRoomSdkStatisticsManager.onEventInfo(
                    "courseware_white_screen",
                    webView?.url ?: "",
                    it.color.toString(),
                    bean?.courseware_id ?: " ",
                    bean?.courseware_exercise_id ?: " ",
                    CourseNetworkManager.getNetworkDesc(),
                    initToken.toString())
                LiveLog.d("CourseWareView","onLoadJSPageFinished:显示一种颜色：" + it.color)
            } else {
                LiveLog.d("CourseWareView","onLoadJSPageFinished:显示正常")
            }
        }

    }

    /**
     * 重新加载webview
     */
    fun reLoadWebView(reason:String?) {
        // Logs the failure with both durations, switches the base URL to another CDN host, and
        // rebuilds the full URL with the same parameters from data and answerNum. The loader's
        // cache and match keys are set to the new base URL, and the page is reloaded if the URL is
        // unchanged or loaded otherwise.
        val endLoadTime = System.currentTimeMillis()
        val duration = (endLoadTime - startLoadTime).toString() // 加载时间
        val wdtStr = (endLoadTime - initTime)
        LiveRoomSdkStatisticsManager.onEventAnyInfo("courseware_load_fail",logURL,wdtStr.toString(),wdtStr,duration,reason,initToken.toString())
        logURL = LiveRoomService.getAnotherCdnUrl(logURL).replaceCdnUrl()
        webviewURL = logURL + getUrlParams(data?.courseware_id?: "", data?.page_num,answerNum)
        val loader = webView!!.webViewLoader
        loader.setCacheDirKey(logURL)
        loader.setMatchTagUrl(logURL)
        if (webviewURL == webView!!.url) {
            webView?.reloadIfNotBlank(webviewURL!!)
        } else {
            webView?.loadUrl(webviewURL!!)
        }
    }

    /**
     * 刷新 ---重启加载webview
     */
    fun refreshWebView() {
        // Both checks set the index to the last result's question index whenever index + 1 does
        // not exceed questions_count. Example: count 5 and index 2 gives 2; with no result, or an
        // index past the count, it stays 0.
        var currentIndex = 0
        if (info != null) {
            // 当前已经是最后一题，则显示小视频当前题目页
            if (info?.getQuestion_index()?.plus(1) == bean?.questions_count) {
                 currentIndex = info!!.getQuestion_index()
            }
            // 未到最后一题
            if ((info?.getQuestion_index() ?: 0) + 1 < (bean?.questions_count ?: 0)) {
                currentIndex = info?.getQuestion_index()!!
            }

        }
        // 重新加载之前先移除之前的webview
        liveroom_videopl_courseview_lin_webview?.removeAllViews()
        // The container is emptied first because showVideoPkCourseWareView adds the same WebView
        // again, and Android throws when a view that still has a parent is added.
        showVideoPkCourseWareView(bean,false,currentIndex)
    }

    /**
     * Tells the page that the native submission is done, through the innerSubmitComplete message.
     */
    fun reportResultToJs() {
        nativeCallJs("innerSubmitComplete")
    }

    /**
     * For a submission, reportCourseResult runs first on the main thread and stores the raw JSON.
     * saveUserAnswerData then reads that JSON in the same posted block, so this order must be kept.
     */
    override fun sendMessage(msg: String?, msgType: String?, data: String?) {
        when(msgType){
            "reactive_submit_answer" -> {
                handler?.post {
                    reportCourseResult(msg,data)
                    if (SystemUtil.isActivityInviladate(activity)) {
                        return@post
                    }
                    saveUserAnswerData()
                }
            }
            "reactive_init_finished" -> onLoadJSPageFinished()
            else ->{}
        }
    }

    /**
     * Any visible dialog is dismissed first. The dialog is created only once, so loadingText takes
     * effect only on the first call, and back-key dismissal is disabled every time.
     */
    @Synchronized
    fun showLoadingDialog(loadingText: String?) {
        dismissLoadingDialog()
        if (mLoadingDialog == null) {
            mLoadingDialog = CommonLoadingDialog(mContext,
                R.style.live_loading_dialog, loadingText, false) { dialog ->
            }
        }
        mLoadingDialog?.setCancelable(false) // 禁用back
        mLoadingDialog?.setSupportKeycodeBack(false)
        mLoadingDialog?.show()
    }

    /**
     * When the question index equals questions_count (for example 3 of 3), every question is
     * answered. The default view is shown and nothing loads; a null index skips this check.
     */
    fun showVideoPkCourseWareView(startBroadcast: ResponseMessage.CoursewareExerciseStartBroadcast?,isFrom: Boolean?,answerNum: Int?) {
        data = startBroadcast
        this.answerNum = answerNum
        val count = answerNum
        if (count != null) {
            if ((startBroadcast?.questions_count ?: 0) == count) {
                liveroom_videopk_coureseview_default?.visibility = View.VISIBLE
                liveroom_videopk_coureseview_tv_refresh?.visibility = View.GONE
                return
            }
        }
        // true means the broadcast arrived by push; false or null is logged as a pull.
        if (true == isFrom) {
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.COURSEWARE_GETMSG_PUSH, startBroadcast?.courseware_url, startBroadcast?.courseware_exercise_id)
        } else {
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.COURSEWARE_GETMSG_PULL, startBroadcast?.courseware_url, startBroadcast?.courseware_exercise_id)
        }
        initTime = System.currentTimeMillis()
        initToken = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + System.currentTimeMillis()
        startLoadTime = System.currentTimeMillis()
        try {
            initWebView()
            // A null WebView after init is logged as a WebView error and stops the load.
            if(null == webView) {
                LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error",
                        startBroadcast?.courseware_url ?: "","webview init err",startBroadcast?.courseware_id ?: "",startBroadcast?.courseware_exercise_id ?: "",initToken.toString())
                return
            }
        } catch (t:Throwable) {
            t.printStackTrace()
            LiveRoomSdkStatisticsManager.onEventInfo("courseware_webview_error",
                startBroadcast?.courseware_url ?: "",t.message,startBroadcast?.courseware_id ?: "",startBroadcast?.courseware_exercise_id ?: "",initToken.toString())
            return
        }
        // The unparameterized URL becomes the base that reLoadWebView swaps to another CDN host.
        logURL = startBroadcast?.courseware_url?: ""
        liveroom_videopl_courseview_lin_webview?.addView(webView)

        bean = startBroadcast
        // 地址拼接参数
        val paramsUrl = startBroadcast?.courseware_url + getUrlParams(startBroadcast?.courseware_id?: "",startBroadcast?.page_num,answerNum)
        LiveLog.d("COURESE_1V1_PK_TAG","获取到url$paramsUrl")
        // Filled for this attempt; cleared once the page loads or reports initialization.
        sessionData = SessionData(startBroadcast?.courseware_exercise_id,startBroadcast?.courseware_id,startBroadcast?.courseware_exercise_start_time,startBroadcast?.page_num)
        webView?.webViewLoader?.apply {
            setCacheDirKey(startBroadcast?.courseware_url)
            // After 10 seconds without a result, onPageLoadTimeout calls reLoadWebView with
            // another CDN URL.
            setLoadTimeout(10 * 1000L)
            setMatchTagUrl(startBroadcast?.courseware_url)
            setCourseWebViewCallback(object : CourseWebViewCallback {
                override fun onPageLoading(
                    url: String?,
                    baseUrl: String?,
                    local: Boolean
                ) {
                    // Logs whether resources came from the local cache or online, tagged with this
                    // attempt's token.
                    loadLocal = local
                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_resource",logURL,if (local) "local" else "online",startBroadcast?.courseware_id ?: "",startBroadcast?.courseware_exercise_id ?: "",CourseNetworkManager.getNetworkDesc(),initToken.toString())
                }

                // Only a successful load makes the refresh button visible; the error and timeout
                // handlers only make it clickable again.
                override fun onPageLoadSuccess(url: String?) {
                    if (sessionData != null) {
                        sessionData = null
                    }
                    val endLoadTime = System.currentTimeMillis()
                    val duration = (endLoadTime - startLoadTime).toString() // 加载时间
                    val wdtStr = (endLoadTime - initTime)
                    LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_finished"
                        ,logURL,wdtStr.toString(),duration,startBroadcast?.courseware_id ?: "",startBroadcast?.courseware_exercise_id ?: "", CourseNetworkManager.getNetworkDesc(),initToken.toString())
                    liveroom_videopk_coureseview_tv_refresh?.visibility = View.VISIBLE // 显示浮动按钮
                    liveroom_videopk_coureseview_tv_refresh?.isClickable = true
                }

                override fun onPageLoadError(
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    // Only failures of the main index.html page are logged; sub-resource errors
                    // skip the log but still re-enable refresh.
                    if (failingUrl!!.endsWith("index.html")) {
                        // 加载H5出现异常
                        val endLoadTime = System.currentTimeMillis()
                        val duration = (endLoadTime - startLoadTime).toString() // 加载时间
                        val wdtStr = (endLoadTime - initTime)
                        LiveRoomSdkStatisticsManager.onEventInfo("courseware_load_error"
                                ,logURL,wdtStr.toString(),duration,errorCode.toString(),description,failingUrl,startBroadcast?.courseware_id ?: "",startBroadcast?.courseware_exercise_id ?: "",CourseNetworkManager.getNetworkDesc(),initToken.toString())
                    }

                    liveroom_videopk_coureseview_tv_refresh?.isClickable = true
                }

                // Retries on another CDN and re-enables refresh, so the user can retry by hand as
                // well.
                override fun onPageLoadTimeout(url: String?) {
                    reLoadWebView("COURSEWARE_LOAD_TIMEOUT")
                    liveroom_videopk_coureseview_tv_refresh?.isClickable = true
                }

            })
        }

        // If the built URL equals the last one loaded, reloadIfNotBlank is used; otherwise the new
        // URL is stored and loaded.
        if (!StringUtil.isEmpty(webviewURL) && paramsUrl == webviewURL) {
            webView?.reloadIfNotBlank(webviewURL ?: "")
        } else {
            webviewURL = paramsUrl
            webView?.loadUrl(paramsUrl)
        }
        // Marks the start of this load attempt, with the network type and the attempt token.
        LiveRoomSdkStatisticsManager.onEventInfo("courseware_start_load",logURL,startBroadcast?.courseware_id ?: "",startBroadcast?.courseware_exercise_id ?: "",CourseNetworkManager.getNetworkDesc(),initToken.toString())
    }

}
