/*
 * Resolves the host of a stream address off the main thread and hands back, on the main thread,
 * the address with the host replaced by the first IPv4 address found. A host that does not resolve
 * (or an address without a host) is handed back unchanged.
 */
package com.sybelio.library.liveroom.http.httpdns;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;

import java.net.Inet4Address;
import java.net.InetAddress;

public class HttpDNSManager {

    private static final String TAG = "HttpDNSManager";

    public static void getVideoDns(final String url, final String lineType, final HttpVideoDnsPathCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = "";
                String newPath = url;
                String host = url == null ? null : Uri.parse(url).getHost();
                if (host != null && !host.isEmpty()) {
                    try {
                        for (InetAddress address : InetAddress.getAllByName(host)) {
                            if (address instanceof Inet4Address) {
                                ip = address.getHostAddress();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        LiveLog.d(TAG, "getVideoDns " + host + " (" + lineType + "): " + e);
                    }
                    if (!ip.isEmpty() && !ip.equals(host)) {
                        newPath = url.replaceFirst(java.util.regex.Pattern.quote(host), ip);
                    }
                }
                final String resolvedIp = ip;
                final String resolvedPath = newPath;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.videoPath(url, resolvedIp, resolvedPath);
                        }
                    }
                });
            }
        }, "HttpDNSManager").start();
    }
}
