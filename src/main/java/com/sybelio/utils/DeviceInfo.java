package com.sybelio.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Facts about this device: the ids and system names (one instance, from DeviceInfoManager) and
 * the screen size in pixels (static, taken by setScreenInfo from an activity's display).
 */
public class DeviceInfo {

    private static int sScreenWidth;
    private static int sScreenHeight;

    private final String mDeviceId;
    private final String mAndroidID;
    private final String mDeviceName;
    private final String mAndroidVersion;
    private final String mSDKVersion;
    private final String mPhoneBrand;

    public DeviceInfo(String deviceId, String androidID, String deviceName, String androidVersion,
                      String sdkVersion, String phoneBrand) {
        mDeviceId = deviceId;
        mAndroidID = androidID;
        mDeviceName = deviceName;
        mAndroidVersion = androidVersion;
        mSDKVersion = sdkVersion;
        mPhoneBrand = phoneBrand;
    }

    public static void setScreenInfo(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    /** The app's own id for this installation. */
    public String getDeviceId() {
        return mDeviceId;
    }

    public String getAndroidID() {
        return mAndroidID;
    }

    /** The model name, e.g. "Pixel 7". */
    public String getDeviceName() {
        return mDeviceName;
    }

    /** The Android release, e.g. "14". */
    public String getAndroidVersion() {
        return mAndroidVersion;
    }

    /** The API level as text, e.g. "34". */
    public String getSDKVersion() {
        return mSDKVersion;
    }

    public String getPhoneBrand() {
        return mPhoneBrand;
    }
}
