package com.sybelio.library.handwrite.bridge;

public interface IHandWriteBridgeCallBack {

    /** The recognised text. */
    void getHandWriteResult(String result);
}
