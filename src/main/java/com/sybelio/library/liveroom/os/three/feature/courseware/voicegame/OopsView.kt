/*
 * Plays a pop-up badge over the microphone view: scale in for 500 ms, hold for 1000 ms, then scale
 * out for 500 ms. All state lives in the companion object, so it is shared across every use.
 * showOops() stores both views and either starts a cycle or raises a counter. When a cycle ends,
 * it plays again while the counter is above zero. onDestroy() clears the counter, cancels the
 * animation and drops both views.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicegame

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
        /**
         * Static view references, cleared only by onDestroy().
         */
        private var viewOops: View? = null
        private var micView: View? = null

        /**
         * A play lowers it only while it is above 0, so the first play leaves it at 0. Two
         * showOops() calls during that play raise it to 2. The ends then replay twice and return
         * it to 0.
         */
        private var oopsAnimCount = 0
        /**
         * Evaluates to 9, the highest value showOops() will raise the counter to.
         */
        private val oopsAnimCountMax = 5 * 1 + 4

        /**
         * True from set.start() until the set ends or is cancelled. It decides whether showOops()
         * starts a cycle or only bumps the counter.
         */
        private var oopsAnimIsPlay = false
        private var set = AnimatorSet()


        private val oopsAnimListener = object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                oopsAnimIsPlay = false
                oopsAnimEnd()
            }

            // Android also delivers onAnimationEnd after a cancel, so the replay check in
            // oopsAnimEnd() still runs.
            override fun onAnimationCancel(animation: Animator?) {
                oopsAnimIsPlay = false
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        }

        fun showOops(view: View?, micView: View?) {
            LiveLog.d(javaClass.simpleName, "showOops()")
            viewOops = view
            this.micView = micView
            if (!oopsAnimIsPlay) {
                playOopsAnim()
            } else {
                if (oopsAnimCount < oopsAnimCountMax) {
                    oopsAnimCount++
                }
                LiveLog.d(javaClass.simpleName, "showOops() count: $oopsAnimCount")
            }
        }

        /**
         * Both branches center the 47×21 dp badge above the microphone view by its id. Only the
         * bottom gap differs: 12 dp on pad and 4 dp otherwise.
         */
        fun getLayoutParams(context: Context): RelativeLayout.LayoutParams {
            val vg = RelativeLayout.LayoutParams(
                ScreenUtils.dp2px(context, 47f),
                ScreenUtils.dp2px(context, 21f)
            )
            if (LiveCourseGlobalConfig.isPadLayout) {
                vg.addRule(RelativeLayout.CENTER_HORIZONTAL)//居中
                vg.addRule(RelativeLayout.ABOVE, R.id.live_os_three_id_voice_game_mic_view)
                vg.bottomMargin = ScreenUtils.dp2px(context, 12f)
            } else {
                vg.addRule(RelativeLayout.CENTER_HORIZONTAL)//居中
                vg.addRule(RelativeLayout.ABOVE, R.id.live_os_three_id_voice_game_mic_view)
                vg.bottomMargin = ScreenUtils.dp2px(context, 4f)
            }
            return vg
        }


        private fun oopsAnimEnd() {
            LiveLog.d(javaClass.simpleName, "oopsAnimEnd()")
            if (oopsAnimCount > 0) {
                playOopsAnim()
            }
        }

        private fun playOopsAnim() {
            LiveLog.d(javaClass.simpleName, "playOopsAnim()")
            val view = micView
            // A missing or hidden microphone view skips the cycle and leaves both the flag and the
            // counter untouched.
            if (view == null || view.visibility != View.VISIBLE) {
                LiveLog.d(javaClass.simpleName, "playOopsAnim() return, micView not show")
                return
            }
            viewOops?.let {
                oopsAnimIsPlay = true
                if (oopsAnimCount > 0) {
                    oopsAnimCount--
                }

                //片段、停留、片段

                val objectAnimatorInScaleX = ObjectAnimator.ofFloat(it, "scaleX", 0f, 1f)
                objectAnimatorInScaleX.duration = 500
                val objectAnimatorInScaleY = ObjectAnimator.ofFloat(it, "scaleY", 0f, 1f)
                objectAnimatorInScaleY.duration = 500

                // Holding scaleX at 1 for 1000 ms creates the pause between scaling in and out,
                // making each cycle 2000 ms long.
                val objectAnimatorHoldScaleX = ObjectAnimator.ofFloat(it, "scaleX", 1f, 1f)
                objectAnimatorHoldScaleX.duration = 1000

                val objectAnimatorOutScaleX = ObjectAnimator.ofFloat(it, "scaleX", 1f, 0f)
                objectAnimatorOutScaleX.duration = 500
                val objectAnimatorOutScaleY = ObjectAnimator.ofFloat(it, "scaleY", 1f, 0f)
                objectAnimatorOutScaleY.duration = 500

                val setIn = AnimatorSet()
                setIn.playTogether(objectAnimatorInScaleX, objectAnimatorInScaleY)
                val setOut = AnimatorSet()
                setOut.playTogether(objectAnimatorOutScaleX, objectAnimatorOutScaleY)
                set = AnimatorSet()
                set.playSequentially(setIn, objectAnimatorHoldScaleX, setOut)

                set.addListener(oopsAnimListener)
                // The badge is shown just before start. Its scale begins at 0, so it appears to
                // grow from nothing.
                it.visibility = View.VISIBLE
                set.start()
            }
        }

        fun onDestroy() {
            LiveLog.d(javaClass.simpleName, "onDestroy()")
            // The counter must be zeroed before cancel(). The resulting onAnimationEnd would
            // otherwise replay while the counter is positive and the views are still set.
            oopsAnimCount = 0
            set.cancel()
            viewOops?.visibility = View.INVISIBLE
            viewOops = null
            this.micView = null
        }

    }

}
