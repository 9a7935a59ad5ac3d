/*
 * Plays a pop-up "oops" animation on a supplied view that sits above the microphone view. All the
 * state lives in the companion object, so every caller shares one animator set, one target view
 * and one pending count. showOops stores the views and then either starts a run or, while a run is
 * playing, raises the count, which is capped at 9. When a run ends, the listener replays it if the
 * count is still above zero. Each run scales the view in over 500 ms, holds it for 1000 ms, then
 * scales it out over 500 ms.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicegame

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class OopsView {
    companion object {
        private var viewOops: View? = null
        private var set = AnimatorSet()
        /**
         * playOopsAnim decrements this on every run while it is above zero, and showOops raises
         * it while a run is playing. A replay happens at the end of a run only while it is above
         * zero.
         */
        private var oopsAnimCount = 0
        private var oopsAnimIsPlay = false
        private val oopsAnimCountMax = 9
        private var micView : View? = null

        fun getLayoutParams(context: Context): RelativeLayout.LayoutParams {
            val params =
                RelativeLayout.LayoutParams(
                    ScreenUtils.dp2px(context, 47F),
                    ScreenUtils.dp2px(context, 21F)
                )

            if (LiveCourseGlobalConfig.isPadLayout) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                // Both branches centre the bubble above the microphone view. Only the bottom
                // margin differs, 12 dp on a pad against 4 dp otherwise.
                params.addRule(RelativeLayout.ABOVE, R.id.live_os_green_id_voice_game_mic_view)
                params.bottomMargin = ScreenUtils.dp2px(context, 12f)
            } else {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                params.addRule(RelativeLayout.ABOVE, R.id.live_os_green_id_voice_game_mic_view)
                params.bottomMargin = ScreenUtils.dp2px(context, 4f)
            }
            return params
        }

        fun onDestroy() {
            LiveLog.d(this::class.java.simpleName, "onDestroy()")
            oopsAnimCount = 0
            // The count is reset before cancel because Android's Animator.cancel also reports
            // onAnimationEnd, and that callback would otherwise start another run.
            set.cancel()
            viewOops?.visibility = View.INVISIBLE
            viewOops = null
            micView = null
        }

        fun showOops(view: View?,micView : View?) {
            LiveLog.d(this::class.java.simpleName, "showOops()")
            viewOops = view
            this.micView = micView
            if (!oopsAnimIsPlay) {
                playOopsAnim()
            } else {
                if(oopsAnimCount < oopsAnimCountMax) {
                    oopsAnimCount++
                }
                LiveLog.d(this::class.java.simpleName, "showOops() count: $oopsAnimCount")
            }

        }

        private val oopsAnimListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The flag is cleared before oopsAnimEnd so that a replay can set it again.
                oopsAnimIsPlay = false
                oopsAnimEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {
                oopsAnimIsPlay = false
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        }

        private fun oopsAnimEnd() {
            LiveLog.d(this::class.java.simpleName, "oopsAnimEnd()")
            if (oopsAnimCount > 0) {
                playOopsAnim()
            }
        }

        private fun playOopsAnim() {
            LiveLog.d(this::class.java.simpleName, "playOopsAnim()")
            // Nothing plays and the count stays unchanged unless the microphone view is visible. A
            // null micView counts as not visible.
            if (micView?.visibility != View.VISIBLE) {
                LiveLog.d(this::class.java.simpleName, "playOopsAnim() return, micView not show")
                return
            }
            if (viewOops != null) {
                oopsAnimIsPlay = true
                if (oopsAnimCount > 0) {
                    oopsAnimCount--
                }

                val scaleX1 = ObjectAnimator.ofFloat(viewOops, "scaleX", 0F, 1F).apply {
                    duration = 500L
                }
                val scaleY1 = ObjectAnimator.ofFloat(viewOops, "scaleY", 0F, 1F).apply {
                    duration = 500L
                }

                // Scaling X from 1 to 1 changes nothing visible and only holds the bubble at full
                // size for the middle second.
                val scaleX2 = ObjectAnimator.ofFloat(viewOops, "scaleX", 1F, 1F).apply {
                    duration = 1000L
                }

                val scaleX3 = ObjectAnimator.ofFloat(viewOops, "scaleX", 1F, 0F).apply {
                    duration = 500L
                }
                val scaleY3 = ObjectAnimator.ofFloat(viewOops, "scaleY", 1F, 0F).apply {
                    duration = 500L
                }

                val set1 = AnimatorSet().apply {
                    playTogether(scaleX1, scaleY1)
                }
                val set3 = AnimatorSet().apply {
                    playTogether(scaleX3, scaleY3)
                }


                // A run lasts 500 + 1000 + 500 = 2000 ms before onAnimationEnd fires.
                set = AnimatorSet()
                set.playSequentially(set1, scaleX2, set3)
                set.addListener(oopsAnimListener)//TODO 删除监听
                // The view is made visible here because onDestroy leaves it INVISIBLE.
                viewOops?.visibility = View.VISIBLE
                set.start()
            }
        }
    }
}
