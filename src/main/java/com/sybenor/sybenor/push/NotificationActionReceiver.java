/*
 * Handles taps on notifications that PushHelper posts. It reads the PushInfo extra, reports the
 * message as opened, and starts the activity that PushRouter picks for it.
 */
package com.sybenor.sybenor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sybenor.sybenor.model.PushInfo;
import com.sybenor.sybenor.utils.AppLogger;
import com.sybenor.sybenor.vmp.QVMProtect;

@QVMProtect
public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.sybenor.sybenor.notification.MESSAGE_CLICK_ACTION".equals(intent.getAction())) {
            try {
                // A null or wrongly typed extra throws inside the try and is only printed, so no
                // screen opens.
                PushInfo pushInfo = (PushInfo) intent.getSerializableExtra("pushInfoBody");
                AppLogger.infoTagged("JPush","msgId = " + pushInfo.data.mgid);
                PushRouter.reportPushOpen(pushInfo.data.mgid,pushInfo.data.pushTime);
                Intent pushIntent = PushRouter.buildPushIntent(context, pushInfo, intent.getStringExtra("message"));
                if (pushIntent != null) {
                    // The receiver's context is not an activity, so starting an activity from it
                    // needs the new-task flag.
                    pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(pushIntent);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
