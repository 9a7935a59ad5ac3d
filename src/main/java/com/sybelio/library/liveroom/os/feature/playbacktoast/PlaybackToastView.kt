/*
 * Shows the playback message from LiveCourseGlobalConfig in a small inflated layout. It then
 * schedules its own removal by sending PlaybackToastHideNotify through CourseMessageDispatch,
 * which PlaybackToastLogic answers by dismissing the feature view. The four constructors only
 * forward to AbstractLogicRelativeLayout, and all setup happens in init.
 */
package com.sybelio.library.liveroom.os.feature.playbacktoast

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout

class PlaybackToastView : AbstractLogicRelativeLayout<PlaybackToastLogic> {
    
    /**
     * Set in init from the inflated layout. It stays null until then, or if the layout has no
     * bt_playbacktoast view.
     */
    var textView: TextView? = null

    constructor(feature: AbstractLogicFeature?) : super(feature)
    
    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(
        feature,
        messageData
    )

    constructor(
        context: Context?, messageData: MessageData<*>?,
        logicAgent: PlaybackToastLogic
    ) : super(context, messageData, logicAgent)

    constructor(context: Context?, logicAgent: PlaybackToastLogic) : super(context, logicAgent)

    override fun init(context: Context?) {
        super.init(context)
        // Pad devices get their own layout file, and both layouts must contain a view with id
        // bt_playbacktoast.
        val layoutId: Int = if (LiveCourseGlobalConfig.isPadLayout) {
            R.layout.live_os_common_playback_toast_pad_view
        } else {
            R.layout.live_os_common_playback_toast_view
        }
        // The view is inflated with attachToRoot false and added explicitly, so it becomes a
        // direct child of this layout.
        val view = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(view)
        textView = findViewById(R.id.bt_playbacktoast)
        // Only the safe call guards this line, so a missing bt_playbacktoast view just leaves the
        // text unset.
        textView?.text = LiveCourseGlobalConfig.PAYBACK_INFO.playback_message
        //3秒钟消失
        CourseMessageDispatch.withNotify()
            .sendEmptyMessageDelayed(PlaybackToastHideNotify::class.java, 3000)
    }
}
