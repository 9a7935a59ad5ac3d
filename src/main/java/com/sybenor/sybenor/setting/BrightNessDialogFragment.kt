/*
 * Shows a centered dialog whose seek bar mirrors the system screen brightness and writes every
 * progress change back to it. Raw brightness 0–255 becomes a 0–100 percentage, the 20–80 percent
 * band is spread over progress 0–100, and toRealScale reverses that mapping.
 */
package com.sybenor.sybenor.setting

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.sybenor.sybenor.R
import com.sybenor.sybenor.utils.ScreenBrightnessUtil
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment

class BrightNessDialogFragment : BaseCenterDialogFragment() {

    private var seekBar: SeekBar? = null

    // 转换原始亮度值为拖动条Progress值
    // 从亮度原始值为20起
    // 拖动条Progress为0～100, 故progress必须以原始值的60%作结为拖动条progress的区间
    private fun toProgress(realScale: Int): Int {
        // For example, 50 percent gives (30*5)/3 = 50, while percentages below 20 or above 80 give
        // progress outside 0–100.
        return (realScale - 20) * 5 / 3
    }

    // 转换拖动条Progress原始亮度实际值
    private fun toRealScale(originScale: Int): Int {
        // Progress 0 gives 20 and progress 100 gives 80, so the slider only writes brightness
        // between 20 and 80 percent.
        return (20 + originScale * 0.6).toInt()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_bright_adjust_layout
    }

    override fun bindViews(rootView: View?) {
        seekBar = rootView?.findViewById(R.id.sbSystemBright)
        seekBar?.progress = toProgress(ScreenBrightnessUtil.getSystemBrightness() * 100 / 255)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so any progress change writes brightness; for example,
                // progress 50 gives 50 percent, and 50*255/100 = 127.
                ScreenBrightnessUtil.setSystemBrightness(toRealScale(progress) * 255 / 100)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
    }

    companion object {
        fun newInstance(): BrightNessDialogFragment {
            return BrightNessDialogFragment()
        }
    }
}
