/*
 * Reads the active network from ConnectivityManager to tell whether it is connected, whether it is
 * Wi-Fi, and a short name for its type. Every check goes through activeInfo. activeInfo uses the
 * given context or else the application one, and treats a missing context, service or permission
 * as no network.
 */
package com.sybelio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sybelio.utils.ContextProvider;

/**
 * Connectivity checks. getCurrentNetType names the connection: "wifi", "2g", "3g", "4g", "5g",
 * "mobile" (other cellular), "other", or "none" when offline.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Null covers no context, no connectivity service, no active network, or a SecurityException
     * when the network-state permission is missing. Each caller reads null as offline.
     */
    private static NetworkInfo activeInfo(Context context) {
        Context c = context != null ? context : ContextProvider.getApplicationContext();
        if (c == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(ContextProvider.getApplicationContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isUsingWifiNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getCurrentNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not yet connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Ethernet, Bluetooth and other non-cellular types become "other". Only cellular networks
        // go on to the subtype mapping below.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "other";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // An unknown or unlisted subtype, such as NETWORK_TYPE_UNKNOWN, falls back to
            // "mobile".
            default:
                return "mobile";
        }
    }
}
