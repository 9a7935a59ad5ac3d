/*
 * Drives the student side of a connect-mic flow by switching one inflated layout between a
 * permission prompt, a raise-hand panel, a queue panel and a connected panel with the teacher's
 * video. Every show or check method calls initView first, then sets the visibility of the four
 * child containers so only the wanted panel shows, then fills in its texts and click listeners.
 * The permission checks record grants on the agent's ConnectMicModel, report them through
 * LiveSocketManager, and pass control back to the caller through onNext. Button clicks send
 * hand-up and hand-down requests with the model's connect_id. RTC video models are looked up from
 * RtcFactory by user or teacher id and attached to or detached from frames in this layout.
 */
package com.sybelio.library.liveroom.os.three.feature.connectmicnew.view

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.model.ConnectMicModel
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport
import com.sybelio.library.liveroom.os.socket.kodec.McmType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.three.feature.connectmicnew.logic.ConnectMicLogicAgent
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.support.permission.OpenClassActivityCheckPermissionRequest
import com.sybelio.library.liveroom.support.permission.PermissionUtils
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermission
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker

/**
 * Permission flags are written through a cast of logicAgent.model to ConnectMicModel, and the
 * write is skipped when the agent or its model is null.
 */
class ConnectMicView : AbstractLogicRelativeLayout<ConnectMicLogicAgent> {

    /**
     * Used only as the LiveLog tag in the teacher video methods.
     */
    private val tag = "ConnectMicWaiting"

    /**
     * Non-null once initView has inflated the layout. Because inflate is given this view as root
     * and attaches to it, the value is this view itself, so setting its visibility shows or hides
     * the whole widget.
     */
    private var mRootView: ViewGroup? = null

    // 麦克风权限
    private var mPermissionContent: View? = null

    // 未举手
    private var mHandContent: View? = null

    // 排队等待连麦
    private var mRtcContent: View? = null
    /**
     * The teacher's video frame. Only showConnectingView makes it visible; every other panel
     * method hides it.
     */
    private var mTeacherRtc: FrameLayout? = null

    /**
     * Container for all four panels, sized once in initView.
     */
    private var mConnectActionView:ViewGroup? = null
    /**
     * Holds the cancel-hand confirmation while it is open. Both of its buttons dismiss it and set
     * this back to null; a new tap builds a fresh dialog and overwrites the field.
     */
    private var mDialog: CommonContentDialog? = null

    /**
     * All constructors pass straight to the base class; layout inflation is deferred to initView.
     */
    constructor(feature: AbstractLogicFeature?) : super(feature)
    constructor(
        feature: AbstractLogicFeature?,
        messageData: MessageData<*>?
    ) : super(feature, messageData)

    constructor(
        context: Context?,
        logicAgent: ConnectMicLogicAgent
    ) : super(context, logicAgent)

    constructor(
        context: Context?,
        messageData: MessageData<*>?,
        logicAgent: ConnectMicLogicAgent
    ) : super(context, messageData, logicAgent)

    /**
     * Only sets the descriptive layout label; no views exist yet at this point.
     */
    override fun init(context: Context?) {
        super.init(context)
        layoutDesc = "连麦等待界面"
    }

    /**
     * Inflates lazily and only once, guarded by mRootView, so every public method can call it
     * freely before touching child views.
     */
    private fun initView() {
        if (mRootView == null) {
            mRootView =
                LayoutInflater.from(context).inflate(R.layout.live_os_three_connect_mic_view, this) as ViewGroup

            mPermissionContent = findViewById(R.id.ray_permission)
            mHandContent = findViewById(R.id.ray_hand)
            mRtcContent = findViewById(R.id.ray_rtc)
            mTeacherRtc = findViewById(R.id.teacher_rtc)
            mConnectActionView = findViewById(R.id.connect_layout)

            // Sizing is delegated to LiveRoomLayoutHelper once, at inflation time.
            LiveRoomLayoutHelper.layoutMatchTeacherArea(mConnectActionView)
        }
    }

    /**
     * 检查麦克风权限是否具备，没有权限展示授权的界面
     */
    fun checkAudioPermissionView(onNext: (didAuth: Boolean) -> Unit) {
        // Shows only the permission panel. If the microphone is already granted, it records the
        // flag, reports, and calls onNext(true) without arming the button. Camera is optional here
        // and is only reported: with mic granted and camera denied, it reports (true, false) and
        // proceeds.
        initView()
        mRootView?.visibility = View.VISIBLE
        mConnectActionView?.visibility = View.VISIBLE
        mPermissionContent?.visibility = View.VISIBLE
        mHandContent?.visibility = View.GONE
        mRtcContent?.visibility = View.GONE
        mTeacherRtc?.visibility = View.GONE

        // Captured by the listener callbacks below, so later reports reuse the camera state read
        // at call time.
        var hasCamera = false

        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        var desc = ""
        // The prompt text ("microphone permission is off, authorize before raising your hand") is
        // prepared only when the mic is missing.
        val isPermissionAudio = PermissionUtils.hasSelfPermissions(context, Manifest.permission.RECORD_AUDIO)
        if (!isPermissionAudio) {
            desc = "麦克风权限未开启，请先授权再举手"
        } else {
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authMicPhone()
        }

        val isPermissionCamera = PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA)
        if (isPermissionCamera) {
            hasCamera = true
            (logicAgent?.model as ConnectMicModel?)?.isHasCameraPermission = true
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authCamera()
        }

        // This early return skips the prompt text and the button wiring entirely.
        if (isPermissionAudio) {
            (logicAgent?.model as ConnectMicModel?)?.isHasAudioPermission = true
            LiveSocketManager.reportMicPermission(isPermissionAudio, hasCamera)
            onNext(true)
            return
        }

        // Only the audio permission set is requested on this path, even when the camera is also
        // missing.
        val useLiveRoomPermission = OpenClassPermissionState.AUDIO_IN_ACCEPT_STAGE
        tvDesc.text = desc

        val tvPermission = findViewById<TextView>(R.id.tv_permission)
        tvPermission.visibility = View.VISIBLE
        // Each tap starts a new permission check, so onNext can fire once per tap. This replaces
        // any listener an earlier panel method set on the same TextView.
        tvPermission.setOnClickListener {
            LiveRoomPermissionsChecker.checkPermissions(useLiveRoomPermission, object : LiveRoomPermissionCallback {
                override fun premissionSuccess() {
                    (logicAgent?.model as ConnectMicModel?)?.isHasAudioPermission = true
                    LiveRoomSdkStatisticsManager.onEventInfo("voice_authorize")
                    LiveSocketManager.reportMicPermission(true, hasCamera)
                    onNext(true)
                }

                // Re-reads the real grant state instead of trusting the failure callback. Both
                // branches return true.
                override fun premissionFail(): Boolean {
                    // 回调失败但实际已有麦克风权限时，则不走dialog授权界面
                    val isPermissionAudio =
                        PermissionUtils.hasSelfPermissions(context, Manifest.permission.RECORD_AUDIO)
                    if (isPermissionAudio) {
                        (logicAgent?.model as ConnectMicModel?)?.isHasAudioPermission = true
                        LiveRoomSdkStatisticsManager.onEventInfo("voice_authorize")
                        LiveSocketManager.reportMicPermission(isPermissionAudio, hasCamera)
                        onNext(true)
                    } else {
                        // The missing-permission dialog is shown only when the mic is still
                        // absent, and the caller then gets onNext(false).
                        OpenClassActivityCheckPermissionRequest.showMissingPermissionDialog(
                            LiveRoomLibraryConfig.getActivity(), useLiveRoomPermission
                        )
                        onNext(false)
                    }

                    return true
                }
            })
        }
    }

    /**
     * 检查麦克风权限是否具备，非主动举手
     */
    fun checkNotHandsAudioPermissionView(onNext: (didAuth: Boolean) -> Unit) {
        // Path for a teacher invitation rather than a raised hand, so no prompt UI is shown. Both
        // grant states are reported with connect_id, or an empty string when it is absent, before
        // any branching.
        var isPermissionAudio = PermissionUtils.hasSelfPermissions(context, Manifest.permission.RECORD_AUDIO)
        if (isPermissionAudio) {
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authMicPhone()
        }
        val isPermissionCamera = PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA)
        if (isPermissionCamera) {
            (logicAgent?.model as ConnectMicModel?)?.isHasCameraPermission = true
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authCamera()
        }

        LiveSocketManager.reportNotHandsUpMicPermission(isPermissionAudio, isPermissionCamera, logicAgent?.model?.connect_id ?: "")
        if (!isPermissionAudio) {
            // With no microphone, it posts async message 5001 carrying the invitation notice and
            // returns without calling onNext or showing the layout.
            CourseMessageDispatch
                .withEvent()
                .sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "老师邀请你连麦，请开启相应权限")

            return
        }

        // Reached only with the mic granted. The widget is shown with all four panels hidden, so
        // only the action container is visible.
        initView()
        mRootView?.visibility = View.VISIBLE
        mConnectActionView?.visibility = View.VISIBLE
        mPermissionContent?.visibility = View.GONE
        mHandContent?.visibility = View.GONE
        mRtcContent?.visibility = View.GONE
        mTeacherRtc?.visibility = View.GONE

        (logicAgent?.model as ConnectMicModel?)?.isHasAudioPermission = isPermissionAudio
        onNext(true)
    }

    /**
     * 检查麦克风及视频的权限是否具备，没有权限展示授权的界面
     */
    fun checkPermissionView(onNext: (didAuth: Boolean) -> Unit) {
        // Variant that needs both microphone and camera. The prompt text is built from whichever
        // are missing: mic only gives the mic text, camera only gives the camera text, and both
        // gives the combined "microphone and video" text.
        initView()
        mRootView?.visibility = View.VISIBLE
        mConnectActionView?.visibility = View.VISIBLE
        mPermissionContent?.visibility = View.VISIBLE
        mHandContent?.visibility = View.GONE
        mRtcContent?.visibility = View.GONE
        mTeacherRtc?.visibility = View.GONE

        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        val isPermissionAudio = PermissionUtils.hasSelfPermissions(context, Manifest.permission.RECORD_AUDIO)
        var desc = ""
        if (!isPermissionAudio) {
            desc = "麦克风权限未开启，请先授权再举手"
        } else {
            (logicAgent?.model as ConnectMicModel?)?.isHasAudioPermission = true
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authMicPhone()
        }
        val isPermissionCamera = PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA)
        if (!isPermissionCamera) {
            desc = if (TextUtils.isEmpty(desc)) {
                "相机权限未开启，请先授权再举手"
            } else {
                "麦克风、视频权限未开启，请先授权再举手"
            }
        } else {
            (logicAgent?.model as ConnectMicModel?)?.isHasCameraPermission = true
            LiveRoomPermissionsChecker.getMediaDevicePermissions()?.authCamera()
        }
        // With both permissions granted, it reports (true, true) and proceeds without arming the
        // button.
        if (isPermissionAudio && isPermissionCamera) {
            LiveSocketManager.reportMicPermission(isPermissionAudio, isPermissionCamera)
            onNext(true)
            return
        }

        // Picks the permission set to request from the missing pair. The both-granted case has
        // already returned, so exactly one branch assigns a value.
        var useLiveRoomPermission: LiveRoomPermission? = null
        if (!isPermissionAudio && !isPermissionCamera) {
            useLiveRoomPermission = OpenClassPermissionState.MEDIA_IN_ACCEPT_STAGE
        } else if (!isPermissionAudio && isPermissionCamera) {
            useLiveRoomPermission = OpenClassPermissionState.AUDIO_IN_ACCEPT_STAGE
        } else if (isPermissionAudio && !isPermissionCamera) {
            useLiveRoomPermission = OpenClassPermissionState.MEDIA_IN_CAMERA
        }

        tvDesc.text = desc

        val tvPermission = findViewById<TextView>(R.id.tv_permission)
        tvPermission.visibility = View.VISIBLE
        tvPermission.setOnClickListener {
            LiveRoomPermissionsChecker.checkPermissions(useLiveRoomPermission,
                object : LiveRoomPermissionCallback {
                    // Success marks both flags and logs both authorize events before continuing.
                    override fun premissionSuccess() {
                        (logicAgent?.model as ConnectMicModel?)?.isHasAudioPermission = true
                        (logicAgent?.model as ConnectMicModel?)?.isHasCameraPermission = true
                        LiveSocketManager.reportMicPermission(true, true)
                        LiveRoomSdkStatisticsManager.onEventInfo("voice_authorize")
                        LiveRoomSdkStatisticsManager.onEventInfo("view_authorize")
                        onNext(true)
                    }

                    // The missing-permission dialog is shown first. The mic is then re-read; if it
                    // is present, the flow still proceeds with onNext(true) and reports the camera
                    // as false, so a caller can continue with audio only.
                    override fun premissionFail(): Boolean {
                        OpenClassActivityCheckPermissionRequest.showMissingPermissionDialog(
                            LiveRoomLibraryConfig.getActivity(),
                            useLiveRoomPermission)
                        val isPermissionAudio = PermissionUtils.hasSelfPermissions(context,
                            Manifest.permission.RECORD_AUDIO)

                        if (isPermissionAudio) {
                            (logicAgent?.model as ConnectMicModel?)?.isHasAudioPermission = true
                            LiveSocketManager.reportMicPermission(isPermissionAudio, false)
                            LiveRoomSdkStatisticsManager.onEventInfo("voice_authorize")
                            onNext(true)
                        } else {
                            // Only the audio state is logged; the camera result is not re-read on
                            // failure.
                            LiveRoomLog.d("connectnew", "premissionFail RECORD_AUDIO:$isPermissionAudio")
                            onNext(false)
                        }
                        return true
                    }
                })
        }
    }

    /**
     * 释放连麦视频画面并恢复播放器音量
     */
    fun resetRtcView() {
        // Detaches the user's own video and the teacher's video, including the teacher's
        // stageDown, then sets volume 2.0 on both channels of the current player, if one exists.
        releaseMyRtcView()
        releaseTeacherRtcView()

        val player = MediaPlayerLogSupport.player
        player?.setVolume(2.0f, 2.0f)
    }

    fun refreshTotalView() {
        // Does not call initView, so it expects the layout to be inflated already. Only the count
        // label is refreshed.
        findViewById<TextView>(R.id.tv_sub_desc).text = "当前${logicAgent?.model?.hands_up_nums}人举手"
    }

    /**
     * 显示在排队连麦中
     * @param queueIndex 排队索引
     */
    fun shoWaitingQueueView(queueIndex: Int) {
        // Attaches the user's own video before the visibility changes, then shows only the queue
        // panel.
        initView()
        showRtcView()
        mRootView?.visibility = View.VISIBLE
        mConnectActionView?.visibility = View.VISIBLE
        mPermissionContent?.visibility = View.GONE
        mTeacherRtc?.visibility = View.GONE
        mHandContent?.visibility = View.GONE
        mRtcContent?.visibility = View.VISIBLE

        val tvDesc = findViewById<TextView>(R.id.tv_rtc_desc)
        val tvCancel = findViewById<TextView>(R.id.tv_rtc_hand_cancel)
        tvCancel.text = "取消举手"

        // In MCM_MULTI mode the queue position is ignored and a "you have been selected" text is
        // shown. Otherwise the position is shown: queueIndex 3 gives "当前排位3，请做好准备，快到你连麦了".
        val mcmType = logicAgent?.model?.mcm_type
        if (mcmType == McmType.MCM_MULTI) {
            tvDesc.text = "你已被选中进行连麦，请做好准备"
        } else {
            tvDesc.text = "当前排位${queueIndex}，请做好准备，快到你连麦了"
        }

        // Cancelling from the queue asks for confirmation first, unlike showHandWaitSelect, which
        // sends hand-down immediately.
        tvCancel.setOnClickListener {
            LiveRoomSdkStatisticsManager.onEventInfo("cancel_hand")
            val condition = CommonContentDialog.Builder(activity!!)
            condition.btSubmitText = "确定"
            condition.btCancelText = "取消"
            condition.content = "马上就要连麦啦，确定要“取消举手”吗？"

            mDialog = condition.create()
            mDialog?.setOnSubmitClickListener(object : CommonContentDialog.OnSubmitListener {
                override fun onClick(v: View?) {
                    mDialog?.dismiss()
                    mDialog = null

                    // Only the confirm button sends the hand-down request; the cancel button just
                    // closes the dialog and logs an event.
                    LiveSocketManager.micHandDown(logicAgent?.model?.connect_id)

                    LiveRoomSdkStatisticsManager.onEventInfo("makesure_cancel_hand")
                }
            })
            mDialog?.setOnCancleClickListener(object : CommonContentDialog.OnCancelListener {
                override fun onClick(v: View?) {
                    mDialog?.dismiss()
                    mDialog = null

                    LiveRoomSdkStatisticsManager.onEventInfo("not_cancel_hand")
                }
            })
            mDialog?.show()
        }
    }

    /**
     * 展示是否开启再次连麦界面
     */
    fun showConnectAgain() {
        // Reuses the permission panel, with its button relabelled as a raise-hand button, to offer
        // another connection after one ends.
        initView()
        mRootView?.visibility = View.VISIBLE
        mConnectActionView?.visibility = View.VISIBLE
        mPermissionContent?.visibility = View.VISIBLE
        mTeacherRtc?.visibility = View.GONE
        mHandContent?.visibility = View.GONE
        mRtcContent?.visibility = View.GONE

        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        tvDesc.text = "本次连麦已结束，可再次举手进行连麦哦"
        val text = findViewById<TextView>(R.id.tv_permission)
        text.visibility = View.VISIBLE
        text.text = "举手"
        // Replaces any permission-check listener on this same TextView. A tap clears
        // isMicConnectAgain before sending hand-up.
        text.setOnClickListener {
            (logicAgent?.model as ConnectMicModel?)?.isMicConnectAgain = false
            LiveRoomSdkStatisticsManager.onEventInfo("hand_up")
            LiveSocketManager.micHandUp(logicAgent?.model?.connect_id)
        }
    }

    /**
     * 展示连麦结束界面
     */
    fun showConnectEnd(descText: String) {
        // Same panel as showConnectAgain, but with the button hidden; the caller supplies the
        // message text.
        initView()
        mRootView?.visibility = View.VISIBLE
        mConnectActionView?.visibility = View.VISIBLE
        mPermissionContent?.visibility = View.VISIBLE
        mTeacherRtc?.visibility = View.GONE
        mHandContent?.visibility = View.GONE
        mRtcContent?.visibility = View.GONE

        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        findViewById<TextView>(R.id.tv_permission).visibility = View.GONE
        tvDesc.text = descText
    }

    /**
     * 展示连麦中的界面
     */
    fun showConnectingView() {
        // The only panel that shows the teacher frame. Own video is detached before the teacher's
        // video is attached and staged up.
        initView()
        mRootView?.visibility = View.VISIBLE
        mConnectActionView?.visibility = View.VISIBLE
        mPermissionContent?.visibility = View.VISIBLE
        mTeacherRtc?.visibility = View.VISIBLE
        mHandContent?.visibility = View.GONE
        mRtcContent?.visibility = View.GONE

        releaseMyRtcView()
        showTeacherRtcView()

        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        findViewById<TextView>(R.id.tv_permission).visibility = View.GONE
        tvDesc.text = "正在连麦中，请发言哦"
    }

    /**
     * 展示未举手的界面
     */
    fun showHandView() {
        // Text and listener are reset on every call because showHandWaitSelect reuses the same
        // button as "cancel raise hand".
        initView()
        mRootView?.visibility = View.VISIBLE
        mConnectActionView?.visibility = View.VISIBLE
        mPermissionContent?.visibility = View.GONE
        mHandContent?.visibility = View.VISIBLE
        mRtcContent?.visibility = View.GONE
        mTeacherRtc?.visibility = View.GONE

        val tvDesc = findViewById<TextView>(R.id.tv_hand_desc)
        val tvDescTotal = findViewById<TextView>(R.id.tv_sub_desc)
        val tvHandUp = findViewById<TextView>(R.id.tv_hand_submit)

        // The raised-hand count is read once here; refreshTotalView updates the same label later.
        val total = logicAgent?.model?.hands_up_nums
        tvHandUp.text = "举手"
        tvDesc.text = "连麦已开启，快去举手连麦吧"
        tvDescTotal.text = "当前${total}人举手"

        // Replaces the hand-down listener that showHandWaitSelect may have set.
        tvHandUp.setOnClickListener {
            LiveRoomSdkStatisticsManager.onEventInfo("hand_up")
            LiveSocketManager.micHandUp(logicAgent?.model?.connect_id)
        }
    }

    /**
     * 展示已举手等待用户选择的界面
     */
    fun showHandWaitSelect() {
        // Hand panel in its waiting state: the same button now sends hand-down immediately,
        // without confirmation.
        initView()
        mRootView?.visibility = View.VISIBLE
        mConnectActionView?.visibility = View.VISIBLE
        mPermissionContent?.visibility = View.GONE
        mTeacherRtc?.visibility = View.GONE
        mHandContent?.visibility = View.VISIBLE
        mRtcContent?.visibility = View.GONE

        // Attaches own video into the frame inside mRtcContent, which this method leaves hidden.
        showRtcView()

        val tvDesc = findViewById<TextView>(R.id.tv_hand_desc)
        val tvDescTotal = findViewById<TextView>(R.id.tv_sub_desc)
        val tvHandUp = findViewById<TextView>(R.id.tv_hand_submit)

        val total = logicAgent?.model?.hands_up_nums
        tvHandUp.text = "取消举手"
        tvDesc.text = "排队连麦中，耐心等待连麦哦"
        tvDescTotal.text = "当前${total}人举手"

        tvHandUp.setOnClickListener {
            LiveRoomSdkStatisticsManager.onEventInfo("cancel_hand")
            LiveSocketManager.micHandDown(logicAgent?.model?.connect_id)
        }
    }

    /**
     * Loads the avatar from the course data with RESOURCE disk caching, then attaches the video
     * model found for the current user's id to frame_rtc. Both views are looked up inside
     * mRtcContent, so initView must have run first.
     */
    fun showRtcView() {
        val imgAvatar = mRtcContent?.findViewById<ImageView>(R.id.img_user)
        ImageLoader.with(context)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .url(LiveCourseGlobalConfig.COURSE_DATA.avatarUrl)
            .into(imgAvatar)

        val layoutRtc = mRtcContent?.findViewById<FrameLayout>(R.id.frame_rtc)
        val rtcVideoModel =
            RtcFactory.getVideoModel(LiveCourseGlobalConfig.COURSE_DATA.userId)
        rtcVideoModel?.setDefaultParentBy(layoutRtc, null)
    }

    fun showTeacherRtcView() {
        LiveLog.d(tag, "showTeacherRtcView()")

        // The video model is looked up by teacher_id, which is read from the model at call time.
        val rtcVideoModel = RtcFactory.getVideoModel(logicAgent?.model?.teacher_id)

        rtcVideoModel?.setDefaultParentBy(mTeacherRtc, null)

        // Any Throwable from stageUp is printed and swallowed, so the panel switch in
        // showConnectingView still completes.
        try {
            rtcVideoModel?.stageUp()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun releaseMyRtcView() {
        val rtcTKVideoModel = RtcFactory.getVideoModel(LiveCourseGlobalConfig.COURSE_DATA.userId)

        // Passing null as the parent is the counterpart of showRtcView's attach; no stage change
        // is made for the user's own video.
        rtcTKVideoModel?.setDefaultParentBy(null, null)
    }

    fun releaseTeacherRtcView() {
        LiveLog.d(tag, "releaseTeacherRtcView()")
        val rtcTKVideoModel = RtcFactory.getVideoModel(logicAgent?.model?.teacher_id)

        // Mirrors showTeacherRtcView in reverse: the parent is cleared first, then stageDown is
        // called, without a try/catch.
        rtcTKVideoModel?.setDefaultParentBy(null, null)
        rtcTKVideoModel?.stageDown()
    }
}
