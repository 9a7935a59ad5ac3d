package com.sybelio.library.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's side of JPush: the alias (the parent account id) and tags this device is registered
 * under, and the callback told how registering went. A device that has no JPush registration id
 * yet cannot be registered, so the callback then hears false.
 */
public final class JPushManager {

    /** Told whether registering the alias, and the tags, succeeded. */
    public interface JPushManagerCallBack {
        void registerJPushResult(boolean result);

        void registerJPushTagResult(boolean result);
    }

    private static final JPushManager INSTANCE = new JPushManager();
    private static Context appContext;

    private JPushManagerCallBack callBack;
    private String alias;
    private String[] tags = new String[0];

    private JPushManager() {
    }

    public static JPushManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context the registration calls need. */
    public static void initJpush(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setJPushManagerCallBack(JPushManagerCallBack callBack) {
        this.callBack = callBack;
    }

    /** Registers this device under the alias of the account id [platformPid]. */
    public void registerJPush(long platformPid) {
        boolean registered = isRegistered();
        alias = registered ? String.valueOf(platformPid) : null;
        if (callBack != null) {
            callBack.registerJPushResult(registered);
        }
    }

    /** Registers this device under [tagInfo] (replacing earlier tags). */
    public void setTagInfo(String[] tagInfo) {
        boolean registered = isRegistered();
        tags = registered && tagInfo != null ? tagInfo.clone() : new String[0];
        if (callBack != null) {
            callBack.registerJPushTagResult(registered);
        }
    }

    public void cleanAlias(Context context) {
        alias = null;
    }

    public void cleanAllTags(Context context) {
        tags = new String[0];
    }

    private boolean isRegistered() {
        return appContext != null && !JPushInterface.getRegistrationID(appContext).isEmpty();
    }
}
