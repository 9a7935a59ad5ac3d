package com.sybelio.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Services registered under a name ("webview", "homework", "share", "live_sdk"); a later
 * registration under the same name replaces the earlier one.
 */
public final class ServiceCenterManager {

    private static final Map<String, IService> sServices = new HashMap<String, IService>();

    private ServiceCenterManager() {
    }

    public static void addService(String name, IService service) {
        synchronized (sServices) {
            sServices.put(name, service);
        }
    }

    /** The service registered under that name, or null. */
    public static IService getService(String name) {
        synchronized (sServices) {
            return sServices.get(name);
        }
    }
}
