/*
 * Supplies YQRouter with a fixed map from route-path strings to RouteMeta targets, filled once in
 * a static initializer when the class loads. Most entries name an activity class, and four also
 * carry a ParamsItem list from buildParams. getRouteMeta answers lookups from this map, and
 * routeTable exposes the map itself.
 */
package com.sybenor.sybenor.arouter;

import com.sybelio.library.router.ParamsItem;
import com.sybelio.library.router.RouteMeta;
import com.sybelio.library.router.Type;
import com.sybelio.library.router.YQRouterConfigInterface;
import com.sybenor.sybenor.correct.view.JztCorrectActivity;
import com.sybenor.sybenor.flutter.boost.FlutterSchemeActivity;
import com.sybenor.sybenor.main.MainActivity;
import com.sybenor.sybenor.message.view.MessageActivity;
import com.sybenor.sybenor.splash.SplashActivity;
import com.sybenor.sybenor.study.view.StudyCourseCalendarActivity;
import com.sybenor.sybenor.study.view.StudyCourseDetailActivity;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class RouterRouteTable implements YQRouterConfigInterface {
    /**
     * Keys are RouterPaths constants. MAIN and STUDY_MY_COURSE both target MainActivity, but only
     * MAIN carries parameters. COMMON_YQ_ABOUT_US and PROFILE share FlutterSchemeActivity.
     */
    private static final Map<String, RouteMeta> ROUTES = new HashMap<>();
    static {
        ROUTES.put(RouterPaths.COMMON_YQ_ABOUT_US, RouteMeta.build(FlutterSchemeActivity.class));
        ROUTES.put(RouterPaths.MAIN, RouteMeta.build(MainActivity.class, buildParams(RouterPaths.MAIN)));
        ROUTES.put(RouterPaths.STUDY_MY_COURSE, RouteMeta.build(MainActivity.class));
        ROUTES.put(RouterPaths.YQ_WEB, RouteMeta.build(CommonWebViewActivity.class, buildParams(RouterPaths.YQ_WEB)));
        ROUTES.put(RouterPaths.SPLASH, RouteMeta.build(SplashActivity.class));
        ROUTES.put(RouterPaths.COMMON_YQ_MESSAGE_LIST, RouteMeta.build(MessageActivity.class));
        ROUTES.put(RouterPaths.STUDY_COURSE_DETAIL, RouteMeta.build(StudyCourseDetailActivity.class, buildParams(RouterPaths.STUDY_COURSE_DETAIL)));
        ROUTES.put(RouterPaths.STUDY_CALENDAR, RouteMeta.build(StudyCourseCalendarActivity.class));
        ROUTES.put(RouterPaths.PROFILE, RouteMeta.build(FlutterSchemeActivity.class));
        // Built from the class-name string, with a true flag whose meaning lies in
        // RouteMeta.build.
        ROUTES.put(RouterPaths.DUBING, RouteMeta.build(RouterPaths.DUBING_ACTIVITY_CLASS, true));
        ROUTES.put(RouterPaths.TAKEPHOTO, RouteMeta.build(JztCorrectActivity.class, buildParams(RouterPaths.TAKEPHOTO)));
    }

    /**
     * Returns the parameter list for TAKEPHOTO, MAIN, STUDY_COURSE_DETAIL or YQ_WEB; any other
     * path matches no case and gets null. Each ParamsItem pairs two names with a type. YQ_WEB's
     * second names load_url, key_params and load_title are the extras AppRouter puts on the web
     * postcard, and MAIN's index matches its withInt key.
     */
    private static ParamsItem[] buildParams(String path) {
        ParamsItem[] params = null;
        switch (path) {
            case RouterPaths.TAKEPHOTO:
                params = new ParamsItem[]{
                        new ParamsItem("pageType","pageType", Type.STRING)
                        ,new ParamsItem("resultUrl","resultUrl", Type.STRING)
                        ,new ParamsItem("resultHalfUrl","resultHalfUrl", Type.STRING)
                        ,new ParamsItem("historyUrl","historyUrl", Type.STRING)
                        ,new ParamsItem("errorBookUrl","errorBookUrl", Type.STRING)
                        ,new ParamsItem("selectedSubjectUrl","selectedSubjectUrl", Type.STRING)
                        };
                break;
            case RouterPaths.MAIN:
                params = new ParamsItem[]{
                        new ParamsItem("tab","index", Type.INT),
                        new ParamsItem("tab_key","tab_key", Type.STRING)
                        };
                break;
            case RouterPaths.STUDY_COURSE_DETAIL:
                params = new ParamsItem[]{
                        new ParamsItem("productId","orderId", Type.STRING),
                        new ParamsItem("courseSegmentId","segmentLessonId", Type.STRING)
                        };
                break;
            case RouterPaths.YQ_WEB:
                params = new ParamsItem[]{
                        new ParamsItem("url","load_url", Type.STRING),
                        new ParamsItem("initParams","key_params", Type.STRING),
                        new ParamsItem("title","load_title", Type.STRING)
                        };
                break;
        }

        return params;
    }

    /**
     * Returns the same static map instance, not a copy.
     */
    public static Map<String, RouteMeta> routeTable() {
        return ROUTES;
    }

    @Override
    public RouteMeta getRouteMeta(String s) {
        // HashMap.get gives null for an unregistered path; for example, STUDY, LIVE and
        // MINIPROGRAM have constants but no entry.
        return ROUTES.get(s);
    }
}
