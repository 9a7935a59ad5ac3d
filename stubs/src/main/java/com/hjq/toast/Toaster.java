// Stand-in for the Toaster library's Toaster, written for this app. The app only initialises it (its own toast
// helpers show the toasts), so init just keeps the application it is given.
package com.hjq.toast;

import android.app.Application;

public final class Toaster {
    private static Application application;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }
}
