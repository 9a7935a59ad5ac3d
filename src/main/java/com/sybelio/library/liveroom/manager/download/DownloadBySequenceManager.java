/*
 * Downloads a queue of zipped web-cache packages one item at a time, checks each file against its
 * MD5, and unzips it into a folder named after the zip path with a trailing underscore. start
 * records per-live totals and pending data ids, then execDownLoadTask picks the next item. Each
 * download, MD5 or unzip outcome ends in requestDownLoadTask, which posts a message so that the
 * next item runs on the private handler thread. An item that fails is tried three times, using its
 * mirror hosts when it has any, and is then dropped. Progress and completion are reported in task
 * counts for the live chosen by clearOtherDownload, and each step returns early once the loader's
 * current sequence token is not this manager's.
 */
package com.sybelio.library.liveroom.manager.download;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.http.DownloadTools;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager;
import com.sybelio.library.liveroom.manager.webcache.CourseWebCacheDownloadLoader;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Also acts as the download listener, so DownloadTools calls back into this object to carry the
 * queue forward after each item.
 */
public class DownloadBySequenceManager implements DownloadTools.OnDownloadListener {
    public static final String TAG = "CourseWebCacheDownload";
    /**
     * The item now being processed, shared by execDownLoadTask, both download callbacks and
     * unzipTask; the callbacks read it instead of the arguments they receive.
     */
    private WebCacheInfo info;
    /**
     * Pending items. An item leaves the list only in removeWithDataId, clearOtherDownload or
     * pause, so the head item stays selectable for retries.
     */
    private List<WebCacheInfo> mWebCacheTaskList;
    private Callback callback;
    /**
     * Set just before each download; the callbacks subtract it to get the elapsed milliseconds
     * sent with the statistics events.
     */
    private long downloadStartTime;
    private HandlerThread handlerThread;
    private DownloadBySequenceHandler handler;
    /**
     * Static, so it is shared by every manager in the process: MD5 values whose package was
     * unzipped, found already unzipped, or given up on.
     */
    private static Set<String> completeList = new HashSet<String>();
    /**
     * Total number of items added per liveId across all start calls, used as the total in
     * onProgress; duplicates are counted again.
     */
    private Map<String, Long> liveCountMap = new HashMap<>();
    /**
     * Data ids per liveId that have not yet finished successfully; when a set empties, the
     * preload-success event is sent.
     */
    private Map<String, Set<String>> waitDownloadMap = new HashMap<>();

    /**
     * Set by clearOtherDownload; getNextInfo prefers items of this live, and the progress
     * callbacks count only its items.
     */
    private String liveId;// 大课id
    /**
     * 开始下载任务的token
     */
    private String sequenceToken;

    /**
     * Both methods count queue items, not bytes: total is the number of items added for the live
     * and loaded is how many have left the queue.
     */
    public interface Callback {
        void onFinished();

        void onProgress(long total, long loaded);
    }

    /**
     * A fresh random token lets the loader tell this manager apart from others; execution proceeds
     * only while CourseWebCacheDownloadLoader holds this same token.
     */
    public DownloadBySequenceManager() {
        sequenceToken = UUID.randomUUID().toString();
        handlerThread = new HandlerThread("DownloadBySequenceThread");
        handlerThread.start();
        handler = new DownloadBySequenceHandler(this, handlerThread.getLooper());
        // This placeholder list is replaced in start, so later access is guarded by the
        // synchronized(this) blocks rather than by this wrapper.
        mWebCacheTaskList = Collections.synchronizedList(new ArrayList<WebCacheInfo>());
    }

    public String getSequenceToken() {
        return sequenceToken;
    }

    /**
     * Runs the first item on the caller's thread; later items run on the handler thread.
     */
    public void start(List<WebCacheInfo> mTask, Callback callback) {
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "start");
        }
        this.callback = callback;
        // The caller's list itself is kept, so removals here and pause's clear change the caller's
        // list as well.
        mWebCacheTaskList = mTask;
        for (WebCacheInfo webCacheInfo : mTask) {
            Long liveCount = liveCountMap.get(webCacheInfo.liveId);
            if (liveCount == null) {
                liveCount = 0L;
            }
            // Example: three items for live "L" over two calls of one and two items give a total
            // of 3.
            liveCountMap.put(webCacheInfo.liveId, liveCount + 1);

            Set<String> strings = waitDownloadMap.get(webCacheInfo.liveId);
            if (strings == null) {
                strings = new HashSet<>();
                waitDownloadMap.put(webCacheInfo.liveId, strings);
            }
            strings.add(webCacheInfo.dataId);
        }

        // Starts only the first item; each later item is started by a completion path posting
        // MSG_EXEC_DOWNLOAD.
        execDownLoadTask();
    }

    /**
     * Does nothing after pause has nulled the handler, which ends the chain.
     */
    private void requestDownLoadTask() {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = DownloadBySequenceHandler.MSG_EXEC_DOWNLOAD;
            handler.sendMessage(message);
        }
    }

    /**
     * 取出下载任务
     */
    private void execDownLoadTask() {
        // A manager whose token is no longer current stops here without touching the queue.
        if (!sequenceToken.equals(CourseWebCacheDownloadLoader.currentDownloadSequenceToken)) {
            return;
        }

        if (isEmptyTask()) {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "load task data empty!!!!!!!!! token:" + sequenceToken);
            }
            LiveRoomLoggerHandler.flushLog();
            return;
        }

        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "load task first data size:" + mWebCacheTaskList.size() + " token:" + sequenceToken);
        }

        // Returns the first item of the preferred live, or else the head of the list; the chosen
        // item stays in the list until removeWithDataId drops it.
        info = getNextInfo();
        if (info == null) {
            return;
        }
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "check url:" + info.zipUrl + " md5:" + info.md5);
        }
        // A file already on disk with the right MD5 is not downloaded again.
        if (Utils.isSameMD5(info.savePath, info.md5)) {// 下载成功的进行MD5校验
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "file exits:" + info.savePath);
                LiveRoomLog.d(TAG, "file md5 match, igron:" + info.md5);
            }
            // Counted as done once the MD5 matches, before any unzip is attempted.
            removeWithDataId(info.liveId, info.userid, info.dataId, true);
            // The set is static, so a package unzipped earlier by any manager skips straight to
            // the next item.
            if (!completeList.contains(info.md5)) {
                String dest = info.savePath + "_";
                // The folder counts as unzipped only if it holds at least one regular file
                // somewhere below it.
                if (checkUnzipExists(dest)) {
                    LiveRoomLog.d(TAG, "unzip igron exists path:" + dest);
                    completeList.add(info.md5);
                    requestDownLoadTask();
                    return;
                }
                unzipTask(info.savePath);
            } else {
                requestDownLoadTask();
            }
            return;
        } else {

            if (LiveRoomLog.isEnableLog()) {
                String md5File = Utils.MD5File(info.savePath);
                if (md5File != null && md5File.length() > 0) {
                    if (LiveRoomLog.isEnableLog()) {
                        LiveRoomLog.d(TAG, "delete exist error file md5:" + md5File);
                    }
                }
            }

            // Clears leftovers at the zip path, its tmp sibling and the unzip folder before a
            // fresh download; errors while deleting are ignored so the download still starts.
            try {
                FileUtils.delFile(info.savePath);
                FileUtils.delFile(info.savePath + "tmp");
                FileUtils.delFile(info.savePath + "_");
            } catch (Throwable w) {
            }

            downloadStartTime = System.currentTimeMillis();
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "savePath:" + info.savePath);
                LiveRoomLog.d(TAG, "DownloadTask:" + info.md5);
            }

            // On a retry this may point at a mirror host and may carry a speed-limit parameter.
            String url = getZipUrl(info);
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "url:" + url);
            }
            // Returns right away; onDownloadSuccess or onDownloadFailed continues the chain.
            DownloadTools.INSTANCE.download(url, info.savePath, "", this);
            return;
        }

    }

    /**
     * Calls onFinished once, and drops the callback, when a preferred live is set but none of its
     * items remain, even though other items are still returned and downloaded.
     */
    private WebCacheInfo getNextInfo() {
        WebCacheInfo info = null;
        boolean foundSame = false;
        synchronized (this) {
            if (mWebCacheTaskList != null) {
                for (WebCacheInfo webCacheInfo : mWebCacheTaskList) {
                    if (webCacheInfo.liveId.equals(liveId)) {
                        info = webCacheInfo;
                        foundSame = true;
                        break;
                    }
                }
                if (info == null) {
                    info = mWebCacheTaskList.get(0);
                }
            }
        }

        if (liveId != null && !foundSame) {
            if (callback != null) {
                callback.onFinished();
                callback = null;
            }
        }
        return info;
    }

    /**
     * FileCounter walks the folder recursively; any error while doing so is treated as not
     * unzipped.
     */
    private boolean checkUnzipExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                FileCounter fileCount = new FileCounter(path);
                long start = fileCount.searchFiles();
                if (start > 0) {
                    return true;
                }
                return false;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }

    private String getUrlWithSuffix(String originalUrl, String key, String value) {
        if (!TextUtils.isEmpty(originalUrl) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            String url = originalUrl;
            if (originalUrl.contains("?")) {
                url = originalUrl + "&" + key + "=" + value;
            } else {
                url = originalUrl + "?" + key + "=" + value;
            }
            return url;
        }
        return originalUrl;
    }

    /**
     * An empty zipUrl is returned as is; otherwise the mirror choice is applied first and then the
     * speed limit.
     */
    private String getZipUrl(WebCacheInfo info) {
        if (!TextUtils.isEmpty(info.zipUrl)) {
            String url = reCdnUrl(info);
            long limitSpeed = DownloadTools.INSTANCE.getLimitSpeed();
            // Positive limits below 100 are raised to 100; zero or less means no limit parameter
            // is added.
            if (limitSpeed > 0 && limitSpeed < 100) {
                limitSpeed = 100;
            }
            // The limit is multiplied by 1024 and by 8, so the floor of 100 becomes 819200 and a
            // limit of 250 becomes 2048000.
            if (limitSpeed > 0) {
                return getUrlWithSuffix(
                        url,
                        "x-oss-traffic-limit",
                        String.valueOf(limitSpeed * 1024 * 8)
                );
            } else {
                return url;
            }
        }
        return info.zipUrl;
    }

    /**
     * Uses the info field for the failed item, so it relies on execDownLoadTask having picked it.
     */
    @Override
    public void onDownloadFailed(Throwable throwable, String url, String path) {
        if (!sequenceToken.equals(CourseWebCacheDownloadLoader.currentDownloadSequenceToken)) {
            return;
        }
        LiveRoomLog.e(TAG, "download fail error md5==" + info.md5);
        long executeTime = System.currentTimeMillis() - downloadStartTime;

        // The error count also picks the mirror: after the first failure the retry uses
        // cdn_urls[0], after the second cdn_urls[1].
        info.uploadErrorTime += 1;
        remove(info.savePath);
        // The item is still in the list, so the posted step usually picks it again; the third
        // failure drops it.
        if (info.uploadErrorTime < 3) {
            LiveRoomLog.e(TAG, "download fail retry time=" + info.uploadErrorTime + "  md5:" + info.md5);
            requestDownLoadTask();
        } else {
            String error = "";
            if (throwable != null && throwable.getMessage() != null) {
                error = throwable.getMessage();
            }
            LiveRoomStatisticsManager.onEventInfo("courseware_download_fail",
                                                  info.userid,
                                                  info.liveId,
                                                  url,
                                                  executeTime + "",
                                                  error,
                                                  info.type);
            LiveRoomLog.e(TAG, "download fail 3 times jump next\uff01 this.md5==" + info.md5);
            // Passing false leaves the data id in waitDownloadMap, so a dropped item never
            // completes its live's preload-success set, yet it still leaves the queue and counts
            // as loaded in onProgress.
            info.uploadErrorTime = 0;
            removeWithDataId(info.liveId, info.userid, info.dataId, false);
            // Recording the MD5 marks the package as handled for every manager in the process.
            completeList.add(info.md5);
            requestDownLoadTask();
            return;
        }
        return;

    }

    @Override
    public void onDownloadSuccess(String path, String url, String cacheKey) {
        if (!sequenceToken.equals(CourseWebCacheDownloadLoader.currentDownloadSequenceToken)) {
            return;
        }
        long executeTime = System.currentTimeMillis() - downloadStartTime;
        // 校验
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "download success md5==" + info.md5 + " savePath:" + path + " executeTime:" + executeTime);
        }
        // A file that arrives but fails the MD5 check takes the same path as a failed download,
        // using the same error count and mirror choice.
        if (!Utils.isSameMD5(path, info.md5)) {
            String md5 = Utils.MD5File(path);
            LiveRoomLog.e(TAG, "download success file check fail md5==" + info.md5 + " md5Code:" + md5);
            remove(path);
            info.uploadErrorTime += 1;
            if (info.uploadErrorTime < 3) {
                requestDownLoadTask();
            } else {
                LiveRoomStatisticsManager.onEventInfo("courseware_download_fail",
                                                      info.userid,
                                                      info.liveId,
                                                      url,
                                                      executeTime + "",
                                                      "md5 err",
                                                      info.type);
                info.uploadErrorTime = 0;
                removeWithDataId(info.liveId, info.userid, info.dataId, false);
                completeList.add(info.md5);
                requestDownLoadTask();
            }
            return;
        }
        LiveRoomStatisticsManager.onEventInfo("courseware_download_success",
                                              info.userid,
                                              info.liveId,
                                              url,
                                              executeTime + "",
                                              info.type);
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "download success jump next\uff01 this.md5==" + info.md5);
        }
        // Removed from the queue before unzipping, so a later unzip failure does not bring the
        // item back.
        removeWithDataId(info.liveId, info.userid, info.dataId, true);
        // Reset so that the next download of an item that reuses this object starts from the main
        // URL.
        info.uploadErrorTime = 0;
        unzipTask(path);
    }

    /**
     * Uses the info field for the MD5 and the statistics, so path and info must describe the item
     * last picked by execDownLoadTask.
     */
    public void unzipTask(String path) {
        if (!sequenceToken.equals(CourseWebCacheDownloadLoader.currentDownloadSequenceToken)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d(TAG, "unzip path:" + path + " file:" + info.md5);
        }
        // Extraction is skipped only when the MD5 is already recorded and the unzip folder has
        // files.
        if (completeList.contains(info.md5)) {
            String dest = path + "_";
            if (checkUnzipExists(dest)) {
                LiveRoomLog.d(TAG, "unzip igron exists path:" + dest);
                requestDownLoadTask();
                return;
            }
        }

        // A non-null result is taken as success.
        String desPath = UnZipPackageUtil.upZipFile(path);
        if (desPath != null) {
            if (info.zipUrl != null) {
                LiveRoomStatisticsManager.onEventInfo("courseware_unzip_success",
                                                      info.userid,
                                                      info.liveId,
                                                      info.zipUrl,
                                                      System.currentTimeMillis() - curTime + "",
                                                      info.type);
            }
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "unzip file success:" + info.md5 + "  path:" + path);
            }
            completeList.add(info.md5);
            requestDownLoadTask();
        } else {
            // A failed unzip deletes the zip and records the MD5 anyway, so the package is not
            // retried in this process.
            remove(path);
            if (info.zipUrl != null) {
                LiveRoomStatisticsManager.onEventInfo("courseware_unzip_fail",
                                                      info.userid,
                                                      info.liveId,
                                                      info.zipUrl,
                                                      System.currentTimeMillis() - curTime + "",
                                                      info.type);
            }
            LiveRoomLog.e(TAG, "unzip file error:" + info.md5);
            completeList.add(info.md5);
            requestDownLoadTask();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Runs each MSG_EXEC_DOWNLOAD on the handler thread's looper, which is what keeps items in
     * sequence.
     */
    private static class DownloadBySequenceHandler extends Handler {

        public static final int MSG_EXEC_DOWNLOAD = 100006;

        /**
         * The weak reference keeps pending messages from holding the manager reachable; once it is
         * collected, messages are ignored.
         */
        private WeakReference<DownloadBySequenceManager> weakReference;

        public DownloadBySequenceHandler(DownloadBySequenceManager manager, Looper looper) {
            super(looper);
            weakReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any error thrown by a step is caught here, so it does not escape handleMessage on
            // the handler thread.
            try {
                DownloadBySequenceManager manager = weakReference.get();
                if (manager == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_EXEC_DOWNLOAD:
                        manager.execDownLoadTask();
                        break;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

    /**
     * Keeps only items of the given live, in their order, then appends the other lives'
     * "courseware_common" and "venus_common" items. Example: [A-common, B1, A2] with liveId B
     * becomes [B1, A-common]; A2 is dropped.
     */
    public void clearOtherDownload(String liveId) {
        if (StringUtil.isEmpty(liveId)) {
            return;
        }
        this.liveId = liveId;
        synchronized (this) {
            List<WebCacheInfo> removeList = new ArrayList<>();
            List<WebCacheInfo> shouldMoveEnd = null;
            for (int i = 0; i < mWebCacheTaskList.size(); i++) {
                final WebCacheInfo info = mWebCacheTaskList.get(i);
                if (liveId != null && !liveId.equals(info.liveId)) {//要保留common资源到最后
                    if (TextUtils.equals(info.category, "courseware_common") || TextUtils.equals(info.category, "venus_common")) {
                        LiveRoomLog.d(TAG, "clearOtherDownload pick = " + info.category);
                        if (shouldMoveEnd == null) {
                            shouldMoveEnd = new ArrayList<>();
                        }
                        shouldMoveEnd.add(info);
                    }
                    removeList.add(info);
                }
            }

            // Common items are removed and added back so that they move to the end, after the
            // chosen live's items.
            mWebCacheTaskList.removeAll(removeList);
            if (shouldMoveEnd != null && shouldMoveEnd.size() > 0) {
                LiveRoomLog.d(TAG, "clearOtherDownload move common res end " + shouldMoveEnd.size());
                mWebCacheTaskList.addAll(shouldMoveEnd);
            }
        }
    }

    /**
     * Stops the manager for good: the queue is emptied, pending messages are dropped and the
     * thread quits, so requestDownLoadTask does nothing afterwards.
     */
    public void pause() {
        callback = null;
        synchronized (this) {
            // Because start kept the caller's list, this empties the caller's list too.
            mWebCacheTaskList.clear();
        }
        if (handler != null) {
            // Doing this inside the null check means a second pause does not quit the thread
            // again.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            handlerThread.quit();
        }
        // Replaced last; the token checks then proceed only if the loader's current token equals
        // this new value.
        sequenceToken = "";
    }

    public void remove(String savePath) {
        FileUtils.delFile(savePath);
    }

    /**
     * Drops the item with this data id and reports progress for this.liveId, which may differ from
     * the liveId argument used for the wait set and the event.
     */
    private void removeWithDataId(String liveId, String userId, String dataId, boolean removeWaitTrack) {
        int needDownloadCount = 0;
        boolean notify = false;
        synchronized (this) {
            if (mWebCacheTaskList != null) {
                int index = -1;
                for (int i = 0; i < mWebCacheTaskList.size(); i++) {
                    WebCacheInfo webCacheInfo = mWebCacheTaskList.get(i);
                    // Matches are skipped, so the count is the number of the preferred live's
                    // items still left after this removal; with duplicate data ids only the last
                    // match is removed.
                    if (webCacheInfo.dataId.equals(dataId)) {
                        index = i;
                        continue;
                    }
                    if (this.liveId != null && this.liveId.equals(webCacheInfo.liveId)) {
                        needDownloadCount++;
                    }
                }

                if (index >= 0) {
                    mWebCacheTaskList.remove(index);
                }

                // Only successful items pass true, so only they can empty the live's wait set.
                if (removeWaitTrack) {
                    Set<String> dataCounts = waitDownloadMap.get(liveId);
                    if (dataCounts != null) {
                        dataCounts.remove(dataId);
                        // The check runs on every call, so a later call for a live whose set is
                        // already empty sends the event again.
                        if (dataCounts.isEmpty()) {
                            notify = true;
                        }
                    }
                }
            }
        }

        if (notify) {
            if (StringUtil.isNotEmpty(liveId)) {
                LiveRoomStatisticsManager.onEventInfo("courseware_preload_success",
                                                      userId, liveId);
            }
        }

        if (this.liveId != null) {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "removeWithDataId needDownloadCount:" + needDownloadCount);
            }
            // Example: a total of 5 with 2 items left calls onProgress(5, 3); none left calls
            // onFinished once and drops the callback.
            if (needDownloadCount == 0) {
                if (callback != null) {
                    callback.onFinished();
                    callback = null;
                }
            } else {
                Long liveCount = liveCountMap.get(this.liveId);
                if (liveCount != null) {
                    if (callback != null) {
                        callback.onProgress(liveCount, liveCount - needDownloadCount);
                    }
                } else {
                    if (callback != null) {
                        callback.onFinished();
                        callback = null;
                    }
                }
            }
        }

    }

    /**
     * check待下载列表是否有资源下载
     */
    public void checkLoading(String liveId) {
        // Same reporting as removeWithDataId but counts items of the given liveId without removing
        // anything; with no recorded total, onFinished is called.
        int needDownloadCount = 0;
        synchronized (this) {
            if (mWebCacheTaskList != null) {
                for (int i = 0; i < mWebCacheTaskList.size(); i++) {
                    WebCacheInfo webCacheInfo = mWebCacheTaskList.get(i);
                    if (liveId != null && liveId.equals(webCacheInfo.liveId)) {
                        needDownloadCount++;
                    }
                }
            }
        }

        if (liveId != null) {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "checkLoading needDownloadCount:" + needDownloadCount);
            }
            if (needDownloadCount == 0) {
                if (callback != null) {
                    callback.onFinished();
                    callback = null;
                }
            } else {
                Long liveCount = liveCountMap.get(liveId);
                if (liveCount != null) {
                    if (callback != null) {
                        callback.onProgress(liveCount, liveCount - needDownloadCount);
                    }
                } else {
                    if (callback != null) {
                        callback.onFinished();
                        callback = null;
                    }
                }
            }
        }
    }

    /**
     * 待下载列表是否有资源下载
     */
    public boolean isCoursewareLoading() {
        // True while any item of any live is pending.
        if (mWebCacheTaskList != null) {
            synchronized (this) {
                if (LiveRoomLog.isEnableLog()) {
                    LiveRoomLog.d(TAG, "isCoursewareLoading needDownloadCount:" + mWebCacheTaskList.size());
                }
                if (mWebCacheTaskList.size() > 0) {

                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "isCoursewareLoading mTask null");
            }
            return false;
        }
    }

    /**
     * 待下载列表是否有资源下载,并根据liveId区分
     */
    public boolean isCoursewareLoading(String curLiveId, String liveId) {
        // Counts only items whose liveId equals the second argument; the first argument is not
        // read.
        if (mWebCacheTaskList != null) {
            synchronized (this) {
                int needDownloadCount = 0;
                if (mWebCacheTaskList != null) {
                    for (int i = 0; i < mWebCacheTaskList.size(); i++) {
                        WebCacheInfo webCacheInfo = mWebCacheTaskList.get(i);
                        if (liveId != null && liveId.equals(webCacheInfo.liveId)) {
                            needDownloadCount++;
                        }
                    }

                }

                if (LiveRoomLog.isEnableLog()) {
                    LiveRoomLog.d(TAG, "isCoursewareLoading() needDownloadCount:" + needDownloadCount);
                }
                if (needDownloadCount > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(TAG, "isCoursewareLoading() mTask null");
            }
            return false;
        }
    }

    public boolean isStop() {
        // Reads the list without the lock, unlike isEmptyTask.
        if (mWebCacheTaskList == null || mWebCacheTaskList.size() == 0) {
            return true;
        }
        return false;
    }

    private boolean isEmptyTask() {
        // The null check outside the lock avoids locking when no list exists; the check is
        // repeated under the lock.
        if (mWebCacheTaskList == null) {
            return true;
        }
        synchronized (this) {
            if (mWebCacheTaskList == null || mWebCacheTaskList.size() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * For an error count n from 1 up to the mirror count, the URL path is moved onto
     * cdn_urls[n-1]; outside that range, or for an empty entry, zipUrl is used. The query string
     * of zipUrl is not carried over.
     */
    private String reCdnUrl(WebCacheInfo info) {
        String url = info.zipUrl;
        if (info.uploadErrorTime > 0 && info.cdn_urls != null && info.cdn_urls.size() > 0 && info.uploadErrorTime <= info.cdn_urls.size()) {
            String cdnUrl = info.cdn_urls.get(info.uploadErrorTime - 1);
            if (!TextUtils.isEmpty(cdnUrl)) {
                Uri parse = Uri.parse(url);
                String path = parse.getPath();
                path = path.replaceFirst("/", "");
                url = cdnUrl + path;
                LiveRoomLog.d(TAG, "change cdn url ==" + cdnUrl);
            }
        }
        return url;
    }

}
