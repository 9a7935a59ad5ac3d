/*
 * The id that names this installation to the live room's servers: the device id DeviceInfoManager
 * keeps (made once and stored).
 */
package com.sybelio.utils;

import com.sybelio.manager.DeviceInfoManager;

public final class DeviceIdentification {

    private DeviceIdentification() {
    }

    public static String getDeviceUniqueID() {
        return DeviceInfoManager.getDeviceInfo().getDeviceId();
    }
}
