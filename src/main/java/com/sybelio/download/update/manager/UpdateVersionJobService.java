/*
 * Runs as a queued job service that handles three kinds of request, chosen by an int extra: start
 * or resume an APK update download, start periodic log upload along with the connectivity and
 * update-check hooks, or stop the download and clear its notification. Each request is handed to
 * the UI thread, where the notification and URL are first rebuilt from the intent. The download
 * runs in a DownloadTask whose callbacks (this class is its observer) update one custom-layout
 * notification and forward progress to AppBaseUpdateManager's handler. Notification, manager,
 * state, URL and task are static, so every new service instance and request sees what earlier ones
 * left. In silent mode (state 0) the notification is left alone, and events are logged instead.
 */
package com.sybelio.download.update.manager;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.SafeJobIntentService;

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
import com.sybelio.task.TaskHelperEx;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.TimerControler;
import com.sybelio.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings({"AlibabaForbidNewHardCode", "AlibabaAvoidManuallyCreateThread", "AlibabaAvoidCallingGcExplicitly"})
public class UpdateVersionJobService extends SafeJobIntentService implements GetResourcesObserver {
    // Download modes kept in mDwonloadState: -1 idle, 0 silent, 1 with visible progress.
    // onHandleWork only raises the value, so an update request turns a silent download visible but
    // a silent request never hides a visible one.
    public static final int DEFAULT_DWONLOAD_STATE = -1;
    public static final int SILENCE_DWONLOAD_STATE = 0;
    public static final int UPDATE_DWONLOAD_STATE = 1;

    // Intent extra that carries one of the download modes above; if it is missing, onHandleWork
    // reads -1.
    public static final String IS_DOWNLOAD_STATE = "is_download_state";

    // Boolean extras that getContextIntent puts on the main-activity intent so the activity can
    // tell how it was opened.
    public static final String IS_UPDATE_DOWNLOAD_OPEN_ACTIVITY = "is_update_download_open_activity";
    public static final String IS_UPDATE_DOWNLOAD_OPEN_NOTIFICATION = "is_update_download_open_notification";
    public static final String IS_UPDATE_DOWNLOAD_FAIL = "is_update_download_fail";

    // Boolean extra; when true, initUpdateEndService gives the notification a plain main-activity
    // intent with none of the extras above.
    public static final String IS_UPDATE_REQUIRED = "com.updateversionservice.isupdaterequired";
    // Extra holding the download URL; initUpdateEndService copies it into mUrl on each request
    // that gets that far.
    public static final String URL = "com.updateversionservice.url";

    public static final int DEFAULT_NOTICE_ID = 7897;
    // The single notification ID that progress, failure and new-version notices all reuse, so each
    // notice replaces the last.
    public static final int NOTFAY_ID = 7896;
    // Log-upload interval in milliseconds for the short mode: 2 × 60 × 1000 = 120,000.
    private static final long DURATION_TIME_TWO_MIN = 2 * 60 * 1000; //  单位为毫秒
    private static final long DURATION_TIME_TWENTY = 20 * 60 * 1000;
    // Active log-upload interval, set from OPEN_SERVIE_LOG_TIME_TYPE on each upload-log request.
    private static long DURATION = DURATION_TIME_TWENTY;

    // Delay in milliseconds (10,000) passed to TimerControler.start before the log timer begins.
    private static long DELAYTIME = 10 * 1000;

    // Extra key and values that pick the branch in onHandleWork; 0 or any other value only
    // rebuilds the notification and URL.
    public static final String OPEN_SERVIE_TYPE = "open_servie_type";
    public static final int OPEN_SERVIE_TYPE_UPDATE = 1;
    public static final int OPEN_UPLOAD_LOG = 2;
    public static final int OPEN_SERVICE_STOP = 3;

    // Extra that picks the log interval: 2 selects two minutes, and any other value selects
    // twenty.
    public static final String OPEN_SERVIE_LOG_TIME_TYPE = "open_servie_log_time";
    public static final int OPEN_SERVICE_LOG_SUMMIT_TWO_TYPE = 2;

    // Channel ID used on API 26 and above; the channel is created with high importance and no
    // sound.
    public static final String CHANNEL_ID = "17_update_id";
    public static final String CHANNEL_DES = "示例公司升级";

    // Fixed job ID, so every call to enqueueWork feeds the same job queue.
    public static final int JOB_ID = 1111;

    // Rebuilt by initUpdateEndService on each request and then changed in place by the callbacks;
    // when that method returns early, the previous request's notification is kept.
    private static Notification mNotification;
    private static NotificationManager mManager;
    // Shared download mode. It is set back to -1 after a visible download finishes or fails, and
    // on a stop request.
    private static int mDwonloadState = DEFAULT_DWONLOAD_STATE;
    public static String mUrl;
    // Running download. While it is non-null, initDownLoadApk does not start a second one; it is
    // cleared on completion, on error and on cancel.
    private static DownloadTask mDownloadTask;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the notification if the service had been put in the foreground.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }


    // Hands all handling to the UI thread through TaskHelperEx.runUIRunable and returns; slow work
    // is pushed back to a background thread from there.
    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        System.out.println("onHandleWork===" + this);
        TaskHelperEx.runUIRunable(new Runnable() {
            @Override
            public void run() {
                // Stored in a static field so that the download callbacks, the receiver and later
                // requests can post to it.
                mManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
                if (intent == null) {
                    mManager.cancel(NOTFAY_ID);
                }
                // Runs before the switch for every request type, including stop, so the
                // notification and mUrl are always refreshed first.
                initUpdateEndService(intent);
                int serviceType = intent.getIntExtra(OPEN_SERVIE_TYPE, 0);
                int logTimeType = intent.getIntExtra(OPEN_SERVIE_LOG_TIME_TYPE, 0);
                switch (serviceType) {
                    case OPEN_SERVIE_TYPE_UPDATE:
                        // Example: state 0 and the intent brings 1, so 0 <= 1 and the state
                        // becomes 1. State 1 and the intent brings 0, so the state stays 1. A
                        // missing extra (-1) only matches an idle state.
                        int downLoadType = intent.getIntExtra(IS_DOWNLOAD_STATE, -1);
                        if (mDwonloadState <= downLoadType) {
                            mDwonloadState = downLoadType;
                        }
                        // initDownLoadApk reads files and hashes them, so it runs off the UI
                        // thread; any Throwable is printed and dropped.
                        TaskHelperEx.exec(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    initDownLoadApk();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case OPEN_UPLOAD_LOG:
                        if (logTimeType == OPEN_SERVICE_LOG_SUMMIT_TWO_TYPE) {
                            DURATION = DURATION_TIME_TWO_MIN;
                        } else {
                            DURATION = DURATION_TIME_TWENTY;
                        }
                        // Order: upload the logs now and arm the log timer, register the
                        // connectivity receiver once, then hook the update-check timer.
                        initUploadLog();
                        initRecerver();
                        initUpdateApkTimer();
                        break;
                    case OPEN_SERVICE_STOP:
                        if (mManager != null) {
                            mManager.cancel(NOTFAY_ID);
                        }
                        // Cancelling and clearing the task and setting the state back to -1 lets
                        // the next update request start fresh.
                        if (mDownloadTask != null) {
                            mDownloadTask.cancel(true);
                            mDownloadTask = null;
                        }
                        mDwonloadState = DEFAULT_DWONLOAD_STATE;
                        break;
                    default:
                        break;
                }
            }
        });
    }


    // Turns the shared notification into a new-version notice, but only when the manager wants an
    // update dialog and has update info; otherwise it does nothing. The content intent carries
    // isNovation = true, so the activity knows it was opened from this notice. It relies on
    // mNotification and mManager having been set by an earlier request.
    private void sendNotifyInfo() {
        AppBaseUpdateManager manager = AppBaseUpdateManager.getInstance();
        if (!manager.isNeedUpdateDialog()) {
            return;
        }
        UpdateApiResponseData.UpdateInfo inf = manager.getUpdateInfo();

        if (inf == null) {
            return;
        }
        String version = inf.getApkVersion();
        manager.getUpdateLogState("update_notify_notification");
        manager.setUpdateBtnStateOrNum(false);
        String chName = AppBaseLayoutConfig.getChineseAppName();
        mNotification.tickerText = chName + "发现新版本，快来体验";
        mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, chName + "发布了最新版本V" + version);
        mNotification.contentView.setTextViewText(R.id.framework_upversion_error_info, "点击查看更新详情");
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_error_info, View.VISIBLE);
        // No download is running for this notice, so the progress bar is hidden and the hint line
        // is shown.
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_prgbar, View.GONE);

        PendingIntent mipendingintent = getContextIntent(true, false, true);

        mNotification.contentIntent = mipendingintent;
        mManager.notify(NOTFAY_ID, mNotification);
    }

    // Runs on a background thread. With a URL and update info present, it first tries to install
    // an already cached APK whose MD5 matches the info; if none fits, it starts a DownloadTask for
    // mUrl on the UI thread. At the end, unless the mode is silent, it resets the notification to
    // a zero-progress bar. That last step also runs when there is no URL or no info, and is
    // skipped only when a cached APK was installed.
    private void initDownLoadApk() {
        AppBaseUpdateManager manager = AppBaseUpdateManager.getInstance();
        UpdateApiResponseData.UpdateInfo inf = manager.getUpdateInfo();
        if (!Utils.isStringEmpty(mUrl) && inf != null) {
            log("silent_download_start", "");
            // The cache check applies only to visible (and idle) modes; a silent request goes
            // straight to starting a task.
            if (mDwonloadState != 0) {
                // With isIncUpdate set, any cached file for mUrl is deleted, and the cached file
                // for the info's APK URL is the one checked against the MD5.
                if (manager.isIncUpdate) {
                    File fil = CacheResource.getInstance().getCacheFile(mUrl);
                    File fils = CacheResource.getInstance().getCacheFile(inf.getApkUrl());
                    if (fil != null && fil.exists()) {
                        fil.delete();
                    }
                    if (fils != null && fils.exists()) {
                        String path = fils.getAbsolutePath();
                        // A cached file with a matching hash is installed at once and no download
                        // starts. A file whose hash does not match is deleted so it is not reused.
                        if (Utils.isSameMD5(path, inf.getApkMD5())) {
                            manager.getUpdateLogState("update_restart_download_open_apk");
                            Utils.install(fils);
                            return;
                        } else {
                            fils.delete();
                        }
                    }
                } else {
                    File fils = CacheResource.getInstance().getCacheFile(mUrl);
                    if (fils != null && fils.exists()) {
                        String path = fils.getAbsolutePath();
                        if (Utils.isSameMD5(path, inf.getApkMD5())) {
                            manager.getUpdateLogState("update_restart_download_open_apk");
                            Utils.install(fils);
                            return;
                        } else {
                            fils.delete();
                        }
                    }
                }
            }
            TaskHelperEx.runUIRunable(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The null check stops a second task from starting when a request arrives
                        // while one is running. THREAD_POOL_EXECUTOR runs it alongside other
                        // AsyncTasks instead of on the serial default.
                        if (mDownloadTask == null) {
                            mDownloadTask = new DownloadTask(UpdateVersionJobService.this);
                            mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        TaskHelperEx.runUIRunable(new Runnable() {
            @Override
            public void run() {
                try {
                    // mNotification stays null if no request has built it yet.
                    if (mNotification != null && mNotification.contentView != null) {
                        if (mDwonloadState != SILENCE_DWONLOAD_STATE) {
                            String str = AppBaseLayoutConfig.getChineseAppName() + "正在更新";
                            mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, str);
                            mNotification.contentView.setProgressBar(R.id.framework_upversion_prgbar, 100, 0, false);
                            mManager.notify(NOTFAY_ID, mNotification);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // Called by DownloadTask with progress on a scale of 100. In silent mode it returns before
    // touching the notification or the handler. Otherwise it shows the bar, hides the error line,
    // puts for example "(42%)" after the app name and loading text, and sends progress 42 as
    // message 200.
    @Override
    public void onProgress(final int progress, String url) {
        if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
            return;
        }
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_prgbar, View.VISIBLE);
        mNotification.contentView.setProgressBar(R.id.framework_upversion_prgbar, 100, progress, false);
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_error_info, View.GONE);
        String chName = AppBaseLayoutConfig.getChineseAppName();
        mNotification.tickerText = chName + "更新";
        mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, AppBaseLayoutConfig.getChineseAppName()
                + getString(R.string.framework_server_now_update_loading) + "(" + progress + "%)");
        // Each call makes a new PendingIntent, because getContextIntent uses the uptime as the
        // request code.
        PendingIntent mipendingintent = getContextIntent(true, false, false);

        mNotification.contentIntent = mipendingintent;
        mManager.notify(NOTFAY_ID, mNotification);
        UpdateReturnInfo info = new UpdateReturnInfo();
        info.setProgress(progress);
        sendHanderer(200, info);
    }

    // Moves completion work to a background thread, because asyncResourcesCompleted hashes the
    // downloaded file.
    @Override
    public void onResourcesCompleted(final String url, final CompletedResource resource) {
        TaskHelperEx.exec(new Runnable() {
            @Override
            public void run() {
                try {
                    asyncResourcesCompleted(url, resource);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // Clears mDownloadTask so a later request can start again, then logs. In silent mode it stops
    // there, the file is not installed and the state stays 0. Otherwise it removes the progress
    // notice and sets the state to -1. It installs the file only if the file exists and its MD5
    // matches the info, then reports progress 100. Any other outcome logs an md5 or file-not-found
    // tag and posts a failure notice with isFail = true.
    private void asyncResourcesCompleted(final String url, final CompletedResource resource) {
        AppBaseUpdateManager manager = AppBaseUpdateManager.getInstance();
        UpdateApiResponseData.UpdateInfo inf = manager.getUpdateInfo();
        mDownloadTask = null;
        log("silent_download_complete", "");
        if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
            return;
        }
        mManager.cancel(NOTFAY_ID);

        File fileMD5 = null;
        if (resource != null) {
            fileMD5 = resource.getCompleteFile();
        }

        // Because -1 is the lowest mode, the <= check in onHandleWork accepts whatever mode the
        // next request brings.
        mDwonloadState = -1;
        if (fileMD5 != null && fileMD5.exists()) {
            String path = fileMD5.getAbsolutePath();
            if (inf != null && Utils.isSameMD5(path, inf.getApkMD5())) {
                manager.getUpdateLogState("update_download_success");
                Utils.install(fileMD5);
                UpdateReturnInfo info = new UpdateReturnInfo();
                info.setProgress(100);
                sendHanderer(200, info);
                return;
            } else {
                manager.getUpdateLogState("update_download_error_md5");
            }
        } else {
            manager.getUpdateLogState("update_download_error_file_not_found");
        }

        // Posted to the UI thread because this method runs on a background thread.
        TaskHelperEx.runUIRunable(new Runnable() {
            @Override
            public void run() {
                try {
                    mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, getString(R.string.framework_update_fail));
                    mNotification.contentView.setTextViewText(R.id.framework_upversion_error_info, "下载的最新应用不完整,请在软件设置中重试");
                    mNotification.contentView.setViewVisibility(R.id.framework_upversion_error_info, View.VISIBLE);
                    mNotification.contentView.setViewVisibility(R.id.framework_upversion_prgbar, View.GONE);

                    PendingIntent mipendingintent = getContextIntent(true, true, false);
                    mNotification.contentIntent = mipendingintent;
                    mManager.notify(NOTFAY_ID, mNotification);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // Clears the task and logs the error; in silent mode that is all it does. Otherwise it maps
    // the status code to a message and a log tag. Code 2010 returns with no notice and the state
    // unchanged. Code 2018 sets the message, clears isIncUpdate and leaves the tag empty, so the
    // generic event is logged with code "2018". Code 2011 drops the retry suffix. Unknown codes
    // leave the message empty, so the notice shows only the suffix.
    @Override
    public void onResourcesError(String url, StatusMessage message) {
        mDownloadTask = null;
        String errInfo = "";
        String logType = "";
        String ext = "请点击重试";
        log("silent_download_error", message.getStatusMessage() + "_" + message.getStatusCode());
        if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
            return;
        }
        switch (message.getStatusCode()) {
            case 2007:
                errInfo = getString(R.string.framework_update_connection_timeout);
                logType = "update_download_error_timeout";
                break;

            case 2002:
                errInfo = getString(R.string.framework_update_space_notenough);
                logType = "update_download_error_space_not_enough";
                break;
            case 2004:
                errInfo = getString(R.string.framework_src_file_not_found);
                logType = "update_download_error_file_not_found";
                break;
            case 2005:
                errInfo = getString(R.string.framework_update_donwload_ioexception);
                logType = "update_download_error_ioexception";
                break;
            case 2018:
                errInfo = getString(R.string.framework_update_donwload_ioexception);
                AppBaseUpdateManager.getInstance().isIncUpdate = false;
                break;
            case 2010:
                return;
            case 2011:
                errInfo = getString(R.string.framework_src_file_create_error);
                logType = "update_download_error_file_lock";
                ext = "";
                break;
            default:
                break;
        }
        // A known tag is logged alone; otherwise the generic event carries the code, the exception
        // text (or "") and the status message.
        if (!Utils.isStringEmpty(logType)) {
            AppBaseUpdateManager.getInstance().getUpdateLogState(logType);
        } else {
            AppBaseUpdateManager.getInstance().getUpdateLogState("update_download_error",
                    message.getStatusCode() + "",
                    message.getException() != null ? message.getException().toString() : "",
                    message.getStatusMessage());
        }
        YrLogger.flush(null);

        mNotification.contentView.setTextViewText(R.id.framework_upversion_tv, getString(R.string.framework_update_fail));
        mNotification.contentView.setTextViewText(R.id.framework_upversion_error_info, errInfo + ext);
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_error_info, View.VISIBLE);
        mNotification.contentView.setViewVisibility(R.id.framework_upversion_prgbar, View.GONE);

        PendingIntent mipendingintent = getContextIntent(true, true, false);
        mNotification.contentIntent = mipendingintent;
        mManager.notify(NOTFAY_ID, mNotification);
        // Sets the state back to idle so the next request's mode is accepted.
        mDwonloadState = -1;
        UpdateReturnInfo info = new UpdateReturnInfo();
        info.setProgress(-1);
        info.setUpdateStateInfo(errInfo);
        // Progress -1 together with the message text is what sets a failure apart from progress
        // within message 200.
        sendHanderer(200, info);
    }

    // Builds a PendingIntent to the configured main activity that carries the three boolean flags,
    // or returns null if no main activity class is configured. The callers pass (true, false,
    // false) for progress, (true, false, true) for the new-version notice and (true, true, false)
    // for failures. Using the uptime in milliseconds, cast to int, as the request code gives each
    // call its own PendingIntent; FLAG_CANCEL_CURRENT drops any earlier one with the same code.
    public PendingIntent getContextIntent(boolean isOpenActivity, boolean isFail, boolean isNovation) {

        PendingIntent mipendingintent = null;
        if (AppBaseLayoutConfig.getMainActivityClass() != null) {
            Intent intent = new Intent(this, AppBaseLayoutConfig.getMainActivityClass());
            intent.putExtra(IS_UPDATE_DOWNLOAD_OPEN_ACTIVITY, isOpenActivity);
            intent.putExtra(IS_UPDATE_DOWNLOAD_OPEN_NOTIFICATION, isNovation);
            intent.putExtra(IS_UPDATE_DOWNLOAD_FAIL, isFail);
            int flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            mipendingintent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), intent, flag);
        }
        return mipendingintent;
    }


    // Posts a message to AppBaseUpdateManager's handler. Here, 200 carries an UpdateReturnInfo and
    // 100 carries null.
    public void sendHanderer(int type, Object targetObj) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = targetObj;
        AppBaseUpdateManager.getInstance().mHandler.sendMessage(msg);
    }


    // Builds a new RemoteViews and notification for each request, then records the request's URL.
    // For required updates the content intent opens the main activity with no extras and request
    // code 0, even if that intent is null. Otherwise it uses getContextIntent and returns early
    // when that gives null, which also leaves mUrl and mNotification unchanged.
    private void initUpdateEndService(Intent intent) {
        PendingIntent pendingintent = null;
        if (intent.getBooleanExtra(IS_UPDATE_REQUIRED, false)) {
            Class<?> name = AppBaseLayoutConfig.getMainActivityClass();
            if (name != null) {
                Intent mstartintent = new Intent().setClass(this, name);
                pendingintent = PendingIntent.getActivity(this, 0, mstartintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

        } else {
            pendingintent = getContextIntent(true, false, false);
            if (pendingintent == null) {
                return;
            }
        }
        String chName = AppBaseLayoutConfig.getChineseAppName();
        try {
            RemoteViews mcontentview = new RemoteViews(getPackageName(), R.layout.framework_update_notify);
            mcontentview.setTextViewText(R.id.framework_upversion_tv, chName + "更新");
            // From API 26 a notification needs a channel; creating one with an existing ID keeps
            // that channel rather than adding a second.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_DES, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(CHANNEL_DES);
                mChannel.setSound(null, null);
                mManager.createNotificationChannel(mChannel);

                mNotification = sendNotificationAbove26(UpdateVersionJobService.this, mcontentview, chName, chName,
                        chName.concat("更新"), pendingintent).build();
            } else {

                mNotification = sendNotification(UpdateVersionJobService.this, mcontentview, chName, chName,
                        chName.concat("更新"), pendingintent).build();
            }

            // The title, rate and error text are white on a dark notification theme and black
            // otherwise.
            mcontentview.setInt(R.id.framework_upversion_tv, "setTextColor", Utils.isDarkNotificationTheme(UpdateVersionJobService.this)
                    ? Color.WHITE : Color.BLACK);
            mcontentview.setInt(R.id.base_upversion_rate, "setTextColor", Utils.isDarkNotificationTheme(UpdateVersionJobService.this)
                    ? Color.WHITE : Color.BLACK);
            mcontentview.setInt(R.id.framework_upversion_error_info, "setTextColor", Utils.isDarkNotificationTheme(UpdateVersionJobService.this)
                    ? Color.WHITE : Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String currentUrl = intent.getStringExtra(URL);
        // A silent download is cancelled when a different, non-empty URL arrives. Example: state
        // 0, mUrl "a", new URL "b", so the task is cancelled. If the new URL is empty the task is
        // kept, but mUrl still becomes empty.
        if (mDwonloadState == SILENCE_DWONLOAD_STATE && !Utils.isStringEmpty(mUrl) && !Utils.isStringEquals(mUrl, currentUrl) && !Utils.isStringEmpty(currentUrl)) {
            if (mDownloadTask != null) {
                mDownloadTask.cancel(true);
                mDownloadTask = null;
            }
        }
        mUrl = currentUrl;
    }

    // Builder used before API 26. A configured load icon ID above 0 replaces the small icon; the
    // large icon stays the default download icon.
    public NotificationCompat.Builder sendNotification(Context context, RemoteViews contentView, String title,
                                                       String text, String textTicker, PendingIntent mn) {
        NotificationCompat.Builder myBuilder = new NotificationCompat.Builder(context.getApplicationContext())
                .setContent(contentView)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.framework_update_notification_down_icon)
                .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.framework_update_notification_down_icon)).getBitmap())
                .setTicker(textTicker)
                .setContentIntent(mn);
        if (AppBaseLayoutConfig.getLoadIconResId() > 0) {
            myBuilder.setSmallIcon(AppBaseLayoutConfig.getLoadIconResId());
            myBuilder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.framework_update_notification_down_icon)).getBitmap());
        }

        return myBuilder;

    }

    // API 26 and above: same content, with the builder tied to CHANNEL_ID, which
    // initUpdateEndService creates first.
    @TargetApi(26)
    public Notification.Builder sendNotificationAbove26(Context context, RemoteViews contentView, String title,
                                                        String text, String textTicker, PendingIntent mn) {
        Notification.Builder myBuilder = new Notification.Builder(context.getApplicationContext(), CHANNEL_ID)
                .setCustomContentView(contentView)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.framework_update_notification_down_icon)
                .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.framework_update_notification_down_icon)).getBitmap())
                .setTicker(textTicker)
                .setContentIntent(mn);
        if (AppBaseLayoutConfig.getLoadIconResId() > 0) {
            myBuilder.setSmallIcon(AppBaseLayoutConfig.getLoadIconResId());
            myBuilder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.framework_update_notification_down_icon)).getBitmap());
        }

        return myBuilder;

    }

    // Entry point for callers. Any Throwable from enqueueing is printed and swallowed, so callers
    // never see a failure.
    public static void enqueueWork(Context context, Intent work) {
        try {
            enqueueWork(context, UpdateVersionJobService.class, JOB_ID, work);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // On a connectivity change, a silent download is cancelled when the current network type is
    // not "wifi". In any other mode, including idle, when the network is available and the user is
    // logged in, it installs an update-state listener with the notification flag true. No request
    // is sent from here.
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                YrLogger.e("mReceiver", "mReceiver 1");
                if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
                    if (!Utils.isStringEquals(NetworkUtils.getCurrentNetType(ContextProvider.getApplicationContext()), "wifi")) {
                        if (mDownloadTask != null) {
                            mDownloadTask.cancel(true);
                            mDownloadTask = null;
                        }
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable() && AppBaseLayoutConfig.isLogin()) {
                        initRequestUpdate(true);
                    }
                }
            }
        }
    };
    // Keeps this instance from registering the receiver twice; it is an instance field, so a new
    // service instance registers again.
    private boolean isReceiverRegistered = false;

    private void initRecerver() {
        if (isReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
        isReceiverRegistered = true;
    }

    // Installs a listener on the manager that acts only on result code 3. If this package's
    // activity is on top, the screen is unlocked and isNotioncation is true, it sends message 100;
    // otherwise it posts the new-version notice through sendNotifyInfo.
    private void initRequestUpdate(final boolean isNotioncation) {
        AppBaseUpdateManager.getInstance().setUpdateReturnStateListener(new UpdateStateListener() {
            @Override
            public void onUpdateStateListener(int resultCode, String msg) {
                if (resultCode == 3) {
                    boolean isRun = isRunningForeground(ContextProvider.getApplicationContext()) && !isScreenLocked(ContextProvider.getApplicationContext());
                    if (isRun && isNotioncation) {
                        sendHanderer(100, null);
                    } else {
                        sendNotifyInfo();
                    }
                }

            }
        });
    }


    // On each timer callback outside idle mode it installs the listener with false, so result code
    // 3 there always leads to sendNotifyInfo.
    private void initUpdateApkTimer() {
        TimerUpdateControler.getInstance().setOnChangeDurationLinter(new TimerUpdateControler.OnChangeTimeLinter() {
            @Override
            public void getCurrentTime(String currentTime) {
                if (mDwonloadState != DEFAULT_DWONLOAD_STATE) {
                    initRequestUpdate(false);
                }
            }

        });
        TimerUpdateControler.getInstance().getUpdateTimeStart();
    }

    // Uploads all pending logs at once, then arms the periodic timer.
    private void initUploadLog() {
        UpLoadLogManager.getInstance().uploadAll();
        startTimer();
    }

    // On each tick whose value is a multiple of 30 it uploads the priority logs. On timeout it
    // uploads the regular logs and calls itself again. The duration is set and the timer started
    // after DELAYTIME only when TimerControler reports a timeout; otherwise only the listener is
    // set, so repeated upload-log requests do not restart a running timer.
    private void startTimer() {
        TimerControler.getInstance().setOnChangeDurationLinter(new TimerControler.OnChangeDurationLinter() {
            @Override
            public void changeDuration(long timer) {
                if (timer % 30 == 0) {
                    UpLoadLogManager.getInstance().uploadPriorityLog();
                }
            }

            @Override
            public void stop() {

            }

            @Override
            public void timeOut() {
                UpLoadLogManager.getInstance().uploadLog();
                startTimer();
            }
        });
        if (TimerControler.getInstance().isTimeOut()) {
            // Any interval below two minutes falls back to twenty.
            if (DURATION < DURATION_TIME_TWO_MIN) {
                DURATION = DURATION_TIME_TWENTY;
            }

            TimerControler.getInstance().setDuration(DURATION);
            TimerControler.getInstance().start(DELAYTIME);
        }
    }

    // True only when the first running task's top activity belongs to this package. Any exception,
    // such as an empty task list, gives false.
    private boolean isRunningForeground(Context context) {
        if (null != context) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
                ComponentName componentName = runningTaskInfo.topActivity;
                String currentPackageName = componentName.getPackageName();
                if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // True while the keyguard is restricting input, which counts as locked.
    private boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    // Logs events only in silent mode. An empty msg sends just the logId; otherwise msg is wrapped
    // as "s0" in a JSONObject stored under "etc". A failure while building the JSON is ignored,
    // and the event is still sent with whatever the map holds.
    private void log(String logId, String msg) {
        if (mDwonloadState == SILENCE_DWONLOAD_STATE) {
            Map<String, Object> map;
            if (Utils.isStringEmpty(msg)) {
                LogHandlerManager.onEvent("m_0xjei0jp", logId);
            } else {
                map = new HashMap<>();
                try {
                    JSONObject mj = new JSONObject();
                    mj.put("s0", msg);
                    map.put("etc", mj);
                } catch (Exception e) {

                }
                LogHandlerManager.onEvent("m_0xjei0jp", logId, map);
            }
        }
    }
}
