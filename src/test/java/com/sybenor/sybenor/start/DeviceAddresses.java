package com.sybenor.sybenor.start;

import java.net.InetAddress;
import java.net.UnknownHostException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device tells an address from a name (InetAddresses.isNumericAddress). Robolectric's InetAddressUtils looks any
 * string up, so a host name counts as an address there (and the OSS SDK then refuses https://NAME as https://ip);
 * here only an IPv4 or IPv6 literal is one. robolectric.properties names it, so the start command and every test get it.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class DeviceAddresses {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (!address.matches("[0-9.]+") && !address.contains(":")) return null;
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
