/*
 * Binds a Lottie animation view to a Boolean. True rewinds to the start and plays, and false
 * cancels and rewinds. Both attributes share this path, and runCatching discards any exception the
 * view throws so the binding pass carries on.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import androidx.databinding.BindingAdapter
import com.airbnb.lottie.LottieAnimationView

class LottieBindingAdapter {
        companion object LottieCompanion {

        @JvmStatic
        @BindingAdapter(value = ["lottieIsChecked"])
        fun setLottieIsChecked(v: LottieAnimationView, isChecked: Boolean) {
            kotlin.runCatching {
                if (isChecked) {
                    // Resetting progress before playing makes each true value replay from frame 0,
                    // even if an earlier run stopped midway.
                    v.progress = 0f
                    v.playAnimation()
                } else {
                    v.cancelAnimation()
                    // Rewinding after cancel leaves the view on its first frame rather than where
                    // it stopped.
                    v.progress = 0f
                }
            }

        }

        @JvmStatic
        @BindingAdapter(value = ["lottieUrl"])
        fun setLottieUrl(v: LottieAnimationView, isChecked: Boolean) {
            kotlin.runCatching {
                if (isChecked) {
                    v.progress = 0f
                    v.playAnimation()
                } else {
                    v.cancelAnimation()
                    v.progress = 0f
                }
            }

        }
    }
}
