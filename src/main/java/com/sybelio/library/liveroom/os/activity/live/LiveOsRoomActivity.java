/*
 * Hosts a landscape live or replay classroom: it loads login course data, initialises global
 * configuration and SDK helpers, builds four layered containers and registers board features on
 * them, then drives startup through the permission prompt, an optional launch-advert phase and a
 * loading dialog. Progress is reported over CourseMessageDispatch numeric message codes and
 * through callbacks this activity implements (permission results, launch-finished,
 * create-finished, socket responses). The LiveXxxLogic helpers share this activity as their
 * context; they are started in onCreate and stopped in finish (layout logic in onDestroy). When
 * loading completes, courseLoadingSuccess reveals the content and fires the socket state queries
 * that the room's feature flags enable. The overridden finish() does most of the teardown, so
 * every exit path should go through it.
 */
package com.sybelio.library.liveroom.os.activity.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.WebpGlideLibraryModule;
import com.squareup.wire.Message;
import com.umeng.analytics.MobclickAgent;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.CourseThreadPool;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.SharedPreferencesUtils;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.entity.CommonExtendData;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode;
import com.sybelio.library.liveroom.http.CourseNetworkManager;
import com.sybelio.library.liveroom.http.DownloadTools;
import com.sybelio.library.liveroom.http.RequestHelper;
import com.sybelio.library.liveroom.kvo.session.CourseActivityCreateFinishedObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLancherFinishedObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.manager.message.CourseMessageQueue;
import com.sybelio.library.liveroom.os.activity.live.logic.LiveActionLogic;
import com.sybelio.library.liveroom.os.activity.live.logic.LiveActivityResultLogic;
import com.sybelio.library.liveroom.os.activity.live.logic.LiveInfoLogic;
import com.sybelio.library.liveroom.os.activity.live.logic.LiveLayoutLogic;
import com.sybelio.library.liveroom.os.activity.live.logic.LiveLoadingLogic;
import com.sybelio.library.liveroom.os.activity.live.logic.LivePremissionLogic;
import com.sybelio.library.liveroom.os.activity.live.logic.LiveStateLogic;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration;
import com.sybelio.library.liveroom.os.common.utils.CpuMemoryChecker;
import com.sybelio.library.liveroom.os.common.utils.ExceptionUtils;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.entity.OsCommonExtendData;
import com.sybelio.library.liveroom.os.entity.layout.CourseActivityLayoutMonitor;
import com.sybelio.library.liveroom.os.face.AIImageSdkHelper;
import com.sybelio.library.liveroom.os.feature.card.CardObserver;
import com.sybelio.library.liveroom.os.feature.eye.EyeFeature;
import com.sybelio.library.liveroom.os.feature.loader.FeatureViewLoader;
import com.sybelio.library.liveroom.os.feature.luanch.LuanchFeature;
import com.sybelio.library.liveroom.os.feature.newadv.NewAdvCloseNotify;
import com.sybelio.library.liveroom.os.feature.toast.ToastFeature;
import com.sybelio.library.liveroom.os.http.GrayscaleConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.kvo.subscribe.CourseMsgTypeObserverSubscribe;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.feature.logic.helper.FeatureHelper;
import com.sybelio.library.liveroom.os.manager.feature.main.MainBodyBoardFeature;
import com.sybelio.library.liveroom.os.manager.feature.main.NavFloatFeature;
import com.sybelio.library.liveroom.os.manager.feature.main.RootBoardFeature;
import com.sybelio.library.liveroom.os.manager.feature.main.StatusBoardFeature;
import com.sybelio.library.liveroom.os.manager.loading.CourseLoadingManger;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.small.feature.permissiontips.PermissionTipsView;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityQueryRes;
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.activity.BaseLiveFragmentActivity;
import com.sybelio.library.liveroom.os.support.lifecycle.androidx.CourseFrontandBackgroundObserver;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.three.feature.dunduninfo.CourseTimeExecutor;
import com.sybelio.library.liveroom.os.utils.Themis;
import com.sybelio.library.liveroom.os.webkit.resource.WebViewResourceHelper;
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager;
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory;
import com.sybelio.library.liveroom.player.WhiteListCheck;
import com.sybelio.library.liveroom.player.core.YQPlayerWeakNetworkSupport;
import com.sybelio.library.liveroom.record.RecordEnginManger;
import com.sybelio.library.liveroom.support.LoginCourseDataLoader;
import com.sybelio.library.liveroom.support.file.FileCacheLoader;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionRequestResult;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker;
import com.sybelio.library.liveroom.support.svga.SvgaCacheLoader;
import com.sybelio.library.liveroom.support.svga.v2.SVGAParserHelper;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.dialog.CommonLoadingDialog;
import com.sybelio.library.liveroom.utils.NlsClientManager;
import com.sybelio.utils.ContextProvider;

import java.util.ArrayList;

import debug.DebugConfig;

import annotations.Nullable2;

/**
 * Registers itself as the receiver of permission results, launch and create completion events,
 * socket responses and layout refresh events, so several of its public methods are entry points
 * that run from outside code rather than from its own lifecycle.
 */
public class LiveOsRoomActivity extends BaseLiveFragmentActivity implements OpenClassPermissionRequestResult<OpenClassPermissionState>, CourseLancherFinishedObserver,CourseActivityCreateFinishedObserver, LiveSocketManager.SocketCallback,CourseRefreshLayoutObserver {

    private RelativeLayout rootContainer;
    private RelativeLayout mainBodyContainer;
    private CourseRelativeLayout navFloatcontainer;
    private CourseRelativeLayout statusBoardcontainer;
    /**
     * Wall-clock time taken in onCreate; every "SESSION" log subtracts it to report how many
     * milliseconds each startup stage took.
     */
    public long activityStartTime; //onCreate
    public static String LOGIN_DATA = "LOGIN_DATA";
   private CourseActivityLayoutMonitor courseActivityLayoutMonitor;
    protected CourseCommonSessionObserver courseCommonSessionObserver;


    /**
     * Filled in onCreate from LoginCourseDataLoader and cleared in onDestroy; a null result in
     * onCreate finishes the activity before any other setup runs.
     */
    public LoginCourseData<CommonExtendData> loginCourseData = null;
    /**
     * Each logic helper is built at field initialisation with this activity as its owner; info,
     * state, loading and action logic are started in onCreate and stopped in finish, and layout
     * logic is stopped in onDestroy instead.
     */
    private LiveInfoLogic liveInfoLogic = new LiveInfoLogic(this);
    private LiveLoadingLogic liveLoadingLogic = new LiveLoadingLogic(this);
    private LiveStateLogic liveStateLogic = new LiveStateLogic(this);
    private LiveActionLogic liveActionLogic = new LiveActionLogic(this);

    /**
     * Never started here; these two only receive permission results and onActivityResult calls
     * that the activity forwards to them.
     */
    private LivePremissionLogic livePremissionLogic = new LivePremissionLogic(this);
    private LiveActivityResultLogic liveActivityResultLogic = new LiveActivityResultLogic(this);
    private LiveLayoutLogic  liveLayoutLogic = new LiveLayoutLogic(this);

    /**
     * Shown over the root container only when the create-time permissions are missing; it is
     * removed again before startLoading runs.
     */
    private PermissionTipsView permissionTipsView = null;
    /**
     * Set by the first courseLoadingSuccess call so that the fullscreen window flag is applied
     * once, even if loading succeeds again later.
     */
    private boolean isLoadingOnce = false;

    @Override
    public void onRequestReady(@Nullable2 RequestPackage msgPackage) {

    }

    /**
     * Only the lottery query response is handled. A valid query result is replayed locally as a
     * lottery start broadcast, so an activity already running when the room is joined is picked up
     * the same way as a live broadcast.
     */
    @Override
    public void onResponse(@Nullable2 MsgType msgType, @Nullable2 Message<?, ?> message, @Nullable2 MsgPackage msgPackage) {

        if (msgType == MsgType.CHECK_LOTTERY_ACTIVITY_RES) {
            if (message != null) {
                LotteryActivityQueryRes queryRes = SocketSupport.fixedValue(message, LotteryActivityQueryRes.class);
                // The broadcast is faked only when activity id and turn id both convert to a
                // non-zero int and the lottery id is non-empty; otherwise the response is dropped.
                if (CourseToolSupport.changeIntegerToInt(queryRes.activity_id) != 0 && CourseToolSupport.changeIntegerToInt(queryRes.turn_id) != 0
                        && !TextUtils.isEmpty(queryRes.lottery_id)) {
                    LotteryActivityStartBroadcast.Builder broadcastBuilder = new LotteryActivityStartBroadcast.Builder();
                    broadcastBuilder.activity_id = queryRes.activity_id;
                    broadcastBuilder.lottery_id = queryRes.lottery_id;
                    broadcastBuilder.turn_id = queryRes.turn_id;
                    broadcastBuilder.max_delay_ms = queryRes.max_delay_ms;
                    // mockResponse injects the built message into the socket session as if the
                    // server had sent a LOTTERY_ACTIVITY_START_BROADCAST.
                    SocketSessionSupport.getDefault().mockResponse(MsgType.LOTTERY_ACTIVITY_START_BROADCAST, broadcastBuilder.build());
                }
            }
        }
    }


    /**
     * Runs after the create stage reports completion: it applies debug settings, adds the
     * EyeFeature to the root board, then either ends the launch phase at once or hands off to the
     * advert flow.
     */
    @Override
    public void onActivityCreateFinished() {
        onInitActivityContentView();

        CourseFeatureManager.with(this).registerFeature(new EyeFeature(this, FeatureEnum.ROOT_BOARD));
        LiveLog.d("SESSION", "onCreate 注册feature："+(System.currentTimeMillis()-activityStartTime));

        // With no launch advert URL there is nothing to wait for, so the launch-finished path runs
        // directly; otherwise async message COURSE_LANCHER_START is sent and the launch-finished
        // callback comes later.
        if(StringUtil.isEmpty(LiveCourseGlobalConfig.COURSE_DATA.getLaunchAdvertUrl())){
            onActivityFinishedLancher();
        } else{
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.COURSE_LANCHER_START, true);
        }
    }


    /**
     * Dismissing the loading dialog here avoids leaving a dialog attached to a window that is
     * being torn down.
     */
    public void onActivityDestory() {
        dismessLoadingDialog();
    }

    /**
     * Runs startup in a fixed order: theme and window setup, a guard against recreation, loading
     * login data, global configuration and permission config, the content view and containers,
     * feature registration, the logic helpers, the permission gate before loading, and finally
     * background caches and SDK initialisation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.live_NormalActivityTheme);
        super.onCreate(savedInstanceState);
        // Landscape is forced before the content view is set; onConfigurationChanged later records
        // screen size with the longer side as width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The window is held non-focusable while setup runs and the flag is cleared just after
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Writes a max aspect ratio into the application meta-data bundle; any throwable,
        // including a null metaData bundle, is caught so that onCreate continues.
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appInfo.metaData.putString("android.max_aspect", "2.3");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        logConfig(1, getResources().getConfiguration());

        activityStartTime = System.currentTimeMillis();
        LiveLog.d("SESSION", getClass().getSimpleName() + " onCreate " + savedInstanceState);


        // A non-null saved state means the system recreated the activity; unless checkSpecDevice
        // allows it, the recreation is logged as an entry error and the activity finishes instead
        // of restoring.
        if (savedInstanceState != null && !checkSpecDevice()) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo(this, "enter_liveroom_error", 1, "savedInstanceState not null");
            finish();
            return;
        }
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch (Exception e){
            e.printStackTrace();
        }

        hideNaviBar();
        // glide init
        new WebpGlideLibraryModule().registerComponents(ContextProvider.getApplicationContext(),Glide.get(ContextProvider.getApplicationContext()), Glide.get(ContextProvider.getApplicationContext()).getRegistry());
        // The message dispatch and feature manager must be initialised before any feature
        // registration or message send below, since both are reached through this activity.
        CourseMessageDispatch.init(this, new CourseMsgTypeObserverSubscribe());
        CourseFeatureManager.init(this);

        // The loader is given a fixed version string and an OsCommonExtendData instance to fill; a
        // null result goes through the overridden finish() teardown and stops onCreate.
        loginCourseData = (LoginCourseData<CommonExtendData>) LoginCourseDataLoader.INSTANCE.loadData(this, "4.0.75", new OsCommonExtendData());
        if (loginCourseData == null) {
            finish();
            return;
        }
        LiveRoomLibraryConfig.coursePlayerType = (CoursePlayerType.YQ_VIDEO);
        LiveRoomPermissionsChecker.initConfig(new OpenClassPermissionState());
        LiveRoomPermissionsChecker.init();

        // Global config is initialised from the login data before anything reads
        // LiveCourseGlobalConfig fields such as COURSE_DATA or LIVE_INFO.
        LiveCourseGlobalConfig.init(this, loginCourseData);
        SystemUtil.enterLiveroom(this,loginCourseData.userId,loginCourseData.liveId);

        SVGAParserHelper.getDefault().init(this);

        // Calls the same teardown that finish() uses, so a new room starts with the chat sender in
        // its post-teardown state.
        ChatSendManager.getDEFAULT().onDestory();


        LiveLog.d("SESSION", "onCreate 初始化："+(System.currentTimeMillis()-activityStartTime));
        setContentView(R.layout.activity_liveroom_course);

        // Keeps the screen on during class and makes the soft keyboard neither show on entry nor
        // resize the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        rootContainer = findViewById(R.id.root_container);
        mainBodyContainer = findViewById(R.id.main_container);
        statusBoardcontainer = findViewById(R.id.status_container);
        navFloatcontainer = findViewById(R.id.nav_float_container);

        // Empties the main body and status board containers so that features registered next start
        // from an empty view tree.
        clearAllViews();

        // Root starts opaque black while the main body and nav float layers stay hidden;
        // courseLoadingSuccess swaps the background and makes both layers visible.
        rootContainer.setBackgroundColor(0xFF000000);
        mainBodyContainer.setBackgroundColor(0x00000000);
        mainBodyContainer.setVisibility(View.INVISIBLE);
        navFloatcontainer.setVisibility(View.INVISIBLE);

        getLifecycle().addObserver(new CourseFrontandBackgroundObserver());

        LiveLog.d("SESSION", "onCreate 注册监听："+(System.currentTimeMillis()-activityStartTime));

        // The session observer is bound to this activity here and unbound in finish;
        // onActivityFinishedLancher also unsubscribes it from message COURSE_LANCHER_FINISHED.
        courseCommonSessionObserver = new CourseCommonSessionObserver(this);
        courseCommonSessionObserver.binding(this);

        // Each board feature takes ownership of one container, and later features such as Eye,
        // Toast and Luanch attach to a board through its FeatureEnum value.
        CourseFeatureManager.with(this).registerFeature(new RootBoardFeature(rootContainer));
        CourseFeatureManager.with(this).registerFeature(new MainBodyBoardFeature(mainBodyContainer));
        CourseFeatureManager.with(this).registerFeature(new StatusBoardFeature(statusBoardcontainer));
        CourseFeatureManager.with(this).registerFeature(new NavFloatFeature(navFloatcontainer));
        CourseFeatureManager.with(this).registerFeature(new ToastFeature(this, FeatureEnum.ROOT_BOARD));
        LiveLog.d("SESSION", "onCreate 注册base："+(System.currentTimeMillis()-activityStartTime));

        // Entry event with uptime in seconds, room index, SDK level and device CPU and memory
        // figures.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("enter_liveroom",SystemClock.elapsedRealtime()/1000,1,loginCourseData.roomIndex+"",Build.VERSION.SDK_INT, Themis.getNumberOfCPUCores(), Themis.getTotalMemory(this), Themis.getCPUMaxFreqKHz());
        YQPlayerWeakNetworkSupport.supportWeakNetwork();

        // Starts the four session logic helpers after the containers and base features exist,
        // since they run against this activity.
        liveInfoLogic.startLogic();
        liveStateLogic.startLogic();
        liveLoadingLogic.startLogic();
        liveActionLogic.startLogic();
        liveLayoutLogic.startLogic();

        // Loading starts immediately when every create-time permission is already granted;
        // otherwise a tips view asks first, and loading still starts whether the request succeeds
        // or fails.
        if(LiveRoomPermissionsChecker.hasSelfPermissions( OpenClassPermissionState.ALL_IN_ACTIVITY_CREATE)){
            startLoading();
        } else {
            permissionTipsView = new PermissionTipsView(this,null);
            rootContainer .addView(permissionTipsView);
            permissionTipsView.setCallback(new PermissionTipsView.PermissionTipsCallback() {
                @Override
                public void onAccept(boolean needInitPermission) {
                    // When needInitPermission is false, no system request is made and loading
                    // continues straight away.
                    if(needInitPermission){
                        LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.ALL_IN_ACTIVITY_CREATE, new LiveRoomPermissionCallback(){

                            @Override
                            public boolean premissionFail() {
                                rootContainer.removeView(permissionTipsView);
                                startLoading();
                                return true;
                            }

                            @Override
                            public void premissionSuccess() {
                                rootContainer.removeView(permissionTipsView);
                                startLoading();
                            }
                        });
                    } else {
                        rootContainer.removeView(permissionTipsView);
                        startLoading();
                    }
                }
            });
        }


        // Watches the root container's layout; it is stopped in finish and the reference is
        // dropped in onDestroy.
        courseActivityLayoutMonitor = new CourseActivityLayoutMonitor(rootContainer);
        courseActivityLayoutMonitor.startMonitor();

        SvgaCacheLoader.initCache();
        ChatSessionManager.getDefault().init();
        RtcFactory.initFactory();
        AIImageSdkHelper.INSTANCE.init(ContextProvider.getApplicationContext());
        // Double-brace initialisation builds a one-element list, so only the user's avatar URL is
        // preloaded into the file cache.
        FileCacheLoader.Companion.startLoad(new ArrayList<String>(){{
            add(LiveCourseGlobalConfig.COURSE_DATA.avatarUrl);
        }});
        WhiteListCheck.INSTANCE.check(this);
        MediaPlayerLogSupport.INSTANCE.initLogContext();
        GrayscaleConfig.getGrayConfig();
        // When the low-device check finishes, the chosen stream mode is reported as 0, 1 or 2 for
        // NORMAL, LIMIT and SMOOTH; any other mode reports nothing.
        GrayscaleConfig.getIsLowDevice(new GrayscaleConfig.LowDeviceCallback() {
            @Override
            public void finished() {
                if(RtcStreamMode.NORMAL.equals(LiveCourseGlobalConfig.streamMode)){
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("rtc_stream_mode",0);
                }else if(RtcStreamMode.LIMIT.equals(LiveCourseGlobalConfig.streamMode)){
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("rtc_stream_mode",1);
                }else if(RtcStreamMode.SMOOTH.equals(LiveCourseGlobalConfig.streamMode)){
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("rtc_stream_mode",2);
                }
            }
        });
        // Reading the picture URL and starting its preload are guarded separately, so a failure in
        // either one is printed and onCreate keeps going.
        if(LiveCourseGlobalConfig.LIVE_INFO.isDunDun()) {
            String picUrl = "";
            try {
                picUrl = LiveCourseGlobalConfig.getCommonExtendData().getPicUrl();
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
            String finalPicUrl = picUrl;
            try {
                FileCacheLoader.Companion.startLoad(new ArrayList<String>() {{
                    add(finalPicUrl);
                }});
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
        WebViewResourceHelper.addChromeResourceIfNeeded(this);
    }

    /**
     * Completes the teardown that finish() does not do: dialog, feature and message dispatch
     * cleanup, layout logic and global config; super.onDestroy errors are swallowed so that the
     * remaining release calls still run.
     */
    @Override
    public final void onDestroy() {
        // courseLoading is dropped here, while finish() passes it to CourseLoadingManger.onDestroy
        // earlier; the order of those two calls decides what that manager receives.
        courseLoading = null;
        courseActivityLayoutMonitor = null;
        onActivityDestory();
        CourseFeatureManager.onDestroy(this);
        CourseMessageDispatch.onDestroy(this);
        // Image cleanup for this activity is skipped once the activity already reports as
        // destroyed.
        if (!ContextUtil.isActivityDestroyed(this)) {
            ImageSupport.onDestroy(this);
        }
        liveLayoutLogic.stopLogic();
        try {
            super.onDestroy();
        } catch (Throwable e) {
        }
        LiveLog.d("SESSION", "=============onDestroy=============");
        LiveCourseGlobalConfig.finish();
        AIImageSdkHelper.INSTANCE.unInit();
        LiveRoomLoggerHandler.flushLog();
        courseCommonSessionObserver = null;
        loginCourseData = null;
    }

    /**
     * All permission results are routed through the checker, which then calls back premissionFail
     * or premissionSuccess on this activity.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LiveLog.d("SESSION", "onRequestPermissionsResult:" + requestCode);
        LiveRoomPermissionsChecker.onRequestPermissionsResult(LiveOsRoomActivity.this,requestCode, permissions, grantResults);
    }

    /**
     * Failure runs the local permission logic first and then broadcasts message
     * ACTIVITY_PREMISSION_FAIL with the state.
     */
    @Override
    public final void premissionFail(OpenClassPermissionState state) {
        livePremissionLogic.onActivityPremissionFail(state);
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.ACTIVITY_PREMISSION_FAIL, state);
    }

    /**
     * Success broadcasts message ACTIVITY_PREMISSION_SUCCESS first and then runs the local
     * permission logic, the reverse of the failure order.
     */
    @Override
    public final void premissionSuccess(OpenClassPermissionState state) {
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS, state);
        livePremissionLogic.onActivityPremissionSuccess(state);
    }

    /**
     * The main teardown path for leaving the room, reached from normal exit, failed login data and
     * the recreation guard; it reports a leave event, then releases media, RTC, network, caches,
     * chat and socket state around super.finish().
     */
    @Override
    public final void finish() {
        // A second call returns at once, so teardown runs only once even when several paths call
        // finish.
        if (isFinishing()) {
            return;
        }
        if(courseActivityLayoutMonitor != null){
            courseActivityLayoutMonitor.stopMonitor();
        }
        UserLiveDuration.INSTANCE.stopCountLiveDuration();
        dismessLoadingDialog();
        String finishStackInfo = "";
        String finishErrorMessage = "";
        String finishErrorInfo = "";
        try {
            // Captures the call site of finish as a stack trace and relabels its header, so the
            // leave event shows which code closed the room.
            finishStackInfo = ExceptionUtils.getStackTraceInfo(new Exception("finish trace"));
            finishStackInfo = finishStackInfo.replace("java.lang.Exception: finish trace", "finish trace  ");
            // Adds the session's error message and throwable trace when present; each defaults to
            // an empty string so the event always gets three non-null strings.
            if(courseSession != null){
                finishErrorMessage = courseSession.message;
                if(finishErrorMessage == null){
                    finishErrorMessage = "";
                }
                Throwable finishError =  courseSession.throwable;
                if(finishError != null){
                    finishErrorInfo = ExceptionUtils.getStackTraceInfo(finishError);
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        // The leave event is sent before any release calls, while the session and error data are
        // still readable.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("leave_liveroom",1,finishStackInfo,finishErrorInfo,finishErrorMessage);
        MediaPlayerLogSupport.INSTANCE.release();
        OssUploadHelper.onDestroy();
        AgoraWorkerManager.Companion.releaseChannelJoinRoom();
        CourseTimeExecutor.getInstance().onDestroy();
        RtcFactory.onDestroy();
        LiveCourseGlobalConfig.onExitLiveSdk(this);
        RequestHelper.onDestory();
        if(courseCommonSessionObserver != null){
            courseCommonSessionObserver.unbinding();
            courseCommonSessionObserver = null;
        }

        liveInfoLogic.stopLogic();
        liveStateLogic.stopLogic();
        liveLoadingLogic.stopLogic();
        liveActionLogic.stopLogic();

        FeatureViewLoader.unRegisterLoader();
        CourseMessageDispatch.withIfNull().unsubscribeAll();
        CourseInfoDataManager.onDestory();
        SVGAParserHelper.getDefault().onDestory();
        SvgaCacheLoader.releaseCache();
        LiveCourseGlobalConfig.onDestroy();
        CourseNetworkManager.unregisterAllObserver();
        CourseThreadPool.onDestory();
        RecordEnginManger.getDefault().onDestroy();
        ChatSendManager.getDEFAULT().onDestory();
        NlsClientManager.destoryNls();
        CpuMemoryChecker.getDefault().stop();
        FeatureHelper.releaseAllFeatureModel();
        // The socket is left and the loading manager, chat session and weak-network support are
        // released only after super.finish(), which is the order these last calls depend on.
        super.finish();
        LiveSocketManager.INSTANCE.leaveRoom();
        CourseLoadingManger.onDestroy(courseLoading);
        ChatSessionManager.getDefault().onDestroy();
        YQPlayerWeakNetworkSupport.releaseSupportWeakNetwork();
    }


    /**
     * Ends the launch phase: it stops the session observer from receiving message
     * COURSE_LANCHER_FINISHED and removes the launch board feature, then continues on the next
     * main-thread pass.
     */
    @Override
    public void onActivityFinishedLancher() {
        if(courseCommonSessionObserver != null){
            CourseMessageDispatch.withEvent().unsubscribe(courseCommonSessionObserver, CourseMessageEvent.COURSE_LANCHER_FINISHED);
        }
        CourseFeatureManager.with(this).unregisterFeature(FeatureEnum.LUANCH_BOARD.name());
        // Posting to the content view lets the feature removal take effect before the loading
        // dialog shows and the loading logic moves the activity to the foreground state.
        findViewById(android.R.id.content).post(new Runnable() {

            @Override
            public void run() {
                // With an advert, startLoading registered the launch feature instead of showing
                // the dialog, so the dialog is shown here; without one it was already shown there,
                // and this check keeps it from showing twice.
                if(!StringUtil.isEmpty(LiveCourseGlobalConfig.COURSE_DATA.getLaunchAdvertUrl())){
                    onShowStartLoading();
                }
                liveLoadingLogic.onActivityEnterFrontand(null);
                LiveLog.d("SESSION", "onCreate 界面首屏完全渲染时间："+(System.currentTimeMillis()-activityStartTime));
            }
        });

    }
    /**
     * Pins fontScale to 1 on every resource lookup, so the system font size setting does not
     * change text sizes in the classroom layout.
     */
    @Override
    public Resources getResources(){
        Resources res = super.getResources();
        res.getConfiguration().fontScale = 1;
        res.updateConfiguration(null,null);

        return res;
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData newLayoutData, boolean forceRefresh) {

    }
    /**
     * Open-class live shows the join-room prompt; every other video type shows the replay-data
     * prompt.
     */
    private void onShowStartLoading(){
        if(CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())){
            showLoadingDialog("正在请求加入房间,请稍等...");
        }else{
            showLoadingDialog("正在获取回看数据,请稍等...");
        }
    }

    /**
     * Only the main body and status board are cleared; the root and nav float containers keep
     * their children.
     */
    public void clearAllViews() {
        ContextUtil.clearSubViews(mainBodyContainer);
        ContextUtil.clearSubViews(statusBoardcontainer);
    }

    /**
     * Shows the loading dialog when there is no launch advert, or otherwise registers the launch
     * feature on the status board; either way async message COURSE_ACTIVITY_CREATE_FINISHED is sent
     * after the current layout pass.
     */
    public void startLoading() {
        if(StringUtil.isEmpty(LiveCourseGlobalConfig.COURSE_DATA.getLaunchAdvertUrl())){
            onShowStartLoading();
        } else {
            CourseFeatureManager.with(this).registerFeature(new LuanchFeature(this, FeatureEnum.STATUS_BOARD));
        }
        findViewById(android.R.id.content).post(new Runnable() {

            @Override
            public void run() {
                LiveLog.d("SESSION", "onCreate UI完成："+(System.currentTimeMillis()-activityStartTime));
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_ACTIVITY_CREATE_FINISHED);
            }
        });
    }


    /**
     * Debug mode is enabled only when the global config reports a test environment.
     */
    protected void onInitActivityContentView() {
        LiveLog.d("SESSION", getClass().getName() + " initView");
        if (LiveCourseGlobalConfig.isTest()) {
            DebugConfig.INSTANCE.setEnabled(true);
        }
    }

    /**
     * Volume keys change both the music and voice-call streams together; if either call throws,
     * the key falls through to the checks below and then to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            try {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // Only the music stream change shows the system volume UI; the voice-call change
                // uses the vibrate flag instead.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                //同时调节媒体和通话音量
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
                return true;
            } catch (Throwable e) {
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            try {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                //同时调节媒体和通话音量
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
                return true;
            } catch (Throwable e) {
            }
        }

        // When CourseKeyBackSupport claims the current session data, back is consumed for both key
        // actions and no exit message is sent.
        if (keyCode == KeyEvent.KEYCODE_BACK && CourseKeyBackSupport.check(courseSessionData())) {
            return true;
        }
        // Otherwise back is handled on key-down only, by sending the exit message; an exception
        // during that step is processed and the activity is closed through safeFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                onActivityBackAction();
            } catch (Exception e) {
                ExceptionExecute.process(e);
                this.safeFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns without sending when the activity is no longer valid; otherwise async message
     * SHOW_STUDENT_POP_WINDOW carries the back action to the message subscribers.
     */
    public void onActivityBackAction(){
        if (ContextUtil.isActivityInviladate(this)) {
            return;
        }
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SHOW_STUDENT_POP_WINDOW);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state logic's dialog is dismissed on resume only when the session's background count
        // is above 7.
        if(LiveCourseGlobalConfig.SESSION_CONFIG.getBackgroundSize() > 7) {
            liveStateLogic.dissMisDialog();
        }
        try {
            MobclickAgent.onResume(this);
        } catch (Throwable e) {
        }
        // The navigation bar is hidden again on every resume, since returning from the background
        // can restore the system bars.
        this.hideNaviBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
        } catch (Throwable e) {
        }
    }



    /**
     * Stores the screen size with the longer side as width whatever the current rotation; for
     * example a reported 1080 by 2340 is saved as width 2340 and height 1080.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Point point = ContextUtil.getScreenSize(this);
        int with = point.x;
        int height = point.y;
        int _landscapeScreenWidth ;
        int _landscapeScreenHeight ;
        if(with > height){
            _landscapeScreenWidth = with;
        }else{
            _landscapeScreenWidth = height;
        }

        if(with > height){
            _landscapeScreenHeight = height;
        }else{
            _landscapeScreenHeight = with;
        }

        LiveCourseGlobalConfig.setScreenSize(_landscapeScreenWidth, _landscapeScreenHeight);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        liveActivityResultLogic.onActivityResult(requestCode,resultCode,data);
    }
    /**
     * Applies immersive flags once and does nothing when there is no window; it does not react to
     * later changes in system UI visibility.
     */
    public void hideNaviBar(){
        Window window = getWindow();

        if ( window != null ) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
    /**
     * Like hideNaviBar, but it also installs a listener that hides the bars again whenever system
     * UI visibility changes, so bars revealed by a swipe get hidden again.
     */
    public void hideNavigationBar(Window w){
        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        w.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideNaviBar();
            }
        });
    }
    /**
     * At most one loading dialog is tracked; show and dismiss are synchronized on the activity so
     * the field is not swapped in the middle of either call.
     */
    private CommonLoadingDialog mLoadingDialog;
    public synchronized void showLoadingDialog(String title) {
        // A dialog that is already showing is dismissed before it is replaced, so two dialogs
        // never stack.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new CommonLoadingDialog(this, R.style.live_loading_dialog, title, false,new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

        });
        // Whether to show the custom loading image comes from the extend data; if reading it
        // throws, the default image is used.
        boolean isShowIcon = false;
        try{
            isShowIcon = LiveCourseGlobalConfig.getCommonExtendData().isDunDun();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        if(isShowIcon){
            mLoadingDialog.setCommonLoadingDialogLayout(new CommonLoadingDialog.CommonLoadingDialogLayout() {
                @Override
                public void onLayout(CommonLoadingDialog dialog) {
                    ImageView imageView =  dialog.findViewById(R.id.live_loading_view);
                    ImageSupport.setBackgroundBitmapResource(imageView,R.drawable.live_os_loading_dundun);
                }
            });
        }

        // Not cancelable by touch, while setSupportKeycodeBack lets the dialog handle the back key
        // itself.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setSupportKeycodeBack(true);
        mLoadingDialog.show();
    }

    /**
     * The cancel listener is removed before dismissing so that no cancel callback fires, and the
     * field is cleared so repeated calls do nothing.
     */
    public synchronized void dismessLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.setOnCancelListener(null);
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
    /**
     * Called when course loading completes: it reveals the content layers, enters fullscreen once,
     * closes the loading dialog, starts the duration count, sets the download speed limit and
     * sends the socket state queries the room enables.
     */
    public void courseLoadingSuccess(boolean firstLoad) {
        if (rootContainer != null) {
            rootContainer.setBackgroundResource(R.color.open_class_base_bg);
        }

        if(mainBodyContainer != null) {
            mainBodyContainer.setVisibility(View.VISIBLE);
        }
        if(navFloatcontainer != null) {
            navFloatcontainer.setVisibility(View.VISIBLE);
        }
        // FLAG_FULLSCREEN is set on the first success only, while the navigation bar and its
        // listener are reapplied on every call.
        if(!isLoadingOnce) {
            isLoadingOnce = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.hideNavigationBar(getWindow());

        this.dismessLoadingDialog();
        LiveLog.d("LiveOpenClassActivity", "courseLoadingSuccess");
        UserLiveDuration.INSTANCE.startCountLiveDuration();
        // The course speed limit is used only while the live status is started; in every other
        // status the limit is set to 0.
        if(LiveStatus.LIVE_STATUS_START.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            DownloadTools.INSTANCE.setLimitSpeed(LiveCourseGlobalConfig.COURSE_DATA.getSpeedLimit());
        } else {
            DownloadTools.INSTANCE.setLimitSpeed(0L);
        }

        if(LiveCourseGlobalConfig.isGreenScreen()){
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SHOW_GREEN_CHAT_VIEW, CourseMessageQueue.DEFAULT);
        }

        // The welcome flag is stored only when message ABU_WELCOME_VIEW_SHOW is sent for a room
        // that has not started; when the flag is unset and the room is in another state,
        // ABU_VIEW_SHOW is sent and the welcome can still show in a later session.
        if(LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            //第一次显示欢迎动画
            SharedPreferencesUtils sharedPreferences = LiveCourseGlobalConfig.SHARED_REFERENCES;
            boolean showProportion = sharedPreferences
                    .getBoolean(LiveCourseGlobalConfig.userPetWelcomeViewToken(), false);
            if(!showProportion){
                if (LiveStatus.LIVE_STATUS_NOT_START.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
                    CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ABU_WELCOME_VIEW_SHOW, CourseMessageQueue.DEFAULT);
                    LiveLog.e("SESSION"," first show abu"+LiveCourseGlobalConfig.LIVE_INFO.petType);
                    sharedPreferences.putBoolean(LiveCourseGlobalConfig.userPetWelcomeViewToken(), true);
                }
                else {
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW);
                    LiveLog.e("SESSION"," second show abu"+LiveCourseGlobalConfig.LIVE_INFO.petType);
                }
            }
            else {
               CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW);
            }
        }

        // Each socket query is gated by a numbered bit in the room's socket collection; the
        // open-mouth and group PK queries are always sent.
        if(LiveCourseGlobalConfig.LIVE_INFO.checkSocketCollection(2) ){
            LiveSocketManager.INSTANCE.checkExanimationStatuReq();
        }
        if(LiveCourseGlobalConfig.LIVE_INFO.checkSocketCollection(3) ){
            LiveSocketManager.INSTANCE.checkNoBookReq();
        }
        LiveSocketManager.INSTANCE.queryStudentOpenMouthInfo();
        if(LiveCourseGlobalConfig.LIVE_INFO.checkSocketCollection(4) ){
            LiveSocketManager.INSTANCE.getCourseWareStatusReq();
        }

        // The mic check waits 3000 ms on the root container's handler, so it runs after the other
        // queries are sent.
        if(LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isConnectMic()){
            rootContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveSocketManager.INSTANCE.checkMicNoFinish();
                }
            },3000);
        }

        if(LiveCourseGlobalConfig.LIVE_INFO.checkSocketCollection(16) ){
            LiveSocketManager.INSTANCE.checkLuckRewardState(this);
        }

        if(LiveCourseGlobalConfig.LIVE_INFO.checkSocketCollection(17) ){
            LiveSocketManager.INSTANCE.getLuckyBagConfig();
        }

        LiveSocketManager.INSTANCE.getGroupPKConfigInfoReq();

        if(LiveCourseGlobalConfig.isSmallClassVideoSource()) {
            LiveSocketManager.INSTANCE.querySmallClassTeamInfoReq();
        }

        if(LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isGift()) {
            LiveSocketManager.INSTANCE.giftsDataReq();
        }

        // When corner ads or legend cards are off, a close or dismiss notification is sent instead
        // of a socket check, so their views are told to close.
        if(LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isCornerAd()) {
            LiveSocketManager.INSTANCE.checkCornerAdReq();
        }else{
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(NewAdvCloseNotify.class);
        }

        if(LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isLegendCard()) {
            LiveSocketManager.INSTANCE.legendCardCheckReq();
        }else{
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(CardObserver.NotifyDisMissEnter.class);
        }
        if(LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isSpeakTogether()) {
            LiveSocketManager.INSTANCE.checkSpokeTogetherReq();
        }
        if(LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isHandwritingCollect()) {
            LiveSocketManager.INSTANCE.checkHandwritingCollectReq();
        }
        if(LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isHandwritingQuestion()) {
            LiveSocketManager.INSTANCE.checkInteractiveQuestionReq();
        }
        if(LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isHandwritingDisplay()) {
            LiveSocketManager.INSTANCE.checkNoteDisplayReq();
        }
    }
}
