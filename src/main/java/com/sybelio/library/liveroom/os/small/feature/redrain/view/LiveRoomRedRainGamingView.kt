/*
 * Runs one round of the grab game as a full-screen overlay. initOthers stores the start broadcast
 * and the feature and view it reports to. prepare() then starts the sound thread and SoundPool,
 * precomputes the star value for each tap, and parses the SVGA assets. The first parse that
 * completes or fails calls startCountDown, which waits for layout and starts the progress bar and
 * the falling container. Each tap uses up the next precomputed value, and a single result is
 * submitted either by a timer or when the progress bar passes a point. When the bar finishes, the
 * view fades out and invokes mCallback; release() stops every handler, animation and sound.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.RequiresApi

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener
import com.sybelio.library.liveroom.os.common.SimpleSVGACallback
import com.sybelio.library.liveroom.os.common.config.BoundValue
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify
import com.sybelio.library.liveroom.os.small.feature.redrain.LiveRoomRedRainFeature
import com.sybelio.library.liveroom.os.small.feature.redrain.LiveRoomRedRainView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallVideoView
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainSubmitResultBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainSubmitResultRes
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainUserSubmitInfo
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.utils.Utils

import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Sizes all children from a 1280x720 design frame through mScale. Must be given its data with
 * initOthers before prepare() is called, and must be released through release() or by detaching
 * from the window.
 */
class LiveRoomRedRainGamingView : FrameLayout {

    companion object {
        /**
         * Prefix of the shared-preferences flag that generateSpName joins with the user id; once
         * the flag is true, the user guide is not shown again.
         */
        private const val SHOW_USER_GUIDE = "show_user_guide_red_rain"

        /**
         * What codes for mHandler on the constructing thread's looper; MSG_LOAD_VOICE goes only to
         * mLoadVoiceHandler on the background thread.
         */
        private const val MSG_RESET_ABU_ANIM = 1301
        private const val MSG_SHOW_YQ = 1303
        private const val MSG_REPORT_RESULT = 1304
        private const val MSG_UPDATE_HAIXING = 1305
        private const val MSG_LOAD_VOICE = 1306

        /**
         * Grab button layout size in design units, multiplied by mScale in fitSize; showUserGuid
         * uses the same 182 and 202 to place the guide next to the button.
         */
        private const val GRAB_BTN_WIDTH = 182
        private const val GRAB_BTN_HEIGHT = 202
    }

    /**
     * Invoked once the fade-out in alphaHideView ends, unless the view has been detached by then.
     */
    var mCallback: ((view: LiveRoomRedRainGamingView) -> Unit)? = null

    /**
     * Its measured width is the distance the progress animation moves it left, from x = 0 to x =
     * -width.
     */
    internal var mProgressView: ImageView? = null

    /**
     * Its onStep callback builds the video tiles from frame 15 and loops the animation once frame
     * 100 is reached.
     */
    internal var mDiversSVGA: SVGAImageView? = null

    private var mYQSVGA: SVGAImageView? = null

    private var mAbuSVGA: SVGAImageView? = null

    private var mGrabBtnSVGA: SVGAImageView? = null

    private var mRedContainer: RedRainContainer? = null

    private var mGrabBtnLayout: FrameLayout? = null

    private var mGrabBtn: ImageView? = null

    private var mGrabNumsView: LiveRoomRedRainNumsView? = null

    private var mProgressParent: RoundCornerFrameLayout? = null

    private var mUserGuide: View? = null

    /**
     * Kept so release() can cancel a running progress animation.
     */
    private var mProgressAnimator: ValueAnimator? = null

    /**
     * Set by initOthers; when it is null, prepare() reads every config value as 0.
     */
    private var mStarBean: SmallClassRedRainStartBroadcast? = null

    /**
     * Seeded in init from LIVE_INFO.classmateStar, then increased by each StarData total in
     * updateNativeHaixing.
     */
    private var mTempHaixingCount: Int = 0

    /**
     * Extra milliseconds added to mTotalTime * 1000 when startProgressAnim computes the duration.
     */
    private var mExtraTime: Long = 0

    /**
     * Round length in seconds, taken from red_rain_time.
     */
    private var mTotalTime: Int = 0

    /**
     * parseSVGAAsset calls startCountDown after every parse, so this flag lets only the first call
     * start the progress bar and the falling container.
     */
    private var isStarted: Boolean = false

    /**
     * Set by release(); animator and parse listeners check it so nothing touches the view after
     * teardown.
     */
    private var isDetached = false

    /**
     * Stops a second parse of the grab-button asset while its drawable is still null.
     */
    private var isParseGrabSVGA: Boolean = false

    /**
     * onStep reports every frame from 15 to 99, so this flag makes initRtcView build the tiles
     * only once.
     */
    private var isInitRTCView: Boolean = false

    /**
     * Once true, no further submit happens and trackGrabResult stops counting taps.
     */
    private var isReported = false

    private var mSoundPool: SoundPool? = null

    private var mLoadVoiceThread: HandlerThread? = null

    private var mLoadVoiceHandler: Handler? = null

    /**
     * Number of taps counted before the report, including taps beyond the end of mRedResultArray.
     */
    private var mGrabedRedCount: Int = 0

    /**
     * Sum of the precomputed values used up by taps; reportGrabResult raises it to at least 5.
     */
    private var mGrabedStarCount: Int = 0

    /**
     * Taken from pet_reward_count in the server response, and reused when playback has no proper
     * response.
     */
    private var mGrabedPetStarCount: Int = 0

    /**
     * Main-looper handler that holds the report timer; startProgressAnim recreates it so only one
     * timer is pending.
     */
    private var mEndHandler: Handler? = null

    /**
     * Running sum used only while generateRedResultArray draws values.
     */
    private var mCalTotal: Int = 0

    /**
     * Star budget for this user, drawn in prepare() between min_star_num and max_star_num.
     */
    private var mMaxCount: Int = 0

    private var mClickCount: Int = 0

    private var mEachRedMinValue: Int = 0

    /**
     * Upper bound of a single drawn value; prepare() overwrites the default of 10 with the
     * envelope config.
     */
    private var mEachRedMaxValue: Int = 10

    /**
     * Number of entries mRedResultArray is padded to, that is, the number of taps that can score.
     */
    private var mUserMaxRedCount: Int = 0

    private var mFeature: LiveRoomRedRainFeature? = null

    private var mRedRainView: LiveRoomRedRainView? = null

    /**
     * Created with no explicit looper, so it runs on the looper of the thread that builds the
     * view. The socket response is routed through it, which makes star updates run there too.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        when (msg!!.what) {
            MSG_RESET_ABU_ANIM -> {
                // Runs 500 ms after the last tap: the animation returns to normal speed and the
                // tap burst animation is hidden.
                speedABUAnimTime(1f, true)
                stopGrabSVGA()
            }
            MSG_SHOW_YQ -> {
                startYQAnim()
            }
            MSG_UPDATE_HAIXING -> {
                (msg.obj as StarData?)?.let { _it ->
                    updateNativeHaixing(_it)
                }
            }
            MSG_REPORT_RESULT -> {
                reportGrabResult()
            }
        }
        // Returning true marks the message as handled, so the Handler does not pass it on.
        return@Callback true
    })

    /**
     * Video views borrowed from the preview feature; removeRTC hands each back through
     * resetVideoView.
     */
    private val mRTCViews = mutableListOf<SmallVideoView>()

    /**
     * Keyed by the sample id that SoundPool.load returns; each value holds the sound name and
     * whether it has finished loading.
     */
    private val mSoundMap = SparseArray<LiveRoomRedRainView.SoundParam>()

    /**
     * Smaller of screenWidth/1280 and screenHeight/720, so the design always fits inside the
     * screen; fitSVGASize sets it.
     */
    private var mScale: Float = 1.0f

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    /**
     * Inflates the layout, binds the children, wires the tap handler, applies the scaled sizes and
     * seeds the star count. Every constructor calls it.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.live_os_small_red_rain_countdown_view, this, true)
        mYQSVGA = findViewById(R.id.liveroom_redrain_yq_svga_view)
        mAbuSVGA = findViewById(R.id.liveroom_redrain_abu_svga_view)
        mDiversSVGA = findViewById(R.id.liveroom_redrain_divers_svga_view)
        mGrabBtnSVGA = findViewById(R.id.liveroom_redrain_grab_svga_view)
        mRedContainer = findViewById(R.id.liveroom_redrain_red_container)
        mProgressView = findViewById(R.id.liveroom_redrain_progress_view)
        mProgressParent = findViewById(R.id.liveroom_redrain_progress_container)
        mGrabBtnLayout = findViewById(R.id.liveroom_redrain_grab_btn_layout)
        mGrabBtn = findViewById(R.id.liveroom_redrain_grab_btn_img)
        mGrabNumsView = findViewById(R.id.liveroom_redrain_grab_nums_view)

        // Each tap, in order: counts the click for statistics, removes the guide, plays the tap
        // sound, speeds up the animation, then scores the tap.
        mGrabBtn?.setOnClickListener {
            mClickCount++
            LiveRoomSdkStatisticsManager.onEventAnyInfo("SMALL_CLASS_RED_RAIN_PAGE_SEND_CLICK", mClickCount, mStarBean?.red_rain_id
                    ?: "")
            // The first tap while the guide is attached stores the preference flag, so the guide
            // never appears again for this user.
            mUserGuide?.let { _it ->
                if (_it.parent != null) {
                    LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(generateSpName(), true)
                    removeView(_it)
                }
            }
            // Sent to the background thread so that loading the sample never blocks the UI thread.
            mLoadVoiceHandler?.sendMessage(Message.obtain(mLoadVoiceHandler, MSG_LOAD_VOICE, "an_tj"))
            mAbuSVGA?.let { _svga ->
                speedABUAnimTime(5f, false)
                showGrabSVGA()
                // Removing the pending reset before posting a new one keeps the animation fast
                // while taps keep coming; it slows down only 500 ms after the last tap.
                mHandler.removeMessages(MSG_RESET_ABU_ANIM)
                mHandler.sendEmptyMessageDelayed(MSG_RESET_ABU_ANIM, 500)
            }
            mRedContainer?.grabHit()
            // Runs after grabHit, which lets the container react before the tap uses up its
            // precomputed value.
            trackGrabResult()
        }
        fitSize()
        mTempHaixingCount = LiveCourseGlobalConfig.LIVE_INFO.classmateStar
    }

    private fun fitSize() {
        // Scales a design size by the smaller axis ratio and stores that ratio in mScale. Example:
        // a 2400x1080 screen gives scaleX 1.875 and scaleY 1.5, so 1.5 is used and 346x301 becomes
        // 519x451.
        fun fitSVGASize(assetWidth: Int, assetHeight: Int): Array<Int> {
            val bound = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            val screenWidth = if (LiveCourseGlobalConfig.isPadLayout)
                bound.landscapeScreenWidth else bound.landscapeScreenWidth
            val screenHeight = if (LiveCourseGlobalConfig.isPadLayout)
                bound.landscapeScreenHeight else bound.landscapeScreenHeight
            val scaleX = (screenWidth) / 1280f
            val scaleY = (screenHeight) / 720f
            val scale = if (scaleX > scaleY) scaleY else scaleX
            mScale = scale
            val width = (assetWidth * scale).toInt()
            val height = (assetHeight * scale).toInt()
            return arrayOf(width, height)
        }

        val abuSize = fitSVGASize(346, 301)
        mAbuSVGA?.let { svga ->
            val params = svga.layoutParams
            params.width = abuSize[0]
            params.height = abuSize[1]
        }

        // Only the height of this result is used, for the divers view and for the margin of the
        // numbers view; the width comes from the screen.
        val divSize = fitSVGASize(1260, 400)

        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        mDiversSVGA?.let { _svga ->
            val screenWidth = if (LiveCourseGlobalConfig.isPadLayout)
                data.landscapeScreenWidth else data.landscapeScreenWidth
            val params = _svga.layoutParams
            // Example: a screen 1920 px wide with 64 dp scaled by mScale converting to 144 px
            // gives a width of 1776 px.
            params.width = screenWidth - Utils.dip2px(context, 64f * mScale)
            params.height = divSize[1]
        }

        mGrabBtnLayout?.let {
            val params = it.layoutParams
            params.width = (GRAB_BTN_WIDTH * mScale).toInt()
            params.height = (GRAB_BTN_HEIGHT * mScale).toInt()
            // These params are assigned back explicitly; the other views have their existing
            // params changed in place during init.
            it.layoutParams = params
        }

        mGrabBtn?.let { _it ->
            val mStateListDrawable = StateListDrawable()

            val normalDrawable = _it.context.resources.getDrawable(R.drawable.live_os_small_liveroom_redrain_grab_btn_press_n) as BitmapDrawable
            // Both button states are rescaled to fixed design sizes: 142x174 when normal and
            // 144x164 when pressed, each multiplied by mScale.
            val normalBitmap = Bitmap.createScaledBitmap(normalDrawable.bitmap, (142 * mScale).toInt(), (174 * mScale).toInt(), false)

            val pressedDrawable = _it.context.resources.getDrawable(R.drawable.live_os_small_liveroom_redrain_grab_btn_press_p) as BitmapDrawable
            val pressedBitmap = Bitmap.createScaledBitmap(pressedDrawable.bitmap, (144 * mScale).toInt(), (164 * mScale).toInt(), false)

            mStateListDrawable.addState(intArrayOf(-android.R.attr.state_pressed), BitmapDrawable(context.resources, normalBitmap))
            // The pressed state maps to the smaller pressed bitmap, so a touch visibly changes the
            // button.
            mStateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), BitmapDrawable(context.resources, pressedBitmap))
            _it.setImageDrawable(mStateListDrawable)
            val params = _it.layoutParams
            params.width = (142 * mScale).toInt()
            params.height = (174 * mScale).toInt()
        }

        mGrabBtnSVGA?.let {
            val params = it.layoutParams
            params.width = (340f * mScale).toInt()
            params.height = (440f * mScale).toInt()
        }

        mGrabNumsView?.let {
            val params = it.layoutParams as FrameLayout.LayoutParams
            // The numbers view sits 40 scaled units below the top of the divers area. Example: at
            // mScale 1.5, 400*1.5 - 60 gives a bottom margin of 540 px.
            params.bottomMargin = (divSize[1] - 40 * mScale).toInt()
        }

        mYQSVGA?.let { _svga ->
            val params = _svga.layoutParams
            // Integer division, so only whole multiples of the 912x400 size are used. A height of
            // 1080 gives 1, and 1440 gives 2.
            val yqSize = if (LiveCourseGlobalConfig.isPadLayout) data.landscapeScreenHeight / 720 else data.landscapeScreenHeight / 720
            params.width = 912 * yqSize
            params.height = 400 * yqSize
        }
    }

    /**
     * Starts the background thread when there is none or it has died, and creates the handler only
     * once, bound to that thread's looper. "sz_tj" is passed to mRedRainView; any other name is
     * loaded into this view's own SoundPool.
     */
    private fun initLoadVoiceThread() {
        if (mLoadVoiceThread == null || !mLoadVoiceThread!!.isAlive) {
            mLoadVoiceThread = HandlerThread("red-rain-load_voice")
            mLoadVoiceThread?.start()
        }
        if (mLoadVoiceHandler == null) {
            if (null != mLoadVoiceThread && mLoadVoiceThread!!.isAlive) {
                mLoadVoiceHandler = Handler(mLoadVoiceThread!!.looper, Handler.Callback {
                    if (it.what == MSG_LOAD_VOICE) {
                        val obj = it.obj
                        if (null != obj) {
                            if (obj == "sz_tj") {
                                mRedRainView?.loadSound("sz_tj", R.raw.live_os_small_redrain_sz_tj, -1)
                            } else {
                                val name = obj as String
                                loadSound(name, matchId(name))
                            }
                        }
                    }
                    return@Callback true
                })
            }
        }
    }

    /**
     * A pool of up to four streams that plays as media. A sample plays right after loading only if
     * the load status is 0 and the sample id is tracked in mSoundMap; the loaded flag stops a
     * second playback from the listener.
     */
    private fun initSoundPool() {
        val pool = SoundPool.Builder().setMaxStreams(4).setAudioAttributes(AudioAttributes.Builder().apply {
            setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            setUsage(AudioAttributes.USAGE_MEDIA)
        }.build()).build()
        mSoundPool = pool
        mSoundPool?.let {
            it.setOnLoadCompleteListener { soundPool, sampleId, _status ->
                synchronized(mSoundMap) {
                    if (_status == 0 && mSoundMap.indexOfKey(sampleId) >= 0) {
                        val s = mSoundMap[sampleId]
                        if (s.loaded) {
                            return@setOnLoadCompleteListener
                        }
                        s.loaded = true
                        soundPool!!.play(sampleId, 0.5f, 0.5f, 1, 0, 1f)
                    }
                }
            }
        }
    }

    /**
     * Maps a sound name to its raw resource id, returning 0 for any name it does not know.
     */
    private fun matchId(name: String): Int {
        return when (name) {
            "an_tj" -> R.raw.live_os_small_redrain_an_tj
            "hdhx_tj" -> R.raw.live_os_small_redrain_hdhx_tj
            "qipao_tj" -> R.raw.live_os_small_redrain_qipao_tj
            else -> 0
        }
    }

    /**
     * The first request for a name starts the load and records the name with the returned id; the
     * load listener then plays it. A later request plays at once if the sample is loaded and is
     * dropped if it is still loading, so three quick taps before loading finishes produce only one
     * playback.
     */
    private fun loadSound(name: String, resId: Int) = synchronized(mSoundMap) {
        val size = mSoundMap.size()
        if (size > 0) {
            for (i in 0 until size) {
                val sId = mSoundMap.keyAt(i)
                val s = mSoundMap.valueAt(i)
                if (s.name == name) {
                    if (s.loaded) {
                        mSoundPool?.play(sId, 0.5f, 0.5f, 1, 0, 1f)
                    }
                    return@synchronized
                }
            }
        }
        mSoundPool?.let {
            val soundId = it.load(context, resId, 1)
            mSoundMap.put(soundId, LiveRoomRedRainView.SoundParam(name, -1))
        }
    }

    private fun addRTCView(bean: ChannelUserInfo?, index: Int, isSelf: Boolean) {
        // Tile side in design units: 160 for the user and 105 for classmates, scaled by the fit of
        // the divers view into 1260x400.
        val size = if (isSelf) 160 else 105
        val boundValue = mDiversSVGA?.layoutParams?.let {
            LiveCourseGlobalConfig.fitBound(it.width, it.height, 1260f, 400f)
        } ?: BoundValue(0f, 0f, 1f)
        val realSize = (size * boundValue.scale).roundToInt()
        val params = FrameLayout.LayoutParams(realSize, realSize)
        params.gravity = Gravity.BOTTOM
        val rtcItem = inflate(context, R.layout.live_os_small_rtc_fetch_preview_layout, null)
        val x = if (isSelf) {
            565f
        } else {
            when (index) {
                0 -> 130f
                1 -> 340f
                2 -> 820f
                else -> 995f
            }
        }
        // x is in 1260-wide design units; scaling it and adding the bound offset lines the tiles
        // up with the divers artwork.
        rtcItem.x = x * boundValue.scale + boundValue.x

        val y = if (isSelf) {
            178f
        } else {
            when (index) {
                0, 3 -> 160f
                else -> 170f
            }
        }
        // Gravity is BOTTOM, so a negative y lifts the tile up from the bottom edge into the
        // divers area.
        rtcItem.y = -y * boundValue.scale - boundValue.y

        val root: RoundCornerFrameLayout? = rtcItem.findViewById(R.id.liveroom_rtc_fetch_preview_root)

        val headView: ImageView? = rtcItem.findViewById(R.id.liveroom_rtc_fetch_preview_user_head)
        ImageLoader.with(context).url(bean?.avatar_url).placeHolder(R.drawable.live_os_small_liveroom_redrain_avatar_default).error(R.drawable.live_os_small_liveroom_redrain_avatar_default).into(headView)
        var rtcView: SmallVideoView? = null

        // Only during a live class does the tile borrow the preview's video view for this user.
        // The view is detached from the preview and placed inside this tile's root, then tracked
        // for removeRTC. Otherwise the tile shows only the avatar.
        if (LiveCourseGlobalConfig.isLiving) {
            val feature = CourseFeatureManager.with(this@LiveRoomRedRainGamingView)
                    .loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
            val preview: SmallPreviewView? = feature?.smallPreviewView

            rtcView = bean?.user_id?.let {
                preview?.fetchRTCView(it)
            }

            rtcView?.let { r ->
                r.removeVideoView()
                r.rtcVideoView?.apply {
                    showContentText(false)
                    root?.addView(r.rtcVideoView)
                }
                mRTCViews.add(r)
            }
        }
        if (rtcItem.parent == null) {
            // Inserted at child index 1, so the tile is drawn above the first layout child and
            // below the later ones.
            addView(rtcItem, 1, params)
        }
    }

    /**
     * Adds the user's own tile first, building a minimal ChannelUserInfo from COURSE_DATA if the
     * user is not in the student list. It then fills slots 0 to 3 with classmates in list order;
     * slots with no classmate get a null bean and show the default avatar.
     */
    internal fun initRtcView() {
        if (isInitRTCView) {
            return
        }
        isInitRTCView = true
        val sMembers = mutableListOf<ChannelUserInfo>()
        val data: LoginCourseData<*> = LiveCourseGlobalConfig.COURSE_DATA
        val uid = data.userId
        val info = LiveCourseGlobalConfig.LIVE_INFO
        val self = info.filterStudent(uid) ?: ChannelUserInfo().apply {
            user_id = uid ?: ""
            avatar_url = data.avatarUrl ?: ""
        }
        addRTCView(self, -1, true)
        info.channelStudentInfoList?.forEach {
            // Skips the current user so the user is not shown twice.
            if (it.user_id != LiveCourseGlobalConfig.COURSE_DATA.userId) {
                sMembers.add(it)
            }
        }
        for (i in 0..3) {
            if (i < sMembers.size) {
                addRTCView(sMembers[i], i, false)
            } else {
                addRTCView(null, i, false)
            }
        }
    }

    /**
     * Draws values from 1 to mEachRedMaxValue until the next one would reach mMaxCount or
     * mUserMaxRedCount values are taken, then pads with zeros at random positions. Example: max
     * 10, budget 20, count 5; drawing 7, 9 and then 6 stops at 22, leaving [7, 9], which padding
     * turns into something like [0, 7, 0, 9, 0]. Zeros are inserted before an existing index, so
     * the last drawn value always stays last.
     */
    private fun generateRedResultArray() {
        do {
            // When the maximum is 1 or less, red is 0, and the method returns at once with an
            // empty list, so no tap scores.
            val red = if (mEachRedMaxValue > 1) Random.nextInt(mEachRedMaxValue) + 1 else 0
            if (red <= 0) {
                return
            }
            if (mCalTotal + red < mMaxCount) {
                mRedResultArray.add(red)
                mCalTotal += red
                if (mRedResultArray.size == mUserMaxRedCount)
                    break
            } else {
                // If the very first draw already reaches the budget, the budget itself becomes the
                // single value.
                if (mRedResultArray.size == 0) {
                    mRedResultArray.add(mMaxCount)
                }
                break
            }
        } while (true)
        if (mRedResultArray.size != mUserMaxRedCount) {
            var extraCount = mUserMaxRedCount - mRedResultArray.size
            while (extraCount > 0) {
                val len = mRedResultArray.size
                val index = if (len > 0) Random.nextInt(len) else 0
                mRedResultArray.add(index, 0)
                --extraCount
            }
        }
    }

    /**
     * Fades the view's alpha from 1 to 0 over 300 ms, then invokes mCallback so the owner can
     * remove the view.
     */
    private fun alphaHideView() {
        val ani = ValueAnimator.ofFloat(1f, 0f)
        ani.addUpdateListener {
            if (isDetached) return@addUpdateListener
            this@LiveRoomRedRainGamingView.alpha = it.animatedValue as Float
        }
        ani.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                if (isDetached) return
                mCallback?.invoke(this@LiveRoomRedRainGamingView)
            }
        })
        ani.duration = 300
        ani.start()
    }

    private fun generateSpName(): String {
        // Example key: show_user_guide_red_rain_ followed by the user id, so each user on the
        // device has their own flag.
        return "${SHOW_USER_GUIDE}_${LiveCourseGlobalConfig.COURSE_DATA.userId}"
    }

    /**
     * Places the guide next to the grab button using its 182x202 design size and fixed dp offsets,
     * scales it by mScale, and adds it full screen at child index 6.
     */
    private fun showUserGuid() {
        mUserGuide = LayoutInflater.from(context).inflate(R.layout.live_os_small_redrain_user_guide, this, false)
        val guideLayout: FrameLayout? = mUserGuide?.findViewById(R.id.liveroom_redrain_guide_layout)
        val params = guideLayout?.layoutParams as? FrameLayout.LayoutParams
        params?.rightMargin = (182 * mScale).toInt() + Utils.dip2px(context, 30f)
        params?.bottomMargin = (202 * mScale).toInt() - Utils.dip2px(context, 20f)
        guideLayout?.pivotX = 502f
        guideLayout?.scaleX = mScale
        guideLayout?.scaleY = mScale
        guideLayout?.layoutParams = params
        val containerParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(mUserGuide, 6, containerParams)
    }

    /**
     * The remaining time is the round length plus mExtraTime minus the time since construction.
     * Example: 20 s, an extra 500 ms and 1500 ms already used give a duration of 19000 ms. The
     * result is reported mNeedReportDeltaTime before the end, triggered by a timer or by the bar
     * passing the same point, whichever comes first; isReported makes the second trigger do
     * nothing.
     */
    internal fun startProgressAnim(width: Int) {
        val consumeTime = System.currentTimeMillis() - mConsumeTime
        val duration = (mTotalTime * 1000 + mExtraTime) - consumeTime
        LiveRoomSdkStatisticsManager.onEventAnyInfo("SMALL_CLASS_RED_RAIN_GAMING_PROGRESS_SHOW",
                LiveCourseGlobalConfig.COURSE_DATA.liveId,
                mStarBean?.red_rain_id ?: "",
                duration,
                mNeedReportDeltaTime,
                consumeTime,
                mExtraTime
        )
        LiveRoomLog.i("redRain", "startProgressAnim duration:$duration")
        // If no time is left, the view skips the game and fades out at once.
        if (duration <= 0) {
            alphaHideView()
            return
        }
        //启动完成定时器
        val delayReport = duration - mNeedReportDeltaTime
        LiveRoomLog.i("redRain", "startProgressAnim delayReport:$delayReport")
        // Clears any earlier timer so that only one report timer is ever pending.
        mEndHandler?.let {
            it.removeCallbacksAndMessages(null)
            mEndHandler = null
        }
        mEndHandler = Handler(Looper.getMainLooper())
        mEndHandler?.postDelayed({
            LiveRoomLog.i("redRain", "reportGrabResult exec")
            reportGrabResult()
        }, delayReport)

        var isReporting = false
        //needReportWidth比例
        val scaleDeltaTime = width * (delayReport.toFloat() / duration)
        try {
            val aniPro = ValueAnimator.ofFloat(0f, width.toFloat())
            aniPro.addUpdateListener {
                if (isDetached)
                    return@addUpdateListener
                val value = it.animatedValue as Float
                // Shifts the bar left by the animated value, so it empties from right to left.
                this@LiveRoomRedRainGamingView.mProgressView?.x = -value
                LiveRoomLog.i("redRain", "addUpdateListener value:$value needReportWidth:$scaleDeltaTime")
                try {
                    if (value > scaleDeltaTime) {
                        // This local flag posts the report only once per animation, even though
                        // each later frame is also past the threshold.
                        if (!isReporting) {
                            isReporting = true
                            mEndHandler?.post {
                                LiveRoomLog.i("redRain", "reportGrabResult exec2")
                                reportGrabResult()
                            }
                        }
                    }
                } catch (th: Throwable) {
                    LiveRoomLog.e("redRain", "startProgressAnim error:${th.message}")
                }
            }
            aniPro.addListener(object : SimpleAnimatorListener() {
                // At the end it stops the countdown sound, hands back the borrowed video views,
                // then fades out. A detached view skips all of this.
                override fun onAnimationEnd(animation: Animator?) {
                    if (isDetached)
                        return
                    mRedRainView?.stopSound()
                    removeRTC()
                    alphaHideView()
                }
            })
            aniPro.interpolator = LinearInterpolator()
            aniPro.duration = duration
            aniPro.start()

            mProgressAnimator = aniPro
        } catch (th: Throwable) {
            LiveRoomLog.e("redRain", "startProgressAnim error:${th.message}")
        }
        // The countdown sound is scheduled 3 s before the end. Handler clamps a negative delay to
        // 0, so a round shorter than 3 s plays it at once.
        val lastTime = duration - 3000
        mLoadVoiceHandler?.sendMessageDelayed(Message.obtain(mLoadVoiceHandler, MSG_LOAD_VOICE, "sz_tj"), lastTime)
        // The animation is shown at 20% and 70% of the remaining time. Example: a duration of
        // 19000 ms gives 3800 ms and 13300 ms.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_YQ, (duration * 0.2).toLong())
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_YQ, (duration * 0.7).toLong())
    }

    /**
     * Jumps back to frame 65 and keeps playing, so after the intro the animation loops between
     * frame 65 and frame 100.
     */
    internal fun loopDiverSVGA(svgaView: SVGAImageView) {
        svgaView.pauseAnimation()
        svgaView.stepToFrame(65, true)
    }

    private fun setAnimCallback(svgaView: SVGAImageView) {
        svgaView.callback = object : SimpleSVGACallback() {
            override fun onFinished() {
            }

            // Only the divers view reacts to steps. At frame 100 or later it loops back, and from
            // frame 15 it builds the video tiles, guarded to run once.
            override fun onStep(frame: Int, percentage: Double) {
                if (svgaView === mDiversSVGA) {
                    if (frame >= 100) {
                        loopDiverSVGA(svgaView)
                    } else if (frame >= 15) {
                        initRtcView()
                    }
                }
            }
        }
    }

    /**
     * Whether a parse succeeds or fails, it shows the grab button and calls startCountDown; both
     * are idempotent, so only the first finished parse starts the round. On success the old
     * callback is cleared before the new drawable and step callback are set, and playback starts
     * holding the last frame.
     */
    private fun parseSVGAAsset(assetName: String, svgaView: SVGAImageView?) {
        SVGAParserUtil.Default.decodeFromAssets(assetName, object : SVGAParser.ParseCompletion {
            override fun onError() {
                showGrabBtn()
                startCountDown()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (isDetached)
                    return
                showGrabBtn()
                startCountDown()
                svgaView?.let { _it ->
                    _it.callback = null
                    val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
                    _it.fillMode = SVGAImageView.FillMode.Forward
                    _it.setImageDrawable(drawable)
                    setAnimCallback(_it)
                    _it.visibility = View.VISIBLE
                    _it.startAnimation()
                }
            }
        })
    }

    private fun stopGrabSVGA() {
        mGrabBtnSVGA?.let { svga ->
            svga.stopAnimation(false)
            svga.visibility = View.INVISIBLE
        }
    }

    /**
     * The tap burst animation plays once per start and keeps its last frame. The asset is parsed
     * lazily on the first tap; later taps restart it only when it is not already running.
     */
    private fun showGrabSVGA() {
        mGrabBtnSVGA?.visibility = View.VISIBLE
        mGrabBtnSVGA?.loops = 1
        mGrabBtnSVGA?.clearsAfterStop = false
        if (mGrabBtnSVGA?.drawable == null) {
            if (isParseGrabSVGA)
                return
            isParseGrabSVGA = true
            parseSVGAAsset("liveroom_redrain_img_button_fw.svga", mGrabBtnSVGA)
        } else {
            if (!(mGrabBtnSVGA?.isAnimating ?: false)) {
                mGrabBtnSVGA?.startAnimation()
            }
        }
    }

    /**
     * Restarts the animation from the frame it was on, so a speed change does not jump back to the
     * start. The early return leaves only the let block, so the container's speed is always
     * switched.
     */
    private fun speedABUAnimTime(speed: Float, reset: Boolean) {
        mAbuSVGA?.let { svgaView ->
            val f = svgaView.drawable as? SVGADrawable ?: return@let
            if (f.videoItem.speed == speed) // speed has not changed
                return@let
            val step = f.currentFrame
            svgaView.stopAnimation(false)
            f.videoItem.speed = speed
            svgaView.stepToFrame(step, true)
        }
        mRedContainer?.speed(reset)
    }

    /**
     * Only makes the button layout visible; calling it again has no effect.
     */
    private fun showGrabBtn() {
        if (mGrabBtnLayout == null || mGrabBtnLayout?.visibility != View.VISIBLE) {
            mGrabBtnLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Starts the thread and the pool first so that sounds can load. It then draws the budget: min
     * 10 and max 30 give 10 + nextInt(21), a value from 10 to 30; if max is not above min, the
     * budget equals min. The result list must be built before the parses, because a finished parse
     * starts the countdown and enables taps.
     */
    fun prepare() {
        initLoadVoiceThread()
        initSoundPool()
        mTotalTime = mStarBean?.red_rain_time ?: 0
        val min_star_num = mStarBean?.red_rain_user_config?.min_star_num ?: 0
        val max_star_num = mStarBean?.red_rain_user_config?.max_star_num ?: 0
        mMaxCount = min_star_num + (if (max_star_num > min_star_num) Random.nextInt(max_star_num - min_star_num + 1) else 0)

        mEachRedMinValue = mStarBean?.red_rain_red_envelope_config?.min_star_num ?: 0
        mEachRedMaxValue = mStarBean?.red_rain_red_envelope_config?.max_star_num ?: 0

        mUserMaxRedCount = mStarBean?.red_rain_user_config?.max_red_envelop_num ?: 0
        generateRedResultArray()
        parseSVGAAsset("liveroom_redrain_img_abu.svga", mAbuSVGA)
        parseSVGAAsset("liveroom_redrain_divers_loop.svga", mDiversSVGA)
        // The guide is shown once per user, until a tap stores the flag.
        if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(generateSpName(), false)) {
            showUserGuid()
        }
    }

    /**
     * Random lead from 100 to 2099 ms by which the report comes before the end of the bar.
     */
    private var mNeedReportDeltaTime: Int = Random.nextInt(2000) + 100

    /**
     * Captured when the view is built; startProgressAnim subtracts the time since then from the
     * round length.
     */
    private var mConsumeTime = System.currentTimeMillis()

    /**
     * Alternates between two assets and sides: even show counts use the start side, odd counts use
     * the end side.
     */
    private fun startYQAnim() {
        if (mYQShowTimes % 2 == 1) {
            mYQSVGA?.let { (it.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END or Gravity.CENTER_VERTICAL }
            parseSVGAAsset("liveroom_redrain_img_yq2.svga", mYQSVGA)
        } else {
            mYQSVGA?.let { (it.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START or Gravity.CENTER_VERTICAL }
            parseSVGAAsset("liveroom_redrain_img_yq1.svga", mYQSVGA)
        }
        ++mYQShowTimes
    }

    private var mYQShowTimes = 0

    /**
     * Precomputed star value for each scoring tap, in tap order; filled by generateRedResultArray.
     */
    private var mRedResultArray = mutableListOf<Int>()

    /**
     * Tap n uses entry n - 1. Example: with [0, 7, 0, 9, 0], the second tap adds 7 and shows it,
     * while the first adds 0 and shows nothing. Taps beyond the list are counted but add no stars,
     * and the bubble and star sounds are still queued for zero-value taps.
     */
    private fun trackGrabResult() {
        if (isReported)
            return
        ++mGrabedRedCount
        if (mGrabedRedCount > mRedResultArray.size) {
            return
        }
        mLoadVoiceHandler?.sendMessage(Message.obtain(mLoadVoiceHandler, MSG_LOAD_VOICE, "qipao_tj"))
        mLoadVoiceHandler?.sendMessage(Message.obtain(mLoadVoiceHandler, MSG_LOAD_VOICE, "hdhx_tj"))
        val value = mRedResultArray[mGrabedRedCount - 1]
        LiveLog.d("RedRain", "trackGrabResult value:$value grabedRedCount:$mGrabedRedCount grabedStarCount:$mGrabedStarCount showNumber:${mGrabedStarCount + value}")
        mGrabedStarCount += value
        if (value > 0)
            mGrabNumsView?.showNumber(value)
    }

    /**
     * Submits the result only once, with the star count raised to at least 5 (3 becomes 5). A
     * matching response posts the server's star and pet counts to mHandler when it succeeds. Any
     * other response logs a zero result, and in new playback it applies the local counts instead.
     */
    private fun reportGrabResult() {
        LiveRoomLog.i("redRain", "reportGrabResult isReported:$isReported")
        if (isReported)
            return
        isReported = true
        if (mGrabedStarCount < 5) mGrabedStarCount = 5
        LiveRoomLog.i("RedRain", "reportGrabResult red_rain_id:${mStarBean?.red_rain_id} grabedRedCount:$mGrabedRedCount grabedStarCount:$mGrabedStarCount")
        LiveSocketManager.submitRedRainGrabResult(mStarBean?.red_rain_id, mGrabedRedCount, mGrabedStarCount, object : LiveSocketManager.SocketCallback {
            override fun onRequestReady(requestPackage: RequestPackage?) {

            }

            override fun onResponse(msgType: MsgType?, response: com.squareup.wire.Message<*, *>?, msgPackage: MsgPackage?) {
                if (response is SmallClassRedRainSubmitResultRes) {
                    val success = if (response.success) 1 else 0
                    mGrabedPetStarCount = response.pet_reward_count
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("SMALL_CLASS_RED_RAIN_SUBMIT_RESULT",
                            LiveCourseGlobalConfig.COURSE_DATA.liveId,
                            response.red_rain_id,
                            response.red_envelope_count,
                            success,
                            response.star_count + response.pet_reward_count
                    )
                    if (response.success) {
                        mHandler.sendMessage(Message.obtain(mHandler, MSG_UPDATE_HAIXING, StarData(response.star_count, response.pet_reward_count)))
                    }
                } else {
                    if (LiveCourseGlobalConfig.isNewPlayback) {
                        mHandler.sendMessage(Message.obtain(mHandler, MSG_UPDATE_HAIXING, StarData(mGrabedStarCount, mGrabedPetStarCount)))
                    }
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("SMALL_CLASS_RED_RAIN_SUBMIT_RESULT",
                            LiveCourseGlobalConfig.COURSE_DATA.liveId,
                            mStarBean?.red_rain_id ?: "",
                            0,
                            0,
                            0
                    )
                }
            }
        })
    }

    /**
     * Builds a result broadcast for the current user, shortening a nickname over 4 characters to
     * its first 4 plus "..." (abcdef becomes abcd...), and passes it to the feature. The total is
     * then sent as a notify in playback, or added to the preview's star count during the live
     * class, but only if the preview view exists.
     */
    private fun updateNativeHaixing(starData: StarData) {
        val submit: SmallClassRedRainSubmitResultBroadcast.Builder = SmallClassRedRainSubmitResultBroadcast.Builder().apply {
            red_rain_id = mStarBean?.red_rain_id
            user_submit_info = SmallClassRedRainUserSubmitInfo.Builder().apply {
                LiveCourseGlobalConfig.COURSE_DATA.let { data ->
                    user_id = data.userId
                    var name = data.nickname ?: ""
                    if (name.length > 4) {
                        name = name.substring(0, 4) + "..."
                    }
                    nickname = name
                    avatar_url = data.avatarUrl
                }
                total_star_num = starData.count
            }.build()
        }
        mFeature?.onReceiveResult(submit.build(), starData.petCount)

        if (LiveCourseGlobalConfig.isPlayback) {
            mTempHaixingCount += starData.total()
            CourseMessageDispatch.withNotify()
                    .sendAsyncMessage(SmallClassRefreshStarNotify::class.java, starData.total())
        } else {
            val preview: SmallPreviewFeature? = CourseFeatureManager.with(this@LiveRoomRedRainGamingView)
                    .loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
            val view = preview?.smallPreviewView
            if (view != null) {
                mTempHaixingCount += starData.total()
                view.updateStarCount(mTempHaixingCount)
            }
        }
    }

    /**
     * Shows each borrowed view's content text again, resets it, then forgets it so that a second
     * call does nothing.
     */
    fun removeRTC() {
        mRTCViews.forEach { r ->
            r.rtcVideoView?.showContentText(true)
            r.resetVideoView()
        }
        mRTCViews.clear()
    }

    /**
     * Marks the view detached first so running listeners stop, then drops the references, clears
     * all queued messages, stops the sound thread and pool, and stops every animation. It runs on
     * detach, so it can be called more than once.
     */
    fun release() {
        isDetached = true
        mFeature = null
        mRedRainView = null
        LiveRoomLog.i("redRain", "release")
        mHandler.removeCallbacksAndMessages(null)
        mEndHandler?.removeCallbacksAndMessages(null)
        mEndHandler = null
        mLoadVoiceHandler?.removeCallbacksAndMessages(null)
        mLoadVoiceThread?.quit()
        mSoundPool?.release()
        mRedContainer?.release()
        mGrabNumsView?.release()
        if (mProgressAnimator?.isRunning == true) {
            mProgressAnimator?.cancel()
        }
        mYQSVGA?.stopAnimation()
        mAbuSVGA?.stopAnimation()
        mDiversSVGA?.stopAnimation()
        mGrabBtnSVGA?.stopAnimation()
        synchronized(mSoundMap) { mSoundMap.clear() }
    }

    /**
     * Runs only once. It waits for a layout pass so the progress view has a measured width,
     * removing its own listener after the first call. The container's clip area and start are
     * posted so that they use the sizes fitSize assigned.
     */
    fun startCountDown() {
        if (isStarted)
            return
        isStarted = true
        val observer = mProgressView?.viewTreeObserver
        observer?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (observer.isAlive) {
                    observer.removeOnGlobalLayoutListener(this)
                }
                mProgressView?.let {
                    val width = it.measuredWidth
                    startProgressAnim(width)
                }
            }

        })
        mRedContainer?.post {
            val abuParams = mAbuSVGA?.layoutParams
            val diversParams = mDiversSVGA?.layoutParams
            if (null != abuParams && null != diversParams) {
                mRedContainer?.setClipArea(abuParams, diversParams, mScale)
            }
            mRedContainer?.startRedrain()
        }

    }

    /**
     * Must come before prepare(), which reads the start broadcast stored here; time becomes
     * mExtraTime in milliseconds.
     */
    fun initOthers(startBean: SmallClassRedRainStartBroadcast?, time: Long, redRainView: LiveRoomRedRainView, feature: LiveRoomRedRainFeature) {
        mStarBean = startBean
        mExtraTime = time
        mRedRainView = redRainView
        mFeature = feature
    }

    /**
     * Hands back the video views and releases everything before the base class detaches.
     */
    override fun onDetachedFromWindow() {
        isDetached = true
        removeRTC()
        release()
        super.onDetachedFromWindow()
    }

    /**
     * Star count and pet reward count from one result; total() is their sum, used to update the
     * shown count.
     */
    class StarData(val count: Int, val petCount: Int) {
        fun total(): Int {
            return count + petCount
        }
    }
}
