/*
 * Looks up the proxy that handles a log type, or null.
 */
package com.sybelio.library.liveroom.log.proxy;

import androidx.annotation.Nullable;

public interface LoggerProxyLoader {

    @Nullable
    LoggerProxy getLoggerProxy(@Nullable String logType);
}
