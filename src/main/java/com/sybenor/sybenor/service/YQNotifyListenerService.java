/*
 * Notification listener that clears notifications whenever one is posted, provided the class
 * do-not-disturb setting is on and the config store is initialized. Removals are ignored.
 */
package com.sybenor.sybenor.service;

import android.annotation.SuppressLint;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.annotation.RequiresApi;

import app.prefs.AppConfigStore;

/**
 * 通知监听
 */
@SuppressLint("OverrideAbstract")
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class YQNotifyListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        //上课勿扰
        if (AppConfigStore.isClassDisturb() && AppConfigStore.isInitialized) {
            // cancelAllNotifications clears every notification this listener can see, not only the
            // one just posted.
            cancelAllNotifications();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

}
