/*
 * Eye-care settings screen with two rows. One flips the screen-time reminder and redraws its
 * switch icon; the other opens the brightness dialog through SettingRouter. The first icon state
 * is read from AppConfigStore.isUseTimeSwitcher() when the view is ready. Each later state is the
 * value that SettingRouter.toggleAlarmRemind() returns.
 */
package com.sybenor.sybenor.mine.eye

import android.view.View
import android.widget.ImageView
import app.prefs.AppConfigStore
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.setting.SettingRouter
import com.sybenor.sybenor.utils.ViewUtils

class HealthEyeFragment : BaseFragment(), View.OnClickListener{

    /**
     * Null until onViewReady runs. Before that, a toggle still changes the setting, but no icon is
     * redrawn.
     */
    var useTimeSwitch: ImageView? = null

    companion object {
        fun newInstance(): HealthEyeFragment {
            return HealthEyeFragment()
        }
    }

    /**
     * Toggles the screen-time reminder through SettingRouter and redraws the icon.
     */
    private fun refreshSwitchIcon() {

        // The return value is taken as the state after the flip; for example, true selects
        // message_switch_open.
        val isOpen = SettingRouter.toggleAlarmRemind()

        useTimeSwitch?.setImageResource(
            if (isOpen) R.drawable.message_switch_open else R.drawable.message_switch_close
        )
    }

    override fun onViewReady(view: View) {
        view.findViewById<View>(R.id.rl_mine_use_time).setOnClickListener(this)
        view.findViewById<View>(R.id.rl_mine_adjust_light).setOnClickListener(this)

        useTimeSwitch = view.findViewById(R.id.rl_mine_use_time_notify)

        useTimeSwitch?.setImageResource(
            if (AppConfigStore.isUseTimeSwitcher())
                R.drawable.message_switch_open else R.drawable.message_switch_close

        )
        ViewUtils.setImageResourceId(view.findViewById(R.id.health_eye_logo),R.drawable.health_eye_logo)
    }

    override fun onClick(v: View?) {
        // v is nullable; a null view or any other id matches no branch, and nothing happens.
        when (v?.id) {
            // A tap toggles the reminder and redraws the switch.
            R.id.rl_mine_use_time -> {
                refreshSwitchIcon()
            }

            R.id.rl_mine_adjust_light -> {
                //展示亮度设置页面
                SettingRouter.showBrightnessDialog(this@HealthEyeFragment)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_eye
    }

}
