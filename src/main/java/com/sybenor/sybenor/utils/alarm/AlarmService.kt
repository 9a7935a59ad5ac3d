/*
 * Receives the reminder alarm, shows the use-time prompt on the current activity, and schedules
 * the next reminder.
 */
package com.sybenor.sybenor.utils.alarm

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.sybenor.sybenor.helper.ActivityStack

class AlarmService: Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val action = intent.action
        if (action == AlarmRemindManager.remindAction) {
                UseTimeAlarmHelper.showUseTimeAlarm(ActivityStack.getInstance().currentActivity())
            // Re-arming here keeps the 20-minute chain going even when the use-time switch is off,
            // because scheduleAlarmNow skips that check.
            AlarmRemindManager.getInstance().scheduleAlarmNow()
        }
        // START_REDELIVER_INTENT makes the system restart the service with the last Intent if it
        // is killed.
        return START_REDELIVER_INTENT
    }

}
