/*
 * Plays a pop-in, hold, pop-out "oops" animation on a given view, sitting above the microphone
 * view. All state lives in the companion, so there is one shared AnimatorSet and queue no matter
 * how many callers there are. showOops starts a play at once when idle, or queues another play
 * while one runs. The end listener chains queued plays until the queue empties. onDestroy empties
 * the queue, cancels the animation and drops the held views.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicegame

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

        private var set: AnimatorSet = AnimatorSet()
        /**
         * Counts the extra plays still owed. showOops raises it while a play runs, up to
         * oopsAnimCountMax, and each playOopsAnim lowers it while it is above zero.
         */
        private var oopsAnimCount: Int = 0
        private var oopsAnimIsPlay: Boolean = false
        private const val oopsAnimCountMax: Int = 9

        private var viewOops: View? = null
        private var micView: View? = null

        /**
         * Sizes the badge at 47 by 21 dp and centres it above the view that has MicrophoneView's
         * id. Only the gap differs: 12 dp on pad layout and 4 dp on phones. The ABOVE rule
         * resolves only when both views share one RelativeLayout parent.
         */
        fun getLayoutParams(context: Context): RelativeLayout.LayoutParams {
            val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    ScreenUtils.dp2px(context, 47f), ScreenUtils.dp2px(context, 21f))
            if (LiveCourseGlobalConfig.isPadLayout) { // 平板
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.live_os_small_id_voice_game_mic_view)
                layoutParams.bottomMargin = ScreenUtils.dp2px(context, 12f)
            } else { // 手机
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.live_os_small_id_voice_game_mic_view)
                layoutParams.bottomMargin = ScreenUtils.dp2px(context, 4f)
            }
            return layoutParams
        }

        private val oopsAnimListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            // A natural end clears the playing flag first, then chains the next queued play.
            override fun onAnimationEnd(animation: Animator?) {
                oopsAnimIsPlay = false
                oopsAnimEnd()
            }

            // A cancel only clears the flag. Whether another play follows is decided by
            // onAnimationEnd, which Android also calls after a cancel.
            override fun onAnimationCancel(animation: Animator?) {
                oopsAnimIsPlay = false
            }

            override fun onAnimationRepeat(animation: Animator?) {}

        }

        private fun oopsAnimEnd() {
            LiveLog.d(this.javaClass.simpleName, "oopsAnimEnd()")
            if (oopsAnimCount > 0) {
                playOopsAnim()
            }
        }

        private fun playOopsAnim() {
            LiveLog.d(this.javaClass.simpleName, "playOopsAnim()")
            // A null microphone view also fails this check, so once onDestroy clears micView no
            // play can start.
            if (micView?.visibility != View.VISIBLE) {
                LiveLog.d(this.javaClass.simpleName, "playOopsAnim() return, micView not show")
                return
            }
            viewOops?.let { it ->
                oopsAnimIsPlay = true
                if (oopsAnimCount > 0) {
                    oopsAnimCount--
                }
                val rotation1 = (0).toFloat()
                val invisableToVisVScale: Animator = ObjectAnimator.ofFloat(it, "scaleX", rotation1, 1f).setDuration(500)
                val invisableToVisHScale: Animator = ObjectAnimator.ofFloat(it, "scaleY", rotation1, 1f).setDuration(500)
                val visibleAnim: Animator = ObjectAnimator.ofFloat(it, "scaleX", 1f, 1f).setDuration(1000)
                val visabilableToInvisHSclel: Animator = ObjectAnimator.ofFloat(it, "scaleX", 1f, 0f).setDuration(500)
                val visabilableToInvisVSclel: Animator = ObjectAnimator.ofFloat(it, "scaleY", 1f, 0f).setDuration(500)

                set = AnimatorSet()
                set.playSequentially(AnimatorSet().apply { playTogether(invisableToVisVScale, invisableToVisHScale) }
                        , visibleAnim
                        , AnimatorSet().apply { playTogether(visabilableToInvisHSclel, visabilableToInvisVSclel) })
                set.addListener(oopsAnimListener)
                it.visibility = View.VISIBLE
                set.start()
            }
        }

        /**
         * Every call replaces the stored views, so any queued plays run on the most recent views.
         * When nothing is playing it starts at once; otherwise it only adds one to the queue.
         */
        fun showOops(view: View?, micView: View?) {
            LiveLog.d(this.javaClass.simpleName, "showOops()")
            Companion.viewOops = view
            Companion.micView = micView
            if (!oopsAnimIsPlay) {
                playOopsAnim()
            } else {
                if (oopsAnimCount < oopsAnimCountMax) {
                    oopsAnimCount++
                }
                LiveLog.d(this.javaClass.simpleName, "showOops() count: ${oopsAnimCount}")
            }
        }

        fun onDestroy() {
            LiveLog.d(this.javaClass.simpleName, "onDestroy()")
            // The count is zeroed before cancel because Android calls onAnimationEnd after a
            // cancel, and a positive count would then chain another play.
            oopsAnimCount = 0
            set.cancel()
            viewOops?.visibility = View.INVISIBLE
            viewOops = null
            micView = null
        }
    }

}
