/*
 * Runs the app's update work in a foreground Android service: a timer that uploads logs, handling
 * of update-check results, and downloading and installing the new APK. Each start first rebuilds
 * the shared update notification and download URL from the intent extras. It then branches on
 * OPEN_SERVIE_TYPE: starting the log-upload timer, the connectivity receiver and the update timer;
 * starting a download; or stopping it. DownloadTask reports back through the GetResourcesObserver
 * callbacks, which edit mNotification in place and post results to AppBaseUpdateManager's handler.
 * mDwonloadState is shared by all of these; while it is silent, download callbacks skip the
 * notification and the UI messages.
 */
package com.sybelio.download.update.manager;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.DownloadTask;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.download.update.request.UpdateApiResponseData;
import com.sybelio.download.update.request.UpdateReturnInfo;
import com.sybelio.download.update.request.UpdateStateListener;
import com.sybelio.framework.R;
import com.sybelio.logger.YrLogger;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.logger.upload.UpLoadLogManager;
import com.sybelio.network.NetworkUtils;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.TimerControler;
import com.sybelio.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Passing this class to DownloadTask makes it the observer, so onProgress, onResourcesCompleted
 * and onResourcesError are the download's only way back into the service.
 */
public class UpdateVersionService extends Service implements GetResourcesObserver {

    /**
     * Read by initUpdateEndService: true makes the notification open the main activity with no
     * extra flags.
     */
    public static final String IS_UPDATE_REQUIRED = "com.updateversionservice.isupdaterequired";
    /**
     * Extra holding the download URL; initUpdateEndService copies it into mUrl on every start that
     * reaches it.
     */
    public static final String URL = "com.updateversionservice.url";

    // id随意，但是不能重复
    public static final int NOTFAY_ID = 7896;

    /**
     * 默认下载状态
     */
    public static final int DEFAULT_DWONLOAD_STATE = -1;
    /**
     * 静默下载apk状态
     */
    public static final int SILENCE_DWONLOAD_STATE = 0;

    /**
     * 用户手动更新下载apk状态
     */
    public static final int UPDATE_DWONLOAD_STATE = 1;

    /**
     * 当前下载状态
     */
    private int mDwonloadState = -1;

    /**
     * 2 * 60 * 1000 = 120000 ms, which is also the lowest value startTimer accepts for DURATION.
     */
    private static final long DURATION_TIME_TWO_MIN = 2 * 60 * 1 * 1000;
    /**
     * 20 * 60 * 1000 = 1200000 ms, the default log-upload interval and the fallback for any
     * too-small DURATION.
     */
    private static final long DURATION_TIME_TWENTY = 20 * 60 * 1 * 1000;
    /**
     * Static, so the interval chosen by the last OPEN_UPLOAD_LOG start applies to later timer
     * restarts as well.
     */
    private static long DURATION = DURATION_TIME_TWENTY;
    /**
     * 10000 ms, passed as the start delay to TimerControler.start.
     */
    private static long DELAYTIME = 10 * 1 * 1000;


    /**
     * Set in onStartCommand; the download and notify methods call it without a null check, so
     * onStartCommand must run first.
     */
    private NotificationManager mManager;
    /**
     * Built by initUpdateEndService and then changed in place by each later callback, which
     * re-posts it under NOTFAY_ID.
     */
    private Notification mNotification;

    /**
     * At most one download runs at a time: initDownLoadApk creates a task only when this is null,
     * and completion, error, cancel and stop all clear it.
     */
    private DownloadTask mDownloadTask = null;
    /**
     * URL the next download fetches; for incremental updates it is also the cache key whose file
     * gets deleted.
     */
    private String mUrl;

    public static final String IS_UPDATE_DOWNLOAD_FAIL = "is_update_download_fail";
    // 是否打开主界面
    public static final String IS_UPDATE_DOWNLOAD_OPEN_ACTIVITY = "is_update_download_open_activity";
    // 是否打开log弹框
    public static final String IS_UPDATE_DOWNLOAD_OPEN_NOTIFICATION = "is_update_download_open_notification";
    // 下载状态（静默下载或用户手动更新）
    public static final String IS_DOWNLOAD_STATE = "is_download_state";

    /**
     * 上传日志
     */
    public static final int OPEN_UPLOAD_LOG = 2;

    /**
     * 上传日志时间2分钟或者20分钟两种类型
     */
    public static final String OPEN_SERVIE_LOG_TIME_TYPE = "open_servie_log_time";
    /**
     * Only this value selects the two-minute interval; any other value, including a missing extra
     * (0), gives twenty minutes.
     */
    public static final int OPEN_SERVICE_LOG_SUMMIT_TWO_TYPE = 2;

    /**
     * type 开启service类型
     */
    public static final String OPEN_SERVIE_TYPE = "open_servie_type";

    /**
     * With this type the start raises the download state and may begin a download.
     */
    public static final int OPEN_SERVIE_TYPE_UPDATE = 1;


    /**
     * 停止Service
     */
    public static final int OPEN_SERVICE_STOP = 3;

    /**
     * 广播监听
     */
    private boolean isReceiverRegistered = false;
    /**
     * Listens for connectivity changes. A silent download keeps going only on wifi. Otherwise a
     * usable network with a logged-in user re-arms the update listener so a found update may open
     * a dialog at once.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {

            // Broadcasts without an action are dropped before equals is called on it.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                YrLogger.e("mReceiver", "mReceiver 1");
                // When the network type is not "wifi", the silent task is cancelled and cleared;
                // this receiver never restarts it, so a later start has to.
                if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
                    // 静默下载依靠网络切换
                    if (!Utils.isStringEquals(NetworkUtils.getCurrentNetType(ContextProvider.getApplicationContext()), "wifi")) {
                        if (null != mDownloadTask) {
                            mDownloadTask.cancel(true);
                            mDownloadTask = null;
                        }
                    }
                } else {
                    // initRequestUpdate only installs the result listener; passing true allows the
                    // direct dialog when the app is in front and the screen is unlocked.
                    if (NetworkUtils.isNetworkAvailable() && AppBaseLayoutConfig.isLogin()) {
                        initRequestUpdate(true);
                    }
                }

            }
        }
    };

    /**
     * On O and above the service creates the CHANNEL_ID channel (as initUpdateEndService does) and
     * enters the foreground as soon as it is created; onStartCommand repeats this for every start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_DES, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(CHANNEL_DES);
            channel.setSound(null, null);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            // The large icon cast requires the app icon resource to be a BitmapDrawable; other
            // drawable types throw ClassCastException here.
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setContentText("版本更新服务正在运行")
                    .setSmallIcon(AppBaseUpdateManager.getInstance().getAppIcon())
                    .setLargeIcon(((BitmapDrawable) getResources().getDrawable(AppBaseUpdateManager.getInstance().getAppIcon())).getBitmap())
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // Foreground id 1 is separate from NOTFAY_ID, so cancelling the update notification
            // leaves the foreground one in place.
            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        YrLogger.d("UpdateVersionService", "onStartCommand : " + intent + " : " + flags);

        // A null intent has no type extra, so nothing is dispatched; the update notification is
        // cleared and the system is told not to recreate the service for this start.
        if (intent == null) {
            mManager = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            mManager.cancel(NOTFAY_ID);
            return START_NOT_STICKY;
        }

        mManager = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        // Must run before the switch, because initDownLoadApk reads the mUrl and mNotification it
        // sets.
        initUpdateEndService(intent);

        // The foreground call is repeated on every start, not only in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setContentText("版本更新服务正在运行")
                    .setSmallIcon(AppBaseUpdateManager.getInstance().getAppIcon())
                    .setLargeIcon(((BitmapDrawable) getResources().getDrawable(AppBaseUpdateManager.getInstance().getAppIcon())).getBitmap())
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            startForeground(1, notification);
        }
        // Missing extras read as 0, which no case matches, so such a start only refreshes the
        // notification and URL.
        int openServiceType = intent.getIntExtra(OPEN_SERVIE_TYPE, 0);
        int logTimeType = intent.getIntExtra(OPEN_SERVIE_LOG_TIME_TYPE, 0);
        YrLogger.d("UpdateVersionService", "onStartCommand : " + flags + " : " + flags);
        switch (openServiceType) {
            case OPEN_UPLOAD_LOG:
                if (logTimeType == OPEN_SERVICE_LOG_SUMMIT_TWO_TYPE) {
                    DURATION = DURATION_TIME_TWO_MIN;
                } else {
                    DURATION = DURATION_TIME_TWENTY;
                }
                initUploadLog();
                // 进行网络的检查
                initRecerver();
                initUpdateApkTimer();
                break;
            case OPEN_SERVIE_TYPE_UPDATE:
                // A missing extra reads as -1 (DEFAULT_DWONLOAD_STATE).
                int downloadState = intent.getIntExtra(IS_DOWNLOAD_STATE, -1);
                // The state only moves up: default -1 < silent 0 < update 1. A silent run (0)
                // followed by a manual request (1) becomes 1, so progress appears; a later silent
                // request (0) cannot demote it. Only OPEN_SERVICE_STOP and the end of a download
                // reset it.
                if (mDwonloadState <= downloadState) {
                    mDwonloadState = downloadState;
                }
                // 静默下载不要将执行两次
                if (flags == 0) {
                    initDownLoadApk();
                }
                break;
            // Only the notification, task and state are reset; the service is not stopped here.
            case OPEN_SERVICE_STOP:
                // 取消通知并停止下载
                if (mManager != null) {
                    mManager.cancel(NOTFAY_ID);
                }
                if (null != mDownloadTask) {
                    mDownloadTask.cancel(true);
                    mDownloadTask = null;
                }
                mDwonloadState = DEFAULT_DWONLOAD_STATE;
                break;
            default:
                break;
        }
        // If the process is killed, the system restarts the service and redelivers this intent
        // with a nonzero flag, which the flags check above relies on.
        return START_REDELIVER_INTENT;
    }

    /**
     * 初始化发现更新的observe对象
     */
    private void initUpdateApkTimer() {
        // Each TimerUpdateControler callback re-arms the update listener, but only while a
        // download state is set; with false the result always becomes a notification and never a
        // direct dialog.
        TimerUpdateControler.getInstance().setOnChangeDurationLinter(new TimerUpdateControler.OnChangeTimeLinter() {
            @Override
            public void getCurrentTime(String time) {
                if (mDwonloadState != DEFAULT_DWONLOAD_STATE) {
                    initRequestUpdate(false);
                }
            }
        });

        TimerUpdateControler.getInstance().getUpdateTimeStart();
    }

    /**
     * 初始化接口返回后的 结束服务
     */
    private void initUpdateEndService(Intent intent) {
        // pendingIntent stays null when the update is required but no main activity class is
        // configured; the notification is still built, just without a click target.
        PendingIntent pendingIntent = null;
        boolean isUpdate = intent.getBooleanExtra(IS_UPDATE_REQUIRED, false);
        if (isUpdate) {
            Class<?> mainActivityClass = AppBaseLayoutConfig.getMainActivityClass();
            if (mainActivityClass != null) {
                pendingIntent = PendingIntent.getActivity(this, 0, new Intent().setClass(this, mainActivityClass),
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            }
        } else {
            // Without a main activity class this returns before the notification is built and
            // before mUrl is updated, so the previous URL stays in use.
            pendingIntent = getContextIntent(true, false, false);
            if (pendingIntent == null) {
                return;
            }
        }

        String name = AppBaseLayoutConfig.getChineseAppName();

        // If building throws, the exception is printed and mNotification keeps its earlier value,
        // or null on the first start.
        try {
            RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.framework_update_notify);
            mRemoteViews.setTextViewText(R.id.framework_upversion_tv, name + "更新");
            // On O and above a channel is required, so it is created before the builder that names
            // CHANNEL_ID; creating it again with the same id does not make a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_DES, importance);
                mChannel.setDescription(CHANNEL_DES);
                mChannel.setSound(null, null);
                mManager.createNotificationChannel(mChannel);
                Notification.Builder mBuilder = sendNotificationAbove26(this, mRemoteViews, name,
                        name, name + "更新", pendingIntent);
                mNotification = mBuilder.build();
            } else {
                NotificationCompat.Builder mBuilder = sendNotification(this, mRemoteViews, name,
                        name, name + "更新", pendingIntent);
                mNotification = mBuilder.build();
            }
            // Text colour follows the notification theme: white when it is dark, black otherwise,
            // for the title, rate and error views.
            mRemoteViews.setInt(R.id.framework_upversion_tv, "setTextColor", Utils.isDarkNotificationTheme(this) ? Color.WHITE : Color.BLACK);  //设置字体颜色
            mRemoteViews.setInt(R.id.base_upversion_rate, "setTextColor", Utils.isDarkNotificationTheme(this) ? Color.WHITE : Color.BLACK);  //设置字体颜色
            mRemoteViews.setInt(R.id.framework_upversion_error_info, "setTextColor", Utils.isDarkNotificationTheme(this) ? Color.WHITE : Color.BLACK);  //设置字体颜色

        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = intent.getStringExtra(URL);
        // Only a silent download is cancelled for a new URL. Example: mUrl "a", new URL "b"
        // cancels it; an empty or equal new URL leaves it running. mUrl is still overwritten
        // below, even with an empty value.
        if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
            // 本次地址与当前静默下载地址不同时，取消正在进行的静默下载
            if (!Utils.isStringEmpty(mUrl) && !Utils.isStringEquals(mUrl, url) && !Utils.isStringEmpty(url)) {
                if (null != mDownloadTask) {
                    mDownloadTask.cancel(true);
                    mDownloadTask = null;
                }
            }
        }
        mUrl = url;
    }

    /**
     * 设置检查更新结果的监听
     */
    private void initRequestUpdate(boolean isNotNotifuy) {
        // Only state 3 is acted on. The direct dialog (message 100) needs the app's package on
        // top, the screen unlocked and isNotNotifuy true; any other combination posts the
        // new-version notification.
        AppBaseUpdateManager.getInstance().setUpdateReturnStateListener(new UpdateStateListener() {
            @Override
            public void onUpdateStateListener(int state, String info) {
                if (state == 3) {
                    boolean isFront = isRunningForeground(ContextProvider.getApplicationContext()) && !isScreenLocked(ContextProvider.getApplicationContext());
                    if (isFront && isNotNotifuy) {
                        // 直接弹框
                        sendHanderer(100, null);
                    } else {
                        // 需要发通知
                        sendNotifyInfo();
                    }
                }
            }
        });
    }

    /**
     * The flag makes registration happen once per service instance, however many log-upload starts
     * arrive.
     */
    private void initRecerver() {
        if (isReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, intentFilter);
        isReceiverRegistered = true;
    }

    /**
     * 上传全部日志并开启定时上传
     */
    private void initUploadLog() {
        // Uploads everything queued, then starts the periodic timer, which skips its start if one
        // is already running.
        UpLoadLogManager.getInstance().uploadAll();
        startTimer();
    }

    /**
     * Needs a non-empty mUrl and update info; without them no download starts, yet a non-silent
     * start still shows the progress notification at 0.
     */
    private void initDownLoadApk() {
        AppBaseUpdateManager appBaseUpdateManager = AppBaseUpdateManager.getInstance();
        UpdateApiResponseData.UpdateInfo updateInfo = appBaseUpdateManager.getUpdateInfo();

        if (!Utils.isStringEmpty(mUrl) && updateInfo != null) {
            // log records the event only in the silent state, so this line does nothing for manual
            // downloads.
            log("silent_download_start", "");
            // Only manual downloads check the cache; a cached APK whose MD5 matches the server's
            // value is installed at once, and the method returns without downloading.
            if (mDwonloadState != SILENCE_DWONLOAD_STATE) {
                // Incremental mode discards the cached file for mUrl and checks the full APK at
                // getApkUrl instead.
                if (appBaseUpdateManager.isIncUpdate) {
                    // 取出目标地址
                    File srcCacheFile = CacheResource.getInstance().getCacheFile(mUrl);
                    File destCacheFile = CacheResource.getInstance().getCacheFile(updateInfo.getApkUrl());
                    // 将src下面的删除
                    if (srcCacheFile != null && srcCacheFile.exists()) {
                        srcCacheFile.delete();
                    }

                    if (destCacheFile != null && destCacheFile.exists()) {
                        boolean isSameMD5 = Utils.isSameMD5(destCacheFile.getAbsolutePath(), updateInfo.getApkMD5());
                        if (isSameMD5) {
                            appBaseUpdateManager.getUpdateLogState("update_restart_download_open_apk");
                            Utils.install(destCacheFile);
                            return;
                        } else {
                            // 缓存的apk文件md5和接口返回的不一样，将缓存的文件删除
                            destCacheFile.delete();
                        }
                    }
                } else {
                    // Full mode checks the cache under mUrl itself; a file that fails the MD5
                    // check is deleted so the download below replaces it.
                    File file = CacheResource.getInstance().getCacheFile(mUrl);
                    if (file != null && file.exists()) {
                        boolean isSameMD5 = Utils.isSameMD5(file.getAbsolutePath(), updateInfo.getApkMD5());
                        if (isSameMD5) {
                            appBaseUpdateManager.getUpdateLogState("update_restart_download_open_apk");
                            Utils.install(file);
                            return;
                        } else {
                            // 缓存的apk文件md5和接口返回的不一样，将缓存的文件删除
                            file.delete();
                        }
                    }
                }
            }

            // An existing task is reused, so repeated starts do not launch parallel downloads; the
            // thread pool executor lets it run beside other AsyncTasks.
            if (mDownloadTask == null) {
                mDownloadTask = new DownloadTask(this);
                mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);
            }
        }
        // 下载通知栏
        if (mNotification != null && mNotification.contentView != null && mDwonloadState != SILENCE_DWONLOAD_STATE) {
            String sName = AppBaseLayoutConfig.getChineseAppName() + "正在更新";
            mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, sName);
            mNotification.contentView.setProgressBar(R.id.framework_upversion_prgbar, 100, 0, false);
            mManager.notify(NOTFAY_ID, mNotification);
        }
    }

    /**
     * On success with a matching MD5 it installs and reports 100 through message 200; a missing
     * file or a wrong MD5 turns the notification into a failure notice instead.
     */
    @Override
    public void onResourcesCompleted(String url, CompletedResource resource) {
        String sName;
        // 更新通知栏,打开安装界面
        File file = null;
        AppBaseUpdateManager appVersionManager = AppBaseUpdateManager.getInstance();
        UpdateApiResponseData.UpdateInfo updateInfo = appVersionManager.getUpdateInfo();

        // Cleared first so a later start may launch a new task whatever the outcome.
        mDownloadTask = null;
        log("silent_download_complete", "");
        // 此时下载完成已经保存在本地，只需要将质量和大小判断下，提示安装即可以
        if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
            return;
        }

        // The progress notification is removed before the checks; on success it stays removed.
        mManager.cancel(NOTFAY_ID);
        if (resource != null) {
            file = resource.getCompleteFile();
        }
        /**
         * 判断发现新版本是否下载 ，如果下载安装失败则进行下载提示
         */
        mDwonloadState = DEFAULT_DWONLOAD_STATE;

        if (file == null || !file.exists()) {
            appVersionManager.getUpdateLogState("update_download_error_file_not_found");
        } else {
            String downloadFilePath = file.getAbsolutePath();
            // 先判断md5值是否正确
            if (updateInfo != null && Utils.isSameMD5(downloadFilePath, updateInfo.getApkMD5())) {
                appVersionManager.getUpdateLogState("update_download_success");
                Utils.install(file);
                UpdateReturnInfo updateReturnInfo = new UpdateReturnInfo();
                updateReturnInfo.setProgress(100);
                sendHanderer(200, updateReturnInfo);
                return;
            } else {
                appVersionManager.getUpdateLogState("update_download_error_md5");
            }

        }

        // The click intent built below has its download-failed flag set for the opened activity.
        mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, getString(R.string.framework_update_fail));

        sName = "下载的最新应用不完整,请在软件设置中重试";
        mNotification.contentView.setTextViewText(R.id.framework_upversion_error_info, sName);
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_error_info, View.VISIBLE);
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_prgbar, View.GONE);
        PendingIntent contextIntent = getContextIntent(true, true, false);
        mNotification.contentIntent = contextIntent;
        mManager.notify(NOTFAY_ID, mNotification);
    }

    /**
     * loadBytes is used as a percentage: with 42 the bar shows 42 of 100 and the title ends in
     * "(42%)". Each call rebuilds the click intent, re-posts the notification and sends message
     * 200 with that progress.
     */
    @Override
    public void onProgress(int loadBytes, String speed) {
        if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
            return;
        }
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_prgbar, View.VISIBLE);
        mNotification.contentView.setProgressBar(R.id.framework_upversion_prgbar, 100, loadBytes, false);
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_error_info, View.GONE);
        mNotification.tickerText = AppBaseLayoutConfig.getChineseAppName() + "更新";
        mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, AppBaseLayoutConfig.getChineseAppName()
                + getString(R.string.framework_server_now_update_loading) + "(" + loadBytes + "%)");
        // A new PendingIntent is made on every progress callback, each with its own uptime-based
        // request code.
        PendingIntent contextIntent = getContextIntent(true, false, false);
        mNotification.contentIntent = contextIntent;
        mManager.notify(NOTFAY_ID, mNotification);

        UpdateReturnInfo updateReturnInfo = new UpdateReturnInfo();
        updateReturnInfo.setProgress(loadBytes);
        sendHanderer(200, updateReturnInfo);
    }

    /**
     * Maps the status code to a message and log key, shows a failure notification with the
     * download-failed click flag, resets the state and posts message 200 with progress -1 and the
     * status text.
     */
    @Override
    public void onResourcesError(String url, StatusMessage statusMessage) {
        String statusInfo;
        String msg = "请点击重试";
        String typeError = "";
        UpdateReturnInfo updateReturnInfo = new UpdateReturnInfo();
        // 下载网络请求错误
        mDownloadTask = null;
        // Logged before the silent check, so silent failures are recorded with message and code
        // even though nothing is shown.
        log("silent_download_error", statusMessage.getStatusMessage() + "_" + statusMessage.getStatusCode());
        // 此时下载的如果是在后台，判断是否需要重新下载，如下载，只需要退出即可
        if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
            return;
        }
        switch (statusMessage.getStatusCode()) {
            case 2007:
                statusInfo = getString(R.string.framework_update_connection_timeout);
                typeError = "update_download_error_timeout";
                break;
            case 2002:
                statusInfo = getString(R.string.framework_update_space_notenough);
                typeError = "update_download_error_space_not_enough";
                break;
            case 2004:
                statusInfo = getString(R.string.framework_src_file_not_found);
                typeError = "update_download_error_file_not_found";

                break;
            // 2010 returns without logging, notifying or resetting the state.
            case 2010:
                return;
            case 2005:
                statusInfo = getString(R.string.framework_update_donwload_ioexception);
                typeError = "update_download_error_ioexception";
                break;
            case 2011:
                statusInfo = getString(R.string.framework_src_file_create_error);
                typeError = "update_download_error_file_lock";
                // An empty msg drops the retry hint from the error text for this code.
                msg = "";
                break;
            // Turns incremental updates off, so the next initDownLoadApk takes the full-APK cache
            // branch; with no typeError the generic log entry below is written.
            case 2018:
                AppBaseUpdateManager.getInstance().isIncUpdate = false;
                statusInfo = getString(R.string.framework_update_donwload_ioexception);
                break;
            // Unknown codes leave statusInfo empty, so the error line shows only msg.
            default:
                statusInfo = "";
                break;
        }

        // Known codes log their own key; the rest log a generic key with the code, the exception
        // text (empty if none) and the status message.
        if (!Utils.isStringEmpty(typeError)) {
            AppBaseUpdateManager.getInstance().getUpdateLogState(typeError);
        } else {
            AppBaseUpdateManager.getInstance().getUpdateLogState("update_download_error", statusMessage.getStatusCode() + "", statusMessage.getException() != null ? statusMessage.getException().toString() : "", statusMessage.getStatusMessage());
        }
        YrLogger.flush(null);
        mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, getString(R.string.framework_update_fail));


        mNotification.contentView.setTextViewText(R.id.framework_upversion_error_info, statusInfo + msg);
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_error_info, View.VISIBLE);
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_prgbar, View.GONE);
        PendingIntent contextIntent = getContextIntent(true, true, false);
        mNotification.contentIntent = contextIntent;
        mManager.notify(NOTFAY_ID, mNotification);

        mDwonloadState = DEFAULT_DWONLOAD_STATE;
        updateReturnInfo.setProgress(-1);
        updateReturnInfo.setUpdateStateInfo(statusInfo);
        sendHanderer(200, updateReturnInfo);
    }

    /**
     * Hands results to the manager's handler: this class sends 100 to ask for the update dialog
     * and 200 with an UpdateReturnInfo carrying progress, -1 on error.
     */
    public void sendHanderer(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        AppBaseUpdateManager.getInstance().mHandler.sendMessage(msg);
    }

    /**
     * 构建Notification
     */
    public NotificationCompat.Builder sendNotification(Context context, RemoteViews views, String contentTitle, String contentText, String ticker,
                                                       PendingIntent contentIntent) {
        // Builder for versions below O: no channel, custom content view; a configured load icon
        // above 0 replaces the small icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
        builder.setContent(views).setContentTitle(contentTitle).setContentText(contentText)
                .setSmallIcon(AppBaseUpdateManager.getInstance().getAppIcon())
                .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(AppBaseUpdateManager.getInstance().getAppIcon())).getBitmap())
                .setTicker(ticker).setContentIntent(contentIntent);
        if (AppBaseLayoutConfig.getLoadIconResId() > 0) {
            builder.setSmallIcon(AppBaseLayoutConfig.getLoadIconResId()).setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(AppBaseUpdateManager.getInstance().getAppIcon())).getBitmap());
        }
        return builder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder sendNotificationAbove26(Context context, RemoteViews views, String contentTitle, String contentText, String ticker,
                                                        PendingIntent contentIntent) {
        // Builder for O and above; CHANNEL_ID must already exist, which initUpdateEndService
        // ensures by creating it just before calling this.
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext(), CHANNEL_ID);
        builder.setCustomContentView(views).setContentTitle(contentTitle).setContentText(contentText)
                .setSmallIcon(AppBaseUpdateManager.getInstance().getAppIcon())
                .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(AppBaseUpdateManager.getInstance().getAppIcon())).getBitmap())
                .setTicker(ticker).setContentIntent(contentIntent);
        if (AppBaseLayoutConfig.getLoadIconResId() > 0) {
            builder.setSmallIcon(AppBaseLayoutConfig.getLoadIconResId()).setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(AppBaseUpdateManager.getInstance().getAppIcon())).getBitmap());
        }
        return builder;
    }


    /**
     * True only when the top activity of the first running task belongs to this package; a null
     * context or any exception, such as an empty task list, gives false.
     */
    private boolean isRunningForeground(Context context) {
        if (context != null) {
            ActivityManager am = null;
            try {
                am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                String packageName = cn.getPackageName();
                if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * True while the keyguard restricts input, which keeps the update from opening a dialog.
     */
    private boolean isScreenLocked(Context c) {
        android.app.KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 从服务器返回的数据中返回了升级地址，升级内容，升级状态
     */
    private void sendNotifyInfo() {
        AppBaseUpdateManager appBaseUpdateManager = AppBaseUpdateManager.getInstance();
        if (!appBaseUpdateManager.isNeedUpdateDialog()) {
            return;
        }
        UpdateApiResponseData.UpdateInfo mUpInfo = appBaseUpdateManager.getUpdateInfo();
        if (null == mUpInfo) {
            return;
        }
        String apkVersion = mUpInfo.getApkVersion();
        // 记录log类型
        appBaseUpdateManager.getUpdateLogState("update_notify_notification");
        // The update button state is changed before the notice is shown.
        appBaseUpdateManager.setUpdateBtnStateOrNum(false);
        String sName = AppBaseLayoutConfig.getChineseAppName();
        mNotification.tickerText = sName + "发现新版本，快来体验";
        mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, sName + "发布了最新版本V" + apkVersion);
        mNotification.contentView.setTextViewText(R.id.framework_upversion_error_info, "点击查看更新详情");
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_error_info, View.VISIBLE);
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_prgbar, View.GONE);
        PendingIntent contextIntent = getContextIntent(true, false, true);
        mNotification.contentIntent = contextIntent;
        mManager.notify(NOTFAY_ID, mNotification);
    }

    /**
     * 通知栏点击进行提示
     *
     * @param isOpenActivityEnable  是否打开主界面
     * @param isDownloadFieEnable   是否进行提示下载失败
     * @param isOpenNotificationLog 是否进行提示弹框
     * @return PendingIntent
     */
    public PendingIntent getContextIntent(boolean isOpenActivityEnable, boolean isDownloadFieEnable, boolean isOpenNotificationLog) {
        // Each call uses the current uptime as request code, so separate intents do not share
        // extras; FLAG_CANCEL_CURRENT still replaces one whose code matches. Without a main
        // activity class it returns null and the notification gets no click target.
        Class<?> mainActivityClass = AppBaseLayoutConfig.getMainActivityClass();
        if (mainActivityClass != null) {
            Intent intent = new Intent(UpdateVersionService.this, mainActivityClass);
            intent.putExtra(IS_UPDATE_DOWNLOAD_OPEN_ACTIVITY, isOpenActivityEnable);
            intent.putExtra(IS_UPDATE_DOWNLOAD_OPEN_NOTIFICATION, isOpenNotificationLog);
            intent.putExtra(IS_UPDATE_DOWNLOAD_FAIL, isDownloadFieEnable);
            return PendingIntent.getActivity(UpdateVersionService.this, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return null;
    }

    /**
     * Sets up a repeating log upload: ticks upload priority logs, and on time-out the full log is
     * uploaded and startTimer runs again, giving the next cycle.
     */
    private void startTimer() {

        TimerControler.getInstance().setOnChangeDurationLinter(new TimerControler.OnChangeDurationLinter() {
            @Override
            public void changeDuration(long millisUntilFinished) {
                // Uploads whenever the remaining count is a multiple of 30: 60 gives remainder 0
                // and uploads, 45 gives 15 and does not.
                long timeSize = millisUntilFinished % 30;
                // 每30个单位上传一次优先日志
                if (timeSize == 0) {
                    UpLoadLogManager.getInstance().uploadPriorityLog();
                }

            }

            @Override
            public void stop() {
            }


            @Override
            public void timeOut() {
                // 进行上传
                UpLoadLogManager.getInstance().uploadLog();
                startTimer();
            }
        });
        // The timer is only started when TimerControler reports a time-out, so repeated calls do
        // not restart a running cycle.
        if (TimerControler.getInstance().isTimeOut()) {
            // 增加了安全限制，如果设置的时间过小，则进行调整
            if (DURATION < 2 * 60 * 1000) {
                DURATION = DURATION_TIME_TWENTY;
            }
            TimerControler.getInstance().setDuration(DURATION);
            TimerControler.getInstance().start(DELAYTIME);
        }
    }

    /**
     * 静默下载时记录事件
     *
     * @param eventName 事件名
     * @param etc       附加信息
     */
    private void log(String eventName, String etc) {
        // Events are recorded only while the download is silent.
        if (mDwonloadState != SILENCE_DWONLOAD_STATE) {
            return;
        }
        // A non-empty etc is sent as {"s0": etc} under the "etc" key; if building the JSON throws,
        // the map goes out without that key.
        if (!Utils.isStringEmpty(etc)) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject eccJsonObject = new JSONObject();
            try {
                eccJsonObject.put("s0", etc);
                map.put("etc", eccJsonObject);
            } catch (Exception e) {
            }
            LogHandlerManager.onEvent("m_0xjei0jp", eventName, map);
        } else {

            LogHandlerManager.onEvent("m_0xjei0jp", eventName);
        }
    }

    /**
     * stopForeground(true) removes the foreground notification; the update notification under
     * NOTFAY_ID is not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    /**
     * Used as both the channel name and description; it is static but not final, so changing it
     * affects channels created afterwards.
     */
    public static String CHANNEL_DES = "范例公司升级";
    /**
     * Shared by onCreate, onStartCommand, initUpdateEndService and sendNotificationAbove26, so all
     * of them post to one channel.
     */
    public static final String CHANNEL_ID = "17_update_id";
}
