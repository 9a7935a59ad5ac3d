/*
 * Runs a single-lane strip of scrolling thumb-up messages. Incoming ThumbUpInfo entries go to the
 * head of the shared queue in data; playDanmu takes one from the head, binds it to a pooled
 * TextView and animates it from just past the right edge to just past the left. While the newest
 * view is still too close to the right edge, isIdle stays false. Once it has moved minSize clear,
 * the update listener sets isIdle and launches the next item. A finished view goes back to the
 * idle pool and its info is appended to the queue's tail, so items loop until release, which also
 * runs on detach.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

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
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P.ThumbUpInfo

import java.util.Random

/**
 * 课程网课化 - 3.0 - 答题面板 - 一组点赞弹幕
 */
class AnswerPanelDanmuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Queue holder set from outside; while it is null, nextDanmu returns null and nothing plays.
     */
    var data: AnswerPanelDanmuDataHolder? = null
    /**
     * Only this most recently launched view is checked for the spacing gap that frees the lane.
     */
    private var lastDanmuView: View? = null

    private var released = false // 已销毁

    private val offset = 1f // 弹幕起止位置超出父容器的偏移
    private val minSize = ScreenUtils.dp2px(context, 72f) // 两个弹幕之间的最小间距
    /**
     * Shared by every view; initDanmuViewAttr overwrites it, and all later width measurements use
     * the new value.
     */
    private var paddingHorizontal = ScreenUtils.dp2px(context, 8f) // 弹幕内容左右的留白
    private val standardDuration = 8000L // 一个标准弹幕宽度(一二三四五六七八九十)移动完添加屏幕动画时长


    /**
     * Negative until the first computeDuration call, which caches it; later width changes do not
     * update it.
     */
    private var standardWidth = -1f // 标准弹幕宽度(计算一次后赋值给缓存)

    private val random = Random() // 随机数

    /**
     * True when the lane may launch another view; playDanmu sets it false, and the update listener
     * sets it true again.
     */
    private var isIdle = true

    private val playingAnims = arrayListOf<Animator>() // 播放中动画(销毁时需取消)
    private val playingList = arrayListOf<TextView>() // 一组当前播放中弹幕视图
    private val idleList = arrayListOf<TextView>() // 一组空闲缓存视图


    /**
     * 计算动画时长 - 以移动standardWidth宽度用时standardDuration为标准
     */
    private fun computeDuration(totalWidth: Float, paint: Paint): Long {
        // Measured once, using the view width at that moment and the paint of the first animated
        // TextView.
        if (standardWidth < 0f) {
            standardWidth =
                width + paint.measureText("一二三四五六七八九十") + paddingHorizontal * 2 // 标准弹幕宽度：父容器宽度 + 10个标准字 + 左右留白
            LiveLog.d(
                this::class.java.simpleName,
                "computeDuration() total: $totalWidth, standard:$standardWidth{$width}"
            )
        }

        if (standardWidth <= 0) standardWidth = ScreenUtils.dp2px(context, 122f).toFloat() // 以设计稿中长度为基准

        // Keeps speed roughly constant: e.g. totalWidth 1200 with standardWidth 1500 gives 1200 /
        // 1500 * 8000 = 6400 ms.
        return (totalWidth / standardWidth * standardDuration).toLong()
    }


    /**
     * 获取弹幕文案
     */
    private val ThumbUpInfo.danmuDoc: String
        get() {
            // A missing type is treated as "right".
            val t = thumbup_type ?: "right"
            // When the entry's user_id equals the course user id, the first-person wording is
            // used; otherwise the nickname is addressing this user.
            return if (user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
                "我给${nickname}${thumbUpType(t)}：${thumbUpDoc(t)}"
            } else {
                "${nickname}给你${thumbUpType(t)}：${thumbUpDoc(t)}"
            }
        }


    /**
     * 初始化弹幕视图属性
     */
    private fun initDanmuViewAttr(view: TextView) {
        when {
            LiveCourseGlobalConfig.isPadLayout -> {
                view.textSize = 16f
                // This runs only for newly created views, but it changes the shared padding used
                // in every later width and duration.
                paddingHorizontal = ScreenUtils.dp2px(context, 12f)
            }

            else -> {
                view.textSize = 12f
                paddingHorizontal = ScreenUtils.dp2px(context, 8f)
            }
        }

        val h = when {
            LiveCourseGlobalConfig.isPadLayout -> {
                when {
                    LiveCourseGlobalConfig.isSmallClass -> ScreenUtils.dp2px(context, 30f) // 小班：高度30
                    else -> ScreenUtils.dp2px(context, 32f) // 大班：高度32
                }
            }

            else -> {
                ScreenUtils.dp2px(context, 20f) // 手机：高度20
            }
        }
        val layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, h)
        // Only the vertical position comes from layout; the horizontal position is driven entirely
        // by x and translationX.
        layoutParams.addRule(CENTER_VERTICAL)
        view.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        view.layoutParams = layoutParams
        view.setTextColor(Color.WHITE)
        view.gravity = Gravity.CENTER
        view.includeFontPadding = false
    }


    /**
     * 下一个Danmu(获取并移除)
     */
    private fun nextDanmu(): ThumbUpInfo? {
        return if (data == null) {
            null
        } else {
            // Takes from the head, so the order is newest received first, then the recycled
            // entries.
            if (!data!!.thumbUpList.isNullOrEmpty()) {
                data!!.thumbUpList.removeAt(0)
            } else {
                null
            }
        }
    }


    /**
     * 从缓存获取或创建新的Danmu视图
     */
    private fun nextDanmuView(): TextView {
        lateinit var view: TextView
        // A new view is initialised and added as a child once; pooled views are reused as they
        // are, without being re-added.
        if (idleList.isNullOrEmpty()) {
            view = TextView(context)
            playingList.add(view)
            initDanmuViewAttr(view)
            addView(view)
        } else {
            view = idleList.removeAt(0)
            playingList.add(view)
        }
        return view
    }


    /**
     * 点赞动画结束回调
     */
    private fun onAnimFinish(animation: Animator?, isEnd: Boolean) {
        // Listeners are stripped on both end and cancel, so a reused view is never driven by stale
        // callbacks; a cancelled view is not recycled.
        if (animation is ObjectAnimator) {
            animation.removeAllListeners()
            animation.removeAllUpdateListeners()
            if (isEnd) {
                playingAnims.remove(animation)
                val view = animation.target
                if (view is TextView) onOneDanmuPlayEnd(view)
            }
        }
    }


    /**
     * 移动到屏幕外 - 隐藏并重置
     */
    private fun onOneDanmuPlayEnd(view: TextView) {
        LiveLog.d(this::class.java.simpleName, "onOneDanmuPlayEnd()")
        val info = view.tag
        if (info is ThumbUpInfo) {
            // Appending to the tail makes every shown entry replay after the rest of the queue.
            data?.thumbUpList?.add(info)
            view.tag = null
        }
        playingList.remove(view)
        idleList.add(view)
        // If the lane was already free but found the queue empty, this restarts the chain; e.g. a
        // lone entry loops by itself.
        if (isIdle) playDanmu()
    }


    /**
     * 一组弹幕中的最后一个弹幕已让出足够间距时
     */
    private fun onRunwayIdle() {
        LiveLog.d(this::class.java.simpleName, "onRunwayIdle()")
        playDanmu()
    }


    /**
     * 刷新Danmu视图背景
     */
    private fun refreshDanmuViewBg(view: TextView, isMe: Boolean) {
        view.setBackgroundResource(
            if (isMe) {
                R.drawable.live_os_three_answer_panel_danmu_bg_mine
            } else {
                R.drawable.live_os_three_answer_panel_danmu_bg_other
            }
        )
    }


    /**
     * 启动Danmu动画
     */
    private fun startDanmuAnim(view: TextView, bean: ThumbUpInfo, danmuDoc: String) {
        LiveLog.d(this::class.java.simpleName, "startDanmuAnim() ${bean.nickname}-${bean.thumbup_type}")

        // With no horizontal layout rule the view's left edge is 0, so x and translationX match
        // the animator's start value.
        view.x = width + offset // 开始的位置：父容器右侧
        view.text = danmuDoc // 文案
        refreshDanmuViewBg(view, bean.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) // 背景

        // The animator travels until this whole width has passed the left edge.
        val w = view.paint.measureText(view.text.toString()) + paddingHorizontal * 2 // 视图宽度 = 文案 + 左右留白
        val anim = ObjectAnimator.ofFloat(
            view,
            "translationX",
            width + offset,
            (-w - offset)
        ) // 移动的轨迹：右侧(偏移) - 左侧(偏移)
        anim.interpolator = LinearInterpolator() // 加速模式：无
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                onAnimFinish(animation, true)
            }

            override fun onAnimationCancel(animation: Animator?) {
                onAnimFinish(animation, false)
            }

            override fun onAnimationStart(animation: Animator?) {}

        })
        anim.addUpdateListener {
            // The isIdle check makes the launch fire only once per view, even though updates keep
            // arriving.
            if (!isIdle && view == lastDanmuView) {
                // E.g. width 1000 and w 200: at translationX 700 the gap is 100; if minSize is 144
                // px, the next launch waits until translationX is 656 or less.
                if (width - (view.translationX + w) >= minSize) { // 最后一个弹幕与父容器右侧已达到两个弹幕之间的最小间距
                    isIdle = true
                    onRunwayIdle()
                }
            }
        }

        // 总时长：总宽度 / 标准宽度 * 标准时长
        val totalWidth = width + w + paddingHorizontal * 2 // 总宽度 = 父容器宽度 + 视图宽度 + 左右留白
        // computeDuration caches the standard width on its first call.
        anim.duration = computeDuration(totalWidth, view.paint)

        // After release no animation starts, so isIdle stays false and the chain stops.
        if (released) {
            return
        }
        anim.start()
        playingAnims.add(anim)
    }


    /**
     * 获取点赞类型关联文案
     */
    private fun thumbUpDoc(type: String): String {
        data?.danmuDocMap?.get(type)?.let {
            // Picks a random phrase among those configured for this type.
            return it[random.nextInt(it.size)]
        }
        LiveLog.d("".javaClass.simpleName, "thumbUpDoc() not match: $type")
        // With no phrases for the type, the text ends right after the colon.
        return ""
    }


    /**
     * 获取点赞类型名称
     */
    private fun thumbUpType(type: String): String {
        return when (type) {
            "right" -> "点赞"
            "wrong" -> "鼓励"
            else -> {
                LiveLog.d("点赞".javaClass.simpleName, "thumbUpType() not match: $type")
                "点赞"
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }


    /**
     * 接收到点赞列表弹幕信息
     */
    fun onReceiveDanmu(thumbUp: StudentDashboardThumbUpP2P) {
        LiveLog.d(this::class.java.simpleName, "onReceiveDanmu() ${thumbUp.thumb_ups}")
        // A null list is ignored.
        val infos = thumbUp.thumb_ups ?: return
        if (!infos.isNullOrEmpty()) {
            // Null if data or its list is absent, true if the queue was empty; only then is
            // playDanmu needed, because a non-empty queue is already being drained by the running
            // chain.
            val isNull = data?.thumbUpList?.isEmpty()
            // Inserted at the head so new thumb-ups play before the looping ones.
            data?.thumbUpList?.addAll(0, infos) // 头部
            if (isNull != false) playDanmu()
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LiveLog.d(this::class.java.simpleName, "onSizeChanged() width:${width}")
        // Width first becomes positive here, so items queued before layout start now.
        playDanmu()
    }


    //==========================================================================================
    //////////////////////////////////////////状态播放//////////////////////////////////////////
    //==========================================================================================

    /**
     * 播放弹幕
     */
    @Synchronized
    fun playDanmu() {
        LiveLog.d(this::class.java.simpleName, "playDanmu()")
        // Only one launch at a time; the next one waits for the spacing check or the end of a
        // play.
        if (!isIdle) {
            return
        }
        // Before layout the width is 0; onSizeChanged retries.
        if (width <= 0) {
            return
        }

        val info = nextDanmu() ?: return
        val danmuDoc = info.danmuDoc // 文案
        val view = nextDanmuView() // 视图
        lastDanmuView = view
        view.tag = info
        // Set before starting so the new view's update listener can free the lane later.
        isIdle = false
        startDanmuAnim(view, info, danmuDoc)
    }


    /**
     * 销毁
     */
    fun release() {
        // startDanmuAnim checks this flag, so a launch already under way does not start its
        // animator.
        released = true
        data = null

        // Cancelling routes to onAnimFinish with isEnd false, which only removes listeners, so no
        // view returns to the pool or triggers another launch.
        playingAnims.forEach { it.cancel() }

        playingList.forEach { view ->
            val info = view.tag
            if (info is ThumbUpInfo) {
                data?.thumbUpList?.add(info)
            }
            // Tags are cleared so no view keeps a reference to its ThumbUpInfo.
            view.tag = null
        }

        idleList.forEach { view ->
            val info = view.tag
            if (info is ThumbUpInfo) {
                data?.thumbUpList?.add(info)
            }
            view.tag = null
        }
    }
}
