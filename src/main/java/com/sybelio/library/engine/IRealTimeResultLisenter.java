package com.sybelio.library.engine;

public interface IRealTimeResultLisenter {

    /** An intermediate score (JSON) while recording goes on. */
    void onRealTimeResult(String result);
}
