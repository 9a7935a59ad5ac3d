/*
 * Hosts the landscape, full-screen playback room: it configures the window, attaches the room
 * fragment under a fixed tag and routes keys, permission results and configuration changes into
 * the course singletons. The fragment held under that tag can be replaced by a transform fragment
 * and back again, so lookups by tag always reach whichever fragment is current. Leaving runs in
 * two stages: finish() reports a leave event and releases the shared managers through selfFinish,
 * and onDestroy() later detaches owner-bound features and flushes logs through selfDestory. A
 * saved-state flag blocks fragment swaps once the system has saved the instance state.
 */
package com.sybelio.library.liveroom.os.activity.playback2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.WebpGlideLibraryModule;
import com.umeng.analytics.MobclickAgent;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.CourseThreadPool;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.http.CourseNetworkManager;
import com.sybelio.library.liveroom.http.RequestHelper;
import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.CpuMemoryChecker;
import com.sybelio.library.liveroom.os.common.utils.ExceptionUtils;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory;
import com.sybelio.library.liveroom.os.feature.loader.FeatureViewLoader;
import com.sybelio.library.liveroom.os.loading.CourseSession;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.feature.logic.helper.FeatureHelper;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.playbacktime.PlaybackVideoTimeSupport;
import com.sybelio.library.liveroom.os.player.CoursePlayerLoadingLog;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.support.activity.BaseLiveFragmentActivity;
import com.sybelio.library.liveroom.os.support.lifecycle.androidx.CourseFrontandBackgroundObserver;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager;
import com.sybelio.library.liveroom.os.webkit.resource.WebViewResourceHelper;
import com.sybelio.library.liveroom.player.core.YQPlayerWeakNetworkSupport;
import com.sybelio.library.liveroom.record.RecordEnginManger;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionRequestResult;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker;
import com.sybelio.library.liveroom.support.svga.SvgaCacheLoader;
import com.sybelio.library.liveroom.support.svga.v2.SVGAParserHelper;
import com.sybelio.utils.ContextProvider;

import org.json.JSONObject;

public class PlaybackOsRoomActivity extends BaseLiveFragmentActivity implements OpenClassPermissionRequestResult<OpenClassPermissionState> {

    /**
     * Tag under which the current room fragment is added or replaced; liveRoomCycleOwner and
     * showSwitchDialog find it by this tag.
     */
    public static final String LIVEROOM_FRAGMENT = "liveroom_fragment";

    /**
     * Filled only by showSwitchDialog from the global course data, which supplies the user id
     * passed to the transform fragment.
     */
    private LoginCourseData loginCourseData;

    public boolean isLoadingOnce = false;

    // 是否保存了实例
    public boolean isSaveInstanceState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(R.style.live_NormalActivityTheme);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        isSaveInstanceState = false;

        Window window = getWindow();
        // The window stays not focusable during setup; the flag is cleared again once the content
        // view and soft-input mode are in place.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        try {
            // Writes a max aspect value into the metaData bundle of the fetched ApplicationInfo; a
            // missing bundle or lookup failure is caught and only printed.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            bundle.putString("android.max_aspect", "2.3");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        logConfig(2, this.getResources().getConfiguration());
        LiveLog.d("SESSION", this.getClass().getSimpleName() + " onCreate " + savedInstanceState);
        // A non-null saved state means the system is recreating the activity; unless
        // checkSpecDevice returns true, an error event is logged and the activity closes instead
        // of rebuilding the room.
        if (savedInstanceState != null && !checkSpecDevice()) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo(this, "enter_liveroom_error", 1, "savedInstanceState not null");
            finish();
            return;
        }

        try {
            // requestWindowFeature must run before setContentView, which otherwise throws; any
            // failure here is caught and setup continues.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hideNaviBar();
        WebpGlideLibraryModule webpGlideLibraryModule = new WebpGlideLibraryModule();
        // Registers the WebP decoding components into the application-wide Glide registry before
        // any room images load.
        webpGlideLibraryModule.registerComponents(ContextProvider.getApplicationContext(), Glide.get(ContextProvider.getApplicationContext()), Glide.get(ContextProvider.getApplicationContext()).getRegistry());


        setContentView(R.layout.activity_liveroom_playback_course);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        Fragment liveRoomFragment = new PlaybackOsRoomFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The launching intent's extras are handed unchanged to the first room fragment as its
        // arguments.
        liveRoomFragment.setArguments(getIntent().getExtras());
        transaction.add(R.id.root_fragment, liveRoomFragment, LIVEROOM_FRAGMENT).commit();

        YQPlayerWeakNetworkSupport.supportWeakNetwork();

        LifecycleOwner lifecycleOwner = ((LifecycleOwner) this);
        // The observer is bound to this activity's lifecycle, so it follows the activity between
        // foreground and background.
        lifecycleOwner.getLifecycle().addObserver(new CourseFrontandBackgroundObserver());

        WebViewResourceHelper.addChromeResourceIfNeeded(this);
    }

    /**
     * Applies the same immersive flags as hideNaviBar and adds a listener that reapplies them on
     * every system UI visibility change, so bars that reappear are hidden again.
     */
    public void hideNavigationBar(Window window) {
        int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
        uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(uiFlags);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                PlaybackOsRoomActivity.this.hideNaviBar();
            }
        });
    }

    /**
     * Second stage of teardown, run from onDestroy: detaches features and message handlers bound
     * to the owner, then ends the global config and flushes the logger so buffered log lines are
     * written.
     */
    private void selfDestory(LifecycleOwner lifecycleOwner) {
        CourseFeatureManager.onDestroyOwner(lifecycleOwner);
        CourseMessageDispatch.onDestroyOwner(lifecycleOwner);
        // Image cleanup runs only while SystemUtil does not yet report this activity as destroyed.
        if (!SystemUtil.isActivityDestroyed(this)) {
            ImageSupport.onDestroy(this);
        }

        LiveLog.d("SESSION", "=============onDestroy=============");
        LiveCourseGlobalConfig.finish();
        LiveRoomLoggerHandler.flushLog();
    }

    /**
     * First stage of teardown, run on every finish() call and from destoryAll. It first reports a
     * leave_liveroom event, then releases the shared managers, pools, caches and HTTP helpers used
     * by the room.
     */
    private void selfFinish(LifecycleOwner lifecycleOwner) {
        String message = "";
        String trancee = "";
        String exceptionTrace = "";
        try {
            // A fresh exception is created only to capture the call path that led to leaving; its
            // header line is rewritten so the report starts with "finish trace".
            trancee = ExceptionUtils.getStackTraceInfo(new Exception("finish trace"));
            trancee = trancee.replace("java.lang.Exception: finish trace", "finish trace  ");

            // When a session exists, its message and any throwable stored on it (for example by
            // onKeyDown) go into the leave event; a null message becomes an empty string.
            if (courseSession != null) {
                message = courseSession.message;
                if (message == null) {
                    message = "";
                }
                if (courseSession.throwable != null) {
                    exceptionTrace = ExceptionUtils.getStackTraceInfo(courseSession.throwable);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The event is sent before the managers below are released, so the collected session
        // details are still available.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("leave_liveroom", 2, trancee, exceptionTrace, message);
        MediaPlayerLogSupport.INSTANCE.release();
        CourseFeatureManager.with().unregisterFeature(FeatureEnum.INPUT_BOARD.name());
        RequestHelper.onDestory();
        PlaybackVideoTimeSupport.onDestroy(this);
        PlaybackInteractionInfoFactory.getDefault().onDestroy();
        FeatureHelper.releaseAllFeatureModel();
        FeatureViewLoader.unRegisterLoader();
        CourseMessageDispatch.withIfNull().unsubscribeAll();
        CourseInfoDataManager.onDestory();
        SVGAParserHelper.getDefault().onDestory();
        SvgaCacheLoader.releaseCache();
        LiveCourseGlobalConfig.onDestroy();
        CourseNetworkManager.unregisterAllObserver();
        CourseThreadPool.onDestory();
        RecordEnginManger.getDefault().onDestroy();
        PlaybackHttpManager.getDefault().onDestory();
        CpuMemoryChecker.getDefault().stop();
        ChatSessionManager.getDefault().onDestroy();
    }

    /**
     * Runs both teardown stages in order, release first and owner detachment second, the same
     * order as finish() followed by onDestroy().
     */
    public void destoryAll(LifecycleOwner lifecycleOwner) {
        LiveLog.d("SESSION", this.getClass().getSimpleName() + " destoryAll ");
        selfFinish(lifecycleOwner);
        selfDestory(lifecycleOwner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isSaveInstanceState = false;
        LiveLog.d("SESSION", this.getClass().getSimpleName() + " onResume ");
        try {
            // Failures from the analytics call are swallowed so they never stop the resume path.
            MobclickAgent.onResume(this);
        } catch (Throwable e) {
        }
        hideNaviBar();
    }

    // 关闭课程
    @Override
    public void finish() {
        // The SDK exit and loading-log leave run before super.finish(); release through selfFinish
        // and weak-network shutdown run after it.
        LiveCourseGlobalConfig.onExitLiveSdk(this);
        CoursePlayerLoadingLog.INSTANCE.leave();
        super.finish();
        LiveLog.d("SESSION", this.getClass().getSimpleName() + " finish ");
        selfFinish(this);
        YQPlayerWeakNetworkSupport.releaseSupportWeakNetwork();
    }

    protected void onPause() {
        super.onPause();
        LiveLog.d("SESSION", this.getClass().getSimpleName() + " onPause ");
        try {
            MobclickAgent.onPause(this);
        } catch (Throwable e) {
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        isSaveInstanceState = true;
    }

    /**
     * Closes the room through finish(), so it runs the same leave reporting and release.
     */
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveLog.d("SESSION", this.getClass().getSimpleName() + " onDestroy ");
        selfDestory(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isSaveInstanceState = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LiveLog.d("SESSION", "permissionState:" + requestCode);
        // Any request code that maps to a known permission state reruns the
        // FILE_IN_ACTIVITY_CREATE check, whichever state matched.
        OpenClassPermissionState permissionState = (OpenClassPermissionState) OpenClassPermissionState.permission(requestCode);
        LiveLog.d("SESSION", "permissionState:" + permissionState);
        if (permissionState != null) {
            OpenClassPermissionsDispatcher.checkWithPermission(this, OpenClassPermissionState.FILE_IN_ACTIVITY_CREATE);
        }
    }

    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LiveLog.d("SESSION", "onRequestPermissionsResult:" + requestCode);
        // Forwards the permission result to LiveRoomPermissionsChecker, which reports back through
        // premissionSuccess or premissionFail.
        LiveRoomPermissionsChecker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public final void premissionSuccess(OpenClassPermissionState permissionState) {
        // Broadcasts the granted state to message subscribers under code
        // ACTIVITY_PREMISSION_SUCCESS; denials go out under ACTIVITY_PREMISSION_FAIL below.
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS, permissionState);
    }

    @Override
    public final void premissionFail(OpenClassPermissionState permissionState) {
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.ACTIVITY_PREMISSION_FAIL, permissionState);
    }


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Forces fontScale to 1.0 on the configuration returned by each call, so the system font
        // size setting does not resize room text.
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(null, null);
        return resources;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size is sorted so the width is always the longer side; for example 1080 by
        // 2340 is stored as width 2340, height 1080, whatever orientation the device reports.
        Point point = ContextUtil.getScreenSize(this);
        int larger = point.x;
        int small = point.y;
        int landscapeScreenWidth = 0, landscapeScreenHeight = 0;
        if (larger > small) {
            landscapeScreenWidth = larger;
            landscapeScreenHeight = small;
        } else {
            landscapeScreenWidth = small;
            landscapeScreenHeight = larger;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("_landscapeScreenWidth:").append(landscapeScreenWidth).append(" _landscapeScreenHeight:").append(landscapeScreenHeight);
        LiveCourseGlobalConfig.setScreenSize(landscapeScreenWidth, landscapeScreenHeight);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys raise or lower both the music and voice-call streams and consume the event;
        // if the audio service call throws, the key falls through to the later checks and super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            try {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
                return true;
            } catch (Throwable e) {

            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            try {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
                return true;
            } catch (Throwable e) {
            }
        }
        // CourseKeyBackSupport gets the first chance to consume back using the session data; only
        // when it declines does the exit dialog path run.
        if (keyCode == KeyEvent.KEYCODE_BACK && CourseKeyBackSupport.check(courseSessionData())) {
            return true;
        }
        // The exit dialog is opened only on the key-down action; if that throws, the exception and
        // a message are stored on the session so the leave event reports them, then safeFinish
        // closes the room.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
            try {
                onActivityBackAction();
            } catch (Exception e) {
                ExceptionExecute.process(e);
                if (courseSession != null) {
                    courseSession.throwable = e;
                    courseSession.message = "onKeyDown KEYCODE_BACK exception";
                }
                safeFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onActivityBackAction() {
        // An activity that SystemUtil reports as invalid gets no exit dialog.
        if (SystemUtil.isActivityInviladate(this)) {
            return;
        }
        buildExitDialog();
    }

    @Override
    public boolean isLiving() {
        return false;
    }

    @Override
    public LifecycleOwner liveRoomCycleOwner() {
        // Returns whichever fragment currently holds the LIVEROOM_FRAGMENT tag, so the owner
        // changes after each switch or transform.
        return (LifecycleOwner) getSupportFragmentManager().findFragmentByTag(LIVEROOM_FRAGMENT);
    }

    /**
     * Shows the full-screen overlay with the given text; its button closes the whole activity
     * through finish().
     */
    public void showLoadingDialog(String message) {
        findViewById(R.id.live_root_layout_root).setVisibility(View.VISIBLE);
        TextView loadingView = (TextView) findViewById(R.id.live_root_loading_view_text);
        loadingView.setText(message);
        findViewById(R.id.live_root_loading_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackOsRoomActivity.this.finish();
            }
        });
        ImageSupport.setBackgroundBitmapResource((ImageView) findViewById(R.id.live_root_loading_view), R.drawable.live_os_common_temp_leave_image);
    }

    public void dismissLoadingDialog() {
        findViewById(R.id.live_root_layout_root).setVisibility(View.GONE);
    }

    public void showSwitchDialog() {
        loginCourseData = LiveCourseGlobalConfig.COURSE_DATA;
        // The current room fragment is marked finished before being replaced, and message code
        // USER_EXIT_ROOM is sent to subscribers before the swap.
        Fragment oldFragment = (Fragment) getSupportFragmentManager().findFragmentByTag(LIVEROOM_FRAGMENT);
        if (oldFragment != null && oldFragment instanceof PlaybackOsRoomFragment) {
            ((PlaybackOsRoomFragment) oldFragment).markFinished();
        }

        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.USER_EXIT_ROOM);
        Fragment liveRoomFragment = new PlaybackTransformFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // Requires LiveCourseGlobalConfig.COURSE_DATA to be set, since its userId is read without
        // a null check.
        bundle.putString("USER_ID", loginCourseData.userId);
        liveRoomFragment.setArguments(bundle);
        transaction.replace(R.id.root_fragment, liveRoomFragment, LIVEROOM_FRAGMENT).commit();
    }

    public void transform(JSONObject data) {
        // Returns without swapping once instance state has been saved, because a fragment commit
        // after that point throws.
        if (isSaveInstanceState) {
            return;
        }
        Fragment liveRoomFragment = new PlaybackOsRoomFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // The new room fragment receives the JSON as a string; LOG_DEBUG is false in production
        // and true otherwise, and IS_TRANSFORM_SWITCH marks it as created by a switch rather than
        // the first launch.
        bundle.putString("JSON_DATA", data.toString());
        if (LiveCourseGlobalConfig.isProd()) {
            bundle.putBoolean("LOG_DEBUG", false);
        } else {
            bundle.putBoolean("LOG_DEBUG", true);
        }
        bundle.putBoolean("IS_TRANSFORM_SWITCH", true);
        liveRoomFragment.setArguments(bundle);
        transaction.replace(R.id.root_fragment, liveRoomFragment, LIVEROOM_FRAGMENT).commit();
    }

    /**
     * Hides both system bars in sticky immersive mode; it is called from onCreate, onResume and
     * the visibility listener, and does nothing before a window exists.
     */
    public void hideNaviBar() {
        Window window = getWindow();
        if (window != null) {
            //设置当前窗体为全屏显示
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
