/*
 * Runs the green-screen lottery overlay from start to finish. show() adds a hidden layout to the
 * feature and plays the treasure-box SVGA. A click on the box starts a delayed loading spinner
 * and, at the same time, the reward request; the parsed LuckEntity then drives a win or lose
 * result animation and a socket report. Closing the result fades the root out and removes the
 * overlay; for a physical prize that already has receive details, it then opens an address dialog
 * that uploads them. show() must run first, because it sets the views, viewGroup and the activity,
 * turn and lottery ids that every later step reads, and onDestroy() is the common exit for each
 * failure.
 */
package com.sybelio.library.liveroom.os.green.feature.luck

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
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.luck.LuckEntity
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressClickListener
import com.sybelio.library.liveroom.os.http.LuckHttpUtils
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.ui.AddressToast
import com.sybelio.library.liveroom.os.support.ui.LuckAddressOpenClassDialog
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import com.opensource.svgaplayer.utils.SVGARange as FrameRange

//绿幕 - 抽奖
class LuckGreenScreenView : View.OnClickListener {
    /**
     * Spinner shown between the box click and the result; showAddressAnim and onDestroy stop and
     * hide it.
     */
    internal var svgaImageViewLoading: SVGAImageView? = null
    /**
     * Treasure-box animation; it is also the click target that starts the draw.
     */
    internal var svgaLuckBox: SVGAImageView? = null
    /**
     * Result view that plays either the win or the lose animation and carries the close click
     * area.
     */
    internal var svgaLuckAddress: SVGAImageView? = null
    /**
     * Inflated overlay. A non-null value means show() already ran, so show() returns early until
     * dismissSvgaView or onDestroy removes it and resets it to null.
     */
    private var viewGroup: ViewGroup? = null
    /**
     * The overlay is added through this feature and later removed through it; both removals need
     * it to be non-null.
     */
    private var mFeature: AbstractFeature? = null //根布局的
    /**
     * Each SVGA view is added here as its animation starts; dismissSvgaView only clears it, while
     * onDestroy clears and then cancels it.
     */
    private val cancelTools = CancelTools()
    /**
     * Container faded out by playAnimResultViewDismiss; when it is null, the close and confirm
     * actions do nothing.
     */
    private var root: RelativeLayout? = null
    internal var activity: Activity? = null
    /**
     * Parsed reward result. Besides feeding the result animation and the dialog, a non-null value
     * tells the delayed loading callback that the result came back first, so the spinner is
     * skipped.
     */
    internal var entity: LuckEntity? = null
    /**
     * Created again for each reward response.
     */
    private var gson: Gson? = null

    /**
     * Taken from the start broadcast. A null or 0 activityId or turnId makes showLoadingAnim log
     * and tear down before any request.
     */
    private var activityId: Int? = 0
    private var turnId: Int? = 0
    /**
     * Used only for the socket report; when it is empty the result still shows but nothing is
     * reported.
     */
    private var lotteryId: String? = null

    /**
     * Result-page buttons, hidden in show(). For a physical prize, showAddressAnim reveals
     * tv_luck_confirm when receive details exist and tv_luck_no_address when they don't.
     */
    private var tv_luck_confirm: TextView? = null
    private var tv_luck_no_address: TextView? = null

    /**
     * Renders the title text into a bitmap and swaps it into the img_cpmz_th slot of the running
     * win animation. The width and height come from ScreenUtils.dp2px with 120 and 19.
     */
    internal fun locateContentView(activity: Activity, title: String, dynamicEntity: SVGADynamicEntity?) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.live_os_green_luck_three_srceen_title_layout, null)
        val titleView = contentView.findViewById<TextView>(R.id.tv_luck_title)
        titleView.text = title
        val width = ScreenUtils.dp2px(activity, 120f)
        val height = ScreenUtils.dp2px(activity, 19f)

        // The inflated view is never attached to a window, so it must be measured and laid out by
        // hand before draw; without this it has no size and draws nothing.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))

        contentView.layout(0, 0, width, height)

        // ARGB_8888 keeps the transparency of the layout around the text.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        contentView.draw(canvas)

        // With a null dynamicEntity the bitmap is built but never used.
        dynamicEntity?.setDynamicImage(bitmap, "img_cpmz_th")
    }

    /**
     * 打开结果页
     */
    private fun showAddressAnim(entity: LuckEntity?) {
        // The spinner is stopped first, so it never overlaps the result, even when entity is null
        // and the method returns on the next check.
        if (svgaImageViewLoading != null) {
            svgaImageViewLoading?.stopAnimation()
            svgaImageViewLoading?.setImageDrawable(null) //清除图片 释放内存
            svgaImageViewLoading?.visibility = View.GONE
        }
        cancelTools.add(svgaLuckAddress)
        if (entity == null) return
        val data = entity.data ?: return

        // Only a lotteryDrawStatus equal to "HIT" picks the win animation; any other value, empty
        // included, plays the lose animation.
        if (!TextUtils.isEmpty(data.lotteryDrawStatus) && data.lotteryDrawStatus == "HIT") {

            SVGAParserUtil.Default.decodeFromAssets("liveroom_os_luck_three_screen_success.svga", object : SVGAParser.ParseCompletion {
                // A decode failure tears down the whole overlay, since the spinner is already
                // hidden and nothing else would be shown.
                override fun onError() {
                    onDestroy()
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {

                    // img_cpmz_th receives the title bitmap later; img_zjtc_close is the close
                    // button inside the animation.
                    val dynamicEntity = SVGADynamicEntity()
                    dynamicEntity.setClickArea("img_cpmz_th")
                    dynamicEntity.setClickArea("img_zjtc_close")

                    // The prize image for img_lw_th is chosen in this order: the remote picture,
                    // the star drawable for SEASTAR with a bussinessVal, then the gift drawable
                    // for OTHER. In any other case the image from the asset stays.
                    if (!TextUtils.isEmpty(data.prizeInfo?.picture)) {
                        // Glide's submit().get() blocks, so it runs on its own thread with a round
                        // CircleCrop. Any exception, including a null activity from getActivity(),
                        // falls back to the gift drawable.
                        val w = Thread(Runnable {
                            try {
                                val bitmap = Glide.with(LiveRoomLibraryConfig.getActivity()!!).asBitmap().apply(RequestOptions.bitmapTransform(CircleCrop()))
                                        .load(Uri.parse(data.prizeInfo?.picture))
                                        .submit()
                                        .get()
                                dynamicEntity.setDynamicImage(bitmap, "img_lw_th")
                            } catch (e: Exception) {
                                dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(activity?.resources, R.drawable.live_os_common_luck_gift), "img_lw_th")
                            }
                        })
                        w.start()
                    } else if (!TextUtils.isEmpty(data.prizeInfo?.type) && data.prizeInfo?.type == "SEASTAR" && !TextUtils.isEmpty(data.prizeInfo?.bussinessVal)) {
                        dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(activity?.resources, R.drawable.live_os_green_luck_star), "img_lw_th")
                    } else if (!TextUtils.isEmpty(data.prizeInfo?.type) && data.prizeInfo?.type == "OTHER") {
                        dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(activity?.resources, R.drawable.live_os_common_luck_gift), "img_lw_th")
                    }
                    svgaLuckAddress?.visibility = View.VISIBLE
                    // The statistics event is split three ways: a non-physical prize, a physical
                    // prize without receiveList, and a physical prize with receiveList. Only the
                    // two physical cases reveal a button or a hint.
                    if (data.prizeInfo == null || TextUtils.isEmpty(data.prizeInfo?.type) || data.prizeInfo?.type != "PHYSICAL") {

                        LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_resutl_page", "1", "1", "2", "1", data.prizeInfo?.name
                                ?: "")
                    } else {
                        // receiveList holds the stored address. Without it only the no-address
                        // hint appears and the confirm button stays hidden, so the address dialog
                        // can never open.
                        if (data.prizeInfo?.receiveList == null) {
                            tv_luck_no_address?.visibility = View.VISIBLE

                            LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_resutl_page", "1", "1", "1", "1", data.prizeInfo?.name
                                    ?: "")
                        } else {
                            tv_luck_confirm?.visibility = View.VISIBLE
                            LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_resutl_page", "1", "1", "1", "2", data.prizeInfo?.name
                                    ?: "")
                        }
                    }
                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                    svgaLuckAddress?.setImageDrawable(drawable)
                    // The entry plays once over FrameRange(0, 45). Forward fill and
                    // clearsAfterStop = false keep the last frame on screen until onFinished
                    // switches to the looping range.
                    svgaLuckAddress?.loops = 1
                    svgaLuckAddress?.startAnimation(FrameRange(0, 45))//指定帧执行动画
                    this@LuckGreenScreenView.svgaLuckAddress?.fillMode = SVGAImageView.FillMode.Forward //保存结束帧
                    this@LuckGreenScreenView.svgaLuckAddress?.clearsAfterStop = false//不清空结束帧
                    // Only the close key acts here. It passes "2", so the dismissal is logged as a
                    // close button rather than the address button.
                    svgaLuckAddress?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                        override fun onClick(clickKey: String) {
                            if (TextUtils.equals(clickKey, "img_zjtc_close")) {
                                playAnimResultViewDismiss("2")
                            }
                        }
                    })
                    svgaLuckAddress?.let {
                        // Holds the show-once flag for the title, so each result animation gets
                        // its own state.
                        it.callback = object : SVGACallback {
                            private var isShowContent = false
                            override fun onFinished() {
                                // The callback is removed before the restart, so this handler runs
                                // only once. Loops = 0 then repeats FrameRange(45, 15) until the
                                // view is stopped.
                                svgaLuckAddress?.callback = null
                                svgaLuckAddress?.loops = 0
                                svgaLuckAddress?.startAnimation(FrameRange(45, 15))//指定帧执行动画
                                this@LuckGreenScreenView.svgaLuckAddress?.clearsAfterStop = false//不清空结束帧
                            }

                            override fun onPause() {

                            }

                            override fun onRepeat() {

                            }

                            // Draws the prize name into img_cpmz_th a single time, on the first
                            // step past frame 5. For example, steps at frames 4, 6 and 7 render it
                            // only at 6. An empty name leaves the slot as the asset has it.
                            override fun onStep(frame: Int, percentage: Double) {
                                if (!isShowContent && frame > 5) {
                                    isShowContent = true
                                    if (!TextUtils.isEmpty(data.prizeInfo?.name)) {
                                        locateContentView(activity!!, data.prizeInfo?.name ?: "", dynamicEntity)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } else {

            // The lose path has only a close area, with no prize image or buttons. It plays
            // FrameRange(0, 30) once, then repeats FrameRange(30, 15) with loops = 0 after
            // onFinished.
            SVGAParserUtil.Default.decodeFromAssets("liveroom_os_luck_three_screen_fail.svga", object : SVGAParser.ParseCompletion {
                override fun onError() {
                    onDestroy()
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {

                    val dynamicEntity = SVGADynamicEntity()
                    dynamicEntity.setClickArea("img_zjtc_close")

                    svgaLuckAddress?.visibility = View.VISIBLE
                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                    svgaLuckAddress?.setImageDrawable(drawable)
                    svgaLuckAddress?.loops = 1

                    svgaLuckAddress?.startAnimation(FrameRange(0, 30))//指定帧执行动画

                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_resutl_page", "2", "2", "2", "1", data.prizeInfo?.name
                            ?: "")

                    svgaLuckAddress?.fillMode = SVGAImageView.FillMode.Forward //保存结束帧
                    svgaLuckAddress?.clearsAfterStop = false//不清空结束帧

                    // As on the win path, closing passes "2", so playAnimResultViewDismiss logs a
                    // close; on a loss it never opens the dialog.
                    svgaLuckAddress?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                        override fun onClick(clickKey: String) {
                            if (TextUtils.equals(clickKey, "img_zjtc_close")) {
                                playAnimResultViewDismiss("2")
                            }
                        }
                    })
                    svgaLuckAddress?.let {
                        it.callback = object : SVGACallback {

                            override fun onFinished() {
                                svgaLuckAddress?.callback = null
                                svgaLuckAddress?.loops = 0
                                svgaLuckAddress?.startAnimation(FrameRange(30, 15))//指定帧执行动画
                                svgaLuckAddress?.clearsAfterStop = false//不清空结束帧
                            }

                            override fun onPause() {

                            }

                            override fun onRepeat() {

                            }

                            override fun onStep(frame: Int, percentage: Double) {

                            }
                        }
                    }

                }
            })
        }
    }

    /**
     * 点击开箱点击后的loading
     */
    private fun showLoadingAnim() {
        // Hides the box at once. A gone view gets no touch events, so the box cannot start a
        // second request.
        if (svgaLuckBox != null) {
            svgaLuckBox?.stopAnimation()
            svgaLuckBox?.setImageDrawable(null) //清除图片 释放内存
            svgaLuckBox?.visibility = View.GONE
        }

        //添加loading
        viewGroup?.postDelayed({
            // Runs one second after the click, so a reply that arrives within that second sets
            // entity and the spinner is never shown.
            cancelTools.add(svgaImageViewLoading)
            SVGAParserUtil.Default.decodeFromAssets("liveroom_os_open_class_loading.svga", object : SVGAParser.ParseCompletion {
                override fun onError() {
                    //播放loading失败也继续
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (entity != null) //加载loading过程中 结果回来啦
                        return

                    val textPaint = TextPaint()
                    textPaint.color = Color.WHITE
                    // The text size is 20 on pad layouts and 14 elsewhere, centred in the
                    // img_loading_th_text slot.
                    if (LiveRoomLibraryConfig.isPadLayout()) {
                        textPaint.textSize = 20f
                    } else {
                        textPaint.textSize = 14f
                    }
                    textPaint.textAlign = Paint.Align.CENTER
                    val dynamicEntity = SVGADynamicEntity()
                    dynamicEntity.setDynamicText("抽奖中", textPaint, "img_loading_th_text")
                    val drawable = SVGADrawable(videoItem, dynamicEntity)

                    svgaImageViewLoading?.visibility = View.VISIBLE
                    svgaImageViewLoading?.setImageDrawable(drawable)
                    // Loops = 0 keeps the spinner repeating until showAddressAnim or onDestroy
                    // stops it.
                    svgaImageViewLoading?.loops = 0
                    svgaImageViewLoading?.startAnimation()
                }
            })
        }, 1000)


        //获取奖励
        if (activityId == null || activityId == 0 || turnId == null || turnId == 0) {
            // The request starts right away, in parallel with the delayed spinner. Missing ids, or
            // a missing liveId or userId, log code "1" and close the overlay.
            LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "1")
            onDestroy()
            return
        }

        val userInfoBean = LiveCourseGlobalConfig.COURSE_DATA
        if (TextUtils.isEmpty(userInfoBean.liveId) || TextUtils.isEmpty(userInfoBean.userId)) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "1")
            onDestroy()
            return
        }

        // The !! on the ids is covered by the null and zero checks above.
        LuckHttpUtils.getLuckRewardInfo(activityId!!, turnId!!, userInfoBean.liveId, userInfoBean.userId, object : HttpCallback<String> {

            override fun onFailure(e: Exception?) {
                // A network failure logs code "2" and removes the overlay; no result animation is
                // played.
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "2")
                onDestroy()
            }

            override fun onSuccess(result: String?) {
                try {
                    // Gson returns null for a null body, so an empty reply reaches the null branch
                    // below with code "3".
                    gson = Gson()
                    entity = gson?.fromJson(result, LuckEntity::class.java)
                } catch (e: Exception) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "3")
                    onDestroy()
                }

                if (entity == null) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "3")
                    onDestroy()
                } else if (entity?.isSuccess != true || entity?.data == null) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_test_result", "4")
                    onDestroy()
                } else {
                    // The result is shown before the report checks. A missing lotteryId, ids or
                    // draw status therefore skips only the socket report, not the animation.
                    showAddressAnim(entity)
                    if (TextUtils.isEmpty(lotteryId)) return
                    if (activityId == null || turnId == null) return
                    if (TextUtils.isEmpty(entity?.data?.lotteryDrawStatus)) return

                    // Each prize field is sent as an empty string when it is null or empty, so
                    // submitLuckRewardResult never receives null for type, name or bussinessVal.
                    val type = if (TextUtils.isEmpty(entity?.data?.prizeInfo?.type)) {
                        ""
                    } else {
                        entity?.data?.prizeInfo?.type!!
                    }
                    val name = if (TextUtils.isEmpty(entity?.data?.prizeInfo?.name)) {
                        ""
                    } else {
                        entity?.data?.prizeInfo?.name!!
                    }
                    val bussinessVal = if (TextUtils.isEmpty(entity?.data?.prizeInfo?.bussinessVal)) {
                        ""
                    } else {
                        entity?.data?.prizeInfo?.bussinessVal!!
                    }
                    //上报抽奖结果
                    LiveSocketManager.submitLuckRewardResult(type, lotteryId, activityId!!, turnId!!, name, bussinessVal, entity?.data?.lotteryDrawStatus!!)
                }
            }
        })
    }

    /**
     * 开奖宝箱
     */
    private fun showLuckBoxAnim() {
        // The overlay stays GONE until this asset decodes. A decode error logs "2" and tears down
        // without the user ever seeing it.
        cancelTools.add(svgaLuckBox)

        SVGAParserUtil.Default.decodeFromAssets("liveroom_os_reward_lottery.svga", object : SVGAParser.ParseCompletion {

            override fun onError() {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_open_page", "2")
                onDestroy()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val dynamicEntity = SVGADynamicEntity()

                val drawable = SVGADrawable(videoItem, dynamicEntity)
                svgaLuckBox?.setImageDrawable(drawable)
                viewGroup?.visibility = View.VISIBLE
                svgaLuckBox?.visibility = View.VISIBLE
                // The whole box animation plays once, and Forward fill keeps its last frame in
                // place.
                svgaLuckBox?.loops = 1
                svgaLuckBox?.startAnimation()
                this@LuckGreenScreenView.svgaLuckBox?.fillMode = SVGAImageView.FillMode.Forward //保存结束帧
                this@LuckGreenScreenView.svgaLuckBox?.clearsAfterStop = false//不清空结束帧

                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_open_page", "1")

                svgaLuckBox?.callback = object : SVGACallback {
                    // Makes sure the switch into the idle loop happens only once per box
                    // animation.
                    var isLoop = false
                    override fun onFinished() { //do nothing
                    }

                    override fun onPause() {
                    }

                    override fun onRepeat() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                        // Reaching frame 95 ends the intro, and the view restarts with
                        // FrameRange(100, 80) and loops = 0, idling until it is clicked. For steps
                        // at 94, 95 and 96, the restart happens only at 95.
                        if (frame >= 95 && !isLoop) {
                            isLoop = true
                            svgaLuckBox?.loops = 0
                            svgaLuckBox?.startAnimation(FrameRange(100, 80))//指定帧执行动画
                        }
                    }
                }
            }
        })
    }

    /**
     * At most one address dialog exists; showConfirmCommitDlg returns while this is non-null.
     */
    private var dialog: LuckAddressOpenClassDialog? = null
    /**
     * Dismisses the dialog and drops the reference only when it is showing; a dialog that is not
     * showing keeps its reference.
     */
    fun dismisSubmitDlg() {
        if (dialog != null) {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
                dialog = null
            }
        }
    }
    /**
     * Removes the result view and the overlay. Unlike onDestroy, it leaves the dialog alone and
     * does not cancel cancelTools, because playAnimResultViewDismiss calls it just before it may
     * open the dialog.
     */
    fun dismissSvgaView() {
        if (svgaLuckAddress != null) {
            svgaLuckAddress?.stopAnimation()
            svgaLuckAddress?.setImageDrawable(null) //清除图片
            svgaLuckAddress?.visibility = View.GONE
        }
        if (viewGroup != null && mFeature != null) {
            mFeature?.removeView(viewGroup)
            viewGroup = null
        }
        cancelTools.clear()
    }
    /**
     * show() wires only the box and the confirm button to this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.svg_luck_three_screen_box -> { // 绿幕开奖box 点击事件
                //点击后loading动画+调接口
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_open_page_btn_open", "1")
                showLoadingAnim()
            }
            // Passing "1" makes the dismissal log lottery_activity_resutl_page_btn_address instead
            // of the close event.
            R.id.tv_luck_confirm -> { // 填写地址 确定
                playAnimResultViewDismiss("1") //调关闭界面并弹填写地址的框

            }
        }
    }

    /**
     * Shared teardown for every failure path. It closes the dialog, stops and blanks all three
     * SVGA views, removes the overlay, then clears and cancels cancelTools.
     */
    fun onDestroy() {
        dismisSubmitDlg()
        if (svgaLuckBox != null) {
            svgaLuckBox?.stopAnimation()
            svgaLuckBox?.setImageDrawable(null) //清除图片 释放内存
            svgaLuckBox?.visibility = View.GONE
        }
        if (svgaImageViewLoading != null) {
            svgaImageViewLoading?.stopAnimation()
            svgaImageViewLoading?.setImageDrawable(null) //清除图片 释放内存
            svgaImageViewLoading?.visibility = View.GONE
        }
        if (svgaLuckAddress != null) {
            svgaLuckAddress?.stopAnimation()
            svgaLuckAddress?.setImageDrawable(null) //清除图片 释放内存
            svgaLuckAddress?.visibility = View.GONE
        }
        // Resetting viewGroup to null lets a later show() inflate a fresh overlay.
        if (viewGroup != null && mFeature != null) {
            mFeature?.removeView(viewGroup)
            viewGroup = null
        }
        cancelTools.clear()
        cancelTools.cancel()
    }

    /**
     * Fades root from alpha 1 to 0 over 250 ms, then removes the overlay. The dialog opens only
     * when the draw status is "HIT", the prize type is "PHYSICAL" and receiveList is present; any
     * other case returns quietly. A type of "1" logs the address button, and anything else logs
     * the close button.
     */
    fun playAnimResultViewDismiss(type: String?) {
        if (root != null) {
            val animator = ObjectAnimator.ofFloat(root!!, "alpha", 1f, 0f)
            animator.duration = 250
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    dismissSvgaView() //移除动画

                    if (TextUtils.isEmpty(entity?.data?.lotteryDrawStatus)) {
                        return
                    }
                    if ("HIT" != entity?.data?.lotteryDrawStatus) { //没中奖不再弹窗
                        return
                    }
                    val prizeType = entity?.data?.prizeInfo?.type ?: return
                    if (prizeType != "PHYSICAL") { //不是实物不填写信息
                        return
                    }
                    val receiveList = entity?.data?.prizeInfo?.receiveList ?: return
                    if (type == "1") {
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_resutl_page_btn_address")
                    } else {
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_resutl_page_btn_close")
                    }
                    showConfirmCommitDlg(entity) //弹出填地址的框

                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

            })
            animator.start()
        }
    }

    fun show(feature: AbstractFeature, startBroadcast: LotteryActivityStartBroadcast) {

        // The activity comes from LiveCourseGlobalConfig, not from the feature. No activity, a
        // destroyed one, or an overlay that is already showing all return without changing state.
        activity = LiveCourseGlobalConfig.activcity
                ?: return //不展示
        if (ContextUtil.isActivityDestroyed(activity!!)) {
            return //不展示
        }
        if (viewGroup != null) { //已经展示过
            return
        }

        mFeature = feature
        // The ids are stored before inflation, because the box click that triggers the reward
        // request depends on them.
        this.activityId = startBroadcast.activity_id
        this.turnId = startBroadcast.turn_id
        lotteryId = startBroadcast.lottery_id
        entity = null

        // Pad and phone layouts are separate files but must both contain the same view ids looked
        // up below.
        if (LiveRoomLibraryConfig.isPadLayout()) {
            viewGroup = LayoutInflater.from(activity).inflate(R.layout.live_os_green_luck_three_screen_layout_pad, null) as ViewGroup
        } else {
            viewGroup = LayoutInflater.from(activity).inflate(R.layout.live_os_green_luck_three_screen_layout, null) as ViewGroup
        }

        // Kept GONE until the box animation decodes, so a failed decode shows nothing.
        viewGroup?.visibility = View.GONE

        feature.addView(viewGroup) //展示在顶级的window上的

        root = viewGroup?.findViewById(R.id.rl_root_luck_three_srceen)
        svgaLuckBox = viewGroup?.findViewById(R.id.svg_luck_three_screen_box)
        svgaImageViewLoading = viewGroup?.findViewById(R.id.svg_luck_three_screen_loading)
        svgaLuckAddress = viewGroup?.findViewById(R.id.svg_luck_three_screen_address)


        tv_luck_confirm = viewGroup?.findViewById(R.id.tv_luck_confirm)
        tv_luck_no_address = viewGroup?.findViewById(R.id.tv_luck_no_address)
        // This class handles both clicks in onClick, keyed on view id.
        tv_luck_confirm?.setOnClickListener(this)

        svgaLuckBox?.setOnClickListener(this)
        tv_luck_confirm?.visibility = View.GONE
        tv_luck_no_address?.visibility = View.GONE

        showLuckBoxAnim()
    }

    /**
     * 中了实物弹窗
     */
    fun showConfirmCommitDlg(entity: LuckEntity?) {
        // An existing dialog blocks a second one, even when the confirm button is pressed again.
        if (dialog != null) {
            return
        }
        // The address line joins province, city, county and detail with single spaces, and the
        // cancel button is shown.
        val builder = LuckAddressOpenClassDialog.Builder(activity)
        builder
                .setDialogTitle("确认收货地址")
                .setDialogName(entity?.data?.prizeInfo?.receiveList?.userName)
                .setDialogTel(entity?.data?.prizeInfo?.receiveList?.phone)
                .setDialogAddress(entity?.data?.prizeInfo?.receiveList?.provinceName + " " + entity?.data?.prizeInfo?.receiveList?.cityName + " " +
                        entity?.data?.prizeInfo?.receiveList?.countyName + " " + entity?.data?.prizeInfo?.receiveList?.detailAddress)
                .setCancelIsVisibility(true)

        dialog = builder.create()
        dialog?.setOnSubmitClickListener(object : LuckyAddressClickListener {
            override fun onClick(view: View?) {
                // Ignores a submit that arrives after the dialog is gone or hidden.
                if (dialog == null || dialog?.isShowing != true) {
                    return
                }
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_address_page_btn", "1")

                val userInfoBean = LiveCourseGlobalConfig.COURSE_DATA
                // A missing userId, activity or turn id, awardsId or liveId closes the dialog
                // without uploading.
                if (TextUtils.isEmpty(userInfoBean.userId) || activityId == null || turnId == null) {
                    dismisSubmitDlg()
                    return
                }
                val awardsId = entity?.data?.awardsId
                if (awardsId == null || TextUtils.isEmpty(userInfoBean.liveId)) {
                    dismisSubmitDlg()
                    return
                }
                // Uploads the stored receive details unchanged as the confirmed address. Success
                // and failure each show a toast, and the dialog closes right after the request
                // starts without waiting for it.
                LuckHttpUtils.upLoadAddress(userInfoBean.userId, activityId!!, turnId!!, entity?.data?.awardsId!!,
                        userInfoBean.liveId, entity?.data?.prizeInfo?.receiveList?.userName,
                        entity?.data?.prizeInfo?.receiveList?.phone, entity?.data?.prizeInfo?.receiveList?.provinceName,
                        entity?.data?.prizeInfo?.receiveList?.cityName, entity?.data?.prizeInfo?.receiveList?.countyName,
                        entity?.data?.prizeInfo?.receiveList?.detailAddress,
                        object : HttpCallback<String> {
                            override fun onFailure(e: Exception?) {
                                AddressToast.show(activity?.baseContext, "地址确认失败")
                            }

                            override fun onSuccess(result: String?) {
                                AddressToast.show(activity?.baseContext, "地址确认成功")
                            }
                        })

                dismisSubmitDlg()
            }
        })
        dialog?.setOnCancleClickListener(object : LuckyAddressClickListener {
            override fun onClick(view: View?) {
                // Cancel logs code "2" and closes the dialog; nothing is uploaded.
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_address_page_btn", "2")
                dismisSubmitDlg()
            }
        })
        dialog?.show()
    }
}
