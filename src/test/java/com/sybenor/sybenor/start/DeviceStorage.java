package com.sybenor.sybenor.start;

import android.os.Environment;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A device has its primary external storage; the host's user environment lists none, so the framework's
 * Environment.isExternalStorageManager() (which reads the first) fails. This lists the host's external storage
 * directory as the primary one. robolectric.properties names it, so the start command and every test get it.
 * Robolectric reports the external storage removed and every volume empty: mounted() makes it mounted, with free
 * room, as a device's is (the app refuses downloads and recordings without them).
 */
@Implements(className = "android.os.Environment$UserEnvironment", isInAndroidSdk = false)
public class DeviceStorage extends ShadowEnvironment.ShadowUserEnvironment {
    public static void mounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1 << 22, 1 << 21, 1 << 21);
    }

    @Implementation
    @Override
    protected File[] getExternalDirs() {
        File[] dirs = super.getExternalDirs();
        return dirs.length > 0 ? dirs : new File[] {Environment.getExternalStorageDirectory()};
    }
}
