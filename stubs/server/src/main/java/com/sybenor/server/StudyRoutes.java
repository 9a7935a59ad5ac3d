/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The paths of the study part: the course catalogue of the home tab (home sections, seasons, season and
 * subject lists, low-price courses), orders (created from the request's products and their prices; a
 * pay call answers unpaid: no payment is ever made), the study centre (my courses and their lessons), the
 * class calendar, the unfinished lesson cards with their tasks, buddy tasks, tutors and sea-star rewards,
 * pre-study, homework and its pen papers, lesson reports, materials, the calendar marks of a year and the
 * month's lessons for device reminders.
 * Lessons are placed relative to the day the server starts ("day" offsets in seed.json's study section),
 * so there are always past, today's and coming lessons. Field names are those
 * of the app's Gson classes (MainCourseTabData, SeasonClassResponse, CourseListResponse_2_0,
 * CommonCourseBean, OrderDrainageSkillResponse, RespPreOrder, StudyCourseListData,
 * StudyCoursePlanCTaskLessonData, StudyCoursePlanCTaskData, StudyCoursePlanCBubbleData,
 * StudyCoursePlanCMasterInfoData, StudyCoursePlanCCalendarScheduleData, StudyCourseCalendarLessonsData...).
 */
package com.sybenor.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StudyRoutes implements Routes {
    /** The app's zone (CookieUtils.formatTime, DateUtils.formatWithGmt8 write times in GMT+8): days and labels are in it. */
    private static final ZoneId ZONE = ZoneId.of("GMT+8");

    /** A lesson of an enrolment, placed on the calendar. */
    static final class Lesson {
        Map<String, Object> enrolment;
        long segmentLessonId;
        long lessonId;
        long clazzRoomId;
        String name;
        long start;
        long end;
        /** The lesson's live video source (the room's VideoSourceType without VIDEO_SOURCE_): OTHER is three screens. */
        String videoSource;
        /** The study pet of the lesson's live room (its suit code, as the room's pet states give it); null: the room has none. */
        String pet;
        /** The seed's pre-study materials of the lesson (type, name, file under /study/material/); none: its card alone. */
        List<Map<String, Object>> preStudy;
    }

    /** What a student has done: pre-studies, homework, rewarded buddy tasks, opened boxes. */
    private static final class Progress {
        final Set<Long> preStudied = new HashSet<>();
        final Set<Long> homeworkDone = new HashSet<>();
        final Set<String> rewarded = new HashSet<>();
        final Set<Long> boxesOpened = new HashSet<>();
        final Set<String> materialsRead = new HashSet<>();
    }

    private static final class Order {
        String payOrderId;
        long studentId;
        List<Long> productIds = new ArrayList<>();
        BigDecimal amount;
        String status = "UNPAID";
        long created;
    }

    private final Map<Long, Progress> progress = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private Map<String, Object> study;
    private LocalDate startDay;
    /** When the server started: a seed lesson whose start is "now" began ten minutes before ("soon": begins ten minutes after it is asked for). */
    private long startedAt;

    @Override
    public void register(Server server) {
        Store store = server.store();
        @SuppressWarnings("unchecked")
        Map<String, Object> s = (Map<String, Object>) store.seed().get("study");
        study = s;
        startDay = LocalDate.now(ZONE);
        startedAt = now();

        // ---- catalogue ----
        server.on("/app/common/home.vpage", c -> withUrls(c, study.get("home")));

        server.on("/app/index/seasons.vpage", c -> {
            String grade = grade(c, store);
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Map<String, Object> season : Store.list(study, "seasons")) {
                if (products(grade, (String) season.get("season"), null, null).isEmpty()) continue;
                Map<String, Object> tab = new LinkedHashMap<>(season);
                tab.put("selected", tabs.isEmpty());
                tabs.add(tab);
            }
            return map("title", "季节班", "subject", "", "nativeModuleType", 1, "seasons", tabs);
        });
        server.on("/app/index/omoSmallClassSeasons.vpage", c -> {
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Map<String, Object> season : Store.list(study, "seasons")) {
                Map<String, Object> tab = new LinkedHashMap<>(season);
                tab.put("selected", tabs.isEmpty());
                tabs.add(tab);
            }
            return map("title", "小班课", "subject", "", "nativeModuleType", 2, "seasons", tabs);
        });
        server.on("/app/index/season.vpage", c -> page(c, products(grade(c, store), c.str("season"), null, null)));
        server.on("/app/index/omoSmallClassSeason.vpage", c -> page(c, products(grade(c, store), c.str("season"), null, null)));
        server.on("/app/index/subject.vpage", c -> page(c, products(grade(c, store), null, c.str("subject"), null)));
        server.on("/app/index/public.vpage", c -> page(c, products(grade(c, store), null, null, "FREE")));
        server.on("/app/index/extension.vpage", c -> {
            Map<String, Object> r = page(c, products(grade(c, store), null, null, "LOW_PRICE"));
            r.put("title", "特惠课程");
            r.put("bookVersionList", new ArrayList<>());
            return r;
        });

        // ---- orders ----
        server.on("/app/order/v2/createuserorder.vpage", c -> {
            Store.Session session = c.session();
            List<Long> ids = new ArrayList<>();
            Object info = Json.parse(c.required("productInfo"));
            if (!(info instanceof List)) throw new Call.Fail(Call.BAD_PARAM, "参数格式错误 productInfo");
            for (Object o : (List<?>) info) {
                if (o instanceof Map) ids.add(Long.parseLong(String.valueOf(((Map<?, ?>) o).get("productId"))));
            }
            if (ids.isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "请选择课程");
            BigDecimal amount = BigDecimal.ZERO;
            for (long id : ids) {
                Map<String, Object> p = product(id);
                if (p == null) throw new Call.Fail(Call.REFUSED, "课程不存在或已下架");
                amount = amount.add(new BigDecimal((String) p.get("currentPrice")));
            }
            Order order = new Order();
            synchronized (this) {
                // a number, as the app carries order ids (long: onCreatePendingOrder)
                order.payOrderId = String.valueOf(store.newId());
                order.studentId = session.studentId;
                order.productIds = ids;
                order.amount = amount;
                order.created = System.currentTimeMillis();
                // A free course needs no payment: the order is complete at once.
                if (amount.signum() == 0) order.status = "PAID";
                orders.put(order.payOrderId, order);
            }
            boolean needPay = amount.signum() > 0;
            return map("payOrderId", order.payOrderId, "payOrderIds", order.payOrderId, "needPay", needPay,
                    "timestamp", System.currentTimeMillis(),
                    "comment", needPay ? "订单已创建，应付" + amount.toPlainString() + "元" : "报名成功",
                    "goToPayUrl", c.base + "/study/pages/pay.html?payOrderId=" + order.payOrderId);
        });
        server.on("/app/index/shopping-cart.vpage", c -> {
            Store.Session session = c.sessionOrNull();
            boolean unpaid = false;
            if (session != null) {
                synchronized (this) {
                    for (Order o : orders.values()) {
                        if (o.studentId == session.studentId && "UNPAID".equals(o.status)) unpaid = true;
                    }
                }
            }
            return map("whetherShowShoppingCart", session != null, "whetherData", unpaid,
                    "url", c.base + "/study/pages/cart.html", "action", false);
        });
        // WeChat and Alipay: the prepay data of an unpaid order. No payment provider stands behind them, so
        // the order is never paid.
        server.on("/app/pay/wechat/preOrder.vpage", c -> {
            Order o = unpaidOrder(c);
            // appId and partnerid are fixed values here, prepayid is only "wx" plus the order id,
            // and sign is an MD5 of the order id and amount alone; WeChat Pay's own app prepay
            // data comes from its order API, and its sign covers these fields and is keyed by the
            // merchant.
            return map("appId", "wxstub0000000000", "partnerid", "1900000000", "prepayid", "wx" + o.payOrderId,
                    "package", "Sign=WXPay", "noncestr", Store.randomHex(8),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", Protocol.md5(o.payOrderId + o.amount.toPlainString()));
        });
        server.on("/app/pay/ali/generateLink.vpage", c -> {
            Order o = unpaidOrder(c);
            return map("link", "/app/pay/ali/order.vpage", "sign", Protocol.md5(o.payOrderId));
        });
        server.on("/app/pay/ali/order.vpage", c -> {
            Order o = unpaidOrder(c);
            if (!Protocol.md5(o.payOrderId).equals(c.str("sign"))) throw new Call.Fail(Call.REFUSED, "签名错误");
            // The order string here holds only out_trade_no and total_amount, with no signature;
            // the string the Alipay app SDK takes also carries app_id, method and biz_content,
            // signed with the merchant's key.
            return map("order", "out_trade_no=" + o.payOrderId + "&total_amount=" + o.amount.toPlainString());
        });

        // ---- study centre ----
        server.on("/app/peach/course/list.vpage", c -> {
            Store.Session session = c.session();
            boolean finished = "FINISHED".equals(c.str("courseStatus"));
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map<String, Object> e : enrolments(session.studentId)) {
                List<Lesson> lessons = lessons(e);
                boolean over = lessons.get(lessons.size() - 1).end < now();
                if (over != finished) continue;
                courses.add(courseData(e, lessons));
            }
            List<Map<String, Object>> types = new ArrayList<>();
            if (!courses.isEmpty()) types.add(map("type", "LONG_TERM_CLAZZ", "courseList", courses));
            return map("list", types);
        });
        server.on("/app/peach/course/recent-exist.vpage", c -> {
            if (enrolments(c.session().studentId).isEmpty()) throw new Call.Fail(Call.REFUSED, "暂无最近课程");
            return map();
        });

        // ---- lesson cards and their tasks ----
        server.on("/app/user/planb/v1/unfinished_lesson_cards.vpage", c -> {
            Store.Session session = c.session();
            Progress pg = progress(session.studentId);
            List<Map<String, Object>> live = new ArrayList<>();
            List<Map<String, Object>> exercise = new ArrayList<>();
            for (Lesson l : allLessons(session.studentId)) {
                if (l.end >= now()) {
                    if (!day(l).isAfter(startDay.plusDays(3))) live.add(card(l));
                } else if (!pg.homeworkDone.contains(l.segmentLessonId)) {
                    exercise.add(card(l));
                }
            }
            return map("content", map("liveCourseCards", live, "exerciseCards", exercise), "timestamp", now());
        });
        server.on("/app/user/planb/v1/lesson_task-extra.vpage", c -> {
            Store.Session session = c.session();
            Map<String, Object> content = new LinkedHashMap<>();
            for (Lesson l : requested(c, session.studentId)) {
                content.put(cardId(l), map("cardId", cardId(l), "lessonStatus", l.end < now(),
                        "segmentLessonId", l.segmentLessonId, "segmentLessonTasks", tasks(c, l, progress(session.studentId)),
                        "masterFeedbackUrl", c.base + "/study/pages/feedback.html?segmentLessonId=" + l.segmentLessonId));
            }
            return map("content", content, "timestamp", now());
        });
        server.on("/app/user/planb/v1/lesson_buddy_data.vpage", c -> {
            Store.Session session = c.session();
            Map<String, Object> content = new LinkedHashMap<>();
            for (Lesson l : requested(c, session.studentId)) content.put(cardId(l), buddy(c, l, progress(session.studentId)));
            return map("content", content);
        });
        server.on("/app/user/planb/v1/master_info.vpage", c -> {
            Store.Session session = c.session();
            Set<Long> segments = new HashSet<>();
            Object ids = Json.parse(c.required("courseSegmentIds"));
            if (ids instanceof List) for (Object o : (List<?>) ids) segments.add(Long.parseLong(String.valueOf(o)));
            Map<String, Object> content = new LinkedHashMap<>();
            for (Lesson l : allLessons(session.studentId)) {
                if (!segments.contains(num(l.enrolment, "courseSegmentId"))) continue;
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) l.enrolment.get("master");
                content.put(cardId(l), map("bind", true, "masterId", m.get("masterId"), "masterWechatId", m.get("masterWechatId"),
                        "masterWecomQrCode", m.get("masterWecomQrCode"), "wecom", false));
            }
            return map("content", content, "timestamp", now());
        });
        server.on("/app/student/BuddyTask/taskreward.vpage", c -> {
            Store.Session session = c.session();
            Lesson l = lesson(session.studentId, c.num("segmentLessonId", -1));
            String taskId = c.required("taskId");
            Progress pg = progress(session.studentId);
            Map<String, Object> task = null;
            for (Map<String, Object> t : Store.list(study, "buddyTasks")) if (t.get("id").equals(taskId)) task = t;
            if (task == null) throw new Call.Fail(Call.BAD_PARAM, "任务不存在");
            String key = l.segmentLessonId + "/" + taskId;
            synchronized (this) {
                if (pg.rewarded.contains(key)) throw new Call.Fail(Call.REFUSED, "奖励已领取");
                if (!done(l, (String) task.get("doneWhen"), pg)) throw new Call.Fail(Call.REFUSED, "任务还未完成");
                pg.rewarded.add(key);
            }
            long count = num(task, "reward");
            synchronized (store) {
                store.student(session).seaStars += count;
            }
            return map("starfishCount", count, "boxStatus", "CAN_UNBOXING".equals(boxStatus(l, pg)));
        });
        server.on("/app/student/BuddyTask/boxreward.vpage", c -> {
            Store.Session session = c.session();
            Lesson l = lesson(session.studentId, c.num("segmentLessonId", -1));
            Progress pg = progress(session.studentId);
            synchronized (this) {
                if (!"CAN_UNBOXING".equals(boxStatus(l, pg))) throw new Call.Fail(Call.REFUSED, "完成全部任务后才能开宝箱");
                pg.boxesOpened.add(l.segmentLessonId);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> box = (Map<String, Object>) study.get("boxReward");
            long count = num(box, "starfishCount");
            synchronized (store) {
                store.student(session).seaStars += count;
            }
            return map("starfishCount", String.valueOf(count), "boxRewards",
                    List.of(map("commodityId", box.get("commodityId"), "name", box.get("name"), "count", String.valueOf(count), "imageUrl", "")));
        });

        // ---- pre-study, homework, report ----
        server.on("/app/study/course/segmentLesson/preStudy.vpage", c -> {
            Lesson l = lesson(c.session().studentId, c.num("segmentLessonId", -1));
            if (l.preStudy.isEmpty()) return map("list", List.of(map("materialType", "picture", "materialName", l.name + " 预习卡",
                    "materialUrl", c.base + "/study/material/" + l.segmentLessonId + ".png")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : l.preStudy) list.add(map("materialType", m.get("materialType"),
                    "materialName", l.name + " " + m.get("materialName"), "materialUrl", c.base + "/study/material/" + m.get("file")));
            return map("list", list);
        });
        server.on("/app/study/course/segmentLesson/finishPreStudy.vpage", c -> {
            Store.Session session = c.session();
            Lesson l = lesson(session.studentId, c.num("segmentLessonId", -1));
            synchronized (this) {
                progress(session.studentId).preStudied.add(l.segmentLessonId);
            }
            return map();
        });
        server.on("/app/study/lesson/homework/info.vpage", c -> {
            Store.Session session = c.session();
            Lesson l = lesson(session.studentId, c.num("lessonSegmentId", -1));
            if (l.end > now()) throw new Call.Fail(Call.REFUSED, "下课后才能做练习");
            return map("homeworkType", 1, "homeworkId", "H" + l.segmentLessonId,
                    "isFinished", progress(session.studentId).homeworkDone.contains(l.segmentLessonId),
                    "url", c.base + "/study/pages/homework.html?segmentLessonId=" + l.segmentLessonId
                            + "&token=" + session.token, "isIncludeReadingsOrDubbing", false);
        });
        // The homework page's submit: the lesson's homework counts as done.
        server.on("/study/homework/submit", c -> {
            Store.Session session = c.session();
            Lesson l = lesson(session.studentId, c.num("segmentLessonId", -1));
            synchronized (this) {
                progress(session.studentId).homeworkDone.add(l.segmentLessonId);
            }
            return map();
        });
        server.on("/app/study/course/segmentLesson/lessonReport.vpage", c -> {
            Lesson l = lesson(c.session().studentId, c.num("segmentLessonId", -1));
            // An empty url tells the app the report is still being made (before the lesson ends).
            return l.end > now() ? "" : c.base + "/study/pages/report.html?segmentLessonId=" + l.segmentLessonId;
        });
        server.on("/app/study/course/segmentLesson/followUp.vpage", c -> {
            Lesson l = lesson(c.session().studentId, c.num("segmentLessonId", -1));
            return c.base + "/study/pages/follow.html?segmentLessonId=" + l.segmentLessonId;
        });
        server.on("/study/pages/*", c -> {
            String page = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".html", "");
            String body;
            switch (page) {
                case "homework":
                    body = "<h3>课后练习</h3><p>1 + 2 = ?</p><button onclick=\"fetch('/study/homework/submit?segmentLessonId="
                            + c.str("segmentLessonId") + "&token=" + c.str("token") + "').then(function(){document.body.innerHTML='<h3>已提交</h3>'})\">提交</button>";
                    break;
                case "report":
                    body = "<h3>课节报告</h3><p>课节 " + c.str("segmentLessonId") + "：出勤，互动 5 次，正确率 80%。</p>";
                    break;
                case "pay": {
                    // The page hands the order (its id and amount) to the app's coursePay, which shows the pay dialog.
                    Order o;
                    synchronized (this) {
                        o = orders.get(c.str("payOrderId"));
                    }
                    body = o == null ? "<h3>订单不存在</h3>" : "<h3>订单 " + o.payOrderId + "</h3><p>应付 " + o.amount.toPlainString()
                            + " 元</p><button onclick=\"external.coursePay(JSON.stringify({payOrderId:'" + o.payOrderId + "',price:'"
                            + o.amount.toPlainString() + "'}),'')\">去支付</button>";
                    break;
                }
                default:
                    body = "<h3>" + page + "</h3>";
            }
            return new Server.Raw(("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });

        // ---- study tab ----
        server.on("/app/study/show-module.vpage", c -> {
            c.session();
            return map("personalHomework", true, "improveHomework", true);
        });
        server.on("/app/study/benefit-info.vpage", c -> {
            c.session();
            return map("functions", List.of(
                    map("name", "CHINESE_READING", "icon", "", "url", c.base + "/study/pages/chinese.html"),
                    map("name", "ENGLISH_PICTURE_BOOK", "icon", "", "url", c.base + "/study/pages/english.html")));
        });
        // The lessons of the child's courses (MainStudyLessonData): NOT_OPEN until 15 minutes before the
        // start, OPENED after; grouped by the app under timeLabel.
        server.on("/app/study/lesson-list.vpage", c -> {
            Store.Session session = c.session();
            List<Map<String, Object>> lessons = new ArrayList<>();
            for (Lesson l : allLessons(session.studentId)) lessons.add(studyLesson(l));
            return map("timestamp", now(), "lessons", lessons);
        });
        // Homework papers (MainStudyPracticeData): a pack per course, a paper per finished lesson.
        server.on("/app/study/homework-papers.vpage", c -> {
            Store.Session session = c.session();
            List<Map<String, Object>> packs = new ArrayList<>();
            for (Map<String, Object> e : enrolments(session.studentId)) packs.add(pack(c, e, progress(session.studentId)));
            return packs;
        });
        server.on("/app/study/order-papers.vpage", c -> {
            Store.Session session = c.session();
            String orderId = c.required("orderId");
            List<Map<String, Object>> packs = new ArrayList<>();
            for (Map<String, Object> e : enrolments(session.studentId)) {
                if (orderId.equals(String.valueOf(e.get("productId")))) packs.add(pack(c, e, progress(session.studentId)));
            }
            return packs;
        });
        // A homework paper to write with the pen (PenHomework), by the homeworkId of its pack row: its pages,
        // TO_FINISH until the lesson's homework is done, FINISHED (with its report) after.
        server.on("/app/study/paper-index.vpage", c -> {
            Store.Session session = c.session();
            String homeworkId = c.required("homeworkId");
            Lesson l = null;
            for (Lesson x : allLessons(session.studentId)) if (x.end < now() && ("hw" + x.segmentLessonId).equals(homeworkId)) l = x;
            if (l == null) throw new Call.Fail(Call.BAD_PARAM, "作业不存在");
            return penHomework(c, session.studentId, l);
        });
        // The after-class papers a pen write may open (SpenMaterialData), asked with the child's jsId as sid: the
        // homework papers of the lessons that are over and not handed in yet.
        server.on("/app/course/query/afterClazz/material.vpage", c -> {
            Store.Session session = c.session();
            if (!String.valueOf(store.student(session).jsId).equals(c.required("sid"))) throw new Call.Fail(Call.REFUSED, "学生不匹配");
            Progress pg = progress(session.studentId);
            List<Map<String, Object>> materials = new ArrayList<>();
            for (Lesson l : allLessons(session.studentId)) {
                if (l.end >= now() || pg.homeworkDone.contains(l.segmentLessonId)) continue;
                List<Map<String, Object>> pages = new ArrayList<>();
                for (Map<String, Object> page : paperPages(c, l)) {
                    Map<String, Object> m = new LinkedHashMap<>(page);
                    m.put("pageUrl", c.base + "/pen/pages/" + page.get("pageId") + ".png");
                    pages.add(m);
                }
                materials.add(map("paperType", "AFTER_CLAZZ", "roomId", String.valueOf(l.clazzRoomId),
                        "lessonSegmentId", String.valueOf(l.segmentLessonId), "paperId", "p" + l.segmentLessonId, "pageList", pages));
            }
            return map("spenMaterial", materials);
        });
        server.on("/app/study/has-homework-papers.vpage", c -> {
            Store.Session session = c.session();
            for (Lesson l : allLessons(session.studentId)) if (l.end < now()) return true;
            return false;
        });
        // The child's improve workbooks (seed study.improveBooks), each a PDF.
        server.on("/app/study/improve-homework.vpage", c -> {
            long studentId = c.session().studentId;
            List<Map<String, Object>> books = new ArrayList<>();
            for (Map<String, Object> b : Store.list(study, "improveBooks")) {
                if (num(b, "studentId") == studentId) books.add(map("id", b.get("id"), "name", b.get("name"),
                        "pdfUrl", c.base + "/study/material/improve-" + b.get("id") + ".pdf"));
            }
            return books;
        });

        // ---- course lessons (detail, change, resource courses, recent) ----
        // A lesson's detail, by its segment lesson id; the course callers (and the route study_course_detail) send
        // the order and the course segment id instead: then the segment's current lesson (the first not over, else
        // its last).
        server.on("/app/study/lessonDetail.vpage", c -> {
            Store.Session session = c.session();
            Lesson l = detailLesson(session.studentId, c.str("orderId"), c.num("segmentLessonId", -1));
            String exercise = l.end > now() ? "" : c.base + "/study/pages/homework.html?segmentLessonId="
                    + l.segmentLessonId + "&token=" + session.token;
            return map("exerciseUrl", exercise, "videoList", videos(c, l.lessonId), "knowledgeTreeList", List.of(
                    map("id", "k" + l.lessonId, "name", l.name, "children", List.of(
                            map("id", "k" + l.lessonId + "-1", "name", "例题讲解", "children", new ArrayList<>()),
                            map("id", "k" + l.lessonId + "-2", "name", "课堂练习", "children", new ArrayList<>())))));
        });
        server.on("/app/study/lessonListByOrderId.vpage", c -> orderLessons(c, "lessons"));
        server.on("/app/study/course-detailV2.vpage", c -> orderLessons(c, "lessonList"));
        // My courses (StudyResourceCourseData: the list itself): one row per enrolment, its order being the
        // product bought; expired once its last lesson is over. A row opens the order's lessons (course-detailV2).
        server.on("/app/study/course-listV2.vpage", c -> {
            Store.Session session = c.session();
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map<String, Object> e : enrolments(session.studentId)) {
                List<Lesson> lessons = lessons(e);
                Map<String, Object> p = product(num(e, "productId"));
                courses.add(map("orderId", String.valueOf(e.get("productId")), "productId", String.valueOf(e.get("productId")),
                        "productName", p == null ? e.get("gradeSubjectLabel") : p.get("productName"), "resourceType", "LIVE",
                        "subject", e.get("subject"), "expired", lessons.get(lessons.size() - 1).end < now(), "seasonCard", Boolean.TRUE.equals(e.get("seasonCard"))));
            }
            return courses;
        });
        // The videos of a lesson (scheduleId = lessonId) of a course the child has (resourcePackageId = courseId).
        server.on("/app/study/video-list.vpage", c -> {
            long courseId = c.num("resourcePackageId", -1);
            for (Lesson l : allLessons(c.session().studentId)) {
                if (num(l.enrolment, "courseId") == courseId && String.valueOf(l.lessonId).equals(c.required("scheduleId"))) {
                    return map("lessons", videos(c, l.lessonId));
                }
            }
            throw new Call.Fail(Call.BAD_PARAM, "课节不存在");
        });
        // A lesson video (seed study.lessonVideos): /study/lesson-video/<lessonId>-<n>.mp4, as long as the seed says.
        server.on("/study/lesson-video/*", c -> {
            String name = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".mp4", "");
            int dash = name.indexOf('-');
            List<Map<String, Object>> list = dash < 0 ? List.of() : lessonVideos(name.substring(0, dash));
            int n = dash < 0 ? -1 : Integer.parseInt(name.substring(dash + 1));
            if (n < 0 || n >= list.size()) return new Server.Raw(new byte[0], "video/mp4", 404);
            return new Server.Raw(Mp4.video((int) num(list.get(n), "seconds"), 0x2E7D32 + 0x202020 * n), "video/mp4");
        });
        // The courses with a lesson in the coming week (StudyCourseListData.StudyCourseTypeData).
        server.on("/app/peach/course/recent.vpage", c -> {
            Store.Session session = c.session();
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map<String, Object> e : enrolments(session.studentId)) {
                List<Lesson> lessons = lessons(e);
                for (Lesson l : lessons) {
                    if (l.end >= now() && l.start - now() < 7 * 86_400_000L) {
                        courses.add(courseData(e, lessons));
                        break;
                    }
                }
            }
            return map("type", "RECENT", "courseList", courses);
        });

        // ---- course materials ----
        // The course's own materials (StudyCourseMaterialV2): its outline.
        server.on("/app/my/course/material/list.vpage", c -> {
            Map<String, Object> e = enrolment(c.session().studentId, "courseId", c.num("courseId", -1));
            return map("materialList", read(c, List.of(material("c" + e.get("courseId"), e.get("gradeSubjectLabel") + " 课程大纲",
                    c.base + "/study/material/outline-" + e.get("courseId") + ".pdf"))));
        });
        // A material was opened: the lists show it read from now on.
        server.on("/app/my/course/material/read.vpage", c -> {
            progress(c.session().studentId).materialsRead.add(c.required("relativeId"));
            return map();
        });
        // The material overview of a segment (StudyCourseMaterialV2_2_4): the course's count and each lesson's.
        server.on("/app/my/course/all/material/list.vpage", c -> {
            Map<String, Object> e = enrolment(c.session().studentId, "courseSegmentId", c.num("courseSegmentId", -1));
            List<Map<String, Object>> lessons = new ArrayList<>();
            for (Lesson l : lessons(e)) {
                int n = lessonMaterials(c, l).size();
                lessons.add(map("name", l.name, "scheduleId", String.valueOf(l.lessonId), "lessonSegmentId", l.segmentLessonId,
                        "hasLessonMaterial", n > 0, "lessonMaterialNum", n, "readStatus", false));
            }
            return map("detail", map("courseId", num(e, "courseId"), "hasMaterial", true, "materialNum", 1,
                    "readStatus", false, "lessonMaterials", lessons));
        });
        // A lesson's materials: the pre-study card at once, the lecture notes once the lesson opens.
        server.on("/app/my/course/lesson/material/list.vpage", c -> {
            Lesson l = lesson(c.session().studentId, c.num("lessonSegmentId", -1));
            if (!String.valueOf(l.lessonId).equals(c.required("scheduleId"))) throw new Call.Fail(Call.BAD_PARAM, "课节不存在");
            return map("materialList", read(c, lessonMaterials(c, l)));
        });
        server.on("/study/material/*", c -> {
            String name = c.path.substring(c.path.lastIndexOf('/') + 1);
            if (name.endsWith(".pdf")) return new Server.Raw(pdf(name.replace(".pdf", "")), "application/pdf");
            return new Server.Raw(card("预习 " + name.replace(".png", "")), "image/png");
        });

        // ---- playbacks ----
        // The recorded class of a lesson (StudyPlaybackInfo), by its class room id or segment lesson id.
        server.on("/app/course/playbackurl.vpage", c -> {
            Lesson l = over(anyLesson(c.session().studentId, c.num("clazzRoomId", -1)));
            return map("playbackUrl", c.base + "/study/video/" + l.segmentLessonId + ".mp4", "roomType", 0);
        });
        // The playback room's enter data (LoginCourseData.fromJSON: uid, live_id, token and group_id are required,
        // play_mode 2), of a finished lesson by its class room id or segment lesson id. The token stands for this
        // session in this room.
        server.on("/app/course/playBackInfo.vpage", c -> {
            Store.Session session = c.session();
            Lesson l = over(anyLesson(session.studentId, c.num("clazzRoomId", -1)));
            Store.Student st = store.student(session);
            return map("uid", String.valueOf(st.id), "nickname", st.name, "avatar_url", st.avatar,
                    "live_id", String.valueOf(l.clazzRoomId), "group_id", String.valueOf(num(l.enrolment, "courseSegmentId")),
                    "user_type", 1, "room_index", 0, "app_id", Protocol.APP_KEY, "timestamp", now(), "class_name", l.name,
                    "token", Protocol.md5(session.token + ":" + l.clazzRoomId), "play_mode", 2, "product_line", "os",
                    "segmentLessonId", String.valueOf(l.segmentLessonId));
        });
        // The live room's enter data (VideoUtils.openNativeLiveStream reads `enterParams`, a LoginCourseData JSON
        // that validateLiveData checks: nickname, uid, avatar_url, live_id, user_type, room_index, app_id), of a
        // lesson that is open now (from 15 minutes before its start to its end), by class room id or segment lesson id.
        server.on("/app/center/17live/enterparams.vpage", c -> {
            Store.Session session = c.session();
            Lesson l = anyLesson(session.studentId, c.num("clazzRoomId", -1));
            if (now() < l.start - 15 * 60_000L) throw new Call.Fail(Call.REFUSED, "课程还未开始，请开课前15分钟进入");
            if (now() >= l.end) throw new Call.Fail(Call.REFUSED, "直播已结束，请看回放");
            Store.Student st = store.student(session);
            String avatar = st.avatarImage != null ? c.base + "/app/user/avatar.vpage?studentId=" + st.id + "&v=" + st.avatarVersion
                    : st.avatar.isEmpty() ? c.base + "/study/avatar.png" : st.avatar;
            Map<String, Object> p = map("uid", String.valueOf(st.id), "nickname", st.name, "avatar_url", avatar,
                    "live_id", String.valueOf(l.clazzRoomId), "group_id", String.valueOf(num(l.enrolment, "courseSegmentId")),
                    "user_type", 1, "room_index", 1, "app_id", Protocol.APP_KEY, "timestamp", now(), "class_name", l.name,
                    "token", Protocol.md5(session.token + ":" + l.clazzRoomId), "play_mode", 1, "product_line", "os",
                    "lesson_type", "LIVE", "segmentLessonId", String.valueOf(l.segmentLessonId),
                    "sign", liveSign(session, l.clazzRoomId));
            // the live-room server of this machine, when one runs (LoginCourseDataLoader connects to it)
            if (store.liveSocketHost != null) {
                p.put("socket_ip", store.liveSocketHost);
                p.put("socket_port", store.liveSocketPort);
            }
            return map("enterParams", Json.write(p));
        });
        // The live-room server's check of a join (stubs/liveserver): the sign must be one enterparams gave that student
        // for that class room in a session still valid; the answer is the room's lesson (name, times, video source, study pet).
        server.on("/app/liveroom/room.vpage", c -> {
            long studentId = c.num("user_id", -1), room = c.num("live_id", -1);
            String sign = c.required("sign");
            boolean issued = false;
            for (Store.Session open : store.sessions.values()) {
                issued |= open.studentId == studentId && open.expires > now() && liveSign(open, room).equals(sign);
            }
            if (!issued) throw new Call.Fail(Call.TOKEN_INVALID, "进入课堂的签名无效，请重新进入");
            Lesson l = anyLesson(studentId, room);
            if (l.clazzRoomId != room) throw new Call.Fail(Call.BAD_PARAM, "课节不存在");
            if (now() >= l.end) throw new Call.Fail(Call.REFUSED, "直播已结束，请看回放");
            Store.Student st = store.students.get(studentId);
            return map("liveId", String.valueOf(l.clazzRoomId), "courseName", l.name, "beginTime", l.start, "endTime", l.end,
                    "videoSource", l.videoSource, "streamUrl", c.base + "/live/" + l.clazzRoomId, "pet", l.pet,
                    "subject", String.valueOf(l.enrolment.get("subject")),
                    "schoolStage", st != null && st.grade.matches("[1-6]") ? 1 : 0);
        });
        server.on("/study/avatar.png", c -> new Server.Raw(card("学生"), "image/png"));
        // LiveHelper.getNextPlaybackId: the course's next lesson (a String), "" when there is none or it is not over.
        server.on("/app/course/nextLessonId.vpage", c -> {
            Lesson l = anyLesson(c.session().studentId, c.num("segmentLessonId", -1));
            List<Lesson> course = lessons(l.enrolment);
            course.sort((a, b) -> Long.compare(a.start, b.start));
            for (Lesson n : course) if (n.start > l.start) return n.end <= now() ? String.valueOf(n.segmentLessonId) : "";
            return "";
        });
        // LiveHelper.watchPlaybackAlert (HolidayData): isHoliday when the lesson's day falls in a seed holiday
        // (day offsets as the lessons'), matchHoliday 1 when today does, so there is no Q&A now.
        server.on("/app/study/course/check/isHoliday.vpage", c -> {
            Lesson l = anyLesson(c.session().studentId, c.num("segmentLessonId", -1));
            Map<String, Object> lessonDay = holiday(day(l));
            Map<String, Object> today = holiday(LocalDate.now(ZONE));
            Map<String, Object> h = lessonDay != null ? lessonDay : today;
            String msg = h == null ? "" : h.get("name") + "（" + startDay.plusDays(num(h, "fromDay")) + "至"
                    + startDay.plusDays(num(h, "toDay")) + "）老师休息，答疑暂停";
            return map("isHoliday", lessonDay != null, "closeBackVideo", lessonDay != null && Boolean.TRUE.equals(lessonDay.get("closeBackVideo")),
                    "msg", msg, "matchHoliday", today != null ? 1 : 0);
        });
        server.on("/app/study/course/kingKongBit/contain-download.vpage", c -> {
            c.session();
            return map("allow", true);
        });
        // The finished lessons of a segment that can be downloaded (PlaybackDownloadData); size in MB.
        server.on("/app/study/course/lesson/download/list.vpage", c -> {
            Store.Session session = c.session();
            long segmentId = c.num("segmentId", -1);
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> e : enrolments(session.studentId)) {
                if (num(e, "courseSegmentId") != segmentId) continue;
                int index = 0;
                for (Lesson l : lessons(e)) {
                    index++;
                    if (l.end > now()) continue;
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("courseId", num(e, "courseId"));
                    b.put("lessonId", l.lessonId);
                    b.put("courseType", "LONG_TERM_CLAZZ");
                    b.put("subject", List.of(String.valueOf(e.get("subject"))));
                    b.put("lessonType", "LIVE");
                    b.put("segmentId", segmentId);
                    b.put("segmentLessonId", l.segmentLessonId);
                    b.put("segmentLessonName", l.name);
                    b.put("segmentLessonDate", day(l).toString());
                    b.put("clazzDateTimeRange", range(l));
                    b.put("startTime", l.start);
                    b.put("endTime", l.end);
                    b.put("productId", num(e, "productId"));
                    b.put("size", 1);
                    b.put("index", index);
                    b.put("downloadUrl", c.base + "/study/video/" + l.segmentLessonId + ".mp4");
                    beans.add(b);
                }
            }
            return map("segmentLessonBeans", beans);
        });
        // A recorded class: a video as long as the lesson (Mp4: one plain picture, a frame a second).
        server.on("/study/video/*", c -> {
            String id = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".mp4", "");
            Lesson l = id.matches("\\d+") ? anyStudentLesson(Long.parseLong(id)) : null;
            if (l == null || l.end > now()) return new Server.Raw(new byte[0], "video/mp4", 404);
            return new Server.Raw(Mp4.video((int) ((l.end - l.start) / 1000), MediaRoutes.RECORDING_RGB), "video/mp4");
        });

        // ---- calendar ----
        server.on("/app/user/planb/v1/calender_info.vpage", c -> {
            Store.Session session = c.session();
            LocalDate from = date(c.required("startDate"));
            LocalDate to = date(c.required("endDate"));
            Progress pg = progress(session.studentId);
            List<Lesson> all = allLessons(session.studentId);
            List<Map<String, Object>> content = new ArrayList<>();
            for (LocalDate d = from; !d.isAfter(to) && content.size() < 400; d = d.plusDays(1)) {
                boolean has = false, finished = true;
                for (Lesson l : all) {
                    if (!day(l).equals(d)) continue;
                    has = true;
                    finished &= l.end < now() && pg.homeworkDone.contains(l.segmentLessonId);
                }
                content.add(map("date", d.toString(), "hasLesson", has, "finished", has && finished));
            }
            return map("content", content, "timestamp", now());
        });
        server.on("/app/peach/study/day-lesson-extra.vpage", c -> {
            Store.Session session = c.session();
            LocalDate d = date(c.required("day"));
            Progress pg = progress(session.studentId);
            List<Map<String, Object>> lessons = new ArrayList<>();
            long next = 0;
            int left = 0;
            for (Lesson l : allLessons(session.studentId)) {
                if (l.start > now() && (next == 0 || l.start < next)) next = l.start;
                if (l.end < now() && !pg.homeworkDone.contains(l.segmentLessonId)) left++;
                if (!day(l).equals(d)) continue;
                Map<String, Object> m = card(l);
                m.put("segmentLessonTasks", tasks(c, l, pg));
                m.put("lessonBuddyData", buddy(c, l, pg));
                lessons.add(m);
            }
            return map("lessons", lessons, "timestamp", now(), "nextLessonStartDate", next, "studyTaskLeft", left);
        });
        // The days of a year that have lessons (StudyCourseCalendarScheduleData: date as yyyyMMdd numbers).
        server.on("/app/peach/study/year-schedule.vpage", c -> {
            Store.Session session = c.session();
            int year = (int) c.num("year", LocalDate.now(ZONE).getYear());
            Set<Integer> days = new java.util.TreeSet<>();
            for (Lesson l : allLessons(session.studentId)) {
                LocalDate d = day(l);
                if (d.getYear() == year) days.add(d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth());
            }
            return map("year", year, "date", new ArrayList<>(days));
        });
        // The lessons between startTime and endTime (ms), for the reminders the app writes into the device's calendar.
        server.on("/app/study/lesson/segmentMonthly.vpage", c -> {
            Store.Session session = c.session();
            long from = c.num("startTime", now());
            long to = c.num("endTime", from + 30L * 86_400_000L);
            List<Map<String, Object>> lessons = new ArrayList<>();
            for (Lesson l : allLessons(session.studentId)) {
                if (l.start < from || l.start > to) continue;
                Map<String, Object> e = l.enrolment;
                lessons.add(map("name", e.get("segmentName") + " " + l.name, "startTime", l.start, "endTime", l.end));
            }
            return map("lessons", lessons);
        });
        // The buddy tasks of the first of the named lessons (StudyCourseCalendarTaskData).
        server.on("/app/student/BuddyTask/daylessonsTask.vpage", c -> {
            Store.Session session = c.session();
            String ids = c.required("segmentLessonIds").replaceAll("[\\[\\] \"]", "");
            Progress pg = progress(session.studentId);
            for (String id : ids.split(",")) {
                if (id.isEmpty()) continue;
                return buddy(c, lesson(session.studentId, Long.parseLong(id)), pg);
            }
            throw new Call.Fail(Call.BAD_PARAM, "缺少课节");
        });
    }

    // ---- catalogue helpers ----

    private String grade(Call c, Store store) {
        String g = c.str("grade");
        if (g.isEmpty()) g = c.str("gradeLevel");
        if (g.isEmpty()) {
            Store.Session s = c.sessionOrNull();
            if (s != null) g = store.student(s).grade;
        }
        return g;
    }

    private List<Map<String, Object>> products(String grade, String season, String subject, String onSale) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Store.list(study, "products")) {
            if (!grade.isEmpty() && !((List<?>) p.get("grades")).contains(grade)) continue;
            if (season != null && !season.isEmpty() && !season.equals(p.get("season"))) continue;
            if (subject != null && !subject.isEmpty() && !((List<?>) p.get("subject")).contains(subject)) continue;
            if (onSale != null && !onSale.equals(p.get("onSaleType"))) continue;
            out.add(p);
        }
        return out;
    }

    private Map<String, Object> product(long id) {
        for (Map<String, Object> p : Store.list(study, "products")) if (num(p, "productId") == id) return p;
        return null;
    }

    /** One page (page, size) of the products as CommonCourseBean content. */
    private Map<String, Object> page(Call c, List<Map<String, Object>> all) {
        int page = (int) c.num("page", 0);
        int size = (int) Math.max(1, c.num("size", 10));
        List<Map<String, Object>> content = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            Map<String, Object> p = new LinkedHashMap<>(all.get(i));
            p.remove("grades");
            p.put("url", c.base + "/study/pages/course.html?productId=" + p.get("productId"));
            p.put("freeCourse", new BigDecimal((String) p.get("currentPrice")).signum() == 0);
            p.put("tag", 0);
            content.add(p);
        }
        boolean last = (page + 1) * size >= all.size();
        return map("url", c.base + "/study/pages/courses.html",
                "courses", map("content", content, "size", content.size(), "number", page, "last", last));
    }

    /** The seed's relative page links made absolute on this host. */
    @SuppressWarnings("unchecked")
    private static Object withUrls(Call c, Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), withUrls(c, e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(withUrls(c, o));
            return out;
        }
        if (v instanceof String && ((String) v).startsWith("/")) return c.base + v;
        // a page address a scheme hands on (takephoto's resultUrl, ...) is absolute too
        if (v instanceof String && ((String) v).contains("://")) return ((String) v).replaceAll("([?&]\\w+Url)=/", "$1=" + c.base + "/");
        return v;
    }

    private synchronized Order unpaidOrder(Call c) {
        Store.Session session = c.session();
        Order o = orders.get(c.required("payOrderId"));
        if (o == null || o.studentId != session.studentId) throw new Call.Fail(Call.REFUSED, "订单不存在");
        if (!"UNPAID".equals(o.status)) throw new Call.Fail(Call.REFUSED, "订单无需支付");
        return o;
    }

    // ---- lessons ----

    /** The sign that lets a session's student join the live room of that class room (checked by room.vpage). */
    private static String liveSign(Store.Session session, long clazzRoomId) {
        return Protocol.md5("live:" + session.token + ":" + clazzRoomId);
    }

    /** The seed's videos of a lesson (study.lessonVideos by lessonId): [{name, seconds}]. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> lessonVideos(String lessonId) {
        Object all = study.get("lessonVideos");
        return all instanceof Map ? Store.list((Map<String, Object>) all, lessonId) : new ArrayList<>();
    }

    /** A lesson's videos as the app lists them (StudyLessonVideoData.Section: name, url). */
    private List<Map<String, Object>> videos(Call c, long lessonId) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> list = lessonVideos(String.valueOf(lessonId));
        for (int i = 0; i < list.size(); i++) {
            out.add(map("name", list.get(i).get("name"), "url", c.base + "/study/lesson-video/" + lessonId + "-" + i + ".mp4"));
        }
        return out;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private List<Map<String, Object>> enrolments(long studentId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : Store.list(study, "enrolments")) if (num(e, "studentId") == studentId) out.add(e);
        return out;
    }

    private List<Lesson> lessons(Map<String, Object> e) {
        List<Lesson> out = new ArrayList<>();
        for (Map<String, Object> m : Store.list(e, "lessons")) {
            Lesson l = new Lesson();
            l.enrolment = e;
            l.segmentLessonId = num(m, "segmentLessonId");
            l.lessonId = num(m, "lessonId");
            l.clazzRoomId = num(m, "clazzRoomId");
            l.name = (String) m.get("name");
            l.start = "now".equals(m.get("start")) ? startedAt - 10 * 60_000L : "soon".equals(m.get("start")) ? now() + 10 * 60_000L
                    : startDay.plusDays(num(m, "day")).atTime(LocalTime.parse((String) m.get("start"))).atZone(ZONE).toInstant().toEpochMilli();
            l.videoSource = String.valueOf(m.getOrDefault("videoSource", "OTHER"));
            l.pet = (String) m.get("pet");
            l.preStudy = Store.list(m, "preStudy");
            l.end = l.start + num(m, "minutes") * 60_000L;
            out.add(l);
        }
        return out;
    }

    List<Lesson> allLessons(long studentId) {
        List<Lesson> out = new ArrayList<>();
        for (Map<String, Object> e : enrolments(studentId)) out.addAll(lessons(e));
        out.sort((a, b) -> Long.compare(a.start, b.start));
        return out;
    }

    /** A lesson of any enrolment by its segment lesson id, or null. */
    Lesson anyStudentLesson(long segmentLessonId) {
        for (Map<String, Object> e : Store.list(study, "enrolments")) {
            for (Lesson l : lessons(e)) if (l.segmentLessonId == segmentLessonId) return l;
        }
        return null;
    }

    private Lesson lesson(long studentId, long segmentLessonId) {
        for (Lesson l : allLessons(studentId)) if (l.segmentLessonId == segmentLessonId) return l;
        throw new Call.Fail(Call.BAD_PARAM, "课节不存在");
    }

    /** The lesson of a detail request: a segment lesson id, or a course segment id of that order (its current lesson). */
    private Lesson detailLesson(long studentId, String orderId, long id) {
        for (Map<String, Object> e : enrolments(studentId)) {
            if (num(e, "courseSegmentId") != id || !orderId.equals(String.valueOf(e.get("productId")))) continue;
            List<Lesson> lessons = lessons(e);
            for (Lesson l : lessons) if (l.end >= now()) return l;
            return lessons.get(lessons.size() - 1);
        }
        return lesson(studentId, id);
    }

    /** A lesson of the student by its class room id or its segment lesson id (the app sends either). */
    private Lesson anyLesson(long studentId, long id) {
        for (Lesson l : allLessons(studentId)) if (l.clazzRoomId == id || l.segmentLessonId == id) return l;
        throw new Call.Fail(Call.BAD_PARAM, "课节不存在");
    }

    private static Lesson over(Lesson l) {
        if (l.end > now()) throw new Call.Fail(Call.REFUSED, "课程结束后才有回放");
        return l;
    }

    /** The seed holiday (study.holidays, fromDay..toDay) that holds that day, or null. */
    private Map<String, Object> holiday(LocalDate d) {
        for (Map<String, Object> h : Store.list(study, "holidays")) {
            if (!d.isBefore(startDay.plusDays(num(h, "fromDay"))) && !d.isAfter(startDay.plusDays(num(h, "toDay")))) return h;
        }
        return null;
    }

    /** The lessons of the cards a request names ("req": [{cardId, courseType, segmentLessonId}]). */
    private List<Lesson> requested(Call c, long studentId) {
        Set<Long> ids = new HashSet<>();
        Object req = Json.parse(c.required("req"));
        if (req instanceof List) {
            for (Object o : (List<?>) req) {
                if (o instanceof Map) ids.add(Long.parseLong(String.valueOf(((Map<?, ?>) o).get("segmentLessonId"))));
            }
        }
        List<Lesson> out = new ArrayList<>();
        for (Lesson l : allLessons(studentId)) if (ids.contains(l.segmentLessonId)) out.add(l);
        return out;
    }

    private LocalDate day(Lesson l) {
        return java.time.Instant.ofEpochMilli(l.start).atZone(ZONE).toLocalDate();
    }

    private static LocalDate date(String text) {
        String t = text.trim();
        if (t.matches("\\d{8}")) return LocalDate.parse(t, DateTimeFormatter.BASIC_ISO_DATE);
        if (t.matches("\\d+") && t.length() > 8) {
            return java.time.Instant.ofEpochMilli(Long.parseLong(t)).atZone(ZONE).toLocalDate();
        }
        try {
            return LocalDate.parse(t.length() > 10 ? t.substring(0, 10) : t);
        } catch (RuntimeException e) {
            throw new Call.Fail(Call.BAD_PARAM, "日期格式错误");
        }
    }

    private static String range(Lesson l) {
        SimpleDateFormat d = new SimpleDateFormat("MM月dd日 HH:mm");
        SimpleDateFormat t = new SimpleDateFormat("HH:mm");
        d.setTimeZone(java.util.TimeZone.getTimeZone(ZONE));
        t.setTimeZone(java.util.TimeZone.getTimeZone(ZONE));
        return d.format(l.start) + "-" + t.format(l.end);
    }

    private static String cardId(Lesson l) {
        return "card_" + l.segmentLessonId;
    }

    private synchronized Progress progress(long studentId) {
        return progress.computeIfAbsent(studentId, k -> new Progress());
    }

    private Map<String, Object> enrolment(long studentId, String key, long id) {
        for (Map<String, Object> e : enrolments(studentId)) if (num(e, key) == id) return e;
        throw new Call.Fail(Call.BAD_PARAM, "课程不存在");
    }

    /** The materials with readStatus set from what the signed-in child has opened. */
    private List<Map<String, Object>> read(Call c, List<Map<String, Object>> materials) {
        Progress pg = progress(c.session().studentId);
        for (Map<String, Object> m : materials) m.put("readStatus", pg.materialsRead.contains(String.valueOf(m.get("id"))));
        return materials;
    }

    private static Map<String, Object> material(String id, String name, String url) {
        return map("id", id, "materialName", name, "materialAliasName", name, "materialUrl", url,
                "xueMaterialType", url.endsWith(".pdf") ? "PDF" : "PICTURE", "readStatus", false);
    }

    private List<Map<String, Object>> lessonMaterials(Call c, Lesson l) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(material("p" + l.segmentLessonId, l.name + " 预习卡", c.base + "/study/material/" + l.segmentLessonId + ".png"));
        if (now() >= l.start - 15 * 60_000L) {
            out.add(material("n" + l.segmentLessonId, l.name + " 讲义", c.base + "/study/material/notes-" + l.segmentLessonId + ".pdf"));
        }
        return out;
    }

    /** A one-page PDF whose page shows the title (ASCII, Helvetica). */
    private static byte[] pdf(String title) {
        String text = title.replaceAll("[^A-Za-z0-9 \\-]", "");
        String content = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A lesson card (StudyCoursePlanCLessonData; also a calendar lesson). */
    private Map<String, Object> card(Lesson l) {
        Map<String, Object> e = l.enrolment;
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) e.get("master");
        Map<String, Object> p = product(num(e, "productId"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cardId", cardId(l));
        c.put("cardType", l.end >= now() ? "LIVE" : "EXERCISE");
        c.put("cardLabel", e.get("segmentName"));
        c.put("courseType", p == null ? "LONG_TERM_CLAZZ" : p.get("courseType"));
        c.put("courseId", String.valueOf(e.get("courseId")));
        c.put("courseSegmentId", num(e, "courseSegmentId"));
        c.put("productId", String.valueOf(e.get("productId")));
        c.put("resourceName", p == null ? "" : p.get("productName"));
        c.put("lessonId", String.valueOf(l.lessonId));
        c.put("segmentLessonId", l.segmentLessonId);
        c.put("segmentLessonName", l.name);
        c.put("clazzRoomId", String.valueOf(l.clazzRoomId));
        c.put("clazzRoomType", "LIVE");
        c.put("clazzDateTimeRange", range(l));
        c.put("startTime", l.start);
        c.put("endTime", l.end);
        c.put("enterClazzStartTime", l.start - 15 * 60_000L);
        c.put("enterClazzEndTime", l.end);
        c.put("gradeSubjectLabel", e.get("gradeSubjectLabel"));
        c.put("subjectSimple", e.get("subject"));
        c.put("apMasterName", m.get("masterName"));
        c.put("apMasterAvatar", "");
        c.put("masterWechatId", m.get("masterWechatId"));
        c.put("viewDate", day(l).toString());
        c.put("sequence", String.valueOf(l.lessonId));
        c.put("teachingMode", "LIVE");
        c.put("lessonType", "LIVE");
        c.put("isEnglishCourse", false);
        c.put("isSelfStudyRoom", false);
        c.put("playBackExpire", false);
        c.put("screenLesson", false);
        c.put("corrected", false);
        c.put("orderTime", l.start);
        return c;
    }

    /** The tasks of a lesson, their states from the clock and what the student did. */
    private List<Map<String, Object>> tasks(Call c, Lesson l, Progress pg) {
        long now = now();
        long enter = l.start - 15 * 60_000L;
        List<Map<String, Object>> out = new ArrayList<>();
        boolean pre = pg.preStudied.contains(l.segmentLessonId);
        out.add(task(l, "PRE_STUDY", "课前预习", "看预习卡，提前了解本讲内容", pre ? "FINISHED" : "NOT_FINISHED", pre ? "已完成" : "去预习", ""));
        String live = now < enter ? "NOT_OPEN" : now < l.end ? "LIVING" : "PLAYBACK";
        Map<String, Object> liveTask = task(l, "LIVE_COURSE", "直播课", l.name, live,
                "NOT_OPEN".equals(live) ? "未开始" : "LIVING".equals(live) ? "进入课堂" : "看回放", "");
        out.add(liveTask);
        // a pen course's lesson (seed homeworkCommitWay SPEN) has its class notes written with the pen, from class on
        if ("SPEN".equals(l.enrolment.get("homeworkCommitWay"))) {
            out.add(task(l, "CLAZZ_NOTE", "课堂笔记", "用智慧笔记录本讲笔记", now < enter ? "NOT_OPEN" : "OPENED",
                    now < enter ? "上课后开放" : "去记笔记", "SPEN"));
        }
        boolean hw = pg.homeworkDone.contains(l.segmentLessonId);
        String hwState = now < l.end ? "NOT_OPEN" : hw ? "FINISHED" : "NOT_FINISHED";
        // a course whose homework is written with the pen (seed homeworkCommitWay SPEN) hands it in as a pen paper
        out.add(task(l, "AFTER_CLASS_EXERCISES", "课后练习", "巩固本讲知识", hwState,
                "NOT_OPEN".equals(hwState) ? "下课后开放" : hw ? "已完成" : "去练习",
                String.valueOf(l.enrolment.getOrDefault("homeworkCommitWay", "ONLINE"))));
        String report = now < l.end ? "NOT_OPEN" : "OPENED";
        out.add(task(l, "LESSON_REPORT", "课节报告", "查看本讲学习情况", report, "NOT_OPEN".equals(report) ? "下课后生成" : "查看", ""));
        return out;
    }

    private static Map<String, Object> task(Lesson l, String type, String name, String desc, String state, String stateDesc, String commitWay) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("taskType", type);
        t.put("taskName", name);
        t.put("taskDesc", desc);
        t.put("state", state);
        t.put("stateDesc", stateDesc);
        t.put("startTime", l.start);
        t.put("endTime", l.end);
        t.put("enterClazzStartTime", l.start - 15 * 60_000L);
        t.put("enterClazzEndTime", l.end);
        t.put("clazzDateTimeRange", range(l));
        t.put("duration", (l.end - l.start) / 60_000L);
        t.put("isShowDuration", "LIVE_COURSE".equals(type));
        t.put("commitWay", commitWay);
        t.put("groupId", l.clazzRoomId);
        t.put("url", "");
        return t;
    }

    private boolean done(Lesson l, String what, Progress pg) {
        switch (what) {
            case "PRE_STUDY":
                return pg.preStudied.contains(l.segmentLessonId);
            case "LIVE_COURSE":
                return l.end < now();
            case "AFTER_CLASS_EXERCISES":
                return pg.homeworkDone.contains(l.segmentLessonId);
            default:
                return false;
        }
    }

    /** A lesson as the study tab lists it (StudyLessonData). */
    private Map<String, Object> studyLesson(Lesson l) {
        Map<String, Object> e = l.enrolment;
        long now = now();
        long open = l.start - 15 * 60_000L;
        LocalDate d = day(l);
        LocalDate today = LocalDate.now(ZONE);
        String label = d.equals(today) ? "今天" : d.equals(today.plusDays(1)) ? "明天"
                : d.isBefore(today) ? "已结束" : d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("scheduleId", String.valueOf(l.lessonId));
        m.put("resourceType", "LIVE");
        m.put("segmentLessonId", String.valueOf(l.segmentLessonId));
        m.put("resourcePackageId", String.valueOf(e.get("courseId")));
        m.put("orderId", String.valueOf(e.get("productId")));
        m.put("segmentId", String.valueOf(e.get("courseSegmentId")));
        m.put("subject", e.get("subject"));
        m.put("timeLabel", label);
        m.put("lessonStatus", now < open ? "NOT_OPEN" : "OPENED");
        m.put("name", l.name);
        m.put("startTime", l.start);
        m.put("endTime", l.end);
        m.put("openTime", open);
        m.put("openText", range(l));
        m.put("recentLesson", l.end >= now && l.start - now < 86_400_000L);
        return m;
    }

    /** The lessons of the course bought in order orderId (the product id), with the service hours. */
    private Map<String, Object> orderLessons(Call c, String listName) {
        Store.Session session = c.session();
        String orderId = c.required("orderId");
        List<Map<String, Object>> lessons = new ArrayList<>();
        for (Map<String, Object> e : enrolments(session.studentId)) {
            if (!orderId.equals(String.valueOf(e.get("productId")))) continue;
            for (Lesson l : lessons(e)) lessons.add(studyLesson(l));
        }
        return map(listName, lessons, "timestamp", now(), "serviceTime", List.of(map("start", "09:00", "end", "21:00")));
    }

    /** The homework of a course's finished lessons and its workbook as a PDF (MainStudyPracticeData.PracticePackData). */
    private Map<String, Object> pack(Call c, Map<String, Object> e, Progress pg) {
        List<Map<String, Object>> papers = new ArrayList<>();
        for (Lesson l : lessons(e)) {
            if (l.end >= now()) continue;
            papers.add(map("paperId", "p" + l.segmentLessonId, "name", l.name + " 课后练习",
                    "status", pg.homeworkDone.contains(l.segmentLessonId) ? "FINISHED" : "TO_FINISH",
                    "homeworkId", "hw" + l.segmentLessonId));
        }
        return map("packId", String.valueOf(e.get("productId")), "packName", e.get("gradeSubjectLabel") + " " + e.get("segmentName"),
                "papers", papers, "hasErrorClean", false, "pdfName", e.get("gradeSubjectLabel") + " 练习册",
                "pdfUrl", c.base + "/study/material/pack-" + e.get("productId") + ".pdf");
    }

    /** A lesson's homework paper to write with the pen (PenHomework): TO_FINISH, or FINISHED with its report. */
    Map<String, Object> penHomework(Call c, long studentId, Lesson l) {
        boolean done = progress(studentId).homeworkDone.contains(l.segmentLessonId);
        Map<String, Object> p = product(num(l.enrolment, "productId"));
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("status", done ? "FINISHED" : "TO_FINISH");
        h.put("paper", map("paperId", "p" + l.segmentLessonId, "pages", paperPages(c, l)));
        h.put("segmentLessonId", String.valueOf(l.segmentLessonId));
        h.put("lessonId", String.valueOf(l.lessonId));
        h.put("commitAble", !done);
        h.put("courseName", p == null ? l.enrolment.get("gradeSubjectLabel") : p.get("productName"));
        h.put("courseId", num(l.enrolment, "courseId"));
        h.put("segmentLessonName", l.name);
        h.put("commitWay", "SPEN");
        h.put("popup", false);
        h.put("reportUrl", done ? c.base + "/study/pages/report.html?segmentLessonId=" + l.segmentLessonId : "");
        return h;
    }

    /** Marks a lesson's homework done (handed in with the pen); false when it already was. */
    synchronized boolean homeworkHandedIn(long studentId, long segmentLessonId) {
        return progress(studentId).homeworkDone.add(segmentLessonId);
    }

    /**
     * The name of a lesson's homework paper, which its page numbers end: a pen page is named by its dot-paper address
     * as the pen reports it, supplier_section_owner_book_page (the pen code keeps a page's strokes apart by it); here
     * owner the lesson and book 1 its homework paper.
     */
    static String homeworkPaper(long segmentLessonId) {
        return "TSD_1715_" + segmentLessonId + "_1_";
    }

    /** The two A4 pages of a lesson's homework paper (PenHomeworkPage; studentPicture: the page image /pen/pages serves). */
    private static List<Map<String, Object>> paperPages(Call c, Lesson l) {
        List<Map<String, Object>> pages = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            String id = homeworkPaper(l.segmentLessonId) + i;
            pages.add(map("pageId", id, "pumaPageId", id, "studentPicture", c.base + "/pen/pages/" + id + ".png", "pageExt",
                    map("paperWidth", 210.0, "paperHeight", 297.0, "pixelWidth", 420, "pixelHeight", 594)));
        }
        return pages;
    }

    /** CAN_UNBOXING once every buddy task is rewarded, UNBOXED after, else LOCKED. */
    private String boxStatus(Lesson l, Progress pg) {
        if (pg.boxesOpened.contains(l.segmentLessonId)) return "UNBOXED";
        for (Map<String, Object> t : Store.list(study, "buddyTasks")) {
            if (!pg.rewarded.contains(l.segmentLessonId + "/" + t.get("id"))) return "LOCKED";
        }
        return "CAN_UNBOXING";
    }

    /** The buddy tasks of a lesson (StudyCoursePlanCBubbleData.Content). */
    private Map<String, Object> buddy(Call c, Lesson l, Progress pg) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> t : Store.list(study, "buddyTasks")) {
            String key = l.segmentLessonId + "/" + t.get("id");
            String status = pg.rewarded.contains(key) ? "TASK_REWARDED" : done(l, (String) t.get("doneWhen"), pg) ? "TASK_FINISH" : "TASK_TODO";
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("id", t.get("id"));
            task.put("taskName", t.get("taskName"));
            task.put("simTaskName", t.get("simTaskName"));
            task.put("taskRewardCount", String.valueOf(t.get("reward")));
            task.put("taskStatus", status);
            task.put("taskType", t.get("doneWhen"));
            task.put("taskJumpType", 0);
            task.put("taskUrl", "");
            task.put("taskLogo", "");
            task.put("taskLimitCount", 1);
            task.put("studentReachCount", "TASK_TODO".equals(status) ? 0 : 1);
            task.put("limitDate", l.end + 7 * 86_400_000L);
            tasks.add(task);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("segmentLessonId", String.valueOf(l.segmentLessonId));
        b.put("lessonName", l.name);
        b.put("lessonStartTime", l.start);
        b.put("lessonEndTime", l.end);
        b.put("taskBoxId", l.segmentLessonId);
        b.put("taskBoxStatus", boxStatus(l, pg));
        b.put("tasks", tasks);
        return b;
    }

    /** A course of the study centre (StudyCourseListData.StudyCourseData). */
    private Map<String, Object> courseData(Map<String, Object> e, List<Lesson> lessons) {
        Map<String, Object> p = product(num(e, "productId"));
        Lesson next = null;
        for (Lesson l : lessons) if (l.end >= now()) { next = l; break; }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("courseId", num(e, "courseId"));
        c.put("productId", num(e, "productId"));
        c.put("productName", p == null ? "" : p.get("productName"));
        c.put("courseName", p == null ? "" : p.get("productName"));
        c.put("subject", e.get("subject"));
        c.put("subjectSimple", e.get("subject"));
        c.put("gradeSubjectLabel", e.get("gradeSubjectLabel"));
        c.put("segmentId", num(e, "courseSegmentId"));
        c.put("segmentName", e.get("segmentName"));
        c.put("segmentDateLabel", day(lessons.get(0)).format(DateTimeFormatter.ofPattern("MM.dd")) + "-"
                + day(lessons.get(lessons.size() - 1)).format(DateTimeFormatter.ofPattern("MM.dd")));
        c.put("nextLessonTime", next == null ? "" : range(next));
        c.put("livingSegmentLessonId", next == null ? 0 : next.segmentLessonId);
        c.put("enterClazzStartTime", next == null ? 0 : next.start - 15 * 60_000L);
        c.put("enterClazzEndTime", next == null ? 0 : next.end);
        c.put("serverTime", now());
        c.put("status", next == null ? 2 : 1);
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) e.get("master");
        c.put("masterWechatId", m.get("masterWechatId"));
        List<Map<String, Object>> teachers = new ArrayList<>();
        if (p != null) {
            for (Object o : (List<?>) p.get("teachers")) {
                Map<?, ?> t = (Map<?, ?>) o;
                teachers.add(map("teacherId", t.get("id"), "teacherName", t.get("teacherName"), "teacherAvatar", "",
                        "teacherDesc", t.get("teacherTypeDesc"), "teacherType", "CASTER".equals(t.get("teacherType")) ? 1 : 2));
            }
        }
        c.put("teacherList", teachers);
        return c;
    }

    /** A picture material: a card with its title. */
    static byte[] card(String title) throws IOException {
        BufferedImage img = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFF, 0xF1, 0xE6));
        g.fillRect(0, 0, 480, 320);
        g.setColor(new Color(0xFF, 0x7A, 0x1A));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(title, 40, 170);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static long num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
