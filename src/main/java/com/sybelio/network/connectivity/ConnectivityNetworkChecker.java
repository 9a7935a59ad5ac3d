/*
 * A process-wide singleton that collects the device's global-looking IPv4 and IPv6 addresses and
 * default gateways, and answers whether the network is dual-stack, IPv4-only or IPv6-only. init,
 * gated by the licence check, registers a network-change listener that clears _isChecked and calls
 * checker(). checker refreshes four cached lists from the active network's link properties, but
 * only when every gate passes. The query methods run checker first if no result is marked, then
 * classify whatever lists are cached.
 */
package com.sybelio.network.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.StringUtil;
import com.sybelio.utils.Utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ConnectivityNetworkChecker {

    private static final String TAG = "NetworkChecker";
    private static ConnectivityNetworkChecker instance;

    public static boolean checkInetAddress(InetAddress address) {
        if (address.isLoopbackAddress()
        ) {
            return false;
        }
        if (address.isLinkLocalAddress()//fe.*|a9.*
        ) {
            return false;
        }
        if (address.isAnyLocalAddress() //0.0.0.0
        ) {
            return false;
        }
        if (address.isSiteLocalAddress()// 192.168。 172.16. - 172.31  10。
        ) {
            return false;
        }
        return true;
    }

    public static synchronized ConnectivityNetworkChecker getInstance() {
        if (instance == null) {
            instance = new ConnectivityNetworkChecker();
        }
        return instance;
    }

    public void setDebug(boolean isDebug) {
        this._isDebug = isDebug;
    }

    private boolean _isInit;
    /**
     * Set once checker stores a result and cleared only by the network-change listener. Until it
     * is cleared, the query methods reuse the cached lists.
     */
    private boolean _isChecked;
    private boolean _isDebug = true;

    private ConnectivityReceiver connectivityReceiver;

    /**
     * checker replaces these four lists as whole objects and never edits them in place.
     */
    private List<String> addressV4 = new ArrayList<>();
    private List<String> addressV6 = new ArrayList<>();
    private List<String> gatewayV4 = new ArrayList<>();
    private List<String> gatewayV6 = new ArrayList<>();

    /**
     * Only stored by init and returned by isControlProxy.
     */
    private boolean controlProxy = false;

    public boolean isControlProxy() {
        return this.controlProxy;
    }

    /**
     * Both timestamps start at construction. initTime is reset once in init, and checkTime is
     * updated after each refresh.
     */
    private long initTime = System.currentTimeMillis();
    private long checkTime = System.currentTimeMillis();

    /**
     * Allows a refresh when the last check is over 60 s old or init was over 10 s ago. Because
     * initTime is not updated again, any call more than 10 s after init passes. For example, at 5
     * s after init with a 3 s old check it returns false; at 12 s it returns true.
     */
    private boolean timeValidate() {
        if (System.currentTimeMillis() - this.checkTime > 60 * 1000) { //每隔1分钟更新一次网络
            return true;
        }
        if (System.currentTimeMillis() - this.initTime > 10 * 1000) { //初始化10秒后更新一次网络
            return true;
        }

        return false;
    }


    //--------------------------------------------------------

    public void init(Context context) {
        init(context, false);
    }

    /**
     * Does nothing unless the licence check passes and init has not succeeded. A throwable is
     * swallowed before _isInit is set, so a later call can try again.
     */
    public void init(Context context, boolean controlProxy) {
        try {
            if (!BaseAppInfoConfig.isAuthLicence()) {
                return;
            }
            if (_isInit) {
                return;
            }

            this.connectivityReceiver = new ConnectivityHightReceiver();
            this.connectivityReceiver.registerNetworkChangeListener(new ConnectivityCallback() {
                @Override
                public void onChange(boolean isConnected) {
                    // Clearing the flag first lets checker run again, although timeValidate can
                    // still skip the refresh.
                    _isChecked = false;
                    checker();
                }
            });

            this.initTime = System.currentTimeMillis();
            this.controlProxy = controlProxy;
            this._isInit = true;

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkNetworkOnHighApi(List<String> v4Addresses, List<String> v6Addresses, List<String> v4Gateways, List<String> v6Gateways) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ContextProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            if (network != null) {
                LinkProperties properties = cm.getLinkProperties(network);
                if (properties != null) {
                    List<LinkAddress> addresses = properties.getLinkAddresses();
                    for (LinkAddress linkAddress : addresses) {
                        InetAddress NetInet = linkAddress.getAddress();
                        if (checkInetAddress(NetInet)) {
                            if (NetInet instanceof Inet4Address) {
                                v4Addresses.add(NetInet.getHostAddress());
                            }
                            if (NetInet instanceof Inet6Address) {
                                v6Addresses.add(NetInet.getHostAddress());
                            }
                        }
                    }
                    List<RouteInfo> routes = properties.getRoutes();
                    for (RouteInfo routeInfo : routes) {
                        if (routeInfo.isDefaultRoute()) {
                            InetAddress NetInet = routeInfo.getGateway();
                            if (NetInet instanceof Inet4Address) {
                                v4Gateways.add(NetInet.getHostAddress());
                            }
                            if (NetInet instanceof Inet6Address) {
                                v6Gateways.add(NetInet.getHostAddress());
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Walks every interface rather than only the active network, and gathers no gateways.
     * Interfaces that are down, loopback or virtual are skipped, as are names starting with tun,
     * ppp or dummy, and names containing vpn.
     */
    public void checkNetworkOnLowApi(List<String> v4Addresses, List<String> v6Addresses) {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                // Lowercased so the name tests ignore case.
                String nifName = nif.getName().toLowerCase();
                if (nif.isUp() && !nif.isLoopback() //lo 本机访问接口
                        && !nif.isVirtual() //判断是否是一个虚拟的IP地址：在多网卡的时候会用到该方法
                        && !nifName.startsWith("tun") //盾 tun1
                        && !nifName.startsWith("ppp") //盾 ppp0 ppp1
                        && !nifName.startsWith("dummy") //盾 dummy0
                        && !nifName.contains("vpn") // 不带vpn
                ) {
                    Enumeration<InetAddress> inetAddressEnumeration = nif.getInetAddresses();
                    while (inetAddressEnumeration.hasMoreElements()) {
                        InetAddress inetAddress = inetAddressEnumeration.nextElement();
                        if (checkInetAddress(inetAddress)) {
                            if (inetAddress instanceof Inet4Address) {
                                v4Addresses.add(inetAddress.getHostAddress());

                            }
                            if (inetAddress instanceof Inet6Address) {
                                v6Addresses.add(inetAddress.getHostAddress());

                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Gates run in this order: licence, main-process flag, init, not already checked, timing. If
     * any fails, the old lists stay.
     */
    public void checker() {
        if (!BaseAppInfoConfig.isAuthLicence()) {
            return;
        }
        if (!BaseAppInfoConfig.isMarkMain()) {
            return;
        }
        if (!_isInit) {
            return;
        }
        if (_isChecked) {
            return;
        }
        if (!timeValidate()) {
            return;
        }

        // Fresh lists are filled and then swapped in. Whatever the query gathered, even nothing,
        // is stored and marked checked, so no new lookup happens until a network change clears the
        // flag.
        List<String> v4Addresses = new ArrayList<>();
        List<String> v6Addresses = new ArrayList<>();
        List<String> v4Gateways = new ArrayList<>();
        List<String> v6Gateways = new ArrayList<>();
        checkNetworkOnHighApi(v4Addresses, v6Addresses, v4Gateways, v6Gateways);
        this.checkTime = System.currentTimeMillis();
        this.addressV4 = v4Addresses;
        this.addressV6 = v6Addresses;
        this.gatewayV4 = v4Gateways;
        this.gatewayV6 = v6Gateways;
        this._isChecked = true;
    }


    /**
     * Joins the cached list with commas. It never triggers a refresh.
     */
    public String getAddressV4() {
        return StringUtil.join(",", this.addressV4);
    }

    public String getAddressV6() {
        return StringUtil.join(",", this.addressV6);
    }

    /**
     * Before init it returns true. Afterwards it needs at least one IPv4 and one IPv6 address. If
     * checker was gated out, the lists may still be the empty initial ones, giving false.
     */
    public boolean addressAll() {
        if (!_isInit) {
            return true;
        }
        if (!_isChecked) {
            checker();
        }

        if (Utils.isCollectionEmpty(addressV4)) {
            return false;
        } else if (Utils.isCollectionEmpty(addressV6)) {
            return false;
        }
        return true;
    }

    private boolean ackAddressOnlyV4() {
        if (!_isInit) {
            return true;
        }
        if (!_isChecked) {
            checker();
        }

        if (Utils.isCollectionEmpty(gatewayV4) && Utils.isCollectionEmpty(gatewayV6)) { //gateway
            if (Utils.isCollectionEmpty(addressV4)) {
                //没有v4
                return false;
            } else if (!Utils.isCollectionEmpty(addressV6)) {
                //有v6
                return false;
            }
        } else if (Utils.isCollectionEmpty(gatewayV4)) {
            //没有v4网关
            return false;
        } else if (!Utils.isCollectionEmpty(gatewayV6)) {
            //已支持v6
            return false;
        }
        return true;
    }

    /**
     * Before init it returns false. With no gateways, it is true only for no IPv4 address and some
     * IPv6 address. With any gateway, it is true only for no IPv4 gateway and some IPv6 gateway.
     * Every other case falls through to false.
     */
    private boolean ackAddressOnlyV6() {
        if (!_isInit) {
            return false;
        }
        if (!_isChecked) {
            checker();
        }

        if (Utils.isCollectionEmpty(gatewayV4) && Utils.isCollectionEmpty(gatewayV6)) { //gateway
            if (Utils.isCollectionEmpty(addressV4)) {
                //没有v4
                return !Utils.isCollectionEmpty(addressV6);
            } else if (!Utils.isCollectionEmpty(addressV6)) {
                //有v4
                return false;
            }
        } else if (Utils.isCollectionEmpty(gatewayV4)) {
            //没有v4网关
            return !Utils.isCollectionEmpty(gatewayV6);
        } else if (!Utils.isCollectionEmpty(gatewayV6)) {
            //已支持v6
            return false;
        }
        return false;
    }

    public boolean addressOnlyV4() {
        return ackAddressOnlyV4();
    }

    public boolean addressOnlyV6() {
        return ackAddressOnlyV6();
    }

}
