/*
 * Classifies the active network as wifi, mobile or none from its capabilities, and relays
 * connectivity broadcasts to registered listeners. The first register creates one receiver on the
 * application context and the last unregister removes it, so calls must pair up. Each broadcast
 * recomputes the type and passes it to a snapshot of the listeners.
 */
package com.sybenor.sybenor.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.sybelio.utils.ContextProvider

/**
 * The kind of network the device is on, and listeners told when it changes (connectivity
 * broadcasts, received while at least one listener is registered).
 */
object NetworkUtils {
    enum class NetworkType { NETWORK_WIFI, NETWORK_MOBILE, NETWORK_NO }

    interface NetworkChangeListener {
        fun onNetworkTypeChanged(type: NetworkType)
    }

    /**
     * A set, so registering the same listener twice keeps one entry; listeners are told in
     * registration order.
     */
    private val listeners = LinkedHashSet<NetworkChangeListener>()
    private var receiver: BroadcastReceiver? = null

    @JvmStatic
    fun register(listener: NetworkChangeListener) {
        listeners.add(listener)
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val type = getNetworkType()
                    // The listeners are copied first, so a listener that unregisters itself during
                    // its callback cannot break the loop over the set.
                    listeners.toList().forEach { it.onNetworkTypeChanged(type) }
                }
            }
            @Suppress("DEPRECATION")
            ContextProvider.getApplicationContext().registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    @JvmStatic
    fun unregister(listener: NetworkChangeListener) {
        listeners.remove(listener)
        if (listeners.isEmpty() && receiver != null) {
            ContextProvider.getApplicationContext().unregisterReceiver(receiver)
            receiver = null
        }
    }

    /** Whether any network is up (the playback downloader checks it before a download). */
    @JvmStatic
    fun isNetworkConnected(): Boolean = getNetworkType() != NetworkType.NETWORK_NO

    @JvmStatic
    fun getNetworkType(): NetworkType {
        val cm = ContextProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, gives NETWORK_NO.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType.NETWORK_NO
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.NETWORK_MOBILE
            // A network that is neither wifi nor cellular (ethernet, say) but offers internet is
            // reported as wifi.
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> NetworkType.NETWORK_WIFI
            else -> NetworkType.NETWORK_NO
        }
    }
}
