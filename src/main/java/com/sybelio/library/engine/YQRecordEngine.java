/*
 * Records speech, encodes it to Opus and sends it for scoring. Audio comes either from the
 * YQRecordResource recorder or as PCM pushed in through onPcmData and encoded on a private handler
 * thread. Opus chunks are streamed over VoiceSocketManager once the TCP link and voice header are
 * both ready. Otherwise, or when TCP fails after the stop request, the whole buffered Opus data is
 * uploaded over HTTP. An optional offline SDK decodes the same PCM, can post intermediate results,
 * and its final result rides along with the TCP stop request. The expected order is setParameter,
 * startListening, PCM input, then stopListening or cancel; onRecordCompleted then picks the
 * scoring route, and a result or error callback ends the session.
 */
package com.sybelio.library.engine;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.A17zuoye.voicetool.AudioTool;
import com.sybelio.library.engine.log.HttpLogInfo;
import com.sybelio.library.engine.log.LogErrorResult;
import com.sybelio.library.engine.log.TcpLogInfo;
import com.sybelio.library.engine.record.IYQRecordCallBack;
import com.sybelio.library.engine.record.IYQRecordObserver;
import com.sybelio.library.engine.record.RecordStatusCode;
import com.sybelio.library.engine.record.YQRecordResource;
import com.sybelio.library.engine.socket.OnVoiceSocketLisenter;
import com.sybelio.library.engine.socket.VoiceSocketManager;
import com.sybelio.library.engine.utils.Utils;
import com.sybelio.library.engine.voicescore.VoiceScoreFileInfo;
import com.sybelio.library.engine.voicescore.VoiceScoreManager;
import com.sybelio.library.engine.voicescore.YQAudioRecordHttpManager;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.task.TaskHelperEx;
import com.sybelio.utils.SharedPreferencesManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class YQRecordEngine implements IAudioRecordEngine, IYQRecordCallBack, IYQRecordObserver, OnUploadResultLisenter,
        OnVoiceSocketLisenter {

    /**
     * Keys understood by setParameter; a key that matches none of its branches changes nothing but
     * still triggers the offline re-init.
     */
    public static final String RECORD_VOICE_MODE = "voiceMode";
    public static final String RECORD_VOICE_COEFFICIENT = "voiceCoefficient";
    public static final String RECORD_VOICE_TYPE = "voiceType";
    public static final String RECORD_VOICE_SAMPLE = "voiceSample";
    public static final String RECORD_VOICE_CHANNEL = "voiceChannel";
    public static final String RECORD_VOICE_CATEGORY_TYPE = "voiceCategoryTpye";
    public static final String RECORD_VOICE_EXPAND = "voiceExpand";
    public static final String RECORD_APP_KEY = "voiceAppKey";
    public static final String RECORD_VOICE_ENGINE = "voiceEngine";
    public static final String RECORD_ONLY_HTTP = "voiceOnlyHttp";
    public static final String RECORD_OUTSIDE_PCM = "voiceOutPcm";
    public static final String RECORD_USER_ID = "voiceRecordUserId";
    public static final String RECORD_NO_TRY_HTTP = "notTryHttpScore";
    public static final String RECORD_USE_OFFLINE_ENGINE = "useOfflineEngine";
    public static final String RECORD_REALTIME_RESULT_DURATION = "voiceRealTimeResultDuration";
    public static final String RECORD_REALTIME_RESULT = "voiceRealTimeResult";
    public static final String RECORD_REALTIME_OFFLINE_RESULT = "voiceRealTimeOfflineResult";
    public static final String RECORD_REALTIME_OFFLINE_FOR_GAME = "voiceRealTimeOfflineForGame";
    public static final String RECORD_SAVE_TO_ENGINE = "record_save_to_engine";
    public static final String RECORD_VAD_ONLY_CALLBACK = "record_vad_only_callback";
    public static final String RECORD_REALTIME_OFFLINE_INTER_RESULT_TYPE = "voiceRealOfflineInterResultType";

    private Context mContext;
    private IRecordResultListener mListener;
    /**
     * Recorder used when PCM is not supplied from outside; its sample rate and channel settings
     * are also read when configuring the external-PCM encoder and VAD.
     */
    private YQRecordResource mRecord = YQRecordResource.getInstance("opus");
    /**
     * True from startListening until a stop, error or completion path clears it; while true, a
     * start from a different listener is refused with 33010.
     */
    private boolean mIsRecording = false;
    /**
     * Whole Opus stream of the session, used for the emptiness check and the HTTP upload;
     * releaseOpus closes and nulls it at every terminal outcome.
     */
    protected ByteArrayOutputStream mOpusBuffer = null;
    /**
     * Set by onTcpSuccess and cleared on TCP error or HTTP fallback; it survives between sessions,
     * so a later start skips connecting and sends the voice start directly.
     */
    private boolean mTcpLinkSuccess = false;
    private boolean mVoiceReady = false;
    /**
     * Opus not yet sent over TCP; data produced before the link and header are ready waits here
     * and goes out as one chunk on the first call where both flags hold.
     */
    private ByteArrayOutputStream mTcpTmpBuffer = null;
    private boolean mCancel = false;
    /**
     * True only after the stop request went out over TCP, so a TCP error at that point can still
     * be rescued by HTTP scoring.
     */
    private boolean mIsStartTcpScore = false;
    private VoiceScoreFileInfo mFileInfo = new VoiceScoreFileInfo();
    /**
     * Reported by isEvisEvaluating; set when a session starts and cleared by any result, error or
     * cancel that ends it.
     */
    private boolean mIsProcessing = false;
    private boolean mOnlyHttp = false;
    private String mAppKey = "YOUR_VOICE_APP_KEY";
    /**
     * When true, the caller feeds PCM through onPcmData and encoding happens on the handler thread
     * instead of inside the recorder.
     */
    private boolean mOutSidePcm = false;

    private boolean mVadEnable = false;
    private int mVadBeforeMs = 2000;
    private int mVadAfterMs = 2000;

    /**
     * Minimum gap in milliseconds between intermediate-result requests, kept at 300 or more by
     * setParameter.
     */
    private int mRealTimeResultTime = 300;
    // 是否开启实时获取分数
    private boolean mRealTimeResult = false;
    // 是否离线转评
    private boolean mRealTimeOffLine = false;
    // 是否离线转评
    private boolean mRealTimeOffLineForGame = false;
    // 只vad回调
    private boolean mOnlyVadCallback = false;

    /**
     * Null means the offline intermediate result type is derived from the voice type.
     */
    private Integer mOfflineInterResultType = null;

    private String mText;

    private IVadListener mVadListener;

    private IRealTimeResultLisenter mRealTimeLisenter;

    /**
     * Set by the init message and cleared by the stop message on the handler thread; PCM messages
     * handled while it is false are dropped.
     */
    private boolean init = false;

    /**
     * Started on the first external-PCM session; destroy replaces it with a new, unstarted thread
     * because a quit HandlerThread cannot be started again.
     */
    private HandlerThread handlerThread = new HandlerThread("opusThread");
    private Handler handler = null;
    /**
     * Batches small external PCM chunks until mBufferCnt bytes are collected.
     */
    private ByteArrayOutputStream mPcmTmpBuffer = new ByteArrayOutputStream();
    private String mUserId = "";

    /**
     * Time scoring began after recording ended; zero means not yet, and the TCP spend time is only
     * computed when it is positive.
     */
    private long mStartScoreTime = 0;
    private long mStatHttpTime = 0;
    private TcpLogInfo mTcpLogInfo = new TcpLogInfo();
    private HttpLogInfo mHttpLogInfo = new HttpLogInfo();

    /**
     * Batch threshold in bytes; 6400 bytes equal 200 ms of 16-bit mono PCM at 16 kHz (16000 × 2
     * bytes × 0.2 s).
     */
    private int mBufferCnt = 6400;
    private boolean mNotTryHttpScore = false;
    /**
     * Zero means the offline engine is usable; any nonzero result from an offline call blocks the
     * following offline steps until the next successful init.
     */
    private int mLocalScoreErrorCode = 0;
    private String mOfflineSDKVersion = "";
    private String mPath = "";
    private boolean mUseOffline = false;
    /**
     * Time of the last intermediate request, reset to zero per session and shared by the online
     * and offline throttles.
     */
    private long lastTime = 0L;

    public YQRecordEngine(Context context) {
        mContext = context;
    }

    /**
     * Runs after every setParameter call, so the init happens once both the offline flag and a
     * voice type are present; the model path is always stored for getLocalErrorCode. English maps
     * to type 1, any other type to 2, and the init result gates all later offline calls.
     */
    private void initOfflineEngine() {
        String useOffline = SharedPreferencesManager.getString("record_engine",
                "record_engine_local_model_path_new", "");
        mPath = useOffline;
        if (mUseOffline && !Utils.isStringEmpty(mFileInfo.getVoice_type())) {
            int type = 2;
            if (Utils.isStringEquals(mFileInfo.getVoice_type(), "english")) {
                type = 1;
            } else {
                type = 2;
            }
            mLocalScoreErrorCode = YQOfflineSDK.getInstance().speechEvalGloabalInit(type, mPath);
        }
    }

    @Override
    public boolean isEvisEvaluating() {
        return mIsProcessing;
    }

    /**
     * A value that fails to parse as an integer throws, is caught and leaves its field unchanged;
     * Boolean.valueOf yields false for any text other than "true" in any case.
     */
    @Override
    public void setParameter(String key, String value) {
        try {
            if (Utils.isStringEquals(RECORD_VOICE_COEFFICIENT, key)) {
                mFileInfo.setVoiceCoefficient(value);
            } else if (Utils.isStringEquals(RECORD_VOICE_MODE, key)) {
                mFileInfo.setModel(value);
            } else if (Utils.isStringEquals(RECORD_VOICE_TYPE, key)) {
                mFileInfo.setVoice_type(value);
            } else if (Utils.isStringEquals(RECORD_VOICE_EXPAND, key)) {
                mFileInfo.setExpand(value);
            } else if (Utils.isStringEquals(RECORD_APP_KEY, key)) {
                mAppKey = value;
            } else if (Utils.isStringEquals(RECORD_VOICE_ENGINE, key)) {
                mFileInfo.setVoice_engine(value);
            } else if (Utils.isStringEquals(RECORD_VOICE_CATEGORY_TYPE, key)) {
                mFileInfo.setCategory_type(value);
            } else if (Utils.isStringEquals(RECORD_VOICE_SAMPLE, key)) {
                mRecord.setSampleRate(Integer.valueOf(value));
            } else if (Utils.isStringEquals(RECORD_VOICE_CHANNEL, key)) {
                mRecord.setChannel(Integer.valueOf(value));
            } else if (Utils.isStringEquals(RECORD_ONLY_HTTP, key)) {
                mOnlyHttp = Boolean.valueOf(value);
            } else if (Utils.isStringEquals(RECORD_OUTSIDE_PCM, key)) {
                mOutSidePcm = Boolean.valueOf(value);
            } else if (Utils.isStringEquals(RECORD_USER_ID, key)) {
                mUserId = value;
            } else if (Utils.isStringEquals(RECORD_NO_TRY_HTTP, key)) {
                mNotTryHttpScore = Boolean.valueOf(value);
            } else if (Utils.isStringEquals(RECORD_USE_OFFLINE_ENGINE, key)) {
                mUseOffline = Boolean.valueOf(value);
            } else if (Utils.isStringEquals(RECORD_REALTIME_RESULT_DURATION, key)) {
                // Values below the floor are raised, e.g. "100" becomes 300 while "500" stays 500.
                mRealTimeResultTime = Integer.valueOf(value);
                if (mRealTimeResultTime < 300) {
                    mRealTimeResultTime = 300;
                }
            } else if (Utils.isStringEquals(RECORD_REALTIME_RESULT, key)) {
                mRealTimeResult = Boolean.valueOf(value);
            } else if (Utils.isStringEquals(RECORD_REALTIME_OFFLINE_RESULT, key)) {
                mRealTimeOffLine = Boolean.valueOf(value);
            } else if (Utils.isStringEquals(RECORD_REALTIME_OFFLINE_FOR_GAME, key)) {
                mRealTimeOffLineForGame = Boolean.valueOf(value);
            } else if (Utils.isStringEquals(RECORD_SAVE_TO_ENGINE, key)) {
                mFileInfo.setSave_voice_engine(value);
            } else if (Utils.isStringEquals(RECORD_REALTIME_OFFLINE_INTER_RESULT_TYPE, key)) {
                mOfflineInterResultType = Integer.valueOf(value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        initOfflineEngine();

    }

    /**
     * Timing and log state are cleared before the busy check, so they are cleared even when the
     * call is refused.
     */
    @Override
    public void startListening(String text, IRecordResultListener listener) {
        mStartScoreTime = 0;
        mStatHttpTime = 0;
        mOfflineSDKVersion = "";
        lastTime = 0L;
        mHttpLogInfo.reset();
        mTcpLogInfo.reset();
        // A repeated start from the listener already recording is ignored silently; any other
        // listener gets the busy code.
        if (mIsRecording) {
            // 正在录音时，其他Listener发起的请求返回忙错误
            if (listener != mListener) {
                listener.onError(33010);
            }
        } else {
            // The listener is replaced before the text check, so the empty-text error below goes
            // to the new listener.
            mListener = listener;
            YQOfflineSDK.getInstance().resetLogRecord();
            if (!Utils.isStringEmpty(text)) {
                mText = text;
                mCancel = false;
                mVoiceReady = false;
                mIsStartTcpScore = false;
                // Fresh buffers per session so Opus from an earlier session cannot leak into this
                // one.
                mTcpTmpBuffer = new ByteArrayOutputStream();
                mOpusBuffer = new ByteArrayOutputStream();

                if (Utils.isStringEmpty(mAppKey)) {
                    mAppKey = "YOUR_VOICE_APP_KEY";
                }

                // With TCP in use, a missing link triggers connectServer and onTcpSuccess later
                // sends the voice start; an existing link gets the voice start immediately.
                if (!mOnlyHttp) {
                    VoiceSocketManager.INSTANCE.setVoiceSocketLisenter(this);
                    VoiceSocketManager.INSTANCE.setAppKey(mAppKey);
                    VoiceSocketManager.INSTANCE.setUserId(mUserId);
                    VoiceSocketManager.INSTANCE.setTcpLogInfo(mTcpLogInfo);
                    String reqId = "" + UUID.randomUUID();
                    mTcpLogInfo.tcpRequestParam = Utils.buildRequestParams(mFileInfo, text, reqId,
                            "opus", mUseOffline);
                    if (!mTcpLinkSuccess) {
                        VoiceSocketManager.INSTANCE.connectServer();
                    } else {
                        VoiceSocketManager.INSTANCE.requestVoiceStart(mFileInfo, text, reqId,
                                "opus", mUseOffline);
                    }
                }

                // Per-session offline init runs only if the global init succeeded; English maps to
                // type 1, others to 2.
                if (mUseOffline && mLocalScoreErrorCode == 0) {
                    // 开启离线sdk材料评测
                    int type = 2;
                    if (Utils.isStringEquals(mFileInfo.getVoice_type(), "english")) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    mLocalScoreErrorCode = YQOfflineSDK.getInstance().onLineGopInit(mText, 0, type);
                }

                // Internal recorder path: the recorder calls back into this class with PCM and
                // Opus data and gets the same VAD settings as the external path.
                if (!mOutSidePcm) {
                    mRecord.setIRecordCallBack(this);
                    // 设置录音的VAD
                    mRecord.setVadEnable(mVadEnable);
                    mRecord.setVadBeforeMs(mVadBeforeMs);
                    mRecord.setVadAfterMs(mVadAfterMs);

                    mRecord.startRecord(this);
                    mIsRecording = true;

                } else {
                    // External PCM path: the thread is started once and reused across sessions.
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    // The handler is built once per thread; message 0 configures the encoder, 1
                    // encodes a PCM chunk, 2 tears down and completes the session.
                    if (handler == null) {
                        // 0: 初始化编码器, 1: 处理PCM数据, 2: 结束录音
                        handler = new Handler(handlerThread.getLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 0:
                                        // The encoder keeps its defaults except for stereo input
                                        // and a 44100 Hz rate, which are applied explicitly.
                                        AudioTool.opus_init(0);

                                        if (mRecord.getChannel() == AudioFormat.CHANNEL_IN_STEREO) {
                                            AudioTool.opus_set_chan(2);
                                        }

                                        if (mRecord.getSampleRate() == 44100) {
                                            AudioTool.opus_set_freq(44100);
                                        }

                                        if (mVadEnable) {
                                            // vad
                                            AudioTool.vad_init(mVadBeforeMs / 1000.0, 0, 0);
                                        }

                                        if (mVadEnable) {
                                            if (mRecord.getChannel() == AudioFormat.CHANNEL_IN_STEREO) {
                                                AudioTool.vad_set_chan(2);
                                            }
                                        }

                                        if (mVadEnable) {
                                            if (mRecord.getSampleRate() == 44100) {
                                                AudioTool.vad_set_freq(44100);
                                            }
                                        }

                                        init = true;
                                        break;
                                    // Each chunk goes through volume reporting, offline decoding,
                                    // Opus encoding into onOpusData and then the VAD check, in
                                    // that order.
                                    case 1:
                                        Object obj = msg.obj;
                                        if (obj instanceof byte[]) {
                                            byte[] pcm = (byte[]) obj;
                                            if (init) {
                                                try {
                                                    int volume = Utils.getVolume(pcm, pcm.length);
                                                    onRecordVolume(volume);
                                                    realTimeResultOffLine(pcm, pcm.length);
                                                    byte[] mBuffer = AudioTool.encode_pcm(pcm, pcm.length);
                                                    onOpusData(mBuffer, 0, mBuffer.length);

                                                    if (mVadEnable) {
                                                        int sta = AudioTool.vad_cal(pcm, pcm.length);
                                                        // A VAD status of 1 or 2 ends speech: in VAD-only
                                                        // mode the listener is told on the UI thread and
                                                        // recording continues, otherwise stopListening
                                                        // queues the stop message; return skips the rest of
                                                        // the handler.
                                                        if (sta == 1 || sta == 2) {
                                                            if (mOnlyVadCallback) {
                                                                if (mVadListener != null) {
                                                                    TaskHelperEx.runUIRunable(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            mVadListener.onVadStop();
                                                                        }
                                                                    });
                                                                }
                                                            } else {
                                                                stopListening();
                                                            }
                                                            return;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        break;
                                    case 2:
                                        // Clearing init first makes any PCM message still queued
                                        // after this one a no-op.
                                        init = false;
                                        AudioTool.opus_exit(0);
                                        if (mVadEnable) {
                                            AudioTool.vad_exit();
                                        }

                                        try {
                                            // Closing a ByteArrayOutputStream has no effect, so
                                            // the batch buffer stays usable for the next session
                                            // after the reset.
                                            mPcmTmpBuffer.reset();
                                            mPcmTmpBuffer.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Completion runs here on the handler thread, after the
                                        // encoder has been released.
                                        onRecordCompleted();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                    }

                    // Leftover messages from an earlier session are dropped before the init
                    // message, so stale PCM or a stale stop cannot reach the new session.
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                    handler.sendEmptyMessage(0);

                }

                // Set for both input paths once the session has started.
                mIsProcessing = true;
                mIsRecording = true;
            } else {
                mListener.onError(33002);
            }
        }
    }

    // 间隔mRealTimeResultTime毫秒请求一次中间结果
    private void realTimeResult(byte[] buffer) {
        // The first chunk starts the clock and is sent plain; later chunks ask for a stream result
        // once the interval has passed. With 300 ms and chunks at 0, 120, 250 and 320 ms, the
        // first three go plain and the one at 320 requests a result and restarts the clock.
        if (lastTime <= 0L) {
            VoiceSocketManager.INSTANCE.requestVoiceBuffer(buffer);
            lastTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastTime) >= mRealTimeResultTime) {
                lastTime = System.currentTimeMillis();
                VoiceSocketManager.INSTANCE.requestStreamResult(buffer);
            } else {
                VoiceSocketManager.INSTANCE.requestVoiceBuffer(buffer);
            }
        }
    }

    private void realTimeResultOffLine(byte[] pcm, int size) {
        // Offline decoding runs only while recording and while the engine is healthy; a decode
        // error disables the rest of the session's offline work. Game mode takes precedence over
        // plain offline intermediate results.
        if (mUseOffline && mLocalScoreErrorCode == 0) {
            if (mIsRecording) {
                mLocalScoreErrorCode = YQOfflineSDK.getInstance().onlineGopDecode(pcm, size);
                if (mLocalScoreErrorCode == 0 && mRealTimeOffLineForGame) {
                    realTimeResultOffLine(true);
                } else if (mLocalScoreErrorCode == 0 && mRealTimeOffLine) {
                    realTimeResultOffLine(false);
                }
            }
        }
    }

    private void realTimeResultOffLine(boolean isGame) {
        // The same throttle as the online path: the first call only starts the clock, and later
        // calls fetch a result once mRealTimeResultTime has passed.
        if (lastTime <= 0L) {
            lastTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastTime) >= mRealTimeResultTime) {
                lastTime = System.currentTimeMillis();
                String result = "";
                if (isGame) {
                    result = YQOfflineSDK.getInstance().onlineGopInterResultForGameWrappter();
                } else {
                    // Here English maps to 0 and other types to 1, unless a type was set through
                    // setParameter.
                    int type = 2;
                    if (Utils.isStringEquals(mFileInfo.getVoice_type(), "english")) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                    if (mOfflineInterResultType != null) {
                        type = mOfflineInterResultType;
                    }
                    result = YQOfflineSDK.getInstance().onlineGopInterResult(type);
                }
                callBackInterResult(result);
            }
        }
    }

    /**
     * Posts to the UI thread; an empty result is skipped, the JSON gets an "intermediate": true
     * flag, and parse errors are swallowed.
     */
    private void callBackInterResult(final String result) {
        TaskHelperEx.runUIRunable(new Runnable() {

            @Override
            public void run() {
                try {
                    if (!Utils.isStringEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.put("intermediate", true);
                        if (mRealTimeLisenter != null) {
                            mRealTimeLisenter.onRealTimeResult(jsonObject.toString());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void stopListening() {
        // Clearing mIsRecording first makes onPcmData drop further input; queued init and PCM
        // messages that are not yet handled are discarded before the stop message runs.
        if (mOutSidePcm) {
            if (mIsRecording) {
                mIsRecording = false;
                onRecordEnd();
                if (handler != null) {
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(2);
                }
            } else {
                // Stopping an external session that is not recording reports 33022.
                if (mListener != null) {
                    mListener.onError(33022);
                }
            }
        } else {
            // Internal path: the recorder is asked to stop and reports back through this class's
            // callbacks.
            if (mRecord != null) {
                mRecord.stopRecord();
            }
        }
    }

    @Override
    public void cancel() {
        // The flag makes onRecordCompleted report a cancel instead of scoring.
        mCancel = true;
        if (mOutSidePcm) {
            // An active external session is torn down through the stop message, which reaches
            // onRecordCompleted and the cancel branch; otherwise the cancel is reported at once.
            if (mIsRecording && handler != null) {
                mIsRecording = false;
                handler.removeMessages(0);
                handler.removeMessages(1);
                handler.sendEmptyMessage(2);
            } else {
                mIsProcessing = false;
                VoiceSocketManager.INSTANCE.requestVoiceCancel();
                mListener.onCancel();
                mIsRecording = false;
            }
        } else {
            if (mRecord != null) {
                mRecord.stopRecord();
            }
        }
    }

    @Override
    public void destroy() {
        if (mRecord != null) {
            mRecord.reset();
        }
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        handlerThread.quit();
        handler = null;
        handlerThread = new HandlerThread("opusThread");
        VoiceSocketManager.INSTANCE.setVoiceSocketLisenter(null);
        VoiceSocketManager.INSTANCE.disconnectServer();

        YQOfflineSDK.getInstance().destory();

    }

    @Override
    public void setRealTimeResultLisenter(IRealTimeResultLisenter lisenter) {
        mRealTimeLisenter = lisenter;
    }

    @Override
    public void setVadEnable(boolean enable, boolean allowBufferCallback, IVadListener listener) {
        // allowBufferCallback makes an external-PCM VAD stop only notify the listener instead of
        // ending the recording.
        mVadEnable = enable;
        mOnlyVadCallback = allowBufferCallback;
        mVadListener = listener;
    }

    @Override
    public void setVadBeforeMs(int vadBeforeMs) {
        mVadBeforeMs = vadBeforeMs;
    }

    @Override
    public void setVadAfterMs(int vadAfterMs) {
        mVadAfterMs = vadAfterMs;
    }

    @Override
    public void onRecordCompleted() {
        mIsRecording = false;
        try {
            // Nulling the staging buffer stops onOpusData from staging more data for TCP.
            mTcpTmpBuffer.close();
            mTcpTmpBuffer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String offlineResult = "";
        if (mUseOffline) {
            try {
                String temp = "";
                if (mLocalScoreErrorCode == 0) {
                    // 离线sdk评测
                    float conventio = 1;
                    // The voice coefficient is passed to the offline finish; an absent or
                    // unparsable value keeps 1.
                    try {
                        conventio = Float.valueOf(mFileInfo.getVoiceCoefficient());
                    } catch (Exception e) {
                    }
                    temp = YQOfflineSDK.getInstance().onlineGopFinish(conventio, false);
                }
                // 查看离线sdk是否走了fail
                int errorcode = -100;
                JSONObject jsonObject = new JSONObject();
                if (!Utils.isStringEmpty(temp)) {
                    errorcode = new JSONObject(temp).optInt("Error_Code", -101);
                }
                if (errorcode == 0) {
                    JSONObject localResult = new JSONObject(temp);
                    mLocalScoreErrorCode = 0;
                    mOfflineSDKVersion = localResult.optString("version");
                    jsonObject.put("offline_ok", true);
                    jsonObject.put("offline_result", localResult);

                    LogHandlerManager.onEventRealTime("OfflineSDK", "offline_success");

                } else {
                    mLocalScoreErrorCode = errorcode;
                    jsonObject.put("offline_ok", false);
                    jsonObject.put("real_voice_engine", mFileInfo.getVoice_engine());
                    String log = YQOfflineSDK.getInstance().getOnfflineLog().toString();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("etc", log);
                    LogHandlerManager.onEventRealTime("OfflineSDK", "offline_failure", map);
                }
                // The JSON carries offline_ok plus either the offline result or the real voice
                // engine, and is sent with the TCP stop request.
                offlineResult = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mCancel) {
            mIsProcessing = false;
            VoiceSocketManager.INSTANCE.requestVoiceCancel();
            if (mListener != null) {
                mListener.onCancel();
            }
        } else {

            mStartScoreTime = System.currentTimeMillis();

            // No Opus data at all cancels the socket request and reports 33011 through
            // onVoiceError.
            if (mOpusBuffer == null || mOpusBuffer.size() <= 0) {
                VoiceSocketManager.INSTANCE.requestVoiceCancel();
                onVoiceError(33011, "opus数据为空");
            } else {
                // Streaming needs both the link and the accepted header; otherwise the full buffer
                // is uploaded over HTTP.
                if (mTcpLinkSuccess && mVoiceReady) {
                    mIsStartTcpScore = true;
                    VoiceSocketManager.INSTANCE.requestVoiceStop(offlineResult);
                } else {
                    requestHttpScore();
                }
            }
        }
    }

    @Override
    public void onTcpSuccess() {
        // A voice start is sent with a new request id only when a session text exists;
        // onVoiceHeaderSuccess later sets mVoiceReady.
        mTcpLinkSuccess = true; // 成功
        if (!Utils.isStringEmpty(mText)) {
            VoiceSocketManager.INSTANCE.requestVoiceStart(mFileInfo, mText, "" + UUID.randomUUID(),
                    "opus", mUseOffline);

        }
    }

    @Override
    public void onTcpError(int code, String error) {
        // Clearing the link flag alone stops streaming in onOpusData, because both flags are
        // needed there.
        mTcpLinkSuccess = false; // 失败
        VoiceSocketManager.INSTANCE.disconnectServer();
        // Only when the stop request was already sent does the error switch scoring to HTTP;
        // earlier errors leave the fallback to onRecordCompleted.
        if (mIsStartTcpScore) { // 如果出现错误的话直接走Http评分
            mIsStartTcpScore = false;
            requestHttpScore();
        }
        if (mStartScoreTime > 0) {
            mTcpLogInfo.tcpSpendTime = System.currentTimeMillis() - mStartScoreTime;
        }
        mTcpLogInfo.tcpErrorResult = new LogErrorResult(code, error);
        mTcpLogInfo.tcpIsSuccess = false;
    }

    @Override
    public void onVoiceHeaderSuccess() {
        mVoiceReady = true; // 可以传送语音
    }

    @Override
    public void onVoiceInterResult(String result) {
        // Server intermediate results are passed on directly on the calling thread, unlike offline
        // results, which are posted to the UI thread.
        if (mRealTimeLisenter != null) {
            mRealTimeLisenter.onRealTimeResult(result);
        }
    }

    @Override
    public void onVoiceResult(String result) {
        try {
            // Final TCP result: it logs timing and success, clears the session flags and releases
            // the Opus buffer before the listener sees the result.
            if (mStartScoreTime > 0) {
                mTcpLogInfo.tcpSpendTime = System.currentTimeMillis() - mStartScoreTime;
            }
            mTcpLogInfo.tcpIsSuccess = true;
            mIsStartTcpScore = false;
            mIsProcessing = false;
            releaseOpus();
            if (mListener != null) {
                mListener.onResults(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceError(final int errorCode, final String errormessage) {
        mIsRecording = false;
        mIsProcessing = false;
        if (mStartScoreTime > 0) {
            mTcpLogInfo.tcpSpendTime = System.currentTimeMillis() - mStartScoreTime;
        }
        mTcpLogInfo.tcpErrorResult = new LogErrorResult(errorCode, errormessage);
        mTcpLogInfo.tcpIsSuccess = false;
        // The error code reaches the listener on the UI thread, while the flags and logs are
        // updated on the calling thread.
        TaskHelperEx.runUIRunable(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(errorCode);
                }
            }
        });

        releaseOpus();
    }

    @Override
    public void onRecordBegin() {
        if (mListener != null) {
            mListener.onRecordBegin();
        }
    }

    @Override
    public void onRecordError(final RecordStatusCode errorMessage) {
        // A recorder failure cancels the socket request and reports the recorder's status code on
        // the UI thread.
        mIsRecording = false;
        mIsProcessing = false;
        VoiceSocketManager.INSTANCE.requestVoiceCancel();
        TaskHelperEx.runUIRunable(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(errorMessage.getStatusCode());
                }
            }
        });
    }

    @Override
    public void onRecordEnd() {
        if (mListener != null) {
            mListener.onRecordEnd();
        }
    }

    @Override
    public void onRecordVolume(int volume) {
        if (mListener != null) {
            mListener.onVolumeChanged(volume);
        }
    }

    @Override
    public void onPcmData(byte[] mPcmBuffer, int offset, int length) {
        // External PCM is taken only while recording. Chunks smaller than mBufferCnt are batched;
        // e.g. 2048-byte chunks reach 8192 bytes after four writes, which is at least 6400, so one
        // 8192-byte message is sent and the batch resets. Larger chunks are copied and sent alone.
        if (mOutSidePcm) {
            if (mIsRecording) {
                if (mPcmBuffer.length > 0 && length < mBufferCnt) {
                    mPcmTmpBuffer.write(mPcmBuffer, offset, length);
                    if (mPcmTmpBuffer.size() >= mBufferCnt && handler != null) {
                        byte[] readTmpBuffer = mPcmTmpBuffer.toByteArray();
                        handler.sendMessage(handler.obtainMessage(1, readTmpBuffer));
                        mPcmTmpBuffer.reset();
                    }
                } else if (mPcmBuffer.length > 0) {
                    // The copy keeps the queued message independent of the caller's array, which
                    // the handler thread reads later.
                    byte[] info = new byte[length];
                    System.arraycopy(mPcmBuffer, offset, info, 0, length);
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(1, info));
                    }

                }
            }
        } else {
            // Internal path: the recorder's PCM is decoded offline and passed raw to the listener,
            // since the recorder encodes the Opus itself.
            realTimeResultOffLine(mPcmBuffer, length);
            if (mListener != null) {
                mListener.onBufferData(mPcmBuffer);
            }
        }
    }

    @Override
    public void onOpusData(byte[] mOpusBuffer, int offset, int length) {
        // The parameter shadows the field, hence this.mOpusBuffer; every chunk goes into both the
        // session buffer and the TCP staging buffer.
        try {
            if (mTcpTmpBuffer != null) {
                mTcpTmpBuffer.write(mOpusBuffer, offset, length);
            }
            if (this.mOpusBuffer != null) {
                this.mOpusBuffer.write(mOpusBuffer, offset, length);
            }
            if (mTcpLinkSuccess && mVoiceReady) { // 如果Tcp链接&& Tcp语音链接头发送成功则开始分段发送
                if (mTcpTmpBuffer != null) {
                    byte[] buffer = mTcpTmpBuffer.toByteArray();
                    // Chunks are sent plain unless real-time results are on and offline scoring is
                    // off, in which case realTimeResult throttles the stream-result requests.
                    if (!mRealTimeResult || mUseOffline) {
                        VoiceSocketManager.INSTANCE.requestVoiceBuffer(buffer);
                    } else {
                        realTimeResult(buffer);
                    }

                    mTcpTmpBuffer.reset();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadSuccess(String requestUrl, String result) {
        mIsProcessing = false;
        // When isUseHttp is false the main HTTP log fields are filled; otherwise the tryHttpResult
        // record created in requestHttpScore is filled.
        if (!VoiceScoreManager.isUseHttp()) {
            if (mStatHttpTime > 0) {
                mHttpLogInfo.httpSpendTime = System.currentTimeMillis() - mStatHttpTime;
            }
            mHttpLogInfo.httpIsSuccess = true;
        } else {
            if (mHttpLogInfo.tryHttpResult != null) {
                if (mStatHttpTime > 0) {
                    mHttpLogInfo.tryHttpResult.httpSpendTime = System.currentTimeMillis() - mStatHttpTime;
                }
                mHttpLogInfo.tryHttpResult.httpIsSuccess = true;
            }
        }
        if (mListener != null) {
            mListener.onResults(result);
        }
        releaseOpus();
    }

    @Override
    public void onUploadError(final int errorcode, final String errormessage) {
        mIsProcessing = false;
        // Same log split as for success, then the error code goes to the listener on the calling
        // thread.
        if (!VoiceScoreManager.isUseHttp()) {
            if (mStatHttpTime > 0) {
                mHttpLogInfo.httpSpendTime = System.currentTimeMillis() - mStatHttpTime;
            }
            mHttpLogInfo.httpErrorResult = new LogErrorResult(errorcode, errormessage);
            mHttpLogInfo.httpIsSuccess = false;
        } else {
            if (mHttpLogInfo.tryHttpResult != null) {
                if (mStatHttpTime > 0) {
                    mHttpLogInfo.tryHttpResult.httpSpendTime = System.currentTimeMillis() - mStatHttpTime;
                }
                mHttpLogInfo.tryHttpResult.httpErrorResult = new LogErrorResult(errorcode, errormessage);
                mHttpLogInfo.tryHttpResult.httpIsSuccess = false;
            }
        }

        if (mListener != null) {
            mListener.onError(errorcode);
        }
        releaseOpus();
    }

    private void requestHttpScore() { // 先关闭Tcp
        // The link is marked down and the socket disconnected before uploading, so the next
        // session reconnects.
        mTcpLinkSuccess = false; // 重置失效
        mStatHttpTime = System.currentTimeMillis();
        VoiceSocketManager.INSTANCE.disconnectServer();
        // With HTTP fallback disabled the session ends with 33016.
        if (mNotTryHttpScore) {
            mIsProcessing = false;
            if (mListener != null) {
                mListener.onError(33016);
            }
            releaseOpus();
        } else {
            if (mOpusBuffer != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The app key is merged into the expand JSON as "source"; an invalid expand is
                    // replaced by a new object holding only that key. Repeated fallbacks overwrite
                    // the same key.
                    if (!Utils.isStringEmpty(mFileInfo.getExpand())) {
                        try {
                            jsonObject = new JSONObject(mFileInfo.getExpand());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    jsonObject.put("source", mAppKey);
                    mFileInfo.setExpand(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The whole session's Opus is uploaded, and the request writes its log into the
                // record picked by isUseHttp.
                if (!VoiceScoreManager.isUseHttp()) {
                    YQAudioRecordHttpManager.requestOpusToSelfServer(mContext, mFileInfo, mOpusBuffer.toByteArray(),
                            mText, this, mHttpLogInfo);
                } else {
                    mHttpLogInfo.tryHttpResult = new HttpLogInfo();
                    YQAudioRecordHttpManager.requestOpusToSelfServer(mContext, mFileInfo, mOpusBuffer.toByteArray(),
                            mText, this, mHttpLogInfo.tryHttpResult);
                }
            }
        }
    }

    private void releaseOpus() {
        // Called on every terminal outcome, so a later onRecordCompleted finds no buffer and
        // reports empty audio.
        try {
            if (mOpusBuffer != null) {
                mOpusBuffer.close();
                mOpusBuffer = null;
            }
            VoiceScoreManager.resetHttps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getLocalErrorCode() {
        // Empty when offline is off or healthy; otherwise it holds the error code, the SDK version
        // if one was seen, and the model path. Null only if building the JSON throws.
        try {
            JSONObject jsonObject = new JSONObject();
            if (mUseOffline && mLocalScoreErrorCode != 0) {
                jsonObject.put("OfflineSpeechErrorCode", mLocalScoreErrorCode);
                if (!Utils.isStringEmpty(mOfflineSDKVersion)) {
                    jsonObject.put("OfflineSpeechVersion", mOfflineSDKVersion);
                }
                jsonObject.put("OfflineSpeechModePath", mPath);
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public TcpLogInfo getTcpLogInfo() {
        // The local-IP flag is recomputed on each call as the inverse of isFromServer.
        mTcpLogInfo.tcpIsLocalIp = !VoiceSocketManager.INSTANCE.isFromServer();
        return mTcpLogInfo;
    }

    @Override
    public HttpLogInfo getHttpLogInfo() {
        return mHttpLogInfo;
    }



}
