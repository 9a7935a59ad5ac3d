/*
 * Bridges the JPush SDK to the app as a process-wide singleton. Custom messages arrive through
 * onReceiveMessage and are parsed on a global task. Each then either becomes a local notification
 * or, for type 203, goes through handleManageMessage. Taps come back through
 * NotificationActionReceiver or onOpenNotice and are routed by PushRouter. A flag stored in
 * AppConfigStore records whether push was stopped, and syncPushState uses it to realign the SDK.
 */
package com.sybenor.sybenor.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.library.jpush.JPushManager;
import com.sybelio.library.jpush.JpushDispatchManager;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.model.JpushTagInfo;
import com.sybenor.sybenor.model.PushInfo;
import com.sybenor.sybenor.push.body.PushManageBody;
import com.sybenor.sybenor.request.ApiRequests;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.utils.DateUtil2;
import com.sybenor.sybenor.utils.PendingTextHolder;
import com.sybenor.sybenor.utils.TaskExecutor;
import com.sybenor.sybenor.vmp.QVMProtect;

import app.callback.Callback2;
import app.prefs.AppConfigStore;
import app.urls.AppConfig;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public final class PushHelper implements PushHandler, JpushDispatchManager.OnJpushDispatchLintener {
    private static final String CHANNEL_ID = "message_1022";

    private static final String CHANNEL_NAME = "messagePush";

    private static final String GROUP_ID = "1022";

    private static final String GROUP_NAME = "信息通知";

    /**
     * Holds the IDs passed to nm.notify so that clearAccount can cancel them. Entries are added
     * here but never removed.
     */
    private List<Integer> notificationIds = new ArrayList<>();

    /**
     * Set from outside through setTagInfo. clearAccount clears the JPush alias and tags only when
     * this is non-null.
     */
    private JpushTagInfo tagInfo;

    private volatile boolean initialized = false;

    /**
     * The JVM creates the single instance the first time getInstance reads this field, and class
     * initialization makes that thread safe.
     */
    private static class InstanceHolder {
        static final PushHelper instance = new PushHelper();
    }

    /**
     * Channels exist only from Android O, so on older versions this does nothing. It is called
     * before every notify. On O and later createChannelGroups returns one group, so the channel is
     * always placed in GROUP_ID.
     */
    private void createNotificationChannel(Context context, NotificationManager nm) {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setBypassDnd(true);
            if (createChannelGroups().size() > 0) {
                nm.createNotificationChannelGroups(createChannelGroups());
                channel.setGroup(GROUP_ID);
            }
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * Handles type 203 messages. In the task's onSuccess it runs checkStudentCookie; in onFailure
     * it posts the message as an ordinary notification.
     */
    @QVMProtect
    private void handleManageMessage(final Context context, final PushManageBody manageBody) {
        if (manageBody == null) {
            return;
        }
        TaskExecutor.INSTANCE.execGlobalTask(new Callback2() {
            @Override
            public void onSuccess() {
                ApiRequests.getInstance().checkStudentCookie();
            }

            @Override
            public void onFailure() {
                showNotification(context, manageBody.info, manageBody.message);
            }
        });
    }

    public static PushHelper getInstance() {
        return InstanceHolder.instance;
    }

    private ArrayList<NotificationChannelGroup> createChannelGroups() {
        ArrayList<NotificationChannelGroup> channelGroups = new ArrayList<>();
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            channelGroups.add(new NotificationChannelGroup(GROUP_ID, GROUP_NAME));
        }
        return channelGroups;
    }

    /**
     * Posts one notification whose tap broadcasts MESSAGE_CLICK_ACTION, carrying the PushInfo and
     * the text as extras. Any exception after the ID step is caught and printed, and then no
     * notification appears.
     */
    private void showNotification(Context context, PushInfo pushInfo, String message) {
        int notificationID = 0;
        // The ID comes from parsing the formatted current time. If formatting throws
        // ParseException, the ID stays 0 and is not recorded in notificationIds.
        try {
            String nTime = DateUtil2.formatTime(System.currentTimeMillis(), "MM月dd日 HH:mm:ss");
            notificationID = Integer.parseInt(nTime);
            notificationIds.add(notificationID);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                return;
            }
            // Uptime in milliseconds, later cast to int and used as the PendingIntent request
            // code. This gives each notification its own PendingIntent; with a shared code,
            // FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications.
            long currentTimeMillis = SystemClock.uptimeMillis();
            Intent intent;
            // From O on, implicit broadcasts no longer reach manifest-declared receivers, so the
            // intent names NotificationActionReceiver explicitly. Older versions rely on the
            // action alone.
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                intent = new Intent(context, NotificationActionReceiver.class);
            } else {
                intent = new Intent();
            }
            intent.setAction("com.sybenor.sybenor.notification.MESSAGE_CLICK_ACTION");
            intent.putExtra("pushInfoBody", pushInfo);
            intent.putExtra("message", message);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) currentTimeMillis, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder;
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            builder.setSmallIcon(R.drawable.xue_icon);
            // Null or empty text is replaced with a fixed placeholder; otherwise full-width
            // exclamation marks become full stops.
            builder.setContentText(TextUtils.isEmpty(message) ? "未知消息" : message.replaceAll("！", "。"));
            builder.setContentTitle(context.getString(R.string.jinshu_app_name));
            builder.setContentIntent(pendingIntent);
            builder.setOnlyAlertOnce(true);
            createNotificationChannel(context, nm);
            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(notificationID, notification);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens a fixed live-room link as if a type 100 push had been tapped, using the same
     * PushRouter path. Any error, including a null intent, is printed and ignored.
     */
    public static void openTestRoom(Context context) {
        PushInfo pushInfo = new PushInfo();
        PushInfo.PushData pushData = new PushInfo.PushData();
        pushInfo.data = pushData;
        pushInfo.data.type = 100;
        pushInfo.data.url = "yqxueba://platform.client.example/liveroom?roomType=3&clazzRoomId=2&playMode=1&courseName=“123”&page_close=1";
        try {
            context.startActivity(PushRouter.buildPushIntent(context, pushInfo, ""));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A logged-out user gets clearAccount instead. Otherwise the login token and the JPush
     * registration ID go to JushTagHelper.getJPushTag, under the local names registrationID and
     * uid.
     */
    @Override
    @SuppressLint("CheckResult")
    @QVMProtect
    public void bindAccount(Context context) {
        if (!LoginUtils.INSTANCE.isLoggedIn()) {
            clearAccount(context);
            return;
        }
        String registrationID = LoginUtils.INSTANCE.getToken();
        String uid = JPushInterface.getRegistrationID(context);
        JushTagHelper.Companion.getJPushTag(registrationID, uid);
    }

    /**
     * onSuccess fills the shared manageBody from the bundle and onFailure reads it, so onFailure
     * only sees parsed data if onSuccess ran first. Messages with no info or no data are dropped.
     * Type 203 goes to handleManageMessage, and every other type becomes a notification.
     */
    @Override
    @QVMProtect
    public void handleMessage(final Context context, final Bundle bundle) {
        TaskExecutor.INSTANCE.execGlobalTask(new Callback2() {
            PushManageBody manageBody = new PushManageBody();

            @Override
            public void onSuccess() {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                PushInfo pushInfo = GsonUtils.getGsson().fromJson(extras, PushInfo.class);
                manageBody.message = message;
                manageBody.extras = extras;
                manageBody.info = pushInfo;
            }

            @Override
            public void onFailure() {
                EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(5003));
                if (manageBody.info != null && manageBody.info.data != null) {
                    if (manageBody.info.data.type == 203) {
                        handleManageMessage(context, manageBody);
                    } else {
                        showNotification(context, manageBody.info, manageBody.message);
                    }
                }
            }
        });
    }

    /**
     * With a null context it returns without touching notifications or JPush state.
     */
    @Override
    @QVMProtect
    public void clearAccount(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recorded notifications are cancelled only when at least one ID was recorded, and only
        // then are the channel and its group deleted on O and later. The list itself is left
        // unchanged.
        if (notificationManager != null && notificationIds.size() > 0) {
            for (Integer notificationId : notificationIds) {
                notificationManager.cancel(notificationId);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.deleteNotificationChannel(CHANNEL_ID);
                notificationManager.deleteNotificationChannelGroup(GROUP_ID);
            }
        }
        // Clearing the alias and tags, and resetting the xue_jpush_success preference, happen only
        // once tagInfo has been set.
        if (tagInfo != null) {
            JPushManager.getInstance().cleanAlias(context);
            JPushManager.getInstance().cleanAllTags(context);
            SharedPreferencesManager.putBoolean("shared_preferences_set", "xue_jpush_success", false);
        }
    }

    /**
     * Returns the stored flag that stop sets to true and resume sets to false, so true means push
     * was stopped through this class.
     */
    @Override
    public boolean isPushDisabled() {
        return AppConfigStore.isNotifyEnabled();
    }

    /**
     * Does nothing until the licence has been shown. After that, if the flag is true and the SDK
     * is running, it stops push; if the flag is false and the SDK is stopped, it resumes push.
     * Matching states are left alone.
     */
    @Override
    public void syncPushState() {
        if (!AppConfigStore.isLicenceShown()) {
            return;
        }
        if (AppConfigStore.isNotifyEnabled()) {
            if (!JPushInterface.isPushStopped(SybeNorApp.getInstance())) {
                stop();
            }
        } else if (JPushInterface.isPushStopped(SybeNorApp.getInstance())) {
            resume();
        }
    }

    @Override
    public boolean isPushStopped() {
        return JPushInterface.isPushStopped(SybeNorApp.getInstance());
    }

    @Override
    public void init() {
        JPushManager.initJpush(SybeNorApp.getInstance());
    }

    /**
     * Debug logging is turned on only outside production, but the SDK crash handler is stopped in
     * every environment.
     */
    public void configureDebugMode() {
        if (AppConfig.isNonProdEnvironment()) {
            JPushInterface.setDebugMode(true);
        }
        JPushInterface.stopCrashHandler(SybeNorApp.getInstance());
    }

    /**
     * Ignores empty extras. Otherwise it sets the text holder, reports the open, and starts the
     * routed activity with from=push. A parse error or a null intent from buildPushIntent lands in
     * the catch, and nothing opens.
     */
    @Override
    public void onOpenNotice(Context context, String extras) {
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        try {
            PendingTextHolder.INSTANCE.setText("XuebaPush");
            PushInfo pushInfo = GsonUtils.getGsson().fromJson(extras, PushInfo.class);
            PushRouter.reportPushOpen(pushInfo.data.mgid, pushInfo.data.pushTime);
            Intent intent = PushRouter.buildPushIntent(context, pushInfo, "");
            intent.putExtra("from", "push");
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onReceiveNotice(Context context, String msgId) {

    }

    @Override
    public void onReceiveMessage(Context context, Bundle bundle) {
        handleMessage(context, bundle);
    }

    public void setTagInfo(JpushTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    /**
     * resume and stop change the SDK state and the stored flag together, which keeps
     * syncPushState's comparison consistent.
     */
    @Override
    public void resume() {
        JPushInterface.resumePush(SybeNorApp.getInstance());
        AppConfigStore.setNotifyState(false);
    }

    @Override
    public void stop() {
        JPushInterface.stopPush(SybeNorApp.getInstance());
        AppConfigStore.setNotifyState(true);
    }

    private PushHelper() {}
}
