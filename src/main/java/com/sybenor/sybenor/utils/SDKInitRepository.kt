/*
 * Runs the app's third-party SDK start-up in two stages that share companion-object state.
 * init3rdRepository creates the coroutine scope and sets up base libraries, logging, router and
 * services. It calls init3rdPrivatePolicy only when both licence flags in AppConfigStore are set;
 * init3rdPrivatePolicy is also public and can be invoked directly. init3rdPrivatePolicy enables
 * consent-bound SDKs synchronously, hands Umeng, share and push setup to launchAsync on a
 * background dispatcher, and then marks itself done so later calls do nothing. Each stage reports
 * success or failure through StatsHelper.reportKibanaEvent.
 */
package com.sybenor.sybenor.utils

import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.webkit.WebView
import android.util.Log
import boost.FlutterBoostHolder
import com.amap.api.location.AMapLocationClient
import com.bumptech.glide.MemoryCategory
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hjq.toast.Toaster
import com.sybelio.base.BaseLibrary
import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.download.update.config.AppBaseLayoutConfig
import com.sybelio.library.callbacklog.ILogComplianceCallback
import com.sybelio.library.callbacklog.LogCallBackInit
import com.sybelio.library.callbacklog.LogCallBackManager
import com.sybelio.library.checknetwork.CheckNetWorkToolActivity
import com.sybelio.library.handwrite.download.HandWriteDwonloadManager
import com.sybelio.library.imageloader.GlobalConfig
import com.sybelio.library.jpush.JpushDispatchManager
import com.sybelio.library.liveroom.service.LiveRoomServiceHelper
import com.sybelio.library.recordengine.RecordEngineFactory
import com.sybelio.library.share.YQShareManager
import com.sybelio.library.whitepage.StaticResourceDataManager
import com.sybelio.logger.upload.LogHandlerManager
import com.sybelio.manager.ApplicationAppManager
import com.sybelio.manager.EventCenterManager
import com.sybelio.manager.EventNotificationManager
import com.sybelio.network.NetConnSwitchManager
import com.sybelio.network.YrCookieManager
import com.sybelio.network.https.UpdateCertManager
import com.sybelio.network.proxy.ProxyNetworkChangeReceiver
import com.sybelio.network.proxy.ProxyPolicyManager
import com.sybelio.service.ServiceCenterManager
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.arouter.AppRouter
import com.sybenor.sybenor.cdn.CdnManager
import com.sybenor.sybenor.flutter.boost.BoostInit
import com.sybenor.sybenor.helper.ActivityTracker
import com.sybenor.sybenor.helper.AppListener
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.helper.SvgaManager
import com.sybenor.sybenor.helper.UmengHelper
import com.sybenor.sybenor.imagepicker.ImagePickerHelper
import com.sybenor.sybenor.main.TabCachePrefs
import com.sybenor.sybenor.push.PushHelper
import com.sybenor.sybenor.service.HomeworkService
import com.sybenor.sybenor.service.LiveRoomServiceLoaderImpl
import com.sybenor.sybenor.service.ShareService
import com.sybenor.sybenor.service.WebViewService
import com.sybenor.sybenor.signin.utils.LoginUtils
import app.urls.AppConfig
import app.urls.SettingsConfig
import event.EventNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.AppConfigStore

class SDKInitRepository {

    companion object {
        /**
         * Created by init3rdRepository. Until then launchAsync silently drops its block, because
         * scope?.launch does nothing on null. The SupervisorJob keeps one failed child from
         * cancelling the others.
         */
        private var scope: CoroutineScope? = null

        private var initDone = false

        /**
         * Guards init3rdPrivatePolicy so its body runs once. It is set at the very end, even when
         * the synchronous block failed and was only reported.
         */
        private var initialized = false

        // Runs the block off the main thread; failures are swallowed.
        private fun launchAsync(block: suspend () -> Unit) {
            // If scope is still null, the block is never run, and no error or log is produced.
            scope?.launch { withContext(Dispatchers.Default) { runCatching { block() } } }
        }

        /**
         * Runs from launchAsync, so on a background thread. PushHelper is initialised and synced
         * before it is registered as the JPush dispatch listener.
         */
        private fun initPush() {
            PushHelper.getInstance().init();
            PushHelper.getInstance().syncPushState()
            PushHelper.getInstance().configureDebugMode();
            JpushDispatchManager.getInstance().addJpushDispatcLintener(PushHelper.getInstance());
        }

        private fun initNetworkProxy(appContext: Application) {
            ProxyPolicyManager.getInstance().initProxy()
            // Registers a new connectivity-change receiver on every call. It is reached only
            // through init3rdPrivatePolicy, whose initialized flag keeps it to one run.
            appContext.registerReceiver(
                ProxyNetworkChangeReceiver(appContext),
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
            // In the test environment the local proxy is switched off both in stored preferences
            // and in NetConnSwitchManager, and the HTTPS certificate setting is turned off.
            if (AppConfig.isTestEnv()) {
                SharedPreferencesManager.putBoolean(
                    "shared_preferences_set", "is_use_proxy_local", false
                )
                NetConnSwitchManager.getInstance().setUseProxyLocal(false)
                UpdateCertManager.setHttpsCert(false)
            }
        }

        /**
         * Called from initBaseSdks, so these services are registered before any consent-bound
         * stage runs.
         */
        private fun initServices() {
            ServiceCenterManager.addService("webview", WebViewService.getInstance())
            ServiceCenterManager.addService("homework", HomeworkService.getInstance())
            ServiceCenterManager.addService("share", ShareService.getInstance())
            LiveRoomServiceHelper.preInit(LiveRoomServiceLoaderImpl())
        }

        /**
         * Runs inside launchAsync, so share setup happens off the main thread, after the consent
         * stage has started.
         */
        private fun initShare() {
            YQShareManager.init(
                "YOUR_QQ_APP_ID",
                "",
                "YOUR_WECHAT_APP_ID",
                "",
                R.mipmap.xue_round_icon
            )
        }

        /**
         * Consent-independent setup called from init3rdRepository. BaseLibrary is initialised
         * before the event, layout, app-info and logger setup that follow, and the router and
         * services are in place before the user info refresh.
         */
        private fun initBaseSdks(appContext: Application) {
            BaseLibrary.init(appContext, AppConfig.clientId, false, "")
            EventCenterManager.initEventCenterManager()
            EventNotificationManager.initEventNotificationManager(EventNotifier.getInstance());
            AppBaseLayoutConfig.initAppParams(
                AppConfig.apiHost + AppConfig.upgradePath,
                "" + AppConfig.buildCode,
                AppConfig.appName,
                null,
                null,
                AppConfig.appDisplayName
            );
            BaseAppInfoConfig.init(
                "AIXueStudent",
                AppConfig.appDisplayName,
                AppConfig.apiHost + "/",
                AppConfig.getEnvName()
            )
            AppLogger.registerBehaviourLogger()
            AppLogger.registerConsoleLogger()
            AppLogger.enableCatchLogger(appContext)
            LogHandlerManager.init(
                "aixue",
                "applog",
                AppConfig.alertLogUrl
            );

            AppRouter.getInstance().init(appContext);
            initServices()
            LoginUtils.refreshUserInfo(false)
            // WebView content debugging is switched on only when
            // SettingsConfig.isFeatureDisabled() is true. A failure here is printed and does not
            // stop the method.
            if (SettingsConfig.isFeatureDisabled()) {
                kotlin.runCatching {
                    WebView.setWebContentsDebuggingEnabled(true)
                }.onFailure { t -> t.printStackTrace() }
            }
        }

        /**
         * Consent-bound start-up. The synchronous steps share one runCatching, so an exception
         * skips every later step in it and reports init3rdPrivatePolicyFail instead of the success
         * event. The background tasks, the test-env log collection and the initialized flag still
         * follow.
         */
        fun init3rdPrivatePolicy(appContext: Application) {
            if (!initialized) {
                runCatching {
                    BaseLibrary.acceptAuthLicence(true)
                    AMapLocationClient.updatePrivacyShow(appContext, true,true)
                    AMapLocationClient.updatePrivacyAgree(appContext,true)
                    BaseAppInfoConfig.setHost(AppConfig.apiHost + "/")
                    YrCookieManager.init(appContext)
                    ImagePickerHelper.getInstance().configureImagePicker()
                    ActivityTracker.register(appContext)
                    LogCallBackInit.initLogCollect(appContext)
                    StaticResourceDataManager.staticResourceGet();
                    CdnManager.requestImgDomain()
                    ApplicationAppManager.getInstance().initLifecycleCallbacks(appContext)
                    RecordEngineFactory.init(appContext)
                    initNetworkProxy(appContext)
                    FlutterBoostHolder.init(appContext)
                    FlutterBoostHolder.start()
                    // Ties the logger to consent: checkPrivacyAgreement reads the licence flag,
                    // and a request for the logging service starts AppLogger.initLogging and
                    // reports true.
                    LogCallBackManager.preInitLoggerCallback(true, object : ILogComplianceCallback {
                        override fun checkPrivacyAgreement(): Boolean {
                            return BaseAppInfoConfig.isAuthLicence()
                        }

                        override fun onLoggerServiceRequested(): Boolean {
                            AppLogger.initLogging()
                            return true
                        }
                    })
                    // Device identifier registration needs both licence flags, the same test
                    // init3rdRepository applies before calling this method.
                    if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
                        DeviceIdentifier.register(appContext)
                    }
                    StatsHelper.reportKibanaEvent(
                        "appUtil",
                        "init3rdPrivatePolicyState",
                        true,
                        "",
                        "success"
                    )
                }.recover {
                    StatsHelper.reportKibanaEvent(
                        "appUtil",
                        "init3rdPrivatePolicyFail",
                        true,
                        "",
                        Log.getStackTraceString(it)
                    )
                }

                // Depends on the scope from init3rdRepository. If this method is called first,
                // these tasks are dropped, yet initialized still becomes true, so they never run
                // later.
                launchAsync {
                    LoginUtils.resetLogin(appContext, null)
                    UmengHelper.initUmeng(appContext)
                    initShare()
                    initPush()
                    HandWriteDwonloadManager.requestDwonloadUrl()
                    TabCachePrefs.clearLottieCache()
                }

                // In the test environment the network-check screen supports sending logs back, and
                // log collection starts immediately.
                if (BaseAppInfoConfig.isTestEnv()) {
                    CheckNetWorkToolActivity.supportLogBack = true;
                    LogCallBackManager.startLogCollect();
                }
                initialized = true
            }
        }

        fun init3rdRepository(appContext: Application) {
            // A new scope replaces any earlier one on each call. It must exist before
            // init3rdPrivatePolicy below, or that method's background work is dropped.
            scope = CoroutineScope(SupervisorJob())
            // All steps share one runCatching, so the first exception skips the rest and reports
            // init3rdRepositoryFail. The skipped steps include the image loader, exception
            // handler, Flutter Boost and SVGA setup.
            runCatching {
                AppListener.registerLifecycleCallbacks(appContext)
                Toaster.init(appContext)
                initBaseSdks(appContext)
                UmengHelper.preInitUmeng(appContext)
                // Consent-bound setup runs now only when both licence flags are already stored.
                if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
                    init3rdPrivatePolicy(appContext)
                }
                GlobalConfig.init(appContext, 100, MemoryCategory.NORMAL, true)
                GlobalExceptionHandler.install()
                BoostInit.init(appContext)
                SvgaManager.initParser(appContext)
                StatsHelper.reportKibanaEvent(
                    "appUtil", "init3rdRepositoryState", true, "", "success"
                )
            }
                .onFailure { t: Throwable ->
                    t.printStackTrace()
                    println("init3rdRepository " + Unit)
                    StatsHelper.reportKibanaEvent(
                        "appUtil",
                        "init3rdRepositoryFail",
                        true,
                        "",
                        Log.getStackTraceString(t)
                    )
                }
        }
    }
}
