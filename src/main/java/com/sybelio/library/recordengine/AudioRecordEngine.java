package com.sybelio.library.recordengine;

import com.sybelio.library.engine.IVadListener;

/**
 * A recording-and-scoring engine as the pages drive it. RecordEngineFactory creates one per kind.
 */
public interface AudioRecordEngine {

    void onClickRecordStart(OralRecordBean bean);

    /** Same as the bean form; the JSON is an OralRecordBean. */
    void onClickRecordStart(String json);

    void onClickRecordStop();

    void onClickRecordCancel();

    void onClickRecordRelease();

    /** Plays back a recording; the JSON names it by "url" (or "id"). */
    void onClickStartPlayRecord(String json);

    void onClickStopPlayback(boolean notify);

    /** PCM of the recording that was uploaded to this address, or null. */
    byte[] getBufferByHttpUrl(String httpUrl);

    /** Local file of the recording that was uploaded to this address, or "". */
    String getLocalPath(String httpUrl);

    String getRecordId();

    String getVoiceEngine();

    /** True when this engine is not of the given kind and has to be replaced. */
    boolean isNeedUpdateEngie(String engineType);

    void setRecordCallBack(IEngineCallBack callBack);

    void setRealTimeResultCallBack(IRealTimeResultCallBack callBack);

    /** Who is told of a voice end (silence) from now on, in place of the main listener. */
    void setVadStopLisnter(IVadListener listener);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
