/*
 * Builds one DeviceInfo per process from a random id kept in preferences, the system Android id
 * and Build fields. The synchronized getter makes the first caller build it, and every later
 * caller gets that same cached object.
 */
package com.sybelio.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.DeviceInfo;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.UUID;

/**
 * Builds the DeviceInfo once. The device id is a random id made on first use and kept in
 * preferences, so it stays the same for this installation.
 */
public final class DeviceInfoManager {

    private static final String PREFS = "shared_preferences_set";
    private static final String KEY_DEVICE_ID = "device_info_uuid";

    private static DeviceInfo sDeviceInfo;

    private DeviceInfoManager() {
    }

    @SuppressLint("HardwareIds")
    public static synchronized DeviceInfo getDeviceInfo() {
        // Only the first call reads preferences and the system. Later calls return the cached
        // object, so later changes to the stored id are not seen until the process restarts.
        if (sDeviceInfo == null) {
            Context context = ContextProvider.getApplicationContext();
            String deviceId = SharedPreferencesManager.getString(PREFS, KEY_DEVICE_ID, "");
            // An empty stored id means none was saved yet. The new UUID is written back so the
            // next process start reads the same id.
            if (Utils.isStringEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                SharedPreferencesManager.putString(PREFS, KEY_DEVICE_ID, deviceId);
            }
            // Without an application context the Android id stays null, while the other fields are
            // still filled in.
            String androidId = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            sDeviceInfo = new DeviceInfo(deviceId, androidId, Build.MODEL, Build.VERSION.RELEASE,
                    String.valueOf(Build.VERSION.SDK_INT), Build.BRAND);
        }
        return sDeviceInfo;
    }
}
