/*
 * Proxy selector that sends a request through the local proxy when the switch is on and a local
 * port is known. Otherwise it uses the http.proxyHost and http.proxyPort system properties if both
 * are usable, and connects directly if not.
 */
package com.sybelio.network.proxy;

import com.sybelio.network.NetConnManHelper;
import com.sybelio.network.NetConnSwitchManager;
import com.sybelio.utils.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ProxyPolicySelector extends ProxySelector {
	@Override
	public List<Proxy> select(URI uri) {
		List<Proxy> list = new ArrayList<Proxy>();
		try {
			if (NetConnSwitchManager.getInstance().isUseProxy() && NetConnManHelper.proxyLocalPort() != -1) {
				// 启用 Proxy
				list.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(NetConnManHelper.proxyLocalHost(),
						NetConnManHelper.proxyLocalPort())));
			} else {
				// proxy 没有被 activated，启用系统 proxy
				String proxyHost = System.getProperty("http.proxyHost", "");
				String proxyPort = System.getProperty("http.proxyPort", "");

				// A port that is missing or unparseable, such as "abc", stays 0 and leads to a
				// direct connection.
				int port = 0;
				try {
					if (!Utils.isStringEmpty(proxyPort)) {
						port = Integer.valueOf(proxyPort);
					}
				} catch (Exception e) {
				}
				if (Utils.isStringEmpty(proxyHost) || port <= 0) {
					list.add(Proxy.NO_PROXY);
				} else {
					list.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port)));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			list.add(Proxy.NO_PROXY);
		}
		return list;
	}

	/**
	 * Failures are not recorded, so later calls to select make the same choice again.
	 */
	@Override
	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
	}
}
