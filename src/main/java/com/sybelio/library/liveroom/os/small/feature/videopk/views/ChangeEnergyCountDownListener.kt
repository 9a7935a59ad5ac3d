/*
 * Counts the two PK score labels up toward their target energies on each countdown tick, then sets
 * both labels to the exact targets when the timer ends. The Ref counters passed in keep the
 * current values between ticks.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.widget.TextView

import com.sybelio.library.liveroom.feature.videopk.util.PkCountDownTimer

import kotlin.jvm.internal.Ref

class ChangeEnergyCountDownListener(
    private val leftscore: Ref.IntRef,
    private val leftEnergy: Int,
    private val owner: MatchVideoAndPKView,
    private val rightscore: Ref.IntRef,
    private val rightEnergy: Int
) : PkCountDownTimer.CountDownListener {
    /**
     * Writes the targets directly, so both labels end on the right values even if too few ticks
     * ran to reach them.
     */
    override fun onFinsh() {
        owner?.apply {
            tv_liveroom_videopk_left_score?.setText(leftEnergy.toString())
            tv_liveroom_videopk_right_score?.setText(rightEnergy.toString())
        }
    }

    /**
     * Each tick raises each side by at most one and stops at its target. For example, a side at 3
     * with target 5 shows 4, then 5, then stays at 5.
     */
    override fun onTick(millisUntilFinished: Long) {
        if (leftscore.element < leftEnergy) {
            leftscore.element += 1
            owner?.apply {
                tv_liveroom_videopk_left_score?.setText(leftscore.element.toString())
            }
        }
        if (rightscore.element < rightEnergy) {
            rightscore.element += 1
            owner?.apply {
                tv_liveroom_videopk_right_score?.setText(rightscore.element.toString())
            }
        }
    }
}
