/*
 * Runs the red-rain activity overlay through four stages: countdown, gaming, checking and result.
 * Each stage is a child view added into the inflated root and removed when its stage ends.
 * startCountdown begins the sequence, and each stage's callback starts the next one. The result
 * view needs two things: the checking stage must be done and the result SVGA must be preloaded.
 * isResultSvgaLoaded records whichever of these arrives first, so the later one starts the result
 * or the error path. Broadcast results collect in resultList until sortList freezes them, a
 * SoundPool plays the stage sounds, and closing fades the root before asking mFeature to remove
 * this view.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.redrain.view.LiveRoomRedRainCheckingView
import com.sybelio.library.liveroom.os.small.feature.redrain.view.LiveRoomRedRainCountdownView
import com.sybelio.library.liveroom.os.small.feature.redrain.view.LiveRoomRedRainGamingView
import com.sybelio.library.liveroom.os.small.feature.redrain.view.LiveRoomRedRainResultView
import com.sybelio.library.liveroom.os.small.feature.redrain.view.LiveRoomRedRainSceneView
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainSubmitResultBroadcast
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

/**
 * mFeature is handed to the gaming view and is asked by closeView to remove this view; the
 * layout-refresh callbacks lead only to updateLayout, which does nothing.
 */
class LiveRoomRedRainView(context: Context?, var mFeature: LiveRoomRedRainFeature) : BaseObserverView(context), CourseRefreshLayoutObserver {

    private val tag = LiveRoomRedRainView::class.java.simpleName

    data class SoundParam(val name: String, var loop: Int = 0, var loaded: Boolean = false)

    private var root: FrameLayout? = null
    private var bgView: LiveRoomRedRainSceneView? = null
    private var lightView: View? = null
    private var closeView: View? = null
    private var countdownView: LiveRoomRedRainCountdownView? = null
    private var checkingView: LiveRoomRedRainCheckingView? = null
    private var resultView: LiveRoomRedRainResultView? = null
    private var mGamingView: LiveRoomRedRainGamingView? = null

    /**
     * Stays empty until startCountdown sets it; receiveResult keeps only broadcasts whose
     * red_rain_id equals this value.
     */
    private var rainId = ""

    /**
     * Filled by receiveResult, then sorted and cut to five entries by sortList; the result view
     * shows it, and resultSvgaLoadError searches it for the current user.
     */
    private var resultList = ArrayList<RedRainResultInfo>()
    private var lightAnim: AnimatorSet? = null
    /**
     * Set once sortList runs, after which receiveResult drops every further broadcast so the shown
     * ranking cannot change.
     */
    private var deadLine = false
    private var mStarBean: SmallClassRedRainStartBroadcast? = null
    /**
     * Also keeps onCountdownFinish from running twice, since both the countdown view's callback
     * and the delayed countdownTimeout can reach it.
     */
    private var isCountdownFinish = false//倒计时是否结束
    private var mSoundPool: SoundPool? = null

    private var bgmId = 0
    private var clapId = 0
    private var submarineId = 0

    /**
     * Handshake between onCheckingFinish and the preload callbacks: 0 while neither has arrived,
     * SVGA_READY or SVGA_ERROR if the preload finished first, TIME_READY if checking finished
     * first.
     */
    private var isResultSvgaLoaded = 0
    /**
     * Maps each sample id from loadSound to a stream id once the load-complete listener plays it;
     * until then the value is the sample id itself, and stopSound stops every value.
     */
    private val mLoadedArray = SparseIntArray()


    /**
     * Fallback that startCountdown posts 5000 ms ahead; if the countdown view has not reported its
     * end by then, it releases that view and starts gaming with -2000 as the elapsed time.
     */
    private fun countdownTimeout() {
        if (isCountdownFinish)
            return
        isCountdownFinish = true

        LiveLog.d(tag, "countdownTimeout()")
        countdownView?.release()
        onCountdownFinish(-2000L)
    }

    /**
     * Inserts at index childCount - 1, so the new stage view sits below the last child of the
     * inflated layout and that child stays drawn on top.
     */
    private fun customAddView(v: View, params: ViewGroup.LayoutParams? = null) {
        root?.run {
            if (null == params) {
                addView(v, childCount - 1)
            } else {
                addView(v, childCount - 1, params)
            }
        }
    }

    private fun initSoundPool() {
        // At most four sounds play at once, for example the looping background and submarine
        // sounds together with the clap.
        mSoundPool = SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(AudioAttributes.Builder().apply {
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    setUsage(AudioAttributes.USAGE_MEDIA)
                }.build()).build()
        // Only for a successful load (status 0) while mLoadedArray holds at least one entry: the
        // sample is played looping forever, and its stream id is stored under its sample id for
        // stopSound.
        mSoundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if (status == 0)
                if (mLoadedArray.size() > 0)
                    mLoadedArray.put(sampleId, soundPool.play(sampleId, 0.5f, 0.5f, 1, -1, 1.0f))
        }
        // The ids returned by load are what playSound is later given; each becomes 0 if the pool
        // is missing.
        bgmId = mSoundPool?.load(context, R.raw.live_os_small_redrain_bgm, 1) ?: 0
        clapId = mSoundPool?.load(context, R.raw.live_os_small_redrain_clap, 1) ?: 0
        submarineId = mSoundPool?.load(context, R.raw.live_os_small_redrain_submarine, 1) ?: 0
    }

    /**
     * Called when the checking view ends. It removes that view, shows the close button, and then
     * either starts the result or records TIME_READY, depending on whether the preload has already
     * reported.
     */
    private fun onCheckingFinish() {
        root?.removeView(checkingView)
        closeView?.visibility = View.VISIBLE
        synchronized(this@LiveRoomRedRainView) {
            LiveLog.d(tag, "onCheckingFinish() preload: $isResultSvgaLoaded")
            when (isResultSvgaLoaded) {
                SVGA_READY -> {//svga已经加载好了
                    startShowResult()
                }
                SVGA_ERROR, SVGA_LOAD_TIME_OUT -> {//svga加载出错
                    resultSvgaLoadError()
                }
                else -> {
                    // The preload has not finished yet, so preLoadResultSvga's callback will start
                    // the result or the error path when it arrives.
                    isResultSvgaLoaded = TIME_READY//svga未加载好
                }
            }
        }

    }

    /**
     * The time is passed to the gaming view as secTaken; the background music starts with loop -1,
     * so it repeats until stopped or the pool is released.
     */
    private fun onCountdownFinish(time: Long) {
        isCountdownFinish = true
        LiveLog.d(tag, "onCountdownFinish() time:$time")
        root?.removeView(countdownView)
        startGaming(time)
        playSound(bgmId, -1)
    }

    //return streamId
    private fun playSound(soundId: Int, loop: Int = 0): Int? {
        return mSoundPool?.play(soundId, 0.5f, 0.5f, 1, loop, 1f)
    }


    //show countdown at first
    private fun showCountdown(rainId: String) {
        LiveLog.d(tag, "showCountdown()")
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        countdownView = LiveRoomRedRainCountdownView(context, this, lightView, {
            if (!isCountdownFinish)
                onCountdownFinish(it)
        }).apply {
            this.setRedRainId(rainId)
        }
        countdownView?.visibility = View.INVISIBLE
        countdownView?.let { customAddView(it, params) }
        countdownView?.showCountdown()
    }


    private fun updateLayout() {
        //do nothing
    }

    /**
     * Looks up the stage container and the fixed views from the layout; clicking close fades the
     * root out before closing, and the sound pool is set up last.
     */
    override fun init(context: Context) {
        super.init(context)
        LayoutInflater.from(context).inflate(R.layout.live_os_small_red_rain_view, this, true)
        root = findViewById(R.id.root)
        bgView = findViewById(R.id.bg)
        lightView = findViewById(R.id.light)
        closeView = findViewById<View>(R.id.liveroom_redrain_close)?.apply {
            setOnClickListener {
                playAnimResultViewDismiss()
            }
        }
        gravity = Gravity.CENTER
        updateLayout()

        initSoundPool()
    }

    override fun onRefreshLayout(data: CourseActivityLayoutData, layoutChange: Boolean) {
        updateLayout()
    }

    override fun updateViewLayout() {
    }

    fun onReleaseAll() {
        //do nothing
    }

    /**
     * The stream mapping is cleared before the pool is released; nulling the pool turns later
     * playSound and loadSound calls into no-ops through the safe calls.
     */
    override fun releaseView() {
        mLoadedArray.clear()
        lightAnim?.cancel()
        removeAllViews()
        mSoundPool?.release()
        mSoundPool = null
    }

    /**
     * Keeps the previous rainId when the broadcast carries none; the timeout is posted on a
     * Handler bound to the calling thread's Looper.
     */
    fun startCountdown(startBean: SmallClassRedRainStartBroadcast) {
        mStarBean = startBean
        rainId = startBean.red_rain_id ?: rainId

        showCountdown(rainId)
        Handler().postDelayed(Runnable { countdownTimeout() }, 5000)

    }

    /**
     * The gaming view is built only once; its callback detaches and releases it if it is attached,
     * then starts the checking stage.
     */
    private fun startGaming(secTaken: Long) {
        mGamingView ?: run {
            mGamingView = LiveRoomRedRainGamingView(context)
            mGamingView?.run {
                initOthers(mStarBean, secTaken, this@LiveRoomRedRainView, mFeature)
                mCallback = { view ->
                    view.parent?.run {
                        view.release()
                        root?.removeView(view)
                    }
                    startChecking()
                }
            }
        }

        mGamingView?.run {
            // The view is re-added only when it has no parent, so calling this again does not add
            // it twice before prepare().
            parent ?: run {
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                customAddView(this)
            }

            prepare()

            LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_RED_RAIN_PAGE_SEND", mStarBean?.red_rain_id
                    ?: "")
        }


    }

    /**
     * Orders entries by total_star_num from highest to lowest: for stars 12 and 30 the comparator
     * returns 30 - 12 = 18 > 0, so the entry with 30 comes first.
     */
    private fun sortList() {
        deadLine = true
        resultList.sortWith(Comparator { info1, info2 ->
            return@Comparator if (info1 != null && info2 != null) {
                info2.info.total_star_num - info1.info.total_star_num
            } else if (info1 == null && info2 != null) {
                info2.info.total_star_num
            } else if (info2 == null && info1 != null) {
                info1.info.total_star_num
            } else {
                if (info1?.info?.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId
                        && info2?.info?.user_id != LiveCourseGlobalConfig.COURSE_DATA.userId) {
                    -1
                } else if (info1?.info?.user_id != LiveCourseGlobalConfig.COURSE_DATA.userId
                        && info2?.info?.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
                    1
                } else {
                    0
                }
            }
        })

        //只留下前5个
        while (resultList.size > 5) {
            resultList.removeAt(resultList.size - 1)
        }

    }

    /**
     * Reached either from onCheckingFinish or from the preload callback, whichever arrives second.
     */
    internal fun startShowResult() {
        sortList()

        val resultView = LiveRoomRedRainResultView(context)

        customAddView(resultView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT))

        // remove() takes the preloaded drawable out of the shared map, so it is handed over only
        // once and a later call would receive null.
        resultView.showResult(this, resultList, svgaMap.remove(SVGA_RESULT), mStarBean?.red_rain_id
                ?: "")

        this.resultView = resultView

        // The submarine sound loops while the clap plays a single time.
        playSound(submarineId, -1)
        playSound(clapId, 0)
    }


    /**
     * The gaming view's removeRTC runs before the checking view is added invisible and then shown
     * with the rain id; its finish callback leads to onCheckingFinish.
     */
    private fun startChecking() {
        mGamingView?.removeRTC()

        checkingView = LiveRoomRedRainCheckingView(context, this) {
            onCheckingFinish()
        }.apply {
            visibility = View.INVISIBLE
        }
        checkingView?.let {
            customAddView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        checkingView?.showView(mStarBean?.red_rain_id ?: "")

    }

    /**
     * 播放背景灯光来回闪动
     */
    fun playAnimLightCycle() {
        // Each animator repeats 100 times after its first run, and the set plays them one after
        // the other. The first therefore runs 101 × 2000 ms = 202 s before the second begins.
        // lightAnim is kept so closeView and releaseView can cancel it.
        lightView?.run {
            val firstAnim = ObjectAnimator.ofFloat(this, "alpha", 0.90f, 0.30f, 0.95f).apply {
                duration = 2000
            }
            val secondAnim = ObjectAnimator.ofFloat(this, "alpha", 0.95f, 0.40f, 0.90f).apply {
                duration = 2800
            }
            firstAnim.repeatCount = 100
            secondAnim.repeatCount = 100

            val animSet = AnimatorSet()
            lightAnim = animSet
            animSet.playSequentially(firstAnim, secondAnim)
            animSet.start()
        }
    }

    /**
     * Fades the root out over 500 ms and calls closeView only from onAnimationEnd.
     */
    fun playAnimResultViewDismiss() {
        root?.run {
            ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).apply {
                duration = 500
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        closeView()
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                })
            }.start()
        }
    }

    fun closeView() {
        lightAnim?.cancel()

        mFeature.removeSpecificView(this)
    }

    companion object {
        //倒计时动画资源名
        const val SVGA_COUNTDOWN = "liveroom_red_rain_countdown.svga"
        //检查结果动画资源名
        const val SVGA_CHECKING = "liveroom_redrain_checking.svga"
        //显示结果动画资源名
        const val SVGA_RESULT = "liveroom_redrain_result.svga"

        /**
         * COUNTDOWN_TIMEOUT has the same value as the delay startCountdown posts.
         */
        const val COUNTDOWN_TIME = 3000L
        const val COUNTDOWN_TIMEOUT = 5000L

        /**
         * Values taken by isResultSvgaLoaded; its initial 0 matches none of them.
         */
        private const val SVGA_READY = 1
        private const val SVGA_ERROR = 2
        private const val SVGA_LOAD_TIME_OUT = 3
        private const val TIME_READY = -1//时间到，svga还没加载好

        /**
         * Held in the companion object, so the map is shared by every instance; preLoadResultSvga
         * fills it and startShowResult reads the SVGA_RESULT entry.
         */
        val svgaMap = HashMap<String, SVGADrawable>()
    }

    /**
     * The drawable is stored under svgaName, but startShowResult looks it up under SVGA_RESULT
     * only.
     */
    fun preLoadResultSvga(svgaName: String) {
        SVGAParserUtil.decodeFromAsset(svgaName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val dynamicEntity = SVGADynamicEntity()
                        .let {
                            it.setClickArea("img_tx_zuo1")
                            it.setClickArea("img_tx_zuo2")
                            it.setClickArea("img_tx_zuo3")
                            it.setClickArea("img_tx_zuo4")
                            it.setClickArea("img_tx_zuo5")
                            it
                        }
                svgaMap[svgaName] = SVGADrawable(videoItem, dynamicEntity)
                // If checking has already finished (TIME_READY), the result is shown right away;
                // otherwise SVGA_READY is recorded for onCheckingFinish.
                synchronized(this@LiveRoomRedRainView) {
                    LiveLog.d(tag, "preLoadResultSvga onComplete() preload: $isResultSvgaLoaded")
                    when (isResultSvgaLoaded) {
                        TIME_READY -> {//时间到了，开始显示
                            startShowResult()
                        }
                        else -> {//时间还没到，等着
                            isResultSvgaLoaded = SVGA_READY
                        }
                    }
                }

            }

            // On failure, the error path runs at once if checking has finished; otherwise
            // SVGA_ERROR is stored for onCheckingFinish.
            override fun onError() {
                LiveLog.d(tag, "result svga load onError")
                synchronized(this@LiveRoomRedRainView) {
                    LiveLog.d(tag, "preLoadResultSvga onError() preload: $isResultSvgaLoaded")
                    when (isResultSvgaLoaded) {
                        TIME_READY -> {//时间到了 则结束
                            resultSvgaLoadError()
                        }
                        else -> {
                            isResultSvgaLoaded = SVGA_ERROR
                        }
                    }
                }

            }
        })
    }

    /**
     * Closes the overlay first; the message is sent only when resultList holds an entry for the
     * current user, and it carries that user's star count.
     */
    fun resultSvgaLoadError() {
        closeView()
        //有结果才提示
        resultList
                .map { it.info }.find { it.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId }
                ?.run {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "动画加载失败，你已抢到${total_star_num}个海星")
                }
    }

    /**
     * petRewward is stored alongside the submit info; a broadcast without user_submit_info is
     * dropped.
     */
    fun receiveResult(data: SmallClassRedRainSubmitResultBroadcast, petRewward: Int) {
        LiveLog.d(tag, "receiveResult($deadLine) myID:$rainId id:${data.red_rain_id} name:${data.user_submit_info?.nickname}")
        if (deadLine)
            return

        if (data.red_rain_id == rainId) {
            val userSubmitInfo = data.user_submit_info ?: return
            resultList.add(RedRainResultInfo(userSubmitInfo,petRewward))
        }
    }

    /**
     * Stops every value in mLoadedArray, which is a stream id once the listener has played that
     * sample.
     */
    fun stopSound() {
        val size = mLoadedArray.size()
        if (size > 0)
            for (i in 0 until size)
                mSoundPool?.stop(mLoadedArray.valueAt(i))
    }

    /**
     * Records the sample id as both key and value; the load-complete listener later overwrites the
     * value with the playing stream id.
     */
    fun loadSound(name: String, resId:Int ,loop: Int) {
        mSoundPool?.load(context, resId, 1)?.let {
            mLoadedArray.put(it, it)
        }
    }

    /**
     * Passes straight to the background scene view, doing nothing if it was not found in the
     * layout.
     */
    fun playBgQuickScrollAnim() {
        bgView?.playQuickScrollAnim()
    }

}
