/*
 * Supplies the three-screen variant of a clicker vote option to its base view: the layout, the
 * height range of the percentage bar, the horizontal margins for each option, the SVGA asset name,
 * and the icon and background for each state. The base view calls these hooks. The two heights set
 * how tall the bar grows, getOptionsViewLayoutParams places the options in a row, and updateIcon
 * picks from three icon tables keyed by option name. Each choice has a pad and a phone value,
 * selected by LiveCourseGlobalConfig.isPadLayout().
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption

class AtmosphereThreeScreenOptionsView(context: Context, optionData: ClickerOptionData) :
    ClickerAtmosphereOptionsView(context, optionData) {

    override fun getLayoutId() =
        if (LiveCourseGlobalConfig.isPadLayout) R.layout.live_os_three_clicker_3s_options_view_pad
        else R.layout.live_os_three_clicker_3s_options_view

    /**
     * The maximum is the minimum plus a fixed span, so the bar grows by exactly that span from 0%
     * to 100%; on phone that is 32dp at 0% and 32+65=97dp at 100%.
     */
    override fun getMaxProcessHeight(): Int {
        return getMinProcessHeight() + ScreenUtils.dp2px(
            context,
            if (LiveCourseGlobalConfig.isPadLayout) 108f else 65f)
    }

    override fun getMinProcessHeight(): Int {
        return ScreenUtils.dp2px(
            context,
            if (LiveCourseGlobalConfig.isPadLayout) 46f else 32f)
    }

    /**
     * Every option gets a fixed width. The first option gets the outer padding as its left margin
     * and the others get the gap. The last option also gets the outer padding as its right margin,
     * so a single option has padding on both sides.
     */
    override fun getOptionsViewLayoutParams(
        voteOption: MutableList<VoteOption>,
        index: Int
    ): LinearLayout.LayoutParams {
        if (LiveCourseGlobalConfig.isPadLayout) {
            // Outer padding on pad narrows as options are added: 8 or more options give 7dp,
            // exactly 7 give 15dp, and 6 or fewer give 29dp.
            val paddingSide = ScreenUtils.dp2px(
                context, when {
                    voteOption.size > 7 -> 7.0f
                    voteOption.size == 7 -> 15.0f
                    else -> 29.0f
                }
            )
            val defMargin = ScreenUtils.dp2px(context, if (voteOption.size > 6) 10.0f else 12.0f)
            val optionWidth = ScreenUtils.dp2px(context, 56f)
            val lp = LinearLayout.LayoutParams(optionWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = if (index == 0) paddingSide else defMargin
            if (index == voteOption.size - 1) {
                lp.rightMargin = paddingSide
            }
            return lp
        } else {
            // Phone example with 7 options: 8dp + 7×40dp + 6×4dp + 8dp = 320dp of row width.
            val paddingSide = ScreenUtils.dp2px(context, if (voteOption.size > 6) 8.0f else 20.0f)
            val defMargin = ScreenUtils.dp2px(context, if (voteOption.size > 6) 4.0f else 8.0f)
            val optionWidth = ScreenUtils.dp2px(context, 40f)
            val lp = LinearLayout.LayoutParams(optionWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = if (index == 0) paddingSide else defMargin
            if (index == voteOption.size - 1) {
                lp.rightMargin = paddingSide
            }
            return lp
        }
    }

    /**
     * The asset is chosen by the same right or selected test that updateIcon uses for the right
     * state.
     */
    override fun getSvgaName(): String {
        return if (isRightBg())  "liveroom_os_clicker_3s_wanzi.svga"
            else  "liveroom_os_clicker_3s_wanzi_x.svga"
    }

    /**
     * The right state wins only after answerOver and only when isRightBg holds. Before that, a
     * correct option still shows as selected or default. Option names outside A–H fall back to the
     * A icon of the state.
     */
    override fun updateIcon() {
        if (isAnswerOver && isRightBg()) {
            imgOptions.setImageResource(RIGHT_ICON[optionData.option.option_name] ?: R.drawable.live_os_common_clicker_3s_right_a)
            viewProcess.setBackgroundResource(if (LiveCourseGlobalConfig.isPadLayout) R.drawable.live_os_three_clicker_3s_right_bg_pad else R.drawable.live_os_three_clicker_3s_right_bg)
        } else if (optionData.isSelected) {
            imgOptions.setImageResource(SELECTED_ICON[optionData.option.option_name]  ?: R.drawable.live_os_common_clicker_3s_select_a)
            viewProcess.setBackgroundResource(if (LiveCourseGlobalConfig.isPadLayout) R.drawable.live_os_three_clicker_3s_selected_bg_pad else R.drawable.live_os_three_clicker_3s_selected_bg)
        } else {
            imgOptions.setImageResource(DEFAULT_ICON[optionData.option.option_name]  ?: R.drawable.live_os_common_clicker_3s_default_a)
            viewProcess.setBackgroundResource(if (LiveCourseGlobalConfig.isPadLayout) R.drawable.live_os_three_clicker_3s_default_bg_pad else R.drawable.live_os_three_clicker_3s_default_bg)
        }
    }
}

/**
 * Icons are keyed by the literal option_name "A" to "H". A name not found in a table gives null,
 * and updateIcon substitutes the A drawable.
 */
private val DEFAULT_ICON = mapOf(
    "A" to R.drawable.live_os_common_clicker_3s_default_a,
    "B" to R.drawable.live_os_common_clicker_3s_default_b,
    "C" to R.drawable.live_os_common_clicker_3s_default_c,
    "D" to R.drawable.live_os_common_clicker_3s_default_d,
    "E" to R.drawable.live_os_common_clicker_3s_default_e,
    "F" to R.drawable.live_os_common_clicker_3s_default_f,
    "G" to R.drawable.live_os_common_clicker_3s_default_g,
    "H" to R.drawable.live_os_common_clicker_3s_default_h,
)

private val SELECTED_ICON = mapOf(
    "A" to R.drawable.live_os_common_clicker_3s_select_a,
    "B" to R.drawable.live_os_common_clicker_3s_select_b,
    "C" to R.drawable.live_os_common_clicker_3s_select_c,
    "D" to R.drawable.live_os_common_clicker_3s_select_d,
    "E" to R.drawable.live_os_common_clicker_3s_select_e,
    "F" to R.drawable.live_os_common_clicker_3s_select_f,
    "G" to R.drawable.live_os_common_clicker_3s_select_g,
    "H" to R.drawable.live_os_common_clicker_3s_select_h,
)

private val RIGHT_ICON = mapOf(
    "A" to R.drawable.live_os_common_clicker_3s_right_a,
    "B" to R.drawable.live_os_common_clicker_3s_right_b,
    "C" to R.drawable.live_os_common_clicker_3s_right_c,
    "D" to R.drawable.live_os_common_clicker_3s_right_d,
    "E" to R.drawable.live_os_common_clicker_3s_right_e,
    "F" to R.drawable.live_os_common_clicker_3s_right_f,
    "G" to R.drawable.live_os_common_clicker_3s_right_g,
    "H" to R.drawable.live_os_common_clicker_3s_right_h,
)
