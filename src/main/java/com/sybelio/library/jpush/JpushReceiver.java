package com.sybelio.library.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's receiver for what the push service delivers (declared in the manifest for its broadcasts): a tapped
 * notice, a shown notice and a custom message go to JpushDispatchManager's listeners (PushHelper), with the
 * extras, the message id or the whole bundle they take.
 */
public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            JpushDispatchManager.getInstance().dispatchOpenNotice(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            JpushDispatchManager.getInstance().dispatchReceiveNotice(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            JpushDispatchManager.getInstance().dispatchReceiveMessage(context, bundle);
        }
    }
}
