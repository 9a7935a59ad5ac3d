/*
 * Scrolls thumbs-up messages right to left as text bubbles across one horizontal lane, looping
 * through the queue held in data. playDanmu takes the head of data's thumbUpList, tags a pooled or
 * new TextView with it and starts a linear translationX animator. isIdle stays false until that
 * newest bubble has left a minSize gap behind it, and then the next one is launched. When a bubble
 * finishes, its entry goes back to the tail of the queue and its view returns to idleList, so
 * messages repeat until release. Playback needs a positive width, so both onSizeChanged and
 * onReceiveDanmu retry it.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P
import java.util.Random

class AnswerPanelDanmuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Queue source: thumbUpList is consumed from the head and refilled at the tail, and
     * danmuDocMap supplies the message texts; while null, nothing plays.
     */
    var data: AnswerPanelDanmuDataHolder? = null
    /**
     * Extra pixel past each edge, so a bubble starts and ends fully outside the view.
     */
    private val offset = 1f
    /**
     * Overwritten by initDanmuViewAttr with the pad or phone value, and then used for every width
     * measurement.
     */
    private var paddingHorizontal = ScreenUtils.dp2px(context, 8f)
    /**
     * Only this bubble's progress can reopen the lane; older bubbles are ignored by the update
     * listener.
     */
    private var lastDanmuView: View? = null
    private val minSize = ScreenUtils.dp2px(context, 72f)
    private val standardDuration = 8000L
    /**
     * Negative means not computed yet; once set, it is kept for the life of the view, even after
     * later size changes.
     */
    private var standardWidth = -1f
    private val random = Random()
    /**
     * True when the lane can accept a new bubble; playDanmu clears it and the update listener or a
     * finished bubble sets it again.
     */
    private var isIdle = true
    private var isReleased = false
    private val playingAnims = ArrayList<Animator>()
    private val playingList = ArrayList<TextView>()
    private val idleList = ArrayList<TextView>()

    /**
     * Being detached ends playback for good, because isReleased is never reset.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Scales standardDuration by distance so every bubble moves at about the same speed. For
     * example, with width 1000 px, a 120 px ten-character sample and 16 px padding, standardWidth
     * = 1000 + 120 + 32 = 1152, and a totalWidth of 1264 gives 1264 / 1152 * 8000 ≈ 8777 ms.
     */
    private fun computeDuration(totalWidth: Float, paint: Paint): Long {
        if (standardWidth < 0) {
            standardWidth = width + paint.measureText("一二三四五六七八九十") + paddingHorizontal * 2
            LiveLog.d(
                javaClass.simpleName,
                "computeDuration() total: $totalWidth, standard:$standardWidth{$width}"
            )
        }
        // Covers a call made before layout, when width is 0, so the division never uses zero or a
        // negative value.
        if (standardWidth <= 0) {
            standardWidth = ScreenUtils.dp2px(context, 122f).toFloat()
        }

        return ((totalWidth / standardWidth) * standardDuration).toLong()
    }

    private fun danmuDoc(bean: StudentDashboardThumbUpP2P.ThumbUpInfo): String {
        // A missing type is treated as "right".
        val thumbUpType = bean.thumbup_type ?: "right"
        // Uses the first-person form when the entry's user_id is the current user; otherwise the
        // message is addressed to the viewer.
        return if (bean.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
            "我给${bean.nickname}${thumbUpType(thumbUpType)}：${thumbUpDoc(thumbUpType)}"
        } else {
            "${bean.nickname}给你${thumbUpType(thumbUpType)}：${thumbUpDoc(thumbUpType)}"
        }
    }

    private fun initDanmuViewAttr(view: TextView) {
        if (LiveCourseGlobalConfig.isPadLayout) {
            view.textSize = 16f
            paddingHorizontal = ScreenUtils.dp2px(context, 12f)
        } else {
            view.textSize = 12f
            paddingHorizontal = ScreenUtils.dp2px(context, 8f)
        }
        // Pad height also depends on small-class mode, while phones always use 20 dp.
        val height = if (LiveCourseGlobalConfig.isPadLayout) {
            if (LiveCourseGlobalConfig.isSmallClass) {
                ScreenUtils.dp2px(context, 30f)
            } else {
                ScreenUtils.dp2px(context, 32f)
            }
        } else {
            ScreenUtils.dp2px(context, 20f)
        }
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            height
        )
        // Centres the single lane vertically inside the layout.
        lp.addRule(CENTER_VERTICAL)
        view.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        view.layoutParams = lp
        view.setTextColor(Color.WHITE)
        view.gravity = Gravity.CENTER
        view.includeFontPadding = false
    }

    private fun nextDanmu(): StudentDashboardThumbUpP2P.ThumbUpInfo? {
        val list = data ?: return null
        // Removes the head, so newly received entries, which onReceiveDanmu inserts at index 0,
        // play first.
        return if (list.thumbUpList.isNotEmpty()) list.thumbUpList.removeAt(0) else null
    }

    /**
     * A new TextView is created and added as a child only when the pool is empty; after that,
     * views are reused and never removed.
     */
    private fun nextDanmuView(): TextView {
        return if (idleList.isEmpty()) {
            val view = TextView(context)
            playingList.add(view)
            initDanmuViewAttr(view)
            addView(view)
            view
        } else {
            val view = idleList.removeAt(0)
            playingList.add(view)
            view
        }
    }

    /**
     * Both end and cancel detach the listeners, but only a normal end recycles the view and
     * requeues its entry. The cancel path leaves playingAnims untouched, so release can cancel
     * while it iterates that list.
     */
    private fun onAnimFinish(animation: Animator?, isEnd: Boolean) {
        if (animation !is ObjectAnimator) {
            return
        }
        animation.removeAllListeners()
        animation.removeAllUpdateListeners()
        if (!isEnd) {
            return
        }
        playingAnims.remove(animation)
        val view = animation.target
        if (view is TextView) {
            onOneDanmuPlayEnd(view)
        }
    }

    private fun onOneDanmuPlayEnd(view: TextView) {
        LiveLog.d(javaClass.simpleName, "onOneDanmuPlayEnd()")
        (view.tag as? StudentDashboardThumbUpP2P.ThumbUpInfo)?.let {
            data?.thumbUpList?.add(it)
            view.tag = null
        }
        playingList.remove(view)
        idleList.add(view)
        // Restarts playback when the lane had reopened while the queue was empty, because
        // playDanmu then returned without clearing isIdle.
        if (isIdle) {
            playDanmu()
        }
    }

    private fun onRunwayIdle() {
        LiveLog.d(javaClass.simpleName, "onRunwayIdle()")
        playDanmu()
    }

    private fun refreshDanmuViewBg(view: TextView, isMe: Boolean) {
        view.setBackgroundResource(
            if (isMe) {
                R.drawable.live_os_small_answer_panel_danmu_bg_mine
            } else {
                R.drawable.live_os_small_panel_danmu_bg_other
            }
        )
    }

    private fun startDanmuAnim(
        view: TextView,
        bean: StudentDashboardThumbUpP2P.ThumbUpInfo,
        danmuDoc: String
    ) {
        LiveLog.d(javaClass.simpleName, "startDanmuAnim() ${bean.nickname}-${bean.thumbup_type}")
        // The bubble is placed just past the right edge before its text is set, so it is never
        // drawn inside the lane at its resting position.
        view.x = width + offset
        view.text = danmuDoc
        refreshDanmuViewBg(view, bean.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId)
        // Measured from the final text, so the animation end value puts the whole bubble, padding
        // included, past the left edge.
        val widthOfDanmu = view.paint.measureText(view.text.toString()) + paddingHorizontal * 2
        val animation = ObjectAnimator.ofFloat(
            view,
            "translationX",
            width + offset,
            -widthOfDanmu - offset
        )
        animation.interpolator = LinearInterpolator()
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) = Unit
            override fun onAnimationEnd(animation: Animator?) {
                onAnimFinish(animation, true)
            }

            override fun onAnimationCancel(animation: Animator?) {
                onAnimFinish(animation, false)
            }

            override fun onAnimationStart(animation: Animator?) = Unit
        })
        // Once the latest danmu has moved far enough in, the runway is free for the next one
        animation.addUpdateListener {
            if (!isIdle) {
                if (view != lastDanmuView) {
                    return@addUpdateListener
                }
                // This is the gap between the bubble's trailing edge and the right edge. For
                // example, with width 1000, widthOfDanmu 232 and minSize 216, the lane reopens
                // once translationX ≤ 552.
                if (width - (view.translationX + widthOfDanmu) >= minSize) {
                    isIdle = true
                    onRunwayIdle()
                }
            }
        }
        val totalWidth = width + widthOfDanmu + paddingHorizontal * 2
        animation.duration = computeDuration(totalWidth, view.paint)
        // After release the animator is built but never started, so no listener fires for it.
        if (isReleased) {
            return
        }
        animation.start()
        playingAnims.add(animation)
    }

    /**
     * Picks one of the texts mapped to the type at random, and returns an empty string when the
     * type has no mapping. A mapped list must be non-empty, because nextInt(0) throws.
     */
    private fun thumbUpDoc(type: String): String {
        data?.danmuDocMap?.get(type)?.let {
            return it[random.nextInt(it.size)]
        }
        LiveLog.d("".javaClass.simpleName, "thumbUpDoc() not match: $type")
        return ""
    }

    /**
     * Unknown types fall back to the same label as "right".
     */
    private fun thumbUpType(type: String): String {
        return when (type) {
            "right" -> {
                "点赞"
            }
            "wrong" -> {
                "鼓励"
            }
            else -> {
                LiveLog.d("点赞".javaClass.simpleName, "thumbUpType() not match: $type")
                "点赞"
            }
        }
    }

    fun onReceiveDanmu(thumbUp: StudentDashboardThumbUpP2P) {
        LiveLog.d(javaClass.simpleName, "onReceiveDanmu() ${thumbUp.thumb_ups}")
        val thumbUpList = thumbUp.thumb_ups ?: return
        if (thumbUpList.isEmpty()) {
            return
        }
        // Counts a null data as empty. A non-empty queue means the loop is already running and
        // will reach the new entries, so playDanmu is kicked only when the queue was empty.
        val wasEmpty = data?.thumbUpList?.isEmpty() != false
        data?.thumbUpList?.addAll(0, thumbUpList)
        if (wasEmpty) {
            playDanmu()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LiveLog.d(javaClass.simpleName, "onSizeChanged() width:$width")
        // The first real layout gives a positive width, which unblocks a playDanmu call that was
        // refused earlier.
        playDanmu()
    }

    @Synchronized
    fun playDanmu() {
        LiveLog.d(javaClass.simpleName, "playDanmu()")
        // Only one bubble can be entering the lane at a time, and nothing can be positioned before
        // the view has a width.
        if (!isIdle || width <= 0) {
            return
        }
        val bean = nextDanmu() ?: return
        val danmuDoc = danmuDoc(bean)
        val view = nextDanmuView()
        lastDanmuView = view
        view.tag = bean
        // Set before the animator starts, so an early update cannot launch a second bubble for the
        // same opening.
        isIdle = false
        startDanmuAnim(view, bean, danmuDoc)
    }

    /**
     * Stops playback for good: the animators are cancelled, isReleased blocks later starts, and
     * the tags are cleared on every pooled view.
     */
    fun release() {
        isReleased = true
        data = null
        playingAnims.forEach {
            it.cancel()
        }
        playingList.forEach {
            (it.tag as? StudentDashboardThumbUpP2P.ThumbUpInfo)?.let { bean ->
                data?.thumbUpList?.add(bean)
            }
            it.tag = null
        }
        idleList.forEach {
            (it.tag as? StudentDashboardThumbUpP2P.ThumbUpInfo)?.let { bean ->
                data?.thumbUpList?.add(bean)
            }
            it.tag = null
        }
    }
}
