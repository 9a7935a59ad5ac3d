/*
 * Schedules and cancels a repeating usage reminder as one-shot exact alarms that start
 * AlarmService. Both paths build the same PendingIntent through the shared alarmIntent, so a
 * cancel matches the pending schedule. Each delivery re-arms the next alarm.
 */
package com.sybenor.sybenor.utils.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.signin.utils.LoginUtils
import app.prefs.AppConfigStore

class AlarmRemindManager private constructor() {
    companion object {
        val remindAction = "com.sybenor.sybenor.remind.notify"
        /**
         * 20 * 60 * 1000 = 1,200,000 ms, so each alarm fires 20 minutes after it is scheduled.
         */
        private const val remindIntervalMs = 20 * 60 * 1000L

        private val instanceHolder: Lazy<AlarmRemindManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AlarmRemindManager()
        }

        fun getInstance(): AlarmRemindManager {
            return instanceHolder.value
        }
    }

    private val userTime = 10001

    private val requestCode = 10003
    /**
     * A single Intent instance is reused and mutated by both scheduleAlarm and cancelAlarm.
     */
    private val alarmIntent = Intent(SybeNorApp.getInstance(), AlarmService::class.java)

    fun scheduleAlarmNow() {
        scheduleAlarm(true)
    }

    /**
     * Does nothing when logged out. The default call also requires the use-time switch, while
     * scheduleAlarmNow bypasses that switch and only needs a login.
     */
    fun scheduleAlarm(startJustTime: Boolean = false) {
        if(!LoginUtils.isLoggedIn()){
            return
        }
        if (!startJustTime && !AppConfigStore.isUseTimeSwitcher()) {
            return
        }
        alarmIntent.putExtra("SYBENOR_REMIND_USER_TIME", userTime)
        alarmIntent.action = remindAction
        // The same requestCode and Intent with FLAG_UPDATE_CURRENT resolve to one PendingIntent,
        // so rescheduling replaces the earlier alarm instead of adding a second one.
        val pending = PendingIntent.getService(
            SybeNorApp.getInstance(), requestCode,
            alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarm = SybeNorApp.getInstance().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // If the AlarmManager cast fails, the call is silently skipped.
        alarm?.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + remindIntervalMs, pending)

    }

    fun cancelAlarm() {
        alarmIntent.putExtra("SYBENOR_REMIND_USER_TIME", userTime)
        alarmIntent.action = remindAction
        // Rebuilds the identical PendingIntent so that AlarmManager.cancel matches the alarm set
        // by scheduleAlarm.
        val pending = PendingIntent.getService(
                SybeNorApp.getInstance(), requestCode,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarm = SybeNorApp.getInstance().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        alarm?.cancel(pending)
    }
}
