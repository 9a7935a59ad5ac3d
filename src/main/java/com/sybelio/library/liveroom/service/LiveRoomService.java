/*
 * Bridges a course-ware pre-download loader and network monitoring to callers through the service
 * registry. Static entry points look up the service registered under "live_sdk" and send it named
 * requests, which the instance methods revokeMethod and openActivity dispatch on. Those methods
 * post messages to a single static CourseWebCacheDownloadLoader, or lazily register one network
 * broadcast receiver. Static flags (current user, live-room state, restart mode) are shared
 * between the static starters and the instance dispatch, so which message is posted depends on
 * which starter ran last. Every lookup swallows Throwable, so a missing or failing service makes
 * these calls do nothing.
 */
package com.sybelio.library.liveroom.service;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.coursewaredownload.CoursewareListResult;
import com.sybelio.library.liveroom.http.CourseNetworkChangedObserver;
import com.sybelio.library.liveroom.http.CourseNetworkConnectChangedReceiver;
import com.sybelio.library.liveroom.http.CourseNetworkManager;
import com.sybelio.library.liveroom.http.DownloadTools;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;
import com.sybelio.library.liveroom.log.proxy.CommonLoggerProxyLoader;
import com.sybelio.library.liveroom.log.proxy.LoggerProxyLoader;
import com.sybelio.library.liveroom.manager.CourseWebCacheInitData;
import com.sybelio.library.liveroom.manager.CourseWebUrl;
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager;
import com.sybelio.library.liveroom.manager.webcache.CourseWebCacheDownloadLoader;
import com.sybelio.library.liveroom.manager.webcache.CourseWebCahceNetworkReceiver;
import com.sybelio.library.liveroom.router.LiveRoomRouter;
import com.sybelio.library.liveroom.service.call.LiveRoomServiceCallback;
import com.sybelio.network.NetworkUtils;
import com.sybelio.service.IService;
import com.sybelio.service.PostMan;
import com.sybelio.service.PostMethodParams;
import com.sybelio.service.ServiceCenterManager;
import com.sybelio.utils.ContextProvider;

import org.json.JSONObject;

import annotations.NotNull;
import annotations.Nullable2;

/**
 * Subclasses must supply the web view, environment check and room-exit hooks. They may override
 * the empty video-log, generic-call and course-ware-list hooks and the logger-loader factory.
 */
public abstract class LiveRoomService implements IService, CourseWebCacheDownloadLoader.Callback {
    /**
     * Created lazily by registerNewWorkChangedBroadcast and cleared by
     * unregisterBroadacstAndEvent. The observer requests in revokeMethod call the register method
     * first, so it is non-null when they use it.
     */
    private CourseNetworkConnectChangedReceiver connectChangedReceiver;
    /**
     * Static but replaced by every constructor call, so the static helpers use the loader of the
     * most recently built instance. When it is null, they return defaults or call back finished
     * instead of failing.
     */
    private static CourseWebCacheDownloadLoader courseWebCacheDownloadLoader;
    /**
     * Set once by startCourseDownloadWithInit and never cleared in this class, so only the first
     * call to that method starts a download.
     */
    private static boolean isInitial;
    /**
     * Last accepted user id. The two-argument start methods set it, stopCourseDownload(true)
     * clears it, and the starters that take no user id reuse it.
     */
    private static String mUserId;
    /**
     * True while a live room is active. It blocks startCourseDownLoadWithNet. Entering the room
     * and stopCourseDownloadByLiveRoom set it; exiting the room and stopCourseDownload(true) clear
     * it.
     */
    public static boolean isStartLive;
    /**
     * Only startCourseDownLoadWithNet sets this to true. Every other starter clears it before
     * sending its request.
     */
    private static boolean isRestart;

    /**
     * Time base for the "enter live room" duration statistic; -1 means it was already reported.
     */
    private long startAppTime = -1;

    public LiveRoomService() {
        // Recorded at construction, so the reported duration measures from service creation to the
        // first room entry.
        startAppTime = System.currentTimeMillis();
        courseWebCacheDownloadLoader = new CourseWebCacheDownloadLoader(LiveRoomService.this);
        // Posted right after the loader is created, so the directory check is queued before any
        // start message.
        courseWebCacheDownloadLoader.sendMessage(CourseWebCacheDownloadLoader.MSG_CHECK_DIRECTORY_DELETE_OR_NO, null);
        LiveRoomCacheUtil.initCache();
        LiveRoomCacheUtil.initLogCallBack();
    }

    /**
     * Without a loader, it returns the original url with no alternative, so callers always get a
     * non-null CourseWebUrl.
     */
    public static CourseWebUrl getAnotherCdnUrl(String url) {
        if (courseWebCacheDownloadLoader != null) {
            return courseWebCacheDownloadLoader.getAnotherCdnUrl(url);
        }
        return new CourseWebUrl(url, null, null);
    }

    /**
     * Accepts any id except null and "0", and leaves mUserId unchanged. The id and toast flag
     * travel in a Bundle under the "start_course_ware_download" name, which openActivity turns
     * into a start or restart message.
     */
    public static void startCourseDownload(Context applicationContext, String userid, boolean show_toast) {
        if (userid == null) {
            return;
        }
        if (userid.equals("0")) {
            return;
        }
        LiveRoomServiceHelper.check();
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (service == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("userid", userid);
            bundle.putBoolean("show_toast", show_toast);
            service.openActivity(applicationContext, new PostMan("start_course_ware_download", bundle));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Keeps the stored user and live flag, so the starters without a user id can resume later.
     */
    public static void stopCourseDownload() {
        stopCourseDownload(false);
    }

    /**
     * Later calls return immediately because isInitial is never reset. The first call uses the
     * Wi-Fi-only path, which passes show_toast false.
     */
    public static void startCourseDownloadWithInit(Context applicationContext, String userid) {
        if (isInitial) {
            return;
        }
        isInitial = true;
        startCourseDownloadWithWIFI(applicationContext, userid);
    }

    /**
     * Marking the live room active first stops startCourseDownLoadWithNet from restarting the
     * download while the room is open. The stored user is kept.
     */
    public static void stopCourseDownloadByLiveRoom() {
        isStartLive = true;
        stopCourseDownload(false);
    }

    /**
     * Does nothing when no user has been stored yet. The caller's flag is passed through
     * unchanged, and the log labels it as "4G".
     */
    public static void startCourseDownload(Context applicationContext, boolean show_toast) {
        isRestart = false;
        LiveRoomLog.d("LiveRoomService", "startCourseDownload no userid:" + (mUserId == null ? "" : mUserId) + " 4G:" + show_toast + "  isRestart:" + isRestart);
        if (mUserId != null && mUserId.length() > 0) {
            startCourseDownload(applicationContext, mUserId, show_toast);
        }
    }

    /**
     * The mobile-network check is only logged; the request always passes false as show_toast.
     */
    public static void startCourseDownloadByLiveRoom(Context applicationContext) {
        isRestart = false;
        boolean isMobileConnect = isMobileConnect(applicationContext);
        LiveRoomLog.d("LiveRoomService", "startCourseDownload no userid:" + (mUserId == null ? "" : mUserId) + " 4G:" + isMobileConnect + "  isRestart:" + isRestart);
        if (mUserId != null && mUserId.length() > 0) {
            startCourseDownload(applicationContext, mUserId, false);
        }
    }

    /**
     * The restart flag is set before the guards, so it stays true even when the method returns
     * early, until another starter clears it. The null context is passed through the Bundle into
     * the restart message.
     */
    public static void startCourseDownLoadWithNet() {
        isRestart = true;
        LiveRoomLog.d("LiveRoomService", "startCourseDownLoadWithNet userid:" + (mUserId == null ? "" : mUserId) + " 4G:" + false + "  isRestart:" + isRestart);
        if (mUserId == null || isStartLive) {
            return;
        }
        startCourseDownload(null, mUserId, false);
    }

    /**
     * Switching users stops the download and clears the old user before the new id is validated.
     * For example, with "a" stored, a call with "0" still clears "a" and then returns. show_toast
     * becomes true when a network is available that is not Wi-Fi.
     */
    public static void startCourseDownload(Context applicationContext, String userid) {
        if (mUserId != null && !mUserId.equals(userid)) {
            stopCourseDownload(true);
        }
        if (StringUtil.isEmpty(userid)) return;
        if (userid.equals("0")) return;
        isRestart = false;
        mUserId = userid;
        boolean isMobileConnect = isMobileConnect(applicationContext);
        LiveRoomLog.d("LiveRoomService", "startCourseDownload userid:" + (mUserId == null ? "" : mUserId) + " 4G:" + isMobileConnect + "  isRestart:" + isRestart);
        startCourseDownload(applicationContext, userid, isMobileConnect);
    }

    /**
     * Same user-switch handling as the overload above, but show_toast is always false.
     */
    public static void startCourseDownloadWithWIFI(Context applicationContext, String userid) {
        if (mUserId != null && !mUserId.equals(userid)) {
            stopCourseDownload(true);
        }
        if (StringUtil.isEmpty(userid)) return;
        if (userid.equals("0")) return;
        isRestart = false;
        mUserId = userid;
        startCourseDownload(applicationContext, userid, false);
    }

    /**
     * With true, it also forgets the user and the live-room flag. The "stop_course_ware_download"
     * request makes revokeMethod post MSG_STOP to the loader.
     */
    public static void stopCourseDownload(boolean isClearUser) {
        if (isClearUser) {
            isStartLive = false;
            mUserId = null;
        }
        LiveRoomServiceHelper.check();
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (null == service) return;
            service.revokeMethod(new PostMethodParams("stop_course_ware_download"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static boolean isWifiConnect(Context c) {
        // getActiveNetwork and getNetworkCapabilities require API 23 or later.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities networkCapability = cm.getNetworkCapabilities(network);
        // no active network means no capabilities
        if (networkCapability == null) {
            return false;
        }
        // Only the Wi-Fi transport counts. Ethernet or VPN-only networks return false here.
        if (networkCapability
                .hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return true;
        }
        return false;
    }

    public static boolean isMobileConnect(Context c) {
        // Any available network that is not Wi-Fi counts as mobile, so a wired connection also
        // returns true.
        return NetworkUtils.isNetworkAvailable() && !isWifiConnect(c);
    }

    /**
     * Any Throwable from the loader is swallowed and reported as not loading.
     */
    public static boolean isCoursewareLoading() {
        try {
            if (courseWebCacheDownloadLoader != null) {
                return courseWebCacheDownloadLoader.isCheckCoursewareLoading();
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Returns false on unparsable JSON, a missing loader, or an empty live or user id.
     */
    public static boolean isCoursewareLoading(String json) {
        try {
            // When an "enterParams" field exists, its string value is parsed as the real parameter
            // object and replaces the outer one before fixJSON runs. The same unwrapping appears
            // in the other JSON entry points below.
            JSONObject object = new JSONObject(json);
            boolean hasEnterParams = object.has("enterParams");
            if (hasEnterParams) {
                String enterParamsJson = object.optString("enterParams");
                object = new JSONObject(enterParamsJson);
            }
            object = LiveRoomRouter.fixJSON(object);
            String liveid = optLiveId(object);
            String userid = optUserId(object);
            if (courseWebCacheDownloadLoader != null && StringUtil.isNotEmpty(liveid) && StringUtil.isNotEmpty(userid)) {
                return courseWebCacheDownloadLoader.isCoursewareLoading(userid, liveid);
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Whenever the monitor cannot be started (bad JSON, no loader, or an empty id), the callback
     * still gets onFinished, so a caller waiting for completion is not left hanging.
     */
    public static void startLoaderMonitor(String json, CourseWebCacheDownloadLoader.LoaderCallback callback) {
        try {
            JSONObject object = new JSONObject(json);
            boolean hasEnterParams = object.has("enterParams");
            if (hasEnterParams) {
                String enterParamsJson = object.optString("enterParams");
                object = new JSONObject(enterParamsJson);
            }
            object = LiveRoomRouter.fixJSON(object);
            String liveid = optLiveId(object);
            String userid = optUserId(object);
            if (courseWebCacheDownloadLoader != null && StringUtil.isNotEmpty(liveid) && StringUtil.isNotEmpty(userid)) {
                courseWebCacheDownloadLoader.startLoaderMonitor(userid, liveid, callback);
            } else {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    public static void stopLoaderMonitor() {
        if (courseWebCacheDownloadLoader != null) {
            courseWebCacheDownloadLoader.stopLoaderMonitor();
        }
    }

    /**
     * The room is marked as about to be entered before asking whether the course-ware list needs
     * loading. A needed load goes through the Wi-Fi-only starter, which may stop a different
     * stored user first.
     */
    public static void checkAndStartCourseWareList(Context applicationContext, String json) {
        try {
            JSONObject object = new JSONObject(json);
            boolean hasEnterParams = object.has("enterParams");
            if (hasEnterParams) {
                String enterParamsJson = object.optString("enterParams");
                object = new JSONObject(enterParamsJson);
            }
            object = LiveRoomRouter.fixJSON(object);
            String userid = optUserId(object);
            String liveid = optLiveId(object);
            if (courseWebCacheDownloadLoader != null && StringUtil.isNotEmpty(liveid) && StringUtil.isNotEmpty(userid)) {
                courseWebCacheDownloadLoader.markWillEnterLiveRoom(liveid);
                boolean checkCourseWareListNeedLoad = courseWebCacheDownloadLoader.checkCourseWareListNeedLoad();
                if (checkCourseWareListNeedLoad) {
                    startCourseDownloadWithWIFI(applicationContext, userid);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty by default; subclasses can override it to receive list results from the loader.
     */
    @Override
    public void onCoursewareListResult(CoursewareListResult result) {

    }

    /**
     * Returns an empty string when none of the three environment checks match.
     */
    public String getAppHost() {
        String env = "";
        if (ContextUtil.isTestEnv()) {
            env = "https://app.test.example";
        } else if (ContextUtil.isStagingEnv()) {
            env = "https://app.staging.example";
        } else if (ContextUtil.isProdEnv()) {
            env = "https://app.example";
        }
        return env;
    }

    /**
     * Each name is tested with its own if, not else-if. Names not listed here are ignored.
     */
    @Override
    public void revokeMethod(PostMethodParams postMethodParams) {
        if ("stop_course_ware_download".equals(postMethodParams.name)) {
            if (courseWebCacheDownloadLoader != null) {
                courseWebCacheDownloadLoader.sendMessage(CourseWebCacheDownloadLoader.MSG_STOP, null);
            }
        }
        if ("init_report_logger_loader".equals(postMethodParams.name)) {
            LoggerProxyLoader loader = onCreateReportLoggerLoader();
            LiveRoomLoggerHandler.Default.loggerProxyLoader = loader;
        }
        if ("commo_call".equals(postMethodParams.name)) {
            // Expected params are [method name String, optional JSONObject request, optional
            // callback]. Shorter arrays leave the missing values null.
            if (postMethodParams.params != null && postMethodParams.params.length > 0) {
                String method = (String) postMethodParams.params[0];
                JSONObject req = postMethodParams.params.length > 1 ? (JSONObject) postMethodParams.params[1] : null;
                LiveRoomServiceCallback callback = postMethodParams.params.length > 2 ? (LiveRoomServiceCallback) postMethodParams.params[2] : null;
                doHandleCall(method, req, callback);
            }
        }
        if ("report_video_log".equals(postMethodParams.name)) {
            if (postMethodParams.params != null && postMethodParams.params.length > 0) {
                // params[0] must be a JSONObject. A request with no params is ignored.
                JSONObject object = (JSONObject) postMethodParams.params[0];
                onHandleVideoLog(object);
            }
        }
        // Registering first guarantees the receiver exists. params[0] must be a
        // CourseNetworkChangedObserver.
        if ("network_register_observer".equals(postMethodParams.name)) {
            registerNewWorkChangedBroadcast();
            CourseNetworkChangedObserver observer = (CourseNetworkChangedObserver) postMethodParams.params[0];
            connectChangedReceiver.registerObserver(observer);
        }
        if ("network_unregister_observer".equals(postMethodParams.name)) {
            registerNewWorkChangedBroadcast();
            CourseNetworkChangedObserver observer = (CourseNetworkChangedObserver) postMethodParams.params[0];
            connectChangedReceiver.unregisterObserver(observer);
        }
        if ("network_unregister_all_observer".equals(postMethodParams.name)) {
            registerNewWorkChangedBroadcast();
            connectChangedReceiver.unregisterAllObserver();
        }
        if ("check_env".equals(postMethodParams.name)) {
            onCheckEnv();
        }
        if ("live_sdk_init_network_observer".equals(postMethodParams.name)) {
            registerNewWorkChangedBroadcast();
        }
        // Unlike the observer requests, this does not create the receiver, so nothing happens
        // until it has been registered. The not_notify variant below calls flushNetworkNotObserver
        // instead of flushNetwork.
        if ("live_sdk_check_network".equals(postMethodParams.name)) {
            CourseNetworkConnectChangedReceiver.Data data = CourseNetworkConnectChangedReceiver.getNetData();
            if (connectChangedReceiver != null) {
                connectChangedReceiver.flushNetwork(data);
            }
        }
        if ("live_sdk_check_network_not_notify".equals(postMethodParams.name)) {
            CourseNetworkConnectChangedReceiver.Data data = CourseNetworkConnectChangedReceiver.getNetData();
            if (connectChangedReceiver != null) {
                connectChangedReceiver.flushNetworkNotObserver(data);
            }
        }
    }

    @Override
    public void openActivity(Context context, PostMan postMan) {
        // A null PostMan or an unknown name does nothing.
        if (postMan != null) {
            switch (postMan.name) {
                case "live_sdk_exit":
                    // Leaving the room resets the download speed limit to 0L and resumes the
                    // paused loader before the subclass exit hook runs.
                    isStartLive = false;
                    DownloadTools.INSTANCE.setLimitSpeed(0L);
                    if (courseWebCacheDownloadLoader != null) {
                        courseWebCacheDownloadLoader.sendMessage(CourseWebCacheDownloadLoader.MSG_CONTINUE_DOWNLOAD, null);
                    }
                    onExitCourseRoom();
                    break;
                case "live_sdk_enter_live_room":
                    // The live flag is set before the early return, so it stays true even when no
                    // statistic is reported.
                    isStartLive = true;
                    if (startAppTime == -1) {
                        return;
                    }
                    if (postMan.bundle != null) {
                        String userid = postMan.bundle.getString("userid");
                        String liveid = postMan.bundle.getString("liveid");
                        LiveRoomStatisticsManager.addVersion(postMan.bundle.getString("live_sdk_version"));
                        // For example, with startAppTime 1000 and the current time 4000, the event
                        // value is "3000".
                        LiveRoomStatisticsManager.onEventInfo("between_start_app_on_enter_liveroom", userid,liveid,"" + (System.currentTimeMillis() - startAppTime));
                    }
                    // Resetting to -1 means only the first room entry after construction or after
                    // setStartAppTime reports a duration.
                    startAppTime = -1;
                    break;
                case "start_course_ware_download":
                    if (postMan.bundle != null) {
                        // The receiver is ensured and the network state refreshed without
                        // notifying observers, so the loader starts with current connectivity
                        // data.
                        registerNewWorkChangedBroadcast();
                        CourseNetworkConnectChangedReceiver.Data data = CourseNetworkConnectChangedReceiver.getNetData();
                        if (connectChangedReceiver != null) {
                            connectChangedReceiver.flushNetworkNotObserver(data);
                        }
                        String userid = postMan.bundle.getString("userid");
                        boolean show_toast = postMan.bundle.getBoolean("show_toast");
                        // isRestart is true only after startCourseDownLoadWithNet, which passes a
                        // null context. That null goes into CourseWebCacheInitData with the
                        // MSG_RESTART message. All other start paths clear the flag first and post
                        // MSG_START.
                        if (isRestart) {
                            if (courseWebCacheDownloadLoader != null) {
                                courseWebCacheDownloadLoader.sendMessage(CourseWebCacheDownloadLoader.MSG_RESTART, new CourseWebCacheInitData(context, userid, show_toast));
                            }
                        } else {
                            if (courseWebCacheDownloadLoader != null) {
                                courseWebCacheDownloadLoader.sendMessage(CourseWebCacheDownloadLoader.MSG_START, new CourseWebCacheInitData(context, userid, show_toast));
                            }
                        }
                    }
                    break;
                case "live_sdk_webview":
                    if (postMan.bundle != null) {
                        onOpenWebView(context, postMan.bundle.getString("url"));
                    }
                    break;
            }
        }
    }

    /**
     * Sends "live_sdk_check_network"; it has an effect only after the receiver has been
     * registered.
     */
    public static void checkNetwork() {
        LiveRoomServiceHelper.check();
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (null == service) return;
            service.revokeMethod(new PostMethodParams("live_sdk_check_network"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Like checkNetwork, but the refresh does not notify observers.
     */
    public static void checkNetworkNotNotify() {
        LiveRoomServiceHelper.check();
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (null == service) return;
            service.revokeMethod(new PostMethodParams("live_sdk_check_network_not_notify"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Creates and registers the network receiver if it is not registered yet.
     */
    public static void initNetworkCheck() {
        LiveRoomServiceHelper.check();
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (null == service) return;
            service.revokeMethod(new PostMethodParams("live_sdk_init_network_observer"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Dispatches to the subclass onCheckEnv through the registered service.
     */
    public static void checkEnv() {
        LiveRoomServiceHelper.check();
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (null == service) return;
            service.revokeMethod(new PostMethodParams("check_env"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Wraps the config as the first parameter, which revokeMethod hands to onHandleVideoLog.
     */
    public static void reportVideoLog(JSONObject config) {
        LiveRoomServiceHelper.check();
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (null == service) return;
            service.revokeMethod(new PostMethodParams("report_video_log", new Object[]{config}));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Empty default hook for video-log reports.
     */
    public void onHandleVideoLog(JSONObject params) {

    }

    /**
     * Called from openActivity with the bundle's "url" string, which may be null.
     */
    public abstract void onOpenWebView(Context context, String url);

    public abstract void onCheckEnv();

    public abstract void onExitCourseRoom();

    /**
     * 监听reportLogger事件, 需要注册loader
     */
    public static void initReportLoggerLoader() {
        LiveRoomServiceHelper.check();
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (null == service) return;
            service.revokeMethod(new PostMethodParams("init_report_logger_loader"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The loader returned here is stored globally in LiveRoomLoggerHandler.Default when
     * "init_report_logger_loader" arrives, so overriding it changes logging for all users of that
     * handler.
     */
    public LoggerProxyLoader onCreateReportLoggerLoader() {
        return new CommonLoggerProxyLoader();
    }

    /**
     * Double-checked creation guarded by the class lock, so concurrent callers register at most
     * one receiver. CourseWebCahceNetworkReceiver is always the first observer, followed by any
     * observers added through revokeMethod.
     */
    public void registerNewWorkChangedBroadcast() {
        if (connectChangedReceiver == null) {
            synchronized (LiveRoomService.class) {
                if (connectChangedReceiver == null) {
                    CourseNetworkConnectChangedReceiver.Data data = CourseNetworkConnectChangedReceiver.getNetData();
                    connectChangedReceiver = new CourseNetworkConnectChangedReceiver(data);
                    connectChangedReceiver.registerObserver(new CourseWebCahceNetworkReceiver());
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // The receiver is registered on the application context, so it lives until
                    // unregisterBroadacstAndEvent is called, not with any activity.
                    ContextProvider.getApplicationContext().registerReceiver(connectChangedReceiver, intentFilter);
                    // Logger initialization checks run only when CourseNetworkManager already has
                    // a connect type other than -1.
                    if (CourseNetworkManager.connectType != -1) {
                        LiveRoomLoggerHandler.checkOnInit();
                    }
                }
            }
        }
    }

    public void unregisterBroadacstAndEvent() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Nothing happens when no receiver is held. The field is cleared here, so a
        // later register call registers a new receiver.
        if (connectChangedReceiver == null) {
            return;
        }
        ContextProvider.getApplicationContext().unregisterReceiver(connectChangedReceiver);
        connectChangedReceiver = null;
    }

    /**
     * Unlike the other static wrappers, this skips LiveRoomServiceHelper.check(). The three
     * arguments are packed in order for the "commo_call" branch of revokeMethod.
     */
    public static void call(@NotNull String method, @Nullable2 JSONObject request, @Nullable2 LiveRoomServiceCallback callback) {
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (null == service) return;
            service.revokeMethod(new PostMethodParams("commo_call", new Object[]{method, request, callback}));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Empty default, so generic calls are dropped unless a subclass overrides this.
     */
    public void doHandleCall(@NotNull String method, @Nullable2 JSONObject request, @Nullable2 LiveRoomServiceCallback callback) {
    }

    /**
     * Setting a value other than -1 re-arms the one-time room-entry duration statistic.
     */
    public void setStartAppTime(long startAppTime) {
        this.startAppTime = startAppTime;
    }

    /**
     * Logs the course-ware loading-start event. Any parse error is silently ignored, so no event
     * is sent.
     */
    public static void onRecoursewareShowLoadingEvent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            boolean hasEnterParams = object.has("enterParams");
            if (hasEnterParams) {
                String enterParamsJson = object.optString("enterParams");
                object = new JSONObject(enterParamsJson);
            }
            object = LiveRoomRouter.fixJSON(object);
            String liveid = optLiveId(object);
            String userid = optUserId(object);
            LiveRoomStatisticsManager.onEventInfo("precourseware_download_loadingstart", userid,liveid);
        } catch (Throwable e) {
        }
    }

    /**
     * Same parsing as above, but records the popup's enter-room click event.
     */
    public static void onRecoursewareClickEnterRoomEvent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            boolean hasEnterParams = object.has("enterParams");
            if (hasEnterParams) {
                String enterParamsJson = object.optString("enterParams");
                object = new JSONObject(enterParamsJson);
            }
            object = LiveRoomRouter.fixJSON(object);
            String liveid = optLiveId(object);
            String userid = optUserId(object);
            LiveRoomStatisticsManager.onEventInfo("precourseware_popup_enterroom", userid,liveid);
        } catch (Throwable e) {
        }
    }

    /**
     * optString returns "" for a missing key. For example, {"liveId":"L1"} gives "" for "live_id"
     * and then "L1".
     */
    public static String optLiveId(JSONObject object) {
        String liveid = object.optString("live_id");
        if (StringUtil.isEmpty(liveid)) {
            liveid = object.optString("liveId");
        }
        return StringUtil.fixNull(liveid);
    }

    /**
     * The first non-empty key wins, in this order: uid, studentId, userId, user_id. For example,
     * {"studentId":"s","user_id":"u"} yields "s".
     */
    public static String optUserId(JSONObject object) {
        String userid = object.optString("uid");
        if (StringUtil.isEmpty(userid)) {
            userid = object.optString("studentId");
        }
        if (StringUtil.isEmpty(userid)) {
            userid = object.optString("userId");
        }
        if (StringUtil.isEmpty(userid)) {
            userid = object.optString("user_id");
        }
        return StringUtil.fixNull(userid);
    }
}
