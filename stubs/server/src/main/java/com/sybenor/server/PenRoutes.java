/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The paths of the pen and robot part. The pet robot ("托比", RobotManager / RobotAddFragmentViewModel): a
 * robot of the seed is bound to the signed-in child by its device id (the part of its BLE name after "-")
 * together with the Wi-Fi it was given, and then reports itself online in device-info; firmware and resource
 * upgrades run for the seconds the release names and then leave the robot on the released versions; the
 * reminder switches are kept per robot. The smart pen: pen service auth, whether the child has a pen, a
 * pen's base info and battery report, the commit of pen homework. The pen note manager (PenNoteManagerRepo):
 * the child's written pages (study images) and folders ("全部笔记" holds every page; CUSTOM folders are the
 * tags), each folder an ordered list of placements (positionId, a sortable position) that can be paged,
 * moved, added to and removed from. Field names are those of RobotPetInfo, RobotUpdateInfo and
 * PenNoteManagerRepo's classes.
 */
package com.sybenor.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PenRoutes implements Routes {
    private static final String CUSTOM = "CUSTOM";
    private static final String DEFAULT = "DEFAULT";
    private static final long STEP = 1000;

    private static final class Robot {
        String deviceId;
        String mac;
        String apkVersion;
        String resourceVersion;
        long studentId;
        String wifiName;
        long bindTime;
        long upgradeUntil;
        long resourceUpgradeUntil;
        final Map<String, Boolean> reminders = new LinkedHashMap<>();
    }

    private static final class Folder {
        String id;
        String name;
        String type;
        boolean hidden;
        long ct;
        long ut;
        /** Image ids with their positions, ordered by position. */
        final List<long[]> order = new ArrayList<>();
        final List<String> imgIds = new ArrayList<>();
    }

    private static final class Img {
        String id;
        String pageId;
        String name;
        long ct;
        long ut;
    }

    private static final class Notes {
        final Map<String, Folder> folders = new LinkedHashMap<>();
        final Map<String, Img> imgs = new LinkedHashMap<>();
    }

    private final Map<String, Robot> robots = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> pens = new LinkedHashMap<>();
    /** Released pen firmware version per supplier. */
    private final Map<String, String> firmware = new HashMap<>();
    private final Map<Long, Notes> notes = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> commits = new HashMap<>();
    /** Class notes handed in by pen, per child (submitByPen): the submitted JSON. */
    private final Map<Long, List<Map<String, Object>>> notesSubmitted = new HashMap<>();
    private final Map<Long, Map<String, Object>> appInfos = new HashMap<>();
    /** The audio explanations handed in (putTtalk), by targetQid. */
    private final Map<String, Map<?, ?>> talks = new LinkedHashMap<>();
    /** The pen's point data uploads (the ums zip files), per pen, with what each was sent with. */
    private final Map<String, List<Object[]>> umsUploads = new HashMap<>();
    private Map<String, Object> pen;
    /** The child's lessons and their homework papers (the study part's). */
    private final StudyRoutes study;

    PenRoutes(StudyRoutes study) {
        this.study = study;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void register(Server server) {
        Store store = server.store();
        pen = (Map<String, Object>) store.seed().get("pen");
        for (Map<String, Object> r : Store.list(pen, "robots")) {
            Robot robot = new Robot();
            robot.deviceId = (String) r.get("deviceId");
            robot.mac = (String) r.get("mac");
            robot.apkVersion = (String) r.get("apkVersion");
            robot.resourceVersion = (String) r.get("resourceVersion");
            for (Object name : (List<Object>) pen.get("reminders")) robot.reminders.put(name.toString(), false);
            robots.put(robot.deviceId, robot);
        }
        for (Map<String, Object> p : Store.list(pen, "pens")) pens.put((String) p.get("mac"), new LinkedHashMap<>(p));
        for (Map<String, Object> f : Store.list(pen, "firmware")) firmware.put((String) f.get("supplier"), (String) f.get("version"));
        long t = System.currentTimeMillis();
        for (Map<String, Object> n : Store.list(pen, "notes")) {
            long sid = ((Number) n.get("studentId")).longValue();
            Notes book = notesOf(sid);
            for (Map<String, Object> f : Store.list(n, "folders")) {
                Folder folder = newFolder(book, (String) f.get("id"), (String) f.get("name"), (String) f.get("type"), t);
                folder.hidden = Boolean.TRUE.equals(f.get("hidden"));
            }
            for (Map<String, Object> i : Store.list(n, "imgs")) {
                Img img = addImg(book, (String) i.get("id"), (String) i.get("pageId"), (String) i.get("name"), t);
                for (Object fid : (List<Object>) i.get("folders")) place(book.folders.get(fid.toString()), img.id, null);
            }
        }
        registerRobot(server);
        registerPen(server);
        registerNotes(server);
    }

    // ---------------------------------------------------------------- robot

    private Robot boundRobot(long studentId) {
        for (Robot r : robots.values()) if (r.studentId == studentId) return r;
        return null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> release() {
        return (Map<String, Object>) pen.get("robotRelease");
    }

    /** Ends the upgrades whose time has passed: the robot then runs the released versions. */
    private void settle(Robot r) {
        long now = System.currentTimeMillis();
        if (r.upgradeUntil > 0 && now >= r.upgradeUntil) {
            r.apkVersion = (String) release().get("apkVersion");
            r.upgradeUntil = 0;
        }
        if (r.resourceUpgradeUntil > 0 && now >= r.resourceUpgradeUntil) {
            r.resourceVersion = (String) release().get("resourceVersion");
            r.resourceUpgradeUntil = 0;
        }
    }

    /** Compares dotted or plain version texts numerically, part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].replaceAll("\\D", "0")) : 0;
            long q = i < y.length ? Long.parseLong(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private Robot requireRobot(Call c) {
        Robot r = boundRobot(c.session().studentId);
        if (r == null) throw new Call.Fail(Call.REFUSED, "还没有绑定托比");
        settle(r);
        return r;
    }

    private void registerRobot(Server server) {
        // ApiRequests.getRobotDeviceInfo: RobotPetInfo of the child's robot, existDevice false when none is bound.
        server.on("/app/pet/device-info.vpage", c -> {
            Robot r = boundRobot(c.session().studentId);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("existDevice", r != null);
            info.put("online", false);
            info.put("isUpgrade", false);
            info.put("isResourceUpgrade", false);
            if (r == null) return info;
            settle(r);
            info.put("bindTime", r.bindTime);
            @SuppressWarnings("unchecked")
            Map<String, Object> pages = (Map<String, Object>) pen.get("robotPages");
            for (Map.Entry<String, Object> p : pages.entrySet()) info.put(p.getKey(), c.base + p.getValue());
            info.put("deviceId", r.deviceId);
            info.put("mac", r.mac);
            info.put("online", r.wifiName != null && !r.wifiName.isEmpty());
            info.put("battery", pen.get("robotBattery"));
            info.put("speaker", pen.get("robotSpeaker"));
            info.put("lcd", pen.get("robotLcd"));
            info.put("userApkVersion", r.apkVersion);
            info.put("userResourceVersion", r.resourceVersion);
            info.put("isUpgrade", r.upgradeUntil > 0);
            info.put("isResourceUpgrade", r.resourceUpgradeUntil > 0);
            return info;
        });

        // ApiRequests.bindDevice(deviceId, wifiName): binds a known robot that no other child has.
        server.on("/app/pet/bind-device.vpage", c -> {
            Store.Session s = c.session();
            String deviceId = c.required("deviceId");
            Robot r = robots.get(deviceId);
            if (r == null) throw new Call.Fail(Call.REFUSED, "未找到该设备");
            if (r.studentId != 0 && r.studentId != s.studentId) throw new Call.Fail(Call.REFUSED, "该设备已被其他账号绑定");
            Robot other = boundRobot(s.studentId);
            if (other != null && other != r) throw new Call.Fail(Call.REFUSED, "已绑定其他托比，请先解绑");
            r.studentId = s.studentId;
            r.wifiName = c.str("wifiName");
            r.bindTime = System.currentTimeMillis();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("deviceId", r.deviceId);
            out.put("bindTime", r.bindTime);
            return out;
        });

        // ApiRequests.unbindDevice: frees the child's robot (its reminders and Wi-Fi are forgotten).
        server.on("/app/pet/unbind-device.vpage", c -> {
            Robot r = requireRobot(c);
            r.studentId = 0;
            r.wifiName = null;
            r.bindTime = 0;
            r.reminders.replaceAll((k, v) -> false);
            return new LinkedHashMap<>();
        });

        // ApiRequests.checkRobotUpgrade: RobotUpdateInfo against the release; the bound robot's versions,
        // else the apkVer sent.
        server.on("/app/pet/upgrade-check.vpage", c -> {
            Map<String, Object> rel = release();
            Robot r = boundRobot(c.session().studentId);
            if (r != null) settle(r);
            String apk = r != null ? r.apkVersion : c.str("apkVer");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("description", rel.get("description"));
            info.put("resourceDesc", rel.get("resourceDesc"));
            info.put("apkVersion", rel.get("apkVersion"));
            info.put("resourceVersion", rel.get("resourceVersion"));
            info.put("apkVerUpdate", !apk.isEmpty() && compareVersions(apk, (String) rel.get("apkVersion")) < 0
                    && (r == null || r.upgradeUntil == 0));
            info.put("resourceUpdate", r != null && r.resourceUpgradeUntil == 0
                    && compareVersions(r.resourceVersion, (String) rel.get("resourceVersion")) < 0);
            return info;
        });

        // ApiRequests.upgradePet: starts the firmware upgrade of an online robot that is behind.
        server.on("/app/pet/upgrade.vpage", c -> {
            Robot r = requireRobot(c);
            if (r.wifiName == null || r.wifiName.isEmpty()) throw new Call.Fail(Call.REFUSED, "托比不在线");
            if (r.upgradeUntil > 0 || r.resourceUpgradeUntil > 0) throw new Call.Fail(Call.REFUSED, "托比正在升级");
            if (compareVersions(r.apkVersion, (String) release().get("apkVersion")) >= 0) {
                throw new Call.Fail(Call.REFUSED, "已经是最新版本");
            }
            r.upgradeUntil = System.currentTimeMillis() + ((Number) release().get("upgradeSeconds")).longValue() * 1000;
            return new LinkedHashMap<>();
        });

        // ApiRequests.upgradePetResource: the same for the resource package.
        server.on("/app/pet/resource/upgrade.vpage", c -> {
            Robot r = requireRobot(c);
            if (r.wifiName == null || r.wifiName.isEmpty()) throw new Call.Fail(Call.REFUSED, "托比不在线");
            if (r.upgradeUntil > 0 || r.resourceUpgradeUntil > 0) throw new Call.Fail(Call.REFUSED, "托比正在升级");
            if (compareVersions(r.resourceVersion, (String) release().get("resourceVersion")) >= 0) {
                throw new Call.Fail(Call.REFUSED, "当前已是最新资源");
            }
            r.resourceUpgradeUntil = System.currentTimeMillis()
                    + ((Number) release().get("resourceUpgradeSeconds")).longValue() * 1000;
            return new LinkedHashMap<>();
        });

        // ApiRequests.getPetReminderInfo: a list of {reminder name: on}.
        server.on("/app/pet/reminder-info.vpage", c -> {
            Robot r = requireRobot(c);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Boolean> e : r.reminders.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put(e.getKey(), e.getValue());
                list.add(m);
            }
            return list;
        });

        // ApiRequests.changeRemind(type, flag): the reminder's name is the parameter's name.
        server.on("/app/pet/change-remind.vpage", c -> {
            Robot r = requireRobot(c);
            Map<String, Object> changed = new LinkedHashMap<>();
            for (Map.Entry<String, String> p : c.params.entrySet()) {
                if (r.reminders.containsKey(p.getKey())) {
                    r.reminders.put(p.getKey(), Boolean.parseBoolean(p.getValue()));
                    changed.put(p.getKey(), r.reminders.get(p.getKey()));
                }
            }
            if (changed.isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "未知的提醒");
            return changed;
        });

        // ApiRequests.uploadAppInfo: the phone's Bluetooth, location and power-save state at a robot search.
        server.on("/app/user/app-info.vpage", c -> {
            Store.Session s = c.session();
            Map<String, Object> info = new LinkedHashMap<>(c.params);
            info.remove("sig");
            appInfos.put(s.studentId, info);
            return new LinkedHashMap<>();
        });

        // The robot's web pages (help, parental care, reminders, device control) opened from the detail page. The
        // reminders page reads and switches the reminders through the app's ajax proxy (external.requestProxy,
        // AbstractJsBridgeWebViewFragment), which sends the app's session with the request; the answer comes back
        // to the named function as {callbackId, data (base64 of the reply), status}.
        server.on("/pen/robot/*", c -> new Server.Raw(("<html><head><meta charset=\"utf-8\"></head><body><h3>托比</h3>"
                + (!c.path.endsWith("/remind.html") ? "<p>" + c.path + "</p>" : "<div id=\"list\"></div><script>"
                + "function ask(url,data,handler){external.requestProxy(JSON.stringify({url:url,method:data?'POST':'GET',"
                + "data:data,contentType:'application/x-www-form-urlencoded',callbackId:url,successHandler:handler}))}"
                + "function read(a){return JSON.parse(decodeURIComponent(escape(atob(a.data))))}"
                + "function flip(e){ask('app/pet/change-remind.vpage',encodeURIComponent(e.dataset.k)+'='+e.checked,'changed')}"
                + "function shown(a){var h='';(read(a).data||[]).forEach(function(m){for(var k in m)h+='<p><label>'+k"
                + "+' <input type=checkbox data-k='+k+(m[k]?' checked':'')+' onchange=flip(this)></label></p>'});"
                + "document.getElementById('list').innerHTML=h}"
                + "function changed(a){if(!read(a).success)ask('app/pet/reminder-info.vpage','','shown')}"
                + "ask('app/pet/reminder-info.vpage','','shown')</script>") + "</body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html;charset=UTF-8"));
    }

    // ---------------------------------------------------------------- pen

    private Map<String, Object> penOf(long studentId) {
        for (Map<String, Object> p : pens.values()) {
            if (((Number) p.get("studentId")).longValue() == studentId) return p;
        }
        return null;
    }

    /** The firmware package whose key starts the given value (model) or equals it (appName); null if none. */
    private Map<String, Object> firmwarePackage(String key, String value) {
        for (Map<String, Object> p : Store.list(pen, "firmwarePackages")) {
            String v = (String) p.get(key);
            if ("model".equals(key) ? value.startsWith(v) : value.equals(v)) return p;
        }
        return null;
    }

    /** The bytes of a firmware file: its name, so each release has its own content and MD5. */
    private static String firmwareImage(String name) {
        return "pen firmware " + name + "\n";
    }

    private void registerPen(Server server) {
        // SpenApi.getSpenAuth(clientId): the pen service's grant for the signed-in child.
        server.on("/app/auth/spen.vpage", c -> {
            Store.Session s = c.session();
            c.required("clientId");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("studentId", s.studentId);
            out.put("token", s.token);
            out.put("hasPen", penOf(s.studentId) != null);
            return out;
        });

        // SpenApi.hasPen: whether a pen is bound to the child.
        server.on("/app/spen/homework/has-pen.vpage", c -> penOf(c.session().studentId) != null);

        // SpenApi.getBaseInfo(mac): the pen's owner; a pen that is not the child's is refused.
        server.on("/app/spen/baseInfo.vpage", c -> {
            Store.Session s = c.session();
            Map<String, Object> p = pens.get(c.required("mac"));
            if (p == null) throw new Call.Fail(Call.REFUSED, "未找到该智慧笔");
            if (((Number) p.get("studentId")).longValue() != s.studentId) throw new Call.Fail(Call.REFUSED, "该智慧笔已绑定其他账号");
            return new LinkedHashMap<>(p);
        });

        // SpenApi.reportPenInfo(mac, studentId, batteryRate): keeps the pen's battery.
        server.on("/app/spen/penInfo.vpage", c -> {
            Store.Session s = c.session();
            Map<String, Object> p = pens.get(c.required("mac"));
            if (p == null || ((Number) p.get("studentId")).longValue() != s.studentId) {
                throw new Call.Fail(Call.REFUSED, "未找到该智慧笔");
            }
            p.put("batteryRate", c.num("batteryRate", 0));
            return new LinkedHashMap<>(p);
        });

        // SpenApi.getHomeworkIndex(segmentLessonId, pumaPageId): the pen homework of a lesson of the child, or of the
        // lesson whose paper holds the page (its homework pages, StudyRoutes.homeworkPaper), as paper-index gives it.
        server.on("/app/spen/homework/index.vpage", c -> {
            Store.Session s = c.session();
            String lessonId = c.str("segmentLessonId"), pageId = c.str("pumaPageId");
            for (StudyRoutes.Lesson l : study.allLessons(s.studentId)) {
                if (String.valueOf(l.segmentLessonId).equals(lessonId) || pageId.startsWith(StudyRoutes.homeworkPaper(l.segmentLessonId))) {
                    return study.penHomework(c, s.studentId, l);
                }
            }
            throw new Call.Fail(Call.BAD_PARAM, "作业不存在");
        });

        // PenPaperWriteActivityViewModel.commitHomework(homeworkId): a homework paper (hw<segmentLessonId>, as the
        // pack rows name it) written with the pen handed in: needs a pen, once per paper, after the lesson.
        server.on("/app/study/paper-commit.vpage", c -> {
            Store.Session s = c.session();
            if (penOf(s.studentId) == null) throw new Call.Fail(Call.REFUSED, "请先连接智慧笔");
            String homeworkId = c.required("homeworkId");
            for (StudyRoutes.Lesson l : study.allLessons(s.studentId)) {
                if (!("hw" + l.segmentLessonId).equals(homeworkId)) continue;
                if (l.end > System.currentTimeMillis()) throw new Call.Fail(Call.REFUSED, "下课后才能提交");
                if (!study.homeworkHandedIn(s.studentId, l.segmentLessonId)) throw new Call.Fail(Call.REFUSED, "该试卷已提交");
                return Map.of("homeworkId", homeworkId, "segmentLessonId", String.valueOf(l.segmentLessonId));
            }
            throw new Call.Fail(Call.BAD_PARAM, "作业不存在");
        });

        // SpenApi.submitNoteByPen(data): the class notes of a lesson written with the pen ({lessonSegmentId, pics:
        // [{pageId, handwritingCount, picUrl, handwritingUrl}]}); each page joins the child's pen notes ("全部笔记").
        server.on("/app/course/lesson/note/submitByPen.vpage", c -> {
            Store.Session s = c.session();
            Object parsed = Json.parse(c.required("data"));
            if (!(parsed instanceof Map)) throw new Call.Fail(Call.BAD_PARAM, "参数错误");
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) parsed;
            Object pics = data.get("pics");
            if (!(pics instanceof List) || ((List<?>) pics).isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "没有笔记页");
            Notes book = notesOf(s.studentId);
            long t = System.currentTimeMillis();
            for (Object o : (List<?>) pics) {
                String pageId = String.valueOf(((Map<?, ?>) o).get("pageId"));
                boolean known = false;
                for (Img i : book.imgs.values()) known |= i.pageId.equals(pageId);
                if (!known) addImg(book, "img-" + s.studentId + "-" + pageId, pageId, "课堂笔记", t);
            }
            notesSubmitted.computeIfAbsent(s.studentId, k -> new ArrayList<>()).add(data);
            return Map.of("lessonSegmentId", String.valueOf(data.get("lessonSegmentId")), "pages", ((List<?>) pics).size());
        });

        // PenWriteActivityViewModel / PenNoteActivityViewModel.commitHomework(lessonId): pen homework handed in; a
        // lesson of the child that is over has its homework done (its paper FINISHED, with its report).
        server.on("/app/spen/homework/spen-commit.vpage", c -> {
            Store.Session s = c.session();
            if (penOf(s.studentId) == null) throw new Call.Fail(Call.REFUSED, "请先连接智慧笔");
            Map<String, Object> commit = new LinkedHashMap<>();
            commit.put("lessonId", c.required("lessonId"));
            commit.put("commitTime", System.currentTimeMillis());
            for (StudyRoutes.Lesson l : study.allLessons(s.studentId)) {
                if (String.valueOf(l.segmentLessonId).equals(commit.get("lessonId")) && l.end < System.currentTimeMillis()) {
                    study.homeworkHandedIn(s.studentId, l.segmentLessonId);
                }
            }
            commits.computeIfAbsent(s.studentId, k -> new ArrayList<>()).add(commit);
            return commit;
        });

        // SpenApi.getClassMaterial(segmentLessonId, roomId, sid), through LiveHelper.queryMaterial: the class-notes
        // paper of a lesson's class room (SpenMaterial under spenMaterial): two blank pages the pen writes on, each with
        // its mark (one writing area over the whole page, which the class-notes screen shows), for the signed-in child.
        // Its pages are named by their dot-paper address as the homework's are: owner the lesson, book 2 its notes.
        server.on("/app/course/query/material.vpage", c -> {
            Store.Session s = c.session();
            if (!String.valueOf(s.studentId).equals(c.str("sid"))) throw new Call.Fail(Call.REFUSED, "学生不匹配");
            String paperId = "CN" + c.required("segmentLessonId");
            String roomId = c.str("roomId");
            List<Map<String, Object>> pages = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                String pageId = "TSD_1715_" + c.required("segmentLessonId") + "_2_" + i;
                pages.add(Map.of("pageId", pageId, "pumaPageId", pageId, "pageUrl", c.base + "/pen/pages/" + pageId + ".png",
                        "ossMarkPath", c.base + "/pen/marks/" + pageId + ".json", "pageExt",
                        Map.of("paperWidth", 210.0, "paperHeight", 297.0, "pixelWidth", 420, "pixelHeight", 594)));
            }
            Map<String, Object> material = new LinkedHashMap<>();
            material.put("paperId", paperId);
            material.put("paperType", "CLAZZ_NOTE");
            material.put("roomId", roomId == null ? "" : roomId);
            material.put("pageList", pages);
            return Map.of("spenMaterial", material);
        });
    }

    // ---------------------------------------------------------------- notes

    private Notes notesOf(long studentId) {
        Notes book = notes.get(studentId);
        if (book == null) {
            book = new Notes();
            notes.put(studentId, book);
            newFolder(book, "all-" + studentId, "全部笔记", DEFAULT, System.currentTimeMillis());
        }
        return book;
    }

    private static Folder newFolder(Notes book, String id, String name, String type, long t) {
        Folder f = new Folder();
        f.id = id;
        f.name = name;
        f.type = type;
        f.ct = t;
        f.ut = t;
        book.folders.put(id, f);
        return f;
    }

    private static Img addImg(Notes book, String id, String pageId, String name, long t) {
        Img img = new Img();
        img.id = id;
        img.pageId = pageId;
        img.name = name;
        img.ct = t;
        img.ut = t;
        book.imgs.put(id, img);
        for (Folder f : book.folders.values()) if (DEFAULT.equals(f.type)) place(f, id, null);
        return img;
    }

    /** Puts the image right after the placement at index `after` (-1: first; null: last). */
    private static void place(Folder f, String imgId, Integer after) {
        int at = after == null ? f.imgIds.size() : after + 1;
        f.imgIds.add(at, imgId);
        f.order.add(at, new long[]{0});
        for (int i = 0; i < f.order.size(); i++) f.order.get(i)[0] = (i + 1) * STEP;
        f.ut = System.currentTimeMillis();
    }

    private static String position(Folder f, int index) {
        return String.format("%010d", f.order.get(index)[0]);
    }

    private static String positionId(Folder f, String imgId) {
        return f.id + ":" + imgId;
    }

    private Map<String, Object> folderJson(Folder f, long studentId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", f.id);
        m.put("name", f.name);
        m.put("studentId", studentId);
        m.put("type", f.type);
        m.put("hidden", f.hidden);
        m.put("ct", f.ct);
        m.put("ut", f.ut);
        return m;
    }

    private Map<String, Object> imgJson(Call c, Img img, long studentId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", img.id);
        m.put("studentId", studentId);
        m.put("pageId", img.pageId);
        m.put("name", img.name);
        m.put("url", c.base + "/pen/pages/" + img.pageId + ".png");
        m.put("ct", img.ct);
        m.put("ut", img.ut);
        return m;
    }

    /** The CUSTOM folders holding the image (its tags). */
    private List<String> hotFolderIds(Notes book, String imgId) {
        List<String> ids = new ArrayList<>();
        for (Folder f : book.folders.values()) if (CUSTOM.equals(f.type) && f.imgIds.contains(imgId)) ids.add(f.id);
        return ids;
    }

    private Map<String, Object> positionItem(Call c, Notes book, Folder f, int index, long studentId) {
        String imgId = f.imgIds.get(index);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("img", imgJson(c, book.imgs.get(imgId), studentId));
        m.put("positionId", positionId(f, imgId));
        m.put("position", position(f, index));
        m.put("hotFolderIds", hotFolderIds(book, imgId));
        return m;
    }

    private Folder folder(Notes book, String id) {
        Folder f = book.folders.get(id);
        if (f == null) throw new Call.Fail(Call.REFUSED, "标签不存在");
        return f;
    }

    private Img img(Notes book, String id) {
        Img img = book.imgs.get(id);
        if (img == null) throw new Call.Fail(Call.REFUSED, "笔记不存在");
        return img;
    }

    private static String folderName(Call c, Notes book, Folder self) {
        String name = c.required("name");
        if (name.length() > 20) throw new Call.Fail(Call.BAD_PARAM, "标签名称最多20个字");
        for (Folder f : book.folders.values()) {
            if (f != self && f.name.equalsIgnoreCase(name)) throw new Call.Fail(Call.REFUSED, "标签已存在");
        }
        return name;
    }

    /** Indexes of up to size placements after the cursor (or, before=true, the last ones before it), in order. */
    private static List<Integer> page(Folder f, String cursor, boolean before, int size) {
        long at = cursor.isEmpty() || "null".equals(cursor) ? (before ? Long.MAX_VALUE : 0) : Long.parseLong(cursor);
        List<Integer> out = new ArrayList<>();
        if (before) {
            for (int i = f.order.size() - 1; i >= 0 && out.size() < size; i--) if (f.order.get(i)[0] < at) out.add(0, i);
        } else {
            for (int i = 0; i < f.order.size() && out.size() < size; i++) if (f.order.get(i)[0] > at) out.add(i);
        }
        return out;
    }

    private void registerNotes(Server server) {
        // PenNoteManagerRepo.listFolders: every folder of the child, "全部笔记" first.
        server.on("/app/spen/studyImg/folder/all.vpage", c -> {
            Store.Session s = c.session();
            List<Object> list = new ArrayList<>();
            for (Folder f : notesOf(s.studentId).folders.values()) list.add(folderJson(f, s.studentId));
            return list;
        });

        // PenNoteManagerRepo.addFolder(name): a new tag (CUSTOM folder), names unique ignoring case.
        server.on("/app/spen/studyImg/folder/add.vpage", c -> {
            Store.Session s = c.session();
            Notes book = notesOf(s.studentId);
            String name = folderName(c, book, null);
            Folder f = newFolder(book, "f-" + s.studentId + "-" + Store.randomHex(4), name, CUSTOM, System.currentTimeMillis());
            return folderJson(f, s.studentId);
        });

        // PenNoteManagerRepo.renameFolder(id, name): tags only.
        server.on("/app/spen/studyImg/folder/rename.vpage", c -> {
            Notes book = notesOf(c.session().studentId);
            Folder f = folder(book, c.required("id"));
            if (!CUSTOM.equals(f.type)) throw new Call.Fail(Call.REFUSED, "该文件夹不能重命名");
            f.name = folderName(c, book, f);
            f.ut = System.currentTimeMillis();
            return true;
        });

        // PenNoteManagerRepo.addImgToFolder(folderId, imgId): tags a page (at the folder's end).
        server.on("/app/spen/studyImg/folder/img/add.vpage", c -> {
            Notes book = notesOf(c.session().studentId);
            Folder f = folder(book, c.required("folderId"));
            Img img = img(book, c.required("imgId"));
            if (!f.imgIds.contains(img.id)) place(f, img.id, null);
            return true;
        });

        // PenNoteManagerRepo.removeImgFromFolder(folderId, imgId): untags a page ("全部笔记" keeps every page).
        server.on("/app/spen/studyImg/folder/img/del.vpage", c -> {
            Notes book = notesOf(c.session().studentId);
            Folder f = folder(book, c.required("folderId"));
            Img img = img(book, c.required("imgId"));
            if (!CUSTOM.equals(f.type)) throw new Call.Fail(Call.REFUSED, "不能从全部笔记中移除");
            int i = f.imgIds.indexOf(img.id);
            if (i < 0) throw new Call.Fail(Call.REFUSED, "该笔记不在此标签中");
            f.imgIds.remove(i);
            f.order.remove(i);
            f.ut = System.currentTimeMillis();
            return true;
        });

        // PenNoteManagerRepo.fetchImgDetail(imgId): ImgDetailResponse.
        server.on("/app/spen/studyImg/folder/img/detail.vpage", c -> {
            Store.Session s = c.session();
            Notes book = notesOf(s.studentId);
            Img img = img(book, c.required("imgId"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("img", imgJson(c, img, s.studentId));
            out.put("hotFolderIds", hotFolderIds(book, img.id));
            return out;
        });

        // PenNoteManagerRepo.moveImg(folderId, imgId, prevPositionId): puts the page after that placement
        // (first when none is given).
        server.on("/app/spen/studyImg/folder/img/move.vpage", c -> {
            Notes book = notesOf(c.session().studentId);
            Folder f = folder(book, c.required("folderId"));
            Img img = img(book, c.required("imgId"));
            int from = f.imgIds.indexOf(img.id);
            if (from < 0) throw new Call.Fail(Call.REFUSED, "该笔记不在此文件夹中");
            String prev = c.str("prevPositionId");
            f.imgIds.remove(from);
            f.order.remove(from);
            int after = -1;
            if (!prev.isEmpty()) {
                for (int i = 0; i < f.imgIds.size(); i++) if (positionId(f, f.imgIds.get(i)).equals(prev)) after = i;
                if (after < 0) {
                    place(f, img.id, from - 1);
                    throw new Call.Fail(Call.BAD_PARAM, "位置不存在");
                }
            }
            place(f, img.id, after);
            return true;
        });

        // PenNoteManagerRepo.loopImgPosition(folderId, scrollPosition, scrollBefore, size): the next (or,
        // with scrollBefore, the previous) pages from the cursor, in order; scrollPosition is the new cursor.
        server.on("/app/spen/studyImg/folder/loopImgPosition.vpage", c -> {
            Store.Session s = c.session();
            Notes book = notesOf(s.studentId);
            Folder f = folder(book, c.required("folderId"));
            boolean before = Boolean.parseBoolean(c.str("scrollBefore"));
            int size = (int) Math.max(1, Math.min(50, c.num("size", 10)));
            String cursor = c.str("scrollPosition");
            List<Integer> idx = page(f, cursor, before, size);
            List<Object> data = new ArrayList<>();
            for (int i : idx) data.add(positionItem(c, book, f, i, s.studentId));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("scrollPosition", idx.isEmpty() ? cursor : position(f, before ? idx.get(0) : idx.get(idx.size() - 1)));
            out.put("data", data);
            return out;
        });

        // PenNoteManagerRepo.fetchPositionAround(positionId): the page with up to five on each side. The app
        // reads this whole reply as PositionAroundResponse, so the window bounds and the folder sit beside data.
        server.on("/app/spen/studyImg/folder/fetchPositionAround.vpage", c -> {
            Store.Session s = c.session();
            Notes book = notesOf(s.studentId);
            String positionId = c.required("positionId");
            int colon = positionId.lastIndexOf(':');
            Folder f = colon < 0 ? null : book.folders.get(positionId.substring(0, colon));
            int at = f == null ? -1 : f.imgIds.indexOf(positionId.substring(colon + 1));
            if (at < 0) throw new Call.Fail(Call.REFUSED, "笔记不存在");
            int from = Math.max(0, at - 5), to = Math.min(f.imgIds.size() - 1, at + 5);
            List<Object> beforeList = new ArrayList<>(), afterList = new ArrayList<>();
            for (int i = from; i < at; i++) beforeList.add(positionItem(c, book, f, i, s.studentId));
            for (int i = at + 1; i <= to; i++) afterList.add(positionItem(c, book, f, i, s.studentId));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("focus", positionItem(c, book, f, at, s.studentId));
            data.put("beforeList", beforeList);
            data.put("afterList", afterList);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("firstPosition", position(f, from));
            out.put("lastPosition", position(f, to));
            out.put("folder", folderJson(f, s.studentId));
            out.put("data", data);
            return Server.Raw.json(out);
        });

        // PenNoteManagerRepo.renameImg(id or pageId, name).
        server.on("/app/spen/studyImg/img/rename.vpage", c -> {
            Notes book = notesOf(c.session().studentId);
            String name = c.required("name");
            if (name.length() > 30) throw new Call.Fail(Call.BAD_PARAM, "名称最多30个字");
            Img img = null;
            if (!c.str("id").isEmpty()) {
                img = img(book, c.str("id"));
            } else {
                for (Img i : book.imgs.values()) if (i.pageId.equals(c.str("pageId"))) img = i;
                if (img == null) throw new Call.Fail(Call.REFUSED, "笔记不存在");
            }
            img.name = name;
            img.ut = System.currentTimeMillis();
            return true;
        });

        // The pen service host (AppConfig.penHost). BBPenUpdateManager.performValidationRequest(mac): a pen of the
        // platform (seed pen.pens) is licensed for the app (status 1), any other pen is not; with the upload settings.
        server.on("/v1/celebi/bPen/status.vpage", c -> {
            boolean known = pens.containsKey(c.required("mac").toUpperCase());
            return Server.Raw.json(Map.of("status", known ? 1 : 0, "uploadInterval", 5, "heartBeat", 2000));
        });

        // BBPenUpdateManager.requestUpdate(supplier, oldVersion): the supplier's released firmware (seed
        // pen.firmware), its file URL and the MD5 of that file; an unknown supplier has none (no url).
        server.on("/v1/celebi/bPen/updater.vpage", c -> {
            String version = firmware.get(c.required("supplier"));
            if (version == null) return Server.Raw.json(Map.of());
            String name = c.str("supplier") + "-" + version + ".bin";
            return Server.Raw.json(Map.of("version", version, "url", c.base + "/pen/firmware/" + name,
                    "md5", Protocol.md5(firmwareImage(name))));
        });
        // PenStandBluetoothManager.getBindPenStandList(): the pen stand (seed pen.seats) bound to the child sid, the
        // only one the app may connect to; bind false when the child has none.
        server.on("/v1/celebi/bPen/loadPenSeatByUserId.vpage", c -> {
            String sid = c.required("sid");
            for (Map<String, Object> seat : Store.list(pen, "seats")) {
                if (sid.equals(String.valueOf(seat.get("studentId")))) {
                    return Server.Raw.json(Map.of("success", true, "bind", true, "data", Map.of("mac", seat.get("mac"))));
                }
            }
            return Server.Raw.json(Map.of("success", true, "bind", false));
        });

        // CorrectDataManager.getPageInfoOrigin(pageId, sid): a written page's result view (DrawActivity): the page
        // (pumaInfo/pageInfo: its size and base map) and whose it is. The pages are the children's note pages (seed
        // pen.notes); a page of another child than sid gives only the blank page (success false); no teacher has
        // marked questions on them, so questionCoordinates and expansions are empty.
        server.on("/v1/celebi/bPen/teacherHandwrote.vpage", c -> {
            String pageId = c.required("pageId");
            long owner = 0;
            for (Map.Entry<Long, Notes> e : notes.entrySet()) {
                for (Img i : e.getValue().imgs.values()) if (pageId.equals(i.pageId)) owner = e.getKey();
            }
            if (owner == 0) return Server.Raw.json(Map.of("success", false, "message", "未找到该页面"));
            String url = c.base + "/pen/pages/" + pageId + ".png";
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("pageId", pageId);
            page.put("uniqueIdPerPage", pageId);
            page.put("pixelWidth", 420);
            page.put("pixelHeight", 594);
            page.put("pumaUrl", url);
            String sid = c.str("sid");
            if (sid != null && !sid.isEmpty() && !sid.equals(String.valueOf(owner))) {
                return Server.Raw.json(Map.of("success", false, "message", "该页面不是该学生的", "pumaInfo", page));
            }
            Store.Student student = server.store().students.get(owner);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("studentId", owner);
            data.put("studentName", student == null ? "" : student.name);
            data.put("pageInfo", page);
            data.put("judgingImg", Map.of("studentAndTeacherBaseMapUrl", url, "studentBaseMapUrl", url));
            data.put("questionCoordinates", List.of());
            data.put("expansions", List.of());
            return Server.Raw.json(Map.of("success", true, "pumaInfo", page, "data", data));
        });
        // The firmware package service (PDotUploadApiManager's host). BBPenUpdateManager.requestPenName: the package
        // of the pen's model (seed pen.firmwarePackages; "TD-810" is "TD810"), bare {appName}; {} for another model.
        server.on("/dai/pkg/identifyPenFirmware", c -> {
            Map<String, Object> p = firmwarePackage("model", c.required("model").replace("-", ""));
            return Server.Raw.json(p == null ? Map.of() : Map.of("appName", p.get("appName")));
        });
        // requestPenUpdate(appName): the package's release as a task {url, version} when the pen's version is older;
        // no task when it is not, or for an unknown package.
        server.on("/dai/pkg/checkForUpdates", c -> {
            Map<String, Object> p = firmwarePackage("appName", c.required("appName"));
            if (p == null || compareVersions(c.str("appVersion"), (String) p.get("version")) >= 0) return Server.Raw.json(Map.of());
            String name = p.get("appName") + "-" + p.get("version") + ".bin";
            return Server.Raw.json(Map.of("task", Map.of("url", c.base + "/pen/firmware/" + name, "version", p.get("version"))));
        });
        // The audio explanation (YQPenRecordActivity, YQPenMarkManager on the same host). identifyQuestionWithUms: the
        // question under the points the pen marked (ums, one message a line); no page here holds questions, so none is
        // found and the explanation goes without one. putTtalk: the explanation handed in, its points' file and its
        // recording (resources.ums, resources.vox with its duration), kept by its targetQid.
        server.on("/dai/puma/ctx/identifyQuestionWithUms", c -> {
            c.required("ums");
            return Server.Raw.json(Map.of("success", false, "msg", "未识别到题目"));
        });
        server.on("/dai/dotvox/v1/*", c -> {
            if (!c.path.endsWith("/putTtalk") || !(c.json instanceof Map)) throw new Call.Fail(Call.BAD_PARAM, "参数错误");
            Map<?, ?> talk = (Map<?, ?>) c.json, res = talk.get("resources") instanceof Map ? (Map<?, ?>) talk.get("resources") : Map.of();
            Object ums = res.get("ums") instanceof Map ? ((Map<?, ?>) res.get("ums")).get("file") : null;
            Object vox = res.get("vox") instanceof Map ? ((Map<?, ?>) res.get("vox")).get("file") : null;
            if (ums == null || vox == null || String.valueOf(ums).isEmpty() || String.valueOf(vox).isEmpty()) {
                return Server.Raw.json(Map.of("success", false, "msg", "缺少笔迹或录音"));
            }
            talks.put(String.valueOf(talk.get("targetQid")), talk);
            return Server.Raw.json(Map.of("success", true));
        });
        // PDotUploadApiManager.uploadPDotFile: a zip of the pen's point data (multipart file "ums") to
        // /api/gw/ums/<supplier>/android/<app key>, checked against its md5 and kept per pen (penMac) with the user,
        // scene and time; the callers read success.
        server.on("/api/gw/ums/*", c -> {
            byte[] ums = c.files.get("ums");
            if (ums == null || ums.length == 0) throw new Call.Fail(Call.BAD_PARAM, "没有点阵数据");
            if (!c.str("md5").isEmpty() && !c.str("md5").equalsIgnoreCase(Protocol.md5hex(ums))) {
                throw new Call.Fail(Call.BAD_PARAM, "点阵数据校验失败");
            }
            String mac = c.required("penMac"), tail = c.path.substring(c.path.indexOf("/ums/") + 5);
            Map<String, Object> upload = new LinkedHashMap<>();
            upload.put("supplier", tail.substring(0, tail.indexOf('/')));
            upload.put("penMac", mac);
            upload.put("userId", c.str("userId"));
            upload.put("scene", c.str("scene"));
            upload.put("size", ums.length);
            upload.put("time", System.currentTimeMillis());
            upload.put("count", umsUploads.computeIfAbsent(mac, k -> new ArrayList<>()).size() + 1);
            umsUploads.get(mac).add(new Object[] {upload, ums});
            return upload;
        });
        server.on("/pen/firmware/*", c -> new Server.Raw(
                firmwareImage(c.path.substring(c.path.lastIndexOf('/') + 1)).getBytes(java.nio.charset.StandardCharsets.UTF_8),
                "application/octet-stream"));

        // A class-notes page's mark (markData): its one writing area, the whole page image (420 x 594, as below).
        server.on("/pen/marks/*", c -> new Server.Raw(("{\"img_width\":420,\"img_height\":594,\"expansions\":[{\"coordinate\":"
                + "[{\"x\":0,\"y\":0},{\"x\":420,\"y\":0},{\"x\":420,\"y\":594},{\"x\":0,\"y\":594}]}]}")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json"));

        // The page images the study images link to: a blank exercise page with its page id.
        server.on("/pen/pages/*", c -> {
            String name = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".png", "");
            BufferedImage page = new BufferedImage(420, 594, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = page.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 420, 594);
            g.setColor(new Color(0xB0BEC5));
            for (int y = 80; y < 560; y += 32) g.drawLine(30, y, 390, y);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
            g.drawString(name, 30, 50);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(page, "png", out);
            } catch (IOException e) {
                throw new Call.Fail(Call.BAD_PARAM, e.getMessage());
            }
            return new Server.Raw(out.toByteArray(), "image/png");
        });
    }
}
