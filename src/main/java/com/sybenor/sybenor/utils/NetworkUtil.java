/*
 * Reports device connectivity through the system ConnectivityManager: which of mobile and wifi are
 * connected, the active network's type name, and offline and online checks that use the
 * application instance as context. Failures inside the checks are caught and reported as not
 * connected or "none".
 */
package com.sybenor.sybenor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.sybenor.sybenor.SybeNorApp;

public class NetworkUtil {
	
	/**
	 * @return Pair<isMobile, isWifi>
	 */
	public static Pair<Boolean, Boolean> getNetworkStatus(Context context) {
		boolean mobile_c = false;
		boolean wifi_c = false;
		
		try {
			ConnectivityManager connectivity = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				return new Pair<Boolean, Boolean>(mobile_c, wifi_c);
			}

			NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		    NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		    mobile_c = mobile != null ? mobile.isConnected() : false;
		    wifi_c = wifi != null ? wifi.isConnected() : false;
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return new Pair<Boolean, Boolean>(mobile_c, wifi_c);
	}
	
	public static String getActiveNetworkType(Context context) {
		// Stays "none" when there is no active network or any exception occurs, including a null
		// service.
		String type = "none";
		try {
		    ConnectivityManager connectivity = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo info = connectivity.getActiveNetworkInfo();
		    if (info != null) {
		    	type = info.getTypeName();
		    }
		} catch (Exception e) {
		}
		return type;
	}
	
	public static boolean isOffline() {
		Pair<Boolean, Boolean> networks = getNetworkStatus(SybeNorApp.getInstance());
		// Only mobile and wifi are considered, so a connection of another type still reads as
		// offline.
		return !networks.first && !networks.second;
	}
	
	public static boolean isOnline() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager)SybeNorApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				return false;
			}

			NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		    NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		    boolean mobile_c = mobile != null ? mobile.isConnected() : false;
		    boolean wifi_c = wifi != null ? wifi.isConnected() : false;
		    		    
		    if (mobile_c || wifi_c) {
		    	return true;
		    }
		    
		} catch (Exception e) {
		}
	    return false;
	}
}
