/*
 * Plays the full-screen group PK sequence as SVGA animations over the live room: searching for an
 * opponent, the match card, a score-progress bar, the result card, and then a treasure box that is
 * shown, loops until clicked, and opens. Each stage is started by a public show method, which sets
 * mCurrentType (and for boxes mCurrentSVGAType), and parseAssetAnim decodes the asset. When the
 * animation finishes, svgaAnimFinish reads those two fields to pick the next stage or to dismiss.
 * A click on the looping box sends a reward request over the socket, and the response opens the
 * box and flies star images toward the teacher area. Messages through CourseMessageDispatch tell
 * the chat area, bubble panel and deep-reward logic what happened, and dissmissView hands the view
 * back to the feature for removal.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppk3screen

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.squareup.wire.Message
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.feature.event.NativeHaixingUpdateEvent
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.StartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UpdatePkResultBroadcast
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.widget.TouchAreaSVGAImage
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKNotify
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKScoreAnimNotify
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean.ChatAreaPKScoreUpdate
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.view.HorizontalProgressView
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.view.RollingTextView
import com.sybelio.library.liveroom.os.three.feature.grouppknew.data.CheckDeepReward
import com.sybelio.library.liveroom.os.three.feature.grouppknew.data.DeepPkRewardNotify
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.callback.IInsertBubbleNotify
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.utils.Utils

import java.util.Locale

/**
 * A single overlay instance is reused for every stage, so fields such as mPKResult and the two
 * type markers carry state from one animation to the next; removal is always delegated to
 * mFeature.
 */
class GroupPK3ScreenAnimView(context: Context) : BaseObserverView(context), CourseRefreshLayoutObserver {

    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.VALUE_PARAMETER
    )
    /**
     * Stage markers stored in mCurrentType; svgaAnimFinish and the decode error handler branch on
     * them to decide what follows the current animation.
     */
    private annotation class PKViewType {
        companion object {
            const val TYPE_SHOW_DEFAULT = 0
            const val TYPE_SHOW_SEARCH = 1
            const val TYPE_SHOW_MATCH = 2
            const val TYPE_SHOW_SCORE_PROGRESS = 3
            const val TYPE_SHOW_PK_RESULT = 4
            const val TYPE_SHOW_PK_BOX = 5
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.VALUE_PARAMETER
    )
    /**
     * Box-animation markers stored in mCurrentSVGAType; they pick the asset in showBoxAction,
     * enable clicks only during the loop, and trigger the star effect and open sound during the
     * open animation.
     */
    private annotation class SVGAAnimType {
        companion object {
            const val SVGA_TYPE_BOX_SHOW = 1 //显示宝箱
            const val SVGA_TYPE_BOX_SHOW_LOOP = 2 //宝箱点击循环
            const val SVGA_TYPE_BOX_OPEN = 3 //打开宝箱
        }
    }

    /**
     * Stays null when the single-argument constructor is used, in which case dissmissView does
     * nothing and the reward request is sent with a null pk id.
     */
    private var mFeature: GroupPk3ScreenFeature? = null
    /**
     * Created lazily by initSVGAView and then reused for every animation, so its callback and
     * drawable are replaced on each parseAssetAnim.
     */
    var mSvgaImageView: TouchAreaSVGAImage? = null
    /**
     * Inflated once on the first showScoreProgress and kept for later score updates.
     */
    private var mScoreProgressView: View? = null
    /**
     * Current stage; written by every show method before it starts its animation, then read when
     * that animation ends or fails.
     */
    private var mCurrentType = PKViewType.TYPE_SHOW_DEFAULT
    /**
     * Which box animation is active; only meaningful while mCurrentType is TYPE_SHOW_PK_BOX.
     */
    private var mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW

    /**
     * Built on first use in soundPlay and released in onDestroy.
     */
    private var mSoundPool: SoundPool? = null

    //存储最近一次开始PK的数据
    private var mStartPkBroadcast: StartPkBroadcast? = null
    //PK结束数据
    private var mPKResult: StopPkBroadcast? = null
    //领取海星后返回
    private var mPKRewardRes: GetPkRewardRes? = null

    //PK结束的时间
    private var mPKEndTime: Long = System.currentTimeMillis()
    /**
     * Blocks duplicate reward requests from repeated clicks; set in submitHaixing and cleared only
     * when submitHaixingResponse runs.
     */
    private var isRequesting = false
    /**
     * Set to true once and never reset here, so the star effect plays at most once per instance.
     */
    private var isShowAwardStarAnim = false

    /**
     * Constructor used by the feature; it keeps a reference so the view can ask to be released and
     * can read the current pk id.
     */
    constructor(context: Context, feature: GroupPk3ScreenFeature) : this(context) {
        mFeature = feature
    }

    /**
     * The feature owns attaching and removing this view, so every exit path goes through here.
     */
    private fun dissmissView() {
        mFeature?.releaseCurrentView(this)
    }

    /**
     * Lazily builds the click-aware SVGA view that fills this layout, and attaches it only if it
     * has no parent. Adding a view that already has a parent would throw, and this runs before
     * every animation.
     */
    private fun initSVGAView() {
        val svga = mSvgaImageView ?: let {
            TouchAreaSVGAImage(context).apply {
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundColor(Color.parseColor("#7F000000"))
                //svga 点击区域
                setClickAreaPercent(TouchAreaSVGAImage.BoxSVGAClickPercent(0.5f, 0.8f))
                // Taps inside the configured area are forwarded to svgaClick, which ignores them
                // unless the box is looping.
                setClickAreaCallback(object : TouchAreaSVGAImage.IClickAreaListener {
                    override fun click(view: View) {
                        svgaClick()
                    }
                })
            }
        }
        mSvgaImageView = svga
        svga.takeIf {
            it.parent == null
        }?.run {
            addView(this)
        }
    }

    /**
     * Decodes the named asset asynchronously and, on success, replaces the current animation with
     * it: the old callback is cleared, the old animation is stopped, text layers are filled from
     * replaceKey, loop count and clear behaviour are set, and a fresh callback is attached before
     * starting. On failure the current stage decides whether to skip ahead or dismiss.
     */
    private fun parseAssetAnim(
        svgaAssetName: String,
        loops: Int,
        replaceKey: HashMap<String, SVGAReplaceText>?,
        clearsAfterStop: Boolean = true
    ) {
        SVGAParserUtil.decodeFromAsset(svgaAssetName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Decoding finishes later than the call, so the view may already be gone; touching
                // it then would add views to a detached layout.
                if (isDetached) return
                initSVGAView()
                // The callback is removed before the previous animation is stopped, and
                // setAnimCallback attaches a new one only after the new drawable is in place.
                mSvgaImageView?.setCallback(null)
                mSvgaImageView?.stopAnimation(false)

                val dynamicEntity = SVGADynamicEntity()
                // Each entry maps an SVGA layer key to the text drawn into that layer; null means
                // the asset plays unchanged.
                replaceKey?.apply {
                    forEach { (type, svgaReplaceText) ->
                        replaceText(type, svgaReplaceText, dynamicEntity)
                    }
                }

                val drawable = SVGADrawable(videoItem, dynamicEntity)
                mSvgaImageView?.setImageDrawable(drawable)
                mSvgaImageView?.loops = loops
                // Forward fill keeps the last frame on screen when the animation ends, which
                // matters when clearsAfterStop is false, as for the box show and search
                // animations.
                mSvgaImageView?.fillMode = SVGAImageView.FillMode.Forward
                mSvgaImageView?.clearsAfterStop = clearsAfterStop
                setAnimCallback()
                mSvgaImageView?.startAnimation()

                // The open sound is tied to starting the box-open animation, so it plays together
                // with the first frame.
                if (SVGAAnimType.SVGA_TYPE_BOX_OPEN == mCurrentSVGAType) soundPlay(R.raw.live_os_three_sound_staropen)
            }

            // A decode failure must not strand the overlay. Search, match and box stages dismiss
            // at once. The result stage skips straight to showing the box so the reward flow
            // continues. Default and score-progress stages do nothing.
            override fun onError() {
                when (mCurrentType) {
                    PKViewType.TYPE_SHOW_SEARCH,
                    PKViewType.TYPE_SHOW_MATCH -> {//连接匹配失败，动画播放失败，直接退出动画View
                        dissmissView()
                    }
                    PKViewType.TYPE_SHOW_PK_RESULT -> {//结果展示
                        mPKResult?.apply {
                            showBox(pk_result, SVGAAnimType.SVGA_TYPE_BOX_SHOW, null)
                        }
                    }
                    PKViewType.TYPE_SHOW_PK_BOX -> {
                        dissmissView()
                    }
                }
            }
        })
    }

    /**
     * Renders the replacement text as a single-line StaticLayout for the given SVGA key. With
     * width 200 the text is laid out in 200 px and ellipsized at 197 px, using the alignment and
     * truncation side from the SVGAReplaceText.
     */
    private fun replaceText(replaceKey: String, value: SVGAReplaceText, dynamicEntity: SVGADynamicEntity) {
        val textPaint = TextPaint().apply {
            color = Color.parseColor(value.color) // 文字颜色
            textSize = value.size // 文字大小
            textAlign = Paint.Align.LEFT // 左对齐
        }
        dynamicEntity.setDynamicText(
            StaticLayout.Builder
                .obtain(value.text, 0, value.text.length, textPaint, value.width) // 文字字符串、宽度
                .setMaxLines(1) // 最大行数
                .setAlignment(value.align)
                .setEllipsize(value.ellipse)
                .setEllipsizedWidth(value.width - 3) // 裁剪
                .setIncludePad(false) // 去除行间的空隙
                .build(),
            replaceKey // 对应 svga 的变量名
        )
    }

    /**
     * 星星奖励特效处理
     */
    private fun showAwardStarAnim() {


        // Flies one star image per rewarded item from the screen middle toward the teacher area.
        // It runs only once, only when a reward response is stored, and not while the master view
        // is full screen.
        mPKRewardRes?.let {
            var rewardCount = it.reward_count
            if (isShowAwardStarAnim || LiveCourseGlobalConfig.isMasterFullScreen || isDetached) return
            isShowAwardStarAnim = true
            val layoutData: CourseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            // Caps the number of star views: a reward of 12 creates 8 stars, and a reward of 3
            // creates 3.
            if (rewardCount > 8) {
                rewardCount = 8
            }

            for (i in 0 until rewardCount) {
                val imageView = ImageView(context)
                ImageSupport.setBackgroundResource(imageView, R.drawable.live_os_common_starred_award_anim_img)
                // Stars stay invisible until their staggered start, so the queued ones are not
                // visible at their start position.
                imageView.visibility = View.INVISIBLE
                imageView.scaleX = 2f
                imageView.scaleY = 2f

                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                // Places every star one third down the landscape screen plus 15 dp; with a
                // landscape height of 900 px the top margin is 300 px plus 15 dp.
                layoutParams.topMargin = layoutData.landscapeScreenHeight / 3 + Utils.dip2px(context, 15f)
                // Index 0 puts the stars beneath the SVGA view in drawing order.
                addView(imageView, 0, layoutParams)

                // The horizontal travel is from screen centre to the teacher area. With a screen
                // width of 1600 and a teacher width of 400, targetX is 800 − 400 + 8 dp.
                val targetX = layoutData.landscapeScreenWidth / 2f - layoutData.teacherWidth + Utils.dip2px(context, 8f)
                val targetY = layoutData.landscapeScreenHeight / 3f + Utils.dip2px(context, 15f) - layoutData.landscapeTeacherHeight

                val imageViewAnim: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    imageView,
                    PropertyValuesHolder.ofFloat("translationX", 0f, targetX),
                    PropertyValuesHolder.ofFloat("translationY", 0f, -targetY),
                    PropertyValuesHolder.ofFloat("scaleX", 2f, 3f, 0.5f),
                    PropertyValuesHolder.ofFloat("scaleY", 2f, 3f, 0.5f),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
                )
                imageViewAnim.duration = 300
                imageViewAnim.interpolator = DecelerateInterpolator()
                imageViewAnim.addListener(object : SimpleAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        imageView.visibility = View.VISIBLE
                        soundPlay(R.raw.live_os_three_sound_addstar)
                    }

                    // Each star removes itself when done, so no views pile up, unless the overlay
                    // has already been detached.
                    override fun onAnimationEnd(animation: Animator) {
                        if (isDetached) return
                        imageView.visibility = View.GONE
                        if (null != imageView.parent) {
                            removeView(imageView)
                        }
                    }
                })
                // Starts are staggered by 200 ms, so with 8 stars the last one begins at 1400 ms
                // and ends at 1700 ms.
                imageViewAnim.startDelay = i * 200L
                imageViewAnim.start()
            }
        }
    }

    /**
     * Plays the match card once, with our group name left-aligned and the opponent's right-aligned
     * in 200 px slots. Its end leads to dismissal through svgaAnimFinish.
     */
    private fun showPKStart(startPkBroadcast: StartPkBroadcast) {
        mCurrentType = PKViewType.TYPE_SHOW_MATCH
        val replaceKey: HashMap<String, SVGAReplaceText> = hashMapOf(
            "img_match_l_text1" to SVGAReplaceText(
                text = startPkBroadcast.group_name ?: "",
                color = "#FFFFFF",
                size = 28f,
                width = 200,
                align = Layout.Alignment.ALIGN_NORMAL
            ),
            "img_match_r_text1" to SVGAReplaceText(
                text = startPkBroadcast.opponent_group_name ?: "",
                color = "#FFFFFF",
                size = 28f,
                width = 200,
                align = Layout.Alignment.ALIGN_OPPOSITE
            )
        )
        parseAssetAnim(
            svgaAssetName = "liveroom_3screen_pk_match.svga",
            loops = 1,
            replaceKey = replaceKey
        )
    }

    /**
     * Drops the score panel in from 200 px above with a bounce over 500 ms, then fills in the
     * scores and bars once it has landed.
     */
    private fun showScoreEnterAnim(view: View, preData: GroupPKInfo?, data: UpdatePkResultBroadcast) {
        val objectAnimator = ObjectAnimator.ofFloat(view, "translationY", -200f, 0f).apply {
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator?) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // The bar and score animations are skipped if the overlay was removed during
                    // the drop.
                    if (isDetached) return
                    updateScore(view, preData, data)
                }
            })
            interpolator = BounceInterpolator()
            duration = 500
        }
        objectAnimator.start()
    }

    /**
     * Slides the score panel back up over 200 ms, then signals that the score animation is done
     * and dismisses the overlay. Nothing happens if the panel was never inflated.
     */
    private fun showScoreExitAnim() {
        mScoreProgressView ?: return
        val objectAnimator = ObjectAnimator.ofFloat(mScoreProgressView, "translationY", 0f, -200f).apply {
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator?) {
                    mScoreProgressView?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (isDetached) return
                    // Listeners of I3ScreenPKScoreAnimNotify learn that the panel has left before
                    // this view is released.
                    CourseMessageDispatch.withNotify().sendEmptyMessage(I3ScreenPKScoreAnimNotify::class.java)
                    dissmissView()
                }
            })
            interpolator = DecelerateInterpolator()
            duration = 200
        }
        objectAnimator.start()
    }

    /**
     * Handles only the delayed exit message, and also carries socket responses back through post.
     * As a no-looper Handler it runs on the thread that constructs this view.
     */
    val mHandler = Handler({ msg ->
        if (msg.what == MSG_TYPE_SHOW_PK_PROGRESS_EXIT) {
            showScoreExitAnim()
        }
        true
    })

    /**
     * Fills the inflated score panel. It sets labels, rolls both scores from their previous
     * values, and animates the two bars from 0 to the rates in the broadcast over 900 ms. After
     * the right bar finishes, it notifies the chat area and schedules the panel exit 3 s later.
     */
    fun updateScore(view: View, preData: GroupPKInfo?, data: UpdatePkResultBroadcast) {
        val leftLabel = view.findViewById<TextView>(R.id.liveroom_3s_pk_left_tv_label)
        val rightLabel = view.findViewById<TextView>(R.id.liveroom_3s_pk_right_tv_label)
        val leftPercent = view.findViewById<TextView>(R.id.liveroom_3s_pk_left_progress_tv)
        val rightPercent = view.findViewById<TextView>(R.id.liveroom_3s_pk_right_progress_tv)

        val leftProgressView = view.findViewById<HorizontalProgressView>(R.id.liveroom_3s_pk_left_progress_view)
        val rightProgressView = view.findViewById<HorizontalProgressView>(R.id.liveroom_3s_pk_right_progress_view)

        val leftScore = view.findViewById<RollingTextView>(R.id.liveroom_3screen_grouppk_left_score_tv)
        val rightScore = view.findViewById<RollingTextView>(R.id.liveroom_3screen_grouppk_right_score_tv)

        // 用答题进度还是答题正确率
        val hasRightAnswer = !data.has_right_answer
        // When the broadcast's has_right_answer flag is false, the labels and bars use submit
        // rates; otherwise they use right-answer rates.
        if (hasRightAnswer) {
            leftLabel.text = "我方完成率"
            rightLabel.text = "对方完成率"
        } else {
            leftLabel.text = "我方正确率"
            rightLabel.text = "对方正确率"
        }

        // The rolling text starts from the last known scores, or from 0 when there is no earlier
        // data, so the roll shows the change.
        leftScore.setPreText((preData?.score ?: 0).toString())
        rightScore.setPreText((preData?.opponent_score ?: 0).toString())

        // preData is updated in place to the new values, so the caller's object becomes the
        // starting point for the next update.
        preData?.apply {
            group_id = data.group_id  //分组的id
            group_name = data.group_name //分组的名称
            score = data.score     //分组的得分
            opponent_group_id = data.opponent_group_id  //对方分组的id
            opponent_group_name = data.opponent_group_name //对方分组的名称
            opponent_score = data.opponent_score     //对方分组的得分
        }

        leftProgressView.apply {
            setFrontColor("#FF9734")
            setBackColor("#0C000000")
            setCornerRound(Utils.dip2px(context, 5f).toFloat())
        }

        rightProgressView.apply {
            setBackColor("#0C000000")
            setFrontColor("#78AEFF")
            setCornerRound(Utils.dip2px(context, 5f).toFloat())
            // The right bar draws reversed, so the two bars grow toward each other's side.
            setReverseDraw(true)
        }

        val leftProgressAnim = if (hasRightAnswer) {
            ValueAnimator.ofFloat(0f, data.submit_rate.toFloat())
        } else {
            ValueAnimator.ofFloat(0f, data.right_rate.toFloat())
        }
        leftProgressAnim.apply {
            addUpdateListener { animation ->
                if (isDetached) return@addUpdateListener
                val v = animation.animatedValue as Float
                // Percent text is the truncated animated value, so a rate of 75.6 ends showing
                // "75%".
                leftPercent.text = String.format(Locale.SIMPLIFIED_CHINESE, "%d%%", v.toInt())
                leftProgressView.setProgress(v)
            }
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (isDetached) return
                    soundPlay(R.raw.live_os_three_sound_scoring)
                    // Our score rolls to its new value only after our bar has filled, together
                    // with the scoring sound.
                    leftScore.updateText(data.score.toString())
                }
            })
            duration = 900
            interpolator = AccelerateDecelerateInterpolator()
        }.start()

        val rightProgressAnim = if (hasRightAnswer) {
            ValueAnimator.ofFloat(0f, data.opponent_submit_rate.toFloat())
        } else {
            ValueAnimator.ofFloat(0f, data.opponent_right_rate.toFloat())
        }
        rightProgressAnim.apply {
            addUpdateListener { animation ->
                if (isDetached) return@addUpdateListener
                val v = animation.animatedValue as Float
                rightPercent.text = String.format(Locale.SIMPLIFIED_CHINESE, "%d%%", v.toInt())
                rightProgressView.setProgress(v)
            }
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (isDetached) return
                    // The opponent's score rolls when the right bar ends; both bars run 900 ms, so
                    // this is the last step of the update.
                    rightScore.updateText(data.opponent_score.toString())
                    //动画结束之后去触发聊天区动画
                    CourseMessageDispatch.withNotify(context).sendMessage(
                        I3ScreenPKNotify::class.java,
                        ChatAreaPKScoreUpdate(data.score, data.opponent_score)
                    )
                    // The panel stays visible for 3 s after both bars finish, then mHandler
                    // triggers showScoreExitAnim.
                    mHandler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_PK_PROGRESS_EXIT, 3000)
                }
            })
            duration = 900
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    /**
     * 宝箱显示
     */
    fun showBox(result: Int, type: Int, reward: Int?) {
        // In new playback, the first box display waits for the server sea-star check to finish.
        // showBoxAction runs whatever grant says, and then consults the local record itself.
        if (LiveCourseGlobalConfig.isNewPlayback && SVGAAnimType.SVGA_TYPE_BOX_SHOW == type) {
            PlaybackHttpManager.checkSeaStar(
                mPKResult?.pk_id ?: "",
                object : CheckSeaStarCallback {
                    override fun onFinished(grant: Boolean) {
                        showBoxAction(result, type, reward)
                    }
                })
        } else {
            showBoxAction(result, type, reward)
        }
    }

    /**
     * Chooses the gold or silver box asset for the requested box stage and starts it. The loop
     * stage repeats with loops set to -1 and logs an event; the open stage overlays the reward
     * count.
     */
    fun showBoxAction(result: Int, type: Int, reward: Int?) {
        if (SVGAAnimType.SVGA_TYPE_BOX_SHOW == type && LiveCourseGlobalConfig.isNewPlayback) {
            // In new playback, a box already claimed for this pk id is not shown again: a message
            // event is sent and the overlay closes.
            if (LiveCourseGlobalConfig.PAYBACK_INFO.checkSeaStar(mPKResult?.pk_id ?: "")) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "该宝箱已领取过")
                dissmissView()
                return
            }
        }
        mCurrentType = PKViewType.TYPE_SHOW_PK_BOX

        var svgaName = ""
        var clearsAfterStop = false

        // Results 1 and 2 use the gold assets and every other value uses silver. Any type other
        // than show or loop is treated as open.
        when (result) {
            1, 2 -> when (type) {
                SVGAAnimType.SVGA_TYPE_BOX_SHOW -> {
                    // mCurrentSVGAType is set before decoding, so the callback and click handling
                    // see the new box stage even while the asset loads.
                    mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW
                    clearsAfterStop = false
                    svgaName = "liveroom_gold_box_show.svga"
                }
                SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP -> {
                    mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP
                    clearsAfterStop = true
                    svgaName = "liveroom_gold_box_show_loop.svga"
                }
                else -> {
                    mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_OPEN
                    clearsAfterStop = true
                    svgaName = "liveroom_gold_box_open.svga"
                }
            }
            else -> when (type) {
                SVGAAnimType.SVGA_TYPE_BOX_SHOW -> {
                    mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW
                    clearsAfterStop = false
                    svgaName = "liveroom_silver_box_show.svga"
                }
                SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP -> {
                    mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP
                    clearsAfterStop = true
                    svgaName = "liveroom_silver_box_show_loop.svga"
                }
                else -> {
                    mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_OPEN
                    clearsAfterStop = true
                    svgaName = "liveroom_silver_box_open.svga"
                }
            }
        }
        if (SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP == type) {
            LiveRoomSdkStatisticsManager.onEventInfo("show_treasure_animation")
            parseAssetAnim(svgaName, -1, null, clearsAfterStop)
        }else{
            var replaceKey: HashMap<String, SVGAReplaceText>? = null
            if (SVGAAnimType.SVGA_TYPE_BOX_OPEN == type) {
                // A reward of 5 writes "+5" into the text layer; with no reward the open animation
                // plays without text.
                reward?.apply {
                    replaceKey = hashMapOf(
                        "img_pkxx_text" to SVGAReplaceText(
                            text = "+$this",
                            color = "#FFFFFF",
                            size = 35f,
                            width = 500,
                            align = Layout.Alignment.ALIGN_NORMAL
                        )
                    )
                }
            }
            parseAssetAnim(svgaName, 1, replaceKey, clearsAfterStop)
        }
    }

    /**
     * Resumes at the box stage after rejoining. If there is no stored result, an empty
     * StopPkBroadcast is created so the result code can be kept for later box stages. A null
     * pkResult shows nothing.
     */
    fun showBoxRejoin(pkResult: Int?) {
        if (mPKResult == null) mPKResult = StopPkBroadcast.Builder().build()
        pkResult?.apply {
            mPKResult?.pk_result = this
            showBox(this, SVGAAnimType.SVGA_TYPE_BOX_SHOW, null)
        }
    }

    /**
     * Records the end time used for the 60-second bubble window, stores the result for the box
     * stages that follow, and plays the result card whose asset depends on pk_result 0, 1 or 2.
     * Any other value plays nothing, so the sequence stops here.
     */
    fun showPkOver(stopPkBroadcast: StopPkBroadcast) {
        mPKEndTime = System.currentTimeMillis()
        mCurrentType = PKViewType.TYPE_SHOW_PK_RESULT
        mPKResult = stopPkBroadcast

        val svgaAssetName = when (stopPkBroadcast.pk_result) {
            0 -> "liveroom_3screen_pk_result_losser.svga"
            1 -> "liveroom_3screen_pk_result_equal.svga"
            2 -> "liveroom_3screen_pk_result_winner.svga"
            else -> null
        }

        svgaAssetName?.apply {
            val replaceKey: HashMap<String, SVGAReplaceText> = hashMapOf(
                "img_ziji_text1" to SVGAReplaceText(
                    text = stopPkBroadcast.group_name ?: "",
                    color = "#333333",
                    size = 30f,
                    width = 200
                ),
                "img_duifang_text1" to SVGAReplaceText(
                    text = stopPkBroadcast.opponent_group_name ?: "",
                    color = "#333333",
                    size = 30f,
                    width = 200
                )
            )
            (stopPkBroadcast.score).apply {
                // The font shrinks as scores get longer, based on the larger score: 105 against 7
                // uses 45, 12 against 3 uses 55, and 4 against 6 uses 65, always in a 120 px slot.
                val score = this
                val oppScore = (stopPkBroadcast.opponent_score)
                //达到三位数的时候字体自适应
                if (score > 99 || oppScore > 99) {
                    replaceKey["img_l_bf_text"] = SVGAReplaceText(
                        text = score.toString(),
                        color = "#FFFFFF",
                        size = 45f,
                        width = 120,
                    )
                    replaceKey["img_r_bf_text"] = SVGAReplaceText(
                        text = stopPkBroadcast.opponent_score.toString(),
                        color = "#FFFFFF",
                        size = 45f,
                        width = 120,
                    )
                } else if (score > 9 || oppScore > 9) {
                    replaceKey["img_l_bf_text"] = SVGAReplaceText(
                        text = score.toString(),
                        color = "#FFFFFF",
                        size = 55f,
                        width = 120,
                    )
                    replaceKey["img_r_bf_text"] = SVGAReplaceText(
                        text = stopPkBroadcast.opponent_score.toString(),
                        color = "#FFFFFF",
                        size = 55f,
                        width = 120,
                    )
                } else {
                    replaceKey["img_l_bf_text"] = SVGAReplaceText(
                        text = score.toString(),
                        color = "#FFFFFF",
                        size = 65f,
                        width = 120,
                    )
                    replaceKey["img_r_bf_text"] = SVGAReplaceText(
                        text = stopPkBroadcast.opponent_score.toString(),
                        color = "#FFFFFF",
                        size = 65f,
                        width = 120,
                    )
                }
            }
            parseAssetAnim(
                svgaAssetName = svgaAssetName,
                loops = 1,
                replaceKey = replaceKey
            )
        }
    }

    /**
     * Shows the score panel for one score update. It inflates the pad or phone layout on first
     * use, sizes it, attaches it if not attached, plays the rolling sound and starts the drop-in
     * animation.
     */
    fun showScoreProgress(preData: GroupPKInfo?, data: UpdatePkResultBroadcast) {
        mCurrentType = PKViewType.TYPE_SHOW_SCORE_PROGRESS
        mHandler.removeMessages(MSG_TYPE_SHOW_PK_PROGRESS_EXIT)

        if (null == mScoreProgressView) {
            mScoreProgressView = if (LiveCourseGlobalConfig.isPadLayout) {
                inflate(context, R.layout.live_os_three_group_pk_score_view_pad, null)
            } else {
                inflate(context, R.layout.live_os_three_group_pk_score_view, null)
            }
        }
        // Hidden until the enter animation starts, so the panel does not flash at its final
        // position.
        mScoreProgressView?.visibility = View.INVISIBLE
        val layoutData: CourseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA

        // The panel width is the device width minus the landscape second-area width; with 2000 and
        // 500 it is 1500 px.
        val layoutParams = RelativeLayout.LayoutParams(
            layoutData.deviceScreenWidth - layoutData.landscapeSecondWidth,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // It is centred only in master full-screen mode; onRefreshLayout keeps this rule in step
        // after rotation.
        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        mScoreProgressView?.takeIf {
            it.parent == null
        }?.apply {
            addView(this, layoutParams)
        }

        soundPlay(R.raw.live_os_three_sound_rolling)
        // The panel is non-null here because it was inflated above when missing.
        showScoreEnterAnim(view = mScoreProgressView!!, preData, data)
    }

    /**
     * First stage of a PK. The broadcast is kept so that the match card can be built from it when
     * the search animation ends.
     */
    fun showSearchOpponent(startPkBroadcast: StartPkBroadcast) {
        mStartPkBroadcast = startPkBroadcast
        mCurrentType = PKViewType.TYPE_SHOW_SEARCH
        parseAssetAnim("liveroom_3screen_pk_search.svga", loops = 1, replaceKey = null, clearsAfterStop = false)
    }

    /**
     * Requests the box reward for the stored result, the feature's pk id and the watched duration
     * in whole units of UserLiveDuration. Nothing is sent without a stored result or while a
     * request is pending.
     */
    private fun submitHaixing() {
        mPKResult?.apply {
            // The click event is logged before the pending check, so repeated clicks are all
            // recorded.
            LiveRoomSdkStatisticsManager.onEventAnyInfo("click_open_treasure", pk_result)
            if (isRequesting) return
            isRequesting = true
            LiveSocketManager.request3ScreenPKReward(
                pk_result, mFeature?.pkId, (UserLiveDuration.getLiveDuration() ?: 0L).toInt(),
                object : LiveSocketManager.SocketCallback{
                    override fun onRequestReady(requestPackage: RequestPackage?) {

                    }

                    override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
                      // Responses that arrive after removal are dropped; otherwise handling moves
                      // to mHandler's thread because it touches views.
                      if(isDetached) return
                        mHandler.post {
                            submitHaixingResponse(response as? GetPkRewardRes)
                        }
                    }

                }
            )
        }
    }

    /**
     * Handles the reward reply. It clears the pending flag, stores the reply for the star effect,
     * broadcasts the new count, and, within 60 s of the PK end, inserts a chat bubble with the
     * current user. It then plays the box-open animation with the count. A null reply dismisses
     * the overlay.
     */
    fun submitHaixingResponse(pkRewardRes: GetPkRewardRes?) {
        isRequesting = false
        mPKRewardRes = pkRewardRes
        pkRewardRes?.apply {
            val reward_count = reward_count
            LiveRoomSdkStatisticsManager.onEventAnyInfo("receive_treasure_success", reward_count)
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE, NativeHaixingUpdateEvent(reward_count))
            // Uses the time set in showPkOver: a reply 45 s after the end posts the bubble, and
            // one 70 s after does not.
            if (System.currentTimeMillis() - mPKEndTime < 60_000) {
                CourseMessageDispatch
                    .withNotify()
                    .sendMessage(
                        IInsertBubbleNotify::class.java,
                        GetPkRewardBroadcast.Builder()
                            .apply {
                                val data = LiveCourseGlobalConfig.COURSE_DATA
                                // A missing user id is sent as 0.
                                user_id = (data.userId)?.toInt() ?: 0
                                nickname = data.nickname
                            }
                            .build()

                    )
            }
            mPKResult?.apply {
                showBox(pk_result, SVGAAnimType.SVGA_TYPE_BOX_OPEN, reward_count)
            }
        } ?: dissmissView()

    }

    override fun updateViewLayout() {

    }

    override fun releaseView() {

    }

    /**
     * Registers the common session observer, through which this view receives layout refreshes.
     */
    override fun init(context: Context?) {
        super.init(context)
        bingingObserverHandler(CourseCommonSessionObserver(this))
    }

    /**
     * Cancels the pending panel exit, detaches the SVGA click and frame callbacks, stops playback
     * and frees the sound pool, so no callback touches this view after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        mSvgaImageView?.apply {
            setClickAreaCallback(null)
            callback = null
            stopAnimation()
        }
        mSoundPool?.release()
        mSoundPool = null
    }

    /**
     * Loads the raw resource into a shared pool with up to 8 streams and plays it once at half
     * volume when loading reports success. Each call loads the sample again and replaces the
     * pool's load listener.
     */
    fun soundPlay(fileName: Int) {
        if (mSoundPool == null) {
            mSoundPool =
                SoundPool.Builder().setMaxStreams(8).setAudioAttributes(
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA).build()
                ).build()
        }
        val load = mSoundPool!!.load(context, fileName, 1)
        mSoundPool!!.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if (status == 0) {
                soundPool.play(sampleId, 0.5f, 0.5f, 1, 0, 1f)
            }
        }
    }

    /**
     * 屏幕转屏的回调检测
     */
    override fun onRefreshLayout(
        data: CourseActivityLayoutData?,
        layoutChange: Boolean
    ) {
        // After a layout refresh, the score panel's centring is re-applied: centred in master
        // full-screen mode, otherwise aligned by its other rules. It does nothing before the panel
        // exists.
        mScoreProgressView?.apply {
            if (LiveCourseGlobalConfig.isMasterFullScreen) {
                val layoutParams = layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                this.layoutParams = layoutParams
            } else {
                val layoutParams = layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                this.layoutParams = layoutParams
            }
        }
    }

    /**
     * Installs the frame and finish listener for the animation just set. Only the box-open
     * animation reacts to frames, and every stage reacts to the finish.
     */
    fun setAnimCallback() {
        mSvgaImageView?.callback = object : SVGACallback {
            override fun onStep(frame: Int, percentage: Double) {
                if (mCurrentSVGAType == SVGAAnimType.SVGA_TYPE_BOX_OPEN) {
                    // The star effect starts as soon as the open animation passes 10%; returning
                    // here skips the end check for that frame.
                    if (!isShowAwardStarAnim && percentage > 0.1) {
                        showAwardStarAnim()
                        return
                    }
                    // Near the last frame, with the new playback API, the overlay is dismissed 3 s
                    // later if nothing else has removed it.
                    if (percentage >= 0.999999) {
                        if (LiveCourseGlobalConfig.isPlaybackNewApi) {
                            handler.postDelayed({
                                //svga播放完成后3s，还没有点击，自动隐藏
                                dissmissView()
                            }, 3000)
                        }
                    }
                }
            }

            override fun onFinished() {
                svgaAnimFinish()
            }

            override fun onPause() {

            }

            override fun onRepeat() {

            }
        }
    }

    /**
     * Moves the sequence on when an animation ends. Search leads to match, and match dismisses.
     * The result card leads to the box show, the box show leads to the loop, and the loop waits
     * for a click. The box open reports to the deep-reward logic and dismisses. The default and
     * score stages do nothing, because the score panel has its own timer.
     */
    private fun svgaAnimFinish() {
        when (mCurrentType) {
            PKViewType.TYPE_SHOW_DEFAULT -> {

            }
            PKViewType.TYPE_SHOW_SEARCH -> {
                mStartPkBroadcast?.apply {
                    showPKStart(this)
                }
            }
            PKViewType.TYPE_SHOW_MATCH -> {
                dissmissView()
            }
            PKViewType.TYPE_SHOW_SCORE_PROGRESS -> {

            }
            PKViewType.TYPE_SHOW_PK_RESULT -> {
                mPKResult?.apply {
                    showBox(pk_result, SVGAAnimType.SVGA_TYPE_BOX_SHOW, null)
                }
            }
            PKViewType.TYPE_SHOW_PK_BOX -> {
                mPKResult?.apply {
                    when (mCurrentSVGAType) {
                        SVGAAnimType.SVGA_TYPE_BOX_SHOW -> {
                            showBox(pk_result, SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP, null)
                        }
                        SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP -> {
                        }
                        SVGAAnimType.SVGA_TYPE_BOX_OPEN -> {
                            CourseMessageDispatch.withNotify().sendAsyncMessage(
                                DeepPkRewardNotify::class.java,
                                CheckDeepReward().apply {
                                    pkId = mPKResult?.pk_id ?: ""
                                    // The deep-reward check gets true only when pk_result is 2,
                                    // and false for any other result or when none is stored.
                                    result = mPKResult?.let { it.pk_result == 2 } ?: false
                                }
                            )
                            dissmissView()
                        }
                    }
                }
            }
        }
    }

    /**
     * Taps count only while the box loop is playing; taps during any other stage are ignored.
     */
    private fun svgaClick() {
        if (PKViewType.TYPE_SHOW_PK_BOX == mCurrentType && SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP == mCurrentSVGAType) {
            submitHaixing()
        }
    }

    /**
     * Describes one text layer replacement: the text, a color string passed to Color.parseColor,
     * the text size, the layout width in pixels, and the alignment and truncation, which default
     * to centred and end-ellipsized.
     */
    private data class SVGAReplaceText(
        val text: String,
        val color: String,
        val size: Float,
        val width: Int,
        val align: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
        val ellipse: TextUtils.TruncateAt = TextUtils.TruncateAt.END
    )

    companion object{
        /**
         * What identifies the delayed message that mHandler turns into the panel exit; it is
         * removed again in onDestroy.
         */
        private const val MSG_TYPE_SHOW_PK_PROGRESS_EXIT = 3001
    }
}
