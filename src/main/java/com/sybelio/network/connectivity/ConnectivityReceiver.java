package com.sybelio.network.connectivity;

/**
 * Watches connectivity and tells one ConnectivityCallback about changes.
 */
public interface ConnectivityReceiver {
    void registerNetworkChangeListener(ConnectivityCallback listener);
}
