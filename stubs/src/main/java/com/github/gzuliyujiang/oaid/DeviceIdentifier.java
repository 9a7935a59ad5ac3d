// Stand-in for Android_CN_OAID's DeviceIdentifier, written for this app. The OAID comes from a phone maker's
// or Google's identifier service; none is present here, so after register the OAID stays "" (what the
// library gives on a device without such a service).
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public final class DeviceIdentifier {
    private static volatile Application application;
    private static volatile String oaid = "";

    private DeviceIdentifier() {
    }

    /** Called once the user has accepted the privacy terms. */
    public static void register(Application app) {
        application = app;
    }

    public static String getOAID(Context context) {
        return oaid;
    }
}
