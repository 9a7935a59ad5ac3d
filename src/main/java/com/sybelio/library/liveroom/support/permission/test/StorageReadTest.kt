/*
 * Checks read access to external storage. From API 29 on it uses the granted-permission state;
 * below that it probes the app's "live_sdk" external files directory.
 */
package com.sybelio.library.liveroom.support.permission.test

import android.Manifest.permission
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils

import com.sybelio.utils.ContextProvider

class StorageReadTest : PermissionTest {
    override fun test(): Boolean {
        return if (Build.VERSION.SDK_INT >= 29) {
            ContextProvider.getApplicationContext().packageManager.checkPermission(
                    permission.READ_EXTERNAL_STORAGE,
                    ContextProvider.getApplicationContext().packageName
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            var result = false
            // If storage is not mounted or the directory does not exist, the test passes. An
            // existing directory passes only if its lastModified is positive and list returns
            // non-null.
            if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
                val liveSdk = ContextProvider.getApplicationContext().getExternalFilesDir("live_sdk")
                if (liveSdk.exists()) {
                    result = liveSdk.lastModified() > 0 && liveSdk.list() != null
                } else {
                    result = true
                }
            } else {
                result = true
            }
            result
        }
    }
}
