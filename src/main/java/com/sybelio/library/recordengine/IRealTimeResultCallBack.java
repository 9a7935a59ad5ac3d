package com.sybelio.library.recordengine;

/**
 * Receives the intermediate scores (JSON) while a recording is still going on.
 */
public interface IRealTimeResultCallBack {

    void onRealTimeResult(String json);
}
