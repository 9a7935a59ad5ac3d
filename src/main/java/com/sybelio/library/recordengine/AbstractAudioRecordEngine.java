/*
 * A request first has its bean fields copied into the protected settings, and any playback is
 * stopped without notice. Recording then starts at once, or waits for onRequestPermissionsResult
 * if the microphone still has to be granted. startRecord resets the timing and a fresh PCM buffer
 * before handing over to the subclass's startRecordEngine. The subclass appends PCM to
 * mYZSOutputStream and reports through the protected onCallBack methods. onCallBackRecordStop
 * stores the finished recording under its record id and upload address, so onClickStartPlayRecord
 * and the getters can find it later.
 */
package com.sybelio.library.recordengine;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sybelio.library.engine.IVadListener;
import com.sybelio.library.engine.utils.Utils;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * What every recording engine shares: it takes the request (OralRecordBean or its JSON), asks for
 * the microphone permission, keeps the settings for the subclass, runs the subclass's
 * start/stop/release, and hands the subclass's events to the listeners on the main thread. A
 * finished recording's PCM is kept as a WAV file, found again by its upload address or id, and
 * can be played back.
 */
public abstract class AbstractAudioRecordEngine implements AudioRecordEngine {

    /**
     * Checked in onRequestPermissionsResult, so answers to other permission requests of the same
     * page are ignored.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 0x5a1;
    /** The user refused the microphone. */
    private static final int ERROR_NO_PERMISSION = -1001;

    protected Activity mContext;
    /**
     * When set, the permission is requested through the fragment rather than the activity.
     */
    protected Fragment mFragment;
    /** Main listener; setRecordCallBack(null) detaches it. */
    protected IEngineCallBack mCallBack;
    /**
     * May be null; it only receives onCallBackRecordEnd.
     */
    protected IEngineExtraCallBack mExtraCallBack;
    protected IRealTimeResultCallBack mRealTimeResultCallback;
    /** The main listener, when it also listens for voice ends. */
    protected IVadListener vadListener;

    /** Kind of this engine: "Self", "Self_YQ", "Self_AI", "Self_Mix" or "Simple". */
    protected String mEngineMode = "";
    /**
     * Set by startRecord and cleared by the stop, error and cancel callbacks or by release;
     * onClickRecordStop only reaches the subclass while it is true.
     */
    protected boolean mIsRecording = false;
    protected long mStartTime = 0;
    /**
     * 0 means capture has not ended yet; recordRecordTime relies on that.
     */
    protected long mEndTime = 0;
    /** When scoring began (end of capture), for the log. */
    protected long mVoiceScoreStartTime = 0;
    /** PCM of the current recording. */
    protected ByteArrayOutputStream mYZSOutputStream;

    /**
     * The bean's id or a fresh UUID; it names the WAV file and is always a key of mLocalPaths.
     */
    protected String mRecordId = "";
    protected String mVoiceText;
    protected String mMode;
    /**
     * 1 unless the request carries a parsable number.
     */
    protected float mVocieCoefficient = 1f;
    protected String mVoiceType;
    protected String mVoiceEngine;
    protected String mVoiceCategoryType;
    protected Map<String, Object> mExpandMap;
    protected String mRecordUserId;
    protected String mSaveToEngine;
    protected boolean mNotTryHttp;
    protected boolean mUserOffline;
    protected boolean mOfflineForGame;
    protected Integer mOfflineInterResultType;
    protected boolean mRealTimeResult;
    protected boolean mRealTimeOfflineResult;
    /**
     * Replaced by the bean's value on every start.
     */
    protected int mRealTimeDuration = 300;
    protected boolean mReocordOutsidecPcm;
    protected boolean vadEnable;
    protected boolean vadOnlyCallback;
    /**
     * Both vad fields are set from the same bean.vadTimeOutMs on each start, so 2000 applies only
     * before the first request.
     */
    protected int vadBeforeMs = 2000;
    protected int vadAfterMs = 2000;
    protected OralRecordBean.VoiceRecordFormat mVoiceRecordFormat;
    /**
     * Bucket and catalog keep their previous value when a new request leaves them empty.
     */
    protected String mBucketName = "";
    protected String mCatalogName = "";

    /**
     * Lets worker-thread events reach the listeners on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Upload address or record id to the local WAV file. */
    private final Map<String, String> mLocalPaths = new HashMap<>();
    /** Upload address to the recording's PCM. */
    private final Map<String, byte[]> mBuffers = new HashMap<>();
    /**
     * Non-null exactly while a playback is being prepared or is playing; releasePlayer nulls it.
     */
    private MediaPlayer mPlayer;
    /**
     * True while a permission request is pending; stop and release clear it so a late grant does
     * not start a recording.
     */
    private boolean mWaitingPermission = false;

    public AbstractAudioRecordEngine(Activity context, IEngineCallBack callBack) {
        this(context, null, callBack, null);
    }

    public AbstractAudioRecordEngine(Activity context, Fragment fragment, IEngineCallBack callBack) {
        this(context, fragment, callBack, null);
    }

    public AbstractAudioRecordEngine(Activity context, IEngineCallBack callBack, IEngineExtraCallBack extraCallBack) {
        this(context, null, callBack, extraCallBack);
    }

    public AbstractAudioRecordEngine(Activity context, Fragment fragment, IEngineCallBack callBack,
                                     IEngineExtraCallBack extraCallBack) {
        mContext = context;
        mFragment = fragment;
        // Through setRecordCallBack, vadListener is also set when the listener implements
        // IVadListener.
        setRecordCallBack(callBack);
        mExtraCallBack = extraCallBack;
    }

    /** Starts capture and scoring with the settings taken from the request. */
    protected abstract void startRecordEngine();

    protected abstract void stopRecordEngine();

    public abstract void releaseEngine();

    @Override
    public void onClickRecordStart(String json) {
        // Gson fills OralRecordBean by matching JSON keys to its field names.
        onClickRecordStart(new Gson().fromJson(json, OralRecordBean.class));
    }

    @Override
    public void onClickRecordStart(OralRecordBean bean) {
        // A missing id gets a random UUID, so every recording has its own file and map key.
        mRecordId = Utils.isStringEmpty(bean.id) ? UUID.randomUUID().toString() : bean.id;
        mVoiceText = bean.voiceText;
        mMode = bean.model;
        try {
            // For example "1.5" gives 1.5, an empty value gives 1, and "abc" throws and also falls
            // back to 1.
            mVocieCoefficient = Utils.isStringEmpty(bean.voiceCoefficient) ? 1f : Float.parseFloat(bean.voiceCoefficient);
        } catch (NumberFormatException e) {
            mVocieCoefficient = 1f;
        }
        mVoiceType = bean.voiceType;
        mVoiceEngine = bean.voiceEngine;
        mVoiceCategoryType = bean.voiceCategoryType;
        mExpandMap = bean.expand;
        mRecordUserId = bean.recordUserId;
        mNotTryHttp = bean.notTryHttpScore;
        mUserOffline = bean.useOffline;
        mOfflineForGame = bean.offlineForGame;
        mOfflineInterResultType = bean.offlineInterResultType;
        mRealTimeResult = bean.realTimeResult;
        mRealTimeOfflineResult = bean.realTimeOfflineResult;
        mRealTimeDuration = bean.realTimeResultDuration;
        mReocordOutsidecPcm = bean.voiceOutSidePcm;
        vadEnable = bean.vadEnable;
        vadOnlyCallback = bean.vadOnlyCallBack;
        vadBeforeMs = bean.vadTimeOutMs;
        vadAfterMs = bean.vadTimeOutMs;
        mVoiceRecordFormat = bean.voiceRecordFormat;
        if (!Utils.isStringEmpty(bean.bucketName)) {
            mBucketName = bean.bucketName;
        }
        if (!Utils.isStringEmpty(bean.catalogName)) {
            mCatalogName = bean.catalogName;
        }
        // Stops any playback without telling the listener, so the player is released before
        // capture begins.
        onClickStopPlayback(false);
        // Pushed-in PCM needs no microphone.
        if (mReocordOutsidecPcm || hasRecordPermission()) {
            startRecord();
        } else {
            // In this branch recording begins only in onRequestPermissionsResult.
            mWaitingPermission = true;
            if (mFragment != null) {
                // The fragment form delivers the answer to the fragment's own
                // onRequestPermissionsResult.
                mFragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
            } else {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_CODE_RECORD_AUDIO);
            }
        }
    }

    private boolean hasRecordPermission() {
        return mContext != null && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void startRecord() {
        mIsRecording = true;
        mStartTime = System.currentTimeMillis();
        mEndTime = 0;
        mVoiceScoreStartTime = 0;
        // A new buffer keeps the previous recording's PCM out of this one.
        mYZSOutputStream = new ByteArrayOutputStream();
        startRecordEngine();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Drops results for other requests and results that arrive after stop or release cleared
        // the wait.
        if (requestCode != REQUEST_CODE_RECORD_AUDIO || !mWaitingPermission) {
            return;
        }
        mWaitingPermission = false;
        // Only the first entry is checked, as RECORD_AUDIO is the only permission asked for.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        } else {
            onCallBackRecordError("", AudioRecordStatus.RecordError, ERROR_NO_PERMISSION);
        }
    }

    @Override
    public void onClickRecordStop() {
        mWaitingPermission = false;
        // A stop before the start, or while waiting for permission, does nothing more. Setting
        // mEndTime here makes the duration end at the click and not at the engine's later
        // callback.
        if (mIsRecording) {
            mEndTime = System.currentTimeMillis();
            stopRecordEngine();
        }
    }

    @Override
    public void onClickRecordRelease() {
        mWaitingPermission = false;
        onClickStopPlayback(false);
        mIsRecording = false;
        releaseEngine();
    }

    @Override
    public void onClickStartPlayRecord(String json) {
        // The key is "url", then "id"; text that is not JSON is itself the key. For example
        // {"id":"abc"} looks up "abc", which onCallBackRecordStop stored under the record id.
        String url = "";
        try {
            JSONObject object = new JSONObject(json);
            url = object.optString("url");
            if (Utils.isStringEmpty(url)) {
                url = object.optString("id");
            }
        } catch (Exception e) {
            url = json;
        }
        String path = getLocalPath(url);
        if (Utils.isStringEmpty(path)) {
            // An unknown key is handed to MediaPlayer as a path or address itself.
            path = url;
        }
        onClickStopPlayback(false);
        if (Utils.isStringEmpty(path)) {
            onCallBackPalyRecordStop("no record");
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            // An empty message tells the listener playback ended normally.
            mPlayer.setOnCompletionListener(mp -> {
                releasePlayer();
                onCallBackPalyRecordStop("");
            });
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                releasePlayer();
                onCallBackPalyRecordStop("play error " + what);
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener afterwards.
                return true;
            });
            // Preparation runs in the background and playback starts only once it is done, so the
            // caller is not blocked.
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad data source fails here; the half-made player is released and the error is
            // reported.
            releasePlayer();
            onCallBackPalyRecordStop("play error");
        }
    }

    @Override
    public void onClickStopPlayback(boolean notify) {
        // With notify set, the listener hears of a stop only if something was playing.
        boolean playing = mPlayer != null;
        releasePlayer();
        if (notify && playing) {
            onCallBackPalyRecordStop("");
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
        }
    }

    @Override
    public byte[] getBufferByHttpUrl(String httpUrl) {
        // Only upload addresses are keys here, never record ids.
        return httpUrl == null ? null : mBuffers.get(httpUrl);
    }

    @Override
    public String getLocalPath(String httpUrl) {
        String path = httpUrl == null ? null : mLocalPaths.get(httpUrl);
        return path == null ? "" : path;
    }

    @Override
    public String getRecordId() {
        return mRecordId;
    }

    @Override
    public String getVoiceEngine() {
        return mVoiceEngine;
    }

    @Override
    public boolean isNeedUpdateEngie(String engineType) {
        // True when engineType differs from this engine's mEngineMode.
        return !Utils.isStringEquals(engineType, mEngineMode);
    }

    @Override
    public void setRecordCallBack(IEngineCallBack callBack) {
        mCallBack = callBack;
        // Setting a new main listener also resets vadListener, so setVadStopLisnter must be called
        // after this to take effect.
        vadListener = callBack instanceof IVadListener ? (IVadListener) callBack : null;
    }

    @Override
    public void setVadStopLisnter(IVadListener listener) {
        vadListener = listener;
    }

    @Override
    public void setRealTimeResultCallBack(IRealTimeResultCallBack callBack) {
        mRealTimeResultCallback = callBack;
    }

    /** How long the microphone was open, in ms (0 while it still is). */
    protected Long recordRecordTime() {
        // For example, a start at 1000 and an end at 4500 give 3500; an end of 0 gives 0.
        return mEndTime > mStartTime && mStartTime > 0 ? mEndTime - mStartTime : 0L;
    }

    private void runOnMain(Runnable r) {
        // Runs inline on the main thread, keeping events in order; from other threads the event is
        // posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    protected void onCallBackRecordStart(final String recordId) {
        runOnMain(() -> {
            // mCallBack is read when the event runs, so a listener detached before then receives
            // nothing.
            if (mCallBack != null) {
                mCallBack.onCallBackRecordStart(recordId);
            }
        });
    }

    protected void onCallBackAudioVolum(final int volume) {
        runOnMain(() -> {
            if (mCallBack != null) {
                mCallBack.onCallBackAudioVolum(volume);
            }
        });
    }

    protected void onCallBackRecordEnd() {
        // Keeps the time set by onClickRecordStop; only an engine-side end takes the current time.
        if (mEndTime == 0) {
            mEndTime = System.currentTimeMillis();
        }
        runOnMain(() -> {
            if (mExtraCallBack != null) {
                mExtraCallBack.onCallBackRecordEnd();
            }
        });
    }

    /**
     * Keeps the recording: with no local file given, the PCM recorded so far is written to a WAV
     * file; both are then found by the upload address and by the record id.
     */
    protected void onCallBackRecordStop(String localUrl, final String url, final String result,
                                        final AudioRecordStatus status) {
        mIsRecording = false;
        String local = localUrl;
        byte[] pcm = mYZSOutputStream != null ? mYZSOutputStream.toByteArray() : null;
        // A file supplied by the subclass wins; otherwise the captured PCM becomes a WAV file.
        if (Utils.isStringEmpty(local) && pcm != null && pcm.length > 0) {
            local = saveWav(pcm);
        }
        if (!Utils.isStringEmpty(local)) {
            // Stored under the record id always and under the upload address when there is one, so
            // playback by either name works.
            mLocalPaths.put(mRecordId, local);
            if (!Utils.isStringEmpty(url)) {
                mLocalPaths.put(url, local);
            }
        }
        // PCM is kept only when there is an upload address to look it up by.
        if (!Utils.isStringEmpty(url) && pcm != null && pcm.length > 0) {
            mBuffers.put(url, pcm);
        }
        final String path = local;
        runOnMain(() -> {
            if (mCallBack != null) {
                mCallBack.onCallBackRecordStop(path, url, result, status);
            }
        });
    }

    protected void onCallBackRecordError(final String errorInfo, final AudioRecordStatus status, final int errorCode) {
        // Errors and cancels end the recording state just as a stop does.
        mIsRecording = false;
        runOnMain(() -> {
            if (mCallBack != null) {
                mCallBack.onCallBackRecordError(errorInfo, status, errorCode);
            }
        });
    }

    protected void onCallBackRecordCancel() {
        mIsRecording = false;
        runOnMain(() -> {
            if (mCallBack != null) {
                mCallBack.onCallBackRecordCancel();
            }
        });
    }

    protected void onCallBackPalyRecordStop(final String errorMessage) {
        runOnMain(() -> {
            if (mCallBack != null) {
                mCallBack.onCallBackPalyRecordStop(errorMessage);
            }
        });
    }

    /** Writes 16-bit PCM as a WAV file in the cache; "" when that fails. */
    private String saveWav(byte[] pcm) {
        if (mContext == null) {
            return "";
        }
        // Defaults to 16000 Hz mono; stereo is used only when the format asks for exactly 2
        // channels.
        int sampleRate = mVoiceRecordFormat != null && mVoiceRecordFormat.sampleRate > 0 ? mVoiceRecordFormat.sampleRate : 16000;
        int channels = mVoiceRecordFormat != null && mVoiceRecordFormat.channels == 2 ? 2 : 1;
        File dir = new File(mContext.getCacheDir(), "record");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // The name comes from the record id, so a repeated id overwrites the earlier file.
        File file = new File(dir, mRecordId + ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For example, 16000 Hz mono at 2 bytes per sample gives 32000 bytes per second.
            int byteRate = sampleRate * channels * 2;
            byte[] header = new byte[44];
            writeAscii(header, 0, "RIFF");
            // RIFF size is the file length minus its first 8 bytes: 36 header bytes plus the data,
            // e.g. 32000 PCM bytes give 32036.
            writeInt(header, 4, 36 + pcm.length);
            writeAscii(header, 8, "WAVEfmt ");
            // fmt chunk of 16 bytes, audio format 1 meaning uncompressed PCM.
            writeInt(header, 16, 16);
            header[20] = 1;
            header[22] = (byte) channels;
            writeInt(header, 24, sampleRate);
            writeInt(header, 28, byteRate);
            // Block align is the bytes of one sample frame, 2 per channel, and bits per sample is
            // 16.
            header[32] = (byte) (channels * 2);
            header[34] = 16;
            writeAscii(header, 36, "data");
            writeInt(header, 40, pcm.length);
            out.write(header);
            out.write(pcm);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each character becomes one byte, which is right only for ASCII text like the chunk tags.
     */
    private static void writeAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian order as WAV requires; 32036 (0x7D24) is written as 24 7D 00 00.
     */
    private static void writeInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
