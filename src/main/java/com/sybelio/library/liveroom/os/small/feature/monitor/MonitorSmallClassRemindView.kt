/*
 * Shows a one-off reminder popup over a live-class feature. It picks the message whose type
 * matches the remind type in SendRemindP2P and inflates a hidden layout. It then decodes an SVGA
 * animation from assets; on success it vibrates and plays an intro range with the short nickname
 * plus the message drawn into the animation. The callback chains the ranges: the intro's end
 * starts a looping idle range and schedules a dismissal in three seconds, and the close click can
 * run that dismissal early. The dismissal plays an outro, and onStep removes the view once frames
 * pass 103.
 */
package com.sybelio.library.liveroom.os.small.feature.monitor

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.os.Vibrator
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.opensource.svgaplayer.utils.SVGARange as FrameRange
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

class MonitorSmallClassRemindView {
    /**
     * Assigned only after a successful decode, so the dismissal's cancel does nothing if the
     * decode has not completed.
     */
    private var vibrator: Vibrator? = null

    /**
     * Holds the image view of a shown popup so onDestroy can cancel it; it is cleared after normal
     * teardown.
     */
    private val cancelTools = CancelTools()
    private enum class RemindType(val type: Int, val text: String) {
        REMIND_NOT_CAREFULLY(1, "小朋友，辅导老师提醒你上课不要走神儿，认真听课~"),
        REMIND_TWICE_UNANSWER(2, "小朋友，辅导老师看到你连续多题未作答，提醒你接下来要认真答题")
    }

    fun onDestroy() {
        cancelTools.cancel()
    }

    fun show(feature: AbstractFeature, sendRemindP2P: SendRemindP2P) {
        val activity = LiveCourseGlobalConfig.activcity
        if (activity == null || ContextUtil.isActivityDestroyed(activity)) {
            return
        }
        // An unknown or null remind_type returns here, before any statistics event, message or
        // view is created.
        val remindType=RemindType.values().find { it.type==sendRemindP2P.remind_type?.value }?:return
        LiveRoomSdkStatisticsManager.onEventInfo("remain_window")
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN)
        val rootLayout = LayoutInflater.from(activity).inflate(R.layout.live_os_small_assistant_monitor_view, null) as ViewGroup
        feature.addView(rootLayout)
        // Stays invisible until decoding completes; on a decode error it is removed without ever
        // being shown.
        rootLayout.visibility = View.INVISIBLE
        val svgaImageView = rootLayout.findViewById<SVGAImageView>(R.id.svgaAnim)
        val textPaint = TextPaint()
        textPaint.color = Color.parseColor("#ff9e5737")
        textPaint.textSize = ScreenUtils.dp2px(activity,if (LiveCourseGlobalConfig.isPadLayout) 14f else 9f).toFloat()
        textPaint.textAlign = Paint.Align.LEFT
        cancelTools.add(svgaImageView)
        // Ensures the outro starts once. For example, a close click first removes the pending
        // three-second post, then runs the outro; a later click returns early.
        var hasOver = false
        val runnable=Runnable {
            if (hasOver) {
                return@Runnable
            }
            hasOver = true
            vibrator?.cancel()
            svgaImageView.loops = 1
            svgaImageView.startAnimation(FrameRange(89, 17))
        }
        SVGAParserUtil.Default.decodeFromAssets("os_assistant_monitor_remind.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {

                var nickName = LiveCourseGlobalConfig.COURSE_DATA.nickname.getShortNickName() + remindType.text
                vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Starts immediately, then gives three 500 ms pulses separated by 100 ms and 50 ms
                // pauses; -1 means the pattern does not repeat.
                vibrator?.vibrate(longArrayOf(0, 500, 100, 500, 50, 500), -1)
                val dynamicEntity = SVGADynamicEntity()
                dynamicEntity.setClickArea("img_close_1")
                dynamicEntity.setClickArea("img_content_1")
                // The text is drawn on the same key that is registered as a click area above.
                dynamicEntity.setDynamicText(StaticLayout(nickName, 0, nickName.length, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true), "img_content_1")
                dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_common_monitor_praise_reward), "img_title1")
                rootLayout.visibility = View.VISIBLE
                svgaImageView.setImageDrawable(SVGADrawable(videoItem, dynamicEntity))
                svgaImageView.loops = 1
                svgaImageView.startAnimation(FrameRange(0, 20))
                // Keeps the last frame drawn when a range stops, so the popup stays visible
                // between ranges.
                svgaImageView.fillMode = SVGAImageView.FillMode.Forward
                svgaImageView.clearsAfterStop = false
                svgaImageView.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                    override fun onClick(clickKey: String) {
                        if (TextUtils.equals(clickKey, "img_close_1")) {
                            LiveRoomSdkStatisticsManager.onEventInfo("remain_close_click")
                            svgaImageView.removeCallbacks(runnable)
                            runnable.run()
                        }
                    }
                })

            }

            override fun onError() {
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
                feature.removeView(rootLayout)
            }
        })
        svgaImageView.callback = object : SVGACallback {
            // Records the latest stepped frame so onFinished can tell which range just ended.
            var curFrame = 0
            override fun onPause() {
            }
            override fun onFinished() {
                // Only the intro, whose frames stay below 35, leads to the idle loop. An outro
                // ending with a higher frame starts nothing.
                if (curFrame < 35) {
                    svgaImageView.loops = 0
                    // Loops 0 repeats the idle range until the runnable replaces it with the
                    // outro.
                    svgaImageView.startAnimation(FrameRange(20, 69), false)
                    svgaImageView.postDelayed(runnable, 3000)
                }
            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {
                curFrame = frame
                // Frames past 103 are only reached in the outro. Teardown sends the same closing
                // message as onError, so listeners get one close signal either way.
                if (frame > 103) {
                    svgaImageView.stopAnimation()
                    svgaImageView.setImageDrawable(null)
                    feature.removeView(rootLayout)
                    cancelTools.clear()
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
                }
            }
        }
    }
}
