/*
 * Hosts the main tabbed screen. onCreate picks a phone or pad layout, resolves the launch tab from
 * the splash-ad index name or intent extras and stores it on the intent before MainTabManager
 * builds the tabs, then wires view-model observers, push binding, a network listener, the
 * event-center listener and Flutter boost. Event-center messages for login, logout and user-info
 * refresh re-query whether the ixdavio tab should show, and onIxdavioVisibleChanged asks for a tab
 * refresh only when the wanted state differs from the current tabs. App-update handling depends on
 * three flags read in onNewIntent, and initAppServices runs once storage permission is granted.
 * onResume gates a one-time permission prompt, and onDestroy undoes the registrations made in
 * onCreate.
 */
package com.sybenor.sybenor.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.download.update.manager.AppBaseUpdateManager;
import com.sybelio.download.update.manager.UpdateVersionJobService;
import com.sybelio.download.update.manager.UpdateVersionService;
import com.sybelio.library.checknetwork.check.CheckNetworkManager;
import com.sybelio.library.extplugin.ExtInstallUtil;
import com.sybelio.logger.YrLogger;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.utils.DeviceInfo;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybenor.sybenor.R;
import app.prefs.AppConfigStore;
import updatedialog.UpdateDialogBuilder;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.flutter.boost.BoostInit;
import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.helper.AppUpdateHelper;
import com.sybenor.sybenor.main.viewmodel.MainPageViewModel;
import com.sybenor.sybenor.permission.PermissionHelper;
import com.sybenor.sybenor.playback.PlaybackDownloader;
import com.sybenor.sybenor.push.PushHelper;
import com.sybenor.sybenor.setting.NotificationSettingsHelper;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.splashad.SplashAdManager;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.AppLogger;
import com.sybenor.sybenor.utils.DateUtil2;
import com.sybenor.sybenor.utils.MainTabManager;
import com.sybenor.sybenor.utils.NetworkUtils;
import com.sybenor.sybenor.utils.PendingTextHolder;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.visitor.helper.VisitorHelper;
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment;

import java.util.List;
import java.util.Objects;

public class MainActivity extends XueBaseActivity implements MainTabPresenter.MainTabCallback, EventCenterManager.OnHandleEventListener, NetworkUtils.NetworkChangeListener {

    /**
     * Log-state key reported when the activity is reopened from the update notification.
     */
    private static final String UPDATE_NOTIFY_CLICK = "update_notify_click";
    /**
     * Main-looper handler used to post the short-delayed Flutter boost attach for event 5051.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private Handler delayHandler = new Handler(Looper.getMainLooper());

    //app update
    private boolean isUpdateNotificationOpened;
    /**
     * This flag and the next are set only from onNewIntent extras; handleUpdateIntent combines
     * them with isUpdateNotificationOpened.
     */
    private boolean isUpdateDownloadOpened;
    private boolean isUpdateDownloadFailed;


    private MainPageViewModel mainPageViewModel;
    private MainTabManager tabManager;
    /**
     * Stays false until a notification or permission result comes back in onActivityResult; until
     * then onSplashUrl does not switch tabs.
     */
    private boolean mainPageDialogOver;
    /**
     * Zero means no earlier back press, so the first press always shows the exit hint.
     */
    private long lastBackPressTime = 0;
    private long dotCount;
    private NotificationSettingsHelper settingsHelper;
    /**
     * Lets the onResume that directly follows onCreate skip the permission check.
     */
    boolean skipFirstResume = true;
    /**
     * Set on the first real check, so the permission prompt logic runs at most once per activity
     * instance.
     */
    boolean permissionRequested = false;

    public interface Finishable {
        void finish();
    }

    @Override
    public void onTabsReset() {
    }

    @Override
    public void onTabsReady() {
    }

    @Override
    protected void overridePageExitAnimation() {
        overridePendingTransition(0, R.anim.grow_fade_out_center);
    }

    /**
     * A negative count leaves the dot as it is. On the last tab the dot is always hidden;
     * elsewhere it shows only for a non-zero count, e.g. with four tabs and current index 3 it is
     * hidden whatever the count.
     */
    private void updateDotVisibility(TextView dotTextView, long dotCount) {
        if (dotTextView != null && dotCount >= 0) {
            if (tabManager.getCurrentTabIndex() != (tabManager.getTabCount()-1)) {
                dotTextView.setVisibility(dotCount != 0 ? View.VISIBLE : View.INVISIBLE);
            } else {
                dotTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void selectTabByIndex(int index) {
        if (tabManager != null) {
            tabManager.selectTab(index);
        }
    }

    /**
     * The id is turned into an index by MainTabPresenter.getTabIndexByName before the tab is
     * selected.
     */
    public void selectTabById(String tabId) {
        if (tabManager != null) {
            tabManager.selectTab(MainTabPresenter.getTabIndexByName(tabId));
        }
    }

    public void setMainPageDialogOver(boolean mainPageDialogOver) {
        this.mainPageDialogOver = mainPageDialogOver;
    }

    public void onSettingsDone() {}

    @Override
    public boolean isFragmentAllowed(Fragment fragment) {
        if (tabManager != null) {
            Fragment currentFragment = tabManager.getCurrentFragment();
            if (currentFragment != null) {
                return currentFragment.equals(fragment);
            }
        }
        return false;
    }

    private boolean isIxdavioTabShown() {
        if (tabManager == null) {
            return false;
        }

        // Scans every tab index for the name "ixdavio"; with no tab manager the tab counts as not
        // shown.
        for (int i = 0; i < tabManager.getTabCount(); i++) {
            if ("ixdavio".equals(MainTabPresenter.getTabNameByIndex(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null value is logged and ignored. Otherwise the value is stored even when nothing changes,
     * and event 5050 is sent only on a mismatch, e.g. visible=true while no tab is named ixdavio.
     */
    private void onIxdavioVisibleChanged(Boolean visible) {
        if (visible == null) {
            AppLogger.infoTagged(LOG_TAG_IXDAVIO_VISIBLE, "observe visible skipped, value is null");
            return;
        }

        AppLogger.infoTagged(LOG_TAG_IXDAVIO_VISIBLE, "observe visible=" + visible + ", currentlyDisplayed=" + isIxdavioTabShown());
        AppConfigStore.setIxdavioTabVisible(visible);
        if (isIxdavioTabShown() == visible) {
            return;
        }

        AppLogger.infoTagged(LOG_TAG_IXDAVIO_VISIBLE, "visibility changed, send EVENT_MSG_REFRESH_TABS");
        EventCenterManager.asynSendEvent( new EventCenterManager.EventMessage( 5050, Boolean.TRUE ) );
    }

    private void onTabIndexChanged(Integer tabIndex) {
        // The observed index is not used; the tab is chosen from the splash-ad index name instead.
        selectTabById(SplashAdManager.getInstance().getIndexName());
    }

    private void onUpdateConfigured(int configType, Object config) {
        // Both arguments are ignored; any configuration callback just shows the update dialog.
        AppBaseUpdateManager.getInstance().showUpdateDialog(this);
    }

    private void onSplashUrl(String splashUrl) {
        // Splash-driven tab switches are dropped until mainPageDialogOver has been set.
        if (isMainPageDialogOver()) {
            selectTabById(splashUrl);
        }
    }

    private void onPermissionConfirmed() {
        requestPermissions();
    }

    private void onPermissionDeclined() {
        // Creates the helper lazily, as requestPermissions does, so whichever runs first creates
        // the single instance.
        if (settingsHelper == null) {
            settingsHelper = new NotificationSettingsHelper(MainActivity.this);
            settingsHelper.setLoadListener(this::onSettingsDone);
        }
        settingsHelper.showPermissionDialog(this);
    }

    private void refreshUserInfo() {
    }

    private void observeTabVisibility() {
        mainPageViewModel.getIxdavioTabVisibilityData().observe(this, this::onIxdavioVisibleChanged);
    }

    public static void startMainActivity(Context context)
    {
        // No flags are added, so the context passed in need not be an Activity.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startMainActivityAtIndex(Context context, int index) {
        // The context is cast to Activity for the transition, so callers must pass an Activity. At
        // launch only an index above 0 counts, while onNewIntent accepts 0 as well.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index", index);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_enter_exit_stable,
                R.anim.activity_slide_out_to_right);
    }

    public static void startMainActivityAtTab(Context context, String tab_key) {
        // Same precondition as startMainActivityAtIndex; the key is mapped to a tab name in
        // resolveLaunchTab or onNewIntent.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab_key", tab_key);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_enter_exit_stable,
                R.anim.activity_slide_out_to_right);
    }

    private void initAppServices() {
        // The dialog builder and layout config are set before handleUpdateIntent, which may show
        // update dialogs, and the update service is enqueued last.
        AppBaseUpdateManager.getInstance().setUpdateDialogBuilderInterface(new UpdateDialogBuilder());
        AppBaseLayoutConfig.initMainActivity(this.getClass());
        AppBaseLayoutConfig.setLoadIconResId(R.drawable.xue_icon);
        AppUpdateHelper.buildUserParams();
        handleUpdateIntent();
        startUpdateService();
    }

    private void showSplashAd() {
        SplashAdManager.getInstance().fetchIndex(this, this::onSplashUrl);
    }


    /**
     * On grant, app services start and the notification permission is checked; on denial, the
     * settings helper shows its permission dialog.
     */
    private void requestPermissions() {
        if (settingsHelper == null) {
            settingsHelper = new NotificationSettingsHelper(MainActivity.this);
            settingsHelper.setLoadListener(this::onSettingsDone);
        }

        PermissionHelper.requestPermissionsForced(this, new PermissionHelper.PermissionListener() {
                    @Override
                    public void onGranted(List<String> grantedPermissionList) {
                        initAppServices();
                        settingsHelper.checkNotificationPermission(MainActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissionList) {
                        settingsHelper.showPermissionDialog(MainActivity.this);
                    }

                }, false,
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"
        );
    }

    private void startUpdateService() {
        // Any failure to enqueue the update work is printed and swallowed, so startup continues.
        try {
            Intent updateService = new Intent(this, UpdateVersionService.class);
            updateService.setPackage(getPackageName());
            updateService.putExtra("open_servie_type", 2);
            updateService.putExtra("open_servie_log_time", 2);
            UpdateVersionJobService.enqueueWork(this, updateService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String LOG_TAG_IXDAVIO_VISIBLE = "IxdavioTabAccess";

    private void selectInitialTab() {
        // With a known user type the splash-ad tab is selected at once; otherwise requestUserTag
        // is issued, and the getUserTabData observer reselects the tab later.
        if (!TextUtils.isEmpty(AppConfigStore.getUserType())) {
            selectTabById(SplashAdManager.getInstance().getIndexName());
        } else{
            mainPageViewModel.requestUserTag();
        }
    }

    private void updatePlugins() {
        try
        {
            // Plugin update errors are printed and do not stop onCreate.
            ExtInstallUtil.updatePlugins();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    // Skips the first resume, then checks the storage and phone permissions once
    private void checkExternalPermissionOnResume() {
        // The first call only clears the flag, so the onResume right after onCreate does nothing
        // here.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        if (!permissionRequested) {
            // Marked before any check, so a later resume never prompts again, even if the dialog
            // was dismissed.
            permissionRequested = true;
            if (!PermissionHelper.hasPermissions(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE"
                ))
            {
                // The timestamp is saved before the dialog is shown, so the prompt reappears only
                // after AppConfigStore.getPerPopInterval() has passed again, measured by
                // DateUtil2.isExpired.
                long lastCheckExternalTime = SharedPreferencesManager.getLong("shared_preferences_set", "LAST_CHECK_EXTERNAL_TIME", 0);
                if (DateUtil2.isExpired(AppConfigStore.getPerPopInterval(), lastCheckExternalTime)) {
                    SharedPreferencesManager.putLong("shared_preferences_set", "LAST_CHECK_EXTERNAL_TIME", System.currentTimeMillis());
                    CommonConfirmDialogFragment dialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons("允许", "不允许", getString(R.string.main_request_permission_tip));
                    dialogFragment.show(getSupportFragmentManager(), "permissionDialog");
                    // Listeners are attached after show(); confirming requests the permissions,
                    // declining opens the notification settings dialog.
                    dialogFragment.setOkListener(this::onPermissionConfirmed);
                    dialogFragment.setCancelListener(this::onPermissionDeclined);
                }
                else
                {
                    onSettingsDone();
                }
            }
            else
            {
                // All three permissions are already held, yet requestPermissions still runs, since
                // its onGranted callback is the shown path that calls initAppServices.
                requestPermissions();
            }

        }
    }

    private void releaseSplashAd() {
        SplashAdManager.getInstance().reset();
    }

    private boolean resolveLaunchTab() {
        // Priority is the splash-ad index name, then tab_key, then an index above 0, else "home".
        // Returning true marks a link launch, which suppresses the splash ad in onCreate.
        boolean launchedByLink = false;
        String ListName;

        if(!StringUtils.isEmpty(SplashAdManager.getInstance().getIndexName()))
        {
            launchedByLink = true;
            // Mapping the name to an index and back yields the tab name actually at that position.
            ListName = MainTabPresenter.getTabNameByIndex(MainTabPresenter.getTabIndexByName(SplashAdManager.getInstance().getIndexName()));
        }else{
                int index = getIntent().getIntExtra("index", -1);
                String tabKey = getIntent().getStringExtra("tab_key");
                if (!TextUtils.isEmpty(tabKey)) {
                    launchedByLink = true;
                    // Example: tab_key "tab_study" gives "study" and returns true; an unknown key
                    // still returns true but falls back to "home".
                    if (Objects.equals(tabKey, "tab_course")) {
                        ListName = "home";
                    } else if (Objects.equals(tabKey, "tab_study")) {
                        ListName = "study";
                    } else if (Objects.equals(tabKey, "tab_my")) {
                        ListName = "mine";
                    }else {
                        ListName = "home";
                    }
                } else if (index > 0) {
                    launchedByLink = true;
                    ListName = MainTabPresenter.getTabNameByIndex(index);
                }else {
                    ListName = "home";
                }
            }

        Intent intent = getIntent();
        if (intent != null)
        {
            // Stored on the launch intent before MainTabManager is created in onCreate.
            intent.putExtra("key_main_tab_name", ListName);
        }

        return launchedByLink;
    }

    private void handleUpdateIntent() {
        // Three flag combinations are handled: download opened without notification shows
        // progress; download opened from the notification shows the update dialog, cancels
        // notification 7896 and logs the click; a failed download cancels 7896 and restarts the
        // update service. Any other combination, including the all-false state before any
        // onNewIntent, does nothing.
        if (isUpdateDownloadOpened && !isUpdateDownloadFailed && !isUpdateNotificationOpened) {
            AppBaseUpdateManager.getInstance().ShowProgressDialog(this, false);
        }

        if (isUpdateDownloadOpened && !isUpdateDownloadFailed && isUpdateNotificationOpened) {
            AppBaseUpdateManager.getInstance().showUpdateDialog(this);
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(7896);
            }
            AppBaseUpdateManager.getInstance().getUpdateLogState(UPDATE_NOTIFY_CLICK);
        }

        if (isUpdateDownloadOpened && isUpdateDownloadFailed && !isUpdateNotificationOpened) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(7896);
            }
            AppBaseUpdateManager.getInstance().startUpdateService(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained before the layout, because registerEvent and the observers
        // below use it.
        BaseAppInfoConfig.setMarkMain(true);
        resetStatusBar();
        PlaybackDownloader.Companion.getInstance().initialize(this);
        mainPageViewModel = new ViewModelProvider(this).get(MainPageViewModel.class);
        if(DisplayUtils.isPad(this)){
            setContentView(R.layout.main_activity_land);
        }else {
            setContentView(R.layout.main_activity);
        }
        mainPageViewModel.registerEvent(this);
        // Resolved before the tab manager is created, so the tab name extra is already on the
        // intent when initTabs runs.
        boolean launchedByLink = resolveLaunchTab();
        tabManager = new MainTabManager(this,(FrameLayout) findViewById(R.id.tab_host));
        tabManager.initTabs(this,this,savedInstanceState);

        // The observer is attached before the refresh, so the first visibility result is delivered
        // to onIxdavioVisibleChanged.
        observeTabVisibility();
        AppLogger.infoTagged(LOG_TAG_IXDAVIO_VISIBLE, "trigger refresh by MainActivity.onCreate");
        mainPageViewModel.refreshIxdavioTabVisibility();
        PushHelper.getInstance().bindAccount(this);
        if (!launchedByLink) {
            showSplashAd();
        }
        refreshUserInfo();
        // Registered before selectInitialTab, so a requestUserTag result is observed and selects
        // the tab.
        mainPageViewModel.getUserTabData().observe(this, this::onTabIndexChanged);
        selectInitialTab();
        updatePlugins();

        try {
            DeviceInfo.setScreenInfo(MainActivity.this);
        } catch (Throwable err) {
            err.printStackTrace();
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        } catch (Throwable err) {
            err.printStackTrace();
        }
        VisitorHelper.INSTANCE.setVisitorMode(false);
        // The playback cache is cleared whenever a user is already logged in at creation.
        if (LoginUtils.INSTANCE.isLoggedIn()) {
            PlaybackDownloader.Companion.getInstance().clearAllCache();
        }
        // Paired with NetworkUtils.unregister in onDestroy.
        NetworkUtils.register(this);
        CheckNetworkManager.INSTANCE.onStart();
        registerEventListener();
        initFlutterBoost();
    }

    public void initFlutterBoost() {
        BoostInit.INSTANCE.attach(this);
    }

    public void registerEventListener() {
        // Listens for event 5051, which onHandleEvent answers by re-attaching Flutter boost.
        EventCenterManager.addEventListener(5051, this);
    }

    @Override
    public void onNetworkTypeChanged(NetworkUtils.NetworkType type) {
        PlaybackDownloader.Companion.getInstance().updateNetworkType(type);
        // Any network type other than Wi-Fi warns through the top activity, and only when it is a
        // FragmentActivity.
        if (type != NetworkUtils.NetworkType.NETWORK_WIFI) {
            Activity topActivity = com.sybenor.sybenor.helper.ActivityTracker.getTopActivity();
            if (topActivity != null && topActivity instanceof FragmentActivity) {
                PlaybackDownloader.onSwitchToMobileData((FragmentActivity) topActivity);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 由tabManager处理Activity结果
        tabManager.handleActivityResult(requestCode, resultCode, data);
        // The tab manager sees the result first; then both the notification request code and 564
        // mark the main-page dialogs as finished.
        super.onActivityResult(requestCode, resultCode, data);
        // handle MainActivity resultcodes
        switch (requestCode) {
            case NotificationSettingsHelper.REQUEST_CODE_NOTIFICATION:
            case 564:
                setMainPageDialogOver(true);
                onSettingsDone();
                break;
        }

        // App services start after request 564 only if write-storage permission is now held.
        if (requestCode == 564
                && PermissionHelper.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
            initAppServices();
        }
    }

    private void releaseManager()
    {
        // Each part is null-checked so release also works if onCreate stopped early.
        if(tabManager!=null)
        {
            tabManager.release();
        }
        if(mainPageViewModel!=null)
        {
            mainPageViewModel.unregisterEvent(this);
        }
        releaseSplashAd();

    }

    @Override
    protected void onDestroy()
    {
        // Releases listeners before super.onDestroy, matching the registrations made in onCreate.
        releaseManager();

        BoostInit.INSTANCE.detach(this);
        PendingTextHolder.INSTANCE.clearText();
        PlaybackDownloader.Companion.getInstance().stopService();
        NetworkUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHandleEvent(EventCenterManager.EventMessage message) {
        if (message != null) {
            // 4007 (logged as login) rebinds push and refreshes tab visibility; 4008 (logout)
            // refreshes tabs and clears the push account; 4033 selects the first tab; 4001 and
            // 5003 refresh user info, but only 5003 also re-queries visibility; 5051 re-attaches
            // Flutter boost after 10 ms.
            if (message.mEvent == 4007) {
                PushHelper.getInstance().bindAccount(this);
                AppLogger.infoTagged(LOG_TAG_IXDAVIO_VISIBLE, "trigger refresh by EVENT_MESSAGE_LOGIN");
                mainPageViewModel.refreshIxdavioTabVisibility();
            } else if (message.mEvent == 4008) {
                tabManager.refreshTabs();
                PushHelper.getInstance().clearAccount(this);
                AppLogger.infoTagged(LOG_TAG_IXDAVIO_VISIBLE, "trigger refresh by EVENT_MESSAGE_LOGOUT");
                mainPageViewModel.refreshIxdavioTabVisibility();
            } else if (message.mEvent == 4033) {
                selectTabByIndex(0);
            } else if (message.mEvent == 5003 || message.mEvent == 4001) {
                refreshUserInfo();
                if (message.mEvent == 5003) {
                    AppLogger.infoTagged(LOG_TAG_IXDAVIO_VISIBLE, "trigger refresh by EVENT_MSG_REFRESH_USER_INFO");
                    mainPageViewModel.refreshIxdavioTabVisibility();
                }
            } else if (message.mEvent == 5051) {
                uiHandler.postDelayed(this::initFlutterBoost, 10);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final long timeInMillis = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the hint; another at 12500 ms exits, one at 13500
            // ms shows the hint again. A gap of exactly 3000 ms exits.
            if (this.lastBackPressTime == 0 || timeInMillis - this.lastBackPressTime > 3000L) {
                //toast "再按一次退出应用"
                this.lastBackPressTime =timeInMillis;
                try{
                    ToastUtils.showToast(R.string.main_home_back_to_quit_tip);
                }catch (Throwable ignore){
                    ignore.printStackTrace();
                }
                return true;
            }
            // Logs are flushed and the licence state reset before all activities are closed.
            YrLogger.flush(null);
            AppConfigStore.resetLicenceState();
            ActivityStack.getInstance().exitApp(this.getApplicationContext());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Missing extras read as false, so each new intent replaces the previous update flags.
            isUpdateDownloadOpened = intent.getBooleanExtra("is_update_download_open_activity", false);
            isUpdateDownloadFailed = intent.getBooleanExtra("is_update_download_fail", false);
            isUpdateNotificationOpened = intent.getBooleanExtra("is_update_download_open_notification", false);
            handleUpdateIntent();

            int index = intent.getIntExtra("index", -1);
            String tabKey = intent.getStringExtra("tab_key");
            // Unlike resolveLaunchTab, an unknown tab_key maps to an empty name and leaves the
            // current tab unchanged.
            if (!TextUtils.isEmpty(tabKey)) {
                String tabName = "";
                if (Objects.equals(tabKey, "tab_course")) {
                    tabName = "home";
                } else if (Objects.equals(tabKey, "tab_study")) {
                    tabName = "study";
                } else if (Objects.equals(tabKey, "tab_my")) {
                    tabName = "mine";
                }
                if (!TextUtils.isEmpty(tabName)) {
                    selectTabById(tabName);
                }
            } else if (index >= 0) {
                selectTabByIndex(index);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while paused and reinstalled in onResume, so update configuration callbacks
        // reach this activity only while it is in the foreground.
        AppBaseUpdateManager.getInstance().setConfigureListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkExternalPermissionOnResume();
        // Cleared on each resume, so the log line always shows an empty previous page id.
        StatsUtil.previousPageId = "";
        AppLogger.info(".router lastPage："+StatsUtil.previousPageId);
        // Tabs are refreshed on every resume, not only after login state changes.
        tabManager.refreshTabs();
        AppBaseUpdateManager.getInstance().setConfigureListener((configType, config) -> {
            onUpdateConfigured(configType, config);
        });
    }

    @Override
    public void onTabChanged(String tabKey) {
        // 由tabManager处理tab变化
        tabManager.handleTabChanged(tabKey);
        // The dot is re-evaluated after the switch, because it is hidden whenever the last tab is
        // current.
        updateDotVisibility(tabManager.getDotTextView(), dotCount);
    }

    public boolean isMainPageDialogOver() {
        return mainPageDialogOver;
    }
}
