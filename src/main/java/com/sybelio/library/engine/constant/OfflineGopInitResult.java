package com.sybelio.library.engine.constant;

/**
 * What the offline scorer's native session init returns: an error code (0 = ok) and the session
 * handle.
 */
public class OfflineGopInitResult {
    public int error;
    public long handler;
}
