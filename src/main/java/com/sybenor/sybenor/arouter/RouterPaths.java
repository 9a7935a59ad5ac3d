/*
 * Holds the string keys shared by AppRouter and RouterRouteTable: route paths looked up in the
 * route table, hosts and paths matched against incoming URIs, and the platform host along with a
 * URI prefix built from it.
 */
package com.sybenor.sybenor.arouter;

public class RouterPaths {
    /**
     * Package-private; the route table registers DUBING by this class-name string rather than a
     * class literal.
     */
    static final String DUBING_ACTIVITY_CLASS = "com.sybelio.dub.activity.DubingRouterActivity";
    public static final String MAIN = "main";
    public static final String YQ_WEB = "yq_web";
    public static final String STUDY_MY_COURSE = "study_my_course";
    public static final String COMMON_YQ_ABOUT_US = "common/yq_about_us";
    public static final String COMMON_YQ_MESSAGE_LIST = "common/yq_message_list";
    public static final String COMMON_SETTING = "common/setting";
    public static final String COMMON_ACCOUNT_SECURITY = "common/account_security";
    public static final String SPLASH = "splash";
    public static final String TAKEPHOTO = "takephoto";
    public static final String STUDY_COURSE_DETAIL = "study_course_detail";
    public static final String STUDY_CALENDAR = "study_calendar";
    public static final String PROFILE = "profile";
    public static final String MINIPROGRAM = "miniprogram";
    public static final String DUBING = "dubing";
    public static final String STUDY = "study";
    public static final String LIVE = "live";

    public static final String PLATFORM_HOST = "platform.17zuoye.client";


    /**
     * The scheme joined to PLATFORM_HOST, the start of a URI whose host matches the platform-host
     * branches in AppRouter.
     */
    public static final String SCHEME_PREFIX = "aixuestudent://" + PLATFORM_HOST;
}
