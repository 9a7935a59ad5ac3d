/*
 * Renders the local student's own video tile in a small-class live room, laid out over an
 * RtcVideoView that init inserts into the inflated layout. It also shows the student's nickname,
 * star count, leader badge and decoration title, and lets the student switch between showing and
 * hiding their own video. Most methods read shared state from LiveCourseGlobalConfig (LIVE_INFO,
 * COURSE_DATA, the stream mode and the headdress config) rather than from fields. Visibility
 * changes go through switchVisibilityState or switchInvisibilityState and are then broadcast on
 * CourseMessageDispatch. A state overlay is shown on tap, and the shared runnable hides it again 3
 * seconds later; each path cancels any pending hide before posting a new one.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoHideStateNotify
import com.sybelio.library.liveroom.os.session.CourseSessionData
import com.sybelio.library.liveroom.os.small.feature.monitor.PraiseRewardLabelManager
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.SmallClassStateInvisibilityNotify
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.SmallClassStateVisibilityNotify
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PkAnimation
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.utils.Themis
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher
import com.sybelio.library.liveroom.support.permission.PermissionUtils
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider

import java.util.ArrayList

class SmallLocalVideoView : SmallVideoView, CourseEventObserver, RtcVideoView.Callback,
        View.OnClickListener, SmallLocalVideoStateView.Callback {


    /**
     * Token for a deferred visibility toggle: onStateClick sets it to the current time, and 0
     * means nothing is pending; continueStateCheck acts only when it is handed the same non-zero
     * value.
     */
    var checkToken: Long = 0
    private var root_container: RelativeLayout? = null
    private var star_layout: LinearLayout? = null
    private var star_layout_bg: LinearLayout? = null
    private var liveroom_small_class_video_state: SmallLocalVideoStateView? = null
    private var star_count: Int? = 0
    /**
     * Last star total passed to updateStarHert; resetStarNumber subtracts from this stored value,
     * not from the displayed text.
     */
    private var tv_star_img: ImageView? = null
    var tv_star_content: TextView? = null
    private var rootCardView: CardView? = null

    /**
     * Compared with the Long payload of messages 70024 and 70025 in handleMessage; only a matching
     * payload keeps the delayed message chain going.
     */
    private var captureToken: Long = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var liveroom_small_class_state_text: TextView? = null
    private var tv_loadint_text: TextView? = null
    private var tv_loading: ImageView? = null
    private var tv_state_text: TextView? = null
    var liveroom_small_class_state_right: RelativeLayout? = null
    var praiseRewardLabelManager: PraiseRewardLabelManager? = null
    private var liveroom_small_class_lin_title: LinearLayout? = null
    var liveroom_small_class_lin_is_leader: ImageView? = null
    var liveroom_small_class_lin_is_title: ImageView? = null

    val starCountId: TextView?
        get() = tv_star_content

    //小星星
    val starImageId: ImageView?
        get() = tv_star_img

    /**
     * Permission gate for a real visibility toggle; when it fails, onStateClick only sends message
     * 70023 and leaves checkToken set for continueStateCheck.
     */
    private fun checkSmallClassStateJoin(): Boolean {
        return OpenClassPermissionsDispatcher.hasSelfPermissions(LiveCourseGlobalConfig.activcity,
                OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK)
    }

    /**
     * Both switch helpers update the video view and then re-run checkUserHaveTitle, because which
     * badges show depends on the new visibility state.
     */
    private fun switchInvisibilityState() {
        val view = rtcVideoView
        view?.switchInvisibilityState()
        checkUserHaveTitle()
    }

    private fun switchVisibilityState() {
        val view = rtcVideoView
        view?.switchVisibilityState()
        checkUserHaveTitle()
    }

    /**
     * True only when both microphone and camera permissions are granted and the stream mode is
     * normal; it never yields null despite the nullable type.
     */
    private val isHasFirstPermission: Boolean?
        get() = if (PermissionUtils.hasSelfPermissions(LiveCourseGlobalConfig.activcity,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA) && LiveCourseGlobalConfig.streamMode.isNormalStreamMode()
        ) {
            true
        } else {
            false
        }

    /**
     * A student missing from LIVE_INFO counts as not a leader. isShowLeader runs after
     * isHaveOtherTitle, so its leader-badge visibility wins over the one isHaveOtherTitle may set
     * during gesture mode.
     */
    fun checkUserHaveTitle() {
        val channelUserInfo = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
        var isTeamLeader = false
        if (channelUserInfo != null) {
            isTeamLeader = channelUserInfo.isTeamLeader
        }
        isHaveOtherTitle(channelUserInfo)
        isShowLeader(isTeamLeader)
    }

    /**
     * Also forwards the leader flag to the praise label manager when one was created in init.
     */
    private fun isShowLeader(isShow: Boolean?) {
        if (isShow != null) {
            val isTeamLeader = isShow

            if (praiseRewardLabelManager != null) {
                praiseRewardLabelManager!!.isShowLeader(isTeamLeader)
            }
            if (isTeamLeader) {
                liveroom_small_class_lin_is_leader?.visibility = View.VISIBLE
            } else {
                liveroom_small_class_lin_is_leader?.visibility = View.GONE
            }
        }
    }

    override fun handleMessage(what: Int, data: Any?, messageData: MessageData<Int>?) {
        when (what) {
            // Each matching message schedules message 70024 again after 60000 ms, so the loop
            // repeats every minute until captureToken changes. A non-Long payload makes the cast
            // throw.
            CourseMessageEvent.RTC_VIDEO_CAPTURE -> {
                if (data as Long == captureToken) {
                    //开启下一个循环
                    CourseMessageDispatch.withEventIfNotNull().sendMessageDelayed(CourseMessageEvent.RTC_VIDEO_CAPTURE, captureToken, 60000)
                }
            }
            CourseMessageEvent.RTC_VIDEO_CAPTURE_RESULT ->
                if (data as Long == captureToken) {
                    //开启下一个循环
                    CourseMessageDispatch.withEventIfNotNull().sendMessageDelayed(CourseMessageEvent.RTC_VIDEO_CAPTURE, captureToken, 60000)
                }
            else -> {
            }
        }
    }

    /**
     * Inflates the layout attached to this view, looks up the child views, adds the RTC video
     * view, fills in the nickname and stars, subscribes to message 70024, and builds the praise
     * label manager once.
     */
    override fun init(context: Context?) {
        super.init(context)
        val inflate = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_small_class_local_video_view, this, true)
        rootCardView = inflate.findViewById(R.id.rootCardView)
        root = inflate.findViewById<RelativeLayout>(R.id.root)

        liveroom_small_class_state_text = inflate.findViewById(R.id.liveroom_small_class_state_text)
        liveroom_small_class_state_right = inflate.findViewById(R.id.liveroom_small_class_state_right)
        liveroom_small_class_lin_is_leader = inflate.findViewById(R.id.liveroom_small_class_lin_is_leader)
        liveroom_small_class_lin_is_title = inflate.findViewById(R.id.liveroom_small_class_lin_is_title)
        tv_loading = inflate.findViewById(R.id.tv_loading)
        tv_state_text = inflate.findViewById(R.id.tv_state_text)
        root_container = inflate.findViewById(R.id.root_container)
        star_layout = inflate.findViewById(R.id.star_layout)
        liveroom_small_class_lin_title = inflate.findViewById(R.id.liveroom_small_class_lin_title)
        tv_star_img = inflate.findViewById(R.id.liveroom_starred_num_label_img)
        tv_star_content = inflate.findViewById(R.id.tv_star_content)

        tv_loadint_text = inflate.findViewById(R.id.tv_loadint_text)
        star_layout_bg = inflate.findViewById(R.id.star_layout_bg)
        liveroom_small_class_video_state = inflate.findViewById(R.id.liveroom_small_class_video_state)
        ImageSupport.setImageResource(tv_loading, R.drawable.live_os_small_open_class_small_class_mouse_loading)

        // Inserting at index 1 puts the video above the first child of root and below the views
        // after it in drawing order.
        rtcVideoView = RtcVideoView(context)
        rtcVideoView?.callback = this
        root?.addView(rtcVideoView, 1)

        setNickName()
        updateStarHert(LiveCourseGlobalConfig.LIVE_INFO.classmateStar)

        CourseMessageDispatch.withEventIfNotNull().subscribe(this, CourseMessageEvent.RTC_VIDEO_CAPTURE)

        root?.setOnClickListener(this)

        // The label manager is built only when the title row exists and both liveId and userId are
        // present; otherwise it stays null, and every use of it is null-guarded.
        val liveroom_small_class_lin_title = this.liveroom_small_class_lin_title
        if (liveroom_small_class_lin_title != null) {
            if (praiseRewardLabelManager == null) {
                val courseData = LiveCourseGlobalConfig.COURSE_DATA
                val liveId = courseData.liveId
                if (liveId != null) {
                    val userId = courseData.userId
                    if (userId != null) {
                        praiseRewardLabelManager = PraiseRewardLabelManager(liveroom_small_class_lin_title, liveId, userId)
                    }
                }
            }
        }
        setTextSizeAndLableSize()
    }

    /**
     * Decides whether to show a decoration title. With decorations disabled it restores the
     * default overlay image, hides the title and stops.
     */
    fun isHaveOtherTitle(channelUserInfo: ChannelUserInfo?) {
        val isEnableAvatarDecoration = LiveCourseGlobalConfig.isHeaddressConfig?.isEnableAvatarDecoration ?: false
        if (!isEnableAvatarDecoration) {
            ImageSupport.setImageResource(tv_loading, R.drawable.live_os_small_open_class_small_class_mouse_loading)
            liveroom_small_class_lin_is_title?.visibility = View.GONE
            return
        }
        // During gesture recognition both badges are hidden, but the method still goes on to the
        // online check below.
        if (LiveCourseGlobalConfig.LIVE_INFO.isStartGesture) {
            liveroom_small_class_lin_is_leader?.visibility = View.GONE
            liveroom_small_class_lin_is_title?.visibility = View.GONE
        }
        val online = channelUserInfo?.online ?: false
        val hasFirstPermission = isHasFirstPermission
                ?: false
        // When live video can actually play (hardware supported, stream not LIMIT, mic and camera
        // granted, student online), the title is hidden. Only otherwise does setparems choose one.
        val canPlayVideo = Themis.isSupportHardware() && LiveCourseGlobalConfig.streamMode != RtcStreamMode.LIMIT && hasFirstPermission && online
        if (canPlayVideo) {
            liveroom_small_class_lin_is_title?.visibility = View.GONE
            return
        }
        setparems()
    }

    /**
     * The nickname must be non-null, because the double-bang on its length throws otherwise. For
     * example, "ABCDEFG" becomes "ABCD" on phone layout and "ABCD..." elsewhere, and names of 4 or
     * fewer characters are kept as they are.
     */
    fun setNickName() {
        var nickName: String? = LiveCourseGlobalConfig.COURSE_DATA.nickname
        val nameLength = nickName?.length!!
        if (nameLength > 4) {
            nickName = if (LiveCourseGlobalConfig.isPhoneLayout) {
                nickName!!.substring(0, 4)
            } else {
                nickName!!.substring(0, 4) + "..."
            }
        }

        rtcVideoView?.setContentText(nickName)
    }

    /**
     * Uses the CardView corner radius when the session asks for it; otherwise it clips this view's
     * outline with a provider built from the radius and the given size.
     */
    fun setRadius(radius: Float, witdh: Int, height: Int) {

        val session: CourseSessionData? = courseSessionData()

        if (session != null && session.previewViewUseCardRadius()) {
            rootCardView?.radius = radius
        } else {
            setClipToOutline(true)
            outlineProvider = TextureViewRadiusProvider(radius, witdh, height)
        }
    }

    /**
     * Tap handler. It does nothing when userId is empty, the stream mode is not normal, the video
     * view has been moved out of root, or the student is not in LIVE_INFO.
     */
    override fun onClick(v: View?) {

        LiveLog.d("SmallLocalVideoView", "userId:$userId")
        if (userId.isNullOrEmpty()) {
            return
        }
        if (!LiveCourseGlobalConfig.streamMode.isNormalStreamMode()) {
            return
        }
        if (rtcVideoView?.parent != root) {
            return
        }
        val channelUserInfo = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
        if (null == channelUserInfo) {
            return
        }
        // The pending hide is cancelled first so that the repost below gives a fresh 3-second
        // window and never stacks two hides.
        if (liveroom_small_class_video_state != null) {
            liveroom_small_class_video_state!!.removeCallbacks(runnable)
        }
        if (liveroom_small_class_video_state != null) {
            liveroom_small_class_video_state!!.callback = this
        }
        if (channelUserInfo.showVisibility()) {
            switchVisibilityState()
            liveroom_small_class_video_state?.switchVisibilityState()
        } else {
            switchInvisibilityState()
            liveroom_small_class_video_state?.switchInvisibilityState()
        }
        // The overlay is only raised from INVISIBLE; other visibility values are left as they are.
        val liveroom_small_class_video_state = this.liveroom_small_class_video_state
        if (null != liveroom_small_class_video_state) {
            val state = liveroom_small_class_video_state.visibility
            if (state == View.INVISIBLE) {
                liveroom_small_class_video_state.visibility = View.VISIBLE
            }
        }
        liveroom_small_class_video_state?.postDelayed(runnable, 3000)
        // Broadcasts this user's id so other listeners can react to the tap.
        CourseMessageDispatch.withNotify().sendAsyncMessage(ControlRtcVideoHideStateNotify::class.java, userId)
    }

    /**
     * Releases the label manager before the base class tears down the view.
     */
    override fun onDestroy() {
        praiseRewardLabelManager?.onDestroy()
        super.onDestroy()
    }

    /**
     * Called when the state overlay is clicked. It stamps checkToken, cancels the pending hide,
     * records a statistics event based on the current visibility, and mutes all remote audio when
     * hiding. Failures from the RTC engine are only printed.
     */
    override fun onStateClick() {
        checkToken = System.currentTimeMillis()
        val liveroom_small_class_video_state = this.liveroom_small_class_video_state
        liveroom_small_class_video_state?.removeCallbacks(runnable)
        val instance = LiveCourseGlobalConfig.LIVE_INFO
        val channelUserInfo = instance.filterStudent(userId)
        //打点
        if (channelUserInfo.visibility) {
            try {
                val agoraWorkerManager = AgoraWorkerManager.instance
                if (agoraWorkerManager != null) {
                    val agoraWorker = agoraWorkerManager.rtcEngine
                    if (agoraWorker != null) {
                        agoraWorker.muteAllRemoteAudioStreams(true)
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

            LiveRoomSdkStatisticsManager.onEventInfo("selfvideo_hide_click")
        } else {
            LiveRoomSdkStatisticsManager.onEventInfo("selfvideo_online_click")
        }
        //打点 end
        if (!checkSmallClassStateJoin()) {
            // Without the join permission nothing is toggled here; checkToken keeps the timestamp
            // so that a later continueStateCheck with that token can finish the change.
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.CONTROL_RTC_VIDEO_NOTIFY, userId)
        } else {
            // Clearing the token first means a later continueStateCheck with the old timestamp
            // does nothing.
            checkToken = 0
            channelUserInfo.visibility = !channelUserInfo.visibility
            // The stealth request takes the inverse of visibility, so true asks the server to hide
            // this student.
            LiveSocketManager.smallClassStealthReq(!channelUserInfo.visibility)
            if (channelUserInfo.showVisibility()) {
                switchVisibilityState()
                liveroom_small_class_video_state?.switchVisibilityState()
                CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(SmallClassStateVisibilityNotify::class.java)
            } else {
                switchInvisibilityState()
                liveroom_small_class_video_state?.switchInvisibilityState()
                CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(SmallClassStateInvisibilityNotify::class.java)
            }
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.CONTROL_RTC_VIDEO_NOTIFY, userId)
        }
        // The overlay hides 3 seconds after the click on every path, including the
        // permission-denied one.
        liveroom_small_class_video_state?.postDelayed(runnable, 3000)
    }

    /**
     * Re-syncs the tile for a user from LIVE_INFO; an unknown user leaves everything unchanged.
     */
    override fun refreshState(userId: String?, liveItemInfo: RtcItemInfo?) {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        val channelUserInfo = liveInfo.filterStudent(userId)
        if (channelUserInfo != null) {
            val forbidden = channelUserInfo.forbidden
            val startvideoPk = liveInfo.startvideoPk
            val startGesture = liveInfo.isStartGesture
            // Net effect of this branch together with the later checks: the forbidden text shows
            // only when the user is forbidden and neither video PK nor gesture mode is active.
            if (forbidden) {
                tv_loadint_text?.visibility = View.VISIBLE
                rtcVideoView?.showContentText(true)
            } else {
                tv_loadint_text?.visibility = View.INVISIBLE
                rtcVideoView?.showContentText(true)
            }
            if (startGesture) {
                rtcVideoView?.showContentText(false)
            }
            setNickName()
            // The loading image and the right-hand state block show in normal mode; during PK or
            // gesture they give way to the state text.
            if (!startvideoPk && !startGesture) {
                tv_state_text?.visibility = View.INVISIBLE
                tv_loading?.visibility = View.VISIBLE
                liveroom_small_class_state_right?.visibility = View.VISIBLE
            } else {
                tv_state_text?.visibility = View.VISIBLE
                tv_loading?.visibility = View.INVISIBLE
                liveroom_small_class_state_right?.visibility = View.INVISIBLE
            }
            if (forbidden && (startvideoPk || startGesture)) {
                tv_loadint_text?.visibility = View.INVISIBLE
            } else if (forbidden && (!startvideoPk || !startGesture)) {
                tv_loadint_text?.visibility = View.VISIBLE
            }
            if (startGesture) {
                tv_state_text?.text = "识别中"
            } else {
                tv_state_text?.text = "上台中"
            }
            // Video is shown only if the user is visible and the stream mode is normal; any other
            // case falls back to the invisible state.
            if (channelUserInfo.showVisibility() && LiveCourseGlobalConfig.streamMode.isNormalStreamMode()) {
                switchVisibilityState()
            } else {
                switchInvisibilityState()
            }
            checkUserHaveTitle()
        }
    }

    /**
     * Shared hide action for the state overlay. Every caller removes it before posting it again so
     * that at most one is pending.
     */
    val runnable = Runnable {
        if (liveroom_small_class_video_state != null) {
            liveroom_small_class_video_state!!.visibility = View.INVISIBLE
        }
    }


    /**
     * Example: a stored 5 with a decrease of 8 gives -3, which is clamped to 0; a stored 1005 with
     * a decrease of 3 gives 1002, shown as "999+". A null decrease counts as 0, and a null stored
     * count gives 0.
     */
    fun resetStarNumber(star_num_decrease: Int?) {
        var starNum = star_count?.let { it - (star_num_decrease ?: 0) } ?: 0
        starNum = if (starNum > 0) starNum else 0
        if (starNum > 999) {
            tv_star_content?.text = "999+"
        } else {
            tv_star_content?.text = starNum.toString()
        }
    }

    /**
     * When userId is null or differs from the item's userId, the pending hide is cancelled and the
     * overlay is hidden at once instead of waiting.
     */
    override fun checkVisibility(userId: String?, liveItemInfo: RtcItemInfo?) {
        var curentUserId = false
        if (null != userId) {
            curentUserId = userId == liveItemInfo?.userId
        }
        if (!curentUserId) {
            if (liveroom_small_class_video_state != null) {
                liveroom_small_class_video_state!!.removeCallbacks(runnable)

            }
            if (liveroom_small_class_video_state != null) {
                liveroom_small_class_video_state!!.visibility = View.INVISIBLE
            }
        }
    }


    /**
     * Completes a deferred toggle from onStateClick only for the latest non-zero token. Zeroing
     * the token makes this one-shot, and it only ever forces the student visible.
     */
    fun continueStateCheck(token: Long) {
        if (token == checkToken) {
            if (checkToken != 0L) {
                checkToken = 0
                val channelUserInfo = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
                channelUserInfo.visibility = true
                LiveSocketManager.smallClassStealthReq(!channelUserInfo.visibility)
                if (channelUserInfo.showVisibility()) {
                    switchVisibilityState()
                    liveroom_small_class_video_state?.switchVisibilityState()
                    CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(SmallClassStateVisibilityNotify::class.java)
                }
            }
        }
    }


    /**
     * Updates the base tile first, then passes the same info to the RTC video view.
     */
    override fun updateItemInfo(channelUserInfo: ChannelUserInfo?) {
        super.updateItemInfo(channelUserInfo)
        rtcVideoView?.updateItemInfo(channelUserInfo)
    }


    /**
     * Sizes child views as fractions of the base width on phones and of the base height on pads.
     * With baseWidth 400, the loading image is 160x200; on a pad with baseHeight 840, it is
     * 480x630.
     */
    override fun updatePreivewLayout(baseWidth: Int, baseHeight: Int) {
        var rootHeight = (baseWidth * 0.5f).toInt()
        var rootWidth = (baseWidth * 0.4f).toInt()
        if (LiveCourseGlobalConfig.isPadLayout) {
            rootHeight = (baseHeight * 0.75f).toInt()
            rootWidth = (baseHeight * 0.5714286f).toInt()
        }
        val params_change = tv_loading?.layoutParams as RelativeLayout.LayoutParams
        params_change.width = rootWidth
        params_change.height = rootHeight
        tv_loading?.layoutParams = params_change

        // Content size on a phone at width 400 is 95 x 40. On a pad at height 840 it is 200 x 110.
        var widthPortrait = (baseWidth * 0.23809524f)
        var heightPortrait = baseWidth * 0.1f
        if (LiveCourseGlobalConfig.isPadLayout) {
            heightPortrait = baseHeight * 0.13095239f
            widthPortrait = 0.23809524f * baseHeight
        }
        rtcVideoView?.setContentSize(widthPortrait.toInt(), heightPortrait)
        rtcVideoView?.showPoint(true)
        liveroom_small_class_video_state?.updatePreivewLayout(baseWidth, baseHeight)
        var widthStateText = (baseWidth * 0.1125f)
        var heightStateText = (baseWidth * 0.2125f)
        if (LiveCourseGlobalConfig.isPadLayout) {
            widthStateText = baseHeight * 0.13095239f
            heightStateText =baseHeight * 0.20238096f
        }
        // The layout width comes from the 0.2125 factor and the height from 0.1125: 85 x 45 at
        // baseWidth 400, and 170 x 110 on a pad at height 840.
        val paramsStateText = liveroom_small_class_state_text?.layoutParams as RelativeLayout.LayoutParams
        paramsStateText.width = heightStateText.toInt()
        paramsStateText.height = widthStateText.toInt()
        liveroom_small_class_state_text?.layoutParams = paramsStateText

        // Text size is set in raw pixels: 40 px at baseWidth 400, or 80 px on a pad at baseHeight
        // 840.
        var x = baseWidth * 0.1f
        if (LiveCourseGlobalConfig.isPadLayout) {
            x = 0.0952381f * baseHeight
        }
        liveroom_small_class_state_text?.setTextSize(TypedValue.COMPLEX_UNIT_PX, x)

        // Leader badge width is 90 at baseWidth 400, or 200 on a pad at baseHeight 840; it is
        // passed along with the portrait width.
        var widthLeader = (baseWidth * 0.225f)
        if (LiveCourseGlobalConfig.isPadLayout) {
            widthLeader = 0.23809524f * baseHeight
        }
        rtcVideoView?.showLeaderSize(widthLeader.toInt(), widthPortrait.toInt())
    }

    /**
     * The count is always stored, but the text only changes outside PK and gesture modes, so a
     * value that arrives during those modes is shown only by a later call. Values above 999 show
     * as "999+".
     */
    fun updateStarHert(classmate_star: Int) {
        star_count = classmate_star
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO

        if (!liveInfo.startvideoPk && !liveInfo.isStartGesture) {
            if (classmate_star > 999) {
                tv_star_content?.text = "999+"
            } else {
                tv_star_content?.text = classmate_star.toString()
            }
        }
    }

    /**
     * Edits the existing LayoutParams objects in place, in dp converted to pixels. The title row
     * is 42 dp tall on pads and 30 dp on phones, and both badges are 50x18 dp on pads and 34x12 dp
     * on phones.
     */
    fun setTextSizeAndLableSize() {

        val liveroom_small_class_lin_title_layoutParams = liveroom_small_class_lin_title?.layoutParams
        if (liveroom_small_class_lin_title_layoutParams != null) {
            var liveroom_small_class_lin_title_params_change = liveroom_small_class_lin_title?.layoutParams
            if (LiveCourseGlobalConfig.isPadLayout) {
                liveroom_small_class_lin_title_params_change?.height = ScreenUtils.dp2px(context, 42f)
            } else {
                liveroom_small_class_lin_title_params_change?.height = ScreenUtils.dp2px(context, 30f)
            }
        }

        val liveroom_small_class_lin_is_leader_layoutParams = liveroom_small_class_lin_is_leader?.layoutParams
        if (liveroom_small_class_lin_is_leader_layoutParams != null) {
            var liveroom_small_class_lin_is_leader_params_change = liveroom_small_class_lin_is_leader?.layoutParams
            if (LiveCourseGlobalConfig.isPadLayout) {
                liveroom_small_class_lin_is_leader_params_change?.width = ScreenUtils.dp2px(context, 50f)
                liveroom_small_class_lin_is_leader_params_change?.height = ScreenUtils.dp2px(context, 18f)
            } else {
                liveroom_small_class_lin_is_leader_params_change?.width = ScreenUtils.dp2px(context, 34f)
                liveroom_small_class_lin_is_leader_params_change?.height = ScreenUtils.dp2px(context, 12f)
            }
        }
        val liveroom_small_class_lin_is_title_layoutParams = liveroom_small_class_lin_is_title?.layoutParams
        if (liveroom_small_class_lin_is_title_layoutParams != null) {
            var liveroom_small_class_lin_is_title_params_change = liveroom_small_class_lin_is_title?.layoutParams
            if (LiveCourseGlobalConfig.isPadLayout) {
                liveroom_small_class_lin_is_title_params_change?.width = ScreenUtils.dp2px(context, 50f)
                liveroom_small_class_lin_is_title_params_change?.height = ScreenUtils.dp2px(context, 18f)
            } else {
                liveroom_small_class_lin_is_title_params_change?.width = ScreenUtils.dp2px(context, 34f)
                liveroom_small_class_lin_is_title_params_change?.height = ScreenUtils.dp2px(context, 12f)
            }
        }
    }

    /**
     * Chooses the title badge from the headdress config, with every missing list or label treated
     * as empty or 0.
     */
    fun setparems() {
        val headaddressConfig = LiveCourseGlobalConfig.isHeaddressConfig
        val mvpAllList = headaddressConfig?.isCurrentMvp ?: ArrayList()
        val forAllList = headaddressConfig?.isCurrentFMvp ?: ArrayList()
        val getProgressList = headaddressConfig?.isCurrentProgress ?: ArrayList()
        val remoteLable = headaddressConfig?.isRemoteLable ?: ""

        val currentLocalLable = headaddressConfig?.isCurrentLocalLable() ?: 0
        val previousLocalLable = headaddressConfig?.isPreviousLocalLable() ?: 0

        // True when any source would give this user a title: a remote label URL, membership in one
        // of the three lists, or a non-zero current or previous local label.
        val isShowStatus = (!TextUtils.isEmpty(remoteLable)) || (userId in mvpAllList) || (userId in forAllList) || (userId in getProgressList) || (currentLocalLable != 0) || (previousLocalLable != 0)

        val supportsHardware = Themis.isSupportHardware()

        // The local-variant overlay image is used only when a title applies and the hardware is
        // supported; if a title applies without hardware support, the current image is kept.
        if (isShowStatus == true && supportsHardware) {
            ImageSupport.setImageResource(tv_loading, R.drawable.live_os_small_open_class_small_class_mouse_loading_local)
        } else if (isShowStatus == false) {
            ImageSupport.setImageResource(tv_loading, R.drawable.live_os_small_open_class_small_class_mouse_loading)
        }

        when {
            // First match wins: the remote image URL loaded with Glide, then the three user-id
            // lists, then the current local label code, then the previous one. If nothing matches,
            // the title's visibility is left unchanged.
            !TextUtils.isEmpty(remoteLable) -> {
                //网络
                liveroom_small_class_lin_is_title?.let {
                    Glide.with(context).load(remoteLable)
                            .into(it)
                }
                liveroom_small_class_lin_is_title?.visibility = View.VISIBLE
            }

            userId in mvpAllList -> {

                //全科MVP
                liveroom_small_class_lin_is_title?.setBackgroundResource(R.drawable.live_os_small_mvp_title)
                liveroom_small_class_lin_is_title?.visibility = View.VISIBLE
            }
            userId in forAllList -> {
                //解题王
                liveroom_small_class_lin_is_title?.setBackgroundResource(R.drawable.live_os_small_liveroom_small_class_king_of_answers)
                liveroom_small_class_lin_is_title?.visibility = View.VISIBLE

            }
            userId in getProgressList -> {
                liveroom_small_class_lin_is_title?.setBackgroundResource(R.drawable.live_os_small_progress_star)
                liveroom_small_class_lin_is_title?.visibility = View.VISIBLE

            }
            else -> {
                // Codes 4, 5 and 6 pick the same three drawables, in the same order, as the three
                // lists above.
                when (currentLocalLable) {
                //全科MVP
                    4 -> {
                        liveroom_small_class_lin_is_title?.setBackgroundResource(R.drawable.live_os_small_mvp_title)
                        liveroom_small_class_lin_is_title?.visibility = View.VISIBLE

                    }
                //全科解题王
                    5 -> {
                        liveroom_small_class_lin_is_title?.setBackgroundResource(R.drawable.live_os_small_liveroom_small_class_king_of_answers)
                        liveroom_small_class_lin_is_title?.visibility = View.VISIBLE
                    }
                    6 -> {
                        liveroom_small_class_lin_is_title?.setBackgroundResource(R.drawable.live_os_small_progress_star)
                        liveroom_small_class_lin_is_title?.visibility = View.VISIBLE
                    }
                    else -> {

                        // The previous label is only consulted when the current code is none of 4,
                        // 5 or 6.
                        when (previousLocalLable) {
                        //全科MVP
                            4 -> {
                                liveroom_small_class_lin_is_title?.setBackgroundResource(R.drawable.live_os_small_mvp_title)
                                liveroom_small_class_lin_is_title?.visibility = View.VISIBLE
                            }
                        //全科解题王
                            5 -> {
                                liveroom_small_class_lin_is_title?.setBackgroundResource(R.drawable.live_os_small_liveroom_small_class_king_of_answers)
                                liveroom_small_class_lin_is_title?.visibility = View.VISIBLE
                            }
                            6 -> {
                                liveroom_small_class_lin_is_title?.setBackgroundResource(R.drawable.live_os_small_progress_star)
                                liveroom_small_class_lin_is_title?.visibility = View.VISIBLE
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 小星星动画
     */
    fun starScaleAnimation(): List<ObjectAnimator> {
        // Scales the star background from 1.2 back to 1.0 on both axes with a duration argument of
        // 150 and starts both animators at once. They are returned so the caller can keep or
        // cancel them.
        val animators = ArrayList<ObjectAnimator>()

        val pkAnimationUtil = PkAnimation()
        val star_layout_bg = this.star_layout_bg
        if (star_layout_bg != null) {
            val scaleX = pkAnimationUtil.animation(star_layout_bg, "scaleX", floatArrayOf(1.2f, 1.0f), 150)
            animators.add(scaleX)
            scaleX.start()
            val scaleY = pkAnimationUtil.animation(star_layout_bg, "scaleY", floatArrayOf(1.2f, 1.0f), 150)
            animators.add(scaleY)
            scaleY.start()

        }
        // The list is empty when the star background view was not found.
        return animators
    }
}
