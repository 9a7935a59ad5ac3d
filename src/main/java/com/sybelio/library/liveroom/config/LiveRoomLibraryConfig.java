/*
 * Keeps the live room library's process-wide state in static singletons and static fields, and
 * offers static entry points over them. A session starts with init: it loads the socket DNS and
 * support settings, picks live or playback from the login data's play mode, stores the activity,
 * copies the course data, and then sets up the preferences cache and the environment check with
 * that activity. onDestroy puts the video type and layout type back to their defaults and tears
 * down the same helpers. Other methods read this shared state, so calls made before init see the
 * default field values.
 */
package com.sybelio.library.liveroom.config;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.sybelio.library.liveroom.common.config.LiveRoomEnvConfig;
import com.sybelio.library.liveroom.common.config.LiveRoomSessionConfig;
import com.sybelio.library.liveroom.common.config.LiveRoomSettingConfig;
import com.sybelio.library.liveroom.common.config.LiveRoomSocketDnsConfig;
import com.sybelio.library.liveroom.common.config.LiveRoomSupportConfig;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.SharedPreferencesUtils;
import com.sybelio.library.liveroom.entity.LiveCourseExtendData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType;
import com.sybelio.library.liveroom.entity.meta.CourseVideoLayout;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType;

public class LiveRoomLibraryConfig {
    public static final LiveRoomEnvConfig ENV = new LiveRoomEnvConfig();
    public static final LiveRoomSupportConfig SUPPORT_CONFIG = new LiveRoomSupportConfig();
    public static final LiveRoomSocketDnsConfig DNS_CONFIG = new LiveRoomSocketDnsConfig();//SOCKET映射
    public static final SharedPreferencesUtils SHARED_REFERENCES = new SharedPreferencesUtils();//本地缓存
    public static final LiveRoomSessionConfig SESSION_CONFIG = new LiveRoomSessionConfig();//Activity或者Fragment链接配置
    public static final LiveRoomSettingConfig SETTING_CONFIG = new LiveRoomSettingConfig();//设置
    public static final LoginCourseData COURSE_DATA = new LoginCourseData();
    /**
     * Starts as NONE, so isPlayback and isLiving both return false until init runs, and again
     * after onDestroy.
     */
    public static CourseVideoType courseVideoType = CourseVideoType.NONE;
    public static CoursePlayerType coursePlayerType = CoursePlayerType.YQ_VIDEO;
    public static LiveRoomLayoutType liveRoomLayoutType = LiveRoomLayoutType.ANY;
    public static void init(Activity activity, LoginCourseData loginCourseData, LiveCourseExtendData liveCourseExtendData){
        DNS_CONFIG.loadConfig();
        SUPPORT_CONFIG.loadConfig();
        // Only play mode 2 selects playback; any other value, such as 0 or 1, selects live.
        if(2 == loginCourseData.playMode) {//直播回放
            courseVideoType = CourseVideoType.OPEN_CLASS_PLAYBACK;
        }else {
            courseVideoType = CourseVideoType.OPEN_CLASS_LIVE;
        }
        // The activity is stored before the course data is copied, and before the preferences
        // cache and environment check receive the same activity.
        injectActivity(activity);
        COURSE_DATA.copyOf(loginCourseData,liveCourseExtendData);
        SHARED_REFERENCES.init(activity);
        ENV.checkEnv(activity);
    }
    public static void injectActivity(Activity activity){
        SESSION_CONFIG.injectActivity(activity);
    }
    public static Activity getActivity(){
        return SESSION_CONFIG.getActivcity();
    }
    /**
     * This overload has the same name as the Activity one but stores a Fragment through
     * injectFragment; Java picks the overload from the argument's type.
     */
    public static void injectActivity(Fragment fragment){
        SESSION_CONFIG.injectFragment(fragment);
    }
    public static Fragment getFragment(){
        return SESSION_CONFIG.getFragment();
    }
    /**
     * The fragment is returned when fragment sessions are supported, otherwise the stored activity
     * is cast; an activity that does not implement LifecycleOwner makes this cast throw
     * ClassCastException.
     */
    public static LifecycleOwner getOwner(){
        if(SUPPORT_CONFIG.isSupportFragmentSession()){
            return getFragment();
        }else {
            return (LifecycleOwner) getActivity();
        }
    }
    /**
     * Only the stored activity is cleared here; the fragment, course data and modes stay until
     * onDestroy.
     */
    public static void finish(){
        SESSION_CONFIG.injectActivity(null);
    }
    public static boolean isPlayback(){
        return CourseVideoType.OPEN_CLASS_PLAYBACK == courseVideoType;
    }
    public static boolean isLiving(){
        return CourseVideoType.OPEN_CLASS_LIVE == courseVideoType;
    }
    public static String getDnsUserId(){
        // On the public test network every user shares the fixed id "test" instead of the
        // logged-in user's id.
        if(SUPPORT_CONFIG.isSupportPublicTestNetwork()){
            return "test";
        }
        return COURSE_DATA.userId;
    }
    /**
     * coursePlayerType and COURSE_DATA are not touched here, so they keep their values until the
     * next init overwrites the course data.
     */
    public static void onDestroy(){//先重置数据
        courseVideoType=CourseVideoType.NONE;
        liveRoomLayoutType = LiveRoomLayoutType.ANY;
        DNS_CONFIG.onDestroy();
        SHARED_REFERENCES.onDestroy();
        ENV.onDestroy();
        SESSION_CONFIG.onDestroy();
        SETTING_CONFIG.reset();
    }

    //----------------日志 和 HTTP 接口环境切换

    public static String playBackCourseToken() {
        // With liveId "L1", groupId "G2" and userId "U3" in playback, the token is
        // "L1-G2-U3-OPEN_CLASS_PLAYBACK-palyback". If any id is null, the current milliseconds
        // plus the suffix are used, so the token changes from call to call.
        if(COURSE_DATA.liveId!=null&&COURSE_DATA.groupId!=null&&COURSE_DATA.userId!=null){
            return COURSE_DATA.liveId + "-" + COURSE_DATA.groupId + "-" + COURSE_DATA.userId + "-"+courseVideoType.name()+"-palyback";
        }else {
            return System.currentTimeMillis()+"-palyback";
        }
    }
    public static String userCourseToken() {
        // Same joining as playBackCourseToken but with no suffix, for example
        // "L1-G2-U3-OPEN_CLASS_LIVE"; the fallback is the bare millisecond count as a string.
        if(COURSE_DATA.liveId!=null&&COURSE_DATA.groupId!=null&&COURSE_DATA.userId!=null){
            return COURSE_DATA.liveId+"-"+COURSE_DATA.groupId+"-"+COURSE_DATA.userId+"-"+courseVideoType.name();
        }else {
            return System.currentTimeMillis()+"";
        }
    }

    public static boolean isPadLayout(){
        return ENV.isPadLayout();
    }
    public static boolean isPhoneLayout(){
        // Phone layout is defined as "not pad", so exactly one of isPadLayout and isPhoneLayout is
        // true.
        return !isPadLayout();
    }
    public static boolean isStandardPadLayout(){
        return ENV.isStandardPadLayout();
    }

    public static boolean isProd(){
        // Staging counts as production here, so isProd and isTest can both be false only in some
        // other environment.
        return ContextUtil.isProdEnv()||ContextUtil.isStagingEnv();
    }
    public static boolean isTest(){
        return ContextUtil.isTestEnv();
    }
    //-----------------配置
    public static void supportDevConfig(){
        SUPPORT_CONFIG.supportDevConfig();
    }
    public static void supportPublicTestNetwork(){
        SUPPORT_CONFIG.supportPublicTestNetwork();
    }
    public static void disableSupportInjectLog(){
        SUPPORT_CONFIG.disableSupportInjectLog();
    }
    public static void disableSupportHttpLog(){
        SUPPORT_CONFIG.disableSupportHttpLog();
    }
    public static void disableSupportSocketLog(){
        SUPPORT_CONFIG.disableSupportSocketLog();
    }
    public static void disableSupportPlayerLog(){
        SUPPORT_CONFIG.disableSupportPlayerLog();
    }
    public static void disableSupportEventListenerLog(){
        SUPPORT_CONFIG.disableSupportEventListenerLog();
    }

    public static void disableSupportViewEditLog(){
        SUPPORT_CONFIG.disableSupportViewEditLog();
    }

    public static void disableHttpsSupport(){
        SUPPORT_CONFIG.setDisableHttpsSupport(true);
    }

    public static void checkEnv(Activity activity){
        ENV.checkEnv(activity);
    }

    public static boolean isMasterFullScreen(){
        // True only when the setting config's current video layout is FULL_SCREEN.
        return CourseVideoLayout.FULL_SCREEN == SETTING_CONFIG.getCourseVideoLayout();
    }

}
