package com.sybelio.network.proxy;

import com.google.gson.Gson;
import com.sybelio.network.api.ApiResponseData;

/**
 * The accelerator policy the server answers: whether to use the proxy, its DNS servers, and the
 * domain and KCP address tables.
 */
public class ProxyPolicyApiResponseData extends ApiResponseData {

    public ProxyPolicy mProxyPolicy;

    public static class ProxyPolicy {
        public boolean use_proxy;
        public Settings settings = new Settings();
        public Extensions extensions;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class Settings {
        public String dnstcp;
        public String dnsudp;
    }

    public static class Extensions {
        public String domain_ips;
        public String kcp_ips;
    }
}
