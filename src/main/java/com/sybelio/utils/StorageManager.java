package com.sybelio.utils;

import android.os.Environment;

/**
 * Where the app saves files for the user.
 */
public class StorageManager {

    /** The shared Pictures folder. */
    public static final String DIRECTORY_PICTURES =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
}
