// Stand-in for the LDNetDiagnoService library, written for this app. On a background thread it writes a
// network diagnosis of the domain: the app and device facts it was given, whether and how the device is
// connected, its local IP, gateway and DNS servers (from the system), the domain's DNS lookup, and three
// timed TCP connections to port 80. The library's ping/traceroute (native code) is not part of it. Each line
// goes to the listener as it comes, then the whole log.
package com.yqnet.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a network report for one domain on a daemon thread. run() writes the given app and device
 * facts, then readNetwork() records the connection state and type, the last non-loopback IPv4
 * address, the default gateway and the first two DNS servers. Only when connected does resolve()
 * time the DNS lookup and connect() time three port-80 connections to the first address found.
 * Each line is appended to a shared log under its lock and posted to the listener on the main
 * thread. After cancel no more posts go out, though the worker keeps adding to the log.
 */
public class LDNetDiagnoService {
    private final Context context;
    private final String appCode;
    private final String appVersion;
    private final String deviceID;
    private final String dormain;
    private final String carrierName;
    private final String isoCountryCode;
    private final String mobileCountryCode;
    private final String mobileNetCode;
    private final LDNetDiagnoListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private volatile boolean cancelled;
    private volatile Thread worker;
    private boolean useJniTrace;
    private boolean netConnected;
    private String netType = "";
    private String localIp = "";
    private String gateWay = "";
    private String dns1 = "";
    private String dns2 = "";
    private String dnsResult = "";

    public LDNetDiagnoService(Context context, String appCode, String appVersion, String deviceID, String dormain,
                              String carrierName, String isoCountryCode, String mobileCountryCode, String mobileNetCode,
                              LDNetDiagnoListener listener) {
        this.context = context;
        this.appCode = appCode;
        this.appVersion = appVersion;
        this.deviceID = deviceID;
        this.dormain = dormain;
        this.carrierName = carrierName;
        this.isoCountryCode = isoCountryCode;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetCode = mobileNetCode;
        this.listener = listener;
    }

    /** Whether the library's native traceroute would be used; this stand-in has none, and says so in the log. */
    public void setIfUseJNICTrace(boolean use) {
        useJniTrace = use;
    }

    public void execute(String... params) {
        Thread t = new Thread(this::run, "LDNetDiagno");
        t.setDaemon(true);
        worker = t;
        t.start();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        Thread t = worker;
        if (mayInterruptIfRunning && t != null) t.interrupt();
        return true;
    }

    private void line(String text) {
        String s = text + "\n";
        synchronized (log) {
            log.append(s);
        }
        if (listener != null && !cancelled) main.post(() -> listener.OnNetDiagnoUpdated(s));
    }

    private void run() {
        line("开始诊断...");
        line("应用code:\t" + appCode);
        line("应用版本:\t" + appVersion);
        line("机器ID:\t" + deviceID);
        line("运营商:\t" + carrierName + " " + isoCountryCode + " " + mobileCountryCode + " " + mobileNetCode);
        readNetwork();
        line("当前是否联网:\t" + (netConnected ? "已联网" : "未联网"));
        line("当前联网类型:\t" + netType);
        line("本地IP:\t" + localIp);
        line("本地网关:\t" + gateWay);
        line("本地DNS:\t" + dns1 + "," + dns2);
        if (netConnected && !cancelled) {
            List<InetAddress> addresses = resolve();
            for (int i = 0; i < 3 && !addresses.isEmpty() && !cancelled; i++) connect(addresses.get(0), i + 1);
            line(useJniTrace ? "traceroute:\t本机不支持" : "traceroute:\t未开启");
        }
        line("诊断结束");
        String whole;
        synchronized (log) {
            whole = log.toString();
        }
        if (listener != null && !cancelled) main.post(() -> listener.OnNetDiagnoFinished(whole));
    }

    private void readNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        netConnected = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        netType = caps == null ? "" : caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "WIFI"
                : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "MOBILE" : "OTHER";
        LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
        if (lp != null) {
            List<InetAddress> dns = lp.getDnsServers();
            if (dns.size() > 0) dns1 = dns.get(0).getHostAddress();
            if (dns.size() > 1) dns2 = dns.get(1).getHostAddress();
            for (RouteInfo route : lp.getRoutes()) {
                if (route.isDefaultRoute() && route.getGateway() != null) gateWay = route.getGateway().getHostAddress();
            }
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) localIp = a.getHostAddress();
                }
            }
        } catch (Exception e) {
            // no interfaces readable: local IP stays empty
        }
    }

    private List<InetAddress> resolve() {
        List<InetAddress> list = new ArrayList<>();
        long start = System.currentTimeMillis();
        StringBuilder ips = new StringBuilder();
        try {
            for (InetAddress a : InetAddress.getAllByName(dormain)) {
                list.add(a);
                if (ips.length() > 0) ips.append(',');
                ips.append(a.getHostAddress());
            }
        } catch (Exception e) {
            ips.append("解析失败 ").append(e.getMessage());
        }
        dnsResult = ips.toString();
        line("DNS解析结果:\t" + dnsResult + " (" + (System.currentTimeMillis() - start) + "ms)");
        return list;
    }

    private void connect(InetAddress address, int n) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, 80), 6000);
            line("connect to " + address.getHostAddress() + ":80 (" + n + "'s time)... " + (System.currentTimeMillis() - start) + "ms");
        } catch (Exception e) {
            line("connect to " + address.getHostAddress() + ":80 (" + n + "'s time)... failed: " + e.getMessage());
        }
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getISOCountryCode() {
        return isoCountryCode;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public String getMobileNetCode() {
        return mobileNetCode;
    }

    public String getDormain() {
        return dormain;
    }

    public boolean isNetConnected() {
        return netConnected;
    }

    public String getNetType() {
        return netType;
    }

    public String getLocalIp() {
        return localIp;
    }

    public String getGateWay() {
        return gateWay;
    }

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public String getDnsResult() {
        return dnsResult;
    }

    public StringBuilder getTraceInfo() {
        synchronized (log) {
            return new StringBuilder(log);
        }
    }
}
