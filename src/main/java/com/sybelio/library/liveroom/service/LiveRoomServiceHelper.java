/*
 * Holds one static LiveRoomServiceLoader and a start timestamp, and forwards live-room calls to
 * that loader. One of the preInit overloads has to run first; until then check, checkRouteMeta and
 * openLiveStream return without doing anything. check registers a LiveRoomService under the key
 * "live_sdk" in ServiceCenterManager only when that lookup yields no service and the loader
 * reports the licence as valid, and it passes the stored timestamp to the new service. Exceptions
 * from the lookup and from creation are printed and swallowed, so callers never see them.
 */
package com.sybelio.library.liveroom.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.log.LogType;
import com.sybelio.library.liveroom.log.LoggerWriter;
import com.sybelio.library.router.RouteMeta;
import com.sybelio.service.IService;
import com.sybelio.service.ServiceCenterManager;

import java.util.Map;

/**
 * 二次封装后管理类，用于统一控制调用问题，封装上层代码
 * LiveRoomServiceHelper.preInit(this,生命周期日志等级，applicationOnCreate时间);
 * <p>
 * 在需要启动直播的地方 判空
 * LiveRoomServiceHelper.check()
 * 在需要进入直播间的时候调用
 * LiveRoomServiceHelper.openLiveStream(context,roomId);
 */

public class LiveRoomServiceHelper {
    /**
     * Set by every preInit overload; a later preInit call replaces the loader that all the static
     * methods use.
     */
    private static LiveRoomServiceLoader serviceLoader;
    /**
     * 传给直播服务的启动时间戳
     */
    private static long startAppTime = -1;

    /**
     * 检验前置条件
     * 1.是否进行预初始化，{@link LiveRoomServiceHelper#preInit(LiveRoomServiceLoader)}
     * 2.license是否过期，{@link LiveRoomServiceLoader#isAuthLicence()}
     */
    public static void check() {
        if (serviceLoader == null) {
            //未进行预初始化
            return;
        }
        // Stays null when the lookup throws, so a failed lookup is treated like an absent service
        // and a new one may be built.
        IService liveService = null;
        try {
            liveService = ServiceCenterManager.getService("live_sdk");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            //不响应
        }
        try {
            //服务未创建且license未过期
            if (liveService == null && serviceLoader.isAuthLicence()) {
                // If buildLiveRoomService or setStartAppTime throws, nothing is added to
                // ServiceCenterManager.
                LiveRoomService service = serviceLoader.buildLiveRoomService();
                // serviceLoader is non-null only after a preInit call, and every preInit also sets
                // startAppTime, so this is never the initial -1 unless a caller passed that value.
                service.setStartAppTime(startAppTime);
                ServiceCenterManager.addService("live_sdk", service);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            //直播报错 不响应
        }
    }


    /**
     * 检验路由数据
     */
    public static void checkRouteMeta(Map<String, RouteMeta> routeMetaMap, String path) {
        if (serviceLoader == null) {
            //未进行预初始化
            return;
        }
        serviceLoader.checkRouteMeta(routeMetaMap, path);
    }


    /**
     * 启用直播间
     */
    public static void openLiveStream(Context context, String classCode) {
        if (serviceLoader == null) {
            //未进行预初始化
            return;
        }
        serviceLoader.openLiveStream(context, classCode);
    }

    /**
     * 以当前时间作为启动时间戳
     */
    public static void preInit(@NonNull LiveRoomServiceLoader serviceLoader) {
        LiveRoomServiceHelper.serviceLoader = serviceLoader;
        startAppTime = System.currentTimeMillis();
        LoggerWriter.checkHistory();
    }


    /**
     * Works like the one-argument form, but LogType.V3 also switches the library config to V3
     * logging only; any other logType, including null, leaves the config unchanged because equals
     * is called on the constant.
     */
    public static void preInit(@NonNull LiveRoomServiceLoader serviceLoader, LogType logType) {
        LiveRoomServiceHelper.serviceLoader = serviceLoader;
        startAppTime = System.currentTimeMillis();
        if (LogType.V3.equals(logType)) {
            //使用V3log
            LiveRoomLibraryConfig.SUPPORT_CONFIG.onlySupportLogV3();
        }
        LoggerWriter.checkHistory();
    }

    /**
     * Uses the caller's timestamp instead of the time of this call, so the service can receive a
     * start time captured earlier than preInit.
     */
    public static void preInit(@NonNull LiveRoomServiceLoader serviceLoader, LogType logType, long startAppTime) {
        LiveRoomServiceHelper.serviceLoader = serviceLoader;
        LiveRoomServiceHelper.startAppTime = startAppTime;
        if (LogType.V3.equals(logType)) {
            //使用V3log
            LiveRoomLibraryConfig.SUPPORT_CONFIG.onlySupportLogV3();
        }
        LoggerWriter.checkHistory();
    }


}
