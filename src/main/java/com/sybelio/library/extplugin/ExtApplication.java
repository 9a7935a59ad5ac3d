/*
 * Holds the Application passed to its constructor and offers attachBaseContext and onCreate hooks,
 * both with empty bodies.
 */
package com.sybelio.library.extplugin;

import android.app.Application;
import android.content.Context;

public class ExtApplication {

    private Application application;

    public ExtApplication(Application application) {
        this.application = application;
    }

    public void attachBaseContext(Context base) {
    }

    public void onCreate() {
    }
}
