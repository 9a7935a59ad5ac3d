package com.sybelio.network;

import android.webkit.WebView;

/**
 * Front of the network accelerator, a native local proxy that this build does not bundle (no
 * registry serves it). Nothing listens: the proxy reports no local port (-1), so requests and web
 * views connect directly, and isProxySupported is false. The configuration handed to
 * activateProxy and restartProxy is kept; with nothing bound, no address fails.
 */
public final class NetConnManHelper {

    private static AppBuildConfig sConfig;

    private NetConnManHelper() {
    }

    /** The settings the proxy is started with. */
    public static class AppBuildConfig {
        public String APPLICATION_ID;
        public boolean DEBUG;
        public String DNS_IPS;
        public String KCP_IPS;
        public String DOMAIN_IPS;
        public String UID;
    }

    public static boolean isProxySupported() {
        return false;
    }

    public static String proxyLocalHost() {
        return "127.0.0.1";
    }

    /** The local proxy's port, or -1 when none is bound. */
    public static int proxyLocalPort() {
        return -1;
    }

    public static synchronized void activateProxy(AppBuildConfig config) {
        sConfig = config;
    }

    public static synchronized void restartProxy(AppBuildConfig config) {
        sConfig = config;
    }

    /** Routes a web view through the proxy or not; with no proxy bound it stays direct. */
    public static void setProxy(WebView webView, boolean use) {
    }

    public static void clearProxyCachedIpList() {
    }

    /** The domain table to give the proxy: the server's list, or "" for none. */
    public static String getDomainConfig(String domainIps) {
        return domainIps == null ? "" : domainIps;
    }

    public static String getKcpIps(String kcpIps) {
        return kcpIps == null ? "" : kcpIps;
    }

    /** The DNS servers line: tcp, udp and extra servers, separated by ";". */
    public static String getDnsConfig(String dnsTcp, String dnsUdp, String extra) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{dnsTcp, dnsUdp, extra}) {
            if (s != null && !s.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** The addresses the proxy failed on, as JSON array text, or "" for none: with nothing bound, none fails. */
    public static String proxyGetErrorLog() {
        return "";
    }
}
