/*
 * Sends one log package for the log types it accepts (check); LoggerProxyLoader picks the proxy by
 * the package's product line.
 */
package com.sybelio.library.liveroom.log.proxy;

import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;

import org.json.JSONObject;

public interface LoggerProxy {

    boolean check(String logType);

    void producer(String token, JSONObject object, LiveRoomLoggerHandler.HttpLogCallback httpCallback);
}
