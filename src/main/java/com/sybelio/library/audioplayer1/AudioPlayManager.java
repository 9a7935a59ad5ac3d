/*
 * A single shared manager that plays audio, and also video, keyed by URL. A static map holds one
 * AudioPlayerItem per URL. play() creates or reuses an item and then either plays a local path
 * directly or fetches a remote URL through CacheResource. As a GetResourcesObserver, the manager
 * starts the item once the file is ready. As each item's listener, it passes events on to
 * registered observers and removes an item once it completes, stops or hits a play error.
 * mCurrentUrl tracks the URL most recently asked to play, and mRecoverUrl names a URL to play
 * again when another one ends or is paused.
 */
package com.sybelio.library.audioplayer1;

import android.view.SurfaceHolder;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.audioplayer1.manager.AudioPlayerStatisticsManager;
import com.sybelio.logger.YrLogger;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AudioPlayManager implements GetResourcesObserver, OnAudioPlayListener {

    private YrLogger mLogger = new YrLogger("AudioPlayManager");
    private static final String FILE_HEADER = "file://";
    /**
     * Shared across the process and keyed by the URL given to play. Entries leave it only on a
     * terminal play state or in stopAllAudio. Compound steps lock on the map itself.
     */
    private static Map<String, AudioPlayerItem> sAudioMap = new ConcurrentHashMap<>();
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static AudioPlayManager mAudioPlayManager = null;

    private Set<OnAudioPlayListener> mPlayerObservers = new HashSet<OnAudioPlayListener>();
    /**
     * The last URL passed to play or playVideo. It is cleared when that URL completes, stops or
     * fails to play.
     */
    private String mCurrentUrl = "";
    /**
     * Set by playAndPausePreNeedRecover. When a different URL ends, or pauseAndRecover pauses one,
     * this URL is played again. It is cleared when it is itself the URL that ends or is paused.
     */
    private String mRecoverUrl;
    /**
     * When set and it claims a URL, it provides a local copy instead of a download.
     */
    private OnPerpareLoadedListener mPerpareLoadedListener;

    private AudioPlayManager() {

    }

    public synchronized static AudioPlayManager getInstance() {
        if (mAudioPlayManager == null) {
            mAudioPlayManager = new AudioPlayManager();
        }
        return mAudioPlayManager;
    }

    /**
     * Covers the six buffer-error variants. play() resets an item in any of these states to
     * Buffer, so a retry can download again.
     */
    private boolean isBufferError(AudioPlayerItem playerItem) {
        if (playerItem.getAudioPlayStatus() == AudioPlayStatus.BufferError || playerItem.getAudioPlayStatus() == AudioPlayStatus.BufferErrorSpaceNoEnough
                || playerItem.getAudioPlayStatus() == AudioPlayStatus.BufferErrorFileNoFind || playerItem.getAudioPlayStatus() == AudioPlayStatus.BufferErrorInStream
                || playerItem.getAudioPlayStatus() == AudioPlayStatus.BufferErrorSaveError || playerItem.getAudioPlayStatus() == AudioPlayStatus.BufferErrorLockFile)
            return true;
        return false;
    }

    private boolean isPlayError(AudioPlayStatus status) {
        if (status == AudioPlayStatus.PlayError || status == AudioPlayStatus.PlayErrorNoFile)
            return true;
        return false;
    }

    /**
     * 获取播放时长
     */
    public int getAudioPlayDuration(String url) {
        if (Utils.isStringEmpty(url)) {
            return 0;
        }
        // A known item returns its duration directly. Otherwise a temporary item, never put in the
        // map, is prepared synchronously from the cached file. No cached file shows a toast and
        // gives 0, and a prepare failure also gives 0.
        AudioPlayerItem playerItem = sAudioMap.get(url);
        if (playerItem == null) {
            playerItem = new AudioPlayerItem(url, null, false);
            File mFile = CacheResource.getInstance().getCacheFile(url);
            if (mFile != null) {
                playerItem.setPlayPath(mFile.getAbsolutePath());
                try {
                    playerItem.initSyncPrepareMedia();
                    return playerItem.getDuration();
                } catch (Exception ex) {
                    return 0;
                }
            } else {
                YQZYToast.getCustomToast("找不到播放路径!").show();
            }
        } else {
            return playerItem.getDuration();
        }
        return 0;
    }

    public AudioPlayStatus getStatus(String url) {
        if (Utils.isStringEmpty(url)) {
            return AudioPlayStatus.Null;
        }
        // An unknown URL reports Null, the same as an empty one.
        AudioPlayerItem playerItem = sAudioMap.get(url);
        if (playerItem == null) {
            return AudioPlayStatus.Null;
        }
        return playerItem.getAudioPlayStatus();
    }

    /**
     * 是否在播放，返回正在播放的url
     */
    public ArrayList<String> isPlaying() {
        ArrayList<String> playingUrlArrayList = new ArrayList<String>();
        // Collects only items whose status is exactly Play. The result is empty when nothing is
        // playing.
        synchronized (sAudioMap) {
            Collection<AudioPlayerItem> collection = sAudioMap.values();
            for (AudioPlayerItem audioPlayerItem : collection) {
                if (audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.Play) {
                    playingUrlArrayList.add(audioPlayerItem.getPlayUrl());
                }
            }
        }
        return playingUrlArrayList;
    }

    @Override
    public void onBufferProgress(String url, int progress) {
        for (OnAudioPlayListener audioPlayListener : mPlayerObservers) {
            audioPlayListener.onBufferProgress(url, progress);
        }
    }

    @Override
    public void onPlayProgress(String url, int progress, int position) {
        for (OnAudioPlayListener audioPlayListener : mPlayerObservers) {
            audioPlayListener.onPlayProgress(url, progress, position);
        }
    }

    @Override
    public void onPlayState(String url, AudioPlayStatus playStates) {
        if (Utils.isStringEmpty(url)) {
            return;
        }
        for (OnAudioPlayListener audioPlayListener : mPlayerObservers) {
            audioPlayListener.onPlayState(url, playStates);
        }
        // Complete, Stop, PlayError and PlayErrorNoFile are terminal. Observers are told first,
        // then the item is unregistered and removed, so the next play of the URL builds a new
        // item.
        if (playStates == AudioPlayStatus.Complete || playStates == AudioPlayStatus.Stop || isPlayError(playStates)) {
            synchronized (sAudioMap) {
                if (url.equals(mCurrentUrl)) {
                    mCurrentUrl = "";
                }
            }
            synchronized (sAudioMap) {
                AudioPlayerItem audioPlayerItem = sAudioMap.get(url);
                if (audioPlayerItem != null) {
                    audioPlayerItem.unregisterListener(this);
                    sAudioMap.remove(url);
                    // Runs only when the ended item was still in the map. If recover is A and B
                    // completes, play(A) runs, which also makes A the current URL. If A itself
                    // completes, recover is cleared.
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
    public void onProgress(int represent, String url) {
        if (Utils.isStringEmpty(url)) {
            return;
        }
        // Download progress is passed on only for URLs still in the map, so progress from removed
        // items stays silent.
        AudioPlayerItem audioPlayer = sAudioMap.get(url);
        if (audioPlayer != null) {
            onBufferProgress(url, represent);
        }

    }

    /**
     * 音频已经缓冲完成
     */
    @Override
    public void onResourcesCompleted(String url, CompletedResource resource) {
        if (Utils.isStringEmpty(url)) {
            return;
        }
        AudioPlayerItem playerItem = sAudioMap.get(url);
        if (playerItem != null) {
            // An item marked Pause beforehand, by playAndPausePre switching away, does not start
            // when its download finishes. Its pre-status is reset to Null, so a later completion
            // will play it. Otherwise Buffer moves to BufferComplete and the item plays the cached
            // file's path.
            if (playerItem.getAudioPlayPreStatus() != AudioPlayStatus.Pause) {
                if (playerItem.getAudioPlayStatus() == AudioPlayStatus.Buffer) {
                    playerItem.setAudioPlayStatus(url, AudioPlayStatus.BufferComplete);
                }
                playerItem.play(resource.getCompleteFile().getAbsolutePath());
            } else {
                playerItem.setAudioPlayPreStatus(AudioPlayStatus.Null);
            }
        }
    }

    /**
     * 当音频缓冲错误时
     */
    @Override
    public void onResourcesError(String url, StatusMessage message) {
        if (Utils.isStringEmpty(url)) {
            return;
        }
        AudioPlayerItem playerItem = sAudioMap.get(url);
        // Every download failure is reported to statistics, even when no item exists for the URL.
        AudioPlayerStatisticsManager.onEvent("voice",
                "download_failed", 0, message.getStatusCode() + "_" + url + "_" + message.getStatusMessage());
        if (playerItem != null) {
            AudioPlayStatus status = AudioPlayStatus.BufferError;
            // The listed status codes mark the item BufferError, which lets play() retry later.
            // Any other code falls back to playing the original URL directly instead of a cached
            // file.
            if (message.getStatusCode() == 1003 || message.getStatusCode() == 2019
                    || message.getStatusCode() == 2007
                    || message.getStatusCode() == 2012) {
                playerItem.setAudioPlayStatus(url, status);
            } else {
                playerItem.play(url);
            }
        }
    }

    public boolean pause(String url) {
        if (Utils.isStringEmpty(url)) {
            return false;
        }
        synchronized (sAudioMap) {
            AudioPlayerItem audioplayer = sAudioMap.get(url);
            if (audioplayer != null) {
                mLogger.i("pause " + url);
                // Returns the item's own result. The method gives false for an empty URL or an
                // unknown one.
                return audioplayer.pause();
            }
        }
        return false;
    }

    /**
     * 暂停所有音频
     */
    public void pauseAllAudio() {
        synchronized (sAudioMap) {
            // Only items currently in Play are paused, and the others are left as they are.
            Set<String> pauseSet = sAudioMap.keySet();
            if (pauseSet != null) {
                for (String key : pauseSet) {
                    AudioPlayerItem itemTemp = sAudioMap.get(key);
                    if (itemTemp.getAudioPlayStatus() == AudioPlayStatus.Play) {
                        itemTemp.pause();
                    }
                }
            }
        }
    }

    /**
     * 暂停指定音频，并恢复播放待恢复的音频
     */
    public boolean pauseAndRecover(String url) {
        // Recovery is handled before the pause. With recover A, pauseAndRecover(B) runs play(A)
        // and then pauses B, and play(A) makes A current. pauseAndRecover(A) only clears recover
        // and pauses A.
        if (!Utils.isStringEmpty(mRecoverUrl)) {
            if (mRecoverUrl.equals(url)) {
                mRecoverUrl = "";
            } else {
                play(mRecoverUrl);
            }
        }
        return pause(url);
    }

    public boolean pauseCurrent() {
        // Gives false when no URL is current.
        return pause(mCurrentUrl);
    }

    public boolean play(String url) {
        return play(url, false);
    }

    public boolean play(String url, boolean isForce) {
        return play(url, isForce, -1f);
    }

    /**
     * 暂停前一个音频文件播放，然后播放当前音频
     */
    public boolean playAndPausePre(String url) {
        synchronized (sAudioMap) {
            // The previous item is marked with pre-status Pause before it is paused. If its
            // download completes later, onResourcesCompleted then skips starting it. The same URL
            // is neither marked nor paused.
            if (!Utils.isStringEquals(url, mCurrentUrl)) {
                setItemPreStatus(mCurrentUrl, AudioPlayStatus.Pause);
                pause(mCurrentUrl);
            }
        }
        return play(url);
    }

    /**
     * 暂停前一个音频文件播放，然后播放当前音频，并记录为需要恢复的音频
     */
    public boolean playAndPausePreNeedRecover(String url) {
        if (Utils.isStringEmpty(url)) {
            return false;
        }
        // Set before switching. If another URL then ends, this one is played again. If this URL
        // itself ends, recover is cleared.
        mRecoverUrl = url;

        return playAndPausePre(url);
    }

    public boolean playAndStopPre(String url) {
        synchronized (sAudioMap) {
            // A different previous URL is stopped before the new one starts. Calling again with
            // the same URL keeps it.
            if (!Utils.isStringEquals(url, mCurrentUrl)) {
                stop(mCurrentUrl);
            }
        }
        return play(url);
    }

    public boolean playVideo(String url, SurfaceHolder surfaceHolder) {
        return playVideo(url, surfaceHolder, false);
    }

    public void registerListener(OnAudioPlayListener audioPlayListener) {
        if (audioPlayListener != null) {
            // A new listener immediately receives every item's current status, plus a progress
            // snapshot for items in Play or Pause, so it starts in step with playback.
            mPlayerObservers.add(audioPlayListener);
            Collection<AudioPlayerItem> collection = sAudioMap.values();
            for (AudioPlayerItem audioPlayerItem : collection) {
                audioPlayListener.onPlayState(audioPlayerItem.getPlayUrl(), audioPlayerItem.getAudioPlayStatus());
                if (audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.Play || audioPlayerItem.getAudioPlayStatus() == AudioPlayStatus.Pause) {
                    audioPlayListener.onPlayProgress(audioPlayerItem.getPlayUrl(), audioPlayerItem.getCurrentPosition(), audioPlayerItem.getDuration());
                }
            }
        }
    }

    public boolean seekTo(String url, int progress) {
        if (Utils.isStringEmpty(url)) {
            return false;
        }
        synchronized (sAudioMap) {
            AudioPlayerItem audioplayer = sAudioMap.get(url);
            if (audioplayer != null) {
                // Returns the item's result. The method gives false for an empty URL or an unknown
                // one.
                return audioplayer.seekTo(progress);
            }
        }
        return false;
    }

    private void setItemPreStatus(String url, AudioPlayStatus status) {
        if (Utils.isStringEmpty(url)) {
            return;
        }
        synchronized (sAudioMap) {
            AudioPlayerItem audioplayer = sAudioMap.get(url);
            if (audioplayer != null) {
                mLogger.i("pause " + url);
                // Only the pre-status changes here. onResourcesCompleted reads it to decide
                // whether a finished download should play.
                audioplayer.setAudioPlayPreStatus(status);
            }
        }
    }

    public void setOnPerpareLoadedListener(OnPerpareLoadedListener listener) {
        mPerpareLoadedListener = listener;
    }

    public void setVolume(String path, float volume) {
        if (Utils.isStringEmpty(path)) {
            return;
        }
        synchronized (sAudioMap) {
            AudioPlayerItem audioplayer = sAudioMap.get(path);
            // Has no effect when no item exists yet. The value is not kept for an item created
            // later.
            if (audioplayer != null) {
                audioplayer.setVolume(volume);
            }
        }
    }

    public void setRate(String path, float rate) {
        if (Utils.isStringEmpty(path)) {
            return;
        }
        synchronized (sAudioMap) {
            AudioPlayerItem audioplayer = sAudioMap.get(path);
            // Has no effect when no item exists for the path, and the rate is not stored.
            if (audioplayer != null) {
                audioplayer.setRate(rate);
            }
        }
    }

    public boolean stop(String url) {
        if (Utils.isStringEmpty(url)) {
            return false;
        }
        synchronized (sAudioMap) {
            AudioPlayerItem audioplayer = sAudioMap.get(url);
            if (audioplayer != null) {
                mLogger.i("stop " + url);
                // Returns the item's result. The method gives false for an empty URL or an unknown
                // one.
                return audioplayer.stop();
            }
        }
        return false;
    }

    /**
     * 停止所有音频的播放
     */
    public void stopAllAudio() {
        synchronized (sAudioMap) {
            // Each item is stopped and unregistered before the map is cleared, so its later events
            // no longer reach this manager. mCurrentUrl and mRecoverUrl are left unchanged.
            Set<String> collectionSet = Collections.synchronizedSet(sAudioMap.keySet());
            if (collectionSet != null) {
                for (String key : collectionSet) {
                    AudioPlayerItem itemTemp = sAudioMap.get(key);
                    itemTemp.stop();
                    itemTemp.unregisterListener(this);
                }
                sAudioMap.clear();
            }
        }
    }

    public boolean stopCurrent() {
        return stop(mCurrentUrl);
    }

    public void unregisterListener(OnAudioPlayListener audioPlayListener) {
        if (audioPlayListener != null) {
            // Only affects later events. Items already playing keep running.
            mPlayerObservers.remove(audioPlayListener);
        }
    }

    /**
     * 播放音频
     *
     * @param url      音频路径
     * @param volume   音量大小
     */
    public boolean play(String url, boolean isReMove, float volume) {
        if (Utils.isStringEmpty(url)) {
            return false;
        }
        synchronized (sAudioMap) {
            // The URL becomes current before any item exists, so pauseCurrent and stopCurrent
            // point at it even while it is still buffering.
            mCurrentUrl = url;
        }
        synchronized (sAudioMap) {
            AudioPlayerItem playerItem = sAudioMap.get(url);
            AudioPlayStatus status = AudioPlayStatus.Buffer;
            // A new item is registered, stored and set to Buffer. An existing item is reset to
            // Buffer only from Null or a buffer error, so a paused or playing item keeps its
            // state. The volume is applied on every call.
            if (playerItem == null) {
                playerItem = new AudioPlayerItem(url, null, isReMove, volume);
                playerItem.registerListener(this);
                sAudioMap.put(url, playerItem);
                playerItem.setAudioPlayStatus(url, status);
            } else if (playerItem.getAudioPlayStatus() == AudioPlayStatus.Null || isBufferError(playerItem)) {
                playerItem.setAudioPlayStatus(url, status);
            }
            playerItem.setVolume(volume);

            if (!url.startsWith(FILE_HEADER) && Utils.isValidUrl(url)) {
                if (mPerpareLoadedListener != null && mPerpareLoadedListener.perparedLocalSource(url)) {
                    mPerpareLoadedListener.copySourceToCache(this, url);
                } else {
                    CacheResource.getInstance().getCacheResource(this, url);
                }
            } else {
                playerItem.play(url);
            }
            return true;
        }
    }

    public boolean playVideo(String url, SurfaceHolder surfaceHolder, boolean isReMove) {
        if (Utils.isStringEmpty(url)) {
            return false;
        }
        // Unlike play, this sets the current URL outside the lock.
        mCurrentUrl = url;
        synchronized (sAudioMap) {
            AudioPlayerItem playerItem = sAudioMap.get(url);
            AudioPlayStatus status = AudioPlayStatus.Buffer;
            if (playerItem == null) {
                playerItem = new AudioPlayerItem(url, null, isReMove, surfaceHolder);
                playerItem.registerListener(this);
                sAudioMap.put(url, playerItem);
                playerItem.setAudioPlayStatus(url, status);
            } else {
                // Only Null and plain BufferError are reset to Buffer here, not the other
                // buffer-error variants.
                if (playerItem.getAudioPlayStatus() == AudioPlayStatus.Null || playerItem.getAudioPlayStatus() == AudioPlayStatus.BufferError) {
                    playerItem.setAudioPlayStatus(url, status);
                }
            }
            if (!url.startsWith(FILE_HEADER)) {
                CacheResource.getInstance().getCacheResource(this, url);
            } else {
                playerItem.play(url);
            }
            return true;
        }
    }

    public boolean playAndStopPre(String url, boolean isReMove) {
        // Passes -1f as the volume, the same default that play(url, isForce) passes.
        return playAndStopPre(url, isReMove, -1f);
    }

    /**
     * 停止前一个音频文件，并播放当前音频
     */
    public boolean playAndStopPre(String url, boolean isReMove, float volume) {
        synchronized (sAudioMap) {
            // Same switching rule as the one-argument form, but it forwards isReMove and volume to
            // play.
            if (!Utils.isStringEquals(url, mCurrentUrl)) {
                stop(mCurrentUrl);
            }
        }
        return play(url, isReMove, volume);
    }
}
