/*
 * Ties the gesture view's entrance animation to the camera stages. The preview starts when the
 * animation begins, and scanning starts only after it ends. At the end it also logs a show event
 * with the broadcast's type value, or 0 when the broadcast or its type is null.
 */
package com.sybelio.library.liveroom.os.small.feature.gesturespot.view

import android.animation.Animator

import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureStartBroadcast

class ShowGestureSpotViewAnimationListener(val gestureSpotView: GestureSpotView, val data: InteractiveGestureStartBroadcast?) : Animator.AnimatorListener {


    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        gestureSpotView.startScaning()
        LiveRoomSdkStatisticsManager.onEventAnyInfo("gesture_recognition_vedio_show", data?.type?.value
                ?: 0)
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
        gestureSpotView.startPreview()
    }
}
