package com.sybelio.utils;

import android.os.Environment;

/**
 * Where the app saves files for the user.
 */
public class StorageManager {

    /** The shared Pictures folder. */
    public static final String DIRECTORY_PICTURES =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /** Whether the shared storage is mounted for writing. */
    public static boolean isSDCardWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
