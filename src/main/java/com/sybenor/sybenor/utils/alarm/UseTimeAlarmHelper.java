/*
 * Shows the use-time alarm dialog on a FragmentActivity and keeps a static flag so that a second
 * dialog is not shown while one is up. The dialog's dismiss listener clears the flag, so a later
 * call can show it again.
 */
package com.sybenor.sybenor.utils.alarm;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sybenor.sybenor.utils.ActivityUtils;

/**
 * 使用时长提醒弹窗的显示逻辑，同一时间只显示一个
 */
public class UseTimeAlarmHelper {
    /**
     * Set right after show() and cleared only by the dismiss listener. It is static, so one flag
     * is shared by every activity in the process.
     */
    private static boolean kickOffShown;

    private static boolean shouldCancel() {
        return false;
    }

    private static void resetKickOff() {
        kickOffShown = false;
    }

    public static void showUseTimeAlarm(Activity activity) {
        if (kickOffShown) {
            return;
        }
        if (activity != null && !ActivityUtils.isActivityAlive(activity) && activity instanceof FragmentActivity) {
            AlarmUseTimeDialogFragment fragment = AlarmUseTimeDialogFragment.Companion.newInstance();
            fragment.setOutsideListener(() -> shouldCancel());
            // 重置状态，允许再次弹出
            fragment.setDismissListener((AlarmUseTimeDialogFragment.OnDismissListener) () -> resetKickOff());
            // Non-cancelable, so the back key does not close the dialog; it is closed through its
            // own dismiss path.
            fragment.setCancelable(false);
            fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "kick_off");
            kickOffShown = true;
        }
    }
}
