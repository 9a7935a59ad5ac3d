/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The live room's own HTTP services, when the sybenor.server setting points the room's hosts here (answered without
 * the envelope, as the room reads them):
 * - the HTTP-DNS the room asks before it connects (DnsLoading: GET /dns?q=DOMAIN&uid=, read as
 *   {"addressList":[...],"ip":"..."}), which names the live-room server of this machine (stubs/liveserver);
 * - the grayscale switches of a room (GrayscaleConfig.getGrayConfig: GET .../i/client/grayscale/query, signed
 *   with the app's secret as SignHelper signs: md5 of the sorted "k=v&..." parameters and the secret), read as
 *   {"code":0,"msg":"","data":{switches}}; the switches are the seed's (liveRoom.grayscale).
 */
package com.sybenor.server;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class LiveRoutes implements Routes {

    @Override
    @SuppressWarnings("unchecked")
    public void register(Server server) {
        Store store = server.store();
        Map<String, Object> seed = (Map<String, Object>) store.seed().get("liveRoom");
        Map<String, Object> apps = (Map<String, Object>) seed.get("apps");

        // The socket addresses of the domain asked (q), and the address the caller is seen from: this server listens on the
        // loopback address only, so every caller is on this machine.
        server.on("/dns", c -> {
            String domain = c.required("q");
            List<String> addresses = store.liveSocketHost == null ? List.of() : List.of(store.liveSocketHost);
            return Server.Raw.json(AccountRoutes.map("host", domain, "addressList", addresses, "ip", InetAddress.getLoopbackAddress().getHostAddress()));
        });

        server.on("/i/client/grayscale/query", c -> {
            Object secret = apps.get(c.str("app_id"));
            if (secret == null) return Server.Raw.json(AccountRoutes.map("code", Call.BAD_PARAM, "msg", "未知的 app_id"));
            Map<String, String> signed = new TreeMap<>(c.params);
            String sign = signed.remove("sign");
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : signed.entrySet()) text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            if (sign == null || !sign.equals(Protocol.md5(text + String.valueOf(secret)))) {
                return Server.Raw.json(AccountRoutes.map("code", Call.BAD_SIGNATURE, "msg", "签名错误"));
            }
            c.required("live_id");
            return Server.Raw.json(AccountRoutes.map("code", 0, "msg", "", "data", seed.get("grayscale")));
        });
    }
}
