/*
 * Cuts a nickname to limit characters plus "...", so "abcdef" becomes "abcd..."; null or blank
 * input gives "".
 */
package com.sybelio.library.liveroom.os.small.feature.monitor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.SendStickerBroadcast
import com.sybelio.library.liveroom.os.support.image.ImageAsyncLoader
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.support.image.Callback
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.opensource.svgaplayer.utils.SVGARange as FrameRange
import java.lang.ref.WeakReference

private const val TAG = "MonitorPraiseView"

fun String?.getShortNickName(limit: Int = 4): String {
    if (this.isNullOrBlank()) return ""
    return if (this.length > limit) {
        this.substring(0, limit) + "..."
    } else {
        this
    }
}

/*
 * Shows a praise popup when a sticker broadcast names a student, then flies the praise image into
 * that student's label and shows a short tip bubble. show() checks the broadcast and prepares the
 * label. Only for the current user does it record the label's position in mLabel and call
 * showPopView. showPopView downloads the image, inflates the popup and drives an SVGA animation in
 * phases from its callbacks: intro, a loop that ends after 3 seconds or on a close click, then an
 * exit during which startFlyAnim and addTipView run. The shared state is mLabel, tipView, token
 * and cancelTools, and the token links each tip to its delayed dismissal message.
 */
/**
 * Keeps one current image loader and one current tip container; cancelTools collects loaders,
 * animations and views so onDestroy can pass them all to cancel() in one call.
 */
class MonitorPraiseView {
    /**
     * Replaced on every download, and the previous loader's onDestory is called first.
     */
    private var imageLoader: ImageAsyncLoader? = null

    /**
     * Set only for the current user, by the label manager's callback in show(); the view is held
     * weakly, so startFlyAnim must check get() for null.
     */
    private var mLabel: LabelData? = null
    private var tipView: ViewGroup? = null
    private val cancelTools = CancelTools()
    /**
     * Stamped with the current time in milliseconds whenever a tip is added; an older delayed
     * dismissal carries an older token and is ignored. Example: tip A gets "1000", tip B gets
     * "4000", and A's message with "1000" no longer matches.
     */
    var token = ""

    /**
     * Loads imgUrl with a 4000 ms timeout and hands the result, cast to BitmapDrawable, to
     * successCallBack on the UI thread; on failure the recorded label, if any, is made visible and
     * no message is sent.
     */
    private fun downloadImg(activity: Activity, imgUrl: String, successCallBack: (drawable: Drawable) -> Unit) {
        imageLoader?.onDestory()
        val loader = ImageAsyncLoader(activity, imgUrl).apply {
            MSG_TIMEOUT_TIME = 4000L
        }
        imageLoader = loader
        cancelTools.add(loader)
        imageLoader?.loadBitmapFromURL(object : Callback {
            override fun onLoadFailed(e: Exception) {
                activity.runOnUiThread {
                    mLabel?.labelView?.get()?.visibility = View.VISIBLE
                }
            }

            override fun onResourceReady(drawable: Any) {
                // The callback builds and adds views, so it is posted to the UI thread.
                activity.runOnUiThread {
                    successCallBack(drawable as BitmapDrawable)
                }
            }
        }, true)
    }


    /**
     * Sizes the praise content to the "img_content" entry of the SVGA entity, read as left, top,
     * right, bottom. Example: [40, 120, 340, 400] with 15dp = 45px gives width 300 and topMargin
     * 75. If the entity is null or empty, the layout is left unchanged.
     */
    private fun locateContentView(lLayoutPraise: LinearLayout, dynamicEntity: SVGADynamicEntity?) {
        if (dynamicEntity == null || dynamicEntity.mClickMap.isEmpty()) {
            return
        }
        val dSize = dynamicEntity.mClickMap["img_content"]
        dSize?.apply {
            val left = dSize[0]
            val top = dSize[1]
            val right = dSize[2]
            val bottom = dSize[3]
            val layoutParams = lLayoutPraise.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = right - left
            // 内容区域上移15dp
            layoutParams.topMargin = (top - ScreenUtils.dp2px(lLayoutPraise.context, 15f))
            lLayoutPraise.layoutParams = layoutParams
            lLayoutPraise.visibility = View.VISIBLE
        }
    }

    /**
     * Builds and runs the popup once the praise image has downloaded; if the download fails,
     * only the recorded label is shown.
     */
    private fun showPopView(
        activity: Activity, feature: AbstractFeature, praiseType: PraiseType, studentInfo: ChannelUserInfo,
        imgUrl: String
    ) {
        downloadImg(activity, imgUrl, success@{ drawable ->
            LiveRoomSdkStatisticsManager.onEventInfo("praise_window")
            // Message 60197 is sent before the popup is added; 60198 is sent later from onError,
            // the full-screen branch of startFlyAnim and addTipView.
            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN)
            val inflate = LayoutInflater.from(activity).inflate(R.layout.live_os_small_assistant_monitor_view, null)
            val monitorView = inflate as ViewGroup
            val lLayoutPraise = monitorView.findViewById<LinearLayout>(R.id.lLayoutPraise)
            feature.addView(monitorView)
            // Kept invisible until the SVGA file has decoded; onComplete makes it visible.
            monitorView.visibility = View.INVISIBLE
            val imgPraiseLabel = monitorView.findViewById<ImageView>(R.id.imgPraiseLabel)
            imgPraiseLabel.setImageDrawable(drawable)
            val textView = monitorView.findViewById<TextView>(R.id.txtPraise)
            // For the current user, the nickname comes from the course data rather than from the
            // student record.
            val uName =
                if (TextUtils.equals(studentInfo.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) (LiveCourseGlobalConfig.COURSE_DATA.nickname) else studentInfo.nickname
            textView.text = "${uName.getShortNickName()}${praiseType.text}"
            monitorView.isClickable = true
            val svgaAnim = monitorView.findViewById<SVGAImageView>(R.id.svgaAnim)
            cancelTools.add(svgaAnim)
            val fileName = "os_assistant_monitor_praise.svga"
            // Both the 3-second delayed post and a close click can call the runnable, and this
            // flag makes the exit phase run only once.
            var hasOver = false
            // Exit phase: plays the closing frame range once, starts the flight to the label and
            // shrinks and fades the content over 200 ms.
            val runnable = Runnable {
                if (hasOver) {
                    return@Runnable
                }
                hasOver = true
                svgaAnim.loops = 1
                svgaAnim.startAnimation(FrameRange(84, 6))//设置播放范围

                startFlyAnim(feature, imgPraiseLabel, praiseType.tip)
                val translationX = ObjectAnimator.ofFloat(lLayoutPraise, "scaleX", 1f, 0f)
                translationX.duration = 200
                val translationY = ObjectAnimator.ofFloat(lLayoutPraise, "scaleY", 1f, 0f)
                translationY.duration = 200
                val alpha = ObjectAnimator.ofFloat(lLayoutPraise, "alpha", 1f, 0f)
                alpha.duration = 200
                val animatorSet = AnimatorSet()
                cancelTools.add(animatorSet)
                animatorSet.playTogether(translationX, translationY, alpha)
                animatorSet.start()
            }
            // Stays null until onComplete assigns it; onStep passes it to locateContentView, which
            // returns early while it is null.
            var dynamicEntity: SVGADynamicEntity? = null
            SVGAParserUtil.Default.decodeFromAssets(fileName, object : SVGAParser.ParseCompletion {

                // On a parse failure the popup is removed at once and the label, if one was
                // recorded, is shown without any flight.
                override fun onError() {
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
                    feature.removeView(monitorView)
                    mLabel?.labelView?.get()?.visibility = View.VISIBLE
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Both keys are registered as click areas, but only "img_close" is handled in
                    // the listener below.
                    dynamicEntity = SVGADynamicEntity().apply {
                        setClickArea("img_close")
                        setClickArea( "img_content")
                        val logoBit = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_common_monitor_praise_reward)
                        setDynamicImage(logoBit, "img_title1")
                    }

                    monitorView.visibility = View.VISIBLE

                    svgaAnim.setImageDrawable(SVGADrawable(videoItem, dynamicEntity!!))
                    svgaAnim.loops = 1
                    // Plays the intro range once; its end arrives in onFinished, which starts the
                    // loop phase.
                    svgaAnim.startAnimation(FrameRange(0, 30))//设置播放范围
                    // Forward fill, with no clearing after stop, keeps the last drawn frame on
                    // screen between phases.
                    svgaAnim.fillMode = SVGAImageView.FillMode.Forward
                    svgaAnim.clearsAfterStop = false
                    svgaAnim.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                        override fun onClick(clickKey: String) {
                            if (TextUtils.equals(clickKey, "img_close")) {
                                LiveRoomSdkStatisticsManager.onEventInfo("praise_close_click")
                                // Removes the pending 3-second post before running the exit at
                                // once, so it is not scheduled a second time.
                                svgaAnim.removeCallbacks(runnable)
                                runnable.run()
                            }
                        }
                    })
                }

            })
            // Chains the animation phases by reading the last reported frame in each callback.
            svgaAnim.callback = object : SVGACallback {

                private var isShowContent = false
                private var curFrame = 0
                override fun onFinished() {
                    // Only an end reached while the last frame is below 35 starts the looping
                    // range, with loops 0, and schedules the exit after 3000 ms; ends reached at
                    // later frames do nothing.
                    if (curFrame < 35) {
                        svgaAnim.loops = 0
                        svgaAnim.startAnimation(FrameRange(30, 54), false)//设置播放范围
                        cancelTools.add(svgaAnim)
                        svgaAnim.postDelayed(runnable, 3000)
                    }
                }

                override fun onRepeat() {

                }

                override fun onStep(frame: Int, percentage: Double) {
                    curFrame = frame
                    // Past frame 87 the exit has finished, so the animation stops, its drawable is
                    // dropped and the popup is removed.
                    if (curFrame > 87) {
                        svgaAnim.stopAnimation()
                        svgaAnim.setImageDrawable(null)
                        feature.removeView(monitorView)
                        return
                    }
                    // The content is positioned once, the first time a frame above 10 is reported.
                    if (!isShowContent && curFrame > 10) {
                        isShowContent = true
                        locateContentView(lLayoutPraise, dynamicEntity)
                    }
                }

                override fun onPause() {

                }
            }

        })

    }

    /**
     * Animates a copy of fromImg from its on-screen bounds to the recorded label, then reveals the
     * label and adds the tip. It returns without effect if there is no label, the label view was
     * collected or the activity is gone. In master full-screen it sends 60198 and shows the label
     * with no flight or tip.
     */
    private fun startFlyAnim(feature: AbstractFeature, fromImg: ImageView, tip: String) {
        val label = mLabel ?: return
        val labelView = label.labelView.get() ?: return
        val activity = LiveCourseGlobalConfig.activcity ?: return
        if (ContextUtil.isActivityDestroyed(activity)) {
            return
        }
        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            val properties = CourseMessageDispatch.withEventIfNotNull()
            properties.sendAsyncEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
            labelView.visibility = View.VISIBLE
            return
        }
        // The overlay is clickable during the flight, so touches do not reach views beneath it.
        val flyContentView = FrameLayout(activity)
        flyContentView.isClickable = true
        feature.addView(flyContentView)
        val fromLocation = IntArray(2)
        fromImg.getLocationOnScreen(fromLocation)
        val flyImg = ImageView(activity)
        flyImg.setImageDrawable(fromImg.drawable)
        val params = FrameLayout.LayoutParams(fromImg.width, fromImg.height)
        flyContentView.addView(flyImg, params)

        //获取飞行容器在屏幕上的偏移量
        val location = IntArray(2)
        // Screen coordinates are turned into container coordinates by subtracting this offset from
        // both rectangles.
        flyContentView.getLocationOnScreen(location)

        //创建过度动画的执行者（将起始位置到中止位置的长宽高拆分为0-1的值）
        val v = TypeEvaluator<RectF> { fraction, startValue, endValue ->
            //根据内置的fraction就可确定中间值，也是就事件消耗的百分比
            val left = (startValue.left + (endValue.left - startValue.left) * fraction)
            val top = (startValue.top + (endValue.top - startValue.top) * fraction)
            val right = (startValue.right + (endValue.right - startValue.right) * fraction)
            val bottom = (startValue.bottom + (endValue.bottom - startValue.bottom) * fraction)
            return@TypeEvaluator RectF(left, top, right, bottom)
        }
        val beginRect = RectF(
            fromLocation[0].toFloat() - location[0],
            fromLocation[1].toFloat() - location[1],
            fromLocation[0] + fromImg.width.toFloat() - location[0],
            fromLocation[1] + fromImg.height.toFloat() - location[1]
        )
        // The label's x and y are treated as screen coordinates, like fromLocation, and the label
        // view's current size sets the target size.
        val endRect = RectF(
            label.x.toFloat() - location[0],
            label.y.toFloat() - location[1],
            label.x + labelView.width.toFloat() - location[0],
            label.y + labelView.height.toFloat() - location[1]
        )

        val valueAnimator = ValueAnimator.ofObject(v, beginRect, endRect)
        // On each frame, the interpolated rectangle becomes the image's size and its left and top
        // margins inside the overlay.
        valueAnimator.addUpdateListener { it ->
            val rectF = it.animatedValue as RectF
            params.width = rectF.width().toInt()
            params.height = rectF.height().toInt()
            params.topMargin = rectF.top.toInt()
            params.leftMargin = rectF.left.toInt()
            flyImg.layoutParams = params
        }

        valueAnimator.duration = 500
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // When the flight ends, the copy is removed and the real label shown; the same
                // overlay, now passing clicks through, is reused as the tip container.
                flyImg.setImageDrawable(null)
                flyContentView.removeView(flyImg)
                labelView.visibility = View.VISIBLE
                // 动画结束后不再拦截点击
                flyContentView.isClickable = false
                addTipView(feature, flyContentView, label, tip)
            }
        })
        valueAnimator.start()

    }

    /**
     * Sends 60198 before checking the activity, then stamps a new token and removes any previous
     * tip. It adds a tip TextView into viewGroup, laid out for pad or phone, and schedules
     * MonitorDissNotify with the token after 5000 ms.
     */
    private fun addTipView(feature: AbstractFeature, viewGroup: FrameLayout, labelData: LabelData, tip: String) {
        val properties = CourseMessageDispatch.withEventIfNotNull()
        properties.sendAsyncEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
        val activity = LiveCourseGlobalConfig.activcity ?: return
        if (ContextUtil.isActivityDestroyed(activity)) {
            return
        }
        token = System.currentTimeMillis().toString()
        // Runs after the new token is set, so it removes the previous container and calls
        // cancelTools.clear() before the new tip is registered.
        dismissTipView(feature)

        tipView = viewGroup

        val location = IntArray(2)
        viewGroup.getLocationOnScreen(location)
        val lp: FrameLayout.LayoutParams
        val textView: TextView
        if (LiveCourseGlobalConfig.isPadLayout) {
            textView = TextView(activity)
            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(activity, 15f).toFloat())
            textView.setTextColor(Color.parseColor("#9E5737"))
            textView.setBackgroundResource(R.drawable.live_os_common_assistant_monitor_tip_pad_bg)
            textView.setPadding(

                ScreenUtils.dp2px(
                    activity, 24f
                ), 0, ScreenUtils.dp2px(activity, 24f), ScreenUtils.dp2px(activity, 16f)
            )
            lp = FrameLayout.LayoutParams(
                ScreenUtils.dp2px(
                    activity, 308f
                ), ScreenUtils.dp2px(activity, 119f)
            ).apply {
                // On pad, the tip starts 40dp left of the label's x, measured in container
                // coordinates.
                leftMargin = labelData.x - location[0] - ScreenUtils.dp2px(activity, 40f)

                val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
                // The top margin is the course layout's combined video height and margins minus
                // the 119dp tip height, so the tip's bottom edge sits at that combined value.
                topMargin =
                    (layoutData.secondVideoMarin.top + layoutData.landscapeFirstHeight + layoutData.courseVideoMarin.top
                            + layoutData.courseVideoMarin.bottom - ScreenUtils.dp2px(activity, 119f))
            }
            viewGroup.addView(textView, lp)
        } else {
            textView = TextView(activity)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(activity, 12f).toFloat())
            textView.setTextColor(Color.parseColor("#9E5737"))
            textView.setBackgroundResource(R.drawable.live_os_common_assistant_monitor_tip_bg)
            textView.setPadding(

                ScreenUtils.dp2px(
                    activity, 19f
                ), 0, ScreenUtils.dp2px(activity, 31f), 0
            )
            lp = FrameLayout.LayoutParams(
                ScreenUtils.dp2px(
                    activity, 266f
                ), ScreenUtils.dp2px(activity, 84f)
            ).apply {
                // On phone, the tip is anchored to the right. Its right edge ends 3dp left of the
                // label: with parent width 1000, label x 700, offset 0 and 3dp = 9px, rightMargin
                // is 309 and the right edge sits at 691.
                gravity = Gravity.RIGHT
                // 从左到右  右+左+宽 = 父宽度
                rightMargin =
                    (viewGroup.width - labelData.x + location[0]) + ScreenUtils.dp2px(activity, 3f)
                // The tip starts 13dp above the label's y; as with the x margin, the container
                // offset is subtracted.
                topMargin = labelData.y - location[1] - ScreenUtils.dp2px(activity, 13f)
            }
            viewGroup.addView(textView, lp)
        }
        textView.text = tip
        cancelTools.add(viewGroup)
        // The token travels with the delayed message, so the dismissal can be matched against the
        // current tip.
        CourseMessageDispatch.withNotify().sendMessageDelayed(MonitorDissNotify::class.java, token, 5_000)
    }

    /**
     * Removes the tip only when the given token equals the current one; a null token never
     * matches.
     */
    fun dismissTipView(feature: AbstractFeature, token: String?) {
        if (token.equals(this.token)) {
            dismissTipView(feature)
        }
    }

    fun onDestroy() {
        cancelTools.cancel()
    }

    /**
     * Removes the current tip container, clears cancelTools and forgets the container; with no tip
     * it only resets tipView.
     */
    fun dismissTipView(feature: AbstractFeature) {
        tipView?.apply {
            feature.removeView(this)
            cancelTools.clear()
        }
        tipView = null
    }

    /**
     * Returns silently if the broadcast lacks a type, URL or target, the target is not a known
     * student, the type matches no PraiseType, the activity is gone or no label manager is
     * returned.
     */
    fun show(
        feature: AbstractFeature,
        sticker: SendStickerBroadcast
    ) {
        sticker.sticker_type ?: return
        sticker.sticker_url ?: return
        val toUserId = sticker.to_user_id ?: return
        val studentInfo = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(toUserId) ?: return
        val praiseType = PraiseType.values().find { it.type == sticker.sticker_type?.value } ?: return
        val activity = LiveCourseGlobalConfig.activcity ?: return
        if (ContextUtil.isActivityDestroyed(activity)) {
            return
        }
        val labelManager =
            PraiseRewardLabelManager.get(activity, sticker.to_user_id!!) ?: return
        // 这里发送给自己的逻辑与其他同学不一样
        val expireTimeMillis = sticker.expire_time * 1_000L
        // For the current user, the label's coordinates and view are recorded for the flight and
        // the popup runs. For anyone else, the label view is simply made visible.
        if (TextUtils.equals(LiveCourseGlobalConfig.COURSE_DATA.userId, sticker.to_user_id)) {
            labelManager.readyShowPraiseLabelView(activity, sticker.sticker_url!!, expireTimeMillis) { x, y, view ->
                mLabel = LabelData(x, y, WeakReference(view))
            }
            showPopView(
                activity, feature,
                praiseType, studentInfo, sticker.sticker_url!!
            )
        } else {
            labelManager.readyShowPraiseLabelView(activity, sticker.sticker_url!!, expireTimeMillis) { _, _, view ->
                view.visibility = View.VISIBLE
            }

        }

    }

    /**
     * Target of the flight: label coordinates, compared with screen locations, plus a weak
     * reference to the label view.
     */
    private data class LabelData(
        val x: Int,
        val y: Int,
        val labelView: WeakReference<View>
    )

    /**
     * Matched against sticker_type.value; text follows the nickname in the popup, and tip fills
     * the tip bubble.
     */
    private enum class PraiseType(
        val type: Int,
        val text: String,
        val tip: String
    ) {
        ACCURACY(
            2,
            "小朋友，答题正确率已超过90%，辅导老师特别奖励你“优秀”专属标识",
            "辅导老师奖励你的“优秀”专属标识，10分钟后消失"
        )
    }
}
