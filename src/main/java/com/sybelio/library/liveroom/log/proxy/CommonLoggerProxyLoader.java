/*
 * Chooses a log proxy by asking each registered proxy in list order and returning the first whose
 * check() accepts the log type, or null when none does, as with an empty list.
 */
package com.sybelio.library.liveroom.log.proxy;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonLoggerProxyLoader implements LoggerProxyLoader {

    private List<LoggerProxy> loggerProxyList = new ArrayList<>();

    public CommonLoggerProxyLoader() {
        loggerProxyList.add(new CommonLoggerProxy());
        // Order matters here: CommonLoggerProxy accepts everything except "br", so "br" still
        // falls through to BrLoggerProxy.
        loggerProxyList.add(new BrLoggerProxy());
    }

    public CommonLoggerProxyLoader(final LoggerProxy... list) {
        loggerProxyList.addAll(Arrays.asList(list));
    }

    @Nullable
    @Override
    public LoggerProxy getLoggerProxy(@Nullable String logType) {
        for (int i = 0; i < loggerProxyList.size(); i++) {
            LoggerProxy loggerProxy = loggerProxyList.get(i);
            if (loggerProxy.check(logType)) {
                return loggerProxy;
            }
        }

        return null;
    }
}
