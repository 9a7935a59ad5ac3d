package com.sybelio.network;

import com.sybelio.utils.SharedPreferencesManager;

/**
 * The switches of the network accelerator: whether requests go through the local proxy, and
 * whether that proxy uses KCP. The switches persist in preferences; the proxy is used only where
 * the accelerator is supported.
 */
public class NetConnSwitchManager {

    private static final String PREFS = "shared_preferences_set";
    private static final String KEY_USE_PROXY = "is_use_proxy_local";
    private static final String KEY_USE_KCP = "is_use_kcp";

    private static final NetConnSwitchManager INSTANCE = new NetConnSwitchManager();

    private boolean mIsTestEnv;

    private NetConnSwitchManager() {
    }

    public static NetConnSwitchManager getInstance() {
        return INSTANCE;
    }

    /** Whether the accelerator's local proxy can run on this build. */
    public boolean supportProxy() {
        return NetConnManHelper.isProxySupported();
    }

    public boolean isUseProxy() {
        return supportProxy() && SharedPreferencesManager.getBoolean(PREFS, KEY_USE_PROXY, false);
    }

    public void setUseProxyLocal(boolean use) {
        SharedPreferencesManager.putBoolean(PREFS, KEY_USE_PROXY, use);
    }

    public boolean isUseKcp() {
        return SharedPreferencesManager.getBoolean(PREFS, KEY_USE_KCP, false);
    }

    public void setUseKcp(boolean use) {
        SharedPreferencesManager.putBoolean(PREFS, KEY_USE_KCP, use);
    }

    /** Notes which server environment the proxy configuration is for. */
    public void updateProxyConfig(boolean isTestEnv) {
        mIsTestEnv = isTestEnv;
    }
}
