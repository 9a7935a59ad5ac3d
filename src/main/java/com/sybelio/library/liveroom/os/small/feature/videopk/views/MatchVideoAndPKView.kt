/*
 * Declares asset file names shared by the 1v1 video PK view. These are mp3 sounds for score
 * counting and the sea-star reward, and SVGA files for matching, ready-go, star score and record.
 * It also declares a tag string and two image keys, and each name must match an existing asset to
 * load.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.ext.checkNotEmpty
import com.sybelio.library.liveroom.ext.getDp
import com.sybelio.library.liveroom.ext.layoutParams
import com.sybelio.library.liveroom.ext.destroySVGAImageView
import com.sybelio.library.liveroom.ext.locationAtWindow
import com.sybelio.library.liveroom.feature.videopk.util.PkCountDownTimer
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.utils.context.OpenMouthVoiceTypeUtils
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.CourseWareRewardPop
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.VoiceScoreRewardPop
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallLocalVideoView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.scoreruler.ScoreRulerHelper
import com.sybelio.library.liveroom.os.small.feature.videopk.util.MatchVideoPkCourseViewHelper
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PKVoiceScoreMangerGlobal
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PkAnimation
import com.sybelio.library.liveroom.os.small.feature.videopk.util.SVGAStringUtil
import com.sybelio.library.liveroom.os.small.feature.videopk.util.VideoPkAdapter
import com.sybelio.library.liveroom.os.small.feature.videopk.util.ViewAnimationHelper
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClass1V1P2P
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.widget.CourseConstraintlayout
import com.sybelio.utils.Utils

const val MARK_SOUND_START :String= "live_os_small_videopk_1v1_mark_sound_start.mp3"// 积分累加声音
const val MARK_SOUND_END :String= "live_os_small_videopk_1v1_mark_sound_end.mp3"// 积分累加声音
const val MARK_CHANING_SOUND :String= "live_os_small_videopk_1v1_mark_sound_rolling.mp3"// 积分累加声音
const val SEA_REWARD_BG = "live_os_small_videopk_1v1_sound_sea_reward_bg.mp3"
const val SEA_STAR_MP3_PATH = "live_os_small_videopk_1v1_sound_addstar300ms.mp3"

//载入1c1匹配界面的笑脸
const val SVGA_PK_LIST_PATH : String= "liveroom_videopk_1v1_match.svga"

//ready go
const val SVGA_READY_GO_PATH : String= "liveroom_videopk_ready_go.svga"
const val SVGA_STAR_SCORE :String= "liveroom_videopk_star_scroe.svga"
const val SVGA_RECORD :String= "liveroom_videopk_record.svga"

const val COURESE_1V1_PK_TAG = "COURESE_1V1_PK_TAG"

const val SVG_IMG_SCORE = "img_score"
const val SVG_IMG_STAR = "img_star"

/*
 * Drives a full-screen 1v1 voice-reading PK overlay, from the match intro through the score
 * count-up and the starfish reward. init inflates a phone or pad layout and sizes its parts from
 * the session's course layout data. showMatchVideo then chains callbacks: the intro SVGA, the
 * avatar fly-in, the ready-go SVGA, and showPK with its recording countdown. Later,
 * leftVoiceSvgaStop and rightVoiceSvgaStop feed the score reports into the energy count-up, the
 * result badge and the starfish flight. Most steps run from animation callbacks or handler delays,
 * and each delayed step first checks that the activity is still valid. Animators and media players
 * are collected in lists so onDestroy can cancel and release them together with the timers and
 * SVGA views.
 */
/**
 * Several steps cast the hosting feature to VideoPKFeature and skip their call when the cast
 * fails. As a CourseRefreshLayoutObserver it re-runs the sizing pass whenever the course layout
 * changes.
 */
class MatchVideoAndPKView(context: Context?, feature: IFeature?) :
    CourseConstraintlayout(context, feature), CourseRefreshLayoutObserver {
    var _rootView: View? = null
    var courseWareView: VideoPkCourseWareView? = null //课件view
    var videoPkLeftAvatarTopShadow: ConstraintLayout? = null
    var videoPkLeftAvatarBottomShadow: ConstraintLayout? = null
    var videoPkHostVideoAreacl: ConstraintLayout? = null
    var videoPkVideoHost: ViewGroup? = null
    var videoPkOppoentVideo: ViewGroup? = null
    var videoPkOpponentVideoAreacl: ConstraintLayout? = null
    var videoPkRightAvatarTopShadow: ConstraintLayout? = null
    var videoPkRightAvatarBottomShadow: ConstraintLayout? = null
    var videoPkHostTeacherNametv: TextView? = null
    var videoPkOpponentTeacherNametv: TextView? = null
    var videoPkHostTeamNametv: TextView? = null
    var videoPkOpponentTeamNametv: TextView? = null
    var videoPkTopBanner: ConstraintLayout? = null
    var darkFrameBackgroundLayout: View? = null
    var videoPkHostTeamAvatarFlyIconiv: FrameLayout? = null
    var videoPkOpponentAvatarFlyIconiv: FrameLayout? = null
    var videoPkVideoHostAvatarIv: ImageView? = null
    var videoPkOppoentVideoAvatariv: ImageView? = null
    var svgaImageView: SVGAImageView? = null
    var liveroom_videopk_1v1_left_score_svga: SVGAImageView? = null
    var liveroom_videopk_left_score_star_svga: SVGAImageView? = null //左侧svg加星
    var liveroom_videopk_right_score_svga: SVGAImageView? = null
    var liveroom_videopk_right_score_star_svga: SVGAImageView? = null //右侧svg加星
    var liveroom_videpk_1v1_courseview: RelativeLayout? = null
    var liveroom_os_smallclass_1v1pk_voice_rl: View? = null
    var liveroom_os_1v1pk_voice_tv: TextView? = null
    var liveroom_videopk_left_score_bg: View? = null
    var liveroom_videopk_right_score_bg: View? = null
    var liveroom_videpk_left_score_compter_iv: ImageView? = null
    var liveroom_videpk_right_score_compter_iv: ImageView? = null
    var svgaBuilder: SvgaBuilder? = null
    var liveroomVideoPkLeftAvatarIv: ImageView? = null
    var liveroomVideoPkRightAvatarIv: ImageView? = null
    var liveroom_videopk_1v1_sea_star_result: ConstraintLayout? = null //海星结果view
    var liveroom_videopk_1v1_sea_star_result_bg: ConstraintLayout? = null //海星坐标系容器view
    var tv_liveroom_1v1_texts_star_sucess: TextView? = null //结果提示
    var tv_liveroom_1v1_pk_get_star: TextView? = null //结果海星数量
    var liveroom_sea_star_move: RelativeLayout? = null // 海星动画容器
    var liveroom_sea_star_move_iv: ImageView? = null //左侧海星容器
    var liveroom_videopk_1v1_sea_star_result_iv: View? = null //天蓝色海星（center）
    var liveroom_1v1_pk_panel_right_iv: ImageView? = null //右侧调查panel
    var liveroom_1v1_pk_panel_left_iv: ImageView? = null //左侧正在录音panel
    var liveroom_1v1_pk_panel_left_rl: RelativeLayout? = null
    var liveroom_1v1_pk_panel_right_rl: RelativeLayout? = null
    var rl_liveroom_videopk_score_bg: View? = null //文字容器
    var rl_liveroom_videopk_panel_score_left_bg: View? = null //左侧分数遮罩
    var rl_liveroom_videopk_panel_score_right_bg: View? = null //右侧分数遮罩
    var tv_liveroom_videopk_left_score: TextView? = null //左侧分数显示
    var tv_liveroom_videopk_right_score: TextView? = null //右侧分数显示
    var liveroom_videopk_1v1_progress_bar: ProgressBar? = null //倒计时
    var liveroom_videopk_1v1_progress_bar_bg: View? = null //倒计时背景遮罩
    var liveroom_videopk_1v1_progress_bg1: View? = null //渐变色
    var tv_liveroom_1v1_progress_time: TextView? = null //倒计时数字显示
    var mCourseRewardPop: CourseWareRewardPop? = null //连对卡片课件区域
    var mVoiceRewardPop: VoiceScoreRewardPop? = null //连对卡片讲题区域
    var pkCountDownTimer: PkCountDownTimer? = null //pk倒计时
    var pkCountDownTimerChangeMark: PkCountDownTimer? = null //分数倒计时变化百分数
    var liveroomVideoPkRuleLayout: RelativeLayout? = null //课件打分规则
    var liveroomVideoPkRuleLayout_rl: RelativeLayout? = null //课件打分点击规则弹窗加圆角，高度
    var liveroomVideoPkScoreRuleRcy: RecyclerView? = null
    var liveroomVideoPkScoreRuleClose: View? = null
    /**
     * Set by setShowTextSize from the length of the sample sentence.
     */
    var top_phone = 0
    var top_pad = 0
    var pkCourseWareViewHelper: MatchVideoPkCourseViewHelper? = null //pk结果向课件传递
    private var voiceMangerGlobal: PKVoiceScoreMangerGlobal? = null
    /**
     * Property names passed to PkAnimation.animation for the scale and translation animators built
     * below.
     */
    var propertyNameX = "scaleX"
    var propertyNameY = "scaleY"
    var propertyNameTranslationX = "translationX"
    var propertyNameTranslationY = "translationY"
    /**
     * Scale keyframes from 0 to 1, used to pop in the score backgrounds and the result badge.
     */
    var valueScore = floatArrayOf(0f, 1f)
    /**
     * Each flying starfish starts at twice its size and shrinks through 1.5 back to normal while
     * it travels.
     */
    var seaStarScaleValue = floatArrayOf(2f, 1.5f, 1f)
    var scoreDuration = 500L
    /**
     * Animators that may still be running are added here so animatorDestroy can cancel them on
     * teardown.
     */
    var objectAnimatorList = arrayListOf<ObjectAnimator>() //实例话物体集合
    /**
     * One prepared MediaPlayer per flying starfish is kept here; mediaDestroy stops and releases
     * each one.
     */
    var mediaList = arrayListOf<MediaPlayer>() //实例化音频集合
    /**
     * Star views created in leftVoiceSvgaStop are appended here, and seaStarAnimation flies every
     * view in the list.
     */
    val starsList = arrayListOf<View>() //实例星星颗数集合
    /**
     * Set from the report in showPK. showVoiceContinueCard clears it before showing, so the voice
     * streak card appears at most once per showPK.
     */
    var mBelongContinueRight = false
    /**
     * Guards showMatchVideoFinished, which can be reached both from the end of the intro SVGA and
     * from the pad timeout.
     */
    var matchVideoFinished = false
    /**
     * Question id of the current round, set in showPK and read by timerFinish and
     * showVoiceContinueCard.
     */
    private var questionId: String? = ""

    /**
     * 加载布局并初始化各个view
     */
    override fun init(context: Context?) {
        super.init(context)
        // Pad and phone use different layouts, so every view ID looked up below must exist in
        // both.
        val view = if (LiveCourseGlobalConfig.isPadLayout) {
            LayoutInflater.from(context).inflate(R.layout.live_os_small_videopk_1v1_match_pad, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.live_os_small_videopk_1v1_match, this, true)
        }
        tv_liveroom_videopk_left_score = view.findViewById(R.id.tv_liveroom_videopk_left_score)
        tv_liveroom_videopk_right_score = view.findViewById(R.id.tv_liveroom_videopk_right_score)
        liveroom_videpk_1v1_courseview = view.findViewById(R.id.liveroom_videpk_1v1_courseview)
        videoPkHostTeamNametv = view.findViewById(R.id.videoPkHostTeamNametv)
        videoPkHostTeacherNametv = view.findViewById(R.id.videoPkHostTeacherNametv)
        videoPkOpponentTeamNametv = view.findViewById(R.id.videoPkOpponentTeamNametv)
        videoPkOpponentTeacherNametv = view.findViewById(R.id.videoPkOpponentTeacherNametv)
        liveroomVideoPkRuleLayout = view.findViewById(R.id.liveroomVideoPkRuleLayout)
        liveroomVideoPkRuleLayout_rl = view.findViewById(R.id.liveroomVideoPkRuleLayout_rl)
        liveroomVideoPkScoreRuleClose = view.findViewById(R.id.liveroomVideoPkScoreRuleClose)
        liveroomVideoPkScoreRuleRcy = view.findViewById(R.id.liveroomVideoPkScoreRuleRcy)
        videoPkHostTeamAvatarFlyIconiv = view.findViewById(R.id.videoPkHostTeamAvatarFlyIconiv)
        videoPkOpponentAvatarFlyIconiv = view.findViewById(R.id.videoPkOpponentAvatarFlyIconiv)
        videoPkHostVideoAreacl = view.findViewById(R.id.videoPkHostVideoAreacl)
        videoPkLeftAvatarTopShadow = view.findViewById(R.id.videoPkLeftAvatarTopShadow)
        videoPkLeftAvatarBottomShadow = view.findViewById(R.id.videoPkLeftAvatarBottomShadow)
        videoPkOpponentVideoAreacl = view.findViewById(R.id.videoPkOpponentVideoAreacl)
        videoPkRightAvatarTopShadow = view.findViewById(R.id.videoPkRightAvatarTopShadow)
        videoPkRightAvatarBottomShadow = view.findViewById(R.id.videoPkRightAvatarBottomShadow)
        liveroomVideoPkLeftAvatarIv = view.findViewById(R.id.liveroomVideoPkLeftAvatarIv)
        liveroomVideoPkRightAvatarIv = view.findViewById(R.id.liveroomVideoPkRightAvatarIv)
        videoPkVideoHostAvatarIv = view.findViewById(R.id.videoPkVideoHostAvatarIv)
        videoPkOppoentVideoAvatariv = view.findViewById(R.id.videoPkOppoentVideoAvatariv)
        videoPkVideoHost = view.findViewById(R.id.videoPkVideoHost)
        videoPkOppoentVideo = view.findViewById(R.id.videoPkOppoentVideo)
        tv_liveroom_1v1_progress_time = view.findViewById(R.id.tv_liveroom_1v1_progress_time)
        liveroom_os_smallclass_1v1pk_voice_rl = view.findViewById(R.id.liveroom_os_smallclass_1v1pk_voice_rl)
        liveroom_os_1v1pk_voice_tv = view.findViewById(R.id.liveroom_os_1v1pk_voice_tv)
        liveroom_1v1_pk_panel_left_rl = view.findViewById(R.id.liveroom_1v1_pk_panel_left_rl)
        liveroom_1v1_pk_panel_left_iv = view.findViewById(R.id.liveroom_1v1_pk_panel_left_iv)
        liveroom_1v1_pk_panel_right_rl = view.findViewById(R.id.liveroom_1v1_pk_panel_right_rl)
        liveroom_1v1_pk_panel_right_iv = view.findViewById(R.id.liveroom_1v1_pk_panel_right_iv)
        liveroom_videopk_1v1_progress_bar = view.findViewById(R.id.liveroom_videopk_1v1_progress_bar)
        liveroom_videopk_left_score_bg = view.findViewById(R.id.liveroom_videopk_left_score_bg)
        liveroom_videopk_right_score_bg = view.findViewById(R.id.liveroom_videopk_right_score_bg)
        liveroom_videopk_1v1_left_score_svga = view.findViewById(R.id.liveroom_videopk_1v1_left_score_svga)
        liveroom_videopk_right_score_svga = view.findViewById(R.id.liveroom_videopk_right_score_svga)
        liveroom_videopk_right_score_svga = view.findViewById(R.id.liveroom_videopk_right_score_svga)
        liveroom_videpk_left_score_compter_iv = view.findViewById(R.id.liveroom_videpk_left_score_compter_iv)
        liveroom_videpk_right_score_compter_iv = view.findViewById(R.id.liveroom_videpk_right_score_compter_iv)
        liveroom_videopk_1v1_sea_star_result = view.findViewById(R.id.liveroom_videopk_1v1_sea_star_result)
        liveroom_videopk_1v1_sea_star_result_bg = view.findViewById(R.id.liveroom_videopk_1v1_sea_star_result_bg)
        tv_liveroom_1v1_texts_star_sucess = view.findViewById(R.id.tv_liveroom_1v1_texts_star_sucess)
        tv_liveroom_1v1_pk_get_star = view.findViewById(R.id.tv_liveroom_1v1_pk_get_star)
        mVoiceRewardPop = view.findViewById(R.id.mVoiceRewardPop)
        mCourseRewardPop = view.findViewById(R.id.mCourseRewardPop)
        liveroom_sea_star_move = view.findViewById(R.id.liveroom_sea_star_move)
        liveroom_sea_star_move_iv = view.findViewById(R.id.liveroom_sea_star_move_iv)
        videoPkTopBanner = view.findViewById(R.id.videoPkTopBanner)
        rl_liveroom_videopk_score_bg = view.findViewById(R.id.rl_liveroom_videopk_score_bg)
        rl_liveroom_videopk_panel_score_left_bg = view.findViewById(R.id.rl_liveroom_videopk_panel_score_left_bg)
        rl_liveroom_videopk_panel_score_right_bg = view.findViewById(R.id.rl_liveroom_videopk_panel_score_right_bg)
        liveroom_videopk_1v1_progress_bar_bg = view.findViewById(R.id.liveroom_videopk_1v1_progress_bar_bg)
        liveroom_videopk_1v1_progress_bg1 = view.findViewById(R.id.liveroom_videopk_1v1_progress_bg1)
        liveroom_videopk_1v1_sea_star_result_iv = view.findViewById(R.id.liveroom_videopk_1v1_sea_star_result_iv)
        liveroom_videopk_left_score_star_svga = view.findViewById(R.id.liveroom_videopk_left_score_star_svga)
        liveroom_videopk_right_score_star_svga = view.findViewById(R.id.liveroom_videopk_right_score_star_svga)
        // mutate() gives this view its own drawable state. Setting alpha to 180 of 255 here, and
        // to 0 after ready-go, therefore leaves other users of the same background resource
        // unchanged.
        _rootView = view.findViewById(R.id.root)
        _rootView?.background?.mutate()?.alpha = 180
        // The dark cover is added after inflation so it draws above the inflated content. It stays
        // hidden until showSvgaBackGround(true).
        val darkView = View(getContext())
        addView(
            darkView,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )
        darkFrameBackgroundLayout = darkView
        darkFrameBackgroundLayout?.visibility = View.GONE
        // The SVGA view is added last and constrained to the root, so the intro and ready-go
        // animations draw above everything, the dark cover included. A single loop makes
        // onAnimationFinished fire after one pass.
        val svgaView = SVGAImageView(getContext())
        svgaView.loops = 1
        val svgaParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        svgaParams.topToTop = R.id.root
        svgaParams.leftToLeft = R.id.root
        svgaParams.rightToRight = R.id.root
        svgaParams.bottomToBottom = R.id.root
        addView(svgaView, svgaParams)
        svgaImageView = svgaView
        // Sizing must come after the lookups above, because it writes into the layout params of
        // the views just found.
        setViewsLayoutParams()
        setCoureseViewRedus()
        initScoreRulerLayout()
        (feature as? VideoPKFeature)?.initMedia()
    }

    /**
     * Builds a fresh courseware view on every call and replaces whatever the container held. The
     * helper is created only on the first call, so it keeps the courseware view it was given then.
     */
    fun isInitCourseViewHelper() {
        courseWareView = VideoPkCourseWareView(context, feature)
        liveroom_videpk_1v1_courseview?.removeAllViews()
        liveroom_videpk_1v1_courseview?.addView(courseWareView)
        if (pkCourseWareViewHelper == null) {
            pkCourseWareViewHelper = MatchVideoPkCourseViewHelper(
                this,
                courseWareView,
                feature,
                context
            )
        }

    }

    /**
     * Any layout change simply re-runs the sizing pass; the data and layoutChange arguments are
     * ignored and the global COURSE_LAYOUT_DATA is read instead.
     */
    override fun onRefreshLayout(data: CourseActivityLayoutData?, layoutChange: Boolean) {
        setViewsLayoutParams()
    }

    /**
     * Sizes the overlay parts from the first video area in COURSE_LAYOUT_DATA. With a 900x600
     * area, the score strip is 300 wide and 100 plus 2dp high (4dp on pad), and each panel score
     * mask is 150 wide. The countdown background is 120 by 50 with a top margin of 100 minus 3dp.
     */
    private fun setViewsLayoutParams() {
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // The courseware container, the banner and the sample-text panel all take the first area's
        // left and top margins, so they sit exactly over it.
        liveroom_videpk_1v1_courseview?.layoutParams()?.apply {
            width = data.landscapeFirstWidth
            height = data.landscapeFirstHeight
            leftMargin = data.courseVideoMarin.left
            topMargin = data.courseVideoMarin.top
            liveroom_videpk_1v1_courseview?.layoutParams = this
        }

        videoPkTopBanner?.layoutParams()?.apply {
            width = data.landscapeFirstWidth
            if (!LiveCourseGlobalConfig.isPadLayout) {
                height = ScreenUtils.dp2px(context, 86f)
            } else {
                height = ScreenUtils.dp2px(context, 112f)
            }
            leftMargin = data.courseVideoMarin.left
            topMargin = data.courseVideoMarin.top
            videoPkTopBanner?.layoutParams = this
        }
        liveroom_os_smallclass_1v1pk_voice_rl?.layoutParams()?.apply {
            width = data.landscapeFirstWidth
            height = data.landscapeFirstHeight
            leftMargin = data.courseVideoMarin.left
            topMargin = data.courseVideoMarin.top
            liveroom_os_smallclass_1v1pk_voice_rl?.layoutParams = this
        }
        (rl_liveroom_videopk_score_bg?.layoutParams as RelativeLayout.LayoutParams).apply {
            width = data.landscapeFirstWidth / 3
            height = data.landscapeFirstHeight / 6 + ScreenUtils.dp2px(context, 2f)
            if (LiveCourseGlobalConfig.isPadLayout) {
                height = data.landscapeFirstHeight / 6 + ScreenUtils.dp2px(context, 4f)
            }
        }
        rl_liveroom_videopk_panel_score_left_bg?.layoutParams?.apply {
            width = data.landscapeFirstWidth / 6
            height = data.landscapeFirstHeight / 6 + ScreenUtils.dp2px(context, 2f)
            if (LiveCourseGlobalConfig.isPadLayout) {
                height = data.landscapeFirstHeight / 6 + ScreenUtils.dp2px(context, 4f)
            }
        }
        rl_liveroom_videopk_panel_score_right_bg?.layoutParams?.apply {
            width = data.landscapeFirstWidth / 6
            height = data.landscapeFirstHeight / 6 + ScreenUtils.dp2px(context, 2f)
            if (LiveCourseGlobalConfig.isPadLayout) {
                height = data.landscapeFirstHeight / 6 + ScreenUtils.dp2px(context, 4f)
            }
        }
        (liveroom_videopk_1v1_progress_bar_bg?.layoutParams as RelativeLayout.LayoutParams).apply {
            width = data.landscapeFirstWidth * 2 / 15
            height = data.landscapeFirstHeight / 12
            topMargin = data.landscapeFirstHeight / 6 - ScreenUtils.dp2px(context, 3f)
        }
        if (LiveCourseGlobalConfig.isPadLayout) {
            liveroom_videopk_1v1_progress_bg1?.setBackgroundResource(R.drawable.live_os_small_videopk_1v1_progress_bg_pad)
            (liveroom_videopk_1v1_progress_bg1?.layoutParams as RelativeLayout.LayoutParams).apply {
                height = ScreenUtils.dp2px(context, 25f)
                val topmargin = ScreenUtils.dp2px(context, 10f)
                val marginL = ScreenUtils.dp2px(context, 5f)
                setMargins(marginL, topmargin, marginL, marginL)
            }
        }
        // Score backgrounds take both their width and height from the area's height: a height of
        // 600 gives 100+2dp high by 200+10dp wide.
        liveroom_videopk_left_score_bg?.layoutParams?.apply {
            height = data.landscapeFirstHeight / 6 + ScreenUtils.dp2px(context, 2f)
            width = data.landscapeFirstHeight / 3 + ScreenUtils.dp2px(context, 10f)
        }
        liveroom_videopk_right_score_bg?.layoutParams?.apply {
            height = data.landscapeFirstHeight / 6 + ScreenUtils.dp2px(context, 2f)
            width = data.landscapeFirstHeight / 3 + ScreenUtils.dp2px(context, 10f)
        }
        (liveroom_videopk_1v1_sea_star_result?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = data.landscapeFirstHeight / 2 - ScreenUtils.dp2px(context, 6f)
            height = data.landscapeFirstHeight / 2
            if (!LiveCourseGlobalConfig.isPadLayout) {
                leftMargin =
                    data.courseVideoMarin.left + data.landscapeFirstWidth / 2 - this@MatchVideoAndPKView.width / 2
                rightMargin =
                    data.landscapeFirstWidth / 2 - this@MatchVideoAndPKView.width / 2 + data.landscapeSecondWidth + data.secondVideoMarin.left + data.secondVideoMarin.right
            }
        }
        (liveroom_videopk_1v1_sea_star_result_bg?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = data.landscapeFirstHeight / 2 - ScreenUtils.dp2px(context, 6f)
            height = data.landscapeFirstHeight / 2
            LiveLog.d("====test====", "isPadLayout:" + LiveCourseGlobalConfig.isPadLayout)
            LiveLog.d("====test====", "isPad:" + SystemUtil.isPad(activity))
            if (!LiveCourseGlobalConfig.isPadLayout) {
                leftMargin =
                    data.courseVideoMarin.left + data.landscapeFirstWidth / 2 - this@MatchVideoAndPKView.width / 2
                rightMargin =
                    data.landscapeFirstWidth / 2 - this@MatchVideoAndPKView.width / 2 + data.landscapeSecondWidth + data.secondVideoMarin.left + data.secondVideoMarin.right
            }
        }
        // Only pad sets the center starfish's height, to a quarter of the area height.
        liveroom_videopk_1v1_sea_star_result_iv?.layoutParams?.apply {
            if (LiveCourseGlobalConfig.isPadLayout) {
                height = data.landscapeFirstHeight / 4
            }
        }
    }

    /**
     * 初始化打分规则
     */
    private fun initScoreRulerLayout() {
        // Phone adds 5dp to the left margin. Pad instead adds the second area's height and its top
        // and bottom margins to the course bottom margin.
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        liveroomVideoPkRuleLayout?.layoutParams()?.apply {
            leftMargin = data.courseVideoMarin.left + if (LiveCourseGlobalConfig.isPadLayout) 0 else getDp(5)
            bottomMargin = if (LiveCourseGlobalConfig.isPadLayout) data.courseVideoMarin.bottom + data.secondVideoMarin.bottom +
                    data.secondVideoMarin.top + data.landscapeSecondHeight else data.courseVideoMarin.bottom
        }
        // Pad uses a 160dp panel with a 12dp top margin, phone a 120dp panel. Assigning new params
        // drops any rules set on this view in the layout file.
        if (LiveCourseGlobalConfig.isPadLayout) {
            liveroomVideoPkRuleLayout_rl?.layoutParams =
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(context, 160f)).apply {
                        topMargin = ScreenUtils.dp2px(context, 12f)
                    }
        } else {
            liveroomVideoPkRuleLayout_rl?.layoutParams =
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(context, 120f))
        }
        // The close button dismisses the panel through ScoreRulerHelper rather than by changing
        // its visibility here.
        liveroomVideoPkScoreRuleClose?.setOnClickListener {
            ScoreRulerHelper.scoreRulerLeftDismiss(liveroomVideoPkRuleLayout)
        }

    }
    /**
     * Returning true consumes every touch that reaches this overlay, so the views underneath never
     * receive it while the overlay is shown.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * The courseware view, the five SVGA views, both timers, the animators, the media players and
     * the voice manager are released before super.onDestroy. The feature's media list and sound
     * pool, the helper and both reward pops follow.
     */
    override fun onDestroy() {
        courseWareView?.let {
            it.onDestroy()
            courseWareView = null
        }
        svgaImageView.destroySVGAImageView()
        liveroom_videopk_1v1_left_score_svga.destroySVGAImageView()
        liveroom_videopk_left_score_star_svga.destroySVGAImageView()
        liveroom_videopk_right_score_svga.destroySVGAImageView()
        liveroom_videopk_right_score_star_svga.destroySVGAImageView()
        pkCountDownTimer?.cancel()
        pkCountDownTimerChangeMark?.cancel()
        animatorDestroy()
        mediaDestroy()
        voiceMangerGlobal?.releaseResource()
        super.onDestroy()
        val videoPKFeature = feature as? VideoPKFeature
        videoPKFeature?.mediaList?.clear()
        videoPKFeature?.soundPool?.release()
        pkCourseWareViewHelper?.onDestroy()
        pkCourseWareViewHelper = null
        mCourseRewardPop?.onDestroy()
        mVoiceRewardPop?.onDestroy()
    }

    /**
     * Stops and releases every prepared starfish sound, then empties the list so a later teardown
     * does not touch released players.
     */
    private fun mediaDestroy() {
        mediaList.forEach {
            it.stop()
            it.release()
        }
        mediaList.clear()
        objectAnimatorList.clear()
    }

    /**
     * Cancels only the animators still running; finished ones are just dropped from the list.
     */
    private fun animatorDestroy() {
        objectAnimatorList.forEach {
            if (it.isRunning) {
                it.cancel()
            }
        }
        objectAnimatorList.clear()
    }

    override fun isShowInModel(): Boolean {
        return true
    }

    /**
     * 准备时间后进入对抗状态，播放对抗状态svga
     */
    @SuppressLint("SetTextI18n")
    fun showMatchVideo(data: VoiceRead?) {
        // Shows the full countdown length before the timer starts, for example 15s for a 15 second
        // round; a null report shows 0s.
        tv_liveroom_1v1_progress_time?.text = "${data?.small_class_1v1_countdown ?: 0}s"
        LiveLog.d("videopk", "===showMatchVideo===")
        // The dark cover goes on first so the intro plays over a dimmed screen.
        showSvgaBackGround(true)
        // Reset so that the finish step of this round runs exactly once.
        matchVideoFinished = false
        liveroom_os_smallclass_1v1pk_voice_rl?.visibility = View.VISIBLE
        ImageSupport.setBackgroundBitmapResource(
            liveroom_os_smallclass_1v1pk_voice_rl,
            R.drawable.live_os_small_1v1pk_voice_text_bg
        )
        liveroom_os_1v1pk_voice_tv?.visibility = View.VISIBLE
        val answer = data?.sample_text ?: ""
        liveroom_os_1v1pk_voice_tv?.text = answer
        // The font size depends on the length of the sentence.
        setShowTextSize(answer)
        val isPadLayout = LiveCourseGlobalConfig.isPadLayout
        // On pad, a 3600 ms fallback calls showMatchVideoFinished even if the intro never reports
        // its end. The matchVideoFinished flag stops the later of the two calls from repeating the
        // finish. No fallback is scheduled while the view has no handler.
        if (isPadLayout && this.handler != null) {
            this.handler.postDelayed({
                if (SystemUtil.isActivityInviladate(activity)) {
                    return@postDelayed
                }
                LiveLog.d("videopk", "===onAnimation timeout===")
                showMatchVideoFinished(data)
            }, 3600L)
        }
        val svgaBuilder = SvgaBuilder.create(context, "liveroom_videopk_1v1_match.svga")
        // VideoPkAdapter fills the intro's dynamic content for this question. The builder's
        // dynamicEntity is reused later by startFloatAnimation for the img_head1 and img_head6
        // avatars.
        VideoPkAdapter.adapterPkGroup(svgaBuilder, context, isPadLayout, data?.question_id ?: "")
        if (isPadLayout) {
            svgaBuilder.speed = 1.2f
        }
        svgaBuilder.callback(object : SvgaBuilder.Callback {
            override fun onLoadFinished(successed: Boolean) {
            }

            override fun onAnimationFinished() {
                LiveLog.d("videopk", "===onAnimationFinished start pk===")
                if (handler != null) {
                    // Posted to the view's handler and skipped once the activity is no longer
                    // valid; nothing runs if the view has no handler.
                    handler.post {
                        if (SystemUtil.isActivityInviladate(activity)) {
                            return@post
                        }
                        showMatchVideoFinished(data)
                    }
                }
            }
        })
        // Stored in the field because startFloatAnimation reads its dynamicEntity.
        this.svgaBuilder = svgaBuilder.into(svgaImageView)
    }

    /**
     * 显示匹配视频完成
     */
    fun showMatchVideoFinished(data: VoiceRead?) {
        // Team names are refreshed on every call, including a repeated call that returns early
        // below.
        adapterBannerTeamInfo()
        if (matchVideoFinished) {
            return
        }
        LiveLog.d("videopk", "===showMatchVideoFinished===")
        matchVideoFinished = true
        // Jumps to a frame taken from the loaded entity, or frame 0 when none is loaded, and stops
        // there, so the intro holds a fixed frame instead of running on.
        svgaImageView?.let {
            it.stepToFrame(it.videoEntity?.frames ?: 0, false)
        }
        svgaImageView?.stopAnimation()
        // The float animation starts while that frame is held. The dark cover is then removed and
        // the video outlines are set.
        startFloatAnimation(data)
        showSvgaBackGround(false)
    }

    /**
     * true only dims the screen with 70% black. false rounds both video containers by 8dp, hands
     * them to the small preview view through startVideoPK, and hides the dark cover.
     */
    private fun showSvgaBackGround(isBackground: Boolean) {
        if (isBackground) {
            darkFrameBackgroundLayout?.visibility = View.VISIBLE
            darkFrameBackgroundLayout?.setBackgroundColor(Color.BLACK)
            darkFrameBackgroundLayout?.alpha = 0.7f
        } else {
            videoPkVideoHost?.clipToOutline = true
            videoPkVideoHost?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    if (context != null) {
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            view.height,
                            Utils.dip2px(context, 8f).toFloat()
                        )
                    }
                }
            }
            videoPkOppoentVideo?.clipToOutline = true
            videoPkOppoentVideo?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    if (context != null) {
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            view.height,
                            Utils.dip2px(context, 8f).toFloat()
                        )
                    }
                }
            }
            val smallPreviewFeature =
                CourseFeatureManager.with(this).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
            smallPreviewFeature?.smallPreviewView?.startVideoPK(
                videoPkVideoHost,
                videoPkOppoentVideo
            )
            darkFrameBackgroundLayout?.visibility = View.GONE
        }
    }

    /**
     * Avatar images load first, then the two fly icons are set from the intro's img_head1 and
     * img_head6 entries. After the intro view fades out over 500 ms, both avatars animate into
     * their video areas. Only the left animation has a callback, so ready-go starts when the host
     * side finishes, and only when data is non-null.
     */
    private fun startFloatAnimation(data: VoiceRead?) {
        adapterPkFlyAvatar()
        ViewAnimationHelper.showFlatView(
            videoPkHostTeamAvatarFlyIconiv,
            svgaBuilder?.dynamicEntity,
            "img_head1"
        )
        ViewAnimationHelper.showFlatView(
            videoPkOpponentAvatarFlyIconiv,
            svgaBuilder?.dynamicEntity,
            "img_head6"
        )
        LiveLog.d("videopk", "===startFloatAnimation===:500")
        ViewAnimationHelper.fadeAway(svgaImageView, 500L, object : ViewAnimationHelper.Callback {
            override fun onAnimationStart() {}
            override fun onAnimationFinished() {
                LiveLog.d("videopk", "===onAnimationFinished 1===")
                ViewAnimationHelper.videoPkAvatarAnimationSet(
                    videoPkHostTeamAvatarFlyIconiv,
                    videoPkHostVideoAreacl,
                    videoPkLeftAvatarTopShadow,
                    videoPkLeftAvatarBottomShadow,
                    object : ViewAnimationHelper.Callback {
                        override fun onAnimationStart() {}

                        // 头像飞入结束后播放ready go
                        override fun onAnimationFinished() {
                            data?.let { playReadyGoSvga(it) }
                        }
                    },
                    svgaBuilder?.dynamicEntity,
                    "img_head1"
                )
                ViewAnimationHelper.videoPkAvatarAnimationSet(
                    videoPkOpponentAvatarFlyIconiv,
                    videoPkOpponentVideoAreacl,
                    videoPkRightAvatarTopShadow,
                    videoPkRightAvatarBottomShadow,
                    null,
                    svgaBuilder?.dynamicEntity,
                    "img_head6"
                )
            }
        })
    }

    /**
     * 开始画面对抗
     */
    fun showPK(data: VoiceRead) {
        // Statistics use the feature's questionId, while the local questionId below comes from
        // this report.
        LiveRoomSdkStatisticsManager.onEventAnyInfo(
            "1v1question_start_success",
            (feature as? VideoPKFeature)?.questionId
        )
        questionId = data.question_id
        // CourseToolSupport turns belong_continue_right into the Boolean that gates the voice
        // continue card.
        mBelongContinueRight = CourseToolSupport.changeBooleanToBool(data.belong_continue_right)
        // The recording countdown and the pop-in of the score backgrounds start together.
        countdown(data)
        scoreComputer()
    }

    /**
     * Replaces the intro with the ready-go animation at 1.2x speed; clear and alpha 1 undo the
     * fade-out from startFloatAnimation. When it ends, the root background turns fully
     * transparent, the type 1 rules may appear, showPK starts, and the feature's voice manager
     * starts recording for this report.
     */
    fun playReadyGoSvga(data: VoiceRead): SvgaBuilder {
        val svgaBuilder = SvgaBuilder.create(context, "liveroom_videopk_ready_go.svga")
        LiveLog.d("videopk", "===playReadyGoSvga===")
        svgaBuilder.callback(object : SvgaBuilder.Callback {
            override fun onLoadFinished(successed: Boolean) {
            }

            override fun onAnimationFinished() {
                LiveLog.d("videopk", "===playReadyGoSvga onAnimationFinished===")
                _rootView?.background?.mutate()?.alpha = 0
                showRulerLayout(1)
                showPK(data)
                // Cached in the field, which countdown, timerFinish, voiceStopRecored and
                // onDestroy all read.
                voiceMangerGlobal = videoPkFeature?.voiceScoreMangerGlobal
                LiveLog.d("1234567", "答案中包含的信息。。" + data)
                voiceMangerGlobal?.realStartVoice(data)
            }
        })
        svgaBuilder.speed = 1.2f
        svgaImageView?.clear()
        svgaImageView?.alpha = 1.0f
        return svgaBuilder.into(svgaImageView)
    }

    /**
     * 开始语音录制倒计时
     */
    private fun countdown(data: VoiceRead?) {
        // Seconds become milliseconds. Rounds of 10 s or more tick every 300 ms and shorter ones
        // every 100 ms. Example: 15 s gives a 15000 ms timer with a 300 ms interval, and a
        // progress bar whose max and start value are both 15000.
        val time = (data?.small_class_1v1_countdown ?: 0).toLong() * 1000
        val interval = if (time >= 10000) 300 else 100
        liveroom_videopk_1v1_progress_bar?.max = time.toInt()
        liveroom_videopk_1v1_progress_bar?.progress = time.toInt()
        val timer = PkCountDownTimer(time, interval.toLong())
        timer.setCountListener(object : PkCountDownTimer.CountDownListener {
            // On finish, recording stops. With an opponent, LiveSocketManager.oppenUserIsOnLine1v1
            // is called, the feature gets online type 1 and message 10012 follows 4 s later.
            // Without one, 10012 is sent at once.
            override fun onFinsh() {
                liveroom_videopk_1v1_progress_bar?.progress = 0
                tv_liveroom_1v1_progress_time?.text = "0s"
                voiceMangerGlobal?.voiceReadStop(data?.question_id)
                if (isHaveoppentUser()) {
                    LiveSocketManager.oppenUserIsOnLine1v1()
                    (feature as? VideoPKFeature)?.setIsOnlineType(1)
                    isWait()
                } else {
                    CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ACCOUNT_TIME_OUT_PK_VIDEO)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Seconds are rounded up for display: 4300 ms left is not a whole second, so 1000
                // is added and 5300/1000 shows 5s. Whole values such as 4000 leave the text
                // unchanged, while the bar always follows the raw milliseconds.
                var millionF = millisUntilFinished.toFloat()
                if (millisUntilFinished.toInt() % 1000 != 0) {
                    millionF += 1000f
                }
                val percent = millisUntilFinished.toInt()
                liveroom_videopk_1v1_progress_bar?.progress = percent
                if (millisUntilFinished.toInt() % 1000 != 0) {
                    tv_liveroom_1v1_progress_time?.text = ((millionF / 1000).toInt()).toString() + "s"
                }
            }


        })
        timer.start()
        pkCountDownTimer = timer
    }

    /**
     * 等待画面匹配
     */
    fun isWait() {
        // Waits 4000 ms, then sends message 10012 unless the activity is gone. Nothing is sent
        // when the view has no handler.
        handler?.postDelayed({
            if (SystemUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ACCOUNT_TIME_OUT_PK_VIDEO)
        }, 4000)
    }

    /**
     * 移除当前pkView
     * @param delayMillis  移除View的时间（ms）
     */
    fun removeCurrentView(delayMillis: Long) {
        // Only requests teardown, through message 10013 after the given delay. Both end paths of a
        // round use 3000 ms.
        handler?.postDelayed({
            if (SystemUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            CourseMessageDispatch.withEvent()
                .sendEmptyMessage(CourseMessageEvent.REMOVE_PK_VIDEO)
        }, delayMillis)
    }

    /**
     * 判断视频对面是否有对手
     */
    fun isHaveoppentUser(): Boolean {
        // True whenever the current user's student entry has opponent info. False when either the
        // entry or its opponent info is null.
        val userInfo =
            LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)?.opponenUserInfo

        userInfo?.let {
            return true
        }

        return false
    }

    /**
     * The pop is filled first, then placed over the first video area at 60dp tall and shown.
     */
    fun showCourseWareContinueCard(
        questionId: String,
        questList: List<CoursewareQuestion>?,
        userAnswerList: List<AnswerQuestionBean>?
    ) {
        mCourseRewardPop?.showCourseWareContinueCard(questionId, questList, userAnswerList)
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        mCourseRewardPop?.layoutParams()?.apply {
            width = data.landscapeFirstWidth
            height = ScreenUtils.dp2px(context, 60f)
            leftMargin = data.courseVideoMarin.left
            topMargin = data.courseVideoMarin.top
            mCourseRewardPop?.layoutParams = this
        }
        mCourseRewardPop?.visibility = View.VISIBLE
    }

    fun showVoiceContinueCard() {
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(
                activity,
                OpenClassPermissionState.AUDIO_IN_VOICE_SCORE
            )
        ) {
            return
        }
        // Nothing happens when showPK has not set the flag; clearing it below limits the card to
        // one showing per round, and it also needs a stored question id.
        if (!mBelongContinueRight) {
            return
        }
        mBelongContinueRight = false
        val questionId = this.questionId
        if (questionId != null) {
            mVoiceRewardPop?.showVoiceContinueCard(questionId)
            val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            mVoiceRewardPop?.layoutParams()?.apply {
                width = data.landscapeFirstWidth
                // The height matches the top banner: 86dp on phone and 112dp on pad.
                height = if (!LiveCourseGlobalConfig.isPadLayout) ScreenUtils.dp2px(context, 86f) else ScreenUtils.dp2px(context, 112f)
                leftMargin = data.courseVideoMarin.left
                topMargin = data.courseVideoMarin.top
                this.bottomMargin = ScreenUtils.dp2px(context, 20f)
                mVoiceRewardPop?.layoutParams = this
            }
            mVoiceRewardPop?.visibility = View.VISIBLE
        }
    }

    /**
     * Delegates to the helper; nothing happens before isInitCourseViewHelper has created it.
     */
    fun answerQuestionFinsh() {
        pkCourseWareViewHelper?.answerQuestionFinsh()
    }

    /**
     * 向课件上报结果
     */
    fun reportResultToJs() {
        pkCourseWareViewHelper?.reportResultToJs()
    }

    /**
     * PK分数绘制特效
     */
    private fun scoreComputer() {
        // Both score backgrounds appear and scale from 0 to 1 over 500 ms on both axes. Only the
        // left X animator has a listener. Its start plays feature sound 0, and its end starts the
        // record SVGA on both sides.
        liveroom_videopk_left_score_bg?.visibility = View.VISIBLE
        liveroom_videopk_right_score_bg?.visibility = View.VISIBLE
        val pkAnimation = PkAnimation()
        val objectAnimatorX = pkAnimation.animation(
            liveroom_videopk_left_score_bg,
            propertyNameX, valueScore, scoreDuration
        )
        objectAnimatorList.add(objectAnimatorX)
        objectAnimatorX.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                (feature as? VideoPKFeature)?.play(0, 0)
            }

            override fun onAnimationEnd(p0: Animator?) {
                scoreComputerSvg(liveroom_videopk_1v1_left_score_svga, "liveroom_videopk_record.svga")
                scoreComputerSvg(liveroom_videopk_right_score_svga, "liveroom_videopk_record.svga")
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }


        })
        objectAnimatorX.start()
        val objectAnimatorY = pkAnimation.animation(
            liveroom_videopk_left_score_bg,
            propertyNameY, valueScore, scoreDuration
        )
        objectAnimatorList.add(objectAnimatorY)
        objectAnimatorY.start()
        val valueAnimatorX = pkAnimation.animation(
            liveroom_videopk_right_score_bg,
            propertyNameX, valueScore, scoreDuration
        )
        objectAnimatorList.add(valueAnimatorX)
        valueAnimatorX.start()
        val valueAnimatorY = pkAnimation.animation(
            liveroom_videopk_right_score_bg,
            propertyNameY, valueScore, scoreDuration
        )
        objectAnimatorList.add(valueAnimatorY)
        valueAnimatorY.start()
    }

    /**
     * 进度结束后发请求之前
     */
    @SuppressLint("SetTextI18n")
    fun timerFinish() {
        // Gives the same end state as the countdown's own finish, without the opponent check or
        // the message, and uses the stored questionId.
        liveroom_videopk_1v1_progress_bar?.progress = 0
        tv_liveroom_1v1_progress_time?.text = "0s"
        voiceMangerGlobal?.voiceReadStop(questionId)
    }

    /**
     * 录音结束
     */
    fun voiceStopRecored(questionId: String) {
        voiceMangerGlobal?.voiceReadStop(questionId)
    }

    /**
     * Type 1 runs at ready-go and is gated by needShowRulerAlert. Type 2 first increments the
     * per-user counter and is gated by needShowCourseRuler. When shown, the panel's list is filled
     * by ScoreRulerHelper.init with the type, and a check 3000 ms later, skipped if the activity
     * is gone, may dismiss it.
     */
    fun showRulerLayout(type: Int?) {
        if (type != null && type == 1) {
            if (!ScoreRulerHelper.needShowRulerAlert()) {
                return
            }
            handler?.postDelayed({
                if (SystemUtil.isActivityInviladate(activity)) {
                    return@postDelayed
                }
                if (liveroomVideoPkRuleLayout?.visibility == visibility) {
                    ScoreRulerHelper.scoreRulerLeftDismiss(liveroomVideoPkRuleLayout)
                }
            }, 3000)
            liveroomVideoPkRuleLayout?.visibility = View.VISIBLE
            ScoreRulerHelper.init(1, liveroomVideoPkScoreRuleRcy)
        }
        if (type != null && type == 2) {
            putCourseRulerNumber()
            if (!ScoreRulerHelper.needShowCourseRuler()) {
                return
            }
            handler?.postDelayed({
                if (SystemUtil.isActivityInviladate(activity)) {
                    return@postDelayed
                }
                if (liveroomVideoPkRuleLayout?.visibility == visibility) {
                    ScoreRulerHelper.scoreRulerLeftDismiss(liveroomVideoPkRuleLayout)
                }
            }, 3000)
            liveroomVideoPkRuleLayout?.visibility = View.VISIBLE
            ScoreRulerHelper.init(2, liveroomVideoPkScoreRuleRcy)
        }
    }

    /**
     * The key includes the user id, so each user is counted separately. A missing entry reads as 0
     * and is stored as 1; a stored 2 becomes 3.
     */
    fun putCourseRulerNumber() {
        val courseRulerNumber =
            "has_show_course_pk_ruler_alert_" + LiveCourseGlobalConfig.COURSE_DATA.userId
        val sharedReferences = LiveCourseGlobalConfig.SHARED_REFERENCES
        var number =
            sharedReferences.get(courseRulerNumber, 0) as Int
        number++
        sharedReferences.put(courseRulerNumber, number)
        LiveLog.d("COURESE_1V1_PK_TAG", "-----$number")
    }

    /**
     * 键盘弹起状态传给课件
     */
    fun nativeKeyboardShow(show: Boolean) {
        courseWareView?.nativeKeyboardShow(show)
    }

    /**
     * 显示pk课件课程作答
     */
    fun showMatchVideoPkCourseView(
        data: ResponseMessage.CoursewareExerciseStartBroadcast?,
        answerNum: Int?,
        isPush: Boolean
    ) {
        pkCourseWareViewHelper?.showMatchVideoCoursePkView(data, answerNum, isPush)
    }

    /**
     * 隐藏左右侧调查板子正在录音文字
     */
    fun dismissVideopkPanleBg() {
        // INVISIBLE rather than GONE keeps the panels' space in the layout.
        liveroom_1v1_pk_panel_right_rl?.visibility = View.INVISIBLE
        liveroom_1v1_pk_panel_left_rl?.visibility = View.INVISIBLE
    }

    /**
     * 显示左右侧调查板子正在录音
     */
    fun showVideoPkPanel() {
        liveroom_1v1_pk_panel_left_rl?.visibility = View.VISIBLE
        liveroom_1v1_pk_panel_left_iv?.setImageResource(R.drawable.live_os_small_video_pk_panel_recoring)
        liveroom_1v1_pk_panel_right_rl?.visibility = View.VISIBLE
        liveroom_1v1_pk_panel_right_iv?.setImageResource(R.drawable.live_os_small_video_pk_panel_recoring)
    }

    /**
     * 左侧svga文字结束
     */
    fun leftVoiceSvgaStop(data: VoiceReadReport?, otherData: SmallClass1V1P2P?) {
        // Stops the left record loop, shows the computing image and the scoring panel, and sends
        // the open-mouth message. One second later the computing image hides, the left star SVGA
        // plays and the energy count-up starts.
        liveroom_videopk_1v1_left_score_svga?.stopAnimation(true)
        liveroom_videopk_1v1_left_score_svga?.visibility = View.VISIBLE
        liveroom_videpk_left_score_compter_iv?.visibility = View.VISIBLE
        liveroom_1v1_pk_panel_left_iv?.setImageResource(R.drawable.live_os_small_videopk_scoring)
        data?.let { openMouthNumber(it) }
        handler?.postDelayed({
            if (SystemUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            liveroom_videpk_left_score_compter_iv?.visibility = View.GONE
            scoreComputerSvgLeftStar(data, otherData)
            changEnergy(data, otherData)
        }, 1000)
        // Star views are capped at 8 even when the reward is higher. A score of 6 plus 3 pet
        // rewards makes 9 but creates only 8 views, while seaStarScal still shows +9.
        val starNum = if (data != null) data.score + data.pet_reward_count else 0
        val stars = if (starNum > 8) 8 else starNum
        starsList.addAll(creatSeaStarAndNumber(stars))
        LiveLog.d("123456", "获取的星星集合" + starsList.size)
    }

    /**
     * 右侧svga文字完成逻辑
     */
    fun rightVoiceSvgaStop(data: SmallClass1V1P2P?) {
        // Mirrors the left side after the same 1000 ms, but plays only the star SVGA: there is no
        // energy count-up, no stars and no open-mouth message.
        liveroom_videopk_right_score_svga?.stopAnimation(true)
        liveroom_videopk_right_score_svga?.visibility = View.VISIBLE
        liveroom_videpk_right_score_compter_iv?.visibility = View.VISIBLE
        liveroom_1v1_pk_panel_right_iv?.setImageResource(R.drawable.live_os_small_videopk_scoring)
        handler?.postDelayed({
            if (SystemUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            liveroom_videpk_right_score_compter_iv?.visibility = View.GONE
            scoreComputerSvgRightStar(data)
        }, 1000)
    }

    /**
     * 数字计分播放
     */
    fun scoreComputerSvg(svgaImageView: SVGAImageView?, path: String): SvgaBuilder {
        PkAnimation.initAssetsResource(
            "live_os_small_videopk_1v1_mark_sound_end.mp3",
            context
        )
        val svgaBuilder = SvgaBuilder.create(context, path)
        svgaBuilder.callback(object : SvgaBuilder.Callback {
            override fun onLoadFinished(successed: Boolean) {}
            override fun onAnimationFinished() {
                // Feature sound 1 plays only when the left view's animation ends, so the two sides
                // started together produce one sound.
                if (liveroom_videopk_1v1_left_score_svga == svgaImageView) {
                    (feature as? VideoPKFeature)?.play(
                        1,
                        0
                    )
                }
            }
        })
        svgaBuilder.into(svgaImageView)
        return svgaBuilder
    }

    /**
     * 左侧加星播放
     */
    fun scoreComputerSvgLeftStar(
        data: VoiceReadReport?,
        otherData: SmallClass1V1P2P?
    ): SvgaBuilder {
        // The left star SVGA drives the next step: one second after it ends, seaStarScal shows the
        // result.
        LiveLog.d("123456", "获取自己的引擎打分" + data)
        liveroom_videopk_1v1_left_score_svga?.loops = 1
        val svgaBuilder = SvgaBuilder.create(context, "liveroom_videopk_star_scroe.svga")
        VideoPkAdapter.adapterPkLeftComputerStar(svgaBuilder, data)
        svgaBuilder.callback(object : SvgaBuilder.Callback {
            override fun onLoadFinished(successed: Boolean) {}
            override fun onAnimationFinished() {
                handler?.postDelayed({
                    if (SystemUtil.isActivityInviladate(activity)) {
                        return@postDelayed
                    }
                    seaStarScal(data, otherData)
                }, 1000)
            }
        })
        svgaBuilder.into(liveroom_videopk_1v1_left_score_svga)
        return svgaBuilder
    }

    /**
     * 右侧加星逻辑，SVGA伴随数字逻辑
     */
    fun scoreComputerSvgRightStar(data: SmallClass1V1P2P?): SvgaBuilder {
        // The right star SVGA ends with no follow-up; the result is driven from the left side
        // only.
        liveroom_videopk_right_score_svga?.loops = 1
        val svgaBuilder = SvgaBuilder.create(context, "liveroom_videopk_star_scroe.svga")
        VideoPkAdapter.adapterPkRightComputerStar(svgaBuilder, data)
        svgaBuilder.callback(object : SvgaBuilder.Callback {
            override fun onLoadFinished(successed: Boolean) {}
            override fun onAnimationFinished() {}
        })
        svgaBuilder.into(liveroom_videopk_right_score_svga)
        return svgaBuilder
    }

    /**
     * 设置文字大小
     */
    private fun setShowTextSize(text: String?) {
        var textSize = 0f
        var padTextSize = 0f
        // Length counts the trimmed text, and null counts as 0. Up to 15 characters use 24 dp (36
        // on pad), 16 to 24 use 20 (30), and more than 25 use 16 (22).
        val length = text?.trim()?.length ?: 0
        //字数在15以内
        if (length <= 15) {
            //字体较大
            top_phone = 53
            top_pad = 75
            textSize = 24f
            padTextSize = 36f
        } else if (length in 16..24) {
            //字体中等
            top_phone = 55
            top_pad = 79
            textSize = 20f
            padTextSize = 30f
        } else if (length > 25) {
            //字体较小
            top_phone = 51
            top_pad = 77
            textSize = 16f
            padTextSize = 22f
        } else {
            textSize = 20f
            padTextSize = 20f
        }

        (liveroom_os_1v1pk_voice_tv?.layoutParams as RelativeLayout.LayoutParams).apply {
            // The top margin equals the banner height, so the sentence sits just below it.
            if (!LiveCourseGlobalConfig.isPadLayout) {
                topMargin = ScreenUtils.dp2px(context, 86f)
            } else {
                topMargin = ScreenUtils.dp2px(context, 112f)
            }
            liveroom_os_1v1pk_voice_tv?.layoutParams = this
        }
        if (!LiveCourseGlobalConfig.isPadLayout) {
            liveroom_os_1v1pk_voice_tv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        } else {
            liveroom_os_1v1pk_voice_tv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, padTextSize)
        }

    }

    /**
     * Clips the courseware container to 12dp rounded corners. The outline is rebuilt from the
     * view's current size whenever Android asks for it.
     */
    fun setCoureseViewRedus() {
        liveroom_videpk_1v1_courseview?.clipToOutline = true
        liveroom_videpk_1v1_courseview?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                if (context != null) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        Utils.dip2px(context, 12f).toFloat()
                    )
                }
            }
        }
    }

    /**
     * 适配头像
     */
    fun adapterPkFlyAvatar() {
        // Only the first entry of channelStudentInfoList is used. Its own avatar goes left and its
        // opponent's avatar right: as circles in the banner and as rounded images in the video
        // placeholders. The default image is used while loading and on error.
        val students = LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList
        students?.let {
            val studentList = checkNotEmpty(it)
            studentList?.let {
                ImageLoader.with(context).asCircle().url(it[0].avatar_url)
                    .placeHolder(R.drawable.live_os_small_liveroom_1v1pk_default_img)
                    .error(R.drawable.live_os_small_liveroom_1v1pk_default_img)
                    .into(liveroomVideoPkLeftAvatarIv)
                ImageLoader.with(context).asCircle().url(it[0].opponenUserInfo?.avatar_url)
                    .placeHolder(R.drawable.live_os_small_liveroom_1v1pk_default_img)
                    .error(R.drawable.live_os_small_liveroom_1v1pk_default_img)
                    .into(liveroomVideoPkRightAvatarIv)
                ImageSupport.loadRoundUrl(
                    videoPkVideoHostAvatarIv,
                    it[0].avatar_url,
                    R.drawable.live_os_small_liveroom_1v1pk_default_img,
                    R.drawable.live_os_small_liveroom_1v1pk_default_img
                )
                ImageSupport.loadRoundUrl(
                    videoPkOppoentVideoAvatariv,
                    it[0].opponenUserInfo?.avatar_url,
                    R.drawable.live_os_small_liveroom_1v1pk_default_img,
                    R.drawable.live_os_small_liveroom_1v1pk_default_img
                )
            }
        }
    }

    /**
     * 适配拍子那条的老师组名称
     */
    fun adapterBannerTeamInfo() {
        // Both sides' labels are made visible even when their team info is null; in that case they
        // keep their previous text.
        videoPkHostTeamNametv?.visibility = View.VISIBLE
        videoPkHostTeacherNametv?.visibility = View.VISIBLE
        val live_data = LiveCourseGlobalConfig.LIVE_INFO
        val myTeamInfo = live_data.myTeamInfo
        myTeamInfo?.let {
            videoPkHostTeamNametv?.text = myTeamInfo.team_name
            val assistant_name = SVGAStringUtil.splitText(myTeamInfo.assistant_name, 6)
            videoPkHostTeacherNametv?.text = assistant_name
        }
        videoPkOpponentTeamNametv?.visibility = View.VISIBLE
        videoPkOpponentTeacherNametv?.visibility = View.VISIBLE
        val opponentTeamInfo = live_data.opponentTeamInfo
        opponentTeamInfo?.let {
            videoPkOpponentTeamNametv?.text = opponentTeamInfo.team_name
            val opponent_assistant_name =
                SVGAStringUtil.splitText(opponentTeamInfo.assistant_name, 6)
            videoPkOpponentTeacherNametv?.text = opponent_assistant_name
        }
    }

    /**
     * 生成海星，并返回海星集合
     */
    private fun creatSeaStarAndNumber(stars: Int): ArrayList<View> {
        // All stars share one 9dp LayoutParams centered in the move container, so they start
        // stacked at its center.
        val width = ScreenUtils.dp2px(context, 9f)
        val height = ScreenUtils.dp2px(context, 9f)
        val parames = RelativeLayout.LayoutParams(width, height)
        parames.addRule(RelativeLayout.CENTER_IN_PARENT)
        val starsList = ArrayList<View>()
        for (i in 0 until stars) {
            val starImageView = ImageView(context)
            starImageView.layoutParams = parames
            starImageView.setImageResource(R.drawable.live_os_small_open_class_small_class_video_star)
            starsList.add(starImageView)
            liveroom_sea_star_move?.addView(starImageView)
        }
        return starsList
    }

    /**
     * 海星移动动画结束,跟新分数显示
     */
    @SuppressLint("SetTextI18n")
    fun seaStarScal(data: VoiceReadReport?, otherData: SmallClass1V1P2P?) {
        // Uses this view's own visibility, so the badge shows whenever the overlay does.
        liveroom_videopk_1v1_sea_star_result?.visibility = visibility
        liveroom_videopk_1v1_sea_star_result_bg?.visibility = visibility
        // gap is the player's own energy minus the opponent's, with a null report counting as 0.
        // Statistics record lose only for a negative gap.
        val gap = (data?.small_class_1v1_energy ?: 0) - (otherData?.opponent_energy ?: 0)
        LiveLog.d("123456", "pk能量结果。。$gap")
        LiveRoomSdkStatisticsManager.onEventAnyInfo(
            "1v1pk_result_received",
            if (gap < 0) "lose" else "win",
            data?.small_class_1v1_energy ?: 0,
            (feature as? VideoPKFeature)?.questionId ?: ""
        )
        val pkStarNum = if (data == null) 0 else data.score + data.pet_reward_count
        tv_liveroom_1v1_texts_star_sucess?.text = "再接再厉"
        // The win text needs a non-negative gap and positive own energy. 0 against 0 gives a gap
        // of 0 but still shows the try-again text.
        if (gap >= 0 && (data?.small_class_1v1_energy ?: 0) > 0) {
            tv_liveroom_1v1_texts_star_sucess?.text = "恭喜获胜"
        }
        tv_liveroom_1v1_pk_get_star?.text = "+$pkStarNum"
        val resultAnimation = PkAnimation()
        // The badge and its container both pop in over 250 ms; only the container's Y animator
        // drives the next step.
        resultAnimation.animation(
            liveroom_videopk_1v1_sea_star_result,
            propertyNameX,
            valueScore,
            250L
        ).start()
        resultAnimation.animation(
            liveroom_videopk_1v1_sea_star_result,
            propertyNameY,
            valueScore,
            250L
        ).start()
        val objectAnimatorX = resultAnimation.animation(
            liveroom_videopk_1v1_sea_star_result_bg, propertyNameX, valueScore, 250L
        )
        objectAnimatorList.add(objectAnimatorX)
        objectAnimatorX.start()
        val objectAnimatorY = resultAnimation.animation(
            liveroom_videopk_1v1_sea_star_result_bg, propertyNameY, valueScore, 250L
        )
        objectAnimatorList.add(objectAnimatorY)
        objectAnimatorY.start()
        objectAnimatorY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {

            }

            override fun onAnimationEnd(p0: Animator?) {
                (feature as? VideoPKFeature)?.play(4, 0)
                // When the local preview or its star image is unavailable, the listener stops here
                // and neither the starfish flight nor the removal is scheduled.
                val endAnimationView = starView?.starImageId ?: return
                val starNum = (if (data == null) 0 else data.score + data.pet_reward_count)
                LiveLog.d("123456", "自己得海星个数$starNum")
                // A zero reward skips the flight and requests removal after 3000 ms.
                if (starNum > 0) {
                    seaStarAnimation(starsList, endAnimationView, starNum)
                } else {
                    removeCurrentView(3000L)
                }
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }
        })
    }

    /**
     * 星星累计引擎动画：海星依次飞向endView并累加海星数量显示
     */
    fun seaStarAnimation(
        starViews: ArrayList<View>,
        endView: View,
        account: Int
    ) {
        // Each star flies from the left star slot to endView. The distance comes from window
        // coordinates read while the flights are being scheduled.
        liveroom_sea_star_move?.visibility = View.VISIBLE
        val size = starViews.size
        val seaStar300mp3 = PkAnimation.initAssetsResource(
            "live_os_small_videopk_1v1_sound_addstar300ms.mp3",
            context
        )
        // The counter starts from the local video's current star text. Empty text counts as 0 and
        // 999+ as 999.
        val starTextView = starView?.starCountId
        var scoreStrSet = "0"
        if (!TextUtils.isEmpty(starTextView?.text.toString().trim())) {
            scoreStrSet = starTextView?.text.toString().trim()
        }
        var scoreStrSetOld = scoreStrSet
        var scoreIntSetOld = 0
        if (scoreStrSet == "999+") {
            scoreIntSetOld = 999
        } else {
            scoreIntSetOld = scoreStrSet.toInt()
        }
        var time = 0L
        for (i in 0 until size) {//循环海星个数集合
            val animatorList = ArrayList<Animator>()
            val startXY = liveroom_sea_star_move_iv?.locationAtWindow
            val startX = startXY!![0]
            val startY = startXY[1]
            val endXY = endView.locationAtWindow
            val endX = endXY!![0]
            val endY = endXY[1]
            val endSubStartX = endX - startX
            val endSubStartY = endY - startY
            // Stars launch 125 ms apart, so star 0 leaves at 125 ms and star 3 at 500 ms; each
            // flight lasts 1000 ms.
            time += 125
            if (SystemUtil.isActivityInviladate(activity)) {
                break
            }
            val pkAnimation = PkAnimation()
            val objectAnimatorX = pkAnimation.animation(
                starViews[i],
                propertyNameTranslationX,
                floatArrayOf(0f, endSubStartX.toFloat()),
                0L
            )
            objectAnimatorList.add(objectAnimatorX)
            animatorList.add(objectAnimatorX)
            val objectAnimatorY = pkAnimation.animation(
                starViews[i],
                propertyNameTranslationY,
                floatArrayOf(0f, endSubStartY.toFloat()),
                0L
            )
            objectAnimatorList.add(objectAnimatorY)
            animatorList.add(objectAnimatorY)
            objectAnimatorY.cancel()
            val scaleXA = pkAnimation.animation(
                starViews[i],
                propertyNameX,
                seaStarScaleValue,
                0L
            )
            objectAnimatorList.add(scaleXA)
            animatorList.add(scaleXA)
            val scaleYA = pkAnimation.animation(
                starViews[i],
                propertyNameY,
                seaStarScaleValue,
                0L
            )
            objectAnimatorList.add(scaleYA)
            animatorList.add(scaleYA)
            // One sound player is prepared per star and kept in mediaList so it is released on
            // teardown.
            val seaStar300mp3Player = pkAnimation.prepare(seaStar300mp3)
            mediaList.add(seaStar300mp3Player)
            handler?.postDelayed(
                {
                    if (SystemUtil.isActivityInviladate(activity)) {
                        return@postDelayed
                    }
                    val naimationSet = pkAnimation.animatorSet(animatorList, 1000L)
                    pkAnimation.anmiationEnd(
                        naimationSet,
                        object : PkAnimation.AnimationListener {
                            override fun onAnimationStart(p0: Animator?) {}

                            // 海星到达后累加海星数量显示，最后一颗到达后移除当前view
                            override fun onAnimationEnd(p0: Animator?) {
                                if (SystemUtil.isActivityInviladate(activity)) {
                                    return
                                }
                                // Each arrival hides its star and adds one to the counter, which
                                // stops at 999+. Starting from 998, two arrivals show 999 and then
                                // 999+.
                                starViews[i].visibility = View.GONE
                                if (scoreStrSetOld != "999+") {
                                    scoreIntSetOld++
                                    scoreStrSetOld = if (scoreIntSetOld > 999) "999+" else scoreIntSetOld.toString()
                                }
                                starTextView?.text = scoreStrSetOld
                                // Only the arrival of the last star in the list requests removal
                                // of the overlay.
                                if (i == starViews.size - 1) {
                                    removeCurrentView(3000L)
                                }
                            }

                            override fun onAnimationCancel(p0: Animator?) {}

                            override fun onAnimationRepeat(p0: Animator?) {}
                        }
                    )
                },
                time
            )
        }
    }

    /**
     * Looked up through the small preview feature on every access. It is null once the activity is
     * invalid or when that feature is absent.
     */
    val starView: SmallLocalVideoView?
        get() = if (SystemUtil.isActivityInviladate(activity)) {
            null
        } else (CourseFeatureManager.with(this)
            .loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature)
            ?.smallPreviewView?.iv_local_video

    /**
     * Looked up on every access; null when no VIDEO_PK feature is loaded.
     */
    val videoPkFeature: VideoPKFeature?
        get() = CourseFeatureManager.with(this)
            .loadFeature(FeatureEnum.VIDEO_PK.name) as? VideoPKFeature

    /**
     * 重置两侧分数显示
     */
    fun setGroupEnergy(data: UserAndGroupInfo?) {
        // Only a non-null report resets the scores; the values inside it are not used.
        data?.let {
            tv_liveroom_videopk_left_score?.text = "0"
            tv_liveroom_videopk_right_score?.text = "0"
        }
    }

    /**
     * 触发能量值变化效果
     *
     */
    private fun changEnergy(data: VoiceReadReport?, otherData: SmallClass1V1P2P?) {
        (feature as? VideoPKFeature)?.play(2, 0)
        // Both scores restart at 0, count up linearly over 2000 ms in 100 ms ticks, then land on
        // the exact values. Example: with own energy 80, the display after 500 ms shows
        // 80*500/2000 = 20.
        tv_liveroom_videopk_left_score?.text = "0"
        tv_liveroom_videopk_right_score?.text = "0"
        var changeStart = 0
        var changedRightScore = 0
        val changeEndLeft = data?.small_class_1v1_energy ?: 0
        val changEndRight = otherData?.opponent_energy ?: 0
        LiveLog.d(
            "123456",
            "获取自己的能量值" + changeEndLeft + "获取到对手的能量值" + changEndRight
        )
        val countDownRefreshScore = PkCountDownTimer(2000L, 100L)
        countDownRefreshScore.setCountListener(object : PkCountDownTimer.CountDownListener {
            // 按已过时间比例逐步刷新双方能量值
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so intermediate values round down.
                val passed = 2000L - millisUntilFinished
                changeStart = (changeEndLeft * passed / 2000L).toInt()
                changedRightScore = (changEndRight * passed / 2000L).toInt()
                tv_liveroom_videopk_left_score?.text = changeStart.toString()
                tv_liveroom_videopk_right_score?.text = changedRightScore.toString()
            }

            override fun onFinsh() {
                changeStart = changeEndLeft
                changedRightScore = changEndRight
                tv_liveroom_videopk_left_score?.text = changeStart.toString()
                tv_liveroom_videopk_right_score?.text = changedRightScore.toString()
            }
        })
        countDownRefreshScore.start()
        pkCountDownTimerChangeMark = countDownRefreshScore
    }

    /**
     * A null report sends no message. Otherwise message 60175 carries what OpenMouthVoiceTypeUtils
     * builds from the voice duration divided by 1000.
     */
    private fun openMouthNumber(data: VoiceReadReport?) {
        LiveLog.d("123456", "是否播放开口动画3")
        if (data == null) {
            return
        }
        CourseMessageDispatch.withEvent()
            .sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION, OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(data.voice_duration / 1000))
    }

}
