package com.sybelio.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. BaseLibrary.init and
 * processes that start on their own (RemoteDownloadService) call init first.
 */
public final class ContextProvider {

    private static Context sContext;

    private ContextProvider() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
