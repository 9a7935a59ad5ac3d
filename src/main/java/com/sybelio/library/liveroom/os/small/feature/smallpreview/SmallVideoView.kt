/*
 * Abstract base for one participant tile, holding an optional RtcVideoView and a root container.
 * Nearly every method forwards to rtcVideoView and does nothing while it is null. userId comes
 * from updateItemInfo, and refreshState() without arguments reuses it. Subclasses must size the
 * preview through updatePreivewLayout, and may override the stage and visibility hooks.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

abstract class SmallVideoView : CourseRelativeLayout {

    var rtcVideoView: RtcVideoView? = null
    var root: RelativeLayout? = null
    var userId: String? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    open fun stageUp(roomUserId: String?) {
        rtcVideoView?.stageUp(roomUserId)
    }

    /**
     * The manual flag is part of the signature for overriding classes, and this base version
     * forwards only the user id.
     */
    open fun stageDown(roomUserId: String?, manual: Boolean = false) {
        rtcVideoView?.stageDown(roomUserId)
    }

    open fun updateItemInfo(userInfo: ChannelUserInfo?) {
        userId = userInfo?.user_id
    }

    abstract fun updatePreivewLayout(w: Int, h: Int);

    fun refreshState(roomUserId: String) {
        rtcVideoView?.refreshState(roomUserId)
    }

    /**
     * If updateItemInfo has not run yet, or got a null user, userId is null here.
     */
    fun refreshState() {
        rtcVideoView?.refreshState(userId)
    }

    open fun checkStage(rtcUserId: String?) {
        rtcVideoView?.checkStage(rtcUserId)
    }

    open fun checkVisibility(rtcUserId: String?) {

        rtcVideoView?.checkVisibility(rtcUserId)

    }


    fun checkIsShow(): Boolean {
        // A missing rtcVideoView counts as not shown.
        return rtcVideoView?.checkIsShow() ?: false
    }

    fun removeVideoView() {
        val parent = rtcVideoView?.parent
        val parentContainer = parent as? ViewGroup
        parentContainer?.removeView(rtcVideoView)
    }

    fun muteVideo(roomUserId: String?) {
        rtcVideoView?.muteVideo(roomUserId)
    }


    /**
     * The video view is first detached from whatever parent holds it, since a view can have only
     * one parent. It is then re-added as child index 1 of root, filling root. Root must already
     * hold at least one child, or addView rejects that index.
     */
    fun resetVideoView() {
        removeVideoView()
        rtcVideoView?.let {
            root?.addView(it, 1, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    fun showAudio(roomUserId: String?) {
        rtcVideoView?.showAudio(roomUserId)
    }

    fun showVideo(roomUserId: String?) {
        rtcVideoView?.showVideo(roomUserId)
        LiveLog.d("rtvVideoView---show ", roomUserId)
    }

}
