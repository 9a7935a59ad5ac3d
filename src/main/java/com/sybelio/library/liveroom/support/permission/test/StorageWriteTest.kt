/*
 * Checks write access to external storage. From API 29 on it uses the granted-permission state;
 * below that it creates or deletes a marker file under the app's "live_sdk" external files
 * directory.
 */
package com.sybelio.library.liveroom.support.permission.test

import android.Manifest.permission
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils

import com.sybelio.utils.ContextProvider

import java.io.File

class StorageWriteTest : PermissionTest {
    override fun test(): Boolean {
        return if (Build.VERSION.SDK_INT >= 29) {
            ContextProvider.getApplicationContext().packageManager.checkPermission(permission.WRITE_EXTERNAL_STORAGE, ContextProvider.getApplicationContext().packageName) == PackageManager.PERMISSION_GRANTED
        } else {
            var result = false
            // Unmounted storage and a missing "live_sdk" directory both count as passing, without
            // any write being tried.
            if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
                val rootDir = ContextProvider.getApplicationContext().getExternalFilesDir("live_sdk")
                if (rootDir.exists()) {
                    val parentDir = File(rootDir, "Android")
                    // The test returns false at once in two cases: an "Android" entry exists as a
                    // file and cannot be deleted, or it does not exist and mkdirs fails.
                    if ((parentDir.exists() && parentDir.isFile && !parentDir.delete()) || (!parentDir.exists() && !parentDir.mkdirs())) {
                        return false
                    }
                    File(parentDir, "ANDROID.PERMISSION.TEST").run {
                        // Each run toggles the marker: an existing file is deleted and a missing
                        // one is created. The boolean from that single write operation is the
                        // answer.
                        result = if (exists()) {
                            delete()
                        } else {
                            createNewFile()
                        }
                    }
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
