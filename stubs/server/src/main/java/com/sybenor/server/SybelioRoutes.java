/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The paths the sybelio layer's own requests (ApiRequest subclasses, form posts under BaseAppInfoConfig's host)
 * call at start, and the icon the network check fetches. Their parsers read the bare reply, not the envelope:
 * {"result":"success",...}; a refusal is {"result":"<code>","error_code":code,"message":"..."}
 * (StaticResourceDataParse reads the code from "result", GetRecordModeRequest from "error_code").
 */
package com.sybenor.server;

import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SybelioRoutes implements Routes {

    @Override
    @SuppressWarnings("unchecked")
    public void register(Server server) {
        Map<String, Object> seed = (Map<String, Object>) server.store().seed().get("sybelio");

        // AudioRecordManager.getRecordModeRequest (GetRecordModeRequest): no params; record_mode "mix" would
        // switch the app to the mixed engine.
        server.on("/v1/record/mode.vpage", c -> success(new LinkedHashMap<>((Map<String, Object>) seed.get("recordMode"))));

        // ProxyPolicyManager.handleUpdateProxyPolicy (ProxyPolicyRequest): the accelerator policy of product_id,
        // read as {"result":"success","policy":{use_proxy, settings, extensions}}.
        server.on("/v1/common/ac/nppolicy.vpage", c -> {
            if (!knownApp(c)) return refusal(Call.BAD_PARAM, "未知的 app_key");
            Object policy = ((Map<String, Object>) seed.get("proxyPolicies")).get(c.str("product_id"));
            if (policy == null) return refusal(Call.BAD_PARAM, "未知的 product_id");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("policy", policy);
            return success(r);
        });

        // StaticResourceDataManager.staticResourceGet (StaticResourceRequest): the domains the web views may follow
        // links to (CommonWebView.getFilterUrls), the seed's plus the host this request reached, which serves
        // the app's pages.
        server.on("/v1/staticresource/get.vpage", c -> {
            if (!knownApp(c)) return refusal(Call.BAD_PARAM, "未知的 app_key");
            List<Object> domains = new ArrayList<>((List<Object>) seed.get("staticDomains"));
            String host = URI.create(c.base).getHost();
            if (host != null && !domains.contains(host)) domains.add(host);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("domain_white_list", domains);
            return success(r);
        });

        // CheckNetworkManager.onStart (CheckRequest, no params): the domains to diagnose (the seed's plus the host
        // this request reached), when (executionType START and/or UP) and the least interval in minutes.
        server.on("/v1/network/check/config.vpage", c -> {
            Map<String, Object> r = new LinkedHashMap<>((Map<String, Object>) seed.get("networkCheck"));
            List<Object> domains = new ArrayList<>((List<Object>) r.get("domains"));
            String host = URI.create(c.base).getHost();
            if (host != null && !domains.contains(host)) domains.add(host);
            r.put("domains", domains);
            return success(r);
        });

        // CheckNetUtils.checkStaticResource: the site's icon (the page "/" is one of the seed's pages).
        byte[] icon = Base64.getDecoder().decode((String) seed.get("favicon"));
        server.on("/favicon.ico", c -> new Server.Raw(icon, "image/png"));
    }

    /** The app key BaseAppInfoConfig.init gets ("AIXueStudent"), sent as app_key. */
    private static boolean knownApp(Call c) {
        return Protocol.APP_KEY.equals(c.str("app_key"));
    }

    private static Server.Raw success(Map<String, Object> fields) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", "success");
        r.putAll(fields);
        return Server.Raw.json(r);
    }

    private static Server.Raw refusal(int code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", String.valueOf(code));
        r.put("error_code", code);
        r.put("message", message);
        return Server.Raw.json(r);
    }
}
