package com.sybelio.library.recordengine.bridge;

/**
 * The recording commands a page sends through the JS bridge, each with a JSON argument.
 */
public interface IAudioRecordBrigeInterface {

    void oralStartRecord(String json);

    void oralStopRecord(String json);

    void oralCancelRecord(String json);

    void oralStartPlayback(String json);

    void oralStopPlayback(String json);

    /** Local file of the recording named by "id", or "". */
    String oralGetLocalRecord(String json);
}
