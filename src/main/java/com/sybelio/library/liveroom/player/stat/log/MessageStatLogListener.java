/*
 * Receives what a player's log messages tell: stream rate, debug text, file log lines, named
 * events with their JSON text, and a stall/failure verdict.
 */
package com.sybelio.library.liveroom.player.stat.log;

public interface MessageStatLogListener {
    void statStreamRate(String rate);

    void statLogToFile(String log);

    void statResult(boolean result);

    void statDebugLog(String message);

    void statLog(String event, String info);
}
