/*
 * Renders one remote classmate's tile in the small-class preview and keeps it in step with the
 * shared course state. init inflates the layout, inserts an RtcVideoView into the root container
 * and applies fixed badge sizes. updatePreivewLayout then scales the loading image, name text and
 * leader badge from the tile's base size, using separate phone and pad ratios. Clicking the tile
 * shows a visibility overlay that hides itself after three seconds. Clicking that overlay flips
 * the user's visibility flag on the shared ChannelUserInfo, logs a statistics event and dispatches
 * a message. Leader and title badges are recomputed from LiveCourseGlobalConfig whenever state or
 * user info changes.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoHideStateNotify
import com.sybelio.library.liveroom.os.session.CourseSessionData
import com.sybelio.library.liveroom.os.small.feature.monitor.PraiseRewardLabelManager
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider

/**
 * Registers itself as the RtcVideoView callback in init and as the root click listener there, and
 * as the overlay's callback on each tile click, so one instance handles all three input paths.
 */
class SmallRemoteVideoView : SmallVideoView, RtcVideoView.Callback, View.OnClickListener, SmallRemoteVideoStateView.Callback {
    companion object {



        const val REMOTE_VIDEO_WIDTH = 0.7f
        const val REMOTE_VIDEO_HEIGHT = 0.7f
        /**
         * Phone ratios are multiplied by baseWidth in updatePreivewLayout; with baseWidth 100 the
         * loading image becomes 40 x 50 px.
         */
        const val REMOTE_LOADING_WIDTH = 0.4f
        const val REMOTE_LOADING_HEIGHT = 0.5f

        //pad版本
        const val PAD_REMOTE_VIDEO_WIDTH = 1.5238096f
        const val PAD_REMOTE_VIDEO_HEIGHT = 120f/105f
        /**
         * On pad both loading dimensions scale from baseHeight instead; with baseHeight 140 the
         * image becomes 80 x 105 px after truncation to Int.
         */
        const val PAD_REMOTE_LOADING_WIDTH = 40f/70f
        const val PAD_REMOTE_LOADING_HEIGHT = 30f/40f

        //名字高度
        const val REMOTE_TEXT_HEIGHT = 0.238095238095238f
        //名字大小
        const val REMOTE_TEXT_SIZE = 0.1f
        //pad版本
        const val PAD_REMOTE_TEXT_HEIGHT = 30f/126f
        //pad版本
        const val PAD_REMOTE_TEXT_SIZE = 0.13095239f
    }
    /**
     * Receives the corner radius in setRadius only when the session asks for card-based rounding.
     */
    private var rootCardView: CardView? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var liveroom_small_class_lin_title: LinearLayout? = null
    private var liveroom_small_class_lin_is_other_member_leader: ImageView? = null
    private var liveroom_small_class_lin_is_other_member_title: ImageView? = null
    private var tv_loading: ImageView? = null
    private var liveroom_small_class_video_state: SmallRemoteVideoStateView? = null
    private var liveroom_small_class_other_member_rl: View? = null
    private var star_layout: LinearLayout? = null
    /**
     * Created at most once, lazily in updateItemInfo, and released in onDestroy; until then leader
     * changes only toggle the local badge.
     */
    var praiseRewardLabelManager: PraiseRewardLabelManager? = null
    /**
     * Returns the value mapped to this tile's userId in the headdress map, and true when the map
     * is null or has no entry for the user. In isHaveOtherTitle a forbidden user leads to
     * setUserPaemers only when this value is false.
     */
    private val isUnSupportHeadAddress: Boolean
        get() {
            val isheadAddressSupportMap = LiveCourseGlobalConfig.isHeaddressConfig.isOtherSupportMap
            if (isheadAddressSupportMap != null) {
                for ((key, value) in isheadAddressSupportMap) {
                    if (userId == key) {
                        return value
                    }
                }
            }
            return true
        }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden leader badge takes no room in the title row.
     */
    private fun showLeader(showLeader: Boolean) {
        if (praiseRewardLabelManager != null) {
            praiseRewardLabelManager?.isShowLeader(showLeader)
        }
        if (showLeader) {
            liveroom_small_class_lin_is_other_member_leader?.visibility = View.VISIBLE
        } else {
            liveroom_small_class_lin_is_other_member_leader?.visibility = View.GONE
        }
    }

    /**
     * A user missing from LIVE_INFO, or one whose isTeamLeader is null, is treated as not a
     * leader.
     */
    fun checkUserHaveTitle() {
        val channelUserInfo = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
        val isLeader = channelUserInfo?.isTeamLeader
        showLeader(isLeader == true)
        isHaveOtherTitle()
    }

    /**
     * Fires when userId is null or differs from the item's userId: the pending auto-hide is
     * cancelled and the overlay hidden at once, so a stale overlay never stays over another user's
     * stream.
     */
    override fun checkVisibility(userId: String?, liveItemInfo: RtcItemInfo?) {
        if (userId?.equals(liveItemInfo?.userId) != true) {
            if (liveroom_small_class_video_state != null) {
                liveroom_small_class_video_state?.removeCallbacks(runnable)
            }
            if (liveroom_small_class_video_state != null) {
                liveroom_small_class_video_state?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * super.init runs first, then the layout is inflated into this view, because every view lookup
     * below depends on it.
     */
    override fun init(context: Context?) {
        super.init(context)
        val rootView = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_small_class_video_view, this, true)
        rootCardView = rootView.findViewById(R.id.rootCardView)
        root = rootView.findViewById(R.id.root)
        tv_loading = rootView.findViewById(R.id.tv_loading)

        liveroom_small_class_lin_title = rootView.findViewById(R.id.liveroom_small_class_lin_title)

        liveroom_small_class_lin_is_other_member_leader = rootView?.findViewById<ImageView>(R.id.liveroom_small_class_lin_is_other_member_leader)
        liveroom_small_class_lin_is_other_member_title = rootView?.findViewById<ImageView>(R.id.liveroom_small_class_lin_is_other_member_title)
        liveroom_small_class_video_state = rootView.findViewById(R.id.liveroom_small_class_video_state)
        liveroom_small_class_other_member_rl = rootView.findViewById(R.id.liveroom_small_class_other_member_rl)
        ImageSupport.setImageResource(tv_loading, R.drawable.live_os_small_open_class_small_class_mouse_loading)
        rtcVideoView = RtcVideoView(context)
        rtcVideoView?.callback = this
        // Index 1 places the video view after the root's first child, so it draws above that child
        // and below any later ones.
        root?.addView(rtcVideoView, 1)
        rtcVideoView?.setContentText("等待加入")
        root?.setOnClickListener(this)
        setTextSizeAndLableSize()

    }

    /**
     * The title badge is hidden outright when avatar decoration is disabled or the local team id
     * is null or not above 0. Otherwise it is shown only when the live picture is not on screen.
     * That covers a forbidden user whose headdress value is false, video turned off, LIMIT stream
     * mode, or a surface that is not showing.
     */
    fun isHaveOtherTitle(){
        val liveInfo =LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
        val isSupport = isUnSupportHeadAddress
        val enble = LiveCourseGlobalConfig.isHeaddressConfig?.isEnableAvatarDecoration ?: false
        if(!enble){
            liveroom_small_class_lin_is_other_member_title ?.visibility = View.GONE
            return
        }else{
            if(LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.team_id?: 0 <=0){
                liveroom_small_class_lin_is_other_member_title ?.visibility = View.GONE
                return
            }
        }
        val  isShowVideo = liveInfo?.isShowVideo ==true
        val isForbidden = liveInfo?.forbidden ==true
        val isSurefaceViewShow = rtcVideoView?.surefaceViewIsShow() ?: false
        if ((isForbidden && !isSupport) || !isShowVideo || LiveCourseGlobalConfig.streamMode == RtcStreamMode.LIMIT || !isSurefaceViewShow) {
            setUserPaemers()
        }else{
            liveroom_small_class_lin_is_other_member_title ?.visibility = View.GONE
        }
    }

    /**
     * The guards run in order: a non-empty id, normal stream mode, the video view still parented
     * by root, and a user present in LIVE_INFO. Any failure ignores the click before the overlay
     * is touched.
     */
    override fun onClick(v: View?) {

        LiveLog.d("SmallRemoteVideoView", "userId:$userId")
        val id: String? = userId
        if (TextUtils.isEmpty(id)) {
            return
        }
        if (!LiveCourseGlobalConfig.streamMode.isNormalStreamMode()) {
            return
        }
        val videoView = rtcVideoView
        // When the video view has been moved out of this tile's root, clicks on the tile leave the
        // overlay alone.
        if(videoView?.parent!=root){
            return
        }
        val channelUserInfo = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId) ?: return
        // Cancels the earlier hide before reposting it, so repeated clicks restart the
        // three-second window instead of letting an older timer hide the overlay early.
        if (liveroom_small_class_video_state != null) {
            liveroom_small_class_video_state?.removeCallbacks(runnable)
        }
        liveroom_small_class_video_state?.callback = this
        // The overlay's look follows the user's current visibility flag before it is shown.
        if (channelUserInfo.showVisibility()) {
            liveroom_small_class_video_state?.switchVisibilityState()
        } else {
            liveroom_small_class_video_state?.switchInvisibilityState()
        }
        checkUserHaveTitle()
        if (liveroom_small_class_video_state != null) {
            if (View.INVISIBLE == liveroom_small_class_video_state?.visibility) {
                liveroom_small_class_video_state?.visibility = View.VISIBLE
            }
        }
        if (liveroom_small_class_video_state != null) {
            // Hides the overlay 3000 ms after the last click unless onStateClick or
            // checkVisibility hides it first.
            liveroom_small_class_video_state?.postDelayed(runnable, 3000)
        }
        CourseMessageDispatch.withNotify().sendAsyncMessage(ControlRtcVideoHideStateNotify::class.java, userId)
    }

    /**
     * The label manager is released before super.onDestroy so it is torn down while the tile still
     * exists.
     */
    override fun onDestroy() {
        if (praiseRewardLabelManager != null) {
            praiseRewardLabelManager?.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * Mutates the ChannelUserInfo object returned by filterStudent, so the flipped visibility is
     * seen by every reader of LIVE_INFO. Nothing changes if the user is not found, though the
     * pending hide is still cancelled.
     */
    override fun onStateClick() {
        if (liveroom_small_class_video_state != null) {
            liveroom_small_class_video_state?.removeCallbacks(runnable)
        }
        val channelUserInfo = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId) ?: return
        val visibility = channelUserInfo.visibility
        channelUserInfo.visibility = !visibility
        if (channelUserInfo.showVisibility()) {
            liveroom_small_class_video_state?.switchVisibilityState()
        } else {
            // Only the hide path mutes this classmate's audio on the RTC engine; showing again
            // plays it through the stage check the message below starts. Any Throwable is
            // printed and swallowed, so an engine failure never blocks the overlay update below.
            try {
                val rtcEngine = AgoraWorkerManager.instance?.rtcEngine
                rtcEngine?.muteRemoteAudioStream(userId!!.toLong().toInt(), true)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            liveroom_small_class_video_state?.switchInvisibilityState()
        }

        // The statistics event is chosen from the new value, so turning a hidden user's video on
        // logs othervideo_on_click.
        if (channelUserInfo.visibility) {
            LiveRoomSdkStatisticsManager.onEventInfo("othervideo_on_click", userId)
        } else {
            LiveRoomSdkStatisticsManager.onEventInfo("othervideo_off_click", userId)
        }

        if (liveroom_small_class_video_state != null) {
            liveroom_small_class_video_state?.visibility = View.INVISIBLE
        }
        // Sent with the userId after the overlay is hidden, so listeners receive the already
        // flipped state.
        CourseMessageDispatch.withEvent().sendAsyncMessage(
            CourseMessageEvent.CONTROL_RTC_VIDEO_NOTIFY,
            userId
        )
    }

    /**
     * Runs only when userId equals the item's channelUserId; two nulls also count as equal.
     */
    override fun refreshState(userId: String?, liveItemInfo: RtcItemInfo?) {
        if (!userId.equals(liveItemInfo?.channelUserId)) {
            return
        }
        val channelInfo = LiveCourseGlobalConfig.LIVE_INFO
        val channelUserInfo = channelInfo.filterStudent(userId)
        if (null != channelUserInfo) {
            // The placeholder text follows a fixed priority: an active video PK wins, then nodata
            // or an empty user_id, and only then the nickname.
            if (channelInfo.startvideoPk) {
                rtcVideoView?.setContentText("正在答题")
            } else if (channelUserInfo.nodata || StringUtil.isEmpty(channelUserInfo.user_id)) {
                rtcVideoView?.setContentText("等待加入")
            } else {
                var content = channelUserInfo.nickname ?: ""
                liveroom_small_class_other_member_rl?.visibility = View.VISIBLE
                if(LiveCourseGlobalConfig.isPadLayout){
                    rtcVideoView?.setContentText(content)
                }else{
                    // On phone every "..." is removed from the nickname, so "Tom..." becomes
                    // "Tom"; pad shows it unchanged.
                    rtcVideoView?.setContentText(content.replace("...", ""))
                }
            }
        }
        // Runs even when the user is missing from LIVE_INFO, in which case both badges fall back
        // to their hidden or no-data branches.
        checkUserHaveTitle()

    }

    /**
     * With card rounding the CardView clips its content. Otherwise this view clips to an outline
     * built from radius, witdh and height, which must match the drawn size for the corners to line
     * up.
     */
    fun setRadius(radius: Float,witdh:Int,height:Int) {
        val sessionData = courseSessionData() as CourseSessionData?
        if (sessionData != null && sessionData.previewViewUseCardRadius()) {
            rootCardView?.radius = radius
        } else {
            this.clipToOutline = true
            this.outlineProvider = TextureViewRadiusProvider(radius,witdh,height)
        }
    }

    /**
     * Held as one shared instance because removeCallbacks only cancels the exact Runnable that was
     * posted.
     */
    val runnable = Runnable {
        if (liveroom_small_class_video_state != null) {
            liveroom_small_class_video_state?.visibility = View.INVISIBLE
        }
    }


    /**
     * Fixed dp sizes, larger on pad, written into the existing layout params without reassigning
     * them, so they take effect on the next layout pass; init calls this before the view is first
     * laid out.
     */
    fun  setTextSizeAndLableSize(){
        liveroom_small_class_lin_title?.let {
            val layoutParams = it.layoutParams
            layoutParams?.let {
                if (LiveCourseGlobalConfig.isPadLayout) {
                    layoutParams.height = ScreenUtils.dp2px(context, 42f)
                }else{
                    layoutParams.height = ScreenUtils.dp2px(context, 30f)
                }

            }

        }
        liveroom_small_class_lin_is_other_member_leader?.let {
            it .layoutParams.let {
                val widgetLayoutParams = it
                widgetLayoutParams?.let {
                    if (LiveCourseGlobalConfig.isPadLayout) {
                        widgetLayoutParams.width = ScreenUtils.dp2px(context, 50f)
                        widgetLayoutParams.height = ScreenUtils.dp2px(context, 18f)
                    }else{
                        widgetLayoutParams.width = ScreenUtils.dp2px(context, 34f)
                        widgetLayoutParams.height = ScreenUtils.dp2px(context, 12f)
                    }

                }
            }
        }
        liveroom_small_class_lin_is_other_member_title?.let {
            it .layoutParams.let {
                val widgetLayoutParams = it
                widgetLayoutParams?.let {
                    if (LiveCourseGlobalConfig.isPadLayout) {
                        widgetLayoutParams.width = ScreenUtils.dp2px(context, 50f)
                        widgetLayoutParams.height = ScreenUtils.dp2px(context, 18f)
                    }else{
                        widgetLayoutParams.width = ScreenUtils.dp2px(context, 34f)
                        widgetLayoutParams.height = ScreenUtils.dp2px(context, 12f)
                    }

                }
            }
        }

    }
     /**
      * The badge is made visible first, and hidden again at the end if nothing below matches.
      */
     fun  setUserPaemers(){

         liveroom_small_class_lin_is_other_member_title ?.visibility = View.VISIBLE
         val isCurrentMvp= LiveCourseGlobalConfig.isHeaddressConfig?.isCurrentMvp ?: ArrayList<String>()
         val isCurrentFMvp=LiveCourseGlobalConfig.isHeaddressConfig?.isCurrentFMvp ?: ArrayList<String>()
         val isCurrentProgress=LiveCourseGlobalConfig.isHeaddressConfig?.isCurrentProgress ?: ArrayList<String>()
         val isRemoteLable=LiveCourseGlobalConfig.isHeaddressConfig?.isRemoteLable ?: ""


         // A non-empty remote label URL outranks every other title and is loaded by Glide as the
         // ImageView's content. The remaining cases set a background drawable instead.
         if(!TextUtils.isEmpty(isRemoteLable)){
             liveroom_small_class_lin_is_other_member_title?.let {
                 Glide.with(context).load(isRemoteLable).into(it)
             }
             liveroom_small_class_lin_is_other_member_title ?.visibility = View.VISIBLE
             return
         }
         // Config lists are checked before the per-user flags, in the same MVP, FMvp, progress
         // order. A user in both the MVP and progress lists gets the MVP drawable.
         if (isCurrentMvp.contains(userId)){
             liveroom_small_class_lin_is_other_member_title?.setBackgroundResource(R.drawable.live_os_small_mvp_title)
             liveroom_small_class_lin_is_other_member_title ?.visibility = View.VISIBLE
             return
         }
         if (isCurrentFMvp.contains(userId) ){
             liveroom_small_class_lin_is_other_member_title?.setBackgroundResource(R.drawable.live_os_small_liveroom_small_class_king_of_answers)
             liveroom_small_class_lin_is_other_member_title ?.visibility = View.VISIBLE
             return
         }
         if (isCurrentProgress.contains(userId) ){
             liveroom_small_class_lin_is_other_member_title?.setBackgroundResource(R.drawable.live_os_small_progress_star)
             liveroom_small_class_lin_is_other_member_title ?.visibility = View.VISIBLE
             return
         }
         val info = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
         val isMvp=info?.is_mvp ==true
         val isFMvp= info?.is_fmvp ==true
         val isProgress= info?.is_progress ==true
         if(isMvp ){
             liveroom_small_class_lin_is_other_member_title?.setBackgroundResource(R.drawable.live_os_small_mvp_title)
             liveroom_small_class_lin_is_other_member_title ?.visibility = View.VISIBLE
             return
         }
         if (isFMvp){
             liveroom_small_class_lin_is_other_member_title?.setBackgroundResource( R.drawable.live_os_small_liveroom_small_class_king_of_answers)
             liveroom_small_class_lin_is_other_member_title ?.visibility = View.VISIBLE
             return
         }
         if (isProgress){
             liveroom_small_class_lin_is_other_member_title?.setBackgroundResource(R.drawable.live_os_small_progress_star)
             liveroom_small_class_lin_is_other_member_title ?.visibility = View.VISIBLE
             return
         }
         liveroom_small_class_lin_is_other_member_title ?.visibility = View.GONE
    }

    /**
     * Video view content is refreshed before the badges, because isHaveOtherTitle reads whether
     * the surface is showing.
     */
    override fun updateItemInfo(studentInfo: ChannelUserInfo?) {
        super.updateItemInfo(studentInfo)
        rtcVideoView?.updateItemInfo(studentInfo)
        checkUserHaveTitle()
        // The label manager is built only once the student info, title layout, liveId and user_id
        // are all present. It receives the leader flag immediately because showLeader calls made
        // earlier were skipped.
        studentInfo?.let { stu ->
            liveroom_small_class_lin_title?.let { titleLayout ->
                if(praiseRewardLabelManager==null){
                    val liverId = LiveCourseGlobalConfig.COURSE_DATA.liveId
                    liverId?.let {
                        stu.user_id?.let { studentId ->
                            praiseRewardLabelManager = PraiseRewardLabelManager(titleLayout,liverId,studentId)
                            praiseRewardLabelManager?.isShowLeader(stu.isTeamLeader)
                        }
                    }
                }
            }
        }
    }

    /**
     * Phone example with baseWidth 100: text height 23.8 is passed as 23 and text size stays 10.0.
     * The loading image becomes 40 x 50 px and the leader badge width 22.5 becomes 22. On pad,
     * text and leader sizes come from baseHeight instead.
     */
    public  override fun updatePreivewLayout(baseWidth: Int, baseHeight: Int) {
        var textHeight = baseWidth * REMOTE_TEXT_HEIGHT
        var textSize = baseWidth * REMOTE_TEXT_SIZE
        if (LiveCourseGlobalConfig.isPadLayout) {
            textHeight = baseHeight * PAD_REMOTE_TEXT_HEIGHT
            textSize = baseHeight * PAD_REMOTE_TEXT_SIZE
        }

        var loadingWidth = (baseWidth * REMOTE_LOADING_WIDTH).toInt()
        var loadingHeight = (baseWidth * REMOTE_LOADING_HEIGHT).toInt()
        if (LiveCourseGlobalConfig.isPadLayout) {
            loadingHeight = (baseHeight * PAD_REMOTE_LOADING_HEIGHT).toInt()
            loadingWidth = (baseHeight * PAD_REMOTE_LOADING_WIDTH).toInt()
        }

        // The cast requires the loading image's parent in the layout to be a RelativeLayout.
        // Reassigning the params afterwards asks for a new layout.
        val loadingLayoutParams = tv_loading?.layoutParams as RelativeLayout.LayoutParams
        loadingLayoutParams.width = loadingWidth
        loadingLayoutParams.height = loadingHeight
        tv_loading?.layoutParams = loadingLayoutParams


        // The text height is truncated to whole pixels, while the text size stays fractional.
        rtcVideoView?.setContentSize(textHeight.toInt(), textSize)
        liveroom_small_class_video_state?.updatePreivewLayout(baseWidth, baseHeight)


        val userLeaderWidth = baseWidth * 0.225f
        var leaderWidth=userLeaderWidth
        if(LiveCourseGlobalConfig.isPadLayout){
            leaderWidth = baseHeight * 0.23809524f
        }
        // The leader badge reuses the truncated text height, so badge and name band share one
        // height.
        rtcVideoView?.showLeaderSize(leaderWidth.toInt(),textHeight.toInt())
    }
}
