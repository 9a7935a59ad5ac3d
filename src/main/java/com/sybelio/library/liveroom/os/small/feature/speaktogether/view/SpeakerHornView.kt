/*
 * Shows an animated horn icon for one user, driven by HornViewNotify messages from
 * CourseMessageDispatch. The view subscribes only while attached to a window and ignores every
 * message until userId is set. SHOW and HIDE toggle visibility for all horns. START and STOP run
 * or halt the looping frame animation only when the message names this view's userId. Stops are
 * delayed 500 ms through mainHandler, so short pauses in speech do not rewind the animation.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

private const val WHAT_HIDE = 100

private const val TAG = "SpeakerHornView"

class SpeakerHornView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), CourseNotifyObserver {

    /**
     * 动画
     */
    private val animationDrawable = AnimationDrawable()

    /**
     * 用户id
     */
    var userId = ""

    /**
     * 初始化方法
     */
    init {
        // Frames 1, 2, 3, 2 at 200 ms each form a back-and-forth 800 ms cycle, which repeats
        // because isOneShot is false.
        animationDrawable.addFrame(resources.getDrawable(R.drawable.live_os_small_horn1), 200)
        animationDrawable.addFrame(resources.getDrawable(R.drawable.live_os_small_horn2), 200)
        animationDrawable.addFrame(resources.getDrawable(R.drawable.live_os_small_horn3), 200)
        animationDrawable.addFrame(resources.getDrawable(R.drawable.live_os_small_horn2), 200)
        animationDrawable.isOneShot = false
        setBackgroundDrawable(animationDrawable)
        // Starts GONE; only a SHOW message makes it visible.
        visibility = GONE
    }

    /**
     * Used as both width and height in onMeasure: 15 dp on pad layouts, 10 dp otherwise.
     */
    private val realWidth = if (LiveCourseGlobalConfig.isPadLayout) {
        ScreenUtils.dp2px(context, 15F)
    } else {
        ScreenUtils.dp2px(context, 10F)
    }

    /**
     * Handler() binds to the looper of the constructing thread. WHAT_HIDE only stops the animation
     * and rewinds it to frame 0; visibility is left unchanged.
     */
    private val mainHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == WHAT_HIDE) {
                animationDrawable.stop()
                animationDrawable.selectDrawable(0)
            }
        }
    }

    /**
     * Ignores the parent's specs and always measures a realWidth square; skipping super is allowed
     * because setMeasuredDimension is called.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(realWidth, realWidth)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears any existing subscription for this view before subscribing to HornViewNotify.
        CourseMessageDispatch.withNotify().unsubscribe(this)
        CourseMessageDispatch.withNotify().subscribe(this, HornViewNotify::class.java)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CourseMessageDispatch.withNotify().unsubscribe(this)
        animationDrawable.stop()
        // Drops a pending delayed WHAT_HIDE so it cannot fire after the view has left the window.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun handleMessage(
        tag: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        // Until userId is set, every message is ignored, including SHOW and HIDE.
        if (userId.isBlank()) return
        if (tag == HornViewNotify::class.java && data is HornViewData) {
            // SHOW and HIDE ignore data.userId and act on every horn view that has a userId.
            when (data.status) {
                HornViewStatus.SHOW -> {
                    LiveLog.d(TAG, "userId:$userId  show")
                    visibility = VISIBLE
                }
                HornViewStatus.HIDE -> {
                    LiveLog.d(TAG, "userId:$userId  hide")
                    animationDrawable.stop()
                    animationDrawable.selectDrawable(0)
                    visibility = GONE
                }
                HornViewStatus.START -> {
                    if (data.userId != userId) return
                    // Cancels a pending delayed stop: STOP at 0 ms followed by START at 300 ms
                    // keeps the animation running without a rewind.
                    mainHandler.removeMessages(WHAT_HIDE)
                    if (animationDrawable.isRunning) return
                    LiveLog.d(TAG, "userId:$userId  start")
                    animationDrawable.start()
                }
                HornViewStatus.STOP -> {
                    if (data.userId != userId) return
                    // If the animation is idle there is nothing to stop, so no WHAT_HIDE is
                    // queued.
                    if (!animationDrawable.isRunning) return
                    LiveLog.d(TAG, "userId:$userId  stop")
                    // Only the first STOP queues a stop: STOPs at 0 ms and 400 ms still halt the
                    // animation at 500 ms, not 900 ms.
                    if (!mainHandler.hasMessages(WHAT_HIDE))
                        mainHandler.sendEmptyMessageDelayed(WHAT_HIDE, 500)
                }
            }
        }
    }
}
