/*
 * Fetches a user's courseware list over HTTP, turns it into a flat list of zip download jobs, and
 * runs them through a DownloadBySequenceManager that is rebuilt on a private HandlerThread
 * whenever a new list arrives. Each fetch belongs to a session identified by sessionToken, a
 * millisecond timestamp. Replies carrying an older token are dropped, a failed request is retried
 * until three attempts have failed, and an accepted reply resets the token to 0 so the next start
 * can run. Zips are saved under one cache root at paths built from an MD5 of a key or URL path,
 * and the same rule gives the unzip directories that getSaveDir returns; when the saved date
 * changes, everything under the root except the three common packs is deleted. A live room
 * attaches a LoaderCallback through startLoaderMonitor, which relays the manager's progress and
 * completion and, on a first visit, arms a 30 second timeout guarded by a static token.
 */
package com.sybelio.library.liveroom.manager.webcache;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.coursewaredownload.CourseInfo;
import com.sybelio.library.liveroom.entity.coursewaredownload.CoursewareListResult;
import com.sybelio.library.liveroom.entity.coursewaredownload.CoursewareSegment;
import com.sybelio.library.liveroom.entity.coursewaredownload.ExaminationSegment;
import com.sybelio.library.liveroom.entity.coursewaredownload.LessonSegment;
import com.sybelio.library.liveroom.http.CourseNetworkManager;
import com.sybelio.library.liveroom.http.HttpApi;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.manager.CourseWebCacheInitData;
import com.sybelio.library.liveroom.manager.CourseWebUrl;
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager;
import com.sybelio.library.liveroom.manager.download.DownloadBySequenceManager;
import com.sybelio.library.liveroom.manager.download.WebCacheInfo;
import com.sybelio.library.liveroom.support.widget.LiveCourseDialog;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.DateUtil;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 课件包接口
 */

public class CourseWebCacheDownloadLoader implements DownloadBySequenceManager.Callback {
    private static final String TAG = "CourseWebCachePreDownload";
    /**
     * Current download queue. It is null before the first list arrives and after releaseManager or
     * stopDownload; while it is null the loading queries return false and startLoaderMonitor
     * finishes at once.
     */
    private DownloadBySequenceManager downloadBySequenceManager;
    /**
     * Bound to handlerThread's Looper, so every MSG_ code posted through sendMessage is handled on
     * that thread rather than the caller's.
     */
    private CourseWebCacheDownloadHandler handler;
    private HandlerThread handlerThread;
    /**
     * CDN base URLs taken from the fix list of the last parsed response, in server order;
     * getAnotherCdnUrl rotates through them. The list is replaced, not merged, on each parse.
     */
    private List<String> cdn_urls;
    private LiveCourseDialog dialog;
    /**
     * Live room listener. Only startLoaderMonitor sets it, and only when a manager exists;
     * stopLoaderMonitor and the first onFinished clear it.
     */
    private LoaderCallback loaderCallback;
    /**
     * Exists only during a first visit's 30 second wait; stopLoaderMonitor, onFinished, timeout
     * and each new startLoaderMonitor cancel and null it.
     */
    private TimeOutHandler timeOutHandler;
    /**
     * Millisecond timestamp of the running fetch session, 0 when none. Each HTTP reply carries the
     * token it was started with and is ignored once that token no longer matches, apart from the
     * restart exception.
     */
    private long sessionToken = 0;
    /**
     * Together with restartToken, lets the reply to the latest reStartDownload through after
     * sessionToken has changed; the private startDownload clears it on every attempt.
     */
    private boolean isRestart = false;
    private long restartToken = 0;
    //获取成功时的时间
    private long courseWareListSuccessTime = -1;

    /**
     * Receives the parsed list of each accepted reply.
     */
    private Callback callback;
    /**
     * Sequence token of the manager created by reloadDownloader; reset to an empty string whenever
     * that manager is paused and dropped.
     */
    public static String currentDownloadSequenceToken;
    /**
     * Message codes for CourseWebCacheDownloadHandler. MSG_START and MSG_RESTART expect a
     * CourseWebCacheInitData in msg.obj and MSG_RELOAD_DOWNLOAD a List of WebCacheInfo; the other
     * codes ignore obj.
     */
    public static final int MSG_CHECK_DIRECTORY_DELETE_OR_NO = 100001;
    public static final int MSG_START = 100002;
    public static final int MSG_RESTART = 100003;
    public static final int MSG_STOP = 100004;
    public static final int MSG_RELOAD_DOWNLOAD = 100005;
    public static final int MSG_CONTINUE_DOWNLOAD = 100006;
    private static final String LIVE_ROOM_WEBVIEW_CACHE_DIR = "liveroom_webcache";

    /**
     * Keys of the three common packs. Their MD5-derived zip and unzip paths are the only entries
     * the date purge keeps, and getSaveDir lists their unzip dirs first.
     */
    public static final String FIGHT_BOSS_HTML_RESOURCE = "FIGHT_BOSS_HTML_RESOURCE";
    public static final String VENUS_HTML_RESOURCE = "VENUS_HTML_RESOURCE";
    public static final String COURSEWARE_COMMON_RESOURCE = "COURSEWARE_COMMON_RESOURCE";
    /**
     * Copy of the last non-empty job list, kept so continueDownload can restart the same downloads
     * without a new request.
     */
    private List<WebCacheInfo> lastWebCacheInfoList;
    /**
     * Room passed to markWillEnterLiveRoom after each reload; continueDownload sets it to null so
     * a resumed reload skips that call.
     */
    private String liveId;

    /**
     * Starts the HandlerThread whose Looper backs handler, so messages can be posted as soon as
     * the constructor returns.
     */
    public CourseWebCacheDownloadLoader(Callback callback) {
        this.callback = callback;

        handlerThread = new HandlerThread("CourseWareDownloadThread");
        handlerThread.start();
        handler = new CourseWebCacheDownloadHandler(this, handlerThread.getLooper());

        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "对象初始化，重置接口成功时间:" + courseWareListSuccessTime);
        }
    }

    //进入直播间
    public void startLoaderMonitor(String userid, final String liveId, LoaderCallback loaderCallback) {
        // Attaches a live room to the current queue. Clearing the static token first makes any
        // timeout from an earlier call stale. With no manager, the room gets onFinished at once
        // and nothing is stored. Otherwise the flag stored under liveId_userid_Loader_Monitor
        // picks the path: a repeat visit gets onImmediately, while a first visit sets the flag and
        // arms a 30 second TimeOutHandler, whose token becomes the only one timeout accepts.
        // Either way, the manager is then asked to checkLoading for the room.
        loaderMonitorTimeoutToken = "";
        //重置定时器
        if (timeOutHandler != null) {
            timeOutHandler.removeCallbacksAndMessages(null);
            timeOutHandler = null;
        }
        if (downloadBySequenceManager == null) {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "startLoaderMonitor downloadBySequenceManager null");
            }
            if (loaderCallback != null) {
                loaderCallback.onFinished();
            }
            return;
        }
        this.liveId = liveId;
        this.loaderCallback = loaderCallback;
        // From here on, the manager reports progress and completion to this object, which relays
        // them to loaderCallback.
        downloadBySequenceManager.setCallback(this);
        markWillEnterLiveRoom(liveId);

        String key = liveId + "_" + userid + "_Loader_Monitor";
        LiveRoomLibraryConfig.SHARED_REFERENCES.init(ContextProvider.getApplicationContext());
        boolean isFirstTimes = LiveRoomLibraryConfig.SHARED_REFERENCES.getBoolean(key, false);
        if (isFirstTimes) {//非第一次进直播间
            if (loaderCallback != null) {
                loaderCallback.onImmediately();//直播间要实时监听课件状态
            }
        } else {//第一次进直播间
            LiveRoomLibraryConfig.SHARED_REFERENCES.putBoolean(key, true);
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "startLoaderMonitor TimeOutHandler init");
            }
            // TimeOutHandler uses Handler's no-argument constructor, so it binds to the calling
            // thread's Looper; a first visit must be started from a thread that has one.
            timeOutHandler = new TimeOutHandler(this);
            loaderMonitorTimeoutToken = timeOutHandler.timeoutToken;
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "startLoaderMonitor sendEmptyMessageDelayed " + timeOutHandler.timeoutToken);
            }
            timeOutHandler.sendEmptyMessageDelayed(TimeOutHandler.MSG_TIMEOUT, 30 * 1000);//30s后超时
        }
        if (downloadBySequenceManager != null) {
            downloadBySequenceManager.checkLoading(liveId);
        }
    }

    //退出直播间
    public void stopLoaderMonitor() {
        // Detaches the live room. The manager stops reporting here, the token is cleared so a
        // timer that already fired is ignored, and pending timeout messages are removed. The
        // download itself is not paused.
        if (loaderCallback != null || timeOutHandler != null) {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "stopLoaderMonitor!!!");
            }
        }
        if (downloadBySequenceManager != null) {
            downloadBySequenceManager.setCallback(null);
        }
        //重置定时器
        loaderMonitorTimeoutToken = "";
        if (timeOutHandler != null) {
            timeOutHandler.removeCallbacksAndMessages(null);
            timeOutHandler = null;
        }
        loaderCallback = null;
    }

    /**
     * Plain string equality; checkDirectoryDeleteOrNo uses it to see whether the formatted date
     * has changed.
     */
    private boolean compareDataInterval(String dateTime1, String dateTime2) {
        if (dateTime1.equals(dateTime2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when no download is running and more than six hours (21,600,000 ms) have passed
     * since the last successful list. Because courseWareListSuccessTime starts at -1, the first
     * call after construction sees a difference larger than the current epoch time and returns
     * true unless a download is running.
     */
    public boolean checkCourseWareListNeedLoad() {
        if (isCoursewareLoading()) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        //比较上次调用接口时间是否已经6小时
        //上次成功获取的时间与当前时间相比
        long diff = currentTime - courseWareListSuccessTime;
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "当前时间：" + currentTime + " 距离上次接口成功的时间:" + diff + "毫秒");
        }
        //超过6小时重新
        long sixhours = 1000 * 60 * 60 * 6;
        if (diff > sixhours) {
            return true;
        }
        return false;
    }

    //是否正在检测课件加载
    public boolean isCheckCoursewareLoading() {
        // True while a download runs, or within one hour (3,600,000 ms) of the last successful
        // list. For example, a list fetched 59 minutes ago gives true and one fetched 61 minutes
        // ago gives false. With no success yet, only the loading state counts.
        if (isCoursewareLoading()) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        //比较上次调用接口时间是否已经1小时
        //上次成功获取的时间与当前时间相比
        long diff = currentTime - courseWareListSuccessTime;
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "当前时间：" + currentTime + " 距离上次接口成功的时间:" + diff + "毫秒");
        }
        //超过1小时重新
        long onehour = 1000 * 60 * 60;
        return diff < onehour;
    }

    /**
     * Keeps the cache to one date: the first run saves the string from getCurrentData. When a
     * later run finds a different saved value, it saves today's string and force-deletes every
     * child of the cache root except the zip and unzip paths of the three common packs. A missing
     * or empty root ends the check early. A deletion error is only printed, and by then the new
     * date has already been saved, so that purge is not retried on that date.
     */
    public void checkDirectoryDeleteOrNo() {
        //获取上次保存的日期,判断本次运行日期是否与其相同
        final String result = SharedPreferencesManager.getString("shared_preferences_set", "sp_download_time", "");
        if (TextUtils.isEmpty(result)) {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "first download!!!");
            }
            SharedPreferencesManager.putString("shared_preferences_set", "sp_download_time", getCurrentData());
        } else {
            //日期变化后删除缓存目录下的文件，公共资源除外
            if (!compareDataInterval(getCurrentData(), SharedPreferencesManager.getString("shared_preferences_set", "sp_download_time", getCurrentData()))) {
                //保存当前date
                SharedPreferencesManager.putString("shared_preferences_set", "sp_download_time", getCurrentData());
                if (LiveRoomLog.isEnableLog()) {
                    LiveRoomLog.d(TAG, "more than 24th, delete all courseware cache file:" + getSaveRootDir());
                }
                try {
                    String fightBossHtmlPath = generateUnZipSaveDir(FIGHT_BOSS_HTML_RESOURCE);
                    String venusHtmlPath = generateUnZipSaveDir(VENUS_HTML_RESOURCE);
                    String coursewareHtmlPath = generateUnZipSaveDir(COURSEWARE_COMMON_RESOURCE);
                    String fightBossHtmlZipPath = generateZipSavePath(FIGHT_BOSS_HTML_RESOURCE);
                    String venusHtmlZipPath = generateZipSavePath(VENUS_HTML_RESOURCE);
                    String coursewareHtmlZipPath = generateZipSavePath(COURSEWARE_COMMON_RESOURCE);
                    File rootDir = new File(getSaveRootDir());
                    File[] childFiles = rootDir.listFiles();
                    if (childFiles == null) {
                        return;
                    }
                    if (childFiles.length == 0) {
                        return;
                    }
                    // Only direct children of the root are examined; each one that does not match
                    // is removed whole, directory or file.
                    for (File childFile : childFiles) {
                        final String cacheKey = childFile.getAbsolutePath();
                        if (TextUtils.equals(cacheKey, venusHtmlPath) ||
                                TextUtils.equals(cacheKey, coursewareHtmlPath) ||
                                TextUtils.equals(cacheKey, fightBossHtmlPath) ||
                                TextUtils.equals(cacheKey, fightBossHtmlZipPath) ||
                                TextUtils.equals(cacheKey, venusHtmlZipPath) ||
                                TextUtils.equals(cacheKey, coursewareHtmlZipPath)) {
                            //公共资源不用删除
                            LiveRoomLog.d(TAG, "checkDirectoryDeleteOrNo skip delete common resource cachePath: " + cacheKey);
                        } else {
                            FileUtils.forceDelete(childFile);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                if (LiveRoomLog.isEnableLog()) {
                    LiveRoomLog.d(TAG, "less than 24th, continue...");
                }
            }
        }
    }

    /**
     * Formats the current time with DateUtil.DATE_FORMAT; the purge compares this string, so its
     * granularity decides how often the cache is cleared.
     */
    public String getCurrentData() {
        return DateUtil.longTimetoString(System.currentTimeMillis(), DateUtil.DATE_FORMAT);
    }


    //传参更新课件列表
    public void startDownload(final Context context, final String userid, final boolean show4GHint) {
        // Starts a new fetch session only when none is active (sessionToken 0) and no manager
        // exists or the current one is stopped; a null or blank userid is refused. The purge check
        // runs first, then the session takes the current time as its token and attempt 0 starts.
        // Every other case is only logged.
        if (sessionToken == 0) {
            if (downloadBySequenceManager == null || downloadBySequenceManager.isStop()) {
                if (userid == null || userid.trim().length() == 0) {
                    sessionToken = 0;
                    return;
                }
                if (LiveRoomLog.isEnableLog()) {
                    LiveRoomLog.d(TAG, "startDownload continue... userid:" + userid + " 4G:" + show4GHint);
                }
                checkDirectoryDeleteOrNo();
                sessionToken = System.currentTimeMillis();
                startDownload(userid, sessionToken, 0);
                return;
            }
        }
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "startDownload igron!!! userid:" + userid + " 4G:" + show4GHint);
        }
    }

    /**
     * Unlike startDownload, this ignores sessionToken, so it replaces a session still waiting on a
     * reply; only an active manager blocks it. The new token is also stored as restartToken with
     * isRestart set, so its reply is accepted even if sessionToken changes first. It calls
     * startDownLoadForHttp directly, skipping the attempt check.
     */
    public void reStartDownload(String userid, boolean show4GHint) {
        if (downloadBySequenceManager != null && !downloadBySequenceManager.isStop()) {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "reStartDownload igron!!! userid:" + userid + " 4G:" + show4GHint);
            }
            return;
        }
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "reStartDownload continue... userid:" + userid + " 4G:" + show4GHint);
        }
        checkDirectoryDeleteOrNo();
        sessionToken = System.currentTimeMillis();
        isRestart = true;
        restartToken = sessionToken;
        startDownLoadForHttp(userid, sessionToken, 0);
    }

    /**
     * Zeroing sessionToken makes replies still in flight stale, except a reply to the latest
     * restart while isRestart is set; the manager is then paused and dropped.
     */
    public void stopDownload() {
        sessionToken = 0;
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "stop download");
        }
        releaseManager();
    }

    /**
     * Pauses the queue, drops the reference and clears the static sequence token; called before
     * every retry and when a session gives up.
     */
    private void releaseManager() {
        if (downloadBySequenceManager != null) {
            downloadBySequenceManager.pause();
            downloadBySequenceManager = null;
        }
        currentDownloadSequenceToken = "";
    }

    /**
     * Gate for each attempt. Stale tokens stop here, and errorCount 3 ends the session, so one
     * session sends at most three requests (attempts 0, 1 and 2). Clearing isRestart means a retry
     * no longer gets the restart exception.
     */
    private void startDownload(final String userid, final long token, final int errorCount) {
        //重置请求状态
        if (token != sessionToken) {
            return;
        }
        if (errorCount >= 3) {
            sessionToken = 0;
            releaseManager();
            return;
        }
        isRestart = false;
        startDownLoadForHttp(userid, token, errorCount);
    }

    /**
     * Logs a request event, then asks HttpApi for the list. A failure callback, or any throw while
     * parsing or handling the reply, goes to onRequestError with the same token and errorCount. If
     * the request itself throws, the session ends at once with no retry.
     */
    public void startDownLoadForHttp(final String userid, final long token, final int errorCount) {
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "startDownLoadForHttp userid:" + userid + " errorCount:" + errorCount);
        }
        try {
            statsStartDownload(userid);
            HttpApi.getCourseWareList(userid, new HttpCallback<String>() {
                @Override
                public void onFailure(Exception ex) {
                    LiveRoomLog.d(TAG, "startDownLoadForHttp onFailure:" + ex.getMessage());
                    onRequestError(userid, token, errorCount, ex);
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        if (LiveRoomLog.isEnableLog()) {
                            LiveRoomLog.d(TAG, "startDownLoadForHttp onSuccess:" + data);
                        }
                        Gson gson = new Gson();
                        //接口保存时间
                        final CoursewareListResult courseWareListResult = gson.fromJson(data, CoursewareListResult.class);
                        // Handled before the success time is saved, so an exception inside
                        // onRequestSuccess counts as a failed attempt and leaves the time
                        // unchanged; time and statistics are recorded only for replies with a
                        // course list.
                        onRequestSuccess(courseWareListResult, token, userid);
                        if (courseWareListResult != null && courseWareListResult.getData() != null && courseWareListResult.getData().getCourseList() != null) {
                            saveLastSuccessTime();
                            statsCourseList(userid, GsonUtils.getGsson().toJson(courseWareListResult.getData()));
                        }
                    } catch (Throwable e) {
                        onRequestError(userid, token, errorCount, e);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            sessionToken = 0;
        }
    }

    /**
     * Unzip directory of a key: its zip path with an underscore appended, <root>/<md5 of
     * key>.zip_.
     */
    private static String generateUnZipSaveDir(String path) {
        return generateZipSavePath(path) + "_";
    }

    /**
     * Zip path of a key: the cache root, a slash, Utils.md5 of the key and .zip. Equal keys always
     * give the same file, which is how saved packs, the purge list and getSaveDir line up.
     */
    private static String generateZipSavePath(String path) {
        return getSaveRootDir() + "/" + Utils.md5(path) + ".zip";
    }

    /**
     * Reads a text asset and joins its lines without line breaks into one string. An IOException
     * is printed, and whatever was read so far, possibly nothing, is returned.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line = "";
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();

    }

    /**
     * Runs loader commands on handlerThread. It holds the loader weakly, so queued messages become
     * no-ops once the loader is collected, and it prints rather than rethrows any error, including
     * a ClassCastException from an obj of the wrong type.
     */
    private static class CourseWebCacheDownloadHandler extends Handler {
        private WeakReference<CourseWebCacheDownloadLoader> weakReference;

        public CourseWebCacheDownloadHandler(CourseWebCacheDownloadLoader courseWebCacheDownloadLoader, Looper looper) {
            super(looper);
            weakReference = new WeakReference<>(courseWebCacheDownloadLoader);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                CourseWebCacheDownloadLoader courseWebCacheDownloadLoader = weakReference.get();
                if (courseWebCacheDownloadLoader != null) {
                    switch (msg.what) {
                        case MSG_CHECK_DIRECTORY_DELETE_OR_NO:
                            courseWebCacheDownloadLoader.checkDirectoryDeleteOrNo();
                            break;
                        case MSG_START:
                            CourseWebCacheInitData courseWebCacheInitData = (CourseWebCacheInitData) msg.obj;
                            courseWebCacheDownloadLoader.startDownload(courseWebCacheInitData.getContext(), courseWebCacheInitData.getUserid(), courseWebCacheInitData.getShowToast());
                            break;
                        case MSG_RESTART:
                            CourseWebCacheInitData restartData = (CourseWebCacheInitData) msg.obj;
                            courseWebCacheDownloadLoader.reStartDownload(restartData.getUserid(), restartData.getShowToast());
                            break;
                        case MSG_STOP:
                            courseWebCacheDownloadLoader.stopDownload();
                            break;
                        case MSG_RELOAD_DOWNLOAD:
                            courseWebCacheDownloadLoader.reloadDownloader((List<WebCacheInfo>) msg.obj);
                            break;
                        case MSG_CONTINUE_DOWNLOAD:
                            courseWebCacheDownloadLoader.continueDownload();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the queue with a new DownloadBySequenceManager for the given jobs, creating the
     * cache root if needed. The old manager is paused and dropped first. The new sequence token is
     * published before start, and afterwards markWillEnterLiveRoom runs with the stored liveId,
     * which does nothing when that is null.
     */
    private void reloadDownloader(List<WebCacheInfo> downloadBySequenceManagerWebCacheList) {
        if (downloadBySequenceManager != null) {//暂停其它所有
            downloadBySequenceManager.pause();
            downloadBySequenceManager = null;
        }
        currentDownloadSequenceToken = "";
        File rootCache = new File(getSaveRootDir());
        if (!rootCache.exists()) {
            rootCache.mkdirs();
        }
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "start DownloadBySequenceManager !!!:" + downloadBySequenceManagerWebCacheList.size());
        }
        downloadBySequenceManager = new DownloadBySequenceManager();
        currentDownloadSequenceToken = downloadBySequenceManager.getSequenceToken();
        downloadBySequenceManager.start(downloadBySequenceManagerWebCacheList, this);
        markWillEnterLiveRoom(liveId);
    }

    /**
     * Posts msgId and object to handlerThread and returns at once; the work runs later on that
     * thread.
     */
    public void sendMessage(int msgId, Object object) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = object;
            msg.what = msgId;
            handler.sendMessage(msg);
        }
    }

    /**
     * Stamp read by checkCourseWareListNeedLoad and isCheckCoursewareLoading.
     */
    private void saveLastSuccessTime() {
        //保存上次调用成功时间
        courseWareListSuccessTime = System.currentTimeMillis();
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "保存接口成功时间:" + courseWareListSuccessTime);
        }
    }

    //接口返回url拼接生成WebCacheInfo list
    private List<WebCacheInfo> loadDownLoadZipInfos(CoursewareListResult.ResultData resultData, String userId) {
        // Builds the jobs in a fixed order. First come the fight boss, venus and common courseware
        // packs, each only if both URL and MD5 are present. Then, for each course and lesson
        // segment, come its courseware zips followed by its exam zips. Null entries and items
        // lacking a zip URL or MD5 are skipped. Common packs get fixed save paths, courseId 0 and
        // an empty liveId. Lesson items take the course id, live id and times from their course
        // and segment.
        List<WebCacheInfo> webCacheInfoList = new ArrayList<>();
        cdn_urls = new ArrayList<>();
        List<String> fix_cdn_urls = resultData.getFixCdnUrls();
        if (fix_cdn_urls != null) {//设置CDN兜底地址
            cdn_urls.addAll(fix_cdn_urls);
        }

        if (resultData.getFight_boss_common_url() != null &&
                resultData.getFight_boss_common_md5() != null) {//战神课件公共资源包
            WebCacheInfo webCacheInfo = new WebCacheInfo();
            webCacheInfo.dataId = UUID.randomUUID().toString();
            webCacheInfo.userid = userId;
            webCacheInfo.zipUrl = resultData.getFight_boss_common_url();
            webCacheInfo.md5 = resultData.getFight_boss_common_md5();
            webCacheInfo.savePath = getSavePath(FIGHT_BOSS_HTML_RESOURCE);
            webCacheInfo.courseId = 0;
            webCacheInfo.liveId = "";
            webCacheInfo.startTime = 0;
            webCacheInfo.endTime = 0;
            webCacheInfo.type = "fight_boss";
            webCacheInfo.category = "fight_boss_common";
            // Each job gets its own copy of the response's cdn_urls, a separate list from the fix
            // list kept in the field.
            setCDNUrl(resultData.getCdn_urls(), webCacheInfo);
            webCacheInfoList.add(webCacheInfo);
        }

        if (resultData.getVenus_resource_url() != null &&
                resultData.getVenus_resource_md5() != null) {//维纳斯公共资源包
            WebCacheInfo webCacheInfo = new WebCacheInfo();
            webCacheInfo.dataId = UUID.randomUUID().toString();
            webCacheInfo.userid = userId;
            webCacheInfo.zipUrl = resultData.getVenus_resource_url();
            webCacheInfo.md5 = resultData.getVenus_resource_md5();
            webCacheInfo.savePath = getSavePath(VENUS_HTML_RESOURCE);
            webCacheInfo.courseId = 0;
            webCacheInfo.liveId = "";
            webCacheInfo.startTime = 0;
            webCacheInfo.endTime = 0;
            webCacheInfo.type = "venus";
            webCacheInfo.category = "venus_common";
            setCDNUrl(resultData.getCdn_urls(), webCacheInfo);
            webCacheInfoList.add(webCacheInfo);
        }

        if (resultData.getCommon_courseware_student_url() != null &&
                resultData.getCommon_courseware_student_md5() != null) {//公共课件资源包
            WebCacheInfo webCacheInfo = new WebCacheInfo();
            webCacheInfo.dataId = UUID.randomUUID().toString();
            webCacheInfo.userid = userId;
            webCacheInfo.zipUrl = resultData.getCommon_courseware_student_url();
            webCacheInfo.md5 = resultData.getCommon_courseware_student_md5();
            webCacheInfo.savePath = getSavePath(COURSEWARE_COMMON_RESOURCE);
            webCacheInfo.courseId = 0;
            webCacheInfo.liveId = "";
            webCacheInfo.startTime = 0;
            webCacheInfo.endTime = 0;
            webCacheInfo.type = "courseware";
            webCacheInfo.category = "courseware_common";
            if (resultData.getCdn_urls() != null && resultData.getCdn_urls().size() > 0) {
                webCacheInfo.cdn_urls = new ArrayList<>();
                webCacheInfo.cdn_urls.addAll(resultData.getCdn_urls());
            }
            setCDNUrl(resultData.getCdn_urls(), webCacheInfo);
            webCacheInfoList.add(webCacheInfo);
        }

        List<CourseInfo> courseList = resultData.getCourseList();
        if (courseList != null) {
            for (CourseInfo courseInfo : courseList) {
                if (courseInfo == null) {
                    continue;
                }
                List<LessonSegment> chunkInfoList = courseInfo.getLessonSegment();
                for (LessonSegment chunkInfo : chunkInfoList) {
                    if (chunkInfo == null) {
                        continue;
                    }
                    List<CoursewareSegment> coursewareSegmentList = chunkInfo.getCoursewareList();
                    for (CoursewareSegment coursewareSegment : coursewareSegmentList) {
                        if (coursewareSegment == null) {
                            continue;
                        }
                        WebCacheInfo webCacheInfo = new WebCacheInfo();
                        webCacheInfo.dataId = UUID.randomUUID().toString();
                        webCacheInfo.userid = userId;
                        webCacheInfo.zipUrl = coursewareSegment.getZipUrl();
                        webCacheInfo.md5 = coursewareSegment.getMd5();
                        if (webCacheInfo.zipUrl == null || webCacheInfo.md5 == null) {
                            continue;
                        }

                        webCacheInfo.savePath = getPathCacheKey(coursewareSegment.getWebUrl());
                        webCacheInfo.courseId = courseInfo.getCourseId();
                        webCacheInfo.liveId = chunkInfo.getLiveId();
                        if (webCacheInfo.liveId == null) {
                            webCacheInfo.liveId = "";
                        }
                        webCacheInfo.startTime = chunkInfo.getStartTime();
                        webCacheInfo.endTime = chunkInfo.getEndTime();
                        webCacheInfo.type = "courseware";
                        webCacheInfo.category = "courseware";
                        if (resultData.getCdn_urls() != null && resultData.getCdn_urls().size() > 0) {
                            webCacheInfo.cdn_urls = new ArrayList<>();
                            webCacheInfo.cdn_urls.addAll(resultData.getCdn_urls());
                        }
                        setCDNUrl(resultData.getCdn_urls(), webCacheInfo);
                        webCacheInfoList.add(webCacheInfo);
                    }
                    List<ExaminationSegment> contentLibraryZipList = chunkInfo.getContentLibraryZipList();
                    for (ExaminationSegment examinationSegment : contentLibraryZipList) {
                        if (examinationSegment == null) {
                            continue;
                        }
                        WebCacheInfo webCacheInfo = new WebCacheInfo();
                        webCacheInfo.dataId = UUID.randomUUID().toString();
                        webCacheInfo.userid = userId;
                        webCacheInfo.zipUrl = examinationSegment.getZipUrl();
                        webCacheInfo.md5 = examinationSegment.getMd5();
                        if (webCacheInfo.zipUrl == null || webCacheInfo.md5 == null) {
                            continue;
                        }
                        LiveRoomLog.d(TAG, "getExaminationId:" + examinationSegment.getExaminationId());
                        // Exam zips are keyed by examination id, passed through the same URI path
                        // step.
                        webCacheInfo.savePath = getPathCacheKey(examinationSegment.getExaminationId());
                        webCacheInfo.courseId = courseInfo.getCourseId();
                        webCacheInfo.liveId = chunkInfo.getLiveId();
                        if (webCacheInfo.liveId == null) {
                            webCacheInfo.liveId = "";
                        }
                        webCacheInfo.startTime = chunkInfo.getStartTime();
                        webCacheInfo.endTime = chunkInfo.getEndTime();
                        webCacheInfo.type = "venus";
                        webCacheInfo.category = "venus";
                        setCDNUrl(resultData.getCdn_urls(), webCacheInfo);
                        webCacheInfoList.add(webCacheInfo);
                    }
                }
            }
        }
        return webCacheInfoList;
    }

    /**
     * Copies the list only when it has entries; otherwise the job's cdn_urls is left as it was.
     */
    private void setCDNUrl(List<String> list, WebCacheInfo webCacheInfo) {
        if (list != null && list.size() > 0) {
            webCacheInfo.cdn_urls = new ArrayList<>();
            webCacheInfo.cdn_urls.addAll(list);
        }
    }

    /**
     * Picks the CDN after the one currentUrl starts with, wrapping to the first. With bases [A, B,
     * C], a URL under B yields C and one under C yields A. The first matching base wins. With no
     * bases, no match, or an exception such as a null currentUrl while bases exist, both CDN
     * fields of the result are null.
     */
    public CourseWebUrl getAnotherCdnUrl(String currentUrl) {
        if (cdn_urls == null || cdn_urls.isEmpty()) {
            return new CourseWebUrl(currentUrl, null, null);
        }

        int oldCdnIndex = -1;
        String oldCdnUrl = null;
        String newCdnUrl = null;
        try {
            for (int i = 0; i < cdn_urls.size(); i++) {
                if (currentUrl.startsWith(cdn_urls.get(i))) {
                    oldCdnIndex = i;
                    oldCdnUrl = cdn_urls.get(i);
                    break;
                }
            }
            if (oldCdnIndex != -1) {
                if (oldCdnIndex != cdn_urls.size() - 1) {
                    newCdnUrl = cdn_urls.get(oldCdnIndex + 1);
                } else {
                    newCdnUrl = cdn_urls.get(0);
                }
                return new CourseWebUrl(currentUrl, oldCdnUrl, newCdnUrl);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new CourseWebUrl(currentUrl, null, null);
    }

    /**
     * Root of all cached zips and unzip dirs, under LiveRoomCacheUtil's file root.
     */
    public static String getSaveRootDir() {
        return LiveRoomCacheUtil.getFileRootDir() + "/" + LIVE_ROOM_WEBVIEW_CACHE_DIR;
    }

    /**
     * 网页缓存key值对应的webview加载的网页路径
     */
    public static String[] getSaveDir(String... keys) {
        //加入战神公共资源包
        //加入维纳斯公共资源包
        //加入ppt公共资源包
        List<String> dirs = new ArrayList<>();
        // Returns 3 + keys.length directories: the three common pack unzip dirs, then one per key.
        // A key starting with http is first reduced to its URI path, matching how
        // loadDownLoadZipInfos named the zip, so its directory is that zip path plus an
        // underscore. Other keys are hashed as given.
        String fightBossCom = generateUnZipSaveDir(FIGHT_BOSS_HTML_RESOURCE);
        LiveRoomLog.d(TAG, "getSaveDir: fightBossCom= " + fightBossCom + "  key:" + FIGHT_BOSS_HTML_RESOURCE);
        dirs.add(fightBossCom);
        String venusCom = generateUnZipSaveDir(VENUS_HTML_RESOURCE);
        LiveRoomLog.d(TAG, "getSaveDir: venusCom= " + venusCom + "  key:" + VENUS_HTML_RESOURCE);
        dirs.add(venusCom);
        String coursewareCom = generateUnZipSaveDir(COURSEWARE_COMMON_RESOURCE);
        LiveRoomLog.d(TAG, "getSaveDir: coursewareCom= " + coursewareCom + "  key:" + COURSEWARE_COMMON_RESOURCE);
        dirs.add(coursewareCom);

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            dirs.add(key.startsWith("http") ? generateUnZipSaveDir(getPathQuery(key)) : generateUnZipSaveDir(key));
            LiveRoomLog.d(TAG, "getSaveDir:" + dirs.get(i) + "  key:" + key);
        }
        return dirs.toArray(new String[dirs.size()]);
    }

    /**
     * 网页缓存key值对应的zip文件保存目录
     */
    public static String getSavePath(String key) {
        // Zip path for a fixed key such as one of the common pack names; the key is hashed as is.
        String savePath = generateZipSavePath(key);
        LiveRoomLog.d(TAG, "getSavePath:" + savePath + "  key:" + key);
        return savePath;
    }

    /**
     * 网页缓存key值对应的zip文件保存目录
     */
    public static String getPathCacheKey(String path) {
        String pathQueryStr = getPathQuery(path);
        String savePath = generateZipSavePath(pathQueryStr);
        LiveRoomLog.d(TAG, "getPathCacheKey:" + savePath + "  pathQueryStr:" + pathQueryStr);
        return savePath;
    }

    /**
     * 根据连接提取path
     */
    public static String getPathQuery(String path) {
        Uri uri = Uri.parse(path);
        return uri.getPath();
    }

    /**
     * Called by the manager when its queue is done. The attached room hears this once per
     * registration, because loaderCallback is cleared after the call, and any pending timeout is
     * cancelled so onTimeout cannot follow.
     */
    @Override
    public void onFinished() {
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "onFinished!!!");
        }
        if (loaderCallback != null) {
            loaderCallback.onFinished();
            loaderCallback = null;
        }
        if (timeOutHandler != null) {
            timeOutHandler.removeCallbacksAndMessages(null);
            timeOutHandler = null;
        }
    }

    /**
     * Relays the manager's totals while a live room is attached; nothing is stored.
     */
    @Override
    public void onProgress(long totalSize, long proccessSize) {
        if (loaderCallback != null) {
            loaderCallback.onProgress(totalSize, proccessSize);
        }
    }

    /**
     * Token of the only timeout still allowed to fire. It is static, and startLoaderMonitor sets
     * it to an empty string before creating any TimeOutHandler, so timeout never reads it as null.
     */
    public static String loaderMonitorTimeoutToken;

    /**
     * Ignores a token that is no longer current, such as one from an earlier visit's timer.
     * Otherwise it drops the timer and tells the room onTimeout. loaderCallback is kept, so a
     * later onFinished from the manager still reaches it.
     */
    private void timeout(String timeoutToken) {
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "timeout " + timeoutToken);
        }
        if (!loaderMonitorTimeoutToken.equals(timeoutToken)) {//过期数据
            return;
        }
        if (timeOutHandler != null) {
            timeOutHandler.removeCallbacksAndMessages(null);
            timeOutHandler = null;
        }
        if (loaderCallback != null) {
            loaderCallback.onTimeout();
        }
    }

    /**
     * Live room side of startLoaderMonitor: onImmediately on a repeat visit, onTimeout 30 seconds
     * into a first visit if the queue has not finished, onFinished when the queue finishes or
     * there is no queue, and onProgress in between.
     */
    public interface LoaderCallback {
        void onImmediately();

        void onTimeout();

        void onFinished();

        void onProgress(long totalSize, long proccessSize);
    }

    /**
     * Receives the parsed list of each accepted reply before its jobs are built, even if the list
     * yields no jobs.
     */
    public interface Callback {
        void onCoursewareListResult(CoursewareListResult courseWareListResult);
    }

    /**
     * Delegates to the manager for one user and room; with no manager it reports false.
     */
    public boolean isCoursewareLoading(String userid, String liveid) {
        if (downloadBySequenceManager != null) {
            return downloadBySequenceManager.isCoursewareLoading(userid, liveid);
        } else {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "isCoursewareLoading() downloadBySequenceManager null");
            }
            return false;
        }
    }

    /**
     * Reports whether anything in the current queue is loading, or false with no manager; the
     * six-hour and one-hour checks ask this first.
     */
    public boolean isCoursewareLoading() {
        if (downloadBySequenceManager != null) {
            return downloadBySequenceManager.isCoursewareLoading();
        } else {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "isCoursewareLoading downloadBySequenceManager null");
            }
            return false;
        }
    }

    /**
     * Passes the room to the manager's clearOtherDownload; skipped when there is no manager or no
     * room id.
     */
    public void markWillEnterLiveRoom(String liveId) {
        if (downloadBySequenceManager == null || liveId == null) {
            return;
        }
        downloadBySequenceManager.clearOtherDownload(liveId);
    }

    /**
     * A callback whose token no longer matches the current session is dropped, unless the request
     * came from the latest reStartDownload. isRestart lets that restart's result through even
     * after sessionToken has moved on. Otherwise the manager is released and the next attempt is
     * sent at once, with no delay between retries.
     */
    public void onRequestError(String userid, long token, int errorCount, Throwable e) {
        if (token != sessionToken) {
            if (!isRestart || token != restartToken) {
                return;
            }
        }
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "get list userid:" + userid + " error:" + e.getMessage());
        }
        // The queue is dropped before each retry. The next attempt goes through startDownload,
        // where errorCount 3 ends the session: when attempt 2 fails, 3 is passed there and
        // sessionToken returns to 0.
        releaseManager();
        // For an accepted restart reply whose token no longer equals sessionToken, startDownload
        // returns at its token check, so no further attempt is made.
        startDownload(userid, token, errorCount + 1);
    }

    /**
     * A missing list, or a list with no course list, ends the session (sessionToken back to 0)
     * without notifying callback. A stale empty reply leaves the current session as it is.
     */
    public void onRequestSuccess(CoursewareListResult courseWareListResult, long token, String userid) {
        if (courseWareListResult == null || courseWareListResult.getData() == null || courseWareListResult.getData().getCourseList() == null) {
            if (token == sessionToken) {
                sessionToken = 0;
            }
            return;
        }
        final CoursewareListResult.ResultData resultData = courseWareListResult.getData();
        if (token != sessionToken) {
            if (!isRestart || token != restartToken) {
                return;
            }
        }
        if (callback != null) {
            callback.onCoursewareListResult(courseWareListResult);
        }
        List<WebCacheInfo> downloadBySequenceManagerWebCacheList = loadDownLoadZipInfos(resultData, userid);
        if (downloadBySequenceManagerWebCacheList != null && downloadBySequenceManagerWebCacheList.size() > 0) {
            // A copy is kept for continueDownload, and the original goes to the handler thread,
            // which builds a new manager from it.
            lastWebCacheInfoList = new ArrayList<>(downloadBySequenceManagerWebCacheList);
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "get list userid:" + userid + " success size:" + downloadBySequenceManagerWebCacheList.size());
            }
            //启动下载
            sendMessage(MSG_RELOAD_DOWNLOAD, downloadBySequenceManagerWebCacheList);
        } else {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "get list userid:" + userid + " no download list");
            }
        }
        // Ends the session whether or not jobs were queued, so a later public startDownload can
        // begin a new fetch.
        sessionToken = 0;
    }

    /**
     * Restarts the last job list without a new request, but only when no queue exists or the
     * current one reports nothing loading; with no saved list it does nothing. liveId is cleared
     * first so reloadDownloader skips markWillEnterLiveRoom, and a copy is passed so the saved
     * list is kept.
     */
    public void continueDownload() {
        liveId = null;
        if (downloadBySequenceManager != null) {
            if (!downloadBySequenceManager.isCoursewareLoading()) {
                if (lastWebCacheInfoList != null) {
                    reloadDownloader(new ArrayList<>(lastWebCacheInfoList));
                }
            }
        } else {
            if (lastWebCacheInfoList != null) {
                reloadDownloader(new ArrayList<>(lastWebCacheInfoList));
            }
        }
    }

    //埋点相关
    private static final String COURSEWARE_REQUEST = "courseware_request";
    private static final String COURSEWARE_GET_RESPONSE = "courseware_get_response";

    /**
     * Records a request event with a network label: connectType 1 gives wifi, 0 gives 4G and any
     * other value none. Errors are swallowed, so statistics cannot interrupt the download path.
     */
    private void statsStartDownload(String userid) {
        try {
            String netWorkType = "none";
            int connectType = CourseNetworkManager.connectType;
            if (connectType == 1) {
                netWorkType = "wifi";
            } else if (connectType == 0) {
                netWorkType = "4G";
            }
            LiveRoomStatisticsManager.onEventInfo(COURSEWARE_REQUEST, userid, "", netWorkType);
        } catch (Throwable e) {
        }
    }

    /**
     * Uses the same network labels as statsStartDownload and attaches the JSON of the response
     * data.
     */
    private void statsCourseList(String userid, String info) {
        try {
            String netWorkType = "none";
            int connectType = CourseNetworkManager.connectType;
            if (connectType == 1) {
                netWorkType = "wifi";
            } else if (connectType == 0) {
                netWorkType = "4G";
            }
            LiveRoomStatisticsManager.onEventInfo(COURSEWARE_GET_RESPONSE, userid, "", info, netWorkType);
        } catch (Throwable e) {
        }
    }

    /**
     * One-shot timer for a first live room visit. Each instance gets a random UUID token, which
     * timeout compares with loaderMonitorTimeoutToken so a timer from an earlier call cannot fire
     * for a newer one.
     */
    private static class TimeOutHandler extends Handler {
        private WeakReference<CourseWebCacheDownloadLoader> weakReference;
        private static final int MSG_TIMEOUT_TIME = 30 * 1000;
        private static final int MSG_TIMEOUT = 100001;
        public String timeoutToken = UUID.randomUUID().toString();

        public TimeOutHandler(CourseWebCacheDownloadLoader courseWebCacheDownloadLoader) {
            weakReference = new WeakReference<>(courseWebCacheDownloadLoader);
        }

        /**
         * Any message reaching this handler counts as the timeout; msg.what is not checked.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                CourseWebCacheDownloadLoader courseWebCacheDownloadLoader = weakReference.get();
                if (courseWebCacheDownloadLoader != null) {
                    courseWebCacheDownloadLoader.timeout(timeoutToken);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
