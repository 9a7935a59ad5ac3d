/*
 * Drives a full-screen lottery overlay inside a live room, from a tappable prize box, through a
 * waiting animation, to a win or lose result and an optional address confirmation. show() inflates
 * the layout into the host feature and starts the box animation. A click on the box runs
 * showLoadingAnim(), which requests the draw result; on success it calls showAddressAnim(). That
 * method plays the result animation, whose close area or confirm button leads to
 * playAnimResultViewDismiss(). After a fade, that may open the address dialog. The draw ids, the
 * parsed entity, viewGroup and dialog are shared across these steps, and any error path ends in
 * onDestroy(), which tears everything down.
 */
package com.sybelio.library.liveroom.os.three.feature.luck

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAClickAreaListener
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.luck.LuckEntity
import com.sybelio.library.liveroom.os.feature.event.NativeHaixingUpdateEvent
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressClickListener
import com.sybelio.library.liveroom.os.http.LuckHttpUtils
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.ui.AddressToast
import com.sybelio.library.liveroom.os.support.ui.LuckAddressOpenClassDialog
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import com.opensource.svgaplayer.utils.SVGARange as FrameRange

// 抽奖三开页面
class LuckThreeScreenView: View.OnClickListener {
    /**
     * Overlay inflated in show() and added to mFeature. While non-null it makes show() return
     * early. dismissSvgaView() and onDestroy() remove it and null it, which lets the overlay be
     * shown again.
     */
    private var viewGroup: ViewGroup? = null
    /**
     * Container faded from alpha 1 to 0 by playAnimResultViewDismiss(); if it is null, that method
     * does nothing at all.
     */
    private var root: RelativeLayout? = null
    /**
     * Plays the prize box animation and is also the click target that starts the draw.
     */
    private var svgaLuckBox: SVGAImageView? = null
    private var svgaImageViewLoading: SVGAImageView? = null
    private var svgaLuckAddress: SVGAImageView? = null
    /**
     * Made visible only for a PHYSICAL prize that has a receiveList; its click dismisses with type
     * "1".
     */
    private var tv_luck_confirm: TextView? = null
    /**
     * Made visible for a PHYSICAL prize whose receiveList is null.
     */
    private var tv_luck_no_address: TextView? = null
    /**
     * At most one dialog exists at a time: showConfirmCommitDlg() returns while this is non-null,
     * and dismisSubmitDlg() resets it.
     */
    private var dialog: LuckAddressOpenClassDialog? = null
    /**
     * Set from the HTTP response in showLoadingAnim(). Once it is non-null, the delayed loading
     * animation skips itself.
     */
    private var entity: LuckEntity? = null // 抽奖结果数据

    private var lotteryId: String? = null //活动id
    /**
     * Both ids start at 0 and are filled from the start broadcast in show(); showLoadingAnim()
     * treats null or 0 in either as missing and aborts.
     */
    private var activityId: Int? = 0 //活动场次id
    private var turnId: Int? = 0 //活动轮次id
    private var gson: Gson? = null
    /**
     * Each SVGA view is added here as its animation is started. onDestroy() calls clear() then
     * cancel(); dismissSvgaView() calls only clear().
     */
    private val cancelTools: CancelTools = CancelTools()
    private var activity: Activity? = null
    /**
     * Host feature that receives addView in show() and removeView on teardown.
     */
    private var mFeature: AbstractFeature? = null

    /**
     * Renders the prize name into a bitmap and injects it into the SVGA slot img_cpmz_th, since
     * the SVGA can only show text through a dynamic image here.
     */
    private fun locateContentView(activity: Activity, titleStr: String, dynamicEntity: SVGADynamicEntity?) {
        val personLayout = LayoutInflater.from(activity).inflate(R.layout.live_os_three_luck_three_srceen_title_layout, null)
        val tvContent = personLayout.findViewById<TextView>(R.id.tv_luck_title)
        tvContent.text = titleStr

        // Fixed 120 x 19 dp; the bitmap below uses the same size, so the layout fills it exactly.
        val width = ScreenUtils.dp2px(activity, 120f)
        val height = ScreenUtils.dp2px(activity, 19f)

        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        // The inflated view is never attached to a window, so it has no size until it is measured
        // and laid out by hand; without these two calls draw() would render nothing.
        personLayout.measure(widthMeasureSpec, heightMeasureSpec)
        personLayout.layout(0, 0, width, height)

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        personLayout.draw(Canvas(bitmap))

        // Does nothing when dynamicEntity is null; img_cpmz_th is also registered as a click area
        // in showAddressAnim().
        dynamicEntity?.setDynamicImage(bitmap, "img_cpmz_th");
    }

    // 展示抽奖结果
    private fun showAddressAnim(entity: LuckEntity?) {
        // The loading animation was looping forever, so it must be stopped and cleared before the
        // result replaces it.
        svgaImageViewLoading?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        
        cancelTools.add(svgaLuckAddress)
        
        // A null entity or null data shows no result, and the loading view stays hidden.
        entity?.let {
            val data = it.data
            data?.let { luckdata ->
                if (!TextUtils.isEmpty(luckdata.lotteryDrawStatus)
                    && luckdata.lotteryDrawStatus == "HIT") {

                    // Declared outside the parse callback so that the onStep callback below can
                    // later add the name bitmap to the same entity the drawable already uses.
                    var dynamicEntity: SVGADynamicEntity? = null
                    // 抽中
                    SVGAParserUtil.Default.decodeFromAssets("liveroom_os_luck_three_screen_success.svga",
                        object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                dynamicEntity = SVGADynamicEntity()
                                dynamicEntity?.let { dynamic ->
                                    //替换礼物图片或者海星图片
                                    dynamic.setClickArea("img_cpmz_th")
                                    // Both keys are clickable, but the listener below only reacts
                                    // to img_zjtc_close.
                                    dynamic.setClickArea("img_zjtc_close")
                                    val prizeInfo = luckdata.prizeInfo
                                    // Picks the image for slot img_lw_th in this order: a prize
                                    // picture URL; else a SEASTAR prize with a non-empty
                                    // bussinessVal, which also dispatches a
                                    // NativeHaixingUpdateEvent with that value parsed as an int;
                                    // else an OTHER prize, which gets the default gift drawable.
                                    // Other types without a picture get no image.
                                    if (!TextUtils.isEmpty(prizeInfo?.picture)) {
                                        //礼物图片
                                        val thread = Thread {
                                            try {
                                                val bitmapFuture = Glide.with(LiveRoomLibraryConfig.getActivity()!!)
                                                    .asBitmap()
                                                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                                                    .load(Uri.parse(luckdata.prizeInfo?.picture))
                                                    .submit()
                                                val bitmapGift = bitmapFuture.get()
                                                dynamic.setDynamicImage(bitmapGift, "img_lw_th")
                                            } catch (e: java.lang.Exception) {
                                                dynamic.setDynamicImage(
                                                    BitmapFactory.decodeResource(
                                                        activity?.resources,
                                                        R.drawable.live_os_common_luck_gift
                                                    ), "img_lw_th"
                                                )
                                            }
                                        }
                                        // The thread is not awaited, so the animation below can
                                        // start before the prize image is set; the image shows
                                        // once setDynamicImage runs.
                                        thread.start()
                                    } else if (!TextUtils.isEmpty(prizeInfo?.type) && prizeInfo?.type == "SEASTAR"
                                        && !TextUtils.isEmpty(prizeInfo?.bussinessVal)) {
                                        //海星图片
                                        dynamic.setDynamicImage(
                                            BitmapFactory.decodeResource(
                                                activity?.resources,
                                                R.drawable.live_os_three_luck_star
                                            ), "img_lw_th"
                                        )
                                        // 更新海星数量
                                        CourseMessageDispatch.withEvent()
                                            .sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE,
                                            NativeHaixingUpdateEvent(luckdata.prizeInfo.bussinessVal.toInt()))
                                    } else if (!TextUtils.isEmpty(luckdata.prizeInfo.type) &&
                                        luckdata.prizeInfo.type == "OTHER") {
                                        dynamic.setDynamicImage(
                                            BitmapFactory.decodeResource(
                                                activity?.resources,
                                                R.drawable.live_os_common_luck_gift
                                            ), "img_lw_th"
                                        )
                                    }
                                }
                                // The view is made visible before its drawable is set, within the
                                // same callback.
                                svgaLuckAddress?.visibility = View.VISIBLE
                                // Three cases choose the extra UI and the statistics codes:
                                // PHYSICAL with a receiveList shows the confirm button; PHYSICAL
                                // without one shows the no-address text; every other hit shows
                                // neither.
                                if (luckdata.prizeInfo != null && !TextUtils.isEmpty(luckdata.prizeInfo.type) && luckdata.prizeInfo.type ==
                                    "PHYSICAL" &&
                                    luckdata.prizeInfo.receiveList != null) {
                                    tv_luck_confirm?.visibility = View.VISIBLE

                                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                        "lottery_activity_resutl_page", "1", "1",
                                        "1", "2", luckdata.prizeInfo?.name ?: ""
                                    )
                                } else if (luckdata.prizeInfo != null && !TextUtils.isEmpty(luckdata.prizeInfo.type) &&
                                    luckdata.prizeInfo.type == "PHYSICAL"){
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                        "lottery_activity_resutl_page", "1", "1",
                                        "1", "1", luckdata.prizeInfo?.name ?: ""
                                    )
                                    tv_luck_no_address?.visibility = View.VISIBLE
                                } else {
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                        "lottery_activity_resutl_page", "1", "1",
                                        "2", "1", luckdata.prizeInfo?.name ?: ""
                                    )
                                }

                                // dynamicEntity was assigned at the top of this same callback, so
                                // the non-null assertion holds here.
                                val drawable = SVGADrawable(videoItem, dynamicEntity!!)
                                svgaLuckAddress?.setImageDrawable(drawable)
                                svgaLuckAddress?.loops = 1
                                // First pass plays FrameRange(0, 45) once; FillMode.Forward with
                                // clearsAfterStop false keeps the last frame on screen when it
                                // stops.
                                svgaLuckAddress?.startAnimation(FrameRange(0, 45))
                                svgaLuckAddress?.fillMode = SVGAImageView.FillMode.Forward
                                svgaLuckAddress?.clearsAfterStop = false
                                svgaLuckAddress?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                                    override fun onClick(clickKey: String) {
                                        // The close area dismisses with type "2", which is
                                        // recorded as the close button rather than the address
                                        // button.
                                        if (TextUtils.equals(clickKey, "img_zjtc_close")) {
                                            playAnimResultViewDismiss("2")
                                        }
                                    }
                                })

                                // When the single pass ends, the callback removes itself so it
                                // won't fire again. The view then loops forever (loops = 0) over
                                // FrameRange(45, 15).
                                svgaLuckAddress?.setCallback(object : SVGACallback {
                                    // Makes sure the name bitmap is rendered only once, although
                                    // onStep fires on every frame.
                                    private var isShowContent: Boolean = false
                                    override fun onFinished() {
                                        svgaLuckAddress?.setCallback(null)
                                        svgaLuckAddress?.loops = 0
                                        svgaLuckAddress?.startAnimation(FrameRange(45, 15))
                                        svgaLuckAddress?.clearsAfterStop = false
                                    }

                                    override fun onPause() {}
                                    override fun onRepeat() {}
                                    override fun onStep(frame: Int, percentage: Double) {
                                        // Waits until past frame 5 before injecting the name. An
                                        // empty prize name leaves img_cpmz_th as the asset draws
                                        // it.
                                        if (!isShowContent && frame > 5) {
                                            isShowContent = true
                                            if (!TextUtils.isEmpty(luckdata.prizeInfo.name)) {
                                                locateContentView(activity!!, luckdata.prizeInfo?.name ?: "", dynamicEntity)
                                            }
                                        }
                                    }
                                })
                            }

                            // A decode failure tears down the whole overlay, including the loading
                            // view.
                            override fun onError() {
                                onDestroy()
                            }
                        })
                } else {
                    // 未抽中
                    SVGAParserUtil.Default.decodeFromAssets("liveroom_os_luck_three_screen_fail.svga",
                        object : SVGAParser.ParseCompletion {
                            // Losing result: only the close area is clickable and no dynamic
                            // images are set.
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                val dynamic = SVGADynamicEntity()
                                dynamic.setClickArea("img_zjtc_close")

                                svgaLuckAddress?.visibility = View.VISIBLE
                                val drawable = SVGADrawable(videoItem, dynamic)
                                svgaLuckAddress?.setImageDrawable(drawable)
                                svgaLuckAddress?.loops = 1
                                // Same two-stage pattern as the winning case: FrameRange(0, 30)
                                // once, then loop FrameRange(30, 15) from onFinished.
                                svgaLuckAddress?.startAnimation(FrameRange(0, 30))
                                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                    "lottery_activity_resutl_page", "2", "2",
                                    "2", "1", luckdata.prizeInfo?.name ?: ""
                                )

                                svgaLuckAddress?.fillMode = SVGAImageView.FillMode.Forward
                                svgaLuckAddress?.clearsAfterStop = false

                                svgaLuckAddress?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                                    override fun onClick(clickKey: String) {
                                        if (TextUtils.equals(clickKey, "img_zjtc_close")) {
                                            playAnimResultViewDismiss("2")
                                        }
                                    }
                                })

                                svgaLuckAddress?.setCallback(object : SVGACallback {
                                    override fun onFinished() {
                                        svgaLuckAddress?.setCallback(null)
                                        svgaLuckAddress?.loops = 0
                                        svgaLuckAddress?.startAnimation(FrameRange(30, 15))
                                        svgaLuckAddress?.clearsAfterStop = false
                                    }

                                    override fun onPause() {}
                                    override fun onRepeat() {}
                                    override fun onStep(frame: Int, percentage: Double) {}
                                })
                            }

                            override fun onError() {
                                onDestroy()
                            }
                        })
                }
            }
        }
    }

    // 动画加载抽奖结果界面
    private fun showLoadingAnim() {
        // Hides the box right away; the loading animation only appears after the delay below.
        svgaLuckBox?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        // Loading is posted 1000 ms later, but the request below starts at once. If the response
        // arrives first, entity is set and onComplete returns without showing the loading view.
        viewGroup?.postDelayed({
            cancelTools.add(svgaImageViewLoading)
            SVGAParserUtil.Default.decodeFromAssets("liveroom_os_open_class_loading.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (entity != null) return
                        val dynamic = SVGADynamicEntity()
                        val paint = TextPaint()
                        paint.color = Color.WHITE
                        // Pad layouts use a text size of 20 and phones use 14 for the centered
                        // white label.
                        if (LiveRoomLibraryConfig.isPadLayout()){
                            paint.textSize = 20f
                        }else{
                            paint.textSize = 14f
                        }
                        paint.textAlign = Paint.Align.CENTER
                        dynamic.setDynamicText("抽奖中", paint, "img_loading_th_text")
                        val drawable = SVGADrawable(videoItem, dynamic)
                        svgaImageViewLoading?.visibility = View.VISIBLE
                        svgaImageViewLoading?.setImageDrawable(drawable)
                        // Loops with no end until showAddressAnim() or onDestroy() stops it.
                        svgaImageViewLoading?.loops = 0
                        svgaImageViewLoading?.startAnimation()
                    }

                    override fun onError() {}
                })
        }, 1000)


        // Without both draw ids there is nothing to request; this records code "1" and tears down.
        // The delayed loading post was already queued, but viewGroup is null by then, so the post
        // was made on the view before removal.
        if (activityId == null || activityId == 0 || turnId == null || turnId == 0) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "lottery_activity_test_result", "1"
            )
            onDestroy()
            return
        }

        val courseConfig = LiveCourseGlobalConfig.COURSE_DATA
        // Needs both live id and user id from the global course data; otherwise it records the
        // same code "1" as missing draw ids.
        if (!TextUtils.isEmpty(courseConfig.liveId) && !TextUtils.isEmpty(courseConfig.userId)) {
            LuckHttpUtils.getLuckRewardInfo(
                activityId!!, turnId!!, courseConfig.liveId,
                courseConfig.userId,
                object : HttpCallback<String> {
                    override fun onSuccess(quickPlus: String?) {
                        try {
                            // A parse exception records code "3" and tears down. entity keeps its
                            // previous value, so if it was null, the null branch below records "3"
                            // and calls onDestroy() again.
                            gson = Gson()
                            entity = gson?.fromJson(
                                quickPlus,
                                LuckEntity::class.java
                            )
                        } catch (e: Exception) {
                            //埋点
                            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                "lottery_activity_test_result", "3"
                            )
                            onDestroy()
                        }
                        entity?.let {
                            // Failure codes for this request: "1" missing ids, "2" HTTP failure,
                            // "3" parse failure or null entity, "4" an unsuccessful response or
                            // null data.
                            if (it.isSuccess() && it.data != null) {
                                showAddressAnim(entity)
                                // The result is reported over the socket only when lotteryId is
                                // non-empty and the draw status is non-empty; the empty prize
                                // fields are sent as "".
                                if (!TextUtils.isEmpty(lotteryId)
                                    && activityId != null && turnId != null
                                ) {
                                    val status = it.data?.lotteryDrawStatus
                                    if (!TextUtils.isEmpty(status)) {
                                        LiveSocketManager.submitLuckRewardResult(
                                            it.data?.prizeInfo?.type ?: "",
                                            lotteryId,
                                            activityId!!,
                                            turnId!!,
                                            it.data?.prizeInfo?.name ?: "",
                                            it.data?.prizeInfo?.bussinessVal ?: "",
                                            status!!
                                        )
                                    }
                                }
                            } else {
                                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                    "lottery_activity_test_result", "4"
                                )
                                onDestroy()
                            }
                        } ?: run {
                            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                "lottery_activity_test_result", "3"
                            )
                            onDestroy()
                        }
                    }

                    override fun onFailure(e: Exception?) {
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(
                            "lottery_activity_test_result", "2"
                        )
                        onDestroy()
                    }
                })
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "lottery_activity_test_result", "1"
            )
            onDestroy()
        }
    }

    /**
     * Starts the overlay. The asset is decoded first, and only in onComplete does the hidden
     * viewGroup become visible, so the overlay appears together with its animation.
     */
    private fun showLuckBoxAnim() {
        cancelTools.add(svgaLuckBox)
        SVGAParserUtil.Default.decodeFromAssets("liveroom_os_reward_lottery.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
                    svgaLuckBox?.setImageDrawable(drawable)

                    viewGroup?.visibility = View.VISIBLE
                    svgaLuckBox?.visibility = View.VISIBLE
                    svgaLuckBox?.loops = 1
                    // Plays once with the last frame kept; the callback below switches to a loop
                    // before the pass ends.
                    svgaLuckBox?.startAnimation()
                    svgaLuckBox?.fillMode = SVGAImageView.FillMode.Forward
                    svgaLuckBox?.clearsAfterStop = false
                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                        "lottery_activity_open_page", "1"
                    )

                    svgaLuckBox?.setCallback(object : SVGACallback {
                        var isLoop: Boolean = false
                        override fun onFinished() {}
                        override fun onPause() {}
                        override fun onRepeat() {}
                        override fun onStep(frame: Int, percentage: Double) {
                            // When frame 95 is reached, playback switches once to an endless loop
                            // over FrameRange(100, 80); isLoop stops the restart from repeating on
                            // later frames.
                            if (frame >= 95 && !isLoop) {
                                isLoop = true
                                svgaLuckBox?.loops = 0
                                svgaLuckBox?.startAnimation(FrameRange(100, 80))

                            }
                        }
                    })
                }

                // A decode failure records code "2" for the open page and tears everything down.
                override fun onError() {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                        "lottery_activity_open_page", "2"
                    )
                    onDestroy()
                }
            })
    }

    // 关闭确认收货地址弹窗
    fun dismisSubmitDlg() {
        // The reference is nulled only when the dialog is showing.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Removes the result view and the overlay, but leaves the dialog alone so
     * playAnimResultViewDismiss() can open it right afterwards. It does not call
     * cancelTools.cancel().
     */
    fun dismissSvgaView() {
        svgaLuckAddress?.stopAnimation()
        svgaLuckAddress?.setImageDrawable(null)
        svgaLuckAddress?.visibility = View.GONE
        // Nulling viewGroup re-enables show().
        if (viewGroup != null && mFeature != null) {
            mFeature?.removeView(viewGroup)
            viewGroup = null
        }
        cancelTools.clear()
    }

    /**
     * Registered in show() for both the confirm button and the box view.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_luck_confirm -> {
                playAnimResultViewDismiss("1")
            }

            // Records the open-button statistic, then starts loading and the result request.
            R.id.svg_luck_three_screen_box -> {
                // 开箱子点击后关闭箱子执行动画效果，执行等待动画
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "lottery_activity_open_page_btn_open", "1"
                )
                showLoadingAnim()
            }
        }
    }

    /**
     * Full teardown used by every error path: it closes the dialog, stops and hides all three SVGA
     * views, removes the overlay, and then clears and cancels the tracked views.
     */
    fun onDestroy() {
        dismisSubmitDlg()
        svgaLuckBox?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        svgaImageViewLoading?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        svgaLuckAddress?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        if (viewGroup != null && mFeature != null) {
            mFeature?.removeView(viewGroup)
            viewGroup = null
        }
        cancelTools.clear()
        cancelTools.cancel()
    }

    // 淡出关闭抽奖结果界面，实物奖品有收货地址时弹出确认收货地址弹窗
    fun playAnimResultViewDismiss(type: String?) {
        // Fades root over 250 ms. All follow-up work happens in onAnimationEnd, so nothing is
        // dismissed when root is null.
        root?.let {
            val animator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
            animator.duration = 250
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                // The overlay is removed first. The address dialog follows only for a HIT whose
                // prize type is PHYSICAL and whose receiveList is non-null. Type "1" (confirm
                // button) and any other type (close area) record different events.
                override fun onAnimationEnd(animation: Animator) {
                    dismissSvgaView()
                    entity?.let { entity ->
                        val status = entity.data?.lotteryDrawStatus
                        if (!TextUtils.isEmpty(status)) {
                            if ("HIT" == status) {
                                val prizeType = entity.data?.prizeInfo?.type
                                if (prizeType == "PHYSICAL") {
                                    val infoEntity = entity.data?.prizeInfo?.receiveList
                                    if (infoEntity != null) {
                                        if ("1" == type) {
                                            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                                "lottery_activity_resutl_page_btn_address"
                                            )
                                        } else {
                                            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                                "lottery_activity_resutl_page_btn_close"
                                            )
                                        }
                                        showConfirmCommitDlg(entity)
                                    }
                                }
                            }
                        }
                    }
                }
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            animator.start()
        }
    }

    /**
     * Entry point. It does nothing if there is no activity, if the activity is destroyed, or if an
     * overlay is already shown. Otherwise it stores the feature and the broadcast ids, builds the
     * overlay and starts the box animation.
     */
    fun show(
        feature: AbstractFeature,
        startBroadcast: LotteryActivityStartBroadcast
    ) {
        val act = LiveCourseGlobalConfig.activcity
        act?.let { nonNullAct ->
            activity = nonNullAct
            // activity is stored before this check, so it is updated even when the call returns
            // early.
            if (ContextUtil.isActivityDestroyed(nonNullAct)) return
            if (viewGroup != null) return
            mFeature = feature
            activityId = startBroadcast.activity_id
            turnId = startBroadcast.turn_id
            lotteryId = startBroadcast.lottery_id
            entity = null
            // The pad and phone layouts must both contain the same view ids looked up below.
            val isPad = LiveRoomLibraryConfig.isPadLayout()
            if (isPad) {
                viewGroup = LayoutInflater.from(activity!!).inflate(R.layout.live_os_three_luck_three_screen_layout_pad, null) as ViewGroup;
            } else {
                viewGroup = LayoutInflater.from(activity!!).inflate(R.layout.live_os_three_luck_three_screen_layout, null) as ViewGroup;
            }
            // Added hidden; showLuckBoxAnim() makes it visible once its asset is decoded.
            viewGroup?.visibility = View.GONE
            feature.addView(viewGroup)
            root = viewGroup?.findViewById<RelativeLayout>(R.id.rl_root_luck_three_srceen)
            svgaLuckBox = viewGroup?.findViewById<SVGAImageView>(R.id.svg_luck_three_screen_box)
            svgaImageViewLoading =
                viewGroup?.findViewById<SVGAImageView>(R.id.svg_luck_three_screen_loading)
            svgaLuckAddress =
                viewGroup?.findViewById<SVGAImageView>(R.id.svg_luck_three_screen_address)
            tv_luck_confirm = viewGroup?.findViewById<TextView>(R.id.tv_luck_confirm)
            tv_luck_no_address = viewGroup?.findViewById<TextView>(R.id.tv_luck_no_address)
            tv_luck_confirm?.setOnClickListener(this)
            svgaLuckBox?.setOnClickListener(this)

            // Both result labels start hidden; showAddressAnim() reveals at most one of them.
            tv_luck_confirm?.visibility = View.GONE
            tv_luck_no_address?.visibility = View.GONE
            showLuckBoxAnim()
        }
    }

    // 展示确认收货地址弹窗
    fun showConfirmCommitDlg(entity: LuckEntity?) {
        // A dialog that already exists blocks a second one.
        if (dialog != null) return
        val builder = LuckAddressOpenClassDialog.Builder(activity)
        // The dialog shows the receiveList name, phone and the address parts joined with spaces.
        builder.setDialogTitle("确认收货地址")
            .setDialogName(entity?.data?.prizeInfo?.receiveList?.userName)
            .setDialogTel(entity?.data?.prizeInfo?.receiveList?.phone)
            .setDialogAddress(
                entity?.data?.prizeInfo?.receiveList?.provinceName + " " + entity?.data?.prizeInfo?.receiveList?.cityName + " " +
                        entity?.data?.prizeInfo?.receiveList?.countyName + " " + entity?.data?.prizeInfo?.receiveList?.detailAddress
            )
            .setCancelIsVisibility(true)
        dialog = builder.create()

        // Acts only while the dialog is showing. The upload needs userId, liveId, both draw ids
        // and awardsId, and it sends the same receiveList fields the dialog displays. The dialog
        // is dismissed whether or not the upload ran; a success and a failure each show a
        // toast.
        dialog?.setOnSubmitClickListener(object : LuckyAddressClickListener {
            override fun onClick(v: View?) {
                if (dialog != null && dialog!!.isShowing) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                        "lottery_activity_address_page_btn", "1"
                    )
                    val config = LiveCourseGlobalConfig.COURSE_DATA
                    if (!TextUtils.isEmpty(config.userId) && activityId != null && turnId != null && entity?.data?.awardsId != null &&
                        !TextUtils.isEmpty(config.liveId)
                    ) {
                        LuckHttpUtils.upLoadAddress(
                            config.userId,
                            activityId!!,
                            turnId!!,
                            entity.data?.awardsId!!,
                            config.liveId,
                            entity.data?.prizeInfo?.receiveList?.userName,
                            entity.data?.prizeInfo?.receiveList?.phone,
                            entity.data?.prizeInfo?.receiveList?.provinceName,
                            entity.data?.prizeInfo?.receiveList?.cityName,
                            entity.data?.prizeInfo?.receiveList?.countyName,
                            entity.data?.prizeInfo?.receiveList?.detailAddress,
                            object : HttpCallback<String> {
                                override fun onSuccess(rResult: String?) {
                                    AddressToast.show(activity?.baseContext, "地址确认成功")
                                }

                                override fun onFailure(e: Exception?) {
                                    AddressToast.show(activity?.baseContext, "地址确认失败")
                                }
                            })
                    }
                    // Runs right after the upload is started, without waiting for its callback.
                    dismisSubmitDlg()
                }
            }
        })

        // Cancel records button code "2" and closes the dialog without uploading.
        dialog?.setOnCancleClickListener(object : LuckyAddressClickListener {
            override fun onClick(v: View?) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "lottery_activity_address_page_btn", "2"
                )
                dismisSubmitDlg()
            }
        })
        dialog?.show()
    }

}
