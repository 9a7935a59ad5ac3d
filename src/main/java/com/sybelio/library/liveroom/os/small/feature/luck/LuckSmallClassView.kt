/*
 * Runs a small-class lottery overlay from the first broadcast to the prize-address step. show()
 * inflates the overlay into a feature, keeps it hidden, and starts the treasure-box SVGA
 * animation. Tapping the box requests the reward from the server and, after a one-second delay,
 * shows a looping loading animation if no result has arrived yet. The parsed result picks a win or
 * lose animation with clickable areas. Closing it fades the root layout out, and for a physical
 * prize with a known address it opens a confirmation dialog that uploads that address. All steps
 * share the inflated views, the broadcast ids and the parsed entity, so show() must run before
 * anything else. Every error path ends in onDestroy(), which hides and detaches everything.
 */
package com.sybelio.library.liveroom.os.small.feature.luck

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAClickAreaListener
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.luck.LuckEntity
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressClickListener
import com.sybelio.library.liveroom.os.http.LuckHttpUtils
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewView
import com.sybelio.library.liveroom.os.small.feature.widget.AddressToast
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import com.opensource.svgaplayer.utils.SVGARange as FrameRange

/**
 * Single overlay controller that handles its own box and confirm button taps; one instance holds
 * at most one overlay at a time, because show() refuses to run while viewGroup is set.
 */
class LuckSmallClassView : View.OnClickListener {

    /**
     * Inflated overlay root. Non-null means an overlay is attached, so show() returns early. It is
     * set back to null only when it is removed from mFeature.
     */
    private var viewGroup: ViewGroup? = null
    private var svgaLuckBox: SVGAImageView? = null
    private var mFeature: AbstractFeature? = null
    private var svgaImageViewLoading: SVGAImageView? = null
    private var svgaLuckAddress: SVGAImageView? = null
    /**
     * Gathers the SVGA views whose animations were started, so dismissSvgaView() and onDestroy()
     * can clear them together.
     */
    private var cancelTools = CancelTools()
    /**
     * Defaults to 0, and showLoadingAnim() treats 0 the same as null: without a real broadcast id,
     * no request is sent.
     */
    private var activityId: Int? = 0
    private var turnId: Int? = 0
    /**
     * Needed only for the socket submission after a successful draw. An empty value skips that
     * submission but still shows the result.
     */
    private var lotteryId: String? = null
    internal var activity: Activity? = null
    /**
     * Parsed reward response. It is checked by the delayed loading animation, which does nothing
     * once a result exists, and read again by the dismissal and dialog code.
     */
    internal var entity: LuckEntity? = null
    private var gson: Gson? = null
    private var dialog: LuckAddressSmallClassDialog? = null
    private var iv_luck_small_class_confirm: ImageView? = null
    private var tv_luck_small_class_no_address: TextView? = null
    private var root: RelativeLayout? = null

    /**
     * Renders the prize name into a 120×19 dp bitmap by inflating a title layout, forcing its
     * size, and drawing it onto an ARGB_8888 canvas. The bitmap replaces the SVGA image under key
     * "img_cpmz_th". When dynamicEntity is null, the bitmap is built but not used.
     */
    internal fun locateContentView(context: Activity, prizeName: String, dynamicEntity: SVGADynamicEntity?) {
        val contentStr = prizeName

        val view = LayoutInflater.from(context).inflate(R.layout.live_os_small_luck_small_class_title_layout, null)
        val tvContent: TextView = view.findViewById(R.id.tv_luck_title)
        tvContent.text = "$contentStr"
        val titleWidth = ScreenUtils.dp2px(context, 120f)
        val titleHeight = ScreenUtils.dp2px(context, 19f)

        // The inflated view is never attached to a window, so it gets no size from layout passes.
        // Without this exact measure and layout it would draw nothing into the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(titleHeight, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, titleWidth, titleHeight)
        val titleBitmap = Bitmap.createBitmap(titleWidth, titleHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(titleBitmap)
        view.draw(canvas)
        dynamicEntity?.setDynamicImage(titleBitmap, "img_cpmz_th")

    }

    // 从网络获取数据成功，开始抽放大的动画
    private fun showAddressAnim(entity: LuckEntity?) {

        // Stops the loading animation before the result plays. onSuccess has already done this, so
        // repeating it here has no further effect.
        if (svgaImageViewLoading != null) {
            svgaImageViewLoading?.stopAnimation()
            svgaImageViewLoading?.setImageDrawable(null)
            svgaImageViewLoading?.visibility = View.GONE
        }
        // Registered before decoding starts, so the result view is cleared along with the others
        // even if decoding is still in progress.
        cancelTools.add(svgaLuckAddress)
        // A missing entity or data ends here, with the loading view hidden and no result animation
        // shown.
        val data = entity?.data ?: return
        // Only the exact, case-sensitive status "HIT" counts as a win; null, empty or any other
        // value plays the lose animation.
        if (TextUtils.isEmpty(data.lotteryDrawStatus)
                || !data.lotteryDrawStatus.equals("HIT")) {
            SVGAParserUtil.Default.decodeFromAssets("liveroom_os_luck_small_class_fail.svga",
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            var dynamicEntity = SVGADynamicEntity()
                            // The lose animation has a single clickable area. A tap on it
                            // dismisses the result with type "2", the same as the close button on
                            // a win.
                            dynamicEntity.setClickArea("img_close")
                            svgaLuckAddress?.visibility = View.VISIBLE
                            val drawable = SVGADrawable(videoItem, dynamicEntity)
                            svgaLuckAddress?.setImageDrawable(drawable)
                            svgaLuckAddress?.loops = 1
                            // Plays the opening segment once. Forward fill together with
                            // clearsAfterStop = false keeps the last frame on screen instead of
                            // blanking the view between segments.
                            svgaLuckAddress?.startAnimation(FrameRange(0, 45))
                            LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_resutl_page", "2", "2", "2", "1", data.prizeInfo?.name ?: "")

                            svgaLuckAddress?.fillMode = SVGAImageView.FillMode.Forward
                            svgaLuckAddress?.clearsAfterStop = false
                            svgaLuckAddress?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                                override fun onClick(clickKey: String) {
                                    if (TextUtils.equals(clickKey, "img_close")) {
                                        playAnimResultViewDismiss("2")
                                    }
                                }
                            })
                            // When the opening finishes, the callback removes itself first so the
                            // restart cannot call it again. It then loops the FrameRange(45, 15)
                            // segment forever (loops = 0) until the view is stopped.
                            svgaLuckAddress?.setCallback(object : SVGACallback {
                                override fun onFinished() {
                                    svgaLuckAddress?.callback = null
                                    svgaLuckAddress?.loops = 0
                                    svgaLuckAddress?.startAnimation(FrameRange(45, 15))
                                    svgaLuckAddress?.clearsAfterStop = false
                                }

                                override fun onPause() {
                                }

                                override fun onRepeat() {
                                }

                                override fun onStep(frame: Int, percentage: Double) {
                                }

                            })
                        }

                        // If the lose asset cannot be parsed, the whole overlay is torn down, and
                        // the user sees no result.
                        override fun onError() {
                            onDestroy()
                        }
                    })
        } else {
            SVGAParserUtil.Default.decodeFromAssets("liveroom_os_luck_small_class_success.svga",
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            var dynamicEntity = SVGADynamicEntity()
                            // Both the name area and the close area are made clickable, but the
                            // listener below acts only on "img_close".
                            dynamicEntity.setClickArea("img_cpmz_th")
                            dynamicEntity.setClickArea("img_close")
                            // The prize image under "img_lw_th" is chosen in this order. A picture
                            // URL wins. Otherwise a SEASTAR prize with a value gets the star
                            // drawable. Otherwise an OTHER prize gets the gift drawable. Any other
                            // type leaves the key without a dynamic image.
                            if (!TextUtils.isEmpty(data.prizeInfo?.picture)) {
                                // Glide's submit().get() blocks until the image loads, so it runs
                                // on its own thread. The animation below starts without waiting,
                                // and the image appears whenever that thread sets it.
                                Thread(Runnable {
                                    var bitmap: Bitmap? = null
                                    try {
                                        // Loads the picture through the library's current
                                        // activity, cropped to a circle. Any exception during the
                                        // load, including a bad URI, falls back to the bundled
                                        // gift drawable.
                                        bitmap = Glide.with(LiveRoomLibraryConfig.getActivity())
                                                .asBitmap()
                                                .apply(
                                                        RequestOptions.bitmapTransform(
                                                                CircleCrop()
                                                        )
                                                )
                                                .load(
                                                        Uri.parse(
                                                                data.prizeInfo?.picture
                                                        )
                                                )
                                                .submit().get()
                                        dynamicEntity.setDynamicImage(bitmap, "img_lw_th")
                                    } catch (e: Exception) {
                                        dynamicEntity.setDynamicImage(
                                                BitmapFactory.decodeResource(
                                                        activity?.resources,
                                                        R.drawable.live_os_common_luck_gift
                                                ), "img_lw_th")
                                    }
                                }).start()
                            } else if (!TextUtils.isEmpty(
                                            data.prizeInfo?.type
                                    ) && data.prizeInfo?.type.equals(
                                            "SEASTAR"
                                    ) && !TextUtils.isEmpty(
                                            data.prizeInfo?.bussinessVal
                                    )
                            ) {
                                // Adds the won amount to the global classmate star count and
                                // pushes the total to the preview view, if one exists. For
                                // example, classmateStar 10 plus bussinessVal "5" shows 15.
                                getSmallPreviewView()?.updateStarCount(
                                        LiveCourseGlobalConfig.LIVE_INFO.classmateStar + data.prizeInfo?.bussinessVal?.toInt()!!
                                )
                                dynamicEntity.setDynamicImage(
                                        BitmapFactory.decodeResource(
                                                activity?.resources,
                                                R.drawable.live_os_small_luck_small_class_star
                                        ), "img_lw_th"
                                )
                            } else if (!TextUtils.isEmpty(
                                            data.prizeInfo?.type
                                    ) && data.prizeInfo?.type.equals(
                                            "OTHER"
                                    )
                            ) {
                                dynamicEntity.setDynamicImage(
                                        BitmapFactory.decodeResource(
                                                activity?.resources,
                                                R.drawable.live_os_common_luck_gift
                                        ), "img_lw_th"
                                )
                            }
                            svgaLuckAddress?.visibility = View.VISIBLE

                            // For a physical prize, a known address (receiveList) shows the
                            // confirm button. Without one, only the no-address note is shown. The
                            // statistics calls differ only in their trailing codes for these three
                            // cases.
                            if (data.prizeInfo != null && !TextUtils.isEmpty(
                                            data.prizeInfo?.type
                                    ) && data.prizeInfo?.type.equals("PHYSICAL")
                            ) {
                                if (data.prizeInfo?.receiveList != null) {
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                            "lottery_activity_resutl_page",
                                            "1",
                                            "1",
                                            "1",
                                            "2",
                                            data.prizeInfo?.name ?: ""
                                    )
                                    iv_luck_small_class_confirm?.visibility =
                                            View.VISIBLE
                                } else {
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                            "lottery_activity_resutl_page",
                                            "1",
                                            "1",
                                            "1",
                                            "1",
                                            data.prizeInfo?.name ?: ""
                                    )
                                    tv_luck_small_class_no_address?.visibility =
                                            View.VISIBLE
                                }
                            } else {
                                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                        "lottery_activity_resutl_page",
                                        "1",
                                        "1",
                                        "2",
                                        "1",
                                        data.prizeInfo?.name ?: ""
                                )
                            }

                            // The drawable wraps the same dynamicEntity that the image thread and
                            // onStep keep changing, so those later images and the name text appear
                            // on the running animation.
                            var drawable =
                                    SVGADrawable(
                                            videoItem,
                                            dynamicEntity
                                    )
                            svgaLuckAddress?.setImageDrawable(drawable)
                            svgaLuckAddress?.loops = 1
                            svgaLuckAddress?.startAnimation(
                                    FrameRange(
                                            0,
                                            45
                                    )
                            )//帧数
                            svgaLuckAddress?.fillMode =
                                    SVGAImageView.FillMode.Forward
                            svgaLuckAddress?.clearsAfterStop = false
                            // Only the "img_close" area dismisses here. The confirm button is a
                            // separate view, handled through onClick with type "1".
                            svgaLuckAddress?.setOnAnimKeyClickListener(
                                    object :
                                            SVGAClickAreaListener {
                                        override fun onClick(clickKey: String) {
                                            if (TextUtils.equals(
                                                            clickKey,
                                                            "img_close"
                                                    )
                                            ) {
                                                playAnimResultViewDismiss(
                                                        "2"
                                                )
                                            }
                                        }
                                    })


                            // Same two-phase play as the lose branch: opening once, then the
                            // FrameRange(45, 15) segment looped. In addition, the prize name is
                            // drawn once during the opening.
                            svgaLuckAddress?.setCallback(object : SVGACallback {
                                // Ensures the name bitmap is built only once, even though onStep
                                // fires on every frame.
                                var isShowContent = false
                                override fun onFinished() {
                                    svgaLuckAddress?.callback = null
                                    svgaLuckAddress?.loops = 0

                                    svgaLuckAddress?.startAnimation(
                                            FrameRange(
                                                    45,
                                                    15
                                            )
                                    )

                                    svgaLuckAddress?.clearsAfterStop = false

                                }

                                override fun onPause() {
                                }

                                override fun onRepeat() {
                                }

                                override fun onStep(
                                        frame: Int,
                                        percentage: Double
                                ) {
                                    // 动画播放几帧后再绘制奖品名称
                                    if (!isShowContent && frame > 5) {
                                        isShowContent = true
                                        // The name is rendered only when non-empty, so a nameless
                                        // prize leaves the SVGA's own image under "img_cpmz_th".
                                        if (!TextUtils.isEmpty(data.prizeInfo.name)) {
                                            locateContentView(
                                                    activity!!,
                                                    data.prizeInfo?.name
                                                            ?: "",
                                                    dynamicEntity
                                            )
                                        }
                                    }
                                }
                            })
                        }

                        override fun onError() {
                            onDestroy()
                        }
                    })
        }

    }

    // 展示宝箱抽奖动画
    private fun showLoadingAnim() {
        // Hides the tapped box straight away, so nothing is shown until the loading or result
        // animation appears.
        if (svgaLuckBox != null) {
            svgaLuckBox?.stopAnimation()
            svgaLuckBox?.setImageDrawable(null)
            svgaLuckBox?.visibility = View.GONE
        }


        // Copies the ids into locals so the null and zero checks test the values the request
        // actually uses.
        val curActivityId = activityId
        val curTurnId = turnId
        val courseData = LiveCourseGlobalConfig.COURSE_DATA

        // A missing id, a zero id, or an empty live or user id aborts with statistics code "1".
        // The failure paths below use "2" for an HTTP failure, "3" for a parse failure or null
        // result, and "4" for an unsuccessful response or missing data.
        if (curActivityId == null || curActivityId == 0
                || curTurnId == null || curTurnId == 0
                || TextUtils.isEmpty(courseData.liveId)
                || TextUtils.isEmpty(courseData.userId)
        ) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "1")
            onDestroy()
        } else {
            LuckHttpUtils.getLuckRewardInfo(activityId!!, turnId!!, courseData.liveId,
                    courseData.userId, object : HttpCallback<String> {
                override fun onSuccess(result: String?) {

                    if (svgaImageViewLoading != null) {
                        svgaImageViewLoading?.stopAnimation()
                        svgaImageViewLoading?.setImageDrawable(null)
                        svgaImageViewLoading?.visibility = View.GONE
                    }

                    // On a parse exception onDestroy() runs, and execution still continues to the
                    // check below. If entity is still null there, the overlay is torn down a
                    // second time with the same code.
                    try {
                        gson = Gson()
                        entity = gson?.fromJson(result, LuckEntity::class.java)
                    } catch (e: Exception) {
                        entity = null
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "3")
                        onDestroy()
                    }

                    if (entity == null) {
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "3")
                        onDestroy()
                    } else if (!entity!!.isSuccess || entity!!.data == null) {
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "4")
                        onDestroy()
                    } else {
                        // The result animation starts before the socket submission, so a skipped
                        // submission never blocks what the user sees.
                        showAddressAnim(entity)
                        // The result is reported over the socket only with a lottery id and a draw
                        // status. Missing prize fields are sent as empty strings.
                        if (!TextUtils.isEmpty(lotteryId) && activityId != null
                                && turnId != null && !TextUtils.isEmpty(entity?.data?.lotteryDrawStatus)
                        ) {
                            LiveSocketManager.submitLuckRewardResult(
                                    entity?.data?.prizeInfo?.type ?: "",
                                    lotteryId, activityId!!, turnId!!,
                                    entity?.data?.prizeInfo?.name ?: "",
                                    entity?.data?.prizeInfo?.bussinessVal ?: "",
                                    entity?.data?.lotteryDrawStatus!!
                            )
                        }

                    }
                }

                override fun onFailure(exception: Exception?) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "2")
                    onDestroy()
                }
            })
        }

        // The loading animation is decoded one second after the tap. If viewGroup is already null,
        // nothing is posted.
        viewGroup?.postDelayed(
                {
                    cancelTools.add(svgaImageViewLoading)
                    SVGAParserUtil.Default.decodeFromAssets("liveroom_os_small_class_loading.svga",
                            object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    // If the server answered within that second, entity is already
                                    // set and the loading animation is skipped entirely.
                                    if (entity != null) {
                                        return
                                    }
                                    val dynamicEntity = SVGADynamicEntity()
                                    val textPaint = TextPaint()
                                    textPaint.color =
                                            ContextCompat.getColor(
                                                    LiveRoomLibraryConfig.getActivity(),
                                                    R.color.live_os_small_open_class_white
                                            )
                                    // Larger text on pad layouts (20 vs 14). The values are
                                    // TextPaint sizes in pixels, not dp.
                                    if (LiveRoomLibraryConfig.isPadLayout()) {
                                        textPaint.textSize = 20f
                                    } else {
                                        textPaint.textSize = 14f
                                    }
                                    textPaint.setTextAlign(Paint.Align.CENTER)
                                    dynamicEntity.setDynamicText(
                                            "抽奖中",
                                            textPaint,
                                            "img_loading_th_text"
                                    )

                                    var drawable =
                                            SVGADrawable(videoItem, dynamicEntity)
                                    svgaImageViewLoading?.visibility = View.VISIBLE
                                    svgaImageViewLoading?.setImageDrawable(drawable)
                                    // Loops forever; it is stopped by onSuccess, showAddressAnim
                                    // or onDestroy.
                                    svgaImageViewLoading?.loops = 0
                                    svgaImageViewLoading?.startAnimation()

                                }

                                // A failed decode of the loading asset is ignored. The request
                                // keeps running and the result still appears.
                                override fun onError() {
                                }
                            })
                }, 1000
        )


    }

    // 展示宝箱动画
    private fun showLuckBoxAnim() {
        // Registers the box view before decoding, so a teardown during decoding still reaches it.
        cancelTools.add(svgaLuckBox)
        SVGAParserUtil.Default.decodeFromAssets("liveroom_lottery.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The overlay becomes visible only after the box asset decodes, so a
                        // failed decode never shows an empty overlay.
                        viewGroup?.visibility = View.VISIBLE
                        svgaLuckBox?.visibility = View.VISIBLE
                        val dynamicEntity = SVGADynamicEntity()
                        val drawable = SVGADrawable(videoItem, dynamicEntity)
                        svgaLuckBox?.setImageDrawable(drawable)
                        svgaLuckBox?.loops = 1
                        svgaLuckBox?.startAnimation()
                        svgaLuckBox?.fillMode = SVGAImageView.FillMode.Forward
                        svgaLuckBox?.clearsAfterStop = false
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_open_page", "1")

                        svgaLuckBox?.setCallback(object : SVGACallback {
                            // Guards the one-time switch to the looping segment, since onStep
                            // keeps firing after the restart.
                            var isLoop = false
                            override fun onFinished() {}
                            override fun onPause() {}

                            override fun onRepeat() {}

                            override fun onStep(frame: Int, percentage: Double) {
                                // On the first frame at or past 95, the box switches to looping
                                // FrameRange(100, 80) forever, where it waits for a tap.
                                if (frame >= 95 && !isLoop) {
                                    isLoop = true
                                    svgaLuckBox?.loops = 0
                                    svgaLuckBox?.startAnimation(
                                            FrameRange(
                                                    100,
                                                    80
                                            )
                                    )//帧数
                                }

                            }
                        })
                    }

                    // Without the box animation there is nothing to tap, so the failure is logged
                    // with code "2" and the overlay is removed.
                    override fun onError() {
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_open_page", "2")
                        onDestroy()
                    }
                })
    }

    /**
     * 电话地址确认弹窗关闭
     */
    fun dismisSubmitDlg() {
        // The reference is cleared only for a dialog that is currently showing. While it stays
        // set, showConfirmCommitDlg() returns without creating a new one.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
            dialog = null
        }
    }

    // 关闭svgaview
    fun dismissSvgaView() {
        // Hides the result view and detaches the overlay. Unlike onDestroy(), it neither closes
        // the dialog nor calls cancelTools.cancel(), so the address dialog opened right after it
        // stays up.
        if (svgaLuckAddress != null) {
            svgaLuckAddress?.stopAnimation()
            svgaLuckAddress?.setImageDrawable(null)
            svgaLuckAddress?.visibility = View.GONE
        }

        // Removal needs both the overlay and its feature. Setting viewGroup to null afterwards
        // lets a later show() build a new overlay.
        viewGroup?.let {
            mFeature?.let {
                mFeature?.removeView(viewGroup)
                viewGroup = null
            }
        }
        cancelTools.clear()
    }

    /**
     * Returns null when the activity is invalid or when the loaded feature is not a
     * SmallPreviewFeature, thanks to the safe cast. Callers skip the star update in that case.
     */
    fun getSmallPreviewView(): SmallPreviewView? {
        if (SystemUtil.isActivityInviladate(activity)) {
            return null
        }
        var feature: IFeature? =
                CourseFeatureManager.with(activity)
                        .loadFeature(FeatureEnum.SMALL_PREVIEW.name)
        var smallPreviewFeature: SmallPreviewFeature? = feature as? SmallPreviewFeature?
        return smallPreviewFeature?.smallPreviewView
    }

    /**
     * A tap on the box starts the draw. A tap on the confirm button fades out the result with type
     * "1", which selects the address-button statistic later.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.svg_luck_small_class_box -> {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_open_page_btn_open", "1")
                showLoadingAnim()
            }
            R.id.iv_luck_small_class_confirm -> {
                playAnimResultViewDismiss("1")
            }
        }

    }

    /**
     * Reached from every failure path and from outside callers. Each step checks for null, so
     * calling it again on an already torn-down overlay does nothing new.
     */
    fun onDestroy() {
        dismisSubmitDlg()

        if (svgaLuckBox != null) {
            svgaLuckBox?.stopAnimation()
            svgaLuckBox?.setImageDrawable(null)
            svgaLuckBox?.visibility = View.GONE
        }
        if (svgaImageViewLoading != null) {
            svgaImageViewLoading?.stopAnimation()
            svgaImageViewLoading?.setImageDrawable(null)
            svgaImageViewLoading?.visibility = View.GONE
        }
        if (svgaLuckAddress != null) {
            svgaLuckAddress?.stopAnimation()
            svgaLuckAddress?.setImageDrawable(null)
            svgaLuckAddress?.visibility = View.GONE
        }

        viewGroup?.let {
            mFeature?.let {
                mFeature?.removeView(viewGroup)
                viewGroup = null
            }
        }

        cancelTools.clear()
        cancelTools.cancel()
    }

    /**
     *  抽奖结果展示动画结束
     *@param type 1 代表确定框点击 2 关闭框点击
     */
    fun playAnimResultViewDismiss(type: String?) {
        // Fades the root from opaque to transparent over 250 ms and does the teardown in
        // onAnimationEnd. With no root nothing happens, and the overlay stays.
        root?.let {
            val dismiss = ObjectAnimator.ofFloat(
                    it, "alpha",
                    1f,
                    0f
            )
            //动画时长
            dismiss.duration = 250

            // 动画监听
            dismiss.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    dismissSvgaView()
                    // The dialog opens only for a winning PHYSICAL prize that has receiveList. For
                    // example, status "HIT", type "PHYSICAL" and type argument "2" log the
                    // close-button event and still open the dialog.
                    if (!TextUtils.isEmpty(entity?.data?.lotteryDrawStatus) &&
                            "HIT".equals(entity?.data?.lotteryDrawStatus) &&
                            entity?.data?.prizeInfo?.type.equals("PHYSICAL")
                    ) {

                        entity?.data?.prizeInfo?.receiveList?.let {
                            if ("1".equals(type)) {

                                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                        "lottery_activity_resutl_page_btn_address"
                                )

                            } else {
                                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                        "lottery_activity_resutl_page_btn_close"
                                )
                            }
                            // dismissSvgaView() has already removed the overlay at this point, so
                            // the dialog is the only UI left.
                            showConfirmCommitDlg(entity)
                        }


                    }
                }


                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            //启动动画
            dismiss.start()

        }

    }

    /**
     * Returns without doing anything if there is no live activity or if an overlay is already up.
     * Otherwise it stores the broadcast ids that the later request, socket submission and address
     * upload read.
     */
    fun show(feature: AbstractFeature, startBroadcast: LotteryActivityStartBroadcast) {
        activity = LiveCourseGlobalConfig.activcity ?: return
        if (ContextUtil.isActivityDestroyed(activity)) {
            return
        }
        if (viewGroup != null) {
            return
        }

        mFeature = feature
        activityId = startBroadcast.activity_id
        turnId = startBroadcast.turn_id
        lotteryId = startBroadcast.lottery_id
        entity = null


        // Pad and phone layouts must both provide the same view ids, because all lookups below are
        // shared.
        if (LiveRoomLibraryConfig.isPadLayout()) {

            viewGroup = LayoutInflater.from(activity)
                    .inflate(R.layout.live_os_small_luck_small_class_layout_pad, null) as ViewGroup
        } else {
            viewGroup = LayoutInflater.from(activity)
                    .inflate(R.layout.live_os_small_luck_small_class_layout, null) as ViewGroup
        }
        // Kept hidden until showLuckBoxAnim() decodes its asset.
        viewGroup?.visibility = View.GONE
        feature.addView(viewGroup)

        root = viewGroup?.findViewById(R.id.rl_root_small_class_srceen)
        svgaLuckBox = viewGroup?.findViewById(R.id.svg_luck_small_class_box)
        svgaImageViewLoading = viewGroup?.findViewById(R.id.svg_luck_small_class_loading)
        svgaLuckAddress = viewGroup?.findViewById(R.id.svg_luck_small_class_address)
        iv_luck_small_class_confirm = viewGroup?.findViewById(R.id.iv_luck_small_class_confirm)
        tv_luck_small_class_no_address = viewGroup?.findViewById(R.id.tv_luck_small_class_no_address)


        // Both the confirm button and the box route clicks to onClick(), where the view id picks
        // the action.
        iv_luck_small_class_confirm?.let {
            if (it != null) {
                it.setOnClickListener(this)
            }
        }
        svgaLuckBox?.let {
            if (it != null) {
                it.setOnClickListener(this)
            }
        }

        // Both result widgets start hidden. showAddressAnim() reveals at most one of them, and
        // only for a physical win.
        iv_luck_small_class_confirm?.visibility = View.GONE
        tv_luck_small_class_no_address?.visibility = View.GONE
        showLuckBoxAnim()

    }

    /**
     * 确认提交信息弹窗
     */
    fun showConfirmCommitDlg(entity: LuckEntity?) {
        // Ensures there is only one dialog; a second call while one exists does nothing.
        if (dialog != null) {

            return
        }
        val builder = LuckAddressSmallClassDialog.Builder(activity)
        // Pre-fills the dialog with the name, phone and address parts from the reward response,
        // joined by single spaces.
        builder.setDialogTitle("确认收货地址")
                .setDialogName(entity?.data?.prizeInfo?.receiveList?.userName)
                .setDialogTel(entity?.data?.prizeInfo?.receiveList?.phone)
                .setDialogAddress(
                        StringBuilder().append(entity?.data?.prizeInfo?.receiveList?.provinceName)
                                .append(" ")
                                .append(entity?.data?.prizeInfo?.receiveList?.cityName)
                                .append(" ")
                                .append(
                                        entity?.data?.prizeInfo?.receiveList?.countyName
                                )
                                .append(" ")
                                .append(
                                        entity?.data?.prizeInfo?.receiveList?.detailAddress
                                )
                                .toString()
                )
                .setCancelIsVisibility(true)
        dialog = builder.create()
        dialog?.let {
            it.setOnSubmitClickListener(

                    object :
                            LuckyAddressClickListener {
                        override fun onClick(v: View?) {
                            // Acts only while the dialog is showing. The upload needs a user id,
                            // both broadcast ids, awardsId and a live id; without them the dialog
                            // just closes.
                            if (dialog != null && dialog!!.isShowing) {

                                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_address_page_btn", "1")
                                val courseData = LiveCourseGlobalConfig.COURSE_DATA
                                if (TextUtils.isEmpty(courseData.userId)
                                        || activityId == null || turnId == null
                                ) {
                                } else if (entity?.data?.awardsId != null && !TextUtils.isEmpty(
                                                courseData.liveId
                                        )
                                ) {
                                    // Sends back exactly the address fields the server returned.
                                    // The user can confirm them here but cannot edit them.
                                    LuckHttpUtils.upLoadAddress(
                                            courseData.userId,
                                            activityId!!,
                                            turnId!!,
                                            entity?.data?.awardsId!!,
                                            courseData.liveId,
                                            entity?.data?.prizeInfo?.receiveList?.userName,
                                            entity?.data?.prizeInfo?.receiveList?.phone,
                                            entity?.data?.prizeInfo?.receiveList?.provinceName,
                                            entity?.data?.prizeInfo?.receiveList?.cityName,
                                            entity?.data?.prizeInfo?.receiveList?.countyName,
                                            entity?.data?.prizeInfo?.receiveList?.detailAddress,
                                            object : HttpCallback<String> {
                                                override fun onSuccess(result: String?) {

                                                    // Success and failure each show a toast on the
                                                    // activity's base context. The dialog is
                                                    // dismissed right after the request is sent, without
                                                    // waiting for this callback.
                                                    AddressToast.show(activity?.baseContext, "地址确认成功")
                                                }

                                                override fun onFailure(exception: Exception?) {
                                                    AddressToast.show(activity?.baseContext, "地址确认失败")

                                                }
                                            })
                                }
                                dismisSubmitDlg()
                            }
                        }
                    })
        }

        // Cancelling logs code "2" against the submit's "1" and closes the dialog without
        // uploading anything.
        dialog?.setOnCancleClickListener(object : LuckyAddressClickListener {

            override fun onClick(v: View?) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_address_page_btn", "2")
                dismisSubmitDlg()
            }

        })

        dialog?.show()
    }

}
