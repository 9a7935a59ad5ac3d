package com.sybenor.sybenor.start;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's /proc/self/cmdline holds the JVM's command line; on a device it holds the app's process name, which
 * ProcessUtils reads to tell the main process (where SybeNorApp sets up its SDKs) from the others. This answers as
 * the device does. robolectric.properties names it and instruments its package.
 */
@Implements(className = "com.sybenor.sybenor.yiqixue.util.ProcessUtils", isInAndroidSdk = false)
public class DeviceProcess {
    @Implementation
    protected static String getCurrentProcessName(Context context) {
        return context.getApplicationInfo().processName;
    }
}
