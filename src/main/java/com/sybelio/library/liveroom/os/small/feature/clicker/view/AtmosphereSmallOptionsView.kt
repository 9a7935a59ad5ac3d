/*
 * Supplies the small-style layouts, sizes, animation name and icons for one clicker vote option,
 * filling the hooks that the abstract ClickerAtmosphereOptionsView calls from its init block and
 * its animation code. Every choice branches on LiveCourseGlobalConfig.isPadLayout(), so pad and
 * phone get separate layouts, drawables and dimensions. Icons come from three maps keyed by
 * option_name and are picked by answer state and selection. The base init calls these overrides
 * during construction, so they use only context, the global config and optionData, never state of
 * their own.
 */
package com.sybelio.library.liveroom.os.small.feature.clicker.view

import android.content.Context
import android.widget.LinearLayout
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption

class AtmosphereSmallOptionsView(context: Context, optionData: ClickerOptionData) :
    ClickerAtmosphereOptionsView(context, optionData) {

    /**
     * Inflated by the base init, so both layouts must contain the ids txtPercentage, svgaWanzi,
     * viewProcess and imgOptions that the base looks up.
     */
    override fun getLayoutId(): Int {
        return if (LiveCourseGlobalConfig.isPadLayout) {
            R.layout.live_os_small_clicker_small_options_view_pad
        } else {
            R.layout.live_os_small_clicker_small_options_view
        }
    }

    /**
     * Bar height at 0%: 50dp on pad and 35dp on phone, converted to pixels.
     */
    override fun getMinProcessHeight(): Int {
        return ScreenUtils.dp2px(
            context,
            if (LiveCourseGlobalConfig.isPadLayout) 50f else 35f
        )
    }

    /**
     * Height at 100% is the minimum plus 58dp on pad or 40dp on phone, so on phone the bar grows
     * from 35dp to 75dp and at 50% sits near 55dp.
     */
    override fun getMaxProcessHeight(): Int {
        return getMinProcessHeight() + ScreenUtils.dp2px(
            context,
            if (LiveCourseGlobalConfig.isPadLayout) 58f else 40f
        )
    }

    /**
     * Builds fixed-width params for the option at index: the first item gets an edge margin on its
     * left, the others the fixed spacing, and the last also gets the edge margin on its right.
     * Rows of more than six options use narrower edges, so eight options on phone need 8×40 + 7×8
     * + 2×12 = 400dp.
     */
    override fun getOptionsViewLayoutParams(voteOption: List<VoteOption>, index: Int): LinearLayout.LayoutParams {
        return if (LiveCourseGlobalConfig.isPadLayout) {
            val size = ScreenUtils.dp2px(
                context,
                if (voteOption.size > 6) 19f else 29f
            )
            val spacing = ScreenUtils.dp2px(
                context,
                14f
            )
            val itemWidth = ScreenUtils.dp2px(context, 56f)
            LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = if (index == 0) size else spacing
                // With a single option, index 0 is both first and last and gets edge margins on
                // both sides.
                if (index == voteOption.size - 1) {
                    rightMargin = size
                }
            }
        } else {
            val size = ScreenUtils.dp2px(
                context,
                if (voteOption.size > 6) 12f else 20f
            )
            val spacing = ScreenUtils.dp2px(
                context,
                8f
            )
            val itemWidth = ScreenUtils.dp2px(context, 40f)

            LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = if (index == 0) size else spacing
                if (index == voteOption.size - 1) {
                    rightMargin = size
                }
            }
        }
    }

    /**
     * The choice follows isRightBg(), read when the base starts the SVGA for a selected option.
     */
    override fun getSvgaName(): String {
        return if (isRightBg()) {
            "liveroom_os_clicker_small_wanzi.svga"
        } else {
            "liveroom_os_clicker_small_wanzi_x.svga"
        }
    }

    /**
     * Picks image and bar background in priority order: the right-answer look once the answer is
     * over, then the selected look, then the default look. An option_name missing from a map falls
     * back to an A drawable.
     */
    override fun updateIcon() {
        when {
            isAnswerOver && isRightBg() -> {
                imgOptions.setImageResource(
                    RIGHT_ICON[optionData.option.option_name]
                        ?: R.drawable.live_os_small_clicker_small_right_a
                )
                viewProcess.setBackgroundResource(
                    if (LiveCourseGlobalConfig.isPadLayout) {
                        R.drawable.live_os_small_clicker_small_right_bg_pad
                    } else {
                        R.drawable.live_os_small_clicker_small_right_bg
                    }
                )
            }
            optionData.isSelected -> {
                imgOptions.setImageResource(
                    SELECTED_ICON[optionData.option.option_name]
                        ?: R.drawable.live_os_small_clicker_small_select_a
                )
                viewProcess.setBackgroundResource(
                    if (LiveCourseGlobalConfig.isPadLayout) {
                        R.drawable.live_os_small_clicker_small_selected_bg_pad
                    } else {
                        R.drawable.live_os_small_clicker_small_selected_bg
                    }
                )
            }
            else -> {
                imgOptions.setImageResource(
                    DEFAULT_ICON[optionData.option.option_name]
                        ?: R.drawable.live_os_small_clicker_small_default_a
                )
                viewProcess.setBackgroundResource(
                    if (LiveCourseGlobalConfig.isPadLayout) {
                        R.drawable.live_os_small_clicker_small_default_bg_pad
                    } else {
                        R.drawable.live_os_small_clicker_small_default_bg
                    }
                )
            }
        }
    }
}

/**
 * The icon maps cover option names A through H only.
 */
private val DEFAULT_ICON = mapOf(
    "A" to R.drawable.live_os_small_clicker_small_default_a,
    "B" to R.drawable.live_os_small_clicker_small_default_b,
    "C" to R.drawable.live_os_small_clicker_small_default_c,
    "D" to R.drawable.live_os_small_clicker_small_default_d,
    "E" to R.drawable.live_os_small_clicker_small_default_e,
    "F" to R.drawable.live_os_small_clicker_small_default_f,
    "G" to R.drawable.live_os_small_clicker_small_default_g,
    "H" to R.drawable.live_os_small_clicker_small_default_h
)

private val SELECTED_ICON = mapOf(
    "A" to R.drawable.live_os_small_clicker_small_select_a,
    "B" to R.drawable.live_os_small_clicker_small_select_b,
    "C" to R.drawable.live_os_small_clicker_small_select_c,
    "D" to R.drawable.live_os_small_clicker_small_select_d,
    "E" to R.drawable.live_os_small_clicker_small_select_e,
    "F" to R.drawable.live_os_small_clicker_small_select_f,
    "G" to R.drawable.live_os_small_clicker_small_select_g,
    "H" to R.drawable.live_os_small_clicker_small_select_h
)

private val RIGHT_ICON = mapOf(
    "A" to R.drawable.live_os_small_clicker_small_right_a,
    "B" to R.drawable.live_os_small_clicker_small_right_b,
    "C" to R.drawable.live_os_small_clicker_small_right_c,
    "D" to R.drawable.live_os_small_clicker_small_right_d,
    "E" to R.drawable.live_os_small_clicker_small_right_e,
    "F" to R.drawable.live_os_small_clicker_small_right_f,
    "G" to R.drawable.live_os_small_clicker_small_right_g,
    "H" to R.drawable.live_os_small_clicker_small_right_h
)
