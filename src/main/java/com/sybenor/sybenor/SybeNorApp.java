/*
 * Application subclass that runs process start-up. attachBaseContext builds an ExtApplication,
 * hands it the base context and tries to stop the finalizer watchdog. onCreate stores the
 * singleton, forwards to the same ExtApplication, then sets up process detection, preferences,
 * Koin and, in the main process, crash handling and SDKs. Memory callbacks trim the image cache,
 * and static helpers route work to the main thread.
 */
package com.sybenor.sybenor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.sybelio.library.extplugin.ExtApplication;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.ixdavio.capture.di.KoinInitializer;
import com.sybenor.sybenor.utils.CrashHandler;
import com.sybenor.sybenor.utils.SDKInitRepository;
import com.sybenor.sybenor.yiqixue.util.ProcessUtils;

import app.urls.SettingsConfig;
import app.prefs.AppConfigStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SybeNorApp extends MultiDexApplication {
    /**
     * Uses reflection to read the daemon's static INSTANCE (hence get(null)) and call the stop
     * method declared on its superclass. Any failure, such as a missing class or member on this
     * runtime, is caught as Throwable and ignored.
     */
    public static void stopFinalizerWatchdog() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Method stopMethod = clazz.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);

            Field instanceField = clazz.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);

            Object finalizerWatchdogDaemon = instanceField.get(null);
            stopMethod.invoke(finalizerWatchdogDaemon);
        } catch (Throwable t) {

        }
    }


    private static SybeNorApp instance;
    /**
     * Bound to the main looper when the class loads, so tasks posted from any thread run on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExtApplication extApplication = null;
    public static SybeNorApp getInstance() {
        return instance;
    }

    public SybeNorApp() {
    }





    private void initYiqixue() {
        ProcessUtils.isDownloadProcess();
    }

    private void initSdks() {
        if (ProcessUtils.isMainProcess()) {
            if (!SettingsConfig.isFeatureDisabled()) {
                CrashHandler.getInstance().init(this);
            }
            AppConfigStore.initUserPreferentialRandom();
            // Third-party SDKs are only set up here in the main process once the licence was shown
            if (AppConfigStore.isLicenceShown() &&
                    !android.text.TextUtils.equals(this.getPackageName(), Utils.getCurrentProcessName(this))) {
                return;
            }
            SDKInitRepository.Companion.init3rdRepository(this);
        }
    }



    /**
     * Already on the main thread, the task runs inline and finishes before this returns; from any
     * other thread it is queued to run later.
     */
    static public void runOnMainThread(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    static public void postDelayed(final Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Created here because onCreate forwards to it, and attachBaseContext runs before
        // onCreate.
        extApplication = new ExtApplication(this);
        extApplication.attachBaseContext(base);
        stopFinalizerWatchdog();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        extApplication.onCreate();

        ProcessUtils.initialize(this);

        SharedPreferencesManager.createInstance(this);

        KoinInitializer.INSTANCE.initKoin(this);

        initSdks();
        initYiqixue();
    }



    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoaderHelper.INSTANCE.clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // A UI_HIDDEN level clears the whole memory cache and is then also passed to
        // trimMemoryLevel, like every other level.
        if(TRIM_MEMORY_UI_HIDDEN == level) {
            ImageLoaderHelper.INSTANCE.clearMemory();
        }
        ImageLoaderHelper.INSTANCE.trimMemoryLevel(level);
    }


    @Override
    public void startActivity(Intent intent) {
        try {
            // The flag is added to the caller's own Intent, because an activity started from a
            // non-activity context needs a new task. Failures are only printed, so callers are not
            // told that the launch failed.
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            super.startActivity(intent, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
