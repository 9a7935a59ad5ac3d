package com.sybenor.sybenor.start;

import android.os.Environment;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A device has its shared storage volume; Robolectric's user environment lists none, so
 * Environment.isExternalStorageManager() (the permission stand-in asks it for all-files access) failed with an
 * index out of bounds. This lists the host's external storage directory, as a device lists its volume.
 * robolectric.properties names it, so the start command and every test get it.
 */
@Implements(className = "android.os.Environment$UserEnvironment", isInAndroidSdk = false)
public class DeviceStorage extends ShadowEnvironment.ShadowUserEnvironment {
    @Implementation
    @Override
    protected File[] getExternalDirs() {
        File[] dirs = super.getExternalDirs();
        return dirs.length > 0 ? dirs : new File[] {Environment.getExternalStorageDirectory()};
    }
}
