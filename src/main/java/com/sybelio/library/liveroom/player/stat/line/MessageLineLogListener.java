/*
 * Receives a line test's verdict: whether the tested stream plays well.
 */
package com.sybelio.library.liveroom.player.stat.line;

public interface MessageLineLogListener {
    void statResult(boolean result);
}
