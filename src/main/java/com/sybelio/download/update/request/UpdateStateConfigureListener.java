package com.sybelio.download.update.request;

/**
 * Hears that new upgrade data has arrived and the screen may show its prompt.
 */
public interface UpdateStateConfigureListener {
    void onDataReceived(int position, Object extra);
}
