package com.sybelio.network.connectivity;

/**
 * Hears the default network come (true) or go (false).
 */
public interface ConnectivityCallback {
    void onChange(boolean isConnected);
}
