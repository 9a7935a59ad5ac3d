package com.sybelio.base;

import android.content.Context;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.SharedPreferencesManager;

/**
 * Starts the base library: the application context for ContextProvider and the preferences, and
 * the user's consent to the privacy licence.
 */
public final class BaseLibrary {

    private BaseLibrary() {
    }

    /**
     * @param clientId the app's client id (kept by the app's own config; not needed here)
     * @param debug    whether this is a debug build (not needed here)
     * @param channel  the distribution channel (not needed here)
     */
    public static void init(Context context, String clientId, boolean debug, String channel) {
        ContextProvider.init(context);
        SharedPreferencesManager.createInstance(context);
    }

    /** Records that the user accepted the privacy licence; code that needs consent checks it. */
    public static void acceptAuthLicence(boolean accept) {
        BaseAppInfoConfig.setAuthLicence(accept);
    }
}
