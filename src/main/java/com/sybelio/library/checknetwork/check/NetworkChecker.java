/*
 * Collects the device's non-local IPv4 and IPv6 addresses from every network interface and answers
 * whether the device has only IPv4, only IPv6 or both. checker must run first: until then both
 * lists are empty, so addressAll, addressOnlyV4 and addressOnlyV6 are all false. checkOnlyV6 does
 * both steps in one call.
 */
package com.sybelio.library.checknetwork.check;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

public class NetworkChecker {
    private List<String> addressV4 = new ArrayList();
    private List<String> addressV6 = new ArrayList();

    public static boolean checkInetAddress(InetAddress address) {
        return (address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isAnyLocalAddress() || address.isSiteLocalAddress()) ? false : true;
    }

    public static boolean checkOnlyV6() {
        NetworkChecker cheker = new NetworkChecker();
        cheker.checker();
        return cheker.addressOnlyV6();
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    public static String join(String split, Collection<String> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && !list.isEmpty()) {
            for (String val : list) {
                // The separator goes only between elements; a null or empty list yields "".
                if (sb.length() > 0) {
                    sb.append(split);
                }
                sb.append(val);
            }
        }
        return sb.toString();
    }

    public boolean addressAll() {
        return (isCollectionEmpty(this.addressV4) || isCollectionEmpty(this.addressV6)) ? false : true;
    }

    public boolean addressOnlyV4() {
        return !isCollectionEmpty(this.addressV4) && isCollectionEmpty(this.addressV6);
    }

    public boolean addressOnlyV6() {
        return isCollectionEmpty(this.addressV4) && !isCollectionEmpty(this.addressV6);
    }

    public void checker() {
        // Results are gathered in locals and assigned at the end, so each call replaces earlier
        // results, and an exception midway still keeps the addresses found before it.
        List<String> addressV4 = new ArrayList<>();
        List<String> addressV6 = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> enumerationNi = NetworkInterface.getNetworkInterfaces();
            while (enumerationNi.hasMoreElements()) {
                NetworkInterface networkInterface = enumerationNi.nextElement();
                Enumeration<InetAddress> enumerationAddress = networkInterface.getInetAddresses();
                while (enumerationAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumerationAddress.nextElement();
                    if (checkInetAddress(inetAddress)) {
                        if (inetAddress instanceof Inet4Address) {
                            addressV4.add(inetAddress.getHostAddress());
                        }
                        if (inetAddress instanceof Inet6Address) {
                            addressV6.add(inetAddress.getHostAddress());
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        this.addressV4 = addressV4;
        this.addressV6 = addressV6;
    }

    public String getAddressV4() {
        if (this.addressV4.isEmpty()) {
            // Returns a placeholder when no IPv4 address was found.
            return "0.0.0.0";
        }
        return this.addressV4.get(0);
    }

    public String getAddressV6() {
        // Requires at least one IPv6 address, for example after addressOnlyV6 or addressAll
        // returned true; on an empty list get(0) throws.
        return this.addressV6.get(0);
    }
}
