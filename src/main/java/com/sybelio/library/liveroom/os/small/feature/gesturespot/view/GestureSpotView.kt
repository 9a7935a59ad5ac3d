/*
 * Runs the small-class gesture-recognition quiz overlay. showGestureSpotView picks one of two
 * paths. Without camera permission, a ready AI image SDK or video push, it shows the two-button
 * answer panel. Otherwise, after 1 s, it scales in the scanning panel, gives the camera preview to
 * the small-preview feature and loops a scan animation. A GestureDetectSuccessNotify, subscribed
 * while attached, stops detection and maps the code into gr_result. It then plays the result pop
 * and reports that value over the socket 2 s later. getStarReward shrinks the panel, scales in a
 * "+N" panel and flies up to eight stars to the local video tile's counter. Most animators go into
 * objectAnimatorList so onDestroy can cancel them, and delayed steps re-check the activity first.
 */
package com.sybelio.library.liveroom.os.small.feature.gesturespot.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.ext.locationAtWindow
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.face.AIImageSdkHelper
import com.sybelio.library.liveroom.os.face.GestureDetectSuccessNotify
import com.sybelio.library.liveroom.os.face.GestureHelper
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.gesturespot.GestureSpotFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallLocalVideoView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PkAnimation
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureSubmitRes
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher
import com.sybelio.library.liveroom.support.widget.CourseConstraintlayout
import com.sybelio.utils.Utils

/**
 * Acts as a layout-refresh observer that re-centres the panels, as the click listener for the four
 * answer buttons and as a notify observer for detection results. onTouchEvent also makes it
 * swallow touches.
 */
class GestureSpotView(context: Context?, feature: IFeature?) : CourseConstraintlayout(context, feature),
    CourseRefreshLayoutObserver, View.OnClickListener, CourseNotifyObserver {

    private var view: View? = null
    /**
     * Every branch of showGestureSpotView sets this to true, and nothing in this class sets it
     * back to false.
     */
    var isOrdinaryStartGesture = false  // 判断是否走的是普通手势学习的分支

    var liveroom_gesture_spot_scaning_rl: View? = null  // 手势识别扫描样式
    var liveroom_gesture_spot_video_preview: RelativeLayout? = null   // 手势识别摄像头画面
    var liveroom_gesture_spot_no_video_saning_error_iv_playback: View? = null
    var liveroom_gesture_spot_hand_rl_playback: View? = null
    var liveroom_gesture_spot_hand_rl: View? = null   // 发起手势分支之一
    var liveroom_gesture_spot_hand_correct_iv_playback: View? = null
    var liveroom_gesture_spot_hand_correct_iv: TextView? = null
    var liveroom_gesture_spot_ok_tv: TextView? = null  // 正确
    var liveroom_gesture_spot_ok_iv: ImageView? = null
    var liveroom_gesture_spot_no_ok_tv: TextView? = null   // 错误
    var liveroom_gesture_spot_no_ok_iv: ImageView? = null
    var liveroom_gesture_spot_authority_switch: Switch? = null // switch切换打开摄像头
    /**
     * Holds a single 0 offset, which startScaning passes as the translationX values of the scan
     * image.
     */
    private var scaningXArray = floatArrayOf(0f)
    var liveroom_gesture_spot_no_video_saning_error_iv: View? = null
    var liveroom_gesture_spot_sucess_rl: View? = null  // 成功之景象
    var liveroom_gesture_spot_sucess_rl_add_star: RelativeLayout? = null  //移动星星视图
    var liveroom_gesture_spot_scaning_iv: View? = null  //扫描效果
    var liveroom_gesture_spot_video_rl_sucess: View? = null
    var liveroom_gesture_spot_inclue_iv_rl: View? = null
    var liveroom_gesture_reward_star_iv: View? = null
    var liveroom_gesture_spot_sucess_tv_score: TextView? = null // +1分
    var liveroom_gesture_spot_scaning_title: TextView? = null //小文字展示
    var liveroom_gesture_spot_hand_title: TextView? = null  //小文字展示
    var liveroom_gesture_spot_hand_title_playback: TextView? = null  //小文字展示
    var gestureValue: InteractiveGestureStartBroadcast? = null  //手势信息
    private var scanYAnimation: ObjectAnimator? = null
    private var scanXAnimation: ObjectAnimator? = null
    private var pkAnimation: PkAnimation? = null  // 全局动画
    /**
     * Scale keyframes: valueScore grows a panel from 0 to full, scal1To0Value shrinks it away, and
     * scalScore pops it through 1.2 before settling at 1.
     */
    private var valueScore = floatArrayOf(0f, 1f)
    private var scal1To0Value = floatArrayOf(1f, 0f)
    private var scalScore = floatArrayOf(0f, 1f, 1.2f, 1f)
    /**
     * Collects most animators started here so destroyAnimation can cancel them, including the two
     * infinite scan loops.
     */
    var objectAnimatorList = ArrayList<ObjectAnimator>()// 全局动画合集
    /**
     * Star scale keyframes handed to PkAnimation.animationMove for each flying star.
     */
    private var seaStarScaleValue = floatArrayOf(1f, 0.8f, 0.3f)  // 星星缩放值
    /**
     * Filled by createStarViews, read by moveStars, and cleared once the last moving star lands.
     */
    val movestarList = ArrayList<View>()  // 移动的星星
    /**
     * Result code sent by correctOrError. handleMessage sets it: 9 gives 1, 10 gives 3 and 11
     * gives the isError code. Any other value keeps the previous result, which starts at 0.
     */
    var gr_result: Int? = 0

    /**
     * Returned by getMsg. The manual-answer branch of showGestureSpotView overwrites it, and
     * nothing here restores the first text.
     */
    var GESTUREENDMSG = "很遗憾～阿布没有看懂 \n下次再试试吧"

    /**
     * Inflates the phone or pad layout straight into this view, then caches the child views. The
     * setup calls must come after the lookups because they all read the cached fields.
     */
    override fun init(context: Context?) {
        super.init(context)
        if (!LiveCourseGlobalConfig.isPadLayout) {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_gesture_spot_view, this, true)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_gesture_spot_view_pad1, this, true)
        }
        liveroom_gesture_spot_hand_correct_iv = view?.findViewById(R.id.liveroom_gesture_spot_hand_correct_iv)
        liveroom_gesture_spot_no_video_saning_error_iv =
            view?.findViewById(R.id.liveroom_gesture_spot_no_video_saning_error_iv)
        liveroom_gesture_spot_hand_correct_iv_playback =
            view?.findViewById(R.id.liveroom_gesture_spot_hand_correct_iv_playback)
        liveroom_gesture_spot_no_video_saning_error_iv_playback =
            view?.findViewById(R.id.liveroom_gesture_spot_no_video_saning_error_iv_playback)
        liveroom_gesture_spot_scaning_rl = view?.findViewById(R.id.liveroom_gesture_spot_scaning_rl)
        liveroom_gesture_spot_hand_rl = view?.findViewById(R.id.liveroom_gesture_spot_hand_rl)
        liveroom_gesture_spot_hand_rl_playback = view?.findViewById(R.id.liveroom_gesture_spot_hand_rl_playback)
        liveroom_gesture_spot_sucess_rl = view?.findViewById(R.id.liveroom_gesture_spot_sucess_rl)
        liveroom_gesture_spot_authority_switch = view?.findViewById(R.id.liveroom_gesture_spot_authority_switch)
        liveroom_gesture_spot_scaning_iv = view?.findViewById(R.id.liveroom_gesture_spot_scaning_iv)
        liveroom_gesture_spot_video_rl_sucess = view?.findViewById(R.id.liveroom_gesture_spot_video_rl_sucess)
        liveroom_gesture_spot_inclue_iv_rl = view?.findViewById(R.id.liveroom_gesture_spot_inclue_iv_rl)
        liveroom_gesture_spot_ok_iv = view?.findViewById(R.id.liveroom_gesture_spot_ok_iv)
        liveroom_gesture_spot_no_ok_iv = view?.findViewById(R.id.liveroom_gesture_spot_no_ok_iv)
        liveroom_gesture_spot_sucess_rl_add_star = view?.findViewById(R.id.liveroom_gesture_spot_sucess_rl_add_star)
        liveroom_gesture_reward_star_iv = view?.findViewById(R.id.liveroom_gesture_reward_star_iv)
        liveroom_gesture_spot_sucess_tv_score = view?.findViewById(R.id.liveroom_gesture_spot_sucess_tv_score)
        liveroom_gesture_spot_scaning_title = view?.findViewById(R.id.liveroom_gesture_spot_scaning_title)
        liveroom_gesture_spot_hand_title = view?.findViewById(R.id.liveroom_gesture_spot_hand_title)
        liveroom_gesture_spot_hand_title_playback = view?.findViewById(R.id.liveroom_gesture_spot_hand_title_playback)
        liveroom_gesture_spot_video_preview = view?.findViewById(R.id.liveroom_gesture_spot_video_preview)
        liveroom_gesture_spot_ok_tv = view?.findViewById(R.id.liveroom_gesture_spot_ok_tv)
        liveroom_gesture_spot_no_ok_tv = view?.findViewById(R.id.liveroom_gesture_spot_no_ok_tv)
        // setViewsLayoutParams casts three panels' params to RelativeLayout.LayoutParams without a
        // null check, so both layouts must contain those panels inside RelativeLayouts.
        initClick()
        checkSwitchListener()
        setViewsLayoutParams()
        setBackGround()
    }

    /**
     * Only switching on does anything. If the AI SDK is not initialised, it shows a 5001 message
     * and flips the switch back off. If it is ready, it sends event 10014 when permission exists
     * but this student may not push video, and requests permission when it is missing.
     */
    private fun checkSwitchListener() {
        liveroom_gesture_spot_authority_switch?.setOnCheckedChangeListener() { buttonView, isChecked ->
            LiveLog.d("checkSwitch", "手势识别setOnCheckedChangeListener---0")
            if (isChecked) {
                LiveLog.d("checkSwitch", "手势识别setOnCheckedChangeListener---1")

                if (AIImageSdkHelper.isInitSuccess) {
                    val hasSelfPermissions = OpenClassPermissionsDispatcher.hasSelfPermissions(
                        activity,
                        OpenClassPermissionState.ALL_IN_SMALL_CLASS_GESTURE_SPOT
                    )
                    // 有权限但不允许推视频时的提示
                    val liveStuInfo =
                        LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
                    if (hasSelfPermissions && !liveStuInfo.pullAndPushVideo()) {
                        if (SystemUtil.isActivityInviladate(activity)) {
                            // This return also skips the permission request below, but that
                            // request only runs without permission and this path has permission.
                            return@setOnCheckedChangeListener
                        }
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SHOW_GESTURE_LEADER)
                    }
                    //申请权限
                    if (isChecked && !hasSelfPermissions) {
                        OpenClassPermissionsDispatcher.checkWithPermission(
                            activity,
                            OpenClassPermissionState.ALL_IN_SMALL_CLASS_GESTURE_SPOT
                        )
                    }
                } else {
                    CourseMessageDispatch.withEvent()
                        .sendMessage(CourseMessageEvent.SHOW_TOAST, "智能小阿布还没有准备好，暂时无法支持手势识别")
                    // Unchecking fires this listener again with isChecked false, which only logs.
                    liveroom_gesture_spot_authority_switch?.isChecked = false
                }

            }
        }
    }

    /**
     * isError and isOKOrright hold the answer codes for the current question type, as strings.
     * Type 1 uses "1" and "2", type 2 uses "3" and "4". Other types keep the previous values, and
     * the codes are parsed with toInt when sent.
     */
    private var isError: String? = ""
    private var isOKOrright: String? = ""
    /**
     * Question id from the start broadcast, or an empty string when absent. It goes with every
     * gestureReport call and to the preview.
     */
    var questionId: String? = ""

    /**
     * Entry point for a new question. It records the answer codes and the broadcast, sets the
     * icons, then either shows the manual panel and returns, or schedules the scanning flow one
     * second later.
     */
    fun showGestureSpotView(data: InteractiveGestureStartBroadcast?) {
        val liveStuInfo =
            LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
        questionId = data?.question_id ?: ""
        val integer = data?.type?.getValue()
        when (integer) {

            1 -> {
                isOKOrright = "1"
                isError = "2"
            }
            2 -> {
                isOKOrright = "3"
                isError = "4"
            }
        }
        gestureValue = data
        val type = data?.type
        changeHandGestureIcon(type?.getValue())
        var hasSelfPermissions = OpenClassPermissionsDispatcher.hasSelfPermissions(
            activity,
            OpenClassPermissionState.ALL_IN_SMALL_CLASS_GESTURE_SPOT
        )
        // The scan path needs permission, a ready SDK and limit-stream mode off. For example, with
        // permission, a ready SDK, limit-stream mode on and pullAndPushVideo true, this test fails
        // and so does the next one. The else branch below then still starts scanning.
        if(hasSelfPermissions && AIImageSdkHelper.isInitSuccess && !LiveCourseGlobalConfig.streamMode.isLimitStreamMode()){
            isOrdinaryStartGesture = true
            liveroom_gesture_spot_hand_rl?.visibility = View.GONE
        }else if (!hasSelfPermissions || !AIImageSdkHelper.isInitSuccess || !liveStuInfo.pullAndPushVideo()) {
            isOrdinaryStartGesture = true
            // Skips the scale-in when the panel is already visible, so a repeated broadcast does
            // not replay it.
            if (this.liveroom_gesture_spot_hand_rl?.visibility != View.VISIBLE) {
                if (LiveCourseGlobalConfig.isMasterFullScreen) {
                    setViewLocation()
                }
                scalAnimation(liveroom_gesture_spot_hand_rl, data)
            }
            GESTUREENDMSG = "很遗憾，你没有提交哦"
            return
        } else {
            isOrdinaryStartGesture = true
            liveroom_gesture_spot_hand_rl?.visibility = View.GONE
        }
        // The scanning panel scales in after 1 s. The preview and scan loop start only when its
        // scaleX animation ends, so the scan image has its laid-out height when startScaning reads
        // it.
        handler?.postDelayed(Runnable {
            if (SystemUtil.isActivityInviladate(activity)) {
                return@Runnable
            }
            changGestureSpotIcon(type?.getValue())
            liveroom_gesture_spot_scaning_rl?.visibility = View.VISIBLE

            // Replaces the shared pkAnimation. startScaning, SpotSucessful, getStarReward,
            // correctOrError and moveStars all skip their animations while it is null.
            pkAnimation = PkAnimation()
            objectAnimatorList.add(
                pkAnimation!!.animation(liveroom_gesture_spot_scaning_rl, "scaleX", valueScore, 800L).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            startPreview()
                            startScaning()
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    })
                    start()
                }
            )
            objectAnimatorList.add(
                pkAnimation!!.animation(liveroom_gesture_spot_scaning_rl, "scaleY", valueScore, 800L).apply {
                    start()
                }
            )
        }, 1000L)
    }


    /**
     * 播放动画
     */
    fun scalAnimation(view: View?, data: InteractiveGestureStartBroadcast?) {
        // The statistics event is sent only outside playback, with the question type or 0.
        if (!LiveCourseGlobalConfig.isPlayback) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("gesture_recognition_choice_show", data?.type?.getValue() ?: 0)
        }
        // Reuses the shared animator helper or creates one. A new helper is stored only when the
        // delayed block runs, so for about 1 s after the first call pkAnimation can still be null.
        var animation = pkAnimation ?: PkAnimation()
        handler?.postDelayed({
            if (SystemUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            // The view becomes visible only when its scale-from-0 animation starts, so it appears
            // to grow in.
            view?.visibility = View.VISIBLE
            objectAnimatorList.add(
                animation.animation(view, "scaleX", valueScore, 800L).apply {
                    start()
                }
            )
            objectAnimatorList.add(
                animation.animation(view, "scaleY", valueScore, 800L).apply {
                    start()
                }
            )
            pkAnimation = animation
        }, 1000L)

    }


    /**
     * Does nothing without pkAnimation, and requires the scan image to exist. The image moves
     * vertically from minus to plus its own height on an infinite 1 s loop. For example, a height
     * of 200 gives -200 to 200. Both loops are tracked so destroyAnimation can stop them.
     */
    fun startScaning() {
        pkAnimation?.let {
            var scanYArray = floatArrayOf(-liveroom_gesture_spot_scaning_iv!!.height.toFloat(), liveroom_gesture_spot_scaning_iv!!.height.toFloat())
            // Copies this overlay's own visibility onto the scan image.
            liveroom_gesture_spot_scaning_iv?.visibility = this.visibility
            // 播放x轴
            scanXAnimation = it.animation(liveroom_gesture_spot_scaning_iv, "translationX", scaningXArray, 1000L).apply {
                objectAnimatorList.add(this)
                repeatCount = ObjectAnimator.INFINITE//无限循环
                start()
            }
            // 播放y轴
            scanYAnimation = it.animation(liveroom_gesture_spot_scaning_iv, "translationY", scanYArray, 1000L).apply {
                objectAnimatorList.add(this)
                repeatCount = ObjectAnimator.INFINITE//无限循环
                start()
            }

        }

    }


    /**
     * 关闭样式
     */
    fun stopScaning() {
        // Cancelling the two infinite loops is the only way they stop. INVISIBLE keeps the image's
        // layout slot, and then the result pop runs.
        scanXAnimation?.cancel()
        scanYAnimation?.cancel()
        liveroom_gesture_spot_scaning_iv?.visibility = View.INVISIBLE
        SpotSucessful()

    }

    /**
     * 成功
     */
    fun SpotSucessful() {
        // After 100 ms it shows the success video area and the result icon and pops the icon
        // through 1.2. When scaleY finishes, correctOrError shakes the icon and schedules the
        // report. These animators are not added to objectAnimatorList.
        handler?.postDelayed(Runnable {

            if (SystemUtil.isActivityInviladate(activity)) {
                return@Runnable
            }
            liveroom_gesture_spot_video_rl_sucess?.visibility = View.VISIBLE
            liveroom_gesture_spot_inclue_iv_rl?.visibility = View.VISIBLE
            pkAnimation?.let {
                it.animation(liveroom_gesture_spot_inclue_iv_rl, "scaleX", scalScore, 800L).start()

                it.animation(liveroom_gesture_spot_inclue_iv_rl, "scaleY", scalScore, 800L).apply() {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            liveroom_gesture_spot_inclue_iv_rl?.let { traceview -> correctOrError(traceview) }
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    })
                    start()
                }
            }
        }, 100L)
    }

    /**
     * Handles only GestureDetectSuccessNotify with Int data. Detection is stopped first so no
     * further results arrive, the code is mapped into gr_result, and then scanning stops and the
     * result animation starts.
     */
    override fun handleMessage(tag: Class<out MessageNotify>?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        when (tag) {
            GestureDetectSuccessNotify::class.java -> if (data is Int) {
                GestureHelper.stopGesture()
                if (data == 9) {
                    gr_result = 1
                } else if (data == 10) {
                    gr_result = 3
                } else if (data == 11) {
                    // Parses the wrong-answer code, so 11 reports 2 for type 1 questions and 4 for
                    // type 2 questions.
                    gr_result = isError?.toInt() ?: 0
                }
                stopScaning()
            }
        }
    }

    fun startPreview() {
        // Clips the preview container to an outline with 8 dp rounded corners, recomputed from the
        // view's current size.
        liveroom_gesture_spot_video_preview?.clipToOutline = true
        liveroom_gesture_spot_video_preview?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                context?.let { ctx ->
                    outline.setRoundRect(
                        0, 0,
                        view.width, view.height,
                        Utils.dip2px(ctx, 8f).toFloat()
                    )
                }
            }
        }
        // The preview feature is looked up by name. If it is not loaded or has no view, no camera
        // preview starts. The type defaults to 0 when the broadcast has none.
        val previewFeature =
            CourseFeatureManager.with(this).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
        previewFeature?.smallPreviewView?.startGestureSpot(
            liveroom_gesture_spot_video_preview,
            gestureValue?.type?.getValue()
                ?: 0,
            questionId
        )
    }

    /**
     * Counterpart of startPreview. isCarmerStart calls it once the scanning panel has finished
     * shrinking.
     */
    fun stopPreview() {
        val previewFeature =
            CourseFeatureManager.with(activity).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
        previewFeature?.smallPreviewView?.stopGestureSpot()
    }

    /**
     * @getStarReward   获得的星星
     */
    fun getStarReward(data: InteractiveGestureSubmitRes?) {
        // Permission is checked again at reward time, not reused from the question start. Nothing
        // runs without pkAnimation.
        val hasSelfPermissions = OpenClassPermissionsDispatcher.hasSelfPermissions(
            activity,
            OpenClassPermissionState.ALL_IN_SMALL_CLASS_GESTURE_SPOT
        )
        pkAnimation?.let {
            // A submit_type of 2 only shrinks the manual panel and then sends event 10015. There
            // are no stars and no score.
            if (data?.submit_type == 2) {
                isCarmerStop(it, data)
            } else {
                // With permission and a ready SDK, the scanning panel is shrunk and the preview
                // stopped. Otherwise the manual panel is shrunk.
                if (hasSelfPermissions && AIImageSdkHelper.isInitSuccess) {
                    isCarmerStart(it)
                } else {
                    isCarmerStop(it, data)
                }
                // A null count becomes 0. Then no stars are created, "+0" is shown, and moveStars
                // hides the success panel after 2 s.
                val reward_count = data?.reward_count ?: 0
                // 开始添加星星
                createStarViews(reward_count)
                liveroom_gesture_spot_sucess_tv_score?.text = "+" + reward_count
                objectAnimatorList.add(
                    it.animation(liveroom_gesture_spot_sucess_rl, "scaleX", valueScore, 800L).apply() {
                        start()
                    }
                )
                objectAnimatorList.add(
                    it.animation(liveroom_gesture_spot_sucess_rl, "scaleY", valueScore, 800L).apply {
                        start()
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            // Once the success panel is fully scaled, the stars fly toward the
                            // star image on the local video tile, which is null when getStarView
                            // finds no tile.
                            override fun onAnimationEnd(animation: Animator?) {
                                // 移动开始
                                moveStars(movestarList, getStarView()?.starImageId)
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            override fun onAnimationStart(animation: Animator?) {

                            }
                        })
                    }
                )

            }

        }
    }

    /**
     * Makes the scanning panel visible and hides the success video and result icon. It shrinks the
     * panel from 1 to 0 over 800 ms, then hides it and stops the camera preview.
     */
    fun isCarmerStart(it: PkAnimation) {
        liveroom_gesture_spot_scaning_rl?.visibility = View.VISIBLE
        liveroom_gesture_spot_video_rl_sucess?.visibility = View.GONE
        liveroom_gesture_spot_inclue_iv_rl?.visibility = View.GONE
        objectAnimatorList.add(it.animation(this.liveroom_gesture_spot_scaning_rl, "scaleX", scal1To0Value, 800L).apply {
            start()
        })
        objectAnimatorList.add(it.animation(this.liveroom_gesture_spot_scaning_rl, "scaleY", scal1To0Value, 800L).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    liveroom_gesture_spot_scaning_rl?.visibility = View.GONE
                    stopPreview()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            start()
        })
    }


    /**
     * Shrinks the manual panel over 800 ms. When scaleY ends it hides the scanning panel, and it
     * sends event 10015 only for submit_type 2.
     */
    fun isCarmerStop(it: PkAnimation, data: InteractiveGestureSubmitRes?) {
        objectAnimatorList.add(it.animation(liveroom_gesture_spot_hand_rl, "scaleX", scal1To0Value, 800L).apply {
            start()
        })
        objectAnimatorList.add(it.animation(liveroom_gesture_spot_hand_rl, "scaleY", scal1To0Value, 800L).apply {
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    liveroom_gesture_spot_scaning_rl?.visibility = View.GONE
                    liveroom_gesture_spot_hand_rl?.visibility = View.GONE

                    if ((data?.submit_type ?: 0) == 2) {
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SHOW_GESTURE_NO_REAL_STOP)
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        })
    }

    /**
     * Playback path: sets the result icons for the type, then scales in the playback answer panel
     * after the usual 1 s delay.
     */
    fun isPlayBack(data: InteractiveGestureStartBroadcast?) {
        val integer = data?.type?.getValue()
        changGestureSpotIcon(integer)
        if (liveroom_gesture_spot_scaning_rl != null && liveroom_gesture_spot_scaning_rl?.visibility == View.VISIBLE) {
            liveroom_gesture_spot_scaning_rl?.visibility
        }
        scalAnimation(liveroom_gesture_spot_hand_rl_playback, data)
    }

    /**
     * 不满足条件的权限
     */
    fun forbiddenPermission() {

        // Acts only when the manual panel's visibility equals this overlay's own, for example both
        // VISIBLE. It logs "2" for environments without camera support, otherwise "1", and
        // unchecks the switch.
        if (liveroom_gesture_spot_hand_rl?.visibility == visibility) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("gesture_recognition_vedio_open", "2", if (!LiveRoomLibraryConfig.ENV.isEnvSupportCamera) "2" else "1")
            liveroom_gesture_spot_authority_switch?.isChecked = false
        }
    }

    /**
     * Returns GESTUREENDMSG, logging it on the way out.
     */
    fun getMsg(): String {
        LiveLog.d("GestureSpotView", "获取到的msg------" + GESTUREENDMSG)
        return GESTUREENDMSG
    }

    /**
     * Forwards to the feature's play with a second argument of 0, but only when the feature is a
     * GestureSpotFeature.
     */
    fun soundPlay(index: Int) {
        (this.feature as? GestureSpotFeature)?.play(index, 0)
    }

    /**
     * A null type counts as 1. Type 1 uses the correct/error images and prompts, and every other
     * value uses the understood/not-understood set for the live and playback buttons and titles.
     */
    fun changeHandGestureIcon(type: Int?) {
        when (type ?: 1) {
            1 -> {
                ImageSupport.setBackgroundBitmapResource(liveroom_gesture_spot_hand_correct_iv, R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_correct)
                ImageSupport.setBackgroundBitmapResource(
                    liveroom_gesture_spot_no_video_saning_error_iv,
                    R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_error
                )
                ImageSupport.setBackgroundBitmapResource(
                    liveroom_gesture_spot_hand_correct_iv_playback,
                    R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_correct
                )
                ImageSupport.setBackgroundBitmapResource(
                    liveroom_gesture_spot_no_video_saning_error_iv_playback,
                    R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_error
                )
                liveroom_gesture_spot_scaning_title?.text = "对准镜头比一比，你认为这是正确的吗？"
                liveroom_gesture_spot_hand_title?.text = "你认为正确吗？"
                liveroom_gesture_spot_hand_title_playback?.text = "你认为正确吗？"
            }

            else -> {
                ImageSupport.setBackgroundBitmapResource(
                    liveroom_gesture_spot_hand_correct_iv,
                    R.drawable.live_os_small_gesture_spot_no_video_saning_understand
                )
                ImageSupport.setBackgroundBitmapResource(
                    liveroom_gesture_spot_no_video_saning_error_iv,
                    R.drawable.live_os_small_gesture_spot_no_video_saning_no_understand1
                )
                ImageSupport.setBackgroundBitmapResource(
                    liveroom_gesture_spot_hand_correct_iv_playback,
                    R.drawable.live_os_small_gesture_spot_no_video_saning_understand
                )
                ImageSupport.setBackgroundBitmapResource(
                    liveroom_gesture_spot_no_video_saning_error_iv_playback,
                    R.drawable.live_os_small_gesture_spot_no_video_saning_no_understand1
                )
                liveroom_gesture_spot_scaning_title?.text = "对准镜头比一比，你听懂了吗？"
                liveroom_gesture_spot_hand_title?.text = "你听懂了吗？"
                liveroom_gesture_spot_hand_title_playback?.text = "你听懂了吗？"
            }

        }
    }

    /**
     * A null type counts as 1 and only 2 picks the first set. It rewrites the playback buttons and
     * title that changeHandGestureIcon set, and runs later in showGestureSpotView, so its values
     * are the ones that remain.
     */
    fun changGestureSpotIcon(type: Int?) {
        val i = type ?: 1
        if (i == 2) {
            liveroom_gesture_spot_ok_iv?.setImageResource(R.drawable.live_os_small_liveroom_gesture_spot_great_icon)
            liveroom_gesture_spot_no_ok_iv?.setImageResource(R.drawable.live_os_small_liveroom_gesture_spot_no_ok)
            ImageSupport.setBackgroundBitmapResource(
                liveroom_gesture_spot_hand_correct_iv_playback,
                R.drawable.live_os_small_gesture_spot_no_video_saning_understand
            )
            ImageSupport.setBackgroundBitmapResource(
                liveroom_gesture_spot_no_video_saning_error_iv_playback,
                R.drawable.live_os_small_gesture_spot_no_video_saning_no_understand1
            )
            liveroom_gesture_spot_ok_tv?.text = "我听懂了"
            liveroom_gesture_spot_no_ok_tv?.text = "我没听懂"
            liveroom_gesture_spot_hand_title_playback?.text = "你听懂了吗？"
        } else {
            liveroom_gesture_spot_ok_iv?.setImageResource(R.drawable.live_os_small_liveroom_gesture_spot_ok)
            liveroom_gesture_spot_no_ok_iv?.setImageResource(R.drawable.live_os_small_liveroom_gesture_spot_no_ok)
            ImageSupport.setBackgroundBitmapResource(
                liveroom_gesture_spot_hand_correct_iv_playback,
                R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_correct
            )
            ImageSupport.setBackgroundBitmapResource(
                liveroom_gesture_spot_no_video_saning_error_iv_playback,
                R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_error
            )
            liveroom_gesture_spot_ok_tv?.text = "我认为正确"
            liveroom_gesture_spot_no_ok_tv?.text = "我认为错误"
            liveroom_gesture_spot_hand_title_playback?.text = "你认为正确吗？"
        }
    }

    /**
     * Cancels only the animators tracked in objectAnimatorList. Pending delayed runnables rely on
     * their own activity checks instead.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyAnimation()
    }


    /**
     * The live buttons report the stored code with gestureReport and 2 as the last argument, where
     * correctOrError passes 1. They also show a confirmation and log statistics. The playback
     * buttons report nothing: they hide the playback panel, show the confirmation and dismiss the
     * feature.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.liveroom_gesture_spot_hand_correct_iv -> {
                LiveLog.d("checkSwitch", "手势识别liveroom_gesture_spot_hand_correct_iv--")
                // Falls back to 1 only when isOKOrright is null.
                LiveSocketManager.gestureReport(questionId, isOKOrright?.toInt() ?: 1, 2)
                CourseMessageDispatch.withEvent()
                    .sendMessage(CourseMessageEvent.SHOW_TOAST, "提交成功")
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "gesture_recognition_choice_submit",
                    isOKOrright ?: "1"
                )
            }

            R.id.liveroom_gesture_spot_no_video_saning_error_iv -> {
                LiveLog.d("checkSwitch", "手势识别liveroom_gesture_spot_no_video_saning_error_iv--")
                // Falls back to 2 only when isError is null.
                LiveSocketManager.gestureReport(questionId, isError?.toInt() ?: 2, 2)
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "gesture_recognition_choice_submit",
                    isError ?: "2"
                )
                CourseMessageDispatch.withEvent()
                    .sendMessage(CourseMessageEvent.SHOW_TOAST, "提交成功")

            }
            R.id.liveroom_gesture_spot_hand_correct_iv_playback -> {
                isPlayBackEnd()
                CourseMessageDispatch.withEvent()
                    .sendMessage(CourseMessageEvent.SHOW_TOAST, "提交成功")
                (this.feature as? GestureSpotFeature)?.dismissView()


            }
            R.id.liveroom_gesture_spot_no_video_saning_error_iv_playback -> {
                isPlayBackEnd()
                CourseMessageDispatch.withEvent()
                    .sendMessage(CourseMessageEvent.SHOW_TOAST, "提交成功")
                (this.feature as? GestureSpotFeature)?.dismissView()
            }
        }
    }

    private fun isPlayBackEnd() {
        liveroom_gesture_spot_hand_rl_playback?.visibility = View.GONE

    }

    /**
     * Re-applies the panel margins on every refresh, whatever layoutChange says.
     */
    override fun onRefreshLayout(data: CourseActivityLayoutData?, layoutChange: Boolean) {
        setViewsLayoutParams()
    }

    /**
     * Writes new margins into the existing params objects of the scanning, manual and success
     * panels.
     */
    private fun setViewsLayoutParams() {
        val layoutParams = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA

        setMarginLocation(layoutParams, liveroom_gesture_spot_scaning_rl?.layoutParams as RelativeLayout.LayoutParams)
        setMarginLocation(layoutParams, liveroom_gesture_spot_hand_rl?.layoutParams as RelativeLayout.LayoutParams)
        setMarginLocation(layoutParams, liveroom_gesture_spot_sucess_rl?.layoutParams as RelativeLayout.LayoutParams)
    }


    /**
     * On phones it centres the panel over the first video area. For example, a left video margin
     * of 20, a first width of 600 and a panel width of 300 give a leftMargin of 20 + 300 - 150 =
     * 170. it.width and it.height are layout-param sizes, so the centring holds only for fixed
     * dimensions.
     */
    fun setMarginLocation(data: CourseActivityLayoutData, it: RelativeLayout.LayoutParams) {

        if (!LiveCourseGlobalConfig.isPadLayout) {
            it.leftMargin =
                data.courseVideoMarin.left + data.landscapeFirstWidth / 2 - it.width / 2
            it.rightMargin =
                data.landscapeFirstWidth / 2 + data.landscapeSecondWidth + data.secondVideoMarin.left + data.secondVideoMarin.right - it.width / 2
            it.topMargin =
                data.courseVideoMarin.top + data.landscapeFirstHeight / 2 - it.height / 2
            it.bottomMargin =
                data.courseVideoMarin.bottom + data.landscapeFirstHeight / 2 - it.height / 2
        } else {
            // On pads it centres horizontally by rule. Vertical margins add half the gap between
            // the screen height and landscapeScreenHeight, for example (1600 - 1400) / 2 = 100.
            it.addRule(RelativeLayout.CENTER_HORIZONTAL)
            it.topMargin =
                data.courseVideoMarin.top + data.landscapeFirstHeight / 2 - it.height / 2 + (SystemUtil.getScreenSize(activity).y - data.landscapeScreenHeight) / 2
            it.bottomMargin =
                data.landscapeFirstWidth / 2 + data.landscapeSecondWidth + data.secondVideoMarin.left + data.secondVideoMarin.right - it.width / 2 + (SystemUtil.getScreenSize(activity).y - data.landscapeScreenHeight) / 2
        }
    }

    /**
     * Returns null when the activity is invalid or the preview feature or its view is missing. The
     * returned tile supplies both the star target image and the star count text.
     */
    fun getStarView(): SmallLocalVideoView? {
        if (SystemUtil.isActivityInviladate(activity)) {
            return null
        }
        val previewFeature =
            CourseFeatureManager.with(this).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
        return previewFeature?.smallPreviewView?.iv_local_video
    }

    /**
     * Clears the list, then shows the success panel and star container. It adds number invisible
     * stars sized like the reward star image, and a number of 0 or less adds none. Every star
     * shares one LayoutParams whose margins are that image's window coordinates. The reward image
     * and its window location must be non-null.
     */
    fun createStarViews(number: Int) {
        movestarList.clear()

        liveroom_gesture_spot_sucess_rl?.visibility = View.VISIBLE
        liveroom_gesture_spot_sucess_rl_add_star?.visibility = View.VISIBLE
        val width = liveroom_gesture_reward_star_iv!!.width
        val height = liveroom_gesture_reward_star_iv!!.height
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        val location = liveroom_gesture_reward_star_iv.locationAtWindow
        val left = location!![0]
        val top = location!![1]
        layoutParams.leftMargin = left
        layoutParams.topMargin = top
        for (i in 0 until number) {

            val imageView = ImageView(context)
            imageView.layoutParams = layoutParams
            imageView.visibility = View.INVISIBLE
            imageView.setImageResource(R.drawable.live_os_small_liveroom_gesture_spot_star)
            liveroom_gesture_spot_sucess_rl_add_star?.addView(imageView)
            movestarList.add(imageView)
        }
        LiveLog.d("GestureSpotView", "创建的星星个数" + number)
        return
    }

    /**
     * Moves at most 8 stars, so 12 rewards still animate 8. It starts from the tile's current
     * count: empty reads as 0, "999+" as 999, anything else is parsed. It uses movestarList
     * directly, and starViews is the same list at the call site.
     */
    fun moveStars(starViews: ArrayList<View>, endView: View?) {
        //开始获得计数
        var length = movestarList.size
        if (length >= 8) {
            length = 8
        }
        var oldCount = 0
        val view = getStarView()?.starCountId
        var oldStr = view?.text.toString().trim()
        if (TextUtils.isEmpty(oldStr)) {
            oldStr = "0"
        }
        oldCount = if ("999+" == oldStr) {
            999
        } else {
            oldStr.toInt()
        }
        // With no stars to move, the success panel is hidden after 2 s. When stars do move, it is
        // not hidden here.
        if (length == 0) {
            handler?.postDelayed(Runnable {
                if (SystemUtil.isActivityInviladate(activity)) {
                    return@Runnable
                }
                liveroom_gesture_spot_sucess_rl?.visibility = View.GONE
            }, 2000L)
        }


        //开始执行动画
        var location = liveroom_gesture_reward_star_iv.locationAtWindow
        val left = location!![0]
        val top = location!![1]
        val lastStarLocation = endView.locationAtWindow
        val endLeft = lastStarLocation!![0]
        val endTop = lastStarLocation!![1]
        // Offset from the reward image to the target, less 9.5 dp, which the existing comment
        // describes as half a star. For example, a target at (900, 100), a start at (500, 400) and
        // 9.5 dp converting to 19 px give (381, -319).
        val finalLeft = endLeft - left - ScreenUtils.dp2px(context, 9.5f)  // 二分之一星星的大小
        val finalTop = endTop - top - ScreenUtils.dp2px(context, 9.5f)
        LiveLog.d("GestureSpotView", "最后位置$" + "----" + left + "---" + top)
        LiveLog.d("GestureSpotView", "目标位置$" + "----" + endLeft + "---" + endTop)
        var delayTime = 0L
        for (i in 0 until length) {
            val animationList = ArrayList<ObjectAnimator>()
            // Each star becomes visible before its delayed start, so it sits at the reward image
            // until it moves.
            movestarList.get(i).visibility = View.VISIBLE
            // Star i starts (i + 1) × 125 ms later: 125, 250 and 375 ms for three stars.
            delayTime += 125L
            // Leaving here leaves the remaining stars unscheduled and still invisible.
            if (SystemUtil.isActivityInviladate(activity)) {
                return
            }
            pkAnimation?.let {
                lateinit var moveXValue: FloatArray
                lateinit var moveYValue: FloatArray
                moveYValue = floatArrayOf(0f, finalTop.toFloat())
                moveXValue = floatArrayOf(0f, finalLeft.toFloat())
                animationList.addAll(it.animationMove(movestarList[i], moveXValue, moveYValue, seaStarScaleValue))
                objectAnimatorList.addAll(animationList)

                handler?.postDelayed({
                    if (SystemUtil.isActivityInviladate(activity)) {
                        return@postDelayed
                    }
                    it.anmiationEnd(
                        it.animatorSet(animationList, 800L),
                        object : PkAnimation.AnimationListener {
                            override fun onAnimationEnd(animator: Animator?) {
                                if (SystemUtil.isActivityInviladate(activity)) {
                                    return
                                }
                                // 每颗星星到达后累加计数
                                oldCount = if (oldCount < 999) oldCount + 1 else 999
                                oldStr = if (oldCount >= 999) "999+" else oldCount.toString()
                                view?.text = oldStr
                                // Every star moves for 800 ms and the delays grow with the index,
                                // so index length - 1 lands last. Only then are all stars hidden
                                // and the shared list cleared.
                                if (i == length - 1) {
                                    starViews.forEach { star ->
                                        star.visibility = View.GONE
                                    }
                                    starViews.clear()
                                }
                            }
                        }
                    )
                }, delayTime)
            }

        }
    }


    /**
     * The index check protects against the list shrinking while cancel runs. Only running
     * animators are cancelled, then the list is emptied.
     */
    private fun destroyAnimation() {
        for (i in 0 until objectAnimatorList.size) {
            if (i >= objectAnimatorList.size) {
                continue
            }
            val objectAnimator = this.objectAnimatorList[i]
            if (objectAnimator.isRunning) {
                objectAnimator.cancel()
            }
        }
        this.objectAnimatorList.clear()
    }


    private fun initClick() {
        // All four answer buttons, live and playback, are handled in onClick.
        liveroom_gesture_spot_hand_correct_iv?.setOnClickListener(this)
        liveroom_gesture_spot_no_video_saning_error_iv?.setOnClickListener(this)
        liveroom_gesture_spot_hand_correct_iv_playback?.setOnClickListener(this)
        liveroom_gesture_spot_no_video_saning_error_iv_playback?.setOnClickListener(this)
    }

    /**
     * Sets default panel and button backgrounds. changeHandGestureIcon and changGestureSpotIcon
     * replace the button images once a question type is known.
     */
    private fun setBackGround() {
        ImageSupport.setBackgroundBitmapResource(
            liveroom_gesture_spot_scaning_rl,
            R.drawable.live_os_small_liveroom_gesture_spot_bg
        )
        ImageSupport.setBackgroundBitmapResource(
            liveroom_gesture_spot_hand_rl,
            R.drawable.live_os_small_liveroom_gesture_spot_bg
        )
        ImageSupport.setBackgroundBitmapResource(
            liveroom_gesture_spot_hand_rl_playback,
            R.drawable.live_os_small_liveroom_gesture_spot_bg
        )
        ImageSupport.setBackgroundBitmapResource(
            liveroom_gesture_spot_sucess_rl,
            R.drawable.live_os_small_liveroom_gesture_spot_sucess_bg
        )
        ImageSupport.setBackgroundBitmapResource(
            liveroom_gesture_spot_hand_correct_iv,
            R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_correct
        )
        ImageSupport.setBackgroundBitmapResource(
            liveroom_gesture_spot_no_video_saning_error_iv,
            R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_correct
        )
        ImageSupport.setBackgroundBitmapResource(
            liveroom_gesture_spot_hand_correct_iv_playback,
            R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_correct
        )
        ImageSupport.setBackgroundBitmapResource(
            liveroom_gesture_spot_no_video_saning_error_iv_playback,
            R.drawable.live_os_small_liveroom_gesture_spot_no_video_saning_error
        )
    }

    /**
     * Swings the icon 0 to -50 to 0 degrees over 400 ms and pulses it through 1.2 over 800 ms,
     * when pkAnimation exists. The report of gr_result, with 1 as the last argument, is scheduled
     * 2 s later either way.
     */
    fun correctOrError(traceview: View) {
        val valueError = floatArrayOf(0f, -50f, 0f)
        val valueErrorScale = floatArrayOf(1f, 1.2f, 1f)
        pkAnimation?.let {
            it.animation(traceview, "rotation", valueError, 400L).start()
            it.animation(traceview, "scaleX", valueErrorScale, 800L).start()
            it.animation(traceview, "scaleY", valueErrorScale, 800L).start()
        }
        handler?.postDelayed(Runnable {
            if (SystemUtil.isActivityInviladate(activity)) {
                return@Runnable
            }
            // Sends whatever gr_result holds when the delay ends.
            LiveSocketManager.gestureReport(questionId, gr_result, 1)
        }, 2000L)
    }


    fun resetPreview() {
        // Asks the local video tile to stageUp the current user. It does nothing if the tile is
        // not available.
        getStarView()?.stageUp(LiveCourseGlobalConfig.COURSE_DATA.userId)
    }

    /**
     * 设置hand 摆放位置
     */
    private fun setViewLocation() {
        ((liveroom_gesture_spot_hand_rl?.layoutParams) as RelativeLayout.LayoutParams).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes every touch that reaches this overlay, so it does not pass
        // through to views beneath.
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Unsubscribes before subscribing so that attaching again does not register this observer
        // twice for detection results.
        CourseMessageDispatch.withNotify().unsubscribe(this)
        CourseMessageDispatch.withNotify().subscribe(this, GestureDetectSuccessNotify::class.java)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops listening on detach, so detection results that arrive while detached are not
        // handled.
        CourseMessageDispatch.withNotify().unsubscribe(this)
    }

}
