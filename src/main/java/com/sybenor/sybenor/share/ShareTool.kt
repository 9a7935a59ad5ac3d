/*
 * Sends share requests to the YQShareManager singleton. shareToChannel shares at once for types 0
 * to 3, as image bytes, a cached bitmap, a downloaded image file or a link. showShareDialog checks
 * installed apps on the IO dispatcher, opens ShareDialogFragment, and passes each pick to
 * shareToPlatform, which shares the link and reports stats. shareBody is static state:
 * setShareBody must run before a dialog share for that share to be reported, and the value stays
 * until it is replaced. Each share first registers its listener on the singleton, replacing any
 * listener set earlier.
 */
package com.sybenor.sybenor.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Base64

import androidx.fragment.app.FragmentActivity

import com.sybelio.download.CacheManager
import com.sybelio.download.CacheResource
import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.library.share.YQShareManager
import com.sybelio.statuscode.StatusMessage
import com.sybelio.utils.Utils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInLifecycle
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.ImageUtils
import com.sybenor.sybenor.utils.ThirdAppCheckUtil
import com.sybenor.sybenor.vmp.QVMProtect
import com.sybenor.sybenor.webkit.model.JShareBody
import com.sybenor.sybenor.widget.ShareDialogFragment
import com.sybenor.sybenor.widget.dialogfragment.FragmentShowUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareTool {
    private const val HOME_URL = "http://www.home.example"
    /**
     * Marks an unsupported share type; shareToChannel returns without sharing when a type maps to
     * this value.
     */
    const val INVALID_TYPE = -1



    // 分享通道
    private const val CHANNEL_WEIXIN = "weixin"
    private const val CHANNEL_WEIXIN_FEED = "weixinfeed"
    private const val CHANNEL_QZONE = "qzone"
    private const val CHANNEL_QQ = "qq"

    // 行为
    private const val ACTION_CANCEL = "cancel"
    private const val ACTION_LOOK_OFFICIAL = "lookofficial"
    private const val ACTION_COLLECT = "collect"
    private const val ACTION_REMIND_SETTING = "remindsetting"
    private const val ACTION_HELP = "help"
    private const val ACTION_SUBSCRIPTION = "subscription"

    /**
     * The order matters because channelName indexes this array by type: 0 gives "weixin", 1
     * "weixinfeed", 2 "qzone" and 3 "qq". Reordering it changes the native_share_rel value added
     * to shared URLs.
     */
    private val CHANNEL_NAMES = arrayOf(
        CHANNEL_WEIXIN, CHANNEL_WEIXIN_FEED,
        CHANNEL_QZONE, CHANNEL_QQ,
        ACTION_CANCEL, ACTION_LOOK_OFFICIAL, ACTION_COLLECT,
        ACTION_REMIND_SETTING, ACTION_HELP, ACTION_SUBSCRIPTION
    )


    /**
     * Read only by shareToPlatform for the stats report; while it is null, no report is sent.
     */
    private var shareBody: JShareBody? = null


    /**
     * An empty url gives "". A "?" is added when the url has none, and "&" only when the query
     * already has a parameter name. So "a.com/p" becomes "a.com/p?k=v", "a.com/p?x=1" becomes
     * "a.com/p?x=1&k=v", and "a.com/p?" becomes "a.com/p?k=v". The value is appended as is, not
     * encoded.
     */
    private fun appendQueryParam(url: String, key: String, value: String): String {
        if (Utils.isStringEmpty(url)) {
            return ""
        }
        val builder = StringBuilder(url)
        if (!url.contains("?")) {
            builder.append("?")
        } else {
            val uri = Uri.parse(url)
            val params = uri.queryParameterNames
            if (params.size > 0) {
                builder.append("&")
            }
        }
        builder.append(key).append("=").append(value)
        return builder.toString()
    }

    @JvmStatic
    fun doNothing() {
        // Intentionally empty
    }


    /**
     * Numbers outside the array become their decimal text, so 7 gives "7" and -1 gives "-1".
     */
    private fun channelName(shareChannel: Int): String {
        return if (shareChannel < 0 || shareChannel >= CHANNEL_NAMES.size) {
            shareChannel.toString()
        } else {
            CHANNEL_NAMES[shareChannel]
        }
    }

    /**
     * Passing null stops later dialog shares from being reported.
     */
    @JvmStatic
    fun setShareBody(body: JShareBody?) {
        shareBody = body
    }

    /**
     * 分享通道
     * @param type 分享类型，取值 0 到 3
     * @param title 分享标题
     * @param desc 分享内容
     * @param shareUrl 分享链接
     * @param icon 分享图片
     */
    @JvmStatic
    fun shareToChannel(
        activity: Activity,
        type: Int,
        title: String?,
        desc: String?,
        icon: String,
        shareUrl: String,
        listener: YQShareManager.OnShareSuccessLinsenter?
    ) {
        var shareType = INVALID_TYPE
        // Only 0 to 3 pass through. Any other value becomes INVALID_TYPE, and the check below
        // drops the request before a listener is registered.
        shareType = when (type) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> INVALID_TYPE
        }
        if (shareType < 0) {
            return
        }
        YQShareManager.getInstance().setOnShareSuccessLinstener(listener)
        // An empty shareUrl means an image share, and the form of icon picks one of three paths.
        if (Utils.isStringEmpty(shareUrl)) {
            if (icon.lowercase().startsWith("data:image")) {
                try {
                    // Splits a data URI at its "base64," marker. For "data:image/png;base64,AAAA",
                    // index 1 is "AAAA". If the marker is missing, index 1 throws, the exception
                    // is caught and nothing is shared.
                    val iconBase64 = icon.split("base64,".toRegex()).toTypedArray()
                    val bitmapBytes = Base64.decode(iconBase64[1], Base64.DEFAULT)
                    YQShareManager.getInstance()
                        .shareByImageBytes(activity, shareType, title, desc, bitmapBytes)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (icon.lowercase().startsWith(
                    CacheManager.getInstance().getCacheDirectory()
                        .toString().lowercase()
                )
            ) {
                // A path under the cache directory, compared without case, goes through
                // ImageUtils.uploadImgPre and is then decoded. A null bitmap from decodeBitmap is
                // passed on unchanged.
                val shareImageFile =
                    ImageUtils.uploadImgPre(activity, icon)
                val bitmap = decodeBitmap(shareImageFile)
                YQShareManager.getInstance()
                    .shareByBitmap(activity, shareType, title, desc, bitmap)
            } else {
                // Any other icon is fetched through CacheResource, and the share runs later, when
                // the completed file arrives. Errors and progress are ignored, so a failed fetch
                // gives no share and no callback.
                CacheResource.getInstance().getCacheResource(object : GetResourcesObserver {
                    override fun onResourcesCompleted(
                        url: String,
                        completedResource: CompletedResource
                    ) {
                        val file = completedResource.completeFile
                        YQShareManager.getInstance().shareByImageFile(
                            activity, shareType, title, desc, file.path
                        )
                    }

                    override fun onResourcesError(
                        s: String,
                        statusMessage: StatusMessage
                    ) {
                    }

                    override fun onProgress(i: Int, s: String) {}
                }, icon)
            }
        } else {
            var shareTitle = title
            var shareDesc = desc
            var url = shareUrl
            if (Utils.isStringEmpty(url)) {
                url = HOME_URL
            }
            // Uses the raw type, which the check above has limited to 0 to 3, so the name always
            // comes from CHANNEL_NAMES.
            val shareChannel = channelName(type)
            // Skips the parameter if the url already has one, so a link shared twice does not
            // collect the parameter twice.
            if (!Utils.isStringEmpty(url) && !url.contains("native_share_rel=")) {
                url = appendQueryParam(
                    url, "native_share_rel", shareChannel
                )
            }
            // An empty title or description is replaced by the app name string.
            shareTitle = if (!Utils.isStringEmpty(title)) shareTitle else getStringById(R.string.jinshu_app_name)
            shareDesc = if (!Utils.isStringEmpty(desc)) shareDesc else getStringById(R.string.jinshu_app_name)
            YQShareManager.getInstance().shareByUrl(
                activity, shareType, shareTitle, shareDesc, url
            )
        }
    }

    /**
     * 显示分享成功
     * @param shareOk 是否成功(分享成功)
     */
    @JvmStatic
    fun showShareSuccessToast(shareOk: Boolean, plantType: Int) {
        // Only a success shows a toast; a failure shows nothing.
        if (shareOk) {
            showToast(getStringById(R.string.share_success))
        }
    }


    /**
     * 分享网页（不带图片的情况）
     * @param context 上下文
     * @param type 类型
     * @param title 标题
     * @param url 网址
     * @param desc 描述
     * @param listener 分享监听
     */
    @QVMProtect
    @JvmStatic
    fun shareWebPage(
        context: FragmentActivity?,
        type: Int,
        title: String?,
        url: String?,
        desc: String?,
        listener: YQShareManager.OnShareSuccessLinsenter?
    ) {
        // Passes isTopic as false, so no topic statistic is logged for this share.
        showShareDialog(context, type, title, url, desc, "", false, listener)
    }

    /**
     * 分享网页（带图片地址）
     * @param context 上下文
     * @param type 类型
     * @param title 标题
     * @param url 网址
     * @param desc 描述
     * @param shareImage 图片地址
     * @param listener 分享监听
     */
    @QVMProtect
    @JvmStatic
    fun shareWithImage(
        context: FragmentActivity?,
        type: Int,
        title: String?,
        url: String?,
        desc: String?,
        shareImage: String?,
        listener: YQShareManager.OnShareSuccessLinsenter?
    ) {
        showShareDialog(context, type, title, url, desc, shareImage, false, listener)
    }

    /**
     * 分享弹窗
     * @param context 上下文
     * @param type 类型
     * @param title 标题
     * @param url 网址
     * @param desc 描述
     * @param shareImage 图片地址
     * @param isTopic 是否为话题
     * @param listener 分享监听
     */
    @QVMProtect
    @JvmStatic
    fun showShareDialog(
        context: FragmentActivity?,
        type: Int,
        title: String?,
        url: String?,
        desc: String?,
        shareImage: String?,
        isTopic: Boolean,
        listener: YQShareManager.OnShareSuccessLinsenter?
    ) {
        // For a null or finishing activity nothing happens, and no loading dialog appears.
        if (context == null || ActivityUtils.isActivityFinishing(context)) return
        LoadingDialogHelper.showLoading(context)
        context.launchInLifecycle({
            var appInstalled : ThirdAppCheckUtil.AppInstalled? = null
            // The app check runs on the IO dispatcher. The loading dialog is then dismissed on the
            // main thread in every case.
            withContext(Dispatchers.IO) {
                appInstalled = ThirdAppCheckUtil.checkInstalledApps(context)
            }
            withContext(Dispatchers.Main) {
                LoadingDialogHelper.dismissLoading()
                // If the check gives null, only the dismissal happens.
                appInstalled?.let {
                    // With neither QQ nor WeChat installed, a toast is shown and no dialog opens.
                    if (!it.qqInstalled && !it.wechatInstalled) {
                        showToast(getStringById(R.string.share_qq_wechat_not_installed))
                        return@withContext
                    }
                    val dialog = ShareDialogFragment.newInstance(it)
                    FragmentShowUtils.showFragment(dialog, context.supportFragmentManager, "ShareDialogFragment")
                    // Each platform the user picks leads to one shareToPlatform call, which gets
                    // the caller's listener and the isTopic flag.
                    dialog.setShareListener { shareType ->
                        shareToPlatform(listener, context, title, desc, url, isTopic, shareType)
                    }
                }
            }
        })
    }

    /**
     * Maps the dialog's choice to a YQShareManager type and a stats label: 2 gives type 0 with the
     * WeChat label, 1 gives 1 with the moments label, and 3 gives 3 with the QQ label. Any other
     * choice still shares as type 0, with an empty label.
     */
    private fun shareToPlatform(linsenter : YQShareManager.OnShareSuccessLinsenter?, activity: FragmentActivity, title: String?, desc: String?, url: String?, isTopic: Boolean, type: Int) {
        var shareType = 0

        val shareTypeStr = when (type) {
            2 -> {
                getStringById(R.string.share_plant_wechat)
            }
            1 -> {
                shareType = 1
                getStringById(R.string.share_plant_wechat_circle)
            }
            3 -> {
                shareType = 3
                getStringById(R.string.share_plant_qq)
            }
            else -> ""
        }

        YQShareManager.getInstance().setOnShareSuccessLinstener(linsenter)
        // Unlike shareToChannel, this call adds no native_share_rel parameter and applies no title
        // or description fallback.
        YQShareManager.getInstance().shareByUrl(activity, shareType, title, desc, url)
        if (isTopic) {
            StatsUtil.logRealTimeStats("Topic_Share_Click", shareTypeStr)
        }
        // 开始上报
        shareBody?.let {
            try {
                var shareObj = it.H5Url
                if (!TextUtils.isEmpty(shareObj) && shareObj.contains("?"))
                    shareObj = shareObj.substring(0, shareObj.indexOf("?"))
                // The report sends the page, the course id and the platform label, in that order.
                val params = arrayOf(shareObj, it.courseId, shareTypeStr)
                StatsHelper.reportKibanaEvent(kibanaIsRealTime = true, umengId = "Share", params = params)
            }catch (e: Exception) {

            }
        }
    }

    /**
     * Returns null when decoding fails or throws.
     */
    fun decodeBitmap(path: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
}
