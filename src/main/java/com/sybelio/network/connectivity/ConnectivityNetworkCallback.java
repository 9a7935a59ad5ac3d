/*
 * Turns platform availability and loss events into one boolean onChange call on the wrapped
 * ConnectivityCallback. Two flags, both starting true, track which event came last.
 */
package com.sybelio.network.connectivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * @description：target version >= 21
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ConnectivityNetworkCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Starts true so the very first onAvailable is reported.
     */
    private boolean isCalledOnLost = true;
    private boolean isCalledOnAvailable = true;
    private ConnectivityCallback callback;

    public ConnectivityNetworkCallback(ConnectivityCallback connectivityCallback) {
        this.callback = connectivityCallback;
    }

    /**
     * Reports true only after a loss or on first use. For example, two networks appearing back to
     * back give one onChange(true); after an onLost, the next onAvailable reports again.
     */
    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        isCalledOnAvailable = true;
        if (!isCalledOnLost) {
            return;
        }
        isCalledOnLost = false;
        if (this.callback != null) {
            this.callback.onChange(true);
        }

    }

    /**
     * Sets isCalledOnLost so the next onAvailable is reported, then reports false.
     */
    @Override
    public void onLost(Network network) {
        super.onLost(network);
        isCalledOnLost = true;
        if (!isCalledOnAvailable) {
            return;
        }
        if (this.callback != null) {
            this.callback.onChange(false);
        }
    }
}
