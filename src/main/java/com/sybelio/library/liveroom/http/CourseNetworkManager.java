/*
 * The live room's view of the network: the current connect type (1 Wi-Fi, 0 mobile, -1 none), when
 * it last changed, and its description. Observers are registered with the "live_sdk" service's
 * network receiver, which keeps these values up to date.
 */
package com.sybelio.library.liveroom.http;

import com.sybelio.service.IService;
import com.sybelio.service.PostMethodParams;
import com.sybelio.service.ServiceCenterManager;

public final class CourseNetworkManager {

    public static volatile int connectType = -1;
    public static volatile long connectChangeTime = 0L;
    public static volatile String connectInfo = "none";

    private CourseNetworkManager() {
    }

    public static boolean isNetworkConnected() {
        return connectType != -1;
    }

    /** "wifi", "4G" or "none". */
    public static String getNetworkDesc() {
        if (connectType == 1) {
            return "wifi";
        } else if (connectType == 0) {
            return "4G";
        }
        return "none";
    }

    /** The connect type with the network's own description, such as "4G(LTE)". */
    public static String getNetworkDescWithInfo() {
        return getNetworkDesc() + "(" + connectInfo + ")";
    }

    private static void post(String method, Object... params) {
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (service != null) {
                service.revokeMethod(new PostMethodParams(method, params));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void registerObserver(CourseNetworkChangedObserver observer) {
        post("network_register_observer", observer);
    }

    public static void unregisterObserver(CourseNetworkChangedObserver observer) {
        post("network_unregister_observer", observer);
    }

    public static void unregisterAllObserver() {
        post("network_unregister_all_observer");
    }
}
