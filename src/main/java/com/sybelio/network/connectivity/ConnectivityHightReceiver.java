/*
 * Registers a listener for platform network changes through ConnectivityManager, and can later
 * remove it. The constructor fetches the manager from the application context.
 * registerNetworkChangeListener wraps the listener in a ConnectivityNetworkCallback and keeps that
 * wrapper, so unregisterNetworkChangeListener can hand the same object back to the platform.
 */
package com.sybelio.network.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.sybelio.utils.ContextProvider;

public class ConnectivityHightReceiver implements ConnectivityReceiver {

    private ConnectivityManager connectivityManager;
    private ConnectivityNetworkCallback networkCallback;


    public ConnectivityHightReceiver() {
        connectivityManager = (ConnectivityManager) ContextProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void registerNetworkChangeListener(final ConnectivityCallback listener) {
        this.networkCallback = new ConnectivityNetworkCallback(listener);
        // From API 24 only the system default network is tracked. Below that, a request built with
        // no added criteria is used, so events can arrive for more than one matching network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            NetworkRequest req = new NetworkRequest.Builder().build();
            connectivityManager.registerNetworkCallback(req, networkCallback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void unregisterNetworkChangeListener() {
        // The null check turns a repeat call into a no-op. Clearing the field stops the same
        // callback being unregistered twice, which ConnectivityManager rejects with an exception.
        if(this.networkCallback != null){
            connectivityManager.unregisterNetworkCallback(networkCallback);
            this.networkCallback = null;
        }

    }
}
