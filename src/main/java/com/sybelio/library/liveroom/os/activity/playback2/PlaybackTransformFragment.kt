/*
 * Shows a loading screen while asking the live room service for the next lesson's token, then
 * hands the reply to the hosting playback activity. onViewCreated sends the request with this
 * fragment as callback. notify receives the reply, moves to the UI thread and delays the hand-off
 * so the screen stays up for a minimum time. Until then the loading button acts as a back button.
 */
package com.sybelio.library.liveroom.os.activity.playback2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.player.CourseNextLessionHelper
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.liveroom.service.call.LiveRoomServiceCallback
import com.sybelio.library.liveroom.service.call.LiveServiceCallKey
import com.sybelio.library.liveroom.support.fragment.AbstractFragment
import com.sybelio.library.liveroom.support.image.ImageSupport

import org.json.JSONObject

class PlaybackTransformFragment : AbstractFragment(), LiveRoomServiceCallback {
    /**
     * Captured when the fragment object is constructed, not when its view appears, so construction
     * time already counts toward the minimum delay.
     */
    private val startTime = System.currentTimeMillis()
    override fun notify(jsonObject: JSONObject?) {
        activity?.runOnUiThread {
            // keep the loading screen visible for at least 3 seconds
            val timeout = 3000 - (System.currentTimeMillis() - startTime)
            // If the view or the button is already gone, nothing is posted and transform never
            // runs.
            view?.findViewById<View>(R.id.live_loading_btn)?.postDelayed({
                (activity as? PlaybackOsRoomActivity)?.transform(jsonObject)
            }, if (timeout < 0) {
                0
            } else {
                timeout
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_os_custom_transform_activity, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        LiveLog.d(
            "SESSION",
            PlaybackTransformFragment::class.java.simpleName + " onCreate " + savedInstanceState
        )

        val userId = arguments?.getString("USER_ID")
        val method = LiveServiceCallKey.GET_NEXT_LESSION_TOKEN_INFO.name
        val params = JSONObject()
        params.put(
            "nextClazzRoomId",
            CourseNextLessionHelper.default.nextClazzRoomId
        )
        // A missing USER_ID argument is sent as an empty string rather than left out.
        params.put("userId", userId ?: "")
        params.put("playMode", 2)
        LiveRoomService.call(
            method,
            params,
            this@PlaybackTransformFragment
        )
        view.findViewById<View>(R.id.live_loading_btn)?.setOnClickListener {
            (activity as? PlaybackOsRoomActivity)?.back()
        }
        ImageSupport.setBackgroundBitmapResource(
            view.findViewById<View>(R.id.live_loading_view) as ImageView,
            R.drawable.live_os_common_temp_leave_image
        )
    }
}
