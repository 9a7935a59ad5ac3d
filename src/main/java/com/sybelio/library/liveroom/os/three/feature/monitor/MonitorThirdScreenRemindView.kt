/*
 * Shows a reminder overlay animation when a SendRemindP2P message carries a known remind type.
 * show picks the text for that type, adds a hidden overlay to the feature and decodes an SVGA
 * asset. When decoding completes, it vibrates, shows the overlay and plays the intro frames. The
 * callback then chains to a looping middle part, which gives way to the closing part after 3 s or
 * on a close click, and removes the overlay once frames pass 103. After frame 5, locateContentView
 * renders the nickname and text into a bitmap in the "img_content_1" slot.
 */
package com.sybelio.library.liveroom.os.three.feature.monitor

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Vibrator
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.SendRemindP2P
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import com.opensource.svgaplayer.utils.SVGARange as FrameRange

class MonitorThirdScreenRemindView {

    /**
     * Holds the SVGAImageView of each shown overlay so onDestroy can cancel it; cleared when the
     * overlay removes itself after its last frame.
     */
    private val cancelTools = CancelTools()

    /**
     * Set when decoding completes; hideSvgaAnimTask cancels it so vibration stops as soon as the
     * closing part starts.
     */
    private var vibrator: Vibrator? = null

    /**
     * 提示枚举
     * @param type 提示类型
     * @param text 提示文案
     */
    enum class RemindType(val type: Int, val text: String) {
        /**
         * show matches type against remind_type's value; any value with no entry here shows
         * nothing.
         */
        REMIND_NOT_CAREFULLY(1, "同学，辅导老师提醒你上课不要走神儿，认真听课~"),
        REMIND_TWICE_UNANSWER(2, "同学，辅导老师看到你连续多题未作答，提醒你接下来要认真答题")
    }

    /**
     * 定位内容View
     */
    private fun locateContentView(activity: Activity, text: String?, entity: SVGADynamicEntity?) {
        // Entity stays null until decoding completes, so nothing is drawn before then.
        if (entity == null || entity.mClickMap.isEmpty()) {
            return
        }
        // The key must match the image slot name inside the svga asset; if it is absent, no text
        // is drawn.
        val points = entity.mClickMap["img_content_1"] as IntArray? ?: return
        val left = points[0]
        val top = points[1]
        val right = points[2]
        val bottom = points[3]
        //从svgaplayer的json动画文件中获取中间文案位置，后期如果替换动画文件时，注意同步修改此处宽、高
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.live_os_three_assistant_monitor_third_screen_remind, null)
        val txtContentView = contentView.findViewById<TextView>(R.id.txtContent)
        txtContentView.text = text
        // Fixed 480x200 dp bitmap size, meant to match the slot in the animation file.
        val canvasWidth = ScreenUtils.dp2px(activity, 480f)
        val canvasHeight = ScreenUtils.dp2px(activity, 200f)
        // The inflated view is never attached, so explicit EXACTLY measure and layout are required
        // before draw can render anything.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(canvasWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(canvasHeight, View.MeasureSpec.EXACTLY)
        )
        contentView.layout(0, 0, canvasWidth, canvasHeight)
        val bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        //创建画布
        val canvas = Canvas(bitmap)
        contentView.draw(canvas)
        // Swaps the slot's image for the rendered text bitmap; the drawable already built in show
        // picks it up on later frames.
        entity.setDynamicImage(bitmap, "img_content_1")
    }

    /**
     * 最后释放方法
     */
    fun onDestroy() {
        // Cancels every overlay still registered.
        cancelTools.cancel()
    }

    fun show(feature: AbstractFeature, sendRemindP2P: SendRemindP2P) {
        // With no live activity, show returns early: no statistic, message or view is produced.
        val activity = LiveCourseGlobalConfig.activcity ?: return
        if (ContextUtil.isActivityDestroyed(activity)) {
            return
        }
        // Example: remind_type value 2 gives REMIND_TWICE_UNANSWER; a null value or 3 returns
        // without showing.
        val remindType = RemindType.values().firstOrNull {
            sendRemindP2P.remind_type?.value == it.type
        } ?: return
        val textContent = remindType.text

        LiveRoomSdkStatisticsManager.onEventInfo("remain_window")
        // Paired with the 60198 message sent on decode error or when the overlay is removed.
        CourseMessageDispatch.withEventIfNotNull()
            .sendAsyncEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN)
        val view =
            LayoutInflater.from(activity).inflate(R.layout.live_os_three_assistant_monitor_view, null) as ViewGroup
        val svgaImageView = view.findViewById<SVGAImageView>(R.id.svgaAnim)
        feature.addView(view)
        // Kept invisible until decoding completes, so no blank overlay appears.
        view.visibility = View.INVISIBLE
        val textPaint = TextPaint()
        textPaint.color = Color.parseColor("#ff9e5737")
        val textSize = ScreenUtils.dp2px(activity, if (LiveCourseGlobalConfig.isPadLayout) 14f else 9f)
        textPaint.textSize = textSize.toFloat()
        textPaint.textAlign = Paint.Align.LEFT
        var entity: SVGADynamicEntity? = null
        cancelTools.add(svgaImageView)
        // Guards the closing part, so it runs once even if the close click and the delayed task
        // both fire.
        var hasOver = false
        // 播放结束段动画，只执行一次
        val hideSvgaAnimTask = Runnable {
            if (!hasOver) {
                hasOver = true
                vibrator?.cancel()
                svgaImageView.loops = 1
                // Starts the closing part at frame 89 with no looping; onStep removes the overlay
                // once frames pass 103.
                svgaImageView.startAnimation(FrameRange(89, 17), false)
            }
        }
        // 昵称 + 提示文案，动画解析完成后赋值
        var content = ""
        SVGAParserUtil.Default.decodeFromAssets(
            "os_assistant_monitor_remind_third_screen.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    entity = SVGADynamicEntity()
                    vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // Pattern: wait 0 ms, buzz 500, pause 100, buzz 500, pause 50, buzz 500; -1
                    // means it does not repeat.
                    vibrator?.vibrate(longArrayOf(0, 500, 100, 500, 50, 500), -1)
                    entity!!.setClickArea("img_close")
                    entity!!.setClickArea("img_content_1")
                    entity!!.setDynamicImage(
                        BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_common_monitor_praise_reward),
                        "img_title1"
                    )
                    // Example: nickname "Alexander" gives "Alex..." followed by the remind text.
                    content = "${LiveCourseGlobalConfig.COURSE_DATA.nickname.getShortNickName()}$textContent"
                    view.visibility = View.VISIBLE
                    svgaImageView.imageDrawable = SVGADrawable(videoItem, entity!!)
                    svgaImageView.loops = 1
                    // Intro part starting at frame 0, played once.
                    svgaImageView.startAnimation(FrameRange(0, 20), false)
                    //结束时定格到动画最后一帧画面
                    svgaImageView.fillMode = SVGAImageView.FillMode.Forward
                    svgaImageView.clearsAfterStop = false
                    svgaImageView.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                        override fun onClick(clickKey: String) {
                            when {
                                TextUtils.equals(clickKey, "img_close") -> {
                                    LiveRoomSdkStatisticsManager.onEventInfo("remain_close_click")
                                    // Drops the pending 3 s task so it does not fire later; the
                                    // close then runs right away.
                                    svgaImageView.removeCallbacks(hideSvgaAnimTask)
                                    hideSvgaAnimTask.run()
                                }
                            }
                        }
                    })
                }

                // On decode failure, the 60198 message balances the earlier 60197 and the hidden
                // view is removed.
                override fun onError() {
                    CourseMessageDispatch.withEventIfNotNull()
                        .sendAsyncEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
                    feature.removeView(view)
                }
            })
        svgaImageView.callback = object : SVGACallback {

            private var curFrame = 0

            private var isShowContent = false

            override fun onPause() {
            }

            override fun onFinished() {
                // curFrame is the last frame stepped, so only the end of the intro (below 35)
                // starts the middle loop. When the closing part ends past frame 89, nothing
                // restarts.
                if (curFrame < 35) {
                    svgaImageView.loops = 0
                    // loops 0 repeats the middle part until the hide task replaces it 3 s later.
                    svgaImageView.startAnimation(FrameRange(20, 69), false)
                    svgaImageView.postDelayed(hideSvgaAnimTask, 3000)
                }
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
                curFrame = frame
                // Past frame 103 the closing part is over: the animation stops, the drawable is
                // released, the view is removed and the tracked views are cleared.
                if (frame > 103) {
                    svgaImageView.stopAnimation()
                    svgaImageView.imageDrawable = null
                    feature.removeView(view)
                    cancelTools.clear()
                    CourseMessageDispatch.withEventIfNotNull()
                        .sendAsyncEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
                }
                //第5帧之后绘制内容View
                if (!isShowContent && frame > 5) {
                    isShowContent = true
                    locateContentView(activity, content, entity)
                }
            }
        }
    }
}
