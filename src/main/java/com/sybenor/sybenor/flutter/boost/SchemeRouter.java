/*
 * Turns route names of the form scope/name into page launches. The open helpers prefix "flutter"
 * or "native" and call routeUrl. routeUrl splits off the scope and the first name segment and
 * drops any query string. If Flutter is forced off, it opens a native activity directly. Otherwise
 * it hands the name and params to BoostInit or NativeRouter according to the scope.
 * routeCommonPath first maps a few fixed web-style paths onto Flutter route names.
 */
package com.sybenor.sybenor.flutter.boost;

import android.content.Context;
import android.text.TextUtils;

import com.sybenor.sybenor.env.EnvUtils;
import com.sybenor.sybenor.mine.about.AboutUsActivity;
import com.sybenor.sybenor.mine.eye.HealthEyeActivity;
import com.sybenor.sybenor.mine.personprofile.PersonalProfileActivity;
import com.sybenor.sybenor.setting.SettingActivity;

import app.prefs.AppConfigStore;
import com.sybenor.sybenor.flutter.boost.NativeRouter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面路由导航名路由工具类
 */
public final class SchemeRouter {

    private static final String FLUTTER_SCOPE = "flutter";
    private static final String NATIVE_SCOPE = "native";

    /**
     * 基于路由名打开Flutter页面
     */
    public static void openFlutterPage(Context context, String routeName) {
        // For routeName "setting?x=1" this builds "flutter/setting?x=1", and routeUrl later drops
        // the query part, so its values are not passed on.
        String fullRouteName = FLUTTER_SCOPE + File.separator + routeName;
        routeUrl(context, fullRouteName, new HashMap());
    }

    /**
     * 基于路由名打开原生页面
     */
    public static void openNativePage(Context context, String routeName) {
        String fullRouteName = NATIVE_SCOPE + File.separator  + routeName;
        routeUrl(context, fullRouteName, new HashMap());
    }

    /**
     * 基于路由名打开原生页面（带参数）
     */
    public static void openNativePageWithParams(Context context, String routeName, Map params) {
        String fullRouteName = NATIVE_SCOPE + File.separator + routeName;
        routeUrl(context, fullRouteName, params);
    }

    /**
     * 根据路由名路由到对应页面
     */
    public static boolean routeUrl(Context context, String routeName, Map params) {
        try {
            // File.separator is "/" on Android. A name without it makes index 1 on the next line
            // throw ArrayIndexOutOfBoundsException, which is caught and returns false. Only the
            // first segment after the scope is used, so "flutter/a/b" routes to "a".
            String parentRoute = routeName.split(File.separator )[0];

            String childRoute = routeName.split(File.separator)[1];
            if (childRoute.contains("?")){
                childRoute = childRoute.split("\\?")[0];
            }
            // When either condition holds, the scope is ignored and params are dropped. true is
            // returned even if openNativeScreen knows no screen of that name.
            if (EnvUtils.isForceEnabled() || !AppConfigStore.isSwitchFlutter()) {
                // 原生页面路由
                openNativeScreen(context, childRoute);
                return true;
            }

            if (FLUTTER_SCOPE.equals(parentRoute)) {
                BoostInit.openPage(context, childRoute, params);
                return true;
            } else if (NATIVE_SCOPE.equals(parentRoute)) {
                //原生路由走Native产生的路由
                NativeRouter.openPage(context,childRoute,params);
                return true;
            }
            // Reached when the scope is neither "flutter" nor "native".
            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 处理 common/{module} 路径的路由
     *
     * @param context  上下文
     * @param rawPath  原始路径，可能以 / 开头
     */
    public static boolean routeCommonPath(Context context, String rawPath) {
        if (TextUtils.isEmpty(rawPath)) {
            return false;
        }
        String path = rawPath;
        // Only one leading slash is removed, so "//common/setting" matches no case and returns
        // false.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String module = "";
        // For example, "/common/yq_about_us" becomes "common/yq_about_us", which maps to
        // "about_us" and opens "flutter/about_us".
        switch (path) {
            case "common/setting":
                module = "setting";
                break;
            case "common/account_security":
                module = "account_security";
                break;
            case "common/yq_about_us":
                module = "about_us";
                break;
            case "profile":
                module = "profile";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(module)) {
            openFlutterPage(context, module);
            return true;
        }
        return false;
    }

    /**
     * 打开原生屏幕
     */
    private static void openNativeScreen(Context context, String screenName) {
        if (TextUtils.isEmpty(screenName)) {
            return;
        }

        if (screenName.contains("?")) {
            screenName = screenName.split("\\?")[0];
        }

        // Unknown names fall through and open nothing.
        switch (screenName) {
            case "about_us":
                AboutUsActivity.start(context);
                break;
            case "profile":
                PersonalProfileActivity.start(context);
                break;
            case "setting":
                SettingActivity.start(context);
                break;
            case "eye_health":
                HealthEyeActivity.Companion.start(context);
                break;
            default:
        }
    }
}
