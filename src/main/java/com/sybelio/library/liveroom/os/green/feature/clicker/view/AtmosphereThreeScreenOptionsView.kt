/*
 * Draws one option of the three-screen atmosphere clicker. Layout, height range, width and margins
 * all depend on whether the pad layout is active. The three maps link option names A to H with
 * drawable ids for the default, selected and right states. updateIcon chooses the state in
 * priority order: right once the answer is over and isRightBg holds, then selected, then default.
 * Names outside A to H fall back to a fixed drawable.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption

/**
 * Looked up by VoteOption.option_name; any other name gets the default A drawable.
 */
private val DEFAULT_ICON = mapOf(
    "A" to R.drawable.live_os_common_clicker_3s_default_a,
    "B" to R.drawable.live_os_common_clicker_3s_default_b,
    "C" to R.drawable.live_os_common_clicker_3s_default_c,
    "D" to R.drawable.live_os_common_clicker_3s_default_d,
    "E" to R.drawable.live_os_common_clicker_3s_default_e,
    "F" to R.drawable.live_os_common_clicker_3s_default_f,
    "G" to R.drawable.live_os_common_clicker_3s_default_g,
    "H" to R.drawable.live_os_common_clicker_3s_default_h
)

private val SELECTED_ICON = mapOf(
    "A" to R.drawable.live_os_common_clicker_3s_select_a,
    "B" to R.drawable.live_os_common_clicker_3s_select_b,
    "C" to R.drawable.live_os_common_clicker_3s_select_c,
    "D" to R.drawable.live_os_common_clicker_3s_select_d,
    "E" to R.drawable.live_os_common_clicker_3s_select_e,
    "F" to R.drawable.live_os_common_clicker_3s_select_f,
    "G" to R.drawable.live_os_common_clicker_3s_select_g,
    "H" to R.drawable.live_os_common_clicker_3s_select_h
)

private val RIGHT_ICON = mapOf(
    "A" to R.drawable.live_os_common_clicker_3s_right_a,
    "B" to R.drawable.live_os_common_clicker_3s_right_b,
    "C" to R.drawable.live_os_common_clicker_3s_right_c,
    "D" to R.drawable.live_os_common_clicker_3s_right_d,
    "E" to R.drawable.live_os_common_clicker_3s_right_e,
    "F" to R.drawable.live_os_common_clicker_3s_right_f,
    "G" to R.drawable.live_os_common_clicker_3s_right_g,
    "H" to R.drawable.live_os_common_clicker_3s_right_h
)

class AtmosphereThreeScreenOptionsView(context: Context, optionData: ClickerOptionData) :
    ClickerAtmosphereOptionsView(context, optionData) {

    // Read on each access, so the choice follows the current pad setting.
    override fun getLayoutId(): Int = if (LiveCourseGlobalConfig.isPadLayout) {
            R.layout.live_os_green_clicker_3s_options_view_pad
        } else {
            R.layout.live_os_green_clicker_3s_options_view
        }

    /**
     * 获取布局最外层view最大高度
     * @return
     */
    override fun getMaxProcessHeight(): Int {
            // Max height is min plus an extra amount: pad 46+108=154dp, phone 32+65=97dp,
            // converted to pixels.
            return (getMinProcessHeight() + ScreenUtils.dp2px(
                context,
                if (LiveCourseGlobalConfig.isPadLayout) 108F else 65F
            ))
        }

    /**
     * 获取布局最外层view最小高度
     * @return
     */
    override fun getMinProcessHeight(): Int {
            return ScreenUtils.dp2px(
                context,
                if (LiveCourseGlobalConfig.isPadLayout) 46F else 32F
            )
        }

    /**
     * 每个选项的布局参数
     * @param voteOption
     * @param index
     * @return
     */
    override fun getOptionsViewLayoutParams(
        voteOption: MutableList<VoteOption>,
        index: Int
    ): LinearLayout.LayoutParams {
        // Margins shrink as the option count grows. Phone example with 5 options: start 20dp, gap
        // 8dp, width 40dp, so 20+5×40+4×8+20=272dp in a row.
        if (LiveCourseGlobalConfig.isPadLayout) {
            // Pad edge margin: more than 7 options gives 7dp, exactly 7 gives 15dp, fewer gives
            // 29dp.
            val start = ScreenUtils.dp2px(
                context,
                if (voteOption.size > 7)
                    7F
                else if (voteOption.size == 7) {
                    15F
                } else {
                    29F
                }
            )
            val end = ScreenUtils.dp2px(
                context,
                if (voteOption.size > 6)
                    10F
                else
                    12F
            )
            // Pad options are 56dp wide with a gap of 10dp above 6 options, otherwise 12dp.
            val width = ScreenUtils.dp2px(context, 56F)
            val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The first option gets the edge margin on its left and every later option gets the
            // gap. With one option, index 0 is also the last one, so it gets the edge margin on
            // both sides.
            params.leftMargin = if (index == 0) start else end
            if (index == voteOption.size - 1) params.rightMargin = start
            return params
        } else {
            // On phones, more than 6 options shrink the edge margin from 20dp to 8dp and the gap
            // from 8dp to 4dp.
            val start = ScreenUtils.dp2px(
                context,
                if (voteOption.size > 6)
                    8F
                else
                    20F
            )
            val end = ScreenUtils.dp2px(
                context,
                if (voteOption.size > 6)
                    4F
                else
                    8F
            )
            val width = ScreenUtils.dp2px(context, 40F)
            val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = if (index == 0) start else end
            if (index == voteOption.size - 1) params.rightMargin = start
            return params
        }
    }

    /**
     * 根据是否答对改变svga动画
     */
    override fun getSvgaName(): String {
        // isRightBg alone picks the animation file; it does not check isAnswerOver.
        return if (isRightBg()) "liveroom_os_clicker_3s_wanzi.svga" else "liveroom_os_clicker_3s_wanzi_x.svga"
    }

    /**
     * 更新选项图标
     */
    override fun updateIcon() {
        // Right icons show only after the answer is over. Until then a correct option shows as
        // selected or default.
        if (isAnswerOver && isRightBg()) { //回答正确
            imgOptions.setImageResource(
                RIGHT_ICON[optionData.option.option_name]
                    ?: R.drawable.live_os_common_clicker_3s_right_a
            )
            viewProcess.setBackgroundResource(
                if (LiveCourseGlobalConfig.isPadLayout)
                    R.drawable.live_os_green_clicker_3s_right_bg_pad
                else
                    R.drawable.live_os_green_clicker_3s_right_bg
            )
        } else if (optionData.isSelected) { //当前选项是已选择状态
            // Selected state applies while the answer is not over, or when it is over and
            // isRightBg is false.
            imgOptions.setImageResource(
                SELECTED_ICON[optionData.option.option_name]
                    ?: R.drawable.live_os_common_clicker_3s_select_a
            )
            viewProcess.setBackgroundResource(
                if (LiveCourseGlobalConfig.isPadLayout)
                    R.drawable.live_os_green_clicker_3s_selected_bg_pad
                else
                    R.drawable.live_os_green_clicker_3s_selected_bg
            )
        } else { //默认显示
            // Neither right nor selected; an unknown name falls back to the default A icon.
            imgOptions.setImageResource(
                DEFAULT_ICON[optionData.option.option_name]
                    ?: R.drawable.live_os_common_clicker_3s_default_a
            )
            // The background follows the pad setting, as in the other two states.
            viewProcess.setBackgroundResource(
                if (LiveCourseGlobalConfig.isPadLayout)
                    R.drawable.live_os_green_clicker_3s_default_bg_pad
                else
                    R.drawable.live_os_green_clicker_3s_default_bg
            )
        }
    }

}
