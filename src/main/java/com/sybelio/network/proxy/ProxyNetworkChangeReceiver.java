package com.sybelio.network.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sybelio.network.NetworkUtils;

/**
 * On a connectivity change that leaves the device online, starts the accelerator again for the
 * new network.
 */
public class ProxyNetworkChangeReceiver extends BroadcastReceiver {

    private final Context mContext;

    public ProxyNetworkChangeReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && NetworkUtils.isNetworkAvailable(mContext)) {
            ProxyPolicyManager.getInstance().activateNetConnManLocalProxy();
        }
    }
}
