/*
 * Lazily created shared instance holding a device list and the current device, plus a static clear
 * that blanks the saved device list and last connected MAC in SharedPreferences and empties the
 * in-memory list.
 */
package com.sybelio.yqpen.cache;

import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.utils.SharedPreferencesManager;

import java.util.List;

public class YQPenDevicesCache {

    private final String TAG = "YQPenDevicesCache_PG";

    private static final String BBPEN_AVATAR_AREA = "shared_preferences_set";

    private static final String SAVE_DEVICE = "bbpen_student_list";


    private static final int DEFAULT_SAVE_DEVICES_LENGTH = 5;

    private static YQPenDevicesCache devicesCache;

    /**
     * 可连接的设备信息
     */
    private List<YQPenPenDevice> mDeviceBeanList;

    /**
     * 当前已连接上的笔
     */
    private YQPenPenDevice mCurrentDevice;


    public YQPenDevicesCache() {

    }


    /**
     * 清除保存的设备数据
     */
    public static void clearDeviceData() {
        // Any exception here is printed and swallowed, so callers cannot tell whether clearing
        // succeeded.
        try {
            SharedPreferencesManager.putString(BBPEN_AVATAR_AREA, SAVE_DEVICE, "");
            SharedPreferencesManager.putString(BBPEN_AVATAR_AREA, "last_connect_bbpen_mac", "");
            // Guarded because the list field may be null.
            if(getInstance().mDeviceBeanList != null) {
                getInstance().mDeviceBeanList.clear();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent first calls here create one instance.
     */
    public synchronized static YQPenDevicesCache getInstance() {
        if (devicesCache == null) {
            devicesCache = new YQPenDevicesCache();
        }
        return devicesCache;
    }

    public YQPenPenDevice getCurrentConnentDevice() {
        return mCurrentDevice;
    }
}
