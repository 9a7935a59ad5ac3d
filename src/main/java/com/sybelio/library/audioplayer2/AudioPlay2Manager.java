/*
 * Keeps one AudioPlayerItem per id (or per url when the id is empty) in a static map, and drives
 * each item from request to playback and removal. play runs init to create or reset the item,
 * clears its pre-status, then play2 either plays a local or cached file, hands the path to a
 * prepared-source listener, or starts a download and records the item key under that path in
 * sDownloadIdMap. Download callbacks look up the waiting keys by path and play, mark or report
 * each item. Items report back through this manager's OnAudioPlayListener methods, which fan
 * events out to the registered observers and drop an item once it completes, stops or fails.
 * mCurrentUrl tracks the last played url for the stop-previous and pause-previous calls, and
 * mRecoverUrl names an audio that is replayed when another one ends.
 */
package com.sybelio.library.audioplayer2;

import com.sybelio.download.CacheManager;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.audioplayer2.manager.AudioPlayerStatisticsManager;
import com.sybelio.logger.YrLogger;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.Utils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class AudioPlay2Manager implements GetResourcesObserver, OnAudioPlayListener {
    /**
     * Urls with this prefix are treated as local paths in play2.
     */
    private static final String FILE_HEADER = "file://";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AudioPlay2Manager mAudioPlay2Manager = null;

    /**
     * Keyed by id, or by url when the id is empty; the map also serves as the lock for compound
     * read-then-act steps.
     */
    private static Map<String, AudioPlayerItem> sAudioMap = new ConcurrentHashMap<String, AudioPlayerItem>();

    /**
     * Maps a download path to the item keys waiting for it; several items can share one path and
     * are served by a single request.
     */
    private static Map<String, Set<String>> sDownloadIdMap = new ConcurrentHashMap<String, Set<String>>();

    /**
     * A copy-on-write set, so the fan-out loops keep working if an observer registers or
     * unregisters during a callback.
     */
    private Set<OnAudioPlayListener> mPlayerObservers;

    private YrLogger mLogger;

    /**
     * Starts empty and is reset to "" when its item reaches a terminal state, so stopCurrent then
     * finds no item and reports PlayErrorNoInit.
     */
    private String mCurrentUrl = "";

    private final Object mCurrentUrlLock = new Object();

    /**
     * Audio to replay when another audio ends or is paused through pauseAndRecover.
     */
    private String mRecoverUrl;

    private OnPerpareLoadedListener mPerpareLoadedListener;

    private AudioPlay2Manager() {
        mLogger = new YrLogger(this.getClass().getSimpleName());
        mPlayerObservers = new CopyOnWriteArraySet<OnAudioPlayListener>();
    }

    public synchronized static AudioPlay2Manager getInstance() {
        if (mAudioPlay2Manager == null) {
            mAudioPlay2Manager = new AudioPlay2Manager();
        }
        return mAudioPlay2Manager;
    }

    public boolean play(String url) {
        return play(url, false);
    }

    public boolean play(String url, boolean isLoop) {
        return play(url, isLoop, 1.0F);
    }

    /**
     * Always returns true; failures are reported later through onPlayState. Because the id equals
     * the url, the item key is the url.
     */
    public boolean play(String url, boolean isLoop, float vol) {
        synchronized (mCurrentUrlLock) {
            mCurrentUrl = url;
        }
        init(url, url, isLoop, vol);
        // Clears any Pause pre-status left by playAndPausePre, so a finishing download will play
        // this item.
        setItemPreStatus(url, AudioPlayStatus.Null);
        play2(url, false);
        return true;
    }

    public void play2(String url, boolean isLocal) {
        synchronized (sAudioMap) {
            AudioPlayerItem audioPlayerItem = sAudioMap.get(url);
            if (audioPlayerItem != null) {
                String path = audioPlayerItem.getPlayUrl();

                if (path.startsWith(FILE_HEADER) || !Utils.isValidUrl(path) || isLocal) {
                    File file = CacheManager.getInstance().getCacheFile(path);
                    if (file != null && file.exists()) {
                        audioPlayerItem.play(file.getAbsolutePath());
                    } else {
                        audioPlayerItem.play(path);
                    }
                } else if (mPerpareLoadedListener != null && mPerpareLoadedListener.perparedLocalSource(path)) {
                    // The prepared listener receives this manager, so its copy finishes through
                    // onResourcesCompleted like a download.
                    mPerpareLoadedListener.copySourceToCache(this, path);
                } else {
                    synchronized (sDownloadIdMap) {
                        Set<String> mSetId = sDownloadIdMap.get(path);
                        if (mSetId == null) {
                            mSetId = new HashSet<String>();
                            sDownloadIdMap.put(path, mSetId);
                        }
                        // Registering the key before the request ensures a download that finishes
                        // quickly still finds its waiting item.
                        mSetId.add(url);
                    }
                    CacheResource.getInstance().getCacheResource(this, path);
                }
            } else {
                // PlayErrorNoInit is not a terminal status, so it is only passed to observers and
                // removes nothing.
                onPlayState(url, "", AudioPlayStatus.PlayErrorNoInit, 0);
            }
        }
    }

    public boolean pause(String url) {
        return pause2(url);
    }

    public boolean pause2(String url) {
        // Returns the item's own result, or false with a PlayErrorNoInit report when no item
        // exists.
        synchronized (sAudioMap) {
            if (sAudioMap.get(url) != null) {
                AudioPlayerItem audioPlayerItem = sAudioMap.get(url);
                mLogger.i("pause " + audioPlayerItem.getPlayUrl());
                return audioPlayerItem.pause();
            } else {
                onPlayState(url, "", AudioPlayStatus.PlayErrorNoInit, 0);
                return false;
            }
        }
    }

    public boolean stop(String url) {
        return stop2(url);
    }

    public boolean stop2(String url) {
        synchronized (sAudioMap) {
            if (sAudioMap.get(url) != null) {
                AudioPlayerItem audioPlayerItem = sAudioMap.get(url);
                mLogger.i("stop " + audioPlayerItem.getPlayUrl());
                return audioPlayerItem.stop();
            } else {
                onPlayState(url, "", AudioPlayStatus.PlayErrorNoInit, 0);
                return false;
            }
        }
    }

    public boolean stopCurrent() {
        return stop(mCurrentUrl);
    }

    /**
     * Only a paused item is restarted; any other status is left unchanged and nothing is reported.
     */
    public void resume(String url) {
        synchronized (sAudioMap) {
            AudioPlayerItem audioPlayerItem = sAudioMap.get(url);
            if (audioPlayerItem != null) {
                if (audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.Pause) {
                    audioPlayerItem.play();
                }
            } else {
                onPlayState(url, "", AudioPlayStatus.PlayErrorNoInit, 0);
            }
        }
    }

    /**
     * Each item is unregistered and the map cleared, so downloads still pending in sDownloadIdMap
     * later find no item and are skipped.
     */
    public void stopAllAudio() {
        synchronized (sAudioMap) {
            Set<String> keys = Collections.synchronizedSet(sAudioMap.keySet());
            if (keys != null) {
                for (String key : keys) {
                    AudioPlayerItem audioPlayerItem = sAudioMap.get(key);
                    audioPlayerItem.stop();
                    audioPlayerItem.unregisterListener(this);
                }
                sAudioMap.clear();
            }
        }
    }

    /**
     * Only items currently in Play are paused.
     */
    public void pauseAllAudio() {
        synchronized (sAudioMap) {
            Set<String> keys = sAudioMap.keySet();
            if (keys != null) {
                for (String key : keys) {
                    AudioPlayerItem audioPlayerItem = sAudioMap.get(key);
                    if (audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.Play) {
                        audioPlayerItem.pause();
                    }
                }
            }
        }
    }

    public int getAudioPlayDuration(String url) {
        return getAudioPlayDuration2(url, url);
    }

    /**
     * Without a stored item, a temporary one is built from the cached file or the url, prepared
     * only to read its duration, and neither stored nor registered; any exception yields 0.
     */
    public int getAudioPlayDuration2(String id, String url) {
        AudioPlayerItem playerItem = sAudioMap.get(id);
        if (playerItem == null) {
            playerItem = new AudioPlayerItem(url, null, false);
            File file = CacheResource.getInstance().getCacheFile(url);
            if (file != null) {
                playerItem.setPlayPath(file.getAbsolutePath());
            } else {
                playerItem.setPlayPath(url);
            }
            try {
                playerItem.initPrepareMedia();
                return playerItem.getDuration();
            } catch (Exception e) {
                return 0;
            }
        }
        return playerItem.getDuration();
    }

    public AudioPlayStatus getStatus(String url) {
        return getStatus2(url);
    }

    /**
     * Reports Null for a url with no item rather than failing.
     */
    public AudioPlayStatus getStatus2(String url) {
        AudioPlayerItem audioPlayerItem = sAudioMap.get(url);
        if (audioPlayerItem == null)
            return AudioPlayStatus.Null;
        return audioPlayerItem.getAudioPlayStatus();
    }

    public void setVolume(String url, float vol) {
        setVolume2(url, vol);
    }

    /**
     * Applies only to an existing item; otherwise PlayErrorNoInit is reported.
     */
    public void setVolume2(String url, float vol) {
        synchronized (sAudioMap) {
            AudioPlayerItem audioPlayerItem = sAudioMap.get(url);
            if (audioPlayerItem != null) {
                audioPlayerItem.setVolume(vol);
            } else {
                onPlayState(url, "", AudioPlayStatus.PlayErrorNoInit, 0);
            }
        }
    }

    public boolean seekTo(String url, int time) {
        return seekTo2(url, time);
    }

    public boolean seekTo2(String url, int time) {
        synchronized (sAudioMap) {
            if (sAudioMap.get(url) != null) {
                return sAudioMap.get(url).seekTo(time);
            } else {
                onPlayState(url, "", AudioPlayStatus.PlayErrorNoInit, 0);
                return false;
            }
        }
    }

    /**
     * 播放并且暂停前一首
     */
    public boolean playAndPausePre(String url) {
        // When the url differs, the current item is marked with a Pause pre-status before being
        // paused, so if its download completes later it is not started.
        synchronized (mCurrentUrlLock) {
            if (!Utils.isStringEquals(url, mCurrentUrl)) {
                setItemPreStatus(mCurrentUrl, AudioPlayStatus.Pause);
                pause(mCurrentUrl);
            }
        }
        return play(url);
    }

    public boolean playAndPausePreNeedRecover(String url) {
        if (Utils.isStringEmpty(url)) {
            return false;
        }
        // Stores the url being started here, so it is replayed when another audio ends or is
        // paused through pauseAndRecover.
        mRecoverUrl = url;
        return playAndPausePre(url);
    }

    public boolean pauseAndRecover(String url) {
        // Pausing the recover audio itself clears it; pausing any other audio replays it first,
        // e.g. with "a" stored, pauseAndRecover("b") plays "a" and pauses "b".
        if (!Utils.isStringEmpty(mRecoverUrl)) {
            if (mRecoverUrl.equals(url)) {
                mRecoverUrl = "";
            } else {
                play(mRecoverUrl);
            }
        }
        return pause(url);
    }

    /**
     * 播放并且关闭前一首音频
     */
    public boolean playAndStopPre(String url) {
        synchronized (mCurrentUrlLock) {
            if (!Utils.isStringEquals(url, mCurrentUrl)) {
                stop(mCurrentUrl);
            }
        }
        return play(url);
    }

    public boolean playAndStopPre(String url, boolean isLoop) {
        // Passes a volume of -1.0F where play(url, isLoop) passes 1.0F; volume only reaches init,
        // which uses it solely when creating a new item.
        return playAndStopPre(url, isLoop, -1.0F);
    }

    /**
     * 播放并且关闭前一首
     */
    public boolean playAndStopPre(String url, boolean isLoop, float vol) {
        // Stopping the previous audio may trigger its terminal state and clear mCurrentUrl before
        // play records the new url.
        synchronized (mCurrentUrlLock) {
            if (!Utils.isStringEquals(url, mCurrentUrl)) {
                stop(mCurrentUrl);
            }
        }
        return play(url, isLoop, vol);
    }

    public void registerListener(OnAudioPlayListener listener) {
        if (listener == null)
            return;
        // The set ignores duplicates, but the replay below still runs on every call.
        mPlayerObservers.add(listener);
        // Replays the state of every existing item to the new observer, plus its progress when
        // playing or paused, so it starts in step with the players.
        Collection<AudioPlayerItem> playerItems = sAudioMap.values();
        for (AudioPlayerItem item : playerItems) {
            listener.onPlayState(item.getId(), item.getPlayUrl(), item.getAudioPlayStatus(), item.getDuration());
            if (item.getAudioPlayStatus() == AudioPlayStatus.Play || item.getAudioPlayStatus() == AudioPlayStatus.Pause) {
                listener.onPlayProgress(item.getId(), item.getPlayUrl(), item.getCurrentPosition(), item.getDuration());
            }
        }
    }

    public void unregisterListener(OnAudioPlayListener listener) {
        if (listener == null)
            return;
        mPlayerObservers.remove(listener);
    }

    @Override
    public void onPlayProgress(String id, String url, int currentPos, int duration) {
        for (OnAudioPlayListener ps : mPlayerObservers) {
            ps.onPlayProgress(id, url, currentPos, duration);
        }
    }

    @Override
    public void onPlayState(String id, String url, AudioPlayStatus status, int duration) {
        // Observers are notified before the item is removed, so a status query from a callback
        // still finds it.
        for (OnAudioPlayListener ps : mPlayerObservers) {
            ps.onPlayState(id, url, status, duration);
        }
        // Complete, Stop, PlayError and PlayErrorNoFile are terminal. They clear the current url
        // when it belongs to this item and drop the item from sAudioMap, so a later play() of the
        // same url builds a fresh item in init.
        if (status == AudioPlayStatus.Complete || status == AudioPlayStatus.Stop || isPlayError(status)) {
            synchronized (mCurrentUrlLock) {
                // Same empty-id fallback as the item key, so a url-keyed item clears the current
                // url.
                String currentKey = Utils.isStringEmpty(id) ? url : id;
                if (Utils.isStringEquals(currentKey, mCurrentUrl)) {
                    mCurrentUrl = "";
                }
            }
            synchronized (sAudioMap) {
                // An empty id falls back to the url, matching the key rule in init.
                if (Utils.isStringEmpty(id)) {
                    id = url;
                }
                AudioPlayerItem audioPlayerItem = sAudioMap.get(id);
                if (audioPlayerItem != null) {
                    audioPlayerItem.unregisterListener(this);
                    sAudioMap.remove(id);
                    // The recover audio is replayed only after an item was actually removed, and
                    // only when the ended url differs from it, e.g. with "a" stored, "b"
                    // completing plays "a" again while "a" completing clears it.
                    if (!Utils.isStringEmpty(mRecoverUrl)) {
                        if (mRecoverUrl.equals(url)) {
                            mRecoverUrl = "";
                        } else {
                            play(mRecoverUrl);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBufferProgress(String id, String url, AudioPlayStatus status, int downloadProgress) {
        for (OnAudioPlayListener ps : mPlayerObservers) {
            ps.onBufferProgress(id, url, status, downloadProgress);
        }
    }

    @Override
    public void onProgress(int progress, String id) {
        if (Utils.isStringEmpty(id)) {
            return;
        }
        Set<String> mSetId = sDownloadIdMap.get(id);
        if (mSetId != null) {
            Iterator<String> iterator = mSetId.iterator();
            while (iterator.hasNext()) {
                String audioId = iterator.next();
                // An empty waiting id falls back to the download id as the key, the same rule
                // init uses.
                String key = Utils.isStringEmpty(audioId) ? id : audioId;
                AudioPlayerItem audioPlayerItem = sAudioMap.get(key);
                if (audioPlayerItem != null) {
                    // Passes the waiting id as the id and the download path as the url, with
                    // Download as the status.
                    onBufferProgress(audioId, id, AudioPlayStatus.Download, progress);
                }
            }
        }
    }

    @Override
    public void onResourcesCompleted(String resourcesID, CompletedResource completedResource) {
        if (Utils.isStringEmpty(resourcesID)) {
            return;
        }
        // The entry is removed before the waiting items are handled, so a later request for the
        // same path starts a new set.
        Set<String> mSetId;
        synchronized (sDownloadIdMap) {
            mSetId = sDownloadIdMap.remove(resourcesID);
        }
        if (mSetId != null) {
            Iterator<String> iterator = mSetId.iterator();
            while (iterator.hasNext()) {
                String audioId = iterator.next();
                String key = Utils.isStringEmpty(audioId) ? resourcesID : audioId;
                AudioPlayerItem audioPlayerItem = sAudioMap.get(key);
                if (audioPlayerItem != null) {
                    // A Pause pre-status suppresses playback and is reset to Null, so the next
                    // play of that item is not blocked.
                    if (audioPlayerItem.getAudioPlayPreStatus() != AudioPlayStatus.Pause) {
                        // Only an item still in Download moves to DownloadComplete before it plays
                        // the downloaded file.
                        if (audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.Download) {
                            audioPlayerItem.setAudioPlayStatus(audioId, resourcesID, AudioPlayStatus.DownloadComplete, audioPlayerItem.getDuration());
                        }
                        audioPlayerItem.play(completedResource.getCompleteFile().getAbsolutePath());
                    } else {
                        audioPlayerItem.setAudioPlayPreStatus(AudioPlayStatus.Null);
                    }
                }
            }
        }
    }

    @Override
    public void onResourcesError(String resourcesID, StatusMessage statusMessage) {
        if (Utils.isStringEmpty(resourcesID)) {
            return;
        }
        Set<String> mSetId;
        synchronized (sDownloadIdMap) {
            mSetId = sDownloadIdMap.remove(resourcesID);
        }
        if (mSetId != null) {
            Iterator<String> iterator = mSetId.iterator();
            while (iterator.hasNext()) {
                String audioId = iterator.next();
                String key = Utils.isStringEmpty(audioId) ? resourcesID : audioId;
                AudioPlayerItem audioPlayerItem = sAudioMap.get(key);
                int statusCode = statusMessage.getStatusCode();
                // One statistics event is logged per waiting key, even when its item is gone,
                // labelled as code, path and message joined by underscores.
                AudioPlayerStatisticsManager.onEvent("voice", "download_failed", 0, statusCode + "_" + resourcesID + "_" + statusMessage.getStatusMessage());

                if (audioPlayerItem != null) {
                    AudioPlayStatus status = AudioPlayStatus.DownloadError;
                    // These four codes mark the item DownloadError; any other code makes the item
                    // play the remote path directly, e.g. 2005 starts streaming instead.
                    if (statusCode == 1003 || statusCode == 2019
                            || statusCode == 2007 || statusCode == 2012) {
                        audioPlayerItem.setAudioPlayStatus(audioId, resourcesID, status, audioPlayerItem.getDuration());
                    } else {
                        audioPlayerItem.play(resourcesID);
                    }
                }
            }
        }
    }

    /**
     * Creates, registers and stores a new item, or resets an existing item to Download when its
     * status is Null or a download error; in every other case the existing item, including its
     * loop and volume, is left as is.
     */
    public void init(String id, String url, boolean isLoop, float vol) {
        String key = id;
        if (Utils.isStringEmpty(id)) {
            key = url;
        }
        synchronized (sAudioMap) {
            AudioPlayerItem audioPlayerItem = sAudioMap.get(key);
            if (audioPlayerItem == null) {
                audioPlayerItem = new AudioPlayerItem(id, url, null, isLoop, vol);
                audioPlayerItem.registerListener(this);
                sAudioMap.put(key, audioPlayerItem);
                // 初始化后是未下载状态
                audioPlayerItem.setAudioPlayStatus(id, url, AudioPlayStatus.Download, 0);
            } else {
                if (audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.Null) {
                    audioPlayerItem.setAudioPlayStatus(id, url, AudioPlayStatus.Download, 0);
                } else if (isBufferError(audioPlayerItem)) {
                    audioPlayerItem.setAudioPlayStatus(id, url, AudioPlayStatus.Download, 0);
                }
            }
        }
    }

    /**
     * True for the six download-error statuses, which init treats as restartable.
     */
    private boolean isBufferError(AudioPlayerItem audioPlayerItem) {
        return audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.DownloadError
                || audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.DownloadErrorSpaceNoEnough
                || audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.DownloadErrorFileNoFind
                || audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.DownloadErrorInStream
                || audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.DownloadErrorSaveError
                || audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.DownloadErrorLockFile;
    }

    private boolean isPlayError(AudioPlayStatus status) {
        return (status == AudioPlayStatus.PlayError || status == AudioPlayStatus.PlayErrorNoFile);
    }

    private void setItemPreStatus(String currentUrl, AudioPlayStatus status) {
        setItemPreStatus("", currentUrl, status);
    }

    /**
     * Uses the same empty-id fallback as init; an unknown key is ignored. The log says "pause"
     * whatever status is set.
     */
    private void setItemPreStatus(String id, String url, AudioPlayStatus status) {
        if (Utils.isStringEmpty(id)) {
            id = url;
        }
        synchronized (sAudioMap) {
            if (sAudioMap.get(id) != null) {
                mLogger.i("pause " + url);
                sAudioMap.get(id).setAudioPlayPreStatus(status);
            }
        }
    }

    // 设置prepare加载的处理
    public void setOnPerpareLoadedListener(OnPerpareLoadedListener listener) {
        // Only play2 consults this listener.
        mPerpareLoadedListener = listener;
    }
}
