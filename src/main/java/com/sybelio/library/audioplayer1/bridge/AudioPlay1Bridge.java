/*
 * Adapts the audioplayer1 AudioPlayManager singleton and the CacheResource download cache to an
 * IAudioPlayer1BridgeCallBack, turning player and download events into arrays of {url, status
 * code, position in seconds, duration in seconds}. The constructor registers the bridge as a
 * player listener, so release must be called to stop receiving events. Load requests go to a
 * prepared-source listener or to the cache, and their outcomes come back through
 * onResourcesCompleted and onResourcesError. Play, pause, stop, seek, volume and rate calls pass
 * straight to the manager, which reports back through onPlayState and onPlayProgress. Player
 * buffer errors are mapped onto the same download codes as cache errors.
 */
package com.sybelio.library.audioplayer1.bridge;

import android.content.Context;
import android.media.AudioManager;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.audioplayer1.AudioPlayManager;
import com.sybelio.library.audioplayer1.AudioPlayStatus;
import com.sybelio.library.audioplayer1.OnAudioPlayListener;
import com.sybelio.library.audioplayer1.OnPerpareLoadedListener;
import com.sybelio.library.audioplayer1.constant.MultiAudioBean;
import com.sybelio.logger.YrLogger;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;

/**
 * app调用，h5播放语音文件
 */
public class AudioPlay1Bridge implements IPlay1Interface, IMultiPlay1Interface, OnAudioPlayListener, GetResourcesObserver {

    /**
     * State strings sent as the code field of the callback arrays; failure paths send numeric
     * strings such as "30301" instead.
     */
    private static final String AUDIO_PLAY_INIT = "init";

    private static final String AUDIO_PLAY_ING = "playing";

    private static final String AUDIO_PLAY_PAUSE = "paused";

    private static final String AUDIO_PLAY_STOP = "stop";

    private static final String AUDIO_PLAY_ENDED = "ended";

    private static final String AUDIO_DOWN_END = "loaded";

    private static final String AUDIO_DOWN_ING = "loading";

    /**
     * May be null; every callback path checks it, so with no callback events are silently dropped.
     */
    private IAudioPlayer1BridgeCallBack mCallBack;

    private AudioManager mAudioManager;

    /**
     * Set once the low-volume warning has fired and never reset, so each bridge instance warns at
     * most once.
     */
    private boolean mIsNotice = false;

    private OnPerpareLoadedListener mPerpareLoadedListener;

    /**
     * Chooses whether a player Stop is reported as "stop" or folded into "ended".
     */
    private boolean mCallBackStopState;

    public AudioPlay1Bridge(IAudioPlayer1BridgeCallBack callBack, boolean callBackstopState) {
        super();
        mCallBack = callBack;
        mCallBackStopState = callBackstopState;
        // Only the music stream of this service is read, for the low-volume check in onPlayState.
        mAudioManager = (AudioManager) ContextProvider.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Registration lasts until release, so a discarded bridge that skips release keeps
        // receiving events.
        AudioPlayManager.getInstance().registerListener(this);
    }

    @Override
    public void setAudioVolume(String url, float volume) {
        AudioPlayManager.getInstance().setVolume(url, volume);
    }

    public void setAudioRate(String url, float rate) {
        AudioPlayManager.getInstance().setRate(url, rate);
    }

    @Override
    public void loadAudio(String url) {
        // A prepared local copy takes priority over the cache; both paths are given this bridge,
        // so the outcome arrives in onResourcesCompleted or onResourcesError.
        if (mPerpareLoadedListener != null && mPerpareLoadedListener.perparedLocalSource(url)) {
            mPerpareLoadedListener.copySourceToCache(this, url);
        } else {
            CacheResource.getInstance().getCacheResource(this, url);
        }
    }

    @Override
    public void playAudio(String url) {
        // When the manager refuses the play, a "30303" play code with zero position and duration
        // is sent.
        if (!AudioPlayManager.getInstance().playAndStopPre(url)) {
            callBackPlayProgress(url, "30303", 0, 0);
        }
    }

    @Override
    public void pauseAudio(String url) {
        AudioPlayManager.getInstance().pause(url);
    }

    @Override
    public void stopAudio(String url) {
        AudioPlayManager.getInstance().stop(url);
    }

    public void stopAllAudios() {
        AudioPlayManager.getInstance().stopAllAudio();
    }

    @Override
    public void seekAudio(String url, float to) {
        // Converts seconds to milliseconds with truncation, e.g. 1.2345 becomes 1234.
        AudioPlayManager.getInstance().seekTo(url, (int) (to * 1000));
    }

    /**
     * 回调播放进度
     */
    private void callBackPlayProgress(String url, String code, int currentPos, int duration) {
        // Milliseconds become seconds, e.g. 2500 and 180000 give 2.5 and 180.0.
        float cp = currentPos / 1000f;
        float dr = duration / 1000f;
        YrLogger.d("PlayState", cp + "========" + dr);
        Object[] value = new Object[] { url, code, cp, dr };
        if (mCallBack != null) {
            mCallBack.onPlayProgressCallBack(value);
        }
    }

    /**
     * 回调下载进度
     */
    private void callBackLoadAudioProgress(String url, String code, int currentPos, int duration) {
        // Same array layout as the play callback but sent to onLoadProgressCallBack; every caller
        // in this class passes zero position and duration.
        float cp = currentPos / 1000f;
        float dr = duration / 1000f;
        YrLogger.d("PlayState", cp + "========" + dr);
        Object[] value = new Object[] { url, code, cp, dr };
        if (mCallBack != null) {
            mCallBack.onLoadProgressCallBack(value);
        }
    }

    @Override
    public void onProgress(int progress, String audioId) {

    }

    @Override
    public void onResourcesCompleted(String resourcesID, CompletedResource completedResource) {
        // Only the "loaded" state for the id is reported; the completed resource itself is not
        // passed on.
        callBackLoadAudioProgress(resourcesID, AUDIO_DOWN_END, 0, 0);
    }

    @Override
    public void onResourcesError(String resourcesID, StatusMessage statusMessage) {
        int errorCode = statusMessage.getStatusCode();
        downloadError(resourcesID, errorCode);
    }

    private void downloadError(String id, int errorCode) {
        // Several cache codes share a callback code: 2005 and 2011 both give "30102", and any
        // unlisted code, including the 2006 sent for BufferError, gives "30103".
        if (errorCode == 2002) {// 本地存储空间不足
            callBackLoadAudioProgress(id, "30100", 0, 0);
        } else if (errorCode == 2004) {// 本地文件不存在
            callBackLoadAudioProgress(id, "30101", 0, 0);
        } else if (errorCode == 2005) {// 网络输入流异常
            callBackLoadAudioProgress(id, "30102", 0, 0);
        } else if (errorCode == 2011) {// 当前文件正在被其他线程占用
            callBackLoadAudioProgress(id, "30102", 0, 0);
        } else if (errorCode == 2008) {// 无法保存临时变量
            callBackLoadAudioProgress(id, "30104", 0, 0);
        } else {
            callBackLoadAudioProgress(id, "30103", 0, 0);
        }
    }

    @Override
    public void onPlayState(String url, AudioPlayStatus status) {
        // Events with an empty url are ignored entirely.
        if (!Utils.isStringEmpty(url)) {
            switch (status) {
                case Play:
                    // Play sends "loaded" before "init", so a caller sees loading finish before
                    // playback starts.
                    callBackLoadAudioProgress(url, AUDIO_DOWN_END, 0, 0);
                    callBackPlayProgress(url, AUDIO_PLAY_INIT, 0, 0);
                    if (!mIsNotice) {
                        // The float cast makes the ratio fractional: with a maximum of 15, a
                        // volume of 4 gives 0.267 and triggers the warning, while 5 gives 0.333
                        // and does not.
                        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float currentVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if ((currentVolume / maxVolume) < 0.3) {
                            mIsNotice = true;
                            if (mCallBack != null) {
                                mCallBack.onVolumeTooSmall();
                            }
                        }
                    }
                    break;
                case PlayError:
                    callBackPlayProgress(url, "30301", 0, 0);
                    break;
                case PlayErrorNoFile:
                    callBackPlayProgress(url, "30302", 0, 0);
                    break;
                case Pause:
                    YrLogger.d("PlayState", "-----AUDIO_PLAY_PAUSE");
                    callBackPlayProgress(url, AUDIO_PLAY_PAUSE, 0, 0);
                    break;
                case Complete:
                    YrLogger.d("PlayState", "-----AUDIO_PLAY_ENDED");
                    callBackPlayProgress(url, AUDIO_PLAY_ENDED, 0, 0);
                    break;
                case Stop:
                    // With the flag false, a stop looks identical to a natural end to the caller.
                    if (mCallBackStopState) {
                        callBackPlayProgress(url, AUDIO_PLAY_STOP, 0, 0);
                    } else {
                        // 不回调停止状态时按播放结束处理
                        YrLogger.d("PlayState", "-----AUDIO_PLAY_ENDED");
                        callBackPlayProgress(url, AUDIO_PLAY_ENDED, 0, 0);
                    }
                    break;
                case BufferError:
                    // 2006 is not one of the codes downloadError lists, so a BufferError is
                    // reported as "30103".
                    downloadError(url, 2006);
                    break;
                case Buffer:
                    callBackLoadAudioProgress(url, AUDIO_DOWN_ING, 0, 0);
                    break;
                case BufferErrorInStream:
                    downloadError(url, 2005);
                    break;
                case BufferErrorFileNoFind:
                    downloadError(url, 2004);
                    break;
                case BufferErrorSpaceNoEnough:
                    downloadError(url, 2002);
                    break;
                case BufferErrorSaveError:
                    downloadError(url, 2008);
                    break;
                case BufferErrorLockFile:
                    downloadError(url, 2011);
                    break;
            }
        }
    }

    @Override
    public void onPlayProgress(String url, int currentPos, int duration) {
        if (!Utils.isStringEmpty(url)) {
            // Progress events are the only ones that carry a real position and duration.
            callBackPlayProgress(url, AUDIO_PLAY_ING, currentPos, duration);
        }
    }

    @Override
    public void onBufferProgress(String title, int downloadProgress) {

    }

    public void release() {
        // Pairs with the registration in the constructor; nothing else unregisters the bridge.
        AudioPlayManager.getInstance().unregisterListener(this);
    }

    // 设置prepare加载的处理
    public void setOnPerpareLoadedListener(OnPerpareLoadedListener listener) {
        // The listener is kept for loadAudio and also forwarded, so plays started inside the
        // manager use the same prepared sources.
        mPerpareLoadedListener = listener;
        AudioPlayManager.getInstance().setOnPerpareLoadedListener(listener);

    }

    @Override
    public void playAudioControl(String jsonValue) {
        // isStopPre chooses between replacing the current audio and playing this one alongside it;
        // loop and volume come from the JSON.
        MultiAudioBean multiAudioBean = GsonUtils.getGsson().fromJson(jsonValue, MultiAudioBean.class);
        if (multiAudioBean.isStopPre) {
            AudioPlayManager.getInstance().playAndStopPre(multiAudioBean.url, multiAudioBean.isLoop, multiAudioBean.volume);
        } else {
            AudioPlayManager.getInstance().play(multiAudioBean.url, multiAudioBean.isLoop, multiAudioBean.volume);
        }
    }

}
