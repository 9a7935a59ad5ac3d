/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The live room's own HTTP services, when the sybenor.server setting points the room's hosts here (answered without
 * the envelope, as the room reads them):
 * - the HTTP-DNS the room asks before it connects (DnsLoading: GET /dns?q=DOMAIN&uid=, read as
 *   {"addressList":[...],"ip":"..."}), which names the live-room server of this machine (stubs/liveserver);
 * - the grayscale switches of a room (GrayscaleConfig.getGrayConfig: GET .../i/client/grayscale/query, signed
 *   with the app's secret as SignHelper signs: md5 of the sorted "k=v&..." parameters and the secret), read as
 *   {"code":0,"msg":"","data":{switches}}; the switches are the seed's (liveRoom.grayscale), with those it gives the
 *   live (liveRoom.grayscaleByLive, by live_id) in their place;
 * - whether the device is a low-performance one (GrayscaleConfig.getIsLowDevice: .../i/client/device/property/query),
 *   {"code":0,"data":{"low_performance":...}}: fewer CPU cores or less memory than the seed's least (liveRoom.device);
 * - the room's player (LiveRoomPlayerCheck: /i/logical/zyplayer/config/query) and attention check
 *   (ConfigLoading.loadFaceConfig: /i/logical/face-recognition/config/query), the seed's (liveRoom.zyPlayer,
 *   liveRoom.faceRecognition), as {"code":0,"data":{...}};
 * - the mall's props of a type (CommodityHttpUtils.getCommodityMallProp: /app/commodity/mall/prop.vpage, BARRAGE_FRAME
 *   or EXPRESSION), in the envelope: [{id, name, extentName, picture, propConfig}], and the avatar frames (pendants)
 *   a student wears (DanmukuConfigMgr.getConfig: /app/commodity/mall/loadPendant.vpage), read as
 *   {"pendants":[{"picture":{"host","path"}}]}; the seed's (liveRoom.mall), their pictures drawn here (/liveroom/mall/);
 * - a student's sea stars for the room's gifts (CommodityHttpUtils.getRemaincount: /app/commodity/mall/remainCount.vpage,
 *   {"balance":N}), and a gift paid with them (consumeBalance.vpage: count, uniqueKey): taken from the student's sea stars,
 *   {"success":true,"remainCount":N}, refused when they are fewer than the count; a uniqueKey already paid is not taken again.
 */
package com.sybenor.server;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
            Map<String, Object> switches = new LinkedHashMap<>((Map<String, Object>) seed.get("grayscale"));
            Object own = ((Map<String, Object>) seed.get("grayscaleByLive")).get(c.required("live_id"));
            if (own != null) switches.putAll((Map<String, Object>) own);
            return Server.Raw.json(AccountRoutes.map("code", 0, "msg", "", "data", switches));
        });

        Map<String, Object> device = (Map<String, Object>) seed.get("device");
        server.on("/i/client/device/property/query", c -> {
            if (apps.get(c.str("app_id")) == null) return Server.Raw.json(AccountRoutes.map("code", Call.BAD_PARAM, "msg", "未知的 app_id"));
            boolean low = c.num("cpu_coreness", 0) < ((Number) device.get("minCpuCores")).longValue()
                    || c.num("memory", 0) < ((Number) device.get("minMemory")).longValue();
            return Server.Raw.json(AccountRoutes.map("code", 0, "msg", "", "data", AccountRoutes.map("low_performance", low)));
        });
        server.on("/i/logical/zyplayer/config/query", c -> {
            c.required("live_id");
            return Server.Raw.json(AccountRoutes.map("code", 0, "msg", "", "data", seed.get("zyPlayer")));
        });
        server.on("/i/logical/face-recognition/config/query", c -> {
            c.required("live_id");
            return Server.Raw.json(AccountRoutes.map("code", 0, "msg", "", "data", seed.get("faceRecognition")));
        });

        Map<String, Object> mall = (Map<String, Object>) seed.get("mall");
        server.on("/app/commodity/mall/prop.vpage", c -> {
            c.required("studentId");
            List<Map<String, Object>> props = (List<Map<String, Object>>) mall.get(c.required("type"));
            if (props == null) throw new Call.Fail(Call.BAD_PARAM, "未知的道具类型");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : props) {
                Map<String, Object> prop = new LinkedHashMap<>(p);
                prop.put("picture", c.base + p.get("picture"));
                Map<String, Object> config = (Map<String, Object>) p.get("propConfig");
                if (config != null) {
                    config = new LinkedHashMap<>(config);
                    for (String k : List.of("headPicture", "tailPicture")) if (config.containsKey(k)) config.put(k, c.base + config.get(k));
                    prop.put("propConfig", config);
                }
                out.add(prop);
            }
            return out;
        });
        server.on("/app/commodity/mall/loadPendant.vpage", c -> {
            c.required("studentId");
            List<Map<String, Object>> pendants = new ArrayList<>();
            for (Object path : (List<Object>) mall.get("pendants")) {
                pendants.add(AccountRoutes.map("picture", AccountRoutes.map("host", c.base, "path", path)));
            }
            return Server.Raw.json(AccountRoutes.map("success", true, "pendants", pendants));
        });
        server.on("/app/commodity/mall/remainCount.vpage", c -> AccountRoutes.map("balance", seaStarsOf(store, c).seaStars));
        Set<String> paid = new HashSet<>();
        server.on("/app/commodity/mall/consumeBalance.vpage", c -> {
            Store.Student st = seaStarsOf(store, c);
            long count = c.num("count", -1);
            if (count <= 0) throw new Call.Fail(Call.BAD_PARAM, "数量错误");
            String key = c.required("uniqueKey");
            if (!paid.contains(key)) {
                if (st.seaStars < count) throw new Call.Fail(Call.REFUSED, "海星不足");
                st.seaStars -= count;
                paid.add(key);
            }
            return AccountRoutes.map("success", true, "remainCount", st.seaStars);
        });
        server.on("/liveroom/mall/*", c -> new Server.Raw(StudyRoutes.card(c.path.substring(c.path.lastIndexOf('/') + 1).replace(".png", "")), "image/png"));
    }

    /** The student of the room's studentId. */
    private static Store.Student seaStarsOf(Store store, Call c) {
        Store.Student st = store.students.get(c.num("studentId", -1));
        if (st == null) throw new Call.Fail(Call.BAD_PARAM, "用户不存在");
        return st;
    }
}
