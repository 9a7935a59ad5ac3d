/*
 * Wraps a web view for course pages and delegates load timing, local resource reads and load
 * success/error reporting to a CourseWebViewLoader. The loader exists only after getWebViewLoader
 * is called; before that, and after onStop or onDestroy drop it, those hooks do nothing and local
 * resource loading reports false. A running flag is set by construction, loads and reloads, and is
 * cleared on stop or destroy. The view also picks software rendering for devices named in a stored
 * list, extends the user agent, and samples a snapshot to tell whether the page shows a single
 * colour.
 */
package com.sybelio.library.liveroom.support.widget.webkit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.support.widget.webkit.loader.CourseWebViewLoader
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.utils.SharedPreferencesManager
import com.sybelio.utils.Utils
import com.sybelio.webkit.BaseWebView
import com.sybelio.webkit.OnWebViewCallBack
import com.sybelio.webkit.hydra.IWebResourceRequest
import com.sybelio.webkit.hydra.IWebResourceResponse
import java.io.InputStream

/**
 * web加载View
 */
class CourseWebView : BaseWebView {

    /**
     * Null until getWebViewLoader runs and again after onStop or onDestroy; every use goes through
     * ?. for that reason.
     */
    private var _webLoader: CourseWebViewLoader? = null
    /**
     * True from construction, loadUrl and reload; false after onStop or onDestroy.
     */
    var running = false

    companion object {

        //空白页地址
        const val BLANK_URL = "about:blank"

        /**
         * 注入的js对象名
         */
        const val JAVASCRIP_EXTERNAL = "__zyLiveNative"
        const val JAVASCRIP_EXTERNAL2 = "__zyLiveNative2"
        //课件注入对象名
        const val JAVASCRIP_EXTERNAL_COURSEWARE = "__zyLiveCoursewareNative"
        const val JAVASCRIP_JZT = "external"
        const val JAVASCRIP_COURSEWARE_JS = "webCourseware"
    }



    /**
     * The hardware-acceleration check runs only here, so a changed preference applies only to
     * views created afterwards.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val webSettings = settings
        //媒体播放不需要用户手势
        webSettings.mediaPlaybackRequiresUserGesture = false
        running = true
        if (isCloseHardwareAccelerator) {
            //关闭硬件加速，使用软件绘制
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        } else {
            setLayerType(LAYER_TYPE_NONE, null)
        }
    }

    /**
     * 0 when no loader exists.
     */
    val loadTime: Long
        get() {
            return if (_webLoader != null) {
                _webLoader!!.getLoadTime()
            } else 0
        }

    /**
     * Returns null whenever no loader exists.
     */
    override fun getLocalInputStream(uri: Uri?): InputStream? {
       return _webLoader?.getLocalInputStream(uri)
    }

    /**
     * Reuses an existing loader but resets it on every call. Passing null reaches the override
     * below, which ignores its argument and installs the callback that forwards page success to
     * the loader.
     */
    val webViewLoader: CourseWebViewLoader
        get() {
            if (_webLoader == null) {
                _webLoader = CourseWebViewLoader()
            }
            _webLoader?.reset()
            LiveLog.d("CourseWebViewLoader setCacheDirKey", _webLoader?.isOpenLoadLocalRes.toString())
            setOnWebViewCallBackListener(null)
            return _webLoader!!
        }


    /**
     * 是否白屏
     *
     * @param fullCheck 是否完整校验
     */
    fun isBlankWhiteScreen(fullCheck: Boolean): ScreenColor {
        // Samples 10 rows around the vertical middle when fullCheck is false.
        return isBlankWhiteScreen(fullCheck, 10)
    }

    /**
     * 判断一些机型是否关闭硬件加速。
     */
    val isCloseHardwareAccelerator: Boolean
        get() {
            val deviceInfo = DeviceInfoManager.getDeviceInfo()
            if (null != deviceInfo) {
                val deviceName = deviceInfo.deviceName
                val androidVersion = deviceInfo.androidVersion
                val keyClose = "liveRoomCloseAccelerationList"
                val closeHardwareAccelerationList: String = SharedPreferencesManager.getString("shared_preferences_set",
                        keyClose, "")
                if (!TextUtils.isEmpty(closeHardwareAccelerationList)) {
                    val lists: Array<String> = closeHardwareAccelerationList.split((",").toRegex()).toTypedArray()
                    var version: String
                    for (i in lists.indices) {
                        version = lists[i]
                        if (!TextUtils.isEmpty(version)) {
                            if (version.contains(deviceName) || version == androidVersion) {
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

    override fun isOpenLoadLocalRes(): Boolean {
        // Comparing with true turns a missing loader (null) into false.
        return true == _webLoader?.isOpenLoadLocalRes
    }


    /**
     * The loader sees the URL before the view starts loading it.
     */
    override fun loadUrl(url: String) {
        running = true
        _webLoader?.loadUrl(url)
        super.loadUrl(url)
    }

    fun onDestroy() {
        running = false
        super.setOnWebViewCallBackListener(null)
        _webLoader?.setCourseWebViewCallback(null)
        _webLoader?.onDestory()
        _webLoader = null
        stopLoading()
        // super.loadUrl bypasses the override, so running stays false.
        super.loadUrl("about:blank")
        clearHistory()
        destroy()
    }

    /**
     * 页面加载出错回调
     */
    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(errorCode, description, failingUrl)
        _webLoader?.onPageLoadError(errorCode, description, failingUrl)
    }

    override fun onReceivedHttpError(request: IWebResourceRequest, errorResponse: IWebResourceResponse) {
        super.onReceivedHttpError(request, errorResponse)
        // HTTP errors reach the loader with the status code as the error code and an empty
        // description.
        _webLoader?.onPageLoadError(errorResponse.statusCode, "", request.url.toString())
    }

    /**
     * Same teardown as onDestroy, but the view is not destroyed and the installed callback stays;
     * it calls into a null loader until getWebViewLoader is called again.
     */
    fun onStop() {
        running = false
        _webLoader?.setCourseWebViewCallback(null)
        _webLoader?.onDestory()
        _webLoader = null
        stopLoading()
        //加载空白页
        super.loadUrl("about:blank")
        clearHistory()

    }

    override fun reload() {
        running = true
        _webLoader?.reload()
        super.reload()
    }

    /**
     * 刷新页面，地址是blank,加载页面
     */
    fun reloadIfNotBlank(webviewURL: String) {
        if (url != null && !BLANK_URL.equals(url)) {
            reload()
        } else {
            loadUrl(webviewURL)
        }
    }

    /**
     * The argument is always ignored. Load errors are dropped here, and successes go to whatever
     * loader exists when the page finishes, not the one present at registration.
     */
    override fun setOnWebViewCallBackListener(onWebViewCallBack: OnWebViewCallBack?) {
        super.setOnWebViewCallBackListener(object : OnWebViewCallBack {
            override fun onPageLoadError(message: String) {

            }

            override fun onPageLoadSuccess(url: String) {
                _webLoader?.onPageLoadSuccess(url)
            }
        })
    }

    /**
     * Result is the default agent followed by app key, "liveroom", "android", app version name and
     * appendUserAgent(), each separated by one space, e.g. "<default> <key> liveroom android 5.2.0
     * <extra>".
     */
    override fun syncUserAgent() {
        val mWebSetting = settings
        val defUserAgent = mWebSetting.userAgentString
        val userAgent = appendUserAgent()
        val builder = StringBuffer(defUserAgent)
        builder.append(" ")
        builder.append(BaseAppInfoConfig.getAppKey())
        builder.append(" ")
        builder.append("liveroom")
        builder.append(" ")
        builder.append("android")
        builder.append(" ")
        builder.append(Utils.getVersionName(context))
        builder.append(" ")
        builder.append(userAgent)
        LiveLog.d("syncUserAgent", builder.toString())
        settings.userAgentString = builder.toString()
    }

    /**
     * 产生绘图缓存获得图片
     */
    private fun loadDrawingCache(): Bitmap? {
        isDrawingCacheEnabled = true
        buildDrawingCache()
        val cache: Bitmap? = drawingCache
        val bitmap = if (cache != null) Bitmap.createBitmap(cache, 0, 0, measuredWidth,
                measuredHeight - paddingBottom) else null
        isDrawingCacheEnabled = false
        destroyDrawingCache()
        return bitmap
    }

    /**
     * 利用画布画出图片
     */
    private fun loadBitmapFromView(): Bitmap? {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
        draw(canvas)
        return bitmap
    }

    /**
     * 是否白屏
     *
     * @param fullCheck 是否完整校验
     * @param checkLine 非完整校验时检测的行数
     */
    fun isBlankWhiteScreen(fullCheck: Boolean, checkLine: Int): ScreenColor {
        var checkColor = ScreenColor(ScreenColor.UNKNOWN_COLOR, false)
        // 出现不同像素则为true
        var isDiff = false
        // null marks that no reference pixel has been taken yet.
        var checkPixelColor: Int? = null
        var bitmap: Bitmap? = null
        try {
            // 产生绘图缓存
            val drawingCache = loadDrawingCache()
            // 为空则利用画布画出图片
            bitmap = drawingCache ?: loadBitmapFromView()
            if (bitmap == null) {
                return ScreenColor(ScreenColor.UNKNOWN_COLOR, false)
            }
            val width = bitmap.width
            var height = bitmap.height
            // 非完整检测时只对比图片中间checkLine行像素
            if (!fullCheck) {
                // 图片中间高度
                val middleHeight = height / 2
                // 开始
                var startHeight = middleHeight - checkLine / 2
                // 超出上边位置
                if (startHeight <= 0) {
                    startHeight = 0
                }
                // 结束
                var endHeight = middleHeight + checkLine / 2
                // 超出下边位置
                if (endHeight >= height) {
                    endHeight = height
                }
                var i = startHeight
                while (i < endHeight - 1) {
                    var j = 1
                    while (j < width - 1) {
                        // 点
                        val pixel = bitmap.getPixel(j, i)
                        if (checkPixelColor == null) {
                            checkPixelColor = pixel
                        }
                        if (pixel != checkPixelColor) {
                            isDiff = true
                            break
                        }
                        j++
                    }
                    if (isDiff) {
                        break
                    }
                    i++
                }
                if (isDiff) {
                    checkColor = ScreenColor(ScreenColor.UNKNOWN_COLOR, false)
                } else if (checkPixelColor == null) {
                    checkColor = ScreenColor(ScreenColor.UNKNOWN_COLOR, false)
                } else {
                    checkColor = ScreenColor(checkPixelColor, true)
                }
            } else {
                // Full mode scans rows 1 through height-2, so the top and bottom rows are skipped
                // like the edge columns.
                height--
                var i = 1
                while (i < height) {
                    var j = 1
                    while (j < width - 1) {
                        val pixel = bitmap.getPixel(j, i)
                        if (checkPixelColor == null) {
                            checkPixelColor = pixel
                        }
                        if (pixel != checkPixelColor) {
                            isDiff = true
                            checkColor = ScreenColor(ScreenColor.UNKNOWN_COLOR, false)
                            break // 出现和之前检测像素不相同时跳出
                        }
                        j++
                    }
                    if (isDiff) {
                        break
                    }
                    i++
                }
                if (isDiff) {
                    checkColor = ScreenColor(ScreenColor.UNKNOWN_COLOR, false)
                } else if (checkPixelColor == null) {
                    checkColor = ScreenColor(ScreenColor.UNKNOWN_COLOR, false)
                } else {
                    checkColor = ScreenColor(checkPixelColor, true)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        return checkColor
    }

    /**
     * 屏幕颜色
     */
    class ScreenColor {
        /**
         * 颜色值
         */
        var color: Int

        /**
         * 是否单一色值
         */
        var onlyOnce: Boolean

        constructor(color: Int, onlyOnce: Boolean) {
            this.color = color
            this.onlyOnce = onlyOnce
        }

        /**
         * UNKNOWN_COLOR gives "" unless onlyOnce marks it as opaque white; other values give
         * upper-case hex of the ARGB int, e.g. opaque green -16711936 gives "0xFF00FF00" and 0
         * gives "0x0".
         */
        fun colorToHexString(): String {
            return if (color == UNKNOWN_COLOR && !onlyOnce) {
                ""
            } else "0x" + Integer.toHexString(color).uppercase()
        }

        companion object {
            /**
             * 黑色
             */
            const val BLACK_COLOR = 0

            /**
             * 白色
             */
            const val WHITE_COLOR = 268435455

            /**
             * 未知颜色
             */
            const val UNKNOWN_COLOR = -1
        }
    }
}
