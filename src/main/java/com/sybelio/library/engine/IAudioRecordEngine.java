package com.sybelio.library.engine;

import com.sybelio.library.engine.log.HttpLogInfo;
import com.sybelio.library.engine.log.TcpLogInfo;

import org.json.JSONObject;

/**
 * The speech-scoring engine: records (or takes pushed PCM), streams it to the scorer and reports
 * to an IRecordResultListener. YQRecordEngineFactory creates it.
 */
public interface IAudioRecordEngine {

    boolean isEvisEvaluating();

    /** One setting, by the YQRecordEngine.RECORD_* keys. */
    void setParameter(String key, String value);

    void startListening(String text, IRecordResultListener listener);

    void stopListening();

    void cancel();

    void destroy();

    void setRealTimeResultLisenter(IRealTimeResultLisenter lisenter);

    void setVadEnable(boolean enable, boolean onlyCallback, IVadListener listener);

    void setVadBeforeMs(int vadBeforeMs);

    void setVadAfterMs(int vadAfterMs);

    /** Offline scorer errors of the last session, for the log. */
    JSONObject getLocalErrorCode();

    TcpLogInfo getTcpLogInfo();

    HttpLogInfo getHttpLogInfo();
}
