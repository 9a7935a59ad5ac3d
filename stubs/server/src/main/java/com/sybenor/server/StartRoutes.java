/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The paths the splash and the main screen call (SplashViewModel.loadConfig, SettingFragment, preRequestSplashAd):
 * privacy protocol version, rapid-audit settings, grade list and user config, app settings, student cookie; and
 * those of the privacy-gated start (SDKInitRepository.init3rdPrivatePolicy): image domain, handwriting model.
 */
package com.sybenor.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartRoutes implements Routes {

    @Override
    public void register(Server server) {
        Store store = server.store();
        Map<String, Object> seed = store.seed();

        // StudyCourseApi.getProtocolAlert: ApiRequester.requestWithSignature to wwwHost, parsed as
        // PrivateProtocolData without the envelope.
        server.on("/protocol/alert.vpage", c -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> protocol = (Map<String, Object>) seed.get("protocol");
            Map<String, Object> r = new LinkedHashMap<>();
            boolean known = protocol.get("client").equals(c.str("client_name"));
            r.put("success", known);
            r.put("result", known ? "success" : "unknown client_name");
            if (known) {
                r.put("version", protocol.get("version"));
                r.put("isAlert", protocol.get("isAlert"));
                r.put("alertFrameText", protocol.get("alertFrameText"));
            }
            return Server.Raw.json(r);
        });

        // StudyCourseApi.getRapidAuditInfo: ApiRequester.request to apiHost, parsed as RapidInfoData.
        server.on("/client/rapidauditinfo.api", c -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> audit = (Map<String, Object>) seed.get("rapidAudit");
            Map<String, Object> r = new LinkedHashMap<>();
            boolean known = audit.get("productId").toString().equals(c.str("productId"));
            r.put("result", known ? "success" : "unknown productId");
            if (known) r.put("info", audit.get("info"));
            return Server.Raw.json(r);
        });

        // CourseApi.getGradeList (GradeListResponse) and ApiRequests.getUserCommonConfig (UserConfigBody).
        server.on("/app/user/common.vpage", c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("schoolStageList", seed.get("grades"));
            Store.Session s = c.sessionOrNull();
            if (s != null) r.put("grade", store.student(s).grade);
            return r;
        });

        // SettingFragment.checkSettingNewConfig: SettingConigResponse.configs, SettingConfigUrlBody items.
        server.on("/app/common/app-setting.vpage", c -> {
            List<Map<String, Object>> configs = new ArrayList<>();
            for (Map<String, Object> item : Store.list(seed, "appSettings")) {
                Map<String, Object> copy = new LinkedHashMap<>(item);
                String url = (String) item.get("url");
                if (url.startsWith("/")) copy.put("url", c.base + url);
                configs.add(copy);
            }
            configs.sort(Comparator.comparing(m -> Integer.parseInt((String) m.get("priority"))));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("configs", configs);
            return r;
        });

        // The pages the app-setting items link to, opened in the app's web view.
        @SuppressWarnings("unchecked")
        Map<String, Object> pages = (Map<String, Object>) seed.get("pages");
        for (Map.Entry<String, Object> page : pages.entrySet()) {
            byte[] html = page.getValue().toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            server.on(page.getKey(), c -> new Server.Raw(html, "text/html;charset=UTF-8"));
        }

        // CdnManager.requestImgDomain (ImgDomainRequest, bare ImgDomainDataParse reply): the image domain and the
        // CDN hosts to probe; images are served by this host, so both name it.
        server.on("/v1/user/imgdomain/get.vpage", c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("result", "success");
            r.put("img_domain", c.base);
            r.put("cdn", List.of(c.base));
            return Server.Raw.json(r);
        });

        // HandWriteDwonloadManager.requestDwonloadUrl (bare {"data":{"cdnUrl","md5"}}): the handwriting model
        // published for the app; the seed publishes none ("handwriteModel" absent), so the url is empty and the
        // app clears what it kept.
        server.on("/mentalarithmeticconfig.vpage", c -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> model = (Map<String, Object>) seed.get("handwriteModel");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cdnUrl", model == null ? "" : c.base + model.get("path"));
            data.put("md5", model == null ? "" : model.get("md5"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("data", data);
            return Server.Raw.json(r);
        });

        // ApiRequests.checkStudentCookie: (re)issues the 17x_s_uid / 17x_s_sign cookies of the session.
        server.on("/app/auth/student-cookie.vpage", c -> {
            Store.Session s = c.session();
            c.sendSessionCookies(s);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("studentId", s.studentId);
            return r;
        });
    }
}
