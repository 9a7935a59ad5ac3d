/*
 * Turns a URI into an in-app navigation through YQRouter, once init has given it a
 * RouterRouteTable. Every public open method ends in openUriWithParams. That method sends
 * logged-out users, or a null URI, to the splash route and records the refer parameter for
 * statistics. It then branches on scheme and host: http(s) links open the web route,
 * student-scheme hosts for live rooms, the course tab and mini programs are handled directly,
 * other schemes may go to SystemUtils.openUri, and the rest go to SchemeRouter or the route table
 * under PLATFORM_HOST. It usually makes sure a MainActivity exists first, and may finish the web
 * page that was on top when the call began.
 */
package com.sybenor.sybenor.arouter;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.sybelio.library.router.NavigationCallback;
import com.sybelio.library.router.Postcard;
import com.sybelio.library.router.YQRouter;
import com.sybelio.utils.ContextProvider;
import com.sybenor.sybenor.ObjectRegistry;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.flutter.boost.SchemeRouter;
import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.main.MainActivity;
import com.sybenor.sybenor.main.SchemeActivity;
import com.sybenor.sybenor.message.helper.MessageActionHelper;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.testweb.TestwebActivity;
import com.sybenor.sybenor.utils.AppLogger;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.utils.SystemUtils;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;
import com.sybenor.sybenor.wxapi.WXManager;

import java.util.Stack;

/**
 * 此类实现由uri到相关activity的跳转，涉及业务逻辑较多。
 */
public class AppRouter {
    /**
     * Tag used for every log line this class writes.
     */
    private static final String LOG_TAG = "YQRouter";

    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    private static volatile AppRouter instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private AppRouter() {

    }

    /**
     * url参数中用于控制页面关闭的key值
     */
    private static final String PAGE_CLOSE_PARAM = "page_close";

    /**
     * url参数中用于控制页面关闭的value值
     */
    private static final String CLOSE_VALUE = "1";

    /**
     * Starts the MAIN route from the given activity unless ActivityStack already holds a
     * MainActivity. Callers invoke it just before launching their own destination, so a
     * MainActivity is started ahead of it when the app had none.
     */
    private void navigateToMainIfAbsent(Activity current) {
        if (ActivityStack.getInstance().findActivity(MainActivity.class) != null) {
            return;
        }
        AppLogger.errorTagged(LOG_TAG, "*****openRouterByUri:AppManager.getAppManager().getActivity(MainActivity.class) == null");
        YQRouter.getIntance().build(RouterPaths.MAIN).navigation(current);
    }

    /**
     * Finds the web page a new navigation may close. It returns the top of ActivityStack if that
     * is a web activity, or, when the top is a SchemeActivity, the activity directly below it if
     * that one is a web activity; otherwise null. Example: stack [MainActivity,
     * CommonWebViewActivity, SchemeActivity] yields the CommonWebViewActivity.
     */
    private Activity findTopWebActivity() {
        Stack<Activity> activityStack = ActivityStack.getInstance().getStack();
        // An empty stack has no candidate, and lastElement would throw NoSuchElementException on
        // it.
        if (activityStack.empty()) {
            return null;
        }
        //跳转之前考虑是否关闭现有的web页
        if (activityStack.size() > 0) {
            Activity topActivity = activityStack.lastElement();
            AppLogger.debugTagged(LOG_TAG, "*******url******" + topActivity.getClass().getSimpleName() + " activity size:" + activityStack.size());

            if (isWebActivity(topActivity)) {
                return topActivity;
            } else if (topActivity instanceof SchemeActivity && activityStack.size() > 1) {
                // size() - 2 is the entry under the SchemeActivity; the size > 1 test keeps this
                // index at zero or above.
                Activity schemeTopActivity = activityStack.elementAt(activityStack.size() - 2);
                AppLogger.debugTagged(LOG_TAG, "*******url******" + schemeTopActivity.getClass().getSimpleName());
                if (isWebActivity(schemeTopActivity)) {
                    return schemeTopActivity;
                }
            }
        }
        return null;
    }

    /**
     * Shared callback for route-table navigations in openUriWithParams; only onLost acts, the
     * other two just log.
     */
    private NavigationCallback navigationCallback = new NavigationCallback() {
        @Override
        public void onFound(Postcard postcard) {
            AppLogger.debugTagged(LOG_TAG, "*******onFound******");
        }

        @Override
        public void onLost(Postcard postcard) {
            AppLogger.debugTagged(LOG_TAG, "*******onLost******");

            // Route not found: with no MainActivity, restart from MAIN if logged in or SPLASH if
            // not, so the user lands on a screen; with a MainActivity present, show a toast
            // instead.
            if (ActivityStack.getInstance().findActivity(MainActivity.class) == null) {
                if (LoginUtils.INSTANCE.isLoggedIn()) {
                    YQRouter.getIntance().build(RouterPaths.MAIN).navigation();
                } else {
                    YQRouter.getIntance().build(RouterPaths.SPLASH).navigation();
                }
            } else {
                ToastUtils.show("此操作不兼容，请下载最新App！");
            }
        }

        @Override
        public void onArrival(Postcard postcard) {
            AppLogger.debugTagged(LOG_TAG, "*******onArrival******");
        }
    };

    /**
     * 获取单例对象
     */
    public static AppRouter getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AppRouter.class) {
                if (instance == null) {
                    instance = new AppRouter();
                }
            }
        }

        return instance;
    }

    private void saveReferrer(Uri uri) {
        if (uri == null) {
            return;
        }
        String referrer = uri.getQueryParameter("refer");
        // A missing or empty refer still overwrites previousPageId with the empty string, so an
        // earlier value does not carry over; e.g. ?refer=home stores "home", and no refer stores
        // "".
        StatsUtil.previousPageId = TextUtils.isEmpty(referrer) ? "" : referrer;
    }

    /**
     * Only CommonWebViewActivity and TestwebActivity, including subclasses, count as web pages;
     * null is not one.
     */
    private boolean isWebActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity instanceof CommonWebViewActivity) {
            return true;
        }
        if (activity instanceof TestwebActivity) {
            return true;
        }

        return false;
    }

    /**
     * Finishes the activity only when page_close equals "1". A null activity, a missing parameter
     * or any other value leaves it open; e.g. page_close=1 finishes it, page_close=0 does not.
     */
    private void closeActivityIfRequested(Activity activity, Uri uri) {
        if (activity == null) {
            return;
        }
        // uri is non-null here because every caller passes the URI already checked at the start of
        // openUriWithParams.
        String state = uri.getQueryParameter(PAGE_CLOSE_PARAM);
        if (StringUtils.isEmpty(state)) {
            return;
        }
        if (CLOSE_VALUE.equals(state)) {
            activity.finish();
        }
    }

    /**
     * Hands YQRouter the application and a new RouterRouteTable.
     */
    public void init(Application application) {
        try {
            YQRouter.init(application, new RouterRouteTable());
        } catch (Exception exception) {
            StatsHelper.INSTANCE.reportKibanaEvent("appUtil", "appInitRouterState", true, "", exception.toString());
            exception.printStackTrace();
        }
    }

    /**
     * Same as openUriWithParams with no extra web parameters and no title.
     */
    public void openUri(Activity activity, Uri uri) {
        openUriWithParams(activity, uri, null, null);
    }

    /**
     * 打开uri资源，uri中path代表Activity，query部分代表具体的业务参数
     */
    public void openUriWithParams(final Activity activity, Uri uri, String addParams, String loadTitle) {
        // 所有跳转为前置条件为已登陆状态，否则跳转到启动页面进行停留
        if (!LoginUtils.INSTANCE.isLoggedIn() || uri == null) {
            // A null uri also ends here, which keeps the getPath and getQueryParameter calls below
            // from running on null.
            YQRouter.getIntance().build(RouterPaths.SPLASH).navigation(activity);
            return;
        }

        // Captured before any navigation, so the page closed later is the one on top when this
        // call began, not the page this call opens.
        Activity topWebActivity = findTopWebActivity();

        String urlPath = uri.getPath();

        String scheme = uri.getScheme();
        String host = uri.getHost();

        // Runs for every logged-in call, whatever branch follows.
        saveReferrer(uri);

        final String path = urlPath;
        // A URI without a scheme skips every scheme branch and goes straight to the platform-host
        // routing at the end.
        if (scheme != null) {
            if (SystemUtils.isHttpScheme(scheme)) {
                navigateToMainIfAbsent(activity);
                AppLogger.errorTagged(LOG_TAG, "*****openRouterByUri:TextUtils.equals(Constants.HTTP_SCHEME, scheme.toLowerCase()) || TextUtils.equals(Constants.HTTPS_SCHEME, scheme.toLowerCase())");
                // The whole URI string becomes load_url; non-empty addParams and loadTitle become
                // key_params and load_title. These are the second names listed for YQ_WEB in
                // RouterRouteTable.buildParams.
                Postcard postcard = YQRouter.getIntance().build(RouterPaths.YQ_WEB).withString("load_url", uri.toString());
                if (!StringUtils.isEmpty(addParams)) {
                    postcard.withString("key_params", addParams);
                }
                if (!StringUtils.isEmpty(loadTitle)) {
                    postcard.withString("load_title", loadTitle);
                }
                postcard.navigation(ContextProvider.getApplicationContext());
                closeActivityIfRequested(topWebActivity, uri);
                return;
            } else if (SystemUtils.isAixueStudentScheme(scheme) || SystemUtils.isStudentAppScheme(scheme)) {
                // 判断Host是否是部标准定义的Host
                if (TextUtils.equals(RouterPaths.PLATFORM_HOST, host) && SystemUtils.isPathEqual("liveroom", urlPath)) {
                    // Defaults: playMode 1, with roomType and clazzRoomId at 0, which fail the > 0
                    // test below.
                    int roomType = 0;
                    int playMode = 1;
                    long clazzRoomId = 0;
                    try {
                        // Parses roomType, clazzRoomId and playMode in that order. The first
                        // missing or non-numeric value throws NumberFormatException, which
                        // parseInt and parseLong also throw on null, and leaves it and later ones
                        // at their defaults. Example: roomType=2&clazzRoomId=88 without playMode
                        // opens the room with playMode 1.
                        roomType = Integer.parseInt(uri.getQueryParameter("roomType"));
                        clazzRoomId = Long.parseLong(uri.getQueryParameter("clazzRoomId"));
                        playMode = Integer.parseInt(uri.getQueryParameter("playMode"));
                    } catch (NumberFormatException nfe) {
                        AppLogger.errorTagged(LOG_TAG, "*****roomType or clazzRoomId parse error!");
                    }
                    String courseName = uri.getQueryParameter("courseName");
                    // Only a positive roomType and clazzRoomId open the live room. Otherwise
                    // control leaves this if chain and reaches the platform-host routing at the
                    // end of the method.
                    if (roomType > 0 && clazzRoomId > 0) {
                        navigateToMainIfAbsent(activity);
                        MessageActionHelper.handleLivePushMsg(activity, roomType, clazzRoomId, courseName, playMode);
                        closeActivityIfRequested(topWebActivity, uri);
                        return;
                    }
                } else if (TextUtils.equals(RouterPaths.PLATFORM_HOST, host) && SystemUtils.isPathEqual(RouterPaths.STUDY_MY_COURSE, urlPath)) {
                    // 跳转到课程
                    ObjectRegistry.put("study_index", 1);
                    // Index 1 uses the same key that RouterRouteTable lists as the second name of
                    // MAIN's "tab" parameter. The method returns right after, so no web page is
                    // closed here.
                    YQRouter.getIntance().build(RouterPaths.MAIN).withInt("index", 1).navigation(activity);
                    return;
                } else if (TextUtils.equals(RouterPaths.PLATFORM_HOST, host) && SystemUtils.isPathEqual(RouterPaths.MINIPROGRAM, urlPath)) {
                    // With a null activity nothing is opened, but the method still returns.
                    if (activity != null) {
                        try {
                            String userName = uri.getQueryParameter("userName");
                            int miniProgramType = 0; // 小程序类型
                            // Each value is read only when its name appears somewhere in the URI
                            // string; otherwise the type stays 0 and the path stays empty.
                            if (uri.toString().contains("miniProgramType")) {
                                miniProgramType = Integer.parseInt(uri.getQueryParameter("miniProgramType"));
                            }
                            String miniprogramPath = ""; // 拉起小程序页面路径。
                            if (uri.toString().contains("path")) {
                                miniprogramPath = uri.getQueryParameter("path");
                            }
                            // Any exception from parsing or opening is caught and logged, and the
                            // method returns either way.
                            WXManager.Companion.openMiniProgram(activity, userName, miniprogramPath, miniProgramType);
                        } catch (Exception e) {
                            AppLogger.errorTagged(LOG_TAG, "openMiniProgram fail");
                        }
                    }
                    return;
                } else if (TextUtils.equals(RouterPaths.LIVE, host)) {
                    // Same parsing and threshold rules as the liveroom branch, but matched on the
                    // live host.
                    int roomType = 0;
                    int playMode = 1;
                    long clazzRoomId = 0;
                    try {
                        roomType = Integer.parseInt(uri.getQueryParameter("roomType"));
                        clazzRoomId = Long.parseLong(uri.getQueryParameter("clazzRoomId"));
                        playMode = Integer.parseInt(uri.getQueryParameter("playMode"));
                    } catch (NumberFormatException nfe) {
                        AppLogger.errorTagged(LOG_TAG, "*****roomType or clazzRoomId parse error!");
                    }
                    String courseName = uri.getQueryParameter("courseName");
                    // If this test fails, control reaches the end of the method, where a host
                    // other than PLATFORM_HOST only produces a toast.
                    if (roomType > 0 && clazzRoomId > 0) {
                        navigateToMainIfAbsent(activity);
                        MessageActionHelper.handleLivePushMsg(activity, roomType, clazzRoomId, courseName, playMode);
                        closeActivityIfRequested(topWebActivity, uri);
                        return;
                    }
                } else if (TextUtils.equals(RouterPaths.STUDY, host) || TextUtils.equals(RouterPaths.STUDY_MY_COURSE, host)) {
                    // Both hosts open MAIN at index 1; only study_my_course also stores
                    // study_index.
                    if (TextUtils.equals(RouterPaths.STUDY_MY_COURSE, host)) {
                        ObjectRegistry.put("study_index", 1);
                    }
                    YQRouter.getIntance().build(RouterPaths.MAIN).withInt("index", 1).navigation(activity);
                    return;
                }
            } else if (SystemUtils.shouldOpenExternal(activity, uri, scheme)) {
                // Only schemes that are neither http(s) nor student schemes get here, and only
                // when shouldOpenExternal approves; otherwise they fall through to the end.
                SystemUtils.openUri(activity, uri);
                return;
            }
        }

        // Without a MainActivity, MAIN opens first and the real routing runs in onArrival, after
        // main has arrived. The empty onLost means nothing further happens if MAIN itself is not
        // found.
        if (ActivityStack.getInstance().findActivity(MainActivity.class) == null) {
            AppLogger.errorTagged(LOG_TAG, "*****openRouterByUri:AppManager.getAppManager().getActivity(MainActivity.class) == null");
            final Activity webActivity = topWebActivity;
            YQRouter.getIntance().build(RouterPaths.MAIN).navigation(activity, new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {

                }

                @Override
                public void onLost(Postcard postcard) {

                }

                @Override
                public void onArrival(Postcard postcard) {
                    // Same rules as the else branch below, applied after main has arrived.
                    if (TextUtils.equals(RouterPaths.PLATFORM_HOST, host)) {
                        if (!SchemeRouter.routeCommonPath(activity, path)) {
                            YQRouter.getIntance().build(uri).navigation(activity, navigationCallback);
                        }
                        closeActivityIfRequested(webActivity, uri);
                    } else {
                        ToastUtils.show("此操作不兼容，请下载最新App！");
                    }
                }
            });

        } else {
            // SchemeRouter.routeCommonPath gets the path first. When it returns false, the whole
            // URI goes to the route table, and navigationCallback's onLost handles unknown paths.
            // Hosts other than PLATFORM_HOST only show a toast.
            if (TextUtils.equals(RouterPaths.PLATFORM_HOST, host)) {
                if (!SchemeRouter.routeCommonPath(activity, path)) {
                    YQRouter.getIntance().build(uri).navigation(activity, navigationCallback);
                }
                closeActivityIfRequested(topWebActivity, uri);
            } else {
                ToastUtils.show("此操作不兼容，请下载最新App！");
            }
        }
    }


    /**
     * Opens a URI string with no extra parameters and no title.
     */
    public void openUriString(Activity activity, String uriString) {
        openUriStringWithParamsAndTitle(activity, uriString,  null, null);
    }

    public void openUriStringWithParams(Activity activity, String uriString, String addParams) {
        openUriStringWithParamsAndTitle(activity, uriString, addParams, null);
    }

    /**
     * 带参数和标题的之间打开uri
     *
     * @param activity  当前Activity
     * @param uriString uri字串
     * @param addParams 参数
     */
    public void openUriStringWithParamsAndTitle(Activity activity, String uriString, String addParams, String loadTitle) {
        // Any Throwable from parsing or routing is printed and swallowed, so a bad string or a
        // failing navigation never reaches the caller.
        try {
            Uri uri = Uri.parse(uriString);
            openUriWithParams(activity, uri, addParams, loadTitle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
