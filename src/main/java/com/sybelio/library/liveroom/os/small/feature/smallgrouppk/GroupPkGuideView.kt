/*
 * Plays a sequence of SVGA animations for a small-class group PK: handing out teams, showing the
 * learner's own team card, a face-off with both teams' names, teachers and avatars, the score
 * result with a progress bar, and reward boxes. Each public show method first calls dismissView to
 * stop what was playing. It then decodes one animation, from bundled assets or, for a custom team
 * card, from a URL. In the decode callback it fills the text and image layers from
 * LiveCourseGlobalConfig.LIVE_INFO and starts the animation on one of the SVGAImageView children.
 * Some steps chain through finish callbacks: showDivideGroupView leads to showMyselfGroupView, and
 * showPKStartView leads to showPKStartAnima(false). Message 70032 goes out through
 * CourseMessageDispatch when a chain ends, when the close area or countdown label is tapped, or
 * when the start countdown runs out. Team and teacher names are cached by getGroupInfo, which must
 * run before any method writes those fields into text layers.
 */
package com.sybelio.library.liveroom.os.small.feature.smallgrouppk

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Message
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.utils.SVGARange
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeamUnitBroadcast
import com.sybelio.library.liveroom.os.support.image.ImageAsyncLoader
import com.sybelio.library.liveroom.os.support.widget.MySeekBarView
import com.sybelio.library.liveroom.support.CourseSVGASupport
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler
import com.sybelio.library.liveroom.support.image.Callback
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.library.liveroom.utils.Utils
import java.math.BigDecimal

/**
 * Owns all the PK players and handles taps on the views registered in init through onClick.
 */
class GroupPkGuideView(context: Context?, parentContainer: MessageData<Int>?) : BaseObserverView(context, parentContainer), View.OnClickListener {
    /**
     * Both hooks are empty; animations, callbacks and loaders are cleaned up through dismissView
     * and onReleaseAll instead.
     */
    override fun releaseView() {}
    override fun updateViewLayout() {}

    /**
     * Only WIN is compared against, so NONE and LOSE both pick the blue box assets.
     */
    enum class PK_RESULT {
        NONE, WIN, LOSE
    }

    private var mCtx: Context? = null
    private var root: RelativeLayout? = null
    /**
     * Shared by the face-off, reward box and box-opening animations, so each of those calls
     * replaces whatever drawable, callback or loop count the others left on it.
     */
    internal var pkStart: SVGAImageView? = null
    /**
     * Set to loop without end in init, so once started it keeps playing until dismissView stops
     * it.
     */
    private var pkOpponentShow: SVGAImageView? = null
    private var resultLayout: RelativeLayout? = null
    /**
     * Plays both grouppk_divide_group and grouppk_handcards; its finish callback decides the next
     * step and is reassigned by each method that uses it.
     */
    private var pkDivedeGroup: SVGAImageView? = null
    /**
     * Shown together with resultLayout, which every other show method hides.
     */
    private var pkResult: SVGAImageView? = null
    private var rlClose: RelativeLayout? = null
    private var pkMyCard: SVGAImageView? = null
    /**
     * Shows the start countdown text; a tap closes the overlay the same way the close area does.
     */
    private var tvCountDownStart: TextView? = null
    /**
     * What value posted by the countdown runnable; handleMessage ignores any other value.
     */
    private var MSG_COUNTDOWN_TIME = 1256
    /**
     * Seconds left in the countdown. reportCountDown sets it and each handleMessage tick
     * decrements it, so both share this mutable counter.
     */
    private var TOTAL_TIME_SEC = 5
    /**
     * Delay in milliseconds between countdown ticks, and also before the first one.
     */
    private var ONECE_TIME = 1000L
    /**
     * Receives both teams' scores after a result and animates to my team's percentage.
     */
    private var mySeekBar: MySeekBarView? = null
    /**
     * Inflates the layout into this view, caches the children and sets each player's loop count
     * once; showDivideGroupView and showPKRewardViewAnima later overwrite loops on pkDivedeGroup
     * and pkStart.
     */
    override fun init(context: Context) {
        super.init(context)
        val rootView = LayoutInflater.from(context).inflate(R.layout.live_os_small_grouppk, this, true)
        mCtx = context
        root = rootView.findViewById(R.id.root) as RelativeLayout
        pkStart = rootView.findViewById(R.id.pk_start) as SVGAImageView
        pkOpponentShow = rootView.findViewById(R.id.pk_show_opponent) as SVGAImageView
        resultLayout = rootView.findViewById(R.id.result_layout) as RelativeLayout
        pkDivedeGroup = rootView.findViewById(R.id.pk_divide_group) as SVGAImageView
        pkResult = rootView.findViewById(R.id.pk_result) as SVGAImageView
        rlClose = rootView.findViewById(R.id.rl_close) as RelativeLayout
        pkMyCard = rootView.findViewById(R.id.pk_my_card) as SVGAImageView
        tvCountDownStart = rootView.findViewById(R.id.tv_countdown_start) as TextView
        mySeekBar = rootView.findViewById(R.id.seekBar) as MySeekBarView
        pkStart?.setLoops(1);//只加载一次
        pkOpponentShow?.setLoops(0);//无限循环
        pkDivedeGroup?.setLoops(1);//只 加载一次
        pkResult?.setLoops(1);//只加载一次
        pkMyCard?.setLoops(1);//只加载一次

        pkOpponentShow?.setOnClickListener(this)
        rlClose?.setOnClickListener(this)
        tvCountDownStart?.setOnClickListener(this)
        // mutate() gives this view its own background drawable, so the alpha of 180 out of 255
        // dims only this overlay and not other views that use the same resource.
        root?.background?.mutate()?.alpha = 180
        // A clickable root consumes touches on the dimmed area, so they do not reach views beneath
        // the overlay.
        root?.isClickable = true
    }

    /**
     * Stops and empties every player except pkResult, destroys avatar loaders and cancels a
     * pending countdown tick, so the next show method starts from a quiet state. Callbacks are
     * cleared only on pkStart and pkMyCard, so pkDivedeGroup keeps its callback until a method
     * assigns a new one. Visibility is left untouched; each show method sets the views it needs in
     * its decode callback.
     */
    fun dismissView() {
        loaderMyTeamInfo?.onDestory()
        loaderOpponentTeamInfo?.onDestory()

        if (pkStart != null) {
            pkStart?.stopAnimation();
            pkStart?.setImageDrawable(null);
            pkStart?.setCallback(null);
        }
        if (pkOpponentShow != null) {
            pkOpponentShow?.stopAnimation();
            pkOpponentShow?.setImageDrawable(null);
        }
        if (pkDivedeGroup != null) {
            pkDivedeGroup?.stopAnimation();
            pkDivedeGroup?.setImageDrawable(null);
        }
        if (pkMyCard != null) {
            pkMyCard?.stopAnimation();
            pkMyCard?.setImageDrawable(null);
            pkMyCard?.setCallback(null);
        }
        handler?.removeCallbacks(mCountDownRunnable);
    }

    /**
     * 展示出场动画
     */
    fun showPKStartAnima(ifMiddle: Boolean) {
        // Names must be cached before the text layers below read them. dismissView then cancels
        // older animations and any countdown, which the middle variant restarts once decoding
        // finishes.
        getGroupInfo()
        dismissView()
        showCloseBtn(false)

        // All view work happens in onComplete; onError is empty, so a parse failure leaves the
        // earlier views as they are.
        SVGAParserUtil.Default?.decodeFromAssets("grouppk_default_start.svga", object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
            override fun onError() {}
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Hiding the result area lets the face-off replace a result still on screen.
                resultLayout?.visibility = View.GONE
                pkStart?.visibility = View.VISIBLE
                //创建包含SVGA动态属性的动态容器
                val dynamicEntity = SVGADynamicEntity()
                //设置[图层][Text]标签映射的文本对象，一般用于设置用户名
                val textPaint = TextPaint()
                // Team names use the 29-size paint and teachers the 25-size paint, both in the
                // same colour resource.
                textPaint.color = ContextCompat.getColor(activity, R.color.live_os_small_open_class_lottery_txt_color)
                textPaint.textSize = 29f
                textPaint.textAlign = Paint.Align.LEFT

                val textPaint2 = TextPaint()
                textPaint2.color = ContextCompat.getColor(activity, R.color.live_os_small_open_class_lottery_txt_color)
                textPaint2.textSize = 25f
                textPaint2.textAlign = Paint.Align.LEFT

                // Layer keys bind the values to the animation: plain and 4plain take my team's and
                // the opponent's names, and 2plain and 5plain take the two teachers. The 3plain
                // and 6plain layers below take the avatars.
                dynamicEntity.setDynamicText(StaticLayout(myGroupName, 0, myGroupName?.length!!, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 0.03f, 0f, true), "plain")
                dynamicEntity.setDynamicText(StaticLayout(opponentGroupName, 0, opponentGroupName?.length!!, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 0.03f, 0f, true), "4plain")
                dynamicEntity.setDynamicText(StaticLayout(myGroupTeacher, 0, myGroupTeacher?.length!!, textPaint2, 0, Layout.Alignment.ALIGN_CENTER, 0.00f, 0f, true), "2plain")
                dynamicEntity.setDynamicText(StaticLayout(opponentGroupTeacher, 0, opponentGroupTeacher?.length!!, textPaint2, 0, Layout.Alignment.ALIGN_CENTER, 0.00f, 0f, true), "5plain")
                val info = LiveCourseGlobalConfig.LIVE_INFO
                // An avatar is downloaded only when the team has both a name and an image address.
                // Otherwise, or when the download fails, the bundled default header bitmap fills
                // the layer.
                if (info.myTeamInfo != null && !TextUtils.isEmpty(info.myTeamInfo.team_name) && !TextUtils.isEmpty(info.myTeamInfo.img_addr)) {
                    // Kept in a field so dismissView can destroy this download if another
                    // animation starts first.
                    loaderMyTeamInfo = ImageAsyncLoader(activity, info.myTeamInfo.img_addr);
                    loaderMyTeamInfo?.loadBitmapFromURL(object : Callback {
                        override fun onLoadFailed(e: Exception) {
                            val bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.live_os_small_liveroom_default_small_header)
                            dynamicEntity.setDynamicImage(bitmap, "3plain");
                            e.printStackTrace();
                        }

                        override fun onResourceReady(resource: Any) {
                            // The loader must hand back a BitmapDrawable; any other resource type
                            // makes this cast throw.
                            val bitmapDrawable = resource as BitmapDrawable;
                            dynamicEntity.setDynamicImage(bitmapDrawable.bitmap, "3plain");
                        }
                    })
                } else {
                    val bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.live_os_small_liveroom_default_small_header)
                    dynamicEntity.setDynamicImage(bitmap, "3plain");
                }

                if (info.opponentTeamInfo != null && !TextUtils.isEmpty(info.opponentTeamInfo.team_name) && !TextUtils.isEmpty(info.opponentTeamInfo.img_addr)) {
                    loaderOpponentTeamInfo = ImageAsyncLoader(activity, info.opponentTeamInfo.img_addr);
                    loaderOpponentTeamInfo?.loadBitmapFromURL(object : Callback {
                        override fun onLoadFailed(e: Exception) {
                            val bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.live_os_small_liveroom_default_small_header)
                            dynamicEntity.setDynamicImage(bitmap, "6plain");
                            e.printStackTrace();
                        }

                        override fun onResourceReady(resource: Any) {
                            val bitmapDrawable = resource as BitmapDrawable;
                            dynamicEntity.setDynamicImage(bitmapDrawable.bitmap, "6plain");
                        }
                    })
                } else {
                    val bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.live_os_small_liveroom_default_small_header)
                    dynamicEntity.setDynamicImage(bitmap, "6plain");
                }
                // In the middle variant the img_301 layer gets the waiting image, the countdown
                // label appears and a five-second countdown starts.
                if (ifMiddle) {
                    //PK待开始
                    val bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.live_os_small_iv_grouppk_middle_start)
                    dynamicEntity.setDynamicImage(bitmap, "img_301");
                    tvCountDownStart?.setVisibility(View.VISIBLE)
                    reportCountDown(5)
                }
                val drawable = SVGADrawable(videoItem, dynamicEntity)
                pkStart?.setImageDrawable(drawable);
                pkStart?.startAnimation();
                // Keeping clearsAfterStop false leaves the last frame on screen after the single
                // loop ends, instead of clearing the view.
                pkStart?.clearsAfterStop = false
            }
        });
        // The callback belongs to the view, not to this animation, so it stays until dismissView
        // clears it or another method replaces it. Only the non-middle run sends 70032 here; the
        // middle run waits for the countdown to expire or for a tap on the label.
        pkStart?.setCallback(object : com.opensource.svgaplayer.SVGACallback {
            override fun onFinished() {
                if (!ifMiddle) {
                    try {
                        //隐藏分组PK视图,显示游戏面板
                        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.GROUP_PK_FINISH, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })
    }


    /**
     * Restarts the countdown from sec. The pending tick is removed first so that repeated calls do
     * not stack extra tick chains, and the first tick arrives one ONECE_TIME later rather than
     * immediately.
     */
    fun reportCountDown(sec: Int) {
        TOTAL_TIME_SEC = sec
        handler.removeCallbacks(mCountDownRunnable)
        handler.postDelayed(mCountDownRunnable, ONECE_TIME)
    }

    /**
     * Carries both the delayed runnable and the message it sends.
     */
    private var handler = CustomizeHandler(this)

    /*
  倒計時
 */
    private val mCountDownRunnable = Runnable {
        // A tick only sends a MSG_COUNTDOWN_TIME message; the counting and text updates happen in
        // handleMessage.
        val message = handler.obtainMessage(MSG_COUNTDOWN_TIME)
        handler.sendMessage(message)
    }

    /**
     * Inner class, so handleMessage reads and changes the outer handler, counter and label
     * directly rather than using the view argument it receives.
     */
    inner class CustomizeHandler(fm: GroupPkGuideView?) : AbstractWeakReferenceHandler<GroupPkGuideView?>(fm) {
        override fun handleMessage(msg: Message, view: GroupPkGuideView?) {
            if (msg.what == MSG_COUNTDOWN_TIME) {
                // The next tick is scheduled before the check, so the final branch must remove it
                // again. Trace for reportCountDown(5): ticks at about 1 s through 6 s show (5s)
                // down to (0s) and leave the counter at -1. The tick at about 7 s sees -1, cancels
                // the repost and sends 70032.
                handler.postDelayed(mCountDownRunnable, ONECE_TIME)
                if (TOTAL_TIME_SEC < 0) {
                    handler.removeCallbacks(mCountDownRunnable)
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.GROUP_PK_FINISH, false)
                } else {
                    tvCountDownStart?.text = "开始上课(" + TOTAL_TIME_SEC + "s)"
                }
                // This decrement also runs after the final branch, leaving the counter at -2 until
                // reportCountDown resets it.
                TOTAL_TIME_SEC--
            }
        }
    }

    /**
     * 展示pk结果动画
     */
    fun showPKResultViewAnima(selfScore: Int, myTeam: PKTeamScore?, opponentTeam: PKTeamScore?, ifSingle: Boolean) {
        // When either team's score is missing, nothing is shown and no event is sent.
        if (myTeam == null || opponentTeam == null) {
            return
        }
        // Single mode always uses the singlepk asset; otherwise the totals decide. For example, 80
        // against 60 picks victory, 60 against 80 picks failure and 70 against 70 picks draw.
        val url = if (ifSingle) {
            "grouppk_default_singlepk.svga"
        } else {
            when {
                myTeam.total_score > opponentTeam.total_score -> {
                    "grouppk_default_victory.svga"
                }
                myTeam.total_score < opponentTeam.total_score -> {
                    "grouppk_default_failure.svga"
                }
                else -> {//平局
                    "grouppk_default_draw.svga"
                }
            }
        }
        // Names are refreshed and older animations stopped before the result is built.
        getGroupInfo()
        dismissView()
        // The close area appears only for the team-versus-team result; single mode keeps it
        // hidden.
        if (ifSingle) {
            showCloseBtn(false)
        } else {
            showCloseBtn(true)
        }
        // dismissView cancels the countdown but leaves its label visible, so the label is hidden
        // here.
        tvCountDownStart?.visibility = View.GONE
        handler?.removeCallbacks(mCountDownRunnable);

        SVGAParserUtil.Default?.decodeFromAssets(url, object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Only pkResult and resultLayout are made visible; the other players keep the
                // visibility that earlier calls gave them.
                pkResult!!.visibility = View.VISIBLE;
                resultLayout?.visibility = View.VISIBLE
                //创建包含SVGA动态属性的动态容器
                val dynamicEntity = SVGADynamicEntity()
                //设置[图层][Text]标签映射的文本对象，一般用于设置用户名
                val textPaint = TextPaint()
                textPaint.color = ContextCompat.getColor(activity, R.color.live_os_small_open_class_lottery_txt_color)
                // Team names are drawn one size larger here than in the face-off.
                textPaint.textSize = 32f
                textPaint.textAlign = Paint.Align.LEFT

                val textPaint2 = TextPaint()
                textPaint2.color = ContextCompat.getColor(activity, R.color.live_os_small_open_class_lottery_txt_color)
                textPaint2.textSize = 25f
                textPaint2.textAlign = Paint.Align.LEFT
                dynamicEntity.setDynamicText(StaticLayout(myGroupName, 0, myGroupName?.length!!, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 0f, 0f, true), "plain")
                // A team-mode draw uses the draw asset, which takes the opponent's name under
                // b-yellow instead of 4plain.
                if (!ifSingle && (myTeam?.total_score == opponentTeam?.total_score)) {
                    dynamicEntity.setDynamicText(StaticLayout(opponentGroupName, 0, opponentGroupName?.length!!, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 0f, 0f, true), "b-yellow")
                } else {
                    dynamicEntity.setDynamicText(StaticLayout(opponentGroupName, 0, opponentGroupName?.length!!, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 0f, 0f, true), "4plain")
                }
                dynamicEntity.setDynamicText(StaticLayout(myGroupTeacher, 0, myGroupTeacher?.length!!, textPaint2, 0, Layout.Alignment.ALIGN_CENTER, 0f, 0f, true), "2plain")
                dynamicEntity.setDynamicText(StaticLayout(opponentGroupTeacher, 0, opponentGroupTeacher?.length!!, textPaint2, 0, Layout.Alignment.ALIGN_CENTER, 0f, 0f, true), "5plain")

                val info = LiveCourseGlobalConfig.LIVE_INFO
                if (info.myTeamInfo != null && !TextUtils.isEmpty(info.myTeamInfo.team_name) && !TextUtils.isEmpty(info.myTeamInfo.img_addr)) {
                    // Any loader from the face-off is destroyed before this field is overwritten.
                    loaderMyTeamInfo?.onDestory();
                    loaderMyTeamInfo = ImageAsyncLoader(activity, info.myTeamInfo.img_addr);
                    loaderMyTeamInfo?.loadBitmapFromURL(object : Callback {
                        override fun onLoadFailed(e: Exception) {
                            val bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.live_os_small_liveroom_default_small_header)
                            dynamicEntity.setDynamicImage(bitmap, "3plain");
                            e.printStackTrace();
                        }

                        override fun onResourceReady(resource: Any) {
                            val bitmapDrawable = resource as BitmapDrawable;
                            dynamicEntity.setDynamicImage(bitmapDrawable.bitmap, "3plain");
                        }
                    })
                } else {
                    val bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.live_os_small_liveroom_default_small_header)
                    dynamicEntity.setDynamicImage(bitmap, "3plain");
                }

                if (info.opponentTeamInfo != null && !TextUtils.isEmpty(info.opponentTeamInfo.team_name) && !TextUtils.isEmpty(info.opponentTeamInfo.img_addr)) {
                    loaderOpponentTeamInfo?.onDestory();
                    loaderOpponentTeamInfo = ImageAsyncLoader(activity, info.opponentTeamInfo.img_addr);
                    loaderOpponentTeamInfo?.loadBitmapFromURL(object : Callback {
                        override fun onLoadFailed(e: Exception) {
                            val bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.live_os_small_liveroom_default_small_header)
                            dynamicEntity.setDynamicImage(bitmap, "6plain");
                            e.printStackTrace();
                        }

                        override fun onResourceReady(resource: Any) {
                            val bitmapDrawable = resource as BitmapDrawable;
                            dynamicEntity.setDynamicImage(bitmapDrawable.bitmap, "6plain");
                        }
                    })
                } else {
                    val bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.live_os_small_liveroom_default_small_header)
                    dynamicEntity.setDynamicImage(bitmap, "6plain");
                }

                // Totals drive the asset choice, the bar and the event. Round scores feed only the
                // single-mode badges and the single-mode bar.
                val myScore = myTeam?.total_score!!;
                val opScore = opponentTeam?.total_score!!;

                //收集相关积分给用户
                val myCollectScore = myTeam?.round_score!!;
                val opCollectScore = opponentTeam?.round_score!!;

                // Single mode picks a badge for each side, 7plain for my team and 8plain for the
                // opponent. A tie gives both the sample image. A win gives the opponent zhuigan. A
                // loss gives my team zhuigan and the opponent lingxian.
                if (ifSingle) {
                    if (myScore == opScore) {
                        //平局
                        val bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.live_os_small_liveroom_grouppk_default_sample)
                        dynamicEntity.setDynamicImage(bitmap, "7plain");
                        val otherBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.live_os_small_liveroom_grouppk_default_sample)
                        dynamicEntity.setDynamicImage(otherBitmap, "8plain");
                    } else if (myScore > opScore) {
                        //胜与败 差距 、人数对比 ->  更多 -> 零显
                        if (((myScore - myCollectScore) < (opScore - opCollectScore)) && (myCollectScore > opCollectScore)) {//更多
                            val bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.live_os_small_liveroom_grouppk_default_ganchao)
                            dynamicEntity.setDynamicImage(bitmap, "7plain");
                        } else {
                            val bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.live_os_small_liveroom_grouppk_default_lingxian)
                            dynamicEntity.setDynamicImage(bitmap, "7plain");
                        }
                        val bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.live_os_small_liveroom_grouppk_default_zhuigan)
                        dynamicEntity.setDynamicImage(bitmap, "8plain");
                    } else {
                        val bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.live_os_small_liveroom_grouppk_default_zhuigan)
                        dynamicEntity.setDynamicImage(bitmap, "7plain");
                        val otherBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.live_os_small_liveroom_grouppk_default_lingxian)
                        dynamicEntity.setDynamicImage(otherBitmap, "8plain");
                    }
                }
                val drawable = SVGADrawable(videoItem, dynamicEntity)
                pkResult!!.setImageDrawable(drawable);
                pkResult!!.startAnimation();
                pkResult!!.clearsAfterStop = false

                //设置数据
                if (ifSingle) {
                    // Single mode passes the round scores and true; team mode passes zeros and
                    // false.
                    mySeekBar?.setUserScore(selfScore, myScore, opScore, myCollectScore, opCollectScore, true)
                } else {
                    mySeekBar?.setUserScore(selfScore, myScore, opScore, 0, 0, false)
                }
                // When both totals are zero the ratio would be 0/0, a NaN that the BigDecimal
                // constructor rejects, so the bar starts at 50 directly.
                if (myScore == 0 && opScore == 0) {
                    //平局
                    mySeekBar?.startCusAnimation(50)
                } else {
                    // Gives my team's share of the combined total, rounded half-up to two decimals
                    // and scaled to a percentage. For example, 2 against 1 gives 0.6667, which
                    // rounds to 0.67 and shows as 67; 30 against 70 gives 30.
                    val bigPersent = (BigDecimal(myScore.toDouble() / (myScore.toDouble() + opScore.toDouble())).setScale(2, BigDecimal.ROUND_HALF_UP)).toDouble() * 100
                    mySeekBar?.startCusAnimation(Math.round(bigPersent).toInt())
                }

                //发送给事件通知业务
                val bean = GroupPkScoreBean()
                // The final totals are sent as message 70033 after the animation has started.
                bean.team_score = myScore
                bean.opponent_team_score = opScore
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.REFRES_PK_GROUP_SCORE, bean)
            }
        })

    }

    /**
     * 展示pk奖励动画
     */
    fun showPKRewardViewAnima(result: PK_RESULT) {
        // Captured by both the decode callback and the finish callback. It stays 0 until decoding
        // completes, and the finish guard relies on that.
        var frames = 0
        val url = if (PK_RESULT.WIN == result) {
            "grouppk_goldbox_reward.svga"
        } else {
            "grouppk_bluebox_reward.svga"
        }
        dismissView()
        showCloseBtn(false)
        tvCountDownStart?.visibility = View.GONE
        // dismissView already cancels the countdown; here the label is hidden as well. Names are
        // not refreshed because this animation has no text layers.
        handler?.removeCallbacks(mCountDownRunnable);

        SVGAParserUtil.Default?.decodeFromAssets(url, object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                resultLayout?.visibility = View.GONE
                pkStart?.visibility = View.VISIBLE;
                // Reset to one loop because the finish callback below does the repeating.
                pkStart?.loops = 1;//只加载一次
                frames = videoItem.frames;
                val drawable = SVGADrawable(videoItem)
                pkStart?.setImageDrawable(drawable);
                pkStart?.startAnimation();
                pkStart?.clearsAfterStop = false
                // A tap on the box sends 70032 with true, unlike the false used elsewhere, and
                // removes the listener so only the first tap counts.
                pkStart?.setOnClickListener { view ->
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.GROUP_PK_FINISH, true)
                    pkStart?.setOnClickListener(null)
                }
            }
        });

        // Because loops is 1 and this callback stays on pkStart, each replay's finish triggers
        // another replay, so the tail repeats until dismissView clears the callback. The frames
        // guard skips a finish that arrives before decoding has set the frame count.
        pkStart?.setCallback(object : com.opensource.svgaplayer.SVGACallback {
            override fun onFinished() {
                if (frames == 0)
                    return
                // 从第12帧起重播到结尾
                val frameRange = SVGARange(12, frames)
                pkStart?.startAnimation(frameRange, false);
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })
    }

    /**
     * 展示开宝箱奖励动画
     */
    fun showRewardView(count: Int, result: PK_RESULT) {
        val url = if (PK_RESULT.WIN == result) {
            "grouppk_goldbox_reward_open.svga"
        } else {
            "grouppk_bluebox_reward_open.svga"
        }
        // The count is shown with a plus sign; for example, 3 becomes +3.
        val countStr = "+$count"
        dismissView()
        showCloseBtn(false)

        SVGAParserUtil.Default?.decodeFromAssets(url, object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                resultLayout?.visibility = View.GONE
                pkStart?.visibility = View.VISIBLE
                val dynamicEntity = SVGADynamicEntity()
                // Hides the an layer, then writes a fixed prompt to 3plain and the count to 2plain
                // in white through CourseSVGASupport.
                dynamicEntity.setHidden(true, "an")
                CourseSVGASupport.buildNormalDynamicText(dynamicEntity, "恭喜你获得海星", 42f, R.color.live_white, "3plain")
                CourseSVGASupport.buildNormalDynamicText(dynamicEntity, countStr, 38f, R.color.live_white, "2plain")
                val drawable = SVGADrawable(videoItem, dynamicEntity)
                pkStart?.setImageDrawable(drawable);
                pkStart?.startAnimation();
                pkStart?.clearsAfterStop = false
            }
        });
    }

    //结束展示对方组动画
    fun showOpponentGroupView() {
        // No finish callback is set, so this animation stays until another show method or
        // onReleaseAll calls dismissView.
        dismissView()
        showCloseBtn(false)
        SVGAParserUtil.Default?.decodeFromAssets("grouppk_opponent_show.svga", object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
            override fun onError() {}
            override fun onComplete(videoItem: SVGAVideoEntity) {
                resultLayout?.visibility = View.GONE;
                pkOpponentShow!!.visibility = View.VISIBLE
                val drawable = SVGADrawable(videoItem)
                pkOpponentShow!!.setImageDrawable(drawable);
                pkOpponentShow!!.startAnimation();
                pkOpponentShow!!.clearsAfterStop = false
            }
        });
    }

    /**
     * 展示我的分组展示
     */
    fun showMyselfGroupView() {
        // Only a non-empty svga_addr that Utils.isHttpUrl accepts is downloaded. A missing team or
        // a null, empty or non-URL address uses the bundled default card. With no team info at
        // all, teamName stays empty rather than taking getGroupInfo's default label.
        var cardUrl = "";
        val info = LiveCourseGlobalConfig.LIVE_INFO
        var ifNet = false;
        var teamName = ""
        if (info.myTeamInfo != null) {
            teamName = info.myTeamInfo.team_name ?: "我的小队"
            if (info.myTeamInfo.svga_addr == null) {
                cardUrl = "grouppk_default_getgroup_show.svga"
            } else {
                if (TextUtils.isEmpty(info.myTeamInfo.svga_addr)) {
                    cardUrl = "grouppk_default_getgroup_show.svga"
                } else {
                    if (Utils.isHttpUrl(info.myTeamInfo.svga_addr)) {
                        cardUrl = info.myTeamInfo.svga_addr ?: ""
                        ifNet = true;
                    } else {
                        cardUrl = "grouppk_default_getgroup_show.svga"
                    }
                }
            }
        } else {
            cardUrl = "grouppk_default_getgroup_show.svga"
        }
        // getGroupSVGAContent reads myGroupTeacher, so the names must be cached here before
        // decoding completes.
        dismissView();
        getGroupInfo()
        showCloseBtn(false)

        if (ifNet) {
            SVGAParserUtil.Default?.decodeFromURL(cardUrl, object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
                override fun onError() {
                    // A failed download falls back to the bundled card, so the chain still reaches
                    // the finish callback below.
                    cardUrl = "grouppk_default_getgroup_show.svga"
                    SVGAParserUtil.Default?.decodeFromAssets(cardUrl, object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
                        override fun onError() {}
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            getGroupSVGAContent(videoItem, teamName)
                        }
                    });
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    getGroupSVGAContent(videoItem, teamName)
                }
            })
        } else {
            SVGAParserUtil.Default?.decodeFromAssets(cardUrl, object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
                override fun onError() {}
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    getGroupSVGAContent(videoItem, teamName)
                }
            });
        }

        // When the card finishes, 70032 and then 70035 are sent; both are skipped when
        // getActivity() returns null.
        pkMyCard?.setCallback(object : com.opensource.svgaplayer.SVGACallback {
            override fun onFinished() {
                if (getActivity() != null) {
                    //隐藏分组PK视图,显示游戏面板
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.GROUP_PK_FINISH, false)
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.SHOW_PK_SUC_DIALOG)
                }
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        });
    }

    //获取svga卡片
    fun getGroupSVGAContent(videoItem: SVGAVideoEntity, teamName: String) {
        // Used by both the remote and bundled card paths. It reveals pkMyCard, hides the divide
        // player and the result area, writes the team name into the yellow layer and the teacher
        // into 2plain, then plays the card once.
        pkMyCard!!.visibility = View.VISIBLE
        pkDivedeGroup?.visibility = View.GONE;
        resultLayout?.visibility = View.GONE;
        showCloseBtn(false)
        //创建包含SVGA动态属性的动态容器
        val dynamicEntity = SVGADynamicEntity()
        val textPaint = TextPaint()
        textPaint.color = ContextCompat.getColor(activity, R.color.live_os_small_open_class_lottery_txt_color)
        textPaint.textSize = 29f
        textPaint.textAlign = Paint.Align.LEFT
        dynamicEntity.setDynamicText(StaticLayout(teamName, 0, teamName.length, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 0.03f, 0f, true), "yellow")
        dynamicEntity.setDynamicText(StaticLayout(myGroupTeacher, 0, myGroupTeacher?.length!!, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 0.03f, 0f, true), "2plain")
        val drawable = SVGADrawable(videoItem, dynamicEntity)
        pkMyCard?.setImageDrawable(drawable);
        pkMyCard!!.startAnimation();
        // True here clears the card from the view when it stops, unlike the face-off and result
        // players, which keep their last frame.
        pkMyCard!!.clearsAfterStop = true
    }

    //开始动画
    fun showPKStartView() {
        // Plays grouppk_divide_group once; its finish callback goes straight to the non-middle
        // face-off, which sends 70032 when it ends.
        dismissView()
        showCloseBtn(false)
        SVGAParserUtil.Default?.decodeFromAssets("grouppk_divide_group.svga", object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
            override fun onError() {}
            override fun onComplete(videoItem: SVGAVideoEntity) {
                pkDivedeGroup!!.visibility = View.VISIBLE
                pkDivedeGroup?.loops = 1;//只加载一次
                resultLayout?.visibility = View.GONE
                val drawable = SVGADrawable(videoItem)
                pkDivedeGroup!!.setImageDrawable(drawable);
                pkDivedeGroup!!.startAnimation();
                pkDivedeGroup!!.clearsAfterStop = true
            }
        });

        // Replaces any callback left by showDivideGroupView, which dismissView does not clear on
        // this view.
        pkDivedeGroup?.setCallback(object : com.opensource.svgaplayer.SVGACallback {
            override fun onFinished() {
                //展示队伍PK展示中
                showPKStartAnima(false)
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })
    }


    //分配队伍动画
    fun showDivideGroupView(data: SmallClassTeamUnitBroadcast?) {
        // Starts the team-reveal chain: it sends 70034 before decoding, plays grouppk_handcards
        // and, on finish, shows the learner's own team card.
        dismissView()
        showCloseBtn(false)
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DIVIDE_GROUP_SUCCESS)
        SVGAParserUtil.Default?.decodeFromAssets("grouppk_handcards.svga", object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
            override fun onError() {}
            override fun onComplete(videoItem: SVGAVideoEntity) {
                pkDivedeGroup!!.visibility = View.VISIBLE
                // The handcards play three times; showPKStartView sets loops back to one
                // for its own animation.
                pkDivedeGroup?.loops = 3;
                resultLayout?.visibility = View.GONE
                val drawable = SVGADrawable(videoItem)
                pkDivedeGroup!!.setImageDrawable(drawable);
                pkDivedeGroup!!.startAnimation();
                pkDivedeGroup!!.clearsAfterStop = true
            }
        });

        pkDivedeGroup?.setCallback(object : com.opensource.svgaplayer.SVGACallback {
            override fun onFinished() {
                showMyselfGroupView()
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })
    }

    /**
     * INVISIBLE rather than GONE, so the close area keeps its place in the layout while hidden.
     */
    fun showCloseBtn(isShow: Boolean) {
        if (isShow) {
            rlClose?.visibility = View.VISIBLE
        } else {
            rlClose?.visibility = View.INVISIBLE
        }
    }

    /**
     * Copies names from LIVE_INFO into the four fields. A missing team or a null name gets a
     * default label and a missing teacher gets an empty string, so all four fields are non-null
     * once this runs.
     */
    fun getGroupInfo() {
        val info = LiveCourseGlobalConfig.LIVE_INFO
        if (info.myTeamInfo != null) {
            myGroupName = info.myTeamInfo.team_name ?: "我的小队"
            myGroupTeacher = info.myTeamInfo.assistant_name ?: ""
        } else {
            myGroupName = "我的小队"
            myGroupTeacher = ""
        }
        if (info.opponentTeamInfo != null) {
            opponentGroupName = info.opponentTeamInfo.team_name ?: "对手小队"
            opponentGroupTeacher = info.opponentTeamInfo.assistant_name ?: ""
        } else {
            opponentGroupName = "对手小队"
            opponentGroupTeacher = ""
        }
    }

    /**
     * Full teardown: dismissView, then pkStart's callback and drawable are cleared again.
     */
    fun onReleaseAll() {
        dismissView()
        if (pkStart != null) {
            pkStart?.setCallback(null)
            pkStart!!.stopAnimation();
            pkStart!!.setImageDrawable(null);
        }
    }

    override fun isShowInModel(): Boolean {
        return false
    }

    /**
     * Filled only by getGroupInfo; every method that builds text layers from these fields calls it
     * first.
     */
    private var myGroupName: String? = null
    private var myGroupTeacher: String? = null
    private var opponentGroupName: String? = null
    private var opponentGroupTeacher: String? = null
    /**
     * Current avatar downloads, kept so dismissView and the next load can destroy them.
     */
    private var loaderMyTeamInfo: ImageAsyncLoader? = null
    private var loaderOpponentTeamInfo: ImageAsyncLoader? = null
    /**
     * The close area and the countdown label both close the overlay with the same message; clicks
     * on other views do nothing here.
     */
    override fun onClick(v: View) {
        if (v == rlClose) {
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.GROUP_PK_FINISH, false)
        } else if (v == tvCountDownStart) {
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.GROUP_PK_FINISH, false)
        }
    }
}
