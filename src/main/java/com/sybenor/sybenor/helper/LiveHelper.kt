/*
 * Supplies the entry steps for live lessons and their playbacks. It fetches the next playback id
 * or data, shows a holiday notice before a playback, and shows loading dialogs before entering a
 * room: one follows courseware download progress, the other runs for a random time. It also
 * fetches pen material and preloads it. Network calls run on Dispatchers.IO inside a new MainScope
 * coroutine, and the result is handed back on the main thread. Each entry method reports its
 * outcome only through its callback. The only shared state is the time of the last accepted
 * showRandomLoading call.
 */
package com.sybenor.sybenor.helper

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import app.study.api.SpenApi
import app.study.api.StudyCourseApi
import app.urls.AppConfig
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.common.utils.ExceptionExecute
import com.sybelio.library.liveroom.manager.webcache.CourseWebCacheDownloadLoader
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.utils.GsonUtils
import com.sybelio.utils.Utils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.data.HolidayData
import com.sybenor.sybenor.common.data.SpenMaterial
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.DialogEnterLiveLoadingBinding
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.splashad.SplashAdManager
import com.sybenor.sybenor.study.model.StudyPlaybackInfo
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.PendingTextHolder
import com.sybenor.sybenor.utils.ServerClock
import com.sybenor.sybenor.widget.BaseBindingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 直播课 辅助类
 */
object LiveHelper {
    /**
     * Time in milliseconds when showRandomLoading last got past its one-second guard. It is
     * updated before the context is checked, so a call with a null context still blocks calls made
     * within the next second.
     */
    private var lastLoadingTime = 0L

    /**
     * 获取nextLessonId回放
     * @param onFinish 回调
     */
    @JvmStatic
    fun getNextPlaybackId(segmentLessonId: String?, onFinish: (String) -> Unit) {
        // A null or empty id makes no request and answers at once with the empty string, the same
        // value used for a failed request.
        if (segmentLessonId.isNullOrEmpty()) {
            onFinish.invoke("")
            return
        }
        try {
            // Each call starts its own MainScope. The request runs on IO, and the callback then
            // runs on Main, so callers can touch views in onFinish.
            MainScope().launch {
                val next = withContext(Dispatchers.IO) {
                    StudyCourseApi.getNextLessonId(segmentLessonId ?: "")
                }
                withContext(Dispatchers.Main) {
                    nextPlaybackIdOnMain(next, onFinish)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onFinish.invoke("")
        }
    }

    private fun nextPlaybackIdOnMain(next: RespBody<XueError, String>, onFinish: (String) -> Unit) {
        // A response counts as successful when its error message is missing or empty. A success
        // with a null result still gives "", so callers only ever receive a non-null string.
        if (next.error?.mErrorMessage.isNullOrEmpty()) {
            onFinish.invoke(next.result ?: "")
        } else {
            onFinish.invoke("")
        }
    }

    /**
     * 获取nextLessonId回放(直接播放)
     * @param onFinish 回调
     */
    @JvmStatic
    fun getNextPlaybackData(segmentLessonId: String?, onFinish: (JSONObject?) -> Unit) {
        // A null or empty id gives a null JSONObject at once. A non-numeric id makes toLong throw,
        // and the catch below also returns null.
        if (segmentLessonId.isNullOrEmpty()) {
            onFinish.invoke(null)
            return
        }
        try {
            val lessonId = segmentLessonId.toLong()
            MainScope().launch {
                // The holder text is set before the request starts, so it is already in place
                // while the playback URL is being fetched.
                PendingTextHolder.text = "XuebaNextPlayback"
                val next = withContext(Dispatchers.IO) {
                    // The playback URL request only decides whether to go on. Its result is not
                    // used further, and the data handed to the caller comes from a second request
                    // in showNextPlayback.
                    StudyCourseApi.getPlaybackUrl(lessonId)
                }
                withContext(Dispatchers.Main) {
                    showNextPlayback(next, onFinish, segmentLessonId)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onFinish.invoke(null)
        }
    }

    /**
     * Suspends because it moves back to IO for the playback info request. It is called from the
     * Main context of getNextPlaybackData.
     */
    private suspend fun showNextPlayback(
        next: RespBody<XueError, StudyPlaybackInfo>,
        onFinish: (JSONObject?) -> Unit,
        segmentLessonId: String?
    ) {
        if (next.error?.mErrorMessage.isNullOrEmpty()) {
            val data = withContext(Dispatchers.IO) {
                // The id passed toLong in the caller, so 0L is only the fallback for a null id.
                StudyCourseApi.getPlayBackInfo(segmentLessonId?.toLong() ?: 0L)
            }
            // The result of the info request is passed on without checking its error, so a failed
            // second request can still reach the caller as null.
            onFinish.invoke(data.result)
        } else {
            onFinish.invoke(null)
        }
    }

    /**
     * 直播课回放前弹框（节假日场景）
     */
    @JvmStatic
    fun watchPlaybackAlert(
        context: Context?,
        segmentLessonId: Long,
        onAllow: () -> Unit
    ) {
        // With no context nothing happens, and onAllow is never called.
        context ?: return
        MainScope().launch {
            val result = withContext(Dispatchers.IO) {
                StudyCourseApi.checkHoliday(segmentLessonId)
            }
            withContext(Dispatchers.Main) {
                showPlaybackAlert(result, context, onAllow)
            }
        }
    }

    /**
     * 回放提示弹框
     */
    private fun showPlaybackAlert(
        result: RespBody<XueError, HolidayData>,
        context: Context,
        onAllow: () -> Unit
    ) {
        // If the holiday check fails, no dialog is shown and onAllow is not called, so the
        // playback does not start.
        if (result.error?.mErrorMessage.isNullOrEmpty()) {
            // matchHoliday == 1 shows a short dialog with only a title. Any other value shows the
            // longer dialog with a subtitle and a colored description. Both pass onAllow through,
            // and cancelling does nothing.
            if (result.result?.matchHoliday == 1) {
                DialogManager.showTextDialog(
                    context = context,
                    title = "当前不是答疑时间",
                    cancelText = "确定",
                    isRegulationDialog = true,
                    dialogWidth = Utils.dip2px(314f),
                    onAllow = {
                        onAllow.invoke()
                    },
                    onCancel = {

                    },
                    onInit = {
                        it.cancelButton?.setTextColor(0xFF80D3F0.toInt())
                    },
                    tag = DialogManager.TAG_NORMAL,
                    dialogView = null
                )
            } else {
                DialogManager.showTextDialog(
                    context = context,
                    title = "这节课不在答疑时间",
                    subTitle = "在该时间段的问题无法和老师互动",
                    extra = "暂不支持提前查看答案",
                    spannableDescription = buildSpannedString {
                        // The description is built as three parts, and the middle phrase is drawn
                        // in a different color from the text that follows it.
                        append("如需了解")
                        color(Color.parseColor("#263EF9")) {
                            append("看回放")
                        }
                        color(Color.parseColor("#212121")) {
                            append("的内容并与老师互动，可在答疑时间结束后提交")
                        }
                    },
                    onAllow = {
                        onAllow.invoke()
                    },
                    onCancel = {

                    },
                    tag = DialogManager.TAG_NORMAL,
                    dialogView = null
                )
            }
        }
    }

    /**
     * 在课件加载完成前进入直播间之前弹窗提示
     * @param onEnd 进入直播回调
     */
    fun showCoursewareLoading(context: Context?, json: String?, onEnd: () -> Unit) {
        // Missing json or context is only reported. onEnd is not called, so the caller does not
        // enter the room.
        if (json == null || context == null) {
            StatsHelper.reportKibanaEvent(
                "LiveHelper",
                "coursewareLoading",
                true,
                params = *arrayOf("json == null || context == null")
            )
            return
        }

        try {
            // If the courseware is not being loaded yet, the download is started and the user
            // enters at once without a dialog.
            if (!LiveRoomService.isCoursewareLoading(json)) {
                LiveRoomService.checkAndStartCourseWareList(context, json)
                onEnd.invoke()
                return
            }

            val activity = ActivityUtils2.getActivity(context)
            val dialog = BaseBindingDialog<DialogEnterLiveLoadingBinding>(
                context,
                R.style.DialogCenterStyle
            )
            dialog.inflateContent(R.layout.dialog_enter_live_loading)
            dialog.canBack = true
            dialog.widthScale = 1.0
            dialog.heightScale = 1.0
            // The listener is set before show, so every way the dialog closes stops the loader
            // monitor: the enter button, finishing, or the back key, which canBack allows.
            dialog.dismissListener = LoaderDismissListener()
            with(dialog.binding) {
                hint.text = "阿布正在为你全力下载本节课所有课件资源"
                subHint.text = "为保证学习流畅，达到最佳学习效果，请耐心等待哦"
                subHint.visibility = View.VISIBLE
                SvgaManager.playSvga(
                    "dialog_enter_live_icon.svga",
                    IconSvgaCallback(icon)
                )
            }

            // The monitor starts before the dialog is shown. Its callbacks reveal the enter
            // button, move the progress bar, or dismiss the dialog.
            LiveRoomService.startLoaderMonitor(
                json,
                CoursewareDownloadCallback(activity, dialog, onEnd, json)
            )

            dialog.show()

            // Reported only after the dialog has been shown.
            LiveRoomService.onRecoursewareShowLoadingEvent(json)
        } catch (e: Throwable) {
            e.printStackTrace()
            StatsHelper.reportKibanaEvent(
                "LiveHelper",
                "resoureLoading",
                true,
                params = *arrayOf(e.toString())
            )
            // Any failure while building or showing the dialog still calls onEnd, so an error
            // never keeps the user out of the room.
            onEnd.invoke()
        }
    }

    /**
     * Ties the lifetime of the loader monitor to the dialog, so the monitor stops whenever the
     * dialog is dismissed.
     */
    class LoaderDismissListener : BaseBindingDialog.DismissListener {
        override fun onDismiss() {
            LiveRoomService.stopLoaderMonitor()
        }
    }

    /**
     * Shows the loaded SVGA clip on the dialog icon and starts it once the file has been parsed.
     */
    class IconSvgaCallback(private val icon: SVGAImageView) : SvgaCallback() {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            icon.setImageDrawable(SVGADrawable(videoItem))
            icon.startAnimation()
        }
    }

    /**
     * Connects the courseware loader to the loading dialog. content is the same json string given
     * to the monitor and is sent back with the click event.
     */
    class CoursewareDownloadCallback(
        private val activity: Activity?,
        private val dialog: BaseBindingDialog<DialogEnterLiveLoadingBinding>,
        private val onEnd: () -> Unit,
        private val content: String
    ) : CourseWebCacheDownloadLoader.LoaderCallback {
        /**
         * The same handling as onTimeout: the hidden enter button is shown so the user can go in
         * before the download ends. Clicking it reports the event, calls onEnd and closes the
         * dialog.
         */
        override fun onImmediately() {
            dialog.binding.apply {
                enterLiveLayout.visibility = View.VISIBLE
                enterLiveLayout.setOnClickListener {
                    LiveRoomService.onRecoursewareClickEnterRoomEvent(content)
                    onEnd.invoke()
                    dialog.dismiss()
                }
            }
        }

        override fun onTimeout() {
            dialog.binding.apply {
                enterLiveLayout.visibility = View.VISIBLE
                enterLiveLayout.setOnClickListener {
                    LiveRoomService.onRecoursewareClickEnterRoomEvent(content)
                    onEnd.invoke()
                    dialog.dismiss()
                }
            }
        }

        override fun onProgress(total: Long, current: Long) {
            // A valid total gives a fraction, for example 30 of 120 bytes gives 0.25. A zero or
            // negative total, or a negative current, is treated as finished. With no activity the
            // progress is not drawn.
            if (total > 0 && current >= 0) {
                val progress = current.toFloat() / total
                if (activity != null) {
                    activity.runOnUiThread {
                        updateProgress(dialog, progress)
                    }
                }
            } else {
                onFinished()
            }
        }

        override fun onFinished() {
            // Dismissing is posted to the UI thread. Without an activity it runs on the calling
            // thread, but under the same isShowing check.
            if (activity != null) {
                activity.runOnUiThread {
                    dismissIfShowing(dialog, onEnd)
                }
            } else if (dialog.isShowing) {
                onEnd.invoke()
                dialog.dismiss()
            }
        }

        private fun dismissIfShowing(
            dialog: BaseBindingDialog<DialogEnterLiveLoadingBinding>,
            onEnd: () -> Unit
        ) {
            // The isShowing check stops onEnd from running twice when the user has already left
            // through the enter button, which dismisses the dialog.
            if (dialog.isShowing) {
                onEnd.invoke()
                dialog.dismiss()
            }
        }

        private fun updateProgress(
            dialog: BaseBindingDialog<DialogEnterLiveLoadingBinding>,
            progress: Float
        ) {
            // Clones the current layout constraints, changes only the bar's percent width and
            // applies them back. Values are clamped, so 1.2 draws as 1.0 and -0.1 as 0.
            dialog.binding.apply {
                val progressView = progressView
                val set = ConstraintSet()
                set.clone(progressLayout)
                set.constrainPercentWidth(
                    progressView.id,
                    progress.coerceAtLeast(0f).coerceAtMost(1f)
                )
                set.applyTo(progressLayout)
            }
        }
    }

    /**
     * 在课件加载完成前进入直播间之前不会弹窗
     * @param onEnd 进入直播回调
     */
    fun preloadCourseware(context: Context?, json: String?, onEnd: () -> Unit) {
        if (json == null || context == null) {
            StatsHelper.reportKibanaEvent(
                "LiveHelper",
                "coursewareLoading",
                true,
                params = *arrayOf("json == null || context == null")
            )
            return
        }

        try {
            // Both branches call onEnd. The only difference is that the download is started when
            // it is not already running, and no dialog is shown.
            if (!LiveRoomService.isCoursewareLoading(json)) {
                LiveRoomService.checkAndStartCourseWareList(context, json)
                onEnd.invoke()
            } else {
                onEnd.invoke()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            StatsHelper.reportKibanaEvent(
                "LiveHelper",
                "resoureLoading",
                true,
                params = *arrayOf(e.toString())
            )
            onEnd.invoke()
        }
    }

    /**
     * 当前时间在开放时间内显示转场
     * @param onEnd 进入直播回调
     */
    fun showRandomLoading(
        context: Context?,
        enterClazzStartTime: Long?,
        hasEnterClazzStartTime: Boolean,
        onEnd: () -> Unit
    ) {
        // 1秒内重复调用直接忽略
        val currentTime = System.currentTimeMillis()
        // Calls within 1000 ms of the last accepted call return without calling onEnd. For
        // example, a second tap 400 ms after the first is dropped.
        if (currentTime - lastLoadingTime < 1000L) {
            return
        }
        lastLoadingTime = currentTime

        if (context == null) {
            StatsHelper.reportKibanaEvent(
                "LiveHelper",
                "randomLoading",
                true,
                params = *arrayOf(" context == null")
            )
            return
        }

        try {
            // Server time in milliseconds is compared with the entry start time below, not with
            // the device clock.
            val currTime = ServerClock.getInstance().currentTime
            val serverTime = enterClazzStartTime ?: 0L

            // continuedTime is in seconds and gives the length of the entry window. For example,
            // 60 gives 60000 ms, and a missing config gives 0.
            val duration =
                (SplashAdManager.getInstance()?.dicConfig?.config?.roomEntranceShunt?.continuedTime
                    ?: 0L) * 1000L
            val totalDuration = (
                    SplashAdManager.getInstance()?.dicConfig?.config?.roomEntranceShunt?.drawingTime
                        ?: 0L
                    ) * 1000L
            // The dialog runs for a uniform random time from 1000 ms up to drawingTime in
            // milliseconds. For example, drawingTime 3 picks from 1000..3000, and 0 or 1 always
            // gives 1000, which keeps the range from being empty.
            val randomDuration = (1000L..if (totalDuration <= 1000L) 1000L else totalDuration).random()

            // Only in the test environment, the computed values are shown in a toast and printed.
            if (AppConfig.isTestEnv()) {
                val test = " 随机时长  $randomDuration " +
                        "持续时长  $duration " +
                        "当前时间  $currTime " +
                        "是否在范围内 ${serverTime <= currTime && currTime <= serverTime + duration} " +
                        "服务器可进入时间    $serverTime"
                ToastUtils.showToast(test)
                println(test)
            }

            // A missing server time or config skips the dialog and enters at once. When
            // hasEnterClazzStartTime is set, the dialog also needs currTime inside [serverTime,
            // serverTime + duration]. For example, start 10000 and duration 60000 allow
            // 10000..70000. Without the flag the window is not checked.
            if (currTime == 0L || duration == 0L || totalDuration == 0L ||
                (hasEnterClazzStartTime && (serverTime == 0L || !(serverTime <= currTime && currTime <= serverTime + duration)))
            ) {
                onEnd.invoke()
                return
            }

            val dialog = BaseBindingDialog<DialogEnterLiveLoadingBinding>(
                context,
                R.style.DialogCenterStyle
            )
            dialog.inflateContent(R.layout.dialog_enter_live_loading)
            dialog.widthScale = 1.0
            dialog.heightScale = 1.0
            dialog.canBack = true
            with(dialog.binding) {
                hint.text = "正在进入..."
                subHint.visibility = View.GONE
                enterLiveLayout.visibility = View.GONE
                SvgaManager.playSvga(
                    "dialog_enter_live_icon.svga",
                    LoadingSvgaCallback(icon)
                )

                // The animator drives the bar from 0 to 1 over randomDuration. The last frame,
                // with value 1, calls onEnd and closes the dialog.
                val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(randomDuration)
                animator.addUpdateListener {
                    val value = it.animatedValue as Float
                    val set = ConstraintSet()
                    set.clone(progressLayout)
                    set.constrainPercentWidth(
                        progressView.id,
                        value.coerceAtLeast(0f).coerceAtMost(1f)
                    )
                    set.applyTo(progressLayout)
                    // If the user closes the dialog with back before the last frame, isShowing is
                    // false, so onEnd is not called and the user does not enter.
                    if (value == 1f && dialog.isShowing) {
                        onEnd.invoke()
                        dialog.dismiss()
                    }
                }
                animator.start()
            }
            dialog.show()
        } catch (e: Throwable) {
            e.printStackTrace()
            StatsHelper.reportKibanaEvent(
                "LiveHelper",
                "randomLoading",
                true,
                params = *arrayOf(e.toString())
            )
            // Any failure enters the room at once instead of blocking the user.
            onEnd.invoke()
        }
    }

    /**
     * Starts the same SVGA clip on the icon as IconSvgaCallback does, used by the random loading
     * dialog.
     */
    class LoadingSvgaCallback(private val icon: SVGAImageView) : SvgaCallback() {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            icon.setImageDrawable(SVGADrawable(videoItem))
            icon.startAnimation()
        }
    }

    /**
     * 加载素材
     * 保证 roomId 或者 segmentLessonId 至少有一个不能为空
     */
    @JvmStatic
    fun queryMaterial(
        segmentLessonId: String?,
        roomId: String?,
        sid: String?,
        onFinish: ((JSONObject?) -> Unit)?
    ) {
        // 都为空直接返回
        if (roomId.isNullOrEmpty() && segmentLessonId.isNullOrEmpty()) {
            // With no id to query by, the callback gets null and no request is made.
            onFinish?.invoke(null)
            return
        }
        try {
            MainScope().launch {
                val result = withContext(Dispatchers.IO) {
                    // Null ids are sent as empty strings. The result pair holds an error first and
                    // the JSON payload second.
                    SpenApi.getClassMaterial(segmentLessonId ?: "", roomId ?: "", sid ?: "")
                }
                withContext(Dispatchers.Main) {
                    // Only an error with a non-empty message counts as a failure. It gives null to
                    // the callback and reports the ids that were sent.
                    if (result.first != null && result.first?.mErrorMessage?.isNotEmpty() == true) {
                        onFinish?.invoke(null)
                        StatsHelper.reportJsonEvent(
                            "m_XIw7xod77W",
                            "queryMaterial",
                            true,
                            hashMapOf(
                                "s0" to (result.first?.mErrorMessage ?: "error"),
                                "s1" to "segmentLessonId:$segmentLessonId,roomId:$roomId,sid:$sid"
                            )
                        )
                        return@withContext
                    }
                    try {
                        // The spenMaterial object is turned back into a string and parsed into
                        // SpenMaterial, so the pen can preload it.
                        val material = GsonUtils.getGsson().fromJson<SpenMaterial>(
                            result.second?.optJSONObject("spenMaterial").toString(),
                            SpenMaterial::class.java
                        )
                        PenWriteSupport.instance.preloadMaterials(arrayListOf(material))
                    } catch (e: Throwable) {
                        // A parse or preload failure is only reported. The code goes on and still
                        // hands the raw payload to the callback.
                        e.printStackTrace()
                        StatsHelper.reportJsonEvent(
                            "m_XIw7xod77W",
                            "queryMaterial",
                            true,
                            hashMapOf(
                                "s0" to ExceptionExecute.getStackTrace(e),
                                "s1" to "segmentLessonId:$segmentLessonId,roomId:$roomId,sid:$sid"
                            )
                        )
                    }
                    // The payload is wrapped under the key "result" before being handed to the
                    // caller.
                    val json = JSONObject()
                    json.put("result", result.second)
                    onFinish?.invoke(json)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Only failures thrown while launching the coroutine reach this catch, and they give
            // null to the callback.
            onFinish?.invoke(null)
        }
    }
}
