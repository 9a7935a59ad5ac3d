/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The paths of the account part (signin, checkfillinfo, setting, mine, address_manage, message): image and
 * SMS captchas, sign-in by password or SMS code, sign-up, choosing a child, log-out, password and mobile
 * changes, profile, schools and regions, delivery addresses, messages, course search and hot words, the "mine" tab's
 * entries, the teachers' short videos, push tags, the online service page. Field names are those the app's
 * Gson classes read (LoginInfo, UserInfo, RegEntryInfo, CheckStudentInfo, MobileCheckInfo, ImageTokenInfo,
 * UserInfoData, ChooseChildData, SaveSchoolResponse, ResponseAddress.AddressBody, MessageListRespData...).
 */
package com.sybenor.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountRoutes implements Routes {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** The rule ChangePwdFragment shows: 8-14 letters and digits with upper and lower case and a digit. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{8,14}$");
    private static final int PAGE = 20;
    private static final int MAX_ADDRESSES = 10;

    private Store store;
    private Map<String, Object> seed;

    @Override
    @SuppressWarnings("unchecked")
    public void register(Server server) {
        store = server.store();
        seed = store.seed();
        for (Map<String, Object> w : Store.list((Map<String, Object>) seed.get("hotWords"), "words")) {
            searches.put((String) w.get("word"), ((Number) w.get("count")).longValue());
        }

        server.on("/app/auth/mobileCheck.vpage", c -> {
            Store.Account a = store.accounts.get(mobile(c, "mobile"));
            return map("toLogin", a != null, "hasPwd", a != null && a.hasPassword());
        });

        server.on("/app/captcha/img.vpage", c -> {
            String answer = Store.randomDigits(4);
            String token = Store.randomHex(12);
            store.issue(store.captchas, token, answer, "", 5);
            return map("imgToken", token, "captcha", Base64.getEncoder().encodeToString(Captcha.png(answer)));
        });

        server.on("/app/captcha/imgcheck.vpage", c -> {
            if (!store.consume(store.captchas, c.required("imgToken"), c.str("imgCaptcha"))) {
                throw new Call.Fail(Call.REFUSED, "图形验证码错误，请重新输入");
            }
            return map();
        });

        server.on("/app/captcha/sms.vpage", c -> {
            String mobile = mobile(c, "mobile");
            String type = c.str("type");
            if ("FORGET_PWD".equals(type) && !store.accounts.containsKey(mobile)) {
                throw new Call.Fail(Call.REFUSED, "该手机号未注册");
            }
            Store.Session s = c.sessionOrNull();
            if ("CHANGE_MOBILE".equals(type) && s != null && !mobile.equals(s.mobile) && store.accounts.containsKey(mobile)) {
                throw new Call.Fail(Call.REFUSED, "该手机号已注册，请更换其他手机号");
            }
            String code = Store.randomDigits(4);
            store.issue(store.smsCodes, mobile, code, mobile, 10);
            System.out.println("[stub-server] SMS to " + mobile + " (" + type + "): " + code);
            return map("mobile", mobile);
        });

        server.on("/app/captcha/check-sms.vpage", c -> {
            String mobile = mobile(c, "mobile");
            checkSms(mobile, c.str("smsCaptcha"));
            return map("mobile", mobile, "correctToken", store.issueProof(mobile));
        });

        server.on("/app/auth/login.vpage", c -> {
            String mobile = mobile(c, "mobile");
            Store.Account a = store.accounts.get(mobile);
            long type = c.num("loginType", 0);
            if (type == 0) {
                if (a == null) throw new Call.Fail(Call.REFUSED, "该手机号未注册");
                if (!a.hasPassword()) throw new Call.Fail(Call.REFUSED, "该账号未设置密码，请使用验证码登录");
                if (a.lockedUntil > System.currentTimeMillis()) {
                    throw new Call.Fail(Call.REFUSED, "密码错误次数过多，请10分钟后再试或使用验证码登录");
                }
                if (!a.passwordMatches(c.required("password"))) {
                    if (++a.failedLogins >= 5) {
                        a.failedLogins = 0;
                        a.lockedUntil = System.currentTimeMillis() + 10 * 60_000L;
                    }
                    throw new Call.Fail(Call.REFUSED, "密码错误");
                }
                a.failedLogins = 0;
                return loginInfo(c, a, false, null);
            }
            if (type != 1) throw new Call.Fail(Call.BAD_PARAM, "不支持的登录方式");
            checkSms(mobile, c.str("smsCaptcha"));
            boolean created = a == null;
            if (created) a = newAccount(mobile, 0);
            return loginInfo(c, a, created, store.issueProof(mobile));
        });

        server.on("/app/auth/signup/entry.vpage", c -> {
            String mobile = mobile(c, "mobile");
            checkSms(mobile, c.str("smsCaptcha"));
            Map<String, Object> r = map("mobile", mobile, "correctToken", store.issueProof(mobile));
            List<Map<String, Object>> children = new ArrayList<>();
            Store.Account a = store.accounts.get(mobile);
            if (a != null) {
                for (long id : a.studentIds) {
                    Store.Student st = store.students.get(id);
                    children.add(map("id", st.platformSid, "name", st.name, "avatar", avatar(c, st)));
                }
            } else {
                for (Map<String, Object> p : store.platformStudents) {
                    if (((List<?>) p.get("mobiles")).contains(mobile)) {
                        children.add(map("id", p.get("platformSid"), "name", p.get("name"), "avatar", ""));
                    }
                }
            }
            r.put("toChooseKid", children.size() > 1);
            r.put("toRegister", a == null);
            r.put("platformSid", children.size() == 1 ? children.get(0).get("id") : 0L);
            r.put("studentList", children);
            return r;
        });

        server.on("/app/auth/signup/checksid.vpage", c -> {
            long sid = c.num("platformSid", 0);
            Store.Student st = byPlatformSid(sid);
            if (st != null) {
                return map("platformSid", sid, "toRegister", false, "registeredMobile", Protocol.encrypt(st.mobile), "token", "");
            }
            if (platformStudent(sid) == null) throw new Call.Fail(Call.REFUSED, "未找到该学生");
            return map("platformSid", sid, "toRegister", true, "registeredMobile", "", "token", "");
        });

        server.on("/app/auth/signup.vpage", c -> {
            String mobile = mobile(c, "mobile");
            if (!store.mobileVerified(mobile)) throw new Call.Fail(Call.REFUSED, "请先验证手机号");
            long sid = c.num("platformSid", 0);
            Store.Account a = store.accounts.get(mobile);
            Store.Student st = byPlatformSid(sid);
            if (st != null) {
                if (!st.mobile.equals(mobile)) {
                    throw new Call.Fail(Call.REFUSED, "该学生已注册，请使用手机号" + masked(st.mobile) + "登录");
                }
                a.lastStudentId = st.id;
                return loginInfo(c, a, false, null);
            }
            if (a == null) return loginInfo(c, newAccount(mobile, sid), true, null);
            Map<String, Object> p = platformStudent(sid);
            Store.Student added = store.addStudent(a, sid, p == null ? "" : (String) p.get("name"));
            if (p != null) store.platformStudents.remove(p);
            a.lastStudentId = added.id;
            return loginInfo(c, a, true, null);
        });

        server.on("/app/auth/tochoosechild.vpage", c -> {
            Store.Session s = c.session();
            List<Map<String, Object>> list = new ArrayList<>();
            for (long id : store.account(s).studentIds) {
                Store.Student st = store.students.get(id);
                list.add(map("studentId", st.id, "name", st.name, "avatar", avatar(c, st), "grade", st.grade,
                        "gender", st.gender, "selected", st.id == s.studentId));
            }
            return map("mobile", Protocol.encrypt(s.mobile), "studentList", list);
        });

        server.on("/app/auth/choosechild.vpage", c -> {
            Store.Session s = c.session();
            Store.Student st = ownStudent(s, c.num("studentId", 0));
            s.studentId = st.id;
            store.account(s).lastStudentId = st.id;
            c.sendSessionCookies(s);
            Map<String, Object> user = map("avatar", avatar(c, st), "gender", st.gender, "grade", gradeNumber(st.grade),
                    "mobile", st.mobile, "realName", st.name, "studentId", st.id);
            return map("currentUser", user, "token", s.token);
        });

        server.on("/app/auth/logout.vpage", c -> {
            Store.Session s = c.session();
            store.sessions.remove(s.token);
            c.clearSessionCookies();
            return map();
        });

        server.on("/app/auth/pwd/update.vpage", c -> {
            String mobile = mobile(c, "mobile");
            String token = c.required("correctToken");
            if (!store.proofValid(token, mobile)) throw new Call.Fail(Call.REFUSED, "验证已过期，请重新获取验证码");
            String pwd = c.str("pwd");
            if (!PASSWORD.matcher(pwd).matches()) {
                throw new Call.Fail(Call.REFUSED, "密码需要8-14位，且包含大、小写字母和数字三种类型的字符");
            }
            Store.Account a = store.accounts.get(mobile);
            if (a == null) throw new Call.Fail(Call.REFUSED, "该手机号未注册");
            store.proofs.remove(token);
            a.setPassword(pwd);
            a.failedLogins = 0;
            a.lockedUntil = 0;
            return loginInfo(c, a, false, null);
        });

        server.on("/app/auth/check-mobile.vpage", c -> {
            String current = mobile(c, "curMobile");
            String mobile = mobile(c, "mobile");
            if (!store.proofValid(c.required("correctToken"), current)) {
                throw new Call.Fail(Call.REFUSED, "验证已过期，请重新验证原手机号");
            }
            if (!mobile.equals(c.str("confirmMobile"))) throw new Call.Fail(Call.REFUSED, "两次输入的手机号不一致");
            if (mobile.equals(current)) throw new Call.Fail(Call.REFUSED, "新手机号不能与原手机号相同");
            if (store.accounts.containsKey(mobile)) throw new Call.Fail(Call.REFUSED, "该手机号已注册，请更换其他手机号");
            return map();
        });

        server.on("/app/auth/update-mobile.vpage", c -> {
            String old = mobile(c, "oldMobile");
            String mobile = mobile(c, "newMobile");
            String proof = c.required("oldMobileToken");
            if (!store.proofValid(proof, old)) throw new Call.Fail(Call.REFUSED, "验证已过期，请重新验证原手机号");
            Store.Session s = c.sessionOrNull();
            if (s != null && !s.mobile.equals(old)) throw new Call.Fail(Call.REFUSED, "原手机号与当前账号不符");
            if (store.accounts.containsKey(mobile)) throw new Call.Fail(Call.REFUSED, "该手机号已注册，请更换其他手机号");
            checkSms(mobile, c.str("smsCaptcha"));
            store.proofs.remove(proof);
            Store.Account a = store.accounts.remove(old);
            a.mobile = mobile;
            store.accounts.put(mobile, a);
            for (long id : a.studentIds) store.students.get(id).mobile = mobile;
            for (Store.Session other : store.sessions.values()) {
                if (other.mobile.equals(old)) other.mobile = mobile;
            }
            return loginInfo(c, a, false, null);
        });

        server.on("/app/common/show-change-mobile.vpage", c ->
                map("flag", Boolean.TRUE.equals(seed.get("showChangeMobile")) && c.sessionOrNull() != null));

        server.on("/app/user/profile.vpage", c -> {
            Store.Session s = c.session();
            Store.Student st = ownStudent(s, c.num("studentId", 0));
            if ("POST".equals(c.method)) updateProfile(c, st);
            return map("profile", profile(c, st));
        });

        server.on("/app/user/avatar.vpage", c -> {
            Store.Student st = store.students.get(c.num("studentId", 0));
            if (st == null || st.avatarImage == null) throw new Call.Fail(Call.REFUSED, "没有头像");
            return new Server.Raw(st.avatarImage, "image/png");
        });

        server.on("/app/user/canUpdateProfile.vpage", c -> {
            Store.Student st = store.student(c.session());
            int type = (int) c.num("type", 0);
            long limit = ((Number) seed.get("profileEditLimit")).longValue();
            int used = st.profileEdits.getOrDefault(type, 0);
            boolean can = used < limit;
            String info = can ? "本学年还可修改" + (limit - used) + "次" : "本学年修改次数已用完，如需修改请联系客服";
            return map("canUpdate", can, "info", info, "phone", Protocol.encrypt((String) seed.get("servicePhone")));
        });

        server.on("/app/user/nearSchools.vpage", c -> {
            double lat = c.decimal("lat");
            double lon = c.decimal("lon");
            List<Long> levels = new ArrayList<>();
            Matcher m = Pattern.compile("\\d+").matcher(c.str("schoolLevel"));
            while (m.find()) levels.add(Long.parseLong(m.group()));
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map<String, Object> school : Store.list(seed, "schools")) {
                if (!levels.isEmpty() && !levels.contains(((Number) school.get("level")).longValue())) continue;
                double km = distanceKm(lat, lon, ((Number) school.get("lat")).doubleValue(), ((Number) school.get("lng")).doubleValue());
                if (km > 50) continue;
                Map<String, Object> out = schoolOut(school);
                out.put("genDistance", Math.round(km * 10) / 10.0);
                near.add(out);
            }
            near.sort(Comparator.comparingDouble(o -> (Double) o.get("genDistance")));
            return map("schools", near.subList(0, Math.min(near.size(), 30)));
        });

        server.on("/app/user/getSchoolsByRegionCode.vpage", c -> {
            long code = c.num("regionCode", 0);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> school : Store.list(seed, "schools")) {
                long county = ((Number) school.get("countyCode")).longValue();
                boolean in = county == code || (code % 100 == 0 && county / 100 == code / 100)
                        || (code % 10000 == 0 && county / 10000 == code / 10000);
                if (in) found.add(schoolOut(school));
            }
            return map("schools", found);
        });

        server.on("/app/user/saveSchool.vpage", c -> {
            Store.Student st = store.student(c.session());
            Map<String, Object> school = store.school(c.num("schoolId", 0));
            st.schoolId = ((Number) school.get("id")).longValue();
            st.schoolName = (String) school.get("shortName");
            boolean sync = c.num("syncLocation", 0) == 1;
            if (sync) st.location = location(((Number) school.get("countyCode")).longValue());
            return map("location", sync ? st.location : null, "saveLocation", sync);
        });

        server.on("/app/user/saveUserRefLocation.vpage", c -> {
            Store.Student st = store.student(c.session());
            Object parsed = Json.parse(c.required("userRefLocation"));
            if (!(parsed instanceof Map)) throw new Call.Fail(Call.BAD_PARAM, "地区格式错误");
            Map<?, ?> in = (Map<?, ?>) parsed;
            long county = code(in.get("countyCode"));
            long city = code(in.get("cityCode"));
            Map<String, Object> loc = location(county > 0 ? county : city);
            if (!loc.get("cityCode").equals(city) || !loc.get("provinceCode").equals(code(in.get("provinceCode")))) {
                throw new Call.Fail(Call.REFUSED, "省市区不匹配");
            }
            st.location = loc;
            long reward = c.num("locationIncrSeaStar", 0);
            if (reward > 0 && !st.locationRewarded) {
                st.seaStars += Math.min(reward, 100);
                st.locationRewarded = true;
            }
            return map("location", loc);
        });

        server.on("/app/user/regions.vpage", c -> {
            long parent = c.num("code", 0);
            if (parent != 0 && store.region(parent) == null) throw new Call.Fail(Call.REFUSED, "地区不存在");
            List<Map<String, Object>> regions = new ArrayList<>();
            for (Map<String, Object> r : Store.list(seed, "regions")) {
                if (((Number) r.get("parent")).longValue() == parent) regions.add(map("code", r.get("code"), "name", r.get("name")));
            }
            return map("regions", regions);
        });

        server.on("/app/user/address/list.vpage", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : store.student(c.session()).addresses) out.add(addressOut(a));
            out.sort(Comparator.comparing(a -> !(Boolean) a.get("defaultAddress")));
            return map("addresses", out);
        });

        server.on("/app/user/address/detail.vpage", c ->
                map("address", addressOut(address(store.student(c.session()), c.num("id", 0)))));

        server.on("/app/user/address/remove.vpage", c -> {
            Store.Student st = store.student(c.session());
            Map<String, Object> a = address(st, c.num("id", 0));
            st.addresses.remove(a);
            if (Boolean.TRUE.equals(a.get("defaultAddress")) && !st.addresses.isEmpty()) {
                st.addresses.get(0).put("defaultAddress", true);
            }
            return map();
        });

        server.on("/app/user/address/update.vpage", c -> {
            Store.Student st = store.student(c.session());
            return map("address", addressOut(saveAddress(c, st)));
        });

        server.on("/app/msg/list.vpage", c -> {
            Store.Student st = store.student(c.session());
            String before = c.str("lastMessageDate");
            String type = c.str("messageType");
            List<Map<String, Object>> all = messages(st, type);
            List<Map<String, Object>> page = new ArrayList<>();
            int remaining = 0;
            for (Map<String, Object> m : all) {
                if (!before.isEmpty() && millis(m.get("createDatetime")) >= Long.parseLong(before)) continue;
                if (page.size() < PAGE) page.add(messageOut(m, st)); else remaining++;
            }
            Map<String, Object> messages = map("content", page, "first", before.isEmpty(), "last", remaining == 0,
                    "number", 0, "numberOfElements", page.size(), "size", PAGE, "totalElements", all.size(),
                    "totalPages", (all.size() + PAGE - 1) / PAGE, "sort", "createDatetime,desc");
            return map("messages", messages, "categorys", seed.get("messageCategories"));
        });

        server.on("/app/msg/noRead.vpage", c -> {
            int count = 0;
            for (Map<String, Object> m : store.student(c.session()).messages) if (unread(m)) count++;
            return map("counts", count);
        });

        server.on("/app/msg/noReadByType.vpage", c -> {
            Store.Student st = store.student(c.session());
            List<Map<String, Object>> info = new ArrayList<>();
            for (Map<String, Object> cat : Store.list(seed, "messageCategories")) {
                String type = cat.get("code").toString();
                List<Map<String, Object>> of = messages(st, type);
                if (of.isEmpty()) continue;
                int count = 0;
                for (Map<String, Object> m : of) if (unread(m)) count++;
                info.add(map("count", count, "icon", cat.get("icon"), "name", cat.get("name"), "type", type));
            }
            return map("info", info);
        });

        server.on("/app/msg/readMessage.vpage", c -> {
            Store.Student st = store.student(c.session());
            String id = c.required("messageId");
            for (Map<String, Object> m : st.messages) {
                if (id.equals(m.get("id"))) {
                    markRead(m);
                    return map("id", id);
                }
            }
            throw new Call.Fail(Call.REFUSED, "消息不存在");
        });

        server.on("/app/msg/read-messages.vpage", c -> {
            int marked = 0;
            for (Map<String, Object> m : messages(store.student(c.session()), c.str("messageType"))) {
                if (unread(m)) {
                    markRead(m);
                    marked++;
                }
            }
            return map("count", marked);
        });

        // ApiRequests.searchCourses: the catalogue's courses whose name, subtitle, subject or teacher holds `name`,
        // paged like the season lists. A word that finds courses counts toward the hot words.
        server.on("/app/index/search.vpage", c -> {
            String word = c.required("name");
            String needle = word.toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : Store.list((Map<String, Object>) seed.get("study"), "products")) {
                StringBuilder text = new StringBuilder();
                text.append(p.get("productName")).append(' ').append(p.get("productSubTitle")).append(' ').append(p.get("subjectLabel"));
                for (Map<String, Object> t : Store.list(p, "teachers")) text.append(' ').append(t.get("teacherName"));
                if (text.toString().toLowerCase().contains(needle)) found.add(p);
            }
            if (!found.isEmpty() && c.num("page", 0) == 0) searches.merge(word, 1L, Long::sum);
            return coursePage(c, found);
        });

        // CourseApi.getJointValueBoxesByBook (ValueBoxResponse): the seed's value box (courses sold together), its
        // products of the grade (else the child's) and subject, one page of them. The products name no book
        // version, so bookVersion narrows nothing and no versions are offered.
        server.on("/app/index/joint.vpage", c -> {
            Map<String, Object> box = (Map<String, Object>) seed.get("valueBox");
            String grade = c.str("grade");
            if (grade.isEmpty() || "null".equals(grade)) {
                Store.Session s = c.sessionOrNull();
                grade = s == null ? "" : store.student(s).grade;
            }
            String subject = c.str("subject");
            List<?> ids = (List<?>) box.get("productIds");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : Store.list((Map<String, Object>) seed.get("study"), "products")) {
                if (!ids.contains(p.get("productId"))) continue;
                if (!grade.isEmpty() && !((List<?>) p.get("grades")).contains(grade)) continue;
                if (!subject.isEmpty() && !((List<?>) p.get("subject")).contains(subject)) continue;
                found.add(p);
            }
            Map<String, Object> r = coursePage(c, found);
            r.put("title", box.get("title"));
            r.put("h5Url", c.base + "/study/pages/courses.html");
            r.put("bookVersionList", new ArrayList<>());
            return r;
        });

        // ApiRequests.getAxMasterTutorRelation (MainPageViewModel: the AI tab and the mine tab's devices row show
        // when it has data): the signed-in child's AI tutors, of the subject when one is given.
        server.on("/app/ai/center/loadAxMasterUserTutorRelationByUserIdAndSubject.vpage", c -> {
            long studentId = store.student(c.session()).id;
            String subject = c.str("subject");
            List<Map<String, Object>> tutors = new ArrayList<>();
            for (Map<String, Object> t : Store.list(seed, "aiTutors")) {
                if (((Number) t.get("studentId")).longValue() != studentId) continue;
                if (!subject.isEmpty() && !subject.equals(t.get("subject"))) continue;
                tutors.add(t);
            }
            return tutors;
        });

        // SearchRepository.getHotSearchWords: the most searched words (seed counts plus this run's searches).
        server.on("/app/index/hotWords.vpage", c -> {
            List<Map.Entry<String, Long>> ranked = new ArrayList<>(searches.entrySet());
            ranked.sort(Map.Entry.<String, Long>comparingByValue().reversed());
            Map<String, Object> conf = (Map<String, Object>) seed.get("hotWords");
            int shown = ((Number) conf.get("shown")).intValue();
            int labelled = ((Number) conf.get("labelled")).intValue();
            List<Map<String, Object>> words = new ArrayList<>();
            for (Map.Entry<String, Long> e : ranked.subList(0, Math.min(shown, ranked.size()))) {
                words.add(map("hotWord", e.getKey(), "hotLabel", words.size() < labelled));
            }
            return map("count", String.valueOf(words.size()), "hotWordFirstPageDTOList", words);
        });

        // MineRepository.getMineModels: the "mine" tab's entries for the signed-in child's grade (all for a visitor).
        server.on("/app/user/personal-center.vpage", c -> {
            Store.Session s = c.sessionOrNull();
            String grade = s == null ? "" : store.student(s).grade;
            List<Map<String, Object>> configs = new ArrayList<>();
            for (Map<String, Object> item : Store.list(seed, "mineConfigs")) {
                List<?> grades = (List<?>) item.get("grades");
                if (grades != null && !grade.isEmpty() && !grades.contains(grade)) continue;
                String url = (String) item.get("url");
                configs.add(map("icon", item.get("icon"), "name", item.get("name"),
                        "url", url.startsWith("/") ? c.base + url : url, "urlType", item.get("urlType")));
            }
            return map("configs", configs);
        });

        // CourseApi.getMasterKnacks / VisitorCourseRepository.getMasterKnack: the teachers' short videos for the
        // grade (else the child's), most recommended first, `size` of them; each page view counts.
        server.on("/app/index/masterKnack.vpage", c -> {
            String grade = c.str("grade");
            if (grade.isEmpty() || "null".equals(grade)) {
                Store.Session s = c.sessionOrNull();
                grade = s == null ? "" : store.student(s).grade;
            }
            Map<String, Object> conf = (Map<String, Object>) seed.get("masterKnack");
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> v : Store.list(conf, "videos")) {
                if (grade.isEmpty() || ((List<?>) v.get("grades")).contains(grade)) videos.add(v);
            }
            videos.sort(Comparator.comparingLong((Map<String, Object> v) -> ((Number) v.get("recommendWeight")).longValue()).reversed());
            int size = (int) Math.max(1, c.num("size", 4));
            List<Map<String, Object>> info = new ArrayList<>();
            for (Map<String, Object> v : videos.subList(0, Math.min(size, videos.size()))) {
                long id = ((Number) v.get("brandVideoId")).longValue();
                Map<String, Object> out = new LinkedHashMap<>(v);
                out.remove("grades");
                out.put("id", id);
                out.put("index", info.size());
                out.put("pos", info.size());
                out.put("viewCount", String.valueOf(((Number) v.get("viewCount")).longValue() + videoViews.getOrDefault(id, 0L)));
                out.put("likeCount", String.valueOf(v.get("likeCount")));
                out.put("url", c.base + "/masterKnack/video.html?id=" + id);
                info.add(out);
            }
            return map("title", conf.get("title"), "url", c.base + "/masterKnack/list.html?grade=" + grade,
                    "hasMore", videos.size() > size, "isOld", false, "info", info);
        });

        // The master-knack pages the web view opens: one video (a view is counted), or the grade's list.
        server.on("/masterKnack/*", c -> {
            Map<String, Object> conf = (Map<String, Object>) seed.get("masterKnack");
            StringBuilder body = new StringBuilder();
            for (Map<String, Object> v : Store.list(conf, "videos")) {
                long id = ((Number) v.get("brandVideoId")).longValue();
                if (c.path.endsWith("/video.html") && id == c.num("id", 0)) {
                    videoViews.merge(id, 1L, Long::sum);
                    body.append("<h3>").append(v.get("videoTitle")).append("</h3><p>").append(v.get("videoIntroduction"))
                            .append("</p><p>").append(v.get("videoFileTimeLength")).append("</p>");
                } else if (c.path.endsWith("/list.html") && (c.str("grade").isEmpty() || ((List<?>) v.get("grades")).contains(c.str("grade")))) {
                    body.append("<p><a href=\"video.html?id=").append(id).append("\">").append(v.get("videoTitle")).append("</a></p>");
                }
            }
            if (body.length() == 0) throw new Call.Fail(Call.REFUSED, "视频不存在");
            return page(conf.get("title") + "", body.toString());
        });

        // ApiRequests.loginByToken: one-tap sign-in needs the carrier to turn the token into a mobile, and no
        // carrier gateway stands behind this server, so a well-formed request is refused (the app falls back to
        // signing in by mobile).
        server.on("/app/auth/loginTokenVerify-my.vpage", c -> {
            c.required("my_token");
            c.required("opToken");
            if (!List.of("CMCC", "CUCC", "CTCC").contains(c.str("operator").toUpperCase())) {
                throw new Call.Fail(Call.BAD_PARAM, "不支持的运营商");
            }
            throw new Call.Fail(Call.REFUSED, "一键登录暂不可用，请使用手机号登录");
        });

        // ApiRequests.bindJpushTag: binds the device's push registration to the account; the alias is the account
        // (parent) id, the tags the child's grade, the child and the courses it is enrolled in.
        server.on("/app/user/jpush-tag.vpage", c -> {
            Store.Session s = c.session();
            Store.Account a = store.account(s);
            Store.Student st = store.student(s);
            c.required("registrationId");
            List<String> tags = new ArrayList<>();
            if (!st.grade.isEmpty()) tags.add("grade_" + st.grade);
            tags.add("student_" + st.id);
            for (Map<String, Object> e : Store.list((Map<String, Object>) seed.get("study"), "enrolments")) {
                if (((Number) e.get("studentId")).longValue() == st.id) tags.add("course_" + e.get("productId"));
            }
            return map("platformPid", parentId(a), "jpush_tags", tags);
        });

        // ApiRequests.getCustomerServiceUrl: the online service page for the entry the user came from.
        server.on("/m/onlineCustomServiceUrl.vpage", c -> {
            long source = c.num("pageSourceType", 0);
            long entrance = c.num("entranceType", 0);
            String url = c.base + "/m/customService.html?source=" + source + "&entrance=" + entrance
                    + "&client=" + c.num("clientType", 0) + "&ver=" + java.net.URLEncoder.encode(c.str("appVersion"), java.nio.charset.StandardCharsets.UTF_8);
            return map("onlineCustomServiceUrl", url);
        });

        // The service page: the topic of the entry the user came from, the service hours and phone.
        server.on("/m/customService.html", c -> {
            Map<String, Object> conf = (Map<String, Object>) seed.get("customService");
            Object topic = ((Map<String, Object>) conf.get("topics")).getOrDefault(c.str("source"), conf.get("defaultTopic"));
            Store.Session s = c.sessionOrNull();
            String greeting = s != null && s.studentId == c.num("userId", 0) ? store.student(s).name + "家长您好" : "您好";
            return page("在线客服", "<p>" + greeting + "，请问有什么" + topic + "问题？</p><p>服务时间 " + conf.get("hours")
                    + "</p><p>客服电话 " + seed.get("servicePhone") + "</p>");
        });

        // The settings' web pages (AppConfig.cancellationUrl, feedbackUrl, CUSTOMER_SERVICE_URL; the web view's coupon
        // list): plain pages over the account of the session the page is opened with.
        server.on("/views/m/cancellation/index.vpage", c -> {
            Store.Session s = c.sessionOrNull();
            if (s == null) return page("注销账号", "<p>请先登录</p>");
            Store.Account a = store.accounts.get(s.mobile);
            StringBuilder names = new StringBuilder();
            for (long id : a == null ? List.<Long>of() : a.studentIds) {
                Store.Student st = store.students.get(id);
                if (st != null) names.append(names.length() == 0 ? "" : "、").append(st.name.isEmpty() ? "学生" + id : st.name);
            }
            String m = s.mobile.length() >= 7 ? s.mobile.substring(0, 3) + "****" + s.mobile.substring(s.mobile.length() - 4) : s.mobile;
            return page("注销账号", "<h3>注销账号 " + m + "</h3><p>注销后，" + names + " 的学习记录、订单和设备绑定将被清除，且无法恢复。</p>"
                    + "<p>如需注销，请联系客服 " + seed.get("servicePhone") + "</p>");
        });
        server.on("/views/m/feedback/index.vpage", c -> {
            Store.Session s = c.sessionOrNull();
            String who = s == null ? "您好" : store.student(s).name + "家长您好";
            return page("意见反馈", "<p>" + who + "，请描述您遇到的问题或建议：</p><textarea rows=\"6\" style=\"width:100%\"></textarea>"
                    + "<p>也可拨打客服电话 " + seed.get("servicePhone") + "</p>");
        });
        server.on("/views/m/customservice/index.vpage", c -> {
            Map<String, Object> conf = (Map<String, Object>) seed.get("customService");
            return page("联系客服", "<p>服务时间 " + conf.get("hours") + "</p><p>客服电话 " + seed.get("servicePhone") + "</p>");
        });
        server.on("/views/m/coupon/list.vpage", c -> {
            // no coupon is issued by this replacement: a signed-in user has none
            return page("我的优惠券", c.sessionOrNull() == null ? "<p>请先登录</p>" : "<h3>我的优惠券（0）</h3><p>暂无可用的优惠券</p>");
        });
    }

    /** Search counts per word: the seed's counts, then every first-page search that found courses. */
    private final Map<String, Long> searches = new LinkedHashMap<>();
    /** Views of each master-knack video during this run, added to the seed's counts. */
    private final Map<Long, Long> videoViews = new java.util.HashMap<>();
    /** Account (parent) ids, given out when first needed. */
    private final Map<Store.Account, Long> parentIds = new java.util.IdentityHashMap<>();

    private long parentId(Store.Account a) {
        return parentIds.computeIfAbsent(a, x -> store.newId());
    }

    private static Server.Raw page(String title, String body) {
        return new Server.Raw(("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    /** One page (page, size) of catalogue products as CommonCourseBean content (CourseListResponse_2_0). */
    private static Map<String, Object> coursePage(Call c, List<Map<String, Object>> all) {
        int page = (int) Math.max(0, c.num("page", 0));
        int size = (int) Math.max(1, c.num("size", 10));
        List<Map<String, Object>> content = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            Map<String, Object> p = new LinkedHashMap<>(all.get(i));
            p.remove("grades");
            p.put("url", c.base + "/study/pages/course.html?productId=" + p.get("productId"));
            p.put("freeCourse", new java.math.BigDecimal((String) p.get("currentPrice")).signum() == 0);
            p.put("tag", 0);
            content.add(p);
        }
        return map("courses", map("content", content, "size", content.size(), "number", page,
                "last", (page + 1) * size >= all.size()));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String mobile(Call c, String name) {
        String m = c.str(name);
        if (!MOBILE.matcher(m).matches()) throw new Call.Fail(Call.BAD_PARAM, "请输入正确的手机号");
        return m;
    }

    private static String masked(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private void checkSms(String mobile, String code) {
        if (code.isEmpty() || !store.consume(store.smsCodes, mobile, code)) {
            throw new Call.Fail(Call.REFUSED, "验证码错误或已过期");
        }
    }

    private Store.Account newAccount(String mobile, long platformSid) {
        Store.Account a = new Store.Account();
        a.mobile = mobile;
        store.accounts.put(mobile, a);
        Map<String, Object> p = platformStudent(platformSid);
        Store.Student st = store.addStudent(a, platformSid, p == null ? "" : (String) p.get("name"));
        if (p != null) store.platformStudents.remove(p);
        a.lastStudentId = st.id;
        return a;
    }

    private Store.Student byPlatformSid(long sid) {
        for (Store.Student st : store.students.values()) if (sid > 0 && st.platformSid == sid) return st;
        return null;
    }

    private Map<String, Object> platformStudent(long sid) {
        for (Map<String, Object> p : store.platformStudents) {
            if (((Number) p.get("platformSid")).longValue() == sid) return p;
        }
        return null;
    }

    /**
     * A new session on the account's current child; the LoginInfo the app parses, with the session cookies.
     * isRegister: the account was just created, or its child's sign-up is unfinished (no grade or no area yet, what
     * the sign-up's last page asks), so the app leads to that page after a password sign-in too.
     */
    private Map<String, Object> loginInfo(Call c, Store.Account a, boolean registered, String correctToken) {
        long id = a.studentIds.contains(a.lastStudentId) ? a.lastStudentId : a.studentIds.get(0);
        Store.Session s = store.newSession(a, id);
        c.sendSessionCookies(s);
        Store.Student st = store.students.get(id);
        Map<String, Object> user = map("avatar", avatar(c, st), "avatarPendant", "", "grade", st.grade,
                "mobile", Protocol.encrypt(a.mobile), "platformPid", parentId(a), "platformSid", st.platformSid,
                "realName", st.name, "studentId", st.id, "token", s.token, "zyUid", "");
        return map("currentUser", user, "token", s.token, "expire", s.expires, "serverTime", System.currentTimeMillis(),
                "isRegister", registered || st.grade.isEmpty() || st.location == null, "correctToken", correctToken);
    }

    private Store.Student ownStudent(Store.Session s, long id) {
        if (id <= 0) return store.student(s);
        if (!store.account(s).studentIds.contains(id)) throw new Call.Fail(Call.REFUSED, "学生不属于当前账号");
        return store.students.get(id);
    }

    private String avatar(Call c, Store.Student st) {
        if (st.avatarImage == null) return st.avatar;
        return c.base + "/app/user/avatar.vpage?studentId=" + st.id + "&v=" + st.avatarVersion;
    }

    private Map<String, Object> profile(Call c, Store.Student st) {
        return map("avatar", avatar(c, st), "avatarPendant", "", "birthday", st.birthday, "createDatetime", st.createdAt,
                "gender", st.gender, "grade", st.grade, "jsId", st.jsId, "mobile", Protocol.encrypt(st.mobile),
                "name", st.name, "schoolNoEdit", false, "seaStarCount", st.seaStars, "shortName", st.schoolName,
                "studentId", st.id, "userRefLocation", st.location);
    }

    private void updateProfile(Call c, Store.Student st) {
        long limit = ((Number) seed.get("profileEditLimit")).longValue();
        if (c.params.containsKey("name")) {
            String name = c.str("name");
            if (name.isEmpty() || name.length() > 16) throw new Call.Fail(Call.REFUSED, "姓名需为1-16个字");
            if (!name.equals(st.name)) {
                countEdit(st, 1, limit);
                st.name = name;
            }
        }
        if (c.params.containsKey("grade")) {
            String grade = c.str("grade");
            if (gradeDesc(grade) == null) throw new Call.Fail(Call.REFUSED, "年级不存在");
            if (!grade.equals(st.grade)) {
                countEdit(st, 2, limit);
                st.grade = grade;
            }
            long reward = c.num("gradeIncrSeaStar", 0);
            if (reward > 0 && !st.gradeRewarded) {
                st.seaStars += Math.min(reward, 100);
                st.gradeRewarded = true;
            }
        }
        if (c.params.containsKey("gender")) {
            String gender = c.str("gender");
            if (gender.length() > 8) throw new Call.Fail(Call.REFUSED, "性别格式错误");
            st.gender = gender;
        }
        if (c.params.containsKey("birthday")) {
            String birthday = c.str("birthday");
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}") || birthday.compareTo(Store.now().substring(0, 10)) > 0) {
                throw new Call.Fail(Call.REFUSED, "生日格式错误");
            }
            st.birthday = birthday;
        }
        byte[] file = c.files.get("file");
        if (file != null) {
            if (file.length == 0 || file.length > 5 * 1024 * 1024) throw new Call.Fail(Call.REFUSED, "头像文件无效");
            st.avatarImage = file;
            st.avatarVersion++;
        }
    }

    /** A change of an already set name (type 1) or grade (type 2) counts against the yearly limit. */
    private static void countEdit(Store.Student st, int type, long limit) {
        String before = type == 1 ? st.name : st.grade;
        if (before.isEmpty()) return;
        int used = st.profileEdits.getOrDefault(type, 0);
        if (used >= limit) throw new Call.Fail(Call.REFUSED, "本学年修改次数已用完，如需修改请联系客服");
        st.profileEdits.put(type, used + 1);
    }

    private String gradeDesc(String name) {
        for (Map<String, Object> stage : Store.list(seed, "grades")) {
            for (Map<String, Object> g : Store.list(stage, "grades")) if (g.get("name").equals(name)) return (String) g.get("desc");
        }
        return null;
    }

    private static Object gradeNumber(String grade) {
        return grade.matches("\\d+") ? Long.parseLong(grade) : null;
    }

    private static Map<String, Object> schoolOut(Map<String, Object> school) {
        return map("id", school.get("id"), "cname", school.get("cname"), "shortName", school.get("shortName"),
                "countyCode", school.get("countyCode"), "regionCode", school.get("countyCode"), "level", school.get("level"));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static long code(Object v) {
        if (v == null) return 0;
        try {
            return Math.round(Double.parseDouble(v.toString()));
        } catch (NumberFormatException e) {
            throw new Call.Fail(Call.BAD_PARAM, "地区编码错误");
        }
    }

    /**
     * The UserInfoData.Location of a county (or of a city that has no counties), names from the region table.
     */
    private Map<String, Object> location(long code) {
        Map<String, Object> leaf = store.region(code);
        if (leaf == null) throw new Call.Fail(Call.REFUSED, "地区不存在");
        Map<String, Object> city = leaf;
        Map<String, Object> county = null;
        if (store.region(((Number) leaf.get("parent")).longValue()) != null
                && ((Number) store.region(((Number) leaf.get("parent")).longValue()).get("parent")).longValue() != 0) {
            county = leaf;
            city = store.region(((Number) leaf.get("parent")).longValue());
        }
        Map<String, Object> province = store.region(((Number) city.get("parent")).longValue());
        if (province == null) throw new Call.Fail(Call.REFUSED, "请选择到城市");
        return map("provinceCode", province.get("code"), "provinceName", province.get("name"),
                "cityCode", city.get("code"), "cityName", city.get("name"),
                "countyCode", county == null ? 0L : county.get("code"), "countyName", county == null ? "" : county.get("name"),
                "valid", true);
    }

    private static Map<String, Object> address(Store.Student st, long id) {
        for (Map<String, Object> a : st.addresses) if (((Number) a.get("id")).longValue() == id) return a;
        throw new Call.Fail(Call.REFUSED, "地址不存在");
    }

    /** The stored address as ResponseAddress.AddressBody, with the fields SensitiveDataUtil decrypts encrypted. */
    private static Map<String, Object> addressOut(Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        for (String k : new String[]{"sensitivePhone", "detailAddress", "backupPhone"}) {
            out.put(k, Protocol.encrypt((String) a.get(k)));
        }
        return out;
    }

    /** Adds (no id) or edits an address from UpdateAddressReqBody, sent as JSON or as form fields. */
    private Map<String, Object> saveAddress(Call c, Store.Student st) {
        Map<?, ?> in = c.json instanceof Map ? (Map<?, ?>) c.json : c.params;
        Object nested = in.get("receiptAddress");
        if (nested instanceof String) nested = Json.parse((String) nested);
        Map<?, ?> where = nested instanceof Map ? (Map<?, ?>) nested : in;
        String name = text(in.get("receiptName"));
        String phone = Protocol.decrypt(text(in.get("receiptMobile")));
        String backup = Protocol.decrypt(text(in.get("backupPhone")));
        String detail = Protocol.decrypt(text(where.get("detailAddress")));
        if (name.isEmpty() || name.length() > 20) throw new Call.Fail(Call.REFUSED, "收货人姓名需为1-20个字");
        if (!MOBILE.matcher(phone).matches()) throw new Call.Fail(Call.REFUSED, "请输入正确的手机号");
        if (!backup.isEmpty() && !MOBILE.matcher(backup).matches()) throw new Call.Fail(Call.REFUSED, "备用手机号格式错误");
        if (detail.isEmpty() || detail.length() > 100) throw new Call.Fail(Call.REFUSED, "详细地址需为1-100个字");
        long countyCode = code(where.get("countryCode"));
        Map<String, Object> loc = location(countyCode > 0 ? countyCode : code(where.get("cityCode")));
        if (!loc.get("provinceCode").equals(code(where.get("provinceCode")))) throw new Call.Fail(Call.REFUSED, "省市区不匹配");
        long id = code(in.get("id"));
        Map<String, Object> a;
        if (id > 0) {
            a = address(st, id);
        } else {
            if (st.addresses.size() >= MAX_ADDRESSES) throw new Call.Fail(Call.REFUSED, "最多保存" + MAX_ADDRESSES + "个地址");
            a = new LinkedHashMap<>();
            a.put("id", store.newId());
            st.addresses.add(a);
        }
        a.put("provinceCode", loc.get("provinceCode"));
        a.put("provinceName", loc.get("provinceName"));
        a.put("cityCode", loc.get("cityCode"));
        a.put("cityName", loc.get("cityName"));
        a.put("countyCode", loc.get("countyCode"));
        a.put("countyName", loc.get("countyName"));
        a.put("detailAddress", detail);
        a.put("backupPhone", backup);
        a.put("sensitivePhone", phone);
        a.put("userName", name);
        boolean makeDefault = Boolean.parseBoolean(text(in.get("defaultAddress"))) || st.addresses.size() == 1;
        if (makeDefault) for (Map<String, Object> other : st.addresses) other.put("defaultAddress", other == a);
        else a.put("defaultAddress", false);
        return a;
    }

    private static String text(Object v) {
        return v == null ? "" : v.toString().trim();
    }

    /** The child's messages of that category code (all when type is empty), newest first. */
    private static List<Map<String, Object>> messages(Store.Student st, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.messages) {
            if (type.isEmpty() || type.equals(m.get("category").toString())) out.add(m);
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> millis(m.get("createDatetime"))).reversed());
        return out;
    }

    /** A message's time kept as the seed writes it ("2025-03-01 18:30:00"), as the app reads it: epoch milliseconds
     *  (the list's row formats it with DateUtils.formatTimestampSlash, and the last row's is the next page's
     *  lastMessageDate). */
    private static long millis(Object time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.toString()).getTime();
        } catch (java.text.ParseException e) {
            return Long.parseLong(time.toString());
        }
    }

    private static boolean unread(Map<String, Object> m) {
        return ((Number) m.get("status")).longValue() == 0;
    }

    private static void markRead(Map<String, Object> m) {
        m.put("status", 1L);
        m.put("updateDatetime", Store.now());
    }

    private static Map<String, Object> messageOut(Map<String, Object> m, Store.Student st) {
        Map<String, Object> out = map("id", m.get("id"), "userId", st.id, "category", m.get("category"),
                "iconUrl", "", "pushData", m.getOrDefault("pushData", map("mgid", "", "url", "", "type", 0, "extra", map("title", ""), "pushTime", "")),
                "createDatetime", String.valueOf(millis(m.get("createDatetime"))),
                "updateDatetime", String.valueOf(millis(m.getOrDefault("updateDatetime", m.get("createDatetime")))),
                "message", m.get("message"), "extra", "", "status", m.get("status"), "title", m.getOrDefault("title", ""),
                "picUrl", m.getOrDefault("picUrl", ""));
        return out;
    }
}
