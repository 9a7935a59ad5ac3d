/*
 * Switches the pen panel from submit mode to showing the submitted answer images. In playback,
 * when the user did not open the panel, it then closes the panel after five seconds by feeding a
 * mocked close-panel broadcast into the socket session. View changes run on the main dispatcher,
 * and the delay runs in the caller's context.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import android.view.View

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.ClosePanelBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.three.feature.bpen.BPenFeatureLogicAgent
import com.sybelio.library.liveroom.os.three.feature.bpen.HandwritingType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun ShowMyAnswerImagesLoop(fromUser: Boolean, view: BPenView) {
    // Any exception thrown inside, including one from the view updates, is caught and the result
    // ignored, so it never reaches the caller.
    runCatching {
        withContext(Dispatchers.Main){
            view.rightAnswer?.visibility = View.VISIBLE
            view.rightSubmit?.visibility = View.INVISIBLE
            view.imagePagerAdapter?.images = view.showImages
            view.imagePagerAdapter?.notifyDataSetChanged()
            // The page-switch button is shown only for NOTE handwriting. A null agent, model or
            // data makes the comparison false and leaves the button as it was.
            val isShowSwitchPajeBtn = HandwritingType.NOTE == (view.logicAgent as BPenFeatureLogicAgent?)?.model?.data?.type
            if (isShowSwitchPajeBtn) {
                view.tvAnswerPagerSwitch?.visibility = View.VISIBLE
            }
            view.checkItemSwitchState()
        }
        // During playback, close the panel automatically after a short delay unless the user opened it
        if (!fromUser && LiveCourseGlobalConfig.isPlayback) {
            delay(5000L)
            withContext(Dispatchers.Main){
                SocketSessionSupport.default.mockResponse(
                    MsgType.CLOSE_PANEL_BROADCAST,ClosePanelBroadcast.Builder().build()
                )
            }
        }
    }
}
